// Stand-in for the app's content servers: the readers' photo and video show (乡音, xiangying.json) on
// Xhn wxhnpush.php (XiangYingApiInterface):
//   get_xiangyin_main   arr = the head news (news.json ids in "head"), data = the recommended news
//                       ("recommended" ids; type 0 when the news has a video, else 1)
//   get_xiangyin_class  the classes under cid
//   get_xiangyin_list   page (from 0, size) of the posts of class classid, newest first
//   set_xiangyin_zan    like the post id (POST, query parameters; once per logged-in user)
//   upload_xiangyin_img an image as the raw POST body -> {status: 1, imgPath} (login needed)
//   add_xiangyin        a new post (POST form: classid, title, content, img1..imgN; login needed)
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Registers handlers on the Xhn wxhnpush.php route for a photo-and-video section, each reading and
 * writing the "xiangying" object of the shared Store, whose arrays list() creates when they are
 * missing or not arrays. The main action turns the "head" and "recommended" id lists into news
 * records and skips ids that match none. The list action sorts a class's posts newest first, pages
 * them from 0 and shapes each one with toShow, including its images and optional video files.
 * Upload and add need a logged-in user; add numbers a post with Store.nextId and reads img1, img2
 * and so on up to the first empty one.
 */
public class XiangYingModule implements Module {

    @Override
    public void register(ContentServer server, final Store store) {
        server.route("xhn", "GET", "wxhnpush.php", "get_xiangyin_main", new Handler() {
            @Override
            public JsonElement handle(Request req) {
                JsonArray head = new JsonArray();
                for (JsonObject n : news(store, "head")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("ID", Store.str(n, "id"));
                    o.addProperty("Title", Store.str(n, "title"));
                    o.addProperty("PicUrl", Store.str(n, "bigImage").isEmpty() ? Store.str(n, "image") : Store.str(n, "bigImage"));
                    o.addProperty("absContent", Store.str(n, "summary"));
                    o.addProperty("Url", Store.str(n, "url"));
                    o.addProperty("IsNews", 1);
                    o.addProperty("channel", Store.str(n, "channel"));
                    o.addProperty("DID", Store.str(n, "id"));
                    JsonObject channel = ChannelModule.find(store, Store.str(n, "channel"));
                    o.addProperty("ClassCn", channel == null ? "" : Store.str(channel, "title"));
                    head.add(o);
                }
                JsonArray data = new JsonArray();
                for (JsonObject n : news(store, "recommended")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("RealID", Store.str(n, "id"));
                    o.addProperty("Title", Store.str(n, "title"));
                    o.addProperty("PicUrl", Store.str(n, "image"));
                    o.addProperty("absContent", Store.str(n, "summary"));
                    o.addProperty("Url", Store.str(n, "url"));
                    o.addProperty("type", n.has("video") ? 0 : 1);
                    o.addProperty("channel", Store.str(n, "channel"));
                    data.add(o);
                }
                JsonObject o = Reply.ok("");
                o.add("arr", head);
                o.add("data", data);
                return o;
            }
        });
        server.route("xhn", "GET", "wxhnpush.php", "get_xiangyin_class", new Handler() {
            @Override
            public JsonElement handle(Request req) {
                JsonArray data = new JsonArray();
                for (JsonObject c : Store.where(list(store, "classes"), "parent", req.param("cid"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("ID", Store.str(c, "id"));
                    o.addProperty("ClassCn", Store.str(c, "title"));
                    data.add(o);
                }
                JsonObject o = Reply.ok("");
                o.add("data", data);
                return o;
            }
        });
        server.route("xhn", "GET", "wxhnpush.php", "get_xiangyin_list", new Handler() {
            @Override
            public JsonElement handle(Request req) {
                JsonObject c = Store.first(list(store, "classes"), "id", req.param("classid"));
                if (c == null) {
                    return Reply.fail(404, "栏目不存在");
                }
                List<JsonObject> posts = Store.where(list(store, "posts"), "class", Store.str(c, "id"));
                Store.newestFirst(posts, "time");
                Reply.Page page = Reply.page(posts, req.intParam("page", 0), req.intParam("size", 10), 0);
                JsonArray value = new JsonArray();
                for (JsonObject p : page.items) {
                    value.add(toShow(store, p, c));
                }
                JsonObject data = new JsonObject();
                data.addProperty("total", String.valueOf(page.total));
                data.addProperty("totalpages", page.totalPages);
                data.add("value", value);
                JsonObject o = Reply.ok("");
                o.add("data", data);
                return o;
            }
        });
        server.route("xhn", "POST", "wxhnpush.php", "set_xiangyin_zan", new Handler() {
            @Override
            public JsonElement handle(Request req) {
                JsonObject p = Store.first(list(store, "posts"), "id", req.param("id"));
                if (p == null) {
                    return Reply.fail(404, "内容不存在");
                }
                return CommentModule.like(store, req, p, "support", "xiangying:");
            }
        });
        server.route("xhn", "POST", "wxhnpush.php", "upload_xiangyin_img", new Handler() {
            @Override
            public JsonElement handle(Request req) {
                JsonObject o = new JsonObject();
                byte[] bytes = CommentModule.fileOf(req);
                if (UserModule.currentUser(store, req) == null) {
                    o.addProperty("status", 0);
                    o.addProperty("message", "请先登录");
                } else if (bytes.length == 0 || CommentModule.imageType(bytes) == null) {
                    o.addProperty("status", 0);
                    o.addProperty("message", "请上传图片文件");
                } else {
                    o.addProperty("status", 1);
                    o.addProperty("imgPath", CommentModule.keepUpload(store, req, bytes));
                    o.addProperty("message", "上传成功");
                }
                return o;
            }
        });
        server.route("xhn", "POST", "wxhnpush.php", "add_xiangyin", new Handler() {
            @Override
            public JsonElement handle(Request req) {
                JsonObject user = UserModule.currentUser(store, req);
                if (user == null) {
                    return UserModule.loginNeeded(store, req);
                }
                if (Store.first(list(store, "classes"), "id", req.param("classid")) == null) {
                    return Reply.fail(0, "请选择栏目");
                }
                if (req.param("title").isEmpty()) {
                    return Reply.fail(0, "请填写标题");
                }
                JsonArray images = new JsonArray();
                for (int i = 1; !req.param("img" + i).isEmpty(); i++) {
                    images.add(req.param("img" + i));
                }
                JsonObject p = new JsonObject();
                p.addProperty("id", String.valueOf(Store.nextId(list(store, "posts"), "id")));
                p.addProperty("class", req.param("classid"));
                p.addProperty("title", req.param("title"));
                p.addProperty("content", req.param("content"));
                p.addProperty("user", Store.str(user, "uid"));
                p.addProperty("time", Reply.now());
                p.add("images", images);
                list(store, "posts").add(p);
                return Reply.ok("提交成功");
            }
        });
    }

    private static JsonArray list(Store store, String key) {
        JsonObject x = store.object("xiangying");
        if (!x.has(key) || !x.get(key).isJsonArray()) {
            x.add(key, new JsonArray());
        }
        return x.getAsJsonArray(key);
    }

    private static List<JsonObject> news(Store store, String key) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement id : list(store, key)) {
            JsonObject n = Store.first(store.records("news"), "id", id.getAsString());
            if (n != null) {
                out.add(n);
            }
        }
        return out;
    }

