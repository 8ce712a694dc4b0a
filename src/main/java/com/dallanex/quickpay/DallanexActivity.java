/*
 * Hosts the payment and signing flow, started with a serialized UmpSdkParamBean under the extra
 * "payparambean". onCreate reads the bean and runs the field checks below, then either finishes at
 * once with code "1002" or shows the loading view. After that, the PageView set through
 * setCurrentView drives back navigation, cancelling and rotation handling. Results are returned
 * through finishWithResult, which sets result code 88888, releases the SDK process manager, logs
 * an analytics event and finishes the activity. Analytics start, pause and resume events follow
 * the lifecycle.
 */
package com.dallanex.quickpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.dallanex.analytics.Analytics;
import com.dallanex.quickpay.core.PayHelper;
import com.dallanex.quickpay.layout.UmpBaseView;
import com.dallanex.quickpay.layout.UmpLoadingView;
import com.dallanex.quickpay.layout.UmpMainLayout;
import com.dallanex.quickpay.layout.UmpResultView;
import com.dallanex.quickpay.layout.UmpSignResultView;
import com.dallanex.quickpay.util.CardNumberUtil;
import com.dallanex.quickpay.util.IntegrateManager;
import com.dallanex.quickpay.util.PhoneUtil;
import com.dallanex.quickpay.util.SDKProcessManager;
import com.dallanex.quickpay.util.SdkLog;

import java.util.regex.Pattern;

/**
 * U付最外层的activity容器，其中包含一个layout，根据不同的状态放置不同的内容
 * 
 */
public class DallanexActivity extends Activity {

	private String cardType;
	private String mobileId;
	private String identityCode;
	private String editFlag;
	public String bankName;
	public String merCustId;
	/**
	 * Default to empty, so the validators see "" rather than null when no pay-info bean is
	 * supplied.
	 */
	private String cardHolder = "";
	private String cardNo = "";
	/**
	 * Must be set before onCancelRequested runs, and before a rotation while the loading view is
	 * not active; only onKeyDown handles it being null.
	 */
	PageView currentView;
	/**
	 * Static, so the value read by the latest onCreate is shared by every instance; onPause and
	 * onResume skip analytics only when it equals "".
	 */
	public static String terminalId=null;
	private UmpLoadingView loadingView;
	public String tradeNo;
	public UmpSdkParamBean payParamBean;
	public PayHelper payHelper;
	/**
	 * While true, and while a loading view exists, rotation is handled by the loading view instead
	 * of the current page.
	 */
	public boolean loadingShown=false;
	public String extraInfo = "";
	/**
	 * Starts true and is only ever cleared, by the checks in onCreate; if any check clears it, the
	 * activity ends with code 1002.
	 */
	private boolean paramsValid = true;
	public UmpMainLayout mainLayout;
	public PageView getCurrentView() {
		return currentView;
	}

	public void setCurrentView(PageView currentView) {
		this.currentView = currentView;
	}

	
	/**
	 * 如果当前为交易结果view,保存结果
	 * @param resultCode
	 */
	private String resultCode = "";
	/**
	 * onKeyDown compares the stored code with "0000" to decide whether pressing back on a result
	 * page reports success.
	 */
	public void setResultCode(String resultCode){
		this.resultCode = resultCode;
	}
	
	/**
	 * 关闭U付相关页面
	 */
	public void finishWithResult(String msg, String resultCode) {
		Intent intent = new Intent();
		intent.putExtra("umpResultMessage",resultCode);
		intent.putExtra("umpResultCode",msg);
		String orderId = "";
		if(payHelper != null) {
			orderId = payHelper.getOrderId();
		}
		// Falls back to "" when there is no helper or it returns null or empty, so the orderId
		// extra is never null.
		orderId = TextUtils.isEmpty(orderId)?"":orderId;
		intent.putExtra("orderId", orderId);
		
		// Callers receive this fixed code in onActivityResult, separate from the requestCode they
		// passed.
		setResult(88888, intent);
		SDKProcessManager.getInstance().release();
		Analytics.onEvent(this,PageNames.of(DallanexActivity.class),"10000011",resultCode,false);
		finish();
		
	}

	/**
	 * 用户取消支付
	 */
	public void onCancelRequested() {
		// layout may be null; the cancel analytics event is then skipped, but goBack still runs.
		View layout = currentView.getView();
		if(mainLayout != null){
			mainLayout.changeHeaderToNormal();
		}
		/*
		 * 行为分析:点击取消通知
		 */
		if(layout != null){
			Analytics.onActionEvent(this, PageNames.of(layout.getClass()), "10000003", false);
		}
		currentView.goBack(new ViewSwitchCallback(this));	
	}
	
