/*
 * Builds and submits a mixed-play football betting slip from the matches held in the static list
 * Utils.ZQ_HH_ITEM_LIST. The user picks pass types in a popup grid and sets a multiple, and the
 * screen recomputes bet count, cost and a min~max bonus range after each change. Chosen pass types
 * live in map. getKeyValue turns map into sBuffer1, which sumMoney and putOptimize then split, so
 * getKeyValue must run before either of them. Paying calls readCode to build the order string,
 * then posts message 1 to the handler, which runs the purchase on a worker thread and gets the
 * outcome back as message 2 or 21. Group-buy and bonus-optimize screens receive the same code
 * string through Intent extras instead.
 */
package com.zalmelin.news.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.R;
import com.zalmelin.news.adapter.BettingJCZQAdapter;
import com.zalmelin.news.adapter.PassAdapter;
import com.zalmelin.news.dialog.CustomProgressLoad;
import com.zalmelin.news.dialog.DeleteAllDialog;
import com.zalmelin.news.dialog.DeleteAllDialog.DeleteAllDialogListener;
import com.zalmelin.news.entity.TouZhuJieGuo;
import com.zalmelin.news.entity.ZqHHItem;
import com.zalmelin.news.interfaces.IAdapterChange;
import com.zalmelin.news.interfaces.IPublicService;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.BettingUtils;
import com.zalmelin.news.util.CombineUtil;
import com.zalmelin.news.util.QuicksortUtil;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.ViewHolderUtil;
import com.zalmelin.news.util.Constants;
import com.litesuits.android.log.Log;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 竞彩足球混合投注
 */
public class BettingZQHHActivity extends BaseActivity implements IAdapterChange, OnClickListener, OnDismissListener {

	/**
	 * Row adapter for the slip; it delegates row construction back to this activity through
	 * onItemChanged, and its item order follows Utils.ZQ_HH_ITEM_LIST as it stood in initView.
	 */
	private BettingJCZQAdapter adapter;
	private ListView listView;
	private GridView gridview;
	private TextView imgPay;
	private Button ok,no,btnMultipleAdd,btnMultipleCut;
	private TextView textStopTime,textTermNumber,textTitle,textBetWay,textMoney,textNumber,textHeMai,textMultiple,textBonus;
	private EditText editTextMultiple;
	private View footerView,btnOptionalMatch;
	private PopupWindow pw;
	private PassAdapter pAdapter;
	private CustomProgressLoad load;
	/**
	 * Purchase service; phoneBuy is called only from the worker thread started by the handler,
	 * never on the UI thread.
	 */
	private IPublicService service = new PublicService();
	/**
	 * Slip state: betNumber is the bet count from the last sumMoney, betMultiple is kept in step
	 * with the multiple EditText by its TextWatcher, and betMoney is derived from both through
	 * BettingUtils.betMoney.
	 */
	private int betNumber = 0,betMoney = 0,betMultiple = 1;
	private String termNumber,
			code;
	private double maxBonus = 0,minBonus = 0;
	/**
	 * Holds a single element, the highest pass count currently allowed. The list object is handed
	 * to PassAdapter, so it is cleared and refilled rather than replaced.
	 */
	private List<Integer> pass = new LinkedList<Integer>();
	/**
	 * Pass types the user has chosen, keyed by the label shown in the grid (for example "3串1")
	 * with the grid item's tag as the value (for example "3*1"); shared by reference with
	 * PassAdapter.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Comma-separated pass list rebuilt by getKeyValue ("1," for single-match bets, then whatever
	 * BettingUtils.appendBetway adds); null after clearData until getKeyValue runs again.
	 */
	private StringBuffer sBuffer1 = null;
	/**
	 * Pass-type string from getValue; appended after the last "|" of the order code in readCode,
	 * and an empty value means no pass type is chosen.
	 */
	private String value = "";
	/**
	 * The "pager" extra received on launch, passed back as both "to" and "type" whenever the user
	 * returns to the match list.
	 */
	private int type = -1;
	private ImageView imgBack,imgOptimize;
	private String[] names;
	private String[] types;
	/**
	 * Used on every displayed bonus bound, always with two decimals.
	 */
	private DecimalFormat df = new DecimalFormat("#.00");
	private DeleteAllDialog allDialog;
	/**
	 * Dim overlay shown while the pass-type popup is open and hidden again by onDismiss.
	 */
	private View viewMaskLayer;

