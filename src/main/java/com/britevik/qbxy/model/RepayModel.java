/*
 * Serializable record used for a repayment. It holds amounts, fees and times, bank details,
 * several ids, and an optional list of FQItemModel entries. Every accessor passes its value
 * straight through, so totals such as backm or paymoney are not computed from dataList or from the
 * fee fields. Whoever fills the object must keep them consistent. Default serialization of
 * dataList succeeds only if the list implementation itself is Serializable; FQItemModel already
 * is.
 */
package com.britevik.qbxy.model;

import java.io.Serializable;
import java.util.List;

public class RepayModel implements Serializable {

	private float backm;
	/**
	 * Stored by reference: the setter keeps the caller's list and the getter returns that same
	 * object. Changes made through either side show up in both. The field stays null until
	 * setDataList runs.
	 */
	private List<FQItemModel> dataList;
    private int recordid;
	private float days;
	private float paymoney;

	private int renewid;
	/**
	 * loanid is a float while recordid and renewid are ints. An id like 57 is stored as 57.0f. A
	 * float holds whole numbers exactly only up to 16,777,216.
	 */
	private float loanid;
	private int detailType;
	private float xqApplyfee;
	private float xqUserfee;
	private float xqInterestfee;
	
	/**
	 * Time is a float, while XCAddTime and AdoptBackTime are Strings. It therefore cannot hold a
	 * formatted date text.
	 */
	private float Time;
	private String XCAddTime;
	private float xxds;
	private float FinePayable;
	private String AdoptBackTime;
	private String BankName;
	private String BankNo;
	private float AdoptBackM;
	private float AdoptMoney;
	private float AdoptApplyfee;
	private float AdoptUserfee;
	private float AdoptInterest;
	private float ServiceCost;
	/**
	 * A float as well, so a comparison such as getObjectType() == 1 compares against 1.0f. Whole
	 * values compare exactly.
	 */
	private float ObjectType ;

	public List<FQItemModel> getDataList() {
	    return dataList;
	}

	public void setDataList(List<FQItemModel> dataList) {
	    this.dataList = dataList;
	}

	public int getRecordid() {
        return recordid;
    }

    public void setRecordid(int recordid) {
        this.recordid = recordid;
    }

    public float getXxds() {
		return xxds;
	}

	public void setXxds(float xxds) {
		this.xxds = xxds;
	}

	public String getXCAddTime() {
		return XCAddTime;
	}

	public void setXCAddTime(String xCAddTime) {
		XCAddTime = xCAddTime;
	}

	public float getFinePayable() {
		return FinePayable;
	}

	public void setFinePayable(float finePayable) {
		FinePayable = finePayable;
	}

	public String getAdoptBackTime() {
		return AdoptBackTime;
	}

	public void setAdoptBackTime(String adoptBackTime) {
		AdoptBackTime = adoptBackTime;
	}

	public String getBankName() {
		return BankName;
	}

	public void setBankName(String bankName) {
		BankName = bankName;
	}

	public String getBankNo() {
		return BankNo;
	}

	public void setBankNo(String bankNo) {
		BankNo = bankNo;
	}

	public float getAdoptBackM() {
		return AdoptBackM;
	}

	public void setAdoptBackM(float adoptBackM) {
		AdoptBackM = adoptBackM;
	}

	public float getAdoptMoney() {
		return AdoptMoney;
	}

	public void setAdoptMoney(float adoptMoney) {
		AdoptMoney = adoptMoney;
	}

	public float getAdoptApplyfee() {
		return AdoptApplyfee;
	}

	public void setAdoptApplyfee(float adoptApplyfee) {
		AdoptApplyfee = adoptApplyfee;
	}

	public float getAdoptUserfee() {
		return AdoptUserfee;
	}

	public void setAdoptUserfee(float adoptUserfee) {
		AdoptUserfee = adoptUserfee;
	}

	public float getAdoptInterest() {
		return AdoptInterest;
	}

	public void setAdoptInterest(float adoptInterest) {
		AdoptInterest = adoptInterest;
	}


	/**
	 * Declared among the accessors. Its position does not change how getCoMoney and setCoMoney
	 * behave.
	 */
	private float CoMoney;
	
	
    public float getCoMoney() {
	    return CoMoney;
	}

	public void setCoMoney(float coMoney) {
	    CoMoney = coMoney;
	}

	public float getObjectType() {
	    return ObjectType;
	}

	public void setObjectType(float objectType) {
	    ObjectType = objectType;
	}

	public float getLoanid() {
		return loanid;
	}

	public void setLoanid(float loanid) {
		this.loanid = loanid;
	}

	public int getDetailType() {
		return detailType;
	}

	public void setDetailType(int detailType) {
		this.detailType = detailType;
	}

	public int getRenewid() {
		return renewid;
	}

	public void setRenewid(int renewid) {
		this.renewid = renewid;
	}



	public float getDays() {
		return days;
	}

	public void setDays(float days) {
		this.days = days;
	}



	public float getBackm() {
		return backm;
	}

	public void setBackm(float backm) {
		this.backm = backm;
	}



	public float getPaymoney() {
		return paymoney;
	}

	public void setPaymoney(float paymoney) {
		this.paymoney = paymoney;
	}

	public float getXqApplyfee() {
		return xqApplyfee;
	}

	public void setXqApplyfee(float xqApplyfee) {
		this.xqApplyfee = xqApplyfee;
	}

	public float getXqUserfee() {
		return xqUserfee;
	}

	public void setXqUserfee(float xqUserfee) {
		this.xqUserfee = xqUserfee;
	}

	public float getXqInterestfee() {
		return xqInterestfee;
	}

	public void setXqInterestfee(float xqInterestfee) {
		this.xqInterestfee = xqInterestfee;
	}

    public float getTime() {
        return Time;
    }

    public void setTime(float time) {
        Time = time;
    }

    public float getServiceCost() {
        return ServiceCost;
    }

    public void setServiceCost(float serviceCost) {
        ServiceCost = serviceCost;
    }

}
