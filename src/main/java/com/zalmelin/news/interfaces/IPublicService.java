package com.zalmelin.news.interfaces;

import com.zalmelin.news.entity.PhoneLogin;
import com.zalmelin.news.entity.PhoneUserInfo;
import com.zalmelin.news.entity.PhoneKaiJiang;
import com.zalmelin.news.entity.PhoneKjxq;
import com.zalmelin.news.entity.PhoneOpenMatch;
import com.zalmelin.news.entity.PhoneHemai;
import com.zalmelin.news.entity.UserTraceDetail;
import com.zalmelin.news.entity.UserTraceList;
import com.zalmelin.news.entity.PhoneCharge;
import com.zalmelin.news.entity.PhonePublic;
import com.zalmelin.news.entity.CheckVersion;
import com.zalmelin.news.entity.PhoneTermInfo;
import com.zalmelin.news.entity.TouZhuJieGuo;

import java.util.List;
import com.zalmelin.news.entity.GameInfoIndex;
import com.zalmelin.news.entity.HdIndex;
import com.zalmelin.news.entity.BDItem;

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

	/**
	 * 购买（代购或追号）。money 为一期的金额；追号时 chaseMoney 为所有期的总金额、chaseNum 为期数，
	 * 不追号时两者为空。tnum、bnum 为方案总金额与自购金额。
	 */
	TouZhuJieGuo phoneBuy(String user, String password, int version, String lotteryType, String term,
			String codes, String money, String multiple, String oneMoney, String from, String chaseMoney,
			String chaseNum, String autocancel, String name, String desc, String oflag, String fflag,
			String wrate, String pnum, String dfPlayType, String tcrate, String addtional, String baodinum,
			String playtype, String projectType, String tnum, String bnum, String comeFrom) throws Exception;

	/** 彩种当前的期号与停售时间；请求失败时为 null */
	PhoneTermInfo phoneTermInfo(int version, String lotteryType);

	/** 竞彩当期的赛事，每场一行（场次编号、联赛、主客队、让球、截止时间、销售状态、赔率…） */
	List<String[]> ajaxTermForPhone(int version, String lotteryType, String term, String playType) throws Exception;

	/** 发起合买：发起人认购 bnum 份、保底 pnum 份（一份一元）；请求失败时为 null */
	TouZhuJieGuo phoneHemai(String name, String desc, String oflag, String fflag, String dfPlayType,
			String projectType, String tnum, String bnum, String pnum, String wrate, String term, String money,
			String lotteryType, String codes, String from, String multiple, String password, String user,
			String version, String channel);

	/** 认购合买方案 hemaino 的 num 份，结果为 TouZhuJieGuo，以 what = 41 返回 */
	void phoneHemaibuy(String user, String password, String hemaino, String num, IHttpsService service);

	/** 各彩种的提示 */
	GameInfoIndex gameInfoIndex() throws Exception;

	/** 首页的广告图 */
	HdIndex hdIndex(int version) throws Exception;

	/** 北京单场当期（term 为空时）某一玩法（SPF、BQC、JQS、CBF、SXP、SF）的赛事 */
	BDItem ajaxTermForPhoneBD(int version, String lotteryType, String term, String playType) throws Exception;
}
