package net.nordazo.newspaper.model;

import java.util.ArrayList;

/**
 * Reply of a post list: data is a page of {@link GroupInfo}.
 */
public class GroupResult extends BaseResult {

    private ArrayList<GroupInfo> data;

    public ArrayList<GroupInfo> getData() {
        return data;
    }
}
