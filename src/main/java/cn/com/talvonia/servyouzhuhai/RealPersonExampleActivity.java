/*
 * Test screen for real-person certification. It prefills identity fields with sample values,
 * requires each one to be non-blank, and sends them to CredibleAuthSDK. The callback then shows
 * the response code and message, plus the returned face image when there is one. Control runs from
 * onCreate to initView to setData, and a submit click leads to submit and then the SDK callback.
 * Each lifecycle and input override wraps the default behaviour with NBS agent calls.
 */
package cn.com.talvonia.servyouzhuhai;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavan.yyyfb.depend.sdk.core.Callback;
import com.meltavan.yyyfb.depend.sdk.core.CredibleAuthSDK;
import com.meltavan.yyyfb.depend.sdk.core.DependResult;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.RealPersonCertificationParam;
import com.meltavan.yyyfb.depend.sdk.entity.resultentity.RealPersonCertificationResult;
import com.meltavan.yyyfb.depend.sdk.util.BitmapUtil;
import com.meltavan.yyyfb.depend.sdk.util.StringUtil;
import com.example.servyouappzhuhai.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

public class RealPersonExampleActivity extends Activity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;

    private EditText etFullName;
    private EditText etNationality;
    private EditText etCardType;
    private EditText etIdCard;
    private EditText etEffDate;
    private EditText etExpDate;

    private TextView tvResult;
    private ImageView ivResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after the views are bound and filled, so
        // the span covers all of creation.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_person_example);
        // Must run before setData, which writes into the fields bound here; in the other order
        // those fields would still be null.
        initView();
        setData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        etFullName = (EditText) findViewById(R.id.et_full_name);
        etNationality = (EditText) findViewById(R.id.et_nationality);
        etCardType = (EditText) findViewById(R.id.et_card_type);
        etIdCard = (EditText) findViewById(R.id.et_id_card);
        etEffDate = (EditText) findViewById(R.id.et_eff_date);
        etExpDate = (EditText) findViewById(R.id.et_exp_date);

        // Looks up the result view with an id from the scan bundle's R class instead of this
        // app's. findViewById returns null if the inflated layout lacks that id.
        tvResult = (TextView) findViewById(com.talvonia.bundle.scan.R.id.tv_result);
        ivResult = (ImageView) findViewById(R.id.iv_result);

        // Only the submit button has a listener, with the activity as handler.
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    private void setData() {
        // Sample values let submit be tried without typing; both dates are eight-digit strings.
        etFullName.setText("张三");
        etNationality.setText("156");
        etCardType.setText("201");
        etIdCard.setText("11000019990808522x");
        etEffDate.setText("20210910");
        etExpDate.setText("20310910");
    }

    @Override
    public void onClick(View v) {
        // The enter and exit agent calls bracket the click handling, whichever view was clicked.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.btn_submit) {
            submit();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void submit() {
        // Every value is trimmed before the checks and before sending, so surrounding spaces never
        // reach the SDK.
        String fullName = etFullName.getText().toString().trim();
        String nationality = etNationality.getText().toString().trim();
        String cardType = etCardType.getText().toString().trim();
        String idCard = etIdCard.getText().toString().trim();
        String effDate = etEffDate.getText().toString().trim();
        String expDate = etExpDate.getText().toString().trim();

        // Checks run in field order. The first blank field shows a long toast and stops
        // submission, so one click shows at most one message.
        if (StringUtil.isEmpty(fullName)) {
            Toast.makeText(RealPersonExampleActivity.this, "请输入用户姓名", Toast.LENGTH_LONG).show();
            return;
        }
        if (StringUtil.isEmpty(nationality)) {
            Toast.makeText(RealPersonExampleActivity.this, "请输入国籍", Toast.LENGTH_LONG).show();
            return;
        }
        if (StringUtil.isEmpty(cardType)) {
            Toast.makeText(RealPersonExampleActivity.this, "请输入身份证件类型", Toast.LENGTH_LONG).show();
            return;
        }
        if (StringUtil.isEmpty(idCard)) {
            Toast.makeText(RealPersonExampleActivity.this, "请输入身份证件号码", Toast.LENGTH_LONG).show();
            return;
        }
        if (StringUtil.isEmpty(effDate)) {
            Toast.makeText(RealPersonExampleActivity.this, "请输入身份证有效期起", Toast.LENGTH_LONG).show();
            return;
        }
        if (StringUtil.isEmpty(expDate)) {
            Toast.makeText(RealPersonExampleActivity.this, "请输入身份证号有效期止", Toast.LENGTH_LONG).show();
            return;
        }

        // Copies the trimmed fields into the request; the card type text goes into idCardType.
        RealPersonCertificationParam param = new RealPersonCertificationParam();
        param.fullName = fullName;
        param.nationality = nationality;
        param.idCardType = cardType;
        param.idCard = idCard;
        param.effDate = effDate;
        param.expDate = expDate;

        // The activity is passed as context, and the result comes back through the callback below.
        CredibleAuthSDK.getInstance().realPersonCertification(RealPersonExampleActivity.this, param, new Callback<RealPersonCertificationResult>() {
            @Override
            public void onResponse(DependResult<RealPersonCertificationResult> result) {
                // Code and message are shown for every response, whether it succeeded or not.
                tvResult.setText("code:" + result.code + "\nmsg:" + result.msg);

                // The image is decoded and shown only when data exists and face_pic is non-empty.
                // Otherwise it is hidden with GONE, so an image from an earlier submit does not
                // remain.
                if (result.data != null && !StringUtil.isEmpty(result.data.face_pic)) {
                    ivResult.setVisibility(View.VISIBLE);
                    ivResult.setImageBitmap(BitmapUtil.stringToBitmap(result.data.face_pic));
                } else {
                    ivResult.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Reports the key to the agent, then returns the default handling's result unchanged.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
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

    /**
     * Start and stop are reported to the state monitor before the super call; start is also marked
     * ended after it.
     */
    @Override
    public void onStart() {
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
