/*
 * Web page shown in a dialog-sized window. After the base onCreate, the window is set to three
 * quarters of the display in each direction. The ensure bar under the page is then shown, and its
 * button closes the screen.
 */
package com.wp.common.ui.activitys;

import android.os.Bundle;
import android.view.Display;
import android.view.View;

import com.norneto.xiuyixiu.R;

/**
 * Web page in a dialog window (see the manifest theme), closed with the ensure button under the
 * page.
 */
public class WebDialogActivity extends WebActivity {

	private View ensureBottom;
	private View ensureBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Display display = getWindowManager().getDefaultDisplay();
		// Integer math: a 1080 x 1920 display gives 1080*3/4 = 810 by 1920*3/4 = 1440.
		this.getWindow().setLayout(display.getWidth() * 3 / 4, display.getHeight() * 3 / 4);
	}

	@Override
	public void findViews() {
		super.findViews();
		this.ensureBottom = this.webviewContain.findViewById(R.id.webDialogEnsureBottom);
		this.ensureBtn = this.webviewContain.findViewById(R.id.ensureBtn);
	}

	@Override
	public void setActions() {
		super.setActions();
		this.ensureBottom.setVisibility(View.VISIBLE);
		this.ensureBtn.setOnClickListener(this.finishBaseActivity);
	}
}
