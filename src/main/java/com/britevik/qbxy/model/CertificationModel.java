/*
 * Plain mutable record of one certification item: an ID, a Name and four int flags. Each is
 * exposed by a getter and setter that store and return the value unchanged. Unlike most models in
 * this package it does not implement Serializable, so it cannot travel as a Serializable extra.
 */
package com.britevik.qbxy.model;

public class CertificationModel {
    private int ID ;
    
    private int IsCert ;
    
    private int IsYZ ;
    
    private int IsShow ;
    
    private int IsTiJiao ;
    
    private String Name ;
    
    public int getID() {
        return ID;
    }
    public void setID(int iD) {
        ID = iD;
    }
    public int getIsCert() {
        return IsCert;
    }
    public void setIsCert(int isCert) {
        IsCert = isCert;
    }
    public int getIsYZ() {
        return IsYZ;
    }
    public void setIsYZ(int isYZ) {
        IsYZ = isYZ;
    }
    public int getIsShow() {
        return IsShow;
    }
    public void setIsShow(int isShow) {
        IsShow = isShow;
    }
    public int getIsTiJiao() {
        return IsTiJiao;
    }
    public void setIsTiJiao(int isTiJiao) {
        IsTiJiao = isTiJiao;
    }
    public String getName() {
        return Name;
    }
    public void setName(String name) {
        Name = name;
    } 
    
}
