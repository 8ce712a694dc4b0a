/*
 * Shows the football win/draw/loss selections held in the shared static list
 * Utils.ZQ_SPF_ITEM_LIST, lets the user toggle outcomes and set a multiple, and submits the bet.
 * Each ZQSPFItem keeps its picks twice: result codes in getOdd_select() and odds in getOdd_sp().
 * addItem keeps the shared list in step with those picks. getArr counts picks per match, and
 * sumMoney turns the counts and odds into bet count, money and bonus range for the footer views.
 * Paying goes through readCode, a handler message and a background Runnable calling phoneBuy,
 * whose result returns to the handler. findViewById must run before initView and iniPopupWindow,
 * because both use the views and adapter it sets up.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.R;
import com.zalmelin.news.adapter.BettingDCJCAdapter;
import com.zalmelin.news.adapter.PassAdapter;
import com.zalmelin.news.dialog.CustomProgressLoad;
import com.zalmelin.news.dialog.DeleteAllDialog;
import com.zalmelin.news.dialog.DeleteAllDialog.DeleteAllDialogListener;
import com.zalmelin.news.entity.TouZhuJieGuo;
import com.zalmelin.news.entity.ZQSPFItem;
import com.zalmelin.news.interfaces.IAdapterChange;
import com.zalmelin.news.interfaces.IPublicService;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.CombineUtil;
import com.zalmelin.news.util.QuicksortUtil;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.ViewHolderUtil;
import com.zalmelin.news.util.BettingUtils;
import com.zalmelin.news.util.Constants;
import com.litesuits.common.utils.NumberUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 竞彩足球胜平负投注页面
 */
public class BettingZQDSPFActivity extends BaseActivity implements IAdapterChange, OnClickListener {
    private ImageView imgBack; // 返回键
    private TextView imgPay; // 付款
    private ImageView imgOptimize; // 奖金优化
    private TextView textTitle; // 标题
    private TextView textHeMai; // 合买
    private TextView textTermNumber; // 期号
    private TextView textStopTime; // 截止
    private TextView textMoney; // 付款金额
    private TextView textMultiple; // 倍数
    private TextView textNumber; // 注数
    private TextView textBonus; // 奖金
    private TextView textBetWay; // 投注玩法
    private View btnOptionalMatch; // 可选场次
    private Button btnMultipleAdd; // 添加倍数
    private Button btnMultipleCut; // 减少倍数
    private EditText editTextMultiple; // 倍数输入框
    private ListView listView;
    private BettingDCJCAdapter adapter;

    private View footerView;

    /**
     * Used only by the background purchase Runnable; the row builder creates its own PublicService
     * for odds lookups.
     */
    private IPublicService service = new PublicService();
    private CustomProgressLoad load; // 进度框

    /**
     * Bet count from CombineUtil, set in sumMoney and zeroed by clearData; money and the optimize
     * "tnum" extra are derived from it.
     */
    private int betNumber = 0; // 下注注数
    private int betMoney = 0; // 下注金额
    /**
     * Kept in step with the multiple input by its TextWatcher; set to 0 when the input is empty or
     * zero.
     */
    private int betMultiple = 1; // 下注倍数
    /**
     * Raw per-unit bonus extremes from QuicksortUtil; every display multiplies them by betMultiple
     * and 2 before formatting.
     */
    private double maxBonus = 0; // 最大奖金
    private double minBonus = 0; // 最小奖金
    private String termNumber;

    // 可自定义投注方式
    private GridView gridview;
    private Button ok;
    private Button no;
    /**
     * Shared by reference with PassAdapter, so clearing and refilling it here changes what the
     * popup grid offers; it holds a single match count, capped so the added value never exceeds 9.
     */
    private List<Integer> pass = new LinkedList<Integer>();
    // 关联数组存储选择的过关方式
    private HashMap<String, String> map = new HashMap<String, String>();
    private PopupWindow pw;

    private DeleteAllDialog allDialog;

    /**
     * Order string built by readCode or readBonusCode and read by putHeiMai, putOptimize and the
     * purchase Runnable, so one of the builders must run first.
     */
    private String code;
    // 当前选择的过关场数
    private StringBuffer passBuffer = null;
    private PassAdapter pAdapter;

    /**
     * Tag string from getValue that readCode appends after the last "|"; it is only replaced when
     * the popup's confirm button runs.
     */
    private String value = "1*1";

    /**
     * Page the user came from, taken from the "pager" extra with 6 as default, and passed back as
     * both "to" and "type" when returning to the match list.
     */
    private int type = -1; // 来自哪个页面

    // 小数格式
    private DecimalFormat df = new DecimalFormat("#.00");

    // 选择的比赛数
    private int selectedNum = 0;

    // 过关方式
    private String[] money = {"1"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views and the adapter exist only after findViewById, initView fills
        // them, and iniPopupWindow binds the pass and map fields to the grid adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_betting_zq_page);
        findViewById();
        initView();
        iniPopupWindow();
    }

