/*
 * Stand-in for the app's backend server (not available): a small working replacement; these are
 * its shared interaction endpoints (likes, collections, follows, comments, reports).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * The signed-in member's likes, collections, follows, comments and reports, for any kind of item.
 * An item is (type, foreign_id) as the app sends them; the app numbers kinds per endpoint:
 * <ul>
 * <li>/operate/good, /operate/collect (tables goods, collects): 1 news, 2 interview or roadshow
 * (upcoming, live, recording), 3 show (collections tab), 4 circle post, 5 lesson;</li>
 * <li>/operate/comment, /operate/submitComment (table comments): 1 circle post, 2 news,
 * 3 interview or roadshow (the tabs of /member/myComment number otherwise: 1 news, 2 interview,
 * 3 show, 4 lesson, 5 circle);</li>
 * <li>/operate/report kind: 1 comment, 2 circle post, 3 live.</li>
 * </ul>
 * Rows (add_time in seconds): goods and collects {id, member_id, type, foreign_id, add_time};
 * follows {id, member_id, foreign_id: the followed member, add_time}; comments {id, member_id,
 * type, foreign_id, comment_id: 0 for a comment, else the comment a reply is filed under,
 * re_member_id: the author of the answered reply (0 when answering the comment), content,
 * add_time}; reports {id, member_id, type: a report_types id, kind, foreign_id, add_time}.
 * Detail endpoints call count, done and follows for counts and the member's flags.
 */
final class OperateApi {

    static final String GOODS = "goods";
    static final String COLLECTS = "collects";
    static final String FOLLOWS = "follows";
    static final String COMMENTS = "comments";

    /** A news item's type for likes and collections. */
    static final long NEWS = 1;
    /** A news item's type for comments. */
    static final long NEWS_COMMENT = 2;

    private OperateApi() {
    }

    /** Rows of table (goods, collects or comments, with replies) for the item (type, foreign_id). */
    static int count(Store store, String table, long type, long foreignId) {
        return store.select(table, r -> num(r, "type") == type && num(r, "foreign_id") == foreignId).size();
    }

    /** Whether the member (null when signed out) has a row in table for the item. */
    static boolean done(Store store, String table, JsonObject member, long type, long foreignId) {
        return member != null && !mine(store, table, member, type, foreignId).isEmpty();
    }

    /** Whether the member (null when signed out) follows the member memberId. */
    static boolean follows(Store store, JsonObject member, long memberId) {
        return member != null && !store.select(FOLLOWS,
                r -> num(r, "member_id") == num(member, "id") && num(r, "foreign_id") == memberId).isEmpty();
    }

