package com.zalmelin.news.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.math.BigDecimal;
import android.text.Html;
import android.widget.EditText;
import android.widget.TextView;
import com.zalmelin.news.entity.ZQRSPFItem;
import com.zalmelin.news.entity.ZQSPFItem;
import com.zalmelin.news.entity.ZqBQCItem;
import com.zalmelin.news.entity.ZqCBFItem;
import com.zalmelin.news.entity.ZqHEItem;
import com.zalmelin.news.entity.ZqHGItem;
import com.zalmelin.news.entity.ZqHHItem;
import com.zalmelin.news.entity.ZqJQSItem;
import java.util.ArrayList;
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
	/** 竞彩足球各玩法已选的比赛：选号页加入，投注页读取，投注成功或放弃时清空 */
	public static final List<ZqHGItem> ZQ_HG_ITEM_LIST = new ArrayList<ZqHGItem>();
	public static final List<ZqHHItem> ZQ_HH_ITEM_LIST = new ArrayList<ZqHHItem>();
	public static final List<ZqHEItem> ZQ_HE_ITEM_LIST = new ArrayList<ZqHEItem>();
	public static final List<ZqBQCItem> ZQ_BQC_ITEM_LIST = new ArrayList<ZqBQCItem>();
	public static final List<ZqCBFItem> ZQ_CBF_ITEM_LIST = new ArrayList<ZqCBFItem>();
	public static final List<ZqJQSItem> ZQ_JQS_ITEM_LIST = new ArrayList<ZqJQSItem>();
	public static final List<ZQSPFItem> ZQ_SPF_ITEM_LIST = new ArrayList<ZQSPFItem>();
	public static final List<ZQRSPFItem> ZQ_RSPF_ITEM_LIST = new ArrayList<ZQRSPFItem>();
	/**
	 * 其他彩种已选的比赛，发起合买与奖金优化后清空。元素的类型属于那些彩种的选号页，在它们加入时改为
	 * 各自的条目类。
	 */
	public static final List<Object> DCJC_SPF_ITEM_LIST = new ArrayList<Object>();
	public static final List<Object> LQ_DXF_ITEM_LIST = new ArrayList<Object>();
	public static final List<Object> LQ_RQSF_ITEM_LIST = new ArrayList<Object>();
	public static final List<Object> LQ_SF_ITEM_LIST = new ArrayList<Object>();
	public static final List<Object> LQ_HH_ITEM_LIST = new ArrayList<Object>();
	public static final List<Object> SFC_ITEM_LIST = new ArrayList<Object>();
	public static final List<Object> RXJ_ITEM_LIST = new ArrayList<Object>();
	public static final List<Object> BD_BQC_ITEM_LIST = new ArrayList<Object>();
	public static final List<Object> BD_CBF_ITEM_LIST = new ArrayList<Object>();
	public static final List<Object> BD_JQS_ITEM_LIST = new ArrayList<Object>();
	public static final List<Object> BD_SPF_ITEM_LIST = new ArrayList<Object>();

	/** 未选中的赔率按钮：选项名深色、赔率浅色，在同一行 */
	public static void setTextOneLineWithDifferentColorBefore(TextView view, String name, String odds) {
		view.setText(Html.fromHtml("<font color=\"#333333\">" + name + "</font><font color=\"#757575\">" + odds
				+ "</font>"));
	}

	/** 选中的赔率按钮：选项名与赔率都为白色，在同一行 */
	public static void setTextOneLineWithDifferentColorAfter(TextView view, String name, String odds) {
		view.setText(Html.fromHtml("<font color=\"#FFFFFF\">" + name + odds + "</font>"));
	}

	/** 选中输入框里的全部文字，输入即替换 */
	public static void selectAll(EditText editText) {
		editText.selectAll();
	}
}