    @Override
    public View onItemChanged(int position, View convertView, ViewGroup parent) {
        final ZQSPFItem item = (ZQSPFItem) adapter.getItem(position);
        String[] codes = item.getCodes();
        final List<String[]> lists = new PublicService().ajaxTermForPhoneItem(codes[16]);
        View view = LayoutInflater.from(ctxt).inflate(R.layout.item_zq_bet_spf, parent, false);
        // The first row hides its top divider so the list does not start with a line.
        if (position == 0) {
            ViewHolderUtil.get(view, R.id.divider).setVisibility(View.GONE);
        }
        TextView homeTeamName = ViewHolderUtil.get(view, R.id.home_team_name);
        TextView awayTeamName = ViewHolderUtil.get(view, R.id.away_team_name);
        final TextView oddHome = ViewHolderUtil.get(view, R.id.odd_home);
        final TextView oddDraw = ViewHolderUtil.get(view, R.id.odd_draw);
        final TextView oddAway = ViewHolderUtil.get(view, R.id.odd_away);
        ImageView itemDelete = ViewHolderUtil.get(view, R.id.betting_item_delete);
        // The clear button is looked up on the activity, not the row, so each row bind sets the
        // same listener on one shared view again.
        View itemFooterClear = findViewById(R.id.betting_item_footer_clear);
        // The delete handler in onClick reads this tag to know which match to remove.
        itemDelete.setTag(item);
        itemDelete.setOnClickListener(this);
        itemFooterClear.setOnClickListener(this);
        homeTeamName.setText(Html.fromHtml(codes[3]));
        awayTeamName.setText(Html.fromHtml(codes[4]));

        // Sets all three odds texts once with the unselected colouring; the branches below
        // overwrite each one according to its selection flag.
        Utils.setTextOneLineWithDifferentColorBefore(oddHome, "胜 ", lists.get(0)[0]);
        Utils.setTextOneLineWithDifferentColorBefore(oddDraw, "平 ", lists.get(0)[1]);
        Utils.setTextOneLineWithDifferentColorBefore(oddAway, "负 ", lists.get(0)[2]);
        if (item.isOdd_home_select()) {
            Utils.setTextOneLineWithDifferentColorAfter(oddHome, "胜 ", lists.get(0)[0]);
            oddHome.setBackgroundResource(R.drawable.shape_red_angle);
        } else {
            Utils.setTextOneLineWithDifferentColorBefore(oddHome, "胜 ", lists.get(0)[0]);
            oddHome.setBackgroundResource(R.drawable.shape_white_angle_border);
        }
        if (item.isOdd_draw_select()) {
            Utils.setTextOneLineWithDifferentColorAfter(oddDraw, "平 ", lists.get(0)[1]);
            oddDraw.setBackgroundResource(R.drawable.shape_red_angle);
        } else {
            Utils.setTextOneLineWithDifferentColorBefore(oddDraw, "平 ", lists.get(0)[1]);
            oddDraw.setBackgroundResource(R.drawable.shape_white_angle_border);
        }
        if (item.isOdd_away_select()) {
            Utils.setTextOneLineWithDifferentColorAfter(oddAway, "负 ", lists.get(0)[2]);
            oddAway.setBackgroundResource(R.drawable.shape_red_angle);
        } else {
            Utils.setTextOneLineWithDifferentColorBefore(oddAway, "负 ", lists.get(0)[2]);
            oddAway.setBackgroundResource(R.drawable.shape_white_angle_border);
        }
        oddHome.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Home win is stored under key "3", draw under "1" and away under "0"; the same
                // key must be used in both getOdd_select and getOdd_sp so the bet code and the
                // bonus math agree.
                if (item.isOdd_home_select()) {
                    item.setOdd_home_select(false);
                    item.getOdd_select().remove("3");
                    item.getOdd_sp().remove("3");
                } else {
                    item.setOdd_home_select(true);
                    item.getOdd_select().add("3");
                    item.getOdd_sp().put("3", NumberUtil.convertToDouble(lists.get(0)[0]));
                }
                addItem(item);
            }
        });
        oddDraw.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (item.isOdd_draw_select()) {
                    item.setOdd_draw_select(false);
                    item.getOdd_select().remove("1");
                    item.getOdd_sp().remove("1");
                } else {
                    item.setOdd_draw_select(true);
                    item.getOdd_select().add("1");
                    item.getOdd_sp().put("1", NumberUtil.convertToDouble(lists.get(0)[1]));
                }
                addItem(item);
            }

        });
        oddAway.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (item.isOdd_away_select()) {
                    item.setOdd_away_select(false);
                    item.getOdd_select().remove("0");
                    item.getOdd_sp().remove("0");
                } else {
                    item.setOdd_away_select(true);
                    item.getOdd_select().add("0");
                    item.getOdd_sp().put("0", NumberUtil.convertToDouble(lists.get(0)[2]));
                }
                addItem(item);
            }

        });

        return view;

    }

    /**
     * Puts the match in the shared list while at least one outcome is picked and takes it out when
     * none is. Totals are then rebuilt or cleared. For example, unpicking the last outcome of the
     * only match leaves 0 entries; 0 is below money[0] = 1, so clearData resets everything. With
     * one or more matches left, getArr and sumMoney recompute the footer before the list redraws.
     */
    private void addItem(ZQSPFItem item) {
        if (item.isOdd_home_select() || item.isOdd_draw_select() || item.isOdd_away_select()) {
            // The contains checks keep a match from being added twice when a second outcome of the
            // same match is picked.
            if (!Utils.ZQ_SPF_ITEM_LIST.contains(item)) {
                Utils.ZQ_SPF_ITEM_LIST.add(item);
            }
        } else {
            if (Utils.ZQ_SPF_ITEM_LIST.contains(item)) {
                Utils.ZQ_SPF_ITEM_LIST.remove(item);
            }
        }
        if (Utils.ZQ_SPF_ITEM_LIST.size() < Integer.parseInt(money[0])) {
            clearData();
        } else {
            int[] arr = getArr();
            sumMoney(arr);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void findViewById() {
        // Finds the header, footer and list views, creates the adapter with this activity as its
        // row builder, and routes every button to onClick. The optimize button is hidden here.
        imgBack = (ImageView) findViewById(R.id.btn_back);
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
        listView = (ListView) findViewById(R.id.include_listview);
        // Inflated without a parent; it is only hidden when the last match is deleted.
        footerView = LayoutInflater.from(this).inflate(R.layout.betting_list_footer, null);
        adapter = new BettingDCJCAdapter(this);
        btnOptionalMatch.setOnClickListener(this);
        btnMultipleAdd.setOnClickListener(this);
        btnMultipleCut.setOnClickListener(this);
        textBetWay.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        imgOptimize.setOnClickListener(this);
        imgOptimize.setVisibility(View.INVISIBLE);
        imgPay.setOnClickListener(this);
        textHeMai.setOnClickListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initView() {

        // Fills the screen from the intent and the shared list. The pass type is fixed to single
        // ("单关"): the selector is disabled and its drawable removed. The selections already in
        // Utils.ZQ_SPF_ITEM_LIST become adapter rows, then totals are computed once at the end.
        Intent intent = getIntent();
        textTitle.setText("竞彩足球");

        textBetWay.setText("单关");
        textBetWay.setEnabled(false);
        textBetWay.setCompoundDrawables(null, null, null, null);
        // This field shows the number of matches in the shared list, not the issue number;
        // termNumber holds the issue.
        textTermNumber.setText(Utils.ZQ_SPF_ITEM_LIST.size() + "");
        textStopTime.setText(intent.getStringExtra("stoptime"));
        editTextMultiple.setText("1");
        textMoney.setText("0");
        textNumber.setText("0");
        textMultiple.setText("1");
        textBonus.setText("0.00~0.00");

        termNumber = intent.getStringExtra("term");
        type = intent.getIntExtra("pager", 6);
        List<ZQSPFItem> items = Utils.ZQ_SPF_ITEM_LIST;

        // Caps the pass count at 8. For example, 11 matches gives 8 and 5 matches gives 5.
        if (items.size() > 8) {
            pass.add(8);
        } else {
            pass.add(items.size());
        }
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                adapter.addItem(items.get(i));
            }
            adapter.notifyDataSetChanged();
        }

        // 倍数输入框修改监听事件
        editTextMultiple.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String content = editTextMultiple.getText().toString();
                // Empty text or a value equal to 0 falls to the else branch, so betMultiple
                // becomes 0 and money and bonus show zero while the bet count text stays as it
                // was.
                if (!content.equals("") && Double.parseDouble(content) != 0) {

                    // Above the limit, the multiple is clamped and the text is reset from a string
                    // resource. That setText runs this watcher again with the new text, which then
                    // takes the normal branch.
                    if (Double.parseDouble(content) > BettingUtils.MAX_MULTIPLE) {
                        betMultiple = BettingUtils.MAX_MULTIPLE;
                        editTextMultiple.setText(R.string.text_multiple);
                        toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
                    } else {
                        betMultiple = Integer.parseInt(content);
                        textMultiple.setText(betMultiple + "");
                        // Recomputes money from the current count and the new multiple. The bonus
                        // range follows the same rule: a minBonus of 1.85 at multiple 3 shows
                        // "11.10" on the low side.
                        betMoney = BettingUtils.betMoney(betNumber, betMultiple);

                        // 注数
                        textNumber
                                .setText(Utils.getScientificNotation(betNumber + ""));
                        // 金额
                        textMoney.setText(Utils.getScientificNotation(betMoney + ""));
                        // 奖金
                        textBonus.setText(Utils.getScientificNotation(df.format(minBonus
                                * betMultiple * 2))
                                + "~"
                                + Utils.getScientificNotation(df.format(maxBonus * betMultiple
                                * 2)) + "");
                    }

                } else {
                    betMultiple = 0;
                    // 金额

                    textMoney.setText("0");

                    // 奖金
                    textBonus.setText("0.00~0.00");

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Selects all the text on touch-down so typing a digit replaces the old multiple;
        // returning false lets the EditText still handle the touch and place the cursor.
        editTextMultiple.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    Utils.selectAll(editTextMultiple);

                }
                return false;
            }
        });
        // 初始化项内容
        int[] arr = getArr();
        sumMoney(arr);

    }

    @Override
    public void onClick(View v) {

        // Holds the multiple parsed from the input for the add and cut buttons; empty input counts
        // as 0, so add gives 1.
        int beishu;

        // Built for every click but used only by the branches that return to the match list.
        Intent intent = new Intent(this, LotteryJCZQDActivity.class);
        switch (v.getId()) {
            case R.id.btn_back: // 返回事件
                showDialog();
                break;

            case R.id.include_footer_pay: // 普通投注事件
                putBetting();
                break;
            case R.id.tv_right: // 合买事件
                putHeiMai();
                break;
            case R.id.include_footer_optimize: // 奖金优化
                putOptimize();
                break;

            case R.id.include_multiple_add: // 添加倍数

                if (TextUtils.isEmpty(editTextMultiple.getText().toString())) {
                    beishu = 0;

                } else {

                    beishu = Integer.parseInt(editTextMultiple.getText().toString());

                }
                beishu++;
                sumMultiple(beishu);
                break;
            case R.id.include_multiple_cut: // 减少倍数
                if (TextUtils.isEmpty(editTextMultiple.getText().toString())) {
                    beishu = 0;
                } else {

                    beishu = Integer.parseInt(editTextMultiple.getText().toString());
                }
                // The cut button stops at 0, so 1 can still be cut to 0; the TextWatcher then
                // zeroes the money display.
                if (beishu > 0) {
                    beishu--;
                    sumMultiple(beishu);
                }
                break;
            case R.id.include_optional_match: // 可选场次
                intent.putExtra("to", type);
                intent.putExtra("type", type);
                startActivity(intent);
                finish();
                break;
            // Removes the tagged match from both the adapter and the shared list and shows the new
            // match count. clearData then drops pass choices and totals; if matches remain they
            // are recomputed, and if none remain the footer is hidden.
            case R.id.betting_item_delete:
                ImageView img = (ImageView) v.findViewById(R.id.betting_item_delete);
                ZQSPFItem item = (ZQSPFItem) img.getTag();
                adapter.removeItem(item);
                adapter.notifyDataSetChanged();
                Utils.ZQ_SPF_ITEM_LIST.remove(item);
                textTermNumber.setText(new StringBuilder().append(Utils.ZQ_SPF_ITEM_LIST.size()).toString());
                clearData();
                if (Utils.ZQ_SPF_ITEM_LIST.size() == 0) {
                    footerView.setVisibility(View.GONE);
                } else {
                    int[] arr1 = getArr();
                    sumMoney(arr1);
                }
                break;
            case R.id.betting_item_back:
                intent.putExtra("to", type);
                intent.putExtra("type", type);
                startActivity(intent);
                finish();
                break;
            case R.id.betting_item_footer_clear:
                showDialog();
                break;
            // Opens or closes the pass popup only after at least one match has a pick; a second
            // tap while it is showing just dismisses it.
            case R.id.include_bet_way: // 显示过关方式对话框
                int length = 0;

                List<ZQSPFItem> items = Utils.ZQ_SPF_ITEM_LIST;
                for (int i = 0; i < items.size(); i++) {
                    ZQSPFItem sfItem = items.get(i);
                    ArrayList<String> list = sfItem.getOdd_select();
                    if (list.size() > 0) {
                        length++;
                    }
                }
                if (length < 1) {
                    stopProgressDialog();
                    Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
                    break;
                }

                if (pw.isShowing()) {
                    pw.dismiss();
                    break;
                }
                // Offers pass types for length + 1 with the count capped at 8 first; for example 3
                // picked matches puts 4 into pass, and 12 puts 9.
                pass.clear();
                if (length > 8) {
                    length = 8;
                }
                pass.add(length + 1);
                pAdapter.notifyDataSetChanged();

                View parent = getWindow().getDecorView();
                pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

                break;

        }
    }

    // 清空全部数据
    private void showDialog() {
        allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog, new DeleteAllDialogListener() {

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.dialog_cancel: // 取消
                        allDialog.cancel();

                        break;
                    case R.id.dialog_confirm: // 确定
                        Utils.ZQ_SPF_ITEM_LIST.clear();

                        finish();

                        allDialog.cancel();

                        Intent intent = new Intent(BettingZQDSPFActivity.this,
                                LotteryJCZQDActivity.class);
                        intent.putExtra("to", type);
                        intent.putExtra("type", type);
                        startActivity(intent);

                        break;

                    default:
                        break;
                }

            }
        });
        allDialog.setCancelable(false);
        allDialog.setCanceledOnTouchOutside(false);
        allDialog.setContentView(R.layout.dialog_clear_info);

        allDialog.show();
    }

    // 按键监听

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Routes the back key to the discard dialog instead of closing the screen; the
        // repeat-count check keeps a held key from opening it more than once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示进度框
     */
    private void startProgressDialog() {
        // Created lazily; stopProgressDialog nulls the field, so each later start creates a new
        // dialog.
        if (load == null) {
            load = CustomProgressLoad.createDialog(this);

        }

        load.show();
    }

    /**
     * 关闭进度框
     */
    private void stopProgressDialog() {
        if (load != null) {
            load.dismiss();
            load = null;
        }
    }

    // 弹出层代码
    private void iniPopupWindow() {
        // Builds the pass-type popup. PassAdapter gets the names and tags from resources and the
        // same pass list and map objects this class changes, so updates show after
        // notifyDataSetChanged. Tapping a cell toggles its name-to-tag entry in map and its
        // pressed background. Confirm stores the tags in value and either shows the chosen names
        // with new totals or, when nothing is chosen, marks the bet way as required and zeroes the
        // totals.
        View layout = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.pass_popuwindow, null);
        gridview = (GridView) layout.findViewById(R.id.gridview);
        ok = (Button) layout.findViewById(R.id.ok);
        no = (Button) layout.findViewById(R.id.no);
        // 新建适配器
        String[] names = getResources().getStringArray(R.array.lottery_bd_pass_types_name_list);
        String[] types = getResources().getStringArray(R.array.lottery_bd_pass_types_list);
        pAdapter = new PassAdapter(this, names, types, pass, map);
        gridview.setAdapter(pAdapter);
        // 新建弹出窗口
        pw = new PopupWindow(layout);
        pw.setFocusable(true);
        gridview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView txt = (TextView) view.findViewById(R.id.txt_hemai_popuwindow);
                String value = txt.getText().toString();
                String tag = txt.getTag().toString();

                // The map is keyed by the cell's visible text, which getValue and getKeyValue must
                // match exactly to find it.
                if (map.containsKey(value)) {
                    map.remove(value);
                    txt.setBackgroundResource(R.drawable.hemai_popuwindow_txt_bg);
                } else {
                    map.put(value, tag);
                    txt.setBackgroundResource(R.drawable.hemai_popuwindow_txt_bg_press);
                }
            }

        });

        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                value = getValue();
                // With no pass chosen, the bet way shows "投注方式(必选)"; putBetting, putHeiMai and
                // putOptimize compare against this exact text to refuse submission.
                if (value.equals("")) {

                    textBetWay.setText("投注方式(必选)");
                    textMoney.setText("0");
                    // 注数
                    textNumber.setText("0");
                    // 倍数
                    textMultiple.setText(editTextMultiple.getText());
                    // 奖金
                    textBonus.setText("0.00~0.00");
                } else {
                    textBetWay.setText(getKeyValue());
                    int[] arr = getArr();
                    sumMoney(arr);
                }

                if (pw.isShowing()) {
                    pw.dismiss();
                }

            }
        });
        no.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (pw.isShowing()) {
                    pw.dismiss();
                }

            }
        });
        // 自适应宽高
        gridview.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        pw.setWidth(width); // 设置PopView的宽度
        pw.setHeight(height);// 设置PopView的高度
        pw.setBackgroundDrawable(null);// 设置PopView的背景
        pw.setOutsideTouchable(true);

    }

    /**
     * Returns one entry per match in the shared list: the number of picked outcomes, or 0 for a
     * match with none. For example, picks of 2, 0 and 1 give [2, 0, 1] and set selectedNum to 3.
     * It also resets selectedNum, so each call counts from scratch.
     */
    private int[] getArr() {
        selectedNum = 0;
        List<ZQSPFItem> items = Utils.ZQ_SPF_ITEM_LIST;
        int[] arr = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            ZQSPFItem item = items.get(i);
            ArrayList<String> list = item.getOdd_select();
            if (list.size() > 0) {

                int listSize = item.getOdd_select().size();
                arr[i] = list.size();
                selectedNum += listSize;
            }
        }
        return arr;
    }

    // 获得存储的选项的值
    private String getValue() {
        // Joins the tags of the chosen pass types in the fixed order 单关, 2串1 up to 8串1, whatever
        // order they were tapped in. For example, entries {"3串1": "b", "单关": "a"} give "a,b". The
        // trailing comma is removed only when the map has entries, so an empty map returns "".
        StringBuffer buffer = new StringBuffer();
        if (map.containsKey("单关")) {
            buffer.append(map.get("单关") + ",");
        }
        if (map.containsKey("2串1")) {
            buffer.append(map.get("2串1") + ",");
        }
        if (map.containsKey("3串1")) {
            buffer.append(map.get("3串1") + ",");
        }
        if (map.containsKey("4串1")) {
            buffer.append(map.get("4串1") + ",");
        }
        if (map.containsKey("5串1")) {
            buffer.append(map.get("5串1") + ",");
        }
        if (map.containsKey("6串1")) {
            buffer.append(map.get("6串1") + ",");
        }
        if (map.containsKey("7串1")) {
            buffer.append(map.get("7串1") + ",");
        }
        if (map.containsKey("8串1")) {
            buffer.append(map.get("8串1") + ",");
        }
        if (map.size() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        return buffer.toString();
    }

    // 获得存储的选项的key
    private String getKeyValue() {
        // Walks the same fixed order as getValue and builds the visible names and passBuffer
        // together. For example, 2串1 and 3串1 give "2串1,3串1" and leave passBuffer as "2,3".
        // passBuffer is replaced on every call.
        passBuffer = new StringBuffer();
        StringBuffer buffer = new StringBuffer();
        if (map.containsKey("单关")) {
            buffer.append("单关,");
            passBuffer.append("1,");
        }
        if (map.containsKey("2串1")) {
            buffer.append("2串1,");
            passBuffer.append("2,");
        }
        if (map.containsKey("3串1")) {
            buffer.append("3串1,");
            passBuffer.append("3,");
        }
        if (map.containsKey("4串1")) {
            buffer.append("4串1,");
            passBuffer.append("4,");
        }
        if (map.containsKey("5串1")) {
            buffer.append("5串1,");
            passBuffer.append("5,");
        }
        if (map.containsKey("6串1")) {
            buffer.append("6串1,");
            passBuffer.append("6,");
        }
        if (map.containsKey("7串1")) {
            buffer.append("7串1,");
            passBuffer.append("7,");
        }
        if (map.containsKey("8串1")) {
            buffer.append("8串1,");
            passBuffer.append("8,");
        }
        if (map.size() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
            passBuffer.deleteCharAt(passBuffer.length() - 1);
        }
        return buffer.toString();
    }

    /**
     * Setting the input text runs the TextWatcher at once, so betMultiple already holds the new
     * value (or the clamped maximum) when the next lines read it.
     */
    private void sumMultiple(int beishu) {
        // 倍数
        editTextMultiple.setText(beishu + "");
        textMultiple.setText(betMultiple + "");

        // 金额
        betMoney = BettingUtils.betMoney(betNumber, betMultiple);
        // 注数
        textNumber.setText(Utils.getScientificNotation(betNumber + ""));
        // 金额
        textMoney.setText(Utils.getScientificNotation(betMoney + ""));
        // 奖金
        textBonus.setText(Utils.getScientificNotation(df.format(minBonus * betMultiple * 2)) + "~"
                + Utils.getScientificNotation(df.format(maxBonus * betMultiple * 2)) + "");
    }

    /**
     * 计算注数和排序计算最大奖金和最小奖金
     */
    private int sumMoney(int[] arr) {
        // Bet count comes from the pass counts in money combined with per-match pick counts. The
        // bonus extremes come from the odds lists: countMax also uses the pass counts, while
        // countMin uses only the odds. The return value is not used by any caller here.
        int sum = CombineUtil.getAllSum(money, arr);

        maxBonus = QuicksortUtil.countMax(getListBonus(), Arrays.asList(money));
        minBonus = QuicksortUtil.countMin(getListBonus());
        textBonus.setText(Utils.getScientificNotation(df.format(minBonus * betMultiple * 2)) + "~"
                + Utils.getScientificNotation(df.format(maxBonus * betMultiple * 2)) + "");
        betNumber = sum;
        // 金额
        betMoney = BettingUtils.betMoney(betNumber, betMultiple);

        // 注数
        textNumber.setText(Utils.getScientificNotation(betNumber + ""));
        // 金额
        textMoney.setText(Utils.getScientificNotation(betMoney + ""));

        // 倍数
        textMultiple.setText(editTextMultiple.getText());
        return sum;
    }

    /**
     * 取列表中已选项的赔率
     */
    private List<double[]> getListBonus() {
        // Walks the adapter rows rather than the shared list and adds one array per row with odds,
        // holding that row's odds in the map's iteration order; rows with no picks add nothing.
        List<double[]> ds = new ArrayList<double[]>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ZQSPFItem item = (ZQSPFItem) adapter.getItem(i);
            Map<String, Double> map = item.getOdd_sp();
            if (map.size() > 0) {
                double[] bs = new double[map.size()];
                Iterator<Entry<String, Double>> it = map.entrySet().iterator();
                int j = 0;
                while (it.hasNext()) {
                    Entry<String, Double> entry = it.next();
                    double s = entry.getValue();
                    bs[j] = s;
                    j++;
                }
                ds.add(bs);
            }
        }
        return ds;
    }

    private void putHeiMai() {
        // An empty or null username sends the user to login with index -1 instead of continuing.
        if (u.username == null || u.username.equals("")) {

            Bundle bundle = new Bundle();
            bundle.putInt("index", -1);
            Intent intent = new Intent(this, YTheLoginActivity.class);
            intent.putExtra("bundle", bundle);

            startActivity(intent);
            overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);

        } else {

            if (textBetWay.getText().toString().equals("投注方式(必选)")) {
                Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
            } else if (editTextMultiple.getText().toString().equals("")
                    || Integer.parseInt(editTextMultiple.getText().toString()) <= 0
                    || Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE
            ) {
                Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT)
                        .show();
            } else if (betMoney > 200000) {

                Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT)
                        .show();

            } else {
                // readCode starts the progress dialog, so both branches below must stop it.
                int len = readCode();
                if (len < 1) {
                    stopProgressDialog();
                    Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
                } else {
                    // The pay button is disabled before leaving for the joint-purchase screen, and
                    // this screen then finishes.
                    imgPay.setEnabled(false);
                    Intent intent = new Intent(ctxt,
                            BettingHeiMaiActivity.class);
                    intent.putExtra("codes", code.toString());
                    intent.putExtra("lotteryType", "jczq");
                    intent.putExtra("term", termNumber);
                    intent.putExtra("money", betMoney);
                    intent.putExtra("multiple", betMultiple);
                    stopProgressDialog();
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    /**
     * Builds the order string "SPF|", then one "id=picks" entry per match with picks, then "|" and
     * the pass tags. For example, a first match with id A and picks 3 and 1, and a second with id
     * B and pick 0, with value "x", give "SPF|A=3/1,B=0|x". It returns how many matches had picks
     * and leaves the progress dialog showing for the caller to close.
     */
    private int readCode() {
        startProgressDialog();
        int len = 0;
        List<ZQSPFItem> items = Utils.ZQ_SPF_ITEM_LIST;
        // Uses codes[0] and ends with the pass tags; readBonusCode builds the same shape from
        // codes[1] without them.
        StringBuffer codeBuff = new StringBuffer("SPF|");
        int[] arr = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            ZQSPFItem item = items.get(i);
            ArrayList<String> list = item.getOdd_select();
            if (list.size() > 0) {
                len++;
                if (i < 1) {
                    codeBuff.append(item.getCodes()[0] + "=");
                } else {
                    codeBuff.append("," + item.getCodes()[0] + "=");
                }
                arr[i] = list.size();
                for (int j = 0; j < list.size(); j++) {
                    codeBuff.append(list.get(j) + "/");
                }
                // Drops the trailing "/" after the last pick; the size check above means at least
                // one pick was written.
                codeBuff.deleteCharAt(codeBuff.length() - 1);
            }
        }
        codeBuff.append("|" + value);
        code = codeBuff.toString();
        return len;
    }

    /**
     * Builder for the bonus-optimize screen. Like readCode, it starts the progress dialog and
     * leaves closing it to putOptimize.
     */
    private int readBonusCode() {
        startProgressDialog();
        int len = 0;
        List<ZQSPFItem> items = Utils.ZQ_SPF_ITEM_LIST;
        StringBuffer codeBuff = new StringBuffer("SPF|");
        int[] arr = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            ZQSPFItem item = items.get(i);
            ArrayList<String> list = item.getOdd_select();
            if (list.size() > 0) {
                len++;
                if (i < 1) {
                    codeBuff.append(item.getCodes()[1] + "=");
                } else {
                    codeBuff.append("," + item.getCodes()[1] + "=");
                }
                arr[i] = list.size();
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
     * Sends the slip to the bonus-optimize screen only when the user is logged in, exactly one
     * pass type is chosen, the multiple is valid and money is at most 999999. "tnum" is multiple
     * times bet count, for example 3 × 4 = "12", and "num" is the single pass match count from
     * passBuffer.
     */
    private void putOptimize() {
        if (u.username == null || u.username.equals("")) {

            Bundle bundle = new Bundle();
            bundle.putInt("index", -1);
            Intent intent = new Intent(this, YTheLoginActivity.class);
            intent.putExtra("bundle", bundle);

            startActivity(intent);
            overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);

        } else if (textBetWay.getText().toString().equals("投注方式(必选)")) {
            Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
        } else {
            // The local array shadows the money field; split on "," makes "2,3" two entries, which
            // the next check rejects.
            String[] money = passBuffer.toString().split("\\,");
            if (money.length > 1) {
                Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式", Toast.LENGTH_SHORT).show();
            } else if (editTextMultiple.getText().toString().equals("")
                    || Integer.parseInt(editTextMultiple.getText().toString()) <= 0
                    || Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE
            ) {

                Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT)
                        .show();
            } else if (betMoney > 999999) {
                Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT)
                        .show();
            } else {
                int len = readBonusCode();
                if (len < 1) {
                    stopProgressDialog();
                    Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(ctxt, BettingBounsActivity.class);
                    intent.putExtra("playtype", 92);
                    intent.putExtra("codes", code.toString());
                    intent.putExtra("tnum", betMultiple * betNumber + "");
                    intent.putExtra("num", money[0]);
                    intent.putExtra("term", termNumber);
                    stopProgressDialog();
                    startActivity(intent);
                    finish();
                }

            }

        }
    }

    /**
     * Checks login, then the required pass choice, then the multiple range, then the 200000 money
     * cap, in that order. On success it builds the order code and disables the pay button. Message
     * 1 makes the handler start the purchase on a background thread, and the result comes back as
     * message 2.
     */
    private void putBetting() {

        if (u.username == null || u.username.equals("")) {

            Bundle bundle = new Bundle();
            bundle.putInt("index", -1);
            Intent intent = new Intent(this, YTheLoginActivity.class);
            intent.putExtra("bundle", bundle);

            startActivity(intent);
            overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);

        } else {

            if (textBetWay.getText().toString().equals("投注方式(必选)")) {
                Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
            } else if (editTextMultiple.getText().toString().equals("")
                    || Integer.parseInt(editTextMultiple.getText().toString()) <= 0
                    || Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE
            ) {

                Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT)
                        .show();
            } else if (betMoney > 200000) {
                Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT)
                        .show();
            } else {
                int len = readCode();
                if (len < 1) {
                    stopProgressDialog();
                    Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
                } else {
                    imgPay.setEnabled(false);
                    handler.sendEmptyMessage(1);
                }

            }

        }

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 21:
                    stopProgressDialog();
                    Toast.makeText(ctxt, R.string.net_work_no_intents, Toast.LENGTH_SHORT).show();
                    imgPay.setEnabled(true);
                    break;
                case 1:
                    Thread t = new Thread(runnable);
                    t.start();

                    break;
                case 2:
                    TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
                    if (obj != null) {
                        stopProgressDialog();
                        // Status "_0000" means success: the buy-success screen opens, the shared
                        // slip is emptied so the match list starts clean, and this screen closes.
                        if (obj.getStatus().equals("_0000")) {
                            Intent intent = new Intent();
                            intent.putExtra("type", "单场竞猜");
                            intent.putExtra("term", obj.getTerm());
                            intent.putExtra("money", obj.getBalance());
                            intent.putExtra("caijin", obj.getCaijin());
                            intent.setClass(ctxt, BuySuccessActivity.class);
                            startActivity(intent);
                            Utils.ZQ_SPF_ITEM_LIST.clear();
                            finish();

                        } else {

                            // Status "_0002" shows the top-up hint and opens the top-up screen;
                            // any other status shows the server's own message.
                            if (obj.getStatus().equals("_0002")) {

                                Toast.makeText(ctxt, R.string.chong_zhi_hiti, Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(ctxt, YTopUpOptionActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);

                            } else {
                                Toast.makeText(ctxt, obj.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        }
                        imgPay.setEnabled(true);

                    } else {
                        stopProgressDialog();
                        Toast.makeText(ctxt, R.string.net_work_no_cool, Toast.LENGTH_SHORT)
                                .show();

                        imgPay.setEnabled(true);
                    }
                    break;

            }
        }

    };
    /**
     * Runs the purchase call off the main thread and posts the outcome to the handler. A missing
     * result, a result without status and a thrown exception all arrive as message 2 with a null
     * object, which the handler reports as a network failure. Without connectivity it posts
     * message 21 and makes no call.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {

            if (Utils.netWork(ctxt)) {
                Message msg = new Message();
                try {
                    // Sends the order code, money and multiple from the fields; money is passed in
                    // three positions, and the many empty strings fill the service's fixed
                    // parameter list.
                    TouZhuJieGuo obj = service.phoneBuy(u.getUsername(), u.getUserpassword(), Constants.VERSION_NUMBER,
                            "jczq", termNumber, code, betMoney + "", betMultiple + "",
                            "2", Constants.MYFROM, "", "", "1", "", "", "", "", "", "",
                            "", "", "", "", "", "0", betMoney + "", betMoney + "", "android");

                    if (obj == null || obj.getStatus() == null) {
                        obj = null;
                    }
                    msg.what = 2;

                    msg.obj = obj;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = 2;
                }

                handler.sendMessage(msg);
            } else {

                handler.sendEmptyMessage(21);
            }
        }
    };

    /**
     * Resets pass choices, bet count, money and bonus to zero and puts the bet way back to "单关",
     * but keeps the current multiple text.
     */
    private void clearData() {
        map.clear();
        pass.clear();
        textBetWay.setText("单关");
        passBuffer = null;
        textMoney.setText("0");
        betMoney = 0;
        textNumber.setText("0");
        betNumber = 0;
        // Copies the input text rather than betMultiple, so the footer shows exactly what is
        // typed.
        textMultiple.setText(editTextMultiple.getText());
        textBonus.setText("0.00~0.00");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // On touch-down, hides the soft keyboard when the touch lands outside the focused input,
        // then dispatches normally. Other actions go to the window first and reach onTouchEvent
        // only when the window does not use them.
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
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * bounds in window coordinates. For example, an input at left 100, top 500, sized 200 by 80,
     * keeps the keyboard for 100 < x < 300 and 500 < y < 580. A touch exactly on an edge counts as
     * outside. A null or non-EditText view returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};

            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top
                    && event.getY() < bottom) {

                return false;
            } else {

                return true;
            }
        }

        return false;
    }
}
