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
		String[] codes = { "ssq", "dlt", "3d", "pls", "plw", "qlc", "qxc", "sd115", "r9", "14sfc", "6cb", "4cjq" };
		String[] names = { "双色球", "大乐透", "福彩3D", "排列三", "排列五", "七乐彩", "七星彩", "11运夺金", "任选九", "胜负彩",
				"六场半全场", "四场进球彩" };
		int[] icons = { R.drawable.types_ssq, R.drawable.types_dlt, R.drawable.types_3d, R.drawable.types_pls,
				R.drawable.types_plw, R.drawable.types_qlc, R.drawable.types_qxc, R.drawable.types_sd115,
				R.drawable.types_rxj, R.drawable.types_sfc, R.drawable.types_sfc, R.drawable.types_sfc };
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
	/** 为 "1" 时各订单页（全部、中奖、派奖、追号、合买）需重新加载：登录后置 "1"，退出后置 "0" */
	public static String orderFragment = "0";
	public static String winOrderFragment = "0";
	public static String getWinOrderFragment = "0";
	public static String zhuiOrderFragment = "0";
	public static String heMaiOrderFragment = "0";
}
