/*
 * Submitting the guide with its defaults and opening MainActivity schedules two repeating alarms.
 * Firing the one with request code 4 posts notification 4, which opens LaunchActivity. Switching
 * off the "pailuan" reminder in AlarmActivity cancels that alarm and leaves only code 1.
 */
package com.jaldalin.moon;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jaldalin.moon.core.ApplicationContext;
import com.jaldalin.moon.main.activity.AlarmActivity;
import com.jaldalin.moon.main.activity.LaunchActivity;
import com.jaldalin.moon.main.activity.MainActivity;
import com.jaldalin.moon.main.activity.UserGuideActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ReminderTest extends AppTestSupport {

	@Test
	public void defaultRemindersAreScheduledFiredAndCancelled() throws Exception {
		Context context = ApplicationContext.mContext;
		UserGuideActivity guide = start(UserGuideActivity.class, null);
		click(guide, R.id.submit_btn);
		startNext(guide, MainActivity.class);
		// Runs queued main-thread work so the alarms are scheduled before they are read.
		idle();

		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(2, scheduled.size());
		ScheduledAlarm pailuan = null;
		for (ScheduledAlarm alarm : scheduled) {
			if (shadowOf(alarm.operation).getRequestCode() == 4) {
				pailuan = alarm;
			}
		}
		// The long literal keeps the product from overflowing int: 28 days is 2,419,200,000 ms,
		// above int's largest value of 2,147,483,647.
		assertEquals(28L * 24 * 3600 * 1000, pailuan.interval);

		// Sending the PendingIntent delivers what the alarm would deliver; idle() then lets the
		// resulting work post the notification.
		pailuan.operation.send();
		idle();
		Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(4);
		assertEquals("经期提醒", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("明天是排卵日", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(LaunchActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		AlarmActivity alarm = start(AlarmActivity.class, new Intent().putExtra("name", "pailuan"));
		click(alarm, R.id.switch_button);
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(1, shadowOf(alarms.getScheduledAlarms().get(0).operation).getRequestCode());
	}
}
