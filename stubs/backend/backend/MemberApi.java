/*
 * Stand-in for the app's backend server (not available): a small working replacement; these are
 * its /member (account) endpoints, with the role list, text pages and area tree the account
 * screens read.
 */
package backend;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Random;

/**
 * Accounts. Sign-in, third-party sign-in and token refresh answer LoginResult's data: token,
 * refresh_token, expires_in and member_info (the member without its password: id, mobile,
 * nickname, avatar, type, authentication, forum_id). SMS codes go to the "codes" table (mobile,
 * code) and to stdout, as a gateway would send them; a code is used up once accepted.
 * Third-party accounts live in "thirds" (platform, openid, nickname, avatar, member_id, 0 while
 * unbound); WeChat's code exchange is not available, so a WeChat code stands for the openid.
 */
final class MemberApi {

    private static final Random RANDOM = new Random();

    private MemberApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store();

        // account (the mobile) + password, posted as a form (a GET, which puts them in the URL, is refused)
        backend.route("/member/login", req -> {
            if (!"POST".equals(req.method)) {
                throw new Backend.Api(Backend.BAD_REQUEST, "请使用 POST 登录");
            }
            String account = req.required("account");
            String password = req.required("password");
            JsonObject member = store.findBy("members", "mobile", account);
            if (member == null || !member.get("password").getAsString().equals(password)) {
                throw new Backend.Api(Backend.BAD_REQUEST, "账号或密码错误");
            }
            return Backend.ok(loginData(store, member, store.issueToken(member.get("id").getAsLong())), "登录成功");
        });

        // refresh_token -> a new token pair
        backend.route("/member/refreshToken", req -> {
            JsonObject token = store.refresh(req.required("refresh_token"));
            if (token == null) {
                throw new Backend.Api(Backend.UNAUTHORIZED, "登录已过期，请重新登录");
            }
            JsonObject member = store.find("members", token.get("member_id").getAsLong());
            return Backend.ok(loginData(store, member, token));
        });

