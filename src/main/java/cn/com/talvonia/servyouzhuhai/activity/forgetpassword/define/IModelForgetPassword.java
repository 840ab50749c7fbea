/*
 * Model contract for the three remote requests; reset also takes ids the controller gathered in
 * earlier steps.
 */
package cn.com.talvonia.servyouzhuhai.activity.forgetpassword.define;

public interface IModelForgetPassword {
    void requestResetPassword(String yhid, String yhm, String new_pwd, String phone, String yzm, String yzmid);

    void requestQueryUserInfo(String phone);

    void requestSmsCode(String phone);
}
