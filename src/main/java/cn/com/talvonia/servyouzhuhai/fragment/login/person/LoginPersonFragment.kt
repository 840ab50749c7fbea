/*
 * Lets a person choose one of three login methods and shows the matching child fragment for it.
 * After the view exists, initView fills certificateTypeList with USER, PHONE and IDENTITY entries,
 * selects the first one, sets the label and shows its child. Tapping the type row opens a
 * PickerWindow with this fragment as the callback, and setSelectedData repeats the same
 * label-and-swap steps for the picked entry.
 */
package cn.com.talvonia.servyouzhuhai.fragment.login.person

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseFragment
import cn.com.talvonia.servyouzhuhai.comon.view.pickview.IDataMapping
import cn.com.talvonia.servyouzhuhai.comon.view.pickview.ISelectedCallBack
import cn.com.talvonia.servyouzhuhai.comon.view.pickview.PickerTag
import cn.com.talvonia.servyouzhuhai.comon.view.pickview.PickerWindow
import cn.com.talvonia.servyouzhuhai.comon.view.tabwidget.bean.TabItemBean
import cn.com.talvonia.servyouzhuhai.fragment.login.person.child.LoginIdentityFragment
import cn.com.talvonia.servyouzhuhai.fragment.login.person.child.LoginPhoneFragment
import cn.com.talvonia.servyouzhuhai.fragment.login.person.child.LoginUserFragment

import com.example.servyouappzhuhai.R

class LoginPersonFragment : TaxBaseFragment(), ISelectedCallBack {

    var rootView: View? = null
    /**
     * The current choice. If setSelectedData receives null, it stores null and leaves the label
     * and child unchanged.
     */
    private var selectedCertificate: IDataMapping? = null

    var username: String = ""
    var password: String = ""

    private val cacheTgc = ""

    private var tabList: MutableList<TabItemBean> = java.util.ArrayList()
    private var childFragmentList: MutableList<Fragment> = java.util.ArrayList()


    /**
     * One instance each for this fragment's lifetime, so replace re-attaches the same object and
     * initUserEdit always reaches this username child.
     */
    private val loginUserFragment = LoginUserFragment()
    private val loginPhoneFragment = LoginPhoneFragment()
    private val loginIdentityFragment = LoginIdentityFragment()

    private val certificateTypeList = java.util.ArrayList<IDataMapping>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(
            inflater,
            container,
            savedInstanceState,
            R.layout.fragment_login_person
        )
    }

    override fun betweenCreateView(rootView: View) {
        super.betweenCreateView(rootView)
        this.rootView = rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView calls requireView, so it has to run here, once the view exists, rather than in
        // onCreateView.
        initView()
    }

    private fun initView() {
        requireView().apply {
            findViewById<RelativeLayout>(R.id.layout_login_identity_type).setOnClickListener(this@LoginPersonFragment)
        }
        // Clearing first keeps exactly three entries when the view is recreated and initView runs
        // again, instead of piling up duplicates.
        certificateTypeList.clear()
        certificateTypeList.add(
            LoginPersonTypeBean(
            "USER",
            "用户名登录"
        )
        )
        certificateTypeList.add(
            LoginPersonTypeBean(
                "PHONE",
                "手机号码登录"
            )
        )
        certificateTypeList.add(
            LoginPersonTypeBean(
                "IDENTITY",
                "身份证件登录"
            )
        )

        // Index 0 is the USER entry, so each view creation starts on the username child.
        selectedCertificate = certificateTypeList[0]
        selectedCertificate?.apply {
            requireView().findViewById<TextView>(R.id.tv_login_id_type_value).text = mappingInfo
            showChild(mappingCode)
        }
    }

    private fun showChild(type: String) {
        // Each branch replaces whatever occupies fl_login_person_container. An unmatched code
        // falls through and keeps the current child. commitAllowingStateLoss lets the swap proceed
        // even after state has been saved.
        when (type) {
            "USER" -> {
                childFragmentManager.beginTransaction().apply {
                    replace(R.id.fl_login_person_container, loginUserFragment)
                }.commitAllowingStateLoss()
            }
            "PHONE" -> {
                childFragmentManager.beginTransaction().apply {
                    replace(R.id.fl_login_person_container, loginPhoneFragment)
                }.commitAllowingStateLoss()
            }
            "IDENTITY" -> {
                childFragmentManager.beginTransaction().apply {
                    replace(R.id.fl_login_person_container, loginIdentityFragment)
                }.commitAllowingStateLoss()
            }
        }
    }

    fun initUserEdit(username: String?, password: String?) {
        // Forwards to the username child whichever method is currently selected.
        loginUserFragment.initUserEdit(username, password)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.layout_login_identity_type -> {
                // Passing this fragment as the callback routes the picked entry back into
                // setSelectedData.
                PickerWindow(PickerTag.CERTIFICATE_TYPE, certificateTypeList, activity, this).onShow()
            }
        }
    }

    override fun setSelectedData(tag: String?, selectedData: IDataMapping?) {
        // Picking PHONE, for example, sets the label to that entry's mappingInfo and swaps in
        // loginPhoneFragment. The tag argument is not read.
        selectedCertificate = selectedData
        selectedCertificate?.apply {
            requireView().findViewById<TextView>(R.id.tv_login_id_type_value).text = mappingInfo
            showChild(mappingCode)
        }
    }
}
