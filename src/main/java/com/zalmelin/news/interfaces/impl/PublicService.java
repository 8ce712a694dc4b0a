/*
 * Implements the lottery service API with HttpURLConnection and fastjson. Blocking methods build
 * an ordered form map, which usually starts with user, password and version from userParams. They
 * then POST it or GET a URL through serverUrl, read the whole UTF-8 body in read, and parse it as
 * one object or as an array. Asynchronous variants wrap the same work in a Callable. async runs
 * that Callable on a new thread and posts the result, or the exception message, to the caller's
 * UpdateUiHandler under a request code. A few methods catch failures and return null instead of
 * throwing.
 */
package com.zalmelin.news.interfaces.impl;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.zalmelin.news.entity.PhoneLogin;
import com.zalmelin.news.entity.PhoneUserInfo;
import com.zalmelin.news.interfaces.IHttpsService;
import com.zalmelin.news.interfaces.IPublicService;
import com.zalmelin.news.util.Constants;
import com.zalmelin.news.entity.PhoneKaiJiang;
import com.zalmelin.news.entity.PhoneKjxq;
import com.zalmelin.news.entity.PhoneOpenMatch;
import com.zalmelin.news.entity.PhoneCharge;
import com.zalmelin.news.entity.PhonePublic;
import com.zalmelin.news.entity.CheckVersion;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import com.zalmelin.news.entity.PhoneDetailPublic;
import com.zalmelin.news.entity.PhoneHemai;
import com.zalmelin.news.entity.PhoneMyHemai;
import com.zalmelin.news.entity.PhoneRecord;
import com.zalmelin.news.entity.UserTraceDetail;
import com.zalmelin.news.entity.UserTraceList;
import java.util.List;
import com.zalmelin.news.interfaces.UpdateUiHandler;
import com.zalmelin.news.entity.PhoneTermInfo;
import com.zalmelin.news.entity.TouZhuJieGuo;
import java.util.ArrayList;
import com.zalmelin.news.entity.GameInfoIndex;
import com.zalmelin.news.entity.HdIndex;
import com.zalmelin.news.entity.BDItem;
import com.zalmelin.news.entity.SFCItem;

public class PublicService implements IPublicService {
	/**
	 * Connect and read timeout in milliseconds, 15 seconds, applied to every connection.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * 设置了系统属性 lottery.server（如 http://127.0.0.1:8080）时，请求的路径和参数发往该地址，否则发往原地址。
	 */
	public static String serverUrl(String url) {
		String server = System.getProperty("lottery.server");
		if (server == null || server.length() == 0) {
			return url;
		}
		int start = url.indexOf("://");
		int path = url.indexOf('/', start < 0 ? 0 : start + 3);
		// A URL with no slash after the host maps to the server root "/". A URL without :// is
		// searched from index 0.
		return server + (path < 0 ? "/" : url.substring(path));
	}

	/** 以 GET 请求 url，返回应答的文本 */
	public String requestByGet(String url) throws IOException {
		// No request method is set, so HttpURLConnection's default GET is used; the timeouts are
		// applied inside read before the connection is made.
		HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
		return read(conn);
	}

	/** 以 POST 表单请求 url，返回应答的文本 */
	protected String requestByPost(String url, Map<String, String> params) throws IOException {
		// Builds the form body in the map's iteration order, which is insertion order for the
		// LinkedHashMaps used here, e.g. user=a&password=b&version=3. A null value goes out as an
		// empty field, and keys and values are form-encoded as UTF-8.
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// The timeouts must be set before getOutputStream opens the connection.
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		// If writing the body fails, the connection is dropped here and the IOException
		// propagates; otherwise read is responsible for disconnecting.
		try {
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			conn.disconnect();
			throw e;
		}
		return read(conn);
	}

