/*
 * Extends ScrollView so that some children stay pinned while the content scrolls. On every scroll,
 * and whenever setStickTop is called, direct children of the single content ViewGroup that are
 * tagged "sticky" are shifted down to stay at the stickTop offset. Each scroll is then passed on
 * to an optional listener.
 */
package com.example.tjhd.project_details.procurement.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/** A ScrollView that reports its scroll position and keeps views tagged "sticky" pinned below the stick top. */
public class StickyScrollView extends ScrollView {
    private OnScrollChangedListener listener;
    /**
     * The offset in pixels from the visible top where sticky children hold. It defaults to 0.
     */
    private int stickTop;

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    public void setStickTop(int stickTop) {
        this.stickTop = stickTop;
        updateSticky();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateSticky();
        if (listener != null) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    private void updateSticky() {
        // Does nothing unless the first child is a ViewGroup. Only that group's direct children
        // are checked, not deeper descendants.
        if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) {
            return;
        }
        ViewGroup content = (ViewGroup) getChildAt(0);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if ("sticky".equals(child.getTag())) {
                // With scrollY 300, stickTop 50 and child top 200, the translation is 150, which
                // keeps the child 50 px below the visible top. Before the child reaches that point
                // the result is negative and is clamped to 0.
                child.setTranslationY(Math.max(0, getScrollY() + stickTop - child.getTop()));
            }
        }
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
