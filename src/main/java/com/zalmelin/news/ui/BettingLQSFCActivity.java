/*
 * Shows the basketball point-margin (胜分差) picks held in the shared list Utils.LQ_SFC_ITEM_LIST and
 * turns them into an order with a pass type, bet count, multiplier, money and an expected bonus
 * range. On creation, findViewById binds the views and creates the adapter, initView copies the
 * shared items into the adapter and picks a default pass type, and iniPopupWindow builds the
 * pass-type grid. Pass choices live in map (label to tag); getValue turns them into value, and
 * getKeyValue fills sBuffer1, which sumMoney then reads together with the per-item pick counts.
 * Paying builds the order string in readCode, and handler message 1 starts a thread that calls
 * service.phoneBuy. That thread posts message 2 back so the result is handled on the UI thread.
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.R;
import com.zalmelin.news.adapter.BettingJCLQAdapter;
import com.zalmelin.news.adapter.PassAdapter;
import com.zalmelin.news.dialog.CustomProgressLoad;
import com.zalmelin.news.dialog.DeleteAllDialog;
import com.zalmelin.news.entity.LqSFCItem;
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

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 竞彩篮球胜分差投注Activity
 */
public class BettingLQSFCActivity extends BaseActivity implements IAdapterChange, View.OnClickListener, PopupWindow.OnDismissListener {

    /**
     * Used only inside runnable, so its phoneBuy call always runs on a background thread.
     */
    private IPublicService service = new PublicService();
    // 总注数
    private int betNumber = 0;
    // 总投注金额
    private int betMoney = 0;
    // 投注倍数
    private int betMultiple = 1;

    /**
     * Per-unit bonus bounds set by sumMoney from the odds lists; every display multiplies them by
     * betMultiple * 2 rather than storing the scaled value.
     */
    private double MaxBonus = 0;
    private double MinBonus = 0;

    //返回箭头按钮
    private ImageView imgBack;
    //付款按钮
    private TextView imgPay;
    //优化按钮
    private ImageView imgOptimize;
    //标题栏标题，显示了玩法： 竞彩篮球
    private TextView textTitle;
    //已选比赛场数
    private TextView textTermNumber;
    //内容第二行的停售时间：********
    private TextView textStopTime;
    //内容第二行的合买按钮
    private TextView textHeMai;
    //页脚总共投注金额 ¥0
    private TextView textMoney;
    //页脚投注倍数 0
    private TextView textMultiple;
    //页脚总共投注注数
    private TextView textNumber;
    //页脚预期奖金 0.00~0.00
    private TextView textBonus;
    //投注方式的textview
    private TextView textBetWay;
    //弹出投注方式窗口时显示的遮罩层
    private View viewMaskLayer;
    //添加比赛的layout
    private View btnOptionalMatch;
    //倍数添加按钮
    private Button btnMultipleAdd;
    //倍数减少按钮
    private Button btnMultipleCut;
    //倍数编辑框
    private EditText editTextMultiple;
    //投注情况下的列表框
    private ListView listView;
    //列表框的脚部，内容有清空
    private View footerView;
    //投注方式选择指示
    private TextView textPrompt;

    /**
     * Pass-type popup, built once in iniPopupWindow; its dismiss listener is this activity, which
     * hides the mask layer again.
     */
    private PopupWindow pw;

    /**
     * Created lazily by startProgressDialog and set back to null by stopProgressDialog, so each
     * show after a stop builds a fresh dialog.
     */
    private CustomProgressLoad load;

    /**
     * Grid inside the popup; its adapter is replaced each time the popup is opened from the
     * bet-way text.
     */
    private GridView gridview;
    private Button ok;
    private Button no;
    /**
     * Parallel arrays of pass labels and tags from resources; they are swapped between the
     * single-match and regular sets when the popup opens.
     */
    private String[] names;
    private String[] types;

    // 提交比赛的数据字符串
    private String code;

    // 数据适配器
    private BettingJCLQAdapter adapter;
    /**
     * Holds the same pass and map references as this activity, so toggling a grid cell edits the
     * very map that getValue and getKeyValue read.
     */
    private PassAdapter pAdapter;

    /**
     * Read from the "term" extra; sent to phoneBuy and forwarded to the co-buy and
     * bonus-optimizing screens.
     */
    private String termNumber;

