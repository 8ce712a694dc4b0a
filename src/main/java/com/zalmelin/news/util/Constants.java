/*
 * Holds the app's shared constants as static fields, with no methods. The fields cover endpoint
 * URLs built by appending paths to a few base addresses, key-name strings, int codes, help-page
 * URLs, dotted action strings, storage paths and format flags. Other classes read the fields
 * directly. Every field except the three storage paths is a compile-time constant, which Java
 * copies into each class that reads it, so after a change those classes must be recompiled too.
 * The int codes repeat across groups (1, 3 and 7 each occur more than once), so a value names a
 * case only within the code that receives it.
 */
package com.zalmelin.news.util;

import android.os.Environment;

/**
 * All members are static fields, so callers write Constants.NAME and never need an instance.
 */
public class Constants {
	/**
	 * Same text as the package declared above, while the dotted action strings further down use a
	 * different prefix.
	 */
	public static final String PACKAGE_NAME = "com.zalmelin.news";
	public static final String TAG = "lottery";

	/**
	 * Plain http base for the four LIVE_SCORE_ URLs below, so changing the host here moves all
	 * four.
	 */
	public static final String LIVE_SCORE_SITE = "http://www.scores.example/";
	public static final String LIVE_SCORE_WKS = LIVE_SCORE_SITE
			+ "I/1/cpdyj/bfzbjczq/2.json";
	public static final String LIVE_SCORE_ZBZ = LIVE_SCORE_SITE
			+ "I/1/cpdyj/bfzbjczq/1.json";
	public static final String LIVE_SCORE_YWC = LIVE_SCORE_SITE
			+ "I/1/cpdyj/bfzbjczq/0.json";
	/**
	 * Ends in a slash, so appending a path segment gives ".../onematch/<segment>" with no
	 * separator to add.
	 */
	public static final String LIVE_SCORE_ONE = LIVE_SCORE_SITE
			+ "I/1/cpdyj/onematch/";

	/** 发现 */
	public static final String DISCOVERY_SITE = "http://mapi2.lottery.example/discovery/";

	public static final String DISCOVERY_NEWS_SZC = DISCOVERY_SITE
			+ "news/szc/index.json";

	public static final String DISCOVERY_NEWS_FOOTBALL = DISCOVERY_SITE
			+ "news/football/index.json";

	public static final String DISCOVERY_NEWS_BASKETBALL = DISCOVERY_SITE
			+ "news/basketball/index.json";

	public static final String DISCOVERY_FORECAST_JCZQ = DISCOVERY_SITE
			+ "forecast/jczq/index.json";

	public static final String DISCOVERY_FORECAST_JCLQ = DISCOVERY_SITE
			+ "forecast/jclq/index.json";

