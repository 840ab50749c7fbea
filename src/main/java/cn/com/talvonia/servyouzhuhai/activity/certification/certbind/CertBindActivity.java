/*
 * Screen where the user picks a certificate type and types its number, then asks the presenter to
 * confirm that certificate. The type list comes from CertificateUtil when the instance is built,
 * and the identity-card entry is preselected. The picker window reports the user's choice back
 * through setSelectedData. On next, an identity-card number must pass PattenUtil.isIdCard, and the
 * number and the type code then go to CtrlPeopleDetailImp, which calls back through the
 * IViewPeopleDetail methods, several of which are empty here. Activity results are passed on to
 * the presenter as well.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.certbind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.define.ICtrlPeopleDetail;
import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.define.IViewPeopleDetail;
import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.imps.CtrlPeopleDetailImp;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType;
import cn.com.talvonia.servyouzhuhai.comon.tools.CertificateUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.ListUtil;
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog;
import cn.com.talvonia.servyouzhuhai.comon.view.pickview.IDataMapping;
import cn.com.talvonia.servyouzhuhai.comon.view.pickview.ISelectedCallBack;
import cn.com.talvonia.servyouzhuhai.comon.view.pickview.PickerWindow;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.PattenUtil;
import com.app.baseframework.util.StringUtil;
import com.example.servyouappzhuhai.R;

import java.util.List;

@ActivityFinder(R.layout.activity_cert_bind)
public class CertBindActivity extends TaxBaseActivity implements IViewPeopleDetail, ISelectedCallBack {
	@ViewFinder(value = R.id.div_certbind_id_type, value2 = true)
	ViewGroup div_certbind_id_type;
	@ViewFinder(R.id.tv_certbind_id_type_value)
	TextView tv_certbind_id_type_value;
	@ViewFinder(R.id.et_certbind_id)
	EditText et_certbind_id;

	@ViewFinder(value = R.id.btn_certbind_next, value2 = true)
	Button btn_certbind_next;

	/**
	 * Strips line feeds, carriage returns and spaces as they are typed or pasted.
	 */
	private TextWatcher noSpaceTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// After a delete, i still moves on, so the character that shifted into i is skipped in
			// this pass. However, changing the Editable inside afterTextChanged runs it again
			// recursively, and that nested run removes what was skipped. Example: for "a  b", the
			// first space is deleted here and the nested call removes the second one.
			for (int i = 0; i < s.length(); i++) {
				//回车／换行
				if(s.charAt(i)==0x0A||s.charAt(i)==0x0D){
					s.delete(i, i+1);
					continue;
				}
				//空格
				if (s.charAt(i) == 0x20) {
					s.delete(i, i + 1);
				}

			}
		}
	};

	/**
	 * Built in a field initialiser with this as its view, so it exists before onCreate runs.
	 */
	private ICtrlPeopleDetail mPresent = new CtrlPeopleDetailImp(this);
	/**
	 * Fetched once per instance. The same list feeds the preselection below and the picker window.
	 */
	private List<IDataMapping> certificateTypeList = CertificateUtil
			.getCertificateTypeListOfBind();
	// 默认选择代码为201的证件类型
	private IDataMapping selectedCertificate;

	{
		// Preselects IDENTITY_CARD. If several entries match, the last one wins. If none match, the
		// selection stays null and the next button only shows a dialog.
		if (ListUtil.isNotEmpty(certificateTypeList))
			for (IDataMapping data : certificateTypeList) {
				if (StringUtil.equals(data.getMappingCode(),
						CertificateUtil.IDENTITY_CARD)) {
					selectedCertificate = data;
				}
			}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		onShowCenterTitle(R.string.title_people_detail);
		// "MENU_CLOSE" is the tag for the left title button.
		onShowTitleButton(cn.com.talvonia.dynamiclayout.R.drawable.ic_bar_return, TitleDirect.LEFT,
				TitleType.IMG, "MENU_CLOSE");
		et_certbind_id.addTextChangedListener(noSpaceTextWatcher);
		// Stays empty if no identity-card entry was found.
		if(selectedCertificate != null)
			tv_certbind_id_type_value.setText(selectedCertificate.getMappingInfo());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Runs for every click, including ids the switch ignores, and only acts if the field has
		// focus.
		closeKeyBord(et_certbind_id);
		switch (v.getId()) {

		case R.id.div_certbind_id_type:
			// The type key "CERTIFICATE_TYPE" must match the one setSelectedData checks. This
			// activity is both the context and the callback.
			PickerWindow pickerWindow = new PickerWindow(
					"CERTIFICATE_TYPE", certificateTypeList, this, this);
			pickerWindow.onShow();
			break;

		case R.id.btn_certbind_next:
			// Reached when no entry had IDENTITY_CARD and the user has picked nothing.
			if(selectedCertificate == null){
				iShowDialog("\u975e\u5c45\u6c11\u8bc1\u4ef6\u7c7b\u578b\u8bf7\u524d\u5f80\u5927\u5385\u66f4\u65b0\u5b9e\u540d\u4fe1\u606f\uff01");
				break;
			}
			// Only identity cards are checked against the pattern. X is lowercased for the check
			// and x is uppercased for the request, so "...x" is validated as "...x" and sent as
			// "...X". Other types are sent without format checks.
			if (CertificateUtil.isIdentityCard(selectedCertificate) && !PattenUtil.isIdCard(et_certbind_id.getText().toString().replace("X","x"))){
				iShowDialog(getString(R.string.id_card_input_verification));
				break;
			}
			mPresent.requestCertConfirmOnly(et_certbind_id.getText().toString().replace("x","X"),
					selectedCertificate.getMappingCode());
			break;

		default:
			break;
		}

	}

	private void closeKeyBord(EditText editText) {
		if (editText.hasFocus()) {
			editText.clearFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			}
		}
	}

	@Override
	public void setSelectedData(String type, IDataMapping data) {
		// Picks for any other type key are ignored.
		if (StringUtil.equals(type, "CERTIFICATE_TYPE")) {
			selectedCertificate = data;
			// data is used without a null check.
			tv_certbind_id_type_value.setText(data.getMappingInfo());
		}
	}

	@Override
	public boolean isVerifyBirthDay() {
		// selectedCertificate is used without a null check. The result is true only for codes that
		// CertificateUtil.isGAT accepts.
		String certificateCode = selectedCertificate.getMappingCode();
		if (CertificateUtil.isGAT(certificateCode)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean checkPeopledetailName(String name) {
		// Every name passes on this screen.
		return true;
	}

	@Override
	public void ShowAliDialog(String title, String msg, String leftName) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result, whatever its request code, is handed to the presenter to parse.
		mPresent.iStartParserResult(requestCode, resultCode, data);
	}

	@Override
	public void showFailureDialog(String message) {
		// No dialog is shown once the activity is finishing.
		if (!isFinishing()) {
			new TalvoniaAlertDialog(this, TalvoniaAlertDialog.ERROR)
					.setContent(message).show();
		}
	}

	@Override
	public void showEditTextsEnnable() {
		// Despite its name, this disables the ID field so the number can no longer be edited.
		et_certbind_id.setEnabled(false);
	}

	@Override
	public String getViewData(int index) {
		// Only TAG_ID is served, with x uppercased as in the request. It returns "" if the field
		// is null, and null for every other index.
		switch (index) {
		case TAG_ID:
			return et_certbind_id != null ? et_certbind_id.getText().toString().replace("x","X") : "";
		default:
			return null;
		}
	}

	/**
	 * This callback and the three after it do nothing on this screen.
	 */
	@Override
	public void startCert() {
		
	}

	@Override
	public void showGoSDKDialog(String url) {
		
	}

	@Override
	public void showAgreementDialog() {

	}

	@Override
	public void requestKXFlushFace() {

	}
}
