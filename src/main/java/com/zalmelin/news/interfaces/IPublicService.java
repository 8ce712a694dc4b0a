package com.zalmelin.news.interfaces;

import com.zalmelin.news.entity.PhoneLogin;
import com.zalmelin.news.entity.PhoneUserInfo;
import com.zalmelin.news.entity.PhoneCharge;
import com.zalmelin.news.entity.PhonePublic;
import com.zalmelin.news.entity.CheckVersion;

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

	/** 提现，成功时 status 为 "0" */
	PhonePublic phoneTixian(String user, String password, int version, String money) throws Exception;

	/** 绑定银行卡 */
	PhonePublic phoneYhk(String user, String password, int version, String province, String city, String bank,
			String subbranch, String bankNo, String bankCode) throws Exception;

	/** 向手机发送绑定用的验证码 */
	PhonePublic phoneUserSetThree(String user, String password, int version, String phone) throws Exception;

	/** 用验证码绑定手机 */
	PhonePublic phoneUserSetTwo(String user, String password, int version, String phone, String code) throws Exception;

	/** 新版本信息，version 为当前的版本号 */
	CheckVersion checkVersion(String from, String version) throws Exception;

	/** 实名认证：真实姓名与身份证号，结果以 what = 1 返回 */
	void phoneUserSet(String user, String password, String name, String idno, IHttpsService service);

	/** 修改密码：password 为 MD5 后的原密码，newPassword 为 MD5 后的新密码，结果以 what = 1 返回 */
	void setNewPassword(String user, String password, String newPassword, IHttpsService service);
}
