package net.nordazo.newspaper.model;

import java.util.ArrayList;

/**
 * Reply of a lesson list: data is a page of {@link ClassListInfo}.
 */
public class ClassListResult extends BaseResult {

    private ArrayList<ClassListInfo> data;

    public ArrayList<ClassListInfo> getData() {
        return data;
    }
}
