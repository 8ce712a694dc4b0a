/*
 * Serializable bundle of request parameters passed to DallanexActivity under the extra
 * "payparambean", covering both PAY and SIGN requests. The fields have plain getters and setters.
 * The constructor creates an empty UmpPayInfoBean, so getPayInfoBean is non-null until it is
 * replaced. checkCurrentPayTypeParams consults checkMerCustId only when anonymous pay is off.
 */
package com.dallanex.quickpay;

import java.io.Serializable;

import com.dallanex.quickpay.core.BankBean;

/**
 * u付sdk接口参数bean
 * 类型：PAY——绑定消费SIGN——签约
 */


public class UmpSdkParamBean implements Serializable{
	
	/**
	 * Accepts any value, including null, so checkCurrentPayTypeParams returns true whichever way
	 * isAnonymousPay is set.
	 */
	public static boolean checkMerCustId(String merCustId2) {
		return true;
	}
	
	public boolean checkCurrentPayTypeParams(){
		if(!isAnonymousPay&&!checkMerCustId(merCustId)){
			return false;
		}
		return true;
	}
	
	private static final long serialVersionUID = 1L;
	/**
	 * PAY requests fill tradeNo. SIGN requests fill merId and signInfo instead, and DallanexActivity
	 * validates whichever set applies.
	 */
	private String merId;
	private String merCustId;
	public BankBean getBankBean() {
		return bankBean;
	}


	public void setBankBean(BankBean bankBean) {
		this.bankBean = bankBean;
	}
	
	private BankBean bankBean;
	private String shortBankName; //付款银行的缩写
	private String signInfo;      //签约的相关协议信息
	private String cardType;      //卡类型
	
	
	public String getCardType() {
		return cardType;
	}
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	private String tradeNo;  //交易流水号
	private UmpPayInfoBean payInfoBean;
	private PayRequestType requestType;   // 支付/绑定签约

	/**
	 * Defaults to false; merCustId is passed to checkMerCustId only while this is false.
	 */
	private boolean isAnonymousPay = false;  // 是否为匿名请求支付模式
	public PayRequestType getRequestType() {
		return requestType;
	}
	public void setRequestType(PayRequestType requestType) {
		this.requestType = requestType;
	}
	public UmpPayInfoBean getPayInfoBean() {
		return payInfoBean;
	}
	public void setPayInfoBean(UmpPayInfoBean payInfoBean) {
		this.payInfoBean = payInfoBean;
	}
	public UmpSdkParamBean(){
		// setPayInfoBean can replace this bean; passing null there is the only way
		// DallanexActivity sees no pay info.
		payInfoBean = new UmpPayInfoBean();
	};
	public String getMerCustId() {
		return merCustId;
	}
	public void setMerCustId(String merCustId) {
		this.merCustId = merCustId;
	}
	public String getShortBankName() {
		return shortBankName;
	}
	public void setShortBankName(String shortBankName) {
		this.shortBankName = shortBankName;
	}
	public String getSignInfo() {
		return signInfo;
	}
	public void setSignInfo(String signInfo) {
		this.signInfo = signInfo;
	}
	public String getTradeNo() {
		return tradeNo;
	}
	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}
	public String getMerId() {
		return merId;
	}
	public void setMerId(String merId) {
		this.merId = merId;
	}
	public boolean isAnonymousPay() {
		return isAnonymousPay;
	}
	public void setAnonymousPay(boolean isAnonymousPay) {
		this.isAnonymousPay = isAnonymousPay;
	}
}
