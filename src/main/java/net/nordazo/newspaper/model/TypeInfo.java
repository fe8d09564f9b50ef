package net.nordazo.newspaper.model;

import java.io.Serializable;

/**
 * A named option: a category, lesson type, role, report reason, form option or ticket kind
 * (key, value). Attendees of an event order reuse it with name and phone. is_selected is set on
 * the client.
 */
public class TypeInfo implements Serializable {

    private long id;
    private long key;
    private String name;
    private String value;
    private String intro;
    private String pic_path;
    private String phone;
    private boolean is_selected;

    public long getId() {
        return id;
    }

    public long getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public String getIntro() {
        return intro;
    }

    public String getPic_path() {
        return pic_path;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isIs_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }
}
