/*
 * Supplies the six fixed rows of the settings list: cycle length, period length, user status, app
 * version, a good-comment entry and a feedback entry. Values are read from the Moon singleton and
 * ApplicationContext on every bind, so refreshing the list shows changed settings. The last two
 * rows hide their value view and show only a title.
 */
package com.jaldalin.moon.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldalin.moon.R;
import com.jaldalin.moon.core.ApplicationContext;
import com.jaldalin.moon.main.model.Moon;

/**
 * 设置页面adapter
 */
public class SettingAdapter extends BaseAdapter {

	private class ViewHolder {
		private TextView leftView;
		private TextView rightView;
	}
	
	private LayoutInflater mInflater;
	private Context mContext;
	
	// 初始化
	public SettingAdapter(Context context) {
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.mContext = context;

	}

	public int getCount() {
		// The count must match the cases in getView; a position without a case would keep a reused
		// row's old text.
		return 6;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			// 根据自定义的Item布局加载布局
			convertView = mInflater.inflate(R.layout.item_setting,
					null);
			vh.leftView = (TextView) convertView.findViewById(R.id.setting_title_view);
			vh.rightView = (TextView) convertView.findViewById(R.id.setting_value_view);

			convertView.setTag(vh);
		} else {
			// 如果当前行已经被构造过，直接获取行中元素的句柄
			vh = (ViewHolder) convertView.getTag();
		}

		TextView leftView = vh.leftView;
		TextView rightView = vh.rightView;
		
		// A reused row from position 4 or 5 may have its value view GONE, so it is made visible
		// again before the switch.
		rightView.setVisibility(View.VISIBLE);
		
		switch (position) {
		case 0:
			leftView.setText(R.string.setting_loop);
			rightView.setText(mContext.getString(R.string.loop_day,Moon.getInstance().getLoop()));
			break;
		case 1:
			leftView.setText(R.string.setting_moon_loop);
			rightView.setText(mContext.getString(R.string.loop_day,Moon.getInstance().getMoonLoop()));
			break;
		case 2:
			leftView.setText(R.string.setting_moon_stats);
			// The status name must match a string resource name; getIdentifier returns 0 when none
			// exists.
			int stringId = mContext.getResources().getIdentifier(Moon.getInstance().getUserStats().getName(), "string", mContext.getPackageName()); 
			rightView.setText(mContext.getString(stringId));
			break;
		case 3:
			leftView.setText(R.string.setting_version);
			rightView.setText(ApplicationContext.getVersionName());
			break;
		case 4:
			leftView.setText(R.string.setting_good_comment);
			// These rows show only a title, so the value view is removed from the layout.
			rightView.setVisibility(View.GONE);
			break;
		case 5:
			leftView.setText(R.string.setting_feedback);
			rightView.setVisibility(View.GONE);
			break;
		}
		return convertView;
	}
}
