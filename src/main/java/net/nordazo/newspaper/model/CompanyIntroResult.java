package net.nordazo.newspaper.model;

/**
 * Reply of a company introduction: data is one {@link CompanyIntroInfo}.
 */
public class CompanyIntroResult extends BaseResult {

    private CompanyIntroInfo data;

    public CompanyIntroInfo getData() {
        return data;
    }
}
