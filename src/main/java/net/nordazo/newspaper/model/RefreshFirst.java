package net.nordazo.newspaper.model;

/**
 * EventBus event: the news tab switched category; position carries the category's id.
 */
public class RefreshFirst {

    private int position;

    public RefreshFirst(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
