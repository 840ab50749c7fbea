/*
 * Checks a remote version endpoint and offers an upgrade when its version code is higher than the
 * installed one. requestVersion sends an asynchronous GET with this object as listener.
 * iResultSuccess parses the body as a JSON array, reads verCode from the first element and passes
 * it to compareVersion. If the remote version is newer, a dialog asks to upgrade; on click the
 * install permission is requested, and once granted a DownloadApk starts with the stored URL,
 * directory and file name. isToast decides whether the "already latest" and failure toasts appear.
 */
package cn.com.talvonia.servyouzhuhai.comon.update;

import android.content.Context;

import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.RequestMethod;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.ApkUtil;
import com.app.baseframework.view.dialog.CreateDialog;
import com.app.baseframework.view.dialog.ICtrlDialogListener;
import com.app.baseframework.view.toast.ToastTools;
import com.talvonia.permission.SmgPermission;
import com.talvonia.permission.callback.GrantedCallBack;

import java.util.List;

import org.json.JSONArray;

/**
 * 判断是否更新apk
 */
public class JudgmentVersion implements INetResultListener {

    private Context context;

    private String path; //下载路径

    private String apkName;//文件名称

    private String apkUrl; //安装包下载地址

    private String versionUrl;//请求版本接口

    private boolean downloadMode = true; //下载模式
    /**
     * When false, the check runs silently unless a newer version is found; the upgrade dialog
     * still shows.
     */
    private boolean isToast = true;


    public JudgmentVersion(Context context, String path, String apkName,String apkUrl, String versionUrl,boolean downloadMode,boolean isToast) {
        this.context = context;
        this.path = path;
        this.apkName=apkName;
        this.apkUrl=apkUrl;
        this.versionUrl = versionUrl;
        this.downloadMode = downloadMode;
        this.isToast = isToast;
    }

    public void requestVersion() {
        NetRequest request = NetRequest.obtain();
        request.setRequestMethod(RequestMethod.Get);
        request.setBaseUrl(versionUrl);
        request.setClazz(null);
        request.setINetResultListener(this);
        request.doRequestAsyn();
    }

    public void compareVersion(int netVersion) {
        // Strictly greater: remote 12 against installed 11 opens the dialog, remote 11 shows the
        // "already latest" toast.
        if (netVersion > ApkUtil.getVersionCode()) {
            CreateDialog dialog = new CreateDialog(context);
            dialog.setBaseDialog("检测到有新版本", "确定是否升级?");
            dialog.setICtrlDialogListener(new ICtrlDialogListener() {
                @Override
                public void dialogOnClick(String functionName, List<String> list) {
                    SmgPermission.with(context)
                            .install()
                            .onGranted(new GrantedCallBack() {
                                @Override
                                public void granted() {
                                    // A new DownloadApk is created for each grant, using the
                                    // directory, file name and URL given to the constructor.
                                    DownloadApk dl = new DownloadApk(context, apkUrl, path, apkName);
                                    dl.startDownloadApk();
                                }
                            })
                            .request();

                }
            });
            dialog.showBaseDialog();
        } else if (isToast)
            ToastTools.showToast("已是最新版本");
    }

    @Override
    public void iResultStart(String requestId) {
    }

    @Override
    public void iResultSuccess(NetResponse result, String requestId) {
        try {
            // The result must be a String holding a JSON array such as [{"verCode":"12"}]; any
            // other type throws here and is caught below.
            JSONArray jsonArray= new JSONArray((String)result.getResult());
            // An empty array ends the check with no dialog and no toast.
            if(jsonArray.length()>0) {
                int netVersion = Integer.parseInt(jsonArray.getJSONObject(0).getString("verCode"));
                compareVersion(netVersion);
            }
        } catch (Exception e) {
            e.getMessage();
            if(isToast)
                ToastTools.showToast("检查更新失败，请稍后再试");
        }
    }

    @Override
    public void iResultFailure(NetException e, String requestId) {
        // Network failures are reported the same way as parse failures.
        if(isToast)
            ToastTools.showToast("检查更新失败，请稍后再试");
    }
}
