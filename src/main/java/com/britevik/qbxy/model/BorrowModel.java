/*
 * Serializable record of one loan application. It holds amounts and fees as floats, times and the
 * loan number as strings, and type, status and day count as ints, plus a row index and a detail
 * flag. Getters and setters pass values straight through, and none derives one amount from
 * another. toString renders a subset of the fields as a quoted key-value object string.
 */
package com.britevik.qbxy.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding or
 * removing a field changes that value, and instances serialized before the change then fail to
 * deserialize.
 */
public class BorrowModel implements Serializable {

	public float getAdoptBackM() {
		return AdoptBackM;
	}

	public void setAdoptBackM(float adoptBackM) {
		AdoptBackM = adoptBackM;
	}

	private float AdoptBackM;
	private float CoMoney;
	private int ID;
	private float Interest;
	private float Userfee;
	private float Applyfee;
	private float ApplyMoney;
	private boolean isDetail;
	public float getCoMoney() {
		return CoMoney;
	}

	public void setCoMoney(float coMoney) {
		CoMoney = coMoney;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public float getInterest() {
		return Interest;
	}

	public void setInterest(float interest) {
		Interest = interest;
	}

	public float getUserfee() {
		return Userfee;
	}

	public void setUserfee(float userfee) {
		Userfee = userfee;
	}

	public float getApplyfee() {
		return Applyfee;
	}

	public void setApplyfee(float applyfee) {
		Applyfee = applyfee;
	}

	public float getApplyMoney() {
		return ApplyMoney;
	}

	public void setApplyMoney(float applyMoney) {
		ApplyMoney = applyMoney;
	}

	public boolean isDetail() {
		return isDetail;
	}

	public void setIsDetail(boolean isDetail) {
		this.isDetail = isDetail;
	}

	public String getApplyTime() {
		return ApplyTime;
	}

	public void setApplyTime(String applyTime) {
		ApplyTime = applyTime;
	}

	public String getLoanNo() {
		return LoanNo;
	}

	public void setLoanNo(String loanNo) {
		LoanNo = loanNo;
	}

	public String getLoanTime() {
		return LoanTime;
	}

	public void setLoanTime(String loanTime) {
		LoanTime = loanTime;
	}

	public String getBackTime() {
		return BackTime;
	}

	public void setBackTime(String backTime) {
		BackTime = backTime;
	}

	public int getLoanType() {
		return LoanType;
	}

	public void setLoanType(int loanType) {
		LoanType = loanType;
	}

	public int getApplyDay() {
		return ApplyDay;
	}

	public void setApplyDay(int applyDay) {
		ApplyDay = applyDay;
	}

	private String ApplyTime;
	private String LoanNo;
	private String LoanTime;
	private String BackTime;
	private int LoanType;
	private int ApplyDay;
	private int LoanStatus;
	public int getLoanStatus() {
		return LoanStatus;
	}

	public void setLoanStatus(int loanStatus) {
		LoanStatus = loanStatus;
	}

	public float getBackM() {
		return BackM;
	}

	public void setBackM(float backM) {
		BackM = backM;
	}

	private float BackM;
	
	/**
	 * Carried alongside the loan data and written first by toString. Nothing else in this class
	 * reads it.
	 */
	private int indexRow ;

	public int getIndexRow() {
		return indexRow;
	}

	public void setIndexRow(int indexRow) {
		this.indexRow = indexRow;
	}

	@Override
	public String toString() {
		// Every value is wrapped in double quotes, numbers included, and floats use
		// Float.toString. So BackM 100f is written as "100.0", LoanStatus 2 as "2", and a null
		// string field as "null". Only indexRow, BackM, LoanStatus, the three time strings,
		// LoanNo, LoanType and ApplyDay are included. The trailing "" adds nothing.
		return "{\"indexRow\":\""+indexRow+"\",\"BackM\":" + "\"" + BackM + "\"" + ",\"LoanStatus\":" + "\"" + LoanStatus + "\""
				+ ",\"ApplyTime\":" + "\"" + ApplyTime + "\"" + ",\"LoanNo\":" + "\"" + LoanNo + "\""
				+ ",\"LoanTime\":" + "\"" + LoanTime + "\"" + ",\"BackTime\":" + "\"" + BackTime + "\""
				+ ",\"LoanType\":" + "\"" + LoanType + "\"" + ",\"ApplyDay\":" + "\"" + ApplyDay + "\"" + "" + "}";
	}

}
