/*
 * Checks the period model behind the Moon singleton. Saved settings and records survive a fresh
 * instance. The days since the last recorded start set the phase and its day count, and later
 * phases count down to their start. come() gives how many days late or early a start is against
 * the prediction. The expected values match a 28-day cycle and a 7-day period.
 */
package com.jaldalin.moon;

import com.jaldalin.moon.main.bean.MoonEnum;
import com.jaldalin.moon.main.bean.MoonStats;
import com.jaldalin.moon.main.bean.UserStats;
import com.jaldalin.moon.main.model.Moon;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MoonTest extends AppTestSupport {

	@Test
	public void settingsAndRecordsSurviveANewInstance() throws Exception {
		Moon moon = Moon.getInstance();
		moon.setLoop(30);
		moon.setUserStats(UserStats.BEIYUN);
		moon.setRemindYiyun(true);
		moon.save();
		// Dropping the singleton makes the next getInstance read what save() stored rather than
		// the object set up above.
		resetSingletons();
		moon = Moon.getInstance();
		assertEquals(30, moon.getLoop());
		assertEquals(UserStats.BEIYUN, moon.getUserStats());
		assertTrue(moon.isRemindYiyun());

		recordPeriods(40, 12);
		resetSingletons();
		assertEquals(2, Moon.getInstance().getMoonDays().size());
		// Records come back oldest first, so index 1 is the start 12 days ago.
		assertEquals(day(-12), Moon.getInstance().getMoonDays().get(1).getBeginDate());
		assertEquals(30, Moon.getInstance().getLoop());
	}

	/** The current phase, its day and its length, daysAgo days after the last recorded start. */
	private String phase(int daysAgo) throws Exception {
		resetSingletons();
		MoonStats stats = recordPeriods(daysAgo).getMoonList().get(0);
		return stats.getMoonEnum() + " " + stats.getCurDay() + "/" + stats.getTotalDay();
	}

	@Test
	public void phasesFollowTheCycle() throws Exception {
		// Trace: days 0–6 are the period and 7–8 are safe. Days 9–18 form one 10-day window whose
		// day count keeps running past day 14, the single ovulation day. Days 19–27 are safe until
		// the next period on day 28.
		assertEquals("MOON 1/7", phase(0));
		assertEquals("MOON 7/7", phase(6));
		assertEquals("JINGHOU_SAFE 1/2", phase(7));
		assertEquals("YIYUNQIAN 1/10", phase(9));
		assertEquals("PAILUAN 1/1", phase(14));
		assertEquals("YIYUNHOU 7/10", phase(15));
		assertEquals("YIYUNHOU 10/10", phase(18));
		assertEquals("JINGQIAN_SAFE 1/9", phase(19));
		assertEquals("JINGQIAN_SAFE 9/9", phase(27));
	}

	@Test
	public void upcomingPhasesCountDaysUntilTheyStart() {
		List<MoonStats> list = recordPeriods(15).getMoonList();
		// YIYUNHOU is current; JINGQIAN_SAFE starts on day 19, the next period on day 28
		assertEquals(MoonEnum.JINGQIAN_SAFE, list.get(1).getMoonEnum());
		assertEquals(4, list.get(1).getNext());
		assertEquals(MoonEnum.MOON, list.get(2).getMoonEnum());
		assertEquals(13, list.get(2).getNext());
		assertEquals("4天后进入经前安全期", list.get(0).getNextDesc());
	}

	@Test
	public void comeCountsDaysAgainstThePrediction() {
		Moon moon = recordPeriods(60, 30);
		// With a 28-day cycle, record 0 predicts day −32, so a start on day −30 is 2 days late and
		// one on day −35 is 3 days early.
		assertEquals(2, moon.come(day(-30), 0));
		assertEquals(0, moon.come(day(-60), 1));
		moon.getMoonDays().get(1).setBeginDate(day(-35));
		assertEquals(-3, moon.come(day(-35), 0));
	}
}
