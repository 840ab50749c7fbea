/*
 * Screen where the user picks how to give real-name details: by face, by bank card, or by binding.
 * Tapping a tip view checks its radio button. The Next button first makes sure the cached
 * certificate type values exist and fetches them if needed. goToNext then opens the child screen
 * for the checked radio, passing this screen's extras and request code 1. The isUpdate extra hides
 * options, and for face and bank card it requires the user's certificate type to be on that
 * method's supported list. When a child reports completion, this screen closes with result 255.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.certselect

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

import cn.com.talvonia.servyouzhuhai.activity.certification.cardcert.imps.CardCertActivity
import cn.com.talvonia.servyouzhuhai.activity.certification.certbind.CertBindActivity
import cn.com.talvonia.servyouzhuhai.activity.certification.datevalidity.imps.DateValidityActivity
import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.imps.PeopleDetailActivity
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue
import cn.com.talvonia.servyouzhuhai.comon.tools.CertificateUtil
import cn.com.talvonia.servyouzhuhai.comon.tools.ListUtil
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil
import cn.com.talvonia.servyouzhuhai.comon.tools.StatisticsUtil
import cn.com.talvonia.servyouzhuhai.comon.tools.UserUtil
import cn.com.talvonia.servyouzhuhai.comon.tools.requestCertInfo

import com.app.baseframework.base.plugin.ActivityFinder
import com.app.baseframework.util.StringUtil
import com.app.baseframework.util.activityswitch.AcFinishBean
import com.app.baseframework.util.activityswitch.AcSwitchBean
import com.example.servyouappzhuhai.R
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

/**
 * 实名导入方式选择页面
 */
