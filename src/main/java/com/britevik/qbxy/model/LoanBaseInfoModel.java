/*
 * Serializable set of base loan terms: two fees, a rate, a day count, an amount and an ID.
 * Accessors store and return values unchanged. toString writes all six fields as quoted values.
 */
package com.britevik.qbxy.model;

import java.io.Serializable;

public class LoanBaseInfoModel implements Serializable {

	private float Applyfee;

	private float Userfee;

	private float LoanRate;

	private float Days;

	private float Money;

	private int ID;

	public float getApplyfee() {
		return Applyfee;
	}

	public void setApplyfee(float applyfee) {
		Applyfee = applyfee;
	}

	public float getUserfee() {
		return Userfee;
	}

	public void setUserfee(float userfee) {
		Userfee = userfee;
	}

	public float getLoanRate() {
		return LoanRate;
	}

	public void setLoanRate(float loanRate) {
		LoanRate = loanRate;
	}

	public float getDays() {
		return Days;
	}

	public void setDays(float days) {
		Days = days;
	}

	public float getMoney() {
		return Money;
	}

	public void setMoney(float money) {
		Money = money;
	}

	public int getID() {
		return ID;
	}

	public void setID(int Id) {
		ID = Id;
	}

	@Override
	public String toString() {
		// The char literals '"' and '}' work only because the left operand is already a String. If
		// two chars were added first, as in '"' + '}', Java would sum them as ints (34 + 125 =
		// 159). Days 7f is written as "7.0".
		return "{\"Applyfee\":" + "\"" + Applyfee + '\"' + ",\"Userfee\":" + "\"" + Userfee + '\"' + ",\"LoanRate\":"
				+ "\"" + LoanRate + '\"' + ",\"Days\":" + "\"" + Days + '\"' + ",\"Money\":" + "\"" + Money + '\"' + ",\"ID\":" + "\"" + ID + '\"' + '}';
	}
}