    static void register(Backend backend) {
        Store store = backend.store();

        // type, id: like or unlike; data is_good, good_count
        backend.route("/operate/good", req -> {
            JsonObject member = backend.requireMember(req);
            long type = number(req, "type");
            long id = number(req, "id");
            boolean on = toggle(store, GOODS, member, type, id);
            JsonObject data = new JsonObject();
            data.addProperty("is_good", on ? 1 : 0);
            data.addProperty("good_count", count(store, GOODS, type, id));
            return Backend.ok(data, on ? "点赞成功" : "已取消点赞");
        });

        // type, id: collect or uncollect; data is_collect
        backend.route("/operate/collect", req -> {
            JsonObject member = backend.requireMember(req);
            boolean on = toggle(store, COLLECTS, member, number(req, "type"), number(req, "id"));
            JsonObject data = new JsonObject();
            data.addProperty("is_collect", on ? 1 : 0);
            return Backend.ok(data, on ? "收藏成功" : "已取消收藏");
        });

        // id: follow or unfollow that member; data is_follow
        backend.route("/homepage/follow", req -> {
            JsonObject member = backend.requireMember(req);
            long id = number(req, "id");
            if (store.find("members", id) == null) {
                throw new Backend.Api(Backend.NOT_FOUND, "用户不存在");
            }
            boolean on;
            synchronized (store) {
                List<JsonObject> rows = store.select(FOLLOWS,
                        r -> num(r, "member_id") == num(member, "id") && num(r, "foreign_id") == id);
                on = rows.isEmpty();
                if (on) {
                    store.insert(FOLLOWS, row(member, id));
                } else {
                    store.delete(FOLLOWS, num(rows.get(0), "id"));
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("is_follow", on ? 1 : 0);
            return Backend.ok(data, on ? "关注成功" : "已取消关注");
        });

        // type, id, page, num: the comments of an item, newest first, each with all its replies
        // (newest first) in children
        backend.route("/operate/comment", req -> {
            long type = number(req, "type");
            long id = number(req, "id");
            List<JsonObject> rows = store.select(COMMENTS, r -> num(r, "type") == type
                    && num(r, "foreign_id") == id && num(r, "comment_id") == 0);
            rows.sort(NEWEST_FIRST);
            JsonArray data = new JsonArray();
            for (JsonObject comment : Backend.page(rows, req)) {
                JsonObject item = commentItem(store, comment);
                List<JsonObject> replies = store.select(COMMENTS,
                        r -> num(r, "comment_id") == num(comment, "id"));
                replies.sort(NEWEST_FIRST);
                JsonArray children = new JsonArray();
                for (JsonObject reply : replies) {
                    children.add(commentItem(store, reply));
                }
                item.add("children", children);
                data.add(item);
            }
            return Backend.ok(data);
        });

        // type, foreign_id, content, comment_id (a comment or a reply, for a reply): data the new
        // comment or reply as listed
        backend.route("/operate/submitComment", req -> {
            JsonObject member = backend.requireMember(req);
            String content = req.param("content", "").trim();
            if (content.isEmpty()) {
                throw new Backend.Api(Backend.BAD_REQUEST, "请输入评论内容");
            }
            JsonObject row = row(member, number(req, "foreign_id"));
            row.addProperty("type", number(req, "type"));
            row.addProperty("comment_id", 0);
            row.addProperty("re_member_id", 0);
            long answered = req.longParam("comment_id", 0);
            if (answered != 0) {
                JsonObject target = store.find(COMMENTS, answered);
                if (target == null) {
                    throw new Backend.Api(Backend.NOT_FOUND, "评论不存在");
                }
                // a reply to a reply goes under the same comment, naming that reply's author
                boolean isReply = num(target, "comment_id") != 0;
                row.add("type", target.get("type"));
                row.add("foreign_id", target.get("foreign_id"));
                row.addProperty("comment_id", isReply ? num(target, "comment_id") : answered);
                row.addProperty("re_member_id", isReply ? num(target, "member_id") : 0);
            }
            row.addProperty("content", content);
            store.insert(COMMENTS, row);
            return Backend.ok(commentItem(store, row), answered != 0 ? "回复成功" : "评论成功");
        });

        // id: deletes the member's own comment (with its replies) or reply
        backend.route("/operate/deleteComment", req -> {
            JsonObject member = backend.requireMember(req);
            JsonObject comment = store.find(COMMENTS, number(req, "id"));
            if (comment == null) {
                throw new Backend.Api(Backend.NOT_FOUND, "评论不存在");
            }
            if (num(comment, "member_id") != num(member, "id")) {
                throw new Backend.Api(Backend.BAD_REQUEST, "只能删除自己的评论");
            }
            synchronized (store) {
                store.table(COMMENTS).removeIf(r -> r == comment || num(r, "comment_id") == num(comment, "id"));
            }
            return Backend.ok(null, "删除成功");
        });

        // the report reasons (TypeInfo: id, name)
        backend.route("/operate/ReportType", req -> Backend.ok(store.table("report_types")));

        // type (a reason), kind, foreign_id: files a report
        backend.route("/operate/report", req -> {
            JsonObject member = backend.requireMember(req);
            long type = number(req, "type");
            if (store.find("report_types", type) == null) {
                throw new Backend.Api(Backend.BAD_REQUEST, "请选择举报类型");
            }
            JsonObject row = row(member, number(req, "foreign_id"));
            row.addProperty("type", type);
            row.addProperty("kind", number(req, "kind"));
            store.insert("reports", row);
            return Backend.ok(null, "举报成功");
        });
    }

    private static final Comparator<JsonObject> NEWEST_FIRST =
            Comparator.comparingLong((JsonObject r) -> num(r, "id")).reversed();

    /** Adds the member's row for the item, or removes it when there is one; true when added. */
    private static boolean toggle(Store store, String table, JsonObject member, long type, long foreignId) {
        synchronized (store) {
            List<JsonObject> rows = mine(store, table, member, type, foreignId);
            if (!rows.isEmpty()) {
                store.delete(table, num(rows.get(0), "id"));
                return false;
            }
            JsonObject row = row(member, foreignId);
            row.addProperty("type", type);
            store.insert(table, row);
            return true;
        }
    }

    private static List<JsonObject> mine(Store store, String table, JsonObject member, long type, long foreignId) {
        return store.select(table, r -> num(r, "member_id") == num(member, "id")
                && num(r, "type") == type && num(r, "foreign_id") == foreignId);
    }

    /** A new row {member_id, foreign_id, add_time: now}. */
    private static JsonObject row(JsonObject member, long foreignId) {
        JsonObject row = new JsonObject();
        row.add("member_id", member.get("id"));
        row.addProperty("foreign_id", foreignId);
        row.addProperty("add_time", System.currentTimeMillis() / 1000);
        return row;
    }

    /** A comment or reply as listed (CommentListInfo, CommentSecondInfo): with its author. */
    private static JsonObject commentItem(Store store, JsonObject comment) {
        JsonObject author = store.find("members", num(comment, "member_id"));
        JsonObject answered = store.find("members", num(comment, "re_member_id"));
        JsonObject item = new JsonObject();
        item.add("id", comment.get("id"));
        item.add("member_id", comment.get("member_id"));
        item.addProperty("member_type", author == null ? 0 : num(author, "type"));
        item.addProperty("nickname", author == null ? "" : author.get("nickname").getAsString());
        item.addProperty("avatar", author == null ? "" : author.get("avatar").getAsString());
        item.add("content", comment.get("content"));
        item.addProperty("re_name", answered == null ? "" : answered.get("nickname").getAsString());
        item.addProperty("add_time", InfoApi.showTime(num(comment, "add_time")));
        return item;
    }

    /** A required numeric parameter. */
    static long number(Backend.Req req, String name) {
        req.required(name);
        return req.longParam(name, 0);
    }

    /** A numeric field, 0 when absent. */
    private static long num(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsLong() : 0;
    }
}
