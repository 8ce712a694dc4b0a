/*
 * Shared ball-picking screen for number lotteries. Subclasses pass fixed settings through the
 * constructor and supply the areas, the bet count, the hint, the code strings and the random pick.
 * This class owns up to five grids, their adapters and one selection counter per area. Every tap,
 * clear or random pick updates the counters and then the bet and money line. Confirm turns the
 * picks into a LotteryBettingItem and either broadcasts it or opens the betting screen. A
 * background task fills in the current term, and while the screen is resumed the accelerometer
 * triggers random picks.
 */
package com.zalmelin.news.ui;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.BaseApplication;
import com.zalmelin.news.R;
import com.zalmelin.news.adapter.BallsAdapter;
import com.zalmelin.news.entity.BallItem;
import com.zalmelin.news.entity.LotteryBettingItem;
import com.zalmelin.news.entity.PhoneTermInfo;
import com.zalmelin.news.interfaces.IAdapterChange;
import com.zalmelin.news.interfaces.IPublicService;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.view.PopupMenuImageView;
import com.zalmelin.news.widgets.MGridView;

import java.util.List;

/**
 * 选号界面的共同部分，仿照 LotteryQLCActivity / LotteryPLWActivity：最多五个选球区（每区一个网格），
 * 玩法切换，清除，机选与摇一摇，注数金额，当前期次；确认后把选好的号码做成 LotteryBettingItem，
 * to 为 1 时以广播 com.159cai.lotteryitem.&lt;action&gt; 交回投注界面，否则打开投注界面。
 * 子类给出各玩法的选球区、注数、号码串与机选。
 */
abstract class BallsPickerActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, IAdapterChange, RadioGroup.OnCheckedChangeListener, SensorEventListener {

	/**
	 * The index in this array is the area number used by grids, adapters, counters and areaTitles,
	 * and by area(View).
	 */
	private static final int[] GRIDS = { R.id.gridview_ball_1, R.id.gridview_ball_2, R.id.gridview_ball_3,
			R.id.gridview_ball_4, R.id.gridview_ball_5 };
	/**
	 * Title views, in the same order as GRIDS.
	 */
	private static final int[] TITLES = { R.id.txt_area_1, R.id.txt_area_2, R.id.txt_area_3, R.id.txt_area_4,
			R.id.txt_area_5 };

	/** 彩种编号（期次请求、投注界面的 type），广播名的后缀，彩种名，投注界面，号码放入的 extra 名，帮助页 */
	private final String code, action, name, extra, help;
	/**
	 * Activity started on confirm when to is not 1.
	 */
	private final Class<?> betting;
	/** 玩法编号与名称（没有玩法切换时为 null） */
	private final int[] playTypes;
	/**
	 * String-array resource of play names, in the same order as playTypes.
	 */
	private final int playNames;

	private MGridView[] grids = new MGridView[GRIDS.length];
	private BallsAdapter[] adapters = new BallsAdapter[GRIDS.length];
	/** 各区选中的球数 */
	protected int[] counters = new int[GRIDS.length];
	/** 当前玩法 */
	protected int type;
	// 为1时以广播返回投注
	private int to = -1;
	/**
	 * Filled by the term task. Both stay null when the request fails, and the betting screen then
	 * receives null.
	 */
	private String term = null, time = null;

	private TextView textHiti, textTip, termInfo, termTime;
	private TextView[] areaTitles = new TextView[GRIDS.length];
	private LinearLayout termLayout;
	private PopupMenuImageView btnMenu;
	private RadioGroup playGroup;
	private View viewMaskLayer;
	/**
	 * Accelerometer listening is registered in onResume and removed in onPause.
	 */
	private SensorManager manager;
	private Vibrator vibrator;

	BallsPickerActivity(String code, String action, String name, Class<?> betting, String extra, String help,
			int[] playTypes, int playNames) {
		this.code = code;
		this.action = action;
		this.name = name;
		this.betting = betting;
		this.extra = extra;
		this.help = help;
		this.playTypes = playTypes;
		this.playNames = playNames;
	}

	/** 按当前玩法摆出选球区（area） */
	protected abstract void initAreas();

	/** 当前选择的注数，选得不够时为 0 */
	protected abstract int count();

	/** 当前玩法的选号要求 */
	protected abstract String hint();

	/** 红区号码串、蓝区号码串、显示用的号码串 */
	protected abstract String[] codes();

