/*
 * Tests the customer side end to end. It checks the input validation of AddCustomer and Report
 * through their toasts, and checks that a rejected request leaves both forms open. It then follows
 * a new customer from the add form, through the customer list, a house search and a report, to the
 * texts that are sent and the order that appears on the business tab. Last, it checks how a
 * customer row shows the intention and the last follow-up. Each test stores its own user id, so
 * its records stay separate on the server shared by all tests.
 */
package com.selrovik.coverhome.contentview.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selrovik.coverhome.MainActivity;
import com.selrovik.coverhome.R;
import com.selrovik.coverhome.ScreenTestBase;
import com.selrovik.coverhome.contentview.home.SearchListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** Adding a customer, reporting one from 客户, and the customers page. */
public class ClientViewTest extends ScreenTestBase {

	/**
	 * Checking a radio button fires MainActivity.onCheckedChanged, which builds the page and
	 * starts its request.
	 */
	private static void tab(MainActivity main, int tab) {
		((RadioButton) main.findViewById(tab)).setChecked(true);
	}

	/**
	 * Returns the latest toast; for input that passes every check, that may be a toast left from
	 * an earlier step.
	 */
	private static String submit(AddCustomer form, String name, String phone) {
		type(form, R.id.customer, name);
		type(form, R.id.phone, phone);
		click(form, R.id.c_complete);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void addCustomerChecksNameAndPhone() {
		AddCustomer form = open(AddCustomer.class, new Intent());
		// The checks run in order: empty name, empty phone, a one-character name, then a 10-digit
		// phone.
		assertEquals("请输入客户姓名", submit(form, "", "13811112222"));
		assertEquals("请输入客户电话号码", submit(form, "张三", ""));
		assertEquals("客户名粗错误", submit(form, "张", "13811112222"));
		assertEquals("电话号码错误", submit(form, "张三", "1381111222"));
	}

	@Test
	public void reportChecksBuildingNameAndPhone() {
		// Opened with the same extras that ClientView sends, but with a one-character name and a
		// 10-digit phone, so the name and phone checks fail.
		Report report = open(Report.class, new Intent().putExtra("nametv", "张").putExtra("phonetv", "1381111222"));
		// With no building chosen, the building check fails before the name and phone are
		// examined.
		click(report, R.id.btn_submit);
		assertEquals("楼盘名不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) report.findViewById(R.id.report_building)).setText("海岸城公寓");
		click(report, R.id.btn_submit);
		assertEquals("客户名错误", ShadowToast.getTextOfLatestToast());
		type(report, R.id.report_name, "张三");
		click(report, R.id.btn_submit);
		assertEquals("号码格式错误", ShadowToast.getTextOfLatestToast());
		// With the phone cleared, the message switches to the one saying both fields are required.
		type(report, R.id.report_phone, "");
		click(report, R.id.btn_submit);
		assertEquals("名字和电话均不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCustomerOrReportTheServerDoesNotTakeKeepsItsFormOpenAndSaysSo() throws IOException {
		AddCustomer form = open(AddCustomer.class, new Intent());
		// Valid input opens a confirm dialog instead of sending; the confirm inside
		// whileServerDown presses it.
		submit(form, "张三", "13811112222");
		Report report = open(Report.class, new Intent().putExtra("nametv", "张三").putExtra("phonetv", "13811112222"));
		((TextView) report.findViewById(R.id.report_building)).setText("海岸城公寓");
		// The server is unreachable for both confirms, so both requests fail, and it is started
		// again afterwards.
		whileServerDown(() -> {
			confirm();
			await(() -> "添加失败".equals(ShadowToast.getTextOfLatestToast()));
			click(report, R.id.btn_submit);
			confirm();
			await(() -> "报备失败".equals(ShadowToast.getTextOfLatestToast()));
		});
		// A failed request leaves each form open so the user can try again.
		assertFalse(form.isFinishing());
		assertFalse(report.isFinishing());
	}

	@Test
	public void anAddedCustomerIsListedThenReportedToAHouseWhichShowsOnBusiness() {
		userId(91);
		// A controller is kept so the test can pause and resume the activity later.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		tab(main, R.id.rb_client);
		click(main, R.id.btn_add);
		AddCustomer form = follow(main, AddCustomer.class);
		submit(form, "张三", "13811112222");
		confirm();
		// The form closes only after the server accepts the customer.
		await(form::isFinishing);
		// Resuming re-runs the tab handler, which builds a new customer page and fetches the list
		// again.
		controller.pause().resume();

		ListView customers = (ListView) main.findViewById(R.id.lv_client);
		await(() -> customers.getAdapter() != null && customers.getCount() == 1);
		// A customer saved with no intention fields shows the fallback text.
		assertEquals("客户意向：暂无意向", text(customers.getAdapter().getView(0, null, customers), R.id.c_problem));
		// Tapping row 0 starts Report with that customer's name and phone, which the next two
		// assertions read back.
		click(customers, 0);
		Report report = follow(main, Report.class);
		assertEquals("张三", text(report, R.id.report_name));
		assertEquals("13811112222", text(report, R.id.report_phone));
		// Tapping the building field opens the house search that the report picks from.
		click(report, R.id.report_building);
		SearchListView search = follow(report, SearchListView.class);
		ListView houses = (ListView) search.findViewById(R.id.lv);
		// Waits until the search reply has filled the list with seven rows.
		await(() -> houses.getAdapter() != null && houses.getCount() == 7);
		click(houses, 0);
		// Picking a row finishes the search; handBack delivers its result to the report, which
		// fills the building field.
		handBack(report, search);
		assertEquals("海岸城公寓", text(report, R.id.report_building));
		click(report, R.id.btn_submit);
		confirm();
		// Confirming the report sends one text to each of two numbers; the second ends with the
		// customer, phone and building lines.
		assertEquals(2, texts().size());
		assertTrue(texts().get(0).startsWith("13800000001:"));
		assertTrue(texts().get(1).startsWith("13800000002:"));
		assertTrue(texts().get(1).endsWith("\n客户：张三\n电话： 13811112222\n报备楼盘：海岸城公寓"));

		// The new order now appears on the business tab with the label that the tests map to
		// paystate "00".
		tab(main, R.id.rb_business);
		ListView orders = (ListView) main.findViewById(R.id.lv_business);
		await(() -> orders.getAdapter() != null && orders.getCount() == 1);
		View order = orders.getAdapter().getView(0, null, orders);
		assertEquals("海岸城公寓", text(order, R.id.housename));
		assertEquals("张三", text(order, R.id.clientName));
		assertEquals("待报备", text(order, R.id.state));
	}

	@Test
	public void customersShowTheirIntentionOrNoneAndTheLastFollowUp() {
		userId(92);
		// Intention fields are sent with leading spaces and one empty type; the expected line
		// shows the exact spacing that results.
		post("AddClientServlet", "user_id", "92", "name", "李四", "phonenumber", "13833334444", "address", " 宝安 西乡",
				"price", " 100-200万", "type", "", "area", " 90-120㎡", "followup", "添加客户 2026-12-01,回访 2026-12-05");
		// A second customer with only a name, phone and one follow-up entry, so it has no
		// intention.
		post("AddClientServlet", "user_id", "92", "name", "王五", "phonenumber", "13877778888", "followup", "添加客户 2026-12-02");
		MainActivity main = open(MainActivity.class, new Intent());
		tab(main, R.id.rb_client);
		ListView customers = (ListView) main.findViewById(R.id.lv_client);
		await(() -> customers.getAdapter() != null && customers.getCount() == 2);
		View first = customers.getAdapter().getView(0, null, customers);
		assertEquals("李四", text(first, R.id.c_name));
		assertEquals("客户意向：宝安 西乡 100-200万  90-120㎡", text(first, R.id.c_problem));
		// followup is comma-separated, and only the entry after the last comma is shown.
		assertEquals("最后跟进：回访 2026-12-05", text(first, R.id.c_follow));
		View second = customers.getAdapter().getView(1, null, customers);
		assertEquals("客户意向：暂无意向", text(second, R.id.c_problem));
		assertEquals("最后跟进：添加客户 2026-12-02", text(second, R.id.c_follow));
	}
}
