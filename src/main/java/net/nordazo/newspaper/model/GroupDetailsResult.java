package net.nordazo.newspaper.model;

/**
 * Reply of a post detail: data is one {@link GroupInfo}.
 */
public class GroupDetailsResult extends BaseResult {

    private GroupInfo data;

    public GroupInfo getData() {
        return data;
    }
}
