/*
 * Shows a single-match football betting selection screen. A worker thread fetches the match rows,
 * or reuses the cached ones, groups them by a key taken from their fields and posts them to a
 * Handler. The Handler turns them into one of five expandable-list adapters, chosen by pager (6 to
 * 10). Rows already chosen are taken from the shared Utils selection lists, so choices survive
 * reloads, and the footer count mirrors the size of the list for the current pager. A funnel popup
 * collects name picks; confirming it starts one of two filtering workers whose result, message 23,
 * rebuilds the list the same way, while a play-type popup clears selections and reloads. The
 * confirm footer sorts the chosen list and opens the matching betting screen with the term and
 * stop time fetched by an AsyncTask at creation.
 */
package com.zalmelin.news.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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
import com.zalmelin.news.adapter.ExpandableZQBQCAdapter;
import com.zalmelin.news.adapter.ExpandableZQCBFAdapter;
import com.zalmelin.news.adapter.ExpandableZQDRSPFAdapter;
import com.zalmelin.news.adapter.ExpandableZQDSPFAdapter;
import com.zalmelin.news.adapter.ExpandableZQJQSAdapter;
import com.zalmelin.news.adapter.FunnelPopuWindowAdapter;
import com.zalmelin.news.adapter.HeMaiPopuWindowAdapter;
import com.zalmelin.news.dialog.CustomProgressLoad;
import com.zalmelin.news.entity.PhoneTermInfo;
import com.zalmelin.news.entity.ZQRSPFItem;
import com.zalmelin.news.entity.ZQSPFItem;
import com.zalmelin.news.entity.ZqBQCItem;
import com.zalmelin.news.entity.ZqCBFItem;
import com.zalmelin.news.entity.ZqJQSItem;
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
 * Registered as the click listener for every button on the screen and in both popups. As
 * NotifyTextViewSetChanged, its onClickSetChangedText refreshes the footer count, and each list
 * adapter receives this activity as its last constructor argument.
 */
