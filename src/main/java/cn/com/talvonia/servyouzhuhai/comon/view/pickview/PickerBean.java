/*
 * A plain IDataMapping value that holds a display text and an optional code. The one-argument
 * constructor stores an empty code, and getMappingExplain always returns null.
 */
package cn.com.talvonia.servyouzhuhai.comon.view.pickview;

/**
 * 选择框数据实体
 */

public class PickerBean implements IDataMapping {

    private String code;
    private String info;

    public PickerBean(String info){
        this(info,"");
    }

    public PickerBean(String info,String code){
        this.code=code;
        this.info=info;
    }

    @Override
    public String getMappingCode() {
        return code;
    }

    @Override
    public String getMappingInfo() {
        return info;
    }

    @Override
    public String getMappingExplain() {
        return null;
    }
}
