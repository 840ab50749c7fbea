/*
 * View contract that lets the controller read input values and show the certification dialogs.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.define;

import com.app.baseframework.base.mvp.define.IViewBase;

public interface IViewPeopleDetail extends IViewBase {
    /**
     * Keys passed to getViewData(int) to choose which input value is read. The values 1 to 6 must
     * stay distinct.
     */
    final int TAG_NAME = 1;
    final int TAG_ID = 2;
    final int TAG_EXPIRE = 3;
    final int TAG_SEX = 4;
    final int TAG_BORN = 5;
    final int TAG_DATE_START = 6;

    boolean isVerifyBirthDay();

    void startCert();

    boolean checkPeopledetailName(String name);

    void showEditTextsEnnable();

    void showFailureDialog(String msg);

    void showAgreementDialog();

    String getViewData(int tag);

    /**
     * 刷脸失败后，默认弹出GO实名认证
     */
    void showGoSDKDialog(String msg);

    /**
     * 客响认证刷脸处理
     */
    void requestKXFlushFace();

    void ShowAliDialog(String status, String msg, String show);


}
