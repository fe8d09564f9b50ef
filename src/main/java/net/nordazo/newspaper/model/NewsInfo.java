package net.nordazo.newspaper.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A news row or news detail; also a notice row and a "my comments" row (then type is the kind
 * of thing commented, 1 news to 5 group buy, and foreign_id its id). On the detail, type is the
 * publisher's role (0 none, 1 a person) and add_id the publisher. item_type picks the list
 * layout of {@link net.nordazo.newspaper.adapter.NewsAdapter} (0 or 1).
 */
public class NewsInfo implements MultiItemEntity {

    private long id;
    private long type;
    private long add_id;
    private long foreign_id;
    private String title;
    private String author;
    private String source;
    private String avatar;
    private String pic_path;
    private String content;
    private String show_time_text;
    private String atime;
    private int hit;
    private int good_count;
    private int comment_count;
    private int is_good;
    private int is_collect;
    private int is_follow;
    private boolean is_advance;
    private int time_status;
    private String detail_url;
    private String share_url;
    private int item_type;

    public long getId() {
        return id;
    }

    public long getType() {
        return type;
    }

    public long getAdd_id() {
        return add_id;
    }

    public long getForeign_id() {
        return foreign_id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getSource() {
        return source;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPic_path() {
        return pic_path;
    }

    public String getContent() {
        return content;
    }

    public String getShow_time_text() {
        return show_time_text;
    }

    public String getAtime() {
        return atime;
    }

    public int getHit() {
        return hit;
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

    public boolean isIs_advance() {
        return is_advance;
    }

    public int getTime_status() {
        return time_status;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public String getShare_url() {
        return share_url;
    }

    @Override
    public int getItemType() {
        return item_type;
    }
}
