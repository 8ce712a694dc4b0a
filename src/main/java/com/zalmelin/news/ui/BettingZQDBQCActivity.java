/*
 * Shows the football bet slip built from the shared static list Utils.ZQ_BQC_ITEM_LIST, and turns
 * the picks into a bet count, a stake and a bonus range. It also sends the order to a buy,
 * joint-buy or bonus-optimise flow. The main path is this: initView loads the list into the
 * adapter and calls sumMoney. The multiple box and the pass popup update the betNumber,
 * betMultiple and bonus fields and the totals shown. putBetting then builds the order string with
 * readCode and posts message 1 to the handler. The handler runs the purchase on a worker thread
 * and gets its outcome back as message 2 or 21. Several handlers share the fields value, code,
 * sBuffer1 and map, so these must be set before the methods that read them run.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.zalmelin.news.dialog.DeleteAllDialog.DeleteAllDialogListener;
import com.zalmelin.news.entity.TouZhuJieGuo;
import com.zalmelin.news.entity.ZqBQCItem;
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
import java.util.Map.Entry;

/**
 * 投注页面
 */
public class BettingZQDBQCActivity extends BaseActivity implements IAdapterChange, OnClickListener {
	// 返回按钮
	private ImageView imgBack;
	/**
	 * Pay button; it is disabled while a purchase is pending, and every result branch of the
	 * handler enables it again.
	 */
	private TextView imgPay;
	/**
	 * Bonus-optimise button; findViewById makes it invisible but still gives it a click listener.
	 */
	private ImageView imgOptimize;
	// 标题
	private TextView textTitle;
	private TextView textTermNumber; // 显示场次编号
	private TextView textStopTime; // 显示截至时间
	private TextView textHeMai;
	private TextView textMoney; // 投注金额
	private TextView textMultiple;
	private TextView textNumber;
	private TextView textBonus;
	private TextView textBetWay; // 过关方式

	private View btnOptionalMatch;
	private Button btnMultipleAdd;
	private Button btnMultipleCut;
	private EditText editTextMultiple; // 显示倍数

	private ListView listView;
	// 接口实例化
	private IPublicService service = new PublicService();
	private BettingJCZQAdapter adapter;
	/**
	 * Total bet count, set only in sumMoney from the per-match pick counts, and cleared to 0 by
	 * clearData.
	 */
	private int betNumber = 0;
	/**
	 * Stake, always recalculated as BettingUtils.betMoney(betNumber, betMultiple) after either
	 * input changes; putBetting and putHeiMai refuse it above 200000, and putOptimize above
	 * 999999.
	 */
	private int betMoney = 0;
	/**
	 * Current multiple taken from editTextMultiple by its TextWatcher; it is 0 while the box is
	 * empty or holds 0.
	 */
	private int betMultiple = 1;
	/**
	 * Bonus for one unit, before the multiple; the screen shows it as value * betMultiple * 2.
	 */
	private double maxBonus = 0; // 最大奖金
	private double minBonus = 0; // 最小奖金
	/**
	 * Holds one pass size, at most 4. The same list is given to PassAdapter, so clearing and
	 * refilling it here changes what the popup shows.
	 */
	private List<Integer> pass = new LinkedList<Integer>();
	private PassAdapter pAdapter;
	private PopupWindow pw;
	/**
	 * Pass types picked in the popup: the key is the label text on the grid cell and the value is
	 * that cell's tag. The same map is given to PassAdapter.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	private DeleteAllDialog allDialog;
	private GridView gridview;
	private Button ok, no;
	/**
	 * Comma-separated pass sizes such as "2,3", built only by getKeyValue and set back to null by
	 * clearData; putOptimize splits it to count the chosen pass types.
	 */
	private StringBuffer sBuffer1 = null;
	/**
	 * Pass tags from getValue, added by readCode as the last section of the order string.
	 */
	private String value = "1*1";
	private CustomProgressLoad load;
	/**
	 * termNumber comes from the "term" extra; code holds the order string built by readCode or
	 * readBonusCode and is read by the runnable and the forward intents.
	 */
	private String termNumber, code;
	private View footerView;
	/**
	 * Taken from the "pager" extra (6 if it is missing) and sent back as both "to" and "type"
	 * whenever the selection screen is reopened.
	 */
	private int type = -1;
	/**
	 * Always shows two decimal places, for example 7.5 becomes "7.50", before
	 * Utils.getScientificNotation shortens it.
	 */
	private DecimalFormat df = new DecimalFormat("#.00");
	/**
	 * The single unit amount given to CombineUtil.getAllSum and QuicksortUtil.countMax;
	 * putOptimize declares a local array with the same name that hides it.
	 */
	private String[] money = new String[] { "1" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_zq_page);
		// Views must be found before initView fills them. iniPopupWindow runs last so that
		// PassAdapter gets the pass list that initView has already filled.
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
		// The footer is inflated with no parent; the delete branch of onClick only changes whether
		// it is visible.
		footerView = LayoutInflater.from(this).inflate(R.layout.betting_list_footer, null);
		adapter = new BettingJCZQAdapter(this);

