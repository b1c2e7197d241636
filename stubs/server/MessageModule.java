// Stand-in for the app's content servers: the logged-in user's messages of messages.json (Xhn
// wxhnpush.php?action=get_user_msg: a page of MyMessage records under data.list with the unread
// count under data.unread, pages from 0; an unread message is listed without its content, which
// only reading it gives; action=get_user_msg_content: one message with its content, which is then
// marked read for the rest of the run).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

public class MessageModule implements Module {

    @Override
    public void register(ContentServer server, final Store store) {
        server.route("xhn", "GET", "wxhnpush.php", "get_user_msg", new Handler() {
            @Override
            public JsonElement handle(Request req) {
                JsonObject user = UserModule.currentUser(store, req);
                if (user == null) {
                    return UserModule.loginNeeded(store, req);
                }
                List<JsonObject> mine = Store.where(store.records("messages"), "user", Store.str(user, "uid"));
                Store.newestFirst(mine, "time");
                int unread = 0;
                for (JsonObject m : mine) {
                    if (!Store.bool(m, "read")) {
                        unread++;
                    }
                }
                Reply.Page page = Reply.page(mine, req.intParam("page", 0), req.intParam("limit", 10), 0);
                JsonArray list = new JsonArray();
                for (JsonObject m : page.items) {
                    list.add(toMessage(m, Store.bool(m, "read")));
                }
                JsonObject data = new JsonObject();
                data.add("list", list);
                data.addProperty("unread", unread);
                data.addProperty("total", page.total);
                data.addProperty("totalpages", page.totalPages);
                JsonObject o = Reply.ok("");
                o.add("data", data);
                return o;
            }
        });
        server.route("xhn", "GET", "wxhnpush.php", "get_user_msg_content", new Handler() {
            @Override
            public JsonElement handle(Request req) {
                JsonObject user = UserModule.currentUser(store, req);
                if (user == null) {
                    return UserModule.loginNeeded(store, req);
                }
                JsonObject message = Store.first(store.records("messages"), "id", req.param("ID"));
                if (message == null || !Store.str(message, "user").equals(Store.str(user, "uid"))) {
                    return Reply.fail(404, "消息不存在");
                }
                message.addProperty("read", true);
                JsonObject o = Reply.ok("");
                o.add("data", toMessage(message, true));
                return o;
            }
        });
    }

    /** A message record as the app's MyMessage, with or without its content. */
    private static JsonObject toMessage(JsonObject m, boolean withContent) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", Store.str(m, "id"));
        o.addProperty("Title", Store.str(m, "title"));
        o.addProperty("Content", withContent ? Store.str(m, "content") : "");
        o.addProperty("Type", Store.num(m, "type"));
        o.addProperty("IsRead", Store.bool(m, "read") ? 1 : 0);
        o.addProperty("Addtime", Store.num(m, "time"));
        o.addProperty("PostID", Store.num(m, "postId"));
        o.addProperty("NewsID", Store.num(m, "newsId"));
        return o;
    }
}
