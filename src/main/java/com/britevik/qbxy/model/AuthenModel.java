/*
 * Mutable holder of one member's status codes plus the member's ID. Each field is read and written
 * only through its own getter and setter, with no logic between them. Nothing ties the fields
 * together: setting one status leaves the others untouched, and no range of values is enforced.
 */
package com.britevik.qbxy.model;

/**
 * Holds one member's status flags as plain ints. The class is not Serializable, so it cannot be
 * put into a Bundle or Intent as a Serializable extra. Every status reads 0 until its setter runs.
 */
public class AuthenModel {
	private int TaoBaoStatus ;
	private int BankStatus ;
	private int MobileStatus ;
	private int AliPayStatus ;
	private int TrueNameStatus ;
	private int LearnNetStatus ;
	/**
	 * An int like the statuses. This is the only field that is not a status code.
	 */
	private int MemberID ;
	
	private int SocialStatus ;
	
	
	private int CardStatus ;
	private int AddressStatus ;
	
	public int getSocialStatus() {
		return SocialStatus;
	}
	public void setSocialStatus(int socialStatus) {
		SocialStatus = socialStatus;
	}

	
	
	public int getCardStatus() {
		return CardStatus;
	}
	public void setCardStatus(int cardStatus) {
		CardStatus = cardStatus;
	}
	public int getAddressStatus() {
		return AddressStatus;
	}
	public void setAddressStatus(int addressStatus) {
		AddressStatus = addressStatus;
	}
	public int getTaoBaoStatus() {
		return TaoBaoStatus;
	}
	public void setTaoBaoStatus(int taoBaoStatus) {
		TaoBaoStatus = taoBaoStatus;
	}
	public int getBankStatus() {
		return BankStatus;
	}
	public void setBankStatus(int bankStatus) {
		BankStatus = bankStatus;
	}
	public int getAliPayStatus() {
		return AliPayStatus;
	}
	public void setAliPayStatus(int aliPayStatus) {
		AliPayStatus = aliPayStatus;
	}
	
	/**
	 * Declared among the accessors rather than with the other fields. The position of an instance
	 * field does not affect the methods in Java, so it behaves like the fields above. Its setter's
	 * parameter is named sesame, but bean property names come from the accessor names, not from
	 * parameters.
	 */
	private int SesameLetterStatus;
	public int getSesameLetterStatus() {
		return SesameLetterStatus;
	}
	public void setSesameLetterStatus(int sesame) {
		SesameLetterStatus = sesame;
	}
	
	public int getLearnNetStatus() {
		return LearnNetStatus;
	}
	public void setLearnNetStatus(int learnNetStatus) {
		this.LearnNetStatus = learnNetStatus;
	}
	public int getMemberInfoStatus() {
		return MemberInfoStatus ;
	}
	public void setMemberInfoStatus(int memberInfoStatus) {
		this.MemberInfoStatus = memberInfoStatus;
	}
	/**
	 * Declared after its own getter and setter, which is legal for instance fields. Moving it up
	 * would change nothing.
	 */
	private int MemberInfoStatus ;
	public int getMobileStatus() {
		return MobileStatus;
	}
	public void setMobileStatus(int mobileStatus) {
		this.MobileStatus = mobileStatus;
	}
	public int getTrueNameStatus() {
		return TrueNameStatus;
	}
	public void setTrueNameStatus(int trueNameStatus) {
		this.TrueNameStatus = trueNameStatus;
	}
	public int getMemberID() {
		return MemberID;
	}
	public void setMemberID(int memberID) {
		this.MemberID = memberID;
	}
	
	
	
}