    // 投注选项
    private List<Integer> pass = new LinkedList<Integer>();
    // 投注方式
    private HashMap<String, String> map = new HashMap<String, String>();
    /**
     * Comma list of pass counts rebuilt by getKeyValue ("1," for 单关 plus what appendBetway adds).
     * clearData sets it to null and also resets the bet-way text, so code that checks for that
     * text before reading this field sees a filled buffer.
     */
    private StringBuffer sBuffer1 = null;
    /**
     * Pass string from getValue; readCode appends it after the final "|" of the order string, and
     * an empty value means no pass type is chosen.
     */
    private String value = "";
    /**
     * Read from the "pager" extra (default 0) and sent back as both "to" and "type" whenever this
     * screen returns to LotteryJCLQActivity.
     */
    private int type = -1;
    // 退出对话框
    private DeleteAllDialog allDialog;

    /**
     * Two fixed decimals for bonus text, e.g. 7.5 formats as "7.50".
     */
    private DecimalFormat df = new DecimalFormat("#.00");

    /**
     * Views and the adapter must exist before initView fills them; the popup is built last because
     * it is needed only once the bet-way text is tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_betting_common_page);
        findViewById();
        initView();
        iniPopupWindow();
    }

    /**
     * Binds every view, routes all clicks to onClick and attaches the adapter, which is
     * constructed with this activity.
     */
    @Override
    protected void findViewById() {
        viewMaskLayer = this.findViewById(R.id.mask_layer);
        this.findViewById(R.id.layout_betting_prompt).setVisibility(View.VISIBLE);
        this.findViewById(R.id.betting_declare_for_lq).setVisibility(View.VISIBLE);

        textPrompt = (TextView) this.findViewById(R.id.betting_declare);

        imgBack = (ImageView) this.findViewById(R.id.btn_back);
        imgPay = (TextView) this.findViewById(R.id.include_footer_pay);
        imgOptimize = (ImageView) this.findViewById(R.id.include_footer_optimize);

        textTitle = (TextView) this.findViewById(R.id.tv_title);
        textTermNumber = (TextView) this.findViewById(R.id.include_term_number);
        textStopTime = (TextView) this.findViewById(R.id.include_term_stop_time);
        textHeMai = (TextView) this.findViewById(R.id.tv_right);
        textMoney = (TextView) this.findViewById(R.id.include_footer_money);
        textMultiple = (TextView) this.findViewById(R.id.include_footer_multiple);
        textNumber = (TextView) this.findViewById(R.id.include_footer_number);
        textBonus = (TextView) this.findViewById(R.id.include_footer_bonus);
        textBetWay = (TextView) this.findViewById(R.id.include_bet_way);
        btnOptionalMatch = this.findViewById(R.id.include_optional_match);
        btnMultipleAdd = (Button) this.findViewById(R.id.include_multiple_add);
        btnMultipleCut = (Button) this.findViewById(R.id.include_multiple_cut);
        editTextMultiple = (EditText) this.findViewById(R.id.include_multiple_context);

        //主内容列表（投注内容）
        listView = (ListView) this.findViewById(R.id.include_listview);
        // 列表尾布局
        footerView = LayoutInflater.from(this)
                .inflate(R.layout.betting_list_footer, null);
        // 初始化适配器
        adapter = new BettingJCLQAdapter(this);

        btnOptionalMatch.setOnClickListener(this);
        btnMultipleAdd.setOnClickListener(this);
        btnMultipleCut.setOnClickListener(this);
        textBetWay.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        imgOptimize.setOnClickListener(this);
        // The click listener stays attached while the button is hidden, so making it visible is
        // enough to reach putOptimize.
        imgOptimize.setVisibility(View.INVISIBLE);
        imgPay.setOnClickListener(this);
        textHeMai.setOnClickListener(this);

        listView.setAdapter(adapter);
    }

