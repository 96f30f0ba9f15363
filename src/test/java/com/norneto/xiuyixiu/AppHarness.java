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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.jpush.android.api.JPushInterface;

import com.norneto.xiuyixiu.activity.FrameActivity;
import com.wp.common.database.AccountDbHelper;
import com.wp.common.database.BaseDbHelper;
import com.wp.common.database.AddressDbHelper;
import com.wp.common.database.NormalDbHelper;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.AddrChooseActivity;

import stub.server.Backend;

/**
 * Runs the app the way a device would: the backend stand-in on loopback, the app's server setting
 * pointed at it, activities and services started as the app starts them.
 */
public abstract class AppHarness {
	protected Backend backend;

	/** The port is chosen once per JVM, since the app reads the setting once. */
	static synchronized String serverUrl() throws Exception {
		// A preset property is used as given, and then none of the proxy properties below are set.
		String url = System.getProperty("xiuyixiu.server");
		if (url == null) {
			// Port 0 lets the system pick a free port, which is closed again at once. The backend
			// binds it later, and every test in this JVM reuses it.
			try (ServerSocket s = new ServerSocket(0)) {
				url = "http://127.0.0.1:" + s.getLocalPort();
			}
			System.setProperty("xiuyixiu.server", url);
			// Addresses outside this machine that the app names (a share thumbnail) go nowhere.
			for (String scheme : new String[] { "http", "https" }) {
				System.setProperty(scheme + ".proxyHost", "127.0.0.1");
				System.setProperty(scheme + ".proxyPort", "9");
			}
			System.setProperty("http.nonProxyHosts", "127.0.0.1|localhost");
		}
		return url;
	}

	@Before
	public void startBackend() throws Exception {
		// Each test is a new process of the app: the host keeps classes, so the singletons that
		// hold the last test's databases and the screens' shared flags start again.
		for (String f : new String[] { "database.AccountDbHelper.dbHelper", "database.NormalDbHelper.dbHelper",
				"database.AddressDbHelper.dbHelper", "database.logics.UserDbManager.userDbManager",
				"database.logics.NormalDbManager.projectDbManager" }) {
			int dot = f.lastIndexOf('.');
			// The text is split at its last dot. For example,
			// "database.logics.UserDbManager.userDbManager" names class
			// com.wp.common.database.logics.UserDbManager and its field userDbManager.
			ReflectionHelpers.setStaticField(Class.forName("com.wp.common." + f.substring(0, dot)), f.substring(dot + 1), null);
		}
		for (String f : new String[] { "isFreshAccount", "isFreshOrders", "isFreshOrderDetail", "isFreshDevices" }) {
			ReflectionHelpers.setStaticField(com.wp.common.ui.BaseActivity.class, f, false);
		}
		ReflectionHelpers.setStaticField(com.wp.common.ui.BaseActivity.class, "tabPosition", 0);
		backend = new Backend();
		backend.start(Integer.parseInt(serverUrl().replaceFirst(".*:", "")));
		// The host's ActivityThread has no system context, which LocalActivityManager needs to
		// start the child screens that the app embeds.
		ReflectionHelpers.setField(ActivityThread.currentActivityThread(), "mSystemContext",
				app().getBaseContext());
		PackageManager pm = app().getBaseContext().getPackageManager();
		final Object binder = ReflectionHelpers.getField(pm, "mPM");
		// Every call goes on to the package manager's own binder unchanged, except
		// getSdkSandboxPackageName, which gets a fixed answer.
		ReflectionHelpers.setField(pm, "mPM", Proxy.newProxyInstance(
				IPackageManager.class.getClassLoader(), new Class<?>[] { IPackageManager.class },
				(proxy, method, args) -> "getSdkSandboxPackageName".equals(method.getName())
						? "com.android.sdksandbox" : method.invoke(binder, args)));
	}

