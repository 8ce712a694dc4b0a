/*
 * Shows the open basketball single-match fixtures for one of four play types, chosen by pager
 * values 5 to 8, lets the user pick matches, and hands off to a betting screen. Loading runs
 * through the handler: message 1 starts runnable on a worker thread, which fetches rows, groups
 * them by day and posts message 3; the main thread then turns the rows into item objects and an
 * expandable adapter. Confirming the funnel sends message 9, whose worker runnableFunnel
 * refetches, keeps only the picked leagues or the NBA rows and posts message 23. Picks live in the
 * static Utils LQ_*_ITEM_LIST lists. Item building reuses them by match field 1, so earlier
 * choices survive a reload, and clearDate empties them together with the cached adapters. An
 * AsyncTask started in onCreate fills term and stopTime, which putData forwards with pager once
 * the number of picks is within range.
 */
package com.zalmelin.news.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.R;
import com.zalmelin.news.adapter.ExpandableLQDXFAdapter;
import com.zalmelin.news.adapter.ExpandableLQRFSFAdapter;
import com.zalmelin.news.adapter.ExpandableLQSFAdapter;
import com.zalmelin.news.adapter.ExpandableLQSFCAdapter;
import com.zalmelin.news.adapter.FunnelPopuWindowAdapter;
import com.zalmelin.news.adapter.HeMaiPopuWindowAdapter;
import com.zalmelin.news.dialog.CustomProgressLoad;
import com.zalmelin.news.entity.LqDXFItem;
import com.zalmelin.news.entity.LqRQSFItem;
import com.zalmelin.news.entity.LqSFCItem;
import com.zalmelin.news.entity.LqSFItem;
import com.zalmelin.news.entity.PhoneTermInfo;
import com.zalmelin.news.interfaces.IPublicService;
import com.zalmelin.news.interfaces.NotifyTextViewSetChanged;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.BettingUtils;
import com.zalmelin.news.util.DensityUtils;
import com.zalmelin.news.util.Log;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.Constants;
import com.zalmelin.news.view.MyExpandedListView;
import com.zalmelin.news.view.PopupMenuImageView;
import com.zalmelin.news.view.PublicGridView;
import com.litesuits.common.assist.Check;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * @Description: 竞彩篮球单关
 */
