/*
 * Shows the matches picked for the total-goals bet (the static Utils.ZQ_JQS_ITEM_LIST, which other
 * screens also read and clear), lets the user pick pass types in a popup and a multiple, and then
 * submits the bet, opens the HeiMai screen, or opens bonus optimisation. The shared list feeds the
 * adapter and the per-match option counts from getArr. The pass-type map, edited in the popup,
 * yields value through getValue and sBuffer1 through getKeyValue. sumMoney turns sBuffer1 and the
 * counts into bet count, money and bonus range. readCode serialises the selections into code,
 * which runnable posts through service.phoneBuy off the main thread, and handler carries the
 * result back.
 */
package com.zalmelin.news.ui;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.zalmelin.news.adapter.BettingJCZQAdapter;
import com.zalmelin.news.adapter.PassAdapter;
import com.zalmelin.news.dialog.CustomProgressLoad;
import com.zalmelin.news.dialog.DeleteAllDialog;
import com.zalmelin.news.entity.TouZhuJieGuo;
import com.zalmelin.news.entity.ZqJQSItem;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 竞彩足球-- 总进球
 */
public class BettingZQJQSActivity extends BaseActivity implements
		IAdapterChange, View.OnClickListener, PopupWindow.OnDismissListener {

	private ImageView imgBack, imgOptimize;
	private TextView textBonus, textBetWay, textMoney, 
			textStopTime, textNumber, textMultiple,
			textTitle, textHeMai, textPrompt;
	private View viewMaskLayer, footerView, btnOptionalMatch;
	private ListView listView;
	private BettingJCZQAdapter adapter;
	private GridView gridview;
	private TextView textTermNumber,imgPay;
	private PopupWindow pw;
	private CustomProgressLoad load;
	private DeleteAllDialog allDialog;
	private EditText editTextMultiple;
	private Button btnMultipleAdd, btnMultipleCut, ok, no;
	private PassAdapter pAdapter;
	private int betNumber = 0;// 注数
	private int betMoney = 0;// 金额
	private int betMultiple = 1;// 倍数
	private double MaxBonus = 0;
	private double MinBonus = 0;
	/**
	 * Pass-count list handed to PassAdapter by reference, so changes show after
	 * pAdapter.notifyDataSetChanged(). initView seeds it with min(matches, 6), the bet-way click
	 * replaces it with min(selected matches, 6) + 1, and clearData empties it.
	 */
	private List<Integer> pass = new LinkedList<Integer>();
	/**
	 * Chosen pass types, also shared with PassAdapter. The key is the label shown in the popup
	 * grid (e.g. "3串1") and the value is that cell's tag (e.g. "3*1"); the grid click handler
	 * toggles entries, and getValue and getKeyValue read them.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Comma-terminated pass counts rebuilt by getKeyValue: "1," when 单关 is chosen, plus what
	 * BettingUtils.appendBetway adds. sumMoney and putOptimize split it on commas, and clearData
	 * sets it to null, so getKeyValue has to run before sumMoney.
	 */
	private StringBuffer sBuffer1 = null;
	/**
	 * value is the pass-type text from getValue that readCode appends to the ticket; code is the
	 * ticket text last built by readCode or readBonusCode.
	 */
	private String value = "", code;
	private String termNumber;
	/**
	 * Copied from the "pager" extra (default 0) and sent back as both "to" and "type" whenever
	 * this screen returns to LotteryJCZQActivity.
	 */
	private int type = -1;
	/**
	 * Forces two decimals but no integer digit: 14 formats as "14.00", 0.5 as ".50".
	 */
	private DecimalFormat df = new DecimalFormat("#.00");

	/**
	 * Called only from runnable, on the background thread.
	 */
	private IPublicService service = new PublicService();

	/**
	 * Order matters: initView needs the views bound by findViewById(), and iniPopupWindow builds
	 * PassAdapter over pass and map after initView has seeded them.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_common_page);
		findViewById();
		initView();
		iniPopupWindow();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void findViewById() {

		// Binds the page views and routes every clickable control to this activity's onClick.
		// footerView is only inflated here; the delete branch later hides it when the list
		// empties.
		viewMaskLayer = findViewById(R.id.mask_layer);
		findViewById(R.id.layout_betting_prompt).setVisibility(View.VISIBLE);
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

		// The adapter calls back into onItemChanged (this activity is its IAdapterChange) to build
		// each row.
		adapter = new BettingJCZQAdapter(this);

		btnOptionalMatch.setOnClickListener(this);
		btnMultipleAdd.setOnClickListener(this);
		btnMultipleCut.setOnClickListener(this);
		textBetWay.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		imgOptimize.setOnClickListener(this);
		imgPay.setOnClickListener(this);
		textHeMai.setOnClickListener(this);
		listView.setAdapter(adapter);

	}

	@Override
	protected void initView() {
		Intent intent = getIntent();

		textTitle.setText("竞彩足球");
		textPrompt.setText(getResources().getString(R.string.official_ticket_time_zq));
		// Shows how many entries the shared list holds, including matches with no option chosen;
		// the delete branch refreshes it.
		textTermNumber.setText(Utils.ZQ_JQS_ITEM_LIST.size() + "");
		textStopTime.setText(intent.getStringExtra("stoptime"));
		editTextMultiple.setText("1");
		textMoney.setText("0");
		textNumber.setText("0");
		textMultiple.setText("1");
		textBonus.setText("0.00~0.00");
		// The term is passed unchanged to phoneBuy, the HeiMai screen and the bonus screen.
		termNumber = intent.getStringExtra("term");
		type = intent.getIntExtra("pager",0);
		List<ZqJQSItem> items = Utils.ZQ_JQS_ITEM_LIST;
		// Default pass type from the match count, capped at 6: one match gives 单关 → "1*1"; four
		// matches give "4串1" → "4*1"; nine matches give "6串1" → "6*1".
		if(items.size()>6){
			pass.add(6);
		}else{
			pass.add(items.size());
		}
		if (pass.get(0) == 1) {
			map.put("单关", "1*1");
		} else {
			map.put(pass.get(0) + "串1",pass.get(0) + "*1");
		}

		// The adapter receives the same item objects as the shared list, which lets the delete
		// branch remove one object from both.
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				adapter.addItem(items.get(i));
			}
			adapter.notifyDataSetChanged();
		}

		// getValue fills value, getKeyValue rebuilds sBuffer1 and the label, and sumMoney then
		// reads sBuffer1; the order must stay.
		value = getValue();

		textBetWay.setText(getKeyValue());

		sumMoney(getArr());

		editTextMultiple.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Handles every edit, including those made by setText in the +/- buttons, so
				// betMultiple is already current when those handlers continue. Empty or zero text
				// sets the multiple to 0 and blanks money and bonus.
				String content = editTextMultiple.getText().toString();
				if (content.equals("") || Double.parseDouble(content) == 0) {
					betMultiple = 0;
					textMoney.setText("0");
					textBonus.setText("0.00~0.00");
				} else if (Double.parseDouble(content) > BettingUtils.MAX_MULTIPLE) {
					betMultiple = BettingUtils.MAX_MULTIPLE;
					editTextMultiple.setText(R.string.text_multiple);
					toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
				} else {
					// Money is recomputed from the stored betNumber, and the bonus range is
					// MinBonus and MaxBonus times multiple times 2; with MinBonus 3.5 and multiple
					// 2 the low end is 14.00.
					betMultiple = Integer.parseInt(content);
					textMultiple.setText(betMultiple + "");
					betMoney = BettingUtils.betMoney(betNumber, betMultiple);
					textNumber.setText(Utils.getScientificNotation(betNumber + ""));
					textMoney.setText(Utils.getScientificNotation(betMoney + ""));
					textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2)) + "~" + Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2)));
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}

		});

		// 输入框被触摸
		editTextMultiple.setOnTouchListener(new View.OnTouchListener() {
			// Selects the whole number on touch-down so typing replaces it; returning false lets
			// the EditText still place the cursor and open the keyboard.
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Utils.selectAll(editTextMultiple);
				}
				return false;
			}
		});
	}

	public void onClick(View v) {
		// Working copy of the multiple read from the field; an empty field counts as 0.
		int beishu=0;
		// Built for every click but only started by the three branches that go back to the
		// match-picking screen.
		Intent i = new Intent(this, LotteryJCZQActivity.class);
		switch (v.getId()) {

		case R.id.include_optional_match:
			// 返回竞彩足球选号界面
			i.putExtra("to", type);
			i.putExtra("type", type);
			startActivity(i);
			finish();
			break;
		case R.id.include_multiple_add:
			if(TextUtils.isEmpty(editTextMultiple.getText().toString())){
				beishu = 0;
			}else{
				beishu = Integer.parseInt(editTextMultiple.getText().toString());
			}
			beishu++;
			// setText runs the TextWatcher synchronously, so betMultiple already holds the new
			// value when the next lines use it.
			editTextMultiple.setText(beishu + "");
			textMultiple.setText(betMultiple + "");
			betMoney = BettingUtils.betMoney(betNumber, betMultiple);
			textNumber.setText(Utils.getScientificNotation(betNumber + ""));
			textMoney.setText(Utils.getScientificNotation(betMoney + ""));
			textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2)) + "~" + Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2)));
			break;
		case R.id.include_multiple_cut:
			if(TextUtils.isEmpty(editTextMultiple.getText().toString())){
				beishu = 0;
			}else{
				beishu = Integer.parseInt(editTextMultiple.getText().toString());
			}
			// The multiple never goes below 0; at 1 a press writes "0" and the watcher zeroes
			// money and bonus.
			if(beishu>0){
				beishu--;
				editTextMultiple.setText(beishu + "");
				textMultiple.setText(beishu + "");
				betMoney = BettingUtils.betMoney(betNumber, betMultiple);
				textNumber.setText(Utils.getScientificNotation(betNumber + ""));
				textMoney.setText(Utils.getScientificNotation(betMoney + ""));
				textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2)) + "~" + Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2)));
			}
			break;
		case R.id.betting_item_delete:// 删除item
			// v is the delete icon itself (findViewById on a view returns that view when the id
			// matches), and its tag is the row's item set in onItemChanged.
			ImageView img = (ImageView) v
					.findViewById(R.id.betting_item_delete);
			ZqJQSItem item = (ZqJQSItem) img.getTag();
			adapter.removeItem(item);
			adapter.notifyDataSetChanged();
			// Removing from the shared list as well keeps the count, getArr, readCode and the
			// match-picking screen in step with the adapter.
			Utils.ZQ_JQS_ITEM_LIST.remove(item);
			textTermNumber.setText(Utils.ZQ_JQS_ITEM_LIST.size() + "");
			// clearData drops every chosen pass type, so a default is rebuilt from the remaining
			// count, e.g. three remaining matches give "3串1".
			clearData();
			if (Utils.ZQ_JQS_ITEM_LIST.size() > 0) { // 移除后更新
				List<ZqJQSItem> items = Utils.ZQ_JQS_ITEM_LIST;
				if(items.size()>6){
					pass.add(6);
				}else{
					pass.add(items.size());
				}
				if (pass.get(0) == 1) {
					map.put("单关", "1*1");
				} else {
					map.put(pass.get(0) + "串1",pass.get(0) + "*1");
				}
				//更新过关方式
				value = getValue();
				textBetWay
						.setText(getKeyValue());
				sumMoney(getArr());
			}
			// With no matches left the pass and totals stay cleared.
			if(Utils.ZQ_JQS_ITEM_LIST.size() == 0){
				footerView.setVisibility(View.GONE);
			}
			break;
		case R.id.betting_item_back:// 返回竞彩足球选号界面
			i.putExtra("to", type);
			i.putExtra("type", type);
			startActivity(i);
			finish();
			break;
			
		case R.id.betting_item_footer_clear: //赛果投注的清空按钮
			showDialog();
			break;
		case R.id.include_bet_way: {// 过关方式
			// The keyboard is hidden first so it does not cover the popup shown at the bottom.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
			// Counts matches with at least one option chosen; matches with an empty list are
			// ignored.
			int length = 0;
			List<ZqJQSItem> items = Utils.ZQ_JQS_ITEM_LIST;
			for (int j = 0; j < items.size(); j++) {
				ZqJQSItem bqcItem = items.get(j);
				LinkedList<String> list = bqcItem.getList();
				if (list.size() > 0) {
					length++;
				}
			}
			if (length < 1) {
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
				return;
			}
			// The button toggles the popup: a second press closes it.
			if (pw.isShowing()) {
				pw.dismiss();
			} else {
				pass.clear();
				if(length>6){
					length=6;
				}
				// The count is capped at 6 before adding 1, so 3 selected matches store 4 and 8
				// store 7.
				pass.add(length + 1);

				pAdapter.notifyDataSetChanged();
				View parent = this.getWindow().getDecorView();
				pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
				// The mask dims the page while the popup is open; onDismiss hides it again.
				viewMaskLayer.setVisibility(View.VISIBLE);
			}
		}
			break;
		case R.id.include_footer_pay: // 立即投注
			putBetting();
			break;
		case R.id.include_footer_optimize: // 奖金优化
			putOptimize();
			break;
		case R.id.tv_right: // 合买
			putHeiMai();
			break;
		case R.id.odd_select_info: // 返回
			i.putExtra("to", type);
			i.putExtra("type", type);
			startActivity(i);
			finish();
			break;
		case R.id.btn_back: // 确认清空
			showDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a fresh row on every call with no view reuse. The delete icon carries its item as a
	 * tag for the delete branch of onClick, and row clicks route to this activity.
	 */
	public View onItemChanged(int pos, View child, ViewGroup parent) {
		ZqJQSItem item = (ZqJQSItem) adapter.getItem(pos);
		String[] codes = item.getStrings();
		LinkedList<String> list = item.getCodeList();
		StringBuffer buffer = new StringBuffer();
		child = LayoutInflater.from(ctxt).inflate(
				R.layout.item_bet_common_one_cell, parent, false);
		// The first row hides its top divider.
		if (pos == 0) {
			View divider = ViewHolderUtil.get(child, R.id.divider);
			divider.setVisibility(View.GONE);
		}
		TextView homeTeamName = ViewHolderUtil.get(child, R.id.home_team_name);
		TextView awayTeamName = ViewHolderUtil.get(child, R.id.away_team_name);
		TextView oddInfo = ViewHolderUtil.get(child, R.id.odd_select_info);
		TextView rangNum = ViewHolderUtil.get(child, R.id.rang_num);
		ImageView itemDelete = ViewHolderUtil.get(child, R.id.betting_item_delete);
		ImageView itemBack = ViewHolderUtil.get(child, R.id.betting_item_back);
		// This control is looked up on the activity's layout, not on the row, and gets the same
		// listener again for each row built.
		View itemFooterClear = findViewById(R.id.betting_item_footer_clear); //赛果投注的清空

		itemDelete.setTag(item);
		itemDelete.setOnClickListener(this);
		oddInfo.setOnClickListener(this);
		itemBack.setOnClickListener(this);
		itemFooterClear.setOnClickListener(this);

		// getStrings() entries 3 and 4 are rendered as HTML into the two team names.
		homeTeamName.setText(Html.fromHtml(codes[3]));
		awayTeamName.setText(Html.fromHtml(codes[4]));		
		// Chosen entries are joined with commas, e.g. ["0", "3"] shows "0,3"; an empty list leaves
		// the text as in the layout.
		if (list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				buffer.append(list.get(i) + ",");
			}
			buffer.deleteCharAt(buffer.length() - 1);
			oddInfo.setText(buffer.toString());

		}

		// The signed integer in entry 5 picks the label: 2 shows "(+2)" in rangqiu_r, -1 shows
		// "(-1)" in rangqiu_g, and 0 leaves it blank.
		if (Integer.parseInt(codes[5]) > 0) {
			rangNum.setTextColor(Color.parseColor(getResources().getString(R.color.rangqiu_r)));
			rangNum.setText("(+" + codes[5] + ")");
		} else if (Integer.parseInt(codes[5]) < 0) {
			rangNum.setTextColor(Color.parseColor(getResources().getString(R.color.rangqiu_g)));
			rangNum.setText("(" + codes[5] + ")");
		}
		return child;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// The first Back press opens the clear dialog instead of closing the screen, and the event
		// is consumed; key repeats and other keys go to the base class.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			showDialog();
			result = true;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	// 读取进度条
	private void startProgressDialog() {
		// Created lazily and reused until stopProgressDialog drops it, so the next start creates a
		// new one.
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();
	}

	// 停止进度条
	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}

	/**
	 * The grid shows pass types from two parallel string arrays, display names and tags, and
	 * PassAdapter marks cells against pass and map. The popup is focusable, and closing it by any
	 * path calls onDismiss.
	 */
	private void iniPopupWindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.pass_popuwindow, null);
		gridview = (GridView) layout.findViewById(R.id.gridview);

		ok = (Button) layout.findViewById(R.id.ok);
		no = (Button) layout.findViewById(R.id.no);
		String[] names = getResources().getStringArray(
				R.array.lottery_bd_pass_types_name_list);
		String[] types = getResources().getStringArray(
				R.array.lottery_bd_pass_types_list);
		pAdapter = new PassAdapter(this, names, types, pass, map);
		gridview.setAdapter(pAdapter);
		pw = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView txt = (TextView) view
						.findViewById(R.id.txt_hemai_popuwindow);
				// This local value shadows the field; a cell click only toggles map, and the
				// totals change when OK is pressed.
				String value = txt.getText().toString();
				String tag = txt.getTag().toString();
				if (map.containsKey(value)) {
					map.remove(value);
					txt.setTextColor(getResources().getColor(
							R.color.common_info_color));
					txt.setBackgroundResource(R.drawable.shape_white_angle_border);
				} else {
					map.put(value, tag);
					txt.setTextColor(getResources().getColor(
							R.color.betting_txt_red));
					txt.setBackgroundResource(R.drawable.shape_white_angle_border_red);
				}
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// OK recomputes from the current map; with no pass type chosen the label returns
				// to the required prompt, which the submit methods check for.
				value = getValue();	
				if(value.equals("")){
					textBetWay.setText("投注方式(必选)");
					textMoney.setText("0");
					textNumber.setText("0");
					textMultiple.setText(editTextMultiple.getText());
					textBonus.setText("0.00~0.00");
				}else{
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

		gridview.measure(0, 0);
		pw.setBackgroundDrawable(getResources().getDrawable(
				R.color.common_bg_color));
		pw.setOutsideTouchable(true);
		pw.setOnDismissListener(this);

	}

	/**
	 * One slot per shared-list entry, in the same order, holding that match's chosen option count;
	 * matches with nothing chosen stay 0. For matches with 2, 0 and 1 options the result is [2, 0,
	 * 1].
	 */
	private int[] getArr() {
		List<ZqJQSItem> items = Utils.ZQ_JQS_ITEM_LIST;
		int arr[] = new int[items.size()];
		// 每场比赛的已选项数
		for (int j = 0; j < items.size(); j++) {
			ZqJQSItem bqcItem = items.get(j);
			LinkedList<String> list = bqcItem.getList();
			if (list.size() > 0) {
				arr[j] = list.size();
			}
		}
		return arr;
	}

	// 投注方式过关方式规则
	private String getValue() {
		// BettingUtils.appendValue is given the six pass-type keys in a fixed order; an empty
		// result means no pass type is chosen.
		StringBuffer buffer = new StringBuffer();
		BettingUtils.appendValue(map, buffer, "单关", "2串1", "3串1","4串1", "5串1", "6串1");
		return buffer.toString();
	}

	// 展示的值
	private String getKeyValue() {
		// Rebuilds sBuffer1 as a side effect and returns the label text from
		// BettingUtils.showBetway.
		StringBuffer buffer = new StringBuffer();
		sBuffer1 = new StringBuffer();
		if (map.containsKey("单关")) {
			sBuffer1.append("1,");
		}
		BettingUtils.appendBetway(map, sBuffer1, "2串1", "3串1", "4串1",
				"5串1", "6串1");
		BettingUtils.showBetway(map, buffer, "单关", "2串1", "3串1", "4串1",
				"5串1", "6串1");
		return buffer.toString();
	}

	// 按过关方式计算注数、金额和奖金范围
	private int sumMoney(int arr[]) {
		// Does nothing while sBuffer1 is empty, which leaves the previous totals on screen.
		// CombineUtil.getAllSum combines the pass counts with getArr's per-match counts to get the
		// bet count. The returned sum is not used by any caller here.
		int sum = 0;
		if (sBuffer1.length() > 0) {
			String[] money = sBuffer1.toString().split("\\,");
			sum = CombineUtil.getAllSum(money, arr);
			betNumber = sum;
			betMoney = BettingUtils.betMoney(betNumber, betMultiple);
			textNumber.setText(Utils.getScientificNotation(betNumber+""));
			textMoney.setText(Utils.getScientificNotation(betMoney+""));
			textMultiple.setText(editTextMultiple.getText());

			// The bonus range is taken from the odds arrays and the chosen pass counts, then
			// scaled by the multiple and by 2 for display.
			MaxBonus = QuicksortUtil.countMax(getListBonus(), Arrays.asList(money));
			MinBonus = QuicksortUtil.countMin(getListBonus(), Arrays.asList(money));
			textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2)) + "~" + Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2)));

		}
		return sum;
	}

	/**
	 * Reads adapter rows, not the shared list. Rows with an empty odds map are skipped, so the
	 * result holds one array per match that has odds, with values in the map's own iteration
	 * order.
	 */
	private List<double[]> getListBonus() {
		List<double[]> ds = new ArrayList<double[]>();
		// 把每场比赛的sp值分别存入double数组
		for (int i = 0; i < adapter.getCount(); i++) {
			ZqJQSItem item = (ZqJQSItem) adapter.getItem(i);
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

	/**
	 * The dialog cannot be dismissed by Back or an outside tap; only its two buttons close it.
	 */
	private void showDialog() {
		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog, new DeleteAllDialog.DeleteAllDialogListener() {
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.dialog_confirm:
					// Confirm empties the shared list so the match-picking screen starts clean,
					// then reopens it with the same "to" and "type" values.
					Utils.ZQ_JQS_ITEM_LIST.clear();
					finish();
					allDialog.cancel();
					Intent intent = new Intent(BettingZQJQSActivity.this, LotteryJCZQActivity.class);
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

	/**
	 * Shows the progress dialog, so every caller must stop it on failure paths. Builds "JQS|" plus
	 * "id=opt/opt" for each match with choices, comma separated, then "|" and value; first ids
	 * "001" with options 1 and 3 and "002" with 0 give "JQS|001=1/3,002=0|" followed by value.
	 * Returns the number of matches written.
	 */
	private int readCode() {
		startProgressDialog();
		int len = 0;
		List<ZqJQSItem> items = Utils.ZQ_JQS_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer("JQS|");
		int[] arr = new int[items.size()];
		for (int j = 0; j < items.size(); j++) {
			ZqJQSItem item = items.get(j);
			LinkedList<String> list = item.getList();
			if (list.size() > 0) {
				len++;
				if (len == 1) {
					codeBuff.append(item.getStrings()[0] + "=");
				} else {
					codeBuff.append("," + item.getStrings()[0] + "=");
				}
				arr[j] = list.size();
				for (int i = 0; i < list.size(); i++) {
					codeBuff.append(list.get(i) + "/");
				}
				codeBuff.deleteCharAt(codeBuff.length() - 1);

			}
		}
		codeBuff.append("|" + value);
		code = codeBuff.toString();
		return len;
	}

	/**
	 * Same encoding as readCode, but without the "|" and pass-type suffix, for the bonus screen.
	 */
	private int readBonusCode() {
		startProgressDialog();
		int len = 0;
		List<ZqJQSItem> items = Utils.ZQ_JQS_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer("JQS|");
		int[] arr = new int[items.size()];
		for (int j = 0; j < items.size(); j++) {
			ZqJQSItem item = items.get(j);
			LinkedList<String> list = item.getList();
			if (list.size() > 0) {
				len++;
				if (len == 1) {
					codeBuff.append(item.getStrings()[0] + "=");
				} else {
					codeBuff.append("," + item.getStrings()[0] + "=");
				}
				arr[j] = list.size();
				for (int i = 0; i < list.size(); i++) {
					codeBuff.append(list.get(i) + "/");
				}
				codeBuff.deleteCharAt(codeBuff.length() - 1);
			}
		}
		code = codeBuff.toString();
		return len;
	}

	/**
	 * Resets the pass choice and totals but keeps the multiple typed in the field.
	 */
	private void clearData() {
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

	// 立即投注
	private void putBetting() {
		// All three submit paths require a logged-in user (u comes from BaseActivity); otherwise
		// the login screen opens with index -1. The pass-type check compares the label text with
		// the required prompt.
		if (u.username != null && !u.username.equals("")) {
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
				return;
			}
			// 购买倍数须在1到50000之间
			if (editTextMultiple.getText().toString().equals("")
					|| Integer.parseInt(editTextMultiple.getText().toString()) <= 0
					|| Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
				Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
				return;
			}
			//投注金额大于20W时为非法
			if(betMoney > 200000){
				Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
				return;
			}
			// Only after the checks pass is the ticket built; at least one match with a choice is
			// needed.
			int len = readCode();
			if (len < 1) {
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
				return;
			}
			// The pay button stays disabled until handler reports a result, which blocks a second
			// submit while the request runs.
			imgPay.setEnabled(false);
			handler.sendEmptyMessage(1);
		} else {
			Bundle bd = new Bundle();
			bd.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bd);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
		}
	}
	
	// 合买
		private void putHeiMai() {
			// Same checks as putBetting, but at least two matches are needed and no request is
			// sent here; the ticket, term, money and multiple go to BettingHeiMaiActivity and this
			// screen closes.
			if (u.username != null && !u.username.equals("")) {
				if (textBetWay.getText().toString().equals("投注方式(必选)")) {
					Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
					return;
				}
				// 购买倍数须在1到50000之间
				if (editTextMultiple.getText().toString().equals("")
						|| Integer.parseInt(editTextMultiple.getText().toString()) <= 0
						|| Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
					Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
					return;
				}
				//投注金额大于20W时为非法
				if(betMoney > 200000){
					Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
					return;
				}
				int len = readCode();
				if (len < 2) {
					stopProgressDialog();
					Toast.makeText(ctxt, "至少选择两场比赛", Toast.LENGTH_SHORT).show();
					return;
				}
				imgPay.setEnabled(false);
				Intent intent = new Intent(ctxt, BettingHeiMaiActivity.class);
				intent.putExtra("codes", code.toString());
				intent.putExtra("lotteryType", "jczq");
				intent.putExtra("term", termNumber);
				intent.putExtra("money", betMoney);
				intent.putExtra("multiple", betMultiple);
				stopProgressDialog();
				startActivity(intent);
				finish();
			} else {
				Bundle bd = new Bundle();
				bd.putInt("index", -1);
				Intent intent = new Intent(this, YTheLoginActivity.class);
				intent.putExtra("bundle", bd);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_right_in,
						R.anim.activity_left_out);
			}
		}

	// 奖金优化
	private void putOptimize() {
		// Only one pass type is accepted, the money limit is 999999 instead of 200000, and at
		// least two matches are needed.
		if (u.username != null && !u.username.equals("")) {
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
				return;
			}
			// sBuffer1 is non-null here because the label check above returns while no pass type
			// is set.
			String[] money = sBuffer1.toString().split("\\,");
			if (money.length > 1) {
				Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (editTextMultiple.getText().toString().equals("")
					|| Integer.parseInt(editTextMultiple.getText().toString()) <= 0|| Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
				Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
				return;
			}
			
			//投注金额大于999999时为非法
			if(betMoney > 999999){
				Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
				return;
			}
			
			int len = readBonusCode();
			if (len < 2) {
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择两场比赛", Toast.LENGTH_SHORT).show();
				return;
			}
			// 数据传递到BettingBounsActivity
			Intent intent = new Intent(ctxt, BettingBounsActivity.class);
			// playtype is the fixed value 93. tnum is multiple times bet count (8 bets at multiple
			// 5 give "40"), and num is the single pass count token from sBuffer1.
			intent.putExtra("playtype", 93);
			intent.putExtra("codes", code.toString());
			intent.putExtra("tnum", betMultiple*betNumber+"");
			intent.putExtra("num", money[0]);
			intent.putExtra("term", termNumber);
			stopProgressDialog();
			startActivity(intent);
		} else {
			Bundle bd = new Bundle();
			bd.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bd);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
		}
	}

	/**
	 * Runs on the main thread. Message 1 starts the background request; 2 carries its result; 21
	 * reports no network. Both result messages re-enable the pay button and stop the progress
	 * dialog.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Thread t = new Thread(runnable);
				t.start();
				break;
			case 2:
				// A null result covers both a thrown exception and a reply without a status, and
				// is shown as a network error.
				TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
				if (obj != null) {
					stopProgressDialog();
					// "_0000" opens the success screen and clears the shared list; "_0002" asks
					// for a top-up; any other status shows the server message.
					if (obj.getStatus().equals("_0000")) {
						Intent intent = new Intent();
						intent.putExtra("type", "竞彩足球");
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						Utils.ZQ_JQS_ITEM_LIST.clear();
						finish();
					} else if (obj.getStatus().equals("_0002")) {
						Toast.makeText(ctxt, R.string.chong_zhi_hiti,Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(ctxt,YTopUpOptionActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.activity_right_in,R.anim.activity_left_out);
					} else {
						Toast.makeText(ctxt, obj.getMessage(),Toast.LENGTH_SHORT).show();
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
				imgPay.setEnabled(true);
				Toast.makeText(ctxt, R.string.net_work_no_intents, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Runs off the main thread and reads code, termNumber, betMoney and betMultiple as they were
	 * set before message 1. Each outcome is returned through handler rather than touching views
	 * here.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			if (Utils.netWork(ctxt)) {
				Message msg = new Message();
				try {
					TouZhuJieGuo obj = service.phoneBuy(u.getUsername(), u
							.getUserpassword(), Constants.VERSION_NUMBER, "jczq", termNumber, code,
							betMoney + "", betMultiple + "", "2", Constants.MYFROM, "",
							"", "1", "", "", "", "", "", "", "", "", "", "",
							"", "0", betMoney + "", betMoney + "", "android");
					// A reply without a status becomes null so handler treats it like a failed
					// call.
					if(obj.getStatus() == null){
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
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On touch-down, a tap outside the focused EditText hides the keyboard; the touch is then
		// dispatched normally either way.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {  
            View v = getCurrentFocus();  
            if (isShouldHideInput(v, ev)) {  

                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
                if (imm != null) {  
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);  
                }  
            }  
            return super.dispatchTouchEvent(ev);  
        }  
        // 必不可少，否则所有的组件都不会有TouchEvent了  
        if (getWindow().superDispatchTouchEvent(ev)) {  
            // Non-down events go to the window first and fall back to onTouchEvent, which keeps
            // every view receiving touches.
            return true;  
        }  
        return onTouchEvent(ev);  
    }  
  
    /**
     * Compares the touch point with the field's bounds in window coordinates using strict
     * inequalities, so a touch exactly on an edge counts as outside. For a field at left 100 and
     * width 200, x = 150 keeps the keyboard, while x = 300 or 350 hides it.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {  
        if (v != null && (v instanceof EditText)) {  
            int[] leftTop = { 0, 0 };  
            //获取输入框当前的location位置  
            v.getLocationInWindow(leftTop);  
            int left = leftTop[0];  
            int top = leftTop[1];  
            int bottom = top + v.getHeight();  
            int right = left + v.getWidth();  
            if (event.getX() > left && event.getX() < right  
                    && event.getY() > top && event.getY() < bottom) {  
                // 点击的是输入框区域，保留点击EditText的事件  
                return false;  
            } else {  
                return true;  
            }  
        }  
        return false;  
    }

	/**
	 * Called for every way the pass popup closes, so the mask shown by the bet-way click never
	 * stays behind.
	 */
	public void onDismiss() {
		viewMaskLayer.setVisibility(View.GONE);
	}

}
