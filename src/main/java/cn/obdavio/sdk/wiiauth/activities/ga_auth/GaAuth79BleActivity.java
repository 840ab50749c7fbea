/*
 * Runs a three-step identity flow that reads an ID card over Bluetooth, asks for an auth code,
 * then moves on to portrait capture. loadData builds the BleCardReader with a listener and shows
 * the read page, whose button calls startDecode. A successful decode stores the card data in the
 * inherited authDataBean and opens the auth-code page. Submitting the code stores it and calls
 * startSafetyCheck once camera and storage permissions pass. Reader failures become dialogs, and
 * some of them send a decode result code and finish the activity.
 */
package cn.obdavio.sdk.wiiauth.activities.ga_auth;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import cn.obdavio.sdk.wiiauth.R;
import cn.obdavio.sdk.wiiauth.base.BasePage;
import cn.obdavio.sdk.wiiauth.base.BasePageActivity;
import cn.obdavio.sdk.wiiauth.voiceprompt.ValueCallback2;
import cn.obdavio.sdk.wiiauth.page.InputRzmPage;
import cn.obdavio.sdk.wiiauth.page.ReadIdCardBlePage;
import cn.obdavio.sdk.wiiauth.util.AuthUtils;
import cn.obdavio.sdk.wiiauth.util.DeviceUtils;
import cn.obdavio.sdk.wiiauth.util.ble.BleCardReader;
import cn.obdavio.sdk.wiiauth.util.dkble.BleCallback;
import cn.obdavio.sdk.wiiauth.widget.loading.helper.LoadingHelper;
import cn.obdavio.sdk.wiiauth.widget.TitleBar.TitleTextView;

public class GaAuth79BleActivity extends GaAuthBaseActivity {

    /**
     * Null until loadData runs, so the read-page button checks it before calling startDecode.
     */
    BleCardReader bleReader;

    /** 输入认证码 */
    private InputRzmPage inputRzmPage;

    /** 读取身份信息 */
    private ReadIdCardBlePage readIdCardPage;

    @Override
    public final void initViews() {
        super.initViews();

        // 设置头部标题
        titleBar.setTitles(getString(R.string.wa_label_read_idcard),
                getString(R.string.wa_label_check_rzm),
                getString(R.string.wa_label_capture_portrait));
        // Each setTitleStates call passes one value per step title, in the order set above. Later
        // calls change which step holds DISABLE.
        titleBar.setTitleStates(TitleTextView.DISABLE, TitleTextView.DISABLE_CLICK, TitleTextView.DISABLE_CLICK);
    }

