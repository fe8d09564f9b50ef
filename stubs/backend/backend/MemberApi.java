/*
 * Stand-in for the app's backend server (not available): a small working replacement; these are
 * its /member endpoints.
 */
package backend;

import com.google.gson.JsonObject;

/**
 * Sign-in and token refresh. Both answer LoginResult's data: token, refresh_token, expires_in
 * and member_info (the member without its password: id, mobile, nickname, avatar, type,
 * authentication, forum_id).
 */
final class MemberApi {

    private MemberApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store();

        // account (the mobile) + password
        backend.route("/member/login", req -> {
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
