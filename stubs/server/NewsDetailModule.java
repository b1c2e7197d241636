// Stand-in for the app's content servers: one news article of news.json in the shape of the app's
// NewsDetailPackage (Xhn wxhnpush.php?action=get_news_content; cloud news/getcontent and
// topicnews/getcontent): the article with its Base64 body, gallery pictures, body images, the
// like count and whether the request's user liked it, related news of the same channel and the
// latest comments. Every read counts one hit. action=get_news_text answers the article as the
// app's News_detail row (DetailTextBean, body as plain HTML).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

public class NewsDetailModule implements Module {
    private static final int RELATED = 3;
    private static final int LATEST_COMMENTS = 3;

    @Override
    public void register(ContentServer server, final Store store) {
        Handler detail = new Handler() {
            @Override
            public JsonElement handle(Request req) {
                return detail(store, req);
            }
        };
        server.route("xhn", "GET", "wxhnpush.php", "get_news_content", detail);
        server.route("cloud", "GET", "news/getcontent", null, detail);
        server.route("cloud", "GET", "topicnews/getcontent", null, detail);
        server.route("xhn", "GET", "wxhnpush.php", "get_news_text", new Handler() {
            @Override
            public JsonElement handle(Request req) {
                JsonObject n = find(store, req.param("id"));
                if (n == null) {
                    return Reply.fail(req.param("id").isEmpty() ? 0 : 404, req.param("id").isEmpty() ? "缺少新闻ID" : "新闻不存在");
                }
                JsonObject data = articleData(store, req, n);
                JsonObject row = new JsonObject();
                row.addProperty("ID", Store.num(n, "id"));
                row.addProperty("ClassID", Store.num(n, "channel"));
                for (String key : new String[]{"ClassCn", "title", "desc", "Source", "Editor", "Author", "absContent", "Url", "pic", "replynumber"}) {
                    row.add(key, data.get(key));
                }
                row.addProperty("Content", Store.str(n, "body"));
                row.addProperty("IsPic", Integer.parseInt(data.get("IsPic").getAsString()));
                row.addProperty("PublishTime", Store.num(n, "time"));
                row.addProperty("Hits", Store.num(n, "hits"));
                row.addProperty("reply", Store.num(n, "comments"));
                row.addProperty("tnum", data.getAsJsonArray("tuji").size());
                row.addProperty("zan", Store.num(n, "support"));
                row.add("isreply", data.get("isreply"));
                row.add("issupport", data.get("issupport"));
                JsonObject o = Reply.ok("");
                o.add("data", row);
                return o;
            }
        });
    }

    static JsonObject find(Store store, String id) {
        return id.isEmpty() ? null : Store.first(store.records("news"), "id", id);
    }

    private static JsonObject detail(Store store, Request req) {
        String id = req.param("id");
        if (id.isEmpty()) {
            return Reply.fail(0, "缺少新闻ID");
        }
        JsonObject n = find(store, id);
        if (n == null) {
            return Reply.fail(404, "新闻不存在");
        }
        n.addProperty("hits", Store.num(n, "hits") + 1);
        JsonObject o = Reply.ok("");
        o.add("data", articleData(store, req, n));
        o.add("adimg", new JsonArray());
        JsonArray related = new JsonArray();
        for (JsonObject r : NewsModule.ofChannel(store, Store.str(n, "channel"))) {
            if (related.size() < RELATED && !Store.str(r, "id").equals(id)) {
                JsonObject item = new JsonObject();
                item.addProperty("ID", Store.str(r, "id"));
                item.addProperty("IsAtlas", Store.num(r, "type"));
                item.addProperty("title", Store.str(r, "title"));
                item.addProperty("Url", Store.str(r, "url"));
                item.addProperty("pic", Store.str(r, "image"));
                item.addProperty("ClassID", Store.str(r, "channel"));
                item.addProperty("ClassCn", channelTitle(store, r));
                item.addProperty("absContent", Store.str(r, "summary"));
                related.add(item);
            }
        }
        o.add("relatad", related);
        JsonArray comments = new JsonArray();
        List<JsonObject> latest = CommentModule.ofNews(store, id);
        for (JsonObject c : latest.subList(0, Math.min(LATEST_COMMENTS, latest.size()))) {
            comments.add(CommentModule.toDetailComment(store, c));
        }
        o.add("comment", comments);
        return o;
    }

