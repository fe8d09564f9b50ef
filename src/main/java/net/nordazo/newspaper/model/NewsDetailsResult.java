package net.nordazo.newspaper.model;

/**
 * Reply of a news detail: data is one {@link NewsInfo}.
 */
public class NewsDetailsResult extends BaseResult {

    private NewsInfo data;

    public NewsInfo getData() {
        return data;
    }
}
