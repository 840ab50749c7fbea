/*
 * Base activity for the SDK's screens. onCreate starts location updates when fine-location
 * permission is already granted, then sets the layout and runs readExtras, initViews and loadData
 * in that order for subclasses to override. Location state lives in static LocationHelper fields
 * shared by all these activities, and a static counter ensures that only the last registered
 * activity to release removes the listener. It also offers permission checks that open a settings
 * dialog on refusal, and dialog and loading helpers that post their work to the activity's
 * handler. release() cancels tagged network calls and clears queued work, location, loading and
 * dialogs. It runs from onStop when the activity is finishing and again from onDestroy.
 */
package cn.obdavio.sdk.wiiauth.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.obdavio.http.okhttp.OkHttpUtils;
import cn.obdavio.sdk.wiiauth.R;
import cn.obdavio.sdk.wiiauth.SdkContext;
import cn.obdavio.sdk.wiiauth.util.Logger;
import cn.obdavio.sdk.wiiauth.util.LocationHelper;
import cn.obdavio.sdk.wiiauth.util.LocationUpdateCallback;
import cn.obdavio.sdk.wiiauth.widget.ConfirmDialog;
import cn.obdavio.sdk.wiiauth.widget.loading.DialogConfig;
import cn.obdavio.sdk.wiiauth.widget.loading.helper.LoadingHelper;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 基类activity，提供基础能力及公共方法
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Weak reference given to the handler, so queued work does not keep the activity reachable.
     */
    protected WeakReference<Activity> activityRef;
    /**
     * Created in onCreate. showDialog and showLoading post through it, so they must not be called
     * before onCreate.
     */
    public WeakActivityHandler handler;
    public int defaultErrorCode = 10005;
    public String abortMessage = "认证未完成，流程中断";

    /**
     * Dialogs opened by showDialog, kept so release() can cancel any still showing. The list is
     * created on the first dialog.
     */
    private List<ConfirmDialog> dialogs;

    // Number of live activities that requested location updates through the shared listener.
    private static int locationUsers;
    /**
     * Per-instance flag that keeps this activity counted at most once in locationUsers and lets
     * release() decrement only for activities that registered.
     */
    private boolean locationRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityRef = new WeakReference<>(this);
        handler = new WeakActivityHandler(activityRef);

        // 已授予定位权限时，开始监听位置
        if (ActivityCompat.checkSelfPermission(SdkContext.appContext, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // Permission is checked against the application context. Without the permission, no
            // location work happens and the activity is not counted.
            LocationHelper.LocationCallback callback = new LocationUpdateCallback();
            // The manager is stored in the static LocationHelper field before the provider check,
            // so it stays set even when neither the network nor the GPS provider is enabled.
            if ((LocationHelper.locationManager = (LocationManager) SdkContext.appContext.getSystemService(Context.LOCATION_SERVICE)) != null
                    && (LocationHelper.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    || LocationHelper.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))) {
                // Each registering activity replaces the shared callback, so the newest one
                // receives updates.
                LocationHelper.callback = callback;
                // Asks for a fine, low-power provider with no cost, speed, bearing or altitude.
                // getBestProvider with true considers only enabled providers.
                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_FINE);
                criteria.setSpeedRequired(false);
                criteria.setCostAllowed(false);
                criteria.setBearingRequired(false);
                criteria.setAltitudeRequired(false);
                criteria.setPowerRequirement(Criteria.POWER_LOW);
                String bestProvider = LocationHelper.locationManager.getBestProvider(criteria, true);
                if (!TextUtils.isEmpty(bestProvider)) {
                    // The last known fix goes to the callback at once, so a position can exist
                    // before the first update arrives.
                    Location lastKnownLocation = LocationHelper.locationManager.getLastKnownLocation(bestProvider);
                    if (lastKnownLocation != null) {
                        callback.onLocationReceived(lastKnownLocation);
                    }
                    // One listener is shared by all activities and is created only when none
                    // exists.
                    if (LocationHelper.listener == null) {
                        LocationHelper.listener = new LocationHelper.LocationListenerImpl();
                    }
                    // A zero interval and zero distance ask for every update the provider
                    // produces.
                    LocationHelper.locationManager.requestLocationUpdates(bestProvider, 0L, 0.0F, LocationHelper.listener);
                    // The activity is counted only when a provider was found and updates were
                    // requested.
                    if (!locationRegistered) {
                        locationRegistered = true;
                        locationUsers++;
                    }
                }
            }
        }

        // The subclass hooks run after the layout is set, with extras first so initViews and
        // loadData can use them. If readExtras calls finish(), the later hooks still run.
        setContentView(getLayoutId());
        Intent intent = getIntent();
        readExtras(intent.getExtras());
        initViews();
        loadData();
    }

    /**
     * Returns true only when every permission is already granted. Otherwise, on API 23 and above,
     * it requests them with request code 1 and returns false, and the outcome arrives in
     * onRequestPermissionsResult.
     */
    public final boolean checkPermissions(String... permissions) {
        boolean pass = hasPermissions(permissions);
        if (!pass && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(this, permissions, 1);
        }
        return pass;
    }

    /**
     * Below API 23 this returns true at once. Otherwise it stops at the first permission not
     * granted, and a null app context counts as not granted. An empty array returns true.
     */
    private static boolean hasPermissions(String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        boolean pass = true;

        for (String permission : permissions) {
            if (SdkContext.appContext != null) {
                pass = ContextCompat.checkSelfPermission(SdkContext.appContext, permission) ==
                        PackageManager.PERMISSION_GRANTED;
            } else {
                Logger.error("checkPermissions context null");
                pass = false;
            }
            if (!pass) {
                break;
            }
        }
        return pass;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1, the one checkPermissions uses, is handled. grantResults is not
        // read; the permissions are checked again against the system.
        if (requestCode == 1) {
            if (hasPermissions(permissions)) {
                onPermissionsGranted();
            } else {
                String permissionName;
                // Builds the names shown in the dialog, adding a separator before each entry after
                // the first name. Location permissions add "位置" only once. Example: [CAMERA,
                // WRITE_EXTERNAL_STORAGE] gives "相机"，"存储".
                if (permissions == null || permissions.length == 0) {
                    permissionName = "相关";
                } else {
                    permissionName = "";
                    for (String p : permissions) {
                        if (!TextUtils.isEmpty(permissionName)) {
                            permissionName += "，";
                        }
                        switch (p) {
                            case Manifest.permission.ACCESS_COARSE_LOCATION:
                            case Manifest.permission.ACCESS_FINE_LOCATION:
                                if (!permissionName.contains("位置")) {
                                    permissionName += "\"位置\"";
                                }
                                break;
                            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                                permissionName += "\"存储\"";
                                break;
                            case Manifest.permission.CAMERA:
                                permissionName += "\"相机\"";
                                break;
                        }
                    }
                }
                // The confirm button opens this app's details page in system settings so the user
                // can grant the permission there. The cancel button is shown, and the dialog can
                // be dismissed.
                showDialog(String.format(Locale.CHINA, "需要授权相关权限，请授权%s权限，以进行下一步操作。", permissionName), "去设置", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        BaseActivity.this.startActivity(intent);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }, true, true);
            }
        }
    }

    /**
     * Called when a request made through checkPermissions ends with every permission granted; does
     * nothing by default.
     */
    protected void onPermissionsGranted() {

    }

    protected void initViews() {
    }

    protected void readExtras(Bundle extras) {
    }

    protected void loadData() {
    }

    /**
     * Layout resource that onCreate sets before readExtras runs.
     */
    protected abstract int getLayoutId();


    /**
     * Static nested class, so only the weak reference links it to the activity. Runnables posted
     * by showDialog and showLoading run directly and do not pass through handleMessage.
     */
    public static final class WeakActivityHandler extends Handler {
        WeakReference<Activity> activityRef;

        public WeakActivityHandler(WeakReference<Activity> weakReference) {
            this.activityRef = weakReference;
        }

        @Override
        public final void handleMessage(Message msg) {
            Activity activity = activityRef.get();
            if (activity != null && activity.isFinishing()) {
                return;
            }
        }
    }

    /**
     * Posts the dialog construction through the handler. The cancel text is replaced only when it
     * is non-empty, while the confirm text is passed on even when null. enableCancel false hides
     * the cancel button as INVISIBLE, which keeps its space. cancelable controls both back presses
     * and outside touches, and the dialog's cancelListener is always null.
     */
    public final void showDialog(final String message, final String confirm, final String cancel, final View.OnClickListener confirmListener, final boolean enableCancel, final boolean cancelable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ConfirmDialog dialog = new ConfirmDialog(BaseActivity.this);
                dialog.messageView.setText(message);
                dialog.setConfirmText(confirm);
                if (!TextUtils.isEmpty(cancel)) {
                    dialog.cancelButton.setText(cancel);
                }
                dialog.confirmListener = confirmListener;
                dialog.cancelListener = null;
                dialog.setCancelable(cancelable);
                dialog.setCanceledOnTouchOutside(cancelable);
                dialog.cancelButton.setVisibility(enableCancel ? View.VISIBLE : View.INVISIBLE);
                if (dialogs == null) {
                    dialogs = new ArrayList<>();
                }
                // Every dialog stays in the list until release(), even after it is dismissed.
                dialogs.add(dialog);
                dialog.show();
            }
        });
    }


    /**
     * Queued like showDialog. A null or empty message falls back to the default loading string.
     */
    public final void showLoading(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LoadingHelper.getInstance(BaseActivity.this, DialogConfig.getFactory())
                        .setMessage(TextUtils.isEmpty(message) ? getString(R.string.wa_loading_default) : message).invoke();
            }
        });
    }

    /**
     * Not posted, so it runs at once on the calling thread. A dismiss can therefore run before a
     * showLoading that is still queued.
     */
    protected static void dismissLoading() {
        LoadingHelper.release();
    }

    /**
     * Can run twice, from onStop while finishing and then from onDestroy. The second call does no
     * harm because locationRegistered is cleared before the decrement and dialogs ends as null.
     */
    public void release() {
        OkHttpUtils.getInstance().cancelTag(this);

        // Drops queued dialog and loading runnables, so none of them runs after release.
        handler.removeCallbacksAndMessages(null);

        // Location state is static, so updates are stopped only once no activity that registered
        // them remains.
        if (locationRegistered) {
            locationRegistered = false;
            locationUsers--;
        }
        // Example: with two registered activities locationUsers is 2. The first release leaves 1,
        // and updates continue. The second reaches 0, removes the listener, and clears the manager
        // and callback. An activity that never registered also clears them when the count is
        // already 0.
        if (locationUsers == 0) {
            if (LocationHelper.locationManager != null) {
                if (LocationHelper.listener != null) {
                    LocationHelper.locationManager.removeUpdates(LocationHelper.listener);
                    LocationHelper.listener = null;
                }
                LocationHelper.locationManager = null;
            }

            if (LocationHelper.callback != null) {
                LocationHelper.callback = null;
            }
        }

        LoadingHelper.release();

        if (dialogs != null && dialogs.size() > 0) {
            for (ConfirmDialog dialog : dialogs) {
                if (dialog != null) {
                    dialog.cancelListener = null;
                    dialog.setConfirmText(null);

                    // Only dialogs still showing are cancelled. The list is then emptied and
                    // dropped, so the next showDialog starts a new one.
                    if (dialog.isShowing()) {
                        dialog.cancel();
                    }
                }
            }
            dialogs.clear();
        }
        dialogs = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releasing at onStop when the activity is finishing frees resources before onDestroy,
        // which calls release() again.
        if (isFinishing()) {
            release();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        release();
    }
}
