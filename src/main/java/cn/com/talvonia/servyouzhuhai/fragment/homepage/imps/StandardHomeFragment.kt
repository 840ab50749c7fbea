/*
 * Home screen fragment that shows a title bar with login and logout controls, a banner and a
 * dynamic grid section, and follows login state. betweenCreateView keeps the root view and
 * registers the fragment with EventBus, and onDestroy unregisters it. onViewCreated wires up the
 * title and applies the current state, and onResume rebuilds the grid and the banner each time.
 * LOGIN and LOGIN_OUT events go through the handler, which calls refreshView 300 ms later to
 * toggle the title controls and rebuild the grid. The overflow menu offers search, and a scan that
 * first requests camera and storage permissions.
 */
package cn.com.talvonia.servyouzhuhai.fragment.homepage.imps

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.com.talvonia.banner.BannerUtil
import cn.com.talvonia.dynamiclayout.DynamicEvent
import cn.com.talvonia.dynamiclayout.DynamicUtil
import cn.com.talvonia.servyouzhuhai.activity.login.imps.LoginActivity
import cn.com.talvonia.servyouzhuhai.activity.search.imps.SearchMainActivity
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseFragment
import cn.com.talvonia.servyouzhuhai.comon.scanmanager.ScanResultManager
import cn.com.talvonia.servyouzhuhai.comon.tools.StatisticsUtil
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog
import cn.com.talvonia.servyouzhuhai.comon.view.popupwindow.PopupDataBean
import cn.com.talvonia.servyouzhuhai.comon.view.popupwindow.PopupWindowUtil

