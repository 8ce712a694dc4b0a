/*
 * Maps lottery codes to their number-picking activities in a static table filled once when the
 * class loads; Lottery starts the matching activity. The extra's key is the code itself, so the
 * picker for "ssq" reads the display name under "ssq". Codes match exactly and are case-sensitive;
 * "jczqdg" and "jclqdg" have their own pickers, apart from "jczq" and "jclq".
 */
package com.zalmelin.news.util;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import com.zalmelin.news.ui.LotteryJCZQActivity;
import com.zalmelin.news.ui.LotteryJCZQDActivity;
import com.zalmelin.news.ui.LotteryBJDCActivity;
import com.zalmelin.news.ui.LotteryBDSFActivity;
import com.zalmelin.news.ui.Lottery3DActivity;
import com.zalmelin.news.ui.LotteryDLTActivity;
import com.zalmelin.news.ui.LotteryL11X5Activity;
import com.zalmelin.news.ui.LotteryPLSActivity;
import com.zalmelin.news.ui.LotteryPLWActivity;
import com.zalmelin.news.ui.LotteryQLCActivity;
import com.zalmelin.news.ui.LotteryQXCActivity;
import com.zalmelin.news.ui.LotterySCActivity;
import com.zalmelin.news.ui.LotterySD115Activity;
import com.zalmelin.news.ui.LotterySSQActivity;
import com.zalmelin.news.ui.LotterySFCActivity;
import com.zalmelin.news.ui.LotteryRXJActivity;
import com.zalmelin.news.ui.Lottery6CBActivity;
import com.zalmelin.news.ui.Lottery4CJQActivity;
import com.zalmelin.news.ui.LotteryJCLQActivity;
import com.zalmelin.news.ui.LotteryJCLQDActivity;

/**
 * 从彩种代码（ssq、dlt、jczq …）跳到该彩种的选号界面。
 */
public class SkipActivity {
	/** 彩种代码 → 选号界面 */
	private static final Map<String, Class<?>> PICKERS = new HashMap<String, Class<?>>();

	static {
		PICKERS.put("jczq", LotteryJCZQActivity.class);
		PICKERS.put("jczqdg", LotteryJCZQDActivity.class);
		PICKERS.put("bd", LotteryBJDCActivity.class);
		PICKERS.put("bdsf", LotteryBDSFActivity.class);
		PICKERS.put("ssq", LotterySSQActivity.class);
		PICKERS.put("dlt", LotteryDLTActivity.class);
		PICKERS.put("3d", Lottery3DActivity.class);
		PICKERS.put("pls", LotteryPLSActivity.class);
		PICKERS.put("plw", LotteryPLWActivity.class);
		PICKERS.put("qlc", LotteryQLCActivity.class);
		PICKERS.put("qxc", LotteryQXCActivity.class);
		PICKERS.put("sd115", LotterySD115Activity.class);
		PICKERS.put("l11x5", LotteryL11X5Activity.class);
		// The class names do not always repeat the code: "cqssc" opens LotterySCActivity and "r9"
		// opens LotteryRXJActivity.
		PICKERS.put("cqssc", LotterySCActivity.class);
		PICKERS.put("14sfc", LotterySFCActivity.class);
		PICKERS.put("r9", LotteryRXJActivity.class);
		PICKERS.put("6cb", Lottery6CBActivity.class);
		PICKERS.put("4cjq", Lottery4CJQActivity.class);
		PICKERS.put("jclq", LotteryJCLQActivity.class);
		PICKERS.put("jclqdg", LotteryJCLQDActivity.class);
	}

	/** 打开 code 的选号界面，彩种名称以 code 为键带给它；没有选号界面的彩种不跳转 */
	public static void Lottery(Context context, String code, String name) {
		// A null or unknown code finds nothing, and the call returns without any message.
		Class<?> picker = PICKERS.get(code);
		if (picker != null) {
			Intent intent = new Intent(context, picker);
			intent.putExtra(code, name);
			// No new-task flag is added, so the context should be an Activity.
			context.startActivity(intent);
		}
	}
}
