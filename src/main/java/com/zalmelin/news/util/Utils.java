package com.zalmelin.news.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.math.BigDecimal;
import android.widget.ImageView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalmelin.news.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import com.zalmelin.news.R;
import com.zalmelin.news.entity.MyLottery;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.graphics.Color;
import android.text.Html;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmelin.news.entity.LqDXFItem;
import com.zalmelin.news.entity.LqHHItem;
import com.zalmelin.news.entity.LqRQSFItem;
import com.zalmelin.news.entity.LqSFCItem;
import com.zalmelin.news.entity.LqSFItem;

import java.util.ArrayList;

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

	/** 最新一条公告的标题，发现页的公告一行显示它 */
	public static String notice = "";

	/** 时间，如 2026-10-08 20:30 */
	public static String formatDateTime(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
	}

	/** 彩种的图标；type 为彩种代码（如 ssq）或名称（如 双色球） */
	public static void initImgType(ImageView img, String type) {
		String[] codes = { "ssq", "dlt", "3d", "pls", "plw", "qlc", "qxc", "sd115", "r9", "14sfc", "6cb", "4cjq", "bd",
				"jclq", "jczq" };
		String[] names = { "双色球", "大乐透", "福彩3D", "排列三", "排列五", "七乐彩", "七星彩", "11运夺金", "任选九", "胜负彩",
				"六场半全场", "四场进球彩", "北京单场", "竞彩篮球", "竞彩足球" };
		int[] icons = { R.drawable.types_ssq, R.drawable.types_dlt, R.drawable.types_3d, R.drawable.types_pls,
				R.drawable.types_plw, R.drawable.types_qlc, R.drawable.types_qxc, R.drawable.types_sd115,
				R.drawable.types_rxj, R.drawable.types_sfc, R.drawable.types_sfc, R.drawable.types_sfc,
				R.drawable.types_bjdc, R.drawable.types_jclq, R.drawable.types_jczq };
		for (int i = 0; i < codes.length; i++) {
			if (codes[i].equals(type) || names[i].equals(type)) {
				img.setImageResource(icons[i]);
			}
		}
	}

	/** 各栏的按钮，id 依次为 1、2 …；只有一栏时不显示 */
	public static void addTabs(RadioGroup tabs, String[] names) {
		for (int i = 0; i < names.length; i++) {
			RadioButton tab = (RadioButton) View.inflate(tabs.getContext(), R.layout.item_tab, null);
			tab.setId(i + 1);
			tab.setText(names[i]);
			tabs.addView(tab, new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		tabs.setVisibility(names.length > 1 ? View.VISIBLE : View.GONE);
	}

	/** 一栏列表开始加载：藏起列表与无数据；没有网络时显示无网络并返回 false */
	public static boolean loading(Context context, View list, View noData, View noNetwork) {
		boolean on = netWork(context);
		list.setVisibility(View.GONE);
		noData.setVisibility(View.GONE);
		noNetwork.setVisibility(on ? View.GONE : View.VISIBLE);
		return on;
	}

	/** 一栏列表加载完：有内容时显示列表，否则显示无数据 */
	public static void loaded(List<?> items, View list, View noData) {
		list.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
		noData.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
	}
	/** 合买大厅缓存的列表（"HeMaiFragment"）与所选彩种（"title"、"type"） */
	public static Map<String, Object> map = new HashMap<String, Object>();
	/** "open" 时合买大厅从服务取数据，之后为 "close"，用 map 中缓存的列表 */
	public static String hemaiFragment = "open";
	/** 为 2 时合买大厅回到前台时刷新一次 */
	public static int homepage = -1;
	/** 合买排序：sortList 1 进度、2 金额、3 战绩；comparator 1 升序，其他降序；state 为当前箭头方向 */
	public static int sortList = 1;
	public static int comparator = 2;
	public static int state = 1;
	/** 为 "1" 时各订单页（全部、中奖、待开奖、追号、合买）需重新加载：登录后置 "1"，退出后置 "0" */
	public static String orderFragment = "0";
	public static String winOrderFragment = "0";
	public static String getWinOrderFragment = "0";
	public static String zhuiOrderFragment = "0";
	public static String heMaiOrderFragment = "0";
	/** 当前方案详情：是否单式上传（"1"）与各注投注内容，投注明细界面读取 */
	public static String ifile;
	public static List<MyLottery> lMyLottery;
	public static SimpleDateFormat mDateFormatymd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/** "yyyy-MM-dd HH:mm:ss" 形式的时间去掉年份 */
	public static String formatDateTimeMdHms(String time) {
		return time == null || time.length() < 5 ? time : time.substring(5);
	}

	/** "yyyy-MM-dd HH:mm:ss" 形式的完整时间 */
	public static String formatDateTimeyMdHms(String time) {
		return time;
	}

	/** 方案详情的版式：1 竞彩、北单，3 胜负彩、任选九、半全场、进球彩，2 数字彩 */
	public static int getLayoutType(String type) {
		if ("竞彩足球".equals(type) || "竞彩篮球".equals(type) || "北京单场".equals(type)) {
			return 1;
		} else if ("胜负彩".equals(type) || "任选九".equals(type) || "半全场".equals(type) || "进球彩".equals(type)) {
			return 3;
		}
		return 2;
	}

	/** 竞彩篮球各玩法已选的比赛，选号页与投注页共用 */
	public static List<LqSFItem> LQ_SF_ITEM_LIST = new ArrayList<LqSFItem>();
	public static List<LqRQSFItem> LQ_RQSF_ITEM_LIST = new ArrayList<LqRQSFItem>();
	public static List<LqDXFItem> LQ_DXF_ITEM_LIST = new ArrayList<LqDXFItem>();
	public static List<LqSFCItem> LQ_SFC_ITEM_LIST = new ArrayList<LqSFCItem>();
	public static List<LqHHItem> LQ_HH_ITEM_LIST = new ArrayList<LqHHItem>();

	/** 未选中：名称换行后跟灰色的赔率 */
	public static void setTextWithDifferentColorBefore(TextView view, String name, String sp) {
		setColoredText(view, name + "<br>", sp, "#666666");
	}

	/** 选中：名称换行后跟赔率，都为白色 */
	public static void setTextWithDifferentColorAfter(TextView view, String name, String sp) {
		setColoredText(view, name + "<br>", sp, null);
	}

	/** 未选中：名称后同一行跟灰色的赔率 */
	public static void setTextOneLineWithDifferentColorBefore(TextView view, String name, String sp) {
		setColoredText(view, name, sp, "#666666");
	}

	public static void setTextOneLineWithDifferentColorAfter(TextView view, String name, String sp) {
		setColoredText(view, name, sp, null);
	}

	/** 未选中：名称后跟让分，让分为正红色、为负绿色 */
	public static void setRTextWithDifferentColorBefore(TextView view, String name, String rang) {
		setColoredText(view, name, rang, rang.startsWith("(+") ? "#e13e3f" : "#8cba00");
	}

	public static void setRTextWithDifferentColorAfter(TextView view, String name, String rang) {
		setColoredText(view, name, rang, null);
	}

	/** color 为 null 时全部白色（选中），否则 text 为常规文字色、colored 为 color */
	private static void setColoredText(TextView view, String text, String colored, String color) {
		if (color == null) {
			view.setText(Html.fromHtml(text + colored));
			view.setTextColor(Color.WHITE);
		} else {
			view.setText(Html.fromHtml(text + "<font color='" + color + "'>" + colored + "</font>"));
			view.setTextColor(view.getResources().getColor(R.color.common_label_color));
		}
	}

	/** 输入框内容全选，输入即替换 */
	public static void selectAll(EditText editText) {
		editText.selectAll();
	}

	/** 用 source 的内容替换 target 的内容 */
	public static void replaceMapValueString(HashMap<String, String> target, HashMap<String, String> source) {
		target.clear();
		target.putAll(source);
	}

	public static void replaceMapValueDouble(HashMap<String, Double> target, HashMap<String, Double> source) {
		target.clear();
		target.putAll(source);
	}
}
