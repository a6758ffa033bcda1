/*
 * Shows a compact page for entering one record's begin and end dates and returns them to the
 * caller. The caller may pass "beginDate", "endDate" and "index" extras, and the begin date
 * defaults to the start of today. Tapping a date row opens SetMoonTimeActivity with request code 2
 * (begin) or 3 (end), and onActivityResult writes the picked "selectDate" back into the matching
 * field and label. Submit fills in a missing end date, validates the pair, then returns begin, end
 * and index with result code 1 before finishing.
 */
package com.jaldalin.moon.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldalin.moon.R;
import com.jaldalin.moon.core.activity.BaseActivity;
import com.jaldalin.moon.core.util.UIUtil;
import com.jaldalin.moon.main.model.Moon;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AddRecordActivity extends BaseActivity{
	
	private TextView beginText;
	private TextView endText;
	/**
	 * Sent back unchanged on submit so the caller can tell which record was edited; it is -1 when
	 * the caller passed no "index".
	 */
	private int index;
	private Date beginDate;
	/**
	 * May stay null through submit, in which case a local end date is derived there and this field
	 * is left unset.
	 */
	private Date endDate;
	
	/**
	 * Labels show only year, month and day, so any time-of-day part of the dates is not displayed.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.page_add_record);
		if(getIntent().getSerializableExtra("beginDate") != null){
			beginDate = (Date)getIntent().getSerializableExtra("beginDate");
		}
		if(getIntent().getSerializableExtra("endDate") != null){
			endDate = (Date)getIntent().getSerializableExtra("endDate");
		}
		
		// Clearing the time fields makes the default begin date today's midnight, which is never
		// later than "now" in the submit check.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE,0);
		cal.set(Calendar.SECOND,0);
		cal.set(Calendar.MILLISECOND, 0);
		
		if(beginDate == null){
			beginDate = cal.getTime();
		}
		index = getIntent().getIntExtra("index", -1);	
		// 设置activity背景
		getWindow().setBackgroundDrawable(new BitmapDrawable());
		// 获取窗口管理器
		WindowManager manage = getWindowManager();
		Display display = manage.getDefaultDisplay();
		// 获取Activity布局的参数
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// 固定x,y坐标
		lp.x = 0;
		lp.y = display.getHeight();

		//获取屏幕宽度
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		int myWidth = wm.getDefaultDisplay().getWidth();
		// The top area spans the full screen width in pixels and is 200dp tall, converted to
		// pixels by UIUtil.dip2px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(myWidth, UIUtil.dip2px(this, 200));
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.top_layout);
		layout.setLayoutParams(params);
		
			
		TextView submitBtn = (TextView)findViewById(R.id.submit_btn);
		TextView cancelBtn = (TextView)findViewById(R.id.cancel_btn);
		
		RelativeLayout begainTimelayout = (RelativeLayout)findViewById(R.id.begain_moon_time_layout);
		RelativeLayout endTimelayout = (RelativeLayout)findViewById(R.id.end_moon_time_layout);
		beginText = (TextView)findViewById(R.id.moon_begain_text);
		endText = (TextView)findViewById(R.id.moon_end_text);
		
		if(beginDate != null){
			beginText.setText(sdf.format(beginDate));
		}
		if(endDate != null){
			endText.setText(sdf.format(endDate));
		}
		
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AddRecordActivity.this.finish();
			}
		});
		
		begainTimelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(AddRecordActivity.this,SetMoonTimeActivity.class);
				// The current begin date is handed to the picker, and the request code is also
				// sent as "result"; onActivityResult accepts the reply only when the returned
				// result code equals the request code.
				intent.putExtra("date", beginDate);
				intent.putExtra("result", 2);
				startActivityForResult(intent, 2);
			}
		});
		
		endTimelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(AddRecordActivity.this,SetMoonTimeActivity.class);
				// Unlike the begin date, endDate may still be null when it is sent here.
				intent.putExtra("date", endDate);
				intent.putExtra("result", 3);
				startActivityForResult(intent, 3);
			}
		});
		
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// beginDate can be null at this point because onActivityResult assigns the
				// picker's "selectDate" even when that extra is absent.
				if(beginDate == null){
					Toast.makeText(AddRecordActivity.this, R.string.begin_date_is_null, Toast.LENGTH_LONG).show();
				}else{
					// The derived end date goes into a local variable, so endDate stays null and
					// is derived again on each submit.
					Date end = endDate;
					if(end == null){
						// With no end date chosen, the end is begin plus moonLoop-1 days, so the
						// begin day counts as day one. For example, a 7-day period that begins on
						// the 1st ends on the 7th.
						int moonLoop = (int)Moon.getInstance().getMoonLoop();
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(beginDate);
						calendar.add(Calendar.DAY_OF_YEAR, moonLoop-1);
						end = calendar.getTime();
					}
					Date now = new Date();
					// Checks run in order: a begin date after now is rejected first, then a begin
					// date after the end date. For example, begin yesterday with end two days ago
					// gives date_error.
					if(beginDate.getTime() > now.getTime()){
						Toast.makeText(AddRecordActivity.this, R.string.begin_date_error, Toast.LENGTH_LONG).show();
					}else if(beginDate.getTime() > end.getTime()){
						Toast.makeText(AddRecordActivity.this, R.string.date_error, Toast.LENGTH_LONG).show();
					}else{
						// The launching intent is reused as the result, so any other extras the
						// caller put on it are returned too; the three keys written here overwrite
						// their incoming values.
						Intent intent = AddRecordActivity.this.getIntent();
						intent.putExtra("beginDate", beginDate);
						intent.putExtra("endDate", end);
						intent.putExtra("index", index);
						AddRecordActivity.this.setResult(1, intent);
						AddRecordActivity.this.finish();
					}
				}
			}
		});		
	}
	@Override
	public void finish() {
		// Every close path, whether cancel, submit or back, plays the alarm_out exit animation,
		// set here before the base finish.
		overridePendingTransition(0, R.anim.alarm_out);
		super.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request and result code must both match. A cancelled picker returns a different result
		// code, so its reply (possibly null data) is ignored.
		if(requestCode== 2 && 2 == resultCode){
			beginDate = (Date)data.getSerializableExtra("selectDate");
			if(beginDate!=null){
				beginText.setText(sdf.format(beginDate));
			}
		}else if(requestCode== 3 && 3 == resultCode){
			endDate = (Date)data.getSerializableExtra("selectDate");
			if(endDate!=null){
				endText.setText(sdf.format(endDate));
			}
		}
	}
}
