/*
 * Base fragment whose list-view and update hooks do nothing until a subclass overrides them.
 */
package com.norneto.xiuyixiu.fragment;

import android.support.v4.app.Fragment;

import com.wp.common.ui.views.slidviews.ISlideView;

public class BaseFragment extends Fragment {
	public ISlideView getSlidListView() {
		return null;
	}

	public void updateData() {
	}
}
