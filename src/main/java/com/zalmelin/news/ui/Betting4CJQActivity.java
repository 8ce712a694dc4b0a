/*
 * Confirmation screen for a four-match goal-count bet. It lists the matches held in the shared
 * static list Utils.JQC_ITEM_LIST and lets the user toggle home and away goal picks (0 to 3) on
 * each row. After every change it recomputes the bet count and money, using the multiplier typed
 * into the edit box. A purchase runs in two steps. startBetting builds the selection string into
 * code and sends message 2, and the handler then starts a worker thread that reads code, betMoney
 * and betBeishu to call service.phoneBuy and posts the result back to the handler. startHemai
 * builds the same string but hands it to the joint-purchase screen instead.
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
import com.zalmelin.news.entity.MatchItemJQC;
import com.zalmelin.news.entity.TouZhuJieGuo;
import com.zalmelin.news.interfaces.IAdapterChange;
import com.zalmelin.news.interfaces.IPublicService;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.ViewHolderUtil;
import com.zalmelin.news.util.Constants;
import com.zalmelin.news.util.BettingUtils;
import com.litesuits.android.log.Log;

import java.util.Collections;
import java.util.List;

public class Betting4CJQActivity extends BaseActivity implements IAdapterChange, android.view.View.OnClickListener{

	/**
	 * Used only by the worker runnable to submit the purchase.
	 */
	private IPublicService service = new PublicService();
	private TextView textNumber,textConfirm,textTitle;
	private LotteryBaseAdapter adapter;
	private ListView listView;
	/**
	 * betNumber is the product of each listed match's home and away pick counts, and betMoney is
	 * derived from it in setNumber. betBeishu is the typed multiplier; it starts at 1 and becomes
	 * 0 while the box is empty.
	 */
	private int betNumber = 0, betMoney=0, betBeishu = 1;
	private DeleteAllDialog allDialog;
	private EditText edtBeishu;
	private ImageView imageUpHome;
	private TextView btnHemai;
	private View textMatch, textClear;
	/**
	 * Read from the "term" extra in initView and passed on with both the direct and the joint
	 * purchase.
	 */
	private String termNumber;
	/**
	 * Written by startBetting or startHemai on the main thread, and read later by the worker
	 * runnable, so it must be set before message 2 is sent.
	 */
	private String code;
	
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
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
				TouZhuJieGuo obj=(TouZhuJieGuo) msg.obj;
				if(obj.getStatus().equals("_0000")){//用户余额足够，购买成功
					stopProgressDialog();
					Intent intent=new Intent();
					intent.putExtra("type", "四场进球彩");
					intent.putExtra("term", obj.getTerm());
					intent.putExtra("money", obj.getBalance());
					intent.putExtra("caijin", obj.getCaijin());
					intent.setClass(ctxt, BuySuccessActivity.class);
					startActivity(intent);
					// The shared list is emptied before finishing, so the selections just bought
					// do not reappear the next time the betting screens read it.
					Utils.JQC_ITEM_LIST.clear();
					finish();
				}else{
					if(obj.getStatus().equals("_0002")){//余额不足请充值！
						stopProgressDialog();
						Toast.makeText(ctxt, R.string.chong_zhi_hiti, Toast.LENGTH_SHORT).show();
						Intent intent=new Intent(ctxt,YTopUpOptionActivity.class);
						startActivity(intent);
		    			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
					}else{
						stopProgressDialog();
						Toast.makeText(ctxt, obj.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Upper bound for the multiplier, enforced both by the text watcher and by the checks before
	 * submitting.
	 */
	private final int MAX_MULTIPLE = 50000;
	/**
	 * Created lazily by startProgressDialog and set to null by stopProgressDialog, so each later
	 * show builds a fresh dialog.
	 */
	private CustomProgressLoad load;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_sfc_main);
		// The view lookup must run first, because initView writes to textTitle and adapter, which
		// are assigned there.
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		((TextView)findViewById(R.id.tv_edit_matches)).setText("编辑比赛");
		findViewById(R.id.toolbar_delete).setVisibility(View.INVISIBLE);
		imageUpHome = (ImageView) findViewById(R.id.btn_back);
		textTitle = (TextView) findViewById(R.id.tv_title);
		textMatch = findViewById(R.id.include_optional_match);
		textClear = findViewById(R.id.betting_item_footer_clear);
		textNumber = (TextView) findViewById(R.id.toolbar_hiti);
		textConfirm = (TextView) findViewById(R.id.toolbar_confirm);
		listView = (ListView) findViewById(R.id.include_listview);
		edtBeishu = (EditText) findViewById(R.id.edt_bei);
		btnHemai = (TextView) findViewById(R.id.tv_right);
		btnHemai.setVisibility(View.GONE);
		btnHemai.setOnClickListener(this);
		// The adapter gets this activity as its IAdapterChange, so each row view comes from
		// onItemChanged.
		adapter = new LotteryBaseAdapter(this);
		imageUpHome.setOnClickListener(this);
		textMatch.setOnClickListener(this);
		textClear.setOnClickListener(this);
		textConfirm.setOnClickListener(this);
		textConfirm.setText("付款");
		listView.setAdapter(adapter);
		// The value is compared as a double first, so over-long digit strings are clamped before
		// Integer.parseInt sees them. For example, typing 60000 rewrites the box to "50000"; that
		// re-enters this callback, which then stores 50000. An empty box sets the multiplier to 0,
		// which the submit checks reject.
		edtBeishu.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String content = edtBeishu.getText().toString();
				if (!content.equals("")) {
					if (Double.parseDouble(content) > MAX_MULTIPLE) {
						betBeishu = MAX_MULTIPLE;
						edtBeishu.setText(MAX_MULTIPLE + "");
						Toast.makeText(ctxt, R.string.xh_beishu_txt_hiti,
								Toast.LENGTH_SHORT).show();
					} else {
						betBeishu = Integer.parseInt(content);
					}
				} else {
					betBeishu = 0;
				}
				setNumber();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Pressing the box selects its whole text so a new multiplier replaces the old one.
		// Returning false lets the EditText still take focus and place the cursor.
		edtBeishu.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Utils.selectAll(edtBeishu);
				}
				return false;
			}
		});
	}

	@Override
	protected void initView() {
		textTitle.setText("四场进球彩");
		termNumber = getIntent().getStringExtra("term");
		// Rows start from whatever the shared list holds when the screen opens. setNumber then
		// shows the totals for that list and the initial multiplier of 1.
		for (int i = 0; i < Utils.JQC_ITEM_LIST.size(); i++) {
			adapter.addData(Utils.JQC_ITEM_LIST.get(i));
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
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toolbar_confirm:// 确定下单
			startBetting();
			break;
		// Opens the match-selection screen with "to" set to 1 and closes this one without clearing
		// the shared list.
		case R.id.include_optional_match:
			Intent intent = new Intent(this, Lottery4CJQActivity.class);
			intent.putExtra("to", 1);
			startActivity(intent);
			finish();
			break;
		case R.id.betting_item_footer_clear:
			showDialog();
			break;
		// The back arrow and the clear footer both go through the same confirmation, so leaving
		// this screen that way always asks before discarding the picks.
		case R.id.btn_back:
			showDialog();
			break;
		case R.id.tv_right://合买
			startHemai();
			break;
		default:
			break;
		}
	}

	/**
	 * On confirm, the shared list is emptied, this screen is closed and the match-selection screen
	 * is opened; cancel only closes the dialog. The dialog cannot be dismissed by the back key or
	 * an outside touch, so one of the two buttons must be pressed.
	 */
	private void showDialog() {
		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog, new DeleteAllDialog.DeleteAllDialogListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.dialog_confirm://删除全部，返回上一页
					Utils.JQC_ITEM_LIST.clear();
					finish();
					allDialog.cancel();
					Intent intent = new Intent(Betting4CJQActivity.this, Lottery4CJQActivity.class);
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

	@Override
	public View onItemChanged(int position, View convertView, final ViewGroup parent) {
		final MatchItemJQC item = (MatchItemJQC) adapter.getItem(position);
		View layout = LayoutInflater.from(ctxt).inflate(R.layout.item_4cjq, parent, false);
		TextView itemIndex = (TextView) ViewHolderUtil.get(layout, R.id.item_index);
		TextView itemName = (TextView) ViewHolderUtil.get(layout, R.id.item_name);
		TextView itemTime = (TextView) ViewHolderUtil.get(layout, R.id.item_time);
		TextView homeTeamName = (TextView) ViewHolderUtil.get(layout, R.id.home_team_name);
		TextView awayTeamName = (TextView) ViewHolderUtil.get(layout, R.id.away_team_name);
		TextView home0 = (TextView) ViewHolderUtil.get(layout, R.id.home_0);
		TextView home1 = (TextView) ViewHolderUtil.get(layout, R.id.home_1);
		TextView home2 = (TextView) ViewHolderUtil.get(layout, R.id.home_2);
		TextView home3 = (TextView) ViewHolderUtil.get(layout, R.id.home_3);
		TextView away0 = (TextView) ViewHolderUtil.get(layout, R.id.away_0);
		TextView away1 = (TextView) ViewHolderUtil.get(layout, R.id.away_1);
		TextView away2 = (TextView) ViewHolderUtil.get(layout, R.id.away_2);
		TextView away3 = (TextView) ViewHolderUtil.get(layout, R.id.away_3);
		itemIndex.setText(item.getBout_index() + "");
		itemName.setText(Html.fromHtml("<font color='" + item.getColor() + "' >"+ item.getMatch_name() + "</font>"));
		// Keeps characters 5 through 15 of the match time, so the string must be at least 16
		// characters long or substring throws.
		itemTime.setText(item.getMatch_time().substring(5, 16));
		homeTeamName.setText(item.getHome_team());
		awayTeamName.setText(item.getAway_team());
		home0.setTextColor(this.ctxt.getResources().getColor(R.color.common_info_color));
		home1.setTextColor(this.ctxt.getResources().getColor(R.color.common_info_color));
		home2.setTextColor(this.ctxt.getResources().getColor(R.color.common_info_color));
		home3.setTextColor(this.ctxt.getResources().getColor(R.color.common_info_color));
		away0.setTextColor(this.ctxt.getResources().getColor(R.color.common_info_color));
		away1.setTextColor(this.ctxt.getResources().getColor(R.color.common_info_color));
		away2.setTextColor(this.ctxt.getResources().getColor(R.color.common_info_color));
		away3.setTextColor(this.ctxt.getResources().getColor(R.color.common_info_color));

		// Cells 0 and 3 use the right-angle shapes, and cells 1 and 2 use the plain angle shapes;
		// a selected cell gets a red background with white text.
		if (item.isHome0_select()) {
			home0.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_red_angle_right));
			home0.setTextColor(this.ctxt.getResources().getColor(R.color.font_white));
		} else {
			home0.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white_angle_right_border));
			home0.setTextColor(this.ctxt.getResources().getColor(R.color.common_info_color));
		}
		if (item.isHome1_select()) {
			home1.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_red_angle));
			home1.setTextColor(this.ctxt.getResources().getColor(R.color.font_white));
		} else {
			home1.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white_angle_border));
			home1.setTextColor(this.ctxt.getResources().getColor(R.color.common_info_color));
		}
		if (item.isHome2_select()) {
			home2.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_red_angle));
			home2.setTextColor(this.ctxt.getResources().getColor(R.color.font_white));
		} else {
			home2.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white_angle_border));
			home2.setTextColor(this.ctxt.getResources().getColor(R.color.common_info_color));
		}
		if (item.isHome3_select()) {
			home3.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_red_angle_right));
			home3.setTextColor(this.ctxt.getResources().getColor(R.color.font_white));
		} else {
			home3.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white_angle_right_border));
			home3.setTextColor(this.ctxt.getResources().getColor(R.color.common_info_color));
		}

		if (item.isAway0_select()) {
			away0.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_red_angle_right));
			away0.setTextColor(this.ctxt.getResources().getColor(R.color.font_white));
		} else {
			away0.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white_angle_right_border));
			away0.setTextColor(this.ctxt.getResources().getColor(R.color.common_info_color));
		}
		if (item.isAway1_select()) {
			away1.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_red_angle));
			away1.setTextColor(this.ctxt.getResources().getColor(R.color.font_white));
		} else {
			away1.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white_angle_border));
			away1.setTextColor(this.ctxt.getResources().getColor(R.color.common_info_color));
		}
		if (item.isAway2_select()) {
			away2.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_red_angle));
			away2.setTextColor(this.ctxt.getResources().getColor(R.color.font_white));
		} else {
			away2.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white_angle_border));
			away2.setTextColor(this.ctxt.getResources().getColor(R.color.common_info_color));
		}
		if (item.isAway3_select()) {
			away3.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_red_angle_right));
			away3.setTextColor(this.ctxt.getResources().getColor(R.color.font_white));
		} else {
			away3.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white_angle_right_border));
			away3.setTextColor(this.ctxt.getResources().getColor(R.color.common_info_color));
		}

		// Each toggle flips one flag and moves the side's select count by one in the same
		// direction. This keeps the count equal to the number of flags set on that side, which
		// setNumber multiplies.
		home0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isHome0_select()) {
					item.setHome_select_number(item.getHome_select_number() - 1);
					item.setHome0_select(false);
				} else {
					item.setHome_select_number(item.getHome_select_number() + 1);
					item.setHome0_select(true);
				}
				itemStateChange(item);
			}
		});
		home1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isHome1_select()) {
					item.setHome_select_number(item.getHome_select_number() - 1);
					item.setHome1_select(false);
				} else {
					item.setHome_select_number(item.getHome_select_number() + 1);
					item.setHome1_select(true);
				}
				itemStateChange(item);
			}
		});
		home2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isHome2_select()) {
					item.setHome_select_number(item.getHome_select_number() - 1);
					item.setHome2_select(false);
				} else {
					item.setHome_select_number(item.getHome_select_number() + 1);
					item.setHome2_select(true);
				}
				itemStateChange(item);
			}
		});
		home3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isHome3_select()) {
					item.setHome_select_number(item.getHome_select_number() - 1);
					item.setHome3_select(false);
				} else {
					item.setHome_select_number(item.getHome_select_number() + 1);
					item.setHome3_select(true);
				}
				itemStateChange(item);
			}
		});
		away0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isAway0_select()) {
					item.setAway_select_number(item.getAway_select_number() - 1);
					item.setAway0_select(false);
				} else {
					item.setAway_select_number(item.getAway_select_number() + 1);
					item.setAway0_select(true);
				}
				itemStateChange(item);
			}
		});
		away1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isAway1_select()) {
					item.setAway_select_number(item.getAway_select_number() - 1);
					item.setAway1_select(false);
				} else {
					item.setAway_select_number(item.getAway_select_number() + 1);
					item.setAway1_select(true);
				}
				itemStateChange(item);
			}
		});
		away2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isAway2_select()) {
					item.setAway_select_number(item.getAway_select_number() - 1);
					item.setAway2_select(false);
				} else {
					item.setAway_select_number(item.getAway_select_number() + 1);
					item.setAway2_select(true);
				}
				itemStateChange(item);
			}
		});
		away3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isAway3_select()) {
					item.setAway_select_number(item.getAway_select_number() - 1);
					item.setAway3_select(false);
				} else {
					item.setAway_select_number(item.getAway_select_number() + 1);
					item.setAway3_select(true);
				}
				itemStateChange(item);
			}
		});
		// The last row hides its divider.
		if (position == adapter.getCount() - 1) {
			ViewHolderUtil.get(layout, R.id.item_divider).setVisibility(View.GONE);
		}
		return layout;
	}

	/**
	 * A first press of Back opens the discard confirmation and consumes the event; repeated
	 * presses from a held key fall through to the default handling. Home empties the shared list
	 * and ends the whole process.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				showDialog();
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			if (event.getRepeatCount() == 0) {
				Utils.JQC_ITEM_LIST.clear();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Totals are shown only when more than three matches are listed. For example, four matches
	 * with home×away picks of 2×1, 2×1, 1×1 and 1×1 give 2·2·1·1 = 4 bets, and
	 * BettingUtils.betMoney then combines that count with the multiplier. A negative total also
	 * takes the toast branch.
	 */
	private void setNumber() {
		Log.i("四场进球彩注数测试--", "Utils.JQC_ITEM_LIST.size()=" + Utils.JQC_ITEM_LIST.size());
		if (Utils.JQC_ITEM_LIST.size() > 3) {
			int count = 1;
			MatchItemJQC item = null;
			for (int i = 0; i < Utils.JQC_ITEM_LIST.size(); i++) {
				item = Utils.JQC_ITEM_LIST.get(i);
				count = count * item.getHome_select_number() * item.getAway_select_number();
			}
			betNumber = count;
			betMoney = BettingUtils.betMoney(betBeishu, betNumber);
			// Totals above 2000000 show the toast instead. The label then keeps its previous
			// figure.
			if(betMoney <= 2000000 && betMoney >= 0){
			textNumber.setText(Html.fromHtml(Utils.getScientificNotation(betNumber + "") + "注 共<font color=red>"
					+ Utils.getScientificNotation(betMoney + "") + "</font>元"));
		
			Log.i("四场进球彩注数测试--", "betNumber=" + betNumber);
		   }else{
			Toast.makeText(ctxt, R.string.sfc_jine_txt_hiti,Toast.LENGTH_SHORT).show();
		     }
		} else {
			// With three or fewer matches, the label shows zero, but betNumber and betMoney keep
			// their previous values.
			textNumber.setText(Html.fromHtml("0注 共<font color=red>0</font>元"));
		}
	}

	/**
	 * Runs on the worker thread and only posts messages, leaving all UI work to the handler. The
	 * multiplier and money are sent as decimal strings taken from the values current at run time.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			if (Utils.netWork(ctxt)) {
				Message msg = handler.obtainMessage();
				TouZhuJieGuo obj = service.phoneBuy(u.getUsername(),
						u.getUserpassword(),
						22,
						"4cjq",
						termNumber,
						code,
						betMoney+"",
						betBeishu+"",
						"2",
						Constants.MYFROM,
						"", 
						"",
						"1",
						"",
						"",
						"",
						"",
						"",
						"",
						"", 
						"", 
						"", 
						"", 
						"", 
						"0",
						betMoney+"", 
						betMoney+"",
						"android");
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
	
	/**
	 * When startBetting has already shown the dialog, message 2 calls this again and re-shows the
	 * same instance.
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

	/**
	 * A match stays in the shared list only while it has at least one home pick and one away pick.
	 * The contains check prevents the same item from being added twice. The list then drives both
	 * the row refresh and the new totals.
	 */
	private void itemStateChange(MatchItemJQC item) {
		if (item.getHome_select_number() > 0 && item.getAway_select_number() > 0) {
			if (!Utils.JQC_ITEM_LIST.contains(item)) {
				Utils.JQC_ITEM_LIST.add(item);
			}
		} else {
			if (Utils.JQC_ITEM_LIST.contains(item)) {
				Utils.JQC_ITEM_LIST.remove(item);
			}
		}
		adapter.notifyDataSetChanged();
		setNumber();
	}

	/**
	 * With no username set, it opens the login screen with index -1 and stops. Otherwise it
	 * requires a total of at most 2000000, more than three matches and a multiplier from 1 to
	 * 50000, each failure showing its own toast.
	 */
	private void startBetting() {
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,R.anim.activity_left_out);
			return;
		}
		if(betMoney > 2000000){
		   Toast.makeText(ctxt,R.string.sfc_jine_txt_hiti, Toast.LENGTH_SHORT).show();
		}else{
		if (Utils.JQC_ITEM_LIST.size() > 3) {
			if (betBeishu >= 1 && betBeishu <= MAX_MULTIPLE) {
				startProgressDialog();
				StringBuilder buf = new StringBuilder();
				// The list is sorted with MatchItemJQC's natural order, so the match order in the
				// code string follows that sort rather than the order in which matches were
				// picked.
				Collections.sort(Utils.JQC_ITEM_LIST);
				List<MatchItemJQC> items = Utils.JQC_ITEM_LIST;
				for (int i = 0; i < items.size(); i++) {
					MatchItemJQC item = items.get(i);
					if (item.isHome0_select())
						buf.append("0");
					if (item.isHome1_select())
						buf.append("1");
					if (item.isHome2_select())
						buf.append("2");
					if (item.isHome3_select())
						buf.append("3");
					// Each match adds its home digits, a comma, its away digits and another comma,
					// and the last comma is removed afterwards. For example, picks 1 / 0 and 2, 3
					// / 1, 0 / 0 and 2 / 1 give "1,02,3,1,0,0,2,1" before the suffix.
					buf.append(",");
					if (item.isAway0_select())
						buf.append("0");
					if (item.isAway1_select())
						buf.append("1");
					if (item.isAway2_select())
						buf.append("2");
					if (item.isAway3_select())
						buf.append("3");
					buf.append(",");
				}
				buf.deleteCharAt(buf.length() - 1);
				// The fixed ":1:1" suffix is appended to every code string.
				buf.append(":1:1");
				code = buf.toString();
				// The purchase itself starts through the handler, which runs phoneBuy on a new
				// thread.
				handler.sendEmptyMessage(2);
			} else {
				Toast.makeText(ctxt, R.string.xh_bei_txt_hiti,Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(ctxt, R.string.rule_hint_6,Toast.LENGTH_SHORT).show();
		    }
		}
	}
	
		/**
		 * Applies the same login, amount, match-count and multiplier checks and builds the same
		 * code string as startBetting. It then passes the code, the type "4cjq", the term, the
		 * money and the multiplier to the joint-purchase screen and closes this one. The progress
		 * dialog is shown and dismissed within the same call.
		 */
		private void startHemai() {
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,R.anim.activity_left_out);
			return;
		}
		if(betMoney > 2000000){
			Toast.makeText(ctxt,R.string.sfc_jine_txt_hiti, Toast.LENGTH_SHORT).show();
		}else{
		if (Utils.JQC_ITEM_LIST.size() > 3) {
			if (betBeishu >= 1 && betBeishu <= MAX_MULTIPLE) {
				startProgressDialog();
				StringBuilder buf = new StringBuilder();
				Collections.sort(Utils.JQC_ITEM_LIST);
				List<MatchItemJQC> items = Utils.JQC_ITEM_LIST;
				for (int i = 0; i < items.size(); i++) {
					MatchItemJQC item = items.get(i);
					if (item.isHome0_select())
						buf.append("0");
					if (item.isHome1_select())
						buf.append("1");
					if (item.isHome2_select())
						buf.append("2");
					if (item.isHome3_select())
						buf.append("3");
					buf.append(",");
					if (item.isAway0_select())
						buf.append("0");
					if (item.isAway1_select())
						buf.append("1");
					if (item.isAway2_select())
						buf.append("2");
					if (item.isAway3_select())
						buf.append("3");
					buf.append(",");
				}
				buf.deleteCharAt(buf.length() - 1);
				buf.append(":1:1");
				code = buf.toString();
				Intent intent=new Intent(ctxt,BettingHeiMaiActivity.class);
				intent.putExtra("codes", code.toString());
				intent.putExtra("lotteryType", "4cjq");
				intent.putExtra("term", termNumber);
				intent.putExtra("money", betMoney);
				intent.putExtra("multiple", betBeishu);
				stopProgressDialog();
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(ctxt, R.string.xh_bei_txt_hiti,Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(ctxt, R.string.rule_hint_6,Toast.LENGTH_SHORT).show();
		    }
		}
	}

	/**
	 * On a touch-down, the keyboard is hidden when the touch lands outside the focused EditText,
	 * and the event is then dispatched as usual. Other actions go to the window first and reach
	 * onTouchEvent only when the window does not consume them.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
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
	 * Returns true only when the focused view is an EditText and the touch lies outside its
	 * on-screen rectangle. The bounds use strict comparisons, so a touch exactly on an edge counts
	 * as outside. Any other focused view, or none, returns false.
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
