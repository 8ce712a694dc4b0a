/*
 * Shows the basketball single-match win/lose selections held in the shared Utils.LQ_SFC_ITEM_LIST,
 * lets the user set a multiple and pass types, and keeps the bet count, cost and bonus range on
 * screen in step with them. onCreate binds the views, fills the list adapter and seeds the pass
 * limit, then builds the pass-type popup. sumMoney(getArr()) recomputes the totals whenever the
 * matches or pass choice change. The multiple field's text watcher updates betMultiple and the
 * footer texts. A purchase runs putBetting, then readCode fills code, handler message 1 starts the
 * worker runnable, and message 2 brings the server result back to the handler.
 */
package com.zalmelin.news.ui;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.zalmelin.news.adapter.BettingJCLQAdapter;
import com.zalmelin.news.adapter.PassAdapter;
import com.zalmelin.news.dialog.CustomProgressLoad;
import com.zalmelin.news.dialog.DeleteAllDialog;
import com.zalmelin.news.entity.LqSFCItem;
import com.zalmelin.news.entity.TouZhuJieGuo;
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
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Implements IAdapterChange so onItemChanged can build each list row, and OnClickListener so one
 * onClick serves the footer buttons and the row icons.
 */
public class BettingLQDSFCActivity extends BaseActivity implements
		IAdapterChange, OnClickListener {
	/**
	 * Used only from the worker runnable, so the purchase call runs off the UI thread.
	 */
	private IPublicService service = new PublicService();

	private Button btnMultipleAdd, btnMultipleCut;
	private View btnOptionalMatch;
	private EditText editTextMultiple;
	private ImageView imgBack, imgOptimize;
	private TextView imgPay, textBonus, textMultiple, textNumber, textMoney,
			textTermNumber, textHeMai, textStopTime, textTitle, textBetWay,
			textPrompt;
	private ListView listView;
	private BettingJCLQAdapter adapter;
	private View footerView;

	/**
	 * betNumber comes from CombineUtil.getAllSum in sumMoney, betMoney from
	 * BettingUtils.betMoney(betNumber, betMultiple), and betMultiple from the multiple field's
	 * text watcher; all three are read when a purchase or joint buy is sent.
	 */
	private int betNumber = 0;
	private int betMoney = 0;
	private int betMultiple = 1;
	/**
	 * Odds figures for one unit, from QuicksortUtil. The UI shows them times betMultiple times 2,
	 * so minBonus 1.5 at multiple 3 shows as 9.00.
	 */
	private double maxBonus = 0;
	private double minBonus = 0;
	/**
	 * Holds one number, the most matches a pass type may use, capped at 8. The same list instance
	 * is handed to PassAdapter, so changing it and calling notifyDataSetChanged updates the popup.
	 */
	private List<Integer> pass = new LinkedList<Integer>();
	private CustomProgressLoad load;

	/**
	 * Pass types ticked in the popup, mapping the shown name such as "2串1" to that cell's tag. It
	 * is shared with PassAdapter and read by getValue and getKeyValue.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();

	/**
	 * Comma-separated pass numbers such as "2,3", rebuilt by getKeyValue and split by putOptimize.
	 * clearData sets it back to null.
	 */
	private StringBuffer sBuffer1 = null;
	private String termNumber;
	private String code;
	/**
	 * Pass part that readCode appends after the last "|". It starts as "1*1" and is replaced by
	 * getValue when the popup's OK button is tapped.
	 */
	private String value = "1*1";
	/**
	 * The "pager" extra, 5 if it is absent. It is sent back as both "to" and "type" whenever the
	 * user returns to LotteryJCLQDActivity.
	 */
	private int type = -1;
	private GridView gridview;
	private PopupWindow pw;
	private DeleteAllDialog allDialog;
	private PassAdapter pAdapter;
	private Button ok;
	private Button no;

	/**
	 * Always prints two decimals, so 9 becomes "9.00".
	 */
	private DecimalFormat df = new DecimalFormat("#.00");

	/**
	 * Single-element array passed to CombineUtil.getAllSum and QuicksortUtil.countMax. putOptimize
	 * declares a local array of the same name that hides this field.
	 */
	private String money[] = { "1" };

	/**
	 * Performs the purchase on a worker thread started by message 1. It relies on readCode having
	 * filled code first. If phoneBuy throws, the message is still sent with what 2 and no obj,
	 * which handleMessage reports as a network error.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// A fresh Message carries the result back. The handler was created on the main thread,
			// so message 2 is handled there.
			Message msg = new Message();
			try {
				TouZhuJieGuo obj = service.phoneBuy(u.getUsername(),
						u.getUserpassword(), Constants.VERSION_NUMBER, "jclq", termNumber, code,
						betMoney + "", betMultiple + "", "2", Constants.MYFROM, "", "",
						"1", "", "", "", "", "", "", "", "", "", "", "", "0",
						betMoney + "", betMoney + "", "android");
				// A reply with no status is folded into null, so the handler takes the same
				// network-error path as for a thrown exception.
				if (obj == null || obj.getStatus() == null) {
					obj = null;
				}
				msg.what = 2;
				msg.obj = obj;
			} catch (Exception e) {
				e.printStackTrace();
				msg.what = 2;
			}
			handler.sendMessage(msg);
		}
	};

	/**
	 * Message 1 starts the purchase thread, and message 2 shows its result on the UI thread.
	 * Status "_0000" opens BuySuccessActivity with term, balance and caijin, clears the shared
	 * match list and closes this screen. "_0002" shows the chong_zhi hint and opens the top-up
	 * screen. Any other status shows the server's message.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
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
					if (obj.getStatus().equals("_0000")) {
						Intent intent = new Intent();
						intent.putExtra("type", "竞彩篮球");
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						Utils.LQ_SFC_ITEM_LIST.clear();
						finish();
					} else if (obj.getStatus().equals("_0002")) {
						Toast.makeText(ctxt, R.string.chong_zhi_hiti,
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(ctxt,
								YTopUpOptionActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.activity_right_in,
								R.anim.activity_left_out);
					} else
						Toast.makeText(ctxt, obj.getMessage(),
								Toast.LENGTH_SHORT).show();
					// putBetting disabled the pay button before sending message 1, so every result
					// path turns it back on.
					imgPay.setEnabled(true);
				} else {
					stopProgressDialog();
					Toast.makeText(ctxt, R.string.net_work_no_cool,
							Toast.LENGTH_SHORT).show();
					imgPay.setEnabled(true);
				}
				break;
			}

		}
	};

	/**
	 * findViewById must run first because initView writes to the views it binds. initView also
	 * seeds pass before iniPopupWindow hands that list to PassAdapter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_common_page);
		findViewById();
		initView();
		iniPopupWindow();

	}

	/**
	 * Besides binding views, this shows the basketball prompt layouts, sends all footer and header
	 * clicks to onClick and hides the optimize button. The adapter is given this activity, which
	 * implements IAdapterChange.
	 */
	protected void findViewById() {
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

	protected void initView() {
		Intent intent = getIntent();
		textTitle.setText("竞彩篮球");
		textPrompt.setText(getResources().getString(
				R.string.official_ticket_time_lq));
		textBetWay.setText("单关");
		// Only single-match betting is offered here, so the bet-way label is fixed and its click
		// is off until changed elsewhere.
		textBetWay.setEnabled(false);
		textTermNumber.setText(Utils.LQ_SFC_ITEM_LIST.size()
				+ "");
		textStopTime.setText(intent.getStringExtra("stoptime"));
		editTextMultiple.setText("1");
		textMoney.setText("0");
		textNumber.setText("0");
		textMultiple.setText("1");
		textBonus.setText("0.00~0.00");
		termNumber = intent.getStringExtra("term");
		// Term and stop time come from the launching intent. termNumber is later sent with the
		// purchase, the joint buy and the optimize request.
		type = intent.getIntExtra("pager", 5);

		final List<LqSFCItem> items = Utils.LQ_SFC_ITEM_LIST;

		// Seeds the pass limit from the match count, capped at 8: 10 matches give [8] and 3 give
		// [3].
		if (items.size() > 8) {
			pass.add(8);
		} else {
			pass.add(items.size());
		}
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				adapter.addItem(items.get(i));
			}
			adapter.notifyDataSetChanged();
		}
		// Runs on every edit, including setText calls made by the plus and minus buttons. Those
		// buttons rely on betMultiple being updated here before they recompute.
		editTextMultiple.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String content = editTextMultiple.getText().toString();
				// An empty field or a zero value sets the multiple to 0 and shows zero cost and
				// bonus. betNumber and the count text stay as they were.
				if (content.equals("") || Double.parseDouble(content) == 0) {
					betMultiple = 0;
					textMoney.setText("0");
					textBonus.setText("0.00~0.00");
				} else if (Double.parseDouble(content) > BettingUtils.MAX_MULTIPLE) {
					betMultiple = BettingUtils.MAX_MULTIPLE;
					// Example: betNumber 4 at multiple 3 costs BettingUtils.betMoney(4, 3). With
					// minBonus 1.5 and maxBonus 4 the bonus reads "9.00~24.00" before
					// Utils.getScientificNotation formats each side.
					editTextMultiple.setText(R.string.text_multiple);
					toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
				} else {
					betMultiple = Integer.parseInt(content);
					textMultiple.setText(betMultiple + "");
					betMoney = BettingUtils.betMoney(betNumber, betMultiple);
					textNumber.setText(Utils
							.getScientificNotation(betNumber + ""));
					textMoney.setText(Utils.getScientificNotation(betMoney + ""));
					textBonus.setText(Utils.getScientificNotation(df
							.format(minBonus * betMultiple * 2))
							+ "~"
							+ Utils.getScientificNotation((df.format(maxBonus
									* betMultiple * 2))));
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

		// Selects the whole field on press so typing replaces the multiple. Returning false lets
		// the EditText still take focus and place the cursor.
		editTextMultiple.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Utils.selectAll(editTextMultiple);
				}
				return false;
			}
		});
		// Computes the first bet count, cost and bonus from the selections passed in.
		sumMoney(getArr());
	}

	// --------------------------------------------------------------------------
	// 功能：点击事件监听。
	// --------------------------------------------------------------------------
	@Override
	public void onClick(View v) {
		// Built up front for the two cases that go back to match selection. The other cases ignore
		// it.
		Intent intent = new Intent(this, LotteryJCLQDActivity.class);
		int beishu;
		switch (v.getId()) {
		// 返回。
		case R.id.btn_back:
			showDialog();
			break;
		// 奖金优化。
		case R.id.include_footer_optimize:
			putOptimize();
			break;
		// 发起合买。
		case R.id.tv_right:
			putHeiMai();
			break;
		// 确认支付。
		case R.id.include_footer_pay:
			putBetting();
			break;
		// 倍数加。
		case R.id.include_multiple_add:
			// An empty field counts as 0. setText runs the text watcher at once, so betMultiple
			// already holds the new value when the lines below recompute cost and bonus. For
			// example "2" becomes "3" and betMultiple becomes 3, or is clamped if that passes
			// MAX_MULTIPLE.
			beishu = editTextMultiple.getText().toString().equals("") ? 0
					: Integer.parseInt(editTextMultiple.getText().toString());
			beishu = beishu + 1;
			editTextMultiple.setText(beishu + "");
			textMultiple.setText(betMultiple + "");
			betMoney = BettingUtils.betMoney(betNumber, betMultiple);
			textNumber.setText(Utils.getScientificNotation(betNumber + ""));
			textMoney.setText(Utils.getScientificNotation(betMoney + ""));
			textBonus.setText(Utils.getScientificNotation(df.format(minBonus
					* betMultiple * 2))
					+ "~"
					+ Utils.getScientificNotation((df.format(maxBonus
							* betMultiple * 2))));
			break;
		// 倍数减。
		case R.id.include_multiple_cut:
			// Only steps down while above 0. Going from 1 to 0 makes the watcher set betMultiple
			// to 0, so the cost recomputed below uses multiple 0.
			beishu = editTextMultiple.getText().toString().equals("") ? 0
					: Integer.parseInt(editTextMultiple.getText().toString());
			if (beishu > 0) {
				beishu = beishu - 1;
				editTextMultiple.setText(beishu + "");
				textMultiple.setText(beishu + "");
				betMoney = BettingUtils.betMoney(betNumber, betMultiple);
				textNumber.setText(Utils.getScientificNotation(betNumber + ""));
				textMoney.setText(Utils.getScientificNotation(betMoney + ""));
				textBonus.setText(Utils.getScientificNotation(df
						.format(minBonus * betMultiple * 2))
						+ "~"
						+ Utils.getScientificNotation((df.format(maxBonus
								* betMultiple * 2))));
			}
			break;
		// 跳转到选择vs Activity上。
		case R.id.include_optional_match:
			// Returns to the selection screen with the same pager type and closes this one,
			// leaving the shared list as it is so the selections carry over.
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		// 跳转到选择vs Activity上。
		case R.id.betting_item_back:
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		// 删除单个比赛。
		case R.id.betting_item_delete:
			// v is the delete icon, whose tag onItemChanged set to that row's LqSFCItem. The item
			// is dropped from both the adapter and the shared list so that later totals and codes
			// no longer include it.
			ImageView img = (ImageView) v.findViewById(R.id.betting_item_delete);
			LqSFCItem item = (LqSFCItem) img.getTag();
			adapter.removeItem(item);
			adapter.notifyDataSetChanged();
			Utils.LQ_SFC_ITEM_LIST.remove(item);
			textTermNumber.setText(Utils.LQ_SFC_ITEM_LIST
					.size() + "");
			// Removing a match resets the pass choice and totals. Totals are recomputed only if
			// matches remain.
			clearData();
			if (Utils.LQ_SFC_ITEM_LIST.size() == 0) {
				footerView.setVisibility(View.GONE);
			} else {
				sumMoney(getArr());
			}
			break;
		// 删除所有比赛。
		case R.id.betting_item_footer_clear:
			showDialog();
			break;
		// Counts matches with at least one pick. If any exist, the popup opens with the pass limit
		// set to that count capped at 8, so 5 picked matches give [5]. A second tap while the
		// popup is showing closes it.
		case R.id.include_bet_way:
			final List<LqSFCItem> items = Utils.LQ_SFC_ITEM_LIST;
			int length = 0;
			for (int i = 0; i < items.size(); i++) {
				LqSFCItem hhItem = items.get(i);
				if (hhItem.getSelectNum() > 0) {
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
					// The list is refilled in place because PassAdapter holds this same instance.
					pass.clear();
					if (length > 8) {
						length = 8;
					}
					pass.add(length);
					pAdapter.notifyDataSetChanged();
					View parent = getWindow().getDecorView();
					pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Inflates a new row on each call without reusing convertView. The first row hides its
	 * divider. codes[4] is shown as the home team and codes[3] as the away team, both as HTML.
	 * Each picked option whose key is above 10 is labelled 客胜 and any other is labelled 主胜,
	 * followed by the option's value. Keys "1" and "12" with values a and b give "主胜a,客胜b", in
	 * HashMap order. Every listed item needs at least one pick: with none the buffer is empty and
	 * deleteCharAt(-1) throws StringIndexOutOfBoundsException.
	 */
	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		// 获得Item项。
		LqSFCItem item = (LqSFCItem) adapter.getItem(position);
		// 赛事信息。
		String[] codes = item.getCodes();
		StringBuffer buffer = new StringBuffer();
		// 获得选中的胜负项。
		HashMap<String, String> map = item.getOdd_select_sfc();
		// 加载Item布局。
		View view = LayoutInflater.from(ctxt).inflate(
				R.layout.item_bet_common_one_cell, parent, false);

		if (position == 0) {
			ViewHolderUtil.get(view, R.id.divider).setVisibility(View.GONE);
		}

		TextView homeTeamName = (TextView) ViewHolderUtil.get(view, R.id.home_team_name);
		TextView awayTeamName = (TextView) ViewHolderUtil.get(view, R.id.away_team_name);
		TextView oddInfo = (TextView) ViewHolderUtil.get(view, R.id.odd_select_info);

		ImageView itemDelete = (ImageView) ViewHolderUtil.get(view, R.id.betting_item_delete);
		ImageView itemBack = (ImageView) ViewHolderUtil.get(view, R.id.betting_item_back);
		// Looked up in the activity layout, not the row, so its listener is set again each time a
		// row is built.
		View itemFooterClear = findViewById(R.id.betting_item_footer_clear);

		itemDelete.setTag(item);

		itemDelete.setOnClickListener(this);
		itemBack.setOnClickListener(this);
		itemFooterClear.setOnClickListener(this);

		homeTeamName.setText(Html.fromHtml(codes[4]));
		awayTeamName.setText(Html.fromHtml(codes[3]));
		if (map.size() > 0) {
			Iterator<Entry<String, String>> lter = map.entrySet().iterator();
			while (lter.hasNext()) {
				Map.Entry<String, String> entry = lter
						.next();
				if (Integer.parseInt(entry.getKey()) > 10) {
					buffer.append("客胜" + entry.getValue() + ",");
				} else {
					buffer.append("主胜" + entry.getValue() + ",");
				}
			}
		}
		// Drops the comma after the last option.
		buffer.deleteCharAt(buffer.length() - 1);
		oddInfo.setText(buffer.toString());

		return view;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press asks for confirmation through showDialog and consumes the event.
		// Repeated back events and other keys go to the default handling.
		boolean returnVal = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			showDialog();
		} else {
			returnVal = super.onKeyDown(keyCode, event);
		}
		return returnVal;
	}

	/**
	 * The dialog is created lazily because stopProgressDialog discards it. Each start after a stop
	 * builds a fresh one.
	 */
	private void startProgressDialog() {
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();
	}

	/**
	 * Safe to call when nothing is showing. Nulling the field lets the next start create a new
	 * dialog.
	 */
	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}

	/**
	 * The grid lists the pass-type names from R.array.lottery_pass_types_name_list and the tags
	 * from R.array.lottery_pass_types_list. PassAdapter shares pass and map with this activity.
	 * The window is focusable, and with a null background and outside touches enabled a tap
	 * outside closes it.
	 */
	private void iniPopupWindow() {
		View layout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.pass_popuwindow, null);
		gridview = (GridView) layout.findViewById(R.id.gridview);
		ok = (Button) layout.findViewById(R.id.ok);
		no = (Button) layout.findViewById(R.id.no);
		String[] names = getResources().getStringArray(
				R.array.lottery_pass_types_name_list);
		String[] types = getResources().getStringArray(
				R.array.lottery_pass_types_list);
		pAdapter = new PassAdapter(this, names, types, pass, map);
		gridview.setAdapter(pAdapter);
		pw = new PopupWindow(layout);
		pw.setFocusable(true);
		// Tapping a cell toggles its name in map, keyed by the shown text with the cell's tag as
		// value, and swaps the background to match. Nothing is recomputed until OK is tapped.
		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				TextView txt = (TextView) arg1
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
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Choosing nothing puts back the "投注方式(必选)" label, which putBetting, putHeiMai and
				// putOptimize treat as no pass type chosen, and zeroes the totals. Otherwise the
				// label lists the chosen names, sBuffer1 is refilled and the totals are
				// recomputed.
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
		gridview.measure(0, 0);
		pw.setWidth(width);
		pw.setHeight(height);
		pw.setBackgroundDrawable(null);
		pw.setOutsideTouchable(true);
	}

	/**
	 * Picks per match, in the shared list's order: two matches with 1 and 2 picks give [1, 2].
	 */
	private int[] getArr() {
		final List<LqSFCItem> items = Utils.LQ_SFC_ITEM_LIST;
		int[] arr0 = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			LqSFCItem item = items.get(i);
			arr0[i] = item.getSelectNum();
		}
		return arr0;
	}

	/**
	 * Joins the tags of the chosen pass types in the fixed order 2串1 through 8串1, whatever the
	 * order they were tapped. With 3串1 and 2串1 chosen the result is "t2,t3", where t2 and t3 are
	 * their tags. With nothing chosen it returns "".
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
		if (map.containsKey("5串1")) {
			buffer.append(map.get("5串1") + ",");
		}
		if (map.containsKey("6串1")) {
			buffer.append(map.get("6串1") + ",");
		}
		if (map.containsKey("7串1")) {
			buffer.append(map.get("7串1") + ",");
		}
		if (map.containsKey("8串1")) {
			buffer.append(map.get("8串1") + ",");
		}
		// The trailing comma is removed only when something was appended, so an empty map yields
		// "".
		if (map.size() > 0) {
			buffer.deleteCharAt(buffer.length() - 1);
		}
		return buffer.toString();
	}

	/**
	 * Same fixed order as getValue, but it returns the names ("2串1,3串1") and, as a side effect,
	 * refills sBuffer1 with the bare numbers ("2,3") for putOptimize.
	 */
	private String getKeyValue() {
		StringBuffer buffer = new StringBuffer();
		sBuffer1 = new StringBuffer();
		if (map.containsKey("2串1")) {
			buffer.append("2串1,");
			sBuffer1.append("2,");
		}
		if (map.containsKey("3串1")) {
			buffer.append("3串1,");
			sBuffer1.append("3,");
		}
		if (map.containsKey("4串1")) {
			buffer.append("4串1,");
			sBuffer1.append("4,");
		}
		if (map.containsKey("5串1")) {
			buffer.append("5串1,");
			sBuffer1.append("5,");
		}
		if (map.containsKey("6串1")) {
			buffer.append("6串1,");
			sBuffer1.append("6,");
		}
		if (map.containsKey("7串1")) {
			buffer.append("7串1,");
			sBuffer1.append("7,");
		}
		if (map.containsKey("8串1")) {
			buffer.append("8串1,");
			sBuffer1.append("8,");
		}
		if (map.size() > 0) {
			buffer.deleteCharAt(buffer.length() - 1);
			sBuffer1.deleteCharAt(sBuffer1.length() - 1);
		}
		return buffer.toString();
	}

	/**
	 * Stores the bet count from CombineUtil.getAllSum over the per-match pick counts and the money
	 * array, then derives the cost. It also stores the odds bounds from getListBonus and shows all
	 * of them. It returns the count.
	 */
	private int sumMoney(int[] arr) {
		final int sum = CombineUtil.getAllSum(money, arr);
		// getListBonus is built twice, once for the maximum and once for the minimum. Both read
		// the adapter, which must already hold the shared list's items.
		maxBonus = QuicksortUtil.countMax(getListBonus(),
				Arrays.asList(money));
		minBonus = QuicksortUtil.countMin(getListBonus());
		textBonus.setText(Utils.getScientificNotation(df.format((minBonus
				* betMultiple * 2)))
				+ "~"
				+ Utils.getScientificNotation((df.format((maxBonus
						* betMultiple * 2)))));
		betNumber = sum;
		betMoney = BettingUtils.betMoney(betNumber, betMultiple);
		textNumber.setText(Utils.getScientificNotation(betNumber + ""));
		textMoney.setText(Utils.getScientificNotation(betMoney + ""));
		textMultiple.setText(editTextMultiple.getText());
		return sum;
	}

	// 获得数组内赔率。
	private List<double[]> getListBonus() {
		// One array per adapter item that has odds in getOdd_sp, in that map's iteration order.
		// Items with no odds are skipped, so the list can be shorter than the match count. Two
		// items with 2 and 1 odds give [[x, y], [z]].
		List<double[]> ds = new ArrayList<double[]>();
		for (int i = 0; i < adapter.getCount(); i++) {
			LqSFCItem item = (LqSFCItem) adapter.getItem(i);

			Map<String, Double> map = item.getOdd_sp();
			if (map.size() > 0) {

				double[] bs = new double[map.size()];
				int j = 0;
				for (Map.Entry<String, Double> entry : map.entrySet()) {

					double s = (double) entry.getValue();
					bs[j] = s;
					j++;
				}
				ds.add(bs);
			}
		}
		return ds;
	}

	// ---------------------------------------
	// 功能:清空数据弹框。
	// ---------------------------------------
	private void showDialog() {
		// Confirming clears the shared selections, closes this screen and reopens match selection
		// with the same pager type. Cancel only closes the dialog.
		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog,
				new DeleteAllDialog.DeleteAllDialogListener() {
					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.dialog_confirm:
							Utils.LQ_SFC_ITEM_LIST.clear();
							finish();
							allDialog.cancel();
							Intent intent = new Intent(
									BettingLQDSFCActivity.this,
									LotteryJCLQDActivity.class);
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
		// Back and outside touches cannot dismiss it, so the user must pick confirm or cancel.
		allDialog.setCancelable(false);
		allDialog.setCanceledOnTouchOutside(false);
		allDialog.setContentView(R.layout.dialog_clear_info);
		allDialog.show();
	}

	/**
	 * Shows the progress dialog, so callers must stop it on every path that does not start the
	 * purchase thread. Builds "SFC|", then for each match codes[0]=key/key joined by commas, then
	 * "|" and value. Matches A with key 1 and B with keys 1 and 12 give "SFC|A=1,B=1/12|1*1", with
	 * keys in HashMap order. The return value is the number of matches.
	 */
	private int readCode() {
		startProgressDialog();
		final List<LqSFCItem> items = Utils.LQ_SFC_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer("SFC|");
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			LqSFCItem item = items.get(i);
			HashMap<String, String> map = item.getOdd_select_sfc();

			if (i < 1) {
				codeBuff.append(item.getCodes()[0] + "=");
			} else {
				codeBuff.append("," + item.getCodes()[0] + "=");
			}
			arr[i] = map.size();
			if (map.size() > 0) {
				Iterator<Entry<String, String>> iterator = map.entrySet()
						.iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, String> entry = iterator
							.next();
					codeBuff.append(entry.getKey() + "/");
				}
			}
			// Removes the trailing "/". For a match with no picks it removes the "=" instead.
			codeBuff.deleteCharAt(codeBuff.length() - 1);
		}
		// The pass part goes last. It is "1*1" unless the popup's OK button replaced value.
		codeBuff.append("|" + value);
		code = codeBuff.toString();
		return items.size();
	}

	/**
	 * Same encoding as readCode but with no "|pass" suffix. putOptimize sends the pass number
	 * separately as "num".
	 */
	private int readBonusCode() {
		startProgressDialog();
		final List<LqSFCItem> items = Utils.LQ_SFC_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer("SFC|");
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			LqSFCItem item = items.get(i);
			HashMap<String, String> map = item.getOdd_select_sfc();

			if (i < 1) {
				codeBuff.append(item.getCodes()[0] + "=");
			} else {
				codeBuff.append("," + item.getCodes()[0] + "=");
			}
			arr[i] = map.size();
			if (map.size() > 0) {
				Iterator<Entry<String, String>> iterator = map.entrySet()
						.iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, String> entry = iterator
							.next();
					codeBuff.append(entry.getKey() + "/");
				}
			}
			codeBuff.deleteCharAt(codeBuff.length() - 1);
		}
		code = codeBuff.toString();
		return items.size();
	}

	/**
	 * Resets the pass choice to single match, empties pass and sBuffer1, zeroes count and cost,
	 * and mirrors the multiple field into the footer. The multiple itself is kept.
	 */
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

	// ---------------------------------------
	// 功能:提交投注。
	// ---------------------------------------
	private void putBetting() {
		// Checks run in order: logged in, a pass type chosen, multiple within 1 to MAX_MULTIPLE,
		// cost at most 200000, and at least one match. Only then is the pay button disabled and
		// message 1 sent. A user who is not logged in is sent to YTheLoginActivity with bundle
		// index -1.
		if (u.username != null && !u.username.equals("")) {
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			} else {
				if (!editTextMultiple.getText().toString().equals("")
						&& Integer.parseInt(editTextMultiple.getText()
								.toString()) > 0
						&& Integer.parseInt(editTextMultiple.getText()
								.toString()) <= BettingUtils.MAX_MULTIPLE) {
					if (betMoney > 200000) {
						Toast.makeText(this, R.string.xh_jine_txt_hiti,
								Toast.LENGTH_SHORT).show();
					} else {
						final int len = readCode();
						if (len < 1) {
							stopProgressDialog();
							Toast.makeText(ctxt, "至少选择一场比赛",
									Toast.LENGTH_SHORT).show();
						} else {
							imgPay.setEnabled(false);
							handler.sendEmptyMessage(1);
						}
					}
				} else {
					Toast.makeText(this, R.string.xh_bei_txt_hiti,
							Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
		}
	}

	/**
	 * Runs the same checks as putBetting, then hands the code, lottery type "jclq", term, cost and
	 * multiple to BettingHeiMaiActivity and closes this screen. The purchase thread is not
	 * started.
	 */
	private void putHeiMai() {
		if (u.username != null && !u.username.equals("")) {
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			} else {
				if (!editTextMultiple.getText().toString().equals("")
						&& Integer.parseInt(editTextMultiple.getText()
								.toString()) > 0
						&& Integer.parseInt(editTextMultiple.getText()
								.toString()) <= BettingUtils.MAX_MULTIPLE) {
					if (betMoney > 200000) {
						Toast.makeText(this, R.string.xh_jine_txt_hiti,
								Toast.LENGTH_SHORT).show();
					} else {
						final int len = readCode();
						if (len < 1) {
							stopProgressDialog();
							Toast.makeText(ctxt, "至少选择一场比赛",
									Toast.LENGTH_SHORT).show();
						} else {
							imgPay.setEnabled(false);
							Intent intent = new Intent(ctxt,
									BettingHeiMaiActivity.class);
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
				} else {
					Toast.makeText(this, R.string.xh_bei_txt_hiti,
							Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
		}
	}

	// ---------------------------------------
	// 功能:奖金优化页面跳转。
	// ---------------------------------------
	private void putOptimize() {
		// Allows exactly one pass type, a cost up to 999999 and at least two matches. It then
		// opens BettingBounsActivity with playtype 70, the code without a pass suffix, tnum equal
		// to multiple times count and num equal to the pass number. With sBuffer1 "3", betMultiple
		// 2 and betNumber 6, num is "3" and tnum is "12".
		if (u.username != null && !u.username.equals("")) {
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			} else {
				// Uses the numbers that getKeyValue left in sBuffer1. "2,3" splits into two
				// entries and is refused below.
				String[] money = sBuffer1.toString().split("\\,");
				if (money.length > 1) {
					Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式",
							Toast.LENGTH_SHORT).show();
				} else {
					if (!editTextMultiple.getText().toString().equals("")
							&& Integer.parseInt(editTextMultiple.getText()
									.toString()) > 0
							&& Integer.parseInt(editTextMultiple.getText()
									.toString()) <= BettingUtils.MAX_MULTIPLE) {
						if (betMoney > 999999) {
							Toast.makeText(this, R.string.xh_jine_txt_hiti,
									Toast.LENGTH_SHORT).show();
						} else {
							final int len = readBonusCode();
							if (len < 2) {
								stopProgressDialog();
								Toast.makeText(ctxt, "至少选择两场比赛",
										Toast.LENGTH_SHORT).show();
							} else {
								Intent intent = new Intent(ctxt,
										BettingBounsActivity.class);
								intent.putExtra("playtype", 70);
								intent.putExtra("codes", code.toString());
								intent.putExtra("tnum", betMultiple * betNumber
										+ "");
								intent.putExtra("num", money[0]);
								intent.putExtra("term", termNumber);
								stopProgressDialog();
								startActivity(intent);
								finish();
							}
						}
					} else {
						Toast.makeText(this, R.string.xh_bei_txt_hiti,
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
		}
	}

	/**
	 * On a press outside the focused EditText the soft keyboard is hidden first, then the event is
	 * dispatched as usual.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean ret;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			ret = super.dispatchTouchEvent(ev);
		} else {
			// Other actions go to the window and fall back to onTouchEvent when nothing consumes
			// them.
			ret = getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
		}
		return ret;
	}

	/**
	 * Compares the touch point with the view's rectangle in window coordinates. Touches on the
	 * border count as outside. An EditText at left 100, top 200, 300 wide and 80 high keeps the
	 * keyboard only for x in (100, 400) and y in (200, 280). A null view or one that is not an
	 * EditText returns false.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if ((v != null) && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if ((event.getX() > left)
					&& (event.getX() < right)
					&& (event.getY() > top)
					&& (event.getY() < bottom)) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}
}
