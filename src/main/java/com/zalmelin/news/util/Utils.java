package com.zalmelin.news.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.math.BigDecimal;
import android.graphics.Color;
import android.text.Html;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmelin.news.R;
import com.zalmelin.news.entity.LqDXFItem;
import com.zalmelin.news.entity.LqHHItem;
import com.zalmelin.news.entity.LqRQSFItem;
import com.zalmelin.news.entity.LqSFCItem;
import com.zalmelin.news.entity.LqSFItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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
