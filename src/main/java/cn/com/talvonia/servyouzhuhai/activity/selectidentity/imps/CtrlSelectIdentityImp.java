/*
 * Drives the identity-switching screen: it loads the user's company list, switches to a chosen
 * company or to the personal identity, deletes companies and opens the authorization screen. Some
 * work goes through IModelSelectIdentity, which is created with this controller, and is answered
 * by the ICtrlSelectIdentity callbacks. Other work is sent as RequestBase requests whose results
 * arrive in onSuccess/onFailure, routed by tag. iStartParserBundle must run first, because it
 * stores the login response that later calls fall back on when the user is not logged in.
 */
package cn.com.talvonia.servyouzhuhai.activity.selectidentity.imps;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.com.talvonia.servyouzhuhai.activity.authorize.operation.imps.AuthorizeActivity;
import cn.com.talvonia.servyouzhuhai.activity.selectidentity.define.ICtrlSelectIdentity;
import cn.com.talvonia.servyouzhuhai.activity.selectidentity.define.IModelSelectIdentity;
import cn.com.talvonia.servyouzhuhai.activity.selectidentity.define.IViewSelectIdentity;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.manager.CacheListManager;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.LoginInfoResponse;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AuthorizeBean;
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestChangePerson;
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestQueryCompanyList;
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase;
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.ETaxDocParserBean;
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.UserUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxCompanyBean;

import com.app.baseframework.base.mvp.imp.SYBaseController;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.util.activityswitch.AcSwitchBean;

import java.lang.ref.WeakReference;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 切换身份控制器
 */
