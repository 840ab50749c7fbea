/*
 * Lets the user pick one company from a searchable list, or no company when the company/person
 * switch allows it, and hands the choice to the controller. onCreate wires the views first and
 * then has the controller parse the intent extras. The controller calls back through onInitSelect,
 * onInitForceSelect or onRefreshCompanyList to fill the adapter. selectPos and isCompany are
 * shared by the search watcher, the row click handler and the enter button. Together they track
 * which adapter index is checked and whether entering should pass that bean or null.
 */
package cn.com.talvonia.servyouzhuhai.activity.selectidentity.imps

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.talvonia.servyouzhuhai.activity.selectidentity.adapter.SelectCompanyAdapter
import cn.com.talvonia.servyouzhuhai.activity.selectidentity.define.ICtrlSelectIdentity
import cn.com.talvonia.servyouzhuhai.activity.selectidentity.define.IViewSelectIdentity
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue
import cn.com.talvonia.servyouzhuhai.comon.dialog.interceptor.DialogInterceptorUserInfoFill
import cn.com.talvonia.servyouzhuhai.comon.user.bean.IRole
import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxCompanyBean
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog

import com.app.baseframework.base.plugin.ActivityFinder
import com.app.baseframework.util.StringUtil
import com.cn.talvonia.taxtemplatebase.view.EditTextWithDelete
import com.example.servyouappzhuhai.R

import java.util.LinkedList

@ActivityFinder(R.layout.activity_select_identity_new)
class NewSelectIdentityActivity : TaxBaseActivity(), IViewSelectIdentity {
    private val mCtrl: ICtrlSelectIdentity by lazy {
        CtrlSelectIdentityImp(this)
    }

    /**
     * Set only when the activity starts without extras. It controls whether back navigation is
     * allowed.
     */
    private var isInitSelect = false

    private val list = LinkedList<TaxCompanyBean>()

    /**
     * Index into the adapter's current, possibly filtered, data, not into list. It is -1 when
     * nothing is selected.
     */
    private var selectPos = -1

    private val adapter by lazy {
        SelectCompanyAdapter(list)
    }

