/*
 * Handles the app's two own broadcasts. On launch it starts Moon's alarm, but only when at least
 * one period is recorded. When a reminder fires it posts a notification whose text depends on the
 * moonType extra and whose tap opens LaunchActivity.
 */
package com.jaldalin.moon.main.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jaldalin.moon.R;
import com.jaldalin.moon.core.bean.IntentAction;
import com.jaldalin.moon.main.activity.LaunchActivity;
import com.jaldalin.moon.main.model.Moon;

/**
 * 应用启动时设置提醒；提醒时间到时发通知
 */
public class MoonReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (IntentAction.APP_LAUNCH.equals(intent.getAction())) {
			if (!Moon.getInstance().getMoonDays().isEmpty()) {
				Moon.getInstance().startAlarm();
			}
		} else if (IntentAction.TIME_TO_REMIND_MOON.equals(intent.getAction())) {
			int moonType = intent.getIntExtra("moonType", 0);
			// The text is found by name, so each moonType that is sent needs a string such as
			// remind_3_desc for type 3.
			int textId = context.getResources().getIdentifier("remind_" + moonType + "_desc", "string", context.getPackageName());
			PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, LaunchActivity.class), 0);
			Notification notification = new Notification.Builder(context)
					.setSmallIcon(R.drawable.alarm)
					.setContentTitle(context.getString(R.string.notification_title))
					.setContentText(context.getString(textId))
					.setContentIntent(open)
					.setAutoCancel(true)
					.build();
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// moonType doubles as the notification id: a new reminder of the same type replaces
			// the old one, while different types stay side by side.
			manager.notify(moonType, notification);
		}
	}
}
