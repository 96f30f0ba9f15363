/*
 * Exercises the hospital's order screens against the harness's backend. Each test sets up orders
 * through backend calls (status moves, prices, engineers, plans, parts), logs in, opens the list
 * from Home and acts through a row or the detail screen. After every action the test waits until
 * the backend's stored order and the screen agree, using status, waitFor and row lookups keyed by
 * the order code. The frame field, set by orders or by a test's own logIn, is needed by openList;
 * openList, row and openDetail are used in that order to reach the details, and detailOf chains
 * them.
 */
package com.norneto.xiuyixiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.norneto.xiuyixiu.activity.FrameActivity;
import com.norneto.xiuyixiu.activity.XBBOrderDetailActivity;
import com.norneto.xiuyixiu.activity.XBBOrderListActivity;
import com.wp.common.ui.activitys.MultipointActicity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import javax.imageio.ImageIO;

/** My orders: the list by status, the details and each action on an order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // a tall screen shows every row of a tab
public class OrdersTest extends AppHarness {
	/**
	 * Every account here uses this phone, so each order the backend adds belongs to the logged-in
	 * hospital.
	 */
	static final String PHONE = "13800000001";
	/**
	 * Timeout in milliseconds for every wait in this class.
	 */
	static final long T = 10000;
	FrameActivity frame;

	/** A verified hospital, logged in, with orders made by the stand-in: returns their ids. */
	String[] orders(int n, String... profile) throws Exception {
		backend.createAccount(PHONE, "abc123");
		backend.fillProfile(PHONE, profile);
		backend.approveVerification(PHONE);
		// Orders are added before login, so the list loads all of them when it first opens; ids
		// keep the order of creation.
		String[] ids = new String[n];
		for (int i = 0; i < n; i++) {
			ids[i] = backend.addOrder(PHONE);
		}
		frame = logIn(PHONE, "abc123");
		return ids;
	}

	/**
	 * Rows and details show the order code, not the id, so lookups compare against the code the
	 * backend gave the order.
	 */
	String code(String id) {
		return backend.order(id).get("orderCode").getAsString();
	}

	int status(String id) {
		return backend.order(id).get("orderStatus").getAsInt();
	}

	/** Home's "我的工单", once the tab shows the order. */
	XBBOrderListActivity openList(String id) throws Exception {
		frame.getCurrentTab().findViewById(R.id.activity_first_out_to_0).performClick();
		XBBOrderListActivity list = (XBBOrderListActivity) follow(frame);
		// Waiting for the row, not just the screen, means the list's request has been answered
		// before the test goes on.
		waitUntil(() -> row(list, id) != null, T);
		return list;
	}

	/** The row of the order on the tab shown now, or null. */
	View row(Activity list, String id) {
		ViewPager pager = (ViewPager) list.findViewById(R.id.viewpager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// The pager also keeps its neighbouring pages as children, so only the page whose left
			// edge equals current item times pager width is the tab in view; for example, item 2
			// with a width of 480 is the page at 960.
			if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
				ListView rows = (ListView) page.findViewById(R.id.list);
				for (int j = 0; j < rows.getChildCount(); j++) {
					TextView code = (TextView) rows.getChildAt(j).findViewById(R.id.orderCode);
					if (code != null && code.getText().toString().equals(code(id))) {
						return rows.getChildAt(j);
					}
				}
			}
		}
		return null;
	}

	/** Taps the order's row and waits for its details. */
	XBBOrderDetailActivity openDetail(Activity list, String id) throws Exception {
		// item2 is the part of the row that opens the details; waiting for the shown code means
		// the detail request has been answered.
		row(list, id).findViewById(R.id.item2).performClick();
		XBBOrderDetailActivity detail = (XBBOrderDetailActivity) follow(list);
		waitUntil(() -> text(detail, R.id.order_code).equals(code(id)), T);
		return detail;
	}

	@Test
	public void listShowsOrdersByStatusTabAndRefreshesAfterAnAction() throws Exception {
		// ids[0] to ids[3] are each put into the state of one status tab, and ids[4] into a state
		// that none of the four tabs lists.
		String[] ids = orders(5);
		backend.moveOrder(ids[1], 7);
		backend.setPrice(ids[2], "800");
		backend.moveOrder(ids[3], 26);
		backend.moveOrder(ids[4], 30);
		XBBOrderListActivity list = openList(ids[0]);
		for (String id : ids) {
			assertNotNull(row(list, id));
		}
		View row = row(list, ids[2]);
		// ids[2] only has a price, which leaves it awaiting payment; the list shows the price with
		// two decimals and the engineer the backend gives by default.
		assertEquals("待支付", ((TextView) row.findViewById(R.id.orderStatus)).getText().toString());
		assertEquals("800.00", ((TextView) row.findViewById(R.id.labelSubJe)).getText().toString());
		assertEquals("张工", ((TextView) row.findViewById(R.id.engineerName)).getText().toString());
		// tabs 上门拍照, 维修, 支付, 评价 each list the orders of their statuses
		int[] tabs = { R.id.radio_button1, R.id.radio_button2, R.id.radio_button3, R.id.radio_button4 };
		for (int t = 0; t < tabs.length; t++) {
			list.findViewById(tabs[t]).performClick();
			String id = ids[t];
			waitUntil(() -> row(list, id) != null, T);
			for (String other : ids) {
				// On tab t, the lookup finds a row for ids[t] and none for every other id.
				assertEquals(other.equals(id), row(list, other) != null);
			}
		}
		// Mine's 支付 shortcut opens the list on that tab
		frame.findViewById(R.id.tab_id1).performClick();
		// Mine's shortcut opens a second list screen; the first list stays below it and is used
		// again afterwards.
		frame.getCurrentTab().findViewById(R.id.layout_gotoTab2).performClick();
		XBBOrderListActivity pay = (XBBOrderListActivity) follow(frame);
		waitUntil(() -> row(pay, ids[2]) != null, T);
		assertNull(row(pay, ids[0]));
		// the list's own cancel, then the list reloads
		list.findViewById(R.id.radio_button0).performClick();
		waitUntil(() -> row(list, ids[0]) != null, T);
		// btn0 is the row's cancel; its dialog text is cut at the first space, which drops the
		// button labels.
		row(list, ids[0]).findViewById(R.id.btn0).performClick();
		assertEquals("你确定要取消订单吗？", lastMessage().replaceAll(" .*", ""));
		clickInDialog(R.id.button);
		// The row is looked up again on each poll, because the list rebuilds its rows when it
		// reloads.
		waitUntil(() -> "订单终止".equals(((TextView) row(list, ids[0]).findViewById(R.id.orderStatus)).getText().toString()), T);
		assertEquals(-1, status(ids[0]));
		assertEquals("重新下单", ((TextView) row(list, ids[0]).findViewById(R.id.btn11)).getText().toString());
	}

	@Test
	public void detailShowsFeesPhotosEngineerAndParts() throws Exception {
		// The account is built here rather than through orders, so the order can be made with
		// photo bytes and the profile is left empty.
		backend.createAccount(PHONE, "abc123");
		backend.approveVerification(PHONE);
		String id = backend.addOrder(PHONE, new byte[] { 1, 2, 3 });
		backend.assignEngineer(id, "王工", "13900000009");
		backend.prePlan(id, "更换球管", "球管老化", "300");
		backend.shipParts(id, "顺丰速运", "SF1001", "球管", "已揽件", "已到达上海");
		frame = logIn(PHONE, "abc123");
		XBBOrderDetailActivity detail = openDetail(openList(id), id);
		// openDetail waited only for the order code; this waits for the latest tracking line as
		// well before any text is read.
		waitUntil(() -> text(detail, R.id.diliver_a).equals("已到达上海"), T);
		List<String> shown = visibleTexts(detail.getWindow().getDecorView());
		// ¥ 300.00 is the plan's 300 with two decimals.
		for (String s : new String[] { "等待工程师维修", "影像设备CT机GE", "设备无法开机", "王工 - 13900000009", "更换球管", "球管老化",
				"上门服务", "球管", "¥ 300.00", "计算中...", "订单完成后才可以申请发票" }) {
			assertTrue(s + " in " + shown, shown.contains(s));
		}
		// the photo opens full screen
		detail.findViewById(R.id.image1).performClick();
		Activity photo = follow(detail);
		assertTrue(photo instanceof MultipointActicity);
		// The full-screen image loads asynchronously; its background becomes a BitmapDrawable once
		// it is set.
		waitUntil(() -> photo.findViewById(R.id.image).getBackground() instanceof BitmapDrawable, T);
		photo.findViewById(R.id.close).performClick();
		assertTrue(photo.isFinishing());
	}

	/** Opens the order's details from the list. */
	XBBOrderDetailActivity detailOf(String id) throws Exception {
		return openDetail(openList(id), id);
	}

	/** Waits until the stand-in has the order in the status, and the details show it. */
	void waitFor(XBBOrderDetailActivity detail, String id, int status, String shown) throws Exception {
		// Both must hold at once. The backend can reach the status before the screen reloads, and
		// a label alone can be left over from another status with the same text: 5 and 20 both
		// show 等待工程师上门.
		waitUntil(() -> status(id) == status && text(detail, R.id.order_status).equals(shown), T);
	}

	@Test
	public void cancelAnOrderFromTheDetails() throws Exception {
		String id = orders(1)[0];
		backend.assignEngineer(id, "王工", "13900000009");
		XBBOrderDetailActivity detail = detailOf(id);
		// The title's right button opens a two-item menu; settle lets it show, and item 1 is
		// cancel.
		detail.findViewById(R.id.titleRightOut).performClick();
		settle(100);
		assertEquals("联系客服 取消订单", lastMessage());
		pickInDialog(1);
		assertEquals("你确定要取消订单吗？ 确定 取消", lastMessage());
		clickInDialog(R.id.button);
		// Cancelled outright, the order goes to -1 and the details offer 重新下单.
		waitFor(detail, id, -1, "订单终止");
		assertEquals("重新下单", text(detail, R.id.jiudan_btn11));
	}

	@Test
	public void applyToCancelWithAReason() throws Exception {
		String id = orders(1)[0];
		// From status 7, cancelling is only a request that needs a reason and approval.
		backend.moveOrder(id, 7);
		// opened from its status tab 维修
		XBBOrderListActivity list = openList(id);
		// The list is switched to its 维修 tab before the details open, so the return at the end
		// checks that tab's row.
		list.findViewById(R.id.radio_button2).performClick();
		waitUntil(() -> row(list, id) != null, T);
		XBBOrderDetailActivity detail = openDetail(list, id);
		detail.findViewById(R.id.titleRightOut).performClick();
		pickInDialog(1);
		assertTrue(lastMessage().startsWith("你确定要申请取消订单吗？取消订单造成的损失将由您全部承担"));
		clickInDialog(R.id.button);
		Activity reason = follow(detail);
		// The reason screen's title button offers the hotline; that dialog is dismissed with its
		// right button.
		reason.findViewById(R.id.titleRightOut).performClick();
		assertEquals("联系客服：400-000-0000 呼叫 取消", lastMessage());
		clickInDialog(R.id.rightButton);
		// An empty reason is refused with a message.
		reason.findViewById(R.id.keyBottom).performClick();
		assertEquals("没有输入取消订单原因", lastMessage().replaceAll(" 确定$", ""));
		((TextView) reason.findViewById(R.id.number)).setText("设备已报废");
		reason.findViewById(R.id.keyBottom).performClick();
		waitUntil(reason::isFinishing, T);
		assertEquals("提交成功", lastMessage());
		// returnResult hands the reason screen's result to the details, which then reload to
		// status -2.
		returnResult(reason, detail);
		waitFor(detail, id, -2, "订单取消审批中");
		assertEquals("设备已报废", backend.order(id).get("cancelReason").getAsString());
		// back on that tab, the row shows the new status
		leave(detail);
		// Leaving the details and resuming the list makes it reload the tab, so the row picks up
		// the new status.
		reenter(list);
		waitUntil(() -> "订单取消审批中".equals(((TextView) row(list, id).findViewById(R.id.orderStatus)).getText().toString()), T);
	}

	@Test
	public void acceptOrRejectThePrePlan() throws Exception {
		String[] ids = orders(2);
		// Both orders get the same plan: one is accepted from the list and the other rejected in
		// the details.
		backend.prePlan(ids[0], "更换电源板", "电源板烧毁", "200");
		backend.prePlan(ids[1], "更换电源板", "电源板烧毁", "200");
		// accepted on the list's row
		XBBOrderListActivity list = openList(ids[0]);
		View row = row(list, ids[0]);
		// A row awaiting plan approval offers reject, accept and cancel on btn0, btn1 and btn01.
		assertEquals("拒绝 同意 取消订单", ((TextView) row.findViewById(R.id.btn0)).getText() + " "
				+ ((TextView) row.findViewById(R.id.btn1)).getText() + " " + ((TextView) row.findViewById(R.id.btn01)).getText());
		row.findViewById(R.id.btn1).performClick();
		waitUntil(() -> "等待工程师上门".equals(((TextView) row(list, ids[0]).findViewById(R.id.orderStatus)).getText().toString()), T);
		// Accepting the plan moves the order to 20.
		assertEquals(20, status(ids[0]));
		// rejected on the details, with a reason
		XBBOrderDetailActivity detail = openDetail(list, ids[1]);
		assertEquals("初步维修方案", text(detail, R.id.modify_plan_content_lable));
		detail.findViewById(R.id.jiudan_btn0).performClick();
		assertEquals("请选择拒绝原因", lastMessage().replaceAll(" .*", ""));
		// Pressing OK without choosing a reason is refused; the reject dialog is then opened again
		// and the second reason is ticked before OK.
		clickInDialog(R.id.button);
		assertEquals("请先选择拒绝原因！", lastMessage().replaceAll(" 确定$", ""));
		clickInDialog(R.id.button);
		detail.findViewById(R.id.jiudan_btn0).performClick();
		clickInDialog(R.id.ensure_comfirm_check_R2);
		clickInDialog(R.id.button);
		waitFor(detail, ids[1], 21, "订单结束");
		// Rejection is stored on the plan as firstHosExamineStatus 2 and ends the order at 21.
		assertEquals("2", backend.order(ids[1]).getAsJsonObject("engneerOrder").getAsJsonObject("planFirst")
				.get("firstHosExamineStatus").getAsString());
	}

	@Test
	public void sayWhetherThePhoneRepairSolvedIt() throws Exception {
		String[] ids = orders(2);
		// Both orders go to phone support: the first is confirmed solved (36), while the second is
		// reported unsolved, which sends it back to a visit (5).
		backend.phoneRepair(ids[0]);
		backend.phoneRepair(ids[1]);
		XBBOrderDetailActivity detail = detailOf(ids[0]);
		assertEquals("电话支持", text(detail, R.id.jiejue_fangshi));
		detail.findViewById(R.id.jiudan_btn1).performClick();
		assertEquals("你确定已经解决了吗？ 确定", lastMessage());
		clickInDialog(R.id.button);
		waitFor(detail, ids[0], 36, "维修完成");
		detail.finish();
		detail = detailOf(ids[1]);
		assertEquals("未解决", text(detail, R.id.jiudan_btn0));
		detail.findViewById(R.id.jiudan_btn0).performClick();
		assertEquals("你确定未解决吗？ 确定", lastMessage());
		clickInDialog(R.id.button);
		waitFor(detail, ids[1], 5, "等待工程师上门");
	}

	@Test
	public void confirmTheRepairIsDone() throws Exception {
		String id = orders(1)[0];
		// A priced, finished repair waits for the hospital's confirmation; confirming moves it to
		// 16 and offers payment.
		backend.setPrice(id, "800");
		backend.finishRepair(id);
		XBBOrderDetailActivity detail = detailOf(id);
		assertEquals("确认完成", text(detail, R.id.jiudan_btn11));
		detail.findViewById(R.id.jiudan_btn11).performClick();
		assertEquals("你确定已签字完成吗？ 确定 取消", lastMessage());
		clickInDialog(R.id.button);
		waitFor(detail, id, 16, "待支付");
		assertEquals("去完成支付", text(detail, R.id.jiudan_btn1));
	}

	@Test
	public void reorderOpensTheOrderFormFilledFromTheOrder() throws Exception {
		String id = orders(1)[0];
		backend.moveOrder(id, 2);
		XBBOrderListActivity list = openList(id);
		XBBOrderDetailActivity detail = openDetail(list, id);
		detail.findViewById(R.id.jiudan_btn11).performClick();
		settle(100);
		assertEquals("悬赏下单 在线下单", lastMessage());
		// Item 1 is the online form. The details close, the old order's id arrives as
		// INTENT_DATA1, the form is filled from that order and its reward field stays hidden.
		pickInDialog(1);
		assertTrue(detail.isFinishing());
		Activity form = follow(detail);
		assertEquals(id, form.getIntent().getStringExtra("INTENT_DATA1"));
		waitUntil(() -> text(form, R.id.remark).equals("设备无法开机"), T);
		assertEquals(View.GONE, form.findViewById(R.id.offerReward).getVisibility());
		assertEquals("Revolution CT", text(form, R.id.model));
		// back on the list, it reloads
		form.finish();
		reenter(list);
		// The backend's request log shows the list asked for orders again after the form was
		// closed.
		waitUntil(() -> backend.requests().stream().filter(r -> r.endsWith("queryHospitalOrder.action")).count() >= 3, T);
	}

	@Test
	public void callTheEngineerOrTheHotline() throws Exception {
		String id = orders(1)[0];
		backend.assignEngineer(id, "王工", "13900000009");
		XBBOrderDetailActivity detail = detailOf(id);
		// The engineer block asks before dialling; confirming starts ACTION_DIAL with a tel: URI.
		detail.findViewById(R.id.out_eng_base).performClick();
		assertEquals("拨打电话：13900000009 呼叫 取消", lastMessage());
		clickInDialog(R.id.button);
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000009", dial.getDataString());
		// Item 0 of the title menu is the hotline.
		detail.findViewById(R.id.titleRightOut).performClick();
		pickInDialog(0);
		assertEquals("联系客服：400-000-0000 呼叫 取消", lastMessage());
		clickInDialog(R.id.button);
		assertEquals("tel:400-000-0000", shadowOf(detail).getNextStartedActivity().getDataString());
	}

	@Test
	public void followThePartsByCourier() throws Exception {
		String id = orders(1)[0];
		backend.shipParts(id, "顺丰速运", "SF1001", "球管", "已揽件");
		// Two deliveries; only the second gets a later tracking line, and the details show it as
		// the latest.
		String delivery = backend.shipParts(id, "中通快递", "ZT2002", "高压发生器", "已揽件");
		backend.addTracking(delivery, "已到达上海");
		XBBOrderDetailActivity detail = detailOf(id);
		waitUntil(() -> text(detail, R.id.diliver_a).equals("已到达上海"), T);
		detail.findViewById(R.id.out_kuadi).performClick();
		Activity pager = follow(detail);
		ViewPager pages = (ViewPager) pager.findViewById(R.id.bonus_viewpager);
		// one page a delivery, each with its own courier and tracking
		waitUntil(() -> pages.getChildCount() == 2 && visibleTexts(pages.getChildAt(0)).contains("已揽件")
				&& visibleTexts(pages.getChildAt(1)).contains("已到达上海"), T);
		// Tracking times are nineteen-character date-time texts; they are removed together with
		// their leading comma, so the check works on any day. The sublist skips the first text.
		assertEquals("[物流信息, 配件：, 球管, 物流公司：, 顺丰速运, 运单号：, SF1001, 电话：, 95338, 已揽件]",
				visibleTexts(pages.getChildAt(0)).subList(1, 11).toString().replaceAll(", [-0-9: ]{19}", ""));
		List<String> shown = visibleTexts(pages.getChildAt(1));
		for (String s : new String[] { "高压发生器", "中通快递", "ZT2002", "已揽件", "已到达上海" }) {
			assertTrue(s + " in " + shown, shown.contains(s));
		}
		// The delivery grid names the second delivery 物流2.
		assertTrue(visibleTexts(pager.findViewById(R.id.gridView)).contains("物流2"));
		// Leaving the screen closes its pages with it.
		Activity page = (Activity) pages.getChildAt(0).findViewById(R.id.partName).getContext();
		// The delivery pages live in an activity of their own; destroying the pager screen must
		// destroy it too.
		pager.finish();
		destroy(pager);
		assertTrue(page.isDestroyed());
	}

	@Test
	public void payByUploadingTheBankReceipt() throws Exception {
		String id = orders(1)[0];
		backend.prePlan(id, "更换电源板", "电源板烧毁", "200");
		backend.setPrice(id, "800");
		XBBOrderDetailActivity detail = detailOf(id);
		// With a plan of 200 and a price of 800, the total shown is the 800.
		assertEquals("¥ 800.00", text(detail, R.id.all_money));
		detail.findViewById(R.id.jiudan_btn1).performClick();
		Activity pay = follow(detail);
		assertEquals("800.00", text(pay, R.id.amount));
		pay.findViewById(R.id.keyBottom).performClick();
		// Submitting without a receipt is refused.
		assertEquals("请上传银行电子回单", lastMessage().replaceAll(" 确定$", ""));
		// the receipt, picked from the gallery
		pay.findViewById(R.id.bankReceiptImg).performClick();
		// button2 of the source dialog picks from the gallery, which starts ACTION_PICK for a
		// result.
		clickInDialog(R.id.button2);
		IntentForResult pick = shadowOf(pay).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The picked URI is backed by a 40×30 PNG made in memory, so the app's read of it gets
		// real image bytes.
		Uri uri = Uri.parse("content://media/external/images/media/7");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
		shadowOf(app().getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
		// The result comes back as a gallery's would, with the URI as its data.
		shadowOf(pay).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
		// the upload's progress closes once the app has the receipt's url
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), T);
		pay.findViewById(R.id.keyBottom).performClick();
		waitUntil(pay::isFinishing, T);
		assertEquals("提交成功", lastMessage());
		// Submitting moves the order to 15 and stores the uploaded receipt's url on it, which must
		// name an upload the backend received.
		assertEquals(15, status(id));
		assertNotNull(backend.upload(backend.order(id).get("bankReceiptImg").getAsString()));
		reenter(detail);
		waitFor(detail, id, 15, "支付确认中");
	}

	@Test
	public void rateTheOrder() throws Exception {
		String id = orders(1)[0];
		backend.moveOrder(id, 26);
		XBBOrderDetailActivity detail = detailOf(id);
		detail.findViewById(R.id.jiudan_btn1).performClick();
		Activity rate = follow(detail);
		waitUntil(() -> text(rate, R.id.engineerNamePhone).equals("张工 - 13900000007"), T);
		assertEquals("12单", text(rate, R.id.number));
		int[] bars = { R.id.timesLiness, R.id.serviceAttitude, R.id.majorSkill, R.id.deviceClean, R.id.useCondition };
		for (int i = 0; i < bars.length; i++) {
			rate.findViewById(R.id.keyBottom).performClick();
			// Each press of submit names the first bar still unrated, in the order of bars; rating
			// that bar lets the next press reach the next one.
			assertEquals(new String[] { "请输入工程师处理订单时效性", "请输入工程师服务态度", "请输入工程师专业技能", "请输入设备及场地清洁",
					"请输入设备维修后使用情况" }[i], lastMessage().replaceAll(" 确定$", ""));
			clickInDialog(R.id.button);
			((RatingBar) rate.findViewById(bars[i])).setRating(i == 1 ? 3 : 5);
		}
		((TextView) rate.findViewById(R.id.adviseRemark)).setText("很及时");
		rate.findViewById(R.id.keyBottom).performClick();
		waitUntil(rate::isFinishing, T);
		assertEquals("评价成功", lastMessage());
		JsonObject appraise = backend.order(id).getAsJsonObject("appraise");
		// The second bar was set to 3 and all the others to 5.
		assertEquals(3, appraise.get("serviceAttitude").getAsInt());
		assertEquals("很及时", appraise.get("adviseRemark").getAsString());
		reenter(detail);
		waitFor(detail, id, 30, "订单已完成");
	}

	@Test
	public void rateTheGoodsAndDeliveryOfShippedParts() throws Exception {
		String id = orders(1)[0];
		// Signed-for parts add goods and delivery ratings to the form, shown once outA is visible,
		// and those are checked before the engineer's bars.
		backend.shipParts(id, "顺丰速运", "SF1001", "球管", "已签收");
		backend.moveOrder(id, 26);
		XBBOrderDetailActivity detail = detailOf(id);
		detail.findViewById(R.id.jiudan_btn1).performClick();
		Activity rate = follow(detail);
		waitUntil(() -> rate.findViewById(R.id.outA).getVisibility() == View.VISIBLE, T);
		rate.findViewById(R.id.keyBottom).performClick();
		assertEquals("请输入商品满意度", lastMessage().replaceAll(" 确定$", ""));
		clickInDialog(R.id.button);
		((RatingBar) rate.findViewById(R.id.goodsSatisFied)).setRating(4);
		((RatingBar) rate.findViewById(R.id.logisticsSatisFied)).setRating(2);
		((TextView) rate.findViewById(R.id.buyTasteRemark)).setText("配件很好");
		for (int bar : new int[] { R.id.timesLiness, R.id.serviceAttitude, R.id.majorSkill, R.id.deviceClean,
				R.id.useCondition }) {
			((RatingBar) rate.findViewById(bar)).setRating(5);
		}
		rate.findViewById(R.id.keyBottom).performClick();
		waitUntil(rate::isFinishing, T);
		JsonObject appraise = backend.order(id).getAsJsonObject("appraise");
		// The appraisal is stored with type 1 when it includes the goods ratings.
		assertEquals("1", appraise.get("type").getAsString());
		assertEquals(2, appraise.get("logisticsSatisFied").getAsInt());
		assertEquals("配件很好", appraise.get("buyTasteRemark").getAsString());
	}

	@Test
	public void requestAnInvoice() throws Exception {
		// The profile's contact, phone, area and address fill the invoice form, so only the
		// invoice title has to be typed.
		String id = orders(1, "contacts", "李主任", "contactPhone", "13800000002", "area", "110101", "address", "2号楼")[0];
		backend.setPrice(id, "800");
		backend.moveOrder(id, 30);
		XBBOrderListActivity list = openList(id);
		assertEquals("添加发票", ((TextView) row(list, id).findViewById(R.id.btn1)).getText().toString());
		row(list, id).findViewById(R.id.btn1).performClick();
		Activity invoice = follow(list);
		assertEquals("李主任", text(invoice, R.id.ticketName));
		invoice.findViewById(R.id.keyBottom).performClick();
		assertEquals("请输入发票抬头", lastMessage().replaceAll(" 确定$", ""));
		clickInDialog(R.id.button);
		((TextView) invoice.findViewById(R.id.invoiceRise)).setText("测试医院");
		invoice.findViewById(R.id.keyBottom).performClick();
		waitUntil(invoice::isFinishing, T);
		assertEquals("提交成功", lastMessage());
		JsonObject sent = backend.order(id).getAsJsonObject("invoice");
		// All five stored fields are joined into one line, so one assertion checks them in order.
		assertEquals("测试医院 李主任 13800000002 110101 2号楼", String.join(" ", sent.get("invoiceRise").getAsString(),
				sent.get("ticketName").getAsString(), sent.get("ticketPhone").getAsString(), sent.get("area").getAsString(),
				sent.get("addressDetail").getAsString()));
		reenter(list);
		// Once an invoice is added, the row hides its add-invoice button.
		waitUntil(() -> row(list, id).findViewById(R.id.btn1).getVisibility() == View.GONE, T);
	}

	@Test
	public void actionsTheServerRefusesShowItsReasonAndChangeNothing() throws Exception {
		String[] ids = orders(2);
		backend.assignEngineer(ids[0], "王工", "13900000009");
		backend.prePlan(ids[1], "更换电源板", "电源板烧毁", "200");
		// The list is loaded first and the backend changes both orders afterwards, so the rows
		// still offer their old actions.
		XBBOrderListActivity list = openList(ids[0]);
		// meanwhile the engineer has started on the first, and the operator ended the second
		backend.moveOrder(ids[0], 7);
		backend.moveOrder(ids[1], -1);
		row(list, ids[0]).findViewById(R.id.btn0).performClick();
		clickInDialog(R.id.button);
		// The server's reason is shown as it comes, and the status stays 7.
		waitUntil(() -> "当前订单不能直接取消".equals(lastMessage()), T);
		assertEquals(7, status(ids[0]));
		row(list, ids[1]).findViewById(R.id.btn1).performClick();
		// Accepting a plan the backend no longer has is refused the same way, and the order stays
		// at -1.
		waitUntil(() -> "当前订单没有待确认的维修预案".equals(lastMessage()), T);
		assertEquals(-1, status(ids[1]));
		// the list still shows what it had
		assertEquals("请确认维修预案", ((TextView) row(list, ids[1]).findViewById(R.id.orderStatus)).getText().toString());
	}
}
