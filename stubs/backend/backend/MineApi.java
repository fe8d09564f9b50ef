/*
 * Stand-in for the app's backend server (not available): a small working replacement; these are
 * its profile-area endpoints (/member/changeInfo, /member/changeAuth, /member/myCollect,
 * /member/myComment, /member/myMessage and /operate/companySelect).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in member's profile, collections, comments and messages.
 * <p>
 * A member row holds its own fields (nickname, name, email, tel, profile, education, profession,
 * area, address, bank_card, bank_name, gender "male"/"female" with gender_text, birthday
 * "yyyy-MM-dd" with birthday_text, avatar) and, for an organisation, "company" (CompanyInfo:
 * name, type, enterprise_type, social_credit_code, business_register, contact, stock_code,
 * industry, position, fax, intro, pic_path_list). The forms send company_name, company_type (a
 * type_list id, kept as its name), company_form (kept as enterprise_type) and the other company
 * fields under their own names. Pictures (avatar, picture_N) come as Base64; each is kept as a
 * new upload/ file (Backend.savePicture).
 * <p>
 * Tables: "company_options" {id, list: the CompanySelectInfo list it belongs to, name};
 * "messages" {id, member_id, title, content, avatar, add_time (s)}. Collected and commented items
 * are looked up in "news", "interviews" (type "interview" or "roadshow", title, pic_path,
 * start_time, is_advance, time_status), "posts" (a circle post: add_id or member_id the author,
 * title, content, thumb, add_time) and "lessons" (title, pic_path, price, chapter_num,
 * order_count, type_name); an item that is not there is left out. Lesson comments are read from
 * LessonApi's lesson_comments.
 */
final class MineApi {

    /** The option lists of /operate/companySelect, in CompanySelectInfo's order. */
    private static final String[] LISTS = {"type_list", "enter_list", "industry_list", "position_list",
            "territory_list", "capital_type", "nature_list", "school_type", "personal_profession"};

    /** Fields of the member row itself. */
    private static final String[] MEMBER_FIELDS = {"nickname", "name", "email", "tel", "profile", "education",
            "profession", "area", "address", "bank_card", "bank_name"};

    /** Fields of the member's company, by the name they are sent under. */
    private static final Map<String, String> COMPANY_FIELDS = new LinkedHashMap<>();

    static {
        for (String field : new String[]{"social_credit_code", "business_register", "contact", "stock_code",
                "industry", "position", "fax", "intro"}) {
            COMPANY_FIELDS.put(field, field);
        }
        COMPANY_FIELDS.put("company_name", "name");
        COMPANY_FIELDS.put("company_form", "enterprise_type");
    }

    /** What each role's profile form must hold, by role number (1 person ... 6 platform). */
    private static final String[][] REQUIRED = {
            {},
            {},
            {"company_type", "company_form", "company_name", "social_credit_code", "industry", "name", "contact",
                    "area", "address"},
            {"company_name", "company_form", "area", "address"},
            {"company_name", "contact", "area", "address"},
            {"company_name", "name", "company_form", "industry", "area"},
            {"profession", "company_type", "company_form", "company_name", "social_credit_code", "industry", "name",
                    "contact", "area", "address"},
    };

    /** /member/myComment tab -> the comments table's type (see OperateApi); tab 4 reads lesson_comments. */
    private static final long[] COMMENT_TYPE = {0, OperateApi.NEWS_COMMENT, 3, 3, 0, 1};

    private MineApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store();

        // the option lists the profile pickers show
        backend.route("/operate/companySelect", req -> {
            JsonObject data = new JsonObject();
            for (String list : LISTS) {
                data.add(list, new JsonArray());
            }
            for (JsonObject option : store.select("company_options", o -> true)) {
                JsonArray list = data.getAsJsonArray(text(option, "list"));
                if (list != null) {
                    JsonObject item = new JsonObject();
                    item.add("id", option.get("id"));
                    item.add("name", option.get("name"));
                    list.add(item);
                }
            }
            return Backend.ok(data);
        });

