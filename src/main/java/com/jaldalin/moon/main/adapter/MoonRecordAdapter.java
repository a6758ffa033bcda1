/*
 * Lists the recorded periods from the Moon singleton, with the last record in Moon's list shown
 * first. Each row shows the start and end as month.day and a rounded coloured badge saying whether
 * that period came late, early or on time. getView reverses the position into a list index. It
 * then asks Moon.come for a day difference whose sign picks the badge colour and text.
 */
package com.jaldalin.moon.main.adapter;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldalin.moon.R;
import com.jaldalin.moon.main.model.Moon;
import com.jaldalin.moon.main.model.MoonDay;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 日历页面月经记录adapter
 */
public class MoonRecordAdapter extends BaseAdapter {

	private class ViewHolder {
		private RelativeLayout banseView;
		private TextView leftView;
		private TextView rightView;
	}
	
	/**
	 * Two-digit month and day, for example 03.07.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");

	private LayoutInflater mInflater;
	private List<MoonDay> moondays;
	private Context mContext;
	
	/**
	 * Eight radii, an x and a y for each of the four corners, all 18 pixels.
	 */
	private float[] outerR = new float[] { 18, 18, 18, 18, 18, 18, 18, 18 };
	// 初始化
	public MoonRecordAdapter(Context context) {
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// getCount and getView both read this list reference taken at construction.
		this.moondays = Moon.getInstance().getMoonDays();
		this.mContext = context;

	}

	public int getCount() {
		return this.moondays.size();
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
		// Rows are inflated once and later reused through the ViewHolder stored as the tag,
		// avoiding repeated findViewById calls.
		if (convertView == null) {
			vh = new ViewHolder();
			// 根据自定义的Item布局加载布局
			convertView = mInflater.inflate(R.layout.item_moon_record_list,
					null);
			vh.banseView = (RelativeLayout)convertView.findViewById(R.id.banse_layout);
			vh.leftView = (TextView) convertView.findViewById(R.id.item_left_text);
			vh.rightView = (TextView) convertView.findViewById(R.id.item_right_text);

			convertView.setTag(vh);
		} else {
			// 如果当前行已经被构造过，直接获取行中元素的句柄
			vh = (ViewHolder) convertView.getTag();
		}

		// With 3 records, position 0 reads index 2 and position 2 reads index 0, so the list shows
		// in reverse order.
		MoonDay moonDay = this.moondays.get(this.moondays.size()-1-position);

		RelativeLayout banseView = vh.banseView;
		TextView leftView = vh.leftView;
		TextView rightView = vh.rightView;
		
		// come gets the start date and the row position; above zero means late, below zero early,
		// zero on time.
		int comeDiffer = Moon.getInstance().come(moonDay.getBeginDate(), position);
		
		// A fresh drawable is built for each bind so that one row's colour never carries over to a
		// reused row.
		RoundRectShape rr = new RoundRectShape(outerR,null,null); 
        ShapeDrawable image = new ShapeDrawable(rr); 
        
        
        if (comeDiffer>0){
        	 image.getPaint().setColor(mContext.getResources().getColor(R.color.moon_late_color));
        	 // Math.abs turns the signed difference into a day count, so a difference of -3 shows
        	 // as 3 in the early text.
        	 rightView.setText(mContext.getString(R.string.moon_late,Math.abs(comeDiffer)));
        }else if(comeDiffer<0){
        	 image.getPaint().setColor(mContext.getResources().getColor(R.color.moon_early_color));
        	 rightView.setText(mContext.getString(R.string.moon_early,Math.abs(comeDiffer)));
        }else{
        	 image.getPaint().setColor(mContext.getResources().getColor(R.color.moon_normal_color));
        	 rightView.setText(mContext.getString(R.string.moon_normal));
        }
        
        banseView.setBackgroundDrawable(image);
		
		leftView.setText(mContext.getString(R.string.moon_record,sdf.format(moonDay.getBeginDate()),sdf.format(moonDay.getEndDate())));
		
		return convertView;
	}
}
