/*
 * Fetches the device location once and reports it to a LocationListener as a JSON string. init
 * must run first to store the context and listener. currentLocation then asks for fine-location
 * permission and either starts a network-mode fix or reports an error. The single MyLocation is
 * created lazily and stopped after each result, so each request yields one callback:
 * {"location":{...}} on success or {"errorMessage":...} on failure.
 */
package cn.com.talvonia.servyouzhuhai.comon.js;

import android.Manifest;
import android.content.Context;

import cn.com.talvonia.servyouzhuhai.comon.location.MyLocation;

import com.app.baseframework.base.BaseApplication;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.talvonia.permission.SmgPermission;

import org.json.JSONException;
import org.json.JSONObject;

public class BDLocationManager {

    // 单例
    private static BDLocationManager locationManager = null;

    private BDLocationManager() {
    }

    /**
     * Lazily creates the shared instance on first call. Later calls return the same object, whose
     * context and listener are replaced by each init.
     */
    public static BDLocationManager getInstance() {
        if (locationManager == null) {
            locationManager = new BDLocationManager();
        }
        return locationManager;
    }

    // 定位
    private MyLocation mMyLocation;

    private Context context;

    public BDLocationManager init(Context context, LocationListener listener) {
        this.locationListener = listener;
        this.context = context;
        return this;
    }

    /**
     * 获取当前位置
     */
    public void currentLocation() {
        // On denial the listener receives false with an errorMessage JSON; on grant, startLocation
        // runs.
        SmgPermission.with(context)
                .runTime()
                .needRequestPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
                .onGranted(() -> startLocation())
                .onDenied(permissions -> locationListener.onComplete(false, getLocationErrorMsg("没有定位权限")))
                .request();
    }

    /**
     * 开始定位
     */
    public void startLocation() {
        getMyLocation().setLocationMode(MyLocation.LOCATION_NETWORK);
        getMyLocation().locate();
    }

    public MyLocation getMyLocation() {

        if (mMyLocation == null) {
            // Built with the application object rather than the init context. It reads
            // locationListener only when a result arrives, so the listener from the latest init
            // receives it.
            mMyLocation = new MyLocation(BaseApplication.app, new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    // GPS, network and offline fixes count as success; every other location type
                    // is reported as a failure.
                    if (location.getLocType() == BDLocation.TypeGpsLocation ||
                            location.getLocType() == BDLocation.TypeNetWorkLocation ||
                            location.getLocType() == BDLocation.TypeOffLineLocation) {
                        locationListener.onComplete(true, getLocationData(location));
                    } else {
                        locationListener.onComplete(false, getLocationErrorMsg("获取定位失败"));
                    }
                    // Stops updates after the first result, making each request one-shot.
                    mMyLocation.stopLocation();
                }
            });
        }
        return mMyLocation;
    }

    private LocationListener locationListener;

    // 定位成功返回数据
    private String getLocationData(BDLocation location) {
        JSONObject jsonObject = new JSONObject();
        JSONObject locationObj = new JSONObject();
        try {
            // Coordinates are written as strings, e.g.
            // {"location":{"longitude":"113.5","latitude":"22.27"}}.
            locationObj.put("longitude", location.getLongitude() + "");
            locationObj.put("latitude", location.getLatitude() + "");
            jsonObject.put("location", locationObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Also used on the permission-denied path, giving e.g. {"errorMessage":"没有定位权限"}.
     */
    public static String getLocationErrorMsg(String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("errorMessage", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public interface LocationListener {
        void onComplete(boolean isSuccess, String locationData);
    }
}
