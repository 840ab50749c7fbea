package cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.define;

import android.app.Activity;
import android.content.Context;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AliCertParamBean;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AliCertResultBean;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AliCertURLBean;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmCertInfo;

import com.app.baseframework.base.mvp.define.ICtrlBase;

/**
 * Controller of the people-detail screen. Most requests report back through a Success and Failure
 * method pair declared here.
 */
public interface ICtrlPeopleDetail extends ICtrlBase {
    void certWithCTID(Activity activity, String ctId);

    /**
     * 获取证照信息
     */
    void requestZhimaCertInfoFailure(String err);

    /**
     * Success counterpart of the certificate-info failure callback above.
     */
    void requestZhimaCertInfoSuccess(AliCertParamBean bean);

    /**
     * 获取证照电子版
     */
    void requestZhimaUrlSuccess(AliCertURLBean bean);

    /**
     * Failure counterpart of requestZhimaUrlSuccess. err carries the message to show.
     */
    void requestZhimaUrlFailure(String err);

    /**
     * 查询证照认证结果
     */
    void requestZhimaResultSuccess(AliCertResultBean bean);

    /**
     * Failure counterpart of requestZhimaResultSuccess.
     */
    void requestZhimaResultFailure(String err);

    /**
     * 检测按钮点击事件的数据
     */
    boolean checkInputContent(boolean checkAgreement,
                              String xm,
                              String zjhm,
                              String zjlx,
                              String zjyxqz,
                              String csrq,
                              String xb,
                              String sjhm,
                              boolean verifyBirthday);

    /**
     * 开启芝麻人脸检测
     */
    void startZhimaRequest(String bizNo);//芝麻认证

    /**
     * 开启芝麻人脸检测
     */
    void startZhimaRequest(String bizNo, String xm, String zjhm, String zjlx, String zjyxqz, String csrq);//芝麻认证

    /**
     * 请求刷脸结果
     */
    void requestZhimaResult();

    void queryAgreementSuccess(boolean agreement);

    void saveAgreementSuccess();

    //请求下一步
    void requestNext(Context activity, boolean isTourist,
                     String person_name,
                     String id_type,
                     String certNo,
                     String start_date,
                     String end_date,
                     String birthday,
                     String sex);

    /**
     * Differs from requestCertConfirmOnly below. Keep the two paired with the model's
     * requestCheckCertification and requestCheckCertificationOnly.
     */
    void requestCertConfirm(String name, String id);   // 查询是否通过三方认证

    void requestCertConfirmOnly(String name, String id);

    /**
     * isSuccess gives the check outcome. bean holds the returned certificate info.
     */
    void requestCertConfirmSuccess(boolean isSuccess, ConfirmCertInfo bean);

    /**
     * General failure callback. err is the message.
     */
    void requestFailure(String err);
}
