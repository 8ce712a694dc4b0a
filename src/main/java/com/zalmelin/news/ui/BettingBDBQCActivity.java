/*
 * Shows the cart of Beijing single-match half/full-time picks held in the static list
 * Utils.BD_BQC_ITEM_LIST, lets the user choose pass types ("单关" or "N串1") in a popup grid, and
 * keeps the bet count, cost, multiple and bonus range in the footer up to date. initView seeds one
 * default pass type from the number of matches. getValue and getKeyValue turn the selected keys in
 * map into the wire string value and the number list sBuffer1, and sumMoney combines sBuffer1 with
 * getArr's per-match pick counts, so getKeyValue must run before sumMoney. Paying builds the code
 * string in readCode, posts message 1 to handler, and handler starts a worker thread that calls
 * phoneBuy; the result comes back to handler as message 2, or as 21 when there is no network.
 */
package com.zalmelin.news.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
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
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.R;
import com.zalmelin.news.adapter.BettingDCJCAdapter;
import com.zalmelin.news.adapter.PassAdapter;
import com.zalmelin.news.dialog.CustomProgressLoad;
import com.zalmelin.news.dialog.DeleteAllDialog;
import com.zalmelin.news.entity.BdBQCItem;
import com.zalmelin.news.entity.TouZhuJieGuo;
import com.zalmelin.news.interfaces.IAdapterChange;
import com.zalmelin.news.interfaces.IPublicService;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.BettingUtils;
import com.zalmelin.news.util.QuicksortUtil;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.ViewHolderUtil;
import com.zalmelin.news.util.Constants;
import com.zalmelin.news.view.NoScrollListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 北京单场——半全场胜平负——投注页面
 */
public class BettingBDBQCActivity extends BaseActivity implements IAdapterChange, View.OnClickListener, PopupWindow.OnDismissListener {

	/**
	 * Used only by the worker runnable to submit the purchase through phoneBuy.
	 */
	private IPublicService service = new PublicService();

	/** 控件区域 **/
	private CustomProgressLoad load;

	/** 头部控件 **/
	private View viewMaskLayer;
	private ImageView imgBack, imgOptimize;
	private TextView textTitle, textTermNumber, textStopTime, textHeMai;

	/** 购物车类表 **/
	private NoScrollListView listView;

	/** footerview控件 **/
	private View btnOptionalMatch;
	private TextView imgPay, textMoney, textMultiple, textNumber, textBonus, textBetWay;
	private Button btnMultipleAdd, btnMultipleCut;
	private EditText editTextMultiple;

	/** 投注方式弹出窗口 **/
	private Button ok, no;
	private PopupWindow pw;
	private PassAdapter pAdapter;
	private GridView gridview;

	/** 变量区域 **/
	private int betNumber = 0, betMoney = 0, betMultiple = 1;
	/**
	 * Set by sumMoney from the odds of every match; shown scaled by betMultiple * 2 * 0.65. For
	 * example, a MinBonus of 1.5 at multiple 2 shows 1.5*2*2*0.65 = 3.90.
	 */
	private double MaxBonus = 0, MinBonus = 0;
	private String termNumber;
	/**
	 * The same list object is handed to PassAdapter, so clearing or adding here changes what the
	 * popup grid sees on its next notifyDataSetChanged; in the shown code it holds at most one
	 * value at a time.
	 */
	private List<Integer> pass = new LinkedList<Integer>();
	/**
	 * Selected pass types keyed by their display text, such as "3串1" mapped to "3*1"; it is shared
	 * with PassAdapter and toggled live by grid clicks.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Comma-separated pass numbers rebuilt by getKeyValue, for example "1," when only 单关 is
	 * selected; clearData sets it to null, so sumMoney and putOptimize must not read it before
	 * getKeyValue runs again.
	 */
	private StringBuffer sBuffer1 = null;
	/**
	 * Pass-type string from getValue; readCode appends it after the last "|" of the submitted
	 * code.
	 */
	private String value = "";
	/**
	 * The "pager" extra (0 when absent), passed back as both "to" and "type" whenever the user
	 * returns to LotteryBJDCActivity.
	 */
	private int type = -1;
	private int selectedNum = 0;// 选中的选项总数
	/**
	 * Two fixed decimals for the bonus range, e.g. 3.9 is shown as "3.90".
	 */
	private DecimalFormat df = new DecimalFormat("#.00");
	
