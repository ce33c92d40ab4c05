/*
 * Checks the launcher entry and tab switching on MainActivity, and how the business page labels
 * and colours orders. The first test swaps between all three tabs and checks which list is inside
 * the content frame. The second test posts an order for one user, reads it back through the
 * business tab, and then builds single MyAdpter rows directly to cover every paystate code without
 * the server.
 */
package com.selrovik.coverhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.selrovik.coverhome.contentview.business.adapter.MyAdpter;
import com.selrovik.coverhome.domain.Transactions;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/** The business page, and the start with its tabs. */
public class MainActivityTest extends ScreenTestBase {

	@Test
	public void theLauncherOpensOnHomeAndTheTabsSwitchPages() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		MainActivity main = open(MainActivity.class, launch);
		FrameLayout content = (FrameLayout) main.findViewById(R.id.fl_content);
		// The home list is already present at launch because onResume shows the checked tab, with
		// home as the fallback.
		assertNotNull(content.findViewById(R.id.lv_list));
		((RadioButton) main.findViewById(R.id.rb_client)).setChecked(true);
		assertNotNull(content.findViewById(R.id.lv_client));
		// Switching tabs removes the home page from the frame instead of stacking the new page on
		// top of it.
		assertNull(content.findViewById(R.id.lv_list));
		((RadioButton) main.findViewById(R.id.rb_business)).setChecked(true);
		assertNotNull(content.findViewById(R.id.lv_business));
		((RadioButton) main.findViewById(R.id.rb_home)).setChecked(true);
		assertNotNull(content.findViewById(R.id.lv_list));
	}

	/**
	 * Builds one row straight from MyAdpter, with no request. The residue is 5, so state "1" reads
	 * "5天后过期"; deposit is MyAdpter's flag for showing the amount.
	 */
	private View order(String paystate, boolean deposit) {
		Transactions order = new Transactions();
		order.paystate = paystate;
		order.residue = "5";
		order.money = "20000";
		return new MyAdpter(app, new ArrayList<>(Arrays.asList(order)), deposit).getView(0, null, null);
	}

	private int colour(View order) {
		// The state badge's background is a GradientDrawable; its fill colour tells which colour
		// the state was given.
		return ((GradientDrawable) order.findViewById(R.id.state).getBackground()).getColor().getDefaultColor();
	}

	@Test
	public void businessShowsTheUsersOrdersWithEachPaystatesLabelAndColour() {
		// Matches the user_id of the posted order, so the business request returns exactly that
		// order.
		userId(93);
		post("AddOrderServlet", "user_id", "93", "house", "海岸城公寓", "clientpho", "13811112222", "clientname", "张三",
				"ordertime", "2026-12-16 10:00:00", "record", "添加报备", "city", "深圳");
		MainActivity main = open(MainActivity.class, new Intent());
		((RadioButton) main.findViewById(R.id.rb_business)).setChecked(true);
		ListView orders = (ListView) main.findViewById(R.id.lv_business);
		// The reply arrives asynchronously; await keeps running the main looper until the list has
		// its one row.
		await(() -> orders.getAdapter() != null && orders.getCount() == 1);
		View listed = orders.getAdapter().getView(0, null, orders);
		assertEquals("待报备", text(listed, R.id.state));
		assertEquals("2026-12-16 10:00:00", text(listed, R.id.time));
		assertEquals("13811112222", text(listed, R.id.clientNumber));
		assertEquals(View.VISIBLE, listed.findViewById(R.id.ll_price).getVisibility());

		int blue = app.getColor(R.color.blue);
		String[][] labels = { { "00", "待报备" }, { "0", "待带看" }, { "1", "5天后过期" }, { "2", "已成交" }, { "3", "已过期" },
				{ "22", "上数待审核" }, { "222", "合同修改待审核" } };
		for (String[] label : labels) {
			View order = order(label[0], true);
			assertEquals(label[1], text(order, R.id.state));
			// Of the seven codes, only "0" is red; every other one is blue.
			assertEquals(label[0].equals("0") ? app.getColor(R.color.red) : blue, colour(order));
			assertEquals("20000", text(order, R.id.price));
		}
		// With the deposit flag false, the amount row is hidden entirely.
		assertEquals(View.GONE, order("2", false).findViewById(R.id.ll_price).getVisibility());
	}
}
