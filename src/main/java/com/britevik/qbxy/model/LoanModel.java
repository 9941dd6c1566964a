/*
 * Serializable bundle of the figures for one loan request: money, days, two fees, interest, backm,
 * couponid, comoney and a loanuse text. Each field sits behind a getter and setter that pass
 * values through unchanged.
 */
package com.britevik.qbxy.model;

import java.io.Serializable;

public class LoanModel implements Serializable{
	/**
	 * These fields have package access. Other classes in this package can read or change them
	 * directly, bypassing the setters.
	 */
	float money;
	float days;
	float applyfee;
	float userfee;
	float interest;
	float backm; 
	/**
	 * Held as a float, so an id such as 12 is stored as 12.0f. Casting back with (int) truncates
	 * any fraction.
	 */
	float couponid;
	String loanuse;
	float comoney;
	public String getLoanuse() {
		return loanuse;
	}
	public void setLoanuse(String loanuse) {
		this.loanuse = loanuse;
	}
	public float getMoney() {
		return money;
	}
	public void setMoney(float money) {
		this.money = money;
	}
	public float getDays() {
		return days;
	}
	public void setDays(float days) {
		this.days = days;
	}
	public float getApplyfee() {
		return applyfee;
	}
	public void setApplyfee(float applyfee) {
		this.applyfee = applyfee;
	}
	public float getUserfee() {
		return userfee;
	}
	public void setUserfee(float userfee) {
		this.userfee = userfee;
	}
	public float getInterest() {
		return interest;
	}
	public void setInterest(float interest) {
		this.interest = interest;
	}
	public float getBackm() {
		return backm;
	}
	public void setBackm(float backm) {
		this.backm = backm;
	}
	public float getCouponid() {
		return couponid;
	}
	public void setCouponid(float couponid) {
		this.couponid = couponid;
	}
	public float getComoney() {
		return comoney;
	}
	public void setComoney(float comoney) {
		this.comoney = comoney;
	} 
	
	
}
