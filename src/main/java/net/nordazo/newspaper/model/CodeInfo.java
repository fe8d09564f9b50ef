package net.nordazo.newspaper.model;

import java.io.Serializable;

/**
 * The "data" of an action reply: the new like, collect, follow or subscribe state (1 yes, 0 no)
 * and counts, the id of a new live session, or an order to pay. It travels to the order
 * screen as an intent extra.
 */
public class CodeInfo implements Serializable {

    private String id;
    private int is_good;
    private int good_count;
    private int is_collect;
    private int is_follow;
    private int is_sub;
    private boolean need_pay;
    private String order_no;
    private String title;
    private String pic_path;
    private String price;
    private String amount;
    private int order_count;

    public String getId() {
        return id;
    }

    public int getIs_good() {
        return is_good;
    }

    public int getGood_count() {
        return good_count;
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

    public boolean isNeed_pay() {
        return need_pay;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getTitle() {
        return title;
    }

    public String getPic_path() {
        return pic_path;
    }

    public String getPrice() {
        return price;
    }

    public String getAmount() {
        return amount;
    }

    public int getOrder_count() {
        return order_count;
    }
}