	public static final String DISCOVERY_NOTICE = DISCOVERY_SITE
			+ "notice/index.json";

	
	public static final String MYFROM = "159";
	/**
	 * These version values are separate literals: the string "20" is not derived from any int
	 * here, so changing VERSION_NUMBER (22) leaves VERSION_NUMBER_STRING at "20".
	 */
	public static final int VERSION_NUMBER = 22;
	public static final String VERSION_NUMBER_STRING = "20";
	public static final int VERSION_NUMBER_REFLECT_RECORDS = 20;
	public static final int VERSION_NUMBER_FORHH = 23;
	public static final int VERSION_NUMBER_BANNER = 24;
	public static final int LQ_VERSION_NUMBER = 6;
	/**
	 * NETWORK_ERROR (8) equals LOTTERY_UP_LOAD_HANDLER and NETWORK_TEST (1000) equals
	 * FORMAT_FLAG_F_SPF, so these codes stay distinct only from other codes read in the same
	 * place.
	 */
	public static final int NETWORK_STOP = 0;
	public static final int NETWORK_ERROR = 8;
	public static final int NETWORK_TIMEOUT = 10;
	public static final int NETWORK_TEST = 1000;
	public static final String SERVICE_IP = "https://mapi.lottery.example/";
	/**
	 * An int with a matching name appears further down (LOTTERY_HD_QUERY = 38), and the same holds
	 * for several other URLs, e.g. LOTTERY_YINGYONG_TUIJIAN = 18.
	 */
	public static final String HD_QUERY = SERVICE_IP + "hdQuery.php";
	public static final String YINGYONG_TUIJIAN = SERVICE_IP + "gkQuery.php";
	/**
	 * Key-name strings like this one sit among the URLs; they hold plain names, not addresses.
	 */
	public static final String SESSION_TOKEN = "sessionToken";
	public static final String PHONE_BOUNS_INFO = SERVICE_IP + "optimize.php";
	public static final String NEWVALUE = "newValue";
	public static final String PASSWORD = "password";
	/**
	 * Holds the same text as NEWVALUE ("newValue"), so code using either constant reads or writes
	 * the same key.
	 */
	public static final String NEWPASSWORD = "newValue";
	public static final String IDNO = "idno";
	public static final String VERIFICATION_CODE = "verification_code";
	public static final String ZHAOHUIMIMAONE = SERVICE_IP
			+ "getUserBindInfo.php";
	public static final String SETNEWPASSWORD = SERVICE_IP
			+ "setNewPassword.php";
	public static final String PHONE_HEMAI = SERVICE_IP + "phoneHemai.php";
	public static final String PHONE_HEMAI_BUY = SERVICE_IP
			+ "phoneHemaibuy.php";
	public static final String PHONE_MY_HE_MAI = SERVICE_IP
			+ "phoneMyHemai.php";
	public static final String PHONE_PUSH_SET = SERVICE_IP + "phonePushSet.php";
	public static final String PHONE_PUSH_ON = SERVICE_IP + "phonePushOn.php";
	public static final String PHONE_PUSH_OFF = SERVICE_IP + "phonePushOff.php";
	public static final String USER_TRACE_LIST = SERVICE_IP
			+ "userTraceList.php";
	public static final String USER_TRACE_DETAIL = SERVICE_IP
			+ "userTraceDetail.php";
	public static final String ZHUIHAOCHEXIAO = SERVICE_IP + "zhCancel.php";
	public static final String USER_SUGGEST = SERVICE_IP + "userSuggest.php";

	/**
	 * Named counterparts in the int codes are LOTTERY_BANNER_INFO (51) and LOTTERY_NEWS_INFO (50).
	 */
	public static final String BANNER_INFO = SERVICE_IP + "bannerInfo.php";
	public static final String NEWS_INFO = SERVICE_IP + "newsInfo.php";

	public static final String PHONE_RECORD = SERVICE_IP + "phoneRecord.php";
	public static final String PHONE_KJXQ = SERVICE_IP + "phoneKjxq.php";
	public static final String PHONE_TERMINFO = SERVICE_IP + "phoneTermInfo.php";
	public static final String PHONE_KJLS = SERVICE_IP + "phoneKjls.php";
	public static final String PHONE_OPEN_MATCH = SERVICE_IP
			+ "phoneOpenMatch.php";
	public static final String PHONE_KAI_JIANG = SERVICE_IP
			+ "phoneKaijiang.php";
	public static final String PHONE_KUAI_PIN = SERVICE_IP + "phoneKuaipin.php";
	public static final String PHONE_DETAIL = SERVICE_IP + "phoneDetail.php";
	public static final String PHONE_GUANG_GAO = SERVICE_IP + "hdIndex.php";

