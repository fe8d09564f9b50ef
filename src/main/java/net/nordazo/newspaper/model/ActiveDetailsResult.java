package net.nordazo.newspaper.model;

/**
 * Reply of the event detail: data is one {@link ActiveDetailsInfo}.
 */
public class ActiveDetailsResult extends BaseResult {

    private ActiveDetailsInfo data;

    public ActiveDetailsInfo getData() {
        return data;
    }
}
