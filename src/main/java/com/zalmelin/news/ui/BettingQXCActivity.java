/*
 * Shows the bet list for one 七星彩 draw, keeps a running count of bets and the total price, and
 * sends the order either as a direct payment or to the group-buy screen. Bets enter the shared
 * BetsAdapter from four places: the intent extra, a broadcast receiver, random auto-add, and
 * removal by row delete buttons. Each of these updates num, and every change of num, qs or bs goes
 * through setNumMoney, so the hint text and money stay in step. Payment builds the code string on
 * the UI thread, then goes through the handler: message 1 starts a worker thread that calls
 * phoneBuy, and message 2 brings the result back to the UI thread. An AsyncTask started during
 * setup loads the current term number and cutoff time, and that term is sent with the purchase.
 */
package com.zalmelin.news.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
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

import com.zalmelin.news.R;
import com.zalmelin.news.adapter.BetsAdapter;
import com.zalmelin.news.dialog.CustomProgressLoad;
import com.zalmelin.news.dialog.DeleteAllDialog;
import com.zalmelin.news.entity.LotteryBettingItem;
import com.zalmelin.news.entity.PhoneTermInfo;
import com.zalmelin.news.entity.TouZhuJieGuo;
import com.zalmelin.news.interfaces.IAdapterChange;
import com.zalmelin.news.interfaces.IPublicService;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.MakeRandomUtil;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.BettingUtils;
import com.zalmelin.news.util.Constants;

