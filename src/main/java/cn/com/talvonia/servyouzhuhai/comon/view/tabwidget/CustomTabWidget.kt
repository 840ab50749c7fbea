/*
 * Hosts a TabLayout linked to a ViewPager inside an inflated layout, with text-only tab views
 * whose colour and scale follow the selection. setTabValue installs the adapter, links the tabs,
 * builds the tab TextViews, stores the item list in TabItemPreferences under the tag and wires the
 * selection listener, in that order. During swipes the page-change listener blends scale and
 * colour between the outgoing and incoming tab. On taps, tabSelected and tabUnselected set the
 * values directly and play a short scale animation instead. With more than six tabs a more button
 * opens TabItemDialog, which reports back through onItemClick and updateTabLayout.
 */
package cn.com.talvonia.servyouzhuhai.comon.view.tabwidget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import cn.com.talvonia.servyouzhuhai.comon.view.tabwidget.adapter.ViewPagerStateFragmentAdapter
import cn.com.talvonia.servyouzhuhai.comon.view.tabwidget.bean.TabItemBean
import cn.com.talvonia.servyouzhuhai.comon.view.tabwidget.dialog.TabItemDialog
import cn.com.talvonia.servyouzhuhai.comon.view.tabwidget.interfaces.TabDragListener
import cn.com.talvonia.servyouzhuhai.comon.view.tabwidget.interfaces.TabItemClickListener
import cn.com.talvonia.servyouzhuhai.comon.view.tabwidget.interfaces.TabRenderListener
import cn.com.talvonia.servyouzhuhai.comon.view.tabwidget.preferences.TabItemPreferences
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.servyouappzhuhai.R
import com.google.android.material.tabs.TabLayout

class CustomTabWidget : RelativeLayout, TabItemClickListener, TabDragListener {

    var tabLayout: TabLayout? = null
        private set
    var viewPager: ViewPager? = null//fragment
        private set
    private var more_layout: RelativeLayout? = null
    private var tabItemDialog: TabItemDialog? = null

    /**
     * Index of the last page reported by onPageSelected; setTabDegree treats it as the page being
     * left during a swipe.
     */
    var endPosition: Int = 0

    /**
     * True while a selection came from a tap rather than a drag; cleared when paging goes idle,
     * and it suppresses the per-frame blending in setTabDegree.
     */
    var isTabClick: Boolean = false


    /**
     * Set when the pager reports a drag and cleared on idle, so tab selections made during a swipe
     * are not taken for taps.
     */
    var isStartDrag: Boolean = false

    private var direction: Direction? = null

    private var currentTextView: TextView? = null
    private var nextTextView: TextView? = null

    private var currentTag: String? = null
    private var tabRenderListener: TabRenderListener? = null

    private var currentPosition: Int = 0

    enum class Direction {
        Left, Right
    }

    /**
     * Forwards scroll events to TabLayout and adds swipe blending, drag and tap flag upkeep, and
     * endPosition tracking.
     */
    internal var tabLayoutOnPageChangeListener: TabLayout.TabLayoutOnPageChangeListener = object : TabLayout.TabLayoutOnPageChangeListener(tabLayout) {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            setTabDegree(position, positionOffset)
        }

