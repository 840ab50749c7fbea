/*
 * Collects a person's name, certificate type and number, validity dates, birth date and sex for
 * real-name certification, then hands them to the presenter mPresent for checking and the next
 * step. The mobile number and SMS code values come from the intent or saved state and are later
 * sent with the face registration request through CredibleAuthSDK. The isOpenKxrz flag picks the
 * path: when true, permissions are requested before requestNext and a successful agreement leads
 * to the SDK registration; otherwise the presenter's own flow runs. The presenter calls back
 * through IViewPeopleDetail methods such as getViewData, showAgreementDialog, startCert and
 * showGoSDKDialog, and selectedCertificate is the shared state that decides which rows show and
 * which codes are sent.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.imps;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.bean.KXRZPeopleDetailBean;
import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.define.ICtrlPeopleDetail;
import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.define.IViewPeopleDetail;
import cn.com.talvonia.servyouzhuhai.activity.register.imps.RegisterActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType;
import cn.com.talvonia.servyouzhuhai.comon.manager.TimeManager;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.KXSDKConfig;
import cn.com.talvonia.servyouzhuhai.comon.tools.AgreementUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.CertificateUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.DateConvertUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.KXUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.ListUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.UserUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.filter.imps.CountryFilter;
import cn.com.talvonia.servyouzhuhai.comon.tools.filter.imps.IDCardFilter;
import cn.com.talvonia.servyouzhuhai.comon.tools.meditor.CertNumberMeditor;
import cn.com.talvonia.servyouzhuhai.comon.view.DateSelectDialog;
import cn.com.talvonia.servyouzhuhai.comon.view.MenuItemView;
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog;
import cn.com.talvonia.servyouzhuhai.comon.view.pickview.IDataMapping;
import cn.com.talvonia.servyouzhuhai.comon.view.pickview.ISelectedCallBack;
import cn.com.talvonia.servyouzhuhai.comon.view.pickview.PickerBean;
import cn.com.talvonia.servyouzhuhai.comon.view.pickview.PickerWindow;

import com.meltavan.yyyfb.depend.sdk.core.CredibleAuthSDK;
import com.meltavan.yyyfb.depend.sdk.core.DependResult;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.RegisterParam;
import com.meltavan.yyyfb.depend.sdk.entity.resultentity.RegisterResult;
import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.SoftInputUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.app.baseframework.web.WebNewActivity;
import com.example.servyouappzhuhai.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.talvonia.permission.SmgPermission;
import com.talvonia.permission.callback.GrantedCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * initView dereferences the annotated view fields right after super.onCreate, so it relies on the
 * base class having bound the layout and filled every ViewFinder field by then.
 */
