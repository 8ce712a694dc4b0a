/*
 * Shows the six-match half/full betting page (六场半全场) for the matches held in the shared static
 * list Utils.BQC_ITEM_LIST, and lets the user change picks, set a multiple, and then pay or start
 * a pooled (hemai) purchase. Each row's BQCListItem carries two MatchItems, index 0 for the half
 * and index 1 for the full result. A tapped pick updates that MatchItem's flags and count, then
 * itemStateChange adds or removes the item in the shared list and setNumber recomputes the bet
 * count and money. Payment builds a code string in startBetting and posts message 2 to the
 * handler, which starts a thread running runnable; runnable reports back through messages 20, 21
 * or 22.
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
import com.zalmelin.news.entity.BQCListItem;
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
import com.litesuits.android.log.Log;

import java.util.Collections;
import java.util.List;

public class Betting6CBActivity extends BaseActivity implements IAdapterChange,View.OnClickListener {
	private IPublicService service = new PublicService();
	private ImageView imageUpHome; // Back button
	private TextView btnHemai,textTitle, textNumber, textConfirm;
	private View textMatch, textClear;

	private EditText edtBeishu; // Multiple input
	private DeleteAllDialog allDialog; //dialog
	private ListView listView; // Adapter list
	private CustomProgressLoad load;
	private LotteryBaseAdapter adapter;

	/**
	 * Built by startBetting or startHemai just before use; runnable reads it on the worker thread,
	 * so it must be set before message 2 is sent.
	 */
	private String code; // Submit code
	private String termNumber; //Term
	/**
	 * Number of bets, recomputed only when the shared list holds at least six items.
	 */
	private int betNumber = 0;
	/**
	 * Total price from BettingUtils.betMoney; both submit paths compare it with 2000000 before
	 * going on.
	 */
	private int betMoney = 0;
	/**
	 * Current multiple from the input box; it becomes 0 when the box is emptied, which both submit
	 * paths reject.
	 */
	private int betBeishu = 1;
	/**
	 * Upper bound for the multiple, enforced both while typing and again at submit time.
	 */
	private final int MAX_MULTIPLE = 50000; // Maximum multiples

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_sfc_main);
		// findViewById must run first because initView uses the adapter and title view created
		// there.
		findViewById();
		initView();
	}
	@Override
	protected void findViewById() {

		((TextView) findViewById(R.id.tv_edit_matches)).setText("编辑比赛");
		findViewById(R.id.toolbar_delete).setVisibility(View.INVISIBLE);

		imageUpHome = (ImageView) findViewById(R.id.btn_back);
		textTitle = (TextView) findViewById(R.id.tv_title);

		textMatch = findViewById(R.id.include_optional_match);
		textClear = findViewById(R.id.betting_item_footer_clear);
		textNumber = (TextView) findViewById(R.id.toolbar_hiti);
		textConfirm = (TextView) findViewById(R.id.toolbar_confirm);

		listView = (ListView) findViewById(R.id.include_listview);

		edtBeishu = (EditText) findViewById(R.id.edt_bei);

		btnHemai=(TextView) findViewById(R.id.tv_right);
		btnHemai.setVisibility(View.GONE);
		btnHemai.setOnClickListener(this);
		
		// The adapter is given this activity, which implements IAdapterChange; onItemChanged below
		// builds every row view.
		adapter = new LotteryBaseAdapter(this);

		imageUpHome.setOnClickListener(this);
		textMatch.setOnClickListener(this);
		textClear.setOnClickListener(this);
		textConfirm.setOnClickListener(this);
		textConfirm.setText("付款");

		listView.setAdapter(adapter);

		edtBeishu.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The text is read from the EditText rather than from s, and every change ends in
				// setNumber so the total label follows the box.
				String content = edtBeishu.getText().toString();
				if(!content.equals("")){
					// Parsed as a double first so that a value too long for an int, such as
					// 99999999999, is clamped instead of making Integer.parseInt throw.
					if (Double.parseDouble(content) > MAX_MULTIPLE) {
						betBeishu = MAX_MULTIPLE;
						// Setting the text re-enters this watcher with "50000", which is not above
						// the limit, so the else branch then stores 50000 and the loop ends.
						edtBeishu.setText(MAX_MULTIPLE + "");
						Toast.makeText(ctxt, R.string.xh_beishu_txt_hiti, Toast.LENGTH_SHORT).show();
					}else {
						betBeishu = Integer.parseInt(content);
					}
				}else{
					// An empty box gives a multiple of 0, so the label shows a zero price and
					// submission is refused until a value is entered.
					betBeishu = 0;
				}
				setNumber();
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		edtBeishu.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Selects the whole value on the first touch so that typing replaces the old
				// multiple.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Utils.selectAll(edtBeishu);
				}
				// Returning false lets the EditText still handle the touch normally, placing the
				// cursor and opening the keyboard.
				return false;
			}
		});
	}

	@Override
	protected void initView() {
		textTitle.setText("六场半全场");
		// Read from the "term" extra; it is passed on unchanged to the purchase call and the hemai
		// page.
		termNumber = getIntent().getStringExtra("term");
		// The adapter receives the same BQCListItem objects as the shared list, so toggling a pick
		// in a row changes the shared item itself.
		for (int i = 0; i < Utils.BQC_ITEM_LIST.size(); i++) {
			adapter.addData(Utils.BQC_ITEM_LIST.get(i));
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
		case R.id.btn_back:
			showDialog();
			break;
		case R.id.include_optional_match: // Edit matches
			// Goes back to match selection with "to" = 1 without clearing the shared list, so the
			// current picks stay available there.
			Intent intent = new Intent(this, Lottery6CBActivity.class);
			intent.putExtra("to", 1); 
			startActivity(intent);
			finish();
			break;
		case R.id.betting_item_footer_clear: // Clear selections
			showDialog();
			break;
		case R.id.toolbar_confirm:
			startBetting(); // Betting
			break;
		case R.id.tv_right:
			startHemai();
			break;
		default:
			break;
		}
	}

	/*****************************************
	 * Clear dialog
	 ******************************************/
	private void showDialog() {
		// Confirm clears every pick in the shared list, closes this page and reopens
		// Lottery6CBActivity with no extras; cancel only closes the dialog.
		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog,
				new DeleteAllDialog.DeleteAllDialogListener() {
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.dialog_confirm:
							Utils.BQC_ITEM_LIST.clear();
							finish();
							allDialog.cancel();
							Intent intent = new Intent(Betting6CBActivity.this, Lottery6CBActivity.class);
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
		// The dialog cannot be dismissed by back or an outside touch, so it closes only through
		// one of its two buttons.
		allDialog.setCancelable(false);
		allDialog.setCanceledOnTouchOutside(false);
		allDialog.setContentView(R.layout.dialog_clear_info);
		allDialog.show();
	}
	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		// Each item must hold at least two MatchItems; index 0 drives the half row and index 1 the
		// full row.
		final BQCListItem item = (BQCListItem) adapter.getItem(position);
		final MatchItem matchItemB = item.getMatches().get(0);
		final MatchItem matchItemQ = item.getMatches().get(1);

		// A new view is inflated on every call and convertView is not reused, so each row always
		// reflects the current selection flags.
		View view = LayoutInflater.from(ctxt).inflate(R.layout.item_6cb, parent,false);

		TextView itemIndex = (TextView) ViewHolderUtil.get(view,R.id.item_index);
		TextView itemName = (TextView) ViewHolderUtil.get(view,R.id.item_name);
		TextView itemTime = (TextView) ViewHolderUtil.get(view,R.id.item_time);

		TextView homeTeamName = (TextView) ViewHolderUtil.get(view,R.id.home_team_name);
		TextView awayTeamName = (TextView) ViewHolderUtil.get(view,R.id.away_team_name);

		TextView oddHomeB = (TextView) ViewHolderUtil.get(view,R.id.odd_home_b);
		TextView oddDrawB = (TextView) ViewHolderUtil.get(view,R.id.odd_draw_b);
		TextView oddAwayB = (TextView) ViewHolderUtil.get(view,R.id.odd_away_b);
		
		TextView oddHomeQ = (TextView) ViewHolderUtil.get(view,R.id.odd_home_q);
		TextView oddDrawQ = (TextView) ViewHolderUtil.get(view,R.id.odd_draw_q);
		TextView oddAwayQ = (TextView) ViewHolderUtil.get(view,R.id.odd_away_q);
		

		itemIndex.setText(item.getBout_index() + "");
		itemName.setText(Html.fromHtml("<font color='"+ matchItemB.getColor() +"' >"+matchItemB.getMatch_name()+"</font>"));
		// Assumes match_time is at least 16 characters; for a "yyyy-MM-dd HH:mm:ss" value this
		// keeps "MM-dd HH:mm".
		itemTime.setText((matchItemB.getMatch_time()).substring(5, 16));
		// Removes the "[半]" marker so that only the team name is shown.
		homeTeamName.setText((matchItemB.getHome_team()).replace("[半]", ""));
		awayTeamName.setText((matchItemB.getAway_team()).replace("[半]", ""));
		// These plain labels are overwritten by the selection branches below, which set both the
		// background and the text colour.
		Utils.setTextOneLineWithDifferentColorBefore(oddHomeB, "胜 ",""+ (matchItemB.getOdd_home()));
		Utils.setTextOneLineWithDifferentColorBefore(oddAwayB, "平 ",""+ (matchItemB.getOdd_away()));
		Utils.setTextOneLineWithDifferentColorBefore(oddDrawB, "负 ",""+ (matchItemB.getOdd_draw()));

		Utils.setTextOneLineWithDifferentColorBefore(oddHomeQ, "胜 ",""+ (matchItemQ.getOdd_home()));
		Utils.setTextOneLineWithDifferentColorBefore(oddAwayQ, "平 ",""+ (matchItemQ.getOdd_away()));
		Utils.setTextOneLineWithDifferentColorBefore(oddDrawQ, "负 ",""+ (matchItemQ.getOdd_draw()));
		
		// A selected pick gets a red background and the "After" colouring; an unselected one gets
		// a white bordered background and the "Before" colouring.
		if (matchItemB.isOdd_home_select()) { // Win
			oddHomeB.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_red_angle_right));
			Utils.setTextOneLineWithDifferentColorAfter(oddHomeB, "胜 ",""+ (matchItemB.getOdd_home()));
		} else {
			oddHomeB.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white_angle_right_border));
			Utils.setTextOneLineWithDifferentColorBefore(oddHomeB, "胜 ",""+ (matchItemB.getOdd_home()));
		}
		if (matchItemB.isOdd_draw_select()) {
			oddDrawB.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_red_angle));
			Utils.setTextOneLineWithDifferentColorAfter(oddDrawB, "负 ",""+ (matchItemB.getOdd_draw()));
		} else {
			oddDrawB.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white_angle_border));
			Utils.setTextOneLineWithDifferentColorBefore(oddDrawB, "负 ",""+ (matchItemB.getOdd_draw()));
		}
		if (matchItemB.isOdd_away_select()) {
			oddAwayB.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_red_angle));
			Utils.setTextOneLineWithDifferentColorAfter(oddAwayB, "平 ",""+ (matchItemB.getOdd_away()));
		} else {
			oddAwayB.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white_angle_border));
			Utils.setTextOneLineWithDifferentColorBefore(oddAwayB, "平 ",""+ (matchItemB.getOdd_away()));
		}

		if (matchItemQ.isOdd_home_select()) { // Win
			oddHomeQ.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_red_angle_right));
			Utils.setTextOneLineWithDifferentColorAfter(oddHomeQ, "胜 ",""+ (matchItemQ.getOdd_home()));
		} else {
			oddHomeQ.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white_angle_right_border));
			Utils.setTextOneLineWithDifferentColorBefore(oddHomeQ, "胜 ",""+ (matchItemQ.getOdd_home()));
		}
		if (matchItemQ.isOdd_draw_select()) {
			oddDrawQ.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_red_angle));
			Utils.setTextOneLineWithDifferentColorAfter(oddDrawQ, "负 ",""+ (matchItemQ.getOdd_draw()));
		} else {
			oddDrawQ.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white_angle_border));
			Utils.setTextOneLineWithDifferentColorBefore(oddDrawQ, "负 ",""+ (matchItemQ.getOdd_draw()));
		}
		if (matchItemQ.isOdd_away_select()) {
			oddAwayQ.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_red_angle));
			Utils.setTextOneLineWithDifferentColorAfter(oddAwayQ, "平 ",""+ (matchItemQ.getOdd_away()));
		} else {
			oddAwayQ.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white_angle_border));
			Utils.setTextOneLineWithDifferentColorBefore(oddAwayQ, "平 ",""+ (matchItemQ.getOdd_away()));
		}
		/*****************************************
		 *Half betting
		 *****************************************/
		// Win
		oddHomeB.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each toggle keeps odd_select_number equal to the number of set flags on that
				// MatchItem; for example, selecting home and then draw gives 2, and deselecting
				// home brings it back to 1.
				if (matchItemB.isOdd_home_select()) {
					matchItemB.setOdd_select_number(matchItemB.getOdd_select_number() - 1);
					matchItemB.setOdd_home_select(false);
				} else {
					matchItemB.setOdd_select_number(matchItemB.getOdd_select_number() + 1);
					matchItemB.setOdd_home_select(true);
				}
				// Every pick handler ends here so that list membership, the redraw and the totals
				// all follow the new flags.
				itemStateChange(item);
			}
		});
		// lose
		oddDrawB.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (matchItemB.isOdd_draw_select()) {
					matchItemB.setOdd_select_number(matchItemB
							.getOdd_select_number() - 1);
					matchItemB.setOdd_draw_select(false);
				} else {
					matchItemB.setOdd_select_number(matchItemB
							.getOdd_select_number() + 1);
					matchItemB.setOdd_draw_select(true);
				}
				itemStateChange(item);
			}
		});
		// draw
		oddAwayB.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (matchItemB.isOdd_away_select()) {
					matchItemB.setOdd_select_number(matchItemB
							.getOdd_select_number() - 1);
					matchItemB.setOdd_away_select(false);
				} else {
					matchItemB.setOdd_select_number(matchItemB
							.getOdd_select_number() + 1);
					matchItemB.setOdd_away_select(true);
				}
				itemStateChange(item);
			}
		});
		
		/*****************************************
		 *Full field betting
		 *****************************************/
		// Win
		oddHomeQ.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (matchItemQ.isOdd_home_select()) {
					matchItemQ.setOdd_select_number(matchItemQ.getOdd_select_number() - 1);
					matchItemQ.setOdd_home_select(false);
				} else {
					matchItemQ.setOdd_select_number(matchItemQ.getOdd_select_number() + 1);
					matchItemQ.setOdd_home_select(true);
				}
				itemStateChange(item);
			}
		});
		// lose
		oddDrawQ.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (matchItemQ.isOdd_draw_select()) {
					matchItemQ.setOdd_select_number(matchItemQ.getOdd_select_number() - 1);
					matchItemQ.setOdd_draw_select(false);
				} else {
					matchItemQ.setOdd_select_number(matchItemQ.getOdd_select_number() + 1);
					matchItemQ.setOdd_draw_select(true);
				}
				itemStateChange(item);
			}
		});
		// draw
		oddAwayQ.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (matchItemQ.isOdd_away_select()) {
					matchItemQ.setOdd_select_number(matchItemQ.getOdd_select_number() - 1);
					matchItemQ.setOdd_away_select(false);
				} else {
					matchItemQ.setOdd_select_number(matchItemQ.getOdd_select_number() + 1);
					matchItemQ.setOdd_away_select(true);
				}
				itemStateChange(item);
			}
		});
		// Hide the divider on the last item
		if (position == adapter.getCount() - 1) {
			ViewHolderUtil.get(view,R.id.item_divider).setVisibility(View.GONE);
		}
		return view;
	}

	/*****************************************
	 * Back key shows the clear dialog, Home key kills the process
	 ******************************************/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and opens the clear dialog; only the first event of a held key does
		// this, and repeats fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			showDialog();
			return true;
		}
		// Clears the shared picks and then ends the whole process.
		if (keyCode == KeyEvent.KEYCODE_HOME
				&& event.getRepeatCount() == 0) {
			Utils.BQC_ITEM_LIST.clear();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		return super.onKeyDown(keyCode, event);
	}

	/*****************************************
	 * Set the number of notes and the total price
	 *****************************************/
	private void setNumber() {
		Log.i("六场半全场注数测试--","Utils.BQC_ITEM_LIST.size()="+Utils.BQC_ITEM_LIST.size());
		// At least six items with picks in both halves are needed before a bet count is computed.
		if (Utils.BQC_ITEM_LIST.size()>5) {
			BQCListItem item;
			int count = 1;
			for (int i = 0; i < Utils.BQC_ITEM_LIST.size(); i++) {
				item = Utils.BQC_ITEM_LIST.get(i);
				int match_1 = item.getMatches().get(0).getOdd_select_number();
				int match_2 = item.getMatches().get(1).getOdd_select_number();
				// The count is the product over items of half picks times full picks; for example,
				// five items with 1×1 and one with 2×3 give 6 bets.
				count *= (match_1 * match_2);
			}
			betNumber = count;
			// A negative result, such as one from an int product that wrapped, is rejected by the
			// check below together with anything above 2000000.
			betMoney = BettingUtils.betMoney(betNumber, betBeishu); // 2 yuan
			// On this branch betMoney keeps the over-limit value and the label is left unchanged,
			// so startBetting's own betMoney check still blocks submission.
			if(betMoney>2000000||betMoney<0){
				Toast.makeText(ctxt, R.string.sfc_jine_txt_hiti, Toast.LENGTH_SHORT).show();
				return;
			}

			// Both the bet count and the money pass through Utils.getScientificNotation before
			// being shown, with the money in red.
			String str = "注 共<font color=red>"+Utils.getScientificNotation(betMoney + "")+"</font>元";
			textNumber.setText(Html.fromHtml(
					new StringBuilder().append(Utils.getScientificNotation(betNumber + "")).append(str).toString()));
			Log.i("六场半全场注数测试--","betNumber="+betNumber);
		}else{
			// With fewer than six items only the label is reset; betNumber and betMoney keep their
			// earlier values, and both submit paths check the list size again themselves.
			textNumber.setText(Html.fromHtml("0注 共<font color=red>0</font>元"));
		}
	}

	/**
	 * Created with the default looper as a field, so handleMessage runs on the thread that built
	 * the activity and may touch views and dialogs.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Message 2 comes from startBetting after code is built; the network call then runs on
			// a new thread.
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
				TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
				// "_0000" opens the success page with the term, balance and caijin from the
				// result, then clears the shared picks and closes this page.
				if(obj.getStatus().equals("_0000")){
					stopProgressDialog();
					Intent intent = new Intent();
					intent.putExtra("type", "六场半全场");
					intent.putExtra("term", obj.getTerm());
					intent.putExtra("money", obj.getBalance());
					intent.putExtra("caijin", obj.getCaijin());
					intent.setClass(ctxt, BuySuccessActivity.class);
					startActivity(intent);

					Utils.BQC_ITEM_LIST.clear();
					finish();
				}else if(obj.getStatus().equals("_0002")){
					stopProgressDialog();
					Toast.makeText(ctxt, R.string.chong_zhi_hiti, Toast.LENGTH_SHORT).show();
					Intent intentRegister = new Intent(ctxt, YTopUpOptionActivity.class);
					startActivity(intentRegister);
					overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);

				}else{
					stopProgressDialog();
					Toast.makeText(ctxt, obj.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};
	private Runnable runnable =new Runnable(){
		@Override
		public void run(){
			// Runs off the main thread and reports only through the handler: 21 when there is no
			// network, 20 for a null result, and 22 with the result in msg.obj.
			if(Utils.netWork(ctxt)){
				Message msg = handler.obtainMessage();
				// Reads u, termNumber, code, betMoney and betBeishu as they were when the thread
				// ran; betMoney is sent as a string in three places.
				TouZhuJieGuo obj = service.phoneBuy(u.getUsername(), u.getUserpassword(),Constants.VERSION_NUMBER,"6cb", termNumber, code, betMoney+"",betBeishu+"","2",Constants.MYFROM,"","","1","","","","","","","","","","","","0", betMoney+"", betMoney+"", "android");
				if(obj == null){
					msg.what=20;
				}else{
					msg.what=22;
					msg.obj=obj;
				}
				handler.sendMessage(msg);
			}else{
				handler.sendEmptyMessage(21);
			}
		}
	};
	/***********
	 * Show the loading dialog
	 */
	private void startProgressDialog(){
		// The dialog is created lazily; a second start while it is still open reuses the same
		// instance.
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();
	}
	/***********
	 * Cancel the loading dialog
	 */
	private void stopProgressDialog(){
		if (load != null) {
			load.dismiss();
			// Dropping the reference makes the next start create a fresh dialog.
			load = null;
		}
	}
	private void itemStateChange(BQCListItem item) {
		MatchItem matchItemB = item.getMatches().get(0);
		MatchItem matchItemQ = item.getMatches().get(1);
		// Betting - Add
		if (matchItemB.getOdd_select_number() > 0&&matchItemQ.getOdd_select_number() > 0) {
			if (!Utils.BQC_ITEM_LIST.contains(item)) {
				// Adding a item set to
				Utils.BQC_ITEM_LIST.add(item);
			}
		} else {
			// Cancel - Remove
			if (Utils.BQC_ITEM_LIST.contains(item)) {
				Utils.BQC_ITEM_LIST.remove(item);
			}
		}
		// Redraws every row from the flags and then refreshes the totals.
		adapter.notifyDataSetChanged();
		setNumber();
	}

	/*****************************************
	 * Start betting
	 ******************************************/
	private void startBetting() {
		// With no username, this opens the login page with a bundle index of -1 and does not bet.
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,R.anim.activity_left_out);
			return;
		} else {
			// Uses the betMoney left by the last setNumber call, so the limit here matches the one
			// shown while picking.
			if(betMoney>2000000){
				Toast.makeText(ctxt, R.string.sfc_jine_txt_hiti, Toast.LENGTH_SHORT).show();
			}else{
				if (Utils.BQC_ITEM_LIST.size()>5) { // At least six matches selected
					// Rejects the 0 that an empty box gives as well as anything above
					// MAX_MULTIPLE.
					if (betBeishu < 1 || betBeishu > MAX_MULTIPLE) {
						Toast.makeText(ctxt, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
						return;
					}
					/********************************************************************
				 * Build the bet code and submit it
				 ********************************************************************/
					startProgressDialog();
					
					StringBuilder buf = new StringBuilder();
					// The shared list is sorted in place with BQCListItem's natural ordering, so
					// the code follows that order and the shared list stays reordered afterwards.
					Collections.sort(Utils.BQC_ITEM_LIST);
					List<BQCListItem> items = Utils.BQC_ITEM_LIST;
					for (int i = 0; i < items.size(); i++) {
						BQCListItem item = items.get(i);
						MatchItem matchItemB = item.getMatches().get(0);
						MatchItem matchItemQ = item.getMatches().get(1);
						// half
						if (matchItemB.isOdd_home_select()) {// 胜
							buf.append("3");
						}
						if (matchItemB.isOdd_away_select()) {// 平
							buf.append("1");
						}
						if (matchItemB.isOdd_draw_select()) {// 负
							buf.append("0");
						}
						buf.append(",");
						// field
						if (matchItemQ.isOdd_home_select()) { // 胜
							buf.append("3");
						}
						if (matchItemQ.isOdd_away_select()) { // 平
							buf.append("1");
						}
						if (matchItemQ.isOdd_draw_select()) { // 负
							buf.append("0");
						}
						buf.append(",");
					}
					// Drops the final comma before adding ":1:1"; for example, half picks home and
					// away with full pick draw give "31,0", and six items with only home picks
					// give "3,3,3,3,3,3,3,3,3,3,3,3:1:1".
					buf.deleteCharAt(buf.length() - 1);
					buf.append(":1:1");
					code = buf.toString();
					// The handler keeps the progress dialog open and starts the background
					// purchase.
					handler.sendEmptyMessage(2);
				}else{
					Toast.makeText(ctxt, R.string.rule_hint_6, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}


	/*****************************************
	 * Start a pooled purchase
	 ******************************************/
	private void startHemai() {
		// Checks the login, the amount limit, the list size and the multiple in the same order as
		// startBetting and builds the same code, but hands it to the hemai page instead of calling
		// the network.
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this, YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,R.anim.activity_left_out);
			return;
		} else {
			if(betMoney>2000000){
				Toast.makeText(ctxt, R.string.sfc_jine_txt_hiti, Toast.LENGTH_SHORT).show();
			}else{
				if (Utils.BQC_ITEM_LIST.size()>5) { // At least six matches selected
					if (betBeishu < 1 || betBeishu > MAX_MULTIPLE) {
						Toast.makeText(ctxt, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
						return;
					}
					/********************************************************************
				 * Go to hemai Page
				 ********************************************************************/
					startProgressDialog();
					
					StringBuilder buf = new StringBuilder();
					Collections.sort(Utils.BQC_ITEM_LIST);
					List<BQCListItem> items = Utils.BQC_ITEM_LIST;
					for (int i = 0; i < items.size(); i++) {
						BQCListItem item = items.get(i);
						MatchItem matchItemB = item.getMatches().get(0);
						MatchItem matchItemQ = item.getMatches().get(1);
						// half
						if (matchItemB.isOdd_home_select()) {// 胜
							buf.append("3");
						}
						if (matchItemB.isOdd_away_select()) {// 平
							buf.append("1");
						}
						if (matchItemB.isOdd_draw_select()) {// 负
							buf.append("0");
						}
						buf.append(",");
						// field
						if (matchItemQ.isOdd_home_select()) { // 胜
							buf.append("3");
						}
						if (matchItemQ.isOdd_away_select()) { // 平
							buf.append("1");
						}
						if (matchItemQ.isOdd_draw_select()) { // 负
							buf.append("0");
						}
						buf.append(",");
					}
					buf.deleteCharAt(buf.length() - 1);
					buf.append(":1:1");
					code = buf.toString();
					// Passes the code, lottery type "6cb", term, money and multiple; this page
					// then finishes, while the shared picks stay in place.
					Intent intent = new Intent(ctxt, BettingHeiMaiActivity.class);
					intent.putExtra("codes", code.toString());
					intent.putExtra("lotteryType", "6cb");
					intent.putExtra("term", termNumber);
					intent.putExtra("money", betMoney);
					intent.putExtra("multiple", betBeishu);
					// The dialog shown above is dismissed before the new page starts, since no
					// background work runs here.
					stopProgressDialog();
					startActivity(intent);
					finish();
				}else{
					Toast.makeText(ctxt, R.string.rule_hint_6, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Hide the soft keyboard when touching outside the focused EditText
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Only a press that starts outside the focused EditText hides the keyboard; the touch
			// is still dispatched normally afterwards.
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// For events other than a press, the window gets the event first and onTouchEvent is the
		// fallback, the same order the base Activity uses.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	public boolean isShouldHideInput(View v, MotionEvent event) {
		boolean flag=false;
		// Returns false when nothing has focus or the focused view is not an EditText, so the
		// keyboard is left alone.
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			// Uses strict bounds, so a touch exactly on an edge counts as outside; a box at left
			// 100, top 400, 200 wide and 80 high keeps touches with 100<x<300 and 400<y<480.
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// Keep current edit text
				return false;
			} else {
				return true;
			}
		}
		return flag;
	}
}
