/*
 * A chapter title with the hours listed under it; hours is null when the key is absent.
 */
package net.nordazo.newspaper.model;

import java.util.ArrayList;

/**
 * A lesson chapter with its hours.
 */
public class ChapterInfo {

    private String title;
    private ArrayList<HoursInfo> hours;

    public String getTitle() {
        return title;
    }

    public ArrayList<HoursInfo> getHours() {
        return hours;
    }
}
