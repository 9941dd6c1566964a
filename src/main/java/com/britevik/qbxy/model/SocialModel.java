/*
 * Serializable record of one contact linked to a member: four int ids, a name, a mobile number and
 * two relation strings. The accessors store and return values unchanged. toString writes most of
 * the fields as a quoted key-value object string.
 */
package com.britevik.qbxy.model;

import java.io.Serializable;

public class SocialModel implements Serializable {

	private int ID;
	private int MemberID;
	private int PropertyID;
	private int ProParamID;
	private String Name;
	private String Mobile;
	private String ProRelation;
	private String ParamRelation;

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

	public int getPropertyID() {
		return PropertyID;
	}

	public void setPropertyID(int propertyID) {
		PropertyID = propertyID;
	}

	public int getProParamID() {
		return ProParamID;
	}

	public void setProParamID(int proParamID) {
		ProParamID = proParamID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getProRelation() {
		return ProRelation;
	}

	public void setProRelation(String proRelation) {
		ProRelation = proRelation;
	}

	public String getParamRelation() {
		return ParamRelation;
	}

	public void setParamRelation(String paramRelation) {
		ParamRelation = paramRelation;
	}

	@Override
	public String toString() {
		// ID is left out while MemberID and the six other fields appear. Every value is quoted,
		// ints included, so PropertyID 4 becomes "4", and a null Name is written as "null".
		return "{\"MemberID\":" + "\"" + MemberID + "\"" + ",\"PropertyID\":" + "\"" + PropertyID + "\""
				+ ",\"ProParamID\":" + "\"" + ProParamID + "\"" + ",\"Name\":" + "\"" + Name + "\"" + ",\"Mobile\":"
				+ "\"" + Mobile + "\"" + ",\"ProRelation\":" + "\"" + ProRelation + "\"" + ",\"ParamRelation\":" + "\""
				+ ParamRelation + "\"" + "}";
	}

}
