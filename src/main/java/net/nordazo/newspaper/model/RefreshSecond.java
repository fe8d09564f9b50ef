package net.nordazo.newspaper.model;

/**
 * EventBus event: the home tab was tapped again; refresh the news of the category whose id
 * position carries (the last one from {@link RefreshFirst}, or 0).
 */
public class RefreshSecond {

    private int position;

    public RefreshSecond(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
