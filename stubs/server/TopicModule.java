// Stand-in for the app's content servers: topics (话题, topics.json) on the Xhn REST api under huati/
// (TopicApiInterface, XhnNewNewsListApiInterface.getHuatiNewsList):
//   GET huati/detail/{id}     the topic (TopicDetailBean)
//   GET huati/hot             the topics marked hot, newest first, as news items under data.value
//   GET huati/news/{classId}  page (from 1, limit) of the news the topic lists, NewsListBean data.value
//   GET huati/hotcomment      interval 0/1/2 = last 24 hours / 7 days / 30 days: each news with
//                             the most liked comment posted in the period, most liked first
//   GET huati/hotnews         interval as above: the news published in the period, most read first
// Topics take comments like news (comment/{id} with the topic's id; see CommentModule).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * since turns interval 0, 1 or 2 into now minus 86400, 604800 or 2592000, and any other value
 * fails the request; interval 1, for example, keeps only what is timed at or after now minus
 * 604800. hotcomment keeps, for each news id, the top-level comment (one with no replyTo) that has
 * the most upvotes in the period. On a tie the earlier comment stays, because only a strictly
 * larger count replaces it. hotcomment and hotnews each rank by upvotes or hits and cut the list
 * at 20, so their total is the item count and there is one page. huati/hot is not paged, and each
 * topic goes out as a news item with IsAtlas 20. huati/news skips listed ids that have no news
 * record and pages from 1.
 */
public class TopicModule implements Module {
    private static final long[] PERIODS = {24 * 3600L, 7 * 24 * 3600L, 30 * 24 * 3600L};
    private static final int RANK_SIZE = 20;
    /** IsAtlas of a topic in the app's lists. */
    static final int TOPIC_TYPE = 20;

