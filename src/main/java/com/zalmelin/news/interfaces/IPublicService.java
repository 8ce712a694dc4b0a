package com.zalmelin.news.interfaces;

import com.zalmelin.news.entity.PhoneLogin;
import com.zalmelin.news.entity.PhoneUserInfo;
import com.zalmelin.news.entity.PhoneKaiJiang;
import com.zalmelin.news.entity.PhoneKjxq;
import com.zalmelin.news.entity.PhoneOpenMatch;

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

	/** 各彩种最新一期的开奖，双色球在最前 */
	List<PhoneKaiJiang> phoneKaijiang(int version) throws Exception;

	/** 各彩种最新一期的开奖，结果以 what = 39 返回 */
	void phoneKaijiang(IHttpsService service);

	/** 彩种 type 第 term 期的开奖详情，没有这一期时返回 null */
	PhoneKjxq phoneKjxq(int version, String type, String term) throws Exception;

	/** 彩种 type 的往期开奖，新的在前，结果以 what = 41 返回 */
	void phoneKjls(String type, IHttpsService service);

	/** 足彩 type 第 term 期的比赛 */
	List<PhoneOpenMatch> phoneOpenMatch(int version, String type, String term) throws Exception;

	/** 以 GET 取 url 上的 JSON 数组（资讯、预测、公告、比分直播），每项为 cls，结果以 what 返回 */
	void requestList(String url, Class<?> cls, int what, IHttpsService service);
}
