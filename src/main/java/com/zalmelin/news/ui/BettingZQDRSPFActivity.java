/*
 * Shows the user's football win/draw/lose (handicap) picks and calculates the bet count, cost and
 * bonus range. It can then place the order, start a joint purchase, or open bonus optimisation.
 * The picked matches live in the shared list Utils.ZQ_RSPF_ITEM_LIST, and the adapter draws each
 * row through onItemChanged. Tapping an odd updates that list through addItem, and getArr then
 * sumMoney refresh the footer. Editing the multiple goes through a TextWatcher that keeps
 * betMultiple and the totals in step. Paying builds the order string in readCode, then sends
 * message 1 to the handler. The handler runs the purchase on a worker thread and receives its
 * result as message 2 or 21.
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.R;
import com.zalmelin.news.adapter.BettingDCJCAdapter;
import com.zalmelin.news.adapter.PassAdapter;
import com.zalmelin.news.dialog.CustomProgressLoad;
import com.zalmelin.news.dialog.DeleteAllDialog;
import com.zalmelin.news.dialog.DeleteAllDialog.DeleteAllDialogListener;
import com.zalmelin.news.entity.TouZhuJieGuo;
import com.zalmelin.news.entity.ZQRSPFItem;
import com.zalmelin.news.interfaces.IAdapterChange;
import com.zalmelin.news.interfaces.IPublicService;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.CombineUtil;
import com.zalmelin.news.util.QuicksortUtil;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.ViewHolderUtil;
import com.zalmelin.news.util.BettingUtils;
import com.zalmelin.news.util.Constants;
import com.litesuits.common.utils.NumberUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 足球单场竞猜
 * 投注页面
 * @ClassName: BettingZQDRSPFActivity
 */
public class BettingZQDRSPFActivity extends BaseActivity implements IAdapterChange,OnClickListener {

    private ImageView imgBack;
    private TextView imgPay;
    private ImageView imgOptimize;
    private TextView textTitle;
    private TextView textTermNumber;
    private TextView textStopTime;
    private TextView textHeMai;
    private TextView textMoney;
    private TextView textMultiple;
    private TextView textNumber;
    private TextView textBonus;
    private TextView textBetWay;
    private View btnOptionalMatch;
    private EditText editTextMultiple;
    private Button btnMultipleAdd;
    private Button btnMultipleCut;
    private ListView listView;
    private View footerView;
    /**
     * Used from the worker thread in runnable; onItemChanged makes its own PublicService for the
     * per-row odds lookup.
     */
    private IPublicService service = new PublicService();
    private BettingDCJCAdapter adapter;
    /**
     * Total number of bets from CombineUtil.getAllSum; set by sumMoney and reset to 0 by
     * clearData.
     */
    private int betNumber = 0;
    /**
     * Cost derived from betNumber and betMultiple through BettingUtils.betMoney; it is sent as the
     * amount in phoneBuy and checked against the limits in the put methods.
     */
    private int betMoney = 0;
    /**
     * Mirrors the multiple field; the TextWatcher sets it to 0 for empty or zero text and caps it
     * at BettingUtils.MAX_MULTIPLE.
     */
    private int betMultiple = 1;
    /**
     * Raw maximum and minimum from QuicksortUtil; every display multiplies them by betMultiple and
     * by 2 before formatting.
     */
    private double maxBonus = 0.00;
    private double minBonus = 0.00;
    private String termNumber;
    /**
     * Order string written by readCode or readBonusCode; it is posted by runnable or handed to the
     * joint-buy and optimisation screens.
     */
    private String code;
	private DeleteAllDialog allDialog;
	private PassAdapter pAdapter;
	private CustomProgressLoad load;
	/**
	 * The same list instance is given to PassAdapter; initView seeds it with the match count
	 * capped at 8, and the bet-way click replaces it with one value.
	 */
	private List<Integer> pass = new LinkedList<Integer>();
	private GridView gridview;
	private PopupWindow pw;
	private Button ok,no;
	/**
	 * Maps a pass-type label shown in the popup grid to that cell's tag; the grid toggles entries,
	 * getValue and getKeyValue read them, and clearData empties it. PassAdapter receives this same
	 * map.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Comma list of pass counts (for example "1,3") filled by getKeyValue and set to null by
	 * clearData; putOptimize splits it to allow only one pass type.
	 */
	private StringBuffer sBuffer1 = null;
	/**
	 * Comma-joined tags of the chosen pass types from getValue, appended as the last segment of
	 * the code built by readCode.
	 */
	private String value = "1*1";
	/**
	 * Screen index read from the "pager" extra (default 6), passed back as "to" and "type"
	 * whenever the match-selection screen is reopened.
	 */
	private int type = -1;
	private int selectedNum = 0;
	/**
	 * Two fixed decimals for the bonus range, e.g. 3.456 is shown as 3.46.
	 */
	private DecimalFormat df = new DecimalFormat("#.00");
	
