/*
 * Stack-style page transformer. Pages at or left of center stay full size in place. The incoming
 * right-hand page is held in place, shrunk toward MIN_SCALE and half-faded, so it seems to grow
 * from behind. Pages fully off screen are hidden.
 */
package com.wp.common.ui.views.animations;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class FrameTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.55f;

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();

        if (position <= -1) { // [-Infinity,-1]
        	page.setVisibility(View.INVISIBLE);
        	ViewHelper.setAlpha(page, 0f);
        } else if (position <= 0) { // (-1,0]
        	page.setVisibility(View.VISIBLE);
        	ViewHelper.setAlpha(page, 1f);
        	ViewHelper.setTranslationX(page, 0);
            ViewHelper.setScaleX(page, 1);
            ViewHelper.setScaleY(page, 1);
        } else if (position < 1) { // (0,1)
        	page.setVisibility(View.VISIBLE);
        	ViewHelper.setAlpha(page, 1 - position * 0.5f);
        	// Cancels the page's default sliding offset so it stays stacked under the current
        	// page.
        	ViewHelper.setTranslationX(page, -pageWidth * position);
            // Example: position 0.5 gives scale 0.55 + 0.45 × 0.5 = 0.775, with alpha 0.75.
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            ViewHelper.setScaleX(page, scaleFactor);
            ViewHelper.setScaleY(page, scaleFactor);
        } else { // [1,+Infinity]
        	page.setVisibility(View.INVISIBLE);
        	ViewHelper.setAlpha(page, 0);
        }
    }
}
