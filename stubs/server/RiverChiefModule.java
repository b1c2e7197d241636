// Stand-in for the app's content servers: the river chief roster (河长, riverchief.json) on Xhn
// wxhnpush.php (RiverChiefApi):
//   query_area_list  the area tree from its root (the area without parent): RiverChiefArea with
//                    Children and SonCount
//   query_user_list  page (from 0, pagesize) of the river chiefs whose name, area name and river
//                    names contain username, adname and rivername, within the area areacode and
//                    its sub-areas (empty filters match all)
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RiverChiefModule implements Module {

    @Override
    public void register(ContentServer server, final Store store) {
        server.route("xhn", "GET", "wxhnpush.php", "query_area_list", new Handler() {
            @Override
            public JsonElement handle(Request req) {
                JsonObject root = Store.first(list(store, "areas"), "parent", "");
                if (root == null) {
                    return Reply.fail(404, "没有区域数据");
                }
                JsonObject o = Reply.ok("");
                o.add("data", toArea(store, root, 0));
                return o;
            }
        });
        server.route("xhn", "GET", "wxhnpush.php", "query_user_list", new Handler() {
            @Override
            public JsonElement handle(Request req) {
                String areaCode = req.param("areacode");
                if (!areaCode.isEmpty() && Store.first(list(store, "areas"), "code", areaCode) == null) {
                    return Reply.fail(404, "区域不存在");
                }
                Set<String> within = new HashSet<>();
                if (!areaCode.isEmpty()) {
                    collect(store, areaCode, within, 0);
                }
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject u : Store.list(list(store, "users"))) {
                    JsonObject area = Store.first(list(store, "areas"), "code", Store.str(u, "area"));
                    if (Store.str(u, "name").contains(req.param("username"))
                            && Store.str(area, "name").contains(req.param("adname"))
                            && Store.str(u, "rivers").contains(req.param("rivername"))
                            && (areaCode.isEmpty() || within.contains(Store.str(u, "area")))) {
                        found.add(u);
                    }
                }
                JsonArray data = new JsonArray();
                for (JsonObject u : Reply.page(found, req.intParam("page", 0), req.intParam("pagesize", 20), 0).items) {
                    JsonObject area = Store.first(list(store, "areas"), "code", Store.str(u, "area"));
                    JsonObject o = new JsonObject();
                    o.addProperty("UserName", Store.str(u, "name"));
                    o.addProperty("CityName", Store.str(area, "name"));
                    o.addProperty("UserDistrictLevel", Store.num(u, "level"));
                    o.addProperty("UserDuty", Store.str(u, "duty"));
                    o.addProperty("UserTel", Store.str(u, "tel"));
                    o.addProperty("RiverNames", Store.str(u, "rivers"));
                    data.add(o);
                }
                JsonObject o = Reply.ok("");
                o.add("data", data);
                return o;
            }
        });
    }

    private static JsonArray list(Store store, String key) {
        JsonObject r = store.object("riverchief");
        if (!r.has(key) || !r.get(key).isJsonArray()) {
            r.add(key, new JsonArray());
        }
        return r.getAsJsonArray(key);
    }

    private static void collect(Store store, String code, Set<String> into, int depth) {
        if (depth > 8 || !into.add(code)) {
            return;
        }
        for (JsonObject a : Store.where(list(store, "areas"), "parent", code)) {
            collect(store, Store.str(a, "code"), into, depth + 1);
        }
    }

    private static JsonObject toArea(Store store, JsonObject a, int depth) {
        JsonArray children = new JsonArray();
        if (depth < 8) {
            for (JsonObject c : Store.where(list(store, "areas"), "parent", Store.str(a, "code"))) {
                children.add(toArea(store, c, depth + 1));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("AreaCode", Store.str(a, "code"));
        o.addProperty("AreaName", Store.str(a, "name"));
        o.addProperty("parent", Store.str(a, "parent"));
        o.addProperty("SonCount", children.size());
        o.add("Children", children);
        return o;
    }
}
