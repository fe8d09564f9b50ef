package net.nordazo.newspaper.model;

/**
 * EventBus event from a recording's comment list to its screen. type 1 opens the reply box
 * for the comment at position (-1: a new comment), type 2 opens the delete or report menu of a
 * comment by member_id.
 */
public class singleComment {

    private int type;
    private int position;
    private long id;
    private String nickname;
    private long member_id;

    public singleComment(int type, int position, long id, String nickname) {
        this.type = type;
        this.position = position;
        this.id = id;
        this.nickname = nickname;
    }

    public singleComment(int type, int position, long id, long member_id) {
        this.type = type;
        this.position = position;
        this.id = id;
        this.member_id = member_id;
    }

    public int getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    public long getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public long getMember_id() {
        return member_id;
    }
}
