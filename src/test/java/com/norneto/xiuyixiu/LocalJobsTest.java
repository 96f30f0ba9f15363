package com.norneto.xiuyixiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norneto.xiuyixiu.activity.FrameActivity;
import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.CalendarActivity;
import com.wp.common.ui.activitys.CalendarSelectActivity;
import com.wp.common.ui.activitys.LoginGestureEnsureActivity;
import com.wp.common.ui.activitys.LoginGestureInputActivity;
import com.wp.common.ui.activitys.LoginGestureProtectActivity;
import com.wp.common.ui.views.GestureLockView;
import com.wp.common.ui.views.calendar.CalendarSelectView;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The screens that work without the backend: gesture lock, crash report, month calendar. */
@RunWith(RobolectricTestRunner.class)
public class LocalJobsTest extends AppHarness {

	/** Draws through the given cells (0-8, row by row) with one finger. */
	private static void draw(Activity a, int... cells) {
		GestureLockView g = (GestureLockView) a.findViewById(R.id.gesture);
		int w = g.getWidth();
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length; i++) {
			float x = w / 2 + (cells[i] % 3 - 1) * 3 * (w / 10);
			float y = w / 2 + (cells[i] / 3 - 1) * 3 * (w / 10);
			g.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN
					: MotionEvent.ACTION_MOVE, x, y, 0));
		}
		g.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	private Activity inputScreen(String fromIn) {
		DbXBHospitalBean user = new DbXBHospitalBean();
		user.setPhone("13800000001");
		Intent intent = new Intent().putExtra("INTENT_DATA", user).putExtra("INTENT_DATA1", fromIn);
		return launch(LoginGestureInputActivity.class, intent);
	}

	@Test
	public void gestureIsSetByDrawingThePatternTwice() throws Exception {
		Activity input = inputScreen(null);
		assertEquals("[13800000001, 请绘制手势密码, 跳过]", visibleTexts(input.findViewById(android.R.id.content)).toString());
		draw(input, 0, 1, 2);
		assertEquals("至少连接4个点，请重新绘制", lastMessage());
		draw(input, 0, 1, 2, 5, 8);
		assertEquals("重新绘制", text(input, R.id.skip_gesture));
		draw(input, 0, 1, 2, 5, 4);
		assertEquals("两次绘制的手势不一致，请重新绘制", text(input, R.id.gesture_info));
		draw(input, 0, 1, 2, 5, 8);
		assertEquals("手势密码设置成功", lastMessage());
		assertTrue(input.isFinishing());
		Activity frame = follow(input);
		assertTrue(frame instanceof FrameActivity);
		// Once the screen was off, the stored gesture locks the app until it is drawn again.
		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		settle(100);
		reenter(frame);
		Activity protect = follow(frame);
		assertTrue(protect instanceof LoginGestureProtectActivity);
		draw(protect, 0, 1, 2, 5, 8);
		assertTrue(protect.isFinishing());
	}

	@Test
	public void gestureInputSkipsRedrawsAndKeepsTheKeys() throws Exception {
		// Skipping before drawing goes on to the frame.
		Activity input = inputScreen(null);
		input.findViewById(R.id.skip_gesture).performClick();
		assertTrue(input.isFinishing());
		assertTrue(follow(input) instanceof FrameActivity);
		// After a first pattern the same text starts over; keys never leave the screen.
		input = inputScreen("set");
		draw(input, 3, 4, 5, 8);
		input.findViewById(R.id.skip_gesture).performClick();
		assertEquals("跳过", text(input, R.id.skip_gesture));
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(input.isFinishing());
		// The first pattern was dropped: this one is a new first one, then it is confirmed and,
		// opened from inside the app, the screen just closes.
		draw(input, 6, 7, 8, 5);
		assertEquals("重新绘制", text(input, R.id.skip_gesture));
		draw(input, 6, 7, 8, 5);
		assertTrue(input.isFinishing());
		assertNull(shadowOf(input).getNextStartedActivity());
		// Without the user the screen closes at once.
		assertTrue(launch(LoginGestureInputActivity.class, null).isFinishing());
	}

	@Test
	public void gestureChecksFailWithoutAStoredGesture() throws Exception {
		backend.createAccount("13800000002", "abc123");
		// The JVM outlives each test's app: a new process opens the frame on its first tab.
		BaseActivity.tabPosition = 0;
		FrameActivity frame = logIn("13800000002", "abc123");
		while (shadowOf(app()).getNextStartedActivity() != null) {
			// what the login opened is behind us
		}
		// Screen off raises the protect flag; back in the app, no gesture is stored, so no lock.
		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		settle(100);
		assertTrue(frame.toolOfSafe.isProtect());
		reenter(frame);
		assertFalse(frame.toolOfSafe.isProtect());
		assertNull(shadowOf(app()).getNextStartedActivity());

		// Opened directly, the check screen never matches: five tries, then no more.
		Activity ensure = launch(LoginGestureEnsureActivity.class, null);
		assertEquals("138****0002", text(ensure, R.id.user_name));
		draw(ensure, 0, 4, 8, 7);
		assertEquals("手势密码错误，还可以再输入4次", text(ensure, R.id.gesture_info));
		draw(ensure, 4); // a single dot is not a try
		assertEquals("手势密码错误，还可以再输入4次", text(ensure, R.id.gesture_info));
		for (int i = 0; i < 4; i++) {
			draw(ensure, 0, 4, 8, 7);
		}
		assertEquals("手势密码错误次数过多，请重新登录", text(ensure, R.id.gesture_info));
		ensure.findViewById(R.id.cancel_login).performClick();
		ensure.finish();
		assertFalse(ensure.isFinishing());
		// Forgetting the gesture logs out.
		ensure.findViewById(R.id.forget_gesture).performClick();
		assertTrue(lastMessage(), lastMessage().contains("忘记手势密码，需要重新登录"));
		ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
		assertNull(UserDbManager.instance(app()).queryLoginBean().getPhone());

		Activity protect = launch(LoginGestureProtectActivity.class, null);
		assertEquals(View.INVISIBLE, protect.findViewById(R.id.cancel_login).getVisibility());
		draw(protect, 2, 4, 6, 3);
		assertEquals("手势密码错误，还可以再输入4次", text(protect, R.id.gesture_info));
	}

	@Test
	public void crashOnTheMainThreadShowsAndCopiesTheReport() throws Exception {
		assertTrue(app() instanceof XiuApplication);
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(handler instanceof AppException);
		new Handler(Looper.getMainLooper()).post(() -> {
			throw new IllegalStateException("测试崩溃");
		});
		// The host hands the exception to the test; pass it on as the platform would.
		try {
			shadowOf(Looper.getMainLooper()).idle();
			throw new AssertionError("no crash");
		} catch (IllegalStateException e) {
			handler.uncaughtException(Looper.getMainLooper().getThread(), e);
		}
		ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
		// The dialog is built on a thread of its own, which the host is slow to start up.
		waitUntil(() -> clip.getText() != null, 60000);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		String report = clip.getText().toString();
		assertTrue(report, report.startsWith("Thread:" + Looper.getMainLooper().getThread().getName()
				+ "\nVersion: 1.0(1)\nAndroid: "));
		assertTrue(report, report.contains("\nException: 测试崩溃\n" + getClass().getName()));
		assertEquals("出问题了，以下错误信息已经复制到剪切板，请发送给客服：\n" + report + "\n感谢您的协助！ 关闭",
				lastMessage());
		// The dialog runs on its own thread's looper; end that thread once the dialog is closed.
		Looper looper = ((Handler) ReflectionHelpers.getField(dialog, "mHandler")).getLooper();
		dialog.findViewById(R.id.dialog_button_cancel).performClick();
		waitUntil(() -> !dialog.isShowing(), 60000);
		looper.quitSafely();
	}

	/** Picks a month in the calendar's month picker, turning its wheels as a finger does. */
	private void pickMonth(Activity calendar, int year, int month) throws Exception {
		calendar.findViewById(R.id.calendar_check).performClick();
		Activity picker = follow(calendar);
		assertTrue(picker instanceof CalendarSelectActivity);
		turn((CalendarSelectView) picker.findViewById(R.id.select_year),
				((CalendarSelectView) picker.findViewById(R.id.select_year)).getYear() - year);
		turn((CalendarSelectView) picker.findViewById(R.id.select_month),
				((CalendarSelectView) picker.findViewById(R.id.select_month)).getMonth() - month);
		picker.findViewById(R.id.ensure_tv1).performClick();
		assertTrue(picker.isFinishing());
		returnResult(picker, calendar);
		waitUntil(() -> month(calendar) != null, 30000);
	}

	/** Drags a wheel down by the given number of rows (up when negative). */
	private static void turn(CalendarSelectView wheel, int rows) {
		int dy = rows * (wheel.getHeight() / 5);
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 100 + dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 100 + dy, 0));
	}

	/**
	 * The shown month as "year-month", then each day of its grid as "solar lunar"; null until the
	 * page in view is laid out.
	 */
	private static List<String> month(Activity calendar) {
		ViewPager pager = (ViewPager) calendar.findViewById(R.id.viewpager);
		List<String> out = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				out = visibleTexts(pager.getChildAt(i));
			}
		}
		if (out == null) {
			return null;
		}
		for (int i = 0; i + 1 < out.size(); i++) {
			out.set(i, out.get(i) + " " + out.remove(i + 1));
		}
		out.add(0, text(calendar, R.id.cld_year) + "-" + text(calendar, R.id.cld_month));
		return out;
	}

	/** Swipes to the next (1) or previous (-1) month. */
	private void swipe(Activity calendar, int by) throws Exception {
		ViewPager pager = (ViewPager) calendar.findViewById(R.id.viewpager);
		pager.setCurrentItem(pager.getCurrentItem() + by, false);
		waitUntil(() -> month(calendar) != null, 30000);
	}

	@Test
	public void calendarShowsTheLunarDatesOfTwoMonths() throws Exception {
		Activity calendar = launch(CalendarActivity.class, null);
		ViewPager pager = (ViewPager) calendar.findViewById(R.id.viewpager);
		waitUntil(() -> pager.getChildCount() > 0, 30000);
		pickMonth(calendar, 2026, 2);
		List<String> feb = month(calendar);
		// 2026-02-01 is a Sunday, the grid's first column; 14 days of March follow.
		assertEquals(43, feb.size());
		assertEquals("2026-2", feb.get(0));
		assertEquals("1 十四", feb.get(1));
		assertEquals("14 情人节", feb.get(14));
		assertEquals("16 除夕", feb.get(16));
		assertEquals("17 春节", feb.get(17));
		assertEquals("18 初二", feb.get(18));
		assertEquals("3 元宵节", feb.get(31));
		swipe(calendar, 1);
		List<String> mar = month(calendar);
		assertEquals("2026-3", mar.get(0));
		assertEquals("1 十三", mar.get(1));
		assertEquals("3 元宵节", mar.get(3));
		assertEquals("18 三十", mar.get(18));
		assertEquals("19 二月", mar.get(19));
		assertEquals("20 初二", mar.get(20));
	}

	@Test
	public void calendarMonthsAcrossYearsLeapMonthsAndBackToNow() throws Exception {
		Activity calendar = launch(CalendarActivity.class, null);
		ViewPager pager = (ViewPager) calendar.findViewById(R.id.viewpager);
		waitUntil(() -> pager.getChildCount() > 0, 30000);
		// 2025 has a leap sixth month, from 25 July.
		pickMonth(calendar, 2025, 7);
		List<String> jul = month(calendar);
		assertEquals("2025-7", jul.get(0));
		assertEquals("24 三十", jul.get(26));
		assertEquals("25 闰六月", jul.get(27));
		assertEquals("26 初二", jul.get(28));
		// January's grid starts in December of the year before; back one month is that December.
		pickMonth(calendar, 2026, 1);
		List<String> jan = month(calendar);
		assertEquals("2026-1", jan.get(0));
		assertEquals("[28 初九, 29 初十, 30 十一, 31 十二, 1 元旦, 2 十四]", jan.subList(1, 7).toString());
		swipe(calendar, -1);
		List<String> dec = month(calendar);
		assertEquals("2025-12", dec.get(0));
		assertEquals("30 十一", dec.get(1));
		assertEquals("1 十二", dec.get(2));
		assertEquals("20 冬月", dec.get(21));
		// The title's "本月" goes back to today's month.
		calendar.findViewById(R.id.titleRightOut).performClick();
		waitUntil(() -> month(calendar) != null, 30000);
		Calendar now = Calendar.getInstance();
		assertEquals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1), month(calendar).get(0));
	}
}
