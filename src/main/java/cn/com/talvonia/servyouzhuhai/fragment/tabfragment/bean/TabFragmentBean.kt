package cn.com.talvonia.servyouzhuhai.fragment.tabfragment.bean

import androidx.fragment.app.Fragment

import java.io.Serializable

/**
 * 带有ViewPager的TabFragment用到的bean的封装类
 */
class TabFragmentBean : Serializable {
    /**
     * 名称
     */
    var tabName : String = ""
    /**
     * 包含的子Fragment
     */
    var childFragment : Fragment ?= null

}