        // mobile: "sends" a new 6-digit code
        backend.route("/member/sendCode", req -> {
            String mobile = req.required("mobile");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            synchronized (store) {
                JsonObject row = store.findBy("codes", "mobile", mobile);
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("mobile", mobile);
                    store.insert("codes", row);
                }
                row.addProperty("code", code);
            }
            System.out.println("SMS to " + mobile + ": 验证码 " + code);
            return Backend.ok(JsonNull.INSTANCE, "验证码已发送");
        });

        // type (role), mobile, code, password, third_id (optional: binds that third account)
        backend.route("/member/register", req -> {
            int type = req.intParam("type", 1);
            String mobile = req.required("mobile");
            String password = req.required("password");
            synchronized (store) {
                if (store.findBy("members", "mobile", mobile) != null) {
                    throw new Backend.Api(Backend.BAD_REQUEST, "该手机号已注册");
                }
                JsonObject third = freeThird(store, req.longParam("third_id", 0), 0);
                useCode(store, mobile, req.required("code"));
                JsonObject member = new JsonObject();
                member.addProperty("mobile", mobile);
                member.addProperty("password", password);
                member.addProperty("nickname", "");
                member.addProperty("avatar", "");
                member.addProperty("type", type);
                // a person is set; other roles fill in their profile first (3)
                member.addProperty("authentication", type == 1 ? 1 : 3);
                member.addProperty("forum_id", 0);
                store.insert("members", member);
                if (third != null) {
                    third.add("member_id", member.get("id"));
                }
            }
            return Backend.ok(JsonNull.INSTANCE, "注册成功");
        });

        // mobile + password of the new account; name, nickname, area, avatar (Base64), third_id
        backend.route("/member/perfect", req -> {
            synchronized (store) {
                JsonObject member = store.findBy("members", "mobile", req.required("mobile"));
                if (member == null || !member.get("password").getAsString().equals(req.param("password"))) {
                    throw new Backend.Api(Backend.BAD_REQUEST, "账号或密码错误");
                }
                JsonObject third = freeThird(store, req.longParam("third_id", 0), member.get("id").getAsLong());
                member.addProperty("name", req.param("name", ""));
                member.addProperty("nickname", req.param("nickname", ""));
                if (req.param("area") != null) {
                    member.addProperty("area", req.param("area"));
                }
                if (req.param("avatar") != null) {
                    member.addProperty("avatar", backend.savePicture("avatar",
                            member.get("id").getAsLong() + ".jpg", req.param("avatar")));
                }
                if (third != null) {
                    third.add("member_id", member.get("id"));
                }
            }
            return Backend.ok(JsonNull.INSTANCE, "提交成功");
        });

        // mobile, code, password: sets a new password
        backend.route("/member/forgetPassword", req -> {
            String mobile = req.required("mobile");
            String password = req.required("password");
            synchronized (store) {
                JsonObject member = store.findBy("members", "mobile", mobile);
                if (member == null) {
                    throw new Backend.Api(Backend.BAD_REQUEST, "该手机号未注册");
                }
                useCode(store, mobile, req.required("code"));
                member.addProperty("password", password);
            }
            return Backend.ok(JsonNull.INSTANCE, "密码重置成功");
        });

        // platform and code (WeChat) or userinfo ({openid, nickname, avatar}). Without a "token"
        // parameter it signs in: a bound account gets a token pair, an unknown one only its
        // third_id to register with. With it (account manager) it binds the account to the
        // member, or unbinds the platform when neither code nor userinfo is sent.
        backend.route("/member/third", req -> {
            String platform = req.required("platform");
            synchronized (store) {
                JsonObject account = req.param("code") == null && req.param("userinfo") == null
                        ? null : thirdAccount(store, platform, req);
                if (req.param("token") != null) {
                    JsonObject member = backend.requireMember(req);
                    long memberId = member.get("id").getAsLong();
                    if (account == null) {
                        for (JsonObject row : store.select("thirds", t -> platform.equals(t.get("platform").getAsString())
                                && t.get("member_id").getAsLong() == memberId)) {
                            row.addProperty("member_id", 0);
                        }
                        return Backend.ok(JsonNull.INSTANCE, "解绑成功");
                    }
                    long owner = account.get("member_id").getAsLong();
                    if (owner != 0 && owner != memberId) {
                        throw new Backend.Api(Backend.BAD_REQUEST, "该账号已绑定其他用户");
                    }
                    account.addProperty("member_id", memberId);
                    return Backend.ok(JsonNull.INSTANCE, "绑定成功");
                }
                if (account == null) {
                    throw new Backend.Api(Backend.BAD_REQUEST, "授权失败");
                }
                JsonObject member = store.find("members", account.get("member_id").getAsLong());
                if (member == null) {
                    JsonObject data = new JsonObject();
                    data.add("third_id", account.get("id"));
                    return Backend.ok(data, "请先注册");
                }
                return Backend.ok(loginData(store, member, store.issueToken(member.get("id").getAsLong())), "登录成功");
            }
        });

        // MemberInfo of the signed-in member, with its role name and bound platforms
        backend.route("/member/getMemberInfo", req -> {
            JsonObject member = backend.requireMember(req);
            JsonObject info = Store.publicMember(member);
            JsonObject role = store.find("member_types", member.get("type").getAsLong());
            info.addProperty("type_text", role == null ? "" : role.get("name").getAsString());
            long id = member.get("id").getAsLong();
            for (String platform : new String[]{"wechat", "qq", "weibo"}) {
                info.addProperty("bind_" + platform, !store.select("thirds", t -> platform.equals(t.get("platform").getAsString())
                        && t.get("member_id").getAsLong() == id).isEmpty());
            }
            return Backend.ok(info);
        });

        // token, mobile (the member's own) and code: proves the member holds the number
        backend.route("/member/checkCode", req -> {
            JsonObject member = backend.requireMember(req);
            String mobile = req.required("mobile");
            if (!mobile.equals(member.get("mobile").getAsString())) {
                throw new Backend.Api(Backend.BAD_REQUEST, "手机号与账号不符");
            }
            useCode(store, mobile, req.required("code"));
            return Backend.ok(JsonNull.INSTANCE, "验证成功");
        });

        // token, new_mobile, new_code: binds the new number
        backend.route("/member/changeMobile", req -> {
            JsonObject member = backend.requireMember(req);
            String mobile = req.required("new_mobile");
            synchronized (store) {
                if (store.findBy("members", "mobile", mobile) != null) {
                    throw new Backend.Api(Backend.BAD_REQUEST, "该手机号已注册");
                }
                useCode(store, mobile, req.required("new_code"));
                member.addProperty("mobile", mobile);
            }
            return Backend.ok(JsonNull.INSTANCE, "修改成功");
        });

        // token, old_password, password
        backend.route("/member/changePassword", req -> {
            JsonObject member = backend.requireMember(req);
            String password = req.required("password");
            synchronized (store) {
                if (!member.get("password").getAsString().equals(req.required("old_password"))) {
                    throw new Backend.Api(Backend.BAD_REQUEST, "原密码错误");
                }
                member.addProperty("password", password);
            }
            return Backend.ok(JsonNull.INSTANCE, "修改成功");
        });

        // the six roles in role-number order (TypeInfo: id, name, intro)
        backend.route("/operate/memberType", req -> Backend.ok(store.select("member_types", t -> true)));

        // name: the text of that page
        backend.route("/operate/about", req -> {
            JsonObject page = store.findBy("pages", "name", req.required("name"));
            if (page == null) {
                throw new Backend.Api(Backend.NOT_FOUND, "页面不存在");
            }
            return Backend.ok(page.get("content"));
        });

        // provinces > cities > district names, for the area pickers
        backend.route("/app/area", req -> Backend.ok(store.select("areas", a -> true)));
    }

    /** Accepts and uses up the code last sent to mobile; a wrong or missing code is an error. */
    private static void useCode(Store store, String mobile, String code) {
        synchronized (store) {
            JsonObject row = store.findBy("codes", "mobile", mobile);
            if (row == null || !row.get("code").getAsString().equals(code)) {
                throw new Backend.Api(Backend.BAD_REQUEST, "验证码错误");
            }
            store.table("codes").remove(row);
        }
    }

    /** The third account the request names (code or userinfo), added unbound when new. */
    private static JsonObject thirdAccount(Store store, String platform, Backend.Req req) {
        JsonObject user = new JsonObject();
        if (req.param("code") != null) {
            user.addProperty("openid", req.required("code"));
        } else {
            try {
                user = JsonParser.parseString(req.required("userinfo")).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Backend.Api(Backend.BAD_REQUEST, "授权失败");
            }
        }
        if (!user.has("openid") || user.get("openid").getAsString().isEmpty()) {
            throw new Backend.Api(Backend.BAD_REQUEST, "授权失败");
        }
        String openid = user.get("openid").getAsString();
        for (JsonObject row : store.select("thirds", t -> platform.equals(t.get("platform").getAsString())
                && openid.equals(t.get("openid").getAsString()))) {
            return row;
        }
        JsonObject row = new JsonObject();
        row.addProperty("platform", platform);
        row.addProperty("openid", openid);
        row.add("nickname", user.get("nickname"));
        row.add("avatar", user.get("avatar"));
        row.addProperty("member_id", 0);
        return store.insert("thirds", row);
    }

    /**
     * The third account thirdId (null for 0) when it is unbound or already memberId's (0 for a
     * new member); otherwise an error.
     */
    private static JsonObject freeThird(Store store, long thirdId, long memberId) {
        if (thirdId == 0) {
            return null;
        }
        JsonObject third = store.find("thirds", thirdId);
        if (third == null) {
            throw new Backend.Api(Backend.BAD_REQUEST, "第三方账号不存在");
        }
        long owner = third.get("member_id").getAsLong();
        if (owner != 0 && owner != memberId) {
            throw new Backend.Api(Backend.BAD_REQUEST, "该账号已绑定其他用户");
        }
        return third;
    }

    static JsonObject loginData(Store store, JsonObject member, JsonObject token) {
        JsonObject data = new JsonObject();
        data.add("token", token.get("token"));
        data.add("refresh_token", token.get("refresh_token"));
        data.add("expires_in", token.get("expires_in"));
        data.add("member_info", Store.publicMember(member));
        return data;
    }
}