    @Override
    public void register(ContentServer server, final Store store) {
        server.route("api", "GET", "huati/detail/{id}", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                JsonObject t = Store.first(store.records("topics"), "id", req.pathVar("id"));
                if (t == null) {
                    return Reply.fail(404, "话题不存在");
                }
                JsonObject data = new JsonObject();
                data.addProperty("ID", Store.num(t, "id"));
                data.addProperty("ClassID", Store.num(t, "id"));
                data.addProperty("title", Store.str(t, "title"));
                data.addProperty("Content", Store.str(t, "body"));
                data.addProperty("absContent", Store.str(t, "summary"));
                data.addProperty("PublishTime", Store.num(t, "time"));
                data.addProperty("url", Store.str(t, "url"));
                data.addProperty("pic", Store.str(t, "image"));
                data.addProperty("introduction", Store.str(t, "summary"));
                JsonObject o = Reply.ok("");
                o.add("data", data);
                return o;
            }
        });
        server.route("api", "GET", "huati/hot", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                List<JsonObject> hot = new ArrayList<>();
                for (JsonObject t : Store.list(store.records("topics"))) {
                    if (Store.bool(t, "hot")) {
                        hot.add(t);
                    }
                }
                Store.newestFirst(hot, "time");
                JsonArray items = new JsonArray();
                for (JsonObject t : hot) {
                    items.add(toTopicItem(t));
                }
                return list(items, hot.size(), 1);
            }
        });
        server.route("api", "GET", "huati/news/{classId}", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                JsonObject t = Store.first(store.records("topics"), "id", req.pathVar("classId"));
                if (t == null) {
                    return Reply.fail(404, "话题不存在");
                }
                List<JsonObject> news = new ArrayList<>();
                if (t.has("news")) {
                    for (JsonElement id : t.getAsJsonArray("news")) {
                        JsonObject n = Store.first(store.records("news"), "id", id.getAsString());
                        if (n != null) {
                            news.add(n);
                        }
                    }
                }
                Store.newestFirst(news, "time");
                Reply.Page page = Reply.page(news, req.intParam("page", 1), req.intParam("limit", 20), 1);
                JsonArray items = new JsonArray();
                for (JsonObject n : page.items) {
                    items.add(NewsModule.toNewsItem(store, n));
                }
                return list(items, page.total, page.totalPages);
            }
        });
        server.route("api", "GET", "huati/hotcomment", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                Long since = since(req);
                if (since == null) {
                    return Reply.fail(0, "排行周期错误");
                }
                return hotComments(store, since);
            }
        });
        server.route("api", "GET", "huati/hotnews", null, new Handler() {
            @Override
            public JsonElement handle(Request req) {
                Long since = since(req);
                if (since == null) {
                    return Reply.fail(0, "排行周期错误");
                }
                List<JsonObject> news = new ArrayList<>();
                for (JsonObject n : Store.list(store.records("news"))) {
                    if (Store.num(n, "time") >= since) {
                        news.add(n);
                    }
                }
                Collections.sort(news, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Long.compare(Store.num(b, "hits"), Store.num(a, "hits"));
                    }
                });
                JsonArray items = new JsonArray();
                for (JsonObject n : news.subList(0, Math.min(RANK_SIZE, news.size()))) {
                    items.add(NewsModule.toNewsItem(store, n));
                }
                return list(items, items.size(), 1);
            }
        });
    }

    /** The start of the ranking period the request names, or null for an unknown interval. */
    private static Long since(Request req) {
        int interval = req.intParam("interval", 0);
        if (interval < 0 || interval >= PERIODS.length) {
            return null;
        }
        return Reply.now() - PERIODS[interval];
    }

    private static JsonObject hotComments(Store store, long since) {
        Map<String, JsonObject> best = new LinkedHashMap<>();
        for (JsonObject c : Store.list(CommentModule.comments(store))) {
            if (Store.num(c, "time") < since || !Store.str(c, "replyTo").isEmpty()) {
                continue;
            }
            JsonObject top = best.get(Store.str(c, "news"));
            if (top == null || Store.num(c, "upvotes") > Store.num(top, "upvotes")) {
                best.put(Store.str(c, "news"), c);
            }
        }
        List<JsonObject> ranked = new ArrayList<>(best.values());
        Collections.sort(ranked, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Store.num(b, "upvotes"), Store.num(a, "upvotes"));
            }
        });
        JsonArray value = new JsonArray();
        for (JsonObject c : ranked.subList(0, Math.min(RANK_SIZE, ranked.size()))) {
            JsonObject news = CommentModule.target(store, Store.str(c, "news"));
            JsonObject user = Store.first(UserModule.users(store), "uid", Store.str(c, "user"));
            JsonObject comment = new JsonObject();
            comment.addProperty("ID", Store.str(c, "id"));
            comment.addProperty("Content", Store.str(c, "content"));
            comment.addProperty("UserID", Store.str(c, "user"));
            comment.addProperty("UserName", CommentModule.userName(user));
            comment.addProperty("avatar", Store.str(user, "photo"));
            comment.addProperty("upvote", Store.num(c, "upvotes"));
            JsonObject entry = new JsonObject();
            entry.addProperty("ID", Store.str(c, "news"));
            entry.addProperty("Url", Store.str(news, "url"));
            entry.addProperty("title", Store.str(news, "title"));
            entry.add("comment", comment);
            value.add(entry);
        }
        JsonObject data = new JsonObject();
        data.add("value", value);
        JsonObject o = Reply.ok("");
        o.add("data", data);
        return o;
    }

    /** A topic as a news item (HotTopicModel reads ID, title, pic, introduction, Url). */
    private static JsonObject toTopicItem(JsonObject t) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", Store.str(t, "id"));
        o.addProperty("ClassID", Store.str(t, "id"));
        o.addProperty("ClassCn", "话题");
        o.addProperty("title", Store.str(t, "title"));
        o.addProperty("introduction", Store.str(t, "summary"));
        o.addProperty("absContent", Store.str(t, "summary"));
        o.addProperty("pic", Store.str(t, "image"));
        o.addProperty("IsPic", Store.str(t, "image").isEmpty() ? "0" : "1");
        o.addProperty("Url", Store.str(t, "url"));
        o.addProperty("IsAtlas", String.valueOf(TOPIC_TYPE));
        o.addProperty("PublishTime", Store.num(t, "time"));
        return o;
    }

    private static JsonObject list(JsonArray items, int total, int totalPages) {
        JsonObject data = new JsonObject();
        data.addProperty("totalpages", String.valueOf(totalPages));
        data.addProperty("total", String.valueOf(total));
        data.add("value", items);
        JsonObject o = Reply.ok("");
        o.addProperty("rtime", Reply.now());
        o.add("data", data);
        return o;
    }
}
