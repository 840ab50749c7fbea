/*
 * Runs a two-tab login screen where each tab is a fragment in a NoScrollViewPager, and relays
 * login, navigation and dialog requests between those fragments and the presenter CtrlLoginImp.
 * onCreate sets the title, builds one RadioButton per tab, links the RadioGroup and the pager in
 * both directions, and then passes the launch extras to the presenter. Tapping a tab moves the
 * pager. Pager scroll callbacks blend the text colours and slide and resize the underline between
 * neighbouring tabs. Selecting a page checks its button, greys the other buttons and scrolls the
 * tab strip to centre the chosen one. The presenter calls back through the IViewLogin methods to
 * prefill fragment fields, show dialogs, or open the SMS, register, forgot-password and web
 * screens.
 */
package cn.com.talvonia.servyouzhuhai.activity.login.imps

import android.animation.ArgbEvaluator
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import cn.com.talvonia.servyouzhuhai.activity.forgetpassword.imps.ForgetPasswordActivity
import cn.com.talvonia.servyouzhuhai.activity.login.bean.LoginRequestBean
import cn.com.talvonia.servyouzhuhai.activity.login.define.IViewLogin
import cn.com.talvonia.servyouzhuhai.activity.smsconfirm.define.IViewSmsConfirm
import cn.com.talvonia.servyouzhuhai.activity.smsconfirm.imps.SmsConfirmActivity
import cn.com.talvonia.servyouzhuhai.activity.web.TaxWebActivity
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue
import cn.com.talvonia.servyouzhuhai.comon.tools.AgreementUtil
import cn.com.talvonia.servyouzhuhai.comon.view.NoScrollViewPager
import cn.com.talvonia.servyouzhuhai.comon.view.SecurityCertDialog
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog
import cn.com.talvonia.servyouzhuhai.fragment.login.company.LoginCompanyFragment
import cn.com.talvonia.servyouzhuhai.fragment.login.person.LoginPersonFragment
import cn.com.talvonia.servyouzhuhai.fragment.tabfragment.adapter.ViewPagerFragmentAdapter

import com.app.baseframework.util.DevicesResolutionUtil
import com.app.baseframework.util.StringUtil
import com.app.baseframework.util.activityswitch.AcSwitchBean
import com.example.servyouappzhuhai.R

import org.simple.eventbus.EventBus

class LoginActivity : TaxBaseActivity(), IViewLogin, ViewPager.OnPageChangeListener {

    private val cacheTgc = ""       //缓存一下Tgc

    private var checkDialog: SecurityCertDialog? = null
    /**
     * Index of the tab most recently chosen through setTab.
     */
    private var checkedId = 0
    var isCheckTabDoing = false

    private var adapter: ViewPagerFragmentAdapter? = null
    /**
     * Built on first access, which in onCreate happens after the title and tabs are set up; this
     * activity is passed as both constructor arguments.
     */
    private val mPresent : CtrlLoginImp by lazy {
        CtrlLoginImp(this,this)
    }

    private val loginCompanyFragment = LoginCompanyFragment()
    private val loginPersonFragment = LoginPersonFragment()

    private val tabList = ArrayList<String>().apply {
        add("企业业务")
    }

    private val fragmentList = ArrayList<Fragment>().apply {
        add(loginCompanyFragment)
    }

    /**
     * Property initializers and init blocks run in declaration order, so each list ends with two
     * entries at matching indices: 0 is the company tab and fragment, 1 is the person tab and
     * fragment.
     */
    init {
        tabList.add("个人业务")
        fragmentList.add(loginPersonFragment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_standard)
        initTitle()
        initTab()
        mPresent.iStartParserBundle(intent.extras)
    }

    private fun initTitle(){
        findViewById<TextView>(R.id.tv_title).text = String.format(getString(R.string.app_name_full_standard), "广东省")
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener { onBackPressed() }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        mPresent.onNewIntent(intent.extras)
    }