	private String read(HttpURLConnection conn) throws IOException {
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		try {
			// getResponseCode sends the request. Any status other than 200 becomes an IOException
			// such as "HTTP 500", and async turns its message into the error text passed to
			// ParsingError.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Copies the body in 4 KB chunks until the end of the stream. The whole body is then
			// decoded as UTF-8 in one step, so multibyte characters split across chunks stay
			// intact.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/** 用户名、密码与版本号，是大多数请求的公共参数 */
	private Map<String, String> userParams(String user, String password, int version) {
		// The LinkedHashMap keeps user, password and version first in the body, and callers append
		// further fields after them.
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("user", user);
		map.put("password", password);
		map.put("version", String.valueOf(version));
		return map;
	}

	/** 在后台执行 call，结果以编号 what 交回 service 的主线程 */
	private void async(IHttpsService service, final int what, final Callable<Object> call) {
		// 处理结果的 Handler 在调用方（主线程）上取得
		final UpdateUiHandler handler = service.getUpdateUiHandler();
		// Each call starts a new thread, with no pool and no cancellation.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// obtainMessage tags the message with what and with this handler; arg1 starts at
				// 0, which UpdateUiHandler reads as success.
				Message msg = handler.obtainMessage(what);
				try {
					msg.obj = call.call();
				} catch (Exception e) {
					// Any exception, including a parse error, sets arg1 to 1 and sends the message
					// text; String.valueOf turns a null message into the string "null".
					msg.arg1 = 1;
					msg.obj = String.valueOf(e.getMessage());
				}
				msg.sendToTarget();
			}
		}).start();
	}

	/** 以 POST 请求 url，应答解析为 cls */
	private <T> T post(String url, Map<String, String> map, Class<T> cls) throws IOException {
		return JSON.parseObject(requestByPost(url, map), cls);
	}

	/** 以 POST 请求 url，应答是 cls 的数组 */
	private <T> List<T> postList(String url, Map<String, String> map, Class<T> cls) throws IOException {
		return JSON.parseArray(requestByPost(url, map), cls);
	}

	/** 在后台以 POST 请求 url，应答解析为 cls（list 时为 cls 的数组），以编号 what 交回 service */
	private void post(IHttpsService service, int what, final String url, final Map<String, String> map,
			final Class<?> cls, final boolean list) {
		async(service, what, new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				// list chooses parseArray for JSON array responses and parseObject otherwise; each
				// call site fixes the choice.
				return list ? postList(url, map, cls) : post(url, map, cls);
			}
		});
	}

	@Override
	public PhoneLogin phoneLogin(String user, String password, int version) throws Exception {
		return post(Constants.PHONE_LOGIN, userParams(user, password, version), PhoneLogin.class);
	}

	@Override
	public void phoneLogin(final String user, final String password, IHttpsService service) {
		// Request code 1 is also used by phoneUserSet and setNewPassword, so a service that issues
		// more than one of these must track which one is outstanding.
		async(service, 1, new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				return phoneLogin(user, password, Constants.VERSION_NUMBER);
			}
		});
	}

	@Override
	public PhoneUserInfo phoneUserInfo(String user, String password, int version) throws Exception {
		return post(Constants.PHONE_USER_INFO, userParams(user, password, version), PhoneUserInfo.class);
	}

	@Override
	public void phoneUserInfo(final String user, final String password, IHttpsService service) {
		// Result code 10 carries a PhoneUserInfo.
		async(service, 10, new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				return phoneUserInfo(user, password, Constants.VERSION_NUMBER);
			}
		});
	}

	/** 版本号与彩种、期号，开奖请求的参数 */
	private Map<String, String> drawParams(int version, String type, String term) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("version", String.valueOf(version));
		map.put("type", type);
		map.put("term", term);
		return map;
	}

	@Override
	public List<PhoneKaiJiang> phoneKaijiang(int version) throws Exception {
		// An empty type and an empty term ask for the latest draw of every lottery in one list.
		return postList(Constants.PHONE_KAI_JIANG, drawParams(version, "", ""), PhoneKaiJiang.class);
	}

	@Override
	public void phoneKaijiang(IHttpsService service) {
		async(service, Constants.LOTTERY_PHONE_KAI_JIANG, new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				return phoneKaijiang(Constants.VERSION_NUMBER);
			}
		});
	}

	@Override
	public PhoneKjxq phoneKjxq(int version, String type, String term) throws Exception {
		return post(Constants.PHONE_KJXQ, drawParams(version, type, term), PhoneKjxq.class);
	}

	@Override
	public void phoneKjls(String type, IHttpsService service) {
		// Asynchronous list POST with an empty term, parsed as PhoneKaiJiang entries and tagged
		// with Constants.LOTTERY_PHONE_KJLS.
		post(service, Constants.LOTTERY_PHONE_KJLS, Constants.PHONE_KJLS, drawParams(Constants.VERSION_NUMBER, type, ""),
				PhoneKaiJiang.class, true);
	}

	@Override
	public List<PhoneOpenMatch> phoneOpenMatch(int version, String type, String term) throws Exception {
		return postList(Constants.PHONE_OPEN_MATCH, drawParams(version, type, term), PhoneOpenMatch.class);
	}

	@Override
	public void requestList(final String url, final Class<?> cls, int what, IHttpsService service) {
		async(service, what, new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				// Only this asynchronous request uses GET, and the raw body must be a JSON array
				// of cls.
				return JSON.parseArray(requestByGet(url), cls);
			}
		});
	}

	@Override
	public List<PhoneHemai> phoneHemai(int version, String type, int page) throws Exception {
		// The hall listing sends no credentials, only version, type and page.
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("version", String.valueOf(version));
		map.put("type", type);
		map.put("page", String.valueOf(page));
		return postList(Constants.PHONE_HEMAI, map, PhoneHemai.class);
	}

	@Override
	public UserTraceList userTraceList(String user, String password, int version, int offset, int size)
			throws Exception {
		Map<String, String> map = userParams(user, password, version);
		// offset and size are sent as decimal strings after the credentials.
		map.put("offset", String.valueOf(offset));
		map.put("size", String.valueOf(size));
		return post(Constants.USER_TRACE_LIST, map, UserTraceList.class);
	}

	@Override
	public UserTraceDetail userTraceDetail(String user, String password, int version, String planNo)
			throws Exception {
		Map<String, String> map = userParams(user, password, version);
		map.put("planNo", planNo);
		return post(Constants.USER_TRACE_DETAIL, map, UserTraceDetail.class);
	}

	@Override
	public void phoneDetail(String user, String password, String planNo, IHttpsService service) {
		// The version field uses Constants.VERSION_NUMBER_FORHH instead of VERSION_NUMBER, unlike
		// the other asynchronous calls.
		Map<String, String> map = userParams(user, password, Constants.VERSION_NUMBER_FORHH);
		map.put("planNo", planNo);
		post(service, 40, Constants.PHONE_DETAIL, map, PhoneDetailPublic.class, false);
	}

	@Override
	public void phoneMyHemai(String user, String password, IHttpsService service) {
		post(service, 42, Constants.PHONE_MY_HE_MAI, userParams(user, password, Constants.VERSION_NUMBER),
				PhoneMyHemai.class, true);
	}

	@Override
	public void phoneRecord(String user, String password, String result, IHttpsService service) {
		Map<String, String> map = userParams(user, password, Constants.VERSION_NUMBER);
		map.put("result", result);
		// result filters the orders, and the response is parsed as a PhoneRecord list under code
		// 43.
		post(service, 43, Constants.PHONE_RECORD, map, PhoneRecord.class, true);
	}

	@Override
	public PhoneCharge phoneCharge(String user, String password, int version, String cardNo, String cardPassword,
			String bankNumber, String validThru, String cvv2, String money, String payType, String bank,
			String bankType, String validCode, String agreementNo, String source, String comeFrom) throws Exception {
		// Every card and bank field is put even when it is null; requestByPost sends a null as an
		// empty value, so the server always receives the full field set.
		Map<String, String> map = userParams(user, password, version);
		map.put("cardno", cardNo);
		map.put("cardpwd", cardPassword);
		map.put(Constants.BANK_NUMBER, bankNumber);
		map.put(Constants.VALID_THRU, validThru);
		map.put(Constants.CVV2, cvv2);
		map.put(Constants.MONEY, money);
		map.put(Constants.PAY_TYPE, payType);
		map.put(Constants.BANK, bank);
		map.put(Constants.BANK_TYPE, bankType);
		map.put(Constants.VALID_CODE, validCode);
		map.put(Constants.AGREEMENT_NO, agreementNo);
		map.put(Constants.SOURCE, source);
		map.put(Constants.COMEFROM, comeFrom);
		return post(Constants.PHONE_CHARGE, map, PhoneCharge.class);
	}

	@Override
	public PhonePublic phoneTixian(String user, String password, int version, String money) throws Exception {
		Map<String, String> map = userParams(user, password, version);
		map.put(Constants.MONEY, money);
		return post(Constants.PHONE_TI_XIAN, map, PhonePublic.class);
	}

	@Override
	public PhonePublic phoneYhk(String user, String password, int version, String province, String city, String bank,
			String subbranch, String bankNo, String bankCode) throws Exception {
		Map<String, String> map = userParams(user, password, version);
		map.put(Constants.PROVINCE, province);
		map.put(Constants.CITY, city);
		map.put(Constants.BANK, bank);
		map.put(Constants.SUBBRANCH, subbranch);
		map.put(Constants.BANK_NUMBER, bankNo);
		map.put(Constants.BANK_CODE, bankCode);
		return post(Constants.PHONE_YHK, map, PhonePublic.class);
	}

	@Override
	public PhonePublic phoneUserSetThree(String user, String password, int version, String phone) throws Exception {
		Map<String, String> map = userParams(user, password, version);
		map.put(Constants.PHONE, phone);
		return post(Constants.PHONE_USER_SET_THREE, map, PhonePublic.class);
	}

	@Override
	public PhonePublic phoneUserSetTwo(String user, String password, int version, String phone, String code)
			throws Exception {
		Map<String, String> map = userParams(user, password, version);
		map.put(Constants.PHONE, phone);
		map.put(Constants.VERIFICATION_CODE, code);
		return post(Constants.PHONE_USER_SET_TWO, map, PhonePublic.class);
	}

	@Override
	public CheckVersion checkVersion(String from, String version) throws Exception {
		// from and version are appended to the query string exactly as given.
		return JSON.parseObject(requestByGet(Constants.CHECK_VERSION + "?" + Constants.FROM + "=" + from + "&"
				+ Constants.VERSION + "=" + version), CheckVersion.class);
	}

	@Override
	public void phoneUserSet(String user, String password, String name, String idno, IHttpsService service) {
		Map<String, String> map = userParams(user, password, Constants.VERSION_NUMBER);
		map.put(Constants.NAME, name);
		map.put(Constants.IDNO, idno);
		// Result code 1, parsed as PhonePublic.
		post(service, 1, Constants.PHONE_USER_SET, map, PhonePublic.class, false);
	}

	@Override
	public void setNewPassword(String user, String password, String newPassword, IHttpsService service) {
		Map<String, String> map = userParams(user, password, Constants.VERSION_NUMBER);
		map.put(Constants.NEWPASSWORD, newPassword);
		post(service, 1, Constants.SETNEWPASSWORD, map, PhonePublic.class, false);
	}

	@Override
	public TouZhuJieGuo phoneBuy(String user, String password, int version, String lotteryType, String term,
			String codes, String money, String multiple, String oneMoney, String from, String chaseMoney,
			String chaseNum, String autocancel, String name, String desc, String oflag, String fflag,
			String wrate, String pnum, String dfPlayType, String tcrate, String addtional, String baodinum,
			String playtype, String projectType, String tnum, String bnum, String comeFrom) {
		// Credentials come first, then the 25 order fields in the fixed order of keys. keys and
		// values are parallel arrays, so a new field must go at the same index in both.
		Map<String, String> map = userParams(user, password, version);
		String[] keys = { "lotteryType", "term", "codes", "money", "multiple", "oneMoney", "from", "chaseMoney",
				"chaseNum", "autocancel", "name", "desc", "oflag", "fflag", "wrate", "pnum", "dfPlayType", "tcrate",
				"addtional", "baodinum", "playtype", "projectType", "tnum", "bnum", "comeFrom" };
		String[] values = { lotteryType, term, codes, money, multiple, oneMoney, from, chaseMoney, chaseNum,
				autocancel, name, desc, oflag, fflag, wrate, pnum, dfPlayType, tcrate, addtional, baodinum,
				playtype, projectType, tnum, bnum, comeFrom };
		putAll(map, keys, values);
		// Network, HTTP-status and parse failures are all caught and reported as null, so callers
		// check for null instead of catching.
		try {
			return post(Constants.PHONE_BUY, map, TouZhuJieGuo.class);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public PhoneTermInfo phoneTermInfo(int version, String lotteryType) {
		// Only version and lotteryType are sent, with no credentials, and any failure gives null.
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("version", String.valueOf(version));
		map.put("lotteryType", lotteryType);
		try {
			return post(Constants.PHONE_TERMINFO, map, PhoneTermInfo.class);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public List<String[]> ajaxTermForPhone(int version, String lotteryType, String term, String playType)
			throws Exception {
		// Each match row arrives as a JSON array of strings and is parsed directly into a
		// String[].
		return postList(Constants.AJAX_TERM_FOR_PHONE, termParams(version, lotteryType, term, playType), String[].class);
	}

	/** 版本号与彩种、期号、玩法，取当期赛事的参数 */
	private Map<String, String> termParams(int version, String lotteryType, String term, String playType) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		// The fields go out in the order version, lotteryType, term, playType; a null term or
		// playType is sent as an empty field.
		putAll(map, new String[] { "version", "lotteryType", "term", "playType" },
				new String[] { String.valueOf(version), lotteryType, term, playType });
		return map;
	}

	/** 按顺序把 keys 与 values 一一放入 map */
	private static void putAll(Map<String, String> map, String[] keys, String[] values) {
		// The loop runs over keys, so values must be at least as long. A shorter values array
		// throws ArrayIndexOutOfBoundsException, and extra values are ignored.
		for (int i = 0; i < keys.length; i++) {
			map.put(keys[i], values[i]);
		}
	}

	/**
	 * 一场比赛的赔率：赛事行里的赔率串，各玩法以 "|" 分开、各选项以 "," 分开，依次为胜平负、让球胜平负、
	 * 总进球、半全场、比分。
	 */
	public List<String[]> ajaxTermForPhoneItem(String odds) {
		List<String[]> lists = new ArrayList<String[]>();
		// split takes a regex, so the pipe is escaped. "1.5,3.2,4.0|2.1,3.0" gives
		// [[1.5,3.2,4.0],[2.1,3.0]]. split drops trailing empty groups, and an empty string gives
		// one array holding one empty string.
		for (String play : odds.split("\\|")) {
			lists.add(play.split(","));
		}
		return lists;
	}

	@Override
	public TouZhuJieGuo phoneHemai(String name, String desc, String oflag, String fflag, String dfPlayType,
			String projectType, String tnum, String bnum, String pnum, String wrate, String term, String money,
			String lotteryType, String codes, String from, String multiple, String password, String user,
			String version, String channel) {
		// version must parse as a decimal int. parseInt runs before the try, so a bad value throws
		// NumberFormatException instead of returning null.
		Map<String, String> map = userParams(user, password, Integer.parseInt(version));
		String[] keys = { "name", "desc", "oflag", "fflag", "dfPlayType", "projectType", "tnum", "bnum", "pnum",
				"wrate", "term", "money", "lotteryType", "codes", "from", "multiple", "channel" };
		String[] values = { name, desc, oflag, fflag, dfPlayType, projectType, tnum, bnum, pnum, wrate, term, money,
				lotteryType, codes, from, multiple, channel };
		putAll(map, keys, values);
		try {
			// Posts to the same Constants.PHONE_HEMAI URL as the hall listing, told apart by the
			// fields sent; any failure returns null.
			return post(Constants.PHONE_HEMAI, map, TouZhuJieGuo.class);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public void phoneHemaibuy(String user, String password, String hemaino, String num, IHttpsService service) {
		Map<String, String> map = userParams(user, password, Constants.VERSION_NUMBER);
		map.put("hemaino", hemaino);
		map.put("num", num);
		// Code 41, parsed as a single TouZhuJieGuo.
		post(service, 41, Constants.PHONE_HEMAI_BUY, map, TouZhuJieGuo.class, false);
	}

	@Override
	public GameInfoIndex gameInfoIndex() throws Exception {
		// Plain GET with no parameters.
		return JSON.parseObject(requestByGet(Constants.GAME_INFO), GameInfoIndex.class);
	}

	@Override
	public HdIndex hdIndex(int version) throws Exception {
		// version goes into the query string, and the body is parsed as a single HdIndex.
		return JSON.parseObject(requestByGet(Constants.PHONE_GUANG_GAO + "?version=" + version), HdIndex.class);
	}

	@Override
	public BDItem ajaxTermForPhoneBD(int version, String lotteryType, String term, String playType) throws Exception {
		// Same URL and fields as ajaxTermForPhone, but the response is parsed as one BDItem object
		// rather than as a list of rows.
		return post(Constants.AJAX_TERM_FOR_PHONE, termParams(version, lotteryType, term, playType), BDItem.class);
	}

	/** 遗漏数据（JSON 文本），playtype 为彩种玩法编号，name 为数据名；请求失败时为 null */
	public String getMissData(String playtype, String name) {
		try {
			// Returns the raw body unparsed; only an IOException, including a non-200 status,
			// becomes null.
			return requestByGet(Constants.MISS_DATA + "?playtype=" + playtype + "&name=" + name);
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public List<SFCItem> ajaxTermForPhoneForSFC(int version, String lotteryType, String term, String playType)
			throws Exception {
		// Same request again, parsed as a list of SFCItem.
		return postList(Constants.AJAX_TERM_FOR_PHONE, termParams(version, lotteryType, term, playType), SFCItem.class);
	}
}