        // token and any of the profile fields (each sent one is changed and may not be blank);
        // avatar; picture_list (the kept picture paths, JSON) with picture_1.. (new pictures)
        backend.route("/member/changeInfo", req -> {
            JsonObject member = backend.requireMember(req);
            for (Map.Entry<String, String> param : req.params.entrySet()) {
                if (!param.getKey().equals("token") && param.getValue().trim().isEmpty()) {
                    throw new Backend.Api(Backend.BAD_REQUEST, "内容不能为空");
                }
            }
            String gender = req.param("gender");
            if (gender != null && !gender.equals("male") && !gender.equals("female")) {
                throw new Backend.Api(Backend.BAD_REQUEST, "性别有误");
            }
            String birthday = req.param("birthday");
            if (birthday != null) {
                date(birthday);
            }
            synchronized (store) {
                setFields(backend, member, req);
                if (gender != null) {
                    member.addProperty("gender", gender);
                    member.addProperty("gender_text", gender.equals("male") ? "男" : "女");
                }
                if (req.param("picture_list") != null) {
                    JsonArray pictures;
                    try {
                        pictures = JsonParser.parseString(req.param("picture_list")).getAsJsonArray();
                    } catch (RuntimeException e) {
                        throw new Backend.Api(Backend.BAD_REQUEST, "图片有误");
                    }
                    pictures.addAll(uploads(backend, member, req));
                    company(member).add("pic_path_list", pictures);
                }
            }
            return Backend.ok(null, "修改成功");
        });

        // token, type (optional: the role the account changes to), mobile and password (optional:
        // must be the account's), then the role's profile as its form sends it. The profile goes
        // to review (authentication 0); a person needs none (1).
        backend.route("/member/changeAuth", req -> {
            JsonObject member = backend.requireMember(req);
            int type = req.intParam("type", (int) num(member, "type"));
            if (type < 1 || type >= REQUIRED.length) {
                throw new Backend.Api(Backend.BAD_REQUEST, "身份类型有误");
            }
            String mobile = req.param("mobile", "");
            String password = req.param("password", "");
            if (!mobile.isEmpty() && !mobile.equals(text(member, "mobile"))
                    || !password.isEmpty() && !password.equals(text(member, "password"))) {
                throw new Backend.Api(Backend.BAD_REQUEST, "账号或密码错误");
            }
            for (String field : REQUIRED[type]) {
                if (req.param(field, "").trim().isEmpty() || req.param(field).trim().equals("0")) {
                    throw new Backend.Api(Backend.BAD_REQUEST, "请填写完整资料");
                }
            }
            JsonObject belong = null;
            if (req.param("company_type") != null) {
                belong = store.find("company_options", req.longParam("company_type", 0));
                if (belong == null || !text(belong, "list").equals("type_list")) {
                    throw new Backend.Api(Backend.BAD_REQUEST, "请选择归属");
                }
            }
            if (!req.param("birthday", "").isEmpty()) {
                date(req.param("birthday"));
            }
            synchronized (store) {
                setFields(backend, member, req);
                if (belong != null) {
                    company(member).add("type", belong.get("name"));
                }
                JsonArray pictures = uploads(backend, member, req);
                if (pictures.size() > 0) {
                    company(member).add("pic_path_list", pictures);
                }
                member.addProperty("type", type);
                member.addProperty("authentication", type == 1 ? 1 : 0);
                JsonObject message = new JsonObject();
                message.add("member_id", member.get("id"));
                message.addProperty("title", type == 1 ? "资料已修改" : "认证资料已提交");
                message.addProperty("content",
                        type == 1 ? "您的账号资料已修改。" : "您的认证资料已提交，请等待审核。");
                message.addProperty("avatar", "upload/avatar/system.png");
                message.addProperty("add_time", System.currentTimeMillis() / 1000);
                store.insert("messages", message);
            }
            return Backend.ok(null, type == 1 ? "修改成功" : "提交成功，请等待审核");
        });

