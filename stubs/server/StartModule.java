// Stand-in for the app's content servers: the start page's configuration and ads (welcome.json),
// as WelcomeApi asks for it (Xhn wxhnpush.php?action=get_index_lbo -> WelcomeBean; cloud
// app/getStart -> CloudWelcomeBean).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

/**
 * Both routes read the same welcome object and share pics, which drops ads whose from lies after
 * now or whose to lies before it. A missing welcome.json gives an empty object, so the reply
 * carries no ads and update 0. The xhn reply copies each optional field only when it is present.
 * It also gives each udid a random UUID without dashes, kept in the uuid_tokens state map, so the
 * same token comes back on later starts of the run.
 */
public class StartModule implements Module {

    @Override
    public void register(ContentServer server, final Store store) {
        server.route("xhn", "GET", "wxhnpush.php", "get_index_lbo", new Handler() {
            @Override
            public JsonElement handle(Request req) {
                return xhnWelcome(store, req);
            }
        });
        server.route("cloud", "GET", "app/getStart", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                JsonObject welcome = store.object("welcome");
                JsonObject data = new JsonObject();
                data.add("pics", pics(welcome));
                data.addProperty("update", Store.bool(welcome, "forceUpdate") ? 1 : 0);
                JsonObject o = Reply.ok("");
                o.add("data", data);
                return o;
            }
        });
    }

    private static JsonObject xhnWelcome(Store store, Request req) {
        JsonObject welcome = store.object("welcome");
        JsonObject o = Reply.ok("");
        if (welcome.has("id")) {
            o.addProperty("ID", Store.str(welcome, "id"));
        }
        o.add("data", pics(welcome));
        o.addProperty("update", Store.bool(welcome, "forceUpdate") ? 1 : 0);
        if (welcome.has("time")) {
            o.addProperty("PublishTime", Store.num(welcome, "time"));
        }
        JsonObject activity = welcome.has("activity") && welcome.get("activity").isJsonObject()
                ? welcome.getAsJsonObject("activity") : null;
        o.addProperty("Ishuodong", activity != null ? 1 : 0);
        if (activity != null) {
            JsonObject h = new JsonObject();
            h.addProperty("pic_small", Store.str(activity, "smallImage"));
            h.addProperty("pic_big", Store.str(activity, "bigImage"));
            h.addProperty("ID", Store.str(activity, "newsId"));
            h.addProperty("ClassID", Store.str(activity, "channel"));
            h.addProperty("Url", Store.str(activity, "url"));
            h.addProperty("IsAtlas", (int) Store.num(activity, "type"));
            o.add("huodong", h);
            o.addProperty("HdUrl", Store.str(activity, "url"));
        }
        if (welcome.has("topBar")) {
            o.add("news_top_bg", welcome.get("topBar"));
        }
        if (welcome.has("bottomBar")) {
            o.add("news_bottom", welcome.get("bottomBar"));
        }
        if (welcome.has("refreshTexts")) {
            JsonArray texts = new JsonArray();
            for (JsonElement t : welcome.getAsJsonArray("refreshTexts")) {
                JsonObject r = new JsonObject();
                r.addProperty("title", t.getAsString());
                texts.add(r);
            }
            o.add("refresh_bg", texts);
        }
        if (welcome.has("allowSchemes")) {
            o.add("allow_scheme", welcome.get("allowSchemes"));
        }
        if (welcome.has("vipUids")) {
            o.add("uid_comemt", welcome.get("vipUids"));
        }
        // One token per device (udid), the same on every start of this run.
        String udid = req.param("udid");
        if (!udid.isEmpty()) {
            Map<String, Object> tokens = store.state("uuid_tokens");
            if (!tokens.containsKey(udid)) {
                tokens.put(udid, UUID.randomUUID().toString().replace("-", ""));
            }
            o.addProperty("uuid_token", (String) tokens.get(udid));
        }
        return o;
    }

    /** The start-page ads that are showing now (between their optional "from" and "to" times). */
    private static JsonArray pics(JsonObject welcome) {
        JsonArray out = new JsonArray();
        if (!welcome.has("ads")) {
            return out;
        }
        long now = Reply.now();
        for (JsonObject ad : Store.list(welcome.getAsJsonArray("ads"))) {
            if ((ad.has("from") && Store.num(ad, "from") > now) || (ad.has("to") && Store.num(ad, "to") < now)) {
                continue;
            }
            JsonObject p = new JsonObject();
            p.addProperty("ImageUrl", Store.str(ad, "image"));
            p.addProperty("url", Store.str(ad, "url"));
            p.addProperty("type", String.valueOf(Store.num(ad, "type")));
            p.addProperty("direct", String.valueOf(Store.num(ad, "direct")));
            p.addProperty("banner", String.valueOf(Store.num(ad, "banner")));
            p.addProperty("width", String.valueOf(Store.num(ad, "width")));
            p.addProperty("height", String.valueOf(Store.num(ad, "height")));
            out.add(p);
        }
        return out;
    }
}
