/*
 * Adjusts a Material TabLayout's tab views by reading its private slidingTabIndicator field
 * through reflection. Every tab view gets its padding cleared, an equal weighted share of the
 * width, and the given left and right margins converted from dp to px.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools

import android.view.ViewGroup
import android.widget.LinearLayout
import com.app.baseframework.util.DensityUtil
import com.google.android.material.tabs.TabLayout

object TabLayoutUtil {

/**
 * 设置左右两边空白距离
 */
fun setIndicator(tabs: TabLayout, leftDip: Int, rightDip: Int) {
    val tabsClass: Class<*> = tabs.javaClass
    try {
        // This depends on the field name inside the Material library. If the field is missing or
        // not a LinearLayout, the exception is caught and printed and the tabs are left unchanged.
        val tabStrip = tabsClass.getDeclaredField("slidingTabIndicator")
        tabStrip.isAccessible = true
        val llTab = tabStrip[tabs] as LinearLayout
        val left = DensityUtil.dp2px(leftDip.toFloat())
        val right = DensityUtil.dp2px(rightDip.toFloat())
        // Only tabs present at call time are changed, so the method must run after the tabs are
        // added.
        for (i in 0 until llTab.childCount) {
            val child = llTab.getChildAt(i)
            child.setPadding(0, 0, 0, 0)
            val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1F)
            params.leftMargin = left
            params.rightMargin = right
            child.layoutParams = params
            child.invalidate()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
}
