/*
 * Provides key container access on top of the static IscJcrypt object: open and log in, generate
 * key pairs, sign, verify, encrypt, change the PIN, write certificates and build client hello and
 * auth messages. All instances share the one static jcrypt. openDevice stores the value
 * Crypt_OpenDevice writes into its handle array in jcrypt.e, and later Crypt_ calls pass jcrypt.e
 * back, so they act on whatever openDevice last stored. Most operations follow one pattern: store
 * the native status in jcrypt.c, call jcrypt.a with it, put a fixed prefix in front of jcrypt.d,
 * then log or throw AuthException when the status is nonzero.
 */
package app.jalnevel.service;

import android.content.Context;

import cn.hutool.core.codec.Base64Encoder;
import cn.hutool.core.util.HexUtil;

import com.quavozo.cloudsignsdk.common.ResultEnum;

import isc.auth.client.AuthException;
import isc.crypt.IscJcrypt;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.jalnevel.sdk.util.AppLogger;

/**
 * RSA、SM2密钥生成、签名、验签及加密
 */
public final class AuthClient {

    /**
     * Created lazily by getDefault or getOrCreate. Whichever runs first fixes the container name
     * and PIN, because both later return the existing object unchanged.
     */
    public static AuthClient instance = null;

    /** 认证中心容器接口类 */
    public static IscJcrypt jcrypt = new IscJcrypt();

    /**
     * Copied into a zero-filled 256-byte buffer by openDevice, and stored into jcrypt.a after a
     * login attempt.
     */
    public String containerName;

    /**
     * Passed to Crypt_Login by openDevice; no login is attempted when jcrypt.a(pin) is true.
     */
    public String pin;

    public AuthClient() {
    }

    public AuthClient(String containerName, String pin) {
        this.containerName = containerName;
        this.pin = pin;
    }

    /**
     * Creates the instance with null containerName and pin if none exists. The close-device
     * listeners use it only to call closeDevice, which touches just the static jcrypt.
     */
    public static AuthClient getDefault() {
        if (instance == null) {
            instance = new AuthClient();
        }
        return instance;
    }

    /**
     * 根据用户信息初始化设备密钥容器
     */
    public static AuthClient getOrCreate(String userCert, String pin, String priDir) {
        // Builds the container path /priDir/userCert/SM2256, e.g. priDir "keys" and userCert "u1"
        // give "/keys/u1/SM2256". If an instance already exists, the arguments are ignored.
        if (instance == null) {
            instance = new AuthClient("/" + priDir + "/" + userCert + "/SM2256", pin);
        }
        return instance;
    }

    /** 关闭设备 */
    public int closeDevice() {
        // Makes the same jcrypt.a() call that openDevice makes before reopening. rc only decides
        // whether to log; the method returns jcrypt.c.
        int rc = jcrypt.a();
        if (rc != 0) {
            AppLogger.log("[AuthClient.closeDevice]", jcrypt.d);
        }
        return jcrypt.c;
    }

    /**
     * 生成密钥对
     */
    public int genKeyPair() {
        // Both buffers hold 2048 bytes. jcrypt.b[0] goes in as that capacity and, on success, is
        // used as the public key length passed to jcrypt.a.
        byte[] publicKey = new byte[2048];
        jcrypt.b[0] = 2048;
        byte[] privateKey = new byte[2048];
        int[] privateKeyLen = {2048};
        if ((jcrypt.c = IscJcrypt.Crypt_GenKeyPair(jcrypt.e, 2, publicKey, jcrypt.b, privateKey, privateKeyLen)) == 0) {
            // Only on success is jcrypt.a replaced. The status call and the prefix that follow run
            // on both outcomes, before the check.
            jcrypt.a = jcrypt.a(publicKey, jcrypt.b[0], 0);
        }
        jcrypt.a(jcrypt.c);
        jcrypt.d = "\u4ea7\u751f\u516c\u79c1\u94a5\u5bf9--" + jcrypt.d;
        if (jcrypt.c != 0) {
            AppLogger.log("[AuthClient.genKeyPair]", jcrypt.d);
        }
        return jcrypt.c;
    }

