/*
 * Turns a list of Client records into rows of R.layout.customer_cell, one row per element, with
 * the position used as the item id. Each row shows the name in a bold font loaded from assets, an
 * intention line built from four client fields, and the last entry of the comma-separated
 * follow-up history.
 */
package com.selrovik.coverhome.contentview.client.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrovik.coverhome.R;
import com.selrovik.coverhome.domain.Client;

import java.util.ArrayList;

public class CustomerAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Client> arrayList;

    public CustomerAdapter(Context context, ArrayList<Client> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.customer_cell,null);
        TextView c_nametv = (TextView) view.findViewById(R.id.c_name);
        TextView c_problemtv = (TextView) view.findViewById(R.id.c_problem);
        TextView c_followtv = (TextView) view.findViewById(R.id.c_follow);

        String c_address = arrayList.get(position).address;
        String c_price = arrayList.get(position).price;
        String c_type = arrayList.get(position).type;
        String c_area = arrayList.get(position).area;
        // Only the last comma-separated piece of the follow-up history is shown: "a,b,c" gives
        // "c". Since split drops trailing empty pieces, "a,b," gives "b".
        String[] c_follow_information = arrayList.get(position).followup.split(",");

        Typeface typeFace = Typeface.createFromAsset(context.getAssets(),"fonts/miso-bold.ttf");
        c_nametv.setTypeface(typeFace);
        c_nametv.setText(arrayList.get(position).name);
        StringBuffer sb = new StringBuffer();
        // Joins address, price, type and area with single spaces, then removes every "NULL"
        // substring. For "NULL", "200", "NULL", "NULL" this gives " 200  ", which is trimmed to
        // "200". If only spaces remain, the fallback text is shown instead.
        String s = sb.append(c_address).append(" ").append(c_price).append(" ").append(c_type).append(" ").append(c_area).toString().replaceAll("NULL","");
        if (s.trim().equals("")){
            c_problemtv.setText("客户意向：暂无意向");
        }else {
            c_problemtv.setText("客户意向："+s.trim());
        }
        c_followtv.setText("最后跟进："+c_follow_information[c_follow_information.length-1]);
        return view;
    }
}
