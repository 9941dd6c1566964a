/*
 * Serializable record of one loan line. It holds member and loan identifiers, contact strings, due
 * and repayment times, the applied amount with its fees, a rate, interest, a fine, a YQDays count,
 * returned amounts and two boolean flags. Accessors pass values straight through, and none
 * computes one amount from another, so whoever fills the object must set each figure. RepayModel
 * keeps a list of these records.
 */
package com.britevik.qbxy.model;

import java.io.Serializable;

public class FQItemModel implements Serializable {
	private int ID;
	private int MemberID;
	private int LoanStatus;
	private String TradeNo;
	private String LoanNo;
	private String MemberAccount;
	private String TrueName;
	private String Mobile;
	private String BackTime;
	private String RepaymentTime;
	private float ApplyMoney;
	private float YHQ;
    public float getYHQ() {
        return YHQ;
    }

    public void setYHQ(float yHQ) {
        YHQ = yHQ;
    }

    private float Userfee;

	public float getUserfee() {
        return Userfee;
    }

    public void setUserfee(float userfee) {
        Userfee = userfee;
    }

    /**
     * Pairs with isNow() further down. The same isX/setIsX naming is used for isTop and setIsTop.
     */
    public void setIsNow(boolean isNow) {
        this.isNow = isNow;
    }

    private float Applyfee;
	private float LoanRate;
	private float Interest;
	private float FinePayable;
	/**
	 * Kept as a float like the amounts, so a whole value such as 3 is returned as 3.0f and prints
	 * as 3.0.
	 */
	private float YQDays;
	private float BackM;
	private float AdoptBackM;
	/**
	 * Both flags stay false until their setters run. Nothing in this class sets them from other
	 * fields.
	 */
	private boolean isNow;
	private boolean isTop;
	public float getApplyfee() {
		return Applyfee;
	}

	public void setApplyfee(float applyfee) {
		Applyfee = applyfee;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public int getMemberID() {
		return MemberID;
	}

	public void setMemberID(int memberID) {
		MemberID = memberID;
	}

	public int getLoanStatus() {
		return LoanStatus;
	}

	public void setLoanStatus(int loanStatus) {
		LoanStatus = loanStatus;
	}

	public String getTradeNo() {
		return TradeNo;
	}

	public void setTradeNo(String tradeNo) {
		TradeNo = tradeNo;
	}

	public String getLoanNo() {
		return LoanNo;
	}

	public void setLoanNo(String loanNo) {
		LoanNo = loanNo;
	}

	public String getMemberAccount() {
		return MemberAccount;
	}

	public void setMemberAccount(String memberAccount) {
		MemberAccount = memberAccount;
	}

	public String getTrueName() {
		return TrueName;
	}

	public void setTrueName(String trueName) {
		TrueName = trueName;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getBackTime() {
		return BackTime;
	}

	public void setBackTime(String backTime) {
		BackTime = backTime;
	}

	public String getRepaymentTime() {
		return RepaymentTime;
	}

	public void setRepaymentTime(String repaymentTime) {
		RepaymentTime = repaymentTime;
	}

	public float getApplyMoney() {
		return ApplyMoney;
	}

	public void setApplyMoney(float applyMoney) {
		ApplyMoney = applyMoney;
	}

	public float getLoanRate() {
		return LoanRate;
	}

	public void setLoanRate(float loanRate) {
		LoanRate = loanRate;
	}

	public float getInterest() {
		return Interest;
	}

	public void setInterest(float interest) {
		Interest = interest;
	}

	public float getFinePayable() {
		return FinePayable;
	}

	public void setFinePayable(float finePayable) {
		FinePayable = finePayable;
	}

	public float getYQDays() {
		return YQDays;
	}

	public void setYQDays(float yQDays) {
		YQDays = yQDays;
	}

	public float getBackM() {
		return BackM;
	}

	public void setBackM(float backM) {
		BackM = backM;
	}

	public float getAdoptBackM() {
		return AdoptBackM;
	}

	public void setAdoptBackM(float adoptBackM) {
		AdoptBackM = adoptBackM;
	}

	public boolean isNow() {
		return isNow;
	}

	public boolean isTop() {
		return isTop;
	}

	public void setIsTop(boolean isTop) {
		this.isTop = isTop;
	}

}