        override fun onPageScrollStateChanged(state: Int) {
            if (state == ViewPager.SCROLL_STATE_DRAGGING)
                isStartDrag = true
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                isTabClick = false
                isStartDrag = false
            }
            super.onPageScrollStateChanged(state)
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            endPosition = position
        }
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        val tabView: View = View.inflate(context, R.layout.tab_widget, this)
        tabLayout = tabView.findViewById(R.id.main_tab)
        viewPager = tabView.findViewById(R.id.main_viewpager)
        more_layout = tabView.findViewById(R.id.more_layout)
        // The dialog is built once with the tag from setTabValue and reused. Each open passes the
        // current position and re-registers this widget as listener. The host context must be an
        // AppCompatActivity.
        more_layout!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (null == tabItemDialog) {
                    tabItemDialog = TabItemDialog(currentTag!!)
                }
                tabItemDialog!!.apply {
                    setSelectedPos(currentPosition)
                    setTabDragListener(this@CustomTabWidget)
                    setTabItemClickListener(this@CustomTabWidget)
                    show((context as AppCompatActivity).supportFragmentManager, "tabItemDialog")
                }
            }
        })
    }

    /**
     * Keeps the render listener so updateTabLayout can rebuild later; the adapter overload below
     * does not store one, so updateTabLayout has no effect after it.
     */
    fun setTabValue(tag: String?, tabItemBeanList: List<TabItemBean>?, tabRenderListener: TabRenderListener) {
        currentTag = tag
        this.tabRenderListener = tabRenderListener
        setViewPagerAdapter(tabRenderListener.renderTabView())
        setTitles(tag, tabItemBeanList)
        setTabListener()
    }

    fun setTabValue(tag: String, tabItemBeanList: List<TabItemBean>?, adapter: ViewPagerStateFragmentAdapter) {
        currentTag = tag
        setViewPagerAdapter(adapter)
        setTitles(tag, tabItemBeanList)
        setTabListener()
    }


    /**
     * 自动跳转到指定pos
     *
     * @param index
     */
    fun selectTab(index: Int) {
        tabLayout!!.getChildAt(index)
        tabLayout?.getTabAt(index)?.let {
            tabSelected(it)
        }
    }

    private fun setTabListener() {
        // Both callbacks mark the change as a tap unless a drag is in progress, so the scale
        // animations run only for taps.
        tabLayout!!.setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (!isStartDrag) {
                    isTabClick = true
                }
                currentPosition = tab.position
                tabSelected(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (!isStartDrag) {
                    isTabClick = true
                }
                tabUnselected(tab)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        // Applies the selected style to the first tab at setup.
        tabSelected(tabLayout!!.getTabAt(0))
    }

    /**
     * 初始化布局和数据
     */
    private fun setTitles(tag: String?, tabItemBeanList: List<TabItemBean>?) {
        //tabLayout实现 2.配置TabLayout的模式
        if (tabItemBeanList != null && tabItemBeanList.isNotEmpty()) {
            // Tabs must already exist from setupWithViewPager, which is why setTabValue installs
            // the adapter before calling this.
            TabItemPreferences.setTabItemList(tag!!, tabItemBeanList)
            for (i in tabItemBeanList.indices) {
                tabLayout!!.getTabAt(i)!!.customView = getCustomTabView(tabItemBeanList[i].name!!)
            }
            // Above six tabs the strip scrolls and the more button appears; six or fewer share the
            // width with the button hidden.
            if (tabItemBeanList.size > 6) {
                tabLayout!!.tabMode = TabLayout.MODE_SCROLLABLE
                more_layout!!.visibility = View.VISIBLE
            } else {
                tabLayout!!.tabMode = TabLayout.MODE_FIXED
                more_layout!!.visibility = View.GONE
            }
        }
    }


    private fun setViewPagerAdapter(adapter: ViewPagerStateFragmentAdapter?) {
        viewPager!!.let {
            it.setAdapter(adapter)
            it.addOnPageChangeListener(tabLayoutOnPageChangeListener)
            tabLayout!!.setupWithViewPager(it)
        }
    }

    private fun tabSelected(tab: TabLayout.Tab?) {
        // Does nothing until setTitles gives this tab a TextView custom view.
        var textView: TextView = tab?.customView as? TextView ?: return
        textView.setTextColor(context.resources.getColor(R.color.progress_main_color))
        textView.scaleX = 1.2f
        textView.scaleY = 1.2f
        if (isTabClick) {
            // Scale runs from 5/6 up to 1 relative to the new 1.2x scale, so the visible size
            // grows from 1.0 to 1.2 over 300 ms.
            val scaleAnimation: ScaleAnimation = ScaleAnimation(5F / 6, 1F, 5F / 6, 1F, Animation.RELATIVE_TO_SELF, 0.5F,
                    Animation.RELATIVE_TO_SELF, 0.5F)
            scaleAnimation.setDuration(300)
            textView.startAnimation(scaleAnimation)
        }
        // Keeps the pager in step with tabs chosen by selectTab or by tapping.
        viewPager!!.currentItem = tab!!.position
    }

    private fun tabUnselected(tab: TabLayout.Tab) {
        // Assumes setTitles gave this tab a TextView custom view.
        var textView: TextView = tab.getCustomView() as TextView
        textView.setTextColor(context.resources.getColor(R.color.text_colorPrimary))
        textView.scaleX = 1f
        textView.scaleY = 1f
        if (isTabClick) {
            // Relative to the new 1.0 scale, 6/5 to 1 shrinks the visible size from 1.2 to 1.0.
            val scaleAnimation: ScaleAnimation = ScaleAnimation(6F / 5, 1F, 6F / 5, 1F, Animation.RELATIVE_TO_SELF, 0.5F,
                    Animation.RELATIVE_TO_SELF, 0.5F)
            scaleAnimation.setDuration(300)
            textView.startAnimation(scaleAnimation)
        }
    }

    /**
     * 创建自定义view
     */
    private fun getCustomTabView(tabTitle: String): View {
        val title = TextView(context)
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        title.text = tabTitle
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp14))
        title.setTextColor(context.getResources().getColor(R.color.text_colorPrimary))
        title.layoutParams = layoutParams
        return title
    }

    fun setTabDegree(position: Int, positionOffset: Float) {
        var positionOffset: Float = positionOffset
        // Offset 0 means a page is fully settled. Taps are left to the animations in tabSelected
        // and tabUnselected.
        if (positionOffset == 0f) return
        if (isTabClick) return
        var startRed: Int = 4
        var startGreen = 138
        var startBlue = 219
        // position equals endPosition when swiping toward the next page (position + 1). Otherwise
        // position is the page to the left that is coming in.
        if (position == endPosition) {
            direction = Direction.Left
            var nextTabPosition: Int = position + 1
            currentTextView = tabLayout?.getTabAt(endPosition)?.getCustomView() as TextView
            nextTextView = tabLayout?.getTabAt(nextTabPosition)?.getCustomView() as TextView
        } else {
            direction = Direction.Right
            currentTextView = tabLayout?.getTabAt(endPosition)?.getCustomView() as TextView
            nextTextView = tabLayout?.getTabAt(position)?.getCustomView() as TextView
        }

        if (direction != Direction.Left) {
            // Inverts the offset so it measures progress toward the incoming page. Example:
            // endPosition 2, position 1, offset 0.7 gives 0.3, so the current tab scales to 1.2 -
            // 0.06 = 1.14.
            positionOffset = 1 - positionOffset
        }
        currentTextView!!.scaleX = 1.2f - 0.2f * positionOffset
        currentTextView!!.scaleY = 1.2f - 0.2f * positionOffset
        // Blends the RGB components from (4,138,219) at offset 0 to (51,51,51) at offset 1, e.g. 4
        // + 47 = 51.
        currentTextView!!.setTextColor(Color.rgb((startRed + 47 * positionOffset).toInt(), (startGreen - 87 * positionOffset).toInt(),
                (startBlue - 168 * positionOffset).toInt()))

        nextTextView!!.scaleX = 1f + 0.2f * positionOffset
        nextTextView!!.scaleY = 1f + 0.2f * positionOffset
        // The incoming tab runs the same blend in reverse, from (51,51,51) to (4,138,219), while
        // its scale grows from 1.0 to 1.2.
        nextTextView!!.setTextColor(Color.rgb((51 - 47 * positionOffset).toInt(), (51 + 87 * positionOffset).toInt(),
                (51 + 168 * positionOffset).toInt()))

    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Item clicks in the dialog move the pager; the linked TabLayout follows it.
        viewPager!!.currentItem = position
    }

    override fun updateTabLayout() {
        if (tabRenderListener != null) {
            // Rebuilds tabs from the list stored under the current tag.
            setTabValue(currentTag!!, TabItemPreferences.getTabItemList(currentTag!!), tabRenderListener!!)
        }
    }

}
