package cn.com.talvonia.servyouzhuhai.fragment.my.define

/**
 * Model for the My page: issues the authorize-count request for lt.
 */
interface IModelMy {
    /**
     * 请求授权剩余
     */
    fun requestAuthorizeNum(lt: String)
}