    /**
     * 打开、登录设备
     */
    public int openDevice() {
        String containerName = this.containerName;
        String pin = this.pin;
        long[] handle = new long[1];
        // When jcrypt.e is nonzero from an earlier open, the same jcrypt.a() call used by
        // closeDevice is made first.
        if (jcrypt.e != 0L) {
            jcrypt.a();
        }
        byte[] nameBytes = containerName.getBytes();
        // The name must fit in 256 bytes, and a shorter one is followed by zero bytes; e.g. a
        // 15-byte path leaves bytes 15 to 255 at zero.
        byte[] nameBuffer = new byte[256];
        for (int i = 0; i < 256; i++) {
            nameBuffer[i] = 0;
        }
        System.arraycopy(nameBytes, 0, nameBuffer, 0, nameBytes.length);
        // Receives the padded name, the library name libmsskf.so and fixed numbers, and writes its
        // result value into handle[0].
        jcrypt.c = IscJcrypt.Crypt_OpenDevice(handle, nameBuffer, "libmsskf.so", 2050, 0);
        if (jcrypt.c == 0) {
            // jcrypt.e changes only on success, so a failed open keeps the earlier value.
            jcrypt.e = handle[0];
        }
        // Login runs only after a successful open. Its status replaces the open status in
        // jcrypt.c, so a failed login makes the method return nonzero although the open worked.
        if (jcrypt.c == 0 && !jcrypt.a(pin)) {
            // 打开设备成功且口令不为空时登录
            jcrypt.a(jcrypt.c = IscJcrypt.Crypt_Login(jcrypt.e, pin));
            jcrypt.d = "\u6253\u5f00\u8bbe\u5907\u65f6\u9a8c\u8bc1\u7528\u6237\u53e3\u4ee4--" + jcrypt.d;
            // containerName goes into jcrypt.a whatever the login status was.
            jcrypt.a = containerName;
        } else {
            jcrypt.a(jcrypt.c);
            jcrypt.d = "\u6253\u5f00\u8bbe\u5907--" + jcrypt.d;
        }
        if (jcrypt.c != 0) {
            AppLogger.log("[AuthClient.openSWSjd]", jcrypt.d);
        }
        return jcrypt.c;
    }

    /**
     * 从assets目录读取user.dat赋值到缓存中
     */
    public static String initialize(Context ctx) {
        // Reads the asset with a single read call sized by available(). The bytes are hex-encoded,
        // two characters per byte (100 bytes give 200), and handed to IscJcrypt.setUserdat.
        try (InputStream inputStream = ctx.getResources().getAssets().open("user.dat")) {
            int length = inputStream.available();
            // An empty asset returns the empty-data code without touching IscJcrypt.
            if (length == 0) {
                AppLogger.log("[AuthClient.initialize]", ResultEnum.INIT_USER_DATA_EMPTY.getMsg());
                return ResultEnum.INIT_USER_DATA_EMPTY.getCode();
            } else {
                byte[] buffer = new byte[length];
                int read = inputStream.read(buffer);
                if (read != -1) {
                    IscJcrypt.setUserdat(HexUtil.encodeHexStr(buffer));
                }
            }
        } catch (Exception e) {
            // Any failure, including a missing asset, is returned as the error code instead of
            // being thrown.
            AppLogger.log("[AuthClient.initialize]", ResultEnum.INIT_USER_DATA_ERROR.getMsg());
            return ResultEnum.INIT_USER_DATA_ERROR.getCode();
        }
        return ResultEnum.SUCCESS.getCode();
    }

    /**
     * 验证用户PIN
     */
    public String login(String pin) throws AuthException {
        try {
            // A nonzero result from jcrypt.b(pin) is thrown with jcrypt.c and jcrypt.d. Any
            // exception from that call is rethrown as AuthException with jcrypt.c and the
            // exception's message.
            if (jcrypt.b(pin) != 0) {
                throw new AuthException(jcrypt.c, jcrypt.d);
            }
        } catch (Exception e) {
            throw new AuthException(jcrypt.c, e.getMessage());
        }
        return jcrypt.a;
    }

    /**
     * 公钥加密数据
     */
    public String encrypt(String src) throws AuthException {
        byte[] data = src.getBytes(StandardCharsets.UTF_8);
        byte[] output = new byte[20480];
        int[] outputLen = {20480};
        // When jcrypt.a(src) is true, no native call is made and status 9 leads to the
        // AuthException below.
        if (jcrypt.a(src)) {
            jcrypt.c = 9;
            jcrypt.a(9);
            jcrypt.d = "\u52a0\u5bc6--" + jcrypt.d;
        } else {
            jcrypt.b[0] = data.length + 3000;
            // outputLen carries the 20480-byte capacity in. On success outputLen[0] is taken as
            // the result length; that many bytes are copied to an exact-size array and
            // Base64-encoded, e.g. 128 bytes become 172 characters.
            if ((jcrypt.c = IscJcrypt.Crypt_PublicEncrypt(jcrypt.e, data, data.length, 1, output, outputLen, "".getBytes(), 0)) == 0) {
                int resultLen = outputLen[0];
                byte[] result = new byte[resultLen];
                System.arraycopy(output, 0, result, 0, resultLen);
                jcrypt.a = Base64Encoder.encode(result);
            }
            jcrypt.a(jcrypt.c);
            jcrypt.d = "\u52a0\u5bc6--" + jcrypt.d;
        }
        // Both paths end here, so any nonzero status throws AuthException with the prefixed
        // jcrypt.d.
        if (jcrypt.c != 0) {
            throw new AuthException(jcrypt.c, jcrypt.d);
        }
        return jcrypt.a;
    }

