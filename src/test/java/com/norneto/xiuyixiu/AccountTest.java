/*
 * Robolectric tests that run each account job through the screens' own views, as a user would.
 * They start from the frame screen, talk to the test backend object, and check its recorded
 * requests, codes, passwords and accounts. The helpers build on each other: seen reads the last
 * dialog or toast and answers a dialog, answer clicks and then waits for a server reply, and
 * sendCode waits for one new SMS request plus the countdown text. loginScreen and mineRow open
 * screens from the frame, and loginBean reads the stored login for checks on phone, token and
 * logged-in state.
 */
package com.norneto.xiuyixiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norneto.xiuyixiu.activity.ENG1SetPhone1Activity;
import com.norneto.xiuyixiu.activity.ENG1SetPhoneActivity;
import com.norneto.xiuyixiu.activity.FrameActivity;
import com.norneto.xiuyixiu.activity.XBBCompanyVerifyActivity;
import com.norneto.xiuyixiu.activity.XBBSettingActivity;
import com.norneto.xiuyixiu.activity.XBZLoginActivity;
import com.norneto.xiuyixiu.activity.XBZLoginActivity1;
import com.norneto.xiuyixiu.activity.XBZRegisteActivity;
import com.norneto.xiuyixiu.activity.XBZRegisteActivity1;
import com.norneto.xiuyixiu.activity.XBZSetPasswdActivity;
import com.norneto.xiuyixiu.activity.XBZSetPasswdActivity1;
import com.norneto.xiuyixiu.activity.XBZSetPasswdActivity2;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.ui.activitys.WebNormalActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The account jobs, each from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppHarness {
	private static final String PHONE = "13800001111";
	private static final String NEW_PHONE = "13900002222";
	/**
	 * Path of the code-sending request; sent(SMS) counts calls to it and lastBody(SMS) gives the
	 * fields of the latest one.
	 */
	private static final String SMS = "/maintain/i/sendSmsVerifyCode.action";

	private static void click(Activity a, int id) {
		// performClick returns true only when a click listener ran, so a view left without a
		// listener fails here instead of doing nothing unnoticed.
		assertTrue(a.findViewById(id).performClick());
	}

	/** The message shown last; a dialog is closed with its button as a person would. */
	private static String seen() {
		// The latest dialog may be an old one already closed, so only a dialog still showing is
		// read; otherwise the last message is used, and String.valueOf turns a missing one into
		// the text "null" instead of failing.
		Dialog d = ShadowDialog.getLatestDialog();
		if (d == null || !d.isShowing()) {
			return String.valueOf(lastMessage());
		}
		String m = ((TextView) d.findViewById(R.id.messageTV)).getText().toString();
		// Pressed so that the next step starts with the dialog answered, the same state a user
		// leaves it in.
		d.findViewById(R.id.button).performClick();
		return m;
	}

	/** Clicks and waits for the dialog or toast that the request's answer brings. */
	private String answer(Activity a, int id, String expected) throws Exception {
		click(a, id);
		// The reply arrives from a request, so the check polls for up to 5000 ms for the expected
		// words; seen then reads the full text and answers the dialog.
		waitUntil(() -> String.valueOf(lastMessage()).contains(expected), 5000);
		return seen();
	}

	private DbXBHospitalBean loginBean() {
		return UserDbManager.instance(app()).queryLoginBean();
	}

	/** The home tab's login button, as a new user finds it. */
	private Activity loginScreen(FrameActivity frame) throws Exception {
		// While nobody is logged in, the home tab's back button serves as the login entry; once
		// logged in it is INVISIBLE, as passwordLoginShowsOnHomeAndMine checks.
		frame.getCurrentTab().findViewById(R.id.titleBack).performClick();
		return follow(frame);
	}

	private Activity mineRow(FrameActivity frame, int row) throws Exception {
		// tab_id1 is the tab holding the account rows; the row tapped after it decides which
		// screen opens.
		frame.findViewById(R.id.tab_id1).performClick();
		// The tab reloads the profile as it opens; a person taps a row once it shows.
		waitForRequests();
		frame.getCurrentTab().findViewById(row).performClick();
		return follow(frame);
	}

	/** Sends a code with the button and waits for its countdown. */
	private void sendCode(Activity a, int button, int countdown) throws Exception {
		// The count is taken before the tap, so the wait needs exactly one new request from this
		// tap.
		int before = sent(SMS);
		click(a, button);
		// Both must hold: one more SMS request, and the countdown view ending in 秒重发; the
		// countdown view may be the send button itself.
		waitUntil(() -> sent(SMS) == before + 1 && text(a, countdown).endsWith("秒重发"), 5000);
		// A countdown already running shows the same text: wait for the answer itself.
		waitForRequests();
	}

	@Test
	public void registerWithVoiceCodeOpensVerificationLoggedIn() throws Exception {
		Activity login = loginScreen(openFrame());
		click(login, R.id.login);
		Activity reg = follow(login);
		assertTrue(reg instanceof XBZRegisteActivity);
		// Ten digits are refused on the screen, before any request is sent.
		type(reg, R.id.phone, "1380000111");
		click(reg, R.id.verifyCodeBtn);
		assertEquals("请输入正确的手机号", seen());
		type(reg, R.id.phone, PHONE);
		sendCode(reg, R.id.voiceVerify, R.id.verifyCodeBtn);
		// The voice button's request carries mode "2".
		assertEquals("2", backend.lastBody(SMS).get("mode").getAsString());
		// Within the limit a second tap only restarts the countdown.
		click(reg, R.id.verifyCodeBtn);
		settle(300);
		assertEquals(1, sent(SMS));
		// keyBottom0 submits the form; each tap stops at the first failing check, in the order
		// code, password, password length, terms.
		click(reg, R.id.keyBottom0);
		assertEquals("请输入短信验证码", seen());
		type(reg, R.id.verifyCode, backend.lastCode(PHONE));
		click(reg, R.id.keyBottom0);
		assertEquals("请输入密码", seen());
		type(reg, R.id.password, "abc");
		click(reg, R.id.keyBottom0);
		assertEquals("请输入6-16位密码", seen());
		type(reg, R.id.password, "abc123");
		// The terms box starts ticked: the first tap unticks it, which gives 请先同意服务条款, and the
		// second tap ticks it again.
		click(reg, R.id.tiaokImg);
		click(reg, R.id.keyBottom0);
		assertEquals("请先同意服务条款", seen());
		click(reg, R.id.tiaokImg);
		click(reg, R.id.recommedType);
		ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		// Picks position 1 of the recommender list. It shows as 推荐人(工程师) and is later sent as
		// recommedType "2".
		types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
		assertEquals("推荐人(工程师)", text(reg, R.id.recommedType));
		type(reg, R.id.recommedPhone, "13700003333");
		click(reg, R.id.registeTiaoKuan);
		Activity terms = follow(reg);
		assertTrue(terms instanceof WebNormalActivity);
		// The terms link opens the web screen with the page url as INTENT_DATA, while the register
		// screen stays open for the next click.
		assertTrue(terms.getIntent().getStringExtra("INTENT_DATA").endsWith("serviceProvisionH.jsp"));
		click(reg, R.id.keyBottom0);
		// A successful register finishes the screen and opens company verification. The backend
		// account and the stored login then agree on phone and token.
		waitUntil(reg::isFinishing, 5000);
		assertTrue(follow(reg) instanceof XBBCompanyVerifyActivity);
		assertEquals("abc123", backend.password(PHONE));
		assertEquals(PHONE, loginBean().getPhone());
		assertEquals(backend.hospital(PHONE).get("token").getAsString(), loginBean().getToken());
		assertEquals("2", backend.hospital(PHONE).get("recommedType").getAsString());
		assertEquals("13700003333", backend.hospital(PHONE).get("recommedPhone").getAsString());
	}

	@Test
	public void passwordLoginShowsOnHomeAndMine() throws Exception {
		backend.createAccount(PHONE, "abc123");
		FrameActivity frame = openFrame();
		Activity login = loginScreen(frame);
		assertTrue(login instanceof XBZLoginActivity);
		// Eleven digits that start with 2 are still refused, so the phone check covers more than
		// the length.
		type(login, R.id.phone_edit, "23800001111");
		click(login, R.id.btn_bottom_0);
		assertEquals("请输入正确的手机号", seen());
		type(login, R.id.phone_edit, PHONE);
		click(login, R.id.btn_bottom_0);
		assertEquals("请输入密码", seen());
		type(login, R.id.psw_edit, "abc");
		click(login, R.id.btn_bottom_0);
		assertEquals("请输入6-16位密码", seen());
		type(login, R.id.psw_edit, "abc124");
		// A wrong password passes every local check and is refused only by the server.
		assertEquals("密码错误", answer(login, R.id.btn_bottom_0, "密码错误"));
		type(login, R.id.psw_edit, "abc123");
		click(login, R.id.tiaok_img);
		click(login, R.id.btn_bottom_0);
		assertEquals("请先同意服务条款", seen());
		click(login, R.id.tiaok_img);
		click(login, R.id.btn_bottom_0);
		waitUntil(login::isFinishing, 5000);
		reenter(frame);
		settle(300);
		// Back on the frame after login, the home tab hides its login entry.
		assertEquals(View.INVISIBLE, frame.getCurrentTab().findViewById(R.id.titleBack).getVisibility());
		frame.findViewById(R.id.tab_id1).performClick();
		// The account tab loads the profile, then shows the phone and the 未认证 status.
		waitUntil(() -> visibleTexts(frame.getCurrentTab().getWindow().getDecorView()).contains(PHONE), 3000);
		assertTrue(visibleTexts(frame.getCurrentTab().getWindow().getDecorView()).contains("未认证"));
	}

	@Test
	public void codeLoginFromMineWithVoiceCode() throws Exception {
		backend.createAccount(PHONE, "abc123");
		FrameActivity frame = openFrame();
		Activity login = mineRow(frame, R.id.layout_accountInfo);
		// Before login the account tab reads 未登录.
		assertTrue(visibleTexts(frame.getCurrentTab().getWindow().getDecorView()).contains("未登录"));
		click(login, R.id.login_sms);
		Activity sms = follow(login);
		assertTrue(sms instanceof XBZLoginActivity1);
		type(sms, R.id.phone_edit, "1380000111");
		click(sms, R.id.verify_btn);
		assertEquals("请输入正确的手机号", seen());
		type(sms, R.id.phone_edit, PHONE);
		sendCode(sms, R.id.login_voice, R.id.verify_btn);
		assertEquals("2", backend.lastBody(SMS).get("mode").getAsString());
		// This login sends type "2"; password reset sends "3" and the phone change sends "4".
		assertEquals("2", backend.lastBody(SMS).get("type").getAsString());
		click(sms, R.id.btn_bottom_0);
		assertEquals("请输入短信验证码", seen());
		type(sms, R.id.verify_edit, "12345");
		// A wrong code gets past the screen and is refused by the server.
		assertEquals("验证码错误", answer(sms, R.id.btn_bottom_0, "验证码错误"));
		type(sms, R.id.verify_edit, backend.lastCode(PHONE));
		click(sms, R.id.tiaok_img);
		click(sms, R.id.btn_bottom_0);
		assertEquals("请先同意服务条款", seen());
		click(sms, R.id.tiaok_img);
		click(sms, R.id.btn_bottom_0);
		waitUntil(sms::isFinishing, 5000);
		reenter(frame);
		waitUntil(() -> visibleTexts(frame.getCurrentTab().getWindow().getDecorView()).contains(PHONE), 3000);
	}

	@Test
	public void forgottenPasswordIsResetFromTheLoginScreen() throws Exception {
		backend.createAccount(PHONE, "abc123");
		Activity login = loginScreen(openFrame());
		type(login, R.id.phone_edit, "1380000");
		// Forget checks the typed phone first; the reset screen opens only for a valid number.
		click(login, R.id.forget);
		assertEquals("请输入正确的手机号", seen());
		type(login, R.id.phone_edit, PHONE);
		click(login, R.id.forget);
		Activity reset = follow(login);
		assertTrue(reset instanceof XBZSetPasswdActivity2);
		sendCode(reset, R.id.btn_accept_verification_code, R.id.btn_accept_verification_code);
		assertEquals("3", backend.lastBody(SMS).get("type").getAsString());
		// The hint shows the phone with its middle four digits masked.
		assertEquals("验证码已发送到138****1111", text(reset, R.id.accept_verification));
		click(reset, R.id.include_bootom0);
		assertEquals("请输入短信验证码", seen());
		type(reset, R.id.et_verification_code, "12345");
		click(reset, R.id.include_bootom0);
		assertEquals("请输入新密码", seen());
		type(reset, R.id.et_user_pwd, "new");
		click(reset, R.id.include_bootom0);
		assertEquals("请输入6-16位新密码", seen());
		type(reset, R.id.et_user_pwd, "new456");
		// The code goes to the server only once the new password passes the local checks.
		assertEquals("验证码错误", answer(reset, R.id.include_bootom0, "验证码错误"));
		type(reset, R.id.et_verification_code, backend.lastCode(PHONE));
		click(reset, R.id.include_bootom0);
		waitUntil(reset::isFinishing, 5000);
		assertEquals("new456", backend.password(PHONE));
		Activity frame = follow(reset);
		// After a reset the frame opens with INTENT_DATA "login" and goes straight on to the login
		// screen.
		assertEquals("login", frame.getIntent().getStringExtra("INTENT_DATA"));
		assertTrue(follow(frame) instanceof XBZLoginActivity);
	}

	@Test
	public void passwordChangedFromMineLogsOut() throws Exception {
		backend.createAccount(PHONE, "abc123");
		FrameActivity frame = logIn(PHONE, "abc123");
		Activity change = mineRow(frame, R.id.layout_gotoItem4);
		assertTrue(change instanceof XBZSetPasswdActivity1);
		sendCode(change, R.id.bt_send_to_verifycode, R.id.bt_send_to_verifycode);
		assertEquals("验证码已发送到138****1111", text(change, R.id.sms_info));
		type(change, R.id.verifyCode, backend.lastCode(PHONE));
		click(change, R.id.key_login0);
		assertEquals("请输入新密码", seen());
		type(change, R.id.new_password, "a b");
		click(change, R.id.key_login0);
		// "a b" gets the format message rather than a length message, so characters are checked
		// too.
		assertEquals("密码格式不正确", seen());
		type(change, R.id.new_password, "new456");
		click(change, R.id.key_login0);
		waitUntil(change::isFinishing, 5000);
		assertEquals("new456", backend.password(PHONE));
		// A changed password also logs the user out, and the frame then leads to the login screen.
		assertFalse(ToolOfSafe.isLoginSUP(loginBean()));
		Activity again = follow(change);
		assertTrue(again instanceof FrameActivity);
		assertTrue(follow(again) instanceof XBZLoginActivity);
	}

	@Test
	public void boundPhoneChangesInTwoSteps() throws Exception {
		backend.createAccount(PHONE, "abc123");
		// A second account lets step 2 try a number that is already registered.
		backend.createAccount("13700003333", "abc123");
		FrameActivity frame = logIn(PHONE, "abc123");
		Activity step1 = mineRow(frame, R.id.layout_gotoItem1);
		assertTrue(step1 instanceof ENG1SetPhoneActivity);
		// Step 1 shows the currently bound phone.
		assertEquals(PHONE, text(step1, R.id.phone));
		sendCode(step1, R.id.verify_code_btn, R.id.verify_code_btn);
		assertEquals("4", backend.lastBody(SMS).get("type").getAsString());
		click(step1, R.id.key_bottom);
		assertEquals("请输入短信验证码", seen());
		type(step1, R.id.verify_code, "12345");
		assertEquals("验证码错误", answer(step1, R.id.key_bottom, "验证码错误"));
		type(step1, R.id.verify_code, backend.lastCode(PHONE));
		click(step1, R.id.key_bottom);
		waitUntil(step1::isFinishing, 5000);
		Activity step2 = follow(step1);
		assertTrue(step2 instanceof ENG1SetPhone1Activity);
		type(step2, R.id.phone, "1390000222");
		click(step2, R.id.verify_code_btn);
		// Step 2's message for a bad number differs from the one on the register screens.
		assertEquals("手机号格式不正确", seen());
		type(step2, R.id.phone, "13700003333");
		sendCode(step2, R.id.verify_code_btn, R.id.verify_code_btn);
		type(step2, R.id.verify_code, backend.lastCode("13700003333"));
		// The code is sent to a registered number without complaint; the refusal comes only at
		// submit.
		assertEquals("该手机号已注册", answer(step2, R.id.key_bottom, "该手机号已注册"));
		type(step2, R.id.phone, NEW_PHONE);
		sendCode(step2, R.id.verify_code_btn, R.id.verify_code_btn);
		type(step2, R.id.verify_code, backend.lastCode(NEW_PHONE));
		click(step2, R.id.key_bottom);
		waitUntil(step2::isFinishing, 5000);
		// Both the stored login and the backend account move to the new phone.
		assertEquals(NEW_PHONE, loginBean().getPhone());
		assertNotNull(backend.hospital(NEW_PHONE));
		reenter(frame);
		waitUntil(() -> visibleTexts(frame.getCurrentTab().getWindow().getDecorView()).contains(NEW_PHONE), 3000);
	}

	@Test
	public void settingsLogOutPushCacheVersion() throws Exception {
		backend.createAccount(PHONE, "abc123");
		FrameActivity frame = logIn(PHONE, "abc123");
		frame.findViewById(R.id.tab_id1).performClick();
		waitForRequests();
		frame.getCurrentTab().findViewById(R.id.titleRightOut).performClick();
		Activity set = follow(frame);
		assertTrue(set instanceof XBBSettingActivity);
		assertEquals("1.0", text(set, R.id.version));
		assertEquals("已开启", text(set, R.id.text_for_push));
		click(set, R.id.layout_for_push_out);
		assertEquals("已关闭", text(set, R.id.text_for_push));
		click(set, R.id.layout_for_clear_out);
		// Clearing the cache reports after a delay, so the main looper is run 300 ms before the
		// message is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals("清除成功", lastMessage());
		click(set, R.id.layout_log_out);
		assertTrue(lastMessage().contains("你确定退出登录吗？"));
		// rightButton cancels the question, since the user is still logged in afterwards.
		ShadowDialog.getLatestDialog().findViewById(R.id.rightButton).performClick();
		assertTrue(ToolOfSafe.isLoginSUP(loginBean()));
		click(set, R.id.layout_log_out);
		// seen presses the dialog's main button, which confirms the logout.
		seen();
		assertFalse(ToolOfSafe.isLoginSUP(loginBean()));
		// Once logged out, the settings screen hides its logout row.
		assertEquals(View.GONE, set.findViewById(R.id.layout_log_out).getVisibility());
		set.finish();
		reenter(frame);
		waitUntil(() -> visibleTexts(frame.getCurrentTab().getWindow().getDecorView()).contains("未登录"), 3000);
	}

	@Test
	public void expiredTokenLeadsToTheLogin() throws Exception {
		backend.createAccount(PHONE, "abc123");
		FrameActivity frame = logIn(PHONE, "abc123");
		backend.expireToken(PHONE);
		frame.findViewById(R.id.tab_id1).performClick();
		// Opening the account tab sends a request with the expired token; the reply brings a
		// dialog titled 登录已过期.
		waitUntil(() -> String.valueOf(lastMessage()).contains("您的登录已过期，请重新登录"), 5000);
		assertEquals("登录已过期", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.titleTV)).getText());
		// Answering that dialog clears the login and opens the login screen.
		seen();
		assertFalse(ToolOfSafe.isLoginSUP(loginBean()));
		assertTrue(follow(frame) instanceof XBZLoginActivity);
	}

	@Test
	public void unopenedScreensAreDeclaredAndWork() throws Exception {
		for (Class<?> c : new Class<?>[] { XBZRegisteActivity1.class, XBZSetPasswdActivity.class }) {
			// These screens are opened from no other screen, so the test checks they are declared
			// and then launches them directly.
			assertNotNull(app().getPackageManager().getActivityInfo(new ComponentName(app(), c), 0));
		}
		backend.createAccount(NEW_PHONE, "abc123");
		logIn(NEW_PHONE, "abc123");
		// This screen takes the phone as INTENT_DATA.
		Activity set = launch(XBZSetPasswdActivity.class, new Intent().putExtra("INTENT_DATA", NEW_PHONE));
		type(set, R.id.old_password, "abc124");
		type(set, R.id.new_password, "new456");
		// A wrong old password is refused by the server.
		assertEquals("原密码错误", answer(set, R.id.key_login, "原密码错误"));
		type(set, R.id.old_password, "abc123");
		click(set, R.id.key_login);
		waitUntil(set::isFinishing, 5000);
		assertEquals("new456", backend.password(NEW_PHONE));
		assertTrue(follow(set) instanceof FrameActivity);

		Activity reg = launch(XBZRegisteActivity1.class, null);
		type(reg, R.id.phone, "138");
		click(reg, R.id.bt_send_to_verifycode);
		assertEquals("手机号格式不正确", seen());
		type(reg, R.id.phone, PHONE);
		sendCode(reg, R.id.bt_send_to_verifycode, R.id.bt_send_to_verifycode);
		type(reg, R.id.verifyCode, backend.lastCode(PHONE));
		click(reg, R.id.key_login0);
		waitUntil(reg::isFinishing, 5000);
		assertTrue(follow(reg) instanceof XBBCompanyVerifyActivity);
		assertEquals(PHONE, loginBean().getPhone());
	}

	@Test
	public void codeResendWaitsPerPhoneUntilTheCountdownEnds() throws Exception {
		Activity login = loginScreen(openFrame());
		click(login, R.id.login);
		Activity reg = follow(login);
		type(reg, R.id.phone, PHONE);
		sendCode(reg, R.id.verifyCodeBtn, R.id.verifyCodeBtn);
		click(reg, R.id.verifyCodeBtn);
		settle(300);
		// While the countdown runs, a second tap sends no request.
		assertEquals(1, sent(SMS));
		// Another phone is not held by the first one's wait.
		type(reg, R.id.phone, NEW_PHONE);
		sendCode(reg, R.id.verifyCodeBtn, R.id.verifyCodeBtn);
		// The wait runs out: the button offers the code again, and a tap sends one.
		reg.getSharedPreferences("share_data", 0).edit()
				.putLong("UserInterface100null", System.currentTimeMillis() + 1500).commit();
		// With the stored value set 1500 ms ahead, the button must read 发送验证码 again within 5000
		// ms.
		waitUntil(() -> "发送验证码".equals(text(reg, R.id.verifyCodeBtn)), 5000);
		sendCode(reg, R.id.verifyCodeBtn, R.id.verifyCodeBtn);
		// Three requests: one per phone, plus the resend after the wait.
		assertEquals(3, sent(SMS));
	}

	@Test
	public void serverRefusalsAndNetworkFailureAreShown() throws Exception {
		backend.createAccount(PHONE, "abc123");
		FrameActivity frame = openFrame();
		Activity login = loginScreen(frame);
		click(login, R.id.login);
		Activity reg = follow(login);
		type(reg, R.id.phone, PHONE);
		// The register screen refuses an existing phone as early as sending the code.
		assertEquals("该手机号已注册", answer(reg, R.id.verifyCodeBtn, "该手机号已注册"));
		click(reg, R.id.login);
		login = follow(reg);
		click(login, R.id.login_sms);
		Activity sms = follow(login);
		type(sms, R.id.phone_edit, NEW_PHONE);
		assertEquals("该手机号未注册", answer(sms, R.id.verify_btn, "该手机号未注册"));
		// After a refusal no countdown starts, so the button keeps its label.
		assertEquals("发送验证码", text(sms, R.id.verify_btn));
		click(sms, R.id.login_psw);
		login = follow(sms);
		type(login, R.id.phone_edit, PHONE);
		type(login, R.id.psw_edit, "abc123");
		// With the backend stopped, login fails with the network message and the screen stays
		// open.
		backend.stop();
		assertEquals("网络连接失败，请稍后重试", answer(login, R.id.btn_bottom_0, "网络连接失败"));
		assertFalse(login.isFinishing());
	}
}
