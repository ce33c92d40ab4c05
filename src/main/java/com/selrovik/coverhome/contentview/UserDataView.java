/*
 * Base for pages that show the signed-in user's records from the server. The constructor inflates
 * the page layout. A subclass then finds its views and calls getDataFromServer. That method posts
 * the stored user_id, parses the reply into an InfoList and passes it to show. A failed request
 * only shows a toast with the error message, so show is never called in that case.
 */
package com.selrovik.coverhome.contentview;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.selrovik.coverhome.domain.InfoList;
import com.selrovik.coverhome.utils.GlobalConstants;
import com.selrovik.coverhome.utils.PrefUtils;

/**
 * 客户页和业务页：显示当前用户在服务器上的数据
 */
public abstract class UserDataView {
	protected Context context;
	/**
	 * The inflated root of the whole page, not just a heading; the host adds this view to its
	 * frame.
	 */
	protected View title;

	public UserDataView(Context context, int layout) {
		this.context = context;
		title = View.inflate(context, layout, null);
	}

	public View getTitle() {
		return title;
	}

	/** 显示用户的客户和订单 */
	protected abstract void show(InfoList infoList);

	protected void getDataFromServer() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		// Falls back to 0 when no id is stored, and is sent as decimal text, so 93 becomes "93".
		params.addBodyParameter("user_id", PrefUtils.getInt(context, "user_id", 0) + "");
		utils.send(HttpMethod.POST, GlobalConstants.SERVER_URL + "/servlet/ByUserIdServlet", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The whole reply is handed over; any list missing from the JSON stays
						// null in the InfoList.
						show(new Gson().fromJson(responseInfo.result, InfoList.class));
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
						error.printStackTrace();
					}
				});
	}
}
