/*
 * The customer tab's page. The add button opens AddCustomer. Tapping a row opens Report, carrying
 * that customer's name and phone under "nametv" and "phonetv". show keeps the received list in
 * clientList, and the click handler indexes into that same list, so row positions and list entries
 * always line up.
 */
package com.selrovik.coverhome.contentview.client;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.selrovik.coverhome.R;
import com.selrovik.coverhome.contentview.UserDataView;
import com.selrovik.coverhome.contentview.client.adapter.CustomerAdapter;
import com.selrovik.coverhome.domain.Client;
import com.selrovik.coverhome.domain.InfoList;

import java.util.ArrayList;

/**
 * 客户页：我的客户列表，可添加客户，点击客户去报备
 */
public class ClientView extends UserDataView {
	ListView lv_client;
	/**
	 * Filled only by show; it must be the same list the adapter was given for position lookups to
	 * match.
	 */
	ArrayList<Client> clientList;

	public ClientView(final Context context) {
		super(context, R.layout.client_view);
		lv_client = (ListView) title.findViewById(R.id.lv_client);
		title.findViewById(R.id.btn_add).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, AddCustomer.class));
			}
		});
		lv_client.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, Report.class);
				// A plain ListView has no header rows here, so the position indexes clientList
				// directly: tapping the second row reads clientList.get(1).
				intent.putExtra("nametv", clientList.get(position).name);
				intent.putExtra("phonetv", clientList.get(position).phonenumber);
				context.startActivity(intent);
			}
		});
		getDataFromServer();
	}

	@Override
	protected void show(InfoList infoList) {
		// Stored before the adapter is set, so any row the user can tap already has its entry.
		clientList = infoList.clientList;
		lv_client.setAdapter(new CustomerAdapter(context, clientList));
	}
}
