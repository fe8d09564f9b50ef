/*
 * Stand-in for the app's backend server (not available): a small working replacement; these are
 * its lesson endpoints (/lesson/... and /member/myLesson).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Lesson types (lesson_types: id, name, intro, pic_path), lessons (lessons: id, type_id, title,
 * intro, pic_path, price, order_count, lecturer_message {name, avatar, intro}, chapter_list [{title,
 * hours [{title, video_path}]}]) and their comments (lesson_comments: lesson_id, member_id,
 * content, add_time). A lesson is bought when the member has a paid "lesson" order for it (see
 * ActivityApi.newOrder); a free lesson's order is paid when made, a priced one waits unpaid.
 */
final class LessonApi {

    private LessonApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store();

        backend.route("/lesson/typeList", req -> Backend.ok(store.select("lesson_types", t -> true)));

        // type (0 or none: all), page, num
        backend.route("/lesson/index", req -> {
            long type = req.longParam("type", 0);
            List<JsonObject> rows = store.select("lessons",
                    l -> type == 0 || l.get("type_id").getAsLong() == type);
            JsonArray data = new JsonArray();
            for (JsonObject lesson : Backend.page(rows, req)) {
                data.add(listItem(store, lesson));
            }
            return Backend.ok(data);
        });

        // id of a type: its header with lesson and learner counts
        backend.route("/lesson/typeMessage", req -> {
            JsonObject type = store.find("lesson_types", req.longParam("id", 0));
            if (type == null) {
                throw new Backend.Api(Backend.NOT_FOUND, "分类不存在");
            }
            List<JsonObject> lessons = store.select("lessons",
                    l -> l.get("type_id").getAsLong() == type.get("id").getAsLong());
            int joined = 0;
            for (JsonObject lesson : lessons) {
                joined += lesson.get("order_count").getAsInt();
            }
            JsonObject data = type.deepCopy();
            data.addProperty("lesson_count", lessons.size());
            data.addProperty("join_count", joined);
            return Backend.ok(data);
        });

        // id, token optional: is_buy and is_collect are for the signed-in member
        backend.route("/lesson/detail", req -> {
            JsonObject lesson = lesson(store, req.longParam("id", 0));
            JsonObject member = backend.member(req);
            long memberId = member == null ? 0 : member.get("id").getAsLong();
            JsonObject data = lesson.deepCopy();
            data.addProperty("is_buy", bought(store, memberId, lesson) ? 1 : 0);
            // type 5 is a lesson for /operate/collect
            data.addProperty("is_collect", OperateApi.done(store, OperateApi.COLLECTS, member, 5,
                    lesson.get("id").getAsLong()) ? 1 : 0);
            return Backend.ok(data);
        });

        // id, page, num: newest first
        backend.route("/lesson/comment", req -> {
            long id = req.longParam("id", 0);
            List<JsonObject> rows = store.select("lesson_comments", c -> c.get("lesson_id").getAsLong() == id);
            rows.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
            JsonArray data = new JsonArray();
            for (JsonObject comment : Backend.page(rows, req)) {
                data.add(commentItem(store, comment));
            }
            return Backend.ok(data);
        });

        // token, foreign_id, content: only a member who bought the lesson may comment
        backend.route("/lesson/submitComment", req -> {
            JsonObject member = backend.requireMember(req);
            JsonObject lesson = lesson(store, req.longParam("foreign_id", 0));
            String content = req.required("content");
            if (!bought(store, member.get("id").getAsLong(), lesson)) {
                throw new Backend.Api(Backend.BAD_REQUEST, "购买课程后才能评论");
            }
            JsonObject comment = new JsonObject();
            comment.add("lesson_id", lesson.get("id"));
            comment.add("member_id", member.get("id"));
            comment.addProperty("content", content);
            comment.addProperty("add_time", System.currentTimeMillis() / 1000);
            return Backend.ok(commentItem(store, store.insert("lesson_comments", comment)), "评论成功");
        });

        // token, id: a free lesson is bought at once; a priced one gets an unpaid order to pay
        backend.route("/lesson/buyLesson", req -> {
            JsonObject member = backend.requireMember(req);
            long memberId = member.get("id").getAsLong();
            JsonObject lesson = lesson(store, req.longParam("id", 0));
            if (bought(store, memberId, lesson)) {
                throw new Backend.Api(Backend.BAD_REQUEST, "已购买该课程");
            }
            JsonObject order = ActivityApi.unpaidOrder(store, "lesson", memberId, lesson.get("id").getAsLong());
            if (order == null) {
                order = ActivityApi.newOrder(store, "lesson", memberId, lesson, lesson.get("price").getAsString(), 1);
            }
            return Backend.ok(ActivityApi.orderReply(order, lesson));
        });

        // token, page, num: the lessons the member bought, latest first
        backend.route("/member/myLesson", req -> {
            long memberId = backend.requireMember(req).get("id").getAsLong();
            JsonArray data = new JsonArray();
            for (JsonObject order : Backend.page(ActivityApi.paidOrders(store, "lesson", memberId), req)) {
                data.add(listItem(store, store.find("lessons", order.get("foreign_id").getAsLong())));
            }
            return Backend.ok(data);
        });
    }

    static JsonObject lesson(Store store, long id) {
        JsonObject lesson = store.find("lessons", id);
        if (lesson == null) {
            throw new Backend.Api(Backend.NOT_FOUND, "课程不存在");
        }
        return lesson;
    }

    static boolean bought(Store store, long memberId, JsonObject lesson) {
        long id = lesson.get("id").getAsLong();
        for (JsonObject order : ActivityApi.paidOrders(store, "lesson", memberId)) {
            if (order.get("foreign_id").getAsLong() == id) {
                return true;
            }
        }
        return false;
    }

    /** A lesson row as in lists: ClassListInfo with chapter_num (its hours) and type_name. */
    static JsonObject listItem(Store store, JsonObject lesson) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"id", "title", "pic_path", "price", "order_count"}) {
            item.add(key, lesson.get(key));
        }
        int hours = 0;
        for (JsonElement chapter : lesson.getAsJsonArray("chapter_list")) {
            hours += chapter.getAsJsonObject().getAsJsonArray("hours").size();
        }
        item.addProperty("chapter_num", hours);
        JsonObject type = store.find("lesson_types", lesson.get("type_id").getAsLong());
        item.add("type_name", type == null ? null : type.get("name"));
        return item;
    }

    private static JsonObject commentItem(Store store, JsonObject comment) {
        JsonObject member = store.find("members", comment.get("member_id").getAsLong());
        JsonObject item = new JsonObject();
        item.add("id", comment.get("id"));
        item.add("member_id", comment.get("member_id"));
        item.add("nickname", member.get("nickname"));
        item.add("avatar", member.get("avatar"));
        item.add("content", comment.get("content"));
        item.addProperty("ttime", InfoApi.showTime(comment.get("add_time").getAsLong()));
        item.addProperty("add_time", InfoApi.showTime(comment.get("add_time").getAsLong()));
        return item;
    }
}
