/*
 * Drives the hospital repair-order flow under Robolectric. A verified account logs in, and a home
 * tile opens either the order form or the device-code scanner. The form waits for categories that
 * a service loads and announces by broadcast. Pickers, typed fields, a calendar drag and gallery
 * pictures then fill it, and submit posts it to the backend, whose recorded orders and request
 * bodies the tests read back. Pictures are built in memory with ImageIO and ZXing and served
 * through a registered content Uri. The last test launches entry screens directly with hand-made
 * intents.
 */
package com.norneto.xiuyixiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norneto.xiuyixiu.activity.FrameActivity;
import com.norneto.xiuyixiu.activity.XBAFixEntryActivity;
import com.norneto.xiuyixiu.activity.XBAFixOnlineActivity;
import com.norneto.xiuyixiu.activity.XBAFixRewardActivity;
import com.norneto.xiuyixiu.activity.XBAFixSubmitOkActivity;
import com.norneto.xiuyixiu.activity.XBZEntryActivity;
import com.norneto.xiuyixiu.activity.XBZLoginActivity;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.zxing.CaptureHospitalActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Repair orders, the device-code scanner and the entry screens nothing opens. */
@RunWith(RobolectricTestRunner.class)
public class RepairOrderTest extends AppHarness {
	private static final String PHONE = "13800138000";
	/**
	 * Path whose last request body holds fields, such as buyTime and warrantyStatus, that the
	 * stored order is not checked for.
	 */
	private static final String ADD_ORDER = "/maintain/i/hospital/addOrder.action";

	/**
	 * Verification is approved before login, so the home tiles open the form instead of the
	 * unverified dialog seen in formGatesChecksDraftAndPrefills.
	 */
	private FrameActivity verifiedHome() throws Exception {
		backend.createAccount(PHONE, "abc123");
		backend.approveVerification(PHONE);
		return logIn(PHONE, "abc123");
	}

	/**
	 * Clicks a view on the frame's current tab and returns what the frame started; this is null
	 * when the click started nothing, as with the unverified account.
	 */
	private Activity tile(FrameActivity frame, int id) throws Exception {
		frame.getCurrentTab().findViewById(id).performClick();
		return follow(frame);
	}

	/** The form opened from a home tile, once the categories it asked AsyncService for are in. */
	private Activity form(FrameActivity frame, int tile) throws Exception {
		Activity form = tile(frame, tile);
		assertTrue(form instanceof XBAFixEntryActivity);
		categoriesCome();
		return form;
	}

	private void categoriesCome() throws Exception {
		runServices();
		// Waits for the broadcast carrying the all-category result, then for outstanding requests,
		// so that the pickers have rows to offer.
		waitUntil(() -> shadowOf(app()).getBroadcastIntents().stream().anyMatch(
				i -> "com.jiujs.economic.ACTION_ASYNC_KEY_QUERY_ALLCATEGORY".equals(i.getAction())), 5000);
		waitForRequests();
	}

