// Stand-in for the app's content servers: the push server's device-token upload
// (PushApiInterface.updateToken, POST api/app/{version}/token/update, form fields). Each device is
// kept by its token for the server's run (state "devices"), with every field it sent. Also the
// Xhn push list (wxhnpush.php?action=get_push_list, userid = the device token): the news that
// pushes.json says were pushed, last pushed first.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PushModule implements Module {

    @Override
    public void register(ContentServer server, final Store store) {
        server.route("push", "POST", "api/app/{version}/token/update", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                String token = req.firstParam("token", "device_token", "deviceToken");
                if (token.isEmpty()) {
                    return Reply.fail(0, "缺少设备令牌");
                }
                Map<String, String> device = new LinkedHashMap<>(req.params);
                device.put("version", req.pathVar("version"));
                device.put("updated", String.valueOf(Reply.now()));
                store.state("devices").put(token, device);
                return Reply.ok("更新成功");
            }
        });
        // Feedback and error reports (PushApiInterface.addFeedback, PushErrorApiInterface.postError):
        // the body is the app's encrypted report, kept as sent for the run (state "feedback").
        for (final String kind : new String[]{"add", "error"}) {
            server.route("push", "POST", "api/app/{version}/feedback/" + kind, null, new Handler() {
                @Override
                public JsonElement handle(Request req) {
                    if (req.body.length == 0) {
                        return Reply.fail(0, "内容不能为空");
                    }
                    Map<String, Object> feedback = store.state("feedback");
                    feedback.put(kind + ":" + (feedback.size() + 1), req.body);
                    return Reply.ok("提交成功");
                }
            });
        }
        server.route("xhn", "GET", "wxhnpush.php", "get_push_list", new Handler() {
            @Override
            public JsonElement handle(Request req) {
                return pushList(store, req);
            }
        });
    }

    /** The pushed news of pushes.json, last pushed first, page from 0, as NewsListBean data.value. */
    private static JsonObject pushList(Store store, Request req) {
        if (req.param("userid").isEmpty()) {
            return Reply.fail(0, "缺少设备标识");
        }
        List<JsonObject> pushes = Store.list(store.records("pushes"));
        Store.newestFirst(pushes, "time");
        List<JsonObject> sent = new ArrayList<>();
        for (JsonObject p : pushes) {
            if (Store.num(p, "time") <= Reply.now()) {
                sent.add(p);
            }
        }
        Reply.Page page = Reply.page(sent, req.intParam("page", 0), req.intParam("limit", 20), 0);
        JsonArray items = new JsonArray();
        for (JsonObject p : page.items) {
            JsonObject n = Store.first(store.records("news"), "id", Store.str(p, "news"));
            if (n != null) {
                JsonObject item = NewsModule.toNewsItem(store, n);
                if (!Store.str(p, "title").isEmpty()) {
                    item.addProperty("title", Store.str(p, "title"));
                }
                item.addProperty("PublishTime", Store.num(p, "time"));
                items.add(item);
            }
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
}