    /**
     * One-element list holding "1": addItem compares the number of picked matches against it, and
     * sumMoney passes it to CombineUtil and QuicksortUtil.
     */
    private String[] money = { "1"};

    /**
     * Runs on the thread started by handler message 1, so the network call stays off the UI
     * thread; the result always comes back to the handler as a message.
     */
    private Runnable runnable=new Runnable(){  
    	@Override  
    	public void run() {  
    		if(Utils.netWork(ctxt)){
    			Message msg=new Message();
    			try{
    				// betMoney is sent in three argument positions, and betMultiple and code come
    				// from the state built by putBetting and readCode before this thread starts.
    				TouZhuJieGuo obj = service.phoneBuy(
    						u.getUsername(),
    						u.getUserpassword(),
    						22,
    						"jczq",
    						termNumber,
    						code,
    						betMoney+"",
    						betMultiple+"",
    						"2",
    						Constants.MYFROM,"","","1","","","","","","","","","","","","0",
    						betMoney+"",
    						betMoney+"",
    						"android");
    				msg.what=2;
    				// A null status leaves msg.obj null, and an exception does the same through
    				// the catch. In both cases the handler takes the failure branch and shows the
    				// network error.
    				if (obj.getStatus()!=null) {
    					msg.obj=obj;
    				}
    			}catch(Exception e){
    				e.printStackTrace();
    				msg.what=2;
    			}
    			handler.sendMessage(msg);  
    		}else{
    			// No connection skips the call; message 21 makes the handler close the loader and
    			// re-enable the pay button.
    			handler.sendEmptyMessage(21);
    		}
    	}};
    	
