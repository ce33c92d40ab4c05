/*
 * Collects a client's name and phone for a house named in the starting intent and reports them to
 * the server. Name and phone can be typed or picked from PhoneContactsActivity, whose result fills
 * both fields. Submission runs validation, then a confirmation dialog, then a POST to
 * AddOrderServlet with the user id, city and a timestamp. Once the POST reaches onSuccess, a text
 * message summarising the report goes to every number in the intent's "phone" extra, split once
 * into `pns` in onCreate, and the activity finishes.
 */
package com.selrovik.coverhome.contentview.home;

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
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.selrovik.coverhome.R;
import com.selrovik.coverhome.domain.Contacts;
import com.selrovik.coverhome.utils.GlobalConstants;
import com.selrovik.coverhome.utils.PrefUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SubmitTransitionActivity extends Activity implements OnClickListener {
	EditText et_name, et_phonenum, et_house;
	TextView btn_submit;
	ImageButton btn_back;
	String housename;
	Date date;
	WindowManager m;
	Button btn_find;
	Display d;
	WindowManager.LayoutParams p;
	private String[] pns;
	/**
	 * Indexed by the "city" preference exactly as in SearchListView, so the saved index must be 0
	 * to 2.
	 */
	String[] city = { "深圳", "东莞", "惠州" };
	int mCityCurrentItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_transition);
		mCityCurrentItem = PrefUtils.getInt(this, "city", 0);
		et_house = (EditText) findViewById(R.id.et_house);
		et_house.setCursorVisible(false);
		et_name = (EditText) findViewById(R.id.et_name);
		et_name.requestFocus();
		et_phonenum = (EditText) findViewById(R.id.et_phonenum);
		btn_submit = (TextView) findViewById(R.id.btn_submit);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_find = (Button) findViewById(R.id.btn_find);
		housename = getIntent().getStringExtra("housename");
		et_house.setText(housename);
		btn_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		btn_find.setOnClickListener(this);
		// The starting intent must carry a "phone" string, or this line throws
		// NullPointerException; "x(y),z" splits into two entries, "x(y)" and "z".
		pns = getIntent().getStringExtra("phone").split(",");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_find:
			Intent i = new Intent(this, PhoneContactsActivity.class);
			// Request code 0 is the only one onActivityResult accepts.
			startActivityForResult(i, 0);
			break;
		case R.id.btn_submit:

			// Checks run in order (both fields filled, phone pattern, name at least two
			// characters); the first failure shows its message and breaks before any dialog is
			// built.
			if (TextUtils.isEmpty(et_name.getText().toString()) || TextUtils.isEmpty(et_phonenum.getText().toString())) {
				Toast.makeText(SubmitTransitionActivity.this, "名字和电话均不能为空", Toast.LENGTH_SHORT).show();
				break;
			} else {
				if (!checkString(et_phonenum.getText().toString())) {
					Toast.makeText(SubmitTransitionActivity.this, "请输入正确的号码", Toast.LENGTH_SHORT).show();
					break;
				}
				if (et_name.getText().toString().length() < 2) {
					Toast.makeText(SubmitTransitionActivity.this, "客户名错误", Toast.LENGTH_SHORT).show();
					break;
				}
			}
			final Dialog dialog_sub = new Dialog(SubmitTransitionActivity.this, R.style.MyDialog2);
			View view_sub = View.inflate(SubmitTransitionActivity.this, R.layout.my_dialog, null);
			TextView messagetv = (TextView) view_sub.findViewById(R.id.message);
			Button cancalbtn = (Button) view_sub.findViewById(R.id.dialog_button_cancel);
			Button submitbtn = (Button) view_sub.findViewById(R.id.dialog_button_ok);

			dialog_sub.setContentView(view_sub);
			dialog_sub.show();
			m = dialog_sub.getWindow().getWindowManager();
			d = m.getDefaultDisplay();
			p = dialog_sub.getWindow().getAttributes();
			// The dialog is shown first, then widened to 80% of the display width, e.g. 1080 px
			// gives 864.
			p.width = (int) (d.getWidth() * 0.8);
			dialog_sub.getWindow().setAttributes(p);
			messagetv.setText("\t\t报备之后，将不能修改客户信息，您确定要报备吗？");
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
					// One timestamp serves as both ordertime and part of the record text; the
					// local String `d` hides the Display field of the same name.
					date = new Date();
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String d = dateFormat.format(date);
					// The record joins its label, the timestamp and the username with no separator
					// between the last two.
					getDataFromServer(GlobalConstants.SERVER_URL + "/servlet/AddOrderServlet",
							PrefUtils.getInt(SubmitTransitionActivity.this, "user_id", 0) + "", housename,
							et_phonenum.getText().toString(), et_name.getText().toString(), d,
							"添加报备:" + d + PrefUtils.getString(SubmitTransitionActivity.this, "username", ""));
				}
			});

			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Backing out of the picker gives RESULT_CANCELED with no data, so this guard also keeps
		// `data` from being read when it is null.
		if (resultCode == RESULT_OK && requestCode == 0) {
			Contacts c = (Contacts) data.getSerializableExtra("contact");
			et_name.setText(c.name);
			et_phonenum.setText(c.phone);
		}

	}

	private void getDataFromServer(String url, String user_id, String house, String clientpho, String clientname,
			String ordertime, String record) {

		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("house", house);
		params.addBodyParameter("clientpho", clientpho);
		params.addBodyParameter("clientname", clientname);
		params.addBodyParameter("ordertime", ordertime);
		params.addBodyParameter("record", record);
		params.addBodyParameter("city", city[mCityCurrentItem]);
		utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String msg) {
				Toast.makeText(SubmitTransitionActivity.this, "报备失败", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				// Any reply reaching onSuccess triggers the messages, whatever its text says;
				// divideMessage cuts the summary into SMS-sized parts, which
				// sendMultipartTextMessage sends together to each number.
				Toast.makeText(SubmitTransitionActivity.this, response.result, Toast.LENGTH_SHORT).show();
				// each entry may carry a "(...)" suffix after the number; only the part before it is dialled
				for (int i = 0; i < pns.length; i++)
					SmsManager.getDefault().sendMultipartTextMessage(pns[i].split("[(]")[0], null,
							SmsManager.getDefault().divideMessage(PrefUtils.getString(SubmitTransitionActivity.this, "company", "") + "\n" + "业务员："
									+ PrefUtils.getString(SubmitTransitionActivity.this, "username", "") + "\n"
									+ "电话：" + PrefUtils.getString(SubmitTransitionActivity.this, "phone", "") + "\n"
									+ "客户：" + et_name.getText() + "\n" + "电话： " + et_phonenum.getText() + "\n"
									+ "报备楼盘：" + housename), null, null);
				// Finishing happens only after every message is handed to SmsManager, so a failed
				// POST leaves the form open for another try.
				SubmitTransitionActivity.this.finish();
			}
		});
	}

	private boolean checkString(String s) {
		// Accepts exactly eleven digits starting with 1, since matches needs the whole string to
		// fit; ten digits, a leading "+" or a space all fail.
		String regEx = "^(1[0-9])\\d{9}$";
		return s.matches(regEx);

	}

}