	private View footerView;
	private DeleteAllDialog allDialog;
	/**
	 * Each row is built by onItemChanged, which the adapter calls back through IAdapterChange.
	 */
	private BettingDCJCAdapter adapter;

	/** 投注号码 **/
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_common_page);
		// Views must be bound before initView writes to them, and initView must seed pass and map
		// before iniPopupWindow hands them to PassAdapter.
		findViewById();
		initView();
		iniPopupWindow();
	}

	@Override
	protected void findViewById() {
		viewMaskLayer = findViewById(R.id.mask_layer);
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
		listView = (NoScrollListView) findViewById(R.id.include_listview);
		// Inflated without a parent; in this class it is only hidden once the cart becomes empty.
		footerView = LayoutInflater.from(this).inflate(R.layout.betting_list_footer, null);
		adapter = new BettingDCJCAdapter(this);

		btnOptionalMatch.setOnClickListener(this);
		btnMultipleAdd.setOnClickListener(this);
		btnMultipleCut.setOnClickListener(this);
		textBetWay.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		imgOptimize.setOnClickListener(this);
		// The optimize button keeps its click listener but starts hidden.
		imgOptimize.setVisibility(View.INVISIBLE);
		imgPay.setOnClickListener(this);
		textHeMai.setOnClickListener(this);

		listView.setAdapter(adapter);
	}

	@Override
	protected void initView() {
		Intent intent = getIntent();
		textTitle.setText("北京单场");
		// This field shows the number of matches in the cart, not the term.
		textTermNumber.setText(Utils.BD_BQC_ITEM_LIST.size() + "");
		textStopTime.setText(intent.getStringExtra("stoptime"));
		editTextMultiple.setText("1");
		textMoney.setText("0");
		textNumber.setText("0");
		textMultiple.setText("1");
		textBonus.setText("0.00~0.00");
		termNumber = intent.getStringExtra("term");
		type = intent.getIntExtra("pager", 0);

		List<BdBQCItem> items = Utils.BD_BQC_ITEM_LIST;// 接收的集合
		// The default pass type is the match count capped at 6: three matches give pass 3 and
		// "3串1", a single match gives pass 1 and "单关".
		if (items.size() > 6) {
			pass.add(6);
		} else {
			pass.add(items.size());
		}

		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				adapter.addItem(items.get(i));
			}
			adapter.notifyDataSetChanged();
		}

		if (pass.get(0) == 1) {
			map.put("单关", "1*1");
		} else {
			map.put(pass.get(0) + "串1", pass.get(0) + "*1");
		}
		// Order matters: getKeyValue rebuilds sBuffer1, which sumMoney then splits.
		value = getValue();
		textBetWay.setText(getKeyValue());
		sumMoney(getArr());

		editTextMultiple.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// If the text is neither empty nor a number, Double.parseDouble throws here.
				String content = editTextMultiple.getText().toString();
				// Empty or zero input sets the multiple to 0 and blanks the money and bonus, but
				// keeps the previous bet count.
				if (content.equals("") || Double.parseDouble(content) == 0) {
					betMultiple = 0;
					textMoney.setText("0");
					textBonus.setText("0.00~0.00");
				} else if (Double.parseDouble(content) > BettingUtils.MAX_MULTIPLE) {
					betMultiple = BettingUtils.MAX_MULTIPLE;
					editTextMultiple.setText(R.string.text_multiple);
					toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
				} else {
					// A valid multiple recalculates cost and bonus with the current betNumber;
					// e.g. 6 bets at multiple 3 becomes BettingUtils.betMoney(6, 3).
					betMultiple = Integer.parseInt(content);
					textMultiple.setText(betMultiple + "");
					betMoney = BettingUtils.betMoney(betNumber, betMultiple);
					textNumber.setText(Utils.getScientificNotation(betNumber + ""));
					textMoney.setText(Utils.getScientificNotation(betMoney + ""));
					textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2 * 0.65)) + "~" + Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2 * 0.65)));
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		// Selects the whole number on touch so typing replaces it; returning false lets the
		// EditText still take focus and place the cursor.
		editTextMultiple.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Utils.selectAll(editTextMultiple);
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Built up front for the branches that send the user back to the match selection screen.
		Intent intent = new Intent(this, LotteryBJDCActivity.class);
		int beishu;
		switch (v.getId()) {
		case R.id.include_optional_match:// 续投选号
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		case R.id.include_multiple_add:// 倍数增加
			// An empty field counts as 0, so "+" turns it into 1. setText fires the TextWatcher
			// synchronously, so betMultiple already holds the new value when the lines below
			// recompute the totals.
			beishu = (editTextMultiple.getText().toString().equals("") ? 0 : Integer.parseInt(editTextMultiple.getText().toString())) + 1;
			editTextMultiple.setText(beishu + "");
			textMultiple.setText(betMultiple + "");
			betMoney = BettingUtils.betMoney(betNumber, betMultiple);
			textNumber.setText(Utils.getScientificNotation(betNumber + ""));
			textMoney.setText(Utils.getScientificNotation(betMoney + ""));
			textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2 * 0.65)) + "~" + Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2 * 0.65)));
			break;
		case R.id.include_multiple_cut:// 倍数减少
			// The multiple never goes below 0 through this button; reaching 0 makes the watcher
			// zero the money and bonus.
			beishu = editTextMultiple.getText().toString().equals("") ? 0 : Integer.parseInt(editTextMultiple.getText().toString());
			if (beishu > 0) {
				beishu--;
				editTextMultiple.setText(beishu + "");
				textMultiple.setText(beishu + "");
				betMoney = BettingUtils.betMoney(betNumber, betMultiple);
				textNumber.setText(Utils.getScientificNotation(betNumber + ""));
				textMoney.setText(Utils.getScientificNotation(betMoney + ""));
				textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2 * 0.65)) + "~" + Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2 * 0.65)));
			}
			break;
		case R.id.include_bet_way:// 投注方式
			// Hides the soft keyboard before the popup opens so the keyboard does not cover the
			// grid.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			
			if (getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			int length = 0;
			List<BdBQCItem> items = Utils.BD_BQC_ITEM_LIST;
			// Counts only matches that have at least one pick; matches with empty selections do
			// not count toward the pass limit.
			for (int i = 0; i < items.size(); i++) {

				BdBQCItem sfItem = items.get(i);
				LinkedList<String> list = sfItem.getCodeList();
				if (list.size() > 0) {
					length++;
				}
			}
			if (length < 1) {
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
			} else {
				if (pw.isShowing()) {
					pw.dismiss();
				} else {
					pass.clear();
					// The value given to the grid is the capped count plus one: 4 picked matches
					// give 5, and 8 picked matches give 7.
					if (length > 6) {
						length = 6;
					}
					pass.add(length + 1);
					pAdapter.notifyDataSetChanged();
					View parent = getWindow().getDecorView();
					pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
					viewMaskLayer.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.btn_back:
			showDialog();
			break;
		case R.id.tv_right:// 合买
			putHeiMai();
			break;
		case R.id.include_footer_optimize:// 奖金优化
			putOptimize();
			break;
		case R.id.include_footer_pay:// 支付
			putBetting();
			break;
		// The row's tag carries its item. The item is removed from both the adapter and the shared
		// list, all pass choices are reset, and then the default pass type is seeded again exactly
		// as in initView.
		case R.id.betting_item_delete:// 删除当前条目
			ImageView img = (ImageView) v.findViewById(R.id.betting_item_delete);
			BdBQCItem item = (BdBQCItem) img.getTag();
			adapter.removeItem(item);
			adapter.notifyDataSetChanged();
			Utils.BD_BQC_ITEM_LIST.remove(item);
			textTermNumber.setText(Utils.BD_BQC_ITEM_LIST.size() + "");
			clearData();
			if (Utils.BD_BQC_ITEM_LIST.size() > 0) {
				if (Utils.BD_BQC_ITEM_LIST.size() > 6) {
					pass.add(6);
				} else {
					pass.add(Utils.BD_BQC_ITEM_LIST.size());
				}
				// Runs only after the non-empty check, so pass always holds one value here.
				if (pass.get(0) == 1) {
					map.put("单关", "1*1");
				} else {
					map.put(pass.get(0) + "串1", pass.get(0) + "*1");
				}
				value = getValue();
				textBetWay.setText(getKeyValue());
				sumMoney(getArr());

			}
			if(Utils.BD_BQC_ITEM_LIST.size()==0){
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

	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		BdBQCItem item = (BdBQCItem) adapter.getItem(position);
		String[] codes = item.getCodes();
		LinkedList<String> list = item.getCodeList();
		StringBuffer buffer = new StringBuffer();
		View view = LayoutInflater.from(ctxt).inflate(R.layout.item_bet_common_one_cell, parent, false);
		if (position == 0) {
			ViewHolderUtil.get(view, R.id.divider).setVisibility(View.GONE);
		}
		TextView homeTeamName = (TextView) ViewHolderUtil.get(view, R.id.home_team_name);// 主队
		TextView awayTeamName = (TextView) ViewHolderUtil.get(view, R.id.away_team_name);// 客队
		TextView oddInfo = (TextView) ViewHolderUtil.get(view, R.id.odd_select_info);// 所选结果
		ImageView itemDelete = (ImageView) ViewHolderUtil.get(view, R.id.betting_item_delete);// 删除
		ImageView itemBack = (ImageView) ViewHolderUtil.get(view, R.id.betting_item_back);// 返回
		View itemFooterClear=findViewById(R.id.betting_item_footer_clear);
		itemDelete.setTag(item);
		itemDelete.setOnClickListener(this);
		itemBack.setOnClickListener(this);
		itemFooterClear.setOnClickListener(this);
		
		homeTeamName.setText(Html.fromHtml(codes[3]));
		awayTeamName.setText(Html.fromHtml(codes[4]));
		// Joins the picks with commas and removes the trailing comma, so picks [a, b] display as
		// "a,b"; with no picks the label keeps its layout text.
		if (list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				buffer.append(list.get(i) + ",");
			}
			buffer.deleteCharAt(buffer.length() - 1);
			oddInfo.setText(buffer.toString());
		}
		oddInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BettingBDBQCActivity.this, LotteryBJDCActivity.class);
				intent.putExtra("to", type);
				intent.putExtra("type", type);
				startActivity(intent);
				finish();
			}
		});
		
		return view;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press opens the clear-cart dialog and is consumed; repeated key events
		// and other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showDialog();

		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	private void startProgressDialog() {
		// Created lazily and released on stop, so every start after a stop builds a new dialog.
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();
	}

	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}

	// 初始化投注方式的弹出框
	private void iniPopupWindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.pass_popuwindow, null);
		gridview = (GridView) layout.findViewById(R.id.gridview);
		ok = (Button) layout.findViewById(R.id.ok);
		no = (Button) layout.findViewById(R.id.no);
		// Both resource arrays go to PassAdapter; the grid click handler reads each cell's text as
		// the map key and its tag as the value.
		String[] names = getResources().getStringArray(R.array.lottery_bd_pass_types_name_list);
		String[] types = getResources().getStringArray(R.array.lottery_bd_pass_types_list);
		pAdapter = new PassAdapter(this, names, types, pass, map);
		gridview.setAdapter(pAdapter);
		// The focusable popup takes key and touch input while it is shown.
		pw = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView txt = (TextView) view.findViewById(R.id.txt_hemai_popuwindow);
				String value = txt.getText().toString();
				String tag = txt.getTag().toString();
				// Clicking a cell toggles its type in map and restyles it: red when selected,
				// plain when removed. The change takes effect at once, so cancelling with "no"
				// does not undo it.
				if (map.containsKey(value)) {
					map.remove(value);
					txt.setTextColor(getResources().getColor(R.color.common_info_color));
					txt.setBackgroundResource(R.drawable.shape_white_angle_border);
				} else {
					map.put(value, tag);
					txt.setTextColor(getResources().getColor(R.color.betting_txt_red));
					txt.setBackgroundResource(R.drawable.shape_white_angle_border_red);
				}
			}

		});

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no pass type selected, the footer falls back to the required-choice
				// placeholder and zero totals; otherwise the label and totals are rebuilt from
				// map.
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
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pw.isShowing()) {
					pw.dismiss();
				}
			}
		});
		gridview.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		pw.setBackgroundDrawable(getResources().getDrawable(R.color.common_bg_color));
		pw.setOutsideTouchable(true);
		// Every dismissal, whether by ok, no or an outside touch, runs onDismiss, which hides the
		// mask layer.
		pw.setOnDismissListener(this);
	}

	// 获取每场选中的选项数
	private int[] getArr() {
		// Returns the pick count of each match in list order, with 0 for matches without picks,
		// and totals the picks in selectedNum. For example, picks of 2, 0 and 3 give {2, 0, 3} and
		// a selectedNum of 5.
		selectedNum = 0;
		List<BdBQCItem> items = Utils.BD_BQC_ITEM_LIST;
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {

			BdBQCItem item = items.get(i);
			LinkedList<String> list = item.getCodeList();
			if (list.size() > 0) {
				int listSize = item.getCodeList().size();
				arr[i] = list.size();
				selectedNum += listSize;
			}
		}
		return arr;
	}

	// 选择多串投注方式
	private String getValue() {
		// Appends the selected keys in the fixed order from 单关 up to 6串1, using
		// BettingUtils.appendValue.
		StringBuffer buffer = new StringBuffer();
		BettingUtils.appendValue(map, buffer, "单关", "2串1", "3串1", "4串1", "5串1", "6串1");
		return buffer.toString();
	}

	// 将串变为数字
	private String getKeyValue() {
		// Fills sBuffer1 with the numeric pass list, with 单关 written as "1,", and returns the
		// display label built by BettingUtils.showBetway.
		sBuffer1 = new StringBuffer();
		StringBuffer buffer = new StringBuffer();
		if (map.containsKey("单关")) {
			sBuffer1.append("1,");
		}
		BettingUtils.appendBetway(map, sBuffer1, "2串1", "3串1", "4串1", "5串1", "6串1");
		BettingUtils.showBetway(map, buffer, "单关", "2串1", "3串1", "4串1", "5串1", "6串1");
		return buffer.toString();
	}

	// 获得总金额
	private int sumMoney(int[] arr) {
		int sum = 0;
		// 1 为单关；2——6为X串1
		if (sBuffer1.length() > 0) {
			String[] money = sBuffer1.toString().split("\\,");
			for (int i = 0; i < money.length; i++) {
				if (money[i].equals("1")) {
					sum += selectedNum;
				}
				if (money[i].equals("2")) {
					sum += Utils.TwoAndOne(arr);
				}
				if (money[i].equals("3")) {
					sum += Utils.ThreeAndOne(arr);
				}
				if (money[i].equals("4")) {
					sum += Utils.FourAndOne(arr);
				}
				if (money[i].equals("5")) {
					sum += Utils.FiveAndOne(arr);
				}
				if (money[i].equals("6")) {
					sum += Utils.SixAndOne(arr);
				}
			}
			// The bonus range covers only the selected pass types, using the odds arrays from
			// getListBonus.
			MaxBonus = QuicksortUtil.countMax(getListBonus(), Arrays.asList(money));
			MinBonus = QuicksortUtil.countMin(getListBonus(), Arrays.asList(money));
			textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2 * 0.65)) + "~" + Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2 * 0.65)));
		}
		// When sBuffer1 is empty, the count and money drop to 0 and the bonus text stays as it
		// was.
		betNumber = sum;
		betMoney = BettingUtils.betMoney(betNumber, betMultiple);
		textNumber.setText(Utils.getScientificNotation(betNumber + ""));
		textMoney.setText(Utils.getScientificNotation(betMoney + ""));
		textMultiple.setText(editTextMultiple.getText());
		return sum;
	}

	private List<double[]> getListBonus() {
		// Builds one array of odds per cart item, skipping items with an empty odds map; values
		// inside an array follow the map's iteration order.
		List<double[]> ds = new ArrayList<double[]>();
		for (int i = 0; i < adapter.getCount(); i++) {
			BdBQCItem item = (BdBQCItem) adapter.getItem(i);
			Map<String, Double> map = item.getOdd_sp();
			if (map.size() > 0) {
				double[] bs = new double[map.size()];
				int j = 0;
				for (Map.Entry<String, Double> entry : map.entrySet()) {
					double s = entry.getValue();
					bs[j] = s;
					j++;
				}
				ds.add(bs);
			}
		}
		return ds;
	}

	private void showDialog() {
		// Confirming empties the shared cart, finishes this screen and reopens the selection
		// screen; cancelling only closes the dialog. The dialog cannot be dismissed by back or by
		// an outside touch.
		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog, new DeleteAllDialog.DeleteAllDialogListener() {

			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.dialog_confirm:
					Utils.BD_BQC_ITEM_LIST.clear();
					finish();
					allDialog.cancel();
					Intent intent = new Intent(BettingBDBQCActivity.this, LotteryBJDCActivity.class);
					intent.putExtra("to", type);
					intent.putExtra("type", type);
					startActivity(intent);

					break;
				case R.id.dialog_cancel:
					allDialog.cancel();
					break;
				default:
					break;
				}
			}
		});
		allDialog.setCancelable(false);
		allDialog.setCanceledOnTouchOutside(false);
		allDialog.setContentView(R.layout.dialog_clear_info);
		allDialog.show();
	}

	private int readCode() {
		// Starts the progress dialog itself, so a caller that gets 0 must stop it again.
		startProgressDialog();
		int len = 0;
		List<BdBQCItem> items = Utils.BD_BQC_ITEM_LIST;
		// Builds "BQC|" followed by matchId=pick/pick entries joined by commas, then "|" and the
		// pass string. For example, match A with picks x and y and match B with pick z give
		// "BQC|A=x/y,B=z|" followed by value. The picks come from getList(), while getArr counts
		// getCodeList().
		StringBuffer codeBuff = new StringBuffer("BQC|");
		int[] arr = new int[items.size()];

		for (int i = 0; i < items.size(); i++) {
			BdBQCItem item = items.get(i);
			LinkedList<String> list = item.getList();
			if (list.size() > 0) {
				len++;
				if (len == 1) {
					codeBuff.append(item.getCodes()[1] + "=");
				} else {
					codeBuff.append("," + item.getCodes()[1] + "=");
				}
				arr[i] = list.size();
				for (int j = 0; j < list.size(); j++) {
					codeBuff.append(list.get(j) + "/");
				}
				codeBuff.deleteCharAt(codeBuff.length() - 1);
			}
		}
		codeBuff.append("|" + value);
		code = codeBuff.toString();
		return len;

	}

	private int readBonusCode() {
		// Same encoding as readCode but without the trailing "|" and pass string; the optimize
		// screen receives the pass number separately.
		startProgressDialog();
		int len = 0;
		List<BdBQCItem> items = Utils.BD_BQC_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer("BQC|");
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			BdBQCItem item = items.get(i);
			LinkedList<String> list = item.getList();
			if (list.size() > 0) {
				len++;
				if (len == 1) {
					codeBuff.append(item.getCodes()[1] + "=");
				} else {
					codeBuff.append("," + item.getCodes()[1] + "=");
				}
				arr[i] = list.size();
				for (int j = 0; j < list.size(); j++) {
					codeBuff.append(list.get(j) + "/");
				}
				codeBuff.deleteCharAt(codeBuff.length() - 1);
			}
		}
		code = codeBuff.toString();
		return len;

	}

	private void clearData() {
		map.clear();
		pass.clear();
		textBetWay.setText("投注方式(必选)");
		// After this reset, getKeyValue must run before the next sumMoney, which reads sBuffer1.
		sBuffer1 = null;
		textMoney.setText("0");
		betMoney = 0;
		textNumber.setText("0");
		betNumber = 0;
		textMultiple.setText(editTextMultiple.getText());
		textBonus.setText("0.00~0.00");
	}

	private void putBetting() {
		// A user with no username is sent to login with index -1, and nothing is submitted.
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		} else {
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			} else {
				// The multiple must be a whole number from 1 to BettingUtils.MAX_MULTIPLE, and the
				// cost must be at most 200000, before the code is built.
				if (!editTextMultiple.getText().toString().equals("") && Integer.parseInt(editTextMultiple.getText().toString()) > 0 && Integer.parseInt(editTextMultiple.getText().toString()) <= BettingUtils.MAX_MULTIPLE) {
					if (betMoney > 200000) {
						Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
					} else {
						int len = readCode();
						if (len < 1) {
							stopProgressDialog();
							Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
						} else {
							// The pay button stays disabled until handler handles the result or
							// the no-network message.
							imgPay.setEnabled(false);
							handler.sendEmptyMessage(1);
						}
					}
				} else {
					Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Runs the same checks as putBetting, but passes the code, term, money and multiple to the
	 * group-buy screen instead of buying directly.
	 */
	private void putHeiMai() {
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		} else {
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			} else {
				if (!editTextMultiple.getText().toString().equals("") && Integer.parseInt(editTextMultiple.getText().toString()) > 0 && Integer.parseInt(editTextMultiple.getText().toString()) <= BettingUtils.MAX_MULTIPLE) {
					if (betMoney > 200000) {
						Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
					} else {
						int len = readCode();
						if (len < 1) {
							stopProgressDialog();
							Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
						} else {
							imgPay.setEnabled(false);
							Intent intent = new Intent(ctxt, BettingHeiMaiActivity.class);
							intent.putExtra("codes", code.toString());
							intent.putExtra("lotteryType", "bd");
							intent.putExtra("term", termNumber);
							intent.putExtra("money", betMoney);
							intent.putExtra("multiple", betMultiple);
							stopProgressDialog();
							startActivity(intent);
							finish();
						}
					}
				} else {
					Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	private void putOptimize() {
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		} else {
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			} else {
				// Only one pass type is accepted: "3," splits into one entry, while "1,3," splits
				// into two and is rejected.
				String[] money = sBuffer1.toString().split("\\,");
				if (money.length > 1) {
					Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式", Toast.LENGTH_SHORT).show();
				} else {

					if (!editTextMultiple.getText().toString().equals("") && Integer.parseInt(editTextMultiple.getText().toString()) > 0 && Integer.parseInt(editTextMultiple.getText().toString()) <= BettingUtils.MAX_MULTIPLE) {
						// Uses a higher cost limit of 999999 than the direct purchase.
						if (betMoney > 999999) {
							Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
						} else {
							int len = readBonusCode();
							if (len < 1) {
								stopProgressDialog();
								Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
							} else {
								Intent intent = new Intent(ctxt, BettingBounsActivity.class);
								intent.putExtra("playtype", 92);
								intent.putExtra("codes", code.toString());
								// tnum is the total bet count times the multiple, e.g. 6 bets at
								// multiple 2 gives "12", and num is the single selected pass
								// number.
								intent.putExtra("tnum", betMultiple * betNumber + "");
								intent.putExtra("num", money[0]);
								intent.putExtra("term", termNumber);
								stopProgressDialog();
								startActivity(intent);
								finish();
							}
						}
					} else {
						Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
					}
				}
			}

		}
	}

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Runs on the worker thread started by handler case 1, so the network call stays off
			// the UI thread; the outcome goes back to handler as a message.
			if (Utils.netWork(ctxt)) {
				Message msg = new Message();
				try {
					TouZhuJieGuo obj = service.phoneBuy(u.getUsername(), u.getUserpassword(), Constants.VERSION_NUMBER, "bd", termNumber, code, betMoney + "", betMultiple + "", "2", Constants.MYFROM, "", "", "1", "", "", "", "", "", "", "", "", "", "", "", "0", betMoney + "", betMoney + "", "android");
					if (obj.getStatus() != null || obj.getStatus().equals("_0000")) {
						msg.what = 2;
					} else {
						msg.what = 6;
					}
					msg.obj = obj;

				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 2;
				}
				// If phoneBuy throws, the message is sent with what = 2 and no result, which the
				// handler reports as a network failure.
				handler.sendMessage(msg);
			} else {
				handler.sendEmptyMessage(21);
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Thread thread = new Thread(runnable);
				thread.start();
				break;
			case 2:
				TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
				if (obj != null) {
					stopProgressDialog();
					// "_0000" opens the purchase-success screen and empties the shared cart;
					// "_0002" shows a top-up hint and opens the top-up screen; any other status
					// shows the server's message.
					if (obj.getStatus().equals("_0000")) {
						Intent intent = new Intent();
						intent.putExtra("type", "单场竞猜");
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());

						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						Utils.BD_BQC_ITEM_LIST.clear();
						finish();
					} else if (obj.getStatus().equals("_0002")) {
						Toast.makeText(ctxt, R.string.chong_zhi_hiti, Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(ctxt, YTopUpOptionActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
					} else {
						Toast.makeText(ctxt, obj.getMessage(), Toast.LENGTH_SHORT).show();
					}
					imgPay.setEnabled(true);
				} else {
					stopProgressDialog();
					Toast.makeText(ctxt, R.string.net_work_no_cool, Toast.LENGTH_SHORT).show();
					imgPay.setEnabled(true);
				}
				break;
			case 21:
				stopProgressDialog();
				Toast.makeText(ctxt, R.string.net_work_no_intents, Toast.LENGTH_SHORT).show();
				imgPay.setEnabled(true);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each touch-down outside the focused EditText the keyboard is hidden, and the event is
		// still dispatched normally.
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
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Compares the touch point with the focused EditText's bounds in window coordinates. For
	 * example, a field at left 100, top 400, 200 wide and 50 high keeps the keyboard for 100 < x <
	 * 300 and 400 < y < 450; points on the edge count as outside.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onDismiss() {
		// Hides the dim mask that was shown when the pass-type popup opened.
		viewMaskLayer.setVisibility(View.GONE);
	}
}
