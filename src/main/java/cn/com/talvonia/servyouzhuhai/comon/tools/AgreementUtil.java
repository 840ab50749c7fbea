/*
 * Shows agreement-confirmation dialogs and records the user's consent on the server.
 * showFaceCertAgreementDialog is the core: on "agree" it calls showLoading(true), sends
 * NetMethods.doSaveAgreement with the agreement code, user id and type code "SAVE_AGREEMENT", and
 * then calls showLoading(false) before success or failure. The three preset methods build styled
 * text in which the agreement title is clickable and opens its page in TaxWebActivity. The
 * face-recognition presets pass code "03" with no user id; the personal-information preset passes
 * "02" with the given yhid.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools;

import android.content.Context;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import cn.com.talvonia.servyouzhuhai.activity.web.TaxWebActivity;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertBase;
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.example.servyouappzhuhai.R;

public class AgreementUtil {

	/**
	 * Callers get exactly one outcome per dialog click: disAgree for refusal, or success or
	 * failure after the save request answers.
	 */
	public interface SaveFaceAgreementCallBack {

		void disAgree();

		void success();

		void failure(String errorMsg);

		/**
		 * 显示/关闭loading框
		 */
		void showLoading(boolean isShow);
	}

	/**
	 * 弹出协议确认框，同意后保存协议
	 */
	public static void showFaceCertAgreementDialog(Context context, CharSequence agreementContent, String xydm, String yhid, SaveFaceAgreementCallBack callback) {
		TalvoniaAlertDialog dialog = new TalvoniaAlertDialog(context, TalvoniaAlertDialog.CONFIRM);
		dialog.setContent(agreementContent)
				.setConfrimText("我已阅读并同意")
				.setCancelText("不同意")
				.setOnTalvoniaDialogCancelClickListener(new TalvoniaAlertDialog.OnTalvoniaDialogCancelClick() {
					@Override
					public void onClickNegtive() {
						// Refusing sends no request and does not touch the loading indicator.
						callback.disAgree();
					}
				})
				.setOnTalvoniaDialogClickListener(new TalvoniaAlertDialog.OnTalvoniaDialogClick() {
					@Override
					public void onClickPositive() {
						// Loading is shown before the request starts so the matching
						// showLoading(false) in either result branch can close it.
						callback.showLoading(true);
						NetMethods.doSaveAgreement(xydm, yhid, "SAVE_AGREEMENT", new INetResultListener() {
							@Override
							public void iResultStart(String typeCode) {

							}

							@Override
							public void iResultSuccess(NetResponse netResponse, String typeCode) {
								callback.showLoading(false);
								// The instanceof test also rules out a null result; any other
								// response shape is reported as failure with an empty message.
								if (netResponse != null && netResponse.getResult() != null && netResponse.getResult() instanceof NetCertBase) {
									NetCertBase resultBase = (NetCertBase) netResponse.getResult();
									// A response that parsed correctly can still fail, and the
									// server's message is passed through.
									if(resultBase.isSuccess()){
										callback.success();
									}else{
										callback.failure(resultBase.message);
									}
								} else {
									callback.failure("");
								}
							}

							@Override
							public void iResultFailure(NetException exception, String typeCode) {
								callback.showLoading(false);
								callback.failure(exception.getMsgInfo());
							}
						});
					}
				});
		dialog.show();
	}

	/**
	 * 弹框申请二次认证人脸-人脸使用协议
	 */
	public static void showSecondaryCertFlushFaceAgreementDialog(Context context, SaveFaceAgreementCallBack callback) {
		// Gray lead text, then the accent-colored clickable title, then a gray full stop; clicking
		// the title opens the agreement page with that title.
		showFaceCertAgreementDialog(context, new SpanUtils()
						.append("您好，根据税收实名制管理及纳税信用管理的相关规定，您办理该业务需要进行动态实名认证。税务机关在办税缴费过程中将使用人脸识别进行身份验证，请阅读并签订")
						.setForegroundColor(ContextCompat.getColor(context, R.color.title_gray))
						.append("《人脸识别服务协议》").setClickSpan(ContextCompat.getColor(context, cn.com.talvonia.smgpush.R.color.colorAccent), false, view -> {
							Bundle bundle = new Bundle();
							bundle.putString("url", "https://etaxapp.guangdong.chinatax.gov.cn/gdgs/html/app/rlsbfwxy.html");
							bundle.putString("title", "人脸识别服务协议");
							AcSwitchBean.obtain().addContext(context).addActivity(TaxWebActivity.class).addBundle(bundle).doAction();
						})
						.append("。").setForegroundColor(ContextCompat.getColor(context, R.color.title_gray))
						.create()
				, "03", null, callback);
	}

	/**
	 * 弹框申请人脸认证-人脸使用协议
	 */
	public static void showFlushFaceAgreementDialog(Context context, SaveFaceAgreementCallBack callback) {
		// Same agreement link and save code as the secondary-certification dialog; only the lead
		// sentence differs.
		showFaceCertAgreementDialog(context, new SpanUtils()
						.append("即将进入个人身份信息认证，请确认填写的信息是否准确。税务机关将使用人脸识别进行身份验证，请阅读并签订")
						.setForegroundColor(ContextCompat.getColor(context, R.color.title_gray))
						.append("《人脸识别服务协议》").setClickSpan(ContextCompat.getColor(context, cn.com.talvonia.smgpush.R.color.colorAccent), false, view -> {
							Bundle bundle = new Bundle();
							bundle.putString("url", "https://etaxapp.guangdong.chinatax.gov.cn/gdgs/html/app/rlsbfwxy.html");
							bundle.putString("title", "人脸识别服务协议");
							AcSwitchBean.obtain().addContext(context).addActivity(TaxWebActivity.class).addBundle(bundle).doAction();
						})
						.append("。").setForegroundColor(ContextCompat.getColor(context, R.color.title_gray))
						.create()
				, "03", null, callback);
	}

	/**
	 * 弹框-个人信息保护告知同意书
	 */
	public static void showPersonalAgreementDialog(Context context, String  yhid, SaveFaceAgreementCallBack callback) {
		// Unlike the face dialogs, this one forwards the caller's yhid and uses agreement code
		// "02".
		showFaceCertAgreementDialog(context, new SpanUtils()
						.append("为了切实保护您的个人信息，让您线上、线下办税缴费更便利、更安全，税务机关根据《中华人民共和国个人信息保护法》《中华人民共和国税收征收管理法》等法律法规及政策要求处理您的个人信息，详见")
						.setForegroundColor(ContextCompat.getColor(context, R.color.title_gray))
						.append("《个人信息保护告知同意书》").setClickSpan(ContextCompat.getColor(context, cn.com.talvonia.smgpush.R.color.colorAccent), false, view -> {
							Bundle bundle = new Bundle();
							bundle.putString("url", "https://etaxapp.guangdong.chinatax.gov.cn/gdgs/html/app/grxxbgztrs.html");
							bundle.putString("title", "个人信息保护告知同意书");
							AcSwitchBean.obtain().addContext(context).addActivity(TaxWebActivity.class).addBundle(bundle).doAction();
						})
						.append("正文。").setForegroundColor(ContextCompat.getColor(context, R.color.title_gray))
						.create()
				, "02", yhid, callback);
	}

}
