/*
 * Lets a new user review the cycle length, period length and user status, and pick when the last
 * period began, then records that first period and opens the main screen. onCreate fills four text
 * views from the Moon singleton. It wires each row either to a status dialog or to a settings
 * screen started for a result. onActivityResult refreshes the matching text only when the request
 * and result codes agree. beginDate starts as today at midnight, while endDate stays null until
 * submit derives it, so any change to beginDate must clear endDate.
 */
package com.jaldalin.moon.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldalin.moon.R;
import com.jaldalin.moon.core.Constants;
import com.jaldalin.moon.core.activity.BaseActivity;
import com.jaldalin.moon.main.bean.UserStats;
import com.jaldalin.moon.main.model.Moon;
import com.jaldalin.moon.main.model.MoonDay;
import com.jaldalin.moon.setting.activity.SetLoopActivity;

import java.util.Calendar;
import java.util.Date;

public class UserGuideActivity extends BaseActivity {
	private TextView loopText,moonLoopText,statsText,moonLastBeginText;
	/**
	 * beginDate is the chosen start of the last period; endDate is only filled in on submit and is
	 * reset to null whenever a new beginDate arrives.
	 */
	private Date beginDate,endDate;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.page_user_guide);

		RelativeLayout loopLayout = (RelativeLayout) findViewById(R.id.loop_layout);
		RelativeLayout moonLoopLayout = (RelativeLayout) findViewById(R.id.moon_loop_layout);
		RelativeLayout moonLastBeginLayout = (RelativeLayout) findViewById(R.id.moon_last_begin_layout);
		RelativeLayout statsLayout = (RelativeLayout) findViewById(R.id.stats_layout);

		loopText = (TextView) findViewById(R.id.loop_text);
		moonLoopText = (TextView) findViewById(R.id.moon_loop_text);
		moonLastBeginText = (TextView)findViewById(R.id.moon_last_begin_text);
		statsText = (TextView) findViewById(R.id.stats_text);


		TextView submitBtn = (TextView) findViewById(R.id.submit_btn);

		Moon moon = Moon.getInstance();

		// Zeroing the time fields makes beginDate midnight today, so the submit check that the
		// start is not after now passes for the default date.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		beginDate = cal.getTime();

		// The status name must match a string resource name; getIdentifier returns 0 when no such
		// resource exists.
		int stringId = getResources().getIdentifier(
				moon.getUserStats().getName(), "string", getPackageName());

		loopText.setText(getString(R.string.loop_day, moon.getLoop()));
		moonLoopText.setText(getString(R.string.loop_day, moon.getMoonLoop()));
		statsText.setText(getString(stringId));
		moonLastBeginText.setText(Constants.SDF.format(beginDate));

		statsLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				new AlertDialog.Builder(UserGuideActivity.this)
						.setTitle(R.string.setting_user_stata_title)
						.setItems(
								new String[] {
										getResources().getString(R.string.beiyun),
										getResources().getString(R.string.biyun),
										getResources().getString(R.string.cancel)
								},
								new DialogInterface.OnClickListener() {
									// Index 2 is the cancel entry and matches no case, so the
									// dialog just closes with the status unchanged.
									public void onClick(DialogInterface dialog,
                                                        int index) {
										switch (index) {
										case 0:
											Moon.getInstance().setUserStats(
													UserStats.BEIYUN);
											// The new status is saved before setValue redraws the
											// label, so the screen and stored data agree.
											Moon.getInstance().save();
											setValue();
											break;
										case 1:
											Moon.getInstance().setUserStats(
													UserStats.BIYUN);
											Moon.getInstance().save();
											setValue();
											break;
										}
									}
								}).show();
			}
		});

		loopLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(UserGuideActivity.this,SetLoopActivity.class);
				// The request code 4 is also sent as "result", and onActivityResult refreshes the
				// cycle text only when both requestCode and resultCode equal 4.
				intent.putExtra("type", 0);
				intent.putExtra("result", 4);
				startActivityForResult(intent, 4);
			}
		});

		moonLoopLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(UserGuideActivity.this,SetLoopActivity.class);
				// Type 1 with code 5 targets the period length, refreshed only on a matching
				// result code 5.
				intent.putExtra("type", 1);
				intent.putExtra("result", 5);
				startActivityForResult(intent, 5);
			}
		});

		moonLastBeginLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserGuideActivity.this,SetMoonTimeActivity.class);
				// The chosen date comes back under "selectDate" with result code 2.
				intent.putExtra("date", beginDate);
				intent.putExtra("result", 2);
				startActivityForResult(intent,2);	
			}
		});

		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// beginDate can only be null here after a date result that carried no "selectDate"
				// extra.
				if(beginDate==null){
					Toast.makeText(UserGuideActivity.this, R.string.begin_date_is_null, Toast.LENGTH_LONG).show();
				}else{
					//如果结束时间为null，那么使用上次开始时间加上月经周期
					if(endDate==null){
						// The start day counts as day one, so with beginDate on the 1st and a moon
						// loop of 5 the end is the 1st plus 4 days, the 5th; the int cast drops
						// any fraction.
						int moonloop = (int)Moon.getInstance().getMoonLoop();
						Calendar cal = Calendar.getInstance();
						cal.setTime(beginDate);
						cal.add(Calendar.DAY_OF_YEAR, moonloop - 1);
						endDate = cal.getTime();
					}
					
					Date now = new Date();
					// A start after now is rejected first, then an end before the start; only a
					// valid pair is stored.
					if(beginDate.getTime()>now.getTime()){
						Toast.makeText(UserGuideActivity.this, R.string.begin_date_error, Toast.LENGTH_LONG).show();
					}else if(beginDate.getTime()>endDate.getTime()){
						Toast.makeText(UserGuideActivity.this, R.string.date_error, Toast.LENGTH_LONG).show();
					}else{
						MoonDay md = new MoonDay();
						md.setBeginDate(beginDate);
						md.setEndDate(endDate);
						
						Moon m = Moon.getInstance();
						// Sorting after the add keeps the period list ordered before it is saved.
						m.getMoonDays().add(md);
						//排序
						m.moonDaySort();
						//保存
						m.save();
						Intent intent = new Intent(UserGuideActivity.this,MainActivity.class);
						startActivity(intent);
						// finish removes the guide from the back stack, so Back from the main
						// screen does not return here.
						finish();
					}
				}
				
			}
		});

	}

	/**
	 * Only the status label is refreshed; the other values change through onActivityResult.
	 */
	private void setValue() {
		Moon moon = Moon.getInstance();
		int stringId = getResources().getIdentifier(moon.getUserStats().getName(), "string", getPackageName());
		statsText.setText(getString(stringId));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Moon moon = Moon.getInstance();
		// A result code other than the one paired with the request leaves every text unchanged.
		if(requestCode == 4 && 4 == resultCode){	//周期修改
			loopText.setText(getString(R.string.loop_day, moon.getLoop()));
		}else if(requestCode == 5 && 5 == resultCode){	//月经周期修改
			moonLoopText.setText(getString(R.string.loop_day, moon.getMoonLoop()));
		}else if(requestCode == 2 && 2 == resultCode){	//上次月经日期
			beginDate = (Date)data.getSerializableExtra("selectDate");
			//结束时间需按新的开始时间重新计算
			endDate = null;
			if(beginDate!=null){
				moonLastBeginText.setText(Constants.SDF.format(beginDate));
			}
		}
		
	}
}
