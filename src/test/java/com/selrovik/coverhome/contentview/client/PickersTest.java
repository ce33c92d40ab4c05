/*
 * Drives the customer form's pickers end to end: each test opens a fresh AddCustomer form, taps
 * one field, makes choices on the picker that tap starts, hands the picker's result back and
 * compares the field's text. Source, price and area take one row. Address and type take either a
 * single row at once or a row from a second list, and type gathers sub-types until its complete
 * button is tapped.
 */
package com.selrovik.coverhome.contentview.client;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.selrovik.coverhome.R;
import com.selrovik.coverhome.ScreenTestBase;

import org.junit.Test;

import java.util.function.Consumer;

/** Each picker, opened from its AddCustomer field, fills that field with the choice. */
public class PickersTest extends ScreenTestBase {

	/**
	 * Calls open, click, follow, the choice and handBack in that order, so the picker is the one
	 * this form's tap started and the field is read only after the result comes back. Every
	 * expected value begins with a space, which is part of the field's text as read here.
	 */
	private <T extends Activity> String pick(int field, Class<T> picker, Consumer<T> choose) {
		AddCustomer form = open(AddCustomer.class, new Intent());
		click(form, field);
		T opened = follow(form, picker);
		choose.accept(opened);
		handBack(form, opened);
		return text(form, field);
	}

	private static ListView list(Activity screen, int id) {
		return (ListView) screen.findViewById(id);
	}

	@Test
	public void sourcePriceAndAreaFillTheirFields() {
		assertEquals(" 网络", pick(R.id.c_source, Source.class, s -> click(list(s, R.id.source_list), 2)));
		assertEquals(" 100-200万", pick(R.id.c_price, Price.class, s -> click(list(s, R.id.price_list), 1)));
		assertEquals(" 90-120㎡", pick(R.id.c_area, Area.class, s -> click(list(s, R.id.area_list), 3)));
	}

	@Test
	public void addressReturnsTheFirstEntryAtOnceAndOtherwiseADistrictWithItsSubArea() {
		assertEquals(" 不限", pick(R.id.c_region, Address.class, s -> click(list(s, R.id.region_list1), 0)));
		assertEquals(" 宝安 西乡", pick(R.id.c_region, Address.class, s -> {
			click(list(s, R.id.region_list1), 1);
			click(list(s, R.id.region_list2), 0);
		}));
	}

	@Test
	public void typeReturnsTheChosenSubTypesAndDropsOneTappedTwice() {
		assertEquals(" 不限", pick(R.id.c_room, Type.class, s -> click(list(s, R.id.room_list1), 0)));
		assertEquals(" 住宅[两房, 四房]", pick(R.id.c_room, Type.class, s -> {
			click(list(s, R.id.room_list1), 1);
			ListView subTypes = list(s, R.id.room_list2);
			click(subTypes, 1);
			// Both taps at position 2 go through the same row view. The expected text keeps only
			// rows 1 and 3, so the second tap undoes the first.
			View threeRooms = subTypes.getAdapter().getView(2, null, subTypes);
			subTypes.performItemClick(threeRooms, 2, 2);
			click(subTypes, 3);
			subTypes.performItemClick(threeRooms, 2, 2);
			click(s, R.id.room_complete);
		}));
	}

	@Test
	public void typeKeepsOnlyTheLastCategorysSubTypesAndTakesARowShowingAnotherEntryAsUnchosen() {
		assertEquals(" 商铺[临街商铺, 购物中心铺位]", pick(R.id.c_room, Type.class, s -> {
			click(list(s, R.id.room_list1), 1);
			click(list(s, R.id.room_list2), 1);
			// Switching to category 2 after choosing a sub-type of category 1; the expected text
			// holds no sub-type of category 1.
			click(list(s, R.id.room_list1), 2);
			ListView subTypes = list(s, R.id.room_list2);
			View row = subTypes.getAdapter().getView(0, null, subTypes);
			subTypes.performItemClick(row, 0, 0);
			// the list scrolls and hands the chosen row back for another entry
			row = subTypes.getAdapter().getView(2, row, subTypes);
			// A row view reused for position 2 after it showed chosen position 0 must not keep
			// that highlight.
			assertEquals(Color.TRANSPARENT, ((ColorDrawable) row.getBackground()).getColor());
			subTypes.performItemClick(row, 2, 2);
			click(s, R.id.room_complete);
		}));
	}
}
