/*
 * Daily forecast list: the news list screen with its own title, two tab names and one list address
 * per tab.
 */
package com.zalmelin.news.ui;

import com.zalmelin.news.R;
import com.zalmelin.news.util.Constants;

/**
 * 每日预测：竞彩足球、竞彩篮球各一栏。
 */
public class DForecastActivity extends DNewsActivity {

	public DForecastActivity() {
		super(R.string.discovery_everyday, R.array.dforecast_tabs, Constants.DISCOVERY_FORECAST_JCZQ,
				Constants.DISCOVERY_FORECAST_JCLQ);
	}
}
