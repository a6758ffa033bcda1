/*
 * The first-run guide shows defaults and opens pickers for a result, with request codes 4 (cycle),
 * 5 (period) and 2 (last start). It fills its labels from the results, and the status dialog
 * writes UserStats into Moon at once. Submit saves one record only for a start that is not in the
 * future, then finishes and opens MainActivity.
 */
package com.jaldalin.moon;

import android.app.AlertDialog;
import android.content.Intent;

import com.jaldalin.moon.core.Constants;
import com.jaldalin.moon.main.activity.MainActivity;
import com.jaldalin.moon.main.activity.SetMoonTimeActivity;
import com.jaldalin.moon.main.activity.UserGuideActivity;
import com.jaldalin.moon.main.bean.UserStats;
import com.jaldalin.moon.main.model.Moon;
import com.jaldalin.moon.main.model.MoonDay;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserGuideActivityTest extends AppTestSupport {

	@Test
	public void lengthPickersAndStatusDialogUpdateTheGuide() {
		UserGuideActivity guide = start(UserGuideActivity.class, null);
		assertEquals("28天", text(guide, R.id.loop_text));

		click(guide, R.id.loop_layout);
		IntentForResult loop = nextForResult(guide);
		assertEquals(4, loop.requestCode);
		// Two steps up from the 28-day default give 30.
		pickLength(guide, loop, 2);
		assertEquals("30天", text(guide, R.id.loop_text));

		click(guide, R.id.moon_loop_layout);
		IntentForResult moonLoop = nextForResult(guide);
		assertEquals(5, moonLoop.requestCode);
		// Two steps down give 5, which implies a 7-day default period.
		pickLength(guide, moonLoop, -2);
		assertEquals("5天", text(guide, R.id.moon_loop_text));

		click(guide, R.id.stats_layout);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("取消", shadowOf(dialog).getItems()[2]);
		// Item 0 is 备孕; choosing it saves BEIYUN without a submit.
		shadowOf(dialog).clickOnItem(0);
		assertEquals("备孕", text(guide, R.id.stats_text));
		assertEquals(UserStats.BEIYUN, Moon.getInstance().getUserStats());
	}

	@Test
	public void submitRejectsFutureDateThenStoresOneRecord() {
		UserGuideActivity guide = start(UserGuideActivity.class, null);
		click(guide, R.id.moon_last_begin_layout);
		IntentForResult date = nextForResult(guide);
		assertEquals(SetMoonTimeActivity.class.getName(), date.intent.getComponent().getClassName());
		assertEquals(2, date.requestCode);
		// The date picker opens on today.
		assertEquals(day(0), date.intent.getSerializableExtra("date"));

		// Answering with request code 2 sends tomorrow back as the picked date.
		shadowOf(guide).receiveResult(date.intent, 2, new Intent().putExtra("selectDate", day(1)));
		click(guide, R.id.submit_btn);
		assertEquals(guide.getString(R.string.begin_date_error), ShadowToast.getTextOfLatestToast());
		// The rejected submit stores nothing and keeps the guide open.
		assertTrue(Moon.getInstance().getMoonDays().isEmpty());
		assertFalse(guide.isFinishing());

		shadowOf(guide).receiveResult(date.intent, 2, new Intent().putExtra("selectDate", day(-3)));
		assertEquals(Constants.SDF.format(day(-3)), text(guide, R.id.moon_last_begin_text));
		click(guide, R.id.submit_btn);
		assertEquals(1, Moon.getInstance().getMoonDays().size());
		MoonDay md = Moon.getInstance().getMoonDays().get(0);
		assertEquals(day(-3), md.getBeginDate());
		// The end is the start plus the period less one day: −3 + 7 − 1 = 3.
		assertEquals(day(3), md.getEndDate());
		assertTrue(guide.isFinishing());
		startNext(guide, MainActivity.class);
	}
}
