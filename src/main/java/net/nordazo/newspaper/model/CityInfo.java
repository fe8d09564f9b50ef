package net.nordazo.newspaper.model;

import java.util.ArrayList;

/**
 * A city of the area tree with the names of its districts.
 */
public class CityInfo {

    private String name;
    private ArrayList<String> child;

    public String getName() {
        return name;
    }

    public ArrayList<String> getChild() {
        return child;
    }

    /** The text the area picker shows for this city. */
    public String getPickerViewText() {
        return name;
    }
}
