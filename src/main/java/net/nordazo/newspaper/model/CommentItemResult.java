package net.nordazo.newspaper.model;

/**
 * Reply of a posted comment or reply: data is the new {@link CommentSecondInfo}.
 */
public class CommentItemResult extends BaseResult {

    private CommentSecondInfo data;

    public CommentSecondInfo getData() {
        return data;
    }
}
