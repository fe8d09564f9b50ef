/*
 * Holds the organisation part of a MemberInfo, which returns it from getCompany. All fields are
 * read-only through getters.
 */
package net.nordazo.newspaper.model;

import java.util.ArrayList;

/**
 * The organisation part of a member's profile (company, school, government, investment or
 * platform).
 */
public class CompanyInfo {

    private String name;
    /**
     * type is a String here, unlike the int type of MemberInfo, so treat the two as separate
     * fields.
     */
    private String type;
    private String enterprise_type;
    private String social_credit_code;
    private String business_register;
    private String contact;
    private String stock_code;
    private String industry;
    private String position;
    private String fax;
    private String intro;
    /**
     * pic_path_list holds picture paths as plain strings and may be null when unset. The getter
     * returns the stored list itself, so changes made through it show here.
     */
    private ArrayList<String> pic_path_list;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getEnterprise_type() {
        return enterprise_type;
    }

    public String getSocial_credit_code() {
        return social_credit_code;
    }

    public String getBusiness_register() {
        return business_register;
    }

    public String getContact() {
        return contact;
    }

    public String getStock_code() {
        return stock_code;
    }

    public String getIndustry() {
        return industry;
    }

    public String getPosition() {
        return position;
    }

    public String getFax() {
        return fax;
    }

    public String getIntro() {
        return intro;
    }

    public ArrayList<String> getPic_path_list() {
        return pic_path_list;
    }
}
