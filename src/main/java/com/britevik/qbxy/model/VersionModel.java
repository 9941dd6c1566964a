package com.britevik.qbxy.model;

/**
 * The newest app version (Tool/MaxVersion). IsUpdate 0 means the update is optional; Addr is the
 * download address, absolute or relative to the host.
 */
public class VersionModel {
    private String VerSionNO;
    private String Content;
    /**
     * Stays 0 unless set, which the class comment reads as an optional update.
     */
    private int IsUpdate;
    private String Addr;

    public String getVerSionNO() {
        return VerSionNO;
    }
    public void setVerSionNO(String verSionNO) {
        VerSionNO = verSionNO;
    }
    public String getContent() {
        return Content;
    }
    public void setContent(String content) {
        Content = content;
    }
    public int getIsUpdate() {
        return IsUpdate;
    }
    public void setIsUpdate(int isUpdate) {
        IsUpdate = isUpdate;
    }
    public String getAddr() {
        return Addr;
    }
    public void setAddr(String addr) {
        Addr = addr;
    }
}
