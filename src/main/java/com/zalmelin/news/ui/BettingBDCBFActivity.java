/*
 * Shows the matches the user selected, taken from the shared static list Utils.BD_CBF_ITEM_LIST,
 * as a confirmation list where a pass type and a multiple are chosen and the bet count, money and
 * bonus range are shown. The chosen pass types live in map, label to tag, which the popup's
 * PassAdapter shares by reference. getKeyValue turns map into the numeric ids in sBuffer1, and
 * sumMoney reads those ids, so getKeyValue must run before sumMoney every time. To buy, readCode
 * builds the bet code. Handler message 1 then starts a thread that runs runnable, which calls
 * service.phoneBuy and posts message 2 or 21 back to the handler. Other exits open the
 * joint-purchase screen, the bonus optimization screen or LotteryBJDCActivity.
 */
package com.zalmelin.news.ui;

import android.annotation.SuppressLint;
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
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.R;
import com.zalmelin.news.adapter.BettingDCJCAdapter;
import com.zalmelin.news.adapter.PassAdapter;
import com.zalmelin.news.dialog.CustomProgressLoad;
import com.zalmelin.news.dialog.DeleteAllDialog;
import com.zalmelin.news.entity.BdCBFItem;
import com.zalmelin.news.entity.TouZhuJieGuo;
import com.zalmelin.news.interfaces.IAdapterChange;
import com.zalmelin.news.interfaces.IPublicService;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.BettingUtils;
import com.zalmelin.news.util.QuicksortUtil;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.ViewHolderUtil;
import com.zalmelin.news.util.Constants;
import com.zalmelin.news.view.NoScrollListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own IAdapterChange, so BettingDCJCAdapter calls back onItemChanged to build every
 * row. It is also the single click listener for the footer, the buttons and the row icons, and the
 * dismiss listener of the pass-type popup, so it can hide the mask layer.
 */
