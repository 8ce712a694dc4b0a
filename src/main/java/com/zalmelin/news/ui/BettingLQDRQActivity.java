/*
 * Shows a basketball handicap win/lose bet slip. Each match in the shared Utils.LQ_RQSF_ITEM_LIST
 * becomes a row where the home-win ("3") and home-loss ("0") options can be toggled, and the
 * footer keeps bet count, money, multiple and bonus range in step. Every change to selections or
 * pass types goes through clearData and then sumMoney, which rebuilds the totals from getArr and
 * getListBonus. The multiple edit box drives betMultiple through its TextWatcher. Paying validates
 * input, builds the order string with readCode, and runs service.phoneBuy on a worker thread whose
 * result comes back to the main thread as handler message 2.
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
import com.zalmelin.news.adapter.BettingJCLQAdapter;
import com.zalmelin.news.adapter.PassAdapter;
import com.zalmelin.news.dialog.CustomProgressLoad;
import com.zalmelin.news.dialog.DeleteAllDialog;
import com.zalmelin.news.dialog.DeleteAllDialog.DeleteAllDialogListener;
import com.zalmelin.news.entity.LqRQSFItem;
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
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 竞彩篮球-让球胜负
 * 
 */
public class BettingLQDRQActivity extends BaseActivity implements
		IAdapterChange, OnClickListener {

	/**
	 * Backend client used only by the worker runnable to submit the order.
	 */
	private IPublicService service = new PublicService();
	/** 标题信息 */
	private TextView textTitle;
	/** 已选场次数 */
	private TextView textTermNumber;
	/** 截止时间 */
	private TextView textStopTime;
	/** 返回 */
	private ImageView imgBack;
	/** 合买 */
	private TextView textHeMai;
	/** 底部按钮支付，优化 */
	private TextView imgPay;
	/**
	 * Bonus-optimise button; findViewById makes it INVISIBLE, so putOptimize is only reached if
	 * another path makes it visible again.
	 */
	private ImageView imgOptimize;
	/** 提示，底部注数，金额，投注方式 */
	private TextView textPrompt, textNumber, textMoney, textBetWay;
	/** 投注注数，投注金额 */
	private int betNumber = 0, betMoney = 0;
	/** 投注倍数，预计奖金 */
	private int betMultiple = 1;
	/**
	 * Lowest and highest per-unit payout from the selected odds, set by sumMoney. Each display
	 * multiplies them by betMultiple and 2; for example, minBonus 1.8 at multiple 3 shows "10.80".
	 */
	private double maxBonus = 0.00, minBonus = 0.00;

	/** 底部倍数，奖金 */
	private TextView textMultiple, textBonus;

	/** 已选择场次,全选 */
	private View btnOptionalMatch;
	/** 倍数增加，减少 */
	private Button btnMultipleAdd, btnMultipleCut;
	/** 倍数编辑框 */
	private EditText editTextMultiple;
	/** listview 动态显示单选场次 */
	private ListView listView;
	/**
	 * Footer layout inflated in findViewById. Only its visibility is changed, to GONE, once the
	 * last match is deleted.
	 */
	private View footerView;
	/** 适配器 */
	private BettingJCLQAdapter adapter;
	/** 方式 */
	private PopupWindow pw;
	private GridView gridview;
	private Button ok;
	private Button no;
	/**
	 * Single-entry list shared with PassAdapter that holds how many matches can be combined,
	 * capped at 8. Both initView and the bet-way click clear it or refill it before the grid is
	 * redrawn.
	 */
	private List<Integer> pass = new LinkedList<Integer>();
	private PassAdapter pAdapter;
	/**
	 * Pass types chosen in the popup grid, keyed by their displayed name (such as "2串1") with the
	 * grid cell's tag as the value. The grid listener toggles entries, and clearData empties the
	 * map whenever the selections change.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Bare pass numbers such as "2,3", filled by getKeyValue and read by putOptimize; clearData
	 * sets it back to null.
	 */
	private StringBuffer sBuffer1 = null;

	private DeleteAllDialog allDialog;
	/**
	 * Progress dialog created lazily by startProgressDialog and nulled on stop, so each start
	 * after a stop builds a fresh one.
	 */
	private CustomProgressLoad load;
	private String termNumber;
	/**
	 * Order content built by readCode or readBonusCode and passed to phoneBuy, the joint-buy
	 * screen or the optimise screen.
	 */
	private String code;
	/** 小浮点的值 带精度 */
	private DecimalFormat df = new DecimalFormat("#.00");
	/**
	 * Pass-type code appended to the order string by readCode. It starts as "1*1" and is replaced
	 * by getValue when the popup's OK is pressed.
	 */
	private String value = "1*1";
	/**
	 * Pass set handed to CombineUtil.getAllSum and QuicksortUtil.countMax; it is never reassigned
	 * in this class.
	 */
	private String[] money = { "1" };
	/**
	 * Page index read from the "pager" extra (default 5) and sent back as both "to" and "type"
	 * when returning to the match list.
	 */
	private int type = -1;
	/**
	 * Main-thread handler. Message 1 starts the purchase runnable on a new thread. Message 2
	 * receives its TouZhuJieGuo, which is null on failure, stops the progress dialog, and
	 * re-enables the pay button on every path except a successful "_0000" result.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Thread thread = new Thread(runnable);
				thread.start();
				break;
			case 2:
				TouZhuJieGuo result = (TouZhuJieGuo) msg.obj;
				if (result != null) {
					BettingLQDRQActivity.this.stopProgressDialog();

					// On "_0000" the success screen opens, the shared selection list is cleared
					// and this screen finishes. "_0002" leads to the top-up screen, and any other
					// status shows the server's message.
					if (result.getStatus().equals("_0000")) {
						// 返回订单号，期，名称，金额
						Intent intent = new Intent();
						intent.putExtra("type", "竞彩篮球");
						intent.putExtra("term", result.getTerm());
						intent.putExtra("money", result.getBalance());
						intent.putExtra("caijin", result.getCaijin());
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						Utils.LQ_RQSF_ITEM_LIST.clear();
						BettingLQDRQActivity.this.finish();
					} else if (result.getStatus().equals("_0002")) {
						Toast.makeText(ctxt, R.string.chong_zhi_hiti,
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(ctxt,
								YTopUpOptionActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.activity_right_in,
								R.anim.activity_left_out);
					} else {
						Toast.makeText(ctxt, result.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
					imgPay.setEnabled(true);

				} else {
					BettingLQDRQActivity.this.stopProgressDialog();
					Toast.makeText(ctxt, R.string.net_work_no_cool,
							Toast.LENGTH_SHORT).show();
					imgPay.setEnabled(true);
				}
				break;
			}
		}
	};

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Always posts message 2, even when the call throws; msg.obj then stays null, so the
			// handler shows the network-error toast.
			Message msg = new Message();
			try {
				// The total is sent as betMoney in three places and the multiple as betMultiple.
				// Both were computed on the main thread before message 1 was sent, and termNumber
				// and code were filled by initView and readCode.
				TouZhuJieGuo result = service
						.phoneBuy(u.getUsername(), u.getUserpassword(), Constants.VERSION_NUMBER,
								"jclq", termNumber, code, betMoney + "",
								betMultiple + "", "2", Constants.MYFROM, "", "", "1", "",
								"", "", "", "", "", "", "", "", "", "", "0",
								betMoney + "", betMoney + "", "android");

				// A result without a status is treated like no result, so the handler never calls
				// equals on a null status.
				if (result != null && result.getStatus() == null) {
					result = null;
				}
				msg.what = 2;

				msg.obj = result;
			} catch (Exception e) {
				e.printStackTrace();
				msg.what = 2;
			}
			handler.sendMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_common_page);

		// Order matters: views must be found and the adapter created before initView fills them,
		// and iniPopupWindow needs the pass list that initView has just filled.
		findViewById();
		initView();
		iniPopupWindow();
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {

		// Built for every click but started only by the match-list and row-back branches.
		Intent intent = new Intent(this, LotteryJCLQDActivity.class);

		int beishu;
		switch (v.getId()) {
		case R.id.include_footer_optimize:// 底部按钮优化
			putOptimize();
			break;
		case R.id.include_footer_pay:// 底部按钮支付
			putBetting();
			break;
		case R.id.include_multiple_add:// 倍数增加
			// Setting the edit text fires the TextWatcher synchronously, which updates betMultiple
			// and betMoney first. The lines below then repeat the footer update with the new
			// multiple; for example, text "2" becomes "3" and betMultiple becomes 3.
			beishu = readMultiple() + 1;
			editTextMultiple.setText(beishu + "");
			textMultiple.setText(betMultiple + "");
			betMoney = BettingUtils.betMoney(betNumber, betMultiple);
			textNumber.setText(Utils.getScientificNotation(betNumber + ""));
			textMoney.setText(Utils.getScientificNotation(betMoney + ""));
			textBonus.setText(Utils.getScientificNotation(df.format(minBonus
					* betMultiple * 2d))
					+ "~"
					+ Utils.getScientificNotation(df.format(maxBonus
							* betMultiple * 2d)));
			break;
		case R.id.include_multiple_cut:// 倍数减少
			beishu = readMultiple();
			// Decrement stops at 0. Reaching 0 makes the watcher set betMultiple to 0 and show
			// zero money, and this branch then recomputes betMoney with that 0.
			if (beishu > 0) {
				beishu = beishu - 1;
				editTextMultiple.setText(beishu + "");
				textMultiple.setText(beishu + "");
				betMoney = BettingUtils.betMoney(betNumber, betMultiple);
				textNumber.setText(Utils.getScientificNotation(betNumber + ""));
				textMoney.setText(Utils.getScientificNotation(betMoney + ""));
				textBonus.setText(Utils.getScientificNotation(df
						.format(minBonus * betMultiple * 2d))
						+ "~"
						+ Utils.getScientificNotation(df.format(maxBonus
								* betMultiple * 2d)));
			}
			break;
		case R.id.include_optional_match:// 已选场次,全选
			intent.putExtra("to", this.type);
			intent.putExtra("type", this.type);
			startActivity(intent);
			finish();
			break;
		case R.id.betting_item_delete:// item删除功能
			// The delete icon's tag is the row's LqRQSFItem, set in onItemChanged. The item is
			// removed from both the adapter and the shared list so they stay matched before the
			// totals are rebuilt.
			ImageView img = (ImageView) v.findViewById(R.id.betting_item_delete);

			LqRQSFItem item0 = (LqRQSFItem) img.getTag();
			adapter.removeItem(item0);
			adapter.notifyDataSetChanged();
			Utils.LQ_RQSF_ITEM_LIST.remove(item0);
			textTermNumber.setText(Utils.LQ_RQSF_ITEM_LIST.size() + "");

			// Removing a match invalidates the chosen pass types, so they are reset before the
			// totals are recomputed for the remaining matches.
			clearData();
			// 判断list大小，从新计算
			if (Utils.LQ_RQSF_ITEM_LIST.size() == 0) {
				footerView.setVisibility(View.GONE);
			} else {
				sumMoney(getArr());
			}

			break;

		case R.id.betting_item_back:// item 返回
			intent.putExtra("to", this.type);
			intent.putExtra("type", this.type);
			startActivity(intent);
			finish();
			break;
		case R.id.betting_item_footer_clear: // 清空,
			showDialog();
			break;

		case R.id.include_bet_way: // 投注方式
			// Counts the matches with at least one option picked. That count, capped at 8, is the
			// single value PassAdapter uses to decide which pass types to offer; for example, 10
			// picked matches offer up to 8.
			int length = 0;
			List<LqRQSFItem> items2 = Utils.LQ_RQSF_ITEM_LIST;
			for (int i = 0; i < items2.size(); i++) {
				LqRQSFItem item2 = items2.get(i);
				LinkedList<String> list = item2.getLists();
				if (list.size() > 0) {
					length += 1;
				}

			}
			if (length < 1) {
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
			} else {
				// Tapping while the popup is open closes it instead of rebuilding it.
				if (pw.isShowing()) {
					pw.dismiss();
				} else {
					// 动态设置选项的数量，调用getCount()相关方法
					pass.clear();
					if (length > 8) {
						length = 8;
					}
					pass.add(length);
					// 当数组被修改时，调用此方法来通知gridview从新绘制
					pAdapter.notifyDataSetChanged();
					// 显示popuwindow窗体在底部
					View parent = this.getWindow().getDecorView();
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
		}
	}

	/**
	 * 布局刷新 方法
	 */
	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is not reused. Each call also asks
		// PublicService for the match's current odds, using codes[15] as the key. Entry 1 of that
		// result holds the handicap at [0], the home-win odds at [1] and the home-loss odds at
		// [2].
		LqRQSFItem item = (LqRQSFItem) adapter.getItem(position);
		final String[] codes = item.getStrings();
		final LinkedList<String> list = item.getLists();

		PublicService ps = new PublicService();
		final List<String[]> lists = ps.ajaxTermForPhoneItem(codes[15]);

		StringBuffer buffer = new StringBuffer();

		View child = LayoutInflater.from(ctxt).inflate(
				R.layout.item_bet_common_two_cells, parent, false);
		if (position == 0) {
			ViewHolderUtil.get(child, R.id.divider).setVisibility(View.GONE);
		}

		TextView homeTeamName = ViewHolderUtil.get(child, R.id.home_team_name);
		TextView awayTeamName = ViewHolderUtil.get(child, R.id.away_team_name);
		TextView oddInfo = ViewHolderUtil.get(child, R.id.odd_select_info);
		oddInfo.setVisibility(View.GONE);
		ImageView itemDelete = ViewHolderUtil.get(child,
				R.id.betting_item_delete);
		ImageView itemBack = ViewHolderUtil.get(child, R.id.betting_item_back);
		// This clear button belongs to the activity layout, not the row, so every row rebinds the
		// same listener.
		View itemFooterClear = findViewById(R.id.betting_item_footer_clear);
		itemDelete.setTag(item);
		itemDelete.setOnClickListener(this);
		itemBack.setOnClickListener(this);
		itemFooterClear.setOnClickListener(this);

		// The home team is read from codes[4] and the away team from codes[3].
		homeTeamName.setText(Html.fromHtml(codes[4]));
		awayTeamName.setText(Html.fromHtml(codes[3]));

		String strRangNum = "";
		// The handicap is shown with its sign: "3.5" becomes "(+3.5)" and "-3.5" stays "(-3.5)". A
		// zero handicap shows no bracket at all.
		if (Double.parseDouble(lists.get(1)[0]) > 0) {
			strRangNum = "(+" + lists.get(1)[0] + ")";
		} else if (Double.parseDouble(lists.get(1)[0]) < 0) {
			strRangNum = "(" + lists.get(1)[0] + ")";
		}
		if (list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).equals("3")) {
					buffer.append("让分主胜("
							+ df.format(Double.parseDouble(lists.get(1)[1]))
							+ "),");
				} else {
					buffer.append("让分客胜("
							+ df.format(Double.parseDouble(lists.get(1)[2]))
							+ "),");
				}

			}
			// Drops the trailing comma left by the loop; this is only reached when at least one
			// option was appended.
			buffer.deleteCharAt(buffer.length() - 1);
			oddInfo.setText(buffer.toString());
		}

		// 左
		TextView tvLeft = ViewHolderUtil.get(child, R.id.left);
		TextView tvRight = ViewHolderUtil.get(child, R.id.right_name);
		TextView tvRightPoint = ViewHolderUtil.get(child, R.id.right_point);
		View viewRight = ViewHolderUtil.get(child, R.id.right);
		tvRightPoint.setText(lists.get(1)[1]);

		Utils.setRTextWithDifferentColorBefore(tvRight, "主胜 ", strRangNum);
		Utils.setTextWithDifferentColorBefore(tvLeft, "主负 ", lists.get(1)[2]);

		// 右
		viewRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggling home-win keeps three things in step: the checked flag, the "3" entry in
				// the selection list and its odds in odd_sp. addItem then syncs the shared list
				// and totals.
				if (item.isRSchecked()) {
					item.setRSchecked(false);
					item.getLists().remove("3");
					item.getOdd_sp().remove("3");
				} else {
					item.setRSchecked(true);
					item.getLists().add("3");
					item.getOdd_sp().put("3",
							Double.parseDouble(lists.get(1)[1]));

				}
				addItem(item);
			}
		});
		tvLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same as the home-win toggle, but for the "0" (home-loss) option and the odds at
				// [2].
				if (item.isRFchecked()) {
					item.setRFchecked(false);
					item.getLists().remove("0");
					item.getOdd_sp().remove("0");

				} else {
					item.setRFchecked(true);
					item.getLists().add("0");
					item.getOdd_sp().put("0",
							Double.parseDouble(lists.get(1)[2]));
				}
				addItem(item);
			}
		});
		// 右
		if (item.getLists().contains("3")) {
			viewRight.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setRTextWithDifferentColorAfter(tvRight, "主胜 ", strRangNum);
			tvRightPoint.setTextColor(Color.WHITE);
		} else {
			viewRight.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setRTextWithDifferentColorBefore(tvRight, "主胜 ", strRangNum);
			tvRightPoint.setTextColor(ctxt.getResources().getColor(
					R.color.common_info_color));
		}

		if (item.getLists().contains("0")) {
			tvLeft.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setTextWithDifferentColorAfter(tvLeft, "主负 ", lists.get(1)[2]);

		} else {
			tvLeft.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextWithDifferentColorBefore(tvLeft, "主负 ", lists.get(1)[2]);
		}

		return child;
	}

	private void addItem(LqRQSFItem item) {
		// The shared list holds exactly the items with at least one option checked. contains
		// guards against adding an item twice or removing one that is not there.
		if (item.isRSchecked() || item.isRFchecked()) {
			if (!Utils.LQ_RQSF_ITEM_LIST.contains(item)) {
				Utils.LQ_RQSF_ITEM_LIST.add(item);
			}
		} else {
			if (Utils.LQ_RQSF_ITEM_LIST.contains(item)) {
				Utils.LQ_RQSF_ITEM_LIST.remove(item);
			}
		}

		// Pass choices and totals are reset on every toggle. They are recomputed only while some
		// match remains, and the adapter is then told to redraw every row so the highlights follow
		// the new state.
		clearData();
		if (Utils.LQ_RQSF_ITEM_LIST.size() > 0) {
			sumMoney(getArr());
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void findViewById() {

		findViewById(R.id.layout_betting_prompt).setVisibility(View.VISIBLE);
		findViewById(R.id.betting_declare_for_lq).setVisibility(View.VISIBLE);
		textPrompt = (TextView) findViewById(R.id.betting_declare);
		imgBack = (ImageView) findViewById(R.id.btn_back);
		imgPay = (TextView) findViewById(R.id.include_footer_pay);
		imgOptimize = (ImageView) findViewById(R.id.include_footer_optimize);
		// 标题分别 期次，时间
		textTitle = (TextView) findViewById(R.id.tv_title);
		textTermNumber = (TextView) findViewById(R.id.include_term_number);
		textStopTime = (TextView) findViewById(R.id.include_term_stop_time);
		textHeMai = (TextView) findViewById(R.id.tv_right);

		// 底部彩金，倍数，注数，预计奖，投注方式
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

		// 得到listview 底部layout
		footerView = LayoutInflater.from(this).inflate(
				R.layout.betting_list_footer, null);

		// 适配器定义，初始化
		adapter = new BettingJCLQAdapter(this);
		// 监听器
		btnOptionalMatch.setOnClickListener(this);
		btnMultipleAdd.setOnClickListener(this);
		btnMultipleCut.setOnClickListener(this);

		textBetWay.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		imgOptimize.setOnClickListener(this);
		// Listener is attached but the button is hidden, so optimise is not reachable by tapping
		// from this layout.
		imgOptimize.setVisibility(View.INVISIBLE);
		imgPay.setOnClickListener(this);
		textHeMai.setOnClickListener(this);
		listView.setAdapter(adapter);
	}

	/**
	 * 对控件赋值
	 */
	@Override
	protected void initView() {
		Intent intent = getIntent();
		// 标题分别 期次，时间
		textTitle.setText("竞彩篮球");
		textPrompt.setText(getResources().getString(R.string.official_ticket_time_lq));
		textBetWay.setText("单关");
		// The bet-way label starts as "单关" and is disabled, so the pass-type popup opens only if
		// this view is enabled again.
		textBetWay.setEnabled(false);

		textTermNumber.setText(Utils.LQ_RQSF_ITEM_LIST.size() + "");
		textStopTime.setText(intent.getStringExtra("stoptime"));
		editTextMultiple.setText("1");
		// 底部彩金，注数，倍数，预计奖
		textMoney.setText("0");
		textNumber.setText("0");
		textMultiple.setText("1");
		textBonus.setText("0.00~0.00");

		termNumber = intent.getStringExtra("term");
		type = intent.getIntExtra("pager", 5);
		// 将已选场次加入适配器
		List<LqRQSFItem> items = Utils.LQ_RQSF_ITEM_LIST;
		// Seeds the pass list with the number of selected matches, capped at 8.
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

		// 倍数编辑文本框事件
		editTextMultiple.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String content = editTextMultiple.getText().toString();

				// An empty box or a value of zero sets the multiple to 0 and shows zero money.
				// betMoney itself keeps its old value until the next recompute.
				if (content.equals("") || Double.parseDouble(content) == 0) {
					betMultiple = 0;
					textMoney.setText("0");

					textBonus.setText("0.00~0.00");
				} else {
					// Above the maximum, betMultiple is clamped and the box is reset from a string
					// resource. That setText re-enters this watcher with the new text.
					if (Double.parseDouble(content) > BettingUtils.MAX_MULTIPLE) {
						betMultiple = BettingUtils.MAX_MULTIPLE;
						editTextMultiple.setText(R.string.text_multiple);
						toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
					} else {
						// Integer.parseInt is used here, while the checks above use
						// Double.parseDouble.
						betMultiple = Integer.parseInt(content);
						textMultiple.setText(betMultiple + "");
						betMoney = BettingUtils.betMoney(betNumber, betMultiple);
						textNumber.setText(Utils
								.getScientificNotation(betNumber + ""));
						textMoney.setText(Utils.getScientificNotation(betMoney
								+ ""));
						textBonus.setText(Utils.getScientificNotation(df
								.format(minBonus * betMultiple * 2d))
								+ "~"
								+ Utils.getScientificNotation(df
										.format(maxBonus * betMultiple * 2d)));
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

		editTextMultiple.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On the first touch the whole multiple is selected, so typing replaces it.
				// Returning false lets the EditText still handle the touch normally.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Utils.selectAll(editTextMultiple);
				}
				return false;
			}

		});

		// 计算金额
		sumMoney(getArr());
	}

	/**
	 * 按返回键 监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event shows the clear-and-leave dialog; repeated events from a held
		// key go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void startProgressDialog() {
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();
	}

	/**
	 * 停止进度条loading
	 */
	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}

	private void iniPopupWindow() {

		// 自定义弹出的view对象
		LayoutInflater mLayoutInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = mLayoutInflater.inflate(R.layout.pass_popuwindow, null);
		// 初始化 gridview，拿到方式名字和对应的编号
		gridview = (GridView) layout.findViewById(R.id.gridview);
		ok = (Button) layout.findViewById(R.id.ok);
		no = (Button) layout.findViewById(R.id.no);
		String[] names = getResources().getStringArray(
				R.array.lottery_pass_types_name_list);
		String[] types = getResources().getStringArray(
				R.array.lottery_pass_types_list);
		// PassAdapter shares the pass list and the map with this activity, so later changes to
		// either show up after notifyDataSetChanged.
		pAdapter = new PassAdapter(BettingLQDRQActivity.this, names, types,
				pass, map);
		gridview.setAdapter(pAdapter);
		// 弹出popuwindow
		pw = new PopupWindow(layout);
		// 获取焦点
		pw.setFocusable(true);

		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// Each grid cell's text is the pass-type name and its tag is the code sent to the
				// server. A tap toggles that pair in the map and swaps the cell background to show
				// its state.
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
				// No pass type chosen: the label becomes "投注方式(必选)", which putBetting, putHeiMai
				// and putOptimize all test to refuse the bet. Otherwise the label lists the chosen
				// names and the totals are recomputed.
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
			public void onClick(View arg0) {
				if (pw.isShowing()) {
					pw.dismiss();
				}
			}
		});
		// 测量 gridview
		gridview.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		// 设置弹出宽和高
		pw.setWidth(width);
		pw.setHeight(height);
		pw.setBackgroundDrawable(null);
		pw.setOutsideTouchable(true);
	}

	/**
	 * 获取每场所选项的数量
	 * 
	 * @return
	 */
	private int[] getArr() {

		List<LqRQSFItem> items = Utils.LQ_RQSF_ITEM_LIST;
		// One entry per selected match with the count of options picked, in list order; a match
		// with none keeps 0. For example, picks of sizes 2, 0 and 1 give [2, 0, 1].
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			LqRQSFItem item = items.get(i);
			LinkedList<String> list = item.getLists();
			if (list.size() > 0) {
				arr[i] = list.size();
			}

		}
		return arr;
	}

	/**
	 * 遍历map得到过关方式编号
	 * 
	 * @return
	 */
	private String getValue() {
		// Joins the server codes of the chosen pass types in a fixed 2串1 to 8串1 order, whatever
		// order they were tapped in.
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

		if (map.size() > 0) {
			buffer.deleteCharAt(buffer.length() - 1);
		}

		return buffer.toString();
	}

	/**
	 * 遍历map得到汉字
	 * 
	 * @return
	 */
	private String getKeyValue() {

		StringBuffer buffer = new StringBuffer();
		// Fills sBuffer1 as a side effect with the bare pass numbers in the same order. For
		// example, picking 3串1 and 2串1 returns "2串1,3串1" and leaves "2,3" in sBuffer1.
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
	 * 做组合运算得到总注数与总金额
	 * 
	 * @param arr
	 */
	private int sumMoney(int[] arr) {

		// The bet count comes from the money array combined with the per-match pick counts, and
		// betMoney is derived from that count and the current multiple. This method writes all of
		// betNumber, betMoney, minBonus, maxBonus and the footer texts.
		int sum = CombineUtil.getAllSum(money, arr);
		maxBonus = QuicksortUtil.countMax(getListBonus(),
				Arrays.asList(money));
		minBonus = QuicksortUtil.countMin(getListBonus());

		textBonus.setText(Utils.getScientificNotation(df.format(minBonus
				* betMultiple * 2d))
				+ "~"
				+ Utils.getScientificNotation(df.format(maxBonus * betMultiple
						* 2d)));

		betNumber = sum;
		betMoney = BettingUtils.betMoney(betNumber, betMultiple);
		textNumber.setText(Utils.getScientificNotation(betNumber + ""));
		textMoney.setText(Utils.getScientificNotation(betMoney + ""));
		textMultiple.setText(editTextMultiple.getText());
		return sum;
	}

	private List<double[]> getListBonus() {
		// Reads odds from the adapter's items rather than the shared list. Only items with stored
		// odds contribute an array, in HashMap iteration order; for example, {"3":1.7, "0":2.1}
		// adds [1.7, 2.1] in some order.
		List<double[]> ds = new ArrayList<double[]>();
		for (int i = 0; i < adapter.getCount(); i++) {
			LqRQSFItem item = (LqRQSFItem) adapter.getItem(i);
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
	 * 清空数据 Dialog
	 */
	private void showDialog() {

		// Back, the back arrow and the footer clear all share this modal dialog. Confirming
		// empties the shared selections, finishes this screen and reopens the match list with the
		// saved page type; cancelling just closes the dialog.
		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog,
				new DeleteAllDialogListener() {
					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.dialog_confirm:
							Utils.LQ_RQSF_ITEM_LIST.clear();
							BettingLQDRQActivity.this.finish();
							allDialog.cancel();
							Intent intent = new Intent(BettingLQDRQActivity.this,
									LotteryJCLQDActivity.class);
							intent.putExtra("to", BettingLQDRQActivity.this.type);
							intent.putExtra("type", BettingLQDRQActivity.this.type);
							startActivity(intent);
							break;
						case R.id.dialog_cancel:
							allDialog.cancel();
							break;
						}
					}
				});
		// The dialog cannot be dismissed by back or by an outside touch, so the user must pick one
		// of its two buttons.
		allDialog.setCancelable(false);
		allDialog.setCanceledOnTouchOutside(false);
		allDialog.setContentView(R.layout.dialog_clear_info);
		allDialog.show();

	}

	/**
	 * 得到code
	 */
	private int readCode() {
		// Starts the progress dialog itself, so every caller must stop it on each path that does
		// not leave the screen.
		startProgressDialog();

		int len = 0;
		List<LqRQSFItem> items = Utils.LQ_RQSF_ITEM_LIST;
		// Builds "RFSF|" followed by one "matchId=option/option" group per match with picks, then
		// "|" and the pass codes. For example, "RFSF|1001=3/0,1002=3|" followed by value. The
		// separator is chosen by list index, not by how many groups were already written.
		StringBuffer codeBuff = new StringBuffer("RFSF|");
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			LqRQSFItem item = items.get(i);
			LinkedList<String> list = item.getLists();
			if (list.size() > 0) {
				len += 1;
				if (i < 1) {
					codeBuff.append(item.getStrings()[0] + "=");
				} else {
					codeBuff.append("," + item.getStrings()[0] + "=");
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

		return len;
	}

	/**
	 * 得到奖金优化用的code（不含过关方式）
	 */
	private int readBonusCode() {
		startProgressDialog();

		int len = 0;
		List<LqRQSFItem> items = Utils.LQ_RQSF_ITEM_LIST;
		// Same layout as readCode without the trailing "|" and pass codes. It also starts the
		// progress dialog and returns the number of matches with picks.
		StringBuffer codeBuff = new StringBuffer("RFSF|");
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			LqRQSFItem item = items.get(i);
			LinkedList<String> list = item.getLists();
			if (list.size() > 0) {
				len += 1;
				if (i < 1) {
					codeBuff.append(item.getStrings()[0] + "=");
				} else {
					codeBuff.append("," + item.getStrings()[0] + "=");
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

	private int readMultiple() {
		String content = editTextMultiple.getText().toString();
		// An empty box reads as 0, so the decrement branch in onClick treats it like zero.
		return content.equals("") ? 0 : Integer.parseInt(content);
	}

	private void clearData() {
		// 底部投注方式，彩金，注数，倍数，预计奖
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
	 * 投注
	 */
	private void putBetting() {
		// Without a logged-in user name the login screen opens instead. The checks then run in
		// order: pass type chosen, multiple between 1 and the maximum, total not over 200000.
		if (u.username != null && !u.username.equals("")) {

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
				// readCode starts the progress dialog, and the no-match branch must stop it. On
				// success the pay button stays disabled until the handler receives the result.
				int len = readCode();// 取得投注内容
				if (len < 1) {
					stopProgressDialog();
					Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
				} else {
					// 提交投注
					imgPay.setEnabled(false);
					handler.sendEmptyMessage(1);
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
	 * 合买
	 */
	private void putHeiMai() {
		// Uses the same checks and order string as putBetting, but hands the code, term, money and
		// multiple to the joint-buy screen and closes this one.
		if (u.username != null && !u.username.equals("")) {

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
				int len = readCode();// 取得投注内容
				if (len < 1) {
					stopProgressDialog();
					Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
				} else {
					imgPay.setEnabled(false);
					Intent intent = new Intent(ctxt, BettingHeiMaiActivity.class);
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
	 * 优化
	 */
	private void putOptimize() {
		if (u.username != null && !u.username.equals("")) {

			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			} else {
				// Uses the pass numbers saved by getKeyValue. More than one pass type is refused;
				// for example, "2,3" splits into two entries and shows the toast.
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

					// Needs at least two matches with picks; the progress dialog started by
					// readBonusCode is stopped on both branches.
					if (readBonusCode() < 2) {
						stopProgressDialog();
						Toast.makeText(ctxt, "至少选择两场比赛", Toast.LENGTH_SHORT)
								.show();
					} else {
						Intent intent = new Intent(ctxt,
								BettingBounsActivity.class);
						// 篮彩rf:92
						intent.putExtra("playtype", 92);
						intent.putExtra("codes", code.toString());
						// Total units are betMultiple times betNumber; for example, multiple 3
						// with 4 bets sends "12". "num" carries the single chosen pass number.
						intent.putExtra("tnum", betMultiple * betNumber + "");
						intent.putExtra("num", money[0]);
						intent.putExtra("term", termNumber);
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

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a press, the keyboard is hidden when the press lands outside the focused EditText,
		// then the event goes through normal dispatch. Other actions go to the window first and
		// fall back to onTouchEvent if nothing consumed them.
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
		if (v != null && (v instanceof EditText)) {
			// Compares the touch with the EditText's bounds in window coordinates, with edges
			// treated as outside. For example, a box at (100, 500) sized 200 by 80 keeps the
			// keyboard for a touch at (150, 540) and hides it for one at (50, 540). A null or
			// non-EditText focus never hides it.
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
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
}
