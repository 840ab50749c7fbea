// Stand-in for the identity-authentication server the cn.obdavio module talks to (not reachable
// here). It answers the module's calls on 127.0.0.1 in their own formats: plain JSON, JSON
// encrypted whole (AES with the SDK transport key, Base64), and the signed envelope of the GA calls
// (aesKey sealed with the transport key, data AES-encrypted with that aesKey, HmacSHA256 sign).
// It holds the cert tokens (and business tokens) it has issued with the identity behind each; it
// never grants a liveness licence (getlicense always refuses), so flows that need one stop there.
package idserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class IdServer {

    /** The keys the SDK's native library (stubs/native/WAJ.c) holds. */
    static final byte[] TRANSPORT_KEY = bytes(0xcf, 0x1a, 0xf2, 0x91, 0x0a, 0xc8, 0x19, 0x7f, 0x56, 0x5b, 0x58, 0x79, 0xe1, 0x88, 0xf7, 0x97);
    static final byte[] SIGN_KEY = bytes(0x99, 0x1d, 0xa3, 0x3c, 0x39, 0x29, 0xa0, 0xb8, 0xcc, 0xc9, 0x23, 0xfe, 0x6b, 0x55, 0x68, 0x69,
            0xf3, 0x23, 0xbc, 0x1e, 0xcc, 0xd7, 0x4c, 0x7a, 0xda, 0x2d, 0x82, 0x27, 0x76, 0x96, 0xc8, 0xae);

    /** An issued cert token: the auth mode it was issued for and the identity it stands for. */
    public static final class Grant {
        public final int mode;
        public final String fullName;
        public final String idNum;
        public final List<String> needInfo;
        /** Base64 portrait on file for the identity; null when none is. */
        public String portrait;

        public Grant(int mode, String fullName, String idNum, List<String> needInfo) {
            this.mode = mode;
            this.fullName = fullName;
            this.idNum = idNum;
            this.needInfo = needInfo;
        }
    }

    /** A call as it reached the server: path, (decrypted) request JSON and whether it came encrypted. */
    public static final class Call {
        public final String path;
        public final String json;
        public final boolean encrypted;

        Call(String path, String json, boolean encrypted) {
            this.path = path;
            this.json = json;
            this.encrypted = encrypted;
        }
    }

    private final Gson gson = new Gson();
    private final Map<String, Grant> grants = new ConcurrentHashMap<>();
    private final Map<String, String> businessTokens = new ConcurrentHashMap<>();
    private final List<Call> calls = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;

    /** Runs the server on 127.0.0.1 at the port given (default 8095) until the process ends. */
    public static void main(String[] args) throws IOException {
        IdServer server = new IdServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8095);
        System.out.println("identity server stand-in at " + server.address() + " (set -Dwiiauth.server to it)");
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. Returns this. */
    public IdServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Issues a cert token for the identity and mode. */
    public Grant issueCertToken(String certToken, int mode, String fullName, String idNum, List<String> needInfo) {
        Grant grant = new Grant(mode, fullName, idNum, needInfo);
        grants.put(certToken, grant);
        return grant;
    }

    /** Issues a business token (decode mode) tied to a cert token. */
    public void issueBusinessToken(String businessToken, String certToken) {
        businessTokens.put(businessToken, certToken);
    }

    public List<Call> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
        String answer;
        int status = 200;
        try {
            if (path.startsWith("/v3/api/")) {
                answer = envelope(path, body);
            } else if (path.startsWith("/enc/apiauth/")) {
                // Bodies sent to the encrypting host arrive as Base64 ciphertext, never as '{'.
                boolean encrypted = !body.startsWith("{");
                String json = encrypted ? new String(aes(Cipher.DECRYPT_MODE, TRANSPORT_KEY, Base64.getDecoder().decode(body)), StandardCharsets.UTF_8) : body;
                calls.add(new Call(path, json, encrypted));
                answer = gson.toJson(apiauth(path.substring("/enc/apiauth/".length()), JsonParser.parseString(json).getAsJsonObject()));
                if (encrypted) {
                    answer = Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, TRANSPORT_KEY, answer.getBytes(StandardCharsets.UTF_8)));
                }
            } else {
                status = 404;
                answer = "";
            }
        } catch (GeneralSecurityException | RuntimeException e) {
            status = 400;
            answer = String.valueOf(e.getMessage());
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    // ---- plain and whole-body encrypted calls ----

    private JsonObject apiauth(String call, JsonObject request) throws GeneralSecurityException {
        switch (call) {
            case "checkbustoken": {
                String certToken = businessTokens.get(str(request, "businessToken"));
                return certToken != null ? ret(0, "ok") : ret(4101, "businessToken无效");
            }
            case "idauthappl":
            case "niaidauthappl": {
                String certToken = str(obj(request, "authorizInfo"), "certToken");
                Grant grant = certToken != null ? grants.get(certToken) : null;
                if (grant == null) {
                    return ret(4103, "certToken无效");
                }
                JsonObject resp = ret(0, "ok");
                JsonObject authorizInfo = new JsonObject();
                authorizInfo.addProperty("certToken", certToken);
                resp.add("authorizInfo", authorizInfo);
                JsonObject authData = new JsonObject();
                if (call.equals("idauthappl")) {
                    authData.addProperty("mode", grant.mode);
                    resp.add("idInfo", idInfo(grant));
                }
                authData.addProperty("authMode", grant.mode);
                resp.add("authData", authData);
                return resp;
            }
            case "getlicense":
                return ret(4109, "无可用的活体授权");
            case "idauthdata":
            case "niaidauthdata":
            case "idauthbadge": {
                String certToken = str(obj(request, "authorizInfo"), "certToken");
                int result = verify(certToken, obj(request, "authData"));
                if (result == 4103) {
                    return ret(4103, "certToken无效");
                }
                JsonObject resp = result == 0 ? ret(0, "ok") : ret(result, "认证不通过");
                resp.addProperty("resStr", resStr(certToken, result));
                return resp;
            }
            case "readcard":
                return ret(0, "ok");
            default:
                return ret(404, "unknown call " + call);
        }
    }

    // 0 when the identity (and, where sent, the face) matches the grant; 4103 unknown token;
    // 4104 mismatch.
    private int verify(String certToken, JsonObject authData) {
        Grant grant = certToken != null ? grants.get(certToken) : null;
        if (grant == null) {
            return 4103;
        }
        JsonObject idInfo = obj(authData, "idInfo");
        if (idInfo != null && (!grant.fullName.equals(str(idInfo, "fullName")) || !grant.idNum.equals(str(idInfo, "idNum")))) {
            return 4104;
        }
        boolean faceSent = str(authData, "portrait") != null || str(authData, "hackParam") != null;
        if (faceSent && (grant.portrait == null || !grant.portrait.equals(str(authData, "portrait")))) {
            return 4104;
        }
        return 0;
    }

    // Signed result as the result screens read it: one flag per check (identity, code, portrait), '0'
    // passed and '1' failed, then "." Base64(HmacSHA256 of the certToken and the flags).
    private String resStr(String certToken, int result) throws GeneralSecurityException {
        String flags = result == 0 ? "000" : "111";
        return flags + "." + Base64.getEncoder().encodeToString(hmac((certToken + flags).getBytes(StandardCharsets.UTF_8)));
    }

    // ---- GA calls in the signed envelope ----

    private String envelope(String path, String body) throws GeneralSecurityException {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        String aesKeyB64 = str(request, "aesKey");
        String clientId = str(request, "clientId");
        String data = str(request, "data");
        String requestId = str(request, "requestId");
        String timestamp = request.get("timestamp").getAsString();
        String signed = "aesKey=" + aesKeyB64 + "&clientId=" + clientId + "&data=" + data
                + "&requestId=" + requestId + "&timestamp=" + timestamp;
        if (!MessageDigest.isEqual(hmac(signed.getBytes(StandardCharsets.UTF_8)), Base64.getDecoder().decode(str(request, "sign")))) {
            return answer(10002, null, "签名校验失败", requestId, null);
        }
        byte[] aesKey = aes(Cipher.DECRYPT_MODE, TRANSPORT_KEY, Base64.getDecoder().decode(aesKeyB64));
        String inner = new String(aes(Cipher.DECRYPT_MODE, aesKey, Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
        calls.add(new Call(path, inner, true));
        JsonObject innerRequest = JsonParser.parseString(inner).getAsJsonObject();
        String certToken = str(obj(innerRequest, "authorizInfo"), "certToken");
        Grant grant = certToken != null ? grants.get(certToken) : null;
        switch (path) {
            case "/v3/api/getauthinfo": {
                if (grant == null) {
                    return answer(4103, null, "certToken无效", requestId, aesKey);
                }
                JsonObject info = new JsonObject();
                JsonArray needInfo = new JsonArray();
                if (grant.needInfo != null) {
                    for (String item : grant.needInfo) {
                        needInfo.add(item);
                    }
                }
                info.add("needInfo", needInfo);
                info.addProperty("certToken", certToken);
                info.addProperty("mode", grant.mode);
                return answer(0, info, "ok", requestId, aesKey);
            }
            case "/v3/api/getlicense":
                return answer(4109, null, "无可用的活体授权", requestId, aesKey);
            case "/v3/api/sdkauth": {
                int result = verify(certToken, obj(innerRequest, "authData"));
                if (result == 4103) {
                    return answer(4103, null, "certToken无效", requestId, aesKey);
                }
                JsonObject res = new JsonObject();
                res.addProperty("authRes", result);
                res.addProperty("resStr", resStr(certToken, result));
                return answer(0, res, "ok", requestId, aesKey);
            }
            default:
                return answer(404, null, "unknown call " + path, requestId, aesKey);
        }
    }

    private String answer(int code, JsonObject data, String msg, String requestId, byte[] aesKey) throws GeneralSecurityException {
        String encData = data != null && aesKey != null
                ? Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, aesKey, gson.toJson(data).getBytes(StandardCharsets.UTF_8)))
                : null;
        long timestamp = System.currentTimeMillis();
        String signed = "code=" + code + "&data=" + encData + "&msg=" + msg + "&requestId=" + requestId + "&timestamp=" + timestamp;
        JsonObject resp = new JsonObject();
        resp.addProperty("code", code);
        resp.addProperty("data", encData);
        resp.addProperty("msg", msg);
        resp.addProperty("requestId", requestId);
        resp.addProperty("timestamp", timestamp);
        resp.addProperty("sign", Base64.getEncoder().encodeToString(hmac(signed.getBytes(StandardCharsets.UTF_8))));
        return gson.toJson(resp);
    }

    // ---- helpers ----

    private JsonObject idInfo(Grant grant) {
        JsonObject idInfo = new JsonObject();
        idInfo.addProperty("fullName", grant.fullName);
        idInfo.addProperty("idNum", grant.idNum);
        return idInfo;
    }

    private static JsonObject ret(int code, String message) {
        JsonObject resp = new JsonObject();
        resp.addProperty("retCode", code);
        resp.addProperty("retMessage", message);
        return resp;
    }

    private static JsonObject obj(JsonObject parent, String name) {
        JsonElement e = parent != null ? parent.get(name) : null;
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static String str(JsonObject parent, String name) {
        JsonElement e = parent != null ? parent.get(name) : null;
        return e != null && !e.isJsonNull() ? e.getAsString() : null;
    }

    static byte[] aes(int mode, byte[] key, byte[] input) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(input);
    }

    static byte[] hmac(byte[] input) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(SIGN_KEY, "HmacSHA256"));
        return mac.doFinal(input);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }
}
