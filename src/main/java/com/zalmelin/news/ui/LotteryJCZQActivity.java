/*
 * Lists open football matches for one of six play types, chosen by pager 0 to 5, lets the user
 * narrow them by league or by a fixed team list, and passes the picks to a betting screen. Worker
 * threads started by handler messages 1, 9 and 10 fetch rows, group them under a date-plus-code
 * key and post message 3 (full list) or 23 (filtered) back to the main thread. There the handler
 * builds an expandable-list adapter. Picks live in static lists on Utils, which clearData empties
 * and onClickSetChangedText counts. The situation field (1, 2 or 3) decides which filter the
 * funnel popup applies.
 */
package com.zalmelin.news.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.R;
import com.zalmelin.news.adapter.ExpandableZQBQCAdapter;
import com.zalmelin.news.adapter.ExpandableZQCBFAdapter;
import com.zalmelin.news.adapter.ExpandableZQHEAdapter;
import com.zalmelin.news.adapter.ExpandableZQHGAdapter;
import com.zalmelin.news.adapter.ExpandableZQHHAdapter;
import com.zalmelin.news.adapter.ExpandableZQJQSAdapter;
import com.zalmelin.news.adapter.FunnelPopuWindowAdapter;
import com.zalmelin.news.adapter.HeMaiPopuWindowAdapter;
import com.zalmelin.news.dialog.CustomProgressLoad;
import com.zalmelin.news.entity.PhoneTermInfo;
import com.zalmelin.news.entity.ZqBQCItem;
import com.zalmelin.news.entity.ZqCBFItem;
import com.zalmelin.news.entity.ZqHEItem;
import com.zalmelin.news.entity.ZqHGItem;
import com.zalmelin.news.entity.ZqHHItem;
import com.zalmelin.news.entity.ZqJQSItem;
import com.zalmelin.news.interfaces.IPublicService;
import com.zalmelin.news.interfaces.NotifyTextViewSetChanged;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.BettingUtils;
import com.zalmelin.news.util.DensityUtils;
import com.zalmelin.news.util.Log;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.Constants;
import com.zalmelin.news.view.MyExpandedListView;
import com.zalmelin.news.view.PopupMenuImageView;
import com.zalmelin.news.view.PublicGridView;
import com.litesuits.common.assist.Check;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The activity implements NotifyTextViewSetChanged and passes itself to every list adapter, so an
 * adapter can call onClickSetChangedText after the user changes a pick. It also acts as the single
 * click listener for the title bar, the footer and both popups.
 */
@SuppressLint({ "HandlerLeak", "InflateParams", "UseSparseArrays" })
public class LotteryJCZQActivity extends BaseActivity implements View.OnClickListener ,NotifyTextViewSetChanged{

	// Lottery type sent to ajaxTermForPhone by all three worker runnables, so full and filtered
	// loads request the same data set.
	public static final String type ="jczq";

	// pw holds the play-type grid and pwFunnel holds the filter grid. Both are built in
	// iniPopupWindow, which onCreate calls before any click or handler message can reach them.
	private PopupWindow pw,pwFunnel;
	// Swapped on the title text as pw opens and closes. Both get bounds in initView, because
	// setCompoundDrawables draws nothing for a drawable without bounds.
	private Drawable drawablePopOpen, drawablePopClose;
	private HeMaiPopuWindowAdapter pAdapter;
	private FunnelPopuWindowAdapter fAdapter;
	private Button btnSelectAll,btnFiveLeague,btnPopRace,btnClearAll,btnCancel,btnConfirm;
	private PublicGridView gridview,gridviewFunnel;
	// Each play type has two adapters. The plain one is built by message 3 and kept until
	// clearData nulls it. The Funnel one is rebuilt on every message 23 and never reused.
	private ExpandableZQHGAdapter spfAdapter,spfFunnelAdapter;
	private ExpandableZQHHAdapter hhAdapter,hhFunnelAdapter;
	private ExpandableZQHEAdapter txoAdapter,txoFunnelAdapter;
	private ExpandableZQJQSAdapter zjqAdapter,zjqFunnelAdapter;
	private ExpandableZQCBFAdapter bfAdapter,bfFunnelAdapter;
	private ExpandableZQBQCAdapter bqcAdapter,bqcFunnelAdapter;
	// Holds exactly one entry, the current play-type index as a string. The same list object is
	// given to HeMaiPopuWindowAdapter, so clearing and refilling it here changes what that adapter
	// sees.
	private List<String> selectedTypes = new LinkedList<String>();
	// Maps a filter-grid position, as a string, to the first four chars of the name in that cell.
	// Keying by position lets a second tap on the same cell remove the pick.
	private Map<String, String> funnelDataMap;
	// Copy of funnelDataMap taken on the main thread when a league-filtered load starts.
	private Map<String, String> funnelPicks;
	// Grouped rows from the first successful full fetch. Once set, later message-1 loads hand it
	// straight to the handler without fetching again.
	private HashMap<String, List<String[]>> dataMap;
	private MyExpandedListView listView;
	private ImageButton ibFunnel;
	private ImageView imgBack;
	private TextView imgClear,imgConfirm,textTitle,textSession;
	private PopupMenuImageView imgHelp;
	private CustomProgressLoad load;
	private IPublicService service = new PublicService();
	// Current play type, 0 to 5. Every switch in the handler, putData, setTitleText and
	// onClickSetChangedText branches on it; values outside 0 to 5 match no case there.
	public int pager =0;
	// Taken from the "to" extra; -1 means the extra was absent.
	private int titleMode = -1;
	private View includeNoData,viewMaskLayer,includeNoNetwork;
	// Filter mode of the funnel popup: 1 for all names, 2 for the names found in funnelFLNames, 3
	// for the fixed list funnelPRNames. It starts at 0 and iniPopupWindow sets it to 1.
	private int situation=0;
	// funnelNames holds field 2 of every match shown by the last message-3 build. funnelFLNamesSet
	// holds only those names that also appear in funnelFLNames; it is added to but never emptied
	// here.
	private Set<String> funnelNames;
	private Set<String> funnelFLNamesSet;
	// Both arrays come from resources in initView. funnelPRNames is compared whole against fields
	// 3 and 4 of each row in runnablePRFunnel.
	private String[] funnelFLNames,funnelPRNames;
	// Latest worker thread; the progress dialog's dismiss listener interrupts it if it is still
	// alive.
	private Thread thread;

