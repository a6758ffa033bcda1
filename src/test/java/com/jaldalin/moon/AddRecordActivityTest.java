/*
 * Robolectric tests of the add/edit record screen. pick clicks a date row, checks that it opened
 * SetMoonTimeActivity with the expected request code, and feeds back a date counted from today.
 * The tests then check the validation toasts and the result sent back on submit.
 */
package com.jaldalin.moon;

import android.content.Intent;
import android.graphics.Rect;

import com.jaldalin.moon.core.Constants;
import com.jaldalin.moon.main.activity.AddRecordActivity;
import com.jaldalin.moon.main.activity.SetMoonTimeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddRecordActivityTest extends AppTestSupport {

	private static void pick(AddRecordActivity record, int layout, int requestCode, int fromToday) {
		click(record, layout);
		IntentForResult picker = nextForResult(record);
		assertEquals(SetMoonTimeActivity.class.getName(), picker.intent.getComponent().getClassName());
		assertEquals(requestCode, picker.requestCode);
		shadowOf(record).receiveResult(picker.intent, requestCode, new Intent().putExtra("selectDate", day(fromToday)));
	}

	@Test
	public void withoutEndReturnsBeginPlusPeriodLength() {
		// Started with an index, as when editing, after checking that the submit button is
		// actually on screen.
		AddRecordActivity record = start(AddRecordActivity.class, new Intent().putExtra("index", 3));
		assertTrue(record.findViewById(R.id.submit_btn).getGlobalVisibleRect(new Rect()));
		// A future begin is picked and submitted first; a valid begin then replaces it.
		pick(record, R.id.begain_moon_time_layout, 2, 1);
		click(record, R.id.submit_btn);
		pick(record, R.id.begain_moon_time_layout, 2, -10);
		assertEquals(Constants.SDF.format(day(-10)), text(record, R.id.moon_begain_text));
		click(record, R.id.submit_btn);
		assertEquals(1, shadowOf(record).getResultCode());
		Intent result = shadowOf(record).getResultIntent();
		assertEquals(day(-10), result.getSerializableExtra("beginDate"));
		// With no end picked, the end falls six days after the begin: day -10 gives day -4, a
		// seven-day period.
		assertEquals(day(-4), result.getSerializableExtra("endDate"));
		// The index passes through unchanged, so the caller knows which record to replace.
		assertEquals(3, result.getIntExtra("index", -1));
	}

	@Test
	public void refusesFutureBeginAndBeginAfterEnd() {
		AddRecordActivity record = start(AddRecordActivity.class, null);
		pick(record, R.id.begain_moon_time_layout, 2, 1);
		click(record, R.id.submit_btn);
		assertEquals(record.getString(R.string.begin_date_error), ShadowToast.getTextOfLatestToast());

		pick(record, R.id.begain_moon_time_layout, 2, -5);
		// An end one day before the begin must be refused with date_error and must leave the
		// screen open.
		pick(record, R.id.end_moon_time_layout, 3, -6);
		click(record, R.id.submit_btn);
		assertEquals(record.getString(R.string.date_error), ShadowToast.getTextOfLatestToast());
		assertFalse(record.isFinishing());
	}
}
