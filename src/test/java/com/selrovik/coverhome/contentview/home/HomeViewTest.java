/*
 * Exercises the home screen against the server named by the coverhome.server property. It covers
 * the first page of houses for the saved or default city, the four filter menus, the city dialog,
 * pull-to-refresh and paging, and the house page with its report button. Tests wait on the list's
 * contents rather than on fixed delays, and a full first page holds five houses.
 */
package com.selrovik.coverhome.contentview.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.selrovik.coverhome.MainActivity;
import com.selrovik.coverhome.R;
import com.selrovik.coverhome.ScreenTestBase;
import com.selrovik.coverhome.domain.House.TabHousesData;
import com.selrovik.coverhome.utils.PrefUtils;
import com.selrovik.coverhome.view.RefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home page's list, filters, city, refresh and paging, and the house page. */
public class HomeViewTest extends ScreenTestBase {

	private MainActivity start() {
		return open(MainActivity.class, new Intent());
	}

	private static RefreshListView houses(MainActivity home) {
		return (RefreshListView) home.findViewById(R.id.lv_list);
	}

	/** The names of the houses listed, without the header and footer. */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		// Position 0 is the header and the last position is the footer, so n houses give a count
		// of n + 2. With no adapter yet the result is empty, so awaitNames can poll before the
		// first load.
		for (int i = 1; list.getAdapter() != null && i < list.getCount() - 1; i++) {
			names.add(((TabHousesData) list.getItemAtPosition(i)).name);
		}
		return names;
	}

	private static void awaitNames(ListView list, String... expected) {
		await(() -> names(list).equals(Arrays.asList(expected)));
	}

	/** Opens a filter menu and taps the option with that label. */
	private static void choose(MainActivity home, int menu, String option) {
		// Matches by label, not position, so the menu's order does not matter; a label missing
		// from the grid fails with that label.
		click(home, menu);
		GridView grid = (GridView) home.findViewById(R.id.grid_view);
		for (int i = 0; i < grid.getCount(); i++) {
			if (grid.getItemAtPosition(i).equals(option)) {
				grid.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(option);
	}

	@Test
	public void listsTheSavedCitysHousesWithTheirDetails() {
		PrefUtils.setInt(app, "city", 1);
		MainActivity home = start();
		ListView list = houses(home);
		awaitNames(list, "东城万科城", "松山湖科技园写字楼", "虎门商业广场", "南城天安数码城");
		assertEquals("东莞", text(home, R.id.tv_city));
		// Adapter position 1 is the first house, 东城万科城, because position 0 is the header. Position
		// 3, 虎门商业广场, shows an empty commission line.
		android.view.View row = list.getAdapter().getView(1, null, list);
		assertEquals("在售", text(row, R.id.tv_state));
		assertEquals("24000/㎡", text(row, R.id.tv_price));
		assertEquals("东莞 东城", text(row, R.id.address));
		assertEquals("分佣：1%", text(row, R.id.sub));
		assertEquals("意向客户9人", text(row, R.id.person));
		assertEquals("", text(list.getAdapter().getView(3, null, list), R.id.sub));
	}

	@Test
	public void eachMenuRefetchesWithItsChoice() {
		MainActivity home = start();
		ListView list = houses(home);
		await(() -> names(list).size() == 5);
		// Each choice keeps the earlier ones, so the list only shrinks: price band, then sale
		// state, then category, then a district that leaves nothing.
		choose(home, R.id.button3, "5万-8万");
		awaitNames(list, "海岸城公寓", "福田中心广场", "盐田海景公寓");
		choose(home, R.id.button4, "在售");
		awaitNames(list, "海岸城公寓", "福田中心广场");
		choose(home, R.id.button2, "住宅");
		awaitNames(list, "海岸城公寓");
		choose(home, R.id.button1, "福田");
		awaitNames(list);
	}

	@Test
	public void eachCitysPriceBandsLineUpWithTheirStartAndEnd() {
		Resources res = app.getResources();
		int[][] cities = { { R.array.shengzhenAVGPrice, R.array.shengzhenstart, R.array.shengzhenend },
				{ R.array.dongguanAVGPrice, R.array.dongguanstart, R.array.dongguanend },
				{ R.array.huizhouAVGPrice, R.array.huizhoustart, R.array.huizhouend } };
		// For each city, entry 0 is 不限 and spans every other band: each later band starts no lower
		// than start[0], ends no higher than end[0], and has its start below its end.
		for (int[] city : cities) {
			String[] bands = res.getStringArray(city[0]);
			String[] start = res.getStringArray(city[1]);
			String[] end = res.getStringArray(city[2]);
			assertEquals("不限", bands[0]);
			assertEquals(bands.length, start.length);
			assertEquals(bands.length, end.length);
			for (int i = 1; i < bands.length; i++) {
				assertTrue(Integer.parseInt(start[0]) <= Integer.parseInt(start[i]));
				assertTrue(Integer.parseInt(start[i]) < Integer.parseInt(end[i]));
				assertTrue(Integer.parseInt(end[i]) <= Integer.parseInt(end[0]));
			}
		}
	}

	@Test
	public void theCityDialogSwitchesListAndDistrictsAndIsKeptForTheNextStart() {
		MainActivity home = start();
		ListView list = houses(home);
		await(() -> names(list).size() == 5);
		click(home, R.id.btn_city);
		ListView cities = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogn_list);
		// Position 2 of the dialog's list is 惠州. The district menu then offers 惠阳, and a fresh
		// start still shows the saved city.
		cities.performItemClick(null, 2, 2);
		awaitNames(list, "江北星河丹堤", "大亚湾海湾公寓", "惠阳淡水新城");
		assertEquals("惠州", text(home, R.id.tv_city));
		choose(home, R.id.button1, "惠阳");
		awaitNames(list, "惠阳淡水新城");
		assertEquals("惠州", text(start(), R.id.tv_city));
	}

	@Test
	public void pullingDownReloadsAndTheEndOfTheListLoadsTheNextPageUntilTheLast() {
		MainActivity home = start();
		RefreshListView list = houses(home);
		await(() -> names(list).size() == 5);
		long now = SystemClock.uptimeMillis();
		// A drag from y 10 to y 600 pulls the list down. Right after release the state is 2, and
		// the test then waits for it to return to 0.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 600, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 600, 0));
		assertEquals(2, list.getmCurrentState());
		await(() -> list.getmCurrentState() == 0);

		// The first page ended at five houses; the second adds two, with 盐田海景公寓 last. A further
		// scroll to the end only shows a toast.
		scrollToEnd(list);
		await(() -> names(list).size() == 7);
		assertEquals("盐田海景公寓", names(list).get(6));
		scrollToEnd(list);
		assertEquals("没有下一页了", ShadowToast.getTextOfLatestToast());
	}

	private static void scrollToEnd(RefreshListView list) {
		// Count minus 2 is the last house before the footer. Idling the main looper lets the
		// selection lay out before the idle scroll state is reported to the list directly.
		list.setSelection(list.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idle();
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void tappingAHouseOpensItsPageWhoseReportButtonOpensTheReportForm() {
		MainActivity home = start();
		ListView list = houses(home);
		await(() -> names(list).size() == 5);
		// Position 2 is the second house, 福田中心广场. Its page loads /house/2.html, and the report
		// form gets the house name and its phone list.
		list.performItemClick(null, 2, 2);
		NewsDetailActivity page = follow(home, NewsDetailActivity.class);
		String url = System.getProperty("coverhome.server") + "/house/2.html";
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.wv_detail)).getLastLoadedUrl());
		click(page, R.id.btn_report);
		SubmitTransitionActivity report = follow(page, SubmitTransitionActivity.class);
		assertEquals("福田中心广场", text(report, R.id.et_house));
		assertArrayEquals(new String[] { "13800000003(张)" },
				report.getIntent().getStringExtra("phone").split(","));
	}
}
