/*
 * Declares the controller side of the certificate-validity page in an MVP split. It has two groups
 * of methods. The first starts each step: input checks, the agreement query, and the Zhima, CTID
 * and face-photo paths. The second is the ...Success and ...Failure callbacks, through which
 * results come back so the controller can update the view.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.datevalidity.define;

import android.app.Activity;
import android.content.Context;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AliCertParamBean;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AliCertResultBean;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AliCertURLBean;

import com.app.baseframework.base.mvp.define.ICtrlBase;

public interface ICtrlDateValidity extends ICtrlBase {


    /**
     * 联网请求
     */
    void requestNext(Context context, String name, String id, String certIdType, String countryCode, String mobile, String startDate, String endDate, String birthDay, String sex, boolean isRead);

    /**
     * The implementation stops at the first field that fails and shows its message;
     * isCheckStartDate turns the start-date checks on or off.
     */
    boolean checkInputContent(boolean isCheckStartDate, String name, String id, String phone, String dateStart, String expireDate, String sex, boolean isRead);

    void requestFailure(String msg);

    void queryAgreementSuccess(boolean signed);

    void saveAgreementSuccess();

    /**
     * Uses the id and name the controller already holds, and keeps businessCode for the later
     * Zhima URL request.
     */
    void startZhimaRequest(String businessCode);

    /**
     * Overwrites the cached id, name, expiry and sex, then delegates to the one-argument overload.
     */
    void startZhimaRequest(String id, String name, String expireDate, String certType, String sex, String businessCode);

    void requestZhimaResultSuccess(AliCertResultBean aliCertResultBean);

    void requestZhimaResultFailure(String msg);

    void requestKXCertUpdate(String facePic);

    void requestKXCertSuccess();

    void requestKXCertFailure(String msg);

    void openCertImagePickerActivity();

    void requestZhimaResult();

    /**
     * On success the CTID token is kept and reused by requestNext.
     */
    void certWithCTID(Activity activity, String certType);

    void requestZhimaCertInfoSuccess(AliCertParamBean aliCertParamBean);

    void requestZhimaCertInfoFailure(String msg);

    void requestZhimaUrlSuccess(AliCertURLBean aliCertURLBean);

    void requestZhimaUrlFailure(String msg);
}
