// Stand-in for the app's content servers: the answer shapes shared by every module. The app's
// BaseBean reads "statecode" (1 = success, 0 = failure), "ErrorID" and "message".
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public final class Reply {
    private Reply() {
    }

    public static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("statecode", 1);
        o.addProperty("ErrorID", 0);
        o.addProperty("message", message);
        return o;
    }

    public static JsonObject fail(int errorId, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("statecode", 0);
        o.addProperty("ErrorID", errorId);
        o.addProperty("message", message);
        return o;
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** One page of records, with the totals that the list beans carry. */
    public static final class Page {
        public final List<JsonObject> items;
        public final int total;
        public final int totalPages;

        Page(List<JsonObject> items, int total, int totalPages) {
            this.items = items;
            this.total = total;
            this.totalPages = totalPages;
        }
    }

    /**
     * Cuts page {@code page} of size {@code limit} out of the records. {@code firstPage} is the
     * number of the first page in the request (0 or 1, as each API counts).
     */
    public static Page page(List<JsonObject> all, int page, int limit, int firstPage) {
        if (limit <= 0) {
            limit = 20;
        }
        int index = Math.max(page - firstPage, 0);
        int from = Math.min(index * limit, all.size());
        int to = Math.min(from + limit, all.size());
        int pages = (all.size() + limit - 1) / limit;
        return new Page(all.subList(from, to), all.size(), pages);
    }

    public static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }
}
