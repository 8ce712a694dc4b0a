/*
 * Tabbed article list. The constructor fixes the title, the tab-name array and one list address
 * per tab, and subclasses change only these values. Checking a tab sets current and requests that
 * tab's list, using the tab index as the request code. ParsingJson shows titles only for the tab
 * that is still current, and tapping a row opens the detail screen with that row's url. finish
 * also opens the home screen when the activity was started with isFirstOpen.
 */
package com.zalmelin.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.BaseApplication;
import com.zalmelin.news.R;
import com.zalmelin.news.entity.NewsItemInfo;
import com.zalmelin.news.interfaces.IHttpsService;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.Constants;
import com.zalmelin.news.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 彩票资讯：足彩、篮彩、数字彩各一栏，点一条打开正文。第一次打开应用时由启动页打开（isFirstOpen），离开时进入首页。
 */
public class DNewsActivity extends BaseActivity implements IHttpsService {
	private int titleId;
	private int tabsId;
	/**
	 * One address per tab, in the same order as the tab-name array.
	 */
	private String[] urls;
	private String[] tabNames;
	/** 当前的栏 */
	private int current;
	/**
	 * Holds the last displayed result, so click positions map to the right item.
	 */
	private List<NewsItemInfo> list = new ArrayList<NewsItemInfo>();
	private ListView listview;
	private View includeNoData;
	private View includeNoNetwork;

	public DNewsActivity() {
		this(R.string.discovery_news, R.array.dnews_tabs, Constants.DISCOVERY_NEWS_FOOTBALL,
				Constants.DISCOVERY_NEWS_BASKETBALL, Constants.DISCOVERY_NEWS_SZC);
	}

	/** 标题，各栏的名称（数组）与地址 */
	protected DNewsActivity(int titleId, int tabsId, String... urls) {
		this.titleId = titleId;
		this.tabsId = tabsId;
		this.urls = urls;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discovery_list);
		findViewById();
	}

	@Override
	protected void findViewById() {
		((TextView) findViewById(R.id.txt_title)).setText(titleId);
		listview = (ListView) findViewById(R.id.listview);
		includeNoData = findViewById(R.id.include_no_data);
		includeNoNetwork = findViewById(R.id.include_no_network);
		findViewById(R.id.img_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it = new Intent(ctxt, DContentDetailActivity.class);
				// The detail title is the tab's name, not the article's title.
				it.putExtra("title", tabNames[current]);
				it.putExtra("url", list.get(position).getUrl());
				startActivity(it);
			}
		});
		initView();
	}

	@Override
	protected void initView() {
		tabNames = getResources().getStringArray(tabsId);
		RadioGroup tabs = (RadioGroup) findViewById(R.id.rg_tabs);
		Utils.addTabs(tabs, tabNames);
		tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				current = checkedId - 1;
				// The request is sent only when Utils.loading returns true.
				if (Utils.loading(ctxt, listview, includeNoData, includeNoNetwork)) {
					// The tab index is sent as the request code and comes back as what in the
					// callbacks.
					BaseApplication.publicService.requestList(urls[current], NewsItemInfo.class, current, DNewsActivity.this);
				}
			}
		});
		// Checking id 1 fires the listener, which sets current to 0 and loads the first tab's
		// list.
		tabs.check(1);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void ParsingJson(Object obj, Integer what) {
		// 只显示当前这一栏的结果
		if (what != current) {
			return;
		}
		// The list is replaced together with the adapter, so item clicks use the rows on screen.
		list = (List<NewsItemInfo>) obj;
		List<String> titles = new ArrayList<String>();
		for (NewsItemInfo item : list) {
			titles.add(item.getTitle());
		}
		listview.setAdapter(new ArrayAdapter<String>(ctxt, R.layout.item_news, titles));
		Utils.loaded(list, listview, includeNoData);
	}

	@Override
	public void ParsingError(String str, Integer what) {
		// Errors are shown whatever tab they belong to, without checking what against current.
		Toast.makeText(ctxt, R.string.net_work_no_cool, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void finish() {
		// 第一次打开应用时由这里进入首页
		if (getIntent().getBooleanExtra("isFirstOpen", false)) {
			openActivity(HomePageActivity.class);
		}
		super.finish();
	}
}
