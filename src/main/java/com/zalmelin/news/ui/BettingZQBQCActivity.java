/*
 * Runs the betting screen for football picks held in the shared static list
 * Utils.ZQ_BQC_ITEM_LIST. One row is drawn per match through onItemChanged. A popup grid fills
 * `map` with the chosen pass types, and getValue, getKeyValue and sumMoney then turn that map and
 * the per-match pick counts into the bet count, money and bonus range. Those three must run in
 * that order, because getKeyValue rebuilds `sBuffer1` and sumMoney reads it. Paying builds a code
 * string with readCode and submits it on a worker thread that reports back through `handler`.
 * Joint purchase and bonus optimization instead hand the code to other screens.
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
import android.widget.LinearLayout;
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
import com.zalmelin.news.entity.ZqBQCItem;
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
 * 竞彩足球半全场投注
 */
public class BettingZQBQCActivity extends BaseActivity implements
		IAdapterChange, View.OnClickListener, PopupWindow.OnDismissListener {
	/**
	 * Only the submission Runnable uses this, to call phoneBuy off the main thread.
	 */
	private IPublicService service = new PublicService();
	private BettingJCZQAdapter adapter;
	private ListView listView; // ListView控件
	private ImageView imgBack; // 返回按钮
	private TextView imgPay; // 确认投注按钮
	private ImageView imgOptimize; // 投注优化
	private TextView textTitle; // 标题
	private TextView textTermNumber; // 期号
	private TextView textStopTime; // 截止时间
	private TextView textHeMai; // 合买按钮
	private TextView textMoney; // 钱数
	private TextView textMultiple; // 倍数
	private TextView textNumber; // 注数
	private TextView textBonus; // 奖金
	private TextView textBetWay; // 投注方式
	private Button btnMultipleAdd; // 倍数加按钮
	private Button btnMultipleCut; // 倍数减按钮
	private EditText editTextMultiple; // 倍数输入框
	/**
	 * Set by sumMoney from the combination count and reset to 0 by clearData.
	 */
	private int betNumber = 0; // 注数
	private int betMoney = 0; // 钱
	/**
	 * Kept in step with the multiple field by its TextWatcher; 0 while the field is empty or zero.
	 */
	private int betMultiple = 1; // 倍数
	private View btnOptionalMatch; // 添加比赛按钮
	private String termNumber; // 投注的期号；
	/**
	 * Per-unit bonus bounds from sumMoney; every display multiplies them by betMultiple and by 2.
	 */
	private double MaxBonus = 0;
	private double MinBonus = 0;
	private DeleteAllDialog allDialog; // 清空赛事
	private View viewMaskLayer; // 遮罩层
	private View footerView; // listView脚布局
	private int type = -1;// 来源频道，返回时回到这个频道
	/**
	 * Two decimals always shown, e.g. 4.5 formats as "4.50".
	 */
	private DecimalFormat df = new DecimalFormat("#.00");// 转换
	private PopupWindow pw;
	private PassAdapter pAdapter;
	private GridView gridview;
	private Button ok;
	private Button no;
	/**
	 * The same list object is given to PassAdapter, so clearing and refilling it here changes what
	 * the popup grid shows after notifyDataSetChanged.
	 */
	private List<Integer> pass = new LinkedList<Integer>();// 过关方式选项
	/**
	 * Selected pass types, display name to tag (e.g. "3串1" to "3*1"); also shared by reference
	 * with PassAdapter, and the grid click listener toggles entries in it.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Comma-separated pass sizes rebuilt by getKeyValue and nulled by clearData; sumMoney and
	 * putOptimize read it, so getKeyValue must have run since the last clearData.
	 */
	private StringBuffer sBuffer1 = null;
	/**
	 * Result of getValue; readCode appends it after the final "|" of the submission code.
	 */
	private String value = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_zq_page);

		// The adapter and click listeners are set up here before initView fills the adapter; the
		// popup is built last.
		findViewById(); // 初始化控件
		initView(); // 初始化控件内容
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
	 * Overrides the BaseActivity hook that takes no arguments, not the framework findViewById(int)
	 * that it calls on each line.
	 */
	@Override
	protected void findViewById() {
		viewMaskLayer = findViewById(R.id.mask_layer); // 蒙版
		imgBack = (ImageView) findViewById(R.id.btn_back); // 返回
		imgPay = (TextView) findViewById(R.id.include_footer_pay); // 支付
		imgOptimize = (ImageView) findViewById(R.id.include_footer_optimize); // 优化
		textTitle = (TextView) findViewById(R.id.tv_title); // 标题
		textTermNumber = (TextView) findViewById(R.id.include_term_number); // 期号
		textStopTime = (TextView) findViewById(R.id.include_term_stop_time); // 截止期
		textHeMai = (TextView) findViewById(R.id.tv_right); // 合买
		textMoney = (TextView) findViewById(R.id.include_footer_money); // 钱
		textMultiple = (TextView) findViewById(R.id.include_footer_multiple); // 倍数
		textNumber = (TextView) findViewById(R.id.include_footer_number); // 注数
		textBonus = (TextView) findViewById(R.id.include_footer_bonus); // 奖金范围
		textBetWay = (TextView) findViewById(R.id.include_bet_way); // 投注方式
		btnOptionalMatch = findViewById(R.id.include_optional_match); // 添加赛事
		btnMultipleAdd = (Button) findViewById(R.id.include_multiple_add); // 加
		btnMultipleCut = (Button) findViewById(R.id.include_multiple_cut); // 减
		editTextMultiple = (EditText) findViewById(R.id.include_multiple_context); // 倍数
		listView = (ListView) findViewById(R.id.include_listview); // listview
		footerView = LayoutInflater.from(this).inflate(
				R.layout.betting_list_footer, null);

		// The activity implements IAdapterChange and passes itself, and onItemChanged below builds
		// each row view.
		adapter = new BettingJCZQAdapter(this); // 设置adapter
		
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
		// The term-number label shows how many matches are in the shared list, not a term string.
		textTermNumber.setText(Utils.ZQ_BQC_ITEM_LIST.size() + "");
		textStopTime.setText(intent.getStringExtra("stoptime"));
		editTextMultiple.setText("1");
		textMoney.setText("0");
		textNumber.setText("0");
		textMultiple.setText("1");
		textBonus.setText("0.00~0.00");
		termNumber = intent.getStringExtra("term");
		type = intent.getIntExtra("pager", 0);

		List<ZqBQCItem> items = Utils.ZQ_BQC_ITEM_LIST;
		// The default pass size is the match count capped at 4, e.g. 6 matches give 4, so "4串1" is
		// preselected as "4*1". With exactly 1 match the entry becomes "单关" as "1*1".
		if (items.size() > 4) {
			pass.add(4);
		} else {
			pass.add(items.size());
		}

		if (pass.get(0) == 1) {
			map.put("单关", "1*1");

		} else {
			map.put(pass.get(0) + "串1", pass.get(0) + "*1");

		}

		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				adapter.addItem(items.get(i));
			}
			adapter.notifyDataSetChanged();
		}
		// Order matters: getKeyValue rebuilds sBuffer1 before sumMoney reads it.
		value = getValue();
		textBetWay.setText(getKeyValue());
		sumMoney(getArr());
		editTextMultiple.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String content = editTextMultiple.getText().toString();
				// Empty or zero input zeroes the money and bonus labels but leaves the bet count
				// shown.
				if (content.equals("") || Double.parseDouble(content) == 0) {
					betMultiple = 0;
					textMoney.setText("0");
					textBonus.setText("0.00~0.00");
				}else if(Double.parseDouble(content) > BettingUtils.MAX_MULTIPLE) {
					betMultiple = BettingUtils.MAX_MULTIPLE;
					editTextMultiple.setText(BettingUtils.MAX_MULTIPLE_STR);
					toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
				}else {
					betMultiple = Integer.parseInt(content);
					textMultiple.setText(betMultiple + "");
					betMoney = BettingUtils.betMoney(betNumber, betMultiple);
					textNumber.setText(Utils.getScientificNotation(betNumber+""));
					textMoney.setText(Utils.getScientificNotation(betMoney+""));
					// Example: MinBonus 1.2 and multiple 3 show 1.2*3*2 = "7.20" as the lower
					// bound.
					textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2)) + "~"
							+ Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2)));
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
		editTextMultiple.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Selecting all on touch-down lets a new multiple replace the old one; returning
				// false keeps normal focus and cursor handling.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Utils.selectAll(editTextMultiple);
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Built up front for the branches that return to LotteryJCZQActivity, carrying the source
		// channel as both "to" and "type".
		Intent intent = new Intent(this, LotteryJCZQActivity.class);
		int beishu = 0;
		switch (v.getId()) {
		case R.id.include_footer_optimize: // 奖金优化
			putOptimize();
			break;
		case R.id.include_footer_pay: // 确认投注
			putBetting();
			break;
		case R.id.include_multiple_add: // 倍数加
			// An empty field counts as 0, so "+" from empty gives 1.
			if (TextUtils.isEmpty(editTextMultiple.getText().toString())) {
				beishu = 0;
			} else {
				beishu = Integer.parseInt(editTextMultiple.getText().toString());
			}
			beishu += 1;
			// This setText fires the TextWatcher, which updates betMultiple before the lines below
			// recompute money and bonus with it.
			editTextMultiple.setText(beishu + "");
			textMultiple.setText(betMultiple + "");
			betMoney = BettingUtils.betMoney(betNumber, betMultiple);
			textNumber.setText(Utils.getScientificNotation(betNumber + ""));
			textMoney.setText(Utils.getScientificNotation(betMoney+""));
			textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2)) + "~"
					+ Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2)));
			break;
		case R.id.include_multiple_cut: // 倍数减
			if (TextUtils.isEmpty(editTextMultiple.getText().toString())) {
				beishu = 0;
			} else {
				beishu = Integer.parseInt(editTextMultiple.getText().toString());
			}
			// At 0 or an empty field, "-" does nothing, so the multiple never goes negative here.
			if (beishu > 0) {
				beishu -= 1;
			} else {
				break;
			}
			
			editTextMultiple.setText(beishu + "");
			textMultiple.setText(beishu + "");
			betMoney = BettingUtils.betMoney(betNumber, betMultiple);
			textNumber.setText(Utils.getScientificNotation(betNumber + ""));
			textMoney.setText(Utils.getScientificNotation(betMoney+""));
			textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2)) + "~"
					+ Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2)));
			break;
		case R.id.include_optional_match: // 添加比赛
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			this.finish();
			break;
		case R.id.betting_item_delete: // 删除按钮
			ImageView img = (ImageView) v.findViewById(R.id.betting_item_delete);
			// The tag was set to the row's ZqBQCItem in onItemChanged.
			ZqBQCItem item = (ZqBQCItem) img.getTag();
			adapter.removeItem(item);
			adapter.notifyDataSetChanged();
			Utils.ZQ_BQC_ITEM_LIST.remove(item);
			textTermNumber.setText(Utils.ZQ_BQC_ITEM_LIST.size() + "");
			// clearData empties pass and map and nulls sBuffer1; the block below then reapplies
			// the same default pass choice as initView, reading pass.get(0) only after adding it.
			clearData();
			if (Utils.ZQ_BQC_ITEM_LIST.size() > 0) {
				if (Utils.ZQ_BQC_ITEM_LIST.size() > 4) {
					pass.add(4);
				} else {
					pass.add(Utils.ZQ_BQC_ITEM_LIST.size());
				}

				if (pass.get(0) == 1) {
					map.put("单关", "1*1");

				} else {
					map.put(pass.get(0) + "串1", pass.get(0) + "*1");

				}
				value = getValue();
				textBetWay.setText(getKeyValue());
				sumMoney(getArr());
			}

			if (Utils.ZQ_BQC_ITEM_LIST.size() == 0) {
				footerView.setVisibility(View.GONE);
			}
			break;
		case R.id.betting_item_back: // 返回按钮
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			this.finish();
			break;
		case R.id.betting_item_footer_clear:
			showDialog();
			break;
		case R.id.include_bet_way: // 投注方式
			// The keyboard is hidden first so it does not cover the popup.
			if (getCurrentFocus() != null) {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
			int length = 0;
			// Counts matches with at least one pick; the popup only opens when at least one
			// exists.
			List<ZqBQCItem> items = Utils.ZQ_BQC_ITEM_LIST;
			for (int i = 0; i < items.size(); i++) {
				ZqBQCItem bqcItem = items.get(i);
				LinkedList<String> list = bqcItem.getList();
				if (list.size() > 0) {
					length++;
				}
			}
			if (length < 1) {
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择1场比赛", 0).show();
				break;
			}
			if (pw.isShowing()) {
				pw.dismiss();
			} else {
				// The single pass entry becomes the capped match count plus one, e.g. 3 picked
				// matches give 4 and 6 give 5, and the grid is refreshed from it.
				pass.clear();
				if (length > 4) {
					length = 4;
				}
				pass.add(length + 1);
				pAdapter.notifyDataSetChanged();
				View parent = getWindow().getDecorView();
				pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
				// The mask is hidden again in onDismiss, whichever way the popup closes.
				viewMaskLayer.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_back: // 返回按钮
			showDialog();
			break;
		case R.id.tv_right: // 合买
			putHeiMai();
			break;
		case R.id.odd_select_info: // 玩法选择
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			this.finish();
			break;
		}
	}

	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row and ignores convertView.
		ZqBQCItem item = (ZqBQCItem) adapter.getItem(position);
		String[] codes = item.getCodes();
		LinkedList<String> list = item.getCodeList();
		StringBuffer buffer = new StringBuffer();
		View view = LayoutInflater.from(ctxt).inflate(R.layout.item_bet_common_one_cell, parent, false);
		if (position == 0) {
			// Only the first row drops its divider.
			ViewHolderUtil.get(view, R.id.divider).setVisibility(View.GONE);
		}
		TextView homeTeamName = (TextView) ViewHolderUtil.get(view, R.id.home_team_name);
		TextView awayTeamName = (TextView) ViewHolderUtil.get(view, R.id.away_team_name);
		TextView oddInfo = (TextView) ViewHolderUtil.get(view, R.id.odd_select_info);
		TextView rangNum = (TextView) ViewHolderUtil.get(view, R.id.rang_num);

		ImageView itemDelete = (ImageView) ViewHolderUtil.get(view, R.id.betting_item_delete);
		ImageView itemBack = (ImageView) ViewHolderUtil.get(view, R.id.betting_item_back);
		// Looked up on the activity layout, not the row, so every row binding re-sets the same
		// listener.
		View itemFooterClear = findViewById(R.id.betting_item_footer_clear);

		itemDelete.setTag(item);
		itemDelete.setOnClickListener(this);
		oddInfo.setOnClickListener(this);
		itemBack.setOnClickListener(this);
		itemFooterClear.setOnClickListener(this);

		// codes[3] and codes[4] hold the home and away team names, parsed as HTML; codes[5] holds
		// an integer handicap.
		homeTeamName.setText(Html.fromHtml(codes[3]));
		awayTeamName.setText(Html.fromHtml(codes[4]));

		// Picks are joined with commas, e.g. ["A","B"] shows "A,B"; with no picks the text is left
		// untouched.
		if (list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				buffer.append(list.get(i) + ",");
			}
			buffer.deleteCharAt(buffer.length() - 1);
			oddInfo.setText(buffer.toString());
		}

		// A positive handicap shows with a plus, e.g. "(+1)", a negative one as "(-1)", each in
		// its own colour; zero leaves the label empty.
		if (Integer.parseInt(codes[5]) > 0) {
			rangNum.setTextColor(Color.parseColor(getResources().getString(R.color.rangqiu_r)));
			rangNum.setText("(+" + codes[5] + ")");
		} else if (Integer.parseInt(codes[5]) < 0) {
			rangNum.setTextColor(Color.parseColor(getResources().getString(R.color.rangqiu_g)));
			rangNum.setText("(" + codes[5] + ")");
		}
		return view;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// The first Back press opens the clear-and-leave dialog and is consumed; repeats from a
		// held key and other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showDialog();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	// ------------------------------------------------------------------------------------------------//

	// 加载对话框
	private CustomProgressLoad load;
	// 提交投注请求
	private Runnable runnable = new Runnable() {
		// Runs on the thread started by handler message 1 and reads `code`, betMoney and
		// betMultiple, so readCode must fill `code` before that message is sent.
		public void run() {
			if (Utils.netWork(ctxt)) {
				Message msg = new Message();
				try {
					TouZhuJieGuo obj = service.phoneBuy(u.getUsername(), u.getUserpassword(), Constants.VERSION_NUMBER, "jczq", termNumber,
							code, betMoney + "", betMultiple + "", "2", Constants.MYFROM, "", "", "1", "", "", "", "", "", "", "",
							"", "", "", "", "0", betMoney + "", betMoney + "", "android");
					msg.what = 2;
					// A response with a null status is posted with no object, so the handler
					// treats it the same as an exception.
					if (obj.getStatus() != null)
						msg.obj = obj;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 2;
				}
				handler.sendMessage(msg);
			} else
				handler.sendEmptyMessage(21);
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
					// "_0000" opens the success screen and empties the shared match list, and
					// "_0002" opens the top-up screen; any other status shows the server message.
					if (obj.getStatus().equals("_0000")) {
						Intent intent = new Intent();
						intent.putExtra("type", "竞彩足球");
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						Utils.ZQ_BQC_ITEM_LIST.clear();
						BettingZQBQCActivity.this.finish();
					} else if (obj.getStatus().equals("_0002")) {
						Toast.makeText(ctxt, R.string.chong_zhi_hiti, 0).show();
						Intent intent = new Intent(ctxt, YTopUpOptionActivity.class);
						startActivity(intent);
						BettingZQBQCActivity.this.overridePendingTransition(R.anim.activity_right_in,
								R.anim.activity_left_out);
					} else {
						Toast.makeText(ctxt, obj.getMessage(), 0).show();
					}
					// Re-enables the pay button that putBetting disabled, on every result path.
					imgPay.setEnabled(true);
				} else {
					stopProgressDialog();
					Toast.makeText(ctxt, R.string.net_work_no_cool, 0).show();
					imgPay.setEnabled(true);
				}
				break;
			case 21:
				stopProgressDialog();
				imgPay.setEnabled(true);
				Toast.makeText(ctxt, R.string.net_work_no_intents, 0).show();
				break;
			}
		}
	};

	private void startProgressDialog() {
		// A dialog is created only when none exists; stopProgressDialog nulls it, so the next
		// start creates a new one.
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

		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = li.inflate(R.layout.pass_popuwindow, null);

		gridview = (GridView) layout.findViewById(R.id.gridview);
		ok = (Button) layout.findViewById(R.id.ok);
		no = (Button) layout.findViewById(R.id.no);
		String[] names = getResources().getStringArray(R.array.lottery_bd_pass_types_name_list);
		String[] types = getResources().getStringArray(R.array.lottery_bd_pass_types_list);
		// The adapter gets the name and tag arrays plus the shared pass list and map.
		pAdapter = new PassAdapter(this, names, types, pass, map);
		gridview.setAdapter(pAdapter);
		pw = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
				true);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				TextView txt = (TextView) view.findViewById(R.id.txt_hemai_popuwindow);

				String value = txt.getText().toString();
				String tag = txt.getTag().toString();
				// Clicking toggles the pass type keyed by its visible text, storing the cell's tag
				// as the value, and restyles the cell to match.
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
				value = getValue();
				// An empty value means no pass type is selected, so the totals are zeroed and the
				// label prompts for a choice.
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
		pw.setOnDismissListener(this);
	}

	/**
	 * Returns one pick count per match, aligned with the shared list, with 0 for matches without
	 * picks, e.g. [2,0,3].
	 */
	private int[] getArr() {
		List<ZqBQCItem> items = Utils.ZQ_BQC_ITEM_LIST;
		int[] arr0 = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			ZqBQCItem bqcItem = items.get(i);
			LinkedList<String> list = bqcItem.getList();
			if (list.size() > 0) {
				arr0[i] = list.size();
			}
		}
		return arr0;
	}

	private String getValue() {
		StringBuffer buffer = new StringBuffer();
		BettingUtils.appendValue(map, buffer, "单关", "2串1", "3串1", "4串1");
		return buffer.toString();
	}

	private String getKeyValue() {
		StringBuffer buffer = new StringBuffer();
		// Rebuilt on every call as a side effect; "单关" contributes "1," here, and the other three
		// types are added by appendBetway.
		sBuffer1 = new StringBuffer();

		if (map.containsKey("单关")) {
			sBuffer1.append("1,");
		}

		BettingUtils.appendBetway(map, sBuffer1, "2串1", "3串1", "4串1");
		BettingUtils.showBetway(map, buffer, "单关", "2串1", "3串1", "4串1");
		return buffer.toString();
	}

	private int sumMoney(int[] arr) {
		int sum = 0;
		// With an empty buffer nothing is recomputed and 0 is returned.
		if (sBuffer1.length() > 0) {
			String[] money = sBuffer1.toString().split("\\,");
			// The bet count comes from the pass sizes and the per-match pick counts; the money
			// then scales it by the multiple.
			sum = CombineUtil.getAllSum(money, arr);
			betNumber = sum;
			betMoney = BettingUtils.betMoney(betNumber, betMultiple);
			textNumber.setText(Utils.getScientificNotation(betNumber+""));
			textMoney.setText(Utils.getScientificNotation(betMoney+""));
			textMultiple.setText(editTextMultiple.getText());
			// Bonus bounds use each match's odds arrays together with the chosen pass sizes.
			MaxBonus = QuicksortUtil.countMax(getListBonus(), Arrays.asList(money));
			MinBonus = QuicksortUtil.countMin(getListBonus(), Arrays.asList(money));

			textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2))+"~"+Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2)));

		}
		return sum;
	}

	private List<double[]> getListBonus() {
		List<double[]> ds = new ArrayList<double[]>();
		// Reads the adapter rows rather than the shared list and skips matches with no odds, so
		// the result holds only matches that have odds.
		for (int i = 0; i < adapter.getCount(); i++) {
			ZqBQCItem item = (ZqBQCItem) adapter.getItem(i);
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
	 * 清除对话框
	 */
	private void showDialog() {
		// Confirming empties the shared match list, closes this screen and returns to the match
		// list; the dialog cannot be dismissed by touch outside or the back key.
		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog, new DeleteAllDialog.DeleteAllDialogListener() {
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.dialog_confirm:
					Utils.ZQ_BQC_ITEM_LIST.clear();
					BettingZQBQCActivity.this.finish();
					allDialog.cancel();
					Intent intent = new Intent(BettingZQBQCActivity.this, LotteryJCZQActivity.class);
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

	/**
	 * Filled by readCode or readBonusCode and read by the submission Runnable, putHeiMai and
	 * putOptimize.
	 */
	private String code;

	/**
	 * 转换选中数据，获取投注code
	 */
	private int readCode() {
		// Shows the progress dialog, so each caller must stop it on its failure paths, as the
		// callers here do.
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
				// Only matches with picks are written, using codes[0] as the id, e.g.
				// "BQC|A=x/y,B=z" before the pass suffix.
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
		codeBuff.append("|" + value);
		code = codeBuff.toString();
		// Returns the number of matches with picks, which callers check against their minimum.
		return len;
	}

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
		// Same layout as readCode but without the "|" pass-type suffix.
		code = codeBuff.toString();
		return len;
	}

	private void clearData() {
		map.clear();
		pass.clear();
		textBetWay.setText("投注方式(必选)");
		// Null until getKeyValue runs again, so sumMoney must not be called before then.
		sBuffer1 = null;
		textMoney.setText("0");
		betMoney = 0;
		textNumber.setText("0");
		betNumber = 0;
		textMultiple.setText(editTextMultiple.getText());
		textBonus.setText("0.00~0.00");
	}

	/**
	 * 确认投注
	 */
	private void putBetting() {
		// Without a logged-in user name, the login screen opens instead of betting.
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			BettingZQBQCActivity.this.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		} else {
			// The label text doubles as the flag that no pass type is chosen.
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", 0).show();
			} else if (!editTextMultiple.getText().toString().equals("")
					&& Integer.parseInt(editTextMultiple.getText().toString()) > 0
					&& Integer.parseInt(editTextMultiple.getText().toString()) <= BettingUtils.MAX_MULTIPLE) {
				// Money above 200000 is refused before any code is built.
				if (betMoney > 200000) {
					Toast.makeText(this, R.string.xh_jine_txt_hiti, 0).show();
				} else {
					int len = readCode();
					if (len < 1) {
						stopProgressDialog();
						Toast.makeText(ctxt, "至少选择一场比赛", 0).show();
					} else {
						// Disabled until the handler reports back, to block duplicate submissions.
						imgPay.setEnabled(false);
						handler.sendEmptyMessage(1);
					}
				}
			} else {
				Toast.makeText(this, R.string.xh_bei_txt_hiti, 0).show();
			}
		}
	}

	/**
	 * 合买
	 */
	private void putHeiMai() {
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			BettingZQBQCActivity.this.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		} else {
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", 0).show();
			} else if (!editTextMultiple.getText().toString().equals("")
					&& Integer.parseInt(editTextMultiple.getText().toString()) > 0
					&& Integer.parseInt(editTextMultiple.getText().toString()) <= BettingUtils.MAX_MULTIPLE) {
				if (betMoney > 200000) {
					Toast.makeText(this, R.string.xh_jine_txt_hiti, 0).show();
				} else {
					int len = readCode();
					// Joint purchase needs at least two matches with picks.
					if (len < 2) {
						stopProgressDialog();
						Toast.makeText(ctxt, "至少选择两场比赛", 0).show();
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
						// The code, term, money and multiple are passed on, and this screen
						// closes.
						this.finish();
					}
				}
			} else {
				Toast.makeText(this, R.string.xh_bei_txt_hiti, 0).show();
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
			BettingZQBQCActivity.this.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		} else {
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", 0).show();
			}else {
				String[] money = sBuffer1.toString().split("\\,");
				// Only a single pass type is accepted, because money[0] is sent as the pass size
				// below.
				if (money.length > 1) {
					Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式", 0).show();
				}else if (!editTextMultiple.getText().toString().equals("")
						&& Integer.parseInt(editTextMultiple.getText().toString()) > 0
						&& Integer.parseInt(editTextMultiple.getText().toString()) <= BettingUtils.MAX_MULTIPLE) {
					// This path allows money up to 999999, a higher cap than paying or joint
					// purchase.
					if (betMoney > 999999) {
						Toast.makeText(this, R.string.xh_jine_txt_hiti, 0).show();
					} else {
						int len = readBonusCode();
						if (len < 2) {
							stopProgressDialog();
							Toast.makeText(ctxt, "至少选择两场比赛", 0).show();
						} else {
							Intent intent = new Intent(ctxt, BettingBounsActivity.class);
							intent.putExtra("playtype", 92);
							intent.putExtra("codes", code.toString());
							// "tnum" is multiple times bet count, e.g. 3 and 4 give "12".
							intent.putExtra("tnum", betMultiple * betNumber + "");
							intent.putExtra("num", money[0]);
							intent.putExtra("term", termNumber);
							stopProgressDialog();
							startActivity(intent);
						}
					}
				} else {
					Toast.makeText(this, R.string.xh_bei_txt_hiti, 0).show();
				}
			}
			
		}
	}

	/**
	 * 点击输入框以外的区域时隐藏软键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On touch-down, the keyboard hides when the focused view is an EditText and the touch
		// falls outside it; the event is then dispatched normally.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		} else {
			// Other actions go to the window and then to onTouchEvent, the same steps Activity
			// dispatch takes for them.
			if (getWindow().superDispatchTouchEvent(ev)) {
				return true;
			}
			return onTouchEvent(ev);
		}
	}

	public boolean isShouldHideInput(View v, MotionEvent event) {
		// Compares the touch point with the field's rectangle in window coordinates; points on the
		// border count as outside. A null or non-EditText focus never hides the keyboard.
		if ((v != null) && (v instanceof EditText)) {
			int[] leftTop = new int[2];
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

	@Override
	public void onDismiss() { // 隐藏遮罩层
		// Runs for every dismissal of the pass popup: the OK and cancel buttons, an outside touch,
		// or a second tap on the bet-way label.
		viewMaskLayer.setVisibility(View.GONE);
	}
}
