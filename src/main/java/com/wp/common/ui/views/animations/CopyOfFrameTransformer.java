/*
 * Page transformer whose transformPage only reads the page width and changes nothing, so pages
 * keep ViewPager's default motion.
 */
package com.wp.common.ui.views.animations;

import android.support.v4.view.ViewPager;
import android.view.View;

public class CopyOfFrameTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        page.getWidth();

    }
}
