/*
 * Shows the matches held in the shared Utils.BD_SF_ITEM_LIST as a bet slip where each match has
 * two toggleable options, coded "3" and "0", and turns the chosen options, pass types and multiple
 * into a ticket count, stake and bonus range. Every selection change goes through addItem, which
 * syncs the shared list and, once a pass string exists, resets via clearData and picks a default
 * pass for three or more matches before getKeyValue rebuilds sBuffer1 and sumMoney refreshes the
 * footer. The pass-type popup edits the same map and pass list that PassAdapter holds, and its
 * confirm button runs the same recalculation. Paying builds a code string with readCode and starts
 * a worker thread whose phoneBuy result comes back through handler; the joint-buy and optimize
 * buttons instead pass the code to other screens. The multiple field drives betMultiple through a
 * TextWatcher, and the + and − buttons work by rewriting that field.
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
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.zalmelin.news.adapter.BettingDCJCAdapter;
import com.zalmelin.news.adapter.PassAdapter;
import com.zalmelin.news.dialog.CustomProgressLoad;
import com.zalmelin.news.dialog.DeleteAllDialog;
import com.zalmelin.news.entity.BdSFItem;
import com.zalmelin.news.entity.TouZhuJieGuo;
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
import com.litesuits.common.utils.NumberUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the list adapter's row builder through IAdapterChange, as the click listener for most of
 * its own views, and as the dismiss listener for the pass-type popup.
 */
public class BettingBDSFActivity extends BaseActivity implements IAdapterChange,OnClickListener,OnDismissListener{

	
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
	private Button btnMultipleAdd;
	private Button btnMultipleCut;
	private EditText editTextMultiple;
	private ListView listView;
	private View footerView;
	/**
	 * Used only by the background purchase thread in runnable.
	 */
	private IPublicService service = new PublicService();
	/**
	 * betNumber is the ticket count from the last sumMoney, betMoney derives from it and
	 * betMultiple through BettingUtils.betMoney, and betMultiple follows the multiple field
	 * through its TextWatcher.
	 */
	private int betNumber = 0;
	private int betMoney = 0;
	private int betMultiple = 1;
    /**
     * Highest and lowest bonus reported by QuicksortUtil for the current pass types; every bonus
     * label shows them times the multiple, 2 and 0.65.
     */
    private double MaxBonus = 0;
    private double MinBonus = 0;
	/**
	 * Holds one pass number that PassAdapter reads; it is cleared and refilled whenever the match
	 * list or popup state changes.
	 */
	private List<Integer> pass=new LinkedList<Integer>();
	/**
	 * Chosen pass types, keyed by label such as "3串1" with values like "3*1"; the same instance is
	 * handed to PassAdapter, so grid taps and resets made here are seen by the popup.
	 */
	private HashMap<String,String> map=new HashMap<String,String>();
	private BettingDCJCAdapter adapter;
	private PassAdapter pAdapter;
	private PopupWindow pw;

