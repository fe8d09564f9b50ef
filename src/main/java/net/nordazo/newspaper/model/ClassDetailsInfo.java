/*
 * Holds one lesson's detail for its screen and serves as the data of a ClassDetailsResult: text
 * fields, counts, buy and collect flags, the lecturer as a TeacherInfo and the chapters as
 * ChapterInfo entries. It has only getters, so each field keeps its Java default (null or 0)
 * unless it is filled from outside.
 */
package net.nordazo.newspaper.model;

import java.util.ArrayList;

/**
 * A lesson as shown on its detail screen. is_buy and is_collect are 1 for yes, 0 for no.
 */
public class ClassDetailsInfo {

    private String title;
    private String intro;
    private String pic_path;
    private String price;
    private int order_count;
    private int is_buy;
    private int is_collect;
    private TeacherInfo lecturer_message;
    private ArrayList<ChapterInfo> chapter_list;

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getPic_path() {
        return pic_path;
    }

    public String getPrice() {
        return price;
    }

    public int getOrder_count() {
        return order_count;
    }

    public int getIs_buy() {
        return is_buy;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public TeacherInfo getLecturer_message() {
        return lecturer_message;
    }

    public ArrayList<ChapterInfo> getChapter_list() {
        return chapter_list;
    }
}
