package net.nordazo.newspaper.model;

import java.util.ArrayList;

/**
 * Reply of a platform entry list: data is a page of {@link PlatformInfo}.
 */
public class PlatformResult extends BaseResult {

    private ArrayList<PlatformInfo> data;

    public ArrayList<PlatformInfo> getData() {
        return data;
    }
}
