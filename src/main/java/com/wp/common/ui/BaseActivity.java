/*
 * Base for the app's screens that builds a shared title bar, pads the layout under a translucent
 * status bar, and owns one toast, one progress dialog and one lazily created ToolOfDialog reused
 * by every dialog helper. onCreate creates toolOfSafe, and onResume, onDestroy and both
 * startActivity overrides call it, so a subclass must call super.onCreate before anything else.
 * Subclasses supply findViews, init and setActions, but nothing in this class calls them. Push
 * tracking through JPushInterface is paused and resumed with the lifecycle, except for three
 * activity types that skip it.
 */
package com.wp.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.AnalyticsConfig;
import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfDialog;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.database.DbLoader;
import com.norneto.xiuyixiu.R;
import com.norneto.xiuyixiu.activity.FrameActivity;
import com.norneto.xiuyixiu.activity.MainNavigateActivity;
import com.norneto.xiuyixiu.activity.XBAFirstActivity;
import com.norneto.xiuyixiu.activity.XBBAccountActivity;
import com.norneto.xiuyixiu.activity.XBCAboutUsActivity;

import java.util.Arrays;
import java.util.List;

/**
 * Abstract so each screen must implement findViews, init and setActions; the lifecycle overrides
 * below keep static counters and per-instance helpers in step.
 */
public abstract class BaseActivity extends FragmentActivity {
	/**
	 * Counts live instances of every subclass: it goes up in onCreate and down at the end of
	 * onDestroy.
	 */
	public static int numActivity = 0;
	/**
	 * Static flags and tab index shared by all activities so one screen can mark data stale for
	 * another; nothing in this class reads or writes them.
	 */
	public static boolean isFreshAccount = false;
	public static boolean isFreshOrders = false;
	public static boolean isFreshOrderDetail = false;
	public static boolean isFreshDevices = false;
	public static boolean isFreshExperience = false;

	public static int tabPosition = 0;
	protected static boolean isYoumeng = true;
	private Context appContext;
	protected LayoutInflater inflater;

