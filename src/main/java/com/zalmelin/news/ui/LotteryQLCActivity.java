/*
 * Lets the user pick 7 to 15 of 30 numbered balls for a 七乐彩 bet and shows the ticket count and
 * price as they go. findViewById wires the views, builds the adapter and starts two background
 * loads, one for the current term and its sales cutoff and one for per-ball miss counts. initView
 * then fills the grid. Selection state lives in the adapter's BallItem flags, with BallCounter as
 * their running count. Clicks, the clear button and random picks (button or shake) update both and
 * then refresh the tally. Confirm hands the bet on either by broadcast or by opening the betting
 * screen.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalmelin.news.BaseApplication;
import com.zalmelin.news.R;
import com.zalmelin.news.adapter.BallsAdapter;
import com.zalmelin.news.entity.BallItem;
import com.zalmelin.news.entity.LotteryBettingItem;
import com.zalmelin.news.entity.MissDataInfo;
import com.zalmelin.news.entity.PhoneTermInfo;
import com.zalmelin.news.interfaces.IAdapterChange;
import com.zalmelin.news.interfaces.IPublicService;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.MakeRandomUtil;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.view.PopupMenuImageView;
import com.zalmelin.news.widgets.MGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * @describe 七乐彩界面
 */

public class LotteryQLCActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		IAdapterChange, SensorEventListener {

	/**
	 * 红球点击加注的数量
	 */
	private static int num = 0;

	/**
	 * Kept equal to the number of selected BallItems by every click, clear and random pick; it
	 * drives the ticket count, the 15-ball cap and the 7-ball minimum on confirm.
	 */
	private int BallCounter = 0;

	private BallsAdapter ballsAdapter;
	// 返回键
	private ImageView btnUpHome;
	// 号码提示框
	private TextView textHiti;
	// 标题
	private TextView textTitle;

	private PopupMenuImageView btnMenu;
	// 选球的球
	private MGridView ballGridView;

	private TextView btnDelete;

	private TextView btnConfirm;
	// 随机选出的号码
	private LinkedList<String> ball;
	// 为1时以广播返回投注
	private int to = -1;
	// 期号
	private String term = null;
	// 截止时间
	private String time = null;
	// 期次信息
	private TextView termInfo;
	// 截止时间
	private TextView termTime;
	// 期次布局
	private LinearLayout termLayout;
	private TextView tvYl;

	// 摇一摇图标
	private ImageView imgYaoYiYao;
	private SensorManager manager;
	private Vibrator vibrator;
	/**
	 * Miss counts indexed by grid position; null until missDataTask succeeds, and while null every
	 * cell hides its count.
	 */
	private List<Integer> dataList;
	/**
	 * Largest miss count, written on the background thread in missDataTask; every ball whose count
	 * equals it gets the highlight colour.
	 */
	private Integer maxYl;
	// 透明层
	private View viewMaskLayer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findViewById must run before initView, because initView uses btnMenu, textTitle and the
		// adapter created there.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_qlc);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		TextView tvTip = (TextView) findViewById(R.id.xh_txt_hiti);
		tvTip.setText(Html.fromHtml(getString(R.string.xh_ge_txt_hiti_7_html)));
		tvYl = (TextView) findViewById(R.id.tv_yl);
		viewMaskLayer = findViewById(R.id.mask_layer);
		btnUpHome = (ImageView) findViewById(R.id.include_title_back);
		btnMenu = (PopupMenuImageView) findViewById(R.id.include_title_help);
		btnDelete = (TextView) findViewById(R.id.toolbar_delete);
		btnConfirm = (TextView) findViewById(R.id.toolbar_confirm);
		textHiti = (TextView) findViewById(R.id.toolbar_hiti);
		textTitle = (TextView) findViewById(R.id.include_title_context);
		ballGridView = (MGridView) findViewById(R.id.gridview_qlc_ball);

		btnConfirm.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		btnMenu.setOnClickListener(this);
		btnUpHome.setOnClickListener(this);
		ballGridView.setOnItemClickListener(this);
		ballsAdapter = new BallsAdapter(this);
		ballGridView.setAdapter(ballsAdapter);
		termInfo = (TextView) findViewById(R.id.term_info);
		termTime = (TextView) findViewById(R.id.term_time);
		termLayout = (LinearLayout) findViewById(R.id.layout_include_term);

