/*
 * Lists the current term's matches grouped by play day so the user can pick matches, then hands
 * the picks to BettingBDSFActivity. On create, an AsyncTask fetches the term number and stop-sale
 * time, while message 1 to the handler starts a worker thread. That thread downloads match rows,
 * buckets them by day and posts them back as message 3, or reports no network (6) or no data (20).
 * The handler builds an expandable adapter, reusing any picks already held in the static
 * Utils.BD_SF_ITEM_LIST. The adapter calls onClickSetChangedText to refresh the pick count, and
 * clearing, the back button and the back key all empty that shared list.
 */
package com.zalmelin.news.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.R;
import com.zalmelin.news.adapter.ExpandableBDSFAdapter;
import com.zalmelin.news.dialog.CustomProgressLoad;
import com.zalmelin.news.entity.BDItem;
import com.zalmelin.news.entity.BdSFItem;
import com.zalmelin.news.entity.PhoneTermInfo;
import com.zalmelin.news.interfaces.IPublicService;
import com.zalmelin.news.interfaces.NotifyTextViewSetChanged;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.BettingUtils;
import com.zalmelin.news.util.Log;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.Constants;
import com.zalmelin.news.view.MyExpandedListView;
import com.zalmelin.news.view.PopupMenuImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class LotteryBDSFActivity extends BaseActivity implements View.OnClickListener, NotifyTextViewSetChanged {
	/** 遮罩层 **/
	private View viewMaskLayer;

	/** 更多下拉菜单 **/
	private PopupMenuImageView imgHelp;

	/** 清空生成 确定投注 **/
	private TextView imgClear, imgConfirm;

	/** 标题 **/
	private TextView textTitle;

	/** 已选赛事场次 **/
	private TextView textSession;

	/** 返回 **/
	private ImageView imgBack;

	/** 子项选择器适配器 **/
	private ExpandableBDSFAdapter sfAdapter;

	/** 接口 **/
	private IPublicService service = new PublicService();
	/** 玩法类型 竞彩足球/北单 **/
	public String type = "bd";
	/** 玩法类型 **/
	public String playType = "SF";

	/** listView **/
	private MyExpandedListView listView;

	/** 进度条 **/
	private CustomProgressLoad load;

	/** 线程 **/
	private Thread thread;

	/** 无网络 无数据 **/
	private View includeNoData, includeNoNetwork;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_bjdc);
		task.execute();
		findViewById();
		initView();
		// Must come after findViewById, because the handler touches listView and both placeholders
		// on every message.
		handler.sendEmptyMessage(1);
	}

	@Override
	protected void findViewById() {
		viewMaskLayer = findViewById(R.id.mask_layer);
		findViewById(R.id.include_title_funnel).setVisibility(View.GONE); // 顶部漏斗过滤
		findViewById(R.id.include_title_divide_line).setVisibility(View.GONE); // 过滤状态下的分隔线
		imgBack = (ImageView) findViewById(R.id.include_title_back);
		imgHelp = (PopupMenuImageView) findViewById(R.id.include_title_help);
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

		listView = (MyExpandedListView) findViewById(R.id.listview_bjdc);
		listView.setGroupIndicator(null);

		// Sets only the initial placeholder; the worker thread checks connectivity again before
		// downloading.
		if (!Utils.netWork(ctxt)) {
			includeNoNetwork.setVisibility(View.VISIBLE);
		} else {
			includeNoNetwork.setVisibility(View.GONE);
		}

	}

	@Override
	protected void initView() {
		imgHelp.setParams(viewMaskLayer, "http://mapi.lottery.example/help/introduce/bd.html");
		Intent intent = getIntent();
		// Title text comes from the launching intent's "bdsf" extra, and the title's compound
		// drawables are removed.
		textTitle.setText(intent.getStringExtra("bdsf"));
		textTitle.setCompoundDrawables(null, null, null, null);
		textSession.setText("0");
		playType = "SF";
	}

	@Override
	public void onClickSetChangedText() {
		// Called by the adapter, which gets this activity as its listener, whenever a pick
		// changes; it shows the shared list's current size.
		textSession.setText(new StringBuilder(String.valueOf(Utils.BD_SF_ITEM_LIST.size())).toString());
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.include_title_back:
			clearData();
			finish();
			break;
		case R.id.include_footer_clear:
			// Empties the shared picks, then reloads through message 1 so the adapter is rebuilt
			// with no reused selections.
			clearData();
			textSession.setText("0");
			handler.sendEmptyMessage(1);
			break;
		case R.id.include_footer_confirm:
			// Confirm needs between 3 and BettingUtils.MAX_SELECT_MATCH_BD picks inclusive; with 2
			// picks, for example, only a toast appears.
			if (Utils.BD_SF_ITEM_LIST.size() < 3) {
				Toast.makeText(this, "至少选择3场比赛", Toast.LENGTH_SHORT).show();
			} else if (Utils.BD_SF_ITEM_LIST.size() > BettingUtils.MAX_SELECT_MATCH_BD) {
				Toast.makeText(this, getResources().getString(R.string.select_over_prompt_bd), Toast.LENGTH_SHORT).show();
			} else {
				finish();
				// The shared list is put in BdSFItem's natural order before the hand-off; unlike
				// the back paths, confirm leaves the list filled.
				Collections.sort(Utils.BD_SF_ITEM_LIST);
				Intent intent = new Intent(this, BettingBDSFActivity.class);
				intent.putExtra("stoptime", stopTime);
				intent.putExtra("term", term);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	private Runnable runnable = new Runnable() {

		@SuppressLint("SimpleDateFormat")
		@Override
		public void run() {
			try {
				// Runs off the main thread, so results reach the UI only as handler messages: 6
				// for no network, 3 for grouped data, 20 for empty data.
				if (!Utils.netWork(ctxt)) {
					handler.sendEmptyMessage(6);
					return;
				}
				Message msg = handler.obtainMessage();
				BDItem obj = service.ajaxTermForPhoneBD(Constants.VERSION_NUMBER, type, term, playType);
				if (obj != null && obj.getContent() != null && obj.getContent().size() > 0) {
					List<String[]> contents = obj.getContent();
					HashMap<String, List<String[]>> map = new HashMap<String, List<String[]>>();
					for (String[] list : contents) {
						String date = list[6];
						SimpleDateFormat sDate1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						SimpleDateFormat sDate2 = new SimpleDateFormat("yyyy-MM-dd");
						Date mDate = null;
						String kasaiDate = null;
						// Column 6 of each row must hold a yyyy-MM-dd HH:mm:ss start time; a parse
						// failure ends in the catch below.
						mDate = sDate1.parse(date);
						// 中午12点前开赛的比赛归入前一天
						if (mDate.getHours() < 12) {
							// A 09:30 start is moved back 24 hours and keyed under the previous
							// day; a 12:00 or 20:00 start keeps its own date.
							kasaiDate = sDate2.format(mDate.getTime() - (24 * 3600 * 1000));
						} else {
							kasaiDate = sDate2.format(mDate.getTime());
						}

						// Rows with the same day key are appended to one list, keeping the
						// server's row order within that day.
						if (map.containsKey(kasaiDate)) {
							List<String[]> b = map.get(kasaiDate);
							b.add(list);
							map.put(kasaiDate, b);
						} else {
							List<String[]> b = new ArrayList<String[]>();
							b.add(list);
							map.put(kasaiDate, b);
						}

					}
					msg.what = 3;
					msg.obj = map;
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(20);
				}
			} catch (Exception e) {
				// Message 20 is sent here, so the screen shows the no-data state; the progress
				// dialog is hidden.
				stopProgressDialog();
				Log.trace(e);
				handler.sendEmptyMessage(20);
			}
		}
	};
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message first resets to the list-visible state; the cases below hide the list
			// again when needed.
			listView.setVisibility(View.VISIBLE);
			includeNoData.setVisibility(View.GONE);
			includeNoNetwork.setVisibility(View.GONE);
			switch (msg.what) {
			case 1:// 初始化加载数据
				startProgressDialog();
				thread = new Thread(runnable);
				thread.start();
				break;
			case 3:
				HashMap<String, List<String[]>> map = (HashMap<String, List<String[]>>) msg.obj;
				// TreeMap sorts the day keys in ascending order, so group i and child list i stay
				// aligned in date order.
				TreeMap<String, List<String[]>> treeMap = new TreeMap<String, List<String[]>>(map);
				List<String> groups = new ArrayList<String>();
				Iterator<String> iterator = treeMap.keySet().iterator();
				if (treeMap.size() > 0) {
					List<List<BdSFItem>> sfchilds = new ArrayList<List<BdSFItem>>();
					while (iterator.hasNext()) {
						String key = iterator.next();
						List<String[]> strings = treeMap.get(key);
						List<BdSFItem> sfItems = new ArrayList<BdSFItem>();
						for (int z = 0; z < strings.size(); z++) {
							// Rows whose column 19 is "1" are left out of the list.
							if (!strings.get(z)[19].equals("1")) {
								boolean b = false;
								BdSFItem item = new BdSFItem(strings.get(z), false, false, new ArrayList<>(), 0,
										new HashMap<>());
								// 已选中的比赛沿用已有的选择项
								for (int j = 0; j < Utils.BD_SF_ITEM_LIST.size(); j++) {
									BdSFItem items = Utils.BD_SF_ITEM_LIST.get(j);
									// A row whose code[1] matches a held pick is replaced by that
									// pick object, so its earlier selection shows again; an
									// unmatched row gets the fresh, unselected item.
									if (item.getCodes()[1].equals(items.getCodes()[1])) {
										b = true;
										sfItems.add(items);
									}
								}

								if (!b) {
									sfItems.add(item);
								}
							}
						}
						sfchilds.add(sfItems);
						groups.add(key);
					}
					Collections.sort(groups);
					// The activity is passed both as the context and as the
					// NotifyTextViewSetChanged listener.
					sfAdapter = new ExpandableBDSFAdapter(LotteryBDSFActivity.this, groups, sfchilds, LotteryBDSFActivity.this);
					listView.setAdapter(sfAdapter);
					textSession.setText(new StringBuilder().append(Utils.BD_SF_ITEM_LIST.size()).toString());
					if (listView.getVisibility() == View.VISIBLE) {
						// Expands every group so all matches are visible without tapping the day
						// headers.
						int groupCount = listView.getCount();
						for (int j = 0; j < groupCount; j++) {
							listView.expandGroup(j);
						}
					}
				} else {
					Toast.makeText(ctxt, ctxt.getResources().getString(R.string.app_no_data), Toast.LENGTH_SHORT).show();
					listView.setVisibility(View.GONE);
					includeNoNetwork.setVisibility(View.GONE);
					includeNoData.setVisibility(View.VISIBLE);
				}
				stopProgressDialog();
				break;
			case 6:
				stopProgressDialog();
				listView.setVisibility(View.GONE);
				includeNoNetwork.setVisibility(View.VISIBLE);
				Toast.makeText(ctxt, ctxt.getResources().getString(R.string.net_work_no_intents), Toast.LENGTH_SHORT).show();
				break;
			case 20:// 无相关数据
				stopProgressDialog();
				listView.setVisibility(View.GONE);
				includeNoNetwork.setVisibility(View.GONE);
				includeNoData.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};

	private String term = "";
	private String stopTime = "";

	/**
	 * Fetches the term number and stop-sale time in the background; both fields stay empty strings
	 * if the call fails or returns null, and are later passed to the betting screen.
	 */
	AsyncTask<Void, Void, PhoneTermInfo> task = new AsyncTask<Void, Void, PhoneTermInfo>() {

		@Override
		protected PhoneTermInfo doInBackground(Void... arg0) {
			PhoneTermInfo info = null;
			try {
				IPublicService service = new PublicService();
				info = service.phoneTermInfo(Integer.valueOf(1), "bd");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return info;
		}

		@Override
		protected void onPostExecute(PhoneTermInfo result) {
			if (null != result) {
				try {
					term = result.getTermNo();
					stopTime = result.getStopSaleTime();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	};

	/**
	 * 显示进度条
	 */
	private void startProgressDialog() {
		// A dialog is built only when none exists; at that point any worker thread still alive is
		// interrupted.
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
			load.setCancelable(true);
			load.setCanceledOnTouchOutside(true);
			if (thread != null && thread.isAlive()) {
				thread.interrupt();
			}
		}
		load.show();
	}

	/**
	 * 隐藏进度条
	 */
	private void stopProgressDialog() {
		if (load != null) {
			// Nulling the field lets the next start build a fresh dialog and makes repeated stops
			// harmless.
			load.dismiss();
			load = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		// Only the first back-key event is consumed, clearing the picks like the back button does;
		// repeats fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			clearData();
			this.finish();
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	private void clearData() {
		// Utils.BD_SF_ITEM_LIST is static and outlives this activity, so it has to be emptied
		// explicitly when leaving without confirming.
		Utils.BD_SF_ITEM_LIST.clear();
	}
}
