/*
 * Read-only holder of a lesson's lecturer: name, avatar and intro text, each exposed by a getter
 * only.
 */
package net.nordazo.newspaper.model;

/**
 * The lecturer of a lesson.
 */
public class TeacherInfo {

    private String name;
    private String avatar;
    private String intro;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIntro() {
        return intro;
    }
}