	//提交投注
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Runs on a background thread; it checks the network first and reports back to the
			// handler instead of touching views, since those may only be changed on the UI thread.
			if (Utils.netWork(ctxt)) {
				Message msg = new Message();
				try {
					TouZhuJieGuo obj = service.phoneBuy(u.getUsername(), u.getUserpassword(), Constants.VERSION_NUMBER_FORHH, "jczq",
							termNumber, code, "" + betMoney, "" + betMultiple, "2",
							Constants.MYFROM, "", "", "1", "", "", "", "", "", "", "", "", "", "", "", "0",
							"" + betMoney, "" + betMoney, "android");
					// A result without a status is treated the same as no result, so the handler
					// can call getStatus().equals without a null check.
					if (obj == null || obj.getStatus() == null) {
						obj = null;
					}
					msg.what = 2;
					msg.obj = obj;
				} catch (Exception e) {
					e.printStackTrace();
					// On any exception msg.obj stays null, which the handler reports as a network
					// failure toast.
					msg.what = 2;
				}
				handler.sendMessage(msg);
			} else {
				// No connection: message 21 closes the progress dialog and re-enables the pay
				// button without calling the service.
				handler.sendEmptyMessage(21);
			}
		}
	};

	/**
	 * Drives the purchase flow on the UI thread: what 1 starts the worker thread, what 2 carries
	 * the TouZhuJieGuo result (or null), and what 21 means no network.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A new Thread is created for every message 1; putBetting disables the pay button
				// before sending it, which keeps taps from starting overlapping purchases.
				Thread t = new Thread(runnable);
				t.start();
				break;
			case 2:
				TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
				// A non-null result always has a non-null status here, because the runnable nulls
				// results that lack one.
				if (obj != null) {
					stopProgressDialog();
					// "_0000" is success: the receipt screen gets term, balance and caijin, the
					// shared slip is emptied and this screen closes.
					if (obj.getStatus().equals("_0000")) {
						Intent intent = new Intent();
						intent.putExtra("type", "竞彩足球");
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						Utils.ZQ_HH_ITEM_LIST.clear();
						finish();
					} else if (obj.getStatus().equals("_0002")) {
						//余额不足，跳转到充值界面
						Toast.makeText(ctxt, R.string.chong_zhi_hiti, 0).show();
						// Status "_0002" leads to the top-up screen; this activity stays open so
						// the slip survives the detour.
						Intent intent = new Intent(ctxt, YTopUpOptionActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
					} else {
						Toast.makeText(ctxt, obj.getMessage(), 0).show();
					}
					// Every status branch re-enables the pay button, because putBetting disabled
					// it before posting message 1.
					imgPay.setEnabled(true);
					break;
				}
				// Reached only when msg.obj is null, meaning an exception or an empty reply from
				// the service.
				stopProgressDialog();
				Toast.makeText(ctxt, R.string.net_work_no_cool, 0).show();
				imgPay.setEnabled(true);
				break;
			case 21:
				stopProgressDialog();
				imgPay.setEnabled(true);
				Toast.makeText(ctxt, R.string.net_work_no_intents, 0).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * findViewById must run before initView, which writes into the views it binds. iniPopupWindow
	 * runs last, so its PassAdapter is built over the pass list and map that initView has already
	 * filled.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_zq_page);
		findViewById();
		initView();
		iniPopupWindow();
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
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Binds views and routes every clickable header, footer and multiple control to this
	 * activity's onClick; the list adapter is created here so initView can fill it.
	 */
	@Override
	protected void findViewById() {
		//投注菜单布局
		viewMaskLayer = findViewById(R.id.mask_layer);
		findViewById(R.id.layout_betting_prompt).setVisibility(View.VISIBLE);
		imgBack = (ImageView) findViewById(R.id.btn_back);
		imgPay = (TextView) findViewById(R.id.include_footer_pay);
		imgOptimize = (ImageView) findViewById(R.id.include_footer_optimize);
		textTitle = (TextView) findViewById(R.id.tv_title);
		textTermNumber = (TextView) findViewById(R.id.include_term_number);
		textStopTime = (TextView) findViewById(R.id.include_term_stop_time);
		textHeMai = (TextView) findViewById(R.id.tv_right);
		textMoney = (TextView) findViewById(R.id.include_footer_money);
		textMultiple = (TextView) findViewById(R.id.include_footer_multiple);
		textNumber = (TextView) findViewById(R.id.include_footer_number);
		textBonus = (TextView) findViewById(R.id.include_footer_bonus);
		textBetWay = (TextView) findViewById(R.id.include_bet_way);
		btnOptionalMatch = findViewById(R.id.include_optional_match);
		btnMultipleAdd = (Button) findViewById(R.id.include_multiple_add);
		btnMultipleCut = (Button) findViewById(R.id.include_multiple_cut);
		editTextMultiple = (EditText) findViewById(R.id.include_multiple_context);
		listView = (ListView) findViewById(R.id.include_listview);
		footerView = LayoutInflater.from(BettingZQHHActivity.this).inflate(R.layout.betting_list_footer, null);
		adapter = new BettingJCZQAdapter(BettingZQHHActivity.this);
		btnOptionalMatch.setOnClickListener(this);
		btnMultipleAdd.setOnClickListener(this);
		btnMultipleCut.setOnClickListener(this);
		textBetWay.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		imgOptimize.setOnClickListener(this);
		imgPay.setOnClickListener(this);
		textHeMai.setOnClickListener(this);
		listView.setAdapter(adapter);
	}
	
	/**
	 * Reads the launch extras ("stoptime", "term", "pager"), loads every match from the shared
	 * list into the adapter and preselects a default pass type, then shows the resulting count,
	 * cost and bonus.
	 */
	@Override
	protected void initView() {
		Intent intent = getIntent();
		textTitle.setText("竞彩足球");
		// This label shows how many matches are on the slip, not a period number.
		textTermNumber.setText(Utils.ZQ_HH_ITEM_LIST.size() + "");
		textStopTime.setText(intent.getStringExtra("stoptime"));
		editTextMultiple.setText("1");
		textMoney.setText("0");
		textNumber.setText("0");
		textMultiple.setText("1");
		textBonus.setText("0.00~0.00");
		termNumber = intent.getStringExtra("term");
		type = intent.getIntExtra("pager", 0);
		
		List<ZqHHItem> items = Utils.ZQ_HH_ITEM_LIST;
		// Adds to pass without clearing first; the list is still empty when onCreate reaches this
		// line.
		pass.add(judgeBetWay(items));
		if(items != null){
			for(int i = 0;i < items.size();i++){
				adapter.addItem(items.get(i));
			}
			adapter.notifyDataSetChanged();
		}
		
		// Default pass: a cap of 1 selects single-match betting ("单关" → "1*1"), otherwise the full
		// N-match parlay. Example: 5 matches with only result picks give cap 5 and the entry "5串1"
		// → "5*1".
		if(pass.get(0) == 1){
			map.put("单关", 1 + "*1");
		}else{
			map.put(String.valueOf(pass.get(0)) + "串1", String.valueOf(pass.get(0)) + "*1");
		}
		
		// value, sBuffer1 (via getKeyValue) and the totals must be rebuilt in this order, because
		// sumMoney reads sBuffer1.
		value = getValue();
		textBetWay.setText(getKeyValue());
		sumMoney(getArr());
		
		 // Called synchronously by every setText on the multiple field, including the ones in
		 // onClick, so betMultiple is already updated when those handlers continue.
		 editTextMultiple.addTextChangedListener(new TextWatcher() {
	            @Override
	            public void onTextChanged(CharSequence s, int start, int before, int count) {
	            	String text = editTextMultiple.getText().toString();
	            	// Empty text or zero clears cost and bonus and sets betMultiple to 0;
	            	// putBetting later refuses a multiple of 0.
	            	if(!text.equals("") && Double.parseDouble(text) != 0){
		            	double number = Double.parseDouble(text);
		            	// Writing R.string.text_multiple into the field calls this watcher again,
		            	// and that second pass recomputes the totals from the new text.
		            	if(number > BettingUtils.MAX_MULTIPLE){
		            		betMultiple = BettingUtils.MAX_MULTIPLE;
		            		editTextMultiple.setText(R.string.text_multiple);
		            		toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
		            	}else{
		            		// If no pass type is chosen, the count and bonus bounds are zeroed
		            		// first, so a change in the multiple cannot bring back stale totals.
		            		judgeBetWayisSelected();
			            	betMultiple = Integer.parseInt(text);
		            		textMultiple.setText(betMultiple+"");
		            		betMoney = BettingUtils.betMoney(betNumber, betMultiple);
		                    textNumber.setText(Utils.getScientificNotation(betNumber + ""));
		            		textMoney.setText(Utils.getScientificNotation(betMoney + ""));
		            		// Each bound is the per-bet bonus times the multiple times 2. Example:
		            		// minBonus 1.5 and multiple 3 give 1.5 × 3 × 2 = 9.00.
		            		textBonus.setText(Utils.getScientificNotation(df.format((minBonus * betMultiple) * 2)+"")+"~"+Utils.getScientificNotation(df.format((maxBonus * betMultiple) * 2)+""));
		            	}
	            	}else{
	            		betMultiple = 0;
	            		textMoney.setText("0");
	            		textBonus.setText("0.00~0.00");
	            	}
	            }
	            @Override
	            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	            }
	            @Override
	            public void afterTextChanged(Editable s) {
	            }
	        });
		 // Selects all text on finger-down so typing replaces the old multiple; returning false
		 // lets the EditText still handle the touch and show the cursor.
		 editTextMultiple.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						Utils.selectAll(editTextMultiple);
					}
					return false;
				}
			});
	}
	
	/**
	 * Zeroes the count and bonus bounds when map yields no pass string; money is then recomputed
	 * by the caller from the zeroed count.
	 */
	private void judgeBetWayisSelected(){
		if(getValue().equals("")){
    		betNumber = 0;
    		minBonus = 0;
    		maxBonus = 0;
		}
	}
	
	/**
	 * One handler for the screen controls and for the row views bound in onItemChanged; the Intent
	 * back to the match list is built up front because several branches use it.
	 */
	@Override
	public void onClick(View v) {
		Intent intent =  new Intent(this,LotteryJCZQActivity.class);
			switch (v.getId()) {
			//投注菜单布局
			case R.id.include_footer_optimize:
				putOptimize();
				break;
			case R.id.include_footer_pay:
				putBetting();
				break;
			case R.id.include_multiple_add:
				// An empty field counts as 0, so "+" then gives 1.
				int beishu = 0;
				if(TextUtils.isEmpty(editTextMultiple.getText().toString())){
					beishu = 0;
				}else{
					beishu = Integer.parseInt(editTextMultiple.getText().toString());
				}
				beishu++;
				// betMultiple is refreshed by the TextWatcher when setText runs on the next line,
				// so the values written after it already use the new multiple.
				judgeBetWayisSelected();
				editTextMultiple.setText(beishu+"");
				textMultiple.setText(betMultiple+"");
				betMoney = BettingUtils.betMoney(betNumber, betMultiple);
                textNumber.setText(Utils.getScientificNotation(betNumber + ""));
        		textMoney.setText(Utils.getScientificNotation(betMoney + ""));
        		textBonus.setText(Utils.getScientificNotation(df.format((minBonus * betMultiple) * 2)+"")+"~"+Utils.getScientificNotation(df.format((maxBonus * betMultiple) * 2)+""));
				break;
			case R.id.include_multiple_cut:
				int beishu1 = 0;
				if(TextUtils.isEmpty(editTextMultiple.getText().toString())){
					beishu1 = 1;
				}else{
					beishu1 = Integer.parseInt(editTextMultiple.getText().toString());
				}
				// The minus button never goes below 1, and an empty field is treated as 1.
				if(beishu1 > 1){
					beishu1 --;
				}
				judgeBetWayisSelected();
				editTextMultiple.setText(beishu1+"");
				textMultiple.setText(beishu1+"");
				betMoney = BettingUtils.betMoney(betNumber, betMultiple);
                textNumber.setText(Utils.getScientificNotation(betNumber + ""));
        		textMoney.setText(Utils.getScientificNotation(betMoney + ""));
        		textBonus.setText(Utils.getScientificNotation(df.format((minBonus * betMultiple) * 2)+"")+"~"+Utils.getScientificNotation(df.format((maxBonus * betMultiple) * 2)+""));
				break;
			case R.id.include_optional_match:
					// Returns to the match list with the original pager value and closes this
					// slip; the shared match list itself is kept.
					intent.putExtra("to", type);
					intent.putExtra("type", type);
					startActivity(intent);
					finish();
				break;
			// The row's delete icon carries its ZqHHItem as its tag, so the same object is removed
			// from both the adapter and the shared list.
			case R.id.betting_item_delete:
				ImageView img = (ImageView) v.findViewById(R.id.betting_item_delete);
				ZqHHItem item = (ZqHHItem) img.getTag();
				adapter.removeItem(item);
				adapter.notifyDataSetChanged();
				Utils.ZQ_HH_ITEM_LIST.remove(item);
				textTermNumber.setText(Utils.ZQ_HH_ITEM_LIST.size() + "");
				// Removing a match invalidates every chosen pass type and total, so all of it is
				// reset before a default is picked again for the remaining matches.
				clearData();
				if(Utils.ZQ_HH_ITEM_LIST.size()>0){
					pass.add(judgeBetWay(Utils.ZQ_HH_ITEM_LIST));
					// With a cap of 1, single-match betting is preselected only if every remaining
					// match allows it; otherwise nothing is preselected and the label keeps its
					// "required" text.
					if(pass.get(0) == 1){
						if(isDanGuan(Utils.ZQ_HH_ITEM_LIST)){
							map.put("单关", 1 + "*1");
							value = getValue();
							textBetWay.setText(getKeyValue());
							sumMoney(getArr());
						}
					}else{
						// Example: 3 matches left with only result picks give cap 3, so "3串1" →
						// "3*1" is preselected and the totals are recomputed.
						map.put(String.valueOf(pass.get(0)) + "串1", String.valueOf(pass.get(0)) + "*1");
						value = getValue();
						textBetWay.setText(getKeyValue());
						sumMoney(getArr());
					}
				}
				if(Utils.ZQ_HH_ITEM_LIST.size() == 0){
					footerView.setVisibility(View.GONE);
				}
				break;
			case R.id.betting_item_back:
				intent.putExtra("to", type);
				intent.putExtra("type", type);
				startActivity(intent);
				finish();
				break;
			case R.id.betting_item_footer_clear:
				showDialog();
				break;
			case R.id.include_bet_way:
		    	// The keyboard is hidden first so it does not cover the popup that opens from the
		    	// bottom.
		    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				
				List<ZqHHItem> items = Utils.ZQ_HH_ITEM_LIST;
				// length is the capped count of matches with picks; BettingUtils.minSelect decides
				// whether one match is enough (single-match allowed) or more are needed.
				int length = judgeBetWay(items);
				boolean isDg = isDanGuan(items);
				if(length < BettingUtils.minSelect(isDg)){
					stopProgressDialog();
					Toast.makeText(ctxt, "至少选择一场单关或任意两场比赛", 0).show();
				}else{
					// Tapping the label again while the popup is open just closes it.
					if (pw.isShowing()) {
						pw.dismiss();
					} else {
						pass.clear();
						// When every match allows single-match betting, the cap is raised by one
						// and the alternate name/tag arrays are used, so the grid can also offer
						// the single-match option.
						if(isDg){
							pass.add(length+1);
							names = getResources().getStringArray(R.array.lottery_bd_pass_types_name_list);
							types = getResources().getStringArray(R.array.lottery_bd_pass_types_list);
						}else{
							pass.add(length);
							names = getResources().getStringArray(R.array.lottery_pass_types_name_list);
							types = getResources().getStringArray(R.array.lottery_pass_types_list);
						}
						// A new PassAdapter is built each time so the grid reflects the current
						// cap and the current selections in map.
						pAdapter = new PassAdapter(ctxt, names, types, pass, map);
						gridview.setAdapter(pAdapter);
						pAdapter.notifyDataSetChanged();
						View parent = getWindow().getDecorView();
						pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
						viewMaskLayer.setVisibility(View.VISIBLE);
					}
				}
				break;
			case R.id.btn_back:
				showDialog();
				break;
			case R.id.tv_right:
				putHeiMai();
				break;
			case R.id.odd_select_info:
				intent.putExtra("to", type);
				intent.putExtra("type", type);
				startActivity(intent);
				finish();
				break;
			}
	}
	
	/**
	 * Counts matches with at least one pick, then caps the count by the most restrictive play type
	 * present: any half/full-time or correct-score pick caps at 4, else any total-goals pick caps
	 * at 6, else 8. Example: 7 matches, one with a correct-score pick, return 4.
	 */
	private int judgeBetWay(List<ZqHHItem> items){
		int length = 0;
		
		for(int i = 0;i < items.size();i ++){
			ZqHHItem hhItem = items.get(i);
			
			if(hhItem.getSelectNum() > 0){
				length ++;
			}
		}
		
		// flag1 marks half/full-time or score picks and flag2 marks total-goals picks; the scan
		// stops once both are found, since nothing further can change the cap.
		boolean flag1 = false;
		boolean flag2 = false;
		for(int i = 0;i < items.size();i ++){
			ZqHHItem hhItem = items.get(i);
			HashMap<String, String> bmap = hhItem.getOdd_select_bqc();
			HashMap<String, String> jmap = hhItem.getOdd_select_jqs();
			HashSet<String> bset = hhItem.getOdd_select_cbf();
			if(bmap.size() > 0 || bset.size() > 0){
				flag1 = true;
			}
			if(jmap.size() > 0){
				flag2 = true;
			}
			if(flag1 && flag2){
				break;
			}
		}
		
		if(flag1){
			if(length > 4){
				length = 4;
			}
		}else if(flag2){
			if(length > 6){
				length = 6;
			}
		}else{
			if(length > 8){
				length = 8;
			}
		}
		
		return length;
	}
	
	/**
	 * Returns true only if, for every match, each play type that has picks also has its
	 * single-match flag open; an empty list returns true.
	 */
	private boolean isDanGuan(List<ZqHHItem> items){
		boolean isDg = true;
		
		for(int i = 0;i < items.size();i ++){
			ZqHHItem hhItem = items.get(i);
			HashMap<String, String> fmap = hhItem.getOdd_select();
			HashMap<String, String> rmap = hhItem.getOdd_select_r();
			HashMap<String, String> jmap = hhItem.getOdd_select_jqs();
			HashMap<String, String> bmap = hhItem.getOdd_select_bqc();
			HashSet<String> cset = hhItem.getOdd_select_cbf();
			// One play type with picks whose single-match flag is closed is enough to rule out
			// single-match betting for the whole slip.
			if((fmap.size() > 0 && !hhItem.isOpenDanguan_frq()) ||
					(rmap.size() > 0 && !hhItem.isOpenDanguan_rq()) ||
							(jmap.size() > 0 && !hhItem.isOpenDanguan_jqs()) ||
									(bmap.size() > 0 && !hhItem.isOpenDanguan_bqc()) ||
											(cset.size() > 0 && !hhItem.isOpenDanguan_cbf())){
				isDg = false;
				break;
			}else{
				isDg = true;
			}
		}
		
		return isDg;
	}
	
	/**
	 * Builds one slip row for the adapter. It inflates a new view on every call, ignores
	 * convertView, and binds team names, the handicap and a comma-joined summary of every pick.
	 */
	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		ZqHHItem item = (ZqHHItem) adapter.getItem(position);
		String[] codes = item.getCodes();
		StringBuffer buffer = new StringBuffer();
		HashMap<String, String> fmap = item.getOdd_select();
		HashMap<String, String> rmap = item.getOdd_select_r();
		HashMap<String, String> bmap = item.getOdd_select_bqc();
		HashMap<String, String> jmap = item.getOdd_select_jqs();
		HashSet<String> set = item.getOdd_select_cbf();
		
		//动态生成布局
		View view = LayoutInflater.from(ctxt).inflate(R.layout.item_bet_common_one_cell, parent , false);
		// The first row hides its divider.
		if(position == 0){
			ViewHolderUtil.get(view, R.id.divider).setVisibility(View.GONE);
		}
		TextView homeTeamName = ViewHolderUtil.get(view, R.id.home_team_name);
		TextView awayTeamName = ViewHolderUtil.get(view, R.id.away_team_name);
		TextView oddInfo = ViewHolderUtil.get(view, R.id.odd_select_info);
		TextView rangNum = ViewHolderUtil.get(view, R.id.rang_num);
		ImageView itemDelete = ViewHolderUtil.get(view, R.id.betting_item_delete);
		// The "clear all" view belongs to the activity layout, not to the row, and is rebound on
		// every row build.
		View itemFooterClear = BettingZQHHActivity.this.findViewById(R.id.betting_item_footer_clear);
		itemDelete.setTag(item);
		itemDelete.setOnClickListener(this);
		oddInfo.setOnClickListener(this);
		itemFooterClear.setOnClickListener(this);
		homeTeamName.setText(Html.fromHtml(codes[3]));
		awayTeamName.setText(Html.fromHtml(codes[4]));
		// codes[5] is the handicap: positive values are shown as "(+n)" in one color, negative as
		// "(n)" in another, and zero shows nothing.
		if(Integer.parseInt(codes[5]) >0 ){
			rangNum.setTextColor(Color.parseColor(getResources().getString(R.color.rangqiu_r)));
			rangNum.setText("(+"+codes[5]+")");
		}else if(Integer.parseInt(codes[5]) <0 ){
			rangNum.setTextColor(Color.parseColor(getResources().getString(R.color.rangqiu_g)));
			rangNum.setText("("+codes[5]+")");
		}
		// Picks are listed in play order result, handicap result, half/full time, total goals,
		// correct score, each followed by a comma; order within a play type follows
		// HashMap/HashSet iteration.
		if(fmap.size()>0){
			Iterator<Entry<String,String>> iter = fmap.entrySet().iterator();
			while (iter.hasNext()) {
				Entry<String,String> entry = iter.next();
				buffer.append(entry.getValue() + ",");
			}
		}
		if(rmap.size()>0){
			Iterator<Entry<String,String>> iter = rmap.entrySet().iterator();
			while (iter.hasNext()) {
				Entry<String,String> entry = iter.next();
				buffer.append(entry.getValue() + ",");
			}
		}
		if(bmap.size()>0){
			Iterator<Entry<String,String>> iter = bmap.entrySet().iterator();
			while (iter.hasNext()) {
				Entry<String,String> entry = iter.next();
				buffer.append(entry.getValue() + ",");
			}
		}
		if(jmap.size()>0){
			Iterator<Entry<String,String>> iter = item.getOdd_select_jqs().entrySet().iterator();
			while (iter.hasNext()) {
				Entry<String,String> entry = iter.next();
				// Total-goals values get the goals suffix "球".
				buffer.append(entry.getValue() + "球,");
			}
		}
		if(set.size()>0){
			Iterator<String> iter = set.iterator();
			while (iter.hasNext()) {
				String bf = iter.next();
				// The score codes "9:0", "9:9" and "0:9" stand for the three "other score" buckets
				// and are shown by their names.
				if(bf.equals("9:0")){
					bf = "胜其他";
					buffer.append(bf + ",");
				}else if(bf.equals("9:9")){
					bf = "平其他";
					buffer.append(bf + ",");
				}else if(bf.equals("0:9")){
					bf = "负其他";
					buffer.append(bf + ",");
				}else{
					buffer.append(bf + ",");
				}
				
			}
		}
		// Removes the trailing comma; this assumes the match has at least one pick, because an
		// empty buffer has no character to delete.
		buffer.deleteCharAt(buffer.length()-1);
		oddInfo.setText(buffer.toString());
		return view;
	}
	
	/**
	 * The first press of Back asks before clearing the slip; held-down repeats are passed on to
	 * the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showDialog();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Creates the dialog lazily; stopProgressDialog drops the reference, so each start after a
	 * stop builds a new dialog.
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
	 * Builds the pass-type popup once. Grid taps toggle entries in map, OK turns map into label,
	 * count, cost and bonus, and the dismiss listener hides the dim layer.
	 */
	private void iniPopupWindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout=inflater.inflate(R.layout.pass_popuwindow, null);
		gridview = (GridView) layout.findViewById(R.id.gridview);
		ok = (Button) layout.findViewById(R.id.ok);
		no = (Button) layout.findViewById(R.id.no);
		names = getResources().getStringArray(R.array.lottery_pass_types_name_list);
		types = getResources().getStringArray(R.array.lottery_pass_types_list);
		pAdapter = new PassAdapter(this, names, types, pass, map);
		gridview.setAdapter(pAdapter);
		pw = new PopupWindow(layout,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		// A tap toggles one pass type: its label text is the map key and its view tag the stored
		// value, and the colors show the new state. Nothing is recomputed until OK is pressed.
		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				TextView txt = (TextView) arg1.findViewById(R.id.txt_hemai_popuwindow);
				String value = txt.getText().toString();
				String tag = txt.getTag().toString();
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

		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				value = getValue();
				// With no pass type chosen, the footer shows zero and the bet-way label shows its
				// "required" text, which putBetting checks.
				if (value.equals("")) {
					textBetWay.setText("投注方式(必选)");
					textMoney.setText("0");
					textNumber.setText("0");
					textMultiple.setText(editTextMultiple.getText());
					textBonus.setText("0.00~0.00");
					
				} else {
					// getKeyValue refreshes sBuffer1 before sumMoney reads it.
					textBetWay.setText(getKeyValue());
					sumMoney(getArr());
				}
				if (pw.isShowing()) {
					pw.dismiss();
				}
			}
		});
		no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pw.isShowing()) {
					pw.dismiss();
				}
			}
		});
		// Measures the grid before the popup is first shown.
		gridview.measure(0, 0);
		pw.setBackgroundDrawable(getResources().getDrawable(R.color.common_bg_color));
		pw.setOutsideTouchable(true);
		pw.setOnDismissListener(this);
	}

	/**
	 * 求出一个数组
	 * @return int型 
	 */
	private int[] getArr() {
		// Returns each match's pick count, in Utils.ZQ_HH_ITEM_LIST order, for
		// CombineUtil.getAllSum. Example: picks of 2, 1 and 3 give {2, 1, 3}.
		List<ZqHHItem> items = Utils.ZQ_HH_ITEM_LIST;
		int[] arr0 = new int[items.size()];
		for(int i = 0;i < items.size();i++){
			ZqHHItem item = items.get(i);
			arr0[i] = item.getSelectNum();
		}
		return arr0;
	}

	/**
	 * Adds temp plus the odds of s only when s is selected; otherwise the list is left as it is.
	 */
	private void addJudge(List<Double> list,Map<String, Double> map,String s,Double temp){
		if (map.containsKey(s)) {
			list.add(temp + map.get(s));
		}
	}
	
	/**
	 * sArr[0] is a total-goals key and the rest are scores that fit that total. Selected odds are
	 * summed onto temp and then combined with whichever handicap results judgeRqByRNum allows for
	 * each score. Example: temp 2.0 ("胜"), "1" at 3.5 gives x 5.5; "1:0" at 6.0 gives y 11.5; with
	 * rNum -1 the score ties after handicap, so "让平" at 3.2 adds 14.7.
	 */
	private void addMultiJudge(List<Double> list,Map<String, Double> map,Double temp,int rNum,String... sArr){
		if(map.containsKey(sArr[0])){
			double x = temp + map.get(sArr[0]);
			boolean flagR = true;
			String[] judgeRq = null;
			for(int i = 1;i < sArr.length;i++){
				if(map.containsKey(sArr[i])){
					double y = x + map.get(sArr[i]);
					judgeRq = judgeRqByRNum(map,rNum, sArr[i]);
					// The slots hold either null or the same string literals that judgeRqByRNum
					// stores, so the identity test tells a set slot from an empty one.
					if(judgeRq[0] == "让胜"){
						list.add(y + map.get("让胜"));
					}
					if(judgeRq[1] == "让平"){
						list.add(y + map.get("让平"));
					}
					if(judgeRq[2] == "让负"){
						list.add(y + map.get("让负"));
					}
					// When the score allows no selected handicap result, the combination is
					// recorded without one.
					if(judgeRq[0] != "让胜" && judgeRq[1] != "让平" && judgeRq[2] != "让负"){
						list.add(y);
					}
					
					flagR = false;
				}
			}
			
			// flagR stays true only when no score key after sArr[0] is selected; the goals pick is
			// then combined with the handicap results alone.
			if(flagR){
				for(int i = 1;i < sArr.length;i++){
					if(map.containsKey(sArr[i])){
						flagR = false;
						break;
					}
				}
				if(flagR){
					// Only the verdict for the last score key in sArr survives this loop and is
					// used below.
					for(int j = 1;j < sArr.length;j++){
						judgeRq = judgeRqByRNum(map,rNum, sArr[j]);
					}
					if(judgeRq[0] == "让胜"){
						list.add(x + map.get("让胜"));
					}
					if(judgeRq[1] == "让平"){
						list.add(x + map.get("让平"));
					}
					if(judgeRq[2] == "让负"){
						list.add(x + map.get("让负"));
					}
					if(judgeRq[0] != "让胜" && judgeRq[1] != "让平" && judgeRq[2] != "让负"){
						list.add(x);
					}
				}
			}
		}else{
			// Goals total not selected: each selected score is combined directly with temp and its
			// compatible handicap results.
			for(int i = 1;i < sArr.length;i++){
				if(map.containsKey(sArr[i])){
					double x = temp + map.get(sArr[i]);
					String[] judgeRq = judgeRqByRNum(map,rNum, sArr[i]);
					if(judgeRq[0] == "让胜"){
						list.add(x + map.get("让胜"));
					}
					if(judgeRq[1] == "让平"){
						list.add(x + map.get("让平"));
					}
					if(judgeRq[2] == "让负"){
						list.add(x + map.get("让负"));
					}
					if(judgeRq[0] != "让胜" && judgeRq[1] != "让平" && judgeRq[2] != "让负"){
						list.add(x);
					}
				}
			}
		}
	}
	
	/**
	 * Returns slots [让胜, 让平, 让负], each filled only if that handicap result is selected and can
	 * happen with score s under handicap rNum; the other slots stay null.
	 */
	private String[] judgeRqByRNum(Map<String, Double> map,int rNum,String s){
		String[] r = new String[3];
		
		// The three "other" buckets have no exact margin. A home win always allows "让胜", allows
		// "让平" when rNum < 0 and "让负" when rNum < -1; the away case mirrors this with rNum > 0 and
		// rNum > 1.
		if(s.equals("胜其他") || s.equals("平其他") || s.equals("负其他")){
			if(s.equals("胜其他")){
				if(map.containsKey("让胜")){
					r[0] = "让胜";
				}
				if(rNum < 0){
					if(map.containsKey("让平")){
						r[1] = "让平";
					}
				}
				if(rNum < -1){
					if(map.containsKey("让负")){
						r[2] = "让负";
					}
				}
			}
			// For the draw bucket, a positive handicap marks "让胜" and any other value marks "让负".
			if(s.equals("平其他")){
				if(rNum > 0){
					if(map.containsKey("让胜")){
						r[0] = "让胜";
					}
				}else{
					if(map.containsKey("让负")){
						r[2] = "让负";
					}
				}
			}
			if(s.equals("负其他")){
				if(map.containsKey("让负")){
					r[2] = "让负";
				}
				if(rNum > 0){
					if(map.containsKey("让平")){
						r[1] = "让平";
					}
				}
				if(rNum > 1){
					if(map.containsKey("让胜")){
						r[0] = "让胜";
					}
				}
			}
		}else{
			// Exact scores are "home:away"; the handicap is added to the home goals and compared
			// with the away goals. Example: "2:1" with rNum -1 gives 1 = 1, so "让平" is marked if
			// selected.
			String[] strs = s.split("\\:");
			int[] bfs = {Integer.parseInt(strs[0]),Integer.parseInt(strs[1])};
			if(bfs[0] + rNum > bfs[1]){
				if(map.containsKey("让胜")){
					r[0] = "让胜";
				}
			}else if(bfs[0] + rNum == bfs[1]){
				if(map.containsKey("让平")){
					r[1] = "让平";
				}
			}else{
				if(map.containsKey("让负")){
					r[2] = "让负";
				}
			}
		}
		
		return r;
	}
	
	/**
	 * True when every key in sArr is selected (and true for no keys). Callers use it to see
	 * whether a whole option group is covered.
	 */
	private boolean isSelectAll(Map<String, Double> map,String...sArr){
		boolean flag = true;
		for(int i = 0;i < sArr.length;i++){
			if(!map.containsKey(sArr[i])){
				flag = false;
				break;
			}
		}
		
		return flag;
	}
	
	/**
	 * 求出所有的奖金
	 * @return 每场比赛可能的奖金组合
	 */
	private List<double[]> getListBonus() {
		// For each match, lists every sum of selected odds that one real result could pay at the
		// same time, combining full-time result, half/full time, total goals, score and handicap
		// result. Only matches with at least one sum get an array, so the result can be shorter
		// than the slip.
		List<ZqHHItem> items = Utils.ZQ_HH_ITEM_LIST;
		List<double[]> ds = new ArrayList<double[]>();
		
		for(int j = 0;j < items.size();j++){
			List<Double> list = new ArrayList<Double>();
			
			ZqHHItem zItem = items.get(j);
			//所有选项的赔率
			Map<String, Double> selectedItems = zItem.getOdd_sp();
			String[] codes = zItem.getCodes();
			// codes[5] must parse as an integer handicap; all the handicap checks below depend on
			// its sign and size.
			int rNum = Integer.parseInt(codes[5]);
			// Stays 0; the last set of goals/score/handicap calls use it so those picks are also
			// counted without any result pick.
			double temp = 0;
			
			//判断进球数的相互组合
			if(selectedItems.containsKey("胜")){
				// Home-win branch: each half/full-time pick ending in a home win is combined with
				// the goals and scores that can go with it, then with the handicap results, and is
				// also recorded on its own.
				double sTemp = selectedItems.get("胜");
				Log.i("胜", sTemp);
				if(selectedItems.containsKey("胜胜")){
					double ssTemp = sTemp + selectedItems.get("胜胜");
					
					addMultiJudge(list, selectedItems, ssTemp, rNum, "1","1:0");
					addMultiJudge(list, selectedItems, ssTemp, rNum, "2","2:0");
					addMultiJudge(list, selectedItems, ssTemp, rNum, "3","3:0");
					addMultiJudge(list, selectedItems, ssTemp, rNum, "4","3:1","4:0");
					addMultiJudge(list, selectedItems, ssTemp, rNum, "5","4:1","5:0");
					addMultiJudge(list, selectedItems, ssTemp, rNum, "6","4:2","5:1","胜其他");
					addMultiJudge(list, selectedItems, ssTemp, rNum, "7+","5:2","胜其他");
					
					// differ -1 with mode 0 applies the home-win handicap rule: rNum ≥ 0 allows
					// only "让胜", and a negative rNum allows "让平" and, below -1, also "让负".
					judgeR_fb(rNum, -1, selectedItems, list, ssTemp, 0);
					Log.i("胜 + 胜胜", ssTemp);
					list.add(ssTemp);
				}
				if(selectedItems.containsKey("平胜")){
					double psTemp = sTemp + selectedItems.get("平胜");
					
					addMultiJudge(list, selectedItems, psTemp, rNum, "1","1:0");
					addMultiJudge(list, selectedItems, psTemp, rNum, "2","2:0");
					addMultiJudge(list, selectedItems, psTemp, rNum, "3","2:1","3:0");
					addMultiJudge(list, selectedItems, psTemp, rNum, "4","3:1","4:0");
					addMultiJudge(list, selectedItems, psTemp, rNum, "5","3:2","4:1","5:0");
					addMultiJudge(list, selectedItems, psTemp, rNum, "6","4:2","5:1","胜其他");
					addMultiJudge(list, selectedItems, psTemp, rNum, "7+","5:2","胜其他");
					
					judgeR_fb(rNum, -1, selectedItems, list, psTemp, 0);
					Log.i("胜 + 平胜", psTemp);
					list.add(psTemp);
				}
				if(selectedItems.containsKey("负胜")){
					double fsTemp = sTemp + selectedItems.get("负胜");
					
					addMultiJudge(list, selectedItems, fsTemp, rNum, "3","2:1");
					addMultiJudge(list, selectedItems, fsTemp, rNum, "4","3:1");
					addMultiJudge(list, selectedItems, fsTemp, rNum, "5","3:2","4:1");
					addMultiJudge(list, selectedItems, fsTemp, rNum, "6","4:2","5:1");
					addMultiJudge(list, selectedItems, fsTemp, rNum, "7+","5:2","胜其他");
					
					judgeR_fb(rNum, -1, selectedItems, list, fsTemp, 0);
					Log.i("胜 + 负胜", fsTemp);
					list.add(fsTemp);
				}
				
				// The same goals/score combinations without any half/full-time pick.
				addMultiJudge(list, selectedItems, sTemp, rNum, "1","1:0");
				addMultiJudge(list, selectedItems, sTemp, rNum, "2","2:0");
				addMultiJudge(list, selectedItems, sTemp, rNum, "3","2:1","3:0");
				addMultiJudge(list, selectedItems, sTemp, rNum, "4","3:1","4:0");
				addMultiJudge(list, selectedItems, sTemp, rNum, "5","3:2","4:1","5:0");
				addMultiJudge(list, selectedItems, sTemp, rNum, "6","4:2","5:1","胜其他");
				addMultiJudge(list, selectedItems, sTemp, rNum, "7+","5:2","胜其他");
				
				// After a home win, "让胜" is always possible; "让平" needs rNum < 0 and "让负" needs
				// rNum < -1.
				addJudge(list, selectedItems, "让胜", sTemp);
				if(rNum < 0){
					addJudge(list, selectedItems, "让平", sTemp);
				}
				if(rNum < -1){
					addJudge(list, selectedItems, "让负", sTemp);
				}
				// The bare "胜" odds are recorded only when no group (handicap, goals, half/full
				// time, scores) is fully selected; if one group is complete, some pick in it
				// always comes with a home win, so that case is already counted.
				if(!isSelectAll(selectedItems, "让胜","让平","让负") && !isSelectAll(selectedItems, "1","2","3","4","5","6","7+")
						&& !isSelectAll(selectedItems, "胜胜","平胜","负胜") && !isSelectAll(selectedItems, "1:0","2:0","2:1","3:0","3:1","3:2","4:0","4:1","4:2","5:0","5:1","5:2","胜其他")){
					list.add(sTemp);
				}
			}
			// Draw branch, same pattern as the home win but only with even scores and even goal
			// totals ("0", "2", "4", "6", "7+").
			if(selectedItems.containsKey("平")){
				double pTemp = selectedItems.get("平");
				
				if(selectedItems.containsKey("胜平")){
					double spTemp = pTemp + selectedItems.get("胜平");
					
					addMultiJudge(list, selectedItems, spTemp, rNum, "2","1:1");
					addMultiJudge(list, selectedItems, spTemp, rNum, "4","2:2");
					addMultiJudge(list, selectedItems, spTemp, rNum, "6","3:3");
					addMultiJudge(list, selectedItems, spTemp, rNum, "7+","平其他");
					
					judgeR_fb(rNum, 0, selectedItems, list, spTemp, 1);
					list.add(spTemp);
				}
				if(selectedItems.containsKey("平平")){
					double ppTemp = pTemp + selectedItems.get("平平");
					
					addMultiJudge(list, selectedItems, ppTemp, rNum, "0","0:0");
					addMultiJudge(list, selectedItems, ppTemp, rNum, "2","1:1");
					addMultiJudge(list, selectedItems, ppTemp, rNum, "4","2:2");
					addMultiJudge(list, selectedItems, ppTemp, rNum, "6","3:3");
					addMultiJudge(list, selectedItems, ppTemp, rNum, "7+","平其他");
					
					judgeR_fb(rNum, 0, selectedItems, list, ppTemp, 1);
					list.add(ppTemp);
				}
				if(selectedItems.containsKey("负平")){
					double fpTemp = pTemp + selectedItems.get("负平");
					
					addMultiJudge(list, selectedItems, fpTemp, rNum, "2","1:1");
					addMultiJudge(list, selectedItems, fpTemp, rNum, "4","2:2");
					addMultiJudge(list, selectedItems, fpTemp, rNum, "6","3:3");
					addMultiJudge(list, selectedItems, fpTemp, rNum, "7+","平其他");
					
					judgeR_fb(rNum, 0, selectedItems, list, fpTemp, 1);
					list.add(fpTemp);
				}
				
				addMultiJudge(list, selectedItems, pTemp, rNum, "0","0:0");
				addMultiJudge(list, selectedItems, pTemp, rNum, "2","1:1");
				addMultiJudge(list, selectedItems, pTemp, rNum, "4","2:2");
				addMultiJudge(list, selectedItems, pTemp, rNum, "6","3:3");
				addMultiJudge(list, selectedItems, pTemp, rNum, "7+","平其他");
				
				// Mode 1 with differ 0: a positive handicap turns a draw into "让胜", anything else
				// into "让负".
				judgeR_fb(rNum, 0, selectedItems, list, pTemp, 1);
				// "让平" is not in this check because, under the mode 1 rule, a draw never produces
				// a handicap draw.
				if(!isSelectAll(selectedItems, "让胜","让负") && !isSelectAll(selectedItems, "0","2","4","6","7+")
						&& !isSelectAll(selectedItems, "胜平","平平","负平") && !isSelectAll(selectedItems, "0:0","1:1","2:2","3:3","平其他")){
					list.add(pTemp);
				}
			}
			// Away-win branch, mirroring the home win with scores where the away side leads.
			if(selectedItems.containsKey("负")){
				double fTemp = selectedItems.get("负");
				
				if(selectedItems.containsKey("胜负")){
					double sfTemp = fTemp + selectedItems.get("胜负");
					
					addMultiJudge(list, selectedItems, sfTemp, rNum, "3","1:2");
					addMultiJudge(list, selectedItems, sfTemp, rNum, "4","1:3");
					addMultiJudge(list, selectedItems, sfTemp, rNum, "5","2:3","1:4");
					addMultiJudge(list, selectedItems, sfTemp, rNum, "6","2:4","1:5");
					addMultiJudge(list, selectedItems, sfTemp, rNum, "7+","2:5","负其他");
					
					judgeR_fb(rNum, 1, selectedItems, list, sfTemp, 2);
					list.add(sfTemp);
				}
				if(selectedItems.containsKey("平负")){
					double pfTemp = fTemp + selectedItems.get("平负");
					
					addMultiJudge(list, selectedItems, pfTemp, rNum, "1","0:1");
					addMultiJudge(list, selectedItems, pfTemp, rNum, "2","0:2");
					addMultiJudge(list, selectedItems, pfTemp, rNum, "3","1:2","0:3");
					addMultiJudge(list, selectedItems, pfTemp, rNum, "4","1:3","0:4");
					addMultiJudge(list, selectedItems, pfTemp, rNum, "5","2:3","1:4","0:5");
					addMultiJudge(list, selectedItems, pfTemp, rNum, "6","2:4","1:5","负其他");
					addMultiJudge(list, selectedItems, pfTemp, rNum, "7+","2:5","负其他");
					
					judgeR_fb(rNum, 1, selectedItems, list, pfTemp, 2);
					list.add(pfTemp);
				}
				if(selectedItems.containsKey("负负")){
					double ffTemp = fTemp + selectedItems.get("负负");
					
					addMultiJudge(list, selectedItems, ffTemp, rNum, "1","0:1");
					addMultiJudge(list, selectedItems, ffTemp, rNum, "2","0:2");
					addMultiJudge(list, selectedItems, ffTemp, rNum, "3","0:3");
					addMultiJudge(list, selectedItems, ffTemp, rNum, "4","1:3","0:4");
					addMultiJudge(list, selectedItems, ffTemp, rNum, "5","1:4","0:5");
					addMultiJudge(list, selectedItems, ffTemp, rNum, "6","2:4","1:5","负其他");
					addMultiJudge(list, selectedItems, ffTemp, rNum, "7+","2:5","负其他");
					
					judgeR_fb(rNum, 1, selectedItems, list, ffTemp, 2);
					list.add(ffTemp);
				}
				
				addMultiJudge(list, selectedItems, fTemp, rNum, "1","0:1");
				addMultiJudge(list, selectedItems, fTemp, rNum, "2","0:2");
				addMultiJudge(list, selectedItems, fTemp, rNum, "3","1:2","0:3");
				addMultiJudge(list, selectedItems, fTemp, rNum, "4","1:3","0:4");
				addMultiJudge(list, selectedItems, fTemp, rNum, "5","2:3","1:4","0:5");
				addMultiJudge(list, selectedItems, fTemp, rNum, "6","2:4","1:5","负其他");
				addMultiJudge(list, selectedItems, fTemp, rNum, "7+","2:5","负其他");
				
				// After an away win, "让胜" needs rNum > 1 and "让平" needs rNum > 0; "让负" is always
				// possible.
				if(rNum > 1){
					addJudge(list, selectedItems, "让胜", fTemp);
				}
				if(rNum > 0){
					addJudge(list, selectedItems, "让平", fTemp);
				}
				addJudge(list, selectedItems, "让负", fTemp);
				
				if(!isSelectAll(selectedItems, "让胜","让平","让负") && !isSelectAll(selectedItems, "1","2","3","4","5","6","7+")
						&& !isSelectAll(selectedItems, "胜负","平负","负负") && !isSelectAll(selectedItems, "0:1","0:2","1:2","0:3","1:3","2:3","0:4","1:4","2:4","0:5","1:5","2:5","负其他")){
					list.add(fTemp);
				}
			}
			
			// Holds only when "胜胜" is selected and "胜" is not, so this half/full-time pick is
			// counted here without a full-time result pick; the blocks that follow apply the same
			// rule to the other eight half/full-time picks.
			if((!selectedItems.containsKey("胜") || !selectedItems.containsKey("胜胜")) && selectedItems.containsKey("胜胜")){
				double ssTemp = selectedItems.get("胜胜");
				
				addMultiJudge(list, selectedItems, ssTemp, rNum, "1","1:0");
				addMultiJudge(list, selectedItems, ssTemp, rNum, "2","2:0");
				addMultiJudge(list, selectedItems, ssTemp, rNum, "3","3:0");
				addMultiJudge(list, selectedItems, ssTemp, rNum, "4","3:1","4:0");
				addMultiJudge(list, selectedItems, ssTemp, rNum, "5","4:1","5:0");
				addMultiJudge(list, selectedItems, ssTemp, rNum, "6","4:2","5:1","胜其他");
				addMultiJudge(list, selectedItems, ssTemp, rNum, "7+","5:2","胜其他");
				
				judgeR_fb(rNum, -1, selectedItems, list, ssTemp, 0);
				
				if(!isSelectAll(selectedItems, "让胜","让平","让负") && !isSelectAll(selectedItems, "1","2","3","4","5","6","7+")
						&& !isSelectAll(selectedItems, "1:0","2:0","2:1","3:0","3:1","3:2","4:0","4:1","4:2","5:0","5:1","5:2","胜其他")){
					list.add(ssTemp);
				}
			}
			
			// Draw-ending half/full-time picks use the draw scores and the mode 1 handicap rule.
			if((!selectedItems.containsKey("平") || !selectedItems.containsKey("胜平")) && selectedItems.containsKey("胜平")){
				double spTemp = selectedItems.get("胜平");
				
				addMultiJudge(list, selectedItems, spTemp, rNum, "2","1:1");
				addMultiJudge(list, selectedItems, spTemp, rNum, "4","2:2");
				addMultiJudge(list, selectedItems, spTemp, rNum, "6","3:3");
				addMultiJudge(list, selectedItems, spTemp, rNum, "7+","平其他");
				
				judgeR_fb(rNum, 0, selectedItems, list, spTemp, 1);
				
				if(!isSelectAll(selectedItems, "让胜","让负") && !isSelectAll(selectedItems, "0","2","4","6","7+")
						&& !isSelectAll(selectedItems, "0:0","1:1","2:2","3:3","平其他")){
					list.add(spTemp);
				}
			}
			
			// Away-ending half/full-time picks use away-leading scores and the mode 2 handicap
			// rule.
			if((!selectedItems.containsKey("负") || !selectedItems.containsKey("胜负")) && selectedItems.containsKey("胜负")){
				double sfTemp = selectedItems.get("胜负");
				
				addMultiJudge(list, selectedItems, sfTemp, rNum, "3","1:2");
				addMultiJudge(list, selectedItems, sfTemp, rNum, "4","1:3");
				addMultiJudge(list, selectedItems, sfTemp, rNum, "5","2:3","1:4");
				addMultiJudge(list, selectedItems, sfTemp, rNum, "6","2:4","1:5");
				addMultiJudge(list, selectedItems, sfTemp, rNum, "7+","2:5","负其他");
				
				judgeR_fb(rNum, 1, selectedItems, list, sfTemp, 2);
				
				if(!isSelectAll(selectedItems, "让胜","让平","让负") && !isSelectAll(selectedItems, "1","2","3","4","5","6","7+")
						&& !isSelectAll(selectedItems, "0:1","0:2","1:2","0:3","1:3","2:3","0:4","1:4","2:4","0:5","1:5","2:5","负其他")){
					list.add(sfTemp);
				}
			}
			
			if((!selectedItems.containsKey("胜") || !selectedItems.containsKey("平胜")) && selectedItems.containsKey("平胜")){
				double psTemp = selectedItems.get("平胜");
				
				addMultiJudge(list, selectedItems, psTemp, rNum, "1","1:0");
				addMultiJudge(list, selectedItems, psTemp, rNum, "2","2:0");
				addMultiJudge(list, selectedItems, psTemp, rNum, "3","2:1","3:0");
				addMultiJudge(list, selectedItems, psTemp, rNum, "4","3:1","4:0");
				addMultiJudge(list, selectedItems, psTemp, rNum, "5","3:2","4:1","5:0");
				addMultiJudge(list, selectedItems, psTemp, rNum, "6","4:2","5:1","胜其他");
				addMultiJudge(list, selectedItems, psTemp, rNum, "7+","5:2","胜其他");
				
				judgeR_fb(rNum, -1, selectedItems, list, psTemp, 0);
				
				if(!isSelectAll(selectedItems, "让胜","让平","让负") && !isSelectAll(selectedItems, "1","2","3","4","5","6","7+")
						&& !isSelectAll(selectedItems, "1:0","2:0","2:1","3:0","3:1","3:2","4:0","4:1","4:2","5:0","5:1","5:2","胜其他")){
					list.add(psTemp);
				}
			}
			
			if((!selectedItems.containsKey("平") || !selectedItems.containsKey("平平")) && selectedItems.containsKey("平平")){
				double ppTemp = selectedItems.get("平平");
				
				addMultiJudge(list, selectedItems, ppTemp, rNum, "0","0:0");
				addMultiJudge(list, selectedItems, ppTemp, rNum, "2","1:1");
				addMultiJudge(list, selectedItems, ppTemp, rNum, "4","2:2");
				addMultiJudge(list, selectedItems, ppTemp, rNum, "6","3:3");
				addMultiJudge(list, selectedItems, ppTemp, rNum, "7+","平其他");
				
				judgeR_fb(rNum, 0, selectedItems, list, ppTemp, 1);
				
				if(!isSelectAll(selectedItems, "让胜","让负") && !isSelectAll(selectedItems, "0","2","4","6","7+")
						&& !isSelectAll(selectedItems, "0:0","1:1","2:2","3:3","平其他")){
					list.add(ppTemp);
				}
			}
			
			if((!selectedItems.containsKey("负") || !selectedItems.containsKey("平负")) && selectedItems.containsKey("平负")){
				double pfTemp = selectedItems.get("平负");
				
				addMultiJudge(list, selectedItems, pfTemp, rNum, "1","0:1");
				addMultiJudge(list, selectedItems, pfTemp, rNum, "2","0:2");
				addMultiJudge(list, selectedItems, pfTemp, rNum, "3","1:2","0:3");
				addMultiJudge(list, selectedItems, pfTemp, rNum, "4","1:3","0:4");
				addMultiJudge(list, selectedItems, pfTemp, rNum, "5","2:3","1:4","0:5");
				addMultiJudge(list, selectedItems, pfTemp, rNum, "6","2:4","1:5","负其他");
				addMultiJudge(list, selectedItems, pfTemp, rNum, "7+","2:5","负其他");
				
				judgeR_fb(rNum, 1, selectedItems, list, pfTemp, 2);
				
				if(!isSelectAll(selectedItems, "让胜","让平","让负") && !isSelectAll(selectedItems, "1","2","3","4","5","6","7+")
						&& !isSelectAll(selectedItems, "0:1","0:2","1:2","0:3","1:3","2:3","0:4","1:4","2:4","0:5","1:5","2:5","负其他")){
					list.add(pfTemp);
				}
			}
			
			if((!selectedItems.containsKey("胜") || !selectedItems.containsKey("负胜")) && selectedItems.containsKey("负胜")){
				double fsTemp = selectedItems.get("负胜");
				
				addMultiJudge(list, selectedItems, fsTemp, rNum, "3","2:1");
				addMultiJudge(list, selectedItems, fsTemp, rNum, "4","3:1");
				addMultiJudge(list, selectedItems, fsTemp, rNum, "5","3:2","4:1");
				addMultiJudge(list, selectedItems, fsTemp, rNum, "6","4:2","5:1");
				addMultiJudge(list, selectedItems, fsTemp, rNum, "7+","5:2","胜其他");
				
				judgeR_fb(rNum, -1, selectedItems, list, fsTemp, 0);
				
				if(!isSelectAll(selectedItems, "让胜","让平","让负") && !isSelectAll(selectedItems, "1","2","3","4","5","6","7+")
						&& !isSelectAll(selectedItems, "1:0","2:0","2:1","3:0","3:1","3:2","4:0","4:1","4:2","5:0","5:1","5:2","胜其他")){
					list.add(fsTemp);
				}
			}
			
			if((!selectedItems.containsKey("平") || !selectedItems.containsKey("负平")) && selectedItems.containsKey("负平")){
				double fpTemp = selectedItems.get("负平");
				
				addMultiJudge(list, selectedItems, fpTemp, rNum, "2","1:1");
				addMultiJudge(list, selectedItems, fpTemp, rNum, "4","2:2");
				addMultiJudge(list, selectedItems, fpTemp, rNum, "6","3:3");
				addMultiJudge(list, selectedItems, fpTemp, rNum, "7+","平其他");
				
				judgeR_fb(rNum, 0, selectedItems, list, fpTemp, 1);
				
				if(!isSelectAll(selectedItems, "让胜","让负") && !isSelectAll(selectedItems, "0","2","4","6","7+")
						&& !isSelectAll(selectedItems, "0:0","1:1","2:2","3:3","平其他")){
					list.add(fpTemp);
				}
			}
			
			if((!selectedItems.containsKey("负") || !selectedItems.containsKey("负负")) && selectedItems.containsKey("负负")){
				double ffTemp = selectedItems.get("负负");
				
				addMultiJudge(list, selectedItems, ffTemp, rNum, "1","0:1");
				addMultiJudge(list, selectedItems, ffTemp, rNum, "2","0:2");
				addMultiJudge(list, selectedItems, ffTemp, rNum, "3","0:3");
				addMultiJudge(list, selectedItems, ffTemp, rNum, "4","1:3","0:4");
				addMultiJudge(list, selectedItems, ffTemp, rNum, "5","1:4","0:5");
				addMultiJudge(list, selectedItems, ffTemp, rNum, "6","2:4","1:5","负其他");
				addMultiJudge(list, selectedItems, ffTemp, rNum, "7+","2:5","负其他");
				
				judgeR_fb(rNum, 1, selectedItems, list, ffTemp, 2);
				
				if(!isSelectAll(selectedItems, "让胜","让平","让负") && !isSelectAll(selectedItems, "1","2","3","4","5","6","7+")
						&& !isSelectAll(selectedItems, "0:1","0:2","1:2","0:3","1:3","2:3","0:4","1:4","2:4","0:5","1:5","2:5","负其他")){
					list.add(ffTemp);
				}
			}
			
			// Goals and scores with no result or half/full-time pick; the "7+" group collects the
			// 5–2 scores and all three "other" buckets.
			addMultiJudge(list, selectedItems, temp, rNum, "0","0:0");
			addMultiJudge(list, selectedItems, temp, rNum, "1","1:0","0:1");
			addMultiJudge(list, selectedItems, temp, rNum, "2","1:1","2:0","0:2");
			addMultiJudge(list, selectedItems, temp, rNum, "3","0:3","1:2","2:1","3:0");
			addMultiJudge(list, selectedItems, temp, rNum, "4","0:4","1:3","2:2","3:1","4:0");
			addMultiJudge(list, selectedItems, temp, rNum, "5","0:5","1:4","2:3","3:2","4:1","5:0");
			addMultiJudge(list, selectedItems, temp, rNum, "6","1:5","2:4","3:3","4:2","5:1");
			// Each handicap pick is added on its own below unless a selected full-time result is
			// compatible with it; the empty if-bodies mark the compatible cases.
			addMultiJudge(list, selectedItems, temp, rNum, "7+","2:5","5:2","胜其他","负其他","平其他");
			
			// "让胜" is already counted with "胜", with "平" when rNum > 0, and with "负" when rNum >
			// 1.
			if((selectedItems.containsKey("胜") && selectedItems.containsKey("让胜")) || 
					(rNum > 0 && selectedItems.containsKey("平") && selectedItems.containsKey("让胜")) || 
					(rNum > 1 && selectedItems.containsKey("负") && selectedItems.containsKey("让胜"))){
			}else{
				addJudge(list, selectedItems, "让胜", temp);
			}
			
			// "让平" is already counted with "胜" when rNum < 0 and with "负" when rNum > 0.
			if((rNum < 0 && selectedItems.containsKey("胜") && selectedItems.containsKey("让平")) || 
					(rNum > 0 && selectedItems.containsKey("负") && selectedItems.containsKey("让平"))){
			}else{
				addJudge(list, selectedItems, "让平", temp);
			}

			// "让负" is already counted with "负", with "平" when rNum < 0, and with "胜" when rNum <
			// -1.
			if((selectedItems.containsKey("负") && selectedItems.containsKey("让负")) || 
					(rNum < 0 && selectedItems.containsKey("平") && selectedItems.containsKey("让负")) || 
					(rNum < -1 && selectedItems.containsKey("胜") && selectedItems.containsKey("让负"))){
			}else{
				addJudge(list, selectedItems, "让负", temp);
			}
			
			// Converts the Double list to a primitive array; a match with no sums is left out.
			if(list.size() > 0){
				double[] bonuses = new double[list.size()];
				int i = 0;
				for(Double r:list){
					double bonus = r;
					bonuses[i] = bonus;
					i++;
				}
				ds.add(bonuses);
			}
		}
		
		return ds;
	}
	
	/**
	 * Adds temp plus the odds of each selected handicap result possible after a full-time result:
	 * what 0 is a home win, 1 a draw, 2 an away win, with differ the rNum threshold each case
	 * uses.
	 */
	private void judgeR_fb(int rNum, int differ,Map<String, Double> map,List<Double> list,double temp,int what){
		switch (what) {
		// Example: rNum -2 with a home win is not above -1, so "让平" and "让负" are both added if
		// selected; rNum 0 adds only "让胜".
		case 0:
			if (rNum > differ) {
				if (map.containsKey("让胜")) {
					list.add(map.get("让胜")+temp);
				}
			}else{
				if (rNum < 0) {
					if (map.containsKey("让平")) {
						list.add(map.get("让平")+temp);
					}
				}
				if (rNum < differ) {
					if (map.containsKey("让负")) {
						list.add(map.get("让负")+temp);
					}
				}
			}
			break;
		// Example: rNum 1 with a draw adds "让胜"; rNum 0 or -1 adds "让负".
		case 1:
			if (rNum > differ) {
				if (map.containsKey("让胜")) {
					list.add(map.get("让胜")+temp);
				}
			}else{
				if (map.containsKey("让负")) {
					list.add(map.get("让负")+temp);
				}
			}
			break;
		// Example with differ 1: rNum 2 adds "让胜", rNum 1 adds only "让平", and rNum 0 or below adds
		// only "让负".
		case 2:
			if(rNum > differ){
				if(map.containsKey("让胜")){
					list.add(map.get("让胜") + temp);
				}
			}else{
				if (rNum > 0) {
					if(map.containsKey("让平")){
						list.add(map.get("让平") + temp);
					}
				}
				if(rNum < differ){
					if(map.containsKey("让负")){
						list.add(map.get("让负") + temp);
					}
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * BettingUtils.appendValue writes map's choices for the eight pass labels, in this fixed
	 * order; an empty result means nothing is chosen.
	 */
	private String getValue() {
		StringBuffer buffer =new StringBuffer();
		BettingUtils.appendValue(map, buffer,"单关","2串1","3串1","4串1","5串1","6串1","7串1","8串1");
		return buffer.toString();
	}

	/**
	 * Returns the display text for the bet-way label and, as a side effect, rebuilds sBuffer1,
	 * which sumMoney and putOptimize split on commas.
	 */
	private String getKeyValue(){
		StringBuffer buffer = new StringBuffer();
		sBuffer1 = new StringBuffer();
		if (map.containsKey("单关")) {
			sBuffer1.append("1,");
		}
		BettingUtils.appendBetway(map, sBuffer1,"2串1","3串1","4串1","5串1","6串1","7串1","8串1");
		BettingUtils.showBetway(map, buffer,"单关","2串1","3串1","4串1","5串1","6串1","7串1","8串1");
		return buffer.toString();
	}

	/**
	 * Needs sBuffer1 from a prior getKeyValue call. It computes the bet count for all chosen
	 * passes from the per-match pick counts, then cost and the bonus range; nothing is updated
	 * when no pass is in sBuffer1.
	 */
	private int sumMoney(int[] arr) { 
		int sum = 0;
		if (sBuffer1.length() > 0) {

			String[] money = sBuffer1.toString().split("\\,");
			// Example: sBuffer1 "2," over arr {2, 1, 3}; CombineUtil.getAllSum gets money ["2"]
			// and the counts and returns the bet count stored as betNumber.
			sum = CombineUtil.getAllSum(money, arr);
			betNumber = sum;
			betMoney = BettingUtils.betMoney(betNumber, betMultiple);
			textNumber.setText(Utils.getScientificNotation(betNumber + ""));
			textMoney.setText(Utils.getScientificNotation(betMoney + ""));
			textMultiple.setText(editTextMultiple.getText());
			
			// getListBonus is run twice, once for each bound, over the same shared list and pass
			// list.
			maxBonus = QuicksortUtil.countMax(getListBonus(),Arrays.asList(money));
			minBonus = QuicksortUtil.countMin(getListBonus(),Arrays.asList(money));
			
			textBonus.setText(Utils.getScientificNotation(df.format((minBonus * betMultiple) * 2)+"")+"~"+Utils.getScientificNotation(df.format((maxBonus * betMultiple) * 2)+""));
			
		}
		return sum;
	}
	/**
	 * Confirmation shared by Back and clear-all; confirm empties the shared slip and returns to
	 * the match list, while cancel keeps everything.
	 */
	private void showDialog() {
    	allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog,new DeleteAllDialogListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.dialog_confirm:
					Utils.ZQ_HH_ITEM_LIST.clear();
					BettingZQHHActivity.this.finish();
					allDialog.cancel();
					Intent intent = new Intent(BettingZQHHActivity.this, LotteryJCZQActivity.class);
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
    	// The dialog can only be closed with its own buttons.
    	allDialog.setCancelable(false);
    	allDialog.setCanceledOnTouchOutside(false);
    	allDialog.setContentView(R.layout.dialog_clear_info);
    	allDialog.show();
    }
	
	/*
	 * 提交代码
	 */
	private int readCode() {
		// Opens the progress dialog and fills code with the order string; the caller must close
		// the dialog on any path that does not submit.
		startProgressDialog();
		List<ZqHHItem> items = Utils.ZQ_HH_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer();
		
		// Format: "HH|" then matches separated by commas, each "id>" followed by play groups such
		// as "SPF=k1/k2" joined by "+", then "|" and value, for example
		// "HH|id1>SPF=k1/k2+JQS=k3,id2>CBF=s1|value".
		codeBuff.append("HH|");
		for(int i=0;i<items.size();i++){
			ZqHHItem item = items.get(i);
			HashMap<String, String> fmap = item.getOdd_select();
			HashMap<String, String> rmap = item.getOdd_select_r();
			HashMap<String, String> bmap = item.getOdd_select_bqc();
			HashMap<String, String> jmap = item.getOdd_select_jqs();
			HashSet<String> set = item.getOdd_select_cbf();
			
			// Only the first match goes in without a leading comma; codes[0] is the match id.
			if(i<1){
				codeBuff.append(item.getCodes()[0]+">");    //得到竞彩足球场次编号
			}else{
				codeBuff.append(","+item.getCodes()[0]+">");    //得到竞彩足球场次编号
			}
			
			// Each play group's keys are joined with "/" and the trailing slash is removed before
			// the group is appended with a "+" after it.
			if(fmap.size()>0){
				StringBuffer buffer = new StringBuffer();
				buffer.append("SPF=");
				Iterator<Entry<String,String>> iter = fmap.entrySet().iterator();
				while (iter.hasNext()) {
					Entry<String,String> entry = iter.next();
					buffer.append(entry.getKey() + "/");
				}
				buffer.deleteCharAt(buffer.length()-1);
				codeBuff.append(buffer.toString()+"+");//得到SPF玩法场次选项
			}
			if(rmap.size()>0){
				StringBuffer buffer = new StringBuffer();
				buffer.append("RSPF=");
				Iterator<Entry<String,String>> iter = rmap.entrySet().iterator();
				while (iter.hasNext()) {
					Entry<String,String> entry = iter.next();
					buffer.append(entry.getKey() + "/");
				}
				buffer.deleteCharAt(buffer.length()-1);
				codeBuff.append(buffer.toString()+"+");//得到RSPF玩法场次选项
			}
			if(bmap.size()>0){
				StringBuffer buffer = new StringBuffer();
				buffer.append("BQC=");
				Iterator<Entry<String,String>> iter = bmap.entrySet().iterator();
				while (iter.hasNext()) {
					Entry<String,String> entry = iter.next();
					buffer.append(entry.getKey() + "/");
				}
				buffer.deleteCharAt(buffer.length()-1);
				codeBuff.append(buffer.toString()+"+");//得到BQC半全场玩法场次选项
			}
			if(jmap.size()>0){
				StringBuffer buffer = new StringBuffer();
				buffer.append("JQS=");
				Iterator<Entry<String,String>> iter = jmap.entrySet().iterator();
				while (iter.hasNext()) {
					Entry<String,String> entry = iter.next();
					buffer.append(entry.getKey() + "/");
				}
				buffer.deleteCharAt(buffer.length()-1);
				codeBuff.append(buffer.toString()+"+");//得到进球数玩法场次选项
			}
			if(set.size()>0){
				StringBuffer buffer = new StringBuffer();
				buffer.append("CBF=");
				Iterator<String> iter = set.iterator();
				while (iter.hasNext()) {
					String b =iter.next();
					buffer.append(b + "/");
				}
				buffer.deleteCharAt(buffer.length()-1);
				codeBuff.append(buffer.toString()+"+");//得到CBF比分玩法场次选项
			}
			
			// Removes the last "+" of this match; this assumes the match has at least one play
			// group.
			codeBuff.deleteCharAt(codeBuff.length()-1);
		}
		
		// The pass type goes last; the optimize flow uses readBonusCode, which leaves this suffix
		// out.
		codeBuff.append("|"+value);//得到过关方式
		code = codeBuff.toString();
		return items.size();
	}
	
	/**
	 * Builds the same match-and-play string as readCode without the "|" pass suffix, because the
	 * optimize screen gets the pass type separately in its "num" extra.
	 */
	private int readBonusCode() {
		startProgressDialog();
		List<ZqHHItem> items = Utils.ZQ_HH_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer();
		
		codeBuff.append("HH|");
		for(int i=0;i<items.size();i++){
			ZqHHItem item = items.get(i);
			HashMap<String, String> fmap = item.getOdd_select();
			HashMap<String, String> rmap = item.getOdd_select_r();
			HashMap<String, String> bmap = item.getOdd_select_bqc();
			HashMap<String, String> jmap = item.getOdd_select_jqs();
			HashSet<String> set = item.getOdd_select_cbf();
			
			if(i<1){
				codeBuff.append(item.getCodes()[0]+">");    //得到竞彩足球场次编号
			}else{
				codeBuff.append(","+item.getCodes()[0]+">");    //得到竞彩足球场次编号
			}
			
			if(fmap.size()>0){
				StringBuffer buffer = new StringBuffer();
				buffer.append("SPF=");
				Iterator<Entry<String,String>> iter = fmap.entrySet().iterator();
				while (iter.hasNext()) {
					Entry<String,String> entry = iter.next();
					buffer.append(entry.getKey() + "/");
				}
				buffer.deleteCharAt(buffer.length()-1);
				codeBuff.append(buffer.toString()+"+");//得到SPF玩法场次选项
			}
			if(rmap.size()>0){
				StringBuffer buffer = new StringBuffer();
				buffer.append("RSPF=");
				Iterator<Entry<String,String>> iter = rmap.entrySet().iterator();
				while (iter.hasNext()) {
					Entry<String,String> entry = iter.next();
					buffer.append(entry.getKey() + "/");
				}
				buffer.deleteCharAt(buffer.length()-1);
				codeBuff.append(buffer.toString()+"+");//得到RSPF玩法场次选项
			}
			if(bmap.size()>0){
				StringBuffer buffer = new StringBuffer();
				buffer.append("BQC=");
				Iterator<Entry<String,String>> iter = bmap.entrySet().iterator();
				while (iter.hasNext()) {
					Entry<String,String> entry = iter.next();
					buffer.append(entry.getKey() + "/");
				}
				buffer.deleteCharAt(buffer.length()-1);
				codeBuff.append(buffer.toString()+"+");//得到BQC半全场玩法场次选项
			}
			if(jmap.size()>0){
				StringBuffer buffer = new StringBuffer();
				buffer.append("JQS=");
				Iterator<Entry<String,String>> iter = jmap.entrySet().iterator();
				while (iter.hasNext()) {
					Entry<String,String> entry = iter.next();
					buffer.append(entry.getKey() + "/");
				}
				buffer.deleteCharAt(buffer.length()-1);
				codeBuff.append(buffer.toString()+"+");//得到进球数玩法场次选项
			}
			if(set.size()>0){
				StringBuffer buffer = new StringBuffer();
				buffer.append("CBF=");
				Iterator<String> iter = set.iterator();
				while (iter.hasNext()) {
					String b =iter.next();
					buffer.append(b + "/");
				}
				buffer.deleteCharAt(buffer.length()-1);
				codeBuff.append(buffer.toString()+"+");//得到CBF比分玩法场次选项
			}
			
			codeBuff.deleteCharAt(codeBuff.length()-1);
		}
		
		code = codeBuff.toString();
		return items.size();
	}
	
	/**
	 * Empties pass and map in place, since PassAdapter holds the same objects. sBuffer1 is nulled,
	 * so getKeyValue must run before the next sumMoney or putOptimize.
	 */
	private void clearData(){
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
	 * Checks in order: logged in, pass type chosen, multiple between 1 and
	 * BettingUtils.MAX_MULTIPLE, cost at most 200000, enough matches; only then are the pay button
	 * disabled and message 1 posted.
	 */
	private void putBetting() {
		if (u.username == null || u.username.equals("")) {//若没登陆，直接进入登陆界面
			Bundle bundle = new Bundle();
        	bundle.putInt("index", -1);
        	Intent intent = new Intent(BettingZQHHActivity.this,YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		} else {
			// A missing pass type is detected by the bet-way label still showing its "required"
			// text, which ok and clearData set.
			if(textBetWay.getText().toString().equals("投注方式(必选)")){
				Toast.makeText(ctxt, "请选择投注方式", 0).show();
			}else{
				if(editTextMultiple.getText().toString().equals("") || Integer.parseInt(editTextMultiple.getText().toString()) <= 0 || Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE){
					Toast.makeText(this, R.string.xh_bei_txt_hiti, 0).show();
				}else{
					// The 200000 cost cap applies to direct purchase and group buy; putOptimize
					// uses 999999.
					if(betMoney > 200000){
						Toast.makeText(this, R.string.xh_jine_txt_hiti, 0).show();
					}else{
						// readCode runs before the count check because it also returns the match
						// count; on failure the dialog it opened is closed here.
						int len = readCode();
						if(len < BettingUtils.minSelect(isDanGuan(Utils.ZQ_HH_ITEM_LIST))){
							stopProgressDialog();
							Toast.makeText(ctxt, "至少选择1场单关或任意2场比赛", 0).show();
						}else{
							imgPay.setEnabled(false);
							handler.sendEmptyMessage(1);
						}
					}
				}
			}
		}
	}
	/**
	 * Same checks as putBetting, except it needs at least two matches; the code, term, money and
	 * multiple are passed to the group-buy screen and this slip closes.
	 */
	private void putHeiMai() {//判断是否登陆，没有就跳转
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
        	bundle.putInt("index", -1);
			Intent intent = new Intent(BettingZQHHActivity.this,YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		} else {
			if(textBetWay.getText().toString().equals("投注方式(必选)")){
				Toast.makeText(ctxt, "请选择投注方式", 0).show();
			}else{
				if(editTextMultiple.getText().toString().equals("") || Integer.parseInt(editTextMultiple.getText().toString()) <= 0 || Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE){
					Toast.makeText(this, R.string.xh_bei_txt_hiti, 0).show();
				}else{
					if(betMoney > 200000){
						Toast.makeText(this, R.string.xh_jine_txt_hiti, 0).show();
					}else{
						/**
						 * 读取投注代码,同时得到投注场次数
						 */
						int len = readCode();
						if(len < 2){
							stopProgressDialog();
							Toast.makeText(ctxt, "至少选择两场比赛", 0).show();
						}else{
							imgPay.setEnabled(false);
							Intent intent = new Intent(ctxt, BettingHeiMaiActivity.class);
							intent.putExtra("codes", code.toString());
							intent.putExtra("lotteryType", "jczq");
							intent.putExtra("term", termNumber);
							intent.putExtra("money", betMoney);
							intent.putExtra("multiple", betMultiple);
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
	 * Bonus optimization accepts exactly one pass type, checked by splitting sBuffer1, and sends
	 * that pass together with the code from readBonusCode.
	 */
	private void putOptimize() {
		if (u.username == null || u.username.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			/**
			 * 跳转到登陆界面
			 */
			Intent intent = new Intent(BettingZQHHActivity.this,YTheLoginActivity.class);
			intent.putExtra("bundle",bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		} else {
			if(textBetWay.getText().toString().equals("投注方式(必选)")){
				Toast.makeText(ctxt, "请选择投注方式", 0).show();
			}else{
				// sBuffer1 is not null here, because the label check above fails after clearData
				// until ok or a default pick calls getKeyValue again.
				String[] money = sBuffer1.toString().split("\\,");
				//判断选中的过关方式有两种和两种以上时，进行提示，不能跳转
				if(money.length > 1){
					Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式", 0).show();
				}else{
					if(editTextMultiple.getText().toString().equals("") || Integer.parseInt(editTextMultiple.getText().toString()) <= 0 || Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE){
						Toast.makeText(this, R.string.xh_bei_txt_hiti, 0).show();
					}else{
						// This flow allows a cost up to 999999, unlike payment and group buy.
						if(betMoney > 999999){
							Toast.makeText(this, R.string.xh_jine_txt_hiti, 0).show();
						}else{
							/**
							 * 读取投注代码,同时得到投注场次数
							 */
							int len = readBonusCode();
							if(len < 2){
								stopProgressDialog();
								Toast.makeText(ctxt, "至少选择两场比赛", 0).show();
							}else{
								Intent intent = new Intent(ctxt, BettingBounsActivity.class);
								intent.putExtra("playtype", 70);									//玩法类型
								intent.putExtra("codes", code.toString());						//投注代码
								// "tnum" is multiple × bet count, for example 2 × 6 gives "12";
								// unlike group buy, this screen stays open afterward.
								intent.putExtra("tnum", betMultiple * betNumber + "");			//倍数乘以注数
								intent.putExtra("num", money[0]);								//过关方式
								intent.putExtra("term", termNumber);							//期号
								stopProgressDialog();
								startActivity(intent);
							}
						}
					}
				}
			}
		}
	}
	/**
	 * On finger-down outside the focused EditText the keyboard is hidden, and the event still goes
	 * through normal dispatch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		   if(ev.getAction()== MotionEvent.ACTION_DOWN){
			    View v =this.getCurrentFocus();
			    if(isShouldHideInput(v, ev)){
			     InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
			     if(imm != null){
			    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			    }
			   }
			    return super.dispatchTouchEvent(ev);
			   }
			   /** 必不可少，否则所有的组件都不会有TouchEvent了  */
			   if(getWindow().superDispatchTouchEvent(ev)){
			    // Other events go to the window first and reach onTouchEvent only if no view
			    // consumed them.
			    return true;
			   }
			   return onTouchEvent(ev);
	}
	/**
	 * True only when an EditText has focus and the touch falls outside it. Example: a field at
	 * (100, 400) sized 200×80 keeps the keyboard only for 100 < x < 300 and 400 < y < 480, and its
	 * edges count as outside.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		  if(v != null &&(v instanceof EditText)){
			   int[] leftTop ={0, 0};
			   //获取输入框当前的location位置
			   v.getLocationInWindow(leftTop);
			   int left = leftTop[0];
			   int top = leftTop[1];
			   int bottom=top+v.getHeight();
			   int right=left+v.getWidth();
			  if(event.getX()>left && event.getX()< right && event.getY()> top && event.getY()< bottom){
			    // 点击的是输入框区域，保留点击EditText的事件
			    return false;
			   }else{
			    return true;
			   }
			  }
		  return false;
	}
	
	//关闭隐藏遮罩层
	@Override
	public void onDismiss() {
		// Runs however the popup closes (OK, cancel, outside tap or a second tap on the label), so
		// the dim layer never stays visible.
		viewMaskLayer.setVisibility(View.GONE);
	}
	
}
