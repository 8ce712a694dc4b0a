/*
 * Shows the 14-match "胜负彩" betting slip and turns the user's picks into an order, either a direct
 * purchase or a hand-off to BettingHeiMaiActivity. The match rows come from the static
 * Utils.SFC_ITEM_LIST, which other screens share and which this class edits as picks change. Each
 * pick tap, and each edit of the multiple field, runs setNumber, which recomputes the bet count
 * and money. setNumber's result decides whether the change is undone. A direct purchase encodes
 * the picks into code, posts message 2 to handler, and runs runnable on a worker thread. Its
 * result comes back as message 20, 21 or 22 and is handled on the UI thread.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.R;
import com.zalmelin.news.adapter.LotteryBaseAdapter;
import com.zalmelin.news.dialog.CustomProgressLoad;
import com.zalmelin.news.dialog.DeleteAllDialog;
import com.zalmelin.news.entity.MatchItem;
import com.zalmelin.news.entity.TouZhuJieGuo;
import com.zalmelin.news.interfaces.IAdapterChange;
import com.zalmelin.news.interfaces.IPublicService;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.ViewHolderUtil;
import com.zalmelin.news.util.Constants;
import com.zalmelin.news.util.BettingUtils;

import java.util.List;

public class BettingSFCOldActivity extends BaseActivity implements IAdapterChange, View.OnClickListener {

	private TextView textTitle;
	private View textClear;
	private TextView textNumber;
	private TextView textConfirm;
	private ListView listView;
	private EditText edtBeishu;
	private ImageView imageUpHome;
	private TextView btnHemai;
	/**
	 * Holds the rows and calls back into onItemChanged to build each row's view, since this
	 * activity is passed in as its IAdapterChange.
	 */
	private LotteryBaseAdapter adapter;
	private DeleteAllDialog allDialog;
	private View btnOptionalMatch;
	private IPublicService service = new PublicService();
	/**
	 * Product of each match's pick count, recomputed only by setNumber.
	 */
	private int betNumber = 0;// 注数
	/**
	 * Last amount computed by setNumber; startBetting and startHemai test it against the 2000000
	 * cap before building an order.
	 */
	private int betMoney = 0;// 金额
	/**
	 * Starts at 1 and becomes 0 when the field is emptied, which the 1 to MAX_MULTIPLE check in
	 * both order paths rejects.
	 */
	private int betBeishu = 1;// 倍数
	private final int MAX_MULTIPLE = 50000;// 最大倍数
	/**
	 * Last encoded pick string; startBetting writes it before posting message 2, and runnable
	 * reads it on the worker thread.
	 */
	private String code;
	private String termNumber;
	/**
	 * Created lazily by startProgressDialog and set back to null on dismiss, so the next show
	 * builds a fresh dialog.
	 */
	private CustomProgressLoad load;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findViewById must run before initView, because initView fills the adapter that
		// findViewById creates and writes to textTitle.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_sfc_main);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		((TextView) findViewById(R.id.tv_edit_matches)).setText("编辑比赛");
		findViewById(R.id.toolbar_delete).setVisibility(View.INVISIBLE);
		imageUpHome = (ImageView) findViewById(R.id.btn_back);
		textTitle = (TextView) findViewById(R.id.tv_title);
		textClear = findViewById(R.id.betting_item_footer_clear);
		textNumber = (TextView) findViewById(R.id.toolbar_hiti);
		textConfirm = (TextView) findViewById(R.id.toolbar_confirm);
		listView = (ListView) findViewById(R.id.include_listview);
		edtBeishu = (EditText) findViewById(R.id.edt_bei);
		btnHemai = (TextView) findViewById(R.id.tv_right);
		btnHemai.setOnClickListener(this);
		btnOptionalMatch = findViewById(R.id.include_optional_match);
		btnOptionalMatch.setOnClickListener(this);
		adapter = new LotteryBaseAdapter(this);

		imageUpHome.setOnClickListener(this);
		textClear.setOnClickListener(this);
		textConfirm.setOnClickListener(this);
		textConfirm.setText("付款");
		listView.setAdapter(adapter);
		// Keeps the multiple field and the money total in step, and reverts any edit that makes
		// setNumber fail back to the text saved in num.
		edtBeishu.addTextChangedListener(new TextWatcher() {
			// Text from before the latest accepted edit; this is what a rejected edit is put back
			// to.
			private String num = "";
			// Set while this watcher writes the field itself. The setText call re-enters the
			// watcher, and without the flag the nested beforeTextChanged would overwrite num and
			// the nested onTextChanged would try to restore again.
			private boolean restoring = false;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String content = edtBeishu.getText().toString();
				if (!content.equals("")) {
					// Above 50000 the field is forced to "50000"; the nested call triggered by
					// setText then parses it and sets betBeishu itself.
					if (Double.parseDouble(content) > MAX_MULTIPLE) {
						betBeishu = MAX_MULTIPLE;
						restoring = true;
						edtBeishu.setText(String.valueOf(MAX_MULTIPLE));
						restoring = false;
						Toast.makeText(ctxt, R.string.xh_beishu_txt_hiti, Toast.LENGTH_SHORT).show();
					} else {
						betBeishu = Integer.parseInt(content);
					}
				} else {
					betBeishu = 0;
				}

				// For example, if a multiple of 300 pushes the amount over 2000000, setNumber
				// returns false and the field goes back to the previous text, such as "30".
				if (!setNumber() && !restoring) {
					restoring = true;
					edtBeishu.setText(num);
					restoring = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Skipped during self-writes, so num keeps the last text the user had accepted.
				if (!restoring) {
					num = s.toString();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		edtBeishu.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Selecting all on touch-down lets a new multiple replace the old one;
					// returning false still lets the EditText take focus and place the cursor.
					Utils.selectAll(edtBeishu);
				}
				return false;
			}
		});
	}

	@Override
	protected void initView() {
		textTitle.setText("胜负彩");
		// The term is kept only to pass on to LotterySFCActivity, BettingHeiMaiActivity and the
		// purchase call.
		termNumber = getIntent().getStringExtra("term");
		for (int i = 0; i < Utils.SFC_ITEM_LIST.size(); i++) {
			adapter.addData(Utils.SFC_ITEM_LIST.get(i));
		}
		adapter.notifyDataSetChanged();
		// Shows the count and money for picks that were already made before this screen opened.
		setNumber();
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
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.toolbar_confirm:
			startBetting();
			break;
		case R.id.include_optional_match:
			intent = new Intent(this, LotterySFCActivity.class);
			intent.putExtra("term", termNumber);
			startActivity(intent);
			// The slip is closed after opening the match picker, so returning from it starts a new
			// slip; the term is passed so the picker stays on the same draw.
			finish();
			break;
		case R.id.betting_item_footer_clear:
			// Both the clear link and the back button ask for confirmation, because confirming
			// wipes the shared match list.
			showDialog();
			break;
		case R.id.btn_back:
			showDialog();
			break;
		case R.id.tv_right:
			startHemai();
			break;
		}
	}

	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		final MatchItem item = (MatchItem) adapter.getItem(position);
		// A new row is inflated on every call and convertView is never reused, so the listeners
		// below always bind to the current item.
		View view = LayoutInflater.from(ctxt).inflate(R.layout.item_sfc, parent, false);

		TextView itemIndex = (TextView) ViewHolderUtil.get(view, R.id.item_index);
		TextView itemName = (TextView) ViewHolderUtil.get(view, R.id.item_name);
		TextView itemTime = (TextView) ViewHolderUtil.get(view, R.id.item_time);
		TextView homeTeamName = (TextView) ViewHolderUtil.get(view, R.id.home_team_name);
		TextView awayTeamName = (TextView) ViewHolderUtil.get(view, R.id.away_team_name);
		final TextView oddHome = (TextView) ViewHolderUtil.get(view, R.id.odd_home);
		final TextView oddDraw = (TextView) ViewHolderUtil.get(view, R.id.odd_draw);
		final TextView oddAway = (TextView) ViewHolderUtil.get(view, R.id.odd_away);

		itemIndex.setText(item.getBout_index() + "");
		itemName.setText(Html.fromHtml("<font color='" + item.getColor() + "' >" + item.getMatch_name() + "</font>"));
		// Takes characters 5 to 15 of the match time, so the string must be at least 16 characters
		// long.
		itemTime.setText(item.getMatch_time().substring(5, 16));
		homeTeamName.setText(item.getHome_team());
		awayTeamName.setText(item.getAway_team());

		Utils.setTextOneLineWithDifferentColorBefore(oddHome, "胜 ", item.getOdd_home() + "");
		// The "平" label shows the away field and "负" the draw field; the encoding in startBetting
		// and startHemai uses the same pairing, with home as 3, away as 1 and draw as 0.
		Utils.setTextOneLineWithDifferentColorBefore(oddAway, "平 ", item.getOdd_away() + "");
		Utils.setTextOneLineWithDifferentColorBefore(oddDraw, "负 ", item.getOdd_draw() + "");

		// Selected picks get the red background and the "After" colouring; unselected ones get the
		// white bordered background and the "Before" colouring.
		if (item.isOdd_home_select()) {
			oddHome.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_red_angle));
			Utils.setTextOneLineWithDifferentColorAfter(oddHome, "胜 ", item.getOdd_home() + "");
		} else {
			oddHome.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white_angle_border));
			Utils.setTextOneLineWithDifferentColorBefore(oddHome, "胜 ", item.getOdd_home() + "");
		}

		if (item.isOdd_away_select()) {
			oddAway.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_red_angle));
			Utils.setTextOneLineWithDifferentColorAfter(oddAway, "平 ", item.getOdd_away() + "");
		} else {
			oddAway.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white_angle_border));
			Utils.setTextOneLineWithDifferentColorBefore(oddAway, "平 ", item.getOdd_away() + "");
		}

		if (item.isOdd_draw_select()) {
			oddDraw.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_red_angle));
			Utils.setTextOneLineWithDifferentColorAfter(oddDraw, "负 ", item.getOdd_draw() + "");
		} else {
			oddDraw.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white_angle_border));
			Utils.setTextOneLineWithDifferentColorBefore(oddDraw, "负 ", item.getOdd_draw() + "");
		}

		oddHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isOdd_home_select()) {
					// odd_select_number counts the match's selected picks and changes by exactly
					// one per toggle, so it stays between 0 and 3.
					item.setOdd_select_number(item.getOdd_select_number() - 1);
					item.setOdd_home_select(false);
				} else {
					item.setOdd_select_number(item.getOdd_select_number() + 1);
					item.setOdd_home_select(true);
				}
				// If the new pick pushes the amount over the cap, performClick runs this same
				// listener again. That second run toggles the pick back and recomputes the total,
				// undoing the tap.
				if (!itemStateChange(item)) {
					v.performClick();
				}
			}
		});

		oddDraw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isOdd_draw_select()) {
					item.setOdd_select_number(item.getOdd_select_number() - 1);
					item.setOdd_draw_select(false);
				} else {
					item.setOdd_select_number(item.getOdd_select_number() + 1);
					item.setOdd_draw_select(true);
				}
				if (!itemStateChange(item)) {
					v.performClick();
				}
			}
		});

		oddAway.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isOdd_away_select()) {
					item.setOdd_select_number(item.getOdd_select_number() - 1);
					item.setOdd_away_select(false);
				} else {
					item.setOdd_select_number(item.getOdd_select_number() + 1);
					item.setOdd_away_select(true);
				}
				if (!itemStateChange(item)) {
					v.performClick();
				}
			}
		});

		// The divider is hidden only under the last row.
		if (position == adapter.getCount() - 1) {
			ViewHolderUtil.get(view, R.id.item_divider).setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Only the first Back event is consumed, and it opens the clear dialog instead of leaving
		// the screen; repeats fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showDialog();
			ret = true;
		} else {
			if (keyCode == KeyEvent.KEYCODE_HOME && event.getRepeatCount() == 0) {
				// The shared list is emptied before the process is killed, so no picks survive
				// this exit.
				Utils.SFC_ITEM_LIST.clear();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	private void showDialog() {
		// Confirming empties the shared list, closes this screen and opens LotterySFCActivity
		// without a term extra; cancelling only closes the dialog.
		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog, new DeleteAllDialog.DeleteAllDialogListener() {

			@Override
			public void onClick(View view) {
				switch (view.getId()) {

				case R.id.dialog_cancel:// 取消
					allDialog.cancel();
					break;
				case R.id.dialog_confirm:// 删除
					Utils.SFC_ITEM_LIST.clear();
					finish();
					allDialog.cancel();
					Intent intent = new Intent(BettingSFCOldActivity.this, LotterySFCActivity.class);
					startActivity(intent);
					break;
				}
			}
		});
		// Back and outside taps cannot close the dialog, so one of its two buttons has to be
		// pressed.
		allDialog.setCancelable(false);
		allDialog.setCanceledOnTouchOutside(false);
		allDialog.setContentView(R.layout.dialog_clear_info);
		allDialog.show();
	}

	/**
	 * Returns false only when 14 matches are picked and the amount exceeds 2000000; in that case
	 * the shown total keeps its old value. For example, 12 single picks and two double picks give
	 * betNumber 1×…×2×2 = 4. With fewer than 14 matches it shows 0 and returns true, but leaves
	 * betNumber and betMoney unchanged.
	 */
	private boolean setNumber() {
		boolean right = false;
		if (Utils.SFC_ITEM_LIST.size() == 14) {
			betNumber = 1;
			for (int i = 0; i < adapter.getCount(); i++) {
				MatchItem item = (MatchItem) adapter.getItem(i);
				int number = item.getOdd_select_number();
				betNumber *= number;
			}
			betMoney = BettingUtils.betMoney(betBeishu, betNumber);
			if (betMoney > 2000000) {
				Toast.makeText(ctxt, R.string.sfc_jine_txt_hiti, Toast.LENGTH_SHORT).show();
			} else {
				textNumber.setText(Html.fromHtml(Utils.getScientificNotation(betNumber + "") + "注 共<font color=red>"
						+ Utils.getScientificNotation(betMoney + "") + "</font>元"));
				right = true;
			}
		} else {
			textNumber.setText(Html.fromHtml("0注 共<font color=red>0</font>元"));
			right = true;
		}
		return right;
	}

	private void startProgressDialog() {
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
	 * Keeps the shared list holding exactly the matches that have at least one pick; the contains
	 * checks stop duplicates and avoid removing twice. It then recomputes the total and redraws
	 * the rows so the backgrounds follow the new state.
	 */
	private boolean itemStateChange(MatchItem item) {
		if (item.isOdd_home_select() || item.isOdd_draw_select() || item.isOdd_away_select()) {
			if (!Utils.SFC_ITEM_LIST.contains(item)) {
				Utils.SFC_ITEM_LIST.add(item);
			}
		} else {
			if (Utils.SFC_ITEM_LIST.contains(item)) {
				Utils.SFC_ITEM_LIST.remove(item);
			}
		}
		boolean right = setNumber();
		adapter.notifyDataSetChanged();
		return right;
	}

	private void startHemai() {
		// u comes from BaseActivity; without a username the login screen opens instead, with index
		// -1 in a bundle.
		if (u.username != null && !u.username.equals("")) {
			Intent intent;
			// This uses the betMoney from the last successful setNumber.
			if (betMoney > 2000000) {
				Toast.makeText(ctxt, R.string.sfc_jine_txt_hiti, Toast.LENGTH_SHORT).show();
			} else {
				if (Utils.SFC_ITEM_LIST.size() == 14) {
					if (betBeishu >= 1 && betBeishu <= MAX_MULTIPLE) {
						startProgressDialog();
						List<MatchItem> items = Utils.SFC_ITEM_LIST;
						String[] str = new String[14];
						StringBuffer buffer = new StringBuffer();
						// Each match's picks go into the slot for its bout_index, so the codes
						// follow match order 1 to 14, whatever order SFC_ITEM_LIST is in.
						for (int i = 0; i < items.size(); i++) {
							MatchItem item = items.get(i);
							// start marks where this match's picks begin, so the substring holds
							// only this match's digits and its comma.
							int start = buffer.length();
							if (item.isOdd_home_select()) {
								buffer.append("3");
							}
							if (item.isOdd_away_select()) {
								buffer.append("1");
							}
							if (item.isOdd_draw_select()) {
								buffer.append("0");
							}
							buffer.append(",");
							// This relies on the 14 items having distinct bout_index values from 1
							// to 14.
							str[item.getBout_index() - 1] = buffer.substring(start);
						}
						buffer.setLength(0);
						for (int i = 0; i < str.length; i++) {
							buffer.append(str[i]);
						}
						// Drops the comma after the last match, so picks 3 and 31 on the first two
						// matches give "3,31,…" and end in ":1:1".
						buffer.deleteCharAt(buffer.length() - 1);
						buffer.append(":1:1");
						code = buffer.toString();
						intent = new Intent(ctxt, BettingHeiMaiActivity.class);
						intent.putExtra("codes", code.toString());
						intent.putExtra("lotteryType", "14sfc");
						intent.putExtra("term", termNumber);
						intent.putExtra("money", betMoney);
						intent.putExtra("multiple", betBeishu);
						// The order goes to BettingHeiMaiActivity as extras rather than to the
						// server, and this screen closes.
						stopProgressDialog();
						startActivity(intent);
						finish();
					} else {
						Toast.makeText(ctxt, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(ctxt, R.string.rule_hint_14, Toast.LENGTH_SHORT).show();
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
	 * Runs off the UI thread, so it only reports back through handler. A null result sends 20, a
	 * result sends 22 with the object, and no network sends 21.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			if (Utils.netWork(ctxt)) {
				Message msg = handler.obtainMessage();
				TouZhuJieGuo obj = service.phoneBuy(u.getUsername(), u.getUserpassword(), Constants.VERSION_NUMBER, "14sfc", termNumber,
						code, betMoney + "", betBeishu + "", "2", Constants.MYFROM, "", "", "1", "", "", "", "", "", "", "", "", "", "", "", "0",
						betMoney + "", betMoney + "", "android");
				if (obj == null) {
					msg.what = 20;
				} else {
					msg.what = 22;
					msg.obj = obj;
				}
				handler.sendMessage(msg);
			} else {
				handler.sendEmptyMessage(21);
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				// Message 2 comes from startBetting after code has been set; the network call then
				// runs on a new thread.
				startProgressDialog();
				Thread thread = new Thread(runnable);
				thread.start();
				break;
			case 20:
				stopProgressDialog();
				Toast.makeText(ctxt, R.string.net_work_no_cool, Toast.LENGTH_SHORT).show();
				break;
			case 21:
				stopProgressDialog();
				Toast.makeText(ctxt, R.string.net_work_no_intents, Toast.LENGTH_SHORT).show();
				break;
			case 22:
				TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
				// "_0000" is success: the shared list is cleared and the screen closes only in
				// this branch. "_0002" sends the user to top-up, and any other status shows the
				// server's message.
				if (obj.getStatus().equals("_0000")) {
					// 购买成功
					stopProgressDialog();
					Intent intent = new Intent();
					intent.putExtra("type", "胜负彩");
					intent.putExtra("term", obj.getTerm());
					intent.putExtra("money", obj.getBalance());
					intent.putExtra("caijin", obj.getCaijin());
					intent.setClass(ctxt, BuySuccessActivity.class);
					startActivity(intent);
					Utils.SFC_ITEM_LIST.clear();
					finish();
				} else if (obj.getStatus().equals("_0002")) {
					// 提示充值
					stopProgressDialog();
					Toast.makeText(ctxt, R.string.chong_zhi_hiti, Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(ctxt, YTopUpOptionActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
				} else {
					stopProgressDialog();
					Toast.makeText(ctxt, obj.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	/**
	 * Same checks and same code encoding as startHemai, but the order is bought directly through
	 * message 2 rather than handed to another screen.
	 */
	private void startBetting() {
		if (u.username != null && !u.username.equals("")) {
			Intent intent;
			if (betMoney > 2000000) {
				Toast.makeText(ctxt, R.string.sfc_jine_txt_hiti, Toast.LENGTH_SHORT).show();
			} else {
				if (Utils.SFC_ITEM_LIST.size() == 14) {
					if (betBeishu >= 1 && betBeishu <= MAX_MULTIPLE) {
						startProgressDialog();
						String[] str = new String[14];
						StringBuffer buf = new StringBuffer();
						List<MatchItem> items = Utils.SFC_ITEM_LIST;
						for (int i = 0; i < items.size(); i++) {
							// A fresh buffer per match holds just that match's digits plus a
							// comma, and is stored in the slot for its bout_index.
							StringBuffer buffer = new StringBuffer();
							MatchItem item = items.get(i);
							if (item.isOdd_home_select()) {
								buffer.append("3");
							}
							if (item.isOdd_away_select()) {
								buffer.append("1");
							}
							if (item.isOdd_draw_select()) {
								buffer.append("0");
							}
							buffer.append(",");
							str[item.getBout_index() - 1] = buffer.toString();
						}
						for (int i = 0; i < str.length; i++) {
							buf.append(str[i]);
						}
						buf.deleteCharAt(buf.length() - 1);
						buf.append(":1:1");
						code = buf.toString();
						handler.sendEmptyMessage(2);
					} else {
						Toast.makeText(ctxt, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(ctxt, R.string.rule_hint_14, Toast.LENGTH_SHORT).show();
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

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only touch-down is checked: if an EditText has focus and the touch lands outside it, the
		// soft keyboard is hidden, and the event is still dispatched normally.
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
		// Returns true only when v is an EditText and the touch lies outside its window rectangle.
		// The comparisons are strict, so the edges count as outside. For example, a 200×60 field
		// at (40,300) keeps the keyboard only for 40<x<240 and 300<y<360.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}
}
