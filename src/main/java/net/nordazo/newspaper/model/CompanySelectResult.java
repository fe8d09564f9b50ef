package net.nordazo.newspaper.model;

/**
 * Reply of the option lists for profile forms: data is one {@link CompanySelectInfo}.
 */
public class CompanySelectResult extends BaseResult {

    private CompanySelectInfo data;

    public CompanySelectInfo getData() {
        return data;
    }
}