    /**
     * 初始化tab
     */
    private fun initTab() {
        try {
            for (i in 0 until tabList.size) {
                val tab = LayoutInflater.from(this).inflate(R.layout.tab_rb_login_standard, null) as RadioButton
                // Each button's id is set to its index, so the id that the RadioGroup listener
                // receives can be used directly as a pager position.
                tab.id = i
                tab.text = tabList[i]
                tab.setTextColor(resources.getColor(R.color.title_gray_content))

                val params = RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                params.weight = 1f
                findViewById<RadioGroup>(R.id.rg_fragment_tab).addView(tab, params)
            }

            // Only the first button starts in the primary colour; every other button starts grey
            // from the loop above.
            var rb = findViewById<RadioGroup>(R.id.rg_fragment_tab).getChildAt(0) as RadioButton
            rb.setTextColor(resources.getColor(cn.com.talvonia.smgpush.R.color.colorPrimary))

            initTabViewPager()

            initFragment()

        } catch (e:Exception){
            e.printStackTrace()
        }

    }

    /**
     * 初始化viewpager
     */
    private fun initTabViewPager() {
        //选中
        findViewById<RadioGroup>(R.id.rg_fragment_tab).setOnCheckedChangeListener { _, position ->
            isCheckTabDoing = true
            findViewById<NoScrollViewPager>(R.id.viewpager_fragment_tab).currentItem = position
        }
        //滚动
        findViewById<NoScrollViewPager>(R.id.viewpager_fragment_tab).setOnPageChangeListener(this)
    }

    /**
     * 初始化fragment
     */
    private fun initFragment() {
        adapter = ViewPagerFragmentAdapter(supportFragmentManager, fragmentList)
        // With two fragments the limit is 1, so the page that is not showing stays loaded and
        // keeps its entered fields.
        findViewById<NoScrollViewPager>(R.id.viewpager_fragment_tab).offscreenPageLimit =
            fragmentList.size - 1
        findViewById<NoScrollViewPager>(R.id.viewpager_fragment_tab).adapter = adapter
    }

    /**
     * 更新tab样式
     * @param position 位置
     * @param positionOffset 偏移量
     */
    private fun updateTab(position: Int, positionOffset: Float) {
        // The last tab has no neighbour at position + 1 to blend toward, so nothing is updated.
        // With two tabs, position 1 returns here, and a swipe from tab 0 reports position 0 with
        // an offset rising from 0 to 1.
        if (position == findViewById<RadioGroup>(R.id.rg_fragment_tab).childCount - 1) {
            return
        }
        updateTabText(position, positionOffset) //更新tab文本颜色
        updateTabMarker(position, positionOffset) //更新tab标记的位置
    }

    /**
     * 更新tab文本颜色
     * @param position 位置
     * @param positionOffset 偏移量
     */
    private fun updateTabText(position: Int, positionOffset: Float) {
        val evaluator = ArgbEvaluator()
        val colorOne = ContextCompat.getColor(this, cn.com.talvonia.smgpush.R.color.colorPrimary)
        val colorTwo = ContextCompat.getColor(this, R.color.title_gray_content)

        // At offset 0 the tab at position keeps the primary colour and the next tab stays grey; at
        // 1 the colours have swapped; at 0.5 both tabs show the midpoint mix.
        val color1 = evaluator.evaluate(positionOffset, colorOne, colorTwo) as Int
        val color2 = evaluator.evaluate(positionOffset, colorTwo, colorOne) as Int

        val rb1 = findViewById<RadioGroup>(R.id.rg_fragment_tab).getChildAt(position) as RadioButton
        rb1.setTextColor(color1)

        val rb2 = findViewById<RadioGroup>(R.id.rg_fragment_tab).getChildAt(position + 1) as RadioButton
        rb2.setTextColor(color2)
    }

