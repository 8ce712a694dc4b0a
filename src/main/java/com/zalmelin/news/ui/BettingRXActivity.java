/*
 * Keeps a list of pending bets for a pick-N lottery keyed by "l11x5" or "sd115", totals their
 * cost, and submits them as one purchase. Bets enter the list in three ways: from the launching
 * intent, from a broadcast sent by the number-picking screens, and from random picks built by
 * spliceCode. Each addition updates allCount and the cost line, which charges 2 per bet, times
 * periods, times multiple. Network calls run on plain threads that post results to the main-thread
 * handler by message code, and the handler updates views, restarts the term countdown or opens the
 * next screen. initView must run before Receive and onDestroy, because both branch on lottery and
 * initView reads lottery from the intent type.
 */
package com.zalmelin.news.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.BaseApplication;
import com.zalmelin.news.R;
import com.zalmelin.news.adapter.BetsAdapter;
import com.zalmelin.news.dialog.CustomProgressLoad;
import com.zalmelin.news.dialog.DeleteAllDialog;
import com.zalmelin.news.dialog.DeleteDialog;
import com.zalmelin.news.entity.LotteryBettingItem;
import com.zalmelin.news.entity.PhoneLogin;
import com.zalmelin.news.entity.PhoneTermInfo;
import com.zalmelin.news.entity.PhoneUserInfo;
import com.zalmelin.news.entity.TouZhuJieGuo;
import com.zalmelin.news.interfaces.IAdapterChange;
import com.zalmelin.news.interfaces.IPublicService;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.Log;
import com.zalmelin.news.util.MD5;
import com.zalmelin.news.util.MakeRandomUtil;
import com.zalmelin.news.util.SharedPreferencesUtils;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.Constants;
import com.umeng.analytics.MobclickAgent;

import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;

/**
 * 任选投注确认（11选5、11运夺金）
 */
