// Stand-in for the ISC SKF crypto library (JNI wrapper over libmsskf.so, not served here): SM2 / SM3 / SM4 done
// for real through BouncyCastle. A container is a directory "<skfRoot>/<dir>/<user>/SM2256" holding PIN.Data (PIN
// verifier), Denrandom.Data (private key sealed under the PIN), PUBKEY.Data and CERT.Data. New key pairs are
// registered with the co-signing service named for the container in <skfRoot>/msskf.ini ("ip" of section <dir>).
package isc.crypt;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.modes.GCMBlockCipher;
import org.bouncycastle.crypto.params.AEADParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.crypto.util.PublicKeyFactory;
import org.bouncycastle.crypto.util.SubjectPublicKeyInfoFactory;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class IscJcrypt {

    public static final int OK = 0;
    public static final int ERR_FAIL = 1;
    public static final int ERR_NO_CONTAINER = 2;
    public static final int ERR_NOT_LOGGED_IN = 3;
    public static final int ERR_PIN_INCORRECT = 4;
    public static final int ERR_NO_KEY = 5;
    public static final int ERR_BAD_DATA = 6;
    public static final int ERR_NO_CERT = 7;
    public static final int ERR_SERVER = 8;
    public static final int ERR_EMPTY = 9;
    public static final int ERR_CERT_MISMATCH = 10;
    public static final int ERR_BUFFER = 11;
    public static final int ERR_ALG = 12;
    public static final int ERR_NO_ROOT = 13;
    public static final int ERR_HANDLE = 14;
    public static final int ERR_VERIFY = 15;

    public static final int ALG_SM3 = 0x401;
    public static final int PROV_PARAM_CONTAINER = 20180906;

    private static final String INITIAL_PIN = "111111";
    private static final int ITERATIONS = 1000;
    private static final byte[] CLIENT_HELLO = "AUTHCLIENTHELLO".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] SERVER_HELLO = "AUTHSERVERHELLO".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] CLIENT_AUTH = "AUTHCLIENTAUTH".getBytes(StandardCharsets.US_ASCII);
    static final X9ECParameters SM2 = GMNamedCurves.getByName("sm2p256v1");
    static final ECDomainParameters DOMAIN = new ECDomainParameters(SM2.getCurve(), SM2.getG(), SM2.getN(), SM2.getH());
    private static final SecureRandom RANDOM = new SecureRandom();

    /** last string result */
    public String a;
    /** length holder */
    public int[] b = new int[1];
    /** last return code */
    public int c;
    /** last error text */
    public String d;
    /** open device handle, 0 when closed */
    public long e;
    /** algorithm id used when none is named */
    public int g = ALG_SM3;

    private static String skfRoot;
    private static String userdat;
    private static final AtomicLong HANDLES = new AtomicLong(1);
    private static final Map<Long, Session> SESSIONS = new HashMap<>();

    /** An open container. */
    private static final class Session {
        final File dir;
        ECPrivateKeyParameters privateKey;
        boolean loggedIn;
        /** the PIN the session logged in with, kept while the device is open to seal new keys */
        String pin;
        byte[] clientRandom;

        Session(File dir) {
            this.dir = dir;
        }
    }

    public IscJcrypt() {
    }

    // ------------------------------------------------------------------ instance helpers

    /** Closes the open device. */
    public int a() {
        synchronized (SESSIONS) {
            SESSIONS.remove(e);
        }
        e = 0L;
        c = OK;
        a(c);
        return c;
    }

    /** Sets d to the text for rc. */
    public void a(int rc) {
        d = text(rc) + "(0x" + Integer.toHexString(rc) + ")";
    }

    /** Whether s is empty. */
    public boolean a(String s) {
        return s == null || s.isEmpty();
    }

    /** Output bytes (public key or signature) as text. */
    public String a(byte[] buf, int len, int ktype) {
        return Base64.toBase64String(Arrays.copyOf(buf, len));
    }

    /** Input text as bytes: 16 hex, -1 Base64. */
    public byte[] a(String s, int mode) {
        if (mode == 16) {
            return Hex.decode(s);
        }
        return Base64.decode(s);
    }

    /** Decrypts Base64 SM2 ciphertext with the open container's private key; the text goes to a. */
    public int b(String b64cipher) {
        Session s = session(e);
        if (s == null) {
            c = ERR_HANDLE;
        } else if (!s.loggedIn) {
            c = ERR_NOT_LOGGED_IN;
        } else if (s.privateKey == null) {
            c = ERR_NO_KEY;
        } else if (a(b64cipher)) {
            c = ERR_EMPTY;
        } else {
            try {
                byte[] in = Base64.decode(b64cipher);
                SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
                engine.init(false, s.privateKey);
                a = new String(engine.processBlock(in, 0, in.length), StandardCharsets.UTF_8);
                c = OK;
            } catch (Exception ex) {
                c = ERR_BAD_DATA;
            }
        }
        a(c);
        return c;
    }

    public int HexStringToByteArray(String hex, byte[] out, int max) {
        byte[] bytes;
        try {
            bytes = Hex.decode(hex == null ? "" : hex);
        } catch (Exception ex) {
            return 0;
        }
        int len = Math.min(Math.min(bytes.length, max), out.length);
        System.arraycopy(bytes, 0, out, 0, len);
        return len;
    }

    // ------------------------------------------------------------------ library settings

    public static void setUserdat(String hex) {
        userdat = hex;
    }

    public static void setSkfRootpath(String dir) {
        skfRoot = dir;
    }

    public static String ByteToHexString(byte[] data, int len) {
        return Hex.toHexString(data, 0, len);
    }

    // ------------------------------------------------------------------ container life cycle

    /** PROV_PARAM_CONTAINER names "/<dir>/<user>/SM2256" (NUL-terminated): it is created with PIN 111111 unless it holds a key. */
    public static int Crypt_SetProvParam(long h, int param, byte[] value, int len, int flags) {
        if (param != PROV_PARAM_CONTAINER) {
            return ERR_FAIL;
        }
        if (skfRoot == null) {
            return ERR_NO_ROOT;
        }
        File dir = containerDir(value, len);
        if (dir == null) {
            return ERR_EMPTY;
        }
        if (new File(dir, "Denrandom.Data").isFile()) {
            return OK;
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return ERR_FAIL;
        }
        try {
            writePin(dir, INITIAL_PIN);
        } catch (IOException ex) {
            return ERR_FAIL;
        }
        return OK;
    }

    public static int Crypt_OpenDevice(long[] h, byte[] name, String lib, int flags, int reserved) {
        if (skfRoot == null) {
            return ERR_NO_ROOT;
        }
        File dir = containerDir(name, name.length);
        if (dir == null) {
            return ERR_EMPTY;
        }
        if (!new File(dir, "PIN.Data").isFile()) {
            return ERR_NO_CONTAINER;
        }
        long handle = HANDLES.getAndIncrement();
        synchronized (SESSIONS) {
            SESSIONS.put(handle, new Session(dir));
        }
        h[0] = handle;
        return OK;
    }

    public static int Crypt_Login(long h, String pin) {
        Session s = session(h);
        if (s == null) {
            return ERR_HANDLE;
        }
        try {
            if (!checkPin(s.dir, pin)) {
                return ERR_PIN_INCORRECT;
            }
            File sealed = new File(s.dir, "Denrandom.Data");
            if (sealed.isFile()) {
                s.privateKey = new ECPrivateKeyParameters(new BigInteger(1, unseal(s.dir, pin, Files.readAllBytes(sealed.toPath()))), DOMAIN);
            }
            s.loggedIn = true;
            s.pin = pin;
            return OK;
        } catch (Exception ex) {
            return ERR_PIN_INCORRECT;
        }
    }

    public static int Crypt_ChangePin(long h, String oldPin, String newPin) {
        Session s = session(h);
        if (s == null) {
            return ERR_HANDLE;
        }
        if (oldPin == null || oldPin.isEmpty() || newPin == null || newPin.isEmpty()) {
            return ERR_EMPTY;
        }
        try {
            if (!checkPin(s.dir, oldPin)) {
                return ERR_PIN_INCORRECT;
            }
            File sealed = new File(s.dir, "Denrandom.Data");
            byte[] key = sealed.isFile() ? unseal(s.dir, oldPin, Files.readAllBytes(sealed.toPath())) : null;
            writePin(s.dir, newPin);
            if (key != null) {
                Files.write(sealed.toPath(), seal(s.dir, newPin, key));
            }
            if (s.loggedIn) {
                s.pin = newPin;
            }
            return OK;
        } catch (Exception ex) {
            return ERR_FAIL;
        }
    }

    /** Generates an SM2 key pair in the container (private key sealed under the PIN) and registers the public key. */
    public static int Crypt_GenKeyPair(long h, int alg, byte[] pub, int[] pubLen, byte[] pri, int[] priLen) {
        Session s = session(h);
        if (s == null) {
            return ERR_HANDLE;
        }
        if (!s.loggedIn) {
            return ERR_NOT_LOGGED_IN;
        }
        if (alg != 2) {
            return ERR_ALG;
        }
        try {
            ECKeyPairGenerator generator = new ECKeyPairGenerator();
            generator.init(new ECKeyGenerationParameters(DOMAIN, RANDOM));
            AsymmetricCipherKeyPair pair = generator.generateKeyPair();
            ECPrivateKeyParameters privateKey = (ECPrivateKeyParameters) pair.getPrivate();
            byte[] spki = SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(pair.getPublic()).getEncoded();
            if (spki.length > pub.length || spki.length > pubLen[0]) {
                return ERR_BUFFER;
            }
            int rc = register(s.dir, Base64.toBase64String(spki));
            if (rc != OK) {
                return rc;
            }
            Files.write(new File(s.dir, "Denrandom.Data").toPath(), seal(s.dir, s.pin, toBytes32(privateKey.getD())));
            Files.write(new File(s.dir, "PUBKEY.Data").toPath(), Base64.toBase64String(spki).getBytes(StandardCharsets.UTF_8));
            File cert = new File(s.dir, "CERT.Data");
            if (cert.isFile()) {
                cert.delete();
            }
            s.privateKey = privateKey;
            System.arraycopy(spki, 0, pub, 0, spki.length);
            pubLen[0] = spki.length;
            // The private key never leaves the container.
            priLen[0] = 0;
            return OK;
        } catch (Exception ex) {
            return ERR_FAIL;
        }
    }

    /** Stores the certificate (a server reply carrying Data.responseInfo.cert or info.cert, or the Base64 DER itself). */
    public static int Crypt_WriteCert(long h, int ktype, byte[] cert, int len) {
        Session s = session(h);
        if (s == null) {
            return ERR_HANDLE;
        }
        if (!s.loggedIn) {
            return ERR_NOT_LOGGED_IN;
        }
        if (cert == null || len == 0) {
            return ERR_EMPTY;
        }
        String b64 = certText(new String(cert, 0, len, StandardCharsets.UTF_8));
        if (b64 == null) {
            return ERR_BAD_DATA;
        }
        try {
            Certificate certificate = Certificate.getInstance(Base64.decode(b64));
            byte[] certKey = certificate.getSubjectPublicKeyInfo().getEncoded();
            File pubFile = new File(s.dir, "PUBKEY.Data");
            if (!pubFile.isFile()) {
                return ERR_NO_KEY;
            }
            byte[] ownKey = Base64.decode(new String(Files.readAllBytes(pubFile.toPath()), StandardCharsets.UTF_8));
            if (!Arrays.equals(certKey, ownKey)) {
                return ERR_CERT_MISMATCH;
            }
            Files.write(new File(s.dir, "CERT.Data").toPath(), b64.getBytes(StandardCharsets.UTF_8));
            return OK;
        } catch (Exception ex) {
            return ERR_BAD_DATA;
        }
    }

    // ------------------------------------------------------------------ operations

    public static int Crypt_AlgNameToAlgId(String name, int[] id) {
        if ("GBECSM3".equals(name) || "SM3".equals(name) || "SM3withSM2".equals(name)) {
            id[0] = ALG_SM3;
            return OK;
        }
        return ERR_ALG;
    }

    /** SM2 signature (SM3 digest, DER encoded) with the container's private key. */
    public static int Crypt_SignData(long h, byte[] data, int len, int alg, byte[] reserved, int ktype, byte[] out, int[] outLen) {
        Session s = session(h);
        if (s == null) {
            return ERR_HANDLE;
        }
        if (!s.loggedIn) {
            return ERR_NOT_LOGGED_IN;
        }
        if (s.privateKey == null) {
            return ERR_NO_KEY;
        }
        if (alg != ALG_SM3) {
            return ERR_ALG;
        }
        try {
            byte[] sig = sign(s.privateKey, Arrays.copyOf(data, len));
            if (sig.length > out.length || sig.length > outLen[0]) {
                return ERR_BUFFER;
            }
            System.arraycopy(sig, 0, out, 0, sig.length);
            outLen[0] = sig.length;
            return OK;
        } catch (Exception ex) {
            return ERR_FAIL;
        }
    }

    /** Verifies an SM2 signature against the given certificate, or the container's own key when none is given. */
    public static int Crypt_VerifySignedData(long h, byte[] sig, int sigLen, int ktype, byte[] data, int dataLen, byte[] cert, int certLen) {
        Session s = session(h);
        if (s == null) {
            return ERR_HANDLE;
        }
        try {
            ECPublicKeyParameters key = cert != null && certLen > 0
                    ? (ECPublicKeyParameters) PublicKeyFactory.createKey(Certificate.getInstance(Arrays.copyOf(cert, certLen)).getSubjectPublicKeyInfo())
                    : publicKey(s);
            if (key == null) {
                return ERR_NO_KEY;
            }
            return verify(key, Arrays.copyOf(data, dataLen), Arrays.copyOf(sig, sigLen)) ? OK : ERR_VERIFY;
        } catch (Exception ex) {
            return ERR_BAD_DATA;
        }
    }

    /** SM2 public-key encryption (C1C3C2) with the container's certificate key, or its public key before a certificate. */
    public static int Crypt_PublicEncrypt(long h, byte[] data, int len, int mode, byte[] out, int[] outLen, byte[] r, int rLen) {
        Session s = session(h);
        if (s == null) {
            return ERR_HANDLE;
        }
        try {
            ECPublicKeyParameters key = publicKey(s);
            if (key == null) {
                return ERR_NO_KEY;
            }
            SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
            engine.init(true, new ParametersWithRandom(key, RANDOM));
            byte[] cipher = engine.processBlock(data, 0, len);
            if (cipher.length > out.length || cipher.length > outLen[0]) {
                return ERR_BUFFER;
            }
            System.arraycopy(cipher, 0, out, 0, cipher.length);
            outLen[0] = cipher.length;
            return OK;
        } catch (Exception ex) {
            return ERR_FAIL;
        }
    }

    /** ClientHello: "AUTHCLIENTHELLO" | client random (32) | cert length (2) | cert DER. */
    public static int Crypt_ClientHello(long h, int version, byte[] out, int[] outLen) {
        Session s = session(h);
        if (s == null) {
            return ERR_HANDLE;
        }
        if (!s.loggedIn) {
            return ERR_NOT_LOGGED_IN;
        }
        try {
            byte[] cert = ownCert(s);
            if (cert == null) {
                return ERR_NO_CERT;
            }
            s.clientRandom = new byte[32];
            RANDOM.nextBytes(s.clientRandom);
            ByteArrayOutputStream msg = new ByteArrayOutputStream();
            msg.write(CLIENT_HELLO);
            msg.write(s.clientRandom);
            writeField(msg, cert);
            return copyOut(msg.toByteArray(), out, outLen);
        } catch (IOException ex) {
            return ERR_FAIL;
        }
    }

    /**
     * ClientAuth: checks the ServerHello ("AUTHSERVERHELLO" | server random (32) | signature | server cert, each
     * variable field length-prefixed) signed over client random | server random, then answers "AUTHCLIENTAUTH" |
     * signature over server random | client random.
     */
    public static int Crypt_ClientAuth(long h, byte[] in, int inLen, byte[] out, int[] outLen) {
        Session s = session(h);
        if (s == null) {
            return ERR_HANDLE;
        }
        if (s.clientRandom == null) {
            return ERR_FAIL;
        }
        if (s.privateKey == null) {
            return ERR_NO_KEY;
        }
        try {
            byte[] msg = Arrays.copyOf(in, inLen);
            if (msg.length < SERVER_HELLO.length + 32 || !Arrays.equals(Arrays.copyOf(msg, SERVER_HELLO.length), SERVER_HELLO)) {
                return ERR_BAD_DATA;
            }
            int pos = SERVER_HELLO.length;
            byte[] serverRandom = Arrays.copyOfRange(msg, pos, pos + 32);
            pos += 32;
            byte[] sig = readField(msg, pos);
            pos += 2 + sig.length;
            byte[] serverCert = readField(msg, pos);
            ECPublicKeyParameters serverKey = (ECPublicKeyParameters) PublicKeyFactory.createKey(Certificate.getInstance(serverCert).getSubjectPublicKeyInfo());
            if (!verify(serverKey, concat(s.clientRandom, serverRandom), sig)) {
                return ERR_VERIFY;
            }
            ByteArrayOutputStream auth = new ByteArrayOutputStream();
            auth.write(CLIENT_AUTH);
            writeField(auth, sign(s.privateKey, concat(serverRandom, s.clientRandom)));
            s.clientRandom = null;
            return copyOut(auth.toByteArray(), out, outLen);
        } catch (Exception ex) {
            return ERR_BAD_DATA;
        }
    }

    // ------------------------------------------------------------------ internals

    private static String text(int rc) {
        switch (rc) {
            case OK: return "成功";
            case ERR_NO_CONTAINER: return "容器不存在";
            case ERR_NOT_LOGGED_IN: return "用户未登录";
            case ERR_PIN_INCORRECT: return "口令错误";
            case ERR_NO_KEY: return "密钥不存在";
            case ERR_BAD_DATA: return "数据错误";
            case ERR_NO_CERT: return "证书不存在";
            case ERR_SERVER: return "协同服务不可用";
            case ERR_EMPTY: return "参数为空";
            case ERR_CERT_MISMATCH: return "证书与密钥不匹配";
            case ERR_BUFFER: return "缓冲区不足";
            case ERR_ALG: return "算法不支持";
            case ERR_NO_ROOT: return "未设置根目录";
            case ERR_HANDLE: return "设备未打开";
            case ERR_VERIFY: return "验证签名失败";
            default: return "失败";
        }
    }

    private static Session session(long h) {
        synchronized (SESSIONS) {
            return SESSIONS.get(h);
        }
    }

    private static File containerDir(byte[] name, int len) {
        int end = 0;
        while (end < len && end < name.length && name[end] != 0) {
            end++;
        }
        String path = new String(name, 0, end, StandardCharsets.UTF_8);
        if (path.isEmpty()) {
            return null;
        }
        return new File(skfRoot, path);
    }

    private static byte[] derive(String pin, byte[] salt, int bytes) {
        PKCS5S2ParametersGenerator generator = new PKCS5S2ParametersGenerator(new SM3Digest());
        generator.init(pin.getBytes(StandardCharsets.UTF_8), salt, ITERATIONS);
        return ((KeyParameter) generator.generateDerivedParameters(bytes * 8)).getKey();
    }

    /** PIN.Data: salt (16) | verifier (32) | key salt (16), Base64. */
    private static void writePin(File dir, String pin) throws IOException {
        byte[] salt = new byte[16];
        byte[] keySalt = new byte[16];
        RANDOM.nextBytes(salt);
        RANDOM.nextBytes(keySalt);
        byte[] record = concat(concat(salt, derive(pin, salt, 32)), keySalt);
        Files.write(new File(dir, "PIN.Data").toPath(), Base64.encode(record));
    }

    private static byte[] pinRecord(File dir) throws IOException {
        return Base64.decode(Files.readAllBytes(new File(dir, "PIN.Data").toPath()));
    }

    private static boolean checkPin(File dir, String pin) throws IOException {
        if (pin == null || pin.isEmpty()) {
            return false;
        }
        byte[] record = pinRecord(dir);
        byte[] salt = Arrays.copyOf(record, 16);
        return MessageDigest.isEqual(Arrays.copyOfRange(record, 16, 48), derive(pin, salt, 32));
    }

    private static byte[] seal(File dir, String pin, byte[] key) throws Exception {
        byte[] keySalt = Arrays.copyOfRange(pinRecord(dir), 48, 64);
        byte[] nonce = new byte[12];
        RANDOM.nextBytes(nonce);
        GCMBlockCipher gcm = (GCMBlockCipher) GCMBlockCipher.newInstance(new SM4Engine());
        gcm.init(true, new AEADParameters(new KeyParameter(derive(pin, keySalt, 16)), 128, nonce));
        byte[] out = new byte[gcm.getOutputSize(key.length)];
        int n = gcm.processBytes(key, 0, key.length, out, 0);
        gcm.doFinal(out, n);
        return concat(nonce, out);
    }

    private static byte[] unseal(File dir, String pin, byte[] sealed) throws Exception {
        byte[] keySalt = Arrays.copyOfRange(pinRecord(dir), 48, 64);
        GCMBlockCipher gcm = (GCMBlockCipher) GCMBlockCipher.newInstance(new SM4Engine());
        gcm.init(false, new AEADParameters(new KeyParameter(derive(pin, keySalt, 16)), 128, Arrays.copyOf(sealed, 12)));
        byte[] out = new byte[gcm.getOutputSize(sealed.length - 12)];
        int n = gcm.processBytes(sealed, 12, sealed.length - 12, out, 0);
        gcm.doFinal(out, n);
        return out;
    }

    private static byte[] toBytes32(BigInteger d) {
        byte[] raw = d.toByteArray();
        byte[] out = new byte[32];
        int copy = Math.min(raw.length, 32);
        System.arraycopy(raw, raw.length - copy, out, 32 - copy, copy);
        return out;
    }

    static byte[] sign(ECPrivateKeyParameters key, byte[] data) throws Exception {
        SM2Signer signer = new SM2Signer();
        signer.init(true, new ParametersWithRandom(key, RANDOM));
        signer.update(data, 0, data.length);
        return signer.generateSignature();
    }

    static boolean verify(ECPublicKeyParameters key, byte[] data, byte[] sig) {
        SM2Signer signer = new SM2Signer();
        signer.init(false, key);
        signer.update(data, 0, data.length);
        return signer.verifySignature(sig);
    }

    private static byte[] ownCert(Session s) throws IOException {
        File cert = new File(s.dir, "CERT.Data");
        return cert.isFile() ? Base64.decode(Files.readAllBytes(cert.toPath())) : null;
    }

    private static ECPublicKeyParameters publicKey(Session s) throws IOException {
        byte[] cert = ownCert(s);
        if (cert != null) {
            return (ECPublicKeyParameters) PublicKeyFactory.createKey(Certificate.getInstance(cert).getSubjectPublicKeyInfo());
        }
        File pub = new File(s.dir, "PUBKEY.Data");
        if (!pub.isFile()) {
            return null;
        }
        return (ECPublicKeyParameters) PublicKeyFactory.createKey(SubjectPublicKeyInfo.getInstance(Base64.decode(Files.readAllBytes(pub.toPath()))));
    }

    private static String certText(String in) {
        String text = in.trim();
        if (text.startsWith("{")) {
            try {
                JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                JsonElement cert = null;
                if (json.has("Data") && json.getAsJsonObject("Data").has("responseInfo")) {
                    cert = json.getAsJsonObject("Data").getAsJsonObject("responseInfo").get("cert");
                } else if (json.has("info")) {
                    cert = json.getAsJsonObject("info").get("cert");
                }
                return cert == null || cert.isJsonNull() ? null : cert.getAsString();
            } catch (RuntimeException ex) {
                return null;
            }
        }
        return text;
    }

    /** Registers the public key with the co-signing service named in msskf.ini for the container's directory. */
    private static int register(File container, String publicKey) {
        File userDir = container.getParentFile();
        File areaDir = userDir.getParentFile();
        String address = iniValue(new File(skfRoot, "msskf.ini"), areaDir.getName(), "ip");
        if (address == null || address.isEmpty()) {
            return ERR_SERVER;
        }
        JsonObject body = new JsonObject();
        body.addProperty("op", "register");
        body.addProperty("container", areaDir.getName());
        body.addProperty("userId", userDir.getName());
        body.addProperty("publicKey", publicKey);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            try (OutputStream os = conn.getOutputStream()) {
                os.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = conn.getResponseCode();
            if (status != 200) {
                return ERR_SERVER;
            }
            try (InputStream is = conn.getInputStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int n;
                while ((n = is.read(buf)) > 0) {
                    reply.write(buf, 0, n);
                }
                JsonObject answer = JsonParser.parseString(reply.toString("UTF-8")).getAsJsonObject();
                return answer.get("code").getAsInt() == 0 ? OK : ERR_SERVER;
            }
        } catch (Exception ex) {
            return ERR_SERVER;
        }
    }

    private static String iniValue(File ini, String section, String key) {
        if (!ini.isFile()) {
            return null;
        }
        try {
            String current = null;
            for (String line : Files.readAllLines(ini.toPath(), StandardCharsets.UTF_8)) {
                String t = line.trim();
                if (t.startsWith("[") && t.endsWith("]")) {
                    current = t.substring(1, t.length() - 1).trim();
                } else if (section.equals(current) && t.contains("=")) {
                    int eq = t.indexOf('=');
                    if (t.substring(0, eq).trim().equals(key)) {
                        return t.substring(eq + 1).trim();
                    }
                }
            }
        } catch (IOException ex) {
            return null;
        }
        return null;
    }

    private static void writeField(ByteArrayOutputStream out, byte[] field) throws IOException {
        out.write((field.length >> 8) & 0xff);
        out.write(field.length & 0xff);
        out.write(field);
    }

    private static byte[] readField(byte[] msg, int pos) {
        int len = ((msg[pos] & 0xff) << 8) | (msg[pos + 1] & 0xff);
        return Arrays.copyOfRange(msg, pos + 2, pos + 2 + len);
    }

    private static byte[] concat(byte[] x, byte[] y) {
        byte[] out = Arrays.copyOf(x, x.length + y.length);
        System.arraycopy(y, 0, out, x.length, y.length);
        return out;
    }

    private static int copyOut(byte[] msg, byte[] out, int[] outLen) {
        if (msg.length > out.length || msg.length > outLen[0]) {
            return ERR_BUFFER;
        }
        System.arraycopy(msg, 0, out, 0, msg.length);
        outLen[0] = msg.length;
        return OK;
    }
}
