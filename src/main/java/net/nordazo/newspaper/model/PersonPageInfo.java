/*
 * Holds the header of a personal or company page and is the data of a PersonPageResult. It has
 * getters only, with the counts and is_follow as int.
 */
package net.nordazo.newspaper.model;

/**
 * The header of a personal or company page.
 */
public class PersonPageInfo {

    private long id;
    private String nickname;
    private String avatar;
    private String profile;
    private int release_count;
    private int follow_count;
    /**
     * is_follow has no setter, so a follow change must be kept outside this object.
     */
    private int is_follow;

    public long getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getProfile() {
        return profile;
    }

    public int getRelease_count() {
        return release_count;
    }

    public int getFollow_count() {
        return follow_count;
    }

    public int getIs_follow() {
        return is_follow;
    }
}
