/*
 * Drives the About tab of the app under Robolectric through the harness it extends. Each test
 * opens the frame, switches to the second tab, clicks an entry and follows the activity that click
 * started. It then checks the started intents, the texts on screen or what the backend recorded.
 * The share test compares the last requests kept by WXAPIFactory and Tencent. The feedback tests
 * create and log in an account first. The update tests set the storage state, the package
 * signatures and the backend's version before launching the splash and running the services it
 * starts.
 */
package com.norneto.xiuyixiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norneto.xiuyixiu.activity.FrameActivity;
import com.norneto.xiuyixiu.activity.MainActivity;
import com.norneto.xiuyixiu.activity.XBZLoginActivity;
import com.norneto.xiuyixiu.services.CheckVersionService;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.wp.common.ui.activitys.WebDialogActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The About tab and what it leads to: web pages, sharing, feedback; and the new-version download. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest extends AppHarness {
	/**
	 * Account number used only by the two feedback tests, which create it on the backend before
	 * logging in.
	 */
	private static final String PHONE = "13800000002";
	/**
	 * Backend path whose last body the feedback tests read back, and expect to be null when the
	 * text is only saved.
	 */
	private static final String FEEDBACK = "/maintain/i/addFeedBack.action";
	/**
	 * Download path that must never show up in the backend's request list when external storage is
	 * not mounted.
	 */
	private static final String APK = "/maintain/download/xiuyixiu.apk";

	/**
	 * Opens the frame without logging in, so the feedback entry below leads to login rather than
	 * the feedback screen.
	 */
	private Activity about() throws Exception {
		FrameActivity frame = openFrame();
		// The tab has to be switched before getCurrentTab, or the frame would report the home tab
		// instead of About.
		frame.findViewById(R.id.tab_id2).performClick();
		return frame.getCurrentTab();
	}

	/** Opens an About link and lets its page load. */
	private Activity open(Activity about, int link) throws Exception {
		about.findViewById(link).performClick();
		// The page belongs to the new activity, so it is followed first and only then loaded.
		Activity web = follow(about);
		loadPage(web);
		return web;
	}

	@Test
	public void aboutShowsTheVersionAndOpensItsFiveLinks() throws Exception {
		Activity about = about();
		// The screen lists five entries, but only three open an in-app page; rating and feedback
		// are checked separately after the loop.
		assertEquals("XBCAboutUsActivity [关于我们, 修医修  1.0, 服务条款, 使用帮助, 去五星好评, 在线反馈, 联系我们]", screen(about));
		int[] links = { R.id.btn_for_outto0, R.id.btn_for_outto1, R.id.btn_for_outto4 };
		String[] pages = { "serviceProvisionH", "useHelpHospital", "contactUsH" };
		String[] titles = { "服务条款", "使用帮助", "联系我们" };
		// The three arrays run in parallel, so for i = 1 the help link must carry the
		// useHelpHospital page and show the title 使用帮助.
		for (int i = 0; i < links.length; i++) {
			Activity web = open(about, links[i]);
			assertEquals(backend.url() + "/maintain/upload/engineerHome/" + pages[i] + ".jsp",
					web.getIntent().getStringExtra("INTENT_DATA"));
			assertEquals(titles[i], ((TextView) web.findViewById(R.id.titleText)).getText().toString());
		}
		about.findViewById(R.id.btn_for_outto2).performClick();
		// Rating leaves the app: it starts a VIEW intent on a market link instead of an in-app
		// page.
		Intent rate = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.norneto.xiuyixiu", rate.getDataString());
		// Feedback needs a login.
		about.findViewById(R.id.btn_for_outto3).performClick();
		assertEquals(XBZLoginActivity.class, follow(about).getClass());
	}

	@Test
	public void pageLinksCallAndMailAndTheDialogPageCloses() throws Exception {
		Activity about = about();
		about.findViewById(R.id.btn_for_outto4).performClick();
		Activity web = follow(about);
		WebView view = (WebView) web.findViewById(R.id.activitysiimplewebviewWv);
		List<String> links = new ArrayList<String>();
		// Captures each quoted href value in the page text that loadPage returns; the contact page
		// must hold exactly two.
		Matcher href = Pattern.compile("href=\"([^\"]+)\"").matcher(loadPage(web));
		while (href.find()) {
			links.add(href.group(1));
		}
		assertEquals(2, links.size());
		// Tapping a link: the page hands it to the app's client first.
		for (String link : links) {
			// True means the app's client handled the link itself instead of letting the WebView
			// load it, and each handled link starts an activity.
			assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
		}
		// links.get(0) is the call link and links.get(1) the mail link, as the two failure
		// messages below show, so the later mail intent is handed back before the call intent.
		Intent mail = shadowOf(web).getNextStartedActivity();
		Intent call = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, call.getAction());
		assertEquals("tel:4008001234", call.getDataString());
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:service@xiuyixiu.example", mail.getDataString());
		assertEquals("客户的反馈", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// Other links load in the page itself.
		assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, backend.url() + "/maintain/upload/engineerHome/useHelpHospital.jsp"));
		// No app to call or mail with: the page says so.
		shadowOf(app()).checkActivities(true);
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, links.get(0));
		// The expected text is the dialog's message followed by its button label.
		assertEquals("没有可用的拨号应用 确定", lastMessage());
		// The first dialog is closed before the mail link is tried, so the next message is read
		// from a fresh dialog.
		ShadowDialog.getLatestDialog().dismiss();
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, links.get(1));
		assertEquals("没有可用的邮件应用 确定", lastMessage());

		// The page in a dialog window (from the maintenance list's device explanation) closes with its button.
		Intent explain = new Intent().putExtra("INTENT_DATA",
				backend.url() + "/maintain/categoryNameExplain/queryExplainByCategoryId.action?recordID=1");
		Activity dialogPage = launch(WebDialogActivity.class, explain);
		loadPage(dialogPage);
		assertTrue(screen(dialogPage), visibleTexts(dialogPage.getWindow().getDecorView()).contains("设备说明"));
		dialogPage.findViewById(R.id.ensureBtn).performClick();
		// The button finishes the dialog page at once, with no request in between.
		assertTrue(dialogPage.isFinishing());
	}

	@Test
	public void shareDialogListsTheFourTargetsAndEachSendsItsRequest() throws Exception {
		// Shares the help page; its title is what the share requests carry.
		Activity web = open(about(), R.id.btn_for_outto1);
		String url = backend.url() + "/maintain/upload/engineerHome/useHelpHospital.jsp";
		TextView share = (TextView) web.findViewById(R.id.tv_title_right);
		assertEquals("分享", share.getText().toString());
		String[] targets = { "微信好友", "朋友圈", "QQ好友", "QQ空间" };
		for (int i = 0; i < targets.length; i++) {
			// Share is clicked again on each pass, because picking a target closes the dialog
			// (checked just below).
			share.performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			AdapterView<?> grid = (AdapterView<?>) dialog.findViewById(R.id.gridviewTool);
			assertEquals(4, grid.getAdapter().getCount());
			// Adapter position i must show targets[i]; getView with a null convert view builds a
			// fresh row, and its first visible text is the label.
			assertEquals(targets[i], visibleTexts(grid.getAdapter().getView(i, null, grid)).get(0));
			// The previous request is kept so the wait below can tell a new request object from
			// the old one by identity.
			SendMessageToWX.Req before = WXAPIFactory.getLastReq();
			grid.performItemClick(null, i, i);
			assertFalse(dialog.isShowing());
			// Positions 0 and 1 go through WXAPIFactory, and the scene equals the position;
			// positions 2 and 3 go through Tencent.
			if (i < 2) {
				// The thumbnail is fetched first; where the code's default image (off the stand-in) can't
				// be had, the app's own picture stands in.
				waitUntil(() -> WXAPIFactory.getLastReq() != before, 20000);
				SendMessageToWX.Req req = WXAPIFactory.getLastReq();
				assertEquals(i, req.scene);
				// Title and description swap between the two WXAPIFactory targets: for i = 0 the
				// title is the app name, for i = 1 it is the page title.
				assertEquals(i == 0 ? "修医修" : "使用帮助", req.message.title);
				assertEquals(i == 0 ? "使用帮助" : "修医修", req.message.description);
				assertEquals(url, req.message.mediaObject.webpageUrl);
				assertTrue(req.message.thumbData.length > 0);
			} else {
				Bundle qq = Tencent.getLastShare();
				assertEquals("修医修", qq.getString("title"));
				assertEquals("使用帮助", qq.getString("summary"));
				assertEquals(url, qq.getString("targetUrl"));
				// Only position 2 adds appName and only position 3 adds an imageUrl list; the
				// title, summary and URL are the same for both.
				assertEquals(i == 2, qq.containsKey("appName"));
				assertEquals(i == 3, qq.getStringArrayList("imageUrl") != null);
			}
		}
	}

	@Test
	public void feedbackSendsTheTextAndClosesTheScreen() throws Exception {
		backend.createAccount(PHONE, "abc123");
		// A logged-in account makes the feedback entry open the feedback screen, where the first
		// test got the login screen.
		FrameActivity frame = logIn(PHONE, "abc123");
		frame.findViewById(R.id.tab_id2).performClick();
		Activity about = frame.getCurrentTab();
		about.findViewById(R.id.btn_for_outto3).performClick();
		Activity feedback = follow(about);
		((TextView) feedback.findViewById(R.id.help)).setText("希望增加夜间服务");
		// The counter shows the typed length over the limit: 希望增加夜间服务 is 8 characters, so it reads
		// 8/400.
		assertTrue(screen(feedback).contains("8/400"));
		feedback.findViewById(R.id.key_bottom).performClick();
		// Sending is asynchronous; the screen finishes only once the backend has answered.
		waitUntil(feedback::isFinishing, 5000);
		assertEquals("提交成功", lastMessage());
		JsonObject sent = backend.lastBody(FEEDBACK);
		assertEquals("希望增加夜间服务", sent.get("content").getAsString());
		assertEquals(PHONE, sent.get("phone").getAsString());
		// No hospital name yet: the phone stands for the name.
		assertEquals(PHONE, sent.get("name").getAsString());
		assertEquals("1", sent.get("type").getAsString());
		// Exactly one feedback is stored, so the submit did not fire twice.
		assertEquals(1, backend.feedbacks().size());
	}

	@Test
	public void feedbackChecksItsTextAndSaveKeepsItUnsent() throws Exception {
		backend.createAccount(PHONE, "abc123");
		FrameActivity frame = logIn(PHONE, "abc123");
		frame.findViewById(R.id.tab_id2).performClick();
		Activity about = frame.getCurrentTab();
		about.findViewById(R.id.btn_for_outto3).performClick();
		Activity feedback = follow(about);
		TextView text = (TextView) feedback.findViewById(R.id.help);
		// Text made only of spaces counts as empty and is refused before anything is sent.
		text.setText("   ");
		feedback.findViewById(R.id.key_bottom).performClick();
		assertEquals("请输入意见反馈 确定", lastMessage());
		ShadowDialog.getLatestDialog().dismiss();
		// The keyboard's 保存 hands the text back without sending it.
		text.setText(" 晚上联系不上 ");
		// IME_ACTION_DONE takes the save path: the screen finishes with result code 10 and hands
		// back the text trimmed, so " 晚上联系不上 " becomes 晚上联系不上.
		text.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertTrue(feedback.isFinishing());
		assertEquals(10, shadowOf(feedback).getResultCode());
		assertEquals("晚上联系不上", shadowOf(feedback).getResultIntent().getStringExtra("INTENT_DATA1"));
		// Gives any stray request time to arrive before the test asserts that none reached the
		// backend.
		settle(300);
		assertNull(backend.lastBody(FEEDBACK));
		assertTrue(backend.feedbacks().isEmpty());
	}

	/** The splash as the launcher opens it, with the services it starts run. */
	private Activity startApp() throws Exception {
		// Launched with no intent, as the launcher opens it; runServices then runs whatever the
		// splash started.
		Activity splash = launch(MainActivity.class, null);
		runServices();
		waitUntil(splash::isFinishing, 6000);
		// The splash is destroyed so that the next call, in the second update test, starts from a
		// fresh one.
		destroy(splash);
		return splash;
	}

	private File apk(String versionName) {
		// The download is expected at the external storage root, under
		// xiuyixiu/xbkjEng<version>.apk; for "2.0" that is xbkjEng2.0.apk.
		return new File(new File(Environment.getExternalStorageDirectory(), "xiuyixiu"), "xbkjEng" + versionName + ".apk");
	}

	/** The archive reads as signed with the signature, and the app with its own. */
	private void sign(File apk, String archive, String own) {
		// Gives the installed package the own signature and registers the archive's signature for
		// that file path, so the package manager reports both and the app can compare them.
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
				new Signature[] { new Signature(own) };
		PackageInfo info = new PackageInfo();
		info.signatures = new Signature[] { new Signature(archive) };
		shadowOf(app().getPackageManager()).setPackageArchiveInfo(apk.getPath(), info);
	}

	@Test
	public void newVersionDownloadsWithItsProgressAndGoesToTheInstaller() throws Exception {
		// Mounted storage is required; the second update test shows that without it nothing is
		// fetched.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		backend.setVersion(2, "2.0", "修复已知问题");
		// Same signature on both sides, so the finished file may be handed to the installer.
		sign(apk("2.0"), "0a1b2c", "0a1b2c");
		startApp();
		// peek leaves the intent queued, so the runServices call that follows still runs the
		// update service.
		Intent update = shadowOf(app()).peekNextStartedService();
		assertEquals(CheckVersionService.class.getName(), update.getComponent().getClassName());
		assertEquals(1, update.getIntExtra("async_key", 0));
		runServices();
		// The notification shows the share downloaded, then goes once the file is complete.
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		List<String> shown = new ArrayList<String>();
		long end = System.currentTimeMillis() + 10000;
		// Loops for up to 10 s, until at least one text has been seen and the notification is gone
		// again.
		while (System.currentTimeMillis() < end && !(shown.size() > 0 && shadowOf(nm).getAllNotifications().isEmpty())) {
			if (!shadowOf(nm).getAllNotifications().isEmpty()) {
				// Inflates the notification's RemoteViews to read its message view.
				TextView msg = (TextView) shadowOf(nm).getAllNotifications().get(0).contentView.apply(app(), null)
						.findViewById(R.id.vudoittomanage_notification_msg);
				// Records a text only when it differs from the last one, so repeated updates with
				// the same percentage count once.
				if (shown.isEmpty() || !shown.get(shown.size() - 1).equals(msg.getText().toString())) {
					shown.add(msg.getText().toString());
				}
			}
			// When the main looper is idle, pending requests are run and the loop sleeps 10 ms if
			// there were none; otherwise a single main-thread task runs, so each progress update
			// can be seen before the next.
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				if (requests.runAll() == 0) {
					Thread.sleep(10);
				}
			} else {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
		}
		assertEquals("已下载0%", shown.get(0));
		assertEquals("已下载100%", shown.get(shown.size() - 1));
		// More than two distinct texts proves that intermediate percentages were shown, not just
		// 0% and 100%.
		assertTrue(shown.toString(), shown.size() > 2);
		// The finished file is 6 × 1024 = 6144 bytes.
		assertEquals(6 * 1024, apk("2.0").length());
		Intent install = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("file://" + apk("2.0").getPath(), install.getDataString());
	}

	@Test
	public void updateOnlyForANewerVersionStorageAndTheAppsOwnSignature() throws Exception {
		// The version the app has: no download.
		startApp();
		assertNull(shadowOf(app()).peekNextStartedService());
		// Newer, but no storage to keep it: nothing is fetched.
		backend.setVersion(3, "3.0", "新功能");
		startApp();
		runServices();
		settle(500);
		// Without mounted storage the APK path is never requested.
		assertFalse(backend.requests().contains(APK));
		// Stored, but signed by someone else: it is not handed to the installer.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The archive signature differs from the app's own.
		sign(apk("3.0"), "ffee", "0a1b2c");
		startApp();
		runServices();
		// The file still downloads in full to 6144 bytes, so the signature check applies only
		// after the download.
		waitUntil(() -> apk("3.0").length() == 6 * 1024, 5000);
		settle(500);
		Intent next;
		// Drains every started activity; none of them may be the VIEW intent that would open the
		// installer.
		while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
			assertFalse(next.toString(), Intent.ACTION_VIEW.equals(next.getAction()));
		}
	}
}