    /** A post as XYShowValue: IsAtlas 17 with a video, 1 with pictures, else 0. */
    private static JsonObject toShow(Store store, JsonObject p, JsonObject c) {
        JsonObject user = Store.first(UserModule.users(store), "uid", Store.str(p, "user"));
        JsonArray images = p.has("images") && p.get("images").isJsonArray() ? p.getAsJsonArray("images") : new JsonArray();
        JsonObject video = p.has("video") && p.get("video").isJsonObject() ? p.getAsJsonObject("video") : null;
        JsonObject o = new JsonObject();
        o.addProperty("ID", Store.str(p, "id"));
        o.addProperty("Title", Store.str(p, "title"));
        o.addProperty("ClassID", Store.str(c, "id"));
        o.addProperty("ClassCn", Store.str(c, "title"));
        o.addProperty("add", user == null ? Store.str(p, "author") : CommentModule.userName(user));
        o.addProperty("avator", user == null ? "" : Store.str(user, "photo"));
        o.addProperty("PublishTime", String.valueOf(Store.num(p, "time")));
        String pic = video != null ? Store.str(video, "cover") : images.size() > 0 ? images.get(0).getAsString() : "";
        o.addProperty("PicUrl", pic);
        o.addProperty("Url", Store.str(p, "url"));
        o.addProperty("IsAtlas", video != null ? "17" : images.size() > 0 ? "1" : "0");
        o.addProperty("support", String.valueOf(Store.num(p, "support")));
        o.addProperty("tnum", images.size());
        o.addProperty("width", Store.num(p, "width"));
        o.addProperty("height", Store.num(p, "height"));
        o.addProperty("vhits", String.valueOf(Store.num(p, "views")));
        JsonArray tuji = new JsonArray();
        int i = 0;
        for (JsonElement img : images) {
            JsonObject t = new JsonObject();
            t.addProperty("ID", Store.str(p, "id") + "-" + (++i));
            t.addProperty("Title", Store.str(p, "title"));
            t.addProperty("ImageUrl", img.getAsString());
            t.addProperty("ImagePic", img.getAsString());
            t.addProperty("Content", Store.str(p, "content"));
            tuji.add(t);
        }
        o.add("tuji", tuji);
        if (video != null) {
            JsonObject v = new JsonObject();
            v.addProperty("title", Store.str(p, "title"));
            v.addProperty("cover", Store.str(video, "cover"));
            v.addProperty("vid", Store.str(p, "id"));
            JsonArray files = new JsonArray();
            int index = 0;
            if (video.has("files")) {
                for (JsonObject f : Store.list(video.getAsJsonArray("files"))) {
                    JsonObject file = new JsonObject();
                    file.addProperty("index", index++);
                    file.addProperty("url", Store.str(f, "url"));
                    file.addProperty("width", Store.num(f, "width"));
                    file.addProperty("height", Store.num(f, "height"));
                    file.addProperty("duration", Store.num(f, "duration"));
                    files.add(file);
                }
            }
            v.add("data", files);
            o.add("video", v);
        }
        return o;
    }
}
