package cn.com.talvonia.servyouzhuhai.comon.net.bean.define;

/**
 * Describe:网络请求符合此接口
 */
public interface INetRequestBody {

    /**
     * 判断 bean 是否是安全的,不应仅仅判断是否为空,还应该对内部数据进行null判断
     * @return true：安全
     *      false：不安全
     */
    boolean isAvailable();

}
