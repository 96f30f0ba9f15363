/*
 * Builds, shows and closes an activity's dialogs and popup windows: confirmations, single choice,
 * item lists, grids, an image message, a reward panel and bottom notices. Each kind lives in its
 * own field. The first call inflates a layout and wires it, and later calls look the same views up
 * again through the dialog window or popup content, then only rebind text, listeners and adapters
 * before showing. Every show method first checks whether the activity is finishing; if it is, the
 * method clears that field and returns null, so callers must accept a null result. The constructor
 * measures the display once, and the static width it derives sizes the centred dialogs and the
 * image callback.
 */
package com.wp.common.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnDismissListener;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wp.common.R;
import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.net.core.async.SyncBitmap.OnGetBitmapListener;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.adapters.DialogCheckListAdapter;

import java.util.List;

public class ToolOfDialog {
	/**
	 * Three quarters of the display width. Every constructor call writes it, and both instance
	 * methods and the static OnImageResult read it, so the most recently built helper sets the
	 * size for all of them.
	 */
	static int width;
	private BaseActivity baseActivity;
	private Dialog ensureDialog = null;
	/**
	 * Layout resource currently inflated into ensureDialog. The two ensure overloads compare it
	 * with the layout they need and rebuild the dialog on a mismatch instead of reusing it.
	 */
	private int ensureLayoutId;
	private Dialog confirmDialog = null;
	private Dialog confirmCheckDialog = null;
	Dialog checkImageDialog = null;
	private Dialog checkListDialog = null;
	private Dialog messageDialog = null;
	private PopupWindow listPop;
	private PopupWindow remainPop;
	private SyncBitmap syncBitmap;
	Dialog shareDialog;
	/**
	 * Radio group of the confirm-check dialog. It stays null until showComfirmCheckDialog first
	 * builds that dialog, and getCheckId reads it.
	 */
	private RadioGroup radioGroup;
	/**
	 * Border padding in pixels, from a dimension resource. The message layouts use it on all
	 * sides, or two thirds of it at the top when the tip line is shown.
	 */
	private int padding;
	private LayoutInflater inflater;
	private int widthFull;
	private Dialog rewardDialog = null;

	/**
	 * Everything the show methods take from the activity is fetched here once: the image loader,
	 * the inflater, the display width and the padding.
	 */
	public ToolOfDialog(BaseActivity ba) {
		baseActivity = ba;
		syncBitmap = SyncBitmap.create(baseActivity);
		inflater = (LayoutInflater) baseActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		WindowManager wm = (WindowManager) baseActivity
				.getSystemService(Context.WINDOW_SERVICE);
		widthFull = wm.getDefaultDisplay().getWidth();
		// For a display 1080 pixels wide, width becomes 1080 * 3 / 4 = 810.
		width = widthFull * 3 / 4;
		Resources res = baseActivity.getResources();
		padding = (int) res.getDimension(R.dimen.padding_border_normal);
	}

	/**
	 * Dismisses every dialog and popup that is showing but keeps the references, so the next show
	 * call reuses the built views instead of inflating again.
	 */
	public void dismissDialog() {
		if (null != ensureDialog && ensureDialog.isShowing())
			ensureDialog.dismiss();
		if (null != confirmDialog && confirmDialog.isShowing())
			confirmDialog.dismiss();
		if (null != confirmCheckDialog && confirmCheckDialog.isShowing())
			confirmCheckDialog.dismiss();
		if (null != shareDialog && shareDialog.isShowing())
			shareDialog.dismiss();
		if (null != checkImageDialog && checkImageDialog.isShowing())
			checkImageDialog.dismiss();
		if (null != checkListDialog && checkListDialog.isShowing())
			checkListDialog.dismiss();
		if (null != messageDialog && messageDialog.isShowing())
			messageDialog.dismiss();
		if (null != listPop && listPop.isShowing())
			listPop.dismiss();
		if (null != remainPop && remainPop.isShowing()) {
			remainPop.dismiss();
		}
		// The reward dialog has its own dismiss method so it can be closed alone; here it closes
		// along with the rest.
		dismissRewardDialog();
	}

	public void dismissRewardDialog() {
		if (rewardDialog != null && rewardDialog.isShowing()) {
			rewardDialog.dismiss();
		}
	}

	/**
	 * 获取单选框选中的id，如果没有则返回-1
	 * 
	 * @return 选中的id
	 */
	public int getCheckId() {
		// Stays -1 until showComfirmCheckDialog has built its radio group. After that the group's
		// own checked id is returned, which is also -1 when nothing is checked.
		int checkId = -1;
		if (null != radioGroup)
			checkId = radioGroup.getCheckedRadioButtonId();
		return checkId;
	}

