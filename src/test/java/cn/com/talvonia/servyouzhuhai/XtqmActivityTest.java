/*
 * Exercises co-signing against a local CertServer, and in the second test also against the
 * BureauServer. The first test initialises the signing SDK's files, fills the bench's dialog with
 * a user's numbers and taps its third row. It then checks the row's result against the certificate
 * the server issued for that user. The second test logs a company user in and drives the page
 * bridge, JSIPage, through a status check, a rejected empty apply and a real apply. It then starts
 * MainActivity and verifies each uploaded SM2 signature with the issued certificate's public key.
 * Each test starts the server field itself, and tearDown stops it.
 */
package cn.com.talvonia.servyouzhuhai;

import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.bureau;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.fragment;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.loggedIn;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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

import cn.com.talvonia.servyouzhuhai.activity.login.imps.LoginActivity;
import cn.com.talvonia.servyouzhuhai.activity.main.imps.MainActivity;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.fragment.login.company.LoginCompanyFragment;

import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSIPage;
import com.example.servyouappzhuhai.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavozo.cloudsignsdk.apis.SafetyShieldApis;
import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;

import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.crypto.util.PublicKeyFactory;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import app.jalnevel.sdk.common.AppPaths;
import bureau.BureauServer;
import bureau.BureauState;
import certserver.CertServer;
import cn.hutool.core.io.FileUtil;

/**
 * The co-signing test bench: the user's numbers typed into its dialog, then "applyCert" tapped gets a certificate;
 * and the app's own co-signing of a company's documents, as a page and the main screen start it.
 */
@RunWith(RobolectricTestRunner.class)
public class XtqmActivityTest {

    /**
     * A new server comes with each test instance; the tests start it with start(0) and read its
     * location back through address().
     */
    private final CertServer server = new CertServer();

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, so a started server never outlives its test.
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
        // Deleting the SDK's base directory makes initFile start with no files, whatever earlier
        // tests left.
        FileUtil.del(AppPaths.basePath);
        // The "04" passed here also leads the user key read below, which joins "04", the phone
        // number and the taxpayer number with underscores.
        SafetyShieldApis.getInstance().initFile("04", server.address(), listener(init));
        // initFile answers through the listener asynchronously; the first failure message or
        // result stored ends the wait.
        waitUntil(() -> init.get() != null);

        XtqmActivity screen = Robolectric.buildActivity(XtqmActivity.class, new Intent()).setup().get();
        // The bench opens its dialog on start, so the latest dialog is the one asking for the
        // numbers.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input_user_number)).setText("13900000023");
        ((EditText) dialog.findViewById(R.id.et_input_nsrsbh)).setText("91440000MA00000023");
        ((EditText) dialog.findViewById(R.id.et_input_pin)).setText("246810");
        dialog.findViewById(R.id.btn_confirm).performClick();
        RecyclerView rows = screen.findViewById(R.id.rv_xtqm_api);
        // Index 2 is the applyCert row, and its result text is polled in the same row.
        rows.getChildAt(2).findViewById(R.id.tv_xtqm_api).performClick();
        // The request is asynchronous, so the row's text is polled until it starts with the
        // success prefix.
        waitUntil(() -> result(rows, 2).startsWith("成功->code:0"));

