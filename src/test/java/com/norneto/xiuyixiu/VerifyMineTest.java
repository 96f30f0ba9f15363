/*
 * Tests of the Mine tab and the hospital verification form, driven through AppHarness. Each test
 * creates an account on the harness backend and logs in, then clicks through screens, while the
 * backend's control calls (review, order moves) change state between steps. Helpers open the tab
 * and the verification screen and wait for its pull-to-refresh header to finish. Another helper
 * feeds a generated 160×100 PNG through a faked gallery pick. click reduces a click to the name of
 * the screen it started or the text of the dialog it showed.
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
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norneto.xiuyixiu.activity.FrameActivity;
import com.norneto.xiuyixiu.activity.XBBCompanyVerifyActivity;
import com.wp.common.ui.activitys.AddrChooseActivity;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Mine tab, the hospital's verification and the addresses screens. */
@RunWith(RobolectricTestRunner.class)
public class VerifyMineTest extends AppHarness {
	/**
	 * PHONE also comes back as the INTENT_DATA of the phone and password screens opened from the
	 * Mine tab.
	 */
	static final String PHONE = "13800000001";
	static final String PW = "abc12345";

	private Activity mine(FrameActivity frame) throws Exception {
		frame.findViewById(R.id.tab_id1).performClick();
		waitForRequests();
		return frame.getCurrentTab();
	}

	/** Opens the verification from the Mine tab and waits for its profile reload (103). */
	private Activity openVerify(FrameActivity frame, Activity mine) throws Exception {
		mine.findViewById(R.id.layout_gotoItem2).performClick();
		// follow is called on the frame, which is where the screen started from the tab is found.
		Activity verify = follow(frame);
		assertTrue(verify instanceof XBBCompanyVerifyActivity);
		SlidLinearLayout slid = (SlidLinearLayout) verify.findViewById(R.id.slidLinearLayout);
		// isHeadInTask stays true while the refresh header is loading; this waits up to 5000 ms
		// for the profile reload to end before the form is used.
		waitUntil(() -> !slid.isHeadInTask(), 5000);
		return verify;
	}

	/** Picks the licence photo from the gallery (request 302) with the given picture. */
	private void pickLicence(Activity verify, byte[] picture) throws Exception {
		verify.findViewById(R.id.businessLicenceImg).performClick();
		// button2 of the photo dialog is the gallery choice, as the started activity that follows
		// must be an ACTION_PICK.
		ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
		Intent pick = shadowOf(verify).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Pictures of different byte lengths get different content URIs, and the shadow content
		// resolver serves these bytes for that URI.
		Uri uri = Uri.parse("content://media/external/images/media/" + picture.length);
		shadowOf(app().getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(picture));
		// Sending RESULT_OK with the URI as data for the pick intent hands the picture back as a
		// gallery would.
		shadowOf(verify).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
	}

	/** The width of the picture a view shows as its background, or 0. */
	private static int width(View v) {
		// Only a BitmapDrawable background counts; any other background, or none, gives 0.
		return v.getBackground() instanceof BitmapDrawable ? ((BitmapDrawable) v.getBackground()).getBitmap().getWidth() : 0;
	}

	private static byte[] png() throws Exception {
		// Each pixel gets x*1000+y, so neighbouring pixels differ, e.g. pixel (2, 3) is 2003; the
		// width of 160 is what the form is later checked to show.
		BufferedImage img = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 160; x++) {
			for (int y = 0; y < 100; y++) {
				img.setRGB(x, y, x * 1000 + y);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
	/** Picks an item of one of the form's lists. */
	private static void choose(Activity verify, int id, String item) {
		verify.findViewById(id).performClick();
		// The options appear in the latest dialog's listView, and clickRow picks the row with that
		// text.
		clickRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView), item);
	}

	/** Pulls the Mine tab down once its last refresh has ended. */
	private void refresh(Activity mine) throws Exception {
		SlidLinearLayout slid = (SlidLinearLayout) mine.findViewById(R.id.slidLinearLayout_service);
		waitUntil(() -> !slid.isHeadInTask(), 5000);
		pullDown(slid);
		// The pull must put the header straight into its task, so a refresh has started when this
		// returns.
		assertTrue(slid.isHeadInTask());
	}

