/*
 * Runs the correct-score betting slip for football matches. It lists the matches held in the
 * shared Utils.ZQ_CBF_ITEM_LIST, lets the user pick pass types and a multiple, and keeps the bet
 * count, cost and bonus range on screen in step. The chosen pass-type keys live in map.
 * getKeyValue turns them into sBuffer1, which sumMoney splits and combines with the per-match
 * selection counts from getArr and the odds arrays from getListBonus. Changes to the multiple go
 * through a TextWatcher that recomputes the totals from betNumber and the stored min/max bonus.
 * Paying, joint buying and bonus optimisation each check login, pass type and multiple, then build
 * the code string with readCode or readBonusCode; paying goes through the Handler, which starts a
 * worker thread and shows its result back on the UI thread.
 */
package com.zalmelin.news.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.zalmelin.news.adapter.BettingJCZQAdapter;
import com.zalmelin.news.adapter.PassAdapter;
import com.zalmelin.news.dialog.CustomProgressLoad;
import com.zalmelin.news.dialog.DeleteAllDialog;
import com.zalmelin.news.entity.TouZhuJieGuo;
import com.zalmelin.news.entity.ZqCBFItem;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 *
 * 类名称：BettingZQCBFActivity<br>
 * 类描述：竞彩足球--比分投注<br>
 */
