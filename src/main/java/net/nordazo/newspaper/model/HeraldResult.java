package net.nordazo.newspaper.model;

import java.util.ArrayList;

/**
 * Reply of an interview or show list: data is a page of {@link HeraldInfo}.
 */
public class HeraldResult extends BaseResult {

    private ArrayList<HeraldInfo> data;

    public ArrayList<HeraldInfo> getData() {
        return data;
    }
}
