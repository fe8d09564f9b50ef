/*
 * Holds one circle post, used both as a row of a GroupResult page and as the data of a
 * GroupDetailsResult. It has getters only, so its flags and counts keep the loaded values and a
 * like or collect change cannot be written back.
 */
package net.nordazo.newspaper.model;

import java.util.ArrayList;

/**
 * A circle post. type is the author's role (0 none, 1 a person); thumb holds picture paths.
 */
public class GroupInfo {

    private long id;
    private long add_id;
    private long type;
    private String nickname;
    private String avatar;
    private String title;
    private String content;
    /**
     * ttime is a String, so any date math needs parsing first.
     */
    private String ttime;
    /**
     * thumb may be null or empty, and the getter returns the stored list itself.
     */
    private ArrayList<String> thumb;
    private int good_count;
    private int comment_count;
    /**
     * is_good and is_collect are int flags, not booleans.
     */
    private int is_good;
    private int is_collect;
    private String share_url;

    public long getId() {
        return id;
    }

    public long getAdd_id() {
        return add_id;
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

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTtime() {
        return ttime;
    }

    public ArrayList<String> getThumb() {
        return thumb;
    }

    public int getGood_count() {
        return good_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getIs_good() {
        return is_good;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public String getShare_url() {
        return share_url;
    }
}
