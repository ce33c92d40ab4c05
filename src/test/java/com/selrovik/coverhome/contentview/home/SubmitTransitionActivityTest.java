/*
 * Covers the report form for one house that has two sales numbers. It tests input checks that stop
 * before any dialog, a confirmed report that texts each number and posts an order, and a report
 * the server refuses. It also tests picking the customer from the call log, the contacts or the
 * user's own customers. DeviceData answers for the device's providers, and orders and clients are
 * read back from the server through its servlets.
 */
package com.selrovik.coverhome.contentview.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ListView;

import com.selrovik.coverhome.R;
import com.selrovik.coverhome.ScreenTestBase;
import com.selrovik.coverhome.domain.Contacts;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Reporting a customer to a house, and picking the customer. */
public class SubmitTransitionActivityTest extends ScreenTestBase {

	/**
	 * The phone extra joins number(name) pairs with commas, and a confirmed report sends one text
	 * per pair.
	 */
	private static SubmitTransitionActivity openForm() {
		return open(SubmitTransitionActivity.class, new Intent().putExtra("housename", "海岸城公寓")
				.putExtra("phone", "13800000001(王),13800000002(李)"));
	}

	private static String submit(SubmitTransitionActivity form, String name, String phone) {
		type(form, R.id.et_name, name);
		type(form, R.id.et_phonenum, phone);
		click(form, R.id.btn_submit);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void checksNameAndPhoneBeforeAsking() {
		SubmitTransitionActivity form = openForm();
		// Each case breaks one check: an empty name, a ten-digit number and a one-character name.
		// None gets as far as a dialog.
		assertEquals("名字和电话均不能为空", submit(form, "", "13811112222"));
		assertEquals("请输入正确的号码", submit(form, "张三", "1381111222"));
		assertEquals("客户名错误", submit(form, "张", "13811112222"));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void confirmingPostsTheOrderAndTextsEachOfTheHousesNumbers() {
		userId(71);
		SubmitTransitionActivity form = openForm();
		submit(form, "张三", "13811112222");
		confirm();
		// Two texts, one per number, in the order of the phone extra.
		await(() -> texts().size() == 2);
		assertTrue(form.isFinishing());
		assertTrue(texts().get(0).startsWith("13800000001:"));
		assertTrue(texts().get(1).startsWith("13800000002:"));
		assertTrue(texts().get(1).endsWith("客户：张三\n电话： 13811112222\n报备楼盘：海岸城公寓"));
		assertEquals("报备成功", ShadowToast.getTextOfLatestToast());
		String orders = post("ByUserIdServlet", "user_id", "71");
		// The server stores an order's keys in a fixed order, so house, clientpho and clientname
		// sit next to each other in the JSON. The server sets paystate 00 itself.
		assertTrue(orders, orders.contains("\"house\":\"海岸城公寓\",\"clientpho\":\"13811112222\",\"clientname\":\"张三\""));
		assertTrue(orders, orders.contains("\"paystate\":\"00\""));
	}

	@Test
	public void aReportTheServerDoesNotTakeKeepsTheFormOpenAndSaysSo() throws IOException {
		SubmitTransitionActivity form = openForm();
		submit(form, "张三", "13811112222");
		// Inside whileServerDown the toast reads 报备失败; afterwards the form is still open and no
		// text was sent.
		whileServerDown(() -> {
			confirm();
			await(() -> "报备失败".equals(ShadowToast.getTextOfLatestToast()));
		});
		assertFalse(form.isFinishing());
		assertTrue(texts().isEmpty());
	}

	/** The device's call log and contacts. */
	public static class DeviceData extends ContentProvider {
		/**
		 * Answers by path: /calls for the call log, /contacts for contacts, and any other path as
		 * a phone lookup, which has a number only for contact 7. The second call has no cached
		 * name.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor;
			switch (uri.getPath()) {
			case "/calls":
				cursor = new MatrixCursor(new String[] { CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER });
				cursor.addRow(new Object[] { "赵六", "13855556666" });
				cursor.addRow(new Object[] { null, "13900001111" });
				return cursor;
			case "/contacts":
				cursor = new MatrixCursor(new String[] { ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts._ID });
				cursor.addRow(new Object[] { "李四", 7 });
				return cursor;
			default:
				cursor = new MatrixCursor(new String[] { Phone.NUMBER });
				if (selection.equals(Phone.CONTACT_ID + "=7")) {
					cursor.addRow(new Object[] { "13833334444" });
				}
				return cursor;
			}
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			Contacts contact = (Contacts) list.getItemAtPosition(i);
			rows.add(contact.name + " " + contact.phone);
		}
		return rows;
	}

	@Test
	public void pickingFromCallsContactsOrMyCustomersFillsTheForm() {
		// One provider class, registered under both authorities, serves call log, contacts and
		// phone lookups.
		Robolectric.buildContentProvider(DeviceData.class).create(CallLog.AUTHORITY);
		Robolectric.buildContentProvider(DeviceData.class).create(ContactsContract.AUTHORITY);
		userId(81);
		post("AddClientServlet", "user_id", "81", "name", "王五", "phonenumber", "13877778888");
		SubmitTransitionActivity form = openForm();
		click(form, R.id.btn_find);
		PhoneContactsActivity pick = follow(form, PhoneContactsActivity.class);
		ListView list = (ListView) pick.findViewById(R.id.listView1);
		// The call tab opens first and lists only the named call, leaving out the call with no
		// name. The contacts tab pairs 李四 with the number found for contact 7.
		assertEquals(Arrays.asList("赵六 13855556666"), rows(list));
		click(pick, R.id.textView2);
		assertEquals(Arrays.asList("李四 13833334444"), rows(list));
		click(pick, R.id.textView3);
		// The my-customers tab fills from the server, so the test waits for it; it lists the
		// client posted above for user 81.
		await(() -> rows(list).equals(Arrays.asList("王五 13877778888")));
		click(list, 0);
		handBack(form, pick);
		assertEquals("王五", text(form, R.id.et_name));
		assertEquals("13877778888", text(form, R.id.et_phonenum));
	}
}
