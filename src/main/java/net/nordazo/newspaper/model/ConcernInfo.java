package net.nordazo.newspaper.model;

/**
 * A member row (follows, group members, shield list). type is the member's role (1 a
 * person); is_follow is 1 when followed.
 */
public class ConcernInfo {

    private long id;
    private long type;
    private String nickname;
    private String avatar;
    private long is_follow;

    public long getId() {
        return id;
    }

    public long getType() {
        return type;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(long is_follow) {
        this.is_follow = is_follow;
    }
}