	// title
	protected View titleBack, titleBackBg;
	protected TextView titleBackTx;
	public TextView titleText;
	protected View titleRightOut;
	protected ImageView titleRightBg;
	protected TextView titleRightTx;
	protected ViewGroup topTitle;
	/**
	 * Ready-made back handler that subclasses can pass to initTitle to close the screen.
	 */
	public OnClickListener finishBaseActivity = new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};
	public ToolOfSafe toolOfSafe;
	/**
	 * Reset to false by initStatus on each onCreate; nothing else here reads it.
	 */
	boolean isFull = false;

	public abstract void findViews();

	public abstract void init(Bundle savedInstanceState);

	/**
	 * Each initTitle overload forwards to setTitle, passing null for the title parts it does not
	 * take; only one of titleString or titleId is expected to carry the text.
	 */
	protected void initTitle(OnClickListener backListener,
			OnClickListener rightListener, Integer rightSrcId,
			String rightString) {
		setTitle(backListener, rightListener, rightSrcId, rightString, null,
				null);
	}

	protected void initTitle(OnClickListener backListener, Integer titleId) {
		setTitle(backListener, null, null, null, null, titleId);
	}

	protected void initTitle(OnClickListener backListener,
			OnClickListener rightListener, Integer rightSrcId,
			String rightString, Integer tittleId) {
		setTitle(backListener, rightListener, rightSrcId, rightString, null,
				tittleId);
	}

	public void initTitle(OnClickListener backListener, String titleString) {
		setTitle(backListener, null, null, null, titleString, null);
	}

	public void initTitle(OnClickListener backListener,
			OnClickListener rightListener, Integer rightSrcId,
			String rightString, String titleString) {
		setTitle(backListener, rightListener, rightSrcId, rightString,
				titleString, null);
	}

	/**
	 * Looks up the title views again on each call, so the layout holding them must be set before
	 * this runs; any view the layout lacks is skipped.
	 */
	private void setTitle(OnClickListener backListener,
			OnClickListener rightListener, Integer rightSrcId,
			String rightString, String titleString, Integer titleId) {
		titleBack = findViewById(R.id.titleBack);
		titleBackBg = findViewById(R.id.titleBackBg);
		titleBackTx = (TextView) findViewById(R.id.titleBackTx);
		titleText = (TextView) findViewById(R.id.titleText);
		titleRightOut = findViewById(R.id.titleRightOut);
		titleRightBg = (ImageView) findViewById(R.id.titleRightBg);
		titleRightTx = (TextView) findViewById(R.id.titleRightTx);
		topTitle = (ViewGroup) findViewById(R.id.topTitle);
		// With a null topTitle this pads the whole content root instead of the bar.
		setTitleStatusLayout(topTitle);
		if (titleBack != null) {
			// A null listener is still set, which clears any earlier one, but it does not hide the
			// back view.
			titleBack.setOnClickListener(backListener);
			if (backListener != null) {
				titleBack.setVisibility(View.VISIBLE);
			}
		}
		if (titleRightOut != null) {
			titleRightOut.setOnClickListener(rightListener);
			if (rightListener != null) {
				titleRightOut.setVisibility(View.VISIBLE);
			}
			if (rightSrcId != null && titleRightBg != null) {
				titleRightOut.setVisibility(View.VISIBLE);
				titleRightBg.setVisibility(View.VISIBLE);
				titleRightBg.setImageResource(rightSrcId);
			}
			// Whenever the right text view exists it is shown and given rightString, even when
			// that is null, so the right area becomes visible.
			if (titleRightTx != null) {
				titleRightOut.setVisibility(View.VISIBLE);
				titleRightTx.setVisibility(View.VISIBLE);
				titleRightTx.setText(rightString);
			}
		}
		if (TextUtils.isEmpty(titleString)) {
			// A null titleId throws NullPointerException while unboxing and an unknown id throws a
			// resource error; both are swallowed and the title stays empty.
			try {
				titleString = getString(titleId);
			} catch (Exception e) {
			}
		}
		if (titleText != null) {
			titleText.setEllipsize(TruncateAt.END);
			titleText.getPaint().setFakeBoldText(true);
			titleText.setText(titleString);
		}
		// Short titles turn hidden side views from GONE into INVISIBLE so they keep their space on
		// both sides; for example five CJK characters are 15 bytes in UTF-8 and qualify, seven are
		// 21 and do not.
		if (!TextUtils.isEmpty(titleString) && titleString.getBytes().length <= 20) {
			if (titleBack != null && titleBack.getVisibility() == View.GONE) {
				titleBack.setVisibility(View.INVISIBLE);
			}
			if (titleRightOut != null
					&& titleRightOut.getVisibility() == View.GONE) {
				titleRightOut.setVisibility(View.INVISIBLE);
			}
		}
	}

	public abstract void setActions();

	public void updateData(Object... params) {
	}

	public void dismissInfoDialog() {
		if (toolOfDialogSuper != null) {
			toolOfDialogSuper.dismissDialog();
		}
	}

	/**
	 * Cancels the previous toast first so rapid messages replace each other instead of queuing;
	 * while finishing, no toast is shown and the reference is dropped.
	 */
	public void showMgs(int id) {
		if (isFinishing()) {
			toast = null;
		} else {
			cancelMgs();
			toast = Toast.makeText(this, id, Toast.LENGTH_LONG);
			toast.show();
		}
	}

	public void showMgs(String msg) {
		if (isFinishing()) {
			toast = null;
		} else {
			cancelMgs();
			toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
			toast.show();
		}
	}

	protected void cancelMgs() {
		if (toast != null) {
			toast.cancel();
		}
	}

	public ToolOfDialog toolOfDialogSuper = null;

	/**
	 * Single dialog helper per activity, created on first use; the show methods below create it
	 * the same way and then reuse it.
	 */
	public ToolOfDialog getSuperDialog() {
		if (toolOfDialogSuper == null) {
			toolOfDialogSuper = new ToolOfDialog(this);
		}
		return toolOfDialogSuper;
	}

	public void showComfirmDialog(DialogInterface.OnDismissListener dismiss,
			OnClickListener confirm, OnClickListener cancel, String title,
			CharSequence message) {
		if (toolOfDialogSuper == null) {
			toolOfDialogSuper = new ToolOfDialog(this);
		}
		// Null button listeners fall back to onDialogDismiss, so a button without a handler simply
		// closes the dialog.
		confirm = confirm == null ? onDialogDismiss : confirm;
		cancel = cancel == null ? onDialogDismiss : cancel;
		toolOfDialogSuper.showComfirmDialog(dismiss, confirm, cancel, title,
				message);
	}

	public void showComfirmDialog(DialogInterface.OnDismissListener dismiss,
			OnClickListener confirm, OnClickListener cancel, String title,
			CharSequence message, boolean autoDismiss) {
		if (toolOfDialogSuper == null) {
			toolOfDialogSuper = new ToolOfDialog(this);
		}
		confirm = confirm == null ? onDialogDismiss : confirm;
		cancel = cancel == null ? onDialogDismiss : cancel;
		toolOfDialogSuper.showComfirmDialog(dismiss, confirm, cancel, title,
				message, autoDismiss);
	}

	public void showComfirmDialog(OnClickListener confirm,
			OnClickListener cancel, String title, CharSequence message) {
		if (toolOfDialogSuper == null) {
			toolOfDialogSuper = new ToolOfDialog(this);
		}
		confirm = confirm == null ? onDialogDismiss : confirm;
		cancel = cancel == null ? onDialogDismiss : cancel;
		toolOfDialogSuper.showComfirmDialog(confirm, cancel, title, message);
	}

	public void showComfirmDialog(OnClickListener confirm,
			OnClickListener cancel, String title, CharSequence message,
			String okMsg, String cancelMsg) {
		if (toolOfDialogSuper == null) {
			toolOfDialogSuper = new ToolOfDialog(this);
		}
		confirm = confirm == null ? onDialogDismiss : confirm;
		cancel = cancel == null ? onDialogDismiss : cancel;
		// Passes a null dismiss listener and false for the last flag, the same value the
		// autoDismiss overload receives.
		toolOfDialogSuper.showComfirmDialog(null, confirm, cancel, title,
				message, okMsg, cancelMsg, false);
	}

	public void showComfirmCheckDialog(OnClickListener confirm,
			OnClickListener cancel, String title, CharSequence message,
			String okMsg, String cancelMsg) {
		if (toolOfDialogSuper == null) {
			toolOfDialogSuper = new ToolOfDialog(this);
		}
		confirm = confirm == null ? onDialogDismiss : confirm;
		cancel = cancel == null ? onDialogDismiss : cancel;
		toolOfDialogSuper.showComfirmCheckDialog(null, cancel, confirm, title,
				message, okMsg, cancelMsg, false);
	}

	public void showEnsureDialog(DialogInterface.OnDismissListener dismiss,
			OnClickListener confirm, String title, String message) {
		if (toolOfDialogSuper == null) {
			toolOfDialogSuper = new ToolOfDialog(this);
		}
		confirm = confirm == null ? onDialogDismiss : confirm;
		toolOfDialogSuper.showEnsureDialog(dismiss, confirm, title, message);
	}

	public void showCheckListDialog(List<?> mList,
			AdapterView.OnItemClickListener onItemClickListener) {
		if (toolOfDialogSuper == null) {
			toolOfDialogSuper = new ToolOfDialog(this);
		}
		toolOfDialogSuper.showCheckList(mList, onItemClickListener);
	}

	public void showCheckListDialog(String[] mList,
			AdapterView.OnItemClickListener onItemClickListener) {
		// Wraps the array in a fixed-size list view without copying it, then uses the list
		// overload.
		showCheckListDialog(Arrays.asList(mList), onItemClickListener);
	}

	public void showEnsureDialog(OnClickListener confirm, String title,
			int message) {
		showEnsureDialog(confirm, title, getResources().getString(message));
	}

	public void showEnsureDialog(OnClickListener confirm, String title,
			String message) {
		showEnsureDialog(null, confirm, title, message);
	}

	/**
	 * Resolves a drawable by its resource name in this package; Resources.getIdentifier returns 0
	 * when no such name exists.
	 */
	protected int getDrawableId(String name) {
		int tbBg = getResources().getIdentifier(name, "drawable",
				getPackageName());
		return tbBg;
	}

	/**
	 * Reads the current selection from the shared dialog helper, creating it if no dialog has been
	 * shown yet.
	 */
	public int getCheckId() {
		if (toolOfDialogSuper == null) {
			toolOfDialogSuper = new ToolOfDialog(this);
		}
		return toolOfDialogSuper.getCheckId();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		numActivity++;
		appContext = this.getApplicationContext();
		// Turns on encryption in the analytics library before this screen reports anything.
		AnalyticsConfig.enableEncrypt(true);

		toolOfSafe = new ToolOfSafe(this);
		// toolOfSafe is created here and used by onResume, onDestroy and both startActivity
		// overrides, so those fail if a subclass skips super.onCreate.
		toolOfSafe.checkIntent();
		inflater = LayoutInflater.from(this);
		initStatus();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (toolOfSafe.isProtect()) {
			checkProtect();
		}
		// These three activities skip the JPushInterface pause and resume calls; onPause uses the
		// same test so the two calls stay paired.
		boolean isFrangment = this instanceof XBAFirstActivity
				|| this instanceof XBBAccountActivity
				|| this instanceof XBCAboutUsActivity;
		if (!isFrangment) {
			JPushInterface.onResume(this);
		}
	}

	/**
	 * Clears the check state in toolOfSafe so the next protect check starts from false.
	 */
	protected void setIsCheck() {
		toolOfSafe.setCheck(false);
	}

	public void checkProtect() {
		toolOfSafe.checkProtect();
	}

	@Override
	protected void onPause() {
		super.onPause();
		boolean isFrangment = this instanceof XBAFirstActivity
				|| this instanceof XBBAccountActivity
				|| this instanceof XBCAboutUsActivity;
		if (!isFrangment) {
			JPushInterface.onPause(this);
		}
	}

	private OnClickListener onDialogDismiss = new OnClickListener() {

		@Override
		public void onClick(View v) {
			dismissInfoDialog();
		}
	};

	@Override
	protected void onDestroy() {
		// Dialogs, toast and progress are closed and their references dropped before
		// super.onDestroy, then the live-instance count is lowered last.
		if (toolOfDialogSuper != null) {
			toolOfDialogSuper.dismissDialog();
		}
		cancelMgs();
		dismissProgress();
		progressDialog = null;
		toast = null;
		toolOfSafe.unRegiste();
		super.onDestroy();
		numActivity--;
	}

	private Dialog progressDialog = null;
	private AnimationDrawable freshAnimation = null;
	private Toast toast = null;

	/**
	 * Builds the spinner dialog once and reuses it; it cannot be dismissed by touching outside,
	 * and no dialog is created or shown while the activity is finishing.
	 */
	public void showProgress() {
		if (isFinishing()) {
			progressDialog = null;
		} else {
			if (progressDialog == null) {
				progressDialog = new Dialog(this, R.style.diologDialog);
				progressDialog.setCanceledOnTouchOutside(false);
				ProgressBar pb = new ProgressBar(this);
				progressDialog.setContentView(pb);
			}
			if (freshAnimation != null) {
				freshAnimation.start();
			}
			progressDialog.show();
		}
	}

	/**
	 * Safe to call when nothing was shown, since both fields are null-checked; onDestroy calls it
	 * for that reason.
	 */
	public void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (freshAnimation != null) {
			freshAnimation.stop();
		}
	}

	/** 获取标尺区域RECT */
	protected Rect getWindowRect() {
		// Uses the default display size in pixels, so the rect starts at 0,0 and includes the
		// status bar area.
		WindowManager wm = this.getWindowManager();
		int screenWidth = wm.getDefaultDisplay().getWidth();// 屏幕宽
		int screenheight = wm.getDefaultDisplay().getHeight();// 屏幕高
		return new Rect(0, 0, screenWidth, screenheight);
	}

	@Override
	public void startActivity(Intent intent) {
		// Hands each outgoing intent to toolOfSafe before launching, and the result variant below
		// does the same.
		toolOfSafe.setIntent(intent);
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		toolOfSafe.setIntent(intent);
		Activity parent = getParent();
		// An embedded activity has a parent, so the request goes through the parent and the result
		// is delivered there.
		if (parent != null) {
			parent.startActivityForResult(intent, requestCode);
		} else {
			super.startActivityForResult(intent, requestCode);
		}
	}

	protected void initWithApiKey() {
		// 拷贝地址数据库
		try {
			// Copies the bundled address database to its working name; a failure is only printed,
			// so callers continue without it.
			DbLoader.copyDatabase(this, "addr_src.db", "addr.db");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shrinks vParent when no extra top dimension is given or the space left is no taller than the
	 * bottom bar; for example with a 1920 px window, a 75 px status bar and a 150 px bottom height
	 * it sets the height to 1845 - 600 = 1245.
	 */
	protected void setBottom(Integer topId, RelativeLayout vParent) {
		Rect wRect = getWindowRect();
		int statusBarHeight = getStatusBarHeight();
		int topHeight = topId == null ? 0 : (int) getResources().getDimension(
				topId.intValue());
		// The standard title bar height is always added on top of the optional extra dimension.
		topHeight += (int) getResources().getDimension(R.dimen.topHeight);
		int hHeight = wRect.height() - statusBarHeight;
		int bottom = (int) getResources().getDimension(R.dimen.bottomHeight);
		if (topId == null || (hHeight - topHeight) <= bottom) {
			RelativeLayout.LayoutParams lpParent = (RelativeLayout.LayoutParams) vParent
					.getLayoutParams();
			lpParent.height = hHeight - bottom * 4;
			LogActs.i("height-->" + lpParent.height);
			vParent.setLayoutParams(lpParent);
			vParent.requestLayout();
		}
	}

	protected void setTitleStatusLayout(View titleView) {
		// Before KitKat the status bar cannot be made translucent, so the layout is left
		// untouched.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return;
		}
		int statusBarHeight = getStatusBarHeight();
		int titleHeight = getTitleOrgHeight();
		// With a translucent status bar the content draws under it, so the bar is made taller by
		// the status bar height and padded by the same amount; for example a 48 px bar and 24 px
		// status bar give 72 px with 24 px top padding.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		if (titleView != null) {
			ViewGroup.LayoutParams lpParams = titleView.getLayoutParams();
			lpParams.height = titleHeight + statusBarHeight;
			titleView.setLayoutParams(lpParams);
			titleView.setPadding(0, statusBarHeight, 0, 0);
		} else {
			boolean isTop = false;
			// These two host activities keep their content unpadded; any other screen without a
			// title bar pads its first content child instead.
			isTop = this instanceof FrameActivity
					|| this instanceof MainNavigateActivity;
			if (!isTop) {
				View parentLayout = ((ViewGroup) findViewById(android.R.id.content))
						.getChildAt(0);
				parentLayout.setPadding(0, statusBarHeight, 0, 0);
			}
		}
	}

	protected int getTitleOrgHeight() {
		return getResources().getDimensionPixelSize(R.dimen.topHeight);
	}

	/**
	 * Reads the platform's internal status bar dimension by reflection and converts it to pixels;
	 * if any step throws, it returns 0 and callers then add no inset.
	 */
	protected int getStatusBarHeight() {
		int statusHeight = 0;
		try {
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			int height = Integer.parseInt(clazz.getField("status_bar_height")
					.get(object).toString());
			statusHeight = getResources().getDimensionPixelSize(height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusHeight;
	}

	protected void initStatus() {
		isFull = false;
	}

	protected void hideStatusBar() {
		// The window attributes are changed and then written back with setAttributes so the
		// fullscreen flag takes effect; showStatusBar clears only that bit and keeps the others.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(params);
	}

	protected void showStatusBar() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(params);
	}
}
