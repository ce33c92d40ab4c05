/*
 * Hosts a bottom tab group and one content frame, and swaps the frame's single child when the
 * checked tab changes. The home page is built once in onCreate and reattached each time. The
 * customer and business pages are built anew on every switch, and each one starts its own server
 * request when it is constructed. onResume re-runs the tab handler, so returning to this screen
 * reloads the page that is showing.
 */
package com.selrovik.coverhome;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.selrovik.coverhome.contentview.business.BusinessView;
import com.selrovik.coverhome.contentview.client.ClientView;
import com.selrovik.coverhome.contentview.home.HomeView;

/**
 * 主界面：底部首页、客户、业务三个标签
 */
public class MainActivity extends Activity implements OnCheckedChangeListener {
	private FrameLayout fl_content;
	private RadioGroup rg_tabs;
	/**
	 * Kept for the life of the activity, so the home page keeps its state across tab switches.
	 */
	private View homeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		fl_content = (FrameLayout) findViewById(R.id.fl_content);
		rg_tabs = (RadioGroup) findViewById(R.id.rg_tabs);
		homeView = new HomeView(this).getTitle();
		rg_tabs.setOnCheckedChangeListener(this);
	}

	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, so this call is what first fills fl_content at
		// launch.
		super.onResume();
		// 客户和业务页每次显示都重新获取数据
		onCheckedChanged(rg_tabs, rg_tabs.getCheckedRadioButtonId());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A View can have only one parent, so the frame must be emptied before the kept homeView
		// is added to it again.
		fl_content.removeAllViews();
		switch (checkedId) {
		case R.id.rb_client:
			fl_content.addView(new ClientView(this).getTitle());
			break;
		case R.id.rb_business:
			fl_content.addView(new BusinessView(this).getTitle());
			break;
		// Any id that matches neither tab falls here, including rb_home, so home is the fallback
		// page.
		default:
			fl_content.addView(homeView);
			break;
		}
	}
}
