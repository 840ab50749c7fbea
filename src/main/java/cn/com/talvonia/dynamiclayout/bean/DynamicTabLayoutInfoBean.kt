/*
 * Carries a TabLayout with its default selected tab by index or id, a show flag that defaults to
 * true, and optional custom views by string key.
 */
package cn.com.talvonia.dynamiclayout.bean

import android.view.View
import com.google.android.material.tabs.TabLayout
import java.util.HashMap

data class DynamicTabLayoutInfoBean(
    var customTablayout: TabLayout?,
    var defaultSelectedTabIndex: Int?,
    var defaultSelectedTabId: String?,
    var isShowTab: Boolean = true,
    var customViewMap: HashMap<String, View>? = null//自定义显示的View的map
)
