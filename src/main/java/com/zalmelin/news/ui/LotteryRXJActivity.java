/*
 * Match picker for 任选九, and the base for the other match-based pickers. initView moves any
 * carried-over picks into picked, clears the shared list and starts a worker thread. The thread
 * reports to the handler, which builds the rows and restores the picks. Option clicks change the
 * MatchItem flags and then call itemStateChange, which keeps list equal to the set of picked rows.
 * Confirm needs at least least rows before it opens the betting screen with the term number; every
 * way out except confirm empties list.
 */
package com.zalmelin.news.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.R;
import com.zalmelin.news.adapter.LotteryBaseAdapter;
import com.zalmelin.news.dialog.CustomProgressLoad;
import com.zalmelin.news.entity.MatchItem;
import com.zalmelin.news.entity.SFCItem;
import com.zalmelin.news.interfaces.IAdapterChange;
import com.zalmelin.news.interfaces.IPublicService;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.Constants;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.view.PopupMenuImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 任选九选号：本期胜负彩的 14 场，每场选胜（3）、平（1）、负（0），有选项的比赛在 Utils.RXJ_ITEM_LIST 中，
 * 选够 9 场进入投注界面。六场半全场、四场进球彩的选号界面沿用这里，只换彩种、比赛行与已选列表。
 * 投注界面"编辑比赛"带 "to" 为 1 打开时，放回列表中已选的比赛；否则从头选。
 */
@SuppressLint("HandlerLeak")
@SuppressWarnings({ "rawtypes", "unchecked" })
public class LotteryRXJActivity extends BaseActivity implements IAdapterChange, OnClickListener {
	/** 彩种代码与名称、玩法说明页、至少要选的场数与不够时的提示、已选列表、投注界面 */
	protected String code = "r9", title = "任选九", help = Constants.GUIZERXJ;
	// hint is a string resource id; it labels the rule line and is also the toast shown when too
	// few matches are picked.
	protected int least = 9, hint = R.string.rule_hint_9;
	// The betting screen receives only the term number, so the picked rows are left in this shared
	// list for it.
	protected List list = Utils.RXJ_ITEM_LIST;
	protected Class<?> betting = BettingRXJActivity.class;