	public static final String EXACT_MESSAGE_OF_TOUZHU_FOR_PHONE = SERVICE_IP
			+ "exactMessageOfTouZhuForPhone.php";
	public static final String AJAX_TERM_FOR_PHONE = SERVICE_IP
			+ "ajaxTermForPhone.php";
	public static final String GETPHONEYZM = SERVICE_IP + "getPhoneYZM.php";
	public static final String CHECKPHONEYZM = SERVICE_IP + "checkPhoneYZM.php";
	public static final String PHONE_SDK_STATE = SERVICE_IP
			+ "phoneSdkState.php";
	public static final String PHONE_REGISTER = SERVICE_IP
			+ "phoneRegister.php";
	public static final String PHONE_LOGIN = SERVICE_IP + "phoneLogin.php";
	public static final String GAME_INFO = SERVICE_IP + "gameInfoIndex.php";
	public static final String SDO_PRECHECK = SERVICE_IP + "sdoprecheck.php";
	public static final String SDO_CONFIRM = SERVICE_IP + "sdoconfirm.php";
	/**
	 * This URL and QUERY_AGREEMENT end in "?", so parameters go straight on
	 * ("...querybanklist.php?" + "a=1"); adding another "?" would double it.
	 */
	public static final String QUERY_BANKLIST = SERVICE_IP
			+ "querybanklist.php?";
	public static final String QUERY_AGREEMENT = SERVICE_IP
			+ "queryAgreement.php?";
	public static final String MISS_DATA = SERVICE_IP + "getMissData.php";
	public static final String CHECK_VERSION = SERVICE_IP
			+ "phoneCheckversionHaoge.php";
	/**
	 * Resolves to the same address as PHONE_CHARGE further down, so both names reach
	 * phoneCharge.php.
	 */
	public static final String CREATE_ORDERINFO = SERVICE_IP
			+ "phoneCharge.php";
	public static final String PHONE_BUY = SERVICE_IP + "phoneBuyNew.php";
	public static final String PHONE_ORDER = SERVICE_IP + "phoneBuyRecord.php";
	public static final String PHONE_USER_SET = SERVICE_IP + "phoneUserSet.php";
	public static final String PHONE_USER_SET_TWO = SERVICE_IP
			+ "phoneUserSet2.php";
	public static final String PHONE_USER_SET_THREE = SERVICE_IP
			+ "phoneUserSet3.php";
	public static final String PHONE_TI_XIAN = SERVICE_IP + "phoneTixian.php";
	public static final String REFLECT_RECORDS = SERVICE_IP
			+ "phoneTixianRecords.php";
	public static final String PHONE_YHK = SERVICE_IP + "phoneYhk.php";
	public static final String PHONE_USER_INFO = SERVICE_IP
			+ "phoneUserInfo.php";
	/**
	 * Spells out by hand the text that MISS_DATA + "?" + PLAY_TYPE + "=" + PLAY_TYPE_QLC +
	 * "&name=" + PLAY_TYPE_QLC_NAME would build; editing those constants does not change this
	 * string.
	 */
	public static final String MISS_DATA_QLC = SERVICE_IP
			+ "getMissData.php?playtype=07&name=hmyl_all.xml";
	public static final String USER_INFO = SERVICE_IP + "getUserRealInfo.php";
	public static final String PHONE_ZCS = SERVICE_IP + "phoneZcs.php";
	public static final String PHONE_CHARGE = SERVICE_IP + "phoneCharge.php";
	public static final String TRANSACTIONRECORDS = SERVICE_IP
			+ "transactionRecords.php";
	public static final String HEMAINO = "hemaino";
	public static final String PLAN_NO = "planNo";

	/**
	 * Six short keys, one per DISCOVERY_ feed above by name; they are plain identifiers, not URLs.
	 */
	public static final String DNEWS_SZC_LIST = "dnews_szc";
	public static final String DNEWS_ZQ_LIST = "dnews_zq";
	public static final String DNEWS_LQ_LIST = "dnews_lq";
	public static final String DNOTICE_LIST = "dnotice";
	public static final String DFORECAST_ZQ_LIST = "dforecast_zq";
	public static final String DFORECAST_LQ_LIST = "dforecast_lq";

