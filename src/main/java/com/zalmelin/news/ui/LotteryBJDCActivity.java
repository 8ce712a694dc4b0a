/*
 * Shows one play type's matches as date groups in an expandable list, lets the user pick matches
 * and opens a betting screen for the picks. onCreate starts a term lookup task, wires the views
 * and the play-type popup, then sends message 1. The handler then starts a thread that fetches
 * rows and groups them by date. The result returns as message 3 and becomes items of the current
 * play type, reusing any item already held in the matching static selection list in Utils. pager
 * and playType pick the play type. fetchId tags each fetch so that late results are dropped. The
 * six selection lists are emptied on back, on clear and on a play-type switch.
 */
package com.zalmelin.news.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.R;
import com.zalmelin.news.adapter.ExpandableBDBQCAdapter;
import com.zalmelin.news.adapter.ExpandableBDCBFAdapter;
import com.zalmelin.news.adapter.ExpandableBDJQSAdapter;
import com.zalmelin.news.adapter.ExpandableBDSFAdapter;
import com.zalmelin.news.adapter.ExpandableBDSPFAdapter;
import com.zalmelin.news.adapter.ExpandableBDSXPAdapter;
import com.zalmelin.news.adapter.HeMaiPopuWindowAdapter;
import com.zalmelin.news.dialog.CustomProgressLoad;
import com.zalmelin.news.entity.BDItem;
import com.zalmelin.news.entity.BdBQCItem;
import com.zalmelin.news.entity.BdCBFItem;
import com.zalmelin.news.entity.BdJQSItem;
import com.zalmelin.news.entity.BdSFItem;
import com.zalmelin.news.entity.BdSPFItem;
import com.zalmelin.news.entity.BdSXPItem;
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
import com.zalmelin.news.view.PublicGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

/**
 * 北京单场投注页
 */
public class LotteryBJDCActivity extends BaseActivity implements View.OnClickListener,NotifyTextViewSetChanged{

	/** 北京单场数据适配器 */
	private ExpandableBDJQSAdapter jqsAdapter;
	private ExpandableBDBQCAdapter bqcAdapter;
	private ExpandableBDCBFAdapter cbfAdapter;
	private ExpandableBDSPFAdapter spfAdapter;
	private ExpandableBDSFAdapter sfAdapter;
	private ExpandableBDSXPAdapter sxpAdapter;
	// 投注
	private TextView imgClear, imgConfirm;
	// 返回
	private ImageView imgBack;
	// 帮助
	private PopupMenuImageView imgHelp;
	// 标题
	private TextView textTitle, textSession;
	// 声明一个列表
	private List<String> lx = new LinkedList<String>();
	// 外部Popu显示和关闭时的背景图片
	private Drawable drawablePopClose, drawablePopOpen;
	// --弹出----
	private HeMaiPopuWindowAdapter pAdapter;
	/**
	 * Grid inside the play-type popup. Its items carry the pager value as their tag.
	 */
	private PublicGridView gridview;
	// 默认传递是北京单场
	public String type = "bd";
	// 请求接口的标识
	public String playType = "SPF";
	// 界面类型,0:胜平负,1:半全场,2:总进球,3:比分,4:上下单双,5:胜负过关
	public int pager = 0;
	// 其他Activity传递参数
	private int to = -1;
	// 获取数据
	private Runnable runnable = new Runnable() {

		// Runs on a worker thread started by handler message 1. It reports back only through
		// handler messages, so it leaves views alone except for the dialog call in the catch
		// block.
		@SuppressWarnings("unchecked")
		@Override
		@SuppressLint("SimpleDateFormat")
		public void run() {
			// The tag is copied once at the start. Case 1 increments fetchId before starting this
			// thread, so the copy is this fetch's own number. A later fetch changes the field but
			// not this copy.
			final int fetchNo = fetchId;
			try {
				// 监听网络连接
				if (!Utils.netWork(ctxt)) {
					// The handler codes are: 6 means no network, 20 means empty or null content
					// or a failed fetch, and 3 carries the date-to-matches map.
					handler.sendEmptyMessage(6);
				} else {
					// arg1 carries the fetch tag so the handler can tell whether this result is
					// still current.
					Message msg = handler.obtainMessage();
					msg.arg1 = fetchNo;
					// 获取北京单场数据
					BDItem obj = service.ajaxTermForPhoneBD(Constants.VERSION_NUMBER, type, term, playType);
					// A null reply, a null content list and an empty content list all take the
					// same path: message 20.
					if (obj != null && obj.getContent() != null
							&& obj.getContent().size() > 0) {
						// 获取北京单场比赛集合
						List<String[]> strings = obj.getContent();
						// 创建一个日期和数据的集合
						HashMap<String, List<String[]>> map = new HashMap<String, List<String[]>>();
						// Rows are bucketed by a day key so that each key becomes one group in the
						// list. The map holds the rows of every key in server order.
						for (String[] ts : strings) {
							String date = ts[6];
							// New formatters per row, created on the worker thread.
							// SimpleDateFormat is not thread-safe, so they are not shared with
							// other threads.
							SimpleDateFormat sDate1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							SimpleDateFormat sDate2 = new SimpleDateFormat("yyyy-MM-dd");
							// ts[6] must be in "yyyy-MM-dd HH:mm:ss" form. A parse failure, like
							// any other exception here, ends up in the catch below. There the
							// dialog is stopped and code 20 is sent, so the no-data view is shown.
							Date mDate = sDate1.parse(date);
							String kasaiDate;
							// 比赛时间在中午12点前的按前一天算
							if (mDate.getHours() < 12) {
								// A match before 12:00 goes under the previous day. For example, a
								// row at 09:30 has 24 hours taken off its time before it is
								// formatted as yyyy-MM-dd, so it lands on the day before. A row at
								// 12:00 or later keeps its own day. getHours reads the time in the
								// device's default time zone.
								kasaiDate = sDate2.format(mDate.getTime() - (1000 * 60 * 60 * 24));
							} else {
								kasaiDate = sDate2.format(mDate.getTime());
							}
							// The existing list is changed in place, so the put back into the map
							// stores the same list again.
							if (map.containsKey(kasaiDate)) {
								List<String[]> dateList = map.get(kasaiDate);
								dateList.add(ts);
								map.put(kasaiDate, dateList);
							} else {
								List<String[]> dateList = new ArrayList<String[]>();
								dateList.add(ts);
								map.put(kasaiDate, dateList);
							}
						}
						// Because content held at least one row, the map sent here always has at
						// least one key.
						msg.what = 3;
						msg.obj = map;
						handler.sendMessage(msg);
					} else {
						// The tagged form is used so that a stale "no data" result can be dropped
						// like a stale success.
						handler.obtainMessage(20, fetchNo, 0).sendToTarget();
					}
				}
			} catch (Exception e) {
				// Any exception, including a date parse failure or a row shorter than seven
				// fields, closes the dialog and reports no data under this fetch's tag.
				stopProgressDialog();
				Log.trace(e);
				handler.obtainMessage(20, fetchNo, 0).sendToTarget();
			}
		}
	};
	/**
	 * Runs on the main thread and owns every view change for the loading flow: 1 starts a fetch, 3
	 * builds the list, 20 shows the no-data view and 6 shows the no-network view.
	 */
	@SuppressWarnings("unused")
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages 3 and 20 are dropped when their tag is older than the current fetchId,
			// before any view is touched. Message 6 is sent with arg1 0 and never passes this
			// filter check.
			if ((msg.what == 3 || msg.what == 20) && msg.arg1 != fetchId) {
				return;
			}
			// 公用的隐藏父控件
			listView.setVisibility(View.VISIBLE);
			// All three placeholder views are hidden first, and each branch then shows the one it
			// needs.
			includeNoData.setVisibility(View.GONE);
			includeNoDataZq.setVisibility(View.GONE);
			includeNoNetwork.setVisibility(View.GONE);

