package net.nordazo.newspaper.model;

/**
 * Reply of a platform entry detail: data is one {@link PlatformDetailsInfo}.
 */
public class PlatformDetailsResult extends BaseResult {

    private PlatformDetailsInfo data;

    public PlatformDetailsInfo getData() {
        return data;
    }
}
