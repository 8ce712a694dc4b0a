/*
 * Shows a betting slip for football total-goals picks that are held in the shared list
 * Utils.ZQ_JQS_ITEM_LIST. The user sets a multiple and a pass type, then buys the bet, starts a
 * group buy or opens bonus optimisation. initView loads the shared items into the list adapter.
 * sumMoney recomputes bet count, cost and bonus range from getArr and getListBonus whenever the
 * picks or the pass type change. To buy, readCode writes the bet string into the field code, then
 * the handler starts runnable on a new thread; runnable calls service.phoneBuy and posts the
 * result back as message 2 or NET_ERROR. Deleting a row and confirming the clear dialog edit the
 * shared list directly.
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
import com.zalmelin.news.util.CombineUtil;
import com.zalmelin.news.util.QuicksortUtil;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.ViewHolderUtil;
import com.zalmelin.news.util.BettingUtils;
import com.zalmelin.news.util.Constants;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 竞彩总进球
 */
public class BettingZQDJQSActivity extends BaseActivity implements IAdapterChange, View.OnClickListener {
	// 服务接口
	private IPublicService service = new PublicService();
	private ImageView imgBack;
	private TextView imgPay;
	private ImageView imgOptimize;
	private TextView textTitle;
	private TextView textTermNumber;
	private TextView textStopTime;
	private TextView textHeMai;

	private TextView textMoney;
	private TextView textNumber;
	private TextView textMultiple;
	private TextView textBonus;
	private TextView textBetWay;
	// 选择比赛按钮
	private View btnOptionalMatch;
	// 加减按钮
	private Button btnMultipleAdd;
	private Button btnMultipleCut;
	// 注数 金额 倍数
	private int betNumber = 0, betMoney = 0, betMultiple = 1;
	// 最大值 最小值
	private double maxBonus = 0.0f, minBonus = 0.0d;
	// 倍数输入框
	private EditText editTextMultiple;

	private String termNumber;

	private CustomProgressLoad load;

	private ListView listView;
	private BettingJCZQAdapter adapter;
	private View footerView;

	// 适配器
	private PassAdapter pAdapter;

	/**
	 * Passed unchanged to CombineUtil.getAllSum and, through Arrays.asList, to
	 * QuicksortUtil.countMax in sumMoney; nothing here modifies it.
	 */
	private String[] money = { "1" };

	/**
	 * Match counts for the pass-type grid. PassAdapter receives this same list instance, so the
	 * clear-and-add steps here followed by notifyDataSetChanged reach the grid. initView seeds it
	 * with the item count capped at 6.
	 */
	private List<Integer> pass = new LinkedList<Integer>();

	// 将选择的过关方式添加到集合中
	private HashMap<String, String> map = new HashMap<String, String>();

	/**
	 * Message code that runnable posts when Utils.netWork reports no connection. The other codes
	 * are 1, which starts the purchase, and 2, which carries the purchase result.
	 */
	private static final int NET_ERROR = 21;

	// 弹出框
	private PopupWindow pw;

	// 过关方式选择界面
	private GridView gridview;
	private Button ok, no;

	/**
	 * Recreated on every showDialog call and kept in a field so that its own listener can cancel
	 * it.
	 */
	private DeleteAllDialog allDialog;

	/**
	 * Bet string written by readCode or readBonusCode. It is read by runnable, putHeiMai and
	 * putOptimize, so one of the writers must run first.
	 */
	private String code;

	/**
	 * Bare pass counts such as "2,3", rebuilt by getKeyValue together with the display text.
	 * putOptimize splits this value to tell one pass type from several. clearData resets it to
	 * null.
	 */
	private StringBuffer sBuffer1 = null;

	/**
	 * Pass-type tags joined by getValue when OK is tapped. readCode appends this value after the
	 * final '|'. It starts as "1*1" and keeps that value until a pass type is confirmed.
	 */
	private String value = "1*1";

	/**
	 * Value of the "pager" extra, defaulting to 6. It is sent as both "to" and "type" every time
	 * this screen returns to LotteryJCZQDActivity.
	 */
	private int type = -1;

