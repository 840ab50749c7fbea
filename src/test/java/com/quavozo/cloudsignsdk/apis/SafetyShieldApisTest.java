/*
 * Before every test, a new CertServer is started on a free port, the SDK is initialised, its base
 * folder is deleted, and initFile is pointed at the server, so each test starts with no
 * certificate on the device. Jobs answer through OnLoadingListener. run drives the main looper
 * until the first callback arrives; ok insists on completion and returns the ResultVO, while call
 * returns the final code either way. Tests then compare the SDK's answers with the server's user
 * records and call log, and with the files written in the container folder that certFile locates.
 */
package com.quavozo.cloudsignsdk.apis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.quavozo.cloudsignsdk.common.ResultEnum;
import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;

import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.crypto.util.PublicKeyFactory;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Consumer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.jalnevel.sdk.common.AppPaths;
import app.jalnevel.sdk.net.IniFileUtil;
import certserver.CertServer;
import cn.hutool.core.io.FileUtil;

/**
 * Runs each job of the cloud-sign SDK the way the app's JS bridge (JSISMGXtqm) calls it, on the crypto library
 * stand-in and a certificate server stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class SafetyShieldApisTest {

    // the values of the app's test screen (XtqmActivity)
    private static final String RY_TYPE = "1";
    private static final String NUMBER = "19999999999";
    private static final String SBH = "91440000MA00000000";
    private static final String PIN = "123456";
    /**
     * This is the key under which the server stores the taxpayer user: app id "04", the number and
     * the SBH, joined by underscores.
     */
    private static final String USER_ID = "04_" + NUMBER + "_" + SBH;

    private CertServer server;
    private final SafetyShieldApis apis = SafetyShieldApis.getInstance();

    @Before
    public void setUp() throws Exception {
        // start(0) binds a free port, which server.address() then hands to initFile.
        server = new CertServer().start(0);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // assets/user.dat is not in the checkout, so init reports it and carries on
        String init = call(l -> SafetyShieldApis.init(app, l));
        assertEquals(ResultEnum.INIT_USER_DATA_ERROR.getCode(), init);
        // Deleting the base folder removes containers and the registry left by earlier tests.
        FileUtil.del(AppPaths.basePath);
        // "04" is the app id that also starts USER_ID and the container folder name.
        assertEquals("0", call(l -> apis.initFile("04", server.address(), l)));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void applyCertIssuesACertificateForTheDeviceKeyAndStoresIt() throws Exception {
        ResultVO vo = applyCert();

        CertServer.User user = server.user(USER_ID);
        // The certificate returned to the caller is the server's issued certificate as Base64 DER,
        // and the same string is written to CERT.Data.
        assertEquals(Base64.toBase64String(user.cert.getEncoded()), vo.data);
        assertEquals(vo.data, read("CERT.Data"));
        // The stored public key equals the certificate's subject key, so the certificate was
        // issued for the key kept on the device.
        assertEquals(read("PUBKEY.Data"), Base64.toBase64String(user.cert.getSubjectPublicKeyInfo().getEncoded()));
        // no ticket yet: the login was answered with a ticket code, a ticket fetched and the login repeated
        assertEquals("getToken", server.calls.get(1));
        assertEquals("command login", server.calls.get(2));
    }

    @Test
    public void applyCertAnswersAStatusItDoesNotKnow() {
        applyCert();
        // Type "3" with a number only registers a second user under "04_" + NUMBER, which is
        // edited below.
        assertEquals("0", ok(l -> apis.applyCert("3", NUMBER, PIN, l)).code);
        // Status "1" is not one the SDK handles, so each path reports its login error code with
        // the status appended, for example code + "1".
        server.user(USER_ID).status = "1";
        server.user("04_" + NUMBER).status = "1";

        assertEquals(ResultEnum.APPLY_CERT_SERVICE_API_LOGIN_ERROR.getCode() + "1",
                call(l -> apis.applyCert(RY_TYPE, NUMBER, SBH, PIN, l)));
        assertEquals(ResultEnum.APPLY_CERT_SERVICE_API_LOGIN_ERROR.getCode() + "1",
                call(l -> apis.applyCertAsync(RY_TYPE, NUMBER, SBH, PIN, l)));
        assertEquals(ResultEnum.APPLY_CERT_SERVICE_API_LOGIN_ERROR1.getCode() + "1",
                call(l -> apis.applyCert("3", NUMBER, PIN, l)));
    }

    @Test
    public void callSM2SignSignsWithTheCertifiedKey() throws Exception {
        applyCert();
        ResultVO vo = ok(l -> apis.callSM2Sign(RY_TYPE, NUMBER, SBH, "48656c6c6f", PIN, l));

        // Checks the signature in SM2 verify mode, using the public key from the certificate the
        // server issued to this user.
        assertTrue(verify(server.user(USER_ID).cert, Hex.decode("48656c6c6f"), Base64.decode(vo.data)));
    }

    @Test
    public void callEncryptAndCallDecryptRoundTripThroughTheNumberContainer() {
        // user types 2/3 have the only public encrypt / decrypt pair
        assertEquals("0", ok(l -> apis.applyCert("3", NUMBER, PIN, l)).code);

        // The plaintext has non-ASCII characters and a space, so the round trip must keep the
        // exact UTF-8 text.
        String cipher = ok(l -> apis.callEncrypt("3", NUMBER, PIN, "协同解密 4567", l)).data;
        assertNotEquals("协同解密 4567", cipher);
        assertEquals("协同解密 4567", ok(l -> apis.callDecrypt("3", NUMBER, PIN, cipher, l)).data);
    }

    @Test
    public void checkCertReportsWhetherTheCertificateIsOnTheDevice() {
        // flag is 0 before any certificate exists and 1 once applyCert has stored one.
        assertEquals(Integer.valueOf(0), ok(l -> apis.checkCert(RY_TYPE, NUMBER, SBH, l)).flag);
        applyCert();
        assertEquals(Integer.valueOf(1), ok(l -> apis.checkCert(RY_TYPE, NUMBER, SBH, l)).flag);
    }

    @Test
    public void downloadCertFetchesAMissingCertificateFromTheServer() throws Exception {
        String cert = applyCert().data;
        // Only CERT.Data is deleted; the container and its key stay, so the download must bring
        // back the same certificate.
        assertTrue(certFile().delete());

        assertEquals(cert, ok(l -> apis.downloadCert(RY_TYPE, NUMBER, SBH, PIN, l)).data);
        assertEquals(cert, read("CERT.Data"));
        // The server's call log shows the certificate was fetched from it rather than rebuilt
        // locally.
        assertTrue(server.calls.contains("command getCert"));
    }

    @Test
    public void changePinChangesTheDevicePinAndTheServerPassword() {
        applyCert();
        assertEquals("0", ok(l -> apis.changePin(RY_TYPE, NUMBER, SBH, PIN, "654321", l)).code);

        // The server keeps the password as IniFileUtil.encode(pin, userId), so matching the new
        // value shows the change reached the server.
        assertEquals(IniFileUtil.encode("654321", USER_ID), server.user(USER_ID).password);
        // The old PIN no longer opens the device; the int 4 is appended to the error code string,
        // so the expected code is that code followed by "4".
        assertEquals(ResultEnum.SM2_SIGN_CRYPT_API_OPEN_DEVICE_ERROR.getCode() + 4,
                call(l -> apis.callSM2Sign(RY_TYPE, NUMBER, SBH, "00ff", PIN, l)));
        assertEquals("0", ok(l -> apis.callSM2Sign(RY_TYPE, NUMBER, SBH, "00ff", "654321", l)).code);
    }

    @Test
    public void updateCertReplacesTheCertificateForTheSameKey() throws Exception {
        String old = applyCert().data;
        ResultVO vo = ok(l -> apis.updateCert(RY_TYPE, NUMBER, SBH, PIN, l));

        assertNotEquals(old, vo.data);
        assertEquals(vo.data, read("CERT.Data"));
        Certificate before = Certificate.getInstance(Base64.decode(old));
        Certificate after = Certificate.getInstance(Base64.decode(vo.data));
        // The renewed certificate must carry the same public key but a new serial number.
        assertEquals(before.getSubjectPublicKeyInfo(), after.getSubjectPublicKeyInfo());
        assertNotEquals(before.getSerialNumber(), after.getSerialNumber());
    }

    @Test
    public void logoutCertRevokesTheCertificateAndRemovesTheContainer() {
        applyCert();
        assertEquals("0", ok(l -> apis.logoutCert(RY_TYPE, NUMBER, SBH, PIN, l)).code);

        // Logging out must revoke the certificate on the server, delete the container folder on
        // the device, and bring checkCert back to flag 0.
        assertTrue(server.user(USER_ID).revoked);
        assertFalse(certFile().getParentFile().exists());
        assertEquals(Integer.valueOf(0), ok(l -> apis.checkCert(RY_TYPE, NUMBER, SBH, l)).flag);
    }

    @Test
    public void applyCertAsyncReportsARegistryFileWithoutTheCount() {
        // a registry left behind with only its section header, e.g. after an earlier write failure
        FileUtil.writeUtf8String("[Total]\n", new File(AppPaths.basePath, "msskf.ini"));

        // A registry file without the count makes applyCertAsync fail before it contacts the
        // server, with the registry error code.
        assertEquals(ResultEnum.APPLY_CERT_GET_MSSKF_INI_ERROR.getCode(),
                call(l -> apis.applyCertAsync(RY_TYPE, NUMBER, SBH, PIN, l)));
    }

    @Test
    public void resolvingScanV1RefusesACodeOfAnotherAppOrOfAnUnknownKind() throws Exception {
        // app "05"'s identification code for any user, and a code of kind "310" for this app ("04")
        String otherApp = scanned("{\"key\":\"05110abc\"}");
        String otherKind = scanned("{\"key\":\"04310abc\"}");
        assertEquals(ResultEnum.RESOLVING_SCAN_APP_ID_NOT_MATCH_V1.getCode(),
                call(l -> apis.resolvingScanV1(RY_TYPE, NUMBER, SBH, PIN, otherApp, l)));
        assertEquals(ResultEnum.RESOLVING_SCAN_QR_CODE_ERROR_V1.getCode(),
                call(l -> apis.resolvingScanV1(RY_TYPE, NUMBER, SBH, PIN, otherKind, l)));
    }

    // ------------------------------------------------------------------

    /** A signing-page QR code: "xtqm_" and the Base64 of the JSON, AES-encrypted under the SDK's QR key. */
    private static String scanned(String json) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(new byte[16], "AES"));
        return "xtqm_" + Base64.toBase64String(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
    }

    private ResultVO applyCert() {
        ResultVO vo = ok(l -> apis.applyCert(RY_TYPE, NUMBER, SBH, PIN, l));
        assertEquals("0", vo.code);
        assertNotNull(vo.data);
        return vo;
    }

    private File certFile() {
        // container dir: appId + "1" + sbh[2..6) ("14400" is no known region code, so "144" + "00")
        return new File(AppPaths.basePath, "0414400/" + USER_ID + "/SM2256/CERT.Data");
    }

    private String read(String name) throws Exception {
        // Reads a named file in the same container folder as CERT.Data, decoded as UTF-8.
        return new String(Files.readAllBytes(new File(certFile().getParentFile(), name).toPath()), StandardCharsets.UTF_8);
    }

    private static boolean verify(Certificate cert, byte[] data, byte[] sig) throws Exception {
        SM2Signer signer = new SM2Signer();
        // init(false, …) puts the signer in verify mode with the certificate's EC public key.
        signer.init(false, (ECPublicKeyParameters) PublicKeyFactory.createKey(cert.getSubjectPublicKeyInfo()));
        signer.update(data, 0, data.length);
        return signer.verifySignature(sig);
    }

    /**
     * Any failure code is thrown as an AssertionError, so callers only ever see a completed
     * ResultVO.
     */
    private static ResultVO ok(Consumer<OnLoadingListener> job) {
        Object[] out = run(job);
        if (out[1] != null) {
            throw new AssertionError("failed with " + out[1]);
        }
        return (ResultVO) out[0];
    }

    /** The code the job ends with: ResultVO.code on completion, the failure code otherwise. */
    private static String call(Consumer<OnLoadingListener> job) {
        Object[] out = run(job);
        // A failure code wins; otherwise the code of the completed ResultVO is returned.
        return out[1] != null ? (String) out[1] : ((ResultVO) out[0]).code;
    }

    /** Runs a job and waits for its listener; Retrofit hands its callbacks to the main looper. */
    private static Object[] run(Consumer<OnLoadingListener> job) {
        // Slot 0 holds the ResultVO, slot 1 the failure code and slot 2 the done flag. Only the
        // first callback is kept, and all access is synchronized because callbacks may come from
        // other threads.
        Object[] out = new Object[3];
        job.accept(new OnLoadingListener() {
            @Override
            public void onComplete(ResultVO vo) {
                synchronized (out) {
                    if (out[2] == null) {
                        out[0] = vo;
                        out[2] = Boolean.TRUE;
                    }
                }
            }

            @Override
            public void onFailure(String code) {
                synchronized (out) {
                    if (out[2] == null) {
                        out[1] = code;
                        out[2] = Boolean.TRUE;
                    }
                }
            }
        });
        // Waits up to 30 seconds of real time, idling the main looper on each round so posted
        // callbacks run, then sleeping 10 ms so background threads can make progress.
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            synchronized (out) {
                if (out[2] != null) {
                    return out;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Neither callback arrived before the deadline.
        throw new AssertionError("no answer");
    }
}
