/*
 * Lets the user pick a person from one of three sources, shown in one list: the call log (the tab
 * shown first), the device contacts, or the client list the server holds for the saved user id.
 * All three loaders append to the shared `list` field, which onClick clears before each reload,
 * and the adapter reads that field directly. The active tab is marked only by green text, and the
 * asynchronous server reply checks that colour before filling the list. Tapping a row returns the
 * chosen Contacts to the caller as the "contact" extra and finishes the activity.
 */
package com.selrovik.coverhome.contentview.home;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.selrovik.coverhome.R;
import com.selrovik.coverhome.domain.Client;
import com.selrovik.coverhome.domain.Contacts;
import com.selrovik.coverhome.domain.InfoList;
import com.selrovik.coverhome.utils.GlobalConstants;
import com.selrovik.coverhome.utils.PrefUtils;

import java.util.ArrayList;

public class PhoneContactsActivity extends Activity implements OnClickListener {

	private TextView tv_lately;
	private TextView tv_contacts;
	private TextView tv_myClient;
	private ListView lv_contacts;
	/**
	 * Single backing store for the adapter; getCount, getItem and getView all read it by position,
	 * so it must be changed only on the UI thread and followed by notifyDataSetChanged.
	 */
	private ArrayList<Contacts> list;
	private MyAdapter myAdapter;
	private TextView c_return;
	/**
	 * Endpoint for the third tab; it receives a POST with user_id and its reply is parsed as an
	 * InfoList whose clientList becomes the rows.
	 */
	String url = GlobalConstants.SERVER_URL + "/servlet/ByUserIdServlet";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_contacts);

		tv_lately = (TextView) findViewById(R.id.textView1);
		tv_contacts = (TextView) findViewById(R.id.textView2);
		tv_myClient = (TextView) findViewById(R.id.textView3);
		c_return = (TextView) findViewById(R.id.c_return);
		// The colours are state as well as styling: getDataFromServer's reply fills the list only
		// while tv_myClient is green.
		tv_lately.setTextColor(Color.GREEN);
		tv_contacts.setTextColor(Color.GRAY);
		tv_myClient.setTextColor(Color.GRAY);
		lv_contacts = (ListView) findViewById(R.id.listView1);
		list = new ArrayList<Contacts>();
		tv_lately.setOnClickListener(this);
		tv_contacts.setOnClickListener(this);
		tv_myClient.setOnClickListener(this);
		c_return.setOnClickListener(this);
		// The call log is loaded before the adapter is created, so the first layout already sees
		// the rows and no notify is needed here.
		getLatelyContacts();
		myAdapter = new MyAdapter();
		lv_contacts.setAdapter(myAdapter);
		lv_contacts.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(PhoneContactsActivity.this, SubmitTransitionActivity.class);
				// SubmitTransitionActivity reads this back with getSerializableExtra, so only the
				// extra matters; the component set on this result intent is not used to route it.
				intent.putExtra("contact", list.get(position));
				setResult(RESULT_OK, intent);
				finish();

			}
		});
	}

	class MyAdapter extends BaseAdapter {
		private ViewHolder holder;

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row keeps its ViewHolder in its tag, so findViewById runs only when a row
			// is first inflated.
			if (convertView == null) {
				convertView = View.inflate(PhoneContactsActivity.this, R.layout.contacts_item, null);
				holder = new ViewHolder();
				holder.tv_name = (TextView) convertView.findViewById(R.id.textView1);
				holder.tv_phone = (TextView) convertView.findViewById(R.id.textView2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Contacts contacts = list.get(position);

			holder.tv_name.setText(contacts.name);
			holder.tv_phone.setText(contacts.phone);

			return convertView;
		}

	};

	static class ViewHolder {
		public TextView tv_name;
		public TextView tv_phone;
	}

	/**
	 * Runs one phone query per contact row: a contact with two numbers yields two entries with the
	 * same name, and a contact with no number yields none.
	 */
	private void getContacts() {
		ContentResolver cr = getContentResolver();
		Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		while (cursor.moveToNext()) {
			int nameFieldColumnIndex = cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME);
			String contact = cursor.getString(nameFieldColumnIndex);

			String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

			Cursor phone = cr.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + "=" + ContactId, null, null);

			while (phone.moveToNext()) {
				String PhoneNumber = phone.getString(phone.getColumnIndex(Phone.NUMBER));

				Contacts c = new Contacts();
				// 设置姓名
				c.name = contact;
				// 获取电话的号码
				c.phone = PhoneNumber;
				// 添加数据
				list.add(c);
			}
			// Each per-contact cursor is closed inside the loop, so only one phone cursor is open
			// at a time.
			phone.close();
		}
		cursor.close();
	}

	@Override
	public void onClick(View v) {
		// Every button clears the rows first, the return button included, so a tab switch never
		// mixes sources.
		if (list != null) {
			list.clear();
		}

		switch (v.getId()) {
		case R.id.c_return:
			finish();
			break;
		case R.id.textView1:
			tv_lately.setTextColor(Color.GREEN);
			tv_contacts.setTextColor(Color.GRAY);
			tv_myClient.setTextColor(Color.GRAY);
			getLatelyContacts();
			break;
		case R.id.textView2:
			tv_lately.setTextColor(Color.GRAY);
			tv_contacts.setTextColor(Color.GREEN);
			tv_myClient.setTextColor(Color.GRAY);
			getContacts();
			break;
		case R.id.textView3:

			tv_lately.setTextColor(Color.GRAY);
			tv_contacts.setTextColor(Color.GRAY);
			tv_myClient.setTextColor(Color.GREEN);
			getDataFromServer();
			break;
		}
		// The call-log and contacts loaders fill the list synchronously before this notify; for
		// the server tab the list is still empty here, so the view goes blank until the reply
		// arrives.
		myAdapter.notifyDataSetChanged();
	}

	/**
	 * Newest calls come first ("date desc"); each call is its own row, so a person called three
	 * times appears three times, and calls with no cached name are skipped.
	 */
	private void getLatelyContacts() {
		ContentResolver contentResolver = PhoneContactsActivity.this.getContentResolver();
		Cursor cursor = null;
		try {
			cursor = contentResolver.query(CallLog.Calls.CONTENT_URI, null, null, null, "date desc");
			while (cursor.moveToNext()) {
				Contacts record = new Contacts();
				record.name = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
				record.phone = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
				if (record.name != null && record.phone != null)
					list.add(record);
			}
		} finally {
			// The finally block closes the cursor even if reading a row throws.
			if (cursor != null)
				cursor.close();

		}

	}

	protected void getDataFromServer() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The saved user id defaults to 0 when none is stored and is sent as its decimal string,
		// e.g. 0 becomes "0".
		params.addBodyParameter("user_id", PrefUtils.getInt(this, "user_id", 0) + "");

		utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				// only while 我的客户 is the tab shown, in place of what an earlier reply listed
				if (tv_myClient.getCurrentTextColor() == Color.GREEN) {
					list.clear();
					parseData(result);
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure the list stays as onClick left it, empty, and only the library's
				// message is shown.
				Toast.makeText(PhoneContactsActivity.this, msg, Toast.LENGTH_SHORT).show();
				error.printStackTrace();
			}
		});
	}

	protected void parseData(String result) {
		Gson gson = new Gson();
		// This local `list` is the parsed reply and hides the field; the rows go into `this.list`
		// below.
		InfoList list = gson.fromJson(result, InfoList.class);
		ArrayList<Client> arrayList = list.clientList;
		for (int i = 0; i < arrayList.size(); i++) {
			Contacts c = new Contacts();
			c.name = arrayList.get(i).name;
			c.phone = arrayList.get(i).phonenumber;
			this.list.add(c);
		}
		// Needed because this runs in the network callback, after onClick's own notify has already
		// happened on an empty list.
		myAdapter.notifyDataSetChanged();
	}

}
