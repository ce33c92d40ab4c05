/*
 * Collects a building, a client name and a client phone for a report, checks them, and asks for
 * confirmation in a dialog before sending. Once confirmed, the report is posted to the server and
 * also sent by SMS to the numbers that came back with the chosen building. The building can only
 * be filled through SearchListView, started with request code 100, and onActivityResult stores
 * both the building name and its phone list. The saved city index picks the city name added to the
 * POST. The activity closes only when the server call succeeds.
 */
package com.selrovik.coverhome.contentview.client;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.selrovik.coverhome.R;
import com.selrovik.coverhome.contentview.home.SearchListView;
import com.selrovik.coverhome.utils.GlobalConstants;
import com.selrovik.coverhome.utils.PrefUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Report extends Activity {
	private TextView report_returntv, report_building;
	Intent intent;
	EditText report_name, report_phone;
	private TextView btn_submit;
	WindowManager windowManager;
	WindowManager.LayoutParams layoutParams;
	Display display;
	/**
	 * Read from the "city" preference with a default of 0, and used as an index into city, so it
	 * must stay between 0 and 2.
	 */
	int mCityCurrentItem;

	String[] city = { "深圳", "东莞", "惠州" };
	/**
	 * Comma-separated contact numbers, each possibly followed by a parenthesised part. It stays
	 * null until a building is picked, and in that case no SMS is sent.
	 */
	String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report);
		// 城市
		mCityCurrentItem = PrefUtils.getInt(Report.this, "city", 0);
		report_building = (TextView) findViewById(R.id.report_building);
		report_returntv = (TextView) findViewById(R.id.report_return);
		report_name = (EditText) findViewById(R.id.report_name);
		report_phone = (EditText) findViewById(R.id.report_phone);
		btn_submit = (TextView) findViewById(R.id.btn_submit);
		report_returntv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A missing extra leaves the matching field empty, so the user can type the value instead.
		intent = getIntent();// 获取信息
		report_name.setText(intent.getStringExtra("nametv"));
		report_phone.setText(intent.getStringExtra("phonetv"));
		report_building.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Report.this, SearchListView.class);
				intent.putExtra("tag", 1);
				// Request code 100 is the only code onActivityResult handles.
				startActivityForResult(intent, 100);
			}
		});
		btn_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in this order: building, then name and phone both present, then name
				// length, then phone format. The first check that fails shows its toast and
				// nothing is sent.
				if (TextUtils.isEmpty(report_building.getText().toString())) {
					Toast.makeText(Report.this, "楼盘名不能为空", Toast.LENGTH_SHORT)
							.show();
				} // 名字和电话不能为空
				else if (TextUtils.isEmpty(report_name.getText().toString())
						|| TextUtils.isEmpty(report_phone.getText().toString())) {
					Toast.makeText(Report.this, "名字和电话均不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					// A one-character name such as "A" is rejected.
					if (report_name.getText().toString().length() < 2) {
						Toast.makeText(Report.this, "客户名错误",
								Toast.LENGTH_SHORT).show();
					}// 电话
					else if (!checkString(report_phone.getText().toString())) {
						Toast.makeText(Report.this, "号码格式错误",
								Toast.LENGTH_SHORT).show();
					} else {// dialog显示
						final Dialog dialog_sub = new Dialog(Report.this,
								R.style.MyDialog2);
						View view_sub = View.inflate(Report.this,
								R.layout.my_dialog, null);
						TextView messagetv = (TextView) view_sub
								.findViewById(R.id.message);
						Button cancalbtn = (Button) view_sub
								.findViewById(R.id.dialog_button_cancel);
						Button submitbtn = (Button) view_sub
								.findViewById(R.id.dialog_button_ok);
						dialog_sub.setContentView(view_sub);
						dialog_sub.show();
						// The width is set on the dialog's window after show(). For example, on a
						// display 1080 pixels wide the dialog becomes 864 pixels wide.
						windowManager = dialog_sub.getWindow()
								.getWindowManager();
						display = windowManager.getDefaultDisplay();
						layoutParams = dialog_sub.getWindow().getAttributes();
						layoutParams.width = (int) (display.getWidth() * 0.8);
						dialog_sub.getWindow().setAttributes(layoutParams);
						messagetv.setText("您确定要报备吗？");
						cancalbtn.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog_sub.dismiss();

							}
						});
						submitbtn.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog_sub.dismiss();
								// This body is printed, and it is also appended to every SMS after
								// the company, salesperson and phone lines.
								String s = "\n客户：" + report_name.getText()
										+ "\n电话： " + report_phone.getText()
										+ "\n报备楼盘：" + report_building.getText();
								System.out.println(s);
								Date date = new Date();
								SimpleDateFormat dateFormat = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");
								// The same timestamp is sent as ordertime and is embedded in the
								// record text.
								String d = dateFormat.format(date);
								// The user id comes from preferences with a default of 0, and all
								// text values are trimmed. The request is asynchronous, so the SMS
								// loop below runs without waiting for the server.
								getDataFromServer(
										GlobalConstants.SERVER_URL + "/servlet/AddOrderServlet",PrefUtils.getInt(Report.this, "user_id", 0)+ "",
										report_building.getText().toString()
												.trim(),
										report_phone.getText().toString().trim(),
										report_name.getText().toString().trim(),
										d, "添加报备:" + d +PrefUtils.getString(Report.this, "username", ""));
								if (phone != null) {
									// For example, "111(A),222" gives "111(A)" and "222".
									// Splitting on "(" and trimming then yields "111" and "222" as
									// recipients.
									String[] pns = phone.split(",");
									for (int i = 0; i < pns.length; i++) {
										System.out.println("AAAAA"
												+ pns[i].split("[(]")[0]);
										// divideMessage splits long text into several parts, so a
										// report longer than one SMS is still delivered as a
										// multipart message.
										SmsManager
												.getDefault()
												.sendMultipartTextMessage(
														pns[i].split("[(]")[0]
																.trim(),
														null,SmsManager.getDefault().divideMessage(PrefUtils.getString(Report.this, "company", "")+"\n业务员："+PrefUtils.getString(Report.this, "username", "")+"\n电话："+PrefUtils.getString(Report.this, "phone", "")
																+ s), null, null);
									}
								}
							}
						});
					}
				}
			}
		});
	}

	// 返回值
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled search leaves the current building and phone list unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				report_building.setText(data.getStringExtra("name"));
				phone = data.getStringExtra("phone");
				break;
			default:
				break;
			}
		}
	}

	// 添加报备时向服务器请求数据
		private void getDataFromServer(String url,String user_id, String house,
				String clientpho, String clientname, String ordertime, String record) {
			HttpUtils utils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("user_id", user_id);
			params.addBodyParameter("house", house);
			params.addBodyParameter("clientpho", clientpho);
			params.addBodyParameter("clientname", clientname);
			params.addBodyParameter("ordertime", ordertime);
			params.addBodyParameter("record", record);
			// The city name is chosen by the saved index rather than typed by the user.
			params.addBodyParameter("city",city[mCityCurrentItem]);
			utils.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException e, String msg) {
							// On failure the activity stays open with its fields intact, so the
							// user can submit again.
							Toast.makeText(Report.this, "报备失败", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							// The server's raw response text is shown as the toast before the
							// activity closes.
							Toast.makeText(Report.this, response.result, Toast.LENGTH_SHORT).show();
							finish();
						}
					});

		}

	/**
	 * Accepts exactly 11 digits starting with 1. For example, "13012345678" passes, while
	 * "23012345678" or a 10-digit number fails.
	 */
	private boolean checkString(String s) {
		return s.matches("^(1[0-9])\\d{9}$");

	}

}
