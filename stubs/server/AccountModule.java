// Stand-in for the app's content servers: the logged-in user's account requests of the Xhn bbsapi
// (LoginApiInterface) on the users of UserModule: profile (ajax_userinfo.php), nickname
// (set_username.php), password (ajax_changepwd.php), avatar upload (ajax_avator.php, raw image body),
// logout (ajax_logout.php), login with an SMS code (mobile_verf.php), and third-party accounts
// (logintype 2 QQ, 3 WeChat, 4 Weibo): login_three.php logs in the user bound to the account, or
// binds it to the phone of an SMS code (type 3; the phone's user, or a new one), or asks for a
// phone with ErrorID 20002; mobile_verf.php of a logged-in user binds the phone to it; three_verf.php
// checks that the account is not bound to someone else (errorcode 1000 when it is); three_port.php
// binds it to the logged-in user; three_relation.php lists the user's bindings. Bindings are kept in
// the user's "thirdParty" object.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class AccountModule implements Module {
    private static final String[] LOGIN_TYPES = {"2", "3", "4"};

    @Override
    public void register(ContentServer server, final Store store) {
        route(server, store, "bbsapi/ajax_userinfo.php", true, new Action() {
            @Override
            public JsonObject run(Request req, JsonObject user) {
                JsonObject data = new JsonObject();
                data.addProperty("uid", Store.str(user, "uid"));
                data.addProperty("username", Store.str(user, "name"));
                data.addProperty("uname", Store.str(user, "phone"));
                data.addProperty("mobile", Store.str(user, "phone"));
                data.addProperty("photo", Store.str(user, "photo"));
                data.addProperty("dateline", String.valueOf(Store.num(user, "created")));
                data.addProperty("qq", bound(user, "2") ? "1" : "0");
                data.addProperty("wechat", bound(user, "3") ? "1" : "0");
                data.addProperty("sina", bound(user, "4") ? "1" : "0");
                JsonObject o = Reply.ok("");
                o.add("data", data);
                return o;
            }
        });
        route(server, store, "bbsapi/set_username.php", true, new Action() {
            @Override
            public JsonObject run(Request req, JsonObject user) {
                String name = req.param("username");
                if (name.isEmpty() || name.length() > 20) {
                    return Reply.fail(0, "昵称长度为1到20个字");
                }
                JsonObject other = Store.first(UserModule.users(store), "name", name);
                if (other != null && other != user) {
                    return Reply.fail(0, "该昵称已被使用");
                }
                user.addProperty("name", name);
                return Reply.ok("修改成功！");
            }
        });
        route(server, store, "bbsapi/ajax_changepwd.php", true, new Action() {
            @Override
            public JsonObject run(Request req, JsonObject user) {
                if (!Store.str(user, "password").equals(req.param("pwdold"))) {
                    return Reply.fail(0, "原密码错误");
                }
                if (req.param("pwdnew").length() < 6) {
                    return Reply.fail(0, "密码至少为6位");
                }
                user.addProperty("password", req.param("pwdnew"));
                // The other sessions of the user end; this one stays.
                UserModule.endSessions(store, Store.str(user, "uid"), req.firstParam("oauth_token", "token", "auth"));
                return Reply.ok("修改成功！");
            }
        });
        route(server, store, "bbsapi/ajax_avator.php", true, new Action() {
            @Override
            public JsonObject run(Request req, JsonObject user) {
                byte[] bytes = CommentModule.fileOf(req);
                if (bytes.length == 0 || CommentModule.imageType(bytes) == null) {
                    return Reply.fail(0, "请上传图片文件");
                }
                String url = CommentModule.keepUpload(store, req, bytes);
                user.addProperty("photo", url);
                JsonObject o = Reply.ok("头像修改成功");
                o.addProperty("url", url);
                return o;
            }
        });
        route(server, store, "bbsapi/ajax_logout.php", true, new Action() {
            @Override
            public JsonObject run(Request req, JsonObject user) {
                UserModule.endSession(store, req.firstParam("oauth_token", "token", "auth"));
                return Reply.ok("已退出登录");
            }
        });
        route(server, store, "bbsapi/mobile_verf.php", false, new Action() {
            @Override
            public JsonObject run(Request req, JsonObject current) {
                String phone = req.param("phone");
                JsonObject user = UserModule.byPhone(store, phone);
                if (current != null && user != null && user != current) {
                    return Reply.fail(0, "该手机号已绑定其他账号");
                }
                if (!anyCode(store, phone, req.param("code"))) {
                    return Reply.fail(0, "验证码错误或已过期");
                }
                if (current != null) {
                    // A logged-in user binds the phone to the account, in the same session.
                    current.addProperty("phone", phone);
                    return UserModule.account(current, req.firstParam("oauth_token", "token", "auth"), "绑定成功");
                }
                if (user == null) {
                    user = newUser(store, phone, "用户" + phone.substring(Math.max(0, phone.length() - 4)), "");
                }
                return UserModule.openSession(store, req, user);
            }
        });
        route(server, store, "bbsapi/login_three.php", false, new Action() {
            @Override
            public JsonObject run(Request req, JsonObject current) {
                return loginThree(store, req);
            }
        });
        route(server, store, "bbsapi/three_verf.php", true, new Action() {
            @Override
            public JsonObject run(Request req, JsonObject user) {
                if (!validType(req.param("logintype")) || req.param("uid").isEmpty()) {
                    return bindFail(0, "第三方账号信息错误");
                }
                JsonObject owner = boundUser(store, req.param("logintype"), req.param("uid"));
                if (owner != null && owner != user) {
                    JsonObject o = bindFail(0, "该第三方账号已绑定其他用户，继续将解除原有绑定");
                    o.addProperty("errorcode", 1000);
                    return o;
                }
                JsonObject o = Reply.ok("");
                o.addProperty("errorcode", 0);
                return o;
            }
        });
        route(server, store, "bbsapi/three_port.php", true, new Action() {
            @Override
            public JsonObject run(Request req, JsonObject user) {
                String type = req.param("logintype");
                if (!validType(type) || req.param("uid").isEmpty()) {
                    return bindFail(0, "第三方账号信息错误");
                }
                JsonObject owner = boundUser(store, type, req.param("uid"));
                if (owner != null) {
                    owner.getAsJsonObject("thirdParty").remove(type);
                }
                bind(user, type, req.param("uid"));
                return relation(user, "绑定成功");
            }
        });
        route(server, store, "bbsapi/three_relation.php", true, new Action() {
            @Override
            public JsonObject run(Request req, JsonObject user) {
                return relation(user, "");
            }
        });
    }

    private interface Action {
        JsonObject run(Request req, JsonObject user);
    }

    /** A POST route of the Xhn root; with needsLogin the request's user must be logged in (UserModule.loginNeeded). */
    private static void route(ContentServer server, final Store store, String path, final boolean needsLogin, final Action action) {
        server.route("xhn", "POST", path, null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                JsonObject user = UserModule.currentUser(store, req);
                if (needsLogin && user == null) {
                    return UserModule.loginNeeded(store, req);
                }
                return action.run(req, user);
            }
        });
    }

    private static JsonObject loginThree(Store store, Request req) {
        String type = req.param("logintype");
        String openId = req.param("uid");
        if (!validType(type) || openId.isEmpty()) {
            return Reply.fail(0, "第三方账号信息错误");
        }
        JsonObject user = boundUser(store, type, openId);
        if (user == null) {
            String phone = req.param("phone");
            if (phone.isEmpty()) {
                return Reply.fail(20002, "请先绑定手机号");
            }
            if (!UserModule.useCode(store, "3", phone, req.param("code"))) {
                return Reply.fail(0, "验证码错误或已过期");
            }
            user = UserModule.byPhone(store, phone);
            if (user == null) {
                user = newUser(store, phone, req.param("screen_name"), req.param("profile_image_url"));
            }
            bind(user, type, openId);
        }
        if (Store.str(user, "phone").isEmpty()) {
            return Reply.fail(20002, "请先绑定手机号");
        }
        return UserModule.openSession(store, req, user);
    }

    /** Uses a still valid code issued to the phone for any purpose. */
    private static boolean anyCode(Store store, String phone, String code) {
        for (String type : new String[]{"1", "2", "3"}) {
            if (UserModule.useCode(store, type, phone, code)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject newUser(Store store, String phone, String name, String photo) {
        JsonObject user = new JsonObject();
        user.addProperty("uid", String.valueOf(Store.nextId(UserModule.users(store), "uid")));
        user.addProperty("phone", phone);
        user.addProperty("name", name.isEmpty() ? "用户" + phone.substring(Math.max(0, phone.length() - 4)) : name);
        user.addProperty("password", "");
        user.addProperty("email", "");
        user.addProperty("photo", photo);
        user.addProperty("created", Reply.now());
        UserModule.users(store).add(user);
        return user;
    }

    private static boolean validType(String type) {
        for (String t : LOGIN_TYPES) {
            if (t.equals(type)) {
                return true;
            }
        }
        return false;
    }

    private static boolean bound(JsonObject user, String type) {
        return user.has("thirdParty") && user.get("thirdParty").isJsonObject()
                && !Store.str(user.getAsJsonObject("thirdParty"), type).isEmpty();
    }

    private static JsonObject boundUser(Store store, String type, String openId) {
        for (JsonObject u : Store.list(UserModule.users(store))) {
            if (bound(u, type) && Store.str(u.getAsJsonObject("thirdParty"), type).equals(openId)) {
                return u;
            }
        }
        return null;
    }

    private static void bind(JsonObject user, String type, String openId) {
        if (!user.has("thirdParty") || !user.get("thirdParty").isJsonObject()) {
            user.add("thirdParty", new JsonObject());
        }
        user.getAsJsonObject("thirdParty").addProperty(type, openId);
    }

    /** UserBindPackage: data maps each login type ("2", "3", "4") to 1 when bound. */
    private static JsonObject relation(JsonObject user, String message) {
        JsonObject data = new JsonObject();
        for (String t : LOGIN_TYPES) {
            data.addProperty(t, bound(user, t) ? 1 : 0);
        }
        JsonObject o = Reply.ok(message);
        o.addProperty("errorcode", 0);
        o.add("data", data);
        return o;
    }

    private static JsonObject bindFail(int errorId, String message) {
        JsonObject o = Reply.fail(errorId, message);
        o.addProperty("errorcode", 0);
        return o;
    }
}
