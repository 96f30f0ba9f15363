/*
 * Robolectric tests that drive the home tab inside FrameActivity against the harness's backend.
 * They check three things: the banner pager and the web pages it leads to; that the tiles and the
 * message icon send a guest to login and an unverified hospital to a dialog; and the new-user
 * reward dialog and the update it posts. Each test starts from openFrame or logIn, taps views,
 * then uses follow to take the activity started next. It uses waitUntil to poll for asynchronous
 * loads within a time limit in milliseconds.
 */
package com.norneto.xiuyixiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.norneto.xiuyixiu.activity.FrameActivity;
import com.norneto.xiuyixiu.activity.XBBCompanyVerifyActivity;
import com.norneto.xiuyixiu.activity.XBBOrderListActivity;
import com.norneto.xiuyixiu.activity.XBZLoginActivity;
import com.wp.common.ui.activitys.WebNormalActivity;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home tab: banners, tiles and their gates, the new-user reward. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppHarness {
	/**
	 * Every test creates or logs into this account, and the backend's hospital record and request
	 * bodies are then looked up by this number.
	 */
	private static final String PHONE = "13800000001";
	/**
	 * Path of the hospital update request; the reward test reads the last body posted here to
	 * check what closing the dialog sends.
	 */
	private static final String UPDATE = "/maintain/i/hospital/updateHospital.action";

	@Test
	public void homeShowsTheTwoBannersAndOpensTheShownOnesPage() throws Exception {
		FrameActivity frame = openFrame();
		Activity home = frame.getCurrentTab();
		ViewPager pager = (ViewPager) home.findViewById(R.id.xb_activity_first_viewpager);
		// Each page shows its banner image from the stand-in (64x32) in place of the default.
		waitUntil(() -> pager.getChildCount() == 3 && bannerWidth(pager, 0) == 64 && bannerWidth(pager, 1) == 64
				&& bannerWidth(pager, 2) == 64, 5000);
		// One indicator dot per banner, so two here, even though the pager holds three page views.
		assertEquals(2, ((ViewGroup) home.findViewById(R.id.xb_activity_first_points)).getChildCount());

		// The pager keeps three page views, each tagged with its item mod 3; the first shown is the
		// second banner, whose button the page offers at its title's right.
		pager.findViewWithTag(pager.getCurrentItem() % 3).performClick();
		// follow takes the activity the banner click started, here the web page for the shown
		// banner.
		Activity web = follow(home);
		assertEquals(backend.url() + "/maintain/upload/engineerHome/bannerH2.jsp",
				shadowOf((WebView) web.findViewById(R.id.activitysiimplewebviewWv)).getLastLoadedUrl());
		// The web page must finish loading before screen reads its visible texts.
		loadPage(web);
		assertEquals("WebNormalActivity [返回, 设备维保, 立即申请, 下拉刷新]", screen(web));
		// The title's right button, the one offered on the banner page, opens a further page.
		web.findViewById(R.id.tv_title_right).performClick();
		Activity next = follow(web);
		loadPage(next);
		assertTrue(screen(next), visibleTexts(next.getWindow().getDecorView()).contains("维保说明"));
	}

	@Test
	public void tilesAndMessageIconAskForLoginThenVerification() throws Exception {
		FrameActivity frame = openFrame();
		Activity home = frame.getCurrentTab();
		// Both the first tile and the title's message icon must send a guest to the login screen;
		// following each start clears it before the next click.
		for (int id : new int[] { R.id.activity_first_out_to_0, R.id.titleRightOut }) {
			home.findViewById(id).performClick();
			assertEquals(XBZLoginActivity.class, follow(home).getClass());
		}
		// The guide pages need no login.
		home.findViewById(R.id.activity_first_out_to_4).performClick();
		assertEquals(backend.url() + "/maintain/upload/engineerHome/reporScopeH.jsp",
				follow(home).getIntent().getStringExtra("INTENT_DATA"));

		backend.createAccount(PHONE, "abc123");
		logIn(PHONE, "abc123");
		home.findViewById(R.id.activity_first_out_to_0).performClick();
		assertEquals("您的医院还未通过认证，请先完成资质认证 确定", lastMessage());
		// The unverified gate only shows a dialog, so no activity may be pending after the tap.
		assertNull(shadowOf(home).getNextStartedActivity());
		ShadowDialog.getLatestDialog().dismiss();

		backend.approveVerification(PHONE);
		// Approval reaches the app only through a pull-down refresh; isHeadInTask turning false
		// marks the refresh finished.
		pullDown(home.findViewById(R.id.xb_fragment_person_scrollview));
		waitUntil(() -> !((SlidLinearLayout) home.findViewById(R.id.xb_fragment_person_scrollview)).isHeadInTask(), 5000);
		// Verified now: the reward waits in a dialog without the verification button.
		assertEquals("关闭 恭喜你 获得了 ¥ 100 查看奖励", lastMessage());
		ShadowDialog.getLatestDialog().dismiss();
		home.findViewById(R.id.activity_first_out_to_0).performClick();
		assertEquals(XBBOrderListActivity.class, follow(home).getClass());
	}

	@Test
	public void newUserRewardShowsOnRefreshAndItsDismissalIsRecorded() throws Exception {
		backend.createAccount(PHONE, "abc123");
		FrameActivity frame = logIn(PHONE, "abc123");
		Activity home = frame.getCurrentTab();
		View refresh = home.findViewById(R.id.xb_fragment_person_scrollview);
		pullDown(refresh);
		// String.valueOf keeps the check from failing while no dialog has been shown and
		// lastMessage is still null.
		waitUntil(() -> String.valueOf(lastMessage()).contains("恭喜你 获得了 ¥ 100"), 5000);
		Dialog reward = ShadowDialog.getLatestDialog();
		// Not verified yet: the dialog offers verification; its body opens the award page.
		reward.findViewById(R.id.rewardButton).performClick();
		assertEquals(XBBCompanyVerifyActivity.class, follow(home).getClass());
		reward.findViewById(R.id.button).performClick();
		assertEquals(backend.url() + "/maintain/award/queryAllAward.action?phone=" + PHONE,
				follow(home).getIntent().getStringExtra("INTENT_DATA"));

		reward.findViewById(R.id.close).performClick();
		// The update is posted asynchronously after the close tap, so its body may not exist yet.
		waitUntil(() -> backend.lastBody(UPDATE) != null, 5000);
		JsonObject sent = backend.lastBody(UPDATE);
		assertEquals("1", sent.get("isReceived").getAsString());
		// Closing the reward posts only the received flag, never the verification status.
		assertFalse(sent.has("examineStatus"));
		waitUntil(() -> "1".equals(backend.hospital(PHONE).get("isReceived").getAsString()), 5000);

		// Received: the next refresh shows no reward.
		settle(300);
		pullDown(refresh);
		waitUntil(() -> !((SlidLinearLayout) refresh).isHeadInTask(), 5000);
		// After isReceived is 1, the second refresh must leave the earlier reward dialog closed.
		assertFalse(reward.isShowing());
	}

	/**
	 * The casts expect each pager child to carry a BitmapDrawable background, and index i must be
	 * below getChildCount.
	 */
	private static int bannerWidth(ViewPager pager, int i) {
		return ((BitmapDrawable) pager.getChildAt(i).getBackground()).getBitmap().getWidth();
	}
}
