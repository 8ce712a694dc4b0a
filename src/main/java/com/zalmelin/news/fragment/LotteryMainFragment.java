/*
 * Builds a lottery home screen with an ad banner, a grid of lottery types, a login summary and
 * three swipeable news lists under a pull-to-refresh scroll view. onCreate runs initView first,
 * which fills the banner records and the grid adapter and registers a broadcast receiver, so that
 * onCreateView and findViewById can bind views to them before initViewPager sets up the news
 * pages. Each tab has its own worker Runnable, which fetches news on a new thread and posts the
 * parsed list to the handler as message 3 with the tab in arg1, or message 6 if it fails. The
 * handler also takes 1 to start a fetch for currentTab and 21 for no network. It keeps at most two
 * items per tab and caches them in Utils.discoveryMap, which initList reads back when Utils.dNews
 * is "close".
 */
package com.zalmelin.news.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalmelin.news.BaseApplication;
import com.zalmelin.news.R;
import com.zalmelin.news.adapter.DNewsAdapter;
import com.zalmelin.news.adapter.DNewsSZCAdapter;
import com.zalmelin.news.adapter.MyPagerAdapter;
import com.zalmelin.news.adapter.TypesAdapter;
import com.zalmelin.news.adapter.ViewPagerAdapter;
import com.zalmelin.news.entity.GameInfoIndexRecords;
import com.zalmelin.news.entity.HdIndex;
import com.zalmelin.news.entity.HdIndexRecords;
import com.zalmelin.news.entity.LotteryType;
import com.zalmelin.news.entity.NewsItemInfo;
import com.zalmelin.news.interfaces.IAdapterChange;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.pulltorefreshlistview.PullToRefreshBase;
import com.zalmelin.news.pulltorefreshlistview.PullToRefreshListView;
import com.zalmelin.news.pulltorefreshlistview.PullToRefreshScrollView;
import com.zalmelin.news.ui.DContentDetailActivity;
import com.zalmelin.news.ui.YTheLoginActivity;
import com.zalmelin.news.ui.base.BaseFragment;
import com.zalmelin.news.util.LunarCalendar;
import com.zalmelin.news.util.SkipActivity;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.ViewHolderUtil;
import com.zalmelin.news.widgets.MGridView;
import com.litesuits.android.log.Log;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * The fragment is also the listener for clicks on grid items, the login area, banner page changes
 * and banner images, and the IAdapterChange that builds each grid cell for TypesAdapter.
 */
public class LotteryMainFragment extends BaseFragment implements IAdapterChange, AdapterView.OnItemClickListener, View.OnClickListener, ViewPager.OnPageChangeListener, ViewPagerAdapter.ImageViewListener {
	/**
	 * One dot per banner record, created in findViewById; onPageSelected draws exactly one of them
	 * as pressed.
	 */
	private ImageView[] imageViews=null;
	/**
	 * Filled by initView before any view exists; findViewById sizes the dot row and the banner
	 * adapter from this list, so initView has to run first.
	 */
	private List<HdIndexRecords> records;

	private HdIndex hdIndex = new HdIndex();

	private TypesAdapter listAdapter;
	private MGridView mGridViewType;

	private TextView login_txt, name_txt, money_txt;
	private ImageView head_img;// 背景默认头像
	private LinearLayout layout;

	private BroadcastReceiver receiver;
	
	/**
	 * Read once in findViewById, so the badge days in setText follow the date at the time the
	 * views were bound.
	 */
	private int week;// 当前星期几

	private PublicService service = new PublicService();
	/**
	 * Each list is replaced by the handler with at most the first two fetched items, and the item
	 * click listeners index into it by position, so it must stay the same list its adapter was
	 * built on.
	 */
	private List<NewsItemInfo> mListZq = new LinkedList<NewsItemInfo>();
	private List<NewsItemInfo> mListLq = new LinkedList<NewsItemInfo>();
	private List<NewsItemInfo> mListSZC = new LinkedList<NewsItemInfo>();

	private ListView mListViewZq;
	private ListView mListViewLq;
	private ListView mListViewSZC;
	private PullToRefreshListView mPullListViewZq;
	private PullToRefreshListView mPullListViewLq;
	private PullToRefreshListView mPullListViewSZC;
	private PullToRefreshScrollView mPullScrollView;
	private DNewsAdapter mAdapterZq;
	private DNewsAdapter mAdapterLq;
	private DNewsSZCAdapter mAdapterSZC;

	private static final int TAB_ZQ = 0; // 足彩
	private static final int TAB_LQ = 1; // 篮彩
	private static final int TAB_SZC = 2; // 数字彩
	/**
	 * Written by initViewPager, by every MyOnClickListener constructor and by the page listener;
	 * pull-to-refresh message 1 fetches for whatever tab this holds.
	 */
	private int currentTab = TAB_ZQ;// 0足彩，1篮彩，2数字彩

