/*
 * Holds one message row, read-only through getters. Its time comes as the String add_time_text, so
 * any date math needs parsing first.
 */
package net.nordazo.newspaper.model;

/**
 * A message row.
 */
public class MessageInfo {

    private String title;
    private String content;
    private String avatar;
    private String add_time_text;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAdd_time_text() {
        return add_time_text;
    }
}