	private static void pick(Activity a, int field, String row) {
		a.findViewById(field).performClick();
		// The picker opens a dialog whose listView holds the rows; the named row is clicked there.
		clickRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView), row);
	}

	/** Taps submit; returns the message of the check that failed, or null. */
	private static String submit(Activity form) throws Exception {
		// Clearing the dialogs first means message() sees only a dialog raised by this submit, so
		// null means every check passed.
		ShadowDialog.reset();
		form.findViewById(R.id.keyBottom).performClick();
		return message();
	}

	/** The message of the dialog shown last, or null. */
	private static String message() {
		// Returns null both when no dialog exists and when the latest dialog has no messageTV.
		TextView m = ShadowDialog.getLatestDialog() == null ? null
				: (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.messageTV);
		return m == null ? null : m.getText().toString();
	}

	/** A picture as a gallery app returns it: a content Uri whose stream the resolver serves. */
	private Intent picture(String name, BufferedImage image) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		byte[] bytes = out.toByteArray();
		// Each name gets its own Uri, and the supplier builds a new stream over the same bytes for
		// every open.
		Uri uri = Uri.parse("content://media/external/images/media/" + name);
		shadowOf(app().getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
		return new Intent().setData(uri);
	}

	private static BufferedImage photo(int rgb) {
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 48; y++) {
				// Each pixel adds x * 3 + y to the base, at most 63 * 3 + 47 = 236, so every
				// picture is a gradient rather than a flat colour.
				image.setRGB(x, y, rgb + x * 3 + y);
			}
		}
		return image;
	}

	private static BufferedImage qr(String text) throws Exception {
		// A 240 × 240 matrix; set modules become black pixels and the rest white, so the scanner
		// can decode it.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
		BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < m.getWidth(); x++) {
			for (int y = 0; y < m.getHeight(); y++) {
				image.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
			}
		}
		return image;
	}

	/** Taps a picture slot, chooses the gallery and returns a picture from it. */
	private void galleryPhoto(Activity a, int slot, String name) throws Exception {
		a.findViewById(slot).performClick();
		// button2 is the gallery choice in the picture dialog, and it starts the ACTION_PICK asked
		// for below.
		ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Masking the hash with 0x7f7f7f keeps the base at 0x7f7f7f or below, so adding the
		// largest step of 236 gives at most 0x7F806B, still within 24 bits.
		returnTo(a, pick, Activity.RESULT_OK, picture(name, photo(name.hashCode() & 0x7f7f7f)));
	}

	private int uploads() {
		// Counts the requests that reached the upload path; each gallery picture is expected to
		// add one.
		return sent("/maintain/i/uploadPic.action");
	}
	/** Fills every field of the form but the reward ones. */
	private void fill(Activity form) throws Exception {
		// Category, then name, then brand: each picker needs the one above it, as
		// formGatesChecksDraftAndPrefills shows.
		pick(form, R.id.categoryID, "影像设备");
		pick(form, R.id.recordID, "CT机");
		pick(form, R.id.writeBrandName, "西门子");
		type(form, R.id.model, "SOMATOM go");
		chooseArea(form, R.id.area, "北京市", "北京市", "东城区");
		type(form, R.id.remark, "开机后无图像");
		type(form, R.id.hospitalName, "第一人民医院");
		type(form, R.id.addressDetail, "门诊楼3层");
		type(form, R.id.contacts, "王医生");
		type(form, R.id.contactPhone, "13900139000");
	}

	@Test
	public void plainOrderFromTheScanToRepairTile() throws Exception {
		Activity form = tile(verifiedHome(), R.id.activity_first_out_to_a);
		// what is typed before the categories come stays
		type(form, R.id.model, "SOMATOM go");
		categoriesCome();
		assertEquals("SOMATOM go", text(form, R.id.model));
		// The scan-to-repair tile opens the form with the reward section hidden.
		assertEquals(View.GONE, form.findViewById(R.id.offerReward).getVisibility());
		fill(form);
		// These choices reach the backend as warrantyStatus "1" and olddevicerecover "0".
		form.findViewById(R.id.warrantyStatus1).performClick();
		form.findViewById(R.id.olddevicerecover0).performClick();

		// Purchase date: the year wheel dragged down one row gives last year.
		form.findViewById(R.id.buyTime).performClick();
		Activity calendar = follow(form);
		View year = calendar.findViewById(R.id.select_year);
		// The wheel shows five rows, so a drag of one fifth of its height moves it by exactly one
		// row.
		int rowHeight = year.getHeight() / 5;
		long t = SystemClock.uptimeMillis();
		year.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		year.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 100 + rowHeight, 0));
		year.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 10, 100 + rowHeight, 0));
		calendar.findViewById(R.id.ensure_tv1).performClick();
		returnTo(form, calendar);
		Calendar now = Calendar.getInstance();
		Calendar expected = new GregorianCalendar();
		// Expected date: today with the year lowered by one, day and month kept.
		expected.set(now.get(Calendar.YEAR) - 1, now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
		String bought = new SimpleDateFormat("yyyy-MM-dd").format(expected.getTime());
		assertEquals(bought, text(form, R.id.buyTime));

		for (int slot : new int[] { R.id.image1, R.id.image2, R.id.image3 }) {
			// n is computed before the pick; each wait needs the upload count to reach it before
			// the next slot is tried.
			int n = uploads() + 1;
			galleryPhoto(form, slot, "p" + n);
			// uploaded, and the answer taken in (the form's resume closes the progress before it)
			waitUntil(() -> uploads() == n, 5000);
			waitForRequests();
		}
		// The chosen area is shown as province, city and district joined with commas.
		assertTrue(visibleTexts(form.getWindow().getDecorView()).contains("北京市,北京市,东城区"));

		submit(form);
		waitUntil(form::isFinishing, 5000);
		assertEquals("提交成功", lastMessage());
		assertEquals(1, backend.orders().size());
		JsonObject o = backend.orders().get(0);
		assertEquals("影像设备 CT机 西门子 SOMATOM go", o.get("categoryIDName").getAsString() + " "
				+ o.get("recordIDName").getAsString() + " " + o.get("brandNameName").getAsString() + " "
				+ o.get("model").getAsString());
		assertEquals("0", o.get("olddevicerecover").getAsString());
		// The district goes to the backend as a code, not as its three names.
		assertEquals("110101", o.get("area").getAsString());
		assertEquals("第一人民医院 门诊楼3层 王医生 13900139000 开机后无图像", o.get("hospitalName").getAsString() + " "
				+ o.get("addressDetail").getAsString() + " " + o.get("contacts").getAsString() + " "
				+ o.get("contactsPhone").getAsString() + " " + o.get("remark").getAsString());
		assertEquals("1", o.get("declarationType").getAsString());
		// A plain order stores no reward amount at all.
		assertNull(o.get("offerRewardMoney"));
		JsonObject body = backend.lastBody(ADD_ORDER);
		assertEquals(bought + " 1", body.get("buyTime").getAsString() + " " + body.get("warrantyStatus").getAsString());
		// each slot holds its own upload (114, 110, 111 in turn)
		for (int k = 1; k <= 3; k++) {
			String url = o.get("image" + k).getAsString();
			assertTrue(url, url.endsWith("/" + k + ".jpg"));
			assertNotNull(backend.upload(url));
		}
	}

	@Test
	public void rewardOrderFromTheManualTileWithItsAmountRules() throws Exception {
		Activity form = form(verifiedHome(), R.id.activity_first_out_to_1);
		// The manual tile opens the same form with the reward section shown.
		assertEquals(View.VISIBLE, form.findViewById(R.id.offerReward).getVisibility());
		fill(form);
		// Every other field is filled, so the reward checks are the first to fail, starting with
		// the requirement text.
		assertEquals("请输入悬赏要求", submit(form));
		type(form, R.id.offerRewardAsk, "48小时内到场");
		assertEquals("请输入悬赏金额", submit(form));
		type(form, R.id.offerRewardMoney, "499.99");
		// 499.99 is below the minimum of 500; "." is not a number and gets its own message.
		assertEquals("悬赏金额不能低于500", submit(form));
		type(form, R.id.offerRewardMoney, ".");
		assertEquals("请输入正确悬赏金额", submit(form));
		type(form, R.id.offerRewardMoney, "500");
		// None of the refused submits posted anything.
		assertEquals(null, backend.lastBody(ADD_ORDER));
		assertEquals(null, submit(form));
		waitUntil(form::isFinishing, 5000);
		JsonObject o = backend.orders().get(0);
		// The stored amount is the whole number 500.
		assertEquals(500, o.get("offerRewardMoney").getAsInt());
		assertEquals("48小时内到场", o.get("offerRewardAsk").getAsString());
	}

	@Test
	public void aScannedQrImageOrATypedCodeOpensTheFormForThatDevice() throws Exception {
		FrameActivity frame = verifiedHome();
		// The profile fields are expected to appear on the form opened from the scanned code.
		backend.fillProfile(PHONE, "hospitalName", "协和医院", "contacts", "王主任", "contactPhone", "13900139000",
				"area", "110101", "address", "东城区1号");
		Activity scan = tile(frame, R.id.activity_first_out_to_b);
		assertTrue(scan instanceof CaptureHospitalActivity);
		// Confirming with an empty code only shows a message; no form opens.
		scan.findViewById(R.id.ensure).performClick();
		assertEquals("请输入设备编码", lastMessage());
		scan.findViewById(R.id.images).performClick();
		Intent get = shadowOf(scan).getNextStartedActivityForResult().intent;
		// A plain gradient image has no QR code, so the scanner reports that nothing was found.
		returnTo(scan, get, Activity.RESULT_OK, picture("plain", photo(0x808080)));
		assertEquals("未识别到二维码", lastMessage());
		scan.findViewById(R.id.images).performClick();
		get = shadowOf(scan).getNextStartedActivityForResult().intent;
		returnTo(scan, get, Activity.RESULT_OK, picture("qr", qr("XY100001")));

		Activity form = follow(scan);
		// A decoded code finishes the scanner and opens the form with the code in INTENT_DATA and
		// "2" in INTENT_DATA2.
		assertTrue(scan.isFinishing());
		assertTrue(form instanceof XBAFixEntryActivity);
		assertEquals("XY100001", form.getIntent().getStringExtra("INTENT_DATA"));
		assertEquals("2", form.getIntent().getStringExtra("INTENT_DATA2"));
		// Runs the services the form started, so the device and its category names can arrive.
		runServices();
		// 108 fills the device; the names come from the categories of request 3.
		waitUntil(() -> text(form, R.id.model).equals("Revolution CT") && text(form, R.id.categoryID).equals("影像设备"),
				5000);
		assertEquals("XY100001 影像设备 CT机 GE", text(form, R.id.deviceCode) + " " + text(form, R.id.categoryID) + " "
				+ text(form, R.id.recordID) + " " + text(form, R.id.writeBrandName));
		// The device's record names the hospital that owns it, so the form is complete.
		assertEquals("协和医院 东城区1号 王主任 13900139000", text(form, R.id.hospitalName) + " "
				+ text(form, R.id.addressDetail) + " " + text(form, R.id.contacts) + " " + text(form, R.id.contactPhone));
		type(form, R.id.remark, "无法开机");
		assertEquals(null, submit(form));
		waitUntil(form::isFinishing, 5000);

		Activity scan2 = tile(frame, R.id.activity_first_out_to_b);
		// The surrounding spaces are trimmed off before the code is passed on.
		type(scan2, R.id.inputCode, " XY100003 ");
		scan2.findViewById(R.id.ensure).performClick();
		Activity form2 = follow(scan2);
		assertEquals("XY100003", form2.getIntent().getStringExtra("INTENT_DATA"));
		waitUntil(() -> text(form2, R.id.model).equals("IntelliVue MX450"), 5000);
	}

	@Test
	public void formGatesChecksDraftAndPrefills() throws Exception {
		// Home tiles: not logged in leads to login, not verified to a dialog.
		FrameActivity frame = openFrame();
		// Without a login, the tile leads to the login screen.
		assertTrue(tile(frame, R.id.activity_first_out_to_a) instanceof XBZLoginActivity);
		backend.createAccount(PHONE, "abc123");
		frame = logIn(PHONE, "abc123");
		// Logged in but unverified, the tile opens nothing and a dialog explains why.
		assertEquals(null, tile(frame, R.id.activity_first_out_to_1));
		assertTrue(lastMessage(), lastMessage().contains("您的医院还未通过认证"));
		// Once verified, the home screen's refresh (103) lets the hospital in.
		backend.approveVerification(PHONE);
		// Only requests made after this point count, so the wait sees the reopened frame's
		// hospital query and not the earlier one.
		int n = backend.requests().size();
		frame = openFrame();
		waitUntil(() -> backend.requests().subList(n, backend.requests().size())
				.contains("/maintain/i/hospital/queryHospital.action"), 5000);
		waitForRequests();

		// Checks in order: the last one failing is shown; pickers need the one above.
		Activity form = form(frame, R.id.activity_first_out_to_a);
		assertEquals("请选择设备类型", submit(form));
		// Clicking a picker is not a submit, so the dialogs are cleared by hand before message()
		// is read.
		ShadowDialog.reset();
		form.findViewById(R.id.recordID).performClick();
		assertEquals("请先选择设备类型", message());
		pick(form, R.id.categoryID, "检验设备");
		form.findViewById(R.id.writeBrandName).performClick();
		assertEquals("请先选择上面两条", message());
		pick(form, R.id.recordID, "生化分析仪");
		pick(form, R.id.writeBrandName, "贝克曼");
		assertEquals("请输入设备型号", submit(form));
		pick(form, R.id.categoryID, "监护设备");
		// Changing the category clears both the device name and the brand.
		assertEquals("", text(form, R.id.recordID) + text(form, R.id.writeBrandName));
		assertEquals("请选择设备名称", submit(form));
		pick(form, R.id.recordID, "呼吸机");
		pick(form, R.id.writeBrandName, "德尔格");
		type(form, R.id.model, "Evita V300");
		assertEquals("请输入故障描述", submit(form));
		type(form, R.id.remark, "报警");
		assertEquals("请输入医院名称", submit(form));
		type(form, R.id.hospitalName, "中心医院");
		assertEquals("请选择医院地址", submit(form));
		// The warranty radio is set before leaving, so the reopened draft can be checked for it as
		// well.
		form.findViewById(R.id.warrantyStatus0).performClick();

		// The draft stays when the form is left and comes back when it opens again.
		leave(form);
		form = form(frame, R.id.activity_first_out_to_a);
		assertTrue(((RadioButton) form.findViewById(R.id.warrantyStatus0)).isChecked());
		assertEquals("监护设备 呼吸机 德尔格 Evita V300 报警 中心医院", text(form, R.id.categoryID) + " "
				+ text(form, R.id.recordID) + " " + text(form, R.id.writeBrandName) + " " + text(form, R.id.model)
				+ " " + text(form, R.id.remark) + " " + text(form, R.id.hospitalName));
		chooseArea(form, R.id.area, "广东省", "深圳市", "南山区");
		type(form, R.id.addressDetail, "1号楼");
		assertEquals("请输入联系人", submit(form));
		type(form, R.id.contacts, "张工");
		assertEquals("请输入联系人电话", submit(form));
		leave(form);

		// An unknown device code: the server's answer is shown.
		Activity scan = tile(frame, R.id.activity_first_out_to_b);
		// An unknown code still opens the form; the server's answer is then shown as a message.
		type(scan, R.id.inputCode, "NO-SUCH");
		scan.findViewById(R.id.ensure).performClick();
		follow(scan);
		waitUntil(() -> "未找到该设备".equals(lastMessage()), 5000);

		// Re-ordering as a reward order: 120 fills the form from the old order.
		String old = backend.addOrder(PHONE);
		// The old order's id goes in INTENT_DATA1, with "1" in both INTENT_DATA2 and INTENT_DATA3.
		Activity again = launch(XBAFixEntryActivity.class, new Intent().putExtra("INTENT_DATA1", old)
				.putExtra("INTENT_DATA2", "1").putExtra("INTENT_DATA3", "1"));
		waitUntil(() -> text(again, R.id.remark).equals("设备无法开机"), 5000);
		assertEquals("Revolution CT 李主任", text(again, R.id.model) + " " + text(again, R.id.contacts));
		// The refilled form still applies the reward checks, so the requirement text is asked for
		// first.
		assertEquals("请输入悬赏要求", submit(again));
		type(again, R.id.offerRewardMoney, "600");
		type(again, R.id.offerRewardAsk, "尽快");
		submit(again);
		waitUntil(again::isFinishing, 5000);
		// Index 1: the old order made by addOrder is the first stored order.
		JsonObject o = backend.orders().get(1);
		assertEquals(old + " 600 设备无法开机", o.get("oldOrderID").getAsString() + " "
				+ o.get("offerRewardMoney").getAsString() + " " + o.get("remark").getAsString());
	}

	@Test
	public void entryScreensThatNothingOpensWorkWhenStarted() throws Exception {
		// Launched with no intent, as nothing in the app starts it.
		Activity online = launch(XBAFixOnlineActivity.class, null);
		assertTrue(screen(online), visibleTexts(online.getWindow().getDecorView()).contains("在线报修"));
		// A picture is picked before submitting.
		galleryPhoto(online, R.id.xb_text_fix_pic0, "o");
		online.findViewById(R.id.xb_button).performClick();
		Activity ok = follow(online);
		assertTrue(ok instanceof XBAFixSubmitOkActivity);
		assertTrue(visibleTexts(ok.getWindow().getDecorView()).contains("提交成功"));
		ok.findViewById(R.id.titleBack).performClick();
		assertTrue(ok.isFinishing());

		Activity reward = launch(XBAFixRewardActivity.class, null);
		assertTrue(visibleTexts(reward.getWindow().getDecorView()).contains("悬赏报修"));

		BasePostBean bean = new BasePostBean();
		bean.setOrderID("20001");
		Activity entry = launch(XBZEntryActivity.class, new Intent().putExtra("INTENT_DATA", bean)
				.putExtra("INTENT_DATA1", "取消原因"));
		assertTrue(visibleTexts(entry.getWindow().getDecorView()).contains("取消原因"));
		type(entry, R.id.number, " 设备已修好 ");
		// The counter counts the untrimmed text: " 设备已修好 " is 5 characters plus 2 spaces, so it
		// reads 7/400.
		assertEquals("7/400", text(entry, R.id.numberLen));
		entry.findViewById(R.id.titleRightOut).performClick();
		assertTrue(entry.isFinishing());
		// Same result code 10 as the feedback save, with the trimmed text returned.
		assertEquals(10, shadowOf(entry).getResultCode());
		Intent result = shadowOf(entry).getResultIntent();
		assertEquals("设备已修好", result.getStringExtra("INTENT_DATA1"));
		BasePostBean back = (BasePostBean) result.getSerializableExtra("INTENT_DATA");
		// The bean returned in INTENT_DATA comes back with its reason set to the trimmed text.
		assertEquals("设备已修好", back.getReason());
	}
}
