// Stand-in for the app's content servers: the news lists of a channel from news.json, paged, with
// the channel's carousel (records marked "banner") and sub-menu, in NewsListBean's shape (Xhn
// wxhnpush.php?action=get_news_list, items under data.value, pages from 0; cloud news/getlist,
// items under data.data, pages from 1). The same request without a page serves the carousel
// (LboListBean: data.count and data.xinhunanList / data.defaultList).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NewsModule implements Module {

    @Override
    public void register(ContentServer server, final Store store) {
        server.route("xhn", "GET", "wxhnpush.php", "get_news_list", new Handler() {
            @Override
            public JsonElement handle(Request req) {
                return newsList(store, req, 0, "value", "xinhunanList");
            }
        });
        server.route("cloud", "GET", "news/getlist", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                return newsList(store, req, 1, "data", "defaultList");
            }
        });
    }

    /** The news records of a channel: pinned ("top") first, then newest first. */
    static List<JsonObject> ofChannel(Store store, String channelId) {
        List<JsonObject> list = Store.where(store.records("news"), "channel", channelId);
        Store.newestFirst(list, "time");
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Boolean.compare(Store.bool(b, "top"), Store.bool(a, "top"));
            }
        });
        return list;
    }

    static JsonObject newsList(Store store, Request req, int firstPage, String itemsKey, String bannerKey) {
        String channelId = req.firstParam("classid", "ID", "type_id");
        if (channelId.isEmpty()) {
            return Reply.fail(0, "缺少栏目ID");
        }
        List<JsonObject> all = ofChannel(store, channelId);
        Reply.Page page = Reply.page(all, req.intParam("page", firstPage), req.intParam("limit", 20), firstPage);
        JsonArray items = new JsonArray();
        for (JsonObject n : page.items) {
            items.add(toNewsItem(store, n));
        }
        long newest = 0;
        List<JsonObject> banners = new ArrayList<>();
        for (JsonObject n : all) {
            newest = Math.max(newest, Store.num(n, "time"));
            if (Store.bool(n, "banner")) {
                banners.add(n);
            }
        }
        JsonArray lbo = new JsonArray();
        for (JsonObject n : banners) {
            lbo.add(toBanner(n));
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalpages", String.valueOf(page.totalPages));
        data.addProperty("total", String.valueOf(page.total));
        data.addProperty("flag", 0);
        data.addProperty("default", 0);
        data.addProperty("lasttime", newest == 0 ? "" : String.valueOf(newest));
        data.add(itemsKey, items);
        data.add("menu", menu(ChannelModule.find(store, channelId)));
        data.addProperty("count", String.valueOf(lbo.size()));
        data.add(bannerKey, lbo);
        JsonObject o = Reply.ok("");
        o.addProperty("rtime", Reply.now());
        o.add("data", data);
        return o;
    }

    /** A news record as the app's NewsListBean.NewsItem. */
    static JsonObject toNewsItem(Store store, JsonObject n) {
        JsonObject o = new JsonObject();
        String image = Store.str(n, "image");
        String bigImage = Store.str(n, "bigImage");
        JsonObject channel = ChannelModule.find(store, Store.str(n, "channel"));
        o.addProperty("ID", Store.str(n, "id"));
        o.addProperty("tid", "");
        o.addProperty("DID", "");
        o.addProperty("ParentID", "");
        o.addProperty("ClassID", Store.str(n, "channel"));
        o.addProperty("ClassCn", channel == null ? "" : Store.str(channel, "title"));
        o.addProperty("title", Store.str(n, "title"));
        o.addProperty("absContent", Store.str(n, "summary"));
        o.addProperty("introduction", Store.str(n, "summary"));
        o.addProperty("Url", Store.str(n, "url"));
        o.addProperty("IsAtlas", String.valueOf(Store.num(n, "type")));
        o.addProperty("IsPic", image.isEmpty() ? "0" : "1");
        o.addProperty("pic", image);
        o.addProperty("ypic", image);
        o.addProperty("IsBigPic", bigImage.isEmpty() ? 0 : 1);
        o.addProperty("BigPic", bigImage);
        o.addProperty("biaoqian", Store.str(n, "tag"));
        o.addProperty("Hits", String.valueOf(Store.num(n, "hits")));
        o.addProperty("replynumber", String.valueOf(Store.num(n, "comments")));
        o.addProperty("reply", Store.num(n, "comments"));
        o.addProperty("isreply", Store.bool(n, "noComments") ? 0 : 1);
        o.addProperty("PublishTime", Store.num(n, "time"));
        o.addProperty("lasttime", Store.num(n, "time"));
        o.addProperty("zt", 0);
        o.addProperty("flag", Store.bool(n, "top") ? 1 : 0);
        JsonArray tuji = new JsonArray();
        if (n.has("images")) {
            for (JsonElement img : n.getAsJsonArray("images")) {
                JsonObject t = new JsonObject();
                // A picture is its url, or {url, title, text} when it has a caption.
                t.addProperty("ImageUrl", img.isJsonObject() ? Store.str(img.getAsJsonObject(), "url") : img.getAsString());
                tuji.add(t);
            }
        }
        o.add("tuji", tuji);
        o.addProperty("tnum", tuji.size());
        if (n.has("video") && n.get("video").isJsonObject()) {
            o.add("video", toVideo(n));
        }
        return o;
    }

    /** The video of a news record in the shape of the app's VideoParser. */
    private static JsonObject toVideo(JsonObject n) {
        JsonObject v = n.getAsJsonObject("video");
        JsonObject o = new JsonObject();
        o.addProperty("title", Store.str(n, "title"));
        o.addProperty("cover", Store.str(v, "cover"));
        JsonArray files = new JsonArray();
        if (v.has("files")) {
            for (JsonObject f : Store.list(v.getAsJsonArray("files"))) {
                JsonObject file = new JsonObject();
                file.addProperty("url", Store.str(f, "url"));
                file.addProperty("definition", Store.num(f, "definition"));
                file.addProperty("duration", Store.num(f, "duration"));
                file.addProperty("width", Store.num(f, "width"));
                file.addProperty("height", Store.num(f, "height"));
                files.add(file);
            }
        }
        o.add("data", files);
        return o;
    }

    /** A carousel entry (the columns of the app's News_ad). */
    private static JsonObject toBanner(JsonObject n) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", Store.str(n, "id"));
        o.addProperty("tid", 0);
        o.addProperty("ADName", Store.str(n, "title"));
        o.addProperty("ImgUrl", Store.str(n, "bigImage").isEmpty() ? Store.str(n, "image") : Store.str(n, "bigImage"));
        o.addProperty("LinkUrl", Store.str(n, "url"));
        o.addProperty("ADType", Store.num(n, "type"));
        o.addProperty("reply", Store.num(n, "comments"));
        o.addProperty("tag", Store.str(n, "tag"));
        return o;
    }

    /** The channel's sub-menu entries (NewsListBean.Menu). */
    private static JsonArray menu(JsonObject channel) {
        JsonArray out = new JsonArray();
        if (channel == null || !channel.has("menu")) {
            return out;
        }
        for (JsonObject m : Store.list(channel.getAsJsonArray("menu"))) {
            JsonObject o = new JsonObject();
            o.addProperty("ID", Store.str(m, "id"));
            o.addProperty("Title", Store.str(m, "title"));
            o.addProperty("pic", Store.str(m, "image"));
            o.addProperty("Url", Store.str(m, "url"));
            o.addProperty("IsAtlas", String.valueOf(Store.num(m, "type")));
            o.addProperty("toppic", Store.str(m, "topImage"));
            o.addProperty("ClassID", Store.str(m, "channel"));
            out.add(o);
        }
        return out;
    }
}
