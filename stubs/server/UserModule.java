// Stand-in for the app's content servers: accounts (users.json plus those registered during the run)
// and the Xhn bbsapi login requests: sms.php issues SMS codes (type 1 register, 2 reset password,
// 3 bind phone) that the later requests check; sms_register.php, sms_password.php and
// wxhn_login.php (login with the stored password, answering a session token as "auth"); sessions that
// ended (logout, password changed or reset) are remembered, so that a request with one is told so.
// Issued codes are printed and can be read with codeFor(store, phone).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

public class UserModule implements Module {
    private static final long CODE_LIFETIME = 600;
    private static final long RESEND_WAIT = 60;
    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void register(ContentServer server, final Store store) {
        server.route("xhn", "POST", "bbsapi/sms.php", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                return sendCode(store, req);
            }
        });
        server.route("xhn", "POST", "bbsapi/sms_register.php", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                return registerUser(store, req);
            }
        });
        server.route("xhn", "POST", "bbsapi/sms_password.php", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                return resetPassword(store, req);
            }
        });
        server.route("xhn", "POST", "bbsapi/wxhn_login.php", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                return login(store, req);
            }
        });
    }

    static JsonArray users(Store store) {
        return store.records("users");
    }

    /** The logged-in user of the request (its session token in oauth_token, token or auth), or null. */
    static JsonObject currentUser(Store store, Request req) {
        String token = req.firstParam("oauth_token", "token", "auth");
        Object uid = token.isEmpty() ? null : store.state("sessions").get(token);
        return uid == null ? null : Store.first(users(store), "uid", (String) uid);
    }

    /**
     * The answer to a request that needs a login and has no valid session: ErrorID 20001 for a
     * session token that the server issued and has ended, 20000 otherwise.
     */
    static JsonObject loginNeeded(Store store, Request req) {
        if (store.state("endedSessions").containsKey(req.firstParam("oauth_token", "token", "auth"))) {
            return Reply.fail(20001, "登录已过期，请重新登录");
        }
        return Reply.fail(20000, "请先登录");
    }

    /** Ends the user's sessions but keep (null: all of them). */
    static void endSessions(Store store, String uid, String keep) {
        for (Map.Entry<String, Object> e : new ArrayList<>(store.state("sessions").entrySet())) {
            if (uid.equals(e.getValue()) && !e.getKey().equals(keep)) {
                endSession(store, e.getKey());
            }
        }
    }

    static void endSession(Store store, String token) {
        if (store.state("sessions").remove(token) != null) {
            store.state("endedSessions").put(token, Reply.now());
        }
    }

    /** The SMS code last issued to the phone and not used yet (any type), or null. */
    public static String codeFor(Store store, String phone) {
        String code = null;
        for (Map.Entry<String, Object> e : store.state("sms").entrySet()) {
            if (e.getKey().endsWith(":" + phone)) {
                code = ((String[]) e.getValue())[0];
            }
        }
        return code;
    }

    static JsonObject byPhone(Store store, String phone) {
        return phone.isEmpty() ? null : Store.first(users(store), "phone", phone);
    }

    private static JsonObject sendCode(Store store, Request req) {
        String type = req.param("type");
        String phone = req.param("phone");
        if (!phone.matches("1\\d{10}")) {
            return Reply.fail(0, "请输入正确的手机号");
        }
        if (!type.equals("1") && !type.equals("2") && !type.equals("3")) {
            return Reply.fail(0, "验证码类型错误");
        }
        if (type.equals("1") && byPhone(store, phone) != null) {
            return Reply.fail(0, "该手机号已注册");
        }
        if (type.equals("2") && byPhone(store, phone) == null) {
            return Reply.fail(0, "该手机号未注册");
        }
        Map<String, Object> sms = store.state("sms");
        String key = type + ":" + phone;
        String[] previous = (String[]) sms.get(key);
        if (previous != null && Reply.now() - Long.parseLong(previous[1]) < RESEND_WAIT) {
            return Reply.fail(0, "验证码已发送，请稍后再试");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        sms.put(key, new String[]{code, String.valueOf(Reply.now())});
        System.out.println("server: SMS code for " + phone + " (type " + type + "): " + code);
        return Reply.ok("验证码已发送");
    }

    /** Checks the code issued for (type, phone) and uses it up when it matches. */
    static boolean useCode(Store store, String type, String phone, String code) {
        Map<String, Object> sms = store.state("sms");
        String[] issued = (String[]) sms.get(type + ":" + phone);
        if (issued == null || !issued[0].equals(code) || Reply.now() - Long.parseLong(issued[1]) > CODE_LIFETIME) {
            return false;
        }
        sms.remove(type + ":" + phone);
        return true;
    }

    private static JsonObject registerUser(Store store, Request req) {
        String phone = req.param("phone");
        String password = req.param("password");
        if (byPhone(store, phone) != null) {
            return Reply.fail(0, "该手机号已注册");
        }
        if (password.length() < 6) {
            return Reply.fail(0, "密码至少为6位");
        }
        if (!useCode(store, "1", phone, req.param("code"))) {
            return Reply.fail(0, "验证码错误或已过期");
        }
        JsonObject user = new JsonObject();
        user.addProperty("uid", String.valueOf(Store.nextId(users(store), "uid")));
        user.addProperty("phone", phone);
        user.addProperty("name", "用户" + phone.substring(phone.length() - 4));
        user.addProperty("password", password);
        user.addProperty("email", "");
        user.addProperty("photo", "");
        user.addProperty("created", Reply.now());
        user.addProperty("pushToken", req.param("RegistrationID"));
        users(store).add(user);
        // The new account is logged in, with the login's answer (UserRegisterModel stores it).
        JsonObject o = openSession(store, req, user);
        o.addProperty("message", "注册成功");
        return o;
    }

    private static JsonObject resetPassword(Store store, Request req) {
        String phone = req.param("phone");
        String password = req.param("password");
        JsonObject user = byPhone(store, phone);
        if (user == null) {
            return Reply.fail(0, "该手机号未注册");
        }
        if (password.length() < 6) {
            return Reply.fail(0, "密码至少为6位");
        }
        if (!useCode(store, "2", phone, req.param("code"))) {
            return Reply.fail(0, "验证码错误或已过期");
        }
        user.addProperty("password", password);
        // Sessions opened with the old password end.
        endSessions(store, Store.str(user, "uid"), null);
        return Reply.ok("密码重置成功");
    }

    private static JsonObject login(Store store, Request req) {
        String name = req.param("username");
        String password = req.param("password");
        JsonObject user = byPhone(store, name);
        if (user == null && !name.isEmpty()) {
            user = Store.first(users(store), "name", name);
        }
        if (user == null || !Store.str(user, "password").equals(password)) {
            return Reply.fail(0, "用户名或密码错误");
        }
        if (Store.str(user, "phone").isEmpty()) {
            return Reply.fail(20002, "请先绑定手机号");
        }
        return openSession(store, req, user);
    }

    /** Starts a session for the user and answers the app's UserLoginPackage with its token in "auth". */
    static JsonObject openSession(Store store, Request req, JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        store.state("sessions").put(token, Store.str(user, "uid"));
        if (!req.param("RegistrationID").isEmpty()) {
            user.addProperty("pushToken", req.param("RegistrationID"));
        }
        return account(user, token, "登录成功");
    }

    /** The app's UserLoginPackage of the user with the session token in "auth". */
    static JsonObject account(JsonObject user, String token, String message) {
        JsonObject o = Reply.ok(message);
        o.addProperty("uid", Store.str(user, "uid"));
        o.addProperty("username", Store.str(user, "name"));
        o.addProperty("uname", Store.str(user, "phone"));
        o.addProperty("auth", token);
        o.addProperty("email", Store.str(user, "email"));
        o.addProperty("mobile", Store.str(user, "phone"));
        o.addProperty("photo", Store.str(user, "photo"));
        o.addProperty("dateline", Store.num(user, "created"));
        return o;
    }
}
