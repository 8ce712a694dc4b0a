/*
 * Shows the selected football matches from the shared list `Utils.ZQ_HG_ITEM_LIST` and lets the
 * user toggle six odds per match: three plain and three handicap. It also lets the user pick pass
 * types in a popup grid, recomputes bet count, cost and bonus range, then submits the order, opens
 * a group-buy screen or opens a bonus-optimization screen. Odds clicks go through `addItem`, which
 * syncs the shared list and calls `refreshPassAndMoney`. That call resets the pass choice to a
 * default and recomputes totals through `getKeyValue`, `getArr` and `sumMoney`. State shared
 * across these steps: `map` (chosen pass types), `pass` (maximum pass count), `sBuffer1`
 * (comma-separated pass numbers) and the bet fields. A purchase goes from `readCode` to handler
 * message 1, a worker thread, then handler message 2 or 21.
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
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.R;
import com.zalmelin.news.adapter.BettingJCZQAdapter;
import com.zalmelin.news.adapter.PassAdapter;
import com.zalmelin.news.dialog.CustomProgressLoad;
import com.zalmelin.news.dialog.DeleteAllDialog;
import com.zalmelin.news.entity.TouZhuJieGuo;
import com.zalmelin.news.entity.ZqHGItem;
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
 * 竞彩足球胜平负投注[界面]
 */
