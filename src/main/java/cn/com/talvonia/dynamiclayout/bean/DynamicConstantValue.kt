/*
 * Keeps module-wide settings in one singleton: display limits, three edit-type codes held as
 * strings, the fixed data of the extra more entry, and the release and test request URLs. Every
 * field is a var, so callers can change any of them at runtime.
 */
package cn.com.talvonia.dynamiclayout.bean

import cn.com.talvonia.dynamiclayout.R

object DynamicConstantValue {
    //魔术编辑态的最大显示文字数
    var magicLayoutMaxWords = 10
    //最大显示多少行
    var editLayoutMaxRows = 3

    //模块编辑类型：正常的可以删除，修改位置的
    var itemEditTypeNormal = "0"
    //模块编辑类型：不可删除，不可修改位置的
    var itemEditTypeFixed = "1"
    //模块编辑类型：不可删除，可修改位置的
    var itemEditTypeOnlyMove = "2"

    //更多按钮的信息
    //更多按钮的模块ID
    var moreItemId = "999999"
    //更多按钮的图标id
    var moreIconId = R.drawable.dynamic_icon_more
    //模块标题，更多
    var moreItemTitle = "更多"
    //更多按钮的路由地址
    var moreItemPath = "smgactivity://activity/dynamicmodule/more"

    var defaultLoadingImg: Int = R.drawable.default_loading_icon

    //线上域名
    var requestReleaseBaseUrl: String = "https://api.example"
    //测试环境域名
    var requestDebugBaseUrl: String = "http://203.0.113.10"
    //方法链接
    var requestMethodUrl: String = "/serviceApi/api/v1/dynamic/layout/get"
}