import com.app.baseframework.util.activityswitch.AcSwitchBean
import com.example.servyouappzhuhai.R
import com.talvonia.permission.SmgPermission
import com.talvonia.permission.callback.GrantedCallBack
import com.umeng.analytics.MobclickAgent

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class StandardHomeFragment : TaxBaseFragment(), View.OnClickListener{
    /**
     * This is assigned in betweenCreateView, but the methods below read the fragment's view
     * instead.
     */
    protected var rootView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState,R.layout.fragment_homepage_standard)
    }

    override fun betweenCreateView(rootView: View) {
        super.betweenCreateView(rootView)
        this.rootView = rootView
        // Registration is what lets the @Subscriber methods postLogin and postLoginOut receive
        // events; it is balanced by the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTitle()
        // refreshView also calls initDynamic, so the grid is built here and again in onResume.
        refreshView()
        initBanner()
    }

    private fun initDynamic() {
        // The layout resources for tag "GDhome" are set before updateDynamic renders the same tag.
        DynamicEvent.getInstance().setGridViewResIdByTag("GDhome", R.layout.nine_grid_line_standard)
        DynamicEvent.getInstance().setGridItemViewResIdByTag("GDhome", R.layout.item_default_grid_section_standard)
        updateDynamic()
    }

    private fun initBanner() {
        // view!! throws if this runs while the fragment has no view; the callers here are
        // onViewCreated and onResume.
        BannerUtil.setBannerView(activity, "1", view!!.findViewById<View>(R.id.div_home_banner) as RelativeLayout)
    }

    fun updateDynamic() {
        // This is public but also depends on view!!, so it may only be called while the view
        // exists.
        DynamicUtil.setDynamicView(activity, "GDhome", view!!.findViewById<View>(R.id.my_app_layout) as RelativeLayout)
    }

    override fun onResume() {
        super.onResume()
        // Rebuilding on every resume refreshes the grid and banner, for example after returning
        // from LoginActivity.
        initDynamic()
        initBanner()
    }


    // Login state changes are applied to the title bar after a short delay
    private val handler = object : Handler() {
        // msg.what is ignored, so both login events behave the same way; refreshView runs 300 ms
        // later on a new Handler tied to the current thread's Looper.
        override fun handleMessage(msg: Message) {
            Handler().postDelayed({ refreshView() }, 300)
            super.handleMessage(msg)
        }
    }

    internal fun refreshView() {
        // This guard matters because the delayed post can fire after the view is destroyed.
        if (view == null) return
        // When logged in, the login icon is hidden and the logout text is shown; when logged out,
        // the reverse applies. The nullable casts let a layout without either control pass
        // silently.
        if (UserInfoManager.getInstance().onGetLoginStatus()) {
            val iv_title_login = view!!.findViewById<View>(R.id.iv_title_login) as ImageView?
            if (iv_title_login != null) {
                iv_title_login.visibility = View.GONE
            }
            val tv_title_logout = view!!.findViewById<View>(R.id.tv_title_logout) as TextView?
            if (tv_title_logout != null) {
                tv_title_logout.visibility = View.VISIBLE
            }
        } else {
            val iv_title_login = view!!.findViewById<View>(R.id.iv_title_login) as ImageView?
            if (iv_title_login != null) {
                iv_title_login.visibility = View.VISIBLE
            }
            val tv_title_logout = view!!.findViewById<View>(R.id.tv_title_logout) as TextView?
            if (tv_title_logout != null) {
                tv_title_logout.visibility = View.GONE
            }
        }
        // Every refresh ends by rebuilding the dynamic grid, so a login change also redraws it.
        initDynamic()
    }

    private fun initTitle() {
        val tv_title = view!!.findViewById<View>(R.id.tv_title) as TextView
        // The title string resource is formatted with a region name as its argument.
        tv_title.text = String.format(getString(R.string.app_name_full_standard),"广东省")
        val iv_title_login = view!!.findViewById<View>(R.id.iv_title_login) as ImageView
        // All three title controls share this fragment's onClick.
        iv_title_login.setOnClickListener(this)
        val tv_title_logout = view!!.findViewById<View>(R.id.tv_title_logout) as TextView
        tv_title_logout.setOnClickListener(this)
        val ivMore = view!!.findViewById<View>(R.id.iv_title_more) as ImageView
        ivMore.setOnClickListener(this)
    }

    @Subscriber(tag = "LOGIN")
    private fun postLogin(data: String?) {
        // The event payload is unused; the handler only schedules a refresh.
        handler.sendEmptyMessage(1)
    }

    @Subscriber(tag = "LOGIN_OUT")
    private fun postLoginOut(data: String?) {
        handler.sendEmptyMessage(1)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_title_login -> {
                openActivity(AcSwitchBean.obtain().addActivity(LoginActivity::class.java))
            }
            R.id.tv_title_logout -> {
                // Logout happens only after the user confirms; the positive button logs out
                // through UserInfoManager and records an analytics event.
                val serviyouAlertDialog = TalvoniaAlertDialog(activity, TalvoniaAlertDialog.CONFIRM)
                serviyouAlertDialog.setContent(resources.getString(R.string.confirm_to_exit))
                serviyouAlertDialog.setOnTalvoniaDialogClickListener(object : TalvoniaAlertDialog.OnTalvoniaDialogClick {
                    override fun onClickPositive() {
                        UserInfoManager.getInstance().onLogout()
                        MobclickAgent.onEvent(context, "guangdong_click_logout")
                    }
                }).show()
            }
            R.id.iv_title_more -> {
                // Menu items are matched by their id string in onItemClicked, not by position, so
                // their order can change freely.
                val popupDataList = ArrayList<PopupDataBean>()
                popupDataList.add(PopupDataBean("搜索", "search", R.drawable.icon_title_search_standard, "smg://standard/standardsearch/searchdynamic"))
                popupDataList.add(PopupDataBean("扫一扫", "scan", R.drawable.icon_title_scan_standard, ""))
                PopupWindowUtil.show(activity!!, view!!.findViewById<View>(R.id.iv_title_more) as ImageView, popupDataList, object : PopupWindowUtil.ItemClickListener {
                    override fun onItemClicked(view: View, position: Int, popupDataBean: PopupDataBean) {
                        when (popupDataBean.id) {
                            "scan" -> {
                                startScan()
                            }
                            "search" -> {
                                StatisticsUtil.onEvent(context, "gd_home_search")
                                startActivity(Intent(activity, SearchMainActivity::class.java))
                                activity!!.overridePendingTransition(cn.com.talvonia.banner.R.anim.float_in, cn.com.talvonia.banner.R.anim.float_out)
                            }
                        }
                    }
                })
            }
        }
    }

    private fun startScan() {
        // This throws if the fragment is no longer attached to a context.
        val context = this.context!!
        SmgPermission.with(context)
                .runTime()
                .needRequestPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(object : GrantedCallBack {
                    override fun granted() {
                        StatisticsUtil.onEvent(this@StandardHomeFragment.context, "gd_home_scan")
                        // The flag and the two string arguments are passed to ScanResultManager as
                        // given.
                        ScanResultManager.getInstance().onStartScan(activity, true, "1", "0")
                    }
                })
                .request()
    }
}
