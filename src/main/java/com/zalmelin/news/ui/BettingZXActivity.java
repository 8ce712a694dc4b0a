/*
 * Shows a cart of bets for one of two three-digit lottery games, chosen by the intent type "3d" or
 * "pls", and lets the user add bets by hand or at random, set the term count and the multiple,
 * then pay or start a joint purchase. onCreate binds the views, then initView loads the first bet
 * and play type from the intent, and only then does Receive register the game's broadcast
 * receiver, because Receive branches on lottery, which initView sets. The fields allCount, qiShu
 * and beiShu are shared by every handler and feed each total shown, computed as bets × 2 × terms ×
 * multiple. Paying builds a semicolon-joined code string, posts message 1 so the handler starts a
 * worker thread that calls the service, and the result comes back as message 2. A joint purchase
 * builds the same string but hands it to BettingHeiMaiActivity instead of calling the service.
 */
package com.zalmelin.news.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.zalmelin.news.entity.TouZhuJieGuo;
import com.zalmelin.news.interfaces.IAdapterChange;
import com.zalmelin.news.interfaces.IPublicService;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.MakeRandomUtil;
import com.zalmelin.news.util.SharedPreferencesUtils;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.BettingUtils;
import com.zalmelin.news.util.Constants;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;

/**
 * Implements IAdapterChange so the adapter, built with this activity, can call onItemChanged to
 * render each row, and OnClickListener so toolbar buttons and each row's delete icon all route
 * through onClick.
 */
