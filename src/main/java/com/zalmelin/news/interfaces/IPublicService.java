package com.zalmelin.news.interfaces;

import com.zalmelin.news.entity.PhoneLogin;
import com.zalmelin.news.entity.PhoneUserInfo;
import com.zalmelin.news.entity.PhoneHemai;
import com.zalmelin.news.entity.UserTraceDetail;
import com.zalmelin.news.entity.UserTraceList;

import java.util.List;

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

	/** 合买大厅：彩种 type 的第 page 页（每页 10 个方案） */
	List<PhoneHemai> phoneHemai(int version, String type, int page) throws Exception;

	/** 追号记录：从第 offset 条起的 size 条 */
	UserTraceList userTraceList(String user, String password, int version, int offset, int size) throws Exception;

	/** 追号方案 planNo 的详情 */
	UserTraceDetail userTraceDetail(String user, String password, int version, String planNo) throws Exception;

	/** 方案详情（投注或合买），结果为 PhoneDetailPublic，以 what = 40 返回 */
	void phoneDetail(String user, String password, String planNo, IHttpsService service);

	/** 我参与的合买（List<PhoneMyHemai>），以 what = 42 返回 */
	void phoneMyHemai(String user, String password, IHttpsService service);

	/** 中奖（result "win"）或待开奖（"wait"）的订单（List<PhoneRecord>），以 what = 43 返回 */
	void phoneRecord(String user, String password, String result, IHttpsService service);
}
