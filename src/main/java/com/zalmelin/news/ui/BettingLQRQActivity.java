/*
 * Shows the basketball handicap win/lose picks held in the shared static list
 * Utils.LQ_RQSF_ITEM_LIST and lets the user set pass types and a multiple, then pay, start a group
 * buy or open bonus optimization. onCreate binds the views, fills the adapter from the shared list
 * and builds the pass-type popup. Each pick toggle goes through addItem, which syncs the shared
 * list and calls refreshPassAndMoney to reset map, pass and sBuffer1 and recompute count, money
 * and bonus range. Paying builds a code string in readCode, then handler message 1 starts a worker
 * thread calling service.phoneBuy, whose result returns as message 2, or 21 without network.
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
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.R;
import com.zalmelin.news.adapter.BettingJCLQAdapter;
import com.zalmelin.news.adapter.PassAdapter;
import com.zalmelin.news.dialog.CustomProgressLoad;
import com.zalmelin.news.dialog.DeleteAllDialog;
import com.zalmelin.news.entity.LqRQSFItem;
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
import java.util.Map.Entry;

/**
 * Passing this to BettingJCLQAdapter lets the adapter obtain every row from onItemChanged; the
 * popup's dismissal reaches onDismiss.
 */
public class BettingLQRQActivity extends BaseActivity implements IAdapterChange, OnClickListener, OnDismissListener {
	private IPublicService service = new PublicService();
	private ListView listView;
	private View footerView;// 最底部的view
	private BettingJCLQAdapter adapter;// listview的adapter
	private ImageView imgBack;// 返回
	private TextView imgPay;// 支付按钮
	private ImageView imgOptimize;//优化
	private TextView textTitle;// 标题
	private TextView textTermNumber;// 期号
	private TextView textStopTime;// 销售截止时间
	private TextView textHeMai;// 合买
	private View btnOptionalMatch;// 自选比赛
	private Button btnMultipleAdd;// 加号
	private Button btnMultipleCut;// 减号
	private EditText editTextMultiple;// 输入的倍数
	private TextView textMoney;// 总计投注金额
	private TextView textNumber;// 注数
	private TextView textMultiple;// 倍数
	private TextView textBonus;// 预计奖金
	private TextView textBetWay;// 选择投注方式
	private String termNumber;// 期数
	private DeleteAllDialog allDialog;
	private CustomProgressLoad load;
	/**
	 * Written by sumMoney from CombineUtil.getAllSum and zeroed by clearData; every money figure
	 * derives from it.
	 */
	private int betNumber = 0;// 总注数
	private int betMoney = 0;// 投注的金额
	/**
	 * Becomes 0 when the field is empty or zero, and is held at BettingUtils.MAX_MULTIPLE when the
	 * typed value exceeds it.
	 */
	private int betMultiple = 1;// 投注的倍数
	private int type = -1;// 跳转到哪一个fragment
	private TextView textPrompt;// 温馨提示
	/**
	 * Per-unit bonus bounds set only in sumMoney; the displayed range is each bound times
	 * betMultiple times 2.
	 */
	private double MaxBonus = 0; // 最大中奖金额
	private double MinBonus = 0; // 最小中奖金额
	private GridView gridview;
	private Button ok;
	private Button no;
	private PassAdapter pAdapter;
	private PopupWindow pw;
	/**
	 * Holds one entry, the highest pass level the popup offers; PassAdapter receives this same
	 * list object.
	 */
	private List<Integer> pass = new LinkedList<Integer>();
	private String[] names;
	private String[] types;
	/**
	 * Selected pass types, label to tag, e.g. "3串1" to "3*1"; PassAdapter gets this same map, and
	 * getValue and getKeyValue read it.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Comma-separated pass levels rebuilt by getKeyValue ("1," for 单关 plus whatever
	 * BettingUtils.appendBetway adds); sumMoney and putOptimize split it, so getKeyValue must run
	 * first.
	 */
	private StringBuffer sBuffer1 = null;
	private View viewMaskLayer;
	/**
	 * Pass-type string from getValue, appended to the bet code by readCode; an empty string means
	 * no pass type is chosen.
	 */
	private String value = "";
	/**
	 * Written by readCode or readBonusCode right before the runnable or the group-buy and
	 * optimization screens read it.
	 */
	private String code;
	/**
	 * "#.00" prints no leading zero, so 0.5 shows as ".50" and 12.345 as "12.35" under the default
	 * half-even rounding.
	 */
	private DecimalFormat df = new DecimalFormat("#.00");// 保留两位小数
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_common_page);
		// initView and refreshPassAndMoney write to the bound views, so binding must come first.
		findViewById();
		initView();
		iniPopupWindow();
	}

	@Override
	protected void findViewById() {
		viewMaskLayer = findViewById(R.id.mask_layer);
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
		footerView = LayoutInflater.from(this).inflate(R.layout.betting_list_footer, null);
		adapter = new BettingJCLQAdapter(this);
		btnOptionalMatch.setOnClickListener(this);
		btnMultipleAdd.setOnClickListener(this);
		btnMultipleCut.setOnClickListener(this);
		textBetWay.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		imgOptimize.setOnClickListener(this);
		// The optimization button is hidden here although its click listener stays registered.
		imgOptimize.setVisibility(View.INVISIBLE);
		imgPay.setOnClickListener(this);
		textHeMai.setOnClickListener(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initView() {
		Intent intent = getIntent();
		textTitle.setText("竞彩篮球");
		textPrompt.setText(getResources().getString(R.string.official_ticket_time_lq));
		// Shows how many matches are in the shared list, not a term number; the delete handler
		// refreshes it.
		textTermNumber.setText(String.valueOf(Utils.LQ_RQSF_ITEM_LIST.size()));
		textStopTime.setText(intent.getStringExtra("stoptime"));
		editTextMultiple.setText("1");
		textMoney.setText("0");// 金额
		textNumber.setText("0");// 注数
		textMultiple.setText("1");// 这是倍数
		textBonus.setText("0.00~0.00");// 预计奖金
		termNumber = intent.getStringExtra("term");
		// Defaults to 0 and is forwarded as both "to" and "type" whenever the screen returns to
		// match selection.
		type = intent.getIntExtra("pager", 0);
		List<LqRQSFItem> list = Utils.LQ_RQSF_ITEM_LIST;
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				adapter.addItem(list.get(i));
			}
			adapter.notifyDataSetChanged();
		}
		// Picks the default pass type and totals for the initial selection before the user changes
		// anything.
		refreshPassAndMoney(list);
		editTextMultiple.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String content = editTextMultiple.getText().toString();
				// Any change, including setText calls from the plus/minus buttons, lands here
				// synchronously, so betMultiple is current by the time those handlers continue.
				if (content.equals("") || Double.parseDouble(content) == 0) {
					betMultiple = 0;
					textMoney.setText("0");
					textBonus.setText("0.00~0.00");
				} else {
					// Replacing the text with R.string.text_multiple fires this watcher again with
					// the new text.
					if (Double.parseDouble(content) > BettingUtils.MAX_MULTIPLE) {
						betMultiple = BettingUtils.MAX_MULTIPLE;
						editTextMultiple.setText(R.string.text_multiple);
						toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
					} else {
						betMultiple = Integer.parseInt(content);
						textMultiple.setText(String.valueOf(betMultiple));
						// Example: betNumber 6 and a typed "5" give betMultiple 5, money from
						// BettingUtils.betMoney(6, 5), and a bonus range of MinBonus*10 to
						// MaxBonus*10.
						betMoney = BettingUtils.betMoney(betNumber, betMultiple);
						textNumber.setText(Utils.getScientificNotation(String.valueOf(betNumber)));
						textMoney.setText(Utils.getScientificNotation(String.valueOf(betMoney)));
						textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2)) + "~"
								+ Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2)));
					}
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
			public boolean onTouch(View v, MotionEvent event) {
				// Selecting all on press lets a new number replace the old; returning false still
				// lets the EditText take focus and place the cursor.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Utils.selectAll(editTextMultiple);
				}
				return false;
			}
		});
	}

	private Runnable runnable = new Runnable() {
		public void run() {
			// Runs on the worker thread that handler case 1 starts, so phoneBuy stays off the UI
			// thread; the result goes back through the handler.
			if (Utils.netWork(ctxt)) {
				Message msg = new Message();
				try {
					TouZhuJieGuo obj = service.phoneBuy(u.getUsername(), u.getUserpassword(), Constants.VERSION_NUMBER, "jclq",
									termNumber, code, "" + betMoney, "" + betMultiple, "2", Constants.MYFROM, "", "", "1", "", "", "", "", "",
									"", "", "", "", "", "", "0", "" + betMoney, "" + betMoney, "android");
					// A reply with no status is folded into null so case 2 shows the
					// network-failure toast, the same as for a thrown exception.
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
				// Without a network no call is made; case 21 restores the pay button and reports
				// it.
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
					// "_0000" opens the success screen, clears the shared picks and closes this
					// screen; "_0002" opens the top-up screen; any other status shows the server
					// message.
					if (obj.getStatus().equals("_0000")) {
						Intent intent = new Intent();
						intent.putExtra("type", "竞彩篮球");
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						Utils.LQ_RQSF_ITEM_LIST.clear();
						finish();
					} else if (obj.getStatus().equals("_0002")) {
						Toast.makeText(ctxt, R.string.chong_zhi_hiti, Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(ctxt, YTopUpOptionActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
					} else {
						Toast.makeText(ctxt, obj.getMessage(), Toast.LENGTH_SHORT).show();
					}
					// putBetting disabled the pay button before sending message 1; each case 2 and
					// 21 branch enables it again.
					imgPay.setEnabled(true);
				} else {
					stopProgressDialog();
					Toast.makeText(ctxt, R.string.net_work_no_cool, Toast.LENGTH_SHORT).show();
					imgPay.setEnabled(true);
				}
				break;
			case 21:
				stopProgressDialog();
				imgPay.setEnabled(true);
				Toast.makeText(ctxt, R.string.net_work_no_intents, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	private void startProgressDialog() {
		// Reuses a showing dialog, so repeated starts do not stack dialogs.
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();
	}

	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			// Nulling after dismiss makes the next start build a fresh dialog and makes extra
			// stops harmless.
			load = null;
		}
	}

	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is not reused.
		final LqRQSFItem item = (LqRQSFItem) adapter.getItem(position);
		final String[] codes = item.getStrings();
		LinkedList<String> list = item.getLists();
		// In lists.get(1), index 0 is the handicap, 1 the home-win odds and 2 the home-lose odds,
		// as the labels below use them.
		final List<String[]> lists = new PublicService().ajaxTermForPhoneItem(codes[15]);
		StringBuffer buffer = new StringBuffer();// 已选项及赔率
		View itemView = LayoutInflater.from(ctxt).inflate(R.layout.item_bet_common_two_cells, parent, false);
		if (position == 0) {
			ViewHolderUtil.get(itemView, R.id.divider).setVisibility(View.GONE);
		}
		TextView homeTeamName = ViewHolderUtil.get(itemView, R.id.home_team_name);
		TextView awayTeamName = ViewHolderUtil.get(itemView, R.id.away_team_name);
		TextView oddInfo = ViewHolderUtil.get(itemView, R.id.odd_select_info);
		oddInfo.setVisibility(View.GONE);
		ImageView itemDelete = ViewHolderUtil.get(itemView, R.id.betting_item_delete);
		ImageView itemBack = ViewHolderUtil.get(itemView, R.id.betting_item_back);
		// Looked up in the activity layout, not the row, so every row build re-registers the same
		// clear button.
		View itemFooterClear = findViewById(R.id.betting_item_footer_clear);
		itemDelete.setTag(item);
		itemDelete.setOnClickListener(this);
		itemBack.setOnClickListener(this);
		itemFooterClear.setOnClickListener(this);
		homeTeamName.setText(Html.fromHtml(codes[4]));
		awayTeamName.setText(Html.fromHtml(codes[3]));
		String strRangNum = "";
		// Example: "3.5" gives "(+3.5)", "-2.5" gives "(-2.5)", and "0" or empty leaves the suffix
		// blank.
		if (!TextUtils.isEmpty(lists.get(1)[0])) {
			if (Double.parseDouble(lists.get(1)[0]) > 0)
				strRangNum = "(+" + lists.get(1)[0] + ")";
			else if (Double.parseDouble(lists.get(1)[0]) < 0)
				strRangNum = "(" + lists.get(1)[0] + ")";
		}
		if (list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				// Code "3" is 让分主胜 priced from index 1; any other code is treated as 让分客胜 priced
				// from index 2.
				if (list.get(i).equals("3")) {
					buffer.append("让分主胜(" + df.format(Double.parseDouble(lists.get(1)[1])) + "),");
				} else {
					buffer.append("让分客胜(" + df.format(Double.parseDouble(lists.get(1)[2])) + "),");
				}
			}
			// Drops the trailing comma; the list is non-empty here, so the buffer holds at least
			// one entry.
			buffer.deleteCharAt(buffer.length() - 1);
			oddInfo.setText(buffer.toString());
		}
		TextView tvLeft = ViewHolderUtil.get(itemView, R.id.left);
		TextView tvRight = ViewHolderUtil.get(itemView, R.id.right_name);
		TextView tvRightPoint = ViewHolderUtil.get(itemView, R.id.right_point);
		View viewRight = ViewHolderUtil.get(itemView, R.id.right);
		tvRightPoint.setText(lists.get(1)[1]);
		Utils.setRTextWithDifferentColorBefore(tvRight, "主胜 ", strRangNum);
		Utils.setTextWithDifferentColorBefore(tvLeft, "主负 ", lists.get(1)[2]);
		//主队
		viewRight.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// The flag, the code list and the odds map change together so that getArr,
				// readCode and getListBonus see one consistent choice.
				if (item.isRSchecked()) {
					item.setRSchecked(false);
					item.getLists().remove("3");
					item.getOdd_sp().remove("3");
				} else {
					item.setRSchecked(true);
					item.getLists().add("3");
					item.getOdd_sp().put("3", Double.parseDouble(lists.get(1)[1]));
				}
				// Recomputes the shared list, pass type and totals, then redraws so this row's
				// highlight follows the new state.
				addItem(item);
			}
		});
		//客队
		tvLeft.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (item.isRFchecked()) {
					item.setRFchecked(false);
					item.getLists().remove("0");
					item.getOdd_sp().remove("0");
				} else {
					item.setRFchecked(true);
					item.getLists().add("0");
					item.getOdd_sp().put("0", Double.parseDouble(lists.get(1)[2]));
				}
				addItem(item);
			}
		});
		// Highlighting follows the code list, not the checked flags.
		if (item.getLists().contains("3")) {// 让分主胜
			viewRight.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setRTextWithDifferentColorAfter(tvRight, "主胜 ", strRangNum);
			tvRightPoint.setTextColor(Color.WHITE);
		} else {
			viewRight.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setRTextWithDifferentColorBefore(tvRight, "主胜 ", strRangNum);
			tvRightPoint.setTextColor(ctxt.getResources().getColor(R.color.common_info_color));
		}
		if (item.getLists().contains("0")) {
			tvLeft.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setTextWithDifferentColorAfter(tvLeft, "主负 ", lists.get(1)[2]);
		} else {
			tvLeft.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextWithDifferentColorBefore(tvLeft, "主负 ", lists.get(1)[2]);
		}
		return itemView;
	}

	private void addItem(LqRQSFItem item) {
		// The shared list holds an item only while at least one side is checked; the adapter keeps
		// it either way, so the row stays visible.
		if (!item.isRSchecked() && !item.isRFchecked()) {
			if (Utils.LQ_RQSF_ITEM_LIST.contains(item))
				Utils.LQ_RQSF_ITEM_LIST.remove(item);
		} else {
			if (!Utils.LQ_RQSF_ITEM_LIST.contains(item))
				Utils.LQ_RQSF_ITEM_LIST.add(item);
		}
		refreshPassAndMoney(Utils.LQ_RQSF_ITEM_LIST);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Counts matches with at least one pick, capped at 8; e.g. 10 picked matches yield 8.
	 */
	private int judgeBetWay(List<LqRQSFItem> list) {
		int length = 0;
		for (int i = 0; i < list.size(); i++) {
			LqRQSFItem rfItem = list.get(i);
			LinkedList<String> lists = rfItem.getLists();
			if (lists.size() > 0) {
				length++;
			}
		}
		if (length > 8)
			length = 8;
		return length;
	}

	private void refreshPassAndMoney(List<LqRQSFItem> list) {
		// Starts from an empty pass selection, so any earlier manual choice is discarded on each
		// change.
		clearData();
		if (list.size() > 0) {
			// Default pass level is min(size, 8); e.g. 3 matches give map {"3串1" = "3*1"}.
			if (list.size() > 8) {
				pass.add(8);
			} else {
				pass.add(list.size());
			}
			if (pass.get(0) == 1) {
				// A single match whose single-match play is not open gets no default, leaving the
				// bet way prompt.
				if (list.get(0).isOpenDanguan()) {// 开启单关时默认选单关
					map.put("单关", "1*1");
					value = getValue();
					textBetWay.setText(getKeyValue());
					sumMoney(getArr());
				}
			} else {
				map.put(String.valueOf(pass.get(0)) + "串1", String.valueOf(pass.get(0)) + "*1");
				value = getValue();
				textBetWay.setText(getKeyValue());
				sumMoney(getArr());
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, LotteryJCLQActivity.class);
		switch (v.getId()) {
		case R.id.include_optional_match:
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		case R.id.betting_item_delete:
			// View.findViewById returns the view itself when its id matches, so this is the
			// clicked delete icon whose tag holds the item.
			ImageView img = (ImageView) v.findViewById(R.id.betting_item_delete);
			LqRQSFItem item = (LqRQSFItem) img.getTag();
			// Unlike addItem, deleting removes the match from both the adapter and the shared
			// list.
			adapter.removeItem(item);
			adapter.notifyDataSetChanged();
			Utils.LQ_RQSF_ITEM_LIST.remove(item);
			textTermNumber.setText(String.valueOf(Utils.LQ_RQSF_ITEM_LIST.size()));
			refreshPassAndMoney(Utils.LQ_RQSF_ITEM_LIST);
			if (Utils.LQ_RQSF_ITEM_LIST.size() == 0) {
				footerView.setVisibility(View.GONE);
			}
			break;
		case R.id.betting_item_footer_clear:
			showDialog();
			break;
		case R.id.include_multiple_add:
			// An empty field counts as 0, so plus gives 1; setText runs the watcher, which updates
			// betMultiple before the lines below read it.
			int beishu = (TextUtils.isEmpty(editTextMultiple.getText()) ? 0 : Integer.parseInt(editTextMultiple.getText().toString())) + 1;
			editTextMultiple.setText(beishu + "");
			textMultiple.setText(betMultiple + "");
			betMoney = BettingUtils.betMoney(betNumber, betMultiple);
			textNumber.setText(Utils.getScientificNotation(String.valueOf(betNumber)));
			textMoney.setText(Utils.getScientificNotation(String.valueOf(betMoney)));
			textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2)) + "~"
					+ Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2)));
			break;
		case R.id.include_multiple_cut:
			beishu = TextUtils.isEmpty(editTextMultiple.getText()) ? 0 : Integer.parseInt(editTextMultiple.getText().toString());
			// Minus stops at 0; going from "1" to "0" makes the watcher set betMultiple to 0, so
			// money here becomes BettingUtils.betMoney(betNumber, 0).
			if (beishu > 0) {
				beishu--;
				editTextMultiple.setText(beishu + "");
				textMultiple.setText(beishu + "");
				betMoney = BettingUtils.betMoney(betNumber, betMultiple);
				textNumber.setText(Utils.getScientificNotation(String.valueOf(betNumber)));
				textMoney.setText(Utils.getScientificNotation(String.valueOf(betMoney)));
				textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2)) + "~"
						+ Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2)));
			}
			break;
		case R.id.include_bet_way:
			// Hides the keyboard first so it does not cover the popup that opens at the bottom of
			// the window.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			List<LqRQSFItem> lists = Utils.LQ_RQSF_ITEM_LIST;
			int length = judgeBetWay(lists);
			boolean isDg = isDanGuan(lists);
			// The lower bound comes from BettingUtils.minSelect, which depends on whether every
			// picked match allows single-match play.
			if (length < BettingUtils.minSelect(isDg)) {
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择两场比赛或一场单关", Toast.LENGTH_SHORT).show();
			} else {
				if (pw.isShowing()) {
					pw.dismiss();
				} else {
					// When every pick allows single-match play, the popup uses the bd name and
					// type arrays and pass holds length + 1; e.g. 3 such picks give pass [4].
					pass.clear();
					if (isDg) {
						pass.add(length + 1);
						names = getResources().getStringArray(R.array.lottery_bd_pass_types_name_list);
						types = getResources().getStringArray(R.array.lottery_bd_pass_types_list);
					} else {
						pass.add(length);
						names = getResources().getStringArray(R.array.lottery_pass_types_name_list);
						types = getResources().getStringArray(R.array.lottery_pass_types_list);
					}
					// The adapter is rebuilt because the name and type arrays can differ between
					// openings.
					pAdapter = new PassAdapter(ctxt, names, types, pass, map);
					gridview.setAdapter(pAdapter);
					pAdapter.notifyDataSetChanged();
					View parent = getWindow().getDecorView();
					pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
					viewMaskLayer.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.include_footer_pay:
			putBetting();
			break;
		case R.id.include_footer_optimize:
			putOptimize();
			break;
		case R.id.btn_back:
			showDialog();
			break;
		case R.id.tv_right:
			putHeiMai();
			break;
		case R.id.betting_item_back:
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		}
	}

	private boolean isDanGuan(List<LqRQSFItem> lists) {// 判断是否为单关，如果所有已选场次都开启了单关，则为单关
		// Matches without picks are skipped, so an empty list or one with no picks counts as
		// single-match.
		for (int i = 0; i < lists.size(); i++) {
			LqRQSFItem rfItem = lists.get(i);
			LinkedList<String> list = rfItem.getLists();
			if (list.size() > 0) {
				if (!rfItem.isOpenDanguan()) {
					return false;
				}
			}
		}
		return true;
	}
	@SuppressLint("InflateParams")
	private void iniPopupWindow() {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = mLayoutInflater.inflate(R.layout.pass_popuwindow, null);
		gridview = (GridView) layout.findViewById(R.id.gridview);
		ok = (Button) layout.findViewById(R.id.ok);
		no = (Button) layout.findViewById(R.id.no);
		names = getResources().getStringArray(R.array.lottery_pass_types_name_list);
		types = getResources().getStringArray(R.array.lottery_pass_types_list);
		// Built once here; the bet way handler swaps in a new adapter with the right arrays before
		// each opening.
		pAdapter = new PassAdapter(this, names, types, pass, map);
		gridview.setAdapter(pAdapter);
		// The popup is focusable so it takes key and touch input while shown.
		pw = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		gridview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView txt = (TextView) view.findViewById(R.id.txt_hemai_popuwindow);
				String value = txt.getText().toString();
				String tag = txt.getTag().toString();
				// Tapping a cell toggles its label in map at once; closing with the cancel button
				// does not undo these toggles.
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
		ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				value = getValue();
				if (value.equals("")) {
					textBetWay.setText("投注方式(必选)");
					textMoney.setText("0");// 金额
					textNumber.setText("0");// 注数
					textMultiple.setText(editTextMultiple.getText());// 这是倍数
					textBonus.setText("0.00~0.00");// 预计奖金
				} else {
					// getKeyValue rebuilds sBuffer1, which sumMoney then splits, so this order is
					// required.
					textBetWay.setText(getKeyValue());
					sumMoney(getArr());
				}
				if (pw.isShowing()) {
					pw.dismiss();
				}
			}
		});
		no.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (pw.isShowing()) {
					pw.dismiss();
				}
			}
		});
		gridview.measure(0, 0);
		// A background drawable is what lets outside touches dismiss the popup on older platform
		// versions.
		pw.setBackgroundDrawable(getResources().getDrawable(R.color.common_bg_color));
		pw.setOutsideTouchable(true);
		// onDismiss hides the mask layer however the popup closes.
		pw.setOnDismissListener(this);
	}

	private int[] getArr() {
		List<LqRQSFItem> lists = Utils.LQ_RQSF_ITEM_LIST;
		// Parallel to the shared list: each slot holds that match's pick count, 0 if none; e.g.
		// picks 3 and 0, then 3 gives [2, 1].
		int[] arr0 = new int[lists.size()];
		for (int i = 0; i < lists.size(); i++) {
			LqRQSFItem item = lists.get(i);
			LinkedList<String> list = item.getLists();
			if (list.size() > 0) {
				arr0[i] = list.size();
			}
		}
		return arr0;
	}

	private String getValue() {// 用于从map里面取出有值的key
		StringBuffer buffer = new StringBuffer();
		// The OK handler treats an empty result as no pass type selected.
		BettingUtils.appendValue(map, buffer, "单关", "2串1", "3串1", "4串1", "5串1", "6串1", "7串1", "8串1");
		return buffer.toString();
	}

	private String getKeyValue() {// 用于显示投注方式
		StringBuffer buffer = new StringBuffer();
		// A side effect: every call resets sBuffer1, so sumMoney and putOptimize read the levels
		// of the latest call.
		sBuffer1 = new StringBuffer();// 用于精确计算注数和掐断选择多个过关方式
		if (map.containsKey("单关")) {
			sBuffer1.append("1,");
		}
		BettingUtils.appendBetway(map, sBuffer1, "2串1", "3串1", "4串1", "5串1", "6串1", "7串1", "8串1");
		BettingUtils.showBetway(map, buffer, "单关", "2串1", "3串1", "4串1", "5串1", "6串1", "7串1", "8串1");
		return buffer.toString();
	}

	public void onDismiss() {
		viewMaskLayer.setVisibility(View.GONE);
	}

	private int readCode() {
		// Shows the progress dialog itself; each caller must stop it on every exit path.
		startProgressDialog();
		int len = 0;
		List<LqRQSFItem> list = Utils.LQ_RQSF_ITEM_LIST;
		// Result format: "RFSF|", then per picked match its field 0, "=", and its codes joined by
		// "/", entries comma-separated, then "|" and value; e.g. X=3/0,Y=3.
		StringBuffer codeBuff = new StringBuffer("RFSF|");
		int[] arr = new int[list.size()];
		for (int i = 0; i < list.size(); i++) {
			LqRQSFItem item = list.get(i);
			LinkedList<String> lists = item.getLists();
			if (lists.size() > 0) {
				len++;
				// Only the entry at list index 0 goes without a leading comma.
				if (i < 1) {
					codeBuff.append(item.getStrings()[0] + "=");
				} else {
					codeBuff.append("," + item.getStrings()[0] + "=");
				}
				arr[i] = lists.size();
				for (int j = 0; j < lists.size(); j++) {
					codeBuff.append(lists.get(j) + "/");

				}
				// Removes the trailing "/" after the last code of this match.
				codeBuff.deleteCharAt(codeBuff.length() - 1);
			}
		}
		codeBuff.append("|" + value);
		code = codeBuff.toString();
		return len;
	}

	private int readBonusCode() {
		startProgressDialog();
		int len = 0;
		List<LqRQSFItem> list = Utils.LQ_RQSF_ITEM_LIST;
		// Same match encoding as readCode but without the "|" and pass-type suffix, for the
		// optimization screen.
		StringBuffer codeBuff = new StringBuffer("RFSF|");
		int[] arr = new int[list.size()];
		for (int i = 0; i < list.size(); i++) {
			LqRQSFItem item = list.get(i);
			LinkedList<String> lists = item.getLists();
			if (lists.size() > 0) {
				len++;
				if (i < 1) {
					codeBuff.append(item.getStrings()[0] + "=");
				} else {
					codeBuff.append("," + item.getStrings()[0] + "=");
				}
				arr[i] = lists.size();
				for (int j = 0; j < lists.size(); j++) {
					codeBuff.append(lists.get(j) + "/");

				}
				codeBuff.deleteCharAt(codeBuff.length() - 1);
			}
		}
		code = codeBuff.toString();
		return len;
	}

	private int sumMoney(int[] arr) {
		int sum = 0;
		// With no pass level sum stays 0, so count and money show 0 and the earlier bonus text and
		// bounds stay unchanged.
		if (sBuffer1.length() > 0) {
			// split drops trailing empty strings, so "2,3," gives ["2", "3"].
			String[] money = sBuffer1.toString().split("\\,");
			sum = CombineUtil.getAllSum(money, arr);
			MaxBonus = QuicksortUtil.countMax(getListBonus(), Arrays.asList(money));
			MinBonus = QuicksortUtil.countMin(getListBonus(), Arrays.asList(money));
			textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2)) + "~"
					+ Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2)));
		}
		betNumber = sum;
		// betMoney always follows the latest count and multiple, so pay, group buy and optimize
		// check a current figure.
		betMoney = BettingUtils.betMoney(betNumber, betMultiple);
		textNumber.setText(Utils.getScientificNotation(String.valueOf(betNumber)));
		textMoney.setText(Utils.getScientificNotation(String.valueOf(betMoney)));
		textMultiple.setText(editTextMultiple.getText());
		return sum;
	}

	private List<double[]> getListBonus() {
		List<double[]> list = new ArrayList<double[]>();
		// Reads the adapter rather than the shared list; rows with no odds selected contribute
		// nothing.
		for (int i = 0; i < adapter.getCount(); i++) {
			LqRQSFItem item = (LqRQSFItem) adapter.getItem(i);
			Map<String, Double> map = item.getOdd_sp();
			if (map.size() > 0) {
				// One array per match holding the odds of each picked side, e.g. {1.75, 1.95} when
				// both sides are picked.
				double[] bs = new double[map.size()];
				int j = 0;
				for (Entry<String, Double> entry : map.entrySet()) {
					double s = entry.getValue();
					bs[j] = s;
					j++;
				}
				list.add(bs);
			}
		}
		return list;
	}

	private void showDialog() {
		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog, new DeleteAllDialog.DeleteAllDialogListener() {
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.dialog_confirm:
					// Confirming drops every pick and returns to match selection with the same
					// pager type.
					Utils.LQ_RQSF_ITEM_LIST.clear();
					finish();
					allDialog.cancel();
					Intent intent = new Intent(BettingLQRQActivity.this, LotteryJCLQActivity.class);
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
		// Only the two dialog buttons can close it.
		allDialog.setCancelable(false);
		allDialog.setCanceledOnTouchOutside(false);
		allDialog.setContentView(R.layout.dialog_clear_info);
		allDialog.show();
	}

	private void clearData() {
		map.clear();
		pass.clear();
		textBetWay.setText("投注方式(必选)");
		// MinBonus and MaxBonus are left as they are; only the bonus text is reset.
		sBuffer1 = null;
		textMoney.setText("0");// 金额
		betMoney = 0;
		textNumber.setText("0");// 注数
		betNumber = 0;
		textMultiple.setText(editTextMultiple.getText());// 这是倍数
		textBonus.setText("0.00~0.00");// 预计奖金
	}

	private void putBetting() {
		// An empty user name sends the user to login; index -1 goes along in a bundle.
		if (u.username == null || u.username.equals("")) {
			Bundle bundle=new Bundle();
			bundle.putInt("index", -1);
	  	 	Intent intent =new Intent(this, YTheLoginActivity.class);
	  	 	intent.putExtra("bundle", bundle);
	  	 	startActivity(intent);
	  	 	overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		} else {
			// A chosen pass type is detected by the label no longer showing the required-choice
			// prompt.
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			} else if (editTextMultiple.getText().toString().equals("")
					|| Integer.parseInt(editTextMultiple.getText().toString()) <= 0
					|| Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
				Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
			} else {
				// Total money above 200000 is refused before the code is built.
				if (betMoney > 200000) {
					Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
					return;
				}
				// readCode starts the progress dialog, so the failure branch must stop it.
				int len = readCode();
				if (len < BettingUtils.minSelect(isDanGuan(Utils.LQ_RQSF_ITEM_LIST))) {
					stopProgressDialog();
					Toast.makeText(ctxt, "至少选择两场比赛或一场单关", Toast.LENGTH_SHORT).show();
				} else {
					// The pay button stays disabled until handler case 2 or 21 re-enables it,
					// which blocks a second submit.
					imgPay.setEnabled(false);
					handler.sendEmptyMessage(1);
				}
			}
		}
	}

	private void putHeiMai() {
		if (u.username == null || u.username.equals("")) {
			Bundle bundle=new Bundle();
			bundle.putInt("index", -1);
	  	 	Intent intent =new Intent(this, YTheLoginActivity.class);
	  	 	intent.putExtra("bundle", bundle);
	  	 	startActivity(intent);
	  	 	overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		} else {
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			} else if (editTextMultiple.getText().toString().equals("")
					|| Integer.parseInt(editTextMultiple.getText().toString()) <= 0
					|| Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
				Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
			} else {
				if (betMoney > 200000) {
					Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
					return;
				}
				int len = readCode();
				// Group buy needs at least two picked matches, with no single-match exception.
				if (len < 2) {
					stopProgressDialog();
					Toast.makeText(ctxt, "至少选择两场比赛", Toast.LENGTH_SHORT).show();
				} else {
					imgPay.setEnabled(false);
					// Hands the built code, term, money and multiple to BettingHeiMaiActivity and
					// closes this screen.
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
	}

	private void putOptimize() {//奖金优化
		if (u.username == null || u.username.equals("")) {
			Bundle bundle=new Bundle();
			bundle.putInt("index", -1);
	  	 	Intent intent =new Intent(this, YTheLoginActivity.class);
	  	 	intent.putExtra("bundle", bundle);
	  	 	startActivity(intent);
	  	 	overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		} else {
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
			} else {
				String[] money = sBuffer1.toString().split("\\,");
				// Optimization supports only one pass level, so sBuffer1 must split into exactly
				// one entry.
				if (money.length > 1) {
					Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式", Toast.LENGTH_SHORT).show();
				} else if (editTextMultiple.getText().toString().equals("")
						|| Integer.parseInt(editTextMultiple.getText().toString()) <= 0
						|| Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
					Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
				} else {
					// Optimization allows up to 999999, more than direct payment.
					if (betMoney > 999999) {
						Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
						return;
					}
					int len = readBonusCode();
					if (len < 2) {
						stopProgressDialog();
						Toast.makeText(ctxt, "至少选择两场比赛", Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(ctxt, BettingBounsActivity.class);
						intent.putExtra("playtype", 92);
						intent.putExtra("codes", code.toString());
						// tnum is multiple times count, e.g. 5 times 6 gives "30"; num is the
						// single pass level.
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press asks for confirmation; a repeat count of 0 keeps a held key from
		// reopening the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A press outside the focused EditText hides the keyboard, and the event still goes
		// through normal dispatch.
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

	public boolean isShouldHideInput(View v, MotionEvent event) {
		// Only an EditText focus can cause hiding; null or other views return false.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// A touch strictly inside the field's window bounds keeps the keyboard; a touch on an
			// edge or outside hides it.
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

}
