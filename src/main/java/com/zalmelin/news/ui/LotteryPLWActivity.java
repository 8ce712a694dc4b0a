/*
 * Runs a five-position digit lottery picker in which each position has its own grid of balls 0 to
 * 9 and the user picks any number of digits per position. Taps, the clear button, the random
 * button and a strong shake change each ball's selected flag and the per-position counters. After
 * each change, setNumberMoney turns those counters into a bet count and cost. A background task
 * loads the current term number and sale-closing time when the screen opens. On confirm, the picks
 * are packed into a LotteryBettingItem and either broadcast back to the caller and closed, or
 * passed to BettingSZCActivity with the loaded term data.
 */
package com.zalmelin.news.ui;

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
import com.zalmelin.news.util.MakeRandomUtil;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.view.PopupMenuImageView;
import com.zalmelin.news.widgets.MGridView;

import java.util.LinkedList;

public class LotteryPLWActivity extends BaseActivity implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener,
		IAdapterChange, SensorEventListener {

	// parent gridview

	private MGridView wanBallGridView, qianBallGridView, baiBallGridView,
			shiBallGridView, geBallGridView;

	// adapter

	private BallsAdapter wanBallsAdapter, qianBallsAdapter, baiBallsAdapter, shiBallsAdapter, geBallsAdapter;

	private TextView btnDelete, btnConfirm, textHiti, textTitle, termInfo,
			termTime;
	private LinearLayout termLayout;

	private ImageView btnUpHome, imgYaoYiYao;

	private PopupMenuImageView btnMenu;

	/**
	 * Number of selected balls in each position's grid; every code path that changes a ball's
	 * selected flag also updates the matching counter, because setNumberMoney and returnBetInfo
	 * read only these counters and never recount the adapters.
	 */
	private int wanCounter, qianCounter, baiCounter, shiCounter, geCounter;

	private SensorManager manager;
	private Vibrator vibrator;

	private View viewMaskLayer;

	/**
	 * Read from the "to" intent extra; 1 makes confirm hand the bet back by broadcast, and any
	 * other value, including the default -1, opens BettingSZCActivity instead.
	 */
	private int to = -1;

	/**
	 * Filled by the term task once it finishes and forwarded to BettingSZCActivity; they stay null
	 * if confirm is pressed before the task ends or if it fails.
	 */
	private String term = null, time = null;

	/**
	 * Static, so the last bet count is shared by every instance of this activity, not kept per
	 * screen.
	 */
	private static int num = 0;

	/**
	 * Results of the most recent random draw for each position, kept only until they have been
	 * matched against the balls.
	 */
	private LinkedList<String> wan, qian, bai, shi, ge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findViewById must run before initView, because initView uses the views and adapters it
		// creates and initBallList fills the adapters made there.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_plw);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		viewMaskLayer = findViewById(R.id.mask_layer);

		btnUpHome = (ImageView) findViewById(R.id.include_title_back);
		btnMenu = (PopupMenuImageView) findViewById(R.id.include_title_help);

		btnDelete = (TextView) findViewById(R.id.toolbar_delete);
		btnConfirm = (TextView) findViewById(R.id.toolbar_confirm);
		textHiti = (TextView) findViewById(R.id.toolbar_hiti);
		textTitle = (TextView) findViewById(R.id.include_title_context);

		wanBallGridView = (MGridView) findViewById(R.id.gridview_plw_wan_ball);
		qianBallGridView = (MGridView) findViewById(R.id.gridview_plw_qian_ball);
		baiBallGridView = (MGridView) findViewById(R.id.gridview_plw_bai_ball);
		shiBallGridView = (MGridView) findViewById(R.id.gridview_plw_shi_ball);
		geBallGridView = (MGridView) findViewById(R.id.gridview_plw_ge_ball);

		termLayout = (LinearLayout) findViewById(R.id.layout_include_term);
		imgYaoYiYao = (ImageView) findViewById(R.id.img_yao_yi_yao);
		imgYaoYiYao.setOnClickListener(this);

		btnConfirm.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		btnMenu.setOnClickListener(this);
		btnUpHome.setOnClickListener(this);

		wanBallGridView.setOnItemClickListener(this);
		qianBallGridView.setOnItemClickListener(this);
		baiBallGridView.setOnItemClickListener(this);
		shiBallGridView.setOnItemClickListener(this);
		geBallGridView.setOnItemClickListener(this);

		// Each grid gets its own adapter passed this activity, which then draws every cell through
		// onItemChanged.
		wanBallsAdapter = new BallsAdapter(this);
		qianBallsAdapter = new BallsAdapter(this);
		baiBallsAdapter = new BallsAdapter(this);
		shiBallsAdapter = new BallsAdapter(this);
		geBallsAdapter = new BallsAdapter(this);
		wanBallGridView.setAdapter(wanBallsAdapter);
		qianBallGridView.setAdapter(qianBallsAdapter);
		baiBallGridView.setAdapter(baiBallsAdapter);
		shiBallGridView.setAdapter(shiBallsAdapter);
		geBallGridView.setAdapter(geBallsAdapter);

		// Only stored here; the accelerometer listener is registered in onResume and removed in
		// onPause.
		manager = (SensorManager) getSystemService(SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);// 震动

		termInfo = (TextView) findViewById(R.id.term_info);
		termTime = (TextView) findViewById(R.id.term_time);
		
		TextView tvTip = (TextView) findViewById(R.id.xh_txt_hiti);
		tvTip.setText(Html.fromHtml(getString(R.string.xh_ge_txt_hiti_per1_html)));
		
		TextView textPrompt = (TextView) findViewById(R.id.tv_prompt);
		textPrompt.setText(Html.fromHtml(getString(R.string.plw_play_tip)));
	}

	@Override
	protected void initView() {
		btnMenu.setParams(viewMaskLayer, "http://mapi.lottery.example/help/introduce/p5.html");

		// Defaults to -1 when the caller sent no "to" extra, which selects the BettingSZCActivity
		// path on confirm.
		to = getIntent().getIntExtra("to", -1);
		textTitle.setText("排列五");
		// Same zero text that clearBall writes, so the label starts in the state setNumberMoney
		// would give for no picks.
		textHiti.setText(Html.fromHtml("0注 共<font color=red>0</font>元"));
		// An AsyncTask instance can be executed only once, so this field task serves a single load
		// per activity instance.
		task.execute();
		initBallList();
	}

	@Override
	public View onItemChanged(int position, View view, ViewGroup viewGroup) {
		BallItem redBallItem =null;
		int layoutId = 0;
		if(viewGroup.getId()==R.id.gridview_plw_bai_ball){
            redBallItem = (BallItem) baiBallsAdapter.getItem(position);
            layoutId=R.layout.ballgridview_red_ball_item;
        }else if(viewGroup.getId()==R.id.gridview_plw_shi_ball){
            redBallItem = (BallItem) shiBallsAdapter.getItem(position);
            layoutId=R.layout.ballgridview_red_ball_item;
        }else if(viewGroup.getId()==R.id.gridview_plw_ge_ball){
            redBallItem = (BallItem) geBallsAdapter.getItem(position);
            layoutId=R.layout.ballgridview_red_ball_item;
        }else if(viewGroup.getId()==R.id.gridview_plw_wan_ball){
            redBallItem = (BallItem) wanBallsAdapter.getItem(position);
            layoutId=R.layout.ballgridview_red_ball_item;
        }else if(viewGroup.getId()==R.id.gridview_plw_qian_ball){
            redBallItem = (BallItem) qianBallsAdapter.getItem(position);
            layoutId=R.layout.ballgridview_red_ball_item;
        }

        viewHolder holder;
        // A recycled view already holds its viewHolder in its tag, so inflation and the child
        // lookup happen only for new cells.
        if (view == null) {
            holder = new viewHolder();
            view = LayoutInflater.from(BaseApplication.baseApplication).inflate(layoutId,
                    viewGroup, false);
            holder.ball_num = (TextView) view
                    .findViewById(R.id.txt_ball_num);
            view.setTag(holder);
        } else {
            holder = (viewHolder) view.getTag();
        }

        String num = redBallItem.getBallNum();
        boolean isSelect = redBallItem.isSelected();
        boolean isColor = redBallItem.isColor();
        holder.ball_num.setText(num);

        // Selected balls get a filled red or blue background with white text, while unselected
        // ones keep the normal background and only the text takes the colour; every ball here is
        // created with isColor true, so the red branches are the ones used.
        if (isSelect) {
            if (isColor){
                holder.ball_num.setBackgroundResource(R.drawable.ball_red);
                holder.ball_num.setTextColor(0xffffffff);
            }
            else{
                holder.ball_num.setBackgroundResource(R.drawable.ball_blue);
                holder.ball_num.setTextColor(0xffffffff);
            }
        } else {
            holder.ball_num.setBackgroundResource(R.drawable.ball_normal);
            if (isColor)
                holder.ball_num.setTextColor(getResources().getColor(R.color.ssq_red_ball));
            else
                holder.ball_num.setTextColor(getResources().getColor(R.color.ssq_bule_ball));
        }

        return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent.getId()==R.id.gridview_plw_bai_ball) {
			BallItem item = (BallItem) baiBallsAdapter.getItem(position);
			if (!item.isSelected()) {
				item.setSelected(true);
				baiCounter++;
			} else {
                item.setSelected(false);
                baiCounter--;
            }

			setNumberMoney(wanCounter, qianCounter, baiCounter, shiCounter, geCounter);
			baiBallsAdapter.notifyDataSetChanged();
		
        } else if (parent.getId()==R.id.gridview_plw_shi_ball) {
			BallItem item = (BallItem) shiBallsAdapter.getItem(position);
			if (!item.isSelected()) {
				item.setSelected(true);
				shiCounter++;
			} else {
                item.setSelected(false);
                shiCounter--;
            }

			setNumberMoney(wanCounter, qianCounter, baiCounter, shiCounter, geCounter);
			shiBallsAdapter.notifyDataSetChanged();
		
        } else if (parent.getId()==R.id.gridview_plw_ge_ball) {
			BallItem item = (BallItem) geBallsAdapter.getItem(position);
			if (!item.isSelected()) {
				item.setSelected(true);
				geCounter++;
			} else {
                item.setSelected(false);
                geCounter--;
            }

			setNumberMoney(wanCounter, qianCounter, baiCounter, shiCounter, geCounter);
			geBallsAdapter.notifyDataSetChanged();
		
        } else if (parent.getId()==R.id.gridview_plw_wan_ball) {
			BallItem item = (BallItem) wanBallsAdapter.getItem(position);
			if (!item.isSelected()) {
				item.setSelected(true);
				wanCounter++;
			} else {
                item.setSelected(false);
                wanCounter--;
            }

			setNumberMoney(wanCounter, qianCounter, baiCounter, shiCounter, geCounter);
			wanBallsAdapter.notifyDataSetChanged();
		
        } else if (parent.getId()==R.id.gridview_plw_qian_ball) {
			BallItem item = (BallItem) qianBallsAdapter.getItem(position);
			if (!item.isSelected()) {
				item.setSelected(true);
				qianCounter++;
			} else {
                item.setSelected(false);
                qianCounter--;
            }

			setNumberMoney(wanCounter, qianCounter, baiCounter, shiCounter, geCounter);
			qianBallsAdapter.notifyDataSetChanged();
		
        }
	}

	@Override
	public void onClick(View v) {
		// Clicks on btnMenu match none of these ids and fall to default, so nothing happens for it
		// here.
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

	/**
	 * Resets every ball and counter to the empty state, which yaoBallRandom and xuanBallRandom
	 * depend on before they mark a fresh draw.
	 */
	private void clearBall() {

		for (int i = 0; i < wanBallsAdapter.getCount(); i++) {
			BallItem item = (BallItem) wanBallsAdapter.getItem(i);
			item.setSelected(false);
		}
		for (int i = 0; i < qianBallsAdapter.getCount(); i++) {
			BallItem item = (BallItem) qianBallsAdapter.getItem(i);
			item.setSelected(false);
		}
		for (int i = 0; i < baiBallsAdapter.getCount(); i++) {
			BallItem item = (BallItem) baiBallsAdapter.getItem(i);
			item.setSelected(false);
		}
		
		for (int i = 0; i < shiBallsAdapter.getCount(); i++) {
			BallItem item = (BallItem) shiBallsAdapter.getItem(i);
			item.setSelected(false);
		}
		
		for (int i = 0; i < geBallsAdapter.getCount(); i++) {
			BallItem item = (BallItem) geBallsAdapter.getItem(i);
			item.setSelected(false);
		}

		// selection counts follow the cleared balls
		wanCounter = 0;
		qianCounter = 0;
		baiCounter = 0;
		shiCounter = 0;
		geCounter = 0;

		wanBallsAdapter.notifyDataSetChanged();
		qianBallsAdapter.notifyDataSetChanged();
		baiBallsAdapter.notifyDataSetChanged();
		shiBallsAdapter.notifyDataSetChanged();
		geBallsAdapter.notifyDataSetChanged();

		textHiti.setText(Html.fromHtml("0注 共<font color=red>0</font>元"));
	}

	/**
	 * Fills each of the five adapters with ten unselected balls labelled "0" to "9"; ball labels
	 * are strings, so the later matching and output use string equality and concatenation.
	 */
	private void initBallList() {
		for (int i = 0; i <= 9; i++) {
			BallItem ballItem = new BallItem(i+"",
					false, true);
			wanBallsAdapter.addItem(ballItem);
		}
		for (int i = 0; i <= 9; i++) {
			BallItem ballItem = new BallItem(i+"",
					false, true);
			qianBallsAdapter.addItem(ballItem);
		}
		for (int i = 0; i <= 9; i++) {
			BallItem ballItem = new BallItem(i+"",
					false, true);
			baiBallsAdapter.addItem(ballItem);
		}
		for (int i = 0; i <= 9; i++) {
			BallItem ballItem = new BallItem(i+"",
					false, true);
			shiBallsAdapter.addItem(ballItem);
		}
		for (int i = 0; i <= 9; i++) {
			BallItem ballItem = new BallItem(i+"",
					false, true);
			geBallsAdapter.addItem(ballItem);
		}
		wanBallsAdapter.notifyDataSetChanged();
		qianBallsAdapter.notifyDataSetChanged();
		baiBallsAdapter.notifyDataSetChanged();
		shiBallsAdapter.notifyDataSetChanged();
		geBallsAdapter.notifyDataSetChanged();
	}

	/**
	 * The bet count is the product of the five per-position counts and each bet costs 2; for
	 * example, picking 2, 1, 1, 1 and 3 digits gives 6 bets and 12, and any empty position makes
	 * both 0.
	 */
	private void setNumberMoney(int w, int q, int b, int s,int g) {
		num = w * q * b * s * g;
		int money = num * 2;
		// Both figures pass through Utils.getScientificNotation before being placed into the HTML
		// label, with the cost wrapped in a red font tag.
		textHiti.setText(Html.fromHtml(Utils.getScientificNotation(num + "")
				+ "注 共<font color=red>"
				+ Utils.getScientificNotation(money + "") + "</font>元"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered on resume and removed in onPause, so shake detection is active only while
		// this screen is in the foreground.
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
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();

		// values[0]:X轴，values[1]：Y轴，values[2]：Z轴
		float[] values = event.values;

		if (sensorType == Sensor.TYPE_ACCELEROMETER) {

			if ((Math.abs(values[0]) > 16 || Math.abs(values[1]) > 16 || Math
					.abs(values[2]) > 16)) {
				yaoBallRandom();

			}

		}

	}

	/**
	 * Shake version of the random pick: it matches xuanBallRandom step for step except that it
	 * also vibrates for 500 ms.
	 */
	private void yaoBallRandom() {
		clearBall();

		wan = MakeRandomUtil.getBall();
		qian = MakeRandomUtil.getBall();
		bai = MakeRandomUtil.getBall();
		shi = MakeRandomUtil.getBall();
		ge = MakeRandomUtil.getBall();
		
		vibrator.vibrate(500);
		
		// Marks every ball whose label appears in the drawn list for this position; the inner
		// break stops at the first match.
		for (int i = 0; i < wanBallsAdapter.getCount(); i++) {
			BallItem item = (BallItem) wanBallsAdapter.getItem(i);
			for (int j = 0; j < wan.size(); j++) {
				if (item.getBallNum().equals(wan.get(j))) {
					item.setSelected(true);
					break;
				}
			}

		}
		
		for (int i = 0; i < qianBallsAdapter.getCount(); i++) {
			BallItem item = (BallItem) qianBallsAdapter.getItem(i);
			for (int j = 0; j < qian.size(); j++) {
				if (item.getBallNum().equals(qian.get(j))) {
					item.setSelected(true);
					break;
				}
			}

		}
		
		for (int i = 0; i < baiBallsAdapter.getCount(); i++) {
			BallItem item = (BallItem) baiBallsAdapter.getItem(i);
			for (int j = 0; j < bai.size(); j++) {
				if (item.getBallNum().equals(bai.get(j))) {
					item.setSelected(true);
					break;
				}
			}

		}
		
		// For these two positions only the first drawn value, get(0), is matched, and the loop
		// stops at the first ball that equals it.
		for (int i = 0; i < shiBallsAdapter.getCount(); i++) {
			BallItem item = (BallItem) shiBallsAdapter.getItem(i);
			if (item.getBallNum().equals(shi.get(0))) {
				item.setSelected(true);
				break;
			}
		}
		
		for (int i = 0; i < geBallsAdapter.getCount(); i++) {
			BallItem item = (BallItem) geBallsAdapter.getItem(i);
			if (item.getBallNum().equals(ge.get(0))) {
				item.setSelected(true);
				break;
			}
		}

		// After a random pick, each counter is set to one rather than recounted from the balls.
		wanCounter = 1;
		qianCounter = 1;
		baiCounter = 1;
		shiCounter = 1;
		geCounter = 1;
		setNumberMoney(wanCounter, qianCounter, baiCounter, shiCounter, geCounter);
		wanBallsAdapter.notifyDataSetChanged();
		qianBallsAdapter.notifyDataSetChanged();
		baiBallsAdapter.notifyDataSetChanged();
		shiBallsAdapter.notifyDataSetChanged();
		geBallsAdapter.notifyDataSetChanged();

	}

	/**
	 * Button version of the random pick: it clears everything, draws a list per position from
	 * MakeRandomUtil.getBall, marks the matching balls, sets the counters, recomputes the total
	 * and refreshes all five grids.
	 */
	private void xuanBallRandom() {
		clearBall();

		wan = MakeRandomUtil.getBall();
		qian = MakeRandomUtil.getBall();
		bai = MakeRandomUtil.getBall();
		shi = MakeRandomUtil.getBall();
		ge = MakeRandomUtil.getBall();
		
		for (int i = 0; i < wanBallsAdapter.getCount(); i++) {
			BallItem item = (BallItem) wanBallsAdapter.getItem(i);
			for (int j = 0; j < wan.size(); j++) {
				if (item.getBallNum().equals(wan.get(j))) {
					item.setSelected(true);
					break;
				}
			}

		}
		
		for (int i = 0; i < qianBallsAdapter.getCount(); i++) {
			BallItem item = (BallItem) qianBallsAdapter.getItem(i);
			for (int j = 0; j < qian.size(); j++) {
				if (item.getBallNum().equals(qian.get(j))) {
					item.setSelected(true);
					break;
				}
			}

		}
		
		for (int i = 0; i < baiBallsAdapter.getCount(); i++) {
			BallItem item = (BallItem) baiBallsAdapter.getItem(i);
			for (int j = 0; j < bai.size(); j++) {
				if (item.getBallNum().equals(bai.get(j))) {
					item.setSelected(true);
					break;
				}
			}

		}
		
		for (int i = 0; i < shiBallsAdapter.getCount(); i++) {
			BallItem item = (BallItem) shiBallsAdapter.getItem(i);
			if (item.getBallNum().equals(shi.get(0))) {
				item.setSelected(true);
				break;
			}
		}
		
		for (int i = 0; i < geBallsAdapter.getCount(); i++) {
			BallItem item = (BallItem) geBallsAdapter.getItem(i);
			if (item.getBallNum().equals(ge.get(0))) {
				item.setSelected(true);
				break;
			}
		}

		wanCounter = 1;
		qianCounter = 1;
		baiCounter = 1;
		shiCounter = 1;
		geCounter = 1;
		setNumberMoney(wanCounter, qianCounter, baiCounter, shiCounter, geCounter);
		wanBallsAdapter.notifyDataSetChanged();
		qianBallsAdapter.notifyDataSetChanged();
		baiBallsAdapter.notifyDataSetChanged();
		shiBallsAdapter.notifyDataSetChanged();
		geBallsAdapter.notifyDataSetChanged();

	}

	private void returnBetInfo() {

		// Each position needs at least one digit; otherwise a short toast is shown and nothing is
		// built.
		if (wanCounter < 1 || qianCounter < 1 || baiCounter < 1 || shiCounter < 1 || geCounter <1) {
			Toast.makeText(this, R.string.xh_ge_txt_hiti_wei1,
					Toast.LENGTH_SHORT).show();
			return;
		}

		// buffer1 joins each position's digits with no separator inside a position and commas
		// between positions, while showBuffer keeps spaces and " | " for display; with wan {1,3}
		// and 5, 0, 2, 8 elsewhere they become "13,5,0,2,8" and "1 3 | 5 | 0 | 2 | 8 ".
		StringBuffer buffer1 = new StringBuffer();
		StringBuffer showBuffer = new StringBuffer();

		for (int i = 0; i < wanBallsAdapter.getCount(); i++) {
			BallItem item = (BallItem) wanBallsAdapter.getItem(i);
			if (item.isSelected()) {
				buffer1.append(item.getBallNum());
				showBuffer.append(item.getBallNum()).append(" ");
			}
		}
		buffer1.append(",");
		showBuffer.append("| ");
		
		for (int i = 0; i < qianBallsAdapter.getCount(); i++) {
			BallItem item = (BallItem) qianBallsAdapter.getItem(i);
			if (item.isSelected()) {
				buffer1.append(item.getBallNum());
				showBuffer.append(item.getBallNum()).append(" ");
			}
		}
		buffer1.append(",");
		showBuffer.append("| ");
		
		for (int i = 0; i < baiBallsAdapter.getCount(); i++) {
			BallItem item = (BallItem) baiBallsAdapter.getItem(i);
			if (item.isSelected()) {
				buffer1.append(item.getBallNum());
				showBuffer.append(item.getBallNum()).append(" ");
			}
		}
		buffer1.append(",");
		showBuffer.append("| ");
		
		for (int i = 0; i < shiBallsAdapter.getCount(); i++) {
			BallItem item = (BallItem) shiBallsAdapter.getItem(i);
			if (item.isSelected()) {
				buffer1.append(item.getBallNum());
				showBuffer.append(item.getBallNum()).append(" ");
			}
		}
		buffer1.append(",");
		showBuffer.append("| ");
		
		for (int i = 0; i < geBallsAdapter.getCount(); i++) {
			BallItem item = (BallItem) geBallsAdapter.getItem(i);
			if (item.isSelected()) {
				buffer1.append(item.getBallNum());
				showBuffer.append(item.getBallNum()).append(" ");
			}
		}
		

		// Removes the trailing space left after the last ge digit, giving "... | 8".
		showBuffer.deleteCharAt(showBuffer.length()-1);
		// Bet count recomputed from the counters, the same product that setNumberMoney shows.
		int m = wanCounter * qianCounter * baiCounter * shiCounter * geCounter;
		String playName;
		// The single-bet label applies only when every position has exactly one digit, as the
		// check above guarantees at least one; any position with two or more selects the
		// multiple-bet label.
		if (wanCounter <= 1 && qianCounter <= 1 && baiCounter <= 1 && shiCounter <= 1 && geCounter <= 1)
			playName = "单式投注";
		else
			playName = "复式投注";

		// The trailing 2 matches the per-bet cost used in setNumberMoney.
		LotteryBettingItem item = new LotteryBettingItem("排列五",
				buffer1.toString(), "", showBuffer.toString(), playName, m, 2);

		// With to equal to 1, the bet goes out as a broadcast under the "obj" key and this screen
		// closes, with no term data attached.
		if(to==1){
				Intent intent = new Intent();
				intent.setAction("com.159cai.lotteryitem.plw");
				intent.putExtra("obj", item);
				sendBroadcast(intent);
				finish();

		}else{
        Intent intent = new Intent(LotteryPLWActivity.this,
                BettingSZCActivity.class);

        // The type "plw" and the item under the "plw" key are the only things marking this bet's
        // game for BettingSZCActivity; term and time go along even if they are still null.
        intent.setType("plw");

        intent.putExtra("term", term);
        intent.putExtra("time", time);
        intent.putExtra("plw", item);

        startActivity(intent);
        finish();
		}

	}

	/**
	 * Fetches term info for "plw" off the main thread, then fills or hides the term bar on the
	 * main thread.
	 */
	AsyncTask<Void, Void, PhoneTermInfo> task = new AsyncTask<Void, Void, PhoneTermInfo>() {

		@Override
		protected PhoneTermInfo doInBackground(Void... arg0) {
			IPublicService svs = new PublicService();
			PhoneTermInfo info = svs.phoneTermInfo(1, "plw");
			return info;
		}

		@Override
		protected void onPostExecute(PhoneTermInfo result) {
			// A null result means the request produced nothing and shows the no-network message,
			// while a result with a null term number shows the timeout message; both hide the term
			// bar.
			if (result != null)
				if (result.getTermNo() == null) {
					Toast.makeText(ctxt, R.string.net_work_time_out,
							Toast.LENGTH_SHORT).show();
					termLayout.setVisibility(View.GONE);
				} else {

					try {
						// 获取排列五期数
						term = result.getTermNo();
						time = result.getStopSaleTime();
						if (term != null && time != null && !term.equals("")
								&& !time.equals("")) {
							termInfo.setText("第" + result.getTermNo() + "期");
							// Shows only characters 5 to 15 of the stop-sale time; a shorter
							// string throws, which the catch below prints, leaving the term text
							// set but the time unset.
							termTime.setText(result.getStopSaleTime().substring(
									5, 16)+" 截止");
						} else {
							termLayout.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			else {
				Toast.makeText(ctxt, R.string.net_work_no_intents,
						Toast.LENGTH_SHORT).show();
				termLayout.setVisibility(View.GONE);
			}

		}
	};

	/**
	 * Caches the number TextView of a ball cell so recycled cells skip the findViewById lookup in
	 * onItemChanged.
	 */
	protected class viewHolder {
		public TextView ball_num;
	}

}
