package net.nordazo.newspaper.model;

import java.util.ArrayList;

/**
 * Reply of the area tree: data lists the provinces, each with its cities and districts.
 */
public class AreaResult extends BaseResult {

    private ArrayList<ProvinceInfo> data;

    public ArrayList<ProvinceInfo> getData() {
        return data;
    }
}
