/*
 * Checks the reminder screen for the pailuan entry: it shows the right title and summary, and both
 * the switch and the bottom area flip the saved reminder.
 */
package com.jaldalin.moon;

import android.content.Intent;

import com.jaldalin.moon.main.activity.AlarmActivity;
import com.jaldalin.moon.main.model.Moon;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AlarmActivityTest extends AppTestSupport {

	@Test
	public void switchAndBottomAreaToggleTheSavedReminder() throws Exception {
		recordPeriods(2);
		AlarmActivity alarm = start(AlarmActivity.class, new Intent().putExtra("name", "pailuan"));
		assertEquals("排卵日", text(alarm, R.id.title_view));
		assertEquals(alarm.getString(R.string.pailuan_summary), text(alarm, R.id.content_view));
		assertTrue(Moon.getInstance().isRemindPailuan());

		click(alarm, R.id.switch_button);
		// Singletons are reset so that the check reads the persisted flag, not the in-memory one.
		resetSingletons();
		assertFalse(Moon.getInstance().isRemindPailuan());

		click(alarm, R.id.bottom_layout);
		resetSingletons();
		assertTrue(Moon.getInstance().isRemindPailuan());

		click(alarm, R.id.back_btn);
		assertTrue(alarm.isFinishing());
	}
}
