package cn.com.talvonia.servyouzhuhai.comon.view.pickview;

/**
 *  功能描述：已经选择的
 */
public interface ISelectedCallBack {

    /**
     * 选择完成后的回调
     * @param tag 通过tag区分所选回调
     * @param idataMapping 所选对象
     */
    public void setSelectedData(String tag,IDataMapping idataMapping);
}
