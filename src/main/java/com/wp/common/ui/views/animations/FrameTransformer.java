package com.wp.common.ui.views.animations;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.a.a.a_2;

public class FrameTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.55f;

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();

        // Pages one or more widths away are hidden, so only the current and incoming pages show.
        if (position <= -1) { // [-Infinity,-1]
        	page.setVisibility(View.INVISIBLE);
        	a_2.a(page, 0f);
        } else if (position <= 0) { // (-1,0]
        	page.setVisibility(View.VISIBLE);
        	a_2.a(page, 1f);
        	a_2.d(page, 0);
            a_2.b(page, 1);
            a_2.c(page, 1);
        } else if (position < 1) { // (0,1)
        	page.setVisibility(View.VISIBLE);
        	a_2.a(page, 1 - position * 0.5f);
        	a_2.d(page, -pageWidth * position);
            // Scale falls linearly from 1 at position 0 to MIN_SCALE at 1. For example, position
            // 0.5 gives 0.775.
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            a_2.b(page, scaleFactor);
            a_2.c(page, scaleFactor);
        } else { // [1,+Infinity]
        	page.setVisibility(View.INVISIBLE);
        	a_2.a(page, 0);
        }
    }
}