	public static final String ALLNUM = "allnum";
	/**
	 * Page URL followed by its title string; REGISTCODE and REGISTXIEYI form a second pair laid
	 * out the same way.
	 */
	public static final String ABOUTCODE = "http://mapi.lottery.example/about/index.html";
	public static final String ABOUTTITLE = "关于我们";
	public static final String USER_LOGOUT = "com.159cai.lottery.user.loginout";
	public static final String REGISTCODE = "http://mapi.lottery.example/help/fwxy.html";
	public static final String REGISTXIEYI = "注册协议";
	public static final String ACTIVE_CENTER = "http://mapi2.lottery.example/hd/h5.html";
	/**
	 * Key name "code", declared next to the rule-page URLs.
	 */
	public static final String GUIZE_CODE = "code";
	/**
	 * Each rule page is one html file under help/introduce/ on the http host; adding a game means
	 * adding a file name in the same pattern.
	 */
	public static final String GUIZEJC = "http://mapi.lottery.example/help/introduce/jc.html";
	public static final String GUIZEJCRQ = "http://mapi.lottery.example/help/introduce/jcrq.html";
	public static final String GUIZEXUAN = "http://mapi.lottery.example/help/introduce/11x5.html";
	public static final String GUIZEBD = "http://mapi.lottery.example/help/introduce/bd.html";
	public static final String GUIZEJQC = "http://mapi.lottery.example/help/introduce/jq.html";
	public static final String GUIZEBQC = "http://mapi.lottery.example/help/introduce/bqc.html";
	public static final String GUIZESFC = "http://mapi.lottery.example/help/introduce/sfc.html";
	public static final String GUIZEDLT = "http://mapi.lottery.example/help/introduce/dlt.html";
	public static final String GUIZESSQ = "http://mapi.lottery.example/help/introduce/ssq.html";
	public static final String GUIZEFC3D = "http://mapi.lottery.example/help/introduce/3d.html";
	public static final String GUIZERXJ = "http://mapi.lottery.example/help/introduce/r9.html";
	public static final String GUIZEQXC = "http://mapi.lottery.example/help/introduce/qxc.html";
	public static final String GUIZEQLC = "http://mapi.lottery.example/help/introduce/qlc.html";
	public static final String GUIZEYDJ = "http://mapi.lottery.example/help/introduce/11ydj.html";
	public static final String GUIZEP5 = "http://mapi.lottery.example/help/introduce/p5.html";
	public static final String GUIZEP3 = "http://mapi.lottery.example/help/introduce/p3.html";

