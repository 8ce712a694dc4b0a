/*
 * Shows a pull-to-refresh list of PhoneHemai records for one lottery type, with a title popup to
 * switch type, a sort bar and a search-by-author bar. A pull gesture sends message 1 to the
 * handler, which starts a thread running the runnable. That thread calls IPublicService.phoneHemai
 * and posts the result back as message 3 (first page), 7 (next page) or 21 (failure). Loaded rows
 * are kept in the static Utils.map under "HeMaiFragment", so sorting and a recreated fragment can
 * reuse them; the chosen title and type are stored there too. findViewById wires the views and,
 * only when online, calls initView and iniPopupWindow.
 */
package com.zalmelin.news.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.R;
import com.zalmelin.news.adapter.HeMaiAdapter;
import com.zalmelin.news.adapter.HeMaiPopuWindowAdapter;
import com.zalmelin.news.entity.PhoneHemai;
import com.zalmelin.news.interfaces.IPublicService;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.pulltorefreshlistview.PullToRefreshBase;
import com.zalmelin.news.pulltorefreshlistview.PullToRefreshListView;
import com.zalmelin.news.ui.YChippedDetailsActivity;
import com.zalmelin.news.ui.YTheLoginActivity;
import com.zalmelin.news.ui.base.BaseFragment;
import com.zalmelin.news.util.ComparatorHeMaiJiDu;
import com.zalmelin.news.util.Log;
import com.zalmelin.news.util.SharedPreferencesUtils;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.Constants;
import com.zalmelin.news.view.PublicGridView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LotterySalesFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
    private PullToRefreshListView mPullListView;
    private TextView zhanji, txt_title;
    private TextView jindu;
    private TextView jine;
    private ListView mListView;
    private PublicGridView gridview;
    private HeMaiAdapter adapter, searchAdapter;
    private HeMaiPopuWindowAdapter pAdapter;
    /**
     * Holds the type code for requests; initView adds one entry and the popup click clears it
     * before adding one, and the runnable reads only index 0.
     */
    private List<String> type = new LinkedList<String>();
    /**
     * Rows behind the main adapter; it is the same object stored in Utils.map under
     * "HeMaiFragment", so appending to it also updates the cache.
     */
    private List<PhoneHemai> list = new LinkedList<PhoneHemai>();
    /**
     * Reused for each search: it is cleared and then refilled, and never rebuilt.
     */
    private List<PhoneHemai> searchList = new LinkedList<PhoneHemai>();
    private List<Map<String, String>> hemaiMaps;
    private Drawable drawableup, drawabledown, drawablepress;
    private SharedPreferencesUtils utils;
    private IPublicService service = new PublicService();
    /**
     * Last page number fetched; a pull-down resets the request to page 1 and a pull-up asks for
     * mCurIndex + 1.
     */
    private int mCurIndex = 1;
    /**
     * Chooses the request kind in the runnable: true means first page (message 3), false means
     * next page (message 7).
     */
    private boolean mIsStart = true;
    private boolean sortL = true;             //默认正序
    /**
     * Set when a type is picked in the title popup, so an empty result for the new type also
     * clears the rows of the old type.
     */
    private boolean popuwindow = false;
    private TextView tprogress, tRecord, tMoney;
    private String tNames = "竞彩足球";
    private String tTypes = "jczq";
    private String[] names;
    private String[] types;
    private PopupWindow pTitlePopupWindow;
    private View includeNoData, includeNoNetwork;
    private LinearLayout layout_yindao1;
    private LinearLayout jdLayout, jeLayout, zjLayout;
    /**
     * 搜索界面控件
     **/
    private LinearLayout oLayout;
    private RelativeLayout sLayout;
    private EditText editText;
    private TextView textView;
    private ImageButton oImg, sImg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_he_mai, container, false);
        findViewById(view);
        return view;
    }

    @Override
    protected void findViewById(View view) {
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        tprogress = (TextView) view.findViewById(R.id.tProgress);
        tRecord = (TextView) view.findViewById(R.id.tRecord);
        tMoney = (TextView) view.findViewById(R.id.tMoney);
        tprogress.setOnClickListener(this);
        tRecord.setOnClickListener(this);
        tMoney.setOnClickListener(this);
        layout_yindao1 = (LinearLayout) view.findViewById(R.id.layout_yindao1);
        mPullListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        includeNoData = view.findViewById(R.id.include_no_data);
        includeNoNetwork = view.findViewById(R.id.include_no_network);
        utils = new SharedPreferencesUtils(getActivity());
        names = getResources().getStringArray(R.array.lottery_hemai_types_name_list);
        types = getResources().getStringArray(R.array.lottery_hemai_types_list);
        /**
         * 点击切换搜索和排序
         */
        sLayout = (RelativeLayout) view.findViewById(R.id.search_layout);
        oLayout = (LinearLayout) view.findViewById(R.id.order_layout);
        sImg = (ImageButton) view.findViewById(R.id.go_search);
        sImg.setOnClickListener(this);
        oImg = (ImageButton) view.findViewById(R.id.go_paixu);
        oImg.setOnClickListener(this);
        /**
         * 搜索功能
         */
        editText = (EditText) view.findViewById(R.id.go_search_left);
        textView = (TextView) view.findViewById(R.id.go_search_btn);
        textView.setOnClickListener(this);
        /**
         * 排序功能
         */
        jindu = (TextView) view.findViewById(R.id.jinduOrder);
        jine = (TextView) view.findViewById(R.id.jineOrder);
        zhanji = (TextView) view.findViewById(R.id.zhanjiOrder);
        jdLayout = (LinearLayout) view.findViewById(R.id.jinduLayout);
        jeLayout = (LinearLayout) view.findViewById(R.id.jineLayout);
        zjLayout = (LinearLayout) view.findViewById(R.id.zhanjiLayout);
        jdLayout.setOnClickListener(this);
        jeLayout.setOnClickListener(this);
        zjLayout.setOnClickListener(this);

        // First-run guide: the overlay is shown only while the "hemai" preference is absent, and
        // saving "1" right away keeps it from appearing again.
        if (utils.getParam("hemai") == null) {
            utils.save("hemai", "1");
            layout_yindao1.setVisibility(View.VISIBLE);
        }
        // When offline, the title gets no click listener and neither initView nor iniPopupWindow
        // runs, so pTitlePopupWindow stays null and is never reached from onClick.
        if (!Utils.netWork(getActivity())) {
            txt_title.setText("竞彩足球");
            mPullListView.setVisibility(View.GONE);
            includeNoNetwork.setVisibility(View.VISIBLE);
        } else {
            txt_title.setOnClickListener(this);
            mPullListView.setVisibility(View.VISIBLE);
            includeNoNetwork.setVisibility(View.GONE);
            initView();
            iniPopupWindow();

        }
        // setCompoundDrawables draws using each drawable's bounds, so the bounds are set to the
        // intrinsic minimum size before setPaiXu or initStartBg uses these icons.
        drawableup = getResources().getDrawable(R.drawable.orderup);
        drawableup.setBounds(0, 0, drawableup.getMinimumWidth(), drawableup.getMinimumHeight());
        drawabledown = getResources().getDrawable(R.drawable.orderdown);
        drawabledown.setBounds(0, 0, drawabledown.getMinimumWidth(), drawabledown.getMinimumHeight());
        drawablepress = getResources().getDrawable(R.drawable.orderup_press);
        drawablepress.setBounds(0, 0, drawablepress.getMinimumWidth(), drawablepress.getMinimumHeight());

    }

    @Override
    protected void initView() {
        layout_yindao1.setOnTouchListener(this);
        // Restores the type last picked in the popup, which the popup click saves in Utils.map,
        // and falls back to "jczq" with the matching title.
        if (Utils.map.containsKey("title")) {
            type.add(Utils.map.get("type").toString());
            txt_title.setText(Utils.map.get("title").toString());
        } else {
            type.add("jczq");
            txt_title.setText("竞彩足球");
        }

        mPullListView.setPullLoadEnabled(false);
        // Loading more rows is triggered by scrolling to the end rather than by a pull-up gesture;
        // both paths reach onPullUpToRefresh.
        mPullListView.setScrollLoadEnabled(true);
        mListView = mPullListView.getRefreshableView();
        mListView.setSelector(R.drawable.hemai_listview);
        mListView.setDivider(null);
        mListView.setOnItemClickListener(this);
        mPullListView.setOnRefreshListener(this);
        setLastUpdateTime();
        // Utils.hemaiFragment decides between a network load and the cache: "open" starts one
        // automatic refresh and flips to "close", so later creations rebuild the adapter from the
        // cached list. If the cache is empty, the list stays without an adapter.
        String hemai = Utils.hemaiFragment;
        if (hemai.equals("open")) {
            mPullListView.doPullRefreshing(true, 500);
            Utils.hemaiFragment = "close";
        } else if (hemai.equals("close")) {
            list = (List<PhoneHemai>) Utils.map.get("HeMaiFragment");
            if (list == null) {
            } else {
                adapter = new HeMaiAdapter(getActivity(), list);
                mListView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A Utils.homepage value of 2 forces one refresh on resume; it is reset to -1 so the next
        // resume does not refresh again.
        if (Utils.homepage == 2) {
            mPullListView.doPullRefreshing(true, 500);
            Utils.homepage = -1;
        }
    }

    /**
     * 设置最后下拉刷新时间
     */
    private void setLastUpdateTime() {
        String text = Utils.formatDateTime(System
                .currentTimeMillis());
        mPullListView.setLastUpdatedLabel(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_title:
                if (pTitlePopupWindow.isShowing()) {
                    pTitlePopupWindow.dismiss();
                } else {
                    pTitlePopupWindow.showAsDropDown(txt_title);
                }
                break;
            // The search bar and the order bar are exclusive: opening one always hides the other,
            // and tapping the open one's button hides both.
            case R.id.go_search:  //点击切换搜索框
                if (sLayout.getVisibility() == View.VISIBLE) {
                    oLayout.setVisibility(View.GONE);
                    sLayout.setVisibility(View.GONE);
                } else {
                    oLayout.setVisibility(View.GONE);
                    sLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.go_paixu:  //点击切换排序栏
                if (oLayout.getVisibility() == View.VISIBLE) {
                    sLayout.setVisibility(View.GONE);
                    oLayout.setVisibility(View.GONE);
                } else {
                    sLayout.setVisibility(View.GONE);
                    oLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.go_search_btn: //点击搜索
                search();
                break;
            // Each sort button first restyles the bar and flips Utils.comparator and Utils.state
            // through initStartBg, then stores its index in Utils.sortList before sorting, so
            // these values are set when the comparator runs.
            case R.id.jinduLayout:
                initStartBg(1);
                Utils.sortList = 1;
                sortList();
                break;
            case R.id.jineLayout:
                initStartBg(2);
                Utils.sortList = 2;
                sortList();
                break;
            case R.id.zhanjiLayout:
                initStartBg(3);
                Utils.sortList = 3;
                sortList();
                break;
            default:
                break;
        }
    }

    private void setPaiXu(TextView view) {
        // Toggles between two states. If Utils.state is 2, it becomes 1 with comparator 1 and the
        // pressed icon; otherwise it becomes 2 with comparator 2 and the up icon. Two taps in a
        // row therefore return to the starting pair.
        if (Utils.state == 2) {
            Utils.comparator = 1;
            Utils.state = 1;
            view.setCompoundDrawables(null, null, drawablepress, null);
        } else {
            Utils.comparator = 2;
            Utils.state = 2;
            view.setCompoundDrawables(null, null, drawableup, null);
        }
    }

    /**
     * 对缓存的列表排序并刷新
     */
    private void sortList() {
        // Sorts the cached list from Utils.map rather than the field, in place, so the cached copy
        // stays sorted for later reuse. Without a cache or before initView has set mListView,
        // nothing happens.
        list = (List<PhoneHemai>) Utils.map.get("HeMaiFragment");
        if (list == null || mListView == null) {
        } else {
            ComparatorHeMaiJiDu com1 = new ComparatorHeMaiJiDu();
            Collections.sort(list, com1);
            // A fresh adapter is set instead of notifying the old one, so a list shown from a
            // search is replaced by the full sorted list.
            adapter = new HeMaiAdapter(getActivity(), list);
            mListView.setAdapter(adapter);
        }
    }


    private void iniPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 引入窗口配置文件
        View layout = inflater.inflate(R.layout.fragment_hemai_popuwindow,
                null);
        gridview = (PublicGridView) layout
                .findViewById(R.id.gridview);
        // The type list is passed to the popup adapter, so the notifyDataSetChanged after a pick
        // can reflect the newly selected type.
        pAdapter = new HeMaiPopuWindowAdapter(getActivity(), names, types, type);
        gridview.setAdapter(pAdapter);
        pTitlePopupWindow = new PopupWindow(layout);
        // 需要设置一下此参数，点击外边可消失
        pTitlePopupWindow.setFocusable(true);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The view's text and tag are used for the title and the request type, while
                // tNames and tTypes are taken from the arrays at the same position.
                tNames = names[position];
                tTypes = types[position];
                type.clear();
                TextView txt = (TextView) view.findViewById(R.id.txt_hemai_popuwindow);
                txt_title.setText(txt.getText());
                type.add(txt.getTag().toString());
                // Saving the title and type in Utils.map lets initView restore this choice when
                // the fragment is created again.
                Utils.map.put("title", txt.getText());
                Utils.map.put("type", txt.getTag().toString());
                pAdapter.notifyDataSetChanged();
                popuwindow = true;
                // Raises the flag before refreshing, so that if the new type returns no rows,
                // message 3 clears the old type's rows.
                mPullListView.doPullRefreshing(true, 500);
                if (pTitlePopupWindow.isShowing()) {
                    pTitlePopupWindow.dismiss();
                }
            }
        });
        // Measuring with unspecified size (0, 0) gives the grid's full content height, so the
        // popup is sized to fit every type plus 10 pixels.
        gridview.measure(0, 0);
        pTitlePopupWindow.setWidth(width);
        pTitlePopupWindow.setHeight(gridview.getMeasuredHeight() + 10);
        pTitlePopupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.color.listview_item_shaung));
        // 设置点击窗口外边窗口消失
        pTitlePopupWindow.setOutsideTouchable(true);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.layout_yindao1:
                // Any touch on the guide overlay hides it. Returning false leaves the event
                // unconsumed, so other handlers still receive it.
                layout_yindao1.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        PhoneHemai hemai = (PhoneHemai) parent.getItemAtPosition(position);
        if (Utils.netWork(getActivity())) {
            Bundle bundle = new Bundle();
            bundle.putString("hemaino", hemai.getHemaino());
            bundle.putString("value", "no");
            // The progress fields are strings and are parsed into ints with new Integer(String)
            // before being passed to the detail screen.
            bundle.putInt("huang", new Integer(hemai.getBaodijindu()));
            bundle.putInt("hui", new Integer(hemai.getLeft()));
            // With no username from u.getUsername(), the login screen is opened with index 1 and
            // the same bundle instead, along with a toast.
            if (u.getUsername() != null && !u.getUsername().equals("")) {
                openActivity(YChippedDetailsActivity.class, bundle);
            } else {
                bundle.putInt("index", 1);
                openActivity(YTheLoginActivity.class, bundle);
                Toast.makeText(getActivity(), "登录后才能参与购买", Toast.LENGTH_SHORT).show();
            }
        } else {

            Toast.makeText(getActivity(), getActivity().getString(R.string.net_work_no_intents), Toast.LENGTH_SHORT).show();
        }
    }

    // ==================================== 加载数据 start
    // ====================================
    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        // Both pull directions only set the request kind and send message 1; the handler then
        // starts the background thread.
        mIsStart = true;
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        mIsStart = false;
        handler.sendEmptyMessage(1);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Network failure and any exception from the service both end as message 21, which
                // shows a toast and ends both refresh animations.
                if (!Utils.netWork(getActivity())) {
                    handler.sendEmptyMessage(21);
                    return;
                }

                Message msg = handler.obtainMessage();
                int page;
                if (mIsStart) {
                    msg.what = 3;
                    page = 1;
                } else {
                    msg.what = 7;
                    page = mCurIndex + 1;
                }
                // The page number is stored only after phoneHemai returns, so a thrown exception
                // leaves mCurIndex unchanged. For example, after a first load mCurIndex is 1, the
                // next scroll-load asks for page 2 and then sets it to 2.
                List<PhoneHemai> obj = service.phoneHemai(Constants.VERSION_NUMBER, type.get(0), page);
                mCurIndex = page;
                msg.obj = obj;
                handler.sendMessage(msg);
            } catch (Exception e) {
                Log.trace(e);
                handler.sendEmptyMessage(21);
            }
        }
    };

    /**
     * Created with the fragment on its thread's looper, so worker results are handled where the
     * views can be changed. Every message, including 1, ends by resetting setHasMoreData and the
     * last-update label.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            boolean hasMoreData = true;

            List<PhoneHemai> ls = (List<PhoneHemai>) msg.obj;
            switch (msg.what) {
                case 1:
                    // 开始加载数据
                    Thread t = new Thread(runnable);
                    t.start();
                    break;
                case 3: // 第一次加载接口
                    // A non-empty first page replaces the list, re-caches it and gets a new
                    // adapter. A null or empty result shows the no-data view, and also clears the
                    // old rows when the request came from a type switch.
                    if (ls != null) {
                        if (ls.size() > 0) {
                            mListView.setVisibility(View.VISIBLE);
                            includeNoData.setVisibility(View.GONE);
                            list = ls;
                            if(Utils.map.containsKey("HeMaiFragment")){
                                Utils.map.remove("HeMaiFragment");
                            }
                            Utils.map.put("HeMaiFragment", list);
                            adapter = new HeMaiAdapter(getActivity(), list);
                            mListView.setAdapter(adapter);
                        } else {
                            mListView.setVisibility(View.GONE);
                            includeNoData.setVisibility(View.VISIBLE);
                            if (popuwindow) {
                                popuwindow = false;
                                if (list != null)
                                    list.clear();
                                if (adapter != null)
                                    adapter.notifyDataSetChanged();
                            }
                            // The toast is wrapped so that an exception from showing it does not
                            // skip the refresh-complete calls below.
                            try {
                                Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        mListView.setVisibility(View.GONE);
                        includeNoData.setVisibility(View.VISIBLE);
                        if (popuwindow) {
                            popuwindow = false;
                            if (list != null)
                                list.clear();
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                        }
                        try {
                            Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                    break;
                case 21:
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.net_work_no_intents), Toast.LENGTH_SHORT).show();
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                    break;
                // Alternates sortL on each message 4 and sets the opposite comparator and state
                // pair before re-sorting the cached list.
                case 4: // 排序
                    if (sortL) {
                        Utils.comparator = 1;
                        Utils.state = 2;
                        sortL = false;
                        Toast.makeText(getActivity(), "升序", Toast.LENGTH_SHORT).show();
                    } else {
                        Utils.comparator = 2;
                        Utils.state = 1;
                        sortL = true;
                        Toast.makeText(getActivity(), "降序", Toast.LENGTH_SHORT).show();
                    }
                    sortList();
                    break;
                case 7: // 滑动到底部加载下一页
                    // An empty or null next page sets hasMoreData to false, which stops further
                    // scroll-loading at the end of handleMessage. Rows are appended to the same
                    // list the adapter holds, so notifying that adapter is enough.
                    if (ls == null || ls.size() < 1) {
                        hasMoreData = false;
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.app_no_data), Toast.LENGTH_SHORT).show();
                    } else {
                        list.addAll(ls);
                        Utils.map.remove("HeMaiFragment");
						Utils.map.put("HeMaiFragment", list);
                        adapter.notifyDataSetChanged();
                    }
                    mPullListView.onPullUpRefreshComplete();
                    break;
                default:
                    break;
            }
            mPullListView.setHasMoreData(hasMoreData);
            setLastUpdateTime();
        }
    };

    /**
     * Every button returns to its normal background, dark text and down icon first, so only the
     * chosen index ends up highlighted with light text and a toggled icon from setPaiXu.
     */
    private void initStartBg(int index) {
        jdLayout.setBackgroundResource(R.drawable.my_lottery_btn_left);
        jeLayout.setBackgroundResource(R.drawable.my_lottery_btn_center);
        zjLayout.setBackgroundResource(R.drawable.my_lottery_btn_right);
        jindu.setTextColor(getResources().getColor(R.color.heise));
        jine.setTextColor(getResources().getColor(R.color.heise));
        zhanji.setTextColor(getResources().getColor(R.color.heise));
        jindu.setCompoundDrawables(null, null, drawabledown, null);
        jine.setCompoundDrawables(null, null, drawabledown, null);
        zhanji.setCompoundDrawables(null, null, drawabledown, null);
        switch (index) {
            case 1:
                jdLayout.setBackgroundResource(R.drawable.my_lottery_btn_left_clicked);
                jindu.setTextColor(getResources().getColor(R.color.baise));
                setPaiXu(jindu);
                break;
            case 2:
                jeLayout.setBackgroundResource(R.drawable.my_lottery_btn_center_clicked);
                jine.setTextColor(getResources().getColor(R.color.baise));
                setPaiXu(jine);
                break;
            case 3:
                zjLayout.setBackgroundResource(R.drawable.my_lottery_btn_right_clicked);
                zhanji.setTextColor(getResources().getColor(R.color.baise));
                setPaiXu(zhanji);
                break;
            default:
                break;
        }
    }

    /**
     * 按发起人搜索当前列表中的记录
     */
    private void search() {
        // An empty query restores the main adapter, which undoes an earlier search without
        // reloading.
        String name = editText.getText().toString();
        if (!name.equals("")) {
            searchAdapter = null;
            searchList.clear();
            // Scans the main adapter, not searchAdapter, so each search looks at the whole loaded
            // list. The match is an exact, case-sensitive equality on the author.
            if (adapter != null && adapter.getCount() > 0) {
                for (int i = 0; i < adapter.getCount(); i++) {
                    PhoneHemai hemai = (PhoneHemai) adapter.getItem(i);
                    if (hemai.getAuthor().equals(name)) {
                        searchList.add(hemai);
                    }
                }
                // With no match, the current list stays on screen and only a toast is shown.
                if (searchList.size() > 0) {
                    searchAdapter = new HeMaiAdapter(getActivity(), searchList);
                    mListView.setAdapter(searchAdapter);
                } else {
                    toastor.showLongToast("没有查询到该发起人");
                }
            } else {
                toastor.showLongToast("无可查询数据");
            }
        } else if (mListView != null) {
            mListView.setAdapter(adapter);
        }
    }

}
