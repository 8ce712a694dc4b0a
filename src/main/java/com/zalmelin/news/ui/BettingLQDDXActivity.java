/*
 * Shows the bet slip for basketball over/under (大小分) picks. The selected matches live in the
 * shared static list Utils.LQ_DXF_ITEM_LIST, which the row views, the totals and the code builders
 * all read. Tapping an over or under cell toggles that pick on its item, addItem keeps the shared
 * list in step, and sumMoney recomputes the bet count, money and bonus range; the multiple field
 * then rescales these. Paying checks login, pass type, multiple and amount, builds a code string
 * with readCode, and sends handler message 1. That message runs the purchase on a background
 * thread, and the result comes back as message 2 on the UI thread. Group-buy and bonus
 * optimisation build the same kind of code and hand it to other screens, and leaving through back
 * asks for confirmation and clears the shared list.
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
import com.zalmelin.news.entity.LqDXFItem;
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
 * 大小分
 */
public class BettingLQDDXActivity extends BaseActivity implements
		IAdapterChange, OnClickListener {
	/**
	 * Used by the background runnable to submit the purchase; onItemChanged creates its own
	 * PublicService for the per-match odds lookup.
	 */
	private IPublicService service = new PublicService();
	// 底部
	private View btnOptionalMatch;
	private ListView listView;
	private View footerView;
	private ImageView imgOptimize;
	// 头部
	private TextView textTitle, textTermNumber, textStopTime, textHeMai,
			textPrompt;
	private TextView textMoney, textNumber, textMultiple, textBonus, imgPay;
	private TextView textBetWay;
	private ImageView imgBack;
	private Button btnMultipleAdd, btnMultipleCut;
	private EditText editTextMultiple;
	// 期号
	private String termNumber;
	// 注数
	private int betNumber = 0;
	// 金额
	private int betMoney = 0;
	// 倍数
	private int betMultiple = 1;
	// 单注最大奖金
	private double maxBonus = 0;
	// 单注最小奖金
	private double minBonus = 0;

	// 过关PopupWindow
	private PopupWindow pw;
	// 过关
	private List<Integer> pass = new LinkedList<Integer>();
	// 过关适配器
	private PassAdapter pAdapter;
	// 过关类型列表
	private GridView gridview;
	// 投注码
	private String code;
	/**
	 * Pass types picked in the popup, keyed by the tapped cell's text with the cell's tag as
	 * value; getValue and getKeyValue read it in a fixed 2串1 to 8串1 order, and clearData empties
	 * it.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	
	/**
	 * Leading numbers of the chosen pass types, e.g. "2,3" for 2串1 and 3串1; getKeyValue rebuilds
	 * it, putOptimize splits it, and clearData sets it back to null.
	 */
	private StringBuffer sBuffer1 = null;
	
	/**
	 * Appended after the last "|" of the bet code by readCode; it keeps "1*1" until the popup's OK
	 * button replaces it with getValue().
	 */
	private String value = "1*1";
	// 投注条目适配器
	private BettingJCLQAdapter adapter;
	// 页面类型
	private int type = -1;
	// 保留2位小数
	private DecimalFormat df = new DecimalFormat("#.00");
	// 过关弹窗按钮
	private Button no, ok;
	/**
	 * Single-element array passed to CombineUtil.getAllSum and QuicksortUtil.countMax in sumMoney.
	 */
	private String[] money = { "1" };
	/**
	 * Created lazily by startProgressDialog and nulled by stopProgressDialog, so each start after
	 * a stop builds a fresh dialog.
	 */
	private CustomProgressLoad load;

	/**
	 * Order matters: views must be found before initView fills them, and initView seeds the pass
	 * list before iniPopupWindow gives it to PassAdapter.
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
	public void onClick(View v) {
		// Built on every click, but only the optional-match and row-back cases start it; both pass
		// the page type under "to" and "type" and then finish this screen.
		Intent intent = new Intent(this, LotteryJCLQDActivity.class);
		switch (v.getId()) {
		// 返回
		case R.id.btn_back:
			showDialog();
			break;
		// 优化
		case R.id.include_footer_optimize:
			putOptimize();
			break;
		// 投注
		case R.id.include_footer_pay:
			putBetting();
			break;
		// 合买
		case R.id.tv_right:
			putHeiMai();
			break;
		case R.id.include_optional_match:
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		// 倍数 增值
		case R.id.include_multiple_add:
			// An empty field counts as 0, so "+" on a blank field gives 1. setText fires the
			// TextWatcher synchronously, and the watcher updates betMultiple before the lines
			// below read it.
			String multipleText = editTextMultiple.getText().toString();
			int beishu1 = (multipleText.equals("") ? 0 : Integer.parseInt(multipleText)) + 1;
			editTextMultiple.setText(beishu1 + "");
			// betMultiple already holds the new value here; e.g. field "4" becomes 5 and the money
			// becomes BettingUtils.betMoney(betNumber, 5).
			textMultiple.setText(betMultiple + "");
			betMoney = BettingUtils.betMoney(betNumber, betMultiple);

			textNumber.setText(Utils.getScientificNotation(betNumber + ""));
			textMoney.setText(Utils.getScientificNotation(betMoney + ""));
			textBonus.setText(Utils.getScientificNotation(df.format(minBonus
					* betMultiple * 2))
					+ "~"
					+ Utils.getScientificNotation(df.format(maxBonus
							* betMultiple * 2)));
			break;
		// 倍数 减值
		case R.id.include_multiple_cut:
			String cutText = editTextMultiple.getText().toString();
			// The decrement stops at zero, and the new text also goes through the TextWatcher,
			// which sets betMultiple to 0 when the field reaches 0.
			int beishu = cutText.equals("") ? 0 : Integer.parseInt(cutText);
			if (beishu > 0) {
				beishu = beishu - 1;
				editTextMultiple.setText(beishu + "");
				textMultiple.setText(beishu + "");
				betMoney = BettingUtils.betMoney(betNumber, betMultiple);

				textNumber.setText(Utils.getScientificNotation(betNumber + ""));
				textMoney.setText(Utils.getScientificNotation(betMoney + ""));
				textBonus.setText(Utils.getScientificNotation(df.format(minBonus
						* betMultiple * 2))
						+ "~"
						+ Utils.getScientificNotation(df.format(maxBonus
								* betMultiple * 2)));
			}
			break;
		// 过关方式选择
		case R.id.include_bet_way:
			// Counts the shared-list matches that still have at least one pick; the pass popup
			// offers combinations up to that count.
			int length = 0;
			List<LqDXFItem> items = Utils.LQ_DXF_ITEM_LIST;
			for (int i = 0; i < items.size(); i++) {
				LqDXFItem sfItem = items.get(i);
				LinkedList<String> mlist = sfItem.getLists();
				if (mlist.size() > 0) {
					length++;
				}
			}
			// 判断用都选中至少一项
			if (length<1) {
				stopProgressDialog();
				Toast.makeText(ctxt,"至少选择一场比赛",Toast.LENGTH_SHORT).show();
				break;
			}
			
			// A second tap while the popup is open only closes it.
			if (pw.isShowing()) {
				pw.dismiss();
				break;
			}
			// pass is shared by reference with PassAdapter, so it is refilled in place and the
			// adapter is notified; e.g. 10 picked matches store 8 because of the cap.
			pass.clear();
			if (length > 8) {
				length = 8;
			}
			pass.add(length);
			pAdapter.notifyDataSetChanged();
			View parent = getWindow().getDecorView();
			pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			break;

		// 删除
		case R.id.betting_item_delete:
			// The listener sits on the delete image itself, so findViewById matches v; its tag is
			// the LqDXFItem bound in onItemChanged.
			ImageView img = (ImageView) v.findViewById(R.id.betting_item_delete);
			LqDXFItem sfItem = (LqDXFItem) img.getTag();
			adapter.removeItem(sfItem);// 从适配器中移除行
			adapter.notifyDataSetChanged();
			// The item is removed from both the adapter rows and the shared list so the two stay
			// in step; the term-number text then shows how many matches remain.
			Utils.LQ_DXF_ITEM_LIST.remove(sfItem);// 从集合中移除自己
			textTermNumber.setText(Utils.LQ_DXF_ITEM_LIST.size() + "");
			// Deleting a row resets any pass choice. Totals are recomputed while matches remain;
			// otherwise the footer is hidden.
			clearData();// 清除底部数据
			if (Utils.LQ_DXF_ITEM_LIST.size() == 0) {
				footerView.setVisibility(View.GONE);
			} else {
				sumMoney(getArr());
			}
			break;
		// 返回
		case R.id.betting_item_back:
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		// 清空
		case R.id.betting_item_footer_clear:
			showDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Runs off the UI thread, started by handler message 1. It always posts message 2, with a null
	 * obj when the call throws or the reply has no status, so the handler shows a network error in
	 * both cases.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			Message msg = new Message();
			try {
				// 投注
				TouZhuJieGuo obj = service.phoneBuy(u.getUsername(),
						u.getUserpassword(), Constants.VERSION_NUMBER, "jclq",
						termNumber, code, betMoney + "", betMultiple + "", "2",
						Constants.MYFROM, "", "", "1", "", "", "", "", "", "", "", "",
						"", "", "", "0", betMoney + "", betMoney + "", "android");
				if (obj.getStatus() == null) {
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
	 * Message 1 starts the purchase thread; message 2 carries the result back from that thread on
	 * the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 投注
				Thread t = new Thread(runnable);
				t.start();
				break;
			case 2:
				TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
				// 投注 下单
				if (obj != null) {
					stopProgressDialog();
					// "_0000" opens the success screen with term, balance and caijin, clears the
					// shared list and finishes. "_0002" shows the top-up hint and opens the top-up
					// screen. Any other status toasts the server message.
					if (obj.getStatus().equals("_0000")) {
						Intent intent = new Intent();
						intent.putExtra("type", "竞彩篮球");
						intent.putExtra("term", obj.getTerm());// 期号
						intent.putExtra("money", obj.getBalance());// 余额
						intent.putExtra("caijin", obj.getCaijin());// 彩金
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						Utils.LQ_DXF_ITEM_LIST.clear();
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
					
					// The pay button, disabled by putBetting before sending message 1, is
					// re-enabled in both branches so a failed attempt can be retried.
					imgPay.setEnabled(true);
				} else {
					stopProgressDialog();
					Toast.makeText(ctxt, R.string.net_work_no_cool,
							Toast.LENGTH_SHORT).show();
					imgPay.setEnabled(true);
				}
				break;
			default:
				break;
			}
		}
	};

	// item条目增加行监听
	@Override
	public View onItemChanged(final int position, View convertView,
			ViewGroup parent) {

		// Inflates a new row view on every call without using convertView. codes[15] goes to
		// ajaxTermForPhoneItem, and the third returned array supplies the line (index 0), the odds
		// for pick "3" (index 1) and the odds for pick "0" (index 2).
		final LqDXFItem item = (LqDXFItem) adapter.getItem(position);

		String[] codes = item.getStrings();
		LinkedList<String> list = item.getLists();
		final List<String[]> lists = new PublicService()
				.ajaxTermForPhoneItem(codes[15]);
		StringBuffer buffer = new StringBuffer();
		// 创建itemview
		View view1 = LayoutInflater.from(ctxt).inflate(
				R.layout.item_bet_common_two_cells, parent, false);
		// Only the first row hides its divider.
		if (position == 0)
			ViewHolderUtil.get(view1, R.id.divider).setVisibility(View.GONE);

		TextView homeTeamName = ViewHolderUtil.get(view1, R.id.home_team_name);
		TextView awayTeamName = ViewHolderUtil.get(view1, R.id.away_team_name);
		TextView oddInfo = ViewHolderUtil.get(view1, R.id.odd_select_info);
		oddInfo.setVisibility(View.GONE);

		ImageView itemDelete = ViewHolderUtil.get(view1,
				R.id.betting_item_delete);
		ImageView itemBack = ViewHolderUtil.get(view1, R.id.betting_item_back);
		View itemFooterClear = findViewById(R.id.betting_item_footer_clear);
		// 赋值
		itemDelete.setTag(item);// 绑定数据项
		itemDelete.setOnClickListener(this);
		itemBack.setOnClickListener(this);
		itemFooterClear.setOnClickListener(this);

		// codes[4] fills the home-team view and codes[3] the away-team view; both are parsed as
		// HTML.
		homeTeamName.setText(Html.fromHtml(codes[4]));
		awayTeamName.setText(Html.fromHtml(codes[3]));

		// Builds text such as 大分(1.85),小分(1.90) from the picks, one entry per pick, and drops the
		// trailing comma.
		if (list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).equals("3")) {
					buffer.append("大分(" + df.format(Double.parseDouble(lists.get(2)[1])) + "),");
				} else {
					buffer.append("小分(" + df.format(Double.parseDouble(lists.get(2)[2])) + "),");
				}
			}
			buffer.deleteCharAt(buffer.length() - 1);
			oddInfo.setText(buffer.toString());
		}

		TextView tvLeft = ViewHolderUtil.get(view1, R.id.left);
		TextView tvRight = ViewHolderUtil.get(view1, R.id.right_name);
		View viewRight = ViewHolderUtil.get(view1, R.id.right);
		TextView tvRightPoint = ViewHolderUtil.get(view1, R.id.right_point);
		
		tvRightPoint.setVisibility(View.GONE);
		Utils.setTextWithDifferentColorBefore(tvLeft,"大于 " + lists.get(2)[0], lists.get(2)[1]);
		Utils.setTextWithDifferentColorBefore(tvRight,"小于 " + lists.get(2)[0], lists.get(2)[2]);
		
		// Each toggle changes three things together: the checked flag, the pick code in getLists()
		// and the odds in getOdd_sp() under the same key. getArr and readCode read the codes and
		// getListBonus reads the odds, so all three must change at once.
		tvLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (item.isDchecked()) {
					item.setDchecked(false);
					item.getLists().remove("3");
					item.getOdd_sp().remove("3");
				} else {
					item.setDchecked(true);
					item.getLists().add("3");
					item.getOdd_sp().put("3", Double.parseDouble(lists.get(2)[1]));
				}
				addItem(item);
			}
		});
		// The same toggle for the under pick, keyed "0"; it is bound to the whole right container
		// rather than to the name text.
		viewRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (item.isXchecked()) {
					item.setXchecked(false);
					item.getLists().remove("0");
					item.getOdd_sp().remove("0");
				} else {
					item.setXchecked(true);
					item.getLists().add("0");
					item.getOdd_sp().put("0", Double.parseDouble(lists.get(2)[2]));
				}
				addItem(item);
			}
		});

		// The selected look (red shape and the After colouring) comes from getLists() each time
		// the row is built, so it always reflects the item's current picks.
		if (item.getLists().contains("3")) {
			tvLeft.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setTextWithDifferentColorAfter(tvLeft,"大于 " + lists.get(2)[0], lists.get(2)[1]);
		} else {
			tvLeft.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextWithDifferentColorBefore(tvLeft,"大于 " + lists.get(2)[0], lists.get(2)[1]);
		}

		if (item.getLists().contains("0")) {
			viewRight.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setTextWithDifferentColorAfter(tvRight,"小于 " + lists.get(2)[0], lists.get(2)[2]);
		} else {
			viewRight.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextWithDifferentColorBefore(tvRight,"小于 " + lists.get(2)[0], lists.get(2)[2]);
		}
		return view1;
	}

	// item处理 销毁 增加
	private void addItem(LqDXFItem item) {
		// Keeps the rule that the shared list holds an item exactly when at least one of its two
		// picks is set; the contains checks prevent duplicates.
		if (item.isDchecked() || item.isXchecked()) {
			if (!Utils.LQ_DXF_ITEM_LIST.contains(item)) {
				Utils.LQ_DXF_ITEM_LIST.add(item);
			}
		} else {
			if (Utils.LQ_DXF_ITEM_LIST.contains(item)) {
				Utils.LQ_DXF_ITEM_LIST.remove(item);
			}
		}
		// clearData drops the pass choice and the totals first, so every pick change resets the
		// bet way to 单关 before sumMoney recomputes.
		clearData();
		if (Utils.LQ_DXF_ITEM_LIST.size() > 0) {
			sumMoney(getArr());
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Wires the clickable views to this activity's onClick and hides the optimise button from the
	 * start. The adapter is given this activity, which implements IAdapterChange with
	 * onItemChanged.
	 */
	@Override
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
		adapter = new BettingJCLQAdapter(BettingLQDDXActivity.this);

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

	// 初始化界面数据
	@Override
	protected void initView() {

		// Reads stoptime, term and pager from the launching intent. pager defaults to 5 and is
		// sent back as "to" and "type" when this screen returns to the match list.
		Intent intent = getIntent();
		textTitle.setText("竞彩篮球");
		textPrompt.setText(getResources().getString(
				R.string.official_ticket_time_lq));
		// The bet way starts as 单关 and its label is disabled, so its click case is not reached
		// while it stays disabled.
		textBetWay.setText("单关");
		textBetWay.setEnabled(false);
		textTermNumber.setText(Utils.LQ_DXF_ITEM_LIST.size() + "");
		textStopTime.setText(intent.getStringExtra("stoptime"));

		// Set before the TextWatcher is attached, so it causes no recalculation; betMultiple
		// already starts at 1.
		editTextMultiple.setText("1");
		textMoney.setText("0");
		textNumber.setText("0");
		textMultiple.setText("1");
		textBonus.setText("0.00~0.00");
		termNumber = intent.getStringExtra("term");
		type = intent.getIntExtra("pager", 5);
		List<LqDXFItem> items = Utils.LQ_DXF_ITEM_LIST;
		// Seeds pass with the match count, capped at 8, before iniPopupWindow hands the list to
		// PassAdapter.
		if (items.size() > 8) {
			pass.add(8);
		} else {
			pass.add(items.size());
		}
		// 适配器
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				adapter.addItem(items.get(i));
			}
			adapter.notifyDataSetChanged();
		}
		// Recomputes on each edit. A value above MAX_MULTIPLE clamps betMultiple and replaces the
		// text with a string resource, which fires this watcher again. An empty or zero value sets
		// betMultiple to 0 and zeroes the money and bonus text. Example: "10" with betNumber 3
		// gives betMoney(3, 10) and a bonus range of minBonus*20 to maxBonus*20.
		editTextMultiple.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String content = editTextMultiple.getText().toString();
				if (!content.equals("") && Double.parseDouble(content) != 0) {
					if (Double.parseDouble(content) > BettingUtils.MAX_MULTIPLE) {
						betMultiple = BettingUtils.MAX_MULTIPLE;
						editTextMultiple.setText(R.string.text_multiple);
						toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
					} else {
						betMultiple = Integer.parseInt(content);
						textMultiple.setText(betMultiple + "");
						betMoney = BettingUtils.betMoney(betNumber, betMultiple);

						textNumber.setText(Utils.getScientificNotation(betNumber
								+ ""));
						textMoney.setText(Utils.getScientificNotation(betMoney
								+ ""));
						textBonus.setText(Utils.getScientificNotation(df
								.format(minBonus * betMultiple * 2))
								+ "~"
								+ Utils.getScientificNotation(df
										.format(maxBonus * betMultiple * 2)));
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

		// Selects all text on touch down, and returning false still lets the EditText take focus
		// and the touch.
		editTextMultiple.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Utils.selectAll(editTextMultiple);
				}
				return false;
			}
		});
		// Initial totals come from the picks already in the shared list.
		sumMoney(getArr());

	}

	/**
	 * Only the first back-key event opens the confirm dialog and is consumed; repeats and other
	 * keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			showDialog();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	// 显示加载进度条
	private void startProgressDialog() {
		// Reuses the dialog if one is still open, so repeated starts do not stack dialogs.
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();
	}

	// 停止加载进度条
	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}

	/**
	 * 过关方式
	 */
	private void iniPopupWindow() {
		// Builds the pass-type popup once. Its grid adapter holds both the pass list and the map,
		// so changes to either show after notifyDataSetChanged.
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.pass_popuwindow, null);
		gridview = (GridView) layout.findViewById(R.id.gridview);
		ok = (Button) layout.findViewById(R.id.ok);
		no = (Button) layout.findViewById(R.id.no);
		String[] names = this.getResources().getStringArray(
				R.array.lottery_pass_types_name_list);
		String[] types = this.getResources().getStringArray(
				R.array.lottery_pass_types_list);
		pAdapter = new PassAdapter(this, names, types, pass, map);
		gridview.setAdapter(pAdapter);
		pw = new PopupWindow(layout);
		pw.setFocusable(true);

		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Each tap toggles the tapped cell's text in the map (with its tag as value) and
				// swaps the cell's background to match.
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
				// An empty choice shows the required-choice label and zero totals, and putBetting,
				// putHeiMai and putOptimize all reject that label. Otherwise the label lists the
				// chosen names and the totals are recomputed.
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
				if (pw.isShowing()) {
					pw.dismiss();
				}
			}
		});

		// The popup uses the inherited width and height. Being focusable and outside-touchable, it
		// closes on a touch outside it.
		gridview.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		pw.setWidth(width);
		pw.setHeight(height);
		pw.setBackgroundDrawable(null);
		pw.setOutsideTouchable(true);
	}

	// 条目投注
	private int[] getArr() {
		// One slot per shared-list match holding its pick count; e.g. picks {3,0} and {3} give
		// [2,1], and a match with no picks keeps 0.
		List<LqDXFItem> items = Utils.LQ_DXF_ITEM_LIST;
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			LqDXFItem item = items.get(i);
			LinkedList<String> list = item.getLists();
			if (list.size() > 0) {
				arr[i] = list.size();
			}
		}
		return arr;

	}

	// 获取选中串关的value
	private String getValue() {
		// Joins the tags of the chosen types in fixed order from 2串1 to 8串1, whatever order they
		// were tapped in; e.g. two choices give "tagA,tagB", and an empty map gives "".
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

	// 获取选中串关的key
	private String getKeyValue() {
		// Returns the chosen names joined by commas for the label. It also rebuilds sBuffer1 with
		// their leading numbers in the same order, e.g. "2串1,3串1" alongside "2,3".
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
	 * The bet count comes from CombineUtil.getAllSum over the per-match pick counts, and the bonus
	 * bounds come from QuicksortUtil over getListBonus. The money comes from BettingUtils.betMoney
	 * with the current multiple. The bonus text is set before betNumber changes because it depends
	 * only on the bounds and the multiple.
	 */
	private int sumMoney(int[] arr) {
		int sum = CombineUtil.getAllSum(money, arr);
		maxBonus = QuicksortUtil.countMax(getListBonus(), Arrays.asList(money));
		minBonus = QuicksortUtil.countMin(getListBonus());
		textBonus.setText(Utils.getScientificNotation(df.format(minBonus
				* betMultiple * 2))
				+ "~"
				+ Utils.getScientificNotation(df.format(maxBonus * betMultiple
						* 2)));
		betNumber = sum;
		betMoney = BettingUtils.betMoney(betNumber, betMultiple);

		textNumber.setText(Utils.getScientificNotation(betNumber + ""));
		textMoney.setText(Utils.getScientificNotation(betMoney + ""));
		// Copies the raw field text, so the label follows the field even while betMultiple is 0.
		textMultiple.setText(editTextMultiple.getText());
		return sum;
	}

	/**
	 * Returns one array per adapter row that has odds, holding that row's selected odds in the
	 * map's iteration order. Rows without picks are skipped, so the list can be shorter than the
	 * row count.
	 */
	private List<double[]> getListBonus() {
		List<double[]> ds = new ArrayList<double[]>();
		for (int i = 0; i < adapter.getCount(); i++) {
			LqDXFItem item = (LqDXFItem) adapter.getItem(i);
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

	private DeleteAllDialog allDialog;

	/**
	 * Confirming clears every pick from the shared list, finishes this screen and reopens the
	 * match list with the page type. The dialog can only be closed through its two buttons, not by
	 * back or an outside touch.
	 */
	private void showDialog() {
		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog,
				new DeleteAllDialog.DeleteAllDialogListener() {
					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.dialog_confirm:
							Utils.LQ_DXF_ITEM_LIST.clear();
							finish();
							allDialog.cancel();
							Intent intent = new Intent(
									BettingLQDDXActivity.this,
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
		allDialog.setCancelable(false);
		allDialog.setCanceledOnTouchOutside(false);
		allDialog.setContentView(R.layout.dialog_clear_info);
		allDialog.show();
	}
	

	// 解析投注码
	private int readCode() {
		// Starts the progress dialog; putBetting leaves it up until message 2 arrives. The code is
		// "DXF|", then each match's getStrings()[0] with its picks joined by "/", matches
		// separated by commas, then "|" and value. Example: ids X and Y with picks 3,0 and 3 give
		// "DXF|X=3/0,Y=3|1*1". Returns the number of matches with picks.
		startProgressDialog();
		int len = 0;
		List<LqDXFItem> items = Utils.LQ_DXF_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer("DXF|");
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			LqDXFItem item = items.get(i);
			LinkedList<String> list = item.getLists();
			if (list.size() > 0) {
				len++;
				// The comma is written before every match except the one at index 0.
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
	
	// 解析投注码-奖金
	private int readBonusCode() {
		// Builds the same code as readCode but without the trailing "|" and pass value;
		// putOptimize sends the pass number separately as "num".
		startProgressDialog();
		int len = 0;
		List<LqDXFItem> items = Utils.LQ_DXF_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer("DXF|");
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			LqDXFItem item = items.get(i);
			LinkedList<String> list = item.getLists();
			if (list.size() > 0) {
				len ++;
				if (i<1) {
					codeBuff.append(item.getStrings()[0]+"=");
				} else {
					codeBuff.append(","+item.getStrings()[0]+"=");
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
		// 投注方式选择的集合
		map.clear();
		// Resets the bet to 单关 with zero count and money while keeping the typed multiple; callers
		// run sumMoney afterwards when matches remain.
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
	 * Checks run in this order: login (otherwise the login screen opens with index -1), a chosen
	 * pass type, a multiple in 1..MAX_MULTIPLE, money of at most 200000, then at least one match
	 * in the code. Only after all of them pass is the pay button disabled and message 1 sent.
	 */
	private void putBetting() {
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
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
			int len = readCode();
			if (len<1) {
				stopProgressDialog();
				Toast.makeText(ctxt,"至少选择一场比赛",Toast.LENGTH_SHORT).show();
			} else {
				imgPay.setEnabled(false);
				handler.sendEmptyMessage(1);
			}
		}
	}
	
	// 竞彩篮球-合买
	private void putHeiMai() {
		// Uses the same checks as putBetting. It then passes code, "jclq", term, money and
		// multiple to the group-buy screen and finishes instead of buying here.
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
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
			int len = readCode();
			if (len<1) {
				stopProgressDialog();
				Toast.makeText(ctxt,"至少选择一场比赛",Toast.LENGTH_SHORT).show();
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
	}
	
	// 奖金优化
	private void putOptimize() {
		// Requires exactly one pass type in sBuffer1, money of at most 999999 and at least two
		// matches. It sends play type 92, the code, tnum betMultiple*betNumber (e.g. 3*4 gives
		// "12") and the single pass number.
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		} else if (textBetWay.getText().toString().equals("投注方式(必选)")) {
			Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
		} else {
			String[] money = sBuffer1.toString().split("\\,");
			if (money.length>1) {
				Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式", Toast.LENGTH_SHORT).show();
			} else if (editTextMultiple.getText().toString().equals("")
					|| Integer.parseInt(editTextMultiple.getText().toString()) <= 0
					|| Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
				Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT)
						.show();
			} else if (betMoney > 999999) {
				Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT)
						.show();
			} else {
				int len = readBonusCode();
				if (len<2) {
					stopProgressDialog();
					Toast.makeText(ctxt,"至少选择两场比赛",Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(ctxt, BettingBounsActivity.class);
					intent.putExtra("playtype", 92);
					intent.putExtra("codes", code.toString());
					intent.putExtra("tnum", (betMultiple*betNumber)+"");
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
	 * On touch down outside the focused EditText the soft keyboard is hidden before normal
	 * dispatch. Other actions go to the window first and then to onTouchEvent, the same route
	 * Activity takes by default.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean z;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			z = super.dispatchTouchEvent(ev);
		} else {
			if (getWindow().superDispatchTouchEvent(ev)) {
				z = true;
			} else {
				z = onTouchEvent(ev);
			}
		}
		return z;
	}

	/**
	 * True only when the focused view is an EditText and the touch falls outside its window
	 * rectangle. The edges count as outside because the comparisons are strict; e.g. with left 100
	 * and width 200, x 150 keeps the keyboard and x 100 hides it.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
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
	
}