    /**
     * 更新tab标记的位置
     * @param position 位置
     * @param positionOffset 偏移量
     */
    private fun updateTabMarker(position: Int, positionOffset: Float) {
        val widthOne: Int
        val widthTwo: Int
        var marginLeftOne = 0

        val marginLeftTwo: Float

        // The underline starts at 0 for the first tab; otherwise it starts at the right edge of
        // the previous button, which is where the current button begins.
        if (position != 0) {
            val rb = findViewById<RadioGroup>(R.id.rg_fragment_tab).getChildAt(position - 1) as RadioButton
            marginLeftOne += rb.right
        }
        val rbOne = findViewById<RadioGroup>(R.id.rg_fragment_tab).getChildAt(position) as RadioButton
        widthOne = rbOne.measuredWidth

        val rbTwo = findViewById<RadioGroup>(R.id.rg_fragment_tab).getChildAt(position + 1) as RadioButton
        widthTwo = rbTwo.measuredWidth

        // The left edge moves across the current button in proportion to the offset. With widthOne
        // 200 and offset 0.5, the edge is marginLeftOne + 100.
        marginLeftTwo = marginLeftOne + widthOne * positionOffset

        val params = findViewById<ImageView>(R.id.line_tab_bottom).layoutParams as RelativeLayout.LayoutParams
        params.leftMargin = marginLeftTwo.toInt()

        // The width morphs from the current button's width to the next one's. With widthOne 200,
        // widthTwo 300 and offset 0.5, the width is 200 + 100 × 0.5 = 250.
        params.width = (widthOne + (widthTwo - widthOne) * positionOffset).toInt()
        findViewById<ImageView>(R.id.line_tab_bottom).layoutParams = params
    }

    /**
     * 设置tab
     * @param checkedId 选中tab位置
     */
    private fun setTab(checkedId: Int) {
        val rb = findViewById<RadioGroup>(R.id.rg_fragment_tab).getChildAt(checkedId) as RadioButton
        rb.isChecked = true
        this.checkedId = checkedId

        // 设置 选中的rb 的颜色为选中颜色，不选中的为灰色
        for (i in 0 until findViewById<RadioGroup>(R.id.rg_fragment_tab).childCount) {
            if (i != checkedId) {
                val rbContent =
                    findViewById<RadioGroup>(R.id.rg_fragment_tab).getChildAt(i) as RadioButton
                rbContent.setTextColor(resources.getColor(R.color.title_gray_content))
            }
        }

        // This offset centres the button on screen. With left 400, width 200 and a screen 1080
        // pixels wide, scrollX = 400 + 100 − 540 = −40.
        val scrollX = rb.left + rb.measuredWidth / 2 - DevicesResolutionUtil.getWidthPixels(this) / 2

        // 设置滚动条自动滚动
        findViewById<HorizontalScrollView>(R.id.hsv_fragment_tab).smoothScrollTo(scrollX, 0)
        isCheckTabDoing = false
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * 滚动
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        updateTab(position, positionOffset)
    }

    /**
     * 选中
     */
    override fun onPageSelected(position: Int) {
        setTab(position)
    }

    /**
     * Messages are matched by substring in the order listed and the first match wins; a message
     * that matches none is passed to the base dialog unchanged.
     */
    override fun iShowDialog(obj: Any?) {
        val message = obj as String?
        when {
            // For this case a confirm dialog is shown instead of the base dialog, and its positive
            // button goes to registration through onToRegister.
            StringUtil.contains(message, "跳转到实名注册页面") -> showToRegisterDialog("该手机尚未注册电子税务局账户，是否进入注册页面？")

            StringUtil.contains(message, "证件号码不唯一") -> super.iShowDialog("当前证件信息对应多条实名信息，请使用用户名密码登录!")

            StringUtil.contains(message, "未注册电子税务账号") -> super.iShowDialog("当前证件信息没有实名，请使用用户名密码登录后进行实名认证，或点击注册账号进行注册!")

            else -> super.iShowDialog(message)
        }
    }

    private fun showToRegisterDialog(tips:String?) {
        // No dialog is shown once the activity is finishing, because the window is on its way out.
        if (!isFinishing) {
            TalvoniaAlertDialog(this, TalvoniaAlertDialog.CONFIRM)
                .setOnTalvoniaDialogClickListener(object : TalvoniaAlertDialog.OnTalvoniaDialogClick {
                    override fun onClickPositive() {
                        onToRegister()
                    }
                })
                .setContent(tips).show()
        }
    }

