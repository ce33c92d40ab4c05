/*
 * A picker screen for a price range. Each row shows one string from the price array resource.
 * Tapping a row returns that same string to the calling screen as the "result" extra with
 * RESULT_OK, then closes. The return button closes without setting a result, so the caller gets
 * RESULT_CANCELED and no extra.
 */
package com.selrovik.coverhome.contentview.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selrovik.coverhome.R;

public class Price extends Activity{
	private TextView source_returnbtn;
	private ListView lv;
	 String[] price;
	 String result;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_price);
		// The same array backs the adapter and the click lookup, so position 2 shows and returns
		// price[2].
		price=getResources().getStringArray(R.array.price);
		source_returnbtn=(TextView) findViewById(R.id.price_return);
		//ListView价格
		lv=(ListView) findViewById(R.id.price_list);
		final ArrayAdapter<String> adapter1=new ArrayAdapter<String>(this,R.layout.item,R.id.item_tv, price);
		lv.setAdapter(adapter1);
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) 
			{
				result=price[position];
				// This intent only carries the result back; the class it names is not started.
				Intent intent=new Intent(Price.this, AddCustomer.class);
				intent.putExtra("result", result);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		source_returnbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No setResult here, so the opener sees the default RESULT_CANCELED.
				finish();
			}
		});
	}
}
