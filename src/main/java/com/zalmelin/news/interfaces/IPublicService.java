package com.zalmelin.news.interfaces;

import com.zalmelin.news.entity.PhoneLogin;
import com.zalmelin.news.entity.PhoneUserInfo;
import com.zalmelin.news.entity.PhoneCharge;
import com.zalmelin.news.entity.PhoneTermInfo;
import com.zalmelin.news.entity.TouZhuJieGuo;

import java.util.List;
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

	/** 充值（手机充值卡、银行卡等），不用的参数传 null */
	PhoneCharge phoneCharge(String user, String password, int version, String cardNo, String cardPassword,
			String bankNumber, String validThru, String cvv2, String money, String payType, String bank,
			String bankType, String validCode, String agreementNo, String source, String comeFrom) throws Exception;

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

	/** 北京单场当期（term 为空时）某一玩法（SPF、BQC、JQS、CBF、SXP、SF）的赛事 */
	BDItem ajaxTermForPhoneBD(int version, String lotteryType, String term, String playType) throws Exception;
}
