// Stand-in for the app's content servers: the push server's device-token upload
// (PushApiInterface.updateToken, POST api/app/{version}/token/update, form fields). Each device is
// kept by its token for the server's run (state "devices"), with every field it sent.
package server;

import com.google.gson.JsonElement;

import java.util.LinkedHashMap;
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
    }
}
