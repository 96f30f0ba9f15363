package com.norneto.xiuyixiu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.IPackageManager;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.norneto.xiuyixiu.activity.FrameActivity;

import stub.server.Backend;

/**
 * Runs the app the way a device would: the backend stand-in on loopback, the app's server setting
 * pointed at it, activities and services started as the app starts them.
 */
public abstract class AppHarness {
	protected Backend backend;

	/** The port is chosen once per JVM, since the app reads the setting once. */
	static synchronized String serverUrl() throws Exception {
		String url = System.getProperty("xiuyixiu.server");
		if (url == null) {
			try (ServerSocket s = new ServerSocket(0)) {
				url = "http://127.0.0.1:" + s.getLocalPort();
			}
			System.setProperty("xiuyixiu.server", url);
		}
		return url;
	}

	@Before
	public void startBackend() throws Exception {
		backend = new Backend();
		backend.start(Integer.parseInt(serverUrl().replaceFirst(".*:", "")));
		// The host's ActivityThread has no system context, which LocalActivityManager needs to
		// start the child screens that the app embeds.
		ReflectionHelpers.setField(ActivityThread.currentActivityThread(), "mSystemContext",
				app().getBaseContext());
		PackageManager pm = app().getBaseContext().getPackageManager();
		final Object binder = ReflectionHelpers.getField(pm, "mPM");
		ReflectionHelpers.setField(pm, "mPM", Proxy.newProxyInstance(
				IPackageManager.class.getClassLoader(), new Class<?>[] { IPackageManager.class },
				(proxy, method, args) -> "getSdkSandboxPackageName".equals(method.getName())
						? "com.android.sdksandbox" : method.invoke(binder, args)));
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	protected Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private final Map<Activity, ActivityController<?>> controllers = new HashMap<Activity, ActivityController<?>>();

	/** Creates, starts and resumes an activity. */
	protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
		if (intent == null) {
			intent = new Intent();
		}
		intent.setComponent(new ComponentName(app(), cls));
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		controllers.put(controller.get(), controller);
		return controller.get();
	}

	/** Brings a screen back to the front after the one over it has closed. */
	protected void reenter(Activity a) {
		controllers.get(a).pause().stop().restart().start().resume();
	}

	/** Opens the tab frame as the splash does. */
	protected FrameActivity openFrame() throws Exception {
		FrameActivity frame = launch(FrameActivity.class, null);
		settle(300);
		return frame;
	}

	/** Logs in with phone and password through the home tab's login button and the login screen. */
	protected FrameActivity logIn(String phone, String password) throws Exception {
		FrameActivity frame = openFrame();
		frame.getCurrentTab().findViewById(R.id.titleBack).performClick();
		Activity login = follow(frame);
		((TextView) login.findViewById(R.id.phone_edit)).setText(phone);
		((TextView) login.findViewById(R.id.psw_edit)).setText(password);
		login.findViewById(R.id.btn_bottom).performClick();
		waitUntil(login::isFinishing, 5000);
		reenter(frame);
		settle(300);
		return frame;
	}

	/** The texts of the dialog shown last, or the latest toast. */
	protected static String lastMessage() {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			return String.join(" ", visibleTexts(d.getWindow().getDecorView()));
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** Opens the screen that the given one started last, as the system would. */
	@SuppressWarnings("unchecked")
	protected Activity follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			next = shadowOf(app()).getNextStartedActivity();
		}
		if (next == null) {
			return null;
		}
		Class<? extends Activity> cls = (Class<? extends Activity>) Class
				.forName(next.getComponent().getClassName());
		return launch(cls, next);
	}

	/** Runs the services that the app has asked to start. */
	@SuppressWarnings("unchecked")
	protected void runServices() throws Exception {
		Intent i;
		while ((i = shadowOf(app()).getNextStartedService()) != null) {
			Class<? extends Service> cls = (Class<? extends Service>) Class
					.forName(i.getComponent().getClassName());
			Robolectric.buildService(cls, i).create().startCommand(0, 1);
		}
	}

	/** Lets the main looper and the request threads run until the condition holds. */
	protected void waitUntil(BooleanSupplier condition, long timeoutMs) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Lets the main looper and the request threads run for a while. */
	protected void settle(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts a person sees on the screen. */
	public static List<String> visibleTexts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence t = ((TextView) view).getText();
			if (t != null && t.toString().trim().length() > 0) {
				out.add(t.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) view;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	public static String screen(Activity a) {
		return a.getClass().getSimpleName() + " " + visibleTexts(a.getWindow().getDecorView());
	}

	/**
	 * The host keeps the app's static state from one test to the next, while a device starts each
	 * run afresh: the database singletons would still hold the previous test's login, and the frame
	 * would open on the tab shown last.
	 */
	@Before
	public void resetAppStatics() {
		ReflectionHelpers.setStaticField(com.wp.common.database.logics.UserDbManager.class, "userDbManager", null);
		ReflectionHelpers.setStaticField(com.wp.common.database.logics.NormalDbManager.class, "projectDbManager", null);
		ReflectionHelpers.setStaticField(com.wp.common.database.AccountDbHelper.class, "dbHelper", null);
		ReflectionHelpers.setStaticField(com.wp.common.database.NormalDbHelper.class, "dbHelper", null);
		ReflectionHelpers.setStaticField(com.wp.common.database.AddressDbHelper.class, "dbHelper", null);
		com.wp.common.ui.BaseActivity.isFreshAccount = false;
		com.wp.common.ui.BaseActivity.isFreshOrders = false;
		com.wp.common.ui.BaseActivity.isFreshOrderDetail = false;
		com.wp.common.ui.BaseActivity.isFreshDevices = false;
		com.wp.common.ui.BaseActivity.isFreshExperience = false;
		com.wp.common.ui.BaseActivity.tabPosition = 0;
		com.wp.common.ui.BaseActivity.numActivity = 0;
	}
}
