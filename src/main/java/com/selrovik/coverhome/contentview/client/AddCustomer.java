/*
 * Collects a new customer's details on one screen and posts them to the server. Name and phone are
 * typed in; source, region, price, room type and area are chosen in separate picker activities
 * started for a result, and each returned text is written into the matching TextView. Tapping
 * complete validates the inputs and shows a confirmation dialog. Only on confirmation are all
 * field texts sent together with the stored user id and a timestamped follow-up note; a successful
 * reply is shown as a toast and closes the screen.
 */
package com.selrovik.coverhome.contentview.client;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputType;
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
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.selrovik.coverhome.R;
import com.selrovik.coverhome.domain.Client;
import com.selrovik.coverhome.utils.GlobalConstants;
import com.selrovik.coverhome.utils.PrefUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 *添加客户
 */
public class AddCustomer extends Activity implements OnClickListener {
	/**完成*/
	private  TextView completeet;
	/**返回*/
	private TextView returnbet;
	/**客源*/
	private TextView c_sourcetv;
	/**地区*/
	private TextView c_regiontv;
	/**价格*/
	private TextView c_pricetv;
	/**户型*/
	private  TextView c_roomtv;
	/**面积*/
	private TextView c_areatv;
	/**客户姓名*/
	private EditText customeret;
	/**电话号码*/
	private EditText phoneet;
	/**需求*/
	private EditText reqiurementet;
	Intent i;
	private SQLiteDatabase dbWrite;
	/**
	 * These fields are filled only by updateDB, which copies the picker and requirement texts into
	 * them just before posting an update.
	 */
	String source;
	String region;
	String price;
	String room;
	String area;
	String reqiurement;
	/**
	 * The display, layout params and window manager are assigned while sizing the confirmation
	 * dialog.
	 */
	Display d;
	private Client c;
	WindowManager.LayoutParams p;
	WindowManager m;
	int id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addcustomer);
		initView();
	}
	/**
	 * 初始化控件
	 */
	public void initView() {
		completeet=(TextView) findViewById(R.id.c_complete);
		returnbet=(TextView) findViewById(R.id.c_return);
		c_sourcetv=(TextView) findViewById(R.id.c_source);
		c_regiontv=(TextView) findViewById(R.id.c_region);
		c_pricetv=(TextView) findViewById(R.id.c_price);
		c_roomtv=(TextView) findViewById(R.id.c_room);
		c_areatv=(TextView) findViewById(R.id.c_area);
		
		customeret=(EditText) findViewById(R.id.customer);
		phoneet=(EditText) findViewById(R.id.phone);
		reqiurementet=(EditText) findViewById(R.id.c_reqiurement);
		
		//设置手机号码输入框为电话号码输入
		phoneet.setInputType(InputType.TYPE_CLASS_PHONE);
		completeet.setOnClickListener(this);
		returnbet.setOnClickListener(this);
		c_sourcetv.setOnClickListener(this);
		c_regiontv.setOnClickListener(this);
		c_areatv.setOnClickListener(this);
		c_pricetv.setOnClickListener(this);
		c_roomtv.setOnClickListener(this);
		
		i=getIntent();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.c_return:
			
			finish();
			break;
		case R.id.c_complete:
			// Checks run in order and stop at the first failure, each with its own toast: empty
			// name, empty phone, name shorter than two characters, then a phone number rejected by
			// checkString.
			if (TextUtils.isEmpty(customeret.getText().toString())) {
				Toast.makeText(AddCustomer.this, "请输入客户姓名", Toast.LENGTH_SHORT).show();
			}else if (TextUtils.isEmpty(phoneet.getText().toString())) {
				Toast.makeText(AddCustomer.this, "请输入客户电话号码", Toast.LENGTH_SHORT).show();
			}else if (customeret.getText().toString().length()<2) {
				Toast.makeText(AddCustomer.this, "客户名粗错误", Toast.LENGTH_SHORT).show();
			}else if (!checkString(phoneet.getText().toString())) {
				Toast.makeText(AddCustomer.this, "电话号码错误", Toast.LENGTH_SHORT).show();
			}else {
				final Dialog dialog_add = new Dialog(AddCustomer.this,R.style.MyDialog2);
				View view_sub = View.inflate(AddCustomer.this, R.layout.my_dialog, null);
				TextView messagetv=(TextView) view_sub.findViewById(R.id.message);
				//"取消"按钮
				Button cancalbtn=(Button)view_sub.findViewById(R.id.dialog_button_cancel);
				//"确定"按钮
				Button submitbtn=(Button)view_sub.findViewById(R.id.dialog_button_ok);
				dialog_add.setContentView(view_sub);
				dialog_add.show();
				// The window is sized after show(); on a display 1080 pixels wide the width set
				// below is (int)(1080 * 0.8) = 864 pixels.
				m = dialog_add.getWindow().getWindowManager();
				d = m.getDefaultDisplay();
				p = dialog_add.getWindow().getAttributes();
				// 宽度
				p.width = (int) (d.getWidth() * 0.8);

				dialog_add.getWindow().setAttributes(p);
				messagetv.setText("\t\t客户添加完成之后，将不能修改客户信息，您确定要提交吗？");

				cancalbtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog_add.dismiss();
					}
				});

				
				submitbtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog_add.dismiss();
						// Posts to AddClientServlet with the user_id saved in preferences (0 if
						// none) and the picker texts as displayed, including the leading space
						// added in onActivityResult. The follow-up note is a fixed prefix plus
						// getTime(). The String user id and the eleventh argument select the add
						// overload.
						getDataFromServer(GlobalConstants.SERVER_URL + "/servlet/AddClientServlet", PrefUtils.getInt(AddCustomer.this, "user_id", 0)+"", customeret.getText().toString(), c_sourcetv.getText().toString(), phoneet.getText().toString(), c_regiontv.getText().toString(), c_pricetv.getText().toString(), c_roomtv.getText().toString(), c_areatv.getText().toString(), reqiurementet.getText().toString(),"添加客户 "+getTime());
					}
				});
			} 
			break;
		// Each picker gets its own request code (100 source, 200 region, 300 price, 400 room type,
		// 500 area), which onActivityResult uses to route the returned text to the right field.
		case R.id.c_source:
			//创建意图对象
			Intent intent=new Intent(AddCustomer.this, Source.class);
			//开启Activity
			startActivityForResult(intent, 100);
			break;
		case R.id.c_region:
			Intent intent1=new Intent(AddCustomer.this, Address.class);
			startActivityForResult(intent1, 200);
			break;
		case R.id.c_price:
			Intent intent2=new Intent(AddCustomer.this, Price.class);
			startActivityForResult(intent2, 300);
			break;
		case R.id.c_room:
			Intent intent3=new Intent(AddCustomer.this, Type.class);
			startActivityForResult(intent3, 400);
			break;
		case R.id.c_area:
			Intent intent4=new Intent(AddCustomer.this, Area.class);
			startActivityForResult(intent4, 500);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 接收筛选之后的返回结果，设置筛选项数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 获取筛选的结果
		if(resultCode==RESULT_OK){
			// Only RESULT_OK results are applied, so backing out of a picker leaves the field
			// unchanged. Each picker returns its choice under the "result" extra, and it is shown
			// with one leading space.
			switch (requestCode) {
			case 100:
				c_sourcetv.setText(" "+data.getStringExtra("result"));
				break;
			case 200:
				c_regiontv.setText(" "+data.getStringExtra("result"));
				break;
			case 300:
				c_pricetv.setText(" "+data.getStringExtra("result"));
				break;
			case 400:
				c_roomtv.setText(" "+data.getStringExtra("result"));
				break;
			case 500:
				c_areatv.setText(" "+data.getStringExtra("result"));
				break;
			}
		}
	}

	/**
	 * Posts the current field texts to UpdateClientServlet under c.id. The int id selects the
	 * ten-argument overload, which sends an id instead of a user id and no follow-up note.
	 */
	public void updateDB() {
		
		source=c_sourcetv.getText().toString();
		region=c_regiontv.getText().toString();
		price=c_pricetv.getText().toString();
		room=c_roomtv.getText().toString();
		area=c_areatv.getText().toString();
		reqiurement=reqiurementet.getText().toString();
		
		getDataFromServer(GlobalConstants.SERVER_URL + "/servlet/UpdateClientServlet", c.id, customeret.getText().toString(), source, phoneet.getText().toString(), region, price, room, area, reqiurement);
	}
	/**
	 * 得到当前时间
	 * @return 格式为yyyy-MM-dd HH:mm的当前时间
	 */
	public String getTime() {
		
		//将当前的时间格式化
		String format = "yyyy-MM-dd HH:mm";
		// The formatter uses the default locale and time zone and is created anew on each call.
		SimpleDateFormat fortmat1=new SimpleDateFormat(format);
		//获取现在时间的对象
		Date data=new Date();
		//传入格式化的类里面
		return fortmat1.format(data);
	}
	/**
	 * 联网更新客户
	 * @param url 请求地址
	 * @param id 客户id
	 * @param name 客户姓名
	 * @param source 客户来源
	 * @param phonenumber 客户手机号码
	 * @param address 客户地区
	 * @param price 客户价格
	 * @param type 客户户型
	 * @param area 客户面积
	 * @param requirements 客户需求
	 */
	private void getDataFromServer(String url, int id, final String name,
			final String source, final String phonenumber,
			final String address, final String price, final String type,
			final String area, final String requirements) {
		
		// All values go as POST body parameters. On failure only the stack trace is printed; on
		// success the server's reply body is toasted and the screen stays open.
		HttpUtils httputils=new HttpUtils();
		final RequestParams params=new RequestParams();
		params.addBodyParameter("id", id+"");
		params.addBodyParameter("name", name);
		params.addBodyParameter("source", source);
		params.addBodyParameter("phonenumber", phonenumber);
		params.addBodyParameter("address", address);
		params.addBodyParameter("price", price);
		params.addBodyParameter("type", type);
		params.addBodyParameter("area", area);
		params.addBodyParameter("requirements", requirements);
		httputils.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				
				error.printStackTrace();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				Toast.makeText(AddCustomer.this, responseInfo.result, Toast.LENGTH_SHORT).show();
				
			}
		});
		
	}
	/**
	 * 联网添加客户
	 * @param url 请求地址
	 * @param user_id 用户id
	 * @param name 客户姓名
	 * @param source 客户来源
	 * @param phonenumber 客户手机号码
	 * @param address 客户地区
	 * @param price 客户价格
	 * @param type 客户户型
	 * @param area 客户面积
	 * @param requirements 客户需求
	 * @param follow_up 跟进记录
	 */
	private void getDataFromServer(String url, final String user_id, final String name,
			final String source, final String phonenumber,
			final String address, final String price, final String type,
			final String area, final String requirements, final String follow_up) {
		
		HttpUtils httputils=new HttpUtils();
		final RequestParams params=new RequestParams();
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("name", name);
		params.addBodyParameter("source", source);
		params.addBodyParameter("phonenumber", phonenumber);
		params.addBodyParameter("address", address);
		params.addBodyParameter("price", price);
		params.addBodyParameter("type", type);
		params.addBodyParameter("area", area);
		params.addBodyParameter("requirements", requirements);
		params.addBodyParameter("followup", follow_up);
		// On success the response body becomes the toast text and finish() returns to the caller.
		// On failure a fixed toast is shown and the screen stays open, so the user can submit
		// again.
		httputils.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(AddCustomer.this, "添加失败", Toast.LENGTH_SHORT).show();
				error.printStackTrace();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				Toast.makeText(AddCustomer.this, responseInfo.result, Toast.LENGTH_SHORT).show();
				finish();
			}
		});
		
	}
	/**
	 * 手机正则表达式
	 * @param name
	 * @return
	 */
	private boolean checkString(String name)
	{
		// Accepts exactly eleven digits starting with 1: a "1", any one digit, then nine more
		// digits. For example "13800000000" matches, while "1380000000" (ten digits) and
		// "23800000000" do not.
		Pattern p = Pattern
				.compile("^(1[0-9])\\d{9}$");
		Matcher m = p.matcher(name);
		return m.matches();
	}
}
