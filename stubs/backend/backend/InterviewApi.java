/*
 * Stand-in for the app's backend server (not available): a small working replacement; these are
 * its /interview endpoints (interviews and roadshows: upcoming, live and recorded).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * Table "interviews": {id, type: "interview" or "roadshow", status: 0 upcoming, 1 live,
 * 2 recorded, member_id: the host, title, content, pic_path, start_time (s)}. Lists send
 * HeraldInfo rows, the detail a LiveInfo. Subscriptions to upcoming items are in "subscribes"
 * {id, member_id, foreign_id, add_time}. Likes and collections are OperateApi's with type 2, comments
 * with type 3; a live item's danmu are its comments, so they stay with its recording.
 */
final class InterviewApi {

    static final int UPCOMING = 0;
    static final int LIVE = 1;
    static final int RECORDED = 2;

    /** An interview's type for likes and collections. */
    static final long INTERVIEW = 2;
    /** An interview's type for comments. */
    static final long INTERVIEW_COMMENT = 3;

    private InterviewApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store();

        // type, page, num (token optional): the upcoming items, soonest first; data {count, data}
        backend.route("/interview/advance", req -> {
            List<JsonObject> rows = list(store, req, UPCOMING);
            rows.sort(Comparator.comparingLong(r -> num(r, "start_time")));
            JsonObject data = new JsonObject();
            data.addProperty("count", rows.size());
            data.add("data", items(store, backend.member(req), Backend.page(rows, req)));
            return Backend.ok(data);
        });

        // type, page, num: the items now live, latest start first
        backend.route("/interview/index", req -> Backend.ok(latestFirst(store, backend, req, LIVE)));

        // type, page, num: the recordings, latest start first
        backend.route("/interview/history", req -> Backend.ok(latestFirst(store, backend, req, RECORDED)));

        // id (token optional): one item with its host, counts and the member's flags; the push
        // address only for its host
        backend.route("/interview/view", req -> {
            JsonObject row = find(store, req.longParam("id", 0));
            JsonObject member = backend.member(req);
            long id = num(row, "id");
            JsonObject host = store.find("members", num(row, "member_id"));
            JsonObject item = new JsonObject();
            for (String field : new String[]{"id", "member_id", "title", "content", "pic_path", "start_time"}) {
                item.add(field, row.get(field));
            }
            item.addProperty("nickname", host == null ? "" : host.get("nickname").getAsString());
            item.addProperty("avatar", host == null ? "" : host.get("avatar").getAsString());
            item.addProperty("play_url", "rtmp://127.0.0.1/live/" + id);
            if (member != null && num(member, "id") == num(row, "member_id")) {
                item.addProperty("push_url", "rtmp://127.0.0.1/live/" + id);
            }
            item.addProperty("video_url", backend.url() + "/upload/video/" + id + ".mp4");
            item.addProperty("share_url", backend.url() + "/interview/page?id=" + id);
            item.addProperty("good_count", OperateApi.count(store, OperateApi.GOODS, INTERVIEW, id));
            item.addProperty("comment_count", OperateApi.count(store, OperateApi.COMMENTS, INTERVIEW_COMMENT, id));
            item.addProperty("is_good", OperateApi.done(store, OperateApi.GOODS, member, INTERVIEW, id) ? 1 : 0);
            item.addProperty("is_collect", OperateApi.done(store, OperateApi.COLLECTS, member, INTERVIEW, id) ? 1 : 0);
            item.addProperty("is_follow", OperateApi.follows(store, member, num(row, "member_id")) ? 1 : 0);
            item.addProperty("is_sub", subscribed(store, member, id) ? 1 : 0);
            return Backend.ok(item);
        });

        // id: the item's page (share_url)
        backend.htmlRoute("/interview/page", req -> {
            JsonObject row = store.find("interviews", req.longParam("id", 0));
            return row == null ? "<html><body><p>内容不存在</p></body></html>"
                    : "<html><head><meta charset=\"utf-8\"><title>" + InfoApi.html(row.get("title").getAsString())
                    + "</title></head><body><p>" + InfoApi.html(row.get("content").getAsString()) + "</p></body></html>";
        });

