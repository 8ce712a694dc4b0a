/*
 * Shared helpers plus the static state that screens use to pass data to each other. The helpers
 * cover the network check, number and date formatting, lottery icons and layouts, tab and list
 * visibility, colored odds labels and bet counts. The statics hold the selected matches of each
 * play, cached lists, sort settings, reload flags and the current scheme's bets; they are plain
 * fields with no synchronization. The bank and province tables are instance fields, so they need a
 * Utils object.
 */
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
import android.widget.ImageView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalmelin.news.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.zalmelin.news.entity.MyLottery;

import java.util.HashMap;
import java.util.Map;
import java.util.Calendar;
import com.zalmelin.news.entity.GameInfoIndexRecords;
import com.zalmelin.news.entity.HdIndex;
import com.zalmelin.news.entity.BdBQCItem;
import com.zalmelin.news.entity.BdCBFItem;
import com.zalmelin.news.entity.BdJQSItem;
import com.zalmelin.news.entity.BdSFItem;
import com.zalmelin.news.entity.BdSPFItem;
import com.zalmelin.news.entity.BdSXPItem;
import android.graphics.Color;
import com.zalmelin.news.entity.BQCListItem;
import com.zalmelin.news.entity.MatchItem;
import com.zalmelin.news.entity.MatchItemJQC;
import com.zalmelin.news.entity.LqDXFItem;
import com.zalmelin.news.entity.LqHHItem;
import com.zalmelin.news.entity.LqRQSFItem;
import com.zalmelin.news.entity.LqSFCItem;
import com.zalmelin.news.entity.LqSFItem;

/**
 * 公共的工具方法与界面间共享的数据。
 */
public class Utils {

	/** 有可用的网络连接时返回 true */
	public static boolean netWork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null ConnectivityManager counts as offline, as does a missing active network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 把数字（可能是科学计数法，如 1.0E7）写成普通的十进制形式；不是数字时原样返回 */
	public static String getScientificNotation(String number) {
		try {
			// BigDecimal accepts exponent forms, so "1.0E7" becomes "10000000"; a null or
			// non-numeric input throws inside and is returned unchanged.
			return new BigDecimal(number).toPlainString();
		} catch (Exception e) {
			return number;
		}
	}

	/** 最新一条公告的标题，发现页的公告一行显示它 */
	public static String notice = "";

	/** 时间，如 2026-10-08 20:30 */
	public static String formatDateTime(long millis) {
		// Uses the device's default time zone and locale, with a new formatter per call.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
	}

