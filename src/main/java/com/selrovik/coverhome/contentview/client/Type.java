/*
 * Two-level picker: the first list shows room categories, and the second shows the items of the
 * chosen category. Tapping entry 0 of the first list returns it at once. Any other entry loads its
 * sub-array into the second list, where taps toggle items in and out of list with a gray
 * highlight. The complete button returns the category followed by the chosen items under "result".
 */
package com.selrovik.coverhome.contentview.client;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selrovik.coverhome.R;

import java.util.LinkedList;

public class Type extends Activity {
	private ListView lv1, lv2;
	private TextView returnbtn, completebtn;
	String[] rooms, rooms2;
	int[] roomtoitem;
	String room;
	String result;
	ArrayAdapter<String> roomadapter2;
	/**
	 * Items chosen in the second list, in the order they were tapped. It is cleared whenever the
	 * category changes.
	 */
	LinkedList<String> list = new LinkedList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_type);
		lv1 = (ListView) findViewById(R.id.room_list1);
		lv2 = (ListView) findViewById(R.id.room_list2);
		returnbtn = (TextView) findViewById(R.id.room_return);
		completebtn = (TextView) findViewById(R.id.room_complete);
		rooms = getResources().getStringArray(R.array.room);
		ArrayAdapter<String> roomadapter1 = new ArrayAdapter<String>(this,
				R.layout.item, R.id.item_tv, rooms);
		lv1.setAdapter(roomadapter1);
		// Category k in rooms, for k above 0, uses sub-array k-1, because entry 0 has no sub-list.
		roomtoitem = new int[] { R.array.residential, R.array.business,
				R.array.officebuilding, R.array.villa, R.array.hotle,
				R.array.commercial, R.array.construct, R.array.deliveryroom };
		returnbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		completebtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (list.isEmpty()) {
					result = room;
				} else {
					// For example, room "A" with items x and y returns "A[x, y]".
					result = room + list.toString();
				}
				Intent intent = new Intent(Type.this, AddCustomer.class);
				intent.putExtra("result", result);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		lv1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {
					room = rooms[position];
					Intent intent = new Intent(Type.this, AddCustomer.class);
					intent.putExtra("result", room);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					room = rooms[position];
					// Clearing here keeps choices from a previous category out of the new result.
					list.clear();
					rooms2 = getResources().getStringArray(
							roomtoitem[position - 1]);
					roomadapter2 = new ArrayAdapter<String>(Type.this,
							R.layout.item, R.id.item_tv, rooms2) {
						@Override
						public View getView(int position, View convertView, ViewGroup parent) {
							View view = super.getView(position, convertView, parent);
							view.setBackgroundColor(list.contains(rooms2[position])
									? getResources().getColor(R.color.mygray) : Color.TRANSPARENT);
							return view;
						}
					};
					lv2.setAdapter(roomadapter2);
				}
			}
		});

		lv2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A second tap on a chosen item removes it and clears its highlight.
				if (!list.contains(rooms2[position])) {
					view.setBackgroundColor(getResources().getColor(R.color.mygray));
					list.add(rooms2[position]);
				} else {
					view.setBackgroundColor(Color.TRANSPARENT);
					list.remove(rooms2[position]);
				}
			}
		});
	}
}
