/*
 * Serializable pair of an int ID and a String Val, each behind a getter and setter that store and
 * return it unchanged.
 */
package com.britevik.qbxy.model;

import java.io.Serializable;

public class TimeStampModel implements Serializable {
	private int ID;
	private String Val;

	public String getVal() {
	    return Val;
	}

	public void setVal(String val) {
	    Val = val;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

}
