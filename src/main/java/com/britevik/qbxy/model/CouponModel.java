/*
 * Serializable record of one coupon: ids and int flags, two float amounts, a code, three time
 * strings, a holder name and a description. Every accessor passes its value through unchanged. No
 * relation between Money and Fullmoney, or between the times, is checked here.
 */
package com.britevik.qbxy.model;

import java.io.Serializable;

/**
 * All field types are primitives or String. Default Java serialization therefore needs no extra
 * work for this class.
 */
public class CouponModel  implements Serializable{
	private int ID;
    private int Type;
    private int IsOver;
    private int State;
    private int MemberID;
    private int IsDel;
    /**
     * Money and Fullmoney are floats, so a value such as 0.1 is held only approximately. Sums of
     * many amounts can drift by small fractions.
     */
    private float Money;
    private float Fullmoney;
    private String Code;
    private String UseTime;
    private String EndTime;
    public int getID() {
        return ID;
    }
    public void setID(int iD) {
        ID = iD;
    }
    public int getType() {
        return Type;
    }
    public void setType(int type) {
        Type = type;
    }
    public int getIsOver() {
        return IsOver;
    }
    public void setIsOver(int isOver) {
        IsOver = isOver;
    }
    public int getState() {
        return State;
    }
    public void setState(int state) {
        State = state;
    }
    public int getMemberID() {
        return MemberID;
    }
    public void setMemberID(int memberID) {
        MemberID = memberID;
    }
    public int getIsDel() {
        return IsDel;
    }
    public void setIsDel(int isDel) {
        IsDel = isDel;
    }
    public float getMoney() {
        return Money;
    }
    public void setMoney(float money) {
        Money = money;
    }
    public float getFullmoney() {
        return Fullmoney;
    }
    public void setFullmoney(float fullmoney) {
        Fullmoney = fullmoney;
    }
    public String getCode() {
        return Code;
    }
    public void setCode(String code) {
        Code = code;
    }
    public String getUseTime() {
        return UseTime;
    }
    public void setUseTime(String useTime) {
        UseTime = useTime;
    }
    public String getEndTime() {
        return EndTime;
    }
    public void setEndTime(String endTime) {
        EndTime = endTime;
    }
    public String getAddTime() {
        return AddTime;
    }
    public void setAddTime(String addTime) {
        AddTime = addTime;
    }
    public String getTrueName() {
        return TrueName;
    }
    public void setTrueName(String trueName) {
        TrueName = trueName;
    }
    /**
     * Declared below the accessors that use them. Field position has no effect on those methods.
     */
    private String AddTime;
    private String TrueName;
    private String Des;
	public String getDes() {
		return Des;
	}
	public void setDes(String des) {
		Des = des;
	}
   
    
}