	/** 机选一注：用 pick 选中球 */
	protected abstract void random();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_balls);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		viewMaskLayer = findViewById(R.id.mask_layer);
		btnMenu = (PopupMenuImageView) findViewById(R.id.include_title_help);
		textHiti = (TextView) findViewById(R.id.toolbar_hiti);
		textTip = (TextView) findViewById(R.id.xh_txt_hiti);
		termInfo = (TextView) findViewById(R.id.term_info);
		termTime = (TextView) findViewById(R.id.term_time);
		termLayout = (LinearLayout) findViewById(R.id.layout_include_term);
		playGroup = (RadioGroup) findViewById(R.id.group_play_type);
		findViewById(R.id.include_title_back).setOnClickListener(this);
		findViewById(R.id.toolbar_delete).setOnClickListener(this);
		findViewById(R.id.toolbar_confirm).setOnClickListener(this);
		findViewById(R.id.img_yao_yi_yao).setOnClickListener(this);
		btnMenu.setOnClickListener(this);
		for (int i = 0; i < GRIDS.length; i++) {
			grids[i] = (MGridView) findViewById(GRIDS[i]);
			areaTitles[i] = (TextView) findViewById(TITLES[i]);
			adapters[i] = new BallsAdapter(this);
			grids[i].setAdapter(adapters[i]);
			grids[i].setOnItemClickListener(this);
		}
		manager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Override
	protected void initView() {
		btnMenu.setParams(viewMaskLayer, help);
		((TextView) findViewById(R.id.include_title_context)).setText(name);
		// Without a "type" extra, the first play type is used, or 0 when there is no play switch.
		to = getIntent().getIntExtra("to", -1);
		type = getIntent().getIntExtra("type", playTypes == null ? 0 : playTypes[0]);
		if (playTypes == null) {
			playGroup.setVisibility(View.GONE);
		} else {
			String[] names = getResources().getStringArray(playNames);
			for (int i = 0; i < playTypes.length; i++) {
				RadioButton button = new RadioButton(this);
				// 玩法编号 + 1 作为按钮的 id
				button.setId(playTypes[i] + 1);
				button.setText(names[i]);
				playGroup.addView(button);
			}
			// The button is checked before the listener is attached, so this does not call
			// setType. setType is called once, explicitly, below.
			playGroup.check(type + 1);
			playGroup.setOnCheckedChangeListener(this);
		}
		setType(type);
		// The term request starts once the areas are built.
		task.execute();
	}

	/** 切换玩法：重新摆出选球区 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Subtracting 1 reverses the +1 used for the button ids, so type 0 comes from id 1.
		setType(checkedId - 1);
	}

	private void setType(int type) {
		this.type = type;
		// Every area is emptied and hidden, so only the areas that initAreas fills are shown and
		// have items. join and product depend on this.
		for (int i = 0; i < GRIDS.length; i++) {
			adapters[i].removeAll();
			grids[i].setVisibility(View.GONE);
			areaTitles[i].setVisibility(View.GONE);
		}
		initAreas();
		textTip.setText(hint());
		// clearBall resets the counters and refreshes the bet and money line for the new play
		// type.
		clearBall();
	}

	/** 第 i 区：标题与球（号码 from 到 to，pad 时补足两位） */
	protected void area(int i, String title, int from, int to, boolean pad, boolean red) {
		// From 1 to 12 with pad gives "01" to "09", then "10" to "12". From 0 to 9 without pad
		// gives "0" to "9".
		String[] labels = new String[to - from + 1];
		for (int n = from; n <= to; n++) {
			labels[n - from] = pad && n < 10 ? "0" + n : "" + n;
		}
		area(i, title, labels, red);
	}

	protected void area(int i, String title, String[] labels, boolean red) {
		for (String label : labels) {
			// Items are appended, so each area must be filled only once per setType, which empties
			// the adapters first.
			adapters[i].addItem(new BallItem(label, false, red));
		}
		areaTitles[i].setText(title);
		areaTitles[i].setVisibility(View.VISIBLE);
		grids[i].setVisibility(View.VISIBLE);
	}

	/** 选中第 i 区里号码在 balls 中的球 */
	protected void pick(int i, List<String> balls) {
		// Only marks balls as selected and leaves counters unchanged, because xuanBallRandom
		// recounts afterwards. Labels not present in the area are ignored.
		for (int j = 0; j < adapters[i].getCount(); j++) {
			BallItem ballItem = (BallItem) adapters[i].getItem(j);
			if (balls.contains(ballItem.getBallNum())) {
				ballItem.setSelected(true);
			}
		}
	}

	/** 第 i 区选中的号码，以 sep 隔开 */
	protected String selected(int i, String sep) {
		StringBuffer buffer = new StringBuffer();
		for (int j = 0; j < adapters[i].getCount(); j++) {
			BallItem ballItem = (BallItem) adapters[i].getItem(j);
			if (ballItem.isSelected()) {
				// With balls 1, 3 and 5 selected and sep ",", the result is "1,3,5". With nothing
				// selected it is "".
				buffer.append(buffer.length() > 0 ? sep : "").append(ballItem.getBallNum());
			}
		}
		return buffer.toString();
	}

	/** 各个显示的区选中的号码：区内以 sep 隔开，区间以 areaSep 隔开 */
	protected String join(String sep, String areaSep) {
		StringBuffer buffer = new StringBuffer();
		// The loop stops at the first area with no items, so areas must be filled from 0 without
		// gaps. For example, areas with "1 2", "3" and "4" selected, sep "" and areaSep ",", give
		// "12,3,4".
		for (int i = 0; i < GRIDS.length && adapters[i].getCount() > 0; i++) {
			buffer.append(i > 0 ? areaSep : "").append(selected(i, sep));
		}
		return buffer.toString();
	}

	/** 各个显示的区选中球数之积（定位玩法的注数） */
	protected int product() {
		int product = 1;
		// Counters of 2, 1 and 3 give 6. Any area with no selection makes the product 0, which
		// means the selection is incomplete.
		for (int i = 0; i < GRIDS.length && adapters[i].getCount() > 0; i++) {
			product *= counters[i];
		}
		return product;
	}

	/** 当前玩法名（没有玩法切换时按注数为单式或复式） */
	protected String playName(int count) {
		if (playTypes == null) {
			// With more than one bet the compound label is used, otherwise the single label.
			return count > 1 ? "复式投注" : "单式投注";
		}
		int i = 0;
		// Finds the index of the current type in playTypes and reads the name at the same index.
		while (playTypes[i] != type) {
			i++;
		}
		return getResources().getStringArray(playNames)[i];
	}

	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		// The adapter is chosen by the grid that asks, so one callback serves all five areas.
		BallItem ballItem = (BallItem) adapters[area(parent)].getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(BaseApplication.baseApplication)
					.inflate(R.layout.ballgridview_red_ball_item, parent, false);
		}
		TextView ballNum = (TextView) convertView.findViewById(R.id.txt_ball_num);
		ballNum.setText(ballItem.getBallNum());
		if (ballItem.isSelected()) {
			// A selected ball gets a red or blue ball background by isColor, with white text. An
			// unselected ball gets the plain background with red or blue text.
			ballNum.setBackgroundResource(ballItem.isColor() ? R.drawable.ball_red : R.drawable.ball_blue);
			ballNum.setTextColor(0xffffffff);
		} else {
			ballNum.setBackgroundResource(R.drawable.ball_normal);
			ballNum.setTextColor(getResources().getColor(
					ballItem.isColor() ? R.color.ssq_red_ball : R.color.ssq_bule_ball));
		}
		return convertView;
	}

	private int area(View grid) {
		int i = 0;
		// Maps a grid's view id to its area index by scanning GRIDS.
		while (GRIDS[i] != grid.getId()) {
			i++;
		}
		return i;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int i = area(parent);
		BallItem ballItem = (BallItem) adapters[i].getItem(position);
		ballItem.setSelected(!ballItem.isSelected());
		// The counter follows the toggle: +1 when the ball becomes selected and -1 when it is
		// cleared.
		counters[i] += ballItem.isSelected() ? 1 : -1;
		// The bet and money line is recomputed before the grid redraws the toggled ball.
		setNumberMoney();
		adapters[i].notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toolbar_delete:
			clearBall();
			break;
		case R.id.toolbar_confirm:
			returnBetInfo();
			break;
		case R.id.include_title_back:
			finish();
			break;
		case R.id.img_yao_yi_yao:
			xuanBallRandom();
			break;
		default:
			break;
		}
	}

	private void clearBall() {
		for (int i = 0; i < GRIDS.length; i++) {
			for (int j = 0; j < adapters[i].getCount(); j++) {
				((BallItem) adapters[i].getItem(j)).setSelected(false);
			}
			// Counters are zeroed for all five areas, including hidden ones, so count() starts
			// from nothing.
			counters[i] = 0;
			adapters[i].notifyDataSetChanged();
		}
		setNumberMoney();
	}

	/** 机选：清除后由子类选中一注，各区球数按选中的球重数 */
	private void xuanBallRandom() {
		// The selection is cleared first so that random() starts from an empty board. The counters
		// are then rebuilt from the selected flags, because pick() does not touch them.
		clearBall();
		random();
		for (int i = 0; i < GRIDS.length; i++) {
			counters[i] = 0;
			for (int j = 0; j < adapters[i].getCount(); j++) {
				counters[i] += ((BallItem) adapters[i].getItem(j)).isSelected() ? 1 : 0;
			}
			adapters[i].notifyDataSetChanged();
		}
		setNumberMoney();
	}

	/** 每注 2 元 */
	private void setNumberMoney() {
		// For example, 6 bets are shown as 6注 with 12元 in red.
		int num = count();
		textHiti.setText(Html.fromHtml(Utils.getScientificNotation(num + "") + "注 共<font color=red>"
				+ Utils.getScientificNotation(num * 2 + "") + "</font>元"));
	}

	private void returnBetInfo() {
		int count = count();
		// A count below 1, such as 0 when an area is short of balls, shows the play type's hint
		// and leaves the screen open.
		if (count < 1) {
			Toast.makeText(this, hint(), Toast.LENGTH_SHORT).show();
			return;
		}
		String[] codes = codes();
		// codes() gives the red string, the blue string and the display string in that order. The
		// money is 2 per bet.
		LotteryBettingItem item = new LotteryBettingItem(name, codes[0], codes[1], codes[2], playName(count),
				count, count * 2);
		Intent intent;
		// When to is 1, the item goes back as a broadcast named by the fixed prefix plus action.
		// Otherwise the betting screen is opened with the lottery code as the intent's MIME type
		// and the item under the subclass's extra name. In both cases this screen finishes.
		if (to == 1) {
			intent = new Intent("com.159cai.lotteryitem." + action);
			intent.putExtra("obj", item);
			intent.putExtra("type", type);
			sendBroadcast(intent);
		} else {
			intent = new Intent(this, betting);
			intent.setType(code);
			intent.putExtra(extra, item);
			intent.putExtra("type", type);
			intent.putExtra("term", term);
			intent.putExtra("time", time);
			startActivity(intent);
		}
		finish();
	}

	// 获取期次信息
	AsyncTask<Void, Void, PhoneTermInfo> task = new AsyncTask<Void, Void, PhoneTermInfo>() {

		@Override
		protected PhoneTermInfo doInBackground(Void... params) {
			IPublicService service = new PublicService();
			return service.phoneTermInfo(1, code);
		}

		@Override
		protected void onPostExecute(PhoneTermInfo result) {
			// A null result shows the no-network message. A result that lacks the term or the stop
			// time shows the timeout message. Both cases hide the term row.
			if (result == null || result.getTermNo() == null || result.getStopSaleTime() == null) {
				Toast.makeText(ctxt, result == null ? R.string.net_work_no_intents : R.string.net_work_time_out,
						Toast.LENGTH_SHORT).show();
				termLayout.setVisibility(View.GONE);
				return;
			}
			term = result.getTermNo();
			time = result.getStopSaleTime();
			termInfo.setText("第" + term + "期");
			// "2016-06-10 20:00:00" 显示为 "06-10 20:00 截止"
			termTime.setText(time.length() >= 16 ? time.substring(5, 16) + " 截止" : time);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Registered only while resumed, so shaking picks balls only while this screen is in
		// front.
		manager.registerListener(this, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		super.onPause();
		manager.unregisterListener(this);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/** 任一轴的加速度超过 16 m/s² 算摇了一次：震动并机选 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] values = event.values;
		// Each qualifying accelerometer event vibrates for 500 ms and replaces the selection with
		// a new random pick.
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER
				&& (Math.abs(values[0]) > 16 || Math.abs(values[1]) > 16 || Math.abs(values[2]) > 16)) {
			vibrator.vibrate(500);
			xuanBallRandom();
		}
	}
}
