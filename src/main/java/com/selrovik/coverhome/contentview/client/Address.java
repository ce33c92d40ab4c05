/*
 * Lets the user pick a region in two levels and returns it to the caller as the "result" extra.
 * The city index saved under "city" in preferences (0 by default) picks one of three district
 * string arrays for the left list. Tapping its first entry returns that entry alone; any other
 * entry loads the matching sub-area array into the right list. Tapping a sub-area returns the
 * district and sub-area joined by a space.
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
import com.selrovik.coverhome.utils.PrefUtils;

public class Address extends Activity {
	
	/**
	 * Indexed by the saved city value; the three sub-area tables below follow the same order, 0, 1
	 * and 2, matching the switch cases further down.
	 */
	int [] city={R.array.shenzhen,R.array.dongguan,R.array.huizhou}; 
	/**
	 * Entry i of each sub-area table belongs to row i+1 of the district list, since row 0 has no
	 * sub-areas.
	 */
	int[] shenzhenToItem ={R.array.baoan,R.array.dapengxinqu,R.array.futian,R.array.guangminxinqu,R.array.longgang,
			R.array.luohu,R.array.longhuaxinqu,R.array.nanshan,R.array.pingshanxinqu,R.array.yantian};
	int[] dongguanToItem={R.array.changping,R.array.chashan,R.array.dongcheng,R.array.daojiao,R.array.dongkeng,
				R.array.dalang,R.array.dalingshan,R.array.fenggang,R.array.gaobu,R.array.guancheng,R.array.houjie,
				R.array.huangjiang,R.array.hlengi,R.array.hongmei,R.array.humen,R.array.liaobu,R.array.mayong,
				R.array.nancheng,R.array.qishi,R.array.qiaotou,R.array.qingxi,R.array.shijie,R.array.shilong,
				R.array.shipai,R.array.songshanhu,R.array.shatian,R.array.shengtaiyuan,R.array.tangxia,
				R.array.wanjiang,R.array.wangniudun,R.array.xiegang,R.array.changan,R.array.zhangmutou,R.array.zhongtang}; 
	int[] huizhouToItem={R.array.boluo,R.array.dayawan,R.array.huicheng,R.array.huidong,R.array.huiyang,
			R.array.huizhouzhoubian,R.array.longmen,R.array.zhongkai}; 
	private ListView lv1;
	private ListView lv2;
	private TextView region_return;
	String region;
	int mCityCurrentItem;
	String result;
	String[] region1;
	 String[] region2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_address);
		mCityCurrentItem=PrefUtils.getInt(this, "city", 0);
		//返回
		region_return = (TextView) findViewById(R.id.region_return);
		//左边ListView（区）
		lv1 = (ListView) findViewById(R.id.region_list1);
		//右边ListView（片区）
		lv2 = (ListView) findViewById(R.id.region_list2);
		
		 region1 = getResources().getStringArray(city[mCityCurrentItem]);
		final ArrayAdapter<String> adapter1=new ArrayAdapter<String>(this,R.layout.item,R.id.item_tv, region1);
		lv1.setAdapter(adapter1);
		lv1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 第一项直接返回，其余项展开下一级列表
				if (position==0) 
				{
					region=region1[position];
					Intent intent=new Intent(Address.this, AddCustomer.class);
					intent.putExtra("result", region);
					setResult(RESULT_OK, intent);
					finish();
					
				}else
				{
					// region is kept so the right list's click handler can prefix it. Example:
					// with city 0, tapping row 3 loads shenzhenToItem[2], and choosing sub-area
					// row k then returns region1[3] + " " + that array's entry k.
					region=region1[position];
					switch (mCityCurrentItem) {
					case 0:
						region2=getResources().getStringArray(shenzhenToItem[position-1]);
						break;
					case 1:
						region2=getResources().getStringArray(dongguanToItem[position-1]);
						break;
					case 2:
						region2=getResources().getStringArray(huizhouToItem[position-1]);
						break;
					default:
						break;
					}
					ArrayAdapter<String> adapter2=new ArrayAdapter<String>(getApplication(),R.layout.item,R.id.item_tv,region2);
					adapter2.notifyDataSetChanged();
					lv2.setAdapter(adapter2);
				}
			}
		});
		lv2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// region2 is set only after a left-row tap other than the first, so the right list
				// has no adapter until then.
				result=region+" "+region2[position];
				Intent intent=new Intent(Address.this, AddCustomer.class);
				intent.putExtra("result", result);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		region_return.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
