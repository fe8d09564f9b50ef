/*
 * Holds the option lists for the profile forms and is the data of a CompanySelectResult. Each
 * getter returns one list of TypeInfo pairs for one form field, and the lists are independent of
 * each other.
 */
package net.nordazo.newspaper.model;

import java.util.ArrayList;

/**
 * The option lists of the profile forms; each option is a {@link TypeInfo} (id, name).
 */
public class CompanySelectInfo {

    /**
     * Any list may be null when unset. Each getter returns the stored list itself, so a picker
     * that sorts or filters it changes what later callers get.
     */
    private ArrayList<TypeInfo> type_list;
    private ArrayList<TypeInfo> enter_list;
    private ArrayList<TypeInfo> industry_list;
    private ArrayList<TypeInfo> position_list;
    private ArrayList<TypeInfo> territory_list;
    private ArrayList<TypeInfo> capital_type;
    private ArrayList<TypeInfo> nature_list;
    private ArrayList<TypeInfo> school_type;
    private ArrayList<TypeInfo> personal_profession;

    public ArrayList<TypeInfo> getType_list() {
        return type_list;
    }

    public ArrayList<TypeInfo> getEnter_list() {
        return enter_list;
    }

    public ArrayList<TypeInfo> getIndustry_list() {
        return industry_list;
    }

    public ArrayList<TypeInfo> getPosition_list() {
        return position_list;
    }

    public ArrayList<TypeInfo> getTerritory_list() {
        return territory_list;
    }

    public ArrayList<TypeInfo> getCapital_type() {
        return capital_type;
    }

    public ArrayList<TypeInfo> getNature_list() {
        return nature_list;
    }

    public ArrayList<TypeInfo> getSchool_type() {
        return school_type;
    }

    public ArrayList<TypeInfo> getPersonal_profession() {
        return personal_profession;
    }
}
