package net.nordazo.newspaper.model;

/**
 * Reply of a personal or company page header: data is one {@link PersonPageInfo}.
 */
public class PersonPageResult extends BaseResult {

    private PersonPageInfo data;

    public PersonPageInfo getData() {
        return data;
    }
}
