/*
 * Holds the event detail reply as Gson fills it. The private fields take their names from the JSON
 * keys and are only read through getters. A key missing from the reply leaves its field at null, 0
 * or false.
 */
package net.nordazo.newspaper.model;

import java.util.ArrayList;

/**
 * An event as shown on its detail screen. price lists the ticket kinds (key, name, value).
 */
public class ActiveDetailsInfo {

    private String title;
    private String address;
    private String tel;
    private String pic_path;
    private String detail_url;
    private String start_time_text;
    private String end_time_text;
    private int apply_count;
    /**
     * A String, unlike the int apply_count, and passed on unchanged.
     */
    private String lowest_price;
    private boolean is_enterprise;
    private boolean is_free;
    /**
     * Ticket kinds as TypeInfo entries; null when the reply has no price key.
     */
    private ArrayList<TypeInfo> price;

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getTel() {
        return tel;
    }

    public String getPic_path() {
        return pic_path;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public String getStart_time_text() {
        return start_time_text;
    }

    public String getEnd_time_text() {
        return end_time_text;
    }

    public int getApply_count() {
        return apply_count;
    }

    public String getLowest_price() {
        return lowest_price;
    }

    /**
     * Named isIs_ because the field itself starts with is_.
     */
    public boolean isIs_enterprise() {
        return is_enterprise;
    }

    public boolean isIs_free() {
        return is_free;
    }

    public ArrayList<TypeInfo> getPrice() {
        return price;
    }
}
