package com.dallanex.quickpay;

import android.app.Activity;
import android.content.Intent;

/**
 * 
 * 调用u|付SDK的入口类
 */
public class DallanexQuickPay {

	/**
	 * Launches DallanexActivity for a bound-card payment and always returns true. The result arrives
	 * in onActivityResult with the given requestCode and result code 88888.
	 */
	public static boolean requestPayWithBind(Activity context,
			String tradeNo, String merCustId, String cardType,
			String shortBankName, UmpPayInfoBean umpPayInfoBean,
			int requestCode) {

		Intent pay_intent = new Intent();
		UmpSdkParamBean bean = new UmpSdkParamBean();
		bean.setTradeNo(tradeNo);
		bean.setMerCustId(merCustId);
		bean.setCardType(cardType);
		bean.setShortBankName(shortBankName);
		bean.setRequestType(PayRequestType.PAY);
		bean.setPayInfoBean(umpPayInfoBean);
		pay_intent.putExtra("payparambean", bean);
		pay_intent.setClass(context, DallanexActivity.class);
		context.startActivityForResult(pay_intent, requestCode);
		return true;
	}

	/**
	 * 
	 * @param context
	 * @param merId
	 * @param merCustId
	 *            //U付用户号
	 * @param cardType
	 *            //银行卡类型
	 * @param shortBankName
	 * @param signInfo
	 * @param umpPayInfoBean
	 * @param requestCode
	 * @return
	 */
	public static boolean requestSign(Activity context,
			String merId, String merCustId, String cardType,
			String shortBankName, String signInfo,
			UmpPayInfoBean umpPayInfoBean, int requestCode) {
		// No tradeNo is set, so DallanexActivity takes the SIGN branch and requires merId, signInfo
		// and merCustId.
		Intent pay_intent = new Intent();
		UmpSdkParamBean bean = new UmpSdkParamBean();		
		bean.setMerId(merId);
		bean.setMerCustId(merCustId);
		bean.setCardType(cardType);
		bean.setShortBankName(shortBankName);
		bean.setRequestType(PayRequestType.SIGN);
		bean.setSignInfo(signInfo);
		bean.setPayInfoBean(umpPayInfoBean);
		pay_intent.putExtra("payparambean", bean);
		pay_intent.setClass(context, DallanexActivity.class);
		context.startActivityForResult(pay_intent, requestCode);
		return true;
	}
	
	public static boolean questAnonPay(
			) {
		return true;
	}
	
	

	/**
	 * 身份证验证
	 * @param identityCode
	 * @return
	 */
	
	public static boolean checkIdentity(String identityCode) {
		return true;
	}
}
