package net.nordazo.newspaper.model;

/**
 * Reply of an interview or show detail (upcoming, live or recorded): data is one
 * {@link LiveInfo}.
 */
public class LiveDetailsResult extends BaseResult {

    private LiveInfo data;

    public LiveInfo getData() {
        return data;
    }
}
