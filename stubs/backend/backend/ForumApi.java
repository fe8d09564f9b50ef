/*
 * Stand-in for the app's backend server (not available): a small working replacement; these are
 * its circle (forum) endpoints: the member's group, its posts and members, publishing, deleting
 * and shielding.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * A member belongs to the group of its forum_id (0: none). Tables: "forums" {id, name, cover,
 * description}; "posts" {id, forum_id, member_id, title, content, thumb: [paths], add_time (s)};
 * "shields" {id, member_id, type: 1 a member (foreign_id the member) or 2 a post (foreign_id the
 * post), foreign_id, add_time}. A post is listed (GroupInfo) with its author, counts and the
 * signed-in member's flags; likes and collections are OperateApi's type 4, comments its type 1.
 * Pictures come Base64-encoded as thumb_1..thumb_9 and are kept as upload/forum/ files.
 */
final class ForumApi {

    /** A circle post's type for likes and collections. */
    static final long POST = 4;
    /** A circle post's type for comments. */
    static final long POST_COMMENT = 1;

    static final String POSTS = "posts";
    static final String SHIELDS = "shields";

    private ForumApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store();

        // the member's group: name, cover, description, amount (posts), number (members)
        backend.route("/forum/message", req -> {
            JsonObject forum = forum(store, backend.requireMember(req));
            long forumId = num(forum, "id");
            JsonObject data = new JsonObject();
            data.add("name", forum.get("name"));
            data.addProperty("cover", text(forum, "cover"));
            data.addProperty("description", text(forum, "description"));
            data.addProperty("amount", store.select(POSTS, p -> num(p, "forum_id") == forumId).size());
            data.addProperty("number", store.select("members", m -> num(m, "forum_id") == forumId).size());
            return Backend.ok(data);
        });

        // page, num: the group's posts, newest first, without those the member shielded
        backend.route("/forum/forumList", req -> {
            JsonObject me = backend.requireMember(req);
            long forumId = num(forum(store, me), "id");
            List<JsonObject> shields = store.select(SHIELDS, s -> num(s, "member_id") == num(me, "id"));
            List<JsonObject> rows = store.select(POSTS, p -> num(p, "forum_id") == forumId
                    && shields.stream().noneMatch(s -> (num(s, "type") == 1 && num(s, "foreign_id") == num(p, "member_id"))
                    || (num(s, "type") == 2 && num(s, "foreign_id") == num(p, "id"))));
            return Backend.ok(postItems(backend, rows, me, req));
        });

        // page, num: the group's members (ConcernInfo)
        backend.route("/forum/memberAll", req -> {
            JsonObject me = backend.requireMember(req);
            long forumId = num(forum(store, me), "id");
            JsonArray data = new JsonArray();
            for (JsonObject member : Backend.page(store.select("members", m -> num(m, "forum_id") == forumId), req)) {
                data.add(memberItem(store, member, me));
            }
            return Backend.ok(data);
        });

        // id (token optional): one post
        backend.route("/forum/detail", req -> Backend.ok(postItem(backend, post(store, req.longParam("id", 0)),
                backend.member(req))));

        // id: the post's page (share_url)
        backend.htmlRoute("/forum/page", req -> {
            JsonObject post = store.find(POSTS, req.longParam("id", 0));
            if (post == null) {
                return "<html><body><p>动态不存在</p></body></html>";
            }
            return "<html><head><meta charset=\"utf-8\"><title>" + InfoApi.html(text(post, "title"))
                    + "</title></head><body><p>" + InfoApi.html(text(post, "content")) + "</p></body></html>";
        });

