/*
 * Demonstrates MyLocation: starts network-based location on create and again on the button, shows
 * the city from the first result, then stops the five-second repeat. The activity is itself the
 * location listener, so results arrive in onReceiveLocation. onStop also ends the loop when the
 * activity leaves the screen.
 */
package cn.com.talvonia.servyouzhuhai.comon.location.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.talvonia.servyouzhuhai.comon.location.MyLocation;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 百度定位示例
 */
public class LocationActivity extends Activity implements View.OnClickListener,BDLocationListener{

    private MyLocation mMyLocation;//百度定位
    private Button btn_location;
    private TextView tv_showlocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(null);

        initViews();
        mMyLocation = new MyLocation(this,this);
        // Must come before locate, because options are applied only on the first locate call.
        mMyLocation.setLocationMode(MyLocation.LOCATION_NETWORK);//设置为网络定位
        // Starts both the first request and the five-second repeat, which keeps running until a
        // result arrives or the activity stops.
        mMyLocation.locate();
    }

    private void initViews(){
        tv_showlocation = (TextView)findViewById(0);
        btn_location = (Button)findViewById(0);
        btn_location.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if(v.getId()==0){
            mMyLocation.locate();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    //让定位随activity关闭
    @Override
    protected void onStop() {
        mMyLocation.stopLocation();
        super.onStop();
    }

    /**
     * 定位回调
     * @param location 回调的定位数据
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        StringBuffer sb = new StringBuffer(256);
        // With no city in the result, the text view keeps its previous text.
        if (location.getCity() != null)
            sb.append(location.getCity());//城市
        if (tv_showlocation!=null && sb.length() > 0)
            tv_showlocation.setText(sb.toString());//显示地址
        //定位是循环的，收到结果后关闭
        mMyLocation.stopLocation();
    }
}