/** 
* @ClassName: BettingQXCActivity.java
* @Description: qxc下注界面
*  
*/
public class BettingQXCActivity extends BaseActivity implements IAdapterChange,
		View.OnClickListener {
	/**
	 * Most recently added bet. It first comes from the "obj" extra, and a broadcast or AutoAdd
	 * later replaces it, so it is not the whole list; the adapter holds the list.
	 */
	private LotteryBettingItem item;
	private BetsAdapter adapter;
	private ListView listView;

	private View txtAutoAdd;// 自动追加
	private View txtManualAdd;// 手动追加
	private TextView txtTitle;// 标题
	private TextView txtConfirm;// 确认付款
	private TextView txtDelete;// 删除
	private TextView txtHiti;// 注数金额提示
	private LinearLayout termLayout;// 期次布局
	private TextView termInfo;// 期次信息
	private TextView termTime;// 时间截止
	private ImageView imgUphome;// 回上页
	private EditText edtQi;// 期数
	private EditText edtBei;// 倍数
	/**
	 * Starts as the "term" extra and is overwritten when the term task returns a value. The
	 * purchase and the success screen use whatever value it holds at that moment.
	 */
	private String term = "";
	private String time = "";
	private CustomProgressLoad load;
	private DeleteAllDialog allDialog;
	private TextView btnHemai;

	private BroadcastReceiver receiver;
	/**
	 * Rebuilt by startBetting and startHemai before each send, and read by the worker thread
	 * inside runnable.
	 */
	private StringBuffer code;// 玩法+选中项
	/**
	 * Sum of getCount() over the adapter's items, kept by hand: it goes up on add and down on row
	 * delete.
	 */
	private int num = 0;// 注数
	/**
	 * Always set by setNumMoney as num × qs × bs × 2, never written directly.
	 */
	private int money = 0;// 金额
	private int qs = 1;// 期数
	private int bs = 1;// 倍数

	private IPublicService service;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_qxc);// 设置视图
		// Order matters: findViewById creates the adapter and reads item before initView uses
		// both, and the receiver is registered last so it finds the adapter ready.
		findViewById();
		initView();
		Receive();
	}

	@Override
	protected void findViewById() {
		Intent intent = getIntent();
		item = (LotteryBettingItem) intent.getParcelableExtra("obj");
		term = intent.getStringExtra("term");
		time = intent.getStringExtra("time");
		service = new PublicService();
		listView = (ListView) findViewById(R.id.include_listview);
		adapter = new BetsAdapter(this);
		listView.setAdapter(adapter);
		termLayout = (LinearLayout) findViewById(R.id.layout_include_term);

		txtAutoAdd = findViewById(R.id.add_aut_lottery_bet);
		txtManualAdd = findViewById(R.id.add_man_lottery_bet);

		txtConfirm = (TextView) findViewById(R.id.toolbar_confirm);
		txtDelete = (TextView) findViewById(R.id.toolbar_delete);
		txtDelete.setVisibility(View.INVISIBLE);
		txtTitle = (TextView) findViewById(R.id.tv_title);
		txtHiti = (TextView) findViewById(R.id.toolbar_hiti);

		termInfo = (TextView) findViewById(R.id.term_info);
		termTime = (TextView) findViewById(R.id.term_time);

		imgUphome = (ImageView) findViewById(R.id.btn_back);

		edtQi = (EditText) findViewById(R.id.edt_qi);
		edtBei = (EditText) findViewById(R.id.edt_bei);

		imgUphome.setOnClickListener(this);
		txtAutoAdd.setOnClickListener(this);
		txtManualAdd.setOnClickListener(this);
		txtConfirm.setOnClickListener(this);
		txtDelete.setOnClickListener(this);
		
		btnHemai=(TextView)findViewById(R.id.tv_right);
		btnHemai.setOnClickListener(this);

		// An AsyncTask instance can only be executed once, so this field task runs a single time
		// per activity.
		task.execute();// 异步请求期次信息
		txtConfirm.setText("付款");

	}

	@Override
	protected void initView() {
		// Row 0 is the bet passed in by the caller, and num starts from its count.
		adapter.addItem(0, item);
		num = item.getCount();
		txtTitle.setText(item.getTypeName());
		setNumMoney();
		adapter.notifyDataSetChanged();
		edtQi.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!s.toString().equals("")) {
					// Input longer than two digits is clamped to 99. The setText call fires this
					// watcher again with "99", which then takes the parse branch.
					if (s.toString().length() > 2) {
						qs = 99;
						edtQi.setText("99");
						setNumMoney();
						Toast.makeText(ctxt, R.string.xh_scqishu_txt_hiti,
								Toast.LENGTH_SHORT).show();
					} else {
						// For example, "12" gives qs = 12, and setNumMoney at once multiplies it
						// into money.
						qs = Integer.parseInt(s.toString());
						setNumMoney();
					}
				} else {
					// Clearing the field sets qs to 0, so the hint shows 0元. Payment reads the
					// text again and rejects empty input.
					qs = 0;
					setNumMoney();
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
		// The term-count field is locked, so in practice qs stays at the value of its text.
		edtQi.setEnabled(false);// 不可编辑
		edtQi.setClickable(false);
		edtQi.setFocusable(false);

		edtBei.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!s.toString().equals("")) {
					// The check compares as a double but the value is then parsed as an int, so
					// only text within the maximum reaches Integer.parseInt.
					if (Double.parseDouble(s.toString()) > BettingUtils.MAX_MULTIPLE) {
						bs = BettingUtils.MAX_MULTIPLE;
						edtBei.setText(BettingUtils.MAX_MULTIPLE_STR);
						setNumMoney();
						Toast.makeText(ctxt, R.string.xh_beishu_txt_hiti,
								Toast.LENGTH_SHORT).show();
					} else {
						bs = Integer.parseInt(s.toString());
						setNumMoney();
					}
				} else {
					// An empty multiple shows a total of 0 in the same way that an empty term
					// count does.
					bs = 0;
					setNumMoney();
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
		// Pairs with registerReceiver in Receive, which onCreate calls, so the receiver is removed
		// when the activity is destroyed.
		unregisterReceiver(receiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toolbar_delete:
			// Clears every row and resets qs, bs and num to their starting values of 1, 1 and 0,
			// so the hint shows 0.
			adapter.removeAll();
			adapter.notifyDataSetChanged();
			edtQi.setText("1");
			edtBei.setText("1");
			qs = 1;
			bs = 1;
			num = 0;
			setNumMoney();
			break;
		case R.id.toolbar_confirm:// 付款
			startBetting();
			break;
		case R.id.add_man_lottery_bet:// 手动追加
			manualAdd();
			break;
		case R.id.add_aut_lottery_bet:// 自动追加
			AutoAdd();
			break;
		case R.id.btn_back:// 回上页
			onBackPressed();
			break;
		case R.id.tv_right:// 合买
			startHemai();
			break;
		// Row delete buttons send their clicks here: onItemChanged gives each button this listener
		// and tags it with its item.
		case R.id.img_del_lottery_bet:
			ImageView imageView = (ImageView) v
					.findViewById(R.id.img_del_lottery_bet);
			LotteryBettingItem imgTag = (LotteryBettingItem) imageView
					.getTag();
			adapter.removeItem(imgTag);
			adapter.notifyDataSetChanged();
			// Subtracts the removed row's own count, which keeps num equal to the sum of the rows
			// that remain.
			num -= imgTag.getCount();
			setNumMoney();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back never leaves directly; the user must confirm in the dialog first.
		showDialog();
	}

	private void showDialog() {
		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog,
				new DeleteAllDialog.DeleteAllDialogListener() {

					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.dialog_confirm:
							allDialog.cancel();
							// Confirming closes this screen and opens the number-picking screen
							// again, which drops the current list.
							finish();
							Intent intent = new Intent(
									BettingQXCActivity.this,
									LotteryQXCActivity.class);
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
		// Neither the back key nor a touch outside the dialog can dismiss it; only its two buttons
		// can.
		allDialog.setCancelable(false);
		allDialog.setCanceledOnTouchOutside(false);
		allDialog.setContentView(R.layout.dialog_clear_info);
		allDialog.show();
	}

	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		// A new row view is inflated on every call and convertView is ignored, so each row is
		// built fresh.
		LotteryBettingItem item = (LotteryBettingItem) adapter.getItem(position);
		LayoutInflater inflater = LayoutInflater.from(ctxt);
		View view = inflater.inflate(R.layout.item_betting_szc, parent, false);
		TextView type_code = (TextView) view
				.findViewById(R.id.txt_bet_code_red);
		// 蓝球区，七星彩不使用，隐藏
		TextView typeBlue = (TextView) view
				.findViewById(R.id.txt_bet_code_blue);
		TextView type_other = (TextView) view.findViewById(R.id.txt_bet_other);
		TextView type_count = (TextView) view.findViewById(R.id.txt_bet_count);
		ImageView type_del = (ImageView) view
				.findViewById(R.id.img_del_lottery_bet);
		View divider = view.findViewById(R.id.divider);
		String showCode = item.getTypeShowCode();
		String other = item.getTypeother();
		int count = item.getCount();
		type_code.setText(showCode);
		type_other.setText(other);
		// The price is count × 2. For example, count 3 shows "3注 6元" with the amount in red.
		type_count.setText(Html.fromHtml(Utils.getScientificNotation("" + count)
				+ "注" + " <font color='#E13E3F'>"
				+ Utils.getScientificNotation("" + count * 2) + "</font>" + "元"));
		typeBlue.setVisibility(View.GONE);
		if (position == 0) {
			divider.setVisibility(View.INVISIBLE);
		} else {
			divider.setVisibility(View.VISIBLE);
		}
		// The tag links the delete button to its item, so onClick can remove it and subtract its
		// count.
		type_del.setTag(item);
		type_del.setOnClickListener(this);
		return view;
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// 处理子线程消息
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 开启线程发起请求
				Thread t = new Thread(runnable);
				t.start();
				break;
			case 2:
				// 处理投注请求结果
				TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
				if (obj != null) {
					stopProgressDialog();
					if (obj.getStatus().equals("_0000")) {// 投注成功
						Intent intent = new Intent();
						intent.putExtra("type", "七星彩");
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						finish();
					} else if (obj.getStatus().equals("0")) {// 投注成功
						Intent intent = new Intent();
						intent.putExtra("type", "七星彩");
						intent.putExtra("term", term);
						intent.putExtra("statu", "0");
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						finish();
					} else {
						// Status _0002 opens the top-up screen and keeps this screen open. Any
						// other unmatched status shows the message that came from the server.
						if (obj.getStatus().equals("_0002")) {// 进入到充值界面
							Toast.makeText(ctxt, R.string.chong_zhi_hiti,
									Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(ctxt,
									YTopUpOptionActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.activity_right_in,
									R.anim.activity_left_out);
						} else {
							// 投注失败
							Toast.makeText(ctxt, obj.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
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
				break;
			default:
				break;
			}
		}
	};

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// The message is obtained before the try, so a failed call is still delivered as what
			// = 2 with a null obj.
			Message msg = handler.obtainMessage();
			try {
				// The amount is sent as num × 2 × bs, without qs; for example, num 3 and bs 4 send
				// "24". The separate money field does include qs.
				TouZhuJieGuo obj = service.phoneBuy(u.getUsername(),
						u.getUserpassword(), Constants.VERSION_NUMBER,
						"qxc", term, code.toString(), (num * 2 * bs) + "", bs
								+ "", "2", Constants.MYFROM, money + "", qs + "", "", "",
						"", "", "", "", "", "", "", "", "", "", "0",
						num * 2 * bs + "", num * 2 * bs + "", "android");
				msg.obj = obj;
			} catch (Exception e) {
				e.printStackTrace();
			}
			msg.what = 2;
			handler.sendMessage(msg);
		}
	};

	private void startProgressDialog() {
		// The dialog is created lazily and set back to null on dismissal, so each payment gets a
		// new one.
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
	 * 添加投注(注册广播)
	 */
	private void Receive() {
		// The receiver only reacts to this one action string, and onReceive checks the action
		// again.
		IntentFilter filter = new IntentFilter(
				"com.159cai.lotteryitem.qxc");
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(
						"com.159cai.lotteryitem.qxc")) {
					// Extras that hold no "obj" are ignored, so num only changes when a bet
					// actually arrives.
					item = intent.getParcelableExtra("obj");
					if (item != null) {
						adapter.addItem(0, item);
						adapter.notifyDataSetChanged();
						num += item.getCount();
						setNumMoney();
					}
				}
			}
		};
		registerReceiver(receiver, filter);
	}

	/**
	 * 设置注数金额
	 */
	private void setNumMoney() {
		// For example, 3 bets over 2 terms at multiple 5 gives 3 × 2 × 5 × 2 = 60元.
		money = (num * qs * bs) * 2;
		txtHiti.setText(Html.fromHtml(Utils.getScientificNotation("" + num)
				+ "注 " + "共<font color='#E13E3F'>" + Utils.getScientificNotation(money + "")
				+ "</font>元"));
	}

	/**
	 * 自动追加
	 */
	private void AutoAdd() {
		StringBuffer buffer = new StringBuffer();
		// Builds seven comma-separated values, taking the first element of a new getBall() result
		// for each position.
		buffer.append(MakeRandomUtil.getBall().get(0)).append(",")
				.append(MakeRandomUtil.getBall().get(0)).append(",")
				.append(MakeRandomUtil.getBall().get(0)).append(",")
				.append(MakeRandomUtil.getBall().get(0)).append(",")
				.append(MakeRandomUtil.getBall().get(0)).append(",")
				.append(MakeRandomUtil.getBall().get(0)).append(",")
				.append(MakeRandomUtil.getBall().get(0));
		// The display text replaces the commas with " | ". This bet adds exactly 1 to num.
		item = new LotteryBettingItem("七星彩", buffer.toString(), "", buffer
				.toString().replace(",", " | "), "单式投注", 1, 2);
		adapter.addItem(0, item);
		num += 1;
		adapter.notifyDataSetChanged();
		setNumMoney();
	}

	/**
	 * 手动追加
	 */
	private void manualAdd() {
		Intent intent = new Intent(this, LotteryQXCActivity.class);
		// The extra "to" = 1 is passed to the picking screen; this class does not read it.
		intent.putExtra("to", 1);
		startActivity(intent);
	}

	/**
	 * 付款确定下注
	 */
	private void startBetting() {
		code = new StringBuffer();
		// A user who is not logged in goes to the login screen and nothing is sent; code is left
		// empty.
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
			return;
		}

		// The adapter count must be at least 1, which also keeps the deleteCharAt below from
		// running on an empty buffer.
		if (adapter.getCount() < 1) {
			Toast.makeText(this, R.string.xh_zhu_txt_hiti, Toast.LENGTH_SHORT)
					.show();
		} else {
			if (edtQi.getText().toString().equals("")
					|| edtBei.getText().toString().equals("")) {
				Toast.makeText(this, R.string.xh_qi_txt_hiti, Toast.LENGTH_SHORT).show();
			} else {
				// The totals are parsed again from the text here, so values from the watchers are
				// not trusted at send time. Both must be at least 1.
				qs = Integer.parseInt(edtQi.getText().toString());
				bs = Integer.parseInt(edtBei.getText().toString());
				if (qs < 1 || bs < 1) {
					Toast.makeText(this, R.string.xh_qi_txt_hiti, Toast.LENGTH_SHORT).show();
				} else {
					setNumMoney();
					startProgressDialog();
					for (int i = 0; i < adapter.getCount(); i++) {
						LotteryBettingItem item = (LotteryBettingItem) adapter
								.getItem(i);
						// Each row adds getTypeRCode() + ":1:1;". For example, rows a and b give
						// "a:1:1;b:1:1;", and the trailing ';' is then removed.
						code.append(item.getTypeRCode() + ":1:1" + ";");
					}
					// 去掉最后一个分号
					code.deleteCharAt(code.length() - 1);
					// code is complete before message 1 starts the worker thread that reads it.
					handler.sendEmptyMessage(1);
				}
			}
		}
	}

	/**
	 * 合买下注
	 */
	private void startHemai() {
		code = new StringBuffer();
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
			return;
		}
		if (adapter.getCount() < 1) {
			Toast.makeText(this, R.string.xh_zhu_txt_hiti, Toast.LENGTH_SHORT)
					.show();
		} else {
			if (edtQi.getText().toString().equals("")
					|| edtBei.getText().toString().equals("")) {
				Toast.makeText(this, R.string.xh_qi_txt_hiti, Toast.LENGTH_SHORT).show();
			} else {
				qs = Integer.parseInt(edtQi.getText().toString());
				bs = Integer.parseInt(edtBei.getText().toString());
				// For group buys, the term count must be exactly 1 and the multiple at least 1.
				if (qs > 1 || bs < 1) {
					Toast.makeText(this, R.string.xh_qi_txt_hiti, Toast.LENGTH_SHORT).show();
				} else {
					setNumMoney();
					startProgressDialog();
					for (int i = 0; i < adapter.getCount(); i++) {
						LotteryBettingItem item = (LotteryBettingItem) adapter
								.getItem(i);
						code.append(item.getTypeRCode() + ":1:1" + ";");
					}
					// 去掉最后一个分号
					code.deleteCharAt(code.length() - 1);
					// The order goes to the group-buy screen with the codes, term, money and
					// multiple instead of calling phoneBuy here.
					Intent intent = new Intent(ctxt, BettingHeiMaiActivity.class);
					intent.putExtra("codes", code.toString());
					intent.putExtra("lotteryType", "qxc");// QXC标识
					intent.putExtra("term", term);
					intent.putExtra("money", money);
					intent.putExtra("multiple", bs);
					// The progress dialog is dismissed right away because no network call happens
					// on this path.
					stopProgressDialog();
					startActivity(intent);
					finish();
				}
			}
		}
	}

	/**
	 * 获取期次信息的异步类 获取彩种期次和截止时间
	 * */
	AsyncTask<Void, Void, PhoneTermInfo> task = new AsyncTask<Void, Void, PhoneTermInfo>() {

		@Override
		protected PhoneTermInfo doInBackground(Void... params) {
			IPublicService service = new PublicService();
			// Asks for term information for "qxc"; a null result is handled in onPostExecute.
			PhoneTermInfo info = service.phoneTermInfo(1, "qxc");
			return info;
		}

		@Override
		protected void onPostExecute(PhoneTermInfo result) {
			// If no info came back, the term row is hidden and term keeps its value from the
			// intent.
			if (result == null) {
				Toast.makeText(ctxt, R.string.net_work_no_intents,
						Toast.LENGTH_SHORT).show();
				termLayout.setVisibility(View.GONE);
			} else {
				try {
					term = result.getTermNo();
					time = result.getStopSaleTime();
					// If either value is null or empty, the term row is hidden. Note that term has
					// already been overwritten by then.
					if (term == null || time == null || term.equals("")
							|| time.equals("")) {
						termLayout.setVisibility(View.GONE);
						return;
					}
					termInfo.setText("第" + result.getTermNo() + "期");
					// Keeps the eleven characters from index 5. A shorter string throws, the catch
					// below handles it, and the labels are left partly set.
					termTime.setText(result.getStopSaleTime().substring(5, 16)
							+ "截止");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

	};

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each touch-down, the keyboard is hidden if the touch falls outside the focused
		// EditText. The touch is then passed on as usual.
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
		// Only a focused EditText can trigger hiding. A null view or any other view type returns
		// false.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// The bounds check is strict: a field at left 10 and width 100 keeps the keyboard open
			// only for x between 10 and 110, not at those edges.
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
