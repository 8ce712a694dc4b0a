/*
 * Shows the matches held in the shared Utils.BD_JQS_ITEM_LIST as a bet slip and lets the user
 * choose pass types in a popup grid and set a multiple. It then recomputes the bet count, money
 * and bonus range on every change. The chosen pass types live in one map that is shared with
 * PassAdapter; getValue and getKeyValue turn it into the strings that sumMoney and readCode read.
 * A purchase goes through putBetting, readCode, handler message 1, a worker thread running
 * phoneBuy, and message 2 or 21 back on the handler. Group-buy and bonus optimization instead hand
 * the built code to other activities and finish this one.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.R;
import com.zalmelin.news.adapter.BettingDCJCAdapter;
import com.zalmelin.news.adapter.PassAdapter;
import com.zalmelin.news.dialog.CustomProgressLoad;
import com.zalmelin.news.dialog.DeleteAllDialog;
import com.zalmelin.news.dialog.DeleteAllDialog.DeleteAllDialogListener;
import com.zalmelin.news.entity.BdJQSItem;
import com.zalmelin.news.entity.TouZhuJieGuo;
import com.zalmelin.news.interfaces.IAdapterChange;
import com.zalmelin.news.interfaces.IPublicService;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.BettingUtils;
import com.zalmelin.news.util.QuicksortUtil;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.ViewHolderUtil;
import com.zalmelin.news.util.Constants;
import com.zalmelin.news.view.NoScrollListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 北单进球数
 * 
 */
public class BettingBDJQSActivity extends BaseActivity implements IAdapterChange, OnClickListener, OnDismissListener {
	private EditText editTextMultiple;//倍数EditText
	private ImageView imgBack, imgOptimize;//返回、优化
	private TextView imgPay, textTitle, textTermNumber, textStopTime, textHeMai, textMoney, textBetWay, textBonus, textNumber, textMultiple;
	private View viewMaskLayer, btnOptionalMatch;
	private Button btnMultipleAdd, btnMultipleCut;
	/**
	 * Popup holding the pass-type grid, built in iniPopupWindow; the bet-way click toggles it and
	 * its dismissal hides the mask layer.
	 */
	private PopupWindow pw;
	private GridView gridview;
	/**
	 * Built over the same pass list and map instances used here, so changes made in this class
	 * reach the grid after notifyDataSetChanged.
	 */
	private PassAdapter pAdapter;
	private Button ok, no;// popuwindow里面的按钮
	private NoScrollListView listView;
	private View footerView;

	/**
	 * Performs the phoneBuy call, only from the worker thread in runnable.
	 */
	private IPublicService service = new PublicService();

	/**
	 * Set only by sumMoney from the combination counts of the chosen pass types.
	 */
	private int betNumber = 0;// 投注注数
	/**
	 * Always derived through BettingUtils.betMoney(betNumber, betMultiple); putBetting rejects
	 * values above 200000 and putOptimize rejects values above 999999.
	 */
	private int betMoney = 0;// 投注金额
	/**
	 * Kept in step with the multiple EditText by its TextWatcher; it becomes 0 when the field is
	 * empty or zero.
	 */
	private int betMultiple = 1; // 投注倍数默认为1
	/**
	 * Raw bonus bounds from QuicksortUtil; every label shows them multiplied by betMultiple * 2 *
	 * 0.65.
	 */
	private double MaxBonus = 0;
	private double MinBonus = 0;

	/**
	 * Holds a single number handed to PassAdapter: the capped match count after init or delete,
	 * and the capped selected-match count plus one just before the popup opens.
	 */
	private List<Integer> pass = new LinkedList<Integer>();
	/**
	 * Keys are pass-type names such as "2串1", values their codes such as "2*1"; grid clicks add or
	 * remove entries.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	private BettingDCJCAdapter adapter;
	private String termNumber;
	/**
	 * Comma-separated pass sizes rebuilt by getKeyValue; clearData sets it to null, so getKeyValue
	 * must run again before sumMoney or putOptimize reads it.
	 */
	private StringBuffer sBuffer1 = null;
	/**
	 * Pass-type string from getValue, appended after the last "|" of the purchase code in
	 * readCode.
	 */
	private String value = "";
	private DeleteAllDialog allDialog;
	private CustomProgressLoad load;
	/**
	 * The "pager" extra, sent back as both "to" and "type" whenever the selection screen is
	 * reopened.
	 */
	private int type = -1;
	/**
	 * Total number of selections over all matches, set by getArr and used as the single-pass bet
	 * count.
	 */
	private int selectedNum = 0;
	/**
	 * Code string built by readCode or readBonusCode, then sent to phoneBuy or passed as the
	 * "codes" extra.
	 */
	private String code;
	private DecimalFormat df = new DecimalFormat("#.00");