@SuppressLint("NewApi")
public class BettingBDCBFActivity extends BaseActivity implements IAdapterChange, View.OnClickListener ,
        PopupWindow.OnDismissListener {

    /**
     * Used only by runnable, on a background thread, to send the purchase.
     */
    private IPublicService service = new PublicService(); // 投注页面获取网络数据接口
    private TextView textTitle; // 标题
    private TextView textTermNumber, textHeMai;
    private TextView textStopTime, textBetWay, textMoney;
    private ImageView imgBack, imgOptimize;
    private TextView imgPay;
    private View viewMaskLayer;

    private View btnOptionalMatch;

    private TextView textMultiple, textNumber, textBonus;
    private EditText editTextMultiple;
    private Button btnMultipleAdd, btnMultipleCut;
    private NoScrollListView listView;
    // 注码金额
    private int betNumber = 0; // 注数
    /**
     * Always recomputed as BettingUtils.betMoney(betNumber, betMultiple); putBetting and putHeiMai
     * refuse values above 200000, and putOptimize refuses values above 999999.
     */
    private int betMoney = 0; // 金额
    /**
     * Written by the multiple text watcher: 0 when the field is empty or zero, capped at
     * BettingUtils.MAX_MULTIPLE, otherwise the parsed integer.
     */
    private int betMultiple = 1; // 倍数
    /**
     * Per-unit maximum and minimum from QuicksortUtil over the checked odds; they are displayed
     * only after multiplying by betMultiple, 2 and 0.65.
     */
    private double MaxBonus = 0;
    private double MinBonus = 0;
    private View footerView;
    private BettingDCJCAdapter adapter;
    private String termNumber;
    private DeleteAllDialog allDialog;
    private PopupWindow pw;
    private GridView gridview;
    /**
     * Holds one number that is handed to PassAdapter. initView and a deletion set it to min(match
     * count, 3); opening the popup sets it to the count of matches with selections plus one,
     * capped, e.g. 2 matches give 3 and 7 matches give 4.
     */
    private List<Integer> pass = new LinkedList<Integer>(); // 创建一个动态集合；
    private PassAdapter pAdapter;
    private Button ok, no;
    /**
     * Keys are pass labels such as "单关" or "2串1", values are tags such as "2*1"; grid clicks add
     * and remove entries, and clearData empties it.
     */
    private HashMap<String, String> map = new HashMap<String, String>();
    /**
     * Rebuilt by getKeyValue as comma-separated pass ids ("1," for single); sumMoney and
     * putOptimize split it. It is null after clearData until getKeyValue runs again.
     */
    private StringBuffer sBuffer1 = null;
    /**
     * Pass-type string from getValue; readCode appends it after the final "|" of the bet code.
     */
    private String value = "";
    /**
     * Bet code from readCode or readBonusCode; runnable sends it, and putHeiMai and putOptimize
     * pass it on as the "codes" extra.
     */
    private String code;
    /**
     * Comes from the "pager" extra (0 if absent) and is sent back as both "to" and "type" whenever
     * this screen returns to LotteryBJDCActivity.
     */
    private int type = -1;
    /**
     * Total selections over all matches, recomputed by getArr; sumMoney counts it as the bets for
     * the single pass type.
     */
    private int selectedNum = 0;
    /**
     * Formats bonus amounts to two decimals, e.g. 7.8 becomes "7.80".
     */
    private DecimalFormat df = new DecimalFormat("#.00");
    /**
     * Created lazily and set back to null on stop, so each start after a stop makes a new dialog.
     */
    private CustomProgressLoad load;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViewById must come first, because it binds the views and creates the adapter that
        // initView fills. iniPopupWindow runs last and hands PassAdapter the pass and map objects
        // that initView has already seeded.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_betting_common_page);
        findViewById();
        initView();
        iniPopupWindow();
    }

    /**
     * 初始化布局元素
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
        listView = (NoScrollListView) findViewById(R.id.include_listview);

        // Inflated here; once the last match is deleted it is set to GONE.
        footerView = LayoutInflater.from(this)
                .inflate(R.layout.betting_list_footer, null);
        // Built with this activity as its IAdapterChange, so each row comes from onItemChanged.
        adapter = new BettingDCJCAdapter(this);

        // 设置监听事件
        btnOptionalMatch.setOnClickListener(this);
        btnMultipleAdd.setOnClickListener(this);
        btnMultipleCut.setOnClickListener(this);
        textBetWay.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        imgOptimize.setOnClickListener(this);
        imgOptimize.setVisibility(View.INVISIBLE);
        imgPay.setOnClickListener(this);
        textHeMai.setOnClickListener(this);

        // Binds the still-empty adapter; initView then adds the items and notifies it.
        listView.setAdapter(adapter);

    }

    /**
     * 初始化数据
     */
    @Override
    protected void initView() {
        Intent intent = getIntent();
        textTitle.setText("北京单场");
        // The term field shows the number of selected matches, not a term id.
        textTermNumber.setText(Utils.BD_CBF_ITEM_LIST.size() + "");
        textStopTime.setText(intent.getStringExtra("stoptime"));
        editTextMultiple.setText("1");
        textMoney.setText("0");
        textNumber.setText("0");
        textMultiple.setText("1");
        textBonus.setText("0.00~0.00");
        // Term id from the launching intent; it goes to phoneBuy and to the joint-purchase and
        // bonus screens.
        this.termNumber = intent.getStringExtra("term");
        this.type = intent.getIntExtra("pager", 0);
        List<BdCBFItem> items = Utils.BD_CBF_ITEM_LIST;
        // The default pass is min(match count, 3): 5 matches give 3, and 2 matches give 2.
        if (items.size() > 3) {
            pass.add(3);
        } else {
            pass.add(items.size());
        }
        if (items != null) {
            // Each match is copied from the shared list into the adapter; deletions later remove
            // it from both.
            for (int i = 0; i < items.size(); i++) {
                adapter.addItem(items.get(i));
            }
            adapter.notifyDataSetChanged();
        }

        // A default of 1 becomes the single entry "单关" with tag "1*1"; otherwise, e.g. 3, it
        // becomes "3串1" with tag "3*1".
        if (Integer.parseInt(pass.get(0) + "") == 1) {
            map.put("单关", "1" + "*" + "1");

        } else {
            map.put(pass.get(0) + "串1", pass.get(0) + "*" + "1");
        }
        // Order matters: value first, then getKeyValue fills sBuffer1, then sumMoney reads
        // sBuffer1 together with the selection counts from getArr.
        value = this.getValue();
        textBetWay.setText(this.getKeyValue());
        sumMoney(getArr());
        // Recomputes the totals on every edit of the multiple field. Editing setText calls here
        // also fire it synchronously, so the add and cut buttons rely on it to update betMultiple.
        editTextMultiple.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String content = editTextMultiple.getText().toString();
                // An empty or zero field sets betMultiple to 0 and zeroes the money and bonus
                // text; the bet count text is left as it was.
                if (content.equals("") || Double.parseDouble(content) == 0) { // 内容为空或为0
                    betMultiple = 0;
                    textMoney.setText("0");
                    textBonus.setText("0.00~0.00");
                } else {
                    // When the value is above the cap, betMultiple is clamped and the field text
                    // is replaced from a string resource, which fires this watcher again for the
                    // new text.
                    if (Double.parseDouble(content) > BettingUtils.MAX_MULTIPLE) {
                        betMultiple = BettingUtils.MAX_MULTIPLE;
                        editTextMultiple.setText(R.string.text_multiple);
                        toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
                    } else {
                        betMultiple = Integer.parseInt(content);
                        textMultiple.setText(betMultiple + "");

                        betMoney = BettingUtils.betMoney(betNumber, betMultiple);
                        textNumber.setText(Utils.getScientificNotation(betNumber + ""));
                        textMoney.setText(Utils.getScientificNotation(betMoney + ""));
                        // Example: with MinBonus 2.5, MaxBonus 10 and multiple 3, the text is
                        // 2.5*3*2*0.65 = 9.75 and 10*3*2*0.65 = 39, shown as "9.75~39.00".
                        textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2 * 0.65)) + "~"
                                + Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2 * 0.65)));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // On press, all text in the field is selected so that typing replaces it; returning false
        // lets the EditText still take focus and place its cursor.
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

    @Override
    public void onClick(View v) {
        // Built up front for the cases that go back to the match selection screen.
        Intent intent = new Intent(this, LotteryBJDCActivity.class);
        switch (v.getId()) {
            case R.id.include_footer_pay: // 立即投注
                putBetting();
                break;
            case R.id.include_footer_optimize: // 奖金优化
                putOptimize();
                break;
            case R.id.include_multiple_add: // 倍数增加

                // An empty field counts as 0, so the first tap gives 1. setText fires the watcher
                // synchronously, so betMultiple already holds the new value when the totals below
                // are computed.
                int beishu = (editTextMultiple.getText().toString().equals("") ? 0
                        : Integer.parseInt(editTextMultiple.getText().toString())) + 1;
                editTextMultiple.setText(beishu + "");
                textMultiple.setText(betMultiple + "");

                betMoney = BettingUtils.betMoney(betNumber, betMultiple);
                textNumber.setText(Utils.getScientificNotation(betNumber + ""));
                textMoney.setText(Utils.getScientificNotation(betMoney + ""));
                textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2 * 0.65)) + "~"
                        + Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2 * 0.65)));
                break;
            case R.id.include_multiple_cut: // 倍数减少
                // Decreasing stops at 0; going from 1 to 0 makes the watcher set betMultiple to 0
                // and zero the money.
                int beishu1 = editTextMultiple.getText().toString().equals("") ? 0
                        : Integer.parseInt(editTextMultiple.getText().toString());
                if (beishu1 > 0) {
                    beishu1--;
                    editTextMultiple.setText(beishu1 + "");
                    textMultiple.setText(beishu1 + "");

                    betMoney = BettingUtils.betMoney(betNumber, betMultiple);
                    textNumber.setText(Utils.getScientificNotation(betNumber + ""));
                    textMoney.setText(Utils.getScientificNotation(betMoney + ""));
                    textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2 * 0.65)) + "~"
                            + Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2 * 0.65)));
                }
                break;
            case R.id.include_optional_match: // 返回北单投注页面
                intent.putExtra("to", type);
                intent.putExtra("type", type);
                startActivity(intent);
                finish();
                break;
            // The tapped icon carries its BdCBFItem as its tag, set in onItemChanged.
            case R.id.betting_item_delete: // 删除子项
                ImageView img = (ImageView) v
                        .findViewById(R.id.betting_item_delete);
                BdCBFItem item = (BdCBFItem) img.getTag();
                // 删除某个介目，重新设置过关方式
                adapter.removeItem(item);
                adapter.notifyDataSetChanged();
                // The item is removed from the shared list as well, because getArr, readCode and
                // the selection count all read that list rather than the adapter.
                Utils.BD_CBF_ITEM_LIST.remove(item);
                textTermNumber.setText(Utils.BD_CBF_ITEM_LIST.size() + "");
                // clearData empties pass, map and sBuffer1; the lines below then seed a default
                // pass again and recompute, just as initView does.
                clearData();
                if (Utils.BD_CBF_ITEM_LIST.size() > 0) {
                    if (Utils.BD_CBF_ITEM_LIST.size() > 3) {
                        pass.add(3);
                    } else {
                        pass.add(Utils.BD_CBF_ITEM_LIST.size());
                    }
                    if (Integer.parseInt(pass.get(0) + "") == 1) {
                        map.put("单关", "1" + "*" + "1");
                    } else {
                        map.put(pass.get(0) + "串1", pass.get(0) + "*" + "1");
                    }
                    value = getValue();
                    textBetWay.setText(getKeyValue());
                    sumMoney(getArr());
                }
                // Once no matches are left, the footer is hidden and the pass and totals stay
                // cleared.
                if (Utils.BD_CBF_ITEM_LIST.size() == 0) {
                    footerView.setVisibility(View.GONE);
                }
                break;
            case R.id.betting_item_back: // 返回图片
                intent.putExtra("to", type);
                intent.putExtra("type", type);
                startActivity(intent);
                finish();
                break;
            case R.id.betting_item_footer_clear: // 清空所有
                showDialog();
                break;
            case R.id.include_bet_way: // 选择过关方式
                // Hides the soft keyboard before the popup opens over the bottom of the window.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (this.getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Counts only the matches that have at least one selection; matches without
                // selections do not count.
                int length = 0;
                List<BdCBFItem> items = Utils.BD_CBF_ITEM_LIST;
                for (int i = 0; i < items.size(); i++) {
                    BdCBFItem sfItem = items.get(i);
                    ArrayList<String> list = sfItem.getBfStrings();
                    if (list.size() > 0) {
                        length += 1;
                    }
                }
                if (length < 1) {
                    stopProgressDialog();
                    Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
                } else {
                    // A second tap while the popup is open just closes it.
                    if (pw.isShowing()) {
                        pw.dismiss();
                    } else {
                        // map is not touched here, so pass types picked earlier stay marked when
                        // the grid redraws with the new pass value.
                        pass.clear();
                        if (length > 3) {
                            length = 3;
                        }
                        pass.add(length + 1);
                        pAdapter.notifyDataSetChanged();

                        // 显示窗口
                        View parent = getWindow().getDecorView();
                        pw.showAtLocation(parent,
                                Gravity.BOTTOM, 0, 0);
                        // The mask is shown while the popup is open; onDismiss hides it again.
                        viewMaskLayer.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.btn_back: // 返回
                showDialog();
                break;
            case R.id.tv_right: // 合买
                putHeiMai();
                break;
            default:
                break;
        }

    }

    @Override
    public View onItemChanged(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is never reused. codes[3] and
        // codes[4] hold the two team names as HTML.
        BdCBFItem item = (BdCBFItem) adapter.getItem(position);
        String[] codes = item.getStrings();
        ArrayList<String> list = item.getBfStrings();
        StringBuffer buffer = new StringBuffer();

        View view1 = LayoutInflater.from(ctxt).inflate(
                R.layout.item_bet_common_one_cell, parent, false);
        if (position == 0) {
            ViewHolderUtil.get(view1, R.id.divider).setVisibility(View.GONE);
        }
        TextView homeTeamName = ViewHolderUtil.get(view1, R.id.home_team_name);
        TextView awayTeamName = ViewHolderUtil.get(view1, R.id.away_team_name);
        TextView oddInfo = ViewHolderUtil.get(view1, R.id.odd_select_info);
        ImageView itemDelete = ViewHolderUtil.get(view1,
                R.id.betting_item_delete);
        ImageView itemBack = ViewHolderUtil.get(view1, R.id.betting_item_back);
        // This view is looked up in the activity layout, not in the row, and gets this as its
        // listener each time a row is built.
        View itemFooterClear = findViewById(R.id.betting_item_footer_clear);
        // The delete case in onClick reads this tag to know which match to remove.
        itemDelete.setTag(item);
        itemDelete.setOnClickListener(this);
        itemBack.setOnClickListener(this);
        itemFooterClear.setOnClickListener(this);
        homeTeamName.setText(Html.fromHtml(codes[3]));
        awayTeamName.setText(Html.fromHtml(codes[4]));
        // Joins the selections with commas and shows three codes as labels. Example: ["1:0",
        // "9:0"] gives "1:0,", then "1:0,胜其他,", and after the trailing comma is removed,
        // "1:0,胜其他". With an empty list the text is not set.
        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).equals("9:0")) {
                    buffer.append("胜其他,");
                } else if (list.get(i).equals("9:9")) {
                    buffer.append("平其他,");
                } else if (list.get(i).equals("0:9")) {
                    buffer.append("负其他,");
                } else {
                    buffer.append(list.get(i) + ",");
                }
            }
            buffer.deleteCharAt(buffer.length() - 1);
            oddInfo.setText(buffer.toString());
        }
        // Tapping the selection text goes back to the selection screen with the same type and
        // closes this one.
        oddInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BettingBDCBFActivity.this,
                        LotteryBJDCActivity.class);
                intent.putExtra("to", type);
                intent.putExtra("type", type);
                startActivity(intent);
                finish();
            }
        });
        return view1;
    }


    /**
     * 重写按键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press shows the confirm dialog and consumes the event; auto-repeated
        // presses of a held key, and every other key, go to the default handling.
        boolean flag = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0) {
                    showDialog();
                    flag = true;
                }
                break;
        }
        // 如果为true说明事件已经被处理不再向下传递了,否则继续执行未重写前的该事件
        return flag ? true : super.onKeyDown(keyCode, event);
    }

    /**
     * 开启进度框
     */
    private void startProgressDialog() {
        // Reuses an existing dialog if there is one; readCode and readBonusCode call this, so
        // every path after them must stop it.
        if (load == null) {
            load = CustomProgressLoad.createDialog(this);
        }
        load.show();
    }

    /**
     * 停止进度框
     */
    private void stopProgressDialog() {
        if (load != null) {
            load.dismiss();
            load = null;
        }
    }

    /**
     * 初始化PopupWindow
     */
    private void iniPopupWindow() {
        // The names and types arrays and the shared pass and map are handed to PassAdapter, which
        // draws the grid.
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = mLayoutInflater.inflate(R.layout.pass_popuwindow, null);
        gridview = (GridView) layout.findViewById(R.id.gridview);
        ok = (Button) layout.findViewById(R.id.ok);
        no = (Button) layout.findViewById(R.id.no);
        String[] names = getResources().getStringArray(
                R.array.lottery_bd_pass_types_name_list);
        String[] types = getResources().getStringArray(
                R.array.lottery_bd_pass_types_list);
        pAdapter = new PassAdapter(BettingBDCBFActivity.this, names, types,
                pass, map);

        gridview.setAdapter(pAdapter);
        pw = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The label text is the map key and the view's tag is the value. A click toggles
                // the entry and its colors, but the totals are not recomputed until ok is pressed.
                TextView txt = (TextView) view
                        .findViewById(R.id.txt_hemai_popuwindow);
                String value = txt.getText().toString();
                String tag = txt.getTag().toString();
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
            public void onClick(View v) {
                // With no pass type left, the bet-way text returns to the required-choice prompt;
                // putBetting, putHeiMai and putOptimize compare against that prompt to refuse
                // submission.
                value = getValue();
                if (value.equals("")) {
                    textBetWay.setText("投注方式(必选)");
                    textMoney.setText("0");
                    textNumber.setText("0");
                    // 倍数显示
                    textMultiple.setText(editTextMultiple.getText());
                    textBonus.setText("0.00~0.00");
                } else {
                    // getKeyValue must run before sumMoney, because it rebuilds the sBuffer1 that
                    // sumMoney splits.
                    textBetWay.setText(getKeyValue());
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
                // Closes the popup without recomputing; entries already toggled in map stay until
                // the next ok or deletion.
                if (pw.isShowing()) {
                    pw.dismiss();

                }
            }

        });

        gridview.measure(0, 0);
        // A background is set together with setOutsideTouchable so that touches outside close the
        // popup; every close calls onDismiss, which hides the mask.
        pw.setBackgroundDrawable(getResources().getDrawable(R.color.common_bg_color));

        pw.setOutsideTouchable(true);
        pw.setOnDismissListener(this);
    }

    /**
     * 返回一个数组，存放的是每一场比赛按所选玩法的场次
     *
     * @return
     */
    private int[] getArr() {
        // selectedNum is reset here, so calling getArr as sumMoney's argument makes the count
        // fresh before sumMoney reads it.
        selectedNum = 0;
        List<BdCBFItem> items = Utils.BD_CBF_ITEM_LIST;
        // Indexed by position in the shared list, with 0 for matches without selections. Example:
        // selection sizes 2, 0 and 3 give [2, 0, 3] and selectedNum 5.
        int[] arr0 = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            BdCBFItem item = items.get(i);
            ArrayList<String> list = item.getBfStrings();
            if (list.size() > 0) {
                int size = item.getBfStrings().size();
                arr0[i] = list.size();
                selectedNum += size;

            }
        }
        return arr0;

    }

    private String getValue() {
        // Builds the pass-type string from the three labels in map; the ok handler treats an empty
        // result as no pass type chosen.
        StringBuffer buffer = new StringBuffer();
        BettingUtils.appendValue(map, buffer, "单关", "2串1", "3串1");
        return buffer.toString();
    }

    /**
     * 返回串关ID
     *
     * @return
     */
    private String getKeyValue() {
        // Besides returning the display text, this rebuilds sBuffer1: "1," for the single pass,
        // then whatever appendBetway adds for "2串1" and "3串1".
        sBuffer1 = new StringBuffer();
        StringBuffer buffer = new StringBuffer();
        if (map.containsKey("单关")) {
            sBuffer1.append("1,");
        }
        BettingUtils.appendBetway(map, sBuffer1, "2串1", "3串1");
        BettingUtils.showBetway(map, buffer, "单关", "2串1", "3串1");
        return buffer.toString();
    }

    /**
     * 计算总金额和注数
     */
    private int sumMoney(int[] arr) {

        // Adds the bets for each pass id. "1" counts every selection, while "2" and "3" use
        // Utils.TwoAndOne and Utils.ThreeAndOne over the per-match counts. Example: a single pass
        // with counts [2, 3] gives 5 bets.
        int sum = 0;
        if (sBuffer1.length() > 0) {
            String[] money = sBuffer1.toString().split("\\,");
            for (int i = 0; i < money.length; i++) {
                if (money[i].equals("1")) {
                    sum += selectedNum;
                }
                if (money[i].equals("2")) {
                    sum += Utils.TwoAndOne(arr);
                }
                if (money[i].equals("3")) {
                    sum += Utils.ThreeAndOne(arr);
                }
            }

            // The bonus range is computed from the checked odds and the pass ids; when sBuffer1 is
            // empty, the previous bonus text is kept.
            MaxBonus = QuicksortUtil.countMax(getListBonus(), Arrays.asList(money));
            MinBonus = QuicksortUtil.countMin(getListBonus(), Arrays.asList(money));

            textBonus.setText(Utils.getScientificNotation(df.format(MinBonus * betMultiple * 2 * 0.65)) + "~"
                    + Utils.getScientificNotation(df.format(MaxBonus * betMultiple * 2 * 0.65)));
        }
        // The count and money are written even when sBuffer1 is empty, which gives 0 bets.
        betNumber = sum;
        betMoney = BettingUtils.betMoney(betNumber, betMultiple);
        textNumber.setText(Utils.getScientificNotation(betNumber + ""));
        textMoney.setText(Utils.getScientificNotation(betMoney + ""));
        textMultiple.setText(editTextMultiple.getText());

        return sum;
    }

    /**
     * 得到 勾选中的赔率列表
     *
     * @return
     */
    private List<double[]> getListBonus() {
        // One array per adapter item with a non-empty odd_sp map, in that map's iteration order.
        // Items with no odds add nothing, and the local map shadows the pass-type field of the
        // same name.
        List<double[]> ds = new ArrayList<double[]>();
        for (int i = 0; i < adapter.getCount(); i++) {
            BdCBFItem item = (BdCBFItem) adapter.getItem(i);
            Map<String, Double> map = item.getOdd_sp();
            if (map.size() > 0) {
                double[] bs = new double[map.size()];
                int j = 0;
                // 迭代Map
                for (Map.Entry<String, Double> entry : map.entrySet()) {
                    double odd = entry.getValue(); // 取得每个key的value值
                    bs[j] = odd;
                    j++;
                }
                ds.add(bs);
            }
        }
        return ds;
    }

    /**
     * 清空所有弹出相应的对话框
     */
    private void showDialog() {
        // Built again on every call. Confirm clears the shared selection list, closes this screen
        // and reopens LotteryBJDCActivity; cancel only closes the dialog.
        allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog, new DeleteAllDialog.DeleteAllDialogListener() {

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.dialog_confirm: // 确定按钮
                        Utils.BD_CBF_ITEM_LIST.clear();
                        finish();
                        allDialog.cancel();
                        Intent intent = new Intent(BettingBDCBFActivity.this,
                                LotteryBJDCActivity.class);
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
        // The dialog can't be closed by back or by an outside touch, so one of its two buttons
        // must be pressed.
        allDialog.setCancelable(false);
        allDialog.setCanceledOnTouchOutside(false);
        allDialog.setContentView(R.layout.dialog_clear_info);
        allDialog.show();
    }

    /**
     * 生成投注号码(含过关方式)，返回已选比赛场数
     *
     * @return
     */
    private int readCode() {
        // Starts the progress dialog; callers stop it on failure, and the handler stops it after
        // the purchase reply.
        startProgressDialog();
        int len = 0;
        List<BdCBFItem> items = Utils.BD_CBF_ITEM_LIST;
        // Format is "CBF|" + id=sel/sel,id=sel + "|" + value. Example: matches A with "1:0" and
        // "2:1" and B with "0:0" give "CBF|A=1:0/2:1,B=0:0|" followed by value. The id is
        // getStrings()[1].
        StringBuffer codeBuff = new StringBuffer("CBF|");
        int[] arr = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            BdCBFItem item = items.get(i);
            ArrayList<String> list = item.getBfStrings();
            if (list.size() > 0) {
                len += 1;
                if (len == 1) {
                    codeBuff.append(item.getStrings()[1] + "=");
                } else {
                    codeBuff.append("," + item.getStrings()[1] + "=");
                }
                arr[i] = list.size();
                for (int j = 0; j < list.size(); j++) {
                    codeBuff.append(list.get(j) + "/");
                }
                // Removes the "/" left after the last selection of this match.
                codeBuff.deleteCharAt(codeBuff.length() - 1);
            }

        }

        codeBuff.append("|" + value);
        code = codeBuff.toString();
        return len;
    }

    /**
     * 生成不含过关方式的投注号码(奖金优化使用)，返回已选比赛场数
     *
     * @return
     */
    private int readBonusCode() {
        // Builds the same code as readCode but without the "|" and pass-type suffix; putOptimize
        // sends the single pass id separately as "num".
        startProgressDialog();
        int len = 0;
        List<BdCBFItem> items = Utils.BD_CBF_ITEM_LIST;
        StringBuffer codeBuff = new StringBuffer("CBF|");
        int[] arr = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            BdCBFItem item = items.get(i);
            ArrayList<String> list = item.getBfStrings();
            if (list.size() > 0) {
                len += 1;
                if (len == 1) {
                    codeBuff.append(item.getStrings()[1] + "=");
                } else {
                    codeBuff.append("," + item.getStrings()[1] + "=");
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

    private void clearData() {
        // Resets the pass state and the totals but keeps the multiple. sBuffer1 becomes null, so
        // getKeyValue must run before the next sumMoney.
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
     * 立即投注
     */
    private void putBetting() {
        // 用户没有登录，直接跳走到登录界面
        if (u.username != null && !u.username.equals("")) {
            // Checks run in order: a pass type chosen, checked through the prompt text, then a
            // multiple from 1 to MAX_MULTIPLE, then money of at most 200000, then at least one
            // match with a selection.
            if (textBetWay.getText().toString().equals("投注方式(必选)")) {
                Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
            } else if (editTextMultiple.getText().toString().equals("")
                    || Integer.parseInt(editTextMultiple.getText().toString()) <= 0
                    || Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
                Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
            } else if (betMoney > 200000) {
                Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
            } else {
                // readCode has already shown the progress dialog, so the failure branch must stop
                // it.
                int len = readCode();
                if (len < 1) {
                    stopProgressDialog();
                    Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
                } else {
                    // The pay button is disabled until the handler gets the result, which blocks a
                    // second submission; message 1 starts the purchase thread.
                    imgPay.setEnabled(false);
                    handler.sendEmptyMessage(1);
                }
            }
        } else {
            // Not logged in: opens the login screen with index -1 in a bundle and does not submit.
            Bundle bundle = new Bundle();
            bundle.putInt("index", -1);
            Intent intent = new Intent(this, YTheLoginActivity.class);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
            this.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
        }

    }

    /**
     * 合卖
     */
    private void putHeiMai() {
        // 用户没有登录，直接跳走到登录界面
        if (u.username != null && !u.username.equals("")) {
            // Same checks and limits as putBetting, but the code, "bd", term, money and multiple
            // go to BettingHeiMaiActivity instead of the purchase thread.
            if (textBetWay.getText().toString().equals("投注方式(必选)")) {
                Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
            } else if (editTextMultiple.getText().toString().equals("")
                    || Integer.parseInt(editTextMultiple.getText().toString()) <= 0
                    || Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
                Toast.makeText(this, R.string.xh_bei_txt_hiti,
                        Toast.LENGTH_SHORT).show();
            } else if (betMoney > 200000) {
                Toast.makeText(this, R.string.xh_jine_txt_hiti,
                        Toast.LENGTH_SHORT).show();
            } else {
                int len = readCode();
                if (len < 1) {
                    stopProgressDialog();
                    Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
                } else {
                    imgPay.setEnabled(false);
                    Intent intent = new Intent(ctxt, BettingHeiMaiActivity.class);
                    intent.putExtra("codes", code.toString());
                    intent.putExtra("lotteryType", "bd");
                    intent.putExtra("term", termNumber);
                    intent.putExtra("money", betMoney);
                    intent.putExtra("multiple", betMultiple);
                    // The progress dialog from readCode is closed before leaving, since this path
                    // never reaches the handler.
                    stopProgressDialog();
                    startActivity(intent);
                    finish();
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
     * 奖金优化
     */
    private void putOptimize() {
        // 用户没有登录，直接跳走到登录界面
        if (u.username != null && !u.username.equals("")) {
            // Only one pass type is allowed. sBuffer1 "2," splits to ["2"] and goes on, while
            // "1,2," splits to ["1", "2"] and is refused. The money limit here is 999999.
            if (textBetWay.getText().toString().equals("投注方式(必选)")) {
                Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
            } else {
                String[] money = sBuffer1.toString().split("\\,");
                if (money.length > 1) {
                    Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式", Toast.LENGTH_SHORT).show();
                } else if (editTextMultiple.getText().toString().equals("")
                        || Integer.parseInt(editTextMultiple.getText().toString()) <= 0
                || Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
                    Toast.makeText(this, R.string.xh_bei_txt_hiti,
                            Toast.LENGTH_SHORT).show();
                } else if (betMoney > 999999) {
                    Toast.makeText(this, R.string.xh_jine_txt_hiti,
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Uses the code without the pass suffix; "num" carries the single pass id, and
                    // "tnum" is multiple times bets, e.g. 3 times 4 gives "12".
                    int len = readBonusCode();
                    if (len < 1) {
                        stopProgressDialog();
                        Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
                    } else {

                        Intent intent = new Intent(ctxt,
                                BettingBounsActivity.class);
                        intent.putExtra("playtype", 92);
                        intent.putExtra("codes", code.toString());
                        intent.putExtra("tnum", (betMultiple * betNumber) + "");
                        intent.putExtra("num", money[0]);
                        intent.putExtra("term", termNumber);
                        stopProgressDialog();
                        startActivity(intent);
                        finish();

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
     * 投注的线程
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Runs on a worker thread and reports back only through handler: what 2 carries the
            // result, or null on a missing status or an exception; what 21 means no network.
            if (Utils.netWork(ctxt)) {
                Message msg = new Message();
                try {
                    // Sends the user's credentials, term, code, money and multiple, with the money
                    // repeated in later arguments.
                    TouZhuJieGuo obj = service.phoneBuy(u.getUsername(), u.getUserpassword(), Constants.VERSION_NUMBER, "bd", termNumber, code, betMoney + "", betMultiple + "", "2", Constants.MYFROM, "", "", "1", "", "", "", "", "", "", "", "", "", "", "", "0", betMoney + "", betMoney + "", "android");

                    // A reply without a status becomes null, so the handler shows the network
                    // error instead of reading its status.
                    if (obj == null || obj.getStatus() == null) {
                        obj = null;
                    }
                    msg.what = 2;
                    msg.obj = obj;

                } catch (Exception e) {
                    msg.what = 2;
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            } else {
                handler.sendEmptyMessage(21);
            }

        }
    };

    /**
     * 创建Handler使用
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread. Message 1 starts the purchase thread, 2 handles its result
            // and 21 reports no network; each result path stops the progress dialog and enables
            // the pay button again.
            switch (msg.what) {
                case 1:
                    Thread t = new Thread(runnable);
                    t.start();
                    break;
                case 2:
                    final TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
                    if (obj != null) {
                        stopProgressDialog();
                        // "_0000" opens BuySuccessActivity with the term, balance and caijin,
                        // clears the shared selections and closes this screen. "_0002" shows a
                        // top-up hint and opens the top-up screen. Any other status shows the
                        // server's message.
                        if (obj.getStatus().equals("_0000")) { // 投注成功
                            Intent intent = new Intent();
                            intent.putExtra("type", "单场竞猜");
                            intent.putExtra("term", obj.getTerm());
                            intent.putExtra("money", obj.getBalance());
                            intent.putExtra("caijin", obj.getCaijin());
                            intent.setClass(ctxt, BuySuccessActivity.class);
                            startActivity(intent);
                            Utils.BD_CBF_ITEM_LIST.clear();
                            finish();
                        } else if (obj.getStatus().equals("_0002")) {
                            Toast.makeText(ctxt, R.string.chong_zhi_hiti, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(ctxt, YTopUpOptionActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
                        } else {
                            Toast.makeText(ctxt, obj.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }
                        imgPay.setEnabled(true);
                    } else {
                        stopProgressDialog();
                        Toast.makeText(ctxt, R.string.net_work_no_cool,
                                Toast.LENGTH_SHORT).show();
                        imgPay.setEnabled(true);
                    }
                    break;
                case 21:
                    stopProgressDialog();
                    Toast.makeText(ctxt, R.string.net_work_no_intents,
                            Toast.LENGTH_SHORT).show();
                    imgPay.setEnabled(true);
                    break;
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each press, the keyboard is hidden when an EditText has focus and the touch falls
        // outside it; the event is then dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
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

    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns true only for a focused EditText touched outside its window bounds. Example: a
        // field at left 100, top 400, size 200 by 80 spans x 100 to 300 and y 400 to 480, so (150,
        // 420) keeps the keyboard and (50, 420) hides it. The strict comparisons count a touch on
        // the border as outside.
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
        // Hides the mask that the bet-way click showed, whether ok, cancel or an outside touch
        // closed the popup.
        viewMaskLayer.setVisibility(View.GONE);
    }
}
