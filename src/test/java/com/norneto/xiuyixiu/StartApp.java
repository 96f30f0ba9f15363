/*
 * Drives the app from its launcher entry to the tab frame twice in one test, using the AppHarness
 * helpers and the backend's request log. Each pass of the inner loop runs pending services, waits,
 * and moves to whatever activity the current one started. When nothing new has started and the
 * screen holds the guide pager, it jumps to the pager's last page and presses go_index. Once the
 * frame is reached, each tab is clicked and printed.
 */
package com.norneto.xiuyixiu;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;

import com.norneto.xiuyixiu.activity.FrameActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): launches the manifest's launcher activity under Robolectric
 * against the backend stand-in, lets the splash and the guide run to the frame, visits each tab,
 * then launches a second time, printing each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppHarness {

	@Test
	public void start() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app().getPackageName());
		// The first activity that answers the launcher intent in this package is the entry; get(0)
		// throws an index error if the manifest declares none.
		ResolveInfo launcher = app().getPackageManager().queryIntentActivities(main, 0).get(0);
		for (int run = 1; run <= 2; run++) {
			System.out.println("== launch " + run);
			Activity a = launch(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main);
			System.out.println(screen(a));
			while (!(a instanceof FrameActivity)) {
				runServices();
				settle(300);
				Activity next = follow(a);
				// No new screen yet: a guide pager is paged to its end and its enter button
				// clicked, and any other screen simply gets another round of services and waiting.
				if (next == null) {
					ViewPager pager = (ViewPager) a.findViewById(R.id.mainViewpager);
					if (pager != null) {
						pager.setCurrentItem(pager.getAdapter().getCount() - 1);
						settle(100);
						System.out.println(screen(a));
						a.findViewById(R.id.go_index).performClick();
					}
					continue;
				}
				a = next;
				System.out.println(screen(a));
			}
			FrameActivity frame = (FrameActivity) a;
			runServices();
			settle(1500);
			List<String> banners = new ArrayList<String>();
			// Only logged paths containing "banner" are kept, which shows whether the home screen
			// asked for banners during the 1500 ms settle.
			for (String path : backend.requests()) {
				if (path.contains("banner")) {
					banners.add(path);
				}
			}
			System.out.println("home banners shown: " + banners);
			for (int tab : new int[] { R.id.tab_id0, R.id.tab_id1, R.id.tab_id2 }) {
				frame.findViewById(tab).performClick();
				settle(800);
				System.out.println(screen(frame) + " -> " + frame.getCurrentTab().getClass().getSimpleName());
			}
			// The frame is put back on the first tab and finished, and the second pass starts
			// again from the launcher activity.
			frame.findViewById(R.id.tab_id0).performClick();
			frame.finish();
		}
	}
}
