/*
 * Base for screens that read an ID card over Bluetooth through BleCardReader and pass the result
 * to subclasses through onCardDecoded. loadData creates the reader with a listener that turns its
 * events into dialogs and loading indicators, then shows a ReadIdCardBlePage whose button starts
 * decoding; after the page animation an OTG hint may be shown. onResume reattaches the reader's
 * scan and flow callbacks to its service. A successful 10013 result binds the service and starts
 * decoding 200 ms later, and release() frees the reader after the base cleanup.
 */
package cn.obdavio.sdk.wiiauth.base;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import cn.obdavio.sdk.wiiauth.R;
import cn.obdavio.sdk.wiiauth.page.ReadIdCardBlePage;
import cn.obdavio.sdk.wiiauth.util.AuthUtils;
import cn.obdavio.sdk.wiiauth.util.ble.BleCardReader;
import cn.obdavio.sdk.wiiauth.util.dkble.BleCallback;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 云解码基类
 */

public abstract class BaseCloudDecodeActivity extends BasePageActivity {
    private ReadIdCardBlePage idCardPage;

    /**
     * Package-private so StartDecodeClickListener can start decoding; null until loadData runs.
     */
    BleCardReader decoder;

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // A new reader is built on every loadData call, while the page below is built only once.
        decoder = new BleCardReader(this, new BleCardReader.ReaderListener() {
            @Override
            public void onDecodeSuccess(BleCallback cardData, String imageBase64) {
                BaseCloudDecodeActivity.this.onCardDecoded(cardData, imageBase64);
            }

            @Override
            public void onPermissionMissing() {
                // The confirm button opens the location source settings with request code 10012;
                // onActivityResult handles only 10013.
                showDialog("请打开定位服务", null, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        BaseCloudDecodeActivity.this.startActivityForResult(intent, 10012);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }, true, true);
            }

            @Override
            public void onProgress(String msg) {
                showLoading(msg);
            }

            @Override
            public void onError(String msg) {
                // Any loading indicator is closed first. The error dialog has no confirm action
                // and no cancel button, and it cannot be dismissed.
                dismissLoading();
                showDialog(msg, null, null, null, false, false);
            }

            @Override
            public void onBluetoothUnsupported() {
                // Without BLE support the flow cannot go on. The confirm button reports code 10010
                // with the same message and finishes, and there is no other way to dismiss the
                // dialog.
                showDialog(getString(R.string.wa_hint_no_ble_yct), null, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        AuthUtils.sendDecodeResult(10010, getString(R.string.wa_hint_no_ble_yct), null);
                        finish();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }, false, false);
            }

            @Override
            public void onActivityGone() {
                // Same pattern for an init failure: the confirm button reports code 10003 with the
                // message and finishes.
                showDialog(getString(R.string.wa_cloud_decode_init_fail), null, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        AuthUtils.sendDecodeResult(10003, getString(R.string.wa_cloud_decode_init_fail), null);
                        finish();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }, false, false);
            }
        });
        // The page and its start button listener are created once and reused on later loadData
        // calls.
        if (idCardPage == null) {
            idCardPage = new ReadIdCardBlePage(this);
            idCardPage.setBtnListener(new StartDecodeClickListener(this));
        }
        // The listener runs after the page's switch animation ends.
        super.switchPageWithCallback(idCardPage, new CardPageShownListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reattaches the reader's scan and flow callbacks to its service on every resume, once
        // both exist.
        if (decoder != null && decoder.service != null) {
            decoder.service.scanCallback = decoder.scanCallback;
            decoder.service.flowListener = decoder.flowListener;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful 10013 result is acted on. The service is bound first, and decoding
        // starts 200 ms later through the handler. release() clears the handler's queue, so a
        // pending start is dropped if release runs first.
        if (requestCode == 10013) {
            if (resultCode == RESULT_OK) {
                if (decoder != null) {
                    decoder.bindDeviceService();
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        decoder.startDecode();
                    }
                }, 200);
                return;
            }
        }

    }

    /**
     * Receives the decoded card data and the base64 image from the reader listener.
     */
    public abstract void onCardDecoded(BleCallback cardData, String imageBase64);

    /**
     * The base cleanup runs first, then the reader is released. After a finishing onStop,
     * onDestroy repeats this, so decoder.release() can be called twice.
     */
    @Override
    public void release() {
        super.release();
        if (decoder != null) {
            decoder.release();
        }
    }
}