        // title, content, thumb_1..thumb_9 (Base64 pictures): a new post in the member's group
        backend.route("/forum/submitForum", req -> {
            JsonObject me = backend.requireMember(req);
            long forumId = num(forum(store, me), "id");
            String title = req.param("title", "").trim();
            if (title.isEmpty()) {
                throw new Backend.Api(Backend.BAD_REQUEST, "请输入标题");
            }
            String content = req.param("content", "").trim();
            if (content.isEmpty()) {
                throw new Backend.Api(Backend.BAD_REQUEST, "请输入内容");
            }
            JsonObject post = new JsonObject();
            post.addProperty("forum_id", forumId);
            post.add("member_id", me.get("id"));
            post.addProperty("title", title);
            post.addProperty("content", content);
            post.addProperty("add_time", System.currentTimeMillis() / 1000);
            JsonArray thumb = new JsonArray();
            post.add("thumb", thumb);
            synchronized (store) {
                store.insert(POSTS, post);
                for (int i = 1; i <= 9; i++) {
                    String picture = req.param("thumb_" + i);
                    if (picture == null || picture.isEmpty()) {
                        continue;
                    }
                    try {
                        thumb.add(backend.savePicture("forum", num(post, "id") + "_" + i + ".jpg", picture));
                    } catch (Backend.Api e) {
                        store.delete(POSTS, num(post, "id"));
                        throw e;
                    }
                }
            }
            return Backend.ok(null, "发布成功");
        });

        // id: deletes the member's own post with its comments, likes and collections
        backend.route("/forum/deleteForum", req -> {
            JsonObject me = backend.requireMember(req);
            JsonObject post = post(store, OperateApi.number(req, "id"));
            long id = num(post, "id");
            if (num(post, "member_id") != num(me, "id")) {
                throw new Backend.Api(Backend.BAD_REQUEST, "只能删除自己的动态");
            }
            synchronized (store) {
                store.delete(POSTS, id);
                store.table(OperateApi.COMMENTS).removeIf(r -> num(r, "type") == POST_COMMENT && num(r, "foreign_id") == id);
                store.table(OperateApi.GOODS).removeIf(r -> num(r, "type") == POST && num(r, "foreign_id") == id);
                store.table(OperateApi.COLLECTS).removeIf(r -> num(r, "type") == POST && num(r, "foreign_id") == id);
            }
            return Backend.ok(null, "删除成功");
        });

        // page, num: the member's own posts, newest first
        backend.route("/member/myForum", req -> {
            JsonObject me = backend.requireMember(req);
            return Backend.ok(postItems(backend, store.select(POSTS, p -> num(p, "member_id") == num(me, "id")), me, req));
        });

        // operate_type 1 (the author of post foreign_id: none of their posts) or 2 (that post)
        backend.route("/operate/shield", req -> {
            JsonObject me = backend.requireMember(req);
            JsonObject post = post(store, OperateApi.number(req, "foreign_id"));
            long type = OperateApi.number(req, "operate_type");
            if (type != 1 && type != 2) {
                throw new Backend.Api(Backend.BAD_REQUEST, "参数 operate_type 错误");
            }
            long foreignId = num(post, type == 1 ? "member_id" : "id");
            synchronized (store) {
                if (store.select(SHIELDS, s -> num(s, "member_id") == num(me, "id") && num(s, "type") == type
                        && num(s, "foreign_id") == foreignId).isEmpty()) {
                    JsonObject row = new JsonObject();
                    row.add("member_id", me.get("id"));
                    row.addProperty("type", type);
                    row.addProperty("foreign_id", foreignId);
                    row.addProperty("add_time", System.currentTimeMillis() / 1000);
                    store.insert(SHIELDS, row);
                }
            }
            return Backend.ok(null, "屏蔽成功");
        });

        // page, num: the members whose posts the member shielded, latest first (ConcernInfo)
        backend.route("/shield/index", req -> {
            JsonObject me = backend.requireMember(req);
            List<JsonObject> rows = store.select(SHIELDS, s -> num(s, "member_id") == num(me, "id") && num(s, "type") == 1);
            rows.sort(NEWEST_FIRST);
            JsonArray data = new JsonArray();
            for (JsonObject shield : Backend.page(rows, req)) {
                JsonObject member = store.find("members", num(shield, "foreign_id"));
                if (member != null) {
                    data.add(memberItem(store, member, me));
                }
            }
            return Backend.ok(data);
        });

