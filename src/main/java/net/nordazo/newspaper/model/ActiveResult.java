package net.nordazo.newspaper.model;

import java.util.ArrayList;

/**
 * Reply of an event list: data is a page of {@link ActiveInfo}.
 */
public class ActiveResult extends BaseResult {

    private ArrayList<ActiveInfo> data;

    public ArrayList<ActiveInfo> getData() {
        return data;
    }
}
