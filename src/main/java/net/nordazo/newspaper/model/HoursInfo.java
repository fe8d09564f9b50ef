package net.nordazo.newspaper.model;

/**
 * One hour (video) of a lesson chapter. is_selected marks the one playing; it is set on the client.
 */
public class HoursInfo {

    private String title;
    private String video_path;
    private boolean is_selected;

    public String getTitle() {
        return title;
    }

    public String getVideo_path() {
        return video_path;
    }

    public boolean isIs_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }
}
