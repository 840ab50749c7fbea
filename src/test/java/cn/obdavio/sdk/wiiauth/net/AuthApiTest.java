/*
 * setUp starts IdServer on a free port and passes its address to the SDK through a system
 * property. It then creates and binds WiiAuthService before any call is made, and tearDown clears
 * the property and stops the server. The envelope test checks that a known GA token returns its
 * mode and needed fields, and that an unknown one returns 4103 with no data. The auth-data test
 * posts a mode-64 application, shows the answer on the result screen and checks the server
 * recorded an encrypted call to the auth-data path.
 */
package cn.obdavio.sdk.wiiauth.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.obdavio.sdk.wiiauth.R;
import cn.obdavio.sdk.wiiauth.WiiAuthService;
import cn.obdavio.sdk.wiiauth.activities.Auth64ResultActivity;
import cn.obdavio.sdk.wiiauth.net.bean.AuthorizInfoBean;
import cn.obdavio.sdk.wiiauth.net.bean.resp.IDAuthApplResp;
import cn.obdavio.sdk.wiiauth.net.bean.resp.IDAuthDataResp;
import cn.obdavio.sdk.wiiauth.net.bean.resp.ga_auth.GaAuthCheckCertTokenResp;
import cn.obdavio.sdk.wiiauth.net.bean.resquest.IdInfoEntity;
import cn.obdavio.sdk.wiiauth.net.bean.resquest.ga_auth.GaAuthCheckCertTokenBean;
import cn.obdavio.sdk.wiiauth.net.callback.ResultCallback;

import idserver.IdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The SDK's two protected channels against the identity-server stand-in, through the client the
 * bound service sets up: the GA envelope (sealed key, AES data, signature both ways) and the
 * whole-body encryption of the auth-data calls.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthApiTest {

    private IdServer server;

    @Before
    public void setUp() throws Exception {
        // start(0) lets the system choose a free port, and address() reports the one chosen.
        server = new IdServer().start(0);
        // The property is set before any request and cleared in tearDown, so it does not carry
        // into later tests.
        System.setProperty(ServerAddressInterceptor.SETTING, server.address());
        Intent intent = new Intent("android.intent.action.wiiauth.service");
        // onBind is called only for what it sets up, and the returned binder is discarded.
        Robolectric.buildService(WiiAuthService.class, intent).create().get().onBind(intent);
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerAddressInterceptor.SETTING);
        server.stop();
    }

    @Test
    public void envelopeCallIsSignedEncryptedAndVerified() throws Exception {
        // The token is registered with mode 79 and needed fields idNum and fullName, which the
        // decrypted response must reproduce.
        server.issueCertToken("cert-ga", 79, "张三", "11010519491231002X", Arrays.asList("idNum", "fullName"));
        GaAuthCheckCertTokenBean bean = new GaAuthCheckCertTokenBean();
        bean.setAuthorizInfo(new AuthorizInfoBean("cert-ga"));
        Result<GaAuthCheckCertTokenResp> result = new Result<>();
        AuthApi.postEncrypted(this, "https://api.example/v3/api/getauthinfo", bean, GaAuthCheckCertTokenResp.class, result);
        result.await();
        assertEquals(0, result.code);
        assertEquals(79, result.data.getMode());
        assertEquals(Arrays.asList("idNum", "fullName"), result.data.getNeedInfo());

        // A token the server never issued still answers through onSuccess, with code 4103 and no
        // data.
        Result<GaAuthCheckCertTokenResp> unknown = new Result<>();
        bean.setAuthorizInfo(new AuthorizInfoBean("cert-unknown"));
        AuthApi.postEncrypted(this, "https://api.example/v3/api/getauthinfo", bean, GaAuthCheckCertTokenResp.class, unknown);
        unknown.await();
        assertEquals(4103, unknown.code);
        assertNull(unknown.data);
    }

    @Test
    public void authDataTravelsEncryptedBothWays() throws Exception {
        // A mode-64 token is issued with no needed-field list.
        server.issueCertToken("cert-64", 64, "张三", "11010519491231002X", null);
        IDAuthApplResp appl = new IDAuthApplResp();
        AuthorizInfoBean authorizInfo = new AuthorizInfoBean("cert-64");
        authorizInfo.setCertTokenSignature("sig");
        appl.setAuthorizInfo(authorizInfo);
        IDAuthApplResp.AuthDataBean authData = new IDAuthApplResp.AuthDataBean();
        authData.setMode(64);
        appl.setAuthData(authData);
        IdInfoEntity idInfo = new IdInfoEntity();
        idInfo.setFullName("张三");
        idInfo.setIdNum("11010519491231002X");
        appl.setIdInfo(idInfo);
        Result<IDAuthDataResp> result = new Result<>();
        // postIdAuthData gets null for its two extra arguments.
        AuthApi.postIdAuthData(this, appl, null, null, result);
        result.await();
        assertEquals(0, result.code);
        // outside lite mode the result screen shows the answer (the bundle AuthEntryActivity sends)
        Intent shown = new Intent(RuntimeEnvironment.getApplication(), Auth64ResultActivity.class)
                .putExtra("auth64ResultCertToken", "cert-64").putExtra("auth64ResultResStr", result.data.getResStr())
                .putExtra("auth64ResultRetCode", result.code);
        Auth64ResultActivity screen = Robolectric.buildActivity(Auth64ResultActivity.class, shown).setup().get();
        assertNotEquals("失败", ((TextView) screen.findViewById(R.id.tv_first)).getText().toString());
        // The last recorded call is the one just made. Its path, encrypted flag and decrypted JSON
        // show the ID number travelled inside the encrypted body.
        IdServer.Call call = server.calls().get(server.calls().size() - 1);
        assertEquals("/enc/apiauth/idauthdata", call.path);
        assertTrue(call.encrypted);
        assertTrue(call.json.contains("\"idNum\":\"11010519491231002X\""));
    }

    /**
     * Collects one callback answer. onSuccess stores data and code before setting the volatile
     * done flag, so a callback on another thread is seen whole by await. code starts at -99, so an
     * unset code never equals 0.
     */
    static final class Result<T> extends ResultCallback<T> {
        volatile boolean done;
        T data;
        int code = -99;

        @Override
        public void onSuccess(T data, String body, int code) {
            this.data = data;
            this.code = code;
            done = true;
        }

        @Override
        public void onFailure(Exception e) {
            // A failure becomes an AssertionError thrown where the callback runs. done then stays
            // false, and await reports no answer.
            throw new AssertionError(e);
        }

        /**
         * Polls up to 200 times, sleeping 50 ms and idling the main looper so callbacks posted
         * there run. After about 10 s it fails with no answer.
         */
        void await() throws InterruptedException {
            for (int i = 0; i < 200 && !done; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("no answer", done);
        }
    }
}