		btnOptionalMatch.setOnClickListener(this);
		btnMultipleAdd.setOnClickListener(this);
		btnMultipleCut.setOnClickListener(this);
		textBetWay.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		imgOptimize.setOnClickListener(this);
		// The optimise button is hidden here, yet its listener is still set, so putOptimize can
		// run only if something shows the button again.
		imgOptimize.setVisibility(View.INVISIBLE);
		imgPay.setOnClickListener(this);
		textHeMai.setOnClickListener(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initView() {
		Intent intent = getIntent();
		// 标题
		textTitle.setText("竞彩足球");
		// This slip starts in single-pass mode, so the pass label is disabled and its drawable
		// removed; while disabled, it cannot open the popup.
		textBetWay.setText("单关");
		textBetWay.setEnabled(false);
		textBetWay.setCompoundDrawables(null, null, null, null);
		textTermNumber.setText(Utils.ZQ_BQC_ITEM_LIST.size() + "");
		textStopTime.setText(intent.getStringExtra("stoptime"));
		editTextMultiple.setText("1");
		textMoney.setText("0");
		textNumber.setText("0");
		textMultiple.setText("1");
		textBonus.setText("0.00~0.00");
		termNumber = intent.getStringExtra("term");
		type = intent.getIntExtra("pager", 6);
		List<ZqBQCItem> items = Utils.ZQ_BQC_ITEM_LIST;
		// Starts the pass size at the number of matches, up to 4; for example, 6 matches give 4
		// and 3 matches give 3.
		if (items.size() > 4) {
			pass.add(4);
		} else {
			pass.add(items.size());
		}
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				adapter.addItem(items.get(i));
			}
			adapter.notifyDataSetChanged();
		}
		// 投注倍数改变的时候
		editTextMultiple.addTextChangedListener(new TextWatcher() {

			// Runs on every edit, including the setText calls made by the +/- buttons, so
			// betMultiple is already current when those buttons redraw the totals.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String content = editTextMultiple.getText().toString();
				// An empty box or 0 shows zero money and bonus, but it leaves the bet count as it
				// was.
				if (content.equals("") || Double.parseDouble(content) == 0) {
					betMultiple = 0;
					textMoney.setText("0");
					textBonus.setText("0.00~0.00");
				} else if (Double.parseDouble(content) > BettingUtils.MAX_MULTIPLE) {
					betMultiple = BettingUtils.MAX_MULTIPLE;
					// Writing the limit text back into the box starts this watcher again, which
					// then takes the normal branch with the limited value.
					editTextMultiple.setText(R.string.text_multiple);
					toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
				} else {
					betMultiple = Integer.parseInt(content);
					textMultiple.setText(betMultiple + "");
					betMoney = BettingUtils.betMoney(betNumber, betMultiple);
					textNumber.setText(Utils.getScientificNotation(betNumber + ""));
					textMoney.setText(Utils.getScientificNotation(betMoney + ""));
					// Example: with minBonus 1.5, maxBonus 4 and multiple 3, the text is
					// "9.00~24.00".
					textBonus.setText(Utils.getScientificNotation(df.format(minBonus * betMultiple * 2)) + "~"
							+ Utils.getScientificNotation(df.format(maxBonus * betMultiple * 2)));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		editTextMultiple.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Selects all digits on touch-down so typing replaces the old multiple; it returns
				// false so the EditText still handles the touch as usual.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Utils.selectAll(editTextMultiple);
				}
				return false;
			}
		});
		// Works out the first totals from the picks that are already in the shared list.
		sumMoney(getArr());
	}

	@Override
	public void onClick(View v) {
		int beishu;
		// Created before the switch because the edit, add-match and back-to-selection cases all
		// open the selection screen with the same extras.
		Intent intent = new Intent(this, LotteryJCZQDActivity.class);
		switch (v.getId()) {
		case R.id.include_footer_optimize: // 奖金优化
			putOptimize();
			break;
		case R.id.include_footer_pay: // 投注
			putBetting();
			break;
		case R.id.include_multiple_add: // 自增
			if (TextUtils.isEmpty(editTextMultiple.getText().toString()))
				beishu = 0;
			else
				beishu = Integer.parseInt(editTextMultiple.getText().toString());
			// setText calls the watcher at once, which updates betMultiple, so the lines below use
			// the new multiple; an empty box counts as 0 and becomes 1.
			editTextMultiple.setText(++beishu + "");
			textMultiple.setText(betMultiple + "");
			betMoney = BettingUtils.betMoney(betNumber, betMultiple);
			textNumber.setText(Utils.getScientificNotation(betNumber + ""));
			textMoney.setText(Utils.getScientificNotation(betMoney + ""));
			textBonus.setText(Utils.getScientificNotation(df.format(minBonus * betMultiple * 2)) + "~"
					+ Utils.getScientificNotation(df.format(maxBonus * betMultiple * 2)));
			break;
		case R.id.include_multiple_cut: // 自减
			if (TextUtils.isEmpty(editTextMultiple.getText().toString()))
				beishu = 0;
			else
				beishu = Integer.parseInt(editTextMultiple.getText().toString());
			// The multiple never drops below 0; pressing minus at 0 does nothing.
			if (beishu > 0) {
				editTextMultiple.setText(--beishu + "");
				textMultiple.setText(beishu + "");
				betMoney = BettingUtils.betMoney(betNumber, betMultiple);
				textNumber.setText(Utils.getScientificNotation(betNumber + ""));
				textMoney.setText(Utils.getScientificNotation(betMoney + ""));
				textBonus.setText(Utils.getScientificNotation(df.format(minBonus * betMultiple * 2)) + "~"
						+ Utils.getScientificNotation(df.format(maxBonus * betMultiple * 2)));
			}
			break;
		case R.id.include_bet_way: // 方式
			// Counts the matches that have at least one pick; fewer than two stops the pass popup
			// from opening.
			int length = 0;
			List<ZqBQCItem> items = Utils.ZQ_BQC_ITEM_LIST;
			for (int i = 0; i < items.size(); i++) {
				ZqBQCItem bqcItem = items.get(i);
				LinkedList<String> list = bqcItem.getList();
				if (list.size() > 0) {
					length++;
				}
			}
			if (length < 2) {
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择两场比赛", Toast.LENGTH_SHORT).show();
			} else {
				if (pw.isShowing()) {
					pw.dismiss();
				} else {
					// Resets the pass size to the number of picked matches, up to 4, just before
					// the popup is shown, so PassAdapter reflects the current slip.
					pass.clear();
					if (length > 4) {
						length = 4;
					}
					pass.add(length);
					pAdapter.notifyDataSetChanged();
					View parent = getWindow().getDecorView();
					pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
				}
			}
			break;
		case R.id.btn_back: // 返回
			showDialog();
			break;
		case R.id.tv_right: // 合买
			putHeiMai();
			break;
		// The three navigation cases are the same: reopen the selection screen with type and close
		// this one.
		case R.id.odd_select_info: // 去编辑
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		case R.id.include_optional_match: // 继续添加比赛
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		case R.id.betting_item_delete: // 删除单项
			// v is the delete icon itself, so this lookup returns the same view; its tag holds the
			// ZqBQCItem set in onItemChanged.
			ImageView img = (ImageView) v.findViewById(R.id.betting_item_delete);
			ZqBQCItem item = (ZqBQCItem) img.getTag();
			adapter.removeItem(item);
			adapter.notifyDataSetChanged();
			// The item must leave both the adapter and the shared list, because getArr and
			// readCode read the list while getListBonus reads the adapter.
			Utils.ZQ_BQC_ITEM_LIST.remove(item);
			textTermNumber.setText(Utils.ZQ_BQC_ITEM_LIST.size() + "");
			// Deleting a match also clears the chosen pass types and the totals; they are worked
			// out again only if matches remain.
			clearData();
			if (Utils.ZQ_BQC_ITEM_LIST.size() == 0) {
				footerView.setVisibility(View.GONE);
			} else {
				sumMoney(getArr());
			}
			break;
		case R.id.betting_item_back: // 返回选择比赛
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		case R.id.betting_item_footer_clear: // 清空所选赛事
			showDialog();
			break;
		default:
			break;
		}
	}

	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		ZqBQCItem item = (ZqBQCItem) adapter.getItem(position);
		String[] codes = item.getCodes();
		LinkedList<String> list = item.getCodeList();
		StringBuffer buffer = new StringBuffer();
		View view = LayoutInflater.from(ctxt).inflate(R.layout.item_bet_common_one_cell, parent, false);
		if (position == 0) {
			ViewHolderUtil.get(view, R.id.divider).setVisibility(View.GONE);
		}
		final TextView homeTeamName = (TextView) ViewHolderUtil.get(view, R.id.home_team_name);
		final TextView awayTeamName = (TextView) ViewHolderUtil.get(view, R.id.away_team_name);
		final TextView oddInfo = (TextView) ViewHolderUtil.get(view, R.id.odd_select_info);
		final TextView rangNum = (TextView) ViewHolderUtil.get(view, R.id.rang_num);
		ImageView itemDelete = (ImageView) ViewHolderUtil.get(view, R.id.betting_item_delete);
		ImageView itemBack = (ImageView) ViewHolderUtil.get(view, R.id.betting_item_back);
		// Looked up in the activity layout, not in the row, so each row binding sets the same
		// listener on the same footer view again.
		View itemFooterClear = findViewById(R.id.betting_item_footer_clear);
		itemDelete.setTag(item);
		itemDelete.setOnClickListener(this);
		oddInfo.setOnClickListener(this);
		itemBack.setOnClickListener(this);
		itemFooterClear.setOnClickListener(this);
		// codes[3] and codes[4] are the home and away names and may contain HTML markup.
		homeTeamName.setText(Html.fromHtml(codes[3]));
		awayTeamName.setText(Html.fromHtml(codes[4]));
		// Joins the picks with commas and removes the last one; for example, ["a","b"] gives
		// "a,b". With no picks the text is left as inflated.
		if (list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				buffer.append(list.get(i) + ",");
			}
			buffer.deleteCharAt(buffer.length() - 1);
			oddInfo.setText(buffer.toString());
		}
		// Replaces the listener set above, so tapping the picks opens the selection screen
		// directly and does not go through onClick.
		oddInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BettingZQDBQCActivity.this, LotteryJCZQDActivity.class);
				intent.putExtra("to", type);
				intent.putExtra("type", type);
				startActivity(intent);
				finish();
			}
		});
		// codes[5] is the handicap. "1" shows "(+1)" in one colour and "-1" shows "(-1)" in the
		// other, while 0 leaves the field empty.
		if (Integer.parseInt(codes[5]) > 0) {
			rangNum.setTextColor(Color.parseColor(getResources().getString(R.color.rangqiu_r)));
			rangNum.setText("(+" + codes[5] + ")");
		} else if (Integer.parseInt(codes[5]) < 0) {
			rangNum.setTextColor(Color.parseColor(getResources().getString(R.color.rangqiu_g)));
			rangNum.setText("(" + codes[5] + ")");
		}
		return view;
	}

	// 按返回键的时候执行
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isExit = false;
		// Only the first back press, not a key repeat, opens the clear-slip dialog, and it
		// consumes the key so the activity is not closed directly.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			showDialog();
			isExit = true;
		} else {
			isExit = super.onKeyDown(keyCode, event);
		}
		return isExit;
	}

	// 进度条显示函数
	private void startProgressDialog() {
		// Creates the dialog lazily. Because stopProgressDialog sets it to null, each new start
		// makes a new dialog.
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();
	}

	// 进度条消失函数
	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}

	// 实例化PopupWindow
	private void iniPopupWindow() {
		// Builds the pass-type popup one time. Cell clicks only toggle entries in map; OK turns
		// map into value, the label and new totals, and Cancel only closes the popup.
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.pass_popuwindow, null);
		gridview = (GridView) layout.findViewById(R.id.gridview);
		ok = (Button) layout.findViewById(R.id.ok);
		no = (Button) layout.findViewById(R.id.no);
		String[] names = getResources().getStringArray(R.array.lottery_pass_types_name_list);
		String[] types = getResources().getStringArray(R.array.lottery_pass_types_list);
		// The adapter gets the same pass list and map objects, so changes made here show up in the
		// grid when it is notified.
		pAdapter = new PassAdapter(this, names, types, pass, map);
		gridview.setAdapter(pAdapter);
		pw = new PopupWindow(layout);
		pw.setFocusable(true);
		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView txt = (TextView) view.findViewById(R.id.txt_hemai_popuwindow);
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
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty choice returns the slip to the "required" label with zero totals. This
				// label is the one that putBetting, putHeiMai and putOptimize check for.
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
				if (pw.isShowing())
					pw.dismiss();
			}
		});
		no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pw.isShowing())
					pw.dismiss();
			}
		});
		gridview.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// width and height are inherited fields; the grid measurement above does not change the
		// size of the popup.
		pw.setWidth(width);
		pw.setHeight(height);
		pw.setBackgroundDrawable(null);
		pw.setOutsideTouchable(true);
	}

	// 投注清单数据
	private int[] getArr() {
		List<ZqBQCItem> items = Utils.ZQ_BQC_ITEM_LIST;
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			ZqBQCItem item = items.get(i);
			LinkedList<String> list = item.getList();
			if (list.size() > 0) {
				arr[i] = list.size();
			}
		}
		return arr;
	}

	// 获取选中玩法对应的key拼接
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

	// 获取选中拼接的key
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

	// 计算的结果
	private int sumMoney(int[] arr) {
		int sum = CombineUtil.getAllSum(money, arr);
		maxBonus = QuicksortUtil.countMax(getListBonus(), Arrays.asList(money));
		minBonus = QuicksortUtil.countMin(getListBonus());
		textBonus.setText(Utils.getScientificNotation(df.format(minBonus * betMultiple * 2)) + "~"
				+ Utils.getScientificNotation(df.format(maxBonus * betMultiple * 2)));
		betNumber = sum;
		betMoney = BettingUtils.betMoney(betNumber, betMultiple);
		textNumber.setText(Utils.getScientificNotation(betNumber + ""));
		textMoney.setText(Utils.getScientificNotation(betMoney + ""));
		textMultiple.setText(editTextMultiple.getText());
		return sum;
	}

	// 获取所有赔率去计算他的包含的最大最小奖金
	private List<double[]> getListBonus() {
		List<double[]> ds = new ArrayList<double[]>();
		for (int i = 0; i < adapter.getCount(); i++) {
			ZqBQCItem item = (ZqBQCItem) adapter.getItem(i);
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

	// 删除对话框
	private void showDialog() {
		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog, new DeleteAllDialogListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.dialog_confirm: // 确认
					Utils.ZQ_BQC_ITEM_LIST.clear();
					BettingZQDBQCActivity.this.finish();
					allDialog.cancel();
					Intent intent = new Intent(BettingZQDBQCActivity.this, LotteryJCZQDActivity.class);
					intent.putExtra("to", type);
					intent.putExtra("type", type);
					startActivity(intent);
					break;
				case R.id.dialog_cancel: // 取消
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

	// 获取选中的codes
	private int readCode() {
		startProgressDialog();
		int len = 0;
		List<ZqBQCItem> items = Utils.ZQ_BQC_ITEM_LIST;
		// Format: the prefix, then id=pick/pick for each match that has picks, joined by commas,
		// then the suffix below; for example, "BQC|A=x/y,B=z|1*1". The id is codes[0].
		StringBuffer codeBuff = new StringBuffer("BQC|");
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			ZqBQCItem item = items.get(i);
			LinkedList<String> list = item.getList();
			if (list.size() > 0) {
				len++;
				if (len == 1) {
					codeBuff.append(item.getCodes()[0] + "=");
				} else {
					codeBuff.append("," + item.getCodes()[0] + "=");
				}
				arr[i] = list.size();
				for (int j = 0; j < list.size(); j++) {
					codeBuff.append(list.get(j) + "/");
				}
				codeBuff.deleteCharAt(codeBuff.length() - 1);
			}
		}
		// Appends the last confirmed pass choice, which is "1*1" until the popup's OK sets it.
		// readBonusCode builds the same string without this suffix.
		codeBuff.append("|" + value);
		code = codeBuff.toString();
		return len;
	}

	/**
	 * Builds the same match section as readCode, but without the pass suffix, for the
	 * bonus-optimise screen; it returns the number of matches that have picks.
	 */
	private int readBonusCode() {
		startProgressDialog();
		int len = 0;
		List<ZqBQCItem> items = Utils.ZQ_BQC_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer("BQC|");
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			ZqBQCItem item = items.get(i);
			LinkedList<String> list = item.getList();
			if (list.size() > 0) {
				len++;
				if (len == 1) {
					codeBuff.append(item.getCodes()[0] + "=");
				} else {
					codeBuff.append("," + item.getCodes()[0] + "=");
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

	// 清除数据
	private void clearData() {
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

	// 传参去获取投注成功后的数据
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (Utils.netWork(ctxt)) {
				Message msg = new Message();
				try {
					TouZhuJieGuo obj = service.phoneBuy(u.getUsername(), u.getUserpassword(), Constants.VERSION_NUMBER, "jczq", termNumber, code, "" + betMoney,
							"" + betMultiple, "2", Constants.MYFROM, "", "", "1", "", "", "", "", "", "", "", "", "", "", "", "0", betMoney + "", betMoney + "", "android"); // 投注金额和控制金额一样
					msg.what = 2;
					// A result with a null status is sent without obj, so the handler treats it
					// like a failure.
					if (obj != null && obj.getStatus() != null) {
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

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Thread t = new Thread(runnable);
				t.start();
				break;
			case 2:
				TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
				if (obj != null) {
					stopProgressDialog();
					// "_0000" opens the success screen and empties the shared slip. "_0002" sends
					// the user to top-up, and any other status shows the server's message.
					if (obj.getStatus().equals("_0000")) {
						Intent intent = new Intent();
						intent.putExtra("type", "竞彩足球");
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						Utils.ZQ_BQC_ITEM_LIST.clear();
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

	// 投注
	private void putBetting() {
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
			} else if (editTextMultiple.getText().toString().equals("") || Integer.parseInt(editTextMultiple.getText().toString()) <= 0
					|| Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
				Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
			} else if (betMoney > 200000) {
				Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
			} else {
				int len = readCode();
				if (len < 1) {
					stopProgressDialog();
					Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
				} else {
					imgPay.setEnabled(false);
					handler.sendEmptyMessage(1);
				}
			}
		}
	}

	// 合买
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
			} else if (editTextMultiple.getText().toString().equals("") || Integer.parseInt(editTextMultiple.getText().toString()) <= 0
					|| Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
				Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
			} else if (betMoney > 200000) {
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
					intent.putExtra("lotteryType", "jczq");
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

	// 奖金优化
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
				String[] money = sBuffer1.toString().split("\\,");
				if (money.length > 1) {
					Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式", Toast.LENGTH_SHORT).show();
				} else if (editTextMultiple.getText().toString().equals("") || Integer.parseInt(editTextMultiple.getText().toString()) <= 0
						|| Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
					Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
				} else if (betMoney > 999999) {
					Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
				} else {
					int len = readBonusCode();
					if (len < 2) {
						stopProgressDialog();
						Toast.makeText(ctxt, "至少选择两场比赛", Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(ctxt, BettingBounsActivity.class);
						intent.putExtra("playtype", 92);
						intent.putExtra("codes", code.toString());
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
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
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
	 * Returns true only when the focused view is an EditText and the touch lies outside its window
	 * bounds; a touch exactly on an edge counts as outside.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}
}