	@Test
	public void verificationIsSubmittedRefusedAndApproved() throws Exception {
		backend.createAccount(PHONE, PW);
		FrameActivity frame = logIn(PHONE, PW);
		Activity mine = mine(frame);
		assertTrue(visibleTexts(mine.getWindow().getDecorView()).contains("未认证"));
		Activity verify = openVerify(frame, mine);

		byte[] picture = png();
		pickLicence(verify, picture);
		// The form shows the picked PNG at its full width of 160.
		assertEquals(160, width(verify.findViewById(R.id.businessLicenceImg)));
		// The tag receives the uploaded picture's URL once the upload answers, and the backend
		// must hold an upload under that URL.
		waitUntil(() -> verify.findViewById(R.id.businessLicenceImg).getTag() != null, 5000);
		String url = (String) verify.findViewById(R.id.businessLicenceImg).getTag();
		assertNotNull(backend.upload(url));
		type(verify, R.id.hospitalName, "仁和医院");
		type(verify, R.id.contacts, "王主任");
		type(verify, R.id.contactPhone, "13900000002");
		chooseArea(verify, R.id.hospitalAddr, "北京市", "北京市", "东城区");
		assertEquals("北京市,北京市,东城区", text(verify, R.id.hospitalAddr));
		type(verify, R.id.address, "东单北大街1号");
		choose(verify, R.id.hospitalType, "专科性医院");
		choose(verify, R.id.manageScope, "民营医院");
		choose(verify, R.id.hospitalgrade, "三级甲等");
		choose(verify, R.id.technicalOffices, "外科");
		verify.findViewById(R.id.fmk_btn_commit).performClick();
		waitUntil(verify::isFinishing, 5000);
		assertEquals("提交成功", lastMessage());
		JsonObject h = backend.hospital(PHONE);
		assertEquals("1", h.get("examineStatus").getAsString());
		assertEquals("仁和医院", h.get("hospitalName").getAsString());
		// The three-level address choice reaches the backend as area 110101, and each of the four
		// list choices is sent as "2".
		assertEquals("110101", h.get("area").getAsString());
		assertEquals(url, h.get("businessLicenceImg").getAsString());
		assertEquals("2/2/2/2", h.get("hospitalType").getAsString() + "/" + h.get("manageScope").getAsString() + "/"
				+ h.get("hospitalgrade").getAsString() + "/" + h.get("technicalOffices").getAsString());
		// destroy and reenter bring the Mine tab back so it reloads: the name appears, while
		// examineStatus "1" still shows as 未认证.
		destroy(verify);
		reenter(frame);
		waitUntil(() -> visibleTexts(mine.getWindow().getDecorView()).contains("仁和医院"), 5000);
		assertTrue(visibleTexts(mine.getWindow().getDecorView()).contains("未认证"));

		// Refused: the form shows what was sent, the licence served back, and may be sent again.
		backend.refuseVerification(PHONE, "营业执照不清晰");
		// Reopening after the refusal shows the refusal dialog, and the profile reload refills the
		// fields and serves the licence back at width 160.
		Activity again = openVerify(frame, mine);
		assertEquals("你的认证未通过！", lastMessage());
		assertEquals("仁和医院", text(again, R.id.hospitalName));
		assertEquals("北京市,北京市,东城区", text(again, R.id.hospitalAddr));
		assertEquals("专科性医院", text(again, R.id.hospitalType));
		waitUntil(() -> width(again.findViewById(R.id.businessLicenceImg)) == 160, 5000);
		// Only the name is changed; the other fields are sent again from the refilled form, and
		// the status returns to "1".
		type(again, R.id.hospitalName, "北京仁和医院");
		again.findViewById(R.id.fmk_btn_commit).performClick();
		waitUntil(again::isFinishing, 5000);
		assertEquals("1", backend.hospital(PHONE).get("examineStatus").getAsString());
		assertEquals("北京仁和医院", backend.hospital(PHONE).get("hospitalName").getAsString());
		destroy(again);
		reenter(frame);

		// Approved: a pull on the Mine tab shows it.
		backend.approveVerification(PHONE);
		// The approval shows only after a pull, which reloads the profile.
		refresh(mine);
		waitUntil(() -> visibleTexts(mine.getWindow().getDecorView()).contains("已认证"), 5000);
	}