    /**
     * 设置生成RSA、SM2密钥对的容器名
     *
     * @param priDir  私有根目录
     */
    public static int createContainer(String userDir, int keyType, String priDir) {
        String containerPath = null;
        // keyType picks the last path segment: 0 gives RSA1024, 1 RSA2048, 16 SM2256. E.g. priDir
        // "p", userDir "u" and 16 give "/p/u/SM2256".
        if (keyType == 0) {
            containerPath = "/" + priDir + "/" + userDir + "/RSA1024";
        } else if (keyType == 1) {
            containerPath = "/" + priDir + "/" + userDir + "/RSA2048";
        } else if (keyType == 16) {
            containerPath = "/" + priDir + "/" + userDir + "/SM2256";
        }
        // A trailing NUL is appended, and the char count including it is passed as the length.
        // Crypt_SetProvParam gets 0L where other calls pass jcrypt.e.
        containerPath += "\0";
        byte[] bytes = containerPath.getBytes();
        int length = containerPath.length();
        jcrypt.a(jcrypt.c = IscJcrypt.Crypt_SetProvParam(0L, 20180906, bytes, length, 0));
        jcrypt.d = "\u8bbe\u7f6e\u53c2\u6570--" + jcrypt.d;
        if (jcrypt.c != 0) {
            AppLogger.log("[AuthClient.createContainer]", jcrypt.d);
        }
        return jcrypt.c;
    }

    /**
     * 修改PIN
     */
    public int changePin(String oldpin, String newpin) {
        // Uses the value openDevice stored in jcrypt.e. Failures are logged and returned, not
        // thrown.
        jcrypt.a(jcrypt.c = IscJcrypt.Crypt_ChangePin(jcrypt.e, oldpin, newpin));
        jcrypt.d = "\u4fee\u6539\u53e3\u4ee4--" + jcrypt.d;
        if (jcrypt.c != 0) {
            AppLogger.log("[AuthClient.changePin]", jcrypt.d);
        }
        return jcrypt.c;
    }

    /**
     * 写入证书
     */
    public void writeCert(int ktype, String cert) throws AuthException {
        // Unlike changePin, a nonzero status throws. The certificate text is sent as bytes in the
        // platform default charset.
        byte[] certBytes = cert.getBytes();
        jcrypt.a(jcrypt.c = IscJcrypt.Crypt_WriteCert(jcrypt.e, ktype, certBytes, certBytes.length));
        jcrypt.d = "\u8bfb\u51fa\u8bc1\u4e66--" + jcrypt.d;
        if (jcrypt.c != 0) {
            throw new AuthException(jcrypt.c, jcrypt.d);
        }
    }

    /**
     * 数字签名
     */
    public String sign(String src, int srcLen, String alg, int ktype)
            throws AuthException {
        byte[] reserved = new byte[8];
        int[] algIdHolder = new int[1];
        // When jcrypt.a(src) is true, signing is skipped and status 9 is thrown below.
        if (jcrypt.a(src)) {
            jcrypt.c = 9;
            jcrypt.a(9);
            jcrypt.d = "\u6570\u5b57\u7b7e\u540d--" + jcrypt.d;
        } else {
            byte[] data;
            int length;
            // 长度为原文两倍时按十六进制串解析
            if ((srcLen == 0 ? src.length() : srcLen) * 2 == src.length()) {
                data = jcrypt.a(src, 16);
                length = data.length;
            } else {
                data = src.getBytes();
                length = data.length;
            }
            int algId;
            int rc;
            // When jcrypt.a(alg) is true, jcrypt.g is the algorithm id and no lookup runs.
            // Otherwise Crypt_AlgNameToAlgId resolves alg, and its status decides whether signing
            // happens.
            if (jcrypt.a(alg)) {
                algId = jcrypt.g;
                rc = 0;
            } else {
                rc = IscJcrypt.Crypt_AlgNameToAlgId(alg, algIdHolder);
                algId = algIdHolder[0];
            }
            algIdHolder[0] = algId;
            jcrypt.c = rc;
            if (rc != 0) {
                jcrypt.a(rc);
                jcrypt.d = "\u6570\u5b57\u7b7e\u540d--" + jcrypt.d;
            } else {
                // The buffer is the input length plus 3000, e.g. 3032 bytes for 32 input bytes.
                // jcrypt.b[0] carries that size in and is then used as the signature length.
                int outputSize = length + 3000;
                byte[] output = new byte[outputSize];
                jcrypt.b[0] = outputSize;
                // Only the low eight bits of ktype reach Crypt_SignData (0x110 becomes 0x10),
                // while jcrypt.a receives the full ktype.
                if ((jcrypt.c = IscJcrypt.Crypt_SignData(jcrypt.e, data, length, algIdHolder[0], reserved, ktype & 0xff, output, jcrypt.b)) == 0) {
                    jcrypt.a = jcrypt.a(output, jcrypt.b[0], ktype);
                }
                jcrypt.a(jcrypt.c);
                jcrypt.d = "\u6570\u5b57\u7b7e\u540d--" + jcrypt.d;
            }
        }
        if (jcrypt.c != 0) {
            throw new AuthException(jcrypt.c, jcrypt.d);
        }
        return jcrypt.a;
    }