@ActivityFinder(R.layout.activity_cert_peopledetail)
public class PeopleDetailActivity extends TaxBaseActivity implements IViewPeopleDetail, DateSelectDialog.IDateSetListener, ISelectedCallBack,
        MenuItemView.OnCheckButtonChangedListener
{
    /**
     * These keys serve both as intent extra names and as saved-state keys, so onCreate and
     * onSaveInstanceState must keep using the same three.
     */
    public static final String KEY_MOBILE = "key_mobile";
    public static final String KEY_SMSCODE = "key_smscode";
    public static final String KEY_SMSCODE_ID = "key_smscode_id";

    /**
     * Every view marked value2 = true has a matching case in onClick; the sex row has no such flag
     * and gets its click listener from setSexView instead, depending on the certificate type.
     */
    @ViewFinder(value = R.id.activity_peopledetail_btn_next, value2 = true)
    Button btn_peopledetail_next;
    @ViewFinder(R.id.cb_cert_peopledetail_confirm)
    CheckBox cb_cert_peopledetail_confirm;
    @ViewFinder(value = R.id.tv_cert_peopledetail_principle, value2 = true)
    TextView tv_cert_peopledetail_principle;

    @ViewFinder(value = R.id.div_people_zj_date_star, value2 = true)
    View divPeopleZjDateStar;

    @ViewFinder(value = R.id.activity_peopledetail_div_born, value2 = true)
    ViewGroup div_people_born;
    @ViewFinder(value = R.id.activity_peopledetail_div_expire, value2 = true)
    ViewGroup div_people_expire;
    @ViewFinder(value = R.id.activity_peopledetail_div_id_type, value2 = true)
    ViewGroup div_people_id_type;
    /**
     * Long-term validity switch; onCheckedChanged reacts to it by locking or unlocking the expiry
     * row.
     */
    @ViewFinder(R.id.activity_peopledetail_div_longexpire)
    MenuItemView div_people_longexpire;
    @ViewFinder(R.id.activity_peopledetail_div_sex)
    ViewGroup div_people_sex;

    @ViewFinder(R.id.et_peopledetail_id)
    EditText et_peopledetail_id;
    @ViewFinder(R.id.et_peopledetail_name)
    EditText et_peopledetail_name;

    @ViewFinder(R.id.activity_peopledetail_iv_sex_arraw)
    ImageView iv_peopledetail_sex_arraw;

    private String mobile;
    private String smsCode;
    private String smsCodeId;
    /**
     * Set to true once the face agreement dialog has been shown; requestKXFlushFace and
     * certWithCTID then skip their extra confirmation dialog.
     */
    private boolean appearFaceAgreement = false;
    @ViewFinder(R.id.tv_people_detail_country)
    TextView tvPeopleDetailCountry;

    @ViewFinder(R.id.activity_peopledetail_tv_born_value)
    TextView tv_peopledetail_born_value;
    @ViewFinder(R.id.activity_peopledetail_tv_expire_value)
    TextView tv_peopledetail_expire_value;
    @ViewFinder(R.id.tv_people_zj_date_star_value)
    TextView tv_peopledetail_zj_date_star_value;
    @ViewFinder(R.id.activity_peopledetail_tv_id_type_value)
    TextView tv_peopledetail_id_type_value;
    @ViewFinder(R.id.activity_peopledetail_tv_sex_value)
    TextView tv_peopledetail_sex_value;
    /**
     * mLastSelectExpire lets onCheckedChanged restore the picked expiry after the long-term switch
     * is turned off; mLastSelectSex restores a manually picked sex when a non-identity certificate
     * is chosen again.
     */
    private String mLastSelectExpire = "";
    private String mLastSelectSex = "";
    /**
     * Created lazily in showGoSDKDialog and reused for later calls, then dismissed in onDestroy.
     */
    private TalvoniaAlertDialog goSDKDialog;
    private CountryFilter countryFilter;

    /**
     * Tags given to each DateSelectDialog and compared in iDateSet, which is how one callback
     * knows which text view receives the picked date.
     */
    private String DATA_SELECT_TAG_START = "start";
    private String DATA_SELECT_TAG_EXPIRE = "expire";
    private String DATA_SELECT_TAG_BORN = "born";

    /**
     * Chooses between the SDK registration path (true) and the presenter path (false) in onClick
     * and in the agreement success callback.
     */
    private boolean isOpenKxrz = false;

    private TextWatcher noSpaceTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // Removes line feed, carriage return and space characters (codes 10, 13 and 32), so
            // typing "a b" leaves "ab"; the same watcher is attached to both the name and the ID
            // field.
            for (int i = 0; i < s.length(); i++)
            {
                if (s.charAt(i) == 10 || s.charAt(i) == 13 || s.charAt(i) == 32)
                {
                    s.delete(i, i + 1);
                }
                // For an identity card the sex is derived from the number, so it is refreshed on
                // every edit, including edits to the name field.
                if (CertificateUtil.isIdentityCard(selectedCertificate)) {
                    tv_peopledetail_sex_value.setText(StringUtil.nullToBlank(UserUtil
                            .getSexNameByCardNo(et_peopledetail_id.getText().toString())));
                }
            }
        }
    };

    /**
     * Stays null when the face certificate list has no identity card entry; initView and the
     * next-button case check for that before using it.
     */
    private IDataMapping selectedCertificate;
    private List<IDataMapping> certificateTypeList;
    private List<IDataMapping> sexList;
    {
        certificateTypeList = CertificateUtil.getCertificateTypeListOfFace();
        if (ListUtil.isNotEmpty(certificateTypeList)) {
            for (IDataMapping data : certificateTypeList) {
                //默认为身份证
                if (StringUtil.equals(data.getMappingCode(), CertificateUtil.IDENTITY_CARD)) {
                    // There is no break, so if several entries carried the identity card code, the
                    // last one would be the default.
                    selectedCertificate = data;
                }
            }
        }
        // Two fixed choices; the picked entry's mapping info becomes the sex text, which
        // KXFlushFace later turns into "0" or "1".
        sexList = new ArrayList<>();
        sexList.add(new PickerBean("男"));
        sexList.add(new PickerBean("女"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the intent, so the mobile and SMS values survive the
        // activity being recreated.
        if (savedInstanceState != null) {
            mobile = savedInstanceState.getString(KEY_MOBILE);
            smsCode = savedInstanceState.getString(KEY_SMSCODE);
            smsCodeId = savedInstanceState.getString(KEY_SMSCODE_ID);
        } else {
            Intent intent = getIntent();
            mobile = intent.getStringExtra(KEY_MOBILE);
            smsCode = intent.getStringExtra(KEY_SMSCODE);
            smsCodeId = intent.getStringExtra(KEY_SMSCODE_ID);
        }
        initView();

        // Records the moment this screen opened in the shared TimeManager.
        TimeManager.getInstance().setOpenPeopleDetail(System.currentTimeMillis());
        Map<String, String> map = new HashMap<>();
        map.put("bzbs", "N");
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Must store the same keys that onCreate reads back.
        outState.putString(KEY_MOBILE, mobile);
        outState.putString(KEY_SMSCODE, smsCode);
        outState.putString(KEY_SMSCODE_ID, smsCodeId);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // The flag is cleared before asking the presenter, so a later resume does not request the
        // result a second time.
        if (waitForResult) {
            waitForResult = false;
            mPresent.requestZhimaResult();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * The presenter is built with this activity as its view and calls back into the
     * IViewPeopleDetail methods below.
     */
    private ICtrlPeopleDetail mPresent = new CtrlPeopleDetailImp(this);

    private void initView() {
        onShowCenterTitle(R.string.title_people_detail);
        onShowTitleButton(cn.com.talvonia.dynamiclayout.R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE");
        div_people_longexpire.setCheckedChangedListener(this);
        CertNumberMeditor editor = new CertNumberMeditor();
        countryFilter = new CountryFilter(tvPeopleDetailCountry);
        // The ID field is bound to two filters: one that is given the sex and birth views and one
        // that is given the country view; countryFilter is kept because setCertRelationOfView
        // updates its certificate type and the submit paths read its country code.
        editor.bind(et_peopledetail_id, new IDCardFilter(tv_peopledetail_sex_value, tv_peopledetail_born_value), countryFilter);
        et_peopledetail_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    // The name is trimmed when the field loses focus, so the value shown matches
                    // what getViewData(DATA_NAME) returns.
                    PeopleDetailActivity.this.et_peopledetail_name.setText(PeopleDetailActivity.this.et_peopledetail_name.getText().toString().trim());
                }
            }
        });
        et_peopledetail_name.addTextChangedListener(noSpaceTextWatcher);
        et_peopledetail_id.addTextChangedListener(noSpaceTextWatcher);
        // Sets up the rows for the default certificate; without a default the type text stays
        // empty until the user picks one.
        if (selectedCertificate != null) {
            et_peopledetail_id.setText("");
            tv_peopledetail_id_type_value.setText(selectedCertificate.getMappingInfo());
            setCertRelationOfView();
        }
    }

    /**
     * Updates the country filter and shows the birth row only for certificate codes that isGAT
     * accepts; isVerifyBirthDay uses the same test, so the birth date is checked only when its row
     * is visible.
     */
    private void setCertRelationOfView() {
        countryFilter.setCertTypeCode(selectedCertificate.getMappingCode());
        if (CertificateUtil.isGAT(selectedCertificate.getMappingCode())) {
            tv_peopledetail_born_value.setEnabled(true);
            div_people_born.setVisibility(View.VISIBLE);
        } else {
            tv_peopledetail_born_value.setEnabled(false);
            div_people_born.setVisibility(View.GONE);
        }
        setSexView();
    }

    /**
     * For an identity card, sex is read-only: the click listener is removed, the arrow is hidden
     * and the text comes from the card number. Other types get the picker back along with the last
     * manual choice.
     */
    private void setSexView() {
        if (CertificateUtil.isIdentityCard(selectedCertificate)) {
            div_people_sex.setOnClickListener(null);
            tv_peopledetail_sex_value.setText(StringUtil.nullToBlank(UserUtil
                    .getSexNameByCardNo(et_peopledetail_id.getText().toString())));
            iv_peopledetail_sex_arraw.setVisibility(View.INVISIBLE);
        }else {
            div_people_sex.setOnClickListener(this);
            tv_peopledetail_sex_value.setText(mLastSelectSex);
            iv_peopledetail_sex_arraw.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The soft keyboard is hidden before any case runs; every early return also calls
        // onClickEventExit, so the instrumentation enter and exit calls stay paired.
        super.onClick(v);
        SoftInputUtil.hideSoftInput(v);
        switch (v.getId()) {
            case R.id.activity_peopledetail_btn_next:
                if (selectedCertificate == null) {
                    iShowDialog(getString(R.string.no_select_cert_hint));
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The presenter validates the fields and the confirm checkbox; on false nothing
                // else happens here.
                if (!mPresent.checkInputContent(isOpenKxrz, selectedCertificate.getMappingCode(), getViewData(DATA_NAME)
                        , getViewData(DATA_ID), getViewData(DATA_START_DATE), getViewData(DATA_EXPIRE)
                        , getViewData(DATA_BIRTH), getViewData(DATA_SEX), cb_cert_peopledetail_confirm.isChecked())) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (isOpenKxrz) {
                    // On this path requestNext runs only from the granted callback, so if the
                    // location and phone state permissions are refused, the flow stops here.
                    SmgPermission.with(this).runTime()
                            .needRequestPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE)
                            .onGranted(new GrantedCallBack() {
                                @Override
                                public void granted() {
                                    requestNext();
                                }
                            }).request();
                } else {
                    requestNext();
                }
                break;
            case R.id.activity_peopledetail_div_expire:
                // An empty expiry opens the dialog through showLimitNow(1). Otherwise the
                // "year-month-day" text is parsed and the month is reduced by one for the
                // zero-based DatePicker, so "2030-05-17" becomes showInited(2030, 4, 17). Any
                // parse error falls back to showLimitNow(1).
                DateSelectDialog expireDialog = new DateSelectDialog(this, this, true, DATA_SELECT_TAG_EXPIRE);
                String expireText = tv_peopledetail_expire_value.getText().toString();
                if (TextUtils.isEmpty(expireText)) {
                    expireDialog.showLimitNow(1);
                } else {
                    try {
                        String[] splitList = expireText.trim().split("-");
                        expireDialog.showInited(Integer.parseInt(splitList[0]), Integer.parseInt(splitList[1]) - 1, Integer.parseInt(splitList[2]));
                    } catch (Exception e) {
                        expireDialog.showLimitNow(1);
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.activity_peopledetail_div_born:
                DateSelectDialog bornDialog = new DateSelectDialog(this, this, true, DATA_SELECT_TAG_BORN);
                String bornText = tv_peopledetail_born_value.getText().toString();

                if (TextUtils.isEmpty(bornText)) {
                    // The birth date dialog uses the plain show() with no limit when nothing is
                    // entered yet or the text cannot be parsed.
                    bornDialog.show();
                } else {
                    try {
                        String[] splitList = bornText.trim().split("-");
                        bornDialog.showInited(Integer.parseInt(splitList[0]), Integer.parseInt(splitList[1]) - 1, Integer.parseInt(splitList[2]));

                    } catch (Exception e) {
                        bornDialog.show();
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.div_people_zj_date_star:
                DateSelectDialog expireDialogStart = new DateSelectDialog(this, this, true, DATA_SELECT_TAG_START);
                String expireTextStart = tv_peopledetail_zj_date_star_value.getText().toString();
                if (TextUtils.isEmpty(expireTextStart)) {
                    // The start date uses the same parse rule as the expiry, with
                    // showLimitNowOfYear(50) when the text is empty or cannot be parsed.
                    expireDialogStart.showLimitNowOfYear(50);
                } else {
                    try {
                        String[] splitList = expireTextStart.trim().split("-");
                        expireDialogStart.showInited(Integer.parseInt(splitList[0]), Integer.parseInt(splitList[1]) - 1, Integer.parseInt(splitList[2]));
                    } catch (Exception e) {
                        expireDialogStart.showLimitNowOfYear(50);
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.activity_peopledetail_div_sex:
                // The sex picker preselects the current text when there is one; otherwise it opens
                // with no selection.
                String sex = tv_peopledetail_sex_value.getText().toString();
                PickerWindow sexpw;
                if (TextUtils.isEmpty(sex)) {
                    sexpw = new PickerWindow("SEX", sexList, this, this);
                } else {
                    sexpw = new PickerWindow("SEX", sexList, new PickerBean(sex), this, this);
                }
                sexpw.onShow();
                break;
            case R.id.activity_peopledetail_div_id_type:
                // The certificate picker always opens without a preselected entry; its result
                // arrives in setSelectedData under the tag "CERTIFICATE_TYPE".
                PickerWindow certpw = new PickerWindow("CERTIFICATE_TYPE", certificateTypeList, this, this);
                certpw.onShow();
                break;
            case R.id.tv_cert_peopledetail_principle:
                //展示说明
                Bundle mBundle = new Bundle();
                mBundle.putString("url", "https://etaxapp.guangdong.chinatax.gov.cn/gdgs/xy_app_smrz.html");
                mBundle.putString("title", "广东省电子税务局实名认证协议");
                openActivity(AcSwitchBean.obtain()
                        .addActivity(WebNewActivity.class)
                        .addBundle(mBundle));
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Flags that getViewData switches on to choose which field's text to return.
     */
    private static final int DATA_NAME = 1;
    private static final int DATA_ID = 2;
    private static final int DATA_EXPIRE = 3;
    private static final int DATA_BIRTH = 5;
    private static final int DATA_SEX = 4;
    private static final int DATA_START_DATE = 6;

    private void requestNext() {
        // Sends name, ID, certificate code, country code, expiry, birth and sex; the start date is
        // checked in onClick but is not part of this call.
        mPresent.requestNext(this, isOpenKxrz,getViewData(DATA_NAME), getViewData(DATA_ID), selectedCertificate.getMappingCode()
                , countryFilter.getCountryCode(), getViewData(DATA_EXPIRE), getViewData(DATA_BIRTH), getViewData(DATA_SEX));
    }

    /**
     * 清除输入框焦点并隐藏软键盘
     */
    private void closeKeyBord(EditText mEditText) {
        // Acts only when the field has focus: the focus is cleared and the keyboard is hidden for
        // that field's window.
        if (mEditText.hasFocus()) {
            mEditText.clearFocus();
            //隐藏软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void iDateSet(DatePicker dateView, int year, int monthOfYear, int dayOfMonth, String dateTag) {
        // The picker month is zero-based, so one is added before formatting; only the expiry is
        // also saved in mLastSelectExpire for the long-term switch.
        if (TextUtils.equals(DATA_SELECT_TAG_EXPIRE, dateTag)) {
            mLastSelectExpire = DateConvertUtil.getValuedDate(year, (monthOfYear + 1), dayOfMonth);
            tv_peopledetail_expire_value.setText(mLastSelectExpire);
        } else if (TextUtils.equals(DATA_SELECT_TAG_BORN, dateTag)) {
            String borndate = DateConvertUtil.getValuedDate(year, (monthOfYear + 1), dayOfMonth);
            tv_peopledetail_born_value.setText(borndate);
        }  else if (TextUtils.equals(DATA_SELECT_TAG_START, dateTag)) {
            String startDate = DateConvertUtil.getValuedDate(year, (monthOfYear + 1), dayOfMonth);
            tv_peopledetail_zj_date_star_value.setText(startDate);
        }
    }

    @Override
    public void setSelectedData(String selectTAG, IDataMapping selectedData) {
        // A sex choice is saved in mLastSelectSex. A certificate change clears the ID number,
        // since it was typed for the old type, and then refreshes the birth, country and sex rows.
        if (StringUtil.equals(selectTAG, "SEX")) {
            mLastSelectSex = selectedData.getMappingInfo();
            tv_peopledetail_sex_value.setText(selectedData.getMappingInfo());
        } else if (StringUtil.equals(selectTAG, "CERTIFICATE_TYPE")) {
            selectedCertificate = selectedData;
            et_peopledetail_id.setText("");
            tv_peopledetail_id_type_value.setText(selectedData.getMappingInfo());
            setCertRelationOfView();
        }
    }

    @Override
    public boolean isVerifyBirthDay() {
        // Uses the same isGAT test as setCertRelationOfView, so the presenter asks for a birth
        // date only when that row is shown.
        return CertificateUtil.isGAT(selectedCertificate.getMappingCode());
    }

    @Override
    public void showAgreementDialog() {
        // Set before the dialog opens, so confirming leads straight into the registration or the
        // CTID step without a second "are you sure" dialog.
        appearFaceAgreement = true;
        AgreementUtil.showFlushFaceAgreementDialog(this, new AgreementUtil.SaveFaceAgreementCallBack() {
            @Override
            public void disAgree() {

            }

            @Override
            public void showLoading(boolean show) {
                iShowLoading(show);
            }

            @Override
            public void success() {
                // On the SDK path, success leads to requestKXFlushFace, which sees
                // appearFaceAgreement as true and starts KXFlushFace at once; otherwise the
                // presenter continues.
                if (isOpenKxrz) {
                    requestKXFlushFace();
                } else {
                    mPresent.saveAgreementSuccess();
                }
            }

            @Override
            public void failure(String error) {
                iShowDialog(error);
            }
        });
    }

    @Override
    public void requestKXFlushFace() {
        // Without the agreement dialog having run, the user must first confirm the entered data in
        // a yes/no dialog; only the positive button continues.
        if (appearFaceAgreement) {
            KXFlushFace();
        } else {
            new TalvoniaAlertDialog(PeopleDetailActivity.this, TalvoniaAlertDialog.CONFIRM)
                    .setConfrimText("是").setCancelText("否").setContent("即将进行个人身份信息认证，请确认填写的信息是否准确！")
                    .setOnTalvoniaDialogClickListener(new TalvoniaAlertDialog.OnTalvoniaDialogClick() {
                        @Override
                        public void onClickPositive() {
                            KXFlushFace();
                        }
                    }).show();
        }
    }

    /**
     * Gets an app token asynchronously, builds RegisterParam from the form, the saved SMS values
     * and the locally stored KX config, then registers. The result is stored in KXUtil.bean, and
     * RegisterActivity is opened with an empty bundle, so the data passes only through that static
     * field.
     */
    private void KXFlushFace() {
        KXUtil.getToken(PeopleDetailActivity.this, appToken -> {
            String sex = getViewData(DATA_SEX);
                // Only the exact text "男" maps to "0"; any other text, including an empty one, is
                // sent as "1".
                if (sex.equals("男")) {
                    sex = "0";
                } else {
                    sex = "1";
                }
                RegisterParam registerParam = new RegisterParam();
                registerParam.appToken = appToken;
                registerParam.fullName = getViewData(DATA_NAME);
                registerParam.gender = sex;
                registerParam.nationality = countryFilter.getCountryCode();
                registerParam.idCardType = selectedCertificate.getMappingCode();
                registerParam.idCard = getViewData(DATA_ID);
                // Dashes are removed from the dates, so "2030-05-17" is sent as "20300517" and an
                // empty date is sent as an empty string.
                registerParam.startDate = getViewData(DATA_START_DATE).replace("-", "");
                registerParam.endDate = getViewData(DATA_EXPIRE).replace("-", "");
                registerParam.birthdate = getViewData(DATA_BIRTH).replace("-", "");
                registerParam.mobile = mobile;
                registerParam.smscode_id = smsCodeId;
                registerParam.smscode = smsCode;
                // Tax authority, place and the three agreement fields come from local storage, not
                // from the form.
                KXSDKConfig.Body kxConfig = LocalStorageUtil.getKXConfig();
                registerParam.taxauthorityCode = kxConfig.taxauthorityCode;
                registerParam.taxPlace = kxConfig.taxPlace;
                registerParam.agreementA = kxConfig.agreementA;
                registerParam.agreementB = kxConfig.agreementB;
                registerParam.agreementC = kxConfig.agreementC;
                iShowLoading(true);
                CredibleAuthSDK kxModel = CredibleAuthSDK.getInstance();
                // The loading indicator is turned off before the result is checked, so it is
                // cleared whether registration succeeds or fails.
                kxModel.register(this, registerParam, (DependResult<RegisterResult> mResult) -> {
                    iShowLoading(false);
                    if (!KXUtil.isSuccess(this, mResult, true)) {
                        return;
                    }
                    KXRZPeopleDetailBean bean = new KXRZPeopleDetailBean();
                    // The uid and face picture come from the SDK result; the other fields are read
                    // again from the form when the callback runs.
                    bean.uid = mResult.data.uid;
                    bean.rxzp = mResult.data.face_pic;
                    bean.xm = getViewData(DATA_NAME);
                    bean.zjlx = selectedCertificate.getMappingCode();
                    bean.zjhm = getViewData(DATA_ID);
                    bean.zjyxqq = getViewData(DATA_START_DATE);
                    bean.zjyxqz = getViewData(DATA_EXPIRE);
                    bean.csrq = getViewData(DATA_BIRTH);
                    bean.xb = getViewData(DATA_SEX);
                    bean.gjdq = countryFilter.getCountryCode();
                    KXUtil.bean = bean;
                    Bundle mBundle = new Bundle();
                    // setCloseFront(true) is passed along with the target, and the bundle carries
                    // nothing.
                    openActivity(AcSwitchBean.obtain().addActivity(RegisterActivity.class).setCloseFront(true).addBundle(mBundle));
                });
        });
    }

    @Override
    public void ShowAliDialog(String id,String name,String idcard) {
    }

    /**
     * When true, onResume asks the presenter for the result once and then clears it.
     */
    private boolean waitForResult = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes to the presenter, which decides from the request code whether
        // it is relevant.
        mPresent.iStartParserResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(int parentId, boolean isChecked) {
        // parentId is ignored because only the long-term switch registers this listener. Turning
        // it on locks the expiry row and shows "9999-12-31". Turning it off restores
        // mLastSelectExpire, which is "" if no date was ever picked.
        if (isChecked) {
            div_people_expire.setEnabled(false);
            tv_peopledetail_expire_value.setText("9999-12-31");
        } else {
            div_people_expire.setEnabled(true);
            tv_peopledetail_expire_value.setText(mLastSelectExpire);
        }
    }

    @Override
    public boolean checkPeopledetailName(String webbackName) {
        // Compares the trimmed name with the name returned by the server; on a mismatch it returns
        // false, and it shows the error dialog only while the activity is not finishing.
        if (!(et_peopledetail_name.getText().toString().trim().equals(webbackName))) {
            if (!isFinishing()) {
                new TalvoniaAlertDialog(PeopleDetailActivity.this, TalvoniaAlertDialog.ERROR)
                        .setContent("姓名与服务器不一致")
                        .show();
            }
            return false;
        }
        return true;
    }

    @Override
    public void showFailureDialog(String error) {
        // The dialog is skipped while the activity is finishing, because showing a window then
        // would fail.
        if (!isFinishing())
            new TalvoniaAlertDialog(PeopleDetailActivity.this, TalvoniaAlertDialog.ERROR)
                    .setContent(error)
                    .show();
    }

    @Override
    public String getViewData(int flag) {
        // The case labels are the DATA_* constants, which are not in field order
        // (DATA_SEX is 4, DATA_BIRTH is 5). An unknown flag returns null, not an empty string, so
        // callers that call replace or equals on the result would throw.
        switch (flag) {
            case DATA_NAME:
                // A null view yields "", so callers get an empty string instead of a crash before
                // the views are bound.
                return et_peopledetail_name != null ? et_peopledetail_name.getText().toString().trim() : "";
            case DATA_ID:
                // A lowercase x is turned into an uppercase X, so "1234x" is returned as "1234X";
                // the ID is not trimmed, because the text watcher already removes spaces.
                return et_peopledetail_id != null ? et_peopledetail_id.getText().toString().replace("x", "X") : "";
            case DATA_EXPIRE:
                return tv_peopledetail_expire_value != null ? tv_peopledetail_expire_value.getText().toString() : "";
            case DATA_SEX:
                return tv_peopledetail_sex_value != null ? tv_peopledetail_sex_value.getText().toString() : "";
            case DATA_BIRTH:
                return tv_peopledetail_born_value != null ? tv_peopledetail_born_value.getText().toString() : "";
            case DATA_START_DATE:
                return tv_peopledetail_zj_date_star_value != null ? tv_peopledetail_zj_date_star_value.getText().toString() : "";
            default:
                break;
        }
        return null;
    }

    @Override
    public void showEditTextsEnnable() {
        // Disables every input row, the long-term switch and the confirm box, locking the whole
        // form.
        et_peopledetail_name.setEnabled(false);
        et_peopledetail_id.setEnabled(false);
        div_people_longexpire.setEnabled(false);
        div_people_expire.setEnabled(false);
        div_people_born.setEnabled(false);
        div_people_sex.setEnabled(false);
        div_people_id_type.setEnabled(false);
        divPeopleZjDateStar.setEnabled(false);
        cb_cert_peopledetail_confirm.setEnabled(false);
    }

    @Override
    public void showGoSDKDialog(String content) {
        if (goSDKDialog == null) {
            // Built only on the first call; the positive button sends the current ID, name,
            // expiry, birth and sex to the presenter with the "FACE_SDK" tag.
            goSDKDialog = new TalvoniaAlertDialog(this, TalvoniaAlertDialog.WARNING)
                    .setOnTalvoniaDialogClickListener(new TalvoniaAlertDialog.OnTalvoniaDialogClick() {
                        @Override
                        public void onClickPositive() {
                            mPresent.startZhimaRequest(getViewData(DATA_ID), getViewData(DATA_NAME)
                                    , getViewData(DATA_EXPIRE), getViewData(DATA_BIRTH), getViewData(DATA_SEX)
                                    , "FACE_SDK");
                        }
                    });
        }
        // Content is replaced on each call, but the dialog is shown only when the activity is not
        // finishing and it is not already on screen.
        if (!isFinishing() && !goSDKDialog.isShowing())
            goSDKDialog.setContent(content).show();
    }

    @Override
    public void startCert() {
        // Only certificate codes that isCertTypeWithCTID accepts go on to the CTID step; any other
        // type gets a warning that it is not supported on the phone.
        if (CertificateUtil.isCertTypeWithCTID(selectedCertificate.getMappingCode())) {
            certWithCTID();
        } else {
            new TalvoniaAlertDialog(this, TalvoniaAlertDialog.WARNING)
                    .setContent("暂不支持该证件类型通过手机进行实名，请到税务大厅前台办理实名采集！")
                    .show();
        }
    }

    private void certWithCTID() {
        // Follows the same confirmation rule as requestKXFlushFace: if the agreement dialog ran,
        // the presenter is called directly; otherwise it is called only after the user confirms.
        if (appearFaceAgreement) {
            mPresent.certWithCTID(PeopleDetailActivity.this, selectedCertificate.getMappingCode());
        } else {
            new TalvoniaAlertDialog(PeopleDetailActivity.this, TalvoniaAlertDialog.CONFIRM)
                    .setConfrimText("是").setCancelText("否").setContent("即将进行个人身份信息认证，请确认填写的信息是否准确！")
                    .setOnTalvoniaDialogClickListener(new TalvoniaAlertDialog.OnTalvoniaDialogClick() {
                        @Override
                        public void onClickPositive() {
                            mPresent.certWithCTID(PeopleDetailActivity.this, selectedCertificate.getMappingCode());
                        }
                    }).show();
        }
    }

    @Override
    protected void onDestroy() {
        // The reusable dialog is dismissed before the activity is torn down, so its window does
        // not outlive the activity.
        if (goSDKDialog != null && goSDKDialog.isShowing()) {
            goSDKDialog.dismiss();
        }
        super.onDestroy();
    }

    public NBSTraceUnit _nbs_trace;

    /**
     * The key press is passed to the NBS instrumentation before the normal handling, and its
     * result is returned unchanged.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    public void onRestart() {
        // The NBS restart begin and end calls wrap super.onRestart.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    public void onStart() {
        // The start is reported to the NBS state monitor before super.onStart, and the end call
        // follows it.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    public void onStop() {
        // The stop is reported to the NBS state monitor before the normal onStop runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