        // type (1 news, 2 interview, 3 show, 4 circle post, 5 lesson), page, num: what the member
        // collected, latest first
        backend.route("/member/myCollect", req -> {
            long me = backend.requireMember(req).get("id").getAsLong();
            int type = req.intParam("type", 1);
            List<JsonObject> rows = store.select(OperateApi.COLLECTS, c -> num(c, "member_id") == me);
            rows.sort(NEWEST_FIRST);
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject collect : rows) {
                long kind = num(collect, "type");
                long id = num(collect, "foreign_id");
                JsonObject item = null;
                if (type == 1 && kind == OperateApi.NEWS) {
                    JsonObject news = store.find("news", id);
                    item = news == null ? null : InfoApi.newsItem(news);
                } else if ((type == 2 || type == 3) && (kind == 2 || kind == 3)) {
                    JsonObject show = store.find("interviews", id);
                    // collected as a show (3), or as an interview or roadshow (2) by its kind
                    if (show != null && (kind == 3 ? type == 3 : isRoadshow(show) == (type == 3))) {
                        item = show.deepCopy();
                        item.addProperty("comment_count", OperateApi.count(store, OperateApi.COMMENTS, 3, id));
                    }
                } else if (type == 4 && kind == 4) {
                    item = post(store, store.find("posts", id), backend.member(req));
                } else if (type == 5 && kind == 5) {
                    JsonObject lesson = store.find("lessons", id);
                    item = lesson == null ? null : LessonApi.listItem(store, lesson);
                }
                if (item != null) {
                    items.add(item);
                }
            }
            return Backend.ok(Backend.page(items, req));
        });

        // type (1 news, 2 interview, 3 show, 4 lesson, 5 circle post), page, num: the member's
        // comments and replies, latest first, each with what it was said on
        backend.route("/member/myComment", req -> {
            long me = backend.requireMember(req).get("id").getAsLong();
            int type = req.intParam("type", 1);
            if (type < 1 || type >= COMMENT_TYPE.length) {
                throw new Backend.Api(Backend.BAD_REQUEST, "类型有误");
            }
            List<JsonObject> rows = type == 4 ? store.select("lesson_comments", c -> num(c, "member_id") == me)
                    : store.select(OperateApi.COMMENTS, c -> num(c, "member_id") == me
                    && num(c, "type") == COMMENT_TYPE[type]);
            rows.sort(NEWEST_FIRST);
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject comment : rows) {
                long id = num(comment, type == 4 ? "lesson_id" : "foreign_id");
                JsonObject on = store.find(type == 1 ? "news" : type == 4 ? "lessons" : type == 5 ? "posts"
                        : "interviews", id);
                if (on == null || (type == 2 || type == 3) && isRoadshow(on) != (type == 3)) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.add("id", comment.get("id"));
                item.addProperty("type", type);
                item.addProperty("foreign_id", id);
                item.addProperty("title", text(on, "title"));
                item.addProperty("pic_path", type == 5 ? firstThumb(on) : text(on, "pic_path"));
                item.add("content", comment.get("content"));
                item.addProperty("atime", InfoApi.showTime(num(comment, "add_time")));
                item.addProperty("is_advance", on.has("is_advance") && on.get("is_advance").getAsBoolean());
                item.addProperty("time_status", num(on, "time_status"));
                items.add(item);
            }
            return Backend.ok(Backend.page(items, req));
        });

        // page, num: the member's messages, latest first
        backend.route("/member/myMessage", req -> {
            long me = backend.requireMember(req).get("id").getAsLong();
            List<JsonObject> rows = store.select("messages", m -> num(m, "member_id") == me);
            rows.sort(Comparator.comparingLong((JsonObject m) -> num(m, "add_time"))
                    .thenComparingLong(m -> num(m, "id")).reversed());
            JsonArray data = new JsonArray();
            for (JsonObject message : Backend.page(rows, req)) {
                JsonObject item = new JsonObject();
                item.add("id", message.get("id"));
                item.addProperty("title", text(message, "title"));
                item.addProperty("content", text(message, "content"));
                item.addProperty("avatar", text(message, "avatar"));
                item.addProperty("add_time_text", InfoApi.showTime(num(message, "add_time")));
                data.add(item);
            }
            return Backend.ok(data);
        });
    }

    private static final Comparator<JsonObject> NEWEST_FIRST =
            Comparator.comparingLong((JsonObject r) -> num(r, "id")).reversed();

    /**
     * Copies the sent member and company fields, the birthday (with birthday_text) and the avatar
     * onto the member.
     */
    private static void setFields(Backend backend, JsonObject member, Backend.Req req) {
        for (String field : MEMBER_FIELDS) {
            if (req.param(field) != null) {
                member.addProperty(field, req.param(field).trim());
            }
        }
        for (Map.Entry<String, String> field : COMPANY_FIELDS.entrySet()) {
            if (req.param(field.getKey()) != null) {
                company(member).addProperty(field.getValue(), req.param(field.getKey()).trim());
            }
        }
        String birthday = req.param("birthday");
        if (birthday != null) {
            member.addProperty("birthday", birthday.trim());
            member.addProperty("birthday_text", birthday.trim());
        }
        if (req.param("avatar") != null && !req.param("avatar").isEmpty()) {
            member.addProperty("avatar", picture(backend, "avatar", member, req.param("avatar")));
        }
    }

    /** Keeps each picture_1, picture_2.. sent; their paths in that order. */
    private static JsonArray uploads(Backend backend, JsonObject member, Backend.Req req) {
        JsonArray paths = new JsonArray();
        for (int i = 1; i <= 9; i++) {
            if (req.param("picture_" + i) != null && !req.param("picture_" + i).isEmpty()) {
                paths.add(picture(backend, "picture", member, req.param("picture_" + i)));
            }
        }
        return paths;
    }

    private static int uploaded;

    /** Keeps a Base64 picture under a new path, e.g. upload/avatar/1-3.jpg. */
    private static synchronized String picture(Backend backend, String folder, JsonObject member, String base64) {
        return backend.savePicture(folder, num(member, "id") + "-" + (++uploaded) + ".jpg", base64);
    }

    /** The member's company part, added empty when it has none. */
    private static JsonObject company(JsonObject member) {
        if (!member.has("company") || !member.get("company").isJsonObject()) {
            member.add("company", new JsonObject());
        }
        return member.getAsJsonObject("company");
    }

    /** Checks a "yyyy-MM-dd" date. */
    private static void date(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setLenient(false);
        try {
            format.parse(text.trim());
        } catch (ParseException e) {
            throw new Backend.Api(Backend.BAD_REQUEST, "日期有误");
        }
    }

    private static boolean isRoadshow(JsonObject show) {
        return text(show, "type").equals("roadshow");
    }

    /** A circle post as listed (GroupInfo), with its author, counts and the member's flags. */
    private static JsonObject post(Store store, JsonObject post, JsonObject member) {
        if (post == null) {
            return null;
        }
        long id = num(post, "id");
        long authorId = post.has("add_id") ? num(post, "add_id") : num(post, "member_id");
        JsonObject author = store.find("members", authorId);
        JsonObject item = post.deepCopy();
        item.addProperty("add_id", authorId);
        item.addProperty("type", author == null ? 0 : num(author, "type"));
        item.addProperty("nickname", author == null ? "" : text(author, "nickname"));
        item.addProperty("avatar", author == null ? "" : text(author, "avatar"));
        item.addProperty("ttime", InfoApi.showTime(num(post, "add_time")));
        item.addProperty("good_count", OperateApi.count(store, OperateApi.GOODS, 4, id));
        item.addProperty("comment_count", OperateApi.count(store, OperateApi.COMMENTS, 1, id));
        item.addProperty("is_good", OperateApi.done(store, OperateApi.GOODS, member, 4, id) ? 1 : 0);
        item.addProperty("is_collect", OperateApi.done(store, OperateApi.COLLECTS, member, 4, id) ? 1 : 0);
        return item;
    }

    private static String firstThumb(JsonObject post) {
        JsonElement thumb = post.get("thumb");
        return thumb != null && thumb.isJsonArray() && thumb.getAsJsonArray().size() > 0
                ? thumb.getAsJsonArray().get(0).getAsString() : "";
    }

    /** A numeric field, 0 when absent. */
    private static long num(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsLong() : 0;
    }

    /** A string field, "" when absent or null. */
    private static String text(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }
}
