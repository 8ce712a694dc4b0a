/*
 * Lists the bets in the static Utils.lMyLottery through HeMaiDetailsSFContentMXiAdapter, so that
 * field must be set before this screen opens.
 */
package com.zalmelin.news.ui;

import android.widget.ListAdapter;

import com.zalmelin.news.adapter.HeMaiDetailsSFContentMXiAdapter;
import com.zalmelin.news.util.Utils;

/**
 * 数字彩（单式上传）与胜负彩类方案的投注明细：当前方案（Utils.lMyLottery）的每一注。
 */
public class YDevoteTheSFDetailActivity extends YDevoteTheDetailActivity {

	@Override
	protected ListAdapter createAdapter() {
		return new HeMaiDetailsSFContentMXiAdapter(ctxt, Utils.lMyLottery);
	}
}
