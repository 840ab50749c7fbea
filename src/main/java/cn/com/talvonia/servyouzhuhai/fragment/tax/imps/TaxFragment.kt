/*
 * Builds the tax screen as a pager of one or two TaxItemFragment pages under a tab strip, with the
 * pages chosen from login state, certification state, the selected company and a constant switch
 * flag. initView does all the wiring and runs again from betweenCreateView and from three
 * event-bus handlers. For that reason it clears and refills the same fragments and titles lists
 * and reuses one adapter. updateRedPoint keeps the message badge in step with the message count.
 * showGuideView builds a guide popup once and hands it the tab strip's screen rectangle, which
 * addToGuide computes.
 */
package cn.com.talvonia.servyouzhuhai.fragment.tax.imps

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import cn.com.talvonia.servyouzhuhai.activity.login.imps.LoginActivity
import cn.com.talvonia.servyouzhuhai.activity.message.MessageActivity
import cn.com.talvonia.servyouzhuhai.comon.base.MultiPageAdapter
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseFragment
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue
import cn.com.talvonia.servyouzhuhai.comon.manager.MessageCountManager
import cn.com.talvonia.servyouzhuhai.comon.tools.StatisticsUtil
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager
import cn.com.talvonia.servyouzhuhai.dialog.guide.GuideTaxPopupWindow

import com.androidkun.xtablayout.XTabLayout
import com.app.baseframework.util.ApkUtil
import com.app.baseframework.util.DensityUtil
import com.app.baseframework.util.DevicesResolutionUtil
import com.app.baseframework.util.PreferencesUtil
import com.app.baseframework.util.activityswitch.AcSwitchBean
import com.example.servyouappzhuhai.R

import org.simple.eventbus.Subscriber

class TaxFragment : TaxBaseFragment() {
    private var multiPageAdapter: MultiPageAdapter? = null
    private var guidePopupWindow: GuideTaxPopupWindow? = null
    private var fragments: MutableList<Fragment>? = null
    private var view_pager: ViewPager? = null
    private var iv_message: View? = null
    private var iv_prompt: TextView? = null
    private var rootView: View? = null

    private var mTabLayout: XTabLayout? = null
    /**
     * 仅存在一个Tab的样式 rl_only_one_tab
     * 仅存在一个Tab的文字样式 tv_only_one_tab
     */
    private var rl_only_one_tab: RelativeLayout? = null
    private var tv_only_one_tab: TextView? = null

