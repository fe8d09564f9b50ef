/*
 * Stand-in for the app's backend server (not available): a small working replacement; these are
 * its platform and member-page endpoints (/homepage, /supply, /member/myFollow,
 * /member/myCompanyNews).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * Member types (TypeInfo), the platform tab's organisations and platform entries (PlatformInfo),
 * a member's page (PersonPageInfo), a company's intro (CompanyIntroInfo), a member's news
 * (NewsInfo), one entry with its attachments (PlatformDetailsInfo) and my follows (ConcernInfo).
 * <p>
 * Tables: "member_types" {id, name, intro, pic_path}; members may hold profile, area, address and
 * "company" {intro, social_credit_code, fax, business_register, contact, industry, pic_path_list};
 * news rows name their publisher by add_id; "supplies" {id, member_id, name, title, logo,
 * area_text, add_time (s), attachment [{name, ext, path}]}; follows are OperateApi's.
 */
final class HomepageApi {

    private HomepageApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store();

        // type, page, num: the members of one type, as platform rows
        backend.route("/homepage/index", req -> {
            long type = req.longParam("type", 0);
            JsonArray data = new JsonArray();
            for (JsonObject member : Backend.page(store.select("members",
                    m -> m.get("type").getAsLong() == type), req)) {
                JsonObject item = new JsonObject();
                item.add("id", member.get("id"));
                item.addProperty("name", text(member, "nickname"));
                item.addProperty("title", text(member, "profile"));
                item.addProperty("logo", text(member, "avatar"));
                item.addProperty("area_text", text(member, "area"));
                data.add(item);
            }
            return Backend.ok(data);
        });

        // id (and the token, if any): a member's page header
        backend.route("/homepage/message", req -> {
            JsonObject member = member(store, req);
            long id = member.get("id").getAsLong();
            JsonObject me = backend.member(req);
            JsonObject data = new JsonObject();
            data.addProperty("id", id);
            data.addProperty("nickname", text(member, "nickname"));
            data.addProperty("avatar", text(member, "avatar"));
            data.addProperty("profile", text(member, "profile"));
            // what the member published: news and platform entries
            data.addProperty("release_count", news(store, id).size() + supplies(store, id).size());
            // how many members follow this one
            data.addProperty("follow_count", store.select(OperateApi.FOLLOWS,
                    f -> f.get("foreign_id").getAsLong() == id).size());
            data.addProperty("is_follow", OperateApi.follows(store, me, id) ? 1 : 0);
            return Backend.ok(data);
        });

        // id: a company's intro, with its product pictures
        backend.route("/homepage/intro", req -> {
            JsonObject member = member(store, req);
            JsonObject company = member.has("company") ? member.getAsJsonObject("company") : new JsonObject();
            JsonObject data = new JsonObject();
            data.addProperty("intro", text(company, "intro"));
            data.addProperty("address", text(member, "address"));
            data.addProperty("social_credit_code", text(company, "social_credit_code"));
            data.addProperty("fax", text(company, "fax"));
            data.addProperty("business_register", text(company, "business_register"));
            data.addProperty("contact", text(company, "contact"));
            data.addProperty("industry", text(company, "industry"));
            data.add("product", company.has("pic_path_list") ? company.get("pic_path_list").deepCopy() : new JsonArray());
            return Backend.ok(data);
        });

        // id, page, num: the news a member published, newest first
        backend.route("/homepage/information", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject news : Backend.page(news(store, req.longParam("id", 0)), req)) {
                data.add(InfoApi.newsItem(news));
            }
            return Backend.ok(data);
        });

        // id, page, num: a member's platform entries, newest first
        backend.route("/homepage/demand", req ->
                Backend.ok(supplyRows(Backend.page(supplies(store, req.longParam("id", 0)), req))));

        // page, num: the signed-in member's own platform entries
        backend.route("/member/myCompanyNews", req -> {
            long me = backend.requireMember(req).get("id").getAsLong();
            return Backend.ok(supplyRows(Backend.page(supplies(store, me), req)));
        });

        // id: one platform entry; attachment paths are made absolute, as the app opens them as is
        backend.route("/supply/newDetail", req -> {
            JsonObject supply = store.find("supplies", req.longParam("id", 0));
            if (supply == null) {
                throw new Backend.Api(Backend.NOT_FOUND, "信息不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("name", text(supply, "name"));
            data.addProperty("title", text(supply, "title"));
            data.addProperty("logo", text(supply, "logo"));
            data.addProperty("add_time_text", InfoApi.showTime(supply.get("add_time").getAsLong()));
            data.addProperty("detail_url", backend.url() + "/supply/page?id=" + supply.get("id").getAsLong());
            JsonArray files = new JsonArray();
            if (supply.has("attachment")) {
                supply.getAsJsonArray("attachment").forEach(file -> {
                    JsonObject item = file.getAsJsonObject().deepCopy();
                    item.addProperty("path", backend.url() + "/" + text(item, "path"));
                    files.add(item);
                });
            }
            data.add("attachment", files);
            return Backend.ok(data);
        });

        // page, num: the members I follow, latest follow first
        backend.route("/member/myFollow", req -> {
            long me = backend.requireMember(req).get("id").getAsLong();
            List<JsonObject> rows = store.select(OperateApi.FOLLOWS, f -> f.get("member_id").getAsLong() == me);
            rows.sort(Comparator.comparingLong((JsonObject f) -> f.get("id").getAsLong()).reversed());
            JsonArray data = new JsonArray();
            for (JsonObject follow : Backend.page(rows, req)) {
                JsonObject member = store.find("members", follow.get("foreign_id").getAsLong());
                if (member == null) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.add("id", member.get("id"));
                item.add("type", member.get("type"));
                item.addProperty("nickname", text(member, "nickname"));
                item.addProperty("avatar", text(member, "avatar"));
                item.addProperty("is_follow", 1);
                data.add(item);
            }
            return Backend.ok(data);
        });
    }

    /** The member named by "id", else an error reply 404. */
    private static JsonObject member(Store store, Backend.Req req) {
        JsonObject member = store.find("members", req.longParam("id", 0));
        if (member == null) {
            throw new Backend.Api(Backend.NOT_FOUND, "用户不存在");
        }
        return member;
    }

    private static List<JsonObject> news(Store store, long addId) {
        List<JsonObject> rows = store.select("news", n -> n.has("add_id") && n.get("add_id").getAsLong() == addId);
        rows.sort(Comparator.comparingLong((JsonObject n) -> n.get("add_time").getAsLong()).reversed());
        return rows;
    }

    private static List<JsonObject> supplies(Store store, long memberId) {
        List<JsonObject> rows = store.select("supplies", s -> s.get("member_id").getAsLong() == memberId);
        rows.sort(Comparator.comparingLong((JsonObject s) -> s.get("add_time").getAsLong()).reversed());
        return rows;
    }

    /** Platform entries as list rows (PlatformInfo). */
    private static JsonArray supplyRows(List<JsonObject> supplies) {
        JsonArray data = new JsonArray();
        for (JsonObject supply : supplies) {
            JsonObject item = new JsonObject();
            for (String field : new String[]{"id", "name", "title", "logo", "area_text"}) {
                item.add(field, supply.get(field));
            }
            data.add(item);
        }
        return data;
    }

    /** A string field, "" when absent or null. */
    private static String text(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }
}
