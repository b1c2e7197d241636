// Stand-in for the app's content servers: special topics (专题, specials.json), each a page of
// sections of news.json records with a carousel:
//   xhn   POST wxhnpush.php action=get_zhtindex (classid)  Xhn_Zhuanti: the topic's fields at the top
//         level, data = sections [{ID, Tag, Cnt, data: news items}], banner = carousel news items
//   cloud POST topicnews/index (classid)  XhnCloudZhuantiPackage: data = {id, title, picurl,
//         descriptions, url, tag: [{ID, ClassCN}], data: sections}
//   xhn   GET wxhnpush.php action=get_zhtnews (classid, page from 0, limit)  all the news of the
//         topic, or of one section when classid is a section id (a tag's "more"), newest first,
//         NewsListBean data.value;  cloud GET topicnews/getlist (page from 1) data.data
// A topic's news items carry the article's id in DID too, which the app reads as the news id of
// topic lists.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Every route resolves a topic from the classid, ID or id parameter through firstParam. The list
 * routes fall back to a section of any topic only when no topic matches, so a topic id hides an
 * equal section id. Section and banner ids that name no news record are skipped, so Cnt counts
 * only the items found. For a whole topic, the list merges every section's news into an
 * insertion-ordered set, which drops articles listed in more than one section. It then sorts by
 * time and pages from 0 on xhn and from 1 on cloud.
 */
public class SpecialTopicModule implements Module {

    @Override
    public void register(ContentServer server, final Store store) {
        server.route("xhn", "POST", "wxhnpush.php", "get_zhtindex", new Handler() {
            @Override
            public JsonElement handle(Request req) {
                JsonObject s = find(store, req);
                if (s == null) {
                    return Reply.fail(404, "专题不存在");
                }
                JsonObject o = Reply.ok("");
                addHead(o, s);
                o.add("data", sections(store, s));
                JsonArray banner = new JsonArray();
                for (JsonObject n : news(store, s, "banner")) {
                    JsonObject item = NewsModule.toNewsItem(store, n);
                    item.addProperty("zt", 0);
                    banner.add(item);
                }
                o.add("banner", banner);
                return o;
            }
        });
        server.route("cloud", "POST", "topicnews/index", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                JsonObject s = find(store, req);
                if (s == null) {
                    return Reply.fail(404, "专题不存在");
                }
                JsonObject data = new JsonObject();
                addHead(data, s);
                JsonArray tags = new JsonArray();
                for (JsonObject sec : sectionList(s)) {
                    JsonObject t = new JsonObject();
                    t.addProperty("ID", Store.num(sec, "id"));
                    t.addProperty("ClassCN", Store.str(sec, "title"));
                    tags.add(t);
                }
                data.add("tag", tags);
                data.add("data", sections(store, s));
                JsonObject o = Reply.ok("");
                o.add("data", data);
                return o;
            }
        });
        server.route("xhn", "GET", "wxhnpush.php", "get_zhtnews", new Handler() {
            @Override
            public JsonElement handle(Request req) {
                return newsList(store, req, 0, "value");
            }
        });
        server.route("cloud", "GET", "topicnews/getlist", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                return newsList(store, req, 1, "data");
            }
        });
    }

    private static JsonObject find(Store store, Request req) {
        String id = req.firstParam("classid", "ID", "id");
        return id.isEmpty() ? null : Store.first(store.records("specials"), "id", id);
    }

    private static void addHead(JsonObject o, JsonObject s) {
        o.addProperty("id", Store.num(s, "id"));
        o.addProperty("title", Store.str(s, "title"));
        o.addProperty("picurl", Store.str(s, "image"));
        o.addProperty("descriptions", Store.str(s, "summary"));
        o.addProperty("url", Store.str(s, "url"));
    }

    private static List<JsonObject> sectionList(JsonObject s) {
        return Store.list(s.has("sections") ? s.getAsJsonArray("sections") : new JsonArray());
    }

    /** The news records whose ids the array field lists, in that order. */
    private static List<JsonObject> news(Store store, JsonObject holder, String field) {
        List<JsonObject> out = new ArrayList<>();
        if (holder.has(field) && holder.get(field).isJsonArray()) {
            for (JsonElement id : holder.getAsJsonArray(field)) {
                JsonObject n = Store.first(store.records("news"), "id", id.getAsString());
                if (n != null) {
                    out.add(n);
                }
            }
        }
        return out;
    }

    private static JsonArray sections(Store store, JsonObject s) {
        JsonArray out = new JsonArray();
        for (JsonObject sec : sectionList(s)) {
            JsonArray items = new JsonArray();
            for (JsonObject n : news(store, sec, "news")) {
                JsonObject item = NewsModule.toNewsItem(store, n);
                item.addProperty("DID", Store.str(n, "id"));
                item.addProperty("zt", 0);
                items.add(item);
            }
            JsonObject o = new JsonObject();
            o.addProperty("ID", Store.str(sec, "id"));
            o.addProperty("Tag", Store.str(sec, "title"));
            o.addProperty("Cnt", String.valueOf(items.size()));
            o.add("data", items);
            out.add(o);
        }
        return out;
    }

    /** The section (of any topic) with the request's classid, or null. */
    private static JsonObject findSection(Store store, Request req) {
        String id = req.firstParam("classid", "ID", "id");
        for (JsonObject s : Store.list(store.records("specials"))) {
            for (JsonObject sec : sectionList(s)) {
                if (!id.isEmpty() && Store.str(sec, "id").equals(id)) {
                    return sec;
                }
            }
        }
        return null;
    }

    private static JsonObject newsList(Store store, Request req, int firstPage, String itemsKey) {
        JsonObject s = find(store, req);
        JsonObject section = s == null ? findSection(store, req) : null;
        if (s == null && section == null) {
            return Reply.fail(404, "专题不存在");
        }
        Set<JsonObject> all = new LinkedHashSet<>();
        for (JsonObject sec : s == null ? Collections.singletonList(section) : sectionList(s)) {
            all.addAll(news(store, sec, "news"));
        }
        List<JsonObject> list = new ArrayList<>(all);
        Store.newestFirst(list, "time");
        Reply.Page page = Reply.page(list, req.intParam("page", firstPage), req.intParam("limit", 20), firstPage);
        JsonArray items = new JsonArray();
        for (JsonObject n : page.items) {
            JsonObject item = NewsModule.toNewsItem(store, n);
            item.addProperty("DID", Store.str(n, "id"));
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalpages", String.valueOf(page.totalPages));
        data.addProperty("total", String.valueOf(page.total));
        data.add(itemsKey, items);
        JsonObject o = Reply.ok("");
        o.addProperty("rtime", Reply.now());
        o.add("data", data);
        return o;
    }
}