public class BettingRXActivity extends BaseActivity implements IAdapterChange,
		View.OnClickListener {

	private ListView rxListView;
	private BetsAdapter rxAdapter;
	/**
	 * Every network call in this screen goes through this service: buying, login, user info and
	 * term lookup.
	 */
	private IPublicService service = new PublicService();
	/**
	 * Total number of bets across all rows, kept as the sum of each row's getCount(). Every cost
	 * line multiplies it by 2 * qiShu * beiShu; for example, 3 bets over 1 period at multiple 5
	 * gives 3 * 2 * 1 * 5 = 30.
	 */
	private int allCount = 0;
	private View txtAddMan, txtAddAut;
	/**
	 * Play number read from the "type" extra, 1 to 8 for l11x5 and 1 to 12 for sd115 per the
	 * inline comments. It stays -1 until initView runs. A broadcast item is accepted only when its
	 * own type extra equals this value.
	 */
	private int type = -1;
	private SharedPreferencesUtils utils;

	/**
	 * Set by the countdown's onFinish so that the next TERM result shows a "term switched" toast,
	 * then cleared.
	 */
	private boolean isTermChange = false;
	/**
	 * Lottery key taken from the launching intent's type field. Every branch in this class
	 * compares it with "l11x5" or "sd115", so a null here fails in Receive.
	 */
	private String lottery;
	private BroadcastReceiver l11x5Receiver;
	private BroadcastReceiver sd115Receiver;
	/**
	 * Current term number and its stop-sale time, first from intent extras and later replaced by
	 * each TERM result. The purchase request sends this term.
	 */
	private String term;
	private String time;
	/**
	 * Purchase code string rebuilt on each confirm click and read by the purchase runnable on its
	 * worker thread.
	 */
	private StringBuffer codes;
	private CustomProgressLoad load;
	private DeleteDialog dialog;
	private DeleteAllDialog allDialog;
	private TextView btnDelete;
	private TextView btnConfirm;
	private TextView txtHiti;
	private TextView term_info;
	private EditText edt_qi;
	private EditText edt_bei;
	/**
	 * Period count and multiple taken from the two input fields. Cost lines and the purchase
	 * request both use them; when the multiple field is empty, beiShu is set to 0.
	 */
	private int qiShu;
	private int beiShu;
	private LinearLayout termLayout;
	/**
	 * Latest term-lookup thread, kept so that onDestroy can interrupt it if it is still running.
	 */
	private Thread thread;
	private TextView term_time;
	private MyCountTimer mct;
	/**
	 * Milliseconds left until the stop-sale time. If the time fails to parse, the previous value
	 * is kept and used for the new countdown.
	 */
	private long millisUntilFinished;
	private TextView txtTitle;
	private ImageView imgUphome;
	/**
	 * Shared toast for the term-switch notice. onResume creates it and onPause cancels it, so it
	 * is reused instead of stacking toasts.
	 */
	private Toast toast;

	/**
	 * Code and display strings produced by spliceCode for one random bet, read straight after by
	 * addAutLottery.
	 */
	StringBuffer buffer;
	StringBuffer showBuffer;
	/**
	 * Random picks for each position, filled by getAutoBallList. Only the position-based plays 11
	 * and 12 use the second and third lists.
	 */
	private LinkedList<String> precinct1List;
	private LinkedList<String> precinct2List;
	private LinkedList<String> precinct3List;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findViewById must run before initView because initView writes into the adapter and the
		// text fields. Receive comes last because it needs lottery, which initView sets.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_rx);
		findViewById();
		initView();
		Receive();
	}

	/**
	 * Reuses the existing dialog if there is one. stopProgressDialog sets the field to null, so
	 * the next call creates a fresh dialog.
	 */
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			showDialog();
			break;

		case R.id.toolbar_confirm:
			// With no username set, a login dialog opens instead of buying. Its confirm button
			// runs loginRunnable on a new thread, and the handler reports the result under LOGIN
			// or LOGIN_FAILED.
			if (u.username == null || u.username.equals("")) {
				// 未登录时在本界面的登录框登录（loginRunnable，结果为 LOGIN）
				dialog = new DeleteDialog(ctxt, new DeleteDialog.DeleteDialogListener() {
					@Override
					public void onClick(View view) {
						if (view.getId() == R.id.dialog_confirm) {
							startProgressDialog();
							new Thread(loginRunnable).start();
						} else {
							dialog.cancel();
						}
					}
				});
				dialog.show();
			} else {
				// Checks run in this order: the bet list is not empty, both inputs are filled,
				// then the numeric ranges. Each failure shows a toast and returns before the
				// progress dialog appears.
				if (rxAdapter.getCount() < 1) {
					Toast.makeText(this, R.string.xh_zhu_txt_hiti,
							Toast.LENGTH_SHORT).show();
					return;
				}
				codes = new StringBuffer();
				if (edt_qi.getText().toString().equals("")
						|| edt_bei.getText().toString().equals("")) {
					Toast.makeText(this, R.string.xh_qi_txt_hiti,
							Toast.LENGTH_SHORT).show();
					return;
				}
				qiShu = Integer.parseInt(edt_qi.getText().toString());
				beiShu = Integer.parseInt(edt_bei.getText().toString());
				// Accepts 1 to 99 periods and a multiple from 1 to 2000. The multiple watcher does
				// not block values such as 5000, so this range check is where they are rejected.
				if (qiShu < 1 || qiShu > 99 || beiShu < 1 || beiShu > 2000) {
					Toast.makeText(this, R.string.xh_qi_txt_hiti,
							Toast.LENGTH_SHORT).show();
					return;
				}
				startProgressDialog();
				// For plays 1 to 8, each row becomes "<row code>:<two-digit play>:01" and rows are
				// joined by ";". The trailing ";" is then deleted, which is safe because the list
				// holds at least one row. For example, rows "01,02" and "03,05" under play 2 give
				// "01,02:02:01;03,05:02:01".
				if (lottery.equals("l11x5")) {
					switch (type) {
					case 1:// 1.任选一 2.任选二 3.任选三 4.任选四 5.任选五 6.任选六 7.任选七 8.任选八
						for (int i = 0; i < rxAdapter.getCount(); i++) {
							LotteryBettingItem item = (LotteryBettingItem) rxAdapter
									.getItem(i);
							codes.append(item.getTypeRCode() + ":" + "01" + ":"
									+ "01" + ";");
						}
						codes.deleteCharAt(codes.length() - 1);
						break;
					case 2:// 1.任选一 2.任选二 3.任选三 4.任选四 5.任选五 6.任选六 7.任选七 8.任选八
						for (int i = 0; i < rxAdapter.getCount(); i++) {
							LotteryBettingItem item = (LotteryBettingItem) rxAdapter
									.getItem(i);
							codes.append(item.getTypeRCode() + ":" + "02" + ":"
									+ "01" + ";");
						}
						codes.deleteCharAt(codes.length() - 1);
						break;
					case 3:// 1.任选一 2.任选二 3.任选三 4.任选四 5.任选五 6.任选六 7.任选七 8.任选八
						for (int i = 0; i < rxAdapter.getCount(); i++) {
							LotteryBettingItem item = (LotteryBettingItem) rxAdapter
									.getItem(i);
							codes.append(item.getTypeRCode() + ":" + "03" + ":"
									+ "01" + ";");
						}
						codes.deleteCharAt(codes.length() - 1);
						break;
					case 4:// 1.任选一 2.任选二 3.任选三 4.任选四 5.任选五 6.任选六 7.任选七 8.任选八
						for (int i = 0; i < rxAdapter.getCount(); i++) {
							LotteryBettingItem item = (LotteryBettingItem) rxAdapter
									.getItem(i);
							codes.append(item.getTypeRCode() + ":" + "04" + ":"
									+ "01" + ";");
						}
						codes.deleteCharAt(codes.length() - 1);
						break;
					case 5:// 1.任选一 2.任选二 3.任选三 4.任选四 5.任选五 6.任选六 7.任选七 8.任选八
						for (int i = 0; i < rxAdapter.getCount(); i++) {
							LotteryBettingItem item = (LotteryBettingItem) rxAdapter
									.getItem(i);
							codes.append(item.getTypeRCode() + ":" + "05" + ":"
									+ "01" + ";");
						}
						codes.deleteCharAt(codes.length() - 1);
						break;
					case 6:// 1.任选一 2.任选二 3.任选三 4.任选四 5.任选五 6.任选六 7.任选七 8.任选八
						for (int i = 0; i < rxAdapter.getCount(); i++) {
							LotteryBettingItem item = (LotteryBettingItem) rxAdapter
									.getItem(i);
							codes.append(item.getTypeRCode() + ":" + "06" + ":"
									+ "01" + ";");
						}
						codes.deleteCharAt(codes.length() - 1);
						break;
					case 7:// 1.任选一 2.任选二 3.任选三 4.任选四 5.任选五 6.任选六 7.任选七 8.任选八
						for (int i = 0; i < rxAdapter.getCount(); i++) {
							LotteryBettingItem item = (LotteryBettingItem) rxAdapter
									.getItem(i);
							codes.append(item.getTypeRCode() + ":" + "07" + ":"
									+ "01" + ";");
						}
						codes.deleteCharAt(codes.length() - 1);
						break;
					case 8:// 1.任选一 2.任选二 3.任选三 4.任选四 5.任选五 6.任选六 7.任选七 8.任选八
						for (int i = 0; i < rxAdapter.getCount(); i++) {
							LotteryBettingItem item = (LotteryBettingItem) rxAdapter
									.getItem(i);
							codes.append(item.getTypeRCode() + ":" + "08" + ":"
									+ "01" + ";");
						}
						codes.deleteCharAt(codes.length() - 1);
						break;
					}
				} else if (lottery.equals("sd115")) {
					switch (type) {
					case 1:// 1.任选一 2.任选二 3.任选三 4.任选四 5.任选五 6.任选六 7.任选七
							// 8.任选八9.前二组选10.前三组选11.前二直选12.前三直选
						for (int i = 0; i < rxAdapter.getCount(); i++) {
							LotteryBettingItem item = (LotteryBettingItem) rxAdapter
									.getItem(i);
							codes.append(item.getTypeRCode() + ":" + "01" + ":"
									+ "01" + ";");
						}
						codes.deleteCharAt(codes.length() - 1);
						break;
					case 2:// 1.任选一 2.任选二 3.任选三 4.任选四 5.任选五 6.任选六 7.任选七
							// 8.任选八9.前二组选10.前三组选11.前二直选12.前三直选
						for (int i = 0; i < rxAdapter.getCount(); i++) {
							LotteryBettingItem item = (LotteryBettingItem) rxAdapter
									.getItem(i);
							codes.append(item.getTypeRCode() + ":" + "02" + ":"
									+ "01" + ";");
						}
						codes.deleteCharAt(codes.length() - 1);
						break;
					case 3:// 1.任选一 2.任选二 3.任选三 4.任选四 5.任选五 6.任选六 7.任选七
							// 8.任选八9.前二组选10.前三组选11.前二直选12.前三直选
						for (int i = 0; i < rxAdapter.getCount(); i++) {
							LotteryBettingItem item = (LotteryBettingItem) rxAdapter
									.getItem(i);
							codes.append(item.getTypeRCode() + ":" + "03" + ":"
									+ "01" + ";");
						}
						codes.deleteCharAt(codes.length() - 1);
						break;
					case 4:// 1.任选一 2.任选二 3.任选三 4.任选四 5.任选五 6.任选六 7.任选七
							// 8.任选八9.前二组选10.前三组选11.前二直选12.前三直选
						for (int i = 0; i < rxAdapter.getCount(); i++) {
							LotteryBettingItem item = (LotteryBettingItem) rxAdapter
									.getItem(i);
							codes.append(item.getTypeRCode() + ":" + "04" + ":"
									+ "01" + ";");
						}
						codes.deleteCharAt(codes.length() - 1);
						break;
					case 5:// 1.任选一 2.任选二 3.任选三 4.任选四 5.任选五 6.任选六 7.任选七
							// 8.任选八9.前二组选10.前三组选11.前二直选12.前三直选
						for (int i = 0; i < rxAdapter.getCount(); i++) {
							LotteryBettingItem item = (LotteryBettingItem) rxAdapter
									.getItem(i);
							codes.append(item.getTypeRCode() + ":" + "05" + ":"
									+ "01" + ";");
						}
						codes.deleteCharAt(codes.length() - 1);
						break;
					case 6:// 1.任选一 2.任选二 3.任选三 4.任选四 5.任选五 6.任选六 7.任选七
							// 8.任选八9.前二组选10.前三组选11.前二直选12.前三直选
						for (int i = 0; i < rxAdapter.getCount(); i++) {
							LotteryBettingItem item = (LotteryBettingItem) rxAdapter
									.getItem(i);
							codes.append(item.getTypeRCode() + ":" + "06" + ":"
									+ "01" + ";");
						}
						codes.deleteCharAt(codes.length() - 1);
						break;
					case 7:// 1.任选一 2.任选二 3.任选三 4.任选四 5.任选五 6.任选六 7.任选七
							// 8.任选八9.前二组选10.前三组选11.前二直选12.前三直选
						for (int i = 0; i < rxAdapter.getCount(); i++) {
							LotteryBettingItem item = (LotteryBettingItem) rxAdapter
									.getItem(i);
							codes.append(item.getTypeRCode() + ":" + "07" + ":"
									+ "01" + ";");
						}
						codes.deleteCharAt(codes.length() - 1);
						break;
					case 8:// 1.任选一 2.任选二 3.任选三 4.任选四 5.任选五 6.任选六 7.任选七
							// 8.任选八9.前二组选10.前三组选11.前二直选12.前三直选
						for (int i = 0; i < rxAdapter.getCount(); i++) {
							LotteryBettingItem item = (LotteryBettingItem) rxAdapter
									.getItem(i);
							codes.append(item.getTypeRCode() + ":" + "08" + ":"
									+ "01" + ";");
						}
						codes.deleteCharAt(codes.length() - 1);
						break;
					case 9:// 1.任选一 2.任选二 3.任选三 4.任选四 5.任选五 6.任选六 7.任选七
							// 8.任选八9.前二组选10.前三组选11.前二直选12.前三直选
						for (int i = 0; i < rxAdapter.getCount(); i++) {
							LotteryBettingItem item = (LotteryBettingItem) rxAdapter
									.getItem(i);
							codes.append(item.getTypeRCode() + ":" + "11" + ":"
									+ "01" + ";");
						}
						codes.deleteCharAt(codes.length() - 1);
						break;
					case 10:// 1.任选一 2.任选二 3.任选三 4.任选四 5.任选五 6.任选六 7.任选七
							// 8.任选八9.前二组选10.前三组选11.前二直选12.前三直选
						for (int i = 0; i < rxAdapter.getCount(); i++) {
							LotteryBettingItem item = (LotteryBettingItem) rxAdapter
									.getItem(i);
							codes.append(item.getTypeRCode() + ":" + "12" + ":"
									+ "01" + ";");
						}
						codes.deleteCharAt(codes.length() - 1);
						break;
					// Plays 11 and 12 send each row code unchanged. Rows built by spliceCode for
					// these plays already end in ":09:01" or ":10:01".
					case 11:// 1.任选一 2.任选二 3.任选三 4.任选四 5.任选五 6.任选六 7.任选七
							// 8.任选八9.前二组选10.前三组选11.前二直选12.前三直选
						for (int i = 0; i < rxAdapter.getCount(); i++) {
							LotteryBettingItem item = (LotteryBettingItem) rxAdapter
									.getItem(i);
							codes.append(item.getTypeRCode() + ";");
						}
						codes.deleteCharAt(codes.length() - 1);
						break;
					case 12:// 1.任选一 2.任选二 3.任选三 4.任选四 5.任选五 6.任选六 7.任选七
							// 8.任选八9.前二组选10.前三组选11.前二直选12.前三直选
						for (int i = 0; i < rxAdapter.getCount(); i++) {
							LotteryBettingItem item = (LotteryBettingItem) rxAdapter
									.getItem(i);
							codes.append(item.getTypeRCode() + ";");
						}
						codes.deleteCharAt(codes.length() - 1);
						break;
					}
				}
				// 打印投注拼接内容
				com.litesuits.android.log.Log.i("投注拼接参数", codes.toString());
				// The purchase itself is started through the handler's BUY case, which runs the
				// purchase runnable on a new thread. The handler check skips this once onDestroy
				// has set the handler to null.
				if (handler != null) {
					handler.sendEmptyMessage(BUY);
				}
			}

			break;

		// Clears every row and resets both inputs to 1 and the total to zero. Because onCreate
		// hides this button, the branch only runs if the button is shown again.
		case R.id.toolbar_delete:
			rxAdapter.removeAll();
			rxAdapter.notifyDataSetChanged();
			edt_qi.setText("1");
			edt_bei.setText("1");
			txtHiti.setText(Html.fromHtml("0注 共 <font color=red>0</font> 元"));
			allCount = 0;

			break;

		case R.id.add_man_lottery_bet:
			addManLottery();
			break;

		case R.id.add_aut_lottery_bet:
			addAutLottery();
			break;

		// The row's delete icon carries its bet item as a tag, set in onItemChanged. The item is
		// removed, its count is subtracted from allCount, and the total is recomputed from the
		// current inputs.
		case R.id.img_del_lottery_bet:
			ImageView imageView = (ImageView) v
					.findViewById(R.id.img_del_lottery_bet);
			LotteryBettingItem item = (LotteryBettingItem) imageView.getTag();
			rxAdapter.removeItem(item);
			rxAdapter.notifyDataSetChanged();
			allCount -= item.getCount();
			qiShu = Integer.parseInt(edt_qi.getText().toString());
			beiShu = edt_bei.getText().toString().equals("") ? 0
					: Integer.parseInt(edt_bei.getText().toString());
			txtHiti.setText(Html.fromHtml(Utils
					.getScientificNotation(allCount + "")
					+ "注 共 "
					+ " <font color='#E13E3F'>"
					+ Utils.getScientificNotation(allCount * 2 * qiShu
							* beiShu + "") + "</font> 元"));
			break;
		}

	}

	/**
	 * Asks before leaving the screen. Confirm finishes this screen and opens the picking screen
	 * for the same lottery, passing type as both "to" and "type". Cancel only closes the dialog,
	 * and the dialog cannot be dismissed by back or an outside touch.
	 */
	private void showDialog() {
		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog,
				new DeleteAllDialog.DeleteAllDialogListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.dialog_confirm:
							allDialog.cancel();
							finish();
							if (lottery.equals("l11x5")) {
								Intent intent = new Intent(
										BettingRXActivity.this,
										LotteryL11X5Activity.class);
								intent.putExtra("to", type);
								intent.putExtra("type", type);
								startActivity(intent);
							} else if (lottery.equals("sd115")) {
								Intent intent = new Intent(
										BettingRXActivity.this,
										LotterySD115Activity.class);
								intent.putExtra("to", type);
								intent.putExtra("type", type);
								startActivity(intent);
							}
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
	 * Back goes through the same confirmation as the toolbar back button instead of closing right
	 * away.
	 */
	@Override
	public void onBackPressed() {
		showDialog();
	}

	/**
	 * Adapter callback that builds or recycles one row. A new view gets a holder stored in its
	 * tag, and a recycled view reuses that holder, so findViewById runs once per inflated row.
	 */
	@Override
	public View onItemChanged(int position, View itemView, ViewGroup parent) {
		LotteryBettingItem item = (LotteryBettingItem) rxAdapter
				.getItem(position);
		viewHolder holder = null;
		if (itemView == null) {
			holder = new viewHolder();
			itemView = LayoutInflater.from(BaseApplication.baseApplication)
					.inflate(R.layout.item_betting_kpc, parent, false);
			holder.type_code = (TextView) itemView
					.findViewById(R.id.txt_bet_code);
			holder.type_other = (TextView) itemView
					.findViewById(R.id.txt_bet_other);
			holder.type_count = (TextView) itemView
					.findViewById(R.id.txt_bet_count);
			holder.img_del = (ImageView) itemView
					.findViewById(R.id.img_del_lottery_bet);
			holder.divider = itemView.findViewById(R.id.divider); // 分割线
			itemView.setTag(holder);
		} else {
			holder = (viewHolder) itemView.getTag();
		}
		// The first row hides its divider so that no line appears above the list.
		if (position == 0) {
			holder.divider.setVisibility(View.INVISIBLE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		String showCode = item.getTypeShowCode();
		String other = item.getTypeother();
		int count = item.getCount();
		holder.type_code.setText(showCode);
		holder.type_other.setText(other);
		// Each row shows its own bet count and cost at 2 per bet. The period count and multiple
		// are not included; for example, 4 bets show 8.
		holder.type_count.setText(Html.fromHtml(Utils
				.getScientificNotation(count + "")
				+ "注 "
				+ "<font color='#E13E3F'>"
				+ Utils.getScientificNotation(count * 2 + "")
				+ "</font>"
				+ "元"));

		// Every row binds its delete icon to this activity's onClick, with the row's item as the
		// tag that onClick reads back.
		holder.img_del.setTag(item);
		holder.img_del.setOnClickListener(this);
		return itemView;
	}

	/**
	 * Holds a row's child views so that recycled rows skip repeated lookups.
	 */
	protected class viewHolder {
		public TextView type_code;
		public TextView type_other;
		public TextView type_count;
		public ImageView img_del;
		public View divider;
	}

	/**
	 * Binds the views, attaches the adapter, and routes every toolbar and add button to onClick.
	 * The soft keyboard is hidden for both inputs and the confirm button is relabelled.
	 */
	@Override
	protected void findViewById() {
		rxListView = (ListView) findViewById(R.id.include_listview);
		rxAdapter = new BetsAdapter(this);
		rxListView.setAdapter(rxAdapter);
		utils = new SharedPreferencesUtils(ctxt);
		txtTitle = (TextView) findViewById(R.id.tv_title);
		txtAddMan = findViewById(R.id.add_man_lottery_bet);
		txtAddAut = findViewById(R.id.add_aut_lottery_bet);
		btnDelete = (TextView) findViewById(R.id.toolbar_delete);
		btnDelete.setVisibility(View.INVISIBLE);
		btnConfirm = (TextView) findViewById(R.id.toolbar_confirm);
		txtHiti = (TextView) findViewById(R.id.toolbar_hiti);
		imgUphome = (ImageView) findViewById(R.id.btn_back);
		termLayout = (LinearLayout) findViewById(R.id.layout_include_term);
		edt_qi = (EditText) findViewById(R.id.edt_qi);
		edt_bei = (EditText) findViewById(R.id.edt_bei);
		term_info = (TextView) findViewById(R.id.term_info);
		term_time = (TextView) findViewById(R.id.term_time);
		imgUphome.setOnClickListener(this);
		txtAddMan.setOnClickListener(this);
		txtAddAut.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edt_qi.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		imm.hideSoftInputFromWindow(edt_bei.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

		btnConfirm.setText("付款");
	}

	/**
	 * Reads the term, time, play type and lottery key from the intent, seeds the list with the
	 * passed item, and sets up the multiple watcher.
	 */
	@Override
	protected void initView() {
		Intent intent = getIntent();
		term = intent.getStringExtra("term");
		time = intent.getStringExtra("time");

		// A term lookup is always requested here, since the handler field is set when this runs. A
		// second request follows below if lottery or term is still missing.
		if (handler != null) {
			handler.sendEmptyMessage(REQUEST_TERM);
		}
		// Only when both the term and the time extras are absent is the term bar hidden; when only
		// one is present, the bar shows that value.
		if (term == null && time == null) {
			termLayout.setVisibility(View.GONE);
		} else {
			termLayout.setVisibility(View.VISIBLE);
			term_info.setText(Html.fromHtml("距 " + term + " 期"));
		}

		type = intent.getIntExtra("type", -1);
		// The lottery key comes from the intent's MIME type field, not from an extra.
		lottery = intent.getType();
		// 1.任选一 2.任选二 3.任选三 4.任选四 5.任选五 6.任选六 7.任选七 8.任选八9.前二组选10.前三组选11.前二直选12.前三直选
		if (lottery.equals("l11x5")) {
			LotteryBettingItem item = intent.getParcelableExtra("obj");
			if (item != null) {
				rxAdapter.addItem(0, item);
				txtTitle.setText(item.getTypeName());
				allCount = item.getCount();
				// Both inputs are parsed here, so they need numeric starting text from the layout
				// for this to succeed.
				qiShu = Integer.parseInt(edt_qi.getText().toString());
				beiShu = Integer.parseInt(edt_bei.getText().toString());
				txtHiti.setText(Html.fromHtml(Utils
						.getScientificNotation(allCount + "")
						+ "注 共 "
						+ "<font color='#E13E3F'>"
						+ Utils.getScientificNotation(allCount * 2 * qiShu
								* beiShu + "") + "</font> 元"));
				rxAdapter.notifyDataSetChanged();
			}
		} else if (lottery.equals("sd115")) {
			LotteryBettingItem item = intent.getParcelableExtra("obj");
			if (item != null) {
				rxAdapter.addItem(0, item);
				txtTitle.setText(item.getTypeName());
				allCount = item.getCount();
				qiShu = Integer.parseInt(edt_qi.getText().toString());
				beiShu = Integer.parseInt(edt_bei.getText().toString());
				txtHiti.setText(Html.fromHtml(Utils
						.getScientificNotation(allCount + "")
						+ "注 共 "
						+ "<font color='#E13E3F'>"
						+ Utils.getScientificNotation(allCount * 2 * qiShu
								* beiShu + "") + "</font> 元"));
				rxAdapter.notifyDataSetChanged();
			}
		}
		if ((lottery == null || term == null || term.equals(""))) {
			if (handler != null) {
				handler.sendEmptyMessage(REQUEST_TERM);
			}
		}
		// The period field is locked, so the period count stays at the field's initial value.
		edt_qi.setEnabled(false);
		edt_qi.setClickable(false);
		edt_qi.setFocusable(false);

		// Recomputes the total on every change to the multiple field.
		edt_bei.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String content = edt_bei.getText().toString();
				if (!content.equals("")) {
					// More than four digits resets the field to "2000". Because setText calls this
					// watcher again with a four-digit value, the second pass parses 2000 and the
					// recursion stops.
					if (content.length() > 4) {
						beiShu = 2000;
						edt_bei.setText("2000");
						Toast.makeText(ctxt, R.string.xh_beishu_txt_hiti_1,
								Toast.LENGTH_SHORT).show();
						txtHiti.setText(Html.fromHtml(Utils
								.getScientificNotation(allCount + "")
								+ "注 共 "
								+ "<font color='#E13E3F'>"
								+ Utils.getScientificNotation(allCount * 2
										* qiShu * beiShu + "") + "</font> 元"));
					} else {
						beiShu = Integer.parseInt(content);
						// A four-digit value above 2000, such as 5000, shows a toast but still
						// stores beiShu, and the displayed total is left unchanged.
						if (beiShu > 2000) {
							Toast.makeText(ctxt, R.string.xh_qi_txt_hiti,
									Toast.LENGTH_SHORT).show();
						} else {
							txtHiti.setText(Html.fromHtml(Utils
									.getScientificNotation(allCount + "")
									+ "注 共 "
									+ "<font color='#E13E3F'>"
									+ Utils.getScientificNotation(allCount * 2
											* qiShu * beiShu + "")
									+ "</font> 元"));
						}
					}
				} else {
					// An empty field sets the multiple to 0 and shows a total of 0.
					beiShu = 0;
					txtHiti.setText(Html.fromHtml(Utils
							.getScientificNotation(allCount + "")
							+ "注 共 "
							+ "<font color='#E13E3F'>" + "0" + "</font> 元"));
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
	}

	/**
	 * 立即投注
	 */
	private Runnable runnable = new Runnable() {
		// Sends the purchase with the current codes, term, multiple and period count. The
		// per-period amount is allCount * 2 * beiShu and the full amount is allCount * 2 * qiShu *
		// beiShu; with 2 bets, 3 periods and multiple 4 these are 16 and 48. Any exception leaves
		// msg.obj null, which BUY_RESULT reports as a network error.
		@Override
		public void run() {
			Message msg = handler.obtainMessage();
			try {
				TouZhuJieGuo obj = service.phoneBuy(u.getUsername(),
						u.getUserpassword(), Constants.VERSION_NUMBER, lottery, term, codes
								.toString(), allCount * 2 * beiShu + "",
						beiShu + "", "2", Constants.MYFROM, allCount * 2 * qiShu * beiShu
								+ "", qiShu + "", "", "", "", "", "", "", "",
						"", "", "", "", "", "0", allCount * 2 * beiShu + "",
						allCount * 2 * beiShu + "", "android");
				msg.obj = obj;
			} catch (Exception e) {
				e.printStackTrace();
			}
			msg.what = BUY_RESULT;
			if (handler != null) {
				handler.sendMessage(msg);
			}
		}
	};

	/**
	 * Message codes shared by the runnables, the countdown and the handler. Each value is
	 * distinct, so the handler's switch cases do not collide.
	 */
	private static final int BUY = 0x01;// 购彩
	private static final int BUY_RESULT = 0x02;// 购彩结果
	private static final int TERM = 0x03;// 期次
	private static final int LOGIN = 0x08;// 登录
	private static final int LOGIN_FAILED = 0x06;// 登录失败
	private static final int NO_NETWORK = 0x15;// 无网络
	private static final int REQUEST_TERM = 0x0F;// 期次

	/**
	 * Runs on the main thread and is the only place where network results touch views. onDestroy
	 * sets it to null, and the background code checks for null before posting.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BUY:
				new Thread(runnable).start();
				break;

			// A null result means the request failed or threw. Otherwise the progress dialog
			// closes and the status picks the outcome.
			case BUY_RESULT:
				TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
				if (obj != null) {
					stopProgressDialog();
					// Status "_0000" opens the success screen, using the lottery, term, balance
					// and bonus values from the response, then closes this screen.
					if (obj.getStatus().equals("_0000")) {
						Intent intent = new Intent();
						String typeCode = "";
						if (obj.getLotteryType().equals("l11x5")) {
							typeCode = "11选5";
						} else if (obj.getLotteryType().equals("sd115")) {
							typeCode = "11运夺金";
						}
						intent.putExtra("type", typeCode);
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						finish();
					} else if (obj.getStatus().equals("0")) {
						Intent intent = new Intent();
						String typeCode = "";
						if (lottery.equals("l11x5")) {
							typeCode = "11选5";
						} else if (lottery.equals("sd115")) {
							typeCode = "11运夺金";
						}
						intent.putExtra("type", typeCode);
						intent.putExtra("term", term);
						intent.putExtra("statu", "0");
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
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
				} else {
					stopProgressDialog();
					Toast.makeText(ctxt, R.string.net_work_no_cool,
							Toast.LENGTH_SHORT).show();
				}
				break;
			// Both a login with no network and a login that throws end here; the progress dialog
			// and the login dialog are closed.
			case LOGIN_FAILED:
				stopProgressDialog();
				Toast.makeText(ctxt, R.string.net_work_no_cool,
						Toast.LENGTH_SHORT).show();
				dialog.cancel();
				break;
			case NO_NETWORK:
				Toast.makeText(ctxt, R.string.net_work_no_intents,
						Toast.LENGTH_SHORT).show();
				break;
			// A successful login closes the login dialog and broadcasts an action. The user must
			// press confirm again to buy.
			case LOGIN:
				stopProgressDialog();
				PhoneLogin phoneInfo = (PhoneLogin) msg.obj;
				if (phoneInfo.getStatus().equals("_0000")) {
					Toast.makeText(ctxt, "登录成功", Toast.LENGTH_SHORT).show();
					dialog.cancel();
					Intent intent = new Intent();
					intent.setAction("com.159cai.lotteryitem.types.add");
					sendBroadcast(intent);
				} else {
					Toast.makeText(ctxt, "用户名或者密码有误", Toast.LENGTH_SHORT)
							.show();
				}
				break;

			// A null term result hides the term bar. Otherwise the new term is shown and a
			// countdown to its stop-sale time is started, which makes later broadcasts and
			// purchases use this term.
			case TERM:
				PhoneTermInfo result = (PhoneTermInfo) msg.obj;
				if (result == null) {
					Toast.makeText(ctxt, R.string.net_work_time_out,
							Toast.LENGTH_SHORT).show();
					termLayout.setVisibility(View.GONE);
				} else {
					term = result.getTermNo();
					time = result.getStopSaleTime();
					if (term == null || time == null || term.equals("")
							|| time.equals("")) {
						termLayout.setVisibility(View.GONE);
						return;
					}
					termLayout.setVisibility(View.VISIBLE);
					term_info.setText(Html.fromHtml("距 " + term + " 期"));
					// The stop-sale time must match "yyyy-MM-dd HH:mm:ss". For example, a time 125
					// seconds ahead of now gives millisUntilFinished = 125000.
					DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date end;
					try {
						end = df.parse(result.getStopSaleTime());
						Date start = new Date();
						millisUntilFinished = end.getTime() - start.getTime();
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// The old countdown is cancelled before a new one starts, so that only one
					// timer writes to term_time.
					if (mct != null) {
						mct.cancel();
					}
					mct = new MyCountTimer(millisUntilFinished, 1000);
					mct.start();

					// 用于切换期次是弹出提醒
					if (isTermChange) {
						if (toast != null) {
							toast.setText("期次已切换，当前是第" + term + "期");
						} else {
							toast = Toast.makeText(ctxt, "期次已切换，当前是第" + term
									+ "期", Toast.LENGTH_SHORT);
						}
						toast.show();
						isTermChange = false;
					}
				}
				break;
			// Each request starts a new lookup thread and replaces the field, so onDestroy can
			// interrupt only the most recent thread.
			case REQUEST_TERM:
				thread = new Thread(termRunnable);
				thread.start();
				break;
			}

		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver that Receive registered for the same lottery key.
		if (lottery.equals("l11x5")) {
			unregisterReceiver(l11x5Receiver);
		} else if (lottery.equals("sd115")) {
			unregisterReceiver(sd115Receiver);
		}
		if (thread != null && thread.isAlive())
			thread.interrupt();
		// Removing pending messages and then setting the handler to null stops posts from threads
		// still running, because each post checks for null first.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if (mct != null) {
			mct.cancel();
			mct = null;
		}
	}

	/**
	 * Logs in with the name and MD5-hashed password typed into the login dialog, and fetches the
	 * user details in the same pass. The response reaches the handler as LOGIN, or as LOGIN_FAILED
	 * when there is no network or an exception occurs.
	 */
	private Runnable loginRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				if (Utils.netWork(ctxt)) {
					Message msg = handler.obtainMessage();
					msg.what = LOGIN;
					PhoneLogin info = null;
					PhoneUserInfo userinfo = null;
					info = service.phoneLogin(dialog.getName(),
							MD5.getMD5(dialog.getPassword()), Constants.VERSION_NUMBER);
					userinfo = service.phoneUserInfo(dialog.getName(),
							MD5.getMD5(dialog.getPassword()), Constants.VERSION_NUMBER);

					// Only status "_0000" saves the account fields to preferences. The MD5 hash of
					// the password is saved, not the password itself.
					if (info.getStatus().equals("_0000")) {
						utils.save("username", dialog.getName());
						try {
							utils.save("userpassword", MD5.getMD5(dialog
									.getPassword()));
						} catch (NoSuchAlgorithmException e) {
							e.printStackTrace();
						}
						utils.save("balance", info.getBalance());
						utils.save("name", userinfo.getName());
						utils.save("phone", userinfo.getPhone());
						utils.save("yhkno", userinfo.getBankno());
						utils.save("yhk", userinfo.getBank());
						utils.save("id", userinfo.getIdno());
						// Each saved value is read back from preferences and set on u, so u holds
						// what was stored.
						u.setBalance(utils.getParam("balance"));
						u.setName(utils.getParam("name"));
						u.setPhone(utils.getParam("phone"));
						u.setId(utils.getParam("id"));
						u.setUsername(utils.getParam("username"));
						u.setUserpassword(utils.getParam("userpassword"));
						u.setBank_no(utils.getParam("yhkno"));
						u.setBank(utils.getParam("yhk"));
					}
					msg.obj = info;
					if (handler != null) {
						handler.sendMessage(msg);
					}
				} else {
					handler.sendEmptyMessage(LOGIN_FAILED);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(LOGIN_FAILED);
				Log.trace(e);
			}
		}
	};

	/**
	 * Counts down to the stop-sale time once per second, showing the remaining minutes and
	 * seconds. When it reaches zero it triggers a lookup for the next term.
	 */
	class MyCountTimer extends CountDownTimer {
		public MyCountTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Remaining milliseconds are turned into whole seconds before formatting; for example,
			// 125400 becomes 125.
			term_time.setText("截止时间："
					+ Utils.formatNumberToMinuteSecond(millisUntilFinished
							/ (long) 1000));
		}

		@Override
		public void onFinish() {
			// Shows zero time, requests the next term and raises the flag that makes the TERM case
			// show the switch toast.
			term_time.setText("截止时间：00:00");
			if (handler != null) {
				handler.sendEmptyMessage(REQUEST_TERM);
				isTermChange = true;
			}
		}
	}

	/**
	 * Fetches the current term for this lottery on a worker thread. It posts NO_NETWORK when
	 * offline, and otherwise posts TERM with the result, which may be null.
	 */
	private Runnable termRunnable = new Runnable() {
		@Override
		public void run() {
			if (!Utils.netWork(ctxt)) {
				if (handler != null) {
					handler.sendEmptyMessage(NO_NETWORK);
				}
			} else {
				Message msg = Message.obtain();
				PhoneTermInfo info = service.phoneTermInfo(1, lottery);
				msg.obj = info;
				msg.what = TERM;
				if (handler != null) {
					handler.sendMessage(msg);
				}
			}
		}
	};

	/**
	 * Draws random numbers from 11 for the current play. Plays 1 to 8 draw as many numbers as the
	 * play number, plays 9 and 10 draw 2 and 3, and plays 11 and 12 draw one number per position.
	 */
	private void getAutoBallList() {
		// 随机数函数
		// 1.任选一 2.任选二 3.任选三 4.任选四 5.任选五 6.任选六 7.任选七 8.任选八9.前二组选10.前三组选11.前二直选12.前三直选
		switch (type) {
		case 9:
			precinct1List = MakeRandomUtil.getRedBall(11, 2);
			break;
		case 10:// 同上
			precinct1List = MakeRandomUtil.getRedBall(11, 3);
			break;
		case 11:// 同上
			precinct1List = MakeRandomUtil.getRedBall(11, 1);
			precinct2List = MakeRandomUtil.getRedBall(11, 1);
			// Draws for the second position repeat until they differ from the first, so both
			// positions hold different numbers.
			while (precinct2List.get(0).equals(precinct1List.get(0))) {
				precinct2List = MakeRandomUtil.getRedBall(11, 1);
			}
			break;
		case 12:// 同上
			precinct1List = MakeRandomUtil.getRedBall(11, 1);
			// The second and third positions use getBlueBall, and each draw repeats until it
			// differs from every earlier position, which gives three distinct numbers.
			precinct2List = MakeRandomUtil.getBlueBall(11, 1);

			while (precinct2List.get(0).equals(precinct1List.get(0))) {
				precinct2List = MakeRandomUtil.getBlueBall(11, 1);
			}

			precinct3List = MakeRandomUtil.getBlueBall(11, 1);
			while (precinct3List.get(0).equals(precinct1List.get(0))
					|| precinct3List.get(0).equals(precinct2List.get(0))) {
				precinct3List = MakeRandomUtil.getBlueBall(11, 1);
			}
			break;
		default:
			precinct1List = MakeRandomUtil.getRedBall(11, type);
			break;
		}
	}

	/**
	 * Builds one random bet in buffer (code) and showBuffer (display text) for the current play.
	 * Both end with a trailing separator, which is removed at the end.
	 */
	private void spliceCode() {
		// 1.任选一 2.任选二 3.任选三 4.任选四 5.任选五 6.任选六 7.任选七 8.任选八9.前二组选10.前三组选11.前二直选12.前三直选
		getAutoBallList();

		buffer = new StringBuffer();
		showBuffer = new StringBuffer();
		switch (type) {
		// With a single number per position, there is one pair. For example, draws 03 and 07 give
		// the code "03|07:09:01" and the display "03 | 07".
		case 11:// 同上
			Collections.sort(precinct1List);
			Collections.sort(precinct2List);
			String code1;
			String code2;
			for (int i = 0; i < precinct1List.size(); i++) {
				code1 = precinct1List.get(i);
				for (int j = 0; j < precinct2List.size(); j++) {
					code2 = precinct2List.get(j);
					if (!code1.equals(code2)) {
						buffer.append(code1 + "|" + code2 + ":" + "09" + ":"
								+ "01");
						buffer.append(";");
					}
				}
			}
			for (int i = 0; i < precinct1List.size(); i++) {
				showBuffer.append(precinct1List.get(i) + " ");
			}
			showBuffer.append("| ");
			for (int i = 0; i < precinct2List.size(); i++) {
				showBuffer.append(precinct2List.get(i) + " ");
			}
			break;
		// For three distinct draws 02, 05 and 09, the code is "02|05|09:10:01" and the display is
		// "02 | 05 | 09".
		case 12:// 同上
			/**
			 * 三个组合的list里的元素不能有相同的值
			 **/
			Collections.sort(precinct1List);
			Collections.sort(precinct2List);
			Collections.sort(precinct3List);
			for (int i = 0; i < precinct1List.size(); i++) {
				code1 = precinct1List.get(i);
				for (int j = 0; j < precinct2List.size(); j++) {
					code2 = precinct2List.get(j);
					for (int k = 0; k < precinct3List.size(); k++) {
						String code3 = precinct3List.get(k);
						if (!code1.equals(code2) && !code1.equals(code3)
								&& !code2.equals(code3)) {
							buffer.append(code1 + "|" + code2 + "|" + code3
									+ ":" + "10" + ":" + "01");
							buffer.append(";");
						}
					}
				}
			}

			for (int i = 0; i < precinct1List.size(); i++) {
				showBuffer.append(precinct1List.get(i) + " ");
			}
			showBuffer.append("| ");
			for (int i = 0; i < precinct2List.size(); i++) {
				showBuffer.append(precinct2List.get(i) + " ");
			}

			showBuffer.append("| ");
			for (int i = 0; i < precinct3List.size(); i++) {
				showBuffer.append(precinct3List.get(i) + " ");
			}
			break;

		// Plays 1 to 10 join the sorted numbers with commas for the code and with spaces for
		// display; for example, 03 and 08 give "03,08" and "03 08".
		default:
			Collections.sort(precinct1List);
			for (int i = 0; i < precinct1List.size(); i++) {
				buffer.append(precinct1List.get(i));
				buffer.append(",");
				showBuffer.append(precinct1List.get(i) + " ");
			}
			break;
		}

		// Drops the last ";", "," or space added by the loops above.
		buffer.deleteCharAt(buffer.length() - 1);
		showBuffer.deleteCharAt(showBuffer.length() - 1);
	}

	/**
	 * Adds one random bet at the top of the list and adds 1 to allCount for it, then recomputes
	 * the total from the current inputs.
	 */
	private void addAutLottery() {
		spliceCode();
		// 1.任选一 2.任选二 3.任选三 4.任选四 5.任选五 6.任选六 7.任选七 8.任选八9.前二组选10.前三组选11.前二直选12.前三直选
		if (lottery.equals("l11x5")) {
			LotteryBettingItem item;
			switch (type) {
			// For l11x5, plays 1 to 8 each add a row labelled with their play name. Other play
			// numbers still run spliceCode but add no row.
			case 1:
				item = new LotteryBettingItem("11选5", buffer.toString(), "",
						showBuffer.toString(), "前一", 1, 2);
				rxAdapter.addItem(0, item);
				allCount += 1;
				break;

			case 2:
				item = new LotteryBettingItem("11选5", buffer.toString(), "",
						showBuffer.toString(), "任选二", 1, 2);
				rxAdapter.addItem(0, item);
				allCount += 1;
				break;

			case 3:
				item = new LotteryBettingItem("11选5", buffer.toString(), "",
						showBuffer.toString(), "任选三", 1, 2);
				rxAdapter.addItem(0, item);
				allCount += 1;
				break;

			case 4:
				item = new LotteryBettingItem("11选5", buffer.toString(), "",
						showBuffer.toString(), "任选四", 1, 2);
				rxAdapter.addItem(0, item);
				allCount += 1;
				break;

			case 5:
				item = new LotteryBettingItem("11选5", buffer.toString(), "",
						showBuffer.toString(), "任选五", 1, 2);
				rxAdapter.addItem(0, item);
				allCount += 1;
				break;

			case 6:
				item = new LotteryBettingItem("11选5", buffer.toString(), "",
						showBuffer.toString(), "任选六", 1, 2);
				rxAdapter.addItem(0, item);
				allCount += 1;
				break;

			case 7:

				item = new LotteryBettingItem("11选5", buffer.toString(), "",
						showBuffer.toString(), "任选七", 1, 2);
				rxAdapter.addItem(0, item);
				allCount += 1;
				break;

			case 8:
				item = new LotteryBettingItem("11选5", buffer.toString(), "",
						showBuffer.toString(), "任选八", 1, 2);
				rxAdapter.addItem(0, item);
				allCount += 1;
				break;
			}
		} else if (lottery.equals("sd115")) {
			LotteryBettingItem item;
			switch (type) {
			case 1:
				item = new LotteryBettingItem("11运夺金", buffer.toString(), "",
						showBuffer.toString(), "前一", 1, 2);
				rxAdapter.addItem(0, item);
				allCount += 1;
				break;

			case 2:
				item = new LotteryBettingItem("11运夺金", buffer.toString(), "",
						showBuffer.toString(), "任选二", 1, 2);
				rxAdapter.addItem(0, item);
				allCount += 1;
				break;

			case 3:
				item = new LotteryBettingItem("11运夺金", buffer.toString(), "",
						showBuffer.toString(), "任选三", 1, 2);
				rxAdapter.addItem(0, item);
				allCount += 1;
				break;

			case 4:
				item = new LotteryBettingItem("11运夺金", buffer.toString(), "",
						showBuffer.toString(), "任选四", 1, 2);
				rxAdapter.addItem(0, item);
				allCount += 1;
				break;

			case 5:
				item = new LotteryBettingItem("11运夺金", buffer.toString(), "",
						showBuffer.toString(), "任选五", 1, 2);
				rxAdapter.addItem(0, item);
				allCount += 1;
				break;

			case 6:
				item = new LotteryBettingItem("11运夺金", buffer.toString(), "",
						showBuffer.toString(), "任选六", 1, 2);
				rxAdapter.addItem(0, item);
				allCount += 1;
				break;

			case 7:

				item = new LotteryBettingItem("11运夺金", buffer.toString(), "",
						showBuffer.toString(), "任选七", 1, 2);
				rxAdapter.addItem(0, item);
				allCount += 1;
				break;

			case 8:
				item = new LotteryBettingItem("11运夺金", buffer.toString(), "",
						showBuffer.toString(), "任选八", 1, 2);
				rxAdapter.addItem(0, item);
				allCount += 1;
				break;

			case 9:
				item = new LotteryBettingItem("11运夺金", buffer.toString(), "",
						showBuffer.toString(), "前二组选", 1, 2);
				rxAdapter.addItem(0, item);
				allCount += 1;
				break;
			case 10:
				item = new LotteryBettingItem("11运夺金", buffer.toString(), "",
						showBuffer.toString(), "前三组选", 1, 2);
				rxAdapter.addItem(0, item);
				allCount += 1;
				break;
			case 11:
				item = new LotteryBettingItem("11运夺金", buffer.toString(), "",
						showBuffer.toString(), "前二直选", 1, 2);
				rxAdapter.addItem(0, item);
				allCount += 1;
				break;
			case 12:
				item = new LotteryBettingItem("11运夺金", buffer.toString(), "",
						showBuffer.toString(), "前三直选", 1, 2);
				rxAdapter.addItem(0, item);
				allCount += 1;
				break;
			}

		}
		rxAdapter.notifyDataSetChanged();
		// An empty multiple field counts as 0, so the total shows 0 until the field is filled.
		qiShu = Integer.parseInt(edt_qi.getText().toString());
		beiShu = edt_bei.getText().toString().equals("") ? 0
				: Integer.parseInt(edt_bei.getText().toString());
		txtHiti.setText(Html.fromHtml(Utils
				.getScientificNotation(allCount + "")
				+ "注 共 "
				+ "<font color='#E13E3F'>"
				+ Utils.getScientificNotation(allCount * 2 * qiShu * beiShu + "")
				+ "</font> 元"));
	}

	/**
	 * Opens the picking screen for the same lottery with "to" set to 1 and the current play type.
	 * Picks made there come back through the broadcast registered in Receive.
	 */
	private void addManLottery() {
		if (lottery.equals("l11x5")) {
			Intent intent = new Intent(BettingRXActivity.this,
					LotteryL11X5Activity.class);
			intent.putExtra("to", 1);
			intent.putExtra("type", type);
			startActivity(intent);
		} else if (lottery.equals("sd115")) {
			Intent intent = new Intent(BettingRXActivity.this,
					LotterySD115Activity.class);
			intent.putExtra("to", 1);
			intent.putExtra("type", type);
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
		// Creates a fresh shared toast on each resume, because onPause cancels the old one. The
		// TERM case relies on this field being set.
		toast = Toast.makeText(ctxt, "", Toast.LENGTH_SHORT);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Cancels any term-switch toast still on screen when the screen leaves the foreground.
		toast.cancel();
	}

	// 接收广播
	private void Receive() {
		// Registers one receiver, for the action that matches this lottery, to accept bets sent
		// from the picking screen. An item is added only when its type extra equals this screen's
		// play; otherwise the user sees "请选择同一玩法".
		if (lottery.equals("l11x5")) {// 广播注册
			IntentFilter filter = new IntentFilter("com.159cai.lotteryitem.l11x5");
			l11x5Receiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					if (action.equals("com.159cai.lotteryitem.l11x5")) {
						LotteryBettingItem item = intent
								.getParcelableExtra("obj");
						if (item != null) {
							// When the type extra is missing, it defaults to 0, which matches
							// neither -1 nor any play from 1 to 12.
							if (type == intent.getIntExtra("type", 0)) {
								rxAdapter.addItem(0, item);
								rxAdapter.notifyDataSetChanged();
								// The received item's full count is added to allCount, so rows
								// holding several bets raise the total by that many.
								allCount += item.getCount();
								qiShu = Integer.parseInt(edt_qi.getText()
										.toString());
								beiShu = edt_bei.getText().toString().equals("") ? 0
										: Integer.parseInt(edt_bei.getText()
												.toString());
								txtHiti.setText(Html
										.fromHtml(Utils
												.getScientificNotation(allCount
														+ "")
												+ "注 共 "
												+ "<font color='#E13E3F'>"
												+ Utils.getScientificNotation(allCount
														* 2
														* qiShu
														* beiShu
														+ "")
												+ "</font> 元"));

							} else {// 判断是否是同一玩法
								Toast.makeText(ctxt, "请选择同一玩法",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			};
			// Stays registered until onDestroy, so items sent while this screen is in the
			// background are still added.
			registerReceiver(l11x5Receiver, filter);
		} else if (lottery.equals("sd115")) {
			IntentFilter filter = new IntentFilter("com.159cai.lotteryitem.sd115");
			sd115Receiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					if (action.equals("com.159cai.lotteryitem.sd115")) {
						LotteryBettingItem item = intent
								.getParcelableExtra("obj");
						if (item != null) {
							if (type == intent.getIntExtra("type", 0)) {
								rxAdapter.addItem(0, item);
								rxAdapter.notifyDataSetChanged();
								allCount += item.getCount();
								qiShu = Integer.parseInt(edt_qi.getText()
										.toString());
								beiShu = edt_bei.getText().toString().equals("") ? 0
										: Integer.parseInt(edt_bei.getText()
												.toString());
								txtHiti.setText(Html
										.fromHtml(Utils
												.getScientificNotation(allCount
														+ "")
												+ "注 共 "
												+ "<font color='#E13E3F'>"
												+ Utils.getScientificNotation(allCount
														* 2
														* qiShu
														* beiShu
														+ "")
												+ "</font> 元"));

							} else {// 判断是否是同一玩法
								Toast.makeText(ctxt, "请选择同一玩法",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			};
			registerReceiver(sd115Receiver, filter);
		}
	}
}
