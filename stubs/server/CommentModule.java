// Stand-in for the app's content servers: news comments (comments.json plus those posted during the
// run) on the Xhn REST api (CommentApiInterface / NewsDetailApiInterface on xhnApiUrl):
//   GET  comment/{newsid}   page (from 1) of a news's (or topic's) comments: data.hot (most liked) + data.list.data
//   GET  comment/reply      page of the replies to one comment (id), with data.news.url and data.origial
//   GET  comment/my         page of the logged-in user's comments
//   POST news               publish a comment (id, content, address, imgs = comma-separated image urls)
//   POST news/reply         reply to a comment (id = news id, cid = comment id, content)
//   PUT  comment/{newsid}   like the comment cid (once per user; anonymous likes are counted)
//   PUT  news/{newsid}      like the news (its "support" count)
//   POST upload             an image sent as the raw body (or multipart); answers data.imgPath, the
//                           url at which GET uploads/{name} serves it back
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class CommentModule implements Module {
    static final int PAGE_SIZE = 10;
    /** Top-level comments with at least this many likes are "hot" (at most HOT_COUNT of them). */
    private static final int HOT_LIKES = 5;
    private static final int HOT_COUNT = 3;

    @Override
    public void register(ContentServer server, final Store store) {
        server.route("api", "GET", "comment/my", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                return myComments(store, req);
            }
        });
        server.route("api", "GET", "comment/reply", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                return replies(store, req);
            }
        });
        server.route("api", "GET", "comment/{newsid}", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                return newsComments(store, req);
            }
        });
        server.route("api", "POST", "news", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                return publish(store, req, req.param("id"), null);
            }
        });
        server.route("api", "POST", "news/reply", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                JsonObject parent = Store.first(comments(store), "id", req.param("cid"));
                if (parent == null) {
                    return Reply.fail(404, "评论不存在");
                }
                return publish(store, req, Store.str(parent, "news"), parent);
            }
        });
        server.route("api", "PUT", "comment/{newsid}", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                JsonObject c = Store.first(comments(store), "id", req.param("cid"));
                if (c == null) {
                    return Reply.fail(404, "评论不存在");
                }
                return like(store, req, c, "upvotes", "comment:");
            }
        });
        server.route("api", "PUT", "news/{newsid}", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                JsonObject n = Store.first(store.records("news"), "id", req.pathVar("newsid"));
                if (n == null) {
                    return Reply.fail(404, "新闻不存在");
                }
                return like(store, req, n, "support", "news:");
            }
        });
        server.route("api", "POST", "upload", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                if (UserModule.currentUser(store, req) == null) {
                    return UserModule.loginNeeded(store, req);
                }
                return upload(store, req);
            }
        });
        Handler serveUpload = new Handler() {
            @Override
            public JsonElement handle(Request req) {
                Object bytes = store.state("uploads").get(req.pathVar("name"));
                if (bytes == null) {
                    return Reply.fail(404, "文件不存在");
                }
                req.answerRaw(imageType((byte[]) bytes), (byte[]) bytes);
                return null;
            }
        };
        for (String root : new String[]{"api", "xhn", "cloud", "ts"}) {
            server.route(root, "GET", "uploads/{name}", null, serveUpload);
        }
    }

    static JsonArray comments(Store store) {
        return store.records("comments");
    }

    /** What a comment's "news" id names: a news of news.json or else a topic of topics.json, or null. */
    static JsonObject target(Store store, String id) {
        JsonObject n = Store.first(store.records("news"), "id", id);
        return n != null ? n : Store.first(store.records("topics"), "id", id);
    }

    /** Top-level comments of a news, newest first. */
    static List<JsonObject> ofNews(Store store, String newsId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : Store.where(comments(store), "news", newsId)) {
            if (Store.str(c, "replyTo").isEmpty()) {
                out.add(c);
            }
        }
        Store.newestFirst(out, "time");
        return out;
    }

    private static List<JsonObject> repliesOf(Store store, String commentId) {
        List<JsonObject> out = Store.where(comments(store), "replyTo", commentId);
        Store.newestFirst(out, "time");
        return out;
    }

    private static JsonObject newsComments(Store store, Request req) {
        String newsId = req.pathVar("newsid");
        JsonObject news = target(store, newsId);
        List<JsonObject> all = ofNews(store, newsId);
        if (news == null && all.isEmpty()) {
            return Reply.fail(404, "新闻不存在");
        }
        int page = req.intParam("page", 1);
        JsonArray hot = new JsonArray();
        if (page <= 1) {
            List<JsonObject> liked = new ArrayList<>();
            for (JsonObject c : all) {
                if (Store.num(c, "upvotes") >= HOT_LIKES) {
                    liked.add(c);
                }
            }
            Collections.sort(liked, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Long.compare(Store.num(b, "upvotes"), Store.num(a, "upvotes"));
                }
            });
            for (JsonObject c : liked.subList(0, Math.min(HOT_COUNT, liked.size()))) {
                hot.add(toComment(store, c, true));
            }
        }
        JsonObject list = new JsonObject();
        list.add("data", toComments(store, Reply.page(all, page, PAGE_SIZE, 1).items, true));
        JsonObject data = new JsonObject();
        data.add("hot", hot);
        data.add("list", list);
        data.addProperty("total", all.size());
        JsonObject o = Reply.ok("");
        o.add("data", data);
        return o;
    }

    private static JsonObject replies(Store store, Request req) {
        JsonObject c = Store.first(comments(store), "id", req.param("id"));
        if (c == null) {
            return Reply.fail(404, "评论不存在");
        }
        List<JsonObject> all = repliesOf(store, Store.str(c, "id"));
        JsonObject news = target(store, Store.str(c, "news"));
        JsonObject newsInfo = new JsonObject();
        newsInfo.addProperty("url", Store.str(news, "url"));
        JsonObject data = new JsonObject();
        data.add("data", toComments(store, Reply.page(all, req.intParam("page", 1), PAGE_SIZE, 1).items, false));
        data.add("news", newsInfo);
        data.add("origial", toComment(store, c, false));
        JsonObject o = Reply.ok("");
        o.add("data", data);
        return o;
    }

    private static JsonObject myComments(Store store, Request req) {
        JsonObject user = UserModule.currentUser(store, req);
        if (user == null) {
            return UserModule.loginNeeded(store, req);
        }
        List<JsonObject> mine = Store.where(comments(store), "user", Store.str(user, "uid"));
        Store.newestFirst(mine, "time");
        JsonObject data = new JsonObject();
        data.add("data", toComments(store, Reply.page(mine, req.intParam("page", 1), PAGE_SIZE, 1).items, false));
        JsonObject o = Reply.ok("");
        o.add("data", data);
        return o;
    }

    private static JsonObject publish(Store store, Request req, String newsId, JsonObject parent) {
        JsonObject user = UserModule.currentUser(store, req);
        if (user == null) {
            return UserModule.loginNeeded(store, req);
        }
        String content = req.param("content");
        if (content.isEmpty()) {
            return Reply.fail(0, "评论内容不能为空");
        }
        JsonObject news = target(store, newsId);
        if (news == null) {
            return Reply.fail(404, "新闻不存在");
        }
        if (Store.bool(news, "noComments")) {
            return Reply.fail(0, "该新闻已关闭评论");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(Store.nextId(comments(store), "id")));
        c.addProperty("news", newsId);
        c.addProperty("user", Store.str(user, "uid"));
        c.addProperty("content", content);
        c.addProperty("time", Reply.now());
        c.addProperty("upvotes", 0);
        c.addProperty("replyTo", parent == null ? "" : Store.str(parent, "id"));
        c.addProperty("address", req.firstParam("address", "cityname"));
        c.addProperty("type", req.intParam("type", 0));
        JsonArray images = new JsonArray();
        for (String img : req.param("imgs").split(",")) {
            if (!img.trim().isEmpty()) {
                images.add(img.trim());
            }
        }
        c.add("images", images);
        comments(store).add(c);
        news.addProperty("comments", Store.num(news, "comments") + 1);
        JsonObject o = Reply.ok(parent == null ? "评论成功" : "回复成功");
        o.addProperty("id", Store.str(c, "id"));
        return o;
    }

    /** Counts one like of the record in its count field; a logged-in user can like a record once. */
    static JsonObject like(Store store, Request req, JsonObject record, String countField, String kind) {
        JsonObject user = UserModule.currentUser(store, req);
        if (user != null) {
            Map<String, Object> likes = store.state("likes");
            String key = kind + Store.str(record, "id") + ":" + Store.str(user, "uid");
            if (likes.containsKey(key)) {
                return Reply.fail(0, "您已经点过赞了");
            }
            likes.put(key, Reply.now());
        }
        record.addProperty(countField, Store.num(record, countField) + 1);
        JsonObject o = Reply.ok("点赞成功");
        o.addProperty("count", Store.num(record, countField));
        return o;
    }

    /** Whether the request's user has liked the record (see like). */
    static boolean liked(Store store, Request req, JsonObject record, String kind) {
        JsonObject user = UserModule.currentUser(store, req);
        return user != null && store.state("likes").containsKey(kind + Store.str(record, "id") + ":" + Store.str(user, "uid"));
    }

    private static JsonObject upload(Store store, Request req) {
        byte[] bytes = fileOf(req);
        if (bytes.length == 0) {
            return Reply.fail(0, "请选择要上传的图片");
        }
        if (imageType(bytes) == null) {
            return Reply.fail(0, "只能上传图片");
        }
        String url = keepUpload(store, req, bytes);
        JsonObject data = new JsonObject();
        data.addProperty("imgPath", url);
        JsonObject o = Reply.ok("上传成功");
        o.add("data", data);
        return o;
    }

    /** Keeps the uploaded bytes for the run and gives the url that serves them (GET uploads/{name} below the same base URL). */
    static String keepUpload(Store store, Request req, byte[] bytes) {
        Map<String, Object> uploads = store.state("uploads");
        String type = imageType(bytes);
        String ext = type == null ? "bin" : type.substring(type.indexOf('/') + 1);
        String name = (uploads.size() + 1) + "." + ext;
        uploads.put(name, bytes);
        return "https://" + req.host + "/" + (req.base.isEmpty() ? "" : req.base + "/") + "uploads/" + name;
    }

    /** The uploaded file: the raw body, or the first file part of a multipart body. */
    static byte[] fileOf(Request req) {
        byte[] body = req.body;
        String text = new String(body, StandardCharsets.ISO_8859_1);
        if (text.startsWith("--")) {
            int lineEnd = text.indexOf("\r\n");
            String boundary = lineEnd < 0 ? "" : text.substring(0, lineEnd);
            int headersEnd = text.indexOf("\r\n\r\n");
            int next = headersEnd < 0 ? -1 : text.indexOf("\r\n" + boundary, headersEnd);
            if (!boundary.isEmpty() && headersEnd >= 0 && next > headersEnd) {
                byte[] part = new byte[next - headersEnd - 4];
                System.arraycopy(body, headersEnd + 4, part, 0, part.length);
                return part;
            }
        }
        return body;
    }

    /** The image MIME type found from the first bytes (JPEG, PNG, GIF, WebP), or null. */
    static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "image/png";
        }
        if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return "image/gif";
        }
        if (b.length > 12 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F' && b[8] == 'W' && b[9] == 'E') {
            return "image/webp";
        }
        return null;
    }

    private static JsonArray toComments(Store store, List<JsonObject> list, boolean withReplies) {
        JsonArray out = new JsonArray();
        for (JsonObject c : list) {
            out.add(toComment(store, c, withReplies));
        }
        return out;
    }

    /** A comment record as the app's Comment (with its news's title, url and kind, and up to 3 replies). */
    static JsonObject toComment(Store store, JsonObject c, boolean withReplies) {
        JsonObject news = target(store, Store.str(c, "news"));
        JsonObject user = Store.first(UserModule.users(store), "uid", Store.str(c, "user"));
        List<JsonObject> replies = repliesOf(store, Store.str(c, "id"));
        JsonObject o = new JsonObject();
        o.addProperty("ID", Store.str(c, "id"));
        o.addProperty("NewsID", Store.str(c, "news"));
        o.addProperty("Title", Store.str(news, "title"));
        o.addProperty("Content", Store.str(c, "content"));
        o.addProperty("UserName", userName(user));
        o.addProperty("avatar", Store.str(user, "photo"));
        o.addProperty("AddTime", Store.num(c, "time"));
        o.addProperty("upvote", Store.num(c, "upvotes"));
        o.addProperty("reply_num", replies.size());
        o.addProperty("Url", Store.str(news, "url"));
        o.addProperty("address", Store.str(c, "address"));
        o.addProperty("digest", Store.bool(c, "digest") ? 1 : 0);
        o.addProperty("type", Store.num(c, "type"));
        boolean topic = news != null && Store.first(store.records("news"), "id", Store.str(c, "news")) == null;
        o.addProperty("IsAtlas", topic ? TopicModule.TOPIC_TYPE : Store.num(news, "type"));
        JsonArray imgs = new JsonArray();
        if (c.has("images") && c.get("images").isJsonArray()) {
            imgs = c.getAsJsonArray("images").deepCopy();
        }
        o.add("imgs", imgs);
        JsonArray reply = new JsonArray();
        if (withReplies) {
            for (JsonObject r : replies.subList(0, Math.min(3, replies.size()))) {
                reply.add(toComment(store, r, false));
            }
        }
        o.add("reply", reply);
        return o;
    }

    /** A comment in the lower-case shape of the news detail's "comment" list (NewsDetailModel.parseComment). */
    static JsonObject toDetailComment(Store store, JsonObject c) {
        JsonObject user = Store.first(UserModule.users(store), "uid", Store.str(c, "user"));
        List<JsonObject> replies = repliesOf(store, Store.str(c, "id"));
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.str(c, "id"));
        o.addProperty("author", userName(user));
        o.addProperty("dateline", Store.num(c, "time"));
        o.addProperty("avatar", Store.str(user, "photo"));
        o.addProperty("content", Store.str(c, "content"));
        o.addProperty("upvote", Store.num(c, "upvotes"));
        o.addProperty("reply_num", replies.size());
        JsonArray reply = new JsonArray();
        for (JsonObject r : replies.subList(0, Math.min(3, replies.size()))) {
            reply.add(toDetailComment(store, r));
        }
        o.add("reply", reply);
        return o;
    }

    static String userName(JsonObject user) {
        return user == null ? "网友" : Store.str(user, "name");
    }
}
