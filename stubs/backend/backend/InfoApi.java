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
 * News categories (TypeInfo: id, name) and news lists (NewsInfo rows plus show_time_text).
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

        // type_id, page, num: one page of a category, newest first
        backend.route("/info/index", req -> {
            long typeId = req.longParam("type_id", 0);
            List<JsonObject> rows = store.select("news",
                    n -> typeId == 0 || n.get("type_id").getAsLong() == typeId);
            rows.sort(Comparator.comparingLong((JsonObject n) -> n.get("add_time").getAsLong()).reversed());
            JsonArray data = new JsonArray();
            for (JsonObject news : Backend.page(rows, req)) {
                data.add(newsItem(news));
            }
            return Backend.ok(data);
        });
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
