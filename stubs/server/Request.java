// Stand-in for the app's content servers: one incoming request, after the original host was taken
// off the front of the path. Parameters of the query string and of a form or JSON body are merged.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class Request {
    public final String method;
    /** The app's original host (first path segment), e.g. "api.example.com". */
    public final String host;
    /** The path below the host, without a leading slash, e.g. "app/news/getlist". */
    public final String path;
    public final Map<String, String> params;
    public final Map<String, String> pathVars = new LinkedHashMap<>();
    /** The path segments in front of the matched route (the base URL's path, e.g. "api"), set by ContentServer. */
    public String base = "";
    public final byte[] body;
    /** A non-JSON answer set by the handler (see answerRaw), or null. */
    String rawType;
    byte[] rawBody;

    Request(String method, String host, String path, String query, String contentType, byte[] body) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.body = body;
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(query, p);
        String type = contentType == null ? "" : contentType.toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(text, p);
        } else if (type.startsWith("application/json") && text.trim().startsWith("{")) {
            JsonObject o = JsonParser.parseString(text).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    p.put(e.getKey(), e.getValue().getAsString());
                }
            }
        }
        this.params = Collections.unmodifiableMap(p);
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** The parameter's value, or "" when absent. */
    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    /** The first non-empty value among the given parameter names, or "". */
    public String firstParam(String... names) {
        for (String name : names) {
            String v = param(name);
            if (!v.isEmpty()) {
                return v;
            }
        }
        return "";
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Answers with these bytes instead of the handler's JSON (e.g. an XML file or an uploaded image). */
    public void answerRaw(String contentType, byte[] bytes) {
        this.rawType = contentType;
        this.rawBody = bytes;
    }

    public String pathVar(String name) {
        String v = pathVars.get(name);
        return v == null ? "" : v;
    }

    /** For the server's log: the request with password fields hidden. */
    @Override
    public String toString() {
        Map<String, String> shown = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            boolean secret = e.getKey().toLowerCase().contains("pw") || e.getKey().toLowerCase().contains("password");
            shown.put(e.getKey(), secret ? "***" : e.getValue());
        }
        return method + " " + host + "/" + path + " " + shown;
    }
}
