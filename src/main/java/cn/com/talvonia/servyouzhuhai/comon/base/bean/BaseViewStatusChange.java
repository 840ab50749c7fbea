package cn.com.talvonia.servyouzhuhai.comon.base.bean;

/**
 * fragment切换时的联联动控制父类
 */
public abstract class BaseViewStatusChange {
    /**
     * 被选择的状态变化
     * @param isSelect true 当前选择 false 未选择
     * */
    abstract public void selectStatusChange(boolean isSelect);

    /**
     * 红点显显隐
     * @param isShow 是否显示
     * */
    abstract public void pointStatusChange(boolean isShow);

    /**
     * 红点显显隐
     * @param count 显示的数值
     * */
    abstract public void pointStatusChange(int count);
}
