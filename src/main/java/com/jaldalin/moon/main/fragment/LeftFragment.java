/*
 * Left panel fragment that lists recorded periods through MoonRecordAdapter and opens
 * AddRecordActivity with request code 1 to add or edit one. Editing passes the record's begin
 * date, end date and index in Moon's list; adding passes none of these. setContext must be called
 * before the view is created, because the click handlers cast that context to Activity and the
 * adapter is built from it. refresh redraws the list after the host has changed Moon's records.
 */
package com.jaldalin.moon.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.jaldalin.moon.R;
import com.jaldalin.moon.main.activity.AddRecordActivity;
import com.jaldalin.moon.main.adapter.MoonRecordAdapter;
import com.jaldalin.moon.main.model.MoonDay;
import com.jaldalin.moon.main.model.Moon;

import java.util.List;

/**
 * 经期记录面板：新增记录，点击记录修改
 */
public class LeftFragment extends Fragment {

	private ListView listView;
	private BaseAdapter adapter;
	private Context context;

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the layout root's own params are not applied here.
		View view = inflater.inflate(R.layout.page_left, null);
		listView = (ListView) view.findViewById(R.id.listView);
		view.findViewById(R.id.add_record_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 不带 index，MainActivity 追加一条记录
				((Activity) context).startActivityForResult(new Intent(context, AddRecordActivity.class), 1);
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new MoonRecordAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With two records, the top row at position 0 gives index 2 - 1 - 0 = 1, the last
				// stored record.
				List<MoonDay> moonDays = Moon.getInstance().getMoonDays();
				// 列表倒序显示，换算回记录中的下标，MainActivity 按它替换
				int index = moonDays.size() - 1 - position;
				Intent intent = new Intent(context, AddRecordActivity.class);
				intent.putExtra("beginDate", moonDays.get(index).getBeginDate());
				intent.putExtra("endDate", moonDays.get(index).getEndDate());
				intent.putExtra("index", index);
				((Activity) context).startActivityForResult(intent, 1);
			}
		});
	}

	public void refresh() {
		// Guards calls that come before onActivityCreated has built the adapter.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
