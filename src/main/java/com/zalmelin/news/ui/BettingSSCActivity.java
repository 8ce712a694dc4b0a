/*
 * Builds and submits a betting slip for one lottery play type, chosen by the "type" extra. Rows
 * come from the launching intent, from a broadcast, from random picks, or from a selection screen,
 * and BetsAdapter asks onItemChanged for each row's view. The fields num (entries), qs (periods)
 * and bs (multiplier) are changed by text watchers, clicks and the receiver, and each change calls
 * setNumMoney to recompute the total. On creation an AsyncTask loads the current term number and
 * stop-sale time. Confirm turns the rows into a code string, then a Handler starts a worker thread
 * that calls phoneBuy, and the same Handler takes the result back on the main thread.
 */
package com.zalmelin.news.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.R;
import com.zalmelin.news.adapter.BetsAdapter;
import com.zalmelin.news.dialog.CustomProgressLoad;
import com.zalmelin.news.entity.LotteryBettingItem;
import com.zalmelin.news.entity.PhoneTermInfo;
import com.zalmelin.news.entity.TouZhuJieGuo;
import com.zalmelin.news.interfaces.IAdapterChange;
import com.zalmelin.news.interfaces.IPublicService;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.MakeRandomUtil;
import com.zalmelin.news.util.Constants;

/**
 * Implements IAdapterChange so the adapter can delegate row building to onItemChanged. Also
 * implements OnClickListener, which serves both the toolbar buttons and each row's delete icon.
 */
