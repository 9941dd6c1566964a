/*
 * Holds four account text fields (name, email, mobile and TBName) as plain getter/setter pairs
 * with no checks; each field is null until set.
 */
package com.britevik.qbxy.model;

/**
 * Alipay account details sent by the Alipay certification.
 */
public class AlipayModel {
    private String Name;
    private String Email;
    private String Mobile;
    private String TBName;

    public String getName() {
        return Name;
    }
    public void setName(String name) {
        Name = name;
    }
    public String getEmail() {
        return Email;
    }
    public void setEmail(String email) {
        Email = email;
    }
    public String getMobile() {
        return Mobile;
    }
    public void setMobile(String mobile) {
        Mobile = mobile;
    }
    public String getTBName() {
        return TBName;
    }
    public void setTBName(String tBName) {
        TBName = tBName;
    }
}