	protected LotteryBaseAdapter adapter;
	private View termLayout, listView, layoutNoData, layoutNoNetwork;
	private TextView textTermNumber, textStopTime, textSession;
	private IPublicService service = new PublicService();
	private CustomProgressLoad load;
	private String termNumber;
	/** 从投注界面带回的已选比赛，本期比赛载入后放回 */
	private List<Object> picked = new ArrayList<Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_sfc_page);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		termLayout = findViewById(R.id.layout_include_term);
		listView = findViewById(R.id.include_listview);
		layoutNoData = findViewById(R.id.include_no_data);
		layoutNoNetwork = findViewById(R.id.include_no_network);
		textTermNumber = (TextView) findViewById(R.id.term_info);
		textStopTime = (TextView) findViewById(R.id.term_time);
		textSession = (TextView) findViewById(R.id.include_footer_session);
		adapter = new LotteryBaseAdapter(this);
		((ListView) listView).setAdapter(adapter);
		findViewById(R.id.include_title_back).setOnClickListener(this);
		findViewById(R.id.include_footer_clear).setOnClickListener(this);
		findViewById(R.id.include_footer_confirm).setOnClickListener(this);
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.include_title_context)).setText(title);
		((TextView) findViewById(R.id.include_rule_hint)).setText(hint);
		((PopupMenuImageView) findViewById(R.id.include_title_help)).setParams(findViewById(R.id.mask_layer), help);
		findViewById(R.id.include_shake_shake).setVisibility(View.GONE);
		textSession.setText("0");
		// Copying into picked must come before list.clear(), because list is the shared Utils list
		// that still holds the previous picks.
		if (getIntent().getIntExtra("to", 0) == 1) {
			picked.addAll(list);
		}
		list.clear();
		load = CustomProgressLoad.createDialog(this);
		load.show();
		new Thread(runnable).start();
	}

	/** 工作线程上取本期比赛：20 没有比赛，21 没有网络，22 本期在 msg.obj */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (!Utils.netWork(ctxt)) {
				handler.sendEmptyMessage(21);
				return;
			}
			try {
				// get(0) on an empty result throws, and the catch turns that, or any other
				// failure, into the no-data message.
				SFCItem term = service.ajaxTermForPhoneForSFC(Constants.VERSION_NUMBER, code, "", "").get(0);
				boolean none = term.getMatch() == null || term.getMatch().isEmpty();
				handler.obtainMessage(none ? 20 : 22, term).sendToTarget();
			} catch (Exception e) {
				handler.sendEmptyMessage(20);
			}
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed first because every message ends the load, whether it
			// succeeded or not.
			load.dismiss();
			if (msg.what != 22) {
				(msg.what == 20 ? layoutNoData : layoutNoNetwork).setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				termLayout.setVisibility(View.GONE);
				return;
			}
			SFCItem term = (SFCItem) msg.obj;
			termNumber = term.getTerm_no();
			textTermNumber.setText("第" + termNumber + "期");
			// Keeps characters 5 through 15 of the stop time, eleven characters, and throws if the
			// string is shorter than 16.
			textStopTime.setText(term.getStop_sale_time().substring(5, 16) + " 截止");
			List<MatchItem> matches = term.getMatch();
			// Sorting before rows() matters: the 6-match subclass pairs neighbouring entries, so
			// order decides which matches share a row.
			Collections.sort(matches);
			for (Object row : rows(matches)) {
				// indexOf compares with equals, so a fresh row matches a carried-over one; the
				// carried-over object is kept so its selections show and go back into list.
				int i = picked.indexOf(row);
				if (i >= 0) {
					row = picked.get(i);
					list.add(row);
				}
				adapter.addData(row);
			}
			adapter.notifyDataSetChanged();
			textSession.setText(String.valueOf(list.size()));
		}
	};

	/** 列表的一行一场，由本期的比赛（已按场次排好）得出 */
	protected List<?> rows(List<MatchItem> matches) {
		return matches;
	}

	/** 这一场是否已选好，能放进已选列表 */
	protected boolean isPicked(Object row) {
		return ((MatchItem) row).getOdd_select_number() > 0;
	}

	/** 取消这一场的全部选项 */
	protected void reset(Object row) {
		MatchItem item = (MatchItem) row;
		item.setOdd_home_select(false);
		item.setOdd_away_select(false);
		item.setOdd_draw_select(false);
		item.setOdd_select_number(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_footer_clear:
			list.clear();
			// Resets every adapter row through the overridable reset, so a pair row clears both of
			// its matches.
			for (int i = 0; i < adapter.getCount(); i++) {
				reset(adapter.getItem(i));
			}
			adapter.notifyDataSetChanged();
			textSession.setText("0");
			break;
		case R.id.include_footer_confirm:
			// For example, with least 9 and 8 picked, the hint is shown and the screen stays open.
			if (list.size() < least) {
				Toast.makeText(ctxt, hint, Toast.LENGTH_SHORT).show();
			} else {
				startActivity(new Intent(ctxt, betting).putExtra("term", termNumber));
				// The screen finishes right after opening the betting screen, so list still holds
				// the picks when that screen starts.
				finish();
			}
			break;
		default:
			// 返回：不投注就放弃已选的比赛
			list.clear();
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			list.clear();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		MatchItem item = (MatchItem) adapter.getItem(position);
		// A new view is inflated on every call, and convertView is not used.
		View view = row(R.layout.item_sfc, parent, item.getBout_index(), item);
		options(view, item, item, R.id.odd_home, R.id.odd_away, R.id.odd_draw);
		return view;
	}

	/** 一场比赛的行：场次、赛事、开赛时间、主客队（去掉半场的标记） */
	protected View row(int layout, ViewGroup parent, int index, MatchItem match) {
		View view = LayoutInflater.from(ctxt).inflate(layout, parent, false);
		((TextView) view.findViewById(R.id.item_index)).setText(String.valueOf(index));
		((TextView) view.findViewById(R.id.item_name)).setText(Html.fromHtml("<font color='" + match.getColor()
				+ "' >" + match.getMatch_name() + "</font>"));
		((TextView) view.findViewById(R.id.item_time)).setText(match.getMatch_time().substring(5, 16));
		((TextView) view.findViewById(R.id.home_team_name)).setText(match.getHome_team().replace("[半]", ""));
		((TextView) view.findViewById(R.id.away_team_name)).setText(match.getAway_team());
		return view;
	}

	/** match 的胜、平、负三个选项（ids 依次）：选中的红底；点击切换，并按 row 更新已选列表 */
	protected void options(View view, final Object row, final MatchItem match, int... ids) {
		String[] names = { "胜 ", "平 ", "负 " };
		double[] odds = { match.getOdd_home(), match.getOdd_away(), match.getOdd_draw() };
		boolean[] on = { match.isOdd_home_select(), match.isOdd_away_select(), match.isOdd_draw_select() };
		// Index i ties together ids[i], names[i], odds[i] and on[i], and the click handler uses
		// the same index order: 0 home, 1 away, 2 draw.
		for (int i = 0; i < ids.length; i++) {
			final int option = i;
			TextView text = (TextView) view.findViewById(ids[i]);
			if (on[i]) {
				Utils.setTextOneLineWithDifferentColorAfter(text, names[i], "" + odds[i]);
			} else {
				Utils.setTextOneLineWithDifferentColorBefore(text, names[i], "" + odds[i]);
			}
			text.setBackgroundResource(on[i] ? R.drawable.shape_red_angle : R.drawable.shape_white_angle_border);
			text.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The flag is read at click time, not from on[i], which only holds the state
					// at the moment the row was drawn.
					boolean select = !(option == 0 ? match.isOdd_home_select()
							: option == 1 ? match.isOdd_away_select() : match.isOdd_draw_select());
					if (option == 0) {
						match.setOdd_home_select(select);
					} else if (option == 1) {
						match.setOdd_away_select(select);
					} else {
						match.setOdd_draw_select(select);
					}
					// Keeps the count equal to the number of set flags: selecting home and then
					// draw gives 2, and unselecting home gives 1, so the match still counts as
					// picked.
					match.setOdd_select_number(match.getOdd_select_number() + (select ? 1 : -1));
					itemStateChange(row);
				}
			});
		}
	}

	/** 选好的一场在已选列表中、没选好的不在，随后刷新列表与已选场数 */
	protected void itemStateChange(Object row) {
		if (!isPicked(row)) {
			list.remove(row);
		} else if (!list.contains(row)) {
			list.add(row);
		}
		adapter.notifyDataSetChanged();
		textSession.setText(String.valueOf(list.size()));
	}
}