@ActivityFinder(R.layout.activity_cert_select)
class CertSelectActivity : TaxBaseActivity() {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Tracing starts before super.onCreate and ends after initView, so the traced span covers base
     * setup, title setup and view wiring.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        onShowCenterTitle(R.string.title_cert_select)
        onShowTitleButton(cn.com.talvonia.dynamiclayout.R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE")
        StatisticsUtil.onEvent(this, "gd_smrzConfirm")
        initView()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun initView() {
        // Defaults to false when there is no intent or no extras; the Next listener passes this
        // same value to goToNext later.
        var isUpdate = false
        if (intent != null && intent.extras != null) {
            isUpdate = intent.extras!!.getBoolean("isUpdate", false)
        }
        // In update mode the bind option and its tip are hidden, which matches goToNext opening
        // nothing for bind when isUpdate is true. In update mode, users flagged isSdyh by the
        // gray-level config also lose the bank card option.
        if (isUpdate) {
            findViewById<View>(R.id.cert_bind_radio).visibility = View.GONE
            findViewById<View>(R.id.cert_bind_tip).visibility = View.GONE
            if (LocalStorageUtil.getGrayLevelUserConfig().isSdyh()) {
                findViewById<View>(R.id.name_radio).visibility = View.GONE
                findViewById<View>(R.id.cert_name_tip).visibility = View.GONE
            }

        }

        // Passing this sends tip taps to the onClick override below.
        findViewById<View>(R.id.cert_face_tip).setOnClickListener(this)
        findViewById<View>(R.id.cert_name_tip).setOnClickListener(this)
        findViewById<View>(R.id.cert_bind_tip).setOnClickListener(this)
        // The choice is not tracked as it changes; goToNext reads each radio's isChecked state
        // when Next is tapped.
        findViewById<RadioGroup>(R.id.cert_radioGroup).setOnCheckedChangeListener { _, _ -> }
        /*进入下一步*/
        findViewById<View>(R.id.btn_next).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                NBSActionInstrumentation.onClickEventEnter(v, this)
                // If any of the face, bank card or bind cached type strings is empty, certificate
                // info is requested first and goToNext runs in the callback. For example, if face
                // and bind are cached but the bank card value is empty, the request still runs
                // before moving on.
                if (TextUtils.isEmpty(LocalStorageUtil.getCertTypeOfFace()) || TextUtils.isEmpty(LocalStorageUtil.getCertTypeOfUnioncard()) || TextUtils.isEmpty(LocalStorageUtil.getCertTypeOfBind())) {
                    /*缓存中没有该信息 需要请求接口*/
                    requestCertInfo {
                        goToNext(isUpdate)
                    }
                } else {
                    goToNext(isUpdate)
                }
                NBSActionInstrumentation.onClickEventExit()
            }
        })
    }

    /**
     * Tapping a tip's text checks its radio, so the tip acts as part of the option; super.onClick
     * runs first for whatever the base class handles.
     */
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        super.onClick(v)
        when (v.id) {
            R.id.cert_face_tip -> {
                val faceRadio = findViewById<RadioButton>(R.id.face_cert_radio)
                if (!faceRadio.isChecked) {
                    faceRadio.isChecked = true
                }
            }
            R.id.cert_name_tip -> {
                val nameRadio = findViewById<RadioButton>(R.id.name_radio)
                if (!nameRadio.isChecked) {
                    nameRadio.isChecked = true
                }
            }
            R.id.cert_bind_tip -> {
                val bindRadio = findViewById<RadioButton>(R.id.cert_bind_radio)
                if (!bindRadio.isChecked) {
                    bindRadio.isChecked = true
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Radios are checked in the order face, bank card, bind, and the first checked one decides; if
     * none is checked, nothing happens. Every opened screen gets this screen's extras (or null)
     * and request code 1, which onActivityResult relies on.
     */
    internal fun goToNext(isUpdate: Boolean) {
        val faceRadio = findViewById<RadioButton>(R.id.face_cert_radio)
        val bindRadio = findViewById<RadioButton>(R.id.cert_bind_radio)
        val nameRadio = findViewById<RadioButton>(R.id.name_radio)
        if (faceRadio.isChecked) {
            if (isUpdate) {
                val facelist = CertificateUtil.getCertificateTypeListOfFace()
                // The loop has no break, so it scans the whole list, and a null or empty list
                // leaves the flag false. For example, with list codes A and B, a getZJLXdm() of B
                // sets the flag and DateValidityActivity opens, while C shows the dialog.
                var isFaceType = false/*校验是否是人脸识别的支持的证件类型*/
                if (ListUtil.isNotEmpty(facelist)) {
                    for (dataMapping in facelist!!) {
                        if (StringUtil.equals(dataMapping.mappingCode, UserUtil.getZJLXdm())) {
                            isFaceType = true
                        }
                    }
                }
                if (isFaceType) {
                    openActivity(AcSwitchBean.obtain().addActivity(DateValidityActivity::class.java).addBundle(if (intent != null && intent.extras != null) intent.extras else null).addRequestCode(1))
                } else {
                    iShowDialog("非居民证件类型请前往大厅更新实名信息！")
                }
            } else {
                // A new face certification goes to PeopleDetailActivity with no type check; an
                // update goes to DateValidityActivity instead.
                openActivity(AcSwitchBean.obtain().addActivity(PeopleDetailActivity::class.java).addBundle(if (intent != null && intent.extras != null) intent.extras else null).addRequestCode(1))
            }
        } else if (nameRadio.isChecked) {
            if (isUpdate) {
                val unionList = CertificateUtil.getCertificateTypeListOfUnioncard()
                // Same membership test as for face, but against the bank card supported list.
                var isUnionCardType = false/*校验是否是银行卡识别的支持的证件类型*/
                if (ListUtil.isNotEmpty(unionList)) {
                    for (dataMapping in unionList!!) {
                        if (StringUtil.equals(dataMapping.mappingCode, UserUtil.getZJLXdm())) {
                            isUnionCardType = true
                        }
                    }
                }
                if (isUnionCardType) {
                    openActivity(AcSwitchBean.obtain().addActivity(CardCertActivity::class.java).addBundle(if (intent != null && intent.extras != null) intent.extras else null).addRequestCode(1))
                } else {
                    iShowDialog("已实名绑定的证件类型不支持实名更新，请前往大厅更新实名信息！")
                }
            } else {
                // A new bank card certification skips the type check.
                openActivity(AcSwitchBean.obtain().addActivity(CardCertActivity::class.java).addBundle(if (intent != null && intent.extras != null) intent.extras else null).addRequestCode(1))
            }
        } else if (bindRadio.isChecked) {
            /*既然实名更新，就从银行卡验证进来*/
            if (!isUpdate) {
                // Binding opens only for a new certification; in update mode this branch does
                // nothing, and initView also hides the option.
                openActivity(AcSwitchBean.obtain().addActivity(CertBindActivity::class.java).addBundle(if (intent != null && intent.extras != null) intent.extras else null).addRequestCode(1))
            }
        }
    }

    /**
     * 处理返回
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 255 from a child started with request code 1 means the flow is done. Pass 255 on so the
        // caller closes too. ACTIVITY_RESULT_CODE_SMS_CONFIRM closes the same way whatever the request code.
        if (requestCode == 1
                && resultCode == 255) {
            finishActivity(AcFinishBean.obtain().addResultCode(255))
        } else if(resultCode ==ConstantValue.ACTIVITY_RESULT_CODE_SMS_CONFIRM){
            finishActivity(AcFinishBean.obtain().addResultCode(255))
        }
    }

    /**
     * Each lifecycle override reports to the tracing agent around the base call, with begin hooks
     * before super and end hooks after it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        // onStart and onStop also tell the application state monitor that this activity started or
        // stopped, before the base call runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }
}
