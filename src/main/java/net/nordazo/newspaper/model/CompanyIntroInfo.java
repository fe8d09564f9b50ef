/*
 * Holds the introduction tab of a company page and is the data of a CompanyIntroResult. It repeats
 * several CompanyInfo fields and adds address.
 */
package net.nordazo.newspaper.model;

import java.util.ArrayList;

/**
 * The introduction tab of a company page. product holds picture paths.
 */
public class CompanyIntroInfo {

    private String intro;
    private String address;
    private String social_credit_code;
    private String fax;
    private String business_register;
    private String contact;
    private String industry;
    /**
     * product is a list of picture path strings and is null when unset. getProduct hands out the
     * same list, so edits made through it change this object.
     */
    private ArrayList<String> product;

    public String getIntro() {
        return intro;
    }

    public String getAddress() {
        return address;
    }

    public String getSocial_credit_code() {
        return social_credit_code;
    }

    public String getFax() {
        return fax;
    }

    public String getBusiness_register() {
        return business_register;
    }

    public String getContact() {
        return contact;
    }

    public String getIndustry() {
        return industry;
    }

    public ArrayList<String> getProduct() {
        return product;
    }
}
