/*
 * Builds and submits a combined football bet from the matches in the shared Utils.ZQ_HE_ITEM_LIST.
 * Each row offers two odds buttons, and tapping one adds the code "3" or "0" to one of the item's
 * two selection lists and puts its odds in getOdd_sp. addItem then syncs the shared list and
 * recomputes the totals. Pass types chosen in a popup grid are kept in map: getValue turns them
 * into codes, getKeyValue turns them into a label and fills sBuffer1, and sumMoney combines
 * sBuffer1 with per-match option counts to get bet count, money and bonus range. Paying builds a
 * code string with readCode, and the handler then calls phoneBuy on a worker thread and handles
 * the reply on the main thread.
 */
package com.zalmelin.news.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.zalmelin.news.entity.ZqHEItem;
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

public class BettingZQTXOActivity extends BaseActivity implements IAdapterChange,
		OnClickListener {
	private View btnOptionalMatch;
	private Button btnMultipleAdd, btnMultipleCut;
	private EditText editTextMultiple;

	private ImageView imgBack, imgOptimize;
	private TextView imgPay;
	private TextView textTitle,textTermNumber, textStopTime, textHeMai; 
	private TextView textMoney, textMultiple, textNumber, textBonus; 
	private TextView textBetWay; 
	private ListView listView;
	private PopupWindow pw;
	private GridView gridview;
	private Button ok, no;
	private DeleteAllDialog allDialog;

	/**
	 * Used only by the worker runnable for the purchase call.
	 */
	private IPublicService service = new PublicService();

	private String termNumber; 
	/**
	 * Bet count produced by CombineUtil in sumMoney; money is always recomputed from it as
	 * BettingUtils.betMoney(betNumber, betMultiple).
	 */
	private int betNumber = 0;
	private int betMoney = 0; 
	private int betMultiple = 1; 
	/**
	 * Per-unit bonuses; every display multiplies them by betMultiple and 2.0.
	 */
	private double maxBonus = 0, minBonus = 0; 
	/**
	 * Holds a single match count, capped at 8, and the same list instance is handed to
	 * PassAdapter, so clearing and refilling it changes what the popup grid sees.
	 */
	private List<Integer> pass = new LinkedList<Integer>(); 
	/**
	 * Selected pass keys mapped to codes such as "3*1"; the same instance is handed to
	 * PassAdapter, and grid taps add or remove entries here.
	 */
	private HashMap<String, String> map = new HashMap<String, String>(); 
	/**
	 * Comma-separated match counts of the selected pass types, e.g. "2,3". Only getKeyValue builds
	 * it and clearData sets it to null, so sumMoney must not run between clearData and the next
	 * getKeyValue.
	 */
	private StringBuffer sBuffer1 = null; 
	/**
	 * Pass codes from getValue; readCode appends this after the final "|" of the bet code.
	 */
	private String value = ""; 
	/**
	 * Filled by readCode or readBonusCode and read by the worker runnable and the outgoing
	 * intents.
	 */
	private String code;
	/**
	 * The "pager" extra, defaulting to 2; it is forwarded as both "to" and "type" when returning
	 * to LotteryJCZQActivity.
	 */
	private int type = -1; 

	private PassAdapter pAdapter;
	private BettingJCZQAdapter adapter;
	/**
	 * Always two decimals, e.g. 14 formats as "14.00".
	 */
	private DecimalFormat df = new DecimalFormat("#.00");

	private View footerView;
	private CustomProgressLoad load;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findViewById must run before initView, which writes to those views and the adapter;
		// iniPopupWindow then creates pAdapter, which the bet-way click relies on.
		setContentView(R.layout.activity_betting_zq_page);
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
		footerView = LayoutInflater.from(this).inflate(
				R.layout.betting_list_footer, null);
		// This activity is passed in as the IAdapterChange whose onItemChanged builds each row.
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
		textTitle.setText("\u7ade\u5f69\u8db3\u7403-2\u90091");
		// The term label shows the number of selected matches, not the term itself.
		textTermNumber.setText(Utils.ZQ_HE_ITEM_LIST.size() + "");
		textStopTime.setText(intent.getStringExtra("stoptime"));

		editTextMultiple.setText("1");
		textMoney.setText("0");
		textNumber.setText("0");
		textMultiple.setText("1");
		textBonus.setText("0.00~0.00");

		// Term id sent with the purchase and the forwarded intents.
		termNumber = intent.getStringExtra("term");

		type = intent.getIntExtra("pager", 2);

		List<ZqHEItem> items = Utils.ZQ_HE_ITEM_LIST;

		// default pass type: as many matches as selected, at most 8
		if (items.size() > 8) {
			pass.add(8);
		} else {
			pass.add(items.size());
		}
		map.put(String.valueOf(pass.get(0)) + "\u4e321", String.valueOf(pass.get(0))
				+ "*1");

		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				adapter.addItem(items.get(i));
			}
			adapter.notifyDataSetChanged();
		}

		// Order matters: getKeyValue rebuilds sBuffer1, which sumMoney reads straight away.
		value = getValue();
		textBetWay.setText(getKeyValue());
		sumMoney(getArr());

		editTextMultiple.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String content = editTextMultiple.getText().toString();
				if (content.equals("")
						|| Double.parseDouble(content) == 0) {
					betMultiple = 0;
					textMoney.setText("0");
					textBonus.setText("0.00~0.00");
				} else {
					// Above the cap, betMultiple is clamped and the text is replaced by a string
					// resource, which fires this watcher again with the new text.
					if (Double.parseDouble(content) > BettingUtils.MAX_MULTIPLE) {
						betMultiple = BettingUtils.MAX_MULTIPLE;
						editTextMultiple.setText(R.string.text_multiple);
						toastor.showSingletonToast(R.string.xh_sfcbeishu_txt_hiti);
					} else {

						// If no pass type is set, counts and bonuses are zeroed first, so money
						// becomes betMoney(0, multiple).
						judgeBetWayisSelected();
						betMultiple = Integer.parseInt(content);
						textMultiple.setText(betMultiple + "");
						betMoney = BettingUtils.betMoney(betNumber, betMultiple);
						textNumber.setText(Utils.getScientificNotation(betNumber
								+ ""));
						textMoney.setText(Utils.getScientificNotation(betMoney + ""));
						// Bonus range is the per-unit value times multiple times 2.0; e.g.
						// minBonus 3.5 at multiple 2 shows "14.00".
						textBonus.setText(Utils.getScientificNotation(df.format(minBonus
								* betMultiple * 2.0))
								+ "~"
								+ Utils.getScientificNotation(df.format(maxBonus
										* betMultiple * 2.0)));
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

	}

	private void judgeBetWayisSelected() {
		// Only zeroes the figures when no pass type is selected; otherwise the last computed
		// values stay.
		if (getValue().equals("")) {
			betNumber = 0;
			minBonus = 0;
			maxBonus = 0;
		}
	}

	@Override
	public void onClick(View v) {
		// Built for every click but only the match-selection and row-back cases start it.
		Intent intent = new Intent(this, LotteryJCZQActivity.class);
		int beishu;
		switch (v.getId()) {
		case R.id.include_optional_match:
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			this.finish();
			break;
		case R.id.include_multiple_add:
			if (TextUtils.isEmpty(editTextMultiple.getText().toString())) {
				beishu = 0;
			} else {
				beishu = Integer.parseInt(editTextMultiple.getText().toString());
			}
			// setText fires the watcher synchronously, which updates betMultiple, so the lines
			// below use the new multiple; e.g. "4" becomes 5.
			beishu++;
			editTextMultiple.setText(beishu + "");
			textMultiple.setText(betMultiple + "");
			judgeBetWayisSelected();
			betMoney = BettingUtils.betMoney(betNumber, betMultiple);
			textNumber.setText(Utils.getScientificNotation(betNumber + ""));
			textMoney.setText(Utils.getScientificNotation(betMoney + ""));
			textBonus.setText(Utils.getScientificNotation(df.format(minBonus
					* betMultiple * 2.0))
					+ "~"
					+ Utils.getScientificNotation(df.format(maxBonus
							* betMultiple * 2.0)));
			break;
		case R.id.include_multiple_cut:
			if (TextUtils.isEmpty(editTextMultiple.getText().toString())) {
				beishu = 0;
			} else {
				beishu = Integer.parseInt(editTextMultiple.getText().toString());
			}
			// At 0 the minus button does nothing; going from 1 to 0 makes the watcher zero the
			// money and bonus.
			if (beishu > 0) {
				beishu--;
				editTextMultiple.setText(beishu + "");
				textMultiple.setText(beishu + "");
				judgeBetWayisSelected();
				betMoney = BettingUtils.betMoney(betNumber, betMultiple);
				textNumber.setText(Utils.getScientificNotation(betNumber + ""));
				textMoney.setText(Utils.getScientificNotation(betMoney + ""));
				textBonus.setText(Utils.getScientificNotation(df
						.format(minBonus * betMultiple * 2.0))
						+ "~"
						+ Utils.getScientificNotation(df.format(maxBonus
								* betMultiple * 2.0)));
			}
			break;
		case R.id.include_footer_pay:
			putBetting();
			break;
		case R.id.include_footer_optimize:
			putOptimize();
			break;
		case R.id.betting_item_back:
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			this.finish();
			break;

		case R.id.betting_item_delete:
			// The tag was set to the row's ZqHEItem in onItemChanged, which is how the match is
			// recovered here.
			ImageView img = (ImageView) v.findViewById(R.id.betting_item_delete);
			ZqHEItem item = (ZqHEItem) img.getTag();
			adapter.removeItem(item);
			adapter.notifyDataSetChanged();
			Utils.ZQ_HE_ITEM_LIST.remove(item);
			textTermNumber
					.setText(Utils.ZQ_HE_ITEM_LIST.size() + "");
			// clearData wipes pass and map, so a default pass for min(size, 8) is reselected below
			// only when at least two matches remain; with one left the bet way stays unset.
			clearData();

			if (Utils.ZQ_HE_ITEM_LIST.size() > 1) {

				if (Utils.ZQ_HE_ITEM_LIST.size() > 8) {
					pass.add(8);
				} else {
					pass.add(Utils.ZQ_HE_ITEM_LIST.size());
				}
				map.put(String.valueOf(pass.get(0)) + "\u4e321",
						String.valueOf(pass.get(0)) + "*1");

				value = getValue();
				textBetWay.setText(getKeyValue());
				sumMoney(getArr());
			}

			if (Utils.ZQ_HE_ITEM_LIST.size() == 0) {
				footerView.setVisibility(View.GONE);
			}

			break;
		case R.id.betting_item_footer_clear:
			showDialog();
			break;
		case R.id.tv_right:
			putHeiMai();
			break;
		case R.id.btn_back:
			showDialog();
			break;
		case R.id.include_bet_way:
			
			// The keyboard is closed before the popup opens.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			
			// count the matches that have a selection
			int length = 0;
			List<ZqHEItem> items = Utils.ZQ_HE_ITEM_LIST;
			for (int i = 0; i < items.size(); i++) {
				ZqHEItem txoItem = items.get(i);
				ArrayList<String> list = txoItem.getOdd_select();
				ArrayList<String> rlist = txoItem.getOdd_select_r();
				if (rlist.size() > 0 || list.size() > 0) {
					length++;
				}
			}
			// The popup needs at least two matches with a selection; the list items without any
			// selection do not count.
			if (length <2) {
				stopProgressDialog();
				Toast.makeText(ctxt, "\u81f3\u5c11\u9009\u62e9\u4e24\u573a\u6bd4\u8d5b", Toast.LENGTH_SHORT).show();
				break;
			}
			
			// A second tap while the popup is showing just closes it.
			if (pw.isShowing()) {
				pw.dismiss();
			} else {
				// Resets the pass count to the selected matches, capped at 8, e.g. 11 selected
				// gives 8, then notifies pAdapter so the grid reflects it.
				pass.clear();
				if (length> 8) {
					length = 8;
				}
				pass.add(length);
				pAdapter.notifyDataSetChanged();
				View parent = this.getWindow().getDecorView();
				pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			}

			break;
		default:
			break;
		}
	}

	@Override
	public View onItemChanged(final int position, View convertView,
			ViewGroup parent) {

		// A new row view is inflated on every call and convertView is not reused; odds are fetched
		// synchronously through a fresh PublicService for codes[16] each time.
		final ZqHEItem item = (ZqHEItem) adapter.getItem(position);
		final String[] codes = item.getCodes();
		final List<String[]> lists = new PublicService().ajaxTermForPhoneItem(codes[16]);

		DecimalFormat df = new DecimalFormat("#.00");
		View view = LayoutInflater.from(ctxt).inflate(
				R.layout.item_zq_bet_txo, parent, false);

		// Only the first row gets the head background.
		if (position == 0) {
			view.setBackgroundResource(R.drawable.betting_item_head);
		} else {
			view.setBackgroundResource(R.drawable.betting_item_center);
		}

		TextView homeTeamName = ViewHolderUtil.get(view, R.id.home_team_name);
		TextView awayTeamName = ViewHolderUtil.get(view, R.id.away_team_name);

		final TextView oddHome = ViewHolderUtil.get(view, R.id.odd_home);
		final TextView oddDraw = ViewHolderUtil.get(view, R.id.odd_draw);

		ImageView itemDelete = ViewHolderUtil.get(view, R.id.betting_item_delete);
		ImageView itemBack = ViewHolderUtil.get(view, R.id.betting_item_back);
		
		// Looked up in the activity layout rather than the row.
		View itemFooterClear = findViewById(R.id.betting_item_footer_clear);

		itemDelete.setTag(item);

		itemDelete.setOnClickListener(this);
		itemBack.setOnClickListener(this);
		itemFooterClear.setOnClickListener(this);

		// The sign of codes[5] decides which odds entries are shown and which selection list each
		// button writes to; when it is 0 both show "0.00" and taps only flip the flags.
		if (Integer.parseInt(codes[5]) < 0) {
			oddHome.setText("\u4e3b\u80dc " + df.format(Double.parseDouble(lists.get(0)[0])));
			oddDraw.setText("\u5ba2\u4e0d\u8d25 " + df.format(Double.parseDouble(lists.get(1)[2])));
		} else if (Integer.parseInt(codes[5]) > 0) {
			oddHome.setText("\u4e3b\u4e0d\u8d25 " + df.format(Double.parseDouble(lists.get(1)[0])));
			oddDraw.setText("\u5ba2\u80dc " + df.format(Double.parseDouble(lists.get(0)[2])));
		} else {
			oddHome.setText("0.00");
			oddDraw.setText("0.00");
		}
		homeTeamName.setText(Html.fromHtml(codes[3]));
		awayTeamName.setText(Html.fromHtml(codes[4]));

		// Pressed or normal styling follows the item's flags, so redraws after
		// notifyDataSetChanged show the current state.
		if (item.isOdd_home_select()) {
			oddHome.setTextColor(Color.WHITE);
			oddHome.setBackgroundResource(R.drawable.odd_pressed_x);
		} else {
			oddHome.setTextColor(Color.BLACK);
			oddHome.setBackgroundResource(R.drawable.odd_normal_x);
		}

		if (item.isOdd_draw_select()) {
			oddDraw.setTextColor(Color.WHITE);
			oddDraw.setBackgroundResource(R.drawable.odd_pressed_x);
		} else {
			oddDraw.setTextColor(Color.BLACK);
			oddDraw.setBackgroundResource(R.drawable.odd_normal_x);
		}

		oddHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Home toggle uses code "3": it goes into getOdd_select when codes[5] is negative
				// and into getOdd_select_r when positive, and its odds are stored under "3" in
				// getOdd_sp.
				if (item.isOdd_home_select()) {
					item.setOdd_home_select(false);
					if (Integer.parseInt(codes[5]) < 0) {
						item.getOdd_select().remove("3");
						item.getOdd_sp().remove("3");
					} else if (Integer.parseInt(codes[5]) > 0) {
						item.getOdd_select_r().remove("3");
						item.getOdd_sp().remove("3");
					}
				} else {
					item.setOdd_home_select(true);
					if (Integer.parseInt(codes[5]) < 0) {
						item.getOdd_select().add("3");
						item.getOdd_sp().put("3",
								Double.parseDouble(lists.get(0)[0]));
					} else if (Integer.parseInt(codes[5]) > 0) {
						item.getOdd_select_r().add("3");
						item.getOdd_sp().put("3",
								Double.parseDouble(lists.get(1)[0]));
					}
				}
				// Syncs the shared list and recomputes the totals for the new selection.
				addItem(item);
			}
		});

		oddDraw.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Draw toggle uses code "0" with the opposite lists: getOdd_select_r when codes[5]
				// is negative and getOdd_select when positive.
				if (item.isOdd_draw_select()) {
					item.setOdd_draw_select(false);
					if (Integer.parseInt(codes[5]) < 0) {
						item.getOdd_select_r().remove("0");
						item.getOdd_sp().remove("0");
					} else if (Integer.parseInt(codes[5]) > 0) {
						item.getOdd_select().remove("0");
						item.getOdd_sp().remove("0");
					}
				} else {
					item.setOdd_draw_select(true);
					if (Integer.parseInt(codes[5]) < 0) {

						item.getOdd_select_r().add("0");
						item.getOdd_sp().put("0",
								Double.parseDouble(lists.get(1)[2]));
					} else if (Integer.parseInt(codes[5]) > 0) {
						item.getOdd_select().add("0");
						item.getOdd_sp().put("0",
								Double.parseDouble(lists.get(0)[2]));
					}
				}
				addItem(item);
			}
		});
		return view;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first down event of a back press is consumed to show the confirm dialog;
		// repeats fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			showDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void startProgressDialog() {
		// Created lazily; stopProgressDialog nulls it, so each start after a stop creates a new
		// dialog.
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

	/**
	 * Adds or removes the match from the selection list and recalculates the bet.
	 * 
	 * @param item
	 *            the match that was changed
	 */
	private void addItem(ZqHEItem item) {
		// Membership in the shared list follows the two flags, and the contains check keeps an
		// item from being added twice.
		if (item.isOdd_home_select() || item.isOdd_draw_select()) {
			if (!Utils.ZQ_HE_ITEM_LIST.contains(item)) {
				Utils.ZQ_HE_ITEM_LIST.add(item);
			}
		} else if (Utils.ZQ_HE_ITEM_LIST.contains(item)) {
			Utils.ZQ_HE_ITEM_LIST.remove(item);
		}
		if (sBuffer1 != null) {
			// The last count in sBuffer1 is the largest because getKeyValue appends in ascending
			// order; e.g. "2,3" with only 2 matches left clears the pass types, otherwise totals
			// are recomputed.
			String[] num = sBuffer1.toString().split(",");
			if (Utils.ZQ_HE_ITEM_LIST.size() < Integer.parseInt(num[num.length - 1])) {
				clearData();
			} else {
				sumMoney(getArr());
			}
		}
		// Redraws the rows so the button styling matches the flags.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Sets up the pass type popup window.
	 */
	private void iniPopupWindow() {

		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.pass_popuwindow, null);

		gridview = (GridView) layout.findViewById(R.id.gridview);
		ok = (Button) layout.findViewById(R.id.ok);
		no = (Button) layout.findViewById(R.id.no);

		String[] names = getResources().getStringArray(
				R.array.lottery_pass_types_name_list);
		String[] types = getResources().getStringArray(
				R.array.lottery_pass_types_list);

		// pass and map are handed over as the same instances this activity mutates.
		pAdapter = new PassAdapter(this, names, types, pass, map);
		gridview.setAdapter(pAdapter);

		pw = new PopupWindow(layout);
		pw.setFocusable(true);

		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cell text is used as the map key and its tag as the code; changes affect the
				// labels only when ok is pressed.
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
				// With nothing selected the label reverts to the placeholder text that putBetting
				// and the other senders compare against; otherwise the label and totals are
				// rebuilt.
				value = getValue();
				if (value.equals("")) {
					textBetWay.setText("\u6295\u6ce8\u65b9\u5f0f(\u5fc5\u9009)");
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
				// Closes without applying, though grid taps have already changed map.
				if (pw.isShowing()) {
					pw.dismiss();
				}
			}
		});

		gridview.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);

		pw.setWidth(width);
		pw.setHeight(height);
		pw.setBackgroundDrawable(null);
		// Together with setFocusable(true), this lets a touch outside close the popup.
		pw.setOutsideTouchable(true);
	}

	/**
	 * Number of selected options for each match.
	 * 
	 * @return
	 */
	private int[] getArr() {
		List<ZqHEItem> items = Utils.ZQ_HE_ITEM_LIST;
		// Index i matches ZQ_HE_ITEM_LIST; the entry is the total options chosen for that match,
		// e.g. "3" in one list and "0" in the other gives 2, and 0 when nothing is chosen.
		int[] arr0 = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			ZqHEItem item = items.get(i);
			ArrayList<String> list = item.getOdd_select();
			ArrayList<String> rlist = item.getOdd_select_r();
			if (rlist.size() > 0 || list.size() > 0) {
				arr0[i] = rlist.size() + list.size();
			}
		}

		return arr0;

	}

	/**
	 * Selected pass types as codes, comma separated.
	 */
	private String getValue() {
		StringBuffer buffer = new StringBuffer();
		// Codes are appended in fixed order 2 to 8, whatever order they were picked in; e.g. keys
		// for 3 and 2 give "2*1,3*1".
		if (map.containsKey("2\u4e321")) {
			buffer.append(map.get("2\u4e321") + ",");
		}
		if (map.containsKey("3\u4e321")) {
			buffer.append(map.get("3\u4e321") + ",");
		}
		if (map.containsKey("4\u4e321")) {
			buffer.append(map.get("4\u4e321") + ",");
		}
		if (map.containsKey("5\u4e321")) {
			buffer.append(map.get("5\u4e321") + ",");
		}
		if (map.containsKey("6\u4e321")) {
			buffer.append(map.get("6\u4e321") + ",");
		}
		if (map.containsKey("7\u4e321")) {
			buffer.append(map.get("7\u4e321") + ",");
		}
		if (map.containsKey("8\u4e321")) {
			buffer.append(map.get("8\u4e321") + ",");
		}
		// Drops the trailing comma whenever the map has entries.
		if (map.size() > 0) {
			buffer.deleteCharAt(buffer.length() - 1);
		}
		return buffer.toString();
	}

	/**
	 * Selected pass types as display text; also fills sBuffer1 with their match counts.
	 */

	private String getKeyValue() {
		StringBuffer buffer = new StringBuffer();
		// Replaced on every call; the counts follow the same 2-to-8 order as the label, e.g. label
		// keys for 2 and 3 give sBuffer1 "2,3".
		sBuffer1 = new StringBuffer();
		if (map.containsKey("2\u4e321")) {
			buffer.append("2\u4e321,");
			sBuffer1.append("2,");
		}
		if (map.containsKey("3\u4e321")) {
			buffer.append("3\u4e321,");
			sBuffer1.append("3,");
		}
		if (map.containsKey("4\u4e321")) {
			buffer.append("4\u4e321,");
			sBuffer1.append("4,");
		}
		if (map.containsKey("5\u4e321")) {
			buffer.append("5\u4e321,");
			sBuffer1.append("5,");
		}
		if (map.containsKey("6\u4e321")) {
			buffer.append("6\u4e321,");
			sBuffer1.append("6,");
		}
		if (map.containsKey("7\u4e321")) {
			buffer.append("7\u4e321,");
			sBuffer1.append("7,");
		}
		if (map.containsKey("8\u4e321")) {
			buffer.append("8\u4e321,");
			sBuffer1.append("8,");
		}
		if (map.size() > 0) {
			buffer.deleteCharAt(buffer.length() - 1);
			sBuffer1.deleteCharAt(sBuffer1.length() - 1);
		}
		return buffer.toString();
	}

	/**
	 * Calculates the number of bets, the money and the bonus range.
	 * 
	 * @param arr
	 *            number of selected options per match
	 * @return
	 */
	private int sumMoney(int[] arr) {
		int sum = 0;
		// Needs a non-null sBuffer1. CombineUtil turns the pass counts and per-match option counts
		// into the bet count, and QuicksortUtil takes the max and min bonus over the selected odds
		// for those pass counts.
		if (sBuffer1.length() > 0) {
			String[] money = sBuffer1.toString().split("\\,");
			sum = CombineUtil.getAllSum(money, arr);
			betNumber = sum;
			betMoney = BettingUtils.betMoney(betNumber, betMultiple);
			textNumber.setText(Utils.getScientificNotation(betNumber + ""));
			textMoney.setText(Utils.getScientificNotation(betMoney + ""));
			textMultiple.setText(editTextMultiple.getText());
			maxBonus = QuicksortUtil.countMax(getListBonus(),
					Arrays.asList(money));
			minBonus = QuicksortUtil.countMin(getListBonus(),
					Arrays.asList(money));
			textBonus.setText(Utils.getScientificNotation(df.format(minBonus
					* betMultiple * 2.0))
					+ "~"
					+ Utils.getScientificNotation(df.format(maxBonus
							* betMultiple * 2.0)));
		} else {
			// With no pass type the fields are zeroed but the labels are left as they are; callers
			// ignore the returned count.
			betNumber = 0;
			minBonus = 0;
			maxBonus = 0;
		}

		return sum;
	}

	/**
	 * Selected odds of each match.
	 * 
	 * @return
	 */
	private List<double[]> getListBonus() {
		List<double[]> ds = new ArrayList<double[]>();
		// Walks the adapter's items rather than the shared list and skips matches with no stored
		// odds, so the list holds one array per selected match, in the odds map's iteration order.
		for (int i = 0; i < adapter.getCount(); i++) {
			ZqHEItem item = (ZqHEItem) adapter.getItem(i);
			Map<String, Double> map = item.getOdd_sp();
			if (map.size() > 0) {
				double[] bs = new double[map.size()];
				int j = 0;
				for (Map.Entry<String, Double> entry : map.entrySet()) {
					bs[j] = entry.getValue();
					j++;
				}
				ds.add(bs);
			}
		}

		return ds;
	}

	/**
	 * Asks whether to clear the selection and go back.
	 */
	private void showDialog() {
		// Confirm empties the shared selection, closes this screen and reopens the match list with
		// the same type; cancel only closes the dialog.
		allDialog = new DeleteAllDialog(ctxt,
				R.style.delete_dialog, new DeleteAllDialogListener() {

					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.dialog_confirm:
							Utils.ZQ_HE_ITEM_LIST.clear();
							finish();
							allDialog.cancel();
							Intent intent = new Intent(BettingZQTXOActivity.this,
									LotteryJCZQActivity.class);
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
		// Back and outside touches cannot dismiss it, so one of the two buttons must be used.
		allDialog.setCancelable(false);
		allDialog.setCanceledOnTouchOutside(false);
		allDialog.setContentView(R.layout.dialog_clear_info);
		allDialog.show();
	}

	/**
	 * Builds the bet code including the pass types.
	 * 
	 * @return number of matches with a selection
	 */
	private int readCode() {
		// Starts the progress dialog, so every caller must stop it on each path, including the
		// fewer-than-two-matches path.
		startProgressDialog();
		int len = 0;
		List<ZqHEItem> items = Utils.ZQ_HE_ITEM_LIST;
		// Format is "HH|" then, per selected match, codes[0] + ">" with RSPF and/or SPF groups,
		// then "|" + value; e.g. match A with r {3} and plain {0}, match B with plain {3,0} and
		// value "2*1" gives "HH|A>RSPF=3+SPF=0,B>SPF=3/0|2*1".
		StringBuffer codeBuff = new StringBuffer("HH|");
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			ZqHEItem item = items.get(i);
			ArrayList<String> list = item.getOdd_select();
			ArrayList<String> rlist = item.getOdd_select_r();
			if (list.size() > 0 || rlist.size() > 0) {
				len++;
				if (i < 1) {
					codeBuff.append(item.getCodes()[0] + ">");
				} else {
					codeBuff.append("," + item.getCodes()[0] + ">");
				}
				arr[i] = list.size() + rlist.size();

				if (rlist.size() > 0) {
					codeBuff.append("RSPF=");
					int j;
					for (j = 0; j < rlist.size(); j++) {
						codeBuff.append(rlist.get(j) + "/");
					}

					if (list.size() > 0) {
						// Removes the "/" left after the RSPF group before "+SPF=" is appended.
						codeBuff.deleteCharAt(codeBuff.length() - 1);
						codeBuff.append("+SPF=");
						for (j = 0; j < list.size(); j++) {
							codeBuff.append(list.get(j) + "/");
						}
					}

				} else {
					codeBuff.append("SPF=");
					for (int j = 0; j < list.size(); j++) {
						codeBuff.append(list.get(j) + "/");
					}
				}
				// Removes the trailing "/" of whichever group was written last.
				codeBuff.deleteCharAt(codeBuff.length() - 1);
			}
		}
		
		codeBuff.append("|" + value);
		code = codeBuff.toString();
		// Returns the number of matches that have a selection; callers require at least 2.
		return len;
	}
	
	/**
	 * Same encoding as readCode but without the "|" pass suffix; putOptimize sends the single pass
	 * count separately as "num".
	 */
	private int readBonusCode() {
		startProgressDialog();
		int len = 0;
		List<ZqHEItem> items = Utils.ZQ_HE_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer("HH|");
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			ZqHEItem item = items.get(i);
			ArrayList<String> list = item.getOdd_select();
			ArrayList<String> rlist = item.getOdd_select_r();
			if (list.size() > 0 || rlist.size() > 0) {
				len++;
				if (i < 1) {
					codeBuff.append(item.getCodes()[0] + ">");
				} else {
					codeBuff.append("," + item.getCodes()[0] + ">");
				}
				arr[i] = list.size() + rlist.size();
				
				if (rlist.size() > 0) {
					codeBuff.append("RSPF=");
					int j;
					for (j = 0; j < rlist.size(); j++) {
						codeBuff.append(rlist.get(j) + "/");
					}
					
					if (list.size() > 0) {
						codeBuff.deleteCharAt(codeBuff.length() - 1);
						codeBuff.append("+SPF=");
						for (j = 0; j < list.size(); j++) {
							codeBuff.append(list.get(j) + "/");
						}
					}
					
				} else {
					codeBuff.append("SPF=");
					for (int j = 0; j < list.size(); j++) {
						codeBuff.append(list.get(j) + "/");
					}
				}
				codeBuff.deleteCharAt(codeBuff.length() - 1);
			}
		}
		
		
		code = codeBuff.toString();
		return len;
	}

	/**
	 * Resets the pass types and the bet summary.
	 */
	private void clearData() {
		// Leaves betMultiple and the multiple input unchanged; with sBuffer1 null, addItem skips
		// recomputing until a pass type is set again.
		map.clear();
		pass.clear();
		textBetWay.setText("\u6295\u6ce8\u65b9\u5f0f(\u5fc5\u9009)");
		sBuffer1 = null;
		textMoney.setText("0");
		betMoney = 0;
		textNumber.setText("0");
		betNumber = 0;
		textMultiple.setText(editTextMultiple.getText());
		textBonus.setText("0.00~0.00");
	}

	/**
	 * Places the bet.
	 */
	private void putBetting() {

		// Checks run in order: logged-in username, a chosen bet way, a multiple from 1 to
		// MAX_MULTIPLE, money not above 200000, and at least two matches.
		if (u.username != null && !u.username.equals("")) {
			if (textBetWay.getText().toString()
					.equals("\u6295\u6ce8\u65b9\u5f0f(\u5fc5\u9009)")) {
				Toast.makeText(ctxt,
						"\u8bf7\u9009\u62e9\u6295\u6ce8\u65b9\u5f0f", Toast.LENGTH_SHORT).show();
			} else if (editTextMultiple.getText().toString()
					.equals("")
					|| Integer.parseInt(editTextMultiple.getText()
							.toString()) <= 0
					|| Integer.parseInt(editTextMultiple.getText()
							.toString()) > BettingUtils.MAX_MULTIPLE) {

				Toast.makeText(this,
						R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
			} else {

				if (betMoney > 200000) {
					Toast.makeText(this, R.string.xh_jine_txt_hiti,
							Toast.LENGTH_SHORT).show();
				} else {
					int len = readCode();
					if (len < 2) {
						stopProgressDialog();
						Toast.makeText(ctxt,
								"\u81f3\u5c11\u9009\u62e9\u4e24\u573a\u6bd4\u8d5b",
								Toast.LENGTH_SHORT).show();
					} else {
						// Pay stays disabled until the handler gets the reply, which also stops
						// the progress dialog readCode started.
						imgPay.setEnabled(false);
						
						handler.sendEmptyMessage(1);
					}
				}
			}

		} else {
			// Without a username the login page opens with index -1 and nothing is submitted.
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		}

	}


	/**
	 * Opens the group buy page for the bet.
	 */
	private void putHeiMai() {

		if (u.username != null && !u.username.equals("")) {
			if (textBetWay.getText().toString().equals("\u6295\u6ce8\u65b9\u5f0f(\u5fc5\u9009)")) {
				Toast.makeText(ctxt,
						"\u8bf7\u9009\u62e9\u6295\u6ce8\u65b9\u5f0f", Toast.LENGTH_SHORT).show();
			} else if (editTextMultiple.getText().toString()
					.equals("")
					|| Integer.parseInt(editTextMultiple.getText()
							.toString()) <= 0
					|| Integer.parseInt(editTextMultiple.getText()
							.toString()) > BettingUtils.MAX_MULTIPLE) {

				Toast.makeText(this,
						R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
			} else {

				if (betMoney > 200000) {
					Toast.makeText(this, R.string.xh_jine_txt_hiti,
							Toast.LENGTH_SHORT).show();
				} else {
					int len = readCode();
					if (len < 2) {
						stopProgressDialog();
						Toast.makeText(ctxt,
								"\u81f3\u5c11\u9009\u62e9\u4e24\u573a\u6bd4\u8d5b",
								Toast.LENGTH_SHORT).show();
					} else {
						// Disables pay, passes the code, money and multiple to the group-buy page,
						// then closes this screen.
						imgPay.setEnabled(false);
						Intent intent = new Intent(ctxt,
								BettingHeiMaiActivity.class);
						intent.putExtra("codes", code.toString());
						intent.putExtra("lotteryType", "jczq");
						intent.putExtra("term", termNumber);
						intent.putExtra("money", betMoney);
						intent.putExtra("multiple", betMultiple);
						stopProgressDialog();
						startActivity(intent);
						this.finish();
					}
				}
			}

		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		}

	}
	
	/**
	 * Opens the bonus optimization page.
	 */
	private void putOptimize() {
		if (u.username != null && !u.username.equals("")) {
			if (textBetWay.getText().toString().equals("\u6295\u6ce8\u65b9\u5f0f(\u5fc5\u9009)")) {
				Toast.makeText(ctxt,
						"\u8bf7\u9009\u62e9\u6295\u6ce8\u65b9\u5f0f", Toast.LENGTH_SHORT).show();
			} else {
				// Bonus optimization accepts exactly one pass type; its count goes out as "num".
				String[] money = sBuffer1.toString().split("\\,");
				if(money.length > 1){
					Toast.makeText(ctxt,
							"\u5956\u91d1\u4f18\u5316\u6682\u4e0d\u652f\u6301\u540c\u65f6\u9009\u62e9\u591a\u4e2a\u8fc7\u5173\u65b9\u5f0f",
							Toast.LENGTH_SHORT).show();
				} else if (editTextMultiple.getText().toString()
						.equals("")
						|| Integer.parseInt(editTextMultiple.getText()
								.toString()) <= 0
								|| Integer.parseInt(editTextMultiple.getText()
										.toString()) > BettingUtils.MAX_MULTIPLE) {

					Toast.makeText(this,
							R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
				} else {

					if (betMoney > 200000) {
						Toast.makeText(this, R.string.xh_jine_txt_hiti,
								Toast.LENGTH_SHORT).show();
					} else {
						int len = readBonusCode();
						if (len < 2) {
							stopProgressDialog();
							Toast.makeText(ctxt,
									"\u81f3\u5c11\u9009\u62e9\u4e24\u573a\u6bd4\u8d5b",
									Toast.LENGTH_SHORT).show();
						} else {
							Intent intent = new Intent(ctxt,
									BettingBounsActivity.class);
							intent.putExtra("playtype", 70);
							intent.putExtra("codes", code.toString());
							// Total bets times multiple, e.g. 3 bets at multiple 2 gives "6"; this
							// screen stays open afterwards.
							intent.putExtra("tnum", betMultiple * betNumber + "");
							intent.putExtra("num", money[0]);
							intent.putExtra("term", termNumber);
							stopProgressDialog();
							startActivity(intent);
						}
					}
				}
			}
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		}
		
	}
	
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Runs on the worker thread started by message 1 and reads code, termNumber, betMoney
			// and betMultiple as they were when pay was pressed.
			Message msg = new Message();
			try {
				TouZhuJieGuo obj = service.phoneBuy(
						u.getUsername(),
						u.getUserpassword(),
						23,
						"jczq",
						termNumber,
						code,
						betMoney + "",
						betMultiple + "",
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
						betMoney + "",
						betMoney + "",
						"android");
				// A null result or missing status becomes a null obj, which the handler reports as
				// a network failure, the same as when an exception is thrown.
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
					// "_0000" opens the success page, empties the shared selection and closes;
					// "_0002" opens the top-up page; any other status shows the server's message.
					if (obj.getStatus().equals("_0000")) {
						Intent intent = new Intent();
						intent.putExtra("type", "\u7ade\u5f69\u8db3\u7403");
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						Utils.ZQ_HE_ITEM_LIST.clear();
						finish();
					} else if (obj.getStatus().equals("_0002")) {
						Toast.makeText(ctxt,
								R.string.chong_zhi_hiti,
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(ctxt,
								YTopUpOptionActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.activity_right_in,
								R.anim.activity_left_out);
					} else {
						Toast.makeText(ctxt,
								obj.getMessage(), Toast.LENGTH_SHORT)
								.show();
					}
					// Pay is re-enabled after every reply, including failures.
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
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a down event, a focused EditText loses the keyboard when the touch lands outside it;
		// all events are still dispatched.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// Non-down events go straight to the window, and onTouchEvent handles those it does not
		// consume.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			// Window coordinates of the view are compared with the event's X and Y; the
			// comparisons are strict, so a touch exactly on an edge counts as outside.
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// touch inside the input field keeps the keyboard open
				return false;
			} else {
				return true;
			}
		}
		// A null focus or a view that is not an EditText never hides the keyboard.
		return false;
	}
}
