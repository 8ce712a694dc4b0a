/*
 * Shows a title and a web page taken from the intent's "title" and "url" extras. onCreate loads
 * the layout, and findViewById binds the views and then calls initView. initView sets the title
 * and loads the url after passing it through PublicService.serverUrl.
 */
package com.zalmelin.news.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalmelin.news.R;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.ui.base.BaseActivity;

/**
 * 资讯、预测、公告的正文：标题为 title，网页为 url。
 */
public class DContentDetailActivity extends BaseActivity {
	private TextView txt_title;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content_detail);
		findViewById();
	}

	@Override
	protected void findViewById() {
		txt_title = (TextView) findViewById(R.id.txt_title);
		webView = (WebView) findViewById(R.id.webview);
		findViewById(R.id.img_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// initView runs here, once the views exist, rather than from onCreate.
		initView();
	}

	@Override
	protected void initView() {
		txt_title.setText(getIntent().getStringExtra("title"));
		// 链接在网页内打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(PublicService.serverUrl(getIntent().getStringExtra("url")));
	}
}
