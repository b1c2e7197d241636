// Stand-in for the app's content servers: the government-affairs (政务) part of the cloud api
// (ZhengWuApiInterface, XhnCloudNewsListApiInterface.getLivelihoodList, XhnCloudSearchApiInterface
// .searchWenzheng). Questions to departments (问政) are the records of wenzheng.json plus those the
// app sends; their kinds, departments, hotlines and the livelihood columns are in zhengwu.json; the
// area tree is areas.json; the livelihood news are news.json records of the configured channels.
//   POST wen/getlist        questions filtered by gov_id, type_id, area_id, classid (empty = any), page from 1
//   POST wen/getmywen       the logged-in user's questions;  wen/getmyreply  questions the user replied to
//   POST wen/add            ask a question (type_id, title, content, area_id, pics = comma-separated urls, ...)
//   POST wen/addPost        reply to a question (wid, content)
//   POST wen/getType, wen/getTelList, livelihood/getclass   the lists of zhengwu.json
//   POST wen/search         keyword in titles and contents, page from 0 (WenzhengSearchResultBean)
//   GET  wen/content        the question as an HTML page (wid), for the app's web view
//   POST area/getAreaId     the areas directly under pid;  area/getArea  the tree under pid
//   POST upload/uploadpic   an image as the raw body -> data.imgPath
//   POST livelihood/index   carousel ("news": banner news) and top news ("news_top": the latest others) of the livelihood channel
//   POST livelihood/type_news  each column with its latest news;  portal/special/people  the same as news items
//   GET  livelihood/getlist the news list of one column (classid), as cloud news/getlist
//   GET  xhn wxhnpush.php without action, what=6: the same list on the Xhn server (NewsApi's ZhengWu
//        list names no action there), as get_news_list
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers cloud and Xhn handlers for questions to departments, areas and livelihood news,
 * working on the Store's "wenzheng", "areas" and "news" records and its "zhengwu" object. Question
 * lists filter with fits, where an empty or "0" parameter matches anything, then sort newest first
 * and page ten at a time from page 1 through questionPage and toQuestion; search instead pages
 * from 0 with SearchModule.PAGE_SIZE. Asking, replying and uploading need a logged-in user, and
 * ask checks the type, title, content and area before it appends a question with the next wid.
 * Livelihood routes take channel news from NewsModule and keep three news per column and five top
 * news, while wen/content raises hits and answers with an escaped HTML page.
 */
public class ZhengWuModule implements Module {
    private static final int PAGE_SIZE = 10;
    private static final int COLUMN_NEWS = 3;
    private static final int LATEST = 5;

