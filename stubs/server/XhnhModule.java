// Stand-in for the app's content servers: the self-media accounts (新湖南号) of weixin.json and their
// articles, on Xhn wxhnpush.php (XhnhApiInterface; pages from 0 of "size"):
//   get_weixin_view   the feed: articles of the accounts the user follows (all accounts when none
//                     or logged out), newest first; articles an account published at the same time
//                     form one entry (the account, with those articles under "article")
//   get_weixin_media  one account (id) with its articles under data.value; cnt = followers, isstore
//   get_weixin_my     the accounts the logged-in user follows;  get_weixin_gzh  the others
//   set_weixin_store  follow (state 1) or unfollow (state 0) the account id (login needed)
//   get_weixin_list   the account categories (data = [{ID, title}])
//   set_weixin_info   recommend an account (POST: title, url, type id, user, abscontent, img; login
//                     needed), kept for the run
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class XhnhModule implements Module {

    @Override
    public void register(ContentServer server, final Store store) {
        server.route("xhn", "GET", "wxhnpush.php", "get_weixin_view", new Handler() {
            @Override
            public JsonElement handle(Request req) {
                return feed(store, req);
            }
        });
        server.route("xhn", "GET", "wxhnpush.php", "get_weixin_media", new Handler() {
            @Override
            public JsonElement handle(Request req) {
                JsonObject account = Store.first(list(store, "accounts"), "id", req.param("id"));
                if (account == null) {
                    return Reply.fail(404, "该号不存在");
                }
                List<JsonObject> articles = Store.where(list(store, "articles"), "account", Store.str(account, "id"));
                Store.newestFirst(articles, "time");
                Reply.Page page = Reply.page(articles, req.intParam("page", 0), req.intParam("size", 10), 0);
                JsonArray value = new JsonArray();
                for (JsonObject a : page.items) {
                    JsonObject o = new JsonObject();
                    o.addProperty("ID", Store.str(a, "id"));
                    o.addProperty("title", Store.str(a, "title"));
                    o.addProperty("url", Store.str(a, "url"));
                    o.addProperty("picurl", Store.str(a, "image"));
                    o.addProperty("abscontent", Store.str(a, "summary"));
                    o.addProperty("addtime", Store.num(a, "time"));
                    value.add(o);
                }
                JsonObject data = new JsonObject();
                data.addProperty("totalpages", page.totalPages);
                data.add("value", value);
                JsonObject o = Reply.ok("");
                o.addProperty("title", Store.str(account, "title"));
                o.addProperty("editor", Store.str(account, "editor"));
                o.addProperty("content", Store.str(account, "content"));
                o.addProperty("add", Store.str(account, "add"));
                o.addProperty("picurl", Store.str(account, "image"));
                o.addProperty("cnt", String.valueOf(followers(store, account)));
                o.addProperty("isstore", follows(store, req).contains(Store.str(account, "id")) ? 1 : 0);
                o.add("data", data);
                return o;
            }
        });
        server.route("xhn", "GET", "wxhnpush.php", "get_weixin_my", new Handler() {
            @Override
            public JsonElement handle(Request req) {
                if (UserModule.currentUser(store, req) == null) {
                    return UserModule.loginNeeded(store, req);
                }
                return accounts(store, req, true);
            }
        });
        server.route("xhn", "GET", "wxhnpush.php", "get_weixin_gzh", new Handler() {
            @Override
            public JsonElement handle(Request req) {
                return accounts(store, req, false);
            }
        });
        server.route("xhn", "GET", "wxhnpush.php", "set_weixin_store", new Handler() {
            @Override
            public JsonElement handle(Request req) {
                JsonObject user = UserModule.currentUser(store, req);
                if (user == null) {
                    return UserModule.loginNeeded(store, req);
                }
                if (Store.first(list(store, "accounts"), "id", req.param("id")) == null) {
                    return Reply.fail(404, "该号不存在");
                }
                Set<String> mine = follows(store, req);
                if (req.param("state").equals("1")) {
                    mine.add(req.param("id"));
                    return Reply.ok("关注成功");
                }
                if (req.param("state").equals("0")) {
                    mine.remove(req.param("id"));
                    return Reply.ok("已取消关注");
                }
                return Reply.fail(0, "参数错误");
            }
        });
        server.route("xhn", "GET", "wxhnpush.php", "get_weixin_list", new Handler() {
            @Override
            public JsonElement handle(Request req) {
                JsonArray data = new JsonArray();
                for (JsonObject t : Store.list(list(store, "types"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("ID", Store.str(t, "id"));
                    o.addProperty("title", Store.str(t, "title"));
                    data.add(o);
                }
                JsonObject o = Reply.ok("");
                o.add("data", data);
                return o;
            }
        });
        server.route("xhn", "POST", "wxhnpush.php", "set_weixin_info", new Handler() {
            @Override
            public JsonElement handle(Request req) {
                JsonObject user = UserModule.currentUser(store, req);
                if (user == null) {
                    return UserModule.loginNeeded(store, req);
                }
                if (req.param("title").isEmpty() || !req.param("url").startsWith("http")) {
                    return Reply.fail(0, "请填写标题和正确的推荐地址");
                }
                if (Store.first(list(store, "types"), "id", req.param("id")) == null) {
                    return Reply.fail(0, "请选择分类");
                }
                JsonObject r = new JsonObject();
                for (String key : new String[]{"title", "user", "abscontent", "url", "img", "id"}) {
                    r.addProperty(key, req.param(key));
                }
                r.addProperty("uid", Store.str(user, "uid"));
                r.addProperty("time", Reply.now());
                Map<String, Object> recs = store.state("weixinRecommendations");
                recs.put(String.valueOf(recs.size() + 1), r);
                return Reply.ok("推荐成功，等待审核");
            }
        });
    }

    private static JsonArray list(Store store, String key) {
        JsonObject w = store.object("weixin");
        if (!w.has(key) || !w.get(key).isJsonArray()) {
            w.add(key, new JsonArray());
        }
        return w.getAsJsonArray(key);
    }

    /** The account ids the request's user follows (an empty, unsaved set when logged out). */
    @SuppressWarnings("unchecked")
    private static Set<String> follows(Store store, Request req) {
        JsonObject user = UserModule.currentUser(store, req);
        if (user == null) {
            return new LinkedHashSet<>();
        }
        Map<String, Object> all = store.state("weixinFollows");
        Object mine = all.get(Store.str(user, "uid"));
        if (mine == null) {
            mine = new LinkedHashSet<String>();
            all.put(Store.str(user, "uid"), mine);
        }
        return (Set<String>) mine;
    }

    /** The account's followers: its "followers" count of the data file plus the users following it now. */
    @SuppressWarnings("unchecked")
    private static long followers(Store store, JsonObject account) {
        long n = Store.num(account, "followers");
        for (Object s : store.state("weixinFollows").values()) {
            if (((Set<String>) s).contains(Store.str(account, "id"))) {
                n++;
            }
        }
        return n;
    }

    private static JsonObject accounts(Store store, Request req, boolean followed) {
        Set<String> mine = follows(store, req);
        List<JsonObject> picked = new ArrayList<>();
        for (JsonObject a : Store.list(list(store, "accounts"))) {
            if (mine.contains(Store.str(a, "id")) == followed) {
                picked.add(a);
            }
        }
        Reply.Page page = Reply.page(picked, req.intParam("page", 0), req.intParam("size", 10), 0);
        JsonArray value = new JsonArray();
        for (JsonObject a : page.items) {
            JsonObject o = new JsonObject();
            o.addProperty("ID", Store.str(a, "id"));
            o.addProperty("title", Store.str(a, "title"));
            o.addProperty("content", Store.str(a, "content"));
            o.addProperty("picurl", Store.str(a, "image"));
            o.addProperty("cnt", String.valueOf(followers(store, a)));
            o.addProperty("state", followed ? 1 : 0);
            value.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalpages", page.totalPages);
        data.add("value", value);
        JsonObject o = Reply.ok("");
        o.add("data", data);
        return o;
    }

    private static JsonObject feed(Store store, Request req) {
        Set<String> mine = follows(store, req);
        List<JsonObject> articles = new ArrayList<>();
        for (JsonObject a : Store.list(list(store, "articles"))) {
            if (mine.isEmpty() || mine.contains(Store.str(a, "account"))) {
                articles.add(a);
            }
        }
        Store.newestFirst(articles, "time");
        // One entry per (account, time): the account (ID, title, editor, picurl; url and addtime of
        // its first article), with the articles it published then under "article".
        List<JsonObject> entries = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        for (JsonObject a : articles) {
            String key = Store.str(a, "account") + "@" + Store.num(a, "time");
            int at = keys.indexOf(key);
            if (at < 0) {
                JsonObject account = Store.first(list(store, "accounts"), "id", Store.str(a, "account"));
                JsonObject e = new JsonObject();
                e.addProperty("ID", Store.str(account, "id"));
                e.addProperty("title", Store.str(account, "title"));
                e.addProperty("editor", Store.str(account, "editor"));
                e.addProperty("picurl", Store.str(account, "image"));
                e.addProperty("url", Store.str(a, "url"));
                e.addProperty("addtime", Store.num(a, "time"));
                e.add("article", new JsonArray());
                entries.add(e);
                keys.add(key);
                at = entries.size() - 1;
            }
            entries.get(at).getAsJsonArray("article").add(toFeedItem(store, a));
        }
        Reply.Page page = Reply.page(entries, req.intParam("page", 0), req.intParam("size", 10), 0);
        JsonObject data = new JsonObject();
        data.addProperty("totalpages", page.totalPages);
        data.addProperty("total", String.valueOf(page.total));
        data.add("value", Reply.array(page.items));
        JsonObject o = Reply.ok("");
        o.add("data", data);
        return o;
    }

    private static JsonObject toFeedItem(Store store, JsonObject a) {
        JsonObject account = Store.first(list(store, "accounts"), "id", Store.str(a, "account"));
        JsonObject o = new JsonObject();
        o.addProperty("ID", Store.str(a, "id"));
        o.addProperty("title", Store.str(a, "title"));
        o.addProperty("editor", Store.str(account, "title"));
        o.addProperty("picurl", Store.str(a, "image"));
        o.addProperty("url", Store.str(a, "url"));
        o.addProperty("addtime", Store.num(a, "time"));
        return o;
    }
}
