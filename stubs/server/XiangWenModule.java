// Stand-in for the app's content servers: the readers' questions and complaints (湘问, xiangwen.json)
// on the ts service, POST api.php with the operation in "op" (XWApiInterface, TsSearchApiInterface,
// CommentApiInterface.getCommentList); lists answer under "datas", pages from 0 of "limit" (10):
//   areas   the areas;   index  the latest posts (datas) and the posts tagged "jzxd" / "mzjb"
//   list    posts of category cid and area (empty = any), newest first
//   view    one post (id) with its pictures, official replies and comments; counts one view
//   search  keyword in titles and contents (answer under "data")
//   cmts    comments of the post id (answer "data" = [{id, title, content, author, time}])
//   addcmt  comment on post id (content, name, location);  zan  like post id
//   mycmts / myts  the comments / posts sent with this uid (or, without uid, this device_id)
//   addts   a new post (cid, area, title, content, tname, mobile, danwei, address, img1..imgN);
//           without a title (consultations, suggestions) the content's first 20 characters
//   uppic   an image as the raw body -> {status: 1, imgPath}
// Posts of news items (isNews 1) are not kept here; isNews is echoed.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class XiangWenModule implements Module {
    private static final int INDEX_SIZE = 10;

    @Override
    public void register(ContentServer server, final Store store) {
        server.route("ts", "POST", "api.php", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                return dispatch(store, req);
            }
        });
    }

    private static JsonElement dispatch(Store store, Request req) {
        switch (req.param("op")) {
            case "areas":
                return datas(list(store, "areas"), "datas");
            case "index":
                return index(store);
            case "list":
                return postList(store, req);
            case "view":
                return view(store, req);
            case "search":
                return search(store, req);
            case "cmts":
                return comments(store, req);
            case "addcmt":
                return addComment(store, req);
            case "zan":
                JsonObject post = Store.first(list(store, "posts"), "id", req.param("id"));
                if (post == null) {
                    return Reply.fail(404, "内容不存在");
                }
                post.addProperty("zan", Store.num(post, "zan") + 1);
                return Reply.ok("点赞成功");
            case "mycmts":
                return mine(store, req, "comments");
            case "myts":
                return mine(store, req, "posts");
            case "addts":
                return addPost(store, req);
            case "uppic":
                return upload(store, req);
            default:
                return Reply.fail(0, "未知的操作: " + req.param("op"));
        }
    }

    private static JsonArray list(Store store, String key) {
        JsonObject x = store.object("xiangwen");
        if (!x.has(key) || !x.get(key).isJsonArray()) {
            x.add(key, new JsonArray());
        }
        return x.getAsJsonArray(key);
    }

    private static JsonObject datas(JsonArray items, String key) {
        JsonObject o = Reply.ok("");
        o.add(key, items);
        return o;
    }

    /** The date text the app shows as given (yyyy-MM-dd HH:mm, China time). */
    static String formatTime(long seconds) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date(seconds * 1000));
    }

    private static String nameOf(Store store, String key, String id) {
        return Store.str(Store.first(list(store, key), "id", id), "name");
    }

    private static JsonArray images(JsonObject post) {
        JsonArray out = new JsonArray();
        if (post.has("images") && post.get("images").isJsonArray()) {
            for (JsonElement e : post.getAsJsonArray("images")) {
                JsonObject img = new JsonObject();
                img.addProperty("url", e.getAsString());
                out.add(img);
            }
        }
        return out;
    }

    /** A post as XW_list (and the search result's Value). */
    private static JsonObject toListItem(Store store, JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.num(p, "id"));
        o.addProperty("isNews", 0);
        o.addProperty("title", Store.str(p, "title"));
        o.addProperty("pushTitle", Store.str(p, "title"));
        o.addProperty("IsAtlas", images(p).size() > 0 ? 1 : 0);
        o.addProperty("format_time", formatTime(Store.num(p, "time")));
        o.addProperty("views", String.valueOf(Store.num(p, "views")));
        o.addProperty("cat_name", nameOf(store, "categories", Store.str(p, "category")));
        o.add("imgs", images(p));
        o.addProperty("location", Store.str(p, "location"));
        o.addProperty("zan", Store.num(p, "zan"));
        o.addProperty("cid", Store.str(p, "category"));
        o.addProperty("area", Store.str(p, "area"));
        return o;
    }

    private static JsonArray toList(Store store, List<JsonObject> posts) {
        JsonArray out = new JsonArray();
        for (JsonObject p : posts) {
            out.add(toListItem(store, p));
        }
        return out;
    }

    private static List<JsonObject> newest(Store store) {
        List<JsonObject> posts = Store.list(list(store, "posts"));
        Store.newestFirst(posts, "time");
        return posts;
    }

    private static JsonObject index(Store store) {
        List<JsonObject> posts = newest(store);
        List<JsonObject> jzxd = new ArrayList<>();
        List<JsonObject> mzjb = new ArrayList<>();
        for (JsonObject p : posts) {
            if (Store.str(p, "tag").equals("jzxd")) {
                jzxd.add(p);
            } else if (Store.str(p, "tag").equals("mzjb")) {
                mzjb.add(p);
            }
        }
        JsonObject o = datas(toList(store, posts.subList(0, Math.min(INDEX_SIZE, posts.size()))), "datas");
        o.add("jzxd", toList(store, jzxd));
        o.add("mzjb", toList(store, mzjb));
        return o;
    }

    private static JsonObject postList(Store store, Request req) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : newest(store)) {
            if ((req.param("cid").isEmpty() || req.param("cid").equals("0") || Store.str(p, "category").equals(req.param("cid")))
                    && (req.param("area").isEmpty() || req.param("area").equals("0") || Store.str(p, "area").equals(req.param("area")))) {
                found.add(p);
            }
        }
        return datas(toList(store, Reply.page(found, req.intParam("page", 0), req.intParam("limit", 10), 0).items), "datas");
    }

    private static JsonObject view(Store store, Request req) {
        JsonObject p = Store.first(list(store, "posts"), "id", req.param("id"));
        if (p == null) {
            return Reply.fail(404, "内容不存在");
        }
        p.addProperty("views", Store.num(p, "views") + 1);
        JsonObject d = new JsonObject();
        d.addProperty("id", Store.num(p, "id"));
        d.addProperty("title", Store.str(p, "title"));
        d.addProperty("content", Store.str(p, "content"));
        d.addProperty("author", Store.str(p, "author"));
        d.addProperty("time", String.valueOf(Store.num(p, "time")));
        d.addProperty("format_time", formatTime(Store.num(p, "time")));
        d.addProperty("views", String.valueOf(Store.num(p, "views")));
        d.addProperty("zan", String.valueOf(Store.num(p, "zan")));
        d.addProperty("url", Store.str(p, "url"));
        d.addProperty("isNews", req.param("isNews").isEmpty() ? "0" : req.param("isNews"));
        d.addProperty("share_desc", Store.str(p, "content").length() > 60 ? Store.str(p, "content").substring(0, 60) : Store.str(p, "content"));
        JsonArray imgs = new JsonArray();
        int i = 0;
        for (JsonElement e : images(p)) {
            JsonObject img = e.getAsJsonObject();
            img.addProperty("ref", "<!--IMG#" + (i++) + "-->");
            imgs.add(img);
        }
        d.addProperty("share_img", imgs.size() > 0 ? imgs.get(0).getAsJsonObject().get("url").getAsString() : "");
        d.addProperty("category", nameOf(store, "categories", Store.str(p, "category")));
        d.addProperty("location", Store.str(p, "location"));
        d.add("imgs", imgs);
        JsonArray official = new JsonArray();
        if (p.has("official") && p.get("official").isJsonArray()) {
            for (JsonObject r : Store.list(p.getAsJsonArray("official"))) {
                JsonObject o = new JsonObject();
                o.addProperty("name", Store.str(r, "name"));
                o.addProperty("content", Store.str(r, "content"));
                o.addProperty("format_time", formatTime(Store.num(r, "time")));
                o.add("imgs", images(r));
                official.add(o);
            }
        }
        d.add("offical", official);
        List<JsonObject> cmts = commentsOf(store, Store.str(p, "id"));
        JsonArray cmtList = new JsonArray();
        for (JsonObject c : cmts) {
            JsonObject o = new JsonObject();
            o.addProperty("cmtid", Store.str(c, "id"));
            o.addProperty("time", String.valueOf(Store.num(c, "time")));
            o.addProperty("format_time", formatTime(Store.num(c, "time")));
            o.addProperty("content", Store.str(c, "content"));
            o.addProperty("id", Store.str(p, "id"));
            o.addProperty("isNews", "0");
            o.addProperty("author", Store.str(c, "author"));
            cmtList.add(o);
        }
        d.addProperty("cmts_num", String.valueOf(cmts.size()));
        d.add("cmts", cmtList);
        JsonObject o = Reply.ok("");
        o.add("data", d);
        return o;
    }

    private static List<JsonObject> commentsOf(Store store, String postId) {
        List<JsonObject> out = Store.where(list(store, "comments"), "post", postId);
        Store.newestFirst(out, "time");
        return out;
    }

    private static JsonObject search(Store store, Request req) {
        String keyword = req.param("keyword");
        if (keyword.isEmpty()) {
            return Reply.fail(0, "请输入搜索关键词");
        }
        List<JsonObject> found = Store.matching(newest(store), keyword, "title", "content");
        JsonArray items = toList(store, Reply.page(found, req.intParam("page", 0), SearchModule.PAGE_SIZE, 0).items);
        return datas(items, "data");
    }

    private static JsonObject comments(Store store, Request req) {
        JsonObject p = Store.first(list(store, "posts"), "id", req.param("id"));
        if (p == null) {
            return Reply.fail(404, "内容不存在");
        }
        JsonArray out = new JsonArray();
        for (JsonObject c : Reply.page(commentsOf(store, req.param("id")), req.intParam("page", 0), req.intParam("limit", 10), 0).items) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.str(c, "id"));
            o.addProperty("title", Store.str(p, "title"));
            o.addProperty("content", Store.str(c, "content"));
            o.addProperty("author", Store.str(c, "author"));
            o.addProperty("time", String.valueOf(Store.num(c, "time")));
            out.add(o);
        }
        return datas(out, "data");
    }

    /** Who sent the request: its uid, or else its device id (empty when neither). */
    private static String sender(Request req) {
        return !req.param("uid").isEmpty() ? "u:" + req.param("uid") : req.param("device_id").isEmpty() ? "" : "d:" + req.param("device_id");
    }

    private static boolean sentBy(JsonObject record, String sender) {
        return sender.equals("u:" + Store.str(record, "user")) || sender.equals("d:" + Store.str(record, "device"));
    }

    private static JsonObject addComment(Store store, Request req) {
        JsonObject p = Store.first(list(store, "posts"), "id", req.param("id"));
        if (p == null) {
            return Reply.fail(404, "内容不存在");
        }
        if (req.param("content").isEmpty()) {
            return Reply.fail(0, "评论内容不能为空");
        }
        if (sender(req).isEmpty()) {
            return Reply.fail(0, "缺少用户标识");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(Store.nextId(list(store, "comments"), "id")));
        c.addProperty("post", Store.str(p, "id"));
        c.addProperty("user", req.param("uid"));
        c.addProperty("device", req.param("device_id"));
        c.addProperty("author", req.param("name").isEmpty() ? "网友" : req.param("name"));
        c.addProperty("content", req.param("content"));
        c.addProperty("location", req.param("location"));
        c.addProperty("time", Reply.now());
        list(store, "comments").add(c);
        return Reply.ok("评论成功");
    }

    private static JsonObject mine(Store store, Request req, String kind) {
        String sender = sender(req);
        if (sender.isEmpty()) {
            return Reply.fail(0, "缺少用户标识");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : Store.list(list(store, kind))) {
            if (sentBy(r, sender)) {
                found.add(r);
            }
        }
        Store.newestFirst(found, "time");
        JsonArray out = new JsonArray();
        for (JsonObject r : Reply.page(found, req.intParam("page", 0), req.intParam("limit", 10), 0).items) {
            if (kind.equals("posts")) {
                out.add(toListItem(store, r));
            } else {
                JsonObject p = Store.first(list(store, "posts"), "id", Store.str(r, "post"));
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.num(r, "post"));
                o.addProperty("isNews", 0);
                o.addProperty("title", Store.str(p, "title"));
                o.addProperty("content", Store.str(r, "content"));
                o.addProperty("time", String.valueOf(Store.num(r, "time")));
                out.add(o);
            }
        }
        return datas(out, "datas");
    }

    private static JsonObject addPost(Store store, Request req) {
        if (sender(req).isEmpty()) {
            return Reply.fail(0, "缺少用户标识");
        }
        if (Store.first(list(store, "categories"), "id", req.param("cid")) == null) {
            return Reply.fail(0, "请选择分类");
        }
        if (req.param("content").isEmpty()) {
            return Reply.fail(0, "内容不能为空");
        }
        // Only complaints have a title field; a consultation or suggestion is titled by its start.
        String content = req.param("content");
        String title = !req.param("title").isEmpty() ? req.param("title") : content.length() > 20 ? content.substring(0, 20) : content;
        JsonObject p = new JsonObject();
        p.addProperty("id", String.valueOf(Store.nextId(list(store, "posts"), "id")));
        p.addProperty("title", title);
        p.addProperty("content", req.param("content"));
        p.addProperty("author", req.param("tname"));
        p.addProperty("mobile", req.param("mobile"));
        p.addProperty("unit", req.param("danwei"));
        p.addProperty("category", req.param("cid"));
        p.addProperty("area", req.param("area"));
        p.addProperty("location", req.firstParam("address", "location"));
        p.addProperty("user", req.param("uid"));
        p.addProperty("device", req.param("device_id"));
        p.addProperty("time", Reply.now());
        JsonArray images = new JsonArray();
        for (int i = 1; !req.param("img" + i).isEmpty(); i++) {
            images.add(req.param("img" + i));
        }
        p.add("images", images);
        list(store, "posts").add(p);
        return Reply.ok("提交成功");
    }

    private static JsonObject upload(Store store, Request req) {
        byte[] bytes = CommentModule.fileOf(req);
        JsonObject o = new JsonObject();
        if (bytes.length == 0 || CommentModule.imageType(bytes) == null) {
            o.addProperty("status", 0);
            o.addProperty("message", "请上传图片文件");
        } else {
            o.addProperty("status", 1);
            o.addProperty("imgPath", CommentModule.keepUpload(store, req, bytes));
            o.addProperty("message", "上传成功");
        }
        return o;
    }
}
