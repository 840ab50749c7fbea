/*
 * Blocks an item's click until the user meets the login conditions in its annotation. fit fires
 * only for needLogin=YES and then caches userState and loginType from the same annotation;
 * doAction reads those cached fields, so fit must run first. The checks run in order: logged in,
 * then the role required by loginType, then certification and its validity for personal users when
 * userState is above 0, then a selected company when userState is above 1. true marks the first
 * unmet condition, and false means all passed.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.servyouzhuhai.activity.login.imps.LoginActivity;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.IRole;
import cn.com.talvonia.servyouzhuhai.comon.view.DateValidityDialog;
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.define.IDynamicInterceptor;
import com.example.servyouappzhuhai.R;

/**
 * 描述：登录相关拦截器
 */
public class DynamicInterceptorNeedLogin extends IDynamicInterceptor {

    private final static String RULE = "YES";
    private final static String key = "needLogin";
    private final static String keyUserState = "userState";
    private final static String keyLoginType = "loginType";
    /**
     * Set only by fit when needLogin is YES. Either may be null if the annotation lacks its key.
     */
    private String userState;
    private String loginType;

    public DynamicInterceptorNeedLogin(int interceptorPriority) {
        super(interceptorPriority);
    }

    @Override
    public boolean fit(String annotation) {

        //needLogin属性
        //判断注释中是否为【needLogin=YES】，是则拦截，并读取userState和loginType
        String value = getKey(annotation,key);
        if(value != null && value.equals(RULE)){
            userState = getKey(annotation,keyUserState);
            loginType = getKey(annotation,keyLoginType);
            return true;
        }
        return false;

    }

    @Override
    public boolean doAction(Context context, DynamicLayoutContentBean bean) {

        // When the user is not logged in, the login screen opens only if context is an Activity,
        // but true is returned either way.
        if (!UserInfoManager.getInstance().onGetLoginStatus()) {
            // 基础条件：需要登录
            if (context != null && context instanceof Activity) {
                Intent intent = new Intent();
                intent.setClass(context, LoginActivity.class);
                context.startActivity(intent);
            }

            return true;
        }

        // loginType为1时要求roleType为ROLE_NSR，否则要求ROLE_PERSON
        if (StringUtil.isNotEmpty(loginType)) {
            try {
                if (Integer.valueOf(loginType) == 1) {
                    if (UserInfoManager.getInstance().onGetRoleType() != IRole.ROLE_NSR) {
                        return true;
                    }
                } else {
                    if (UserInfoManager.getInstance().onGetRoleType() != IRole.ROLE_PERSON) {
                        ToastTools.showToast(R.string.warning_login_type_person);
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // The default of 2 makes both later checks apply when userState is absent or not a number.
        // Integer.valueOf(null) throws NumberFormatException, so the default is kept.
        int userStateValue = 2;
        try {
            userStateValue = Integer.valueOf(userState);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 进一步需求判断
        if (userStateValue > 0) {
            //1、判断是否需要实名
            if (UserInfoManager.getInstance().onGetRoleType() == IRole.ROLE_PERSON) {
                if(!UserInfoManager.getInstance().onGetCertStatus()){
                    // 需要实名
                    ToastTools.showToast(R.string.warning_confirm_cert);
                    return true;
                }else{
                    // Validity state 1 shows an error dialog and state 2 shows the date validity
                    // dialog. Any other value passes.
                    int state = UserInfoManager.getInstance().onGetDateValitity();
                    if(state == 1){
                        new TalvoniaAlertDialog(context, TalvoniaAlertDialog.ERROR).setContent(context.getString(R.string.warning_confirm_cert_error)).show();
                        return  true;
                    }else if(UserInfoManager.getInstance().onGetDateValitity() == 2){
                        new DateValidityDialog(context).show();
                        return true;
                    }

                }
            }

            // Example: userState 1 checks certification only. A value of 2 or more also requires a
            // selected company, and a missing company gives a toast or a tip dialog depending on
            // ConstantValue.IS_COMPANY_PERSON_CAN_SWITCH.
            if (userStateValue > 1) {
                //2、需要选择公司
                if (UserInfoManager.getInstance().onGetSelectedCompany() == null) {
                    // 需要选择公司
                    if (ConstantValue.IS_COMPANY_PERSON_CAN_SWITCH) {
                        ToastTools.showToast(R.string.warning_confirm_company);
                    } else {
                        new TalvoniaAlertDialog(context, TalvoniaAlertDialog.TIP).setContent("此业务只支持企业身份进行办理，请选择企业身份登录进行办理！").show();
                    }
                    return true;
                }
            }

        }

        // Reached only when every applicable check passed, or when userState is 0 or below.
        return false;
    }
}
