package com.selrovik.coverhome.contentview.client;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.selrovik.coverhome.R;
import com.selrovik.coverhome.contentview.client.adapter.CustomerAdapter;
import com.selrovik.coverhome.domain.Client;
import com.selrovik.coverhome.domain.InfoList;
import com.selrovik.coverhome.utils.GlobalConstants;
import com.selrovik.coverhome.utils.PrefUtils;

import java.util.ArrayList;

/**
 * 客户页：我的客户列表，可添加客户，点击客户去报备
 */
public class ClientView {
	Context context;
	View title;
	ListView lv_client;
	ArrayList<Client> clientList;

	public ClientView(final Context context) {
		this.context = context;
		title = View.inflate(context, R.layout.client_view, null);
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
				intent.putExtra("nametv", clientList.get(position).name);
				intent.putExtra("phonetv", clientList.get(position).phonenumber);
				context.startActivity(intent);
			}
		});
		getDateFromServer();
	}

	public View getTitle() {
		return title;
	}

	private void getDateFromServer() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", PrefUtils.getInt(context, "user_id", 0) + "");
		utils.send(HttpMethod.POST, GlobalConstants.SERVER_URL + "/servlet/ByUserIdServlet", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						clientList = new Gson().fromJson(responseInfo.result, InfoList.class).clientList;
						lv_client.setAdapter(new CustomerAdapter(context, clientList));
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
						error.printStackTrace();
					}
				});
	}
}
