/*
 * A manual test screen for a cloud co-signing SDK: a list of thirteen operation labels where
 * tapping a label runs one SafetyShieldApis call and writes the outcome text back under that
 * label. onCreate fills apis, builds the list in initView, requests runtime permissions, then
 * opens a dialog whose confirmed input replaces the static userNumber, userSbh and userPin that
 * the credential-taking calls read at tap time. Each SDK callback stores its text in the tapped
 * row's ApiConfig and calls refresh, which re-binds the list on the UI thread. A separate URL
 * field opens TaxWebActivity with the typed address.
 */
package cn.com.talvonia.servyouzhuhai;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talvonia.servyouzhuhai.activity.web.TaxWebActivity;
import cn.hutool.core.util.HexUtil;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.view.toast.ToastTools;
import com.quavozo.cloudsignsdk.apis.SafetyShieldApis;
import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType;
import com.example.servyouappzhuhai.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@ActivityFinder(R.layout.activity_xtqm)
public class XtqmActivity extends AppBaseActivity {

    /**
     * Row models for the list; the same list instance is handed to the adapter, so a row's index
     * here is the position that onItemChildClick switches on.
     */
    private List<ApiConfig> apis = new ArrayList<>();

    /**
     * rvXtqmApi is never assigned in this class, so it relies on being populated from this
     * annotation before initView runs.
     */
    @ViewFinder(R.id.rv_xtqm_api)
    private RecyclerView rvXtqmApi;
    /**
     * Assigned in initView; refresh uses it, and refresh is only reached from callbacks started by
     * row taps, which can only happen after initView has set it.
     */
    private BaseQuickAdapter<ApiConfig, BaseViewHolder> adapter;
    /**
     * Kept so onDestroy can dismiss a dialog still on screen; dismissing it before the activity
     * goes away avoids leaking its window.
     */
    private Dialog inputDialog;
    /**
     * New PIN for changePin; after a successful change userPin takes this value. Example: with
     * "654321" entered, one change leaves userPin at "123456", and tapping changePin again sends
     * "123456" as both old and new PIN.
     */
    private static String newPin = "123456";

    /**
     * Passed as the first argument to every SDK call except initFile and clientAuth.
     */
    private static final String ryType = "1";
    /**
     * These three are static, so they outlive this activity instance: a new instance in the same
     * process starts from the last confirmed dialog values, not from these initial ones.
     */
    private static String userNumber = "19999999999";
    private static String userSbh = "91440000MA00000000";
    private static String userPin = "123456";
    /**
     * Used only by resolvingScanV1.
     */
    private static final String scanContent = "xtqm_v1yZ1MWJOiQHswm7ie4gd1xGZcDQjRk7XsqqtB4vB6X+jGkQvPBU2ij6h0n0RR7BvVv5AZ8YYVG7tUeH/iAKt00ygYD25PFLGLh6s0XkTg1h7192guQemP/JD6epEhs9Vl4DZBMiZdMUxVYgOgycxEAKIyVyAaLVzbaXcCpDU7lz3BNqoyGnKmLKpys3TCOj";

