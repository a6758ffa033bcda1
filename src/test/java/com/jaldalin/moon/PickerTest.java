/*
 * Drives the two wheel pickers. SetMoonTimeActivity opens on the "date" extra and returns the
 * picked day as "selectDate". SetLoopActivity saves a cycle length (type 0) or a period length
 * (type 1) into Moon. Both finish with the code passed in the "result" extra.
 */
package com.jaldalin.moon;

import android.content.Intent;
import android.graphics.Rect;

import com.jaldalin.moon.core.widget.wheelview.WheelView;
import com.jaldalin.moon.main.activity.SetMoonTimeActivity;
import com.jaldalin.moon.main.model.Moon;
import com.jaldalin.moon.setting.activity.SetLoopActivity;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PickerTest extends AppTestSupport {

	@Test
	public void dateWheelsReturnTheChosenDay() {
		Date date = new GregorianCalendar(2024, Calendar.FEBRUARY, 10).getTime();
		SetMoonTimeActivity picker = start(SetMoonTimeActivity.class, new Intent().putExtra("date", date).putExtra("result", 3));
		WheelView year = (WheelView) picker.findViewById(R.id.first);
		// The year wheel's index is the year minus 2000, so 2024 is 24; the month wheel uses
		// Calendar's zero-based month.
		assertEquals(24, year.getCurrentItem());
		assertEquals(Calendar.FEBRUARY, ((WheelView) picker.findViewById(R.id.second)).getCurrentItem());
		// One step on the day wheel moves 10 February to 11 February.
		drag((WheelView) picker.findViewById(R.id.three), 1);
		click(picker, R.id.btn_ok);
		assertEquals(3, shadowOf(picker).getResultCode());
		assertEquals(new GregorianCalendar(2024, Calendar.FEBRUARY, 11).getTime(), shadowOf(picker).getResultIntent().getSerializableExtra("selectDate"));

		// the year wheel ends at this year
		drag(year, 100);
		// A drag of 100 steps stops at the last item, which is the current year.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 2000, year.getCurrentItem());
	}

	@Test
	public void lengthWheelsStayInTheirRanges() {
		SetLoopActivity loop = start(SetLoopActivity.class, new Intent().putExtra("type", 0).putExtra("result", 4));
		// The OK button must be laid out on screen before it can be clicked.
		assertTrue(loop.findViewById(R.id.btn_ok).getGlobalVisibleRect(new Rect()));
		// Far drags clamp at the wheel ends: 90 days for the cycle, 1 day for the period.
		drag((WheelView) loop.findViewById(R.id.first), 100);
		click(loop, R.id.btn_ok);
		assertEquals(4, shadowOf(loop).getResultCode());
		assertEquals(90, Moon.getInstance().getLoop());

		SetLoopActivity moonLoop = start(SetLoopActivity.class, new Intent().putExtra("type", 1).putExtra("result", 5));
		drag((WheelView) moonLoop.findViewById(R.id.first), -100);
		click(moonLoop, R.id.btn_ok);
		assertEquals(1, Moon.getInstance().getMoonLoop());
	}
}
