/*
 * Shows the current basketball matches for one of five play types chosen by pager, lets the user
 * narrow them by league, and hands the picked matches to a betting screen. A background Runnable
 * fetches rows from IPublicService and groups them by a ten-character day key. It posts the map to
 * the main-thread Handler, which turns rows into items, builds the expandable adapter for pager
 * and expands every group. Selections live in static lists on Utils, so rebuilt adapters reuse
 * picked items, and clearDate empties them. The league popup keeps its state in situation and
 * funnelDataMap, and confirming it starts a second, filtering fetch.
 */
package com.zalmelin.news.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.R;
import com.zalmelin.news.adapter.ExpandableLQDXFAdapter;
import com.zalmelin.news.adapter.ExpandableLQHHAdapter;
import com.zalmelin.news.adapter.ExpandableLQRFSFAdapter;
import com.zalmelin.news.adapter.ExpandableLQSFAdapter;
import com.zalmelin.news.adapter.ExpandableLQSFCAdapter;
import com.zalmelin.news.adapter.FunnelPopuWindowAdapter;
import com.zalmelin.news.adapter.HeMaiPopuWindowAdapter;
import com.zalmelin.news.dialog.CustomProgressLoad;
import com.zalmelin.news.entity.LqDXFItem;
import com.zalmelin.news.entity.LqHHItem;
import com.zalmelin.news.entity.LqRQSFItem;
import com.zalmelin.news.entity.LqSFCItem;
import com.zalmelin.news.entity.LqSFItem;
import com.zalmelin.news.entity.PhoneTermInfo;
import com.zalmelin.news.interfaces.IPublicService;
import com.zalmelin.news.interfaces.NotifyTextViewSetChanged;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.BettingUtils;
import com.zalmelin.news.util.DensityUtils;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.Constants;
import com.zalmelin.news.view.MyExpandedListView;
import com.zalmelin.news.view.PopupMenuImageView;
import com.zalmelin.news.view.PublicGridView;
import com.litesuits.android.log.Log;
import com.litesuits.common.assist.Check;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 竞彩篮球
 *
 */