	@After
	public void stopBackend() throws Exception {
		try {
			// What the test started ends with it: answers still on their way would otherwise be
			// handled in the next test, into its database (the singletons are per test) or by a
			// backend that reuses the port.
			waitForRequests();
		} finally {
			// Requests still queued after the wait are dropped here and never run.
			requests.shutdownNow();
			// Code countdowns run a minute and tick into the main looper, where the next test's
			// start would lay out this test's screens.
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (t instanceof com.wp.common.ui.logics.TimerThread) {
					((com.wp.common.ui.logics.TimerThread) t).cancel();
					t.interrupt();
					// The wait is bounded per thread, so a timer that ignores the interrupt holds
					// teardown for at most 2 s.
					t.join(2000);
				}
			}
			backend.stop();
			endProcess();
		}
	}

	private static void endProcess() {
		// The process ends: the next one starts with the app's and the SDK stand-ins' process-wide
		// fields as they are declared (its Application installs its own crash handler and push).
		ReflectionHelpers.setStaticField(AppException.class, "appException", null);
		ReflectionHelpers.setStaticField(com.wp.common.common.ToolOfSafe.class, "isProtect", false);
		com.wp.common.ui.activitys.WebActivity.IS_TOP = true;
		com.wp.common.ui.views.calendar.CalendarView.lastPosition = -1;
		com.norneto.xiuyixiu.receivers.PushReceiver.flag = 0;
		com.wp.common.common.Constants.APP_VERSION = 0;
		for (String f : new String[] { "inited", "resumed", "alias" }) {
			ReflectionHelpers.setStaticField(JPushInterface.class, f, f.equals("alias") ? null : false);
		}
		ReflectionHelpers.setStaticField(com.tencent.mm.sdk.openapi.WXAPIFactory.class, "registeredAppId", null);
		ReflectionHelpers.setStaticField(com.tencent.mm.sdk.openapi.WXAPIFactory.class, "lastReq", null);
		ReflectionHelpers.setStaticField(com.tencent.tauth.Tencent.class, "lastShare", null);
		// Its images too: the next backend takes the same port, so the same addresses.
		((android.util.LruCache<?, ?>) ReflectionHelpers.getStaticField(com.wp.common.net.core.async.SyncBitmap.class, "cache")).evictAll();
	}

	protected Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private final Map<Activity, ActivityController<?>> controllers = new HashMap<Activity, ActivityController<?>>();

	/** Creates, starts and resumes an activity. */
	protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
		// A null intent becomes an empty one. The component is always set to cls, even on a given
		// intent.
		if (intent == null) {
			intent = new Intent();
		}
		intent.setComponent(new ComponentName(app(), cls));
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		// Controllers are keyed by the activity instance. reenter, destroy and returnTo need an
		// activity that was opened through launch or follow.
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
		waitForRequests();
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
		// The frame comes back to the front only once the login screen is finishing, and so
		// resumes after the login has been handled.
		reenter(frame);
		waitForRequests();
		return frame;
	}

	/** The texts of the dialog shown last, or the latest toast. */
	protected static String lastMessage() {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			// A dialog that is still showing wins over any toast. A dismissed one falls through to
			// the latest toast.
			return String.join(" ", visibleTexts(d.getWindow().getDecorView()));
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** Opens the screen that the given one started last, as the system would. */
	@SuppressWarnings("unchecked")
	protected Activity follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			// Screens started from the application context rather than from an activity are
			// recorded on the application.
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
			// Each intent gets a new service instance, created and then started once with flags 0
			// and start id 1.
			Robolectric.buildService(cls, i).create().startCommand(0, 1);
		}
	}

	/** Lets the main looper and the request threads run until the condition holds. */
	protected void waitUntil(BooleanSupplier condition, long timeoutMs) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			runApp();
			if (condition.getAsBoolean()) {
				return;
			}
			// The condition is checked before the deadline, so even a zero timeout runs the app
			// once, and a condition that holds at the deadline still passes.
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
			runApp();
			Thread.sleep(20);
		}
		// A final pass means that even ms of 0 lets the app run once.
		runApp();
	}

	/** The texts a person sees on the screen. */
	public static List<String> visibleTexts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// A view that is not VISIBLE hides its whole subtree, and its children are not visited.
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence t = ((TextView) view).getText();
			// Texts are trimmed, and blank or whitespace-only texts are left out.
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

	/** Hands the result that a finished screen set to the screen that started it for a result. */
	protected void returnResult(Activity from, Activity to) {
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** Runs a finished screen down to onDestroy, as the system does once it has left the screen. */
	protected void destroy(Activity a) {
		controllers.get(a).pause().stop().destroy();
	}

	/** The position of the list's row that shows the text, or -1. */
	protected static int rowWith(ListView list, String text) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh, without a recycled view, and matches only when one of its
			// trimmed texts equals the given text exactly.
			if (visibleTexts(adapter.getView(i, null, list)).contains(text)) {
				return i;
			}
		}
		return -1;
	}

	/** Clicks the row of the list that shows the text. */
	protected static void clickRow(ListView list, String text) {
		int i = rowWith(list, text);
		if (i < 0) {
			throw new AssertionError("no row " + text);
		}
		ListAdapter adapter = list.getAdapter();
		list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** How many requests the app has sent to the path. */
	protected int sent(String path) {
		// Only requests whose path equals the given one exactly are counted.
		return (int) backend.requests().stream().filter(path::equals).count();
	}

	/**
	 * Chooses an area through the address screens that the field opens, a name a level, then hands
	 * each level's choice back to the screen under it as the closing screens do.
	 */
	protected void chooseArea(Activity from, int field, String... names) throws Exception {
		from.findViewById(field).performClick();
		// chain[0] is the calling screen and chain[i] the screen opened for names[i - 1].
		Activity[] chain = new Activity[names.length + 1];
		chain[0] = from;
		for (int i = 0; i < names.length; i++) {
			chain[i + 1] = follow(chain[i]);
			assertTrue(chain[i + 1] instanceof AddrChooseActivity);
			ListView list = (ListView) chain[i + 1].findViewById(R.id.listview);
			String name = names[i];
			waitUntil(() -> rowWith(list, name) >= 0, 5000);
			clickRow(list, name);
		}
		// Results go back deepest first. For two names, chain[2] hands its result to chain[1],
		// then chain[1] to the caller.
		for (int i = names.length; i > 0; i--) {
			assertTrue(chain[i].isFinishing());
			returnResult(chain[i], chain[i - 1]);
			destroy(chain[i]);
		}
	}

	/** Drags a finger down over the view from its middle, as a pull to refresh does. */
	protected static void pullDown(View view) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// There are 20 moves, 20 px and 10 ms apart, and the finger lifts 400 px below where it
		// started, at 220 ms.
		for (int i = 1; i <= 20; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * 20, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y + 400, 0));
	}

	/**
	 * Hands the result of a screen the given one started for a result back to it, as the system
	 * does when that screen closes: the caller comes back (restart, start), gets the result, resumes.
	 */
	protected void returnTo(Activity caller, Intent request, int resultCode, Intent data) throws Exception {
		ActivityController<?> c = controllers.get(caller);
		c.pause().stop().restart().start();
		// The result arrives after start and before resume, the same order in which the system
		// calls onActivityResult before onResume.
		shadowOf(caller).receiveResult(request, resultCode, data);
		c.resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Hands the result of a closed screen, opened by follow(caller), back to its caller. */
	protected void returnTo(Activity caller, Activity closed) throws Exception {
		returnTo(caller, closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
	}

	/** Leaves a screen with the back key: it closes (pause, stop, destroy). */
	protected void leave(Activity a) throws Exception {
		a.onBackPressed();
		// The entry is removed, so this activity can't be driven again afterwards. destroy, by
		// contrast, keeps its entry.
		controllers.remove(a).pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Host fix: each test is a new start of the app, but the host keeps the app's static fields
	 * from the test before: the database singletons (still open on the last test's files) and
	 * BaseActivity's process-wide counters and flags.
	 */
	@Before
	public void newProcess() {
		for (Class<?> c : new Class<?>[] { AccountDbHelper.class,
				NormalDbHelper.class, AddressDbHelper.class }) {
			// The old helper is closed before the field is cleared, so the last test's database
			// files are not left open.
			BaseDbHelper old = ReflectionHelpers.getStaticField(c, "dbHelper");
			if (old != null) {
				old.close();
			}
			ReflectionHelpers.setStaticField(c, "dbHelper", null);
		}
		ReflectionHelpers.setStaticField(UserDbManager.class, "userDbManager", null);
		ReflectionHelpers.setStaticField(NormalDbManager.class, "projectDbManager", null);
		BaseActivity.numActivity = 0;
		BaseActivity.tabPosition = 0;
		BaseActivity.isFreshAccount = false;
		BaseActivity.isFreshOrders = false;
		BaseActivity.isFreshOrderDetail = false;
		BaseActivity.isFreshDevices = false;
		BaseActivity.isFreshExperience = false;
		ReflectionHelpers.setStaticField(BaseActivity.class, "isYoumeng", true);
		// The app's requests run one at a time, each once the main thread is idle, as answers
		// from a network come after the screen has done its part (see runApp).
		requests = new PausedExecutorService();
		// From here on, AsyncTask work goes into this queue and runs only when runApp or
		// waitForRequests drains it.
		ShadowPausedAsyncTask.overrideExecutor(requests);
	}

	/**
	 * Pulls a list as a finger does: up past its last row to load more, or down from its top to
	 * refresh.
	 */
	protected void pull(ListView list, boolean up) throws Exception {
		// Each scroll is half the list's height, and a negative step scrolls toward the top. At
		// most 100 scrolls are made. Scrolling down stops once the first row is shown with its top
		// at 0 or lower on screen.
		int step = up ? list.getHeight() / 2 : -list.getHeight() / 2;
		for (int i = 0; i < 100 && (up ? list.getLastVisiblePosition() < list.getCount() - 1
				: list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < 0); i++) {
			list.scrollListBy(step);
			settle(20);
		}
		int[] at = new int[2];
		list.getLocationOnScreen(at);
		float x = at[0] + list.getWidth() / 2f;
		// The finger starts 5 px inside the edge it pulls from. Ten moves of 30 px carry it 300 px
		// up, or down.
		float y = at[1] + (up ? list.getHeight() - 5 : 5);
		int dy = up ? -30 : 30;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * dy, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + 10 * dy, 0));
	}

	/** A push as the push service delivers it: its broadcast to the app with the message and extra JSON. */
	protected void push(String action, String message, String extraJson) throws Exception {
		// The category is the app's package name, so receivers that filter on it get the
		// broadcast.
		app().sendBroadcast(new Intent(action).addCategory(app().getPackageName())
				.putExtra(JPushInterface.EXTRA_MESSAGE, message).putExtra(JPushInterface.EXTRA_EXTRA, extraJson));
		settle(50);
	}

	/** Clicks a view of the dialog shown last (ToolOfDialog: button confirms, rightButton cancels). */
	protected static void clickInDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	/** Picks an item of the list dialog shown last. */
	protected static void pickInDialog(int position) {
		android.widget.ListView items = (android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		// The position is also passed as the item id. getChildAt only finds rows that are laid
		// out.
		items.performItemClick(items.getChildAt(position), position, position);
	}

	/**
	 * Plays the WebView's part for the page that a web screen last asked for, since the host runs
	 * no pages: fetches it and reports its title and the finished load to the screen's clients.
	 */
	protected static String loadPage(Activity web) throws Exception {
		android.webkit.WebView view = (android.webkit.WebView) web.findViewById(R.id.activitysiimplewebviewWv);
		String url = shadowOf(view).getLastLoadedUrl();
		String html;
		// The page is really fetched. Loopback is left out of the proxy, so this reaches the local
		// backend.
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			html = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		}
		// The match is non-greedy and takes the first title. Without DOTALL, a title spanning
		// lines isn't matched and is reported as "".
		java.util.regex.Matcher title = java.util.regex.Pattern.compile("<title>(.*?)</title>").matcher(html);
		// The callbacks come in the order a WebView gives them: started, title, progress 100, then
		// finished.
		shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
		shadowOf(view).getWebChromeClient().onReceivedTitle(view, title.find() ? title.group(1) : "");
		shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
		shadowOf(view).getWebViewClient().onPageFinished(view, url);
		return html;
	}

	protected PausedExecutorService requests;

	/**
	 * Lets the app run: the main looper and the requests the app has sent, in turns, until neither
	 * has anything left to do now. Requests run on a thread of their own, but never while the
	 * main thread is busy, so no answer lands in the middle of a screen's own work (the stand-in
	 * answers far faster than a network would).
	 */
	protected void runApp() {
		// Handling an answer on the main thread can send new requests, and a finished request can
		// post to the looper. So the two take turns until a pass runs no request (runAll returns
		// 0).
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (requests.runAll() > 0);
	}

	/**
	 * Waits until the app's requests are answered and handled, and the images it loads on the
	 * platform's thread pool are in. The pool is checked twice in a row, since a worker holds no
	 * lock for a moment between taking a task and running it.
	 */
	protected void waitForRequests() throws Exception {
		java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
		int[] quiet = { 0 };
		// The counter rises on each check that finds the pool with no active worker and an empty
		// queue, and drops to 0 otherwise, so two idle checks in a row are needed. For example,
		// idle, busy, idle, idle gives 1, 0, 1, 2, and the wait ends on the last check. Each check
		// follows a runApp and a 20 ms sleep inside waitUntil.
		waitUntil(() -> (quiet[0] = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet[0] + 1 : 0) >= 2, 10000);
		runApp();
	}
}
