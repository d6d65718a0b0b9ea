package com.dorririo.status.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Shrinks and fades the pages beside the current one as they scroll away from the centre.
 */
public class ZoomOutPageTransform implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        // position is the page's offset in page widths: 0 is centred and -1 or 1 is one full page
        // to either side.
        if (position < -1 || position > 1) {
            // Off screen on either side
            page.setAlpha(0f);
            return;
        }
        // Position 0.1 gives scale 0.9. Position 0.5 gives 0.5, which is raised to the 0.85 floor.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float vertMargin = page.getHeight() * (1 - scale) / 2;
        float horzMargin = page.getWidth() * (1 - scale) / 2;
        // Keeps the shrunk page next to its neighbour instead of leaving a gap
        page.setTranslationX(position < 0 ? horzMargin - vertMargin / 2 : -horzMargin + vertMargin / 2);
        page.setScaleX(scale);
        page.setScaleY(scale);
        // Maps scale 0.85..1 onto alpha 0.5..1. Scale 0.9 gives 0.5 + (0.05 / 0.15) * 0.5, about
        // 0.67.
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