    /**
     * Created on the UI thread with the activity, so handleMessage runs there and may touch views.
     * Message 1 starts the purchase thread, 2 carries its result and 21 reports no network.
     */
    @SuppressLint("HandlerLeak") private Handler handler=new Handler(){  
        	
        @Override  
        public void handleMessage(Message msg) {  
            switch(msg.what){  
                case 1:  
                	Thread t = new Thread(runnable);
         			t.start();
                    break;  
                case 2:  
                	TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
                	if(obj != null){
                		stopProgressDialog();
                		// "_0000" opens BuySuccessActivity with term, balance and caijin, clears
                		// the shared pick list and closes this screen. "_0002" shows the recharge
                		// hint and opens top-up. Any other status shows the server's message.
                		if (obj.getStatus().equals("_0000")) {
        		            Intent intent = new Intent();
        		            intent.putExtra("type", "单场竞猜");
        		            intent.putExtra("term", obj.getTerm());
        		            intent.putExtra("money", obj.getBalance());
        		            intent.putExtra("caijin", obj.getCaijin());
        		            intent.setClass(ctxt, BuySuccessActivity.class);
        		            startActivity(intent);
                			Utils.ZQ_RSPF_ITEM_LIST.clear();
            	            BettingZQDRSPFActivity.this.finish();
				        }else if (obj.getStatus().equals("_0002")) {
				        	Toast.makeText(ctxt, R.string.chong_zhi_hiti, 0).show();
			            	Intent intent = new Intent(ctxt,YTopUpOptionActivity.class);
			            	startActivity(intent);
			            	overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
				        }else {
				        	Toast.makeText(ctxt, obj.getMessage(), 0).show();
				        }
                		// Runs after every status branch, so pay can be tapped again after a
                		// failure; putBetting disabled it before sending message 1.
                		imgPay.setEnabled(true);
                	}else{
                		stopProgressDialog();
                		Toast.makeText(ctxt, R.string.net_work_no_cool, Toast.LENGTH_SHORT).show();
                		imgPay.setEnabled(true);
                	}
                    break; 
                case 21:
                	stopProgressDialog();
            		Toast.makeText(ctxt, R.string.net_work_no_intents, Toast.LENGTH_SHORT).show();
            		imgPay.setEnabled(true);
            		break;
            }  
        }  
    }; 
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: findViewById creates the views and adapter that initView fills, and
		// iniPopupWindow builds PassAdapter over the pass and map fields.
		setContentView(R.layout.activity_betting_zq_page);
		findViewById();
		initView();
		iniPopupWindow();
	}
	
	/**点击事件**/
	@Override
	public void onClick(View v) {
		// Built up front for the two cases that return to LotteryJCZQDActivity; the other branches
		// ignore it.
		Intent intent = new Intent(this,LotteryJCZQDActivity.class);
		switch (v.getId()) {
			case R.id.btn_back:
				showDialog();
				break;
			case R.id.tv_right:
				putHeiMai();
				break;
			case R.id.include_footer_optimize:
				putOptimize();
				break;
			case R.id.include_footer_pay:
				putBetting();
				break;
			case R.id.include_multiple_add:
				int beishu = readMultiple() + 1;
				// setText fires the TextWatcher at once, which updates and caps betMultiple, so
				// the lines below already see the new value; e.g. "5" becomes "6" and betMultiple
				// becomes 6.
				editTextMultiple.setText(beishu + "");
				textMultiple.setText(betMultiple + "");
			    betMoney = BettingUtils.betMoney(betNumber, betMultiple);
		        textNumber.setText(Utils.getScientificNotation(betNumber + ""));
		        textMoney.setText(Utils.getScientificNotation(betMoney + ""));
		        textBonus.setText(Utils.getScientificNotation((df.format(minBonus * betMultiple * 2)+ "")) + "~" + Utils.getScientificNotation((df.format(maxBonus * betMultiple * 2)+ "")));
				break;
			case R.id.include_multiple_cut:
				// Empty text in the field counts as 0 here.
				int beishu1 = readMultiple();
				// Stops at 0; going from 1 to 0 makes the watcher set betMultiple to 0 before the
				// recalculation below.
				if (beishu1 > 0) {
					beishu1--;
					editTextMultiple.setText(beishu1 + "");
					textMultiple.setText(beishu1 + "");
				    betMoney = BettingUtils.betMoney(betNumber, betMultiple);
			        textNumber.setText(Utils.getScientificNotation(betNumber + ""));
			        textMoney.setText(Utils.getScientificNotation(betMoney + ""));
			        textBonus.setText(Utils.getScientificNotation((df.format(minBonus * betMultiple * 2)+ "")) + "~" + Utils.getScientificNotation((df.format(maxBonus * betMultiple * 2)+ "")));
				}
				break;
			case R.id.include_optional_match:
				intent.putExtra("to", type);
				intent.putExtra("type", type);
				startActivity(intent);
				finish();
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
			case R.id.betting_item_delete:
                // The row's tag was set to its ZQRSPFItem in onItemChanged, so the item can be
                // taken out of both the adapter and the shared list.
                ImageView img = (ImageView) v.findViewById(R.id.betting_item_delete);
                ZQRSPFItem item = (ZQRSPFItem) img.getTag();
                adapter.removeItem(item);
                adapter.notifyDataSetChanged();
                Utils.ZQ_RSPF_ITEM_LIST.remove(item);
                textTermNumber.setText(Utils.ZQ_RSPF_ITEM_LIST.size() + "");
                // Removing a match resets the chosen pass types and totals; with matches left,
                // sumMoney rebuilds the totals from the remaining picks.
                clearData();
                if (Utils.ZQ_RSPF_ITEM_LIST.size() == 0) {
                	footerView.setVisibility(View.GONE);
				}else{
					sumMoney(getArr()); 
				}
                break;
			case R.id.include_bet_way:
				// Counts matches that have at least one pick; with none the user is warned and the
				// popup is not opened.
				int length = 0;
				List<ZQRSPFItem> items = Utils.ZQ_RSPF_ITEM_LIST;
		        for (int i = 0; i < items.size(); i++) {
		            ZQRSPFItem sfItem = items.get(i);
		            ArrayList<String> list = sfItem.getOdd_select();
		            if (list.size() > 0) {
		            	length++;
		            }
		        }
		        if (length < 1) {
		        	stopProgressDialog();
		        	Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
		        	return;
		        }
				if (pw.isShowing()) {
		            pw.dismiss();
		        } else {
			        pass.clear();
			        // When opening, pass gets a single value, the match count capped at 8 plus
			        // one: e.g. 3 matches give 4, 10 matches give 9. PassAdapter is refreshed to
			        // read it.
			        if (length > 8) {
			        	length = 8;
					}
			        pass.add(length + 1);
			        pAdapter.notifyDataSetChanged();
		        	View parent = this.getWindow().getDecorView();
		            pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);	     
		        }
		        break;
			default:
				break;
		}
	}
	
	/**
	 * Called by the adapter for each row; it inflates a fresh row every time and ignores
	 * convertView.
	 */
	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
    	final ZQRSPFItem item = (ZQRSPFItem) adapter.getItem(position);
    	String[] codes = item.getCodes();
    	// codes[16] identifies the match for the odds lookup; lists.get(1) holds the win, draw and
    	// lose odds at indexes 0, 1 and 2.
    	final List<String[]> lists = new PublicService().ajaxTermForPhoneItem(codes[16]);
		View view = LayoutInflater.from(ctxt).inflate(R.layout.item_zq_bet_rspf, parent, false);
		if (position == 0) {
			ViewHolderUtil.get(view, R.id.divider).setVisibility(View.VISIBLE);
		}
		TextView homeTeamName = ViewHolderUtil.get(view, R.id.home_team_name);
		TextView awayTeamName = ViewHolderUtil.get(view, R.id.away_team_name);
		final TextView oddHome = ViewHolderUtil.get(view, R.id.odd_home);
		final TextView oddDraw = ViewHolderUtil.get(view, R.id.odd_draw);
		final TextView oddAway = ViewHolderUtil.get(view, R.id.odd_away);
		TextView rangNum = ViewHolderUtil.get(view, R.id.rang_num);
		ImageView itemDelete = ViewHolderUtil.get(view, R.id.betting_item_delete);
		ImageView itemBack = ViewHolderUtil.get(view, R.id.betting_item_back);
		// Looked up in the activity layout rather than in the row, so every row re-attaches the
		// same listener to the same view.
		View itemFooterClear=findViewById(R.id.betting_item_footer_clear);
        itemDelete.setTag(item);
        itemDelete.setOnClickListener(this);
        itemBack.setOnClickListener(this);
        itemFooterClear.setOnClickListener(this);
		homeTeamName.setText(Html.fromHtml(codes[3]));
		awayTeamName.setText(Html.fromHtml(codes[4]));
		Utils.setTextOneLineWithDifferentColorBefore(oddHome, "胜 ", lists.get(1)[0]);
		Utils.setTextOneLineWithDifferentColorBefore(oddDraw, "平 ", lists.get(1)[1]);
		Utils.setTextOneLineWithDifferentColorBefore(oddAway,"负 ",lists.get(1)[2]);
		// A positive handicap shows as "(+n)" in one colour and a negative one as "(n)" in
		// another; zero leaves the label as inflated.
		if (Integer.parseInt(codes[5]) > 0) {
			rangNum.setTextColor(Color.parseColor(getResources().getString(R.color.rangqiu_r)));
			rangNum.setText("(+"+ codes[5]+ ")");
		} else if (Integer.parseInt(codes[5]) < 0) {
			rangNum.setTextColor(Color.parseColor(getResources().getString(R.color.rangqiu_g)));
			rangNum.setText("(" + codes[5] + ")");
		}
		// Selected odds get the red background and the "After" text style, unselected ones the
		// white bordered style, so each redraw reflects the item's flags.
		if (item.isOdd_home_select() == true) {
			Utils.setTextOneLineWithDifferentColorAfter(oddHome, "胜 ", lists.get(1)[0]);
			oddHome.setBackgroundResource(R.drawable.shape_red_angle);
		}else {
			Utils.setTextOneLineWithDifferentColorBefore(oddHome,"胜 ", lists.get(1)[0]);
			oddHome.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		if (item.isOdd_draw_select() == true) {
			Utils.setTextOneLineWithDifferentColorAfter(oddDraw,"平 ", lists.get(1)[1]);
			oddDraw.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			Utils.setTextOneLineWithDifferentColorBefore(oddDraw,"平 ", lists.get(1)[1]);
			oddDraw.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		if (item.isOdd_away_select() == true) {
			Utils.setTextOneLineWithDifferentColorAfter(oddAway,"负 ", lists.get(1)[2]);
			oddAway.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			Utils.setTextOneLineWithDifferentColorBefore(oddAway, "负 ",lists.get(1)[2]);
			oddAway.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		oddHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Toggles the home pick under key "3" in both odd_select and odd_sp (draw uses
				// "1", away uses "0"); the stored odd is parsed from the displayed text. addItem
				// then syncs the shared list.
				if (item.isOdd_home_select() == true) {
					item.setOdd_home_select(false);
					item.getOdd_select().remove("3");
					item.getOdd_sp().remove("3");
				} else {
					item.setOdd_home_select(true);
                    item.getOdd_select().add("3");
                    item.getOdd_sp().put("3", NumberUtil.convertToDouble(lists.get(1)[0]));
				}
				addItem(item);
			}
		});
		oddDraw.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (item.isOdd_draw_select() == true) {
					item.setOdd_draw_select(false);
					item.getOdd_select().remove("1");
					item.getOdd_sp().remove("1");
				} else {
					item.setOdd_draw_select(true);
                    item.getOdd_select().add("1");
                    item.getOdd_sp().put("1", NumberUtil.convertToDouble(lists.get(1)[1]));
				}
				addItem(item);
			}
		});
		oddAway.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (item.isOdd_away_select() == true) {
					item.setOdd_away_select(false);
					item.getOdd_select().remove("0");
					item.getOdd_sp().remove("0");
				} else {
					item.setOdd_away_select(true);
                    item.getOdd_select().add("0");
                    item.getOdd_sp().put("0", NumberUtil.convertToDouble(lists.get(1)[2]));
				}
				addItem(item);
			}
		});
		return view;
	}
    
    /**
     * Keeps the shared list equal to the items with at least one pick. With fewer than money[0]
     * (one) picked matches, the totals are cleared; otherwise they are recalculated. Finally the
     * rows are redrawn.
     */
    private void addItem(ZQRSPFItem item) {
		if ((item.isOdd_home_select() || item.isOdd_away_select() || item.isOdd_draw_select())) {
			if (!Utils.ZQ_RSPF_ITEM_LIST.contains(item)) {
                Utils.ZQ_RSPF_ITEM_LIST.add(item);
            }
		}else{
			if (Utils.ZQ_RSPF_ITEM_LIST.contains(item)) {
				Utils.ZQ_RSPF_ITEM_LIST.remove(item);
            }
		}
        if (Utils.ZQ_RSPF_ITEM_LIST.size() < Integer.parseInt(money[0])) {
        	clearData();
        } else {
            sumMoney(getArr());
        }
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void findViewById() {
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
		footerView = LayoutInflater.from(this).inflate(R.layout.betting_list_footer, null);
		adapter = new BettingDCJCAdapter(this);
		btnOptionalMatch.setOnClickListener(this);
		btnMultipleAdd.setOnClickListener(this);
		btnMultipleCut.setOnClickListener(this);
		textBetWay.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		imgOptimize.setOnClickListener(this);
		imgOptimize.setVisibility(View.INVISIBLE);
		imgPay.setOnClickListener(this);
		textHeMai.setOnClickListener(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initView() {
		Intent intent = this.getIntent();
		textTitle.setText("竞彩足球");
		// The bet way is fixed to "单关": the label is disabled and its drawables removed.
		textBetWay.setText("单关");
		textBetWay.setEnabled(false);
		textBetWay.setCompoundDrawables(null,null, null, null);
		textTermNumber.setText(Utils.ZQ_RSPF_ITEM_LIST.size() + "");
		textStopTime.setText(intent.getStringExtra("stoptime"));
		editTextMultiple.setText("1");
		textMoney.setText("0");
		textNumber.setText("0");
		textMultiple.setText("1");
		textBonus.setText("0.00~0.00");
		termNumber = intent.getStringExtra("term");
		// pass starts with the number of picked matches, at most 8.
		type = intent.getIntExtra("pager", 6);
		List<ZQRSPFItem> items = Utils.ZQ_RSPF_ITEM_LIST;
        if (items.size() > 8) {
            pass.add(8);
        } else {
            pass.add(items.size());
        }
        
      //加载列表数据
        if (items != null) {
        	for (int i = 0; i < items.size(); i++) {
        		adapter.addItem(items.get(i));
			}
        	adapter.notifyDataSetChanged();
		}
        
        //倍数change监听事件
		editTextMultiple.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty or zero text zeroes the multiple and the money and bonus displays without
                // touching betNumber. Text above MAX_MULTIPLE is replaced by the text_multiple
                // string, which fires this watcher again. Anything else is parsed as an int and
                // drives a full recalculation.
                String content = editTextMultiple.getText().toString();
                if (content.equals("") || Double.parseDouble(content) == 0) {
                	betMultiple = 0;
					textMoney.setText("0");
					textBonus.setText("0.00~0.00");
                }else if(Double.parseDouble(content) > BettingUtils.MAX_MULTIPLE){
                	betMultiple = BettingUtils.MAX_MULTIPLE;
                	editTextMultiple.setText(R.string.text_multiple);
                	toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
                }else {
                	betMultiple = Integer.parseInt(content);
                    textMultiple.setText(betMultiple+"");
                    betMoney = BettingUtils.betMoney(betNumber, betMultiple);
    		        textNumber.setText(Utils.getScientificNotation(betNumber + ""));
    		        textMoney.setText(Utils.getScientificNotation(betMoney + ""));
    		        textBonus.setText(Utils.getScientificNotation((df.format(minBonus * betMultiple * 2)+ "")) + "~" + Utils.getScientificNotation((df.format(maxBonus * betMultiple * 2)+ "")));
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		//editText取得事件
		editTextMultiple.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Selecting all on touch-down lets a new multiple replace the old one;
					// returning false leaves normal EditText touch handling in place.
					Utils.selectAll(editTextMultiple);
				}
				return false;
			}
		});

		// Fills the footer from the picks already in the shared list when the screen opens.
		sumMoney(getArr());
	}
	
	/**
     * 隐藏手机返回事件，弹出dialog
     */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press opens the confirm dialog instead of leaving; repeated key events go
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
			showDialog();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * Loading
	 */
	private void startProgressDialog() {
		// Created lazily; stopProgressDialog nulls it, so each start after a stop builds a new
		// dialog.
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
	
	/**实例化popuwindow*/
	private void iniPopupWindow() {
		@SuppressWarnings("static-access")
		LayoutInflater minflater = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
		View layout = minflater.inflate(R.layout.pass_popuwindow, null);
		gridview = (GridView) layout.findViewById(R.id.gridview);
		ok = (Button) layout.findViewById(R.id.ok);
		no = (Button) layout.findViewById(R.id.no);
		// The two arrays run in parallel, giving each grid cell a label and a tag that PassAdapter
		// shows.
		String[] names = getResources().getStringArray(R.array.lottery_bd_pass_types_name_list);
		String[] types = getResources().getStringArray(R.array.lottery_bd_pass_types_list);
		pAdapter = new PassAdapter(this, names, types,pass, map);
		gridview.setAdapter(pAdapter);
		pw = new PopupWindow(layout);
		pw.setFocusable(true);
		gridview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				// The local value here is the cell's label, not the field; a tap adds or removes
				// label→tag in map and switches the cell's background.
				TextView txt = (TextView) view.findViewById(R.id.txt_hemai_popuwindow);
				final String value = txt.getText().toString();
				final String tag = txt.getTag().toString();
				if (map.containsKey(value)) {
					map.remove(value);
					txt.setBackgroundResource(R.drawable.hemai_popuwindow_txt_bg);
				} else {
					map.put(value, tag);
					txt.setBackgroundResource(R.drawable.hemai_popuwindow_txt_bg_press);
				}
			}
		});
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                // An empty selection puts the "投注方式(必选)" prompt on the bet-way label, and the
                // three put methods refuse to submit while it shows. Otherwise getKeyValue shows
                // the names, also fills sBuffer1, and totals are recalculated.
                value = getValue();
                if(value.equals("")){
                	textBetWay.setText("投注方式(必选)");
    				textMoney.setText("0");
    				textNumber.setText("0");
    				textMultiple.setText(editTextMultiple.getText());
    				textBonus.setText("0.00~0.00");
                }else {
                	textBetWay.setText(getKeyValue());//方式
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
		gridview.measure(0, 0);
		// Sized by the width and height fields; outside touches dismiss it.
		pw.setWidth(width);
		pw.setHeight(height);
		pw.setBackgroundDrawable(null);
		pw.setOutsideTouchable(true);
	}
	
	//所有注数
	private int[] getArr() {
		// Builds one slot per shared item holding its number of picks, or 0 when it has none. For
		// example, home and draw on match 1 and away on match 2 give {2,1} and selectedNum 3.
		selectedNum = 0;
		List<ZQRSPFItem> items = Utils.ZQ_RSPF_ITEM_LIST;
		int arr[] = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			ZQRSPFItem item = items.get(i);
			ArrayList<String> list = item.getOdd_select();
			if (list.size() > 0) {
				int listSize = item.getOdd_select().size();
				arr[i] = list.size();
				selectedNum += listSize;
			} 
		}
		return arr;
	}

	/**得到过关方式编号值*/
	private String getValue() {
		// Always writes in the fixed order 单关, 2串1 … 8串1, whatever order the cells were tapped.
		// For example, choosing 3串1 then 单关 yields "tag1,tag3", with the trailing comma removed.
		StringBuffer buffer = new StringBuffer();
		if (map.containsKey("单关")) {
			buffer.append(String.valueOf(map.get("单关")) + ",");
		}
		if (map.containsKey("2串1")) {
			buffer.append(String.valueOf(map.get("2串1")) + ",");
		}
		if (map.containsKey("3串1")) {
			buffer.append(String.valueOf(map.get("3串1")) + ",");
		}
		if (map.containsKey("4串1")) {
			buffer.append(String.valueOf(map.get("4串1")) + ",");
		}
		if (map.containsKey("5串1")) {
			buffer.append(String.valueOf(map.get("5串1")) + ",");
		}
		if (map.containsKey("6串1")) {
			buffer.append(String.valueOf(map.get("6串1")) + ",");
		}
		if (map.containsKey("7串1")) {
			buffer.append(String.valueOf(map.get("7串1")) + ",");
		}
		if (map.containsKey("8串1")) {
			buffer.append(String.valueOf(map.get("8串1")) + ",");
		}
		if (map.size() > 0) {
			buffer.deleteCharAt(buffer.length() - 1);
		}
		return buffer.toString();
	}
	
	/**得到过关方式的值*/
	private String getKeyValue() {
		// Same fixed order as getValue but returns the labels, e.g. "单关,3串1", while sBuffer1 gets
		// the pass counts "1,3".
		sBuffer1 = new StringBuffer();
		StringBuffer buffer = new StringBuffer();
		if (map.containsKey("单关")) {
			buffer.append("单关,");
			sBuffer1.append("1,");
		}
		if (map.containsKey("2串1")) {
			buffer.append("2串1,");
			sBuffer1.append("2,");
		}
		if (map.containsKey("3串1")) {
			buffer.append("3串1,");
			sBuffer1.append("3,");
		}
		if (map.containsKey("4串1")) {
			buffer.append("4串1,");
			sBuffer1.append("4,");
		}
		if (map.containsKey("5串1")) {
			buffer.append("5串1,");
			sBuffer1.append("5,");
		}
		if (map.containsKey("6串1")) {
			buffer.append("6串1,");
			sBuffer1.append("6,");
		}
		if (map.containsKey("7串1")) {
			buffer.append("7串1,");
			sBuffer1.append("7,");
		}
		if (map.containsKey("8串1")) {
			buffer.append("8串1,");
			sBuffer1.append("8,");
		}
		if (map.size() > 0) {
			buffer.deleteCharAt(buffer.length() - 1);
			sBuffer1.deleteCharAt(sBuffer1.length() - 1);
		}
		return buffer.toString();
	}
	
	/*
	 * 统计投注总金额
	 */
	private int sumMoney(int[] arr) {
		// Sets betNumber, betMoney and both bonus bounds, then refreshes every footer text; the
		// multiple display is copied from the edit field.
		int sum = CombineUtil.getAllSum(money, arr);
		maxBonus = QuicksortUtil.countMax(getListBonus(), Arrays.asList(money));
		minBonus = QuicksortUtil.countMin(getListBonus());
		textBonus.setText(Utils.getScientificNotation((df.format(minBonus * betMultiple * 2)+ "")) + "~" + Utils.getScientificNotation((df.format(maxBonus * betMultiple * 2)+ "")));
		betNumber = sum;
		betMoney = BettingUtils.betMoney(betNumber, betMultiple);
        textNumber.setText(Utils.getScientificNotation(betNumber + ""));
        textMoney.setText(Utils.getScientificNotation(betMoney + ""));
		textMultiple.setText(editTextMultiple.getText());
		return sum;
	}

	/*
	 * 获取计算奖金的bouns值
	 */
	private List<double[]> getListBonus() {
		List<double[]> ds = new ArrayList<double[]>();
		// Reads the adapter's items rather than the shared list; each item with picks adds an
		// array of its stored odds in map iteration order.
		for (int i = 0; i < adapter.getCount(); i++) {
			ZQRSPFItem item = (ZQRSPFItem) adapter.getItem(i);
            Map<String, Double> map = item.getOdd_sp();
            if (map.size() > 0) {
            	double bs[] = new double[map.size()];
				int j = 0;
				for (Entry<String, Double> entry : map.entrySet()) {
					double sp = entry.getValue();
					bs[j] = sp;
					j++;
				}
				ds.add(bs);
            }
		}
		return ds;
	}
	
	/**
	 * 显示删除Dialog，内嵌监听事件
	 */
	private void showDialog() {
		// Confirm empties the shared pick list, closes this screen and reopens match selection
		// with type; cancel only closes the dialog. The dialog cannot be dismissed any other way.
		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog,new DeleteAllDialogListener() {
			@Override
			public void onClick(View dialog) {
				switch (dialog.getId()) {
					case R.id.dialog_confirm://确定按钮被点击了
						Utils.ZQ_RSPF_ITEM_LIST.clear();
						BettingZQDRSPFActivity.this.finish();
						allDialog.cancel();
						Intent intent = new Intent(BettingZQDRSPFActivity.this,LotteryJCZQDActivity.class);
						intent.putExtra("to", type);
						intent.putExtra("type", type);
						startActivity(intent);
						break;
					case R.id.dialog_cancel://取消按钮被点击了
						allDialog.cancel();
						break;
					default:
						break;
					}
				}
			}
		 );
		allDialog.setCancelable(false);
		allDialog.setCanceledOnTouchOutside(false);
		allDialog.setContentView(R.layout.dialog_clear_info);
		allDialog.show();
	}

	/**
	 * 解析code投注参数
	 */
	@SuppressWarnings("unused")
	private int readCode() {
		// Shows the loader; callers close it when validation fails, and the handler closes it
		// after the purchase result.
		startProgressDialog();
        int len = 0;
        List<ZQRSPFItem> items = Utils.ZQ_RSPF_ITEM_LIST;
        // Format: "RSPF|" then codes[0]=picks joined by "/", matches joined by ",", then "|" and
        // value. For example, codes[0] A with picks 3 and 1 and B with pick 0 give
        // "RSPF|A=3/1,B=0|"+value. Returns the count of matches with picks.
        StringBuffer codeBuff = new StringBuffer("RSPF|");
        int arr[] = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            ZQRSPFItem item = items.get(i);
            ArrayList<String> list = item.getOdd_select();
            if (list.size() > 0) {
            	len++;
            	if(i < 1){
            		codeBuff.append(item.getCodes()[0] + "=");
            	}else {
            		codeBuff.append("," + item.getCodes()[0] + "=");
                }
                arr[i] = list.size();
                for (int j = 0; j < list.size(); j++) {
                    codeBuff.append(list.get(j) + "/");
                }
                codeBuff.deleteCharAt(codeBuff.length() - 1);
            }
        }
		codeBuff.append("|" + value);
        code = codeBuff.toString();
    	return len;
	}
	
	/**
	 * 解析code优化投注code
	 */
	@SuppressWarnings("unused")
	private int readBonusCode() {
		startProgressDialog();
        int len = 0;
        List<ZQRSPFItem> items = Utils.ZQ_RSPF_ITEM_LIST;
        // Same layout as readCode but keyed by codes[1] and without the trailing "|value" segment.
        StringBuffer codeBuff = new StringBuffer("RSPF|");
        int arr[] = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            ZQRSPFItem item = items.get(i);
            ArrayList<String> list = item.getOdd_select();
            if (list.size() > 0) {
            	len++;
            	if(i < 1){
            		codeBuff.append(item.getCodes()[1] + "=");
            	}else {
            		codeBuff.append("," + item.getCodes()[1] + "=");
                }
                arr[i] = list.size();
                for (int j = 0; j < list.size(); j++) {
                    codeBuff.append(list.get(j) + "/");
                }
                codeBuff.deleteCharAt(codeBuff.length() - 1);
            }
        }
        code = codeBuff.toString();
    	return len;
	}
	
	
	/**
	 * 清除更所有数据
	 */
	private void clearData() {
    	// Resets the pass-type choice and all totals and puts the bet way back to "单关"; it keeps
    	// the picks and the multiple field.
    	map.clear();
		pass.clear();
		textBetWay.setText("单关");
		sBuffer1 = null;
		textMoney.setText("0");
		betMoney = 0;
		textNumber.setText("0");
		betNumber = 0;
		textMultiple.setText(editTextMultiple.getText());
		textBonus.setText("0.00~0.00");
	}

	private int readMultiple() {
		String content = editTextMultiple.getText().toString();
		// Empty text counts as 0; non-numeric text makes Integer.parseInt throw
		// NumberFormatException.
		return content.equals("") ? 0 : Integer.parseInt(content);
	}
	
	/*
	 * 投注普通
	 */
	private void putBetting(){
		// Without a username the login screen opens with index -1. Otherwise the checks run in
		// order: bet way chosen, multiple between 1 and MAX_MULTIPLE, money at most 200000, at
		// least one picked match.
		if (u.username!=null && !u.username.equals("")) {
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
				return;
			}
			if (editTextMultiple.getText().toString().equals("")||Integer.parseInt(editTextMultiple.getText().toString())<=0||Integer.parseInt(editTextMultiple.getText().toString())>BettingUtils.MAX_MULTIPLE) {
				Toast.makeText(this, R.string.xh_bei_txt_hiti, 0).show();
			}else{
				if (betMoney > 200000) {
					Toast.makeText(this, R.string.xh_jine_txt_hiti, 0).show();
				}else{
					int len = readCode();
					if (len < 1) {
			        	stopProgressDialog();
			        	Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
			        	return;
			        }
					// Pay stays disabled until the handler gets the result, so a second tap cannot
					// start another purchase meanwhile.
					imgPay.setEnabled(false);
					handler.sendEmptyMessage(1);
				}
			}
		}else {
		    Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this,YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		}
	}
	
	/*
	 * 投注合买
	 */
	private void putHeiMai(){
		if (u.username!=null && !u.username.equals("")) {
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
				return;
			}
			if (editTextMultiple.getText().toString().equals("")||Integer.parseInt(editTextMultiple.getText().toString())<=0||Integer.parseInt(editTextMultiple.getText().toString())>BettingUtils.MAX_MULTIPLE) {
				Toast.makeText(this, R.string.xh_bei_txt_hiti, 0).show();
			}else{
				if (betMoney > 200000) {
					Toast.makeText(this, R.string.xh_jine_txt_hiti, 0).show();
				}else{
					int len = readCode();
					if (len < 1) {
			        	stopProgressDialog();
			        	Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
			        	return;
			        }
					imgPay.setEnabled(false);
					// Same checks as putBetting, but the code, term, money and multiple go to
					// BettingHeiMaiActivity instead of the server, and this screen closes.
					Intent intent = new Intent(ctxt,BettingHeiMaiActivity.class);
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
		}else {
		    Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this,YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		}
	}
	
	/*
	 * 投注奖金优化
	 */
	private void putOptimize(){
		if (u.username!=null && !u.username.equals("")) {
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
				return;
			}
			// This local money shadows the field. More than one pass count is refused, so money[0]
			// is the single count sent as "num", e.g. "3".
			String money[] = sBuffer1.toString().split("\\,");
			if (money.length > 1) {
				Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式", Toast.LENGTH_SHORT).show();
			}else{
				if (editTextMultiple.getText().toString().equals("")||Integer.parseInt(editTextMultiple.getText().toString())<=0||Integer.parseInt(editTextMultiple.getText().toString())>BettingUtils.MAX_MULTIPLE) {
					Toast.makeText(this, R.string.xh_bei_txt_hiti, 0).show();
				}else{
					if (betMoney > 999999) {
						Toast.makeText(this, R.string.xh_jine_txt_hiti, 0).show();
					}else{
						int len = readBonusCode();
						if (len < 1) {
				        	stopProgressDialog();
				        	Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
				        	return;
				        }
						Intent intent = new Intent(ctxt,BettingBounsActivity.class);
						intent.putExtra("playtype", 92);
						intent.putExtra("codes", code.toString());
						// tnum is betMultiple × betNumber, e.g. 2 × 6 gives "6"… sent as text,
						// e.g. 2 × 6 gives "12".
						intent.putExtra("tnum", (betMultiple*betNumber)+"");
						intent.putExtra("num", money[0]);
						intent.putExtra("term", termNumber);
						stopProgressDialog();
						startActivity(intent);
						finish();
					}
				}
			}
			
		}else {
		    Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this,YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		}
	}
	
	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On touch-down the keyboard is hidden when the focused EditText is touched outside its
        // bounds; the event is still dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    if (v != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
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
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Bounds come from the view's position in the window. The strict comparisons count a
            // touch exactly on an edge as outside; e.g. a field at left 100, width 200 keeps the
            // keyboard only for x between 100 and 300.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

}
