/*
 * Shows a list of selected matches, each with two pickable outcomes coded "3" and "0", and lets
 * the user choose pass types and a multiple. It keeps the bet count, money and min~max bonus in
 * the footer up to date as selections change. Selections live in the static Utils.LQ_SF_ITEM_LIST,
 * which other screens share, while the adapter keeps its own item list that onItemChanged renders.
 * Totals always follow the same chain: getValue, then getKeyValue (which rebuilds sBuffer1), then
 * sumMoney(getArr()). Submitting either calls service.phoneBuy on a worker thread and routes the
 * result through handler, or hands the built code string to another activity.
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
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.R;
import com.zalmelin.news.adapter.BettingJCLQAdapter;
import com.zalmelin.news.adapter.PassAdapter;
import com.zalmelin.news.dialog.CustomProgressLoad;
import com.zalmelin.news.dialog.DeleteAllDialog;
import com.zalmelin.news.entity.LqSFItem;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BettingLQSFActivity extends BaseActivity implements IAdapterChange,OnClickListener,PopupWindow.OnDismissListener {
	private TextView textTitle, textBonus, textNumber, textMoney, textPrompt,
	textTermNumber, textStopTime, textMultiple, textHeMai, textBetWay;
	private EditText editTextMultiple;
	private ImageView imgBack, imgOptimize;
	private TextView imgPay;
	private Button ok, no, btnMultipleAdd, btnMultipleCut;
	private ListView listView;
	private BettingJCLQAdapter adapter;
	private View footerView, btnOptionalMatch;
	private String termNumber;
	private GridView gridview;
	private String[] names, types;
	private PassAdapter pAdapter;
	private PopupWindow pw;
	private CustomProgressLoad load;
	private DeleteAllDialog allDialog;
	private IPublicService service = new PublicService();;
	/**
	 * Number of bets as last computed by CombineUtil.getAllSum in sumMoney; reset to 0 by
	 * clearData.
	 */
	private int betNumber = 0;// 投注注数
	/**
	 * Derived from betNumber and betMultiple through BettingUtils.betMoney; putBetting and
	 * putHeiMai refuse it above 200000, putOptimize above 999999.
	 */
	private int betMoney = 0;// 投注金额
	/**
	 * Kept in step with editTextMultiple by the TextWatcher; 0 while the field is empty or zero,
	 * and capped at BettingUtils.MAX_MULTIPLE.
	 */
	private int betMultiple = 1;// 投注倍数
	/**
	 * Bonus for a multiple of one, from QuicksortUtil.countMax; the footer shows it times
	 * betMultiple times 2, so 7.5 at multiple 3 gives 45.00.
	 */
	private double MaxBonus = 0;// 投注最大奖金
	private double MinBonus = 0;// 投注最小奖金
	/**
	 * Holds the match count, possibly plus one, that the pass-type popup's PassAdapter receives;
	 * refreshPassAndMoney reads only its first element.
	 */
	private List<Integer> pass = new LinkedList<>();// 投注方式
	/**
	 * Chosen pass types, keyed by the display text from the popup grid and mapped to the grid
	 * cell's tag (for example "3串1" to "3*1"); getValue and getKeyValue read it.
	 */
	private HashMap<String, String> map = new HashMap<>();
	/**
	 * Comma list of chosen pass types built by getKeyValue and split by sumMoney and putOptimize;
	 * null after clearData until getKeyValue runs again.
	 */
	private StringBuffer sBuffer1 = null;
	/**
	 * Pass-type string from getValue; readCode appends it after the final "|" of the code.
	 */
	private String value = "";
	/**
	 * Order string produced by readCode or readBonusCode and sent on by phoneBuy or in an intent
	 * extra.
	 */
	private String code;
	/**
	 * Read from the "pager" intent extra and sent back as both "to" and "type" whenever this
	 * screen returns to LotteryJCLQActivity.
	 */
	private int type = -1;
	private View viewMaskLayer;
	/**
	 * The "#.00" pattern always gives two decimals but no leading zero, so 0.5 prints as ".50" and
	 * 0 as ".00".
	 */
	private DecimalFormat df = new DecimalFormat("#.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_common_page);
		// Order matters: findViewById creates the views and the adapter that initView fills, and
		// iniPopupWindow needs names, pass and map to exist.
		findViewById();
		initView();
		iniPopupWindow();
	}

	@Override
	public void onClick(View v) {
		// Built up front because three cases use it to go back to the match list; the other cases
		// ignore it.
		Intent intent = new Intent(this, LotteryJCLQActivity.class);
		switch (v.getId()) {
		case R.id.include_footer_optimize:
			putOptimize();
			break;
		case R.id.include_footer_pay:
			putBetting();
			break;

		case R.id.include_multiple_add:

			// An empty field counts as 0, so the first press gives 1.
			int beishu1 = (editTextMultiple.getText().toString().equals("") ? 0 : Integer
					.parseInt(editTextMultiple.getText().toString())) + 1;

			// setText runs the TextWatcher right away, so betMultiple already holds the new value
			// when the next lines read it, unless the watcher capped it at MAX_MULTIPLE.
			editTextMultiple.setText(beishu1 + "");
			textMultiple.setText(betMultiple + "");

			betMoney = BettingUtils.betMoney(betNumber, betMultiple);
			textNumber.setText(Utils.getScientificNotation(betNumber + ""));
			textMoney.setText(Utils.getScientificNotation(betMoney + ""));
			textBonus.setText(Utils
							.getScientificNotation(df.format(MinBonus	* betMultiple * 2))
							+ "~"
							+ Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2)));
			
			
			break;

		case R.id.include_multiple_cut:

			int beishu = editTextMultiple.getText().toString().equals("") ? 0
					: Integer.parseInt(editTextMultiple.getText().toString());
			// Decrement stops at 0; reaching 0 makes the watcher set betMultiple to 0 and blank
			// the money and bonus.
			if (beishu > 0) {
				
				beishu--;
						
				editTextMultiple.setText(beishu + "");
				textMultiple.setText(beishu + "");

				betMoney = BettingUtils.betMoney(betNumber, betMultiple);
				textNumber.setText(Utils.getScientificNotation(betNumber + ""));
				textMoney.setText(Utils.getScientificNotation(betMoney + ""));
				textBonus.setText(Utils
								.getScientificNotation(df.format(MinBonus	* betMultiple * 2))
								+ "~"
								+ Utils.getScientificNotation(df
										.format(MaxBonus * betMultiple * 2)));
			}
			break;

		case R.id.include_optional_match:
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		// The row's delete icon carries its LqSFItem as a tag, set in onItemChanged. The item must
		// leave both the adapter and the shared list, and totals are rebuilt from the shared list.
		case R.id.betting_item_delete:
			ImageView img = (ImageView) v.findViewById(R.id.betting_item_delete);
			LqSFItem t = (LqSFItem) img.getTag();
			adapter.removeItem(t);
			adapter.notifyDataSetChanged();

			Utils.LQ_SF_ITEM_LIST.remove(t);
			textTermNumber.setText(Utils.LQ_SF_ITEM_LIST.size() + "");
			refreshPassAndMoney(Utils.LQ_SF_ITEM_LIST);
			// Once no match is left, the list footer is hidden.
			if (Utils.LQ_SF_ITEM_LIST.size() == 0)
				footerView.setVisibility(View.GONE);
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
		case R.id.include_bet_way:
			
			// The keyboard is hidden first so that the popup, anchored to the bottom of the decor
			// view, is not drawn under it.
			InputMethodManager imm = (InputMethodManager)
					 this.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}

			List<LqSFItem> lists = Utils.LQ_SF_ITEM_LIST;
			int length = judgeBetWay(lists);

			boolean flag = isDanGuan(lists);
			// The same minimum-match rule as putBetting applies: with two selected matches length
			// is 2; with one single-eligible match flag is true and length is 1.
			if (length < BettingUtils.minSelect(flag)) {
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择两场比赛或一场单关",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (pw.isShowing()) {
				pw.dismiss();
			} else {
				// On opening, pass is rebuilt. Single-eligible selections store length + 1 and use
				// the bd name and type arrays; otherwise pass stores length and the normal arrays.
				// A fresh PassAdapter is made because names and types may have changed.
				pass.clear();
				if (flag) {
					pass.add(length + 1);
					names = this.getResources().getStringArray(
							R.array.lottery_bd_pass_types_name_list);
					types = this.getResources().getStringArray(
							R.array.lottery_bd_pass_types_list);
				} else {
					pass.add(length);
					names = this.getResources().getStringArray(
							R.array.lottery_pass_types_name_list);
					types = this.getResources().getStringArray(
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
		}

	}

	// 判断选择的比赛数量
	private int judgeBetWay(List<LqSFItem> mapItems) {
		// Counts the matches that have at least one pick, capped at 8: ten picked matches return
		// 8, and an empty list returns 0.
		int length = 0;
		for (int i = 0; i < mapItems.size(); i++) {
			LqSFItem mt = mapItems.get(i);
			LinkedList<String> mts = mt.getLists();
			if (mts.size() > 0) {
				length++;
			}
		}

		if (length > 8) {
			length = 8;
		}

		return length;
	}

	// 判断是否是单关
	private boolean isDanGuan(List<LqSFItem> mtList) {
		// Returns false as soon as any picked match is not open for single; an empty list, or one
		// with no picks, returns true.
		for (int i = 0; i < mtList.size(); i++) {
			LqSFItem mt = mtList.get(i);
			LinkedList<String> mts = mt.getLists();
			if (mts.size() > 0) {
				if (!mt.isOpenDanguan()) {
					return false;
				}
			}
		}

		return true;
	}

	@Override
	public View onItemChanged(final int position, View convertView,
			final ViewGroup parent) {
		final LqSFItem item = (LqSFItem) adapter.getItem(position);
		final String[] codes = item.getStrings();
		final LinkedList<String> list = item.getLists();
		// The first row of this lookup, taken from entry 15 of the item's strings, supplies the
		// two values shown and stored as odds: [0] for pick "3" and [1] for pick "0".
		List<String[]> lists = new PublicService().ajaxTermForPhoneItem(codes[15]);
		StringBuffer buffer = new StringBuffer();
		View itemView = LayoutInflater.from(ctxt).inflate(
				R.layout.item_lq_bet_sf, parent, false);
		// The top row hides its divider.
		if (position == 0) {
			ViewHolderUtil.get(itemView, R.id.divider).setVisibility(View.GONE);
		}
		TextView team1 = ViewHolderUtil.get(itemView, R.id.home_team_name);
		TextView team2 = ViewHolderUtil.get(itemView, R.id.away_team_name);
		TextView odd = ViewHolderUtil.get(itemView, R.id.odd_select_info);
		odd.setVisibility(View.GONE);
		ImageView deleteImg = ViewHolderUtil.get(itemView,
				R.id.betting_item_delete);
		ImageView img = ViewHolderUtil.get(itemView, R.id.betting_item_back);
		// The footer clear button belongs to the activity layout, not the row, so its listener is
		// set again on every row render.
		View view = findViewById(R.id.betting_item_footer_clear);
		deleteImg.setTag(item);

		deleteImg.setOnClickListener(this);
		img.setOnClickListener(this);
		view.setOnClickListener(this);

		
		team1.setText(Html.fromHtml(codes[4]));
		team2.setText(Html.fromHtml(codes[3]));
		
		// Each pick adds one labelled value followed by a comma; the last comma is removed only
		// when at least one pick exists, so deleteCharAt never runs on an empty buffer.
		if(list.size()!=0){
			for(int i=0;i<list.size();i++){
					if(list.get(i).equals("3")){
						buffer.append("主胜("+df.format(Double.parseDouble(lists.get(0)[0]))+"),");
					}else{
						buffer.append("客胜("+df.format(Double.parseDouble(lists.get(0)[1]))+"),");
					}
			}
			
				buffer.deleteCharAt(buffer.length()-1);
				odd.setText(buffer.toString());

		}
		
		// 赔率
		final TextView right = ViewHolderUtil.get(itemView, R.id.left);
		final TextView left = ViewHolderUtil.get(itemView, R.id.right_name);
		View rrView = ViewHolderUtil.get(itemView, R.id.right);
		TextView rrpoint = ViewHolderUtil.get(itemView, R.id.right_point);
		rrpoint.setVisibility(View.GONE);
		Utils.setTextOneLineWithDifferentColorBefore(left, "主胜 ", lists.get(0)[0]);
		Utils.setTextOneLineWithDifferentColorBefore(right, "主负 ", lists.get(0)[1]);

		rrView.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			
					// The checked flag, the pick list and the odds map change together, so getArr,
					// readCode and getListBonus all see the same selection.
					if (item.isSchecked()) {
						item.setSchecked(false);
						item.getLists().remove("3");
						item.getOdd_sp().remove("3");
					} else {
						item.setSchecked(true);
						item.getLists().add("3");
						item.getOdd_sp().put("3", Double.parseDouble(lists.get(0)[0]));
					}
					// Syncs the shared list and recomputes totals, which also resets any custom
					// pass types to the default.
					addItem(item);
				
			}
		});

		right.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			
					if (item.isFchecked()) {
						item.setFchecked(false);
						item.getLists().remove("0");
						item.getOdd_sp().remove("0");
					} else {
						item.setFchecked(true);
						item.getLists().add("0");
						item.getOdd_sp().put("0", Double.parseDouble(lists.get(0)[1]));
					}
					addItem(item);
			
			}
		});

		// Highlight follows the pick list, not the checked flag; a red background and the After
		// text variant mark a selected outcome.
		if (item.getLists().contains("3")) {
			rrView.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setTextOneLineWithDifferentColorAfter(left, "主胜 ",
					lists.get(0)[0]);
		} else {
			rrView.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextOneLineWithDifferentColorBefore(left, "主胜 ",
					lists.get(0)[0]);
		}

		if (item.getLists().contains("0")) {
			right.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setTextOneLineWithDifferentColorAfter(right, "主负 ",
					lists.get(0)[1]);
		} else {
			right.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextOneLineWithDifferentColorBefore(right, "主负 ",
					lists.get(0)[1]);
		}

		

		return itemView;
	}

	// 选值
	private void addItem(LqSFItem item) {
		// 有选中项时加入列表
		if (item.isSchecked() || item.isFchecked()) {
			if (!Utils.LQ_SF_ITEM_LIST.contains(item)) {
				Utils.LQ_SF_ITEM_LIST.add(item);
			}
		}
		// 如果 值没有了
		else {
			if (Utils.LQ_SF_ITEM_LIST.contains(item)) {
				Utils.LQ_SF_ITEM_LIST.remove(item);
			}
		}

		refreshPassAndMoney(Utils.LQ_SF_ITEM_LIST);
		// Redraws the rows so the highlight matches the new pick state.
		adapter.notifyDataSetChanged();
	}

	// 刷新过关方式和金额
	private void refreshPassAndMoney(List<LqSFItem> mtList) {
		// Each refresh starts from a blank state, so pass types the user chose in the popup are
		// replaced by the default.
		clearData();
		if (mtList.size() > 0) {
			// The default is one pass type covering every match, capped at 8: three matches give
			// "3串1"→"3*1", and twelve give "8串1"→"8*1".
			if (mtList.size() > 8) {
				pass.add(8);
			} else {
				pass.add(mtList.size());
			}
			// With one match, a default is set only if that match is open for single ("单关"→"1*1");
			// otherwise map stays empty and the bet-way text keeps its placeholder.
			if (pass.get(0) == 1) {
				LqSFItem mt = mtList.get(0);
				if (mt.isOpenDanguan()) {
					map.put("单关", "1*1");
					value = getValue();
					// getKeyValue must run before sumMoney because it rebuilds sBuffer1, which
					// clearData left null.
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
	

	}
	


	@Override
	protected void findViewById() {
		// Besides binding fields, this makes the prompt blocks visible and registers this activity
		// as click listener, so every click lands in onClick.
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

		// The adapter gets this activity, which implements IAdapterChange and provides the row
		// views through onItemChanged.
		adapter = new BettingJCLQAdapter(this);

		btnOptionalMatch.setOnClickListener(this);
		btnMultipleAdd.setOnClickListener(this);
		btnMultipleCut.setOnClickListener(this);
		textBetWay.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		imgOptimize.setOnClickListener(this);
		// The optimize button is wired up but kept invisible, so putOptimize can only run if
		// something makes it visible again.
		imgOptimize.setVisibility(View.INVISIBLE);
		imgPay.setOnClickListener(this);
		textHeMai.setOnClickListener(this);

		listView.setAdapter(adapter);

		viewMaskLayer = findViewById(R.id.mask_layer);
	}

	@Override
	protected void initView() {
		Intent intent = getIntent();
		textTitle.setText("竞彩篮球");
		textPrompt.setText(getResources().getString(R.string.official_ticket_time_lq));
		textTermNumber.setText(Utils.LQ_SF_ITEM_LIST.size() + "");
		textStopTime.setText(intent.getStringExtra("stoptime"));
		editTextMultiple.setText("1");
		textMoney.setText("0");
		textNumber.setText("0");
		textMultiple.setText("1");
		textBonus.setText("0.00~0.00");
		termNumber = intent.getStringExtra("term");
		// Defaults to 0 when the opening intent has no "pager" extra.
		type = intent.getIntExtra("pager", 0);

		List<LqSFItem> items = Utils.LQ_SF_ITEM_LIST;

		// Copies the shared selections into the adapter so rows appear for matches picked on an
		// earlier screen.
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				adapter.addItem(items.get(i));
			}
			adapter.notifyDataSetChanged();
		}

		// Sets the default pass type and totals for those selections before the watcher is added,
		// so this first setup is not recomputed by it.
		refreshPassAndMoney(items);

		editTextMultiple.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String content = editTextMultiple.getText().toString();
				// Parsing as double first lets "0" and "00" both count as zero before the integer
				// parse below.
				if (content.equals("") || Double.parseDouble(content) == 0) {
					betMultiple = 0;
					textMoney.setText("0");
					textBonus.setText("0.00~0.00");
				} else {
					if (Double.parseDouble(content) > BettingUtils.MAX_MULTIPLE) {
						betMultiple = BettingUtils.MAX_MULTIPLE;
						// Replacing the text runs this watcher again with the resource's value,
						// which then takes the normal branch.
						editTextMultiple.setText(R.string.text_multiple);
						toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
					} else {
						betMultiple = Integer.parseInt(content);
						textMultiple.setText(betMultiple + "");
						betMoney = BettingUtils.betMoney(betNumber, betMultiple);
						textNumber.setText(Utils.getScientificNotation(betNumber + ""));
						textMoney.setText(Utils.getScientificNotation(betMoney + ""));
						textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2))
								+ "~"
								+ Utils.getScientificNotation(df
										.format(MaxBonus * betMultiple * 2)));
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
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Selects all existing text on touch so that typing replaces the multiple
					// instead of adding to it.
					Utils.selectAll(editTextMultiple);
				}
				// Returns false so the EditText still gets the touch and moves focus and cursor as
				// usual.
				return false;
			}
		});
	}

	/**
	 * 返回
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first press of back opens the clear-selection dialog and consumes the key; key
		// repeats fall through to the default.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/* 进入等待界面 */
	private void startProgressDialog() {
		// Created lazily because stopProgressDialog drops the reference, so every start after a
		// stop builds a new dialog.
		if (load == null) {
			load = com.zalmelin.news.dialog.CustomProgressLoad
					.createDialog(this);
		}

		load.show();
	}

	/* 停止等待界面 */
	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}

	private void iniPopupWindow() {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 引入窗口配置文件
		View popuView = mLayoutInflater.inflate(R.layout.pass_popuwindow, null);

		// 创建option对应的gridview对象

		gridview = (GridView) popuView.findViewById(R.id.gridview);
		ok = (Button) popuView.findViewById(R.id.ok);
		no = (Button) popuView.findViewById(R.id.no);

		names = this.getResources().getStringArray(
				R.array.lottery_pass_types_name_list);
		types = this.getResources().getStringArray(
				R.array.lottery_pass_types_list);

		// An initial adapter over the normal pass-type arrays; the bet-way click replaces it each
		// time the popup opens.
		pAdapter = new PassAdapter(this, names, types, pass, map);
		gridview.setAdapter(pAdapter);

		// 创建popupwindow对象
		pw = new PopupWindow(popuView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);

		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// A grid cell's visible text is the map key and its tag is the value, so tapping a
				// cell twice adds and then removes the same entry.
				TextView txt = (TextView) arg1
						.findViewById(R.id.txt_hemai_popuwindow);
				String value = txt.getText().toString();
				String tag = txt.getTag().toString();
				if (map.containsKey(value)) {
					map.remove(value);
					txt.setTextColor(BettingLQSFActivity.this.getResources()
							.getColor(R.color.common_info_color));
					txt.setBackgroundResource(R.drawable.shape_white_angle_border);
				} else {
					map.put(value, tag);
					txt.setTextColor(BettingLQSFActivity.this.getResources()
							.getColor(R.color.betting_txt_red));
					txt.setBackgroundResource(R.drawable.shape_white_angle_border_red);
				}

			}
		});
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Totals are recomputed only here; with nothing chosen the footer is zeroed and
				// the placeholder comes back, so the submit paths will refuse.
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

		no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only dismisses; entries toggled in the grid remain in map, and the footer is not
				// recomputed.
				if (pw.isShowing()) {
					pw.dismiss();
				}
			}
		});

		gridview.measure(0, 0);
		// With a background set and outside touch enabled, a touch outside the popup dismisses it,
		// which then hides the mask through onDismiss.
		pw.setBackgroundDrawable(getResources().getDrawable(
				R.color.common_bg_color));
		// 设置点击窗口外边窗口消失
		pw.setOutsideTouchable(true);
		// 弹窗消失时隐藏遮罩层
		pw.setOnDismissListener(this);

	}
	
	/**
	 * One slot per shared-list entry holding its pick count: picks ["3","0"] and ["3"] give [2,
	 * 1]. Entries without picks leave 0.
	 */
	private int[] getArr() {
		List<LqSFItem> list = Utils.LQ_SF_ITEM_LIST;
		int[] arr = new int[list.size()];
		for (int i = 0; i < list.size(); i++) {
			LqSFItem mt = list.get(i);
			LinkedList<String> mts = mt.getLists();
			if (mts.size() > 0) {
				arr[i] = mts.size();
			}
		}
		return arr;
	}
	
	private String getValue() {
		StringBuffer buffer = new StringBuffer();
		// Takes the chosen pass types in the fixed order listed here, so the result does not
		// depend on HashMap order.
		BettingUtils.appendValue(map, buffer, "单关", "2串1", "3串1", "4串1", "5串1",
				"6串1", "7串1", "8串1");

		return buffer.toString();
	}

	private String getKeyValue() {
		StringBuffer buffer = new StringBuffer();
		// Rebuilt here as a side effect: "1," when single is chosen, followed by the other pass
		// types, which sumMoney and putOptimize later split on commas.
		sBuffer1 = new StringBuffer();

		if (map.containsKey("单关")) {
			sBuffer1.append("1,");
		}

		BettingUtils.appendBetway(map, sBuffer1, "2串1", "3串1", "4串1", "5串1", "6串1",
				"7串1", "8串1");

		BettingUtils.showBetway(map, buffer, "单关", "2串1", "3串1", "4串1", "5串1",
				"6串1", "7串1", "8串1");

		return buffer.toString();
	}

	// 计算注数 金额
	private int sumMoney(int[] arr) {
		String[] bets = null;
		int sum = 0;
		// With no pass type chosen the totals are left as they are and 0 is returned.
		if (sBuffer1.length() > 0) {
			bets = sBuffer1.toString().split("\\,");
			sum = CombineUtil.getAllSum(bets, arr);
			betNumber = sum;
			betMoney = BettingUtils.betMoney(betNumber, betMultiple);
			textNumber.setText(Utils.getScientificNotation(betNumber + ""));
			textMoney.setText(Utils.getScientificNotation(betMoney + ""));
			textMultiple.setText(editTextMultiple.getText());
			// Both bonus bounds use the per-match odds from getListBonus together with the chosen
			// pass types; the footer scales them by betMultiple and by 2.
			MaxBonus = QuicksortUtil.countMax(getListBonus(), Arrays
					.asList(bets));
			MinBonus = QuicksortUtil.countMin(getListBonus(), Arrays
					.asList(bets));
			textBonus.setText(Utils
					.getScientificNotation(df.format(MinBonus * betMultiple * 2))
					+ "~"
					+ Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2)));
		}
		return sum;
	}

	// 获取每注奖金
	private List<double[]> getListBonus() {
		List<double[]> lists = new ArrayList<>();

		// Reads the adapter's items, not the shared list, and skips matches without odds. An item
		// with odds {"3":1.8,"0":2.1} adds a two-element array in the map's iteration order.
		for (int i = 0; i < adapter.getCount(); i++) {
			LqSFItem item = (LqSFItem) adapter.getItem(i);
			Map<String, Double> map = item.getOdd_sp();
			if (map.size() > 0) {
				double[] arr = new double[map.size()];
				int j = 0;
				for (Map.Entry<String, Double> li : map.entrySet()) {
					double odd = li.getValue();
					arr[j] = odd;
					j++;
				}
				lists.add(arr);
			}
		}
		return lists;
	}

	private void showDialog() {
		// The dialog can't be cancelled by back or an outside touch, so the user must pick confirm
		// or cancel.
		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog,
				new DeleteAllDialog.DeleteAllDialogListener() {

					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.dialog_confirm:
							// Confirm empties the shared selections before going back to
							// LotteryJCLQActivity with the saved type, so the list screen starts
							// clean.
							Utils.LQ_SF_ITEM_LIST.clear();
							finish();
							allDialog.cancel();
							Intent intent = new Intent(BettingLQSFActivity.this,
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

	// 拼接投注号码串
	private int readCode() {
		// The progress dialog opens here, so every caller must stop it on each early return;
		// putBetting leaves it showing until the handler gets a result.
		startProgressDialog();
		int len = 0;
		List<LqSFItem> mapItems = Utils.LQ_SF_ITEM_LIST;
		// Builds "SF|" plus, for each picked match, its strings[0] then "=" then its picks joined
		// by "/", with entries joined by ",". A match with id M1 and picks 3 and 0 gives "M1=3/0",
		// and the pass-type value follows after a final "|".
		StringBuffer codeBuff = new StringBuffer("SF|");
		int[] arr = new int[mapItems.size()];
		for (int i = 0; i < mapItems.size(); i++) {

			LqSFItem mt = mapItems.get(i);
			LinkedList<String> mts = mt.getLists();
			if (mts.size() > 0) {
				len++;
				if (i < 1) {
					codeBuff.append(mt.getStrings()[0] + "=");
				} else {
					codeBuff.append("," + mt.getStrings()[0] + "=");
				}

				arr[i] = mts.size();

				for (int j = 0; j < mts.size(); j++) {
					codeBuff.append(mts.get(j) + "/");
				}
				// Drops the trailing "/" after the last pick; safe because the list has at least
				// one pick here.
				codeBuff.deleteCharAt(codeBuff.length() - 1);
			}

		}
		codeBuff.append("|" + value);
		code = codeBuff.toString();

		// Returns the number of picked matches, which callers compare with the minimum.
		return len;
	}

	/**
	 * Builds the same match string as readCode but without the trailing "|" and pass-type value;
	 * putOptimize sends the pass type as a separate extra.
	 */
	private int readBonusCode() {
		startProgressDialog();
		int len = 0;
		List<LqSFItem> mapItems = Utils.LQ_SF_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer("SF|");
		int[] arr = new int[mapItems.size()];
		for (int i = 0; i < mapItems.size(); i++) {

			LqSFItem mt = mapItems.get(i);
			LinkedList<String> mts = mt.getLists();
			if (mts.size() > 0) {
				len++;
				if (i < 1) {
					codeBuff.append(mt.getStrings()[0] + "=");
				} else {
					codeBuff.append("," + mt.getStrings()[0] + "=");
				}

				arr[i] = mts.size();

				for (int j = 0; j < mts.size(); j++) {
					codeBuff.append(mts.get(j) + "/");
				}
				codeBuff.deleteCharAt(codeBuff.length() - 1);
			}

		}

		code = codeBuff.toString();

		return len;
	}

	/**
	 * Resets the pass types and totals together; sBuffer1 becomes null, so anything that reads it
	 * must first check for the placeholder text that is set here as well.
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

	// 快速投注
	private void putBetting() {
		// Without a logged-in username, the login screen opens with index -1 and nothing is
		// submitted.
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(BettingLQSFActivity.this,
					YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
			return;
		}
		// The placeholder text in textBetWay marks that no pass type is chosen, since clearData
		// and the popup's OK button both set it.
		if (textBetWay.getText().toString().equals("投注方式(必选)")) {
			Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			return;
		}
		// The multiple must be an integer from 1 to BettingUtils.MAX_MULTIPLE.
		if (editTextMultiple.getText().toString().equals("")
				|| Integer.parseInt(editTextMultiple.getText().toString()) <= 0
				|| Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
			Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT)
					.show();
			return;
		}

		if (betMoney > 200000) {
			Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT)
					.show();
		} else {

			int len = readCode();
			boolean flag = isDanGuan(Utils.LQ_SF_ITEM_LIST);
			if (len < BettingUtils.minSelect(flag)) {
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择两场比赛或一场单关",
						Toast.LENGTH_SHORT).show();
				return;
			}

			// Disabling pay stops a second submit while the request runs; the handler enables it
			// again on each result it handles.
			imgPay.setEnabled(false);

			// Message 1 makes the handler start a worker thread running runnable, so the network
			// call stays off the main thread.
			handler.sendEmptyMessage(1);
		}

	}

	// 合买
	private void putHeiMai() {
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(BettingLQSFActivity.this,
					YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);

			return;
		}

		if (textBetWay.getText().toString().equals("投注方式(必选)")) {
			Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			return;
		}
		if (editTextMultiple.getText().toString().equals("")
				|| Integer.parseInt(editTextMultiple.getText().toString()) <= 0
				|| Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
			Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT)
					.show();
			return;
		}

		if (betMoney > 200000) {
			Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT)
					.show();
		} else {
			// 判断号码
			int len = readCode();
			// Joint purchase needs at least two matches, even when single is allowed.
			if (len < 2) {
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择两场比赛", Toast.LENGTH_SHORT).show();
				return;
			}

			imgPay.setEnabled(false);

			Intent intent = new Intent(ctxt, BettingHeiMaiActivity.class);
			// The code, term, money and multiple are passed on for the joint-purchase screen to
			// submit; this screen then closes.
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

	// 奖金优化
	private void putOptimize() {
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(BettingLQSFActivity.this,
					YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
			return;
		}

		if (textBetWay.getText().toString().equals("投注方式(必选)")) {
			Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			return;
		}

		// sBuffer1 is non-null here because the placeholder check above already returned if
		// clearData had run.
		String[] bets = sBuffer1.toString().split("\\,");
		if (bets.length > 1) {
			Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式",
					Toast.LENGTH_SHORT).show();
			return;

		}
		if (editTextMultiple.getText().toString().equals("")
				|| Integer.parseInt(editTextMultiple.getText().toString()) <= 0
				|| Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
			Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT)
					.show();
			return;

		}
		if (betMoney > 999999) {
			Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT)
					.show();
		} else {
			// 判断号码
			int len = readBonusCode();
			if (len < 2) {
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择两场比赛", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(ctxt, BettingBounsActivity.class);
			intent.putExtra("playtype", 92);
			intent.putExtra("codes", code.toString());
			// Sent as text: a multiple of 3 with 4 bets gives "12".
			intent.putExtra("tnum", (betMultiple * betNumber) + "");
			// The only pass type chosen, as written to sBuffer1 by getKeyValue.
			intent.putExtra("num", bets[0]);
			intent.putExtra("term", termNumber);

			stopProgressDialog();
			startActivity(intent);
			finish();
		}

	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {

			// With no network, message 21 tells the handler to stop the progress dialog and enable
			// pay again.
			if (Utils.netWork(ctxt)) {
				Message msg = new Message();
				// 向服务端发数据
				try {

					// The call runs on the worker thread and its outcome is posted to handler,
					// since views can only be changed on the main thread.
					TouZhuJieGuo obj = service.phoneBuy(u.getUsername()
							, u.getUserpassword(), Constants.VERSION_NUMBER, "jclq", termNumber,
							code, betMoney + "", betMultiple + "", "2",
							Constants.MYFROM, "", "", "1", "", "", "", "", "", "", "", "", "", "", "", "0",
							betMoney + "", betMoney + "", "android");

					if (obj.getStatus() != null || obj.getStatus().equals("_0000")) {
						msg.what = 2;
					} else {
						msg.what = 6;
					}

					msg.obj = obj;

				} catch (Exception e) {
					e.printStackTrace();
					// After an exception msg.obj stays null, so the handler's case 2 shows the
					// network-failure toast.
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

					// Success opens BuySuccessActivity with the returned term, balance and bonus,
					// then clears the shared selections and closes this screen.
					if ("_0000".equals(obj.getStatus())) {
						Intent intent = new Intent();
						intent.putExtra("type",  "竞彩篮球");
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);

						Utils.LQ_SF_ITEM_LIST.clear();
						finish();
					} else if (obj.getStatus().equals("_0002")) {
						Toast.makeText(ctxt, R.string.chong_zhi_hiti, Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(ctxt, YTopUpOptionActivity.class);
						startActivity(intent);
						overridePendingTransition( R.anim.activity_right_in, R.anim.activity_left_out);
					} else {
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

	// 点击方法监听
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean flag = false;

		// On a press, the keyboard is hidden if the touch falls outside the focused EditText, and
		// then the event is dispatched normally.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {

			View v = getCurrentFocus();

			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			flag = super.dispatchTouchEvent(ev);
		}else{
			// Other actions go to the window first and then to onTouchEvent if it did not take
			// them.
			flag = getWindow().superDispatchTouchEvent(ev) ? true : onTouchEvent(ev);
		}

		return flag;

	}
	
	/**
	 * 判断点击位置是否在输入框位置，如果不是就输入法消失
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		boolean flag = false;
		// Returns true only when the focused view is an EditText and the touch is outside it. For
		// a field at (100,500) sized 200×80, a touch at (50,520) returns true and one at (150,520)
		// returns false; touches exactly on an edge count as outside.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);

			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();

			boolean isInEt = event.getX() > left 
						  && event.getX() < right
						  && event.getY() > top 
						  && event.getY() < bottom;
			
			if (isInEt) {

				// 点击在输入框内，不隐藏输入法
				flag = false;
			} else {
				flag = true;
			}
			
		}

		return flag;
	}

	@Override
	public void onDismiss() {

		// Hides the mask shown when the popup opened, whether the popup closed by OK, cancel, an
		// outside touch or the bet-way button.
		viewMaskLayer.setVisibility(View.GONE);
	}
}