	public static final String CODE = "_0000";
	public static final String PHONE_M_OBJ = "com.159cai.lotteryitem.phone";
	/**
	 * Values in this block overlap: LOTTERY_THREAD_START and LOTTERY_LOGIN are both 1, and
	 * LOTTERY_GO_HANDLER, LOTTERY_BETTING and LOTTERY_SEND_DATA are all 3. Java rejects two equal
	 * constants as case labels in one switch, so each receiver can handle only one name per value.
	 */
	public static final int LOTTERY_THREAD_START = 1;
	public static final int LOTTERY_GO_HANDLER = 3;
	public static final int LOTTERY_LOAD_MORE_HANDLER = 7;// 加载更多
	/**
	 * Shares 7 with LOTTERY_LOAD_MORE_HANDLER and LOTTERY_PHONE_BUNDLE, so code receiving 7 cannot
	 * tell these apart by the number alone.
	 */
	public static final int LOTTERY_DOWN_REFRESH_HANDLER = 7;// 刷新
	public static final int LOTTERY_UP_LOAD_HANDLER = 8;
	public static final int LOTTERY_LOGIN = 1;
	public static final int LOTTERY_REGISTER = 2;
	public static final int LOTTERY_BETTING = 3;
	public static final int LOTTERY_MISSING = 4;
	public static final int LOTTERY_TERM = 5;
	public static final int LOTTERY_CHARGE = 12;
	public static final int LOTTERY_TI_XIAN = 11;
	public static final int LOTTERY_USER_INFO = 10;
	public static final int LOTTERY_SEND_DATA = 3;
	public static final int LOTTERY_SEND_THREAD_DATA = 2;
	public static final int LOTTERY_SEND_HANDLER_DATA = 5;
	public static final int LOTTERY_SEND_ABNORMAL = 4;
	public static final int LOTTERY_RECEIVE_ME_SEND_DATA = 6;
	public static final int LOTTERY_GO_HANDLER_START = 2;
	public static final int LOTTERY_GO_HANDLER_RETURN = 22;
	public static final int LOTTERY_LAYOUT_ONE_GO_HANDLER = 4;
	public static final int LOTTERY_LAYOUT_TWO_GO_HANDLER = 5;
	public static final int LOTTERY_RETURN_GO_HANDLER = 6;
	public static final int LOTTERY_FUNNEL_THREAD_START = 9;
	public static final int LOTTERY_POPRACE_FUNNEL_THREAD_START = 10;
	public static final int LOTTERY_INPUT_MONEY_HANDLER = 16;
	public static final int LOTTERY_OUTPUT_MONEY_HANDLER = 17;
	/**
	 * Same value as LOTTERY_INPUT_MONEY_HANDLER (16); likewise LOTTERY_OPTIMIZE equals
	 * LOTTERY_CODE_HANDLER (15), and LOTTERY_YINGYONG_TUIJIAN equals
	 * LOTTERY_ZHAOHUI_PASSWORD_HANDLER (18).
	 */
	public static final int LOTTERY_IMAGELOAD = 16;
	public static final int LOTTERY_TERMINFO = 14;
	public static final int LOTTERY_CODE_HANDLER = 15;
	public static final int LOTTERY_OPTIMIZE = 15;
	public static final int LOTTERY_ZHAOHUI_PASSWORD_HANDLER = 18;
	public static final int LOTTERY_YINGYONG_TUIJIAN = 18;
	/**
	 * 25 is also LOTTERY_MATCH_DETAILS_GO_HANDLER, so these two cannot both be case labels in one
	 * switch.
	 */
	public static final int LOTTERY_PHONE_BOUNS_INFO = 25;
	public static final int LOTTERY_QI_HAO_GO_HANDLER = 19;
	/**
	 * These codes (11, 12, 13, 14, 9, 8) and the bundle codes below (6, 9, 7, 8) reuse values from
	 * the first block, e.g. 8 is also LOTTERY_UP_LOAD_HANDLER.
	 */
	public static final int LOTTERY_MY_ZHUIHAO_HANDLER = 11;// 我的追号
	public static final int LOTTERY_MY_YHK_HANDLER = 12;// 我的银行卡
	public static final int LOTTERY_MY_PHONE_HANDLER = 13;// 来往电话
	public static final int LOTTERY_MY_NAME_HANDLER = 14;// 联系人
	public static final int LOTTERY_MY_HEMAI_HANDLER = 9;// 我的合买
	public static final int LOTTERY_MY_LOTTERY_HANDLER = 8;// 我的彩票
	public static final int LOTTERY_NAME_BUNDLE = 6;// 昵称绑定
	public static final int LOTTERY_YHK_BUNDLE = 9;// 银行卡绑定
	public static final int LOTTERY_PHONE_BUNDLE = 7;// 手机绑定
	public static final int LOTTERY_PHONE_CODE = 8;// 手机收到的验证码
	/**
	 * Carries the same label as LOTTERY_MY_YHK_HANDLER but a different value (23 versus 12), so
	 * the two are not interchangeable.
	 */
	public static final int LOTTERY_PHONE_YHK = 23;// 我的银行卡
	public static final int LOTTERY_PHONE_TI_XIAN = 27;// 提现
	public static final int LOTTERY_PHONE_RECORD = 28;// 账户明细
	public static final int LOTTERY_PHONE_DETAIL = 29;// 投注详情
	public static final int LOTTERY_MATCH_DETAILS_GO_HANDLER = 25;// 方案详情
	public static final int LOTTERY_KAIJIANG = 13;
	public static final int LOTTERY_HD_QUERY = 38;

