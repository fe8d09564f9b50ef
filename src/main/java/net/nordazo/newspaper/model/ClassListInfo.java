/*
 * Holds one row of a lesson list and is the element type of a ClassListResult page. It has getters
 * only and no setters, so a row is read exactly as it was loaded.
 */
package net.nordazo.newspaper.model;

/**
 * A lesson row.
 */
public class ClassListInfo {

    private long id;
    private String title;
    private String pic_path;
    /**
     * price is text, not a number, so parse it before any sum or comparison.
     */
    private String price;
    private int chapter_num;
    private int order_count;
    private String type_name;

    public long getId() {
        return id;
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

    public int getChapter_num() {
        return chapter_num;
    }

    public int getOrder_count() {
        return order_count;
    }

    public String getType_name() {
        return type_name;
    }
}