	/**
	 * (非 Javadoc)
	 *@param newConfig
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// While the loading view is up it handles the rotation. Otherwise the page view is cast to
		// UmpBaseView and given the new orientation, so every page view must extend UmpBaseView.
		if (loadingShown&&loadingView!=null) {
			loadingView.onScreenChanged(this);
		}else if(currentView.getView()!=null){
			((UmpBaseView) currentView.getView()).screenChangeRefreshView(newConfig.orientation);
		}
		
	}

/**
 * Used for cardType: accepts only null, empty, "0" or "1".
 */
private boolean isValidEditFlagOrEmpty(String option){
		
		if(TextUtils.isEmpty(option) || "1".equals(option) || "0".equals(option)){
			
			return true;
		}
		else{
			
			return false;
		}
	}
	/**
	 * Empty passes. Otherwise the value is upper-cased and stored in identityCode as a side
	 * effect, then must be exactly 17 digits followed by a digit or X. For example, 17 digits plus
	 * "x" becomes "...X" and passes, while a 17-character value fails.
	 */
	private boolean isValidIdentity(String iden){
		
		if (TextUtils.isEmpty(iden))
		{
			return true;
		}
		else
		{
			identityCode = iden.toUpperCase();
			Pattern pattern = Pattern.compile("\\d{17}[0-9Xx]{1}");
			return pattern.matcher(identityCode).matches();
		}
	}
	
	/**
	 * 判断是否null字符串
	 * @param src 源字符串
	 * @return true 是无效字符串
	 * 			false 有效字符串，可用于展示给银行
	 */											
	private boolean isNullString(String src) {
		// Null, empty, and the texts null, (null) and full-width （null） in any letter case all
		// count as absent.
		if (TextUtils.isEmpty(src)) {
			return true;
		}
		String str = src.toLowerCase();
		if ("null".equals(str) || "(null)".equals(str) || "（null）".equals(str)) {
			return true;
		}
		return false;
	}
	
	/**
	 * 判断是否null字符串
	 * @param src 源字符串
	 * @return true 有效字符串，可用展示给银行
	 */
	private boolean isNotNullString(String src) {
		return !isNullString(src);
	}
	
	private boolean isValidName(String name){
		boolean result = true;
		if(!TextUtils.isEmpty(name)){
			if(isNullString(name)){
				result = false;
			}else{
				// A name that is given must be 2 to 8 characters; a one-character name fails, and
				// a missing name passes.
				result = name.length()>=2&&name.length()<=8;
			}
		}
		return result;
	}
	/**
	 * 商城的可修改标示
	 * @param editFlag
	 * @return
	 */
	private boolean isValidEditFlag(String editFlag){
		// Applies the same rule as isValidEditFlagOrEmpty, here to the pay-info editFlag.
		boolean result = true;
		if(!TextUtils.isEmpty(editFlag)){
			result = editFlag.equals("0")||editFlag.equals("1");
		}
		return result;
	}
	
	private boolean isValidLabel(String tmp){
		// The mobile number is optional; when it is given, PhoneUtil decides whether it is valid.
		if(TextUtils.isEmpty(tmp)){
			return true; 
		}
		return PhoneUtil.isValidMobile(tmp);
	}
	private boolean isValidTradeNo(String tradeno){
		boolean result = true;
		// Only the exact spellings null and NULL are rejected here; any other present value needs
		// at least 4 characters, so "A12" fails and "A123" passes.
		if(TextUtils.isEmpty(tradeno)||tradeno.equals("null")||tradeno.equals("NULL")){
			result = false;
		}else{
			result = tradeno.length()>=4;
		}
		
		return result;
	}
	private boolean isValidMerId(String merId){
		// merId and signInfo are both checked with isNullString, so only absent values or
		// null-like text fail.
		return !isNullString(merId);
	}
	
	private boolean isValidSignInfo(String signInfo){
		return !isNullString(signInfo);
	}
	
	/**
	 * 记录启动事件
	 * @param activity
	 */
	private void recordStartEvent(Context activity){
		// Reads the tradeNo field at call time, so it must run after onCreate has settled tradeNo.
		Analytics.createEvent(this, "400001_1_6", terminalId).commit();
		Analytics.setTradeNo(tradeNo);
	}