	/** Submits and reads the check's message, then closes it. */
	private static void submitShows(Activity verify, String message) {
		verify.findViewById(R.id.fmk_btn_commit).performClick();
		// The dialog text is its message followed by the button label, hence the " 确定" suffix; the
		// dialog is dismissed so the next check reads a fresh one.
		assertEquals(message + " 确定", lastMessage());
		ShadowDialog.getLatestDialog().dismiss();
	}

	@Test
	public void verificationChecksEachFieldAndKeepsTheDraft() throws Exception {
		backend.createAccount(PHONE, PW);
		FrameActivity frame = logIn(PHONE, PW);
		Activity mine = mine(frame);
		Activity verify = openVerify(frame, mine);
		// The last failing check wins, so the messages come from the bottom of the form up.
		submitShows(verify, "请输入医院名称");
		type(verify, R.id.hospitalName, "仁和医院");
		submitShows(verify, "请输入联系人");
		type(verify, R.id.contacts, "王主任");
		submitShows(verify, "请输入正确联系人电话");
		// A seven-digit number fails the same phone check as an empty one.
		type(verify, R.id.contactPhone, "1390000");
		submitShows(verify, "请输入正确联系人电话");
		type(verify, R.id.contactPhone, "13900000002");
		submitShows(verify, "请选择医院地址");
		chooseArea(verify, R.id.hospitalAddr, "广东省", "深圳市", "南山区");
		submitShows(verify, "请输入详细地址");
		type(verify, R.id.address, "科技园1号");
		submitShows(verify, "请选择营业执照");
		// None of the refused submits sent an upload or an update, so every check runs before any
		// request.
		assertEquals(0, sent("/maintain/i/uploadPic.action") + sent("/maintain/i/hospital/updateHospital.action"));

		// Leaving keeps the draft for the next visit.
		verify.finish();
		destroy(verify);
		Activity back = openVerify(frame, mine);
		assertEquals("仁和医院", text(back, R.id.hospitalName));
		assertEquals("王主任", text(back, R.id.contacts));
		assertEquals("13900000002", text(back, R.id.contactPhone));
		assertEquals("广东省,深圳市,南山区", text(back, R.id.hospitalAddr));
		assertEquals("科技园1号", text(back, R.id.address));
		submitShows(back, "请选择营业执照");
	}

	/** The screen that the last click opened, with its INTENT_DATA; null when none. */
	private String opened() {
		Intent next = shadowOf(app()).getNextStartedActivity();
		// The greedy pattern drops everything up to the last dot of the class name, and an
		// INTENT_DATA extra follows after a space, e.g. "ENG1SetPhoneActivity 13800000001".
		return next == null ? null : next.getComponent().getShortClassName().replaceFirst(".*\\.", "")
				+ (next.hasExtra("INTENT_DATA") ? " " + next.getExtras().get("INTENT_DATA") : "");
	}

	private String click(Activity a, int id) {
		a.findViewById(id).performClick();
		String shown = opened();
		// With no started screen, a dialog that is still showing stands for the result: its text
		// without the button label is returned and the dialog is closed. With neither, the result
		// is null.
		if (shown == null && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
			shown = lastMessage().replace(" 确定", "");
			ShadowDialog.getLatestDialog().dismiss();
		}
		return shown;
	}

	@Test
	public void mineShowsTheAccountAndBadgesAndLeadsEachRow() throws Exception {
		backend.createAccount(PHONE, PW);
		String[] ids = new String[5];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = backend.addOrder(PHONE);
		}
		// Worked counts: ids[0] stays new and ids[1] goes to 18, and both count as waiting (2);
		// states 6, 16 and 26 give one each to repair, pay and appraise.
		backend.moveOrder(ids[1], 18);
		backend.moveOrder(ids[2], 6);
		backend.moveOrder(ids[3], 16);
		backend.moveOrder(ids[4], 26);

		FrameActivity outFrame = openFrame();
		Activity out = mine(outFrame);
		// Logged out, all three header fields read 未登录, and every row tried opens the login
		// screen.
		assertEquals("未登录/未登录/未登录", text(out, R.id.textView_hospitalName) + "/"
				+ text(out, R.id.textView_accountPhone) + "/" + text(out, R.id.textView_examineStatus));
		for (int row : new int[] { R.id.layout_accountInfo, R.id.layout_gotoItem0, R.id.layout_gotoItem2,
				R.id.layout_gotoTab, R.id.layout_gotoTab3 }) {
			assertEquals("XBZLoginActivity", click(out, row));
		}
		outFrame.findViewById(R.id.tab_id0).performClick();