	// The order matters. findViewById must run before initView, which writes to textTitle and
	// imgHelp. Message 1, posted in initView, is handled only after onCreate returns, so pwFunnel
	// and gridviewFunnel from iniPopupWindow exist by the time message 3 resizes them.
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_jczq);
		// The term request starts first so term and stopTime can arrive while the match list is
		// still loading. An AsyncTask instance can run only once, and this is the only execute
		// call.
		task.execute();
		findViewById();
		initView();
		iniPopupWindow();
	}

	@Override
	protected void findViewById() {
		// The mask layer is a view shown behind either popup and hidden again by both dismiss
		// listeners.
		viewMaskLayer = findViewById(R.id.mask_layer);
		imgBack = (ImageView) findViewById(R.id.include_title_back);
		imgHelp = (PopupMenuImageView) findViewById(R.id.include_title_help);
		ibFunnel = (ImageButton) findViewById(R.id.include_title_funnel);
		imgClear = (TextView) findViewById(R.id.include_footer_clear);
		imgConfirm = (TextView) findViewById(R.id.include_footer_confirm);
		textTitle = (TextView) findViewById(R.id.include_title_context);
		textSession = (TextView) findViewById(R.id.include_footer_session);
		includeNoData = findViewById(R.id.include_no_data);
		includeNoNetwork = findViewById(R.id.include_no_network);
		
		imgBack.setOnClickListener(this);
		imgClear.setOnClickListener(this);
		imgConfirm.setOnClickListener(this);
		imgHelp.setOnClickListener(this);
		textTitle.setOnClickListener(this);
		ibFunnel.setOnClickListener(this);

		listView = (MyExpandedListView) findViewById(R.id.listview_jczq);
		listView.setGroupIndicator(null);
		// This only toggles the no-network banner at start-up. The fetch started by message 1
		// still runs and reports its own result through message 21.
		if(!Utils.netWork(this.ctxt)){
			includeNoNetwork.setVisibility(View.VISIBLE);
		}else{
			includeNoNetwork.setVisibility(View.GONE);
		}
		
	}

	@Override
	protected void initView() {
		// Gives the help icon the mask layer to toggle and the help page for play type 0;
		// setTitleText later replaces the page for the chosen type.
		imgHelp.setParams(viewMaskLayer,"http://help.lottery.example/help/introduce/jcrq.html");
		funnelNames = new HashSet<String>();
		funnelFLNamesSet = new HashSet<String>();
		funnelFLNames = getResources().getStringArray(R.array.jczq_funnel_name_list);
		funnelPRNames = getResources().getStringArray(R.array.jczq_funnel_poprace_list);
		funnelDataMap = new HashMap<String, String>();
		Intent intent = getIntent();
		// Defaults shown until setTitleText below and the first message 3 overwrite them.
		textTitle.setText("竞彩足球-胜平负(让)");
		textSession.setText("0");
		titleMode = intent.getIntExtra("to", -1);
		pager = intent.getIntExtra("type", 0);
		// The title and the highlighted play type follow the "to" extra, while the type that is
		// loaded and displayed follows the "type" extra read into pager just above. A missing "to"
		// falls back to index 0.
		if(titleMode!=-1){
			setTitleText(titleMode);
			selectedTypes.add(new StringBuilder().append(titleMode).toString());	
		}else{
			setTitleText(0);
			selectedTypes.add(new StringBuilder().append(0).toString());
		}
		// Queued, not run now. The handler starts the full load once onCreate has finished
		// building the popups.
		handler.sendEmptyMessage(1);
		drawablePopClose = this.getResources().getDrawable(R.drawable.jc_title);
		// Bounds equal the drawable's minimum size. Without them setCompoundDrawables in onClick
		// and in the pw dismiss listener would draw no icon.
		drawablePopClose.setBounds(0, 0, drawablePopClose.getMinimumWidth(), drawablePopClose.getMinimumHeight());
		drawablePopOpen = this.getResources().getDrawable(R.drawable.jc_title_open);
		drawablePopOpen.setBounds(0, 0, drawablePopOpen.getMinimumWidth(), drawablePopOpen.getMinimumHeight());
	}

	@SuppressLint("InlinedApi")
	private void setFunnelPwHeight(int nameNum) {
		setGridviewHeight(nameNum);
		pwFunnel.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
	}
	
	// Reads the grid's current params as LinearLayout params, so the grid must sit in a
	// LinearLayout; the change takes effect only through the setLayoutParams call at the end.
	// Width is set only in the capped branch.
	public void setGridviewHeight(int nameNum) {
		// The name count is divided by 3 with rounding up, plus one. For example, 100 names
		// give (100 + 2) / 3 + 1 = 35. That figure is multiplied by 40dp in pixels
		// and compared with four sevenths of the height field. When the product is larger, the
		// grid is capped at height * 4 / 7 minus 40dp, otherwise it wraps its names again. For
		// example, with height 1400 the cap is 800 pixels minus 40dp.
		int needHeight = (nameNum + 2) / 3 + 1;
		android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) gridviewFunnel.getLayoutParams();
		if (needHeight * DensityUtils.dp2px( this, 40) > (height * 4 / 7)) {
			params.height = height * 4 / 7 - DensityUtils.dp2px(this, 40);
			params.width = width;
		} else {
			params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		}
		gridviewFunnel.setLayoutParams(params);
	}

	@Override
	public void onClick(View view) {
		// Shared counter for the confirm case, which numbers the keys it puts into funnelDataMap.
		int i;
		switch (view.getId()) {
		case R.id.include_title_back:
			// Empties the static pick lists before leaving, so the next visit starts with no
			// picks.
			clearData();
			finish();
			break;
		case R.id.include_title_context:
			// The title text toggles pw. The open icon is set here, and the close icon is restored
			// by pw's dismiss listener, so every way of closing resets it.
			if (pw.isShowing()) {
				pw.dismiss();
			} else {
				textTitle.setCompoundDrawables(null, null, drawablePopOpen, null);
				pw.showAsDropDown(textTitle);
				viewMaskLayer.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.include_footer_clear:
			// clearData nulls the cached adapters, so the reload below builds fresh ones. In
			// situation 1, message 1 reuses dataMap without a network call; in situations 2 and 3
			// the filtered load runs again with the current picks.
			clearData();
			textSession.setText("0");
			switch (situation) {
			case 1:
				handler.sendEmptyMessage(1);
				break;
			case 2:
				handler.sendEmptyMessage(9);
				break;
			case 3:
				handler.sendEmptyMessage(10);
				break;
			}
			break;
		case R.id.include_footer_confirm:
			// putData checks the pick count and, if it passes, moves to the betting screen.
			putData();
			break;
		case R.id.btn_confirm:
			// With nothing picked in mode 1 or 2, every name in the matching set becomes a pick
			// keyed "0", "1", and so on, cut to four chars, so confirming an empty grid shows
			// every league. For example, names "ABCDEF" and "XY" become "ABCD" and "XY". If
			// funnelDataMap already has picks, the branch is skipped and those picks are used as
			// they are.
			if (situation==1&&funnelNames.size()>0&&funnelDataMap.size()==0) {
				i = 0;
				for (String str : funnelNames) {
					if (str.length()>4) {
						funnelDataMap.put(new StringBuilder().append(i).toString(),str.substring(0, 4));
					}else {
						funnelDataMap.put(new StringBuilder().append(i).toString(),str);
					}
					i++;
				}
			}else if (situation==2&&funnelFLNamesSet.size()>0&&funnelDataMap.size()==0) {
				i = 0;
				for (String str : funnelFLNamesSet) {
					if (str.length()>4) {
						funnelDataMap.put(new StringBuilder().append(i).toString(),str.substring(0, 4));
					}else {
						funnelDataMap.put(new StringBuilder().append(i).toString(),str);
					}
					i++;
				}
			}else if (situation==3) {
				handler.sendEmptyMessage(10);
				if (pwFunnel.isShowing()) {
					pwFunnel.dismiss();
				}
				break;
			}
			// Reached in modes 1 and 2, and also in mode 0 or with an empty name set. In those
			// cases funnelDataMap may stay empty, and runnableFunnel then keeps no rows.
			handler.sendEmptyMessage(9);
			if (pwFunnel.isShowing()) {
				pwFunnel.dismiss();
			}
			break;
		case R.id.btn_selectAll:
			// initFunnelPw switches back to mode 1 with all names and no picks. Dismissing and
			// showing again redraws the window below the title at its new height.
			initFunnelPw();
			pwFunnel.dismiss();
			pwFunnel.showAsDropDown(textTitle);
			viewMaskLayer.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_clearAll:
			// Only the picks are dropped; the mode stays. Setting a fresh adapter redraws every
			// cell as unselected. In mode 3 the grid is already empty, so nothing is redrawn.
			funnelDataMap.clear();
			if (situation==1) {
				btnSelectAll.setBackgroundResource(R.drawable.funnel_shortcut_selected);
				if (funnelNames.size() > 0) {
					fAdapter = new FunnelPopuWindowAdapter(this, setToList(funnelNames));
					gridviewFunnel.setAdapter(fAdapter);
				}
			}else if (situation==2) {
				btnFiveLeague.setBackgroundResource(R.drawable.funnel_shortcut_selected);
				if (funnelFLNamesSet.size() > 0) {
					fAdapter = new FunnelPopuWindowAdapter(this, setToList(funnelFLNamesSet));
					gridviewFunnel.setAdapter(fAdapter);
				}
			}
			break;
		case R.id.btn_cancel:
			// Cancel resets to mode 1 with no picks before closing, so choices made in the window
			// are discarded.
			initFunnelPw();
			if (pwFunnel.isShowing()) {
				pwFunnel.dismiss();
			}
			break;
		case R.id.btn_fiveLeague:
			// Mode 2 lists only the names that appeared in funnelFLNames. Picks are cleared
			// because positions in the new grid refer to different names.
			situation = 2;
			funnelDataMap.clear();
			btnSelectAll.setBackgroundResource(R.drawable.funnel_shortcut_unselect);
			btnPopRace.setBackgroundResource(R.drawable.funnel_shortcut_unselect);
			btnFiveLeague.setBackgroundResource(R.drawable.funnel_shortcut_selected);
			fAdapter = new FunnelPopuWindowAdapter(this, setToList(funnelFLNamesSet));
			gridviewFunnel.setAdapter(fAdapter);
			setFunnelPwHeight(funnelFLNamesSet.size());
			pwFunnel.update();
			pwFunnel.dismiss();
			pwFunnel.showAsDropDown(textTitle);
			viewMaskLayer.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_popRace:
			// Mode 3 filters by the fixed team list, so the grid is emptied. With zero names the
			// height formula gives (0 + 2) / 3 + 1 = 1 row, which is never capped.
			situation = 3;
			funnelDataMap.clear();
			btnSelectAll.setBackgroundResource(R.drawable.funnel_shortcut_unselect);
			btnFiveLeague.setBackgroundResource(R.drawable.funnel_shortcut_unselect);
			btnPopRace.setBackgroundResource(R.drawable.funnel_shortcut_selected);
			fAdapter = new FunnelPopuWindowAdapter(this, new ArrayList<String>());
			gridviewFunnel.setAdapter(fAdapter);
			setFunnelPwHeight(0);
			pwFunnel.update();
			pwFunnel.dismiss();
			pwFunnel.showAsDropDown(textTitle);
			viewMaskLayer.setVisibility(View.VISIBLE);
			break;
		case R.id.include_title_funnel:
			// Opening or closing the funnel always discards earlier picks and re-highlights the
			// shortcut of the current mode.
			funnelDataMap.clear();
			if (situation==1) {
				btnSelectAll.setBackgroundResource(R.drawable.funnel_shortcut_selected);
			}else if (situation==2) {
				btnFiveLeague.setBackgroundResource(R.drawable.funnel_shortcut_selected);
			}
			if (pwFunnel.isShowing()) {
				pwFunnel.dismiss();
			} else {
				pwFunnel.showAsDropDown(textTitle);
				viewMaskLayer.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	// Copies in the set's iteration order. A null set gives an empty list. Positions in the
	// returned list become the keys of funnelDataMap, so the grid and the picks must come from the
	// same list.
	private List<String> setToList(Set<String> set){
		List<String> list = new ArrayList<String>();
		if (set!=null) {
			for (String str : set) {
				list.add(str);
			}
		}
		return list;
	}
	
	@SuppressLint("InlinedApi")
	private void iniPopupWindow() {
		// Both layouts are inflated without a parent because each becomes the content of a
		// PopupWindow.
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.fragment_gg_popuwindow, null);
		View layoutFunnel = inflater.inflate(R.layout.fragment_funnel_popuwindow, null);

		gridview = (PublicGridView) layout.findViewById(R.id.gridview);
		
		btnSelectAll = (Button) layoutFunnel.findViewById(R.id.btn_selectAll);
		btnFiveLeague = (Button) layoutFunnel.findViewById(R.id.btn_fiveLeague);
		btnPopRace = (Button) layoutFunnel.findViewById(R.id.btn_popRace);
		gridviewFunnel = (PublicGridView) layoutFunnel.findViewById(R.id.gridview_funnel);
		btnClearAll = (Button) layoutFunnel.findViewById(R.id.btn_clearAll);
		btnCancel = (Button) layoutFunnel.findViewById(R.id.btn_cancel);
		btnConfirm = (Button) layoutFunnel.findViewById(R.id.btn_confirm);
		btnSelectAll.setOnClickListener(this);
		btnFiveLeague.setOnClickListener(this);
		btnPopRace.setOnClickListener(this);
		btnClearAll.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		// The funnel starts in mode 1, showing all names.
		btnSelectAll.setBackgroundResource(R.drawable.funnel_shortcut_selected);
		situation = 1;
		String[] names = getResources().getStringArray(R.array.jczq_types_name_list);
		String[] types = getResources().getStringArray(R.array.jczq_types_list);

		// names supplies the cell labels and types the per-cell values; the click handler below
		// reads a cell's play-type index from the tag of its text view.
		pAdapter = new HeMaiPopuWindowAdapter(this, names, types,selectedTypes);
		fAdapter = new FunnelPopuWindowAdapter(this, setToList(funnelNames));
		
		gridview.setAdapter(pAdapter);
		gridviewFunnel.setAdapter(fAdapter);

		pw = new PopupWindow(layout);
		pwFunnel = new PopupWindow(layoutFunnel);
		
		pw.setFocusable(true);
		pwFunnel.setFocusable(true);
		
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("UseValueOf")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Choosing a play type resets the funnel to mode 1 with no picks and replaces the
				// single entry in selectedTypes.
				situation = 1;
				funnelDataMap.clear();
				selectedTypes.clear();
				
				TextView txt = (TextView) view.findViewById(R.id.txt_hemai_popuwindow);
				selectedTypes.add(txt.getTag().toString());// 得到玩法
				// The tag must be an integer string; anything else throws NumberFormatException
				// here.
				pager = new Integer(txt.getTag().toString());
				// The message is handled only after this click handler returns. By then pager is
				// set and clearData has nulled the cached adapters, so message 3 builds the list
				// for the new type.
				handler.sendEmptyMessage(1);
				pAdapter.notifyDataSetChanged();
				textSession.setText("0");
				setTitleText(pager);
				clearData();
				initFunnelPw();
				if (pw.isShowing()) {
					pw.dismiss();
				}
			}
		});

		// Measuring with 0 and 0 passes unspecified measure specs, so the grid works out its
		// natural size before the window first shows.
		gridview.measure(0, 0);

		gridviewFunnel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				// A manual pick replaces the shortcut, so the highlighted shortcut button of the
				// current mode is cleared.
				if (situation==1) {
					btnSelectAll.setBackgroundResource(R.drawable.funnel_shortcut_unselect);
				}else if (situation==2) {
					btnFiveLeague.setBackgroundResource(R.drawable.funnel_shortcut_unselect);
				}
				TextView tv = (TextView) view.findViewById(R.id.txt_funnel_popuwindow);
				// Tapping a picked cell removes its position key; tapping an unpicked one adds it.
				if (funnelDataMap.containsKey(new StringBuilder().append(position).toString())) {
					funnelDataMap.remove(new StringBuilder().append(position).toString());
					tv.setBackgroundResource(R.drawable.funnel_gridviewitem_unselect);
				} else {
					// The name is cut to four chars to match runnableFunnel, which cuts field 2
					// the same way before comparing. For example, "ABCDEFG" is stored as "ABCD"
					// and "AB" is stored as "AB".
					funnelDataMap.put(new StringBuilder().append(position).toString(),tv.getText().length()>4?tv.getText().toString().substring(0, 4):tv.getText().toString());
					tv.setBackgroundResource(R.drawable.funnel_gridviewitem_selected);
				}
			}
		});

		gridviewFunnel.measure(0, 0);

		// Both windows span the width field and wrap their content in height.
		pw.setWidth(width);
		pw.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// The background drawable together with setOutsideTouchable lets a touch outside the
		// window close it.
		pw.setBackgroundDrawable(getResources().getDrawable(R.color.listview_item_shaung));
		pw.setOutsideTouchable(true);

		pwFunnel.setWidth(width);
		pwFunnel.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		pwFunnel.setBackgroundDrawable(getResources().getDrawable(R.color.listview_item_shaung));
		pwFunnel.setOutsideTouchable(true);

		// Runs on every close path, whether a toggle, an item click or an outside touch, so the
		// title icon and the mask always return to their closed state.
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				textTitle.setCompoundDrawables(null, null, drawablePopClose, null);
				viewMaskLayer.setVisibility(View.GONE);
			}
		});

		pwFunnel.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				viewMaskLayer.setVisibility(View.GONE);
			}
		});
	}

	// Returns the funnel to mode 1: all names from the last message-3 build, no picks, only the
	// first shortcut highlighted, and a height for funnelNames.size().
	private void initFunnelPw() {
		situation = 1;
		funnelDataMap.clear();
		btnFiveLeague.setBackgroundResource(R.drawable.funnel_shortcut_unselect);
		btnPopRace.setBackgroundResource(R.drawable.funnel_shortcut_unselect);
		fAdapter = new FunnelPopuWindowAdapter(this, setToList(funnelNames));
		fAdapter.notifyDataSetChanged();
		gridviewFunnel.setAdapter(fAdapter);
		btnSelectAll.setBackgroundResource(R.drawable.funnel_shortcut_selected);
		setFunnelPwHeight(funnelNames.size());
		pwFunnel.update();
	}

	private void startProgressDialog() {
		// The dialog is created once and reused until stopProgressDialog drops it. Because it can
		// be cancelled by touch, its dismiss listener is the place where the running worker gets
		// interrupted.
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
			load.setCancelable(true);
			load.setCanceledOnTouchOutside(true);
			load.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface paramDialogInterface) {
					if (thread!=null&&thread.isAlive()) {
						thread.interrupt();
					}
				}
			});
		}
		// show is called even if the dialog is already showing, so back-to-back messages 1, 9 or
		// 10 keep a single dialog.
		load.show();
	}

	// Setting load to null makes the next start build a new dialog with its own dismiss listener.
	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool;
		// Only the first back-key event is handled here; held-key repeats and all other keys go to
		// the base class.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			clearData();
			stopProgressDialog();
			finish();
			bool = true;
		} else {
			bool = super.onKeyDown(keyCode, event);
		}
		return bool;
	};
	
	// Full load for message 1. It fetches only when dataMap is empty and otherwise posts the
	// cached map as message 3. It runs on a worker thread, so it reports results only by sending
	// messages to the handler.
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				if (Utils.netWork(ctxt) == false) {
					handler.sendEmptyMessage(21);
				} else {
					// obtainMessage leaves what at 0. If the fetch returns nothing, the message
					// goes out with what 0, which matches no handler case, so only the dialog
					// closes.
					Message msg = handler.obtainMessage();
					if (Check.isNull(dataMap)) {
						List<String[]> obj = service.ajaxTermForPhone(Constants.VERSION_NUMBER,type, null, null);
						if (Check.isNull(obj) == false) {
							HashMap<String, List<String[]>> map = new HashMap<String, List<String[]>>();
							for (String[] list : obj) {
								// The group key is the first 8 chars of field 18 followed by chars
								// 4 to 6 of field 0. For example, field 18 "ABCDEFGHxx" and field
								// 0 "0123456" give "ABCDEFGH45". A row whose field 18 is shorter
								// than 8 chars, or whose field 0 is shorter than 6, throws here.
								// The catch below then stops the dialog and sends message 6.
								String date = new StringBuilder().append(list[18].substring(0, 8)).append(list[0].substring(4, 6)).toString();
								// Rows sharing a key share one list, and the order of rows within
								// a list follows the fetched order.
								if (map.containsKey(date)) {
									List<String[]> b = map.get(date);
									b.add(list);
									map.put(date, b);
								} else {
									List<String[]> b = new ArrayList<String[]>();
									b.add(list);
									map.put(date, b);
								}
							}
							msg.what = 3;
							msg.obj = map;
							// Cached for the next message 1; only clearing the field would force a
							// new fetch.
							dataMap = map;// 保存获取到的数据
						}else {
							stopProgressDialog();
						}
						handler.sendMessage(msg);
					}else {
						msg.what = 3;
						msg.obj = dataMap;
						handler.sendMessage(msg);
					}
				}
			} catch (Exception e) {
				// Any exception in the fetch or in building a key closes the dialog; message 6
				// then shows the network error toast.
				stopProgressDialog();
				Log.trace(e);
				handler.sendEmptyMessage(6);
			}
		}
	};
	
	// Filtered load for message 9. It always fetches fresh rows and keeps a row when its field 2,
	// cut to four chars, equals a pick value. Every key gets a list, even an empty one, and
	// message 23 drops the empty groups.
	private Runnable runnableFunnel = new Runnable() {
		@Override
		public void run() {
			try {
				// Read once at the start, so the copy taken when message 9 was handled stays in
				// force even if the user changes funnelDataMap during the fetch.
				Map<String, String> picks = funnelPicks;
				if (Utils.netWork(ctxt) == false) {
					handler.sendEmptyMessage(21);
				} else {
					Message msg = handler.obtainMessage();
					List<String[]> obj = service.ajaxTermForPhone(Constants.VERSION_NUMBER,type, null, null);
					if (Check.isNull(obj) == false) {
						HashMap<String, List<String[]>> map = new HashMap<String, List<String[]>>();
						for (String[] list : obj) {
							String date = new StringBuilder().append(list[18].substring(0, 8)).append(list[0].substring(4, 6)).toString();
							String lenStr = "";
							// Same four-char cut as the grid click handler. For example, field 2
							// "ABCDEF" becomes "ABCD" and matches a pick stored as "ABCD".
							if (list[2].length()>4) {
								lenStr = list[2].substring(0, 4);
							}else {
								lenStr = list[2];
							}
							if (map.containsKey(date)) {
								List<String[]> b = map.get(date);
								// Each pick value that equals lenStr adds the row once.
								for (Map.Entry<String, String> funnelEntry : picks.entrySet()) {
									if (funnelEntry.getValue().equals(lenStr)) {
										b.add(list);
									}
								}
								map.put(date, b);
							} else {
								List<String[]> b = new ArrayList<String[]>();
								for (Map.Entry<String, String> funnelEntry : picks.entrySet()) {
									if (funnelEntry.getValue().equals(lenStr)) {
										b.add(list);
									}
								}
								map.put(date, b);
							}
						}
						msg.what = 23;
						msg.obj = map;
					}else {
						stopProgressDialog();
					}
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				stopProgressDialog();
				Log.trace(e);
				handler.sendEmptyMessage(6);
			}
		}
	};
	
	// Fixed-list load for message 10. It keeps a row when field 3 or field 4, with HTML markup
	// removed by Html.fromHtml, equals any entry of funnelPRNames. The break stops after the first
	// match, so a row is added at most once.
	private Runnable runnablePRFunnel = new Runnable() {
		@Override
		public void run() {
			try {
				if (Utils.netWork(ctxt) == false) {
					handler.sendEmptyMessage(21);
				} else {
					Message msg = handler.obtainMessage();
					List<String[]> obj = service.ajaxTermForPhone(Constants.VERSION_NUMBER,type, null, null);
					if (Check.isNull(obj) == false) {
						HashMap<String, List<String[]>> map = new HashMap<String, List<String[]>>();
						for (String[] list : obj) {
							String date = new StringBuilder().append(list[18].substring(0, 8)).append(list[0].substring(4, 6)).toString();
							if (map.containsKey(date)) {
								List<String[]> b = map.get(date);
								for (int i = 0; i < funnelPRNames.length; i++) {
									if (Html.fromHtml(list[3]).toString().equals(funnelPRNames[i])||
											Html.fromHtml(list[4]).toString().equals(funnelPRNames[i])) {
										b.add(list);
										break;
									}
								}
								map.put(date, b);
							} else {
								List<String[]> b = new ArrayList<String[]>();
								for (int i = 0; i < funnelPRNames.length; i++) {
									if (Html.fromHtml(list[3]).toString().equals(funnelPRNames[i])||
											Html.fromHtml(list[4]).toString().equals(funnelPRNames[i])) {
										b.add(list);
										break;
									}
								}
								map.put(date, b);
							}
						}
						msg.what = 23;
						msg.obj = map;
					}else {
						stopProgressDialog();
					}
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				stopProgressDialog();
				Log.trace(e);
				handler.sendEmptyMessage(6);
			}
		}
	};
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Sent by a worker after any exception; it closes the dialog and shows a network error
			// toast.
			case 6:
				stopProgressDialog();
				Toast.makeText(ctxt, ctxt.getResources().getString(R.string.net_work_no_cool), Toast.LENGTH_SHORT).show();
				break;
				
			case 1:// load all matches
				startProgressDialog();
				// thread always names the latest worker, which is the one the dialog's dismiss
				// listener interrupts.
				thread = new Thread(runnable);
				thread.start();
				break;
				
			case 9:// load matches filtered by league
				funnelPicks = new HashMap<String, String>(funnelDataMap);
				startProgressDialog();
				thread = new Thread(runnableFunnel);
				thread.start();
				break;
				
			case 10:// load matches filtered by popular teams
				startProgressDialog();
				thread = new Thread(runnablePRFunnel);
				thread.start();
				break;
			// Sent by any worker that finds no network when it starts.
			case 21:// no network
				stopProgressDialog();
				Toast.makeText(ctxt,
						ctxt.getResources().getString(R.string.net_work_no_intents),
						Toast.LENGTH_SHORT)
						.show();
				break;
			// Builds the list for the current pager from the grouped rows. The TreeMap orders the
			// groups by key. Each row skipped by its state string (field 8) is dropped. A row
			// whose field-1 code matches an item in the static pick list reuses that item, so
			// earlier picks survive a reload; otherwise a fresh unpicked item is made.
			case 3:// all matches loaded
				HashMap<String, List<String[]>> map = (HashMap<String, List<String[]>>) msg.obj;
				// String order on the keys puts the groups in ascending key order;
				// Collections.sort below keeps that order.
				TreeMap<String, List<String[]>> tDataMap = new TreeMap<String, List<String[]>>(map);
				List<String> groups = new ArrayList<String>();
				Set<String> key = tDataMap.keySet();
				Iterator<String> iterator = key.iterator();
				if (tDataMap.size() > 0) {
					listView.setVisibility(View.VISIBLE);
					includeNoData.setVisibility(View.GONE);
					includeNoNetwork.setVisibility(View.GONE);
					switch (pager) {
					case 0:
						// The filter names are rebuilt from the matches shown in this build. An
						// adapter is built only when the cached one is null, and only that path
						// refills funnelNames.
						funnelNames.clear();
						if (Check.isNull(spfAdapter)) {
							List<List<ZqHGItem>> hgchilds = new ArrayList<List<ZqHGItem>>();
							while (iterator.hasNext()) {
								String date = iterator.next();
								List<String[]> strings = tDataMap.get(date);
								List<ZqHGItem> hgItems = new ArrayList<ZqHGItem>();
								for (int z = 0; z < strings.size(); z++) {
									String stateNum = strings.get(z)[8];
									// Rows are dropped when chars 0 and 4 of field 8 are both "1".
									// For example, "10001" is dropped and "10000" is kept. A state
									// string shorter than five chars throws here, and nothing in
									// the handler catches it.
									if (!(stateNum.substring(4, 5).equals("1") && stateNum.substring(0, 1).equals("1"))) {
										boolean flag = false;
										ZqHGItem item = new ZqHGItem(strings.get(z), false, false, false, false, false,false, new HashMap<String, Double>(),new HashMap<String, Double>(), new HashMap<String, Double>(), 0);
										// Each row is compared by field 1 with every item already
										// picked for this play type.
										for (int j = 0; j < Utils.ZQ_HG_ITEM_LIST.size(); j++) {
											ZqHGItem items = Utils.ZQ_HG_ITEM_LIST.get(j);
											if (item.getCodes()[1].equals(items.getCodes()[1])) {
												flag = true;
												hgItems.add(items);
												funnelNames.add(items.getCodes()[2]);
												// A name joins funnelFLNamesSet only if it matches
												// an entry of funnelFLNames exactly, with no
												// four-char cut.
												for (int k = 0; k < funnelFLNames.length; k++) {
													if (items.getCodes()[2].equals(funnelFLNames[k])) {
														funnelFLNamesSet.add(items.getCodes()[2]);
													}
												}
											}
										}
										if (!flag) {
											hgItems.add(item);
											funnelNames.add(item.getCodes()[2]);
											for (int k = 0; k < funnelFLNames.length; k++) {
												if (item.getCodes()[2].equals(funnelFLNames[k])) {
													funnelFLNamesSet.add(item.getCodes()[2]);
												}
											}
										}
									}
								}
								// Dates with no kept rows are left out, so groups and hgchilds
								// stay the same length and in the same order.
								if (hgItems.size() > 0) {
									hgchilds.add(hgItems);
									groups.add(date);
								}
							}
							Collections.sort(groups);
							spfAdapter = new ExpandableZQHGAdapter(LotteryJCZQActivity.this, groups,hgchilds,LotteryJCZQActivity.this);
							// The filter window is sized for the names just collected, before the
							// grid gets its new adapter.
							setFunnelPwHeight(funnelNames.size());
							fAdapter = new FunnelPopuWindowAdapter(LotteryJCZQActivity.this, setToList(funnelNames));
						}
						spfAdapter.notifyDataSetChanged();
						listView.setAdapter(spfAdapter);
						// The session counter shows how many matches are already picked, not how
						// many are listed.
						textSession.setText(new StringBuilder().append(Utils.ZQ_HG_ITEM_LIST.size()).toString());
						fAdapter.notifyDataSetChanged();
						gridviewFunnel.setAdapter(fAdapter);
						break;
					case 1:
						funnelNames.clear();
						if (Check.isNull(hhAdapter)) {
							List<List<ZqHHItem>> hhChilds = new ArrayList<List<ZqHHItem>>();
							while (iterator.hasNext()) {
								String date = iterator.next();
								List<String[]> strings = tDataMap.get(date);
								List<ZqHHItem> hhItems = new ArrayList<ZqHHItem>();
								for (int z = 0; z < strings.size(); z++) {
									String stateNum = strings.get(z)[8];
									// Mixed play drops a row only when field 8 is exactly "11111".
									if (!stateNum.equals("11111")) {
										boolean flag = false;
										ZqHHItem item = new ZqHHItem(strings.get(z),new HashMap<String, String>(), new HashMap<String, String>(), new HashSet<String>(), new HashMap<String, String>(), new HashMap<String, String>(), 0,new HashMap<String, Double>());
										for (int j = 0; j < Utils.ZQ_HH_ITEM_LIST.size(); j++) {
											ZqHHItem items = Utils.ZQ_HH_ITEM_LIST.get(j);
											if (item.getCodes()[1].equals(items.getCodes()[1])) {
												flag = true;
												hhItems.add(items);
												funnelNames.add(items.getCodes()[2]);
												for (int k = 0; k < funnelFLNames.length; k++) {
													if (items.getCodes()[2].equals(funnelFLNames[k])) {
														funnelFLNamesSet.add(items.getCodes()[2]);
													}
												}
											}
										}
										if (!flag) {
											hhItems.add(item);
											funnelNames.add(item.getCodes()[2]);
											for (int k = 0; k < funnelFLNames.length; k++) {
												if (item.getCodes()[2].equals(funnelFLNames[k])) {
													funnelFLNamesSet.add(item.getCodes()[2]);
												}
											}
										}
									}
								}
								if (hhItems.size() > 0) {
									hhChilds.add(hhItems);
									groups.add(date);
								}
							}
							Collections.sort(groups);
							hhAdapter = new ExpandableZQHHAdapter(LotteryJCZQActivity.this, groups,hhChilds,LotteryJCZQActivity.this);
							setFunnelPwHeight(funnelNames.size());
							fAdapter = new FunnelPopuWindowAdapter(LotteryJCZQActivity.this, setToList(funnelNames));
						}
						listView.setAdapter(hhAdapter);
						textSession.setText(new StringBuilder().append(Utils.ZQ_HH_ITEM_LIST.size()).toString());
						fAdapter.notifyDataSetChanged();
						gridviewFunnel.setAdapter(fAdapter);
						
						break;
					case 2:
						funnelNames.clear();
						if (Check.isNull(txoAdapter)) {
							List<List<ZqHEItem>> txochilds = new ArrayList<List<ZqHEItem>>();
							while (iterator.hasNext()) {
								String date = iterator.next();
								List<String[]> strings = tDataMap.get(date);
								List<ZqHEItem> txoItems = new ArrayList<ZqHEItem>();
								for (int z = 0; z < strings.size(); z++) {
									String stateNum = strings.get(z)[8];
									// Rows are dropped when char 0 or char 4 of field 8 is "1".
									// For example, "00001" is dropped and "00000" is kept.
									if (!stateNum.substring(0, 1).equals("1")&&!stateNum.substring(4, 5).equals("1")){
										boolean flag = false;
										ZqHEItem item = new ZqHEItem(strings.get(z), false, false, new ArrayList<>(),new ArrayList<>(), new HashMap<>());
										for (int j = 0; j < Utils.ZQ_HE_ITEM_LIST.size(); j++) {
											ZqHEItem items = Utils.ZQ_HE_ITEM_LIST.get(j);
											if (item.getCodes()[1].equals(items.getCodes()[1])) {
												flag = true;
												txoItems.add(items);
												funnelNames.add(items.getCodes()[2]);
												for (int k = 0; k < funnelFLNames.length; k++) {
													if (items.getCodes()[2].equals(funnelFLNames[k])) {
														funnelFLNamesSet.add(items.getCodes()[2]);
													}
												}
											}
										}
										if (!flag) {
											txoItems.add(item);
											funnelNames.add(item.getCodes()[2]);
											for (int k = 0; k < funnelFLNames.length; k++) {
												if (item.getCodes()[2].equals(funnelFLNames[k])) {
													funnelFLNamesSet.add(item.getCodes()[2]);
												}
											}
										}
									}
								}
								if (txoItems.size() > 0) {
									txochilds.add(txoItems);
									groups.add(date);
								}
							}
							Collections.sort(groups);
							txoAdapter = new ExpandableZQHEAdapter(LotteryJCZQActivity.this, groups,txochilds,LotteryJCZQActivity.this);
							setFunnelPwHeight(funnelNames.size());
							fAdapter = new FunnelPopuWindowAdapter(LotteryJCZQActivity.this, setToList(funnelNames));
						}
						listView.setAdapter(txoAdapter);
						textSession.setText(new StringBuilder().append(Utils.ZQ_HE_ITEM_LIST.size()).toString());
						fAdapter.notifyDataSetChanged();
						gridviewFunnel.setAdapter(fAdapter);
						break;
					case 3:
						funnelNames.clear();
						if (Check.isNull(bqcAdapter)) {
							List<List<ZqBQCItem>> bqcchilds = new ArrayList<List<ZqBQCItem>>();
							while (iterator.hasNext()) {
								String date = iterator.next();
								List<String[]> strings = tDataMap.get(date);
								List<ZqBQCItem> jczqItems = new ArrayList<ZqBQCItem>();
								for (int z = 0; z < strings.size(); z++) {
									String stateNum = strings.get(z)[8];
									// Only char 3 of field 8 is checked here; "1" drops the row.
									if (!stateNum.substring(3, 4).equals("1")) {
										boolean flag = false;
										// term is passed into every new item, so items built
										// before the term request finishes carry the empty string.
										ZqBQCItem item = new ZqBQCItem(strings.get(z),term, false, false, false, false, false,false, false, false, false, new LinkedList<>(), new LinkedList<>(), new HashMap<>());
										for (int j = 0; j < Utils.ZQ_BQC_ITEM_LIST.size(); j++) {
											ZqBQCItem items = Utils.ZQ_BQC_ITEM_LIST.get(j);
											if (item.getCodes()[1].equals(items.getCodes()[1])) {
												flag = true;
												jczqItems.add(items);
												funnelNames.add(items.getCodes()[2]);
												for (int k = 0; k < funnelFLNames.length; k++) {
													if (items.getCodes()[2].equals(funnelFLNames[k])) {
														funnelFLNamesSet.add(items.getCodes()[2]);
													}
												}
											}
										}
										if (!flag) {
											jczqItems.add(item);
											funnelNames.add(item.getCodes()[2]);
											for (int k = 0; k < funnelFLNames.length; k++) {
												if (item.getCodes()[2].equals(funnelFLNames[k])) {
													funnelFLNamesSet.add(item.getCodes()[2]);
												}
											}
										}
									}
								}
								if (jczqItems.size() > 0) {
									bqcchilds.add(jczqItems);
									groups.add(date);
								}
							}
							Collections.sort(groups);
							bqcAdapter = new ExpandableZQBQCAdapter(LotteryJCZQActivity.this, groups,bqcchilds,LotteryJCZQActivity.this);
							setFunnelPwHeight(funnelNames.size());
							fAdapter = new FunnelPopuWindowAdapter(LotteryJCZQActivity.this, setToList(funnelNames));
						}
						listView.setAdapter(bqcAdapter);
						textSession.setText(new StringBuilder().append(Utils.ZQ_BQC_ITEM_LIST.size()).toString());
						fAdapter.notifyDataSetChanged();
						gridviewFunnel.setAdapter(fAdapter);
						break;
					case 4:
						funnelNames.clear();
						if (Check.isNull(bfAdapter)) {
							List<List<ZqCBFItem>> bfchilds = new ArrayList<List<ZqCBFItem>>();
							while (iterator.hasNext()) {
								String date = iterator.next();
								List<String[]> strings = tDataMap.get(date);
								List<ZqCBFItem> jczqItems = new ArrayList<ZqCBFItem>();
								for (int z = 0; z < strings.size(); z++) {
									String stateNum = strings.get(z)[8];
									// Only char 2 of field 8 is checked here; "1" drops the row.
									if (!stateNum.substring(2, 3).equals("1")) {
										boolean flag = false;
										ZqCBFItem item = new ZqCBFItem(strings.get(z), new ArrayList<>(), new HashMap<>());
										for (int j = 0; j < Utils.ZQ_CBF_ITEM_LIST.size(); j++) {
											ZqCBFItem items = Utils.ZQ_CBF_ITEM_LIST.get(j);
											// Score items expose their fields through getStrings,
											// but the matching works the same way, by field 1.
											if (item.getStrings()[1].equals(items.getStrings()[1])) {
												flag = true;
												jczqItems.add(items);
												funnelNames.add(items.getStrings()[2]);
												for (int k = 0; k < funnelFLNames.length; k++) {
													if (items.getStrings()[2].equals(funnelFLNames[k])) {
														funnelFLNamesSet.add(items.getStrings()[2]);
													}
												}
											}
										}
										if (!flag) {
											jczqItems.add(item);
											funnelNames.add(item.getStrings()[2]);
											for (int k = 0; k < funnelFLNames.length; k++) {
												if (item.getStrings()[2].equals(funnelFLNames[k])) {
													funnelFLNamesSet.add(item.getStrings()[2]);
												}
											}
										}
									}
								}
								if (jczqItems.size() > 0) {
									bfchilds.add(jczqItems);
									groups.add(date);
								}
							}
							Collections.sort(groups);
							bfAdapter = new ExpandableZQCBFAdapter(LotteryJCZQActivity.this, groups,bfchilds,LotteryJCZQActivity.this);
							setFunnelPwHeight(funnelNames.size());
							fAdapter = new FunnelPopuWindowAdapter(LotteryJCZQActivity.this, setToList(funnelNames));
						}
						listView.setAdapter(bfAdapter);
						textSession.setText(new StringBuilder().append(Utils.ZQ_CBF_ITEM_LIST.size()).toString());
						fAdapter.notifyDataSetChanged();
						gridviewFunnel.setAdapter(fAdapter);
						break;
					case 5:
						funnelNames.clear();
						if (Check.isNull(zjqAdapter)) {
							List<List<ZqJQSItem>> zjqchilds = new ArrayList<List<ZqJQSItem>>();
							while (iterator.hasNext()) {
								String date = iterator.next();
								List<String[]> strings = tDataMap.get(date);
								List<ZqJQSItem> jczqItems = new ArrayList<ZqJQSItem>();
								for (int z = 0; z < strings.size(); z++) {
									String stateNum = strings.get(z)[8];
									// Only char 1 of field 8 is checked here; "1" drops the row.
									if (!stateNum.substring(1, 2).equals("1")) {
										boolean flag = false;
										ZqJQSItem item = new ZqJQSItem(strings.get(z),term, false, false, false, false, false, false, false, false, new LinkedList<String>(), new LinkedList<String>(), new HashMap<String, Double>());
										for (int j = 0; j < Utils.ZQ_JQS_ITEM_LIST.size(); j++) {
											ZqJQSItem items = Utils.ZQ_JQS_ITEM_LIST.get(j);
											if (item.getStrings()[1].equals(items.getStrings()[1])) {
												flag = true;
												jczqItems.add(items);
												funnelNames.add(items.getStrings()[2]);
												for (int k = 0; k < funnelFLNames.length; k++) {
													if (item.getStrings()[2].equals(funnelFLNames[k])) {
														funnelFLNamesSet.add(item.getStrings()[2]);
													}
												}
											}
										}
										if (!flag) {
											jczqItems.add(item);
											funnelNames.add(item.getStrings()[2]);
											for (int k = 0; k < funnelFLNames.length; k++) {
												if (item.getStrings()[2].equals(funnelFLNames[k])) {
													funnelFLNamesSet.add(item.getStrings()[2]);
												}
											}
										}
									}
								}
								if (jczqItems.size() > 0) {
									zjqchilds.add(jczqItems);
									groups.add(date);
								}
							}
							Collections.sort(groups);
							zjqAdapter = new ExpandableZQJQSAdapter(LotteryJCZQActivity.this, groups,zjqchilds,LotteryJCZQActivity.this);
							setFunnelPwHeight(funnelNames.size());
							fAdapter = new FunnelPopuWindowAdapter(LotteryJCZQActivity.this, setToList(funnelNames));
						}
						listView.setAdapter(zjqAdapter);
						textSession.setText(new StringBuilder().append(Utils.ZQ_JQS_ITEM_LIST.size()).toString());
						fAdapter.notifyDataSetChanged();
						gridviewFunnel.setAdapter(fAdapter);
						break;
					}
					// Expands the groups so each date's matches show without a tap.
					if (listView.getVisibility() == View.VISIBLE) {
						int groupCount = listView.getCount();
						for (int j = 0; j < groupCount; j++) {
							listView.expandGroup(j);
						}
					}
				} else {
					Toast.makeText(
							ctxt,
							ctxt.getResources().getString(
									R.string.app_no_data), Toast.LENGTH_SHORT)
							.show();
					includeNoData.setVisibility(View.VISIBLE);
				}
				// The dialog closes whether or not data arrived.
				stopProgressDialog();
				break;
			// Filtered results are always built into a fresh Funnel adapter. funnelNames is left
			// as it is, so the filter grid keeps offering every name from the last full build.
			case 23:// filtered matches loaded
				HashMap<String, List<String[]>> dataMapF = (HashMap<String, List<String[]>>) msg.obj;
				TreeMap<String, List<String[]>> tDataMapF = new TreeMap<String, List<String[]>>(dataMapF);
				List<String> groupsF = new ArrayList<String>();
				Set<String> keyF = tDataMapF.keySet();
				Iterator<String> iteratorF = keyF.iterator();
				if (tDataMapF.size() > 0) {
					listView.setVisibility(View.VISIBLE);
					includeNoData.setVisibility(View.GONE);
					includeNoNetwork.setVisibility(View.GONE);
					switch (pager) {
					// Play type 0 applies no state check to filtered rows, unlike its message-3
					// branch.
					case 0:
						com.litesuits.android.log.Log.i("---========treeMapF.size()=", Integer.valueOf(tDataMapF.size()));
						List<List<ZqHGItem>> hgchilds = new ArrayList<List<ZqHGItem>>();
						while (iteratorF.hasNext()) {
							String date = iteratorF.next();
							List<String[]> strings = tDataMapF.get(date);
							List<ZqHGItem> hgItems = new ArrayList<ZqHGItem>();
							for (int z = 0; z < strings.size(); z++) {
								boolean flag = false;
								ZqHGItem item = new ZqHGItem(strings.get(z), false, false, false, false, false, false, new HashMap<String, Double>(), new HashMap<String, Double>(),new HashMap<String, Double>(), 0);
								for (int j = 0; j < Utils.ZQ_HG_ITEM_LIST.size(); j++) {
									ZqHGItem items = Utils.ZQ_HG_ITEM_LIST.get(j);
									if (item.getCodes()[1].equals(items.getCodes()[1])) {
										flag = true;
										hgItems.add(items);
										com.litesuits.android.log.Log.i("i = 1;hgItems.size()=---------", Integer.valueOf(hgItems.size()));
									}
								}
								if (!flag) {
									hgItems.add(item);
									com.litesuits.android.log.Log.i("i == 0;hgItems.size()=---------", Integer.valueOf(hgItems.size()));
								}
							}
							if (hgItems.size() > 0) {
								com.litesuits.android.log.Log.i("hgItems.size()>0 ---------", Integer.valueOf(hgItems.size()));
								hgchilds.add(hgItems);
								groupsF.add(date);
								com.litesuits.android.log.Log.i("groupsF.size()=", Integer.valueOf(groupsF.size()));
								com.litesuits.android.log.Log.i("hgchilds.size()=", Integer.valueOf(hgchilds.size()));
							}
						}
						Collections.sort(groupsF);
						spfFunnelAdapter = new ExpandableZQHGAdapter(LotteryJCZQActivity.this, groupsF, hgchilds,LotteryJCZQActivity.this);

						com.litesuits.android.log.Log.i("spfFunnelAdapter-------------***", Integer.valueOf(hgchilds.size()));
						// When filtering leaves no group, the list is hidden and the no-data view
						// shown, which also skips the expand loop below.
						if (groupsF.size() > 0) {
							spfFunnelAdapter.notifyDataSetChanged();
							listView.setAdapter(spfFunnelAdapter);
						} else {
							listView.setVisibility(View.GONE);
							includeNoData.setVisibility(View.VISIBLE);
						}
						break;
					case 1:
						com.litesuits.android.log.Log.i("过关玩法-混合投注----------------------", Integer.valueOf(tDataMapF.size()));
						List<List<ZqHHItem>> hhChilds = new ArrayList<List<ZqHHItem>>();
						while (iteratorF.hasNext()) {
							String date = iteratorF.next();
							List<String[]> strings = tDataMapF.get(date);
							List<ZqHHItem> hhItems = new ArrayList<ZqHHItem>();
							for (int z = 0; z < strings.size(); z++) {
								String stateNum = strings.get(z)[8];
								// Filtered mixed play drops a row when char 4 of field 8 is "1", a
								// different test from the exact "11111" used in message 3.
								if (!stateNum.substring(4, 5).equals("1")) {
									boolean flag = false;
									ZqHHItem item = new ZqHHItem(strings.get(z),new HashMap<String, String>(), new HashMap<String, String>(), new HashSet<String>(), new HashMap<String, String>(), new HashMap<String, String>(), 0,new HashMap<String, Double>());
									for (int j = 0; j < Utils.ZQ_HH_ITEM_LIST.size(); j++) {
										ZqHHItem items = Utils.ZQ_HH_ITEM_LIST.get(j);
										if (item.getCodes()[1].equals(items.getCodes()[1])) {
											flag = true;
											hhItems.add(items);
										}
									}
									if (!flag) {
										hhItems.add(item);
									}
								}
							}
							if (hhItems.size() > 0) {
								hhChilds.add(hhItems);
								groupsF.add(date);
							}
						}
						Collections.sort(groupsF);
						hhFunnelAdapter = new ExpandableZQHHAdapter(LotteryJCZQActivity.this, groupsF,hhChilds,LotteryJCZQActivity.this);
						if (groupsF.size() > 0) {
							hhFunnelAdapter.notifyDataSetChanged();
							listView.setAdapter(hhFunnelAdapter);
						} else {
							listView.setVisibility(View.GONE);
							includeNoData.setVisibility(View.VISIBLE);
						}
						break;
					case 2:
						List<List<ZqHEItem>> txochilds = new ArrayList<List<ZqHEItem>>();
						while (iteratorF.hasNext()) {
							String date = iteratorF.next();
							List<String[]> strings = tDataMapF.get(date);
							List<ZqHEItem> txoItems = new ArrayList<ZqHEItem>();
							for (int z = 0; z < strings.size(); z++) {
								String stateNum = strings.get(z)[8];
								// Same test as the unfiltered branch: drop the row when char 0 or
								// char 4 is "1".
								if (!stateNum.substring(0, 1).equals("1")&&!stateNum.substring(4, 5).equals("1")){
									boolean flag = false;
									ZqHEItem item = new ZqHEItem(strings.get(z), false, false, new ArrayList<>(), new ArrayList<>(), new HashMap<>());
									for (int j = 0; j < Utils.ZQ_HE_ITEM_LIST.size(); j++) {
										ZqHEItem items = Utils.ZQ_HE_ITEM_LIST.get(j);
										if (item.getCodes()[1].equals(items.getCodes()[1])) {
											flag = true;
											txoItems.add(items);
										}
									}
									if (!flag) {
										txoItems.add(item);
									}
								}
							}
							if (txoItems.size() > 0) {
								txochilds.add(txoItems);
								groupsF.add(date);
							}
						}
						Collections.sort(groupsF);
						txoFunnelAdapter = new ExpandableZQHEAdapter(LotteryJCZQActivity.this, groupsF,txochilds,LotteryJCZQActivity.this);
						if (groupsF.size() > 0) {
							txoFunnelAdapter.notifyDataSetChanged();
							listView.setAdapter(txoFunnelAdapter);
						} else {
							listView.setVisibility(View.GONE);
							includeNoData.setVisibility(View.VISIBLE);
						}
						
						break;
					case 3:
						List<List<ZqBQCItem>> bqcchilds = new ArrayList<List<ZqBQCItem>>();
						while (iteratorF.hasNext()) {
							String date = iteratorF.next();
							List<String[]> strings = tDataMapF.get(date);
							List<ZqBQCItem> jczqItems = new ArrayList<ZqBQCItem>();
							for (int z = 0; z < strings.size(); z++) {
								String stateNum = strings.get(z)[8];
								// Same char-3 test as the unfiltered branch.
								if (!stateNum.substring(3, 4).equals("1")) {
									boolean flag = false;
									ZqBQCItem item = new ZqBQCItem(strings.get(z),term, false, false, false, false, false,false, false, false, false, new LinkedList<>(), new LinkedList<>(), new HashMap<>());
									for (int j = 0; j < Utils.ZQ_BQC_ITEM_LIST.size(); j++) {
										ZqBQCItem items = Utils.ZQ_BQC_ITEM_LIST.get(j);
										if (item.getCodes()[1].equals(items.getCodes()[1])) {
											flag = true;
											jczqItems.add(items);
										}
									}
									if (!flag) {
										jczqItems.add(item);
									}
								}
							}
							if (jczqItems.size() > 0) {
								bqcchilds.add(jczqItems);
								groupsF.add(date);
							}
						}
						Collections.sort(groupsF);
						bqcFunnelAdapter = new ExpandableZQBQCAdapter(LotteryJCZQActivity.this, groupsF,bqcchilds,LotteryJCZQActivity.this);
						if (groupsF.size() > 0) {
							bqcFunnelAdapter.notifyDataSetChanged();
							listView.setAdapter(bqcFunnelAdapter);
						} else {
							listView.setVisibility(View.GONE);
							includeNoData.setVisibility(View.VISIBLE);
						}
						
						break;
					case 4:
						List<List<ZqCBFItem>> bfchilds = new ArrayList<List<ZqCBFItem>>();
						while (iteratorF.hasNext()) {
							String date = iteratorF.next();
							List<String[]> strings = tDataMapF.get(date);
							List<ZqCBFItem> jczqItems = new ArrayList<ZqCBFItem>();
							for (int z = 0; z < strings.size(); z++) {
								String stateNum = strings.get(z)[8];
								// Same char-2 test as the unfiltered branch.
								if (!stateNum.substring(2, 3).equals("1")) {
									boolean flag = false;
									ZqCBFItem item = new ZqCBFItem(strings.get(z), new ArrayList<>(), new HashMap<>());
									for (int j = 0; j < Utils.ZQ_CBF_ITEM_LIST.size(); j++) {
										ZqCBFItem items = Utils.ZQ_CBF_ITEM_LIST.get(j);
										if (item.getStrings()[1].equals(items.getStrings()[1])) {
											flag = true;
											jczqItems.add(items);
										}
									}
									if (!flag) {
										jczqItems.add(item);
									}
								}
							}
							if (jczqItems.size() > 0) {
								bfchilds.add(jczqItems);
								groupsF.add(date);
							}
						}
						Collections.sort(groupsF);
						bfFunnelAdapter = new ExpandableZQCBFAdapter(LotteryJCZQActivity.this, groupsF,bfchilds,LotteryJCZQActivity.this);
						if (groupsF.size() > 0) {
							bfFunnelAdapter.notifyDataSetChanged();
							listView.setAdapter(bfFunnelAdapter);
						} else {
							listView.setVisibility(View.GONE);
							includeNoData.setVisibility(View.VISIBLE);
						}
						
						break;
					case 5:
						List<List<ZqJQSItem>> zjqchilds = new ArrayList<List<ZqJQSItem>>();
						while (iteratorF.hasNext()) {
							String date = iteratorF.next();
							List<String[]> strings = tDataMapF.get(date);
							List<ZqJQSItem> jczqItems = new ArrayList<ZqJQSItem>();
							for (int z = 0; z < strings.size(); z++) {
								String stateNum = strings.get(z)[8];
								// Same char-1 test as the unfiltered branch.
								if (!stateNum.substring(1, 2).equals("1")) {
									boolean flag = false;
									ZqJQSItem item = new ZqJQSItem(strings.get(z),term, false, false, false, false, false, false, false, false, new LinkedList<String>(), new LinkedList<String>(), new HashMap<String, Double>());
									for (int j = 0; j < Utils.ZQ_JQS_ITEM_LIST.size(); j++) {
										ZqJQSItem items = Utils.ZQ_JQS_ITEM_LIST.get(j);
										if (item.getStrings()[1].equals(items.getStrings()[1])) {
											flag = true;
											jczqItems.add(items);
										}
									}
									if (!flag) {
										jczqItems.add(item);
									}
								}
							}
							if (jczqItems.size() > 0) {
								zjqchilds.add(jczqItems);
								groupsF.add(date);
							}
						}
						Collections.sort(groupsF);
						zjqFunnelAdapter = new ExpandableZQJQSAdapter(LotteryJCZQActivity.this, groupsF,zjqchilds,LotteryJCZQActivity.this);
						if (groupsF.size() > 0) {
							zjqFunnelAdapter.notifyDataSetChanged();
							listView.setAdapter(zjqFunnelAdapter);
						} else {
							listView.setVisibility(View.GONE);
							includeNoData.setVisibility(View.VISIBLE);
						}
						break;
					}
					// Runs only when the branch above kept the list visible, that is, when at
					// least one group remained.
					if (listView.getVisibility() == View.VISIBLE) {
						int groupCount = listView.getCount();
						for (int j = 0; j < groupCount; j++) {
							listView.expandGroup(j);
						}
					}
				} else {
					Toast.makeText(
							ctxt,
							ctxt.getResources().getString(
									R.string.app_no_data), Toast.LENGTH_SHORT)
							.show();
					includeNoData.setVisibility(View.VISIBLE);
				}
				// The dialog closes on every message-23 path, with or without rows.
				stopProgressDialog();
				break;
			}
		};
	};

	// Both stay empty strings until the term request succeeds. putData forwards whatever they hold
	// at that moment to the betting screen.
	private String term = "";
	private String stopTime = "";

	// Fetches the current term and stop-sale time once, off the main thread.
	AsyncTask<Void, Void, PhoneTermInfo> task = new AsyncTask<Void, Void, PhoneTermInfo>() {
		
		@Override
		protected PhoneTermInfo doInBackground(Void... params) {
			PhoneTermInfo info = null;
			// Any exception is printed and turned into a null result, which onPostExecute ignores,
			// leaving term and stopTime empty.
			try {
				IPublicService service = new PublicService();
				info = service.phoneTermInfo(
						Integer.valueOf(1), "jczq");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return info;
		}

		protected void onPostExecute(PhoneTermInfo result) {
			if (result != null) {
				try {
					// A failing getter shows its exception text in a long toast, and any value
					// already assigned is kept.
					term = result.getTermNo();
					stopTime = result.getStopSaleTime();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(ctxt, e.toString(), Toast.LENGTH_LONG)
							.show();
				}

			}
		}

	};

	// For the current pager, checks the count of picked matches in the static list against a
	// minimum and BettingUtils.MAX_SELECT_MATCH_JC. On success it finishes this screen, sorts the
	// list and starts the betting activity with pager, stop time and term; on failure it shows a
	// toast and stays.
	private void putData() {
		switch (pager) {
		case 0:
			List<ZqHGItem> items = Utils.ZQ_HG_ITEM_LIST;
			// flag stays true only while every picked item allows single betting for each kind it
			// has picks in. minSelect(flag) turns that into the lowest number of matches allowed.
			boolean flag = true;
			for (int i = 0; i < items.size(); i++) {
				ZqHGItem spfItem = items.get(i);
				HashMap<String, Double> fmap = spfItem.getOdd_select_sp();
				HashMap<String, Double> rmap = spfItem.getOdd_select_sp_r();
				// && binds tighter than ||, so this reads as (fmap not empty and frq single
				// closed) or (rmap not empty and rq single closed).
				if (fmap.size() > 0
						&& !spfItem.isOpenDanguan_frq()
						|| (rmap.size() > 0 && !spfItem
								.isOpenDanguan_rq())) {
					flag = false;
					break;
				}
			}
			if (items.size() < BettingUtils.minSelect(flag)) {
				Toast.makeText(this, "至少选择1场单关或任意2场比赛",
						Toast.LENGTH_SHORT).show();
				break;
			} else if (items.size() > BettingUtils.MAX_SELECT_MATCH_JC) {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.select_over_prompt_jc),
						Toast.LENGTH_SHORT).show();
				break;
			}
			// finish does not return early; the list is still sorted and the next screen started
			// in this same call.
			finish();
			Collections.sort(Utils.ZQ_HG_ITEM_LIST);
			Intent intent = new Intent(this, BettingZQSPFActivity.class);
			intent.putExtra("pager", pager);
			intent.putExtra("stoptime", stopTime);
			intent.putExtra("term", term);
			startActivity(intent);
			break;
		case 1:
			List<ZqHHItem> hhItems = Utils.ZQ_HH_ITEM_LIST;
			flag = true;
			for (int j = 0; j < hhItems.size(); j++) {
				ZqHHItem hhItem = hhItems.get(j);
				HashMap<String, String> fmap = hhItem.getOdd_select();
				HashMap<String, String> rmap = hhItem
						.getOdd_select_r();
				HashMap<String, String> jmap = hhItem
						.getOdd_select_jqs();
				HashMap<String, String> bmap = hhItem
						.getOdd_select_bqc();
				HashSet<String> cset = hhItem.getOdd_select_cbf();
				// The check covers five pick kinds: ordinary, handicap, total goals, half/full
				// time and correct score. Any kind with picks but no single betting on that match
				// clears flag.
				if (fmap.size() > 0 && !hhItem.isOpenDanguan_frq()
						|| (rmap.size() > 0 && !hhItem
								.isOpenDanguan_rq())
						|| (jmap.size() > 0 && !hhItem
								.isOpenDanguan_jqs())
						|| (bmap.size() > 0 && !hhItem
								.isOpenDanguan_bqc())
						|| (cset.size() > 0 && !hhItem
								.isOpenDanguan_cbf())) {
					flag = false;
					break;
				}
			}
			if (hhItems.size() < BettingUtils.minSelect(flag)) {
				Toast.makeText(this, "至少选择1场单关或任意2场比赛",
						Toast.LENGTH_SHORT).show();
				break;
			} else if (hhItems.size() > BettingUtils.MAX_SELECT_MATCH_JC) {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.select_over_prompt_jc),
						Toast.LENGTH_SHORT).show();
				break;
			}
			finish();
			Collections.sort(Utils.ZQ_HH_ITEM_LIST);
			Intent intentHH = new Intent(this, BettingZQHHActivity.class);
			intentHH.putExtra("pager", pager);
			intentHH.putExtra("stoptime", stopTime);
			intentHH.putExtra("term", term);
			startActivity(intentHH);
			break;
		case 2:
			// Play type 2 has a fixed minimum of two matches and no single-betting check.
			if (Utils.ZQ_HE_ITEM_LIST.size() < 2) {
				Toast.makeText(this, "至少选择1场单关或任意2场比赛",
						Toast.LENGTH_SHORT).show();
				break;
			} else if (Utils.ZQ_HE_ITEM_LIST.size() > BettingUtils.MAX_SELECT_MATCH_JC) {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.select_over_prompt_jc),
						Toast.LENGTH_SHORT).show();
				break;
			}
			finish();
			Collections.sort(Utils.ZQ_HE_ITEM_LIST);
			Intent intentHE = new Intent(this, BettingZQTXOActivity.class);
			intentHE.putExtra("pager", pager);
			intentHE.putExtra("stoptime", stopTime);
			intentHE.putExtra("term", term);
			startActivity(intentHE);
			break;
		case 3:
			List<ZqBQCItem> bqcItems = Utils.ZQ_BQC_ITEM_LIST;
			flag = true;
			for (int j = 0; j < bqcItems.size(); j++) {
				ZqBQCItem bqcItem = bqcItems.get(j);
				// Half/full time and total goals keep their picks in getList, and correct score in
				// getBfStrings; an item with picks but no single betting clears flag.
				if (bqcItem.getList().size() > 0
						&& !bqcItem.isOpenDanguan()) {
					flag = false;
					break;
				}
			}
			if (bqcItems.size() < BettingUtils.minSelect(flag)) {
				Toast.makeText(this, "至少选择1场单关或任意2场比赛",
						Toast.LENGTH_SHORT).show();
				break;
			} else if (bqcItems.size() > BettingUtils.MAX_SELECT_MATCH_JC) {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.select_over_prompt_jc),
						Toast.LENGTH_SHORT).show();
				break;
			}
			finish();
			Collections.sort(Utils.ZQ_BQC_ITEM_LIST);
			Intent intentBQC = new Intent(this, BettingZQBQCActivity.class);
			intentBQC.putExtra("pager", pager);
			intentBQC.putExtra("stoptime", stopTime);
			intentBQC.putExtra("term", term);
			startActivity(intentBQC);
			break;
		case 4:
			List<ZqCBFItem> cbfItems = Utils.ZQ_CBF_ITEM_LIST;
			flag = true;
			for (int j = 0; j < cbfItems.size(); j++) {
				ZqCBFItem cbfItem = cbfItems.get(j);
				if (cbfItem.getBfStrings().size() > 0
						&& !cbfItem.isOpenDanguan()) {
					flag = false;
					break;
				}
			}
			if (cbfItems.size() < BettingUtils.minSelect(flag)) {
				Toast.makeText(this, "至少选择1场单关或任意2场比赛",
						Toast.LENGTH_SHORT).show();
				break;
			} else if (cbfItems.size() > BettingUtils.MAX_SELECT_MATCH_JC) {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.select_over_prompt_jc),
						Toast.LENGTH_SHORT).show();
				break;
			}
			finish();
			Collections.sort(Utils.ZQ_CBF_ITEM_LIST);
			Intent intentCBF = new Intent(this, BettingZQCBFActivity.class);
			intentCBF.putExtra("pager", pager);
			intentCBF.putExtra("stoptime", stopTime);
			intentCBF.putExtra("term", term);
			startActivity(intentCBF);
			break;
		case 5:
			List<ZqJQSItem> jqsItems = Utils.ZQ_JQS_ITEM_LIST;
			flag = true;
			for (int j = 0; j < jqsItems.size(); j++) {
				ZqJQSItem jqsItem = jqsItems.get(j);
				if (jqsItem.getList().size() > 0
						&& !jqsItem.isOpenDanguan()) {
					flag = false;
					break;
				}
			}
			if (jqsItems.size() < BettingUtils.minSelect(flag)) {
				Toast.makeText(this, "至少选择1场单关或任意2场比赛",
						Toast.LENGTH_SHORT).show();
				break;
			} else if (jqsItems.size() > BettingUtils.MAX_SELECT_MATCH_JC) {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.select_over_prompt_jc),
						Toast.LENGTH_SHORT).show();
				break;
			}
			finish();
			Collections.sort(Utils.ZQ_JQS_ITEM_LIST);
			Intent intentJQS = new Intent(this, BettingZQJQSActivity.class);
			intentJQS.putExtra("pager", pager);
			intentJQS.putExtra("stoptime", stopTime);
			intentJQS.putExtra("term", term);
			startActivity(intentJQS);
			break;
		}
	}
	
	// Sets the title and the help page for play-type index to. Any other value leaves both
	// unchanged.
	private void setTitleText(int to){
		switch (to) {
		case 0:
			textTitle.setText("竞彩足球-胜平负(让)");
			imgHelp.setCode("http://help.lottery.example/help/introduce/jcrq.html");
			break;
		case 1:
			textTitle.setText("竞彩足球-混投");
			imgHelp.setCode("http://help.lottery.example/help/introduce/jcrq.html");
			break;
		case 2:
			textTitle.setText("竞彩足球-2选1");
			imgHelp.setCode("http://help.lottery.example/help/introduce/jcrq.html");
			break;
		case 3:
			textTitle.setText("竞彩足球-半全场");
			imgHelp.setCode("http://help.lottery.example/help/introduce/bqc.html");
			break;
		case 4:
			textTitle.setText("竞彩足球-比分");
			imgHelp.setCode("http://help.lottery.example/help/introduce/jcrq.html");
			break;
		case 5:
			textTitle.setText("竞彩足球-总进球");
			imgHelp.setCode("http://help.lottery.example/help/introduce/jcrq.html");
			break;
		}
	}
	
	// Drops the cached list adapters so the next message 3 rebuilds them, and empties every static
	// pick list used by the betting screens. Two of those lists, ZQ_SPF_ITEM_LIST and
	// ZQ_RSPF_ITEM_LIST, are not read anywhere in this class. The Funnel adapters are left as they
	// are.
	private void clearData(){
		spfAdapter = null;
		hhAdapter = null;
		txoAdapter = null;
		zjqAdapter = null;
		bfAdapter = null;
		bqcAdapter = null;
		Utils.ZQ_CBF_ITEM_LIST.clear();
		Utils.ZQ_BQC_ITEM_LIST.clear();
		Utils.ZQ_JQS_ITEM_LIST.clear();
		Utils.ZQ_HH_ITEM_LIST.clear();
		Utils.ZQ_HG_ITEM_LIST.clear();
		Utils.ZQ_HE_ITEM_LIST.clear();
		Utils.ZQ_SPF_ITEM_LIST.clear();
		Utils.ZQ_RSPF_ITEM_LIST.clear();
	}

	// Called by the list adapters after a pick changes; it shows the size of the static list for
	// the current pager. Values outside 0 to 5 leave the counter as it is.
	@Override
	public void onClickSetChangedText() {
		switch (pager) {
		case 0:
			textSession.setText(new StringBuilder().append(Utils.ZQ_HG_ITEM_LIST.size()).toString());
			break;
		case 1:
			textSession.setText(new StringBuilder().append(Utils.ZQ_HH_ITEM_LIST.size()).toString());
			break;
		case 2:
			textSession.setText(new StringBuilder().append(Utils.ZQ_HE_ITEM_LIST.size()).toString());
			break;
		case 3:
			textSession.setText(new StringBuilder().append(Utils.ZQ_BQC_ITEM_LIST.size()).toString());
			break;
		case 4:
			textSession.setText(new StringBuilder().append(Utils.ZQ_CBF_ITEM_LIST.size()).toString());
			break;
		case 5:
			textSession.setText(new StringBuilder().append(Utils.ZQ_JQS_ITEM_LIST.size()).toString());
			break;
		}
	}
}