	/**
	 * Formats bonus amounts to two decimals. The "#.00" pattern prints no leading zero below 1, so
	 * 0.5 becomes ".50".
	 */
	private DecimalFormat df = new DecimalFormat("#.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_zq_page);
		// The views and the adapter must exist before initView fills them. iniPopupWindow runs
		// last and builds PassAdapter over the pass list that initView has already seeded.
		findViewById();
		initView();
		iniPopupWindow(); // 加载弹出框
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

		footerView = LayoutInflater.from(this).inflate(R.layout.betting_list_footer, null);

		// Built with this activity, which implements IAdapterChange and supplies the row views
		// through onItemChanged.
		adapter = new BettingJCZQAdapter(this);

		btnOptionalMatch.setOnClickListener(this);
		btnMultipleAdd.setOnClickListener(this);
		btnMultipleCut.setOnClickListener(this);
		textBetWay.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		imgOptimize.setOnClickListener(this);
		// The bonus-optimisation button is hidden but keeps its click listener.
		imgOptimize.setVisibility(View.INVISIBLE);
		imgPay.setOnClickListener(this);
		textHeMai.setOnClickListener(this);

		listView.setAdapter(adapter);
	}

	@Override
	protected void initView() {

		Intent intent = getIntent();

		textTitle.setText("竞彩足球");
		textBetWay.setText("单关");
		// The screen starts in single-pass mode. The bet-way label is disabled and loses its
		// drawables, so taps on it don't open the pass popup.
		textBetWay.setEnabled(false);
		textBetWay.setCompoundDrawables(null, null, null, null);

		// Shows the number of items in the shared list. The delete branch in onClick refreshes it
		// the same way.
		textTermNumber.setText(Utils.ZQ_JQS_ITEM_LIST.size() + "");
		textStopTime.setText(intent.getStringExtra("stoptime"));

		editTextMultiple.setText("1");
		textMoney.setText("0");
		textNumber.setText("0");
		textMultiple.setText("1");
		textBonus.setText("0.00~0.00");

		termNumber = intent.getStringExtra("term");

		// Defaults to 6 when the caller sent no "pager" extra.
		type = intent.getIntExtra("pager", 6);
		List<ZqJQSItem> items = Utils.ZQ_JQS_ITEM_LIST;

		// 默认选择6串1
		if (items.size() > 6) {
			// The default pass is capped at 6 matches: 9 items give 6, 3 items give 3, and an
			// empty list gives 0.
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

		// Keeps betMultiple and the footer in step with the typed multiple. It fires on every
		// edit, including the setText calls elsewhere in this class.
		editTextMultiple.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String content = editTextMultiple.getText().toString();
				// Empty text or a numeric zero sets betMultiple to 0 and zeroes the money and
				// bonus labels, but leaves the bet-count label unchanged.
				if (!content.equals("") && Double.parseDouble(content) != 0) {
					// Above BettingUtils.MAX_MULTIPLE, betMultiple is first set to the maximum.
					// The field is then rewritten from R.string.text_multiple, which runs this
					// watcher again on the new text.
					if (Double.parseDouble(content) > BettingUtils.MAX_MULTIPLE) {
						betMultiple = BettingUtils.MAX_MULTIPLE;
						editTextMultiple.setText(R.string.text_multiple);
						toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
					} else {
						betMultiple = Integer.parseInt(content);
						textMultiple.setText(betMultiple + "");
						// Cost comes from BettingUtils.betMoney(count, multiple). The bonus range
						// is min or max bonus × multiple × 2, so minBonus 1.5 at multiple 3 shows
						// 9.00.
						betMoney = BettingUtils.betMoney(betNumber, betMultiple);
						textNumber
								.setText(Utils.getScientificNotation(betNumber + ""));
						textMoney.setText(Utils.getScientificNotation(betMoney + ""));
						textBonus.setText(Utils.getScientificNotation(df
								.format(minBonus * betMultiple * 2))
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

		// Selects all text on touch-down so that typing replaces the current multiple. Returning
		// false lets the EditText still take focus and place the cursor.
		editTextMultiple.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Utils.selectAll(editTextMultiple);
				}
				return false;
			}
		});

		// Sets the first totals. getArr gives each item's pick count, and sumMoney turns these
		// counts into bet count, cost and bonus range.
		sumMoney(getArr());

	}