    /**
     * Fills the header and footer with default values, copies the shared items into the adapter,
     * selects a default pass type and attaches the multiplier listeners.
     */
    @Override
    protected void initView() {
        Intent intent = getIntent();
        textTitle.setText("竞彩篮球");
        textPrompt.setText(getResources().getString(R.string.official_ticket_time_lq));
        // The match count comes from the shared list, not the adapter; both hold the same items
        // after the copy below.
        textTermNumber.setText(Utils.LQ_SFC_ITEM_LIST.size() + "");
        textStopTime.setText(intent.getStringExtra("stoptime"));
        editTextMultiple.setText("1");
        textMoney.setText("0");
        textNumber.setText("0");
        textMultiple.setText("1");
        textBonus.setText("0.00~0.00");
        termNumber = intent.getStringExtra("term");
        // Defaults to 0 when the caller sent no "pager" extra.
        type = intent.getIntExtra("pager", 0);
        List<LqSFCItem> items = Utils.LQ_SFC_ITEM_LIST;
        if (items != null) {

            for (int i = 0; i < items.size(); i++) {
                adapter.addItem(items.get(i));
            }
            adapter.notifyDataSetChanged();
        }

        // 刷新投注方式与购彩金额
        refreshPassAndMoney(items);

        // 监听编辑框里的文本变化
        editTextMultiple.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // BigInteger is used so that a very long digit string is compared without int
                // overflow before parseInt is reached.
                String content = editTextMultiple.getText().toString();

                // 如果倍数为空或是0
                if (content.equals("") || new BigInteger(content).signum() == 0) {
                    // An empty or zero multiplier zeroes money and bonus text but leaves the bet
                    // count shown.
                    betMultiple = 0;
                    textMoney.setText("0");
                    textBonus.setText("0.00~0.00");
                } else {
                    // Above MAX_MULTIPLE the text is rewritten to the maximum; that setText
                    // re-enters this method, which then takes the else branch with the clamped
                    // value and refreshes the totals.
                    if (new BigInteger(content).compareTo(BigInteger.valueOf(BettingUtils.MAX_MULTIPLE)) > 0) {
                        betMultiple = BettingUtils.MAX_MULTIPLE;
                        editTextMultiple.setText(BettingUtils.MAX_MULTIPLE_STR);
                        toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
                    } else {
                        // Example: 3 bets at multiplier 5 give betMoney 30 by the 2-per-bet rule;
                        // with MinBonus 1.5 the low bonus shows 1.5 * 5 * 2 = "15.00".
                        betMultiple = Integer.parseInt(content);
                        textMultiple.setText(betMultiple + "");
                        // 注数 * 倍数 * 2 = 总金额（每注2元）
                        betMoney = BettingUtils.betMoney(betNumber, betMultiple);
                        textNumber.setText(Utils.getScientificNotation(betNumber + ""));
                        textMoney.setText(Utils.getScientificNotation(betMoney + ""));
                        // 奖金 * 倍数 * 2
                        textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2)) + "~" + Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2)));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Selects the whole multiplier on touch so typing replaces it; returning false lets the
        // EditText still take focus and place the cursor.
        editTextMultiple.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Utils.selectAll(editTextMultiple);
                }
                return false;
            }
        });
    }

    // 刷新投注方式与购彩金额
    private void refreshPassAndMoney(List<LqSFCItem> list) {
        if (list.size() > 0) {
            if (list.size() > 4) {
                pass.add(4);
            } else {
                pass.add(list.size());
            }
            if (pass.get(0) == 1) {
                // 判断是否单关
                if (list.get(0).isOpenDanguan()) {
                    map.put("单关", "1*1");
                    value = getValue();
                    textBetWay.setText(getKeyValue());
                    // 计算总的购彩金额
                    sumMoney(getArr());
                }
            } else {
                map.put(pass.get(0) + "串1", pass.get(0) + "*1");
                value = getValue();
                textBetWay.setText(getKeyValue());
                // 计算总的购彩金额
                sumMoney(getArr());
            }

        }
    }

    @Override
    public void onClick(View v) {

        // Prebuilt for the branches that return to the match-selection screen; the other branches
        // ignore it.
        Intent intent = new Intent(this, LotteryJCLQActivity.class);
        int beishu = 1;
        switch (v.getId()) {
            case R.id.include_footer_optimize://优化的监听
                putOptimize();
                break;
            case R.id.include_footer_pay://付款的监听
                putBetting();
                break;
            // setText runs the watcher at once, so betMultiple already holds the new value when
            // the following lines recompute and redraw the totals.
            case R.id.include_multiple_add://加倍按钮监听
                beishu = betMultiple + 1;
                editTextMultiple.setText(beishu + "");
                textMultiple.setText(betMultiple + "");
                betMoney = BettingUtils.betMoney(betNumber, betMultiple);
                textNumber.setText(Utils.getScientificNotation(betNumber + ""));
                textMoney.setText(Utils.getScientificNotation(betMoney + ""));
                textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2)) + "~" + Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2)));
                break;
            case R.id.include_multiple_cut://减少按钮监听
                // The guard stops at 0; setting "0" makes the watcher zero betMultiple, and the
                // lines below then redraw the totals from that.
                beishu = betMultiple;
                if (beishu > 0) {
                    beishu -= 1;
                    editTextMultiple.setText(beishu + "");
                    textMultiple.setText(beishu + "");
                    betMoney = BettingUtils.betMoney(betNumber, betMultiple);
                    textNumber.setText(Utils.getScientificNotation(betNumber + ""));
                    textMoney.setText(Utils.getScientificNotation(betMoney + ""));
                    textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2)) + "~" + Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2)));
                }
                break;
            // Returns to the selection screen and finishes this one so it is not left on the back
            // stack.
            case R.id.include_optional_match://底下添加比赛
                intent.putExtra("to", type);
                intent.putExtra("type", type);
                startActivity(intent);
                finish();
                break;
            case R.id.betting_item_delete://删除单场比赛
                // View.findViewById returns the view itself when its own id matches, so img is the
                // clicked delete icon carrying the item set as its tag in onItemChanged.
                ImageView img = (ImageView) v.findViewById(R.id.betting_item_delete);
                LqSFCItem item = (LqSFCItem) img.getTag();
                adapter.removeItem(item);
                adapter.notifyDataSetChanged();
                // The item is removed from both the adapter and the shared list, keeping the two
                // sources read by getListBonus and getArr in step.
                Utils.LQ_SFC_ITEM_LIST.remove(item);
                textTermNumber.setText(Utils.LQ_SFC_ITEM_LIST.size() + "");
                // Clears the pass choice and amounts first, so refreshPassAndMoney starts from an
                // empty pass and picks a new default for the remaining count.
                clearData();
                refreshPassAndMoney(Utils.LQ_SFC_ITEM_LIST);
                // 设置清空全部是否显示
                if (Utils.LQ_SFC_ITEM_LIST.size() == 0) {
                    footerView.setVisibility(View.GONE);
                }
                break;
            case R.id.betting_item_back://返回添加比赛
                intent.putExtra("to", type);
                intent.putExtra("type", type);
                startActivity(intent);
                finish();
                break;
            case R.id.betting_item_footer_clear://清空全部
                showDialog();
                break;
            case R.id.include_bet_way:
                // 隐藏软键盘
                InputMethodManager manager = ((InputMethodManager) this
                        .getSystemService(Context.INPUT_METHOD_SERVICE));
                if (getCurrentFocus() != null) {
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                List<LqSFCItem> items = Utils.LQ_SFC_ITEM_LIST;
                // length counts matches with picks, capped at 4; isDg is true when every picked
                // match allows single betting.
                int length = judgeBetWay(items);
                boolean isDg = isDanGuan(items);
                if (length < BettingUtils.minSelect(isDg)) {

                    stopProgressDialog();
                    Toast.makeText(ctxt, "至少选择两场比赛或一场单关", Toast.LENGTH_SHORT).show();
                    return;
                }

                // A second tap on the bet-way text while the popup is open closes it instead of
                // rebuilding it.
                if (pw.isShowing()) {
                    pw.dismiss();
                } else {
                    // pass is reset to a single entry: length + 1 with the single-match label set,
                    // or length with the regular set, e.g. 3 picked matches that are not all
                    // single-eligible give [3].
                    pass.clear();
                    if (isDg) {
                        pass.add(length + 1);
                        names = getResources().getStringArray(R.array.lottery_bd_pass_types_name_list);
                        types = getResources().getStringArray(R.array.lottery_bd_pass_types_list);
                    } else {
                        pass.add(length);
                        names = getResources().getStringArray(R.array.lottery_pass_types_name_list);
                        types = getResources().getStringArray(R.array.lottery_pass_types_list);
                    }
                    // A new adapter receives the new arrays but the same map, so pass types
                    // already chosen stay marked.
                    pAdapter = new PassAdapter(ctxt, names, types, pass, map);
                    gridview.setAdapter(pAdapter);
                    pAdapter.notifyDataSetChanged();

                    View parent = getWindow().getDecorView();
                    // Anchored to the decor view at the bottom; the mask shown next is hidden
                    // again in onDismiss.
                    pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                    viewMaskLayer.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_back://返回按钮
                showDialog();
                break;
            case R.id.tv_right://合买
                putHeiMai();
                break;
            case R.id.odd_select_info:
                intent.putExtra("to", type);
                intent.putExtra("type", type);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Counts items whose odd_select_sfc map is non-empty and caps the result at 4, e.g. 6 picked
     * matches give 4, and 2 picked out of 5 give 2.
     */
    private int judgeBetWay(List<LqSFCItem> items) {
        int length = 0;
        for (int i = 0; i < items.size(); i++) {
            LqSFCItem sfcItem = items.get(i);
            HashMap<String, String> sfc = sfcItem.getOdd_select_sfc();
            if (sfc.size() > 0) {
                length++;
            }
        }

        if (length > 4) {
            length = 4;
        }

        return length;
    }

    /**
     * Matches without picks are ignored, so an empty list or one with no picks returns true; a
     * single picked match that disallows single betting makes it false.
     */
    private boolean isDanGuan(List<LqSFCItem> items) {
        for (int i = 0; i < items.size(); i++) {
            LqSFCItem sfcItem = items.get(i);
            HashMap<String, String> sfc = sfcItem.getOdd_select_sfc();
            if (sfc.size() > 0 && !sfcItem.isOpenDanguan()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a fresh row view on every call, ignoring convertView. It hides the top divider on the
     * first row, shows the two team names from codes[4] and codes[3] as HTML, and lists the row's
     * picks.
     */
    @Override
    public View onItemChanged(final int position, View convertView, ViewGroup parent) {
        LqSFCItem item = (LqSFCItem) adapter.getItem(position);
        String[] codes = item.getCodes();
        StringBuffer buffer = new StringBuffer();
        HashMap<String, String> map = item.getOdd_select_sfc();
        View view = LayoutInflater.from(ctxt).inflate(R.layout.item_bet_common_one_cell, parent,
                false);
        if (position == 0) {
            View divider = ViewHolderUtil.get(view, R.id.divider);
            divider.setVisibility(View.GONE);
        }
        TextView homeTeamName = (TextView) ViewHolderUtil.get(view, R.id.home_team_name);
        TextView awayTeamName = (TextView) ViewHolderUtil.get(view, R.id.away_team_name);
        TextView oddInfo = (TextView) ViewHolderUtil.get(view, R.id.odd_select_info);
        ImageView itemDelete = (ImageView) ViewHolderUtil.get(view, R.id.betting_item_delete);
        ImageView itemBack = (ImageView) ViewHolderUtil.get(view,
                R.id.betting_item_back);
        // Looked up in the activity's layout, not in the row, so every row sets the same clear-all
        // listener.
        View itemFooterClear = findViewById(R.id.betting_item_footer_clear);
        // The delete branch of onClick reads this tag to know which item to remove.
        itemDelete.setTag(item);
        itemDelete.setOnClickListener(this);
        oddInfo.setOnClickListener(this);
        itemBack.setOnClickListener(this);
        itemFooterClear.setOnClickListener(this);
        homeTeamName.setText(Html.fromHtml(codes[4]));
        awayTeamName.setText(Html.fromHtml(codes[3]));
        if (map.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = map.entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                // Pick keys above 10 are labelled 客胜 and the rest 主胜, e.g. key "12" produces "客胜"
                // followed by its value and a comma; HashMap order decides the sequence.
                if (Integer.parseInt(entry.getKey()) > 10) {
                    buffer.append("客胜" + entry.getValue() + ",");
                } else {
                    buffer.append("主胜" + entry.getValue() + ",");
                }
            }
        }
        if (buffer.length() > 0) {
            // Drops the trailing comma left by the loop; with no picks the buffer is empty and the
            // label is blank.
            buffer.deleteCharAt(buffer.length() - 1);
        }
        oddInfo.setText(buffer.toString());
        return view;
    }

    /**
     * The first Back press opens the clear-and-leave dialog and consumes the event; repeated Back
     * events and all other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean flag = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            showDialog();
            flag = true;
        }else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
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

    // 初始化投注方式的窗口选项
    private void iniPopupWindow() {
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = mLayoutInflater.inflate(R.layout.pass_popuwindow, null);
        gridview = (GridView) layout.findViewById(R.id.gridview);
        ok = (Button) layout.findViewById(R.id.ok);
        no = (Button) layout.findViewById(R.id.no);
        names = getResources().getStringArray(R.array.lottery_pass_types_name_list);
        types = getResources().getStringArray(R.array.lottery_pass_types_list);
        pAdapter = new PassAdapter(this, names, types, pass, map);
        gridview.setAdapter(pAdapter);
        pw = new PopupWindow(layout, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell text is the pass label used as the map key, and its tag is the value
                // stored under it.
                TextView txt = (TextView) view.findViewById(R.id.txt_hemai_popuwindow);
                String value = txt.getText().toString();
                String tag = txt.getTag().toString();
                // Tapping toggles the label in map at once and restyles the cell red when chosen.
                // Cancel only dismisses, so these edits stay in map while the bet-way text and
                // amounts remain as they were.
                if (map.containsKey(value)) {
                    map.remove(value);
                    txt.setTextColor(getResources().getColor(R.color.common_info_color));
                    txt.setBackgroundResource(R.drawable.shape_white_angle_border);
                } else {
                    map.put(value, tag);
                    txt.setTextColor(getResources().getColor(R.color.betting_txt_red));
                    txt.setBackgroundResource(R.drawable.shape_white_angle_border_red);
                }
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no pass chosen, the display falls back to the prompt and zero amounts;
                // otherwise getKeyValue must run before sumMoney so sBuffer1 matches the new
                // choice.
                value = getValue();
                if (value.equals("")) {
                    textBetWay.setText("投注方式(必选)");

                    textMoney.setText("0");
                    textNumber.setText("0");
                    textMultiple.setText(editTextMultiple.getText());
                    textBonus.setText("0.00~0.00");
                } else {
                    textBetWay.setText(getKeyValue());
                    // 计算总的购彩金额
                    sumMoney(getArr());
                }
                if (pw.isShowing()) {
                    pw.dismiss();
                }
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pw.isShowing()) {
                    pw.dismiss();
                }
            }
        });

        gridview.measure(0, 0);
        // A background drawable is set alongside setOutsideTouchable so taps outside the popup
        // dismiss it.
        pw.setBackgroundDrawable(getResources().getDrawable(R.color.common_bg_color));
        pw.setOutsideTouchable(true);
        pw.setOnDismissListener(this);
    }

    /**
     * Pick counts per match in shared-list order, e.g. three matches with 2, 1 and 3 picks give
     * [2, 1, 3] for CombineUtil.getAllSum.
     */
    private int[] getArr() {
        List<LqSFCItem> items = Utils.LQ_SFC_ITEM_LIST;
        int[] arr = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            LqSFCItem item = items.get(i);
            arr[i] = item.getSelectNum();
        }
        return arr;
    }

    /**
     * Collects the chosen pass types from map for the four known labels; the result becomes value.
     */
    private String getValue() {
        StringBuffer buffer = new StringBuffer();
        BettingUtils.appendValue(map, buffer, "单关", "2串1", "3串1", "4串1");
        return buffer.toString();
    }

    // 判断投注方式
    private String getKeyValue() {
        StringBuffer buffer = new StringBuffer();
        sBuffer1 = new StringBuffer();
        if (map.containsKey("单关")) {
            sBuffer1.append("1,");
        }
        BettingUtils.appendBetway(map, sBuffer1, "2串1", "3串1", "4串1");

        BettingUtils.showBetway(map, buffer, "单关", "2串1", "3串1", "4串1");

        return buffer.toString();
    }

    /**
     * Splits sBuffer1 on commas; String.split drops trailing empty strings, so "1," gives ["1"].
     * An empty buffer leaves sum at 0 and keeps the previous bonus values. The bet count and money
     * are always rewritten, using the current betMultiple.
     */
    private int sumMoney(int[] arr) {
        int sum = 0;
        if (sBuffer1.length() > 0) {
            String send = sBuffer1.toString();
            String[] money = send.split("\\,");
            sum = CombineUtil.getAllSum(money, arr);
            // 计算最小和最大奖金
            MaxBonus = QuicksortUtil.countMax(getListBonus(), Arrays.asList(money));
            MinBonus = QuicksortUtil.countMin(getListBonus(), Arrays.asList(money));
            textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2)) + "~" + Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2)));
        }

        // 总注数
        betNumber = sum;
        // 总金额 = 总注数 * 投注倍数 * 2
        betMoney = BettingUtils.betMoney(betNumber, betMultiple);
        textNumber.setText(Utils.getScientificNotation(betNumber + ""));
        textMoney.setText(Utils.getScientificNotation(betMoney + ""));
        textMultiple.setText(editTextMultiple.getText());

        return sum;
    }

    /**
     * 获得赔率list
     */
    private List<double[]> getListBonus() {
        List<double[]> ds = new ArrayList<double[]>();

        for (int i = 0; i < adapter.getCount(); i++) {
            LqSFCItem item = (LqSFCItem) adapter.getItem(i);
            Map<String, Double> map = item.getOdd_sp();
            if (map.size() > 0) {
                double[] bs = new double[map.size()];
                int j = 0;
                for (Map.Entry<String, Double> entry : map.entrySet()) {
                    double sp = entry.getValue();
                    bs[j] = sp;
                    j++;
                }

                ds.add(bs);
            }
        }

        return ds;
    }

    // 显示清空所有数据对话框
    private void showDialog() {
        allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog, new DeleteAllDialog.DeleteAllDialogListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.dialog_confirm:
                        Utils.LQ_SFC_ITEM_LIST.clear();
                        finish();
                        allDialog.cancel();
                        Intent intent = new Intent(BettingLQSFCActivity.this,
                                LotteryJCLQActivity.class);
                        intent.putExtra("to", type);
                        intent.putExtra("type", type);
                        startActivity(intent);
                        break;
                    case R.id.dialog_cancel:
                        allDialog.cancel();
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

    /**
     * Starts the progress dialog, so every caller must stop it on failure. Builds "SFC|" followed
     * by each match's codes[0] and "=", its pick keys joined with "/", matches separated by
     * commas, then "|" + value. Example: match A with keys 01 and 12 and match B with 05 give
     * "SFC|A=01/12,B=05|" + value. Returns the item count, including matches with no picks.
     */
    private int readCode() {
        startProgressDialog();
        List<LqSFCItem> items = Utils.LQ_SFC_ITEM_LIST;
        StringBuffer codeBuff = new StringBuffer("SFC|");
        int[] arr = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            LqSFCItem item = items.get(i);
            HashMap<String, String> map = item.getOdd_select_sfc();
            if (i < 1) {
                codeBuff.append(item.getCodes()[0] + "=");
            } else {
                codeBuff.append("," + item.getCodes()[0] + "=");
            }
            arr[i] = map.size();
            if (map.size() > 0) {
                Iterator<Map.Entry<String, String>> iterator = map.entrySet()
                        .iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    codeBuff.append(entry.getKey() + "/");

                }

            }
            // Removes the trailing "/", or the "=" when a match has no picks.
            codeBuff.deleteCharAt(codeBuff.length() - 1);
        }
        codeBuff.append("|" + value);
        code = codeBuff.toString();
        return items.size();
    }
    /**
     * Same order string as readCode but without the "|" + value suffix; putOptimize sends it to
     * the bonus screen together with the single pass count.
     */
    private int readBonusCode() {
        startProgressDialog();
        List<LqSFCItem> items = Utils.LQ_SFC_ITEM_LIST;
        StringBuffer codeBuff = new StringBuffer("SFC|");
        int[] arr = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            LqSFCItem item = items.get(i);
            HashMap<String, String> map = item.getOdd_select_sfc();
            if (i < 1) {
                codeBuff.append(item.getCodes()[0] + "=");
            } else {
                codeBuff.append("," + item.getCodes()[0] + "=");
            }
            arr[i] = map.size();
            if (map.size() > 0) {
                Iterator<Map.Entry<String, String>> iterator = map.entrySet()
                        .iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    codeBuff.append(entry.getKey() + "/");

                }

            }
            codeBuff.deleteCharAt(codeBuff.length() - 1);
        }
        code = codeBuff.toString();
        return items.size();
    }
    /**
     * Resets pass choice, sBuffer1 and amounts after a match is removed; the multiplier is kept
     * and copied from the editor.
     */
    private void clearData() {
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

    // 投注点击事件
    private void putBetting() {

        if (u.username != null && !u.username.equals("")) {
            if (textBetWay.getText().toString().equals("投注方式(必选)")) {
                Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
            } else {
                if (!editTextMultiple.getText().toString().equals("")
                        && Integer.parseInt(editTextMultiple.getText().toString()) > 0
                        && Integer.parseInt(editTextMultiple.getText().toString()) <= BettingUtils.MAX_MULTIPLE) {
                    if (betMoney > 200000) {

                        Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        int len = readCode();
                        if (len < BettingUtils.minSelect(isDanGuan(Utils.LQ_SFC_ITEM_LIST))) {
                            stopProgressDialog();
                            Toast.makeText(ctxt, "至少选择两场比赛或一场单关", Toast.LENGTH_SHORT).show();
                        } else {
                            // 设置付款按钮为不可点击状态
                            imgPay.setEnabled(false);
                            // The pay button is disabled before the request so repeated taps
                            // cannot submit twice; every result path in handler enables it again.
                            handler.sendEmptyMessage(1);
                        }
                    }
                } else {
                    Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("index", -1);
            Intent intent = new Intent(this, YTheLoginActivity.class);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
            this.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
        }
    }

    // 合买投注
    private void putHeiMai() {
        if (u.username != null && !u.username.equals("")) {
            if (textBetWay.getText().toString().equals("投注方式(必选)")) {
                Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
            } else {
                if (!editTextMultiple.getText().toString().equals("")
                        && Integer.parseInt(editTextMultiple.getText().toString()) > 0
                        && Integer.parseInt(editTextMultiple.getText().toString()) <= BettingUtils.MAX_MULTIPLE) {
                    if (betMoney > 200000) {

                        Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT)
                                .show();
                    } else {

                        int len = readCode();
                        if (len < 2) {
                            stopProgressDialog();
                            Toast.makeText(ctxt, "至少选择两场比赛", Toast.LENGTH_SHORT).show();
                        } else {
                            // 设置付款按钮为不可点击状态
                            imgPay.setEnabled(false);

                            Intent intent = new Intent(ctxt, BettingHeiMaiActivity.class);
                            intent.putExtra("codes", code.toString());
                            intent.putExtra("lotteryType", "jclq");
                            intent.putExtra("term", termNumber);
                            intent.putExtra("money", betMoney);
                            intent.putExtra("multiple", betMultiple);
                            stopProgressDialog();
                            startActivity(intent);
                            finish();
                        }
                    }
                } else {
                    Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("index", -1);
            Intent intent = new Intent(this, YTheLoginActivity.class);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
            this.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
        }
    }

    /**
     * [Summary]
     * 线程Runnable
     * 主要用作网络访问以及异常信息捕捉
     * 由handler类进行控件操作
     */
    private Runnable runnable = new Runnable() {

        // Runs off the UI thread and only posts messages; any result of phoneBuy that is null or
        // has a null status, or any exception, reaches handler as message 2 with no object.
        @Override
        public void run() {
            // 判断网络可不可用
            if (Utils.netWork(ctxt)) {
                Message msg = new Message();
                try {
                    TouZhuJieGuo obj = service.phoneBuy(u.getUsername(), u.getUserpassword(), Constants.VERSION_NUMBER, "jclq", termNumber, code, betMoney+"", betMultiple+"", "2", Constants.MYFROM, "", "", "1", "", "", "", "", "", "", "", "", "", "", "", "0", betMoney+"", betMoney+"", "android");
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
                // Message 21 makes the handler report a network problem and re-enable paying.
                handler.sendEmptyMessage(21);
            }
        }
    };

    /**
     * [Summary]
     * 消息处理classs
     * 用非UI线程传递消息过来处理UI在界面上的效果
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        // Created during activity construction on the main thread, so this runs on the UI thread
        // and may touch views.
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 21://网络异常

                    stopProgressDialog();
                    imgPay.setEnabled(true);
                    Toast.makeText(ctxt, R.string.net_work_no_intents, Toast.LENGTH_SHORT).show();
                    break;

                case 1://开始购彩请求

                    Thread t = new Thread(runnable);
                    t.start();
                    break;

                case 2://用户购彩消息返回

                    TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
                    if (obj != null) {
                        stopProgressDialog();
                        // "_0000" opens the success screen with term, balance and caijin and
                        // clears the shared picks; "_0002" opens the top-up screen and keeps this
                        // one; any other status shows the server's message.
                        if (obj.getStatus().equals("_0000")) {
                            Intent intent = new Intent();
                            intent.putExtra("type", "竞彩篮球");
                            intent.putExtra("term", obj.getTerm());
                            intent.putExtra("money", obj.getBalance());
                            intent.putExtra("caijin", obj.getCaijin());
                            intent.setClass(ctxt, BuySuccessActivity.class);
                            startActivity(intent);
                            Utils.LQ_SFC_ITEM_LIST.clear();
                            finish();
                        } else if (obj.getStatus().equals("_0002")) {
                            Toast.makeText(ctxt, R.string.chong_zhi_hiti, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(ctxt, YTopUpOptionActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
                        } else {
                            Toast.makeText(ctxt, obj.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        imgPay.setEnabled(true);
                    } else {
                        stopProgressDialog();
                        Toast.makeText(ctxt, R.string.net_work_no_cool, Toast.LENGTH_SHORT).show();
                        imgPay.setEnabled(true);
                    }
                    break;
            }
        }
    };

    /**
     * 跳转到优化购彩页面
     */
    private void putOptimize() {
        if (u.username != null && !u.username.equals("")) {
            if (textBetWay.getText().toString().equals("投注方式(必选)")) {
                Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
            } else {
                String send = sBuffer1.toString();
                String[] money = send.split("\\,");
                if (money.length > 1) {
                    Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式", Toast.LENGTH_SHORT).show();
                } else {
                    if (!editTextMultiple.getText().toString().equals("")
                            && Integer.parseInt(editTextMultiple.getText().toString()) > 0
                            && Integer.parseInt(editTextMultiple.getText().toString()) <= BettingUtils.MAX_MULTIPLE) {
                        if (betMoney > 999999) {

                            Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            int len = readBonusCode();
                            if (len < 2) {
                                stopProgressDialog();
                                Toast.makeText(ctxt, "至少选择两场比赛", Toast.LENGTH_SHORT).show();
                            } else {

                                Intent intent = new Intent(ctxt, BettingBounsActivity.class);
                                intent.putExtra("playtype", 70);
                                intent.putExtra("codes", code.toString());
                                intent.putExtra("tnum", (betMultiple * betNumber) + "");
                                intent.putExtra("num", money[0]);
                                intent.putExtra("term", termNumber);
                                stopProgressDialog();
                                startActivity(intent);
                                finish();
                            }
                        }
                    } else {
                        Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("index", -1);
            Intent intent = new Intent(this, YTheLoginActivity.class);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
            this.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
        }
    }

    /**
     * On ACTION_DOWN it hides the keyboard when the focused view is an EditText and the touch
     * falls outside it, then dispatches normally. Other actions take the window dispatch and then
     * onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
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
     * Compares the touch point with the EditText's bounds in window coordinates, using strict
     * inequalities so the edges count as outside. Example: an editor at (100, 500) sized 200x80
     * keeps the keyboard for a touch at (150, 540) and hides it for (50, 540). A null or
     * non-EditText view returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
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

    @Override
    public void onDismiss() {
        viewMaskLayer.setVisibility(View.GONE);
    }
}
