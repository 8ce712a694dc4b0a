/*
 * Runs the screen for picking outcomes on a set of 14 matches. It fetches the current term's
 * matches on a worker thread, passes the result to a main-thread Handler, and fills a list whose
 * rows this class builds itself in onItemChanged. Each tap toggles home, draw or away on a
 * MatchItem and keeps the static Utils.SFC_ITEM_LIST holding the items that have at least one
 * pick. setNumber turns those picks into a bet count and an amount at 2 per bet. A shake of the
 * phone or the shake button fills random picks, and confirming with all 14 matches picked opens
 * the betting screen. The views must be found before initView posts message 2, which starts the
 * fetch.
 */
package com.zalmelin.news.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.zalmelin.news.util.CombineUtil;
import com.zalmelin.news.util.MakeRandomUtil;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.ViewHolderUtil;
import com.zalmelin.news.util.Constants;
import com.zalmelin.news.view.PopupMenuImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds the rows for its own adapter and listens to every button and the accelerometer. The
 * HandlerLeak lint warning is suppressed for the anonymous Handler below, which holds a reference
 * to this activity.
 */
@SuppressLint("HandlerLeak")
public class LotterySFCActivity extends BaseActivity implements IAdapterChange,
        OnClickListener, SensorEventListener {
    // 遮罩层
    private View viewMaskLayer;
    private TextView textTitle;
    // 截止时间
    private TextView textStopTime;
    // 期号
    private TextView textTermNumber;
    // 玩法说明
    private TextView textRuleHint;
    private TextView imgClear;
    private TextView imgConfirm;;
    // 选号显示
    private TextView textSession;
    private LinearLayout termLayout;
    private ImageView imgBack;
    private PopupMenuImageView imgHelp;
    private ImageView imgShake;
    private ListView listView;
    private LotteryBaseAdapter adapter;
    // 无数据时显示
    private RelativeLayout layoutNoData;
    // 无网络时显示
    private RelativeLayout layoutNoNetwork;
    /**
     * Used only from the worker thread in runnable.
     */
    private IPublicService service = new PublicService();
    private SensorManager manager = null;
    private Vibrator vibrator;
    // 加载进度条
    private CustomProgressLoad load;
    /**
     * Worker that runs the fetch. It is kept so that dismissing the progress dialog can interrupt
     * it while it is still alive.
     */
    private Thread thread;
    // 当前期号
    private String termNumber;
    /**
     * Term passed by the caller under the "term" extra, or null if the extra is absent. When it
     * equals the fetched term, stored picks are shown again on the list; otherwise it has no
     * effect.
     */
    private String getTermNumberFromIntent;
    // 注数
    private int betNumber = 0;
    // 金额
    private int betMoney = 0;

    /**
     * Views must be looked up before initView, because initView writes to them and starts the
     * fetch whose results land in them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_sfc_page);
        findViewById();
        initView();
    }

    /**
     * The adapter is given this activity, which implements IAdapterChange and builds each row view
     * in onItemChanged.
     */
    @Override
    protected void findViewById() {
        viewMaskLayer = this.findViewById(R.id.mask_layer);
        termLayout = (LinearLayout) findViewById(R.id.layout_include_term);
        imgBack = (ImageView) findViewById(R.id.include_title_back);
        imgHelp = (PopupMenuImageView) findViewById(R.id.include_title_help);
        imgClear = (TextView) findViewById(R.id.include_footer_clear);
        imgConfirm = (TextView) findViewById(R.id.include_footer_confirm);
        imgShake = (ImageView) findViewById(R.id.include_shake_shake);
        textTitle = (TextView) findViewById(R.id.include_title_context);
        textTermNumber = (TextView) findViewById(R.id.term_info);
        textStopTime = (TextView) findViewById(R.id.term_time);
        textRuleHint = (TextView) findViewById(R.id.include_rule_hint);
        textSession = (TextView) findViewById(R.id.include_footer_session);
        layoutNoData = (RelativeLayout) findViewById(R.id.include_no_data);
        layoutNoNetwork = (RelativeLayout) findViewById(R.id.include_no_network);

        // Both services are fetched here, which runs before onResume registers the accelerometer
        // listener on manager.
        manager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        listView = (ListView) findViewById(R.id.include_listview);
        adapter = new LotteryBaseAdapter(this);
        listView.setAdapter(adapter);

        imgBack.setOnClickListener(this);
        imgHelp.setOnClickListener(this);
        imgClear.setOnClickListener(this);
        imgConfirm.setOnClickListener(this);
        imgShake.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        imgHelp.setParams(viewMaskLayer, "http://mapi.lottery.example/help/introduce/sfc.html");
        textTitle.setText("胜负彩");
        textSession.setText("0");
        textRuleHint.setText(Html.fromHtml(getString(R.string.rule_hint_14_txt)));
        if (getIntent() != null) {
            getTermNumberFromIntent = getIntent().getStringExtra("term");
        }
        // The fetch starts through message 2 rather than directly, so the progress dialog is shown
        // and the thread created inside the handler on the main thread.
        handler.sendEmptyMessage(2);
    }

    /**
     * Reports its outcome only through message codes. Code 21 means Utils.netWork returned false,
     * 20 means the term came back without matches, and 22 means success, with the result list as
     * msg.obj.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            List<SFCItem> objs = null;
            try {
                if (Utils.netWork(ctxt)) {
                    Message msg = handler.obtainMessage();
                    objs = service.ajaxTermForPhoneForSFC(Constants.VERSION_NUMBER, "14sfc", "", "");
                    // An empty or null result list is reported the same way as a term without
                    // matches.
                    if (objs == null || objs.isEmpty() || objs.get(0).getMatch() == null
                            || objs.get(0).getMatch().size() == 0) {
                        msg.what = 20;
                    } else {
                        msg.what = 22;
                        msg.obj = objs;
                    }
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(21);
                }
            } catch (Exception e) {
                // On an exception no message is sent, so the dialog is closed here and the screen
                // keeps whatever layouts were visible before.
                stopProgressDialog();
                e.printStackTrace();
            }
        }
    };

    /**
     * Main-thread dispatcher. Code 2 starts a fetch. Codes 20 and 21 close the dialog and swap the
     * list and term header for the no-data or no-network layout. Code 22 fills the list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 2:
                startProgressDialog();
                // 获取数据
                thread = new Thread(runnable);
                // A new thread is created for each message 2, and the field keeps only the latest
                // one for the dismiss listener.
                thread.start();
                break;
            case 20:
                // 服务器返回数据为空时
                stopProgressDialog();
                layoutNoData.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                termLayout.setVisibility(View.GONE);
                break;
            case 21:
                // 没有网络
                stopProgressDialog();
                layoutNoNetwork.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                termLayout.setVisibility(View.GONE);
                break;
            case 22:
                // 成功获取数据
                stopProgressDialog();
                termLayout.setVisibility(View.VISIBLE);
                // The cast assumes the service returned an ArrayList. Before sending code 22,
                // runnable already checked that element 0 exists and has a non-empty match list.
                @SuppressWarnings("unchecked")
                ArrayList<SFCItem> list = (ArrayList<SFCItem>) msg.obj;
                List<MatchItem> items = list.get(0).getMatch();
                termNumber = list.get(0).getTerm_no();
                textTermNumber.setText("第" + termNumber + "期");
                // Keeps characters 5 through 15 of the stop-sale time, so the string must be at
                // least 16 characters long or substring throws.
                textStopTime.setText(list.get(0).getStop_sale_time().substring(5, 16)
                        + " 截止");
                // 排序
                Collections.sort(items);
                // Rows are added in the sorted order of the fetched matches. If the caller's term
                // equals the fetched term and the shared list holds an equal MatchItem, the stored
                // instance is added instead, so its flags and counts show again. Otherwise the
                // fetched item is added. With no caller term, or a different one, every row comes
                // from the server result.
                for (int i = 0; i < items.size(); i++) {
                    boolean isSame = false;
                    MatchItem itemNew = items.get(i);
                    for (int j = 0; j < Utils.SFC_ITEM_LIST.size(); j++) {
                        MatchItem itemStored = Utils.SFC_ITEM_LIST.get(j);
                        if (!TextUtils.isEmpty(getTermNumberFromIntent)
                                && getTermNumberFromIntent.equals(termNumber)) {
                            // 对比新旧
                            if (itemNew.equals(itemStored)) {
                                isSame = true;
                                adapter.addData(itemStored);
                            }
                        }
                    }
                    if (!isSame) {
                        adapter.addData(itemNew);
                    }
                }
                // setNumber recomputes the bet count when restored picks already cover 14 matches,
                // and refreshes the footer count of picked matches.
                adapter.notifyDataSetChanged();
                setNumber();
                break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on resume and removed on pause, so shakes are detected only while the screen
        // is in the foreground.
        manager.registerListener(this, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        manager.unregisterListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The title back button and the hardware back key both clear the shared pick list before
     * finishing. Picks stay in Utils.SFC_ITEM_LIST only when the user leaves through confirm.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.include_title_back:
            Utils.SFC_ITEM_LIST.clear();
            finish();
            break;
        case R.id.include_footer_clear:
            clear();
            break;
        case R.id.include_footer_confirm:
            // betMoney holds the value from the last setNumber. Above 2,000,000 only the toast is
            // shown, whatever the pick count.
            if (betMoney > 2000000) {
                Toast.makeText(ctxt, R.string.sfc_jine_txt_hiti, 0).show();
            } else {
                // Exactly 14 picked matches are required. The shared list is sorted into match
                // order and the current term goes in the "term" extra. This activity then finishes
                // without clearing the list, so the picks remain in place for the next screen.
                if (Utils.SFC_ITEM_LIST.size() == 14) {
                    // 进入投注界面
                    Collections.sort(Utils.SFC_ITEM_LIST);
                    Intent intent = new Intent(ctxt, BettingSFCOldActivity.class);
                    intent.putExtra("term", termNumber);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(ctxt, R.string.rule_hint_14, 0).show();
                }
            }
            break;
        case R.id.include_shake_shake:
            shake();
            break;
        }
    }

    // 摇一摇生成数据
    private void shake() {
        // Clearing first resets every flag and empties the shared list, so each row is added to
        // the list once with a single pick.
        this.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            MatchItem item = (MatchItem) adapter.getItem(i);
            // Results 1, 2 and 3 map to home, away and draw. Any other value sets no flag, yet the
            // count is still set to 1 and the item is still added.
            switch (MakeRandomUtil.getZBall(3, 1)) {
            case 1:
                item.setOdd_home_select(true);
                break;
            case 2:
                item.setOdd_away_select(true);
                break;
            case 3:
                item.setOdd_draw_select(true);
                break;
            }
            item.setOdd_select_number(1);
            Utils.SFC_ITEM_LIST.add(item);
        }
        // Only the footer count is refreshed here. setNumber is not called, so betNumber and
        // betMoney keep the zero values that clear() set.
        adapter.notifyDataSetChanged();
        textSession.setText(String.valueOf(Utils.SFC_ITEM_LIST.size()));
    }

    /**
     * Builds a new row view on every call and never reuses convertView. The item captured by the
     * listeners is the adapter's own object, so toggling changes the data the list is built from.
     * Each toggle moves the select count up or down by one together with its flag. Starting from
     * zero, tapping home then draw gives 2, and tapping home again gives 1.
     */
    @Override
    public View onItemChanged(int position, View convertView, ViewGroup parent) {
        final MatchItem item = (MatchItem) adapter.getItem(position);
        View view = LayoutInflater.from(ctxt).inflate(R.layout.item_sfc, parent, false);
        TextView itemIndex = ViewHolderUtil.get(view, R.id.item_index);
        TextView itemName = ViewHolderUtil.get(view, R.id.item_name);
        TextView itemTime = ViewHolderUtil.get(view, R.id.item_time);
        TextView homeTeamName = ViewHolderUtil.get(view, R.id.home_team_name);
        TextView awayTeamName = ViewHolderUtil.get(view, R.id.away_team_name);
        TextView oddHome = ViewHolderUtil.get(view, R.id.odd_home);
        TextView oddAway = ViewHolderUtil.get(view, R.id.odd_away);
        TextView oddDraw = ViewHolderUtil.get(view, R.id.odd_draw);
        itemIndex.setText(item.getBout_index() + "");
        itemName.setText(Html.fromHtml("<font color='" + item.getColor() + "' >"
                + item.getMatch_name() + "</font>"));
        // Like the stop time, the match time must be at least 16 characters long for substring(5,
        // 16).
        itemTime.setText(item.getMatch_time().substring(5, 16));
        homeTeamName.setText(item.getHome_team());
        awayTeamName.setText(item.getAway_team());
        Utils.setTextOneLineWithDifferentColorBefore(oddHome, "胜 ", "" + item.getOdd_home());
        Utils.setTextOneLineWithDifferentColorBefore(oddAway, "平 ",
                "" + item.getOdd_away());
        Utils.setTextOneLineWithDifferentColorBefore(oddDraw, "负 ", "" + item.getOdd_draw());
        // 选中状态
        if (item.isOdd_home_select()) {
            // Selected options get the red background and the "After" colouring; unselected ones
            // get the bordered white background and the "Before" colouring. Either way, the text
            // set just above is always replaced.
            oddHome.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.shape_red_angle));
            Utils.setTextOneLineWithDifferentColorAfter(oddHome, "胜 ",
                    "" + item.getOdd_home());
        } else {
            oddHome.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.shape_white_angle_border));
            Utils.setTextOneLineWithDifferentColorBefore(oddHome, "胜 ",
                    "" + item.getOdd_home());
        }
        if (item.isOdd_away_select()) {
            oddAway.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.shape_red_angle));
            Utils.setTextOneLineWithDifferentColorAfter(oddAway, "平 ",
                    "" + item.getOdd_away());
        } else {
            oddAway.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.shape_white_angle_border));
            Utils.setTextOneLineWithDifferentColorBefore(oddAway, "平 ",
                    "" + item.getOdd_away());
        }
        if (item.isOdd_draw_select()) {
            oddDraw.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.shape_red_angle));
            Utils.setTextOneLineWithDifferentColorAfter(oddDraw, "负 ",
                    "" + item.getOdd_draw());
        } else {
            oddDraw.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.shape_white_angle_border));
            Utils.setTextOneLineWithDifferentColorBefore(oddDraw, "负 ",
                    "" + item.getOdd_draw());
        }
        // 点击事件
        oddHome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isOdd_home_select()) {
                    item.setOdd_select_number(item.getOdd_select_number() - 1);
                    item.setOdd_home_select(false);
                } else {
                    item.setOdd_select_number(item.getOdd_select_number() + 1);
                    item.setOdd_home_select(true);
                }
                itemStateChange(item);
            }
        });
        oddDraw.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isOdd_draw_select()) {
                    item.setOdd_select_number(item.getOdd_select_number() - 1);
                    item.setOdd_draw_select(false);
                } else {
                    item.setOdd_select_number(item.getOdd_select_number() + 1);
                    item.setOdd_draw_select(true);
                }
                itemStateChange(item);
            }
        });
        oddAway.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isOdd_away_select()) {
                    item.setOdd_select_number(item.getOdd_select_number() - 1);
                    item.setOdd_away_select(false);
                } else {
                    item.setOdd_select_number(item.getOdd_select_number() + 1);
                    item.setOdd_away_select(true);
                }
                itemStateChange(item);
            }
        });
        // Position 13 is the fourteenth row, which drops its divider.
        if (position == 13) {
            ViewHolderUtil.get(view, R.id.item_divider).setVisibility(View.GONE);
        }
        return view;
    }

    // 检测选中状态
    private void itemStateChange(MatchItem item) {
        // Keeps the rule that the shared list contains an item exactly when at least one of its
        // three flags is set. contains and remove rely on MatchItem.equals, the same test the
        // handler's restore step uses.
        if (item.isOdd_home_select() || item.isOdd_draw_select()
                || item.isOdd_away_select()) {
            if (!Utils.SFC_ITEM_LIST.contains(item)) {
                Utils.SFC_ITEM_LIST.add(item);
            }
        } else {
            if (Utils.SFC_ITEM_LIST.contains(item)) {
                Utils.SFC_ITEM_LIST.remove(item);
            }
        }
        textSession.setText(String.valueOf(Utils.SFC_ITEM_LIST.size()));
        adapter.notifyDataSetChanged();
        setNumber();
    }

    // 清除选号
    private void clear() {
        // Resets both the shared list and every row, then zeroes the bet totals. The following
        // setNumber only updates the footer, because the list is no longer 14 long.
        Utils.SFC_ITEM_LIST.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            MatchItem item = (MatchItem) adapter.getItem(i);
            item.setOdd_away_select(false);
            item.setOdd_draw_select(false);
            item.setOdd_home_select(false);
            item.setOdd_select_number(0);
        }
        adapter.notifyDataSetChanged();
        textSession.setText(String.valueOf(Utils.SFC_ITEM_LIST.size()));
        betNumber = 0;
        betMoney = 0;
        setNumber();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeated back key event goes to the superclass instead of finishing again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Utils.SFC_ITEM_LIST.clear();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        float[] values = event.values;
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {

            // Accelerometer values are in m/s² and include gravity, about 9.8 at rest, so crossing
            // 14 on any axis takes a jolt. Each event above the threshold vibrates for 500 ms and
            // draws new random picks, so one long shake can fire several times.
            if ((Math.abs(values[0]) > 14 || Math.abs(values[1]) > 14 || Math
                    .abs(values[2]) > 14)) {
                vibrator.vibrate(500);
                shake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    // 处理选号注数
    private void setNumber() {
        // Counts bets only for a full set of 14 picked matches. CombineUtil.combine(size, 14)
        // yields marker arrays; for each array, the select counts of the matches marked 1 are
        // multiplied, and the products are summed. For one array marking all 14 matches, where 12
        // have one pick and 2 have two, the count is 1×…×2×2 = 4 bets and betMoney is 8. Below 14
        // picks the previous totals stay as they were.
        if (Utils.SFC_ITEM_LIST.size() == 14) {
            List<int[]> ints = null;
            List<MatchItem> objs = Utils.SFC_ITEM_LIST;
            ints = CombineUtil.combine(objs.size(), 14);
            int sum = 0;
            for (int i = 0; i < ints.size(); i++) {
                int[] nums = ints.get(i);
                int count = 1;
                for (int j = 0; j < nums.length; j++) {
                    if (nums[j] == 1) {
                        count *= objs.get(j).getOdd_select_number();
                    }
                }
                sum += count;
            }
            betNumber = sum;
            // Each bet costs 2. A total over 2,000,000 triggers a warning here as well as on
            // confirm.
            betMoney = betNumber * 2;
            if (betMoney > 2000000) {
                Toast.makeText(ctxt, R.string.sfc_jine_txt_hiti, 0).show();
            }
        }
        // 更新已选场次显示
        textSession.setText(String.valueOf(Utils.SFC_ITEM_LIST.size()));
    }

    // 显示进度条
    private void startProgressDialog() {
        // The dialog is built once per show cycle. stopProgressDialog sets it to null, so the next
        // message 2 creates a new one with a new listener.
        if (load == null) {
            load = CustomProgressLoad.createDialog(this);
            load.setCancelable(true);
            load.setCanceledOnTouchOutside(true);
            // Cancelling with back or an outside tap dismisses the dialog, which interrupts a
            // fetch that is still running. This listener also runs when stopProgressDialog
            // dismisses the dialog normally.
            load.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (thread != null && thread.isAlive()) {
                        thread.interrupt();
                    }
                }
            });
        }

        load.show();
    }

    // 取消进度条
    private void stopProgressDialog() {
        if (load != null) {
            load.dismiss();
            load = null;
        }
    }

    /**
     * Encodes the picks as 14 comma-separated fields ordered by bout index 1 to 14. Home adds "3",
     * away "1" and draw "0", in that order, and a match without a pick becomes "#". For bout 1
     * with home and draw and bout 2 with away only, the result is "30,1," followed by twelve "#"
     * fields, with the last comma removed. A bout index outside 1 to 14 throws.
     */
    private String readCode() {
        String[] codes = new String[14];
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < Utils.SFC_ITEM_LIST.size(); i++) {
            StringBuffer buffer = new StringBuffer();
            MatchItem item = Utils.SFC_ITEM_LIST.get(i);
            if (item.isOdd_home_select()) {
                buffer.append("3");
            }
            if (item.isOdd_away_select()) {
                buffer.append("1");
            }
            if (item.isOdd_draw_select()) {
                buffer.append("0");
            }
            buffer.append(",");
            codes[item.getBout_index() - 1] = buffer.toString();
        }
        for (int i = 0; i < codes.length; i++) {
            if (codes[i] == null) {
                buf.append("#,");
            } else {
                buf.append(codes[i]);
            }
        }
        // Every field ends with a comma, so dropping the last character leaves commas only between
        // fields.
        buf.deleteCharAt(buf.length() - 1);
        return buf.toString();
    }

    // 由组号推算注数
    private int noteCounting() {
        // Same product-and-sum count as setNumber, but without the 14-match check and without
        // storing the result.
        List<int[]> ints = CombineUtil.combine(Utils.SFC_ITEM_LIST.size(), 14);
        int sum = 0;
        for (int i = 0; i < ints.size(); i++) {
            int[] nums = ints.get(i);
            int count = 1;
            for (int j = 0; j < nums.length; j++) {
                if (nums[j] == 1) {
                    count *= Utils.SFC_ITEM_LIST.get(j).getOdd_select_number();
                }
            }
            sum += count;
        }
        return sum;
    }

    // 玩法
    private String singleCompound() {
        // Returns "单式" unless some picked match has more than one pick. In that case it returns
        // "复式" as soon as it reaches the first such match.
        String type = "单式";
        for (int i = 0; i < Utils.SFC_ITEM_LIST.size(); i++) {
            MatchItem item = Utils.SFC_ITEM_LIST.get(i);
            if (item.getOdd_select_number() > 1) {
                type = "复式";
                break;
            }
        }
        return type;
    }
}
