// Stand-in for the bureau (tax) server's data (the real server is not served here): what the app sent, kept in memory
// for one BureauServer; tests may add or read records through these methods.
package bureau;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class BureauState {

    /** An account (yhzcxx + mmxx). sjly "0" = person, "2"/"4" = company account. */
    public static class User {
        public String yhid, yhm, password, sjh, xm = "", zjhm = "", zjlx = "", smxxid = "", yx = "", zz = "", nc = "";
        public String sjly = "0", deviceId = "", zcrq;
        public final Set<String> agreements = new HashSet<>();
    }

    /** A real-name (smzxx) record. */
    public static class RealName {
        public String smxxid, xm, zjhm, zjlx = "201", sjhm = "", csrq = "", xb = "", zjyxqq = "", zjyxqz = "", gjdq = "156";
        public String yx = "", zz = "", rzff = "", lrsj, qrsj, yxbz = "Y", zjzpKey = "";
    }

    /** A taxpayer the bureau knows, found by its number (nsrsbh or shxydm). */
    public static class Taxpayer {
        public String nsrztid, nsrsbh, shxydm = "", nsrmc, djxh, sxqybz = "", legalZjhm = "";
        public String zgswjgDm = "14400000000";
        /** VAT type (app_common_getZzsLx): "0" small-scale, "1" general. */
        public String zzslx = "1";
    }

    /** A user's tie to a taxpayer: a binding (dqzt_dm "-1") or an application (0 pending, 2 passed, 3 refused). */
    public static class Binding {
        public String id, yhid, nsrztid, sfDm, dqztDm;
        public final List<String> gnjDm = new ArrayList<>();
    }

    /** An SMS the bureau "sent": the code is read here by tests (there is no phone). */
    public static class Sms {
        public String sjhm, code, smscodeId, purpose;
        public boolean used;
    }

    /** A message for the messages screen; counted per type (db, tx, tz, fxts) while unread. */
    public static class Message {
        public String id, yhm, type, title, content, time;
        public boolean read;
    }

    /** A notice (tzgg, or the start notice when force is set). */
    public static class Notice {
        public String id, title, nr, isForce = "N", yxbz = "Y", fbrq;
    }

    /** A scan-login code shown by the web hall, waiting for the app to confirm it. */
    public static class ScanCode {
        public String qrCodeId, tgc;
        public boolean touched, confirmed;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, RealName> realNames = new LinkedHashMap<>();
    public final Map<String, Taxpayer> taxpayers = new LinkedHashMap<>();
    public final Map<String, Binding> bindings = new LinkedHashMap<>();
    public final List<Sms> sms = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<Notice> notices = new ArrayList<>();
    public final Map<String, ScanCode> scanCodes = new LinkedHashMap<>();
    /** Photos uploaded per application (sqxh -> paramMap{fbzlDm, sqxh, nsrsbh, swsxDm, fbzlList[{fbzlMc, fbzlData}]}). */
    public final Map<String, JsonObject> uploads = new LinkedHashMap<>();
    /** tgc -> yhid. */
    public final Map<String, String> sessions = new LinkedHashMap<>();
    /** tgc -> binding id of the selected company ("" = person). */
    public final Map<String, String> selected = new LinkedHashMap<>();
    /** CTID cert tokens handed out -> the person data they were asked for. */
    public final Map<String, JsonObject> certTokens = new LinkedHashMap<>();
    /** Home layouts (jgg) and banners, per tag ("0" logged out, "1" logged in): {tag, timestamp, dataList}. */
    public final Map<String, JsonObject> homeLayouts = new LinkedHashMap<>();
    public final Map<String, JsonObject> banners = new LinkedHashMap<>();
    /** The VAT-declare entries (app_common_listTxpzs): {tag, timestamp, dataList[{key, value, extraInfo}]}. */
    public JsonObject vatDeclare;
    /** Service catalogue (bsfws) an authorization picks from. */
    public final List<String[]> services = new ArrayList<>();
    /** Certificate types per certification way and the country list (smrzInit). */
    public final List<String[]> certTypes = new ArrayList<>();
    public final List<String[]> countries = new ArrayList<>();
    /** kx_getSdkConfig body and the users counted as privileged (kx_IsSdyh). */
    public final JsonObject kxConfig = new JsonObject();
    public final Set<String> privilegedUsers = new HashSet<>();
    /** Home-layout items (itemId) whose secondary certification asks the real-named user for a face check. */
    public final Set<String> faceCheckItems = new HashSet<>();
    /** Agreements the bureau offers (xydm -> xymc). */
    public final Map<String, String> agreementNames = new LinkedHashMap<>();
    /** Login-domain config (appc_sc.json): switching allowed, session expiry. */
    public String allowSwitch = "Y";
    public long loginExpireTime = 1800;

    private final AtomicInteger seq = new AtomicInteger(1000);
    private final Random random = new Random();

    public BureauState() {
        // Reference data the bureau holds before any app call: catalogues, not answers.
        services.add(new String[]{"GNJ001", "发票领用", "Y", "N"});
        services.add(new String[]{"GNJ002", "申报缴税", "Y", "N"});
        services.add(new String[]{"GNJ003", "涉税查询", "Y", "N"});
        services.add(new String[]{"GNJ004", "停用事项", "Y", "Y"});
        String[][] types = {{"201", "居民身份证"}, {"208", "外国护照"}, {"210", "港澳居民来往内地通行证"}};
        for (String[] t : types) {
            certTypes.add(new String[]{"htsm", t[0], t[1]});
            certTypes.add(new String[]{"xxsm", t[0], t[1]});
        }
        certTypes.add(new String[]{"ylsm", "201", "居民身份证"});
        countries.add(new String[]{"156", "中国"});
        countries.add(new String[]{"344", "中国香港"});
        countries.add(new String[]{"446", "中国澳门"});
        agreementNames.put("01", "用户协议");
        agreementNames.put("02", "隐私政策");
        agreementNames.put("03", "实名认证协议");
        kxConfig.addProperty("isOpenKxrz", "N");
        kxConfig.addProperty("encryptKey", "");
        kxConfig.addProperty("signKey", "");
        kxConfig.addProperty("taxauthorityCode", "14400000000");
        kxConfig.addProperty("taxPlace", "");
        kxConfig.addProperty("agreementA", "");
        kxConfig.addProperty("agreementB", "");
        kxConfig.addProperty("agreementC", "");
        for (String tag : new String[]{"0", "1"}) {
            homeLayouts.put(tag, layout(tag));
            banners.put(tag, layout(tag));
        }
        vatDeclare = layout("0");
    }

    private static JsonObject layout(String tag) {
        JsonObject o = new JsonObject();
        o.addProperty("tag", tag);
        o.addProperty("timestamp", "1");
        o.add("dataList", new JsonArray());
        return o;
    }

    public synchronized String newId(String prefix) {
        return prefix + seq.incrementAndGet();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- users -------------------------------------------------------------------------------------------------------

    public synchronized User addUser(String yhm, String password, String sjh) {
        User u = new User();
        u.yhid = UUID.randomUUID().toString().replace("-", "");
        u.yhm = yhm;
        u.password = password;
        u.sjh = sjh;
        u.zcrq = now();
        users.put(u.yhid, u);
        return u;
    }

    public synchronized User userById(String yhid) {
        return yhid == null ? null : users.get(yhid);
    }

    public synchronized User userByName(String yhm) {
        for (User u : users.values()) {
            if (yhm != null && yhm.equals(u.yhm)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userByPhone(String sjh) {
        for (User u : users.values()) {
            if (sjh != null && sjh.equals(u.sjh)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userByZjhm(String zjhm) {
        for (User u : users.values()) {
            if (zjhm != null && !zjhm.isEmpty() && zjhm.equals(u.zjhm)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userByTgc(String tgc) {
        return tgc == null ? null : userById(sessions.get(tgc));
    }

    public synchronized String newSession(User u) {
        String tgc = UUID.randomUUID().toString().replace("-", "");
        sessions.put(tgc, u.yhid);
        selected.put(tgc, "");
        return tgc;
    }

    // ---- real names --------------------------------------------------------------------------------------------------

    /** Adds a real-name record and ties it to the user (when given). */
    public synchronized RealName addRealName(User u, String xm, String zjlx, String zjhm, String sjhm) {
        RealName r = new RealName();
        r.smxxid = newId("SMXX");
        r.xm = xm;
        r.zjlx = zjlx == null || zjlx.isEmpty() ? "201" : zjlx;
        r.zjhm = zjhm;
        r.sjhm = sjhm == null ? "" : sjhm;
        r.lrsj = now();
        r.qrsj = r.lrsj;
        if (zjhm != null && zjhm.length() == 18) {
            r.csrq = zjhm.substring(6, 10) + "-" + zjhm.substring(10, 12) + "-" + zjhm.substring(12, 14);
            r.xb = (zjhm.charAt(16) - '0') % 2 == 1 ? "0" : "1";
        }
        realNames.put(r.smxxid, r);
        if (u != null) {
            linkRealName(u, r);
        }
        return r;
    }

    public synchronized void linkRealName(User u, RealName r) {
        u.smxxid = r.smxxid;
        u.xm = r.xm;
        u.zjhm = r.zjhm;
        u.zjlx = r.zjlx;
    }

    public synchronized RealName realName(String smxxid) {
        return smxxid == null ? null : realNames.get(smxxid);
    }

    public synchronized RealName realNameByZjhm(String zjhm) {
        for (RealName r : realNames.values()) {
            if (zjhm != null && zjhm.equals(r.zjhm)) {
                return r;
            }
        }
        return null;
    }

    public synchronized List<RealName> realNamesByPhone(String sjhm) {
        List<RealName> list = new ArrayList<>();
        for (RealName r : realNames.values()) {
            if (sjhm != null && sjhm.equals(r.sjhm)) {
                list.add(r);
            }
        }
        return list;
    }

    // ---- taxpayers and bindings --------------------------------------------------------------------------------------

    public synchronized Taxpayer addTaxpayer(String nsrsbh, String nsrmc, String djxh, String legalZjhm) {
        Taxpayer t = new Taxpayer();
        t.nsrztid = newId("NSRZT");
        t.nsrsbh = nsrsbh;
        t.nsrmc = nsrmc;
        t.djxh = djxh;
        t.legalZjhm = legalZjhm == null ? "" : legalZjhm;
        taxpayers.put(t.nsrztid, t);
        return t;
    }

    public synchronized Taxpayer taxpayerByNumber(String number) {
        for (Taxpayer t : taxpayers.values()) {
            if (number != null && (number.equals(t.nsrsbh) || number.equals(t.shxydm))) {
                return t;
            }
        }
        return null;
    }

    /** Binds a user to a taxpayer in a role (sf_dm, see CodeMapping: 01 legal person, 02 finance, 03 tax clerk ...). */
    public synchronized Binding bind(User u, Taxpayer t, String sfDm) {
        for (Binding b : bindings.values()) {
            if (b.yhid.equals(u.yhid) && b.nsrztid.equals(t.nsrztid) && "-1".equals(b.dqztDm)) {
                return b;
            }
        }
        Binding b = new Binding();
        b.id = newId("QYBD");
        b.yhid = u.yhid;
        b.nsrztid = t.nsrztid;
        b.sfDm = sfDm;
        b.dqztDm = "-1";
        bindings.put(b.id, b);
        return b;
    }

    public synchronized List<Binding> bindingsOf(String yhid, boolean bound) {
        List<Binding> list = new ArrayList<>();
        for (Binding b : bindings.values()) {
            if (b.yhid.equals(yhid) && "-1".equals(b.dqztDm) == bound) {
                list.add(b);
            }
        }
        return list;
    }

    /** Passes a pending application: it becomes a binding. */
    public synchronized void approve(String sqxxid) {
        Binding b = bindings.get(sqxxid);
        if (b != null) {
            b.dqztDm = "-1";
        }
    }

    // ---- sms, messages, notices, scan codes --------------------------------------------------------------------------

    public synchronized Sms sendSms(String sjhm, String purpose) {
        Sms s = new Sms();
        s.sjhm = sjhm;
        s.code = String.format("%06d", random.nextInt(1000000));
        s.smscodeId = UUID.randomUUID().toString().replace("-", "");
        s.purpose = purpose;
        sms.add(s);
        return s;
    }

    /** The last code sent to the phone (what a user would read on it). */
    public synchronized String lastSmsCode(String sjhm) {
        for (int i = sms.size() - 1; i >= 0; i--) {
            if (sms.get(i).sjhm != null && sms.get(i).sjhm.equals(sjhm)) {
                return sms.get(i).code;
            }
        }
        return null;
    }

    /** Checks a code sent to the phone (not yet used); marks it used when consume is set. */
    public synchronized boolean checkSms(String sjhm, String code, boolean consume) {
        for (int i = sms.size() - 1; i >= 0; i--) {
            Sms s = sms.get(i);
            if (s.sjhm != null && s.sjhm.equals(sjhm) && !s.used && s.code.equals(code)) {
                if (consume) {
                    s.used = true;
                }
                return true;
            }
        }
        return false;
    }

    public synchronized Sms smsById(String smscodeId) {
        for (Sms s : sms) {
            if (s.smscodeId.equals(smscodeId)) {
                return s;
            }
        }
        return null;
    }

    public synchronized Message addMessage(String yhm, String type, String title, String content) {
        Message m = new Message();
        m.id = newId("XX");
        m.yhm = yhm;
        m.type = type;
        m.title = title;
        m.content = content;
        m.time = now();
        messages.add(m);
        return m;
    }

    public synchronized Notice addNotice(String title, String nr, boolean force) {
        Notice n = new Notice();
        n.id = newId("TZGG");
        n.title = title;
        n.nr = nr;
        n.isForce = force ? "Y" : "N";
        n.fbrq = now().substring(0, 10);
        notices.add(n);
        return n;
    }

    /** A code as the web hall shows it for the app to scan (the id; the app's scan interceptors read it). */
    public synchronized ScanCode newScanCode() {
        ScanCode c = new ScanCode();
        c.qrCodeId = UUID.randomUUID().toString().replace("-", "");
        scanCodes.put(c.qrCodeId, c);
        return c;
    }
}
