// Stand-in for the app's content servers: the version check file that UpdateApp downloads
// (R.string.update_app_url, https://app.newsapp.example/update/android/update.xml) and UpdateParser
// reads: an <update> element with name, versionCode, versionName, url, description, contentLength
// and md5, built from update.json. Without update.json the request gets 404.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public class UpdateModule implements Module {

    @Override
    public void register(ContentServer server, final Store store) {
        server.route("update", "GET", "update/android/update.xml", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                JsonElement file = store.file("update");
                if (file == null || !file.isJsonObject()) {
                    return Reply.fail(404, "no update.json");
                }
                JsonObject u = file.getAsJsonObject();
                String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<info>\n<update>\n"
                        + element("name", Store.str(u, "name"))
                        + element("versionCode", String.valueOf(Store.num(u, "versionCode")))
                        + element("versionName", Store.str(u, "versionName"))
                        + element("url", Store.str(u, "url"))
                        + element("description", Store.str(u, "description"))
                        + element("contentLength", String.valueOf(Store.num(u, "size")))
                        + element("md5", Store.str(u, "md5"))
                        + "</update>\n</info>\n";
                req.answerRaw("text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
                return null;
            }
        });
    }

    private static String element(String name, String text) {
        String escaped = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + name + ">" + escaped + "</" + name + ">\n";
    }
}
