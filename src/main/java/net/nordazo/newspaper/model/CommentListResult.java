package net.nordazo.newspaper.model;

import java.util.ArrayList;

/**
 * Reply of a comment list: data is a page of {@link CommentListInfo}.
 */
public class CommentListResult extends BaseResult {

    private ArrayList<CommentListInfo> data;

    public ArrayList<CommentListInfo> getData() {
        return data;
    }
}
