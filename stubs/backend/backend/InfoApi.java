/*
 * Stand-in for the app's backend server (not available): a small working replacement; these are
 * its /info (news) endpoints.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * News categories (TypeInfo: id, name), news lists (NewsInfo rows plus show_time_text) and the
 * news detail (NewsInfo with the publisher, counts and the signed-in member's flags). A news row
 * may name its publisher member as add_id; its page is served as HTML at /info/page.
 */
final class InfoApi {

    private InfoApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store();

        // the categories shown as tabs (rows marked "hidden", e.g. notices, are left out)
        backend.route("/info/type", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject type : store.select("info_types",
                    t -> !(t.has("hidden") && t.get("hidden").getAsBoolean()))) {
                JsonObject item = new JsonObject();
                item.add("id", type.get("id"));
                item.add("name", type.get("name"));
                data.add(item);
            }
            return Backend.ok(data);
        });

        // type_id, keyword, page, num: one page of a category (all when 0) whose title or text
        // holds the keyword (any when empty), newest first
        backend.route("/info/index", req -> {
            long typeId = req.longParam("type_id", 0);
            String keyword = req.param("keyword", "").trim();
            List<JsonObject> rows = store.select("news",
                    n -> (typeId == 0 || n.get("type_id").getAsLong() == typeId)
                            && (n.get("title").getAsString().contains(keyword)
                            || n.get("content").getAsString().contains(keyword)));
            rows.sort(Comparator.comparingLong((JsonObject n) -> n.get("add_time").getAsLong()).reversed());
            JsonArray data = new JsonArray();
            for (JsonObject news : Backend.page(rows, req)) {
                data.add(newsItem(news));
            }
            return Backend.ok(data);
        });

        // id (token optional): one news item, read once more; the member's flags are 0 signed out
        backend.route("/info/detail", req -> {
            long id = req.longParam("id", 0);
            JsonObject news = store.find("news", id);
            if (news == null) {
                throw new Backend.Api(Backend.NOT_FOUND, "资讯不存在");
            }
            JsonObject member = backend.member(req);
            JsonObject item;
            synchronized (store) {
                news.addProperty("hit", news.get("hit").getAsInt() + 1);
                item = newsItem(news);
            }
            long addId = news.has("add_id") ? news.get("add_id").getAsLong() : 0;
            JsonObject publisher = store.find("members", addId);
            item.addProperty("type", publisher == null ? 0 : publisher.get("type").getAsLong());
            item.addProperty("avatar", publisher == null ? "" : publisher.get("avatar").getAsString());
            item.addProperty("is_follow", OperateApi.follows(store, member, addId) ? 1 : 0);
            item.addProperty("good_count", OperateApi.count(store, OperateApi.GOODS, OperateApi.NEWS, id));
            item.addProperty("is_good", OperateApi.done(store, OperateApi.GOODS, member, OperateApi.NEWS, id) ? 1 : 0);
            item.addProperty("is_collect",
                    OperateApi.done(store, OperateApi.COLLECTS, member, OperateApi.NEWS, id) ? 1 : 0);
            item.addProperty("comment_count",
                    OperateApi.count(store, OperateApi.COMMENTS, OperateApi.NEWS_COMMENT, id));
            String page = backend.url() + "/info/page?id=" + id;
            item.addProperty("detail_url", page);
            item.addProperty("share_url", page);
            return Backend.ok(item);
        });

        // id: the news item's page (detail_url, share_url)
        backend.htmlRoute("/info/page", req -> {
            JsonObject news = store.find("news", req.longParam("id", 0));
            if (news == null) {
                return "<html><body><p>资讯不存在</p></body></html>";
            }
            return "<html><head><meta charset=\"utf-8\"><title>" + html(news.get("title").getAsString())
                    + "</title></head><body><p>" + html(news.get("content").getAsString()) + "</p></body></html>";
        });
    }

    static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A news row as sent in lists: a copy with show_time_text made from add_time (seconds). */
    static JsonObject newsItem(JsonObject news) {
        JsonObject item = news.deepCopy();
        item.addProperty("show_time_text", showTime(news.get("add_time").getAsLong()));
        return item;
    }

    /** "yyyy-MM-dd HH:mm" in China time. */
    static String showTime(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(new Date(seconds * 1000));
    }
}