	/**
	 * 头文件控件查找
	 * */
	protected void findViewById() {
		this.viewMaskLayer = this.findViewById(R.id.mask_layer);
		this.imgBack = (ImageView) this.findViewById(R.id.btn_back);
		this.imgPay = (TextView) this.findViewById(R.id.include_footer_pay);
		this.imgOptimize = (ImageView) this.findViewById(R.id.include_footer_optimize);

		this.textTitle = (TextView) this.findViewById(R.id.tv_title); // 主界面title
		this.textTermNumber = (TextView) this.findViewById(R.id.include_term_number); // 期号
		this.textStopTime = (TextView) this.findViewById(R.id.include_term_stop_time); // 截止时间
		this.textHeMai = (TextView) this.findViewById(R.id.tv_right);

		this.textMoney = (TextView) this.findViewById(R.id.include_footer_money);
		this.textMultiple = (TextView) this.findViewById(R.id.include_footer_multiple);
		this.textNumber = (TextView) this.findViewById(R.id.include_footer_number);
		this.textBonus = (TextView) this.findViewById(R.id.include_footer_bonus);
		this.textBetWay = (TextView) this.findViewById(R.id.include_bet_way); // 投注方式
		this.btnOptionalMatch = this.findViewById(R.id.include_optional_match);
		this.btnMultipleAdd = (Button) this.findViewById(R.id.include_multiple_add);
		this.btnMultipleCut = (Button) this.findViewById(R.id.include_multiple_cut);

		this.editTextMultiple = (EditText) this.findViewById(R.id.include_multiple_context);

		this.listView = (NoScrollListView) this.findViewById(R.id.include_listview);
		// Inflated with no parent; this class only changes its visibility, hiding it when the last
		// match is deleted.
		footerView = LayoutInflater.from(this).inflate(R.layout.betting_list_footer, null);
		// The adapter receives this activity, which provides onItemChanged for building each row.
		adapter = new BettingDCJCAdapter(this);

		/** 监听 */
		this.btnOptionalMatch.setOnClickListener(this); // 自由选择
		this.btnMultipleAdd.setOnClickListener(this); // 倍数增加
		this.btnMultipleCut.setOnClickListener(this); // 倍数减少

		this.textBetWay.setOnClickListener(this); // 过关方式

		this.imgBack.setOnClickListener(this);
		this.imgOptimize.setOnClickListener(this);
		// The optimize button stays invisible, but its listener is still attached.
		this.imgOptimize.setVisibility(View.INVISIBLE);
		this.imgPay.setOnClickListener(this);
		this.textHeMai.setOnClickListener(this);
		this.listView.setAdapter(adapter);
	}

