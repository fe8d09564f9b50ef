/*
 * Holds the signed-in member's info, read through getters only, and is the data of a MemberResult.
 * Role and review state come as int codes, while role, gender and birthday also arrive as ready
 * text in the _text fields. Organisation details sit in a nested CompanyInfo, and the bind_ flags
 * are booleans.
 */
package net.nordazo.newspaper.model;

/**
 * The signed-in member's info. type is the role (1 person, 2 company, 3 school, 4 government,
 * 5 investment, 6 platform); authentication 0 in review, 1 passed, 2 refused, 3 not filled in.
 */
public class MemberInfo {

    private String nickname;
    private String name;
    private String avatar;
    /**
     * For example, type 2 with authentication 1 is a company member whose review passed, and type
     * 1 with authentication 3 is a person who has not filled the review in.
     */
    private int type;
    private String type_text;
    private int authentication;
    private String gender_text;
    private String birthday_text;
    private String profile;
    private String tel;
    private String email;
    private String education;
    private String profession;
    private String area;
    private String address;
    /**
     * bank_card is kept as text, so any leading zeros stay.
     */
    private String bank_card;
    private String bank_name;
    /**
     * company may be null when unset, so check it before reading its fields.
     */
    private CompanyInfo company;
    private boolean bind_wechat;
    private boolean bind_qq;
    private boolean bind_weibo;

    public String getNickname() {
        return nickname;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getType() {
        return type;
    }

    public String getType_text() {
        return type_text;
    }

    public int getAuthentication() {
        return authentication;
    }

    public String getGender_text() {
        return gender_text;
    }

    public String getBirthday_text() {
        return birthday_text;
    }

    public String getProfile() {
        return profile;
    }

    public String getTel() {
        return tel;
    }

    public String getEmail() {
        return email;
    }

    public String getEducation() {
        return education;
    }

    public String getProfession() {
        return profession;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public String getBank_card() {
        return bank_card;
    }

    public String getBank_name() {
        return bank_name;
    }

    public CompanyInfo getCompany() {
        return company;
    }

    public boolean isBind_wechat() {
        return bind_wechat;
    }

    public boolean isBind_qq() {
        return bind_qq;
    }

    public boolean isBind_weibo() {
        return bind_weibo;
    }
}
