package net.nordazo.newspaper.model;

/**
 * EventBus event to a recording's comment list. type 1: info is a new reply to put first under
 * the comment at position (-1 reloads the list); type 2: the comment at position was deleted.
 */
public class RefreshComment {

    private int type;
    private int position;
    private CommentSecondInfo info;

    public RefreshComment(int type, int position, CommentSecondInfo info) {
        this.type = type;
        this.position = position;
        this.info = info;
    }

    public int getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    public CommentSecondInfo getInfo() {
        return info;
    }
}