        // id: subscribe to an upcoming item, or unsubscribe; data is_sub
        backend.route("/interview/subscribe", req -> {
            JsonObject member = backend.requireMember(req);
            long id = num(find(store, req.longParam("id", 0)), "id");
            boolean on;
            synchronized (store) {
                List<JsonObject> rows = store.select("subscribes",
                        r -> num(r, "member_id") == num(member, "id") && num(r, "foreign_id") == id);
                on = rows.isEmpty();
                if (on) {
                    JsonObject row = new JsonObject();
                    row.add("member_id", member.get("id"));
                    row.addProperty("foreign_id", id);
                    row.addProperty("add_time", System.currentTimeMillis() / 1000);
                    store.insert("subscribes", row);
                } else {
                    store.delete("subscribes", num(rows.get(0), "id"));
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("is_sub", on ? 1 : 0);
            return Backend.ok(data, on ? "预约成功" : "已取消预约");
        });

        // live_id, start_time, end_time (s): the live's comments made after start_time up to
        // end_time, oldest first, add_time in seconds; code 201 once the live has ended
        backend.route("/interview/getComment", req -> {
            JsonObject live = find(store, req.longParam("live_id", 0));
            if (num(live, "status") != LIVE) {
                throw new Backend.Api(201, "直播已结束");
            }
            long from = req.longParam("start_time", 0);
            long to = req.longParam("end_time", Long.MAX_VALUE);
            List<JsonObject> rows = store.select(OperateApi.COMMENTS, r -> num(r, "type") == INTERVIEW_COMMENT
                    && num(r, "foreign_id") == num(live, "id") && num(r, "comment_id") == 0
                    && num(r, "add_time") > from && num(r, "add_time") <= to);
            rows.sort(Comparator.comparingLong((JsonObject r) -> num(r, "add_time")).thenComparingLong(r -> num(r, "id")));
            JsonArray data = new JsonArray();
            for (JsonObject comment : rows) {
                JsonObject author = store.find("members", num(comment, "member_id"));
                JsonObject item = new JsonObject();
                item.add("id", comment.get("id"));
                item.add("member_id", comment.get("member_id"));
                item.addProperty("nickname", author == null ? "" : author.get("nickname").getAsString());
                item.addProperty("avatar", author == null ? "" : author.get("avatar").getAsString());
                item.add("content", comment.get("content"));
                item.addProperty("add_time", String.valueOf(num(comment, "add_time")));
                data.add(item);
            }
            return Backend.ok(data);
        });

        // live_id, content: a danmu comment on a live item
        backend.route("/interview/addComment", req -> {
            JsonObject member = backend.requireMember(req);
            JsonObject live = find(store, req.longParam("live_id", 0));
            String content = req.param("content", "").trim();
            if (content.isEmpty()) {
                throw new Backend.Api(Backend.BAD_REQUEST, "请输入内容");
            }
            if (num(live, "status") != LIVE) {
                throw new Backend.Api(Backend.BAD_REQUEST, "直播已结束");
            }
            JsonObject row = new JsonObject();
            row.add("member_id", member.get("id"));
            row.addProperty("type", INTERVIEW_COMMENT);
            row.add("foreign_id", live.get("id"));
            row.addProperty("comment_id", 0);
            row.addProperty("re_member_id", 0);
            row.addProperty("content", content);
            row.addProperty("add_time", System.currentTimeMillis() / 1000);
            store.insert(OperateApi.COMMENTS, row);
            return Backend.ok(null, "发送成功");
        });

        // type (interview or roadshow), title, content, pic_path (the cover, optional): the
        // member goes live at once; data {id}
        backend.route("/interview/liveBroadcast", req -> {
            JsonObject member = backend.requireMember(req);
            String type = req.required("type");
            if (!type.equals("interview") && !type.equals("roadshow")) {
                throw new Backend.Api(Backend.BAD_REQUEST, "类型错误");
            }
            JsonObject row = new JsonObject();
            row.addProperty("type", type);
            row.addProperty("status", LIVE);
            row.add("member_id", member.get("id"));
            row.addProperty("title", req.required("title"));
            row.addProperty("content", req.required("content"));
            row.addProperty("start_time", System.currentTimeMillis() / 1000);
            store.insert("interviews", row);
            // the cover comes as a Base64 picture
            try {
                row.addProperty("pic_path", req.param("pic_path", "").isEmpty() ? ""
                        : backend.savePicture("interview", num(row, "id") + ".jpg", req.param("pic_path")));
            } catch (Backend.Api e) {
                store.delete("interviews", num(row, "id"));
                throw e;
            }
            JsonObject data = new JsonObject();
            data.add("id", row.get("id"));
            return Backend.ok(data, "直播已开始");
        });

        // live_id: the host ends the live; it becomes a recording
        backend.route("/interview/stop", req -> {
            JsonObject member = backend.requireMember(req);
            JsonObject live = find(store, req.longParam("live_id", 0));
            if (num(live, "member_id") != num(member, "id")) {
                throw new Backend.Api(Backend.BAD_REQUEST, "只能结束自己的直播");
            }
            synchronized (store) {
                live.addProperty("status", RECORDED);
            }
            return Backend.ok(null, "直播已结束");
        });
    }

    /** The rows of the request's type (interview when absent) in this status. */
    private static List<JsonObject> list(Store store, Backend.Req req, int status) {
        String type = req.param("type", "interview");
        return store.select("interviews",
                r -> r.get("type").getAsString().equals(type) && num(r, "status") == status);
    }

    private static JsonArray latestFirst(Store store, Backend backend, Backend.Req req, int status) {
        List<JsonObject> rows = list(store, req, status);
        rows.sort(Comparator.comparingLong((JsonObject r) -> num(r, "start_time")).reversed());
        return items(store, backend.member(req), Backend.page(rows, req));
    }

    /** Rows as listed (HeraldInfo), with counts and the member's subscription. */
    static JsonArray items(Store store, JsonObject member, List<JsonObject> rows) {
        JsonArray data = new JsonArray();
        for (JsonObject row : rows) {
            long id = num(row, "id");
            JsonObject item = new JsonObject();
            for (String field : new String[]{"id", "title", "pic_path", "start_time"}) {
                item.add(field, row.get(field));
            }
            item.addProperty("sub_count", store.select("subscribes", r -> num(r, "foreign_id") == id).size());
            item.addProperty("comment_count", OperateApi.count(store, OperateApi.COMMENTS, INTERVIEW_COMMENT, id));
            item.addProperty("is_sub", subscribed(store, member, id) ? 1 : 0);
            item.addProperty("is_advance", num(row, "status") == UPCOMING);
            item.addProperty("time_status", num(row, "status") == LIVE ? 1 : 0);
            data.add(item);
        }
        return data;
    }

    private static boolean subscribed(Store store, JsonObject member, long id) {
        return member != null && !store.select("subscribes",
                r -> num(r, "member_id") == num(member, "id") && num(r, "foreign_id") == id).isEmpty();
    }

    /** The item with this id, else an error reply 404. */
    private static JsonObject find(Store store, long id) {
        JsonObject row = store.find("interviews", id);
        if (row == null) {
            throw new Backend.Api(Backend.NOT_FOUND, "内容不存在");
        }
        return row;
    }

    /** A numeric field, 0 when absent. */
    private static long num(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsLong() : 0;
    }
}
