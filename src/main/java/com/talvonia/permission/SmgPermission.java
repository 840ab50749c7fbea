/*
 * Settings are collected through chained calls on a fresh instance, then request either checks the
 * install right or lists the runtime permissions still missing. Missing runtime permissions are
 * asked for through a RequestFragment added to the Activity, which later calls granted or denied
 * on the same instance and then removes itself. A request ends in at most one callback, which may
 * come at once or after the user answers.
 */
package com.talvonia.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.talvonia.permission.callback.DeniedCallBack;
import com.talvonia.permission.callback.GrantedCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 权限申请
 *   SmgPermission.with(context).runTime().needRequestPermissions(...).onGranted(...).onDenied(...).request()
 *   asks Android for the runtime permissions not yet granted (through a headless fragment of the
 *   activity, which receives the answer); install() checks that the app may install packages.
 */
public class SmgPermission {

    private static final String FRAGMENT_TAG = "smg_permission_request";
    private static final int REQUEST_CODE = 0x5a1;

    private final Context context;
    private boolean install;
    /**
     * Starts empty, so a runtime request that names no permissions reports granted at once.
     */
    private String[] permissions = new String[0];
    private GrantedCallBack grantedCallBack;
    private DeniedCallBack deniedCallBack;

    private SmgPermission(Context context) {
        this.context = context;
    }

    public static SmgPermission with(Context context) {
        return new SmgPermission(context);
    }

    /** Runtime (dangerous) permissions are asked for. */
    public SmgPermission runTime() {
        install = false;
        return this;
    }

    /** The right to install packages is asked for. */
    public SmgPermission install() {
        install = true;
        return this;
    }

    public SmgPermission needRequestPermissions(String... permissions) {
        // A null array is stored as empty rather than failing later in the loop.
        this.permissions = permissions == null ? new String[0] : permissions;
        return this;
    }

    public SmgPermission onGranted(GrantedCallBack grantedCallBack) {
        this.grantedCallBack = grantedCallBack;
        return this;
    }

    public SmgPermission onDenied(DeniedCallBack deniedCallBack) {
        this.deniedCallBack = deniedCallBack;
        return this;
    }

    public void request() {
        if (install) {
            requestInstall();
            return;
        }
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            // Checked for this process's own pid and uid; each name not granted joins missing, in
            // the order given.
            if (context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When nothing is missing, granted runs synchronously inside request.
        if (missing.isEmpty()) {
            granted();
        } else if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FragmentManager fm = ((Activity) context).getFragmentManager();
            RequestFragment fragment = new RequestFragment();
            // owner and missing live only in fields, not in fragment arguments, so a fragment the
            // system rebuilds has neither; onCreate handles that case.
            fragment.owner = this;
            fragment.missing = missing.toArray(new String[0]);
            // commitAllowingStateLoss lets the add go through even after the Activity has saved
            // its state.
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        } else {
            // Without an Activity, or below Android 6.0, nothing is asked and every missing
            // permission is reported as refused.
            denied(missing);
        }
    }

    private void requestInstall() {
        // canRequestPackageInstalls exists only from Android 8.0, so earlier versions count as
        // granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.getPackageManager().canRequestPackageInstalls()) {
            granted();
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Opens this app's settings page and reports denied at once without waiting; to learn the
        // outcome, request has to run again after the user returns.
        context.startActivity(intent);
        denied(Arrays.asList(android.Manifest.permission.REQUEST_INSTALL_PACKAGES));
    }

    private void granted() {
        if (grantedCallBack != null) {
            grantedCallBack.granted();
        }
    }

    private void denied(List<String> refused) {
        if (deniedCallBack != null) {
            deniedCallBack.denied(refused);
        }
    }

    /**
     * Asks for the missing permissions once it is attached and reports the answer.
     */
    public static class RequestFragment extends Fragment {
        SmgPermission owner;
        String[] missing;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (owner == null) {
                // Recreated by the system without a request: nothing to ask.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // Framework fragments can ask for permissions from API 23 on, matching the version
            // check made before this fragment is added.
            requestPermissions(missing, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || owner == null) {
                return;
            }
            List<String> refused = new ArrayList<String>();
            for (int i = 0; i < permissions.length; i++) {
                // A permission with no matching result, its index past grantResults, counts as
                // refused. For example, CAMERA and RECORD_AUDIO answered granted and denied refuse
                // only RECORD_AUDIO.
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    refused.add(permissions[i]);
                }
            }
            if (permissions.length == 0) {
                // An interrupted request delivers no answer: nothing was granted.
                refused.addAll(Arrays.asList(missing));
            }
            if (refused.isEmpty()) {
                owner.granted();
            } else {
                owner.denied(refused);
            }
            // The fragment removes itself once the answer is reported, so the next request adds a
            // fresh one.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
