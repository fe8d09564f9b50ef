/*
 * Carries one lesson comment as four strings, including the author's nickname and avatar, read
 * only through getters.
 */
package net.nordazo.newspaper.model;

/**
 * A comment on a lesson.
 */
public class ClassCommentInfo {

    private String nickname;
    private String avatar;
    private String content;
    private String ttime;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getTtime() {
        return ttime;
    }
}