public class LotteryJCLQDActivity extends BaseActivity implements
		View.OnClickListener, NotifyTextViewSetChanged {
	private ImageView imgBack;
	private PopupMenuImageView imgHelp;// 帮助
	private ImageButton ibFunnel;// 漏斗
	private TextView imgClear;// 清空
	private TextView imgConfirm;// 确定
	private TextView textTitle;
	/**
	 * Shows how many matches are picked; apart from resets to "0", it is set from the size of the
	 * static Utils list for the current pager.
	 */
	private TextView textSession;// 场次
	// 胜负
	private ExpandableLQSFAdapter dsfAdapter;
	// 让分胜负
	private ExpandableLQRFSFAdapter drqsfAdapter;
	// 胜负差
	private ExpandableLQSFCAdapter dsfcAdapter;
	// 大小分
	private ExpandableLQDXFAdapter ddxfAdapter;

	/**
	 * Created on demand by startProgressDialog and set back to null by stopProgressDialog, so each
	 * load after a stop gets a fresh dialog and dismiss listener.
	 */
	private CustomProgressLoad load;
	private MyExpandedListView listView;
	/**
	 * The latest worker started by message 1 or 9; a new start replaces the reference, and
	 * dismissing the dialog interrupts only the thread held here.
	 */
	private Thread thread;

	// FunnelPopuWindoAdapter
	private PopupWindow pwFunnel;// 漏斗
	private FunnelPopuWindowAdapter fAdapter;
	private PublicGridView gridviewFunnel;
	/**
	 * Current funnel picks: keys are grid positions as strings ("0", "1", …), values are league
	 * names cut to at most four characters, the same cut runnableFunnel applies to field 2 of each
	 * row.
	 */
	private Map<String, String> funnelDataMap;
	// Copy of funnelDataMap taken on the main thread when a league-filtered load starts.
	private Map<String, String> funnelPicks;
	/**
	 * Filled in message 3 from field 2 of every shown row; as a set, a league seen in many rows
	 * appears once, and its iteration order fixes the grid positions used as funnelDataMap keys.
	 */
	private Set<String> funnelNames;// 漏斗数据(场次)
	/**
	 * Rows from the first successful fetch, grouped by day key; once it holds data, message 1
	 * posts it again without a network call, so switching play type or clearing does not refetch.
	 */
	private HashMap<String, List<String[]>> dataMap;
	private Button btnSelectAll;// 全部
	private Button btnNBA;// NBA
	private Button btnClearAll;// 清空
	private Button btnCancel;// 取消
	private Button btnConfirm;// 确定

	private View viewMaskLayer;// 遮罩层

	/**
	 * Sent as the lottery type to both service calls and to the term lookup.
	 */
	public static final String type = "jclq";
	/**
	 * Current play type, 5 to 8. It picks the item class, which flag character of field 18 is
	 * checked, which static list is counted and which betting activity opens. Set from the "type"
	 * extra and from the play-type menu tag.
	 */
	public int pager = 5;
	private HeMaiPopuWindowAdapter pAdapter;
	private PublicGridView gridview;
	private PopupWindow pop;
	private PopupWindow pw;

	/**
	 * Holds the tag of the current play type; the same list object is given to pAdapter, and the
	 * menu click clears and refills it in place before notifyDataSetChanged.
	 */
	private List<String> selectedTypes = new LinkedList<String>();

	private IPublicService service = new PublicService();

	private TextView pwHistory;// 投注页帮助:投注记录
	private TextView pwGame;// 投注页帮助:玩法介绍
	private View pv;
	private View includeNoData;// 没有数据
	private View includeNoNetwork;// 没有网络
	private static final String funnelNBA = "NBA";
	/**
	 * The "to" extra, -1 when absent; it only sets the title and the highlighted menu entry, never
	 * pager.
	 */
	private int to = -1;
	/**
	 * Filled by task after the term lookup and forwarded by putData; both stay empty strings when
	 * the lookup fails or returns null.
	 */
	private String term = "";
	private String stopTime = "";
	/**
	 * Set to 1 by iniPopupWindow; runnableFunnel reads it to choose between NBA-only and
	 * league-pick filtering.
	 */
	private int situation = 0;// 默认 1为普通漏斗状态，2为NBA漏斗状态

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_jclq_dg);

		// The term lookup runs alongside the first load; only putData needs its result, so the
		// list does not wait for it.
		task.execute();
		// Views must be bound before initView, which writes the title and the session counter.
		findViewById();
		initView();
		// Message 1, sent in initView, is handled only after onCreate returns, so the popups and
		// funnel grid built here exist before message 3 uses gridviewFunnel and fAdapter.
		iniPopupWindow();
		initPopupView();
	}

	@Override
	protected void findViewById() {
		viewMaskLayer = findViewById(R.id.mask_layer);
		imgBack = (ImageView) findViewById(R.id.include_title_back);
		imgHelp = (PopupMenuImageView) findViewById(R.id.include_title_help);
		ibFunnel = (ImageButton) findViewById(R.id.include_title_funnel);
		imgClear = (TextView) findViewById(R.id.include_footer_clear);
		imgConfirm = (TextView) findViewById(R.id.include_footer_confirm);
		textTitle = (TextView) findViewById(R.id.include_title_context);
		textSession = (TextView) findViewById(R.id.include_footer_session);
		includeNoData = findViewById(R.id.include_no_data);
		includeNoNetwork = findViewById(R.id.include_no_network);

		imgBack.setOnClickListener(this);
		imgClear.setOnClickListener(this);
		imgConfirm.setOnClickListener(this);
		imgHelp.setOnClickListener(this);
		textTitle.setOnClickListener(this);
		ibFunnel.setOnClickListener(this);

		listView = (MyExpandedListView) findViewById(R.id.listview_jclq);
		listView.setGroupIndicator(null);
		// Only the banner is shown here; the load started from initView still runs and reports the
		// missing network itself through message 21.
		if (!Utils.netWork(ctxt)) {
			includeNoNetwork.setVisibility(View.VISIBLE);
		} else {
			includeNoNetwork.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initView() {
		imgHelp.setParams(viewMaskLayer, "http://mapi.lottery.example/help/introduce/jc.html");
		funnelNames = new HashSet<String>();
		funnelDataMap = new HashMap<String, String>();
		Intent intent = getIntent();
		// The title and menu highlight follow "to", while the list layout and betting target
		// follow "type"; both default to 5, so a caller passing only "to"=7 gets the pager-7 title
		// over a pager-5 list.
		to = intent.getIntExtra("to", -1);
		pager = intent.getIntExtra("type", 5);

		if (to != -1) {
			setTitleText(to);
			selectedTypes.add(to + "");
		} else {
			setTitleText(5);
			selectedTypes.add("5");
		}

		textSession.setText("0");// 初次初始化选场次都是0
		// Starts the first load; see onCreate for why this may be queued before iniPopupWindow
		// runs.
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.include_title_back:// 返回
			// Clears the static picks before leaving; otherwise message 3 would find and reuse
			// them on the next visit.
			clearDate();
			finish();
			break;
		case R.id.include_title_context:// 标题文字
			// Toggles the play-type menu; the mask layer is hidden again by pw's dismiss listener.
			if (pw.isShowing()) {
				pw.dismiss();
			} else {
				pw.showAsDropDown(textTitle);// 显示PopupWindow
				viewMaskLayer.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.include_footer_clear:// 底部菜单清空
			// Nulling the adapters makes message 3 rebuild every item from scratch, and the cached
			// dataMap means no refetch.
			clearDate();
			textSession.setText("0");
			handler.sendEmptyMessage(1);
			break;
		case R.id.include_footer_confirm:// 底部菜单确定
			putData();
			break;
		case R.id.btn_confirm:// 漏斗中的确定
			com.litesuits.android.log.Log.i("确定funnelDataMap.size()=-----------", funnelDataMap.size());
			// With league filtering and nothing picked, confirm means every league: each funnel
			// name, cut to four characters, is stored under its position in the set's iteration
			// order. For names {"ABCDEF", "NBA"} that gives {"0": "ABCD", "1": "NBA"}, or the two
			// values swapped.
			if (situation == 1 && funnelNames.size() > 0 && funnelDataMap.size() == 0) {
				int i = 0;
				for (Iterator<String> it = funnelNames.iterator(); it.hasNext();i++) {
					String str = it.next();
					if(str.length()>4){
						funnelDataMap.put(i+"", str.substring(0,4));
					}else{
						funnelDataMap.put(i+"", str);
					}
				}
			}
			// Message 9 copies the picks and refilters on a worker; in NBA mode the picks are not
			// read.
			handler.sendEmptyMessage(9);
			if (pwFunnel.isShowing()) {
				pwFunnel.dismiss();
			}
			break;
		case R.id.btn_selectAll:// 漏斗中的全部
			// Resets to league mode with no picks and an unselected grid; the popup is dismissed
			// and shown again so it opens at the height set for all names.
			initFunnelPw();
			pwFunnel.dismiss();
			pwFunnel.showAsDropDown(textTitle);
			viewMaskLayer.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_NBA:// 漏斗中的NBA
			// NBA mode empties the grid and its picks; runnableFunnel will then keep only rows
			// whose field 2 equals "NBA" exactly.
			situation = 2;
			funnelDataMap.clear();
			btnSelectAll.setBackgroundResource(R.drawable.funnel_shortcut_unselect);
			btnNBA.setBackgroundResource(R.drawable.funnel_shortcut_selected);
			fAdapter = new FunnelPopuWindowAdapter(this,new ArrayList<String>());
			gridviewFunnel.setAdapter(fAdapter);
			setFunnelPwHeight(0);
			pwFunnel.update();
			pwFunnel.dismiss();
			pwFunnel.showAsDropDown(textTitle);
			viewMaskLayer.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_clearAll:// 漏斗中的清空
			// In league mode a fresh adapter redraws every grid cell unselected; in NBA mode only
			// the picks are cleared and the grid stays empty.
			funnelDataMap.clear();
			if (situation == 1) {
				btnSelectAll.setBackgroundResource(R.drawable.funnel_shortcut_selected);
				if (funnelNames.size() > 0) {
					fAdapter = new FunnelPopuWindowAdapter(this,setToList(funnelNames));
					gridviewFunnel.setAdapter(fAdapter);
				}
			} 
			break;
		case R.id.btn_cancel:// 漏斗中的取消
			// Discards unconfirmed picks and returns to league mode without sending a message, so
			// the list keeps its last filter.
			initFunnelPw();
			if (pwFunnel.isShowing()) {
				pwFunnel.dismiss();
			}
			break;
		case R.id.include_title_funnel:// 漏斗
			// Every press of the funnel button drops earlier picks, so confirming without new taps
			// selects all leagues in league mode.
			funnelDataMap.clear();
			if (situation == 1) {
				btnSelectAll.setBackgroundResource(R.drawable.funnel_shortcut_selected);
			}else if (situation == 2) {
				btnNBA.setBackgroundResource(R.drawable.funnel_shortcut_selected);
			}	
			if (pwFunnel.isShowing()) {
				pwFunnel.dismiss();
			} else {
				pwFunnel.showAsDropDown(textTitle);
				viewMaskLayer.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	/** 设置下拉框 **/
	private void iniPopupWindow() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		// 引入PopupWindow的Layout
		View layout = inflater.inflate(R.layout.fragment_dg_popuwindow, null);
		View layoutFunnel = inflater.inflate(
				R.layout.fragment_funnel_lq_popuwindow, null);
		gridview = (PublicGridView) layout.findViewById(R.id.gridview);
		btnSelectAll=(Button) layoutFunnel.findViewById(R.id.btn_selectAll);
		btnNBA=(Button) layoutFunnel.findViewById(R.id.btn_NBA);
		gridviewFunnel = (PublicGridView) layoutFunnel.findViewById(R.id.gridview_funnel);
		btnClearAll=(Button) layoutFunnel.findViewById(R.id.btn_clearAll);
		btnCancel=(Button) layoutFunnel.findViewById(R.id.btn_cancel);
		btnConfirm=(Button) layoutFunnel.findViewById(R.id.btn_confirm);
		
		btnSelectAll.setOnClickListener(this);
		btnNBA.setOnClickListener(this);
		btnClearAll.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		
		btnSelectAll.setBackgroundResource(R.drawable.funnel_shortcut_selected);
		situation = 1;

		// Names and play-type tags are parallel arrays; each tag must be a whole number in the
		// pager range, because the menu click parses it into pager.
		String[] dnames = getResources().getStringArray(R.array.jclq_dg_name_list);
		String[] dtypes = getResources().getStringArray(R.array.jclq_dg_list);
		 
		// 构建一个下拉列表
		pAdapter = new HeMaiPopuWindowAdapter(this, dnames, dtypes, selectedTypes);
		// funnelNames is still empty here because message 3 has not yet run; message 3 later swaps
		// in an adapter with the real names.
		fAdapter = new FunnelPopuWindowAdapter(this,setToList(funnelNames));
		gridview.setAdapter(pAdapter);
		pwFunnel = new PopupWindow(layoutFunnel);
		gridviewFunnel.setAdapter(fAdapter);
		
		pw = new PopupWindow(layout);
		pw.setFocusable(true);
		
		pwFunnel= new PopupWindow(layoutFunnel);
		pwFunnel.setFocusable(true);
		
		// 设置当选中后点击事件(菜单边栏)
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("UseValueOf")
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Switching play type returns the funnel to league mode with no picks.
				situation = 1;
				funnelDataMap.clear();
				selectedTypes.clear();
				TextView txt = (TextView) arg1
						.findViewById(R.id.txt_hemai_popuwindow);
				selectedTypes.add(txt.getTag().toString());
				// A tag that is not an integer throws NumberFormatException here.
				pager = new Integer(txt.getTag().toString());
				// The reload is queued before clearDate runs below, but both happen in this click,
				// so message 1 is handled after the adapters are nulled and the lists rebuild.
				handler.sendEmptyMessage(1);
				pAdapter.notifyDataSetChanged();
				textSession.setText("0");// 切换玩法后已选场次归零
				setTitleText(pager);
				clearDate();// 切换菜单后清空所有的投注
				initFunnelPw();
				if (pw.isShowing()) {// 更新菜单列表。。关闭
					pw.dismiss();
				}
			}
		});
		gridview.measure(0, 0);
		gridviewFunnel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// A tap on any league replaces the all-leagues highlight, then toggles the pick
				// stored under this position.
				if (situation == 1) {
					btnSelectAll.setBackgroundResource(R.drawable.funnel_shortcut_unselect);
				}
				TextView tv = (TextView) view.findViewById(R.id.txt_funnel_popuwindow);
				if (funnelDataMap.containsKey(position + "")) {
					funnelDataMap.remove(position + "");
					tv.setBackgroundResource(R.drawable.funnel_gridviewitem_unselect);
				} else {
					String name = tv.getText().toString();
					// The four-character cut matches the one in runnableFunnel, so long names
					// compare by their first four characters and two leagues sharing them are
					// filtered together.
					funnelDataMap.put(position + "", name.length() > 4 ? name.substring(0, 4) : name);
					tv.setBackgroundResource(R.drawable.funnel_gridviewitem_selected);
				}
			}
		});
		gridviewFunnel.measure(0, 0);

		pw.setWidth(width);
		pw.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		pw.setBackgroundDrawable(getResources().getDrawable(R.color.listview_item_shaung));
		pw.setOutsideTouchable(true);

		pwFunnel.setWidth(width);
		pwFunnel.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		pwFunnel.setBackgroundDrawable(getResources().getDrawable(R.color.listview_item_shaung));
		pwFunnel.setOutsideTouchable(true);

		// Both popups hide the mask layer however they close, outside taps included.
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				viewMaskLayer.setVisibility(View.GONE);
			}
		});
		
		pwFunnel.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				viewMaskLayer.setVisibility(View.GONE);
			}
		});

	}
	
	/**
	 * Copies the set into a new list in its iteration order; null gives an empty list. Grid
	 * positions, and so funnelDataMap keys, come from this order.
	 */
	private List<String> setToList(Set<String> set){
		List<String> list=new ArrayList<String>();
		if (set != null) {
			for (Iterator<String> it = set.iterator(); it.hasNext();) {
			list.add(it.next());
			}
			return list;
		}
		return list;
	}
	
	/**
	 * Puts the funnel back into league mode: no picks, all names unselected, the all-leagues
	 * button highlighted and the grid height recomputed from the name count. pwFunnel.update only
	 * applies the new size while the popup is showing.
	 */
	private void initFunnelPw(){
		situation = 1;
		funnelDataMap.clear();
		btnNBA.setBackgroundResource(R.drawable.funnel_shortcut_unselect);
		fAdapter = new FunnelPopuWindowAdapter(this,setToList(funnelNames));
		fAdapter.notifyDataSetChanged();
		gridviewFunnel.setAdapter(fAdapter);
		btnSelectAll.setBackgroundResource(R.drawable.funnel_shortcut_selected);	
		setFunnelPwHeight(funnelNames.size());
		pwFunnel.update();
	}
	
	private void setFunnelPwHeight(int nameNum){
		// The grid's own height is fixed first so the wrapped popup height follows it.
		setGridviewHeight(nameNum);
		pwFunnel.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
	}
	
	public void setGridviewHeight(int nameNum){
		// needHeight = ((name count + 2) / 3 + 1) * 40dp in integer arithmetic, three names to a
		// row. For 100 names, that is (102 / 3 + 1) = 35 rows of 40dp. If it exceeds 4/7 of
		// height (800 for a height of 1400), the grid is fixed at 800 minus 40dp; otherwise it
		// wraps its names again.
		int needHeight = ((nameNum+2) / 3 +1 ) * DensityUtils.dp2px(LotteryJCLQDActivity.this,40);
		// The cast requires the grid to sit in a LinearLayout; params.width is set only when the
		// height is capped, otherwise the earlier width stays.
		android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) gridviewFunnel.getLayoutParams();
		if(needHeight > height * 4/7){
			params.height = height * 4/7-DensityUtils.dp2px(LotteryJCLQDActivity.this,40);
			params.width = width;
		}else{
			params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		}
		gridviewFunnel.setLayoutParams(params);
	}

	/** 投注页帮助弹出菜单 **/
	private void initPopupView() {
		pv = View.inflate(LotteryJCLQDActivity.this,
				R.layout.lottery_help_popupview, null);
		// The help popup wraps its content; the history entry is hidden, leaving only the game
		// entry visible.
		pop = new PopupWindow(pv, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		pwHistory = (TextView) pv.findViewById(R.id.lottery_history_id);// 投注记录
		pwHistory.setVisibility(View.GONE);
		pwGame = (TextView) pv.findViewById(R.id.lottery_game_id);// 玩法介绍

		pwHistory.setOnClickListener(this);
		pwGame.setOnClickListener(this);
		pop.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.pw_line_bg));
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
	}

	private void startProgressDialog() {
		// Reuses an existing dialog, so two quick loads share one spinner; cancelling it by back
		// or an outside touch dismisses it and interrupts the current worker.
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
			load.setCancelable(true);
			load.setCanceledOnTouchOutside(true);
			load.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// interrupt only sets the thread's flag, and the shown worker code never
					// checks it, so a result may still arrive and be displayed.
					if (thread != null && thread.isAlive()) {
						thread.interrupt();
					}
				}
			});
		}
		load.show();
	}

	private void stopProgressDialog() {
		if (load != null) {
			// Dismissing also fires the listener above, which interrupts the worker if it is still
			// alive.
			load.dismiss();
			load = null;
		}
	}

	/**
	 * Loads the full list off the main thread and answers by message: 21 without network, 3 with
	 * the grouped map, 6 when the service gives nothing or anything throws.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				if (!Utils.netWork(ctxt)) {
					handler.sendEmptyMessage(21);
				} else {
					Message msg = handler.obtainMessage();
					// Only a load with no cached data reaches the network; later loads post the
					// cached map.
					if (Check.isNull(dataMap)) {
						List<String[]> obj = service.ajaxTermForPhone(6, type,
								null, null);
						if (!Check.isNull(obj)) {
							HashMap<String, List<String[]>> map = new HashMap<String, List<String[]>>();
							for (String[] list : obj) {
								// Groups rows by day: the first 8 characters of field 17 followed
								// by characters 4–5 of field 0. Field 17 must have at least 8
								// characters and field 0 at least 6. A shorter value throws; the
								// catch below logs it and sends message 6, which stops the
								// progress dialog and shows the network toast.
								String date = list[17].substring(0, 8)
										+ list[0].substring(4, 6);
								if (map.containsKey(date)) {
									List<String[]> b = map.get(date);
									b.add(list);
									map.put(date, b);
								} else {
									List<String[]> b = new ArrayList<String[]>();
									b.add(list);
									map.put(date, b);
								}
							}
							// The cache is stored only after every row has been grouped, so a row
							// that throws leaves dataMap unset and the next load fetches again.
							msg.what = 3;
							msg.obj = map;
							dataMap = map;
						} else {
							msg.what = 6;
						}
						handler.sendMessage(msg);
					} else {
						msg.what = 3;
						msg.obj = dataMap;
						handler.sendMessage(msg);
					}
				}
			} catch (Exception e) {
				Log.trace(e);
				handler.sendEmptyMessage(6);
			}
		}
	};
	
	/**
	 * Refetches on each funnel confirm with no cache and keys days by the whole of field 17, so
	 * its groups can differ from the day keys of message 3.
	 */
	private Runnable runnableFunnel = new Runnable() {
		public void run() {
			try {
				// Reads the main-thread copy, so grid taps made while this runs do not change the
				// filter.
				Map<String, String> picks = funnelPicks;
				if (!Utils.netWork(ctxt)) {
					handler.sendEmptyMessage(21);
				} else {
					Message msg = handler.obtainMessage();
					List<String[]> obj = service.ajaxTermForPhone(Constants.VERSION_NUMBER, type,null,null);
					if (!Check.isNull(obj)) {
						HashMap<String, List<String[]>> map = new HashMap<String, List<String[]>>();
						for (String[] list : obj) {
							String date = list[17];
							// NBA mode: every row's day gets an entry, but only rows whose field 2
							// is exactly "NBA" go into its list, so days without NBA rows map to
							// empty lists. Message 23 drops those, and when all are empty it shows
							// the no-data view.
							if(situation == 2){
								if (map.containsKey(date)) {
									com.litesuits.android.log.Log.i("map.containsKey(date)---"+date, list[2]);
									List<String[]> b = map.get(date);
									if (list[2].equals(funnelNBA)) {
										com.litesuits.android.log.Log.i("list[2].equals(funnelNBA)=-----------", list[2].equals(funnelNBA));
										b.add(list);
									}					
									com.litesuits.android.log.Log.i("b.size()=-----------", b.size());
									map.put(date, b);
								} else {
									com.litesuits.android.log.Log.i("!map.containsKey(date)---"+date, list[2]);
									List<String[]> b = new ArrayList<String[]>();
									if (list[2].equals(funnelNBA)) {
										com.litesuits.android.log.Log.i("list[2].equals(funnelNBA)=-----------", list[2].equals(funnelNBA));
										b.add(list);
									}					
									com.litesuits.android.log.Log.i("b.size()=-----------", b.size());
									map.put(date, b);
								}
							}else{
								// League mode: field 2 cut to four characters is compared with
								// every pick value; with no picks every list stays empty and the
								// screen shows no data.
								String lenStr = list[2].length()>4?list[2].substring(0, 4):list[2];
								if (map.containsKey(date)) {
									com.litesuits.android.log.Log.i("map.containsKey(date)---"+date, list[2]);
									List<String[]> b = map.get(date);
									Iterator<Map.Entry<String, String>> it = picks.entrySet().iterator();
									while(it.hasNext()){
										Map.Entry<String, String> entry = it.next();
										if (entry.getValue().equals(lenStr)) {
											com.litesuits.android.log.Log.i("entry.getValue().equals(lenStr)=-----------", entry.getValue().equals(lenStr));
											b.add(list);
										}
									}
									com.litesuits.android.log.Log.i("b.size()=-----------", b.size());
									map.put(date, b);
								} else {
									com.litesuits.android.log.Log.i("!map.containsKey(date)---"+date, list[2]);
									List<String[]> b = new ArrayList<String[]>();
									Iterator<Map.Entry<String, String>> it = picks.entrySet().iterator();
									com.litesuits.android.log.Log.i("funnelDataMap.size()=-----------", funnelDataMap.size());
									while(it.hasNext()){
										Map.Entry<String, String> entry = it.next();
										if (entry.getValue().equals(lenStr)) {
											com.litesuits.android.log.Log.i("entry.getValue().equals(list[2])=------------", entry.getValue().equals(lenStr));
											b.add(list);
										}
									}
									com.litesuits.android.log.Log.i("b.size()=-----------", b.size());
									map.put(date, b);
								}
							}		
						}
						// Posts 23 even when every day list is empty; only a service result that
						// Check.isNull rejects posts 6.
						msg.what = 23;
						msg.obj = map;
					} else {
						msg.what = 6;
					}
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				stopProgressDialog();
				Log.trace(e);
				handler.sendEmptyMessage(6);
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Each load shows the dialog and starts a new worker; dataMap decides whether that
				// worker fetches.
				startProgressDialog();
				thread = new Thread(runnable);
				thread.start();
				break;
			case 3:
				@SuppressWarnings("unchecked")
				HashMap<String, List<String[]>> map = (HashMap<String, List<String[]>>) msg.obj;
				// A TreeMap walks the day groups in ascending string order of their keys.
				TreeMap<String, List<String[]>> treeMap = new TreeMap<String, List<String[]>>(map);
				List<String> groups = new ArrayList<String>();
				Iterator<String> iterator = treeMap.keySet().iterator();
				if (treeMap.size() > 0) {
					listView.setVisibility(View.VISIBLE);
					includeNoData.setVisibility(View.GONE);
					includeNoNetwork.setVisibility(View.GONE);
					// Each pager case is the same build for a different item class. clearDate runs
					// before every message 1 after the first, so the adapter is still null here
					// and the lists are built afresh.
					switch (pager) {
					case 5:// 单关胜负
						if (Check.isNull(dsfAdapter)) {
							List<List<LqSFItem>> sfchilds = new ArrayList<List<LqSFItem>>();
							while (iterator.hasNext()) {
								String key = iterator.next();
								List<String[]> strings = treeMap.get(key);
								List<LqSFItem> sfItems = new ArrayList<LqSFItem>();
								for (int z = 0; z < strings.size(); z++) {
									String stateNum = strings.get(z)[18];
									// Field 18 carries one flag character per play type: index 0
									// for pager 5, 1 for 6, 2 for 7, 3 for 8, and a "1" hides the
									// row. For "0100" the row shows in types 5, 7 and 8 only. The
									// string needs at least index+1 characters.
									if (!stateNum.substring(0, 1).equals("1")) {
										// 判断现在list里的数据是不是已选中
										boolean isContains = false;// 默认为false
										// 实例化一个新数据
										LqSFItem sfItem = new LqSFItem(strings.get(z),false, false, new LinkedList<String>(), new HashMap<String, Double>());
										// A row whose field 1 matches a picked item reuses that
										// picked object, keeping its choices and odds, so the
										// Utils list and the shown list share objects; otherwise
										// the fresh item is shown.
										for (int j = 0; j < Utils.LQ_SF_ITEM_LIST.size(); j++) {
											LqSFItem item = Utils.LQ_SF_ITEM_LIST.get(j);
											// 判断比赛期号有相同的
											if (sfItem.getStrings()[1].equals(item.getStrings()[1])) {
												isContains = true;
												sfItems.add(item);
												funnelNames.add(item.getStrings()[2]);
											}
										}
										// 没有就更新数据源，有就不做保存,避免了投注重复问题
										if (!isContains) {
											sfItems.add(sfItem);
											funnelNames.add(sfItem.getStrings()[2]);
										}
									}
								}
								// Days whose rows are all flagged off get no group.
								if (sfItems.size() > 0) {
									sfchilds.add(sfItems);
									groups.add(key);
								}
							}
							Collections.sort(groups);// 排序
							dsfAdapter = new ExpandableLQSFAdapter(LotteryJCLQDActivity.this, groups, sfchilds, LotteryJCLQDActivity.this);
							// Funnel names are complete only after every row has been walked, so
							// the grid height and adapter are set here.
							setFunnelPwHeight(funnelNames.size());
							fAdapter = new FunnelPopuWindowAdapter(LotteryJCLQDActivity.this,setToList(funnelNames));
						}
						if (groups.size() > 0) {
							dsfAdapter.notifyDataSetChanged();
							listView.setAdapter(dsfAdapter);
							fAdapter.notifyDataSetChanged();
							gridviewFunnel.setAdapter(fAdapter);
						} else {
							listView.setVisibility(View.GONE);
							includeNoData.setVisibility(View.VISIBLE);
						}
						// The counter comes from the static list, so picks restored from it are
						// counted straight away.
						textSession.setText(Utils.LQ_SF_ITEM_LIST.size() + "");
						break;
					case 6:// 单关让分胜负
						if (Check.isNull(drqsfAdapter)) {
							List<List<LqRQSFItem>> rqsfchilds = new ArrayList<List<LqRQSFItem>>();
							while (iterator.hasNext()) {
								String key = iterator.next();
								List<String[]> strings = treeMap.get(key);
								List<LqRQSFItem> rqsfItems = new ArrayList<LqRQSFItem>();
								for (int z = 0; z < strings.size(); z++) {
									String stateNum = strings.get(z)[18];
									// Index 1 of field 18 flags the handicap play type; the reuse
									// rule matches picks by field 1 as above.
									if (!stateNum.substring(1, 2).equals("1")) {
										// 判断现在list里的数据是不是已选中
										boolean isContains = false;// 默认为false
										// 实例化一个新数据
										LqRQSFItem rqsfItem = new LqRQSFItem(strings.get(z), false, false, new LinkedList<String>(), new HashMap<String, Double>());
										for (int j = 0; j < Utils.LQ_RQSF_ITEM_LIST.size(); j++) {
											LqRQSFItem item = Utils.LQ_RQSF_ITEM_LIST.get(j);
											if (rqsfItem.getStrings()[1].equals(item.getStrings()[1])) {// 判断比赛期号有相同的
												isContains = true;
												rqsfItems.add(item);
												funnelNames.add(item.getStrings()[2]);
												
											}
										}
										if (!isContains) {// 没有就更新数据源，有就不做保存,避免了投注重复问题
											rqsfItems.add(rqsfItem);
											funnelNames.add(rqsfItem.getStrings()[2]);
										}
									}
								}
								if (rqsfItems.size() > 0) {
									rqsfchilds.add(rqsfItems);
									groups.add(key);
								}
							}
							Collections.sort(groups);
							drqsfAdapter = new ExpandableLQRFSFAdapter(LotteryJCLQDActivity.this, groups, rqsfchilds, LotteryJCLQDActivity.this);
							setFunnelPwHeight(funnelNames.size());
							fAdapter = new FunnelPopuWindowAdapter(LotteryJCLQDActivity.this,setToList(funnelNames));
						}
						if (groups.size() > 0) {
							listView.setAdapter(drqsfAdapter);
							fAdapter.notifyDataSetChanged();
							gridviewFunnel.setAdapter(fAdapter);
						} else {
							listView.setVisibility(View.GONE);
							includeNoData.setVisibility(View.VISIBLE);
						}
						textSession.setText(Utils.LQ_RQSF_ITEM_LIST.size()+ "");
						break;
					case 7:// 大小分
						if (Check.isNull(ddxfAdapter)) {
							List<List<LqDXFItem>> dxfchilds = new ArrayList<List<LqDXFItem>>();
							while (iterator.hasNext()) {
								String key = iterator.next();
								List<String[]> strings = treeMap.get(key);
								List<LqDXFItem> dxfItems = new ArrayList<LqDXFItem>();
								for (int z = 0; z < strings.size(); z++) {
									String stateNum = strings.get(z)[18];
									// Index 2 of field 18 flags this play type.
									if (!stateNum.substring(2, 3).equals("1")) {
										boolean isContains = false;
										LqDXFItem dxfItem = new LqDXFItem(strings.get(z), false,false, new LinkedList<String>(), new HashMap<String, Double>());
										for (int j = 0; j < Utils.LQ_DXF_ITEM_LIST.size(); j++) {
											LqDXFItem item = Utils.LQ_DXF_ITEM_LIST.get(j);
											if (dxfItem.getStrings()[1].equals(item.getStrings()[1])) {// 判断比赛期号有相同的
												isContains = true;
												dxfItems.add(item);
												funnelNames.add(item.getStrings()[2]);
											}
										}
										if (!isContains) {// 没有就更新数据源，有就不做保存,避免投注重复问题
											dxfItems.add(dxfItem);
											funnelNames.add(dxfItem.getStrings()[2]);
										}
									}
								}
								if (dxfItems.size() > 0) {
									dxfchilds.add(dxfItems);
									groups.add(key);
								}
							}
							Collections.sort(groups);
							ddxfAdapter = new ExpandableLQDXFAdapter(LotteryJCLQDActivity.this, groups, dxfchilds, LotteryJCLQDActivity.this);
							setFunnelPwHeight(funnelNames.size());
							fAdapter = new FunnelPopuWindowAdapter(LotteryJCLQDActivity.this,setToList(funnelNames));
						}
						if (groups.size() > 0) {
							listView.setAdapter(ddxfAdapter);
							fAdapter.notifyDataSetChanged();
							gridviewFunnel.setAdapter(fAdapter);
						} else {
							listView.setVisibility(View.GONE);
							includeNoData.setVisibility(View.VISIBLE);
						}
						textSession.setText(Utils.LQ_DXF_ITEM_LIST.size() + "");
						break;
					case 8:// 胜负差
						if (Check.isNull(dsfcAdapter)) {
							List<List<LqSFCItem>> sfcchilds = new ArrayList<List<LqSFCItem>>();
							while (iterator.hasNext()) {
								String key = iterator.next();
								List<String[]> strings = treeMap.get(key);
								List<LqSFCItem> sfcItems = new ArrayList<LqSFCItem>();
								for (int z = 0; z < strings.size(); z++) {
									String stateNum = strings.get(z)[18];
									// Index 3 of field 18 flags this play type.
									if (!stateNum.substring(3, 4).equals("1")) {
										boolean isContains = false;
										// This item class exposes its row through getCodes rather
										// than getStrings; index 1 is still the match key and
										// index 2 the league name.
										LqSFCItem hhItem = new LqSFCItem(strings.get(z),new HashMap<String, String>(), 0,new HashMap<String, Double>());
										for (int j = 0; j < Utils.LQ_SFC_ITEM_LIST.size(); j++) {
											LqSFCItem item = Utils.LQ_SFC_ITEM_LIST.get(j);
											// 如果有相同的数据。
											if (hhItem.getCodes()[1].equals(item.getCodes()[1])) {// 判断比赛期号有相同的
												isContains = true;
												sfcItems.add(item);
												funnelNames.add(item.getCodes()[2]);
											}
										}
										if (!isContains) {// 没有就更新数据源，有就不做保存,避免投注重复问题
											sfcItems.add(hhItem);
											funnelNames.add(hhItem.getCodes()[2]);
										}
									}
								}
								if (sfcItems.size() > 0) {
									sfcchilds.add(sfcItems);
									groups.add(key);
								}
							}
							Collections.sort(groups);
							dsfcAdapter = new ExpandableLQSFCAdapter(ctxt,groups, sfcchilds, LotteryJCLQDActivity.this);
							setFunnelPwHeight(funnelNames.size());
							fAdapter = new FunnelPopuWindowAdapter(LotteryJCLQDActivity.this,setToList(funnelNames));
						}
						if (groups.size() > 0) {
							listView.setAdapter(dsfcAdapter);
							fAdapter.notifyDataSetChanged();
							gridviewFunnel.setAdapter(fAdapter);
						} else {
							listView.setVisibility(View.GONE);
							includeNoData.setVisibility(View.VISIBLE);
						}
						textSession.setText(Utils.LQ_SFC_ITEM_LIST.size() + "");
						break;
					}
					// Every group starts expanded; this runs only when a branch left the list
					// visible.
					if(listView.getVisibility()==View.VISIBLE){
						int groupCount = listView.getCount();
						for (int j = 0; j < groupCount; j++) {
							listView.expandGroup(j);
						}
					}
				} else {
					// An empty grouped map means no fixtures: a toast and the no-data view replace
					// the list.
					Toast.makeText(ctxt,
							ctxt.getResources().getString(R.string.app_no_data),
							Toast.LENGTH_SHORT).show();
					includeNoData.setVisibility(View.VISIBLE);
				}
				stopProgressDialog();
				break;
			case 6:
				// Service failure or a thrown exception: the spinner stops and a network toast is
				// shown.
				stopProgressDialog();
				Toast.makeText(ctxt,ctxt.getResources().getString(R.string.net_work_no_cool),Toast.LENGTH_SHORT).show();
				break;
			case 9:
				funnelPicks = new HashMap<String, String>(funnelDataMap);
				startProgressDialog();
				// The filter worker always refetches; dataMap is not used here.
				thread = new Thread(runnableFunnel);
				thread.start();
				break;				
			case 21:
				// No network: the spinner stops and a toast is shown instead of a list update.
				stopProgressDialog();
				Toast.makeText(ctxt,ctxt.getResources().getString(R.string.net_work_no_intents),Toast.LENGTH_SHORT).show();
				break;
			case 23:
				@SuppressWarnings("unchecked")
				HashMap<String, List<String[]>> mapF = (HashMap<String, List<String[]>>) msg.obj;
				TreeMap<String, List<String[]>> treeMapF = new TreeMap<String, List<String[]>>(mapF);
				List<String> groupsF = new ArrayList<String>();
				Iterator<String> iteratorF = treeMapF.keySet().iterator();
				// Unlike message 3, the adapter is rebuilt every time, and funnelNames, the funnel
				// grid and the session counter are left alone, so the filter choices and pick
				// count stay as they were.
				if (treeMapF.size() > 0) {
					listView.setVisibility(View.VISIBLE);
					includeNoData.setVisibility(View.GONE);
					includeNoNetwork.setVisibility(View.GONE);
					switch (pager) {
					case 5:// 单关胜负
						List<List<LqSFItem>> sfchilds = new ArrayList<List<LqSFItem>>();
						while (iteratorF.hasNext()) {
							String key = iteratorF.next();
							List<String[]> strings = treeMapF.get(key);
							List<LqSFItem> sfItems = new ArrayList<LqSFItem>();
							for (int z = 0; z < strings.size(); z++) {
								String stateNum = strings.get(z)[18];
								// Same flag and pick-reuse rules as message 3; reused picks keep
								// the counter right without updating it.
								if (!stateNum.substring(0, 1).equals("1")) {
									// 判断现在list里的数据是不是已选中
									boolean isContains = false;// 默认为false
									// 实例化一个新数据
									LqSFItem sfItem = new LqSFItem(strings.get(z),false, false, new LinkedList<String>(), new HashMap<String, Double>());
									for (int j = 0; j < Utils.LQ_SF_ITEM_LIST.size(); j++) {
										LqSFItem item = Utils.LQ_SF_ITEM_LIST.get(j);
										// 判断比赛期号有相同的
										if (sfItem.getStrings()[1].equals(item.getStrings()[1])) {
											isContains = true;
											sfItems.add(item);
										}
									}
									// 没有就更新数据源，有就不做保存,避免了投注重复问题
									if (!isContains) {
										sfItems.add(sfItem);
									}
								}
							}
							if (sfItems.size() > 0) {
								sfchilds.add(sfItems);
								groupsF.add(key);
							}
						}
						Collections.sort(groupsF);// 排序
						dsfAdapter = new ExpandableLQSFAdapter(LotteryJCLQDActivity.this, groupsF, sfchilds, LotteryJCLQDActivity.this);
						// An empty group list after filtering hides the list and shows the no-data
						// view.
						if (groupsF.size() > 0) {
							dsfAdapter.notifyDataSetChanged();
							listView.setAdapter(dsfAdapter);
						} else {
							listView.setVisibility(View.GONE);
							includeNoData.setVisibility(View.VISIBLE);
						}
						break;
					case 6:// 单关让分胜负
						List<List<LqRQSFItem>> rqsfchilds = new ArrayList<List<LqRQSFItem>>();
						while (iteratorF.hasNext()) {
							String key = iteratorF.next();
							List<String[]> strings = treeMapF.get(key);
							List<LqRQSFItem> rqsfItems = new ArrayList<LqRQSFItem>();
							for (int z = 0; z < strings.size(); z++) {
								String stateNum = strings.get(z)[18];
								// Index 1 of field 18 flags this play type.
								if (!stateNum.substring(1, 2).equals("1")) {
									// 判断现在list里的数据是不是已选中
									boolean isContains = false;// 默认为false
									// 实例化一个新数据
									LqRQSFItem rqsfItem = new LqRQSFItem(strings.get(z), false, false, new LinkedList<String>(), new HashMap<String, Double>());
									for (int j = 0; j < Utils.LQ_RQSF_ITEM_LIST.size(); j++) {
										LqRQSFItem item = Utils.LQ_RQSF_ITEM_LIST.get(j);
										if (rqsfItem.getStrings()[1].equals(item.getStrings()[1])) {// 判断比赛期号有相同的
											isContains = true;
											rqsfItems.add(item);
										}
									}
									if (!isContains) {// 没有就更新数据源，有就不做保存,避免了投注重复问题
										rqsfItems.add(rqsfItem);
									}
								}
							}
							if (rqsfItems.size() > 0) {
								rqsfchilds.add(rqsfItems);
								groupsF.add(key);
							}
						}
						Collections.sort(groupsF);
						drqsfAdapter = new ExpandableLQRFSFAdapter(LotteryJCLQDActivity.this, groupsF, rqsfchilds, LotteryJCLQDActivity.this);
						if (groupsF.size() > 0) {
							drqsfAdapter.notifyDataSetChanged();
							listView.setAdapter(drqsfAdapter);
						} else {
							listView.setVisibility(View.GONE);
							includeNoData.setVisibility(View.VISIBLE);
						}
						break;
					case 7:// 大小分
						List<List<LqDXFItem>> dxfchilds = new ArrayList<List<LqDXFItem>>();
						while (iteratorF.hasNext()) {
							String key = iteratorF.next();
							List<String[]> strings = treeMapF.get(key);
							List<LqDXFItem> dxfItems = new ArrayList<LqDXFItem>();
							for (int z = 0; z < strings.size(); z++) {
								String stateNum = strings.get(z)[18];
								// Index 2 of field 18 flags this play type.
								if (!stateNum.substring(2, 3).equals("1")) {
									boolean isContains = false;
									LqDXFItem dxfItem = new LqDXFItem(strings.get(z), false,false, new LinkedList<String>(), new HashMap<String, Double>());
									for (int j = 0; j < Utils.LQ_DXF_ITEM_LIST.size(); j++) {
										LqDXFItem item = Utils.LQ_DXF_ITEM_LIST.get(j);
										if (dxfItem.getStrings()[1].equals(item.getStrings()[1])) {// 判断比赛期号有相同的
											isContains = true;
											dxfItems.add(item);
										}
									}
									if (!isContains) {// 没有就更新数据源，有就不做保存,避免投注重复问题
										dxfItems.add(dxfItem);
									}
								}
							}
							if (dxfItems.size() > 0) {
								dxfchilds.add(dxfItems);
								groupsF.add(key);
							}
						}
						Collections.sort(groupsF);
						ddxfAdapter = new ExpandableLQDXFAdapter(LotteryJCLQDActivity.this, groupsF, dxfchilds, LotteryJCLQDActivity.this);
						if (groupsF.size() > 0) {
							ddxfAdapter.notifyDataSetChanged();
							listView.setAdapter(ddxfAdapter);
						} else {
							listView.setVisibility(View.GONE);
							includeNoData.setVisibility(View.VISIBLE);
						}
						break;
					case 8:// 胜负差
						List<List<LqSFCItem>> sfcchilds = new ArrayList<List<LqSFCItem>>();
						while (iteratorF.hasNext()) {
							String key = iteratorF.next();
							List<String[]> strings = treeMapF.get(key);
							List<LqSFCItem> sfcItems = new ArrayList<LqSFCItem>();
							for (int z = 0; z < strings.size(); z++) {
								String stateNum = strings.get(z)[18];
								// Index 3 of field 18 flags this play type.
								if (!stateNum.substring(3, 4).equals("1")) {
									boolean isContains = false;
									LqSFCItem hhItem = new LqSFCItem(strings.get(z),new HashMap<String, String>(), 0,new HashMap<String, Double>());
									for (int j = 0; j < Utils.LQ_SFC_ITEM_LIST.size(); j++) {
										LqSFCItem item = Utils.LQ_SFC_ITEM_LIST.get(j);
										// 如果有相同的数据。
										if (hhItem.getCodes()[1].equals(item.getCodes()[1])) {// 判断比赛期号有相同的
											isContains = true;
											sfcItems.add(item);
										}
									}
									if (!isContains) {// 没有就更新数据源，有就不做保存,避免投注重复问题
										sfcItems.add(hhItem);
									}
								}
							}
							if (sfcItems.size() > 0) {
								sfcchilds.add(sfcItems);
								groupsF.add(key);
							}
						}
						Collections.sort(groupsF);
						dsfcAdapter = new ExpandableLQSFCAdapter(ctxt,groupsF, sfcchilds, LotteryJCLQDActivity.this);
						if (groupsF.size() > 0) {
							dsfcAdapter.notifyDataSetChanged();
							listView.setAdapter(dsfcAdapter);
						} else {
							listView.setVisibility(View.GONE);
							includeNoData.setVisibility(View.VISIBLE);
						}
						break;
					}
					if(listView.getVisibility()==View.VISIBLE){
						int groupCount = listView.getCount();
						for (int j = 0; j < groupCount; j++) {
							listView.expandGroup(j);
						}
					}
				} else {//过滤后没有数据
					Toast.makeText(ctxt,
							ctxt.getResources().getString(R.string.app_no_data),
							Toast.LENGTH_SHORT).show();
					includeNoData.setVisibility(View.VISIBLE);
				}
				stopProgressDialog();
				break;
			}
		}
	};

	/**
	 * Started once in onCreate; an AsyncTask instance can be executed only once, and each activity
	 * instance gets its own.
	 */
	AsyncTask<Void, Void, PhoneTermInfo> task = new AsyncTask<Void, Void, PhoneTermInfo>() {
		@Override
		protected PhoneTermInfo doInBackground(Void... arg0) {
			PhoneTermInfo info = null;
			try {
				IPublicService service = new PublicService();
				// A lookup failure is only printed; info stays null, so term and stopTime keep
				// their empty defaults.
				info = service.phoneTermInfo(6, type);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return info;
		}

		@Override
		protected void onPostExecute(PhoneTermInfo result) {
			// onPostExecute runs on the main thread, so putData reads these fields without any
			// hand-off.
			if (result != null) {
				try {
					term = result.getTermNo();
					stopTime = result.getStopSaleTime();
				} catch (Exception e) {
					e.printStackTrace();
					// A failure reading the result shows the network toast through message 6,
					// which also stops any spinner shown for a running load.
					handler.sendEmptyMessage(6);
				}
			}
		};
	};

	/**
	 * 点击手机回退按钮时清空已选投注并退出。
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a press finishes; auto-repeats go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// Same clean-up as the title back arrow.
			clearDate();
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClickSetChangedText() {
		// Called through the NotifyTextViewSetChanged reference given to each list adapter; pager
		// chooses which static list is counted, and values outside 5 to 8 leave the counter
		// unchanged.
		switch (pager) {
		case 5:
			textSession.setText(Utils.LQ_SF_ITEM_LIST.size() + "");
			break;
		case 6:
			textSession.setText(Utils.LQ_RQSF_ITEM_LIST.size() + "");
			break;
		case 7:
			textSession.setText(Utils.LQ_DXF_ITEM_LIST.size() + "");
			break;
		case 8:
			textSession.setText(Utils.LQ_SFC_ITEM_LIST.size() + "");
			break;
		}
	}

	/** 首先进来或是切换菜单后清楚投注页已选中球 **/
	private void clearDate() {
		// Nulling all four adapters makes the next message 3 build new items and a new adapter.
		ddxfAdapter = null;
		drqsfAdapter = null;
		dsfAdapter = null;
		dsfcAdapter = null;
		// 切换菜单后清除已选中的号码
		Utils.LQ_DXF_ITEM_LIST.clear();
		Utils.LQ_RQSF_ITEM_LIST.clear();
		Utils.LQ_SF_ITEM_LIST.clear();
		Utils.LQ_HH_ITEM_LIST.clear();
		Utils.LQ_SFC_ITEM_LIST.clear();
	}

	/** 设置标题 **/
	private void setTitleText(int to) {
		// Values outside 5 to 8 leave the title unchanged.
		switch (to) {
		case 5:
			textTitle.setText("单关固赔-胜负");
			break;
		case 6:
			textTitle.setText("单关固赔-让分胜负");
			break;
		case 7:
			textTitle.setText("单关固赔-大小分");
			break;
		case 8:
			textTitle.setText("单关固赔-胜分差");
			break;
		}
	}

	/** 底部菜单跳到投注页 **/
	private void putData() {
		// 从这里把数据传递过去。
		switch (pager) {
		// The betting screen gets only pager, stop time and term; the picked matches stay in the
		// static Utils list.
		case 5:
			// At least one and at most BettingUtils.MAX_SELECT_MATCH_JC picks are needed; a count
			// outside that range only shows a toast.
			if (Utils.LQ_SF_ITEM_LIST.size() < 1) {
				Toast.makeText(this, "至少选择1场比赛", Toast.LENGTH_SHORT).show();
			} else if (Utils.LQ_SF_ITEM_LIST.size() > BettingUtils.MAX_SELECT_MATCH_JC) {
				Toast.makeText(this,getResources().getString(R.string.select_over_prompt_jc),Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, BettingLQDSFActivity.class);// 关联投注界面
				intent.putExtra("pager", pager);
				intent.putExtra("stoptime", stopTime);
				intent.putExtra("term", term);
				startActivity(intent);
				// finish without clearDate keeps the picks in the static list.
				finish();
			}
			break;
		case 6:
			if (Utils.LQ_RQSF_ITEM_LIST.size() < 1) {
				Toast.makeText(this, "至少选择1场比赛", Toast.LENGTH_SHORT).show();
			} else if (Utils.LQ_RQSF_ITEM_LIST.size() > BettingUtils.MAX_SELECT_MATCH_JC) {
				Toast.makeText(this,getResources().getString(R.string.select_over_prompt_jc),Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, BettingLQDRQActivity.class);
				intent.putExtra("pager", pager);
				intent.putExtra("stoptime", stopTime);
				intent.putExtra("term", term);
				startActivity(intent);
				finish();
			}
			break;
		case 7:
			if (Utils.LQ_DXF_ITEM_LIST.size() < 1) {
				// Duration 0 is Toast.LENGTH_SHORT.
				Toast.makeText(this, "至少选择1场比赛", 0).show();
			} else if (Utils.LQ_DXF_ITEM_LIST.size() > 12) {
				Toast.makeText(this,	getResources().getString(R.string.select_over_prompt_jc),Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, BettingLQDDXActivity.class);
				intent.putExtra("pager", pager);
				intent.putExtra("stoptime", stopTime);
				intent.putExtra("term", term);
				startActivity(intent);
				finish();
			}
			break;
		case 8:
			if (Utils.LQ_SFC_ITEM_LIST.size() < 1) {
				Toast.makeText(this, "至少选择1场比赛", 0).show();
			} else if (Utils.LQ_SFC_ITEM_LIST.size() > BettingUtils.MAX_SELECT_MATCH_JC) {
				Toast.makeText(this,	getResources().getString(R.string.select_over_prompt_jc),Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, BettingLQDSFCActivity.class);
				intent.putExtra("pager", pager);
				intent.putExtra("stoptime", stopTime);
				intent.putExtra("term", term);
				startActivity(intent);
				finish();
			}
			break;
		}
	}
}