public class BettingZQCBFActivity extends BaseActivity implements
        IAdapterChange, View.OnClickListener, PopupWindow.OnDismissListener {
    // 遮罩层
    private View viewMaskLayer;
    /**
     * 返回按钮
     */
    private ImageView imgBack;
    /**
     * 支付按钮
     */
    private TextView imgPay;
    /**
     * 奖金优化按钮
     */
    private ImageView imgOptimize;
    /**
     * 选择过关方式弹窗
     */
    private PopupWindow pw;
    /**
     * 标题
     */
    private TextView textTitle;
    /**
     * 合买按钮
     */
    private TextView textHeMai;
    /**
     * 已选场次数
     */
    private TextView textTermNumber;
    /**
     * 投注截止时间
     */
    private TextView textStopTime;
    /**
     * 选择场次
     */
    private View btnOptionalMatch;
    /**
     * 投注列表
     */
    private ListView listView;
    /**
     * 投注列表适配器
     */
    private BettingJCZQAdapter adapter;
    /**
     * 投注列表适配器底部布局
     */
    private View footerView;
    /**
     * 选择玩法
     */
    private TextView textBetWay;
    /**
     * 显示期望奖金
     */
    private TextView textBonus;
    /**
     * 显示金额
     */
    private TextView textMoney;
    /**
     * 显示注数
     */
    private TextView textNumber;
    /**
     * 显示倍数
     */
    private TextView textMultiple;
    /**
     * 增加一倍
     */
    private Button btnMultipleAdd;
    /**
     * 减少一倍
     */
    private Button btnMultipleCut;
    /**
     * 编辑倍数
     */
    private EditText editTextMultiple;
    /**
     * 存放过关方式
     */
    private List<Integer> pass = new LinkedList<Integer>();
    /**
     * 过关方式列表
     */
    private GridView gridview;

    /**
     * Cancel and confirm buttons of the pass-type popup: ok applies the selected keys and no only
     * dismisses.
     */
    private Button no;
    private Button ok;
    /**
     * Receives the same pass list and map objects this activity edits, so changes made here are
     * seen by the adapter on its next notifyDataSetChanged.
     */
    private PassAdapter pAdapter;

    // 这里存的都是 （String,String）:("2串1","2*1")
    private HashMap<String, String> map = new HashMap<String, String>();

    /**
     * 所有投注注数
     */
    private int betNumber = 0;

    /**
     * 选中的过关场次数，逗号分隔
     */
    private StringBuffer sBuffer1 = null;
    /**
     * 所有投注金额
     */
    private int betMoney = 0;
    /**
     * 所有投注倍数
     */
    private int betMultiple = 1;
    /**
     * 最大奖金
     */
    private double MaxBonus = 0;
    /**
     * 最小奖金
     */
    private double MinBonus = 0;
    /**
     * 玩法类型
     */
    private String value = "";
    /**
     * 期号
     */
    private String termNumber;
    /**
     * 投注串
     */
    private String code;
    /**
     * Created lazily by startProgressDialog and set back to null by stopProgressDialog, so each
     * wait gets a freshly built dialog.
     */
    private CustomProgressLoad load;

    /**
     * Source page type from the "pager" extra, defaulting to 0; it is sent back as both "to" and
     * "type" whenever this screen returns to LotteryJCZQActivity.
     */
    private int type = -1;
    /**
     * Total number of selected scores across all matches, recomputed from zero on every getArr
     * call.
     */
    private int selectedNum = 0;

    /**
     * Performs the purchase request; it is called only from the background runnable, never on the
     * UI thread.
     */
    private IPublicService service = new PublicService();

    /**
     * 格式化期望奖金
     */
    private DecimalFormat df = new DecimalFormat("#.00");

    /**
     * The order matters: initView writes to the views and adapter that findViewById binds, and
     * iniPopupWindow hands PassAdapter the pass list and map that initView has already filled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_betting_zq_page);
        // 查找控件
        findViewById();
        // 初始化数据
        initView();
        iniPopupWindow();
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

    /**
     * Overrides the base class hook rather than Activity.findViewById(int); it binds the header
     * and footer views and routes their clicks to this activity's onClick.
     */
    @Override
    protected void findViewById() {
        viewMaskLayer = findViewById(R.id.mask_layer);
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
        // Inflated with no parent; the delete handler hides it once the shared match list becomes
        // empty.
        footerView = LayoutInflater.from(BettingZQCBFActivity.this).inflate(
                R.layout.betting_list_footer, null);
        adapter = new BettingJCZQAdapter(this);

        btnOptionalMatch.setOnClickListener(this);
        btnMultipleAdd.setOnClickListener(this);
        btnMultipleCut.setOnClickListener(this);
        textBetWay.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        imgOptimize.setOnClickListener(this);
        imgPay.setOnClickListener(this);
        textHeMai.setOnClickListener(this);
        listView.setAdapter(adapter);
    }

    /**
     * Fills the header from the shared match list and intent extras, picks a default pass type,
     * loads the adapter and computes the first totals.
     */
    @Override
    protected void initView() {
        Intent intent = getIntent();
        textTitle.setText("竞彩足球");
        // Shows how many matches are in the shared list, whether or not they have scores selected.
        textTermNumber.setText(Utils.ZQ_CBF_ITEM_LIST.size() + "");
        textStopTime.setText(intent.getStringExtra("stoptime"));
        editTextMultiple.setText("1");

        textMoney.setText("0");
        textNumber.setText("0");
        textMultiple.setText("1");
        textBonus.setText("0.00~0.00");
        // Sent as the term with every purchase, joint buy and optimisation request.
        termNumber = intent.getStringExtra("term");
        // 来源页面类型
        type = intent.getIntExtra("pager", 0);
        List<ZqCBFItem> items = Utils.ZQ_CBF_ITEM_LIST;
        // The default pass count is the match count capped at 4: six matches give 4, three give 3
        // and one gives 1.
        if (items.size() > 4) {
            pass.add(4);
        } else {
            pass.add(items.size());
        }

        // 初始化过关方式
        if (pass.get(0) == 1) {
            // With one match the default is the single-game type; otherwise it is N串1 with tag
            // N*1. For example, three matches put ("3串1", "3*1") into map.
            map.put("单关", "1*1");
        } else {
            map.put("" + pass.get(0) + "串1", "" + pass.get(0) + "*1");
        }

        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                adapter.addItem(items.get(i));
            }
            adapter.notifyDataSetChanged();
        }
        // These three calls must run in this order: getKeyValue rebuilds sBuffer1, which sumMoney
        // then reads, and getArr supplies the per-match selection counts.
        value = getValue();
        textBetWay.setText(getKeyValue());
        sumMoney(getArr());

        // Recomputes the totals on each change from the betNumber and bonus range left by the last
        // sumMoney. The add and cut buttons depend on this watcher running synchronously inside
        // their setText calls.
        editTextMultiple.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                    int arg3) {
                String content = editTextMultiple.getText().toString();
                // An empty or zero multiple sets betMultiple to 0 and clears only the shown money
                // and bonus.
                if (content.equals("") || Double.parseDouble(content) == 0) { // 判断是否有数据
                    betMultiple = 0;
                    textMoney.setText("0");
                    textBonus.setText("0.00~0.00");
                } else {
                    // Above MAX_MULTIPLE the text is reset to MAX_MULTIPLE_STR. That setText
                    // re-enters this watcher, and the nested call takes the else branch and
                    // refreshes the totals with the clamped value.
                    if (Double.parseDouble(content) > BettingUtils.MAX_MULTIPLE) {// 判断是否大于50000
                        betMultiple = BettingUtils.MAX_MULTIPLE;
                        editTextMultiple.setText(BettingUtils.MAX_MULTIPLE_STR);
                        toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
                    } else {
                        // Example: with a stored bonus range of 2.5 to 8.0 and a multiple of 3, df
                        // formats 2.5*3*2.0 and 8.0*3*2.0 as "15.00" and "48.00" before
                        // getScientificNotation is applied.
                        betMultiple = Integer.parseInt(content);
                        textMultiple.setText(betMultiple + "");
                        betMoney = BettingUtils.betMoney(betNumber, betMultiple);
                        textNumber.setText(Utils
                                .getScientificNotation(betNumber + ""));
                        textMoney.setText(Utils.getScientificNotation(betMoney
                                + ""));
                        textBonus.setText(Utils
                                .getScientificNotation(df
                                        .format(MinBonus * betMultiple * 2.0))
                                + "~"
                                + Utils.getScientificNotation(df
                                        .format(MaxBonus * betMultiple * 2.0)));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                    int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        // Selects the whole multiple on touch-down so typing replaces it. Returning false lets the
        // EditText still handle the touch itself.
        editTextMultiple.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    Utils.selectAll(editTextMultiple);
                }
                return false;
            }
        });

    }

    /**
     * Handles clicks from the header, the footer and the bet-way view, and also from row views,
     * because onItemChanged wires them to this same listener. The intent to LotteryJCZQActivity is
     * built for every click but is started only by the cases that go back to match selection.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, LotteryJCZQActivity.class);
        int beishu;
        switch (v.getId()) {
        // 选择场次点击跳转
        case R.id.include_optional_match:
            intent.putExtra("to", type);
            intent.putExtra("type", type);
            startActivity(intent);
            finish();
            break;
        // The row's back view behaves like "choose matches": it opens match selection with the
        // same type and closes this screen.
        case R.id.betting_item_back:
            intent.putExtra("to", type);
            intent.putExtra("type", type);
            startActivity(intent);
            finish();
            break;
        // 清空
        case R.id.betting_item_footer_clear:
            // Clearing everything reuses the confirm dialog, which empties the shared list only if
            // the user confirms.
            showDialog();
            break;
        case R.id.include_footer_optimize:
            putOptimize();
            break;
        case R.id.btn_back:
            showDialog();
            break;
        // 过关方式
        case R.id.include_bet_way:

            // 隐藏软键盘
            InputMethodManager manager = ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE));
            // getCurrentFocus is null when no view holds focus, so the keyboard is hidden only
            // when one does.
            if (getCurrentFocus() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }

            // 统计已选比赛场数
            int length = 0;

            // 接收竞彩足球投注项列表
            List<ZqCBFItem> items = Utils.ZQ_CBF_ITEM_LIST;
            // Counts only matches with at least one score selected, because pass choices depend on
            // those.
            for (int i = 0; i < items.size(); i++) {
                ZqCBFItem item = items.get(i);
                ArrayList<String> list = item.getBfStrings();
                if (list.size() > 0) {
                    length++;
                }
            }

            // 选择场次小于1
            if (length < 1) {
                // stopProgressDialog checks load for null, so calling it when no dialog is open
                // does nothing.
                stopProgressDialog();
                Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
                break;
            }

            // A second tap on the bet-way view while the popup is open closes it.
            if (pw.isShowing()) {
                pw.dismiss();
            } else {
                // 如果选择的场次够，就能选择过关方式
                pass.clear();
                // pass is shared with pAdapter and is refilled with the selected-match count,
                // capped at 4, plus one. For example, two matches put 3 and seven matches put 5,
                // then the adapter is refreshed.
                if (length > 4) {
                    length = 4;
                }
                pass.add(length + 1);
                pAdapter.notifyDataSetChanged();
                // The popup is anchored to the bottom of the whole window and the mask is shown;
                // onDismiss hides the mask again.
                View parent = getWindow().getDecorView();
                pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                viewMaskLayer.setVisibility(View.VISIBLE);
            }
            break;

        // 子玩法点击
        case R.id.odd_select_info:
            intent.putExtra("to", type);
            intent.putExtra("type", type);
            startActivity(intent);
            finish();
            break;
        // 删除投注项
        case R.id.betting_item_delete:
            // v is the delete ImageView itself, so findViewById on it returns v. Its tag is the
            // row's ZqCBFItem, set in onItemChanged.
            ImageView img = (ImageView) v.findViewById(R.id.betting_item_delete);
            ZqCBFItem item = (ZqCBFItem) img.getTag();
            // The item is removed from both the adapter and the shared list, because counts and
            // codes read the list while odds read the adapter.
            adapter.removeItem(item);
            adapter.notifyDataSetChanged();
            Utils.ZQ_CBF_ITEM_LIST.remove(item);
            textTermNumber.setText(Utils.ZQ_CBF_ITEM_LIST.size() + "");
            // 清空数据
            clearData();
            // 初始化数据
            if (Utils.ZQ_CBF_ITEM_LIST.size() > 0) {
                // 初始化数据
                if (Utils.ZQ_CBF_ITEM_LIST.size() > 4) {
                    // Same default as initView: pass gets the remaining match count capped at 4,
                    // and the matching default key goes into the map that clearData just emptied.
                    pass.add(4);
                } else {
                    pass.add(Utils.ZQ_CBF_ITEM_LIST.size());
                }

                // 初始化过关方式
                if (pass.get(0) == 1) {
                    map.put("单关", "1*1");
                } else {
                    map.put("" + pass.get(0) + "串1", "" + pass.get(0) + "*1");
                }
                // Recomputed in the same order as initView, because clearData set sBuffer1 to null
                // and getKeyValue must rebuild it before sumMoney.
                value = getValue();
                textBetWay.setText(getKeyValue());
                sumMoney(getArr());
            }
            // 删除数据
            if (Utils.ZQ_CBF_ITEM_LIST.size() == 0) {
                // Once no matches remain, the footer is hidden and the totals stay at the zeros
                // set by clearData.
                footerView.setVisibility(View.GONE);
            }
            break;
        // Reads the typed multiple, treating empty as 0, and writes it back plus one. setText
        // fires the TextWatcher, which has already updated betMultiple before the lines below
        // redraw the totals.
        case R.id.include_multiple_add:
            if (TextUtils.isEmpty(editTextMultiple.getText().toString())) {
                beishu = 0;
            } else {
                beishu = Integer.parseInt(editTextMultiple.getText().toString());
            }
            // Example: "4" becomes "5". A result above MAX_MULTIPLE is clamped by the watcher.
            beishu++;
            editTextMultiple.setText(beishu + "");
            textMultiple.setText(betMultiple + "");
            betMoney = BettingUtils.betMoney(betNumber, betMultiple);
            textNumber.setText(Utils.getScientificNotation(betNumber + ""));
            textMoney.setText(Utils.getScientificNotation(betMoney + ""));
            textBonus
                    .setText(Utils.getScientificNotation(df.format(MinBonus
                            * betMultiple * 2.0))
                            + "~"
                            + Utils.getScientificNotation(df
                                    .format(MaxBonus * betMultiple * 2.0)));
            break;
        // Never goes below 0; at 0 nothing changes. As with the add button, setText updates
        // betMultiple through the watcher before betMoney is recomputed.
        case R.id.include_multiple_cut:
            // 判断是否有数据
            if (TextUtils.isEmpty(editTextMultiple.getText().toString())) {
                beishu = 0;
            } else {
                beishu = Integer.parseInt(editTextMultiple.getText().toString());
            }
            if (beishu > 0) {
                beishu--;
                editTextMultiple.setText(beishu + "");
                textMultiple.setText(beishu + "");

                betMoney = BettingUtils.betMoney(betNumber, betMultiple);
                textNumber.setText(Utils.getScientificNotation(betNumber + ""));
                textMoney.setText(Utils.getScientificNotation(betMoney + ""));
                textBonus.setText(Utils.getScientificNotation(df.format(MinBonus
                        * betMultiple * 2.0))
                        + "~"
                        + Utils.getScientificNotation(df.format(MaxBonus
                                * betMultiple * 2.0)));

            }
            break;
        case R.id.include_footer_pay:// 支付
            putBetting();
            break;
        case R.id.tv_right:// 合买
            putHeiMai();
            break;
        default:
            break;
        }

    }

    /**
     * 声明开始等待对话框
     */
    private void startProgressDialog() {
        // Reuses an existing dialog so repeated calls don't stack dialogs. readCode and
        // readBonusCode call this, and their callers must dismiss it.
        if (load == null) {
            load = CustomProgressLoad.createDialog(this);
        }
        load.show();
    }

    /**
     * 声明结束等待对话框
     */
    private void stopProgressDialog() {
        // Nulling load makes the next startProgressDialog build a new dialog.
        if (load != null) {
            load.dismiss();
            load = null;
        }
    }

    /**
     * 过关方式选择对话框
     */
    private void iniPopupWindow() {
        // Builds the pass-type popup once. The grid adapter shares the pass list and map, so later
        // refills and toggles act on those same objects.
        View layout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.pass_popuwindow, null);
        gridview = (GridView) layout.findViewById(R.id.gridview);
        ok = (Button) layout.findViewById(R.id.ok);
        no = (Button) layout.findViewById(R.id.no);
        String[] names = getResources().getStringArray(
                R.array.lottery_bd_pass_types_name_list);
        String[] types = getResources().getStringArray(
                R.array.lottery_bd_pass_types_list);
        pAdapter = new PassAdapter(this, names, types, pass, map);
        gridview.setAdapter(pAdapter);
        // The last argument makes the popup focusable, so it takes touches and key events while
        // shown.
        pw = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Toggles a pass type by its shown text. If the text is already a map key it is
                // removed and the cell turns grey; otherwise it is added with the view's tag as
                // its value and the cell turns red. For example, tapping "2串1" twice adds and then
                // removes it.
                TextView txt = (TextView) view
                        .findViewById(R.id.txt_hemai_popuwindow);
                String value = txt.getText().toString();
                String tag = txt.getTag().toString();
                if (map.containsKey((value))) {
                	map.remove(value);
                	txt.setTextColor(getResources().getColor(
                            R.color.common_info_color));
                	txt.setBackgroundResource(R.drawable.shape_white_angle_border);
                } else {
                    map.put(value, tag);
                    txt.setTextColor(getResources().getColor(
                            R.color.betting_txt_red));
                    txt.setBackgroundResource(R.drawable.shape_white_angle_border_red);
                }

            }

        });
        // Applies the chosen keys. With none chosen, value is empty and the footer resets to the
        // required-bet-way prompt; otherwise the label and totals are rebuilt.
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                value = getValue();
                if (value.equals("")) {
                    textBetWay.setText("投注方式(必选)");
                      textMoney.setText("0");
                      textNumber.setText("0");
                      textMultiple.setText(editTextMultiple.getText());
                      textBonus.setText("0.00~0.00");
                } else {
                    textBetWay.setText(getKeyValue());
                    sumMoney(getArr());
                }

                if (pw.isShowing()) {
                    pw.dismiss();

                }

            }
        });

        // Cancel only dismisses; toggles already made in the grid stay in map until ok or a later
        // reset.
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pw.isShowing()) {
                    pw.dismiss();
                }

            }
        });

        gridview.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // With a background set and outside touches enabled, a touch outside the popup dismisses
        // it, which also fires onDismiss and hides the mask.
        pw.setBackgroundDrawable(getResources()
                .getDrawable(R.color.common_bg_color));
        pw.setOutsideTouchable(true);
        pw.setOnDismissListener(this);
    }

    /**
     * Inflates a fresh row view on every call without reusing convertView. It shows the team names
     * from codes[3] and codes[4] as HTML and lists the selected scores, and it wires the row's
     * controls to onClick.
     */
    @Override
    public View onItemChanged(int position, View convertView, ViewGroup parent) {
        ZqCBFItem item = (ZqCBFItem) adapter.getItem(position);
        String[] codes = item.getStrings();
        ArrayList<String> list = item.getBfStrings();
        StringBuffer buffer = new StringBuffer();
        View view = LayoutInflater.from(ctxt).inflate(
                R.layout.item_bet_common_one_cell, parent, false);

        // The first row has no divider above it.
        if (position == 0) {
            ViewHolderUtil.get(view, R.id.divider).setVisibility(View.GONE);
        }

        TextView homeTeamName = ViewHolderUtil.get(view, R.id.home_team_name);
        TextView awayTeamName = ViewHolderUtil.get(view, R.id.away_team_name);
        TextView oddInfo = ViewHolderUtil.get(view, R.id.odd_select_info);
        ImageView itemDelete = ViewHolderUtil.get(view,
                R.id.betting_item_delete);
        ImageView itemBack = ViewHolderUtil.get(view,
                R.id.betting_item_back);
        // Looked up on the activity rather than the row, so every row re-registers the same footer
        // clear view.
        View itemFooterClear = findViewById(R.id.betting_item_footer_clear);
        // The delete handler in onClick reads this tag to know which match to remove.
        itemDelete.setTag(item);
        itemDelete.setOnClickListener(this);
        oddInfo.setOnClickListener(this);
        itemBack.setOnClickListener(this);
        itemFooterClear.setOnClickListener(this);
        homeTeamName.setText(Html.fromHtml(codes[3]));
        awayTeamName.setText(Html.fromHtml(codes[4]));
        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                // Scores 9:0, 9:9 and 0:9 are shown as the "other" win, draw and loss labels. For
                // example, ["1:0","9:9","0:9"] shows as "1:0,平其他,负其他".
                if (list.get(i).equals("9:0")) {
                    buffer.append("胜其他"+",");
                } else if (list.get(i).equals("9:9")) {
                    buffer.append("平其他"+",");
                } else if (list.get(i).equals("0:9")) {
                    buffer.append("负其他"+",");
                } else {
                    buffer.append(list.get(i) + ",");
                }
            }
            // Drops the trailing comma; this runs only when at least one score was appended.
            buffer.deleteCharAt(buffer.length() - 1);
            oddInfo.setText(buffer.toString());
            return view;
        }
        return view;
    }

    /**
     * 获得每场比赛选中的比分个数
     */
    private int[] getArr() {
        // Returns one count per shared-list match, with 0 where nothing is chosen. For example,
        // three matches with 2, 0 and 3 scores give [2,0,3] and selectedNum 5.
        selectedNum = 0;
        List<ZqCBFItem> items = Utils.ZQ_CBF_ITEM_LIST;
        int[] arr0 = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            ZqCBFItem item = items.get(i);
            ArrayList<String> list = item.getBfStrings();
            if (list.size() > 0) {
                arr0[i] = list.size();
                selectedNum += list.size();
            }
        }
        return arr0;
    }

    /**
     * 获得玩法对应的数字
     */
    private String getValue() {
        // Built by BettingUtils from the single and 2–4串1 keys in map. It is empty when none of
        // them is present, which the ok handler treats as no pass type chosen.
        StringBuffer buffer = new StringBuffer();
        BettingUtils.appendValue(map, buffer, "单关", "2串1", "3串1", "4串1");
        return buffer.toString();
    }

    /**
     * 玩法选择
     */
    private String getKeyValue() {
        StringBuffer buffer = new StringBuffer();
        // Rebuilt on every call: "1," for the single type, followed by whatever appendBetway adds
        // for the N串1 keys. sumMoney and putOptimize split this on commas.
        sBuffer1 = new StringBuffer();
        if (map.containsKey("单关"))
            sBuffer1.append("1" + ",");

        BettingUtils.appendBetway(map, sBuffer1, "2串1", "3串1",
                "4串1");
        // The label returned for textBetWay is built separately from sBuffer1.
        BettingUtils.showBetway(map, buffer, "单关", "2串1", "3串1", "4串1");

        return buffer.toString();
    }

    /**
     * 把场次拼起来算注数
     */
    private int sumMoney(int[] arr) {
        int sum = 0;
        // When sBuffer1 is empty, sumMoney returns 0 and leaves betNumber, betMoney and the shown
        // totals as they were.
        if (sBuffer1.length() > 0) {
            String[] money = sBuffer1.toString().split("\\,");
            // The bet count comes from CombineUtil over the pass entries and the per-match counts.
            // The bonus range comes from QuicksortUtil over the odds arrays and the same pass
            // entries.
            sum = CombineUtil.getAllSum(money, arr);
            betNumber = sum;
            betMoney = BettingUtils.betMoney(betNumber, betMultiple);
            textNumber.setText(Utils.getScientificNotation(betNumber + ""));
            textMoney.setText(Utils.getScientificNotation(betMoney + ""));
            textMultiple.setText(editTextMultiple.getText());
            MaxBonus = QuicksortUtil
                    .countMax(this.getListBonus(), Arrays.asList(money));
            MinBonus = QuicksortUtil
                    .countMin(this.getListBonus(), Arrays.asList(money));

            // Uses the current betMultiple. For example, a min of 1.5, a max of 20.0 and multiple
            // 2 give "6.00~80.00" before notation formatting.
            textBonus.setText(Utils
                    .getScientificNotation(df.format(MinBonus * betMultiple
                            * 2))
                    + "~"
                    + Utils.getScientificNotation(df.format(MaxBonus
                            * betMultiple * 2)));
        }
        return sum;
    }

    /**
     * 得到所选赛事的赔率
     */
    private List<double[]> getListBonus() {
        // Adds one array per adapter item whose odds map is non-empty and skips the rest, so the
        // list can be shorter than the match count. Values follow the map's iteration order.
        List<double[]> ds = new ArrayList<double[]>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ZqCBFItem item = (ZqCBFItem) adapter.getItem(i);
            Map<String, Double> map = item.getOdd_sp();
            if (map.size() > 0) {
                double[] bs = new double[map.size()];
                int j = 0;
                for (Map.Entry<String, Double> entry : map.entrySet()) {
                    double s = entry.getValue();
                    bs[j] = s;
                    j++;
                }
                ds.add(bs);
            }
        }
        return ds;
    }

    private DeleteAllDialog allDialog;

    /**
     * 删除所有比赛
     */
    private void showDialog() {
        // Builds a new dialog on each call. Confirm clears the shared match list, finishes this
        // screen and reopens match selection with the same type; cancel only closes the dialog.
        allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog,
                new DeleteAllDialog.DeleteAllDialogListener() {

                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                        case R.id.dialog_confirm:
                            Utils.ZQ_CBF_ITEM_LIST.clear();
                            finish();
                            allDialog.cancel();
                            Intent intent = new Intent(
                                    BettingZQCBFActivity.this,
                                    LotteryJCZQActivity.class);
                            intent.putExtra("to", type);
                            intent.putExtra("type", type);
                            startActivity(intent);
                            break;
                        case R.id.dialog_cancel:
                            allDialog.cancel();
                            break;
                        }
                    }
                });
        // Back presses and outside touches can't close it, so only the two buttons end it.
        allDialog.setCancelable(false);
        allDialog.setCanceledOnTouchOutside(false);
        allDialog.setContentView(R.layout.dialog_clear_info);
        allDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Intercepts the first back press, ignoring auto-repeats, and shows the clear dialog
        // instead of finishing. Returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            showDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 读取编码
     */
    private int readCode() {
        // Opens the progress dialog, then builds code as "CBF|", the matches, "|" and value. For
        // example, matches whose first strings are 001 (scores 1:0, 2:1) and 002 (0:0) give
        // "CBF|001=1:0/2:1,002=0:0|" followed by value. It returns how many matches had a
        // selection.
        startProgressDialog();
        int len = 0;
        List<ZqCBFItem> items = Utils.ZQ_CBF_ITEM_LIST;
        StringBuffer codeBuff = new StringBuffer("CBF|");
        int[] arr = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            ZqCBFItem item = items.get(i);
            ArrayList<String> list = item.getBfStrings();
            if (list.size() > 0) {
                len++;
                // The leading comma is written only when an earlier match was already written.
                if (len == 1) {
                    codeBuff.append(item.getStrings()[0] + "=");
                } else {
                    codeBuff.append("," + item.getStrings()[0] + "=");
                }
                arr[i] = list.size();
                for (int j = 0; j < list.size(); j++) {
                    codeBuff.append(list.get(j) + "/");
                }
                // Removes the slash after this match's last score.
                codeBuff.deleteCharAt(codeBuff.length() - 1);
            }
        }
        // Appends the pass-type value from getValue, so the code reflects the last confirmed pass
        // choice.
        codeBuff.append("|" + value);
        code = codeBuff.toString();
        return len;
    }

    /**
     * 读取奖金优化编码（不含过关方式）
     */
    private int readBonusCode() {
        // Same encoding as readCode but without the "|value" pass-type suffix, for example
        // "CBF|001=1:0/2:1". It also opens the progress dialog for the caller to close.
        startProgressDialog();
        int len = 0;
        List<ZqCBFItem> items = Utils.ZQ_CBF_ITEM_LIST;
        StringBuffer codeBuff = new StringBuffer("CBF|");
        int[] arr = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            ZqCBFItem item = items.get(i);
            ArrayList<String> list = item.getBfStrings();
            if (list.size() > 0) {
                len++;
                if (len == 1) {
                    codeBuff.append(item.getStrings()[0] + "=");
                } else {
                    codeBuff.append("," + item.getStrings()[0] + "=");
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
     * 清空数据
     */
    private void clearData() {
        // Resets the pass selection and totals but keeps the typed multiple and betMultiple.
        // sBuffer1 becomes null, so getKeyValue must run again before any sumMoney.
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

    /**
     * 提交操作
     */
    private Runnable runnable = new Runnable() {
        // Runs on a worker thread started by handler case 1. It reports back only by sending
        // handler messages and never touches views.
        @Override
        public void run() {
            if (Utils.netWork(ctxt)) {
                TouZhuJieGuo obj;
                Message msg = new Message();
                try {
                    // Sends the code from readCode and the betMoney and betMultiple held when the
                    // call runs; the other arguments are fixed literals.
                    obj = service.phoneBuy(u.getUsername(),
                            u.getUserpassword(),Constants.VERSION_NUMBER,
                            "jczq",
                            termNumber,
                            code,
                            betMoney + "",
                            betMultiple + "",
                            "2",
                            Constants.MYFROM,
                            "",
                            "",
                            "1",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "0",
                            betMoney + "",
                           betMoney + "", "android");

                    // what is 2 on both success and failure. msg.obj stays null when the call
                    // throws or returns no status, and the handler reports that as a network
                    // error.
                    msg.what = 2;
                    if (obj.getStatus() != null) {
                        msg.obj = obj;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = 2;
                }
                handler.sendMessage(msg);
            } else {
                // With no connection, message 21 tells the UI thread to close the dialog and
                // re-enable pay.
                handler.sendEmptyMessage(21);
            }
        }
    };
    /**
     * Created during activity construction on the UI thread, so its messages are handled there.
     * Case 1 starts the purchase thread, case 2 shows the result and case 21 reports no network.
     * Every result path dismisses the progress dialog and re-enables pay.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                Thread t = new Thread(runnable);
                t.start();
                break;
            case 2:
                TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
                if (obj != null) {
                    stopProgressDialog();
                    // On status _0000 it opens the success screen with the returned term, balance
                    // and caijin, empties the shared list and closes this screen. On _0002 it
                    // opens the top-up screen. Any other status shows the server's message.
                    if (obj.getStatus().equals("_0000")) {
                        Intent intent = new Intent();
                        intent.putExtra("type", "竞彩足球");
                        intent.putExtra("term", obj.getTerm());
                        intent.putExtra("money", obj.getBalance());
                        intent.putExtra("caijin", obj.getCaijin());
                        intent.setClass(ctxt, BuySuccessActivity.class);
                        startActivity(intent);
                        Utils.ZQ_CBF_ITEM_LIST.clear();
                        finish();
                    } else if (obj.getStatus().equals("_0002")) {
                        Toast.makeText(ctxt,
                                R.string.chong_zhi_hiti, Toast.LENGTH_SHORT)
                                .show();
                        Intent intent = new Intent(ctxt,
                                YTopUpOptionActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_right_in,
                                R.anim.activity_left_out);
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
            case 21:
                stopProgressDialog();
                imgPay.setEnabled(true);
                Toast.makeText(ctxt, R.string.net_work_no_intents, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
            }
        }
    };

    /**
     * On touch-down outside the focused EditText the keyboard is hidden, then the event goes
     * through normal dispatch. Other actions go to the window and fall back to onTouchEvent.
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
     * Returns true only when v is an EditText and the touch lies strictly outside its bounds in
     * window coordinates. For example, a field at (0,100) sized 200x50 keeps the keyboard for a
     * touch at (50,120) but hides it for one at (50,160). A null or non-EditText focus returns
     * false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            // 获取输入框当前的location位置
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

    /**
     * Runs on every dismissal, whether from ok, cancel, a second bet-way tap or an outside touch,
     * so the mask shown when the popup opened is hidden again.
     */
    @Override
    public void onDismiss() {
        viewMaskLayer.setVisibility(View.GONE);
    }

    /**
     * [合买]
     */
    private void putHeiMai() {
        // Sends a logged-out user to login. Otherwise it checks that a pass type is chosen, the
        // multiple is within 1..MAX_MULTIPLE and betMoney is at most 200000, then builds the code
        // and hands it to the joint-buy screen.
        if (u.username == null || u.username.equals("")) {
            Bundle bundle = new Bundle();
            bundle.putInt("index", -1);
            Intent intent = new Intent(this, YTheLoginActivity.class);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_right_in,
                    R.anim.activity_left_out);
        } else {
            if (textBetWay.getText().toString().equals("投注方式(必选)")) {
                Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
            } else {
                if (!editTextMultiple.getText().toString().equals("")
                        && Integer.parseInt(editTextMultiple.getText()
                                .toString()) > 0
                        && Integer.parseInt(editTextMultiple.getText()
                                .toString()) <= BettingUtils.MAX_MULTIPLE) {
                    if (betMoney > 200000) { //合买单子金额大于20万
                        Toast.makeText(this, R.string.xh_jine_txt_hiti,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        int len = readCode();
                        if (len < 1) {
                            stopProgressDialog();
                            Toast.makeText(ctxt, "至少选择一场比赛",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // Pay is disabled before handing off, and this screen then finishes.
                            imgPay.setEnabled(false);
                            Intent intent = new Intent(ctxt,
                                    BettingHeiMaiActivity.class);
                            intent.putExtra("codes", code.toString());
                            intent.putExtra("lotteryType", "jczq");
                            intent.putExtra("term", termNumber);
                            intent.putExtra("money", betMoney);
                            intent.putExtra("multiple", betMultiple);
                            // readCode opened the progress dialog, so it is closed before the next
                            // screen starts.
                            stopProgressDialog();
                            startActivity(intent);
                            finish();
                        }
                    }
                } else {
                    Toast.makeText(this, R.string.xh_bei_txt_hiti,
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 支付
     */
    private void putBetting() {
        // Same checks as putHeiMai, then message 1 starts the purchase thread. The progress dialog
        // opened by readCode stays up until the handler receives a result.
        if (u.username == null || u.username.equals("")) {
            Bundle bundle = new Bundle();
            bundle.putInt("index", -1);
            Intent intent = new Intent(this, YTheLoginActivity.class);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_right_in,
                    R.anim.activity_left_out);
        } else {
            if (textBetWay.getText().toString().equals("投注方式(必选)")) {
                Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
            } else {
                if (!editTextMultiple.getText().toString().equals("")
                        && Integer.parseInt(editTextMultiple.getText()
                                .toString()) > 0

                        && Integer.parseInt(editTextMultiple.getText()
                                .toString()) <= BettingUtils.MAX_MULTIPLE) {
                    if (betMoney > 200000) { //金额大于20万
                        Toast.makeText(this, R.string.xh_jine_txt_hiti,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        int len = readCode();
                        if (len < 1) {
                            stopProgressDialog();
                            Toast.makeText(ctxt, "至少选择一场比赛",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // Disabled so a second submit can't start until the handler re-enables
                            // it.
                            imgPay.setEnabled(false);
                            handler.sendEmptyMessage(1);
                        }

                    }

                } else {
                    Toast.makeText(this, R.string.xh_bei_txt_hiti,
                            Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * [优化]
     */
    private void putOptimize() {
        // Same login and pass-type checks as paying, but only one pass entry is allowed and the
        // money limit is 999999. It sends the code without the pass-type suffix to the bonus
        // screen.
        if (u.username == null || u.username.equals("")) {
            Bundle bundle = new Bundle();
            bundle.putInt("index", -1);
            Intent intent = new Intent(this, YTheLoginActivity.class);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_right_in,
                    R.anim.activity_left_out);
        } else {
            if (textBetWay.getText().toString().equals("投注方式(必选)")) {
                Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
            } else {
                // Trailing empty strings are dropped by split, so "1," gives ["1"] and passes,
                // while "1," followed by any further entry gives two entries and is refused.
                String[] money = sBuffer1.toString().split("\\,");
                if (money.length > 1) {
                    Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式",
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (!editTextMultiple.getText().toString().equals("")
                            && Integer.parseInt(editTextMultiple.getText()
                                    .toString()) > 0
                            && Integer.parseInt(editTextMultiple.getText()
                                    .toString()) <= BettingUtils.MAX_MULTIPLE) {

                        if (betMoney > 999999) { //金额大于999999
                            Toast.makeText(this, R.string.xh_jine_txt_hiti,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            int len = readBonusCode();
                            if (len < 1) {
                                stopProgressDialog();
                                Toast.makeText(ctxt, "至少选择一场比赛",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(ctxt,
                                        BettingBounsActivity.class);
                                // tnum is bets times multiple, so 6 bets at multiple 3 send "18";
                                // num is the single pass entry from sBuffer1.
                                intent.putExtra("playtype", 91);
                                intent.putExtra("codes", code.toString());
                                intent.putExtra("tnum", (betMultiple * betNumber)+"");
                                intent.putExtra("num", money[0]);
                                intent.putExtra("term", termNumber);
                                stopProgressDialog();
                                startActivity(intent);
                            }

                        }

                    } else {
                        Toast.makeText(this, R.string.xh_bei_txt_hiti,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
}