    override fun showNotAllowDialog(message: String?, url: String?) {
        if (!isFinishing) {
            TalvoniaAlertDialog(this, TalvoniaAlertDialog.CONFIRM)
                .setContent(message)
                .setConfrimText("查看详情")
                .setCancelText("确定")
                .setOnTalvoniaDialogClickListener(object : TalvoniaAlertDialog.OnTalvoniaDialogClick {
                    override fun onClickPositive() {
                        // The "查看详情" button opens the web page only when a url was given;
                        // otherwise the click opens nothing.
                        if (StringUtil.isNotEmpty(url)) {
                            val bundle = Bundle()
                            bundle.putString("url", url)
                            bundle.putString("title", "查看详情")
                            openActivity(
                                AcSwitchBean.obtain().addActivity(TaxWebActivity::class.java)
                                    .addBundle(bundle)
                            )
                        }
                    }
                }).show()
        }

    }

    /**
     * 显示个人协议
     * @param yhid 用户id
     */
    override fun showAgreementDialog(yhid:String) {
        // On success the presenter records the consent through agreeAgreement. A failure message
        // goes through iShowDialog, so its substring rules apply. Declining does nothing here.
        AgreementUtil.showPersonalAgreementDialog(
            this,
            yhid,
            object : AgreementUtil.SaveFaceAgreementCallBack {
                override fun showLoading(isLoading: Boolean) {
                    iShowLoading(isLoading)
                }

                override fun success() {
                    mPresent.agreeAgreement()
                }

                override fun failure(msg: String?) {
                    iShowDialog(msg)
                }

                override fun disAgree() {
                }
            }
        )
    }

    /**
     * The presenter prefills the company fragment's login fields with these values.
     */
    override fun initCompanyFragment(companyShxydm:String?,companyUsername:String?){
        loginCompanyFragment.initUserEdit(companyShxydm,companyUsername)
    }

    override fun onLogin(loginRequestBean: LoginRequestBean?) {
        mPresent.iLogin(loginRequestBean)
    }

    override fun onToForgetPassword() {
        openActivity(
            AcSwitchBean.obtain().addActivity(ForgetPasswordActivity::class.java)
        )
    }

    override fun initPersonFragment(username:String?,password:String?){
        loginPersonFragment.initUserEdit(username,password)
    }

    override fun onToRegister() {
        val bundle = Bundle()
        // The first extra tells SmsConfirmActivity which flow to run: registration here, a login
        // phone check in sendDx.
        bundle.putString("ACTIVITY_INTENT_TRANS_FIRST", IViewSmsConfirm.SMSTYPE_REGISTER)
        openActivity(
            AcSwitchBean.obtain()
                .addActivity(SmsConfirmActivity::class.java)
                .addBundle(bundle)
        )
    }

    override fun resetUserNameEdit() {
        // Posts "0" under the tag "reset_user_name_edit" for any EventBus subscriber registered
        // with that tag.
        EventBus.getDefault().post("0", "reset_user_name_edit")
    }

    override fun sendDx(sjhm:String) {
        val bundle = Bundle()
        // The phone number travels as the second extra, next to the login phone-check flow type.
        bundle.putString("ACTIVITY_INTENT_TRANS_FIRST", IViewSmsConfirm.SMSTYPE_LOGIN_PHONE_CHECK)
        bundle.putSerializable(
            "ACTIVITY_INTENT_TRANS_SECOND",
            sjhm
        )
        openActivity(
            AcSwitchBean.obtain().addActivity(SmsConfirmActivity::class.java)
                .addBundle(bundle)
                .addRequestCode(10011)
        )
    }

    override fun showFailureDialog(error:String?) {
        if (!isFinishing){
            // The loading indicator is hidden first so it does not stay over the error dialog.
            iShowLoading(false)
            TalvoniaAlertDialog(this, TalvoniaAlertDialog.ERROR).setContent(error).show()

        }
    }

    override fun showTipDialog(msg:String) {
        if (!isFinishing){
            TalvoniaAlertDialog(this, TalvoniaAlertDialog.TIP).setContent(msg).show()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the SMS check started by sendDx that returns ACTIVITY_RESULT_CODE_PHONE_CHECK ends this screen; every result
        // is still passed to the presenter afterwards.
        if (requestCode == 10011 && resultCode == ConstantValue.ACTIVITY_RESULT_CODE_PHONE_CHECK) {
            mPresent.finishActivity()
        }
        mPresent.iStartParserResult(requestCode,resultCode,data)
    }
}
