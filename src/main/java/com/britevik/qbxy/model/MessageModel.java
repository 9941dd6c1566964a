/*
 * Holds one message as an int ID plus title, contents and add time text. AddTime stays a String,
 * so no date parsing happens here.
 */
package com.britevik.qbxy.model;

/**
 * A system message of the member (Tool/MySysMessage).
 */
public class MessageModel {
    private int ID;
    private String Title;
    private String Contents;
    private String AddTime;

    public int getID() {
        return ID;
    }
    public void setID(int iD) {
        ID = iD;
    }
    public String getTitle() {
        return Title;
    }
    public void setTitle(String title) {
        Title = title;
    }
    public String getContents() {
        return Contents;
    }
    public void setContents(String contents) {
        Contents = contents;
    }
    public String getAddTime() {
        return AddTime;
    }
    public void setAddTime(String addTime) {
        AddTime = addTime;
    }
}
