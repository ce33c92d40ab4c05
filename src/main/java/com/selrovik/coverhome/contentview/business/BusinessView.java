package com.selrovik.coverhome.contentview.business;

import android.content.Context;
import android.view.View;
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
import com.selrovik.coverhome.contentview.business.adapter.MyAdpter;
import com.selrovik.coverhome.domain.InfoList;
import com.selrovik.coverhome.utils.GlobalConstants;
import com.selrovik.coverhome.utils.PrefUtils;

/**
 * 业务页：我报备的订单
 */
public class BusinessView {
	Context context;
	View title;
	ListView lv_business;

	public BusinessView(Context context) {
		this.context = context;
		title = View.inflate(context, R.layout.business_view, null);
		lv_business = (ListView) title.findViewById(R.id.lv_business);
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
						InfoList infoList = new Gson().fromJson(responseInfo.result, InfoList.class);
						lv_business.setAdapter(new MyAdpter(context, infoList.transactionsList, true));
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
						error.printStackTrace();
					}
				});
	}
}