        // The key traced from the inputs: "04", "13900000023" and "91440000MA00000023" joined with
        // underscores.
        CertServer.User user = server.user("04_13900000023_91440000MA00000023");
        // The shown data must contain the Base64 of the encoded certificate the server stored
        // under that key.
        assertTrue(result(rows, 2).contains("data:" + Base64.toBase64String(user.cert.getEncoded())));
    }

    /**
     * A page of a logged-in, real-named user with a company gets the company's certificate; the next start of the
     * main screen signs the company's two waiting documents with it and uploads the signatures.
     */
    @Test
    public void aPageGetsTheCompanyCertificateAndTheNextStartCoSignsTheCompanysDocuments() throws Exception {
        BureauServer bureau = bureau();
        server.start(0);
        // Both addresses are static fields read by the app, so they are set before any screen or
        // page call runs.
        ConstantValue.XTQM_ADDRESS = server.address();
        ConstantValue.INVOICE_NET_ADDRESS = bureau.baseUrl() + "/dzfp-web";
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        FileUtil.del(AppPaths.basePath);
        BureauState.User user = bureau.state().addUser("xtqm0001", "Abcd1234", "13800000041");
        user.agreements.add("02");
        bureau.state().addRealName(user, "王五", "201", "440101199001011278", user.sjh);
        BureauState.Taxpayer company = bureau.state().addTaxpayer("91440101MA5CYYYY4D", "广州某某贸易有限公司", "10114401000000000004", user.zjhm);
        // The login form asks for the social credit code, which is set equal to the taxpayer
        // number so that one value identifies the company.
        company.shxydm = company.nsrsbh;
        bureau.state().bind(user, company, "01");
        // Two 32-byte digests written as 64 hex characters each: "11" repeated 32 times and "22"
        // repeated 32 times.
        String[] digests = {"11".repeat(32), "22".repeat(32)};
        // The bureau holds one invoice whose two documents, doc-1 and doc-2, wait for signatures,
        // filed under the company's taxpayer number.
        bureau.unsignedDocs.put(company.nsrsbh, JsonParser.parseString("[{\"fpdm\":\"144001\",\"fphm\":\"00000001\",\"zyxxlb\":["
                + "{\"wjbs\":\"doc-1\",\"zy\":\"" + digests[0] + "\"},{\"wjbs\":\"doc-2\",\"zy\":\"" + digests[1] + "\"}]}]").getAsJsonArray());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        View form = fragment(login, LoginCompanyFragment.class).requireView();
        ((EditText) form.findViewById(R.id.et_login_company_shxydm)).setText(company.shxydm);
        ((EditText) form.findViewById(R.id.et_login_user)).setText(user.yhm);
        ((EditText) form.findViewById(R.id.et_login_password)).setText("Abcd1234");
        form.findViewById(R.id.btn_login_enter).performClick();
        // Login is asynchronous; the wait ends once the user is logged in.
        waitUntil("the login", () -> loggedIn(user.yhm));

        // Before any apply, status 0 means the company has no certificate yet.
        assertEquals(0, new JSONObject(new JSIPage(app).call("SMGCFCheckCertStatus", "{}").data).getInt("status"));
        // An empty toDigestData is refused: the answer has an empty code and an error.
        JSIPage empty = new JSIPage(app).call("SMGCFApplyOrgCert", "{\"toDigestData\":\"\"}");
        assertEquals("{\"code\":\"\"}", empty.data);
        assertNotNull(empty.error);
        // Its answer is not checked; the apply that follows must still succeed after it.
        new JSIPage(app).call("SMGCFCertSign", "{}");
        // The digest data joins the user's name and ID number. awaitAnswer blocks until the
        // asynchronous reply comes, since this apply goes to the server.
        JSIPage apply = new JSIPage(app).call("SMGCFApplyOrgCert", "{\"toDigestData\":\"王五440101199001011278\"}").awaitAnswer(30000);
        assertEquals("{\"code\":\"0\"}", apply.data);
        assertNull(apply.error);
        // Status 1 now shows that the certificate was issued.
        assertEquals(1, new JSONObject(new JSIPage(app).call("SMGCFCheckCertStatus", "{}").data).getInt("status"));

        // Starting the main screen is what sets off the co-signing of the waiting documents.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Signing and uploading are asynchronous, and the bureau records one upload per document.
        waitUntil("the signatures", () -> bureau.xtqmSignatures.size() == 2);
        // The same key pattern as in the first test: "04", the phone number and the taxpayer
        // number.
        Certificate cert = server.user("04_" + user.sjh + "_" + company.nsrsbh).cert;
        for (int i = 0; i < 2; i++) {
            JsonObject sig = bureau.xtqmSignatures.get(i);
            assertEquals("doc-" + (i + 1), sig.get("wjbs").getAsString());
            // certSn is the serial number as BigInteger.toString(16) writes it: lowercase hex with
            // no leading zeros.
            assertEquals(cert.getSerialNumber().getValue().toString(16), sig.get("certSn").getAsString());
            SM2Signer signer = new SM2Signer();
            // Passing false sets the signer up to verify, with the key taken from the
            // certificate's subject public key info.
            signer.init(false, (ECPublicKeyParameters) PublicKeyFactory.createKey(cert.getSubjectPublicKeyInfo()));
            signer.update(Hex.decode(digests[i]), 0, 32);
            // qm is a Base64 signature that must verify against the digest at the same index, so
            // uploads must arrive in document order.
            assertTrue(signer.verifySignature(Base64.decode(sig.get("qm").getAsString())));
        }
    }

    /**
     * getChildAt counts the rows currently laid out in the list, so the index is a position on
     * screen.
     */
    private static String result(RecyclerView rows, int row) {
        View item = rows.getChildAt(row);
        return ((TextView) item.findViewById(R.id.tv_api_result)).getText().toString();
    }

    /**
     * Keeps only the first callback, either a failure message or a result, so waitUntil sees a
     * non-null value once either arrives.
     */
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
