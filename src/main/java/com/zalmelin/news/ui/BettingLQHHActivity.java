/*
 * Shows the basketball mixed-play matches held in the shared Utils.LQ_HH_ITEM_LIST and lets the
 * user pick pass types in a bottom popup and a multiple. It keeps bet count, money and a min~max
 * bonus range on the footer in step with those choices. The chosen pass types live in map.
 * getValue and getKeyValue turn map into the order suffix and into sBuffer1, which sumMoney then
 * splits to count bets, so getKeyValue must run before sumMoney. Paying builds the order string in
 * code, a Handler message starts a worker thread for service.phoneBuy, and a second message
 * carries the result back to the main thread; the joint-buy and bonus-optimize buttons instead
 * pass code and totals to other screens and finish.
 */
package com.zalmelin.news.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.R;
import com.zalmelin.news.adapter.BettingJCLQAdapter;
import com.zalmelin.news.adapter.PassAdapter;
import com.zalmelin.news.dialog.CustomProgressLoad;
import com.zalmelin.news.dialog.DeleteAllDialog;
import com.zalmelin.news.entity.LqHHItem;
import com.zalmelin.news.entity.TouZhuJieGuo;
import com.zalmelin.news.interfaces.IAdapterChange;
import com.zalmelin.news.interfaces.IPublicService;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.BettingUtils;
import com.zalmelin.news.util.CombineUtil;
import com.zalmelin.news.util.QuicksortUtil;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.ViewHolderUtil;
import com.zalmelin.news.util.Constants;
import com.litesuits.android.log.Log;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for its own buttons and for the row views built in onItemChanged,
 * and as the popup's dismiss listener so the mask layer can be hidden.
 */
public class BettingLQHHActivity extends BaseActivity implements IAdapterChange, View.OnClickListener, PopupWindow.OnDismissListener {
	private TextView textPrompt;// 提示
	private ImageView imgBack;// 返回
	private TextView imgPay;// 付钱
	private ImageView imgOptimize;// 奖金优化
	private TextView textTitle;// 标题
	private TextView textTermNumber;// 期号
	private TextView textStopTime;// 停售时间
	private TextView textHeMai;// 合买
	private TextView textMoney;// 钱
	private TextView textMultiple;// 倍数
	private TextView textNumber;// 注数
	private TextView textBonus;// 奖金
	private TextView textBetWay;// 投注方式
	/**
	 * Dimming layer shown while the pass-type popup is open and hidden again in onDismiss.
	 */
	private View viewMaskLayer;

	private View btnOptionalMatch;// 选择比赛
	private Button btnMultipleAdd;// 倍数加
	private Button btnMultipleCut;// 倍数减
	private EditText editTextMultiple;// 倍数

	private ListView listView;
	private View footerView;
	private BettingJCLQAdapter adapter;

	private CustomProgressLoad load;
	private PopupWindow pw;
	private GridView gridview;
	private PassAdapter pAdapter;
	private Button ok;
	private Button no;
	/**
	 * Display names and tags for the pass-type grid; swapped between the single-allowed and
	 * regular resource arrays each time the popup opens.
	 */
	private String[] names;
	private String[] types;
	/**
	 * Order string built by readCode or readBonusCode and read by the purchase thread or handed to
	 * the next screen.
	 */
	private String code;
	private IPublicService service = new PublicService();
	/**
	 * 投注期号
	 */
	private String termNumber;

	/**
	 * 投注注数
	 */
	private int betNumber = 0;
	/**
	 * 投注金额
	 */

	private int betMoney = 0;
	/**
	 * 投注倍数
	 */
	private int betMultiple = 1;

	/**
	 * 最高奖金
	 */
	private double maxBonus = 0;

	/**
	 * 最低奖金
	 */
	private double minBonus = 0;

	/**
	 * 过关方式
	 */
	private List<Integer> pass = new LinkedList<Integer>();
	/**
	 * Chosen pass types: the key is the grid label such as "3串1" or "单关", the value is the grid
	 * tag such as "3*1". The popup toggles entries, and getValue, getKeyValue and PassAdapter all
	 * read it.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Comma-separated pass sizes rebuilt by getKeyValue and split by sumMoney and putOptimize;
	 * clearData sets it to null until getKeyValue runs again.
	 */
	private StringBuffer sBuffer1 = null;
	/**
	 * 读取code的值
	 */
	private String value = "";
	private DeleteAllDialog allDialog;
	/**
	 * Value of the incoming "pager" extra, handed back as both "to" and "type" whenever the
	 * match-selection screen is reopened.
	 */
	private int type = -1;
	/**
	 * 奖金显示格式
	 */
	private DecimalFormat df = new DecimalFormat("#.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_common_page);
		// Views must be bound before initView fills them and before iniPopupWindow builds the
		// popup that the bet-way click and its OK handler use.
		findViewById();
		initView();
		iniPopupWindow();
	}

