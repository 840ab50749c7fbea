/*
 * Keeps the authorization list for the screen and drives its requests. It filters the list before
 * each display, launches the add and details screens, and applies their results back to the list.
 * Opening details for a record that is not an ordinary admin runs a chain of two model calls,
 * permissions first and then the already selected ones. Their callbacks pass state through
 * permissionsContents and dischargePetition before the details screen opens. The view is held
 * weakly; callbacks check it, while the user-triggered methods assume it is alive.
 */
package cn.com.talvonia.servyouzhuhai.activity.authorize.operation.imps;

import android.content.Intent;
import android.os.Bundle;

import cn.com.talvonia.servyouzhuhai.activity.authorize.checkid.imps.CheckIdActivity;
import cn.com.talvonia.servyouzhuhai.activity.authorize.newadd.imps.NewAuthorizeActivity;
import cn.com.talvonia.servyouzhuhai.activity.authorize.operation.define.ICtrlAuthorize;
import cn.com.talvonia.servyouzhuhai.activity.authorize.operation.define.IModelAuthorize;
import cn.com.talvonia.servyouzhuhai.activity.authorize.operation.define.IViewAuthorize;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.manager.CacheListManager;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AuthorizeBean;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.PermissionsInfo;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Title: 岗位授权管理控制器
 * Description: 岗位授权管理控制器
 */
public class CtrlAuthorizeImp implements ICtrlAuthorize {
    private WeakReference<IViewAuthorize> mView;
    private IModelAuthorize mModel;
    private List<AuthorizeBean> authorizeBeanList;
    /**
     * This is the record last opened through openNewDetails. It is removed from the list when
     * ACTIVITY_RESULT_CODE_NEW_DETAIL arrives.
     */
    private AuthorizeBean dischargePetition;
    /**
     * Filled by iPermissionsInfoSuccess and read by iSelectedPermissionsSuccess, so the second
     * request must only be issued after the first has succeeded.
     */
    private List<PermissionsInfo> permissionsContents;
    /**
     * Target user id from the KEY_YHID extra; getYhid falls back to the logged-in user when it is
     * empty.
     */
    private String yhid;

    public CtrlAuthorizeImp(IViewAuthorize mView) {
        this.mView = new WeakReference<>(mView);
        this.mModel = new ModelAuthorizeImp(this);
    }

    @Override
    public void iStartParserBundle(Bundle bundle) {
        // With no extras the list stays null and nothing is shown; later calls create the list
        // lazily.
        if(bundle!=null) {
            yhid = bundle.getString("KEY_YHID");
            if(bundle.getBoolean("KEY_CACHE_LIST",false)){
                // Reads the list that openAddAuthorize stored in CacheListManager, so the list
                // moves between screens through the manager rather than through the bundle.
                authorizeBeanList = CacheListManager.getInstance().getAuthorizeList();
            }
            if(authorizeBeanList==null){
                authorizeBeanList = new ArrayList<>();
            }
            mView.get().onRefreshAuthorizeList(getDisplayList());
        }
    }

    /**
     * 获取展示列表信息（移除已通过及其他状态的记录）
     */
    private List<AuthorizeBean> getDisplayList() {
        // Returns the field itself, not tmpList: matching records are removed from
        // authorizeBeanList permanently, and tmpList only lets the loop run without modifying the
        // list it iterates. Example: [A confirm, B passed, C other] leaves the field as [A] and
        // returns it.
        List<AuthorizeBean> tmpList = new ArrayList<>();
        if(authorizeBeanList==null){
            authorizeBeanList = new ArrayList<>();
        }
        if(authorizeBeanList.size()>0){
            for (AuthorizeBean bean : authorizeBeanList){
                tmpList.add(bean);
            }
            List<AuthorizeBean> removeList = new ArrayList<>();
            for(AuthorizeBean bean : tmpList){
                // Records whose operation is neither value, such as 确认身份 or 撤销申请, stay displayed.
                if(bean.getOperation().equals(OPERATION_PASSED) || bean.getOperation().equals(OPERATION_OTHER)){
                    removeList.add(bean);
                }
            }
            if(removeList.size()>0) {
                authorizeBeanList.removeAll(removeList);
            }
        }
        return authorizeBeanList;
    }

