package net.nordazo.newspaper.model;

import java.util.ArrayList;

/**
 * Reply of a member list (follows, group members, shield list): data is a page of
 * {@link ConcernInfo}.
 */
public class ConcernResult extends BaseResult {

    private ArrayList<ConcernInfo> data;

    public ArrayList<ConcernInfo> getData() {
        return data;
    }
}