    /**
     * Tag given to the left title button and matched in onMenuClick.
     */
    private static final String CLOSE = "CLOSE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView below reads rvXtqmApi and calls findViewById, so it has to follow this call.
        super.onCreate(savedInstanceState);
        // The order of these adds fixes the mapping to switch cases 0 to 12; inserting or removing
        // one shifts every later row onto the wrong case.
        apis.add(new ApiConfig("initFile(系统参数初始化)"));
        apis.add(new ApiConfig("getCertInfo(获取证书信息)"));
        apis.add(new ApiConfig("applyCert(证书申请)"));
        apis.add(new ApiConfig("logoutCert(证书注销)"));
        apis.add(new ApiConfig("resolvingScanV1(扫码处理)"));
        apis.add(new ApiConfig("callSM2Sign(协同签名)"));
        apis.add(new ApiConfig("clientHello(身份认证)"));
        apis.add(new ApiConfig("clientAuth(身份认证)"));
        apis.add(new ApiConfig("updateCert(证书更新)"));
        apis.add(new ApiConfig("checkCert(检查证书是否存在)"));
        apis.add(new ApiConfig("changePin(修改PIN码)"));
        apis.add(new ApiConfig("callDecrypt(协同解密)"));
        apis.add(new ApiConfig("download(证书下载)"));
        // Called after the list is filled so the adapter sees all thirteen rows on its first bind.
        initView();
        // requestPermissions exists only from API 23; 200 is just the request code that identifies
        // this request in the result callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE},200);
        }
        // Shown on every onCreate, including recreation after a configuration change; cancelling
        // it keeps the current static values.
        showInputAlert();
    }

    @Override
    protected void onDestroy() {
        if (inputDialog != null && inputDialog.isShowing()) {
            inputDialog.dismiss();
        }
        super.onDestroy();
    }

    private void showInputAlert(){
        // Held in a local so both button listeners can close this exact dialog.
        Dialog dialog = new Dialog(this, R.style.dialog_background_transparent);
        inputDialog = dialog;
        View contentView = View.inflate(this, R.layout.dialog_xtqm_api_test, null);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick (View v){
                // Cancel discards whatever was typed; the previous static values stay in use.
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.btn_confirm).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText user_number = contentView.findViewById(R.id.et_input_user_number);
                // Fields are checked in order and the first empty one shows a toast and returns,
                // leaving the dialog open. Example: number filled but identification number empty
                // gives the second toast, and not even the valid number is stored.
                if (TextUtils.isEmpty(user_number.getText().toString())){
                    ToastTools.showToast("请填写用户手机号！");
                    return;
                }
                EditText user_sbh = contentView.findViewById(R.id.et_input_nsrsbh);
                if (TextUtils.isEmpty(user_sbh.getText().toString())){
                    ToastTools.showToast("请填写纳税人识别号！");
                    return;
                }
                EditText user_pin = contentView.findViewById(R.id.et_input_pin);
                if (TextUtils.isEmpty(user_pin.getText().toString())){
                    ToastTools.showToast("请填写请PIN码！");
                    return;
                }
                // Reached only when all three fields are non-empty; the text is stored as typed,
                // and a value of only spaces counts as non-empty for TextUtils.isEmpty.
                userNumber = user_number.getText().toString();
                userSbh = user_sbh.getText().toString();
                userPin = user_pin.getText().toString();
                dialog.dismiss();
            }
        });
        dialog.setContentView(contentView);
        dialog.show();
    }

    private void initView() {
        onShowCenterTitle("协同签名Api测试");
        // The CLOSE tag is what onMenuClick matches to finish this screen.
        onShowTitleButton(cn.com.talvonia.dynamiclayout.R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, CLOSE);
        EditText etInputUrl = findViewById(R.id.et_input_url);
        findViewById(R.id.btn_jump).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time, so whatever is in the field when the button is pressed is
                // used.
                String url = etInputUrl.getText().toString();
                if (TextUtils.isEmpty(url)) {
                    ToastTools.showToast("请输入跳转地址");
                    return;
                }
                // The address and a fixed title go to TaxWebActivity under the keys "url" and
                // "title".
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", "发票签名");
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(XtqmActivity.this, TaxWebActivity.class);
                startActivity(intent);
            }
        });
        // A LinearLayoutManager with no orientation argument lays the rows out vertically.
        rvXtqmApi.setLayoutManager(new LinearLayoutManager(this));
        (adapter = new BaseQuickAdapter<ApiConfig, BaseViewHolder>(R.layout.item_xtqm, apis) {
            // Binds each row's label and its latest result text; since refresh re-binds every row,
            // a row shows its last result until another call on it finishes.
            @Override
            protected void convert(BaseViewHolder helper, ApiConfig item) {
                ((TextView) helper.getView(R.id.tv_xtqm_api)).setText(item.api);
                ((TextView) helper.getView(R.id.tv_api_result)).setText(item.result);
                // Only the label is registered as a child click, so tapping the result text does
                // not start a call.
                helper.addOnClickListener(R.id.tv_xtqm_api);
            }
        }).setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The callbacks below write into this object, which is the same ApiConfig held in
                // apis, so the result stays with the tapped row.
                ApiConfig apiConfig = XtqmActivity.this.adapter.getData().get(position);
                // the position follows the order in which the apis were added in onCreate
                switch (position) {
                    case 0:
                        // Takes a fixed mode string and base address and no user credentials, so
                        // it can run before the dialog is confirmed.
                        SafetyShieldApis.getInstance().initFile("04", "https://etaxdzwlfptest.guangdong.chinatax.gov.cn", new OnLoadingListener() {
                            @Override
                            public void onFailure(String msg) {
                                // refresh posts through runOnUiThread, so these callbacks can
                                // update the list whichever thread the SDK calls them on.
                                apiConfig.result = getFail(msg);
                                refresh();
                            }

                            @Override
                            public void onComplete(ResultVO resultVO) {
                                apiConfig.result = getSuccess(resultVO);
                                refresh();
                            }
                        });
                        break;
                    case 1:
                        // The static credentials are read at tap time, so values confirmed in the
                        // dialog apply to every tap made after that.
                        SafetyShieldApis.getInstance().getCertInfo(ryType, userNumber, userSbh, userPin, new OnLoadingListener() {
                            @Override
                            public void onFailure(String msg) {
                                apiConfig.result = getFail(msg);
                                refresh();
                            }

                            @Override
                            public void onComplete(ResultVO resultVO) {
                                apiConfig.result = getSuccess(resultVO);
                                refresh();
                            }
                        });
                        break;
                    case 2:
                        // Same four credential arguments as getCertInfo; only the SDK method
                        // differs.
                        SafetyShieldApis.getInstance().applyCert(ryType, userNumber, userSbh, userPin, new OnLoadingListener() {
                            @Override
                            public void onFailure(String msg) {
                                apiConfig.result = getFail(msg);
                                refresh();
                            }

                            @Override
                            public void onComplete(ResultVO resultVO) {
                                apiConfig.result = getSuccess(resultVO);
                                refresh();
                            }
                        });
                        break;
                    case 3:
                        SafetyShieldApis.getInstance().logoutCert(ryType, userNumber, userSbh, userPin, new OnLoadingListener() {
                            @Override
                            public void onFailure(String msg) {
                                apiConfig.result = getFail(msg);
                                refresh();
                            }

                            @Override
                            public void onComplete(ResultVO resultVO) {
                                apiConfig.result = getSuccess(resultVO);
                                refresh();
                            }
                        });
                        break;
                    case 4:
                        // Like the cases above but with scanContent as an extra fifth argument.
                        SafetyShieldApis.getInstance().resolvingScanV1(ryType, userNumber, userSbh, userPin, scanContent, new OnLoadingListener() {
                            @Override
                            public void onFailure(String msg) {
                                apiConfig.result = getFail(msg);
                                refresh();
                            }

                            @Override
                            public void onComplete(ResultVO resultVO) {
                                apiConfig.result = getSuccess(resultVO);
                                refresh();
                            }
                        });
                        break;
                    case 5:
                        // HexUtil turns each UTF-8 byte into two hex characters, so these 13 ASCII
                        // characters become a 26-character string; note that callSM2Sign takes
                        // this data before userPin, unlike the other calls.
                        String origin = HexUtil.encodeHexStr("abcdefg123456", StandardCharsets.UTF_8);
                        SafetyShieldApis.getInstance().callSM2Sign(ryType, userNumber, userSbh, origin, userPin, new OnLoadingListener() {
                            @Override
                            public void onFailure(String msg) {
                                apiConfig.result = getFail(msg);
                                refresh();
                            }

                            @Override
                            public void onComplete(ResultVO resultVO) {
                                apiConfig.result = getSuccess(resultVO);
                                refresh();
                            }
                        });
                        break;
                    case 6:
                        SafetyShieldApis.getInstance().clientHello(ryType, userNumber, userSbh, userPin, new OnLoadingListener() {
                            @Override
                            public void onFailure(String msg) {
                                apiConfig.result = getFail(msg);
                                refresh();
                            }

                            @Override
                            public void onComplete(ResultVO resultVO) {
                                apiConfig.result = getSuccess(resultVO);
                                refresh();
                            }
                        });
                        break;
                    case 7:
                        // clientAuth uses none of the dialog values and nothing returned by
                        // clientHello; both of its arguments are fixed in this case.
                        String requestBody = "4155544853455256455248454c4c4f320300240017000000140048006c040000196d8761514a9c1ae7359e339d22fd5ab6d6bba353494458560c684361876d1900000001e69f766d1f7b0164629236a425a8a2aaf5f0b6e23046022100de6a239e4aff20fa4fb9a8ef870923f13897fd3fa1acf04fd0d961f442d11ba2022100a2b64723e5588c51bc845007d31ec155c2bcd0a1ef92b1dd7aa1481a34a66880308204683082040ca0030201020206030000001173300c06082a811ccf5501837505003058310b300906035504061302434e311b3019060355040b0c12e59bbde5aeb6e7a88ee58aa1e680bbe5b180312c302a06035504030c23e7a88ee58aa1e794b5e5ad90e8af81e4b9a6e7aea1e79086e4b8ade5bf8328534d3229301e170d3139313231303030303030305a170d3333313231303030303030305a306b310b300906035504061302434e312d302b060355040b0c24e59bbde5aeb6e7a88ee58aa1e680bbe5b180e5b9bfe4b89ce79c81e7a88ee58aa1e5b180312d302b06035504030c24e59bbde5aeb6e7a88ee58aa1e680bbe5b180e5b9bfe4b89ce79c81e7a88ee58aa1e5b1803059301306072a8648ce3d020106082a811ccf5501822d03420004cf09a0e72c357fd85d6887581d7c8737ed1584743f2b531ea11940add1f3126a0d68207265de8e94b13f4d22b8eaf11f005bc7f7dd1babc688bb1d225d7aff13a38202ab308202a7300e0603551d0f0101ff0404030203f8300c0603551d130101ff0402300030130603551d25040c300a06082b06010505070301301f0603551d23041830168014b8b09a6007ea05b7b0b7e7cb42763129971576b3301d0603551d0e041604147bc7ddfea9365186beae46307d30180f431003b1304406092a864886f70d01090f04373035300e06082a864886f70d030202020080300e06082a864886f70d030402020080300706052b0e030207300a06082a864886f70d03073081f50603551d1f0481ed3081ea3073a071a06f866d687474703a2f2f74617869612e6368696e617461782e676f762e636e3a323338392f636e3d63726c303030332c6f753d63726c30302c6f753d63726c2c633d636e3f63657274696669636174655265766f636174696f6e4c6973742c2a3f626173653f636e3d63726c303030333073a071a06f866d6c6461703a2f2f74617869612e6368696e617461782e676f762e636e3a323338392f636e3d63726c303030332c6f753d63726c30302c6f753d63726c2c633d636e3f63657274696669636174655265766f636174696f6e4c6973742c2a3f626173653f636e3d63726c30303033303f06082b0601050507010104333031302f06082b060105050730018623687474703a2f2f74617869612e6368696e617461782e676f762e636e3a31363538382f3023060a2b06010401a94364050804150c1330332d303030313032643138323033373630343023060a2b06010401a94364050904150c1330332d303030313032643138323033373630343012060a2b06010401a94364020104040c023433301d06052a560b070204140c12e5b9bfe4b89ce79c81e7a88ee58aa1e5b180301606052a560b0703040d0c0b3134343030303030303030301e06086086480186f8430904120c1030313030303130303030303031343330300c06082a811ccf5501837505000348003045022100e38e0f34fb15d25bfc2223858df94719eb05817cc349163e703f3caa79900e25022058745c08bbaac88f272d9689cb13102f644151c1d2b20a2541ea6ed7de88e045";
                        SafetyShieldApis.getInstance().clientAuth(requestBody, "0100563118ca61cc62dd02a54929445c", new OnLoadingListener() {
                            @Override
                            public void onFailure(String msg) {
                                apiConfig.result = getFail(msg);
                                refresh();
                            }

                            @Override
                            public void onComplete(ResultVO resultVO) {
                                apiConfig.result = getSuccess(resultVO);
                                refresh();
                            }
                        });
                        break;
                    case 8:
                        SafetyShieldApis.getInstance().updateCert(ryType, userNumber, userSbh, userPin, new OnLoadingListener() {
                            @Override
                            public void onFailure(String msg) {
                                apiConfig.result = getFail(msg);
                                refresh();
                            }

                            @Override
                            public void onComplete(ResultVO resultVO) {
                                apiConfig.result = getSuccess(resultVO);
                                refresh();
                            }
                        });
                        break;
                    case 9:
                        // checkCert is the only credential-taking call here that does not send the
                        // PIN.
                        SafetyShieldApis.getInstance().checkCert(ryType, userNumber, userSbh, new OnLoadingListener() {
                            @Override
                            public void onFailure(String msg) {
                                apiConfig.result = getFail(msg);
                                refresh();
                            }

                            @Override
                            public void onComplete(ResultVO resultVO) {
                                apiConfig.result = getSuccess(resultVO);
                                refresh();
                            }
                        });
                        break;
                    case 10:
                        // The current userPin is sent as the old PIN and newPin as the new one.
                        SafetyShieldApis.getInstance().changePin(ryType, userNumber, userSbh, userPin, newPin, new OnLoadingListener() {
                            @Override
                            public void onFailure(String msg) {
                                apiConfig.result = getFail(msg);
                                refresh();
                            }

                            @Override
                            public void onComplete(ResultVO resultVO) {
                                apiConfig.result = getSuccess(resultVO);
                                // Updated only on success, so later calls send the changed PIN;
                                // after a failure userPin keeps its previous value.
                                userPin = newPin;
                                refresh();
                            }
                        });
                        break;
                    case 11:
                        // Sends the fixed string "4567" as the fifth argument together with the
                        // dialog credentials.
                        SafetyShieldApis.getInstance().callDecrypt(ryType, userNumber, userSbh, userPin, "4567", new OnLoadingListener() {
                            @Override
                            public void onFailure(String msg) {
                                apiConfig.result = getFail(msg);
                                refresh();
                            }

                            @Override
                            public void onComplete(ResultVO resultVO) {
                                apiConfig.result = getSuccess(resultVO);
                                refresh();
                            }
                        });
                        break;
                    case 12:
                        // Label at index 12; the SDK method called is downloadCert.
                        SafetyShieldApis.getInstance().downloadCert(ryType, userNumber, userSbh, userPin, new OnLoadingListener() {
                            @Override
                            public void onFailure(String msg) {
                                apiConfig.result = getFail(msg);
                                refresh();
                            }

                            @Override
                            public void onComplete(ResultVO resultVO) {
                                apiConfig.result = getSuccess(resultVO);
                                refresh();
                            }
                        });
                        break;
                }
            }
        });
        rvXtqmApi.setAdapter(adapter);

    }

    /**
     * RecyclerView adapters must be notified on the main thread; runOnUiThread runs the notify at
     * once when already there and posts it otherwise. Every row is re-bound, not just the changed
     * one.
     */
    private void refresh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Joins code, flag, key and data on separate lines under the labels shown, so one row's result
     * can span several lines of text.
     */
    private String getSuccess(ResultVO resultVO) {
        return "成功->code:" + resultVO.code + "\nfalg:" + resultVO.getFlag() + "\nkey:" + resultVO.getKey() + "\ndata:" + resultVO.data;
    }

    /**
     * Failure text is just the SDK's message after a fixed prefix.
     */
    private String getFail(String msg) {
        return "失败->错误信息:" + msg;
    }

    /**
     * Appends Integer.toHexString of each char code with no padding or separator. Example: "A1"
     * gives "41" plus "31", so "4131", while a newline (code 10) adds the single digit "a".
     */
    public static String strTo16(String s) {
        String hex = "";
        for (int i = 0; i < s.length(); i++) {
            int ch = s.charAt(i);
            hex = hex + Integer.toHexString(ch);
        }
        return hex;
    }

    /**
     * The base handling runs first; this screen then reacts only to its own CLOSE tag.
     */
    @Override
    public void onMenuClick(String tag) {
        super.onMenuClick(tag);
        if(tag.equals(CLOSE)){
            // The only exit wired to the left title button.
            finishActivity(AcFinishBean.obtain());
        }
    }
}