	/**
	 * 显示选项框
	 * 
	 * @param listener1
	 *            选项1
	 * @param listener2
	 *            选项2
	 * @return
	 */
	public Dialog showCheckImage(final OnClickListener listener1,
			final OnClickListener listener2) {
		// A finishing activity gets no dialog: the cached one is dropped and null is returned.
		if (baseActivity.isFinishing()) {
			checkImageDialog = null;
			return checkImageDialog;
		}

		// On reuse, only the two option buttons get the new listeners; the dismiss button wired at
		// creation keeps working.
		if (null != checkImageDialog) {
			Window window = checkImageDialog.getWindow();
			View button1 = window.findViewById(R.id.button1);
			View button2 = window.findViewById(R.id.button2);
			button1.setOnClickListener(listener1);
			button2.setOnClickListener(listener2);
		} else {
			checkImageDialog = new Dialog(baseActivity,
					R.style.options_menu_animation);
			checkImageDialog.setCanceledOnTouchOutside(true);
			LinearLayout dialogFrame = (LinearLayout) inflater.inflate(
					R.layout.framework_dialog_check_image, null);
			// Full display width is the minimum so the sheet spans the screen, and the window is
			// anchored by bottom gravity with no horizontal offset.
			dialogFrame.setMinimumWidth(widthFull);

			WindowManager.LayoutParams lp = checkImageDialog.getWindow()
					.getAttributes();
			lp.x = 0;
			lp.y = -1000;
			lp.gravity = Gravity.BOTTOM;
			checkImageDialog.onWindowAttributesChanged(lp);
			View button0 = dialogFrame.findViewById(R.id.button0);
			// This button only closes the dialog. It checks the field because a later call made
			// while the activity was finishing may have set it to null.
			button0.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (null != checkImageDialog) {
						checkImageDialog.dismiss();
					}
				}
			});

			View button1 = dialogFrame.findViewById(R.id.button1);
			View button2 = dialogFrame.findViewById(R.id.button2);
			button1.setOnClickListener(listener1);
			button2.setOnClickListener(listener2);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			checkImageDialog.setContentView(dialogFrame, params);
		}
		checkImageDialog.show();
		return checkImageDialog;
	}

	/**
	 * 显示选择条目对话框
	 * 
	 * @param items
	 *            选项数据
	 * @param listener
	 *            监听器
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public Dialog showCheckList(List<?> items,
			OnItemClickListener listener) {
		if (baseActivity.isFinishing()) {
			checkListDialog = null;
			return checkListDialog;
		}

		if (null != checkListDialog) {
			Window window = checkListDialog.getWindow();
			ListView listView = (ListView) window.findViewById(R.id.listView);
			// A fresh adapter is attached on every call, so items from an earlier call are never
			// kept. The data is set after the adapter is attached, in both branches.
			DialogCheckListAdapter adapter = new DialogCheckListAdapter(
					baseActivity);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(listener);
			adapter.setData(items);
		} else {
			checkListDialog = new Dialog(baseActivity,
					R.style.options_menu_animation);
			checkListDialog.setCanceledOnTouchOutside(true);
			LinearLayout dialogFrame = (LinearLayout) inflater.inflate(
					R.layout.framework_dialog_check_list, null);
			// Same bottom-sheet setup as the image choice dialog: full minimum width, bottom
			// gravity, and cancel on an outside touch.
			dialogFrame.setMinimumWidth(widthFull);

			WindowManager.LayoutParams lp = checkListDialog.getWindow()
					.getAttributes();
			lp.x = 0;
			lp.y = -1000;
			lp.gravity = Gravity.BOTTOM;
			checkListDialog.onWindowAttributesChanged(lp);

			ListView listView = (ListView) dialogFrame
					.findViewById(R.id.listView);
			DialogCheckListAdapter adapter = new DialogCheckListAdapter(
					baseActivity);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(listener);
			adapter.setData(items);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			checkListDialog.setContentView(dialogFrame, params);
		}
		checkListDialog.show();
		return checkListDialog;
	}

	/**
	 * 显示确认
	 * 
	 * @param dismissListener
	 * @param listener1
	 * @param listener2
	 * @param title
	 * @param message
	 */
	public Dialog showComfirmCheckDialog(OnDismissListener dismissListener,
			OnClickListener listener1, OnClickListener listener2, String title,
			CharSequence message, String rightButtonText,
			String LeftButtonText, boolean showTip) {
		if (baseActivity.isFinishing()) {
			confirmCheckDialog = null;
			return confirmCheckDialog;
		}
		// Clearing the earlier selection first means getCheckId returns -1 until the user picks
		// again, instead of the answer from the last time this dialog was shown.
		if (null != radioGroup)
			radioGroup.clearCheck();

		// The reuse path looks every view up through the window; the radio group field is taken
		// again from that same window.
		if (null != confirmCheckDialog) {
			confirmCheckDialog.setOnDismissListener(dismissListener);
			Window window = confirmCheckDialog.getWindow();
			// In this layout the title text view itself is what gets hidden when the title is null
			// or empty.
			View titleRL = window.findViewById(R.id.titleTV);
			if (TextUtils.isEmpty(title)) {
				titleRL.setVisibility(View.GONE);
			} else {
				titleRL.setVisibility(View.VISIBLE);
				TextView titleV = (TextView) window.findViewById(R.id.titleTV);
				titleV.setText(title);
			}
			radioGroup = (RadioGroup) window.findViewById(R.id.radioGroup);
			TextView messageTV = (TextView) window.findViewById(R.id.messageTV);
			messageTV.setText(message);
			LinearLayout messageLayout = (LinearLayout) window
					.findViewById(R.id.messageLayout);
			TextView tiptd = (TextView) window.findViewById(R.id.tiptd);
			// With the tip shown, the top padding shrinks to two thirds. For example, a padding of
			// 30 pixels gives 30 * 2 / 3 = 20 at the top and 30 on the other sides.
			if (showTip) {
				messageLayout.setPadding(padding, padding * 2 / 3, padding,
						padding);
				tiptd.setVisibility(View.VISIBLE);
			} else {
				tiptd.setVisibility(View.GONE);
				messageLayout.setPadding(padding, padding, padding, padding);
			}
			Button leftButton = (Button) window.findViewById(R.id.button);
			leftButton.setOnClickListener(listener1);
			Button rightButton = (Button) window
					.findViewById(R.id.rightButton);
			rightButton.setOnClickListener(listener2);
			// A label changes only for non-empty text, so a reused dialog keeps the label an
			// earlier call set when this call passes null or empty. This overload takes the right
			// text before the left text.
			if (!TextUtils.isEmpty(LeftButtonText)) {
				leftButton.setText(LeftButtonText);
			}
			if (!TextUtils.isEmpty(rightButtonText)) {
				rightButton.setText(rightButtonText);
			}
		} else {
			confirmCheckDialog = new Dialog(baseActivity,
					R.style.custom_dialog);
			confirmCheckDialog.setOnDismissListener(dismissListener);
			// Touching outside does not cancel the dialog; it closes when a caller or listener
			// dismisses it, or when the back key cancels it.
			confirmCheckDialog.setCanceledOnTouchOutside(false);
			LinearLayout dialogFrame = (LinearLayout) inflater.inflate(
					R.layout.framework_dialog_confirm_check, null);
			radioGroup = (RadioGroup) dialogFrame
					.findViewById(R.id.radioGroup);
			View titleRL = dialogFrame.findViewById(R.id.titleTV);
			if (TextUtils.isEmpty(title)) {
				titleRL.setVisibility(View.GONE);
			} else {
				titleRL.setVisibility(View.VISIBLE);
				TextView titleV = (TextView) dialogFrame
						.findViewById(R.id.titleTV);
				titleV.setText(title);
			}
			TextView messageTV = (TextView) dialogFrame
					.findViewById(R.id.messageTV);
			messageTV.setText(message);
			Button leftButton = (Button) dialogFrame
					.findViewById(R.id.button);
			leftButton.setOnClickListener(listener1);
			Button rightButton = (Button) dialogFrame
					.findViewById(R.id.rightButton);
			rightButton.setOnClickListener(listener2);
			if (!TextUtils.isEmpty(LeftButtonText)) {
				leftButton.setText(LeftButtonText);
			}
			if (!TextUtils.isEmpty(rightButtonText)) {
				rightButton.setText(rightButtonText);
			}
			LinearLayout messageLayout = (LinearLayout) dialogFrame
					.findViewById(R.id.messageLayout);
			TextView tiptd = (TextView) dialogFrame.findViewById(R.id.tiptd);
			if (showTip) {
				messageLayout.setPadding(padding, padding * 2 / 3, padding,
						padding);
				tiptd.setVisibility(View.VISIBLE);
			} else {
				tiptd.setVisibility(View.GONE);
				messageLayout.setPadding(padding, padding, padding, padding);
			}
			// Sized to the shared width, for example 810 pixels on a 1080-pixel display, with the
			// height following the content.
			LayoutParams params = new LayoutParams(width,
					LayoutParams.WRAP_CONTENT);
			confirmCheckDialog.setContentView(dialogFrame, params);
		}
		confirmCheckDialog.show();
		return confirmCheckDialog;
	}

	/**
	 * 显示确认
	 * 
	 * @param dismissListener
	 * @param listener1
	 * @param listener2
	 * @param title
	 * @param message
	 * @return
	 */
	public Dialog showComfirmDialog(OnDismissListener dismissListener,
			OnClickListener listener1, OnClickListener listener2, String title,
			CharSequence message, boolean showTip) {
		// Passes null for both button texts, so the layout's labels, or those left by an earlier
		// call, stay in place.
		return showComfirmDialog(dismissListener, listener1, listener2, title,
				message, null, null, showTip);
	}

	/**
	 * 显示确认
	 * 
	 * @param dismissListener
	 * @param listener1
	 * @param listener2
	 * @param title
	 * @param message
	 */
	public Dialog showComfirmDialog(OnDismissListener dismissListener,
			OnClickListener listener1, OnClickListener listener2, String title,
			CharSequence message, String LeftButtonText,
			String rightButtonText, boolean showTip) {
		// Follows the same flow as showComfirmCheckDialog without a radio group. Here the left
		// button text comes before the right one.
		if (baseActivity.isFinishing()) {
			confirmDialog = null;
			return confirmDialog;
		}
		if (null != confirmDialog) {
			// The dismiss listener is replaced on every call, so a listener from an earlier call
			// never fires for this one; passing null removes it.
			confirmDialog.setOnDismissListener(dismissListener);
			Window window = confirmDialog.getWindow();
			View titleRL = window.findViewById(R.id.titleTV);
			if (TextUtils.isEmpty(title)) {
				titleRL.setVisibility(View.GONE);
			} else {
				titleRL.setVisibility(View.VISIBLE);
				TextView titleV = (TextView) window.findViewById(R.id.titleTV);
				titleV.setText(title);
			}
			TextView messageTV = (TextView) window.findViewById(R.id.messageTV);
			messageTV.setText(message);
			LinearLayout messageLayout = (LinearLayout) window
					.findViewById(R.id.messageLayout);
			TextView tiptd = (TextView) window.findViewById(R.id.tiptd);
			if (showTip) {
				messageLayout.setPadding(padding, padding * 2 / 3, padding,
						padding);
				tiptd.setVisibility(View.VISIBLE);
			} else {
				tiptd.setVisibility(View.GONE);
				messageLayout.setPadding(padding, padding, padding, padding);
			}
			Button leftButton = (Button) window.findViewById(R.id.button);
			leftButton.setOnClickListener(listener1);
			Button rightButton = (Button) window
					.findViewById(R.id.rightButton);
			rightButton.setOnClickListener(listener2);
			if (!TextUtils.isEmpty(rightButtonText)) {
				rightButton.setText(rightButtonText);
			}
			if (!TextUtils.isEmpty(LeftButtonText)) {
				leftButton.setText(LeftButtonText);
			}
		} else {
			confirmDialog = new Dialog(baseActivity, R.style.custom_dialog);
			confirmDialog.setOnDismissListener(dismissListener);
			confirmDialog.setCanceledOnTouchOutside(false);
			LinearLayout dialogFrame = (LinearLayout) inflater.inflate(
					R.layout.framework_dialog_confirm, null);
			View titleRL = dialogFrame.findViewById(R.id.titleTV);
			if (TextUtils.isEmpty(title)) {
				titleRL.setVisibility(View.GONE);
			} else {
				titleRL.setVisibility(View.VISIBLE);
				TextView titleV = (TextView) dialogFrame
						.findViewById(R.id.titleTV);
				titleV.setText(title);
			}
			TextView messageTV = (TextView) dialogFrame
					.findViewById(R.id.messageTV);
			messageTV.setText(message);
			Button leftButton = (Button) dialogFrame
					.findViewById(R.id.button);
			leftButton.setOnClickListener(listener1);
			Button rightButton = (Button) dialogFrame
					.findViewById(R.id.rightButton);
			rightButton.setOnClickListener(listener2);
			if (!TextUtils.isEmpty(rightButtonText)) {
				rightButton.setText(rightButtonText);
			}
			if (!TextUtils.isEmpty(LeftButtonText)) {
				leftButton.setText(LeftButtonText);
			}
			LinearLayout messageLayout = (LinearLayout) dialogFrame
					.findViewById(R.id.messageLayout);
			TextView tiptd = (TextView) dialogFrame.findViewById(R.id.tiptd);
			if (showTip) {
				messageLayout.setPadding(padding, padding * 2 / 3, padding,
						padding);
				tiptd.setVisibility(View.VISIBLE);
			} else {
				tiptd.setVisibility(View.GONE);
				messageLayout.setPadding(padding, padding, padding, padding);
			}
			LayoutParams params = new LayoutParams(width,
					LayoutParams.WRAP_CONTENT);
			confirmDialog.setContentView(dialogFrame, params);
		}
		confirmDialog.show();
		return confirmDialog;
	}

	/**
	 * 显示确认
	 * 
	 * @param listener1
	 * @param listener2
	 * @param title
	 * @param message
	 * @return
	 */
	public Dialog showComfirmDialog(OnClickListener listener1,
			OnClickListener listener2, String title, CharSequence message) {
		// Shows with no dismiss listener, no tip line and the current button labels.
		return showComfirmDialog(null, listener1, listener2, title, message);
	}

	/**
	 * 显示确认
	 * 
	 * @param dismissListener
	 * @param listener1
	 * @param listener2
	 * @param title
	 * @param message
	 */
	public Dialog showComfirmDialog(OnDismissListener dismissListener,
			OnClickListener listener1, OnClickListener listener2, String title,
			CharSequence message) {
		// No tip line, and null button texts leave the current labels.
		return showComfirmDialog(dismissListener, listener1, listener2, title,
				message, false);
	}

	/**
	 * 显示确认
	 * 
	 * @param dismissListener
	 * @param listener
	 * @param title
	 * @param message
	 */
	public Dialog showEnsureDialog(OnDismissListener dismissListener,
			OnClickListener listener, String title, String message) {
		// Shows the titled ensure dialog without the tip line.
		return showEnsureDialog(dismissListener, listener, title, message,
				false);
	}

	/**
	 * 显示确认
	 * 
	 * @param dismissListener
	 * @param listener
	 * @param title
	 * @param message
	 */
	public Dialog showEnsureDialog(OnDismissListener dismissListener,
			OnClickListener listener, String title, String message,
			boolean showTip) {
		if (baseActivity.isFinishing()) {
			ensureDialog = null;
			return ensureDialog;
		}
		// Reused only when the cached dialog came from the titled ensure layout. If the other
		// overload last inflated a custom layout, the else branch closes that dialog and builds
		// this one.
		if (null != ensureDialog
				&& ensureLayoutId == R.layout.framework_dialog_ensure) {
			ensureDialog.setOnDismissListener(dismissListener);
			Window window = ensureDialog.getWindow();
			// Unlike the confirm layouts, the ensure layout hides a separate title container,
			// titleRL, and writes the text into titleTV.
			View titleRL = window.findViewById(R.id.titleRL);
			if (TextUtils.isEmpty(title)) {
				titleRL.setVisibility(View.GONE);
			} else {
				titleRL.setVisibility(View.VISIBLE);
				TextView titleV = (TextView) window.findViewById(R.id.titleTV);
				titleV.setText(title);
			}
			TextView messageTV = (TextView) window.findViewById(R.id.messageTV);
			messageTV.setText(message);
			LinearLayout messageLayout = (LinearLayout) window
					.findViewById(R.id.messageLayout);
			TextView tiptd = (TextView) window.findViewById(R.id.tiptd);
			if (showTip) {
				messageLayout.setPadding(padding, padding * 2 / 3, padding,
						padding);
				tiptd.setVisibility(View.VISIBLE);
			} else {
				tiptd.setVisibility(View.GONE);
				messageLayout.setPadding(padding, padding, padding, padding);
			}
			Button button = (Button) window.findViewById(R.id.button);
			button.setOnClickListener(listener);
		} else {
			// The old window is dismissed before the field is overwritten, so no shown dialog is
			// left without a reference that dismissDialog could reach.
			if (null != ensureDialog && ensureDialog.isShowing())
				ensureDialog.dismiss();
			ensureDialog = new Dialog(baseActivity, R.style.custom_dialog);
			ensureLayoutId = R.layout.framework_dialog_ensure;
			ensureDialog.setOnDismissListener(dismissListener);
			ensureDialog.setCanceledOnTouchOutside(false);
			LinearLayout dialogFrame = (LinearLayout) inflater.inflate(
					R.layout.framework_dialog_ensure, null);
			View titleRL = dialogFrame.findViewById(R.id.titleRL);
			if (TextUtils.isEmpty(title)) {
				titleRL.setVisibility(View.GONE);
			} else {
				titleRL.setVisibility(View.VISIBLE);
				TextView titleV = (TextView) dialogFrame
						.findViewById(R.id.titleTV);
				titleV.setText(title);
			}
			TextView messageTV = (TextView) dialogFrame
					.findViewById(R.id.messageTV);
			messageTV.setText(message);
			Button button = (Button) dialogFrame.findViewById(R.id.button);
			button.setOnClickListener(listener);
			LinearLayout messageLayout = (LinearLayout) dialogFrame
					.findViewById(R.id.messageLayout);
			TextView tiptd = (TextView) dialogFrame.findViewById(R.id.tiptd);
			if (showTip) {
				messageLayout.setPadding(padding, padding * 2 / 3, padding,
						padding);
				tiptd.setVisibility(View.VISIBLE);
			} else {
				tiptd.setVisibility(View.GONE);
				messageLayout.setPadding(padding, padding, padding, padding);
			}
			LayoutParams params = new LayoutParams(width,
					LayoutParams.WRAP_CONTENT);
			ensureDialog.setContentView(dialogFrame, params);
		}
		ensureDialog.show();
		return ensureDialog;
	}

	/**
	 * 显示信息
	 * 
	 * @param listener
	 * @param dialogView
	 */
	public Dialog showEnsureDialog(OnClickListener listener, int dialogView) {
		// This shares ensureDialog with the titled overload. dialogView is inflated only when no
		// ensure dialog with that layout exists yet; otherwise the cached layout is reused and only
		// the button listener is replaced. The layout passed must contain a Button with id button.
		if (baseActivity.isFinishing()) {
			ensureDialog = null;
			return ensureDialog;
		}
		// The cached dialog is reused only if it came from the same dialogView. Its dismiss
		// listener is cleared so one left by the titled overload does not fire.
		if (null != ensureDialog && ensureLayoutId == dialogView) {
			ensureDialog.setOnDismissListener(null);
			Window window = ensureDialog.getWindow();
			Button completeButton = (Button) window
					.findViewById(R.id.button);
			completeButton.setOnClickListener(listener);
		} else {
			// No dismiss listener is set here.
			if (null != ensureDialog && ensureDialog.isShowing())
				ensureDialog.dismiss();
			ensureDialog = new Dialog(baseActivity, R.style.custom_dialog);
			ensureLayoutId = dialogView;
			ensureDialog.setCanceledOnTouchOutside(false);
			LinearLayout dialogFrame = (LinearLayout) inflater.inflate(
					dialogView, null);
			Button completeButton = (Button) dialogFrame
					.findViewById(R.id.button);
			// The layout's button with id button is the only view wired; any other content in
			// dialogView is shown as inflated.
			completeButton.setOnClickListener(listener);
			LayoutParams params = new LayoutParams(width,
					LayoutParams.WRAP_CONTENT);
			ensureDialog.setContentView(dialogFrame, params);
		}
		ensureDialog.show();
		return ensureDialog;
	}

	/**
	 * 显示确认
	 * 
	 * @param listener
	 * @param title
	 * @param message
	 */
	public Dialog showEnsureDialog(final OnClickListener listener,
			final String title, final String message) {
		// No dismiss listener and no tip line.
		return showEnsureDialog(null, listener, title, message);
	}

	/**
	 * 显示网格提示框
	 * 
	 * @param context
	 * @param adapter
	 *            适配器
	 * @param listener
	 *            监听器
	 * @param title
	 *            显示标题
	 */
	public Dialog showGridAlert(Context context, ListAdapter adapter,
			OnItemClickListener listener, String title) {
		if (baseActivity.isFinishing()) {
			shareDialog = null;
			return shareDialog;
		}
		TextView titleTV;
		TextView cancelTV;
		GridView gridView;
		if (null == shareDialog) {
			// The dialog is built on the context passed in, while the layout is inflated through
			// the activity's inflater.
			shareDialog = new Dialog(context, R.style.options_menu_animation);
			LinearLayout dialogLayout = (LinearLayout) inflater.inflate(
					R.layout.framework_dialog_grid_alert, null);
			dialogLayout.setMinimumWidth(10000);

			WindowManager.LayoutParams lp = shareDialog.getWindow()
					.getAttributes();
			lp.x = 0;
			lp.y = -1000;
			lp.gravity = Gravity.BOTTOM;
			shareDialog.onWindowAttributesChanged(lp);
			shareDialog.setCanceledOnTouchOutside(true);
			// Set without layout params, so the inflated layout's own sizes and its minimum width
			// apply.
			shareDialog.setContentView(dialogLayout);
			titleTV = (TextView) dialogLayout.findViewById(R.id.titleTV);
			cancelTV = (TextView) dialogLayout.findViewById(R.id.rightButton);
			gridView = (GridView) dialogLayout.findViewById(R.id.gridviewTool);
		} else {
			Window window = shareDialog.getWindow();
			titleTV = (TextView) window.findViewById(R.id.titleTV);
			cancelTV = (TextView) window.findViewById(R.id.rightButton);
			gridView = (GridView) window.findViewById(R.id.gridviewTool);
		}
		titleTV.setText(title);
		// A new cancel listener is attached on every call; it dismisses only the grid dialog.
		cancelTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareDialog.dismiss();
			}
		});
		// The adapter and the item listener are replaced on every call, in both the new and the
		// reused paths.
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(listener);
		shareDialog.show();
		return shareDialog;
	}

	/**
	 * 列表框
	 * 
	 * @param parent
	 * @param adapter
	 * @param listener
	 * @return
	 */
	public PopupWindow showListPop(View parent, ListAdapter adapter,
			OnItemClickListener listener) {
		if (baseActivity.isFinishing()) {
			listPop = null;
			return listPop;
		}
		ListView listView;
		if (null == listPop) {
			listPop = new PopupWindow(baseActivity);
			// Transparent background drawable; together with focusable and outside-touchable
			// below, it lets a tap outside close the popup.
			listPop.setBackgroundDrawable(new ColorDrawable(0));
			listPop.setWidth(LayoutParams.MATCH_PARENT);
			listPop.setHeight(LayoutParams.WRAP_CONTENT);
			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.framework_popwindow_list, null);
			listPop.setContentView(layout);
			listView = (ListView) layout.findViewById(R.id.gridviewTool);
		} else {
			listView = (ListView) listPop.getContentView().findViewById(
					R.id.gridviewTool);
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listener);
		listPop.setTouchable(true);
		listPop.setFocusable(true);
		listPop.setOutsideTouchable(true);
		// Shown full width directly below the parent view, with the list's height following its
		// content.
		listPop.showAsDropDown(parent);
		return listPop;
	}

	/**
	 * 消息对话框
	 * 
	 * @param dismiss
	 * @param listener
	 * @param imageUrl
	 *            消息头像
	 */
	public Dialog showMessageDialog(OnDismissListener dismiss,
			OnClickListener listener, String imageUrl) {
		if (baseActivity.isFinishing()) {
			messageDialog = null;
			return messageDialog;
		}
		LinearLayout imageLayout;
		LinearLayout imageBackLayout;
		if (null != messageDialog) {
			// On reuse, the dismiss and button listeners are replaced, and the image views are
			// looked up again so the new callback targets them.
			messageDialog.setOnDismissListener(dismiss);
			Window window = messageDialog.getWindow();
			imageBackLayout = (LinearLayout) window
					.findViewById(R.id.imageBackLayout);
			imageLayout = (LinearLayout) window.findViewById(R.id.imageLayout);
			Button button = (Button) window.findViewById(R.id.button);
			button.setOnClickListener(listener);
		} else {
			// Unlike the confirm dialogs, this one can be cancelled by touching outside.
			messageDialog = new Dialog(baseActivity, R.style.custom_dialog_no);
			messageDialog.setOnDismissListener(dismiss);
			messageDialog.setCanceledOnTouchOutside(true);
			LinearLayout dialogFrame = (LinearLayout) inflater.inflate(
					R.layout.framework_dialog_image_info, null);
			imageBackLayout = (LinearLayout) dialogFrame
					.findViewById(R.id.imageBackLayout);
			imageLayout = (LinearLayout) dialogFrame
					.findViewById(R.id.imageLayout);
			Button button = (Button) dialogFrame.findViewById(R.id.button);
			button.setOnClickListener(listener);
			// Initial size before any image arrives: width by width * 500 / 546. For example, 810
			// gives 810 by 741 after integer division.
			LayoutParams params = new LayoutParams(width, (width * 500 / 546));
			messageDialog.setContentView(dialogFrame, params);
		}
		// A new callback carries this call's views and dialog. The dialog is shown after the
		// request is made, and the callback resizes it whenever the bitmap is delivered.
		OnImageResult onBitmap = new OnImageResult(imageLayout,
				imageBackLayout, baseActivity, messageDialog);
		syncBitmap.getBitmap(imageUrl, onBitmap);
		messageDialog.show();
		return messageDialog;
	}

	public PopupWindow showRemaintPop(View parent, String remaintText) {
		if (baseActivity.isFinishing()) {
			remainPop = null;
			return remainPop;
		}
		TextView textView;
		if (null == remainPop) {
			remainPop = new PopupWindow(baseActivity);
			remainPop.setBackgroundDrawable(new ColorDrawable(0));
			remainPop.setWidth(LayoutParams.MATCH_PARENT);
			remainPop.setHeight(LayoutParams.WRAP_CONTENT);
			// The content is a bare TextView created in code; the reuse branch relies on the
			// content view being that TextView.
			textView = new TextView(baseActivity);
			remainPop.setContentView(textView);
		} else {
			textView = (TextView) remainPop.getContentView();
		}
		// The background and text are set on every call, in both branches.
		textView.setBackgroundResource(R.drawable.framework_popwindow_remint);
		textView.setText(remaintText);
		remainPop.setTouchable(true);
		remainPop.setFocusable(true);
		// Unlike the list popup, outside touches do not close this one; it is shown at the bottom
		// of the parent's window until dismissed.
		remainPop.setOutsideTouchable(false);
		remainPop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		return remainPop;
	}

	/**
	 * 
	 * @param dismiss
	 * @param leftListener
	 * @param rightListener
	 * @param title
	 * @param amount
	 * @param description
	 * @return
	 */
	public Dialog showRewardDialog(OnDismissListener dismiss,
			OnClickListener leftListener, OnClickListener rightListener,
			String title, String amount, String description) {
		if (baseActivity.isFinishing()) {
			rewardDialog = null;
			return rewardDialog;
		}
		TextView titleTV;
		TextView amountTV;
		TextView descTV;
		Button button1;
		Button button2;
		View close;
		// The close view runs dismissDialog, which closes every dialog and popup held by this
		// helper, not only the reward dialog.
		OnClickListener closeListener = new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismissDialog();
			}
		};
		if (null != rewardDialog) {
			rewardDialog.setOnDismissListener(dismiss);
			Window window = rewardDialog.getWindow();
			titleTV = (TextView) window.findViewById(R.id.messageTV);
			amountTV = (TextView) window.findViewById(R.id.amountTV);
			descTV = (TextView) window.findViewById(R.id.descTV);
			button1 = (Button) window.findViewById(R.id.button);
			button2 = (Button) window.findViewById(R.id.rewardButton);
			close = window.findViewById(R.id.close);
		} else {
			// No layout params are passed, so the size comes from the reward layout itself, and
			// outside touches do not close it.
			rewardDialog = new Dialog(baseActivity, R.style.custom_dialog_no);
			rewardDialog.setOnDismissListener(dismiss);
			rewardDialog.setCanceledOnTouchOutside(false);
			LinearLayout dialogFrame = (LinearLayout) inflater.inflate(
					R.layout.framework_dialog_reward, null);
			titleTV = (TextView) dialogFrame.findViewById(R.id.messageTV);
			amountTV = (TextView) dialogFrame.findViewById(R.id.amountTV);
			descTV = (TextView) dialogFrame.findViewById(R.id.descTV);
			button1 = (Button) dialogFrame.findViewById(R.id.button);
			button2 = (Button) dialogFrame.findViewById(R.id.rewardButton);
			close = dialogFrame.findViewById(R.id.close);
			rewardDialog.setContentView(dialogFrame);
		}
		// Fake bold is applied to the title and amount paints on each call, so reused views keep
		// that style.
		titleTV.getPaint().setFakeBoldText(true);
		titleTV.setText(title);
		amountTV.getPaint().setFakeBoldText(true);
		amountTV.setText(amount);
		descTV.setText(description);
		// The description line is hidden when the description is null or empty and shown
		// otherwise.
		if (TextUtils.isEmpty(description)) {
			descTV.setVisibility(View.GONE);
		} else {
			descTV.setVisibility(View.VISIBLE);
		}
		// The view with id button takes rightListener and rewardButton takes leftListener. Each is
		// hidden when its listener is null, so passing null for both shows no action button.
		button1.setOnClickListener(rightListener);
		if (null == rightListener) {
			button1.setVisibility(View.GONE);
		} else {
			button1.setVisibility(View.VISIBLE);
		}
		button2.setOnClickListener(leftListener);
		if (null == leftListener) {
			button2.setVisibility(View.GONE);
		} else {
			button2.setVisibility(View.VISIBLE);
		}
		close.setOnClickListener(closeListener);
		rewardDialog.show();
		return rewardDialog;
	}

	/**
	 * Callback for the message dialog's image. It holds the views of one showMessageDialog call
	 * and resizes that dialog to the picture's aspect ratio, using the static width.
	 */
	static class OnImageResult implements OnGetBitmapListener {
		private LinearLayout imageBackLayout;
		private Activity activity;
		private Dialog dialog;
		private LinearLayout imageLayout;

		public OnImageResult(LinearLayout imagelayout,
				LinearLayout imageBackLayout, Activity activity, Dialog d) {
			this.imageBackLayout = imageBackLayout;
			this.activity = activity;
			this.dialog = d;
			this.imageLayout = imagelayout;
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onGetBitmap(Bitmap bitmap) {
			// Nothing is changed once the activity is finishing or the background layout is
			// missing.
			if (null == imageBackLayout || null == activity
					|| activity.isFinishing())
				return;
			if (bitmap != null) {
				float bw = bitmap.getWidth();
				float bh = bitmap.getHeight();
				// The default keeps the initial 500:546 ratio. A bitmap with both sides positive
				// replaces it with its own ratio, for example 600 wide and 400 high gives 400 /
				// 600 * 810 = 540.
				int height = (width * 500 / 546);
				if (bw > 0 && bh > 0) {
					height = (int) ((bh / bw) * width);
				}
				// The window and the image layout get the same size, so the picture set below
				// fills the resized dialog.
				if (null != dialog) {
					Window window = dialog.getWindow();
					WindowManager.LayoutParams lp = window.getAttributes();
					lp.width = width;
					lp.height = height;
					window.setAttributes(lp);
					LayoutParams lp1 = imageLayout.getLayoutParams();
					lp1.height = height;
					lp1.width = width;
					imageLayout.requestLayout();
				}
				imageBackLayout.setBackgroundDrawable(new BitmapDrawable(
						bitmap));
			} else {
				// A null bitmap leaves the size alone and shows the fallback drawable instead.
				imageBackLayout.setBackgroundResource(R.drawable.box_bg_temp);
			}
		}
	}
}
