/*
 * Screen for starting a group purchase (合买) of a lottery bet. The screen reads the total shares,
 * term, lottery type, codes and multiple from the launching Intent. The user enters shares to buy
 * and an optional guarantee count, picks a commission rate and a visibility option, and two text
 * watchers keep bnum and pnum in step with the labels. On confirm, checkHemaifengshu validates the
 * counts, then putHemai posts message 2. The handler starts a worker thread that runs runnable,
 * which calls phoneHemai and posts result 20, 21 or 22 back to the handler. clearData empties the
 * shared Utils selection lists on back, up-home, destroy and after a result arrives.
 */
package com.zalmelin.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.R;
import com.zalmelin.news.adapter.HeMaiPopuWindowAdapter;
import com.zalmelin.news.dialog.CustomProgressLoad;
import com.zalmelin.news.entity.TouZhuJieGuo;
import com.zalmelin.news.interfaces.IPublicService;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.Constants;
import com.zalmelin.news.widgets.MGridView;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

public class BettingHeiMaiActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private MGridView mGridView;
	private Button mToggleMoney, mToggleMin;
	private ImageButton mUPHome;
	private TextView mTitle,mHiti,mCommit,mMoney,mNumber,mBuyScale,mMinScale,mJoinOpen,mMinHiti,
	mNotOpen,mNowOpen;
	private EditText mBuy,mMin,mProTitle,mProContext;
	private LinearLayout mLayout,mHitiLayout;
	/**
	 * guaranteeOn starts true only so that the performClick at the end of initView switches the
	 * guarantee off and hides its views.
	 */
	private boolean commissionOn = false,guaranteeOn = true;
	private CustomProgressLoad load;
	/**
	 * scale_s holds the grid labels and scale_n the matching numeric values; both go to the
	 * adapter together with type, which holds the single selected value.
	 */
	private String[] scale_s = {"1%","2%","3%","4%","5%","6%","7%","8%","9%","10%"};
	private String[] scale_n = {"1","2","3","4","5","6","7","8","9","10"};
	private IPublicService	service = new PublicService();
	private HeMaiPopuWindowAdapter pAdapter;
	private List<String> type = new LinkedList<String>();
	/**
	 * tnum is the total share count from the "money" extra, and money copies it; bnum and pnum are
	 * the bought and guarantee shares; wrate is the commission value. oflag is 0 for the now
	 * button, 1 for the not button and 2 for the join button. pointFiveNum is the 5% minimum,
	 * rounded up.
	 */
	private int multiple,oflag = 0,fflag = 0,dfPlayType = 1,projectType = 1,tnum,bnum = 0,pnum = 0,wrate = 0,
	money = 0,pointFiveNum;
	/**
	 * putHemai fills name and desc on the UI thread, because runnable reads only fields.
	 */
	private String name,desc,term,lotteryType,codes,typeName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_hemai);
		findViewById();
		initView();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearData();
	}

	@Override
	protected void findViewById() {
		mGridView = (MGridView) findViewById(R.id.hh_gridview_yongjin);
		mToggleMoney = (Button) findViewById(R.id.hh_toggle_yongjin);
		mToggleMin = (Button) findViewById(R.id.hh_toggle_min);
		mUPHome = (ImageButton) findViewById(R.id.actionbar_uphome);
		mTitle = (TextView) findViewById(R.id.actionbar_title);
		mHiti = (TextView) findViewById(R.id.toolbar_hiti);
		mCommit = (TextView) findViewById(R.id.toolbar_confirm);
		mMoney = (TextView) findViewById(R.id.hh_project_money);
		mNumber = (TextView) findViewById(R.id.hh_project_number);
		mBuyScale = (TextView) findViewById(R.id.hh_buy_number_scale);
		mMinScale = (TextView) findViewById(R.id.hh_min_number_scale);
		mMinHiti = (TextView) findViewById(R.id.hh_min_number_hiti);
		mJoinOpen = (TextView) findViewById(R.id.hh_baomi_join);
		mNowOpen = (TextView) findViewById(R.id.hh_baomi_now);
		mNotOpen = (TextView) findViewById(R.id.hh_baomi_not);
		mBuy = (EditText) findViewById(R.id.hh_buy_number);
		mMin = (EditText) findViewById(R.id.hh_min_number);
		mProTitle = (EditText) findViewById(R.id.hh_title);
		mProContext = (EditText) findViewById(R.id.hh_context);
		mLayout = (LinearLayout) findViewById(R.id.hh_min_number_view);
		mHitiLayout = (LinearLayout) findViewById(R.id.hh_min_number_view_hiti);
		
		mToggleMin.setOnClickListener(this);
		mToggleMoney.setOnClickListener(this);
		mUPHome.setOnClickListener(this);
		mJoinOpen.setOnClickListener(this);
		mNotOpen.setOnClickListener(this);
		mNowOpen.setOnClickListener(this);
		mCommit.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		mTitle.setText("发起合买");
		// Seeding type with "1" means that turning the commission on before any grid tap gives
		// wrate 1.
		type.add("1");
		pAdapter = new HeMaiPopuWindowAdapter(ctxt, scale_s, scale_n, type);
		mGridView.setAdapter(pAdapter);
		mGridView.setOnItemClickListener(this);
		Intent intent = getIntent();
		term = intent.getStringExtra("term");
		tnum = intent.getIntExtra("money", 0);
		lotteryType = intent.getStringExtra("lotteryType");
		codes = intent.getStringExtra("codes");
		multiple = intent.getIntExtra("multiple", 0);
		money = tnum;
		// The value is rounded up, so tnum 30 gives 1.5 and then 2, and tnum 10 gives 0.5 and then
		// 1.
		pointFiveNum = (int) Math.ceil(tnum*0.05);
		bnum = 0;
		pnum = 0;
		mMinHiti.setText(Html.fromHtml("您最多可以保底<font color=red>"+(money-bnum)+"份</font>"));
		mMoney.setText(Html.fromHtml("<font color=red>"+money+"元</font>"));
		mNumber.setText(Html.fromHtml("<font color=red>"+money+"份</font>"));
		mHiti.setText(Html.fromHtml("应付金额:<font color=red>"+bnum+"元</font>"));
		mBuyScale.setText(getPercent(bnum, money));
		mMinScale.setText(getPercent(pnum, money));
		setProjectTxT(lotteryType);
		getEdtTextStr();
		
		// guaranteeOn starts true, so this click flips it to false, zeroes pnum and hides the
		// guarantee views.
		mToggleMin.performClick();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_uphome:
			// The shared lists are cleared before finishing, the same as on the back key.
			clearData();
			finish();
			break;
		case R.id.toolbar_confirm:
			// The progress dialog is shown here and again by message 2; the second call reuses the
			// same dialog because load is already set.
			if(checkHemaifengshu()){
				startProgressDialog();
				putHemai();
			}
			break;
		case R.id.hh_toggle_yongjin:
			if(commissionOn){
				wrate = 0;
				commissionOn = false;
				mToggleMoney.setBackgroundResource(R.drawable.toggle_off);
				mGridView.setVisibility(View.GONE);
			}else{
				// Turning the commission on restores wrate from the last grid choice kept in type.
				// Turning it off sets wrate to 0 but keeps that choice.
				wrate = Integer.parseInt(type.get(0));
				commissionOn = true;
				mToggleMoney.setBackgroundResource(R.drawable.toggle_on);
				mGridView.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.hh_toggle_min:
			if(guaranteeOn){
				// pnum is zeroed but the text in mMin is left as it is. After turning the
				// guarantee back on, pnum stays 0 until mMin changes or submit parses it again.
				pnum = 0;
				guaranteeOn = false;
				mToggleMin.setBackgroundResource(R.drawable.toggle_off);
				mLayout.setVisibility(View.GONE);
				mHitiLayout.setVisibility(View.GONE);
			}else{
				guaranteeOn = true;
				mToggleMin.setBackgroundResource(R.drawable.toggle_on);
				mLayout.setVisibility(View.VISIBLE);
				mHitiLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.hh_baomi_join:
			oflag = 2;
			mJoinOpen.setBackgroundResource(R.drawable.hh_button_press);
			mNotOpen.setBackgroundResource(R.drawable.hh_button);
			mNowOpen.setBackgroundResource(R.drawable.hh_button);
			mJoinOpen.setTextColor(getResources().getColor(R.color.baise));
			mNotOpen.setTextColor(getResources().getColor(R.color.hh_btn_bg));
			mNowOpen.setTextColor(getResources().getColor(R.color.hh_btn_bg));
			break;
		case R.id.hh_baomi_now:
			oflag = 0;
			mJoinOpen.setBackgroundResource(R.drawable.hh_button);
			mNotOpen.setBackgroundResource(R.drawable.hh_button);
			mNowOpen.setBackgroundResource(R.drawable.hh_button_press);
			mJoinOpen.setTextColor(getResources().getColor(R.color.hh_btn_bg));
			mNotOpen.setTextColor(getResources().getColor(R.color.hh_btn_bg));
			mNowOpen.setTextColor(getResources().getColor(R.color.baise));
			break;
		case R.id.hh_baomi_not:
			oflag = 1;
			mJoinOpen.setBackgroundResource(R.drawable.hh_button);
			mNotOpen.setBackgroundResource(R.drawable.hh_button_press);
			mNowOpen.setBackgroundResource(R.drawable.hh_button);
			mJoinOpen.setTextColor(getResources().getColor(R.color.hh_btn_bg));
			mNotOpen.setTextColor(getResources().getColor(R.color.baise));
			mNowOpen.setTextColor(getResources().getColor(R.color.hh_btn_bg));
			break;
		}
	}
	
	/**
	 * The rules are applied in order. Empty buy input fails. Buying all tnum shares passes at once
	 * and skips the guarantee checks. Fewer than pointFiveNum fails. With the guarantee on, its
	 * input must be non-empty and at least pointFiveNum. Finally bnum + pnum must not exceed tnum.
	 * For example, with tnum 30, buying 20 and guaranteeing 5 passes, while 20 plus 15 fails. The
	 * parsed bnum and pnum are what runnable sends.
	 */
	private boolean checkHemaifengshu(){
		boolean valid = false;
		String buyCon = mBuy.getText().toString();
		if(TextUtils.isEmpty(buyCon)){
			Toast.makeText(ctxt, "请至少购买5%，请重新输入", Toast.LENGTH_SHORT).show();
		}else{
			bnum = Integer.parseInt(buyCon);
			if(bnum == tnum){
				valid = true;
			}else if(bnum < pointFiveNum){ 
				Toast.makeText(ctxt, "请至少购买5%，请重新输入", Toast.LENGTH_SHORT).show();
			}else{
				String minCon = mMin.getText().toString();
				if(guaranteeOn){
					if(TextUtils.isEmpty(minCon)){
						Toast.makeText(ctxt, "请至少保底5%,请重新输入", Toast.LENGTH_SHORT).show();
						return valid;
					}else{
						pnum = Integer.parseInt(minCon);
						if(pnum < pointFiveNum){
							Toast.makeText(ctxt, "请至少保底5%,请重新输入", Toast.LENGTH_SHORT).show();
							return valid;
						}
					}
				}
				if(pnum + bnum <= tnum){
					valid = true;
				}else{
					Toast.makeText(ctxt, "购买份数加保底份数不能大于总份数", Toast.LENGTH_SHORT).show();
				}
			}
		}
		return valid;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Clearing before adding keeps exactly one entry in type, which the adapter redraws from.
		type.clear();
		TextView txt = (TextView) view.findViewById(R.id.txt_hemai_popuwindow);
		type.add(txt.getTag().toString());
		pAdapter.notifyDataSetChanged();
		// The commission value comes from the tag on the tapped cell's text view, not from the
		// position.
		wrate = Integer.parseInt(txt.getTag().toString());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first down event of the back key is handled here; repeats go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			clearData();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public String getPercent(int x,int total){
		String result="";//接受百分比的值
		// The count is converted to double so the division does not truncate. The "0.00%" pattern
		// multiplies by 100, so 5 of 30 gives 0.1666… and shows as "16.67%".
		double x_double=x*1.0;
		double tempresult=x_double/total;
		//百分比格式，后面不足2位的用0补齐
		DecimalFormat df1=new DecimalFormat("0.00%");   
		result = df1.format(tempresult);
		return result;
	}
	
	/**
	 * The lottery code is mapped to a prefilled title, a description built from u.getUsername(),
	 * and typeName, which is later passed to the success screen. An unmatched code leaves all
	 * three untouched.
	 */
	private void setProjectTxT(String type){
		if(type.equals("ssq")){ //双色球
			mProTitle.setText("双色球合买，欢迎跟单。");
			mProContext.setText(u.getUsername()+"的双色球合买方案。");
			typeName = "双色球";
		}else if(type.equals("plw")){  //排列五
			mProTitle.setText("排列五合买，欢迎跟单。");
			mProContext.setText(u.getUsername()+"的排列五合买方案。");
			typeName = "排列五";
		}else if(type.equals("dlt")){  //大乐透
			mProTitle.setText("大乐透合买，欢迎跟单。");
			mProContext.setText(u.getUsername()+"的大乐透合买方案。");
			typeName = "大乐透";
		}else if(type.equals("3d")){  //福彩3D
			mProTitle.setText("福彩3D合买，欢迎跟单。");
			mProContext.setText(u.getUsername()+"的福彩3D合买方案。");
			typeName = "福彩3D";
		}else if(type.equals("pls")){  //排列三
			mProTitle.setText("排列三合买，欢迎跟单。");
			mProContext.setText(u.getUsername()+"的排列三合买方案。");
			typeName = "排列三";
		}else if(type.equals("qxc")){  //七星彩
			mProTitle.setText("七星彩合买，欢迎跟单。");
			mProContext.setText(u.getUsername()+"的七星彩合买方案。");
			typeName = "七星彩";
		}else if(type.equals("bd")){ //北京单场
			mProTitle.setText("北京单场合买，欢迎跟单。");
			mProContext.setText(u.getUsername()+"的北京单场合买方案。");
			typeName = "北京单场";
		}else if(type.equals("jczq")){  //竞彩足球
			mProTitle.setText("竞彩足球合买，欢迎跟单。");
			mProContext.setText(u.getUsername()+"的竞彩足球合买方案。");
			typeName = "竞彩足球";
		}else if(type.equals("jclq")){  //竞彩篮球
			mProTitle.setText("竞彩篮球合买，欢迎跟单。");
			mProContext.setText(u.getUsername()+"的竞彩篮球合买方案。");
			typeName = "竞彩篮球";
		}else if(type.equals("14sfc")){  //胜负彩
			mProTitle.setText("胜负彩合买，欢迎跟单。");
			mProContext.setText(u.getUsername()+"的胜负彩合买方案。");
			typeName = "胜负彩";
		}else if(type.equals("r9")){  //任选九
			mProTitle.setText("任选九合买，欢迎跟单。");
			mProContext.setText(u.getUsername()+"的任选九合买方案。");
			typeName = "任选九";
		}
	}
	
	private void getEdtTextStr(){
		mBuy.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String content = mBuy.getText().toString();
				if(!content.equals("")){
					// Calling setText with the capped value fires this watcher again with the new
					// text. For example, money 30, pnum 5 and input 40 become 25.
					bnum = Integer.parseInt(content);
					// The cap applies only when bnum alone exceeds money; a sum above money is
					// rejected at submit by checkHemaifengshu.
					if(bnum > money){
						bnum = money - pnum;
						mBuy.setText(bnum+"");
					}
				}else{
					bnum = 0;
				}
				mBuyScale.setText(getPercent(bnum, money));
				mMinHiti.setText(Html.fromHtml("您最多可以保底<font color=red>"+(money-bnum)+"份</font>"));
				// The amount payable is shown as bought plus guaranteed shares.
				mHiti.setText(Html.fromHtml("应付金额:<font color=red>"+(bnum+pnum)+"元</font>"));
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		mMin.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String content = mMin.getText().toString();
				if(!content.equals("")){
					pnum = Integer.parseInt(content);
					// The guarantee is capped at the shares not yet bought, so with money 30 and
					// bnum 20, input 15 becomes 10.
					if(pnum > money - bnum){
						pnum = money - bnum;
						mMin.setText((money - bnum)+"");
					}
				}else{
					pnum = 0;
				}
				mMinScale.setText(getPercent(pnum, money));
				mHiti.setText(Html.fromHtml("应付金额:<font color=red>"+(bnum+pnum)+"元</font>"));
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
	
	/**
	 * 合买请求接口
	 */
	private void putHemai(){
		// The title and description are read on the UI thread before the worker thread starts.
		name = mProTitle.getText().toString();
		desc = mProContext.getText().toString();
		handler.sendEmptyMessage(2);
	}
	
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Without a network the call is skipped and message 21 is posted.
			if (Utils.netWork(ctxt)) {
				Message msg = handler.obtainMessage();
				// phoneHemai blocks, so it runs on the worker thread. fflag, dfPlayType and
				// projectType are sent with their fixed field values.
				TouZhuJieGuo	obj = service.phoneHemai(name, desc, oflag+"", fflag+"", dfPlayType+"", projectType+"",
						tnum+"", bnum+"", pnum+"", wrate+"", term, money+"", lotteryType, codes, Constants.MYFROM, multiple+"",
						u.getUserpassword(), u.getUsername(),"22","");
				// A null result maps to message 20; otherwise message 22 carries the result
				// object.
				if (obj == null) {
					msg.what = 20;
				} else {
					msg.what = 22;
					msg.obj = obj;
				}
				handler.sendMessage(msg);
			} else
				handler.sendEmptyMessage(21);
		}
	};
	
	private Handler handler = new Handler() {
		@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 2:
					startProgressDialog();
					// Each message 2 starts a new thread that runs the same runnable.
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
					// The shared lists are cleared before the status is checked, so they are
					// emptied whatever the outcome.
					clearData();
					// On "_0000" the success screen gets typeName together with the term, balance
					// and caijin from the result, and this screen finishes.
					if (obj.getStatus().equals("_0000")) {
						stopProgressDialog();
						Intent intent = new Intent();
						intent.putExtra("type", typeName);
						intent.putExtra("term", obj.getTerm());
						intent.putExtra("money", obj.getBalance());
						intent.putExtra("caijin", obj.getCaijin());
						intent.setClass(ctxt, BuySuccessActivity.class);
						startActivity(intent);
						finish();
					} else if(obj.getStatus().equals("_0002")){   //余额不足
						stopProgressDialog();
						Toast.makeText(ctxt, "您的余额不足，无法发起合买，请充值。", Toast.LENGTH_LONG).show();
						// The top-up screen opens while this screen stays open, so the user can
						// retry after topping up.
						startActivity(new Intent(ctxt, YTopUpOptionActivity.class));
					} else {
						stopProgressDialog();
						// For any other status, the message from the result object is shown.
						Toast.makeText(ctxt, obj.getMessage(), Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}
	};
	
	private void startProgressDialog() {
		// The dialog is created lazily and reused while load is set.
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();
	}

	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			// load is nulled so the next start creates a fresh dialog.
			load = null;
		}
	}

	/**
	 * Clearing an already empty list does nothing, so the repeated calls from result, back and
	 * onDestroy are harmless.
	 */
	private void clearData() {
		Utils.ZQ_SPF_ITEM_LIST.clear();
		Utils.ZQ_CBF_ITEM_LIST.clear();
		Utils.ZQ_BQC_ITEM_LIST.clear();
		Utils.ZQ_JQS_ITEM_LIST.clear();
		Utils.LQ_DXF_ITEM_LIST.clear();
		Utils.LQ_RQSF_ITEM_LIST.clear();
		Utils.LQ_SF_ITEM_LIST.clear();
		Utils.SFC_ITEM_LIST.clear();
		Utils.RXJ_ITEM_LIST.clear();
		Utils.BD_BQC_ITEM_LIST.clear();
		Utils.BD_CBF_ITEM_LIST.clear();
		Utils.BD_JQS_ITEM_LIST.clear();
		Utils.BD_SPF_ITEM_LIST.clear();
		Utils.LQ_HH_ITEM_LIST.clear();
	}
}
