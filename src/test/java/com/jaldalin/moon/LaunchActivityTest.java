/*
 * Checks where launch leads: with no records the splash shows an image, finishes and opens
 * UserGuideActivity; with a recorded period it opens MainActivity.
 */
package com.jaldalin.moon;

import android.widget.ImageView;

import com.jaldalin.moon.main.activity.LaunchActivity;
import com.jaldalin.moon.main.activity.MainActivity;
import com.jaldalin.moon.main.activity.UserGuideActivity;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class LaunchActivityTest extends AppTestSupport {

	@Test
	public void firstUseShowsSplashThenGuide() {
		LaunchActivity launch = start(LaunchActivity.class, null);
		assertNotNull(((ImageView) launch.findViewById(R.id.image_view)).getDrawable());
		assertTrue(launch.isFinishing());
		startNext(launch, UserGuideActivity.class);
	}

	@Test
	public void recordedPeriodOpensMainScreen() {
		recordPeriods(3);
		// One period begun three days ago is enough to skip the guide.
		startNext(start(LaunchActivity.class, null), MainActivity.class);
	}
}
