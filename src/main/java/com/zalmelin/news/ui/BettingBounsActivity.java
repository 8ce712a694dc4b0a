/*
 * Shows a server-optimized split of a football betting selection and lets the user adjust each
 * row's multiple, the total money and the overall multiple before buying outright or starting a
 * group buy. initView reads the selection from the launching Intent and calls postHttp. That
 * request goes through setStringHttp, and its Volley response returns to the Handler as message 1,
 * which fills the adapter and derives zhushu, money and the bonus range. Changing the money or
 * switching among the three optimization types clears the adapter and requests again with tnum set
 * to money / 2, while editing a row's multiple recomputes the totals locally through changeMoney.
 * startBetting posts the rows to the purchase endpoint and the Handler's case 2 routes on the
 * returned status, while startHeiMai passes the same codes to BettingHeiMaiActivity.
 */
package com.zalmelin.news.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zalmelin.news.R;
import com.zalmelin.news.adapter.BettingDCJCAdapter;
import com.zalmelin.news.dialog.CustomProgressLoad;
import com.zalmelin.news.entity.BonusResult;
import com.zalmelin.news.entity.CodeResult;
import com.zalmelin.news.entity.RowResult;
import com.zalmelin.news.entity.TouZhuJieGuo;
import com.zalmelin.news.interfaces.IAdapterChange;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.ViewHolderUtil;
import com.zalmelin.news.util.BettingUtils;
import com.zalmelin.news.util.Constants;
import com.zalmelin.news.volley.DataReQuest;
import com.litesuits.android.log.Log;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The adapter is built with this activity as its IAdapterChange, and onItemChanged has the
 * list-row signature, so each optimized row is inflated and wired here rather than in the adapter.
 */