public class LotteryJCLQActivity extends BaseActivity implements View.OnClickListener,NotifyTextViewSetChanged {
    //描绘布局及控件
    private TextView textTitle;
    /**
     * viewMaskLayer is shown whenever a popup opens below the title and hidden again by both popup
     * dismiss listeners; pv holds the help view inflated in initPopupView.
     */
    private View pv, viewMaskLayer;
    private ImageView imgBack;
    private PopupMenuImageView imgHelp;
    private ImageButton ibFunnel;
    private MyExpandedListView listView;
    private TextView imgClear;//清空
    private TextView imgConfirm;//投注
    private TextView textSession;//投注场次显示
    /**
     * pw holds the play-type grid, pwFunnel holds the league grid with its shortcut buttons, and
     * pop holds the help view; all three are built before any message that needs them is handled.
     */
    private PopupWindow pop, pw,pwFunnel; //弹出窗口
    private PublicGridView gridview,gridviewFunnel;
    /**
     * After initView or a play-type tap, this holds exactly one entry: the current play type as a
     * string. It is handed to the play-type grid adapter built in iniPopupWindow.
     */
    private List<String> lx = new LinkedList<String>();
    private HeMaiPopuWindowAdapter pAdapter;
    private FunnelPopuWindowAdapter fAdapter;
    /**
     * One adapter per play type. Message 3 builds one only while its field is null, message 23
     * always replaces it, and clearDate sets all five back to null.
     */
    private ExpandableLQSFAdapter sfAdapter;
    private ExpandableLQHHAdapter hhAdapter;
    private ExpandableLQDXFAdapter dxfAdapter;
    private ExpandableLQRFSFAdapter rqsfAdapter;
    private ExpandableLQSFCAdapter sfcAdapter;
    private TextView pwGame;// 游戏玩法说明
    private TextView pwHistory;// 历史开奖纪录
    private IPublicService service = new PublicService();
    public int pager = 3;// 选择类型 (0:胜负、1:让分胜负,2:大小分,3:混合投注,4:胜分差)
    /**
     * Filled from the "to" extra; -1 means the extra was absent, and initView then uses the pager
     * 3 title and "3" in lx.
     */
    private int to = -1;// 默认是没有跳转前的
    /**
     * Written by the full loader after its first successful fetch and resent by later full loads;
     * the filtering loader neither reads nor writes it.
     */
    private HashMap<String, List<String[]>> dataMap;//所选彩期的数据
    /**
     * term and stopTime stay empty strings until the AsyncTask returns a PhoneTermInfo; putData
     * passes them as extras whatever they hold.
     */
    private String term = "";//期号
    private String stopTime = "";//终止时间
    /**
     * Right-hand title icons swapped when pw opens and closes; initView gives both their bounds.
     */
    private Drawable drawablePopClose, drawablePopOpen;
    /**
     * Placeholders shown in place of listView: includeNoData when a load leaves no group,
     * includeNoNetwork when findViewById finds no connection.
     */
    private View includeNoData, includeNoNetwork;
    //以下为赛事筛选弹出窗口的控件
    private Button btnSelectAll, btnNBA, btnClearAll, btnCancel, btnConfirm;
    /**
     * Filled only while message 3 builds a new adapter, from field 2 of each shown item; as a set
     * it holds each league name once. Nothing in this class clears it, so names from earlier play
     * types remain.
     */
    private Set<String> funnelNames;//赛事筛选显示的赛事名称想集合
    /**
     * Values are league names cut to four characters; runnableFunnel compares rows against the
     * values only, never the keys.
     */
    private Map<String, String> funnelDataMap;//保存筛选的赛事名称
    // Copy of funnelDataMap taken on the main thread when a league-filtered load starts.
    private Map<String, String> funnelPicks;
    /**
     * Compared with the whole of row field 2 when situation is 2, without the four-character cut
     * used for picked leagues.
     */
    private final static String funnelNBA = "NBA";
    /**
     * Null whenever no wait dialog is up; stopProgressDialog resets it, so the next
     * startProgressDialog builds a fresh dialog.
     */
    private CustomProgressLoad load;
    /**
     * 1 means league picks from the grid (set by iniPopupWindow, initFunnelPw and a play-type
     * tap); 2 means the NBA shortcut. The clear button, the confirm button and runnableFunnel
     * branch on it.
     */
    private int situation = 0;//用来标记是状态
    /**
     * 彩种标识，用于请求数据
     */
    public final static String type = "jclq";
    /**
     * The latest loader thread; the wait dialog's dismiss listener interrupts it if it is still
     * running.
     */
    private Thread thread;
    /**
     * 线程执行网络请求赛事筛选的数据
     */
    private Runnable runnableFunnel = new Runnable() {
        @Override
        public void run() {
            try {
                // Reads the copy made by message 9, so taps on the league grid during the fetch
                // cannot change the map iterated below.
                Map<String, String> picks = funnelPicks;
                // With no connection, message 21 closes the dialog and shows the no-network toast,
                // and nothing is fetched.
                if (!Utils.netWork(ctxt)) {
                    handler.sendEmptyMessage(21);
                } else {
                    Message msg = handler.obtainMessage();
                    // Fetches the full row list again on every filter run, with
                    // Constants.VERSION_NUMBER as the first argument instead of the 6 used by the
                    // full loader.
                    List<String[]> obj = service.ajaxTermForPhone(Constants.VERSION_NUMBER, type, null, null);
                    if (!Check.isNull(obj)) {
                        HashMap<String, List<String[]>> map = new HashMap<String, List<String[]>>();
                        for (String[] list : obj) {
                            // Day key: the first eight characters of field 17 plus characters 4
                            // and 5 of field 0, so "ABCDEFGHIJ" and "XXXXQR" give "ABCDEFGHQR".
                            // Shorter fields throw, and the catch turns that into message 6.
                            String date = list[17].substring(0, 8) + list[0].substring(4, 6);//2015110801
                            // NBA mode keeps a row only when field 2 equals "NBA" exactly. Every
                            // day key still gets a list, possibly empty, and message 23 drops
                            // empty groups.
                            if (situation == 2) {
                                if (map.containsKey(date)) {
                                    List<String[]> b = map.get(date);
                                    if (list[2].equals(funnelNBA)) {
                                        b.add(list);
                                    }
                                    map.put(date, b);
                                } else {
                                    List<String[]> b = new ArrayList<String[]>();
                                    if (list[2].equals(funnelNBA)) {
                                        b.add(list);
                                    }
                                    map.put(date, b);
                                }
                            } else {
                                // Other modes cut field 2 to four characters, the same cut applied
                                // when picks are stored, so a row with "ABCDEF" matches a pick of
                                // "ABCD" and a row with "ABC" matches only "ABC".
                                String lenStr = "";
                                if (list[2].length() > 4){
                                    lenStr = list[2].substring(0, 4);
                                }else{
                                    lenStr = list[2];
                                }

                                if (map.containsKey(date)) {
                                    List<String[]> b = map.get(date);
                                    // A row is added once for each pick whose value matches. Two
                                    // picks with the same four characters add it twice, and with
                                    // no picks nothing is added.
                                    for (Map.Entry<String, String> entry : picks.entrySet()) {
                                        if (entry.getValue().equals(lenStr)) {
                                            b.add(list);
                                        }
                                    }
                                    map.put(date, b);
                                } else {
                                    List<String[]> b = new ArrayList<String[]>();
                                    for (Map.Entry<String, String> entry : picks.entrySet()) {
                                        if (entry.getValue().equals(lenStr)) {
                                            b.add(list);
                                        }
                                    }
                                    map.put(date, b);
                                }
                            }
                        }
                        // Message 23 builds a fresh adapter from this map; dataMap is left as it
                        // was, so a later full load still shows every league.
                        msg.what = 23;
                        msg.obj = map;
                    } else {
                        // When Check.isNull rejects the service result, message 6 shows the toast
                        // and closes the dialog.
                        msg.what = 6;
                    }
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                // On any failure, including a malformed row, the wait dialog is closed and message
                // 6 is sent to the handler.
                stopProgressDialog();
                com.zalmelin.news.util.Log.trace(e);
                handler.sendEmptyMessage(6);
            }

        }
    };

    /**
     * 线程执行网络请求数据
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Runs before the cache check, so even a cached dataMap is not shown without a
                // connection.
                if (!Utils.netWork(ctxt)) {
                    handler.sendEmptyMessage(21);
                } else {
                    Message msg = handler.obtainMessage();
                    // The first full load fetches and caches. Later ones resend dataMap unless
                    // Check.isNull rejects it, so the clear button and play-type switches reuse
                    // the same rows.
                    if (Check.isNull(dataMap)) {
                        // 获取数据
                        List<String[]> obj = service.ajaxTermForPhone(6, type, null, null);
                        if (!Check.isNull(obj)) {
                            HashMap<String, List<String[]>> map = new HashMap<String, List<String[]>>();
                            for (String[] list : obj) {
                                // 封装这个list集合里面的数据到真正的map里面去
                                String date = list[17].substring(0, 8) + list[0].substring(4, 6);//2015110801
                                if (map.containsKey(date)) {
                                    Log.i("map.containsKey(date)", list[17]);
                                    List<String[]> b = map.get(date);
                                    b.add(list);
                                    map.put(date, b);
                                    Log.i("b.size()", b.size());
                                } else {
                                    Log.i("!map.containsKey(date)", list[17]);
                                    List<String[]> b = new ArrayList<String[]>();
                                    b.add(list);
                                    map.put(date, b);
                                    Log.i("b.size()", b.size());
                                }
                            }
                            msg.what = 3;
                            msg.obj = map;
                            // Cached so the clear button and play-type switches, which resend
                            // message 1, skip the network.
                            dataMap = map;
                        } else {
                            msg.what = 6;
                        }
                        handler.sendMessage(msg);
                    } else {
                        msg.what = 3;
                        msg.obj = dataMap;
                        handler.sendMessage(msg);
                    }
                }
            } catch (Exception e) {
                // Failures are logged and reported to the handler, which closes the wait dialog.
                com.zalmelin.news.util.Log.trace(e);
                handler.sendEmptyMessage(6);
            }
        }
    };

    /**
     * Handler消息处理 1请求数据 3根据不同的type显示数据 6无数据提示 9请求赛事筛选的数据
     * 21无网络提示 23根据不同的type显示赛事筛选后的数据
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    startProgressDialog();//激活等待等待框
                    // Each load gets its own thread. The field is overwritten, so the dismiss
                    // listener can reach only the newest one.
                    thread = new Thread(runnable);
                    thread.start();
                    break;
                case 3:
                    HashMap<String, List<String[]>> map = (HashMap<String, List<String[]>>) msg.obj;
                    // TreeMap orders the day keys as strings. Every key has eight plus two
                    // characters, so string order matches the order of the underlying values, and
                    // the later Collections.sort keeps that order.
                    TreeMap<String, List<String[]>> treeMap = new TreeMap<String, List<String[]>>(map);
                    List<String> groups = new ArrayList<String>();
                    Iterator<String> iterator = treeMap.keySet().iterator();
                    // An empty map shows the no-data toast and view. Otherwise the list and
                    // placeholders are reset before the branch for pager runs.
                    if (treeMap.size() > 0) {
                        listView.setVisibility(View.VISIBLE);
                        includeNoData.setVisibility(View.GONE);
                        includeNoNetwork.setVisibility(View.GONE);
                        // The five cases share one shape: skip rows flagged in field 7, reuse
                        // stored selections, collect league names, then build the filter adapter
                        // and attach the list adapter.
                        switch (pager) {
                            case 0:
                                Log.i("篮球胜负", treeMap.size());
                                // groups is filled only inside this block, so the check after it
                                // depends on whether a new adapter was built on this message.
                                if (Check.isNull(sfAdapter)) {
                                    List<List<LqSFItem>> sfchilds = new ArrayList<List<LqSFItem>>();
                                    while (iterator.hasNext()) {
                                        String key = iterator.next();
                                        List<String[]> strings = treeMap.get(key);
                                        List<LqSFItem> sfItems = new ArrayList<LqSFItem>();
                                        for (int z = 0; z < strings.size(); z++) {
                                            String stateNum = strings.get(z)[7];
                                            Log.i("stateNum", strings.get(z)[7]);
                                            // A '1' at position 0 of field 7 leaves the row out
                                            // for play type 0. Play types 1, 2 and 4 use positions
                                            // 1, 2 and 3, and play type 3 skips only the exact
                                            // string "1111".
                                            if (!stateNum.substring(0, 1).equals("1")) {
                                                boolean i = false;
                                                LqSFItem sfItem = new LqSFItem(strings.get(z), false, false,
                                                        new LinkedList<String>(), new HashMap<String, Double>());
                                                // Looks for stored selections with the same field 1.
                                                // Each match is added in place of the new item so
                                                // its picks show again, and the new item is used
                                                // only when none matches.
                                                for (int j = 0; j < Utils.LQ_SF_ITEM_LIST.size(); j++) {
                                                    LqSFItem item = Utils.LQ_SF_ITEM_LIST.get(j);
                                                    if (sfItem.getStrings()[1].equals(item.getStrings()[1])) {
                                                        Log.i("篮球胜负sfItem.getStrings()[1].equals(item.getStrings()[1])=",
                                                                sfItem.getStrings()[1].equals(item.getStrings()[1]));
                                                        i = true;
                                                        sfItems.add(item);
                                                        funnelNames.add(item.getStrings()[2]);
                                                    }
                                                }
                                                if (!i) {
                                                    Log.i("i == 0", sfItem.toString());
                                                    sfItems.add(sfItem);
                                                    funnelNames.add(sfItem.getStrings()[2]);
                                                }
                                            }
                                        }
                                        Log.i("是否有数据", sfItems.size());
                                        // A day whose rows were all skipped gets no group, so
                                        // groups and sfchilds stay the same length.
                                        if (sfItems.size() > 0) {
                                            sfchilds.add(sfItems);
                                            groups.add(key);
                                        }

                                    }
                                    // 根据左边（组）的值来进行排序
                                    Collections.sort(groups);
                                    sfAdapter = new ExpandableLQSFAdapter(LotteryJCLQActivity.this, groups, sfchilds, LotteryJCLQActivity.this);
                                    // Sizes the league grid for all names collected so far and
                                    // builds its adapter; the grid is attached below only when a
                                    // group exists.
                                    setFunnelPwHeight(funnelNames.size());
                                    fAdapter = new FunnelPopuWindowAdapter(LotteryJCLQActivity.this, setToList(funnelNames));
                                    Log.i("funnel-------------", setToList(funnelNames).size());
                                }
                                // Only play type 0 checks here for an empty result; the other
                                // cases attach their adapter regardless.
                                if (groups.size() > 0) {
                                    listView.setAdapter(sfAdapter);
                                    fAdapter.notifyDataSetChanged();
                                    gridviewFunnel.setAdapter(fAdapter);
                                } else {
                                    listView.setVisibility(View.GONE);
                                    includeNoData.setVisibility(View.VISIBLE);
                                }
                                // The footer shows how many selections are stored for this play
                                // type, not how many rows are listed.
                                textSession.setText(Utils.LQ_SF_ITEM_LIST.size() + "");
                                break;
                            case 1:
                                // Same steps as play type 0, with position 1 of field 7 and the
                                // stored list for this play type.
                                if (Check.isNull(rqsfAdapter)) {
                                    List<List<LqRQSFItem>> rqsfchilds = new ArrayList<List<LqRQSFItem>>();
                                    while (iterator.hasNext()) {
                                        String key = iterator.next();
                                        List<String[]> strings = treeMap.get(key);
                                        List<LqRQSFItem> rqsfItems = new ArrayList<LqRQSFItem>();
                                        for (int z = 0; z < strings.size(); z++) {
                                            String stateNum = strings.get(z)[7];
                                            if (!stateNum.substring(1, 2).equals("1")) {
                                                boolean i = false;
                                                LqRQSFItem rqsfItem = new LqRQSFItem(strings.get(z), false, false,
                                                        new LinkedList<String>(), new HashMap<String, Double>());
                                                for (int j = 0; j < Utils.LQ_RQSF_ITEM_LIST.size(); j++) {
                                                    LqRQSFItem item = Utils.LQ_RQSF_ITEM_LIST.get(j);
                                                    if (rqsfItem.getStrings()[1].equals(item.getStrings()[1])) {
                                                        i = true;
                                                        rqsfItems.add(item);
                                                        funnelNames.add(item.getStrings()[2]);
                                                    }
                                                }
                                                if (!i) {
                                                    rqsfItems.add(rqsfItem);
                                                    funnelNames.add(rqsfItem.getStrings()[2]);
                                                }
                                            }
                                        }
                                        if (rqsfItems.size() > 0) {
                                            rqsfchilds.add(rqsfItems);
                                            groups.add(key);
                                        }
                                    }
                                    // 根据左边（组）的值来进行排序
                                    Collections.sort(groups);
                                    rqsfAdapter = new ExpandableLQRFSFAdapter(LotteryJCLQActivity.this, groups, rqsfchilds, LotteryJCLQActivity.this);
                                    setFunnelPwHeight(funnelNames.size());
                                    fAdapter = new FunnelPopuWindowAdapter(LotteryJCLQActivity.this, setToList(funnelNames));
                                }
                                // Attached even when the adapter was kept from an earlier message,
                                // whose groups are the ones built then.
                                listView.setAdapter(rqsfAdapter);
                                textSession.setText(Utils.LQ_RQSF_ITEM_LIST.size() + "");
                                fAdapter.notifyDataSetChanged();
                                gridviewFunnel.setAdapter(fAdapter);
                                break;
                            case 2:
                                // Same steps as play type 0, with position 2 of field 7 and the
                                // stored list for this play type.
                                if (Check.isNull(dxfAdapter)) {
                                    List<List<LqDXFItem>> dxfchilds = new ArrayList<List<LqDXFItem>>();
                                    while (iterator.hasNext()) {
                                        String key = iterator.next();
                                        List<String[]> strings = treeMap.get(key);
                                        List<LqDXFItem> dxfItems = new ArrayList<LqDXFItem>();
                                        for (int z = 0; z < strings.size(); z++) {
                                            String stateNum = strings.get(z)[7];
                                            if (!stateNum.substring(2, 3).equals("1")) {
                                                boolean i = false;
                                                LqDXFItem dxfItem = new LqDXFItem(strings.get(z), false, false,
                                                        new LinkedList<String>(), new HashMap<String, Double>());
                                                for (int j = 0; j < Utils.LQ_DXF_ITEM_LIST.size(); j++) {
                                                    LqDXFItem item = Utils.LQ_DXF_ITEM_LIST.get(j);
                                                    if (dxfItem.getStrings()[1].equals(item.getStrings()[1])) {
                                                        i = true;
                                                        dxfItems.add(item);
                                                        funnelNames.add(item.getStrings()[2]);
                                                    }
                                                }
                                                if (!i) {
                                                    dxfItems.add(dxfItem);
                                                    funnelNames.add(dxfItem.getStrings()[2]);
                                                }
                                            }
                                        }
                                        if (dxfItems.size() > 0) {
                                            dxfchilds.add(dxfItems);
                                            groups.add(key);
                                        }
                                    }
                                    // 根据左边（组）的值来进行排序
                                    Collections.sort(groups);
                                    dxfAdapter = new ExpandableLQDXFAdapter(LotteryJCLQActivity.this, groups, dxfchilds, LotteryJCLQActivity.this);
                                    setFunnelPwHeight(funnelNames.size());
                                    fAdapter = new FunnelPopuWindowAdapter(LotteryJCLQActivity.this, setToList(funnelNames));
                                }
                                listView.setAdapter(dxfAdapter);
                                textSession.setText(Utils.LQ_DXF_ITEM_LIST.size() + "");
                                fAdapter.notifyDataSetChanged();
                                gridviewFunnel.setAdapter(fAdapter);
                                break;
                            case 3:
                                // Mixed play skips a row only when field 7 is exactly "1111".
                                // Items are matched and named through getCodes rather than
                                // getStrings.
                                if (Check.isNull(hhAdapter)) {
                                    List<List<LqHHItem>> hhchilds = new ArrayList<List<LqHHItem>>();
                                    while (iterator.hasNext()) {
                                        String key = iterator.next();
                                        List<String[]> strings = treeMap.get(key);
                                        List<LqHHItem> hhItems = new ArrayList<LqHHItem>();
                                        for (int z = 0; z < strings.size(); z++) {
                                            String stateNum = strings.get(z)[7];
                                            if (!stateNum.equals("1111")) {
                                                boolean i = false;
                                                // The four empty String maps and two Double maps
                                                // start the item with no picks; stored items carry
                                                // their own.
                                                LqHHItem hhItem = new LqHHItem(strings.get(z),
                                                        new HashMap<String, String>(), new HashMap<String, String>(),
                                                        new HashMap<String, String>(), new HashMap<String, String>(),
                                                        new HashMap<String, Double>(), new HashMap<String, Double>(), 0);
                                                for (int j = 0; j < Utils.LQ_HH_ITEM_LIST.size(); j++) {
                                                    LqHHItem item = Utils.LQ_HH_ITEM_LIST.get(j);
                                                    if (hhItem.getCodes()[1].equals(item.getCodes()[1])) {
                                                        i = true;
                                                        hhItems.add(item);
                                                        funnelNames.add(item.getCodes()[2]);
                                                    }
                                                }
                                                if (!i) {
                                                    hhItems.add(hhItem);
                                                    funnelNames.add(hhItem.getCodes()[2]);
                                                }
                                            }
                                        }
                                        if (hhItems.size() > 0) {
                                            hhchilds.add(hhItems);
                                            groups.add(key);
                                        }
                                    }
                                    // 根据左边（组）的值来进行排序
                                    Collections.sort(groups);
                                    hhAdapter = new ExpandableLQHHAdapter(ctxt, groups, hhchilds, LotteryJCLQActivity.this);
                                    setFunnelPwHeight(funnelNames.size());
                                    fAdapter = new FunnelPopuWindowAdapter(LotteryJCLQActivity.this, setToList(funnelNames));
                                }
                                listView.setAdapter(hhAdapter);
                                textSession.setText(Utils.LQ_HH_ITEM_LIST.size() + "");
                                fAdapter.notifyDataSetChanged();
                                gridviewFunnel.setAdapter(fAdapter);
                                break;
                            case 4:
                                // Same steps as play type 0, with position 3 of field 7; the local
                                // named hhItem holds an LqSFCItem.
                                if (Check.isNull(sfcAdapter)) {
                                    List<List<LqSFCItem>> sfcchilds = new ArrayList<List<LqSFCItem>>();
                                    while (iterator.hasNext()) {
                                        String key = iterator.next();
                                        List<String[]> strings = treeMap.get(key);
                                        List<LqSFCItem> sfcItems = new ArrayList<LqSFCItem>();
                                        for (int z = 0; z < strings.size(); z++) {
                                            String stateNum = strings.get(z)[7];
                                            if (!stateNum.substring(3, 4).equals("1")) {
                                                boolean i = false;
                                                LqSFCItem hhItem = new LqSFCItem(strings.get(z), new HashMap<String, String>(), 0, new HashMap<String, Double>());
                                                for (int j = 0; j < Utils.LQ_SFC_ITEM_LIST.size(); j++) {
                                                    LqSFCItem item = Utils.LQ_SFC_ITEM_LIST.get(j);
                                                    if (hhItem.getCodes()[1].equals(item.getCodes()[1])) {
                                                        i = true;
                                                        sfcItems.add(item);
                                                        funnelNames.add(item.getCodes()[2]);
                                                    }
                                                }
                                                if (!i) {
                                                    sfcItems.add(hhItem);
                                                    funnelNames.add(hhItem.getCodes()[2]);
                                                }
                                            }
                                        }
                                        if (sfcItems.size() > 0) {
                                            sfcchilds.add(sfcItems);
                                            groups.add(key);
                                        }
                                    }
                                    // 根据左边（组）的值来进行排序
                                    Collections.sort(groups);
                                    sfcAdapter = new ExpandableLQSFCAdapter(ctxt, groups, sfcchilds, LotteryJCLQActivity.this);
                                    setFunnelPwHeight(funnelNames.size());
                                    fAdapter = new FunnelPopuWindowAdapter(LotteryJCLQActivity.this, setToList(funnelNames));
                                }
                                listView.setAdapter(sfcAdapter);
                                textSession.setText(Utils.LQ_SFC_ITEM_LIST.size() + "");
                                fAdapter.notifyDataSetChanged();
                                gridviewFunnel.setAdapter(fAdapter);
                                break;
                        }
                        // 标记所有父控件为全部展开
                        if (listView.getVisibility() == View.VISIBLE) {
                            int groupCount = listView.getCount();
                            for (int j = 0; j < groupCount; j++) {
                                listView.expandGroup(j);
                            }
                        }
                    } else {
                        Toast.makeText(ctxt, ctxt.getResources().getString(R.string.app_no_data), Toast.LENGTH_SHORT).show();
                        includeNoData.setVisibility(View.VISIBLE);
                    }
                    // The dialog closes on both the data path and the empty path.
                    stopProgressDialog();
                    break;
                case 9://显示赛事筛选的dialog
                    // The copy is made on the main thread before the thread starts; the runnable
                    // reads only the copy.
                    funnelPicks = new HashMap<String, String>(funnelDataMap);
                    startProgressDialog();//激活等待等待框
                    thread = new Thread(runnableFunnel);
                    thread.start();
                    break;
                // Service failures and exceptions in both loaders end here.
                case 6:
                    stopProgressDialog();
                    Toast.makeText(ctxt, ctxt.getResources().getString(R.string.net_work_no_cool), Toast.LENGTH_SHORT).show();
                    break;
                case 21:
                    stopProgressDialog();
                    Toast.makeText(ctxt, ctxt.getResources().getString(R.string.net_work_no_intents), Toast.LENGTH_SHORT).show();
                    break;
                case 23:
                    // Filtered result. Unlike message 3, each case always builds a new adapter,
                    // adds nothing to funnelNames and leaves the footer count unchanged.
                    HashMap<String, List<String[]>> mapF = (HashMap<String, List<String[]>>) msg.obj;
                    TreeMap<String, List<String[]>> treeMapF = new TreeMap<String, List<String[]>>(mapF);
                    List<String> groupsF = new ArrayList<String>();
                    Iterator<String> iteratorF = treeMapF.keySet().iterator();
                    if (treeMapF.size() > 0) {
                        listView.setVisibility(View.VISIBLE);
                        includeNoData.setVisibility(View.GONE);
                        includeNoNetwork.setVisibility(View.GONE);
                        switch (pager) {
                            case 0:
                                Log.i("篮球胜负", msg);
                                List<List<LqSFItem>> sfchilds = new ArrayList<List<LqSFItem>>();
                                while (iteratorF.hasNext()) {
                                    String key = iteratorF.next();
                                    List<String[]> strings = treeMapF.get(key);
                                    List<LqSFItem> sfItems = new ArrayList<LqSFItem>();
                                    for (int z = 0; z < strings.size(); z++) {
                                        String stateNum = strings.get(z)[7];
                                        Log.i("stateNum", strings.get(z)[7]);
                                        // Rows are skipped and stored selections reused by the
                                        // same rules as message 3, so filtering keeps earlier
                                        // picks visible.
                                        if (!stateNum.substring(0, 1).equals("1")) {
                                            boolean i = false;
                                            LqSFItem sfItem = new LqSFItem(strings.get(z), false, false,
                                                    new LinkedList<String>(), new HashMap<String, Double>());
                                            for (int j = 0; j < Utils.LQ_SF_ITEM_LIST.size(); j++) {
                                                LqSFItem item = Utils.LQ_SF_ITEM_LIST.get(j);
                                                if (sfItem.getStrings()[1].equals(item.getStrings()[1])) {
                                                    i = true;
                                                    sfItems.add(item);
                                                }
                                            }
                                            if (!i) {
                                                sfItems.add(sfItem);
                                            }
                                        }
                                    }
                                    Log.i("是否有数据", sfItems.size());
                                    if (sfItems.size() > 0) {
                                        sfchilds.add(sfItems);
                                        groupsF.add(key);
                                    }

                                }
                                // 根据左边（组）的值来进行排序
                                Collections.sort(groupsF);
                                sfAdapter = new ExpandableLQSFAdapter(LotteryJCLQActivity.this, groupsF, sfchilds, LotteryJCLQActivity.this);
                                // When no group is left, the no-data view replaces the list. With
                                // the NBA shortcut every day key can be present with no rows, and
                                // that case ends here.
                                if (groupsF.size() > 0) {
                                    sfAdapter.notifyDataSetChanged();
                                    listView.setAdapter(sfAdapter);
                                } else {
                                    listView.setVisibility(View.GONE);
                                    includeNoData.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 1:
                                List<List<LqRQSFItem>> rqsfchilds = new ArrayList<List<LqRQSFItem>>();
                                while (iteratorF.hasNext()) {
                                    String key = iteratorF.next();
                                    List<String[]> strings = treeMapF.get(key);
                                    List<LqRQSFItem> rqsfItems = new ArrayList<LqRQSFItem>();
                                    for (int z = 0; z < strings.size(); z++) {
                                        String stateNum = strings.get(z)[7];
                                        if (!stateNum.substring(1, 2).equals("1")) {
                                            boolean i = false;
                                            LqRQSFItem rqsfItem = new LqRQSFItem(strings.get(z), false, false,
                                                    new LinkedList<String>(), new HashMap<String, Double>());
                                            for (int j = 0; j < Utils.LQ_RQSF_ITEM_LIST.size(); j++) {
                                                LqRQSFItem item = Utils.LQ_RQSF_ITEM_LIST.get(j);
                                                if (rqsfItem.getStrings()[1].equals(item.getStrings()[1])) {
                                                    i = true;
                                                    rqsfItems.add(item);
                                                }
                                            }
                                            if (!i) {
                                                rqsfItems.add(rqsfItem);
                                            }
                                        }
                                    }
                                    if (rqsfItems.size() > 0) {
                                        rqsfchilds.add(rqsfItems);
                                        groupsF.add(key);
                                    }
                                }
                                // 根据左边（组）的值来进行排序
                                Collections.sort(groupsF);
                                rqsfAdapter = new ExpandableLQRFSFAdapter(LotteryJCLQActivity.this, groupsF, rqsfchilds, LotteryJCLQActivity.this);
                                // Unlike message 3, every play type here shows the no-data view
                                // when no group remains.
                                if (groupsF.size() > 0) {
                                    rqsfAdapter.notifyDataSetChanged();
                                    listView.setAdapter(rqsfAdapter);
                                } else {
                                    listView.setVisibility(View.GONE);
                                    includeNoData.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 2:
                                List<List<LqDXFItem>> dxfchilds = new ArrayList<List<LqDXFItem>>();
                                while (iteratorF.hasNext()) {
                                    String key = iteratorF.next();
                                    List<String[]> strings = treeMapF.get(key);
                                    List<LqDXFItem> dxfItems = new ArrayList<LqDXFItem>();
                                    for (int z = 0; z < strings.size(); z++) {
                                        String stateNum = strings.get(z)[7];
                                        if (!stateNum.substring(2, 3).equals("1")) {
                                            boolean i = false;
                                            LqDXFItem dxfItem = new LqDXFItem(strings.get(z), false, false,
                                                    new LinkedList<String>(), new HashMap<String, Double>());
                                            for (int j = 0; j < Utils.LQ_DXF_ITEM_LIST.size(); j++) {
                                                LqDXFItem item = Utils.LQ_DXF_ITEM_LIST.get(j);
                                                if (dxfItem.getStrings()[1].equals(item.getStrings()[1])) {
                                                    i = true;
                                                    dxfItems.add(item);
                                                }
                                            }
                                            if (!i) {
                                                dxfItems.add(dxfItem);
                                            }
                                        }
                                    }
                                    if (dxfItems.size() > 0) {
                                        dxfchilds.add(dxfItems);
                                        groupsF.add(key);
                                    }
                                }
                                // 根据左边（组）的值来进行排序
                                Collections.sort(groupsF);
                                dxfAdapter = new ExpandableLQDXFAdapter(LotteryJCLQActivity.this, groupsF, dxfchilds, LotteryJCLQActivity.this);
                                if (groupsF.size() > 0) {
                                    dxfAdapter.notifyDataSetChanged();
                                    listView.setAdapter(dxfAdapter);
                                } else {
                                    listView.setVisibility(View.GONE);
                                    includeNoData.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 3:
                                List<List<LqHHItem>> hhchilds = new ArrayList<List<LqHHItem>>();
                                while (iteratorF.hasNext()) {
                                    String key = iteratorF.next();
                                    List<String[]> strings = treeMapF.get(key);
                                    List<LqHHItem> hhItems = new ArrayList<LqHHItem>();
                                    for (int z = 0; z < strings.size(); z++) {
                                        String stateNum = strings.get(z)[7];
                                        android.util.Log.i("state", stateNum);
                                        // Mixed play again skips only the exact string "1111".
                                        if (!stateNum.equals("1111")) {
                                            boolean i = false;
                                            LqHHItem hhItem = new LqHHItem(strings.get(z),
                                                    new HashMap<String, String>(), new HashMap<String, String>(),
                                                    new HashMap<String, String>(), new HashMap<String, String>(),
                                                    new HashMap<String, Double>(), new HashMap<String, Double>(), 0);
                                            for (int j = 0; j < Utils.LQ_HH_ITEM_LIST.size(); j++) {
                                                LqHHItem item = Utils.LQ_HH_ITEM_LIST.get(j);
                                                if (hhItem.getCodes()[1].equals(item.getCodes()[1])) {
                                                    i = true;
                                                    hhItems.add(item);
                                                }
                                            }
                                            if (!i) {
                                                hhItems.add(hhItem);
                                            }
                                        }
                                    }
                                    if (hhItems.size() > 0) {
                                        hhchilds.add(hhItems);
                                        groupsF.add(key);
                                    }
                                }
                                // 根据左边（组）的值来进行排序
                                Collections.sort(groupsF);
                                hhAdapter = new ExpandableLQHHAdapter(ctxt, groupsF, hhchilds, LotteryJCLQActivity.this);
                                if (groupsF.size() > 0) {
                                    hhAdapter.notifyDataSetChanged();
                                    listView.setAdapter(hhAdapter);
                                } else {
                                    listView.setVisibility(View.GONE);
                                    includeNoData.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 4:
                                List<List<LqSFCItem>> sfcchilds = new ArrayList<List<LqSFCItem>>();
                                while (iteratorF.hasNext()) {
                                    String key = iteratorF.next();
                                    List<String[]> strings = treeMapF.get(key);
                                    List<LqSFCItem> sfcItems = new ArrayList<LqSFCItem>();
                                    for (int z = 0; z < strings.size(); z++) {
                                        String stateNum = strings.get(z)[7];
                                        // Position 3 of field 7 decides for this play type, as in
                                        // message 3.
                                        if (!stateNum.substring(3, 4).equals("1")) {
                                            boolean i = false;
                                            LqSFCItem hhItem = new LqSFCItem(strings.get(z), new HashMap<String, String>(), 0, new HashMap<String, Double>());
                                            for (int j = 0; j < Utils.LQ_SFC_ITEM_LIST.size(); j++) {
                                                LqSFCItem item = Utils.LQ_SFC_ITEM_LIST.get(j);
                                                if (hhItem.getCodes()[1].equals(item.getCodes()[1])) {
                                                    i = true;
                                                    sfcItems.add(item);
                                                }
                                            }
                                            if (!i) {
                                                sfcItems.add(hhItem);
                                            }
                                        }
                                    }
                                    if (sfcItems.size() > 0) {
                                        sfcchilds.add(sfcItems);
                                        groupsF.add(key);
                                    }
                                }
                                // 根据左边（组）的值来进行排序
                                Collections.sort(groupsF);
                                sfcAdapter = new ExpandableLQSFCAdapter(ctxt, groupsF, sfcchilds, LotteryJCLQActivity.this);
                                if (groupsF.size() > 0) {
                                    sfcAdapter.notifyDataSetChanged();
                                    listView.setAdapter(sfcAdapter);
                                } else {
                                    listView.setVisibility(View.GONE);
                                    includeNoData.setVisibility(View.VISIBLE);
                                }
                                break;
                        }
                        // 标记所有父控件为全部展开
                        if (listView.getVisibility() == View.VISIBLE) {
                            int groupCount = listView.getCount();
                            for (int j = 0; j < groupCount; j++) {
                                listView.expandGroup(j);
                            }
                        }
                    } else {
                        Toast.makeText(ctxt, ctxt.getResources().getString(R.string.app_no_data), Toast.LENGTH_SHORT).show();
                        includeNoData.setVisibility(View.VISIBLE);
                    }
                    // Closes the dialog opened by message 9 on both paths.
                    stopProgressDialog();
                    break;
            }
        }
    };

    /**
     * Fetches the term number and stop-sale time once, off the main thread. On any exception
     * doInBackground returns null, and term and stopTime keep their empty strings.
     */
    AsyncTask<Void,Void,PhoneTermInfo> task = new AsyncTask<Void, Void, PhoneTermInfo>(){

        @Override
        protected PhoneTermInfo doInBackground(Void... params) {
            PhoneTermInfo info = null;
            IPublicService service;
            try {
                service = new PublicService();
                // The 6 here matches the first argument of the full loader's fetch.
                info = service.phoneTermInfo(Integer.valueOf(6), type);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return info;
        }

        @Override
        protected void onPostExecute(PhoneTermInfo result) {
            // A null result is ignored. A failing getter posts message 6, which shows the toast
            // and closes any wait dialog.
            if(result != null){
                try {
                    term = result.getTermNo() ;
                    stopTime = result.getStopSaleTime();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(6);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_jclq);
        // The task writes only term and stopTime, so it may start before any view is found.
        task.execute();
        // findViewById must come first: initView writes to textTitle and textSession, and
        // iniPopupWindow needs funnelNames and lx made in initView.
        findViewById();
        initView();
        iniPopupWindow(); //初始化弹出窗口
        initPopupView();
    }

    @Override
    protected void findViewById(){
        // Every clickable view found here reports to this activity's onClick, which branches on
        // the view id.
        viewMaskLayer = findViewById(R.id.mask_layer);
        imgBack = (ImageView) findViewById(R.id.include_title_back);
        imgHelp = (PopupMenuImageView) findViewById(R.id.include_title_help);
        ibFunnel = (ImageButton) findViewById(R.id.include_title_funnel);
        imgClear = (TextView) findViewById(R.id.include_footer_clear);
        imgConfirm = (TextView) findViewById(R.id.include_footer_confirm);
        textTitle = (TextView) findViewById(R.id.include_title_context);
        textSession = (TextView) findViewById(R.id.include_footer_session);
        includeNoData = findViewById(R.id.include_no_data);
        includeNoNetwork = findViewById(R.id.include_no_network);
        imgBack.setOnClickListener(LotteryJCLQActivity.this);
        imgClear.setOnClickListener(LotteryJCLQActivity.this);
        imgConfirm.setOnClickListener(LotteryJCLQActivity.this);
        imgHelp.setOnClickListener(LotteryJCLQActivity.this);
        textTitle.setOnClickListener(LotteryJCLQActivity.this);
        ibFunnel.setOnClickListener(LotteryJCLQActivity.this);
        listView = (MyExpandedListView) findViewById(R.id.listview_jclq);
        listView.setGroupIndicator(null); //去掉默认带的箭头
        //请求判断网络
        if (!Utils.netWork(ctxt)) {
            // This check sets the placeholder once; both loaders check the network again on every
            // run.
            includeNoNetwork.setVisibility(View.VISIBLE);
        } else {
            includeNoNetwork.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        // Gives the help image the mask layer and a page address to show.
        imgHelp.setParams(viewMaskLayer, "http://mapi.example/help/introduce/jc.html");
        funnelNames = new HashSet<String>();
        funnelDataMap = new HashMap<String, String>();
        Intent intent = getIntent();
        // to sets the title and lx, while pager comes from the separate "type" extra with 3 as
        // default, so the two differ when only one extra is given.
        to = intent.getIntExtra("to", -1);
        pager = intent.getIntExtra("type", 3);
        if (to != -1) {
            setTitleText(to);
            lx.add(to + "");
        } else {
            setTitleText(3);
            lx.add("3");
        }
        // Shows the current selection count; the handler refreshes it when it shows the data.
        onClickSetChangedText();
        // Queued, not handled now. The handler runs message 1 after onCreate returns, so the
        // popups built by iniPopupWindow exist before any result arrives.
        handler.sendEmptyMessage(1);//激活dialog
        drawablePopClose = getResources().getDrawable(R.drawable.jc_title);
        // Each icon gets bounds of its minimum size, since setCompoundDrawables uses the bounds
        // already set on the drawable.
        drawablePopClose.setBounds(0, 0, drawablePopClose.getMinimumWidth(), drawablePopClose.getMinimumHeight());
        drawablePopOpen = getResources().getDrawable(R.drawable.jc_title_open);
        drawablePopOpen.setBounds(0, 0, drawablePopOpen.getMinimumWidth(), drawablePopOpen.getMinimumHeight());
    }

    //控件监听
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.include_title_back://点击返回按钮
                // Leaving by the title's back button clears the stored selections, the same as the
                // hardware back key.
                clearDate();
                finish();
                break;
            case R.id.include_title_context://标题切换处罚
                // Toggles the play-type popup. Its dismiss listener restores the closed icon and
                // hides the mask, so only the opening path sets them.
                if (pw.isShowing()) {
                    pw.dismiss();
                } else {
                    textTitle.setCompoundDrawables(null, null, drawablePopOpen, null);
                    pw.showAsDropDown(textTitle);
                    viewMaskLayer.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.include_footer_clear: //清空数据
                // Drops every stored selection and adapter, then reloads for the active mode: 1
                // resends message 1 (cached full list), 2 resends message 9 (NBA filter). Other
                // values leave the list as it is.
                clearDate();
                textSession.setText("0");
                switch (situation) {
                    case 1:
                        handler.sendEmptyMessage(1);
                        break;
                    case 2:
                        handler.sendEmptyMessage(9);
                        break;
                }
                break;
            case R.id.include_footer_confirm: //投注
                putData();
                break;
            case R.id.btn_confirm: //弹出窗口的确认按钮
                Log.i("确定funnelDataMap.size()=-----------", funnelDataMap.size());
                // Confirming in league mode with names but no picks fills funnelDataMap with every
                // name, keyed "0", "1", "2" and so on in set order and cut to four characters. So
                // confirming with nothing picked shows all leagues.
                if (situation == 1 && funnelNames.size() > 0 && funnelDataMap.size() == 0) {
                    int i = 0;
                    for (String str : funnelNames) {
                        if (str.length() > 4) {
                            funnelDataMap.put(i + "", str.substring(0, 4));
                        } else {
                            funnelDataMap.put(i + "", str);
                        }
                        i++;
                    }
                }
                // Message 9 copies the picks and starts the filtered fetch; the popup closes at
                // once while the wait dialog shows.
                handler.sendEmptyMessage(9);
                if (pwFunnel.isShowing()) {
                    pwFunnel.dismiss();
                }
                break;
            case R.id.btn_selectAll://点击全部选中按钮处理方式
                // Resets to league mode with no picks, then dismisses and shows the popup again so
                // the recomputed grid height takes effect.
                initFunnelPw();
                pwFunnel.dismiss();
                pwFunnel.showAsDropDown(textTitle);
                viewMaskLayer.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_NBA:
                // NBA mode: picks are dropped, the grid gets an empty adapter and is sized for
                // zero names, and the popup is reshown to apply that size.
                situation = 2;
                funnelDataMap.clear();
                btnSelectAll.setBackgroundResource(R.drawable.funnel_shortcut_unselect);
                btnNBA.setBackgroundResource(R.drawable.funnel_shortcut_selected);
                fAdapter = new FunnelPopuWindowAdapter(LotteryJCLQActivity.this, new ArrayList<String>());
                gridviewFunnel.setAdapter(fAdapter);
                setFunnelPwHeight(0);
                pwFunnel.update();
                pwFunnel.dismiss();
                pwFunnel.showAsDropDown(textTitle);
                viewMaskLayer.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_clearAll://点击清空所有选中的按钮
                // Drops all picks. In league mode the shortcut is marked again and, when names
                // exist, a new adapter from funnelNames replaces the grid's old one.
                funnelDataMap.clear();
                if (situation == 1) {
                    btnSelectAll.setBackgroundResource(R.drawable.funnel_shortcut_selected);
                    if (funnelNames.size() > 0) {
                        fAdapter = new FunnelPopuWindowAdapter(LotteryJCLQActivity.this, setToList(funnelNames));
                        gridviewFunnel.setAdapter(fAdapter);
                    }
                }
                break;
            case R.id.btn_cancel://点击取消退出按钮
                // Cancel resets to league mode with no picks and closes the popup without
                // reloading the list.
                initFunnelPw();
                if (pwFunnel.isShowing()) {
                    pwFunnel.dismiss();
                }
                break;
            case R.id.include_title_funnel:
                // Opening the league popup always starts with no picks and marks the shortcut of
                // the current mode. Closing it by this button also drops the picks.
                funnelDataMap.clear();
                if (situation == 1) {
                    btnSelectAll.setBackgroundResource(R.drawable.funnel_shortcut_selected);
                } else if (situation == 2) {
                    btnNBA.setBackgroundResource(R.drawable.funnel_shortcut_selected);
                }
                if (pwFunnel.isShowing()) {
                    pwFunnel.dismiss();
                } else {
                    pwFunnel.showAsDropDown(textTitle);
                    viewMaskLayer.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    //把Set集合转到List里面
    private List<String> setToList(Set<String> set) {
        // Copies in the set's iteration order; the resulting positions become the keys of
        // funnelDataMap. A null set gives an empty list.
        List<String> list = new ArrayList<String>();
        if (set != null) {
            Iterator<String> it = set.iterator();
            while (it.hasNext()) {
                list.add(it.next());
            }
            return list;
        } else {
            return list;
        }
    }

    /**
     * 初始化弹出窗口
     */
    private void iniPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // 加载弹出View
        View layout = inflater.inflate(R.layout.fragment_gg_popuwindow, null);
        View layoutFunnel = inflater.inflate(R.layout.fragment_funnel_lq_popuwindow, null);
        gridview = (PublicGridView) layout.findViewById(R.id.gridview);
        //筛选弹出窗口控件
        btnSelectAll = (Button) layoutFunnel.findViewById(R.id.btn_selectAll);
        btnNBA = (Button) layoutFunnel.findViewById(R.id.btn_NBA);
        gridviewFunnel = (PublicGridView) layoutFunnel.findViewById(R.id.gridview_funnel);
        btnClearAll = (Button) layoutFunnel.findViewById(R.id.btn_clearAll);
        btnCancel = (Button) layoutFunnel.findViewById(R.id.btn_cancel);
        btnConfirm = (Button) layoutFunnel.findViewById(R.id.btn_confirm);
        btnSelectAll.setOnClickListener(this);
        btnNBA.setOnClickListener(this);
        btnClearAll.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

        // League mode with the all shortcut marked is the starting filter state.
        btnSelectAll.setBackgroundResource(R.drawable.funnel_shortcut_selected);
        situation = 1;
        String[] names = getResources().getStringArray(R.array.jclq_types_name_list);
        String[] types = getResources().getStringArray(R.array.jclq_types_list);
        // The play-type grid shows names from one array and types from the other; its click
        // handler later parses a cell tag with Integer.parseInt into pager.
        pAdapter = new HeMaiPopuWindowAdapter(this, names, types, lx);

        // funnelNames is still empty here, so the league grid has no cells until message 3 fills
        // the set.
        fAdapter = new FunnelPopuWindowAdapter(this, setToList(funnelNames));
        gridview.setAdapter(pAdapter);
        gridviewFunnel.setAdapter(fAdapter);
        pw = new PopupWindow(layout);
        pwFunnel = new PopupWindow(layoutFunnel);
        // Both popups are focusable, so they receive touches and the back key while shown.
        pw.setFocusable(true);
        pwFunnel.setFocusable(true);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switching play type resets the filter and the stored selections. Message 1 is
                // queued first but runs only after this listener returns, so clearDate has already
                // nulled the adapters and message 3 builds a new one.
                situation = 1;
                funnelDataMap.clear();
                lx.clear();
                TextView txt = (TextView) view.findViewById(R.id.txt_hemai_popuwindow);
                lx.add(txt.getTag().toString()); //得到玩法类型
                pager = Integer.parseInt(txt.getTag().toString());
                handler.sendEmptyMessage(1);//激活dialog
                pAdapter.notifyDataSetChanged();
                textSession.setText("0");
                setTitleText(pager);
                clearDate();
                initFunnelPw();
                if (pw.isShowing()) {
                    pw.dismiss();
                }
            }
        });
        // Measuring with a zero spec (unspecified) gives the grid a measured height before it is
        // ever shown.
        gridview.measure(0, 0);
        gridviewFunnel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // A league tap unmarks the all shortcut; situation stays 1.
                if (situation == 1) {
                    btnSelectAll.setBackgroundResource(R.drawable.funnel_shortcut_unselect);
                }

                TextView tv = (TextView) view.findViewById(R.id.txt_funnel_popuwindow);
                // Keys are grid positions as strings, so a second tap on the same position removes
                // the pick. Values keep at most the first four characters of the item text.
                if (funnelDataMap.containsKey(position + "")) {
                    funnelDataMap.remove(position + "");
                    tv.setBackgroundResource(R.drawable.funnel_gridviewitem_unselect);
                } else {
                    String name = tv.getText().toString();
                    funnelDataMap.put(position + "", name.length() > 4 ? name.substring(0, 4) : name);
                    tv.setBackgroundResource(R.drawable.funnel_gridviewitem_selected);
                }
            }
        });
        gridviewFunnel.measure(0, 0);
        // width and height are inherited fields. Both popups span that width and wrap their
        // content's height.
        pw.setWidth(width);
        pw.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw.setBackgroundDrawable(getResources().getDrawable(R.color.listview_item_shaung));
        // Touches outside either popup close it and run its dismiss listener.
        pw.setOutsideTouchable(true);

        pwFunnel.setWidth(width);
        pwFunnel.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pwFunnel.setBackgroundDrawable(getResources().getDrawable(R.color.listview_item_shaung));
        pwFunnel.setOutsideTouchable(true);

        // Restores the closed title icon and hides the mask however pw is closed.
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                textTitle.setCompoundDrawables(null, null, drawablePopClose, null);
                viewMaskLayer.setVisibility(View.GONE);
            }
        });

        // Only hides the mask; the title icon is left to pw's own listener.
        pwFunnel.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                viewMaskLayer.setVisibility(View.GONE);
            }
        });
    }

    //恢复到初始状态
    private void initFunnelPw() {
        // Restores league mode: no picks, NBA unmarked and all marked, grid rebuilt from
        // funnelNames and resized. update applies the change if the popup is already showing.
        situation = 1;
        funnelDataMap.clear();
        btnNBA.setBackgroundResource(R.drawable.funnel_shortcut_unselect);
        fAdapter = new FunnelPopuWindowAdapter(LotteryJCLQActivity.this, setToList(funnelNames));
        fAdapter.notifyDataSetChanged();
        gridviewFunnel.setAdapter(fAdapter);
        btnSelectAll.setBackgroundResource(R.drawable.funnel_shortcut_selected);
        setFunnelPwHeight(funnelNames.size());
        pwFunnel.update();
    }

    private void setFunnelPwHeight(int nameNum) {
        // Only the grid gets a fixed or wrapped height; the popup itself stays at wrap content
        // around it.
        setGridviewHeight(nameNum);
        pwFunnel.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public void setGridviewHeight(int nameNum) {
        int itemHeight = DensityUtils.dp2px(this, 40f);//每行40dp
        // Three names to a row: (n + 2) / 3 is n / 3 rounded up, so 10 names give 4.
        int numHeight = (nameNum + 2) / 3;//得到占几行
        // One extra row is added to the name rows, so 10 names need 4 + 1 = 5 rows, or 600 px with
        // 120 px rows.
        int needHeight = (numHeight + 1) * itemHeight;
        // The multiplication runs before the division. A height of 1920 gives a limit of 1097, and
        // the grid is then set to that limit minus one row: 977 px with 120 px rows. Below the
        // limit the grid wraps its names again.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) gridviewFunnel.getLayoutParams();
        if (needHeight > height * 4 / 7) {
            linearParams.height = height * 4 / 7 - itemHeight;
            linearParams.width = width;
        } else {
            linearParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        gridviewFunnel.setLayoutParams(linearParams);
    }

    private void initPopupView() {
        //加载弹出view
        pv = View.inflate(this, R.layout.lottery_help_popupview, null);
        pop = new PopupWindow(pv, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        pwHistory = (TextView) pv.findViewById(R.id.lottery_history_id);
        pwHistory.setVisibility(View.GONE);
        pwGame = (TextView) pv.findViewById(R.id.lottery_game_id);
        pwHistory.setOnClickListener(this);
        pwGame.setOnClickListener(this);

        pop.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.pw_line_bg));

        // 获取焦点
        pop.setFocusable(true);
        // 点击空白地方、返回键会消失
        pop.setOutsideTouchable(true);
    }

    private void startProgressDialog() {
        // A new dialog is built only when none exists. The user can cancel it with back or an
        // outside touch.
        if (load == null) {
            load = CustomProgressLoad.createDialog(this);
            load.setCancelable(true);
            load.setCanceledOnTouchOutside(true);
            // Every dismissal, including the one in stopProgressDialog, runs this listener, which
            // interrupts the loader thread if it is still alive.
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

    private void stopProgressDialog() {
        if (load != null) {
            load.dismiss();
            // Clearing the reference makes the next start build a new dialog and a second stop do
            // nothing.
            load = null;
        }
    }

    //监听back键点击事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event clears the stored selections and closes the screen; repeats
        // from a held key get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            clearDate();
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClickSetChangedText() {
        // Shows the size of the stored selection list for pager; values outside 0 to 4 leave the
        // text unchanged. Each list adapter receives this activity as its last constructor
        // argument.
        switch (pager) {
            case 0:
                textSession.setText(Utils.LQ_SF_ITEM_LIST.size() + "");
                break;
            case 1:
                textSession.setText(Utils.LQ_RQSF_ITEM_LIST.size() + "");
                break;
            case 2:
                textSession.setText(Utils.LQ_DXF_ITEM_LIST.size() + "");
                break;
            case 3:
                textSession.setText(Utils.LQ_HH_ITEM_LIST.size() + "");
                break;
            case 4:
                textSession.setText(Utils.LQ_SFC_ITEM_LIST.size() + "");
                break;
        }
    }

    //切换类型或者投注界面返回的时候清空adapter和所存数据的集合
    private void clearDate() {
        // Nulling the adapters makes the next message 3 build new ones. The lists on Utils are
        // static, so they outlive this activity, and clearing here removes selections for all five
        // play types at once.
        dxfAdapter = null;
        rqsfAdapter = null;
        sfAdapter = null;
        hhAdapter = null;
        sfcAdapter = null;
        Utils.LQ_DXF_ITEM_LIST.clear();
        Utils.LQ_RQSF_ITEM_LIST.clear();
        Utils.LQ_SF_ITEM_LIST.clear();
        Utils.LQ_HH_ITEM_LIST.clear();
        Utils.LQ_SFC_ITEM_LIST.clear();
    }

    //设置标题
    private void setTitleText(int to) {
        // Titles follow the pager numbering; any other value keeps the current title.
        switch (to) {
            case 0:
                textTitle.setText("竞彩篮球-胜负");
                break;
            case 1:
                textTitle.setText("竞彩篮球-让分胜负");
                break;
            case 2:
                textTitle.setText("竞彩篮球-大小分");
                break;
            case 3:
                textTitle.setText("竞彩篮球-混投");
                break;
            case 4:
                textTitle.setText("竞彩篮球-胜分差");
                break;
        }
    }

    //判断投注场次
    private void putData() {
        // flag stays true only while every stored item that has picks also reports single-match
        // play open. BettingUtils.minSelect turns it into the minimum number of matches.
        boolean flag = true;
        switch (pager) {
            case 0://胜负
                //判断投注
                List<LqSFItem> sfItems = Utils.LQ_SF_ITEM_LIST;
                for (int i = 0; i < sfItems.size(); i++) {
                    LqSFItem sfItem = sfItems.get(i);
                    // Items with no picks are skipped but still count toward the size checks
                    // below.
                    if (sfItem.getLists().size() > 0) {
                        if (!sfItem.isOpenDanguan()) {
                            flag = false;
                            break;
                        }
                    }
                }
                //判断竞彩接口最少投注 场次
                if (sfItems.size() < BettingUtils.minSelect(flag)) {
                    Toast.makeText(this, "至少选择2场比赛或1场单关",
                            Toast.LENGTH_SHORT).show();
                } else {
                    //判断竞彩接口最多投注场次
                    if (sfItems.size() > BettingUtils.MAX_SELECT_MATCH_JC) {
                        Toast.makeText(this,
                                getResources().getString(R.string.select_over_prompt_jc),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Sorted in place; the intent carries only pager, stoptime and term, and
                        // this screen then finishes.
                        Collections.sort(Utils.LQ_SF_ITEM_LIST);
                        Intent intent = new Intent(this, BettingLQSFActivity.class);
                        intent.putExtra("pager", pager);
                        intent.putExtra("stoptime", stopTime);
                        intent.putExtra("term", term);
                        startActivity(intent);
                        finish();
                    }
                }
                break;
            case 1://让球胜负
                // Same checks as play type 0 over the stored list for this play type.
                List<LqRQSFItem> rsfItems = Utils.LQ_RQSF_ITEM_LIST;
                for (int i = 0; i < rsfItems.size(); i++) {
                    LqRQSFItem rsfItem = rsfItems.get(i);
                    if (rsfItem.getLists().size() > 0) {
                        if (!rsfItem.isOpenDanguan()) {
                            flag = false;
                            break;
                        }
                    }
                }
                //判断竞彩接口最少投注 场次
                if (rsfItems.size() < BettingUtils.minSelect(flag)) {
                    Toast.makeText(this, "至少选择2场比赛或1场单关",
                            Toast.LENGTH_SHORT).show();
                } else {
                    //判断竞彩接口最多投注场次
                    if (rsfItems.size() > BettingUtils.MAX_SELECT_MATCH_JC) {
                        Toast.makeText(this, getResources().getString(R.string.select_over_prompt_jc),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Collections.sort(Utils.LQ_RQSF_ITEM_LIST);
                        Intent intent = new Intent(this, BettingLQRQActivity.class);
                        intent.putExtra("pager", pager);
                        intent.putExtra("stoptime", stopTime);
                        intent.putExtra("term", term);
                        startActivity(intent);
                        finish();
                    }
                }
                break;
            case 2://大小分
                // Same checks as play type 0 over the stored list for this play type.
                List<LqDXFItem> dxfItems = Utils.LQ_DXF_ITEM_LIST;
                for (int i = 0; i < dxfItems.size(); i++) {
                    LqDXFItem dxfItem = dxfItems.get(i);
                    if (dxfItem.getLists().size() > 0) {
                        if (!dxfItem.isOpenDanguan()) {
                            flag = false;
                            break;
                        }
                    }
                }
                //判断竞彩接口最少投注 场次
                if (dxfItems.size() < BettingUtils.minSelect(flag)) {
                    Toast.makeText(this, "至少选择2场比赛或1场单关",
                            Toast.LENGTH_SHORT).show();
                } else {
                    //判断竞彩接口最多投注场次
                    if (dxfItems.size() > BettingUtils.MAX_SELECT_MATCH_JC) {//竞彩最多投注几场接口
                        Toast.makeText(this,
                                getResources().getString(R.string.select_over_prompt_jc),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Collections.sort(Utils.LQ_DXF_ITEM_LIST);
                        Intent intent = new Intent(this, BettingLQDXActivity.class);
                        intent.putExtra("pager", pager);
                        intent.putExtra("stoptime", stopTime);
                        intent.putExtra("term", term);
                        startActivity(intent);
                        finish();
                    }
                }
                break;
            case 3://混投
                List<LqHHItem> hhItems = Utils.LQ_HH_ITEM_LIST;
                for (int i = 0; i < hhItems.size(); i++) {
                    LqHHItem hhItem = hhItems.get(i);
                    // Mixed play checks four pick maps per item. The first map with picks whose
                    // play lacks single-match play sets flag to false, and break leaves the whole
                    // loop.
                    HashMap<String, String> fmap = hhItem.getOdd_select();
                    HashMap<String, String> rmap = hhItem.getOdd_select_r();
                    HashMap<String, String> dmap = hhItem.getOdd_select_dxf();
                    HashMap<String, String> smap = hhItem.getOdd_select_sfc();
                    if (fmap.size() > 0) {
                        if (!hhItem.isOpenDanguan_frf()) {
                            flag = false;
                            break;
                        }
                    }
                    if (rmap.size() > 0) {
                        if (!hhItem.isOpenDanguan_rf()) {
                            flag = false;
                            break;
                        }
                    }
                    if (dmap.size() > 0) {
                        if (!hhItem.isOpenDanguan_dxf()) {
                            flag = false;
                            break;
                        }
                    }
                    if (smap.size() > 0) {
                        if (!hhItem.isOpenDanguan_sfc()) {
                            flag = false;
                            break;
                        }
                    }
                }
                //判断竞彩接口最少投注 场次
                if (hhItems.size() < BettingUtils.minSelect(flag)) {
                    Toast.makeText(this, "至少选择2场比赛或1场单关",
                            Toast.LENGTH_SHORT).show();
                } else {
                    //判断竞彩接口最多投注场次
                    if (hhItems.size() > BettingUtils.MAX_SELECT_MATCH_JC) {//竞彩最多投注几场接口
                        Toast.makeText(this,
                                getResources().getString(R.string.select_over_prompt_jc),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Sorted in place before the mixed betting screen starts; this screen then
                        // finishes.
                        Collections.sort(Utils.LQ_HH_ITEM_LIST);
                        Intent intent = new Intent(this, BettingLQHHActivity.class);
                        intent.putExtra("pager", pager);
                        intent.putExtra("stoptime", stopTime);
                        intent.putExtra("term", term);
                        startActivity(intent);
                        finish();
                    }
                }
                break;
            case 4://胜负差
                List<LqSFCItem> sfcItems = Utils.LQ_SFC_ITEM_LIST;
                for (int i = 0; i < sfcItems.size(); i++) {
                    LqSFCItem sfcItem = sfcItems.get(i);
                    // Picks for this play type are in the odd_select_sfc map, not in getLists.
                    if (sfcItem.getOdd_select_sfc().size() > 0) {
                        if (!sfcItem.isOpenDanguan()) {
                            flag = false;
                            break;
                        }
                    }
                }
                //判断竞彩接口最少投注 场次
                if (sfcItems.size() < BettingUtils.minSelect(flag)) {
                    Toast.makeText(this, "至少选择2场比赛或1场单关",
                            Toast.LENGTH_SHORT).show();
                } else {
                    //判断竞彩接口最多投注场次
                    if (sfcItems.size() > BettingUtils.MAX_SELECT_MATCH_JC) {//竞彩最多投注几场接口
                        Toast.makeText(this,
                                getResources().getString(R.string.select_over_prompt_jc),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Sorted in place before the betting screen starts; this screen then
                        // finishes.
                        Collections.sort(Utils.LQ_SFC_ITEM_LIST);
                        Intent intent = new Intent(this, BettingLQSFCActivity.class);
                        intent.putExtra("pager", pager);
                        intent.putExtra("stoptime", stopTime);
                        intent.putExtra("term", term);
                        startActivity(intent);
                        finish();
                    }
                }
                break;
        }
    }
}