    @Override
    public void iStartParserResult(int requestCode, int resultCode, Intent data) {
        //添加成功返回
        if (resultCode == ConstantValue.ACTIVITY_RESULT_CODE_CHECK_ID) {
            if(data!=null) {
                AuthorizeBean bean = (AuthorizeBean)data.getSerializableExtra("ACTIVITY_INTENT_TRANS_FIRST");
                if(authorizeBeanList==null){
                    authorizeBeanList = new ArrayList<>();
                }
                // The new record is appended and then filtered like the rest, so a record already
                // marked passed or other disappears at once.
                authorizeBeanList.add(bean);
                if(mView != null && mView.get() != null){
                    mView.get().onRefreshAuthorizeList(getDisplayList());
                }
            }
        }else if(resultCode == ConstantValue.ACTIVITY_RESULT_CODE_NEW_DETAIL){ //撤销成功返回
            if(authorizeBeanList != null && authorizeBeanList.size()>0){
                // Removal uses the record stored by openNewDetails; if it is no longer in the
                // list, the list is only refiltered.
                authorizeBeanList.remove(dischargePetition);
                if(mView != null && mView.get() != null){
                    mView.get().onRefreshAuthorizeList(getDisplayList());
                }
            }
        }
    }

    @Override
    public void requestIdentification(AuthorizeBean bean) {
        // Loading is turned off only in the success or failure callback.
        mView.get().iShowLoading(true);
        mModel.requestIdentification(getYhid(), bean);
        MobclickAgent.onEvent(BaseApplication.app, "guangdong_click_identification");
    }

    @Override
    public void iIdentificationSuccess(AuthorizeBean authorizeBean) {
        MobclickAgent.onEvent(BaseApplication.app, "guangdong_identification_success");
        if(mView != null && mView.get() != null){
            mView.get().iShowLoading(false);
            // A successful identification closes the whole screen with
            // ACTIVITY_RESULT_CODE_AUTHORIZE instead of updating the list.
            mView.get().finishActivity(AcFinishBean
                    .obtain()
                    .addResultCode(ConstantValue.ACTIVITY_RESULT_CODE_AUTHORIZE));
        }
    }

    @Override
    public void iIdentificationFailure(String errorMsg) {
        if(mView != null && mView.get() != null){
            mView.get().iShowLoading(false);
            // An empty message from the model is replaced by a generic service error text.
            mView.get().showFailureDialog(StringUtil.isEmpty(errorMsg) ? "服务异常，请稍后再试" : errorMsg);
        }
    }

    @Override
    public void openAddAuthorize() {
        Bundle bundle = new Bundle();
        // The list goes through CacheListManager rather than the bundle; KEY_CACHE_LIST tells the
        // receiving side to read it from there.
        CacheListManager.getInstance().setAuthorizeList(authorizeBeanList);
        bundle.putBoolean("KEY_CACHE_LIST",true);
        bundle.putString("KEY_YHID", yhid);
        mView.get().openActivity(AcSwitchBean
                .obtain()
                .addActivity(CheckIdActivity.class)
                .addBundle(bundle)
                .addRequestCode(2305));
    }

    @Override
    public void openNewDetails(AuthorizeBean dischargePetition) {
        // Stored before branching because the permission callbacks and the later NEW_DETAIL result
        // both rely on it.
        this.dischargePetition = dischargePetition;
        String sf = dischargePetition.getSf();
        //普通管理员直接查看详情，其他身份先请求权限信息
        if(StringUtil.isNotEmpty(sf) && sf.equals("普通管理员")){
            Bundle bundle = new Bundle();
            bundle.putString("ACTIVITY_INTENT_TRANS_FIRST","TYPE_DETAILS");
            bundle.putSerializable("ACTIVITY_INTENT_TRANS_SECOND",dischargePetition);
            mView.get().openActivity(AcSwitchBean
                    .obtain()
                    .addActivity(NewAuthorizeActivity.class)
                    .addBundle(bundle)
                    .addRequestCode(2305));
        }else {
            requestPermissionsInfo();
        }
    }