		// 摇一摇
		imgYaoYiYao = (ImageView) findViewById(R.id.img_yao_yi_yao);
		imgYaoYiYao.setOnClickListener(this);

		manager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		// An AsyncTask instance can be executed only once, so these two run once per activity;
		// their results update termLayout, tvYl and the grid when they finish.
		task.execute();
		missDataTask.execute();
	}

	@Override
	protected void initView() {
		// 初始化帮助菜单
		btnMenu.setParams(viewMaskLayer, "http://mapi.lottery.example/help/introduce/qlc.html");
		// A value of 1 makes returnBetInfo broadcast the bet instead of opening
		// BettingSZCActivity.
		to = getIntent().getIntExtra("to", -1);
		textTitle.setText("七乐彩");
		textHiti.setText(Html.fromHtml("0注 共<font color=red>0</font>元"));
		initBallList();
	}

	/**
	 * gridview里的item
	 */
	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		// The adapter calls back here for each cell; a recycled convertView keeps its viewHolder
		// in the tag so the inflate and lookups happen only once per cell view.
		BallItem ballItem = (BallItem) ballsAdapter.getItem(position);
		int layoutRes = R.layout.ballgridview_red_ball_item;
		viewHolder holder;
		if (convertView == null) {
			holder = new viewHolder();
			LayoutInflater inflater = LayoutInflater
					.from(BaseApplication.baseApplication);
			convertView = inflater.inflate(layoutRes, parent, false);
			holder.ball_num = (TextView) convertView
					.findViewById(R.id.txt_ball_num);
			holder.ball_yl = (TextView) convertView
					.findViewById(R.id.txt_ball_yl);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}

		String num = ballItem.getBallNum();
		boolean selected = ballItem.isSelected();
		boolean color = ballItem.isColor();
		holder.ball_num.setText(num);
		// The count shown is the one at the same position as the ball, so the first count goes
		// with ball 01.
		if (dataList != null && dataList.size() > 0) {
			holder.ball_yl.setVisibility(View.VISIBLE);
			holder.ball_yl.setText("" + String.valueOf(dataList.get(position)));
			if (dataList.get(position).equals(maxYl)) {
				holder.ball_yl
						.setTextColor(getResources().getColor(R.color.ssq_red_ball));
			} else {
				holder.ball_yl.setTextColor(getResources().getColor(
						R.color.common_info_color));
			}
		} else {
			holder.ball_yl.setVisibility(View.GONE);
		}


		if (selected) {
			if (color) {
				holder.ball_num.setBackgroundResource(R.drawable.ball_red);
				// -1 is the ARGB int for opaque white, used on both filled ball backgrounds.
				holder.ball_num.setTextColor(-1);
			} else {
				holder.ball_num.setBackgroundResource(R.drawable.ball_blue);
				holder.ball_num.setTextColor(-1);
			}
		} else {
			holder.ball_num.setBackgroundResource(R.drawable.ball_normal);
			if (color) {
				holder.ball_num.setTextColor(getResources().getColor(
						R.color.ssq_red_ball));
			} else {
				holder.ball_num.setTextColor(getResources().getColor(
						R.color.ssq_bule_ball));
			}
		}
		return convertView;
	}

	/**
	 * gridview里点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(parent.getId() == R.id.gridview_qlc_ball){
			BallItem ballItem = (BallItem) ballsAdapter.getItem(position);
			// 最多选15个
			if (BallCounter >= 15) {
				if (!ballItem.isSelected()) {
					Toast.makeText(this, R.string.txt_choose_ball_area_15,0).show();
				} else {
					ballItem.setSelected(false);
					BallCounter--;
				}
				setNumberMoney(BallCounter);
				ballsAdapter.notifyDataSetChanged();
			} else {
				// 循环选择
				if (!ballItem.isSelected()) {
					ballItem.setSelected(true);
					BallCounter++;
				} else {
					ballItem.setSelected(false);
					BallCounter--;
				}
				setNumberMoney(BallCounter);
				ballsAdapter.notifyDataSetChanged();
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 清除按钮
		case R.id.toolbar_delete:
			clearBall();
			break;
		case R.id.toolbar_confirm:
			// Fewer than 7 balls cannot form a ticket; with exactly 7 returnBetInfo marks the bet
			// 单式, with more 复式.
			if (BallCounter < 7) {
				Toast.makeText(this, getString(R.string.xh_ge_txt_hiti_7),0).show();
			} else {
				finish();
				returnBetInfo();
			}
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

	protected class viewHolder {
		public TextView ball_num;
		public TextView ball_yl;

	}

	private void initBallList() {
		// Labels are two-digit strings from "01" to "30"; random picks select a ball only when the
		// generated string equals this label exactly.
		for (int nums = 1; nums <= 30; nums++) {
			BallItem ballItem;
			if (nums < 10) {
				ballItem = new BallItem("0" + nums, false, true);
			} else {
				ballItem = new BallItem("" + nums, false, true);
			}
			ballsAdapter.addItem(ballItem);
		}
		ballsAdapter.notifyDataSetChanged();
	}

	/**
	 * Random picks call this first so their 7 balls replace, rather than add to, the earlier
	 * choice.
	 */
	private void clearBall() {
		for (int i = 0; i < ballsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) ballsAdapter.getItem(i);
			ballItem.setSelected(false);
		}
		BallCounter = 0;
		ballsAdapter.notifyDataSetChanged();
		textHiti.setText(Html.fromHtml("0注 共<font color=red>0</font>元"));
	}

	/**
	 * 设置投注钱数
	 */
	private void setNumberMoney(int ball) {
		// The price is twice the ticket count, so a count of 8 shows 8注 共16元.
		num = Utils.combinations(ball,7);
		int money = num * 2;
		textHiti.setText(Html.fromHtml(Utils.getScientificNotation(num + "")
				+ "注 共<font color=red>"
				+ Utils.getScientificNotation(money + "") + "</font>元"));
	}

	// 获取期次信息
	AsyncTask<Void, Void, PhoneTermInfo> task = new AsyncTask<Void, Void, PhoneTermInfo>() {

		@Override
		protected PhoneTermInfo doInBackground(Void... params) {

			// Runs on the worker thread, so the network call does not block the UI.
			IPublicService service = new PublicService();
			PhoneTermInfo info = service.phoneTermInfo(1, "qlc");
			return info;
		}

		@Override
		protected void onPostExecute(PhoneTermInfo result) {
			// A null result and a result without a term number show different toasts, but both
			// hide the term row.
			if (result == null) {
				Toast.makeText(ctxt, R.string.net_work_no_intents,
						Toast.LENGTH_SHORT).show();
				termLayout.setVisibility(View.GONE);
				return;
			}

			if (result.getTermNo() == null) {
				Toast.makeText(ctxt, R.string.net_work_time_out,
						Toast.LENGTH_SHORT).show();
				termLayout.setVisibility(View.GONE);
				return;
			}

			try {
				term = result.getTermNo();
				time = result.getStopSaleTime();
				if (term == null || time == null || term.equals("")
						|| time.equals("")) {
					termLayout.setVisibility(View.GONE);
				} else {
					termInfo.setText("第" + result.getTermNo() + "期");
					// Keeps characters 5 to 15 of the cutoff text; a shorter string throws, the
					// catch below prints it, and the row stays visible with its old text.
					termTime.setText(result.getStopSaleTime().substring(5, 16)
							+ " 截止");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	// 获取遗漏数据
	AsyncTask<Void, Void, List<Integer>> missDataTask = new AsyncTask<Void, Void, List<Integer>>() {

		@Override
		protected List<Integer> doInBackground(Void... params) {
			PublicService service = new PublicService();
			String missDataResult = service.getMissData("07", "hmyl_all.xml");
			// A null parse result or an empty row list returns null, which hides tvYl.
			MissDataInfo infos = JSON.parseObject(missDataResult,
					MissDataInfo.class);
			List<Integer> list = null;
			if (infos != null) {
				List<MissDataInfo.RowInfo> rowInfos = infos.xml.row;
				if (rowInfos != null && rowInfos.size() > 0) {
					// The list is filled on the background thread and handed to dataList in
					// onPostExecute, before notifyDataSetChanged.
					list = new ArrayList<Integer>();
					for (int i = 0; i < rowInfos.size(); i++) {
						MissDataInfo.RowInfo info = rowInfos.get(i);
						try {
							int curyl = Integer.parseInt(info.curyl);
							list.add(curyl);
						} catch (NumberFormatException e) {
							// The grid reads counts by ball position, so a bad row leaves none shown.
							e.printStackTrace();
							return null;
						}
					}
					// Safe to call here because the list has at least one entry once the loop
					// finishes.
					maxYl = Collections.max(list); // 最大的遗漏数
				}

			}
			return list;
		}

		@Override
		protected void onPostExecute(List<Integer> result) {
			if (result != null && result.size() > 0) {
				// The list is published on the UI thread before the redraw, so onItemChanged sees
				// either no counts or the full list.
				dataList = result;
				ballsAdapter.notifyDataSetChanged();
				tvYl.setVisibility(View.VISIBLE);
			} else {
				tvYl.setVisibility(View.GONE);
			}
		}
	};

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();
		// Listening only between onResume and onPause stops shake detection while the screen is
		// hidden.
		manager.registerListener(this,
				manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		super.onPause();

		manager.unregisterListener(this);
	}

	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();
		float[] values = event.values;
		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			// Accelerometer values are in m/s² and include gravity (about 9.8), so a reading above
			// 14 on any axis needs a real shake; every such event triggers a fresh pick.
			if ((Math.abs(values[0]) > 14 || Math.abs(values[1]) > 14 || Math
					.abs(values[2]) > 14)) {
				yaoBallRandom();
			}
		}
	}

	private void yaoBallRandom() {
		clearBall();
		// Seven balls from 30; the vibration below gives feedback that a shake was taken.
		ball = MakeRandomUtil.getRedBall(30, 7);
		// 震动
		vibrator.vibrate(500);

		// Each grid label is compared with every generated string, and the inner loop stops at the
		// first match.
		for (int i = 0; i < ballsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) ballsAdapter.getItem(i);
			for (int j = 0; j < ball.size(); j++) {
				if (ballItem.getBallNum().equals(ball.get(j))) {
					ballItem.setSelected(true);
					break;
				}
			}
		}
		// Set directly rather than counted, so it assumes the generated strings matched seven
		// distinct labels.
		BallCounter = 7;
		setNumberMoney(BallCounter);
		ballsAdapter.notifyDataSetChanged();
	}

	private void xuanBallRandom() {
		// Same pick as the shake path but without vibration.
		clearBall();
		ball = MakeRandomUtil.getRedBall(30, 7);

		for (int i = 0; i < ballsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) ballsAdapter.getItem(i);
			for (int j = 0; j < ball.size(); j++) {
				if (ballItem.getBallNum().equals(ball.get(j))) {
					ballItem.setSelected(true);
					break;
				}
			}
		}
		BallCounter = 7;
		setNumberMoney(BallCounter);
		ballsAdapter.notifyDataSetChanged();
	}

	private void returnBetInfo() {
		// Selected labels are joined in grid order, for example "03,12,18,21,25,27,30".
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < ballsAdapter.getCount(); i++) {
			BallItem ballItem = (BallItem) ballsAdapter.getItem(i);
			if (ballItem.isSelected()) {
				buffer.append(ballItem.getBallNum());
				buffer.append(",");
			}
		}
		// Drops the trailing comma; the confirm check ensures at least 7 balls, so the buffer is
		// never empty here.
		buffer.deleteCharAt(buffer.length() - 1);
		int count = Utils.combinations(BallCounter,7);
		String bettingType;
		if (BallCounter > 7) {
			bettingType = "复式投注";
		} else {
			bettingType = "单式投注";
		}
		LotteryBettingItem item = new LotteryBettingItem("七乐彩",
				buffer.toString(), "", bettingType, count, 2);
		// In broadcast mode the bet goes back to whoever opened this screen; otherwise the term
		// and cutoff loaded earlier, possibly null, travel with the bet to the betting screen.
		if (to == 1) {
			Intent intent = new Intent();
			intent.setAction("com.159cai.lotteryitem.qlc");
			intent.putExtra("obj",item);
			sendBroadcast(intent);
			finish();
		} else {
			Intent intent = new Intent(this, BettingSZCActivity.class);
			intent.setType("qlc");
			intent.putExtra("term", term);
			intent.putExtra("time", time);
			intent.putExtra("qlc", item);
			startActivity(intent);
			finish();
		}
	}
}
