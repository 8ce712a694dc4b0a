/*
 * start registers this helper as the current process. A background thread then sends a GET with
 * the request type, trade number, merchant id, merchant customer id and signature, and reads
 * orderId, retCode and retMsg from the JSON reply. Any exception, including a network or parse
 * failure, becomes code 1003. The result is posted to the UI thread and applied only if
 * SDKProcessManager still holds this helper, so a released or replaced flow ignores a late reply.
 */
package com.dallanex.quickpay.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dallanex.quickpay.DallanexActivity;
import com.dallanex.quickpay.UmpSdkParamBean;
import com.dallanex.quickpay.util.SDKProcessManager;
import com.dallanex.quickpay.util.SdkLog;
import com.zalmelin.news.interfaces.impl.PublicService;

import java.net.URLEncoder;

/**
 * 把支付或签约请求交给支付服务器，以它应答的结果码和消息结束 DallanexActivity
 */
public class PayHelper {

	/** 支付服务器的通用地址 */
	public static final String URL = "http://m.pay.example:8080/wirelessbusi/commenurl";

	private final DallanexActivity activity;
	/**
	 * Written by the background thread. It stays null until a reply arrives, or if the reply has
	 * no orderId.
	 */
	private String orderId;

	public PayHelper(DallanexActivity activity) {
		this.activity = activity;
	}

	/** 支付服务器为该交易给出的订单号 */
	public String getOrderId() {
		return orderId;
	}

	/** 在后台发出请求 */
	public void start() {
		SDKProcessManager.getInstance().start(this);
		final UmpSdkParamBean bean = activity.payParamBean;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String code;
				String msg;
				try {
					JSONObject answer = JSON.parseObject(new PublicService().requestByGet(URL + "?requestType="
							+ bean.getRequestType() + "&tradeNo=" + encode(activity.tradeNo) + "&merId="
							+ encode(bean.getMerId()) + "&merCustId=" + encode(bean.getMerCustId()) + "&signInfo="
							+ encode(bean.getSignInfo())));
					// A reply without retCode or retMsg gives null values, which are passed to
					// finishWithResult as they are.
					orderId = answer.getString("orderId");
					code = answer.getString("retCode");
					msg = answer.getString("retMsg");
				} catch (Exception e) {
					SdkLog.e("PayHelper", e.toString());
					code = "1003";
					msg = "网络连接失败";
				}
				final String resultCode = code;
				final String resultMsg = msg;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (SDKProcessManager.getInstance().isRunning(PayHelper.this)) {
							activity.finishWithResult(resultCode, resultMsg);
						}
					}
				});
			}
		}).start();
	}

	public static String encode(String s) throws Exception {
		// A null value is sent as an empty parameter. For example, "a b&c" becomes "a+b%26c".
		return URLEncoder.encode(s == null ? "" : s, "UTF-8");
	}
}
