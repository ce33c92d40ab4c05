/*
 * Shows the web page named by the "url" extra. Its report button passes the "housename" and
 * "phone" extras from its own intent, unchanged, to SubmitTransitionActivity.
 */
package com.selrovik.coverhome.contentview.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selrovik.coverhome.R;

/**
 * 楼盘详情页，可从这里报备客户
 */
public class NewsDetailActivity extends Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);
		WebView wv_detail = (WebView) findViewById(R.id.wv_detail);
		// With a WebViewClient set, links the page opens load inside this WebView instead of
		// leaving the app.
		wv_detail.setWebViewClient(new WebViewClient());
		wv_detail.loadUrl(getIntent().getStringExtra("url"));
		findViewById(R.id.btn_report).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, SubmitTransitionActivity.class);
		// Extras that are absent from the incoming intent are passed on as null.
		intent.putExtra("housename", getIntent().getStringExtra("housename"));
		intent.putExtra("phone", getIntent().getStringExtra("phone"));
		startActivity(intent);
	}
}
