/*
 * Controller contract for the person-details certification screen. The view side calls it to check
 * input, start face checks and ask for the next step. It also declares paired Success and Failure
 * callbacks that carry the outcome of the requests named in IModelPeopleDetail.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.define;

import android.app.Activity;
import android.content.Context;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AliCertParamBean;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AliCertResultBean;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AliCertURLBean;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmCertInfo;

import com.app.baseframework.base.mvp.define.ICtrlBase;

public interface ICtrlPeopleDetail extends ICtrlBase {
    /**
     * This is the only method here that takes the hosting Activity. The others take plain values
     * or a Context.
     */
    void certWithCTID(Activity activity, String certType);

    /**
     * 获取证照信息
     */
    void requestZhimaCertInfoFailure(String err);

    /**
     * Receives the AliCertParamBean on success. Errors arrive as plain message strings through the
     * matching Failure method.
     */
    void requestZhimaCertInfoSuccess(AliCertParamBean bean);

    /**
     * 获取证照电子版
     */
    void requestZhimaUrlSuccess(AliCertURLBean bean);

    void requestZhimaUrlFailure(String err);

    /**
     * 查询证照认证结果
     */
    void requestZhimaResultSuccess(AliCertResultBean bean);

    void requestZhimaResultFailure(String err);

    /**
     * 检测按钮点击事件的数据
     */
    boolean checkInputContent(boolean needCheckStartDate,
                              String certType,
                              String name,
                              String certNum,
                              String expireStart,
                              String expireEnd,
                              String bornDate,
                              String sex,
                              boolean agreement);

    /**
     * 开启芝麻人脸检测
     */
    void startZhimaRequest(String bizCode);//芝麻认证

    /**
     * 开启芝麻人脸检测
     */
    void startZhimaRequest(String id, String name, String cardexpire, String birthday, String sex, String bizCode);//芝麻认证

    /**
     * 请求刷脸结果
     */
    void requestZhimaResult();

    /**
     * agreement is true when the user has already accepted the consent agreement queried by the
     * model.
     */
    void queryAgreementSuccess(boolean agreement);

    void saveAgreementSuccess();

    //请求下一步
    void requestNext(Context context, boolean isOpenKxrz,
                     String name,
                     String id,
                     String certIdType,
                     String countryCode,
                     String expireDate,
                     String bornDate,
                     String sex);

    /**
     * Both confirm requests take the certificate number first and its type second. This matches
     * the argument order of the model's requestCheckCertification methods.
     */
    void requestCertConfirm(String certNum, String certType);   // 查询是否通过三方认证

    void requestCertConfirmOnly(String certNum, String certType);

    /**
     * isSuccess tells whether the third-party check passed, and bean carries the returned
     * confirmation details.
     */
    void requestCertConfirmSuccess(boolean isSuccess, ConfirmCertInfo bean);

    /**
     * General error callback for requests that have no Failure method of their own.
     */
    void requestFailure(String err);
}