public class BettingBounsActivity extends BaseActivity implements
		View.OnClickListener, IAdapterChange {
	// 自定义控件
	private ImageButton imgUphome;// 返回按钮
	private TextView btnConfirm;// 投注按钮
	private TextView txtMoney;// 共计金额
	private TextView txtBonus;// 最高奖金
	private TextView txtTypeMean;
	private TextView txtTypeHot;
	private TextView txtTypeCold;// 普通、热门、冷门

	private Button btnHemai;// 合买按钮

	private Button btnMoneyCut;// 金额减
	private Button btnMoneyAdd;// 金额加

	private Button btnMultipleCut;// 倍数减
	private Button btnMultipleAdd;// 倍数加

	private EditText edtMoney;// 金额输入框
	private EditText edtMultiple;// 倍数输入框

	private ListView listView;

	/** 进度条动画 */
	private CustomProgressLoad load;
	private BettingDCJCAdapter adapter;
	/**
	 * Created lazily by the first setStringHttp call and reused for every later request; onDestroy
	 * stops it.
	 */
	RequestQueue queue;
	/**
	 * Holds only the most recently queued request; dismissing the progress dialog cancels this
	 * one.
	 */
	DataReQuest dataReQuest;

	// 自定义属性
	private int zhushu = 0;// 注数
	/**
	 * Taken from the first RowResult; changeMoney uses it as the number of largest row bonuses
	 * summed into the maximum bonus.
	 */
	private int selNum = 0;// 选中数
	private double maxBonus = 0;// 最大奖金
	private double minBonus = 0;// 最小奖金
	/**
	 * Total cost, always derived as zhushu * multiple * 2, so one bet costs 2.
	 */
	private int money;// 投注金额
	/**
	 * From the Intent; it picks the code prefix and lotteryType in startBetting and startHeiMai,
	 * and 85 chooses the success label.
	 */
	private int playtype = 0;// 玩法

	// 优化属性
	private int type = 0;// 优化类型：0-普通，1-热门，2-冷门

	private String term;// 当前期号
	private String codes;
	private String tcodes;
	/**
	 * Original bet count from the Intent; any money whose half falls below it is refused before
	 * re-optimizing.
	 */
	private int sum; // 传进来的原始注数
	/**
	 * Bet count sent to the optimizer; it starts as the Intent value and is later replaced by
	 * money / 2, for example money 21 gives "10".
	 */
	private String tnum; // 注数
	private String num; // 串数

	/**
	 * Formats every bonus with two decimals, for example 3.5 * 2 gives "7.00".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	private Intent intent;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 奖金优化返回结果
			case 1:
				// An optimization reply: each CodeResult becomes a list row, and its muli adds to
				// zhushu.
				String result = (String) msg.obj;
				Log.i("奖金优化返回结果测试", result);
				BonusResult bonusObj = JSON.parseObject(result,
						BonusResult.class);
				List<CodeResult> codeResults = bonusObj.getResult();
				List<RowResult> rowResults = bonusObj.getRow();
				if (codeResults != null && codeResults.size() > 0) {
					for (int i = 0; i < codeResults.size(); i++) {
						adapter.addItem(codeResults.get(i));
						// Two rows with muli "3" and "2" give zhushu 5 and, below, money 10 with
						// the overall multiple reset to 1.
						zhushu += Integer.parseInt(codeResults.get(i).getMuli());
					}
					// Rebinding the adapter makes the list rebuild every row through
					// onItemChanged.
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					// The range comes from the first row's mmax and the last row's mmin of the
					// reply, not from the codes.
					maxBonus = rowResults.get(0).getMmax();
					minBonus = rowResults.get(rowResults.size() - 1).getMmin();
					selNum = rowResults.get(0).getZnum();

					money = 2 * zhushu;
					edtMoney.setText("" + money);
					edtMultiple.setText("1");
					txtMoney.setText("" + money);
					txtBonus.setText(Utils.getScientificNotation(df
							.format(minBonus))
							+ "~"
							+ Utils.getScientificNotation(df.format(maxBonus)));

				} else {
					Toast.makeText(ctxt, "奖金优化功能暂未开放", Toast.LENGTH_SHORT).show();
				}

				// 结束旋转
				stopProgressDialog();

				break;
			// 投注返回
			case 2:
				// A purchase reply: a null parse is treated like a network failure.
				TouZhuJieGuo tz = JSON.parseObject((String) msg.obj,
						TouZhuJieGuo.class);
				if (tz != null) {
					stopProgressDialog();
					// Status _0000 opens the success screen, clears the shared selection lists and
					// finishes this screen; _0002 opens the top-up screen and stays here; any
					// other status shows the server's message.
					if (tz.getStatus().equals("_0000")) {
						Intent intent = new Intent();
						if (playtype != 85) {
							intent.putExtra("type", "竞彩足球");
						} else {
							intent.putExtra("type", "单场竞猜");
						}
						intent.putExtra("term", tz.getTerm());
						intent.putExtra("money", tz.getBalance());
						intent.putExtra("caijin", tz.getCaijin());
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						clearData();
						finish();
					} else if (tz.getStatus().equals("_0002")) {
						Toast.makeText(ctxt, R.string.chong_zhi_hiti,
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(ctxt,
								YTopUpOptionActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.activity_right_in,
								R.anim.activity_left_out);

					} else {
						Toast.makeText(ctxt, tz.getMessage(), Toast.LENGTH_SHORT)
								.show();
					}
					// Re-enabled on every outcome so the user can try again.
					btnConfirm.setEnabled(true);
				} else {
					stopProgressDialog();
					Toast.makeText(ctxt, R.string.net_work_no_cool,
							Toast.LENGTH_SHORT).show();
					btnConfirm.setEnabled(true);
				}

				break;

			// 请求失败
			case 0:
			// 0 is the error id passed by postHttp and 3 the one passed by startBetting; both end
			// the spinner and show the network message.
			case 3:
				stopProgressDialog();
				Toast.makeText(ctxt, R.string.net_work_no_cool,
						Toast.LENGTH_SHORT).show();
				btnConfirm.setEnabled(true);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_bonus);
		findViewById();
		initView();
	}

	@Override
	protected void onDestroy() {
		// Stops the shared queue so that requests still pending are not dispatched after the
		// screen is gone.
		if (queue != null) {
			queue.stop();
		}
		super.onDestroy();
	}

	@Override
	protected void findViewById() {
		imgUphome = (ImageButton) findViewById(R.id.actionbar_uphome);
		btnConfirm = (TextView) findViewById(R.id.toolbar_confirm);
		txtMoney = (TextView) findViewById(R.id.include_footer_money);
		txtBonus = (TextView) findViewById(R.id.include_footer_bonus);
		txtTypeMean = (TextView) findViewById(R.id.bonus_type_mean);
		txtTypeHot = (TextView) findViewById(R.id.bonus_type_hot);
		txtTypeCold = (TextView) findViewById(R.id.bonus_type_cold);

		btnHemai = (Button) findViewById(R.id.actionbar_hemai);

		btnMoneyCut = (Button) findViewById(R.id.include_money_cut);
		btnMoneyAdd = (Button) findViewById(R.id.include_money_add);
		btnMultipleCut = (Button) findViewById(R.id.include_multiple_cut);
		btnMultipleAdd = (Button) findViewById(R.id.include_multiple_add);

		edtMoney = (EditText) findViewById(R.id.include_money_context);
		edtMultiple = (EditText) findViewById(R.id.include_multiple_context);

		imgUphome.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		txtTypeCold.setOnClickListener(this);
		txtTypeMean.setOnClickListener(this);
		txtTypeHot.setOnClickListener(this);

		btnHemai.setOnClickListener(this);

		edtMoney.setOnClickListener(this);
		btnMoneyCut.setOnClickListener(this);
		btnMoneyAdd.setOnClickListener(this);
		btnMultipleAdd.setOnClickListener(this);
		btnMultipleCut.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.listview_jczq_bettings);
		adapter = new BettingDCJCAdapter(this);
	}

	/**
	 * Moves the caret to the end by setting an empty selection at the text length; text that is
	 * not Spannable is left alone.
	 */
	private void setCursorPosition(EditText editText) {
		CharSequence text = editText.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}

	/**
	 * 默认选中普通优化方式
	 */
	private void defaultSelect() {
		txtTypeMean
				.setBackgroundResource(R.drawable.my_lottery_btn_left_clicked);
		txtTypeMean.setTextColor(getResources().getColor(R.color.baise));
		txtTypeCold.setBackgroundResource(R.drawable.my_lottery_btn_right);
		txtTypeCold.setTextColor(getResources().getColor(R.color.hongse));
		txtTypeHot.setBackgroundResource(R.drawable.my_lottery_btn_center);
		txtTypeHot.setTextColor(getResources().getColor(R.color.hongse));
	}

	@Override
	protected void initView() {
		intent = getIntent();
		playtype = intent.getIntExtra("playtype", 0);
		codes = intent.getStringExtra("codes");
		tnum = intent.getStringExtra("tnum");
		num = intent.getStringExtra("num");
		term = intent.getStringExtra("term");
		// tnum must be a numeric string here; sum keeps the original count as the lower limit for
		// later re-optimizations.
		sum = Integer.parseInt(tnum);

		defaultSelect();
		// Sends the first optimization with type 0 and the tnum from the Intent; the rows appear
		// when message 1 arrives.
		postHttp();

		Spannable tempEdit1 = edtMoney.getText();
		Selection.selectAll(tempEdit1);

		edtMoney.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				// Acts only on the key-up of Enter, so a single press re-optimizes once.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						if (!edtMoney.getText().toString().equals("")) {
							setCursorPosition(edtMoney);
							// Re-optimizes from the typed money, for example 21 gives tnum 10; if
							// 10 is below sum, a toast is shown and the list is kept.
							tnum = Integer.parseInt(edtMoney.getText()
									.toString()) / 2 + "";
							if (Integer.parseInt(edtMoney.getText().toString()) / 2 < sum) {
								Toast.makeText(ctxt, "优化失败，投注金额不足",
										Toast.LENGTH_SHORT).show();
							} else {
								adapter.removeAll();
								zhushu = 0;
								type = 0;
								// Re-optimizing from this field always falls back to the normal
								// type and its tab styling.
								defaultSelect();
								postHttp();
							}
						}else{
							Toast.makeText(ctxt, "优化失败，投注金额不足",
									Toast.LENGTH_SHORT).show();
						}

						// Only the Enter key-up is consumed; other keys reach the field as usual.
						flag = true;
					}

				}
				return flag;
			}
		});
		edtMoney.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				if (arg0 != null && !arg0.toString().equals("")) {
					if(!edtMoney.getText().toString().equals("")){
						// Values above 100000 are replaced; that setText fires this watcher again,
						// which then sees 100000 and stops.
						if (Double.parseDouble(edtMoney.getText().toString()) > 100000) {
							edtMoney.setText("100000");
							Toast.makeText(ctxt, R.string.xh_jine_txt_hiti_2,
									Toast.LENGTH_SHORT).show();
						}
						// 设置光标位置在最后  
						setCursorPosition(edtMoney);

					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
				setCursorPosition(edtMoney);

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				if (arg0 != null && !arg0.toString().equals("")) {
					
					if(!edtMoney.getText().toString().equals("")){
						// 设置光标位置在最后  
						setCursorPosition(edtMoney);

					}
					

				}
			}
		});

		edtMultiple.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				if (arg0 != null && !arg0.toString().equals("")) {
					
					if(!edtMultiple.getText().toString().equals("")){
						String vContent = edtMultiple.getText().toString();
						// Any entry longer than four characters becomes 9999, which keeps the
						// overall multiple at four digits at most.
						if (vContent.length() > 4)
							edtMultiple.setText("9999");
						else if(Integer.parseInt(vContent)>9999){
							edtMultiple.setText("9999");
							Toast.makeText(ctxt, R.string.xh_beishu_txt_hiti,
							Toast.LENGTH_SHORT).show();
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				if (arg0 != null && !arg0.toString().equals("")) {
					if(!edtMultiple.getText().toString().equals("")){
						// Parsing here assumes digits only, so the field's input type must stay
						// numeric.
						if (Integer.parseInt(edtMultiple.getText().toString()) > 9999) {
							edtMultiple.setText("9999");
							Toast.makeText(ctxt, R.string.xh_sfcbeishu_txt_hiti,
									Toast.LENGTH_SHORT).show();
						}
					}
				}

			}
		});

		listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Lets the selected row's multiple field take focus and clears
				// FLAG_ALT_FOCUSABLE_IM so the soft keyboard can appear for it.
				listView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
				getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				EditText itemMuli = (EditText) view
						.findViewById(R.id.bonus_muli_context);
				itemMuli.requestFocus();
				itemMuli.setSelection(itemMuli.getText().length());

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// With nothing selected the list takes focus before its rows again.
				listView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
			}
		});

	}

	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		final CodeResult result = (CodeResult) adapter.getItem(position);
		// A fresh row is inflated on every call and convertView is not reused, so every listener
		// below is bound to this row's CodeResult.
		View view = LayoutInflater.from(ctxt).inflate(
				R.layout.activity_betting_bouns_item, parent, false);
		TextView itemNum = (TextView) ViewHolderUtil.get(view, R.id.bonus_seqno);
		final TextView itemDesc = (TextView) ViewHolderUtil.get(view, R.id.bonus_desc);
		final TextView itemTbonus = (TextView) ViewHolderUtil.get(view, R.id.bonus_tbonus);
		final EditText itemMuli = (EditText) ViewHolderUtil.get(view,
				R.id.bonus_muli_context);
		Button btnCut = (Button) ViewHolderUtil.get(view, R.id.bonus_muli_cut);
		Button btnAdd = (Button) ViewHolderUtil.get(view, R.id.bonus_muli_add);

		itemMuli.setTag(position + "");

		// 减少模块
		btnCut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String zcut = itemMuli.getText().toString();
				if (!zcut.equals("")) {
					// The row multiple stops at 0; a row at 0 is left out of the totals by
					// changeMoney and left out of the codes by startBetting.
					if (Integer.parseInt(zcut) != 0) {
						int mmins = Integer
								.parseInt(itemMuli.getText().toString());
						mmins -= 1;
						// The CodeResult is updated as well as the field, since changeMoney and
						// the bet builders read the model and not the views.
						result.setMuli(mmins + "");
						itemMuli.setText(mmins + "");

						// 设置金额
						double bonus = Double
								.parseDouble(result.getBonus());
						// The row's total bonus is its multiple times the unit bonus, for example
						// 3 * 2.50 gives "7.50".
						result.setTbonus("" + df.format(mmins * bonus));
						itemTbonus.setText("" + df.format(mmins * bonus));

						changeMoney(getMultiple());
					}
				}
			}
		});

		// 增加模块
		btnAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!itemMuli.getText().toString().equals("")) {
					int mmins = Integer
							.parseInt(itemMuli.getText().toString());

					// Clamped at BettingUtils.MAX_MULTIPLE; the setText below also fires this
					// row's TextWatcher, which repeats the same update.
					mmins = Math.min(mmins + 1, BettingUtils.MAX_MULTIPLE);
					result.setMuli(mmins + "");
					itemMuli.setText(mmins + "");

					// 设置金额
					double bonus = Double.parseDouble(result.getBonus());
					result.setTbonus("" + df.format(mmins * bonus));
					itemTbonus.setText("" + df.format(mmins * bonus));

					changeMoney(getMultiple());
				}

			}
		});

		// Selecting the whole text on tap makes typing replace the old multiple.
		itemMuli.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				listView.requestFocus();
				itemMuli.requestFocus();
				Spannable tempEdit2 = itemMuli.getText();
				Selection.selectAll(tempEdit2);
			}
		});

		itemMuli.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						// Writing money back into the money field does not re-optimize, because
						// only the Enter listener and the buttons call postHttp.
						edtMoney.setText("" + money);
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.toggleSoftInput(0,
								InputMethodManager.HIDE_NOT_ALWAYS);
						
						// 设置光标位置在最后  
						setCursorPosition(itemMuli);
					}
				}
				// Returning false lets the Enter event continue to the field.
				return false;
			}
		});

		itemMuli.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (itemMuli.getText() != null && itemMuli.getText().length() > 0) {
					// Values above the limit are rewritten to MAX_MULTIPLE_STR; that nested change
					// runs this watcher again, and the outer pass then reads the capped text.
					if (Double.parseDouble(itemMuli.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
						itemMuli.setText(BettingUtils.MAX_MULTIPLE_STR);
					}
					// 获取当前项的倍数
					int mmins = Integer
							.parseInt(itemMuli.getText().toString());
					result.setMuli(mmins + "");

					// 设置金额
					double bonus = Double.parseDouble(result.getBonus());
					result.setTbonus("" + df.format(mmins * bonus));
					itemTbonus.setText("" + df.format(mmins * bonus));

					// Any edit to a row recomputes zhushu, money and the bonus range across all
					// rows at the current overall multiple.
					changeMoney(getMultiple());
					
					// 设置光标位置在最后  
					setCursorPosition(itemMuli);
					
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
		itemNum.setText(result.getGuoguan());
		itemDesc.setText(Html.fromHtml(result.getDesc()));
		itemTbonus.setText(result.getTbonus() + "");
		// The watcher is already attached, so binding the multiple here runs changeMoney as each
		// row is built.
		itemMuli.setText(result.getMuli());
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.actionbar_uphome:
			finish();
			break;
		// 投注
		case R.id.toolbar_confirm:
			startBetting();
			break;
		// 倍数加
		case R.id.include_multiple_add:
			// The overall multiple scales only money; the rows and the bonus range stay as they
			// are.
			String cadd = edtMultiple.getText().toString();
			if (!cadd.equals("")) {
				// Five characters or more are reset to 9999; otherwise the value goes up by one,
				// and 9999 + 1 gives "10000", which the field's watcher cuts back to 9999 before
				// sumMoney reads it.
				if (cadd.length() > 4) {
					edtMultiple.setText("9999");
					Toast.makeText(ctxt, R.string.xh_sfcbeishu_txt_hiti,
							Toast.LENGTH_SHORT).show();
				} else {
					int cmaxs = Integer.parseInt(edtMultiple.getText()
							.toString());
					edtMultiple.setText(cmaxs + 1 + "");
				}
				sumMoney(Integer.parseInt(edtMultiple.getText().toString()));
			} else {
				// An empty field counts as multiple 0, which makes money 0.
				sumMoney(0);
			}
			break;
		// 倍数减
		case R.id.include_multiple_cut:
			String ccut = edtMultiple.getText().toString();
			if (!ccut.equals("")) {
				// The multiple stops at 0 instead of going negative.
				if (Integer.parseInt(ccut) != 0) {
					int cmaxs = Integer.parseInt(edtMultiple.getText()
							.toString());
					edtMultiple.setText(cmaxs - 1 + "");
				}
				sumMoney(Integer.parseInt(edtMultiple.getText().toString()));
			} else {
				sumMoney(0);
			}

			break;
		// 合买
		case R.id.actionbar_hemai:
			startHeiMai();
			break;
		// 金额减
		case R.id.include_money_cut:
			String mcut = edtMoney.getText().toString();
			if (!mcut.equals("")) {
				if (Integer.parseInt(mcut) != 0) {
					int mmins = Integer
							.parseInt(edtMoney.getText().toString());
					// One bet costs 2, so the money steps by 2, and each step re-optimizes with
					// the current type.
					edtMoney.setText(mmins - 2 + "");

					// 重新优化
					switch (type) {
					// 普通优化
					case 0:
						tnum = Integer.parseInt(edtMoney.getText().toString()) / 2
								+ "";
						// With sum 10, lowering the money from 20 to 18 gives 9 < 10, so the toast
						// is shown and the old rows remain.
						if (Integer.parseInt(edtMoney.getText().toString()) / 2 < sum) {
							Toast.makeText(ctxt, "优化失败，投注金额不足", Toast.LENGTH_SHORT)
									.show();
						} else {
							adapter.removeAll();
							zhushu = 0;
							type = 0;
							postHttp();
						}
						break;
					// 热门优化
					case 1:
						tnum = Integer.parseInt(edtMoney.getText().toString()) / 2
								+ "";
						if (Integer.parseInt(edtMoney.getText().toString()) / 2 < sum) {
							Toast.makeText(ctxt, "优化失败，投注金额不足", Toast.LENGTH_SHORT)
									.show();
						} else {
							adapter.removeAll();
							zhushu = 0;
							type = 1;
							postHttp();
						}
						break;
					// 冷门优化
					case 2:
						tnum = Integer.parseInt(edtMoney.getText().toString()) / 2
								+ "";
						if (Integer.parseInt(edtMoney.getText().toString()) / 2 < sum) {
							Toast.makeText(ctxt, "优化失败，投注金额不足", Toast.LENGTH_SHORT)
									.show();
						} else {
							adapter.removeAll();
							zhushu = 0;
							type = 2;
							postHttp();
						}
						break;
					}

				}else{
					Toast.makeText(ctxt, "优化失败，投注金额不足", Toast.LENGTH_SHORT)
							.show();
				}

			}
			break;
		// 金额输入
		case R.id.include_money_context:
			Spannable tempEdit = edtMoney.getText();
			Selection.selectAll(tempEdit);
			break;
		// 金额加
		case R.id.include_money_add:
			String madd = edtMoney.getText().toString();
			if (!madd.equals("")) {
				// A step is allowed while the current money is at most 500000, but the field's
				// watcher caps the new text at 100000 before tnum is read.
				if (Integer.parseInt(madd) <= 500000) {
					int mmaxs = Integer.parseInt(edtMoney.getText().toString());
					edtMoney.setText(mmaxs + 2 + "");

					// 重新优化
					switch (type) {
					// 普通优化
					case 0:
						tnum = Integer.parseInt(edtMoney.getText().toString()) / 2
								+ "";
						if (Integer.parseInt(edtMoney.getText().toString()) / 2 < sum) {
							Toast.makeText(ctxt, "优化失败，投注金额不足", Toast.LENGTH_SHORT)
									.show();
						} else {
							adapter.removeAll();
							zhushu = 0;
							type = 0;
							postHttp();
						}
						break;
					// 热门优化
					case 1:
						tnum = Integer.parseInt(edtMoney.getText().toString()) / 2
								+ "";
						if (Integer.parseInt(edtMoney.getText().toString()) / 2 < sum) {
							Toast.makeText(ctxt, "优化失败，投注金额不足", Toast.LENGTH_SHORT)
									.show();
						} else {
							adapter.removeAll();
							zhushu = 0;
							type = 1;
							postHttp();
						}
						break;
					// 冷门优化
					case 2:
						tnum = Integer.parseInt(edtMoney.getText().toString()) / 2
								+ "";
						if (Integer.parseInt(edtMoney.getText().toString()) / 2 < sum) {
							Toast.makeText(ctxt, "优化失败，投注金额不足", Toast.LENGTH_SHORT)
									.show();
						} else {
							adapter.removeAll();
							zhushu = 0;
							type = 2;
							postHttp();
						}
						break;
					}
				} else {
					Toast.makeText(ctxt, "最高购买金额50万", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(ctxt, "优化失败，投注金额不足", Toast.LENGTH_SHORT)
				.show();
			}

			break;
		// 普通
		case R.id.bonus_type_mean:
			// Tapping the active type does nothing; otherwise the tabs are restyled and the
			// optimization is requested again from the current money.
			if (type != 0) {
				txtTypeMean
						.setBackgroundResource(R.drawable.my_lottery_btn_left_clicked);
				txtTypeMean.setTextColor(getResources().getColor(R.color.baise));
				txtTypeCold
						.setBackgroundResource(R.drawable.my_lottery_btn_right);
				txtTypeCold.setTextColor(getResources()
						.getColor(R.color.hongse));
				txtTypeHot
						.setBackgroundResource(R.drawable.my_lottery_btn_center);
				txtTypeHot
						.setTextColor(getResources().getColor(R.color.hongse));

				if (!edtMoney.getText().toString().equals("")) {
					tnum = Integer.parseInt(edtMoney.getText().toString()) / 2
							+ "";
					if (Integer.parseInt(edtMoney.getText().toString()) / 2 < sum) {
						Toast.makeText(ctxt, "优化失败，投注金额不足", Toast.LENGTH_SHORT)
								.show();
					} else {
						adapter.removeAll();
						zhushu = 0;
						type = 0;
						postHttp();
					}
				}else{
					Toast.makeText(ctxt, "优化失败，投注金额不足", Toast.LENGTH_SHORT)
					.show();
				}

			}
			break;
		// 热门
		case R.id.bonus_type_hot:
			if (type != 1) {
				txtTypeHot
						.setBackgroundResource(R.drawable.my_lottery_btn_center_clicked);
				txtTypeHot
						.setTextColor(getResources().getColor(R.color.baise));
				txtTypeMean
						.setBackgroundResource(R.drawable.my_lottery_btn_left);
				txtTypeMean.setTextColor(getResources()
						.getColor(R.color.hongse));
				txtTypeCold
						.setBackgroundResource(R.drawable.my_lottery_btn_right);
				txtTypeCold.setTextColor(getResources()
						.getColor(R.color.hongse));

				if (!edtMoney.getText().toString().equals("")) {
					tnum = Integer.parseInt(edtMoney.getText().toString()) / 2
							+ "";
					if (Integer.parseInt(edtMoney.getText().toString()) / 2 < sum) {
						Toast.makeText(ctxt, "优化失败，投注金额不足", Toast.LENGTH_SHORT)
								.show();
					} else {
						adapter.removeAll();
						zhushu = 0;
						type = 1;
						postHttp();
					}
				}else{
					Toast.makeText(ctxt, "优化失败，投注金额不足", Toast.LENGTH_SHORT)
					.show();
				}

			}
			break;
		// 冷门
		case R.id.bonus_type_cold:
			if (type != 2) {
				txtTypeCold
						.setBackgroundResource(R.drawable.my_lottery_btn_right_clicked);
				txtTypeCold.setTextColor(getResources()
						.getColor(R.color.baise));
				txtTypeHot
						.setBackgroundResource(R.drawable.my_lottery_btn_center);
				txtTypeHot
						.setTextColor(getResources().getColor(R.color.hongse));
				txtTypeMean
						.setBackgroundResource(R.drawable.my_lottery_btn_left);
				txtTypeMean
						.setTextColor(getResources().getColor(R.color.hongse));

				if (!edtMoney.getText().toString().equals("")) {
					tnum = Integer.parseInt(edtMoney.getText().toString()) / 2
							+ "";
					if (Integer.parseInt(edtMoney.getText().toString()) / 2 < sum) {
						Toast.makeText(ctxt, "优化失败，投注金额不足", Toast.LENGTH_SHORT)
								.show();
					} else {
						adapter.removeAll();
						zhushu = 0;
						type = 2;
						postHttp();
					}
				}else{
					Toast.makeText(ctxt, "优化失败，投注金额不足", Toast.LENGTH_SHORT)
					.show();
				}

			}
			break;
		default:
			break;
		}
	}

	/**
	 * 计算金额
	 */
	private void sumMoney(int beishu) {
		// Uses zhushu from the last optimization or row edit; for example, zhushu 5 at multiple 3
		// gives 30.
		money = zhushu * beishu * 2;
		txtMoney.setText(money + "");
		txtBonus.setText(Utils.getScientificNotation(df.format(minBonus))
				+ "~" + Utils.getScientificNotation(df.format(maxBonus)));
	}

	/**
	 * 提交网络请求
	 */
	private void postHttp() {
		// 显示奖金旋转
		startProgressDialog();
		// The optimizer receives the original codes together with the current tnum and type, so
		// every re-optimization starts from the user's original selection rather than from the
		// rows shown.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("playtype", playtype + "");
		map.put("codes", codes);
		map.put("tnum", tnum);
		map.put("num", num);
		map.put("type", type + "");
		map.put("term", term);

		// Success arrives as message 1 and failure as message 0.
		setStringHttp(ctxt, handler, 1, 0, map, "http://api.lottery.example/optimize.php");
	}

	/**
	 * 发送POST请求，结果通过handler返回
	 */
	public void setStringHttp(Context ctxt, final Handler handler,
			final Integer listener, final Integer errorListener,
			HashMap<String, String> map, String url) {
		// One queue per activity; the listener and error ids become msg.what, so a single Handler
		// serves both the optimization and the purchase.
		if (queue == null) {
			queue = Volley.newRequestQueue(ctxt);
		}
		// （String response）-获取String对象
		dataReQuest = new DataReQuest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Message msg = handler.obtainMessage();
						msg.what = listener;
						msg.obj = response;
						// The raw response string travels as msg.obj and is parsed on the main
						// thread.
						handler.sendMessage(msg);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						handler.sendEmptyMessage(errorListener);
					}

				}, map);
		queue.add(dataReQuest);
	}

	/**
	 * 开始投注
	 */
	private void startBetting() {
		// Buying needs money of at least 2 and a multiple above 0; otherwise only a toast is
		// shown.
		if (money > 1) {
			if (getMultiple() > 0) {
				startProgressDialog();
				StringBuffer bfr = new StringBuffer();

				HashMap<String, String> map = new HashMap<String, String>();
				switch (playtype) {
				// 非单场
				case 70:
					for (int i = 0; i < adapter.getCount(); i++) {
						CodeResult item = (CodeResult) adapter.getItem(i);
						// Rows whose multiple is "0" are left out; each kept row becomes
						// PREFIX|code_muli followed by ';'.
						if (!item.getMuli().equals("0")) {
							bfr.append("HH|" + item.getCode() + "_"
									+ item.getMuli() + ";");
						}
					}
					// Removes the trailing ';', so rows with codes A (muli 2) and B (muli 0) under
					// 70 give "HH|A_2".
					bfr.deleteCharAt(bfr.length() - 1);
					map.put("lotteryType", "jczq");
					break;
				// 单场胜平负
				case 85:
					for (int i = 0; i < adapter.getCount(); i++) {
						CodeResult item = (CodeResult) adapter.getItem(i);
						if (!item.getMuli().equals("0")) {
							bfr.append("SPF|" + item.getCode() + "_"
									+ item.getMuli() + ";");
						}
					}
					bfr.deleteCharAt(bfr.length() - 1);
					map.put("lotteryType", "bd");
					break;
				case 91:
					for (int i = 0; i < adapter.getCount(); i++) {
						CodeResult item = (CodeResult) adapter.getItem(i);
						if (!item.getMuli().equals("0")) {
							bfr.append("CBF|" + item.getCode() + "_"
									+ item.getMuli() + ";");
						}
					}
					bfr.deleteCharAt(bfr.length() - 1);
					map.put("lotteryType", "jczq");
					break;
				case 92:
					for (int i = 0; i < adapter.getCount(); i++) {
						CodeResult item = (CodeResult) adapter.getItem(i);
						if (!item.getMuli().equals("0")) {
							bfr.append("BQC|" + item.getCode() + "_"
									+ item.getMuli() + ";");
						}
					}
					bfr.deleteCharAt(bfr.length() - 1);
					map.put("lotteryType", "jczq");
					break;
				case 93:
					for (int i = 0; i < adapter.getCount(); i++) {
						CodeResult item = (CodeResult) adapter.getItem(i);
						if (!item.getMuli().equals("0")) {
							bfr.append("JQS|" + item.getCode() + "_"
									+ item.getMuli() + ";");
						}
					}
					bfr.deleteCharAt(bfr.length() - 1);
					map.put("lotteryType", "jczq");
					break;
				default:
					break;
				}

				tcodes = bfr.toString();

				map.put("user", u.getUsername());
				map.put("password", u.getUserpassword());
				map.put("version", "21");

				map.put("term", term);
				map.put("codes", tcodes);
				map.put("money", money + "");
				map.put("multiple", edtMultiple.getText().toString());
				map.put("oneMoney", "2");
				map.put("from", Constants.MYFROM);
				map.put("autocancel", "1");

				// tnum and bnum both carry the total money, not the bet count.
				map.put("tnum", money + "");
				map.put("bnum", money + "");
				map.put("fflag", "1");

				map.put("projectType", "0");

				// Success returns as message 2 and failure as message 3.
				setStringHttp(ctxt, handler, 2, 3, map,
						"https://api.lottery.example/phoneBuyNew.php");
			} else {
				Toast.makeText(ctxt, R.string.xh_beishu_txt_hiti,
						Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(ctxt, "无效的投注金额", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 进行合买
	 */
	private void startHeiMai() {
		if (money > 1) {
			if (getMultiple() > 0) {
				startProgressDialog();
				// Unlike startBetting, every row is included here, even rows with multiple 0.
				StringBuffer bfr = new StringBuffer();
				Intent intent = new Intent(ctxt, BettingHeiMaiActivity.class);
				switch (playtype) {
				// 非单场
				case 70:
					for (int i = 0; i < adapter.getCount(); i++) {
						CodeResult item = (CodeResult) adapter.getItem(i);
						bfr.append("HH|" + item.getCode() + "_" + item.getMuli()
								+ ";");
					}
					bfr.deleteCharAt(bfr.length() - 1);
					intent.putExtra("lotteryType", "jczq");
					break;
				// 单场胜平负
				case 85:
					for (int i = 0; i < adapter.getCount(); i++) {
						CodeResult item = (CodeResult) adapter.getItem(i);
						bfr.append("SPF|" + item.getCode() + "_" + item.getMuli()
								+ ";");
					}
					bfr.deleteCharAt(bfr.length() - 1);
					intent.putExtra("lotteryType", "bd");
					break;
				case 91:
					for (int i = 0; i < adapter.getCount(); i++) {
						CodeResult item = (CodeResult) adapter.getItem(i);
						bfr.append("CBF|" + item.getCode() + "_" + item.getMuli()
								+ ";");
					}
					bfr.deleteCharAt(bfr.length() - 1);
					intent.putExtra("lotteryType", "jczq");
					break;
				case 92:
					for (int i = 0; i < adapter.getCount(); i++) {
						CodeResult item = (CodeResult) adapter.getItem(i);
						bfr.append("BQC|" + item.getCode() + "_" + item.getMuli()
								+ ";");
					}
					bfr.deleteCharAt(bfr.length() - 1);
					intent.putExtra("lotteryType", "jczq");
					break;
				case 93:
					for (int i = 0; i < adapter.getCount(); i++) {
						CodeResult item = (CodeResult) adapter.getItem(i);
						bfr.append("JQS|" + item.getCode() + "_" + item.getMuli()
								+ ";");
					}
					bfr.deleteCharAt(bfr.length() - 1);
					intent.putExtra("lotteryType", "jczq");
					break;
				default:
					break;
				}
				tcodes = bfr.toString();
				intent.putExtra("codes", tcodes.toString());
				intent.putExtra("term", term);
				intent.putExtra("money", money);
				intent.putExtra("fflag", 1);
				// getMultiple above returned more than 0, so the field holds a number here.
				intent.putExtra("multiple", Integer.parseInt(edtMultiple
						.getText().toString()));

				// The spinner is shown and dismissed within this call, since nothing waits on the
				// network here.
				stopProgressDialog();
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(ctxt, R.string.xh_beishu_txt_hiti,
						Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(ctxt, "无效的投注金额", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 开始对话框
	 */
	private void startProgressDialog() {
		// The dialog is built once per show cycle; its dismiss listener cancels the pending
		// request, so a user who cancels the spinner also drops the request.
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
			load.setCancelable(true);
			load.setCanceledOnTouchOutside(true);
			load.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (dataReQuest != null && !dataReQuest.isCanceled()) {
						dataReQuest.cancel();
					}
				}
			});
		}
		load.show();
	}

	/**
	 * 停止对话框
	 */
	private void stopProgressDialog() {
		// Dismissing runs the listener above; clearing the field makes the next
		// startProgressDialog build a new dialog.
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}

	/**
	 * 显示金额变化操作
	 */
	private void changeMoney(int beishu) {
		// Rebuilds zhushu and the bonus range from the rows alone, ignoring the values the
		// optimizer returned.
		zhushu = 0;
		maxBonus = 0;
		minBonus = 0;

		ArrayList<Double> mLBonus = new ArrayList<Double>();
		for (int i = 0; i < adapter.getCount(); i++) {
			CodeResult result = (CodeResult) adapter.getItem(i);
			if (!result.getMuli().equals("0")) {
				zhushu += Integer.parseInt(result.getMuli());
				mLBonus.add(Double.parseDouble(result.getTbonus()));
			}
		}
		if (mLBonus.size() > 0) {
			// Sorted ascending, so the smallest row total is the minimum and the tail holds the
			// largest ones.
			Collections.sort(mLBonus);
			// 判断选择的注数是否大于实际的注数
			if (mLBonus.size() > selNum) {
				// With totals 4, 7 and 10 and selNum 2, index is 1 and maxBonus is 7 + 10 = 17,
				// while minBonus is 4; when there are no more rows than selNum, all of them are
				// summed.
				int index = mLBonus.size() - selNum;
				for (int i = index; i < mLBonus.size(); i++) {
					maxBonus += mLBonus.get(i);
				}
			} else {
				for (int i = 0; i < mLBonus.size(); i++) {
					maxBonus += mLBonus.get(i);
				}
			}
			minBonus = mLBonus.get(0);
		}

		if (zhushu != 0) {

			// Multiples 1, 2 and 1 give zhushu 4, so an overall multiple of 1 costs 8.
			money = zhushu * beishu * 2;
			txtMoney.setText(money + "");
			txtBonus.setText(Utils.getScientificNotation(df.format(minBonus))
					+ "~" + Utils.getScientificNotation(df.format(maxBonus)));
		} else {
			// When every row is at 0, money and the bonus range all show 0.
			money = 0;
			zhushu = 0;
			txtMoney.setText(money + "");
			txtBonus.setText(Utils.getScientificNotation(df.format(minBonus))
					+ "~" + Utils.getScientificNotation(df.format(maxBonus)));
		}
	}

	/**
	 * 获取倍数，为空时返回0
	 */
	private int getMultiple() {
		String s = edtMultiple.getText().toString();
		// An empty field counts as 0; any other text must be an integer.
		return s.equals("") ? 0 : Integer.parseInt(s);
	}

	/**
	 * 清除数据
	 */
	private void clearData() {
		// Empties the shared selection lists in Utils; this runs only after a successful purchase,
		// before the screen finishes.
		Utils.ZQ_HG_ITEM_LIST.clear();
		Utils.ZQ_CBF_ITEM_LIST.clear();
		Utils.ZQ_BQC_ITEM_LIST.clear();
		Utils.ZQ_JQS_ITEM_LIST.clear();
		Utils.ZQ_HH_ITEM_LIST.clear();
		Utils.ZQ_HE_ITEM_LIST.clear();
		Utils.DCJC_SPF_ITEM_LIST.clear();
	}
}
