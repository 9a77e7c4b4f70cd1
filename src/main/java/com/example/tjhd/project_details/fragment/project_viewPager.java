/*
 * Behaves as a normal ViewPager until setNoScroll(true). From then on it neither intercepts nor
 * handles touch events, so finger swipes don't change the page while child views still get their
 * touches.
 */
package com.example.tjhd.project_details.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The project screen's module pager; swiping can be turned off when it has a single page.
 */
public class project_viewPager extends ViewPager {
    private boolean noScroll = false;

    public project_viewPager(Context context) {
        super(context);
    }

    public project_viewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Can be toggled at any time and takes effect on the next touch event.
     */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noScroll && super.onInterceptTouchEvent(ev);
    }
}
