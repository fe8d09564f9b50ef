package net.nordazo.newspaper.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A top-level comment with its replies. member_type is the author's role (1 a person).
 * It travels to the reply screen as an intent extra.
 */
public class CommentListInfo implements Serializable {

    private long id;
    private long member_id;
    private long member_type;
    private String nickname;
    private String avatar;
    private String content;
    private String add_time;
    private ArrayList<CommentSecondInfo> children;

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

    public String getAdd_time() {
        return add_time;
    }

    public ArrayList<CommentSecondInfo> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<CommentSecondInfo> children) {
        this.children = children;
    }
}