        // id (a shielded member): their posts are listed again
        backend.route("/shield/relieve", req -> {
            JsonObject me = backend.requireMember(req);
            long id = OperateApi.number(req, "id");
            boolean removed;
            synchronized (store) {
                removed = store.table(SHIELDS).removeIf(s -> num(s, "member_id") == num(me, "id")
                        && num(s, "type") == 1 && num(s, "foreign_id") == id);
            }
            if (!removed) {
                throw new Backend.Api(Backend.NOT_FOUND, "未屏蔽该用户");
            }
            return Backend.ok(null, "已移除");
        });
    }

    private static final Comparator<JsonObject> NEWEST_FIRST =
            Comparator.comparingLong((JsonObject r) -> num(r, "id")).reversed();

    /** The member's group, else an error reply. */
    private static JsonObject forum(Store store, JsonObject member) {
        JsonObject forum = store.find("forums", num(member, "forum_id"));
        if (forum == null) {
            throw new Backend.Api(Backend.NOT_FOUND, "您还没有加入圈子");
        }
        return forum;
    }

    private static JsonObject post(Store store, long id) {
        JsonObject post = store.find(POSTS, id);
        if (post == null) {
            throw new Backend.Api(Backend.NOT_FOUND, "动态不存在");
        }
        return post;
    }

    /** One page of posts, newest first, as listed. */
    private static JsonArray postItems(Backend backend, List<JsonObject> rows, JsonObject me, Backend.Req req) {
        rows.sort(NEWEST_FIRST);
        JsonArray data = new JsonArray();
        for (JsonObject post : Backend.page(rows, req)) {
            data.add(postItem(backend, post, me));
        }
        return data;
    }

    /** A post as listed (GroupInfo); me is null when signed out. */
    private static JsonObject postItem(Backend backend, JsonObject post, JsonObject me) {
        Store store = backend.store();
        long id = num(post, "id");
        JsonObject author = store.find("members", num(post, "member_id"));
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.add("add_id", post.get("member_id"));
        item.addProperty("type", author == null ? 0 : num(author, "type"));
        item.addProperty("nickname", author == null ? "" : text(author, "nickname"));
        item.addProperty("avatar", author == null ? "" : text(author, "avatar"));
        item.addProperty("title", text(post, "title"));
        item.addProperty("content", text(post, "content"));
        item.addProperty("ttime", InfoApi.showTime(num(post, "add_time")));
        item.add("thumb", post.has("thumb") ? post.get("thumb").deepCopy() : new JsonArray());
        item.addProperty("good_count", OperateApi.count(store, OperateApi.GOODS, POST, id));
        item.addProperty("comment_count", OperateApi.count(store, OperateApi.COMMENTS, POST_COMMENT, id));
        item.addProperty("is_good", OperateApi.done(store, OperateApi.GOODS, me, POST, id) ? 1 : 0);
        item.addProperty("is_collect", OperateApi.done(store, OperateApi.COLLECTS, me, POST, id) ? 1 : 0);
        item.addProperty("share_url", backend.url() + "/forum/page?id=" + id);
        return item;
    }

    /** A member as listed (ConcernInfo), with whether me follows it. */
    private static JsonObject memberItem(Store store, JsonObject member, JsonObject me) {
        JsonObject item = new JsonObject();
        item.add("id", member.get("id"));
        item.add("type", member.get("type"));
        item.addProperty("nickname", text(member, "nickname"));
        item.addProperty("avatar", text(member, "avatar"));
        item.addProperty("is_follow", OperateApi.follows(store, me, num(member, "id")) ? 1 : 0);
        return item;
    }

    private static long num(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsLong() : 0;
    }

    private static String text(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }
}
