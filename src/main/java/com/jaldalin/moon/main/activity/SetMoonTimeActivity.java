/*
 * Lets the user pick a date on three wheels and returns it to the caller. The starting date comes
 * from the "date" extra, or now if it is absent. The year wheel runs from 2000 to the current
 * year, month from 1 to 12 and day from 1 to 31. OK puts the chosen date at midnight into the
 * launching intent as "selectDate" and returns it with the result code passed as the "result"
 * extra. Cancel finishes without setting a result.
 */
package com.jaldalin.moon.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jaldalin.moon.R;
import com.jaldalin.moon.core.activity.BaseActivity;
import com.jaldalin.moon.core.util.UIUtil;
import com.jaldalin.moon.core.widget.wheelview.WheelView;

import java.util.Calendar;
import java.util.Date;

public class SetMoonTimeActivity extends BaseActivity {

	/**
	 * Result code sent back on OK, from the "result" extra, default 0.
	 */
	private int result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_set_moon_time);

		TextView textView = (TextView) findViewById(R.id.textView);
		textView.setText(getResources().getString(R.string.select_time));

		Date date = (Date) getIntent().getSerializableExtra("date");
		result = getIntent().getIntExtra("result", 0);

		Calendar now = Calendar.getInstance();
		Calendar calendar = Calendar.getInstance();

		if (date != null) {
			calendar.setTime(date);
		}

		final WheelView yearView = (WheelView) findViewById(R.id.first);
		final WheelView monthView = (WheelView) findViewById(R.id.second);
		final WheelView dayView = (WheelView) findViewById(R.id.three);

		yearView.TEXT_SIZE = UIUtil.dip2px(this, 18);
		monthView.TEXT_SIZE = UIUtil.dip2px(this, 18);
		dayView.TEXT_SIZE = UIUtil.dip2px(this, 18);

		// Wheel index is year minus 2000, so a year Y starts at index Y - 2000.
		yearView.setNumericAdapter(2000, now.get(Calendar.YEAR), calendar.get(Calendar.YEAR) - 2000, 8);
		// Calendar.MONTH is zero-based, matching the wheel index for values 1 to 12.
		monthView.setNumericAdapter(1, 12, calendar.get(Calendar.MONTH), 4);
		// Day of month 1 maps to index 0.
		dayView.setNumericAdapter(1, 31, calendar.get(Calendar.DAY_OF_MONTH) - 1, 4);

		Button cancelBtn = (Button) findViewById(R.id.btn_cancel);
		Button okBtn = (Button) findViewById(R.id.btn_ok);

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = getIntent();
				Calendar cal = Calendar.getInstance();
				// Reverses the index mappings used when the wheels were set up.
				cal.set(Calendar.YEAR, (yearView.getCurrentItem() + 2000));
				cal.set(Calendar.MONTH, monthView.getCurrentItem());
				cal.set(Calendar.DAY_OF_MONTH, dayView.getCurrentItem() + 1);
				// Time fields are zeroed so the returned date is midnight of the chosen day.
				cal.set(Calendar.HOUR_OF_DAY, 0);
				cal.set(Calendar.MINUTE, 0);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
				intent.putExtra("selectDate", cal.getTime());
				// The original intent is returned with selectDate added, so the caller gets back
				// the extras it sent.
				setResult(result, intent);
				finish();
			}

		});

	}
}
