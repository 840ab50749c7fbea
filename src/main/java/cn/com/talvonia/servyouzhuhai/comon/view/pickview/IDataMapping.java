package cn.com.talvonia.servyouzhuhai.comon.view.pickview;

/**
 * 功能描述：数据字典映射
 */
public interface IDataMapping {

    /**
     * 获取当前对象的映射代码
     * @return
     */
    public String getMappingCode();

    /**
     * 获取当前对象的代表性内容
     * @return
     */
    public String getMappingInfo();

    /**
     * 获取当前对象的描述
     * @return
     */
    public String getMappingExplain();
}
