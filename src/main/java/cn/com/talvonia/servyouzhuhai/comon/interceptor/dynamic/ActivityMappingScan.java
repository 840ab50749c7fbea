/*
 * Handles dynamic-layout links whose URL contains a fixed scan path. fit matches the URL. doAction
 * asks at run time for camera and external storage read and write permissions. Once they are
 * granted, it records a statistics event and starts a scan through ScanResultManager. The content
 * bean passed to doAction is not read.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.dynamic;

import android.Manifest;
import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.servyouzhuhai.comon.scanmanager.ScanResultManager;
import cn.com.talvonia.servyouzhuhai.comon.tools.StatisticsUtil;

import com.app.baseframework.util.StringUtil;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.mapping.define.IDynamicMappingInterceptor;
import com.talvonia.permission.SmgPermission;
import com.talvonia.permission.callback.GrantedCallBack;

public class ActivityMappingScan extends IDynamicMappingInterceptor {

    /**
     * Matched as a substring, so any host or query around it still fits.
     */
    private static final String COMPARE_STRING = "/smgdynamic/app/scan";

    @Override
    public boolean fit(String url) {
        // Null or empty URLs never fit, because StringUtil.isNotEmpty is checked before contains.
        return StringUtil.isNotEmpty(url) && url.contains(COMPARE_STRING);
    }

    @Override
    public boolean doAction(final Context context, DynamicLayoutContentBean contentBean) {

        // 启动扫描
        startScan(context);
        // Returns true as soon as the permission request is issued. The scan itself starts later
        // in the granted callback, and no denial handler is set here.
        return true;
    }

    /**
     * 启动扫描
     */
    private void startScan(final Context context) {
        SmgPermission.with(context)
                .runTime()
                .needRequestPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE ,
                        Manifest.permission.READ_EXTERNAL_STORAGE )
                .onGranted(new GrantedCallBack() {
                    @Override
                    public void granted() {
                        StatisticsUtil.onEvent(context, "gd_home_scan");
                        // 启动扫描
                        ScanResultManager.getInstance().onStartScan(context, true, "1", "0");
                    }
                })
                .request();
    }
}
