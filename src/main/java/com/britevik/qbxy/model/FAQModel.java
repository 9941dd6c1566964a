package com.britevik.qbxy.model;

/**
 * One question of the FAQ; Contents is the answer as HTML.
 */
public class FAQModel {
    private String Title;
    /**
     * Contents is HTML, so it needs an HTML renderer such as a WebView rather than plain text.
     */
    private String Contents;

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
}
