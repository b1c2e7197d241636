// Stand-in for the app's content servers: the leaders page (湘政, leaders.json) on Xhn wxhnpush.php:
//   get_leader_index  every leader (XZ_leader) with the 3 latest news about them under "related"
//   get_leader_info   one leader (id) as a NewsDetailPackage: the biography is the Base64 body
//   get_leader_list   page (from 0, limit) of the news about the leader whose channel is classid
// "News about a leader" are the news of the leader's own channel when it has one, else the news
// whose title or body names the leader; newest first.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

public class LeaderModule implements Module {
    private static final int RELATED = 3;

    @Override
    public void register(ContentServer server, final Store store) {
        server.route("xhn", "GET", "wxhnpush.php", "get_leader_index", new Handler() {
            @Override
            public JsonElement handle(Request req) {
                JsonArray data = new JsonArray();
                for (JsonObject l : Store.list(store.records("leaders"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("ID", Store.str(l, "id"));
                    o.addProperty("ClassID", Store.str(l, "channel"));
                    o.addProperty("Title", Store.str(l, "name"));
                    o.addProperty("absContent", Store.str(l, "title"));
                    o.addProperty("PicUrl", Store.str(l, "photo"));
                    o.addProperty("KeyWords", Store.str(l, "name"));
                    JsonArray related = new JsonArray();
                    List<JsonObject> news = newsAbout(store, l);
                    for (JsonObject n : news.subList(0, Math.min(RELATED, news.size()))) {
                        related.add(NewsModule.toNewsItem(store, n));
                    }
                    o.add("related", related);
                    data.add(o);
                }
                JsonObject o = Reply.ok("");
                o.add("data", data);
                return o;
            }
        });
        server.route("xhn", "GET", "wxhnpush.php", "get_leader_info", new Handler() {
            @Override
            public JsonElement handle(Request req) {
                JsonObject l = Store.first(store.records("leaders"), "id", req.param("id"));
                if (l == null) {
                    return Reply.fail(404, "领导信息不存在");
                }
                JsonObject d = new JsonObject();
                d.addProperty("ID", Store.str(l, "id"));
                d.addProperty("ClassID", Store.str(l, "channel").isEmpty() ? "0" : Store.str(l, "channel"));
                d.addProperty("ClassCn", Store.str(l, "title"));
                d.addProperty("title", Store.str(l, "name"));
                d.addProperty("desc", Store.str(l, "title"));
                d.addProperty("absContent", Store.str(l, "title"));
                d.addProperty("Content", Base64.getEncoder().encodeToString(Store.str(l, "body").getBytes(StandardCharsets.UTF_8)));
                d.addProperty("Source", "");
                d.addProperty("Editor", "");
                d.addProperty("Author", "");
                d.addProperty("PublishTime", Store.num(l, "time"));
                d.addProperty("Url", Store.str(l, "url"));
                d.addProperty("IsPic", Store.str(l, "photo").isEmpty() ? "0" : "1");
                d.addProperty("pic", Store.str(l, "photo"));
                d.addProperty("zt", 0);
                d.addProperty("tnum", "0");
                d.addProperty("isreply", 0);
                JsonArray related = new JsonArray();
                List<JsonObject> news = newsAbout(store, l);
                for (JsonObject n : news.subList(0, Math.min(RELATED, news.size()))) {
                    JsonObject item = NewsModule.toNewsItem(store, n);
                    JsonObject r = new JsonObject();
                    for (String key : new String[]{"ID", "title", "Url", "pic", "ClassID", "ClassCn", "absContent"}) {
                        r.add(key, item.get(key));
                    }
                    r.addProperty("IsAtlas", Store.num(n, "type"));
                    related.add(r);
                }
                JsonObject o = Reply.ok("");
                o.add("data", d);
                o.add("adimg", new JsonArray());
                o.add("relatad", related);
                o.add("comment", new JsonArray());
                return o;
            }
        });
        server.route("xhn", "GET", "wxhnpush.php", "get_leader_list", new Handler() {
            @Override
            public JsonElement handle(Request req) {
                String classId = req.firstParam("classid", "ID");
                JsonObject l = classId.isEmpty() ? null : Store.first(store.records("leaders"), "channel", classId);
                if (l == null) {
                    l = classId.isEmpty() ? null : Store.first(store.records("leaders"), "id", classId);
                }
                if (l == null) {
                    return Reply.fail(404, "领导信息不存在");
                }
                List<JsonObject> news = newsAbout(store, l);
                Reply.Page page = Reply.page(news, req.intParam("page", 0), req.intParam("limit", 20), 0);
                JsonArray items = new JsonArray();
                for (JsonObject n : page.items) {
                    items.add(NewsModule.toNewsItem(store, n));
                }
                JsonObject data = new JsonObject();
                data.addProperty("totalpages", String.valueOf(page.totalPages));
                data.addProperty("total", String.valueOf(page.total));
                data.add("value", items);
                JsonObject o = Reply.ok("");
                o.addProperty("rtime", Reply.now());
                o.add("data", data);
                return o;
            }
        });
    }

    private static List<JsonObject> newsAbout(Store store, JsonObject leader) {
        List<JsonObject> news = Store.str(leader, "channel").isEmpty()
                ? Store.matching(Store.list(store.records("news")), Store.str(leader, "name"), "title", "body")
                : Store.where(store.records("news"), "channel", Store.str(leader, "channel"));
        Store.newestFirst(news, "time");
        return news;
    }
}
