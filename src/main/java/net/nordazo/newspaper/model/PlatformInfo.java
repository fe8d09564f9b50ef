/*
 * Read-only holder of one platform entry. Its five fields are exposed through getters only, with
 * no setter or constructor to change them once filled.
 */
package net.nordazo.newspaper.model;

/**
 * A platform entry row.
 */
public class PlatformInfo {

    private long id;
    private String name;
    private String title;
    private String logo;
    private String area_text;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

    public String getArea_text() {
        return area_text;
    }
}
