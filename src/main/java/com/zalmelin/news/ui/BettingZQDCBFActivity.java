/*
 * Shows the matches held in the shared Utils.ZQ_CBF_ITEM_LIST as a bet slip of correct-score
 * picks. It lets the user choose pass types in a popup and a bet multiple, and keeps the footer's
 * bet count, cost and bonus range in step with those choices. Changes to the picks flow through
 * getArr into sumMoney. Changes to the multiple flow through the text watcher on editTextMultiple.
 * Paying builds an order code with readCode, sends it on a worker thread, and gets the result back
 * through the handler. Joint buying and bonus optimizing instead hand the code to other screens.
 */
package com.zalmelin.news.ui;

import android.annotation.SuppressLint;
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
import com.zalmelin.news.entity.ZqCBFItem;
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

public class BettingZQDCBFActivity extends BaseActivity implements
		IAdapterChange, View.OnClickListener {

	private ImageView imgBack;
	private TextView textTitle;
	private TextView imgPay;
	private ImageView imgOptimize;
	private TextView textTermNumber; // 场次数
	private TextView textStopTime; // 截止语句
	private TextView textHeMai;
	private TextView textMoney; // 钱
	private TextView textMultiple; // 倍数
	private TextView textBetWay; // 多种投注方式
	private View btnOptionalMatch;
	private ListView listView; // 比赛列表
	private PassAdapter pAdapter; // 过关方式
	private BettingJCZQAdapter adapter; // 比赛adapter页
	private PopupWindow pw; // popuView
	private GridView gridview;
	private Button ok, no;
	private EditText editTextMultiple;
	private Button btnMultipleAdd, btnMultipleCut;
	private TextView textBonus, textNumber; // 奖金和张数
	private View footerView; // 底部
	private CustomProgressLoad load;
	private DeleteAllDialog allDialog;

	private IPublicService service = new PublicService();

	/**
	 * betNumber is the bet count from sumMoney, and betMoney is recomputed from it and betMultiple
	 * on each footer update; clearData zeroes both.
	 */
	private int betNumber = 0;
	private int betMoney = 0;
	private int betMultiple = 1;
	/**
	 * Both bonus bounds are for a multiple of one; each display multiplies them by betMultiple and
	 * by 2, so minBonus 3.5 at multiple 4 shows as 28.00.
	 */
	private double maxBonus = 0;
	private double minBonus = 0;
	/** 过关方式 */
	private List<Integer> pass = new LinkedList<Integer>();
	/**
	 * Pass types toggled in the popup grid, keyed by the cell's displayed name with the cell's tag
	 * as value; PassAdapter gets this same map, and getValue and getKeyValue read it in a fixed
	 * order.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Numeric forms of the chosen pass types, such as "1,3" for 单关 plus 3串1; it is null until
	 * getKeyValue runs, and clearData sets it back to null.
	 */
	private StringBuffer sBuffer1 = null;
	/**
	 * Appended to the order code by readCode; it stays "1*1" until OK in the popup replaces it
	 * with getValue's result.
	 */
	private String value = "1*1";
	private String termNumber; // 期号
	/**
	 * Read from the "pager" extra, 6 when absent, and sent back as both "to" and "type" whenever
	 * the selection screen is reopened.
	 */
	private int type = -1;
	private String code;
	/**
	 * Total number of scores picked across all matches; getArr resets and recounts it.
	 */
	private int selectedNum = 0; // 有几位选中

	/**
	 * Renders bonuses with two decimals, so 24.5 becomes "24.50".
	 */
	private DecimalFormat df = new DecimalFormat("#.00");
	/** 金额数组 */
	private String[] money = { "1" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_zq_page);
		// The views and the adapter must exist before initView writes to them and fills the list.
		findViewById();
		initView();
		// The popup's PassAdapter is built over the pass list that initView has just seeded.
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
		adapter = new BettingJCZQAdapter(this);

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
		textTitle.setText("竞彩足球");
		textBetWay.setText("单关");
		textBetWay.setEnabled(false);
		textBetWay.setCompoundDrawables(null, null, null, null);
		// Counts every match on the shared list, including matches that have no score picked.
		textTermNumber.setText(new StringBuilder(String.valueOf(Utils.ZQ_CBF_ITEM_LIST
				.size())).toString());
		textStopTime.setText(intent.getStringExtra("stoptime"));
		editTextMultiple.setText("1");
		textMoney.setText("0");
		textNumber.setText("0");
		textMultiple.setText("1");
		textBonus.setText("0.00~0.00");
		termNumber = intent.getStringExtra("term");
		type = intent.getIntExtra("pager", 6);

		List<ZqCBFItem> items = Utils.ZQ_CBF_ITEM_LIST;
		// Seeds pass with the match count plus one, capped at 5: three matches give 4, seven
		// matches give 5.
		if (items.size() > 4) {
			pass.add(5);
		} else {
			pass.add(items.size() + 1);
		}

		// ListView的适配器赋值
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				adapter.addItem(items.get(i));
			}
			adapter.notifyDataSetChanged();
		}

		// 手动文本监听

		editTextMultiple.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				String content = editTextMultiple.getText().toString();
				// Empty text or a zero value sets betMultiple to 0 and zeroes the money and bonus,
				// but leaves the bet count shown as it was.
				if (!content.equals("") && Double.parseDouble(content) != 0) {
					// Above MAX_MULTIPLE the field is rewritten with the text_multiple string, and
					// that setText runs this watcher again with the new text.
					if (Double.parseDouble(content) > BettingUtils.MAX_MULTIPLE) {
						betMultiple = BettingUtils.MAX_MULTIPLE;
						editTextMultiple.setText(R.string.text_multiple);

						toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
					} else {
						betMultiple = Integer.parseInt(content);
						textMultiple.setText(new StringBuilder(String
								.valueOf(betMultiple)).toString());
						betMoney = BettingUtils.betMoney(betNumber, betMultiple);
						textNumber.setText(Utils
								.getScientificNotation(new StringBuilder(
										String.valueOf(betNumber)).toString()));
						textMoney.setText(Utils
								.getScientificNotation(new StringBuilder(
										String.valueOf(betMoney)).toString()));
						textBonus.setText(new StringBuilder(String.valueOf(Utils
								.getScientificNotation(df.format(minBonus
										* betMultiple * 2)))).append("~")
								.append(Utils.getScientificNotation(df.format(maxBonus
										* betMultiple * 2))).toString());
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
		// 倍数监听
		editTextMultiple.setOnTouchListener(new View.OnTouchListener() {
			// selectAll
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Selecting all on touch down lets typing replace the old multiple; returning
				// false lets the EditText still handle the touch.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Utils.selectAll(editTextMultiple);
				}
				return false;
			}
		});

		// 金额计算
		int temp[] = getArr();
		// Gives the footer its first totals from picks already on the shared list.
		sumMoney(temp);
	}

	@Override
	public void onClick(View v) {

		// A single intent to the selection screen is built on every click; only the branches that
		// reopen that screen use it.
		Intent intent = new Intent(this, LotteryJCZQDActivity.class);
		int beishu = 0;
		switch (v.getId()) {

		case R.id.include_footer_optimize:
			putOptimize();
			break;
		case R.id.include_footer_pay:
			putBetting();
			break;
		case R.id.include_multiple_add:
			if (TextUtils.isEmpty(editTextMultiple.getText().toString()))
				beishu = 0;
			else
				beishu = Integer.parseInt(editTextMultiple.getText()
						.toString());
			beishu++;
			// setText runs the text watcher synchronously, so betMultiple already holds the new
			// value in the lines below. For example, "3" becomes "4" and the totals use 4. An
			// empty field counts as 0, so pressing + gives 1.
			editTextMultiple.setText(new StringBuilder(String.valueOf(beishu))
					.toString());
			textMultiple.setText(new StringBuilder(String.valueOf(betMultiple))
					.toString());
			betMoney = BettingUtils.betMoney(betNumber, betMultiple);
			textNumber.setText(Utils.getScientificNotation(new StringBuilder(
					String.valueOf(betNumber)).toString()));
			textMoney.setText(Utils.getScientificNotation(new StringBuilder(
					String.valueOf(betMoney)).toString()));
			textBonus.setText(new StringBuilder(String.valueOf(Utils
					.getScientificNotation(df.format(minBonus * betMultiple
							* 2)))).append("~")
					.append(Utils.getScientificNotation(df.format(maxBonus * betMultiple * 2)))
					.toString());
			break;
		case R.id.include_multiple_cut:
			if (TextUtils.isEmpty(editTextMultiple.getText().toString()))
				beishu = 0;
			else
				beishu = Integer.parseInt(editTextMultiple.getText()
						.toString());
			// The multiple never goes below 0 here. At "1" the field becomes "0", and the watcher
			// then sets betMultiple to 0 and zeroes the money.
			if (beishu > 0) {
				beishu--;
				editTextMultiple.setText(new StringBuilder(String
						.valueOf(beishu)).toString());
				textMultiple.setText(new StringBuilder(String.valueOf(beishu))
						.toString());
				betMoney = BettingUtils.betMoney(betNumber, betMultiple);
				textNumber
						.setText(Utils.getScientificNotation(new StringBuilder(
								String.valueOf(betNumber)).toString()));
				textMoney.setText(Utils.getScientificNotation(new StringBuilder(
						String.valueOf(betMoney)).toString()));
				textBonus.setText(new StringBuilder(String.valueOf(Utils
						.getScientificNotation(df.format(minBonus * betMultiple
								* 2)))).append("~")
						.append(Utils.getScientificNotation(df.format(maxBonus * betMultiple * 2)))
						.toString());
			}
			break;
		case R.id.include_optional_match:
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			// Finishing after the start means this slip does not stay under the selection screen.
			finish();
			break;
		case R.id.betting_item_delete:
			// The tag set in onItemChanged carries this row's match, so the same object is removed
			// from both the adapter and the shared list.
			ImageView img = (ImageView) v.findViewById(R.id.betting_item_delete);
			ZqCBFItem item = (ZqCBFItem) img.getTag();
			adapter.removeItem(item);
			adapter.notifyDataSetChanged();
			Utils.ZQ_CBF_ITEM_LIST.remove(item);
			textTermNumber.setText(new StringBuilder(String.valueOf(Utils.ZQ_CBF_ITEM_LIST
					.size())).toString());
			// clearData drops the pass types and totals and resets the bet way to 单关. If matches
			// remain, getArr and sumMoney then recompute the totals.
			clearData();
			if (Utils.ZQ_CBF_ITEM_LIST.size() == 0)
				footerView.setVisibility(View.GONE);// 隐藏
			else {
				int temp[] = getArr();
				sumMoney(temp);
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
		case R.id.include_bet_way:
			// Counts matches with at least one score picked; the popup opens only when that count
			// is at least one.
			int num = 0;
			List<ZqCBFItem> items2 = Utils.ZQ_CBF_ITEM_LIST;
			for (int i = 0; i < items2.size(); i++) {
				ZqCBFItem bfItem = items2.get(i);
				ArrayList<String> list = bfItem.getBfStrings();
				if (list.size() > 0)
					num++;
			}
			if (num < 1) {
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
			} else {
				// A click while the popup is open closes it. Otherwise pass is reset to one value
				// derived from the count (two picked matches give 3), and PassAdapter is refreshed
				// before the popup shows at the bottom.
				if (pw.isShowing())
					pw.dismiss();
				else {
					pass.clear();
					if (num > 4) {
						num = num + 1;
					}
					pass.add(num + 1);
					pAdapter.notifyDataSetChanged();
					View parent = getWindow().getDecorView();
					pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
				}
			}

			break;
		case R.id.btn_back:
			// Both this button and the hardware back key go through the confirm dialog, which
			// clears the slip.
			showDialog();
			break;
		case R.id.tv_right://合买
			putHeiMai();
			break;
		case R.id.odd_select_info://编辑
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		}

	}

	/**
	 * 动态显示view
	 * */
	public View onItemChanged(final int position, View convertView,
			ViewGroup parent) {

		// A new row is inflated on every call; codes[3] and codes[4] are shown as HTML team names,
		// and the picked scores come from getBfStrings.
		ZqCBFItem item = (ZqCBFItem) adapter.getItem(position);
		String[] codes = item.getStrings();
		ArrayList<String> list = item.getBfStrings();
		StringBuffer buffer = new StringBuffer();
		View view = LayoutInflater.from(ctxt).inflate(
				R.layout.item_bet_common_one_cell, parent, false);
		// Only the first row hides its divider.
		if (position == 0)
			ViewHolderUtil.get(view, R.id.divider).setVisibility(View.GONE);
		TextView homeTeamName = ViewHolderUtil.get(view, R.id.home_team_name);
		TextView awayTeamName = ViewHolderUtil.get(view, R.id.away_team_name);
		TextView oddInfo = ViewHolderUtil.get(view, R.id.odd_select_info);
		ImageView itemDelete = ViewHolderUtil.get(view, R.id.betting_item_delete);
		ImageView itemBack = ViewHolderUtil.get(view, R.id.betting_item_back);
		// This view is looked up in the activity layout, not in the row, so every row rebinds the
		// same clear view to onClick.
		View itemFooterClear = findViewById(R.id.betting_item_footer_clear);

		itemDelete.setTag(item);
		itemDelete.setOnClickListener(this);
		oddInfo.setOnClickListener(this);
		itemBack.setOnClickListener(this);
		itemFooterClear.setOnClickListener(this);

		homeTeamName.setText(Html.fromHtml(codes[3]));
		awayTeamName.setText(Html.fromHtml(codes[4]));
		if (list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				// The scores "9:0", "9:9" and "0:9" show as the catch-all labels 胜其他, 平其他 and 负其他,
				// so picks ["1:0","9:9"] display as "1:0,平其他".
				if(list.get(i).equals("9:0")){
					buffer.append("胜其他,");
				}
				else if(list.get(i).equals("9:9")){
					buffer.append("平其他,");
				}
				else if(list.get(i).equals("0:9")){
					buffer.append("负其他,");
				}else{
			buffer.append(list.get(i) + ",");
				}
			}
			// Drops the trailing comma; this only runs when the list is non-empty, so the buffer
			// is never empty here.
			buffer.deleteCharAt(buffer.length() - 1);
			oddInfo.setText(buffer.toString());
		}

		// Setting a listener replaces the activity listener set above, so taps on odd_select_info
		// are handled here rather than in onClick.
		oddInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BettingZQDCBFActivity.this,
						LotteryJCZQDActivity.class);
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
		boolean ret = false;
		// Only the first back event (repeat count 0) opens the dialog; returning true keeps the
		// default back handling from closing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			showDialog();

			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	private void startProgressDialog() {
		// One dialog is reused until stopProgressDialog drops it; the next start then creates a
		// fresh one.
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

	private void iniPopupWindow() {

		View layout = ((LayoutInflater) getSystemService("layout_inflater"))
				.inflate(R.layout.pass_popuwindow, null);
		gridview = (GridView) layout.findViewById(R.id.gridview);
		ok = (Button) layout.findViewById(R.id.ok);
		no = (Button) layout.findViewById(R.id.no);
		String[] names = getResources().getStringArray(
				R.array.lottery_bd_pass_types_name_list);
		String[] types = getResources().getStringArray(
				R.array.lottery_bd_pass_types_list);
		// PassAdapter is given the same pass list and map objects that the click handlers edit,
		// and it is refreshed with notifyDataSetChanged after changes.
		pAdapter = new PassAdapter(this, names, types, pass, map);
		gridview.setAdapter(pAdapter);
		pw = new PopupWindow(layout);
		pw.setFocusable(true);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Tapping a cell toggles its pass name in map and swaps the cell background to
				// match. Nothing is recalculated until OK is pressed.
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
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// An empty selection writes the "投注方式(必选)" prompt. The pay, joint-buy and optimize
				// handlers all check for that prompt text before going on.
				value = getValue();
				if (value.equals("")) {
					textBetWay.setText("投注方式(必选)");
					textMoney.setText("0");
					textNumber.setText("0");
					textMultiple.setText(editTextMultiple.getText());
					textBonus.setText("0.00~0.00");
				} else {
					// getKeyValue also refreshes sBuffer1, which putOptimize reads later.
					textBetWay.setText(getKeyValue());
					// get ArrayString
					int temp[] = getArr();
					sumMoney(temp);
				}
				if (pw.isShowing())
					pw.dismiss();
			}
		});
		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pw.isShowing())
					pw.dismiss();
			}
		});

		gridview.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);

		// 需要设置一下宽度和高度才能显示
		// 设置弹出窗体的宽
		pw.setWidth(width);
		pw.setHeight(height);
		pw.setBackgroundDrawable(null);
		pw.setOutsideTouchable(true);
	}

	// 获得mark数组,计算金额
	private int[] getArr() {
		// Reset first because the loop adds to it. Picks of 2, 0 and 3 per match give {2, 0, 3}
		// and selectedNum 5.
		selectedNum=0;
		List<ZqCBFItem> items = Utils.ZQ_CBF_ITEM_LIST;
		int[] arr0 = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			ZqCBFItem item = items.get(i);
			ArrayList<String> list = item.getBfStrings();
			if (list.size() > 0) {
				arr0[i] = list.size();
				selectedNum+=list.size();
			}
		}
		return arr0;
	}

	private String getValue() {
		StringBuffer buffer = new StringBuffer();
		// Values are appended in this fixed order whatever order the cells were toggled in; they
		// are the tags stored by the grid listener.
		if (map.containsKey("单关"))
			buffer.append(map.get("单关") + ",");

		if (map.containsKey("2串1"))
			buffer.append(map.get("2串1") + ",");

		if (map.containsKey("3串1"))
			buffer.append(map.get("3串1") + ",");

		if (map.containsKey("4串1"))
			buffer.append(map.get("4串1") + ",");

		// Removes the trailing comma left by the last appended value.
		if (map.size() > 0)
			buffer.deleteCharAt(buffer.length() - 1);

		return buffer.toString();
	}

	private String getKeyValue() {
		StringBuffer buffer = new StringBuffer();
		sBuffer1 = new StringBuffer();
		// Selecting 单关 and 3串1 gives "单关,3串1" for display and "1,3" in sBuffer1.
		if (map.containsKey("单关")) {
			buffer.append("单关,");
			sBuffer1.append("1,");
		}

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

		if (map.size() > 0) {
			buffer.deleteCharAt(buffer.length() - 1);
			sBuffer1.deleteCharAt(sBuffer1.length() - 1);
		}

		return buffer.toString();
	}

	/**
	 * 计算底部条
	 * */
	private int sumMoney(int[] arr) {
		int num = 0;
		// CombineUtil.getAllSum turns the per-match pick counts and the money array into the bet
		// count.
		num = CombineUtil.getAllSum(money, arr);
		// The odds arrays are rebuilt for each bound; the maximum also takes the money array into
		// account.
		maxBonus = QuicksortUtil.countMax(getListBonus(), Arrays.asList(money));
		minBonus = QuicksortUtil.countMin(getListBonus());
		textBonus.setText(new StringBuilder(String.valueOf(Utils.getScientificNotation(df
				.format(minBonus * betMultiple * 2)))).append("~")
				.append(Utils.getScientificNotation(df.format(maxBonus * betMultiple * 2)))
				.toString());
		// betMoney is derived from the new count and the current multiple, so changing either one
		// needs this recomputation.
		betNumber = num; // 注数
		betMoney = BettingUtils.betMoney(betNumber, betMultiple); // 金钱
		textNumber.setText(Utils.getScientificNotation(new StringBuilder(String.valueOf(betNumber))
				.toString())); // 张数
		textMoney.setText(Utils.getScientificNotation(new StringBuilder(String.valueOf(betMoney))
				.toString())); // 金钱
		textMultiple.setText(editTextMultiple.getText()); // 倍数
		return num;
	}

	/**
	 * 奖金
	 * */
	private List<double[]> getListBonus() {
		// Builds one array of odds values per adapter row that has any odds, in the map's
		// iteration order. Rows with an empty odds map are skipped, so list positions need not
		// match row positions.
		List<double[]> ds = new ArrayList<double[]>();

		for (int i = 0; i < adapter.getCount(); i++) {

			ZqCBFItem item = (ZqCBFItem) adapter.getItem(i);
			Map<String, Double> map = item.getOdd_sp();
			if (map.size() > 0) {
				double[] bs = new double[map.size()];
				int j = 0;
				for (Map.Entry<String, Double> entry : map.entrySet()) {
					double s = entry.getValue().doubleValue();
					bs[j] = s;
					j++;
				}
				ds.add(bs);
			}
		}
		return ds;
	}

	private void showDialog() {

		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog,
				new DeleteAllDialog.DeleteAllDialogListener() {
					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.dialog_confirm:
							// Confirming empties the shared match list, closes this screen and
							// reopens the selection screen with the same type.
							Utils.ZQ_CBF_ITEM_LIST.clear();
							finish();
							allDialog.cancel();
							Intent intent = new Intent(
									BettingZQDCBFActivity.this,
									LotteryJCZQDActivity.class);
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
		// Neither the back key nor an outside touch can dismiss the dialog, so the user must pick
		// confirm or cancel.
		allDialog.setCancelable(false);
		allDialog.setCanceledOnTouchOutside(false);
		allDialog.setContentView(R.layout.dialog_clear_info);
		allDialog.show();
	}

	/**
	 * 拼接投注码
	 */
	private int readCode() {
		// Opens the progress dialog; each caller must stop it on its failure path or hand it off
		// to the handler.
		startProgressDialog();
		int len = 0;
		List<ZqCBFItem> items = Utils.ZQ_CBF_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer();
		// Builds "CBF|" plus id=picks for each match that has picks, with the id taken from
		// getStrings()[0]. Matches A with 1:0 and 2:1 and B with 0:0 give "CBF|A=1:0/2:1,B=0:0|"
		// followed by value.
		codeBuff.append("CBF|");
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			ZqCBFItem item = items.get(i);
			ArrayList<String> list = item.getBfStrings();
			if (list.size() > 0) {
				len++;
				if (len == 1)
					codeBuff.append(item.getStrings()[0] + "=");
				else
					codeBuff.append("," + item.getStrings()[0] + "=");
				arr[i] = list.size();
				for (int j = 0; j < list.size(); j++)
					codeBuff.append(list.get(j) + "/");
				codeBuff.deleteCharAt(codeBuff.length() - 1);
			}

		}
		codeBuff.append("|" + value);
		code = codeBuff.toString();

		// Returns the number of matches written; zero means nothing was picked.
		return len;
	}

	/**
	 * 读取奖金优化码
	 * */
	private int readBonusCode() {
		// Same layout as readCode but without the "|value" suffix; putOptimize sends the pass type
		// separately as "num".
		startProgressDialog();
		int len = 0;
		List<ZqCBFItem> items = Utils.ZQ_CBF_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer();
		codeBuff.append("CBF|");
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			ZqCBFItem item = items.get(i);
			ArrayList<String> list = item.getBfStrings();
			if (list.size() > 0) {
				len++;
				if (len == 1)
					codeBuff.append(item.getStrings()[0] + "=");
				else
					codeBuff.append("," + item.getStrings()[0] + "=");
				arr[i] = list.size();
				for (int j = 0; j < list.size(); j++)
					codeBuff.append(list.get(j) + "/");
				codeBuff.deleteCharAt(codeBuff.length() - 1);
			}

		}
		code = codeBuff.toString();
		return len;
	}

	/**
	 * 清除数据
	 */
	private void clearData() {
		// The multiple field is kept. pass is emptied so the bet-way button re-seeds it the next
		// time it opens.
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
	 * 投注点击
	 */
	private void putBetting() {

		// Runs only when u.username is non-empty; otherwise the login screen opens with index -1.
		if (u.username != null && !u.username.equals("")) {
			if (textBetWay.getText().toString().equals("投注方式(必选)"))
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			else {
				// An empty, non-positive or over-limit multiple is rejected before the money cap
				// of 200000 is checked.
				if (editTextMultiple.getText().toString().equals("")
						|| Integer.parseInt(editTextMultiple.getText()
								.toString()) <= 0
						|| Integer.parseInt(editTextMultiple.getText()
								.toString()) > BettingUtils.MAX_MULTIPLE)
					Toast.makeText(this, R.string.xh_bei_txt_hiti,
							Toast.LENGTH_SHORT).show();
				else if (betMoney > 200000)
					Toast.makeText(this, R.string.xh_jine_txt_hiti,
							Toast.LENGTH_SHORT).show();
				else {
					int len = readCode();
					if (len < 1) {
						stopProgressDialog();
						Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT)
								.show();
					} else {
						// The pay button stays disabled until the handler reports back. Message 1
						// starts the network thread, and the progress dialog from readCode stays
						// up meanwhile.
						imgPay.setEnabled(false);
						handler.sendEmptyMessage(1);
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
	 * 合买点击
	 */
	private void putHeiMai() {

		if (u.username != null && !u.username.equals("")) {
			if (textBetWay.getText().toString().equals("投注方式(必选)"))
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			else {
				if (editTextMultiple.getText().toString().equals("")
						|| Integer.parseInt(editTextMultiple.getText()
								.toString()) <= 0
						|| Integer.parseInt(editTextMultiple.getText()
								.toString()) > BettingUtils.MAX_MULTIPLE)
					Toast.makeText(this, R.string.xh_bei_txt_hiti,
							Toast.LENGTH_SHORT).show();
				else if (betMoney > 200000)
					Toast.makeText(this, R.string.xh_jine_txt_hiti,
							Toast.LENGTH_SHORT).show();
				else {
					int len = readCode();
					if(len<1){
						stopProgressDialog();
						Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
					}else{
						// The joint-buy screen receives the code, term, money and multiple, and
						// the progress dialog is closed before the screen switch.
						imgPay.setEnabled(false);
						Intent intent = new Intent(ctxt,BettingHeiMaiActivity.class);
						intent.putExtra("codes", code.toString());
						intent.putExtra("lotteryType", "jczq");
						intent.putExtra("term", termNumber);
						intent.putExtra("money",betMoney);
						intent.putExtra("multiple", betMultiple);
						stopProgressDialog();
						startActivity(intent);
						finish();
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
	 * 奖金优化
	 */
	private void putOptimize() {
		if (u.username != null && !u.username.equals("")) {
			if (textBetWay.getText().toString().equals("投注方式(必选)"))
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			else {
				// sBuffer1 is split into pass numbers and only a single one is accepted; that
				// entry is sent as "num". This local array hides the money field.
				String[] money = sBuffer1.toString().split("\\,");
				if (money.length > 1) {
					Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式",
							Toast.LENGTH_SHORT).show();
				} else {
					if (editTextMultiple.getText().toString().equals("")
							|| Integer.parseInt(editTextMultiple.getText()
									.toString()) <= 0
							|| Integer.parseInt(editTextMultiple.getText()
									.toString()) > BettingUtils.MAX_MULTIPLE)
						Toast.makeText(this, R.string.xh_bei_txt_hiti,
								Toast.LENGTH_SHORT).show();
					else if (betMoney > 999999)
						Toast.makeText(this, R.string.xh_jine_txt_hiti,
								Toast.LENGTH_SHORT).show();
					else {
						int len = readBonusCode();
						if (len < 1) {
							stopProgressDialog();
							Toast.makeText(ctxt, "至少选择一场比赛",
									Toast.LENGTH_SHORT).show();
						} else {
							Intent intent = new Intent(ctxt,
									BettingBounsActivity.class);
							intent.putExtra("playtype", 91);
							intent.putExtra("codes", code.toString());
							// "tnum" is the multiple times the bet count, so 5 bets at multiple 2
							// send "10".
							intent.putExtra("tnum", betMultiple * betNumber
									+ "");
							intent.putExtra("num", money[0] + "");
							intent.putExtra("term", termNumber);
							stopProgressDialog();
							startActivity(intent);
							finish();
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
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
		}
	}

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Runs on the worker thread started by handler case 1. Without a network, message 21
			// is sent instead.
			if (Utils.netWork(ctxt)) {
				Message msg = new Message();
				try {
					TouZhuJieGuo obj = service.phoneBuy(u.getUsername(),
							u.getUserpassword(), Constants.VERSION_NUMBER, "jczq", termNumber, code,
							betMoney + "", betMultiple + "", "2", Constants.MYFROM, "", "",
							"1", "", "", "", "", "", "", "", "", "", "", "",
							"0", betMoney + "", betMoney + "", "android");
					// A null result or a null status becomes null. An exception also leaves obj
					// null under what 2, and the handler reports both as a network error.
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
			} else {
				handler.sendEmptyMessage(21);
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// The handler is created during construction on the main thread, so these cases run there
		// and may touch views.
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
					// "_0000" opens the success screen with term, balance and caijin, then clears
					// the shared list and finishes. "_0002" opens top-up and keeps this slip.
					if (obj.getStatus().equals("_0000")) {
						Intent intent = new Intent();
						intent.putExtra("type", "竞彩足球");
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						Utils.ZQ_CBF_ITEM_LIST.clear();
						finish();
					} else if (obj.getStatus().equals("_0002")) {
						Toast.makeText(ctxt, R.string.chong_zhi_hiti,
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(ctxt,
								YTopUpOptionActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.activity_right_in,
								R.anim.activity_left_out);
						 
					} else {
						Toast.makeText(ctxt, obj.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
					// Every outcome of cases 2 and 21 re-enables the pay button.
					imgPay.setEnabled(true);
				} else {
					stopProgressDialog();
					Toast.makeText(ctxt, R.string.net_work_no_cool,
							Toast.LENGTH_SHORT).show();
					imgPay.setEnabled(true);
				}
				break;

			// 21：网络错误
			case 21:
				stopProgressDialog();
				Toast.makeText(ctxt, R.string.net_work_no_intents,
						Toast.LENGTH_SHORT).show();
				imgPay.setEnabled(true);
				break;
			}
		}

	};
	
	/**
	 * 点击输入框以外区域时隐藏键盘
	 * */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On touch down, the keyboard is hidden when a focused EditText exists and the touch falls
		// outside it; the event is still dispatched as usual.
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
	 * ed判断点击位置
	 * **/
	public boolean isShouldHideInput(View v, MotionEvent event) {
		// A null or non-EditText view gives false. The comparisons are strict, so a touch exactly
		// on the border counts as outside.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top
					&& event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

}
