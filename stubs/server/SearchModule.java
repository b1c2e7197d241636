// Stand-in for the app's content servers: news search over news.json (keyword in the title, summary
// or body, newest first, pages from 0 of 20): Xhn wxhnpush.php?action=get_news_search (word, page;
// items under data.value) and cloud POST news/search (keyword, page; items under data.data), both
// parsed as XhnSearchResultBean. The wenzheng and xiangwen searches are in ZhengWuModule and
// XiangWenModule.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Both routes run search, differing only in the keyword parameter and the items key. An empty
 * keyword fails before any lookup, and total goes out as text while totalpages stays a number.
 */
public class SearchModule implements Module {
    static final int PAGE_SIZE = 20;

    @Override
    public void register(ContentServer server, final Store store) {
        server.route("xhn", "GET", "wxhnpush.php", "get_news_search", new Handler() {
            @Override
            public JsonElement handle(Request req) {
                return search(store, req, req.param("word"), "value");
            }
        });
        server.route("cloud", "POST", "news/search", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                return search(store, req, req.param("keyword"), "data");
            }
        });
    }

    private static JsonObject search(Store store, Request req, String keyword, String itemsKey) {
        if (keyword.isEmpty()) {
            return Reply.fail(0, "请输入搜索关键词");
        }
        List<JsonObject> found = Store.matching(Store.list(store.records("news")), keyword, "title", "summary", "body");
        Store.newestFirst(found, "time");
        Reply.Page page = Reply.page(found, req.intParam("page", 0), PAGE_SIZE, 0);
        JsonArray items = new JsonArray();
        for (JsonObject n : page.items) {
            items.add(NewsModule.toNewsItem(store, n));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", String.valueOf(page.total));
        data.addProperty("totalpages", page.totalPages);
        data.add(itemsKey, items);
        JsonObject o = Reply.ok(page.total == 0 ? "没有找到相关内容" : "");
        o.add("data", data);
        return o;
    }
}
