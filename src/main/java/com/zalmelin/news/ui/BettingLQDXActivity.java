/*
 * Shows a confirmation screen for basketball over/under picks (大分 and 小分) held in the shared list
 * Utils.LQ_DXF_ITEM_LIST. It lets the user toggle picks, choose pass types from 单关 up to 8串1 in a
 * popup grid, and set a multiple. After each change it recomputes the bet count, money and bonus
 * range. The shared list drives everything: addItem and the delete button edit it, then
 * refreshPassAndMoney resets map and pass, picks a default pass type, and calls getValue,
 * getKeyValue and sumMoney in that order, because sumMoney reads the sBuffer1 that getKeyValue
 * builds. Paying builds a code string with readCode and hands the purchase to a worker thread
 * through the Handler. Joint purchase and bonus optimisation pass the code to other activities
 * instead.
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.R;
import com.zalmelin.news.adapter.BettingJCLQAdapter;
import com.zalmelin.news.adapter.PassAdapter;
import com.zalmelin.news.dialog.CustomProgressLoad;
import com.zalmelin.news.dialog.DeleteAllDialog;
import com.zalmelin.news.entity.LqDXFItem;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class BettingLQDXActivity extends BaseActivity implements IAdapterChange, View.OnClickListener,PopupWindow.OnDismissListener {
	/**
	 * Holds the single largest pass count allowed for the current picks. refreshPassAndMoney and
	 * the bet-way click clear it before adding one value, and it is handed to PassAdapter.
	 */
	private List<Integer> pass = new LinkedList<Integer>();//存放过关方式键的valu集合
	/**
	 * Keys are the pass names shown in the grid and values are their tags (for example "2串1" to
	 * "2*1"). The same map object is given to PassAdapter, so grid taps and refreshes edit what
	 * the adapter sees.
	 */
	private HashMap<String,String> map=new HashMap<String,String>();//存放过关方式的键值对集合
	private PopupWindow pw;
	private PassAdapter pAdapter;
	private GridView gridview;
	private String[] names;//过关方式名-----单关、2串1、、、、
	private String[] types;//过关方式键的valu----1、2、3、、、、
	private Button ok, no;
	private ImageView imgBack;
	private TextView imgPay;
	private ImageView imgOptimize;
	private TextView textTitle,textStopTime, textHeMai, textMoney, textMultiple, textNumber,
						textBonus, textBetWay,textPrompt;
	private IPublicService service = new PublicService(); 
	private ListView listView;
	private BettingJCLQAdapter adapter;
	private Button btnMultipleAdd,btnMultipleCut;
	private EditText editTextMultiple;
	private View footerView,btnOptionalMatch;
	/**
	 * betMultiple starts at 1 to match the "1" that initView writes into the multiple field.
	 */
	private int betNumber = 0,betMoney = 0,betMultiple = 1;//投注注数
	/**
	 * Set by sumMoney from the stored odds. They are displayed multiplied by betMultiple and by 2.
	 */
	private double MaxBonus =0.0,MinBonus = 0.0;//投注的最大（最小）奖金
	private String code, termNumber;//彩票code， 期号
	private View viewMaskLayer;
	private CustomProgressLoad load;
	/**
	 * Built by getKeyValue, starting with "1," when 单关 is chosen. It is split on commas by
	 * sumMoney and putOptimize, and is null after clearData until getKeyValue runs again.
	 */
	private StringBuffer sBuffer1 = null;   //存放单关注数串
	/**
	 * Result of getValue. readCode appends it as the last part of the bet code, and an empty
	 * string means no pass type is chosen.
	 */
	private String value="";   //存放选择的过关方式
	/**
	 * Taken from the "pager" extra and sent back as both "to" and "type" when returning to
	 * LotteryJCLQActivity.
	 */
	private int type = -1;
	private DeleteAllDialog allDialog;
	/**
	 * Gives two decimal places, for example 1.8 becomes "1.80".
	 */
	private DecimalFormat df = new DecimalFormat("#.00");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // findViewById must run before initView because initView writes into the views it looks
	    // up. The popup is built last and is only used later, from onClick.
	    setContentView(R.layout.activity_betting_common_page);
		findViewById();
		initView();
		iniPopupWindow();
	}

	/**
	 * Looks up the shared betting layout's views and registers this activity as the click listener
	 * for the footer and header buttons, so onClick dispatches by view id.
	 */
	@Override
	protected void findViewById() {
		viewMaskLayer = findViewById(R.id.mask_layer);
		findViewById(R.id.layout_betting_prompt).setVisibility(View.VISIBLE);
		findViewById(R.id.betting_declare_for_lq).setVisibility(View.VISIBLE);
		textPrompt = (TextView) findViewById(R.id.betting_declare);
		imgBack = (ImageView) findViewById(R.id.btn_back);
		imgPay = (TextView) findViewById(R.id.include_footer_pay);
		imgOptimize = (ImageView) findViewById(R.id.include_footer_optimize);
		textTitle = (TextView) findViewById(R.id.tv_title);
		textStopTime = (TextView) findViewById(R.id.include_term_stop_time);
		textHeMai = (TextView)findViewById(R.id.tv_right);
		textMoney =(TextView)findViewById(R.id.include_footer_money);
		textMultiple =(TextView)findViewById(R.id.include_footer_multiple);
		textNumber =(TextView)findViewById(R.id.include_footer_number);
		textBonus =(TextView)findViewById(R.id.include_footer_bonus);
		textBetWay =(TextView)findViewById(R.id.include_bet_way);
		btnOptionalMatch=findViewById(R.id.include_optional_match);
		btnMultipleAdd =(Button)findViewById(R.id.include_multiple_add);
		btnMultipleCut =(Button)findViewById(R.id.include_multiple_cut);
		editTextMultiple = (EditText) findViewById(R.id.include_multiple_context);
		listView = (ListView) findViewById(R.id.include_listview);
		footerView = LayoutInflater.from(this).inflate(R.layout.betting_list_footer, null);
		// The activity is passed as the adapter's callback; onItemChanged below builds the row
		// views.
		adapter = new BettingJCLQAdapter(this);
		btnOptionalMatch.setOnClickListener(this);
		btnMultipleAdd.setOnClickListener(this);
		btnMultipleCut.setOnClickListener(this);
		textBetWay.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		imgOptimize.setOnClickListener(this);
		// The optimise button is hidden but keeps its listener.
		imgOptimize.setVisibility(View.INVISIBLE);
		imgPay.setOnClickListener(this);
		textHeMai.setOnClickListener(this);
		listView.setAdapter(adapter);
	}
	
	/**
	 * Fills the footer with zero totals, loads the shared picks into the adapter, then computes a
	 * default pass type and totals through refreshPassAndMoney.
	 */
	@Override
	protected void initView() {
		Intent intent = getIntent();
		textTitle.setText("竞彩篮球");
		textPrompt.setText(getResources().getString(R.string.official_ticket_time_lq));
		textStopTime.setText(intent.getStringExtra("stoptime"));
		editTextMultiple.setText("1");
		textMoney.setText("0");
		textNumber.setText("0");
		textMultiple.setText("1");
		textBonus.setText("0.00~0.00");
		termNumber =  intent.getStringExtra("term");
		type = intent.getIntExtra("pager", 0);
		
		// The adapter receives the same item objects as the shared list, so toggling a pick in a
		// row changes both.
		List<LqDXFItem> items = Utils.LQ_DXF_ITEM_LIST;
		if(items!=null){
			for(int i=0;i<items.size();i++){
				adapter.addItem(items.get(i));
			}
			adapter.notifyDataSetChanged();
		}
		// Runs after the adapter is filled because sumMoney reads odds from the adapter's items
		// through getListBonus.
		refreshPassAndMoney(items);
		
		// Every edit re-parses the multiple. Empty text or 0 sets betMultiple to 0 and zeroes the
		// money and bonus display. For example, with MinBonus 3.5 and a multiple of 4, the lower
		// bonus shows 3.5*4*2 = 28.00.
		editTextMultiple.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String content = editTextMultiple.getText().toString();
				if(!content.equals("") && parseMultiple(content) != 0){
					// Text that cannot be parsed comes back as Integer.MAX_VALUE from
					// parseMultiple, so it takes this over-limit branch instead of throwing.
					// Resetting the text fires this watcher again with the new content.
					if(parseMultiple(content) > BettingUtils.MAX_MULTIPLE){
						betMultiple = BettingUtils.MAX_MULTIPLE;
						editTextMultiple.setText(R.string.text_multiple);
						toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
					}else{
						// parseMultiple already parsed this text without error, so parseInt
						// returns the same number here.
						betMultiple = Integer.parseInt(content);
						textMultiple.setText(betMultiple+"");
						betMoney = BettingUtils.betMoney(betNumber, betMultiple);
						textNumber.setText(Utils.getScientificNotation(betNumber+""));
						textMoney.setText(Utils.getScientificNotation(betMoney+""));
						textBonus.setText(Utils.getScientificNotation(df.format(MinBonus*betMultiple*2))
	                                      +"~"+Utils.getScientificNotation(df.format(MaxBonus*betMultiple*2)));
					}
				}else{
					betMultiple = 0;
					textMoney.setText("0");
					textBonus.setText("0.00~0.00");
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
		// On ACTION_DOWN the whole multiple is selected so typing replaces it. Returning false
		// lets the EditText still handle the touch for focus and cursor.
		editTextMultiple.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()== MotionEvent.ACTION_DOWN){
					Utils.selectAll(editTextMultiple);
				}
				return false;
			}
		});
	}
	
	/**
	 * Counts the items that have at least one choice, capped at 8 to match the largest grid entry,
	 * 8串1. For example, 10 matches with picks give 8.
	 */
	private int judgeBetWay(List<LqDXFItem> items){
		int length=0;
		for(int i=0;i<items.size();i++){
			LqDXFItem dxfItem=items.get(i);
			if(dxfItem.getLists().size()>0){
				length++;
			}
		}
		if(length>8){
			length=8;
		}
		return length;
	}

	/**
	 * Empty text gives 0. Non-numeric text, or a number too large for an int, gives
	 * Integer.MAX_VALUE so callers treat it as above the limit.
	 */
	private int parseMultiple(String s) {
		if (s.equals("")) {
			return 0;
		}
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return Integer.MAX_VALUE;
		}
	}
	
	@Override
	public void onClick(View v) {
		// The intent is built up front for the two branches that return to the match list.
		Intent intent = new Intent(BettingLQDXActivity.this, LotteryJCLQActivity.class);
		int beishu;
		switch (v.getId()) {
			case R.id.btn_back: showDialog();break;
			case R.id.tv_right:  putHeiMai();break;
			case R.id.include_footer_pay: putBetting();break;
			case R.id.include_footer_optimize: putOptimize();break;
			// Writing the next multiple into the EditText fires the TextWatcher, which sets
			// betMultiple and the footer totals.
			case R.id.include_multiple_add: 
				beishu = parseMultiple(editTextMultiple.getText().toString()) + 1;
				editTextMultiple.setText(beishu + "");
				textMultiple.setText(betMultiple + "");
				betMoney = BettingUtils.betMoney(betNumber, betMultiple);
				textNumber.setText(Utils.getScientificNotation(betNumber+""));
				textMoney.setText(Utils.getScientificNotation(betMoney+""));
				textBonus.setText(Utils.getScientificNotation(df.format(MinBonus*betMultiple*2))
	                              +"~"+Utils.getScientificNotation(df.format(MaxBonus*betMultiple*2)));
				break;
				
			// Decrements only while the parsed value is above 0, so the field does not go below 0.
			// Reaching 0 makes the watcher zero the money display.
			case R.id.include_multiple_cut: 
				beishu = parseMultiple(editTextMultiple.getText().toString());
				  if(beishu>0){
					  beishu--;
					  editTextMultiple.setText(beishu + "");
					  textMultiple.setText(beishu + "");
					  betMoney = BettingUtils.betMoney(betNumber, betMultiple);
					  textNumber.setText(Utils.getScientificNotation(betNumber+""));
					  textMoney.setText(Utils.getScientificNotation(betMoney+""));
					  textBonus.setText(Utils.getScientificNotation(df.format(MinBonus*betMultiple*2))
							  			+"~"+Utils.getScientificNotation(df.format(MaxBonus*betMultiple*2)));
				  }
				break;
				
			// Hides the soft keyboard, checks that enough matches are picked, then toggles the
			// pass-type popup.
			case R.id.include_bet_way:
				InputMethodManager iManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (getCurrentFocus() != null) {
					iManager.hideSoftInputFromWindow(BettingLQDXActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				
				List<LqDXFItem> items = Utils.LQ_DXF_ITEM_LIST;
				int length=judgeBetWay(items);
				boolean isDg=isDanGuan(items);
				// The toast below reads "at least two matches or one 单关"; the minimum comes from
				// BettingUtils.minSelect for the 单关 case.
				int min=BettingUtils.minSelect(isDg);
				if (length < min) {
					stopProgressDialog();
					Toast.makeText(ctxt, "至少选择两场比赛或一场单关",Toast.LENGTH_SHORT).show();
					return;
				}
				if(pw.isShowing()){
					pw.dismiss();
				}else{
					pass.clear();
					// When every picked match supports 单关, pass holds length+1 and the bd string
					// arrays fill the grid. Otherwise pass holds length and the standard arrays
					// are used.
					if(isDg){
						pass.add(length+1);
						names=getResources().getStringArray(R.array.lottery_bd_pass_types_name_list);
						types = getResources().getStringArray(R.array.lottery_bd_pass_types_list);
					}else{
						pass.add(length);
						names=getResources().getStringArray(R.array.lottery_pass_types_name_list);
						types = getResources().getStringArray(R.array.lottery_pass_types_list);
					}
					// A new adapter is built on each opening from the current names, types, pass
					// list and map, so the grid reflects the pass types already chosen.
					pAdapter = new PassAdapter(ctxt, names, types,pass,map);
					gridview.setAdapter(pAdapter);
					pAdapter.notifyDataSetChanged();
					View parent = getWindow().getDecorView();  
					// The popup is anchored to the bottom of the decor view. The mask layer shown
					// here is hidden again in onDismiss.
					pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
					viewMaskLayer.setVisibility(View.VISIBLE);
				}
				break;
			// Returns to the match list, carrying type, and closes this screen.
			case R.id.include_optional_match: 
				intent.putExtra("to", type);
				intent.putExtra("type", type);
				startActivity(intent);
				finish();
				break;
				
			case R.id.betting_item_footer_clear://弹出清空对话框
				showDialog();
			    break;
			    
			case R.id.betting_item_back:
				intent.putExtra("to", type);
				intent.putExtra("type", type);
				startActivity(intent);
				finish();
				break;
				
			// The tag set in onItemChanged holds the row's item. It is removed from both the
			// adapter and the shared list before the totals are recomputed.
			case R.id.betting_item_delete:
				ImageView img = (ImageView) v.findViewById(R.id.betting_item_delete);
				LqDXFItem item = (LqDXFItem) img.getTag();
				adapter.removeItem(item);
				adapter.notifyDataSetChanged();
				Utils.LQ_DXF_ITEM_LIST.remove(item);

				refreshPassAndMoney(Utils.LQ_DXF_ITEM_LIST);
				if(Utils.LQ_DXF_ITEM_LIST.size() == 0){
					footerView.setVisibility(View.GONE);
					
				}
			    break;
		}
		
	}

	/**
	 * Resets everything, then selects a default pass equal to the number of list entries capped at
	 * 8. For example, 3 entries give map {"3串1" = "3*1"}, and the bet-way text and totals are
	 * updated.
	 */
	private void refreshPassAndMoney(List<LqDXFItem> list) {
		clearData();
		if(list.size()>0){
			if(list.size()>8){
				pass.add(8);
			}else{
				pass.add(list.size());
			}
			
			// With one entry, 单关 is selected only if that match supports it. Otherwise the bet way
			// stays "投注方式(必选)" and the totals stay at zero.
			if(pass.get(0)==1){
				if(list.get(0).isOpenDanguan()){
					map.put("单关", "1*1");
					// getValue and getKeyValue must run before sumMoney because sumMoney splits
					// the sBuffer1 that getKeyValue rebuilds.
					value = getValue();
					textBetWay.setText(getKeyValue());
					sumMoney(getArr());
				}
			}else{
				map.put(pass.get(0)+"串1", pass.get(0)+"*1");
				value = getValue();
				textBetWay.setText(getKeyValue());
				sumMoney(getArr());
			}
		}
	}
	
	/**
	 * 判断是否支持单关，当所有已选比赛都支持单关时才算支持，否则都不支持
	 */
	private boolean isDanGuan(List<LqDXFItem> items){
		// Items with no choice are skipped, so an empty list, or one where no item has a choice,
		// returns true.
		boolean z;
		for(int i=0;i<items.size();i++){
			LqDXFItem dxfItem=items.get(i);
			if(!(dxfItem.getLists().size()>0)){
				continue;
			}
			if(!dxfItem.isOpenDanguan()){
				z=false;
				return z;
			}
		}
		z=true;
		return z;
	}
	
	/**
	 * Builds a fresh row view on every call without reusing convertView. Entry 2 of the service
	 * result gives the line in [0], the odds for choice "3" in [1] and the odds for choice "0" in
	 * [2].
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		final LqDXFItem item = (LqDXFItem) adapter.getItem(position);
		String[] codes = item.getStrings();
		LinkedList<String> list = item.getLists();
		// This service call runs each time a row is bound, so every redraw of the list repeats it.
		final List<String[]> lists = new PublicService().ajaxTermForPhoneItem(codes[15]);
		StringBuffer buffer = new StringBuffer();
		
		View view = LayoutInflater.from(ctxt).inflate(R.layout.item_bet_common_two_cells, parent, false);
        // The first row hides its top divider.
        if(position==0){
        	ViewHolderUtil.get(view, R.id.divider).setVisibility(View.GONE);
        }
		
        TextView homeTeamName = ViewHolderUtil.get(view, R.id.home_team_name);
		TextView awayTeamName = ViewHolderUtil.get(view, R.id.away_team_name);
		TextView oddInfo=ViewHolderUtil.get(view, R.id.odd_select_info);
		oddInfo.setVisibility(View.GONE);
		
		ImageView itemDelete = ViewHolderUtil.get(view,R.id.betting_item_delete);
		ImageView itemBack = ViewHolderUtil.get(view,R.id.betting_item_back);
		// This clear button is looked up in the activity layout, not in the row.
		View itemFooterClear=findViewById(R.id.betting_item_footer_clear);
		//设置删除按钮的tag值为当前投注选项
		itemDelete.setTag(item);
		itemDelete.setOnClickListener(this);
		itemBack.setOnClickListener(this);
		itemFooterClear.setOnClickListener(this);
		homeTeamName.setText(Html.fromHtml(codes[4]));
		awayTeamName.setText(Html.fromHtml(codes[3]));
		
		// Builds text such as "大分(1.85),小分(1.95)" from the chosen codes, then deletes the trailing
		// comma. The TextView stays hidden.
		if(list.size() != 0){
			for (int i = 0; i < list.size(); i++) {
				if(list.get(i).equals("3")){ 
					buffer.append("大分("+df.format(Double.parseDouble(lists.get(2)[1]))+"),");
				}else{
					buffer.append("小分("+df.format(Double.parseDouble(lists.get(2)[2]))+"),");
				} 
			}
			buffer.deleteCharAt(buffer.length()-1);
			oddInfo.setText(buffer.toString());
		}
		
		TextView tvLeft=ViewHolderUtil.get(view, R.id.left);
		TextView tvRight=ViewHolderUtil.get(view, R.id.right_name);
		View viewRight=ViewHolderUtil.get(view, R.id.right);
		TextView tvRightPoint=ViewHolderUtil.get(view, R.id.right_point);
		tvRightPoint.setVisibility(View.GONE);
		Utils.setTextWithDifferentColorBefore(tvLeft, "大于 "+lists.get(2)[0], lists.get(2)[1]);
		Utils.setTextWithDifferentColorBefore(tvRight, "小于 "+lists.get(2)[0], lists.get(2)[2]);
		
		// Toggles choice "3" together with the Dchecked flag and stores or removes its odds in
		// odd_sp, which getListBonus reads. addItem then syncs the shared list and the totals.
		tvLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(item.isDchecked()){
					item.setDchecked(false);
					item.getLists().remove("3");
					item.getOdd_sp().remove("3");
				}else{
					item.setDchecked(true);
					item.getLists().add("3");
					item.getOdd_sp().put("3", Double.parseDouble(lists.get(2)[1]));
				}
				addItem(item);
			}
		});
		// Same as the left cell, but for choice "0" with the Xchecked flag and the odds in [2].
		tvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(item.isXchecked()){
					item.setXchecked(false);
					item.getLists().remove("0");
					item.getOdd_sp().remove("0");
				}else{
					item.setXchecked(true);
					item.getLists().add("0");
					item.getOdd_sp().put("0", Double.parseDouble(lists.get(2)[2]));
				}
				addItem(item); 
			}
		});
		
		// The highlight follows the contents of the choice list, so a row redrawn after
		// notifyDataSetChanged shows the current state.
		if(item.getLists().contains("3")){
			tvLeft.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setTextWithDifferentColorAfter(tvLeft, "大于 "+lists.get(2)[0], lists.get(2)[1]);
		}else{
			tvLeft.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextWithDifferentColorBefore(tvLeft, "大于 "+lists.get(2)[0], lists.get(2)[1]);
		}
		
		if(item.getLists().contains("0")){
			viewRight.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setTextWithDifferentColorAfter(tvRight, "小于 "+lists.get(2)[0], lists.get(2)[2]);
		}else{
			viewRight.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextWithDifferentColorBefore(tvRight, "小于 "+lists.get(2)[0], lists.get(2)[2]);
		}
		return view;
	}

	/**
	 * Keeps the shared list holding the item only while either flag is set. The contains check
	 * stops the item being added twice. The totals are then recomputed and the rows redrawn.
	 */
	private void addItem( LqDXFItem item) {
		if(item.isDchecked()||item.isXchecked()){
			if(!Utils.LQ_DXF_ITEM_LIST.contains(item)){
				Utils.LQ_DXF_ITEM_LIST.add(item);
			}
		}else{
			if(Utils.LQ_DXF_ITEM_LIST.contains(item)){
				Utils.LQ_DXF_ITEM_LIST.remove(item);
			}
		}
		refreshPassAndMoney(Utils.LQ_DXF_ITEM_LIST);
		adapter.notifyDataSetChanged();
		}

  	@Override
  	public boolean onKeyDown(int keyCode, KeyEvent event) {
  		// The first press of back opens the clear-selection dialog instead of closing. Repeated
  		// key events go to the default handling.
  		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
  			showDialog(); 
  			return true;
  		}
  		return super.onKeyDown(keyCode, event);
  	}
  	
	/**
	 * Reuses the dialog if one exists. stopProgressDialog sets it to null, so the next start
	 * creates a new one.
	 */
	private void startProgressDialog(){
        if (load == null) {
        	load = CustomProgressLoad.createDialog(this);
        }
        load.show();
    }
    private void stopProgressDialog(){
        if (load != null) {
        	load.dismiss();
        	load = null;
        }
    }   
    
    //初始化对话框过关方式
  	@SuppressLint("InflateParams")
	private void iniPopupWindow(){
		//动态获得popupwindow 的视图
		LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		//get the content view
		View layout = layoutInflater.inflate(R.layout.pass_popuwindow, null);
		//initialize
		gridview = (GridView)layout.findViewById(R.id.gridview);
		ok = (Button)layout.findViewById(R.id.ok);
		no = (Button)layout.findViewById(R.id.no);
		//设置过关方式gridview及其适配器
		names = getResources().getStringArray(R.array.lottery_pass_types_name_list);
		types = getResources().getStringArray(R.array.lottery_pass_types_list);
		pAdapter = new PassAdapter(this, names, types,pass,map);
		gridview.setAdapter(pAdapter);
		
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. The true flag makes the popup
		// focusable.
		pw = new PopupWindow(layout,-1, -2, true);
		// Tapping a grid cell toggles its name in map, with the cell's tag as the value, and
		// recolours the cell. Nothing is recomputed until ok is pressed.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		        @Override      
		        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
		        	TextView txt = (TextView) arg1.findViewById(R.id.txt_hemai_popuwindow);
		        	String value = txt.getText().toString();
		        	String tag = txt.getTag().toString();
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
		
		// With no pass chosen, the footer is reset to the placeholder text and zeros. Otherwise
		// getKeyValue must run before sumMoney because it rebuilds sBuffer1.
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//1获得value
				value = getValue();
				if(value.equals("")){
					textBetWay.setText("投注方式(必选)");
					textMoney.setText("0");
					textNumber.setText("0");
					textMultiple.setText(editTextMultiple.getText());
					textBonus.setText("0.00~0.00");
				}else{
					textBetWay.setText(getKeyValue());
					sumMoney(getArr());
				}
				if(pw.isShowing()){
				  pw.dismiss();
				 }
			}
		});
		
		// Grid taps have already edited map, so dismissing here keeps those edits; only ok
		// recomputes the footer.
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(pw.isShowing()){
				  pw.dismiss();
				}
			}
		});
		//设置popupwindow
		gridview.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// A background plus setOutsideTouchable lets a tap outside close the popup. Each dismissal
		// reaches onDismiss, which hides the mask.
		pw.setBackgroundDrawable(getResources().getDrawable(R.color.common_bg_color));
		pw.setOutsideTouchable(true);
		pw.setOnDismissListener(this);
	}	
  	
  	 //每场比赛已选选项的数目
 	private int[] getArr(){
 		// Gives one slot per shared-list entry in list order; entries with no choices keep 0. For
 		// example, picks of over+under, over and under give {2,1,1}.
 		List<LqDXFItem> items = Utils.LQ_DXF_ITEM_LIST;
 		int[] arr0 = new int[items.size()];
 		for(int i=0;i<items.size();i++){
 			LqDXFItem item = items.get(i);
 			LinkedList<String> list = item.getLists();
 			if(list.size()>0){
		 		arr0[i] = list.size();
 			}
 		}
 		return arr0;
 	}
     
     //得到过关方式的值--------2串1*1,3串1*1
 	private String getValue(){
 		// Names are appended in the fixed order 单关, then 2串1 to 8串1, so the code does not depend
 		// on the map's iteration order.
 		StringBuffer buffer=new StringBuffer();
 		BettingUtils.appendValue(map, buffer, "单关","2串1","3串1","4串1","5串1","6串1","7串1","8串1");
 		return buffer.toString();
 	}
 	
 	//----得到过关方式的键------单关，2串1，3串1
 	private String getKeyValue(){
 		StringBuffer buffer=new StringBuffer();
 		// Rebuilding sBuffer1 here is a side effect that sumMoney relies on, so this must run
 		// after any change to map and before sumMoney.
 		sBuffer1=new StringBuffer();
 		if(map.containsKey("单关")){
	 	    sBuffer1.append("1,");
 		}
 		BettingUtils.appendBetway(map, sBuffer1, "2串1","3串1","4串1","5串1","6串1","7串1","8串1");
 		BettingUtils.showBetway(map, buffer, "单关","2串1","3串1","4串1","5串1","6串1","7串1","8串1");
 		return buffer.toString(); 
 	}
 	
 	//1.计算出注数。
 	//2.计算最大（最小）值
 	private int sumMoney(int[] arr){
 		int sum = 0;
 		if(sBuffer1.length()>0){
 			// Java's split drops trailing empty strings, so "1," yields the single element "1".
 			String[] money=sBuffer1.toString().split("\\,");
 	 		sum =CombineUtil.getAllSum(money, arr);

 	 		//设置赔率范围
 	 		MaxBonus=QuicksortUtil.countMax(getListBonus(), Arrays.asList(money));
 	 		MinBonus=QuicksortUtil.countMin(getListBonus(), Arrays.asList(money));
 	 		textBonus.setText(Utils.getScientificNotation(df.format(MinBonus*betMultiple*2))
                    +"~"+Utils.getScientificNotation(df.format(MaxBonus*betMultiple*2)));
 		}
 		
 		betNumber = sum;
 		betMoney = BettingUtils.betMoney(betNumber, betMultiple);
 		
 		textNumber.setText(Utils.getScientificNotation(betNumber+""));
 		textMoney.setText(Utils.getScientificNotation(betMoney+""));
 		textMultiple.setText(editTextMultiple.getText());

 		return sum;
 	}
 	/**
 	 * Returns one array per adapter item that has stored odds, in the odd_sp map's iteration
 	 * order; items with none are skipped. For example, over 1.85 and under 1.95 become a
 	 * two-element array.
 	 */
 	private List<double[]> getListBonus() {
		List<double[]> ds = new ArrayList<double[]>();
		for(int i=0;i<adapter.getCount();i++){
			LqDXFItem item = (LqDXFItem) adapter.getItem(i);
			Map<String, Double> map = item.getOdd_sp();
			if(map.size()>0){
				double[] bs = new double[map.size()];
				int j=0;
				Set<Entry<String, Double>> set = map.entrySet();
				for (Entry<String, Double> entry : set) {
					double s = entry.getValue();
					bs[j] = s;
					j++;
				}
				ds.add(bs);
			}
		}
		return ds;
	}
     //生成投注号码串，返回已选比赛的场数
     private int readCode(){
     	// Starts the progress dialog, so every caller path has to stop it. The code has the form
     	// "DXF|A=3,B=3/0|" followed by value, where A and B are the first string of each match.
     	startProgressDialog();
     	int len=0;
     	List<LqDXFItem> items = Utils.LQ_DXF_ITEM_LIST;
     	StringBuffer codeBuff = new StringBuffer("DXF|");
     	int[] arr = new int[items.size()];
     	for(int i=0;i<items.size();i++){
			LqDXFItem item = items.get(i);
			LinkedList<String> list = item.getLists();
			if(list.size()>0){
				len++;
				if(i<1){
					codeBuff.append(item.getStrings()[0]+"=");
				}else{
					codeBuff.append(","+item.getStrings()[0]+"=");
				}
				arr[i] = list.size();
				for(int j=0;j<list.size();j++){
					codeBuff.append(list.get(j)+"/");
				}
				codeBuff.deleteCharAt(codeBuff.length()-1);
			}
		}
		codeBuff.append("|"+value);
		code = codeBuff.toString();
		return len;
    }
     
    private int readBonusCode(){
       	// Same match part as readCode but without the "|" and value suffix. putOptimize sends the
       	// pass count separately as "num".
       	startProgressDialog();
       	int len=0;
       	List<LqDXFItem> items =Utils.LQ_DXF_ITEM_LIST;
       	StringBuffer codeBuff = new StringBuffer("DXF|");
       	int[] arr = new int[items.size()];
       	for(int i=0;i<items.size();i++){
			LqDXFItem item = items.get(i);
			LinkedList<String> list = item.getLists();
			if(list.size()>0){
				len++;
				if(i<1){
					codeBuff.append(item.getStrings()[0]+"=");
				}else{
					codeBuff.append(","+item.getStrings()[0]+"=");
				}
				arr[i] = list.size();
				for(int j=0;j<list.size();j++){
					codeBuff.append(list.get(j)+"/");
				}
				codeBuff.deleteCharAt(codeBuff.length()-1);
			}
		}
		code = codeBuff.toString();
		return len;
    }
    
    //清空操作
    private void clearData() {
    	// Resets the pass choice and totals but keeps betMultiple and the EditText content, which
    	// is copied back into the footer.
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
    	// Checks run in order: login, bet way chosen, multiple within 1 to MAX_MULTIPLE, money not
    	// above 200000, then enough matches. Failing the login check opens YTheLoginActivity.
    	if(u.username == null||u.username.equals("")){
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(BettingLQDXActivity.this, YTheLoginActivity.class);
			intent.putExtra("bundle",bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
	    }else{
	    	if(textBetWay.getText().toString().equals("投注方式(必选)")){
	    		Toast.makeText(ctxt, "请选择投注方式",Toast.LENGTH_SHORT).show();
	    	}else if((editTextMultiple.getText().toString().equals(""))||
					(Integer.parseInt(editTextMultiple.getText().toString()) <= 0)||
					Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE){
			 Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
	    	}else if(betMoney > 200000){
				Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
	    	}else{
				int len=readCode();
				
				List<LqDXFItem> items = Utils.LQ_DXF_ITEM_LIST;
				boolean isDg=isDanGuan(items);
				int min=BettingUtils.minSelect(isDg);
				
				// readCode started the progress dialog, so it is stopped here before the toast.
				if(len < min){
					stopProgressDialog();
					Toast.makeText(ctxt, "至少选择两场比赛或一场单关",Toast.LENGTH_SHORT).show();
				}else{
					// Disabling pay stops a second purchase while message 1 makes the handler
					// start the worker thread. The handler re-enables it except on the branch that
					// finishes.
					imgPay.setEnabled(false);
					handler.sendEmptyMessage(1);
				}
	    	}
	    }
	}  
    private void putHeiMai() {
    	// Same checks as putBetting, but at least two matches are required even when 单关 is
    	// possible. Passes the code, term, money and multiple to BettingHeiMaiActivity and
    	// finishes.
    	if(u.username == null||u.username.equals("")){
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(BettingLQDXActivity.this, YTheLoginActivity.class);
			intent.putExtra("bundle",bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
	    }else{
	    	if(textBetWay.getText().toString().equals("投注方式(必选)")){
	    		Toast.makeText(ctxt, "请选择投注方式",Toast.LENGTH_SHORT).show();
	    	}else if((editTextMultiple.getText().toString().equals(""))||
					(Integer.parseInt(editTextMultiple.getText().toString()) <= 0)||
					Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE){
			 Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
	    	}else if(betMoney > 200000){
				Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
	    	}else{
	    		int len=readCode();
		    	if(len<2){
		    		stopProgressDialog();
		    	    Toast.makeText(ctxt, "至少选择两场比赛",Toast.LENGTH_SHORT).show();
		    	}else{
		    		imgPay.setEnabled(false);
		    		Intent intent = new Intent(ctxt, BettingHeiMaiActivity.class);
		    		intent.putExtra("codes", code.toString());
		    		intent.putExtra("lotteryType", "jclq");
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
    private void putOptimize(){
    	// Optimisation takes exactly one pass type and at most 999999 in money. "tnum" is the
    	// multiple times the bet count, for example 5×6 gives "30", and "num" is the first entry
    	// of sBuffer1.
    	if(u.username ==null || u.username.equals("")){
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(BettingLQDXActivity.this, YTheLoginActivity.class);
			intent.putExtra("bundle",bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		}else{
			if(textBetWay.getText().toString().equals("投注方式(必选)")){
				Toast.makeText(ctxt, "请选择投注方式",Toast.LENGTH_SHORT).show();
			}else{
				String[] money=sBuffer1.toString().split("\\,");
				if(money.length>1){
					Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式",Toast.LENGTH_SHORT).show();
				}else{
					if((editTextMultiple.getText().toString().equals(""))||
							(Integer.parseInt(editTextMultiple.getText().toString()) <= 0)||
							Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE){
							 Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
					}else if(betMoney > 999999){
						Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
					}else {
						int len=readBonusCode();
						if(len<2){
							stopProgressDialog();
						    Toast.makeText(ctxt, "至少选择两场比赛",Toast.LENGTH_SHORT).show();
						}else{
							Intent intent = new Intent(ctxt, BettingBounsActivity.class);
							intent.putExtra("playtype", 92);
							intent.putExtra("codes", code.toString());
							intent.putExtra("tnum", betMultiple*betNumber+"");
							intent.putExtra("num", money[0]);
							intent.putExtra("term", termNumber);
							stopProgressDialog();
							startActivity(intent);
							finish();
						}
					}
				}
			}
		}
	}
  	
    
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
   	 // On ACTION_DOWN, the keyboard is hidden when the touch lands outside the focused EditText,
   	 // then the event is dispatched normally. Other actions go to the window first, then
   	 // onTouchEvent.
   	 if (ev.getAction() == MotionEvent.ACTION_DOWN) {
   		 View v=getCurrentFocus();
   		 if (isShouldHideInput(v,ev)) {
  			
   			 InputMethodManager imm =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
   			 if (imm != null) {
   				 imm.hideSoftInputFromWindow(v.getWindowToken(),0);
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
       * Returns true only when the focused view is an EditText and the touch falls outside its
       * bounds in window coordinates. The comparisons are strict, so a touch exactly on an edge
       * counts as outside.
       */
      public boolean isShouldHideInput(View v, MotionEvent event) {
		boolean r = false;
		if ((v != null) && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = leftTop[1] + v.getHeight();
			int right = leftTop[0] + v.getWidth();
			if ((event.getX() > left) && (event.getX() < right)
					&& (event.getY() > top) && (event.getY() < bottom)) {

				r = false;
			} else {

				r = true;
			}
		}
		return r;
	} 
	
	@Override
	public void onDismiss() { 
		// Runs for every way the popup closes: ok, cancel or an outside tap.
		viewMaskLayer.setVisibility(View.GONE);
		
	}
	private void showDialog(){
		// Confirm clears the shared picks, finishes this screen and reopens LotteryJCLQActivity
		// with type. Cancel only closes the dialog, and the dialog cannot be dismissed any other
		// way.
		allDialog=new DeleteAllDialog(ctxt, R.style.delete_dialog, new DeleteAllDialog.DeleteAllDialogListener() {
			
			@Override
			public void onClick(View view) {
				switch (view.getId()) { 
				case R.id.dialog_confirm:
 					Utils.LQ_DXF_ITEM_LIST.clear();
 					BettingLQDXActivity.this.finish();
 					allDialog.cancel();
 					Intent intent = new Intent(BettingLQDXActivity.this, LotteryJCLQActivity.class);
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
		allDialog.setCancelable(false);
		allDialog.setCanceledOnTouchOutside(false);
		allDialog.setContentView(R.layout.dialog_clear_info);
		allDialog.show();
	}
	  
	/**使用多线程发送消息*/
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Runs off the main thread. With no network it posts 21. Otherwise it posts 2 with the
			// purchase result, and a result with a null status or a thrown exception leaves obj
			// null so the handler shows the network error.
			if (Utils.netWork(ctxt)) {
				Message msg = new Message();
				try {
					TouZhuJieGuo obj =service.phoneBuy(u.getUsername(),u.getUserpassword(),Constants.VERSION_NUMBER, "jclq", termNumber, code, betMoney+"", betMultiple+"", "2", Constants.MYFROM, "", "", "1", "", "", "", "", "", "", "", "", "", "", "", "0", betMoney+"", betMoney+"", "android");
					if (obj.getStatus()==null) {
						obj = null;
					}
					msg.what = 2;
					msg.obj = obj;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 2;
				}
				handler.sendMessage(msg);
			} else {
				handler.sendEmptyMessage(21);
			}
		}
	};

	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 1:
				Thread t = new Thread(runnable);
				t.start();
				break;

			case 2:
				TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
				if (obj != null) {
					stopProgressDialog();
					// Status "_0000" opens BuySuccessActivity with the term, balance and caijin,
					// clears the shared picks and finishes. "_0002" opens YTopUpOptionActivity,
					// and any other status shows the server's message.
					if (obj.getStatus().equals("_0000")) {
						Intent intent = new Intent();
						intent.putExtra("type", "竞彩篮球");
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						Utils.LQ_DXF_ITEM_LIST.clear();
						finish();
					} else if (obj.getStatus().equals("_0002")) {
						Toast.makeText(ctxt, R.string.chong_zhi_hiti, Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(ctxt, YTopUpOptionActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.activity_right_in,R.anim.activity_left_out);
					} else {
						Toast.makeText(ctxt, obj.getMessage(), Toast.LENGTH_SHORT).show();
					}
					imgPay.setEnabled(true);
				} else {
					stopProgressDialog();
					Toast.makeText(ctxt, R.string.net_work_no_cool, Toast.LENGTH_SHORT).show();
					imgPay.setEnabled(true);
				}
				break;

			case 21:
				stopProgressDialog();
				imgPay.setEnabled(true);
				Toast.makeText(ctxt, R.string.net_work_no_intents, Toast.LENGTH_SHORT).show();
				break;
			}
		}
		};
}
