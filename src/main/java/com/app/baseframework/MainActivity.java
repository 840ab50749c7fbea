/*
 * Screen whose button sends a POST request through NetRequest and loads a remote image into an
 * ImageView through ImageCacheManager. The lifecycle and key overrides wrap the BaseActivity
 * callbacks in NBS instrumentation calls, with begin markers before super and end markers after
 * it, so the agent measures the framework work in between. The IFileNetResultListener callbacks
 * log the start and end of a file download, and the result callback decodes the response body as a
 * bitmap.
 */
package com.app.baseframework;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.app.baseframework.base.BaseActivity;
import com.app.baseframework.log.RLoger;
import com.app.baseframework.manager.ImageCacheManager;
import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.RequestMethod;
import com.app.baseframework.net.define.IFileNetResultListener;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;

public class MainActivity extends BaseActivity implements IFileNetResultListener {
    public NBSTraceUnit _nbs_trace;
    Button btn1;
    /**
     * Created with the activity on the main thread, so Runnables posted to it from download
     * callbacks run on the UI thread.
     */
    private Handler myHandler = new Handler();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation, including layout inflation,
        // falls inside the trace that activityCreateEndIns closes at the end of the method.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final ImageView iv = findViewById(R.id.ImageView01);
        Button btn1 = findViewById(R.id.button1);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onClickEventEnter and onClickEventExit bracket the request setup and the image
                // load, so the agent times them as one user action.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                requestRegisterUserData();
                ImageCacheManager.getInstance().loadImageUrl(iv, "http://img6.ph.126.net/ejx5d4hPfpIWyRMllhhv6g==/2711166975694447876.jpg", R.drawable.ic_launcher);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }



    public void requestRegisterUserData()
    {
        // Takes a request from NetRequest.obtain, then sets a base URL, a method path, one header
        // and four query parameters before sending it as POST; userId and area go out with empty
        // values.
        NetRequest request = NetRequest.obtain();
        request.setBaseUrl("http://192.168.29.115/api/GateRedirect");
        request.setMethodUrl("/api/tax/declare/sbqk/month/201508");
        request.addHeaderParam("ChannelId", "SampleChannelAndroid");
        request.setRequestMethod(RequestMethod.Post);
        request.addQueryParam("userId", "");
        request.addQueryParam("djxh", "111");
        request.addQueryParam("tradeId", "/api/tax/declare/sbqk/month/201508");
        request.addQueryParam("area","");



        request.setINetResultListener(null);
        request.doRequestAsyn();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

	@Override
	public void iFileDownloadStart(String path) {
		RLoger.info("Down Start:"+path);
	}

	@Override
	public void iFileDownloadLoading(String path, String allLen, String nowLen) {

	}

	@Override
	public void iFileDownloadFinish(String path, String filePath) {
		RLoger.info("Down Finish:"+path);
	}

	@Override
	public boolean iFileDownloadGetResult(String path, HttpResponse response) {
		RLoger.info("Down Get:"+path);
		// Reads the HTTP entity stream and decodes it as a bitmap. An IllegalStateException or
		// IOException from getContent is only printed, and the method returns false on every path,
		// success included.
		InputStream inputStream = null;
		try {
			inputStream = response.getEntity().getContent();
			NBSBitmapFactoryInstrumentation.decodeStream(inputStream);
			myHandler.post(new Runnable() {
				@Override
				public void run() {

				}
			});
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key code with the class name before BaseActivity handles the key, so the
        // event is recorded even when super consumes it.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
	public void onRestart(){
		NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // The state monitor hears of the start before super.onStart, just as activityStopped is
        // sent before super.onStop, so the agent can track which activity is in the foreground.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
	
}
