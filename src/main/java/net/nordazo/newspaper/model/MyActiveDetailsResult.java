package net.nordazo.newspaper.model;

/**
 * Reply of one of my event orders: data is one {@link ActiveInfo}.
 */
public class MyActiveDetailsResult extends BaseResult {

    private ActiveInfo data;

    public ActiveInfo getData() {
        return data;
    }
}