    /**
     * Mirrors the checked state of the last tapped row. It decides whether the enter button
     * submits that bean or follows the person/tip path.
     */
    private var isCompany = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTitle()
        initView()
        // Runs after initView, so the adapter is already attached when the controller's callbacks
        // fill it.
        mCtrl.iStartParserBundle(intent.extras)
    }

    private fun initTitle() {
        onShowCenterTitle(R.string.title_select_identity)
    }

    private fun initView() {
        findViewById<EditTextWithDelete>(R.id.et_search).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable) {
                adapter.screenData(s.toString())
                // Filtering changes positions, so the selection is found again from the beans'
                // isChecked flags. It becomes -1 if the checked bean was filtered out.
                selectPos = adapter.data.indexOfFirst { it?.isChecked == true }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

        })

        adapter.setOnItemClickListener { adapter, view, i ->
            val item = adapter.getItem(i) as TaxCompanyBean?
            item?.run {
                // A bean without gszdjxh cannot be selected. It only shows a tip and leaves the
                // selection unchanged.
                if (StringUtil.isEmpty(gszdjxh)) {
                    TalvoniaAlertDialog(
                        this@NewSelectIdentityActivity,
                        TalvoniaAlertDialog.TIP
                    )
                        .setContent("您好！当前纳税人暂不能使用此APP办理增值税、发票相关业务，如需办理其他税（费）业务，请登录广东省电子税务局网页或广东税务微信公众号进行办理。")
                        .show()
                    return@setOnItemClickListener
                }
                // A bean whose sxqybz equals "B" is also refused before any selection state
                // changes.
                if (StringUtil.equals(sxqybz, "B")) {
                    TalvoniaAlertDialog(
                        this@NewSelectIdentityActivity,
                        TalvoniaAlertDialog.TIP
                    )
                        .setContent("您好！您选择的企业是纯社保单位，请通过其他渠道进入办理！谢谢！")
                        .show()
                    return@setOnItemClickListener
                }
                // Keeps a single selection by unchecking the previously selected row when a
                // different row is tapped.
                if (selectPos != -1 && selectPos != i) {
                    val oldItem = adapter.getItem(selectPos) as TaxCompanyBean?
                    oldItem?.run {
                        oldItem.isChecked = false
                    }
                }

                selectPos = i

                // Tapping the checked row again unchecks it. selectPos still keeps i, but
                // isCompany becomes false below.
                isChecked = !isChecked

                adapter.notifyDataSetChanged()

                // When the switch flag is on, the button label follows the selection: company
                // entry when a row is checked, person entry when none is.
                if (isChecked) {
                    isCompany = true

                    if (ConstantValue.IS_COMPANY_PERSON_CAN_SWITCH){
                        findViewById<Button>(R.id.btn_select_company).text = "企业进入"
                    }
                } else {
                    isCompany = false

                    if (ConstantValue.IS_COMPANY_PERSON_CAN_SWITCH) {

                        findViewById<Button>(R.id.btn_select_company).text = "个人进入"
                    }
                }


            }

        }
        findViewById<RecyclerView>(R.id.identity_recycler).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.identity_recycler).adapter = adapter

        //企业进入无论什么情况仅要求显示企业进入
        if (!ConstantValue.IS_COMPANY_PERSON_CAN_SWITCH){
            // With the switch off, the label is fixed to company entry, and the click handler
            // below shows a tip instead of allowing person entry.
            findViewById<Button>(R.id.btn_select_company).text = "企业进入"
        }



        findViewById<Button>(R.id.btn_select_company).setOnClickListener {
            // Company path: asks for confirmation by putting companyName into the "{0}"
            // placeholder. It then passes the selected bean to the controller, and a bean with an
            // empty name shows no dialog.
            if (isCompany) {
                val item = adapter.getItem(selectPos)
                item?.run {
                    if (StringUtil.isNotEmpty(companyName)) {
                        TalvoniaAlertDialog(
                            this@NewSelectIdentityActivity,
                            TalvoniaAlertDialog.CONFIRM
                        )
                            .setContent(
                                resources.getString(R.string.confirm_to_select)
                                    .replace("{0}", companyName)
                            )
                            .setOnTalvoniaDialogClickListener {
                                mCtrl.requestSelectCompany(this)
                            }
                            .show()
                    }
                }
            } else {
                //如果企业和个人切换开关为开
                if (ConstantValue.IS_COMPANY_PERSON_CAN_SWITCH) {
                    //企业进入null表示个人登陆
                    mCtrl.requestSelectCompany(null)
                } else {
                    TalvoniaAlertDialog(
                        this@NewSelectIdentityActivity,
                        TalvoniaAlertDialog.TIP
                    )
                        .setContent("请选择企业")
                        .show()
                }
            }


        }

    }

    /**
     * Only sets the empty view when the list is null or empty. A non-empty list leaves the adapter
     * untouched.
     */
    private fun checkCompanys(companys: MutableList<TaxCompanyBean>?) {
        if (companys == null || companys.size == 0) {
            // 显示空页面
            adapter.setEmptyView(
                R.layout.activity_select_identity_empty,
                findViewById<RecyclerView>(R.id.identity_recycler)
            )
        }
    }

    /**
     * Sets the same list as both the filter source and the shown data, so a later search starts
     * from the full list.
     */
    override fun onInitForceSelect(companys: MutableList<TaxCompanyBean>?, mRole: IRole?) {
        companys?.run {
            adapter.setAllList(companys)
            adapter.setNewData(companys)
            // 检查
            checkCompanys(companys)
        }
    }

    override fun onInitSelect(companys: MutableList<TaxCompanyBean>?) {
        // With no extras this is the entry-point screen. It enables back navigation and adds a
        // left close button.
        if (intent?.extras == null) {
            isInitSelect = true
            onShowTitleButton(
                cn.com.talvonia.dynamiclayout.R.drawable.ic_bar_return,
                TitleDirect.LEFT,
                TitleType.IMG,
                "MENU_CLOSE"
            )
        }
        companys?.run {
            adapter.setAllList(companys)
            adapter.setNewData(companys)
            // 检查
            checkCompanys(companys)
        }
    }

    override fun onRefreshCompanyList(companys: MutableList<TaxCompanyBean>?) {
        companys?.run {
            // 检查
            checkCompanys(companys)
            adapter.setAllList(companys)
            adapter.setNewData(companys)
            // After a refresh the old index and company flag no longer apply, so both are reset to
            // "nothing selected".
            selectPos = -1
            isCompany = false

        }
    }

    override fun showFailureDialog(error: String?) {
        // Skips the dialog while the activity is finishing, so that nothing is shown on a closing
        // window.
        if (!isFinishing) {
            TalvoniaAlertDialog(this, TalvoniaAlertDialog.ERROR)
                .setContent(error)
                .show()
        }
    }

    override fun showUserInfoFillDialog() {
        DialogInterceptorUserInfoFill(this).onShowDialog()
    }

    override fun onSetMenuAuthorizeEnabled(enable: Boolean) {

    }

    override fun onBackPressed() {
        // Back is ignored unless isInitSelect was set in onInitSelect, so a user reached through
        // extras cannot leave by pressing back.
        if (isInitSelect) {
            super.onBackPressed()
        }
    }

}
