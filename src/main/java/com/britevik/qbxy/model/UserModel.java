/*
 * Holds the member's profile as flat fields and, through LitePal's DataSupport, can be saved and
 * loaded as a database row. Education and income pair an int id with a display name. The home (JT)
 * and work (GZ) addresses each repeat a province-city-district chain of id and name, plus a
 * free-text address. getId() exposes LitePal's own row id, which is separate from UID.
 */
package com.britevik.qbxy.model;

import org.litepal.crud.DataSupport;

/**
 * The member's profile (Member/MemberInfo "data"), also kept as a LitePal row. Each non-static
 * field is a column (UID is the member id, column uid); getId() is the local row id.
 * JT = home address, GZ = work address; the ids are 0 until set.
 */
public class UserModel extends DataSupport {

    /**
     * This is a separate value from the local row id that getId() returns, and the two need not
     * match.
     */
    private int UID;
    private String NickName;
    private String HeadImg;
    private String TrueName;
    private String CardNo;
    /**
     * The id and its name are set separately and nothing keeps them in step, so both setters must
     * be called together.
     */
    private int EducationID;
    private String EducationName;
    private int InComeID;
    private String InComeName;
    /**
     * Within the JT and GZ groups, setting a province does not clear the city or district. A
     * caller that changes the province must reset the levels below it.
     */
    private int JTProvinceID;
    private String JTProvinceName;
    private int JTCityID;
    private String JTCityName;
    private int JTDisID;
    private String JTDisName;
    /**
     * JTAddress and GZAddress hold the free-text part below the district and are null until set.
     */
    private String JTAddress;
    private int GZProvinceID;
    private String GZProvinceName;
    private int GZCityID;
    private String GZCityName;
    private int GZDisID;
    private String GZDisName;
    private String GZAddress;
    private String CompanyName;

    /**
     * Returns LitePal's row id for this object, which is assigned by the database rather than
     * taken from the server.
     */
    public long getId() {
        return getBaseObjId();
    }
    public int getUID() {
        return UID;
    }
    public void setUID(int uID) {
        UID = uID;
    }
    public String getNickName() {
        return NickName;
    }
    public void setNickName(String nickName) {
        NickName = nickName;
    }
    public String getHeadImg() {
        return HeadImg;
    }
    public void setHeadImg(String headImg) {
        HeadImg = headImg;
    }
    public String getTrueName() {
        return TrueName;
    }
    public void setTrueName(String trueName) {
        TrueName = trueName;
    }
    public String getCardNo() {
        return CardNo;
    }
    public void setCardNo(String cardNo) {
        CardNo = cardNo;
    }
    public int getEducationID() {
        return EducationID;
    }
    public void setEducationID(int educationID) {
        EducationID = educationID;
    }
    public String getEducationName() {
        return EducationName;
    }
    public void setEducationName(String educationName) {
        EducationName = educationName;
    }
    public int getInComeID() {
        return InComeID;
    }
    public void setInComeID(int inComeID) {
        InComeID = inComeID;
    }
    public String getInComeName() {
        return InComeName;
    }
    public void setInComeName(String inComeName) {
        InComeName = inComeName;
    }
    public int getJTProvinceID() {
        return JTProvinceID;
    }
    public void setJTProvinceID(int jTProvinceID) {
        JTProvinceID = jTProvinceID;
    }
    public String getJTProvinceName() {
        return JTProvinceName;
    }
    public void setJTProvinceName(String jTProvinceName) {
        JTProvinceName = jTProvinceName;
    }
    public int getJTCityID() {
        return JTCityID;
    }
    public void setJTCityID(int jTCityID) {
        JTCityID = jTCityID;
    }
    public String getJTCityName() {
        return JTCityName;
    }
    public void setJTCityName(String jTCityName) {
        JTCityName = jTCityName;
    }
    public int getJTDisID() {
        return JTDisID;
    }
    public void setJTDisID(int jTDisID) {
        JTDisID = jTDisID;
    }
    public String getJTDisName() {
        return JTDisName;
    }
    public void setJTDisName(String jTDisName) {
        JTDisName = jTDisName;
    }
    public String getJTAddress() {
        return JTAddress;
    }
    public void setJTAddress(String jTAddress) {
        JTAddress = jTAddress;
    }
    public int getGZProvinceID() {
        return GZProvinceID;
    }
    public void setGZProvinceID(int gZProvinceID) {
        GZProvinceID = gZProvinceID;
    }
    public String getGZProvinceName() {
        return GZProvinceName;
    }
    public void setGZProvinceName(String gZProvinceName) {
        GZProvinceName = gZProvinceName;
    }
    public int getGZCityID() {
        return GZCityID;
    }
    public void setGZCityID(int gZCityID) {
        GZCityID = gZCityID;
    }
    public String getGZCityName() {
        return GZCityName;
    }
    public void setGZCityName(String gZCityName) {
        GZCityName = gZCityName;
    }
    public int getGZDisID() {
        return GZDisID;
    }
    public void setGZDisID(int gZDisID) {
        GZDisID = gZDisID;
    }
    public String getGZDisName() {
        return GZDisName;
    }
    public void setGZDisName(String gZDisName) {
        GZDisName = gZDisName;
    }
    public String getGZAddress() {
        return GZAddress;
    }
    public void setGZAddress(String gZAddress) {
        GZAddress = gZAddress;
    }
    public String getCompanyName() {
        return CompanyName;
    }
    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }
}
