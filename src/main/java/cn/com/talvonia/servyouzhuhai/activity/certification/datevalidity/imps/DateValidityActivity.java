/*
 * Collects and confirms a user's identity details and ID validity dates, then starts a face or
 * identity verification step. The screen is filled from the stored certificate role and the dates
 * the controller passes to initView. The date dialogs, the sex picker and the long-expiry switch
 * write their results into text views, and getViewData reads those views back for the controller's
 * check, next-step, CTID and face calls. Shared state such as selectedCertificate,
 * countryCodeBean, isSdyh and appearFaceAgreement decides which verification path runs and whether
 * an extra confirmation dialog is shown first.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.datevalidity.imps;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talvonia.servyouzhuhai.activity.certification.bean.CountryCodeBean;
import cn.com.talvonia.servyouzhuhai.activity.certification.datevalidity.define.ICtrlDateValidity;
import cn.com.talvonia.servyouzhuhai.activity.certification.datevalidity.define.IViewDateValidity;
import cn.com.talvonia.servyouzhuhai.activity.login.LoginCommon;
import cn.com.talvonia.servyouzhuhai.activity.login.bean.LoginRequestBean;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.DateValidityBean;
import cn.com.talvonia.servyouzhuhai.comon.tools.AgreementUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.CertificateUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.DateConvertUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.KXUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.ListUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.RealNameAuthenticationUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.UserUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.CertRole;
import cn.com.talvonia.servyouzhuhai.comon.view.DateSelectDialog;
import cn.com.talvonia.servyouzhuhai.comon.view.MenuItemView;
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog;
import cn.com.talvonia.servyouzhuhai.comon.view.pickview.IDataMapping;
import cn.com.talvonia.servyouzhuhai.comon.view.pickview.ISelectedCallBack;
import cn.com.talvonia.servyouzhuhai.comon.view.pickview.PickerBean;
import cn.com.talvonia.servyouzhuhai.comon.view.pickview.PickerWindow;

import com.meltavan.yyyfb.depend.sdk.core.CredibleAuthSDK;
import com.meltavan.yyyfb.depend.sdk.core.Callback;
import com.meltavan.yyyfb.depend.sdk.core.DependResult;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.RealPersonCertificationParam;
import com.meltavan.yyyfb.depend.sdk.entity.resultentity.RealPersonCertificationResult;
import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.DateUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.app.baseframework.web.WebNewActivity;
import com.example.servyouappzhuhai.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Acts as the view for the controller built in the constructor and also receives the date dialog,
 * sex picker and long-expiry switch callbacks. Each of those callbacks writes only into a text
 * view, so the views themselves are the single source that getViewData reads.
 */
@ActivityFinder(R.layout.activity_cert_peopledetail)
public class DateValidityActivity extends TaxBaseActivity implements IViewDateValidity, DateSelectDialog.IDateSetListener, ISelectedCallBack, MenuItemView.OnCheckButtonChangedListener {

    @ViewFinder(R.id.rl_peopledetail_mobile)
    View rl_peopledetail_mobile;
    @ViewFinder(value = R.id.div_people_zj_date_star, value2 = true)
    View divPeopleZjDateStar;
    @ViewFinder(R.id.et_peopledetail_name)
    EditText et_peopledetail_name;
    @ViewFinder(R.id.et_peopledetail_id)
    EditText et_peopledetail_id;
    @ViewFinder(R.id.et_peopledetail_mobile)
    EditText et_peopledetail_mobile;

    @ViewFinder(R.id.tv_peopledetail_id_type_value)
    TextView tv_peopledetail_id_type_value;
    @ViewFinder(R.id.tv_peopledetail_country)
    TextView tvPeopleDetailCountry;

