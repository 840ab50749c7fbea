/*
 * Builds a fresh Baidu LocationClientOption from the caller's interval, mode and coordinate type,
 * and sets it on the given client. Nothing is kept between calls.
 */
package cn.com.talvonia.servyouzhuhai.comon.location;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位参数设置
 */
public class InitMyLocation {

    /**
     * @param timeSpan 定位间隔 ms，0表示单次定位
     * @param locationMode 定位模式
     * @param coordinate 坐标类型
     * @param locationClient 要设置参数的定位客户端
     */
    public void initLocation(int timeSpan, LocationClientOption.LocationMode locationMode, String coordinate,
                             LocationClient locationClient) {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(locationMode);
        option.setCoorType(coordinate);
        option.setScanSpan(timeSpan);
        // 需要地址信息：回调里读取城市
        option.setIsNeedAddress(true);
        // GPS is opened for every mode except Battery_Saving; for example, High_Accuracy turns it
        // on.
        option.setOpenGps(locationMode != LocationClientOption.LocationMode.Battery_Saving);
        locationClient.setLocOption(option);
    }
}
