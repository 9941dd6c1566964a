package com.britevik.qbxy.model;

/**
 * One Taobao order record of the Taobao certification. toString() gives its JSON object text,
 * with every value quoted, as the certification request sends a list of them.
 */
public class TaoBaoModel {
    private String GoodsName;
    private String Money;
    private String OrderTime;
    private String Address;

    public String getGoodsName() {
        return GoodsName;
    }
    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }
    public String getMoney() {
        return Money;
    }
    public void setMoney(String money) {
        Money = money;
    }
    public String getOrderTime() {
        return OrderTime;
    }
    public void setOrderTime(String orderTime) {
        OrderTime = orderTime;
    }
    public String getAddress() {
        return Address;
    }
    public void setAddress(String address) {
        Address = address;
    }

    @Override
    public String toString() {
        // Values go between quotes as they are. Money stays a string, and a null field becomes
        // "null". A value must not contain a double quote or a backslash, as neither is escaped.
        // For example, GoodsName a and Money 9.9 give {"GoodsName":"a","Money":"9.9",...}.
        return "{\"GoodsName\":" + "\"" + GoodsName + "\"" + ",\"Money\":" + "\"" + Money + "\""
                + ",\"OrderTime\":" + "\"" + OrderTime + "\"" + ",\"Address\":" + "\"" + Address + "\"" + "}";
    }
}