	/**
	 * (非 Javadoc)
	 * @param savedInstanceState
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set, so this call precedes the
		// later setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		IntegrateManager integrate = new IntegrateManager(this);
		
		// Overwrites the shared static terminal id each time an instance is created.
		terminalId = integrate.getValue("terminalId");
		
		SdkLog.d("DallanexActivity", "testURL---->"
				+ "http://m.pay.example:8080/wirelessbusi/commenurl");
		Intent intent = getIntent();
		// Without the bean extra nothing can be validated, and the activity ends with code 1002.
		if(intent.hasExtra("payparambean")){
			payParamBean = (UmpSdkParamBean) intent.getSerializableExtra("payparambean");
			tradeNo = payParamBean.getTradeNo();
			merCustId = payParamBean.getMerCustId();
			cardType = payParamBean.getCardType();
			bankName=payParamBean.getShortBankName();
			if(bankName!=null)
				bankName=bankName.toUpperCase();
			UmpPayInfoBean payInfoBean =  payParamBean.getPayInfoBean();
			// The bean's constructor always creates a pay-info bean, so this is null only if the
			// caller set it to null.
			if(payInfoBean != null){
				identityCode = payInfoBean.getIdentityCode();
				editFlag = payInfoBean.getEditFlag();
				cardHolder = payInfoBean.getCardHolder();
				mobileId = payInfoBean.getMobileId();
				cardNo = payInfoBean.getCardNo();
			}
			// If a card number is given, it must pass CardNumberUtil after normalize, and both
			// cardType and bankName must be present; with no card number, none of these are
			// checked.
			if(!TextUtils.isEmpty(cardNo)&&(!CardNumberUtil.isValid(CardNumberUtil.normalize(cardNo))||TextUtils.isEmpty(cardType)||TextUtils.isEmpty(bankName))){
				paramsValid = false;
			}
			// Each of these checks treats an empty value as valid, so only supplied values are
			// constrained.
			if((!isValidEditFlagOrEmpty(cardType))||(!isValidIdentity(identityCode))||(!isValidName(cardHolder))
					||(!isValidLabel(mobileId))||(!isValidEditFlag(editFlag))){
				paramsValid = false;
			}
			// A present tradeNo selects the payment checks whatever the request type. Only a SIGN
			// request may omit it, and then merId, signInfo and merCustId must all be present. A
			// PAY request whose tradeNo is "null" therefore ends with paramsValid false.
			if(!isNullString(tradeNo)){
				if(!isValidTradeNo(tradeNo)){
					paramsValid = false;
				}
			}	
			else if(payParamBean.getRequestType()== PayRequestType.SIGN){
				// Set to "" so that it is not null when recordStartEvent records it or when the
				// analytics condition below tests it.
				tradeNo = ""; // 交易号为空时置为空字符串
				if((!isValidMerId(payParamBean.getMerId()))||(!isValidSignInfo(payParamBean.getSignInfo()))||!isNotNullString(payParamBean.getMerCustId())){
					paramsValid = false;
				}
			}			
			else{
				paramsValid = false;
			}
		}else{
			paramsValid = false;
		}
		
		// 行为分析 初始化代码
		recordStartEvent(DallanexActivity.this);
		Analytics.flush(this);
		
		// This event is skipped only when tradeNo is null and terminalId is empty.
		if (tradeNo != null || !TextUtils.isEmpty(terminalId)) {
			Analytics.onEvent(this, PageNames.of(UmpMainLayout.class), "10000010",
					merCustId, false);
		}
		if(!paramsValid){
			SdkLog.e("DallanexActivity","用户号或支付类型为空");
			finishWithResult("1002",
					"传入参数有误");
		}else{
			// The loading view is shown first, and rotation handling uses it while loadingShown is
			// true.
			loadingView = new UmpLoadingView(DallanexActivity.this);
			Analytics.onPageStart(this, PageNames.of(UmpLoadingView.class));
			setContentView(loadingView);
			Analytics.onEvent(this, PageNames.of(loadingView.getClass()), "10000001",
					PageNames.of(loadingView.getClass()), false);
		}
	}
	
	/**
	 * (非 Javadoc)
	 *@param keyCode
	 *@param event
	 *@return
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. With no page yet, the activity ends with 1001. On a result or
		// sign-result page after resultCode "0000", it ends with 0000. In every other case,
		// cancelling goes through the current page.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (currentView != null) {
				if ("0000".equals(resultCode)
						&& (currentView.getView().getClass() == UmpResultView.class
								|| currentView.getView().getClass() == UmpSignResultView.class)) {
					finishWithResult("0000", " 支付成功");
				} else {
					this.onCancelRequested();
				}
			} else {
				finishWithResult("1001", "用户取消支付");
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	final void showCancelDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("提示");
		dialog.setMessage("是否取消当前操作？");
		dialog.setNegativeButton("是",
				new CancelConfirmListener(this));
		dialog.setPositiveButton("取消",
				new CancelDismissListener(this));
		dialog.create();
		dialog.show();
		
	}

	/**
	 * (非 Javadoc)
	 *
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
	/**
	 * (非 Javadoc)
	 *
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}
	/**
	 * (非 Javadoc)
	 *
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Only an empty terminalId skips the pause event; null does not. Analytics are flushed in
		// every case.
		if (!"".equals(terminalId)) {
			Analytics.onPause(this, "U付无线支付SDK");
		}
		Analytics.flush(this);
	}

	/**
	 * (非 Javadoc)
	 *
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		// Forces portrait orientation on every resume, before the base class runs.
		if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onResume();
		if (!"".equals(terminalId)) {
			Analytics.onResume(this);
		}
	}
	
}
