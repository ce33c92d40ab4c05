package com.selrovik.coverhome;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

/**
 * The start, kept out of the test suite by its name: the Business stand-in on 127.0.0.1 and the launcher
 * activity under Robolectric, printing what the first screen shows.
 * mvn -q test -Dtest=StartApp
 */
public class StartApp extends ScreenTestBase {

	@Test
	public void start() {
		MainActivity main = open(MainActivity.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		ListView list = (ListView) main.findViewById(R.id.lv_list);
		await(() -> list.getAdapter() != null);
		System.out.println("城市：" + text(main, R.id.tv_city));
		System.out.println(text(main, R.id.button1) + " | " + text(main, R.id.button2) + " | "
				+ text(main, R.id.button3) + " | " + text(main, R.id.button4));
		for (int i = 1; i < list.getCount() - 1; i++) {
			View row = list.getAdapter().getView(i, null, list);
			System.out.println(text(row, R.id.tv_name) + " | " + text(row, R.id.tv_state) + " | "
					+ text(row, R.id.tv_price) + " | " + text(row, R.id.address) + " | " + text(row, R.id.sub)
					+ " | " + text(row, R.id.person));
		}
	}
}
