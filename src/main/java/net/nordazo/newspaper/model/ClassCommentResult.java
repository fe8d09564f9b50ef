package net.nordazo.newspaper.model;

import java.util.ArrayList;

/**
 * Reply of a lesson's comment list: data is a page of {@link ClassCommentInfo}.
 */
public class ClassCommentResult extends BaseResult {

    private ArrayList<ClassCommentInfo> data;

    public ArrayList<ClassCommentInfo> getData() {
        return data;
    }
}