    @Override
    public void register(ContentServer server, final Store store) {
        Handler list = new Handler() {
            @Override
            public JsonElement handle(Request req) {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject w : Store.list(store.records("wenzheng"))) {
                    if (fits(w, "gov", req.param("gov_id")) && fits(w, "type", req.param("type_id"))
                            && fits(w, "area", req.param("area_id")) && fits(w, "classid", req.param("classid"))) {
                        found.add(w);
                    }
                }
                return questionPage(store, found, req.intParam("page", 1));
            }
        };
        server.route("cloud", "POST", "wen/getlist", null, list);
        server.route("cloud", "POST", "wen/getmywen", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                JsonObject user = UserModule.currentUser(store, req);
                if (user == null) {
                    return UserModule.loginNeeded(store, req);
                }
                return questionPage(store, Store.where(store.records("wenzheng"), "user", Store.str(user, "uid")), req.intParam("page", 1));
            }
        });
        server.route("cloud", "POST", "wen/getmyreply", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                return myReplies(store, req);
            }
        });
        server.route("cloud", "POST", "wen/add", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                return ask(store, req);
            }
        });
        server.route("cloud", "POST", "wen/addPost", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                JsonObject user = UserModule.currentUser(store, req);
                if (user == null) {
                    return UserModule.loginNeeded(store, req);
                }
                JsonObject w = Store.first(store.records("wenzheng"), "wid", req.param("wid"));
                if (w == null) {
                    return Reply.fail(404, "问政不存在");
                }
                if (req.param("content").isEmpty()) {
                    return Reply.fail(0, "评论内容不能为空");
                }
                if (!w.has("posts") || !w.get("posts").isJsonArray()) {
                    w.add("posts", new JsonArray());
                }
                JsonObject post = new JsonObject();
                post.addProperty("user", Store.str(user, "uid"));
                post.addProperty("content", req.param("content"));
                post.addProperty("time", Reply.now());
                w.getAsJsonArray("posts").add(post);
                w.addProperty("updated", Reply.now());
                return Reply.ok("评论成功");
            }
        });
        server.route("cloud", "POST", "wen/getType", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                JsonArray out = new JsonArray();
                for (JsonObject t : config(store, "types")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("type_id", Store.str(t, "id"));
                    o.addProperty("name", Store.str(t, "name"));
                    out.add(o);
                }
                return withData(out);
            }
        });
        server.route("cloud", "POST", "wen/getTelList", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                JsonArray out = new JsonArray();
                for (JsonObject t : config(store, "hotlines")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("name", Store.str(t, "name"));
                    o.addProperty("tel", Store.str(t, "tel"));
                    out.add(o);
                }
                return withData(out);
            }
        });
        server.route("cloud", "POST", "livelihood/getclass", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                JsonArray out = new JsonArray();
                for (JsonObject c : config(store, "columns")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("type_id", Store.num(c, "id"));
                    o.addProperty("ClassCN", Store.str(c, "title"));
                    o.addProperty("orders", c.has("order") ? Store.num(c, "order") : 99);
                    out.add(o);
                }
                return withData(out);
            }
        });
        server.route("cloud", "POST", "wen/search", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                return search(store, req);
            }
        });
        server.route("cloud", "GET", "wen/content", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                JsonObject w = Store.first(store.records("wenzheng"), "wid", req.param("wid"));
                if (w == null) {
                    return Reply.fail(404, "问政不存在");
                }
                w.addProperty("hits", Store.num(w, "hits") + 1);
                req.answerRaw("text/html; charset=utf-8", page(store, w).getBytes(StandardCharsets.UTF_8));
                return null;
            }
        });
        server.route("cloud", "POST", "area/getAreaId", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                if (req.param("pid").isEmpty()) {
                    return Reply.fail(0, "缺少上级区域");
                }
                JsonArray out = new JsonArray();
                for (JsonObject a : Store.where(store.records("areas"), "pid", req.param("pid"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("area_id", Store.str(a, "id"));
                    o.addProperty("title", Store.str(a, "title"));
                    o.addProperty("sort", Store.num(a, "sort"));
                    out.add(o);
                }
                return withData(out);
            }
        });
        server.route("cloud", "POST", "area/getArea", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                if (req.param("pid").isEmpty()) {
                    return Reply.fail(0, "缺少上级区域");
                }
                return withData(areaTree(store, req.param("pid"), 0));
            }
        });
        server.route("cloud", "POST", "upload/uploadpic", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                if (UserModule.currentUser(store, req) == null) {
                    return UserModule.loginNeeded(store, req);
                }
                byte[] bytes = CommentModule.fileOf(req);
                if (bytes.length == 0 || CommentModule.imageType(bytes) == null) {
                    return Reply.fail(0, "请上传图片文件");
                }
                JsonObject data = new JsonObject();
                data.addProperty("imgPath", CommentModule.keepUpload(store, req, bytes));
                JsonObject o = Reply.ok("上传成功");
                o.add("data", data);
                return o;
            }
        });
        server.route("cloud", "POST", "livelihood/index", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                List<JsonObject> top = new ArrayList<>();
                List<JsonObject> rest = new ArrayList<>();
                for (JsonObject n : NewsModule.ofChannel(store, Store.str(store.object("zhengwu"), "channel"))) {
                    (Store.bool(n, "banner") ? top : rest).add(n);
                }
                JsonObject data = new JsonObject();
                data.add("news", lboList(store, top));
                data.add("news_top", lboList(store, rest.subList(0, Math.min(LATEST, rest.size()))));
                JsonObject o = Reply.ok("");
                o.add("data", data);
                return o;
            }
        });
        server.route("cloud", "POST", "livelihood/type_news", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                JsonArray out = new JsonArray();
                for (JsonObject c : config(store, "columns")) {
                    JsonArray news = new JsonArray();
                    for (JsonObject n : latest(store, c)) {
                        news.add(toNewsRow(store, n));
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("ClassCN", Store.str(c, "title"));
                    o.add("news", news);
                    out.add(o);
                }
                return withData(out);
            }
        });
        server.route("cloud", "POST", "portal/special/people", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                JsonArray out = new JsonArray();
                for (JsonObject c : config(store, "columns")) {
                    JsonArray news = new JsonArray();
                    for (JsonObject n : latest(store, c)) {
                        news.add(NewsModule.toNewsItem(store, n));
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("ID", Store.num(c, "id"));
                    o.addProperty("ClassCN", Store.str(c, "title"));
                    o.add("list", news);
                    out.add(o);
                }
                return withData(out);
            }
        });
        server.route("cloud", "GET", "livelihood/getlist", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                return NewsModule.newsList(store, req, 1, "data", "defaultList");
            }
        });
        // "" matches only requests that carry no action.
        server.route("xhn", "GET", "wxhnpush.php", "", new Handler() {
            @Override
            public JsonElement handle(Request req) {
                if (!req.param("what").equals("6")) {
                    return Reply.fail(404, "缺少action");
                }
                return NewsModule.newsList(store, req, 0, "value", "xinhunanList");
            }
        });
    }

    private static List<JsonObject> config(Store store, String key) {
        JsonObject z = store.object("zhengwu");
        return z.has(key) && z.get(key).isJsonArray() ? Store.list(z.getAsJsonArray(key)) : new ArrayList<JsonObject>();
    }

    private static String nameOf(Store store, String key, String id) {
        for (JsonObject o : config(store, key)) {
            if (Store.str(o, "id").equals(id)) {
                return Store.str(o, "name");
            }
        }
        return "";
    }

    private static boolean fits(JsonObject w, String field, String wanted) {
        return wanted.isEmpty() || wanted.equals("0") || Store.str(w, field).equals(wanted);
    }

    private static List<JsonObject> latest(Store store, JsonObject column) {
        List<JsonObject> news = NewsModule.ofChannel(store, Store.str(column, "id"));
        return news.subList(0, Math.min(COLUMN_NEWS, news.size()));
    }

    private static JsonObject withData(JsonElement data) {
        JsonObject o = Reply.ok("");
        o.add("data", data);
        return o;
    }

    private static JsonObject questionPage(Store store, List<JsonObject> found, int page) {
        Store.newestFirst(found, "time");
        JsonArray items = new JsonArray();
        for (JsonObject w : Reply.page(found, page, PAGE_SIZE, 1).items) {
            items.add(toQuestion(store, w));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", found.size());
        data.addProperty("current_page", Math.max(page, 1));
        data.add("data", items);
        return withData(data);
    }

    /** The first picture of a question (the lists show one). */
    private static String firstPic(JsonObject w) {
        return w.has("pics") && w.get("pics").isJsonArray() && w.getAsJsonArray("pics").size() > 0
                ? w.getAsJsonArray("pics").get(0).getAsString() : "";
    }

    private static boolean answered(JsonObject w) {
        return w.has("answer") && w.get("answer").isJsonObject();
    }

    private static int postCount(JsonObject w) {
        return w.has("posts") && w.get("posts").isJsonArray() ? w.getAsJsonArray("posts").size() : 0;
    }

    private static String areaName(Store store, String id) {
        return Store.str(Store.first(store.records("areas"), "id", id), "title");
    }

    /** A question as the list entry the app reads (Wenzheng_item and ZhengWu_itemViewModel fields). */
    private static JsonObject toQuestion(Store store, JsonObject w) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.num(w, "wid"));
        o.addProperty("wid", Store.str(w, "wid"));
        o.addProperty("gov_id", Store.str(w, "gov"));
        o.addProperty("gov_name", nameOf(store, "departments", Store.str(w, "gov")));
        o.addProperty("to_name", Store.str(w, "toName").isEmpty() ? nameOf(store, "departments", Store.str(w, "gov")) : Store.str(w, "toName"));
        o.addProperty("type_id", Store.str(w, "type"));
        o.addProperty("type_name", nameOf(store, "types", Store.str(w, "type")));
        o.addProperty("area_id", Store.str(w, "area"));
        o.addProperty("area_name", areaName(store, Store.str(w, "area")));
        o.addProperty("classid", Store.str(w, "classid"));
        o.addProperty("title", Store.str(w, "title"));
        o.addProperty("hits", String.valueOf(Store.num(w, "hits")));
        o.addProperty("replays", String.valueOf(postCount(w)));
        o.addProperty("likes", String.valueOf(Store.num(w, "likes")));
        o.addProperty("nickname", Store.bool(w, "anonymous") ? "匿名" : Store.str(w, "nickname"));
        o.addProperty("anonymity", Store.bool(w, "anonymous") ? "1" : "0");
        o.addProperty("create_time", String.valueOf(Store.num(w, "time")));
        long updated = Math.max(Store.num(w, "time"), Store.num(w, "updated"));
        o.addProperty("update_time", XiangWenModule.formatTime(updated));
        o.addProperty("status", answered(w) ? "1" : "0");
        o.addProperty("action", answered(w) ? "已回复" : "待回复");
        o.addProperty("pics", firstPic(w));
        o.addProperty("IsPic", firstPic(w).isEmpty() ? "0" : "1");
        return o;
    }

    private static JsonObject myReplies(Store store, Request req) {
        JsonObject user = UserModule.currentUser(store, req);
        if (user == null) {
            return UserModule.loginNeeded(store, req);
        }
        String uid = Store.str(user, "uid");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : Store.list(store.records("wenzheng"))) {
            if (!w.has("posts") || !w.get("posts").isJsonArray()) {
                continue;
            }
            for (JsonObject p : Store.list(w.getAsJsonArray("posts"))) {
                if (Store.str(p, "user").equals(uid)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("wid", Store.str(w, "wid"));
                    o.addProperty("title", Store.str(w, "title"));
                    o.addProperty("content", Store.str(p, "content"));
                    o.addProperty("pics", firstPic(w));
                    o.addProperty("update_time", XiangWenModule.formatTime(Store.num(p, "time")));
                    o.addProperty("time", Store.num(p, "time"));
                    rows.add(o);
                }
            }
        }
        Store.newestFirst(rows, "time");
        JsonObject data = new JsonObject();
        data.add("data", Reply.array(Reply.page(rows, req.intParam("page", 1), PAGE_SIZE, 1).items));
        return withData(data);
    }

    private static JsonObject ask(Store store, Request req) {
        JsonObject user = UserModule.currentUser(store, req);
        if (user == null) {
            return UserModule.loginNeeded(store, req);
        }
        if (nameOf(store, "types", req.param("type_id")).isEmpty()) {
            return Reply.fail(0, "请选择问政类型");
        }
        if (req.param("title").isEmpty() || req.param("content").isEmpty()) {
            return Reply.fail(0, "标题和内容不能为空");
        }
        if (!req.param("area_id").isEmpty() && Store.first(store.records("areas"), "id", req.param("area_id")) == null) {
            return Reply.fail(0, "所选区域不存在");
        }
        JsonObject w = new JsonObject();
        w.addProperty("wid", String.valueOf(Store.nextId(store.records("wenzheng"), "wid")));
        w.addProperty("user", Store.str(user, "uid"));
        w.addProperty("gov", req.param("gov_id"));
        w.addProperty("toName", req.param("to_name"));
        w.addProperty("type", req.param("type_id"));
        w.addProperty("area", req.param("area_id"));
        w.addProperty("classid", req.param("classid"));
        w.addProperty("title", req.param("title"));
        w.addProperty("content", req.param("content"));
        w.addProperty("nickname", req.param("nickname").isEmpty() ? Store.str(user, "name") : req.param("nickname"));
        w.addProperty("mobile", req.param("mobile"));
        w.addProperty("time", Reply.now());
        JsonArray pics = new JsonArray();
        for (String p : req.param("pics").split(",")) {
            if (!p.trim().isEmpty()) {
                pics.add(p.trim());
            }
        }
        w.add("pics", pics);
        store.records("wenzheng").add(w);
        return Reply.ok("提交成功，请等待部门回复");
    }

    private static JsonObject search(Store store, Request req) {
        String keyword = req.param("keyword");
        if (keyword.isEmpty()) {
            return Reply.fail(0, "请输入搜索关键词");
        }
        List<JsonObject> found = Store.matching(Store.list(store.records("wenzheng")), keyword, "title", "content");
        Store.newestFirst(found, "time");
        int page = req.intParam("page", 0);
        Reply.Page p = Reply.page(found, page, SearchModule.PAGE_SIZE, 0);
        JsonArray items = new JsonArray();
        for (JsonObject w : p.items) {
            JsonObject o = toQuestion(store, w);
            o.addProperty("appid", req.param("appid"));
            items.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", p.total);
        data.addProperty("per_page", SearchModule.PAGE_SIZE);
        data.addProperty("current_page", page);
        data.addProperty("last_page", Math.max(p.totalPages - 1, 0));
        data.add("data", items);
        JsonObject o = withData(data);
        o.addProperty("time", Reply.now());
        return o;
    }

    /** The areas under pid with their own sub-areas (AreaTree), depth-limited against cycles. */
    private static JsonArray areaTree(Store store, String pid, int depth) {
        JsonArray out = new JsonArray();
        if (depth > 8) {
            return out;
        }
        for (JsonObject a : Store.where(store.records("areas"), "pid", pid)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.num(a, "id"));
            o.addProperty("title", Store.str(a, "title"));
            o.addProperty("level", Store.str(a, "level"));
            o.addProperty("pid", Store.num(a, "pid"));
            o.add("child", areaTree(store, Store.str(a, "id"), depth + 1));
            out.add(o);
        }
        return out;
    }

    private static JsonArray lboList(Store store, List<JsonObject> news) {
        JsonArray out = new JsonArray();
        for (JsonObject n : news) {
            JsonObject o = new JsonObject();
            o.addProperty("ID", Store.num(n, "id"));
            o.addProperty("ClassID", Store.num(n, "channel"));
            JsonObject channel = ChannelModule.find(store, Store.str(n, "channel"));
            o.addProperty("ClassCn", channel == null ? "" : Store.str(channel, "title"));
            o.addProperty("title", Store.str(n, "title"));
            o.addProperty("pic", Store.str(n, "bigImage").isEmpty() ? Store.str(n, "image") : Store.str(n, "bigImage"));
            o.addProperty("Url", Store.str(n, "url"));
            o.addProperty("IsAtlas", Store.num(n, "type"));
            o.addProperty("tid", 0);
            o.addProperty("PublishTime", Store.num(n, "time"));
            out.add(o);
        }
        return out;
    }

    /** A news record as the app's News_list row read by Gson (video as JSON text). */
    static JsonObject toNewsRow(Store store, JsonObject n) {
        JsonObject o = NewsModule.toNewsItem(store, n);
        if (o.has("video")) {
            o.addProperty("video", o.get("video").toString());
        }
        o.remove("tuji");
        JsonArray images = n.has("images") ? n.getAsJsonArray("images") : new JsonArray();
        for (int i = 0; i < 3 && i < images.size(); i++) {
            o.addProperty("ImageUrl" + (i + 1), images.get(i).getAsString());
        }
        return o;
    }

    private static String page(Store store, JsonObject w) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(html(Store.str(w, "title"))).append("</title></head><body><h1>")
                .append(html(Store.str(w, "title"))).append("</h1><p>")
                .append(html(Store.bool(w, "anonymous") ? "匿名" : Store.str(w, "nickname"))).append(" 问 ")
                .append(html(nameOf(store, "departments", Store.str(w, "gov")))).append("</p><div>")
                .append(html(Store.str(w, "content"))).append("</div>");
        if (w.has("pics") && w.get("pics").isJsonArray()) {
            for (JsonElement p : w.getAsJsonArray("pics")) {
                b.append("<img src=\"").append(html(p.getAsString())).append("\">");
            }
        }
        if (answered(w)) {
            JsonObject a = w.getAsJsonObject("answer");
            b.append("<h2>").append(html(Store.str(a, "by"))).append(" 回复</h2><div>")
                    .append(html(Store.str(a, "content"))).append("</div>");
        }
        if (w.has("posts") && w.get("posts").isJsonArray()) {
            for (JsonObject p : Store.list(w.getAsJsonArray("posts"))) {
                JsonObject u = Store.first(UserModule.users(store), "uid", Store.str(p, "user"));
                b.append("<p>").append(html(CommentModule.userName(u))).append("：")
                        .append(html(Store.str(p, "content"))).append("</p>");
            }
        }
        return b.append("</body></html>").toString();
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