public class BettingZQSPFActivity extends BaseActivity implements OnClickListener,
		IAdapterChange, OnDismissListener {

	/**
	 * Exit confirmation dialog; recreated on every `showDialog` call so its listener always refers
	 * to the current instance.
	 */
	private DeleteAllDialog allDialog;
	private TextView textBonus, textMoney, textMultiple, textNumber, textBetWay,
			imgPay, textHeMai;
	private EditText editTextMultiple;
	private ImageView imgOptimize, imgBack;
	private View btnOptionalMatch;
	private Button btnMultipleAdd, btnMultipleCut;
	private ListView listView;
	private View footerView;
	private IPublicService service = new PublicService();
	private BettingJCZQAdapter adapter;
	/**
	 * Bet count, cost and multiple. `betMultiple` is kept in step with the multiple edit box by
	 * its `TextWatcher`, and `betMoney` is always recomputed from the other two via
	 * `BettingUtils.betMoney`.
	 */
	private int betNumber = 0,  betMoney = 0,  betMultiple = 1;
	/**
	 * Per-unit bonus bounds from `QuicksortUtil`; the footer shows them multiplied by
	 * `betMultiple` and by 2. Example: `minBonus` 3.5 at multiple 2 shows 14.00.
	 */
	private double maxBonus = 0.00, minBonus = 0.00;
	private String[] names;
	private String[] types;
	/**
	 * Holds a single element, the largest pass count the popup grid may offer; `PassAdapter`
	 * receives this same list object.
	 */
	private List<Integer> pass = new LinkedList<Integer>();
	private Button ok, no;
	private PopupWindow pw;
	private GridView gridview;
	/**
	 * Chosen pass types, keyed by the label shown in the grid (for example "3串1") with the cell
	 * tag as value (for example "3*1"); shared with every `PassAdapter` instance.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	private PassAdapter pAdapter;
	/**
	 * Comma-separated pass numbers rebuilt by `getKeyValue` and nulled by `clearData`; `sumMoney`
	 * and `putOptimize` split it, so `getKeyValue` must run before either.
	 */
	private StringBuffer sBuffer1 = null;
	/**
	 * Pass-type string from `getValue`, appended after the final "|" of the order code built by
	 * `readCode`.
	 */
	private String value = "";
	/**
	 * Read from the "pager" extra and passed back unchanged as both "to" and "type" when returning
	 * to the match picker.
	 */
	private int type = -1;
	/**
	 * Two-decimal pattern applied to every bonus figure before scientific-notation formatting.
	 */
	private DecimalFormat df = new DecimalFormat("#.00");
	private TextView textTitle, textTermNumber, textStopTime,textPrompt;
	private CustomProgressLoad load;
    /**
     * Term passed in through the "term" extra and forwarded with every purchase, group-buy and
     * optimization request.
     */
    private String termNumber;
    /**
     * Order code last built by `readCode` or `readBonusCode`; read by the purchase thread and by
     * the group-buy and optimization intents.
     */
    private String code;
    /**
     * Dim overlay shown while the pass popup is open and hidden again in `onDismiss`.
     */
    private View viewMaskLayer;
    /**
     * Set by `readCode` when any match lacks single-pass support for a chosen play; it then raises
     * the minimum from one match to two.
     */
    private boolean payable = false;

	/**
	 * Views must be bound before `initView` fills them and calls `refreshPassAndMoney`; the popup
	 * is built last because only clicks use it.
	 */
	@Override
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

	/**
	 * 初始化界面控件
	 */
	@Override
	protected void findViewById() {
		// Binds every footer, header and list view and routes their clicks to `onClick`; the
		// adapter is attached to the list once here.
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
		// Inflated with no parent; the only use in this class is hiding it once the shared list
		// becomes empty.
		footerView = LayoutInflater.from(this).inflate(
				R.layout.betting_list_footer, null);

		adapter = new BettingJCZQAdapter(this);
		btnOptionalMatch.setOnClickListener(this);
		btnMultipleAdd.setOnClickListener(this);
		btnMultipleCut.setOnClickListener(this);
		textBetWay.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		imgOptimize.setOnClickListener(this);
		imgPay.setOnClickListener(this);
		textHeMai.setOnClickListener(this);

		// 设置适配器
		listView.setAdapter(adapter);

	}

	/**
	 * 初始化界面并加载数据
	 */
	@Override
	protected void initView() {
		// Fills the list from the shared selection, applies the default pass type and installs the
		// multiple-box listeners.
		Intent intent = getIntent();
		textTitle.setText("竞彩足球");
		textPrompt.setText(getResources().getString(R.string.official_ticket_time_zq));
		// Header count is the size of the shared list at entry; it is updated again only when a
		// row is deleted.
		textTermNumber.setText(Utils.ZQ_HG_ITEM_LIST.size() + "");// 总共选择几场比赛
		textStopTime.setText(intent.getStringExtra("stoptime"));// 截止时间
		editTextMultiple.setText("1");
        termNumber = intent.getStringExtra("term");
		type = intent.getIntExtra("pager", 0);
		List<ZqHGItem> items = Utils.ZQ_HG_ITEM_LIST;
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				adapter.addItem(items.get(i));
			}
			adapter.notifyDataSetChanged();
		}
		// Computes the default pass type and totals for the matches just loaded.
		refreshPassAndMoney(items);
		editTextMultiple.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 倍数
				String content = editTextMultiple.getText().toString();
				// Parsing as double first lets "0" and "00" take the zero branch; the later
				// `Integer.parseInt` assumes the box holds whole numbers only.
				if (!content.equals("") && Double.parseDouble(content) != 0) {
					if (Double.parseDouble(content) > BettingUtils.MAX_MULTIPLE) {
						betMultiple = BettingUtils.MAX_MULTIPLE;
						// Replacing the text triggers this watcher again, so the capped value then
						// goes through the normal branch.
						editTextMultiple.setText(R.string.text_multiple);
						toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
					} else {
						// Zeroes count and bonus first when no pass type is chosen, so cost and
						// bonus below come out 0.
						judgeBetWayisSelected();
						betMultiple = Integer.parseInt(content);
						textMultiple.setText(betMultiple + "");
						betMoney = BettingUtils.betMoney(betNumber, betMultiple);
						textNumber.setText(Utils.getScientificNotation(betNumber + ""));
						textMoney.setText(Utils.getScientificNotation(betMoney + ""));
						textBonus.setText(Utils.getScientificNotation(df.format(minBonus * betMultiple * 2)) + "~" +
                                      Utils.getScientificNotation(df.format(maxBonus * betMultiple * 2)));
					}
				} else {
					// An empty or zero box sets the multiple to 0; `putBetting` rejects that
					// before submitting.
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
		
		
		
		// Selects the whole box on touch down so the next typed digit replaces the old multiple;
		// returning false lets the `EditText` handle the touch normally.
		editTextMultiple.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					Utils.selectAll(editTextMultiple);
				}
				return false;
			}
		}); 
	}

	/**
	 * 判断是否选择投注方式
	 */
	private void judgeBetWayisSelected() {
		// With no pass type selected, zeroes the values that cost and bonus are derived from.
		if (getValue().equals("")) {
			betNumber = 0;
			minBonus = 0;
			maxBonus = 0;
		}

	}

	/**
	 * 通过选择的赛事刷新过关方式和金额组合
	 * 
	 * @param list
	 */
	private void refreshPassAndMoney(List<ZqHGItem> list) {
		// Always starts from a cleared pass choice, so any types picked earlier in the popup are
		// dropped. The default becomes "N串1" with N = min(matches, 8); for example, 10 matches
		// give `pass` [8] and map {"8串1": "8*1"}.
		clearData();
		if (list.size() > 0) {
			// 设置最大过关场数
			if (list.size() > 8) {
				pass.add(8);
			} else {
				pass.add(list.size());
			}
			// 设置是否可以选择单关
			if (pass.get(0) == 1) {
				// With exactly one match, the default is single pass, and only if that match
				// allows it; otherwise nothing is selected and the footer stays at zero.
				if (list.get(0).isOpenDanguan()) {
					map.put("单关", 1 + "*" + 1);
					value = getValue();
					textBetWay.setText(getKeyValue());
					sumMoney(getArr());
				}
			} else {
				// `getKeyValue` must come before `sumMoney` because it rebuilds `sBuffer1`, which
				// `sumMoney` reads.
				map.put(pass.get(0) + "串1", pass.get(0) + "*" + 1);
				value = getValue();
				textBetWay.setText(getKeyValue());
				sumMoney(getArr());
			}
		}

	}

	/**
	 * 控件点击事件
	 */
	@Override
	public void onClick(View v) {
		// Built up front but only used by the "optional match" branch.
		Intent intent = new Intent(this, LotteryJCZQActivity.class);
		switch (v.getId()) {
			case R.id.include_footer_optimize:
				putOptimize();
				break;

			case R.id.include_footer_pay:
				putBetting();
				break;

			case R.id.include_optional_match:
				// 投注跳转到自选赛事(清空数据)
				intent.putExtra("to", type);
				// Returns to the match picker and finishes this screen without clearing the shared
				// list.
				intent.putExtra("type", type);
				startActivity(intent);
				finish();
				break;

			case R.id.include_multiple_add:
				// An empty box counts as 0, so the first press gives 1.
				int beishu1 = 0;
				if (TextUtils.isEmpty(editTextMultiple.getText().toString())) {
					beishu1 = 0;
				} else {
					beishu1 = Integer.parseInt(editTextMultiple.getText().toString());
				}
				beishu1++;
				judgeBetWayisSelected();
				// `setText` fires the `TextWatcher` synchronously, which updates `betMultiple`;
				// the lines below therefore already see the new multiple.
				editTextMultiple.setText(beishu1 + "");
				textMultiple.setText(betMultiple + "");
				betMoney = BettingUtils.betMoney(betNumber, betMultiple);
				textNumber.setText(Utils.getScientificNotation(betNumber + ""));
				textMoney.setText(Utils.getScientificNotation(betMoney + ""));
				textBonus.setText(Utils.getScientificNotation(df.format(minBonus * betMultiple * 2)) + "~" +
						Utils.getScientificNotation(df.format(maxBonus * betMultiple * 2)));
				break;

			case R.id.include_multiple_cut:
				int beishu2 = 0;
				if (TextUtils.isEmpty(editTextMultiple.getText().toString())) {
					// An empty box counts as 1, and the value is only decremented while above 1,
					// so the minimum stays at 1.
					beishu2 = 1;
				} else {
					beishu2 = Integer.parseInt(editTextMultiple.getText().toString());
				}
				if (beishu2 > 1) {
					beishu2--;
				}
				judgeBetWayisSelected();
				editTextMultiple.setText(beishu2 + "");
				textMultiple.setText(beishu2 + "");
				betMoney = BettingUtils.betMoney(betNumber, betMultiple);
				textNumber.setText(Utils.getScientificNotation(betNumber + ""));
				textMoney.setText(Utils.getScientificNotation(betMoney + ""));
				textBonus.setText(Utils.getScientificNotation(df.format(minBonus * betMultiple * 2)) + "~" +
						Utils.getScientificNotation(df.format(maxBonus * betMultiple * 2)));
				break;

			case R.id.betting_item_delete:
				// The delete icon carries its match as its tag (set in `onItemChanged`); the match
				// is removed from both the adapter and the shared list, then totals are recomputed
				// from the default pass type.
				ImageView img = (ImageView) v.findViewById(R.id.betting_item_delete);
				ZqHGItem item = (ZqHGItem) img.getTag();
				adapter.removeItem(item);
				adapter.notifyDataSetChanged();
				Utils.ZQ_HG_ITEM_LIST.remove(item);// 手动移除list中的item
				textTermNumber.setText(Utils.ZQ_HG_ITEM_LIST.size() + "");
				refreshPassAndMoney(Utils.ZQ_HG_ITEM_LIST);
				if (Utils.ZQ_HG_ITEM_LIST.size() == 0) {
					footerView.setVisibility(View.GONE);
				}
				break;

			case R.id.betting_item_footer_clear:
				showDialog();
				break;

			case R.id.include_bet_way:

				// 隐藏软键盘
				if (getCurrentFocus() != null) {
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
				}
				// Counts matches that have at least one pick and checks whether any listed match
				// lacks single-pass support for what was picked. Either result decides the minimum
				// match count and which name/type arrays the grid shows.
				int length = 0;
				List<ZqHGItem> items = Utils.ZQ_HG_ITEM_LIST;
				boolean flag = false;
				for (int i = 0; i < items.size(); i++) {
					ZqHGItem spfItem = items.get(i);
					HashMap<String, Double> fmap = spfItem.getOdd_select_sp();
					HashMap<String, Double> rmap = spfItem.getOdd_select_sp_r();
					if (fmap.size() > 0 || rmap.size() > 0) {
						length++;
					}
					if (!spfItem.isOpenDanguan() || (fmap.size() > 0 && !spfItem.isOpenDanguan_frq()) || (rmap.size() > 0 && !spfItem.isOpenDanguan_rq())) {
						flag = true;
					}
				}
				
				
				
				if(flag){
					// A pass is needed here, so at least two picked matches are required; the
					// progress dialog is stopped in case one is showing.
					if(length < 2){
						stopProgressDialog();
						Toast.makeText(ctxt, "至少选择一场单关比赛或任意两场比赛", Toast.LENGTH_SHORT).show();
						return;
					}
					
					// A second tap on the bet-way row while the popup is open just closes it.
					if (pw.isShowing()) {
						pw.dismiss();
						return;
					}
					pass.clear();// 清空过关方式并重新获取
					if (length > 8) {
						length = 8;
					}
					// The grid is capped at 8 matches; for example, 5 picked matches give `pass`
					// [5].
					pass.add(length);
					names = getResources().getStringArray(
							R.array.lottery_pass_types_name_list);
					types = getResources().getStringArray(
							R.array.lottery_pass_types_list);

					pAdapter = new PassAdapter(ctxt, names, types,
							pass, map);
					pAdapter.notifyDataSetChanged();
					gridview.setAdapter(pAdapter);
					View parent = this.getWindow().getDecorView();
					pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
					viewMaskLayer.setVisibility(View.VISIBLE);
				}else{
					// Every pick allows single pass, so one match is enough.
					if(length < 1){
						stopProgressDialog();
						Toast.makeText(ctxt, "至少选择一场单关比赛或任意两场比赛", Toast.LENGTH_SHORT).show();
						return;
					}
					
					if (pw.isShowing()) {
						pw.dismiss();
						return;
					}
					pass.clear();// 清空过关方式并重新获取
					if (length > 8) {
						length = 8;
					}
					// This branch stores count + 1 and uses the alternative name/type arrays; for
					// example, 3 picked matches give `pass` [4].
					pass.add(length + 1);
					names = getResources().getStringArray(
							R.array.lottery_bd_pass_types_name_list);
					types = getResources().getStringArray(
							R.array.lottery_bd_pass_types_list);

					pAdapter = new PassAdapter(ctxt, names, types,
							pass, map);
					pAdapter.notifyDataSetChanged();
					gridview.setAdapter(pAdapter);
					View parent = this.getWindow().getDecorView();
					pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
					viewMaskLayer.setVisibility(View.VISIBLE);
				}
				
				
				break;
			case R.id.btn_back:
				showDialog();
				break;

			case R.id.tv_right:
				putHeiMai();
				break;
			default:
				break;
		}
	}

	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		// Builds a fresh row for each call without reusing `convertView`, binding the match's
		// odds, handicap label, closed-market states and click toggles.
		final ZqHGItem item = (ZqHGItem) adapter.getItem(position);
		final String[] codes = item.getCodes();
		// `lists.get(0)` supplies the three plain odds and `lists.get(1)` the three handicap odds,
		// in win, draw, loss order, for this match's code.
		final List<String[]> lists = new PublicService()
				.ajaxTermForPhoneItem(codes[16]);
		View view = LayoutInflater.from(ctxt).inflate(
				R.layout.item_zq_bet_hg, parent, false);
		// The divider is hidden on the first row only.
		if (position == 0) {
			ViewHolderUtil.get(view, R.id.divider).setVisibility(
					View.GONE);
		}
		TextView homeTeamName = ViewHolderUtil.get(view, R.id.home_team_name);
		TextView awayTeamName = ViewHolderUtil.get(view, R.id.away_team_name);
		final TextView oddHome = ViewHolderUtil.get(view, R.id.odd_home);
		final TextView oddDraw = ViewHolderUtil.get(view, R.id.odd_draw);
		final TextView oddAway = ViewHolderUtil.get(view, R.id.odd_away);
		final TextView oddHomeR = ViewHolderUtil.get(view, R.id.odd_home_rang);
		final TextView oddDrawR = ViewHolderUtil.get(view, R.id.odd_draw_rang);
		final TextView oddAwayR = ViewHolderUtil.get(view, R.id.odd_away_rang);
		TextView rangNum = ViewHolderUtil.get(view, R.id.rang_num);
		TextView oddDataClose = ViewHolderUtil.get(view, R.id.odd_data_close);
		TextView oddDataCloseR = ViewHolderUtil.get(view,
				R.id.odd_rang_data_close);
		LinearLayout oddData = ViewHolderUtil.get(view, R.id.odd_data);
		LinearLayout oddDataR = ViewHolderUtil.get(view, R.id.odd_rang_data);
		ImageView itemDelete = ViewHolderUtil.get(view,
				R.id.betting_item_delete);
		// Looked up on the activity layout, not on the row.
		View itemFooterClear = findViewById(R.id.betting_item_footer_clear);
		itemDelete.setTag(item);
		itemDelete.setOnClickListener(BettingZQSPFActivity.this);
		itemFooterClear.setOnClickListener(BettingZQSPFActivity.this);
		Utils.setTextOneLineWithDifferentColorBefore(oddHome, "胜 ",
				lists.get(0)[0]);
		Utils.setTextOneLineWithDifferentColorBefore(oddDraw, "平 ",
				lists.get(0)[1]);
		Utils.setTextOneLineWithDifferentColorBefore(oddAway, "负 ",
				lists.get(0)[2]);
		Utils.setTextOneLineWithDifferentColorBefore(oddHomeR, "胜 ",
				lists.get(1)[0]);
		Utils.setTextOneLineWithDifferentColorBefore(oddDrawR, "平 ",
				lists.get(1)[1]);
		Utils.setTextOneLineWithDifferentColorBefore(oddAwayR, "负 ",
				lists.get(1)[2]);
		homeTeamName.setText(Html.fromHtml(codes[3]));
		awayTeamName.setText(Html.fromHtml(codes[4]));
		// 红色让球
		if (Integer.parseInt(codes[5]) > 0) {
			// `codes[5]` is parsed as an integer: a positive value gets a "+" prefix and red
			// styling, a negative value green styling, and 0 leaves the label unchanged.
			rangNum.setText("+" + codes[5]);
			rangNum.setBackgroundResource(R.drawable.shape_jc_red_left);
			rangNum.setTextColor(ctxt.getResources().getColor(
					R.color.betting_txt_red));
		} else if (Integer.parseInt(codes[5]) < 0) {// 绿色让球
			rangNum.setText(codes[5]);
			rangNum.setTextColor(ctxt.getResources().getColor(
					R.color.betting_txt_green));
			rangNum.setBackgroundResource(R.drawable.shape_jc_green_left);
		}
		// When character 0 of `codes[8]` is "1", the plain odds row is replaced by its closed
		// view; character 4 controls the handicap row the same way.
		if (codes[8].substring(0, 1).equals("1")) {
			oddDataClose.setVisibility(View.VISIBLE);
			oddData.setVisibility(View.GONE);
		} else {
			oddDataClose.setVisibility(View.GONE);
			oddData.setVisibility(View.VISIBLE);
		}
		if (codes[8].substring(4, 5).equals("1")) {
			oddDataCloseR.setVisibility(View.VISIBLE);
			oddDataR.setVisibility(View.GONE);
		} else {
			oddDataCloseR.setVisibility(View.GONE);
			oddDataR.setVisibility(View.VISIBLE);
		}
		// 赔率赋值
		if (item.isOdd_home_select()) {
			// Selected odds use the "After" colour helper and a red background; unselected ones
			// use the "Before" helper and a white border.
			Utils.setTextOneLineWithDifferentColorAfter(oddHome, "胜 ",
					lists.get(0)[0]);
			oddHome.setBackgroundResource(R.drawable.shape_red_angle_right);
		} else {
			Utils.setTextOneLineWithDifferentColorBefore(oddHome, "胜 ",
					lists.get(0)[0]);
			oddHome.setBackgroundResource(R.drawable.shape_white_angle_right_border);
		}
		if (item.isOdd_draw_select()) {
			Utils.setTextOneLineWithDifferentColorAfter(oddDraw, "平 ",
					lists.get(0)[1]);
			oddDraw.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			Utils.setTextOneLineWithDifferentColorBefore(oddDraw, "平 ",
					lists.get(0)[1]);
			oddDraw.setBackgroundResource(R.drawable.shape_white_angle_border);
		}

		if (item.isOdd_away_select()) {
			Utils.setTextOneLineWithDifferentColorAfter(oddAway, "负 ",
					lists.get(0)[2]);
			oddAway.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			Utils.setTextOneLineWithDifferentColorBefore(oddAway, "负 ",
					lists.get(0)[2]);
			oddAway.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		if (item.isOdd_home_r_select()) {
			Utils.setTextOneLineWithDifferentColorAfter(oddHomeR, "胜 ",
					lists.get(1)[0]);
			oddHomeR.setBackgroundResource(R.drawable.shape_red_angle_right);
		} else {
			Utils.setTextOneLineWithDifferentColorBefore(oddHomeR, "胜 ",
					lists.get(1)[0]);
			oddHomeR.setBackgroundResource(R.drawable.shape_white_angle_right_border);
		}
		if (item.isOdd_draw_r_select()) {
			Utils.setTextOneLineWithDifferentColorAfter(oddDrawR, "平 ",
					lists.get(1)[1]);
			oddDrawR.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			Utils.setTextOneLineWithDifferentColorBefore(oddDrawR, "平 ",
					lists.get(1)[1]);
			oddDrawR.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		if (item.isOdd_away_r_select()) {
			Utils.setTextOneLineWithDifferentColorAfter(oddAwayR, "负 ",
					lists.get(1)[2]);
			oddAwayR.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			Utils.setTextOneLineWithDifferentColorBefore(oddAwayR, "负 ",
					lists.get(1)[2]);
			oddAwayR.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		// Each of the six toggles flips its flag and updates two maps. `odd_select_sp` or
		// `odd_select_sp_r` is keyed "3", "1" or "0" and feeds the order code; `odd_sp_all` is
		// keyed by Chinese labels and feeds the bonus estimate.
		oddHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (item.isOdd_home_select()) {
					item.setOdd_home_select(false);
					item.getOdd_select_sp().remove("3");
					item.getOdd_sp_all().remove("主胜");
				} else {
					item.setOdd_home_select(true);
					item.getOdd_select_sp().put("3",NumberUtil.convertToDouble(lists.get(0)[0]));
					item.getOdd_sp_all().put("主胜",NumberUtil.convertToDouble(lists.get(0)[0]));
				}
				// Every toggle resyncs the shared list and resets the chosen pass types to the
				// default.
				addItem(item);
			}
		});
		oddDraw.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (item.isOdd_draw_select()) {
					item.setOdd_draw_select(false);
					item.getOdd_select_sp().remove("1");
					item.getOdd_sp_all().remove("平");
				} else {
					item.setOdd_draw_select(true);
					item.getOdd_select_sp().put("1",NumberUtil.convertToDouble(lists.get(0)[1]));
					item.getOdd_sp_all().put("平",NumberUtil.convertToDouble(lists.get(0)[1]));
				}
				addItem(item);
			}
		});

		oddAway.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (item.isOdd_away_select()) {
					item.setOdd_away_select(false);

					item.getOdd_select_sp().remove("0");
					item.getOdd_sp_all().remove("主负");
				} else {
					item.setOdd_away_select(true);
					item.getOdd_select_sp().put("0",NumberUtil.convertToDouble(lists.get(0)[2]));// 下注格式
					item.getOdd_sp_all().put("主负",NumberUtil.convertToDouble(lists.get(0)[2]));// 下注格式
				}
				addItem(item);
			}
		});
		oddHomeR.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (item.isOdd_home_r_select()) {
					item.setOdd_home_r_select(false);
					item.getOdd_select_sp_r().remove("3");
					item.getOdd_sp_all().remove("让胜");
				} else {
					item.setOdd_home_r_select(true);
					item.getOdd_select_sp_r().put("3",NumberUtil.convertToDouble(lists.get(1)[0]));
					item.getOdd_sp_all().put("让胜",NumberUtil.convertToDouble(lists.get(1)[0]));
				}
				addItem(item);
			}
		});
		oddDrawR.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (item.isOdd_draw_r_select()) {
					item.setOdd_draw_r_select(false);
					item.getOdd_select_sp_r().remove("1");
					item.getOdd_sp_all().remove("让平");
				} else {
					item.setOdd_draw_r_select(true);
					item.getOdd_select_sp_r().put("1",NumberUtil.convertToDouble(lists.get(1)[1]));
					item.getOdd_sp_all().put("让平",NumberUtil.convertToDouble(lists.get(1)[1]));
				}
				addItem(item);
			}
		});
		oddAwayR.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (item.isOdd_away_r_select()) {
					item.setOdd_away_r_select(false);
					item.getOdd_select_sp_r().remove("0");
					item.getOdd_sp_all().remove("让负");
				} else {
					item.setOdd_away_r_select(true);
					item.getOdd_select_sp_r().put("0",NumberUtil.convertToDouble(lists.get(1)[2]));
					item.getOdd_sp_all().put("让负",NumberUtil.convertToDouble(lists.get(1)[2]));
				}
				addItem(item);
			}
		});
		return view;
	}

	/**
	 * 对返回键进行监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press opens the exit dialog; auto-repeats and other keys go to the
		// default handling.
		boolean flag;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			showDialog();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	private void startProgressDialog() {
		// The dialog is created lazily and discarded on stop, so each start after a stop shows a
		// new one.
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
	 * 添加单个比赛项
	 * 
	 * @param item
	 *            选择的赛事
	 */
	private void addItem(ZqHGItem item) {
		// Keeps the shared list equal to the matches with at least one pick: a match is added once
		// and removed when its last pick is cleared.
		if (item.getOdd_select_sp().size() > 0
				|| item.getOdd_select_sp_r().size() > 0) {
			if (!Utils.ZQ_HG_ITEM_LIST.contains(item)) {
				Utils.ZQ_HG_ITEM_LIST.add(item);
			}

		} else {
			if (Utils.ZQ_HG_ITEM_LIST.contains(item)) {
				Utils.ZQ_HG_ITEM_LIST.remove(item);
			}
		}
		refreshPassAndMoney(Utils.ZQ_HG_ITEM_LIST);
		// 重新绘制
		adapter.notifyDataSetChanged();
	}

	/**
	 * 初始化popupWindow
	 */
	private void iniPopupWindow() {
		// Builds the pass popup once. Grid taps toggle entries in `map` directly. Confirm
		// recomputes the bet-way label and totals; cancel only closes the popup, and the map keeps
		// whatever was toggled.
		View layout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.pass_popuwindow, null);
		gridview = (GridView) layout.findViewById(R.id.gridview);
		ok = (Button) layout.findViewById(R.id.ok);
		no = (Button) layout.findViewById(R.id.no);
		names = getResources().getStringArray(
				R.array.lottery_pass_types_name_list);
		types = getResources().getStringArray(R.array.lottery_pass_types_list);

		pAdapter = new PassAdapter(this, names, types, pass, map);
		// Focusable popup sized to the screen width and the grid's height.
		pw = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		gridview.setAdapter(pAdapter);
		gridview.setOnItemClickListener(new OnItemClickListener() {
			// 这里主要实现了对选中和不选中的处理
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				TextView txt = (TextView) arg1
						.findViewById(R.id.txt_hemai_popuwindow);
				// The cell's visible text is the map key and its tag is the stored value, so both
				// must be set by `PassAdapter`.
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
				// With nothing chosen, the footer is reset to the "required" prompt and zeros;
				// otherwise the label and totals are rebuilt from `map`.
				value = getValue();
				if (value.equals("")) {
					textBetWay.setText("投注方式(必选)");
					textMoney.setText("0");
					textNumber.setText("0");
					textMultiple.setText(editTextMultiple.getText());// 倍数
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

		// Dismissing also fires `onDismiss`, which hides the mask layer.
		no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pw.isShowing()) {
					pw.dismiss();
				}
			}
		});
		gridview.measure(0, 0);
		pw.setBackgroundDrawable(getResources().getDrawable(R.color.common_bg_color));// 设置背景
		pw.setOutsideTouchable(true);// 触摸任意其他位置popupWindows消失
		// The activity itself receives dismiss events, so the mask is hidden however the popup
		// closes.
		pw.setOnDismissListener(this);

	}

	/**
	 * 获取选中的自定义值
	 * 
	 * @return
	 */
	private String getValue() {
		// Produces the pass-type string for the order from `map` entries, checked in the fixed
		// order single, then 2串1 through 8串1.
		StringBuffer buffer = new StringBuffer();
		BettingUtils.appendValue(map, buffer, "单关", "2串1", "3串1", "4串1", "5串1",
				"6串1", "7串1", "8串1");
		return buffer.toString();
	}

	/**
	 * 获取选中项的键值
	 * 
	 * @return
	 */
	private String getKeyValue() {
		// Returns the display label for the chosen pass types and, as a side effect, rebuilds
		// `sBuffer1`. "1," is added for single pass, and `BettingUtils.appendBetway` adds the
		// multi-match types.
		StringBuffer buffer = new StringBuffer();
		sBuffer1 = new StringBuffer();
		if (map.containsKey("单关")) {
			sBuffer1.append("1,");
		}
		BettingUtils.appendBetway(map, sBuffer1, "2串1", "3串1", "4串1", "5串1",
				"6串1", "7串1", "8串1");
		BettingUtils.showBetway(map, buffer, "单关", "2串1", "3串1", "4串1", "5串1",
				"6串1", "7串1", "8串1");
		return buffer.toString();
	}

	/***
	 * 获取主的个数所组成的一个数据
	 * 
	 * @return
	 */
	private int[] getArr() {
		// One slot per match in the shared list, holding its total number of picks (plain plus
		// handicap). For example, picks {3,1} plain and {0} handicap give 3; matches with no picks
		// stay 0.
		List<ZqHGItem> items = Utils.ZQ_HG_ITEM_LIST;
		final int[] arr0 = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			ZqHGItem item = items.get(i);
			HashMap<String, Double> fmap = item.getOdd_select_sp();
			HashMap<String, Double> rmap = item.getOdd_select_sp_r();
			if (rmap.size() > 0 || fmap.size() > 0) {
				arr0[i] = rmap.size() + fmap.size();
			}
		}
		return arr0;
	}

	/**
	 * 根据选择的复式求出共多少注
	 * 
	 * @param arr
	 * @return 一共有多少注
	 */
	private int sumMoney(int[] arr) {
		// Does nothing but zero the count and bonuses when `sBuffer1` is empty. It throws if
		// `sBuffer1` is null, so callers pair it with `getKeyValue`.
		int sum = 0;
		if (sBuffer1.length() > 0) {
			String[] money = sBuffer1.toString().split("\\,");
			// `CombineUtil` counts the bets over every chosen pass number, given each match's pick
			// count from `getArr`.
			sum = CombineUtil.getAllSum(money, arr);
			betNumber = sum;
			betMoney = BettingUtils.betMoney(betNumber, betMultiple);
			textNumber.setText(Utils.getScientificNotation(betNumber + ""));
			textMoney.setText(Utils.getScientificNotation(betMoney + ""));
			textMultiple.setText(editTextMultiple.getText());// 倍数
			// The per-match odds sets from `getListBonus` are combined for each chosen pass number
			// to give the highest and lowest unit bonus.
			maxBonus = QuicksortUtil.countMax(getListBonus(),
					Arrays.asList(money));
			minBonus = QuicksortUtil.countMin(getListBonus(),
					Arrays.asList(money));
			textBonus.setText(Utils.getScientificNotation(df.format(minBonus * betMultiple * 2)) + "~" +
					Utils.getScientificNotation(df.format(maxBonus * betMultiple * 2)));
		} else {
			betNumber = 0;
			minBonus = 0;
			maxBonus = 0;
		}

		return sum;
	}

	/**
	 * 将玩奖金添加到数组中【加到List中】并判断list中是否含有这个数
	 * 
	 * @param list
	 *            添加到list中
	 * @param map
	 *            获取已选择的赔率信息
	 * @param str
	 *            字符串 已选的赔率
	 * @param temp
	 *            奖金赔率
	 */
	private void addJudge(List<Double> list, Map<String, Double> map,
			String str, Double temp) {
		// Adds the odds stored under `str` plus `temp`; a key that is absent adds nothing. Callers
		// pass `temp` 0 to add a handicap odds on its own.
		if (map.containsKey(str)) {
			double doubleValue = temp;
			list.add(map.get(str) + doubleValue);
		}
	}

	/**
	 * 检索所选赛事的奖金赔率
	 * 
	 * @return 返回所有可能的赔率组合
	 */
	private List<double[]> getListBonus() {
		// 玩法包括 - 胜 平 负
		List<double[]> ds = new ArrayList<double[]>();// 该集合表示所有选择的赛事的奖金赔率所在的数组
		ZqHGItem item;
		// Builds one array per adapter row with at least one pick; each array holds the odds a
		// single match could pay. Adapter rows whose picks were all cleared yield an empty list
		// and are skipped.
		for (int i = 0; i < adapter.getCount(); i++) {
			final List<Double> list = new ArrayList<Double>();
			item = (ZqHGItem) adapter.getItem(i);
			
			HashMap<String, Double> selectedItems = item.getOdd_sp_all();
			// The handicap value decides which handicap result can happen together with each plain
			// result, and so which odds are summed into one entry.
			final int rNum = item.getrNum();
			double temp = 0.0;
			
			if (selectedItems.containsKey("主胜")) {
				double sTemp = selectedItems.get("主胜");
				// A home win always combines with a handicap win. It combines with a handicap draw
				// only when `rNum` < 0, and with a handicap loss only when `rNum` < -1.
				addJudge(list, selectedItems, "让胜", sTemp);
				if(rNum < 0){
					addJudge(list,selectedItems,"让平",sTemp);
				}
				Log.i("rNum", rNum);
				if(rNum < -1){
					addJudge(list,selectedItems,"让负",sTemp);
				}
				// The plain odds is also added on its own. For example, 主胜 1.5 with 让胜 2.0 at
				// `rNum` -1 gives entries 3.5 and 1.5.
				list.add(sTemp);
			}
			
			if (selectedItems.containsKey("平")) {
				double pTemp = selectedItems.get("平");
				// A draw combines with a handicap win when `rNum` > 0, and with a handicap loss
				// otherwise.
				if(rNum > 0){
					addJudge(list, selectedItems, "让胜", pTemp);
				}else{
					addJudge(list,selectedItems,"让负",pTemp);
				}
				list.add(pTemp);
			}
			
			if (selectedItems.containsKey("主负")) {
				double fTemp = selectedItems.get("主负");
				// A loss combines with a handicap win when `rNum` > 1 and with a handicap draw
				// when `rNum` > 0; the handicap loss is always tried.
				if(rNum > 1){
					addJudge(list, selectedItems, "让胜", fTemp);
				}
				if(rNum > 0){
					addJudge(list,selectedItems,"让平",fTemp);
				}
				addJudge(list,selectedItems,"让负",fTemp);
				
				list.add(fTemp);
			}
			
			// 未与胜平负组合的让球选项单独计入
			if ((!selectedItems.containsKey("主胜") || !selectedItems.containsKey("让胜"))
					&& (rNum <= 0 || !selectedItems.containsKey("平") || !selectedItems.containsKey("让胜"))
					&& (rNum <= 1 || !selectedItems.containsKey("主负") || !selectedItems.containsKey("让胜"))) {
				// A handicap win is added alone only if no plain result above was paired with it
				// under the same `rNum` conditions; the two blocks below do the same for handicap
				// draw and loss.
				addJudge(list, selectedItems, "让胜", temp);
			}

			if ((rNum >= 0 || !selectedItems.containsKey("主胜") || !selectedItems.containsKey("让平"))
					&& (rNum <= 0 || !selectedItems.containsKey("主负") || !selectedItems.containsKey("让平"))) {
				addJudge(list, selectedItems, "让平", temp);
			}

			if ((!selectedItems.containsKey("主负") || !selectedItems.containsKey("让负"))
					&& (rNum >= 0 || !selectedItems.containsKey("平") || !selectedItems.containsKey("让负"))
					&& (rNum >= -1 || !selectedItems.containsKey("主胜") || !selectedItems.containsKey("让负"))) {
				addJudge(list, selectedItems, "让负", temp);
			}
			
			// Only matches that produced at least one odds value contribute an array.
			if (list.size() > 0) {
				double[] itemBs = new double[list.size()];// 赛事选择的条目详情
				for (int j = 0; j < list.size(); j++) {// 添加奖金赔率
					itemBs[j] = list.get(j);
				}
				ds.add(itemBs);
			}
		}
		// 返回所有可能的赔率组合
		return ds;
	}

	/** 弹出对话框提示是否退出 **/
	private void showDialog() {

		// On confirm, clears the shared selection, finishes and reopens the match picker with the
		// same type extras. Cancel only closes the dialog, and outside touches and back are
		// ignored.
		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog,
				new DeleteAllDialog.DeleteAllDialogListener() {
					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.dialog_confirm:
							Utils.ZQ_HG_ITEM_LIST.clear();
							BettingZQSPFActivity.this.finish();
							allDialog.cancel();
							Intent intent = new Intent(
									BettingZQSPFActivity.this,
									LotteryJCZQActivity.class);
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
	 * 获取选择的场次，组合过关方式和投注金额 进行组合处理和判断为投注做准备
	 * 
	 * @return
	 */
	private int readCode() {
		// Shows the progress dialog, so every caller must stop it on each failure path.
		startProgressDialog();
		payable = false;
		int len = 0;
		final List<ZqHGItem> items = Utils.ZQ_HG_ITEM_LIST;
		// Builds "HH|" followed by one entry per picked match. Each entry is match id, ">", then
		// "RSPF=" with handicap keys, and/or "SPF=" with plain keys, keys joined by "/" and the
		// two plays joined by "+". For example, "HH|A>RSPF=3+SPF=1/0|" plus `value`. Key order
		// follows `HashMap` iteration.
		final StringBuffer codeBuff = new StringBuffer("HH|");
		final int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			ZqHGItem item = items.get(i);
			HashMap<String, Double> fmap = item.getOdd_select_sp();
			HashMap<String, Double> rmap = item.getOdd_select_sp_r();
			
			// Any match without single-pass support for a play that has picks makes `payable`
			// true.
			if (!item.isOpenDanguan() || (fmap.size() > 0 && !item.isOpenDanguan_frq()) || (rmap.size() > 0 && !item.isOpenDanguan_rq())) {
				payable = true;
			}
			
			if (fmap.size() > 0 || rmap.size() > 0) {
				len++;
				// Entries after index 0 get a leading comma.
				if (i < 1) {
					codeBuff.append(item.getCodes()[0] + ">");
				} else {
					codeBuff.append("," + item.getCodes()[0] + ">");
				}
				arr[i] = fmap.size() + rmap.size();
				if (rmap.size() > 0) {
					codeBuff.append("RSPF=");
					for (Entry<String, Double> entry : rmap.entrySet()) {
						codeBuff.append(entry.getKey() + "/");
					}
					if (fmap.size() > 0) {
						// Drops the trailing "/" of the handicap keys before appending the plain
						// play.
						codeBuff.deleteCharAt(codeBuff.length() - 1);
						codeBuff.append("+SPF=");
						for (Entry<String, Double> entry : fmap.entrySet()) {
							codeBuff.append(entry.getKey() + "/");
						}
					}
				} else {
					codeBuff.append("SPF=");
					for (Entry<String, Double> entry : fmap.entrySet()) {
						codeBuff.append(entry.getKey() + "/");
					}
				}
				// Drops the final "/" of this match's entry.
				codeBuff.deleteCharAt(codeBuff.length() - 1);
			}
		}
		// Returns the number of matches with at least one pick; the pass-type string is appended
		// only in this variant.
		codeBuff.append("|" + value);
		code = codeBuff.toString();
		return len;
	}
	
	/**
	 * 组建奖金优化所需要的信息
	 * @return
	 */
	private int readBonusCode() {
		// Builds the same match entries as `readCode` but omits the trailing pass-type section,
		// and does not set `payable`.
		startProgressDialog();
		int len = 0;
		final List<ZqHGItem> items = Utils.ZQ_HG_ITEM_LIST;
		final StringBuffer codeBuff = new StringBuffer("HH|");
		final int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			ZqHGItem item = items.get(i);
			HashMap<String, Double> fmap = item.getOdd_select_sp();
			HashMap<String, Double> rmap = item.getOdd_select_sp_r();
			if (fmap.size() > 0 || rmap.size() > 0) {
				len++;
				if (i < 1) {
					codeBuff.append(item.getCodes()[0] + ">");
				} else {
					codeBuff.append("," + item.getCodes()[0] + ">");
				}
				arr[i] = fmap.size() + rmap.size();

				if (rmap.size() > 0) {
					codeBuff.append("RSPF=");
					for (Entry<String, Double> entry : rmap.entrySet()) {
						codeBuff.append(entry.getKey() + "/");
					}
					if (fmap.size() > 0) {
						codeBuff.deleteCharAt(codeBuff.length() - 1);
						codeBuff.append("+SPF=");
						for (Entry<String, Double> entry : fmap.entrySet()) {
							codeBuff.append(entry.getKey() + "/");
						}
					}
				} else {
					codeBuff.append("SPF=");
					for (Entry<String, Double> entry : fmap.entrySet()) {
						codeBuff.append(entry.getKey() + "/");
					}
				}
				codeBuff.deleteCharAt(codeBuff.length() - 1);
			}
		}
		code = codeBuff.toString();
		return len;
	}

	/**
	 * 初始化控件文本
	 */
	private void clearData() {
		// Resets the pass choice and totals to their empty state and leaves `sBuffer1` null until
		// `getKeyValue` runs again.
		map.clear();
		pass.clear();
		textBetWay.setText("投注方式(必选)");
		sBuffer1 = null;
		textMoney.setText("0");
		betMoney = 0;
		textNumber.setText("0");
		betNumber = 0;
		textMultiple.setText(editTextMultiple.getText());// 倍数
		textBonus.setText("0.00~0.00");
	}

	/**
	 * 购彩接口  解析出code 提交数据至服务器
	 */
	private void putBetting() {
		// A missing user name opens the login screen instead of submitting.
		if (u.username == null || u.username.equals("")) {

			// 登录
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);

			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);

			startActivity(intent);
			this.overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
		} else {

			// Checks run in order: a pass type is chosen, then the multiple is within
			// 1..`MAX_MULTIPLE`, then the cost is at most 200000.
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
				return;
			} else if (editTextMultiple.getText().toString().equals("")
					|| Integer
							.parseInt(editTextMultiple.getText().toString()) <= 0
					|| Integer
							.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
				Toast.makeText(this, R.string.xh_bei_txt_hiti,
						Toast.LENGTH_SHORT).show();
				return;
			} else if (betMoney > 200000) {
				Toast.makeText(this, R.string.xh_jine_txt_hiti,
						Toast.LENGTH_SHORT).show();
				return;
			} else {

				
				// `readCode` starts the progress dialog and rebuilds `code` and `payable`, which
				// choose the minimum match count below.
				int len = readCode();
				
				if(payable){
					if(len < 2){
						stopProgressDialog();
						Toast.makeText(ctxt, "至少选择一场单关或任意两场比赛", Toast.LENGTH_SHORT).show();
					}else{
						// The pay button stays disabled until the handler reports a result, which
						// prevents a second order from being submitted meanwhile.
						imgPay.setEnabled(false);
						handler.sendEmptyMessage(1);
					}
				}else{
					if(len < 1){
						stopProgressDialog();
						Toast.makeText(ctxt, "至少选择一场单关或任意两场比赛", Toast.LENGTH_SHORT).show();
					}else{
						imgPay.setEnabled(false);
						handler.sendEmptyMessage(1);
					}
				}
			}
		}
	}

	/**
	 * Runs the same login and input checks as `putBetting`, but always needs two matches, then
	 * opens the group-buy screen with code, term, cost and multiple, and closes this screen.
	 */
	private void putHeiMai() {
		if (u.username == null || u.username.equals("")) {

			// 登录
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);

			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);

			startActivity(intent);
			this.overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
		} else {
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
				return;
			} else if (editTextMultiple.getText().toString().equals("")
					|| Integer
							.parseInt(editTextMultiple.getText().toString()) <= 0
					|| Integer
							.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
				Toast.makeText(this, R.string.xh_bei_txt_hiti,
						Toast.LENGTH_SHORT).show();
				return;
			} else if (betMoney > 200000) {
				Toast.makeText(this, R.string.xh_jine_txt_hiti,
						Toast.LENGTH_SHORT).show();
				return;
			} else {

				int len = readCode();
				if (len < 2) {
					stopProgressDialog();
					Toast.makeText(ctxt, "至少选择两场比赛", Toast.LENGTH_SHORT).show();
				} else {
					// 跳转到合买界面并传递一系列参数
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

	/**
	 * Allows optimization only with exactly one pass type that is not single, at least two matches
	 * and a cost of at most 999999.
	 */
	private void putOptimize() {
		if (u.username == null || u.username.equals("")) {

			// 登录
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);

			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);

			startActivity(intent);
			this.overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
		} else {

			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
				return;
			}

			// With a pass type chosen, `sBuffer1` holds entries such as "3"; for example, "3"
			// passes these checks, while "2,3" or "1" are rejected.
			final String[] money = sBuffer1.toString().split("\\,");
			if (money.length > 1) {
				Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式",
						Toast.LENGTH_SHORT).show();
				return;
			} else if (money[0].equals("1")) {
				Toast.makeText(ctxt, "奖金优化暂不支持单关", Toast.LENGTH_SHORT).show();
				return;
			}

			if (editTextMultiple.getText().toString().equals("")
					|| Integer
							.parseInt(editTextMultiple.getText().toString()) <= 0
					|| Integer
							.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
				Toast.makeText(this, R.string.xh_bei_txt_hiti,
						Toast.LENGTH_SHORT).show();
				return;
			} else if (betMoney > 999999) {
				Toast.makeText(this, R.string.xh_jine_txt_hiti,
						Toast.LENGTH_SHORT).show();
				return;
			} else {

				int len = readBonusCode();
				if (len < 2) {
					stopProgressDialog();
					Toast.makeText(ctxt, "至少选择两场比赛", Toast.LENGTH_SHORT).show();
				} else {
					// 跳转到奖金优化界面并传递参数
					Intent intent = new Intent(ctxt, BettingBounsActivity.class);
					intent.putExtra("playtype", 70);
					intent.putExtra("codes", code.toString());
					// Sends the total bet count times multiple; for example, 4 bets at multiple 5
					// sends "20".
					intent.putExtra("tnum", (betMultiple * betNumber) + "");
					intent.putExtra("num", money[0]);
					intent.putExtra("term", termNumber);
					stopProgressDialog();
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * On touch down, closes the soft keyboard when the focused `EditText` is touched outside its
	 * bounds. Other events are passed straight to the window and then to `onTouchEvent`.
	 */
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
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * True only when a focused `EditText` exists and the touch falls outside its on-window
	 * rectangle. Bounds are exclusive, so a touch exactly on an edge also counts as outside.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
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

	
	/**
	 * 购彩处理线程
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Without network, message 21 re-enables the pay button and shows a no-network toast.
			if (Utils.netWork(ctxt)) {
				Message msg = new Message();
				try {
					// Submits the purchase with the current code, cost, multiple and term; this
					// runs off the main thread, and the result is handed back through the handler.
					TouZhuJieGuo obj = service.phoneBuy(u.getUsername(),
							u.getUserpassword(), Constants.VERSION_NUMBER_FORHH, "jczq", termNumber, code,
							betMoney + "", betMultiple + "", "2", Constants.MYFROM, "", "",
							"1", "", "", "", "", "", "", "", "",
							"", "", "", "0", betMoney+"", betMoney + "",
							"android");

					msg.what = 2;
					// A result with a null status is not attached, so the handler treats it like a
					// failed request.
					if (null != obj.getStatus()) {
						msg.obj = obj;
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Exceptions also send message 2 with no object, which shows the network-error
					// toast.
					msg.what = 2;
				}
				handler.sendMessage(msg);
			} else {
				handler.sendEmptyMessage(21);
			}
		}
	};

	/**
	 * Runs on the main thread: message 1 starts the purchase thread, message 2 handles its result
	 * and message 21 reports no network.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 启动线程
				Thread t = new Thread(runnable);
				t.start();
				break;
			case 2:
				// 处理返回结果
				TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
				if (obj != null) {
					stopProgressDialog();
					
					// Status "_0000" opens the success screen, clears the shared selection and
					// finishes. "_0002" shows a top-up prompt and opens the top-up screen. Any
					// other status shows the server message.
					if(obj.getStatus().equals("_0000")){
						Intent intent = new Intent();
						intent.putExtra("type", "竞彩足球");
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						Utils.ZQ_HG_ITEM_LIST.clear();
						finish();
					}else if(obj.getStatus().equals("_0002")){
						Toast.makeText(ctxt, R.string.chong_zhi_hiti,
								Toast.LENGTH_SHORT).show();

						Intent intent = new Intent(ctxt,
								YTopUpOptionActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.activity_right_in,
								R.anim.activity_left_out);
					}else{
						Toast.makeText(ctxt, obj.getMessage(),
								Toast.LENGTH_SHORT).show();
						Log.i("默认过关方式测试",obj.getMessage());
					}
					
					// The pay button is re-enabled after every result, including success.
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

	/**
	 * Called for every popup dismissal, whether through confirm, cancel, an outside touch or a
	 * second tap on the bet-way row.
	 */
	@Override
	public void onDismiss() {
		viewMaskLayer.setVisibility(View.GONE);
	}

}
