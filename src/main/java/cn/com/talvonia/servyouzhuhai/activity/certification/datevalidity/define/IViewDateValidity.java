/*
 * View contract the controller drives. The view fills the form from the passed bean, shows loading
 * and dialogs, and starts the cert flows. It hands raw field text back through getViewData, keyed
 * by the TAG_ constants.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.datevalidity.define;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.DateValidityBean;

import com.app.baseframework.base.mvp.define.IViewBase;

public interface IViewDateValidity extends IViewBase {

    /**
     * Keys for getViewData; checkData reads the name, id, mobile, expiry, born and sex fields
     * through them when its cached copies are empty.
     */
    int TAG_NAME = 1;
    int TAG_ID = 2;
    int TAG_MOBILE = 3;
    int TAG_EXPIRE = 4;
    int TAG_SEX = 5;
    int TAG_BORN = 6;
    int TAG_DATE_START = 7;


    /**
     * 初始化 相关返回数据
     */
    void initView(DateValidityBean filterFirstBean);

    void showFailureDialog(String msg);

    void showEditTextsEnnable();

    void showAgreementDialog();

    void startCert();

    void requestKXCertSuccess();

    void requestKXFlushFace();

    void showGoSDKDialog(String msg);

    void ShowAliDialog(String bizCode, String bizNo, String invokeUrl);

    String getViewData(int tag);

    /**
     * When true, checkData also requires a birth date, but only after name, id and expiry have
     * passed.
     */
    boolean isVerifyBirthDay();

}
