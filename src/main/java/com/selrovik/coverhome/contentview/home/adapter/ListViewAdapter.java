/*
 * Binds a list of AllHouse search hits to rows that show only the house name in item_tv. Each
 * row's id is its position. Recycled rows are reused as they are, and only their text is reset.
 */
package com.selrovik.coverhome.contentview.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrovik.coverhome.R;
import com.selrovik.coverhome.domain.AllHouse;

import java.util.ArrayList;

/**
 * 楼盘搜索结果的列表
 */
public class ListViewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<AllHouse> list;

	/**
	 * @param empty 搜索词是否为空（为空时列出城市的全部楼盘）
	 */
	public ListViewAdapter(Context context, ArrayList<AllHouse> list, boolean empty) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// Reads the list directly, so the constructor must be given a non-null list.
		return list.size();
	}

	@Override
	public AllHouse getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when there is no recycled row; a reused row keeps its layout and just gets
		// new text.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item, null);
		}
		((TextView) convertView.findViewById(R.id.item_tv)).setText(list.get(position).name);
		return convertView;
	}
}
