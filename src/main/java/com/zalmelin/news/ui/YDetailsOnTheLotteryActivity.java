/*
 * Shows the draw details of one lottery issue: it reads the issue's fields from the launching
 * intent, fills the header, and shows a prize-level table. Default prize levels, chosen by lottery
 * name, appear first. A background thread then fetches the issue's details from the public
 * service, and for football pools also its matches, and posts the outcome to the handler. The
 * handler redraws the table on the UI thread. The progress dialog runs from view binding until the
 * handler receives a result, and dismissing it while the request thread is alive interrupts that
 * thread.
 */
package com.zalmelin.news.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.R;
import com.zalmelin.news.adapter.KaiJiangInfoDetailItemAdapter;
import com.zalmelin.news.adapter.KaiJiangInfoDetileAdapter;
import com.zalmelin.news.adapter.KaiJiangInfoDetileDLTAdapter;
import com.zalmelin.news.adapter.LotteryInfoSportsAdapter;
import com.zalmelin.news.adapter.LotteryInfoSportsBQCAdapter;
import com.zalmelin.news.adapter.LotteryInfoSportsJQCAdapter;
import com.zalmelin.news.dialog.CustomProgressLoad;
import com.zalmelin.news.entity.PhoneKjxq;
import com.zalmelin.news.entity.PhoneOpenMatch;
import com.zalmelin.news.entity.PrizeLevel;
import com.zalmelin.news.interfaces.IPublicService;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.model.LotteryInfoDataModel;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.Log;
import com.zalmelin.news.util.ScreenUtils;
import com.zalmelin.news.util.SkipActivity;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.Constants;
import com.litesuits.common.assist.Check;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 选彩种开奖详情界面
 */
public class YDetailsOnTheLotteryActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Prize-level table, filled by showLotteryInfo with either the grouped "dlt" adapter or the
	 * flat adapter.
	 */
	private ListView listview;
	public ImageView img_return;
	public ImageView img_right;
	public LinearLayout layout_network;
	/** 标题 */
	public TextView txt_title;
	private TextView txt_qiu;
	/** 当前销量 */
	private TextView txt_sale;
	/** 当前期数 */
	private TextView txt_term;
	/** 奖池累计 */
	private TextView txt_prizepool;
	/** 停售期数 */
	private TextView txt_stop_term;
	/** 日期 */
	public TextView txt_date;
	public ImageView img_kaijinginfo_tubiao;
	/** 期号 */
	private String term;
	/** 彩种类型(如dlt) */
	private String type;
	/** 彩种名称(大乐透,双色球) */
	private String name;
	/** 结果 */
	private String result;
	/** 日期 */
	private String date;
	/** 结果数组集合 */
	private List<String> list = new ArrayList<String>();
	private View includeNoData;
	private View includeNoNetwork;
	private KaiJiangInfoDetailItemAdapter itemAdapter;
	/**
	 * Starts with one row built from the drawn result, and is switched to matchAdapter once the
	 * request thread has built one.
	 */
	private ListView listview_item;
	private IPublicService service = new PublicService();
	/**销量*/
	private String sale;
	/**奖池*/
	private String prizepool;
	/**
	 * Rebuilt by createDltDatas; the LinkedHashMap keeps groups in the order their first matching
	 * prize level appears.
	 */
	private LinkedHashMap<String, List<PrizeLevel>> dltMap = new LinkedHashMap<String, List<PrizeLevel>>();
	/**
	 * Comes from the intent and is 0 when absent; any value above 0 adds the match request, and 1,
	 * 2 or 3 picks the match adapter.
	 */
	private int lotteryType;
	/**
	 * Null whenever no dialog is showing, so each startProgressDialog after a stop builds a new
	 * dialog and attaches the dismiss listener again.
	 */
	private CustomProgressLoad load;
	/**
	 * Request thread started by handler message 1; kept so that a dismissed dialog can interrupt
	 * it.
	 */
	private Thread t;
	/**
	 * Group names for "dlt" prize levels; createDltDatas reads them, so they must be loaded before
	 * any "dlt" table is drawn.
	 */
	private String[] dltMapKey;
	public LinearLayout layout_first;
	/** 足彩这一期的比赛，在开奖号码处显示 */
	private ListAdapter matchAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kaijianginfo_detail);
		findViewById();
	}

	/**
	 * 等待对话框
	 * 
	 */
	private void startProgressDialog() {
		// A dialog that is already showing is reused, so repeated calls never stack dialogs.
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);

			load.setCancelable(true);
			load.setCanceledOnTouchOutside(true);
			load.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// The dialog can be cancelled by back or by an outside touch, and that cancel
					// also interrupts the pending request.
					if (t != null && t.isAlive()) {
						t.interrupt();
					}
				}
			});
		}
		load.show();

	}

	/**
	 * 关闭等待对话框
	 * 
	 */
	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			// Clearing the reference lets the next startProgressDialog create a fresh dialog.
			load = null;
		}
	}

	@Override
	protected void findViewById() {
		// The dialog opens before view binding and is closed either by the offline branch below or
		// by the handler.
		startProgressDialog();
		listview = (ListView) findViewById(R.id.listview);
		listview_item = (ListView) findViewById(R.id.listview_item);
		img_kaijinginfo_tubiao = (ImageView) findViewById(R.id.img_kaijinginfo_tubiao);
		txt_qiu = (TextView) findViewById(R.id.txt_qiu);
		txt_date = (TextView) findViewById(R.id.txt_date);
		txt_term = (TextView) findViewById(R.id.txt_term);
		txt_stop_term = (TextView) findViewById(R.id.txt_stop_term);
		txt_sale = (TextView) findViewById(R.id.txt_current_sale);
		txt_prizepool = (TextView) findViewById(R.id.txt_prizepool_accumulation);
		img_return = (ImageView) findViewById(R.id.img_return);
		img_right = (ImageView) findViewById(R.id.img_right);
		txt_title = (TextView) findViewById(R.id.txt_title);
		includeNoData = findViewById(R.id.include_no_data);
		includeNoNetwork = findViewById(R.id.include_no_network);
		layout_network = (LinearLayout) findViewById(R.id.layout_network);
		img_right.setOnClickListener(this);
		img_return.setOnClickListener(this);
		Button btnGoBetting = (Button) findViewById(R.id.btn_go_betting);
		btnGoBetting.setOnClickListener(this);
		// The launching intent must carry a Bundle under the key "bundle"; without it, the
		// getString calls below fail on null.
		Bundle bundle = this.getIntent().getBundleExtra("bundle");
		term = bundle.getString("term");
		type = bundle.getString("type");
		name = bundle.getString("name");
		result = bundle.getString("qiu");
		date = bundle.getString("date");
		sale= bundle.getString("sale");
		prizepool= bundle.getString("prizepool");
		lotteryType= bundle.getInt("lotteryType");
		txt_title.setText(name + "开奖");
		// When offline, only the no-network view is shown, and nothing in this class sends a
		// request later.
		if (!Utils.netWork(ctxt)) {
			stopProgressDialog();
			layout_network.setVisibility(View.GONE);
			includeNoNetwork.setVisibility(View.VISIBLE);
		} else {
			layout_network.setVisibility(View.VISIBLE);
			includeNoNetwork.setVisibility(View.GONE);
			initView();
		}
	
	}

	@Override
	protected void initView() {
		// Loaded before the first showLotteryInfo call, because that call may take the "dlt"
		// branch.
		dltMapKey = getResources().getStringArray(R.array.dlt_prize_level);
		// 彩种名称
		txt_qiu.setText(name);
		// 彩种图标
		Utils.initImgType(img_kaijinginfo_tubiao, name);
		// 开奖期号
		txt_term.setText("第" + term + "期");
		// 开奖日期
		txt_date.setText(date);
		// An empty or null sale amount shows "--" instead of a formatted amount.
		if (!TextUtils.isEmpty(sale)) {
			txt_sale.setText(Utils.getScientificNotation(sale) + "元");
		}else {
			txt_sale.setText("--");
			
		}
		if (!TextUtils.isEmpty(prizepool)) {
			txt_prizepool.setText(Utils.getScientificNotation(prizepool) + "元");
		}else {
			txt_prizepool.setText("--");
		}
		// The list holds only the drawn result string, which is the one row the item adapter gets.
		list.add(result);
		itemAdapter = new KaiJiangInfoDetailItemAdapter(ctxt, list, type);
		listview_item.setAdapter(itemAdapter);
		// Passing null draws the default table at once, so the screen has content while the
		// request runs.
		showLotteryInfo(null);
		// 启动开奖详情请求线程
		handler.sendEmptyMessage(1);

	}

	/**
	 * Draws the prize table from the given levels; if the levels are null or empty, it uses the
	 * default levels for the lottery name.
	 */
	private void showLotteryInfo(List<PrizeLevel> prizeLevelList) {
		// Null on the first call, so the result row stays; a later call after the request thread
		// sets it swaps in the match list.
		if (matchAdapter != null) {
			listview_item.setAdapter(matchAdapter);
		}
		// A null list becomes an empty one, so it takes the same default-table path below.
		if (prizeLevelList == null) {
			prizeLevelList = new ArrayList<PrizeLevel>();
		}
		if (prizeLevelList != null) {
			if (prizeLevelList.size() == 0) {
				// A name that matches none of these strings keeps the list empty, so the table
				// keeps its current adapter.
				if ("双色球".equals(name)) {
					prizeLevelList = LotteryInfoDataModel.createShuangData();
				}else if("福彩3D".equals(name)){
					prizeLevelList = LotteryInfoDataModel.create3dData();
				}else if("排列三".equals(name)){
					prizeLevelList = LotteryInfoDataModel.createPai3Data();
				}else if("排列五".equals(name)){
					prizeLevelList = LotteryInfoDataModel.createPai5Data();
				}else if("七乐彩".equals(name)){
					prizeLevelList = LotteryInfoDataModel.createLeData();
				}else if("七星彩".equals(name)){
					prizeLevelList = LotteryInfoDataModel.createXingData();
				}else if("11选5".equals(name)){
					prizeLevelList = LotteryInfoDataModel.create115Data();
				}else if("11选5(GD)".equals(name)){
					prizeLevelList = LotteryInfoDataModel.createGD115Data();
				}else if("11运夺金".equals(name)){
					prizeLevelList = LotteryInfoDataModel.create11Data();
				}else if("老时时彩".equals(name)){
					prizeLevelList = LotteryInfoDataModel.createShiData();
				}else if("大乐透".equals(name)){
					prizeLevelList = LotteryInfoDataModel.createDLTData();
				}
			}
			if (prizeLevelList.size() > 0) {
				// More than 8 rows fixes the table height at 2/5 of the screen; for example, a
				// 1920 px screen gives 1920*2/5 = 768 px.
				if (prizeLevelList.size()>8) {
					LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,ScreenUtils.getScreenHeight(this)*2/5);
					listview.setLayoutParams(params);
				}
				if ("dlt".equals(type)) {
					createDltDatas(prizeLevelList);
					KaiJiangInfoDetileDLTAdapter dltAdapter = new KaiJiangInfoDetileDLTAdapter(
							ctxt, dltMap);
					listview.setAdapter(dltAdapter);
					
				} else {
					KaiJiangInfoDetileAdapter adapter = new KaiJiangInfoDetileAdapter(
							ctxt, prizeLevelList);
					listview.setAdapter(adapter);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 返回
		case R.id.img_return:
			this.finish();
			break;
		// 右边更多
		case R.id.img_right:
			// Sends the same keys the activity received, minus sale and prizepool.
			Bundle bundle = new Bundle();
			bundle.putString("term", term);
			bundle.putString("type", type);
			bundle.putString("name", name);
			bundle.putString("qiu", result);
			bundle.putString("date", date);
			bundle.putInt("lotteryType", lotteryType);
			openActivity(YTheLotterySpeciesHistoryActivity.class, bundle);
			break;
		//去投注
		case R.id.btn_go_betting:
			SkipActivity.Lottery(this, type, name);
			break;
		default:
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 1 starts the request thread, 3 carries a result, 6 means the service returned
			// nothing, and 21 means no network when the thread ran or the request failed.
			switch (msg.what) {
			// Each message 1 starts a new thread; initView sends it only once.
			case 1:
				// 启动开奖详情请求线程
				t = new Thread(runnable);
				t.start();
				break;
			case 3:
				if (msg.obj != null) {
					PhoneKjxq kjxq = (PhoneKjxq) msg.obj;
					@SuppressWarnings("unchecked")
					List<PrizeLevel> prizeLevelList = kjxq.getPrizeLevel();
					// An empty stop-sale value shows "--".
					if (!kjxq.getStopSendPrizeTime().equals("")) {
						txt_stop_term.setText(kjxq.getStopSendPrizeTime());
					}else {
						txt_stop_term.setText("--");
					}
					 showLotteryInfo(prizeLevelList);
				}
				// The dialog closes even when no result object arrived.
				stopProgressDialog();

				break;
			case 6:
				stopProgressDialog();
				// No details came back, so the default table is drawn again; a match adapter built
				// by the thread is still applied.
				showLotteryInfo(null);
				break;
			case 21:
				stopProgressDialog();
				Toast.makeText(ctxt, ctxt.getResources().getString(R.string.net_work_no_intents), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	private Runnable runnable = new Runnable() {

		@SuppressWarnings("static-access")
		@Override
		public void run() {
			PhoneKjxq kjxq = null;
			try {
				if (!Utils.netWork(ctxt)) {
					handler.sendEmptyMessage(21);
				} else {
					// The match adapter is stored in the field before the result message is
					// posted, so the handler's showLotteryInfo call sees it.
					kjxq = service.phoneKjxq(Constants.VERSION_NUMBER,type,term);
					if (lotteryType > 0) {
						matchAdapter = matchAdapter(service.phoneOpenMatch(Constants.VERSION_NUMBER, type, term));
					}
					Message msg = handler.obtainMessage();
					msg.obj = kjxq;
					// A non-null result goes out as message 3 with the object attached; a null
					// result sends message 6 instead.
					if (!Check.isNull(kjxq)) {
						msg.what = 3;
						handler.sendMessage(msg);
					}else {
						handler.sendEmptyMessage(6);
					}
				}
			} catch (Exception e) {
				Log.trace(e);
				// Any detail result already fetched is still shown, otherwise the network notice is.
				handler.sendMessage(handler.obtainMessage(Check.isNull(kjxq) ? 21 : 3, kjxq));
			}
		}
	};
	/**
	 * 按奖等分组大乐透奖级
	 */
	private void createDltDatas(List<PrizeLevel>levelList) {	
		// Empty input returns before the clear, so the previous grouping stays.
		if(levelList == null || levelList.size() <= 0) {
			return;
		}
		// Cleared first, so grouping the server's levels after the defaults does not append them
		// twice.
		dltMap.clear();
		for (int i = 0; i < levelList.size(); i++) {
			for (int j = 0; j < dltMapKey.length; j++) {
				// Matching is by substring, so a level whose name contains several keys joins
				// every such group; two levels that both contain key k give k the list [first,
				// second].
				if(levelList.get(i).getName().contains(dltMapKey[j])) {
					if(dltMap.containsKey(dltMapKey[j])) {
						dltMap.get(dltMapKey[j]).add(levelList.get(i));
					}else {
						dltMap.put(dltMapKey[j],new ArrayList<PrizeLevel>());
						dltMap.get(dltMapKey[j]).add(levelList.get(i));
					}
				}
			}
		}
	}

	/**
	 * 足彩的比赛：lotteryType 1 胜负彩/任选九（各场的结果），2 六场半全场（每场先半场后全场两项），3 四场进球彩（各队的进球）
	 */
	private ListAdapter matchAdapter(List<PhoneOpenMatch> matches) {
		// Matches are paired in order, and an odd last match is dropped; with 5 matches, pairs
		// (0,1) and (2,3) are made and match 4 is unused.
		if (lotteryType == 2) {
			List<PhoneOpenMatch[]> pairs = new ArrayList<PhoneOpenMatch[]>();
			for (int i = 0; i + 1 < matches.size(); i += 2) {
				pairs.add(new PhoneOpenMatch[] { matches.get(i), matches.get(i + 1) });
			}
			return new LotteryInfoSportsBQCAdapter(ctxt, pairs);
		}
		// lotteryType 3 uses the goals adapter; every other value, including 1, uses the general
		// sports adapter.
		return lotteryType == 3 ? new LotteryInfoSportsJQCAdapter(ctxt, matches) : new LotteryInfoSportsAdapter(ctxt, matches);
	}
}
