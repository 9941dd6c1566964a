package com.britevik.qbxy.model;

/**
 * An option of Tool/TermInfo (education, monthly income, loan purpose).
 */
public class RelationModel {
    /**
     * Pairs with UserModel's id/name fields, such as EducationID and EducationName.
     */
    private int ID;
    private String Name;

    public int getID() {
        return ID;
    }
    public void setID(int iD) {
        ID = iD;
    }
    public String getName() {
        return Name;
    }
    public void setName(String name) {
        Name = name;
    }
}