	public static final int LOTTERY_PHONE_CHARGE = 26;// 充值
	public static final int LOTTERY_PHONE_USER_INFO = 24;// 个人信息
	public static final int LOTTERY_PHONE_USER_SET = 19;
	public static final int LOTTERY_PHONE_USER_SET_TWO = 22;
	public static final int LOTTERY_PHONE_USER_SET_THREE = 20;
	public static final int LOTTERY_PHONE_ORDER = 21;// 购买记录
	public static final int LOTTERY_PHONE_BUY = 17;// 购买
	public static final int LOTTERY_PHONE_HEMAI = 47;// 合买
	public static final int LOTTERY_PHONE_HEMAI_BUY = 48;// 合买购买
	public static final int LOTTERY_PHONE_PUSH_SET = 35;// 推送开关
	public static final int LOTTERY_PHONE_PUSH_ON = 36;// 推送开
	public static final int LOTTERY_PHONE_PUSH_OFF = 37;// 推送关
	public static final int LOTTERY_PHONE_GUANG_GAO = 49;// 广告
	public static final int LOTTERY_PHONE_KAI_JIANG = 39;// 手机开奖
	public static final int LOTTERY_PHONE_KUAI_PIN = 40;
	public static final int LOTTERY_PHONE_KJLS = 41;// 开奖历史
	public static final int LOTTERY_PHONE_KJXQ = 42;// 开奖详情
	public static final int LOTTERY_PHONE_OPEN_MATCH = 43;// 获取开赛
															// 比赛列表
	public static final int LOTTERY_PHONE_TERMINFO = 44;
	public static final int LOTTERY_AJAX_TERM_FOR_PHONE = 45;
	/**
	 * Labelled like LOTTERY_PHONE_DETAIL above but valued 46 rather than 29.
	 */
	public static final int LOTTERY_EXACT_MESSAGE_OF_TOUZHU_FOR_PHONE = 46;// 投注详情
	public static final int LOTTERY_USER_TRACE_LIST = 32; // 追号列表
	public static final int LOTTERY_USER_TRACE_DETAIL = 33; // 追号详情
	public static final int LOTTERY_ZHUIHAOCHEXIAO = 30; // 追号撤销
	public static final int LOTTERY_PHONE_MY_HE_MAI = 31;// 我的合买
	public static final int LOTTERY_USER_SUGGEST = 34;// 意见反馈
	public static final int LOTTERY_NEWS_INFO = 50;// 新闻数据
	public static final int LOTTERY_BANNER_INFO = 51;// Banner数据

	/**
	 * 23 is also LOTTERY_PHONE_YHK.
	 */
	public static final int LOTTERY_FUNNEL_GO_HANDLER = 23;
	/**
	 * LOTTERY_NO_NETWORK (21) and LOTTERY_NO_DATA (20) equal LOTTERY_PHONE_ORDER and
	 * LOTTERY_PHONE_USER_SET_THREE, so a receiver using both pairs must tell them apart by
	 * context.
	 */
	public static final int LOTTERY_NO_NETWORK = 21;// 无网络
	public static final int LOTTERY_NO_DATA = 20;// 无数据

	public static final String BUYNUM = "buynum";
	/**
	 * These are plain strings that look like class names; the compiler does not tie them to any
	 * class, so renaming a class leaves these unchanged.
	 */
	public static final String HEMAI_FRAGMENT = "HeMaiFragment";
	public static final String KAIJIANG_FRAGMENT = "KaiJiangFragment";
	public static final String LIVEWKS_FRAGMENT = "WeiKaiSaiFragment";
	public static final String LIVEZBZ_FRAGMENT = "ZhiBoZhongFragment";
	public static final String LIVEYWC_FRAGMENT = "YiWanChangFragment";
	/**
	 * Dotted action-style strings are matched by exact text, so sender and receiver stay in step
	 * only while both use the constant.
	 */
	public static final String BACK_KEY = "com.159cai.backkey";
	public static final String HOME_KEY = "com.159cai.homekey";
	public static final String FROM = "from";
	public static final String ACTION = "action";
	public static final String TITLE = "title";
	public static final String TYPE = "type";
	public static final String PUSH_SETTING = "push_setting";

	/**
	 * Status labels stored as literal text; comparisons must use equals on the exact characters,
	 * including the Chinese wording.
	 */
	public static final String MATCH_STATE_NOT_START = "未开赛";
	public static final String MATCH_STATE_CANCEL = "取消";
	public static final String MATCH_STATE_COMPLETE = "已完成";
	public static final String MATCH_STATE_GOING_ON = "比赛中";
	public static final String MY_EMAIL = "phone@lottery.example";

	/**
	 * Key names only; they hold no bank data.
	 */
	public static final String BANK_NUMBER = "bankNumber";
	public static final String AGREEMENT_NO = "agreementNo";
	public static final String NUM = "num";
	public static final String PART = "part";
	public static final String VALID_THRU = "validThru";
	public static final String BANK_CODE = "bankCode";
	public static final String VERSION = "version";
	public static final String VPHONE = "vphone";

