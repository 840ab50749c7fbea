// Stand-in for the cloud-sign certificate server (not reachable here): a plain JDK HTTP server on this machine that
// keeps users, tickets, registered SM2 public keys and issued certificates in memory and answers the calls the
// certificate module makes (getToken, command: login / changePwd / certinfo / getCert, genCert: CO100 apply /
// CO101 update / CO106 revoke, certStatus, serverHello / serverAuth, sendAutograph, and the crypto library's
// mobileShield key registration). Certificates are X.509 v3, SM3withSM2, issued by a CA key made at start.
package certserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.crypto.util.PublicKeyFactory;
import org.bouncycastle.crypto.util.SubjectPublicKeyInfoFactory;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CertServer {

    public static final String OK = "0X01000000";
    public static final String ERR_PASSWORD = "0X0100000A";
    public static final String ERR_NO_USER = "0X0100000B";
    public static final String ERR_NO_CERT = "0X0100000C";
    public static final String ERR_DEVICE = "0X01000017";
    public static final String ERR_CERT_EXISTS = "0X01000020";
    public static final String ERR_NO_PUBLIC_KEY = "0X01000031";
    public static final String ERR_REQUEST = "0X01000040";
    /** ticket codes the module reacts to with one refresh and a retry */
    public static final int TICKET_EXPIRED = 20018;
    public static final int TICKET_INVALID = 20020;
    public static final int TICKET_MISSING = 20021;
    public static final int TOKEN_OK = 20000;

    private static final X9ECParameters SM2 = GMNamedCurves.getByName("sm2p256v1");
    private static final ECDomainParameters DOMAIN = new ECDomainParameters(SM2.getCurve(), SM2.getG(), SM2.getN(), SM2.getH());
    private static final AlgorithmIdentifier SM3_WITH_SM2 = new AlgorithmIdentifier(GMObjectIdentifiers.sm2sign_with_sm3);
    private static final byte[] SERVER_HELLO = "AUTHSERVERHELLO".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] CLIENT_HELLO = "AUTHCLIENTHELLO".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] CLIENT_AUTH = "AUTHCLIENTAUTH".getBytes(StandardCharsets.US_ASCII);

    /** One certificate holder. */
    public static final class User {
        public final String loginId;
        public String password;
        public String udid = "";
        public String publicKey;
        public Certificate cert;
        public boolean revoked;
        public String status = "0";
        public String statusStr = "新增用户";
        public final List<String> signatures = new ArrayList<>();

        User(String loginId, String password) {
            this.loginId = loginId;
            this.password = password;
        }
    }

    private static final class Ticket {
        final String loginId;
        final long expires;

        Ticket(String loginId, long expires) {
            this.loginId = loginId;
            this.expires = expires;
        }
    }

    private static final class Handshake {
        final String key;
        final byte[] clientRandom;
        final byte[] serverRandom;
        final Certificate clientCert;

        Handshake(String key, byte[] clientRandom, byte[] serverRandom, Certificate clientCert) {
            this.key = key;
            this.clientRandom = clientRandom;
            this.serverRandom = serverRandom;
            this.clientCert = clientCert;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Ticket> tickets = new HashMap<>();
    private final Map<String, Handshake> handshakes = new HashMap<>();
    private final ECPrivateKeyParameters caKey;
    private final Certificate caCert;
    private HttpServer server;
    private BigInteger serial = BigInteger.valueOf(System.currentTimeMillis());

    /** containers one app may hold on a device (header "<appId>_certNumber") */
    public int certNumber = 5;
    public long ticketMillis = 30 * 60 * 1000L;
    public long certMillis = 365L * 24 * 60 * 60 * 1000;
    /** requests received, "path command/operation", in order */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    public CertServer() {
        ECKeyPairGenerator generator = new ECKeyPairGenerator();
        generator.init(new ECKeyGenerationParameters(DOMAIN, random));
        AsymmetricCipherKeyPair pair = generator.generateKeyPair();
        caKey = (ECPrivateKeyParameters) pair.getPrivate();
        try {
            SubjectPublicKeyInfo spki = SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(pair.getPublic());
            caCert = issue(new X500Name("CN=CloudSign CA,O=certserver"), spki, certMillis * 10);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts on 127.0.0.1 (port 0 picks a free port). */
    public CertServer start(int port) throws IOException {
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

    /** The address the module is configured with (initFile). */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized User user(String loginId) {
        return users.get(loginId);
    }

    public Certificate caCert() {
        return caCert;
    }

    /** Lets every ticket run out, as after the server's ticket lifetime. */
    public synchronized void expireTickets() {
        tickets.replaceAll((k, t) -> new Ticket(t.loginId, 0));
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        CertServer s = new CertServer().start(port);
        System.out.println("certserver on " + s.address());
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject reply;
        try {
            JsonObject body = JsonParser.parseString(read(ex.getRequestBody())).getAsJsonObject();
            String path = ex.getRequestURI().getPath();
            String token = ex.getRequestHeaders().getFirst("token");
            synchronized (this) {
                if (path.endsWith("/mobileShield")) {
                    reply = register(body);
                } else if (path.endsWith("/cloudsign/getToken")) {
                    reply = getToken(body, ex);
                } else if (path.endsWith("/cloudsign/command")) {
                    reply = command(body, token);
                } else if (path.endsWith("/cloudsign/genCert")) {
                    reply = genCert(body, token);
                } else if (path.endsWith("/cloudsign/certStatus")) {
                    reply = certStatus(body);
                } else if (path.endsWith("/cloudsign/serverHello")) {
                    reply = serverHello(body, token);
                } else if (path.endsWith("/cloudsign/serverAuth")) {
                    reply = serverAuth(body, token);
                } else if (path.endsWith("/cloudsign/sendAutograph")) {
                    reply = sendAutograph(body, token);
                } else {
                    status = 404;
                    reply = new JsonObject();
                }
            }
        } catch (RuntimeException e) {
            status = 400;
            reply = new JsonObject();
            reply.addProperty("message", String.valueOf(e.getMessage()));
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return buf.toString("UTF-8");
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** 0 when the ticket is good for loginId (null: any user), else the ticket code. */
    private int checkTicket(String token, String loginId) {
        if (token == null || token.isEmpty()) {
            return TICKET_MISSING;
        }
        Ticket t = tickets.get(token);
        if (t == null) {
            return TICKET_INVALID;
        }
        if (t.expires < System.currentTimeMillis()) {
            tickets.remove(token);
            return TICKET_EXPIRED;
        }
        if (loginId != null && !loginId.equals(t.loginId)) {
            return TICKET_INVALID;
        }
        return 0;
    }

    /** The login id the module builds for a user type: appId_phone_sbh (1, 4), appId_number (2, 3), appId-phone (5). */
    private static String loginIdOf(JsonObject b) {
        String appId = str(b, "appId");
        String type = str(b, "userType");
        if ("1".equals(type)) {
            return appId + "_" + str(b, "mobilePhoneNumber") + "_" + str(b, "taxpayerCode");
        } else if ("4".equals(type)) {
            return appId + "_" + str(b, "mobilePhoneNumber") + "_" + str(b, "identifyCard");
        } else if ("2".equals(type)) {
            return appId + "_" + str(b, "taxCode");
        } else if ("3".equals(type)) {
            return appId + "_" + str(b, "mobilePhoneNumber");
        } else if ("5".equals(type)) {
            return appId + "-" + str(b, "mobilePhoneNumber");
        }
        return null;
    }

    // ------------------------------------------------------------------ calls

    private JsonObject getToken(JsonObject b, HttpExchange ex) {
        calls.add("getToken");
        JsonObject r = new JsonObject();
        String loginId = loginIdOf(b);
        String password = str(b, "password");
        if (loginId == null || loginId.contains("null") || password == null || password.isEmpty()) {
            r.addProperty("code", 20001);
            r.addProperty("message", "bad user");
            return r;
        }
        User u = users.get(loginId);
        if (u == null) {
            u = new User(loginId, password);
            users.put(loginId, u);
        } else if (!u.password.equals(password)) {
            r.addProperty("code", 20002);
            r.addProperty("message", "password error");
            return r;
        }
        String token = UUID.randomUUID().toString();
        tickets.put(token, new Ticket(loginId, System.currentTimeMillis() + ticketMillis));
        ex.getResponseHeaders().set(str(b, "appId") + "_certNumber", String.valueOf(certNumber));
        r.addProperty("code", TOKEN_OK);
        r.addProperty("data", token);
        r.addProperty("message", "success");
        return r;
    }

    private JsonObject register(JsonObject b) {
        calls.add("mobileShield register");
        JsonObject r = new JsonObject();
        User u = users.get(str(b, "userId"));
        String key = str(b, "publicKey");
        if (u == null || key == null) {
            r.addProperty("code", 1);
            return r;
        }
        try {
            PublicKeyFactory.createKey(Base64.decode(key));
        } catch (Exception e) {
            r.addProperty("code", 2);
            return r;
        }
        u.publicKey = key;
        r.addProperty("code", 0);
        return r;
    }

    private JsonObject command(JsonObject b, String token) {
        String command = str(b, "command");
        JsonObject d = b.getAsJsonObject("data");
        String loginId = str(d, "loginid");
        calls.add("command " + command);
        JsonObject r = new JsonObject();
        int ticket = checkTicket(token, loginId);
        if (ticket != 0) {
            r.addProperty("errCode", String.valueOf(ticket));
            r.addProperty("msg", "ticket");
            return r;
        }
        User u = users.get(loginId);
        if (u == null) {
            r.addProperty("errCode", ERR_NO_USER);
            r.addProperty("msg", "no such user");
            return r;
        }
        if ("login".equals(command)) {
            if (!u.password.equals(str(d, "pin"))) {
                r.addProperty("errCode", ERR_PASSWORD);
                r.addProperty("msg", "password error");
                return r;
            }
            if (u.cert != null && !u.revoked && expired(u.cert)) {
                u.status = "5";
                u.statusStr = "证书已过期";
            }
            r.addProperty("errCode", OK);
            r.addProperty("result", "success");
            r.addProperty("userStatus", u.status);
            r.addProperty("userStatusStr", u.statusStr);
            r.addProperty("udId", u.udid);
        } else if ("changePwd".equals(command)) {
            if (!u.password.equals(str(d, "oldPin")) || str(d, "newPin") == null) {
                r.addProperty("errCode", ERR_PASSWORD);
                r.addProperty("msg", "password error");
                return r;
            }
            u.password = str(d, "newPin");
            r.addProperty("errCode", OK);
            r.addProperty("msg", "success");
        } else if ("certinfo".equals(command)) {
            if (u.cert == null) {
                r.addProperty("errCode", ERR_NO_CERT);
                r.addProperty("msg", "no certificate");
                return r;
            }
            JsonObject c = new JsonObject();
            c.addProperty("serialNumber", u.cert.getSerialNumber().getValue().toString(16));
            c.addProperty("subject", u.cert.getSubject().toString());
            c.addProperty("issuer", u.cert.getIssuer().toString());
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            c.addProperty("notBefore", f.format(u.cert.getStartDate().getDate()));
            c.addProperty("notAfter", f.format(u.cert.getEndDate().getDate()));
            c.addProperty("status", u.revoked ? "revoked" : expired(u.cert) ? "expired" : "valid");
            r.addProperty("errCode", OK);
            r.add("cert", c);
        } else if ("getCert".equals(command)) {
            if (u.cert == null || u.revoked) {
                r.addProperty("errCode", ERR_NO_CERT);
                r.addProperty("msg", "no certificate");
                return r;
            }
            if (!u.udid.equals(str(d, "udid"))) {
                r.addProperty("errCode", ERR_DEVICE);
                r.addProperty("msg", "not the bound device");
                return r;
            }
            JsonObject info = new JsonObject();
            info.addProperty("cert", Base64.toBase64String(der(u.cert)));
            r.addProperty("errCode", OK);
            r.add("info", info);
        } else {
            r.addProperty("errCode", ERR_REQUEST);
            r.addProperty("msg", "unknown command");
        }
        return r;
    }

    private JsonObject genCert(JsonObject b, String token) {
        JsonObject d = b.getAsJsonObject("Data");
        String userId = str(d, "userId");
        String oper = str(d, "operCode_dx");
        calls.add("genCert " + oper);
        JsonObject data = new JsonObject();
        JsonObject r = new JsonObject();
        r.add("Data", data);
        int ticket = checkTicket(token, userId);
        if (ticket != 0) {
            data.addProperty("result", String.valueOf(ticket));
            data.addProperty("msg", "ticket");
            return r;
        }
        User u = users.get(userId);
        String udid = str(d, "udid");
        if (u == null || !"GenCert".equals(str(d, "command")) || !"SM2".equals(str(d, "keyType"))) {
            data.addProperty("result", u == null ? ERR_NO_USER : ERR_REQUEST);
            data.addProperty("msg", "bad request");
            return r;
        }
        try {
            if ("CO100".equals(oper)) {
                if (u.cert != null && !u.revoked) {
                    return fail(r, ERR_CERT_EXISTS, "certificate exists");
                }
                if (u.publicKey == null) {
                    return fail(r, ERR_NO_PUBLIC_KEY, "no registered public key");
                }
                u.cert = issue(new X500Name("CN=" + userId + ",O=certserver"), SubjectPublicKeyInfo.getInstance(Base64.decode(u.publicKey)), certMillis);
                u.revoked = false;
                u.udid = udid == null ? "" : udid;
                u.status = "0";
                u.statusStr = "正常";
            } else if ("CO101".equals(oper)) {
                if (u.cert == null || u.revoked) {
                    return fail(r, ERR_NO_CERT, "no certificate");
                }
                if (!u.udid.equals(udid)) {
                    return fail(r, ERR_DEVICE, "not the bound device");
                }
                u.cert = issue(u.cert.getSubject(), u.cert.getSubjectPublicKeyInfo(), certMillis);
                u.status = "0";
                u.statusStr = "正常";
            } else if ("CO106".equals(oper)) {
                if (u.cert == null || u.revoked) {
                    return fail(r, ERR_NO_CERT, "no certificate");
                }
                if (!u.udid.equals(udid)) {
                    return fail(r, ERR_DEVICE, "not the bound device");
                }
                u.revoked = true;
                u.publicKey = null;
                u.status = "2";
                u.statusStr = "已注销";
                data.addProperty("result", OK);
                data.addProperty("msg", "revoked");
                return r;
            } else {
                return fail(r, ERR_REQUEST, "unknown operation");
            }
        } catch (Exception e) {
            return fail(r, ERR_REQUEST, String.valueOf(e.getMessage()));
        }
        JsonObject info = new JsonObject();
        info.addProperty("cert", Base64.toBase64String(der(u.cert)));
        data.addProperty("result", OK);
        data.addProperty("msg", "success");
        data.add("responseInfo", info);
        return r;
    }

    private static JsonObject fail(JsonObject r, String result, String msg) {
        JsonObject data = r.getAsJsonObject("Data");
        data.addProperty("result", result);
        data.addProperty("msg", msg);
        return r;
    }

    private JsonObject certStatus(JsonObject b) {
        calls.add("certStatus");
        JsonObject r = new JsonObject();
        User u = users.get(loginIdOf(b));
        boolean known = u != null && u.cert != null && !u.revoked && u.udid.equals(str(b, "udid"));
        r.addProperty("code", known ? TOKEN_OK : 20004);
        r.addProperty("message", known ? "success" : "unknown certificate");
        return r;
    }

    private JsonObject serverHello(JsonObject b, String token) {
        calls.add("serverHello");
        JsonObject r = new JsonObject();
        int ticket = checkTicket(token, null);
        if (ticket != 0) {
            r.addProperty("code", ticket);
            return r;
        }
        try {
            byte[] hello = Hex.decode(str(b, "clientHello"));
            if (!Arrays.equals(Arrays.copyOf(hello, CLIENT_HELLO.length), CLIENT_HELLO)) {
                throw new IllegalArgumentException("not a client hello");
            }
            int pos = CLIENT_HELLO.length;
            byte[] clientRandom = Arrays.copyOfRange(hello, pos, pos + 32);
            pos += 32;
            int len = ((hello[pos] & 0xff) << 8) | (hello[pos + 1] & 0xff);
            Certificate clientCert = Certificate.getInstance(Arrays.copyOfRange(hello, pos + 2, pos + 2 + len));
            if (!issuedHere(clientCert)) {
                r.addProperty("code", 20031);
                r.addProperty("message", "certificate not valid");
                return r;
            }
            byte[] serverRandom = new byte[32];
            random.nextBytes(serverRandom);
            ByteArrayOutputStream msg = new ByteArrayOutputStream();
            msg.write(SERVER_HELLO);
            msg.write(serverRandom);
            field(msg, sign(concat(clientRandom, serverRandom)));
            field(msg, der(caCert));
            String session = Hex.toHexString(randomBytes(16));
            handshakes.put(session, new Handshake(str(b, "key"), clientRandom, serverRandom, clientCert));
            r.addProperty("code", 0);
            r.addProperty("data", Hex.toHexString(msg.toByteArray()) + ":" + session);
        } catch (Exception e) {
            r.addProperty("code", 20030);
            r.addProperty("message", "bad client hello");
        }
        return r;
    }

    private JsonObject serverAuth(JsonObject b, String token) {
        calls.add("serverAuth");
        JsonObject r = new JsonObject();
        int ticket = checkTicket(token, null);
        if (ticket != 0) {
            r.addProperty("code", ticket);
            return r;
        }
        Handshake h = handshakes.remove(str(b, "random"));
        try {
            byte[] auth = Hex.decode(str(b, "clientAuthCode"));
            if (h == null || !Arrays.equals(Arrays.copyOf(auth, CLIENT_AUTH.length), CLIENT_AUTH)) {
                throw new IllegalArgumentException("no handshake");
            }
            int pos = CLIENT_AUTH.length;
            int len = ((auth[pos] & 0xff) << 8) | (auth[pos + 1] & 0xff);
            byte[] sig = Arrays.copyOfRange(auth, pos + 2, pos + 2 + len);
            ECPublicKeyParameters key = (ECPublicKeyParameters) PublicKeyFactory.createKey(h.clientCert.getSubjectPublicKeyInfo());
            boolean ok = verify(key, concat(h.serverRandom, h.clientRandom), sig);
            r.addProperty("code", ok ? 0 : 20032);
            r.addProperty("message", ok ? "success" : "client not authenticated");
        } catch (Exception e) {
            r.addProperty("code", 20030);
            r.addProperty("message", "bad client auth");
        }
        return r;
    }

    private JsonObject sendAutograph(JsonObject b, String token) {
        calls.add("sendAutograph");
        JsonObject r = new JsonObject();
        int ticket = checkTicket(token, null);
        if (ticket != 0) {
            r.addProperty("code", ticket);
            return r;
        }
        User u = users.get(str(b, "loginId"));
        String signature = str(b, "signature");
        if (u == null || u.cert == null || u.revoked || signature == null || signature.isEmpty()) {
            r.addProperty("code", 20033);
            r.addProperty("message", "no signer");
            return r;
        }
        u.signatures.add(str(b, "key") + ":" + signature);
        r.addProperty("code", TOKEN_OK);
        r.addProperty("message", "success");
        return r;
    }

    // ------------------------------------------------------------------ certificates

    private Certificate issue(X500Name subject, SubjectPublicKeyInfo spki, long validity) throws Exception {
        serial = serial.add(BigInteger.ONE);
        long now = System.currentTimeMillis();
        V3TBSCertificateGenerator g = new V3TBSCertificateGenerator();
        g.setSerialNumber(new ASN1Integer(serial));
        g.setSignature(SM3_WITH_SM2);
        g.setIssuer(new X500Name("CN=CloudSign CA,O=certserver"));
        g.setSubject(subject);
        g.setStartDate(new Time(new Date(now - 60_000)));
        g.setEndDate(new Time(new Date(now + validity)));
        g.setSubjectPublicKeyInfo(spki);
        TBSCertificate tbs = g.generateTBSCertificate();
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(tbs);
        v.add(SM3_WITH_SM2);
        v.add(new DERBitString(sign(tbs.getEncoded(ASN1Encoding.DER))));
        return Certificate.getInstance(new DERSequence(v));
    }

    private boolean issuedHere(Certificate cert) {
        try {
            ECPublicKeyParameters ca = (ECPublicKeyParameters) PublicKeyFactory.createKey(caCert.getSubjectPublicKeyInfo());
            if (!verify(ca, cert.getTBSCertificate().getEncoded(ASN1Encoding.DER), cert.getSignature().getOctets()) || expired(cert)) {
                return false;
            }
            for (User u : users.values()) {
                if (u.cert != null && u.cert.getSerialNumber().equals(cert.getSerialNumber())) {
                    return !u.revoked;
                }
            }
            return false;
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean expired(Certificate cert) {
        return cert.getEndDate().getDate().getTime() < System.currentTimeMillis();
    }

    private static byte[] der(Certificate cert) {
        try {
            return cert.getEncoded(ASN1Encoding.DER);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] sign(byte[] data) throws Exception {
        SM2Signer signer = new SM2Signer();
        signer.init(true, new ParametersWithRandom(caKey, random));
        signer.update(data, 0, data.length);
        return signer.generateSignature();
    }

    private static boolean verify(ECPublicKeyParameters key, byte[] data, byte[] sig) {
        SM2Signer signer = new SM2Signer();
        signer.init(false, key);
        signer.update(data, 0, data.length);
        return signer.verifySignature(sig);
    }

    private byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    private static void field(ByteArrayOutputStream out, byte[] f) throws IOException {
        out.write((f.length >> 8) & 0xff);
        out.write(f.length & 0xff);
        out.write(f);
    }

    private static byte[] concat(byte[] x, byte[] y) {
        byte[] out = Arrays.copyOf(x, x.length + y.length);
        System.arraycopy(y, 0, out, x.length, y.length);
        return out;
    }
}