		FrameActivity frame = logIn(PHONE, PW);
		Activity mine = mine(frame);
		waitUntil(() -> "2".equals(text(mine, R.id.textView_waitNum)), 5000);
		assertEquals("1/1/1", text(mine, R.id.textView_repairNum) + "/" + text(mine, R.id.textView_payNum) + "/"
				+ text(mine, R.id.textView_appraiseNum));
		assertEquals(PHONE, text(mine, R.id.textView_accountPhone));
		assertEquals("未认证", text(mine, R.id.textView_examineStatus));
		// Before approval, rows that need a verified hospital answer with the 请先完成资质认证 dialog,
		// while the phone, password and verification rows still open their screens.
		assertEquals("请先完成资质认证", click(mine, R.id.layout_accountInfo));
		assertEquals("请先完成资质认证", click(mine, R.id.layout_gotoItem0));
		assertEquals("请先完成资质认证", click(mine, R.id.layout_gotoTab));
		assertEquals("请先完成资质认证", click(mine, R.id.layout_gotoTab1));
		assertEquals("ENG1SetPhoneActivity " + PHONE, click(mine, R.id.layout_gotoItem1));
		assertEquals("XBZSetPasswdActivity1 " + PHONE, click(mine, R.id.layout_gotoItem4));
		assertEquals("XBBCompanyVerifyActivity", click(mine, R.id.layout_gotoItem2));
		assertEquals("XBBSettingActivity", click(mine, R.id.titleRightOut));

		// A pull fetches the new state and counts.
		backend.approveVerification(PHONE);
		// With ids[0] at 25 and ids[1] at 26, appraise counts 3 (with ids[4]) and waiting counts
		// 0, whose badge is then hidden.
		backend.moveOrder(ids[0], 25);
		backend.moveOrder(ids[1], 26);
		refresh(mine);
		waitUntil(() -> "3".equals(text(mine, R.id.textView_appraiseNum)), 5000);
		assertEquals(View.GONE, mine.findViewById(R.id.textView_waitNum).getVisibility());
		assertEquals("已认证", text(mine, R.id.textView_examineStatus));
		// Once approved, the account row neither starts a screen nor shows a dialog, so click
		// gives null.
		assertNull(click(mine, R.id.layout_accountInfo));
		assertEquals("XBBOrderListActivity", click(mine, R.id.layout_gotoTab));
		// Each status row opens the order list with its index 1 to 4 as INTENT_DATA, while the
		// all-orders row passes none.
		assertEquals("XBBOrderListActivity 1", click(mine, R.id.layout_gotoTab0));
		assertEquals("XBBOrderListActivity 2", click(mine, R.id.layout_gotoTab1));
		assertEquals("XBBOrderListActivity 3", click(mine, R.id.layout_gotoTab2));
		assertEquals("XBBOrderListActivity 4", click(mine, R.id.layout_gotoTab3));
		assertEquals("XBBAddressActivity", click(mine, R.id.layout_gotoItem0));
	}

	@Test
	public void addressesOpenFromMine() throws Exception {
		backend.createAccount(PHONE, PW);
		// The account is approved before login, so the address row opens the list rather than the
		// verification prompt.
		backend.approveVerification(PHONE);
		FrameActivity frame = logIn(PHONE, PW);
		Activity mine = mine(frame);
		mine.findViewById(R.id.layout_gotoItem0).performClick();
		Activity list = follow(frame);
		// A new account has no addresses, so the list shows its empty text and the add button; the
		// screen's texts are the failure message.
		assertTrue(screen(list), visibleTexts(list.getWindow().getDecorView()).containsAll(
				Arrays.asList("添加新地址", "还没有收货地址")));
		list.findViewById(R.id.edit).performClick();
		Activity edit = follow(list);
		// The editor reached through the edit button shows only its back and save texts.
		assertEquals("XBBAddrEditActivity [返回, 保存]", screen(edit));
	}
}
