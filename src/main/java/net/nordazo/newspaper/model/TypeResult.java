package net.nordazo.newspaper.model;

import java.util.ArrayList;

/**
 * Reply of a type list (news categories, lesson types, roles, report reasons): data lists
 * {@link TypeInfo}.
 */
public class TypeResult extends BaseResult {

    private ArrayList<TypeInfo> data;

    public ArrayList<TypeInfo> getData() {
        return data;
    }
}
