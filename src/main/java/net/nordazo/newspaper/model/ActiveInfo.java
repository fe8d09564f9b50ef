/*
 * Covers two shapes of reply. Event rows use the event fields, and order rows add the order
 * number, payment, ticket and attendee fields. Gson fills the object by field name, so a key
 * absent from a reply leaves its field null, 0 or false.
 */
package net.nordazo.newspaper.model;

import java.util.ArrayList;

/**
 * An event row, or one of my event orders (then with ticket, payment and attendee fields).
 */
public class ActiveInfo {

    private long id;
    private String title;
    private String address;
    private String tel;
    private String pic_path;
    /**
     * amount and real_pay are strings, so any arithmetic on them needs parsing first.
     */
    private String amount;
    private int apply_count;
    private boolean is_enterprise;
    private String start_time_text;
    private String end_time_text;
    private String price_name;
    private int order_count;
    private String order_no;
    private String real_pay;
    private String pay_time_text;
    private String type_name;
    private String voucher;
    /**
     * Attendee details as TypeInfo entries, the same type ActiveDetailsInfo uses for ticket kinds.
     */
    private ArrayList<TypeInfo> register_info;

    public long getId() {
        return id;
    }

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

    public String getAmount() {
        return amount;
    }

    public int getApply_count() {
        return apply_count;
    }

    /**
     * Unlike ActiveDetailsInfo.isIs_enterprise, this getter uses the get prefix for the same kind
     * of flag.
     */
    public boolean getIs_enterprise() {
        return is_enterprise;
    }

    public String getStart_time_text() {
        return start_time_text;
    }

    public String getEnd_time_text() {
        return end_time_text;
    }

    public String getPrice_name() {
        return price_name;
    }

    public int getOrder_count() {
        return order_count;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getReal_pay() {
        return real_pay;
    }

    public String getPay_time_text() {
        return pay_time_text;
    }

    public String getType_name() {
        return type_name;
    }

    public String getVoucher() {
        return voucher;
    }

    public ArrayList<TypeInfo> getRegister_info() {
        return register_info;
    }
}