    private static String channelTitle(Store store, JsonObject n) {
        JsonObject channel = ChannelModule.find(store, Store.str(n, "channel"));
        return channel == null ? "" : Store.str(channel, "title");
    }

    /** NewsDetailPackage.Data of a news record. */
    private static JsonObject articleData(Store store, Request req, JsonObject n) {
        String image = Store.str(n, "image");
        JsonObject d = new JsonObject();
        d.addProperty("ID", Store.str(n, "id"));
        d.addProperty("ClassID", Store.str(n, "channel").isEmpty() ? "0" : Store.str(n, "channel"));
        d.addProperty("ClassCn", channelTitle(store, n));
        d.addProperty("ClassStore", 0);
        d.addProperty("ParentID", 0);
        d.addProperty("ParentName", "");
        d.addProperty("title", Store.str(n, "title"));
        d.addProperty("desc", Store.str(n, "summary"));
        d.addProperty("flag", Store.bool(n, "top") ? 1 : 0);
        d.addProperty("isStore", 0);
        d.addProperty("Source", Store.str(n, "source"));
        d.addProperty("Content", Base64.getEncoder().encodeToString(Store.str(n, "body").getBytes(StandardCharsets.UTF_8)));
        d.addProperty("Editor", Store.str(n, "editor"));
        d.addProperty("Author", Store.str(n, "author"));
        d.addProperty("PublishTime", Store.num(n, "time"));
        d.addProperty("absContent", Store.str(n, "summary"));
        d.addProperty("Url", Store.str(n, "url"));
        d.addProperty("IsPic", image.isEmpty() ? "0" : "1");
        d.addProperty("pic", image);
        d.addProperty("zt", req.intParam("zt", 0));
        JsonObject item = NewsModule.toNewsItem(store, n);
        if (item.has("video")) {
            d.add("video", item.get("video"));
        }
        d.addProperty("replynumber", String.valueOf(Store.num(n, "comments")));
        d.addProperty("Hits", Store.num(n, "hits"));
        d.addProperty("reply", Store.num(n, "comments"));
        JsonArray tuji = new JsonArray();
        if (n.has("images")) {
            int i = 0;
            for (JsonElement e : n.getAsJsonArray("images")) {
                JsonObject img = e.isJsonObject() ? e.getAsJsonObject() : null;
                JsonObject t = new JsonObject();
                t.addProperty("ID", Store.str(n, "id") + "-" + (++i));
                t.addProperty("Title", img == null ? Store.str(n, "title") : Store.str(img, "title"));
                t.addProperty("ImageUrl", img == null ? e.getAsString() : Store.str(img, "url"));
                t.addProperty("Content", img == null ? "" : Store.str(img, "text"));
                tuji.add(t);
            }
        }
        d.addProperty("tnum", String.valueOf(tuji.size()));
        d.add("tuji", tuji);
        JsonArray imgs = new JsonArray();
        if (n.has("bodyImages")) {
            int i = 0;
            for (JsonObject b : Store.list(n.getAsJsonArray("bodyImages"))) {
                JsonObject img = new JsonObject();
                img.addProperty("id", i + 1);
                img.addProperty("width", Store.num(b, "width"));
                img.addProperty("height", Store.num(b, "height"));
                img.addProperty("size", Store.num(b, "size"));
                img.addProperty("url", Store.str(b, "url"));
                String url = Store.str(b, "url");
                img.addProperty("type", url.contains(".") ? url.substring(url.lastIndexOf('.') + 1) : "jpg");
                img.addProperty("ref", "<!--IMG#" + i + "-->");
                imgs.add(img);
                i++;
            }
        }
        d.add("img", imgs);
        d.addProperty("support", Store.num(n, "support"));
        d.addProperty("isreply", Store.bool(n, "noComments") ? 0 : 1);
        d.addProperty("issupport", CommentModule.liked(store, req, n, "news:") ? 1 : 0);
        return d;
    }
}
