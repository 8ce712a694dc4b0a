/*
 * Shows the pending ticket list for four lotteries keyed "ssq", "dlt", "plw" and "qlc". From it
 * the user can add tickets by hand or at random, remove them, set a multiple, and then either pay
 * or hand the tickets to the group-buy screen. The lottery key, taken from the launching intent's
 * type, picks every branch: which broadcast receiver is registered, how rows are drawn, how the
 * code string is built and which limits apply. allCount, qiShu and beiShu are kept in step with
 * the list and the two edit boxes, and setMoneyText renders allCount × 2 × qiShu × beiShu. To pay,
 * startBetting validates and fills codes, then sends message 1 to handler. The handler starts a
 * worker thread that calls phoneBuy and posts message 2 back, and the returned status picks the
 * next screen.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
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

import java.util.Collections;
import java.util.LinkedList;

/**
 * 投注列表界面 彩种：双色球 ，大乐透，排列五，七乐彩
 */
public class BettingSZCActivity extends BaseActivity implements
		IAdapterChange, View.OnClickListener {
	/**
	 * 彩种标识
	 */
	private String lottery;
	/**
	 * Holds the LotteryBettingItem rows. Every add uses index 0, so the newest ticket comes first,
	 * and codes are built in that same top-to-bottom order.
	 */
	private BetsAdapter betsAdapter;
	/**
	 * qiEdt is locked in initView, so only beiEdt is editable, and its text watcher keeps beiShu
	 * and the total in step.
	 */
	private EditText qiEdt, beiEdt;
	/**
	 * 选好号码后返回标识，由其他selection activity控制
	 */
	private BroadcastReceiver ssqReceiver, dltReceiver, plwReceiver,
			qlcReceiver;
	/**
	 * 投注总注数
	 */
	private int allCount = 0;
	/**
	 * 删除投注项目
	 */
	private DeleteDialog dialog;
	/**
	 * 删除所有投注项目
	 */
	private DeleteAllDialog allDialog;
	/**
	 * 手选、自选按钮
	 */
	private View txtAddMan, txtAddAut;
	/**
	 * 删除、发起合买、付款
	 */
	private TextView btnDelete, btnHemai, btnConfirm;
	/**
	 * 注数、金额提示
	 */
	private TextView txtHiti;
	/**
	 * 返回键、标题
	 */
	private ImageView imgUphome;
	private TextView txtTitle;
	/**
	 * 期号 时间
	 */
	private String term;
	private String time;
	private Intent intent;
	private ListView betListView;
	/**
	 * 期次、倍数
	 */
	private int qiShu = 1;
	/**
	 * While beiEdt is empty, beiShu is set to 0 by the watcher and the click and receive paths, so
	 * the shown amount drops to 0.
	 */
	private int beiShu = 1;
	private SharedPreferencesUtils utils;
	/**
	 * 投注号码串，投注时使用。
	 * 双色球、大乐透的格式为：红球(逗号隔开)|蓝球(逗号隔开):1:1，
	 * 排列五、七乐彩的格式为：号码(逗号隔开):1:1，多注之间用分号隔开。
	 */
	private StringBuffer codes;
	/**
	 * 加载对话框
	 */
	private CustomProgressLoad load;
	/**
	 * Used only by the payment runnable; the term AsyncTask creates its own PublicService
	 * instance.
	 */
	private IPublicService service = new PublicService();
	/**
	 * 期号界面
	 */
	private LinearLayout termLayout;
	/**
	 * Filled only when the intent carries a term or a time; otherwise termLayout is hidden.
	 */
	private TextView termInfo, termTime;

	/**
	 * Runs on a worker thread started by handler case 1, so the blocking phoneBuy call stays off
	 * the UI thread. Its result goes back through handler as message 2.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Without a connection no request is made, and message 21 shows the no-network toast
			// instead.
			if (Utils.netWork(ctxt)) {
				Message msg = handler.obtainMessage();
				// If phoneBuy throws, msg.obj stays null and handler case 2 reports it as a
				// network failure, so a message is still always sent.
				try {
					// The amounts sent are derived from the same counters as the screen. For
					// example, with 3 bets, qiShu 1 and beiShu 5, the per-period amount is 3*2*5 =
					// 30 and the all-periods amount is 3*2*1*5 = 30. The codes string built by
					// startBetting must already be set.
					TouZhuJieGuo obj = service.phoneBuy(u.getUsername(),
							u.getUserpassword(), Constants.VERSION_NUMBER, lottery, term,
							codes.toString(), allCount * 2 * beiShu + "",
							beiShu + "", "2", Constants.MYFROM, allCount * 2 * qiShu
									* beiShu + "", qiShu + "", "", "", "", "",
							"", "", "", "", "", "", "", "", "0", allCount * 2
									* beiShu + "", allCount * 2 * beiShu + "",
							"android");
					msg.obj = obj;
				} catch (Exception e) {
					e.printStackTrace();
				}
				msg.what = 2;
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
			switch (msg.what) {
			case 1:
				// Message 1 comes from startBetting after codes has been built; the request itself
				// runs in runnable.
				Thread t = new Thread(runnable);
				t.start();
				break;
			case 2:
				// The dialog is dismissed on each non-null reply before the status is checked. A
				// null obj means the call failed or threw.
				TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
				if (obj != null) {
					stopProgressDialog();
					// On "_0000" the success screen is shown with the lottery name, term, balance
					// and caijin taken from the server reply, and this screen finishes.
					if (obj.getStatus().equals("_0000")) {
						System.out.print(obj.toString());
						Intent intent = new Intent();
						String type = null;
						// Maps the server's lottery key to its display name; any other key leaves
						// type null.
						if (obj.getLotteryType().equals("ssq")) {
							type = "双色球";
						} else if (obj.getLotteryType().equals("dlt")) {
							type = "大乐透";
						} else if (obj.getLotteryType().equals("plw")) {
							type = "排列五";
						} else if (obj.getLotteryType().equals("qlc")) {
							type = "七乐彩";
						}
						intent.putExtra("type", type);
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						finish();
						break;
					} else if (obj.getStatus().equals("0")) {
						Intent intent = new Intent();
						String type = null;
						if (lottery.equals("ssq")) {
							type = "双色球";
						} else if (lottery.equals("dlt")) {
							type = "大乐透";
						} else if (lottery.equals("plw")) {
							type = "排列五";
						} else if (lottery.equals("qlc")) {
							type = "七乐彩";
						}
						intent.putExtra("type", type);
						intent.putExtra("term", term);
						intent.putExtra("statu", "0");
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						finish();
						break;
					} else if (obj.getStatus().equals("_0002")) {
						Toast.makeText(ctxt, R.string.chong_zhi_hiti,
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(ctxt,
								YTopUpOptionActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.activity_right_in,
								R.anim.activity_left_out);
						break;
					} else {
						// Any other status shows the server's own message text and keeps the list
						// unchanged.
						Toast.makeText(ctxt, obj.getMessage(),
								Toast.LENGTH_SHORT).show();
						break;
					}
				} else {
					// A null reply, from an exception in phoneBuy, ends the same way as a dropped
					// connection.
					stopProgressDialog();
					Toast.makeText(ctxt, R.string.net_work_no_cool,
							Toast.LENGTH_SHORT).show();
					break;
				}

			case 6:
				stopProgressDialog();
				Toast.makeText(ctxt, R.string.net_work_no_cool,
						Toast.LENGTH_SHORT).show();
				dialog.cancel();
				break;
			case 8:
				stopProgressDialog();
				// Case 8 expects a PhoneLogin in obj; on status "_0000" it closes the delete
				// dialog and broadcasts an action to other receivers.
				PhoneLogin login = (PhoneLogin) msg.obj;
				if (login.getStatus().equals("_0000")) {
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
			case 21:
				// Sent by runnable when Utils.netWork reports no connection.
				stopProgressDialog();
				Toast.makeText(ctxt, R.string.net_work_no_intents,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Fetches the current term for this lottery in the background. It is only started from
	 * initView when the intent carries no term, and an AsyncTask instance can run only once.
	 */
	AsyncTask<Void, Void, PhoneTermInfo> task = new AsyncTask<Void, Void, PhoneTermInfo>() {
		@Override
		protected PhoneTermInfo doInBackground(Void... arg0) {
			IPublicService service = new PublicService();
			PhoneTermInfo info = service.phoneTermInfo(1, lottery);
			return info;
		}

		@Override
		protected void onPostExecute(PhoneTermInfo result) {
			// On a null result term keeps the intent's value, which is null or empty on this path,
			// and only a toast is shown.
			if (result == null) {
				Toast.makeText(ctxt, R.string.net_work_no_intents,
						Toast.LENGTH_SHORT).show();
			} else {
				term = result.getTermNo();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findViewById must run before initView, because initView reads qiEdt, beiEdt, termLayout
		// and betsAdapter.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_betting_szc);
		findViewById();
		initView();
	}

	private void startProgressDialog() {
		// The dialog is created lazily and reused while it is showing.
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();
	}

	private void stopProgressDialog() {
		// Nulling load after dismiss means the next start builds a new dialog. Calling this when
		// nothing is showing does nothing.
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}

	@Override
	protected void findViewById() {
		// 投注列表
		betListView = (ListView) findViewById(R.id.include_listview);
		// 选号界面 布局标题
		txtTitle = (TextView) findViewById(R.id.tv_title);
		// 初始化投注列表的adapter
		betsAdapter = new BetsAdapter(this);
		// 设置adapter
		betListView.setAdapter(betsAdapter);
		// 手选,自选
		txtAddMan = findViewById(R.id.add_man_lottery_bet);
		txtAddAut = findViewById(R.id.add_aut_lottery_bet);
		// 删除
		btnDelete = (TextView) findViewById(R.id.toolbar_delete);
		btnDelete.setVisibility(View.INVISIBLE);
		// 付款
		btnConfirm = (TextView) findViewById(R.id.toolbar_confirm);
		// 注数、金额
		txtHiti = (TextView) findViewById(R.id.toolbar_hiti);
		// 返回键
		imgUphome = (ImageView) findViewById(R.id.btn_back);
		// 期号布局
		termLayout = (LinearLayout) findViewById(R.id.layout_include_term);
		// 期数
		qiEdt = (EditText) findViewById(R.id.edt_qi);
		// 倍数
		beiEdt = (EditText) findViewById(R.id.edt_bei);
		// 期号详情
		termInfo = (TextView) findViewById(R.id.term_info);
		termTime = (TextView) findViewById(R.id.term_time);
		imgUphome.setOnClickListener(this);
		// 发起合买
		btnHemai = (TextView) findViewById(R.id.tv_right);
		btnHemai.setOnClickListener(this);

		txtAddMan.setOnClickListener(this);
		txtAddAut.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		// 影藏键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(qiEdt.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(beiEdt.getWindowToken(), 0);
		// 付款
		btnConfirm.setText("付款");
	}

	@Override
	protected void initView() {
		// Reads the term, time, lottery and first ticket from the launching intent, then starts
		// the listeners that keep the totals current.
		utils = new SharedPreferencesUtils(ctxt);
		intent = getIntent();
		term = intent.getStringExtra("term");
		time = intent.getStringExtra("time");
		// The term panel is hidden only when both extras are missing; if only one is present, the
		// other shows as "null".
		if (term == null && time == null) {
			termLayout.setVisibility(View.GONE);
		} else {
			termInfo.setText(Html.fromHtml("期号：" + "<font color=#fe932f>" + term));
			termTime.setText(Html.fromHtml("截止时间：" + time));
		}

		// 根据彩种加入上一界面选好的投注项
		lottery = intent.getType();
		// Each branch reads the parcelable extra named by the same key. A missing extra leaves the
		// list empty and the title unchanged.
		if (lottery.equals("ssq")) {
			LotteryBettingItem item = (LotteryBettingItem) intent
					.getParcelableExtra("ssq");
			if (item != null) {
				txtTitle.setText(item.getTypeName());
				betsAdapter.addItem(0, item);
				allCount += item.getCount();
				betsAdapter.notifyDataSetChanged();
			}
		} else if (lottery.equals("dlt")) {
			LotteryBettingItem item = (LotteryBettingItem) intent
					.getParcelableExtra("dlt");
			if (item != null) {
				txtTitle.setText(item.getTypeName());
				betsAdapter.addItem(0, item);
				allCount += item.getCount();
				betsAdapter.notifyDataSetChanged();
			}
		} else if (lottery.equals("plw")) {
			LotteryBettingItem item = (LotteryBettingItem) intent
					.getParcelableExtra("plw");
			if (item != null) {
				txtTitle.setText(item.getTypeName());
				betsAdapter.addItem(0, item);
				allCount += item.getCount();
				betsAdapter.notifyDataSetChanged();
			}
		} else if (lottery.equals("qlc")) {
			LotteryBettingItem item = (LotteryBettingItem) intent
					.getParcelableExtra("qlc");
			if (item != null) {
				txtTitle.setText(item.getTypeName());
				betsAdapter.addItem(0, item);
				allCount += item.getCount();
				betsAdapter.notifyDataSetChanged();
			}
		}

		// 初始化期次，倍数,各种控件状态
		qiShu = Integer.parseInt(qiEdt.getText().toString());
		beiShu = Integer.parseInt(beiEdt.getText().toString());
		setMoneyText();

		// Must run after lottery is set, since it registers only the receiver for that lottery
		// key.
		Receive();

		// A missing or empty term triggers the background fetch, which fills term before payment
		// or group buy reads it.
		if (term == null || term.equals("")) {
			task.execute();
		}

		// The period count is fixed at its initial text; the box can be neither edited nor
		// focused.
		qiEdt.setEnabled(false);
		qiEdt.setClickable(false);
		qiEdt.setFocusable(false);

		// 监听倍数，通过这个来计算总价格
		beiEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				String content = beiEdt.getText().toString();
				if (!content.equals("")) {
					// Parsing as double first means a long digit string that would overflow int is
					// caught by the cap before Integer.parseInt sees it.
					if (Double.parseDouble(content) > BettingUtils.MAX_MULTIPLE) {
						beiShu = BettingUtils.MAX_MULTIPLE;
						// setText inside onTextChanged calls this listener again with the capped
						// text before returning.
						beiEdt.setText(BettingUtils.MAX_MULTIPLE_STR);
						Toast.makeText(ctxt, R.string.xh_beishu_txt_hiti,
								Toast.LENGTH_SHORT).show();
						setMoneyText();
					} else {
						beiShu = Integer.parseInt(content);
						setMoneyText();
					}
				} else {
					// An empty box sets beiShu to 0 and shows a 0 amount, with the bet count still
					// shown.
					beiShu = 0;
					txtHiti.setText(Html.fromHtml(Utils
							.getScientificNotation(allCount + "") + "注 共"
							+ "<font color='#E13E3F'>0</font>元"));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});

		beiEdt.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On the first touch the whole multiple is selected, so typing replaces it instead
				// of appending digits.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Utils.selectAll(beiEdt);
				}
				// Returning false lets the EditText still handle the touch for focus and cursor
				// placement.
				return false;
			}
		});
	}

	private void setMoneyText() {
		// Renders "count注 共 amount元", with the amount in red. For example, allCount 3, qiShu 1 and
		// beiShu 5 give "3注 共 30元". The numbers are formatted through Utils.getScientificNotation.
		txtHiti.setText(Html
				.fromHtml(Utils.getScientificNotation(allCount + "")
						+ "注 共"
						+ "<font color='#E13E3F'>"
						+ Utils.getScientificNotation(allCount * 2 * qiShu
								* beiShu + "") + "</font>元"));
	}

	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		LotteryBettingItem bettingItem = (LotteryBettingItem) betsAdapter
				.getItem(position);
		viewHolder holder;
		if (convertView == null) {
			holder = new viewHolder();
			convertView = LayoutInflater.from(BaseApplication.baseApplication)
					.inflate(R.layout.item_betting_szc, parent, false);
			holder.typeRed = (TextView) convertView
					.findViewById(R.id.txt_bet_code_red);
			holder.typeBlue = (TextView) convertView
					.findViewById(R.id.txt_bet_code_blue);
			holder.type_other = (TextView) convertView
					.findViewById(R.id.txt_bet_other);
			holder.type_count = (TextView) convertView
					.findViewById(R.id.txt_bet_count);
			holder.img_del = (ImageView) convertView
					.findViewById(R.id.img_del_lottery_bet);
			holder.divider = convertView.findViewById(R.id.divider);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		// Only the first row hides its divider, so no line appears above the list.
		if (position == 0) {
			holder.divider.setVisibility(View.INVISIBLE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}

		String rCode = bettingItem.getTypeRCode();
		String bCode = bettingItem.getTypeBCode();
		String other = bettingItem.getTypeother();
		int count = bettingItem.getCount();
		// plw rows show the item's prepared display string, and qlc rows show the red code with
		// spaces. Neither has a blue line.
		if (lottery.equals("plw")) {
			holder.typeRed.setText(bettingItem.getTypeShowCode());
			holder.typeBlue.setVisibility(View.GONE);
		} else if (lottery.equals("qlc")) {
			holder.typeRed.setText(rCode.replace(",", " "));
			holder.typeBlue.setVisibility(View.GONE);
		} else {
			// 红色上面一层
			holder.typeRed.setText(generateBallNumberString(rCode, 7));
			// 蓝色另一层，双色球，大乐透
			holder.typeBlue.setVisibility(View.VISIBLE);
			holder.typeBlue.setText(generateBallNumberString(bCode, 4));
			// 蓝球字符串的长度大于12时左对齐显示，否则居中
			if (TextUtils.isEmpty(bCode) || bCode.length() <= 12) {
				holder.typeBlue.setGravity(Gravity.CENTER);
			} else {
				holder.typeBlue.setGravity(Gravity.LEFT);
			}
		}
		holder.type_other.setText(other);
		// 注数、金额
		holder.type_count.setText(Html.fromHtml(Utils
				.getScientificNotation(count + "")
				+ "注"
				+ " "
				+ "<font color='#E13E3F'>"
				+ Utils.getScientificNotation(count * 2 + "") + "</font>元"));
		// 删除
		holder.img_del.setTag(bettingItem);
		holder.img_del.setOnClickListener(this);
		return convertView;
	}

	/**
	 * 将号码串按每行的个数分行显示
	 * 
	 * @param code
	 * @param perLineCount
	 *            每行的个数
	 * @return
	 */
	protected String generateBallNumberString(String code, int perLineCount) {
		String strNumber = "";
		int perLineChars = perLineCount * 3;// 每个球占3个字符（两位数字加一个分隔符）
		if (!TextUtils.isEmpty(code)) {
			// Each ball takes 3 characters except the last. For example, with 8 balls and 7 per
			// line, "01,…,08" is 23 characters and perLineChars is 21; lines = 1, the first 20
			// characters give "01,…,07", a newline follows, then substring(21) gives "08". Commas
			// then become spaces. Exactly 7 balls is 20 characters, which is not more than 20, so
			// no wrap happens.
			if (code.length() > perLineChars - 1) {
				StringBuilder sbNumber = new StringBuilder();

				int length = code.length();
				int lines = length / perLineChars;
				for (int i = 0; i < lines; i++) {
					sbNumber.append(code.substring(i * perLineChars, (i + 1)
							* perLineChars - 1)); // 去除每行最后一个分隔符
					sbNumber.append("\n");
				}
				sbNumber.append(code.substring(lines * perLineChars));
				strNumber = sbNumber.toString().replace(",", " ");
			} else {
				strNumber = code.replace(",", " ");
			}
		}
		return strNumber;
	}

	/**
	 * Row view cache used by onItemChanged; one instance is stored as each inflated row's tag.
	 */
	protected class viewHolder {
		public TextView typeRed;
		public TextView typeBlue;
		public TextView type_other;
		public TextView type_count;
		public ImageView img_del;
		public View divider;
	}

	/**
	 * 界面按钮点击
	 */
	@Override
	public void onClick(View v) {
		// Dispatches every click wired in findViewById and onItemChanged by view id.
		switch (v.getId()) {
		case R.id.toolbar_delete:
			// Empties the list and resets both boxes to 1.
			betsAdapter.removeAll();
			betsAdapter.notifyDataSetChanged();
			qiEdt.setText("1");
			beiEdt.setText("1");
			// Setting beiEdt fires the watcher, which redraws the total with the old count. The
			// zero text is therefore written after it, and allCount is cleared last.
			txtHiti.setText(Html.fromHtml("0注 共"
					+ "<font color='#E13E3F'>0</font>元"));
			allCount = 0;
			break;
		case R.id.toolbar_confirm:
			// 付款
			startBetting();
			break;
		case R.id.add_man_lottery_bet:
			manAddlottery();
			break;
		case R.id.add_aut_lottery_bet:
			autAddlottery();
			break;
		case R.id.btn_back:
			// 导航键
			showDialog();
			break;
		case R.id.tv_right:
			// 发起和买
			startHemai();
			break;
		case R.id.img_del_lottery_bet:
			// findViewById on the clicked view returns that view itself, since its own id matches.
			ImageView imageView = (ImageView) v
					.findViewById(R.id.img_del_lottery_bet);
			LotteryBettingItem item = (LotteryBettingItem) imageView.getTag();
			betsAdapter.removeItem(item);
			betsAdapter.notifyDataSetChanged();
			// The removed item's own count is subtracted, then the total is redrawn with the
			// current box values.
			allCount -= item.getCount();
			qiShu = Integer.parseInt(qiEdt.getText().toString());
			// An empty multiple box counts as 0 here instead of failing to parse.
			beiShu = beiEdt.getText().toString().equals("") ? 0 : Integer.parseInt(beiEdt.getText().toString());
			setMoneyText();
			break;
		default:
			break;
		}
	}

	/**
	 * 所有清空对话框
	 */
	private void showDialog() {
		// Built anew on each call; both the back button and the system back key lead here.
		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog,
				new DeleteAllDialog.DeleteAllDialogListener() {
					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.dialog_confirm:
							// Confirming closes the dialog, finishes this list, and reopens the
							// number-selection screen that matches the lottery.
							allDialog.cancel();
							finish();
							if (lottery.equals("ssq")) {
								Intent intent = new Intent(
										BettingSZCActivity.this,
										LotterySSQActivity.class);
								startActivity(intent);
							} else if (lottery.equals("dlt")) {
								Intent intent = new Intent(
										BettingSZCActivity.this,
										LotteryDLTActivity.class);
								startActivity(intent);
							} else if (lottery.equals("plw")) {
								Intent intent = new Intent(
										BettingSZCActivity.this,
										LotteryPLWActivity.class);
								startActivity(intent);
							} else if (lottery.equals("qlc")) {
								Intent intent = new Intent(
										BettingSZCActivity.this,
										LotteryQLCActivity.class);
								startActivity(intent);
							}
							break;
						case R.id.dialog_cancel:
							allDialog.cancel();
							break;
						default:
							break;
						}
					}
				});
		// The dialog can only be closed through its confirm or cancel buttons, not by back or by
		// touching outside.
		allDialog.setCancelable(false);
		allDialog.setCanceledOnTouchOutside(false);
		allDialog.setContentView(R.layout.dialog_clear_info);
		allDialog.show();
	}

	/**
	 * Back never leaves directly; it always asks for confirmation through showDialog.
	 */
	@Override
	public void onBackPressed() {
		showDialog();
	}

	private void autAddlottery() {
		// Asks MakeRandomUtil for red and blue numbers, sorts each list, joins it with commas and
		// adds the result as a new top item.
		if (lottery.equals("ssq")) {
			LinkedList<String> red = MakeRandomUtil.getRedBall(33, 6);
			LinkedList<String> blue = MakeRandomUtil.getBlueBall(16, 1);
			Collections.sort(red);
			Collections.sort(blue);
			// 红色球
			StringBuffer buffer1 = new StringBuffer();
			// 蓝色球
			StringBuffer buffer2 = new StringBuffer();
			for (int i = 0; i < red.size(); i++) {
				buffer1.append(red.get(i));
				buffer1.append(",");
			}
			// Each loop leaves a trailing comma, which is removed here. This assumes the list is
			// non-empty, or deleteCharAt(-1) throws.
			buffer1.deleteCharAt(buffer1.length() - 1);
			for (int i = 0; i < blue.size(); i++) {
				buffer2.append(blue.get(i));
				buffer2.append(",");
			}
			buffer2.deleteCharAt(buffer2.length() - 1);
			// 注数
			int count = Utils.combinations(red.size(), 6) * Utils.combinations(blue.size(), 1);
			LotteryBettingItem item = new LotteryBettingItem("双色球",
					buffer1.toString(), buffer2.toString(), "单式投注", count, 2);
			betsAdapter.addItem(0, item);
			allCount++;
		} else if (lottery.equals("dlt")) {
			LinkedList<String> red = MakeRandomUtil.getRedBall(35, 5);
			LinkedList<String> blue = MakeRandomUtil.getBlueBall(12, 2);
			Collections.sort(red);
			Collections.sort(blue);
			StringBuffer buffer1 = new StringBuffer();
			StringBuffer buffer2 = new StringBuffer();
			for (int i = 0; i < red.size(); i++) {
				buffer1.append(red.get(i));
				buffer1.append(",");
			}
			buffer1.deleteCharAt(buffer1.length() - 1);
			for (int i = 0; i < blue.size(); i++) {
				buffer2.append(blue.get(i));
				buffer2.append(",");
			}
			buffer2.deleteCharAt(buffer2.length() - 1);
			// 注数
			int count = Utils.combinations(red.size(), 5) * Utils.combinations(blue.size(), 2);
			LotteryBettingItem item = new LotteryBettingItem("大乐透",
					buffer1.toString(), buffer2.toString(), "单式投注", count, 2);
			betsAdapter.addItem(0, item);
			allCount++;
		} else if (lottery.equals("plw")) {
			// For plw, each of five MakeRandomUtil.getBall lists is concatenated into one
			// position, and the positions are separated by commas.
			LinkedList<String> ball1 = MakeRandomUtil.getBall();
			LinkedList<String> ball2 = MakeRandomUtil.getBall();
			LinkedList<String> ball3 = MakeRandomUtil.getBall();
			LinkedList<String> ball4 = MakeRandomUtil.getBall();
			LinkedList<String> ball5 = MakeRandomUtil.getBall();
			StringBuffer buffer1 = new StringBuffer();
			for (int i = 0; i < ball1.size(); i++) {
				buffer1.append(ball1.get(i));
			}
			buffer1.append(",");
			for (int i = 0; i < ball2.size(); i++) {
				buffer1.append(ball2.get(i));
			}
			buffer1.append(",");
			for (int i = 0; i < ball3.size(); i++) {
				buffer1.append(ball3.get(i));
			}
			buffer1.append(",");
			for (int i = 0; i < ball4.size(); i++) {
				buffer1.append(ball4.get(i));
			}
			buffer1.append(",");
			for (int i = 0; i < ball5.size(); i++) {
				buffer1.append(ball5.get(i));
			}
			// The comma after the fifth position is appended and then removed, which leaves the
			// four separators between positions.
			buffer1.append(",");
			buffer1.deleteCharAt(buffer1.length() - 1);
			// The third argument is the display form. For example, "a,b,c,d,e" is shown as "a | b
			// | c | d | e", while the comma form goes into codes.
			LotteryBettingItem item = new LotteryBettingItem("排列五",
					buffer1.toString(), "",
					buffer1.toString().replace(",", " | "), "单式投注", 1, 2);
			betsAdapter.addItem(0, item);
			allCount++;
		} else if (lottery.equals("qlc")) {
			LinkedList<String> red = MakeRandomUtil.getRedBall(30, 7);
			Collections.sort(red);
			StringBuffer buffer1 = new StringBuffer();
			for (int i = 0; i < red.size(); i++) {
				buffer1.append(red.get(i));
				buffer1.append(",");
			}
			buffer1.deleteCharAt(buffer1.length() - 1);
			// 注数
			int count = Utils.combinations(red.size(), 7);
			LotteryBettingItem item = new LotteryBettingItem("七乐彩",
					buffer1.toString(), "", "单式投注", count, 2);
			betsAdapter.addItem(0, item);
			allCount++;
		}
		betsAdapter.notifyDataSetChanged();
		// The boxes are reread so the total uses the current multiple, with an empty multiple box
		// treated as 0.
		qiShu = Integer.parseInt(qiEdt.getText().toString());
		beiShu = beiEdt.getText().toString().equals("") ? 0 : Integer.parseInt(beiEdt.getText().toString());
		setMoneyText();
	}

	private void manAddlottery() {
		// Opens the matching selection screen with the extra "to" set to 1. The chosen item comes
		// back later through the receiver registered in Receive.
		if (lottery.equals("ssq")) {
			Intent intent = new Intent(this, LotterySSQActivity.class);
			intent.putExtra("to", 1);
			startActivity(intent);
		} else if (lottery.equals("plw")) {
			Intent intent = new Intent(this, LotteryPLWActivity.class);
			intent.putExtra("to", 1);
			startActivity(intent);
		} else if (lottery.equals("dlt")) {
			Intent intent = new Intent(this, LotteryDLTActivity.class);
			intent.putExtra("to", 1);
			startActivity(intent);
		} else if (lottery.equals("qlc")) {
			Intent intent = new Intent(this, LotteryQLCActivity.class);
			intent.putExtra("to", 1);
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters only the receiver that Receive registered for this lottery key, so both
		// methods must cover the same keys.
		super.onDestroy();
		if (lottery.equals("ssq")) {
			unregisterReceiver(ssqReceiver);
		} else if (lottery.equals("dlt")) {
			unregisterReceiver(dltReceiver);
		} else if (lottery.equals("plw")) {
			unregisterReceiver(plwReceiver);
		} else if (lottery.equals("qlc")) {
			unregisterReceiver(qlcReceiver);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resume and pause are reported to MobclickAgent, paired so the analytics session matches
		// the visible time.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 选好号码后接收广播，并将彩种item插入投注列表最上方
	 */
	private void Receive() {
		// Registers one receiver per lottery key, each filtering on its own action. Each received
		// item is inserted at the top, and the counters are refreshed the same way as in
		// autAddlottery.
		if (lottery.equals("ssq")) {
			IntentFilter filter = new IntentFilter("com.159cai.lotteryitem.ssq");
			ssqReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context arg0, Intent arg1) {
					// Repeats the filter's action check; then a non-null "obj" item is added to
					// the top of the list.
					if (arg1.getAction().equals("com.159cai.lotteryitem.ssq")) {
						LotteryBettingItem item = (LotteryBettingItem) arg1
								.getParcelableExtra("obj");
						if (item != null) {
							betsAdapter.addItem(0, item);
							betsAdapter.notifyDataSetChanged();
							allCount += item.getCount();
							qiShu = Integer.parseInt(qiEdt.getText().toString());
							beiShu = beiEdt.getText().toString().equals("") ? 0 : Integer
									.parseInt(beiEdt.getText().toString());
							setMoneyText();
						}
					}
				}
			};
			registerAppReceiver(ssqReceiver, filter);
		} else if (lottery.equals("dlt")) {
			IntentFilter filter = new IntentFilter("com.159cai.lotteryitem.dlt");
			dltReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context arg0, Intent arg1) {
					if (arg1.getAction().equals("com.159cai.lotteryitem.dlt")) {
						LotteryBettingItem item = (LotteryBettingItem) arg1
								.getParcelableExtra("obj");
						if (item != null) {
							betsAdapter.addItem(0, item);
							betsAdapter.notifyDataSetChanged();
							allCount += item.getCount();
							qiShu = Integer.parseInt(qiEdt.getText().toString());
							beiShu = beiEdt.getText().toString().equals("") ? 0 : Integer
									.parseInt(beiEdt.getText().toString());
							setMoneyText();
						}
					}
				}
			};
			registerAppReceiver(dltReceiver, filter);
		} else if (lottery.equals("plw")) {
			IntentFilter filter = new IntentFilter("com.159cai.lotteryitem.plw");
			plwReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context arg0, Intent arg1) {
					if (arg1.getAction().equals("com.159cai.lotteryitem.plw")) {
						LotteryBettingItem item = (LotteryBettingItem) arg1
								.getParcelableExtra("obj");
						if (item != null) {
							betsAdapter.addItem(0, item);
							betsAdapter.notifyDataSetChanged();
							allCount += item.getCount();
							qiShu = Integer.parseInt(qiEdt.getText().toString());
							beiShu = beiEdt.getText().toString().equals("") ? 0 : Integer
									.parseInt(beiEdt.getText().toString());
							setMoneyText();
						}
					}
				}
			};
			registerAppReceiver(plwReceiver, filter);
		} else if (lottery.equals("qlc")) {
			IntentFilter filter = new IntentFilter("com.159cai.lotteryitem.qlc");
			qlcReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context arg0, Intent arg1) {
					if (arg1.getAction().equals("com.159cai.lotteryitem.qlc")) {
						LotteryBettingItem item = (LotteryBettingItem) arg1
								.getParcelableExtra("obj");
						if (item != null) {
							betsAdapter.addItem(0, item);
							betsAdapter.notifyDataSetChanged();
							allCount += item.getCount();
							qiShu = Integer.parseInt(qiEdt.getText().toString());
							beiShu = beiEdt.getText().toString().equals("") ? 0 : Integer
									.parseInt(beiEdt.getText().toString());
							setMoneyText();
						}
					}
				}
			};
			registerAppReceiver(qlcReceiver, filter);
		}
	}

	private void registerAppReceiver(BroadcastReceiver receiver,
			IntentFilter filter) {
		// From API 33 the receiver is registered as not exported, so broadcasts from other apps
		// cannot add tickets. Older versions register it without the flag.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	/**
	 * 付款
	 */
	private void startBetting() {
		// Without a logged-in username the login screen opens instead, with "index" set to -1 in
		// the bundle.
		if (null != u.username && !u.username.equals("")) {
			if (betsAdapter.getCount() < 1) {
				Toast.makeText(this, R.string.xh_zhu_txt_hiti,
						Toast.LENGTH_SHORT).show();
			} else {
				// 收集投注code信息
				codes = new StringBuffer();
				if (qiEdt.getText().toString().equals("")
						|| beiEdt.getText().toString().equals("")) {
					Toast.makeText(this, R.string.xh_qi_txt_hiti,
							Toast.LENGTH_SHORT).show();
				} else {
					qiShu = Integer.parseInt(qiEdt.getText().toString());
					beiShu = Integer.parseInt(beiEdt.getText().toString());
					// The period count must be 1 to 99 and the multiple 1 to
					// BettingUtils.MAX_MULTIPLE; out of range shows the same toast.
					if (qiShu >= 1 && qiShu <= 99) {
						if (beiShu >= 1 && beiShu <= BettingUtils.MAX_MULTIPLE) {
							// The product is computed in long and clamped to Integer.MAX_VALUE, so
							// a huge multiple still compares correctly against the caps below. For
							// example, 3 bets × 2 × 1 × 5 = 30.
							int allMoney = (int) Math.min((long) allCount * 2 * qiShu * beiShu, Integer.MAX_VALUE);
							if (lottery.equals("ssq")) {
								// ssq is capped at an amount of 100000 and dlt at 200000, while
								// plw and qlc cap the bet count at 10000.
								if (allMoney <= 100000) {
									startProgressDialog();
									for (int i = 0; i < betsAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) betsAdapter
												.getItem(i);
										// ssq and dlt entries are "red|blue:1:1", joined by ";".
										// For example, two items give "r1|b1:1:1;r2|b2:1:1".
										codes.append(item.getTypeRCode() + "|"
												+ item.getTypeBCode() + ":" + 1
												+ ":" + 1 + ";");
									}
									// The list has at least one item at this point, so there is
									// always a final ";" to strip.
									codes.deleteCharAt(codes.length() - 1);
									// The request runs through handler case 1 and runnable, which
									// read codes, qiShu and beiShu as set here.
									handler.sendEmptyMessage(1);
								} else {
									Toast.makeText(this,
											R.string.xh_jine_txt_hiti_2,
											Toast.LENGTH_SHORT).show();
								}
							} else if (lottery.equals("dlt")) {
								if (allMoney <= 200000) {
									startProgressDialog();
									for (int i = 0; i < betsAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) betsAdapter
												.getItem(i);
										codes.append(item.getTypeRCode() + "|"
												+ item.getTypeBCode() + ":" + 1
												+ ":" + 1 + ";");
									}
									codes.deleteCharAt(codes.length() - 1);
									handler.sendEmptyMessage(1);
								} else {
									Toast.makeText(this,
											R.string.xh_jine_txt_hiti_1,
											Toast.LENGTH_SHORT).show();
								}
							} else if (lottery.equals("plw")) {
								if (allCount <= 10000) {
									startProgressDialog();
									for (int i = 0; i < betsAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) betsAdapter
												.getItem(i);
										// plw and qlc entries carry only the red code, as
										// "code:1:1".
										codes.append(item.getTypeRCode() + ":"
												+ 1 + ":" + 1 + ";");
									}
									codes.deleteCharAt(codes.length() - 1);
									handler.sendEmptyMessage(1);
								} else {
									Toast.makeText(this,
											R.string.xh_jine_txt_hiti_3,
											Toast.LENGTH_SHORT).show();
								}
							} else if (lottery.equals("qlc")) {
								if (allCount <= 10000) {
									startProgressDialog();
									for (int i = 0; i < betsAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) betsAdapter
												.getItem(i);
										codes.append(item.getTypeRCode() + ":"
												+ 1 + ":" + 1 + ";");
									}
									codes.deleteCharAt(codes.length() - 1);
									handler.sendEmptyMessage(1);
								} else {
									Toast.makeText(this,
											R.string.xh_jine_txt_hiti_3,
											Toast.LENGTH_SHORT).show();
								}
							}
						} else {
							Toast.makeText(this, R.string.xh_qi_txt_hiti,
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(this, R.string.xh_qi_txt_hiti,
								Toast.LENGTH_SHORT).show();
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

	/**
	 * 发起合买
	 */
	private void startHemai() {
		// Follows the same login, list and box checks as startBetting, but opens the group-buy
		// screen instead of paying, and shows no progress dialog.
		if (u.username != null && !u.username.equals("")) {
			if (betsAdapter.getCount() < 1) {
				Toast.makeText(this, R.string.xh_zhu_txt_hiti,
						Toast.LENGTH_SHORT).show();
			} else {
				// 收集投注code信息
				codes = new StringBuffer();
				if (qiEdt.getText().toString().equals("")
						|| beiEdt.getText().toString().equals("")) {
					Toast.makeText(this, R.string.xh_qi_txt_hiti,
							Toast.LENGTH_SHORT).show();
				} else {
					qiShu = Integer.parseInt(qiEdt.getText().toString());
					beiShu = Integer.parseInt(beiEdt.getText().toString());
					// Group buy is allowed only for a single period; other checks are skipped once
					// this fails.
					if (qiShu != 1) {
						Toast.makeText(this, "您的期数不正确，无法发起合买",
								Toast.LENGTH_SHORT).show();
					} else {
						if (beiShu >= 1 && beiShu <= BettingUtils.MAX_MULTIPLE) {
							// The same clamped amount is computed and passed on to the group-buy
							// screen as "money".
							int allMoney = (int) Math.min((long) allCount * 2 * qiShu * beiShu, Integer.MAX_VALUE);
							if (lottery.equals("ssq")) {
								if (allMoney <= 100000) {
									for (int i = 0; i < betsAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) betsAdapter
												.getItem(i);
										codes.append(item.getTypeRCode() + "|"
												+ item.getTypeBCode() + ":" + 1
												+ ":" + 1 + ";");
									}
									codes.deleteCharAt(codes.length() - 1);
									putHemai(allMoney);
								} else {
									Toast.makeText(this,
											R.string.xh_jine_txt_hiti_2,
											Toast.LENGTH_SHORT).show();
								}
							} else if (lottery.equals("dlt")) {
								if (allMoney <= 200000) {
									for (int i = 0; i < betsAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) betsAdapter
												.getItem(i);
										codes.append(item.getTypeRCode() + "|"
												+ item.getTypeBCode() + ":" + 1
												+ ":" + 1 + ";");
									}
									codes.deleteCharAt(codes.length() - 1);
									putHemai(allMoney);
								} else {
									Toast.makeText(this,
											R.string.xh_jine_txt_hiti_1,
											Toast.LENGTH_SHORT).show();
								}
							} else if (lottery.equals("plw")) {
								if (allCount <= 10000) {
									for (int i = 0; i < betsAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) betsAdapter
												.getItem(i);
										codes.append(item.getTypeRCode() + ":"
												+ 1 + ":" + 1 + ";");
									}
									codes.deleteCharAt(codes.length() - 1);
									putHemai(allMoney);
								} else {
									Toast.makeText(this,
											R.string.xh_jine_txt_hiti_3,
											Toast.LENGTH_SHORT).show();
								}
							} else if (lottery.equals("qlc")) {
								if (allCount <= 10000) {
									for (int i = 0; i < betsAdapter.getCount(); i++) {
										LotteryBettingItem item = (LotteryBettingItem) betsAdapter
												.getItem(i);
										codes.append(item.getTypeRCode() + ":"
												+ 1 + ":" + 1 + ";");
									}
									codes.deleteCharAt(codes.length() - 1);
									putHemai(allMoney);
								} else {
									Toast.makeText(this,
											R.string.xh_jine_txt_hiti_3,
											Toast.LENGTH_SHORT).show();
								}
							}
						} else {
							Toast.makeText(this, R.string.xh_bei_txt_hiti,
									Toast.LENGTH_SHORT).show();
						}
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

	private void putHemai(int allMoney) {
		// Hands codes, lottery key, term, amount and multiple to BettingHeiMaiActivity, then
		// finishes this list. term may still be empty if the fetch has not returned.
		Intent intent = new Intent(ctxt, BettingHeiMaiActivity.class);
		intent.putExtra("codes", codes.toString());
		intent.putExtra("lotteryType", lottery);
		intent.putExtra("term", term);
		intent.putExtra("money", allMoney);
		intent.putExtra("multiple", beiShu);

		// No dialog is started on the group-buy path; because load is null-checked, this call does
		// nothing then.
		stopProgressDialog();
		startActivity(intent);
		finish();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			// Press events still go through the normal Activity dispatch after the keyboard check.
			result = super.dispatchTouchEvent(ev);
		} else {
			// Other actions go to the window first and fall back to onTouchEvent, which matches
			// the default Activity dispatch for non-press events.
			result = getWindow().superDispatchTouchEvent(ev) ? true
					: onTouchEvent(ev);
		}
		return result;
	}

	/**
	 * 判断点击过程中点或滑动的view是否是editText
	 * 
	 * @param v
	 *            注意参数的类型为view
	 * @param event
	 * @return 判断这个view是否为editText,范围是否在editText内
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		// Returns true only for a focused EditText whose window bounds do not contain the touch
		// point; null or other views return false.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			//获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// Strict comparisons mean a touch exactly on the box's edge counts as outside and
			// hides the keyboard.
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
