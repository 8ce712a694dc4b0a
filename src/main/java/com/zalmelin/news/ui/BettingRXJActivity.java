/*
 * Shows the matches picked for a bet that needs at least nine of them, lets the user change each
 * match's home, draw and away picks and a multiple, then either places the bet or hands it to a
 * group-buy screen. Picks live in the static Utils.RXJ_ITEM_LIST, which initView copies into the
 * adapter. The adapter asks onItemChanged for each row, row taps go through itemStateChange to
 * keep the shared list in step, and setNumber recomputes the bet count and money label after every
 * change. Confirm builds the bet code and posts message 2, whose handler starts a worker thread
 * running runnable. The worker calls the service and posts 20, 21 or 22 back to the main thread.
 */
package com.zalmelin.news.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.R;
import com.zalmelin.news.adapter.LotteryBaseAdapter;
import com.zalmelin.news.dialog.CustomProgressLoad;
import com.zalmelin.news.dialog.DeleteAllDialog;
import com.zalmelin.news.dialog.DeleteAllDialog.DeleteAllDialogListener;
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

import java.text.DecimalFormat;
import java.util.List;

/**
 * Implements IAdapterChange so the list adapter gets its row views from onItemChanged.
 */
public class BettingRXJActivity extends BaseActivity implements
		IAdapterChange, OnClickListener {

	private ImageButton imageUpHome;
	private TextView textTitle,textMatch, textClear, textNumber, textConfirm;
	private ListView listView;
	private EditText edtBeishu;
	private Button btnHemai;

	/**
	 * One field serves both the up-home dialog and the back-key dialog, and their listeners read
	 * it to cancel whichever is showing.
	 */
	private DeleteAllDialog allDialog;
	private LotteryBaseAdapter adapter;
	/** Set when the user goes back to the picker, which takes over the picks. */
	private boolean toPicker;
	/**
	 * Null whenever no progress dialog is held, since stopProgressDialog drops it after
	 * dismissing.
	 */
	private CustomProgressLoad load;

	private IPublicService service = new PublicService();

	private int betNumber = 0;// 一共买了几注
	private int betMoney = 0;// 一共多少钱
	private int betBeishu = 1;// 倍数

	private String termNumber;// 本期几期
	/**
	 * Written by startBetting and startHemai just before use; the worker thread reads it when it
	 * runs.
	 */
	private String code;//下注code

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_rxj_main);
		findViewById();
		initView();

	}

	@Override
	protected void findViewById() {
		imageUpHome = (ImageButton) this.findViewById(R.id.actionbar_uphome);
		textTitle = (TextView) this.findViewById(R.id.actionbar_title);
		textMatch = (TextView) this.findViewById(R.id.txt_callback);
		
		textClear = (TextView) this.findViewById(R.id.toolbar_delete);
		textNumber = (TextView) this.findViewById(R.id.toolbar_hiti);
		textConfirm = (TextView) this.findViewById(R.id.toolbar_confirm);

		listView = (ListView) this.findViewById(R.id.betting_match_listview);

		edtBeishu = (EditText) this.findViewById(R.id.edt_bei);

		btnHemai = (Button) this.findViewById(R.id.actionbar_hemai);
		btnHemai.setOnClickListener(this);
		// Passing this makes the adapter call back into onItemChanged for every row.
		adapter = new LotteryBaseAdapter(this);

		imageUpHome.setOnClickListener(this);
		textMatch.setOnClickListener(this);
		textClear.setOnClickListener(this);
		textConfirm.setOnClickListener(this);
		listView.setAdapter(adapter);
		edtBeishu.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String content = edtBeishu.getText().toString();
				if (!content.equals("")) {
					// Five or more digits are clamped: typing 12345 sets 9999, and that setText
					// fires this watcher again with four characters, which then parses to 9999.
					if (content.length() > 4) {
						betBeishu = 9999;
						edtBeishu.setText("9999");
						Toast.makeText(ctxt, R.string.xh_sfcbeishu_txt_hiti,
								Toast.LENGTH_SHORT).show();
					} else {
						betBeishu = Integer.parseInt(content);
					}
				} else {
					// An empty field gives a multiple of 0, which the label shows and which
					// startBetting and startHemai reject because it is below 1.
					betBeishu = 0;
				}
				setNumber();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		edtBeishu.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				if (e.getAction() == MotionEvent.ACTION_DOWN) {
					Utils.selectAll(edtBeishu);
				}
				// Returning false lets the EditText still handle the touch itself after the
				// select-all.
				return false;
			}
		});
	}

	@Override
	protected void initView() {
		textTitle.setText("任选九");
		termNumber = getIntent().getStringExtra("term");
		// Rows are filled from the shared list, so the screen starts with the picks made on the
		// previous screen.
		for (int i = 0; i < Utils.RXJ_ITEM_LIST.size(); i++) {
			adapter.addData(Utils.RXJ_ITEM_LIST.get(i));
		}
		adapter.notifyDataSetChanged();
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
		// The shared list is static and would otherwise carry these picks into the next screen
		// that reads it. A rotation and the way back to the picker keep them.
		if (isFinishing() && !toPicker) {
			Utils.RXJ_ITEM_LIST.clear();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The dialog cannot be dismissed by back or by an outside touch, so only its confirm or
		// cancel button closes it; confirm drops all picks.
		case R.id.actionbar_uphome:
			allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog,
					new DeleteAllDialogListener() {

						@Override
						public void onClick(View view) {
							switch (view.getId()) {
							case R.id.dialog_confirm:
								Utils.RXJ_ITEM_LIST.clear();
								BettingRXJActivity.this.finish();
								allDialog.cancel();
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
			break;
		case R.id.txt_callback:
			// Setting this before finish keeps onDestroy from clearing the shared list, so the
			// picker screen still sees the picks.
			toPicker = true;
			Intent intent = new Intent(this, LotteryRXJActivity.class);
			intent.putExtra("to", 1);
			startActivity(intent);
			this.finish();
			break;
		case R.id.toolbar_delete:
			// The rows stay on screen but lose every pick, and the multiple goes back to 1;
			// setText("1") fires the watcher, which also calls setNumber.
			Utils.RXJ_ITEM_LIST.clear();
			for (int i = 0; i < adapter.getCount(); i++) {
				MatchItem item = (MatchItem) adapter.getItem(i);
				item.setOdd_away_select(false);
				item.setOdd_draw_select(false);
				item.setOdd_home_select(false);
				item.setOdd_select_number(0);
			}
			adapter.notifyDataSetChanged();
			betNumber = 0;
			betMoney = 0;
			betBeishu = 1;
			edtBeishu.setText("1");
			setNumber();
			break;
		case R.id.toolbar_confirm:
			startBetting();
			break;
		case R.id.actionbar_hemai:
			startHemai();
			break;
		default:
			break;
		}
	}

	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		final MatchItem item = (MatchItem) adapter.getItem(position);
		// A new row is inflated on every call and convertView is not reused, so listeners are
		// always bound to the current item.
		View view = LayoutInflater.from(ctxt).inflate(
				R.layout.activity_lottery_rxj_item, parent, false);
		TextView item_name = ViewHolderUtil.get(view, R.id.item_name);
		TextView item_time = ViewHolderUtil.get(view, R.id.item_time);
		TextView home_team = ViewHolderUtil.get(view, R.id.home_team_name);
		TextView away_team = ViewHolderUtil.get(view, R.id.away_team_name);
		TextView odd_home = ViewHolderUtil.get(view, R.id.odd_home);
		TextView odd_draw = ViewHolderUtil.get(view, R.id.odd_draw);
		TextView odd_away = ViewHolderUtil.get(view, R.id.odd_away);
		// Bout index in grey followed by the match name in the item's own color.
		item_name.setText(Html.fromHtml("<font color='#818181' >"
				+ item.getBout_index() + " </font>"
				+ "<font color='" + item.getColor()+"' >"
				+ item.getMatch_name() + "</font>"));
		// Takes the five characters at index 11 to 15; a time string shorter than 16 characters
		// throws StringIndexOutOfBoundsException.
		item_time.setText(item.getMatch_time().substring(11, 16));
		home_team.setText(item.getHome_team());
		away_team.setText(item.getAway_team());
		// The pattern "#.00" would print zero as ".00", so zero odds are written out as "0.00"
		// below.
		DecimalFormat df = new DecimalFormat("#.00");
		if (0d == item.getOdd_home()) {
			odd_home.setText("0.00");
		} else {
			odd_home.setText(df.format(item.getOdd_home()));
		}
		if (0d == item.getOdd_draw()) {
			odd_draw.setText("0.00");
		} else {
			odd_draw.setText(df.format(item.getOdd_draw()));
		}
		if (0d == item.getOdd_away()) {
			odd_away.setText("0.00");
		} else {
			odd_away.setText(df.format(item.getOdd_away()));
		}

		// A picked outcome is shown with a red background and white text, an unpicked one with
		// white background and black text.
		if (item.isOdd_home_select()) {
			odd_home.setBackgroundColor(Color.parseColor("#ff5354"));
			odd_home.setTextColor(Color.WHITE);
		} else {
			odd_home.setBackgroundColor(Color.WHITE);
			odd_home.setTextColor(Color.BLACK);
		}
		if (item.isOdd_draw_select()) {
			odd_draw.setBackgroundColor(Color.parseColor("#ff5354"));
			odd_draw.setTextColor(Color.WHITE);
		} else {
			odd_draw.setBackgroundColor(Color.WHITE);
			odd_draw.setTextColor(Color.BLACK);
		}
		if (item.isOdd_away_select()) {
			odd_away.setBackgroundColor(Color.parseColor("#ff5354"));
			odd_away.setTextColor(Color.WHITE);
		} else {
			odd_away.setBackgroundColor(Color.WHITE);
			odd_away.setTextColor(Color.BLACK);
		}
		odd_home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// odd_select_number is kept equal to how many of the three flags are set (0 to 3);
				// each toggle changes the flag and the count together, and setNumber reads the
				// count.
				if (item.isOdd_home_select()) {
					item.setOdd_select_number(item.getOdd_select_number() - 1);
					item.setOdd_home_select(false);
				} else {
					item.setOdd_select_number(item.getOdd_select_number() + 1);
					item.setOdd_home_select(true);
				}
				itemStateChange(item);
			}
		});
		odd_draw.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (item.isOdd_draw_select()) {
					item.setOdd_select_number(item.getOdd_select_number() - 1);
					item.setOdd_draw_select(false);
				} else {
					item.setOdd_select_number(item.getOdd_select_number() + 1);
					item.setOdd_draw_select(true);
				}
				itemStateChange(item);
			}
		});
		odd_away.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (item.isOdd_away_select()) {
					item.setOdd_select_number(item.getOdd_select_number() - 1);
					item.setOdd_away_select(false);
				} else {
					item.setOdd_select_number(item.getOdd_select_number() + 1);
					item.setOdd_away_select(true);
				}
				itemStateChange(item);
			}
		});
		return view;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		// Only the first back press opens the dialog; returning true consumes it so the activity
		// does not finish on its own, while other keys and repeats get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog,
					new DeleteAllDialogListener() {

						@Override
						public void onClick(View view) {
							switch (view.getId()) {
							case R.id.dialog_confirm:
								Utils.RXJ_ITEM_LIST.clear();
								BettingRXJActivity.this.finish();
								allDialog.cancel();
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
			bRet = true;
		} else {
			bRet = super.onKeyDown(keyCode, event);
		}

		return bRet;
	}

	private void setNumber() {
		// More than 8 means at least nine picked matches; with fewer the label shows zero bets and
		// zero money.
		if (Utils.RXJ_ITEM_LIST.size() > 8) {
			List<MatchItem> objs = Utils.RXJ_ITEM_LIST;
			// One entry per picked match, holding how many of its outcomes are selected, which
			// setChuang turns into the bet count for nine matches.
			int[] arr = new int[objs.size()];
			for (int i = 0; i < objs.size(); i++) {
				MatchItem o = objs.get(i);
				arr[i] = o.getOdd_select_number();
			}
			betNumber = Utils.setChuang(arr, 9);
			betMoney = BettingUtils.betMoney(betBeishu, betNumber);
			// Over the cap a toast appears and the label keeps its previous text instead of the
			// new figures.
			if (betMoney > 2000000) {
				Toast.makeText(ctxt, R.string.sfc_jine_txt_hiti,
						Toast.LENGTH_SHORT).show();
			} else {
				textNumber.setText(Html.fromHtml("共" + betNumber + "注" + betBeishu
						+ "倍，<font color=red>" + betMoney + "</font>元"));
			}
		} else {
			textNumber.setText(Html.fromHtml("共0注" + betBeishu
					+ "倍，<font color=red>0</font>元"));
		}
	}

	private void startProgressDialog() {
		if (load == null) {
			// Created lazily, so repeated calls while a dialog is held show the same one.
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();
	}

	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			// Dropping the reference makes the next startProgressDialog build a new dialog.
			load = null;
		}
	}

	private void itemStateChange(MatchItem item) {
		// Keeps the rule that the shared list holds an item exactly when at least one of its
		// outcomes is picked; the contains checks stop duplicates and needless removals.
		if (!item.isOdd_home_select() && !item.isOdd_draw_select()
				&& !item.isOdd_away_select()) {
			if (Utils.RXJ_ITEM_LIST.contains(item)) {
				Utils.RXJ_ITEM_LIST.remove(item);
			}
		} else {
			if (!Utils.RXJ_ITEM_LIST.contains(item)) {
				Utils.RXJ_ITEM_LIST.add(item);
			}
		}
		setNumber();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Built on the main thread, so handleMessage runs there and may touch views even though the
	 * worker thread posts to it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Runs the network call off the main thread while the progress dialog is up.
			case 2:
				startProgressDialog();
				Thread thread = new Thread(runnable);
				thread.start();
				break;
			// The service returned no result.
			case 20:
				stopProgressDialog();
				Toast.makeText(ctxt, R.string.net_work_no_cool,
						Toast.LENGTH_SHORT).show();
				break;
			// No network was available, so the service was never called.
			case 21:
				stopProgressDialog();
				Toast.makeText(ctxt, R.string.net_work_no_intents,
						Toast.LENGTH_SHORT).show();
				break;
			case 22:
				TouZhuJieGuo tzjgRet = (TouZhuJieGuo) msg.obj;
				// Only status "_0000" counts as success; any other status shows the server's
				// message and keeps the screen open with its picks.
				if (tzjgRet.getStatus().equals("_0000")) {
					stopProgressDialog();
					Intent intent = new Intent();
					intent.putExtra("type", "任选九");
					intent.putExtra("term", tzjgRet.getTerm());
					intent.putExtra("money", tzjgRet.getBalance());
					intent.putExtra("caijin", tzjgRet.getCaijin());
					intent.setClass(ctxt, BuySuccessActivity.class);
					startActivity(intent);
					// Picks are cleared once the bet is placed so the next bet starts empty.
					Utils.RXJ_ITEM_LIST.clear();
					BettingRXJActivity.this.finish();
				} else {
					stopProgressDialog();
					Toast.makeText(ctxt, tzjgRet.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Runs on the worker thread and reports back only through the handler.
			if (Utils.netWork(ctxt)) {
				Message msg = handler.obtainMessage();
				// Sends the current term, code, money and multiple, with the money value passed in
				// three places.
				TouZhuJieGuo obj = service.phoneBuy(u.getUsername(),
						u.getUserpassword(), Constants.VERSION_NUMBER, "r9", termNumber,
						code, String.valueOf(betMoney), String.valueOf(betBeishu), "2",
						Constants.MYFROM, "", "", "1", "", "", "", "", "", "", "", "",
						"", "", "", "0", String.valueOf(betMoney),
						String.valueOf(betMoney), "android");
				if (obj == null) {
					msg.what = 20;// 网络连接错误,没有抓取到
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

	private void startBetting() {
		// Without a username the login screen opens instead, with index -1 in its bundle.
		if (u.username != null && !u.username.equals("")) {
			if (betMoney > 2000000) {
				Toast.makeText(ctxt, R.string.sfc_jine_txt_hiti,
						Toast.LENGTH_SHORT).show();
			} else {
				if (Utils.RXJ_ITEM_LIST.size() > 8) {
					if (betBeishu >= 1 && betBeishu <= 9999) {
						// Message 2 calls startProgressDialog again; since load is already set,
						// that call reuses this dialog.
						startProgressDialog();
						// Fourteen slots, one per bout, filled by bout index; an index outside 1
						// to 14 throws ArrayIndexOutOfBoundsException.
						String[] codeParts = new String[14];
						StringBuffer buf = new StringBuffer();
						List<MatchItem> items = Utils.RXJ_ITEM_LIST;
						for (int i = 0; i < items.size(); i++) {
							StringBuffer buffer = new StringBuffer();
							MatchItem item = items.get(i);
							// Outcome digits are always appended in the order home 3, away 1, draw
							// 0, whatever order they were tapped in.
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
							codeParts[item.getBout_index() - 1] = buffer
									.toString();
						}
						// Unpicked bouts become "#,". For example, bout 1 home only, bout 2 home
						// and draw, and bout 3 unpicked give a code starting "3,30,#,".
						for (int i = 0; i < codeParts.length; i++) {
							if (codeParts[i] == null) {
								buf.append("#,");
							} else {
								buf.append(codeParts[i]);
							}
						}
						// Removes the comma after the last slot before the ":1:1" suffix, so a
						// code whose bout 14 is unpicked ends "#:1:1".
						buf.deleteCharAt(buf.length() - 1);
						buf.append(":1:1");
						code = buf.toString();
						// code must be set before this message, because the worker reads it.
						handler.sendEmptyMessage(2);
					} else {
						Toast.makeText(ctxt, R.string.xh_bei_txt_hiti,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(ctxt, R.string.rule_hint_9,
							Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			// Same login redirect as startBetting.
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
	 * 开始合买
	 */
	private void startHemai() {
		// Applies the same checks as startBetting and builds the same code, but passes it to the
		// group-buy screen instead of calling the service.
		if (u.username != null && !u.username.equals("")) {
			if (betMoney > 2000000) {
				Toast.makeText(ctxt, R.string.sfc_jine_txt_hiti,
						Toast.LENGTH_SHORT).show();
			} else {
				if (Utils.RXJ_ITEM_LIST.size() > 8) {
					if (betBeishu >= 1 && betBeishu <= 9999) {
						startProgressDialog();
						String[] codeParts = new String[14];
						StringBuffer buf = new StringBuffer();
						List<MatchItem> items = Utils.RXJ_ITEM_LIST;
						for (int i = 0; i < items.size(); i++) {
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
							codeParts[item.getBout_index() - 1] = buffer
									.toString();
						}
						for (int i = 0; i < codeParts.length; i++) {
							if (codeParts[i] == null) {
								buf.append("#,");
							} else {
								buf.append(codeParts[i]);
							}
						}
						buf.deleteCharAt(buf.length() - 1);
						buf.append(":1:1");
						code = buf.toString();
						// The shared list is cleared in onDestroy after this finish because
						// toPicker stays false, so the next screen gets the picks only through
						// these extras.
						Intent intent = new Intent(ctxt, BettingHeiMaiActivity.class);
						intent.putExtra("codes", code.toString());
						intent.putExtra("lotteryType", "r9");
						intent.putExtra("term", termNumber);
						intent.putExtra("money", betMoney);
						intent.putExtra("multiple", betBeishu);
						// No network call happens here, so the dialog is dismissed right away.
						stopProgressDialog();
						startActivity(intent);
						finish();
					} else {
						Toast.makeText(ctxt, R.string.xh_bei_txt_hiti,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(ctxt, R.string.rule_hint_9,
							Toast.LENGTH_SHORT).show();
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
}