	@Override
	protected void initView() {
		// 获取传递过来的值
		Intent intent = getIntent();
		// 控件赋值
		textTitle.setText("北京单场"); // 头文件标题
		// Shows how many matches are in the shared list, not a term string.
		textTermNumber.setText(String.valueOf((Utils.BD_JQS_ITEM_LIST.size())));
		textStopTime.setText(intent.getStringExtra("stoptime")); // 截止时间
		editTextMultiple.setText("1"); // 倍数默认为1
		textMoney.setText("0"); // 总金额初始化为0
		textNumber.setText("0"); // 注数默认为0
		textMultiple.setText("1"); // 倍数默认为1
		textBonus.setText("0.00" + "~" + "0.00"); // 预计奖金默认为0.0
		termNumber = intent.getStringExtra("term");
		// Defaults to 0 when the caller sends no "pager" extra.
		type = intent.getIntExtra("pager", 0);

		List<BdJQSItem> items = Utils.BD_JQS_ITEM_LIST;
		/* 初始化过关方式选择list */
		if (items.size() > 6) {
			pass.add(6);
		} else {
			pass.add(items.size());
		}

		if (items != null) {
			// Copies the shared matches into the adapter; the adapter and the shared list are
			// later kept in step by hand in the delete case.
			for (int i = 0; i < items.size(); i++) {
				adapter.addItem(items.get(i));
			}
			adapter.notifyDataSetChanged();
		}

		// Preselects the largest allowed pass type so the slip opens with money filled in: 1 match
		// gives "单关" → "1*1", and 4 matches give "4串1" → "4*1".
		if (pass.get(0) == 1) {
			map.put("单关", "1*1");
		} else {
			map.put(pass.get(0) + "串1", pass.get(0) + "*1");
		}
		// Order matters here: getKeyValue rebuilds sBuffer1, and getArr, evaluated as the
		// argument, sets selectedNum before sumMoney reads both.
		value = getValue(); // 获得一共选择的几串几
		textBetWay.setText(getKeyValue());
		sumMoney(getArr());

		// Fires on programmatic setText too, so the +/- buttons and the cap branch below all
		// update betMultiple through this watcher.
		editTextMultiple.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				String content = editTextMultiple.getText().toString();
				// Empty text or a zero value sets betMultiple to 0 and zeroes the money and bonus
				// labels; the count and multiple labels keep their previous values.
				if (!content.equals("") && Double.parseDouble(content) != 0) {
					// Above MAX_MULTIPLE, the multiple is clamped and the field is replaced with
					// R.string.text_multiple, which re-enters this watcher with the new text.
					if (Double.parseDouble(content) > BettingUtils.MAX_MULTIPLE) {
						betMultiple =BettingUtils.MAX_MULTIPLE;
						editTextMultiple.setText(R.string.text_multiple);
						toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
					}else{
						betMultiple = Integer.parseInt(content);
						textMultiple.setText(String.valueOf(betMultiple));
						betMoney = BettingUtils.betMoney(betNumber, betMultiple);
						textNumber.setText(Utils.getScientificNotation(String.valueOf(betNumber)));// 注数
						textMoney.setText(Utils.getScientificNotation(String.valueOf(betMoney))); // 总金额
						// For example, MinBonus 3.0 and MaxBonus 5.0 at multiple 2 give
						// 3.0*2*2*0.65 = 7.80 and 13.00, shown as "7.80~13.00".
						textBonus.setText(
								Utils.getScientificNotation(df.format((MinBonus * betMultiple * 2 * 0.65)))
								+ "~"
								+ Utils.getScientificNotation(df.format((MaxBonus * betMultiple * 2 * 0.65))));// 预计奖金
					}
					
				}else {
					betMultiple = 0;
					textMoney.setText("0"); // 总金额
					textBonus.setText("0.00"+"~"+"0.00");
				}
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		editTextMultiple.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_DOWN) {
					// Selecting all on touch-down lets the next keystroke replace the old
					// multiple; returning false keeps the EditText's own touch handling.
					Utils.selectAll(editTextMultiple);
				}
				return false;
			}
		});
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event opens the discard dialog; repeated back events from a held key
		// fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			showDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Message 1 comes from putBetting and moves the purchase onto a new thread,
				// because phoneBuy blocks.
				Thread t = new Thread(runnable);
				t.start();
				break;
			case 2:
				// A null obj means phoneBuy threw or gave no status, and is reported as a network
				// failure.
				TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
				if (obj != null) {
					stopProgressDialog();
					// Only on "_0000" does the slip open BuySuccessActivity, clear the shared
					// match list so the next slip starts empty, and finish.
					if (obj.getStatus().equals("_0000")) {
						Intent intent = new Intent();
						intent.putExtra("type", "单场竞猜");
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						intent.setClass(BettingBDJQSActivity.this, BuySuccessActivity.class);
						startActivity(intent);
						Utils.BD_JQS_ITEM_LIST.clear();
						finish();
					} else if (obj.getStatus().equals("_0002")) {
						Toast.makeText(ctxt, R.string.chong_zhi_hiti, 0).show();
						Intent intent = new Intent(ctxt, YTopUpOptionActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
					} else {
						Toast.makeText(ctxt, obj.getMessage(), 0).show();
					}
					// Re-enables the pay button that putBetting disabled, on every outcome of
					// message 2.
					imgPay.setEnabled(true);
				} else {
					stopProgressDialog();
					Toast.makeText(ctxt, R.string.net_work_no_cool, 0).show();
					imgPay.setEnabled(true);
				}
				break;
			case 21:
				stopProgressDialog();
				// Message 21 is sent when Utils.netWork reports no connection, so no request was
				// made.
				Toast.makeText(ctxt, R.string.net_work_no_intents, 0).show();
				imgPay.setEnabled(true);
				break;
			default:
				break;
			}
		}
	};

	private Runnable runnable = new Runnable() {
		public void run() {
			// Checks connectivity first; without it, message 21 is posted and phoneBuy is never
			// called.
			boolean b = Utils.netWork(ctxt);
			if (b) {
				Message msg = new Message();
				try {
					// Reads termNumber, code, betMoney and betMultiple that putBetting prepared on
					// the main thread before posting message 1.
					TouZhuJieGuo obj = service.phoneBuy(u.getUsername(), u.getUserpassword(), Constants.VERSION_NUMBER, "bd", termNumber, code, betMoney + "",
							betMultiple + "", "2", Constants.MYFROM, "", "", "1", "", "", "", "", "", "", "", "", "", "", "", "0", betMoney + "",
							betMoney + "", "android");
					msg.what = 2;
					// If phoneBuy returns null, reading its status throws; the catch below still
					// sends what = 2 with no obj, so the handler always gets a reply.
					if (obj.getStatus() != null) {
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

	/**
	 * Starts the progress dialog itself, so every caller must stop it on each path. Two selected
	 * matches with strings[1] "001" and "003" and picks ["0","1"] and ["3"] give
	 * "JQS|001=0/1,003=3|" followed by value. It returns how many matches had picks.
	 */
	private int readCode() {
		startProgressDialog();
		int len = 0;
		List<BdJQSItem> items = Utils.BD_JQS_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer();
		codeBuff.append("JQS|");

		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			BdJQSItem item = items.get(i);
			LinkedList<String> list = item.getList();
			if (list.size() > 0) {
				len++;
				if (len == 1) {
					codeBuff.append(item.getStrings()[1] + "=");
				} else {
					codeBuff.append("," + item.getStrings()[1] + "=");
				}

				arr[i] = list.size();

				for (int j = 0; j < list.size(); j++) {
					codeBuff.append(list.get(j) + "/");
				}
				// Drops the "/" left after the last pick of this match.
				codeBuff.deleteCharAt(codeBuff.length() - 1);
			}
		}
		codeBuff.append("|" + value);
		code = codeBuff.toString();
		return len;
	}
	
	/**
	 * Builds the same "JQS|..." match list as readCode but without the "|" pass-type suffix, for
	 * the bonus optimization screen.
	 */
	private int readBonusCode() {
		startProgressDialog();
		int len = 0;
		List<BdJQSItem> items = Utils.BD_JQS_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer();
		codeBuff.append("JQS|");

		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			BdJQSItem item = items.get(i);
			LinkedList<String> list = item.getList();
			if (list.size() > 0) {
				len++;
				if (len == 1) {
					codeBuff.append(item.getStrings()[1] + "=");
				} else {
					codeBuff.append("," + item.getStrings()[1] + "=");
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

	/**
	 * Resets pass types and totals, but keeps the multiple; sBuffer1 becomes null until
	 * getKeyValue rebuilds it.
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

	/**
	 * Checks run in order: login, a chosen pass type (detected by the placeholder label), a
	 * multiple from 1 to MAX_MULTIPLE, money at most 200000, then at least one selected match.
	 * Only when all pass is the purchase started.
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
			Toast.makeText(ctxt, "请选择投注方式", 0).show();
		} else if (editTextMultiple.getText().toString().equals("") || Integer.parseInt(editTextMultiple.getText().toString()) <= 0
				|| Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
			Toast.makeText(this, R.string.xh_bei_txt_hiti, 0).show();
		} else {
			if (betMoney > 200000) {
				Toast.makeText(this, R.string.xh_jine_txt_hiti, 0).show();
			} else {
				// readCode opens the progress dialog, so the empty-selection branch must close it.
				int len = readCode();
				if (len < 1) {
					stopProgressDialog();
					Toast.makeText(ctxt, "至少选择一场比赛", 0).show();
				} else {
					// Disabled until the handler reports a result, so a second tap cannot start
					// another purchase thread.
					imgPay.setEnabled(false); // 防止重复点击
					handler.sendEmptyMessage(1);
				}
			}
		}
	}

	/**
	 * Uses the same checks as putBetting, but passes the built code, term, money and multiple to
	 * BettingHeiMaiActivity instead of buying here.
	 */
	private void putHeiMai() {
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		} else if (textBetWay.getText().toString().equals("投注方式(必选)")) {
			Toast.makeText(ctxt, "请选择投注方式", 0).show();
		} else if (editTextMultiple.getText().toString().equals("") || Integer.parseInt(editTextMultiple.getText().toString()) <= 0
				|| Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
			Toast.makeText(this, R.string.xh_bei_txt_hiti, 0).show();
		} else {
			if (betMoney > 200000) {
				Toast.makeText(this, R.string.xh_jine_txt_hiti, 0).show();
			} else {
				int len = readCode();
				if (len < 1) {
					stopProgressDialog();
					Toast.makeText(ctxt, "至少选择一场比赛", 0).show();
				} else {
					imgPay.setEnabled(false); // 防止重复点击
					Intent intent = new Intent(ctxt, BettingHeiMaiActivity.class);
					intent.putExtra("codes", code.toString());
					intent.putExtra("lotteryType", "bd");
					intent.putExtra("term", termNumber);
					intent.putExtra("money", betMoney);
					intent.putExtra("multiple", betMultiple);
					// Closes the dialog that readCode opened before leaving this screen.
					stopProgressDialog();
					startActivity(intent);
					finish();
				}
			}
		}
	}

	/**
	 * findViewById must run before initView, which writes to the views. iniPopupWindow runs last,
	 * so PassAdapter is built over the pass and map that initView has already filled.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_common_page);
		findViewById(); // 调用控件查找
		initView(); // 初始化数据
		iniPopupWindow(); // 初始化popuwindow
	}

	public void onClick(View v) {
		// Built up front because the add-match and continue-adding cases both send it to the
		// selection screen.
		Intent intent = new Intent(BettingBDJQSActivity.this, LotteryBJDCActivity.class);

		switch (v.getId()) {
		case R.id.btn_back: // 返回
			showDialog();
			break;
		case R.id.tv_right: // 合买
			putHeiMai();
			break;
		case R.id.include_optional_match: // 添加比赛
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		case R.id.include_multiple_add: // 倍数加号
			// Empty text counts as 0, so "" becomes "1" and "3" becomes "4". setText fires the
			// watcher, which updates betMultiple before the next lines read it.
			int beishu = (editTextMultiple.getText().toString().equals("") ? 0 : Integer.parseInt(editTextMultiple.getText().toString())) + 1;
			editTextMultiple.setText(beishu + "");
			textMultiple.setText(betMultiple + "");
			betMoney = BettingUtils.betMoney(betNumber, betMultiple);
			textNumber.setText(Utils.getScientificNotation(String.valueOf(betNumber))); // 注数
			textMoney.setText(Utils.getScientificNotation(String.valueOf(betMoney))); // 总金额
			textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple*2 * 0.65)) + "~" + Utils.getScientificNotation(df.format((MaxBonus 
					* betMultiple * 2 * 0.65))));
			break;
		case R.id.include_multiple_cut: // 倍数减号
			// Decrements only while above 0; going from 1 to 0 makes the watcher set betMultiple
			// to 0, so betMoney computes as 0.
			beishu = editTextMultiple.getText().toString().equals("") ? 0 : Integer.parseInt(editTextMultiple.getText().toString());
			if (beishu > 0) {
				beishu = beishu - 1;
				editTextMultiple.setText(beishu + "");
				textMultiple.setText(beishu + "");
				betMoney = BettingUtils.betMoney(betNumber, betMultiple);
				textNumber.setText(Utils.getScientificNotation(String.valueOf(betNumber))); // 注数
				textMoney.setText(Utils.getScientificNotation(String.valueOf(betMoney))); // 总金额
				textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple*2 * 0.65)) + "~" + Utils.getScientificNotation(df.format(MaxBonus 
						* betMultiple * 2 * 0.65)));
			}
			break;
		case R.id.betting_item_delete: // 删除按钮事件
			// The tag holds the BdJQSItem that onItemChanged attached to this row's delete button.
			ImageView img = (ImageView) v.findViewById(R.id.betting_item_delete);
			BdJQSItem item = (BdJQSItem) img.getTag();
			adapter.removeItem(item);
			adapter.notifyDataSetChanged();
			// Removing from both the adapter and the shared list keeps them in step, because other
			// steps read one or the other.
			Utils.BD_JQS_ITEM_LIST.remove(item);
			textTermNumber.setText(String.valueOf((Utils.BD_JQS_ITEM_LIST.size())));
			// Deletion drops all chosen pass types, then the block below reselects the default
			// just as initView does, so money reflects the remaining matches.
			clearData();

			/* 初始化过关方式选择list */
			if (Utils.BD_JQS_ITEM_LIST.size() > 0) {
				if (Utils.BD_JQS_ITEM_LIST.size() > 6) {
					pass.add(6);
				} else {
					pass.add(Utils.BD_JQS_ITEM_LIST.size());
				}

				if (pass.get(0) == 1) {
					map.put("单关", "1*1");
				} else {
					map.put(pass.get(0) + "串1", pass.get(0) + "*1");
				}

				value = getValue(); // 获得一共选择的几串几
				textBetWay.setText(getKeyValue());
				sumMoney(getArr());
			}
			if (Utils.BD_JQS_ITEM_LIST.size() == 0) {
				footerView.setVisibility(View.GONE);
			}
			break;
		case R.id.betting_item_footer_clear: // 删除全部
			showDialog();
			break;
		case R.id.betting_item_back: // 继续添加
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		case R.id.include_bet_way:
			// 收起键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (this.getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			int len = 0;
			List<BdJQSItem> items = Utils.BD_JQS_ITEM_LIST;
			for (int i = 0; i < items.size(); i++) {
				BdJQSItem sfItem = items.get(i);
				// Counts only matches with at least one pick in the code list; unpicked matches do
				// not enable any pass type.
				LinkedList<String> list = sfItem.getCodeList();
				if (list.size() > 0) {
					len++;
				}
			}
			if (len < 1) {
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择一场比赛", 0).show();
			} else {
				if (pw.isShowing()) {
					pw.dismiss();
				} else {
					pass.clear();
					// 8 picked matches give pass = 7 and 3 picked matches give 4, for PassAdapter
					// to use when it redraws.
					if (len > 6) {
						len = 6;
					}

					pass.add(len + 1);
					pAdapter.notifyDataSetChanged();
					View parent = this.getWindow().getDecorView();
					pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
					// The mask stays visible until onDismiss hides it, whether the popup closes by
					// a button or an outside touch.
					viewMaskLayer.setVisibility(View.VISIBLE);
				}
			}

			break;
		case R.id.include_footer_optimize: // 奖金优化
			putOptimize();
			break;
		case R.id.include_footer_pay: // 立即投注
			putBetting();
			break;
		}
	}

	/**
	 * 显示进度条
	 */
	private void startProgressDialog() {
		// Created lazily; stopProgressDialog sets it back to null, so each start after a stop
		// builds a new dialog.
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();

	}

	/**
	 * 关闭进度条
	 */
	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}

	// 初始化popuwindow
	private void iniPopupWindow() {

		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = mLayoutInflater.inflate(R.layout.pass_popuwindow, null);

		gridview = (GridView) layout.findViewById(R.id.gridview);
		ok = (Button) layout.findViewById(R.id.ok);
		no = (Button) layout.findViewById(R.id.no);

		// The names are the grid labels and the map keys; the codes become the map values through
		// each cell's tag.
		String[] mPassTypesName = getResources().getStringArray(R.array.lottery_bd_pass_types_name_list);
		String[] mPassTypesCode = getResources().getStringArray(R.array.lottery_bd_pass_types_list);
		pAdapter = new PassAdapter(this, mPassTypesName, mPassTypesCode, pass, map);

		gridview.setAdapter(pAdapter);
		// Focusable, so the popup takes touches and the back key while it is shown.
		pw = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

		// 点击item时响应选择的方法
		gridview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				TextView txt = (TextView) arg1.findViewById(R.id.txt_hemai_popuwindow);
				// This local value shadows the field; the field changes only when "确定" is pressed.
				String value = txt.getText().toString();
				String tag = txt.getTag().toString();
				// Tapping a cell toggles its pass type in the shared map and recolors the cell, so
				// the selection survives the popup closing.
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

		// 点击“确定”时的处理
		ok.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				// Empty means no pass type is chosen: only the labels are reset here, while a
				// non-empty choice recomputes everything through getKeyValue and sumMoney.
				value = getValue(); // 获得一共选择的几串几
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

		// 点击“取消”的处理
		no.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (pw.isShowing()) {
					pw.dismiss();
				}
			}
		});

		gridview.measure(0, 0);

		pw.setBackgroundDrawable(getResources().getDrawable(R.color.common_bg_color));
		// With the background drawable set, a touch outside closes the popup and onDismiss hides
		// the mask.
		pw.setOutsideTouchable(true);
		pw.setOnDismissListener(this);

	}

	/**
	 * Gives one count per shared match, 0 for matches with no picks: picks 2, 0 and 3 give [2, 0,
	 * 3] and set selectedNum to 5.
	 */
	private int[] getArr() {
		selectedNum = 0;
		List<BdJQSItem> items = Utils.BD_JQS_ITEM_LIST;
		int[] arr0 = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			BdJQSItem item = items.get(i);
			LinkedList<String> list = item.getCodeList();
			if (list.size() > 0) {
				int lists1ize = item.getCodeList().size();
				arr0[i] = list.size();
				selectedNum += lists1ize;
			}
		}
		return arr0;
	}

	private String getValue() {
		StringBuffer buffer = new StringBuffer();
		// Builds the pass-type string from the map, looked up in the fixed order from "单关" to
		// "6串1".
		BettingUtils.appendValue(map, buffer, "单关", "2串1", "3串1", "4串1", "5串1", "6串1");
		return buffer.toString();
	}

	private String getKeyValue() {
		// A chosen "单关" contributes "1," first; BettingUtils adds the sizes of the other chosen
		// pass types, and a separate buffer gets the label text.
		sBuffer1 = new StringBuffer();
		StringBuffer buffer = new StringBuffer();
		if (map.containsKey("单关")) {
			sBuffer1.append("1,");
		}
		BettingUtils.appendBetway(map, sBuffer1, "2串1", "3串1", "4串1", "5串1", "6串1");
		BettingUtils.showBetway(map, buffer, "单关", "2串1", "3串1", "4串1", "5串1", "6串1");
		return buffer.toString();
	}

	// 计算投注金额
	private int sumMoney(int[] arr) {

		int sum = 0;
		if (sBuffer1.length() > 0) {
			String[] money = sBuffer1.toString().split("\\,");
			for (int i = 0; i < money.length; i++) {
				if (money[i].equals("1")) {
					sum += selectedNum;
				}
				if (money[i].equals("2")) {
					sum += Utils.TwoAndOne(arr);
				}
				if (money[i].equals("3")) {
					sum += Utils.ThreeAndOne(arr);
				}
				if (money[i].equals("4")) {
					sum += Utils.FourAndOne(arr);
				}
				if (money[i].equals("5")) {
					sum += Utils.FiveAndOne(arr);
				}
				if (money[i].equals("6")) {
					sum += Utils.SixAndOne(arr);
				}
			}
			// The bonus bounds come from each match's odds and the chosen pass sizes; when
			// sBuffer1 is empty they and the bonus label are left unchanged.
			MaxBonus = QuicksortUtil.countMax(getListBonus(), Arrays.asList(money));
			MinBonus = QuicksortUtil.countMin(getListBonus(), Arrays.asList(money));
			textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple*2 * 0.65)) + "~" + Utils.getScientificNotation(df.format((MaxBonus * betMultiple * 2 * 0.65))));
		}

		// Runs even when no pass type is chosen, setting betNumber and betMoney to 0.
		betNumber = sum;
		betMoney = BettingUtils.betMoney(betNumber, betMultiple);
		textNumber.setText(Utils.getScientificNotation(String.valueOf(betNumber))); // 注数
		textMoney.setText(Utils.getScientificNotation(String.valueOf(betMoney))); // 总金额
		textMultiple.setText(editTextMultiple.getText());
		return sum;

	}

	/**
	 * Gives one array per adapter item with a non-empty odd_sp map, in that map's iteration order;
	 * items with no odds are skipped. The local map shadows the pass-type field.
	 */
	private List<double[]> getListBonus() {
		List<double[]> ds = new ArrayList<double[]>();
		for (int i = 0; i < adapter.getCount(); i++) {
			BdJQSItem item = (BdJQSItem) adapter.getItem(i);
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

	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {

		BdJQSItem item = (BdJQSItem) adapter.getItem(position);
		String[] codes = item.getStrings();
		LinkedList<String> list = item.getCodeList();
		StringBuffer buffer = new StringBuffer();

		// A new row is inflated on each call, so the passed convertView is never reused.
		convertView = LayoutInflater.from(ctxt).inflate(R.layout.item_bet_common_one_cell, parent, false);
		if (position == 0) {
			// Hides the divider above the first row only.
			ViewHolderUtil.get(convertView, R.id.divider).setVisibility(View.GONE);
		}
		TextView homeTeamName = ViewHolderUtil.get(convertView, R.id.home_team_name);
		TextView awayTeamName = ViewHolderUtil.get(convertView, R.id.away_team_name);
		TextView oddInfo = ViewHolderUtil.get(convertView, R.id.odd_select_info);
		ImageView itemDelete = ViewHolderUtil.get(convertView, R.id.betting_item_delete);
		ImageView itemBack = ViewHolderUtil.get(convertView, R.id.betting_item_back);
		// The clear-all footer is looked up in the activity's layout, not the row, and gets the
		// same listener again for every row built.
		View itemFooterClear = this.findViewById(R.id.betting_item_footer_clear);

		itemDelete.setTag(item);
		itemDelete.setOnClickListener(this);
		itemBack.setOnClickListener(this);
		itemFooterClear.setOnClickListener(this);

		// Indexes 3 and 4 of the item's strings hold the team names, rendered as HTML.
		homeTeamName.setText(Html.fromHtml(codes[3]));
		awayTeamName.setText(Html.fromHtml(codes[4]));

		if (list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				// Picks ["0","2"] are shown as "0,2" once the trailing comma is removed.
				buffer.append(list.get(i) + ",");
			}
			buffer.deleteCharAt(buffer.length() - 1);
			oddInfo.setText(buffer.toString());
		}

		oddInfo.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Tapping the picks reopens the selection screen and closes the slip, keeping the
				// shared list so the picks can be edited there.
				Intent intent = new Intent(BettingBDJQSActivity.this, LotteryBJDCActivity.class);
				intent.putExtra("to", type);
				intent.putExtra("type", type);
				startActivity(intent);
				finish();
			}
		});

		return convertView;
	}

	@Override
	public void onDismiss() {
		viewMaskLayer.setVisibility(View.GONE);
	}

	private void showDialog() {
		// Confirming empties the shared list before reopening the selection screen, so the
		// discarded slip does not come back.
		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog, new DeleteAllDialogListener() {

			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.dialog_confirm:
					Utils.BD_JQS_ITEM_LIST.clear();
					finish();
					allDialog.cancel();
					Intent intent = new Intent(BettingBDJQSActivity.this, LotteryBJDCActivity.class);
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
		// The back key and outside touches cannot close the dialog; only its two buttons can.
		allDialog.setCancelable(false);
		allDialog.setCanceledOnTouchOutside(false); //触摸对话框之外的地方是否关闭对话框，true 是关闭、false 否
		allDialog.setContentView(R.layout.dialog_clear_info);
		allDialog.show();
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
		} else if (textBetWay.getText().toString().equals("投注方式(必选)")) {
			Toast.makeText(ctxt, "请选择投注方式", 0).show();
		} else {

			// sBuffer1 is non-null here because the label check above only passes after
			// getKeyValue has set a pass type.
			String[] money = sBuffer1.toString().split("\\,");

			if (money.length > 1) {
				Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式", 0).show();
			} else {
				if (editTextMultiple.getText().toString().equals("") || Integer.parseInt(editTextMultiple.getText().toString()) <= 0
						|| Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
					Toast.makeText(this, R.string.xh_bei_txt_hiti, 0).show();
				} else {
					if (betMoney > 999999) {
						Toast.makeText(this, R.string.xh_jine_txt_hiti, 0).show();
					} else {
						int len = readBonusCode();
						if (len < 1) {
							stopProgressDialog();
							Toast.makeText(ctxt, "至少选择一场比赛", 0).show();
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
	}

	/**
	 * 屏蔽键盘使用的方法重写
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each touch-down, a focused EditText loses the keyboard when the touch lands outside
		// it, and the event still goes through normal dispatch.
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
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// Compares the touch with the EditText's bounds in window coordinates; the
			// inequalities are strict, so a touch exactly on an edge counts as outside.
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		// Focus on anything other than an EditText, or no focus at all, never hides the keyboard.
		return false;
	}
}
