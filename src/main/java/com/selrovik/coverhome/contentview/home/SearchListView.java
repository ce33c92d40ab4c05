/*
 * Searches houses by name for the city saved in preferences and lists the matches through
 * ListViewAdapter. A search runs once on creation with the box's text and again on each button
 * press; every reply replaces `arrayList` and installs a new adapter. Tapping a row either returns
 * that house's name and phone to the caller, when started with extra "tag" equal to 1, or opens
 * its detail page. The `empty` flag records whether the box was blank at the last button press and
 * is handed to the adapter.
 */
package com.selrovik.coverhome.contentview.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.selrovik.coverhome.R;
import com.selrovik.coverhome.contentview.client.Report;
import com.selrovik.coverhome.contentview.home.adapter.ListViewAdapter;
import com.selrovik.coverhome.domain.AllHouse;
import com.selrovik.coverhome.domain.InfoList;
import com.selrovik.coverhome.utils.GlobalConstants;
import com.selrovik.coverhome.utils.PrefUtils;

import java.util.ArrayList;

public class SearchListView extends Activity {
	private ListView lv;
	private Button backbtn, search_btn;
	private EditText searchet;
	private String url = GlobalConstants.SERVER_URL + "/servlet/ByHouseNameServlet";
	private ListViewAdapter adapter;
	/**
	 * Starts true to go with the first load in onCreate, which runs before the user presses the
	 * search button.
	 */
	boolean empty = true;
	ArrayList<AllHouse> arrayList;
	/**
	 * Indexed by the "city" preference; the saved index must be 0 to 2, since any other value
	 * makes city[mCityCurrentItem] throw ArrayIndexOutOfBoundsException.
	 */
	String[] city = { "深圳", "东莞", "惠州" };
	int mCityCurrentItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchview);
		mCityCurrentItem = PrefUtils.getInt(this, "city", 0);
		lv = (ListView) findViewById(R.id.lv);
		searchet = (EditText) findViewById(R.id.search);
		backbtn = (Button) findViewById(R.id.back3);
		search_btn = (Button) findViewById(R.id.search_btn);
		backbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SearchListView.this.finish();
			}
		});
		// This first load sends trimmed text, while the search button sends the box's text
		// untrimmed.
		getDataFromServer(searchet.getText().toString().trim());
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With "tag" absent the default 0 applies, so only callers that pass 1 get the
				// pick-and-return behaviour.
				if(getIntent().getIntExtra("tag",0)==1){
					Intent intent = new Intent(SearchListView.this,
							Report.class);
					// The caller reads only these two extras; the Report component on this result
					// intent is not used to route it.
					intent.putExtra("name", arrayList.get(position).name);
					intent.putExtra("phone", arrayList.get(position).pnum);
					setResult(RESULT_OK, intent);
					finish();
				}else{
					Intent intent = new Intent();
					intent.setClass(SearchListView.this,
						NewsDetailActivity.class);
					// detailurl is a path joined straight onto SERVER_URL, so it must begin with
					// the separator the base URL lacks.
					intent.putExtra("url",
						GlobalConstants.SERVER_URL
						+ arrayList.get(position).detailurl);
					intent.putExtra("phone", arrayList.get(position).pnum);
					intent.putExtra("housename", arrayList.get(position).name);
					SearchListView.this.startActivity(intent);
				}
				
			}
		});
		search_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Set before the request so the adapter built from the reply sees the state of the
				// box at press time.
				empty = TextUtils
						.isEmpty(searchet.getText().toString());
				getDataFromServer(searchet.getText().toString());
			}
		});

	}

	private void getDataFromServer(String query) {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("query", query);
		params.addBodyParameter("city", city[mCityCurrentItem]);
		utils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String msg) {
						Toast.makeText(SearchListView.this, msg, Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {

						parseData(response.result);
					}
				});

	}

	protected void parseData(String result) {
		Gson gson = new Gson();
		InfoList list = gson.fromJson(result, InfoList.class);
		// Click positions index into this list, so it must stay in step with the adapter built
		// just below.
		arrayList = list.getAllHouseList();
		// A fresh adapter is built for each reply instead of changing the old one's data.
		adapter = new ListViewAdapter(this,
				arrayList, empty);
		Toast.makeText(this, "当前查询楼盘城市：" +city[mCityCurrentItem], Toast.LENGTH_SHORT).show();
		lv.setAdapter(adapter);
	}

}
