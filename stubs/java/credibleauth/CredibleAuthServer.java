// Stand-in for the credible-auth gateway (the tax bureau's identity service, not reachable here).
// Serves the SDK's POST endpoints on 127.0.0.1 in the gateway's envelope: checks the Authorization
// header and the HMAC-SM3 signature, opens the SM4 + gzip + Base64 datagram, checks the fields the
// endpoint needs and answers code 1000 with an encrypted datagram, or a refusal code. It holds the QR
// codes it has issued (newQrCode) and refuses a QR login with any other.
package credibleauth;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class CredibleAuthServer {
    public static final int CODE_OK = 1000;
    public static final int CODE_UNAUTHORIZED = 4010;
    public static final int CODE_BAD_SIGNATURE = 4011;
    public static final int CODE_BAD_PARAM = 4020;
    public static final int CODE_BAD_QRCODE = 4030;

    /** A request that reached an endpoint, with its opened datagram. */
    public static class Received {
        public String path;
        public String authorization;
        public String deviceInfo;
        public JsonObject param;
        public int answeredCode;
    }

    private static final Map<String, String[]> REQUIRED = new HashMap<>();

    static {
        REQUIRED.put("/api/v1.0/idm/natural/realPersonCertification", new String[]{"fullName", "idCard", "pictureFile"});
        REQUIRED.put("/api/v1.0/idm/external/natural/createNatural", new String[]{"fullName", "idCard", "mobile", "pictureFile"});
        REQUIRED.put("/api/v1.0/auth/faceCheck/useQRCode", new String[]{"qrcode_id", "face_picture"});
        REQUIRED.put("/api/v1.0/auth/qrcodeAuth/useQRCode", new String[]{"face_picture"});
        REQUIRED.put("/api/v1.0/auth/qrcodeLogin/useQRCodeLogin", new String[]{"qrcode_id"});
        REQUIRED.put("/api/v1.0/auth/faceLogin/enterpriseLogin", new String[]{"face_picture"});
        REQUIRED.put("/api/v1.0/auth/faceLogin/naturalLogin", new String[]{"face_picture"});
        REQUIRED.put("/api/v1.0/auth/faceLogin/agencyLogin", new String[]{"face_picture"});
    }

    private final String encryptKey;
    private final String signKey;
    private final List<Received> received = new CopyOnWriteArrayList<>();
    private final AtomicInteger uids = new AtomicInteger(1);
    private final Set<String> qrCodes = ConcurrentHashMap.newKeySet();
    private final Gson gson = new Gson();
    private HttpServer server;

    /** Keys of shared(): register them with CredibleAuthSDK.registerApp. */
    public static final String SHARED_ENCRYPT_KEY = "0123456789abcdef0123456789abcdef";
    public static final String SHARED_SIGN_KEY = "sign-key-of-test";
    private static CredibleAuthServer shared;

    /**
     * One gateway per JVM for tests: the SDK's ApiManage reads Setting.BASE_URL once per process, so tests that share
     * a JVM share this one (Setting.BASE_URL = shared().baseUrl()).
     */
    public static synchronized CredibleAuthServer shared() throws IOException {
        if (shared == null) {
            shared = new CredibleAuthServer(SHARED_ENCRYPT_KEY, SHARED_SIGN_KEY);
            shared.start();
        }
        return shared;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public CredibleAuthServer(String encryptKey, String signKey) {
        this.encryptKey = encryptKey;
        this.signKey = signKey;
    }

    /** Starts on 127.0.0.1 at a free port; returns the base address, e.g. http://127.0.0.1:40123 */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public List<Received> getReceived() {
        return received;
    }

    /** A QR code as the gateway issues it for a login page to show (its id). */
    public String newQrCode() {
        String id = UUID.randomUUID().toString().replace("-", "");
        qrCodes.add(id);
        return id;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] required = REQUIRED.get(path);
        if (!"POST".equals(exchange.getRequestMethod()) || required == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        Received r = new Received();
        r.path = path;
        r.authorization = exchange.getRequestHeaders().getFirst("Authorization");
        r.deviceInfo = exchange.getRequestHeaders().getFirst("X-DEVICE-INFO");
        JsonObject answer;
        try {
            JsonObject request = JsonParser.parseString(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
            answer = answer(path, required, request, r);
        } catch (Exception e) {
            answer = refusal(CODE_BAD_PARAM, "报文错误");
        }
        r.answeredCode = answer.get("code").getAsInt();
        received.add(r);
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String path, String[] required, JsonObject request, Received r) throws Exception {
        if (r.authorization == null || r.authorization.isEmpty()) {
            return refusal(CODE_UNAUTHORIZED, "未授权");
        }
        String signSource = text(request, "zipCode") + text(request, "encryptCode") + text(request, "access_token")
                + text(request, "datagram") + text(request, "timestamp") + text(request, "signtype");
        if (!hmacSm3(signSource).equals(text(request, "signature"))) {
            return refusal(CODE_BAD_SIGNATURE, "签名错误");
        }
        String datagram = text(request, "datagram");
        if ("2".equals(text(request, "encryptCode"))) {
            datagram = new String(sm4(false, Base64.getDecoder().decode(datagram)), StandardCharsets.UTF_8);
        }
        if ("1".equals(text(request, "zipCode"))) {
            datagram = new String(gunzip(Base64.getDecoder().decode(datagram)), StandardCharsets.UTF_8);
        }
        r.param = JsonParser.parseString(datagram).getAsJsonObject();
        for (String field : required) {
            if (!r.param.has(field) || r.param.get(field).isJsonNull() || r.param.get(field).getAsString().isEmpty()) {
                return refusal(CODE_BAD_PARAM, "缺少参数" + field);
            }
        }
        if (path.endsWith("/useQRCodeLogin") && !qrCodes.contains(text(r.param, "qrcode_id"))) {
            return refusal(CODE_BAD_QRCODE, "二维码已失效");
        }
        JsonObject data = new JsonObject();
        if (path.endsWith("/createNatural")) {
            data.addProperty("uid", "U" + uids.getAndIncrement());
        }
        JsonObject ok = new JsonObject();
        ok.addProperty("code", CODE_OK);
        ok.addProperty("msg", "成功");
        ok.addProperty("encryptCode", "2");
        ok.addProperty("zipCode", "1");
        String zipped = Base64.getEncoder().encodeToString(gzip(gson.toJson(data).getBytes(StandardCharsets.UTF_8)));
        ok.addProperty("datagram", Base64.getEncoder().encodeToString(sm4(true, zipped.getBytes(StandardCharsets.UTF_8))));
        return ok;
    }

    private static JsonObject refusal(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    /** Missing fields read as "null", as the client's string concatenation writes them. */
    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "null";
    }

    private String hmacSm3(String data) {
        HMac mac = new HMac(new SM3Digest());
        mac.init(new KeyParameter(signKey.getBytes(StandardCharsets.UTF_8)));
        byte[] in = data.getBytes(StandardCharsets.UTF_8);
        mac.update(in, 0, in.length);
        byte[] out = new byte[mac.getMacSize()];
        mac.doFinal(out, 0);
        return Hex.toHexString(out);
    }

    private byte[] sm4(boolean encrypt, byte[] input) throws Exception {
        byte[] key = encryptKey.length() == 32 && encryptKey.matches("[0-9a-fA-F]+")
                ? Hex.decode(encryptKey) : encryptKey.getBytes(StandardCharsets.UTF_8);
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
        cipher.init(encrypt, new KeyParameter(key));
        byte[] out = new byte[cipher.getOutputSize(input.length)];
        int len = cipher.processBytes(input, 0, input.length, out, 0);
        len += cipher.doFinal(out, len);
        byte[] result = new byte[len];
        System.arraycopy(out, 0, result, 0, len);
        return result;
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream z = new GZIPOutputStream(out)) {
            z.write(data);
        }
        return out.toByteArray();
    }

    private static byte[] gunzip(byte[] data) throws IOException {
        return readAll(new GZIPInputStream(new ByteArrayInputStream(data)));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) >= 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