    @Override
    public void requestPermissionsInfo() {
        // Loading turned on here stays on through both requests and is cleared in
        // iSelectedPermissionsSuccess or a failure callback.
        mView.get().iShowLoading(true);
        mModel.requestPermissionsInfo();
    }

    @Override
    public void iPermissionsInfoSuccess(List<PermissionsInfo> permissionsInfoList) {
        MobclickAgent.onEvent(BaseApplication.app, "guangdong_permissions_info_success");
        // A null or empty permission list counts as a failure and ends the chain with an error
        // dialog.
        if(permissionsInfoList == null || permissionsInfoList.size() == 0){
            iPermissionsInfoFailure("数据有误，请稍后重试。");
            return;
        }
        permissionsContents = permissionsInfoList;
        requestSelectedPermissions();
    }

    @Override
    public void iPermissionsInfoFailure(String errorMsg) {
        if (mView != null && mView.get() != null) {
            mView.get().iShowLoading(false);
            mView.get().showFailureDialog(StringUtil.isEmpty(errorMsg) ? "服务异常，请稍后再试" : errorMsg);
        }
        MobclickAgent.onEvent(BaseApplication.app, "guangdong_permissions_info_failure");
    }

    @Override
    public void requestSelectedPermissions() {
        mModel.requestSelectedPermissions(getYhid(),dischargePetition);
    }

    @Override
    public void iSelectedPermissionsSuccess(List<PermissionsInfo> result) {
        if(mView != null && mView.get() != null){
            mView.get().iShowLoading(false);
        }

        List<PermissionsInfo> currentList = new ArrayList<>();
        // Keeps permissions with sfxs Y and ty_bz N and sets isCheck on those whose gnj_dm appears
        // in result. Example: items P1(Y,N), P2(N,N) and P3(Y,N) with result [P3] give [P1, P3],
        // with only P3 checked.
        for(PermissionsInfo item : permissionsContents){
            if(StringUtil.isNotEmpty(item.sfxs)
                    && StringUtil.isNotEmpty(item.ty_bz)
                    && item.sfxs.equals("Y") && item.ty_bz.equals("N")){
                // A null result means no permission is selected.
                if(result == null){
                    result = new ArrayList<>();
                }
                //判断是否选择过
                for(PermissionsInfo source : result){
                    if(item.gnj_dm.equals(source.gnj_dm)){
                        item.isCheck = true;
                        break;
                    }
                }
                currentList.add(item);
            }
        }
        //权限排序
        Collections.sort(currentList);
        Bundle bundle = new Bundle();
        bundle.putString("ACTIVITY_INTENT_TRANS_FIRST","TYPE_DETAILS");
        bundle.putSerializable("ACTIVITY_INTENT_TRANS_SECOND",dischargePetition);
        // Cast to ArrayList so the list can be passed as a Serializable extra.
        bundle.putSerializable("ACTIVITY_INTENT_TRANS_THREE",(ArrayList)currentList);
        if(mView != null && mView.get() != null){
            mView.get().openActivity(AcSwitchBean
                    .obtain()
                    .addActivity(NewAuthorizeActivity.class)
                    .addBundle(bundle)
                    .addRequestCode(2305));
        }
    }

    @Override
    public void iSelectedPermissionsFailure(String errorMsg) {
        if (mView != null && mView.get() != null) {
            mView.get().iShowLoading(false);
            mView.get().showFailureDialog(StringUtil.isEmpty(errorMsg) ? "服务异常，请稍后再试" : errorMsg);
        }
    }

    public String getYhid(){
        if(StringUtil.isNotEmpty(yhid)){
            return yhid;
        }else {
            return UserInfoManager.getInstance().getUserID();
        }
    }
}
