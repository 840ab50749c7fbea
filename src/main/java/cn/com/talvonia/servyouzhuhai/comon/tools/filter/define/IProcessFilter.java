package cn.com.talvonia.servyouzhuhai.comon.tools.filter.define;

/**
 * 表单输入过滤接口
 *
 */
public interface IProcessFilter<T,V> {

    /**
     * 表单过滤,用以校验表单合法性
     * @return
     */
    boolean filter(T t);

    /**
     * 除表单外，通过外界条件筛选产生一定的变化
     * @return
     */
    V action(Object... param);
}
