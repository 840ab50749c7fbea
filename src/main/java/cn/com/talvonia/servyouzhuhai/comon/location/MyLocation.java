/*
 * Wraps a location client that repeats a location request every five seconds until stopped. The
 * constructor registers the caller's listener. locate applies the shared static options once per
 * instance and starts a repeating Runnable on a Handler, and stopLocation stops both the client
 * and the loop. Because the options are static, setLocationMode or setCoordinate affects every
 * instance, but only reaches a client whose first locate has not yet run.
 */
package cn.com.talvonia.servyouzhuhai.comon.location;

import android.content.Context;
import android.os.Handler;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位
 *
 *
 */
public class MyLocation {

    public static final int LOCATION_HIGHT_ACCURACY = 1;//高精度
    public static final int LOCATION_NETWORK = 2;//网络定位
    public static final int LOCATION_GPS = 3;//GPS

    private LocationClient mLocationClient;//定位SDK的核心类
    private InitMyLocation mAchieveMyLocation;//设置定位参数
    private boolean inited = false;

    public static int timeSpan = 0;//定位间隔 ms 0表示单次定位
    public static LocationClientOption.LocationMode mLocationMode = LocationClientOption.LocationMode.Battery_Saving;//定位模式
    public static String coordinate = "gcj02";//坐标类型

    /**
     * @param context 上下文
     * @param listener 定位回调
     */
    public MyLocation(Context context,BDLocationListener listener){
        // Using the application context keeps the client from holding on to the caller, which may
        // be an Activity.
        mLocationClient = new LocationClient(context.getApplicationContext()); //声明LocationClient类
        mLocationClient.registerLocationListener(listener); //注册监听函数
        mAchieveMyLocation = new InitMyLocation();
    }

    public void locate() {
        if (mLocationClient != null) {
            // Options are applied on the first locate only; later mode or coordinate changes never
            // reach this client.
            if(!inited){
                mAchieveMyLocation.initLocation(timeSpan,mLocationMode,coordinate,mLocationClient);//初始化
                inited = true;
            }
            startLocation();
            // Each run of mRunable restarts the request and re-posts itself, so requests continue
            // every 5000 ms until stopLocation removes it.
            mHandler.postDelayed(mRunable, 5000);//每五秒启动一次
        }
    }

    //开始定位，先停止再重新启动
    private void startLocation(){
        // Stopping first makes start issue a fresh request even when the client is already
        // running.
        mLocationClient.stop();
        mLocationClient.start();
    }

    public void stopLocation(){
        mLocationClient.stop();
        mHandler.removeCallbacks(mRunable);
    }

    /**
     * Created when the object is constructed and bound to that thread's Looper, so the repeat runs
     * on that thread.
     */
    private Handler mHandler = new Handler();

    /**
     *
     * @param location_mode 定位模式
     * {@link MyLocation#LOCATION_GPS}
     * {@link MyLocation#LOCATION_NETWORK}
     * {@link MyLocation#LOCATION_HIGHT_ACCURACY}
     */
    public void setLocationMode(int location_mode) {//不设置的话 使用默认（网络定位）
        // Unrecognised values leave the current mode unchanged.
        switch (location_mode) {
            case LOCATION_GPS:
                mLocationMode = LocationClientOption.LocationMode.Device_Sensors;
                break;
            case LOCATION_NETWORK:
                mLocationMode = LocationClientOption.LocationMode.Battery_Saving;
                break;
            case LOCATION_HIGHT_ACCURACY:
                mLocationMode = LocationClientOption.LocationMode.Hight_Accuracy;
                break;
        }
    }

    /**
     * 设置坐标系类型 ,如百度使用 bd09ll，高德使用 gcj02
     */
    public void setCoordinate(String coordinate) {
        MyLocation.coordinate = coordinate;
    }

    int count = 0;
    private Runnable mRunable = new Runnable() {
        @Override
        public void run() {
            startLocation();
            if (mHandler != null) {
                mHandler.postDelayed(this, 5000);
            }
        }
    };
}