	/** 彩种的图标；type 为彩种代码（如 ssq）或名称（如 双色球） */
	public static void initImgType(ImageView img, String type) {
		// codes, names and icons are parallel arrays: index i of each belongs to the same lottery.
		String[] codes = { "ssq", "dlt", "3d", "pls", "plw", "qlc", "qxc", "sd115", "r9", "14sfc", "6cb", "4cjq", "bd",
				"jclq", "jczq", "l11x5", "cqssc" };
		String[] names = { "双色球", "大乐透", "福彩3D", "排列三", "排列五", "七乐彩", "七星彩", "11运夺金", "任选九", "胜负彩",
				"六场半全场", "四场进球彩", "北京单场", "竞彩篮球", "竞彩足球", "11选5", "时时彩" };
		// Entries 9 to 11 (胜负彩, 六场半全场, 四场进球彩) share the types_sfc icon.
		int[] icons = { R.drawable.types_ssq, R.drawable.types_dlt, R.drawable.types_3d, R.drawable.types_pls,
				R.drawable.types_plw, R.drawable.types_qlc, R.drawable.types_qxc, R.drawable.types_sd115,
				R.drawable.types_rxj, R.drawable.types_sfc, R.drawable.types_sfc, R.drawable.types_sfc,
				R.drawable.types_bjdc, R.drawable.types_jclq, R.drawable.types_jczq, R.drawable.types_l11x5,
				R.drawable.types_ssc };
		// 投注记录与方案详情称这两种足彩为 半全场、进球彩
		type = "半全场".equals(type) ? "6cb" : "进球彩".equals(type) ? "4cjq" : type;
		// The loop does not stop at a match; an unknown or null type leaves the image as it was.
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
			// Tab i gets id i + 1, so the checked id minus 1 indexes names.
			tab.setId(i + 1);
			tab.setText(names[i]);
			// Width 0 with weight 1 gives every tab an equal share of the row; buttons are
			// appended, so a second call adds a second set.
			tabs.addView(tab, new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		// With one name the group is hidden, but that tab is still added.
		tabs.setVisibility(names.length > 1 ? View.VISIBLE : View.GONE);
	}

	/** 一栏列表开始加载：藏起列表与无数据；没有网络时显示无网络并返回 false */
	public static boolean loading(Context context, View list, View noData, View noNetwork) {
		boolean on = netWork(context);
		list.setVisibility(View.GONE);
		noData.setVisibility(View.GONE);
		// The list and the no-data view stay hidden until loaded decides; only the no-network view
		// depends on the connection.
		noNetwork.setVisibility(on ? View.GONE : View.VISIBLE);
		return on;
	}

	/** 一栏列表加载完：有内容时显示列表，否则显示无数据 */
	public static void loaded(List<?> items, View list, View noData) {
		// Exactly one of the two views is visible afterwards; an empty list shows the no-data
		// view.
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
	public static final List<LqDXFItem> LQ_DXF_ITEM_LIST = new ArrayList<LqDXFItem>();
	public static final List<LqRQSFItem> LQ_RQSF_ITEM_LIST = new ArrayList<LqRQSFItem>();
	public static final List<LqSFItem> LQ_SF_ITEM_LIST = new ArrayList<LqSFItem>();
	public static final List<LqHHItem> LQ_HH_ITEM_LIST = new ArrayList<LqHHItem>();
	public static final List<LqSFCItem> LQ_SFC_ITEM_LIST = new ArrayList<LqSFCItem>();
	public static final List<MatchItem> SFC_ITEM_LIST = new ArrayList<MatchItem>();
	public static final List<MatchItem> RXJ_ITEM_LIST = new ArrayList<MatchItem>();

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

	/** 当前方案详情：是否单式上传（"1"）与各注投注内容，投注明细界面读取 */
	public static String ifile;
	/**
	 * YDevoteTheSFDetailActivity builds its adapter from this list, so it must be set before that
	 * screen opens.
	 */
	public static List<MyLottery> lMyLottery;
	/**
	 * One shared formatter; SimpleDateFormat keeps state while formatting, so use it from one
	 * thread at a time.
	 */
	public static SimpleDateFormat mDateFormatymd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/** "yyyy-MM-dd HH:mm:ss" 形式的时间去掉年份 */
	public static String formatDateTimeMdHms(String time) {
		// Drops the first five characters, the year and its dash, leaving "MM-dd HH:mm:ss"; null
		// or shorter text is returned as is.
		return time == null || time.length() < 5 ? time : time.substring(5);
	}

	/** "yyyy-MM-dd HH:mm:ss" 形式的完整时间 */
	public static String formatDateTimeyMdHms(String time) {
		// Returns the text unchanged; null stays null.
		return time;
	}

	/** 方案详情的版式：1 竞彩、北单，3 胜负彩、任选九、半全场、进球彩，2 数字彩 */
	public static int getLayoutType(String type) {
		// Only the Chinese names match; codes such as "jczq", null or an unknown type fall through
		// to 2.
		if ("竞彩足球".equals(type) || "竞彩篮球".equals(type) || "北京单场".equals(type)) {
			return 1;
		} else if ("胜负彩".equals(type) || "任选九".equals(type) || "半全场".equals(type) || "进球彩".equals(type)) {
			return 3;
		}
		return 2;
	}

	/** 检查新版本时说明请求来自本应用 */
	public static final String FROM_APP = Constants.MYFROM;

	/** 提款银行（第 0 项为提示），与 bankCode 一一对应 */
	public String[] bank = { "请选择提款银行", "中国工商银行", "中国农业银行", "中国银行", "中国建设银行", "交通银行",
			"招商银行", "中国邮政储蓄银行", "中信银行", "中国光大银行", "华夏银行", "中国民生银行", "广发银行", "平安银行",
			"兴业银行", "上海浦东发展银行" };
	/**
	 * Same order as bank: bankCode[i] is the code of bank[i], and entry 0 belongs to the prompt.
	 */
	public String[] bankCode = { "", "ICBC", "ABC", "BOC", "CCB", "COMM", "CMB", "PSBC", "CITIC", "CEB", "HXB", "CMBC",
			"GDB", "PAB", "CIB", "SPDB" };
	/** 省份（第 0 项为提示），chengshi[i] 为第 i 个省份的城市 */
	public String[] shengfen = { "请选择省份", "北京", "天津", "上海", "重庆", "河北", "山西", "辽宁", "吉林", "黑龙江", "江苏",
			"浙江", "安徽", "福建", "江西", "山东", "河南", "湖北", "湖南", "广东", "海南", "四川", "贵州", "云南", "陕西", "甘肃",
			"青海", "内蒙古", "广西", "西藏", "宁夏", "新疆" };
	/**
	 * chengshi[0] is the city prompt and each later row follows shengfen's order, so the province
	 * index selects the city list directly.
	 */
	public String[][] chengshi = { { "请选择城市" }, { "北京" }, { "天津" }, { "上海" }, { "重庆" },
			{ "石家庄", "唐山", "秦皇岛", "邯郸", "邢台", "保定", "张家口", "承德", "沧州", "廊坊", "衡水" },
			{ "太原", "大同", "阳泉", "长治", "晋城", "朔州", "晋中", "运城", "忻州", "临汾", "吕梁" },
			{ "沈阳", "大连", "鞍山", "抚顺", "本溪", "丹东", "锦州", "营口", "阜新", "辽阳", "盘锦", "铁岭", "朝阳", "葫芦岛" },
			{ "长春", "吉林", "四平", "辽源", "通化", "白山", "松原", "白城", "延边" },
			{ "哈尔滨", "齐齐哈尔", "鸡西", "鹤岗", "双鸭山", "大庆", "伊春", "佳木斯", "七台河", "牡丹江", "黑河", "绥化", "大兴安岭" },
			{ "南京", "无锡", "徐州", "常州", "苏州", "南通", "连云港", "淮安", "盐城", "扬州", "镇江", "泰州", "宿迁" },
			{ "杭州", "宁波", "温州", "嘉兴", "湖州", "绍兴", "金华", "衢州", "舟山", "台州", "丽水" },
			{ "合肥", "芜湖", "蚌埠", "淮南", "马鞍山", "淮北", "铜陵", "安庆", "黄山", "滁州", "阜阳", "宿州", "六安", "亳州", "池州", "宣城" },
			{ "福州", "厦门", "莆田", "三明", "泉州", "漳州", "南平", "龙岩", "宁德" },
			{ "南昌", "景德镇", "萍乡", "九江", "新余", "鹰潭", "赣州", "吉安", "宜春", "抚州", "上饶" },
			{ "济南", "青岛", "淄博", "枣庄", "东营", "烟台", "潍坊", "济宁", "泰安", "威海", "日照", "临沂", "德州", "聊城", "滨州", "菏泽" },
			{ "郑州", "开封", "洛阳", "平顶山", "安阳", "鹤壁", "新乡", "焦作", "濮阳", "许昌", "漯河", "三门峡", "南阳", "商丘", "信阳", "周口", "驻马店" },
			{ "武汉", "黄石", "十堰", "宜昌", "襄阳", "鄂州", "荆门", "孝感", "荆州", "黄冈", "咸宁", "随州", "恩施" },
			{ "长沙", "株洲", "湘潭", "衡阳", "邵阳", "岳阳", "常德", "张家界", "益阳", "郴州", "永州", "怀化", "娄底", "湘西" },
			{ "广州", "韶关", "深圳", "珠海", "汕头", "佛山", "江门", "湛江", "茂名", "肇庆", "惠州", "梅州", "汕尾", "河源", "阳江",
					"清远", "东莞", "中山", "潮州", "揭阳", "云浮" },
			{ "海口", "三亚", "三沙", "儋州" },
			{ "成都", "自贡", "攀枝花", "泸州", "德阳", "绵阳", "广元", "遂宁", "内江", "乐山", "南充", "眉山", "宜宾", "广安", "达州",
					"雅安", "巴中", "资阳", "阿坝", "甘孜", "凉山" },
			{ "贵阳", "六盘水", "遵义", "安顺", "毕节", "铜仁", "黔西南", "黔东南", "黔南" },
			{ "昆明", "曲靖", "玉溪", "保山", "昭通", "丽江", "普洱", "临沧", "楚雄", "红河", "文山", "西双版纳", "大理", "德宏", "怒江", "迪庆" },
			{ "西安", "铜川", "宝鸡", "咸阳", "渭南", "延安", "汉中", "榆林", "安康", "商洛" },
			{ "兰州", "嘉峪关", "金昌", "白银", "天水", "武威", "张掖", "平凉", "酒泉", "庆阳", "定西", "陇南", "临夏", "甘南" },
			{ "西宁", "海东", "海北", "黄南", "海南", "果洛", "玉树", "海西" },
			{ "呼和浩特", "包头", "乌海", "赤峰", "通辽", "鄂尔多斯", "呼伦贝尔", "巴彦淖尔", "乌兰察布", "兴安盟", "锡林郭勒盟", "阿拉善盟" },
			{ "南宁", "柳州", "桂林", "梧州", "北海", "防城港", "钦州", "贵港", "玉林", "百色", "贺州", "河池", "来宾", "崇左" },
			{ "拉萨", "日喀则", "昌都", "林芝", "山南", "那曲", "阿里" },
			{ "银川", "石嘴山", "吴忠", "固原", "中卫" },
			{ "乌鲁木齐", "克拉玛依", "吐鲁番", "哈密", "昌吉", "博尔塔拉", "巴音郭楞", "阿克苏", "克孜勒苏", "喀什", "和田", "伊犁",
					"塔城", "阿勒泰" } };

	/** 时间写成“年-月-日” */
	public static String formatDateTimeyMd(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	/** date 之前 months 个月的日期，写成“年-月-日” */
	public static String setMonth(Date date, int months) {
		// Calendar.add clamps the day: going back one month from day 31 into a 30-day month gives
		// day 30.
		return before(date, Calendar.MONTH, months);
	}

	/** date 之前 days 天的日期，写成“年-月-日” */
	public static String setDate(Date date, int days) {
		return before(date, Calendar.DAY_OF_MONTH, days);
	}

	private static String before(Date date, int field, int amount) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// The amount is negated, so callers pass positive counts for past dates; a negative count
		// moves forward instead.
		c.add(field, -amount);
		return formatDateTimeyMd(c.getTimeInMillis());
	}

	/** 屏幕的密度与宽、高（像素），启动页记下 */
	public static float SCREEN_DENSITY;
	public static int SCREEN_HEIGHT;
	public static int SCREEN_WIDTH;
	/** 各彩种的提示（彩种代码 → 提示），启动页从服务取得，购彩页的彩种格子显示 */
	public static Map<String, GameInfoIndexRecords> infomap = new HashMap<String, GameInfoIndexRecords>();
	/** 首页的广告图，启动页从服务取得 */
	public static List<HdIndex> list = new ArrayList<HdIndex>();
	/** "open" 时购彩页的资讯从服务取，之后为 "close"，用 discoveryMap 中缓存的列表 */
	public static String dNews = "open";
	/**
	 * Cached lists, read while dNews is "close".
	 */
	public static Map<String, Object> discoveryMap = new HashMap<String, Object>();

	/** 北京单场各玩法已选的比赛（选号页与投注页共用） */
	public static final List<BdSPFItem> BD_SPF_ITEM_LIST = new ArrayList<BdSPFItem>();
	public static final List<BdBQCItem> BD_BQC_ITEM_LIST = new ArrayList<BdBQCItem>();
	public static final List<BdJQSItem> BD_JQS_ITEM_LIST = new ArrayList<BdJQSItem>();
	public static final List<BdCBFItem> BD_CBF_ITEM_LIST = new ArrayList<BdCBFItem>();
	public static final List<BdSXPItem> BD_SXP_ITEM_LIST = new ArrayList<BdSXPItem>();
	public static final List<BdSFItem> BD_SF_ITEM_LIST = new ArrayList<BdSFItem>();

	/** 选号页默认的玩法：含 "title" 时 "type" 为玩法的序号 */
	public static Map<String, Object> zqmap = new HashMap<String, Object>();

	/** N串1 的注数：arr 为每场所选的结果数，任取 N 场、各场结果数相乘后相加 */
	public static int TwoAndOne(int[] arr) {
		// Passes the single pass count as a one-element array to CombineUtil.getAllSum; the next
		// four methods do the same with 3, 4, 5 and 6.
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
		// The sport name must match exactly; null or any other sport gives "局".
		return "足球".equals(type) ? "球" : "局";
	}

	/** 未选中：名称换行后跟灰色的赔率 */
	public static void setTextWithDifferentColorBefore(TextView view, String name, String sp) {
		// The "<br>" puts the odds on a second line once Html.fromHtml renders it.
		setColoredText(view, name + "<br>", sp, "#666666");
	}

	/** 选中：名称换行后跟赔率，都为白色 */
	public static void setTextWithDifferentColorAfter(TextView view, String name, String sp) {
		setColoredText(view, name + "<br>", sp, null);
	}

	/** 未选中：名称后跟让分，让分为正红色、为负绿色 */
	public static void setRTextWithDifferentColorBefore(TextView view, String name, String rang) {
		// Only text starting with "(+" is red, e.g. "(+1.5)"; "(-1.5)" or text without the
		// parenthesis is green, and rang must not be null.
		setColoredText(view, name, rang, rang.startsWith("(+") ? "#e13e3f" : "#8cba00");
	}

	/**
	 * Selected handicap button: name and handicap in white, with no red or green.
	 */
	public static void setRTextWithDifferentColorAfter(TextView view, String name, String rang) {
		setColoredText(view, name, rang, null);
	}

	/** color 为 null 时全部白色（选中），否则 text 为常规文字色、colored 为 color */
	private static void setColoredText(TextView view, String text, String colored, String color) {
		if (color == null) {
			view.setText(Html.fromHtml(text + colored));
			// The white text color set here is undone by the other branch, which restores
			// common_label_color, so a button can switch between selected and unselected
			// repeatedly.
			view.setTextColor(Color.WHITE);
		} else {
			view.setText(Html.fromHtml(text + "<font color='" + color + "'>" + colored + "</font>"));
			view.setTextColor(view.getResources().getColor(R.color.common_label_color));
		}
	}

	/** 组合数：从 n 个中选 k 个的选法数，n < k 时为 0（复式投注的注数） */
	public static int combinations(int n, int k) {
		long c = 1;
		for (int i = 0; i < k; i++) {
			// Multiplying before dividing keeps every step an exact integer: for n = 5, k = 2, c
			// goes 5, then 5 × 4 / 2 = 10; the long holds the product before the final int cast.
			c = c * (n - i) / (i + 1);
		}
		// k = 0 skips the loop and gives 1.
		return n < k ? 0 : (int) c;
	}

	/** 秒数写成 分:秒，如 125 为 02:05 */
	public static String formatNumberToMinuteSecond(long seconds) {
		// Minutes are not capped at 59: 3600 seconds give "60:00".
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	/** 六场半全场、四场进球彩已选的比赛（胜负彩、任选九的在上面），选号页与投注页共用 */
	public static final List<BQCListItem> BQC_ITEM_LIST = new ArrayList<BQCListItem>();
	public static final List<MatchItemJQC> JQC_ITEM_LIST = new ArrayList<MatchItemJQC>();

	/** 任选 n 场的注数：counts 为各场选中的项数，任取 n 场、各场项数相乘后相加 */
	public static int setChuang(int[] counts, int n) {
		// Same delegation as TwoAndOne with any pass count n.
		return CombineUtil.getAllSum(new String[] { String.valueOf(n) }, counts);
	}

	/** 用 source 的内容替换 target 的内容 */
	public static void replaceMapValueString(HashMap<String, String> target, HashMap<String, String> source) {
		// The map is cleared before copying, so passing the same map as both arguments leaves it
		// empty.
		target.clear();
		target.putAll(source);
	}

	public static void replaceMapValueDouble(HashMap<String, Double> target, HashMap<String, Double> source) {
		// Same as replaceMapValueString, for Double values.
		target.clear();
		target.putAll(source);
	}
}
