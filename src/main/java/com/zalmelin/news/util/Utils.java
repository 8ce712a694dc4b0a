package com.zalmelin.news.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.math.BigDecimal;
import com.zalmelin.news.entity.BdBQCItem;
import com.zalmelin.news.entity.BdCBFItem;
import com.zalmelin.news.entity.BdJQSItem;
import com.zalmelin.news.entity.BdSFItem;
import com.zalmelin.news.entity.BdSPFItem;
import com.zalmelin.news.entity.BdSXPItem;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公共的工具方法与界面间共享的数据。
 */
public class Utils {

	/** 有可用的网络连接时返回 true */
	public static boolean netWork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 把数字（可能是科学计数法，如 1.0E7）写成普通的十进制形式；不是数字时原样返回 */
	public static String getScientificNotation(String number) {
		try {
			return new BigDecimal(number).toPlainString();
		} catch (Exception e) {
			return number;
		}
	}

	/** 为 "1" 时各订单页（全部、中奖、派奖、追号、合买）需重新加载：登录后置 "1"，退出后置 "0" */
	public static String orderFragment = "0";
	public static String winOrderFragment = "0";
	public static String getWinOrderFragment = "0";
	public static String zhuiOrderFragment = "0";
	public static String heMaiOrderFragment = "0";

	/** 北京单场各玩法已选的比赛（选号页与投注页共用） */
	public static List<BdSPFItem> BD_SPF_ITEM_LIST = new ArrayList<BdSPFItem>();
	public static List<BdBQCItem> BD_BQC_ITEM_LIST = new ArrayList<BdBQCItem>();
	public static List<BdJQSItem> BD_JQS_ITEM_LIST = new ArrayList<BdJQSItem>();
	public static List<BdCBFItem> BD_CBF_ITEM_LIST = new ArrayList<BdCBFItem>();
	public static List<BdSXPItem> BD_SXP_ITEM_LIST = new ArrayList<BdSXPItem>();
	public static List<BdSFItem> BD_SF_ITEM_LIST = new ArrayList<BdSFItem>();

	/** 选号页默认的玩法：含 "title" 时 "type" 为玩法的序号 */
	public static Map<String, Object> zqmap = new HashMap<String, Object>();

	/** N串1 的注数：arr 为每场所选的结果数，任取 N 场、各场结果数相乘后相加 */
	public static int TwoAndOne(int[] arr) {
		return CombineUtil.getAllSum(new String[] { "2" }, arr);
	}

	public static int ThreeAndOne(int[] arr) {
		return CombineUtil.getAllSum(new String[] { "3" }, arr);
	}

	public static int FourAndOne(int[] arr) {
		return CombineUtil.getAllSum(new String[] { "4" }, arr);
	}

	public static int FiveAndOne(int[] arr) {
		return CombineUtil.getAllSum(new String[] { "5" }, arr);
	}

	public static int SixAndOne(int[] arr) {
		return CombineUtil.getAllSum(new String[] { "6" }, arr);
	}

	/** 胜负过关让球的单位：项目为篮球时让分，网球、排球等让局，其余（足球）让球 */
	public static String getRangType(String type) {
		if ("篮球".equals(type)) {
			return "分";
		}
		return "足球".equals(type) ? "球" : "局";
	}
}
