/*
 * Serializable holder for optional cardholder details (name, card number, identity number, mobile
 * number and edit flag). It travels inside UmpSdkParamBean to DallanexActivity, which checks each
 * non-empty value.
 */
package com.dallanex.quickpay;

import java.io.Serializable;

public class UmpPayInfoBean implements Serializable{
	
	private String cardHolder = "";
	public String getCardHolder() {
		return cardHolder;
	}
	/**
	 * The only field with no default, so it stays null unless set; DallanexActivity then skips the
	 * card-number checks.
	 */
	private String cardNo;
	private String identityCode = "";
	public String getCardNo() {
		return cardNo;
	}
	public String getIdentityCode() {
		return identityCode;
	}
	public String getMobileId() {
		return mobileId;
	}
	private String mobileId = "";

	/**
	 * Defaults to EDITABLE "1". DallanexActivity accepts only "0", "1" or empty.
	 */
	private String editFlag = "1" ;
	private static final long serialVersionUID = -8765584116088516883L;
	
	public static final String UNEDITABLE = "0";
	public static final String EDITABLE   = "1";

	
	public String getEditFlag() {
		return editFlag;
	}
	public void setCardHolder(String cardname){
		cardHolder = cardname;
	}
	public void setCardNo(String cardno){
		cardNo = cardno;
	}
	public void setEditFlag(String option){
		editFlag = option;
	}
	public void setIdentityCode(String identity){
		identityCode = identity;
	}
	public void setMobileId(String mobileid){
		mobileId = mobileid;
	}

}
