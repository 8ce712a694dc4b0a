/*
 * Lets the user review, change and pay for a pick-nine football bet built from the matches chosen
 * on the previous screen. The static list Utils.RXJ_ITEM_LIST is the shared state. initView copies
 * its items into the adapter. Tapping an outcome cell toggles a flag on the MatchItem.
 * itemStateChange then adds the item to the list or removes it, and setNumber recomputes the bet
 * count and price shown in the toolbar. Paying encodes the selections into the code string and
 * sends message 2 to the handler, which starts a worker thread that calls service.phoneBuy and
 * reports back through message codes 20, 21 and 22. The joint-purchase path builds the same code
 * but passes it to another screen instead of buying.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.R;
import com.zalmelin.news.adapter.LotteryBaseAdapter;
import com.zalmelin.news.dialog.CustomProgressLoad;
import com.zalmelin.news.dialog.DeleteAllDialog;
import com.zalmelin.news.entity.MatchItem;
import com.zalmelin.news.entity.TouZhuJieGuo;
import com.zalmelin.news.interfaces.IAdapterChange;
import com.zalmelin.news.interfaces.IPublicService;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.ViewHolderUtil;
import com.zalmelin.news.util.Constants;
import com.zalmelin.news.util.BettingUtils;
import com.litesuits.android.log.Log;

import java.util.List;

/**
 * 任选九场投注
 */
