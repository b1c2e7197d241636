// Stand-in for the app's content servers: the audio and video pages (media.json):
//   xhn     GET wxhnpush.php?action=get_news_today  page (from 0) of size: the news of the audio
//           channel, newest first, as TodayNews (Content = summary and body as plain text, to be read out)
//   cloud   GET app/getVideoMenu      the video channels (VideoChannel: classid, title)
//   special GET special/getVideoData  the custom video page: data.nav (live channels) and data.list
//           (programme replays)
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

public class MediaModule implements Module {

    @Override
    public void register(ContentServer server, final Store store) {
        server.route("xhn", "GET", "wxhnpush.php", "get_news_today", new Handler() {
            @Override
            public JsonElement handle(Request req) {
                JsonObject media = store.object("media");
                List<JsonObject> news = NewsModule.ofChannel(store, Store.str(media, "audioChannel"));
                Store.newestFirst(news, "time");
                Reply.Page page = Reply.page(news, req.intParam("page", 0), req.intParam("size", 10), 0);
                JsonArray list = new JsonArray();
                for (JsonObject n : page.items) {
                    JsonObject o = new JsonObject();
                    o.addProperty("ID", Store.str(n, "id"));
                    o.addProperty("Title", Store.str(n, "title"));
                    String text = Store.str(n, "body").replaceAll("<[^>]*>", "").trim();
                    String summary = Store.str(n, "summary");
                    o.addProperty("Content", text.startsWith(summary) ? text : (summary + " " + text).trim());
                    o.addProperty("pic", Store.str(n, "image"));
                    list.add(o);
                }
                JsonObject o = Reply.ok("");
                o.add("data", list);
                return o;
            }
        });
        server.route("cloud", "GET", "app/getVideoMenu", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                JsonArray list = new JsonArray();
                JsonObject media = store.object("media");
                if (media.has("videoChannels")) {
                    for (JsonElement id : media.getAsJsonArray("videoChannels")) {
                        JsonObject channel = ChannelModule.find(store, id.getAsString());
                        if (channel != null) {
                            JsonObject o = new JsonObject();
                            o.addProperty("classid", id.getAsString());
                            o.addProperty("title", Store.str(channel, "title"));
                            list.add(o);
                        }
                    }
                }
                JsonObject o = Reply.ok("");
                o.add("data", list);
                return o;
            }
        });
        server.route("special", "GET", "special/getVideoData", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                JsonObject media = store.object("media");
                JsonObject special = media.has("special") ? media.getAsJsonObject("special") : new JsonObject();
                JsonArray nav = new JsonArray();
                for (JsonObject n : items(special, "nav")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("ID", Store.str(n, "id"));
                    o.addProperty("Title", Store.str(n, "title"));
                    o.addProperty("pic", Store.str(n, "image"));
                    o.addProperty("Url", Store.str(n, "url"));
                    o.addProperty("IsAtlas", n.has("type") ? Store.num(n, "type") : 6);
                    o.addProperty("ClassID", Store.str(n, "channel"));
                    nav.add(o);
                }
                JsonArray list = new JsonArray();
                for (JsonObject p : items(special, "programmes")) {
                    JsonObject channel = ChannelModule.find(store, Store.str(p, "channel"));
                    JsonObject o = new JsonObject();
                    o.addProperty("ClassID", Store.str(p, "channel"));
                    o.addProperty("ClassCN", Store.str(p, "title").isEmpty() && channel != null ? Store.str(channel, "title") : Store.str(p, "title"));
                    o.addProperty("PicUrl", Store.str(p, "image"));
                    o.addProperty("Url", Store.str(p, "url"));
                    o.addProperty("IsAtlas", p.has("type") ? Store.num(p, "type") : 15);
                    list.add(o);
                }
                JsonObject data = new JsonObject();
                data.add("nav", nav);
                data.add("list", list);
                JsonObject o = Reply.ok("");
                o.add("data", data);
                return o;
            }
        });
    }

    private static List<JsonObject> items(JsonObject o, String key) {
        return Store.list(o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray());
    }
}