public class BettingSSCActivity extends BaseActivity implements IAdapterChange, View.OnClickListener {
    /**
     * term and time stay empty until the term AsyncTask finishes; term is sent with the purchase
     * and shown on the success screen.
     */
    private String term = "", time = "";
    /**
     * num is the sum of the rows' counts, qs is the number of periods (capped at 99), and bs is
     * the multiplier (capped at 999). type is the play type taken from the intent, or -1 when
     * absent. money is derived from the others in setNumMoney.
     */
    private int num = 0, money = 0, qs = 1, bs = 1, type = -1;
    private LinearLayout termLayout;
    private ListView listView;
    private BetsAdapter adapter;
    private TextView txtAutoAdd, txtManualAdd, txtConfirm, txtDelete, txtTitle, txtHiti, termInfo, termTime;
    private EditText edtQi, edtBei;
    private LotteryBettingItem item;
    /**
     * Rebuilt on every confirm and then read by the worker-thread runnable.
     */
    private StringBuffer code;
    private ImageButton imgUphome;
    private IPublicService service;
    private BroadcastReceiver receiver;
    /**
     * Created lazily and set back to null on dismiss, so the next show creates a new dialog.
     */
    private CustomProgressLoad load;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_betting_ssc);
        // Must run before initView, because initView uses the adapter and both edit texts that are
        // looked up here.
        findViewById();
        initView();
        // Registers the receiver whose unregistration happens in onDestroy.
        Receive();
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
        // Receive always runs in onCreate, so receiver is set by the time this runs.
        unregisterReceiver(receiver);
    }

    @Override
    protected void findViewById() {
        // Used by the purchase runnable; the term task creates its own instance.
        service = new PublicService();
        listView = (ListView) findViewById(R.id.listview_betting);
        adapter = new BetsAdapter(this);
        listView.setAdapter(adapter);
        termLayout = (LinearLayout) findViewById(R.id.layout_include_term);
        txtAutoAdd = (TextView) findViewById(R.id.add_aut_lottery_bet);
        txtManualAdd = (TextView) findViewById(R.id.add_man_lottery_bet);
        txtConfirm = (TextView) findViewById(R.id.toolbar_confirm);
        txtDelete = (TextView) findViewById(R.id.toolbar_delete);
        txtTitle = (TextView) findViewById(R.id.actionbar_title);
        txtHiti = (TextView) findViewById(R.id.toolbar_hiti);
        termInfo = (TextView) findViewById(R.id.term_info);
        termTime = (TextView) findViewById(R.id.term_time);
        imgUphome = (ImageButton) findViewById(R.id.actionbar_uphome);
        edtQi = (EditText) findViewById(R.id.edt_qi);
        edtBei = (EditText) findViewById(R.id.edt_bei);
        imgUphome.setOnClickListener(this);
        txtAutoAdd.setOnClickListener(this);
        txtManualAdd.setOnClickListener(this);
        txtConfirm.setOnClickListener(this);
        txtDelete.setOnClickListener(this);
        // An AsyncTask instance can execute only once; this one is a per-activity field and is
        // started only here.
        task.execute();
    }


    @Override
    protected void initView() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", -1);
        // The launching intent must carry an "obj" item; without one, item is null and
        // item.getCount() throws.
        item = intent.getParcelableExtra("obj");
        adapter.addItem(item);
        // Seeds the entry total from the first row, so the summary is correct before any other row
        // is added.
        num = item.getCount();
        txtTitle.setText(item.getTypeName());
        setNumMoney();
        adapter.notifyDataSetChanged();

        //选期数的观察事件
        edtQi.addTextChangedListener(new TextWatcher() {
            //edittext内容改变之前事件
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            //edittext内容改变中事件
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Input longer than two digits is clamped. For example, typing "120" sets qs to 99
                // and rewrites the field. That setText fires this watcher again with "99", which
                // takes the parse branch and yields 99 again.
                if (!s.toString().equals("")) {
                    if (s.toString().length() > 2) {
                        qs = 99;
                        edtQi.setText("99");
                        setNumMoney();
                        Toast.makeText(ctxt, R.string.xh_scqishu_txt_hiti, Toast.LENGTH_SHORT).show();
                    } else {
                        qs = Integer.parseInt(s.toString());
                        setNumMoney();
                    }
                } else {
                    // An empty field counts as zero periods, so the summary shows a total of 0.
                    // Confirm rejects the empty field separately.
                    qs = 0;
                    setNumMoney();
                }
            }

            //edittext内容改变之后事件
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        //选倍数的观察事件
        edtBei.addTextChangedListener(new TextWatcher() {
            //edittext内容改变之前事件
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            //edittext内容改变中事件
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Same clamping as the period field, but at three digits: "1000" becomes 999.
                if (!s.toString().equals("")) {
                    if (s.toString().length() > 3) {
                        bs = 999;
                        edtBei.setText("999");
                        setNumMoney();
                        Toast.makeText(ctxt, R.string.xh_scbeishu_txt_hiti, Toast.LENGTH_SHORT).show();
                    } else {
                        bs = Integer.parseInt(s.toString());
                        setNumMoney();
                    }
                } else {
                    // An empty multiplier field makes the displayed total 0 until a value is
                    // typed.
                    bs = 0;
                    setNumMoney();
                }
            }

            //edittext内容改变之后事件
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_uphome:
                finish();
                break;
            case R.id.toolbar_delete:
                // Clears every row and resets both fields to 1. The setText calls already fire the
                // watchers, and the explicit assignments keep qs and bs at 1 either way.
                adapter.removeAll();
                adapter.notifyDataSetChanged();
                edtQi.setText("1");
                edtBei.setText("1");
                qs = 1;
                bs = 1;
                num = 0;
                setNumMoney();
                break;
            case R.id.toolbar_confirm:
                // A fresh buffer on each attempt keeps codes from an earlier confirm from piling
                // up.
                code = new StringBuffer();
                // When u.username is null or empty, the login screen opens with a bundle index of
                // -1 and no purchase is made.
                if (u.username == null || u.username.equals("")) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", -1);
                    Intent intent = new Intent(this, YTheLoginActivity.class);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                    this.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
                } else {
                    // Checks run in order: at least one row, then both fields non-empty, then both
                    // values at least 1, so an entry of "0" is also rejected.
                    if (adapter.getCount() < 1) {
                        Toast.makeText(this, R.string.xh_zhu_txt_hiti, Toast.LENGTH_SHORT).show();
                    } else if (edtQi.getText().toString().equals("") || edtBei.getText().toString().equals("")) {
                        Toast.makeText(this, R.string.xh_qi_txt_hiti, Toast.LENGTH_SHORT).show();
                    } else {
                        // Values are parsed again from the text, because the watchers may have
                        // left 0 for an empty field earlier.
                        qs = Integer.parseInt(edtQi.getText().toString());
                        bs = Integer.parseInt(edtBei.getText().toString());
                        if (qs < 1 || bs < 1) {
                            Toast.makeText(this, R.string.xh_qi_txt_hiti, Toast.LENGTH_SHORT).show();
                        } else {
                            setNumMoney();
                            startProgressDialog();
                            // Each row contributes its code plus a fixed suffix for the type,
                            // followed by ';'. Type 0 uses getTypeBCode and the other types use
                            // getTypeRCode. For example, type 1 rows "3" and "7" give
                            // "3:5:1;7:5:1;", which is trimmed to "3:5:1;7:5:1". Types not listed
                            // leave code empty.
                            switch (type) {
                                case 0:
                                    for (int i = 0; i < adapter.getCount(); i++) {
                                        LotteryBettingItem bettingItem = (LotteryBettingItem) adapter.getItem(i);
                                        code.append(bettingItem.getTypeBCode() + ":6:1;");
                                    }
                                    // The row-count check guarantees at least one appended
                                    // segment, so there is always a trailing ';' to drop.
                                    code.deleteCharAt(code.length() - 1);
                                    break;
                                case 1:
                                    for (int i = 0; i < adapter.getCount(); i++) {
                                        LotteryBettingItem bettingItem = (LotteryBettingItem) adapter.getItem(i);
                                        code.append(bettingItem.getTypeRCode() + ":5:1;");
                                    }
                                    code.deleteCharAt(code.length() - 1);
                                    break;
                                case 2:
                                    for (int i = 0; i < adapter.getCount(); i++) {
                                        LotteryBettingItem bettingItem = (LotteryBettingItem) adapter.getItem(i);
                                        code.append(bettingItem.getTypeRCode() + ":4:1;");
                                    }
                                    code.deleteCharAt(code.length() - 1);
                                    break;
                                case 3:
                                    for (int i = 0; i < adapter.getCount(); i++) {
                                        LotteryBettingItem bettingItem = (LotteryBettingItem) adapter.getItem(i);
                                        code.append(bettingItem.getTypeRCode() + ":3:1;");
                                    }
                                    code.deleteCharAt(code.length() - 1);
                                    break;
                                case 5:
                                    for (int i = 0; i < adapter.getCount(); i++) {
                                        LotteryBettingItem bettingItem = (LotteryBettingItem) adapter.getItem(i);
                                        code.append(bettingItem.getTypeRCode() + ":1:1;");
                                    }
                                    code.deleteCharAt(code.length() - 1);
                                    break;
                            }
                            // Message 1 makes the handler start the purchase thread while the
                            // progress dialog is showing.
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
                break;
            case R.id.add_man_lottery_bet:
                manualAdd();
                break;
            case R.id.add_aut_lottery_bet:
                AutoAdd();
                break;
            case R.id.img_del_lottery_bet:
                // v is the clicked delete icon, and findViewById on a view also matches the view
                // itself, so this returns v. Its tag is the row's item, set in onItemChanged.
                ImageView imageView = (ImageView) v.findViewById(R.id.img_del_lottery_bet);
                LotteryBettingItem imgTag = (LotteryBettingItem) imageView.getTag();
                adapter.removeItem(imgTag);
                adapter.notifyDataSetChanged();
                // The removed row's count is subtracted, so num stays equal to the sum of the
                // remaining rows.
                num -= imgTag.getCount();
                setNumMoney();
                break;
        }
    }

    @Override
    public View onItemChanged(int position, View convertView, ViewGroup parent) {
        // Inflates a new view on every call and does not reuse convertView.
        LotteryBettingItem item = (LotteryBettingItem) adapter.getItem(position);
        View view = LayoutInflater.from(ctxt).inflate(R.layout.lottery_bet_item, parent,
                false);
        TextView type_code = (TextView) view.findViewById(R.id.txt_bet_code);
        TextView type_other = (TextView) view.findViewById(R.id.txt_bet_other);
        TextView type_count = (TextView) view.findViewById(R.id.txt_bet_count);
        ImageView type_del = (ImageView) view.findViewById(R.id.img_del_lottery_bet);
        RelativeLayout type_layout = (RelativeLayout) view.findViewById(R.id.layout_lottery_bet);
        String rCode = item.getTypeRCode();
        String other = item.getTypeother();
        int count = item.getCount();
        type_code.setText(Html.fromHtml("<font color=#c0374a>" + rCode));
        type_other.setText(other);
        // Shows the row's count, then count * 2 as its amount, with a fixed character after each
        // number. This matches the price of 2 per entry that setNumMoney uses.
        type_count.setText(count + "\u6ce8" + (count * 2) + "\u5143");
        // Row backgrounds alternate by position: even positions (0, 2, …) get one color and odd
        // positions get the other.
        if (position % 2 == 0) {
            type_layout.setBackgroundResource(R.color.all_types_item_bai_bg);
        } else {
            type_layout.setBackgroundResource(R.color.all_types_item_hui_bg);
        }
        // The tag is how the delete branch of onClick finds which item to remove and how many
        // entries to subtract.
        type_del.setTag(item);
        type_del.setOnClickListener(this);
        return view;
    }

    private void startProgressDialog() {
        if (load == null) {
            load = CustomProgressLoad.createDialog(this);
        }
        load.show();
    }

    private void stopProgressDialog() {
        if (load != null) {
            load.dismiss();
            load = null;
        }
    }

    private void setNumMoney() {
        // Two per entry, times periods and multiplier. For example, num 3, qs 2 and bs 5 give
        // 3*2*5*2 = 60. Because the watchers set qs or bs to 0 when a field is empty, the total
        // can show 0.
        money = num * qs * bs * 2;
        txtHiti.setText(Html.fromHtml("共" + num + "注" + qs + "期" + bs + "倍,<font color=red>"
                + money + "</font>元"));
    }

    private void Receive() {
        // The action check and type check mean that only items for this screen's play type are
        // added; an item with a different "type" extra is ignored.
        IntentFilter filter = new IntentFilter("com.159cai.lotteryitem.ssc");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.159cai.lotteryitem.ssc")) {
                    item = intent.getParcelableExtra("obj");
                    if (item != null && type == intent.getIntExtra("type", -1)) {
                        adapter.addItem(item);
                        adapter.notifyDataSetChanged();
                        // Adds the incoming row's count so num stays in step with the adapter.
                        num = num + item.getCount();
                        setNumMoney();
                    }
                }
            }
        };
        // On Android 13 and later the receiver is registered with the not-exported flag; earlier
        // versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Adds one random row for the current type and increments num by one. Types not handled add
     * nothing, but the list is still refreshed and the total recomputed.
     */
    private void AutoAdd() {
        switch (type) {
            case 0: {//大小单双
                String[] dsdx = getResources().getStringArray(R.array.lottery_sc_dsdx);
                StringBuffer buffer = new StringBuffer();
                StringBuffer buffer2 = new StringBuffer();
                // For this type, the first value from getDBall is used as an index into the string
                // array for the display text. The switch maps indexes 0..3 to the codes "5", "4",
                // "2" and "1". For example, shiwei 1 and gewei 3 give display text dsdx[1],dsdx[3]
                // and code "4,1". An index outside 0..3 adds no code digit.
                int gewei = MakeRandomUtil.getDBall().get(0);
                int shiwei = MakeRandomUtil.getDBall().get(0);
                buffer.append(dsdx[shiwei]).append(",").append(dsdx[gewei]);
                switch (shiwei) {
                    case 0:
                        buffer2.append("5");
                        break;
                    case 1:
                        buffer2.append("4");
                        break;
                    case 2:
                        buffer2.append("2");
                        break;
                    case 3:
                        buffer2.append("1");
                        break;
                }
                buffer2.append(",");
                switch (gewei) {
                    case 0:
                        buffer2.append("5");
                        break;
                    case 1:
                        buffer2.append("4");
                        break;
                    case 2:
                        buffer2.append("2");
                        break;
                    case 3:
                        buffer2.append("1");
                        break;
                }
                // The display text and the mapped code go in as separate strings. Confirm reads
                // the mapped one through getTypeBCode for type 0.
                item = new LotteryBettingItem("时时彩", buffer.toString(), buffer2.toString(), "大小单双", 1, 2);
                adapter.addItem(item);
                num++;
                break;
            }
            case 1://一星
                StringBuffer buffer1 = new StringBuffer();
                // Other types draw one digit from getBall per position and join them with commas:
                // one digit for type 1, two for type 2, three for type 3 and five for type 5.
                buffer1.append(MakeRandomUtil.getBall().get(0));
                item = new LotteryBettingItem("时时彩", buffer1.toString(), "", "一星直选", 1, 2);
                adapter.addItem(item);
                num++;
                break;
            case 2://二星
                StringBuffer buffer2 = new StringBuffer();
                buffer2.append(MakeRandomUtil.getBall().get(0)).append(",").append(MakeRandomUtil.getBall().get(0));
                item = new LotteryBettingItem("时时彩", buffer2.toString(), "", "二星直选", 1, 2);
                adapter.addItem(item);
                num++;
                break;
            case 3://三星
                StringBuffer buffer3 = new StringBuffer();
                buffer3.append(MakeRandomUtil.getBall().get(0)).append(",").append(MakeRandomUtil.getBall().get(0)).append(",").append(MakeRandomUtil.getBall().get(0));
                item = new LotteryBettingItem("时时彩", buffer3.toString(), "", "三星直选", 1, 2);
                adapter.addItem(item);
                num++;
                break;
            case 5://五星
                StringBuffer buffer5 = new StringBuffer();
                buffer5.append(MakeRandomUtil.getBall().get(0)).append(",").append(MakeRandomUtil.getBall().get(0)).append(",")
                        .append(MakeRandomUtil.getBall().get(0)).append(",").append(MakeRandomUtil.getBall().get(0)).append(",")
                        .append(MakeRandomUtil.getBall().get(0));
                item = new LotteryBettingItem("时时彩", buffer5.toString(), "", "五星直选", 1, 2);
                adapter.addItem(item);
                num++;
                break;
        }
        adapter.notifyDataSetChanged();
        setNumMoney();
    }

    private void manualAdd() {
        // This screen does not wait for an activity result; rows chosen there reach this screen
        // only through the receiver registered in Receive.
        Intent intent = new Intent(this, LotterySCActivity.class);
        intent.putExtra("to", 1);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Runs on a plain thread so the network call stays off the main thread. The result
            // goes back through the handler as message 2.
            Message msg = handler.obtainMessage();
            try {
                // Sends num * 2 * bs as the amount in three places, the total money, and qs as the
                // period count. For example, num 2, bs 3 and qs 4 send 12 for those three amounts
                // and 48 as money.
                TouZhuJieGuo obj = service.phoneBuy(u.getUsername(), u.getUserpassword(),
                        22, "cqssc", term, code.toString(),
                        num * 2 * bs + "", bs + "", "2", Constants.MYFROM, money + "", qs + "",
                        "", "", "", "", "", "", "", "", "", "", "", "", "0",
                        num * 2 * bs + "", num * 2 * bs + "", "android");
                msg.obj = obj;
            } catch (Exception e) {
                // On an exception msg.obj stays null, and the handler then dismisses the dialog
                // and shows a network toast.
                e.printStackTrace();
            }
            msg.what = 2;
            handler.sendMessage(msg);
        }
    };

    /**
     * Loads the term info in the background; onPostExecute runs on the main thread and fills the
     * term header.
     */
    AsyncTask<Void, Void, PhoneTermInfo> task = new AsyncTask<Void, Void, PhoneTermInfo>() {
        @Override
        protected PhoneTermInfo doInBackground(Void... voids) {
            IPublicService service = new PublicService();
            PhoneTermInfo info = service.phoneTermInfo(1, "cqssc");
            return info;
        }

        @Override
        protected void onPostExecute(PhoneTermInfo result) {
            // A null result or an empty term number or stop-sale time hides the term header. In
            // those cases term may stay empty, and it is sent that way with a purchase.
            if (result == null) {
                Toast.makeText(ctxt, R.string.net_work_no_intents, Toast.LENGTH_SHORT).show();
                termLayout.setVisibility(View.GONE);
            } else {
                term = result.getTermNo();
                time = result.getStopSaleTime();
                if (term == null || time == null || term.equals("") || time.equals("")) {
                    termLayout.setVisibility(View.GONE);
                } else {
                    termLayout.setVisibility(View.VISIBLE);
                    termInfo.setText(Html.fromHtml("期号：<font color=#fe932f>" + result.getTermNo() + "</font"));
                    // Displays the stop-sale time from its sixth character onward.
                    termTime.setText(Html.fromHtml("截止时间：" + result.getStopSaleTime().substring(5)));
                }
            }
        }
    };
    /**
     * Runs on the main thread. Message 1 starts the purchase thread, and message 2 carries its
     * result.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Thread t = new Thread(runnable);
                    t.start();
                    break;
                case 2:
                    // Non-null results dismiss the dialog and branch on status. "_0000" opens
                    // BuySuccessActivity with the response's term, balance and caijin, then
                    // finishes. "0" opens it with the local term and statu "0", then finishes.
                    // "_0002" shows a toast and opens the top-up screen while staying here. Any
                    // other status shows the server's message.
                    TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
                    if (obj != null) {
                        stopProgressDialog();
                        Intent intent = null;
                        if (obj.getStatus().equals("_0000")) {
                            intent = new Intent();
                            intent.putExtra("type", "时时彩");
                            intent.putExtra("term", obj.getTerm());
                            intent.putExtra("money", obj.getBalance());
                            intent.putExtra("caijin", obj.getCaijin());
                            intent.setClass(ctxt, BuySuccessActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (obj.getStatus().equals("0")) {
                            intent = new Intent();
                            intent.putExtra("type", "时时彩");
                            intent.putExtra("term", term);
                            intent.putExtra("statu", "0");
                            intent.setClass(ctxt, BuySuccessActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (obj.getStatus().equals("_0002")) {
                            Toast.makeText(ctxt, R.string.chong_zhi_hiti, Toast.LENGTH_SHORT).show();
                            intent = new Intent(ctxt, YTopUpOptionActivity.class);
                            startActivity(intent);
                            overridePendingTransition(
                                    R.anim.activity_right_in,
                                    R.anim.activity_left_out);
                        } else {
                            Toast.makeText(ctxt, obj.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A null result, which also covers a purchase call that threw, dismisses
                        // the dialog and shows the network toast.
                        stopProgressDialog();
                        Toast.makeText(ctxt, R.string.net_work_no_cool, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 6: //网络有问题
                    stopProgressDialog();
                    Toast.makeText(ctxt, R.string.net_work_no_cool, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
