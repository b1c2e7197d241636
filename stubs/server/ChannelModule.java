// Stand-in for the app's content servers: the channel (column) list of channels.json, grouped as the
// app's DingyueListBean expects (Xhn wxhnpush.php?action=get_dingyue_all; cloud app/getAllMenu),
// and the local tab's cities with their channels (action=get_local_channels, LocalChannelsBean).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChannelModule implements Module {

    @Override
    public void register(ContentServer server, final Store store) {
        Handler all = new Handler() {
            @Override
            public JsonElement handle(Request req) {
                return channelList(store);
            }
        };
        server.route("xhn", "GET", "wxhnpush.php", "get_dingyue_all", all);
        server.route("cloud", "GET", "app/getAllMenu", null, all);
        server.route("xhn", "GET", "wxhnpush.php", "get_local_channels", new Handler() {
            @Override
            public JsonElement handle(Request req) {
                return localChannels(store);
            }
        });
    }

    /**
     * The local tab's cities (channels marked "area"), each with its own channels (those whose
     * "city" is the city's id; a city without any lists itself), in channel order.
     */
    private static JsonObject localChannels(Store store) {
        List<JsonObject> sorted = new ArrayList<>(Store.list(channels(store)));
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Store.num(a, "order"), Store.num(b, "order"));
            }
        });
        JsonArray cities = new JsonArray();
        for (JsonObject c : sorted) {
            if (!Store.bool(c, "area")) {
                continue;
            }
            JsonArray list = new JsonArray();
            for (JsonObject ch : sorted) {
                if (Store.str(ch, "city").equals(Store.str(c, "id")) && ch != c) {
                    list.add(toLocalChannel(ch));
                }
            }
            if (list.size() == 0) {
                list.add(toLocalChannel(c));
            }
            JsonObject city = new JsonObject();
            city.addProperty("classid", Store.str(c, "id"));
            city.addProperty("title", Store.str(c, "title"));
            city.addProperty("image", Store.str(c, "image"));
            city.add("data", list);
            cities.add(city);
        }
        JsonObject o = Reply.ok("");
        o.add("data", cities);
        return o;
    }

    private static JsonObject toLocalChannel(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("classid", Store.str(c, "id"));
        o.addProperty("title", Store.str(c, "title"));
        // The app asks for a channel's carousel by this id (its lbo); the carousel is the channel's own.
        o.addProperty("lbo", Store.bool(c, "banner") ? Store.str(c, "id") : "");
        return o;
    }

    /** The channel records of channels.json. */
    static JsonArray channels(Store store) {
        JsonObject file = store.object("channels");
        if (!file.has("channels")) {
            file.add("channels", new JsonArray());
        }
        return file.getAsJsonArray("channels");
    }

    /** The channel with the id, or null. */
    static JsonObject find(Store store, String id) {
        return Store.first(channels(store), "id", id);
    }

    private static JsonObject channelList(Store store) {
        List<JsonObject> sorted = new ArrayList<>(Store.list(channels(store)));
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Store.num(a, "order"), Store.num(b, "order"));
            }
        });
        // Groups in the order they first appear in the file.
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject c : Store.list(channels(store))) {
            if (!groups.containsKey(Store.str(c, "group"))) {
                groups.put(Store.str(c, "group"), new JsonArray());
            }
        }
        for (JsonObject c : sorted) {
            groups.get(Store.str(c, "group")).add(toChannel(c));
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            JsonObject category = new JsonObject();
            category.addProperty("name", g.getKey());
            category.add("data", g.getValue());
            data.add(category);
        }
        JsonObject o = Reply.ok("");
        o.addProperty("version", Store.num(store.object("channels"), "version"));
        o.add("data", data);
        return o;
    }

    private static JsonObject toChannel(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("classid", Store.str(c, "id"));
        o.addProperty("title", Store.str(c, "title"));
        // The app asks for a channel's carousel by this id (its lbo); the carousel is the channel's own.
        o.addProperty("lbo", Store.bool(c, "banner") ? Store.str(c, "id") : "");
        o.addProperty("orders", Store.num(c, "order"));
        o.addProperty("dingyue_orders", Store.num(c, "order"));
        o.addProperty("defult", Store.bool(c, "default") ? 1 : 0);
        o.addProperty("noLogin", Store.bool(c, "noLogin") ? 1 : 0);
        o.addProperty("isArea", Store.bool(c, "area") ? 1 : 0);
        o.addProperty("flag", Store.num(c, "flag"));
        o.addProperty("Adsplace", Store.str(c, "adsPlace"));
        o.addProperty("Image", Store.str(c, "image"));
        o.addProperty("IsAds", Store.bool(c, "ads") ? "1" : "0");
        return o;
    }
}
