/*
 * Model contract that sends old and new passwords to the server; results come back via controller
 * callbacks.
 */
package cn.com.talvonia.servyouzhuhai.activity.resetpassword.define;

public interface IModelResetPassword
{

    /**
     * 请求网络修改密码
     *
     * @param old_password
     * @param new_password
     */
    void requestResetPassword(String old_password, String new_password);
}
