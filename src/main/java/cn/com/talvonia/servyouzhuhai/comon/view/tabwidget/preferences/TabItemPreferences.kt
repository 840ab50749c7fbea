/*
 * Stores lists of TabItemBean in one private SharedPreferences file, with one Gson JSON string per
 * tag under the key "tab_list_" plus the tag. setTabItemList serialises a list and commits it
 * synchronously. getTabItemList parses the stored string back and never returns null.
 */
package cn.com.talvonia.servyouzhuhai.comon.view.tabwidget.preferences

import android.content.Context
import android.content.SharedPreferences

import cn.com.talvonia.servyouzhuhai.comon.view.tabwidget.bean.TabItemBean

import com.app.baseframework.base.BaseApplication
import com.app.baseframework.util.JsonUtil

import java.util.ArrayList

/**
 * @Description: Tab Item存储
 */


object TabItemPreferences {


    var PREFERENCE_NAME = "tab_item_preference"

    val key = "tab_list"

    /**
     * This is created on first access to the object, so BaseApplication.app must already be set by
     * then.
     */
    var settings = BaseApplication.app.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)


    fun setTabItemList(tag: String, tabItemList: List<TabItemBean>){
        val editor = settings.edit()
        val str = JsonUtil.getJsonStringByGson(tabItemList)
        editor.putString(key+"_"+tag, str)
        editor.commit()
    }


    fun getTabItemList(tag: String): MutableList<TabItemBean>{
        val objListStr = settings.getString(key+"_"+tag, "")
        var tabItemList: MutableList<TabItemBean>? = JsonUtil.getClazzByGson(objListStr, TabItemBean::class.java) as MutableList<TabItemBean>?
        if (tabItemList == null){
            // A missing key returns the getString default, and any input that JsonUtil maps to
            // null ends up here, so callers always get a mutable list.
            tabItemList = ArrayList()
        }

        return tabItemList
    }


    fun clear(){
        // This removes the stored lists for every tag, not just one.
        settings.edit().clear().commit()
    }
}
