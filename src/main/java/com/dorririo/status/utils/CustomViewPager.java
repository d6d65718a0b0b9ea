package com.dorririo.status.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The ViewPager that the full-screen dialogs name in their layouts.
 */
public class CustomViewPager extends ViewPager {

    /**
     * Layout inflation calls this two-argument constructor.
     */
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