public class BettingZXActivity extends BaseActivity implements
		IAdapterChange, View.OnClickListener {

	private ListView zxListView;
	private BetsAdapter zxAdapter;

	private TextView txtTitle;
	private TextView txtHiti;
	private TextView btnDelete;
	private TextView btnConfirm;
	private LinearLayout termLayout;

	private ImageView imgUphome;

	private TextView btnHemai;
	private View txtAddMan;
	private View txtAddAut;
	private EditText qiEdt;
	private EditText beiEdt;
	private TextView termInfo;
	private TextView termTime;

	/**
	 * Used by the payment runnable on its worker thread; the term lookup task creates its own
	 * instance instead.
	 */
	private IPublicService service = new PublicService();
	/**
	 * Total bet count over all rows, kept in step by every add and remove path; each bet is priced
	 * at 2 in every total shown.
	 */
	private int allCount = 0;// 注
	/**
	 * Mirrors the term-count field: the watcher, parseField or startBetting refresh it before each
	 * total is computed.
	 */
	private int qiShu;// 期次
	private int beiShu;// 倍数
	private String lottery;
	/**
	 * Built fresh by startBetting or startHemai before the worker thread or the joint purchase
	 * screen reads it.
	 */
	private StringBuffer codes;
	/**
	 * Comes from the intent extra or, when absent or empty, from the background term lookup.
	 */
	private String term;
	private String time;
	/**
	 * Play mode taken from the intent: 0, 3 or 6. Any other value leaves -1, so the switches in
	 * the random-pick and encoding code match no case.
	 */
	private int type = -1;

	private DeleteAllDialog allDialog;
	private DeleteDialog dialog;
	/**
	 * Only the receiver matching lottery is created and registered; onDestroy unregisters that
	 * same one.
	 */
	private BroadcastReceiver fc3dReceiver, plsReceiver;

	/**
	 * Created lazily in startProgressDialog and set back to null on dismiss, so each show gets a
	 * new dialog.
	 */
	private CustomProgressLoad load;
	private SharedPreferencesUtils utils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_zx);

		// Order matters: initView uses the views bound here, and Receive reads lottery, which
		// initView sets.
		findViewById();
		initView();
		Receive();
	}

	@Override
	protected void findViewById() {
		zxListView = (ListView) findViewById(R.id.include_listview);
		zxAdapter = new BetsAdapter(this);
		zxListView.setAdapter(zxAdapter);
		txtTitle = (TextView) findViewById(R.id.tv_title);
		txtAddMan = findViewById(R.id.add_man_lottery_bet);
		txtAddAut = findViewById(R.id.add_aut_lottery_bet);
		btnDelete = (TextView) findViewById(R.id.toolbar_delete);
		btnDelete.setVisibility(View.INVISIBLE);
		btnConfirm = (TextView) findViewById(R.id.toolbar_confirm);
		btnHemai = (TextView) findViewById(R.id.tv_right);
		termLayout = (LinearLayout) findViewById(R.id.layout_include_term);
		txtHiti = (TextView) findViewById(R.id.toolbar_hiti);
		imgUphome = (ImageView) findViewById(R.id.btn_back);
		qiEdt = (EditText) findViewById(R.id.edt_qi);
		beiEdt = (EditText) findViewById(R.id.edt_bei);
		termInfo = (TextView) findViewById(R.id.term_info);
		termTime = (TextView) findViewById(R.id.term_time);
		btnHemai.setOnClickListener(this);// 合买
		imgUphome.setOnClickListener(this);
		txtAddMan.setOnClickListener(this);// 手动添加
		txtAddAut.setOnClickListener(this);// 机选一注
		btnDelete.setOnClickListener(this);// 清除全部
		btnConfirm.setOnClickListener(this);// 确认
		// The confirm button is relabelled to pay; onClick sends it to startBetting.
		btnConfirm.setText("付款");
		// Both input fields have the keyboard hidden from the start.
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(qiEdt.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(beiEdt.getWindowToken(), 0);
	}

	@Override
	protected void initView() {

		utils = new SharedPreferencesUtils(ctxt);
		Intent intent = getIntent();
		term = intent.getStringExtra("term");
		time = intent.getStringExtra("time");

		// The term row is hidden only when both extras are missing; otherwise both labels are
		// filled from the extras.
		if (term == null && time == null) {
			termLayout.setVisibility(View.GONE);
		} else {
			termInfo.setText(Html.fromHtml("期号：<font color=#fe932f>"
					+ term));
			termTime.setText(Html.fromHtml("截止时间："
					+ time));
		}

		// The intent's type string selects the game; lottery stays null when it is neither "3d"
		// nor "pls".
		if (intent.getType().equals("3d")) {
			lottery = intent.getType();
			LotteryBettingItem _item = intent
					.getParcelableExtra("obj");

			// All three accepted modes add the same passed item and differ only in the type
			// stored; for any other value the item is not added, yet its name and count are still
			// used below.
			switch (intent.getIntExtra("type", -1)) {
			case 0:
				zxAdapter.addItem(0, _item);
				type = 0;
				break;
			case 3:
				zxAdapter.addItem(0, _item);
				type = 3;
				break;
			case 6:
				zxAdapter.addItem(0, _item);
				type = 6;
				break;
			}
			txtTitle.setText(_item.getTypeName());
			allCount = _item.getCount();
			// The initial term count and multiple come from the fields' starting text.
			qiShu = Integer.parseInt(qiEdt.getText().toString());
			beiShu = Integer.parseInt(beiEdt.getText().toString());
			// Worked example: 3 bets, 1 term, multiple 2 gives 3 × 2 × 1 × 2 = 12 shown in red.
			txtHiti.setText(Html
					.fromHtml(Utils
							.getScientificNotation(allCount
									+ "")
							+ "注 "
							+ "共<font color=red>"
							+ Utils.getScientificNotation(allCount
									* 2
									* qiShu
									* beiShu
									+ "") + "</font>元"));
			zxAdapter.notifyDataSetChanged();
		} else if (intent.getType().equals("pls")) {
			lottery = intent.getType();
			LotteryBettingItem _item = intent
					.getParcelableExtra("obj");
			switch (intent.getIntExtra("type", -1)) {
			case 0:
				zxAdapter.addItem(0, _item);
				type = 0;
				break;
			case 3:
				zxAdapter.addItem(0, _item);
				type = 3;
				break;
			case 6:
				zxAdapter.addItem(0, _item);
				type = 6;
				break;
			}
			txtTitle.setText(_item.getTypeName());
			allCount = _item.getCount();
			qiShu = Integer.parseInt(qiEdt.getText().toString());
			beiShu = Integer.parseInt(beiEdt.getText().toString());
			txtHiti.setText(Html
					.fromHtml(Utils
							.getScientificNotation(allCount
									+ "")
							+ "注 "
							+ "共<font color=red>"
							+ Utils.getScientificNotation(allCount
									* 2
									* qiShu
									* beiShu
									+ "") + "</font>元"));
			zxAdapter.notifyDataSetChanged();
		}

		// Fetches the current term when none was passed; an AsyncTask instance can execute once,
		// and this is its only call.
		if (lottery == null || term == null || term.equals(""))
			task.execute();

		// The term-count field is locked, so its watcher runs only for text set by code, such as
		// the clear action.
		qiEdt.setEnabled(false);
		qiEdt.setClickable(false);
		qiEdt.setFocusable(false);

		qiEdt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				String content = qiEdt.getText().toString();
				if (!content.equals("")) {
					// Three or more characters clamp to 31, e.g. "100" becomes 31. Calling setText
					// inside onTextChanged fires this watcher again with "31", which then takes
					// the in-range branch.
					if (content.length() > 2) {
						qiShu = 31;
						qiEdt.setText(31 + "");
						Toast.makeText(ctxt,
								R.string.xh_qishu_txt_hiti, 0)
								.show();
						txtHiti.setText(Html
								.fromHtml(Utils
										.getScientificNotation(allCount
												+ "")
										+ "注 "
										+ "共<font color=red>"
										+ Utils.getScientificNotation(allCount
												* 2
												* qiShu
												* beiShu
												+ "")
										+ "</font>元"));
					} else {
						// Two digits over 31, e.g. "45", reset the text to 31; the re-entered
						// watcher then sets qiShu to 31 and refreshes the total.
						qiShu = Integer.parseInt(content);
						if (qiShu > 31) {
							qiEdt.setText(31 + "");
							Toast.makeText(
									ctxt,
									R.string.xh_qishu_txt_hiti,
									0).show();
						} else {
							txtHiti.setText(Html
									.fromHtml(Utils
											.getScientificNotation(allCount
													+ "")
											+ "注 "
											+ "共<font color=red>"
											+ Utils.getScientificNotation(allCount
													* 2
													* qiShu
													* beiShu
													+ "")
											+ "</font>元"));
						}
					}
				} else {
					// An empty field counts as zero terms, so the total shows 0 while the bet
					// count stays.
					qiShu = 0;
					txtHiti.setText(Html.fromHtml(Utils
							.getScientificNotation(allCount + "")
							+ "注 " + "共<font color=red>0</font>元"));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		beiEdt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {

				String content = beiEdt.getText().toString();
				if (!content.equals("")) {
					// Six or more characters clamp to BettingUtils.MAX_MULTIPLE and the total is
					// redrawn with that value.
					if (content.length() > 5) {
						beiShu = BettingUtils.MAX_MULTIPLE;
						beiEdt.setText(BettingUtils.MAX_MULTIPLE + "");
						Toast.makeText(ctxt,
								R.string.xh_beishu_txt_hiti, 0)
								.show();
						txtHiti.setText(Html
								.fromHtml(Utils
										.getScientificNotation(allCount
												+ "")
										+ "注 "
										+ "共<font color=red>"
										+ Utils.getScientificNotation(allCount
												* 2
												* qiShu
												* beiShu
												+ "")
										+ "</font>元"));
					} else {
						// A value above the maximum only raises a toast: the text is not reset,
						// beiShu keeps the large value and the total is not redrawn; startBetting
						// and startHemai then reject it by range.
						beiShu = Integer.parseInt(content);
						if (beiShu > BettingUtils.MAX_MULTIPLE) {
							Toast.makeText(
									ctxt,
									R.string.xh_qi_txt_hiti,
									0).show();
						} else {
							txtHiti.setText(Html
									.fromHtml(Utils
											.getScientificNotation(allCount
													+ "")
											+ "注 "
											+ "共<font color=red>"
											+ Utils.getScientificNotation(allCount
													* 2
													* qiShu
													* beiShu
													+ "")
											+ "</font>元"));
						}
					}
				} else {
					// An empty multiple counts as zero, and the total shows 0.
					beiShu = 0;
					txtHiti.setText(Html.fromHtml(Utils
							.getScientificNotation(allCount + "")
							+ "注 " + "共<font color=red>0</font>元"));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a press, the keyboard is hidden when the touch falls outside the focused input field,
		// then the event is dispatched as usual. Other actions go to the window first and fall
		// back to onTouchEvent.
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
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Returns true only when v is an EditText and the touch lies strictly outside its window
	 * bounds. Example: a field at left 100, top 200, 300 wide and 50 high keeps the keyboard only
	 * for 100 < x < 400 and 200 < y < 250; edges count as outside.
	 */
	public  boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			//获取输入框当前的location位置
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
		// With no focused view, or a focused view that is not an input field, the keyboard is left
		// alone.
		return false;
	}

	/**
	 * Runs on the main thread: message 1 starts the payment thread, message 2 carries its result,
	 * and messages 6 and 8 handle a network failure and a login reply.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 1:
				Thread thread = new Thread(runnable);
				thread.start();
				break;
			case 2:// 付账
				// A null result means the service call threw or returned null, since the runnable
				// leaves msg.obj unset on an exception.
				TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
				if (obj != null) {
					stopProgressDialog();
					// Opens BuySuccessActivity with the server's term, balance and caijin, mapping
					// the returned lottery type to its display name, and closes this cart.
					if (obj.getStatus().equals("_0000")) {
						Intent intent = new Intent();
						String type = null;
						if (obj.getLotteryType().equals("pls")) {
							type = "排列三";
						} else if (obj.getLotteryType().equals("3d")) {
							type = "福彩3D";
						}
						intent.putExtra("type", type);
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						finish();

					} else if (obj.getStatus().equals("0")) {// 提示投注失败
						Intent intent = new Intent();
						String type = null;
						if (lottery.equals("pls")) {
							type = "排列三";
						} else if (lottery.equals("3d")) {
							type = "福彩3D";
						}
						intent.putExtra("type", type);
						intent.putExtra("term", term);
						intent.putExtra("statu", "0");
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						finish();
					} else if (obj.getStatus().equals("_0002")) {// 余额不足
						// Opens the top-up screen without finishing, so the cart is still here
						// when the user comes back.
						Toast.makeText(ctxt,
								R.string.chong_zhi_hiti,
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(ctxt,
								YTopUpOptionActivity.class);
						startActivity(intent);
						overridePendingTransition(
								R.anim.activity_right_in,
								R.anim.activity_left_out);
					} else {// 其他异常
						// Any other status shows the server's own message and keeps the cart.
						Toast.makeText(ctxt, obj.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					stopProgressDialog();
					Toast.makeText(ctxt, R.string.net_work_no_cool,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 6:
				stopProgressDialog();
				Toast.makeText(ctxt, R.string.net_work_no_cool,
						Toast.LENGTH_SHORT).show();
				dialog.cancel();
				break;
			case 8:
				stopProgressDialog();
				PhoneLogin pl = (PhoneLogin) msg.obj;

				// On the status "_0000", broadcasts an action string; the text of the other toast
				// is chosen for any other status.
				if (pl.getStatus().equals("_0000")) {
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
			}
		}
	};

	/**
	 * Runs off the main thread and reads codes, term, lottery and the counts that startBetting set
	 * before posting message 1. The per-term amount is allCount × 2 × beiShu and the whole amount
	 * is that times qiShu: 3 bets, multiple 2 and 5 terms send "12" and "60".
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			Message msg = handler.obtainMessage();
			try {
				TouZhuJieGuo obj = service
						.phoneBuy(u.getUsername(),u.getUserpassword(),Constants.VERSION_NUMBER,lottery,
								term, codes.toString(),
								(allCount * 2 * beiShu) + "",
								beiShu + "", "2", Constants.MYFROM,
								(allCount * 2 * qiShu * beiShu) + "",
								qiShu + "", "", "", "", "", "",
								"", "", "", "", "", "", "", "0",
								(allCount * 2 * beiShu) + "",
								(allCount * 2 * beiShu) + "",
								"android");
				msg.obj = obj;
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Message 2 is sent even after an exception, so the handler always closes the progress
			// dialog.
			msg.what = 2;
			handler.sendMessage(msg);

		}
	};

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.toolbar_delete:// 清空
			// Clears the cart. The setText calls fire both watchers, which redraw using the old
			// allCount, so the hint is overwritten afterwards and allCount is zeroed last.
			zxAdapter.removeAll();
			zxAdapter.notifyDataSetChanged();
			qiEdt.setText("1");
			beiEdt.setText("1");
			txtHiti.setText(Html.fromHtml("0注 "
					+ "共<font color=red>0</font>元"));
			allCount = 0;
			break;
		case R.id.toolbar_confirm://付账
			startBetting();
			break;
		case R.id.add_man_lottery_bet:// 手动添加
			addManLottery();
			break;
		case R.id.add_aut_lottery_bet:// 机选一注
			addAutLottery();
			break;
		case R.id.btn_back:// 返回首页
			onBackPressed();
			break;
		case R.id.tv_right:// 合买
			startHemai();
			break;
		case R.id.img_del_lottery_bet:// 删除每一个
			// The clicked view is the delete icon itself, and findViewById returns the view when
			// its own id matches; its tag holds the row's item, set in onItemChanged.
			ImageView imageView = (ImageView) arg0
					.findViewById(R.id.img_del_lottery_bet);
			LotteryBettingItem zitem = (LotteryBettingItem) imageView
					.getTag();
			zxAdapter.removeItem(zitem);
			zxAdapter.notifyDataSetChanged();
			// The removed item's count is taken off the total before the amount is redrawn.
			allCount = allCount - zitem.getCount();
			// parseField keeps an empty field from failing to parse and counts it as zero.
			qiShu = parseField(qiEdt);
			beiShu = parseField(beiEdt);
			txtHiti.setText(Html
					.fromHtml(Utils
							.getScientificNotation(allCount
									+ "")
							+ "注 "
							+ "共<font color=red>"
							+ Utils.getScientificNotation(allCount
									* 2
									* qiShu
									* beiShu
									+ "") + "</font>元"));
			break;
		}
	}

	@Override
	public void onBackPressed() {

		// Back always asks for confirmation through the dialog instead of closing right away.
		showDialog();
	}

	private void showDialog() {

		// Confirm finishes this screen and reopens the number picker for the same game, passing
		// type as both "to" and "type"; cancel only closes the dialog.
		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog,
				new DeleteAllDialog.DeleteAllDialogListener() {

					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.dialog_confirm:
							allDialog.cancel();
							finish();
							if (lottery.equals("pls")) {
								Intent intent = new Intent(
										BettingZXActivity.this,
										LotteryPLSActivity.class);
								intent.putExtra("to", type);
								intent.putExtra("type", type);
								startActivity(intent);
							} else if (lottery.equals("3d")) {
								Intent intent = new Intent(
										BettingZXActivity.this,
										Lottery3DActivity.class);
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
		// The dialog can be closed only through its two buttons.
		allDialog.setCancelable(false);
		allDialog.setCanceledOnTouchOutside(false);
		allDialog.setContentView(R.layout.dialog_clear_info);
		allDialog.show();
	}

	/**
	 * Holds a row's child views and is stored in the row's tag, so a reused row skips the lookups.
	 */
	protected class viewHolder {

		public TextView type_code;// red code
		public TextView tvBlue;// blue code
		public TextView type_other;
		public TextView type_count;
		public ImageView img_del;
		public View divider;
	}

	/**
	 * Called by the adapter for each row; reuses convertView when given. Rows named for either
	 * game show the item's display code, other names show the red and blue codes in two colours.
	 * The row price is count × 2 alone, without terms or multiple: a random group-three row of 2
	 * bets reads 2 bets and 4.
	 */
	@Override
	public View onItemChanged(int position, View convertView,
			ViewGroup parent) {
		viewHolder holder = null;
		LotteryBettingItem bettingItem = (LotteryBettingItem) zxAdapter
				.getItem(position);
		if (convertView == null) {
			holder = new viewHolder();
			convertView = LayoutInflater.from(
					BaseApplication.baseApplication).inflate(
					R.layout.item_betting_szc, parent, false);
			holder.type_code = (TextView) convertView
					.findViewById(R.id.txt_bet_code_red);
			holder.tvBlue = (TextView) convertView
					.findViewById(R.id.txt_bet_code_blue);
			holder.type_other = (TextView) convertView
					.findViewById(R.id.txt_bet_other);
			holder.type_count = (TextView) convertView
					.findViewById(R.id.txt_bet_count);
			holder.img_del = (ImageView) convertView
					.findViewById(R.id.img_del_lottery_bet);
			holder.divider = convertView
					.findViewById(R.id.divider);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		String rCode = bettingItem.getTypeRCode();
		String bCode = bettingItem.getTypeBCode();
		String other = bettingItem.getTypeother();
		int count = bettingItem.getCount();
		if ("排列三".equals(bettingItem.getTypeName()) ||
				"福彩3D".equals(bettingItem.getTypeName())) {
			holder.type_code
					.setText(bettingItem.getTypeShowCode());
		} else {
			holder.type_code
					.setText(Html
							.fromHtml("<font color='"
									+ "#E13E3F"
									+ "'>"
									+ rCode + "</font>"
									+ "<font color='" + "#"
									+ "1E9CF0" + "'>"
									+ "&#160;&#160;" + bCode
									+ "</font>"));
		}
		holder.type_other.setText(other);
		holder.type_count
				.setText(Html
						.fromHtml(Utils
								.getScientificNotation(count
										+ "")
								+ "注 "
								+ "<font color='"
								+ "#E13E3F"
								+ "'>"
								+ Utils.getScientificNotation(count
										* 2
										+ "") + "</font>元"));

		// The blue code view is always hidden in this cart.
		holder.tvBlue.setVisibility(View.GONE);

		// Only the top row hides its divider.
		if (position == 0) {
			holder.divider.setVisibility(View.INVISIBLE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		// The tag lets onClick know which item to remove; the icon's click goes to this activity's
		// img_del_lottery_bet case.
		holder.img_del.setTag(bettingItem);
		holder.img_del.setOnClickListener(this);
		return convertView;
	}

	// 机选一注
	private void addAutLottery() {
		if (lottery.equals("3d")) {
			switch (type) {
				case 0: {
					StringBuffer buffer = new StringBuffer();
					// Mode 0 draws three separate digits, each the first entry of a fresh
					// MakeRandomUtil.getBall() list, stored comma-joined and shown joined by " |
					// ".
					buffer.append(MakeRandomUtil.getBall().get(0))
							.append(",")
							.append(MakeRandomUtil.getBall().get(0))
							.append(",")
							.append(MakeRandomUtil.getBall().get(0));

					LotteryBettingItem zitem = new LotteryBettingItem(
							"福彩3D", buffer.toString(), "",
							buffer.toString()
									.replace(",", " | "), "直选",
							1, 2);
					zxAdapter.addItem(0, zitem);
					allCount += 1;

				}
				break;
				case 3: {
					StringBuffer buffer = new StringBuffer();
					// Mode 3 takes two values from getWeiBall(10, 2) and counts them as 2 bets.
					LinkedList<String> slist = MakeRandomUtil
							.getWeiBall(10, 2);
					for (int i = 0; i < slist.size(); i++) {
						buffer.append(slist.get(i));
						buffer.append(",");
					}
					// Removes the trailing comma left by the loop.
					buffer.deleteCharAt(buffer.length() - 1);
					LotteryBettingItem sitem = new LotteryBettingItem(
							"福彩3D", buffer.toString(), "",
							buffer.toString().replace(",", " "),
							"组三", 2, 4);
					zxAdapter.addItem(0, sitem);
					allCount += 2;
				}
				break;
				case 6: {
					StringBuffer buffer = new StringBuffer();
					// Mode 6 takes three values from getWeiBall(10, 3) and counts them as 1 bet.
					LinkedList<String> llist = MakeRandomUtil
							.getWeiBall(10, 3);
					for (int i = 0; i < llist.size(); i++) {
						buffer.append(llist.get(i));
						buffer.append(",");
					}
					buffer.deleteCharAt(buffer.length() - 1);
					LotteryBettingItem litem = new LotteryBettingItem(
							"福彩3D", buffer.toString(), "",
							buffer.toString().replace(",", " "),
							"组六", 1, 2);
					zxAdapter.addItem(0, litem);
					allCount += 1;
				}
				break;
			}
		} else if (lottery.equals("pls")) {
			switch (type) {
				case 0: {
					StringBuffer buffer = new StringBuffer();
					buffer.append(MakeRandomUtil.getBall().get(0))
							.append(",")
							.append(MakeRandomUtil.getBall().get(0))
							.append(",")
							.append(MakeRandomUtil.getBall().get(0));

					LotteryBettingItem zitem = new LotteryBettingItem(
							"排列三", buffer.toString(), "",
							buffer.toString()
									.replace(",", " | "), "直选",
							1, 2);
					zxAdapter.addItem(0, zitem);
					allCount += 1;

				}
				break;
				case 3: {
					StringBuffer buffer = new StringBuffer();
					LinkedList<String> slist = MakeRandomUtil
							.getWeiBall(10, 2);
					for (int i = 0; i < slist.size(); i++) {
						buffer.append(slist.get(i));
						buffer.append(",");
					}
					buffer.deleteCharAt(buffer.length() - 1);
					LotteryBettingItem sitem = new LotteryBettingItem(
							"排列三", buffer.toString(), "",
							buffer.toString().replace(",", " "),
							"组三", 2, 4);
					zxAdapter.addItem(0, sitem);
					allCount += 2;
				}
				break;
				case 6: {
					StringBuffer buffer = new StringBuffer();
					LinkedList<String> llist = MakeRandomUtil
							.getWeiBall(10, 3);
					for (int i = 0; i < llist.size(); i++) {
						buffer.append(llist.get(i));
						buffer.append(",");
					}
					buffer.deleteCharAt(buffer.length() - 1);
					LotteryBettingItem litem = new LotteryBettingItem(
							"排列三", buffer.toString(), "",
							buffer.toString().replace(",", " "),
							"组六", 1, 2);
					zxAdapter.addItem(0, litem);
					allCount += 1;
				}
				break;
			}
		}

		zxAdapter.notifyDataSetChanged();
		// The total is recomputed from the field texts. An empty field counts as 0.
		qiShu = parseField(qiEdt);
		beiShu = parseField(beiEdt);
		txtHiti.setText(Html.fromHtml(Utils
				.getScientificNotation(allCount + "")
				+ "注 "
				+ "共<font color=red>"
				+ Utils.getScientificNotation(allCount
						* 2
						* qiShu * beiShu + "") + "</font>元"));
	}

	/**
	 * Returns 0 for an empty field, otherwise the parsed integer: "" gives 0, "12" gives 12.
	 */
	private int parseField(EditText edt) {
		String text = edt.getText().toString();
		return text.equals("") ? 0 : Integer.parseInt(text);
	}

	// 手动添加
	private void addManLottery() {
		if (lottery.equals("3d")) {
			Intent intent = new Intent(this, Lottery3DActivity.class);
			intent.putExtra("to", 1);
			intent.putExtra("type", type);
			startActivity(intent);
		} else if (lottery.equals("pls")) {
			Intent intent = new Intent(this, LotteryPLSActivity.class);
			intent.putExtra("to", 1);
			intent.putExtra("type", type);
			startActivity(intent);
		}
	}

	private void startProgressDialog() {
		if (load == null) {
			// Created only on first use after a dismiss, so repeated calls reuse one dialog.
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();
	}

	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			// Cleared so the next show builds a fresh dialog.
			load = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver chosen by the same lottery key that Receive used when
		// registering it.
		if (lottery.equals("3d")) {
			unregisterReceiver(fc3dReceiver);
		} else if (lottery.equals("pls")) {
			unregisterReceiver(plsReceiver);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the screen's resume and pause to the analytics agent for session tracking.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Registers one receiver for the current game. A broadcast item is added only when its "type"
	 * extra, 0 if absent, equals this cart's mode; otherwise a toast asks for the same play.
	 * Example: a mode-3 cart rejects an item sent with type 6.
	 */
	private void Receive() {
		if (lottery.equals("3d")) {
			IntentFilter fc3dFilter = new IntentFilter(
					"com.159cai.lotteryitem.3d");
			fc3dReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context arg0, Intent arg1) {
					if (arg1.getAction().equals(
							"com.159cai.lotteryitem.3d")) {
						LotteryBettingItem item = arg1
								.getParcelableExtra("obj");
						if (item != null) {
							if (type == arg1.getIntExtra("type",
									0)) {
								zxAdapter.addItem(0, item);
								zxAdapter.notifyDataSetChanged();
								// The new item's count is added before the terms and multiple are
								// re-read for the total.
								allCount = allCount
										+ item.getCount();
								qiShu = parseField(qiEdt);
								beiShu = parseField(beiEdt);
								txtHiti.setText(Html
										.fromHtml(Utils
												.getScientificNotation(allCount
														+ "")
												+ "注 "
												+ "共<font color=red>"
												+ Utils.getScientificNotation(allCount
														* 2
														* qiShu
														* beiShu
														+ "")
												+ "</font>元"));
							} else {
								Toast.makeText(ctxt,
										"请选择同一玩法", 0)
										.show();
							}
						}
					}
				}
			};
			registerAppReceiver(fc3dReceiver, fc3dFilter);
		} else if (lottery.equals("pls")) {

			IntentFilter plsFilter = new IntentFilter(
					"com.159cai.lotteryitem.pls");
			plsReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context arg0, Intent arg1) {
					if (arg1.getAction().equals(
							"com.159cai.lotteryitem.pls")) {
						LotteryBettingItem item = arg1
								.getParcelableExtra("obj");
						if (item != null) {
							if (type == arg1.getIntExtra("type",
									0)) {
								zxAdapter.addItem(0, item);
								zxAdapter.notifyDataSetChanged();
								allCount = allCount
										+ item.getCount();
								qiShu = parseField(qiEdt);
								beiShu = parseField(beiEdt);
								txtHiti.setText(Html
										.fromHtml(Utils
												.getScientificNotation(allCount
														+ "")
												+ "注 "
												+ "共<font color=red>"
												+ Utils.getScientificNotation(allCount
														* 2
														* qiShu
														* beiShu
														+ "")
												+ "</font>元"));
							} else {
								Toast.makeText(ctxt,
										"请选择同一玩法", 0)
										.show();
							}
						}
					}
				}
			};
			registerAppReceiver(plsReceiver, plsFilter);
		}
	}

	private void registerAppReceiver(BroadcastReceiver receiver,
			IntentFilter filter) {
		// On API 33 and later the receiver is registered as not exported, so other apps cannot
		// send to it; older versions use the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	// 开始投注
	private void startBetting() {
		if (u.username != null
				&& !u.username.equals("")) {
			if (zxAdapter.getCount() < 1) {
				Toast.makeText(this, R.string.xh_zhu_txt_hiti,
						0).show();
			} else {
				codes = new StringBuffer();
				if (qiEdt.getText().toString().equals("")
						|| beiEdt.getText().toString()
								.equals("")) {
					Toast.makeText(this,
							R.string.xh_qi_txt_hiti, 0).show();
				} else {
					qiShu = Integer.parseInt(qiEdt.getText()
							.toString());// 期次
					beiShu = Integer.parseInt(beiEdt.getText()
							.toString());// 倍数
					if (qiShu < 1 || qiShu > 99) {
						Toast.makeText(this,
								R.string.xh_qi_txt_hiti, 0)
								.show();
					} else {
						if (beiShu < 1 || beiShu > BettingUtils.MAX_MULTIPLE) {
							Toast.makeText(this,
									R.string.xh_qi_txt_hiti, 0)
									.show();
						} else {

							// The long cast keeps the product from wrapping before the limit
							// check.
							if (((long) allCount
									* 2
									* qiShu * beiShu) > 10000000) {
								Toast.makeText(this,
										R.string.xh_jine_txt_hiti_4,
										0).show();
							} else {
								startProgressDialog();
								// 每注格式：号码:玩法:类型，以分号分隔
								if (lottery.equals("pls")) {
									switch (type) {
										case 0: {
											for (int i = 0; i < zxAdapter
													.getCount(); i++) {
												LotteryBettingItem zitem = (LotteryBettingItem) zxAdapter
														.getItem(i);
												codes.append(zitem
														.getTypeRCode()
														+ ":"
														+ 1
														+ ":"
														+ 1
														+ ";");
											}
											codes.deleteCharAt(codes.length() - 1);
										}
										break;
										case 3: {
											for (int i = 0; i < zxAdapter
													.getCount(); i++) {
												LotteryBettingItem zitem = (LotteryBettingItem) zxAdapter
														.getItem(i);
												codes.append(zitem
														.getTypeRCode()
														+ ":"
														+ 2
														+ ":"
														+ 3
														+ ";");
											}
											codes.deleteCharAt(codes.length() - 1);
										}
										break;
										case 6: {
											for (int i = 0; i < zxAdapter
													.getCount(); i++) {
												LotteryBettingItem zitem = (LotteryBettingItem) zxAdapter
														.getItem(i);
												codes.append(zitem.getTypeRCode()
														+ ":"
														+ 3
														+ ":"
														+ 3
														+ ";");
											}
											codes.deleteCharAt(codes.length() - 1);
										}
										break;
									}
								} else if (lottery.equals("3d")) {
									// Same suffixes per mode as the "pls" branch.
									switch (type) {
									case 0: {
										for (int i = 0; i < zxAdapter
												.getCount(); i++) {
											LotteryBettingItem zitem = (LotteryBettingItem) zxAdapter
													.getItem(i);
											codes.append(zitem
													.getTypeRCode()
													+ ":"
													+ 1
													+ ":"
													+ 1
													+ ";");
										}
										codes.deleteCharAt(codes.length() - 1);
									}
										break;
									case 3: {
										for (int i = 0; i < zxAdapter
												.getCount(); i++) {
											LotteryBettingItem zitem = (LotteryBettingItem) zxAdapter
													.getItem(i);
											codes.append(zitem
													.getTypeRCode()
													+ ":"
													+ 2
													+ ":"
													+ 3
													+ ";");
										}
										codes.deleteCharAt(codes.length() - 1);
									}
										break;
									case 6: {
										for (int i = 0; i < zxAdapter
												.getCount(); i++) {
											LotteryBettingItem zitem = (LotteryBettingItem) zxAdapter
													.getItem(i);
											codes.append(zitem
													.getTypeRCode()
													+ ":"
													+ 3
													+ ":"
													+ 3
													+ ";");
										}
										codes.deleteCharAt(codes.length() - 1);
									}
										break;
									}
								}
								// The handler starts the worker thread for message 1; the progress
								// dialog stays up until message 2 arrives.
								handler.sendEmptyMessage(1);
							}
						}
					}
				}
			}
		} else {
			// Without a username it opens the login screen with index -1 in a bundle and builds no
			// order.
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this,
					YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
		}

	}

	// 合买投注
	private void startHemai() {

		if (u.username != null
				&& !u.username.equals("")) {
			if (zxAdapter.getCount() < 1) {
				Toast.makeText(this, R.string.xh_zhu_txt_hiti,
						0).show();
			} else {
				codes = new StringBuffer();
				if (qiEdt.getText().toString().equals("")
						|| beiEdt.getText().toString()
								.equals("")) {
					Toast.makeText(this,
							R.string.xh_qi_txt_hiti, 0).show();
				} else {
					qiShu = Integer.parseInt(qiEdt.getText()
							.toString());// 期次
					beiShu = Integer.parseInt(beiEdt.getText()
							.toString());// 倍数
					if (qiShu != 1) {
						Toast.makeText(this,
								"您的期数不正确，无法发起合买",
								Toast.LENGTH_SHORT).show();
					} else {
						if (beiShu < 1 || beiShu > BettingUtils.MAX_MULTIPLE) {
							Toast.makeText(this,
									R.string.xh_bei_txt_hiti,
									0)
									.show();
						} else {
							// The long product is capped at Integer.MAX_VALUE so it fits the int
							// extra; 5 bets with multiple 100 give 1,000.
							int allMoney = (int) Math.min((long) allCount * 2
									* qiShu * beiShu, Integer.MAX_VALUE);
							if (allMoney > 10000000) {
								Toast.makeText(this, R.string.xh_jine_txt_hiti_4, Toast.LENGTH_SHORT).show();
							} else {
								startProgressDialog();
								if (lottery.equals("pls")) {
									switch (type) {
										case 0: {
											for (int i = 0; i < zxAdapter
													.getCount(); i++) {
												LotteryBettingItem zitem = (LotteryBettingItem) zxAdapter
														.getItem(i);
												codes.append(zitem
														.getTypeRCode()
														+ ":"
														+ 1
														+ ":"
														+ 1
														+ ";");
											}
											codes.deleteCharAt(codes.length() - 1);
										}
										break;
										case 3: {
											for (int i = 0; i < zxAdapter
													.getCount(); i++) {
												LotteryBettingItem zitem = (LotteryBettingItem) zxAdapter
														.getItem(i);
												codes.append(zitem
														.getTypeRCode()
														+ ":"
														+ 2
														+ ":"
														+ 3
														+ ";");
											}
											codes.deleteCharAt(codes.length() - 1);
										}
										break;
										case 6: {
											for (int i = 0; i < zxAdapter.getCount(); i++) {
												LotteryBettingItem zitem = (LotteryBettingItem) zxAdapter.getItem(i);
												codes.append(zitem.getTypeRCode()
														+ ":"
														+ 3
														+ ":"
														+ 3
														+ ";");
											}
											codes.deleteCharAt(codes.length() - 1);
										}
										break;
									}
								} else if (lottery.equals("3d")) {
									switch (type) {
									case 0: {
										for (int i = 0; i < zxAdapter
												.getCount(); i++) {
											LotteryBettingItem zitem = (LotteryBettingItem) zxAdapter
													.getItem(i);
											codes.append(zitem
													.getTypeRCode()
													+ ":"
													+ 1
													+ ":"
													+ 1
													+ ";");
										}
										codes.deleteCharAt(codes
												.length() - 1);
									}
										break;
									case 3: {
										for (int i = 0; i < zxAdapter
												.getCount(); i++) {
											LotteryBettingItem zitem = (LotteryBettingItem) zxAdapter
													.getItem(i);
											codes.append(zitem
													.getTypeRCode()
													+ ":"
													+ 2
													+ ":"
													+ 3
													+ ";");
										}
										codes.deleteCharAt(codes
												.length() - 1);
									}
										break;
									case 6: {
										for (int i = 0; i < zxAdapter
												.getCount(); i++) {
											LotteryBettingItem zitem = (LotteryBettingItem) zxAdapter
													.getItem(i);
											codes.append(zitem
													.getTypeRCode()
													+ ":"
													+ 3
													+ ":"
													+ 3
													+ ";");
										}
										codes.deleteCharAt(codes
												.length() - 1);
									}
										break;
									}
								}

								Intent intent = new Intent(ctxt,
										BettingHeiMaiActivity.class);
								intent.putExtra("codes", codes.toString());
								intent.putExtra("lotteryType", lottery);
								intent.putExtra("term", term);
								intent.putExtra("money", allMoney);
								intent.putExtra("multiple", beiShu);
								// The progress dialog is shown and dismissed in the same call,
								// since no request runs here.
								stopProgressDialog();
								startActivity(intent);
								finish();

							}
						}
					}
				}
			}
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this,
					YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
		}
	}

	/**
	 * Fetches the current term when none was passed in. The request asks for this lottery. On
	 * failure a toast is shown and term stays as it was.
	 */
	AsyncTask<Void, Void, PhoneTermInfo> task = new AsyncTask<Void, Void, PhoneTermInfo>() {

		// Runs on a background thread with its own PublicService, sending the current lottery key.
		@Override
		protected PhoneTermInfo doInBackground(Void... arg0) {
			IPublicService service = new PublicService();
			PhoneTermInfo info = service.phoneTermInfo(1, lottery);
			return info;
		}

		@Override
		protected void onPostExecute(PhoneTermInfo result) {
			// Runs on the main thread, so term is assigned there and is read by later taps on pay
			// or joint purchase.
			if (result == null)
				Toast.makeText(ctxt, R.string.net_work_no_intents,
						0).show();
			else
				term = result.getTermNo();
		}
	};
}
