// Stand-in for the bureau (tax) server the app talks to (the real one is not served here): a small HTTP server on the
// JDK's com.sun.net.httpserver that keeps what the app sends in a BureauState and answers each NetMethods endpoint from
// it, in the envelopes the app's parsers read, with the app's transport encryption (BureauCrypto).
// Start: new BureauServer().start(0) in a test, or `java bureau.BureauServer PORT`; point the app at baseUrl() through
// the preference KEY_DOMAIN_NAME (LocalStorageUtil.setDomain) before ConstantValue loads, or ConstantValue.BUREAU_NET_ADDRESS.
package bureau;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class BureauServer {

    /** One request as the server read it: the body decrypted (when hex) and parsed. */
    public static class Request {
        public String method, path, rawBody = "", text = "";
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> form = new LinkedHashMap<>();
        public JsonObject json = new JsonObject();

        public String s(String key) {
            JsonElement e = json.get(key);
            if (e != null && !e.isJsonNull()) {
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            if (form.containsKey(key)) {
                return form.get(key);
            }
            return query.get(key);
        }

        public String tgc() {
            return query.get("DZSWJ_TGC");
        }
    }

    private volatile BureauState state;
    private HttpServer server;
    private static BureauServer shared;
    /** Every request served, in order (path and decrypted body), for tests to read what reached the bureau. */
    public final List<Request> received = new CopyOnWriteArrayList<>();

    public BureauServer() {
        this(new BureauState());
    }

    public BureauServer(BureauState state) {
        this.state = state;
    }

    public BureauState state() {
        return state;
    }

    /**
     * One server per JVM on a free port, for tests: ConstantValue keeps the address it read at class load, so tests that
     * share a JVM share the server and reset() it between them.
     */
    public static synchronized BureauServer shared() throws IOException {
        if (shared == null) {
            shared = new BureauServer().start(0);
        }
        return shared;
    }

    /** Forgets everything the app sent: a fresh BureauState and empty side tables. Returns this. */
    public BureauServer reset() {
        state = new BureauState();
        received.clear();
        outlineCerts.clear();
        cardOrders.clear();
        aliCerts.clear();
        scanCerts.clear();
        needConfirm.clear();
        eTaxDocs.clear();
        unsignedDocs.clear();
        xtqmSignatures.clear();
        return this;
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. Returns this. */
    public BureauServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "bureau-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base address the app is given (no trailing slash, as ConstantValue expects). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
        BureauServer s = new BureauServer().start(port);
        System.out.println("bureau stand-in on " + s.baseUrl() + " (set KEY_DOMAIN_NAME to it)");
        Thread.currentThread().join();
    }

    // ---- plumbing ----------------------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        String reply;
        int status = 200;
        String type = "application/json;charset=UTF-8";
        try {
            Request r = read(ex);
            received.add(r);
            reply = route(r);
            if (reply == null) {
                status = 404;
                reply = fail("404", "no such service: " + r.path);
            }
            if (reply.startsWith("<")) {
                type = "text/html;charset=UTF-8";
            } else if (!reply.startsWith("{") && !reply.startsWith("[")) {
                type = "text/plain;charset=UTF-8";
            }
        } catch (Exception e) {
            status = 500;
            reply = fail("500", String.valueOf(e));
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    private static Request read(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.method = ex.getRequestMethod();
        // From the raw text: a path starting "//" would otherwise be read as an authority.
        String path = ex.getRequestURI().toString();
        int q = path.indexOf('?');
        path = q < 0 ? path : path.substring(0, q);
        // The app's paths sometimes lack the leading "/" or carry a space; collapse what the join may have made.
        path = URLDecoder.decode(path, "UTF-8").replace(" ", "").replaceAll("/{2,}", "/");
        r.path = path.startsWith("/") ? path : "/" + path;
        parsePairs(ex.getRequestURI().getRawQuery(), r.query);
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                bo.write(buf, 0, n);
            }
            r.rawBody = bo.toString("UTF-8").trim();
        }
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        String body = r.rawBody;
        if (ct != null && ct.contains("x-www-form-urlencoded") && body.contains("=")) {
            // Login form: each value is EncryptUtil.encryptLogin'd, except uuid, single and qddm.
            Map<String, String> raw = new LinkedHashMap<>();
            parsePairs(body, raw);
            for (Map.Entry<String, String> e : raw.entrySet()) {
                boolean clear = e.getKey().equals("uuid") || e.getKey().equals("single") || e.getKey().equals("qddm");
                String plain = !clear && BureauCrypto.isHex(e.getValue()) ? decryptAny(e.getValue()) : null;
                r.form.put(e.getKey(), plain != null ? plain : e.getValue());
            }
            r.text = body;
            return r;
        }
        String plain = BureauCrypto.isHex(body) ? decryptAny(body) : null;
        r.text = plain != null ? plain : body;
        if (r.text.startsWith("{")) {
            try {
                r.json = JsonParser.parseString(r.text).getAsJsonObject();
            } catch (Exception ignored) {
                // not JSON: left empty
            }
        }
        return r;
    }

    private static String decryptAny(String hex) {
        for (String key : BureauCrypto.requestKeys()) {
            String p = BureauCrypto.decryptHex(hex, key);
            if (p != null && (p.startsWith("{") || p.startsWith("[") || !p.isEmpty() && p.chars().allMatch(c -> c >= 0x20 || c == '\n' || c == '\r' || c == '\t'))) {
                return p;
            }
        }
        return null;
    }

    private static void parsePairs(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
                into.put(k, v);
            } catch (Exception ignored) {
                // a malformed pair is skipped
            }
        }
    }

    // ---- envelopes ---------------------------------------------------------------------------------------------------

    /** The success envelope every parser of the app accepts: NetCertBase/HttpBaseParser (rtnCode "0"), NetHallHttpParser (code "0000", success), LCBaseResponse (flag "ok"). */
    static JsonObject okEnvelope() {
        JsonObject o = new JsonObject();
        o.addProperty("rtnCode", "0");
        o.addProperty("code", "0000");
        o.addProperty("success", true);
        o.addProperty("flag", "ok");
        o.addProperty("message", "成功");
        o.addProperty("messageCode", "");
        stamp(o);
        return o;
    }

    static String ok(JsonArray body) {
        JsonObject o = okEnvelope();
        o.add("body", body);
        return o.toString();
    }

    static String ok(JsonObject one) {
        JsonArray a = new JsonArray();
        if (one != null) {
            a.add(one);
        }
        return ok(a);
    }

    static String okEmpty() {
        return ok(new JsonArray());
    }

    /** The failure envelope: every parser of the app turns it into its error (NetException with the message). */
    static String fail(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("rtnCode", code);
        o.addProperty("code", code);
        o.addProperty("success", false);
        o.addProperty("flag", "error");
        o.addProperty("message", message);
        o.addProperty("messageCode", code);
        o.add("body", new JsonArray());
        stamp(o);
        return o.toString();
    }

    private static void stamp(JsonObject o) {
        o.addProperty("tranSeq", UUID.randomUUID().toString().replace("-", ""));
        o.addProperty("tranId", UUID.randomUUID().toString().replace("-", ""));
        o.addProperty("timeStamp", String.valueOf(System.currentTimeMillis()));
    }

    /** {success, messageCode, message, data} of HttpObjectParser and the parse listeners (banner, jgg, VAT entries). */
    static String okData(JsonObject data) {
        JsonObject o = okEnvelope();
        o.add("data", data);
        return o.toString();
    }

    static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        }
        return o;
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty() || "null".equals(s);
    }

    // ---- routing -----------------------------------------------------------------------------------------------------

    private String route(Request r) {
        String p = r.path;
        // The invoice service sits under its own base (INVOICE_NET_ADDRESS, "/dzfp-web" on the bureau host).
        if (p.endsWith("/dzfpapi/xtqm/hqWqmbswjZyxx") || p.endsWith("/dzfpapi/xtqm/scBswjXtqmsj")) {
            return invoice(r, p.endsWith("hqWqmbswjZyxx"));
        }
        switch (p) {
            // login
            case "/ssologin/auth/login.do": return preLogin(r);
            case "/bszm/service/app_checkLoginRisk": return checkLoginRisk(r);
            case "/ssologin/base/sendCheckCode4TwoFactor.do": return loginSms(r);
            case "/ssologin/login": return login(r);
            case "/bszm/service/sendYzmForLogin": return loginSmsCode(r);
            case "/ssologin/auth/getSsoLoginInfo4crypt.do": return ssoInfo(r);
            case "/ssologin/auth/changeQySfNew.do": return changeCompany(r);
            case "/ssologin/auth/changeGrSf.do": return changePerson(r);
            case "/bszm/service/app_common_isAllowQyzh": return checkAllow(r);
            case "/bszm/service/app_gxbyyhanddev": return updateDevice(r);
            case "/bszm/service/app_quersbbyyh": return queryDevice(r);
            case "/ssologin/dzswj/codeLogin.do": return scanCodeLogin(r);
            case "/bszm/service/login/phoneScan": return phoneScan(r);
            // account
            case "/bszm/service/getUserByName": return userByName(r);
            case "/bszm/service/saveUserInfo": return register(r);
            case "/bszm/service/kx_saveUserInfo": return kxRegister(r);
            case "/bszm/service/updateUserPasswordByYhid": return changePassword(r);
            case "/bszm/service/czPassword": return resetPassword(r);
            case "/bszm/service/queryYhxxBySjhm": return userByPhone(r);
            case "/bszm/service/app_zxDzswjYh": return cancelAccount(r);
            case "/bszm/service/getSmrzInfo": return personInfo(r);
            case "/bszm/service/changePhoneInfo": return modifyMobile(r);
            case "/bszm/service/changeYhxxById": return modifyInfo(r);
            case "/bsfwtweb/service/yhgl_checkYh": return checkUser(r);
            case "/bsfwtweb/service/yhgl_jjdj": return sessionUser(r) == null ? fail("1", "登录已失效") : okEmpty();
            case "/bszm/service/app_getSjhmByCxfs": return phoneNum(r);
            // sms
            case "/bszm/service/sjyzmfs": return smsLoggedIn(r);
            case "/bszm/service/sjyzmfs4Nolog": return smsNoLogin(r);
            case "/bszm/service/smzzcyzmfs": return smsNewPhone(r);
            case "/bszm/service/sjyzmyz": return smsConfirm(r);
            case "/bszm/service/app_sendSmrzYzm": return smsCert(r);
            case "/bszm/service/sendYzm4smUpdate": return smsPlain(r, "SMUPDATE");
            // agreements
            case "/bsfwtweb/service/dtfxxy_getNsrYqyxy": return queryAgreement(r);
            case "/bsfwtweb/service/dtfxxy_saveNsrYqyxy": return saveAgreement(r);
            case "/bsfwtweb/service/dtfxxy_getNsrDtfxAndDtfx": return secondaryCert(r);
            // real name
            case "/bszm/service/sfsmzbd": return certConfirm(r);
            case "/bszm/service/app_querySmzDataByZjxx": return realNameByZjhm(r);
            case "/bszm/service/app_saveSmrzDataBd": return saveRealNameBind(r);
            case "/bszm/service/app_querySmxx": return dateValidity(r);
            case "/bszm/service/querySmxxBySjhm": return realNamesByPhone(r);
            case "/bszm/service/popBox": return checkRealNameUpdate(r);
            case "/bszm/service/updateNewSmsjh": return updateRealNamePhone(r);
            case "/bszm/service/getUserByZjhm": return userByZjhm(r);
            case "/bszm/service/getSmrzInfoByLsh": return outlineCert(r);
            case "/bszm/service/saveSmrzInfoByLsh": return outlineCertResult(r);
            case "/bszm/service/smrzInit": return certInit();
            case "/bszm/service/app_verificationYhkxx": return cardCertCheck(r);
            case "/bszm/service/app_saveYlSmrzData": return !state.checkSms(nz(r.s("sjhm")), nz(r.s("yzm")), true) ? fail("1", "短信验证码错误") : saveRealNameFromInfo(r, "3");
            case "/bszm/service/smbc":
            case "/bszm/service/app_saveZmSmrzData":
            case "/bszm/service/app_updateSmxx": return certSubmit(r);
            case "/bszm/service/addZjzp": return addPhoto(r);
            case "/bszm/service/ctid_authreq":
            case "/bszm/service/ctid_simpleAuthreq": return ctidAuth(r);
            case "/bszm/service/ctid_queryConcealhist": return ctidResult(r);
            case "/bszm/service/ctid_rxbd": return ctidPhoto(r);
            case "/bszm/service/updateSmrzff": return sessionUser(r) == null ? fail("1", "登录已失效") : okEmpty();
            case "/bszm/service/zmrz_zmrzGetBizNo": return aliBizNo(r);
            case "/bszm/service/zmrz_zmrzGetZfbUrl": return aliUrl(r);
            case "/bszm/service/zmrz_decodeResult": return aliResult(r);
            case "/zmrz/verify": return aliVerify(r);
            case "/bsfwtweb/service/qysq_getSfzjhmAndXm": return scanCert(r);
            case "/bsfwtweb/service/qysq_saveSmResult": return scanCertResult(r);
            // companies and authorizations
            case "/bszm/service/app_listBdqys": return companyList(r);
            case "/bszm/service/app_delQybd": return deleteCompany(r);
            case "/bszm/service/listDbdSqsqs": return authorizeList(r);
            case "/bszm/service/app_saveQybdQrsf": return confirmIdentity(r);
            case "/bszm/service/app_delQybdSqsq": return dischargePetition(r);
            case "/bszm/service/app_queryNsrxxByNsrsbh": return taxpayerInfo(r);
            case "/bszm/service/app_listBsfws": return services(null);
            case "/bszm/service/app_listGnjBySqid": return selectedServices(r);
            case "/bszm/service/app_saveQybdXzsq": return addAuthorize(r);
            case "/bsfwtweb/service/qysq_isNeedToDo": return authorizeNum(r);
            case "/bszm/service/isNeedConfirm": return confirmTaxpayer(r);
            case "/bszm/service/app_common_getZzsLx": return vatInfo(r);
            case "/bsfwtweb/dzswsd/dzswsd_vailQdqk.do": return eTaxDocs(r);
            // home, messages, notices, config
            case "/bszm/service/app_listLbtps": return layout(r, state.banners);
            case "/bszm/service/app_queryJgg": return layout(r, state.homeLayouts);
            case "/slptSoa/bondegate/bondeServiceServlet": return firstSubmit(r);
            case "/bszm/service/app_common_listTxpzs": return vatDeclare();
            case "/bszm/service/app_common_countMessage": return countMessage(r);
            case "/bszm/service/app_common_resendAppMessage": return okEmpty();
            case "/bszm/BszmMhtzggAction_listTzgg.do": return noticeList();
            case "/gdgs/notice.txt": return startNotice();
            case "/gdgs/appc_sc.json": return domainConfig();
            case "/bszm/service/kx_getaccesstoken": return ok(obj("token", UUID.randomUUID().toString()));
            case "/bszm/service/kx_getSdkConfig": return BureauCrypto.encryptHex(ok(state.kxConfig.deepCopy()), BureauCrypto.KEY_KX);
            case "/bszm/service/kx_IsSdyh": return grayLevel(r);
            case "/bszm/service/setIsNeedOpenIpad": return okEmpty();
            case "/bsfwtweb/service/fbzl_upload": return photoUpload(r);
            default: return page(r);
        }
    }

    /** The web pages the app opens on the bureau host (PageJump, redirect, code page, hall pages): a plain page. */
    private String page(Request r) {
        String p = r.path;
        if (!"GET".equals(r.method) || !(p.endsWith(".html") || p.endsWith(".do") || p.equals("/bszm/redirect") || p.endsWith("/bsqxList"))) {
            return null;
        }
        BureauState.User u = sessionUser(r);
        return "<html><head><meta charset=\"utf-8\"><title>" + p + "</title></head><body><p>bureau stand-in page " + p + "</p><p>"
                + (u == null ? "" : u.yhm) + "</p></body></html>";
    }

    private BureauState.User sessionUser(Request r) {
        return state.userByTgc(r.tgc());
    }

    /** The user a call is about: the session's, else the yhid or yhm in the body. */
    private BureauState.User user(Request r) {
        BureauState.User u = sessionUser(r);
        if (u == null) {
            u = state.userById(r.s("yhid"));
        }
        if (u == null) {
            u = state.userByName(r.s("yhm"));
        }
        return u;
    }

    private static String loginReply(String json) {
        return BureauCrypto.encryptHex(json, BureauCrypto.loginKey);
    }

    // ---- login -------------------------------------------------------------------------------------------------------

    private static JsonObject firstOfBody(Request r) {
        JsonElement b = r.json.get("body");
        if (b != null && b.isJsonArray() && b.getAsJsonArray().size() > 0 && b.getAsJsonArray().get(0).isJsonObject()) {
            return b.getAsJsonArray().get(0).getAsJsonObject();
        }
        return r.json;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Finds the account a login names: by user name, else phone, else ID number. */
    private BureauState.User loginUser(String account, String sjhm, String zjhm) {
        if (!empty(account)) {
            return state.userByName(account);
        }
        if (!empty(sjhm)) {
            return state.userByPhone(sjhm);
        }
        return empty(zjhm) ? null : state.userByZjhm(zjhm);
    }

    private static final String ID_TAIL_MISMATCH = "手机号码与身份证件号码后六位不符";

    /** A phone login names the ID number's last characters beside the phone: they must end the account's ID number. */
    private static boolean idTailMismatch(BureauState.User u, String sjhm, String zjhm) {
        return u != null && !empty(sjhm) && !empty(zjhm) && (u.zjhm == null || !u.zjhm.toUpperCase().endsWith(zjhm.toUpperCase()));
    }

    private String preLogin(Request r) {
        JsonObject b = firstOfBody(r);
        BureauState.User u = loginUser(str(b, "account"), str(b, "sjhm"), str(b, "zjhm"));
        JsonObject res;
        String password = str(b, "password");
        if (u == null) {
            res = obj("loginResCode", "1", "loginResMsg", "用户不存在");
        } else if (idTailMismatch(u, str(b, "sjhm"), str(b, "zjhm"))) {
            res = obj("loginResCode", "1", "loginResMsg", ID_TAIL_MISMATCH);
        } else if (password != null && !password.equals(u.password)) {
            res = obj("loginResCode", "2", "loginResMsg", "用户名或密码错误");
        } else {
            res = obj("loginResCode", "0", "loginResMsg", "");
            res.add("yhYhxx", obj("xm", u.xm, "zjhm", u.zjhm, "sjh", u.sjh, "zjlxDm", u.zjlx, "yhm", u.yhm, "yhid", u.yhid));
            BureauState.RealName rn = state.realName(u.smxxid);
            if (rn != null) {
                res.add("yhSmzcj", obj("xm", rn.xm, "zjhm", rn.zjhm, "sjhm", rn.sjhm, "zjlx", rn.zjlx, "zjyxqz", rn.zjyxqz,
                        "csrq", rn.csrq, "xb", rn.xb));
            }
        }
        return loginReply(ok(res));
    }

    private String checkLoginRisk(Request r) {
        BureauState.User u = state.userByName(r.s("yhm"));
        if (u == null) {
            return fail("1", "用户不存在");
        }
        String device = nz(r.s("device_id"));
        boolean risky = !u.deviceId.isEmpty() && !u.deviceId.equals(device);
        return ok(obj("sendDx", risky ? "Y" : "N"));
    }

    private String loginSms(Request r) {
        JsonObject b = firstOfBody(r);
        BureauState.User u = loginUser(str(b, "account"), str(b, "sjhm"), str(b, "zjhm"));
        JsonObject res;
        if (u == null || empty(u.sjh)) {
            res = obj("loginResCode", "1", "loginResMsg", "用户不存在");
        } else if (idTailMismatch(u, str(b, "sjhm"), str(b, "zjhm"))) {
            res = obj("loginResCode", "1", "loginResMsg", ID_TAIL_MISMATCH);
        } else {
            BureauState.Sms s = state.sendSms(u.sjh, "LOGIN");
            res = obj("loginResCode", "0", "loginResMsg", "", "sjh", u.sjh, "UUID", s.smscodeId);
        }
        return loginReply(ok(res));
    }

    private String loginSmsCode(Request r) {
        BureauState.User u = loginUser(null, r.s("sjhm"), r.s("zjhm"));
        if (u == null || empty(u.sjh)) {
            return fail("1", "用户不存在");
        }
        if (idTailMismatch(u, r.s("sjhm"), r.s("zjhm"))) {
            return fail("1", ID_TAIL_MISMATCH);
        }
        BureauState.Sms s = state.sendSms(u.sjh, "LOGIN");
        return ok(obj("smscode_id", s.smscodeId, "UUID", s.smscodeId));
    }

    private String login(Request r) {
        String loginType = nz(r.form.get("loginType"));
        int cut = loginType.indexOf('_');
        loginType = cut < 0 ? loginType : loginType.substring(0, cut);
        BureauState.User u = loginUser(r.form.get("username"), r.form.get("sjhm"), r.form.get("zjhm"));
        if (u != null && "5".equals(loginType) && !empty(r.form.get("zjlxDm")) && !empty(u.zjlx) && !r.form.get("zjlxDm").equals(u.zjlx)) {
            u = null;
        }
        if (u == null) {
            return loginReply(fail("1001", "用户不存在"));
        }
        if (idTailMismatch(u, r.form.get("sjhm"), r.form.get("zjhm"))) {
            return loginReply(fail("1001", ID_TAIL_MISMATCH));
        }
        String checkType = nz(r.form.get("checkType"));
        String code = r.form.get("sjyzm");
        if ("check_sjyzm".equals(checkType) || !empty(code)) {
            // a code is checked against the one issued under the uuid, sent to the account's phone
            BureauState.Sms s = empty(r.form.get("uuid")) ? null : state.smsById(r.form.get("uuid"));
            if (s == null || s.used || !s.code.equals(code) || !s.sjhm.equals(u.sjh)) {
                return loginReply(fail("1002", "短信验证码错误"));
            }
            s.used = true;
        }
        if (!"check_sjyzm".equals(checkType) && !nz(r.form.get("password")).equals(u.password)) {
            return loginReply(fail("1003", "用户名或密码错误"));
        }
        String tgc = state.newSession(u);
        JsonObject o = okEnvelope();
        o.addProperty("loginstate", "1");
        o.addProperty("dzswj_tgc", tgc);
        o.add("ssoLoginInfo", ssoLoginInfo(u, loginType));
        return loginReply(o.toString());
    }

    private JsonObject ssoLoginInfo(BureauState.User u, String loginType) {
        JsonObject info = new JsonObject();
        info.add("yhxx", obj("zz", u.zz, "nc", u.nc, "zjhm", u.zjhm, "zjlx", u.zjlx, "smxxid", u.smxxid, "sjh", u.sjh, "xm", u.xm,
                "yhid", u.yhid, "sjly", u.sjly, "yx", u.yx, "yhm", u.yhm));
        BureauState.RealName rn = state.realName(u.smxxid);
        if (rn != null) {
            info.add("smzxx", obj("csrq", rn.csrq, "lrsj", rn.lrsj, "rzff", rn.rzff, "rzjgid", rn.smxxid, "sjhm", rn.sjhm, "xb", rn.xb,
                    "xm", rn.xm, "yx", rn.yx, "zjhm", rn.zjhm, "zjlx", rn.zjlx, "zjyxqz", rn.zjyxqz));
        }
        info.add("nsrs", companies(u));
        info.addProperty("loginstate", "1");
        info.addProperty("userType", u.sjly);
        info.addProperty("loginType", nz(loginType));
        JsonObject ext = new JsonObject();
        ext.addProperty("access_token", UUID.randomUUID().toString().replace("-", ""));
        info.add("extMap", ext);
        return info;
    }

    private JsonArray companies(BureauState.User u) {
        JsonArray a = new JsonArray();
        for (BureauState.Binding b : state.bindingsOf(u.yhid, true)) {
            BureauState.Taxpayer t = state.taxpayers.get(b.nsrztid);
            if (t != null) {
                a.add(obj("gsnsrsbh", t.nsrsbh, "dsNsrmc", t.nsrmc, "nsrmc", t.nsrmc, "shxydm", t.shxydm, "gszdjxh", t.djxh,
                        "qybdid", b.id, "sxqybz", t.sxqybz, "nsrztid", t.nsrztid, "yhsfdm", b.sfDm, "tybz", "N"));
            }
        }
        return a;
    }

    private String ssoInfo(Request r) {
        BureauState.User u = sessionUser(r);
        if (u == null) {
            return "";
        }
        JsonObject o = okEnvelope();
        o.add("ssoLoginInfo", ssoLoginInfo(u, ""));
        return loginReply(o.toString());
    }

    private String changeCompany(Request r) {
        BureauState.User u = sessionUser(r);
        BureauState.Binding b = state.bindings.get(nz(r.s("qybdid")));
        if (u == null) {
            return fail("1", "登录已失效");
        }
        if (b == null || !b.yhid.equals(u.yhid) || !"-1".equals(b.dqztDm)) {
            return fail("1", "未绑定该企业");
        }
        state.selected.put(r.tgc(), b.id);
        return okEmpty();
    }

    private String changePerson(Request r) {
        if (sessionUser(r) == null) {
            return fail("1", "登录已失效");
        }
        state.selected.put(r.tgc(), "");
        return okEmpty();
    }

    private String checkAllow(Request r) {
        BureauState.User u = state.userByName(r.s("yhm"));
        boolean company = u != null && ("2".equals(u.sjly) || "4".equals(u.sjly));
        JsonObject o = obj("msg", company ? "企业帐号不允许登录，请登录个人帐号" : "", "url", "");
        o.addProperty("isAllow", !company);
        return ok(o);
    }

    private String updateDevice(Request r) {
        BureauState.User u = state.userByName(r.s("yhm"));
        if (u == null) {
            return fail("1", "用户不存在");
        }
        u.deviceId = nz(r.s("device_id"));
        return okEmpty();
    }

    private String queryDevice(Request r) {
        BureauState.User u = state.userByName(r.s("yhm"));
        if (u == null) {
            return fail("1", "用户不存在");
        }
        return ok(obj("device_id", u.deviceId, "ts_msg", u.deviceId.isEmpty() ? "" : "您的账号已在其他设备登录"));
    }

    private String scanCodeLogin(Request r) {
        BureauState.ScanCode c = state.scanCodes.get(nz(r.s("sessionId")));
        String tgc = !empty(r.s("dzswjTgc")) ? r.s("dzswjTgc") : r.s("appSessionId");
        if (c == null) {
            return fail("1", "二维码已失效");
        }
        if (state.userByTgc(tgc) == null) {
            return fail("1", "登录已失效");
        }
        c.tgc = tgc;
        c.confirmed = true;
        return okEmpty();
    }

    /** Photos of an application (fbzl) uploaded through the scan-submit screen, the URL inside its QR code. */
    private String photoUpload(Request r) {
        JsonObject p = r.json.has("paramMap") ? r.json.getAsJsonObject("paramMap") : new JsonObject();
        if (!p.has("sqxh") || !p.has("fbzlList") || p.getAsJsonArray("fbzlList").size() == 0) {
            return fail("1", "请上传资料");
        }
        state.uploads.put(p.get("sqxh").getAsString(), p);
        return okEmpty();
    }

    private String phoneScan(Request r) {
        BureauState.ScanCode c = state.scanCodes.get(nz(r.s("qrCodeId")));
        if (c == null) {
            return fail("1", "二维码已失效");
        }
        String tgc = r.s("dzswjTgc");
        if (empty(tgc)) {
            c.touched = true;
            return okEmpty();
        }
        if (state.userByTgc(tgc) == null) {
            return fail("1", "登录已失效");
        }
        c.tgc = tgc;
        c.confirmed = true;
        return okEmpty();
    }

    // ---- account -----------------------------------------------------------------------------------------------------

    private String userByName(Request r) {
        BureauState.User u = state.userByName(r.s("yhm"));
        return u == null ? okEmpty() : ok(obj("sjh", u.sjh, "yhid", u.yhid, "yhm", u.yhm));
    }

    private String register(Request r) {
        JsonObject mm = r.json.has("mmxx") ? r.json.getAsJsonObject("mmxx") : new JsonObject();
        JsonObject zc = r.json.has("yhzcxx") ? r.json.getAsJsonObject("yhzcxx") : new JsonObject();
        String yhm = str(zc, "yhm");
        String sjh = str(zc, "sjh");
        String password = str(mm, "yhmm");
        if (empty(yhm) || empty(password)) {
            return fail("1", "用户名和密码不能为空");
        }
        if (state.userByName(yhm) != null) {
            return fail("1", "用户被占用");
        }
        if (!empty(sjh) && state.userByPhone(sjh) != null) {
            return fail("1", "该手机号已注册");
        }
        if (!empty(sjh) && !state.checkSms(sjh, nz(str(zc, "sjyzm")), true)) {
            return fail("1", "短信验证码错误");
        }
        BureauState.User u = state.addUser(yhm, password, nz(sjh));
        String yhid = str(zc, "yhid");
        if (!empty(yhid) && state.userById(yhid) == null) {
            state.users.remove(u.yhid);
            u.yhid = yhid;
            state.users.put(yhid, u);
        }
        u.xm = nz(str(zc, "xm"));
        u.yx = nz(str(zc, "yx"));
        u.zz = nz(str(zc, "zz"));
        u.sjly = empty(str(zc, "sjly")) ? "0" : str(zc, "sjly");
        if (r.json.has("smzxx") && r.json.get("smzxx").isJsonObject()) {
            JsonObject sm = r.json.getAsJsonObject("smzxx");
            BureauState.RealName rn = state.realName(str(sm, "smxxid"));
            if (rn == null) {
                rn = state.realNameByZjhm(str(sm, "zjhm"));
            }
            if (rn == null) {
                rn = state.addRealName(null, str(sm, "xm"), str(sm, "zjlx_dm"), str(sm, "zjhm"), sjh);
            }
            state.linkRealName(u, rn);
        }
        return okEmpty();
    }

    private String kxRegister(Request r) {
        String yhm = !empty(r.s("yhm")) ? r.s("yhm") : r.s("sjhm");
        if (empty(yhm)) {
            return fail("1", "用户信息不完整");
        }
        if (state.userByName(yhm) != null || state.userByZjhm(r.s("zjhm")) != null) {
            return fail("1", "用户已注册");
        }
        BureauState.User u = state.addUser(yhm, nz(r.s("password")), nz(r.s("sjhm")));
        if (!empty(r.s("zjhm"))) {
            state.addRealName(u, r.s("xm"), r.s("zjlx"), r.s("zjhm"), r.s("sjhm"));
        }
        return okEmpty();
    }

    private String changePassword(Request r) {
        BureauState.User u = sessionUser(r);
        if (u == null) {
            return fail("1", "登录已失效");
        }
        if (!empty(r.s("yhid")) && !u.yhid.equals(r.s("yhid"))) {
            return fail("1", "用户信息不符");
        }
        if (!nz(r.s("old_yhmm")).equals(u.password)) {
            return fail("1", "原密码错误");
        }
        if (empty(r.s("yhmm"))) {
            return fail("1", "新密码不能为空");
        }
        u.password = r.s("yhmm");
        return okEmpty();
    }

    private String resetPassword(Request r) {
        BureauState.User u = state.userById(r.s("yhid"));
        if (u == null) {
            u = state.userByName(r.s("yhm"));
        }
        if (u == null) {
            return fail("1", "用户不存在");
        }
        String sjhm = empty(r.s("sjhm")) ? u.sjh : r.s("sjhm");
        if (!sjhm.equals(u.sjh)) {
            return fail("1", "手机号与账号不符");
        }
        BureauState.Sms s = empty(r.s("smscode_id")) ? null : state.smsById(r.s("smscode_id"));
        boolean good = s != null ? !s.used && s.code.equals(r.s("yzm")) && sjhm.equals(s.sjhm) : state.checkSms(sjhm, nz(r.s("yzm")), false);
        if (!good || empty(r.s("yhmm"))) {
            return fail("1", "短信验证码错误");
        }
        if (s != null) {
            s.used = true;
        } else {
            state.checkSms(sjhm, r.s("yzm"), true);
        }
        u.password = r.s("yhmm");
        return okEmpty();
    }

    private String userByPhone(Request r) {
        BureauState.User u = state.userByPhone(r.s("sjhm"));
        return u == null ? fail("1", "该手机号未注册") : ok(obj("yhid", u.yhid, "yhm", u.yhm));
    }

    private String cancelAccount(Request r) {
        BureauState.User u = sessionUser(r);
        if (u == null) {
            return fail("1", "登录已失效");
        }
        String sjhm = empty(r.s("sjhm")) ? u.sjh : r.s("sjhm");
        if (!state.checkSms(sjhm, nz(r.s("yzm")), true)) {
            return fail("1", "短信验证码错误");
        }
        state.users.remove(u.yhid);
        state.sessions.values().removeIf(v -> v.equals(u.yhid));
        state.bindings.values().removeIf(b -> b.yhid.equals(u.yhid));
        if ("N".equals(r.s("sfSaveSm")) && !empty(u.smxxid)) {
            state.realNames.remove(u.smxxid);
        }
        return okEmpty();
    }

    private String personInfo(Request r) {
        BureauState.User u = user(r);
        if (u == null) {
            return fail("1", "用户不存在");
        }
        BureauState.RealName rn = state.realName(empty(r.s("smxxid")) ? u.smxxid : r.s("smxxid"));
        return ok(obj("xm", rn != null ? rn.xm : u.xm, "yhm", u.yhm, "sjh", u.sjh, "sjhm", rn != null ? rn.sjhm : u.sjh,
                "yx", u.yx, "zz", u.zz, "zjhm", u.zjhm, "zjlx", u.zjlx));
    }

    private String modifyMobile(Request r) {
        BureauState.User u = sessionUser(r);
        if (u == null) {
            return fail("1", "登录已失效");
        }
        String xsjhm = r.s("xsjhm");
        if (empty(xsjhm)) {
            return fail("1", "新手机号不能为空");
        }
        BureauState.User other = state.userByPhone(xsjhm);
        if (other != null && other != u) {
            return fail("1", "该手机号已被其他账号使用");
        }
        if (!empty(r.s("ysjyzm")) && !state.checkSms(nz(r.s("ysjhm")), r.s("ysjyzm"), true)) {
            return fail("1", "原手机短信验证码错误");
        }
        if (!state.checkSms(xsjhm, nz(r.s("xsjyzm")), true)) {
            return fail("1", "新手机短信验证码错误");
        }
        u.sjh = xsjhm;
        BureauState.RealName rn = state.realName(u.smxxid);
        if (rn != null) {
            rn.sjhm = xsjhm;
        }
        return ok(obj("flag", "ok"));
    }

    private String modifyInfo(Request r) {
        BureauState.User u = sessionUser(r);
        if (u == null) {
            return fail("1", "登录已失效");
        }
        if (r.s("yx") != null) {
            u.yx = r.s("yx");
        }
        if (r.s("zz") != null) {
            u.zz = r.s("zz");
        }
        return ok(obj("flag", "ok"));
    }

    private String checkUser(Request r) {
        BureauState.User u = state.userById(r.s("yhid"));
        JsonObject o = new JsonObject();
        JsonArray body = new JsonArray();
        body.add(obj("sfxyh", u != null && !empty(u.smxxid) ? "0" : "1")); // 1 = info to fill (the app reads a number)
        o.add("body", body);
        return o.toString();
    }

    private String phoneNum(Request r) {
        BureauState.User u = !empty(r.s("yhm")) ? state.userByName(r.s("yhm")) : state.userByZjhm(r.s("zjhm"));
        return u == null ? fail("1", "未查询到用户") : ok(obj("sjhm", u.sjh, "sjh", u.sjh));
    }

    // ---- sms ---------------------------------------------------------------------------------------------------------

    private String smsLoggedIn(Request r) {
        BureauState.User u = sessionUser(r);
        if (u == null) {
            return fail("1", "登录已失效");
        }
        return smsPlain(r, "LOGGED_IN");
    }

    private String smsPlain(Request r, String purpose) {
        String sjhm = r.s("sjhm");
        if (empty(sjhm)) {
            return fail("1", "手机号不能为空");
        }
        return ok(obj("smscode_id", state.sendSms(sjhm, purpose).smscodeId));
    }

    private String smsNoLogin(Request r) {
        if (state.userByPhone(r.s("sjhm")) == null) {
            return fail("1", "该手机号未注册");
        }
        return smsPlain(r, "NO_LOGIN");
    }

    private String smsNewPhone(Request r) {
        if (state.userByPhone(r.s("sjhm")) != null) {
            return fail("1", "该手机号已注册");
        }
        return smsPlain(r, "NEW_PHONE");
    }

    private String smsConfirm(Request r) {
        boolean good = state.checkSms(nz(r.s("sjhm")), nz(r.s("sjyzm")), false);
        return ok(obj("yzjg", good ? "Y" : "N"));
    }

    private String smsCert(Request r) {
        BureauState.User u = sessionUser(r);
        if (u == null) {
            return fail("1", "登录已失效");
        }
        String sjhm = r.s("sjhm");
        if (empty(sjhm)) {
            return fail("1", "手机号不能为空");
        }
        state.sendSms(sjhm, "CERT");
        return ok(obj("XM", u.xm, "ZJHM", u.zjhm, "RZSJ", BureauState.now(), "SJHM", sjhm));
    }

    // ---- agreements --------------------------------------------------------------------------------------------------

    private BureauState.User agreementUser(Request r) {
        BureauState.User u = state.userById(r.s("yhid"));
        return u != null ? u : sessionUser(r);
    }

    private String queryAgreement(Request r) {
        BureauState.User u = agreementUser(r);
        JsonArray a = new JsonArray();
        if (u != null) {
            for (String code : nz(r.s("xydm")).split(",")) {
                if (u.agreements.contains(code.trim())) {
                    a.add(obj("xydm", code.trim(), "xymc", nz(state.agreementNames.get(code.trim()))));
                }
            }
        }
        return ok(a);
    }

    private String saveAgreement(Request r) {
        BureauState.User u = agreementUser(r);
        if (u == null) {
            return fail("1", "用户不存在");
        }
        for (String code : nz(r.s("xydm")).split(",")) {
            if (!code.trim().isEmpty()) {
                u.agreements.add(code.trim());
            }
        }
        return okEmpty();
    }

    private String secondaryCert(Request r) {
        BureauState.User u = sessionUser(r);
        if (u == null) {
            // no session, nothing to check: the app's own need-login rules decide
            return ok(obj("cllx", "0"));
        }
        boolean agreed = u.agreements.contains("03");
        if (!empty(u.smxxid) && state.faceCheckItems.contains(nz(r.s("itemId")))) {
            return ok(obj("sfyqsmxy", agreed ? "Y" : "N", "cllx", "2", "alertMsg", "该业务需要刷脸验证，是否继续？"));
        }
        return ok(obj("sfyqsmxy", agreed ? "Y" : "N", "cllx", empty(u.smxxid) ? "1" : "0",
                "alertMsg", empty(u.smxxid) ? "请先完成实名认证" : ""));
    }

    // ---- real name ---------------------------------------------------------------------------------------------------

    private String certConfirm(Request r) {
        BureauState.User u = user(r);
        if (u == null) {
            return fail("1", "用户不存在");
        }
        BureauState.RealName rn = state.realName(u.smxxid);
        return ok(obj("zjhm", rn != null ? rn.zjhm : "", "xm", rn != null ? rn.xm : "", "isSmyh", rn != null ? "Y" : "N"));
    }

    private static JsonObject certInfo(BureauState.RealName rn) {
        return obj("xm", rn.xm, "zjyxqz", rn.zjyxqz, "qrsj", rn.qrsj, "rzjgid", rn.smxxid, "xb", rn.xb, "rzff_mc", rn.rzff, "lrsj", rn.lrsj,
                "zjhm", rn.zjhm, "sjhm", rn.sjhm, "zjlx_dm", rn.zjlx, "zjlx", rn.zjlx, "csrq", rn.csrq, "yx", rn.yx, "zz", rn.zz,
                "smxxid", rn.smxxid, "gjdq", rn.gjdq);
    }

    private String realNameByZjhm(Request r) {
        BureauState.RealName rn = state.realNameByZjhm(r.s("zjhm"));
        return rn == null ? okEmpty() : ok(certInfo(rn));
    }

    private String saveRealNameBind(Request r) {
        BureauState.User u = user(r);
        if (u == null) {
            return fail("1", "用户不存在");
        }
        BureauState.RealName rn = state.realName(r.s("smxxid"));
        if (rn == null) {
            rn = state.realNameByZjhm(r.s("zjhm"));
        }
        BureauState.User holder = state.userByZjhm(r.s("zjhm"));
        if (holder != null && holder != u) {
            return fail("1", "该证件已被其他用户绑定");
        }
        if (rn == null) {
            rn = state.addRealName(null, r.s("xm"), r.s("zjlx_dm"), r.s("zjhm"), r.s("smsjh"));
        }
        if (!empty(r.s("smsjh"))) {
            rn.sjhm = r.s("smsjh");
        }
        rn.yx = nz(r.s("yx"));
        rn.zz = nz(r.s("zz"));
        state.linkRealName(u, rn);
        return ok(obj("smxxid", rn.smxxid));
    }

    private String dateValidity(Request r) {
        BureauState.RealName rn = state.realName(r.s("smxxid"));
        if (rn == null) {
            BureauState.User u = sessionUser(r);
            rn = u == null ? null : state.realName(u.smxxid);
        }
        String reply;
        if (rn == null) {
            reply = fail("1", "未查询到实名信息");
        } else {
            // yxbz is the record's own validity flag (as stored); an expired document is told by zjyxqz alone
            reply = ok(obj("xm", rn.xm, "zjhm", rn.zjhm, "csrq", rn.csrq, "zjyxqq", rn.zjyxqq, "zjyxqz", rn.zjyxqz, "yxbz", rn.yxbz));
        }
        return BureauCrypto.encryptHex(reply, BureauCrypto.KEY_0123);
    }

    private String realNamesByPhone(Request r) {
        JsonArray a = new JsonArray();
        for (BureauState.RealName rn : state.realNamesByPhone(r.s("sjhm"))) {
            a.add(obj("CSRQ", rn.csrq, "LRSJ", rn.lrsj, "QRSJ", rn.qrsj, "RZFF_MC", rn.rzff, "RZJGID", rn.smxxid, "SJHM", rn.sjhm,
                    "XB", rn.xb, "XM", rn.xm, "YX", rn.yx, "YXBZ", rn.yxbz, "ZJHM", rn.zjhm, "ZJLX", rn.zjlx, "ZJYXQZ", rn.zjyxqz,
                    "ZZ", rn.zz, "SFZJLXMC", certTypeName(rn.zjlx)));
        }
        return BureauCrypto.encryptHex(ok(a), BureauCrypto.KEY_PLACEHOLDER_19);
    }

    private String certTypeName(String code) {
        for (String[] t : state.certTypes) {
            if (t[1].equals(code)) {
                return t[2];
            }
        }
        return "";
    }

    private String checkRealNameUpdate(Request r) {
        BureauState.User u = user(r);
        BureauState.RealName rn = state.realName(empty(r.s("smxxid")) && u != null ? u.smxxid : r.s("smxxid"));
        boolean differs = u != null && rn != null && !empty(rn.sjhm) && !rn.sjhm.equals(u.sjh);
        return ok(obj("flag", differs ? "Y" : "N"));
    }

    private String updateRealNamePhone(Request r) {
        BureauState.User u = sessionUser(r);
        if (u == null) {
            return fail("1", "登录已失效");
        }
        BureauState.RealName rn = state.realName(empty(r.s("smxxid")) ? u.smxxid : r.s("smxxid"));
        if (rn == null || !empty(r.s("zjhm")) && !r.s("zjhm").equals(rn.zjhm)) {
            return fail("1", "实名信息不符");
        }
        if (!state.checkSms(nz(r.s("sjh")), nz(r.s("yzm")), true)) {
            return fail("1", "短信验证码错误");
        }
        rn.sjhm = r.s("sjh");
        return okEmpty();
    }

    private String userByZjhm(Request r) {
        BureauState.User u = state.userByZjhm(r.s("zjhm"));
        String reply = u == null ? okEmpty() : ok(obj("yhid", u.yhid, "yhm", u.yhm));
        return BureauCrypto.encryptHex(reply, BureauCrypto.KEY_PLACEHOLDER_19);
    }

    /** Outline-cert numbers (lsh) the web hall issued, for tests: lsh -> smxxid. */
    public final Map<String, String> outlineCerts = new LinkedHashMap<>();

    private String outlineCert(Request r) {
        BureauState.RealName rn = state.realName(outlineCerts.get(nz(r.s("lsh"))));
        String reply = rn == null ? fail("1", "未查询到该流水号的实名信息") : ok(obj("xm", rn.xm, "zjhm", rn.zjhm, "zjlx", rn.zjlx));
        return BureauCrypto.encryptHex(reply, BureauCrypto.KEY_OUTLINE);
    }

    private String outlineCertResult(Request r) {
        if (!outlineCerts.containsKey(nz(r.s("lsh")))) {
            return fail("1", "流水号不存在");
        }
        if ("Y".equals(r.s("success"))) {
            BureauState.RealName rn = state.realName(outlineCerts.get(r.s("lsh")));
            if (rn != null) {
                rn.qrsj = BureauState.now();
            }
        }
        return okEmpty();
    }

    private String certInit() {
        JsonObject o = new JsonObject();
        JsonArray gjdq = new JsonArray();
        for (String[] c : state.countries) {
            gjdq.add(obj("gjhdqszdm", c[0], "gjhdqmc", c[1]));
        }
        o.add("gjdq", gjdq);
        for (String way : new String[]{"htsm", "xxsm", "ylsm"}) {
            JsonArray a = new JsonArray();
            for (String[] t : state.certTypes) {
                if (t[0].equals(way)) {
                    a.add(obj("sfzjlxdm", t[1], "sfzjlxmc", t[2]));
                }
            }
            o.add(way + "_zjlx", a);
        }
        return ok(o);
    }

    /** Card certifications asked for: orderId -> the person data sent. */
    public final Map<String, JsonObject> cardOrders = new LinkedHashMap<>();

    private String cardCertCheck(Request r) {
        if (empty(r.s("zjhm")) || empty(r.s("xm")) || empty(r.s("yhkh"))) {
            return fail("1", "证件信息或银行卡号不完整");
        }
        BureauState.User holder = state.userByZjhm(r.s("zjhm"));
        BureauState.User u = user(r);
        if (holder != null && holder != u) {
            return fail("1", "该证件已被其他用户绑定");
        }
        String orderId = state.newId("ORDER");
        cardOrders.put(orderId, r.json.deepCopy());
        return ok(obj("orderId", orderId));
    }

    /** Saves a real-name record from a ConfirmCertInfo/PeopleDetail body and ties it to the user (rzff: how it was certified). */
    private String saveRealNameFromInfo(Request r, String rzff) {
        BureauState.User u = user(r);
        if (u == null) {
            return fail("1", "用户不存在");
        }
        String zjhm = r.s("zjhm");
        BureauState.User holder = state.userByZjhm(zjhm);
        if (empty(zjhm) || empty(r.s("xm"))) {
            return fail("1", "证件信息不完整");
        }
        if (holder != null && holder != u) {
            return fail("1", "该证件已被其他用户绑定");
        }
        BureauState.RealName rn = state.realName(r.s("smxxid"));
        if (rn == null) {
            rn = state.realNameByZjhm(zjhm);
        }
        if (rn == null) {
            rn = state.addRealName(null, r.s("xm"), empty(r.s("zjlx")) ? r.s("zjlx_dm") : r.s("zjlx"), zjhm, r.s("sjhm"));
        }
        rn.xm = r.s("xm");
        rn.zjhm = zjhm;
        if (!empty(r.s("sjhm"))) {
            rn.sjhm = r.s("sjhm");
        }
        if (!empty(r.s("zjyxqz"))) {
            rn.zjyxqz = r.s("zjyxqz");
        }
        if (!empty(r.s("zjyxqq"))) {
            rn.zjyxqq = r.s("zjyxqq");
        }
        if (!empty(r.s("csrq"))) {
            rn.csrq = r.s("csrq");
        }
        if (!empty(r.s("xb"))) {
            rn.xb = r.s("xb");
        }
        if (!empty(r.s("gjdq"))) {
            rn.gjdq = r.s("gjdq");
        }
        rn.rzff = rzff;
        rn.qrsj = BureauState.now();
        state.linkRealName(u, rn);
        return ok(obj("smxxid", rn.smxxid, "result", "1", "xm", rn.xm, "zjhm", rn.zjhm, "shwtgyy", ""));
    }

    /** ModelCertRequest's raw posts (smbc, app_saveZmSmrzData, app_updateSmxx): plain NetCertSubmit with result "1"/"0". */
    private String certSubmit(Request r) {
        if ("ctid".equals(r.s("rzlx")) && !state.certTokens.containsKey(nz(r.s("certToken")))) {
            return ok(obj("result", "0", "xm", r.s("xm"), "zjhm", r.s("zjhm"), "smxxid", "", "shwtgyy", "认证凭据无效"));
        }
        String reply = saveRealNameFromInfo(r, empty(r.s("rzlx")) ? "2" : r.s("rzlx"));
        if (reply.contains("\"rtnCode\":\"0\"")) {
            return reply;
        }
        JsonObject failed = JsonParser.parseString(reply).getAsJsonObject();
        return ok(obj("result", "0", "xm", r.s("xm"), "zjhm", r.s("zjhm"), "smxxid", "", "shwtgyy", failed.get("message").getAsString()));
    }

    private String addPhoto(Request r) {
        BureauState.User u = sessionUser(r);
        BureauState.RealName rn = u == null ? null : state.realName(u.smxxid);
        if (rn == null) {
            return fail("1", "未查询到实名信息");
        }
        rn.zjzpKey = nz(r.s("zjzpzmKey"));
        return okEmpty();
    }

    private String ctidAuth(Request r) {
        if (empty(r.s("zjhm")) || empty(r.s("xm"))) {
            return fail("1", "证件信息不完整");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        state.certTokens.put(token, r.json.deepCopy());
        return ok(obj("certToken", token, "certTokenSignature", BureauCrypto.encryptHex(token, BureauCrypto.CERT_KEY), "mode", "66",
                "accessToken", UUID.randomUUID().toString().replace("-", "")));
    }

    private String ctidResult(Request r) {
        JsonObject p = state.certTokens.get(nz(r.s("certToken")));
        if (p == null) {
            return fail("1", "认证凭据无效");
        }
        JsonObject auth = obj("idNum", str(p, "zjhm"), "idStartDate", str(p, "zjyxqq"), "fullName", str(p, "xm"), "idEndDate", str(p, "zjyxqz"));
        JsonObject o = obj("resStr", "认证完成", "resCode", "0", "portrait", "", "authMode", "66");
        o.add("authObject", auth);
        return ok(o);
    }

    private String ctidPhoto(Request r) {
        if (!state.certTokens.containsKey(nz(r.s("certToken"))) && !"kxrz".equals(r.s("rzlx"))) {
            return fail("1", "认证凭据无效");
        }
        return ok(obj("zjzpzmKey", state.newId("ZJZP")));
    }

    /** Alipay face certifications asked for: bizNo -> passed ("Y" once the verify page was opened). */
    public final Map<String, String> aliCerts = new LinkedHashMap<>();

    private String aliBizNo(Request r) {
        if (empty(r.s("certNo")) || empty(r.s("certName"))) {
            return fail("1", "证件信息不完整");
        }
        String bizNo = state.newId("ZMRZ");
        aliCerts.put(bizNo, "N");
        return ok(obj("merchantID", "STANDIN", "bizNo", bizNo));
    }

    private String aliUrl(Request r) {
        if (!aliCerts.containsKey(nz(r.s("bizNo")))) {
            return fail("1", "认证编号不存在");
        }
        return ok(obj("invokeUrl", baseUrl() + "/zmrz/verify?bizNo=" + r.s("bizNo")));
    }

    private String aliVerify(Request r) {
        if (!aliCerts.containsKey(nz(r.s("bizNo")))) {
            return fail("1", "认证编号不存在");
        }
        aliCerts.put(r.s("bizNo"), "Y");
        return okEmpty();
    }

    private String aliResult(Request r) {
        String passed = aliCerts.get(nz(r.s("bizNo")));
        if (passed == null) {
            return fail("1", "认证编号不存在");
        }
        boolean ok = "Y".equals(passed);
        return ok(obj("biz_no", r.s("bizNo"), "passed", String.valueOf(ok), "failed_reason", ok ? "" : "未完成认证",
                "failed_reason_zmh", ok ? "" : "%E6%9C%AA%E5%AE%8C%E6%88%90%E8%AE%A4%E8%AF%81", "toSdk", "N"));
    }

    /** Scan-for-cert codes the web hall shows: param -> {xm, sfzjhm, uuid, zjlx, gndm}. */
    public final Map<String, JsonObject> scanCerts = new LinkedHashMap<>();

    private String scanCert(Request r) {
        JsonObject p = scanCerts.get(nz(r.s("param")));
        String reply;
        if (p == null) {
            reply = fail("1", "二维码已失效");
        } else {
            JsonObject o = p.deepCopy();
            BureauState.User u = state.userByZjhm(str(p, "sfzjhm"));
            o.addProperty("sfyqsmxy", u != null && u.agreements.contains("03") ? "Y" : "N");
            o.addProperty("xyfx", "N");
            reply = ok(o);
        }
        return BureauCrypto.encryptHex(reply, BureauCrypto.KEY_0123);
    }

    private String scanCertResult(Request r) {
        String uuid = r.s("uuid");
        String reply = null;
        for (JsonObject p : scanCerts.values()) {
            if (uuid != null && uuid.equals(str(p, "uuid"))) {
                p.addProperty("done", "Y");
                reply = okEmpty();
            }
        }
        return BureauCrypto.encryptHex(reply != null ? reply : fail("1", "二维码已失效"), BureauCrypto.KEY_0123);
    }

    // ---- companies and authorizations --------------------------------------------------------------------------------

    private String companyList(Request r) {
        BureauState.User u = user(r);
        return u == null ? fail("1", "用户不存在") : ok(companies(u));
    }

    private String deleteCompany(Request r) {
        BureauState.User u = user(r);
        BureauState.Binding b = state.bindings.get(nz(r.s("qybdid")));
        if (u == null || b == null || !b.yhid.equals(u.yhid)) {
            return fail("1", "未找到绑定关系");
        }
        state.bindings.remove(b.id);
        state.selected.values().removeIf(v -> v.equals(b.id));
        return okEmpty();
    }

    private JsonObject authorizeBean(BureauState.Binding b, BureauState.Taxpayer t, String zjhm, String message) {
        return obj("nsrsbh", t.nsrsbh, "shxydm", t.shxydm, "nsrmc", t.nsrmc, "gsdjxh", t.djxh, "dsdjxh", "", "zjhm", zjhm,
                "nsrztid", t.nsrztid, "dqzt_dm", b == null ? "-2" : b.dqztDm, "sf_dm", b == null ? "01" : b.sfDm,
                "sqxxid", b == null ? "" : b.id, "message", message);
    }

    private String authorizeList(Request r) {
        BureauState.User u = user(r);
        String zjhm = !empty(r.s("zjhm")) ? r.s("zjhm") : u == null ? "" : u.zjhm;
        JsonArray a = new JsonArray();
        if (u != null) {
            for (BureauState.Binding b : state.bindingsOf(u.yhid, false)) {
                BureauState.Taxpayer t = state.taxpayers.get(b.nsrztid);
                if (t != null) {
                    a.add(authorizeBean(b, t, zjhm, ""));
                }
            }
        }
        // taxpayers whose legal person this is, not yet bound: to confirm the identity
        for (BureauState.Taxpayer t : state.taxpayers.values()) {
            if (!empty(zjhm) && zjhm.equals(t.legalZjhm) && (u == null || !boundTo(u, t))) {
                a.add(authorizeBean(null, t, zjhm, ""));
            }
        }
        return ok(a);
    }

    private boolean boundTo(BureauState.User u, BureauState.Taxpayer t) {
        for (BureauState.Binding b : state.bindingsOf(u.yhid, true)) {
            if (b.nsrztid.equals(t.nsrztid)) {
                return true;
            }
        }
        return false;
    }

    private BureauState.Taxpayer taxpayerOf(Request r) {
        BureauState.Taxpayer t = state.taxpayers.get(nz(r.s("nsrztid")));
        return t != null ? t : state.taxpayerByNumber(r.s("qysbh"));
    }

    private String confirmIdentity(Request r) {
        BureauState.User u = user(r);
        BureauState.Taxpayer t = taxpayerOf(r);
        if (u == null) {
            return fail("1", "用户不存在");
        }
        if (t == null) {
            return fail("1", "未查询到纳税人信息");
        }
        String sf = empty(r.s("sf_dm")) ? "01" : r.s("sf_dm");
        if (!"01".equals(sf) || empty(u.zjhm) || !u.zjhm.equals(t.legalZjhm)) {
            return fail("1", "您的身份信息与该纳税人登记信息不符");
        }
        BureauState.Binding b = state.bind(u, t, sf);
        JsonArray a = new JsonArray();
        a.add(authorizeBean(b, t, u.zjhm, "绑定成功"));
        return ok(a);
    }

    private String dischargePetition(Request r) {
        BureauState.Binding b = state.bindings.get(nz(r.s("sqxxid")));
        BureauState.User u = user(r);
        if (b == null || "-1".equals(b.dqztDm) || u != null && !b.yhid.equals(u.yhid)) {
            return fail("1", "未找到该申请");
        }
        state.bindings.remove(b.id);
        return okEmpty();
    }

    private String taxpayerInfo(Request r) {
        BureauState.Taxpayer t = state.taxpayerByNumber(r.s("qysbh"));
        if (t == null) {
            return fail("1", "未查询到纳税人信息");
        }
        return ok(obj("shxydm", t.shxydm, "gsnsrmc", t.nsrmc, "gsnsrsbh", t.nsrsbh, "gsnsrzdjxh", t.djxh, "zjjg_bz", "N", "ssdabh", "",
                "nsrztid", t.nsrztid));
    }

    private String services(List<String> checked) {
        JsonArray a = new JsonArray();
        int xh = 1;
        for (String[] s : state.services) {
            if (checked != null && !checked.contains(s[0])) {
                continue;
            }
            JsonObject o = obj("gnj_dm", s[0], "gnjmc", s[1], "sfxs", s[2], "ty_bz", s[3]);
            o.addProperty("xh", xh++);
            o.addProperty("isCheck", checked != null);
            a.add(o);
        }
        return ok(a);
    }

    private String selectedServices(Request r) {
        BureauState.Binding b = state.bindings.get(nz(r.s("sqxxid")));
        return b == null ? fail("1", "未找到该申请") : services(b.gnjDm);
    }

    private String addAuthorize(Request r) {
        BureauState.User u = user(r);
        BureauState.Taxpayer t = state.taxpayerByNumber(r.s("qysbh"));
        if (u == null) {
            return fail("1", "用户不存在");
        }
        if (t == null) {
            return fail("1", "未查询到纳税人信息");
        }
        if (empty(r.s("sf_dm"))) {
            return fail("1", "请选择身份");
        }
        for (BureauState.Binding b : state.bindings.values()) {
            if (b.yhid.equals(u.yhid) && b.nsrztid.equals(t.nsrztid) && ("-1".equals(b.dqztDm) || "0".equals(b.dqztDm))) {
                return fail("1", "-1".equals(b.dqztDm) ? "您已绑定该企业" : "您已提交过该企业的申请");
            }
        }
        BureauState.Binding b = new BureauState.Binding();
        b.id = state.newId("SQXX");
        b.yhid = u.yhid;
        b.nsrztid = t.nsrztid;
        b.sfDm = r.s("sf_dm");
        b.dqztDm = "0";
        for (String g : nz(r.s("gnj_dm")).split(",")) {
            if (!g.trim().isEmpty()) {
                b.gnjDm.add(g.trim());
            }
        }
        state.bindings.put(b.id, b);
        JsonArray a = new JsonArray();
        a.add(authorizeBean(b, t, nz(r.s("zjhm")), "申请已提交，请等待企业审核"));
        return ok(a);
    }

    private String authorizeNum(Request r) {
        // lt = DefaultDes.encryptHex({nsrsbh, djxh, tgc, yhid, yhm}, "YOUR_KEY") (UrlUtil.getRuleLt)
        String lt = r.s("lt");
        String plain = empty(lt) ? null : BureauCrypto.decryptDesHex(lt, "YOUR_KEY");
        BureauState.User u = null;
        if (plain != null && plain.startsWith("{")) {
            JsonObject o = JsonParser.parseString(plain).getAsJsonObject();
            u = state.userByTgc(str(o, "tgc"));
            if (u == null) {
                u = state.userById(str(o, "yhid"));
            }
        }
        if (u == null) {
            return fail("1", "登录已失效");
        }
        int pending = state.bindingsOf(u.yhid, false).size();
        int bound = state.bindingsOf(u.yhid, true).size();
        String zgswjg = "";
        for (BureauState.Binding b : state.bindingsOf(u.yhid, true)) {
            zgswjg = state.taxpayers.get(b.nsrztid).zgswjgDm;
        }
        return ok(obj("qybdSize", String.valueOf(bound), "size", String.valueOf(pending), "zgswjgDm", zgswjg));
    }

    /** Taxpayers that must confirm their registration data first (isNeedConfirm), by number. */
    public final java.util.Set<String> needConfirm = new java.util.HashSet<>();

    private String confirmTaxpayer(Request r) {
        BureauState.Taxpayer t = state.taxpayerByNumber(r.s("qysbh"));
        if (t == null) {
            return fail("1", "未查询到纳税人信息");
        }
        return ok(obj("needConfirm", needConfirm.contains(t.nsrsbh) ? "Y" : "N"));
    }

    private String vatInfo(Request r) {
        BureauState.Taxpayer t = null;
        for (BureauState.Taxpayer x : state.taxpayers.values()) {
            if (x.djxh != null && x.djxh.equals(r.s("gsdjxh"))) {
                t = x;
            }
        }
        if (t == null) {
            return fail("1", "未查询到纳税人信息");
        }
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -1);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        String from = f.format(c.getTime());
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return ok(obj("sfysb", "N", "zzslx", t.zzslx, "skssq_q", from, "skssq_z", f.format(c.getTime()), "nsqxdm", "06"));
    }

    /** E-tax documents per taxpayer number: {url, title, type}. */
    public final Map<String, JsonArray> eTaxDocs = new LinkedHashMap<>();

    private String eTaxDocs(Request r) {
        BureauState.User u = sessionUser(r);
        if (u == null) {
            return fail("1", "登录已失效");
        }
        BureauState.Binding b = state.bindings.get(nz(state.selected.get(r.tgc())));
        BureauState.Taxpayer t = b == null ? null : state.taxpayers.get(b.nsrztid);
        JsonArray docs = t == null ? null : eTaxDocs.get(t.nsrsbh);
        return ok(docs == null ? new JsonArray() : docs.deepCopy());
    }

    /** Per taxpayer number, the invoices whose documents wait for the co-signature: {fpdm, fphm, zyxxlb[{wjbs, zy}]}. */
    public final Map<String, JsonArray> unsignedDocs = new LinkedHashMap<>();
    /** The co-signatures uploaded, in order: {wjbs, zy, qm, certSn, keyid}. */
    public final List<JsonObject> xtqmSignatures = new CopyOnWriteArrayList<>();

    /** The selected company's unsigned documents for the key asked for; an upload keeps each signature and its
     *  document leaves the list. */
    private String invoice(Request r, boolean list) {
        BureauState.User u = state.userByTgc(r.s("tgc"));
        if (u == null) {
            return fail("1", "登录已失效");
        }
        BureauState.Binding b = state.bindings.get(nz(state.selected.get(r.s("tgc"))));
        BureauState.Taxpayer t = b == null ? null : state.taxpayers.get(b.nsrztid);
        JsonArray docs = t == null ? new JsonArray() : unsignedDocs.computeIfAbsent(t.nsrsbh, k -> new JsonArray());
        JsonObject o = okEnvelope();
        if (list) {
            JsonArray data = new JsonArray();
            for (JsonElement e : docs) {
                JsonObject d = e.getAsJsonObject().deepCopy();
                d.addProperty("yhid", u.yhid);
                d.addProperty("keyid", r.s("keyid"));
                data.add(d);
            }
            o.add("data", data);
            return o.toString();
        }
        for (JsonElement e : r.json.getAsJsonArray("bswjxtqmDTOS")) {
            JsonObject dto = e.getAsJsonObject();
            for (JsonElement q : dto.has("xtqmxxlb") ? dto.getAsJsonArray("xtqmxxlb") : new JsonArray()) {
                JsonObject sig = q.getAsJsonObject().deepCopy();
                sig.addProperty("keyid", str(dto, "keyid"));
                xtqmSignatures.add(sig);
                for (JsonElement d : docs) {
                    d.getAsJsonObject().getAsJsonArray("zyxxlb").asList().removeIf(z -> java.util.Objects.equals(str(z.getAsJsonObject(), "wjbs"), str(sig, "wjbs")));
                }
            }
        }
        docs.asList().removeIf(d -> d.getAsJsonObject().getAsJsonArray("zyxxlb").isEmpty());
        return o.toString();
    }

    // ---- home, messages, notices, config -----------------------------------------------------------------------------

    private String layout(Request r, Map<String, JsonObject> store) {
        String tag = empty(r.s("tag")) ? "0" : r.s("tag");
        JsonObject l = store.get(tag);
        if (l == null) {
            return fail("1", "无此布局");
        }
        JsonObject data = l.deepCopy();
        data.addProperty("update", !nz(r.s("timestamp")).equals(str(l, "timestamp")));
        return okData(data);
    }

    /** Puts a home layout (jgg) for a tag: dataList as DynamicLayoutBean JSON; the timestamp moves on. */
    public void putHomeLayout(String tag, JsonArray dataList) {
        JsonObject l = new JsonObject();
        l.addProperty("tag", tag);
        l.addProperty("timestamp", state.newId("T"));
        l.add("dataList", dataList);
        state.homeLayouts.put(tag, l);
    }

    private String firstSubmit(Request r) {
        JsonObject o = okEnvelope();
        JsonObject inner = new JsonObject();
        JsonObject data = new JsonObject();
        data.addProperty("success", true);
        data.add("data", state.homeLayouts.get("1".equals(r.s("tag")) ? "1" : "0").deepCopy());
        inner.add("data", data);
        o.addProperty("context", inner.toString());
        return o.toString();
    }

    private String vatDeclare() {
        return BureauCrypto.encryptHex(okData(state.vatDeclare.deepCopy()), BureauCrypto.KEY_VAT);
    }

    private String countMessage(Request r) {
        BureauState.User u = sessionUser(r);
        String yhm = u != null ? u.yhm : r.s("yhm");
        if (empty(yhm)) {
            return fail("1", "登录已失效");
        }
        JsonObject counts = new JsonObject();
        for (String type : new String[]{"db", "tx", "tz", "fxts"}) {
            int n = 0;
            for (BureauState.Message m : state.messages) {
                if (yhm.equals(m.yhm) && type.equals(m.type) && !m.read) {
                    n++;
                }
            }
            counts.addProperty(type, n);
        }
        return ok(counts);
    }

    private String noticeList() {
        JsonArray a = new JsonArray();
        for (BureauState.Notice n : state.notices) {
            a.add(obj("id", n.id, "title", n.title, "nr", n.nr, "fbrq", n.fbrq));
        }
        return ok(a);
    }

    private String startNotice() {
        JsonArray a = new JsonArray();
        for (int i = state.notices.size() - 1; i >= 0; i--) {
            BureauState.Notice n = state.notices.get(i);
            if ("Y".equals(n.isForce)) {
                a.add(obj("title", n.title, "nr", n.nr, "isForce", n.isForce, "yxbz", n.yxbz));
            }
        }
        if (a.size() == 0) {
            // no start notice in force: one entry marked not valid (RequestCheckNotice reads the first)
            a.add(obj("title", "", "nr", "", "isForce", "N", "yxbz", "N"));
        }
        return a.toString();
    }

    private String domainConfig() {
        JsonArray a = new JsonArray();
        // no service_pre: the app keeps the domain it was pointed at (a domain switch also resets the other hosts)
        JsonObject o = obj("sftshcl", state.allowSwitch);
        o.addProperty("login_expire_time", state.loginExpireTime);
        a.add(o);
        return a.toString();
    }

    private String grayLevel(Request r) {
        BureauState.User u = sessionUser(r);
        if (u == null) {
            return fail("1", "登录已失效");
        }
        return ok(obj("isSdyh", state.privilegedUsers.contains(u.yhm) ? "Y" : "N"));
    }
}