	@Override
	public void onClick(View v) {
		// Built on every click, but only the branches that go back to LotteryJCZQDActivity use it.
		Intent intent = new Intent(this, LotteryJCZQDActivity.class);
		int beishu;
		switch (v.getId()) {
		case R.id.include_footer_optimize: // 奖金优化
			putOptimize();
			break;
		case R.id.include_footer_pay: // 支付按钮
			putBetting();
			break;
		case R.id.include_multiple_add: // 添加
			// An empty field counts as 0, so the first tap sets the multiple to 1.
			if (TextUtils.isEmpty(editTextMultiple.getText().toString())) {
				beishu = 0;
			} else {
				beishu = Integer.parseInt(editTextMultiple.getText().toString());
			}

			beishu++;
			// setText runs the TextWatcher synchronously. The watcher reparses the field and
			// updates betMultiple before the footer lines below use it.
			editTextMultiple.setText(beishu + "");
			textMultiple.setText(betMultiple + "");

			betMoney = BettingUtils.betMoney(betNumber, betMultiple);

			textNumber.setText(Utils.getScientificNotation(betNumber + ""));
			textMoney.setText(Utils.getScientificNotation(betMoney + ""));
			textBonus.setText(Utils.getScientificNotation(df.format(minBonus * betMultiple * 2))
							+ "~"
							+ Utils.getScientificNotation(df.format(maxBonus * betMultiple * 2)));

			break;
		case R.id.include_multiple_cut: // 减少
			if (TextUtils.isEmpty(editTextMultiple.getText().toString())) {
				beishu = 0;
			} else {
				beishu = Integer.parseInt(editTextMultiple.getText().toString());
			}

			// Decrease stops at 0. Setting "0" makes the watcher set betMultiple to 0, so the cost
			// computed below is based on a zero multiple.
			if (beishu > 0) {
				beishu--;
				editTextMultiple.setText(beishu + "");
				textMultiple.setText(beishu + "");

				betMoney = BettingUtils.betMoney(betNumber, betMultiple);

				textNumber.setText(Utils
						.getScientificNotation(betNumber + ""));
				textMoney.setText(Utils.getScientificNotation(betMoney + ""));
				textBonus.setText(Utils.getScientificNotation(df.format(minBonus * betMultiple * 2))
								+ "~"
								+ Utils.getScientificNotation(df.format(maxBonus * betMultiple * 2)));
			}
			break;
		case R.id.include_optional_match: // 选择另外的比赛
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		case R.id.betting_item_delete: // 删除按钮
			// v is the delete icon itself, because its id matched, so findViewById on it returns
			// v. The tag holds the row's ZqJQSItem, which onItemChanged set.
			ImageView img = (ImageView) v.findViewById(R.id.betting_item_delete);
			ZqJQSItem item = (ZqJQSItem) img.getTag();
			adapter.removeItem(item);
			adapter.notifyDataSetChanged();
			// The item is removed from both the adapter and the shared list, so getArr, readCode
			// and the picking screen all see the same set.
			Utils.ZQ_JQS_ITEM_LIST.remove(item);
			textTermNumber.setText(Utils.ZQ_JQS_ITEM_LIST.size() + "");
			// clearData returns the bet way to single and empties pass; the totals are then
			// rebuilt from the items that remain.
			clearData();

			if (Utils.ZQ_JQS_ITEM_LIST.size() == 0) {
				footerView.setVisibility(View.GONE);
			} else {
				sumMoney(getArr());
			}

			break;
		case R.id.betting_item_back: // 返回
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		case R.id.betting_item_footer_clear: // 清空列表
			showDialog();
			break;
		case R.id.include_bet_way: // 投注方式
			int length = 0;
			List<ZqJQSItem> items = Utils.ZQ_JQS_ITEM_LIST;

			// Counts the matches that have at least one selected outcome. Only those matches count
			// toward a pass type.
			for (int i = 0; i < items.size(); i++) {
				// 取出add集合
				ZqJQSItem bqcItem = items.get(i);
				// 取出集合中数据
				LinkedList<String> list = bqcItem.getList();
				// 有选择的场次才计数
				if (list.size() > 0) {
					length++;
				}
			}

			// Fewer than two selected matches cannot form a multi-match pass, so the popup stays
			// closed.
			if (length < 2) {
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择两场比赛", Toast.LENGTH_SHORT).show();
			} else {
				// A second tap while the popup is showing closes it.
				if (pw.isShowing()) {
					pw.dismiss();
				} else {
					// pass is refilled with the number of selected matches capped at 6 before
					// PassAdapter is notified: 4 selected matches give 4, and 8 give 6.
					pass.clear();
					if (length > 6) {
						length = 6;
					}

					pass.add(length);

					pAdapter.notifyDataSetChanged();

					View parent = getWindow().getDecorView();
					pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
				}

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
		}
	}

	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {

		// Builds a new row on every call and ignores convertView, so the tag and all listeners are
		// bound again each time.
		ZqJQSItem item = (ZqJQSItem) adapter.getItem(position);

		// getStrings is read by position: [3] and [4] are rendered as HTML team names, [5] is
		// parsed as an integer handicap, and readCode uses [0] as the match key.
		String[] codes = item.getStrings();

		LinkedList<String> list = item.getCodeList();
		StringBuffer buffer = new StringBuffer();

		View view = LayoutInflater.from(ctxt).inflate(R.layout.item_bet_common_one_cell, parent, false);

		if (position == 0) {
			ViewHolderUtil.get(view, R.id.divider).setVisibility(View.GONE);
		}
		TextView homeTeamName = (TextView) ViewHolderUtil.get(view, R.id.home_team_name);
		TextView awayTeamName = (TextView) ViewHolderUtil.get(view, R.id.away_team_name);
		TextView oddInfo = (TextView) ViewHolderUtil.get(view, R.id.odd_select_info);
		TextView rangNum = (TextView)ViewHolderUtil.get(view, R.id.rang_num);

		ImageView itemDelete = (ImageView) ViewHolderUtil.get(view,
				R.id.betting_item_delete);

		ImageView itemBack = (ImageView) ViewHolderUtil.get(view,
				R.id.betting_item_back);

		// The clear button is looked up in the activity layout, not in the row, and gets its
		// listener again on every row build.
		View itemFooterClear = this
				.findViewById(R.id.betting_item_footer_clear);

		itemDelete.setTag(item);

		itemDelete.setOnClickListener(this);
		oddInfo.setOnClickListener(this);
		itemBack.setOnClickListener(this);
		itemFooterClear.setOnClickListener(this);

		homeTeamName.setText(Html.fromHtml(codes[3]));
		awayTeamName.setText(Html.fromHtml(codes[4]));

		// Joins the selected codes with commas and drops the trailing one, so "0", "2", "3" show
		// as "0,2,3". With no codes the layout's default text stays.
		if (list.size() != 0) {

			for (int i = 0; i < list.size(); i++) {
				buffer.append(list.get(i) + ",");
			}
			buffer.deleteCharAt(buffer.length() - 1);

			oddInfo.setText(buffer.toString());
		}

		// This listener replaces the one set on oddInfo above, so tapping the selection text goes
		// straight back to the picking screen.
		oddInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BettingZQDJQSActivity.this,
						LotteryJCZQDActivity.class);
				intent.putExtra("to", type);
				intent.putExtra("type", type);
				startActivity(intent);
				finish();
			}
		});

		// 显示让球数
				// rang_num

				if (Integer.parseInt(codes[5]) > 0) {
					// A positive handicap shows as "(+1)" in the rangqiu_r colour and a negative
					// one as "(-1)" in rangqiu_g. Zero leaves the label untouched. The colours are
					// read as resource strings and then parsed.
					rangNum.setTextColor(Color.parseColor(getResources()
							.getString(R.color.rangqiu_r)));
					rangNum.setText("(+" + codes[5] + ")");
				} else if (Integer.parseInt(codes[5]) < 0) {
					rangNum.setTextColor(Color.parseColor(getResources()
							.getString(R.color.rangqiu_g)));

					rangNum.setText("(" + codes[5] + ")");
				}
				
		return view;
	}

	/**
	 * 监听退出键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event opens the discard dialog; repeated key events fall through to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 加载网络提示框
	 */
	private void startProgressDialog() {
		// Reuses a dialog that already exists. stopProgressDialog nulls the field, so the next
		// start creates a new dialog.
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();
	}

	/**
	 * 关闭网络提示框
	 */
	private void stopProgressDialog() {
		// Does nothing when no dialog exists, so the error paths can call it without checking
		// first.
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}

	/**
	 * 初始化弹出框
	 */
	private void iniPopupWindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layout = inflater.inflate(R.layout.pass_popuwindow, null);

		gridview = (GridView) layout.findViewById(R.id.gridview);

		ok = (Button) layout.findViewById(R.id.ok);
		no = (Button) layout.findViewById(R.id.no);

		// 传输的名称
		String[] names = getResources().getStringArray(
				R.array.lottery_pass_types_name_list);
		// 传输的实际内容
		String[] types = getResources().getStringArray(
				R.array.lottery_pass_types_list);

		// PassAdapter gets the display names, the matching tag values, and the same pass list and
		// map instances that this activity changes.
		pAdapter = new PassAdapter(this, names, types, pass, map);

		gridview.setAdapter(pAdapter);
		pw = new PopupWindow(layout);
		pw.setFocusable(true);

		// A tap toggles the cell's label in map. If the label is present it is removed and the
		// normal background returns; if absent, label→tag is stored and the pressed background is
		// set.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 每一个ITEM的文本内容
				TextView txt = (TextView) view
						.findViewById(R.id.txt_hemai_popuwindow);

				String value = txt.getText().toString();
				String tag = txt.getTag().toString();
				if (map.containsKey(value)) {
					map.remove(value);
					txt.setBackgroundResource(R.drawable.hemai_popuwindow_txt_bg);
				} else {
					map.put(value, tag);
					txt.setBackgroundResource(R.drawable.hemai_popuwindow_txt_bg_press);
				}

			}
		});

		// 确认过关方式
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty result means nothing was picked. The bet way then reads as required and
				// the footer is zeroed, and putBetting, putHeiMai and putOptimize all refuse that
				// state.
				value = getValue();
				if (value.equals("")) {
					textBetWay.setText("投注方式(必选)");
					textMoney.setText("0");
					textNumber.setText("0");
					textMultiple.setText(editTextMultiple.getText());
					textBonus.setText("0.00~0.00");
				} else {
					// getKeyValue also rebuilds sBuffer1, which putOptimize splits.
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

		gridview.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);

		pw.setWidth(width);// 设置宽
		pw.setHeight(height);// 设置高
		pw.setBackgroundDrawable(null);

		pw.setOutsideTouchable(true);
	}

	/**
	 * Returns one slot per shared item holding that item's pick count, or 0 when it has none.
	 * Picks of 2, 0 and 3 give [2, 0, 3].
	 */
	private int[] getArr() {
		// 查询集合
		List<ZqJQSItem> items = Utils.ZQ_JQS_ITEM_LIST;

		int[] arr0 = new int[items.size()];

		for (int i = 0; i < items.size(); i++) {
			// 取出add集合
			ZqJQSItem item = items.get(i);
			// 取出集合中数据
			LinkedList<String> list = item.getList();
			// list.size() 有几条
			if (list.size() > 0) {
				arr0[i] = list.size();
			}
		}

		return arr0;
	}

	/**
	 * Joins the tags for the 2串1, 3串1 and 4串1 labels only, always in that order and separated by
	 * commas. For example, map {3串1→b, 2串1→a} gives "a,b". The trailing comma is dropped whenever
	 * map is non-empty.
	 */
	private String getValue() {
		StringBuffer buffer = new StringBuffer();

		if (map.containsKey("2串1")) {
			buffer.append(map.get("2串1") + ",");
		}

		if (map.containsKey("3串1")) {
			buffer.append(map.get("3串1") + ",");
		}

		if (map.containsKey("4串1")) {
			buffer.append(map.get("4串1") + ",");
		}

		if (map.size() > 0) {
			buffer.deleteCharAt(buffer.length() - 1);
		}

		return buffer.toString();
	}

	/**
	 * Uses the same order and filter as getValue, but returns the labels for display, such as
	 * "2串1,4串1", and writes the bare counts "2,4" into sBuffer1.
	 */
	private String getKeyValue() {
		StringBuffer buffer = new StringBuffer();
		sBuffer1 = new StringBuffer();
		if (map.containsKey("2串1")) {
			buffer.append("2串1" + ",");
			sBuffer1.append("2" + ",");
		}
		if (map.containsKey("3串1")) {
			buffer.append("3串1" + ",");
			sBuffer1.append("3" + ",");
		}
		if (map.containsKey("4串1")) {
			buffer.append("4串1" + ",");
			sBuffer1.append("4" + ",");
		}

		if (map.size() > 0) {
			buffer.deleteCharAt(buffer.length() - 1);
			sBuffer1.deleteCharAt(sBuffer1.length() - 1);
		}

		return buffer.toString();
	}

	/**
	 * The bet count comes from CombineUtil.getAllSum over the per-item counts, and the bonus
	 * extremes come from the odds arrays. The bonus label uses the current betMultiple × 2, so a
	 * maximum of 3.2 at multiple 1 shows 6.40.
	 */
	private int sumMoney(int[] arr) {
		int sum = CombineUtil.getAllSum(money, arr);

		// 获取最大值
		maxBonus = QuicksortUtil.countMax(getListBonus(), Arrays.asList(money));
		// 获取最小值
		minBonus = QuicksortUtil.countMin(getListBonus());

		textBonus.setText(Utils.getScientificNotation(df.format(minBonus * betMultiple * 2))
						+ "~"
						+ Utils.getScientificNotation(df.format(maxBonus * betMultiple * 2)));

		// betNumber must be set before betMoney, because the cost is derived from it.
		betNumber = sum;

		betMoney = BettingUtils.betMoney(betNumber, betMultiple);

		textNumber.setText(Utils.getScientificNotation(betNumber + ""));
		textMoney.setText(Utils.getScientificNotation(betMoney + ""));
		textMultiple.setText(editTextMultiple.getText());

		return sum;
	}

	// 获取最大值 最小的double
	private List<double[]> getListBonus() {
		// Walks the adapter rather than the shared list. Each item with odds adds one array of its
		// odds values, in the map's iteration order. Items without odds are skipped, so the result
		// can be shorter than getArr's array.
		List<double[]> ds = new ArrayList<double[]>();
		for (int i = 0; i < adapter.getCount(); i++) {

			// 查询集合
			ZqJQSItem item = (ZqJQSItem) adapter.getItem(i);
			// This local map hides the pass-type field of the same name.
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

		// Confirm empties the shared list, finishes this screen and reopens LotteryJCZQDActivity
		// with the same type. Cancel only closes the dialog. Back and outside touches can't
		// dismiss it, so one of the two buttons must be chosen.
		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog,
				new DeleteAllDialog.DeleteAllDialogListener() {
					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.dialog_confirm:
							Utils.ZQ_JQS_ITEM_LIST.clear();
							BettingZQDJQSActivity.this.finish();
							BettingZQDJQSActivity.this.allDialog.cancel();
							Intent intent = new Intent(BettingZQDJQSActivity.this,LotteryJCZQDActivity.class);
							intent.putExtra("to", BettingZQDJQSActivity.this.type);
							intent.putExtra("type", BettingZQDJQSActivity.this.type);
							startActivity(intent);
							break;
						case R.id.dialog_cancel:
							BettingZQDJQSActivity.this.allDialog.cancel();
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
	 * 获取投注码
	 */
	private int readCode() {
		// Also shows the progress dialog, so every caller must stop it on the paths that don't
		// reach the network.
		startProgressDialog();

		int len = 0;

		List<ZqJQSItem> items = Utils.ZQ_JQS_ITEM_LIST;

		// Builds "JQS|key=a/b,key2=c|value". Each selected match adds its getStrings()[0] and then
		// its picks joined by '/', and matches are joined by ','. Match M1 with picks 1 and 3,
		// match M2 with pick 0 and value "t" give "JQS|M1=1/3,M2=0|t".
		StringBuffer codeBuff = new StringBuffer("JQS|");

		int[] arr = new int[items.size()];

		for (int i = 0; i < items.size(); i++) {
			// 取出add集合
			ZqJQSItem item = items.get(i);
			// 取出集合中数据
			LinkedList<String> list = item.getList();

			if (list.size() > 0) {
				len++;

				// len counts only matches with picks, so the first such match gets no leading
				// comma even when earlier items had none.
				if (len == 1) {
					codeBuff.append(item.getStrings()[0]+"=");
				} else {
					codeBuff.append("," + item.getStrings()[0] + "=");
				}

				arr[i] = list.size();

				for (int j = 0; j < list.size(); j++) {
					codeBuff.append(list.get(j)+"/");
				}
				codeBuff.deleteCharAt(codeBuff.length() - 1);
			}
		}

		codeBuff.append("|" + value);

		code = codeBuff.toString();

		// Returns the number of matches with picks; callers use it to reject an empty or too-small
		// slip.
		return len;
	}

	/**
	 * 获取投注码
	 */
	private int readBonusCode() {
		// Builds the same string as readCode but without the trailing "|" and pass value.
		// putOptimize sends the pass count separately as "num".
		startProgressDialog();

		int len = 0;

		List<ZqJQSItem> items = Utils.ZQ_JQS_ITEM_LIST;

		StringBuffer codeBuff = new StringBuffer("JQS|");

		int[] arr = new int[items.size()];

		for (int i = 0; i < items.size(); i++) {
			// 取出add集合
			ZqJQSItem item = items.get(i);
			// 取出集合中数据
			LinkedList<String> list = item.getList();

			if (list.size() > 0) {
				len++;

				if (len == 1) {
					codeBuff.append(item.getStrings()[0]+"=");
				} else {
					codeBuff.append("," + item.getStrings()[0] + "=");
				}

				// 存放注码 如 1，1，1
				arr[i] = list.size();

				for (int j = 0; j < list.size(); j++) {
					codeBuff.append(list.get(j)+"/");
				}
				codeBuff.deleteCharAt(codeBuff.length() - 1);
			}
		}

		code = codeBuff.toString();

		return len;
	}

	private void clearData() {
		// Resets the pass selection and the totals, but leaves betMultiple, minBonus and maxBonus
		// as they are. The multiple label is copied again from the field.
		map.clear();
		pass.clear();

		textBetWay.setText("单关");
		sBuffer1 = null;
		textMoney.setText("0");
		betMoney = 0;
		textNumber.setText("0");
		betNumber = 0;
		textMultiple.setText(editTextMultiple.getText());
		textBonus.setText("0.00~0.00");
	}

	/**
	 * 支付
	 */
	private void putBetting() {
		// 用户进行登录验证
		if (u.username == null || u.username.equals("")) {
			// Without a username, the login screen opens with index -1 in a bundle and nothing is
			// bought.
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);

			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);

		} else {

			// Checks run in this order: a pass type is chosen, the multiple is between 1 and
			// MAX_MULTIPLE, the cost is at most 200000, and then at least one match has picks.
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
				// readCode shows the progress dialog and fills code before the purchase starts.
				int len = readCode();

				if (len < 1) {
					stopProgressDialog();
					Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
				} else {
					// Pay stays disabled until the handler gets a result or NET_ERROR. Message 1
					// makes the handler run runnable on a new thread.
					imgPay.setEnabled(false);
					handler.sendEmptyMessage(1);
				}
			}
		}
	}

	private void putHeiMai() {
		// 用户进行登录验证
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);

			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
		} else if (textBetWay.getText().toString().equals("投注方式(必选)")) {
			Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
		} else if (editTextMultiple.getText().toString().equals("")
				|| Integer.parseInt(editTextMultiple.getText().toString()) <= 0
				|| Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
			Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT)
					.show();
		} else if (betMoney > 200000) {
			Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT)
					.show();
		} else {
			// Uses the same checks as putBetting. Instead of buying, it passes code, term, money
			// and multiple to BettingHeiMaiActivity and closes this screen.
			int len = readCode();
			if (len < 1) {
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
			} else {
				imgPay.setEnabled(false);
				Intent intent = new Intent(ctxt, BettingHeiMaiActivity.class);
				intent.putExtra("codes", code.toString());
				intent.putExtra("lotteryType", "jczq");
				intent.putExtra("term", termNumber);
				intent.putExtra("money", betMoney);
				intent.putExtra("multiple", betMultiple);
				stopProgressDialog();
				this.startActivity(intent);
				finish();
			}
		}
	}

	private void putOptimize() {
		// 用户进行登录验证
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
		} else if (textBetWay.getText().toString().equals("投注方式(必选)")) {

			Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();

		} else {

			// Allows only one pass type: sBuffer1 "3" passes and "2,3" is refused. This local
			// money hides the field of the same name.
			String[] money = this.sBuffer1.toString().split("\\,");

			if (money.length > 1) {
				Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式",
						Toast.LENGTH_SHORT).show();
			} else if (editTextMultiple.getText().toString().equals("")
					|| Integer.parseInt(editTextMultiple.getText().toString()) <= 0
					|| Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {

				Toast.makeText(this, R.string.xh_bei_txt_hiti,
						Toast.LENGTH_SHORT).show();

			} else if (betMoney > 999999) {
				Toast.makeText(this, R.string.xh_jine_txt_hiti,
						Toast.LENGTH_SHORT).show();
			} else {
				int len = readBonusCode();

				// Needs two selected matches. "tnum" is multiple × bet count, so 2 × 10 gives
				// "20", and "num" is the single pass count.
				if (len < 2) {
					stopProgressDialog();
					Toast.makeText(ctxt, "至少选择两场比赛", Toast.LENGTH_SHORT).show();
				} else {

					Intent intent = new Intent(ctxt, BettingBounsActivity.class);
					intent.putExtra("playtype", 93);
					intent.putExtra("codes", code.toString());
					intent.putExtra("tnum", (betMultiple * betNumber) + "");
					intent.putExtra("num", money[0]);
					intent.putExtra("term", termNumber);
					stopProgressDialog();
					startActivity(intent);
					finish();
				}
			}
		}
	}

	/**
	 * 投注方法
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Runs off the main thread. When the network is available, the outcome is always sent
			// to handler as message 2, even when phoneBuy throws.
			if (Utils.netWork(ctxt)) {
				Message msg = new Message();

				try {
					TouZhuJieGuo obj = service.phoneBuy(u.getUsername(), u
							.getUserpassword(), Constants.VERSION_NUMBER, "jczq", termNumber, code,
							betMoney + "", betMultiple + "", "2", Constants.MYFROM, "",
							"", "1", "", "", "", "", "", "", "", "", "", "",
							"", "0", betMoney + "", betMoney + "", "android");

					// A missing result or status becomes null, so handler case 2 shows the
					// network-failure toast instead of reading the status.
					if (obj == null || obj.getStatus() == null) {
						obj = null;
					}
					msg.what = 2;

					msg.obj = obj;

				} catch (Exception e) {
					e.printStackTrace();
					// After an exception msg.obj stays null, so the handler treats the purchase as
					// a network failure.
					msg.what = 2;
				}

				handler.sendMessage(msg);

			} else {
				handler.sendEmptyMessage(NET_ERROR);
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 启动投注方法
				Thread t = new Thread(runnable);
				t.start();
				break;
			case 2:// 返回投注方法
				TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
				if (obj != null) {
					stopProgressDialog();

					// Status _0000 opens BuySuccessActivity with term, balance and caijin, clears
					// the shared list and finishes. _0002 shows a top-up hint and opens
					// YTopUpOptionActivity. Any other status shows the server's message.
					if (obj.getStatus().equals("_0000")) {
						Intent intent = new Intent();
						intent.putExtra("type", "竞彩足球");
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						Utils.ZQ_JQS_ITEM_LIST.clear();
						BettingZQDJQSActivity.this.finish();
					} else if (obj.getStatus().equals("_0002")) {
						Toast.makeText(ctxt, R.string.chong_zhi_hiti,
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(ctxt,
								YTopUpOptionActivity.class);
						startActivity(intent);
						BettingZQDJQSActivity.this.overridePendingTransition(
								R.anim.activity_right_in,
								R.anim.activity_left_out);
					} else {
						Toast.makeText(ctxt, obj.getMessage(),
								Toast.LENGTH_SHORT).show();
					}

					// Pay is enabled again on every path that doesn't finish the screen, so the
					// user can retry.
					imgPay.setEnabled(true);
				} else {
					stopProgressDialog();

					Toast.makeText(ctxt, R.string.net_work_no_cool,
							Toast.LENGTH_SHORT).show();
					imgPay.setEnabled(true);
				}

				break;

			case NET_ERROR:
				stopProgressDialog();

				Toast.makeText(ctxt, R.string.net_work_no_intents,
						Toast.LENGTH_SHORT).show();
				imgPay.setEnabled(true);
				break;

			}
		}
	};

	/**
	 * preventCloseInputMethod 点击输入框外部的时候，软键盘消失，不会接受触屏事件 0:表示点击
	 * 
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 获得当前输入窗口
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// On a press, a focused EditText loses the keyboard when the touch lands outside its
			// bounds. The event still goes on to normal dispatch.
			View v = getCurrentFocus();
			// 当点击位置不在输入框内，则关闭软键盘
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// Events other than a press go straight to the window. If nothing there consumes them, the
		// activity's onTouchEvent receives them.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		return onTouchEvent(ev);
	}

	/**
	 * 根据EditText所在的坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditView时则不能隐藏
	 * 
	 * @param v
	 * @param event
	 * @return
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		// Compares the view's window location from getLocationInWindow with the event's x and y,
		// using strict bounds, so a touch exactly on an edge counts as outside. Returns false when
		// the focused view is null or isn't an EditText.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置，存储在leftTop里面
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 此时现在的的是EditText
				return false;
			} else {
				return true;
			}
		}
		// 此时是其他控件
		return false;
	}
}
