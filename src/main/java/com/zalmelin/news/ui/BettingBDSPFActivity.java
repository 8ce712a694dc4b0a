/*
 * Shows the Beijing single-match win/draw/loss bet slip kept in the shared Utils.BD_SPF_ITEM_LIST.
 * The user can toggle options for each match, pick pass types in a popup and set a multiple, and
 * bet count, money and bonus range are recomputed after each change. Row clicks go through addItem
 * into the shared list. The popup edits map, and getValue and getKeyValue turn map into the
 * submitted pass string value and the comma list sBuffer1 that sumMoney needs. Submitting builds a
 * code string and either posts it on a worker thread whose result comes back through handler, or
 * hands it to the group-buy or bonus-optimization screen.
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
import android.text.Spanned;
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
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.R;
import com.zalmelin.news.adapter.BettingDCJCAdapter;
import com.zalmelin.news.adapter.PassAdapter;
import com.zalmelin.news.dialog.CustomProgressLoad;
import com.zalmelin.news.dialog.DeleteAllDialog;
import com.zalmelin.news.entity.BdSPFItem;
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
import com.zalmelin.news.view.NoScrollListView;
import com.litesuits.common.utils.NumberUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 北京单场胜平负投注
 *
 */
public class BettingBDSPFActivity extends BaseActivity implements IAdapterChange, View.OnClickListener, PopupWindow.OnDismissListener {

	/**
	 * Backend client; runnable calls its phoneBuy on a worker thread, never on the UI thread.
	 */
	private IPublicService service = new PublicService();
	private ImageView imgBack;
	private TextView imgPay;	//立即投注
	private ImageView imgOptimize;//奖金优化

	private TextView textTitle,textTermNumber,textStopTime;//标题、场次数、截止时间
	private TextView textHeMai;//合买投注
	private TextView textMoney;//金额
	private TextView textMultiple;//倍数
	private TextView textNumber,textBonus;	//注数、奖金
	private TextView textBetWay;	//选择过关方式
	private View btnOptionalMatch; //添加比赛按钮

	private Button btnMultipleAdd,	//添加倍数
				   btnMultipleCut;	//减少倍数
	private EditText editTextMultiple;	//自定义倍数
	private NoScrollListView listView;
	
	private PopupWindow pw;	//过关方式
	private Button  ok ,no;				//过关方式的确认、取消按钮
	private GridView gridview;			//过关方式的GridView
	private PassAdapter pAdapter;		//过关的Adapter
	private BettingDCJCAdapter adapter;
	private View footerView;
	private View viewMaskLayer;//遮罩层
	
	
	private String termNumber;//期次
	private String code;//投注数据
	
	private int betNumber = 0;//注数
	private int betMoney = 0;//金额
	private int betMultiple = 1;//倍数
	/**
	 * Raw bonus bounds from sumMoney, before the multiple is applied; every bonus label shows them
	 * scaled by betMultiple * 2 * 0.65.
	 */
	private double MaxBonus = 0,MinBonus = 0;//最高/最低奖金

	/**
	 * Shared with PassAdapter by reference, so clearing or refilling it here changes what the
	 * popup grid reads on its next redraw.
	 */
	private List<Integer> pass = new LinkedList<Integer>();//默认过关场数
	/**
	 * Chosen pass types, keyed by display name ("单关", "4串1") with the tag as value ("1*1", "4*1");
	 * also shared with PassAdapter, and the grid listener edits it directly.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Comma-separated pass counts rebuilt by getKeyValue; null after clearData means no pass type
	 * is chosen, and addItem then skips all recalculation.
	 */
	private StringBuffer sBuffer1 = null;//判定过关类型
	/**
	 * Pass string appended after the final "|" of the code that readCode builds; empty when
	 * nothing is chosen in map.
	 */
	private String value = "";
	
	private int type = -1; //从 Intent 传入的页面类型
	
	/**
	 * Total option count across all matches, recomputed by every getArr call.
	 */
	private int selectedNum = 0;//被选的选项数
	
	/**
	 * The "#.00" pattern writes a value below 1 with no leading digit (zero becomes ".00"), which
	 * is why onItemChanged patches ".00" to "0.00".
	 */
	private  DecimalFormat df = new DecimalFormat("#.00");//设置保留位数
	