	@Override
	protected void findViewById() {
		viewMaskLayer = findViewById(R.id.mask_layer);
		findViewById(R.id.layout_betting_prompt).setVisibility(View.VISIBLE);
		findViewById(R.id.betting_declare_for_lq).setVisibility(View.VISIBLE);
		textPrompt = (TextView) findViewById(R.id.betting_declare);
		imgBack = (ImageView) findViewById(R.id.btn_back);
		imgPay = (TextView) findViewById(R.id.include_footer_pay);

		imgOptimize = (ImageView) findViewById(R.id.include_footer_optimize);
		textTitle = (TextView) findViewById(R.id.tv_title);
		textTermNumber = (TextView) findViewById(R.id.include_term_number);
		textStopTime = (TextView) findViewById(R.id.include_term_stop_time);
		textHeMai = (TextView) findViewById(R.id.tv_right);
		textMoney = (TextView) findViewById(R.id.include_footer_money);
		textMultiple = (TextView) findViewById(R.id.include_footer_multiple);
		textNumber = (TextView) findViewById(R.id.include_footer_number);
		textBonus = (TextView) findViewById(R.id.include_footer_bonus);
		textBetWay = (TextView) findViewById(R.id.include_bet_way);

		btnOptionalMatch = findViewById(R.id.include_optional_match);
		btnMultipleAdd = (Button) findViewById(R.id.include_multiple_add);
		btnMultipleCut = (Button) findViewById(R.id.include_multiple_cut);
		editTextMultiple = (EditText) findViewById(R.id.include_multiple_context);

		listView = (ListView) findViewById(R.id.include_listview);
		footerView = LayoutInflater.from(this).inflate(
				R.layout.betting_list_footer, null);
		adapter = new BettingJCLQAdapter(this);

		btnOptionalMatch.setOnClickListener(this);
		btnMultipleAdd.setOnClickListener(this);
		btnMultipleCut.setOnClickListener(this);
		textBetWay.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		imgOptimize.setOnClickListener(this);
		imgOptimize.setVisibility(View.INVISIBLE);
		imgPay.setOnClickListener(this);
		textHeMai.setOnClickListener(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initView() {
		Intent intent = getIntent();
		textTitle.setText("竞彩篮球");
		textPrompt.setText(getResources().getString(R.string.official_ticket_time_lq));
		// Shows the number of carried-over matches; the term itself is read from the "term" extra
		// below.
		textTermNumber.setText(Utils.LQ_HH_ITEM_LIST.size() + "");
		textStopTime.setText(intent.getStringExtra("stoptime"));
		editTextMultiple.setText("1");
		textMoney.setText("0");
		textNumber.setText("0");
		textMultiple.setText("1");
		textBonus.setText("0.00~0.00");

		termNumber = intent.getStringExtra("term");
		type = intent.getIntExtra("pager", 0);
		List<LqHHItem> items = Utils.LQ_HH_ITEM_LIST;
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				adapter.addItem(items.get(i));
			}
			adapter.notifyDataSetChanged();
		}
		// Preselects one pass type from the count of matches with picks: a count of 1 gives 单关,
		// otherwise the N串1 matching the count. For example 3 picked matches with no sfc pick give
		// pass [3] and map {"3串1"="3*1"}; 6 picked matches with an sfc pick are capped to 4 and
		// give "4串1".
		pass.add(judgeBetWay(items));
		if (pass.get(0) == 1) {
			map.put("单关", "1*1");
		} else {
			map.put(String.valueOf(pass.get(0)) + "串1",
					String.valueOf(pass.get(0)) + "*1");
		}
		// getKeyValue also refills sBuffer1, which sumMoney reads, so these three calls must stay
		// in this order.
		value = getValue();
		textBetWay.setText(getKeyValue());
		sumMoney(getArr());
		editTextMultiple.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Recomputes totals on every edit. Empty or zero input sets betMultiple to 0 and
				// zeroes money and bonus; input above BettingUtils.MAX_MULTIPLE resets the text
				// from a string resource, which fires this watcher again with the new text.
				String content = editTextMultiple.getText().toString();
				if (!content.equals("") && Double.parseDouble(content) != 0) {
					if (Double.parseDouble(content) > BettingUtils.MAX_MULTIPLE) {
						betMultiple = BettingUtils.MAX_MULTIPLE;
						editTextMultiple.setText(R.string.text_multiple);
						toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
					} else {
						// Zeroes bet count and bonuses first when no pass type is chosen, so the
						// footer then shows 0 money.
						judgeBetWayisSelected();
						betMultiple = Integer.parseInt(content);
						textMultiple.setText(betMultiple + "");
						betMoney = BettingUtils.betMoney(betNumber, betMultiple);
						textNumber.setText(Utils
								.getScientificNotation(betNumber+""));
						textMoney.setText(Utils
								.getScientificNotation(betMoney+""));
						// The bonus range is the base min and max times the multiple times 2,
						// formatted by df; for example minBonus 3.5 and multiple 2 give "14.00"
						// before getScientificNotation.
						textBonus.setText(Utils
								.getScientificNotation(df.format(minBonus
										* betMultiple * 2))
								+ "~"
								+ Utils.getScientificNotation(df.format(maxBonus
										* betMultiple * 2)));
					}
				} else {
					betMultiple = 0;
					textMoney.setText("0");
					textBonus.setText("0.00~0.00");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Selecting all text on touch down lets a new digit replace the old multiple; returning
		// false keeps the normal EditText touch handling.
		editTextMultiple.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					Utils.selectAll(editTextMultiple);
				return false;
			}
		});
	}

	/**
	 * Treats an empty getValue result as no pass type chosen and clears the figures a previous
	 * choice left behind.
	 */
	private void judgeBetWayisSelected() {
		if (getValue().equals("")) {
			betNumber = 0;
			minBonus = 0;
			maxBonus = 0;
		}
	}

	@Override
	public void onClick(View v) {
		int beishu;
		// Built once for the cases below that go back to the match-selection screen; the other
		// cases ignore it.
		Intent intent = new Intent(this, LotteryJCLQActivity.class);
		switch (v.getId()) {
		case R.id.include_footer_optimize:
			putOptimize();
			break;
		case R.id.include_footer_pay:
			putBetting();
			break;
		case R.id.include_optional_match:
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		// An empty field counts as 0, so + yields 1. setText fires the TextWatcher synchronously,
		// which updates betMultiple and the footer before the lines after it run with the new
		// value.
		case R.id.include_multiple_add:
			if (TextUtils.isEmpty(editTextMultiple.getText().toString())) {
				beishu = 0;
			} else {
				beishu = Integer.parseInt(editTextMultiple.getText().toString());
			}
			beishu++;
			judgeBetWayisSelected();
			editTextMultiple.setText(beishu + "");
			textMultiple.setText(betMultiple + "");
			betMoney = BettingUtils.betMoney(betNumber, betMultiple);
			textNumber.setText(Utils.getScientificNotation(betNumber+""));
			textMoney.setText(Utils.getScientificNotation(betMoney+""));
			textBonus.setText(Utils.getScientificNotation(df.format(minBonus
					* betMultiple * 2))
					+ "~"
					+ Utils.getScientificNotation(df.format(maxBonus
							* betMultiple * 2)));
			break;
		// An empty field counts as 1, and the value is decreased only while above 1. betMultiple
		// is updated through the TextWatcher fired by setText, as in the add case.
		case R.id.include_multiple_cut:
			if (TextUtils.isEmpty(editTextMultiple.getText().toString())) {
				beishu = 1;
			} else {
				beishu = Integer.parseInt(editTextMultiple.getText().toString());
			}
			if (beishu > 1) {
				beishu--;
			}
			judgeBetWayisSelected();
			editTextMultiple.setText(beishu + "");
			textMultiple.setText(beishu + "");
			betMoney = BettingUtils.betMoney(betNumber, betMultiple);
			textNumber.setText(Utils.getScientificNotation(betNumber+""));
			textMoney.setText(Utils.getScientificNotation(betMoney+""));
			textBonus.setText(Utils.getScientificNotation(df.format(minBonus
					* betMultiple * 2))
					+ "~"
					+ Utils.getScientificNotation(df.format(maxBonus
							* betMultiple * 2)));
			break;
		case R.id.include_bet_way:
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			int length;
			boolean isDg;
			List<LqHHItem> items = Utils.LQ_HH_ITEM_LIST;
			// The popup needs at least BettingUtils.minSelect(isDg) picked matches; with fewer, a
			// toast explains and nothing opens.
			length = judgeBetWay(items);
			isDg = isDanGuan(items);
			if (length < BettingUtils.minSelect(isDg)) {
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择两场比赛或一场单关",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Tapping the bet way again while the popup is open closes it instead of rebuilding
			// it.
			if (pw.isShowing()) {
				pw.dismiss();
			} else {
				// pass is rebuilt from the picked-match count, plus one when every pick allows
				// single play, and given to a fresh PassAdapter with the matching name and tag
				// arrays and the current map.
				pass.clear();
				if (isDg) {
					pass.add(length + 1);
					names = getResources().getStringArray(
							R.array.lottery_bd_pass_types_name_list);
					types = getResources().getStringArray(
							R.array.lottery_bd_pass_types_list);
				} else {
					pass.add(length);
					names = getResources().getStringArray(
							R.array.lottery_pass_types_name_list);
					types = getResources().getStringArray(
							R.array.lottery_pass_types_list);
				}
				pAdapter = new PassAdapter(ctxt, names, types, pass, map);
				gridview.setAdapter(pAdapter);
				pAdapter.notifyDataSetChanged();
				View parent = getWindow().getDecorView();
				pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
				viewMaskLayer.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_back:
			showDialog();
			break;
		case R.id.tv_right:
			putHeiMai();
			break;

		case R.id.odd_select_info:
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		// Removes the match carried as the delete icon's tag from both the adapter and the shared
		// list, then clears the pass choice and totals.
		case R.id.betting_item_delete:
			ImageView img = (ImageView) v.findViewById(R.id.betting_item_delete);
			LqHHItem item = (LqHHItem) img.getTag();
			adapter.removeItem(item);
			adapter.notifyDataSetChanged();
			Utils.LQ_HH_ITEM_LIST.remove(item);
			textTermNumber.setText(Utils.LQ_HH_ITEM_LIST.size() + "");
			clearData();
			// With two or more matches left, preselects a pass type as initView does; a count of 1
			// restores 单关 only when isDanGuan holds. With one match or none left, the bet way
			// stays at the required prompt.
			if (Utils.LQ_HH_ITEM_LIST.size() > 1) {
				pass.add(judgeBetWay(Utils.LQ_HH_ITEM_LIST));
				if (pass.get(0) == 1) {
					if (isDanGuan(Utils.LQ_HH_ITEM_LIST)) {
						map.put("单关", "1*1");
						value = getValue();
						textBetWay.setText(getKeyValue());
						sumMoney(getArr());
					}
				} else {
					map.put(String.valueOf(pass.get(0)) + "串1",
							String.valueOf(pass.get(0)) + "*1");
					value = getValue();
					textBetWay.setText(getKeyValue());
					sumMoney(getArr());
				}
			}
			if (Utils.LQ_HH_ITEM_LIST.size() == 0) {
				footerView.setVisibility(View.GONE);
			}
			break;
		case R.id.betting_item_back:
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		case R.id.betting_item_footer_clear:
			showDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns how many matches have at least one pick, capped at 4 when any match has an sfc pick
	 * and at 8 otherwise. For example 6 picked matches with one sfc pick return 4, and 10 without
	 * any sfc pick return 8.
	 */
	private int judgeBetWay(List<LqHHItem> items) {
		int length = 0;
		for (int i = 0; i < items.size(); i++) {
			LqHHItem item = items.get(i);
			if (item.getSelectNum() > 0) {
				length = length + 1;
			}
		}

		boolean isSfcSel = false;
		for (int i = 0; i < items.size(); i++) {
			LqHHItem item = items.get(i);
			HashMap<String, String> smap = item.getOdd_select_sfc();
			if (smap.size() > 0) {
				isSfcSel = true;
				break;
			}
		}

		if (isSfcSel) {
			if (length > 4) {
				length = 4;
			}
		} else {
			if (length > 8) {
				length = 8;
			}
		}
		return length;
	}

	/**
	 * True only when no match has a pick in a play whose single-play flag is false; the first such
	 * match ends the scan. An empty list returns true.
	 */
	private boolean isDanGuan(List<LqHHItem> items) {
		boolean z = true;
		for (int i = 0; i < items.size(); i++) {
			LqHHItem item = items.get(i);
			HashMap<String, String> fmap = item.getOdd_select();
			HashMap<String, String> rmap = item.getOdd_select_r();
			HashMap<String, String> dmap = item.getOdd_select_dxf();
			HashMap<String, String> smap = item.getOdd_select_sfc();
			if ((fmap.size() > 0 && !item.isOpenDanguan_frf())
					|| (rmap.size() > 0 && !item.isOpenDanguan_rf())
					|| (dmap.size() > 0 && !item.isOpenDanguan_dxf())
					|| (smap.size() > 0 && !item.isOpenDanguan_sfc())) {
				z = false;
				break;
			}
		}
		return z;
	}

	/**
	 * 生成列表中一场已选对阵的视图
	 */
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		// Builds a fresh row for the match at position from the inflated item_lq_bet_hh layout.
		LqHHItem item = (LqHHItem) adapter.getItem(position);
		String[] codes = item.getCodes();
		// The third row returned for codes[15] supplies, as its first entry, the total shown in
		// dxfTotal.
		List<String[]> lists = new PublicService()
				.ajaxTermForPhoneItem(codes[15]);
		StringBuffer buffer = new StringBuffer();
		HashMap<String, String> smap = item.getOdd_select_sfc();// 胜分差
		HashMap<String, String> fmap = item.getOdd_select();// 主负主胜
		HashMap<String, String> rmap = item.getOdd_select_r();// 让分主胜
		HashMap<String, String> dmap = item.getOdd_select_dxf();// 大小分
		LayoutInflater mInflater = LayoutInflater.from(ctxt);
		View view = mInflater.inflate(R.layout.item_lq_bet_hh, parent, false);
		// The first row hides its divider.
		if (position == 0) {
			ViewHolderUtil.get(view, R.id.divider).setVisibility(View.GONE);
		}
		TextView homeTeamName = (TextView) ViewHolderUtil
				.get(view, R.id.home_team_name);
		TextView awayTeamName = (TextView) ViewHolderUtil
				.get(view, R.id.away_team_name);
		TextView oddInfo = (TextView) ViewHolderUtil
				.get(view, R.id.odd_select_info);
		TextView dxfTotal = (TextView) ViewHolderUtil
				.get(view, R.id.odd_dxf_total);
		TextView rangNum = (TextView) ViewHolderUtil
				.get(view, R.id.rang_num);

		ImageView itemDelete = (ImageView) ViewHolderUtil
				.get(view, R.id.betting_item_delete);
		ImageView itemBack = (ImageView) ViewHolderUtil
				.get(view, R.id.betting_item_back);
		// FooterView
		View itemFooterClear = findViewById(R.id.betting_item_footer_clear);
		// The tag lets the betting_item_delete case in onClick find which match to remove.
		itemDelete.setTag(item);
		itemDelete.setOnClickListener(this);
		oddInfo.setOnClickListener(this);
		itemBack.setOnClickListener(this);
		// The footer clear button is looked up on the activity, not on the row, and gets the same
		// listener on every row build.
		itemFooterClear.setOnClickListener(this);
		// codes[4] goes to the home name and codes[3] to the away name, both parsed as HTML.
		homeTeamName.setText(Html.fromHtml(codes[4]));
		awayTeamName.setText(Html.fromHtml(codes[3]));
		dxfTotal.setText(lists.get(2)[0]);
		// A positive handicap is shown as "(+x)" in the rangqiu_r color and a negative one as
		// "(x)" in rangqiu_g; zero leaves the view as inflated.
		Double rf = item.getRangFen();
		if (rf > 0) {
			rangNum.setTextColor(Color.parseColor(ctxt.getResources().getString(
					R.color.rangqiu_r)));
			rangNum.setText("(+" + rf + ")");
		} else if (rf < 0) {
			rangNum.setTextColor(Color.parseColor(ctxt.getResources().getString(
					R.color.rangqiu_g)));
			rangNum.setText("(" + rf + ")");
		}
		// Joins the picked values of each play with commas. Handicap values get the prefix 让分, and
		// sfc values are labelled 客胜 when the key is above 10 and 主胜 otherwise, so key "12" with
		// value v becomes "客胜v,".
		if (fmap.size() > 0) {
			for (Map.Entry<String, String> entry : fmap.entrySet()) {
				if (entry.getValue().equals("3")) {
					buffer.append(entry.getValue() + ",");
				} else {
					buffer.append(entry.getValue() + ",");
				}
			}
		}
		if (rmap.size() > 0) {
			for (Map.Entry<String, String> entry : rmap.entrySet()) {
				if (entry.getValue().equals("3")) {
					buffer.append("让分" + entry.getValue() + ",");
				} else {
					buffer.append("让分" + entry.getValue() + ",");
				}
			}
		}
		if (dmap.size() > 0) {
			for (Map.Entry<String, String> entry : dmap.entrySet()) {
				if (entry.getValue().equals("3")) {
					buffer.append(entry.getValue() + ",");
				} else {
					buffer.append(entry.getValue() + ",");
				}
			}
		}
		if (smap.size() > 0) {
			for (Map.Entry<String, String> entry : smap.entrySet()) {
				if (Integer.parseInt(entry.getKey()) > 10) {
					buffer.append("客胜" + entry.getValue() + ",");
				} else {
					buffer.append("主胜" + entry.getValue() + ",");
				}
			}
		}
		// Drops the final comma.
		buffer.deleteCharAt(buffer.length() - 1);
		oddInfo.setText(buffer.toString());

		return view;
	}

	/**
	 * A first back press (repeat count 0) opens the clear confirmation and consumes the key; all
	 * other keys go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean z = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			showDialog();
			z = true;
		} else {
			z = super.onKeyDown(keyCode, event);
		}
		return z;
	}

	/**
	 * 开始进度条
	 */
	private void startProgressDialog() {
		// Created lazily; stopProgressDialog nulls it, so each start after a stop makes a new
		// dialog.
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
			
		}
		load.show();
	}

	/**
	 * 关闭进度条
	 */
	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}

	/**
	 * 初始化pop
	 */
	private void iniPopupWindow() {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = mLayoutInflater
				.inflate(R.layout.pass_popuwindow, null);
		gridview = (GridView) layout.findViewById(R.id.gridview);
		ok = (Button) layout.findViewById(R.id.ok);
		no = (Button) layout.findViewById(R.id.no);
		// Starts with the regular pass arrays; the bet-way click swaps them before each showing.
		names = getResources().getStringArray(
				R.array.lottery_pass_types_name_list);
		types = getResources()
				.getStringArray(R.array.lottery_pass_types_list);
		pAdapter = new PassAdapter(this, names, types, pass, map);
		gridview.setAdapter(pAdapter);
		// Focusable, so the popup takes key and touch input while shown.
		pw = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Toggles the tapped pass type in map, keyed by the cell's text with its tag as value, and
		// recolors the cell to show the state. Changes land in map at once; totals are recomputed
		// only when OK is pressed.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				TextView txt = (TextView) arg1
						.findViewById(R.id.txt_hemai_popuwindow);
				String value = txt.getText().toString();
				String tag = txt.getTag().toString();
				if (map.containsKey(value)) {
					map.remove(value);
					txt.setTextColor(getResources().getColor(R.color.common_info_color));
					txt.setBackgroundResource(R.drawable.shape_white_angle_border);
				} else {
					map.put(value, tag);
					txt.setTextColor(getResources()
							.getColor(R.color.betting_txt_red));
					txt.setBackgroundResource(R.drawable.shape_white_angle_border_red);
				}
			}
		});
		// An empty selection resets the label to the required prompt and zeroes totals; otherwise
		// the label and totals are rebuilt from map.
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				value = getValue();
				if (value.equals("")) {
					textBetWay.setText("投注方式(必选)");
					textMoney.setText("0");
					textNumber.setText("0");
					textMultiple.setText(editTextMultiple.getText());
					textBonus.setText("0.00~0.00");
				} else {
					textBetWay.setText(getKeyValue());
					sumMoney(getArr());
				}
				if (pw.isShowing()) {
					pw.dismiss();
				}
			}
		});
		// Closes without recomputing totals.
		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pw.isShowing()) {
					pw.dismiss();
				}
			}
		});
		gridview.measure(0, 0);
		// With a background and outside touch enabled, a tap outside closes the popup, and
		// onDismiss then hides the mask layer.
		pw.setBackgroundDrawable(getResources().getDrawable(R.color.common_bg_color));
		pw.setOutsideTouchable(true);
		pw.setOnDismissListener(this);
	}

	/**
	 * Per-match pick counts in shared-list order, used with the pass sizes by
	 * CombineUtil.getAllSum to count bets.
	 */
	private int[] getArr() {
		List<LqHHItem> items = Utils.LQ_HH_ITEM_LIST;
		int[] arr0 = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			LqHHItem item = items.get(i);
			arr0[i] = item.getSelectNum();
		}
		return arr0;
	}

	/**
	 * 把一场对阵在各胜分差范围下可能的奖金组合加入集合
	 * 
	 * @param list
	 *            奖金组合集合
	 * @param map
	 *            选中的非让分赔率
	 * @param rmap
	 *            选中的让分赔率
	 */
	private void addJudge(List<Double> list, Map<String, Double> map,
			Map<String, Double> rmap, Double temp, double rNum, int what,
			String... params) {
		// flag records whether any sfc range in params was picked; when none was, the fallback
		// below builds sums from temp and the handicap odds alone.
		boolean flag = false;// 是否选中了任一胜分差范围
		String[] flags = null;
		for (int i = 0; i < params.length; i++) {
			if (map.containsKey(params[i])) {
				flag = true;
				// d is the running sum for this match plus the odd of this margin range.
				double d = temp + map.get(params[i]);
				// what chooses the margin side: 0 for home-win ranges, 1 for away-win ranges.
				// flags[0] and flags[1] say whether the handicap home or away pick can pay
				// together with this range.
				switch (what) {
				case 0:
					flags = judgeRfByRNum_zs(rmap, rNum, params[i]);
					break;
				case 1:
					flags = judgeRfByRNum_ks(rmap, rNum, params[i]);
					break;
				}
				// The == checks work because both judge methods store these same string literals,
				// which Java interns. A range compatible with neither handicap pick adds d alone;
				// one compatible with both adds two sums.
				if (flags[0] == "让主胜") {
					list.add(rmap.get("主胜") + d);
				}
				if (flags[1] == "让客胜") {
					list.add(rmap.get("主负") + d);
				}
				if (flags[0] != "让主胜" && flags[1] != "让客胜") {
					list.add(d);
				}
			}
		}
		// Without a range pick, temp plus the handicap home odd is added when picked, and temp
		// plus the handicap away odd only when rNum is negative. temp alone is added when the two
		// handicap picks are not both present and temp is nonzero.
		if (!flag) {
			if (rmap.containsKey("主胜")) {
				list.add(temp + rmap.get("主胜"));
			}
			if (rmap.containsKey("主负") && rNum < 0) {
				Log.i("map.containsKey(\"主负\")&&rNum < 0--sp=",
						temp + rmap.get("主负"));
				list.add(temp + rmap.get("主负"));
			}
			if (!rmap.containsKey("主胜") || !rmap.containsKey("主负")) {
				if (temp != 0) {
					Log.i("不同时含让主胜让客胜需把非让分加进集合", temp);
					list.add(temp);
				}
			}
		}
	}

	/**
	 * 根据输入的让分返回对应的让分方式
	 * 
	 * @param rmap
	 *            选中的让分方式
	 * @param rNum
	 *            让分分数
	 * @param str
	 *            带让主负或让客胜的让分方式标识
	 * @return
	 */
	private String[] judgeRfByRNum_zs(Map<String, Double> rmap, double rNum,
			String str) {
		// Ranges are parsed from the key: "6-10_02" gives minSfc 6 and maxSfc 10. A home win by
		// that margin flags the handicap home side when rNum+maxSfc > 0 and the away side when
		// rNum+minSfc < 0. For rNum -8.5 these are 1.5 > 0 and -2.5 < 0, so both are flagged if
		// picked.
		String[] flags = new String[2];
		if (!str.equals("26+_06")) {
			double maxSfc = Double.parseDouble(str.substring(
					str.indexOf("-") + 1, str.indexOf("_")));
			double minSfc = Double.parseDouble(str.substring(0, str.indexOf("-")));
			if (rNum + maxSfc > 0) {
				if (rmap.containsKey("主胜")) {
					flags[0] = "让主胜";
				}
			}
			if (rNum + minSfc < 0) {
				if (rmap.containsKey("主负")) {
					flags[1] = "让客胜";
				}
			}
		} else {
			// The open-ended top range has no upper bound, so the handicap home side is flagged
			// whenever picked and the away side only when 26 + rNum < 0.
			if (rmap.containsKey("主胜")) {
				flags[0] = "让主胜";
			}
			if (26 + rNum < 0) {
				if (rmap.containsKey("主负")) {
					flags[1] = "让客胜";
				}
			}
		}
		return flags;
	}

	/**
	 * 根据输入的让分返回对应的让分方式
	 * 
	 * @param rmap
	 *            选中的让分方式
	 * @param rNum
	 *            让分分数
	 * @param str
	 *            带让主负或让客胜的让分方式标识
	 * @return
	 */
	private String[] judgeRfByRNum_ks(Map<String, Double> rmap, double rNum,
			String str) {
		// Same parsing for away-win ranges: the handicap home side is flagged when minSfc - rNum <
		// 0 and the away side when maxSfc - rNum > 0. For rNum 7.5 and "1-5_11", 1-7.5 < 0 flags
		// home, and 5-7.5 < 0 does not flag away.
		String[] flags = new String[2];
		if (!str.equals("26+_16")) {
			double maxSfc = Double.parseDouble(str.substring(
					str.indexOf("-") + 1, str.indexOf("_")));
			double minSfc = Double.parseDouble(str.substring(0, str.indexOf("-")));
			if (minSfc - rNum < 0) {
				if (rmap.containsKey("主胜")) {
					flags[0] = "让主胜";
				}
			}
			if (maxSfc - rNum > 0) {
				if (rmap.containsKey("主负")) {
					flags[1] = "让客胜";
				}
			}
		} else {
			// In the open-ended range the handicap away side is flagged whenever picked, and the
			// home side only when 26 - rNum < 0.
			if (rmap.containsKey("主负")) {
				flags[1] = "让客胜";
			}
			if (26 - rNum < 0) {
				if (rmap.containsKey("主胜")) {
					flags[0] = "让主胜";
				}
			}
		}
		return flags;
	}

	/**
	 * 计算对阵单个奖金
	 * 
	 * @return
	 */
	private List<double[]> getListBonus() {
		List<LqHHItem> items = Utils.LQ_HH_ITEM_LIST;
		List<double[]> ds = new ArrayList<double[]>();// 每场比赛可能的奖金组合列表
		// Builds one array of candidate odds sums per match from getOdd_sp and getOdd_sp_r. A
		// match with no candidates adds no array, so ds can be shorter than the match list.
		// QuicksortUtil then derives maxBonus and minBonus from these arrays and the pass sizes.
		for (int i = 0; i < items.size(); i++) {
			List<Double> list = new ArrayList<Double>();
			double[] itemBs;// 单场对阵所有可能的奖金组合
			double temp = 0;
			LqHHItem lqItem = items.get(i);
			HashMap<String, Double> selectedSp = lqItem.getOdd_sp();
			HashMap<String, Double> selectedSpR = lqItem.getOdd_sp_r();
			double rNum = lqItem.getRangFen();
			// With 主胜_3 picked, its odd is summed separately with 大分_3 and with 小分_0 when those
			// are picked, or used alone when neither is. addJudge spreads each base over the
			// home-win margin ranges. Without 主胜_3 the same is done from 0.
			if (selectedSp.containsKey("主胜_3")) {
				double zsTemp = selectedSp.get("主胜_3");
				Log.i("selectedSp.containsKey(\"主胜_3\")--sp=", zsTemp);
				if (selectedSp.containsKey("大分_3")) {
					double dfTemp = zsTemp + selectedSp.get("大分_3");
					addJudge(list, selectedSp, selectedSpR, dfTemp, rNum, 0,
							"1-5_01", "6-10_02", "11-15_03", "16-20_04",
							"21-25_05", "26+_06");
				}
				if (selectedSp.containsKey("小分_0")) {
					double xfTemp = zsTemp + selectedSp.get("小分_0");
					addJudge(list, selectedSp, selectedSpR, xfTemp, rNum, 0,
							"1-5_01", "6-10_02", "11-15_03", "16-20_04",
							"21-25_05", "26+_06");
				}
				if (!selectedSp.containsKey("大分_3")
						&& !selectedSp.containsKey("小分_0")) {
					addJudge(list, selectedSp, selectedSpR, zsTemp, rNum, 0,
							"1-5_01", "6-10_02", "11-15_03", "16-20_04",
							"21-25_05", "26+_06");
				}
			} else {
				if (selectedSp.containsKey("大分_3")) {
					double dfTemp = temp + selectedSp.get("大分_3");
					addJudge(list, selectedSp, selectedSpR, dfTemp, rNum, 0,
							"1-5_01", "6-10_02", "11-15_03", "16-20_04",
							"21-25_05", "26+_06");
				}
				if (selectedSp.containsKey("小分_0")) {
					double xfTemp = temp + selectedSp.get("小分_0");
					addJudge(list, selectedSp, selectedSpR, xfTemp, rNum, 0,
							"1-5_01", "6-10_02", "11-15_03", "16-20_04",
							"21-25_05", "26+_06");
				}
				if (!selectedSp.containsKey("大分_3")
						&& !selectedSp.containsKey("小分_0")) {
					addJudge(list, selectedSp, selectedSpR, temp, rNum, 0,
							"1-5_01", "6-10_02", "11-15_03", "16-20_04",
							"21-25_05", "26+_06");
				}
			}

			// Mirrors the block above for 主负_0 and the away-win ranges (what = 1).
			if (selectedSp.containsKey("主负_0")) {
				double ksTemp = selectedSp.get("主负_0");
				if (selectedSp.containsKey("大分_3")) {
					double dfTemp = ksTemp + selectedSp.get("大分_3");
					addJudge(list, selectedSp, selectedSpR, dfTemp, rNum, 1,
							"1-5_11", "6-10_12", "11-15_13", "16-20_14",
							"21-25_15", "26+_16");
				}
				if (selectedSp.containsKey("小分_0")) {
					double xfTemp = ksTemp + selectedSp.get("小分_0");
					addJudge(list, selectedSp, selectedSpR, xfTemp, rNum, 1,
							"1-5_11", "6-10_12", "11-15_13", "16-20_14",
							"21-25_15", "26+_16");
				}
				if (!selectedSp.containsKey("大分_3")
						&& !selectedSp.containsKey("小分_0")) {
					addJudge(list, selectedSp, selectedSpR, ksTemp, rNum, 1,
							"1-5_11", "6-10_12", "11-15_13", "16-20_14",
							"21-25_15", "26+_16");
				}
			} else {
				if (selectedSp.containsKey("大分_3")) {
					double dfTemp = temp + selectedSp.get("大分_3");
					addJudge(list, selectedSp, selectedSpR, dfTemp, rNum, 1,
							"1-5_11", "6-10_12", "11-15_13", "16-20_14",
							"21-25_15", "26+_16");
				}
				if (selectedSp.containsKey("小分_0")) {
					double xfTemp = temp + selectedSp.get("小分_0");
					addJudge(list, selectedSp, selectedSpR, xfTemp, rNum, 1,
							"1-5_11", "6-10_12", "11-15_13", "16-20_14",
							"21-25_15", "26+_16");
				}
				if (!selectedSp.containsKey("大分_3")
						&& !selectedSp.containsKey("小分_0")) {
					addJudge(list, selectedSp, selectedSpR, temp, rNum, 1,
							"1-5_11", "6-10_12", "11-15_13", "16-20_14",
							"21-25_15", "26+_16");
				}
			}
			// Unless 主胜_3 was already combined with a big/small pick, the home ranges are also
			// tried from a base of 0; the next block does the same for 主负_0 and the away ranges.
			if (selectedSp.containsKey("主胜_3") && (selectedSp.containsKey("大分_3")||selectedSp.containsKey("小分_0"))){
			}else{
				addJudge(list, selectedSp, selectedSpR, temp, rNum, 0, "1-5_01",
						"6-10_02", "11-15_03", "16-20_04", "21-25_05", "26+_06");
			}
			if (selectedSp.containsKey("主负_0") && (selectedSp.containsKey("大分_3")||selectedSp.containsKey("小分_0"))){
			}else{
				addJudge(list, selectedSp, selectedSpR, temp, rNum, 1,
						"1-5_11", "6-10_12", "11-15_13", "16-20_14",
						"21-25_15", "26+_16");
			}
			// The handicap home odd is also added on its own, except when rNum > 0 and both 主胜_3
			// and that handicap pick are present; the next block applies the mirror rule to 主负
			// with rNum < 0.
			if (rNum > 0 && selectedSp.containsKey("主胜_3")&&selectedSpR.containsKey("主胜")) {
			} else {
				if (selectedSpR.containsKey("主胜")) {
					list.add(selectedSpR.get("主胜"));
				}
			}
			if (rNum < 0 && selectedSp.containsKey("主负_0")&&selectedSpR.containsKey("主负")) {
			} else {
				if (selectedSpR.containsKey("主负")) {
					list.add(selectedSpR.get("主负"));
				}
			}
			// Copies the boxed list into a primitive array in the same order.
			if (list.size() > 0) {
				itemBs = new double[list.size()];
				int j = 0;
				for (double d1 : list) {
					itemBs[j] = d1;
					j++;
				}
				ds.add(itemBs);
			}

		}
		return ds;
	}

	/**
	 * 处理单关复试的投注方式
	 * 
	 * @return
	 */
	private String getValue() {
		// Collects the chosen pass types from map in the fixed order listed. An empty result means
		// none is chosen, and callers treat that as the required prompt state.
		StringBuffer buffer = new StringBuffer();
		BettingUtils.appendValue(map, buffer, 
				"单关","2串1","3串1","4串1","5串1","6串1","7串1","8串1");
		return buffer.toString();
	}

	/**
	 * 展示投注方式
	 * 
	 * @return
	 */
	private String getKeyValue() {
		StringBuffer buffer = new StringBuffer();
		// Rebuilt on each call: "1," for 单关, then what appendBetway adds for the N串1 entries. The
		// returned text is only the label; sumMoney relies on this side effect in sBuffer1.
		sBuffer1 = new StringBuffer();
		if (map.containsKey("单关")) {
			sBuffer1.append("1,");
		}
		BettingUtils.appendBetway(map, sBuffer1, 
				"2串1","3串1","4串1","5串1","6串1","7串1","8串1");
		BettingUtils.showBetway(map, buffer, 
				"单关","2串1","3串1","4串1","5串1","6串1","7串1","8串1");
		return buffer.toString();
	}

	/**
	 * 计算注数和金额和倍数，奖金
	 */
	private int sumMoney(int[] arr) {
		// Does nothing and returns 0 when sBuffer1 is empty. Otherwise splits it into pass sizes,
		// counts bets with the per-match pick counts, prices them at the current multiple and
		// computes the bonus range. getListBonus runs twice, once for the max and once for the
		// min.
		int sum = 0;//注数
		if (sBuffer1.length() > 0) {
			String[] money = sBuffer1.toString().split("\\,");
			sum = CombineUtil.getAllSum(money,
					arr);
			betNumber = sum;
			betMoney = BettingUtils.betMoney(betNumber, betMultiple);
			textNumber.setText(Utils
					.getScientificNotation(betNumber+""));
			textMoney.setText(Utils
					.getScientificNotation(betMoney+""));
			textMultiple.setText(editTextMultiple.getText());
			maxBonus = QuicksortUtil.countMax(getListBonus(),
					Arrays.asList(money));
			minBonus = QuicksortUtil.countMin(getListBonus(),
					Arrays.asList(money));
			textBonus.setText(Utils
					.getScientificNotation(df
							.format(minBonus * betMultiple * 2))
					+ "~"
					+ Utils.getScientificNotation(df
							.format(maxBonus * betMultiple * 2)));
		}

		return sum;
	}

	/**
	 * 清空弹出框
	 */
	private void showDialog() {
		// Confirm empties the shared list, finishes this screen and reopens match selection with
		// type; cancel only closes the dialog. Back presses and outside touches cannot close it.
		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog, 
				new DeleteAllDialog.DeleteAllDialogListener() {

					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.dialog_confirm:
							Utils.LQ_HH_ITEM_LIST.clear();
							BettingLQHHActivity.this.finish();
							allDialog.cancel();
							Intent intent = new Intent(BettingLQHHActivity.this,
									LotteryJCLQActivity.class);
							intent.putExtra("to", type);
							intent.putExtra("type", type);
							startActivity(intent);
							break;
						case R.id.dialog_cancel:
							allDialog.cancel();
							break;
						}
					}
				});

		allDialog.setCancelable(false);
		allDialog.setCanceledOnTouchOutside(false);
		allDialog.setContentView(R.layout.dialog_clear_info);
		allDialog.show();
	}

	/**
	 * 投注 读取code码
	 * 
	 * @return
	 */
	private int readCode() {
		// Starts the progress dialog, and callers stop it on each early return. The result is
		// "HH|" and then, for each match, codes[0] + ">" + play groups such as "SF=k1/k2+DXF=k3",
		// with matches joined by commas and "|" plus value at the end. Returns the number of
		// matches.
		startProgressDialog();
		List<LqHHItem> items = Utils.LQ_HH_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer();
		int length;
		codeBuff.append("HH|");
		for (int i = 0; i < items.size(); i++) {
			LqHHItem item = items.get(i);
			HashMap<String, String> smap = item.getOdd_select_sfc();
			HashMap<String, String> fmap = item.getOdd_select();
			HashMap<String, String> rmap = item.getOdd_select_r();
			HashMap<String, String> dmap = item.getOdd_select_dxf();
			if (i < 1) {
				codeBuff.append(item.getCodes()[0] + ">");
			} else {
				codeBuff.append("," + item.getCodes()[0] + ">");
			}
			// 胜负
			if (fmap.size() > 0) {
				StringBuffer buffer = new StringBuffer();
				buffer.append("SF=");
				for (Map.Entry<String, String> entry : fmap.entrySet()) {
					buffer.append(entry.getKey() + "/");
				}
				buffer.deleteCharAt(buffer.length() - 1);
				codeBuff.append(buffer.toString() + "+");
			}

			// 让分胜负
			if (rmap.size() > 0) {
				StringBuffer buffer = new StringBuffer();
				buffer.append("RFSF=");
				for (Map.Entry<String, String> entry : rmap.entrySet()) {
					buffer.append(entry.getKey() + "/");
				}
				buffer.deleteCharAt(buffer.length() - 1);
				codeBuff.append(buffer.toString() + "+");
			}

			// 大小分
			if (dmap.size() > 0) {
				StringBuffer buffer = new StringBuffer();
				buffer.append("DXF=");
				for (Map.Entry<String, String> entry : dmap.entrySet()) {
					buffer.append(entry.getKey() + "/");
				}
				buffer.deleteCharAt(buffer.length() - 1);
				codeBuff.append(buffer.toString() + "+");
			}
			// 胜分差
			if (smap.size() > 0) {
				StringBuffer buffer = new StringBuffer();
				buffer.append("SFC=");
				for (Map.Entry<String, String> entry : smap.entrySet()) {
					buffer.append(entry.getKey() + "/");
				}
				buffer.deleteCharAt(buffer.length() - 1);
				codeBuff.append(buffer.toString() + "+");
			}
			// Removes the "+" after the last play group of this match.
			codeBuff.deleteCharAt(codeBuff.length() - 1);
		}
		codeBuff.append("|" + value);
		code = codeBuff.toString();
		length = items.size();
		return length;
	}

	/**
	 * 奖金优化 读取code码
	 * 
	 * @return
	 */
	private int readBonusCode() {
		// Builds the same string as readCode but without the trailing "|" and pass-type part; the
		// bonus screen receives the pass size separately as "num".
		startProgressDialog();
		List<LqHHItem> items = Utils.LQ_HH_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer();
		int length;
		codeBuff.append("HH|");
		for (int i = 0; i < items.size(); i++) {
			LqHHItem item = items.get(i);
			HashMap<String, String> smap = item.getOdd_select_sfc();
			HashMap<String, String> fmap = item.getOdd_select();
			HashMap<String, String> rmap = item.getOdd_select_r();
			HashMap<String, String> dmap = item.getOdd_select_dxf();
			if (i < 1) {
				codeBuff.append(item.getCodes()[0] + ">");
			} else {
				codeBuff.append("," + item.getCodes()[0] + ">");
			}
			// 胜负
			if (fmap.size() > 0) {
				StringBuffer buffer = new StringBuffer();
				buffer.append("SF=");
				for (Map.Entry<String, String> entry : fmap.entrySet()) {
					buffer.append(entry.getKey() + "/");
				}
				buffer.deleteCharAt(buffer.length() - 1);
				codeBuff.append(buffer.toString() + "+");
			}

			// 让分胜负
			if (rmap.size() > 0) {
				StringBuffer buffer = new StringBuffer();
				buffer.append("RFSF=");
				for (Map.Entry<String, String> entry : rmap.entrySet()) {
					buffer.append(entry.getKey() + "/");
				}
				buffer.deleteCharAt(buffer.length() - 1);
				codeBuff.append(buffer.toString() + "+");
			}

			// 大小分
			if (dmap.size() > 0) {
				StringBuffer buffer = new StringBuffer();
				buffer.append("DXF=");
				for (Map.Entry<String, String> entry : dmap.entrySet()) {
					buffer.append(entry.getKey() + "/");
				}
				buffer.deleteCharAt(buffer.length() - 1);
				codeBuff.append(buffer.toString() + "+");
			}
			// 胜分差
			if (smap.size() > 0) {
				StringBuffer buffer = new StringBuffer();
				buffer.append("SFC=");
				for (Map.Entry<String, String> entry : smap.entrySet()) {
					buffer.append(entry.getKey() + "/");
				}
				buffer.deleteCharAt(buffer.length() - 1);
				codeBuff.append(buffer.toString() + "+");
			}
			codeBuff.deleteCharAt(codeBuff.length() - 1);
		}
		code = codeBuff.toString();
		length = items.size();
		return length;
	}

	/**
	 * 清空数据
	 */
	private void clearData() {
		// Resets the pass choice and totals but keeps the multiple; sBuffer1 stays null until
		// getKeyValue runs again.
		map.clear();
		pass.clear();
		textBetWay.setText("投注方式(必选)");
		sBuffer1 = null;
		textMoney.setText("0");
		betMoney = 0;
		textNumber.setText("0");
		betNumber = 0;
		textMultiple.setText(editTextMultiple.getText());
		textBonus.setText("0.00~0.00");
	}

	/**
	 * 投注
	 */

	private void putBetting() {
		// Checks run in order: login, a chosen pass type, a multiple from 1 to MAX_MULTIPLE, money
		// not above 200000, and enough matches for the chosen play after readCode builds code. Pay
		// stays disabled until the handler gets a result.
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			this.overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
			return;
		}
		if (textBetWay.getText().toString().equals("投注方式(必选)")) {
			Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
		} else {
			if (editTextMultiple.getText().toString().equals("")
					|| Integer
							.parseInt(editTextMultiple.getText().toString()) <= 0
					|| Integer
							.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
				Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (betMoney > 200000) {
				Toast.makeText(this, R.string.xh_jine_txt_hiti,
						Toast.LENGTH_SHORT).show();
				return;
			}
			int len = readCode();
			if(len < BettingUtils.minSelect(isDanGuan(Utils.LQ_HH_ITEM_LIST))){
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择两场比赛或一场单关", Toast.LENGTH_SHORT).show();
				return;
			}
			imgPay.setEnabled(false);
			// Message 1 makes the handler start the purchase thread.
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * 合买
	 */

	private void putHeiMai() {
		// Runs the same checks as putBetting, except that at least two matches are always
		// required. The order goes to the joint-buy screen instead of being bought here.
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			this.overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
			return;
		}
		if (textBetWay.getText().toString().equals("投注方式(必选)")) {
			Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
		} else {
			if (editTextMultiple.getText().toString().equals("")
					|| Integer
							.parseInt(editTextMultiple.getText().toString()) <= 0
					|| Integer
							.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
				Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (betMoney > 200000) {
				Toast.makeText(this, R.string.xh_jine_txt_hiti,
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (readCode() < 2) {
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择两场比赛", Toast.LENGTH_SHORT).show();
				return;
			}
			imgPay.setEnabled(false);
			Intent intent = new Intent(ctxt, BettingHeiMaiActivity.class);
			intent.putExtra("codes", code.toString());
			intent.putExtra("lotteryType", "jclq");
			intent.putExtra("term", termNumber);
			intent.putExtra("money", betMoney);
			intent.putExtra("multiple", betMultiple);
			stopProgressDialog();
			startActivity(intent);
			finish();
		}
	}

	/**
	 * 投注方式奖金优化
	 */

	private void putOptimize() {
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			this.overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
			return;
		}
		if (textBetWay.getText().toString().equals("投注方式(必选)")) {
			Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
		} else {
			// Bonus optimization takes exactly one pass type, so more than one entry in sBuffer1
			// is rejected. Its money cap is 999999, and it needs at least two matches.
			String[] money = sBuffer1.toString().split("\\,");
			if (money.length > 1) {
				Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (editTextMultiple.getText().toString().equals("")
					|| Integer
							.parseInt(editTextMultiple.getText().toString()) <= 0
					|| Integer
							.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
				Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (betMoney > 999999) {
				Toast.makeText(this, R.string.xh_jine_txt_hiti,
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (readBonusCode() < 2) {
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择两场比赛", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(ctxt, BettingBounsActivity.class);
			intent.putExtra("playtype", 70);
			intent.putExtra("codes", code.toString());
			// tnum is the multiple times the bet count, so multiple 3 and 4 bets give "12"; num is
			// the single pass size.
			intent.putExtra("tnum", betMultiple * betNumber + "");
			intent.putExtra("num", money[0]);
			intent.putExtra("term", termNumber);
			stopProgressDialog();
			startActivity(intent);
			finish();
		}
	}

	/**
	 * 投注线程：调用购买接口，把结果交给handler处理
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Runs off the main thread. Without network it posts 21; otherwise it posts 2, with
			// msg.obj left null when phoneBuy throws or returns no status, and the handler shows
			// that case as a network error.
			if (Utils.netWork(ctxt)) {
				TouZhuJieGuo obj = null;
				Message msg = new Message();
				try {
					obj = service.phoneBuy(u.getUsername(),
							u.getUserpassword(), Constants.VERSION_NUMBER, "jclq",
							termNumber,code, betMoney + "",
							betMultiple + "", "2", Constants.MYFROM, "", "", "1", "", "",
							"", "", "", "", "", "", "", "", "", "0", betMoney
									+ "", betMoney + "", "android");
					if (obj.getStatus() == null) {
						obj = null;
					}
					msg.what = 2;
					msg.obj = obj;

				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 2;
				}
				handler.sendMessage(msg);
			} else {
				handler.sendEmptyMessage(21);
			}
		}
	};

	/**
	 * 处理投注线程返回的结果
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread: 1 starts the purchase thread, 2 handles its result, and 21
			// reports no network. Each result path stops the progress dialog and re-enables pay.
			switch (msg.what) {
			case 1:
				Thread t = new Thread(runnable);
				t.start();
				break;
			case 2:
				TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
				if (obj != null) {
					stopProgressDialog();
					// "_0000" opens the success screen with the term, balance as money and caijin,
					// then empties the shared list. "_0002" prompts and opens the top-up screen.
					// Any other status shows the server message.
					if (obj.getStatus().equals("_0000")) {
						Intent intent = new Intent();
						intent.putExtra("type", "竞彩篮球");
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						Utils.LQ_HH_ITEM_LIST.clear();
						finish();
					} else if(obj.getStatus().equals("_0002")){
						Toast.makeText(ctxt, R.string.chong_zhi_hiti, Toast.LENGTH_SHORT)
						.show();
						Intent intent = new Intent(ctxt,
								YTopUpOptionActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.activity_right_in,
								R.anim.activity_left_out);
					}else{
						Toast.makeText(ctxt, obj.getMessage(), Toast.LENGTH_SHORT)
								.show();
					}
					imgPay.setEnabled(true);
				} else {
					stopProgressDialog();
					Toast.makeText(ctxt, R.string.net_work_no_cool,
							Toast.LENGTH_SHORT).show();
					imgPay.setEnabled(true);
				}
				break;
			case 21:
				stopProgressDialog();
				imgPay.setEnabled(true);
				Toast.makeText(ctxt, R.string.net_work_no_intents,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On touch down, hides the keyboard when the focused view is an EditText and the touch
		// lands outside it, then dispatches normally. Other actions go to the window first and
		// fall back to onTouchEvent.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}

		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，
	 * 因为当用户点击EditText时没必要隐藏交盘。
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		// Compares the touch with the view's bounds in window coordinates; the strict comparisons
		// make a touch exactly on an edge count as outside. Returns false for a null or
		// non-EditText focus.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onDismiss() {
		// Runs on every dismissal path: OK, cancel, a second bet-way tap or an outside touch.
		viewMaskLayer.setVisibility(View.GONE);
	}

}
