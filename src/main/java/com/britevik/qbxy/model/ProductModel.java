/*
 * Holds a product's image URL, name, remark and web URL as four String fields with getters and
 * setters. Nothing here checks that the URLs are present or well formed.
 */
package com.britevik.qbxy.model;

/**
 * A recommended product (Tool/LoanSystem), opened in the browser at WebUrl.
 */
public class ProductModel {
    private String ImgUrl;
    private String Name;
    private String Remark;
    private String WebUrl;

    public String getImgUrl() {
        return ImgUrl;
    }
    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }
    public String getName() {
        return Name;
    }
    public void setName(String name) {
        Name = name;
    }
    public String getRemark() {
        return Remark;
    }
    public void setRemark(String remark) {
        Remark = remark;
    }
    public String getWebUrl() {
        return WebUrl;
    }
    public void setWebUrl(String webUrl) {
        WebUrl = webUrl;
    }
}