    @ViewFinder(R.id.tv_peopledetail_sex_value)
    TextView tv_peopledetail_sex_value;
    @ViewFinder(value = R.id.div_people_expire,value2 = true)
    ViewGroup div_people_expire;
    @ViewFinder(R.id.div_people_longexpire)
    MenuItemView div_people_longexpire;
    @ViewFinder(R.id.tv_peopledetail_expire_value)
    TextView tv_peopledetail_expire_value;
    @ViewFinder(R.id.tv_people_zj_date_star_value)
    TextView tv_peopledetail_zj_date_star_value;
    @ViewFinder(R.id.iv_peopledetail_sex_arraw)
    ImageView iv_peopledetail_sex_arraw;
    @ViewFinder(R.id.div_people_sex)
    ViewGroup div_people_sex;
    @ViewFinder(R.id.tv_peopledetail_born_value)
    TextView tv_peopledetail_born_value;
    @ViewFinder(R.id.iv_peopledetail_born_arraw)
    ImageView iv_peopledetail_born_arraw;
    @ViewFinder(R.id.div_people_born)
    ViewGroup div_people_born;
    @ViewFinder(R.id.cb_cert_peopledetail_confirm)
    CheckBox cb_cert_peopledetail_confirm;
    @ViewFinder(value = R.id.btn_peopledetail_next, value2 = true)
    Button btn_peopledetail_next;
    @ViewFinder(value = R.id.tv_cert_peopledetail_principle,value2 = true)
    TextView tv_cert_peopledetail_principle;

    ICtrlDateValidity mCtrl;
    /**
     * Holds the last real expiry date, so switching long-expiry off can put it back after the
     * fixed far-future value has replaced the text.
     */
    private String mLastSelectExpire = "";
    /**
     * The three tags go to each DateSelectDialog and come back in iDateSet, which uses them to
     * decide which text view gets the chosen date.
     */
    private String DATA_SELECT_TAG_START = "start";
    private String DATA_SELECT_TAG_EXPIRE = "expire";
    private String DATA_SELECT_TAG_BORN = "born";
    private boolean waitForResult = false;
    /**
     * Stays null until initView finds the stored certificate code in the face certificate list.
     * The next button guards against null, but startCert, isVerifyBirthDay, requestNext and
     * KXFlushFace dereference it directly.
     */
    private IDataMapping selectedCertificate;

