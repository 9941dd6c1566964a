package com.britevik.qbxy.model;

/**
 * A bank from Tool/BankInfo. BankNOQZ holds the comma-separated card number prefixes; binArray is
 * filled from it after parsing.
 */
public class BankModel {
    private int ID;
    private String Name;
    private String BankNOQZ;
    /**
     * setBankNOQZ does not fill this array. It stays null until setBinArray is called, for example
     * {"622","621"} from "622,621".
     */
    private String[] binArray;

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
    public String getBankNOQZ() {
        return BankNOQZ;
    }
    public void setBankNOQZ(String bankNOQZ) {
        BankNOQZ = bankNOQZ;
    }
    public String[] getBinArray() {
        return binArray;
    }
    public void setBinArray(String[] binArray) {
        this.binArray = binArray;
    }
}