	private GridView gridview;
	private Button ok,no;
	private DeleteAllDialog allDialog;
	private String termNumber;
	private String code;
	/**
	 * Rebuilt by getKeyValue and nulled by clearData; sumMoney and putOptimize read it without a
	 * null check, so getKeyValue has to run before them.
	 */
	private StringBuffer sBuffer1=null;
	/**
	 * Pass string appended after the last "|" in the purchase code built by readCode.
	 */
	private String value="";
	private View viewMaskLayer;
	private int type=-1;
	private CustomProgressLoad load;
	/**
	 * Formats bonus figures with two decimals, e.g. 9.1 becomes "9.10".
	 */
	private DecimalFormat df =new DecimalFormat("#.00");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views must be bound before initView writes to them and before the popup adapter is
		// built.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_common_page);
		this.findViewById();
		this.initView();
		this.iniPopupWindow();
	}

	@Override
	public  void onClick(View v) {
		// Built up front because both the optional-match and row-back branches reopen the
		// match-selection screen with it; each of those branches then finishes this screen.
		Intent intent=new Intent(this, LotteryBDSFActivity.class);
		int beishu;
		switch (v.getId()) {
			case R.id.btn_back:// 回退
				this.showDialog();
				break;
			case R.id.include_footer_pay:// 底部栏:支付
				this.putBetting();
				break;
			case R.id.tv_right:// 顶部栏:合买
				this.putHeiMai();
				break;
			case R.id.include_footer_optimize:
				putOptimize();
				break;
			case R.id.include_multiple_add:
				// An empty field counts as 0, so "+" on an empty field gives 1; setText fires the
				// TextWatcher synchronously, which updates betMultiple before the lines below read
				// it.
				beishu=(editTextMultiple.getText().toString().equals("")?0:Integer.parseInt(editTextMultiple.getText().toString()))+1;
				editTextMultiple.setText(beishu + "");
				textMultiple.setText(betMultiple + "");
				betMoney = BettingUtils.betMoney(betNumber, betMultiple);
				textNumber.setText(Utils.getScientificNotation(betNumber + ""));
    			textMoney.setText(Utils.getScientificNotation(betMoney + ""));
    			textBonus.setText(Utils.getScientificNotation(df.format(MinBonus* betMultiple * 2 * 0.65)) + "" + "~" + Utils.getScientificNotation(df.format(MaxBonus* betMultiple * 2 * 0.65)));
				break;
			case R.id.include_multiple_cut:
				// Decrements only above zero, so 0 stays 0; setting "0" makes the watcher drop
				// betMultiple to 0 and zero the money label.
				beishu=editTextMultiple.getText().toString().equals("")?0:Integer.parseInt(editTextMultiple.getText().toString());
				if(beishu>0){
					beishu--;
					editTextMultiple.setText(beishu + "");
					textMultiple.setText(beishu + "");
					betMoney = BettingUtils.betMoney(betNumber, betMultiple);
					textNumber.setText(Utils.getScientificNotation(betNumber + ""));
	    			textMoney.setText(Utils.getScientificNotation(betMoney + ""));
	    			textBonus.setText(Utils.getScientificNotation(df.format(MinBonus* betMultiple * 2 * 0.65)) + "" + "~" + Utils.getScientificNotation(df.format(MaxBonus* betMultiple * 2 * 0.65)));
				}
				break;
			case R.id.include_optional_match:
				startActivity(intent);
				finish();
				break;
			case R.id.betting_item_delete:
				// v is the delete icon itself, and View.findViewById returns the view when its own
				// id matches, so this yields the icon whose tag onItemChanged set to the row's
				// item.
				ImageView img=(ImageView) v.findViewById(R.id.betting_item_delete);
				BdSFItem item = (BdSFItem) img.getTag();
				adapter.removeItem(item);
				adapter.notifyDataSetChanged();
				Utils.BD_SF_ITEM_LIST.remove(item);
				textTermNumber.setText(Utils.BD_SF_ITEM_LIST.size() + "");
				// Removing a match invalidates the pass choice, so everything is reset; with three
				// or more matches left a pass of min(size, 8) is chosen again, e.g. five left
				// gives "5串1" with "5*1".
				clearData();
				if (Utils.BD_SF_ITEM_LIST.size() > 2) {
					if(Utils.BD_SF_ITEM_LIST.size()>8){
						pass.add(8);
					}else{
						pass.add(Utils.BD_SF_ITEM_LIST.size());
					}
					if (pass.get(0) == 1) {
		    			map.put("单关", "1*1");
		    		} else {
		    			map.put(pass.get(0) + "串1", pass.get(0) + "*1");
		    		}
					value=this.getValue();
					textBetWay.setText(this.getKeyValue());
					sumMoney(getArr());
				}
				if (Utils.BD_SF_ITEM_LIST.size() == 0) {
					footerView.setVisibility(View.GONE);
				}
				break;
			case R.id.betting_item_back:
				intent.putExtra("bdsf", "胜负过关");
				startActivity(intent);
				finish();
				break;
			case R.id.betting_item_footer_clear:
				this.showDialog();
				break;
			case R.id.include_bet_way:
				// Hides the keyboard so typing in the multiple field does not stay over the popup.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    		if (getCurrentFocus() != null) {
	    			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	    		}
	    		// Counts matches with at least one option chosen; the popup is offered only for
	    		// three or more.
	    		int length = 0;
				List<BdSFItem> items = Utils.BD_SF_ITEM_LIST;
				for (int i = 0; i < items.size(); i++) {
					BdSFItem sfItem = items.get(i);
					ArrayList<String> list= sfItem.getOdd_select();
					if(list.size()>0){
						length++;
					}
				}
				if(length<3){
					this.stopProgressDialog();
					Toast.makeText(ctxt, "至少选择三场比赛", Toast.LENGTH_SHORT).show();
				}else{
					// The same button toggles the popup, so a second tap closes it.
					if(pw.isShowing()){
		    			pw.dismiss();
		    		}else{
		    			pass.clear();
		    			// The count is capped at 8 and reduced by one before going into pass, e.g.
		    			// 10 selected matches give 8 and then 7.
		    			if(length>8)length=8;
		    			pass.add(length-1);
		    			pAdapter.notifyDataSetChanged();
		    			View parent = this.getWindow().getDecorView();
		    			pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		    			// The mask layer stays visible until onDismiss hides it.
		    			viewMaskLayer.setVisibility(View.VISIBLE);
		    		}
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		// Builds a fresh row on every call instead of reusing convertView; each row binds the item
		// at that position and wires its tap handlers to it.
		final BdSFItem item = (BdSFItem) adapter.getItem(position);
		String[] Codes = item.getCodes();
		// Codes[15] holds the comma-separated odds; sps[0] is paired with option "3" and sps[1]
		// with option "0" in the click handlers below.
		String[] sps = Codes[15].split("\\,");
	    String strRangNum = "";
		ArrayList<String> list = item.getOdd_select();
	    StringBuffer buffer = new StringBuffer();
	    View view1 = LayoutInflater.from(ctxt).inflate(R.layout.item_bd_bet_sf, parent, false);
	    if(position==0){
	    	ViewHolderUtil.get(view1, R.id.divider).setVisibility(View.GONE);
	    }
	    TextView homeTeam = ViewHolderUtil.get(view1, R.id.home_team_name);
	    TextView awayTeam = ViewHolderUtil.get(view1, R.id.away_team_name);
	    View oddHome = ViewHolderUtil.get(view1, R.id.odd_home);
	    TextView oddHomeName = ViewHolderUtil.get(view1, R.id.odd_home_name);
	    TextView oddHomePoint = ViewHolderUtil.get(view1, R.id.odd_home_point);
	    TextView oddAway = ViewHolderUtil.get(view1, R.id.odd_away);
	    
	    ImageView itemDelete = ViewHolderUtil.get(view1, R.id.betting_item_delete);
	    ImageView itemBack  = ViewHolderUtil.get(view1, R.id.betting_item_back);
	    View itemFooterClear  = this.findViewById(R.id.betting_item_footer_clear);
	    itemDelete.setTag(item);
	    itemDelete.setOnClickListener(this);
	    itemBack.setOnClickListener(this);
	    itemFooterClear.setOnClickListener(this);

	    homeTeam.setText(Html.fromHtml(Codes[3]));
	    awayTeam.setText(Html.fromHtml(Codes[4]));
	    // Codes[5] parsed as a number decides the suffix: "1.5" gives "(+1.5" plus the getRangType
	    // text for Codes[18] plus ")", "-1" gives "(-1" plus that text plus ")", and zero leaves
	    // it empty.
	    if (Double.parseDouble(Codes[5]) > 0) {
	    	strRangNum = "(+" + Codes[5] + Utils.getRangType(Codes[18]) + ")";
		} else if (Double.parseDouble(Codes[5]) < 0) {
			strRangNum = "(" + Codes[5] + Utils.getRangType(Codes[18]) + ")";
		}
	    if (list.size() != 0) {
	    	for (int i = 0; i < list.size(); i++) {
	    		if (list.get(i).equals("3")) {
					buffer.append("主胜,");
				} else if (list.get(i).equals("0")) {
					buffer.append("主负,");
				}
			}
	    	buffer.deleteCharAt(buffer.length()-1);
	    }
	    // The odds text "0.0" is shown as "0.00"; any other value is reformatted with two
	    // decimals, e.g. "1.8" becomes "1.80".
	    oddHomePoint.setText(!sps[0].equals("0.0") ? df.format(Double.parseDouble(sps[0])) : "0.00");
	    // Selected options get the red background and white text, unselected ones the bordered
	    // white style; the handicap text is drawn in both cases with different helpers.
	    if (item.isRSchecked()) {
			oddHome.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setRTextWithDifferentColorAfter(oddHomeName,"胜 ",strRangNum);
			oddHomePoint.setTextColor(Color.WHITE);
		} else {
			oddHome.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setRTextWithDifferentColorBefore(oddHomeName,"胜 ",strRangNum);
			oddHomePoint.setTextColor(getResources().getColor(R.color.common_info_color));
		}
	    if (item.isRFchecked()) {
			oddAway.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setTextWithDifferentColorAfter(oddAway,"胜",sps[1]);
		} else {
			oddAway.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextWithDifferentColorBefore(oddAway,"胜",sps[1]);
		}
	    // Toggling keeps three things in step: the checked flag, the option code in odd_select,
	    // and its odds in odd_sp under the same code; addItem then syncs the shared list and
	    // totals.
	    oddHome.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if (item.isRSchecked()) {
					item.setRSchecked(false);
					item.getOdd_select().remove("3");
					item.getOdd_sp().remove("3");
				} else {
					item.setRSchecked(true);
					item.getOdd_select().add("3");
					item.getOdd_sp().put("3", NumberUtil.convertToDouble(sps[0]));
				}
				addItem(item);
			}
		});
	    oddAway.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if (item.isRFchecked()) {
					item.setRFchecked(false);
					item.getOdd_select().remove("0");
					item.getOdd_sp().remove("0");
				} else {
					item.setRFchecked(true);
					item.getOdd_select().add("0");
					item.getOdd_sp().put("0", NumberUtil.convertToDouble(sps[1]));
				}
				addItem(item);
			}
		});
	    return view1 ;
	}
	
	/**
	 * Adds the item to Utils.BD_SF_ITEM_LIST when either option is checked and removes it when
	 * neither is, never adding it twice, then redoes the totals if a pass string exists.
	 */
	private void addItem(BdSFItem item) {
		if(item.isRSchecked()||item.isRFchecked()){
			if(!Utils.BD_SF_ITEM_LIST.contains(item))
				Utils.BD_SF_ITEM_LIST.add(item);
		}else {
			if(Utils.BD_SF_ITEM_LIST.contains(item))
				Utils.BD_SF_ITEM_LIST.remove(item);
		}
		// When sBuffer1 is null, as right after clearData, the totals are left alone and only the
		// rows are refreshed.
		if(sBuffer1 != null){
			String[] num=sBuffer1.toString().split(",");
			// Compares the list size with the last comma-separated number in sBuffer1; whichever
			// branch runs, clearData follows, and the totals are rebuilt below only when three or
			// more matches remain, using min(size, 8) as the pass.
			if(Utils.BD_SF_ITEM_LIST.size() < Integer.parseInt(num[num.length-1])){
				this.clearData();
			}else{		
				this.sumMoney(this.getArr());
			}
			this.clearData();
			if (Utils.BD_SF_ITEM_LIST.size() > 2) {
				if(Utils.BD_SF_ITEM_LIST.size()>8){
					pass.add(8);
				}else{
					pass.add(Utils.BD_SF_ITEM_LIST.size());
				}
				map.put(pass.get(0) + "串1", pass.get(0) + "*1");
				value=this.getValue();
				textBetWay.setText(this.getKeyValue());
				sumMoney(getArr());
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void findViewById() {
		viewMaskLayer=this.findViewById(R.id.mask_layer);
		imgBack=(ImageView) this.findViewById(R.id.btn_back);
		imgPay=(TextView) this.findViewById(R.id.include_footer_pay);
		imgOptimize=(ImageView)this.findViewById(R.id.include_footer_optimize);
		textTitle=(TextView) this.findViewById(R.id.tv_title);
		textTermNumber=(TextView) this.findViewById(R.id.include_term_number);
		textStopTime=(TextView) this.findViewById(R.id.include_term_stop_time);
		textHeMai=(TextView) this.findViewById(R.id.tv_right);
		textMoney=(TextView) this.findViewById(R.id.include_footer_money);
		textMultiple=(TextView) this.findViewById(R.id.include_footer_multiple);
		textNumber=(TextView) this.findViewById(R.id.include_footer_number);
		textBonus=(TextView) this.findViewById(R.id.include_footer_bonus);
		textBetWay=(TextView) this.findViewById(R.id.include_bet_way);
		btnOptionalMatch=this.findViewById(R.id.include_optional_match);
		btnMultipleAdd=(Button) this.findViewById(R.id.include_multiple_add);
		btnMultipleCut=(Button) this.findViewById(R.id.include_multiple_cut);
		editTextMultiple=(EditText) this.findViewById(R.id.include_multiple_context);
		listView=(ListView) this.findViewById(R.id.include_listview);
		footerView = LayoutInflater.from(this).inflate(R.layout.betting_list_footer,null);
		adapter = new BettingDCJCAdapter(this);
		btnOptionalMatch.setOnClickListener(this);
		btnMultipleAdd.setOnClickListener(this);
		btnMultipleCut.setOnClickListener(this);
		textBetWay.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		imgOptimize.setOnClickListener(this);
		// Hidden with INVISIBLE, which keeps its space in the footer layout.
		imgOptimize.setVisibility(View.INVISIBLE);
		imgPay.setOnClickListener(this);
		textHeMai.setOnClickListener(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initView() {
		// Reads "stoptime", "term" and "pager" from the launching intent; term is later sent with
		// every purchase and handed to the other bet screens.
		Intent intent = this.getIntent();
		textTitle.setText("胜负过关");
		textTermNumber.setText(Utils.BD_SF_ITEM_LIST.size() + "");
		textStopTime.setText(intent.getStringExtra("stoptime"));
		editTextMultiple.setText("1");
		textMoney.setText("0");
		textNumber.setText("0");
		textMultiple.setText("1");
		textBonus.setText("0.00~0.00");
		termNumber = intent.getStringExtra("term");
		type = intent.getIntExtra("pager", 0);
		List<BdSFItem> items = Utils.BD_SF_ITEM_LIST;
		// Preselects one pass type from the number of carried-over matches, capped at 8: e.g. four
		// matches give "4串1" mapped to "4*1".
		if(items.size()>8){
			pass.add(8);
		}else{
			pass.add(items.size());
		}
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				adapter.addItem(items.get(i));
			}
			adapter.notifyDataSetChanged();
		}
		// getKeyValue must run before sumMoney because it creates sBuffer1, which sumMoney reads.
		map.put(pass.get(0) + "串1", pass.get(0) + "*1");
		value=this.getValue();
		textBetWay.setText(this.getKeyValue());
		sumMoney(getArr());
		editTextMultiple.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// Parsing as a double first lets both "0" and "00" count as zero; the last branch
				// parses the same text as an int.
				String content = editTextMultiple.getText().toString();
				if(content.equals("") || Double.parseDouble(content) == 0){
					betMultiple = 0;
					textMoney.setText("0");
					textBonus.setText("0.00~0.00");
				}else if(Double.parseDouble(content)>BettingUtils.MAX_MULTIPLE){
					betMultiple = BettingUtils.MAX_MULTIPLE;
					editTextMultiple.setText(R.string.text_multiple);
					toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
				}else{
					betMultiple = Integer.parseInt(content);
					textMultiple.setText(betMultiple + "");
					betMoney = BettingUtils.betMoney(betNumber, betMultiple);
					textNumber.setText(Utils.getScientificNotation(betNumber + ""));
	    			textMoney.setText(Utils.getScientificNotation(betMoney + ""));
	    			textBonus.setText(Utils.getScientificNotation(df.format(MinBonus* betMultiple * 2 * 0.65)) + "" + "~" + Utils.getScientificNotation(df.format(MaxBonus* betMultiple * 2 * 0.65)));
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		editTextMultiple.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Selecting all on touch lets a newly typed multiple overwrite the old one;
				// returning false lets the EditText still handle the touch.
				if(event.getAction() == MotionEvent.ACTION_DOWN){    
					Utils.selectAll(editTextMultiple);
		        }
				return false;
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{   
		boolean isOK = false;
	    // A first Back press opens the clear-and-leave dialog and is consumed; key repeats and
	    // other keys get the default handling.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
	    {
	    	this.showDialog();
	    	isOK=true;
	    }
	    else{
	    	isOK = super.onKeyDown(keyCode, event);
	    }
	    return isOK;
	}
	
	private void startProgressDialog() {
	    // Created lazily and nulled by stopProgressDialog, so each start after a stop builds a new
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
	
	private void iniPopupWindow() {
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);  
	    View layout = inflater.inflate(R.layout.pass_popuwindow,null);  
	    gridview=(GridView) layout.findViewById(R.id.gridview);
	    ok = ((Button)layout.findViewById(R.id.ok));
		no = ((Button)layout.findViewById(R.id.no));
	    String[] names=this.getResources().getStringArray(R.array.lottery_sfgg_pass_types_name_list);
	    String[] types=this.getResources().getStringArray(R.array.lottery_sfgg_pass_types_list);
	    // PassAdapter receives the same pass list and map instances, so changes made elsewhere in
	    // this screen show up on its next refresh.
	    pAdapter=new PassAdapter(this, names, types, pass, map);
	    gridview.setAdapter(pAdapter);
	    pw=new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
	    pw.setFocusable(true);
	    gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				 		// Toggles the tapped pass type: its label is the map key and its view tag
				 		// the stored value, and the cell colors follow the new state.
				 		TextView txt=(TextView)arg1.findViewById(R.id.txt_hemai_popuwindow);
			    		String value=txt.getText().toString();
			    		String tag=txt.getTag().toString();
			    		if(map.containsKey(value)){
			    			map.remove(value);
			    			txt.setTextColor(getResources().getColor(R.color.common_info_color));
			    			txt.setBackgroundResource(R.drawable.shape_white_angle_border);
			    		}else{
			    			map.put(value, tag);
			    			txt.setTextColor(getResources().getColor(R.color.betting_txt_red));
			    			txt.setBackgroundResource(R.drawable.shape_white_angle_border_red);
			    		}
			}
		});
	    ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Confirm applies the grid choices: with none chosen the footer returns to its
					// empty state, otherwise the label and totals are recomputed.
					value=BettingBDSFActivity.this.getValue();
					if(value.equals("")){
						textBetWay.setText("投注方式(必选)");
						textMoney.setText("0");
						textNumber.setText("0");
						textMultiple.setText(editTextMultiple.getText());
						textBonus.setText("0.00~0.00");
					}else{
						textBetWay.setText(BettingBDSFActivity.this.getKeyValue());
						BettingBDSFActivity.this.sumMoney(BettingBDSFActivity.this.getArr());
					}
					if(pw.isShowing()){
						pw.dismiss();
		    		}
				}
			});
	    no.setOnClickListener(new OnClickListener() {
	    	@Override
			public void onClick(View v) {
	    		if(pw.isShowing()){
	    			pw.dismiss();
	    		}
	    	}
	    });
	   gridview.measure(0, 0);
	   pw.setBackgroundDrawable(null);
	   // Outside touches close the popup, and onDismiss then hides the mask layer.
	   pw.setOutsideTouchable(true);
	   pw.setOnDismissListener(this);
	}
	
	/**
	 * Returns, for each match in list order, how many options are chosen, with 0 for none:
	 * selections of sizes 2, 1 and 0 give [2, 1, 0].
	 */
	private int[] getArr() {
		List<BdSFItem> items = Utils.BD_SF_ITEM_LIST;
		int[] arr0=new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			BdSFItem item=items.get(i);
			ArrayList<String> list=item.getOdd_select();
			if(list.size()>0){
				arr0[i]=list.size();
			}
		}
		return arr0;
	}
	
	/**
	 * Collects from map the entries for the pass types "3串1" to "8串1" through
	 * BettingUtils.appendValue; an empty result means none of them is chosen.
	 */
	private String getValue(){
		StringBuffer buffer = new StringBuffer();
		BettingUtils.appendValue(map, buffer, "3串1","4串1","5串1","6串1","7串1","8串1");		
		return buffer.toString();
	}
	
	
	/**
	 * Side effect: replaces sBuffer1 with the pass data from appendBetway, which sumMoney and
	 * putOptimize split on commas; the returned text is only the display label.
	 */
	private String getKeyValue() {
		sBuffer1=new StringBuffer();
		StringBuffer buffer = new StringBuffer();
		BettingUtils.appendBetway(map, sBuffer1, "3串1","4串1","5串1","6串1","7串1","8串1");
		BettingUtils.showBetway(map, buffer, "3串1","4串1","5串1","6串1","7串1","8串1");	
		return buffer.toString();
	}
	
	/**
	 * With sBuffer1 non-empty, the ticket count comes from CombineUtil.getAllSum over the pass
	 * entries and the per-match option counts, and the bonus range from the odds arrays; with it
	 * empty the count falls to 0 and the bonus label is left as it was.
	 */
	private int sumMoney(int[] arr){
		int sum=0;
		if(sBuffer1.length()>0){
			String[] money=sBuffer1.toString().split("\\,");
			sum = CombineUtil.getAllSum(money,arr);
			MaxBonus = QuicksortUtil.countMax(getListBonus(),Arrays.<String>asList(money));
			MinBonus = QuicksortUtil.countMin(getListBonus(), Arrays.<String>asList(money));
			// E.g. MinBonus 3.5 at multiple 2 gives 3.5 × 2 × 2 × 0.65 = 9.1, shown as "9.10".
			textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2 * 0.65)) + "" + "~" + Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2 * 0.65)));
		}
		betNumber = sum;
		betMoney = BettingUtils.betMoney(betNumber, betMultiple);
		textNumber.setText(Utils.getScientificNotation(betNumber + ""));
		textMoney.setText(Utils.getScientificNotation(betMoney + ""));
		textMultiple.setText(editTextMultiple.getText());
		return sum;
	}
	
	/**
	 * Takes items from the adapter, not the shared list; each item with odds gives one array of
	 * its values in map iteration order, e.g. {"3": 1.85, "0": 2.10} gives both numbers, and items
	 * without odds are skipped.
	 */
	private   List<double[]> getListBonus()
    {
        List<double[]> ds = new ArrayList<double[]>();
        for (int i=0; i<adapter.getCount(); i++) {
        	BdSFItem item = (BdSFItem) adapter.getItem(i);
        	Map<String, Double> map =item.getOdd_sp();
        	if(map.size()>0){
        		double[] bs = new double[map.size()];
            	int j=0;
            	for (Map.Entry<String,Double> entry : map.entrySet()) {
            		double s=entry.getValue();
            		bs[j]=s;
            		j++;
            	}
            	ds.add(bs);
        	}
		}
        return ds;
    }
	
	 private  void showDialog() {
			// Confirm empties the shared match list, closes this screen and reopens the
			// match-selection screen with the "bdsf" extra; cancel only closes the dialog.
			allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog, new DeleteAllDialog.DeleteAllDialogListener() {
				@Override
				public void onClick(View view) {
					switch (view.getId()) {
					case R.id.dialog_confirm:
						Utils.BD_SF_ITEM_LIST.clear();
						BettingBDSFActivity.this.finish();
						allDialog.cancel();
						Intent intent = new Intent(BettingBDSFActivity.this, LotteryBDSFActivity.class);
						intent.putExtra("bdsf", "胜负过关");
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
			allDialog.setCancelable(false);// 此处设置为不能取消(按对话框以外的地方不起作用,按返回键也不起作用)
			allDialog.setCanceledOnTouchOutside(false);	
			allDialog.setContentView(R.layout.dialog_clear_info);
			allDialog.show();
		}
	
    
	private int readCode() {
		// Starts the progress dialog itself, so each caller that does not go on to a request has
		// to stop it.
		this.startProgressDialog();
		int len=0;
		List<BdSFItem> items = Utils.BD_SF_ITEM_LIST;
		// Only matches with a selection are written, and their count is returned, so 0 means
		// nothing is chosen.
		StringBuffer codeBuff=new StringBuffer("SF|");
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			BdSFItem item=items.get(i);
			ArrayList<String> list=item.getOdd_select();
	 		if(list.size()>0){
	 			len++;
	 			// Matches after the first one written are joined with commas. Each entry reads
	 			// code=options with options joined by "/", e.g. "SF|101=3/0,102=3|" followed by
	 			// the pass value.
	 			if(len==1){
					 codeBuff.append(item.getCodes()[1]+"=");
				 }else{
					 codeBuff.append(","+item.getCodes()[1]+"=");
				 }
				arr[i] = list.size();
	    		for (int j = 0; j < list.size(); j++) {
	    			codeBuff.append(list.get(j)+"/");
				}
	    		// Drops the trailing "/" after the last option.
	    		codeBuff.deleteCharAt(codeBuff.length()-1);
	 		}
		}
		// value is the pass string from getValue, so it has to be current when this runs.
		codeBuff.append("|"+value);
		code=codeBuff.toString();
		return len;
	}
	
	/**
	 * Same encoding as readCode but without the "|" and pass string at the end, e.g.
	 * "SF|101=3/0,102=3".
	 */
	private int readBonusCode() {
	  this.startProgressDialog();
		int len=0;
		List<BdSFItem> items = Utils.BD_SF_ITEM_LIST;
		StringBuffer codeBuff=new StringBuffer("SF|");
		int[] arr = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			BdSFItem item=items.get(i);
			ArrayList<String> list=item.getOdd_select();
	 		if(list.size()>0){
	 			len++;
	 			if(len==1){
					 codeBuff.append(item.getCodes()[1]+"=");
				 }else{
					 codeBuff.append(","+item.getCodes()[1]+"=");
				 }
				arr[i] = list.size();
	    		for (int j = 0; j < list.size(); j++) {
	    			codeBuff.append(list.get(j)+"/");
				}
	    		codeBuff.deleteCharAt(codeBuff.length()-1);
	 		}
		}
		code=codeBuff.toString();
		return len;
	}
	
	/**
	 * Leaves sBuffer1 null, so totals stay at zero until getKeyValue runs again; the multiple
	 * label is copied from the input field rather than reset.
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
	
	private void putBetting() {
		// A null or empty u.username opens YTheLoginActivity with index -1 instead of betting.
		if ((u.username != null && !u.username.equals(""))) {
			// This label text marks that no pass type is set, since clearData and the popup's
			// empty confirm both put it there.
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
				return;
			}
			if (editTextMultiple.getText().toString().equals("")||
					Integer.parseInt(editTextMultiple.getText().toString()) <= 0||
					Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
				Toast.makeText(BettingBDSFActivity.this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
				return;
			}
			// readCode runs only under the money limit; on success the pay button is disabled and
			// message 1 makes the handler start the purchase thread, and the handler re-enables it
			// on the result and no-network messages.
			if (betMoney > 200000) {
				Toast.makeText(BettingBDSFActivity.this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
			} else {
				int len=readCode();
				if(len<1){
					this.stopProgressDialog();
					Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
				}else{
					imgPay.setEnabled(false);
					handler.sendEmptyMessage(1);
				}
			}
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this,YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,R.anim.activity_left_out);
		}
	}
	
	/**
	 * Runs the same checks as putBetting, then hands the code, term, money and multiple to
	 * BettingHeiMaiActivity instead of buying here, and closes this screen.
	 */
	private void putHeiMai() {
		if ((u.username != null && !u.username.equals(""))) {
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
				return;
			}
			if (editTextMultiple.getText().toString().equals("")||
					Integer.parseInt(editTextMultiple.getText().toString()) <= 0||
					Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
				Toast.makeText(BettingBDSFActivity.this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
				return;
			}
			if (betMoney > 200000) {
				Toast.makeText(BettingBDSFActivity.this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
			} else {
				if(readCode()<1){
					this.stopProgressDialog();
					Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
				}else{
					imgPay.setEnabled(false);
					Intent intent = new Intent(ctxt, BettingHeiMaiActivity.class);
					intent.putExtra("codes", code.toString());
					intent.putExtra("lotteryType", "bd");
					intent.putExtra("term", termNumber);
					intent.putExtra("money", betMoney);
					intent.putExtra("multiple", betMultiple);
					this.stopProgressDialog();
					startActivity(intent);
					finish();
				}	
			}
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this,YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,R.anim.activity_left_out);
		}
	}
	
	private void putOptimize() {
		if ((u.username != null && !u.username.equals(""))) {
			if (textBetWay.getText().toString().equals("投注方式(必选)")) {
				Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
				return;
			}
			// Allows only one pass entry: an sBuffer1 with two comma-separated entries is
			// rejected, while a single one is sent as "num".
			String[] money=sBuffer1.toString().split("\\,");
			if(money.length>1){
				Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式", Toast.LENGTH_SHORT).show();
				return;
			}
			if (editTextMultiple.getText().toString().equals("")||
					Integer.parseInt(editTextMultiple.getText().toString()) <= 0||
					Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
				Toast.makeText(BettingBDSFActivity.this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
				return;
			}
			if (betMoney > 999999) {
				Toast.makeText(BettingBDSFActivity.this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
			} else {
				int len=readBonusCode();
				if(len<1){
					this.stopProgressDialog();
					Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent =new Intent(ctxt, BettingBounsActivity.class);
					intent.putExtra("playtype", 92);
					intent.putExtra("codes", code.toString());
					// tnum is multiple times ticket count, e.g. 6 tickets at multiple 2 gives
					// "12"; the code has no pass suffix because readBonusCode built it.
					intent.putExtra("tnum", betMultiple*betNumber+"");
					intent.putExtra("num", money[0]);
					intent.putExtra("term", termNumber);
					this.stopProgressDialog();
					startActivity(intent);
					finish();
				}
			}
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this,YTheLoginActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,R.anim.activity_left_out);
		}
	}
	
	 @Override
	 public boolean dispatchTouchEvent(MotionEvent ev) {
	  // On each press, a touch outside the focused EditText hides the keyboard before normal
	  // dispatch; other actions follow the window-then-onTouchEvent order of the default Activity
	  // dispatch.
	  if (ev.getAction() == MotionEvent.ACTION_DOWN) {
	   View view = getCurrentFocus();
	   if (isShouldHideInput(view, ev)) {    
	    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    if (imm != null) {
	     imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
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
	  * True only when the focused view is an EditText and the touch falls outside its window
	  * rectangle: for a field at left 100, top 200, 300 wide and 50 high, a tap at (50, 220) gives
	  * true and one at (150, 220) gives false.
	  */
	 public boolean isShouldHideInput(View v, MotionEvent event) {
	  if (v != null && (v instanceof EditText)) {
	   int[] leftTop = { 0, 0 };

	   v.getLocationInWindow(leftTop);
	   int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left
	     + v.getWidth();
	   if (event.getX() > left && event.getX() < right && event.getY() > top
	     && event.getY() < bottom) {
	    return false;
	   } else {
	    return true;
	   }
	  }
	  return false;  
	 }
	 
		/**
		 * Runs on a worker thread started by handler message 1 and reports back only through
		 * handler messages: 21 when Utils.netWork is false, otherwise a message carrying the
		 * phoneBuy result.
		 */
		private Runnable runnable = new Runnable() {
			public void run() {
				if(Utils.netWork(ctxt)){
					TouZhuJieGuo obj=null;
					Message msg = new Message();
					try {
						obj=service.phoneBuy(u.getUsername(),u.getUserpassword(),Constants.VERSION_NUMBER,"bd",
			    					  termNumber,
			    					  code,
			    					  betMoney+"",
			    					  betMultiple+"",
			    					  "2",
			    					  Constants.MYFROM,
			    					  "","",
			    					  "1",
			    					  "","","","","","","","","","","",
			    					  "0",
			    					  betMoney+"",
			    					  betMoney+"",
			    					  "android");
						if(obj.getStatus()==null&&!obj.getStatus().equals("_0000")){
							msg.what = 6;
						}else{
							msg.what = 2;
						}
						msg.obj = obj;
					} catch (Exception e) {
						e.printStackTrace();
						msg.what = 2;
					}
					handler.sendMessage(msg);
				}else{
					handler.sendEmptyMessage(21);
				}
			}
		};
		/**
		 * Created on the main thread while the activity is constructed, so handleMessage runs
		 * there and may touch views and start activities.
		 */
		@SuppressLint("HandlerLeak")
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Message 1 only starts the background request, so the network call stays off the
				// main thread.
				case 1:
					Thread t=new Thread(runnable);
					t.start();
					break;
				case 2:
					TouZhuJieGuo obj=(TouZhuJieGuo) msg.obj;
					if (obj!=null) {
						BettingBDSFActivity.this.stopProgressDialog();
						// "_0000" opens BuySuccessActivity with the returned term, balance and
						// caijin and clears the shared match list; "_0002" shows a top-up hint and
						// opens YTopUpOptionActivity; any other status shows the server message.
						if(obj.getStatus().equals("_0000")){
							Intent intent = new Intent();
							intent.putExtra("type","北京单场");
							intent.putExtra("term",obj.getTerm());
							intent.putExtra("money",obj.getBalance());
							intent.putExtra("caijin", obj.getCaijin());
							intent.setClass(ctxt, BuySuccessActivity.class);
							startActivity(intent);
							Utils.BD_SF_ITEM_LIST.clear();
							finish();
						}else if(obj.getStatus().equals("_0002")){
							Toast.makeText(ctxt, R.string.chong_zhi_hiti, Toast.LENGTH_SHORT).show();
							Intent intent =new Intent(ctxt,YTopUpOptionActivity.class);
							startActivity(intent);
							BettingBDSFActivity.this.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
						}else{
							Toast.makeText(ctxt, obj.getMessage(), Toast.LENGTH_SHORT).show();
						}					
						imgPay.setEnabled(true);
					} else {
						BettingBDSFActivity.this.stopProgressDialog();
						Toast.makeText(ctxt, R.string.net_work_no_cool,Toast.LENGTH_SHORT).show();
						imgPay.setEnabled(true);
					}
					break;
				case 21:
					BettingBDSFActivity.this.stopProgressDialog();
					Toast.makeText(ctxt, R.string.net_work_no_intents, Toast.LENGTH_SHORT).show();
					imgPay.setEnabled(true);
					break;
				}
			}
		};

		@Override
		public void onDismiss() {
			viewMaskLayer.setVisibility(View.GONE);
		}
	
}
