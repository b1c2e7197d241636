// Stand-in for the app's content servers: the content of the data folder (one JSON file per kind of
// record, read on first use and then kept in memory), plus in-memory state that requests write
// (sessions, SMS codes, device tokens, ...). Everything a request changes lives here for the
// server's run; the files themselves are never written.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * file caches each kind after the first read, absent files included as null, so the disk is read
 * at most once per kind. records and object put an empty array or object in the cache when the
 * content is missing or of the other shape, so what requests add to it persists. The static
 * readers never throw on a missing key: str gives empty text, num truncates toward zero and gives
 * 0 for unparsable text, bool accepts only true or 1, and nextId gives 1 when there are no
 * records.
 */
public class Store {
    private final File dataDir;
    private final Map<String, JsonElement> files = new HashMap<>();
    private final Map<String, Map<String, Object>> states = new HashMap<>();

    public Store(File dataDir) {
        this.dataDir = dataDir;
    }

    public File getDataDir() {
        return dataDir;
    }

    /** The parsed content of {@code <kind>.json}, or null when the file does not exist. */
    public synchronized JsonElement file(String kind) {
        if (!files.containsKey(kind)) {
            File f = new File(dataDir, kind + ".json");
            JsonElement content = null;
            if (f.isFile()) {
                try {
                    content = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                } catch (IOException e) {
                    throw new IllegalStateException("cannot read " + f, e);
                }
            }
            files.put(kind, content);
        }
        return files.get(kind);
    }

    /** The records of {@code <kind>.json} (a JSON array); an absent file gives an empty list that requests may add to. */
    public synchronized JsonArray records(String kind) {
        JsonElement e = file(kind);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            files.put(kind, e);
        }
        return e.getAsJsonArray();
    }

    /** The object of {@code <kind>.json} (a JSON object); an absent file gives an empty object. */
    public synchronized JsonObject object(String kind) {
        JsonElement e = file(kind);
        if (e == null || !e.isJsonObject()) {
            e = new JsonObject();
            files.put(kind, e);
        }
        return e.getAsJsonObject();
    }

    /** A named in-memory map for what requests send (kept for the server's run). */
    public synchronized Map<String, Object> state(String name) {
        Map<String, Object> m = states.get(name);
        if (m == null) {
            m = Collections.synchronizedMap(new LinkedHashMap<String, Object>());
            states.put(name, m);
        }
        return m;
    }

    // ---- helpers for reading plain records ----

    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static long num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || !e.isJsonPrimitive()) {
            return 0;
        }
        if (e.getAsJsonPrimitive().isBoolean()) {
            return e.getAsBoolean() ? 1 : 0;
        }
        try {
            return (long) Double.parseDouble(e.getAsString());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    public static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || !e.isJsonPrimitive()) {
            return false;
        }
        String s = e.getAsString();
        return s.equals("true") || s.equals("1");
    }

    public static List<JsonObject> list(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) {
            if (e.isJsonObject()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The records whose field equals the value (compared as text). */
    public static List<JsonObject> where(JsonArray array, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(array)) {
            if (str(o, field).equals(value)) {
                out.add(o);
            }
        }
        return out;
    }

    /** The first record whose field equals the value, or null. */
    public static JsonObject first(JsonArray array, String field, String value) {
        List<JsonObject> found = where(array, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The records where any of the fields contains the keyword (case-insensitive). */
    public static List<JsonObject> matching(List<JsonObject> records, String keyword, String... fields) {
        List<JsonObject> out = new ArrayList<>();
        String k = keyword.toLowerCase();
        for (JsonObject o : records) {
            for (String field : fields) {
                if (str(o, field).toLowerCase().contains(k)) {
                    out.add(o);
                    break;
                }
            }
        }
        return out;
    }

    /** Sorts by the numeric field, largest first (stable). */
    public static void newestFirst(List<JsonObject> records, final String field) {
        Collections.sort(records, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(num(b, field), num(a, field));
            }
        });
    }

    /** One past the largest numeric value of the field among the records. */
    public static long nextId(JsonArray array, String field) {
        long max = 0;
        for (JsonObject o : list(array)) {
            max = Math.max(max, num(o, field));
        }
        return max + 1;
    }
}