	private CustomProgressLoad load;//进度条
	private DeleteAllDialog allDialog;
	
	
	/**
	 * findViewById must run before initView, because initView fills the views and the adapter it
	 * creates. iniPopupWindow comes last and binds the pass and map that initView has already
	 * filled.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_common_page);
		
		findViewById();
		initView();
		iniPopupWindow();

	}

	@Override
	public void onClick(View v) {
		// Built up front but only used by the branches that go back to the match list; type
		// travels as both "to" and "type".
		Intent intent = new Intent(this,LotteryBJDCActivity.class);
		switch (v.getId()) {
		case R.id.btn_back://标题栏返回

			showDialog();
			break;
		case R.id.tv_right://合买投注
			putHeiMai();
			break;
		case R.id.include_multiple_add://倍数加1
			// An empty field counts as 0, so "+" on an empty field gives 1. Setting the text fires
			// the TextWatcher synchronously, which updates betMultiple before the lines below read
			// it.
			int beishu = (editTextMultiple.getText().toString().equals("") ? 0 : Integer.parseInt(editTextMultiple.getText().toString())) + 1;
			editTextMultiple.setText(beishu + "");
			textMultiple.setText(betMultiple+"");
			betMoney = BettingUtils.betMoney(betNumber, betMultiple);
			textNumber.setText(Utils.getScientificNotation(betNumber+""));
			textMoney.setText(Utils.getScientificNotation(betMoney+""));

            textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2 * 0.65)) + "~" + Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2 * 0.65)));

			break;
		case R.id.include_multiple_cut://倍数减1
				// Only decrements while the value is above 0. Going from 1 to 0 makes the watcher
				// set betMultiple to 0 and zero the money label.
				beishu = editTextMultiple.getText().toString().equals("") ? 0 : Integer.parseInt(editTextMultiple.getText().toString());
				if(beishu > 0){
					beishu = beishu -1;
					editTextMultiple.setText(beishu + "");
					textMultiple.setText(beishu+"");
					betMoney = BettingUtils.betMoney(betNumber, betMultiple);
					textNumber.setText(Utils.getScientificNotation(betNumber+""));
					textMoney.setText(Utils.getScientificNotation(betMoney+""));
					
						 textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2 * 0.65)) + "~" + Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2 * 0.65)));
				}
			
			break;
		case R.id.include_optional_match://去添加比赛页面
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		case R.id.include_footer_pay://立即支付
			putBetting();
			break;
		case R.id.betting_item_delete://删除某一行数据
			// The delete icon's tag holds its BdSPFItem, set in onItemChanged, so the row is found
			// by object rather than by position.
			ImageView img = (ImageView) v.findViewById(R.id.betting_item_delete);
			BdSPFItem item = (BdSPFItem)img.getTag();
			adapter.removeItem(item);
			adapter.notifyDataSetChanged();
			Utils.BD_SPF_ITEM_LIST.remove(item);
			textTermNumber.setText(Utils.BD_SPF_ITEM_LIST.size() +"");//场次数
			// Pass choices are dropped because a removed match can make a chosen pass count
			// impossible. The default is then rebuilt from the remaining count, capped at 15;
			// getKeyValue must rebuild sBuffer1 before sumMoney reads it.
			clearData();
			if(Utils.BD_SPF_ITEM_LIST.size() > 0){
				//被选场次大于0
				if (Utils.BD_SPF_ITEM_LIST.size() > 15) {
					pass.add(15);
				}else {
					pass.add(Utils.BD_SPF_ITEM_LIST.size());
				}
				//弹出框处理
				if (pass.get(0) == 1) {
					map.put("单关", "1*1");
				} else {
					map.put(pass.get(0) + "串1", pass.get(0) + "*1");
				}
				value = getValue();
				textBetWay.setText(getKeyValue());
				sumMoney(getArr());
			}
			if(Utils.BD_SPF_ITEM_LIST.size() == 0){
				footerView.setVisibility(View.GONE);
			}
			
			break;
		case R.id.betting_item_back://返回
			intent.putExtra("to", type);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		case R.id.betting_item_footer_clear://清空已选项目
			showDialog();
			break;
		case R.id.include_footer_optimize://奖金优化
			putOptimize();
			break;
		case R.id.include_bet_way://选择过关方式
			// Hides the soft keyboard so the multiple field is not left open behind the popup.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);         
		    if (getCurrentFocus() != null) {
		    	imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		    }
		    List<BdSPFItem>items  = Utils.BD_SPF_ITEM_LIST;
			// Counts matches with at least one option picked; with none picked the popup is not
			// opened.
			int num = 0;
			for (int i = 0; i <items.size(); i++) {
				BdSPFItem spfItem =  items.get(i);
				ArrayList<String> list = spfItem.getOdd_select();
				if (list.size() > 0) {
					num++;
				}
			}
			if(num < 1){
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
				break;
			}else{
			
				// The same control toggles the popup. On opening, pass is reset to the
				// picked-match count plus one, with the count capped at 15 first, so 3 matches
				// give 4 and 20 matches give 16.
				if (pw.isShowing()) {
					pw.dismiss();
				} else {
					pass.clear();
					if (num > 15) {
						num = 15;
					}
					pass.add(num + 1);
					pAdapter.notifyDataSetChanged();
					View parent = this.getWindow().getDecorView();
					pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
					viewMaskLayer.setVisibility(View.VISIBLE);
				}
			}
			
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the row for one match, with a fresh view inflated for every call. codes[3] and
	 * codes[4] are team names rendered as HTML, codes[5] is an integer handicap, and sps holds
	 * three odds in option order 3, 1, 0.
	 */
	@Override
	public View onItemChanged(int position, View convertView,ViewGroup parent) {
		
		final BdSPFItem item = (BdSPFItem) adapter.getItem(position);
		final String[] codes = item.getCodes();
		final String[] sps = item.getSps();
		View view = LayoutInflater.from(ctxt).inflate(R.layout.item_bd_bet_spf, parent, false);
		if (position == 0) {
			ViewHolderUtil.get(view, R.id.divider).setVisibility(View.GONE);
		}
		TextView homeTeamName = (TextView) ViewHolderUtil.get(view, R.id.home_team_name);
		TextView awayTeamName = (TextView) ViewHolderUtil.get(view, R.id.away_team_name);
		TextView oddHome = (TextView) ViewHolderUtil.get(view, R.id.odd_home);
		TextView oddDraw = (TextView) ViewHolderUtil.get(view, R.id.odd_draw);
		TextView oddAway = (TextView) ViewHolderUtil.get(view, R.id.odd_away);
		TextView rangNum = (TextView) ViewHolderUtil.get(view, R.id.rang_num);
		ImageView itemDelete = (ImageView) ViewHolderUtil.get(view, R.id.betting_item_delete);
		ImageView itemBack = (ImageView) ViewHolderUtil.get(view, R.id.betting_item_back);
		// Looked up on the activity, not on the row, so every row rebinds the same footer clear
		// control to this listener.
		View itemFooterClear = findViewById(R.id.betting_item_footer_clear);
		
		itemDelete.setTag(item);
		itemDelete.setOnClickListener(this);
		itemBack.setOnClickListener(this);
		itemFooterClear.setOnClickListener(this);
		
		homeTeamName.setText(Html.fromHtml(codes[3]));
		awayTeamName.setText(Html.fromHtml(codes[4]));
		
		String oddHomePoint = "";
		String oddDrawPoint = "";
		String oddAwayPoint = "";
		
		oddHomePoint = df.format(Double.parseDouble(sps[0]));
		if(oddHomePoint.equals(".00")){
			oddHomePoint = "0.00";
		}
		oddAwayPoint = df.format(Double.parseDouble(sps[1]));
		if(oddAwayPoint.equals(".00")){
			oddAwayPoint = "0.00";
		}
		oddDrawPoint = df.format(Double.parseDouble((sps[2])));
		if(oddDrawPoint.equals(".00")){
			oddDrawPoint = "0.00";
		}
		
		// A positive handicap is shown red with a "+" sign and a negative one green; at 0 the
		// label is left as the layout sets it.
		int integer = Integer.parseInt(codes[5]);
		
		if(integer > 0){
			rangNum.setTextColor(Color.parseColor(getResources().getString(R.color.rangqiu_r)));
			rangNum.setText("(+" + codes[5] + ")");
		}else if(integer < 0) {
			rangNum.setTextColor(Color.parseColor(getResources().getString(R.color.rangqiu_g)));
			rangNum.setText("(" + codes[5] + ")");
		}
		
		// Selected options show a single line in white on red. Unselected ones show the label over
		// grey odds on a white bordered background.
		if (item.isOdd_home_select()) {
			oddHome.setText("胜 " + oddHomePoint);
			oddHome.setTextColor(-1);
			oddHome.setBackgroundResource(R.drawable.shape_red_angle);
		}else{
			Spanned spanned = Html.fromHtml("胜 <br><font color='#666666'>"+oddHomePoint +"<font>");
			oddHome.setText(spanned);
			oddHome.setTextColor(getResources().getColor(R.color.common_label_color));
			oddHome.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		if (item.isOdd_away_select()) {
			oddAway.setText("平 " + oddAwayPoint);
			oddAway.setTextColor(-1);
			oddAway.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			Spanned spanned = Html.fromHtml("平 <br><font color='#666666'>"+oddAwayPoint +"<font>");
			oddAway.setText(spanned);
			oddAway.setTextColor(getResources().getColor(R.color.common_label_color));
			oddAway.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		if (item.isOdd_draw_select()) {
			oddDraw.setText("负 " + oddDrawPoint);
			oddDraw.setTextColor(-1);
			oddDraw.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
			Spanned spanned = Html.fromHtml("负 <br><font color='#666666'>"+oddDrawPoint +"<font>");
			oddDraw.setText(spanned);
			oddDraw.setTextColor(getResources().getColor(R.color.common_label_color));
			oddDraw.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		
		// 设置监听
		// 胜
		oddHome.setOnClickListener(new View.OnClickListener() {
			// Each toggle keeps three things in step: the boolean flag, the code in getOdd_select
			// ("3" here) and the matching odds in getOdd_sp. getArr, getListBonus and readCode
			// each read a different one of them.
			public void onClick(View arg0) {
				if (item.isOdd_home_select()) {
					item.setOdd_home_select(false);
					item.getOdd_select().remove("3");
					item.getOdd_sp().remove("3");
				} else {
					item.setOdd_home_select(true); 
					item.getOdd_select().add("3");
					item.getOdd_sp().put("3", NumberUtil.convertToDouble(sps[0]));
				}
				addItem(item);
			}
		});
		// 平
		oddAway.setOnClickListener(new View.OnClickListener() {
			// This view is labelled 平, reads sps[1] and stores code "1".
			public void onClick(View arg0) {
				if (item.isOdd_away_select()) {
					item.setOdd_away_select(false);
					item.getOdd_select().remove("1");
					item.getOdd_sp().remove("1");
				} else {
					item.setOdd_away_select(true);
					item.getOdd_select().add("1");
					item.getOdd_sp().put("1", NumberUtil.convertToDouble(sps[1]));
				}
				addItem(item);
			}
		});
		// 负
		oddDraw.setOnClickListener(new View.OnClickListener() {
			// This view is labelled 负, reads sps[2] and stores code "0".
			public void onClick(View arg0) {
				if (item.isOdd_draw_select()) {
					item.setOdd_draw_select(false);
					item.getOdd_select().remove("0");
					item.getOdd_sp().remove("0");
				} else {
					item.setOdd_draw_select(true);
					item.getOdd_select().add("0");
					item.getOdd_sp().put("0", NumberUtil.convertToDouble(sps[2]));
				}

				addItem(item);
			}
		});

		return view;
	}


	/**
	 * Keeps the shared list in step with the item's flags: adds the item once when any option is
	 * on, and removes it when all are off.
	 */
	private void addItem(BdSPFItem item) {

		if(item.isOdd_home_select() || item.isOdd_away_select() || item.isOdd_draw_select()){
			if(!Utils.BD_SPF_ITEM_LIST.contains(item)){
				Utils.BD_SPF_ITEM_LIST.add(item);
			}
		} else{
			if(Utils.BD_SPF_ITEM_LIST.contains(item)){
				Utils.BD_SPF_ITEM_LIST.remove(item);
			}
		}
		
		// Only runs once a pass type has been chosen. If fewer matches remain than the last pass
		// count (2 matches against "3串1"), the choice is cleared; otherwise totals are refreshed.
		// The block below then replaces any choice with the default.
		if (sBuffer1 != null) {
			String[] num = sBuffer1.toString().split(",");
			if(Utils.BD_SPF_ITEM_LIST.size() < Integer.parseInt(num[num.length-1])){
				clearData();
			}else{
				sumMoney(getArr());
			}
			//被选场次大于0
			if(Utils.BD_SPF_ITEM_LIST.size() > 0){
				// The default pass type uses the number of selected matches, capped at 15. One
				// match gives "单关" → "1*1". Four give "4串1" → "4*1". Earlier pass choices are
				// dropped first, as on the other Beijing single pages.
				clearData();
				if (Utils.BD_SPF_ITEM_LIST.size() > 15) {
					pass.add(15);
				}else {
					pass.add(Utils.BD_SPF_ITEM_LIST.size());
				}
				//弹出框处理
				if (pass.get(0) == 1) {
					map.put("单关", "1*1");
				} else {
					map.put(pass.get(0) + "串1", pass.get(0) + "*1");
				}
				value = getValue();
				textBetWay.setText(getKeyValue());
				sumMoney(getArr());
			}
		}
		
		// Redraws all rows so the toggled option's colours and label change.
		adapter.notifyDataSetChanged();
		
	}

	@Override
	protected void findViewById() {
		viewMaskLayer = findViewById(R.id.mask_layer);
		imgBack= (ImageView) findViewById(R.id.btn_back);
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
		
		listView = (NoScrollListView) findViewById(R.id.include_listview);
		// Inflated here but never attached to listView in this class; only its visibility is
		// changed later.
		footerView = LayoutInflater.from(this).inflate(R.layout.betting_list_footer, null);
		// The adapter calls back into onItemChanged through IAdapterChange to build each row.
		adapter = new BettingDCJCAdapter(this);
		//事件监听
		btnOptionalMatch.setOnClickListener(this);
		btnMultipleAdd.setOnClickListener(this);
		btnMultipleCut.setOnClickListener(this);
		textBetWay.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		imgOptimize.setOnClickListener(this);
		// The optimize control gets a listener but is hidden here, so putOptimize runs only if
		// another path makes it visible.
		imgOptimize.setVisibility(View.INVISIBLE);
		imgPay.setOnClickListener(this);
		textHeMai.setOnClickListener(this);
		
		listView.setAdapter(adapter);
	}

	/**
	 * Called once from onCreate. It copies the shared selections into the adapter, sets the
	 * default pass from the match count (1 gives 单关, 5 gives "5串1" mapped to "5*1", over 15 gives
	 * 15), then computes the starting totals.
	 */
	@Override
	protected void initView() {
		//投注选项明细
		Intent intent = getIntent();
		textTitle.setText("北京单场");
		textTermNumber.setText(Utils.BD_SPF_ITEM_LIST.size()+"");
		textStopTime.setText(intent.getStringExtra("stoptime"));
		
		editTextMultiple.setText("1");//初始倍数为1
		textMoney.setText("0");
		textNumber.setText("0");
		textMultiple.setText("1");
		textBonus.setText("0.00~0.00");
		
		termNumber = intent.getStringExtra("term");
		// The page type arrives as the "pager" extra (0 if absent) and is sent back as "to" and
		// "type" when returning to the match list.
		type = intent.getIntExtra("pager", 0);
		
		List<BdSPFItem>items  = Utils.BD_SPF_ITEM_LIST;

		if (items.size() > 15) {
			pass.add(15);
		}else {
			pass.add(items.size());
		}
		if(items != null){
			for (int i = 0; i < items.size(); i++) {
				adapter.addItem(items.get(i));
			}
			adapter.notifyDataSetChanged();
		}
		if (pass.get(0) == 1) {
			map.put("单关", "1*1");
		} else {
			map.put(pass.get(0) + "串1", pass.get(0) + "*1");
		}
		value = getValue();
		textBetWay.setText(getKeyValue());
		
		sumMoney(getArr());
		
		//编辑倍数，输入框内容改变监听
		editTextMultiple.addTextChangedListener(new TextWatcher() {
			
			// Keeps betMultiple in step with the field on every edit. Empty or zero sets it to 0
			// and zeroes money and bonus. Above MAX_MULTIPLE it caps betMultiple, resets the text
			// (which fires this watcher again) and shows a toast. Otherwise it recomputes money
			// and bonus, e.g. MinBonus 3.0 at multiple 2 gives 3.0*2*2*0.65 = 7.80.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String content = editTextMultiple.getText().toString();
				if(!content.equals("") && Double.parseDouble(content) != 0){
					if(Double.parseDouble(content) > BettingUtils.MAX_MULTIPLE){
						betMultiple = BettingUtils.MAX_MULTIPLE;
						editTextMultiple.setText(R.string.text_multiple);
						toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
					}else{
						betMultiple = Integer.parseInt(content);
						textMultiple.setText(betMultiple + "");
						betMoney = BettingUtils.betMoney(betNumber, betMultiple);
						textNumber.setText(Utils.getScientificNotation(betNumber+""));
						textMoney.setText(Utils.getScientificNotation(betMoney+""));
						
						textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2 * 0.65)) + "~" + Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2 * 0.65)));
					}
				}else{
					betMultiple = 0;
					textMoney.setText("0");
					textBonus.setText("0.00~0.00");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		//触摸editTextMultiple,全选文字
		editTextMultiple.setOnTouchListener(new View.OnTouchListener() {
			
			// Selects all text on touch-down so typing replaces the multiple; returning false lets
			// the field still take focus and place the cursor.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					Utils.selectAll(editTextMultiple);
				}
				return false;
			}
		});
	}
	
	/**
	 * A first back press (repeat count 0) opens the clear-selections dialog and consumes the key,
	 * so back never leaves the page directly.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean Flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			showDialog();
			Flag = true;
		} else {
			Flag = super.onKeyDown(keyCode, event);
		}

		return Flag;
	}
	//弹出进度条
	private void startProgressDialog(){
		  // Created lazily; stopProgressDialog nulls it, so each start after a stop builds a new
		  // dialog.
		  if (load == null){
			  load = CustomProgressLoad.createDialog(this);
		  }
		  load.show();
	}
	private void stopProgressDialog(){
		  if (load != null){
			  load.dismiss();
			  load = null;
		  }
	 }
	
	/**
	 * Builds the pass-type popup once. The grid and its adapter share pass and map with the rest
	 * of the activity, and the popup is focusable so it takes touches and the back key while
	 * shown.
	 */
	private void iniPopupWindow() {
		LayoutInflater mLayoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = mLayoutInflater.inflate(R.layout.pass_popuwindow, null);
		gridview = (GridView) layout.findViewById(R.id.gridview);
		ok = (Button) layout.findViewById(R.id.ok);
		no = (Button) layout.findViewById(R.id.no);

		String[] names = getResources().getStringArray(R.array.lottery_bd_spf_pass_types_name_list);
		String[] types = getResources().getStringArray(R.array.lottery_bd_spf_pass_types_list);
		
		pAdapter = new PassAdapter(this, names, types, pass,map);
		gridview.setAdapter(pAdapter);

		pw = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		
		
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The grid toggles a pass type in map by the cell's text, storing the cell tag as
				// the value, and restyles the cell at once; nothing is recomputed until OK.
				TextView txt = (TextView) arg1.findViewById(R.id.txt_hemai_popuwindow);
				String value = txt.getText().toString();
				String tag = txt.getTag().toString();
				//从map中删除键值对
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
		
		ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				// OK turns map into value. An empty value resets the labels to the "required"
				// text, which the submit methods check for. Otherwise it rebuilds sBuffer1 through
				// getKeyValue before sumMoney reads it.
				value = getValue();
				if (value.equals("")) {
					textBetWay.setText("投注方式(必选)");
					textMoney.setText("0");
					textNumber.setText("0");
					textMultiple.setText(editTextMultiple.getText());
					textBonus.setText("0.00~0.00");
				} else {
					textBetWay.setText(getKeyValue());
					sumMoney(getArr());
				}
				if (pw.isShowing())
					pw.dismiss();
			}
		});

		no.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				// Cancel only closes; grid clicks have already changed map, so they stay in effect
				// and the labels are refreshed the next time OK or addItem runs.
				if (pw.isShowing()) {
					pw.dismiss();
				}
			}
		});
		
		
		gridview.measure(0, 0);
		pw.setBackgroundDrawable(getResources().getDrawable(R.color.common_bg_color));
		pw.setOutsideTouchable(true);
		// Dismissal by any path, including outside touches, reaches onDismiss, which hides the
		// mask layer.
		pw.setOnDismissListener(this);
	}
	
	
	
	/**
	 * 每场比赛被选的选项数
	 * @return 各场被选选项数
	 */
	private int[] getArr(){
		// Scans the shared list, not the adapter. A match with no option keeps 0, so picks of 2, 0
		// and 1 give [2, 0, 1] and selectedNum 3.
		selectedNum = 0;
		List<BdSPFItem>items  = Utils.BD_SPF_ITEM_LIST;
		int[] arr = new int[items.size()];
		for (int i = 0; i <items.size(); i++) {
				BdSPFItem spfItem =  items.get(i);
				ArrayList<String> list = spfItem.getOdd_select();
				if (list.size() > 0) {
					int listSize = spfItem.getOdd_select().size();
					arr[i] =  list.size();
					
					selectedNum += listSize;
				}
		}
		return arr;
	}
	
	/**
	 * 得到弹出框中被选的过关方式字符串
	 * 
	 * @return 过关方式字符串
	 */
	private String getValue() {
		// Builds the pass string from map for the keys named here, in the order given.
		StringBuffer sbf = new StringBuffer();
		BettingUtils.appendValue(map, sbf, "单关", "2串1", "3串1", "4串1", "5串1",
				"6串1", "7串1", "8串1", "9串1", "10串1", "11串1", "12串1", "13串1",
				"14串1", "15串1");
		return sbf.toString();
	}

	/**
	 * 得到投注方式显示文字，并记录过关场数
	 * 
	 * @return 投注方式显示文字
	 */
	private String getKeyValue() {
		// Rebuilds sBuffer1 (pass counts, "1," for 单关 plus whatever the helper adds for the other
		// keys) and the display text in sBuffer. Each call replaces sBuffer1, so the last call
		// decides what sumMoney and addItem see.
		sBuffer1 = new StringBuffer();
		StringBuffer sBuffer = new StringBuffer();
		if (map.containsKey("单关")) {
			sBuffer1.append("1,");
		}
		BettingUtils.appendBetway(map, sBuffer1, "2串1", "3串1", "4串1", "5串1", "6串1",
				"7串1", "8串1", "9串1", "10串1", "11串1", "12串1", "13串1", "14串1",
				"15串1");
		BettingUtils.showBetway(map, sBuffer, "单关", "2串1", "3串1", "4串1", "5串1",
				"6串1", "7串1", "8串1", "9串1", "10串1", "11串1", "12串1", "13串1",
				"14串1", "15串1");
		return sBuffer.toString();
	}

	/**
	 * 注数
	 * 
	 * @param arr
	 *            被选择的场次
	 * @return 注数
	 */

	private int sumMoney(int[] arr) {
		// Bet count comes from CombineUtil over the pass counts and per-match option counts. The
		// bonus bounds come from the odds of each match with a pick; the money and labels follow
		// from betNumber and betMultiple. It dereferences sBuffer1, so callers run getKeyValue
		// first.
		int num = 0;
		if (sBuffer1.length() > 0) {
			String[] money = sBuffer1.toString().split("\\,");
			num = CombineUtil.getAllSum(money, arr);
			
			MaxBonus = QuicksortUtil.countMax(getListBonus(), Arrays.asList(money));
			MinBonus = QuicksortUtil.countMin(getListBonus(), Arrays.asList(money));
			
			textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2 *0.65)) + "~" + Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2 * 0.65)));
			
		}
		
		betNumber = num;
		betMoney = BettingUtils.betMoney(betNumber, betMultiple);
		textNumber.setText(Utils.getScientificNotation(betNumber+""));
		textMoney.setText(Utils.getScientificNotation(betMoney+""));
		textMultiple.setText(editTextMultiple.getText());
		return num;
	}

	/**
	 * 得到已选项目赔率数组
	 * @return List<double[]>
	 */
	private List<double[]> getListBonus(){

		// Walks the adapter's items, not the shared list, and adds one array of odds per match
		// that has at least one pick; matches without picks are left out.
		List<double[]> ds = new ArrayList<double[]>();
			for (int i = 0; i < adapter.getCount(); i++) {
				BdSPFItem item = (BdSPFItem) adapter.getItem(i);
				Map<String, Double> map = item.getOdd_sp();
				if (map.size() > 0) {
					double[] bs = new double[map.size()];
					int j = 0;
					for (Map.Entry<String, Double> entry : map.entrySet()) {
						double s = entry.getValue();
						bs[j] = s;
						j++;
					}
					ds.add(bs);
				}
			}
		return ds;
	}
	
	
	/**
	 * 清空已选项目提示框
	 */
	private void showDialog() {
		// Confirm empties the shared selections, closes this page and reopens the match list with
		// the page type. Cancel only closes the dialog; back and outside touches cannot dismiss
		// it.
		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog,new DeleteAllDialog.DeleteAllDialogListener() {
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.dialog_confirm:
					Utils.BD_SPF_ITEM_LIST.clear();
					finish();
					allDialog.cancel();
					Intent intent = new Intent(BettingBDSPFActivity.this,LotteryBJDCActivity.class);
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

	//处理code
	private int readCode() {
		// Shows the progress dialog; every caller must stop it when it returns zero matches or
		// leaves the page. Matches with picks become "<codes[1]>=<picks joined by '/'>", joined by
		// commas, so picks 3 and 1 on 001 and 0 on 002 give "SPF|001=3/1,002=0|" followed by
		// value.
		startProgressDialog();
		int len = 0;
		List<BdSPFItem>items  = Utils.BD_SPF_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer("SPF|");
		int[] arr = new int[items.size()];
		for (int i = 0; i <items.size(); i++) {
			BdSPFItem item =  items.get(i);
			ArrayList<String> list = item.getOdd_select();
			if (list.size() > 0) {
				
				len++;
				if (len == 1) {
					codeBuff.append(item.getCodes()[1] + "=");
				} else {
					codeBuff.append("," + item.getCodes()[1] + "=");
				}
				
				arr[i] =  list.size();
				for (int j = 0; j < list.size(); j++) {
					codeBuff.append(list.get(j) + "/");
				}
				// Drops the trailing "/" left after the last pick of this match.
				codeBuff.deleteCharAt(codeBuff.length() - 1);
			}
			
		}
		codeBuff.append("|" + value);
		code = codeBuff.toString();
		return len ;
	}
	
	
	//处理code
	private int readBonusCode() {
		// Same format as readCode but without the "|" and pass suffix; the bonus screen receives
		// the pass count separately.
		startProgressDialog();
		int len = 0;
		List<BdSPFItem> items = Utils.BD_SPF_ITEM_LIST;
		StringBuffer codeBuff = new StringBuffer("SPF|");
		int[] arr = new int[items.size()];
		for (int i = 0; i <items.size(); i++) {
			BdSPFItem item =  items.get(i);
			ArrayList<String> list = item.getOdd_select();
			if (list.size() > 0) {
				
				len++;
				if (len == 1) {
					codeBuff.append(item.getCodes()[1] + "=");
				} else {
					codeBuff.append("," + item.getCodes()[1] + "=");
				}
				
				arr[i] =  list.size();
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
	 * 清空过关方式与注数变换的数据
	 */
	private void clearData(){
		// Resets pass choices and totals but leaves betMultiple and the field text alone, so the
		// multiple survives. Nulling sBuffer1 marks the pass as unchosen for addItem.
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
	
	//投注请求
	private Runnable runnable = new Runnable(){
		// Runs on the thread started by handler case 1 and reports back only through handler
		// messages: 2 carries the TouZhuJieGuo (or none on an exception), and 21 means no network.
		// Views are never touched here.
		public void run() {
			
			if(Utils.netWork(ctxt)){
				 Message msg = new Message();
				 try{
					 
					 TouZhuJieGuo obj = service.phoneBuy(u.getUsername(),u.getUserpassword(),
							 22,"bd",termNumber,code,betMoney+"",betMultiple+"",
							 "2",Constants.MYFROM,"","","1",
		                     "","","","","","","","",
		                     "","","","0",betMoney+"",betMoney+"","android");
					 if(obj.getStatus() !=null || obj.getStatus().equals("_0000")){
						msg.what=2;
					 } else{
					    msg.what=6;
					 }
					 msg.obj=obj;
				 }catch(Exception e){
					 e.printStackTrace();
					 msg.what=2;
				 }
				 handler.sendMessage(msg);
			}else{
				handler.sendEmptyMessage(21);
			}
		}
		
	};
	
	 @SuppressLint("HandlerLeak")
	 private Handler handler=new Handler(){	
		// Runs on the main thread. Case 1 starts the network thread. Case 2 handles the result:
		// "_0000" opens the success page and empties the shared selections, "_0002" opens top-up,
		// and any other status shows the server message. Every result path stops the progress
		// dialog and re-enables the pay button.
		public void handleMessage(android.os.Message msg) {	
			
			switch(msg.what){
			
			case 1:
				Thread t = new Thread(runnable);
				t.start();
				break;
			case 2://投注
				TouZhuJieGuo obj =(TouZhuJieGuo)msg.obj;
				if(obj !=null){
					 stopProgressDialog();
					 if(obj.getStatus().equals("_0000")){
						 Intent intent = new Intent();
						 intent.putExtra("type", "北京单场");
						 intent.putExtra("term", obj.getTerm());
						 intent.putExtra("money", obj.getBalance());
						 intent.putExtra("caijin",obj.getCaijin());
						 intent.setClass(ctxt, BuySuccessActivity.class);
						 startActivity(intent);
						 Utils.BD_SPF_ITEM_LIST.clear();
						 finish();
					 }else if(obj.getStatus().equals("_0002")){
						 Toast.makeText(ctxt, R.string.chong_zhi_hiti, Toast.LENGTH_SHORT).show();
						 Intent intent = new Intent(ctxt,YTopUpOptionActivity.class);
						 startActivity(intent);
						 overridePendingTransition(R.anim.activity_right_in,R.anim.activity_left_out);
					 }else{
						 Toast.makeText(ctxt,obj.getMessage(), Toast.LENGTH_SHORT).show();
					 }
					 imgPay.setEnabled(true);
				}else{
					 stopProgressDialog();
					 Toast.makeText(ctxt,R.string.net_work_no_cool, Toast.LENGTH_SHORT).show();
					 imgPay.setEnabled(true);
				}
				break;
			case 21://无网络提示
				stopProgressDialog();
				Toast.makeText(ctxt, R.string.net_work_no_intents,Toast.LENGTH_SHORT).show();
				imgPay.setEnabled(true);
				break;
			default : 
				break;
					
			}
		}
	};
	
	//立即投注
	private void putBetting(){
		// Checks run in order: login, pass type chosen, multiple within 1..MAX_MULTIPLE, money at
		// most 200000, then at least one picked match. The pay button stays disabled until handler
		// finishes, which blocks repeat submissions.
		if(u.username ==null || u.username.equals("")){
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this,YTheLoginActivity.class);
			intent.putExtra("bundle",bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,R.anim.activity_left_out);
		}else if(textBetWay.getText().toString().equals("投注方式(必选)")){
			Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
		}else if(editTextMultiple.getText().toString().equals("") || Integer.parseInt(editTextMultiple.getText().toString()) <= 0 || Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE ){
			Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
		}else if(betMoney > 200000){
			Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
		}else{
			int len = readCode();
			if(len < 1){
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
			}else{
				imgPay.setEnabled(false);
				handler.sendEmptyMessage(1);
			}
		}
	}
	//合买投注
	private void putHeiMai(){
		// Same checks as putBetting. It then passes the code, term, money and multiple to the
		// group-buy page and closes this one, without calling the backend here.
		if(u.username ==null || u.username.equals("")){
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this,YTheLoginActivity.class);
			intent.putExtra("bundle",bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,R.anim.activity_left_out);
		}else if(textBetWay.getText().toString().equals("投注方式(必选)")){
			Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
		}else if(editTextMultiple.getText().toString().equals("") || Integer.parseInt(editTextMultiple.getText().toString()) <= 0 || Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE ){
			Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
		}else if(betMoney > 200000){
			Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
		}else{
			int len=  readCode();
			if(len <1){
				
				stopProgressDialog();
				Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
			}else{
				imgPay.setEnabled(false);
				Intent intent = new Intent(ctxt,BettingHeiMaiActivity.class);
				intent.putExtra("codes", code.toString());
				intent.putExtra("lotteryType", "bd");
				intent.putExtra("term", termNumber);
				intent.putExtra("money", betMoney);
				intent.putExtra("multiple",betMultiple);
				stopProgressDialog();
				startActivity(intent);
				finish();
			}
		}
		
	}
	
	
	//奖金优化
	private void putOptimize(){
		// Allows only one pass type, since money[0] is sent as "num". The money limit is 999999
		// here, and "tnum" is betMultiple * betNumber, e.g. 5 bets at multiple 3 gives "15".
		if(u.username ==null || u.username.equals("")){
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			Intent intent = new Intent(this,YTheLoginActivity.class);
			intent.putExtra("bundle",bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,R.anim.activity_left_out);
		}else if(textBetWay.getText().toString().equals("投注方式(必选)")){
			Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
		}else{
			String[] money = sBuffer1.toString().split("\\,");
			if(money.length > 1){
				Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式", Toast.LENGTH_SHORT).show();
			}else if(editTextMultiple.getText().toString().equals("") || Integer.parseInt(editTextMultiple.getText().toString()) <= 0 || Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE ){
				Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
			}else if(betMoney > 999999){
				Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
			}else{
				int len =readBonusCode();
				if(len <1){
					stopProgressDialog();
					Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
				}else{
					
					Intent intent = new Intent(ctxt,BettingBounsActivity.class);
					intent.putExtra("playtype", 92);
					intent.putExtra("codes", code.toString());
					intent.putExtra("tnum", (betMultiple*betNumber)+"");
					intent.putExtra("num", money[0]);
					intent.putExtra("term", termNumber);
					stopProgressDialog();
					startActivity(intent);
					finish();
				}
			}
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
        // On touch-down outside the focused EditText, hides the keyboard before normal dispatch.
        // Other actions go to the window first and fall back to onTouchEvent only if nothing in
        // the window handles them.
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

    /**
     * Compares the touch point with the field's bounds from getLocationInWindow. The checks are
     * strict, so a touch exactly on an edge counts as outside, and a null or non-EditText focus
     * never hides the keyboard.
     */
    public  boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            //获取输入框当前的location位置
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
	
    /**
     * Hides the mask layer shown when the pass popup opened.
     */
    @Override
	public void onDismiss() {
		viewMaskLayer.setVisibility(View.GONE);
	}

}
