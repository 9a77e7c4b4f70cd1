package com.example.tjhd.change_order.sliding;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** The scrolling page inside a DragLayout; DragLayout asks it whether it has reached its bottom. */
public class CustScrollView extends ScrollView {

    public CustScrollView(Context context) {
        super(context);
    }

    public CustScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isAtBottom() {
        return !canScrollVertically(1);
    }
}