    /**
     * The two sex options for the picker, added in the constructor in the same order as the codes
     * "0" and "1" that getSexName maps.
     */
    private List<IDataMapping> sexList = new ArrayList<>();
    /**
     * Set only inside initView's stored-role branch; its mapping code is sent as the country in
     * requestNext and as the nationality in KXFlushFace.
     */
    private CountryCodeBean countryCodeBean;

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the controller is asked for the result, so one return to this
        // screen produces one result request.
        if (waitForResult) {
            waitForResult = false;
            mCtrl.requestZhimaResult();
        }
    }

    /**
     * The controller is created in the constructor, so it exists before onCreate hands it the
     * intent extras.
     */
    public DateValidityActivity() {
        mCtrl = new CtrlDateValidityImp(this);
        sexList.add(new PickerBean("男"));
        sexList.add(new PickerBean("女"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();

        // Parsing of the launch extras is left to the controller; initView, declared by the view
        // interface, receives the DateValidityBean that carries the saved start and expiry dates.
        mCtrl.iStartParserBundle(getIntent().getExtras());
    }

    private void initTitle() {
        this.onShowCenterTitle(R.string.title_date_validity);
        this.onShowTitleButton(cn.com.talvonia.dynamiclayout.R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE");
    }

    /**
     * Name, ID, mobile and birth date are locked because they come from the stored certificate
     * role. Only the dates, the sex (for non-identity-card types) and the confirmation checkbox
     * stay editable.
     */
    @Override
    public void initView(DateValidityBean dateValidityBean) {
        div_people_longexpire.setCheckedChangedListener(DateValidityActivity.this);
        rl_peopledetail_mobile.setVisibility(View.VISIBLE);
        et_peopledetail_name.setEnabled(false);
        et_peopledetail_id.setEnabled(false);
        et_peopledetail_mobile.setEnabled(false);
        tv_peopledetail_born_value.setEnabled(false);
        et_peopledetail_name.addTextChangedListener(noSpaceTextWatcher);
        // A fixed default label stays in place when the stored certificate code has no match in
        // the face certificate list.
        tv_peopledetail_id_type_value.setText("居民身份证");
        if (LocalStorageUtil.getCertRole() != null) {
            CertRole certRole = LocalStorageUtil.getCertRole();
            IDataMapping certificate = findCertType(certRole.getZjlx());
            if (certificate != null) {
                selectedCertificate = certificate;
                tv_peopledetail_id_type_value.setText(certificate.getMappingInfo());
            }
            et_peopledetail_mobile.setText(certRole.getSjhm());
            et_peopledetail_name.setText(certRole.getXm());
            et_peopledetail_id.setText(certRole.getZjhm());
            tv_peopledetail_sex_value.setText(getSexName(certRole.getXb()));

            String expireDate;
            // An empty saved expiry falls back to today's date, and mLastSelectExpire is seeded
            // with the same value, so switching long-expiry off later restores the date that was
            // shown.
            if (StringUtil.isEmpty(dateValidityBean.zjyxqz)) {
                expireDate = DateUtil.getDateFormat(new Date());
            } else {
                expireDate = dateValidityBean.zjyxqz;
            }
            mLastSelectExpire = expireDate;
            tv_peopledetail_expire_value.setText(expireDate);

            if(StringUtil.isEmpty(dateValidityBean.zjyxqq)){
                tv_peopledetail_zj_date_star_value.setText(DateUtil.getDateFormat(new Date()));
            }else {
                tv_peopledetail_zj_date_star_value.setText(dateValidityBean.zjyxqq);
            }
            if (StringUtil.isEmpty(UserUtil.getCsrq())) {
                tv_peopledetail_born_value.setText(DateUtil.getDateFormat(new Date()));
            } else {
                tv_peopledetail_born_value.setText(UserUtil.getCsrq());
            }

            // The country is derived from both the certificate type and the ID number, and it is
            // only set when a stored role exists.
            countryCodeBean = CertificateUtil.getCountry(certRole.getZjlx(), certRole.getZjhm());
            tvPeopleDetailCountry.setText(countryCodeBean.getMappingInfo());
            // Sex and birth-row behaviour depends on the certificate type, so it is skipped when
            // no matching certificate was found and the layout defaults stay.
            if (selectedCertificate != null) {
                setSexAndBornView(certRole);
            }

        }

        // Read whether or not a role was stored; the same flag shows the start-date row, goes to
        // checkInputContent and sends agreement success to the face SDK path.
        isSdyh = LocalStorageUtil.getGrayLevelUserConfig().isSdyh();
        if (isSdyh) {
            divPeopleZjDateStar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The birth row is shown only for certificate codes that CertificateUtil.isGAT accepts, the
     * same test isVerifyBirthDay reports to the controller.
     */
    private void setSexAndBornView(CertRole certRole) {
        if (CertificateUtil.isGAT(selectedCertificate.getMappingCode())) {
            div_people_born.setVisibility(View.VISIBLE);
        } else {
            div_people_born.setVisibility(View.GONE);
        }
        setSexView(certRole);
    }

    /**
     * For identity cards the sex row gets no click listener and its arrow is hidden, so onClick
     * never opens the picker for them; for other types the activity's onClick handles the row.
     */
    private void setSexView(CertRole certRole) {
        if (CertificateUtil.isIdentityCard(selectedCertificate)) {
            div_people_sex.setOnClickListener(null);
            iv_peopledetail_sex_arraw.setVisibility(View.INVISIBLE);
        } else {
            div_people_sex.setOnClickListener(this);
            iv_peopledetail_sex_arraw.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps "0" to the first picker label and "1" to the second; any other code, including null,
     * gives an empty string, and the picker then opens without a preselected entry.
     */
    private String getSexName(String sex) {
        if (TextUtils.equals(sex, "0")) {
            return "男";
        } else if (TextUtils.equals(sex, "1")) {
            return "女";
        } else {
            return "";
        }
    }

    /**
     * Scans the face certificate type list in order and returns the first entry whose code equals
     * dataCode; it returns null for an empty list or no match.
     */
    private IDataMapping findCertType(String dataCode) {
        List<IDataMapping> list = CertificateUtil.getCertificateTypeListOfFace();
        if (ListUtil.isNotEmpty(list)) {
            for (IDataMapping mapping : list) {
                if (StringUtil.equals(mapping.getMappingCode(), dataCode)) {
                    return mapping;
                }
            }
        }

        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Focus is cleared and the keyboard hidden before any dialog or picker opens, so the soft
        // keyboard does not stay over it.
        closeKeyBord(et_peopledetail_id);
        closeKeyBord(et_peopledetail_name);
        switch (v.getId()) {
            case R.id.div_people_sex:
                String sexName = tv_peopledetail_sex_value.getText().toString();
                PickerWindow pickerWindow;
                if (TextUtils.isEmpty(sexName)) {
                    pickerWindow = new PickerWindow(sexList, this, this);
                } else {
                    // The current label is wrapped in a PickerBean so the picker opens on the
                    // value already shown.
                    PickerBean pickerBean = new PickerBean(sexName);
                    pickerWindow = new PickerWindow(sexList, pickerBean, this, this);

                }
                pickerWindow.onShow();
                break;
            case R.id.div_people_expire:
                DateSelectDialog dateSelectDialog = new DateSelectDialog(this, this, true, DATA_SELECT_TAG_EXPIRE);
                String expireText = tv_peopledetail_expire_value.getText().toString();
                // The text is split on "-" as year, month, day, and the month is reduced by one
                // because DatePicker months start at zero. For example "2030-07-15" opens the
                // dialog at 2030, 6, 15. Text that does not parse falls back to the same default
                // as empty text.
                if (TextUtils.isEmpty(expireText)) {
                    dateSelectDialog.showLimitNow(1);

                } else {
                    try {
                        String tempStrs[] = expireText.trim().split("-");
                        dateSelectDialog.showInited(Integer.parseInt(tempStrs[0]), Integer.parseInt(tempStrs[1]) - 1, Integer.parseInt(tempStrs[2]));

                    } catch (Exception e) {
                        dateSelectDialog.showLimitNow(1);
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.div_people_zj_date_star:
                DateSelectDialog dateSelectDialogStart = new DateSelectDialog(this, this, true, DATA_SELECT_TAG_START);
                String zjStar = tv_peopledetail_zj_date_star_value.getText().toString();
                if (TextUtils.isEmpty(zjStar)) {
                    // The start date uses the same parsing as the expiry date, with a different
                    // fallback call on the dialog.
                    dateSelectDialogStart.showLimitNowOfYear(50);

                } else {
                    try {
                        String tempStrs[] = zjStar.trim().split("-");
                        dateSelectDialogStart.showInited(Integer.parseInt(tempStrs[0]), Integer.parseInt(tempStrs[1]) - 1, Integer.parseInt(tempStrs[2]));

                    } catch (Exception e) {
                        dateSelectDialogStart.showLimitNowOfYear(50);
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.btn_peopledetail_next:
                // Without a matched certificate type the later requests would have no type code,
                // so the user only gets a hint.
                if (selectedCertificate == null) {
                    iShowDialog(getString(R.string.no_select_cert_hint));
                    return;
                }

                // The argument order is name, id, mobile, start date, expiry, sex. It
                // does not follow the flag numbers, so keep it aligned with the controller's
                // parameter order.
                if (!mCtrl.checkInputContent(isSdyh,
                        getViewData(TAG_NAME),
                        getViewData(TAG_ID),
                        getViewData(TAG_MOBILE),
                        getViewData(TAG_DATE_START),
                        getViewData(TAG_EXPIRE),
                        getViewData(TAG_SEX), cb_cert_peopledetail_confirm.isChecked())) {
                    return;
                }

                // Runs only after the controller's input check has passed.
                requestNext();
                break;
            case R.id.tv_cert_peopledetail_principle:
                // The agreement page opens in the shared web activity, with its address and title
                // passed in the bundle.
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://etaxapp.guangdong.chinatax.gov.cn/gdgs/xy_app_smrz.html");
                bundle.putString("title", "广东省电子税务局实名认证协议");
                this.openActivity(AcSwitchBean.obtain().addActivity(WebNewActivity.class).addBundle(bundle));
                break;
        }
    }

    private void requestNext() {
        // Unlike the check above, this also sends the certificate and country codes and the birth
        // date. countryCodeBean must therefore be non-null here.
        mCtrl.requestNext(this,
                getViewData(TAG_NAME),
                getViewData(TAG_ID),
                selectedCertificate.getMappingCode(),
                countryCodeBean.getMappingCode(),
                getViewData(TAG_MOBILE),
                getViewData(TAG_DATE_START),
                getViewData(TAG_EXPIRE),
                getViewData(TAG_BORN),
                getViewData(TAG_SEX),
                cb_cert_peopledetail_confirm.isChecked());
    }

    /**
     * Strips newlines, carriage returns and spaces from the name as it is typed. Deleting from the
     * Editable inside afterTextChanged makes Android call this watcher again with the shortened
     * text.
     */
    private TextWatcher noSpaceTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            for (int i = 0; i < s.length(); i++) {

                if (s.charAt(i) == '\n' || s.charAt(i) == '\r' || s.charAt(i) == ' ') {
                    s.delete(i, i + 1);
                }
            }
        }
    };

    /**
     * Acts only on the field that has focus; hiding uses that field's window token.
     */
    private void closeKeyBord(EditText editText) {
        if (editText.hasFocus()) {
            editText.clearFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
    }

    /**
     * The dialog reports a zero-based month, so one is added before formatting; choosing July
     * arrives as month 6 and is formatted as month 7. Only an expiry choice updates
     * mLastSelectExpire, and an unknown tag changes nothing.
     */
    @Override
    public void iDateSet(DatePicker view, int year, int month, int day, String tag) {
        if (TextUtils.equals(DATA_SELECT_TAG_EXPIRE, tag)) {
            mLastSelectExpire = DateConvertUtil.getValuedDate(year, month + 1, day);

            tv_peopledetail_expire_value.setText(mLastSelectExpire);
        } else if (TextUtils.equals(DATA_SELECT_TAG_BORN, tag)) {
            String date = DateConvertUtil.getValuedDate(year, month + 1, day);
            tv_peopledetail_born_value.setText(date);
        }  else if(TextUtils.equals(DATA_SELECT_TAG_START, tag)){
            String date = DateConvertUtil.getValuedDate(year, month + 1, day);
            tv_peopledetail_zj_date_star_value.setText(date);
        }
    }

    /**
     * In the shown code only the sex picker registers this activity as its callback, so the chosen
     * mapping text always goes to the sex view.
     */
    @Override
    public void setSelectedData(String selectName, IDataMapping info) {
        tv_peopledetail_sex_value.setText(info.getMappingInfo());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to the controller unchanged after the base class has
        // handled it.
        mCtrl.iStartParserResult(requestCode, resultCode, data);
    }

    /**
     * Checking long-expiry disables the expiry row and shows the fixed value "9999-12-31", which
     * getViewData then sends as the expiry. Unchecking re-enables the row and restores
     * mLastSelectExpire, which the fixed value never overwrites.
     */
    @Override
    public void onCheckedChanged(int id, boolean isCheck) {
        if (isCheck) {
            div_people_expire.setEnabled(false);
            tv_peopledetail_expire_value.setText("9999-12-31");
        } else {
            div_people_expire.setEnabled(true);
            tv_peopledetail_expire_value.setText(mLastSelectExpire);
        }
    }

    /**
     * Built lazily on the first showGoSDKDialog call and reused after that, so only one instance
     * and one listener ever exist.
     */
    private TalvoniaAlertDialog goSDKDialog;

    @Override
    public void showFailureDialog(String msg) {
        // A dialog is not shown while the activity is finishing, because it could not attach to a
        // window that is going away.
        if (!isFinishing()) {
            new TalvoniaAlertDialog(this, TalvoniaAlertDialog.ERROR).setContent(msg).show();
        }
    }

    /**
     * Any flag other than a TAG_* key returns null. A missing view yields an empty string.
     */
    @Override
    public String getViewData(int flag) {
        switch (flag) {
            case TAG_NAME:
                return et_peopledetail_name != null ? et_peopledetail_name.getText().toString().trim() : "";
            case TAG_ID:
                // The ID is not trimmed, unlike the name, but a lowercase x is changed to
                // uppercase, so "12x" is read as "12X".
                return et_peopledetail_id != null ? et_peopledetail_id.getText().toString().replace("x", "X") : "";
            case TAG_MOBILE:
                return et_peopledetail_mobile != null ? et_peopledetail_mobile.getText().toString().trim() : "";
            case TAG_EXPIRE:
                return tv_peopledetail_expire_value != null ? tv_peopledetail_expire_value.getText().toString() : "";
            case TAG_SEX:
                return tv_peopledetail_sex_value != null ? tv_peopledetail_sex_value.getText().toString() : "";
            case TAG_BORN:
                return tv_peopledetail_born_value != null ? tv_peopledetail_born_value.getText().toString().trim() : "";
            case TAG_DATE_START:
                return tv_peopledetail_zj_date_star_value != null ? tv_peopledetail_zj_date_star_value.getText().toString() : "";
            default:
                return null;
        }
    }

    /**
     * Despite the name, this disables the name field, every date, sex and long-expiry row and the
     * confirmation checkbox. With ID and mobile already locked in initView, the whole form becomes
     * read-only.
     */
    @Override
    public void showEditTextsEnnable() {
        et_peopledetail_name.setEnabled(false);
        div_people_longexpire.setEnabled(false);
        div_people_expire.setEnabled(false);
        div_people_born.setEnabled(false);
        div_people_sex.setEnabled(false);
        divPeopleZjDateStar.setEnabled(false);
        cb_cert_peopledetail_confirm.setEnabled(false);
    }

    @Override
    public void showGoSDKDialog(String content) {
        if (goSDKDialog == null) {
            // The positive button sends ID, name, mobile, sex and expiry in that order plus the
            // "FACE_SDK" marker; this order differs from the check and next-step calls.
            goSDKDialog = new TalvoniaAlertDialog(DateValidityActivity.this, TalvoniaAlertDialog.WARNING)
                    .setOnTalvoniaDialogClickListener(new TalvoniaAlertDialog.OnTalvoniaDialogClick() {
                        @Override
                        public void onClickPositive() {
                            mCtrl.startZhimaRequest(
                                    getViewData(TAG_ID),
                                    getViewData(TAG_NAME),
                                    getViewData(TAG_MOBILE),
                                    getViewData(TAG_SEX),
                                    getViewData(TAG_EXPIRE),
                                    "FACE_SDK"
                            );
                        }
                    });
        }
        // A second call while the dialog is open only returns, so repeated prompts do not stack;
        // the content set by the first call stays.
        if (isFinishing() || goSDKDialog.isShowing()) {
            return;
        }
        goSDKDialog.setContent(content).show();
    }

    /**
     * Set once the face agreement dialog has been shown. After that, the CTID and face paths skip
     * their own "is the information correct" confirmation because the user has just passed through
     * the agreement.
     */
    private boolean appearFaceAgreement;
    private boolean isSdyh;

    @Override
    public void showAgreementDialog() {
        appearFaceAgreement = true;
        // On success the path depends on isSdyh: those users go straight to the face SDK flow and
        // the rest report success to the controller. Declining does nothing, so the screen stays
        // as it is.
        AgreementUtil.showFlushFaceAgreementDialog(this, new AgreementUtil.SaveFaceAgreementCallBack() {
            @Override
            public void showLoading(boolean show) {
                iShowLoading(show);
            }

            @Override
            public void success() {
                if (isSdyh) {
                    requestKXFlushFace();
                } else {
                    mCtrl.saveAgreementSuccess();
                }
            }

            @Override
            public void failure(String code) {
                iShowDialog(code);
            }

            @Override
            public void disAgree() {

            }
        });
    }

    @Override
    public void startCert() {
        // Only certificate types that CertificateUtil.isCertTypeWithCTID accepts start CTID
        // verification; for any other type this call has no effect.
        if (CertificateUtil.isCertTypeWithCTID(selectedCertificate.getMappingCode())) {
            certWithCTID();
        }
    }

    /**
     * CTID 认证，未弹出过人脸协议时先让用户确认信息
     */
    private void certWithCTID() {
        if (appearFaceAgreement) {
            mCtrl.certWithCTID(this, selectedCertificate.getMappingCode());
        } else {
            new TalvoniaAlertDialog(this, TalvoniaAlertDialog.CONFIRM)
                    .setConfrimText("是")
                    .setCancelText("否")
                    .setContent("即将进行个人身份信息认证，请确认填写的信息是否准确！")
                    .setOnTalvoniaDialogClickListener(new TalvoniaAlertDialog.OnTalvoniaDialogClick() {
                        @Override
                        public void onClickPositive() {
                            mCtrl.certWithCTID(DateValidityActivity.this, selectedCertificate.getMappingCode());
                        }
                    }).show();
        }
    }

    @Override
    public void ShowAliDialog(String title, String content, String button) {

    }

    @Override
    public boolean isVerifyBirthDay() {
        // Uses the same isGAT test that decides whether the birth row is visible, so a birth date
        // is only checked when the user could see it.
        return CertificateUtil.isGAT(selectedCertificate.getMappingCode());
    }

    @Override
    public void requestKXCertSuccess() {
        // Nothing runs once the activity is finishing, so no login or dialog is started for a
        // screen that is closing.
        if (isFinishing()) {
            return;
        }
        // The silent login starts before the success dialog opens and does not wait for it.
        loginSilence();
        showAuthenticationSuccessDialog();
    }

    private void showAuthenticationSuccessDialog() {
        // The first callback closes this screen with result code 255 for the caller; the second
        // leaves it open and asks the controller to open the certificate image picker.
        RealNameAuthenticationUtil.showAuthenticationSuccessDialog(this, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                finishActivity(AcFinishBean.obtain().addResultCode(255));
                return null;
            }
        }, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                mCtrl.openCertImagePickerActivity();
                return null;
            }
        });
    }

    /**
     * 静默登录
     */
    private void loginSilence() {
        // Silent login only runs when login request data was saved earlier; without it nothing
        // happens.
        LoginRequestBean bean = UserInfoManager.getInstance().getLoginRequestData();
        if (bean != null) {
            new LoginCommon().loginSilence(bean);
        }
    }

    @Override
    public void requestKXFlushFace() {
        // Works like certWithCTID: when the agreement dialog has already appeared, verification
        // starts at once, otherwise the user must confirm first.
        if (appearFaceAgreement) {
            KXFlushFace();
        } else {
            new TalvoniaAlertDialog(this, TalvoniaAlertDialog.CONFIRM)
                    .setConfrimText("是")
                    .setCancelText("否")
                    .setContent("即将进行个人身份信息认证，请确认填写的信息是否准确！")
                    .setOnTalvoniaDialogClickListener(new TalvoniaAlertDialog.OnTalvoniaDialogClick() {
                        @Override
                        public void onClickPositive() {
                            KXFlushFace();
                        }
                    }).show();
        }
    }

    private void KXFlushFace() {
        // The token arrives in a callback, and only then is the request built, so the form values
        // are read at that moment and not when the call began.
        KXUtil.getToken(this, appToken -> {
            RealPersonCertificationParam param = new RealPersonCertificationParam();
            param.appToken = appToken;
            param.fullName = getViewData(TAG_NAME);
            param.nationality = countryCodeBean.getMappingCode();
            param.idCardType = selectedCertificate.getMappingCode();
            param.idCard = getViewData(TAG_ID);
            // The SDK takes dates without separators, so "2030-07-15" becomes "20300715"; with
            // long-expiry on, the expiry is sent as "99991231".
            param.effDate = getViewData(TAG_DATE_START).replace("-", "");
            param.expDate = getViewData(TAG_EXPIRE).replace("-", "");
            CredibleAuthSDK.getInstance().realPersonCertification(DateValidityActivity.this, param, new Callback<RealPersonCertificationResult>() {
                @Override
                public void onResponse(DependResult<RealPersonCertificationResult> result) {
                    // KXUtil decides whether the result counts as success; on failure nothing more
                    // happens here, and on success the face picture goes to the controller for the
                    // update request.
                    if (!KXUtil.isSuccess(DateValidityActivity.this, result, true))
                        return;
                    mCtrl.requestKXCertUpdate(result.data.face_pic);
                }
            });
        });
    }

    @Override
    protected void onDestroy() {
        // An open dialog is dismissed before the activity is destroyed, since Android reports a
        // leaked window when a dialog outlives its activity.
        if (goSDKDialog != null && goSDKDialog.isShowing()) {
            goSDKDialog.dismiss();
        }
        super.onDestroy();
    }
}
