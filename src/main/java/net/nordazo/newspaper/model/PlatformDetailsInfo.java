/*
 * Holds one platform entry for its detail screen and is the data of a PlatformDetailsResult, with
 * its attachments as FileInfo items.
 */
package net.nordazo.newspaper.model;

import java.util.ArrayList;

/**
 * A platform entry as shown on its detail screen, with its attachments.
 */
public class PlatformDetailsInfo {

    private String name;
    private String title;
    private String logo;
    private String add_time_text;
    private String detail_url;
    /**
     * attachment may be null when unset, and the getter returns the stored list itself.
     */
    private ArrayList<FileInfo> attachment;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

    public String getAdd_time_text() {
        return add_time_text;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public ArrayList<FileInfo> getAttachment() {
        return attachment;
    }
}
