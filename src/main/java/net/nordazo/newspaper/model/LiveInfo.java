/*
 * Holds one interview or show for its detail screens and is the data of a LiveDetailsResult. It
 * has getters only: ids and time as long, addresses and text as String, and counts and is_ flags
 * as int. A CodeInfo action reply carries the same flag names, but this class has no setters, so
 * updated values must be kept elsewhere.
 */
package net.nordazo.newspaper.model;

/**
 * An interview or show as shown on its detail screens (upcoming, live, recorded, my own live).
 * The is_ flags are 1 for yes, 0 for no; start_time is in seconds.
 */
public class LiveInfo {

    private long id;
    private long member_id;
    private String title;
    private String content;
    private String nickname;
    private String avatar;
    private String pic_path;
    /**
     * start_time is in seconds, so 90 means 90,000 ms for millisecond APIs.
     */
    private long start_time;
    /**
     * play_url, push_url, video_url and share_url are separate addresses held as text, and any of
     * them may be null when unset.
     */
    private String play_url;
    private String push_url;
    private String video_url;
    private String share_url;
    private int good_count;
    private int comment_count;
    private int is_good;
    private int is_collect;
    private int is_follow;
    private int is_sub;

    public long getId() {
        return id;
    }

    public long getMember_id() {
        return member_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPic_path() {
        return pic_path;
    }

    public long getStart_time() {
        return start_time;
    }

    public String getPlay_url() {
        return play_url;
    }

    public String getPush_url() {
        return push_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getShare_url() {
        return share_url;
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

    public int getIs_follow() {
        return is_follow;
    }

    public int getIs_sub() {
        return is_sub;
    }
}
