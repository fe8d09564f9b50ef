/*
 * Holds one interview or show row, the element of HeraldResult pages and of MyHeraldResult.Data.
 * Only is_sub has a setter, so a row can show a new subscribe state without being reloaded.
 */
package net.nordazo.newspaper.model;

/**
 * An interview or show row. is_advance marks an upcoming one; time_status tells live from
 * recorded; start_time is in seconds.
 */
public class HeraldInfo {

    private long id;
    private String title;
    private String pic_path;
    /**
     * start_time counts seconds, so multiply it by 1000 for millisecond APIs; for example, 60 s
     * becomes 60,000 ms.
     */
    private long start_time;
    private int sub_count;
    private int comment_count;
    private int is_sub;
    private boolean is_advance;
    private int time_status;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic_path() {
        return pic_path;
    }

    public long getStart_time() {
        return start_time;
    }

    public int getSub_count() {
        return sub_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getIs_sub() {
        return is_sub;
    }

    public void setIs_sub(int is_sub) {
        this.is_sub = is_sub;
    }

    public boolean isIs_advance() {
        return is_advance;
    }

    public int getTime_status() {
        return time_status;
    }
}
