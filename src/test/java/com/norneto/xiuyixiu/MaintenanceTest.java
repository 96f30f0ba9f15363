/*
 * Drives the hospital's maintenance screens end to end against the harness's backend. Each test
 * logs in a verified account through the splash, opens 我的维保 from Home, fills forms by clicking
 * views and picking rows in list dialogs, then checks what the screens show and what the backend
 * received or stored. The helpers share the frame and weibao fields: openMaintenance sets frame,
 * reopen sets weibao, and nearly every later helper reads weibao, so openMaintenance must run
 * first in each test. Waiting is done by polling with waitUntil while layout advances the main
 * looper in small steps, never by sleeping.
 */
package com.norneto.xiuyixiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norneto.xiuyixiu.activity.FrameActivity;
import com.norneto.xiuyixiu.activity.MainActivity;
import com.norneto.xiuyixiu.activity.MainNavigateActivity;
import com.norneto.xiuyixiu.activity.XBAFixEntryActivity;
import com.norneto.xiuyixiu.activity.XBAWeibaoApplyAgainActivity;
import com.norneto.xiuyixiu.activity.XBAWeibaoApplyListActivity;
import com.norneto.xiuyixiu.services.AsyncService;
import com.wp.common.ui.activitys.WebDialogActivity;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 我的维保, 维保申请 and 续保, from Home's tile against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceTest extends AppHarness {
	/**
	 * The one account of this class: openMaintenance creates it, fills its profile, verifies it
	 * and logs in with it.
	 */
	static final String PHONE = "13800138000";
	/**
	 * Path prefix for every request the tests count or read back; APPLY and the contract-list path
	 * used by reopen and closeSuccess are built on it.
	 */
	static final String API = "/maintain/i/";
	/**
	 * A first application and a renewal both post here, so in expiredDeviceIsRenewed
	 * lastBody(APPLY) returns the renewal's body, not the earlier application's.
	 */
	static final String APPLY = API + "hospital/addMaintenanceApply.action";
	/**
	 * Alternating key and value pairs for fillProfile; with the whole profile on file step one is
	 * already filled, so tests using it press 下一步 without typing anything.
	 */
	static final String[] PROFILE = { "hospitalName", "协和医院", "contacts", "王主任", "contactPhone", "13900139000",
			"area", "110101", "address", "东城区1号" };
	/** category, name, brand, model, equipment type (137), inspection period (138) */
	static final String[] CT = { "影像设备", "CT机", "西门子", "SOMATOM", "大型设备", "1年" };
	/**
	 * A second device in the same six-field order as CT, from another category, so an approved
	 * contract shows two category tabs.
	 */
	static final String[] XN = { "检验设备", "血球分析仪", "希森美康", "XN-1000", "中型设备", "2年" };
	/**
	 * Set by openMaintenance after login; reopen clicks Home's tile on its current tab.
	 */
	private FrameActivity frame;
	/**
	 * The 我的维保 screen now in front; replaced on each reopen and read by most helpers.
	 */
	private Activity weibao;

	@Test
	public void applyForTwoDevices() throws Exception {
		// Only the hospital name is on file, so the contact, phone, area and address of step one
		// are entered here.
		openMaintenance("hospitalName", "协和医院");
		Activity apply = openApply();
		// The stored hospital name is already filled in on step one.
		assertTrue(visibleTexts(apply.getWindow().getDecorView()).contains("协和医院"));
		type(apply, R.id.key_myInfo_contacts, "王主任");
		type(apply, R.id.key_myInfo_phone, "13900139000");
		chooseArea(apply, R.id.key_myInfo_area, "北京市", "北京市", "东城区");
		type(apply, R.id.key_myInfo_address, "东城区1号");
		// The area field shows the three picked names joined by commas, while the request body
		// below carries a code, not those names.
		assertTrue(visibleTexts(apply.findViewById(R.id.key_myInfo_area)).contains("北京市,北京市,东城区"));
		submitDevices(apply, CT, XN);

		JsonObject body = backend.lastBody(APPLY);
		// The applicant part is compared as exact JSON text, so a change in which keys are sent,
		// or in their order, fails here.
		assertEquals("{\"hospitalName\":\"协和医院\",\"address\":\"东城区1号\",\"area\":\"110101\",\"contactPhone\":"
				+ "\"13900139000\",\"contacts\":\"王主任\",\"repairType\":\"1\"}", body.get("maintenanceApply").toString());
		JsonArray sent = body.getAsJsonArray("equipmentList");
		assertEquals(2, sent.size());
		// Each device goes out as ids for the picked category, name and brand, the typed model as
		// text, then ids for equipment type and period, in the key order assertDevice checks.
		assertDevice(sent.get(0).getAsJsonObject(), "1", "11", "102", "SOMATOM", "1", "1");
		assertDevice(sent.get(1).getAsJsonObject(), "2", "22", "203", "XN-1000", "2", "2");
		// The backend stores the new contract with status 1 and the device list exactly as it was
		// sent.
		JsonObject stored = backend.maintenances().get(0);
		assertEquals("1", stored.get("status").getAsString());
		assertEquals(sent, stored.get("applyList"));
		// After the success dialog, 我的维保 has reloaded and shows the pending contract, its contact
		// line and the review notice for a per-device application.
		List<String> shown = visibleTexts(weibao.findViewById(R.id.xb_fix_online));
		assertTrue(shown.toString(), shown.contains("审核中") && shown.contains("王主任 - 13900139000"));
		assertTrue(shown.contains("设备维保申请线下正在审核中，如有疑问请联系客服：400-000-0000"));
		// The notice's first clickable span is invoked directly; the call dialog it opens ends
		// with its two button labels.
		TextView notice = (TextView) weibao.findViewById(R.id.xb_text_attention);
		((Spanned) notice.getText()).getSpans(0, notice.length(), ClickableSpan.class)[0].onClick(notice);
		assertEquals("联系客服：400-000-0000 呼叫 取消", lastMessage());
	}

	@Test
	public void contractShowsDevicesByCategoryAndRepairs() throws Exception {
		openMaintenance(PROFILE);
		// Before any application, the contract list shows its empty text.
		assertTrue(visibleTexts(weibao.findViewById(R.id.xb_fix_online)).contains("您还没有维保信息"));
		Activity apply = openApply();
		submitDevices(apply, CT, XN);
		// Approval happens only on the backend, so the screen is closed and reopened to load the
		// new state.
		backend.approveMaintenance(backend.maintenances().get(0).get("maintenanceID").getAsString());
		weibao.finish();
		reopen();

		List<String> card = visibleTexts(weibao.findViewById(R.id.xb_fix_online));
		assertTrue(card.toString(), card.contains("维保中") && card.contains("设备维保") && card.contains("协和医院"));
		// Once approved, the card drops the review notice.
		assertFalse(card.contains("设备维保申请线下正在审核中，如有疑问请联系客服：400-000-0000"));
		// A device row lists its fields as label and value pairs. The expiry date is read back
		// from the backend's own data rather than worked out here, so the check does not depend on
		// today's date.
		assertEquals(List.of("CT机", "维保中", "品牌：", "西门子", "型号：", "SOMATOM", "设备类别：", "大型设备", "年检周期：", "1年",
				"设备编号：", "WB8001", "剩余4次", "到期时间：", backend.maintenances().get(0).getAsJsonArray("equipment").get(0)
						.getAsJsonObject().get("endTimeStr").getAsString(), "报修"), visibleTexts(deviceRow("CT机")));
		// The category tabs are a grid inside the embedded device screen, whose separate root is
		// reached through devices().
		GridView tabs = (GridView) devices().findViewById(R.id.gridRiqi);
		assertEquals("[影像设备, 检验设备]", visibleTexts(tabs).toString());
		// Clicking the second tab moves the pager to page 1 and the underline to that tab; layout
		// lets both update before they are checked.
		tabs.performItemClick(tabs.getChildAt(1), 1, 1);
		layout();
		assertEquals(1, ((ViewPager) devices().findViewById(R.id.viewpager)).getCurrentItem());
		assertEquals(View.VISIBLE, tabs.getChildAt(1).findViewById(R.id.line).getVisibility());
		assertEquals(View.INVISIBLE, tabs.getChildAt(0).findViewById(R.id.line).getVisibility());

		// The info entry opens a web page; only the tail of the URL it passes is checked, so the
		// server address doesn't matter.
		weibao.findViewById(R.id.xb_weibao_info).performClick();
		assertTrue(shadowOf(weibao).getNextStartedActivity().getStringExtra("INTENT_DATA")
				.endsWith("/maintain/upload/engineerHome/repairInstruction.jsp"));
		// Repair on the second device's row opens the repair form with that device's id as
		// INTENT_DATA4 and with the contract's hospital and contact details filled in.
		deviceRow("血球分析仪").findViewById(R.id.repair).performClick();
		Activity fix = follow(weibao);
		assertTrue(fix instanceof XBAFixEntryActivity);
		assertEquals("8002", fix.getIntent().getStringExtra("INTENT_DATA4"));
		List<String> form = visibleTexts(fix.getWindow().getDecorView());
		for (String s : new String[] { "检验设备", "血球分析仪", "希森美康", "XN-1000", "协和医院", "王主任", "13900139000" }) {
			assertTrue(s + " in " + form, form.contains(s));
		}
		// Leaving the screen closes its device pages with it.
		Activity pages = (Activity) devices().findViewById(R.id.viewpager).getContext();
		// The device pages live in an activity of their own; finishing and destroying 我的维保 must
		// destroy it too.
		weibao.finish();
		destroy(weibao);
		assertTrue(pages.isDestroyed());
	}

	@Test
	public void expiredDeviceIsRenewed() throws Exception {
		openMaintenance(PROFILE);
		Activity apply = openApply();
		// The second application type needs no device list: step one's button reads 提交 and submits
		// at once, so the body carries no equipmentList.
		apply.findViewById(R.id.layout_myInfo_type2).performClick();
		assertEquals("提交", ((TextView) apply.findViewById(R.id.key_bottom)).getText().toString());
		apply.findViewById(R.id.key_bottom).performClick();
		// No step-one screen lies under the one that showed the dialog, so under is null.
		closeSuccess("您的维保申请已提交成功，客服将尽快与您联系，确定维保细节！", apply, null);
		assertFalse(backend.lastBody(APPLY).has("equipmentList"));
		assertTrue(visibleTexts(weibao.findViewById(R.id.xb_fix_online))
				.contains("全院设备托管申请线下正在审核中，如有疑问请联系客服：400-000-0000"));
		// Approval gives the contract one device; expiring that device makes its row offer 续保
		// instead of 报修.
		String contract = backend.maintenances().get(0).get("maintenanceID").getAsString();
		backend.approveMaintenance(contract);
		String equipmentID = backend.maintenances().get(0).getAsJsonArray("equipment").get(0).getAsJsonObject()
				.get("equipmentID").getAsString();
		backend.expireDevice(equipmentID);
		weibao.finish();
		reopen();

		assertTrue(visibleTexts(weibao.findViewById(R.id.xb_fix_online)).contains("过期"));
		// The first visit asks for the period list too: the rows show its names once it comes.
		View row = deviceRow("监护仪");
		assertTrue(visibleTexts(row).toString(), visibleTexts(row).containsAll(List.of("已过期", "迈瑞", "WB8001", "续保", "1年")));
		assertFalse(visibleTexts(row).contains("报修"));
		// 续保 opens the renewal form, whose own requests must be answered before its fields show
		// the device.
		row.findViewById(R.id.is_renewal).performClick();
		Activity again = follow(weibao);
		assertTrue(again instanceof XBAWeibaoApplyAgainActivity);
		answered();
		List<String> shown = visibleTexts(again.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(List.of("监护设备", "监护仪", "迈瑞", "全院设备", "1年")));
		again.findViewById(R.id.key_bottom).performClick();
		closeSuccess("您的续保申请已提交成功，客服将尽快与您联系，确定维保细节！", again, null);

		// A renewal names the device twice: as renewalEquipmentID in the applicant part and as the
		// only entry of equipmentList.
		JsonObject body = backend.lastBody(APPLY);
		assertEquals(equipmentID, body.getAsJsonObject("maintenanceApply").get("renewalEquipmentID").getAsString());
		assertEquals(equipmentID, body.getAsJsonArray("equipmentList").get(0).getAsJsonObject().get("equipmentID")
				.getAsString());
		// The renewal becomes a second contract under review (status 1), and the old device's
		// isRenewal reads 0.
		List<JsonObject> all = backend.maintenances();
		assertEquals(2, all.size());
		assertEquals("1", all.get(1).get("status").getAsString());
		assertEquals("0", all.get(0).getAsJsonArray("equipment").get(0).getAsJsonObject().get("isRenewal").getAsString());
		assertTrue(visibleTexts(weibao.findViewById(R.id.xb_fix_online)).contains("审核中"));
	}

	/** The checks of both steps and the backend's refusal of an application without devices. */
	@Test
	public void applicationChecksItsFields() throws Exception {
		openMaintenance("hospitalName", "协和医院");
		Activity apply = openApply();
		View next = apply.findViewById(R.id.key_bottom);
		// Each press names the first field still missing, in this order: area, address, contact,
		// phone; filling one moves the message on to the next.
		assertEquals("请选择医院地址", refusal(next));
		chooseArea(apply, R.id.key_myInfo_area, "上海市", "上海市", "黄浦区");
		assertEquals("请输入详细地址", refusal(next));
		type(apply, R.id.key_myInfo_address, "人民路2号");
		assertEquals("请输入联系人", refusal(next));
		type(apply, R.id.key_myInfo_contacts, "李主任");
		assertEquals("请输入正确联系人电话", refusal(next));
		// A number of the wrong form gets the same message as no number at all.
		type(apply, R.id.key_myInfo_phone, "2390013900");
		assertEquals("请输入正确联系人电话", refusal(next));
		type(apply, R.id.key_myInfo_phone, "13900139000");
		next.performClick();
		Activity list = stepTwo(apply);

		ListView rows = (ListView) list.findViewById(R.id.listView);
		// On a new row, the name needs a type first, the brand needs both type and name, and the
		// explanation needs a name.
		assertEquals("请先选择设备类型", refusal(row(rows, 0).findViewById(R.id.categoryNameId)));
		assertEquals("请先选择上面两条", refusal(row(rows, 0).findViewById(R.id.brandId)));
		assertEquals("请先选择设备名称，才能查看相应的说明！", refusal(row(rows, 0).findViewById(R.id.showInfoId)));
		row(rows, 0).findViewById(R.id.categoryId).performClick();
		pick("监护设备");
		assertEquals("请先选择上面两条", refusal(row(rows, 0).findViewById(R.id.brandId)));
		row(rows, 0).findViewById(R.id.categoryNameId).performClick();
		pick("呼吸机");
		// Picking a name fills in the brand by itself.
		assertEquals("德尔格", ((TextView) row(rows, 0).findViewById(R.id.brandId)).getText().toString());
		row(rows, 0).findViewById(R.id.showInfoId).performClick();
		// The explanation opens in a web dialog whose URL carries a record id for the picked name.
		Intent explain = shadowOf(list).getNextStartedActivity();
		assertEquals(WebDialogActivity.class.getName(), explain.getComponent().getClassName());
		assertTrue(explain.getStringExtra("INTENT_DATA").endsWith("/maintain/categoryNameExplain/"
				+ "queryExplainByCategoryId.action?recordID=32"));
		// another type takes the name and brand away, with the brands to pick from
		row(rows, 0).findViewById(R.id.categoryId).performClick();
		pick("检验设备");
		assertEquals("请先选择设备名称，才能查看相应的说明！", refusal(row(rows, 0).findViewById(R.id.showInfoId)));
		assertEquals("请先选择上面两条", refusal(row(rows, 0).findViewById(R.id.brandId)));

		// Deleting the only row leaves the list empty. Submitting then reaches the backend, whose
		// refusal shows as the message; the screen stays open and nothing is stored.
		row(rows, 0).findViewById(R.id.titleDeleteId).performClick();
		layout();
		assertEquals(0, rows.getAdapter().getCount());
		list.findViewById(R.id.key_bottom).performClick();
		waitUntil(() -> "请添加设备".equals(lastMessage()), 3000);
		assertFalse(list.isFinishing());
		assertTrue(backend.maintenances().isEmpty());
	}

	// Steps

	/**
	 * Starts the app (its splash fetches the device categories and opens the guide), logs in a
	 * verified hospital with the profile given and opens Home's "我的维保".
	 */
	private void openMaintenance(String... profile) throws Exception {
		backend.createAccount(PHONE, "abc123");
		backend.fillProfile(PHONE, profile);
		backend.approveVerification(PHONE);
		Activity splash = launch(MainActivity.class, null);
		// runServices lets the splash's background service fetch the categories; the wait needs
		// both that broadcast and the guide's start, which can come in either order.
		runServices();
		waitUntil(() -> categoriesCame() && shadowOf(splash).peekNextStartedActivity() != null, 6000);
		assertEquals(MainNavigateActivity.class.getName(), follow(splash).getClass().getName());
		// logIn returns the frame that reopen needs.
		frame = logIn(PHONE, "abc123");
		reopen();
	}

	/** Opens Home's "我的维保" and waits for its contracts (139). */
	private void reopen() throws Exception {
		// The count is read before the tile is tapped, so refreshed waits for a request made after
		// it and not one left from an earlier visit.
		int before = sent(API + "hospital/queryMaintenanceList.action");
		frame.getCurrentTab().findViewById(R.id.activity_first_out_to_2).performClick();
		weibao = follow(frame);
		refreshed(before);
	}

	/** Waits until 我的维保 has asked for its contracts again and shows the answer. */
	private void refreshed(int before) throws Exception {
		SlidLinearLayout pull = (SlidLinearLayout) weibao.findViewById(R.id.xb_fix_online);
		// Both conditions are needed: the higher request count shows the contracts were asked for,
		// and isHeadInTask turning false shows the pull view has finished handling the answer.
		waitUntil(() -> sent(API + "hospital/queryMaintenanceList.action") > before && !pull.isHeadInTask(), 3000);
		layout();
	}

	/** 维保申请 in the title of 我的维保. */
	private Activity openApply() throws Exception {
		weibao.findViewById(R.id.titleRightOut).performClick();
		return follow(weibao);
	}

	/** Opens the device list after "下一步" and waits for the categories, types and periods. */
	private Activity stepTwo(Activity apply) throws Exception {
		Activity list = follow(apply);
		assertTrue(list instanceof XBAWeibaoApplyListActivity);
		answered();
		return list;
	}

	/** "下一步", one row per device ("添加设备" for each after the first), submitted; closes the dialog. */
	private void submitDevices(Activity apply, String[]... devices) throws Exception {
		// Step one's button, then one row per device; for every device after the first, the list's
		// title button adds a row.
		apply.findViewById(R.id.key_bottom).performClick();
		Activity list = stepTwo(apply);
		ListView rows = (ListView) list.findViewById(R.id.listView);
		int[] fields = { R.id.categoryId, R.id.categoryNameId, R.id.brandId, R.id.modelId, R.id.equipmentTypeId,
				R.id.periodId };
		for (int i = 0; i < devices.length; i++) {
			if (i > 0) {
				list.findViewById(R.id.titleRightOut).performClick();
				layout();
			}
			for (int k = 0; k < fields.length; k++) {
				View view = row(rows, i).findViewById(fields[k]);
				// The model is a text field, so it is tapped as a finger would and its text is set
				// directly; every other field opens a list dialog and is picked by its text.
				if (fields[k] == R.id.modelId) {
					tap(view);
					((TextView) view).setText(devices[i][k]);
				} else {
					view.performClick();
					pick(devices[i][k]);
				}
			}
		}
		list.findViewById(R.id.key_bottom).performClick();
		closeSuccess("您的维保申请已提交成功，客服将尽快与您联系，确定维保细节！", list, apply);
	}

	/**
	 * Waits for the success dialog, closes it, and comes back to 我的维保 past the screen that showed
	 * it and the screen under it (step one, or null).
	 */
	private void closeSuccess(String message, Activity screen, Activity under) throws Exception {
		// String.valueOf turns a null message into the text "null", so the poll keeps going
		// instead of throwing before the dialog appears.
		waitUntil(() -> String.valueOf(lastMessage()).startsWith(message), 3000);
		ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
		layout();
		// Closing the dialog finishes the screen that showed it. Step one under it is checked only
		// after it has been resumed.
		assertTrue(screen.isFinishing());
		if (under != null) {
			reenter(under);
			assertTrue(under.isFinishing());
		}
		// Counted before 我的维保 is resumed, because its resume asks for the contracts again.
		int before = sent(API + "hospital/queryMaintenanceList.action");
		reenter(weibao);
		refreshed(before);
	}

	// Looking and touching

	/** Lays the new screen out, then waits until its spinner is gone (its requests answered). */
	private void answered() throws Exception {
		// A showing dialog with a ProgressBar anywhere in its tree counts as the loading spinner;
		// the wait ends once no such dialog is showing.
		layout();
		waitUntil(() -> ShadowDialog.getShownDialogs().stream()
				.noneMatch(d -> d.isShowing() && spinner(d.getWindow().getDecorView())), 3000);
		layout();
	}

	/**
	 * Depth-first search of the view tree; a ProgressBar anywhere below returns true, and the
	 * final check covers the view itself.
	 */
	private static boolean spinner(View v) {
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (spinner(((ViewGroup) v).getChildAt(i))) {
					return true;
				}
			}
		}
		return v instanceof ProgressBar;
	}

	/**
	 * True once the app has broadcast that the category query finished; the shadow keeps every
	 * broadcast sent, so an earlier one counts too.
	 */
	private boolean categoriesCame() {
		return shadowOf(app()).getBroadcastIntents().stream()
				.anyMatch(i -> AsyncService.ACTION_ASYNC_KEY_QUERY_ALLCATEGORY.equals(i.getAction()));
	}

	/**
	 * Advances the main looper 50 ms of fake time and runs the tasks due in it; callers repeat
	 * this instead of waiting in real time.
	 */
	private static void layout() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	private static void assertDevice(JsonObject d, String... values) {
		String[] keys = { "categoryID", "categoryNameID", "brandID", "model", "equipmentType", "period" };
		for (int i = 0; i < keys.length; i++) {
			// The key name is the assertion message, so a failure names the field.
			assertEquals(keys[i], values[i], d.get(keys[i]).getAsString());
		}
	}

	/** Clicks the view and returns the message it shows, closing the message. */
	private String refusal(View v) throws Exception {
		v.performClick();
		layout();
		String message = lastMessage();
		ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
		// The dialog's trailing button label is removed, leaving the refusal text alone. The
		// dialog was closed just before, so the next check starts with nothing over the screen.
		return message.replaceFirst(" 确定$", "");
	}

	/** Taps a view as a finger would. */
	private static void tap(View v) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// The up event is stamped 50 ms after the down, and both are at (1,1) inside the view.
		v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** Scrolls the list to the row and returns its view. */
	private static View row(ListView list, int position) {
		list.setSelection(position);
		layout();
		// A ListView has children only for rows on screen, so the child index is the position
		// minus the first visible position; setSelection has just scrolled the row into view.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}
	/** Picks the text in the list dialog shown last. */
	private static void pick(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// The row is matched by its text in the dialog's list; the dialog must still be showing.
		clickRow((ListView) d.findViewById(R.id.listView), text);
		layout();
	}
	/** The embedded device list screen (a root of its own, which findViewById does not enter). */
	private View devices() {
		// The container's first child is the root of the embedded device screen.
		return ((ViewGroup) weibao.findViewById(R.id.work_list_container)).getChildAt(0);
	}

	/** The row of the device lists that has the text, once they show it. */
	private View deviceRow(String text) throws Exception {
		// A one-slot array lets the lambda keep the row it found. The last matching row wins, and
		// each poll lays out first so that pages the pager adds later are searched too.
		View[] found = new View[1];
		waitUntil(() -> {
			layout();
			ViewPager pager = (ViewPager) devices().findViewById(R.id.viewpager);
			for (int p = 0; p < pager.getChildCount(); p++) {
				ListView list = (ListView) pager.getChildAt(p).findViewById(R.id.list);
				for (int i = 0; i < list.getChildCount(); i++) {
					if (visibleTexts(list.getChildAt(i)).contains(text)) {
						found[0] = list.getChildAt(i);
					}
				}
			}
			return found[0] != null;
		}, 3000);
		return found[0];
	}
}
