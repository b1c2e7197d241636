// Stand-in for the app's content servers: the government departments of the open-government page
// (YongXingApiInterface on the cloud api), from the "departments" of zhengwu.json:
//   GET gov/getGovList     the departments matching level, type and area_id (absent = any):
//                          data = [{gov_id, gov_name, gov_pic}]
//   GET news/getzhengwu    page (from 1) of the news of the department gov_id (the news.json
//                          records of its channel), data = {total, totalpages, data: [...]}
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class GovModule implements Module {
    private static final int PAGE_SIZE = 20;

    @Override
    public void register(ContentServer server, final Store store) {
        server.route("cloud", "GET", "gov/getGovList", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                JsonArray data = new JsonArray();
                for (JsonObject d : departments(store)) {
                    if (fits(d, "level", req.param("level")) && fits(d, "type", req.param("type")) && fits(d, "area", req.param("area_id"))) {
                        JsonObject o = new JsonObject();
                        o.addProperty("gov_id", Store.num(d, "id"));
                        o.addProperty("gov_name", Store.str(d, "name"));
                        o.addProperty("gov_pic", Store.str(d, "image"));
                        data.add(o);
                    }
                }
                JsonObject o = Reply.ok("");
                o.add("data", data);
                return o;
            }
        });
        server.route("cloud", "GET", "news/getzhengwu", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                JsonObject dept = null;
                for (JsonObject d : departments(store)) {
                    if (Store.str(d, "id").equals(req.param("gov_id"))) {
                        dept = d;
                    }
                }
                if (dept == null) {
                    return Reply.fail(404, "部门不存在");
                }
                List<JsonObject> news = NewsModule.ofChannel(store, Store.str(dept, "channel"));
                Reply.Page page = Reply.page(news, req.intParam("page", 1), PAGE_SIZE, 1);
                JsonArray items = new JsonArray();
                for (JsonObject n : page.items) {
                    items.add(toItem(store, n));
                }
                JsonObject data = new JsonObject();
                data.addProperty("total", page.total);
                data.addProperty("totalpages", page.totalPages);
                data.add("data", items);
                JsonObject o = Reply.ok("");
                o.add("data", data);
                return o;
            }
        });
    }

    private static List<JsonObject> departments(Store store) {
        JsonObject z = store.object("zhengwu");
        return z.has("departments") ? Store.list(z.getAsJsonArray("departments")) : new ArrayList<JsonObject>();
    }

    private static boolean fits(JsonObject d, String field, String wanted) {
        return wanted.isEmpty() || Store.str(d, field).equals(wanted);
    }

    /** A news record with the numeric fields of YongXingDeptNewsListPackage's items. */
    private static JsonObject toItem(Store store, JsonObject n) {
        JsonObject item = NewsModule.toNewsItem(store, n);
        JsonObject o = new JsonObject();
        for (String key : new String[]{"biaoqian", "BigPic", "Url", "IsPic", "pic", "ypic", "title", "ClassCn", "absContent"}) {
            o.add(key, item.get(key));
        }
        o.addProperty("ID", Store.num(n, "id"));
        o.addProperty("ClassID", Store.num(n, "channel"));
        o.addProperty("IsAtlas", Store.num(n, "type"));
        o.addProperty("Statusdirect", 0);
        o.addProperty("IsDirect", 0);
        o.add("IsBigPic", item.get("IsBigPic"));
        o.addProperty("show", "");
        o.addProperty("icon", "");
        o.addProperty("Hits", Store.num(n, "hits"));
        o.addProperty("PublishTime", Store.num(n, "time"));
        o.addProperty("tid", 0);
        o.add("tnum", item.get("tnum"));
        JsonArray video = new JsonArray();
        if (item.has("video")) {
            video.add(item.get("video"));
        }
        o.add("video", video);
        return o;
    }
}