			switch (msg.what) {
			// 开启进度层
			case 1:
				// The dialog is opened before the thread field is replaced. If a new dialog is
				// created while a previous fetch thread is still alive, that old thread is
				// interrupted.
				startProgressDialog();
				fetchId++;
				thread = new Thread(runnable);
				thread.start();
				break;
			// 获取数据
			case 3:
				@SuppressWarnings("unchecked")
				HashMap<String, List<String[]>> map = (HashMap<String, List<String[]>>) msg.obj;
				// The TreeMap orders date keys in ascending string order, which for yyyy-MM-dd is
				// day order. Groups and child lists are appended in that order, so index i of
				// groups matches index i of the child list. The later sort keeps that match, since
				// the keys are already in order.
				TreeMap<String, List<String[]>> treeMap = new TreeMap<String, List<String[]>>(map);
				// 创建一个日期的集合
				List<String> groups = new ArrayList<String>();

				// 创建一个泛型的集合日期下Child
				Iterator<String> iterator = treeMap.keySet().iterator();

				// The runnable never sends an empty map, so the else branch below is reached only
				// if an empty map arrives some other way.
				if (treeMap.size() > 0) {
					switch (pager) {
					// 胜平负
					case 0:
						// The same steps repeat in every case below, differing only in the item
						// type, the selection list and the constructor flags.
						List<List<BdSPFItem>> spfchilds = new ArrayList<List<BdSPFItem>>();

						while (iterator.hasNext()) {
							// 获取日期,循环遍历集合
							String key = iterator.next();
							// 如果有日期开始获取比赛的集合
							List<String[]> strings = treeMap.get(key);
							// 声明比赛的集合
							List<BdSPFItem> spfItems = new ArrayList<BdSPFItem>();
							// 循环遍历比赛集合
							for (int i = 0; i < strings.size(); i++) {
								// Rows whose field 19 equals "1" are left out. A day whose rows
								// are all left out still gets a group, with an empty child list.
								boolean isExist = false;
								// 取一个比赛将本场的比赛的停售状态赋值过去
								if (!strings.get(i)[19].equals("1")) {
									BdSPFItem ft = new BdSPFItem(strings.get(i),false, false, false, new ArrayList<>(),0,new HashMap<>());
									// 循环遍历全局变量
									for (int j = 0; j < Utils.BD_SPF_ITEM_LIST.size(); j++) {
										// Linear search of the static selection list by field 1 of
										// the codes. When keys match, the saved object is shown
										// instead of the fresh one, so picks made before a reload
										// stay selected. Every saved entry with that key is added.
										BdSPFItem saveItem = Utils.BD_SPF_ITEM_LIST.get(j);
										// 判断就将前端在选择的数据进行选中的操作
										if (ft.getCodes()[1].equals(saveItem.getCodes()[1])) {
											isExist = true;
											spfItems.add(saveItem);
										}
									}
									// Only rows with no saved match get the fresh, unselected
									// item.
									if (!isExist) {
										spfItems.add(ft);
									}
								}
							}
							spfchilds.add(spfItems);
							groups.add(key);
						}
						// 对分组排序
						Collections.sort(groups);
						// The activity is passed as the NotifyTextViewSetChanged callback, so the
						// adapter can call onClickSetChangedText when a pick changes.
						spfAdapter = new ExpandableBDSPFAdapter(LotteryBJDCActivity.this,groups, spfchilds,LotteryBJDCActivity.this);
						listView.setAdapter(spfAdapter);
						// The footer shows the number of selected matches, not the number of rows
						// listed.
						textSession.setText(Utils.BD_SPF_ITEM_LIST.size()+ "");
						break;
					// 半全场
					case 1:
						List<List<BdBQCItem>> bqcChilds = new ArrayList<List<BdBQCItem>>();

						while (iterator.hasNext()) {
							// 获取日期,循环遍历集合
							String key = iterator.next();
							// 如果有日期开始获取比赛的集合
							List<String[]> strings = treeMap.get(key);
							// 声明集合
							List<BdBQCItem> bqcItems = new ArrayList<BdBQCItem>();
							// 循环遍历比赛集合
							for (int i = 0; i < strings.size(); i++) {
								boolean isExist = false;
								// 取一个比赛将本场的比赛的停售状态赋值过去
								if (!strings.get(i)[19].equals("1")) {
									// Unlike case 0, this type and the next two keep their picks
									// in LinkedLists.
									BdBQCItem ft = new BdBQCItem(strings.get(i),false, false, false, false, false, false, false, false, false,new LinkedList<>(), new LinkedList<>(), 0, new HashMap<>());
									// 循环遍历全局变量
									for (int j = 0; j < Utils.BD_BQC_ITEM_LIST.size(); j++) {
										BdBQCItem saveItem = Utils.BD_BQC_ITEM_LIST.get(j);
										// 判断就将前端在选择的数据进行选中的操作
										if (ft.getCodes()[1].equals(saveItem.getCodes()[1])) {
											isExist = true;
											bqcItems.add(saveItem);
										}
									}
									if (!isExist) {
										bqcItems.add(ft);
									}
								}
							}
							bqcChilds.add(bqcItems);
							groups.add(key);
						}
						// 对分组排序
						Collections.sort(groups);
						bqcAdapter = new ExpandableBDBQCAdapter(LotteryBJDCActivity.this,groups, bqcChilds,LotteryBJDCActivity.this);
						listView.setAdapter(bqcAdapter);
						textSession.setText(Utils.BD_BQC_ITEM_LIST.size() + "");
						break;
					// 进球数
					case 2:
						List<List<BdJQSItem>> jqschilds = new ArrayList<List<BdJQSItem>>();

						while (iterator.hasNext()) {
							// 获取日期,循环遍历集合
							String key = iterator.next();
							// 如果有日期开始获取比赛的集合
							List<String[]> strings = treeMap.get(key);
							// 声明集合
							List<BdJQSItem> jqsItems = new ArrayList<BdJQSItem>();
							// 循环遍历比赛集合
							for (int i = 0; i < strings.size(); i++) {
								boolean isExist = false;
								// 取一个比赛将本场的比赛的停售状态赋值过去
								if (!strings.get(i)[19].equals("1")) {
									// Cases 2 and 3 match saved entries by field 1 of getStrings()
									// instead of getCodes().
									BdJQSItem ft = new BdJQSItem(strings.get(i),false,false,false, false, false, false, false, false, new LinkedList<>(), new LinkedList<>(), 0, new HashMap<>());
									// 循环遍历全局变量
									for (int j = 0; j < Utils.BD_JQS_ITEM_LIST.size(); j++) {
										BdJQSItem saveItem = Utils.BD_JQS_ITEM_LIST.get(j);
										// 判断就将前端在选择的数据进行选中的操作
										if (ft.getStrings()[1].equals(saveItem.getStrings()[1])) {
											isExist = true;
											jqsItems.add(saveItem);
										}
									}
									if (!isExist) {
										jqsItems.add(ft);
									}
								}
							}
							jqschilds.add(jqsItems);
							groups.add(key);
						}
						// 对分组排序
						Collections.sort(groups);
						jqsAdapter = new ExpandableBDJQSAdapter(LotteryBJDCActivity.this,groups, jqschilds,LotteryBJDCActivity.this);
						listView.setAdapter(jqsAdapter);
						textSession.setText(Utils.BD_JQS_ITEM_LIST.size()+ "");
						break;
					// 比分
					case 3:
						List<List<BdCBFItem>> cbfchilds = new ArrayList<List<BdCBFItem>>();
						while (iterator.hasNext()) {
							// 获取日期,循环遍历集合
							String key = iterator.next();
							// 如果有日期开始获取比赛的集合
							List<String[]> strings = treeMap.get(key);
							// 声明集合
							List<BdCBFItem> cbfItems = new ArrayList<BdCBFItem>();
							// 循环遍历比赛集合
							for (int i = 0; i < strings.size(); i++) {
								boolean isExist = false;
								// 取一个比赛将本场的比赛的停售状态赋值过去
								if (!strings.get(i)[19].equals("1")) {
									// The score type takes no boolean flags. Its picks live in the
									// list, the count and the map passed here.
									BdCBFItem ft = new BdCBFItem(strings.get(i),new ArrayList<>(), 0,new HashMap<>());
									// 循环遍历全局变量
									for (int j = 0; j < Utils.BD_CBF_ITEM_LIST.size(); j++) {
										BdCBFItem saveItem = Utils.BD_CBF_ITEM_LIST.get(j);
										// 判断就将前端在选择的数据进行选中的操作
										if (ft.getStrings()[1].equals(saveItem.getStrings()[1])) {
											isExist = true;
											cbfItems.add(saveItem);
										}
									}
									if (!isExist) {
										cbfItems.add(ft);
									}
								}
							}
							cbfchilds.add(cbfItems);
							groups.add(key);
						}
						// 对分组排序
						Collections.sort(groups);
						cbfAdapter = new ExpandableBDCBFAdapter(LotteryBJDCActivity.this,groups, cbfchilds,LotteryBJDCActivity.this);
						listView.setAdapter(cbfAdapter);
						textSession.setText(Utils.BD_CBF_ITEM_LIST.size()+ "");
						break;
					// 上下单双
					case 4:
						List<List<BdSXPItem>> sxpchilds = new ArrayList<List<BdSXPItem>>();
						while (iterator.hasNext()) {
							// 获取日期,循环遍历集合
							String key = iterator.next();
							// 如果有日期开始获取比赛的集合
							List<String[]> strings = treeMap.get(key);
							// 声明集合
							List<BdSXPItem> sxpItems = new ArrayList<BdSXPItem>();
							// 循环遍历比赛集合
							for (int i = 0; i < strings.size(); i++) {
								boolean isExist = false;
								// 取一个比赛将本场的比赛的停售状态赋值过去
								if (!strings.get(i)[19].equals("1")) {
									// Same matching as case 0, against the list for the up/down
									// and odd/even type.
									BdSXPItem ft = new BdSXPItem(strings.get(i), false, false, false, false, new ArrayList<>(), 0,new HashMap<>());
									// 循环遍历全局变量
									for (int j = 0; j < Utils.BD_SXP_ITEM_LIST.size(); j++) {
										BdSXPItem saveItem = Utils.BD_SXP_ITEM_LIST.get(j);
										// 判断就将前端在选择的数据进行选中的操作
										if (ft.getCodes()[1].equals(saveItem.getCodes()[1])) {
											isExist = true;
											sxpItems.add(saveItem);
										}
									}
									if (!isExist) {
										sxpItems.add(ft);
									}
								}
							}
							sxpchilds.add(sxpItems);
							groups.add(key);
						}
						// 对分组排序
						Collections.sort(groups);
						sxpAdapter = new ExpandableBDSXPAdapter(LotteryBJDCActivity.this,groups, sxpchilds,LotteryBJDCActivity.this);
						listView.setAdapter(sxpAdapter);
						textSession.setText(Utils.BD_SXP_ITEM_LIST.size()+ "");
						break;
					// 胜负过关
					case 5:
						List<List<BdSFItem>> sfchilds = new ArrayList<List<BdSFItem>>();
						while (iterator.hasNext()) {
							// 获取日期,循环遍历集合
							String key = iterator.next();
							// 如果有日期开始获取比赛的集合
							List<String[]> strings = treeMap.get(key);
							// 声明集合
							List<BdSFItem> sfItems = new ArrayList<BdSFItem>();
							// 循环遍历比赛集合
							for (int i = 0; i < strings.size(); i++) {
								boolean isExist = false;
								// 取一个比赛将本场的比赛的停售状态赋值过去
								if (!strings.get(i)[19].equals("1")) {
									// Pager 5 uses the SF list. The confirm button needs at least
									// three picks from it, not one.
									BdSFItem ft = new BdSFItem(strings.get(i),false, false, new ArrayList<>(), 0,new HashMap<>());
									// 循环遍历全局变量
									for (int j = 0; j < Utils.BD_SF_ITEM_LIST.size(); j++) {
										BdSFItem saveItem = Utils.BD_SF_ITEM_LIST.get(j);
										// 判断就将前端在选择的数据进行选中的操作
										if (ft.getCodes()[1].equals(saveItem.getCodes()[1])) {
											isExist = true;
											sfItems.add(saveItem);
										}
									}
									if (!isExist) {
										sfItems.add(ft);
									}
								}
							}
							sfchilds.add(sfItems);
							groups.add(key);
						}
						// 对分组排序
						Collections.sort(groups);
						sfAdapter = new ExpandableBDSFAdapter(LotteryBJDCActivity.this,groups, sfchilds,LotteryBJDCActivity.this);
						listView.setAdapter(sfAdapter);
						textSession.setText(Utils.BD_SF_ITEM_LIST.size()+ "");
						break;
					default:
						break;
					}

					// 如果显示,动态展开
					if (listView.getVisibility() == View.VISIBLE) {
						// The list was made visible at the top of this message, so this check
						// passes here. The loop expands each index below getCount(), so the date
						// groups open without a tap.
						int groupCount = listView.getCount();
						for (int i = 0; i < groupCount; i++) {
							listView.expandGroup(i);
						}
					}
				} else {
					// 弹出一个没有信息的提示
					Toast.makeText(ctxt, ctxt.getResources().getString(R.string.app_no_data), Toast.LENGTH_SHORT).show();
					// This mirrors case 20 but also shows a toast. Pagers 0 to 4 share one
					// placeholder, and pager 5 has its own.
					listView.setVisibility(View.GONE);
					includeNoNetwork.setVisibility(View.GONE);
					switch (pager) {
					// 普通比赛
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
						includeNoDataZq.setVisibility(View.VISIBLE);
						break;
					// 胜负过关
					case 5:
						includeNoData.setVisibility(View.VISIBLE);
						break;
					default:
						break;
					}
				}
				// Reached from both branches, so the dialog closes whether or not groups were
				// built.
				stopProgressDialog();
				break;
			// 无数据
			case 20:
				// Any pager value outside 0 to 5 hides the list and shows no placeholder at all.
				stopProgressDialog();
				listView.setVisibility(View.GONE);
				includeNoNetwork.setVisibility(View.GONE);
				switch (pager) {
				// 普通比赛
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
					includeNoDataZq.setVisibility(View.VISIBLE);
					break;
				// 胜负过关
				case 5:
					includeNoData.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
				break;
			// 没有网络提示
			case 6:
				// 停止进度层
				stopProgressDialog();
				// The list is hidden and only the no-network view is shown. Pressing clear sends
				// message 1 again to retry.
				listView.setVisibility(View.GONE);
				includeNoNetwork.setVisibility(View.VISIBLE);
				Toast.makeText(ctxt,ctxt.getResources().getString(R.string.net_work_no_intents), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	// 北京单场数据列表
	private MyExpandedListView listView;
	/**
	 * includeNoData is shown for pager 5 and includeNoDataZq for pagers 0 to 4.
	 */
	private View includeNoData, includeNoDataZq;
	// 没有网络
	private View includeNoNetwork;
	// 加载动画层
	private CustomProgressLoad load;

	// 弹出
	private PopupWindow pw;
	/**
	 * Dim layer shown while the play-type popup is open. It is also passed to the help view.
	 */
	private View viewMaskLayer;
	/**
	 * The latest fetch thread, kept so startProgressDialog can interrupt it.
	 */
	private Thread thread;
	/**
	 * Written on the main thread and read by worker threads, hence volatile. Each message 1 adds
	 * one to it.
	 */
	private volatile int fetchId;

	/**
	 * Used by the fetch runnable. The term task creates its own instance.
	 */
	private IPublicService service = new PublicService();
	
	/**
	 * Filled in by the term task. Both values are sent to the fetch and passed on to the betting
	 * screen.
	 */
	private String term = "";//彩票期次
	private String stopTime = "";//停售时间
	
	
	/**
	 * The order matters: views must be found before initView and the popup use them, and the fetch
	 * message is sent last. Because the handler runs it on a later loop pass, it starts only after
	 * onCreate returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_bjdc);
		// 执行查询最新一期的异步任务
		task.execute();
		
		// 调用初始化控件
		findViewById();
		// 调用控件赋值
		initView();
		// 初始化
		iniPopupWindow();
		// The fetch does not wait for the term task, so term may still hold its initial value when
		// the first request is built.
		handler.sendEmptyMessage(1);
	}
	/**
	 * Looks up the current term and its stop-sale time off the main thread. An AsyncTask instance
	 * can run only once, which matches one execute per activity instance.
	 */
	AsyncTask<Void, Void, PhoneTermInfo> task = new AsyncTask<Void, Void, PhoneTermInfo>(){

		@Override
		protected PhoneTermInfo doInBackground(Void... params) {
			PhoneTermInfo result = null;
			try {
				IPublicService service = new PublicService();
				// Any failure leaves result null, and onPostExecute then leaves term and stopTime
				// as they were.
				result = service.phoneTermInfo(1, "bd");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(PhoneTermInfo result) {
			// The fields are set on the main thread, where the click handlers also read them.
			if(result != null){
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
	 * 
	 * 初始化控件
	 */
	protected void findViewById() {
		// Looks up views from the layout and sets click listeners. It does not override
		// Activity.findViewById(int), which takes an id.
		viewMaskLayer = findViewById(R.id.mask_layer);
		View view = findViewById(R.id.include_title_funnel);
		// 隐藏顶部筛选按钮
		view.setVisibility(View.GONE);
		// 隐藏顶部分割线
		view = findViewById(R.id.include_title_divide_line);
		view.setVisibility(View.GONE);
		// 头部
		imgBack = (ImageView) findViewById(R.id.include_title_back);
		imgHelp = (PopupMenuImageView) findViewById(R.id.include_title_help);
		imgClear = (TextView) findViewById(R.id.include_footer_clear);
		imgConfirm = (TextView) findViewById(R.id.include_footer_confirm);
		textTitle = (TextView) findViewById(R.id.include_title_context);
		textSession = (TextView) findViewById(R.id.include_footer_session);
		//无数据控件赋值
		includeNoData=findViewById(R.id.include_no_data);
		includeNoDataZq=findViewById(R.id.include_no_data_zq);
		
		includeNoNetwork=findViewById(R.id.include_no_network);

		// 设置点击事件
		imgBack.setOnClickListener(this);
		imgClear.setOnClickListener(this);
		imgConfirm.setOnClickListener(this);
		imgHelp.setOnClickListener(this);

		textTitle.setOnClickListener(this);

		listView = (MyExpandedListView) findViewById(R.id.listview_bjdc);
		// Removes the default expand arrow. The date groups are instead expanded in code after
		// each load.
		listView.setGroupIndicator(null);

		// 判断当前的网络是否存在
		if (!Utils.netWork(ctxt)) {
			// Only the starting state. Each handler message sets the placeholders again.
			includeNoNetwork.setVisibility(View.VISIBLE);
		} else {
			includeNoNetwork.setVisibility(View.GONE);
		}
	}

	/**
	 * 页面初始化
	 */
	protected void initView() {
		// 设置帮助图片连接地址
		imgHelp.setParams(viewMaskLayer,"http://mapi.caipiao.example/help/introduce/bd.html");
		// pager comes from the "type" extra and playType from the "to" extra. They are read
		// separately, so a caller should send matching values.
		Intent intent = getIntent();
		// 设置标题内容
		textTitle.setText(intent.getStringExtra("bd")+"-胜平负");

		// Starts at zero because the count is set again only by a load or a pick.
		textSession.setText("0");
		// 没有弹出的显示
		to = intent.getIntExtra("to", -1);
		// 接收其他界面传递的参数
		pager = intent.getIntExtra("type", 0);
		// If "to" is missing (-1) or outside 0 to 5, the title keeps the "bd" extra text and
		// playType stays "SPF".
		switch (to) {
		// 胜平负,根据单场修改了名称
		case 0:
			textTitle.setText("北京单场-胜平负");
			playType = "SPF";
			break;
		// 半全场
		case 1:
			textTitle.setText("北京单场-半全场");
			playType = "BQC";
			break;
		// 总进球
		case 2:
			textTitle.setText("北京单场-总进球");
			playType = "JQS";
			break;
		// 比分
		case 3:
			textTitle.setText("北京单场-比分");
			playType = "CBF";
			break;
		// 上下单双
		case 4:
			textTitle.setText("北京单场-上下单双");
			playType = "SXP";
			break;
		// 胜负过关
		case 5:
			textTitle.setText("北京单场-胜负过关");
			playType = "SF";
			break;
		default:
			//  其他
			break;
		}

		// 如果Map中包含title,取其中的类型
		if(Utils.zqmap.containsKey("title")){
			// lx is the list the popup adapter reads to mark the chosen type. A "title" entry in
			// Utils.zqmap takes priority over "to". A "to" value outside 0 to 5 leaves lx empty.
			lx.add(Utils.zqmap.get("type").toString());
		} else if(to!=-1){
			switch (to) {
			// 胜平负,根据单场修改了名称
			case 0:
				lx.add("0");
				break;
			// 半全场
			case 1:
				lx.add("1");
				break;
			// 总进球
			case 2:
				lx.add("2");
				break;
			// 比分
			case 3:
				lx.add("3");
				break;
			// 上下单双
			case 4:
				lx.add("4");
				break;
			// 胜负过关
			case 5:
				lx.add("5");
				break;
			default:
				// 其他
				break;
			}
		} else {
			lx.add("0");
		}
		// 向下的箭头
		drawablePopClose = getResources().getDrawable(R.drawable.jc_title);
		// Bounds must be set before setCompoundDrawables, or the arrow would have no size when
		// drawn.
		drawablePopClose.setBounds(0, 0, drawablePopClose.getMinimumWidth(),drawablePopClose.getMinimumHeight());

		// 向上的箭头
		drawablePopOpen = getResources().getDrawable(R.drawable.jc_title_open);
		drawablePopOpen.setBounds(0, 0, drawablePopOpen.getMinimumWidth(),drawablePopOpen.getMinimumHeight());
	}

	/**
	 * Called by the current adapter after a pick changes. It shows the size of the selection list
	 * for the current pager.
	 */
	@Override
	public void onClickSetChangedText() {
		switch (pager) {
		case 0:
			textSession.setText(Utils.BD_SPF_ITEM_LIST.size() + "");
			break;
		case 1:
			textSession.setText(Utils.BD_BQC_ITEM_LIST.size() + "");
			break;
		case 2:
			textSession.setText(Utils.BD_JQS_ITEM_LIST.size() + "");
			break;
		case 3:
			textSession.setText(Utils.BD_CBF_ITEM_LIST.size() + "");
			break;
		case 4:
			textSession.setText(Utils.BD_SXP_ITEM_LIST.size() + "");
			break;
		case 5:
			textSession.setText(Utils.BD_SF_ITEM_LIST.size() + "");
			break;
		default:
			break;
		}
	}
	/**
	 * Back, clear and a successful confirm all leave this screen's list in a fresh state. Back and
	 * clear empty every selection list. Confirm keeps them for the betting screen it opens.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.include_title_back:
			// 清除数据
			clearData();
			finish();
			break;
		// 弹出菜单
		case R.id.include_title_context:
			// The popup is focusable and touchable outside, so a second tap or an outside tap
			// closes it. Either way the dismiss listener restores the arrow and the mask.
			if (pw.isShowing()) {
				pw.dismiss();
			} else {
				textTitle.setCompoundDrawables(null, null, drawablePopOpen, null);
				pw.showAsDropDown(textTitle);
				// 显示遮罩层
				viewMaskLayer.setVisibility(View.VISIBLE);
			}
			break;
		// 清除数据
		case R.id.include_footer_clear:
			// Clear drops the picks of all six play types, resets the count and refetches. A
			// refetch then builds every item unselected.
			clearData();
			textSession.setText("0");
			// 重新加载数据
			handler.sendEmptyMessage(1);
			break;
		// 投注
		case R.id.include_footer_confirm:
			//跳转到对应的投注投注页面，并传递相关信息
			switch (pager) {
			// 胜平负,根据单场修改了名称
			case 0:
				// At least one pick is needed and at most MAX_SELECT_MATCH_BD. The same bounds
				// apply to pagers 0 to 4.
				if(Utils.BD_SPF_ITEM_LIST.size()<1){
					Toast.makeText(LotteryBJDCActivity.this, "至少选择1场比赛", Toast.LENGTH_SHORT).show();
				}else if(Utils.BD_SPF_ITEM_LIST.size()>BettingUtils.MAX_SELECT_MATCH_BD){
					Toast.makeText(LotteryBJDCActivity.this, getResources().getString(R.string.select_over_prompt_bd), Toast.LENGTH_SHORT).show();
				}else{
					// finish() only schedules this activity to close, so startActivity below still
					// runs. The sort uses the items' own ordering, and the list is left filled for
					// the next screen.
					finish();
					// 按比赛场次顺序排序
					Collections.sort(Utils.BD_SPF_ITEM_LIST);
					Intent intent = new Intent(LotteryBJDCActivity.this,BettingBDSPFActivity.class);
					intent.putExtra("pager", pager);
					intent.putExtra("stoptime", stopTime);
					intent.putExtra("term", term);
					startActivity(intent);
				}
				break;
			// 半全场
			case 1:
				if(Utils.BD_BQC_ITEM_LIST.size()<1){
					Toast.makeText(LotteryBJDCActivity.this, "至少选择1场比赛", Toast.LENGTH_SHORT).show();
				}else if(Utils.BD_BQC_ITEM_LIST.size()>BettingUtils.MAX_SELECT_MATCH_BD){
					Toast.makeText(LotteryBJDCActivity.this, getResources().getString(R.string.select_over_prompt_bd), Toast.LENGTH_SHORT).show();
				}else{
					finish();
					// 按比赛场次顺序排序
					Collections.sort(Utils.BD_BQC_ITEM_LIST);
					Intent intent = new Intent(LotteryBJDCActivity.this,BettingBDBQCActivity.class);
					intent.putExtra("pager", pager);
					intent.putExtra("stoptime", stopTime);
					intent.putExtra("term", term);
					startActivity(intent);
				}
				break;
			// 总进球
			case 2:
				if(Utils.BD_JQS_ITEM_LIST.size()<1){
					Toast.makeText(LotteryBJDCActivity.this, "至少选择1场比赛", Toast.LENGTH_SHORT).show();
				}else if(Utils.BD_JQS_ITEM_LIST.size()>BettingUtils.MAX_SELECT_MATCH_BD){
					Toast.makeText(LotteryBJDCActivity.this, getResources().getString(R.string.select_over_prompt_bd), Toast.LENGTH_SHORT).show();
				}else{
					finish();
					// 按比赛场次顺序排序
					Collections.sort(Utils.BD_JQS_ITEM_LIST);
					Intent intent = new Intent(LotteryBJDCActivity.this,BettingBDJQSActivity.class);
					intent.putExtra("pager", pager);
					intent.putExtra("stoptime", stopTime);
					intent.putExtra("term", term);
					startActivity(intent);
				}
				break;
			// 比分
			case 3:
				if(Utils.BD_CBF_ITEM_LIST.size()<1){
					Toast.makeText(LotteryBJDCActivity.this, "至少选择1场比赛", Toast.LENGTH_SHORT).show();
				}else if(Utils.BD_CBF_ITEM_LIST.size()>BettingUtils.MAX_SELECT_MATCH_BD){
					Toast.makeText(LotteryBJDCActivity.this, getResources().getString(R.string.select_over_prompt_bd), Toast.LENGTH_SHORT).show();
				}else{
					finish();
					// 按比赛场次顺序排序
					Collections.sort(Utils.BD_CBF_ITEM_LIST);
					Intent intent = new Intent(LotteryBJDCActivity.this,BettingBDCBFActivity.class);
					intent.putExtra("pager", pager);
					intent.putExtra("stoptime", stopTime);
					intent.putExtra("term", term);
					startActivity(intent);
				}
				break;
			// 上下单双
			case 4:
				if(Utils.BD_SXP_ITEM_LIST.size()<1){
					Toast.makeText(LotteryBJDCActivity.this, "至少选择1场比赛", Toast.LENGTH_SHORT).show();
				}else if(Utils.BD_SXP_ITEM_LIST.size()>BettingUtils.MAX_SELECT_MATCH_BD){
					Toast.makeText(LotteryBJDCActivity.this, getResources().getString(R.string.select_over_prompt_bd), Toast.LENGTH_SHORT).show();
				}else{
					finish();
					// 按比赛场次顺序排序
					Collections.sort(Utils.BD_SXP_ITEM_LIST);
					Intent intent = new Intent(LotteryBJDCActivity.this,BettingBDSXPActivity.class);
					intent.putExtra("pager", pager);
					intent.putExtra("stoptime", stopTime);
					intent.putExtra("term", term);
					startActivity(intent);
				}
				break;
			// 胜负过关
			case 5:
				// This type needs at least three picks. For example, two picks show the "at least
				// 3" toast and nothing is opened.
				if(Utils.BD_SF_ITEM_LIST.size()<3){
					Toast.makeText(LotteryBJDCActivity.this, "至少选择3场比赛", Toast.LENGTH_SHORT).show();
				}else if(Utils.BD_SF_ITEM_LIST.size()>BettingUtils.MAX_SELECT_MATCH_BD){
					Toast.makeText(LotteryBJDCActivity.this, getResources().getString(R.string.select_over_prompt_bd), Toast.LENGTH_SHORT).show();
				}else{
					finish();
					// 按比赛场次顺序排序
					Collections.sort(Utils.BD_SF_ITEM_LIST);
					Intent intent = new Intent(LotteryBJDCActivity.this,BettingBDSFActivity.class);
					intent.putExtra("pager", pager);
					intent.putExtra("stoptime", stopTime);
					intent.putExtra("term", term);
					startActivity(intent);
				}
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}
	}
	// 初始化小弹出页
	private void iniPopupWindow() {
		// Builds the play-type popup once, on the list lx that initView has filled. The adapter
		// keeps that same list, so clearing and refilling lx then calling notifyDataSetChanged
		// moves the mark.
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.fragment_hemai_popuwindow,null);
		gridview = (PublicGridView) layout.findViewById(R.id.gridview);
		String[] names = getResources().getStringArray(R.array.bjdc_types_name_list);
		String[] types = getResources().getStringArray(R.array.bjdc_types_list);
		
		// names and types are parallel string arrays from resources, read by the adapter at the
		// same index.
		pAdapter = new HeMaiPopuWindowAdapter(this, names, types, lx);
		gridview.setAdapter(pAdapter);

		pw = new PopupWindow(layout);
		pw.setFocusable(true);

		// 设置监听
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("UseValueOf")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The tag of the tapped item is both the new mark in lx and the new pager. new
				// Integer throws NumberFormatException on a tag that is not a whole number.
				lx.clear();
				TextView txt = (TextView) view.findViewById(R.id.txt_hemai_popuwindow);
				lx.add(txt.getTag().toString());
				pager = new Integer(txt.getTag().toString());
				// 通知弹出菜单刷新数据
				pAdapter.notifyDataSetChanged();
				// 清除已选择的场次数
				textSession.setText("0");
				// 标题根据类型做出显示
				switch (pager) {
				// 胜平负,根据单场修改了名称
				case 0:
					textTitle.setText("北京单场-胜平负");
					imgHelp.setParams(viewMaskLayer,"http://mapi.caipiao.example/help/introduce/bd.html");
					playType = "SPF";
					break;
				// 半全场
				case 1:
					textTitle.setText("北京单场-半全场");
					imgHelp.setParams(viewMaskLayer,"http://mapi.caipiao.example/help/introduce/bd.html");
					playType = "BQC";
					break;
				// 总进球
				case 2:
					textTitle.setText("北京单场-总进球");
					imgHelp.setParams(viewMaskLayer,"http://mapi.caipiao.example/help/introduce/bd.html");
					playType = "JQS";
					break;
				// 比分
				case 3:
					textTitle.setText("北京单场-比分");
					imgHelp.setParams(viewMaskLayer,"http://mapi.caipiao.example/help/introduce/bd.html");
					playType = "CBF";
					break;
				// 上下单双
				case 4:
					textTitle.setText("北京单场-上下单双");
					imgHelp.setParams(viewMaskLayer,"http://mapi.caipiao.example/help/introduce/bd.html");
					playType = "SXP";
					break;
				// 胜负过关
				case 5:
					textTitle.setText("北京单场-胜负过关");
					imgHelp.setParams(viewMaskLayer,"http://mapi.caipiao.example/help/introduce/bd.html");
					playType = "SF";
					break;
				default:
					break;
				}
				
				// Switching type drops the picks of every type before the new fetch starts, so the
				// count of "0" set above stays correct.
				clearData();
				
				if (pw.isShowing()) {
					pw.dismiss();
				}
				// 发送消息
				handler.sendEmptyMessage(1);
			}
		});
	
		// Measures with size 0 and mode UNSPECIFIED, letting the grid report its natural size
		// before the popup is laid out.
		gridview.measure(0, 0);
		pw.setWidth(width);
		pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置背景
		pw.setBackgroundDrawable(getResources().getDrawable(R.color.listview_item_shaung));
		// Together with setFocusable and a non-null background, this lets a touch outside the
		// popup close it.
		pw.setOutsideTouchable(true);
		// Runs on every dismissal, from a tap on the title, a tap outside or a grid pick, so arrow
		// and mask always match the popup's state.
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				textTitle.setCompoundDrawables(null, null, drawablePopClose,null);
				viewMaskLayer.setVisibility(View.GONE);
			}
		});
	}

	
	/**
	 * 开始加载动画层
	 */
	private void startProgressDialog() {
		// A dialog is built only when none is open, so repeated starts reuse the open one. Only
		// that creation path interrupts a live fetch thread. A result that arrives later is still
		// dropped by the fetchId check in the handler.
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
			load.setCancelable(true);
			load.setCanceledOnTouchOutside(true);
			//如果数据线程存在并且在执行，立即中断
			if (thread != null && thread.isAlive()) {
				thread.interrupt();
			}
		}

		// Shown on every call, including when the dialog is already open.
		load.show();
	}

	/**
	 * 关闭加载动画层
	 */
	private void stopProgressDialog() {
		// Nulling the field lets the next start build a fresh dialog, and makes extra stop calls
		// do nothing.
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}

	/**
	 * 对返回键的操作
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Only the first back press event is handled here. Repeats from holding the key go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// 清除数据
			clearData();
			finish();
			// Returning true consumes the key, so the default back behaviour does not also run.
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	/**
	 * 清除已选择的数据
	 */
	private void clearData() {
		// Empties all six selection lists whatever the current pager, so no play type keeps picks
		// after back, clear or a type switch.
		Utils.BD_BQC_ITEM_LIST.clear();
		Utils.BD_CBF_ITEM_LIST.clear();
		Utils.BD_JQS_ITEM_LIST.clear();
		Utils.BD_SPF_ITEM_LIST.clear();
		Utils.BD_SXP_ITEM_LIST.clear();
		Utils.BD_SF_ITEM_LIST.clear();
	}

}