    @Override
    public final void loadData() {
        super.loadData();
        bleReader = new BleCardReader(this, new BleCardReader.ReaderListener() {

            @Override
            public void onProgress(String message) {
                // Called for each progress message, showing the loading overlay with that text.
                showLoading(message);
            }

            @Override
            public void onError(String message) {
                // Releases the loading overlay that onProgress opened, then shows the message in a
                // dialog with no button listener.
                LoadingHelper.release();
                showDialog(message, null, null, null, false, false);
            }

            @Override
            public void onDecodeSuccess(BleCallback cardData, String imageBase64) {
                // 设置身份证信息
                authDataBean.setIdInfo(AuthUtils.toIdInfoEntity(cardData));

                // 准备输入认证码界面
                if (inputRzmPage == null) {
                    // The page is built only on the first successful decode and reused after that,
                    // so its tips are set only once.
                    inputRzmPage = new InputRzmPage(GaAuth79BleActivity.this);
                    inputRzmPage.setTips(getString(R.string.wa_input_eight_rzm));
                }

                inputRzmPage.skipConfirm();

                // A fresh listener is passed on every decode, and it writes the entered code into
                // the same authDataBean that already holds the card data.
                inputRzmPage.setNextListener(new ValueCallback2<String>() {
                    @Override
                    public void onResult(String value) {
                        authDataBean.setAuthCode(value);

                        // 设置标题
                        titleBar.setTitleStates(TitleTextView.DISABLE_CLICK, TitleTextView.DISABLE_CLICK, TitleTextView.DISABLE);

                        // 检查权限
                        String[] neededPermissions = new String[]{
                                android.Manifest.permission.CAMERA,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                        };
                        // If checkPermissions returns false, nothing more runs here; the base
                        // class's permissionRetryListener repeats the same check when the fail
                        // page's retry button is pressed.
                        if (checkPermissions(neededPermissions)) startSafetyCheck();
                    }
                });

                // 显示界面
                inputRzmPage.setController(keyboardHelper);     // 键盘处理器
                // Moves DISABLE to the second step before switching to the auth-code page.
                titleBar.setTitleStates(TitleTextView.DISABLE_CLICK, TitleTextView.DISABLE, TitleTextView.DISABLE_CLICK); // 设置标题
                // Shows the auth-code page only after its listener, keyboard controller and step
                // states are set.
                switchPage(inputRzmPage, true);
            }

            @Override
            public void onBluetoothUnsupported() {
                // The dialog's button sends decode result 10010 with the same message text and
                // then closes the activity.
                showDialog(getString(R.string.wa_hint_no_ble_yct),
                        null, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 发送结果
                                AuthUtils.sendDecodeResult(10010,
                                        getString(R.string.wa_hint_no_ble_yct), null);
                                finish();
                            }
                        }, false, false);
            }

            @Override
            public void onActivityGone() {
                // Same pattern as onBluetoothUnsupported, but it sends result code 10003.
                showDialog(getString(R.string.wa_cloud_decode_init_fail),
                        null, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 发送结果
                                AuthUtils.sendDecodeResult(10003,
                                        getString(R.string.wa_cloud_decode_init_fail), null);
                                finish();
                            }
                        }, false, false);
            }

            @Override
            public void onPermissionMissing() {
                // The button opens the system location settings through startActivityForResult
                // with request code 10012, and the dialog can be cancelled.
                showDialog("\u8bf7\u6253\u5f00\u5b9a\u4f4d\u670d\u52a1", null, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 打开定位设置
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 10012);
                    }
                }, true, true);
            }
        });

        // 初始化读取身份信息界面
        if (readIdCardPage == null) {
            // Created once per activity instance, so calling loadData again keeps the existing
            // page and its button listener.
            readIdCardPage = new ReadIdCardBlePage(this);
            readIdCardPage.setBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 开始解码
                    if (bleReader != null) bleReader.startDecode();
                }
            });
        }

        // 切换到读取身份信息界面
        super.switchPageWithCallback(readIdCardPage, new BasePageActivity.AnimationEndListener() {
            @Override
            public void onEnd() {
                // Runs after the page animation ends. Devices matched by
                // DeviceUtils.isVivoOppoOrMeizu get a warning whose button opens system settings.
                if (DeviceUtils.isVivoOppoOrMeizu()){
                    showDialog(getString(R.string.wa_otg_warning),
                            null, null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                                }
                            }, true, true);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 10013 with RESULT_OK. It rebinds the reader service, then
        // starts decoding 200 ms later instead of right after bindDeviceService.
        if (requestCode == 10013 && resultCode == RESULT_OK) {
            if (bleReader != null) bleReader.bindDeviceService();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs on the handler 200 ms after bindDeviceService.
                    bleReader.startDecode();
                }
            }, 200);
        }
    }

    /**
     * Overrides the base behaviour, which always opens the exit dialog. While the keyboard is
     * shown, back only hides it.
     */
    @Override
    public void onBackPressed() {
        // 键盘显示状态，关闭键盘；其它情况，交给父类处理
        if (keyboardHelper != null && keyboardHelper.keyboardShown) keyboardHelper.hide();
        else super.onBackPressed();
    }

    /**
     * Takes no action when a page is shown.
     */
    @Override
    public final void onPageShown(BasePage page) {

    }
}
