/*
 * Notice list: the news list screen with one tab and one address.
 */
package com.zalmelin.news.ui;

import com.zalmelin.news.R;
import com.zalmelin.news.util.Constants;

/**
 * 网站公告。
 */
public class DNoticeActivity extends DNewsActivity {

	public DNoticeActivity() {
		super(R.string.discovery_notice, R.array.dnotice_tabs, Constants.DISCOVERY_NOTICE);
	}
}