	private ViewPager mViewPager;
	private TextView textViewZq;
	private TextView textViewLq;
	private TextView textViewSZC;
	private View viewZq;
	private View viewLq;
	private View viewSZC;
	private ScrollView mScrollView;
	private View includeNoData;
	private View includeNoNetwork;
	private ListView[] mListViews;// 新闻资讯所有listview集合
	
	/**
	 * Static so setTitleAlpha can reach it without an instance; it holds the title of whichever
	 * fragment instance bound its views last.
	 */
	private static RelativeLayout titleLayout;// 顶部标题
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// An answer that arrives after the fragment has left its activity is dropped.
			if (getActivity() == null) {
				return;
			}
			// The cast is done for every message; obj is null for the empty messages 1, 6 and 21
			// and for a case 3 whose response was empty.
			List<NewsItemInfo> obj = (List<NewsItemInfo>) msg.obj;
			switch (msg.what) {
			case 1:
				startThread(currentTab);
				break;
			case 3:
				// arg1 is the tab whose request answered, which may no longer be the selected one.
				if (obj != null && obj.size() > 0) {
					includeNoData.setVisibility(View.GONE);
					mListViews[msg.arg1].setVisibility(View.VISIBLE);
					switch (msg.arg1) {
					case TAB_ZQ:
						// Keeps the first two items: for 5 parsed items subList(0, 2) keeps items
						// 0 and 1, and a list of 1 or 2 items is used whole.
						if (obj.size() > 2) {
							mListZq = obj.subList(0, 2);
						} else {
							mListZq = obj;
						}
						// A new adapter is built on the trimmed list so that the adapter and the
						// click listener, which reads mListZq, see the same items.
						mAdapterZq = new DNewsAdapter(getActivity(), mListZq);
						mListViewZq.setAdapter(mAdapterZq);
						mAdapterZq.notifyDataSetChanged();

						// Cached so that a later initList can show these items without fetching
						// again.
						Utils.discoveryMap.put("dnews_zq", mListZq);
						break;
					case TAB_LQ:
						if (obj.size() > 2) {
							mListLq = obj.subList(0, 2);
						} else {
							mListLq = obj;
						}
						mAdapterLq = new DNewsAdapter(getActivity(), mListLq);
						mListViewLq.setAdapter(mAdapterLq);
						mAdapterLq.notifyDataSetChanged();

						Utils.discoveryMap.put("dnews_lq", mListLq);
						break;
					case TAB_SZC:
						if (obj.size() > 2) {
							mListSZC = obj.subList(0, 2);
						} else {
							mListSZC = obj;
						}
						mAdapterSZC = new DNewsSZCAdapter(getActivity(), mListSZC);
						mListViewSZC.setAdapter(mAdapterSZC);
						mAdapterSZC.notifyDataSetChanged();

						Utils.discoveryMap.put("dnews_szc", mListSZC);
						break;
					}
				} else {
					// An empty or missing result hides only that tab's list and shows the no-data
					// view that all three tabs share.
					mListViews[msg.arg1].setVisibility(View.GONE);
					includeNoData.setVisibility(View.VISIBLE);
				}
				// Cases 3, 6 and 21 end the pull-down animation; case 1 leaves it running until
				// the fetch it starts answers.
				mPullScrollView.onPullDownRefreshComplete();
				break;
			case 6:
				mPullScrollView.onPullDownRefreshComplete();
				// Sent by a worker whose request or JSON parse threw; the lists keep what they
				// showed before.
				Toast.makeText(getActivity(),
						getActivity().getResources().getString(R.string.net_work_no_cool), Toast.LENGTH_SHORT)
						.show();
				break;
			case 21:
				// Sent by startThread when Utils.netWork reports no connection; the selected tab's
				// list is hidden and the no-network view replaces the no-data view.
				mPullScrollView.onPullDownRefreshComplete();
				mListViews[currentTab].setVisibility(View.GONE);
				includeNoNetwork.setVisibility(View.VISIBLE);
				includeNoData.setVisibility(View.GONE);
				break;
			}
			// Runs after every message, so a refresh start or a failure also updates the label.
			setLastUpdateTime();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Finishing here skips initView, so this instance creates no receiver, grid adapter or
		// banner records.
		if ((getActivity().getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			getActivity().finish();
			return;
		}
		// initView must run before onCreateView, because findViewById reads listAdapter and
		// records.
		initView();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in Receive during onCreate, which an early return skips.
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_buy_lottery, container, false);

		mPullScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
		// Only pull-down is used: pull-up loading is off and onPullUpToRefresh is empty.
		mPullScrollView.setPullLoadEnabled(false);
		mPullScrollView.setScrollLoadEnabled(true);
		mPullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Message 1 makes the handler call startThread for the tab that is selected when
				// the message is handled.
				handler.sendEmptyMessage(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			}

		});
		mScrollView = mPullScrollView.getRefreshableView();
		mScrollView.setVerticalScrollBarEnabled(false);
		mScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mScrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Pull-down is enabled only while the scroll view is at its top, so a drag in
				// scrolled content scrolls instead of starting a refresh; returning false lets the
				// ScrollView still handle the event.
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					if (v.getScrollY() == 0) {
						mPullScrollView.setPullDownEnable(true);
					} else {
						mPullScrollView.setPullDownEnable(false);
					}
					break;
				}
				return false;
			}
		});
		// The content layout becomes the refreshable ScrollView's child; findViewById then
		// searches the outer view, which contains it.
		View sview = LayoutInflater.from(getActivity()).inflate(R.layout.home_scrollview_child, mScrollView, false);
		mScrollView.addView(sview);

		findViewById(view);

		return view;
	}
	//初始化彩种
	private void initNormalLotteryType() {
		// The arrays are read in parallel by index, so lottery_types_list, and in the else branch
		// lottery_types_info_list, must be at least as long as the names array.
		String[] name_lotterys = getResources().getStringArray(R.array.lottery_types_name_list);
		String[] type_lotterys = getResources().getStringArray(R.array.lottery_types_list);
		for (int i = 0; i < name_lotterys.length; i++) {
			LotteryType type = new LotteryType();
			type.setId(i);
			type.setName(name_lotterys[i]);
			type.setType(type_lotterys[i]);
			// When server info exists, a type gets a state flag and hint only if infomap holds its
			// code with a non-empty description; otherwise its hint stays unset. When infomap is
			// empty, the hint comes from the resource array at the same index.
			if (Utils.infomap.size() > 0) {
				if(Utils.infomap.containsKey(type_lotterys[i])){
					info = Utils.infomap.get(type_lotterys[i]);
				boolean hint = info != null ? true : false;
					boolean msgHint = hint && !info.getDesc().equals("");
					if (hint & msgHint) {
						type.setState(info.getFlag());
						type.setHint(info.getDesc());
					}
					
				}
			} else {
				String[] typeshint = getResources().getStringArray(R.array.lottery_types_info_list);
				type.setHint(typeshint[i]);
			}
			listAdapter.addItem(type);
			// Each type is stored through LitePal, so the receiver can later rebuild the grid with
			// DataSupport.findAll.
			type.saveThrows();
		}
		listAdapter.notifyDataSetChanged();
	}
	/**
	 * Holds the infomap entry being read in initNormalLotteryType; initView sets a fresh instance
	 * before that method runs.
	 */
	private GameInfoIndexRecords info;

	@Override
	public void onClick(View v) {
		Intent intent;
		// The head image either broadcasts the personal-information action or, with no username,
		// opens the login screen; the login text acts only when there is no username; the
		// logged-in row always broadcasts.
		switch (v.getId()) {
		case R.id.user_bar_login:
			if (u.getUsername() != null && !u.getUsername().equals("")) {
				intent = new Intent();
				intent.setAction("com.159cai.personal.information");
				getActivity().sendBroadcast(intent);
			} else {
				Bundle bundle = new Bundle();
				bundle.putInt("index", -1);
				intent = new Intent(getActivity(), YTheLoginActivity.class);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.activity_right_out, R.anim.activity_left_in);
			}
			break;
		case R.id.user_login_register:
			if (u.getUsername() != null && !u.getUsername().equals("")) {
			} else {
				Bundle bundle = new Bundle();
				bundle.putInt("index", -1);
				intent = new Intent(getActivity(), YTheLoginActivity.class);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.activity_right_out, R.anim.activity_left_in);
			}
			break;
		case R.id.login_line:
			intent = new Intent();
			intent.setAction("com.159cai.personal.information");
			getActivity().sendBroadcast(intent);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		// The dot at index is pressed and the rest are normal: for index 1 of 3 dots, dot 1 is
		// pressed and dots 0 and 2 are normal.
		for (int i = 0; i < imageViews.length; i++) {
			if (i == index) {
				imageViews[i].setImageResource(R.drawable.point_pressed);
			} else {
				imageViews[i].setImageResource(R.drawable.point_normal);
			}
		}
		
		
	}	
	@Override
	protected void findViewById(View view) {
		
		mViewPager = (ViewPager) view.findViewById(R.id.vp_news);
		// With three pages, a limit of two keeps every news page attached whichever one is shown.
		mViewPager.setOffscreenPageLimit(2);//与当前界面相邻的几个界面都预先加载
		
		includeNoData = view.findViewById(R.id.include_no_data);
		includeNoNetwork = view.findViewById(R.id.include_no_network);

		textViewZq = (TextView) view.findViewById(R.id.tv_news_zq);
		textViewLq = (TextView) view.findViewById(R.id.tv_news_lq);
		textViewSZC = (TextView) view.findViewById(R.id.tv_news_szc);

		// Each constructor also writes currentTab, so after these three lines it is TAB_SZC until
		// initViewPager resets it to TAB_ZQ.
		textViewZq.setOnClickListener(new MyOnClickListener(0));
		textViewLq.setOnClickListener(new MyOnClickListener(1));
		textViewSZC.setOnClickListener(new MyOnClickListener(2));

		mGridViewType = (MGridView) view.findViewById(R.id.include_gridview);
		mGridViewType.setAdapter(listAdapter);
		mGridViewType.setOnItemClickListener(this);
		
		login_txt = (TextView) view.findViewById(R.id.user_login_register);
		head_img = (ImageView) view.findViewById(R.id.user_bar_login);
		layout = (LinearLayout) view.findViewById(R.id.login_line);
		name_txt = (TextView) view.findViewById(R.id.user_name);
		money_txt = (TextView) view.findViewById(R.id.user_money);
		// Uses the same login-area logic as onResume and the receiver: a non-empty username shows
		// the name and balance row, otherwise the login text is shown.
		if (u.getUsername() != null && !u.getUsername().equals("")) {
			login_txt.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			name_txt.setText(u.getUsername());
			money_txt.setText(Utils.getScientificNotation(u.balance) + "元");
		} else {
			login_txt.setVisibility(View.VISIBLE);
			layout.setVisibility(View.GONE);
		}
		head_img.setOnClickListener(this);
		login_txt.setOnClickListener(this);
		layout.setOnClickListener(this);
		titleLayout = (RelativeLayout) view.findViewById(R.id.buy_page_title);
		week = getWeek();

		// 广告图，每张一个圆点
		ViewPager banner = (ViewPager) view.findViewById(R.id.vp_banner);
		LinearLayout points = (LinearLayout) view.findViewById(R.id.layout_points);
		// One dot per record: for two records, two dots are added and the banner adapter gets the
		// same list.
		imageViews = new ImageView[records.size()];
		for (int i = 0; i < imageViews.length; i++) {
			imageViews[i] = new ImageView(getActivity());
			points.addView(imageViews[i]);
		}
		banner.setAdapter(new ViewPagerAdapter(null, getActivity(), ImageLoader.getInstance(), records, this));
		banner.setOnPageChangeListener(this);
		// Called directly so that the first dot starts out pressed.
		onPageSelected(0);

		// Runs last, after the tab text views exist, because the page listener it installs colours
		// them.
		initViewPager();
	}

	/** 点开广告图的活动页 */
	@Override
	public void onImageClick(View v) {
		// The record comes from the view's tag; nothing opens when its URL is null.
		HdIndexRecords record = (HdIndexRecords) v.getTag();
		if (record.getUrl() != null) {
			Intent it = new Intent(getActivity(), DContentDetailActivity.class);
			it.putExtra("title", record.getName());
			it.putExtra("url", record.getUrl());
			startActivity(it);
		}
	}
	private void initViewPager() {
		// Resets the value that the three MyOnClickListener constructors left at TAB_SZC; the
		// cache lookup in initList depends on it being TAB_ZQ.
		currentTab = TAB_ZQ;
		
		List<View> vpListViews = new ArrayList<View>();
		// All three pages inflate the same layout, so initList finds each list by the same id,
		// R.id.listview.
		viewZq = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_live_score_lay,null);
		viewLq = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_live_score_lay,null);
		viewSZC = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_live_score_lay,null);

		vpListViews.add(viewZq);
		vpListViews.add(viewLq);
		vpListViews.add(viewSZC);

		mViewPager.setAdapter(new MyPagerAdapter(vpListViews));
		mViewPager.setCurrentItem(TAB_ZQ);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
		initList();
	}

	private void initList() {
		mPullListViewZq = (PullToRefreshListView) viewZq.findViewById(R.id.listview);
		mPullListViewLq = (PullToRefreshListView) viewLq.findViewById(R.id.listview);
		mPullListViewSZC = (PullToRefreshListView) viewSZC.findViewById(R.id.listview);
		
		mPullListViewZq.setPullLoadEnabled(false);
		mPullListViewZq.setScrollLoadEnabled(true);
		mPullListViewZq.getFooterLoadingLayout().setVisibility(View.GONE);
		
		mPullListViewLq.setPullLoadEnabled(false);
		mPullListViewLq.setScrollLoadEnabled(true);
		mPullListViewLq.getFooterLoadingLayout().setVisibility(View.GONE);

		mPullListViewSZC.setPullLoadEnabled(false);
		mPullListViewSZC.setScrollLoadEnabled(true);
		mPullListViewSZC.getFooterLoadingLayout().setVisibility(View.GONE);
		
		mListViewZq = mPullListViewZq.getRefreshableView();
		mListViewLq = mPullListViewLq.getRefreshableView();
		mListViewSZC = mPullListViewSZC.getRefreshableView();

		// The order must match TAB_ZQ, TAB_LQ and TAB_SZC, because the handler shows or hides
		// the list of a tab by its number.
		mListViews = new ListView[]{mListViewZq,mListViewLq,mListViewSZC};//封装listview到集合
		
		mListViewZq.setSelector(R.drawable.list_item_selector);
		mListViewZq.setDivider(null);
		
		mListViewLq.setSelector(R.drawable.list_item_selector);
		mListViewLq.setDivider(null);

		mListViewSZC.setSelector(R.drawable.list_item_selector);
		mListViewSZC.setDivider(null);
		
		mListViewZq.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it = new Intent(getActivity(), DContentDetailActivity.class);
				it.putExtra("title", "足彩资讯");
				it.putExtra("url", mListZq.get(position).getUrl());
				startActivity(it);
			}
		});
		mListViewLq.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it = new Intent(getActivity(), DContentDetailActivity.class);
				it.putExtra("title", "篮彩资讯");
				it.putExtra("url", mListLq.get(position).getUrl());
				startActivity(it);
			}
		});
		mListViewSZC.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it = new Intent(getActivity(), DContentDetailActivity.class);
				it.putExtra("title", "数字彩资讯");
				it.putExtra("url", mListSZC.get(position).getUrl());
				startActivity(it);
			}
		});

		// "open" starts one fetch and flips the flag, so fragments built later in the same process
		// read the cache instead. Because currentTab was just reset, only the TAB_ZQ cache is read
		// back, and a missing entry leaves that list without an adapter.
		if ("open".equals(Utils.dNews)) {
			handler.sendEmptyMessage(1);
			Utils.dNews = "close";
		} else if ("close".equals(Utils.dNews)) {
			switch (currentTab) {
			case TAB_ZQ:
				mListZq = (List<NewsItemInfo>) Utils.discoveryMap.get("dnews_zq");
				if (mListZq != null) {
					mAdapterZq = new DNewsAdapter(getActivity(), mListZq);
					mListViewZq.setAdapter(mAdapterZq);
				}
				break;
			case TAB_LQ:
				mListLq = (List<NewsItemInfo>) Utils.discoveryMap.get("dnews_lq");
				if (mListLq != null) {
					mAdapterLq = new DNewsAdapter(getActivity(), mListLq);
					mListViewLq.setAdapter(mAdapterLq);
				}
				break;
			case TAB_SZC:
				mListSZC = (List<NewsItemInfo>) Utils.discoveryMap.get("dnews_szc");
				if (mListSZC != null) {
					mAdapterSZC = new DNewsSZCAdapter(getActivity(), mListSZC);
					mListViewSZC.setAdapter(mAdapterSZC);
				}
				break;
			}
		}
		setLastUpdateTime();
	}
	/**
	 * Inverts the given alpha: 0 leaves the title fully opaque, 0.25 gives 0.75, and 1 hides it.
	 * findViewById must have run on some instance first, since it sets titleLayout.
	 */
	@SuppressLint("NewApi") public static void setTitleAlpha(float alpha) {
		titleLayout.setAlpha(1-alpha);
	}

	@Override
	protected void initView() {
		// Takes the records of the first HdIndex in Utils.list; when that list is empty, one blank
		// record is used so the banner has one page and one dot.
		records = new ArrayList<HdIndexRecords>();
		info = new GameInfoIndexRecords();
		try {
			if (Utils.list.size() > 0) {
				hdIndex = Utils.list.get(0);
				records.clear();
				records.addAll(hdIndex.getRecords());
			} else {
				records.clear();
				records.add(new HdIndexRecords());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The adapter is created before initNormalLotteryType fills it and before the grid view
		// exists; findViewById attaches it later.
		listAdapter = new TypesAdapter(this);
		initNormalLotteryType();
		// Registered here, during onCreate, and removed in onDestroy.
		Receive();//监听彩种添加插入
	}

	/**
	 * Called for each grid position through IAdapterChange. It inflates a fresh item view on every
	 * call, ignores convertView, and fills the view from the LotteryType at that position.
	 */
	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		LotteryType type = (LotteryType) listAdapter.getItem(position);
		View view = LayoutInflater.from(BaseApplication.baseApplication).inflate(R.layout.lottery_buy_types_item,
				parent, false);
		TextView typeName = (TextView) ViewHolderUtil.get(view, R.id.txt_type_name);
		TextView typeHint = (TextView) ViewHolderUtil.get(view, R.id.txt_type_info);// 彩种提示
		ImageView typeImage = (ImageView) ViewHolderUtil.get(view, R.id.img_gridview_lottery_type_item);
		ImageView typeImageNotice = (ImageView) ViewHolderUtil.get(view, R.id.img_type_notice);// 彩种角标

		String name = type.getName();
		String hint = type.getHint();
		String code = type.getType();
		setText(typeName, typeImage, typeHint, typeImageNotice, code, name, hint);
		return view;
	}

	private void setText(TextView typeName, ImageView typeImage, TextView typeHint, ImageView typeNotice, String code,
			String name, String hint) {
		// Picks the icon by code and sets the name and hint. An unknown code, such as "more" for
		// the trailing entry the receiver adds, leaves the item as inflated. Only ssq and dlt can
		// show the corner badge.
		if (code.equals("ssq")) {
			typeName.setText(name);
			typeImage.setImageResource(R.drawable.types_ssq);
			typeHint.setText(hint);
			// In DAY_OF_WEEK numbering, 1, 3 and 5 are Sunday, Tuesday and Thursday; the badge
			// stays hidden whenever LunarCalendar.isSpringFestival returns true.
			if (week == 1 || week == 3 || week == 5) {
				if(!LunarCalendar.isSpringFestival(new LunarCalendar())){
					typeNotice.setVisibility(View.VISIBLE);
				}
			}
		} else if (code.equals("dlt")) {
			typeName.setText(name);
			typeImage.setImageResource(R.drawable.types_dlt);
			typeHint.setText(hint);
			// Here 2, 4 and 7 are Monday, Wednesday and Saturday, with the same festival
			// exception.
			if (week == 2 || week == 4 || week == 7) {
				if(!LunarCalendar.isSpringFestival(new LunarCalendar())){
					typeNotice.setVisibility(View.VISIBLE);
				}
			}
		} else if (code.equals("3d")) {
			typeName.setText(name);
			typeImage.setImageResource(R.drawable.types_3d);
			typeHint.setText(hint);
		} else if (code.equals("pls")) {
			typeName.setText(name);
			typeImage.setImageResource(R.drawable.types_pls);
			typeHint.setText(hint);
		} else if (code.equals("plw")) {
			typeName.setText(name);
			typeImage.setImageResource(R.drawable.types_plw);
			typeHint.setText(hint);
		} else if (code.equals("qlc")) {
			typeName.setText(name);
			typeImage.setImageResource(R.drawable.types_qlc);
			typeHint.setText(hint);
		} else if (code.equals("qxc")) {
			typeName.setText(name);
			typeImage.setImageResource(R.drawable.types_qxc);
			typeHint.setText(hint);
		} else if (code.equals("bd")) {
			typeName.setText(name);
			typeImage.setImageResource(R.drawable.types_bjdc);
			typeHint.setText(hint);
		} else if (code.equals("bdsf")) {
			typeName.setText(name);
			typeImage.setImageResource(R.drawable.types_sfgg);
			typeHint.setText(hint);
		} else if (code.equals("jclq")) {
			typeName.setText(name);
			typeImage.setImageResource(R.drawable.types_jclq);
			typeHint.setText(hint);
		} else if (code.equals("jclqdg")) {
			typeName.setText(name);
			typeImage.setImageResource(R.drawable.types_lqdg);
			typeHint.setText(hint);
		} else if (code.equals("jczq")) {
			typeName.setText(name);
			typeImage.setImageResource(R.drawable.types_jczq);
			typeHint.setText(hint);
		} else if (code.equals("jczqdg")) {
			typeName.setText(name);
			typeImage.setImageResource(R.drawable.types_zqdg);
			typeHint.setText(hint);
		}  else if (code.equals("r9")) {
			typeName.setText(name);
			typeImage.setImageResource(R.drawable.types_rxj);
			typeHint.setText(hint);
		}  else if (code.equals("14sfc")) {
			typeName.setText(name);
			typeImage.setImageResource(R.drawable.types_sfc);
			typeHint.setText(hint);
			
		} else if (code.equals("sd115")) {
			typeName.setText(name);
			typeImage.setImageResource(R.drawable.types_sd115);
			typeHint.setText(hint);
		}  
	}
	//跳转到各个彩种
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The code and name of the clicked type decide the destination through SkipActivity.
		LotteryType listLotteryType = (LotteryType) listAdapter.getItem(position);
		String code = listLotteryType.getType();
		String name = listLotteryType.getName();
		SkipActivity.Lottery(getActivity(), code, name);
	}

	private void Receive() {
		// 注册广播接收彩种定制及用户信息的改变
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.159cai.lotteryitem.types.add");
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// Defaults to 0 when the extra is missing, which takes the login-area branch
				// below.
				int change = intent.getIntExtra("customize", 0);
				if (action.equals("com.159cai.lotteryitem.types.add")) {
					if (change == 1) {
						// Rebuilds the grid from the stored types whose state is true, then
						// appends a fixed entry with id 99 and code "more" at the end.
						listAdapter.removeAll();
						List<LotteryType> list = DataSupport.findAll(LotteryType.class);
						for (int i = 0; i < list.size(); i++) {
							LotteryType type = list.get(i);
							if (type.isState()) {
								listAdapter.addItem(type);
							}
						}
						LotteryType lotteryType1 = new LotteryType(99, "更多彩种", "", "more",false, true, 0);
						listAdapter.addItem(lotteryType1);
						listAdapter.notifyDataSetChanged();						
					} else {
						// Any value other than 1 refreshes the login area; when there is no
						// username, the head image is also reset to the default picture.
						if (u.getUsername() != null && !u.getUsername().equals("")) {
							login_txt.setVisibility(View.GONE);
							layout.setVisibility(View.VISIBLE);
							name_txt.setText(u.getUsername());
							money_txt.setText(Utils.getScientificNotation(u.balance) + "元");
						} else {
							login_txt.setVisibility(View.VISIBLE);
							layout.setVisibility(View.GONE);
							head_img.setImageResource(R.drawable.user_pic);
						}
					}

				}
			}
		};
		getActivity().registerReceiver(receiver, filter);
	}

	/**
	 * Repeats the login-area logic from findViewById each time the fragment resumes, so the area
	 * shows the current username and balance.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (u.getUsername() != null && !u.getUsername().equals("")) {
			login_txt.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			name_txt.setText(u.getUsername());
			money_txt.setText(Utils.getScientificNotation(u.getBalance()) + "元");
		} else {
			login_txt.setVisibility(View.VISIBLE);
			layout.setVisibility(View.GONE);
		}
	}
	/**
	 * Returns Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday.
	 */
	private int getWeek() {
		Date date = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.DAY_OF_WEEK);
	}

	private void setLastUpdateTime() {
		// The formatted current time is shown as the last-updated label under the pull-down
		// header.
		String text = Utils.formatDateTime(System.currentTimeMillis());
		mPullScrollView.setLastUpdatedLabel(text);
	}
	private Runnable runnableZq = new Runnable() {
		@Override
		public void run() {
			// The message is obtained before the request. If the content is empty, obj stays null
			// and case 3 shows the no-data view. Any exception from the request or the parse sends
			// message 6 instead, and the obtained message is never sent.
			Message msg = handler.obtainMessage();
			try {
				String content = service.requestByGet("http://mapi.lotterynews.example/discovery/news/football/index.json");
				msg.what = 3;
				msg.arg1 = TAB_ZQ;
				if (!TextUtils.isEmpty(content)) {
					Log.v(this.getClass(), content);
					List<NewsItemInfo> list = JSON.parseArray(content, NewsItemInfo.class);
					msg.obj = list;
				}
				handler.sendMessage(msg);
			} catch (Exception e) {
				handler.sendEmptyMessage(6);
				Log.e(this.getClass(), e.getMessage());
			}
		}
	};
	private Runnable runnableLq = new Runnable() {
		@Override
		public void run() {
			// Follows the same flow as runnableZq, but tags its result TAB_LQ.
			Message msg = handler.obtainMessage();
			try {
				String content = service.requestByGet("http://mapi.lotterynews.example/discovery/news/basketball/index.json");
				msg.what = 3;
				msg.arg1 = TAB_LQ;
				if (!TextUtils.isEmpty(content)) {
					Log.v(getClass(), content);
					List<NewsItemInfo> list = JSON.parseArray(content, NewsItemInfo.class);
					msg.obj = list;
				}
				handler.sendMessage(msg);
			} catch (Exception e) {
				handler.sendEmptyMessage(6);
				Log.e(getClass(), e.getMessage());
			}
		}
	};
	private Runnable runnableSZC = new Runnable() {
		@Override
		public void run() {
			// Follows the same flow as runnableZq, but tags its result TAB_SZC.
			Message msg = handler.obtainMessage();
			try {
				String content = service.requestByGet("http://mapi.lotterynews.example/discovery/news/szc/index.json");
				msg.what = 3;
				msg.arg1 = TAB_SZC;
				if (!TextUtils.isEmpty(content)) {
					Log.v(getClass(), content);
					List<NewsItemInfo> list = JSON.parseArray(content, NewsItemInfo.class);
					msg.obj = list;
				}
				handler.sendMessage(msg);
			} catch (Exception e) {
				handler.sendEmptyMessage(6);
				Log.e(getClass(), e.getMessage());
			}
		}
	};
	/**
	 * Each call starts a new thread for the given tab; with no connection it sends message 21 and
	 * starts nothing. The parameter shadows the field, so the caller's value is always the one
	 * used.
	 */
	protected void startThread(int currentTab) {
		if (!Utils.netWork(getActivity())) {
			handler.sendEmptyMessage(21);
		}else{
		switch (currentTab) {
		case TAB_ZQ:
			Thread t = new Thread(runnableZq);
			t.start();
			break;
		case TAB_LQ:
			Thread t1 = new Thread(runnableLq);
			t1.start();
			break;
		case TAB_SZC:
			Thread t2 = new Thread(runnableSZC);
			t2.start();
			break;
		}
		}
	}
	/**
	 * 设置选中的tab的背景颜色
	 * 
	 * @param index
	 */
	private void setTextTitleSelectedColor(int index) {
		// All three tabs are reset first so only one shows the selected style; an index outside 0
		// to 2 leaves all three reset.
		resetTabStates();
		switch (index) {
		case TAB_ZQ:
			textViewZq.setTextColor(getResources().getColor(R.color.baise));
			textViewZq.setBackgroundResource(R.drawable.my_lottery_btn_left_clicked);
			break;
		case TAB_LQ:
			textViewLq.setTextColor(getResources().getColor(R.color.baise));
			textViewLq.setBackgroundResource(R.drawable.my_lottery_btn_center_clicked);
			break;
		case TAB_SZC:
			textViewSZC.setTextColor(getResources().getColor(R.color.baise));
			textViewSZC.setBackgroundResource(R.drawable.my_lottery_btn_right_clicked);
			break;
		}
	}

	/**
	 * 重置tab的背景颜色
	 */
	private void resetTabStates() {
		textViewZq.setTextColor(getResources().getColor(R.color.hongse));
		textViewZq.setBackgroundResource(R.drawable.my_lottery_btn_left);

		textViewLq.setTextColor(getResources().getColor(R.color.hongse));
		textViewLq.setBackgroundResource(R.drawable.my_lottery_btn_center);

		textViewSZC.setTextColor(getResources().getColor(R.color.hongse));
		textViewSZC.setBackgroundResource(R.drawable.my_lottery_btn_right);
	}

	/**
	 * tab的点击切换页面监听器
	 * 
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		/**
		 * Writes currentTab when the listener is built, not when the tab is clicked.
		 */
		public MyOnClickListener(int i) {
			index = i;
			currentTab = i;
		}

		@Override
		public void onClick(View v) {
			// Both placeholders are cleared before switching; the page listener then shows the
			// lists or the no-network view again and starts a fetch.
			includeNoData.setVisibility(View.GONE);
			includeNoNetwork.setVisibility(View.GONE);
			mViewPager.setCurrentItem(index);
		}
	}

	/**
	 * 足彩，篮彩，数字彩资讯页面滑动监听器
	 * 
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		// 当新的页面被选中时调用
		@Override
		public void onPageSelected(int arg0) {
			// Without a network, all three lists are hidden, not only the selected one; with a
			// network, all three are shown again but only the selected page is fetched.
			if (!Utils.netWork(getActivity())) {
				mListViewZq.setVisibility(View.GONE);
				mListViewLq.setVisibility(View.GONE);
				mListViewSZC.setVisibility(View.GONE);
				includeNoNetwork.setVisibility(View.VISIBLE);
			} else {
				mListViewZq.setVisibility(View.VISIBLE);
				mListViewLq.setVisibility(View.VISIBLE);
				mListViewSZC.setVisibility(View.VISIBLE);
				includeNoNetwork.setVisibility(View.GONE);
				startThread(arg0);				
			}
			// currentTab is set after startThread. The worker's result carries its own tab, so an
			// answer that comes after another tab is selected still fills its own list.
			currentTab = arg0;
			setTextTitleSelectedColor(arg0);
		}

		// 当当前页面被滑动时调用
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		// 当滑动状态改变时调用
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	}

}