    /**
     * Tab captions, kept parallel to fragments so that titles[i] names page i; the size also sets
     * the pager's offscreen limit and the caption loop bound.
     */
    private val titles: MutableList<String> = ArrayList()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_tax)
    }

    override fun betweenCreateView(rootView: View?) {
        super.betweenCreateView(rootView)
        // The root is stored before initView, because initView finds every child view through
        // rootView.
        this.rootView = rootView
        initView()
    }

    private fun initView() {
        mTabLayout = rootView?.findViewById(R.id.mTabLayout) as XTabLayout?
        view_pager = rootView?.findViewById(R.id.view_pager) as ViewPager?
        iv_message = rootView?.findViewById(R.id.iv_message)
        iv_prompt = rootView?.findViewById(R.id.iv_prompt) as TextView?
        rl_only_one_tab = rootView?.findViewById(R.id.rl_only_one_tab) as RelativeLayout?
        tv_only_one_tab = rootView?.findViewById(R.id.tv_only_one_tab) as TextView?

        updateRedPoint()

        // Login is checked at click time, so a user who logs in later reaches MessageActivity
        // without waiting for a rebuild.
        iv_message?.setOnClickListener { v ->
            if (UserInfoManager.getInstance().onGetLoginStatus()) {
                openActivity(AcSwitchBean.obtain().addActivity(MessageActivity::class.java))
            } else {
                openActivity(AcSwitchBean.obtain().addActivity(LoginActivity::class.java))
            }

        }

        // The list is created only on the first run; later runs clear and refill it, along with
        // titles, so repeated calls replace pages instead of appending them.
        if (fragments == null) {
            fragments = ArrayList()
        }

        fragments?.let {
            it.clear()
            titles.clear()
            // With the flag on, a single page appears only when the user is logged in and
            // certified; with it off, being logged in is enough. The single page is Company when a
            // company is selected and Personal otherwise. Its name goes in tv_only_one_tab and its
            // tab caption stays empty. Every other case gives Company at index 0 and Personal at
            // index 1, with the single-tab bar hidden.
            if (ConstantValue.IS_COMPANY_PERSON_CAN_SWITCH) {
                if (UserInfoManager.getInstance().onGetLoginStatus() && UserInfoManager.getInstance().onGetCertStatus()) {//登录了并且已经实名认证
                    if (UserInfoManager.getInstance().onGetSelectedCompany() != null) {//选择单位后显示单位业务
                        rl_only_one_tab?.visibility = View.VISIBLE
                        tv_only_one_tab?.text = "企业业务"
                        titles.add("")
                        it.add(TaxItemFragment.newInstance(TaxItemFragment.Company))
                    } else {//选择是个人后显示个人业务
                        rl_only_one_tab?.visibility = View.VISIBLE
                        tv_only_one_tab?.text = "个人业务"
                        titles.add("")
                        it.add(TaxItemFragment.newInstance(TaxItemFragment.Personal))
                    }
                } else {//没有登录或者实名认证都显示 企业业务和个人业务
                    rl_only_one_tab?.visibility = View.GONE
                    titles.add("企业业务")
                    titles.add("个人业务")
                    it.add(TaxItemFragment.newInstance(TaxItemFragment.Company))
                    it.add(TaxItemFragment.newInstance(TaxItemFragment.Personal))
                }
            } else {//非可切换则显示默认页面
                if (!UserInfoManager.getInstance().onGetLoginStatus()) {//未登录显示 企业业务和个人业务
                    rl_only_one_tab?.visibility = View.GONE
                    titles.add("企业业务")
                    titles.add("个人业务")
                    it.add(TaxItemFragment.newInstance(TaxItemFragment.Company))
                    it.add(TaxItemFragment.newInstance(TaxItemFragment.Personal))
                } else {//已经登录显示当前业务
                    if (UserInfoManager.getInstance().onGetSelectedCompany() != null) {//当前选择的是企业显示企业业务
                        rl_only_one_tab?.visibility = View.VISIBLE
                        tv_only_one_tab?.text = "企业业务"
                        titles.add("")
                        it.add(TaxItemFragment.newInstance(TaxItemFragment.Company))
                    } else {//当前选择的是个人显示个人业务
                        rl_only_one_tab?.visibility = View.VISIBLE
                        tv_only_one_tab?.text = "个人业务"
                        titles.add("")
                        it.add(TaxItemFragment.newInstance(TaxItemFragment.Personal))
                    }
                }
            }
        }


        // On the first run the adapter is still null, so this call does nothing and the
        // constructor below takes the list; on later runs the existing adapter is given the
        // refilled list.
        multiPageAdapter?.setFragments(fragments)
        if (multiPageAdapter == null) {
            multiPageAdapter = MultiPageAdapter(childFragmentManager, fragments)
        }
        view_pager?.let {
            it.adapter = multiPageAdapter
            // The limit equals the page count (1 or 2), so every page stays alive while another is
            // shown.
            it.offscreenPageLimit = titles.size
            mTabLayout?.setupWithViewPager(it)
        }

        //TAB LAYOUT
        for (i in 0..titles.size - 1) {
            // Captions are set after setupWithViewPager, so they replace whatever text that call
            // gave the tabs; in single-page mode the one tab gets an empty caption.
            mTabLayout?.getTabAt(i)?.setText(titles[i])
        }

        view_pager?.let {
            // Stepping to page 1 and back forces a page change that ends on page 0; with a single
            // page, ViewPager clamps index 1 to 0.
            it.currentItem = 0
            it.currentItem = 1
            it.currentItem = 0
        }
        mTabLayout?.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab?) {
                val tabPosition: Int? = tab?.getPosition()
                // Events are keyed only by tab position: 0 logs the company event and 1 logs the
                // personal event.
                if (tabPosition != null && tabPosition == 0) {
                    StatisticsUtil.onEvent("gd_tax_top_company")
                } else if (tabPosition != null && tabPosition == 1) {
                    StatisticsUtil.onEvent("gd_tax_top_personal")
                }
                // A null tab falls back to page 0.
                view_pager?.setCurrentItem(tab?.getPosition() ?: 0)
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {
            }

            override fun onTabReselected(tab: XTabLayout.Tab?) {
            }

        })
    }

    /**
     * The badge shows only for a logged-in user with a positive total, so a count of 3 shows "3".
     * A zero or negative total, or a logged-out user, hides the badge and clears its text.
     */
    public fun updateRedPoint() {
        if (UserInfoManager.getInstance().onGetLoginStatus()) {
            val messageCount: Int = MessageCountManager.getInstance().onGetMessageCountTotal()
            if (messageCount > 0) {
                iv_prompt?.let {
                    it.visibility = View.VISIBLE
                    it.setText(messageCount.toString() + "")
                }
            } else {
                iv_prompt?.let {
                    it.visibility = View.GONE
                    it.setText("")
                }
            }
        } else {
            iv_prompt?.let {
                it.visibility = View.GONE
                it.setText("")
            }
        }
    }

    public fun showGuideView() {
        // guidePopupWindow is never reset in this class, so the guide is built at most once per
        // fragment instance.
        if (guidePopupWindow != null) return
        // With no attached context nothing is built and the field stays null, so a later call can
        // try again.
        context?.let {
            guidePopupWindow = GuideTaxPopupWindow(it)
            guidePopupWindow?.setOnDismissListener(PopupWindow.OnDismissListener {
                // On dismissal a preference is written whose key and value are both the app
                // version name followed by "tax".
                PreferencesUtil.putString(ApkUtil.getVersionName() + "tax", ApkUtil.getVersionName() + "tax")
            })
            // addToGuide runs before showAtLocation, so the popup gets the tab rectangle before it
            // is shown.
            addToGuide()
            guidePopupWindow?.showAtLocation(rootView, Gravity.CENTER, 0, 0)
        }
    }

    private fun addToGuide() {
        //状态栏高度
        val resourceId: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
        var statusBarHeight: Int
        // A resource id of 0 means the dimen was not found, which leaves -1; top and bottom then
        // end up one pixel larger, because they subtract this height.
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId)
        } else {
            statusBarHeight = -1
        }

        val list: ArrayList<IntArray> = ArrayList()
        val tabIntArray: IntArray = IntArray(4)
        val tabLocation: IntArray = IntArray(2)
        // Below API 20 the height is forced to 0, so the raw screen y is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            statusBarHeight = 0
        }
        val widthPixels = DevicesResolutionUtil.getWidthPixels(activity)

        // Fills left, top, right and bottom in screen pixels, less the status bar. Left assumes
        // the strip is centered: a width of 1080 with a 600 strip gives left 240 and right 840. A
        // screen y of 300, a status bar of 72 and a height of 120 give top 228 plus 5dp and bottom
        // 348. If mTabLayout is null, all four values stay 0.
        mTabLayout?.let {
            it.getLocationOnScreen(tabLocation)
            //tab 的距左距离
            tabIntArray[0] = (widthPixels - it.getWidth()) / 2
            //tab 的距顶部距离
            tabIntArray[1] = tabLocation[1] - statusBarHeight + DensityUtil.dp2px(5F)
            //tab 的距右距离
            tabIntArray[2] = tabIntArray[0] + it.getWidth()
            //tab 的距底部距离
            tabIntArray[3] = tabLocation[1] - statusBarHeight + it.getHeight()
        }

        // The list carries exactly one rectangle, the tab strip.
        list.add(tabIntArray)

        guidePopupWindow?.setPositionList(list)
    }

    /**
     * Each of these three handlers reruns initView, which rebuilds the pages and tabs from the
     * current login, certification and selection state.
     */
    @Subscriber(tag = "SELECT_IDENTITY")
    private fun selectIdentity(str: String) {
        initView()
    }

    @Subscriber(tag = "LOGIN")
    private fun postLogin(str: String) {
        initView()
    }

    @Subscriber(tag = "LOGIN_OUT")
    private fun postLoginOut(str: String) {
        initView()
    }

}
