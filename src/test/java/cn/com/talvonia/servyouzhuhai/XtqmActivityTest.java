package cn.com.talvonia.servyouzhuhai;

import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.servyouappzhuhai.R;
import com.quavozo.cloudsignsdk.apis.SafetyShieldApis;
import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;

import org.bouncycastle.util.encoders.Base64;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import app.jalnevel.sdk.common.AppPaths;
import certserver.CertServer;
import cn.hutool.core.io.FileUtil;

/** The co-signing test bench: the user's numbers typed into its dialog, then "applyCert" tapped gets a certificate. */
@RunWith(RobolectricTestRunner.class)
public class XtqmActivityTest {

    private final CertServer server = new CertServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void applyCertRowShowsTheIssuedCertificate() throws Exception {
        server.start(0);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // what the bench's initFile row does, against the stand-in instead of the fixed test host
        AtomicReference<Object> init = new AtomicReference<>();
        SafetyShieldApis.init(app, listener(new AtomicReference<>()));
        FileUtil.del(AppPaths.basePath);
        SafetyShieldApis.getInstance().initFile("04", server.address(), listener(init));
        waitUntil(() -> init.get() != null);

        XtqmActivity screen = Robolectric.buildActivity(XtqmActivity.class, new Intent()).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input_user_number)).setText("13900000023");
        ((EditText) dialog.findViewById(R.id.et_input_nsrsbh)).setText("91440000MA00000023");
        ((EditText) dialog.findViewById(R.id.et_input_pin)).setText("246810");
        dialog.findViewById(R.id.btn_confirm).performClick();
        RecyclerView rows = screen.findViewById(R.id.rv_xtqm_api);
        rows.getChildAt(2).findViewById(R.id.tv_xtqm_api).performClick();
        waitUntil(() -> result(rows, 2).startsWith("成功->code:0"));

        CertServer.User user = server.user("04_13900000023_91440000MA00000023");
        assertTrue(result(rows, 2).contains("data:" + Base64.toBase64String(user.cert.getEncoded())));
    }

    private static String result(RecyclerView rows, int row) {
        View item = rows.getChildAt(row);
        return ((TextView) item.findViewById(R.id.tv_api_result)).getText().toString();
    }

    private static OnLoadingListener listener(AtomicReference<Object> out) {
        return new OnLoadingListener() {
            @Override
            public void onFailure(String msg) {
                out.compareAndSet(null, msg);
            }

            @Override
            public void onComplete(ResultVO resultVO) {
                out.compareAndSet(null, resultVO);
            }
        };
    }
}
