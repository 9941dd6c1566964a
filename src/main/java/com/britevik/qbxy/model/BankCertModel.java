/*
 * Carries the bank card binding form as flat getter/setter pairs: a bank, a province-city-district
 * chain where each level is an int id beside a display name, and free-text fields for the branch,
 * address, mobile, BankNo, name and Cardno. Nothing here validates the values.
 */
package com.britevik.qbxy.model;

/**
 * Bank card binding form. The ids are 0 until picked; the names are only shown, not sent.
 */
public class BankCertModel {
    private int BankID;
    private String BankName;
    /**
     * ProvinceID, CityID and DisID form one chain. Setting a higher level does not clear the lower
     * ones, so a caller that changes the province must reset the city and district itself.
     */
    private int ProvinceID;
    private String ProName;
    private int CityID;
    private String CityName;
    private int DisID;
    private String DisName;
    /**
     * The string fields stay null until set, and each setter stores its value as given.
     */
    private String OpenBankName;
    private String Address;
    private String Mobile;
    private String BankNo;
    private String Name;
    private String Cardno;

    public int getBankID() {
        return BankID;
    }
    public void setBankID(int bankID) {
        BankID = bankID;
    }
    public String getBankName() {
        return BankName;
    }
    public void setBankName(String bankName) {
        BankName = bankName;
    }
    public int getProvinceID() {
        return ProvinceID;
    }
    public void setProvinceID(int provinceID) {
        ProvinceID = provinceID;
    }
    public String getProName() {
        return ProName;
    }
    public void setProName(String proName) {
        ProName = proName;
    }
    public int getCityID() {
        return CityID;
    }
    public void setCityID(int cityID) {
        CityID = cityID;
    }
    public String getCityName() {
        return CityName;
    }
    public void setCityName(String cityName) {
        CityName = cityName;
    }
    public int getDisID() {
        return DisID;
    }
    public void setDisID(int disID) {
        DisID = disID;
    }
    public String getDisName() {
        return DisName;
    }
    public void setDisName(String disName) {
        DisName = disName;
    }
    public String getOpenBankName() {
        return OpenBankName;
    }
    public void setOpenBankName(String openBankName) {
        OpenBankName = openBankName;
    }
    public String getAddress() {
        return Address;
    }
    public void setAddress(String address) {
        Address = address;
    }
    public String getMobile() {
        return Mobile;
    }
    public void setMobile(String mobile) {
        Mobile = mobile;
    }
    public String getBankNo() {
        return BankNo;
    }
    public void setBankNo(String bankNo) {
        BankNo = bankNo;
    }
    public String getName() {
        return Name;
    }
    public void setName(String name) {
        Name = name;
    }
    public String getCardno() {
        return Cardno;
    }
    public void setCardno(String cardno) {
        Cardno = cardno;
    }
}
