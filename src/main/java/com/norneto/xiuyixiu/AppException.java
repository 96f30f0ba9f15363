/*
 * Acts as the process-wide default uncaught exception handler. When a crash happens, it builds a
 * text report with the thread name, the app version, the OS release and device model, the
 * exception message and one line per stack frame. It then shows that report in a dialog and copies
 * it to the clipboard. The handler is a single shared instance, and it is only installed once
 * getAppExceptionHandler has been called.
 */
package com.norneto.xiuyixiu;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 该类处理APP Crash处理，显示错误信息并复制到剪切板
 */
public class AppException implements Thread.UncaughtExceptionHandler {
	/**
	 * Holds the application context taken from the first caller. It is used for the package
	 * lookup, inflating the dialog and the clipboard service.
	 */
	private Context context;
	private static AppException appException;

	private AppException(Context context) {
		this.context = context;
	}

	/**
	 * The instance is created only on the first call, and later callers' contexts are ignored.
	 * Every call re-registers the same instance as the default handler.
	 */
	public static AppException getAppExceptionHandler(Context context) {
		if (appException == null) {
			appException = new AppException(context.getApplicationContext());
		}
		Thread.setDefaultUncaughtExceptionHandler(appException);

		return appException;
	}

	/**
	 * The "Version: name(code)" line is added only when ctx is non-null and the package lookup
	 * succeeds. Only the top-level frames from ex.getStackTrace() are listed, so the frames of any
	 * cause are not in the report.
	 */
	private String getCrashReport(Context ctx, Throwable ex) {
		StringBuffer exceptionStr = new StringBuffer();
		if (ctx != null) {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi;
			try {
				pi = pm.getPackageInfo(ctx.getPackageName(), 0);
				exceptionStr.append("Version: " + pi.versionName + "("
						+ pi.versionCode + ")\n");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		exceptionStr.append("Android: " + Build.VERSION.RELEASE + "("
				+ Build.MODEL + ")\n");
		exceptionStr.append("Exception: " + ex.getMessage() + "\n");
		StackTraceElement[] elements = ex.getStackTrace();
		for (int i = 0; i < elements.length; i++) {
			exceptionStr.append(elements[i].toString() + "\n");
		}
		return exceptionStr.toString();
	}

	/**
	 * Must run on a thread that has a Looper, because the Dialog needs one to show and handle
	 * clicks. uncaughtException prepares that Looper before calling this method.
	 */
	final void showInfo(final String errorInfo) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final Dialog dialog = new Dialog(context,
				R.style.alert_dialog_panel_push);
		dialog.setCanceledOnTouchOutside(false);
		LinearLayout dialogLayout = (LinearLayout) mInflater.inflate(
				R.layout.view_dialog_panel, null);
		dialogLayout.findViewById(R.id.ll_title)
				.setVisibility(View.GONE);
		((TextView) dialogLayout.findViewById(R.id.tv_message))
				.setText("出问题了，以下错误信息已经复制到剪切板，请发送给客服：\n" + errorInfo + "\n感谢您的协助！");
		((Button) dialogLayout.findViewById(R.id.dialog_button_cancel))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
		((TextView) dialogLayout.findViewById(R.id.tv_no_more_info))
				.setVisibility(View.GONE);
		dialog.setContentView(dialogLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window w = dialog.getWindow();
		// The dialog is built on the application context, which has no activity window token, so
		// its window is given the system-alert type instead.
		w.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
		ClipboardManager cm = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clipboard copy happens after the dialog is shown, and any exception from it is
		// swallowed, so a clipboard failure cannot stop the report from being displayed.
		try {
			cm.setText(errorInfo);
		} catch (Exception e) {

		}

	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		String crashReport = "";
		final String report;
		if (thread != null) {
			// The thread line is added only when a thread is given, so the report then starts like
			// "Thread:main" followed by the version line.
			crashReport = "Thread:" + thread.getName() + "\n";
		}
		crashReport += getCrashReport(context, ex);
		report = crashReport;
		// The dialog is shown from a new thread with its own Looper, not from the crashing thread.
		// Looper.loop() blocks, which keeps this thread alive to process the dialog's events.
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				showInfo(report);
				Looper.loop();
			}

		}.start();
	}
}
