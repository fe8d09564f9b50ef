package net.nordazo.newspaper.model;

import java.util.ArrayList;

/**
 * Reply of a news list (news, notices, my comments): data is a page of {@link NewsInfo}.
 */
public class NewsResult extends BaseResult {

    private ArrayList<NewsInfo> data;

    public ArrayList<NewsInfo> getData() {
        return data;
    }
}
