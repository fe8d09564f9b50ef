/*
 * Holds one reply under a comment. It is listed in CommentListInfo.children and is also returned
 * alone as the data of a CommentItemResult after a reply is posted.
 */
package net.nordazo.newspaper.model;

import java.io.Serializable;

/**
 * A reply under a comment. re_name is the nickname replied to, if any.
 */
public class CommentSecondInfo implements Serializable {

    private long id;
    private long member_id;
    private long member_type;
    private String nickname;
    private String avatar;
    private String content;
    private String re_name;
    private String add_time;

    public long getId() {
        return id;
    }

    public long getMember_id() {
        return member_id;
    }

    public long getMember_type() {
        return member_type;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getRe_name() {
        return re_name;
    }

    public String getAdd_time() {
        return add_time;
    }
}