    /**
     * 数字验签
     */
    public void verify(String src, int srcLen, String sign, String cert,
                       int ktype) throws AuthException {
        // When jcrypt.a(sign) is true, status 9 and a fixed message are set directly, skipping
        // jcrypt.a(int) and the prefix step.
        if (jcrypt.a(sign)) {
            jcrypt.d = "\u9a8c\u8bc1\u7b7e\u540d\uff0d\u7b7e\u540d\u6570\u636e\u4e3a\u7a7a\u5b57\u7b26\u4e32(0x9)";
            jcrypt.c = 9;
        } else {
            byte[] signBytes = jcrypt.a(sign, -1);
            int signLen = signBytes.length;
            byte[] data;
            int dataLen;
            // When jcrypt.a(src) is true, a one-byte buffer with length 0 is passed instead of
            // src.
            if (jcrypt.a(src)) {
                data = new byte[1];
                dataLen = 0;
            } else {
                int length = srcLen == 0 ? src.length() : srcLen;
                // Bit 0x10 of ktype selects jcrypt.a(src, -1), the same decoding applied to sign
                // and cert. Otherwise the hex-length test used in sign applies.
                if ((ktype & 0x10) != 0) {
                    data = jcrypt.a(src, -1);
                    dataLen = data.length;
                } else if (length * 2 == src.length()) {
                    data = jcrypt.a(src, 16);
                    dataLen = data.length;
                } else {
                    data = src.getBytes();
                    dataLen = data.length;
                }
            }
            byte[] certBytes;
            int certLen;
            // cert is sent as null with length 0 when jcrypt.a(cert) is true.
            if (jcrypt.a(cert)) {
                certBytes = null;
                certLen = 0;
            } else {
                certBytes = jcrypt.a(cert, -1);
                certLen = certBytes.length;
            }
            // Unlike sign, the full ktype is passed here.
            jcrypt.a(jcrypt.c = IscJcrypt.Crypt_VerifySignedData(jcrypt.e, signBytes, signLen, ktype, data, dataLen, certBytes, certLen));
            jcrypt.d = "\u9a8c\u8bc1\u7b7e\u540d--" + jcrypt.d;
        }
        if (jcrypt.c != 0) {
            throw new AuthException(jcrypt.c, jcrypt.d);
        }
    }

    /**
     * 生成ClientHello消息
     */
    public String clientHello() throws AuthException {
        // The buffer and jcrypt.b[0] both start at 4096. On success, the first jcrypt.b[0] bytes
        // are hex-encoded, so 100 bytes give 200 characters.
        byte[] output = new byte[4096];
        jcrypt.b[0] = 4096;
        jcrypt.a(jcrypt.c = IscJcrypt.Crypt_ClientHello(jcrypt.e, 1, output, jcrypt.b));
        jcrypt.d = "\u751f\u6210ClientHello--" + jcrypt.d;
        if (jcrypt.c == 0) {
            jcrypt.a = IscJcrypt.ByteToHexString(output, jcrypt.b[0]);
        }
        if (jcrypt.c != 0) {
            throw new AuthException(jcrypt.c, jcrypt.d);
        }
        return jcrypt.a;
    }

    /**
     * 生成客户端认证码
     */
    public String clientAuth(String src) throws AuthException {
        byte[] input = new byte[4096];
        byte[] output = new byte[4096];
        // src is hex-decoded into a 4096-byte buffer, and the count returned is passed as the
        // input length. The reply is hex-encoded as in clientHello.
        int inputLen = jcrypt.HexStringToByteArray(src, input, 4096);
        jcrypt.b[0] = 4096;
        jcrypt.a(jcrypt.c = IscJcrypt.Crypt_ClientAuth(jcrypt.e, input, inputLen, output, jcrypt.b));
        jcrypt.d = "\u751f\u6210\u5ba2\u6237\u7aef\u8ba4\u8bc1\u7801--" + jcrypt.d;
        if (jcrypt.c == 0) {
            jcrypt.a = IscJcrypt.ByteToHexString(output, jcrypt.b[0]);
        }
        if (jcrypt.c != 0) {
            throw new AuthException(jcrypt.c, jcrypt.d);
        }
        return jcrypt.a;
    }
}
