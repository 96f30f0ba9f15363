package com.norneto.xiuyixiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.norneto.xiuyixiu.activity.FrameActivity;
import com.norneto.xiuyixiu.activity.MainActivity;
import com.norneto.xiuyixiu.activity.MessageDetailActivity;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.ui.activitys.WebNormalActivity;
import com.wp.common.ui.views.slidviews.SlidListView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Messages and push notifications. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest extends AppHarness {
	static final String PHONE = "13800138000";
	static final String PW = "abc123";
	static final String MESSAGES = "/maintain/i/queryMessageList.action";
	static final String MARK = "/maintain/i/updateMessage.action";

	/** The row at the list position (0 is the pull-to-refresh header). */
	static View row(ListView list, int position) {
		// getChildAt counts from the first row laid out, not from the adapter's start, so the
		// position is shifted by getFirstVisiblePosition. A position scrolled out of view gives
		// null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/**
	 * Throws NullPointerException when the activity has no view with this id.
	 */
	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** The message center, opened from the home title's message icon. */
	private Activity messageCenter(FrameActivity frame) throws Exception {
		Activity home = frame.getCurrentTab();
		home.findViewById(R.id.titleRightOut).performClick();
		Activity center = follow(home);
		ListView rows = (ListView) center.findViewById(R.id.lv_data);
		// Ready only when the unread counts have been asked for, the header and four category rows
		// (positions 1 to 4) are laid out, and the header's load is over. Rows read earlier can
		// hold the previous state.
		waitUntil(() -> backend.requests().contains("/maintain/i/queryHotNum.action") && rows.getChildCount() >= 5
				&& !((SlidListView) rows).isHeadInTask(), 5000);
		return center;
	}

	/** Taps a category row and opens the list it starts. */
	private Activity openCategory(Activity center, int type) throws Exception {
		row((ListView) center.findViewById(R.id.lv_data), type).findViewById(R.id.common_item2).performClick();
		// The click may start the list only after a server reply (a category with unread messages
		// first marks them read), so wait for the start before following it.
		waitUntil(() -> shadowOf(center).peekNextStartedActivity() != null, 5000);
		Activity list = follow(center);
		waitUntil(() -> !((SlidListView) list.findViewById(R.id.lv_data)).isHeadInTask(), 5000);
		return list;
	}

	private static List<Notification> notifications(Context c) {
		return shadowOf((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** Taps the notification showing the text: the screen its PendingIntent names opens with its intent. */
	@SuppressWarnings("unchecked")
	private Activity tap(String text) throws Exception {
		Notification n = null;
		// If several notifications show the text, the last one wins. If none does, n stays null
		// and the intent copy throws.
		for (Notification each : notifications(app())) {
			if (text.equals(each.extras.getCharSequence(Notification.EXTRA_TEXT).toString())) {
				n = each;
			}
		}
		// a copy, as the system sends: the bridge changes the intent it is started with
		Intent i = new Intent(shadowOf(n.contentIntent).getSavedIntent());
		// The screen class is read from the intent's component, so whatever the PendingIntent
		// names is launched, here the bridge.
		return launch((Class<? extends Activity>) Class.forName(i.getComponent().getClassName()), i);
	}

	@Test
	public void messagesFollowWhatHappensInCategoriesPagedAndMarkedRead() throws Exception {
		backend.createAccount(PHONE, PW);
		backend.approveVerification(PHONE);
		String order = null;
		// Enough orders that their messages fill more than one page of 20, so the order list has a
		// second page.
		for (int i = 0; i < 21; i++) {
			order = backend.addOrder(PHONE);
		}
		backend.shipParts(order, "顺丰速运", "SF1001", "主板", "已揽收");
		JsonObject latestOrderMessage = backend.messages(PHONE).get(0);

		FrameActivity frame = logIn(PHONE, PW);
		Activity home = frame.getCurrentTab();
		assertFalse(shown(home, R.id.activity_first_point));
		// The dot stays off until the background services fetch the unread counts.
		runServices();
		waitUntil(() -> shown(home, R.id.activity_first_point), 5000);

		Activity center = messageCenter(frame);
		List<String> texts = visibleTexts(center.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(List.of("系统消息", "您的医院认证已通过审核", "工单消息",
				latestOrderMessage.get("content").getAsString(), "收支消息", "物流消息")));
		ListView rows = (ListView) center.findViewById(R.id.lv_data);
		// Order messages (position 2) are unread. Payments (position 3) has none, so its dot is
		// hidden.
		assertEquals(View.VISIBLE, row(rows, 2).findViewById(R.id.point).getVisibility());
		assertEquals(View.GONE, row(rows, 3).findViewById(R.id.point).getVisibility());

		Activity list = openCategory(center, 2);
		// Opening a category with unread messages first sends the mark request with the newest
		// message's recordID.
		assertEquals(latestOrderMessage.get("recordID").getAsString(), backend.lastBody(MARK).get("recordID").getAsString());
		assertEquals("1", backend.messages(PHONE).get(0).get("isRead").getAsString());
		waitUntil(() -> row(rows, 2).findViewById(R.id.point).getVisibility() == View.GONE, 5000);
		assertTrue(visibleTexts(list.getWindow().getDecorView()).containsAll(List.of("订单消息", "工单消息",
				latestOrderMessage.get("content").getAsString())));
		SlidListView items = (SlidListView) list.findViewById(R.id.lv_data);
		// The adapter count includes the header and footer rows, hence the minus 2. isFootSwitch
		// means another page can be loaded.
		assertEquals(20, items.getAdapter().getCount() - 2);
		assertTrue(items.isFootSwitch());

		pull(items, true);
		// Loading upward asks for page 2. The short second page switches the footer off.
		waitUntil(() -> items.getAdapter().getCount() - 2 == 22, 5000);
		assertEquals("{\"pageNo\":2,\"countPerPage\":20,\"messageType\":\"2\",\"userType\":\"1\"}",
				backend.lastBody(MESSAGES).toString());
		assertFalse(items.isFootSwitch());

		// With every category read, the home tab's dot goes out.
		list.finish();
		// Payments had nothing unread, so only categories 1, 2 and 4 need opening.
		openCategory(center, 1).finish();
		openCategory(center, 4).finish();
		// The center's header closes before its reload is answered: wait for the dots themselves.
		waitUntil(() -> row(rows, 1).findViewById(R.id.point).getVisibility() == View.GONE
				&& row(rows, 4).findViewById(R.id.point).getVisibility() == View.GONE, 5000);
		center.finish();
		// Re-entering the frame reloads home, which recomputes its dot.
		reenter(frame);
		assertFalse(shown(home, R.id.activity_first_point));
	}

	@Test
	public void iconGateEmptyCategoryRefreshAndExpiredLogin() throws Exception {
		// Not yet verified: the message icon asks for verification instead.
		backend.createAccount(PHONE, PW);
		FrameActivity frame = logIn(PHONE, PW);
		Activity home = frame.getCurrentTab();
		home.findViewById(R.id.titleRightOut).performClick();
		// The gate only shows a message. No activity is started.
		assertNull(shadowOf(home).getNextStartedActivity());
		assertTrue(lastMessage().contains("您的医院还未通过认证，请先完成资质认证"));

		// Verified: the Mine tab's refresh brings the new status, and the icon opens the messages.
		backend.approveVerification(PHONE);
		// 25 is one full page of 20 plus 5, so a later refresh visibly shrinks the list back to
		// 20.
		for (int i = 0; i < 25; i++) {
			backend.addMessage(PHONE, "3", "收支消息", "收款" + i);
		}
		frame.findViewById(R.id.tab_id1).performClick();
		// The icon gate reads the stored login bean, so wait until the Mine refresh has written
		// status "2" before going back.
		waitUntil(() -> "2".equals(UserDbManager.instance(app()).queryLoginBean().getExamineStatus()), 5000);
		frame.findViewById(R.id.tab_id0).performClick();
		Activity center = messageCenter(frame);

		// A category without messages opens its list directly, without marking anything read.
		Activity logistics = openCategory(center, 4);
		// No mark request is sent for an empty category.
		assertFalse(backend.requests().contains(MARK));
		assertEquals("物流消息", ((TextView) logistics.findViewById(R.id.titleText)).getText().toString());
		SlidListView empty = (SlidListView) logistics.findViewById(R.id.lv_data);
		assertEquals(0, empty.getAdapter().getCount() - 2);
		assertFalse(empty.isFootSwitch());
		logistics.finish();

		// A refresh starts again from the first page.
		Activity payments = openCategory(center, 3);
		SlidListView items = (SlidListView) payments.findViewById(R.id.lv_data);
		// First load every page (25 rows), so the refresh below must drop back to 20.
		pull(items, true);
		waitUntil(() -> items.getAdapter().getCount() - 2 == 25, 5000);
		backend.addMessage(PHONE, "3", "收支消息", "新收款");
		pull(items, false);
		waitUntil(() -> items.getAdapter().getCount() - 2 == 20, 5000);
		// Position 1 is the first row under the header, so the newest message comes first.
		assertEquals("新收款", ((TextView) row(items, 1).findViewById(R.id.business_reception_type)).getText());
		assertTrue(items.isFootSwitch());
		payments.finish();

		// Server refuses the mark (the login expired): the list stays closed and the user is told.
		backend.expireToken(PHONE);
		row((ListView) center.findViewById(R.id.lv_data), 1).findViewById(R.id.common_item2).performClick();
		waitUntil(() -> lastMessage() != null && lastMessage().contains("您的登录已过期"), 5000);
		// A refused mark starts nothing.
		assertNull(shadowOf(center).getNextStartedActivity());
	}

	/** Waits for the splash to open the next screen. */
	private Activity next(Activity from) throws Exception {
		Activity[] next = new Activity[1];
		waitUntil(() -> {
			try {
				// The lambda cannot throw checked exceptions, so follow's exception is wrapped.
				// The array carries the result out. 6000 ms allows for the splash's delay.
				return (next[0] = follow(from)) != null;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}, 6000);
		return next[0];
	}

	@Test
	public void pushPostsANotificationWhenSwitchedOnAndOpensTheMessage() throws Exception {
		backend.createAccount(PHONE, PW);
		FrameActivity frame = logIn(PHONE, PW);
		Activity home = frame.getCurrentTab();
		runServices();
		waitUntil(() -> backend.requests().contains("/maintain/i/queryHotNum.action"), 5000);
		assertFalse(shown(home, R.id.activity_first_point));
		// Logging in registers the phone number as the push alias.
		assertEquals(PHONE, JPushInterface.getAlias());

		// An order changes; its message reaches the phone as a push.
		String order = backend.addOrder(PHONE);
		String text = backend.messages(PHONE).get(0).get("content").getAsString();
		// The extras name the order whose message this is.
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, text, "{\"orderID\":\"" + order + "\"}");
		assertEquals(1, notifications(app()).size());
		Notification n = notifications(app()).get(0);
		assertEquals("修医修医院端来消息了", n.tickerText.toString());
		assertEquals("修医修医院端消息", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(text, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// The bridge finishes itself after starting the detail.
		Activity bridge = tap(text);
		assertTrue(bridge.isFinishing());
		Activity detail = follow(bridge);
		assertTrue(detail instanceof MessageDetailActivity);
		assertTrue(((TextView) detail.findViewById(R.id.message_time)).getText().toString()
				.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals(text, ((TextView) detail.findViewById(R.id.message_content)).getText().toString());
		// Opening it asked for the messages again: the home tab shows the unread dot.
		runServices();
		waitUntil(() -> shown(home, R.id.activity_first_point), 5000);
		detail.findViewById(R.id.dialog_ensure).performClick();
		assertTrue(detail.isFinishing());

		// Push off (Mine, settings): nothing is posted; on again: it is.
		frame.findViewById(R.id.tab_id1).performClick();
		Activity mine = frame.getCurrentTab();
		mine.findViewById(R.id.titleRightOut).performClick();
		Activity settings = follow(mine);
		settings.findViewById(R.id.layout_for_push_out).performClick();
		assertTrue(visibleTexts(settings.getWindow().getDecorView()).contains("已关闭"));
		// With push off, the count stays at one.
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "第二条", null);
		assertEquals(1, notifications(app()).size());
		settings.findViewById(R.id.layout_for_push_out).performClick();
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "第三条", null);
		// The notification count grows again once push is back on.
		assertEquals(2, notifications(app()).size());
		// The older notification still opens its own message.
		assertEquals(text, ((TextView) follow(tap(text)).findViewById(R.id.message_content)).getText().toString());
	}

	@Test
	public void pushOpensTheAppWhenClosedAndShowsTheReward() throws Exception {
		// Notifications that the push service shows itself are not posted again.
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "服务通知", null);
		// Notifications the push service displays itself are not re-posted.
		assertTrue(notifications(app()).isEmpty());

		// The app is closed: the message opens through the start, then over the tab frame.
		app().getSharedPreferences("share_data", 0).edit().putString("KEY_ISFIRST_STR", "1.0").commit();
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "系统维护通知", null);
		Activity main = follow(tap("系统维护通知"));
		assertTrue(main instanceof MainActivity);
		// The services must run before the start screen moves on.
		runServices();
		Activity frame = next(main);
		assertTrue(frame instanceof FrameActivity);
		// The message detail is started from the frame, on top of it.
		Activity detail = follow(frame);
		assertTrue(detail instanceof MessageDetailActivity);
		assertEquals("系统维护通知", ((TextView) detail.findViewById(R.id.message_content)).getText().toString());

		// Verified while the app runs: the reward message shows the reward, which links to the award page.
		backend.createAccount(PHONE, PW);
		backend.approveVerification(PHONE);
		logIn(PHONE, PW);
		String award = backend.hospital(PHONE).get("awardMoney").getAsString();
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "您的医院认证已通过审核",
				"{\"verifyStatus\":2,\"reward\":\"" + award + "\"}");
		Activity bridge = tap("您的医院认证已通过审核");
		// lastMessage joins every text of the shown dialog with spaces, close button first.
		assertEquals("关闭 恭喜你 获得了 ¥ " + award + " 查看奖励", lastMessage());
		Dialog reward = ShadowDialog.getLatestDialog();
		// The reward button opens the award page through the bridge. Closing the dialog then
		// finishes the bridge.
		reward.findViewById(R.id.button).performClick();
		Activity page = follow(bridge);
		assertTrue(page instanceof WebNormalActivity);
		assertTrue(page.getIntent().getStringExtra("INTENT_DATA").endsWith("/maintain/award/queryAllAward.action?phone=" + PHONE));
		reward.findViewById(R.id.close).performClick();
		// Lets the finish queued by the close run before it is checked.
		settle(50);
		assertTrue(bridge.isFinishing());
	}
}