	public static final String KEY = "http://www.partner.example/";
	public static final String CFROM = "cfrom";
	public static final String SOURCE = "source";
	public static final String NAME = "name";
	public static final String COUNT = "count";
	public static final String ISHEMAI = "ishemai";
	public static final String SHOW_TYPE = "showtype";
	public static final String CONTACT = "contact";
	public static final String COMMENT = "comment";
	public static final String PHONE = "phone";
	public static final String FLAG = "flag";
	public static final String VER = "ver";
	/**
	 * Uppercase "ID", unlike the lowercase keys around it; string matching is case-sensitive, so
	 * "id" would not match.
	 */
	public static final String ID = "ID";
	// 11选5
	public static final String L11x5STR = "com.159cai.lotteryitem.l11x5";
	public static final String MULTIPLE = "multiple";

	// 工程主路径
	public static final String SD_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * Unlike the literals above, this and BASE_IMAGE_CACHE depend on SD_PATH, which is read from
	 * Environment once when the class initializes. If the storage directory were "/sdcard", this
	 * would be "/sdcard/huaxia/lottery/". Reading any of these three fields triggers class
	 * initialization, while reading an inlined literal does not.
	 */
	public static final String BASE_PATH = SD_PATH + "/huaxia/lottery/";
	/**
	 * Nests a second huaxia folder, e.g. "/sdcard/huaxia/lottery/huaxia/images/" when SD_PATH is
	 * "/sdcard".
	 */
	public static final String BASE_IMAGE_CACHE = BASE_PATH
			+ "huaxia/images/";

	public static final int FLAG_NUMBER = 1;
	public static final String CANCELMONEY = "cancelmoney";
	public static final String CONTENT = "content";
	public static final String DFPLAYTYPE = "dfPlayType";
	public static final String USER = "user";
	public static final String EMAIL = "email";
	public static final String CHANNEL = "channel";
	/**
	 * Holds the value "android"; the key name "comeFrom" is the separate constant COMEFROM, and
	 * the two should not be swapped.
	 */
	public static final String COME_FROM = "android";
	public static final String CITY = "city";
	public static final String PROVINCE = "province";
	public static final String SOFTNAME = "softname";
	public static final String ONEMONEY = "oneMoney";
	public static final String SERIAL = "serial";
	public static final String BANK = "bank";
	public static final String BANK_TYPE = "banktype";
	public static final String PROJECTTYPE = "projectType";
	public static final String MONEY = "money";
	public static final String TC_RATE = "tcrate";
	public static final String WRATE = "wrate";
	public static final String PAY_TYPE = "payType";
	public static final String VALID_CODE = "validCode";
	public static final String CVV2 = "cvv2";
	public static final String SUBBRANCH = "subbranch";
	public static final String ADDITIONAL = "addtional";
	public static final String FFLAG = "fflag";
	public static final String OFLAG = "oflag";
	public static final String DESC = "desc";
	public static final String RESULT = "result";
	public static final String COMEFROM = "comeFrom";
	public static final String PAGE = "page";
	public static final String PNUM = "pnum";
	public static final String TNUM = "tnum";
	public static final String OFFSET = "offset";
	public static final String PUSH = "push";
	public static final String AUTOCANCEL = "autocancel";
	public static final String BAODINUM = "baodinum";
	/**
	 * A "#RRGGBB" color string, the form Android's Color.parseColor accepts.
	 */
	public static final String ITEM_SELECTED_BG_COLOR = "#ff5354";
	public static final String TC_TYPE = "tctype";
	public static final String LOTTERY_TYPE = "lotteryType";
	public static final String SFT_TYPE = "sftType";
	public static final String BNUM = "bnum";
	public static final String CHASE_MONEY = "chaseMoney";
	public static final String CODES = "codes";
	public static final String TERM = "term";
	public static final String SCROLL_TO_TOP = "com.159cai.lottery.mine.top";
	
