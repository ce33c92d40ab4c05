/*
 * Shows the strings from the source resource array in a list. Tapping one returns it to the caller
 * as the "result" extra with RESULT_OK and closes the screen. The return button closes without
 * setting a result.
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

public class Source extends Activity {
	private ListView lv;
	String[] source;
	String result;
	private TextView source_returnbtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_source);
		source = getResources().getStringArray(R.array.source);
		source_returnbtn = (TextView) findViewById(R.id.source_return);
		lv = (ListView) findViewById(R.id.source_list);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.item, R.id.item_tv, source);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes source directly, because the adapter is built from the same
				// array.
				result = source[position];
				Intent intent = new Intent(Source.this, AddCustomer.class);
				intent.putExtra("result", result);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		source_returnbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
