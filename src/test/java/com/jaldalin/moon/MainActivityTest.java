/*
 * Robolectric tests of the main screen with periods stored through AppTestSupport. They cover the
 * current and upcoming phases, rotating tips, both side panels, editing a record from the left
 * panel, the right panel's settings and the load task's error hook. The expected figures rest on
 * seven-day periods and a 28-day cycle.
 */
package com.jaldalin.moon;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jaldalin.moon.common.CommonData;
import com.jaldalin.moon.core.task.TaskCallback;
import com.jaldalin.moon.main.activity.AddRecordActivity;
import com.jaldalin.moon.main.activity.AlarmActivity;
import com.jaldalin.moon.main.activity.MainActivity;
import com.jaldalin.moon.main.activity.TipActivity;
import com.jaldalin.moon.main.bean.UserStats;
import com.jaldalin.moon.main.model.Moon;
import com.jaldalin.moon.main.task.MainLoadTask;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestSupport {

	@Test
	public void showsCurrentPhaseAndUpcomingPhases() {
		recordPeriods(2);
		MainActivity main = start(MainActivity.class, null);
		// A period begun two days ago is on its third of seven days.
		assertEquals("月经期 第3天/共7天", text(main, R.id.title_view));
		// 26 is the 28-day cycle minus the 2 days since the period began.
		assertEquals("距下次月经还有26天", text(main, R.id.desc_view));
		// The period runs from day -2 to day 4, so the next phase starts on day 5.
		assertEquals("5天后进入经后安全期", text(main, R.id.next_desc_view));
		assertEquals("怀孕概率 10%", text(main, R.id.gailv_view));
		assertEquals(main.getString(R.string.yuejing_5_desc), text(main, R.id.gaiv_desc_view));
		assertEquals(0xFFFF6666, ((ColorDrawable) main.findViewById(R.id.gailv_layout).getBackground()).getColor());
		assertNotNull(main.findViewById(R.id.gailv_image_view).getBackground());
		assertNotNull(main.findViewById(R.id.mito_weather_view).getBackground());
		assertNotNull(((ImageView) main.findViewById(R.id.moon_tip_image)).getDrawable());

		LinearLayout rows = (LinearLayout) main.findViewById(R.id.moonlist_view);
		// Days from today to each phase start. Ovulation at 12 falls 14 days before the period at
		// 26; the fertile phase starts on day 7 and the pre-period safe phase on day 17.
		String[][] expected = { { "经后安全期", "5" }, { "易孕期", "7" }, { "排卵日", "12" }, { "经前安全期", "17" }, { "月经期", "26" } };
		assertEquals(expected.length, rows.getChildCount());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i][0], text(rows.getChildAt(i), R.id.moon_stats));
			assertEquals(expected[i][1], text(rows.getChildAt(i), R.id.next_day));
			// Only the ovulation and period rows show the alarm icon, since those reminders start
			// out on.
			boolean reminded = i == 2 || i == 4;
			assertEquals(reminded, rows.getChildAt(i).findViewById(R.id.alarm_view).getVisibility() == View.VISIBLE);
		}
		rows.getChildAt(2).performClick();
		assertEquals("pailuan", startNext(main, AlarmActivity.class).getIntent().getStringExtra("name"));
	}

	@Test
	public void tipsMoveOnEachLoadAndOpenTipScreen() {
		recordPeriods(2);
		MainActivity main = start(MainActivity.class, null);
		LinearLayout tips = (LinearLayout) main.findViewById(R.id.tips_view);
		// Four tips: the first from the contraception list and the last from the period list.
		assertEquals(4, tips.getChildCount());
		assertEquals(CommonData.getBiyun().get(0).getTitle(), text(tips.getChildAt(0), R.id.title_view));
		assertEquals(CommonData.getJingqi().get(1).getTitle(), text(tips.getChildAt(3), R.id.title_view));

		main.loadMoon();
		// Another load moves each slot on by one tip. Slot 0 goes from item 0 to item 1, and
		// period item 1 moves up from slot 3 to slot 2.
		assertEquals(CommonData.getBiyun().get(1).getTitle(), text(tips.getChildAt(0), R.id.title_view));
		tips.getChildAt(2).performClick();
		TipActivity tip = startNext(main, TipActivity.class);
		assertEquals(CommonData.getJingqi().get(1).getTitle(), text(tip, R.id.title_view));
		assertEquals(CommonData.getJingqi().get(1).getContent(), text(tip, R.id.content_view));
		click(tip, R.id.tips_title);
		assertTrue(tip.isFinishing());

		click(main, R.id.moon_tip_image);
		assertEquals(main.getString(R.string.tip_5_title), startNext(main, TipActivity.class).getIntent().getStringExtra("title"));
	}

	@Test
	public void panelsOpenAndBackReturnsToContent() {
		recordPeriods(2);
		MainActivity main = start(MainActivity.class, null);
		View left = main.findViewById(R.id.left_frame), right = main.findViewById(R.id.right_frame);
		assertFalse(left.isShown() || right.isShown());
		click(main, R.id.showLeft);
		assertTrue(left.isShown());
		// Back first closes whichever panel is open, as SlidingFragmentActivity does. Only the
		// third press, with no panel showing, finishes the activity.
		main.onBackPressed();
		assertFalse(left.isShown());
		click(main, R.id.showRight);
		assertTrue(right.isShown());
		main.onBackPressed();
		assertFalse(right.isShown() || main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void leftPanelListsRecordsAndEditsThem() {
		// Periods begun 60 and 30 days ago. The 30-day gap against a 28-day cycle reads as two
		// days late, and the older record reads as on time.
		recordPeriods(60, 30);
		MainActivity main = start(MainActivity.class, null);
		ListView list = (ListView) main.findViewById(R.id.left_frame).findViewById(R.id.listView);
		assertEquals(2, list.getAdapter().getCount());
		// Position 0 holds the newest record, since the left panel lists records newest first.
		View newest = list.getAdapter().getView(0, null, list);
		java.text.SimpleDateFormat monthDay = new java.text.SimpleDateFormat("MM.dd");
		String range = monthDay.format(day(-30)) + " - " + monthDay.format(day(-24));
		assertEquals(range, text(newest, R.id.item_left_text));
		assertEquals("推迟2天", text(newest, R.id.item_right_text));
		assertEquals("准时", text(list.getAdapter().getView(1, null, list), R.id.item_right_text));

		click(main, R.id.add_record_view);
		IntentForResult add = nextForResult(main);
		assertEquals(1, add.requestCode);
		assertEquals(AddRecordActivity.class.getName(), add.intent.getComponent().getClassName());
		assertFalse(add.intent.hasExtra("index"));

		list.performItemClick(newest, 0, 0);
		IntentForResult edit = nextForResult(main);
		// Position 0 of two records maps back to index 2 - 1 - 0 = 1.
		assertEquals(1, edit.intent.getIntExtra("index", -1));
		assertEquals(day(-30), edit.intent.getSerializableExtra("beginDate"));
		AddRecordActivity record = start(AddRecordActivity.class, edit.intent);
		click(record, R.id.begain_moon_time_layout);
		// Request code 2 is the begin-date picker; moving the begin to day -28 makes the gap 32
		// days.
		shadowOf(record).receiveResult(nextForResult(record).intent, 2, new Intent().putExtra("selectDate", day(-28)));
		click(record, R.id.submit_btn);
		// The edit screen's result is handed to main by hand, and idle then drains the work main
		// posts to the looper.
		shadowOf(main).receiveResult(edit.intent, shadowOf(record).getResultCode(), shadowOf(record).getResultIntent());
		idle();

		assertEquals(2, Moon.getInstance().getMoonDays().size());
		assertEquals(day(-28), Moon.getInstance().getMoonDays().get(1).getBeginDate());
		// A 32-day gap against 28 is four days late. A cycle counted from day -28 puts the next
		// period's first day today.
		assertEquals("推迟4天", text(list.getAdapter().getView(0, null, list), R.id.item_right_text));
		assertEquals("月经期 第1天/共7天", text(main, R.id.title_view));
	}

	@Test
	public void rightPanelSettingsAndActions() {
		recordPeriods(2);
		MainActivity main = start(MainActivity.class, null);
		ListView list = (ListView) main.findViewById(R.id.right_frame).findViewById(R.id.listView);
		assertEquals("28天", text(list.getAdapter().getView(0, null, list), R.id.setting_value_view));
		assertEquals("1.0", text(list.getAdapter().getView(3, null, list), R.id.setting_value_view));

		list.performItemClick(null, 0, 0);
		IntentForResult loop = nextForResult(main);
		assertEquals(4, loop.requestCode);
		// Dragging the length wheel up two rows turns 28 into 30, so the next period is 30 - 2 =
		// 28 days away.
		pickLength(main, loop, 2);
		idle();
		assertEquals("距下次月经还有28天", text(main, R.id.desc_view));
		assertEquals("30天", text(list.getAdapter().getView(0, null, list), R.id.setting_value_view));

		list.performItemClick(null, 1, 0);
		IntentForResult moonLoop = nextForResult(main);
		assertEquals(5, moonLoop.requestCode);
		// Row 1 opens a picker with request code 5 and type 1.
		assertEquals(1, moonLoop.intent.getIntExtra("type", 0));

		list.performItemClick(null, 2, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Row 2 shows a status list; item 0 selects BEIYUN.
		shadowOf(dialog).clickOnItem(0);
		assertEquals(UserStats.BEIYUN, Moon.getInstance().getUserStats());
		assertEquals("备孕", text(list.getAdapter().getView(2, null, list), R.id.setting_value_view));

		list.performItemClick(null, 3, 0);
		// idle lets the update check finish before its toast is read.
		idle();
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
		list.performItemClick(null, 4, 0);
		// Under Robolectric there is no market or email app, so rows 4 and 5 only show a hint
		// toast.
		assertEquals(main.getString(R.string.about_no_app_market_tip), ShadowToast.getTextOfLatestToast());
		list.performItemClick(null, 5, 0);
		assertEquals(main.getString(R.string.about_no_email_app_tip), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loadTaskRunsErrorHookWhenWorkFails() {
		final StringBuilder hooks = new StringBuilder();
		recordPeriods(2);
		// The callback's work returns "failed"; after idle, only the error hook must have run.
		new MainLoadTask(start(MainActivity.class, null), new TaskCallback() {
			public String doInBackground() {
				return "failed";
			}

			public void successCallback() {
				hooks.append("success");
			}

			public void errorCallback() {
				hooks.append("error");
			}
		}).execute();
		idle();
		assertEquals("error", hooks.toString());
	}
}
