/*
 * Holds the face and ID card check result as sixteen String fields with getter/setter pairs. The
 * snake_case field names double as the keys they are sent under, so renaming a field changes its
 * key. Nothing here validates any value.
 */
package com.britevik.qbxy.model;

/**
 * Result of the face / ID card check, sent field for field under the same snake_case keys.
 */
public class FaceModel {
    /**
     * Every field is a String, flags and dates included, so no parsing or format check happens in
     * this class.
     */
    private String be_idcard;
    private String result_auth;
    private String id_name;
    private String id_no;
    private String state_id;
    private String flag_sex;
    private String date_birthday;
    private String start_card;
    private String addr_card;
    private String branch_issued;
    /**
     * The url_ fields are kept as plain strings; nothing here checks their form.
     */
    private String url_frontcard;
    private String url_backcard;
    private String url_photoget;
    private String url_photoliving;
    /**
     * ret_code and ret_msg are stored like the other fields; no code here reads them to decide the
     * outcome.
     */
    private String ret_code;
    private String ret_msg;

    public String getBe_idcard() {
        return be_idcard;
    }
    /**
     * The parameter has the same name as the field, so each setter must assign through this.
     */
    public void setBe_idcard(String be_idcard) {
        this.be_idcard = be_idcard;
    }
    public String getResult_auth() {
        return result_auth;
    }
    public void setResult_auth(String result_auth) {
        this.result_auth = result_auth;
    }
    public String getId_name() {
        return id_name;
    }
    public void setId_name(String id_name) {
        this.id_name = id_name;
    }
    public String getId_no() {
        return id_no;
    }
    public void setId_no(String id_no) {
        this.id_no = id_no;
    }
    public String getState_id() {
        return state_id;
    }
    public void setState_id(String state_id) {
        this.state_id = state_id;
    }
    public String getFlag_sex() {
        return flag_sex;
    }
    public void setFlag_sex(String flag_sex) {
        this.flag_sex = flag_sex;
    }
    public String getDate_birthday() {
        return date_birthday;
    }
    public void setDate_birthday(String date_birthday) {
        this.date_birthday = date_birthday;
    }
    public String getStart_card() {
        return start_card;
    }
    public void setStart_card(String start_card) {
        this.start_card = start_card;
    }
    public String getAddr_card() {
        return addr_card;
    }
    public void setAddr_card(String addr_card) {
        this.addr_card = addr_card;
    }
    public String getBranch_issued() {
        return branch_issued;
    }
    public void setBranch_issued(String branch_issued) {
        this.branch_issued = branch_issued;
    }
    public String getUrl_frontcard() {
        return url_frontcard;
    }
    public void setUrl_frontcard(String url_frontcard) {
        this.url_frontcard = url_frontcard;
    }
    public String getUrl_backcard() {
        return url_backcard;
    }
    public void setUrl_backcard(String url_backcard) {
        this.url_backcard = url_backcard;
    }
    public String getUrl_photoget() {
        return url_photoget;
    }
    public void setUrl_photoget(String url_photoget) {
        this.url_photoget = url_photoget;
    }
    public String getUrl_photoliving() {
        return url_photoliving;
    }
    public void setUrl_photoliving(String url_photoliving) {
        this.url_photoliving = url_photoliving;
    }
    public String getRet_code() {
        return ret_code;
    }
    public void setRet_code(String ret_code) {
        this.ret_code = ret_code;
    }
    public String getRet_msg() {
        return ret_msg;
    }
    public void setRet_msg(String ret_msg) {
        this.ret_msg = ret_msg;
    }
}
