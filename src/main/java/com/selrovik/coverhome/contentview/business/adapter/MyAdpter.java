/*
 * Binds a list of Transactions records to rows of the list_fragment_item2 layout. The constructor
 * takes the context used for inflation, the backing list and a flag that shows or hides the price
 * row on every row. getView reuses recycled row views through a ViewHolder stored as the view's
 * tag, then fills each TextView from the record at that position, turning its paystate code into a
 * status label and background.
 */
package com.selrovik.coverhome.contentview.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrovik.coverhome.R;
import com.selrovik.coverhome.domain.Transactions;

import java.util.ArrayList;

public class MyAdpter extends BaseAdapter{
	 Context context;
	public MyAdpter(Context context,ArrayList<Transactions> list,boolean flag)
	 {
	   this.context=context;
	   this.list=list;
	   this.flag=flag;
	 }
	 ArrayList<Transactions> list;
	 /**
	  * When true every row shows ll_price; when false it is GONE on every row, so one adapter
	  * serves both list variants.
	  */
	 boolean flag;
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id stays tied to a record only while the list order is
		// unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// A new row is inflated and its views looked up once; a recycled row reuses the holder
		// from its tag, so findViewById runs only for new rows.
		if (convertView==null) 
		{
			convertView=View.inflate(context, R.layout.list_fragment_item2, null);
			holder=new ViewHolder();
			holder.housename=(TextView) convertView.findViewById(R.id.housename);
			holder.price=(TextView) convertView.findViewById(R.id.price);
			holder.time=(TextView) convertView.findViewById(R.id.time);
			holder.clientName=(TextView) convertView.findViewById(R.id.clientName);
			holder.clientNumber=(TextView) convertView.findViewById(R.id.clientNumber);
			holder.ll_price=(LinearLayout) convertView.findViewById(R.id.ll_price);
			holder.state=(TextView) convertView.findViewById(R.id.state);
			convertView.setTag(holder);
		}else
		{
			holder=(ViewHolder) convertView.getTag();
		}
		
		if (flag) {
			holder.ll_price.setVisibility(View.VISIBLE);
		}else {
			holder.ll_price.setVisibility(View.GONE);
		}
		String state="";
		// The blue background is set on every bind because a recycled row may still carry the red
		// one from an earlier record with code "0".
		holder.state.setBackgroundResource(R.drawable.corner_all_blue);
		if (list.get(position).paystate.equals("00")) {
			state="待报备";
		}else if(list.get(position).paystate.equals("0")) 
		{
			holder.state.setBackgroundResource(R.drawable.corner_all_red);
			state="待带看";
		}else if(list.get(position).paystate.equals("1"))
		{
			// For code "1" the label is the record's residue value followed by a fixed suffix.
			state=list.get(position).residue+"天后过期";
		}else if(list.get(position).paystate.equals("2"))
		{
			state="已成交";
		}else if(list.get(position).paystate.equals("3"))
		{
			state="已过期";
		}else if (list.get(position).paystate.equals("22")) {
			state="上数待审核";
		}else if (list.get(position).paystate.equals("222")) {
			state="合同修改待审核";
		}
		holder.housename.setText(list.get(position).house);
		holder.state.setText(state);
		holder.price.setText(list.get(position).money);
		holder.time.setText(list.get(position).ordertime);
		holder.clientName.setText(list.get(position).clientname);
		holder.clientNumber.setText(list.get(position).clientpho);
		return convertView;
	}

	public class ViewHolder
	{
		/**状态*/
		public TextView state;
		/**房名*/
		public TextView housename;
		/**预定金缴纳*/
		public TextView price;
		/**预定时间*/
		public TextView time;
		/**客户姓名*/
		public TextView clientName;
		/**客户电话*/
		public TextView clientNumber;
		public LinearLayout ll_price;
	}

}
