package com.jaldalin.moon;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jaldalin.moon.core.ApplicationContext;
import com.jaldalin.moon.core.widget.wheelview.WheelView;
import com.jaldalin.moon.main.model.Moon;
import com.jaldalin.moon.main.model.MoonDay;
import com.jaldalin.moon.setting.activity.SetLoopActivity;
import com.umeng.update.UmengUpdateAgent;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared set-up and steps for the app's tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

	@Before
	public void resetSingletons() throws Exception {
		// Robolectric keeps static fields between tests: Moon would keep the last test's data and context.
		setStatic(Moon.class, "instance", null);
		setStatic(Moon.class, "context", ApplicationContext.mContext);
		UmengUpdateAgent.setUpdateListener(null);
		ShadowPausedAsyncTask.overrideExecutor(new java.util.concurrent.Executor() {
			public void execute(Runnable command) {
				command.run();
			}
		});
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Midnight, fromToday days from today. */
	protected static Date day(int fromToday) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal.add(Calendar.DAY_OF_YEAR, fromToday);
		return cal.getTime();
	}

	/** Stores periods of 7 days that began the given numbers of days ago, oldest first. */
	protected static Moon recordPeriods(int... daysAgo) {
		Moon moon = Moon.getInstance();
		for (int ago : daysAgo) {
			MoonDay md = new MoonDay();
			md.setBeginDate(day(-ago));
			md.setEndDate(day(6 - ago));
			moon.getMoonDays().add(md);
		}
		moon.save();
		return moon;
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the activity that from started, checking its class. */
	protected static <T extends Activity> T startNext(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return start(type, next);
	}

	/** The activity that from started for a result; also taken off the list of started ones. */
	protected static IntentForResult nextForResult(Activity from) {
		shadowOf(from).getNextStartedActivity();
		return shadowOf(from).getNextStartedActivityForResult();
	}

	/** Runs the length picker that host started for request, drags its wheel by rows and hands its result to host. */
	protected static void pickLength(Activity host, IntentForResult request, int rows) {
		SetLoopActivity picker = start(SetLoopActivity.class, request.intent);
		drag((WheelView) picker.findViewById(R.id.first), rows);
		click(picker, R.id.btn_ok);
		shadowOf(host).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Drags the wheel up by rows rows (down when negative). */
	protected static void drag(WheelView wheel, int rows) {
		long now = SystemClock.uptimeMillis();
		float from = 5000;
		wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, from, 0));
		wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, from - rows * wheel.TEXT_SIZE * 2 - Math.signum(rows), 0));
	}
}
