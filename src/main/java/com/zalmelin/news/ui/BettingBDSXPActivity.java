/*
 * Lists the Beijing single-match "上下盘" matches kept in the static Utils.BD_SXP_ITEM_LIST, lets the
 * user toggle up to four options per match, pick pass types in a popup grid and set a multiple,
 * then sends a bet, a joint purchase or a bonus optimisation. Tapping any option goes through
 * addItem, which resets the pass choice to the default N串1 (capped at 6) and recalculates. Each
 * recalculation must call getKeyValue before sumMoney, because getKeyValue fills sBuffer1 and
 * sumMoney reads it. Betting runs readCode, then a handler message that starts a worker thread;
 * the thread posts its result back to the handler.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.R;
import com.zalmelin.news.adapter.BettingDCJCAdapter;
import com.zalmelin.news.adapter.PassAdapter;
import com.zalmelin.news.dialog.CustomProgressLoad;
import com.zalmelin.news.dialog.DeleteAllDialog;
import com.zalmelin.news.entity.BdSXPItem;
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
import com.litesuits.common.utils.NumberUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 北单 上下盘投注
 */
public class BettingBDSXPActivity extends BaseActivity implements
		IAdapterChange, OnClickListener, OnDismissListener {
	/**
	 * Used only by the background runnable to place the bet.
	 */
	private IPublicService service = new PublicService();
	private TextView textTitle;
	private TextView textBetWay;
	private ImageView imgBack;
	private TextView imgPay;
	private ImageView imgOptimize;
	private TextView textTermNumber;
	private TextView textHeMai;
	private TextView textStopTime;
	private EditText editTextMultiple;
	private View btnOptionalMatch;
	private Button btnMultipleAdd;
	private Button btnMultipleCut;
	private TextView textMoney;
	private TextView textMultiple;
	private TextView textNumber;
	private TextView textBonus;
	private ListView listView;
	private View footerView;
	/**
	 * Created with this activity, which implements IAdapterChange and builds each row in
	 * onItemChanged; the adapter holds its own copy of the items, added in initView.
	 */
	private BettingDCJCAdapter adapter;
	private View viewMaskLayer;
	/**
	 * Term from the "term" intent extra, sent with a bet, a joint purchase or an optimisation
	 * request.
	 */
	private String termNumber;
	/**
	 * Set only by sumMoney (from CombineUtil) and reset to 0 by clearData; the multiple handlers
	 * read it to recompute money.
	 */
	private int betNumber = 0;//实际注数
	private int betMoney = 0;
	/**
	 * Updated by the multiple TextWatcher; it becomes 0 when the field is empty or zero and is
	 * clamped to BettingUtils.MAX_MULTIPLE.
	 */
	private int betMultiple = 1;
	/**
	 * Per-unit bonus bounds from QuicksortUtil; the display multiplies them by betMultiple, 2 and
	 * 0.65 each time they are shown.
	 */
	private double MaxBonus = 0;//最大奖金
	private double MinBonus = 0;//最小奖金
	/** 过关方式模板 */
	private GridView gridview;
	private Button ok;
	private Button no;
	/** 投注方式下拉模板 */
	private PopupWindow pw;
	private PassAdapter pAdapter;
	/** 模拟过关的数 */
	private List<Integer> pass = new LinkedList<Integer>();
	/** 过关方式的类型对应的value值 */
	private HashMap<String, String> map = new HashMap<String, String>();
	/** 投注时传过去过关的注数 */
	private StringBuffer sBuffer1 = null;
	/** 投注时的过关方式 */
	private String value = "";
	/**
	 * Bet string written by readCode or readBonusCode and read by the runnable, putHeiMai and
	 * putOptimize.
	 */
	private String code;
	/**
	 * Taken from the "pager" extra (default 0) and sent back as both "to" and "type" whenever the
	 * match list is reopened.
	 */
	private int type = -1;
	private CustomProgressLoad load;
	/**
	 * Formats to two decimals, e.g. 7.8 becomes "7.80"; the pattern has no integer digit, so 0.5
	 * becomes ".50".
	 */
	private DecimalFormat df = new DecimalFormat("#.00");
	/**
	 * Kept as a field so the dialog's own listener can cancel it.
	 */
	private DeleteAllDialog allDialog;
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findViewById must run before initView, which writes to those views; iniPopupWindow runs
		// last and hands the pass list and map, already filled by initView, to PassAdapter.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_common_page);
		findViewById();
		initView();
		// 过关方式模板
		iniPopupWindow();
	}

	@Override
	public void onClick(View v) {
		// Built up front but used only by the two cases that return to the match list.
		Intent intent = new Intent(this,
				com.zalmelin.news.ui.LotteryBJDCActivity.class);
		int beishu = 0;

		switch (v.getId()) {
		// An empty field counts as 0, so "4" becomes 5 and "" becomes 1; setText fires the
		// TextWatcher synchronously, so betMultiple already holds the new value when the lines
		// below read it.
		case R.id.include_multiple_add:// 倍数 +
			beishu = (editTextMultiple.getText().toString().equals("") ? 0
					: Integer.parseInt(editTextMultiple.getText().toString())) + 1;
			editTextMultiple.setText(beishu + "");
			textMultiple.setText(betMultiple + "");
			betMoney = BettingUtils.betMoney(betNumber, betMultiple);
			textNumber.setText(Utils.getScientificNotation(betNumber + ""));
			textMoney.setText(Utils.getScientificNotation(betMoney + ""));
			textBonus.setText(Utils.getScientificNotation(df
					.format(MinBonus * betMultiple * 2*0.65))
					+ "~"
					+ Utils.getScientificNotation(df.format(MaxBonus
							* betMultiple * 2*0.65)));
			break;
		case R.id.include_multiple_cut:// 倍数 -
			beishu = editTextMultiple.getText().toString().equals("") ? 0
					: Integer.parseInt(editTextMultiple.getText().toString());
			// The multiple never goes below 0; at 0 the tap does nothing.
			if (beishu > 0) {
				beishu--;
				editTextMultiple.setText(beishu + "");
				textMultiple.setText(beishu + "");
				betMoney = BettingUtils.betMoney(betNumber, betMultiple);
				textNumber.setText(Utils.getScientificNotation(betNumber + ""));
				textMoney.setText(Utils.getScientificNotation(betMoney + ""));
				textBonus.setText(Utils.getScientificNotation(df
						.format(MinBonus * betMultiple * 2*0.65))
						+ "~"
						+ Utils.getScientificNotation(df.format(MaxBonus
								* betMultiple * 2*0.65)));
			}
			break;
		// Returns to the match list with the current type and closes this screen, so the selection
		// is kept in the static list.
		case R.id.include_optional_match:// 添加赛程
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;

		case R.id.include_footer_optimize:// 奖金优化
			putOptimize();
			break;
		case R.id.include_footer_pay:// 投注
			putBetting();
			break;
		case R.id.tv_right:// 合买
			putHeiMai();
			break;
		case R.id.btn_back:// 返回
			showDialog();
			break;
		case R.id.betting_item_delete:// 删除当前item
			// The tag was set to this row's item in onItemChanged.
			ImageView img = (ImageView) v.findViewById(R.id.betting_item_delete);
			BdSXPItem item = (BdSXPItem) img.getTag();
			adapter.removeItem(item);
			// 重绘ListView
			adapter.notifyDataSetChanged();
			// 清除全局变量里item
			Utils.BD_SXP_ITEM_LIST.remove(item);
			textTermNumber.setText(Utils.BD_SXP_ITEM_LIST.size() + "");
			// 清除选择的过关方式
			clearData();
			if (Utils.BD_SXP_ITEM_LIST.size() > 0) {
				if (Utils.BD_SXP_ITEM_LIST.size() > 6)// 控制过关只到6串1
					pass.add(6);
				else
					pass.add(Utils.BD_SXP_ITEM_LIST.size());
				if (pass.get(0) == 1) {
					map.put("单关", "1*1");
				} else {
					map.put(pass.get(0) + "串1", pass.get(0) + "*1");
				}
				value = getValue();
				textBetWay.setText(getKeyValue());
				sumMoney(getArr());
			}
			// With no matches left, the footer is hidden and the totals stay at the zeros set by
			// clearData.
			if (Utils.BD_SXP_ITEM_LIST.size() == 0) {
				footerView.setVisibility(View.GONE);
			}
			break;
		case R.id.betting_item_back:
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		case R.id.betting_item_footer_clear:// 删除全部item
			showDialog();
			break;
		case R.id.include_bet_way:// 过关方式
			// The keyboard is hidden first so it does not sit over the popup at the bottom of the
			// window.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			// Counts only matches with at least one option chosen; a match in the list with no
			// options is not counted.
			int lens = 0;
			List<BdSXPItem> items = Utils.BD_SXP_ITEM_LIST;
			for (int i = 0; i < items.size(); i++) {
				BdSXPItem sxpItem = items.get(i);
				ArrayList<String> list = sxpItem.getOdd_select();
				if (list.size() > 0) {
					lens ++;
				}
			}
			if (lens < 1) {
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
				break;
			}
			// A second tap on the pass-type label closes the popup instead of opening it again.
			if (pw.isShowing()) {
				pw.dismiss();
			} else {
				// Unlike the default flows, this stores the capped count plus one, e.g. 4 matches
				// gives 5 and 9 matches gives 7, before the grid is redrawn.
				pass.clear();
				if (lens > 6) {
					lens = 6;
				}
				pass.add(lens + 1);
				pAdapter.notifyDataSetChanged();
				View parent = getWindow().getDecorView();
				pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
				// The mask layer is hidden again in onDismiss.
				viewMaskLayer.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		// 找到当前对象
		final BdSXPItem item = (BdSXPItem) adapter.getItem(position);
		String[] codes = item.getCodes();
		// codes[15] holds the four comma-separated odds in the order 上单, 上双, 下单, 下双, read below as
		// sps[0] to sps[3].
		String[] sps = codes[15].split("\\,");
		ArrayList<String> list = item.getOdd_select();
		StringBuffer buffer = new StringBuffer();
		// 初始化item view
		convertView = LayoutInflater.from(ctxt).inflate(
				R.layout.item_bd_bet_sxp, parent, false);
		// Only the first row hides its divider.
		if(position == 0){
			ViewHolderUtil.get(convertView, R.id.divider).setVisibility(View.GONE);
		}
		TextView homeTeamName = ViewHolderUtil.get(convertView,
				R.id.home_team_name);// 主队
		TextView awayTeamName = ViewHolderUtil.get(convertView,
				R.id.away_team_name);// 客队
		TextView oddSD = ViewHolderUtil.get(convertView, R.id.odd_sd);// 上单
		TextView oddSS = ViewHolderUtil.get(convertView, R.id.odd_ss);// 上双
		TextView oddXD = ViewHolderUtil.get(convertView, R.id.odd_xd);// 下单
		TextView oddXS = ViewHolderUtil.get(convertView, R.id.odd_xs);// 下双

		ImageView itemDelete = ViewHolderUtil.get(convertView,
				R.id.betting_item_delete);
		ImageView itemBack = ViewHolderUtil.get(convertView,
				R.id.betting_item_back);
		// This button is looked up in the activity layout, not the row, so every row build
		// re-attaches the same listener.
		View itemFooterClear = findViewById(R.id.betting_item_footer_clear);
		// 给删除按钮添加点击事件，并把当前item添加上去
		itemDelete.setTag(item);
		itemDelete.setOnClickListener(this);
		itemBack.setOnClickListener(this);
		itemFooterClear.setOnClickListener(this);
		// 设置球队名称
		homeTeamName.setText(Html.fromHtml(codes[3]));
		awayTeamName.setText(Html.fromHtml(codes[4]));
		// 显示已选过数据
		if (list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).equals("3")) {
					buffer.append("上单,");
				} else if (list.get(i).equals("2")) {
					buffer.append("上双,");
				} else if (list.get(i).equals("1")) {
					buffer.append("下单,");
				} else if (list.get(i).equals("0")) {
					buffer.append("下双,");
				}
			}
			buffer.deleteCharAt(buffer.length() - 1);
		}
		// 判断上单是否被选择
		if (item.isOdd_sd_select()) {
			oddSD.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setTextWithDifferentColorAfter(oddSD, "上单", sps[0]);
		} else {
			oddSD.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextWithDifferentColorBefore(oddSD, "上单", sps[0]);
		}
		// 判断上双是否被选择
		if (item.isOdd_ss_select()) {
			oddSS.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setTextWithDifferentColorAfter(oddSS, "上双", sps[1]);
		} else {
			oddSS.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextWithDifferentColorBefore(oddSS, "上双", sps[1]);
		}
		// 判断下单是否被选择
		if (item.isOdd_xd_select()) {
			oddXD.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setTextWithDifferentColorAfter(oddXD, "下单", sps[2]);
		} else {
			oddXD.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextWithDifferentColorBefore(oddXD, "下单", sps[2]);
		}
		// 判断下双是否被选择
		if (item.isOdd_xs_select()) {
			oddXS.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setTextWithDifferentColorAfter(oddXS, "下双", sps[3]);
		} else {
			oddXS.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextWithDifferentColorBefore(oddXS, "下双", sps[3]);
		}
		// 给上单添加事件
		oddSD.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (item.isOdd_sd_select()) {
					item.setOdd_sd_select(false);
					item.getOdd_select().remove("3");
					item.getOdd_sp().remove("sd");
				} else {
					item.setOdd_sd_select(true);
					item.getOdd_select().add("3");
					// The odd is stored as a double from this row's codes[15] field, so bonus sums
					// use the odds shown on screen.
					item.getOdd_sp().put("sd", NumberUtil.convertToDouble(sps[0]));
				}
				addItem(item);
			}
		});
		// 给上双添加事件
		oddSS.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (item.isOdd_ss_select()) {
					item.setOdd_ss_select(false);
					item.getOdd_select().remove("2");
					item.getOdd_sp().remove("ss");
				} else {
					item.setOdd_ss_select(true);
					item.getOdd_select().add("2");
					item.getOdd_sp().put("ss", NumberUtil.convertToDouble(sps[1]));
				}
				addItem(item);
			}
		});
		// 给下单添加事件
		oddXD.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (item.isOdd_xd_select()) {
					item.setOdd_xd_select(false);
					item.getOdd_select().remove("1");
					item.getOdd_sp().remove("xd");
				} else {
					item.setOdd_xd_select(true);
					item.getOdd_select().add("1");
					item.getOdd_sp().put("xd", NumberUtil.convertToDouble(sps[2]));
				}
				addItem(item);
			}
		});
		// 给下双添加事件
		oddXS.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (item.isOdd_xs_select()) {
					item.setOdd_xs_select(false);
					item.getOdd_select().remove("0");
					item.getOdd_sp().remove("xs");
				} else {
					item.setOdd_xs_select(true);
					item.getOdd_select().add("0");
					item.getOdd_sp().put("xs", NumberUtil.convertToDouble(sps[3]));
				}
				addItem(item);
			}
		});
		return convertView;
	}

	/**
	 * 添加选择的item
	 * 
	 * @param item
	 */
	private void addItem(BdSXPItem item) {
		// 如果四个选项都未选中则将该赛程Item清除，否则加入
		if (item.isOdd_sd_select() || item.isOdd_ss_select()
				|| item.isOdd_xd_select() || item.isOdd_xs_select()) {
			// List membership follows the selection: an item is added once when any option is on
			// and removed when all four are off; the contains checks stop duplicates.
			if (!Utils.BD_SXP_ITEM_LIST.contains(item)) {
				Utils.BD_SXP_ITEM_LIST.add(item);
			}
		} else {
			if (Utils.BD_SXP_ITEM_LIST.contains(item)) {
				Utils.BD_SXP_ITEM_LIST.remove(item);
			}
		}
		// Only runs while a pass choice exists; after clearData left sBuffer1 null, a tap changes
		// the list but no totals, and the user must confirm pass types in the popup.
		if (sBuffer1 != null) {
			String[] num = sBuffer1.toString().split(",");
			// The last entry in sBuffer1 is the largest chosen pass count; if fewer matches remain
			// than it needs, the totals are cleared instead of recomputed.
			if (Utils.BD_SXP_ITEM_LIST.size() < Integer.parseInt(num[num.length-1])) {
				clearData();
			} else {
				sumMoney(getArr());
			}
			// Whatever happened above, the choice is then cleared and reset to the default N串1 for
			// the current count, e.g. 2 matches with "2串1" plus one more tapped gives "3串1".
			clearData();
			if (Utils.BD_SXP_ITEM_LIST.size() > 0) {
				if (Utils.BD_SXP_ITEM_LIST.size() > 6)// 控制过关只到6串1
					pass.add(6);
				else
					pass.add(Utils.BD_SXP_ITEM_LIST.size());
				if (pass.get(0) == 1) {
					map.put("单关", "1*1");
				} else {
					map.put(pass.get(0) + "串1", pass.get(0) + "*1");
				}
				value = getValue();
				textBetWay.setText(getKeyValue());
				sumMoney(getArr());
			}

		}
		// Redraws the rows so the toggled option shows its new colours.
		adapter.notifyDataSetChanged();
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
		listView = (ListView) findViewById(R.id.include_listview);
		// Inflated with no parent; the code here only ever changes its visibility.
		footerView = LayoutInflater.from(this).inflate(
				R.layout.betting_list_footer, null);
		adapter = new BettingDCJCAdapter(this);
		btnOptionalMatch.setOnClickListener(this);
		btnMultipleAdd.setOnClickListener(this);
		btnMultipleCut.setOnClickListener(this);
		textBetWay.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		imgOptimize.setOnClickListener(this);
		// Starts hidden even though its click listener is set on the line above.
		imgOptimize.setVisibility(View.INVISIBLE);
		imgPay.setOnClickListener(this);
		textHeMai.setOnClickListener(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initView() {
		Intent intent = getIntent();
		textTitle.setText("北京单场");
		textTermNumber.setText(Utils.BD_SXP_ITEM_LIST.size() + "");
		textStopTime.setText(intent.getStringExtra("stoptime"));
		editTextMultiple.setText("1");
		textMoney.setText("0");
		textNumber.setText("0");
		textMultiple.setText("1");
		textBonus.setText("0.00~0.00");
		termNumber = intent.getStringExtra("term");
		// The list and the map below are filled before iniPopupWindow creates PassAdapter with
		// them.
		type = intent.getIntExtra("pager", 0);
		// The default pass type uses the selected count capped at 6, e.g. 8 matches gives pass 6
		// and "6串1".
		List<BdSXPItem> items = Utils.BD_SXP_ITEM_LIST;
		if (items.size() > 6)// 控制过关只到6串1
			pass.add(6);
		else
			pass.add(items.size());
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
		// getValue fills value, getKeyValue fills sBuffer1 and the label, and sumMoney then reads
		// sBuffer1; this order is required.
		value = getValue();
		textBetWay.setText(getKeyValue());
		sumMoney(getArr());
		editTextMultiple.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String content = editTextMultiple.getText().toString();
				// An empty or zero multiple sets betMultiple to 0 and shows zero money and bonus,
				// but leaves betMoney and the count label as they were.
				if (content.equals("") || Double.parseDouble(content) == 0) {
					// 投注倍数
					betMultiple = 0;
					// 投注总额 0 元
					textMoney.setText("0");
					// 预计奖金: 0.00 - 0.00 元
					textBonus.setText("0.00~0.00");
				} else {
					// Above the limit the multiple is clamped and the field is reset from a string
					// resource; that setText fires this watcher again with the new text.
					if (Double.parseDouble(content) > BettingUtils.MAX_MULTIPLE) {
						betMultiple = BettingUtils.MAX_MULTIPLE;
						editTextMultiple.setText(R.string.text_multiple);
						toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
					} else {
						// 投注倍数
						betMultiple = Integer.parseInt(content);
						textMultiple.setText(betMultiple + "");
						
						betMoney = BettingUtils.betMoney(betNumber, betMultiple);
						textNumber.setText(Utils.getScientificNotation(betNumber
								+ ""));
						textMoney.setText(Utils.getScientificNotation(betMoney + ""));
						textBonus.setText(Utils.getScientificNotation(df.format(MinBonus
								* betMultiple * 2*0.65))
								+ "~"
								+ Utils.getScientificNotation(df.format(MaxBonus
										* betMultiple * 2*0.65)));
					}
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

		editTextMultiple.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Selecting all on touch-down lets a new multiple replace the old one; returning
				// false keeps normal handling such as cursor placement and the keyboard.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Utils.selectAll(editTextMultiple);
				}
				return false;
			}
		});
	}

	/**
	 * 物理键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// A first back press opens the clear-and-leave dialog instead of finishing; repeats from a
		// held key and all other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showDialog();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/** 显示等待框 */
	private void startProgressDialog() {
		// Created lazily; stopProgressDialog drops the instance, so the next start makes a new
		// dialog.
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();
	}

	/** 隐藏等待框 */
	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}

	/**
	 * 初始化过关方式的Popupwindow
	 */
	@SuppressLint("InflateParams")
	private void iniPopupWindow() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.pass_popuwindow, null);
		gridview = (GridView) layout.findViewById(R.id.gridview);
		ok = (Button) layout.findViewById(R.id.ok);
		no = (Button) layout.findViewById(R.id.no);
		// Both arrays are passed to PassAdapter with the shared pass list and map, so the grid can
		// show which pass types are chosen.
		String[] names = getResources().getStringArray(
				R.array.lottery_bd_pass_types_name_list);
		String[] types = getResources().getStringArray(
				R.array.lottery_bd_pass_types_list);
		pAdapter = new PassAdapter(this, names, types, pass, map);
		gridview.setAdapter(pAdapter);
		pw = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		pw.setFocusable(true);
		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Each grid cell shows the pass name as text and carries its code as tag; a tap
				// toggles that pair in the shared map and recolours the cell.
				TextView txt = (TextView) arg1
						.findViewById(R.id.txt_hemai_popuwindow);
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
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The map changes as soon as a cell is tapped; OK is what refreshes the label,
				// value, sBuffer1 and the totals.
				value = getValue();// 获取串数
				// With nothing chosen, the label returns to the placeholder that putBetting,
				// putHeiMai and putOptimize test for.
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
		no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pw.isShowing())
					pw.dismiss();
			}
		});

		gridview.measure(0, 0);
		pw.setBackgroundDrawable(null);
		// Touching outside closes the popup, and the dismiss listener then hides the mask layer.
		pw.setOutsideTouchable(true);
		pw.setOnDismissListener(this);
	}

	/**
	 * 获取每场比赛的选项数
	 * 
	 * @return
	 */
	private int[] getArr() {
		// Positions follow the static list; a match with no options stays 0, e.g. selections of 2,
		// 0 and 3 options give [2, 0, 3].
		List<BdSXPItem> items = Utils.BD_SXP_ITEM_LIST;
		int[] arr0 = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			BdSXPItem item = items.get(i);
			ArrayList<String> list = item.getOdd_select();
			if (list.size() > 0) {
				arr0[i] = list.size();
			}
		}
		return arr0;
	}

	/**
	 * 获取过关方式的串数
	 * 
	 * @return
	 */
	private String getValue() {
		// The keys are passed in a fixed order, so the result does not depend on HashMap iteration
		// order.
		StringBuffer buffer = new StringBuffer();
		BettingUtils.appendValue(map, buffer, "单关", "2串1", "3串1", "4串1",
				"5串1", "6串1");
		return buffer.toString();
	}

	/**
	 * 获取过关方式的选中项
	 * 
	 * @return
	 */
	private String getKeyValue() {
		// Rebuilds sBuffer1 as a side effect, starting with "1," when 单关 is chosen, and returns
		// only the label text.
		sBuffer1 = new StringBuffer();
		StringBuffer buffer = new StringBuffer();
		if (map.containsKey("单关")) {
			sBuffer1.append("1,");
		}
		BettingUtils.appendBetway(map, sBuffer1, "2串1", "3串1", "4串1", "5串1",
				"6串1");
		BettingUtils.showBetway(map, buffer, "单关", "2串1", "3串1", "4串1", "5串1",
				"6串1");
		return buffer.toString();
	}

	/**
	 * 计算金额
	 * 
	 * @param arr
	 */
	private int sumMoney(int[] arr) {
		int sum = 0;
		// If no pass count is present, the count becomes 0 and the bonus label keeps its old text.
		if (sBuffer1.length() > 0) {
			String[] money = sBuffer1.toString().split("\\,");
			// Bet count comes from the chosen pass counts and the per-match option counts in arr.
			sum = CombineUtil.getAllSum(money, arr);
			MaxBonus = QuicksortUtil.countMax(getListBonus(), Arrays.asList(money));
			MinBonus = QuicksortUtil.countMin(getListBonus(), Arrays.asList(money));
			// The shown bonus is each bound times betMultiple times 2 times 0.65, e.g. MinBonus
			// 3.0 at multiple 2 gives 3×2×2×0.65 = 7.80.
			textBonus.setText(Utils.getScientificNotation(df
					.format(MinBonus * betMultiple * 2*0.65))
					+ "~"
					+ Utils.getScientificNotation(df.format(MaxBonus
							* betMultiple * 2*0.65)));
		}
		betNumber = sum;
		betMoney = BettingUtils.betMoney(betNumber, betMultiple);
		textNumber.setText(Utils.getScientificNotation(betNumber + ""));
		textMoney.setText(Utils.getScientificNotation(betMoney + ""));
		// Copies the field's raw text, so an empty field shows as empty here.
		textMultiple.setText(editTextMultiple.getText());
		return sum;
	}

	private List<double[]> getListBonus() {
		// Reads the adapter's rows rather than the static list; matches with no stored odds are
		// left out, and the local map hides the field of the same name.
		List<double[]> ds = new ArrayList<double[]>();
		for (int i = 0; i < adapter.getCount(); i++) {
			BdSXPItem item = (BdSXPItem) adapter.getItem(i);
			Map<String, Double> map = item.getOdd_sp();
			if (map.size() > 0) {
				double[] bs = new double[map.size()];
				int j = 0;
				for (Entry<String, Double> entry : map.entrySet()) {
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
	 * Shared by the back button, the back key and the footer clear button; confirm empties the
	 * static list and reopens the match list with the saved type, while cancel only closes the
	 * dialog.
	 */
	private void showDialog() {
		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog,
				new DeleteAllDialog.DeleteAllDialogListener() {
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.dialog_confirm:
							Utils.BD_SXP_ITEM_LIST.clear();
							finish();
							allDialog.cancel();
							Intent intent = new Intent(
									BettingBDSXPActivity.this,
									LotteryBJDCActivity.class);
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
		// Back presses and outside touches cannot close it; one of its two buttons must be used.
		allDialog.setCancelable(false);
		allDialog.setCanceledOnTouchOutside(false);
		allDialog.setContentView(R.layout.dialog_clear_info);
		allDialog.show();
	}

	/**
	 * 获取投注选项
	 * 
	 * @return
	 */
	private int readCode() {
		// Starts the progress dialog, so each caller must stop it on every path.
		startProgressDialog();
		int len = 0;
		List<BdSXPItem> items = Utils.BD_SXP_ITEM_LIST;
		// Builds "SXP|" followed by matchCode=opt/opt pairs joined by commas, e.g. codes[1] values
		// "001" with ["3","1"] and "005" with ["0"] give "SXP|001=3/1,005=0", then "|" and the
		// pass value.
		StringBuffer codeBuff = new StringBuffer("SXP|");
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			BdSXPItem item = items.get(i);
			ArrayList<String> list = item.getOdd_select();
			if (list.size() > 0) {
				len ++;
				if(len==1){
					// Only the first match written has no leading comma.
					codeBuff.append(item.getCodes()[1] + "=");
				}else{
					codeBuff.append("," + item.getCodes()[1] + "=");
				}
				arr[i] = list.size();
				for (int j = 0; j < list.size(); j++) {
					codeBuff.append(list.get(j) + "/");
				}
				// Removes the trailing "/" left after the last option of this match.
				codeBuff.deleteCharAt(codeBuff.length()-1);
			}
		}
		codeBuff.append("|" + value);
		code = codeBuff.toString();
		// Returns how many matches had at least one option; 0 means nothing can be sent.
		return len;
	}
	
	/**
	 * 读取奖金优化的code
	 * 
	 * @return len 返回项
	 */
	private int readBonusCode() {
		startProgressDialog();
		int len = 0;//列表中被选中的条目数
		List<BdSXPItem> items = Utils.BD_SXP_ITEM_LIST;
		// Same format as readCode without the trailing "|" and pass value, since putOptimize sends
		// the pass count separately.
		StringBuffer codeBuff = new StringBuffer("SXP|");
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			BdSXPItem item = items.get(i);
			ArrayList<String> list = item.getOdd_select();
			if (list.size() > 0) {
				len ++;
				if(len==1){
					codeBuff.append(item.getCodes()[1] + "=");
				}else{
					codeBuff.append("," + item.getCodes()[1] + "=");
				}
				arr[i] = list.size();
				for (int j = 0; j < list.size(); j++) {
					codeBuff.append(list.get(j) + "/");
				}
				codeBuff.deleteCharAt(codeBuff.length()-1);
			}
		}
		code = codeBuff.toString();
		return len;
	}
	private void clearData() {
		// Resets pass choices, money and count, but leaves betMultiple, MinBonus and MaxBonus
		// unchanged; afterwards sBuffer1 is null until getKeyValue runs.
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
	 * 点击投注
	 */
	private void putBetting() {
		// Without a username the login screen opens with index -1, and nothing is sent.
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
		} else {
			// The checks run in order: a pass type must be chosen, the multiple must be 1 to
			// MAX_MULTIPLE, money must not exceed 200000, and at least one match must have
			// options.
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			} else if (editTextMultiple.getText().toString().equals("")
					|| Integer.parseInt(editTextMultiple.getText().toString()) <= 0
					|| Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
				Toast.makeText(this, R.string.xh_bei_txt_hiti,
						Toast.LENGTH_SHORT).show();
			} else if (betMoney > 200000) {
				Toast.makeText(this, R.string.xh_jine_txt_hiti,
						Toast.LENGTH_SHORT).show();
			} else {
				// 北京单场获取code
				int len = readCode();
				if(len<1){
					stopProgressDialog();
					Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();	
				}else{
					// Disabling pay stops repeat submits; the handler enables it again after a
					// result (message 2) or a no-network message (21).
					imgPay.setEnabled(false);
					handler.sendEmptyMessage(1);
				}
			}
		}
	}

	/**
	 * 合买
	 */
	private void putHeiMai() {
		// Runs the same checks as putBetting but hands the bet to the joint-purchase screen
		// instead of sending it.
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
		} else {
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			} else if (editTextMultiple.getText().toString().equals("")
					|| Integer.parseInt(editTextMultiple.getText().toString()) <= 0
					|| Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
				Toast.makeText(this, R.string.xh_bei_txt_hiti,
						Toast.LENGTH_SHORT).show();
			} else if (betMoney > 200000) {
				Toast.makeText(this, R.string.xh_jine_txt_hiti,
						Toast.LENGTH_SHORT).show();
			} else {
				if(readCode()<1){
					stopProgressDialog();
					Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
				}else{
					imgPay.setEnabled(false);
					// The code, "bd", term, money and multiple go to BettingHeiMaiActivity, and
					// this screen closes.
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
		}
	}

	/**
	 * 奖金优化
	 */
	private void putOptimize() {
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
		} else {
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			} else {
				// Optimisation accepts exactly one pass count, which is sent as "num".
				String[] money = sBuffer1.toString().split("\\,");
				if (money.length > 1) {
					Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式",
							Toast.LENGTH_SHORT).show();
				} else if (editTextMultiple.getText().toString().equals("")
						|| Integer.parseInt(editTextMultiple.getText()
								.toString()) <= 0
						|| Integer.parseInt(editTextMultiple.getText()
								.toString()) > BettingUtils.MAX_MULTIPLE) {
					Toast.makeText(this, R.string.xh_bei_txt_hiti,
							Toast.LENGTH_SHORT).show();
				} else if (betMoney > 999999) {
					Toast.makeText(this, R.string.xh_jine_txt_hiti,
							Toast.LENGTH_SHORT).show();
				} else {
					int len = readBonusCode();
					if(len<1){
						stopProgressDialog();
						Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
					}else{
						Intent intent = new Intent(ctxt,
								BettingBounsActivity.class);
						intent.putExtra("playtype", 92);
						intent.putExtra("codes", code.toString());
						// tnum is multiple times bet count as text, e.g. 3 × 4 gives "12".
						intent.putExtra("tnum", betMultiple * betNumber + "");
						intent.putExtra("num", money[0]);
						intent.putExtra("term", termNumber);
						stopProgressDialog();
						startActivity(intent);
						finish();
					}
				}
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On touch-down, a touch outside the focused EditText hides the keyboard; the event is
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

	public boolean isShouldHideInput(View v, MotionEvent event) {
		// Only a focused EditText can trigger hiding; null or any other view returns false.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// The bounds are strict, so a touch exactly on the edge counts as outside, e.g. left
			// 100 and width 200 keep x 150 inside but not x 100 or x 350.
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

	// 过关方式弹窗关闭
	@Override
	public void onDismiss() {
		// Runs however the popup closes, whether by OK, cancel, an outside touch or a second tap
		// on the label.
		viewMaskLayer.setVisibility(View.GONE);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 1 only starts the network call on a new thread, leaving the UI thread free.
			case 1:
				/* 投注 */
				Thread t = new Thread(runnable);
				t.start();
				break;
			case 2:// 投注结果
				TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
				// A null result means the call failed or returned no status.
				if (obj != null) {
					stopProgressDialog();
					// Status "_0000" opens the success screen with term, balance and caijin and
					// empties the static list; "_0002" shows a toast and opens top-up; any other
					// status shows the server message.
					if (obj.getStatus().equals("_0000")) {
						Intent intent = new Intent();
						intent.putExtra("type", "北京单场");
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						Utils.BD_SXP_ITEM_LIST.clear();
						BettingBDSXPActivity.this.finish();
					} else if (obj.getStatus().equals("_0002")) {
						Toast.makeText(ctxt, R.string.chong_zhi_hiti,
								Toast.LENGTH_SHORT).show();
						// 跳转到充值
						Intent intent = new Intent(ctxt,
								YTopUpOptionActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.activity_right_in,
								R.anim.activity_left_out);
					} else {
						Toast.makeText(ctxt, obj.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
					imgPay.setEnabled(true);
				} else {
					stopProgressDialog();
					Toast.makeText(ctxt, R.string.net_work_no_cool,
							Toast.LENGTH_SHORT).show();
					imgPay.setEnabled(true);
				}
				break;
			// Sent by the runnable when Utils.netWork reports no connection.
			case 21:
				stopProgressDialog();
				Toast.makeText(ctxt, R.string.net_work_no_intents,
						Toast.LENGTH_SHORT).show();
				imgPay.setEnabled(true);
				break;
			}
		}
	};
	
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Runs on the worker thread and reads code, termNumber, betMoney and betMultiple as
			// they are at that moment.
			if (Utils.netWork(ctxt)) {
				Message msg = new Message();
				try {
					// Arguments are positional; betMoney is sent as text in three places and
					// betMultiple once.
					TouZhuJieGuo obj = service.phoneBuy(
							u.getUsername(), 
							u.getUserpassword(),
							22, 
							"bd", 
							termNumber, 
							code, 
							betMoney+"", 
							betMultiple+"", 
							"2", 
							Constants.MYFROM, 
							"", 
							"",
							"1", 
							"", 
							"", 
							"", 
							"", 
							"", 
							"", 
							"", 
							"",
							"", 
							"", 
							"", 
							"0",
							betMoney+"",
							betMoney+"",
							"android");
					msg.what = 2;
					// A result without a status is sent as message 2 with no object, which the
					// handler shows as a network error.
					if (obj.getStatus() != null) {
						msg.obj = obj;
					}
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
}
