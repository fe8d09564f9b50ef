package net.nordazo.newspaper.model;

/**
 * The third-party account (WeChat, QQ or Weibo) sent as JSON in "userinfo" to sign in or bind.
 */
public class ThirdInfo {

    private String openid;
    private String nickname;
    private String avatar;

    public ThirdInfo(String openid, String nickname, String avatar) {
        this.openid = openid;
        this.nickname = nickname;
        this.avatar = avatar;
    }
}
