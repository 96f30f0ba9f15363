/*
 * Full-screen viewer for one network image. onCreate sets the layout, then calls findViews, init
 * and setActions in that order, because init and setActions use the views that findViews looks up.
 */
package com.wp.common.ui.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.ui.BaseActivity;
import com.norneto.xiuyixiu.R;

/**
 * Shows the network image whose url is in INTENT_DATA over the whole screen.
 */
public class MultipointActicity extends BaseActivity {

	private ImageView image;
	private View close;
	private SyncBitmap syncBitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.tab2_multipoint);
		this.findViews();
		this.init(savedInstanceState);
		this.setActions();
	}

	@Override
	public void findViews() {
		this.image = (ImageView) this.findViewById(R.id.image);
		this.close = this.findViewById(R.id.close);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		// The loader is created for this activity before display loads the INTENT_DATA url into
		// the image view.
		this.syncBitmap = SyncBitmap.create(this);
		this.syncBitmap.display(this.image, this.getIntent().getStringExtra("INTENT_DATA"));
	}

	@Override
	public void setActions() {
		// Tapping close ends the screen through the shared finish listener.
		this.close.setOnClickListener(this.finishBaseActivity);
	}
}