	public static final String JCZQSTR = "com.159cai.lotteryitem.jczq";
	public static final String JCLQSTR = "com.159cai.lotteryitem.jclq";
	public static final String DCJCSTR = "com.159cai.lotteryitem.dcjc";
	public static final String SD115STR = "com.159cai.lotteryitem.sd115";
	public static final String DLTSTR = "com.159cai.lotteryitem.dlt";
	public static final String SSQSTR = "com.159cai.lotteryitem.ssq";
	public static final String QLCSTR = "com.159cai.lotteryitem.qlc";
	public static final String QXCSTR = "com.159cai.lotteryitem.qxc";
	public static final String FC3DSTR = "com.159cai.lotteryitem.3d";
	public static final String PLWSTR = "com.159cai.lotteryitem.plw";
	public static final String PLSSTR = "com.159cai.lotteryitem.pls";
	public static final String SSCSTR = "com.159cai.lotteryitem.ssc";
	public static final String PLAY_TYPE_SD115 = "56";
	/**
	 * "miss" + ".xml" is folded at compile time into "miss.xml", so no concatenation runs at
	 * runtime.
	 */
	public static final String PLAY_TYPE_SD115_NAME = "miss" + ".xml";
	public static final String PLAY_TYPE = "playtype";
	/**
	 * Kept as a string so the leading zero survives; parsing it as an int would give 7.
	 */
	public static final String PLAY_TYPE_QLC = "07";
	public static final String PLAY_TYPE_QLC_NAME = "hmyl_all" + ".xml";
	/**
	 * The login action is the separate constant from USER_LOGOUT, declared further up, with a
	 * different final segment.
	 */
	public static final String USER_LOGIN = "com.159cai.lottery.user.login";
	public static final String DELETEOBJ = "com.159cai.lotteryitem.types.del";
	public static final String TRANSFEROBJ = "com.159cai.lotteryitem.types.add";
	
	public static final String PERSONAL_INFORMATION = "com.159cai.personal.information";//个人信息
	/**
	 * 0 means push is on and 1 means off; code treating 1 as on would invert the setting.
	 */
	public static final int PUSH_ENABLE = 0;//有推送
	public static final int PUSH_DISABLE = 1;//无推送
	
	public static final String YHK_M_OBJ = "com.159cai.lotteryitem.yhk";
	
	/** 自己的intent命令 */
	public static final String LOGIN_M_OBJ = "com.159cai.lotteryitem.login";
	/**
	 * Same string as LOGIN_M_OBJ, so anything matching one of these names matches the other.
	 */
	public static final String MOBJ = "com.159cai.lotteryitem.login";
	public static final String DOWNLOAD = "com.159cai.lotteryitem.download";
	
	/**
	 * The format flags run consecutively from 1000 to 1021: F_ names take 1000–1012 and B_ names
	 * 1013–1021, with the D-prefixed variants after the plain ones in each group.
	 * FORMAT_FLAG_F_SPF is the only one that equals another code (NETWORK_TEST). A new flag at
	 * 1022 would keep the run unbroken.
	 */
	public static final int FORMAT_FLAG_F_SPF = 1000;
	public static final int FORMAT_FLAG_F_RSPF = 1001;
	public static final int FORMAT_FLAG_F_HG = 1002;
	public static final int FORMAT_FLAG_F_HH = 1003;
	public static final int FORMAT_FLAG_F_HE = 1004;
	public static final int FORMAT_FLAG_F_BQC = 1005;
	public static final int FORMAT_FLAG_F_CBF = 1006;
	public static final int FORMAT_FLAG_F_JQS = 1007;
	public static final int FORMAT_FLAG_F_DSPF = 1008;
	public static final int FORMAT_FLAG_F_DRSPF = 1009;
	public static final int FORMAT_FLAG_F_DBQC = 1010;
	public static final int FORMAT_FLAG_F_DCBF = 1011;
	public static final int FORMAT_FLAG_F_DJQS = 1012;
	public static final int FORMAT_FLAG_B_SF = 1013;
	public static final int FORMAT_FLAG_B_RSF = 1014;
	public static final int FORMAT_FLAG_B_DXF = 1015;
	public static final int FORMAT_FLAG_B_HH = 1016;
	public static final int FORMAT_FLAG_B_SFC = 1017;
	public static final int FORMAT_FLAG_B_DSFC = 1018;
	public static final int FORMAT_FLAG_B_DSF = 1019;
	public static final int FORMAT_FLAG_B_DRSF = 1020;
	public static final int FORMAT_FLAG_B_DDXF = 1021;
}