public class LotteryJCZQDActivity extends BaseActivity implements
		View.OnClickListener, NotifyTextViewSetChanged {

	/**
	 * Arrow icons drawn at the right of the title: the open one while the play-type popup shows,
	 * the closed one after that popup is dismissed.
	 */
	private Drawable drawablePopOpen;
	private Drawable drawablePopClose;
	private ImageView imgBack;
	private PopupMenuImageView imgHelp;
	private TextView imgClear;
	private TextView imgConfirm;
	/**
	 * Lottery code sent with the term-info request and with every match request.
	 */
	public static final String type = "jczq";
	private TextView textTitle;
	private TextView textSession;
	/**
	 * Play-type popup opened from the title; pwFunnel is the filter popup opened from the funnel
	 * button.
	 */
	private PopupWindow pw;
	private PopupWindow pwFunnel;
	private ImageButton ibFunnel;
	private PublicGridView gridview;
	private PublicGridView gridviewFunnel;
	private HeMaiPopuWindowAdapter pAdapter;
	private FunnelPopuWindowAdapter fAdapter;
	private MyExpandedListView listView;
	/**
	 * Grouped result of the first successful full load. Later message-1 loads post it again
	 * without contacting the server, and nothing in this class resets it.
	 */
	private HashMap<String, List<String[]>> dataMap;
	/**
	 * Static, so its value is shared by all instances; iniPopupWindow sets it to 1 each time the
	 * screen is created, and clicks move it between 1, 2 and 3.
	 */
	private static int situation = 0; // 1/单关筛选 2/五大联赛筛选 3/杯赛
	/**
	 * Filled from codes[2] of every row shown by a full load (message 3) and cleared at the start
	 * of each one; filtered loads leave it alone, so the grid keeps offering every name.
	 */
	private Set<String> funnelNames; // 单关数据源
	/**
	 * Names from loaded rows that equal an entry of funnelFLNames; this class only adds to it and
	 * never clears it.
	 */
	private Set<String> funnelFLNamesSet; // 五大联赛数据源
	private String[] funnelFLNames; // 先获取五大联赛名称数组
	private String[] funnelPRNames; // 获取杯赛名称数组
	/**
	 * Keyed by grid position as a string, each value being the picked name cut to four characters;
	 * emptied whenever the funnel mode or play type changes.
	 */
	private Map<String, String> funnelDataMap; // 单关筛选的数据
	// Copy of funnelDataMap taken on the main thread when a league-filtered load starts.
	private Map<String, String> funnelPicks;
	private View includeNoData;
	private View includeNoNetwork;
	private CustomProgressLoad load;
	/**
	 * Holds the current play-type code as a string; HeMaiPopuWindowAdapter receives this same
	 * list, and the play-type click clears it and adds the new code.
	 */
	private List<String> lx = new LinkedList<String>();
	private IPublicService service = new PublicService();
	/**
	 * Current play type, 6 to 10; it selects the adapter, shared selection list, skip-flag
	 * position, title and betting screen used.
	 */
	public int pager = 6;
	/**
	 * Intent extra "to"; when present it picks the initial title and lx entry, independently of
	 * pager, which comes from extra "type".
	 */
	private int to = -1;
	/**
	 * Most recent worker started by the handler; dismissing the progress dialog interrupts it if
	 * it is still alive.
	 */
	private Thread thread;
	/**
	 * One adapter per play type; null means the next message-3 pass builds it anew, which
	 * clearDate forces by nulling all five.
	 */
	private ExpandableZQDSPFAdapter dspfAdapter;
	private ExpandableZQDRSPFAdapter drspfAdapter;
	private ExpandableZQBQCAdapter dbqcAdapter;
	private ExpandableZQCBFAdapter dbfAdapter;
	private ExpandableZQJQSAdapter dzjqAdapter;
	private View viewMaskLayer;
	private Button btnSelectAll;
	private Button btnFiveLeague;
	private Button btnPopRace;
	private Button btnClearAll;
	private Button btnCancel;
	private Button btnConfirm;

	/**
	 * Full load: posts 21 without network, 3 with the grouped map, or 6 when the server returns
	 * nothing or on any exception.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {

			try {

				if (!Utils.netWork(ctxt)) {
					handler.sendEmptyMessage(21);
				} else {
					Message msg = handler.obtainMessage();

					// Only a load with no cached map reaches the server; once dataMap is set, the
					// same map is posted again as message 3.
					if (Check.isNull(dataMap)) {
						List<String[]> obj = service.ajaxTermForPhone(Constants.VERSION_NUMBER, type,
								null, null);
						if (!Check.isNull(obj)) {
							HashMap<String, List<String[]>> map = new HashMap<String, List<String[]>>();
							for (String[] list : obj) {
								// The group key is the first eight characters of field 18 followed
								// by characters 4 and 5 of field 0. For example, "12345678xx" and
								// "ab0123" give "1234567823". Field 18 needs at least 8 characters
								// and field 0 at least 6; otherwise the exception lands in the
								// catch below, which closes the progress dialog and posts 6.
								String date = list[18].substring(0, 8)
										+ list[0].substring(4, 6);
								// Rows sharing a key are appended to one list in server order; the
								// map itself is unordered until the handler copies it into a
								// TreeMap.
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
							msg.what = 3;
							msg.obj = map;
							// Cached only on success, so an empty response or a failure is retried
							// on the next message 1.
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
				stopProgressDialog();
				Log.trace(e);
				handler.sendEmptyMessage(6);
			}

		}

	};

	/**
	 * 漏斗筛选之单关
	 */
	private Runnable runnableFunnel = new Runnable() {

		@Override
		public void run() {

			try {
				// Iterating the snapshot instead of funnelDataMap means grid clicks made during
				// the request cannot change the map this thread is walking.
				Map<String, String> picks = funnelPicks;

				if (!Utils.netWork(ctxt)) {
					handler.sendEmptyMessage(21);
				} else {
					Message msg = handler.obtainMessage();
					// Always fetches afresh; unlike runnable it neither reads nor updates dataMap.
					List<String[]> obj = service.ajaxTermForPhone(Constants.VERSION_NUMBER, type,
							null, null);

					if (!Check.isNull(obj)) {
						HashMap<String, List<String[]>> map = new HashMap<String, List<String[]>>();
						for (String[] list : obj) {
							// Groups by the whole of field 18, not by the ten-character key of the
							// full load, so the two paths can group the same rows differently.
							String date = list[18];
							String lenStr;
							// Field 2 is cut to four characters to match the pick values, which
							// were cut the same way; for example "ABCDEF" becomes "ABCD" and "AB"
							// stays "AB".
							if (list[2].length() > 4) {
								lenStr = list[2].substring(0, 4);
							} else {
								lenStr = list[2];
							}
							// A row is appended once for every pick whose value equals its prefix.
							// The key is stored even when no pick matched, leaving an empty list
							// that the handler later drops.
							if (map.containsKey(date)) {
								List<String[]> b = map.get(date);
								Iterator<Map.Entry<String, String>> it = picks
										.entrySet().iterator();
								while (it.hasNext()) {
									Map.Entry<String, String> entry = it.next();
									if (entry.getValue().equals(lenStr)) {
										b.add(list);
									}
								}
								map.put(date, b);
							} else {
								List<String[]> b = new ArrayList<String[]>();
								Iterator<Map.Entry<String, String>> it = picks
										.entrySet().iterator();
								while (it.hasNext()) {
									Map.Entry<String, String> entry = it.next();
									if (entry.getValue().equals(lenStr)) {
										b.add(list);
									}
								}
								map.put(date, b);
							}
						}
						// Message 23 makes the handler rebuild the list without touching the
						// funnel name sets.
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

	/**
	 * 漏斗筛选之杯赛
	 */
	private Runnable runnablePRFunnel = new Runnable() {

		@Override
		public void run() {

			try {

				// Uses only the fixed funnelPRNames from resources, so no grid picks take part in
				// this filter.
				if (!Utils.netWork(ctxt)) {
					handler.sendEmptyMessage(21);
				} else {
					Message msg = handler.obtainMessage();
					List<String[]> obj = service.ajaxTermForPhone(Constants.VERSION_NUMBER, type,
							null, null);

					if (!Check.isNull(obj)) {
						HashMap<String, List<String[]>> map = new HashMap<String, List<String[]>>();
						for (String[] list : obj) {
							String date = list[18];
							if (map.containsKey(date)) {
								List<String[]> b = map.get(date);
								// Fields 3 and 4 pass through Html.fromHtml so markup is stripped
								// before comparing with the cup names; the break adds each row at
								// most once. Rows that match nothing still leave an empty list
								// under their key, which the handler skips.
								for (int i = 0; i < funnelPRNames.length; i++) {
									if (Html.fromHtml(list[3]).toString()
											.equals(funnelPRNames[i])
											|| Html.fromHtml(list[4]).toString()
													.equals(funnelPRNames[i])) {
										b.add(list);
										break;
									}
								}
								map.put(date, b);
							} else {
								List<String[]> b = new ArrayList<String[]>();
								for (int i = 0; i < funnelPRNames.length; i++) {
									if (Html.fromHtml(list[3]).toString()
											.equals(funnelPRNames[i])
											|| Html.fromHtml(list[4]).toString()
													.equals(funnelPRNames[i])) {
										b.add(list);
										break;
									}
								}
								map.put(date, b);
							}
						}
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

	/**
	 * Runs on the main thread and switches on message codes: 1, 9 and 10 start workers, 3 and 23
	 * render results, 6 and 21 report failures. Pager values 6 to 10 are switched on inside 3 and
	 * 23, so the same numbers there mean play types, not messages.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			case 3: {

				// Copying into a TreeMap orders the group keys ascending, which fixes the order of
				// the list groups.
				HashMap<String, List<String[]>> map = (HashMap<String, List<String[]>>) msg.obj;
				TreeMap<String, List<String[]>> treeMap = new TreeMap<String, List<String[]>>(
						map);
				List<String> groups = new ArrayList<String>();
				Iterator<String> iterator = treeMap.keySet().iterator();

				// For a non-empty map the list is shown and both placeholders hidden before
				// building; a pager branch hides the list again if every row is skipped.
				if (treeMap.size() > 0) {
					listView.setVisibility(View.VISIBLE);
					includeNoData.setVisibility(View.GONE);
					includeNoNetwork.setVisibility(View.GONE);

					switch (pager) {
					case 6: {
						// The name set is rebuilt on each full load so it matches the rows about
						// to be shown.
						funnelNames.clear();
						if (Check.isNull(dspfAdapter)) {
							List<List<ZQSPFItem>> childs = new ArrayList<List<ZQSPFItem>>();
							while (iterator.hasNext()) {
								String key = iterator.next();
								List<String[]> strings = treeMap.get(key);
								List<ZQSPFItem> jczqItems = new ArrayList<ZQSPFItem>();
								for (int z = 0; z < strings.size(); z++) {
									// Each play type reads one character position of fields 19 and
									// 8: 0 for pager 6, 4 for 7, 3 for 8, 2 for 9 and 1 for 10. A
									// "1" there in either field skips the row; for example field
									// 19 "00100" hides the row under pager 9 but not under pager
									// 6. Both fields must be long enough for that index, as
									// nothing here catches the exception.
									String stateNum = strings.get(z)[19];
									if (stateNum.substring(0, 1).equals("1")
											|| strings.get(z)[8].substring(0, 1)
													.equals("1")) {
										continue;
									} else {
										boolean isAdd = false;
										ZQSPFItem item = new ZQSPFItem(
												strings.get(z), false, false,
												false, new ArrayList<String>(),
												0, new HashMap<>());

										// A row already in the shared selection list (same
										// codes[1]) is shown as that stored item, so its earlier
										// choices reappear; otherwise the fresh unselected item is
										// used.
										for (int j = 0; j < Utils.ZQ_SPF_ITEM_LIST
												.size(); j++) {
											ZQSPFItem items = Utils.ZQ_SPF_ITEM_LIST
													.get(j);
											if (item.getCodes()[1]
													.equals(items.getCodes()[1])) {
												isAdd = true;
												jczqItems.add(items);
												// The name comes from whichever item was added; it
												// feeds the funnel grid and, when it is listed in
												// funnelFLNames, the five-league set.
												funnelNames.add(items
														.getCodes()[2]);
												for (int k = 0; k < funnelFLNames.length; k++) {
													if (items.getCodes()[2]
															.equals(funnelFLNames[k])) {
														funnelFLNamesSet
																.add(items
																		.getCodes()[2]);
													}
												}
											}
										}
										if (!isAdd) {
											jczqItems.add(item);
											funnelNames.add(item.getCodes()[2]);
											for (int k = 0; k < funnelFLNames.length; k++) {
												if (item.getCodes()[2]
														.equals(funnelFLNames[k])) {
													funnelFLNamesSet.add(item
															.getCodes()[2]);
												}
											}
										}

									}
								}
								// Groups whose rows were all skipped are left out, so groups and
								// childs stay aligned index for index.
								if (jczqItems.size() > 0) {
									childs.add(jczqItems);
									groups.add(key);
								}

							}

							dspfAdapter = new ExpandableZQDSPFAdapter(
									LotteryJCZQDActivity.this, groups, childs,
									LotteryJCZQDActivity.this);
							// Sizes the funnel grid for the new name count, then replaces the
							// popup adapter with the new names.
							setFunnelPwHeight(funnelNames.size());
							fAdapter = new FunnelPopuWindowAdapter(
									LotteryJCZQDActivity.this,
									setToList(funnelNames));
						}

						if (groups.size() > 0) {
							listView.setAdapter(dspfAdapter);
							gridviewFunnel.setAdapter(fAdapter);
							fAdapter.notifyDataSetChanged();
							gridviewFunnel.setAdapter(fAdapter);
						} else {
							listView.setVisibility(View.GONE);
							includeNoData.setVisibility(View.VISIBLE);
						}
						// The footer shows the shared selection count, which can be above zero
						// after a reload because that list keeps earlier choices.
						textSession.setText(Utils.ZQ_SPF_ITEM_LIST.size() + "");
					}

						break;

					// Same steps as pager 6, using ZQRSPFItem, ZQ_RSPF_ITEM_LIST and flag index 4.
					case 7: {
						funnelNames.clear();
						if (Check.isNull(drspfAdapter)) {
							List<List<ZQRSPFItem>> childs = new ArrayList<List<ZQRSPFItem>>();
							while (iterator.hasNext()) {
								String key = iterator.next();
								List<String[]> strings = treeMap.get(key);
								List<ZQRSPFItem> jczqItems = new ArrayList<ZQRSPFItem>();
								for (int z = 0; z < strings.size(); z++) {
									String stateNum = strings.get(z)[19];
									if (stateNum.substring(4, 5).equals("1")
											|| strings.get(z)[8].substring(4, 5)
													.equals("1")) {
										continue;
									} else {
										boolean isAdd = false;
										ZQRSPFItem item = new ZQRSPFItem(
												strings.get(z), false, false,
												false, new ArrayList<String>(),
												0, new HashMap<>());

										for (int j = 0; j < Utils.ZQ_RSPF_ITEM_LIST
												.size(); j++) {
											ZQRSPFItem items = Utils.ZQ_RSPF_ITEM_LIST
													.get(j);
											if (item.getCodes()[1]
													.equals(items.getCodes()[1])) {
												isAdd = true;
												jczqItems.add(items);
												funnelNames.add(items
														.getCodes()[2]);
												for (int k = 0; k < funnelFLNames.length; k++) {
													if (items.getCodes()[2]
															.equals(funnelFLNames[k])) {
														funnelFLNamesSet
																.add(items
																		.getCodes()[2]);
													}
												}
											}
										}
										if (!isAdd) {
											jczqItems.add(item);
											funnelNames.add(item.getCodes()[2]);
											for (int k = 0; k < funnelFLNames.length; k++) {
												if (item.getCodes()[2]
														.equals(funnelFLNames[k])) {
													funnelFLNamesSet.add(item
															.getCodes()[2]);
												}
											}
										}

									}
								}
								if (jczqItems.size() > 0) {
									childs.add(jczqItems);
									groups.add(key);
								}

							}

							drspfAdapter = new ExpandableZQDRSPFAdapter(
									LotteryJCZQDActivity.this, groups, childs,
									LotteryJCZQDActivity.this);
							setFunnelPwHeight(funnelNames.size());
							fAdapter = new FunnelPopuWindowAdapter(
									LotteryJCZQDActivity.this,
									setToList(funnelNames));
						}

						if (groups.size() > 0) {
							listView.setAdapter(drspfAdapter);
							fAdapter.notifyDataSetChanged();
							gridviewFunnel.setAdapter(fAdapter);
						} else {
							listView.setVisibility(View.GONE);
							includeNoData.setVisibility(View.VISIBLE);
						}
						textSession.setText(Utils.ZQ_RSPF_ITEM_LIST.size() + "");
					}

						break;

					// Same steps using ZqBQCItem, ZQ_BQC_ITEM_LIST and flag index 3; these items
					// also receive the current term.
					case 8: {

						funnelNames.clear();
						if (Check.isNull(dbqcAdapter)) {
							List<List<ZqBQCItem>> bqcchilds = new ArrayList<List<ZqBQCItem>>();
							while (iterator.hasNext()) {
								String key = iterator.next();
								List<String[]> strings = treeMap.get(key);
								List<ZqBQCItem> jczqItems = new ArrayList<ZqBQCItem>();
								for (int z = 0; z < strings.size(); z++) {

									// 判断一下彩果的标志
									String stateNum = strings.get(z)[19];
									if (stateNum.substring(3, 4).equals("1")
											|| strings.get(z)[8].substring(3, 4)
													.equals("1")) {
										continue;
									} else {
										boolean isAdd = false;
										// term holds whatever the AsyncTask has set so far; a row
										// built before onPostExecute gets the field's initial
										// value.
										ZqBQCItem item = new ZqBQCItem(
												strings.get(z), term, false,
												false, false, false, false,
												false, false, false, false,
												new LinkedList<String>(),
												new LinkedList<String>(),
												new HashMap<>());
										for (int j = 0; j < Utils.ZQ_BQC_ITEM_LIST
												.size(); j++) {
											ZqBQCItem items = Utils.ZQ_BQC_ITEM_LIST
													.get(j);
											if (item.getCodes()[1]
													.equals(items.getCodes()[1])) {
												isAdd = true;
												jczqItems.add(items);
												funnelNames.add(items
														.getCodes()[2]);
												for (int k = 0; k < funnelFLNames.length; k++) {
													if (items.getCodes()[2]
															.equals(funnelFLNames[k])) {
														funnelFLNamesSet
																.add(items
																		.getCodes()[2]);
													}
												}
											}
										}
										if (!isAdd) {
											jczqItems.add(item);
											funnelNames.add(item.getCodes()[2]);
											for (int k = 0; k < funnelFLNames.length; k++) {
												if (item.getCodes()[2]
														.equals(funnelFLNames[k])) {
													funnelFLNamesSet.add(item
															.getCodes()[2]);
												}
											}
										}
									}

								}
								if (jczqItems.size() > 0) {
									bqcchilds.add(jczqItems);
									groups.add(key);
								}

							}

							dbqcAdapter = new ExpandableZQBQCAdapter(
									LotteryJCZQDActivity.this, groups,
									bqcchilds, LotteryJCZQDActivity.this);
							setFunnelPwHeight(funnelNames.size());
							fAdapter = new FunnelPopuWindowAdapter(
									LotteryJCZQDActivity.this,
									setToList(funnelNames));
						}

						if (groups.size() > 0) {
							listView.setAdapter(dbqcAdapter);
							fAdapter.notifyDataSetChanged();
							gridviewFunnel.setAdapter(fAdapter);
						} else {
							listView.setVisibility(View.GONE);
							includeNoData.setVisibility(View.VISIBLE);
						}
						textSession.setText(Utils.ZQ_BQC_ITEM_LIST.size() + "");

					}
						break;

					// Same steps using ZqCBFItem, ZQ_CBF_ITEM_LIST and flag index 2, reading
					// fields through getStrings instead of getCodes.
					case 9: {

						funnelNames.clear();
						if (Check.isNull(dbfAdapter)) {
							List<List<ZqCBFItem>> bfchilds = new ArrayList<List<ZqCBFItem>>();

							while (iterator.hasNext()) {
								String key = iterator.next();
								List<String[]> strings = treeMap.get(key);
								List<ZqCBFItem> jczqItems = new ArrayList<ZqCBFItem>();
								for (int z = 0; z < strings.size(); z++) {

									// 判断一下彩果的标志
									String stateNum = strings.get(z)[19];
									if (stateNum.substring(2, 3).equals("1")
											|| strings.get(z)[8].substring(2, 3)
													.equals("1")) {
										continue;
									} else {
										boolean isAdd = false;
										ZqCBFItem item = new ZqCBFItem(strings
												.get(z), new ArrayList<String>(),
												new HashMap<>());
										for (int j = 0; j < Utils.ZQ_CBF_ITEM_LIST
												.size(); j++) {
											ZqCBFItem items = Utils.ZQ_CBF_ITEM_LIST
													.get(j);
											if (item.getStrings()[1]
													.equals(items.getStrings()[1])) {
												isAdd = true;
												jczqItems.add(items);
												funnelNames.add(items
														.getStrings()[2]);
												for (int k = 0; k < funnelFLNames.length; k++) {
													if (items.getStrings()[2]
															.equals(funnelFLNames[k])) {
														funnelFLNamesSet
																.add(items
																		.getStrings()[2]);
													}
												}
											}
										}
										if (!isAdd) {
											jczqItems.add(item);
											funnelNames.add(item.getStrings()[2]);
											for (int k = 0; k < funnelFLNames.length; k++) {
												if (item.getStrings()[2]
														.equals(funnelFLNames[k])) {
													funnelFLNamesSet.add(item
															.getStrings()[2]);
												}
											}
										}

									}
								}
								if (jczqItems.size() > 0) {
									bfchilds.add(jczqItems);
									groups.add(key);
								}

							}

							dbfAdapter = new ExpandableZQCBFAdapter(
									LotteryJCZQDActivity.this, groups,
									bfchilds, LotteryJCZQDActivity.this);
							setFunnelPwHeight(funnelNames.size());
							fAdapter = new FunnelPopuWindowAdapter(
									LotteryJCZQDActivity.this,
									setToList(funnelNames));
						}

						if (groups.size() > 0) {
							listView.setAdapter(dbfAdapter);
							fAdapter.notifyDataSetChanged();
							gridviewFunnel.setAdapter(fAdapter);
						} else {
							listView.setVisibility(View.GONE);
							includeNoData.setVisibility(View.VISIBLE);
						}
						textSession.setText(Utils.ZQ_CBF_ITEM_LIST.size() + "");

					}
						break;
					// Same steps using ZqJQSItem, ZQ_JQS_ITEM_LIST and flag index 1, with the
					// current term and getStrings.
					case 10: {
						funnelNames.clear();
						if (Check.isNull(dzjqAdapter)) {
							List<List<ZqJQSItem>> zjqchilds = new ArrayList<List<ZqJQSItem>>();
							while (iterator.hasNext()) {
								String key = iterator.next();
								List<String[]> strings = treeMap.get(key);
								List<ZqJQSItem> jczqItems = new ArrayList<ZqJQSItem>();
								for (int z = 0; z < strings.size(); z++) {
									// 判断一下彩果的标志
									String stateNum = strings.get(z)[19];
									if (stateNum.substring(1, 2).equals("1")
											|| strings.get(z)[8].substring(1, 2).equals("1")) {
										continue;
									} else {
										boolean isAdd = false;
										// 补全单关的数据
										ZqJQSItem item = new ZqJQSItem(strings
												.get(z), term, false, false,
												false, false, false, false,
												false, false,
												new LinkedList<String>(),
												new LinkedList<String>(),
												new HashMap<String, Double>());
										for (int j = 0; j < Utils.ZQ_JQS_ITEM_LIST
												.size(); j++) {
											ZqJQSItem items = Utils.ZQ_JQS_ITEM_LIST
													.get(j);
											if (item.getStrings()[1]
													.equals(items.getStrings()[1])) {
												isAdd = true;
												jczqItems.add(items);
												funnelNames.add(items
														.getStrings()[2]);
												for (int k = 0; k < funnelFLNames.length; k++) {
													if (items.getStrings()[2]
															.equals(funnelFLNames[k])) {
														funnelFLNamesSet
																.add(items
																		.getStrings()[2]);
													}
												}
											}
										}
										if (!isAdd) {
											jczqItems.add(item);
											funnelNames.add(item.getStrings()[2]);
											for (int k = 0; k < funnelFLNames.length; k++) {
												if (item.getStrings()[2]
														.equals(funnelFLNames[k])) {
													funnelFLNamesSet.add(item
															.getStrings()[2]);
												}
											}
										}
									}
								}
								if (jczqItems.size() > 0) {
									zjqchilds.add(jczqItems);
									groups.add(key);
								}
							}
							dzjqAdapter = new ExpandableZQJQSAdapter(
									LotteryJCZQDActivity.this, groups,
									zjqchilds, LotteryJCZQDActivity.this);
							setFunnelPwHeight(funnelNames.size());
							fAdapter = new FunnelPopuWindowAdapter(
									LotteryJCZQDActivity.this,
									setToList(funnelNames));
						}

						if (groups.size() > 0) {
							listView.setAdapter(dzjqAdapter);
							fAdapter.notifyDataSetChanged();
							gridviewFunnel.setAdapter(fAdapter);
						} else {
							listView.setVisibility(View.GONE);
							includeNoData.setVisibility(View.VISIBLE);
						}
						textSession.setText(Utils.ZQ_JQS_ITEM_LIST.size() + "");
					}

						break;
					}

					// Reads getCount once and expands groups 0 to that count minus one, so every
					// group opens without a tap; skipped when the no-data view replaced the list.
					if (listView.getVisibility() == View.VISIBLE) {
						// expand listview
						int groupCount = listView.getCount();
						for (int i = 0; i < groupCount; ++i) {
							listView.expandGroup(i);
						}
					}

				} else {
					// A map with no keys only shows the no-data view; the list keeps its previous
					// visibility.
					includeNoData.setVisibility(View.VISIBLE);
				}
				// Closing the dialog also fires its dismiss listener, which interrupts the worker
				// if it is still alive.
				stopProgressDialog();

			}

				break;
			case 23: { // 漏斗筛选结果处理

				// Filtered rows are rendered like message 3, but the adapter is rebuilt every
				// time. funnelNames and funnelFLNamesSet stay as the full load left them, so the
				// funnel grid still offers every name.
				HashMap<String, List<String[]>> mapF = (HashMap<String, List<String[]>>) msg.obj;
				TreeMap<String, List<String[]>> treeMapF = new TreeMap<String, List<String[]>>(
						mapF);
				List<String> groupsF = new ArrayList<String>();
				Iterator<String> iteratorF = treeMapF.keySet().iterator();
				if (treeMapF.size() > 0) {
					listView.setVisibility(View.VISIBLE);
					includeNoData.setVisibility(View.GONE);
					includeNoNetwork.setVisibility(View.GONE);
					switch (pager) {
					case 6: {

						// Applies the same skip flags and the same reuse of stored selections as
						// the full load.
						List<List<ZQSPFItem>> dsChilds = new ArrayList<List<ZQSPFItem>>();

						while (iteratorF.hasNext()) {
							String key = iteratorF.next();
							List<String[]> strings = treeMapF.get(key);
							List<ZQSPFItem> jczqItems = new ArrayList<ZQSPFItem>();
							for (int z = 0; z < strings.size(); z++) {
								String stateNum = strings.get(z)[19];
								if (stateNum.substring(0, 1).equals("1")
										|| strings.get(z)[8].substring(0, 1)
												.equals("1")) {
									continue;
								} else {
									boolean isAdd = false;
									ZQSPFItem item = new ZQSPFItem(strings
											.get(z), false, false, false,
											new ArrayList<String>(), 0,
											new HashMap<>());

									for (int j = 0; j < Utils.ZQ_SPF_ITEM_LIST
											.size(); j++) {
										ZQSPFItem items = Utils.ZQ_SPF_ITEM_LIST
												.get(j);
										if (item.getCodes()[1].equals(items
												.getCodes()[1])) {
											isAdd = true;
											jczqItems.add(items);
										}
									}
									if (!isAdd) {
										jczqItems.add(item);
									}

								}
							}
							if (jczqItems.size() > 0) {
								dsChilds.add(jczqItems);
								groupsF.add(key);
							}

						}

						// Replaces dspfAdapter, so a later message 3 would keep this filtered
						// adapter; the footer clear and the play-type click call clearDate first
						// so the full list is rebuilt.
						dspfAdapter = new ExpandableZQDSPFAdapter(LotteryJCZQDActivity.this,
								groupsF, dsChilds, LotteryJCZQDActivity.this);
						if (groupsF.size() > 0) {
							dspfAdapter.notifyDataSetChanged();
							listView.setAdapter(dspfAdapter);
						} else {
							listView.setVisibility(View.GONE);
							includeNoData.setVisibility(View.VISIBLE);
						}
						textSession.setText(Utils.ZQ_SPF_ITEM_LIST.size() + "");
					}

						break;

					case 7: {
						// Same filtered rebuild for pager 7, with flag index 4 and
						// ZQ_RSPF_ITEM_LIST.
						List<List<ZQRSPFItem>> drChilds = new ArrayList<List<ZQRSPFItem>>();

						while (iteratorF.hasNext()) {
							String key = iteratorF.next();
							List<String[]> strings = treeMapF.get(key);
							List<ZQRSPFItem> jczqItems = new ArrayList<ZQRSPFItem>();
							for (int z = 0; z < strings.size(); z++) {
								String stateNum = strings.get(z)[19];
								if (stateNum.substring(4, 5).equals("1")
										|| strings.get(z)[8].substring(4, 5)
												.equals("1")) {
									continue;
								} else {
									boolean isAdd = false;
									ZQRSPFItem item = new ZQRSPFItem(strings
											.get(z), false, false, false,
											new ArrayList<String>(), 0,
											new HashMap<>());
									for (int j = 0; j < Utils.ZQ_RSPF_ITEM_LIST
											.size(); j++) {
										ZQRSPFItem items = Utils.ZQ_RSPF_ITEM_LIST
												.get(j);
										if (item.getCodes()[1].equals(items
												.getCodes()[1])) {
											isAdd = true;
											jczqItems.add(items);
										}
									}
									if (!isAdd) {
										jczqItems.add(item);
									}
								}
							}
							if (jczqItems.size() > 0) {
								drChilds.add(jczqItems);
								groupsF.add(key);
							}

						}

						drspfAdapter = new ExpandableZQDRSPFAdapter(LotteryJCZQDActivity.this,
								groupsF, drChilds, LotteryJCZQDActivity.this);
						if (groupsF.size() > 0) {
							drspfAdapter.notifyDataSetChanged();
							listView.setAdapter(drspfAdapter);
						} else {
							listView.setVisibility(View.GONE);
							includeNoData.setVisibility(View.VISIBLE);
						}
						textSession.setText(Utils.ZQ_RSPF_ITEM_LIST.size() + "");

					}

						break;

					case 8: {

						// Same filtered rebuild for pager 8, with flag index 3, the current term
						// and ZQ_BQC_ITEM_LIST.
						List<List<ZqBQCItem>> bqcchilds = new ArrayList<List<ZqBQCItem>>();
						while (iteratorF.hasNext()) {
							String key = iteratorF.next();
							List<String[]> strings = treeMapF.get(key);
							List<ZqBQCItem> jczqItems = new ArrayList<ZqBQCItem>();
							for (int z = 0; z < strings.size(); z++) {

								// 判断一下彩果的标志
								String stateNum = strings.get(z)[19];
								if (stateNum.substring(3, 4).equals("1")
										|| strings.get(z)[8].substring(3, 4)
												.equals("1")) {
									continue;
								} else {
									boolean isAdd = false;
									ZqBQCItem item = new ZqBQCItem(strings
											.get(z), term, false, false, false,
											false, false, false, false, false,
											false, new LinkedList<String>(),
											new LinkedList<String>(),
											new HashMap<>());
									for (int j = 0; j < Utils.ZQ_BQC_ITEM_LIST
											.size(); j++) {
										ZqBQCItem items = Utils.ZQ_BQC_ITEM_LIST
												.get(j);
										if (item.getCodes()[1].equals(items
												.getCodes()[1])) {
											isAdd = true;
											jczqItems.add(items);
										}
									}
									if (!isAdd) {
										jczqItems.add(item);
									}

								}
							}
							if (jczqItems.size() > 0) {
								bqcchilds.add(jczqItems);
								groupsF.add(key);
							}

						}
						dbqcAdapter = new ExpandableZQBQCAdapter(LotteryJCZQDActivity.this, groupsF,
								bqcchilds, LotteryJCZQDActivity.this);
						if (groupsF.size() > 0) {
							dbqcAdapter.notifyDataSetChanged();
							listView.setAdapter(dbqcAdapter);
						} else {
							listView.setVisibility(View.GONE);
							includeNoData.setVisibility(View.VISIBLE);
						}
						textSession.setText(Utils.ZQ_BQC_ITEM_LIST.size() + "");
						break;
					}

					case 9: {

						// Same filtered rebuild for pager 9, with flag index 2 and
						// ZQ_CBF_ITEM_LIST.
						List<List<ZqCBFItem>> bfchilds = new ArrayList<List<ZqCBFItem>>();
						while (iteratorF.hasNext()) {
							String key = iteratorF.next();
							List<String[]> strings = treeMapF.get(key);
							List<ZqCBFItem> jczqItems = new ArrayList<ZqCBFItem>();
							for (int z = 0; z < strings.size(); z++) {

								// 判断一下彩果的标志
								String stateNum = strings.get(z)[19];
								if (stateNum.substring(2, 3).equals("1")
										|| strings.get(z)[8].substring(2, 3)
												.equals("1")) {
									continue;
								} else {
									boolean isAdd = false;
									ZqCBFItem item = new ZqCBFItem(strings
											.get(z), new ArrayList<String>(),
											new HashMap<>());
									for (int j = 0; j < Utils.ZQ_CBF_ITEM_LIST
											.size(); j++) {
										ZqCBFItem items = Utils.ZQ_CBF_ITEM_LIST
												.get(j);
										if (item.getStrings()[1].equals(items
												.getStrings()[1])) {
											isAdd = true;
											jczqItems.add(items);
										}
									}
									if (!isAdd) {
										jczqItems.add(item);
									}

								}
							}
							if (jczqItems.size() > 0) {
								bfchilds.add(jczqItems);
								groupsF.add(key);
							}

						}
						dbfAdapter = new ExpandableZQCBFAdapter(LotteryJCZQDActivity.this, groupsF,
								bfchilds, LotteryJCZQDActivity.this);
						if (groupsF.size() > 0) {
							dbfAdapter.notifyDataSetChanged();
							listView.setAdapter(dbfAdapter);
						} else {
							listView.setVisibility(View.GONE);
							includeNoData.setVisibility(View.VISIBLE);
						}
						textSession.setText(Utils.ZQ_CBF_ITEM_LIST.size() + "");

					}
						break;
					case 10: {

						// Same filtered rebuild for pager 10, with flag index 1, the current term
						// and ZQ_JQS_ITEM_LIST.
						List<List<ZqJQSItem>> zjqchilds = new ArrayList<List<ZqJQSItem>>();

						while (iteratorF.hasNext()) {
							String key = iteratorF.next();
							List<String[]> strings = treeMapF.get(key);
							List<ZqJQSItem> jczqItems = new ArrayList<ZqJQSItem>();
							for (int z = 0; z < strings.size(); z++) {

								// 判断一下彩果的标志
								String stateNum = strings.get(z)[19];
								if (stateNum.substring(1, 2).equals("1")
										|| strings.get(z)[8].substring(1, 2)
												.equals("1")) {
									continue;
								} else {
									boolean isAdd = false;
									// 补全单关的数据
									ZqJQSItem item = new ZqJQSItem(strings
											.get(z), term, false, false, false,
											false, false, false, false, false,
											new LinkedList<String>(),
											new LinkedList<String>(),
											new HashMap<String, Double>());
									for (int j = 0; j < Utils.ZQ_JQS_ITEM_LIST
											.size(); j++) {
										ZqJQSItem items = Utils.ZQ_JQS_ITEM_LIST
												.get(j);
										if (item.getStrings()[1].equals(items
												.getStrings()[1])) {
											isAdd = true;
											jczqItems.add(items);
										}
									}
									if (!isAdd) {
										jczqItems.add(item);
									}
								}
							}
							if (jczqItems.size() > 0) {
								zjqchilds.add(jczqItems);
								groupsF.add(key);
							}
						}
						dzjqAdapter = new ExpandableZQJQSAdapter(LotteryJCZQDActivity.this, groupsF,
								zjqchilds, LotteryJCZQDActivity.this);
						if (groupsF.size() > 0) {
							dzjqAdapter.notifyDataSetChanged();
							listView.setAdapter(dzjqAdapter);
						} else {
							listView.setVisibility(View.GONE);
							includeNoData.setVisibility(View.VISIBLE);
						}
						textSession.setText(Utils.ZQ_JQS_ITEM_LIST.size() + "");
					}

						break;
					}

					if (listView.getVisibility() == View.VISIBLE) {
						// expand listview
						int groupCount = listView.getCount();
						for (int i = 0; i < groupCount; ++i) {
							listView.expandGroup(i);
						}
					}
				} else {
					includeNoData.setVisibility(View.VISIBLE);
				}
				stopProgressDialog();

			}

				break;

			// The server returned nothing or the load failed; the list keeps whatever it showed
			// before.
			case 6:
				stopProgressDialog();
				Toast.makeText(ctxt,
						ctxt.getResources().getString(R.string.net_work_no_cool),
						Toast.LENGTH_SHORT).show();

				break;
			case 21:
				// Without network only the toast appears; the list keeps its current content.
				stopProgressDialog();
				Toast.makeText(
						ctxt,
						ctxt.getResources().getString(
								R.string.net_work_no_intents),
						Toast.LENGTH_SHORT).show();

				break;

			case 1:// 启动线程并显示进度圈
				startProgressDialog();
				// Each start makes a new Thread; the field keeps only the latest one, for the
				// dialog's dismiss listener.
				thread = new Thread(runnable);
				thread.start();
				break;
			case 9: // 漏斗筛选
				funnelPicks = new HashMap<String, String>(funnelDataMap);
				startProgressDialog();
				thread = new Thread(runnableFunnel);
				thread.start();
				break;
			case 10: // 漏斗筛选
				// The cup filter needs no snapshot because its worker reads only funnelPRNames,
				// set once in initView.
				startProgressDialog();
				thread = new Thread(runnablePRFunnel);
				thread.start();
				break;
			default:
				break;
			}

		}
	};
	/**
	 * Term number and stop-sale time set by the AsyncTask; putData passes both to the betting
	 * screen, and term also goes into ZqBQCItem and ZqJQSItem rows.
	 */
	private String term = "";
	private String stopTime = "";
	/**
	 * Executed once from onCreate; a failed request returns null, so both fields keep their
	 * initial values.
	 */
	AsyncTask<Void, Void, PhoneTermInfo> task = new AsyncTask<Void, Void, PhoneTermInfo>() {

		@Override
		protected PhoneTermInfo doInBackground(Void... arg0) {
			PhoneTermInfo info = null;
			try {
				IPublicService service = new PublicService();
				info = service.phoneTermInfo(1, type);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return info;
		}

		@Override
		protected void onPostExecute(PhoneTermInfo result) {
			if (result != null) {
				try {
					// A getter failure closes any progress dialog and shows the exception text as
					// a toast.
					term = result.getTermNo();
					stopTime = result.getStopSaleTime();
				} catch (Exception e) {
					e.printStackTrace();
					stopProgressDialog();
					Toast.makeText(ctxt, e.toString(), Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: findViewById binds the views initView writes to, and initView creates
		// funnelNames before iniPopupWindow builds the funnel adapter from it. The message 1
		// posted in initView is handled only after onCreate returns, when pwFunnel and
		// gridviewFunnel exist.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_jczq_dg);
		// The term request runs in parallel with the match load started by initView; neither waits
		// for the other.
		task.execute();
		findViewById();
		initView();
		iniPopupWindow();
	}

	@Override
	protected void findViewById() {
		viewMaskLayer = this.findViewById(R.id.mask_layer);
		imgBack = (ImageView) this.findViewById(R.id.include_title_back);
		imgHelp = (PopupMenuImageView) this
				.findViewById(R.id.include_title_help);
		ibFunnel = (ImageButton) this.findViewById(R.id.include_title_funnel);
		imgClear = (TextView) this.findViewById(R.id.include_footer_clear);
		imgConfirm = (TextView) this.findViewById(R.id.include_footer_confirm);
		textTitle = (TextView) this.findViewById(R.id.include_title_context);
		textSession = (TextView) this.findViewById(R.id.include_footer_session);
		includeNoData = this.findViewById(R.id.include_no_data);
		includeNoNetwork = this.findViewById(R.id.include_no_network);
		imgBack.setOnClickListener(this);
		imgClear.setOnClickListener(this);
		imgConfirm.setOnClickListener(this);
		imgHelp.setOnClickListener(this);
		textTitle.setOnClickListener(this);
		ibFunnel.setOnClickListener(this);
		listView = (MyExpandedListView) this.findViewById(R.id.listview_jczq);
		listView.setGroupIndicator(null); // hide expland arrow


		// The no-network view is made visible only here at start-up; later loads report lost
		// network with a toast (message 21).
		if (!Utils.netWork(ctxt)) {
			includeNoNetwork.setVisibility(View.VISIBLE);
		} else {
			includeNoNetwork.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initView() {
		imgHelp.setParams(viewMaskLayer, "http://mapi.example/help/introduce/jcrq.html");
		funnelNames = new HashSet<String>();
		funnelFLNamesSet = new HashSet<String>();
		funnelFLNames = this.getResources().getStringArray(
				R.array.jczq_funnel_name_list);
		funnelPRNames = this.getResources().getStringArray(
				R.array.jczq_funnel_poprace_list);
		funnelDataMap = new HashMap<String, String>();
		Intent intent = this.getIntent();
		textSession.setText("0");
		// A missing "type" extra gives pager 6; a missing "to" extra gives title 6 and lx entry
		// "6".
		to = intent.getIntExtra("to", -1);
		pager = intent.getIntExtra("type", 6);

		if (to != -1) {
			setTitleText(to);
			lx.add("" + to);
		} else {
			setTitleText(6);
			lx.add("6");
		}
		// Posted rather than run now, so the load starts after onCreate has finished building the
		// popups.
		handler.sendEmptyMessage(1);

		drawablePopClose = getResources().getDrawable(R.drawable.jc_title);
		// Bounds are set because setCompoundDrawables, used on the title, draws each drawable at
		// its own bounds.
		drawablePopClose.setBounds(0, 0, drawablePopClose.getMinimumWidth(),
				drawablePopClose.getMinimumHeight());
		drawablePopOpen = getResources().getDrawable(R.drawable.jc_title_open);
		drawablePopOpen.setBounds(0, 0, drawablePopOpen.getMinimumWidth(),
				drawablePopOpen.getMinimumHeight());
	}

	@SuppressLint("InlinedApi")
	private void setFunnelPwHeight(int nameNum) {
		// Fixes the grid's height first, then sets the popup back to wrap content so the window
		// follows the grid's new size.
		setGridviewHeight(nameNum);
		pwFunnel.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

	}

	/**
	 * width and height are inherited fields. For zero names the result is 0 rows plus 40dp, which
	 * stays under the cap, so the grid wraps.
	 */
	public void setGridviewHeight(int nameNum) {
		// Integer arithmetic: (name count + 2) / 3 rows of three, times 40dp, plus one more 40dp.
		// For example, 100 names with 40dp = 80 px give 102 / 3 = 34, then 34 * 80 + 80 = 2800 px.
		int needHeight = (nameNum + 2) / 3
				* DensityUtils.dp2px(this, 40) + DensityUtils.dp2px(this, 40);
		// Above four sevenths of height, the grid is capped at that amount minus 40dp and set to
		// width. For example, height 1920 gives 1097 - 80 = 1017 px. Below it, the grid wraps its
		// names again.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridviewFunnel
				.getLayoutParams();
		if (needHeight > height * 4 / 7) {
			params.height = height * 4 / 7 - DensityUtils.dp2px(this, 40);
			params.width = width;
		} else {
			params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		}
		gridviewFunnel.setLayoutParams(params);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.include_title_back:
			// Clears the shared selections before finishing, so they are not carried to a later
			// visit.
			this.clearDate();
			finish();
			break;
		case R.id.include_title_context:
			// Toggles the play-type popup; the open arrow and the mask set here are undone by pw's
			// dismiss listener.
			if (pw.isShowing()) {
				pw.dismiss();
			} else {
				textTitle.setCompoundDrawables(null, null, drawablePopOpen,
						null);
				pw.showAsDropDown(textTitle);
				viewMaskLayer.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.include_footer_clear:
			// Drops every selection and adapter, then reloads in the current filter mode: 1 for
			// the full list, 2 for the league filter with the current picks, 3 for the cup filter.
			this.clearDate();
			textSession.setText("0");
			switch (situation) {
			case 1:
				handler.sendEmptyMessage(1);

				break;

			case 2:
				handler.sendEmptyMessage(9); // 筛选

				break;
			case 3:
				handler.sendEmptyMessage(10); // 筛选
				break;

			default:
				break;
			}
			break;
		case R.id.include_footer_confirm:
			this.putData();
			break;
		case R.id.btn_confirm:
			com.litesuits.android.log.Log.i("确定funnelDataMap.size()=-----------",
					Integer.valueOf(funnelDataMap.size()));
			// With no picks, confirming means all names: each name in the current set is added,
			// cut to four characters, under keys 0, 1, 2 and so on. For example names "ABCDEF" and
			// "GH" become {0=ABCD, 1=GH}, in the set's order.
			if (situation == 1 && funnelNames.size() > 0
					&& funnelDataMap.size() == 0) {
				int i = 0;
				Iterator<String> it = funnelNames.iterator();
				while (it.hasNext()) {
					String str = it.next();
					if (str.length() > 4) {
						funnelDataMap.put(i + "", str.substring(0, 4));
					} else {
						funnelDataMap.put(i + "", str);
					}
					i++;
				}
			} else if (situation == 2 && funnelFLNamesSet.size() > 0
					&& funnelDataMap.size() == 0) {
				com.litesuits.android.log.Log.i("五大联赛测试funnelFLNamesSet.size()=",
						Integer.valueOf(funnelFLNamesSet.size()));
				int i = 0;
				Iterator<String> it = funnelFLNamesSet.iterator();
				while (it.hasNext()) {
					String str = it.next();
					if (str.length() > 4) {
						funnelDataMap.put(i + "", str.substring(0, 4));
					} else {
						funnelDataMap.put(i + "", str);
					}
					i++;
				}
				com.litesuits.android.log.Log.i("五大联赛测试funnelDataMap.size()=",
						Integer.valueOf(funnelDataMap.size()));
			} else if (situation == 3) {
				handler.sendEmptyMessage(10);
				if (pwFunnel.isShowing()) { // 取消pw
					pwFunnel.dismiss();
				}
				break;
			}
			// Reached for modes 1 and 2, including when picks already exist. With an empty name
			// set and no picks, the worker matches nothing, every group is dropped, and the
			// no-data view appears.
			handler.sendEmptyMessage(9);
			if (pwFunnel.isShowing()) { // 取消pw
				pwFunnel.dismiss();
			}
			break;
		case R.id.btn_selectAll:
			// Returns to mode 1 with every name; dismissing and showing again makes the popup
			// appear at its new size.
			initFunnelPw();
			pwFunnel.dismiss();
			pwFunnel.showAsDropDown(textTitle); // 查看全部显示pw
			viewMaskLayer.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_clearAll:
			// Resets picks and, for modes 1 and 2, rebinds the grid to a fresh adapter of the same
			// names; mode 3 keeps its empty grid.
			funnelDataMap.clear();
			if (situation == 1) {
				btnSelectAll
						.setBackgroundResource(R.drawable.funnel_shortcut_selected);
				if (funnelNames.size() > 0) {
					fAdapter = new FunnelPopuWindowAdapter(this,
							setToList(funnelNames));
					gridviewFunnel.setAdapter(fAdapter);
				}
			} else if (situation == 2) {
				btnFiveLeague
						.setBackgroundResource(R.drawable.funnel_shortcut_selected);
				if (funnelFLNamesSet.size() > 0) {
					fAdapter = new FunnelPopuWindowAdapter(this,
							setToList(funnelFLNamesSet));
					gridviewFunnel.setAdapter(fAdapter);
				}
			}
			break;
		case R.id.btn_cancel:
			// Cancel throws away picks and any mode switch, returning to mode 1 without loading
			// anything.
			initFunnelPw();
			if (pwFunnel.isShowing()) { // 取消pw
				pwFunnel.dismiss();
			}
			break;
		case R.id.btn_fiveLeague:
			// Five-league mode shows only the names found in loaded rows that are also on the
			// five-league list.
			situation = 2;
			funnelDataMap.clear();
			btnSelectAll
					.setBackgroundResource(R.drawable.funnel_shortcut_unselect);
			btnPopRace
					.setBackgroundResource(R.drawable.funnel_shortcut_unselect);
			btnFiveLeague
					.setBackgroundResource(R.drawable.funnel_shortcut_selected);
			fAdapter = new FunnelPopuWindowAdapter(this,
					setToList(funnelFLNamesSet));
			gridviewFunnel.setAdapter(fAdapter);
			setFunnelPwHeight(funnelFLNamesSet.size());
			pwFunnel.update();
			pwFunnel.dismiss();
			pwFunnel.showAsDropDown(textTitle); // 显示查看全部pw
			viewMaskLayer.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_popRace:
			// Cup mode shows no grid names: the adapter is empty, and for 0 names the height is (0
			// + 2) / 3 = 0 rows plus 40dp, which wraps.
			situation = 3;
			funnelDataMap.clear();
			btnSelectAll
					.setBackgroundResource(R.drawable.funnel_shortcut_unselect);
			btnFiveLeague
					.setBackgroundResource(R.drawable.funnel_shortcut_unselect);
			btnPopRace
					.setBackgroundResource(R.drawable.funnel_shortcut_selected);
			fAdapter = new FunnelPopuWindowAdapter(this,
					new ArrayList<String>());
			gridviewFunnel.setAdapter(fAdapter);
			setFunnelPwHeight(0);
			pwFunnel.update();
			pwFunnel.dismiss();
			pwFunnel.showAsDropDown(textTitle); // 显示查看全部pw
			viewMaskLayer.setVisibility(View.VISIBLE);
			break;
		case R.id.include_title_funnel:
			// Opening or closing the funnel always drops picks; for modes 1 and 2 the matching
			// shortcut button is shown selected.
			funnelDataMap.clear();
			if (situation == 1) {
				btnSelectAll
						.setBackgroundResource(R.drawable.funnel_shortcut_selected);
			} else if (situation == 2) {
				btnFiveLeague
						.setBackgroundResource(R.drawable.funnel_shortcut_selected);
			}
			if (pwFunnel.isShowing()) { // 取消pw
				pwFunnel.dismiss();
			} else {
				pwFunnel.showAsDropDown(textTitle); // 显示查看全部pw
				viewMaskLayer.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
	}

	private List<String> setToList(Set<String> set) {

		// Copies in the set's iteration order, which for these HashSets is not sorted; grid
		// positions, and so the funnelDataMap keys, follow this order. A null set gives an empty
		// list.
		List<String> list = new ArrayList<String>();
		if (set != null) {
			Iterator<String> it = set.iterator();
			while (it.hasNext()) {
				list.add(it.next());
			}
		} else {
			return list;
		}
		return list;
	}

	@SuppressLint("InlinedApi")
	private void iniPopupWindow() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Both layouts are inflated without a parent because each becomes a PopupWindow's content
		// view.
		View layout = inflater.inflate(R.layout.fragment_dg_popuwindow, null);
		View layoutFunnel = inflater.inflate(R.layout.fragment_funnel_popuwindow, null);
		gridview = (PublicGridView) layout.findViewById(R.id.gridview);
		btnSelectAll = (Button) layoutFunnel.findViewById(R.id.btn_selectAll);
		btnFiveLeague = (Button) layoutFunnel.findViewById(R.id.btn_fiveLeague);
		btnPopRace = (Button) layoutFunnel.findViewById(R.id.btn_popRace);
		gridviewFunnel = (PublicGridView) layoutFunnel
				.findViewById(R.id.gridview_funnel);
		btnClearAll = (Button) layoutFunnel.findViewById(R.id.btn_clearAll);
		btnCancel = (Button) layoutFunnel.findViewById(R.id.btn_cancel);
		btnConfirm = (Button) layoutFunnel.findViewById(R.id.btn_confirm);
		btnSelectAll.setOnClickListener(this);
		btnFiveLeague.setOnClickListener(this);
		btnPopRace.setOnClickListener(this);
		btnClearAll.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);

		// Every creation starts in mode 1, whatever the static situation held before.
		btnSelectAll.setBackgroundResource(R.drawable.funnel_shortcut_selected); // 默认是漏斗筛选的单关
		situation = 1; // 漏斗筛选的单关

		String[] dnames = getResources().getStringArray(
				R.array.jczq_dg_name_list);
		String[] dtypes = getResources().getStringArray(R.array.jczq_dg_list);
		// The adapter receives lx itself, which the play-type click below clears and refills.
		pAdapter = new HeMaiPopuWindowAdapter(this, dnames, dtypes, lx);
		fAdapter = new FunnelPopuWindowAdapter(this, setToList(funnelNames));

		gridview.setAdapter(pAdapter);
		gridviewFunnel.setAdapter(fAdapter);
		pw = new PopupWindow(layout);
		pwFunnel = new PopupWindow(layoutFunnel);
		// Focusable popups take key input, so the back key closes an open popup before onKeyDown
		// sees it.
		pw.setFocusable(true);
		pwFunnel.setFocusable(true);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressLint("UseValueOf")
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Switching play type resets the funnel to mode 1 with no picks.
				situation = 1; // 漏斗筛选单关
				funnelDataMap.clear();
				lx.clear();
				TextView txt = (TextView) arg1
						.findViewById(R.id.txt_hemai_popuwindow);
				lx.add(txt.getTag().toString());

				// The tag text of the tapped cell is parsed as the new pager value.
				pager = new Integer(txt.getTag().toString());
				// Posted before clearDate but handled after this listener returns, so the worker's
				// message 3 finds every adapter null and builds the new type.
				handler.sendEmptyMessage(1);
				pAdapter.notifyDataSetChanged();

				textSession.setText("0");
				setTitleText(pager);

				clearDate();
				initFunnelPw();
				if (pw.isShowing()) {
					pw.dismiss();
				}

			}

		});

		// Measuring with unconstrained specs gives the grid a measured height before it is ever
		// shown.
		gridview.measure(0, 0);

		gridviewFunnel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 设置快捷选择按钮状态
				if (situation == 1) {
					btnSelectAll
							.setBackgroundResource(R.drawable.funnel_shortcut_unselect);
				} else if (situation == 2) {
					btnFiveLeague
							.setBackgroundResource(R.drawable.funnel_shortcut_unselect);
				}

				TextView tv = (TextView) view
						.findViewById(R.id.txt_funnel_popuwindow);

				// Keys are grid positions as strings; values are the displayed text cut to four
				// characters, as runnableFunnel compares.
				// Positions follow the order setToList returns, which is HashSet iteration order.
				// A new adapter can reorder names, which is why the shortcut buttons clear this
				// map before replacing it.
				if (funnelDataMap.containsKey(position + "")) {
					funnelDataMap.remove(position + "");
					tv.setBackgroundResource(R.drawable.funnel_gridviewitem_unselect);
				} else {
					String name = tv.getText().toString();
					funnelDataMap.put(position + "", name.length() > 4 ? name.substring(0, 4) : name);
					tv.setBackgroundResource(R.drawable.funnel_gridviewitem_selected);
				}

			}
		});
		gridviewFunnel.measure(0, 0);

		// Both popups span the inherited screen width.
		pw.setWidth(width);
		pwFunnel.setWidth(width);
		pw.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		pwFunnel.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		pw.setBackgroundDrawable(getResources().getDrawable(
				R.color.listview_item_shaung));
		pwFunnel.setBackgroundDrawable(getResources().getDrawable(
				R.color.listview_item_shaung));
		// Touches outside close the popups, which then run the dismiss listeners below.
		pw.setOutsideTouchable(true);
		pwFunnel.setOutsideTouchable(true);
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Restores the closed arrow and hides the mask shown when the play-type popup
				// opened.
				textTitle.setCompoundDrawables(null, null, drawablePopClose,
						null);
				viewMaskLayer.setVisibility(View.GONE);
			}
		});

		pwFunnel.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Only the mask is reset; the title arrow belongs to the play-type popup.
				viewMaskLayer.setVisibility(View.GONE);
			}
		});
	}

	private void initFunnelPw() {

		// Resets the funnel to mode 1: no picks, every name from the last full load, the
		// single-match shortcut highlighted, and the grid resized before update redraws the popup.
		situation = 1;
		funnelDataMap.clear();
		btnFiveLeague
				.setBackgroundResource(R.drawable.funnel_shortcut_unselect);
		btnPopRace.setBackgroundResource(R.drawable.funnel_shortcut_unselect);
		fAdapter = new FunnelPopuWindowAdapter(this, setToList(funnelNames));
		fAdapter.notifyDataSetChanged();
		gridviewFunnel.setAdapter(fAdapter);
		btnSelectAll.setBackgroundResource(R.drawable.funnel_shortcut_selected);
		setFunnelPwHeight(funnelNames.size());
		pwFunnel.update();
	}

	/**
	 * 启动进度圈
	 */
	private void startProgressDialog() {
		// A dialog is created only when none exists; stopProgressDialog sets load to null, so each
		// load after a stop gets a new dialog and listener.
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
			load.setCancelable(true);
			load.setCanceledOnTouchOutside(true);
			// Cancelable by back or by an outside touch; any dismissal, including the one from
			// stopProgressDialog, interrupts a live worker.
			load.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					if (thread != null && thread.isAlive()) {
						thread.interrupt();
					}
				}
			});
		}
		load.show();
	}

	/**
	 * 终止进度圈
	 */
	private void stopProgressDialog() {
		// Once load is null a further call does nothing, so the worker's catch block and the
		// handler's failure case can both call it for the same error.
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back event is handled: selections are cleared, the dialog closed and the
		// screen finished; repeats and other keys go to the base class.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			this.clearDate();
			stopProgressDialog();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClickSetChangedText() {
		// The count is the size of the shared selection list for the current play type; a pager
		// outside 6 to 10 leaves the text unchanged.
		switch (pager) {
		case 6:
			textSession.setText(Utils.ZQ_SPF_ITEM_LIST.size() + "");

			break;
		case 7:

			textSession.setText(Utils.ZQ_RSPF_ITEM_LIST.size() + "");
			break;

		case 10: {

			textSession.setText(Utils.ZQ_JQS_ITEM_LIST.size() + "");
		}

			break;

		case 9: {

			textSession.setText(Utils.ZQ_CBF_ITEM_LIST.size() + "");
		}

			break;
		case 8: {

			textSession.setText(Utils.ZQ_BQC_ITEM_LIST.size() + "");
		}

			break;

		}
	}

	/**
	 * 保存数据跳转
	 */
	private void putData() {
		Intent intent;
		// For the current play type, 1 to MAX_SELECT_MATCH_JC selections are needed: none shows
		// the choose-one toast, too many shows the over-limit toast, and only a count in range
		// opens the betting screen.
		switch (pager) {
		case 6:
			if (Utils.ZQ_SPF_ITEM_LIST.size() < 1) {
				Toast.makeText(this, "至少选择1场比赛", Toast.LENGTH_SHORT).show();
			} else {
				if (Utils.ZQ_SPF_ITEM_LIST.size() > BettingUtils.MAX_SELECT_MATCH_JC) {
					Toast.makeText(
							this,
							getResources().getString(
									R.string.select_over_prompt_jc),
							Toast.LENGTH_SHORT).show();
				} else {
					// finish only schedules closing, so the startActivity below still runs. The
					// shared list is sorted in place and not cleared here; the Intent carries only
					// pager, stoptime and term.
					finish();
					Collections.sort(Utils.ZQ_SPF_ITEM_LIST); // 排序
					intent = new Intent(this, BettingZQDSPFActivity.class);
					intent.putExtra("pager", pager);
					intent.putExtra("stoptime", stopTime);
					intent.putExtra("term", term);
					this.startActivity(intent);
				}

			}

			break;
		case 7:
			if (Utils.ZQ_RSPF_ITEM_LIST.size() < 1) {
				Toast.makeText(this, "至少选择1场比赛", Toast.LENGTH_SHORT).show();
			} else {
				if (Utils.ZQ_RSPF_ITEM_LIST.size() > BettingUtils.MAX_SELECT_MATCH_JC) {
					Toast.makeText(
							this,
							getResources().getString(
									R.string.select_over_prompt_jc),
							Toast.LENGTH_SHORT).show();
				} else {
					finish();
					Collections.sort(Utils.ZQ_RSPF_ITEM_LIST); // 排序
					intent = new Intent(this, BettingZQDRSPFActivity.class);
					intent.putExtra("pager", pager);
					intent.putExtra("stoptime", stopTime);
					intent.putExtra("term", term);
					this.startActivity(intent);
				}
			}

			break;

		case 10:
			if (Utils.ZQ_JQS_ITEM_LIST.size() < 1) {
				Toast.makeText(this, "至少选择1场比赛", Toast.LENGTH_SHORT).show();
			} else {
				if (Utils.ZQ_JQS_ITEM_LIST.size() > BettingUtils.MAX_SELECT_MATCH_JC) {
					Toast.makeText(
							this,
							getResources().getString(
									R.string.select_over_prompt_jc),
							Toast.LENGTH_SHORT).show();
				} else {
					finish();
					Collections.sort(Utils.ZQ_JQS_ITEM_LIST); // 排序
					intent = new Intent(this, BettingZQDJQSActivity.class);
					intent.putExtra("pager", pager);
					intent.putExtra("stoptime", stopTime);
					intent.putExtra("term", term);
					this.startActivity(intent);
				}
			}

			break;

		case 9:
			if (Utils.ZQ_CBF_ITEM_LIST.size() < 1) {
				Toast.makeText(this, "至少选择1场比赛", Toast.LENGTH_SHORT).show();
			} else {
				if (Utils.ZQ_CBF_ITEM_LIST.size() > BettingUtils.MAX_SELECT_MATCH_JC) {
					Toast.makeText(
							this,
							getResources().getString(
									R.string.select_over_prompt_jc),
							Toast.LENGTH_SHORT).show();
				} else {
					finish();
					Collections.sort(Utils.ZQ_CBF_ITEM_LIST); // 排序
					intent = new Intent(this, BettingZQDCBFActivity.class);
					intent.putExtra("pager", pager);
					intent.putExtra("stoptime", stopTime);
					intent.putExtra("term", term);
					this.startActivity(intent);
				}
			}

			break;

		case 8:
			if (Utils.ZQ_BQC_ITEM_LIST.size() < 1) {
				Toast.makeText(this, "至少选择1场比赛", Toast.LENGTH_SHORT).show();
			} else {
				if (Utils.ZQ_BQC_ITEM_LIST.size() > BettingUtils.MAX_SELECT_MATCH_JC) {
					Toast.makeText(
							this,
							getResources().getString(
									R.string.select_over_prompt_jc),
							Toast.LENGTH_SHORT).show();
				} else {
					finish();
					Collections.sort(Utils.ZQ_BQC_ITEM_LIST); // 排序
					intent = new Intent(this, BettingZQDBQCActivity.class);
					intent.putExtra("pager", pager);
					intent.putExtra("stoptime", stopTime);
					intent.putExtra("term", term);
					this.startActivity(intent);
				}
			}

			break;
		}
	}

	private void setTitleText(int to) {
		// The parameter shadows the field to. Types 6, 7, 9 and 10 share one help page and type 8
		// has its own; any other value changes nothing.
		switch (to) {
		case 6:
			textTitle.setText("单关-胜平负");
			imgHelp.setParams(viewMaskLayer, "http://mapi.example/help/introduce/jcrq.html");
			break;
		case 7:
			textTitle.setText("单关-胜平负(让)");
			imgHelp.setParams(viewMaskLayer, "http://mapi.example/help/introduce/jcrq.html");

			break;
		case 9:
			textTitle.setText("单关-比分");
			imgHelp.setParams(viewMaskLayer, "http://mapi.example/help/introduce/jcrq.html");

			break;
		case 10:
			textTitle.setText("单关-总进球");
			imgHelp.setParams(viewMaskLayer, "http://mapi.example/help/introduce/jcrq.html");
			break;
		case 8:
			textTitle.setText("单关-半全场");
			imgHelp.setParams(viewMaskLayer, "http://mapi.example/help/introduce/bqc.html");

			break;
		}
	}

	/**
	 * @Description:清除选号内容
	 */
	private void clearDate() {
		// Nulling the adapters makes the next message 3 rebuild the list. Every shared football
		// selection list is emptied, including three this class does not otherwise use.
		dbfAdapter = null;
		dzjqAdapter = null;
		dbqcAdapter = null;
		dspfAdapter = null;
		drspfAdapter = null;
		Utils.ZQ_CBF_ITEM_LIST.clear();
		Utils.ZQ_BQC_ITEM_LIST.clear();
		Utils.ZQ_JQS_ITEM_LIST.clear();
		Utils.ZQ_HH_ITEM_LIST.clear();
		Utils.ZQ_HG_ITEM_LIST.clear();
		Utils.ZQ_HE_ITEM_LIST.clear();
		Utils.ZQ_SPF_ITEM_LIST.clear();
		Utils.ZQ_RSPF_ITEM_LIST.clear();
	}
}
