/*
 * Checks that the search screen lists every house of the saved city, narrows the list to names
 * containing the typed text once the button is tapped, and opens the house page with the chosen
 * house's url, phone and name.
 */
package com.selrovik.coverhome.contentview.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.selrovik.coverhome.MainActivity;
import com.selrovik.coverhome.R;
import com.selrovik.coverhome.ScreenTestBase;
import com.selrovik.coverhome.domain.AllHouse;
import com.selrovik.coverhome.utils.PrefUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Search by name in the saved city; a tap opens the house page (Report's use: ClientViewTest). */
public class SearchListViewTest extends ScreenTestBase {

	/**
	 * Unlike the home list, this one has no header or footer, so every position is a house.
	 */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
			names.add(((AllHouse) list.getItemAtPosition(i)).name);
		}
		return names;
	}

	@Test
	public void searchesByNameInTheSavedCityAndOpensTheHousePage() {
		PrefUtils.setInt(app, "city", 1);
		MainActivity home = open(MainActivity.class, new Intent());
		click(home, R.id.btn_find);
		SearchListView search = follow(home, SearchListView.class);
		ListView list = (ListView) search.findViewById(R.id.lv);
		// Before any search, all four houses of city 1 are listed. 城 matches two of them, and
		// position 1 is the second match.
		await(() -> names(list).size() == 4);
		type(search, R.id.search, "城");
		click(search, R.id.search_btn);
		await(() -> names(list).equals(Arrays.asList("东城万科城", "南城天安数码城")));
		click(list, 1);
		Intent page = shadowOf(search).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(System.getProperty("coverhome.server") + "/house/11.html", page.getStringExtra("url"));
		assertEquals("13900000005(高)", page.getStringExtra("phone"));
		assertEquals("南城天安数码城", page.getStringExtra("housename"));
	}
}
