// Stand-in for the app's content servers: the share-code lookup (XhnCodeApiInterface, GET
// api/xhncode/decode on https://wxhn.elrotor.com.cn/). The app sends code = Base64 of the DES
// (ECB, PKCS5 padding) encryption of the typed code followed by "xhn", with the key of its DesTools;
// the server decrypts it with "desKey" of codes.json and answers the matching entry of "codes"
// (XhnCodeBean data: title, content, url, type). A code that does not decrypt or is not listed gets
// statecode 0.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class XhnCodeModule implements Module {

    @Override
    public void register(ContentServer server, final Store store) {
        server.route("code", "GET", "api/xhncode/decode", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                JsonObject file = store.object("codes");
                String plain = decrypt(req.param("code").replace(' ', '+'), Store.str(file, "desKey"));
                if (plain == null || !plain.endsWith("xhn")) {
                    return Reply.fail(0, "无效的码");
                }
                String code = plain.substring(0, plain.length() - 3);
                JsonObject entry = file.has("codes") ? Store.first(file.getAsJsonArray("codes"), "code", code) : null;
                if (entry == null) {
                    return Reply.fail(404, "没有找到对应的内容");
                }
                JsonObject data = new JsonObject();
                data.addProperty("title", Store.str(entry, "title"));
                data.addProperty("content", Store.str(entry, "content"));
                data.addProperty("url", Store.str(entry, "url"));
                data.addProperty("type", Store.num(entry, "type"));
                JsonObject o = Reply.ok("");
                o.add("data", data);
                return o;
            }
        });
    }

    /** The decrypted text, or null when the value is not valid Base64 / DES with this key. */
    static String decrypt(String base64, String key) {
        try {
            byte[] k = (key.isEmpty() ? "YOUR_KEY" : key).getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DES"));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
