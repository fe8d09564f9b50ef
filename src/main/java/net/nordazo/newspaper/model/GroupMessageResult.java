package net.nordazo.newspaper.model;

/**
 * Reply of the group header: data is one {@link GroupMessageInfo}.
 */
public class GroupMessageResult extends BaseResult {

    private GroupMessageInfo data;

    public GroupMessageInfo getData() {
        return data;
    }
}