public class CtrlSelectIdentityImp extends SYBaseController implements ICtrlSelectIdentity,
        RequestBase.OnResponseListener
{
    /**
     * Held weakly so the controller does not keep a closed screen alive; every access checks get()
     * for null first.
     */
    private WeakReference<IViewSelectIdentity> mView;
    /**
     * 企业列表数据
     */
    private List<TaxCompanyBean> companyBeanList;

    /**
     * 登录信息
     */
    private LoginInfoResponse mLoginResponse = null;
    /**
     * 当前要切换到的企业信息bean
     */
    private TaxCompanyBean mCompanyBean;
    /**
     * 当前要删除的企业信息bean
     */
    private TaxCompanyBean mDeleteCompany;
    private IModelSelectIdentity mModel;
    /**
     * Set only from the login response in iStartParserBundle and used only for the first list
     * load; reloads and the authorization screen use getYhid() instead.
     */
    private String yhid = "";

    public CtrlSelectIdentityImp(IViewSelectIdentity v)
    {
        super();
        mView = new WeakReference<>(v);
        mModel = new ModelSelectIdentityImp(this);
    }

    /**
     * 获取启动bean
     *
     * @param bundle
     */
    @Override
    public void iStartParserBundle(Bundle bundle)
    {
        // A null bundle or a missing login response leaves mLoginResponse null and yhid empty, and
        // the list query still runs with that empty yhid.
        if (bundle != null)
        {
            LoginInfoResponse loginResponse = (LoginInfoResponse) bundle.getSerializable("ACTIVITY_INTENT_TRANS_FIRST");
            if (loginResponse != null)
            {
                mLoginResponse = loginResponse;
                if (loginResponse.yhxx != null)
                {
                    LocalStorageUtil.setUserTemporary(loginResponse.yhxx);

                    this.yhid = loginResponse.yhxx.yhid;
                }
            }
        }

        // The first load is deferred 500 ms on a Handler bound to the calling thread's looper, and
        // its tag QUERY_COMPANY_LIST routes the response to the branches that call onInitSelect.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (mView != null && mView.get() != null)
                {
                    mView.get().iShowLoading(true);
                }
                //请求企业列表
                new RequestQueryCompanyList("QUERY_COMPANY_LIST", yhid).setOnResponseListener
                        (CtrlSelectIdentityImp.this).startRequest
                                ();
            }
        }, 500);
    }

    /**
     * 界面返回
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void iStartParserResult(int requestCode, int resultCode, Intent data)
    {
        super.iStartParserResult(requestCode, resultCode, data);

        // Only ACTIVITY_RESULT_CODE_AUTHORIZE triggers a reload. The reload uses tag QUERY_COMPANY_LIST1 and
        // getYhid(), so the response refreshes the existing list.
        if (resultCode == ConstantValue.ACTIVITY_RESULT_CODE_AUTHORIZE)
        {
            // Same 500 ms deferral as the first load, but with the current user ID from getYhid()
            // rather than the yhid field.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if (mView != null && mView.get() != null)
                    {
                        mView.get().iShowLoading(true);
                    }
                    //请求企业列表
                    new RequestQueryCompanyList("QUERY_COMPANY_LIST1", getYhid()).setOnResponseListener
                            (CtrlSelectIdentityImp.this).startRequest
                            ();
                }
            }, 500);
        }
    }

    /**
     * 选择企业,切换身份
     *
     * @param bean
     */
    @Override
    public void requestSelectCompany(TaxCompanyBean bean)
    {
        if (mView != null && mView.get() != null)
        {
            mView.get().iShowLoading(true);
        }
        // Kept for selectComplete, which saves this bean once the switch succeeds; a null bean
        // stands for the personal identity.
        this.mCompanyBean = bean;

        // The personal identity is requested directly with tag CHANGE_PERSON and finished in
        // onSuccess/onFailure; a company goes through the model with its qybdid.
        if (bean == null)
        {
            // tcg comes from the login response when one was passed in, otherwise from
            // UserInfoManager.
            String tcg = mLoginResponse != null ? mLoginResponse.tcg : UserInfoManager.getInstance().onGetTCG();

            new RequestChangePerson("CHANGE_PERSON", tcg)
                    .setOnResponseListener(this).startRequest();
        }
        else
        {
            mModel.requestSelectedCompany(bean.qybdid,
                    mLoginResponse != null ? mLoginResponse.tcg : UserInfoManager.getInstance().onGetTCG());
        }
    }

    @Override
    public void requestCheckUser(String id)
    {
        if (mView != null && mView.get() != null)
        {
            mView.get().iShowLoading(true);
        }

        mModel.requestCheckUser(id);
    }

    @Override
    public void successCheckUser(int state)
    {
        if (mView != null && mView.get() != null)
        {
            mView.get().iShowLoading(false);
            // Only state 1 prompts for more user information; any other value just hides the
            // loading indicator.
            if (state == 1)
            {
                mView.get().showUserInfoFillDialog();
            }
        }
    }

    @Override
    public void checkCompanyETaxDocSuccess(ETaxDocParserBean data)
    {
    }

    /**
     * 判断用户是否需要补全用户信息失败
     */
    @Override
    public void checkUserFailure(String message)
    {
        if (mView != null && mView.get() != null)
        {
            mView.get().iShowLoading(false);
        }
    }

    /**
     * 检查企业涉税文件失败
     *
     * @param message
     */
    @Override
    public void checkCompanyETaxDocFailure(String message)
    {
        if (mView != null && mView.get() != null)
        {
            mView.get().iShowLoading(false);
        }

        // A failed document check closes the screen with ACTIVITY_RESULT_CODE_SELECT, the same
        // result code a successful switch returns.
        finishActivity();
    }

    /**
     * 切换身份
     */
    @Override
    public void selectSuccess()
    {
        if (mView != null && mView.get() != null)
        {
            mView.get().iShowLoading(false);
        }

        // This saves the selection and posts SELECT_IDENTITY before the screen closes with
        // ACTIVITY_RESULT_CODE_SELECT.
        selectComplete();
        // Type 2 marks a company identity; the CHANGE_PERSON branch of onSuccess sets 1 for the
        // personal identity.
        UserUtil.setIdentityType(2);//选中身份为企业

        finishActivity();
    }

    @Override
    public void selectFailure(final String message)
    {
        if (mView != null && mView.get() != null)
        {
            mView.get().iShowLoading(false);
            // An empty message is replaced by a default failure text.
            mView.get().showFailureDialog(StringUtil.isEmpty(message) ? "切换企业失败" : message);
        }
    }

    /**
     * 删除企业
     */
    @Override
    public void requestDeleteCompany(TaxCompanyBean bean)
    {
        if (mView != null && mView.get() != null)

        {
            mView.get().iShowLoading(true);
        }
        // Remembered so deleteSuccess can remove it from the loaded list and clear the saved
        // selection when it matches.
        this.mDeleteCompany = bean;

        String userID = UserInfoManager.getInstance().getUserID();
        // When UserInfoManager has no user ID, the ID from the login response's yhxx is used
        // instead, if both exist.
        if (StringUtil.isEmpty(userID) && mLoginResponse != null && mLoginResponse.yhxx != null)
        {
            userID = mLoginResponse.yhxx.getId();
        }
        mModel.requestDeleteCompany(bean, userID);
    }

    @Override
    public void deleteSuccess()
    {
        if (mView != null && mView.get() != null)
        {
            mView.get().iShowLoading(false);
        }
        TaxCompanyBean cacheCompanyBean = UserInfoManager.getInstance().onGetSelectedCompany();
        // The saved selection is cleared only when it equals the deleted bean under
        // TaxCompanyBean.equals.
        if (cacheCompanyBean != null && cacheCompanyBean.equals(mDeleteCompany))
        {
            UserInfoManager.getInstance().onSaveCompany(null);
        }

        // With no list loaded yet nothing is removed or refreshed. List.remove drops only the
        // first entry equal to mDeleteCompany, and the shortened list is then saved to
        // UserInfoManager.
        if (companyBeanList != null)
        {
            companyBeanList.remove(mDeleteCompany);
            UserInfoManager.getInstance().onSaveCompanyList(companyBeanList);
            if (mView != null && mView.get() != null)
            {
                mView.get().onRefreshCompanyList(companyBeanList);
            }
        }
    }

    @Override
    public void deleteFailure(String message)
    {
        if (mView != null && mView.get() != null)
        {
            mView.get().iShowLoading(false);
            // Refreshing with the unchanged list makes the view redraw what it had before the
            // attempt; the list is null if none has loaded.
            mView.get().onRefreshCompanyList(companyBeanList);
            mView.get().showFailureDialog(StringUtil.isEmpty(message) ? "服务异常，请稍后再试" : message);
        }
    }

    @Override
    public void openAuthorizeActivity()
    {
        // The authorization screen is not opened here: the authorization list is fetched first,
        // and iQueryAuthorizeSuccess opens the screen.
        requestQueryAuthorize();
    }

    /**
     * 检查委托授权
     */
    @Override
    public void requestQueryAuthorize()
    {
        if (mView != null && mView.get() != null)
        {
            // The menu stays disabled while the query runs; both iQueryAuthorizeSuccess and
            // iQueryAuthorizeFailure enable it again.
            mView.get().onSetMenuAuthorizeEnabled(false);
            mView.get().iShowLoading(true);
        }

        /**
         * 请求委托授权列表
         */
        if (UserInfoManager.getInstance().onGetLoginStatus())
        {
            // A logged-in user is queried with UserInfoManager's card number, name and ID;
            // otherwise the login response's yhxx supplies the three values.
            mModel.requestQueryAuthorize(UserInfoManager.getInstance().getCardIdNumber(), UserInfoManager
                    .getInstance().getName(), UserInfoManager.getInstance().getUserID());
        }
        else if (mLoginResponse != null && mLoginResponse.yhxx != null)
        {
            mModel.requestQueryAuthorize(mLoginResponse.yhxx.getCardIdNumber(), mLoginResponse.yhxx.getName(),
                                         mLoginResponse.yhxx.getId());
        }
    }

    @Override
    public void iQueryAuthorizeSuccess(List<AuthorizeBean> data)
    {
        if (mView != null && mView.get() != null)
        {
            mView.get().iShowLoading(false);
            mView.get().onSetMenuAuthorizeEnabled(true);

            // The list goes into CacheListManager, and the bundle carries only the KEY_CACHE_LIST
            // flag and the yhid. All of this happens only while the view is alive.
            CacheListManager.getInstance().setAuthorizeList(data);

            Bundle bundle = new Bundle();
            bundle.putBoolean("KEY_CACHE_LIST", true);
            bundle.putString("KEY_YHID", getYhid());
            // Opened with request code 2305. When the result comes back, only ACTIVITY_RESULT_CODE_AUTHORIZE is
            // acted on.
            mView.get().openActivity(AcSwitchBean.obtain().addActivity(AuthorizeActivity.class).addBundle(bundle).addRequestCode(2305));
        }
    }

    @Override
    public void iQueryAuthorizeFailure(String message)
    {
        if (mView != null && mView.get() != null)
        {
            mView.get().iShowLoading(false);
            mView.get().onSetMenuAuthorizeEnabled(true);
            mView.get().showFailureDialog(StringUtil.isEmpty(message) ? "服务异常，请稍后再试" : message);
        }
    }

    @Override
    public void finishActivity()
    {
        if (mView != null && mView.get() != null)
        {
            // Every path that closes this screen returns ACTIVITY_RESULT_CODE_SELECT.
            mView.get().finishActivity(AcFinishBean.obtain().addResultCode(ConstantValue.ACTIVITY_RESULT_CODE_SELECT));
        }
    }

    /**
     * 选择企业、切换身份后的操作
     */
    private void selectComplete()
    {
        // A logged-in user only has the chosen company saved. Otherwise the stored login response
        // logs the user in with its yhxx, tcg, the loaded list and the chosen company. With
        // neither, only saveSelectCompany and the event run.
        if (UserInfoManager.getInstance().onGetLoginStatus())
        {
            UserInfoManager.getInstance().onSaveCompany(mCompanyBean);
        }
        else if (mLoginResponse != null)
        {
            UserInfoManager.getInstance().onLogin(mLoginResponse.yhxx, mLoginResponse.tcg, companyBeanList,
                                                  mCompanyBean);
        }

        // mCompanyBean is null on the personal path, so that null is what gets saved here and
        // passed to onLogin.
        UserInfoManager.getInstance().saveSelectCompany(mCompanyBean);

        // Subscribers registered for the SELECT_IDENTITY tag are notified with an empty-string
        // payload.
        EventBus.getDefault().post("", "SELECT_IDENTITY");
    }

    @Override
    public void onSuccess(String tag, Object result)
    {
        /**
         * 首次加载企业列表
         */
        if (tag.equals("QUERY_COMPANY_LIST"))
        {
            // The result is cast to a company list and stored only while the view is alive; if the
            // view is gone, companyBeanList keeps its previous value.
            if (mView != null && mView.get() != null)
            {
                mView.get().iShowLoading(false);
                companyBeanList = (List<TaxCompanyBean>) result;
                mView.get().onInitSelect(companyBeanList);
            }
        }
        else if (tag.equals("QUERY_COMPANY_LIST1"))
        {
            /**
             * 切换身份刷新列表
             */
            if (mView != null && mView.get() != null)
            {
                mView.get().iShowLoading(false);
                companyBeanList = (List<TaxCompanyBean>) result;
                mView.get().onRefreshCompanyList(companyBeanList);
            }
        }
        else if (StringUtil.equals(tag, "CHANGE_PERSON"))
        {
            /**
             * 切换身份到个人
             */
            if (mView != null && mView.get() != null)
            {
                // Only the loading indicator depends on the view here. selectComplete and the
                // identity type always run, and finishActivity does nothing once the view is gone.
                mView.get().iShowLoading(false);
            }
            selectComplete();
            //设置身份
            UserUtil.setIdentityType(1);
            finishActivity();
        }
    }

    @Override
    public void onFailure(final String tag, Object result)
    {
        /**
         * 首次加载企业列表
         */
        if (tag.equals("QUERY_COMPANY_LIST"))
        {
            if (mView != null && mView.get() != null)
            {
                mView.get().iShowLoading(false);
                // Passing null lets the view draw an empty list before the message. result is cast
                // to String here, so a non-String result would throw ClassCastException.
                mView.get().onInitSelect(null);
                mView.get().showFailureDialog(StringUtil.isEmpty((String) result) ? "服务异常，请稍后再试" : (String) result);
            }
        }
        else if (tag.equals("QUERY_COMPANY_LIST1"))
        {
            /**
             * 切换身份刷新列表
             */
            if (mView != null && mView.get() != null)
            {
                mView.get().iShowLoading(false);
                mView.get().onRefreshCompanyList(null);
                mView.get().showFailureDialog(StringUtil.isEmpty((String) result) ? "服务异常，请稍后再试" : (String) result);
            }
        }
        else if (StringUtil.equals(tag, "CHANGE_PERSON"))
        {
            /**
             * 切换身份到个人
             */
            if (mView != null && mView.get() != null)
            {
                mView.get().iShowLoading(false);
                // CHANGE_PERSON failures pass the raw result object to iShowDialog instead of
                // going through showFailureDialog's default text.
                mView.get().iShowDialog(result);
            }
        }
    }

    public String getYhid()
    {
        // Uses the same order as requestQueryAuthorize: the logged-in user ID first, then the
        // login response's yhxx ID, otherwise an empty string. The value is recomputed on every
        // call, so it reflects a login completed in selectComplete.
        if (UserInfoManager.getInstance().onGetLoginStatus())
        {
            return UserInfoManager.getInstance().getUserID();
        }
        else if (mLoginResponse != null && mLoginResponse.yhxx != null)
        {
            return mLoginResponse.yhxx.getId();
        }
        return "";
    }
}
