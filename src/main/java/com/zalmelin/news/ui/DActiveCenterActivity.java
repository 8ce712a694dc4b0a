/*
 * Reuses the web detail screen with a fixed title and address. The extras are set before
 * super.onCreate because the parent reads them while it builds its views.
 */
package com.zalmelin.news.ui;

import android.os.Bundle;

import com.zalmelin.news.R;
import com.zalmelin.news.util.Constants;

/**
 * 活动中心：活动页（Constants.ACTIVE_CENTER）。
 */
public class DActiveCenterActivity extends DContentDetailActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("title", getString(R.string.discovery_active_center)).putExtra("url", Constants.ACTIVE_CENTER);
		super.onCreate(savedInstanceState);
	}
}
