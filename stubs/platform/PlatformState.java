/*
 * Stand-in for the platform's sign-in and payment server: the accounts, sessions, guest accounts,
 * verify codes, binds and orders it keeps (in memory), each endpoint the SDK posts to, and the
 * pages that depend on them (WAP pay, my orders, customer service). Replies have the shape the
 * SDK's ResponseParser reads: {"code":int,"msg":str,"data":{…}}.
 */
package platform;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class PlatformState {

    /** Session codes the SDK acts on (20004/20005 log out, 60051 is a switch to the same FB user). */
    static final int SESSION_UNKNOWN = 20004;
    static final int SAME_FACEBOOK = 60051;

    static final class Account {
        final String uid;
        String name;
        String pwSha1;
        String mobile;
        String mail;
        String google;
        String facebook;
        String guestUuid;
        String role;

        Account(String uid) {
            this.uid = uid;
        }
    }

    static final class Session {
        final String uid;
        final String authkey;

        Session(String uid, String authkey) {
            this.uid = uid;
            this.authkey = authkey;
        }
    }

    static final class Order {
        final String orderId;
        final String uid;
        final String channel;
        final Map<String, String> request;
        String status = "unpaid";

        Order(String orderId, String uid, String channel, Map<String, String> request) {
            this.orderId = orderId;
            this.uid = uid;
            this.channel = channel;
            this.request = request;
        }
    }

    /** One JSON reply. */
    static final class Reply {
        final int code;
        final String msg;
        final JSONObject data;

        Reply(int code, String msg, JSONObject data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }

        String toJson() {
            try {
                return new JSONObject().put("code", code).put("msg", msg).put("data", data).toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A refusal: ends the request with its code and message. */
    private static final class Refused extends RuntimeException {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** "http://127.0.0.1:PORT/" */
    private final String base;
    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    /** Codes that can still be used, and every last code sent, by mobile number or mail. */
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, String> sentCodes = new HashMap<String, String>();
    private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    private final SecureRandom random = new SecureRandom();
    private int nextUid = 10001;
    private int nextOrder = 1;
    private PublicKey playKey;
    private String playKeyBase64;
    volatile String exitShow = "1";
    volatile String ballShow = "1";

    PlatformState(String base) {
        this.base = base;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            // The private half is thrown away: no purchase verifies until a test sets its own key.
            setPlayPublicKey(Base64.getEncoder().encodeToString(
                    generator.generateKeyPair().getPublic().getEncoded()));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized String lastCode(String target) {
        return sentCodes.get(target);
    }

    synchronized void setPlayPublicKey(String base64X509) {
        try {
            playKey = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.getMimeDecoder().decode(base64X509)));
            playKeyBase64 = base64X509;
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("not an RSA public key", e);
        }
    }

    synchronized void dropSessions() {
        sessions.clear();
    }

    /** Answers a POST to path, or null for a path the platform does not have. */
    synchronized Reply post(String path, Map<String, String> p) {
        try {
            JSONObject data = answer(path, p);
            return data == null ? null : new Reply(0, "ok", data);
        } catch (Refused e) {
            return new Reply(e.code, e.getMessage(), new JSONObject());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject answer(String path, Map<String, String> p) throws JSONException {
        Account acc;
        switch (path) {
            // ---- sign-in: each answers uId, session, authkey and the bind flags
            case "member/trial": {
                acc = null;
                for (Account a : accounts.values()) {
                    if (p.get("uuid") != null && p.get("uuid").equals(a.guestUuid)) {
                        acc = a;
                    }
                }
                if (acc == null) {
                    acc = newAccount();
                    acc.guestUuid = value(p, "uuid");
                }
                return login(acc);
            }
            case "member/login": {
                acc = byLoginName(value(p, "username"));
                if (acc == null) {
                    throw new Refused(10001, "The account does not exist");
                }
                if (acc.pwSha1 == null || !acc.pwSha1.equalsIgnoreCase(value(p, "shapw"))) {
                    throw new Refused(10002, "Wrong password");
                }
                return login(acc);
            }
            case "member/fblogin": {
                String fbId = required(p, "openId");
                acc = byFacebook(fbId);
                if (acc == null) {
                    acc = newAccount();
                    acc.facebook = fbId;
                }
                return login(acc);
            }
            case "member/commonadd": {
                String name = required(p, "username");
                String pw = required(p, "pw");
                nameFree(name);
                acc = newAccount();
                acc.name = name;
                acc.pwSha1 = sha1(pw);
                return login(acc);
            }
            case "member/mobileadd":
            case "member/mailadd": {
                boolean mobile = path.equals("member/mobileadd");
                String target = required(p, mobile ? "mobileNumber" : "mail");
                String pw = required(p, "pw");
                targetFree(target, mobile);
                useCode(target, p);
                acc = newAccount();
                setTarget(acc, target, mobile);
                acc.pwSha1 = sha1(pw);
                return login(acc);
            }
            case "member/findpw":
            case "member/findpwbymail": {
                boolean mobile = path.equals("member/findpw");
                String target = required(p, mobile ? "mobileNumber" : "mail");
                String pw = required(p, "pw");
                acc = byLoginName(value(p, "username"));
                if (acc == null) {
                    throw new Refused(10001, "The account does not exist");
                }
                if (!target.equals(mobile ? acc.mobile : acc.mail)) {
                    throw new Refused(10009, (mobile ? "The mobile number" : "The mail address")
                            + " is not the one bound to this account");
                }
                useCode(target, p);
                acc.pwSha1 = sha1(pw);
                return login(acc);
            }
            case "member/commonup": {
                acc = guest(p);
                String name = required(p, "username");
                String pw = required(p, "pw");
                nameFree(name);
                acc.name = name;
                acc.pwSha1 = sha1(pw);
                acc.guestUuid = null;
                return auth(acc, p.get("session"));
            }
            case "member/mobileup":
            case "member/mailup": {
                boolean mobile = path.equals("member/mobileup");
                acc = guest(p);
                String target = required(p, mobile ? "mobileNumber" : "mail");
                String pw = required(p, "pw");
                targetFree(target, mobile);
                useCode(target, p);
                setTarget(acc, target, mobile);
                acc.pwSha1 = sha1(pw);
                acc.guestUuid = null;
                return auth(acc, p.get("session"));
            }

            // ---- lookups
            case "member/ismobileadd":
                return new JSONObject().put("isAdd", byTarget(required(p, "mobileNumber"), true) != null ? "1" : "0");
            case "member/ismailadd":
                return new JSONObject().put("isAdd", byTarget(required(p, "mail"), false) != null ? "1" : "0");
            case "member/isbindmobile":
                sessionAccount(p);
                return new JSONObject().put("isBind", byTarget(required(p, "mobileNumber"), true) != null ? "1" : "0");
            case "member/isbindmail":
                sessionAccount(p);
                return new JSONObject().put("isBind", byTarget(required(p, "mail"), false) != null ? "1" : "0");
            case "member/getmobile":
            case "member/getmail": {
                boolean mobile = path.equals("member/getmobile");
                acc = byLoginName(value(p, "username"));
                if (acc == null) {
                    throw new Refused(10001, "The account does not exist");
                }
                return new JSONObject().put(mobile ? "mobileNumber" : "mail",
                        mobile ? maskMobile(acc.mobile) : maskMail(acc.mail));
            }
            case "member/findusername":
                return new JSONObject().put("url", base + "page/service")
                        .put("note", "Customer service mail:service@platform.example");

            // ---- verify codes
            case "seccode/send":
            case "seccode/mailsend": {
                String target = required(p, path.equals("seccode/send") ? "mobileNumber" : "mail");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(target, code);
                sentCodes.put(target, code);
                System.out.println("[platform] code for " + target + ": " + code);
                return new JSONObject();
            }
            case "seccode/check":
                checkCode(value(p, "mobileNumber"), p);
                return new JSONObject();
            case "seccode/mailcheck":
                checkCode(value(p, "mail"), p);
                return new JSONObject();

            // ---- binds on a signed-in account
            case "member/bindmobile":
            case "member/bindmail": {
                boolean mobile = path.equals("member/bindmobile");
                acc = sessionAccount(p);
                String target = required(p, mobile ? "mobileNumber" : "mail");
                targetFree(target, mobile);
                useCode(target, p);
                setTarget(acc, target, mobile);
                return new JSONObject();
            }
            case "member/bindgoogle":
            case "member/switchgoogle": {
                acc = sessionAccount(p);
                String googleId = googleId(required(p, "token"));
                if (path.equals("member/bindgoogle") && acc.google != null) {
                    throw new Refused(60041, "A Google account is already bound to this account");
                }
                Account owner = byGoogle(googleId);
                if (owner != null && owner != acc) {
                    throw new Refused(60042, "This Google account is bound to another account");
                }
                acc.google = googleId;
                return new JSONObject();
            }
            case "member/unbindgoogle":
                acc = sessionAccount(p);
                if (acc.google == null) {
                    throw new Refused(60043, "No Google account is bound");
                }
                acc.google = null;
                return new JSONObject();
            case "member/bindfacebook":
            case "member/switchfacebook": {
                acc = sessionAccount(p);
                String fbId = required(p, "userId");
                if (path.equals("member/bindfacebook") && acc.facebook != null) {
                    throw new Refused(60050, "A Facebook account is already bound to this account");
                }
                if (fbId.equals(acc.facebook)) {
                    throw new Refused(SAME_FACEBOOK, "This Facebook account is the one already bound");
                }
                Account owner = byFacebook(fbId);
                if (owner != null && owner != acc) {
                    throw new Refused(60052, "This Facebook account is bound to another account");
                }
                acc.facebook = fbId;
                return new JSONObject();
            }
            case "member/unbindfacebook":
                acc = sessionAccount(p);
                if (acc.facebook == null) {
                    throw new Refused(60053, "No Facebook account is bound");
                }
                acc.facebook = null;
                return new JSONObject();

            // ---- game and pages
            case "member/appinfo":
                acc = sessionAccount(p);
                acc.role = new JSONObject().put("roleId", value(p, "roleId"))
                        .put("roleName", value(p, "roleName")).put("roleLevel", value(p, "roleLevel"))
                        .put("roleVip", value(p, "roleVip")).put("zoneId", value(p, "zoneId"))
                        .put("zoneName", value(p, "zoneName")).toString();
                return new JSONObject();
            case "member/logoutentry":
                return new JSONObject().put("isShow", exitShow).put("msg", "More games")
                        .put("imageUrl", base + "img/exit.png").put("jumpUrl", base + "page/recommend");
            case "member/suspensionballs":
                return new JSONObject().put("isShow", ballShow).put("msg", "")
                        .put("jumpUrl", base + "page/ball").put("imagesUrl", base + "img/ball.png")
                        .put("workOrderJs", new JSONArray().put(base + "js/workorder.js"));
            case "other/service":
                return new JSONObject().put("url", base + "page/agreement");
            case "workorder/entry":
                acc = sessionAccount(p);
                return new JSONObject().put("url", base + "page/service?uid=" + acc.uid);

            // ---- payment
            case "pay/googlepayinitiate": {
                acc = sessionAccount(p);
                Order order = newOrder(acc, "googleplay", p);
                return new JSONObject().put("orderId", order.orderId)
                        .put("publicKey", encryptKey(order.orderId));
            }
            case "pay/googlepaycallback": {
                sessionAccount(p);
                Order order = orders.get(value(p, "orderId"));
                if (order == null) {
                    throw new Refused(30001, "Unknown order");
                }
                String purchaseData = required(p, "purchaseData");
                if (!verify(purchaseData, value(p, "dataSignature"))) {
                    throw new Refused(30002, "The purchase signature does not verify");
                }
                JSONObject purchase;
                try {
                    purchase = new JSONObject(purchaseData);
                } catch (JSONException e) {
                    purchase = null;
                }
                String payload = purchase == null ? "" : purchase.optString("developerPayload");
                String sku = purchase == null ? "" : purchase.optString("productId");
                // the payload is the order id, the product the goods id the order was made for
                if (purchase == null || (!payload.isEmpty() && !payload.equals(order.orderId))
                        || (!sku.isEmpty() && !sku.equals(order.request.get("appGoodsId")))) {
                    throw new Refused(30003, "The purchase is not for this order");
                }
                paid(order, "paid");
                return new JSONObject().put("orderId", order.orderId);
            }
            case "pay/entry": {
                acc = sessionAccount(p);
                Order order = newOrder(acc, "wap", p);
                return new JSONObject().put("requestWapUrl", base + "pay/wap?orderId=" + order.orderId)
                        .put("myOrderUrl", base + "pay/myorders?uid=" + acc.uid);
            }
            default:
                return null;
        }
    }

    /** Answers a GET: the pages and images the replies point to. */
    synchronized Pages.Page get(String path, Map<String, String> q) {
        Order order = orders.get(q.get("orderId"));
        switch (path) {
            case "img/exit.png":
                return Pages.png(240, 0xE8743B, false);
            case "img/ball.png":
                return Pages.png(96, 0x2F80ED, true);
            case "js/workorder.js":
                return Pages.script();
            case "page/agreement":
                return Pages.agreement();
            case "page/recommend":
                return Pages.plain("More games", "Thanks for playing. More games are coming soon.");
            case "page/ball":
                return Pages.plain("Player centre", "News and events for players.");
            case "page/service": {
                Account acc = accounts.get(q.get("uid"));
                return Pages.service(base, acc == null ? null : acc.uid);
            }
            case "pay/wap":
                return order == null ? Pages.notFound() : Pages.wapPay(base, order);
            case "pay/wap/submit":
            case "pay/wap/cancel":
                if (order == null) {
                    return Pages.notFound();
                }
                boolean pay = path.equals("pay/wap/submit");
                if (order.status.equals("unpaid")) {
                    paid(order, pay ? "paid" : "cancelled");
                }
                return Pages.leadToSyncReturn(order, order.status.equals("paid") ? "0" : "-1");
            case "pay/syncreturn":
                return Pages.syncReturn(q.get("status"));
            case "pay/myorders": {
                List<Order> mine = new ArrayList<Order>();
                for (Order o : orders.values()) {
                    if (o.uid.equals(q.get("uid"))) {
                        mine.add(o);
                    }
                }
                return Pages.myOrders(mine);
            }
            default:
                return Pages.notFound();
        }
    }

    // ---- accounts and sessions

    private Account newAccount() {
        Account acc = new Account(String.valueOf(nextUid++));
        accounts.put(acc.uid, acc);
        return acc;
    }

    /** A new session for the account, with the bind flags parseLogin reads. */
    private JSONObject login(Account acc) throws JSONException {
        String session = hex(16);
        sessions.put(session, new Session(acc.uid, hex(16)));
        return auth(acc, session);
    }

    private JSONObject auth(Account acc, String session) throws JSONException {
        return new JSONObject().put("uId", acc.uid).put("session", session)
                .put("authkey", sessions.get(session).authkey)
                .put("isBind", acc.mobile != null ? "1" : "0")
                .put("isBindMail", acc.mail != null ? "1" : "0")
                .put("isGoogle", acc.google != null ? acc.google : "")
                .put("isFacebook", acc.facebook != null ? acc.facebook : "");
    }

    private Account sessionAccount(Map<String, String> p) {
        Session session = sessions.get(p.get("session"));
        if (session == null) {
            throw new Refused(SESSION_UNKNOWN, "Your session has expired, please log in again");
        }
        return accounts.get(session.uid);
    }

    private Account guest(Map<String, String> p) {
        Account acc = sessionAccount(p);
        if (acc.guestUuid == null) {
            throw new Refused(10008, "Only a guest account can be upgraded");
        }
        return acc;
    }

    /** An account signs in with its name, its mobile number or its mail address. */
    private Account byLoginName(String name) {
        for (Account a : accounts.values()) {
            if (name.equals(a.name) || name.equals(a.mobile) || name.equals(a.mail)) {
                return a;
            }
        }
        return null;
    }

    private Account byTarget(String target, boolean mobile) {
        for (Account a : accounts.values()) {
            if (target.equals(mobile ? a.mobile : a.mail)) {
                return a;
            }
        }
        return null;
    }

    private Account byGoogle(String id) {
        for (Account a : accounts.values()) {
            if (id.equals(a.google)) {
                return a;
            }
        }
        return null;
    }

    private Account byFacebook(String id) {
        for (Account a : accounts.values()) {
            if (id.equals(a.facebook)) {
                return a;
            }
        }
        return null;
    }

    private void nameFree(String name) {
        if (byLoginName(name) != null) {
            throw new Refused(10003, "This username is already taken");
        }
    }

    /** Free when no account has it, neither as its mobile number or mail nor as its name. */
    private void targetFree(String target, boolean mobile) {
        if (byTarget(target, mobile) != null || byLoginName(target) != null) {
            throw new Refused(mobile ? 10004 : 10005, mobile ? "This mobile number is already registered"
                    : "This mail address is already registered");
        }
    }

    private static void setTarget(Account acc, String target, boolean mobile) {
        if (mobile) {
            acc.mobile = target;
        } else {
            acc.mail = target;
        }
    }

    // ---- verify codes

    private void checkCode(String target, Map<String, String> p) {
        String code = codes.get(target);
        if (code == null || !code.equals(value(p, "seccode"))) {
            throw new Refused(10006, "Wrong verification code");
        }
    }

    /** A code is good until the step it was sent for is done. */
    private void useCode(String target, Map<String, String> p) {
        checkCode(target, p);
        codes.remove(target);
    }

    // ---- orders

    private Order newOrder(Account acc, String channel, Map<String, String> p) {
        required(p, "appGoodsId");
        required(p, "appGoodsPrice");
        String orderId = String.format("ZC%d%04d", System.currentTimeMillis(), nextOrder++);
        Order order = new Order(orderId, acc.uid, channel, new HashMap<String, String>(p));
        orders.put(orderId, order);
        return order;
    }

    private static void paid(Order order, String status) {
        order.status = status;
        System.out.println("[platform] order " + order.orderId + " " + status);
    }

    /**
     * The play key as the SDK's AesCipher reads it: base64(AES-256-CBC/PKCS5 of the base64 key,
     * key SHA-256("zcpay" + orderId), IV 16 zero bytes).
     */
    private String encryptKey(String orderId) {
        try {
            byte[] key = MessageDigest.getInstance("SHA-256")
                    .digest(("zcpay" + orderId).getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
            return Base64.getEncoder().encodeToString(
                    cipher.doFinal(playKeyBase64.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Google Play signs the purchase JSON with SHA1withRSA. */
    private boolean verify(String purchaseData, String signature) {
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(playKey);
            sig.update(purchaseData.getBytes(StandardCharsets.UTF_8));
            return sig.verify(Base64.getMimeDecoder().decode(signature));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    // ---- small helpers

    private static String value(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static String required(Map<String, String> p, String key) {
        String v = value(p, key).trim();
        if (v.isEmpty()) {
            throw new Refused(10007, "Missing " + key);
        }
        return v;
    }

    /** The Google user: the "sub" of the ID token when it is a JWT, else the token itself. */
    private static String googleId(String token) {
        String t;
        try {
            t = URLDecoder.decode(token, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        String[] parts = t.split("\\.");
        if (parts.length == 3) {
            try {
                String sub = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]),
                        StandardCharsets.UTF_8)).optString("sub");
                if (!sub.isEmpty()) {
                    return sub;
                }
            } catch (IllegalArgumentException | JSONException e) {
                // not a JWT: the token names the user
            }
        }
        return t;
    }

    private static String maskMobile(String mobile) {
        if (mobile == null) {
            return "";
        }
        return mobile.length() < 8 ? mobile
                : mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    private static String maskMail(String mail) {
        if (mail == null) {
            return "";
        }
        int at = mail.indexOf('@');
        return at < 1 ? mail : mail.charAt(0) + "***" + mail.substring(at);
    }

    private static String sha1(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}