public class BettingRXJOldActivity extends BaseActivity implements
        IAdapterChange, View.OnClickListener {

    /**
     * Does the purchase request; it is called only from the worker thread in runnable.
     */
    private IPublicService service = new PublicService();
    private ImageView imageUpHome;
    private TextView textTitle;// 标题
    private View textMatch, textClear;// 增加赛事按钮，清空赛事按钮
    private TextView textNumber, textConfirm, btnHemai;// 选几注、付款、合买
    private ListView listView;
    /**
     * Its rows are added once, in initView; later edits change the shared list and the MatchItem
     * objects, then redraw.
     */
    private LotteryBaseAdapter adapter;// 列表
    private EditText edtBeishu;// 倍数
    private CustomProgressLoad load;
    /**
     * betBeishu starts at 1 so a fresh screen prices one multiple. The watcher sets it to 0 when
     * the field is emptied, and 0 is rejected at payment.
     */
    private int betNumber = 0, betMoney = 0, betBeishu = 1;
    /**
     * Upper bound for the multiple. The text watcher clamps typed values to it, and both payment
     * paths check it again.
     */
    private final int MAX_MULTIPLE = 50000;
    /**
     * Selection code built by startBetting or startHemai and read by runnable, so it must be set
     * before message 2 is sent.
     */
    private String code;
    /**
     * Draw period taken from the "term" extra of the starting intent; it is sent with the purchase
     * and to the joint-purchase screen.
     */
    private String termNumber;
    /**
     * Kept as a field so the dialog's own listener can cancel it.
     */
    private DeleteAllDialog allDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before findViewById runs, and initView relies on the views and
        // adapter that findViewById creates.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_betting_sfc_main);
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        ((TextView) findViewById(R.id.tv_edit_matches)).setText("编辑比赛");
        // The toolbar delete control is hidden but still takes its space, because it uses
        // INVISIBLE rather than GONE.
        findViewById(R.id.toolbar_delete).setVisibility(View.INVISIBLE);

        imageUpHome = (ImageView) this.findViewById(R.id.btn_back);
        textTitle = (TextView) this.findViewById(R.id.tv_title);
        textMatch = this.findViewById(R.id.include_optional_match);
        textClear = this.findViewById(R.id.betting_item_footer_clear);
        textNumber = (TextView) this.findViewById(R.id.toolbar_hiti);
        textConfirm = (TextView) this.findViewById(R.id.toolbar_confirm);
        listView = (ListView) this.findViewById(R.id.include_listview);
        edtBeishu = (EditText) this.findViewById(R.id.edt_bei);
        btnHemai = (TextView) this.findViewById(R.id.tv_right);
        // The joint-purchase button starts hidden, so startHemai runs only if something makes the
        // button visible again.
        btnHemai.setVisibility(View.GONE);
        btnHemai.setOnClickListener(this);
        // The adapter receives this activity, which as IAdapterChange supplies each row through
        // onItemChanged.
        adapter = new LotteryBaseAdapter(this);
        // 设置监听器
        imageUpHome.setOnClickListener(this);
        textMatch.setOnClickListener(this);
        textClear.setOnClickListener(this);
        textConfirm.setOnClickListener(this);
        textConfirm.setText("付款");
        listView.setAdapter(adapter);

        // 监听投注倍数
        edtBeishu.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Reads the field rather than s; both hold the same text at this point.
                String content = edtBeishu.getText().toString();
                if (!content.equals("")) {
                    // The comparison uses parseDouble, so a digit string too long for an int is
                    // still compared with the limit. For example, 60000 or 99999999999 both take
                    // the clamp branch.
                    if (Double.parseDouble(content) > MAX_MULTIPLE) {
                        // 最大投注50000倍
                        betBeishu = MAX_MULTIPLE;
                        // Rewriting the text fires this watcher again with "50000", which then
                        // takes the else branch and parses it as 50000.
                        edtBeishu.setText(MAX_MULTIPLE + "");
                        Toast.makeText(ctxt, R.string.xh_beishu_txt_hiti,
                                Toast.LENGTH_SHORT).show();

                    } else {
                        betBeishu = Integer.parseInt(content);
                    }
                } else {
                    // An empty field gives a multiple of 0. setNumber then prices zero multiples,
                    // and payment refuses with the multiple hint.
                    betBeishu = 0;
                }
                // Every edit reprices the bet at once, so the toolbar always reflects the current
                // multiple.
                setNumber();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtBeishu.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Selecting all on touch-down lets a new number replace the old one instead of
                // being appended to it.
                if (event.getAction() == event.ACTION_DOWN) {
                    Utils.selectAll(edtBeishu);
                }
                // Returning false leaves the event to the EditText, so it still takes focus and
                // shows the keyboard.
                return false;
            }
        });
    }

    @Override
    protected void initView() {
        textTitle.setText("任选九");
        // Read once here; startBetting and startHemai both use it later.
        termNumber = this.getIntent().getStringExtra("term");
        // Loads every match already selected on the previous screen into the list, in the shared
        // list's order.
        for (int i = 0; i < Utils.RXJ_ITEM_LIST.size(); i++) {
            adapter.addData(Utils.RXJ_ITEM_LIST.get(i));
        }
        adapter.notifyDataSetChanged();
        // Prices the loaded selection straight away. With fewer than nine matches it shows 0 bets
        // and 0 yuan.
        setNumber();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Back goes through the same confirm-and-clear dialog as the clear button, so
                // leaving this screen always discards the selection.
                showDialog();
                break;
            case R.id.toolbar_confirm:// 付款
                startBetting();
                break;
            case R.id.include_optional_match:// 增加赛事
                Intent intent = new Intent(this, LotteryRXJActivity.class);
                // Opens the match picker with "to" set to 1, and finishes this screen so it is
                // rebuilt from the shared list when the user comes back.
                intent.putExtra("to", 1);
                this.startActivity(intent);
                this.finish();
                break;
            case R.id.betting_item_footer_clear:// 清空赛事
                showDialog();
                break;
            case R.id.tv_right:// 合买
                startHemai();
                break;
        }
    }

    private void showDialog() {
        // The confirm button empties the shared list, closes this screen and opens the match
        // picker without extras. The cancel button only closes the dialog.
        allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog, new DeleteAllDialog.DeleteAllDialogListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.dialog_confirm:
                        Utils.RXJ_ITEM_LIST.clear();
                        finish();
                        allDialog.cancel();
                        Intent intent = new Intent(BettingRXJOldActivity.this, LotteryRXJActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.dialog_cancel:
                        allDialog.cancel();
                        break;
                }
            }
        });
        // With back and outside taps disabled, the dialog can close only through its two buttons.
        allDialog.setCancelable(false);
        allDialog.setCanceledOnTouchOutside(false);
        // The content layout is set after construction and before show, so the button ids the
        // listener switches on come from this layout.
        allDialog.setContentView(R.layout.dialog_clear_info);
        allDialog.show();
    }

    // 改变item内容
    @Override
    public View onItemChanged(int position, View convertView, ViewGroup parent) {
        // The row's MatchItem is the same object held in the shared list, so the toggles below
        // change the selection in place.
        final MatchItem item = (MatchItem) adapter.getItem(position);
        // A fresh row is inflated on every call and convertView is not reused, so each redraw
        // rebuilds the views and click listeners from the item's current flags.
        View view = LayoutInflater.from(ctxt).inflate(R.layout.item_sfc,
                parent, false);
        TextView index = (TextView) ViewHolderUtil.get(view, R.id.item_index);
        TextView items = (TextView) ViewHolderUtil.get(view, R.id.item_name);
        TextView time = (TextView) ViewHolderUtil.get(view, R.id.item_time);
        TextView homeTeam = (TextView) ViewHolderUtil.get(view,
                R.id.home_team_name);
        TextView awayTeam = (TextView) ViewHolderUtil.get(view,
                R.id.away_team_name);
        final TextView homeWin = (TextView) ViewHolderUtil.get(view,
                R.id.odd_home);
        final TextView standoff = (TextView) ViewHolderUtil.get(view,
                R.id.odd_draw);
        final TextView guestWin = (TextView) ViewHolderUtil.get(view,
                R.id.odd_away);
        index.setText(item.getBout_index() + "");
        items.setText(Html.fromHtml("<font color='" + item.getColor() + "' >"
                + item.getMatch_name() + "</font>"));
        // Takes characters 5 through 15 of the time string. If the time is formatted as yyyy-MM-dd
        // HH:mm:ss, the result is MM-dd HH:mm. A string shorter than 16 characters throws
        // StringIndexOutOfBoundsException.
        time.setText(item.getMatch_time().substring(5, 16));// 比赛时间
        homeTeam.setText(item.getHome_team());// 主队
        awayTeam.setText(item.getAway_team());// 客队
        // Each outcome cell gets its label and odds here. The branches below set the text again,
        // together with the background, according to that cell's selection flag.
        Utils.setTextOneLineWithDifferentColorBefore(homeWin, "胜 ", ""
                + item.getOdd_home());
        Utils.setTextOneLineWithDifferentColorBefore(guestWin, "平 ", ""
                + item.getOdd_away());
        Utils.setTextOneLineWithDifferentColorBefore(standoff, "负 ", ""
                + item.getOdd_draw());

        // A selected cell gets the red background and the "After" text styling; an unselected one
        // gets the white bordered background and the "Before" styling.
        if (item.isOdd_home_select()) {
            homeWin.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.shape_red_angle));
            Utils.setTextOneLineWithDifferentColorAfter(homeWin, "胜 ", ""
                    + item.getOdd_home());
        } else {
            homeWin.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.shape_white_angle_border));
            Utils.setTextOneLineWithDifferentColorBefore(homeWin, "胜 ", ""
                    + item.getOdd_home());
        }
        if (item.isOdd_draw_select()) {
            standoff.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.shape_red_angle));
            Utils.setTextOneLineWithDifferentColorAfter(standoff, "负 ", ""
                    + item.getOdd_draw());
        } else {
            standoff.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.shape_white_angle_border));
            Utils.setTextOneLineWithDifferentColorBefore(standoff, "负 ", ""
                    + item.getOdd_draw());
        }
        if (item.isOdd_away_select()) {
            guestWin.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.shape_red_angle));
            Utils.setTextOneLineWithDifferentColorAfter(guestWin, "平 ", ""
                    + item.getOdd_away());
        } else {
            guestWin.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.shape_white_angle_border));
            Utils.setTextOneLineWithDifferentColorBefore(guestWin, "平 ", ""
                    + item.getOdd_away());
        }

        homeWin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (item.isOdd_home_select()) {
                    // The per-match selection count moves with the flag by exactly one, so it
                    // stays equal to the number of flags set. setNumber feeds this count into the
                    // bet calculation.
                    item.setOdd_select_number(item.getOdd_select_number() - 1);
                    item.setOdd_home_select(false);
                } else {
                    item.setOdd_select_number(item.getOdd_select_number() + 1);
                    item.setOdd_home_select(true);
                }
                // Syncs list membership and price, then redraws so this cell's colours follow the
                // new flag.
                itemStateChange(item);
            }
        });
        standoff.setOnClickListener(new View.OnClickListener() {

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
        guestWin.setOnClickListener(new View.OnClickListener() {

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
        // 如果是最后一项,显示divider的id设置为gone
        if (position == adapter.getCount() - 1) {
            ViewHolderUtil.get(view, R.id.item_divider)
                    .setVisibility(View.GONE);
        }
        return view;
    }

    // 物理键处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press opens the clear dialog and is consumed, so the activity is not closed
        // directly.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            showDialog();
            return true;
        }
        if ((keyCode == KeyEvent.KEYCODE_HOME) && event.getRepeatCount() == 0) {
            // The shared list is emptied before the process is killed.
            Utils.RXJ_ITEM_LIST.clear();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        // Every other key, and repeated presses of back, fall through to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    // 计算注数
    private void setNumber() {
        Log.i("任选九注数测试--", "Utils.RXJ_ITEM_LIST.size()="
                + Utils.RXJ_ITEM_LIST.size());
        // At least nine matches with a selection are needed. Fewer shows 0 bets and 0 yuan in the
        // else branch, while betNumber and betMoney keep their previous values. The payment paths
        // check the list size again, so those stale values are not used there.
        if (Utils.RXJ_ITEM_LIST.size() > 8) {
            // 9场合法
            List<MatchItem> items = Utils.RXJ_ITEM_LIST;
            // Holds each listed match's selection count in list order; for example, nine matches
            // with one outcome picked each and one with two give [1,1,1,1,1,1,1,1,1,2].
            int[] arr = new int[items.size()];
            for (int i = 0; i < items.size(); i++) {
                MatchItem item = items.get(i);
                arr[i] = item.getOdd_select_number();
                Log.i("任选九注数测试--", "arr[i]" + arr[i]);
            }
            // 从所选场次中任选9场计算注数
            betNumber = Utils.setChuang(arr, 9);
            // The price is derived from the multiple and the bet count, so a change to either one
            // goes through this method.
            betMoney = BettingUtils.betMoney(betBeishu, betNumber);
            // Above 2,000,000 the old text stays, but betMoney keeps the large value, and
            // startBetting and startHemai check it.
            if (!(betMoney > 2000000 || betMoney < 0)) {
                textNumber.setText(Html.fromHtml("" + Utils.getScientificNotation(betNumber + "") + "注 "
                        + "共<font color=red>"
                        + Utils.getScientificNotation(betMoney + "")
                        + "</font>元"));
                Log.i("任选九注数测试--", "betNumber=" + betNumber);
            } else {
                Toast.makeText(ctxt, R.string.sfc_jine_txt_hiti,
                        Toast.LENGTH_SHORT).show();

            }

        } else {
            // Only the label is reset here; the count and price fields are left unchanged.
            textNumber.setText(Html
                    .fromHtml("0注 " + "共<font color=red>" + 0 + "</font>元"));
        }
    }

    private void startProgressDialog() {
        // Created lazily and reused while it exists. stopProgressDialog clears it, so the next
        // start builds a new one.
        if (load == null) {
            load = CustomProgressLoad.createDialog(this);
        }
        load.show();
    }

    private void stopProgressDialog() {
        if (load != null) {
            load.dismiss();
            // Nulling the field makes a repeated stop a no-op.
            load = null;
        }
    }

    private void itemStateChange(MatchItem item) {
        // An item stays in the shared list while at least one of its three outcomes is selected.
        // The contains checks keep it from being added twice or removed when it is absent.
        if (item.isOdd_home_select() || item.isOdd_draw_select()
                || item.isOdd_away_select()) {
            if (!Utils.RXJ_ITEM_LIST.contains(item))
                Utils.RXJ_ITEM_LIST.add(item);
        } else {
            if (Utils.RXJ_ITEM_LIST.contains(item))
                Utils.RXJ_ITEM_LIST.remove(item);
        }
        // Recompute first, then redraw, so the toolbar and the rows both reflect the toggle that
        // was just made.
        setNumber();
        adapter.notifyDataSetChanged();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TouZhuJieGuo obj = null;
            switch (msg.what) {
                // Sent by startBetting once code is built. The network call runs on its own thread
                // so the UI thread is not blocked.
                case 2:
                    startProgressDialog();
                    Thread thread = new Thread(runnable);
                    thread.start();
                    break;
                // The service returned null.
                case 20:
                    // 请求无结果
                    stopProgressDialog();
                    Toast.makeText(ctxt, R.string.net_work_no_cool,
                            Toast.LENGTH_SHORT).show();
                    break;
                // Utils.netWork reported no connection, so no request was sent.
                case 21:
                    stopProgressDialog();
                    Toast.makeText(ctxt, R.string.net_work_no_intents,
                            Toast.LENGTH_SHORT).show();
                    break;
                case 22:
                    obj = (TouZhuJieGuo) msg.obj;
                    // "_0000" opens the success screen with the term, balance and bonus from the
                    // result, clears the shared list and closes. "_0002" sends the user to top-up
                    // and leaves the selection in place. Any other status shows the server
                    // message.
                    if (obj.getStatus().equals("_0000")) {
                        stopProgressDialog();
                        Intent intent = new Intent();
                        intent.putExtra("type", "任选九");
                        intent.putExtra("term", obj.getTerm());
                        intent.putExtra("money", obj.getBalance());
                        intent.putExtra("caijin", obj.getCaijin());
                        intent.setClass(ctxt, BuySuccessActivity.class);
                        startActivity(intent);
                        Utils.RXJ_ITEM_LIST.clear();
                        finish();
                    } else if(obj.getStatus().equals("_0002")){
                        stopProgressDialog();
                        Toast.makeText(ctxt, R.string.chong_zhi_hiti, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(ctxt, YTopUpOptionActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_right_in,
                                R.anim.activity_left_out);
                    }else {
                        stopProgressDialog();
                        Toast.makeText(ctxt, obj.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }

    };
    // 开起付款线程
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // 判断网络
            if (Utils.netWork(ctxt)) {
                Message msg = handler.obtainMessage();
                // Sends the lottery type "r9", the term, the encoded selection, the amount and the
                // multiple, with the remaining arguments passed positionally as shown.
                TouZhuJieGuo obj = service.phoneBuy(u.getUsername(),
                        u.getUserpassword(), Constants.VERSION_NUMBER, "r9", termNumber, code,
                        betMoney + "", betBeishu + "", 2 + "", 159 + "", "",
                        "", 1 + "", "", "", "", "", "", "", "", "", "", "", "",
                        0 + "", betMoney + "", betMoney + "", "android");
                if (null == obj) {
                    msg.what = 20;
                } else {
                    msg.what = 22;
                    msg.obj = obj;
                }
                handler.sendMessage(msg);
            } else {
                handler.sendEmptyMessage(21);
            }
        }
    };

    private void startBetting() {
        // A non-empty username means logged in; otherwise the else branch opens the login screen
        // with index -1.
        if (u.username != null && !u.username.equals("")) {// 已登录
            // Checks run in a fixed order: the amount cap, then at least nine matches, then a
            // multiple between 1 and 50000. Only the first failing check shows its toast.
            if (betMoney > 2000000) {
                Toast.makeText(ctxt, R.string.sfc_jine_txt_hiti,
                        Toast.LENGTH_SHORT).show();
            } else if (Utils.RXJ_ITEM_LIST.size() > 8) {// 是9场投注
                if (betBeishu >= 1 && betBeishu <= MAX_MULTIPLE) {// 倍数合法
                    startProgressDialog();
                    // There is one slot per bout, numbered 1 to 14; bout n goes into slot n-1. A
                    // bout_index outside 1 to 14 throws ArrayIndexOutOfBoundsException, and two
                    // items with the same index leave only the later one.
                    String[] strs = new String[14];
                    StringBuffer sb = new StringBuffer();
                    List<MatchItem> items = Utils.RXJ_ITEM_LIST;
                    for (int i = 0; i < items.size(); i++) {
                        StringBuffer stringBuffer = new StringBuffer();
                        MatchItem item = items.get(i);
                        // Digits are appended in a fixed order, 3 for home, then 1 for away, then
                        // 0 for draw, so home plus draw gives "30," and all three give "310,".
                        if (item.isOdd_home_select()) {
                            stringBuffer.append("3");
                        }
                        if (item.isOdd_away_select()) {
                            stringBuffer.append("1");
                        }
                        if (item.isOdd_draw_select()) {
                            stringBuffer.append("0");
                        }
                        stringBuffer.append(",");
                        strs[((item.getBout_index()) - 1)] = stringBuffer.toString();
                    }
                    // An empty slot becomes "#,". For example, bouts 1 to 9 each set to home with
                    // 10 to 14 empty give "3,3,3,3,3,3,3,3,3,#,#,#,#,#,".
                    for (int i = 0; i < strs.length; i++) {
                        if (strs[i] == null) {
                            sb.append("#,");
                        } else {
                            sb.append(strs[i]);
                        }
                    }
                    // Removes the trailing comma before the ":1:1" suffix, giving for the example
                    // above "3,3,3,3,3,3,3,3,3,#,#,#,#,#:1:1".
                    sb.deleteCharAt(sb.length() - 1);

                    sb.append(":1:1");
                    code = sb.toString();
                    // The progress dialog is already showing; message 2 shows it again and starts
                    // the purchase thread, which reads code.
                    handler.sendEmptyMessage(2);

                } else {
                    Toast.makeText(ctxt, R.string.xh_bei_txt_hiti,
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(ctxt, R.string.rule_hint_9, Toast.LENGTH_SHORT)
                        .show();
            }

        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("index", -1);
            Intent intent = new Intent(this, YTheLoginActivity.class);
            intent.putExtra("bundle", bundle);
            this.startActivity(intent);
            overridePendingTransition(R.anim.activity_right_in,
                    R.anim.activity_left_out);
        }
    }

    /**
     * Runs the same login, amount, match-count and multiple checks and builds the same code as
     * startBetting, but makes no network call.
     */
    private void startHemai() {
        if (u.username != null && !u.username.equals("")) {// 已登录
            if (betMoney > 2000000) {
                Toast.makeText(ctxt, R.string.sfc_jine_txt_hiti,
                        Toast.LENGTH_SHORT).show();
            } else if (Utils.RXJ_ITEM_LIST.size() > 8) {// 是9场投注
                if (betBeishu >= 1 && betBeishu <= MAX_MULTIPLE) {// 倍数合法
                    startProgressDialog();
                    // 复式
                    String[] strs = new String[14];// 14元素数组，初始化内容为null
                    StringBuffer sb = new StringBuffer();
                    List<MatchItem> items = Utils.RXJ_ITEM_LIST;
                    for (int i = 0; i < items.size(); i++) {
                        StringBuffer stringBuffer = new StringBuffer();
                        MatchItem item = items.get(i);
                        if (item.isOdd_home_select()) {
                            stringBuffer.append("3");
                        }
                        if (item.isOdd_away_select()) {
                            stringBuffer.append("1");
                        }
                        if (item.isOdd_draw_select()) {
                            stringBuffer.append("0");
                        }
                        stringBuffer.append(",");
                        strs[((item.getBout_index()) - 1)] = stringBuffer.toString();
                    }
                    for (int i = 0; i < strs.length; i++) {
                        if (strs[i] == null) {
                            sb.append("#,");
                        } else {
                            sb.append(strs[i]);
                        }
                    }
                    sb.deleteCharAt(sb.length() - 1);

                    sb.append(":1:1");
                    code = sb.toString();
                    // Passes the code, type "r9", term, amount and multiple to the joint-purchase
                    // screen and closes this one. The shared list is not cleared here.
                    Intent intent = new Intent(ctxt, BettingHeiMaiActivity.class);
                    intent.putExtra("codes", this.code.toString());
                    intent.putExtra("lotteryType", "r9");
                    intent.putExtra("term", termNumber);
                    intent.putExtra("money", betMoney);
                    intent.putExtra("multiple", betBeishu);
                    // The progress dialog covers only the local code building, so it is dismissed
                    // before the next screen starts.
                    stopProgressDialog();
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(ctxt, R.string.xh_bei_txt_hiti,
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(ctxt, R.string.rule_hint_9, Toast.LENGTH_SHORT)
                        .show();
            }

        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("index", -1);
            Intent intent = new Intent(this, YTheLoginActivity.class);
            intent.putExtra("bundle", bundle);
            this.startActivity(intent);
            overridePendingTransition(R.anim.activity_right_in,
                    R.anim.activity_left_out);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, the keyboard is hidden when the focused view is an EditText and the
        // touch lands outside it. The event is then dispatched normally, so the touched view still
        // gets it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // The focused view's window token identifies which window's keyboard to close.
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
     * Returns true only when v is an EditText and the event falls outside its bounds in window
     * coordinates. For a field at left 100, top 200, 300 wide and 50 high, only x strictly between
     * 100 and 400 and y strictly between 200 and 250 count as inside. A touch exactly on an edge
     * counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

}
