/*
 * Two JUnit tests run under Robolectric on the AppHarness. afterSplash launches the splash, runs
 * its services and polls follow for up to 6000 ms for the activity the splash opens; each test
 * then drives that activity. One test walks the guide to the frame and checks the startup requests
 * and the three tabs. The other checks how the guide's return depends on the KEY_ISFIRST_STR value
 * in the share_data preferences.
 */
package com.norneto.xiuyixiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.norneto.xiuyixiu.activity.FrameActivity;
import com.norneto.xiuyixiu.activity.MainActivity;
import com.norneto.xiuyixiu.activity.MainNavigateActivity;
import com.norneto.xiuyixiu.activity.XBAFirstActivity;
import com.norneto.xiuyixiu.activity.XBBAccountActivity;
import com.norneto.xiuyixiu.activity.XBCAboutUsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppHarness {

	/** Runs the splash until it opens the next screen. */
	private Activity afterSplash() throws Exception {
		Activity splash = launch(MainActivity.class, null);
		runServices();
		// A one-slot array lets the lambda store the activity it finds, since a lambda cannot
		// assign an enclosing local.
		final Activity[] next = new Activity[1];
		waitUntil(() -> {
			try {
				// follow throws checked exceptions, which the condition passed to waitUntil
				// cannot, so they are rethrown unchecked.
				return (next[0] = follow(splash)) != null;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}, 6000);
		return next[0];
	}

	@Test
	public void startReachesTheFrameWithItsThreeTabs() throws Exception {
		Activity guide = afterSplash();
		assertTrue(guide instanceof MainNavigateActivity);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.mainViewpager);
		pager.setCurrentItem(2);
		settle(100);
		guide.findViewById(R.id.go_index).performClick();
		FrameActivity frame = (FrameActivity) follow(guide);
		// appStart must already be logged when the frame is reached, while getAdList may take up
		// to 3000 ms; the logged paths are the failure message.
		assertTrue(backend.requests().toString(), backend.requests().contains("/maintain/i/appStart.action"));
		waitUntil(() -> backend.requests().contains("/maintain/i/getAdList.action"), 3000);
		assertTrue(frame.getCurrentTab() instanceof XBAFirstActivity);
		frame.findViewById(R.id.tab_id1).performClick();
		assertTrue(frame.getCurrentTab() instanceof XBBAccountActivity);
		assertTrue(visibleTexts(frame.getWindow().getDecorView()).contains("未登录"));
		frame.findViewById(R.id.tab_id2).performClick();
		assertTrue(frame.getCurrentTab() instanceof XBCAboutUsActivity);
	}

	@Test
	public void guideShowsOncePerVersion() throws Exception {
		Activity guide = afterSplash();
		assertTrue(guide instanceof MainNavigateActivity);
		// Back closes the guide without marking it seen: it shows again.
		guide.finish();
		assertTrue(afterSplash() instanceof MainNavigateActivity);
		// With "1.0" stored, the splash goes straight to the frame; with "0.9" stored, the guide
		// shows again.
		app().getSharedPreferences("share_data", 0).edit().putString("KEY_ISFIRST_STR", "1.0").commit();
		assertTrue(afterSplash() instanceof FrameActivity);
		app().getSharedPreferences("share_data", 0).edit().putString("KEY_ISFIRST_STR", "0.9").commit();
		assertEquals(MainNavigateActivity.class, afterSplash().getClass());
	}
}
