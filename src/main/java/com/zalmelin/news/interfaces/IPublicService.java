package com.zalmelin.news.interfaces;

import com.zalmelin.news.entity.PhoneLogin;
import com.zalmelin.news.entity.PhoneUserInfo;
import com.zalmelin.news.entity.PhoneCharge;

/**
 * 彩票服务的请求。不带 IHttpsService 的方法会阻塞，需在工作线程上调用；带 IHttpsService 的方法
 * 在后台请求，结果在主线程上交给 ParsingJson / ParsingError。
 */
public interface IPublicService {
	/** 登录，password 为 MD5 后的密码 */
	PhoneLogin phoneLogin(String user, String password, int version) throws Exception;

	/** 登录，结果以 what = 1 返回 */
	void phoneLogin(String user, String password, IHttpsService service);

	PhoneUserInfo phoneUserInfo(String user, String password, int version) throws Exception;

	/** 用户信息，结果以 what = 10 返回 */
	void phoneUserInfo(String user, String password, IHttpsService service);

	/** 充值（手机充值卡、银行卡等），不用的参数传 null */
	PhoneCharge phoneCharge(String user, String password, int version, String cardNo, String cardPassword,
			String bankNumber, String validThru, String cvv2, String money, String payType, String bank,
			String bankType, String validCode, String agreementNo, String source, String comeFrom) throws Exception;
}
