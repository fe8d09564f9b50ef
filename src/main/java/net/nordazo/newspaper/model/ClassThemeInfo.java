/*
 * Holds one lesson type for its screen and is the data of a ClassThemeResult. It is read-only
 * through getters, with counts as int and text as String.
 */
package net.nordazo.newspaper.model;

/**
 * A lesson type as shown on its own screen.
 */
public class ClassThemeInfo {

    private String name;
    private String intro;
    private String pic_path;
    private int lesson_count;
    private int join_count;

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getPic_path() {
        return pic_path;
    }

    public int getLesson_count() {
        return lesson_count;
    }

    public int getJoin_count() {
        return join_count;
    }
}
