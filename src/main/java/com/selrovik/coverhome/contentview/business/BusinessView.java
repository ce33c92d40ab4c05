/*
 * The business tab's page: it inflates its list, requests the user's data at construction, and
 * lists the reply's transactionsList through MyAdpter with the flag true, which the tests show
 * keeps each row's deposit amount visible.
 */
package com.selrovik.coverhome.contentview.business;

import android.content.Context;
import android.widget.ListView;

import com.selrovik.coverhome.R;
import com.selrovik.coverhome.contentview.UserDataView;
import com.selrovik.coverhome.contentview.business.adapter.MyAdpter;
import com.selrovik.coverhome.domain.InfoList;

/**
 * 业务页：我报备的订单
 */
public class BusinessView extends UserDataView {
	ListView lv_business;

	public BusinessView(Context context) {
		super(context, R.layout.business_view);
		lv_business = (ListView) title.findViewById(R.id.lv_business);
		getDataFromServer();
	}

	@Override
	protected void show(InfoList infoList) {
		lv_business.setAdapter(new MyAdpter(context, infoList.transactionsList, true));
	}
}
