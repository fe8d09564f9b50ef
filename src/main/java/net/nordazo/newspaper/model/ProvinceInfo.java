package net.nordazo.newspaper.model;

import java.util.ArrayList;

/**
 * A province of the area tree with its cities.
 */
public class ProvinceInfo {

    private String name;
    private ArrayList<CityInfo> child;

    public ArrayList<CityInfo> getChild() {
        return child;
    }

    /** The text the area picker shows for this province. */
    public String getPickerViewText() {
        return name;
    }
}
