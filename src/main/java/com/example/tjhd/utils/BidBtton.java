/*
 * Creates a 56dp oval text button in code and attaches it to the activity's android.R.id.content
 * FrameLayout at the bottom end, 16dp from the side and 80dp above the bottom. show and hide add
 * and remove the same view instance, each guarded by its current parent, so repeated calls do
 * nothing. destory hides it and drops the click listener.
 */
package com.example.tjhd.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.base.Util;

/**
 * Round floating "招投标" button laid over the bottom right of an activity's content.
 */
public class BidBtton {
    private Activity mActivity;
    private TextView mButton;

    public BidBtton(Activity activity) {
        mActivity = activity;
        mButton = new TextView(activity);
        mButton.setText("招投标");
        mButton.setTextSize(12);
        mButton.setTextColor(Color.WHITE);
        mButton.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(Color.parseColor("#409DFE"));
        mButton.setBackground(bg);
    }

    public void show() {
        // Already attached. Adding a view that already has a parent would throw
        // IllegalStateException.
        if (mButton.getParent() != null) {
            return;
        }
        // Margins and size are converted from dp, so the button keeps the same physical size on
        // every screen density.
        int size = Util.dip2px(mActivity, 56);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.END);
        params.setMargins(0, 0, Util.dip2px(mActivity, 16), Util.dip2px(mActivity, 80));
        ((FrameLayout) mActivity.findViewById(android.R.id.content)).addView(mButton, params);
    }

    public void hide() {
        if (mButton.getParent() != null) {
            ((ViewGroup) mButton.getParent()).removeView(mButton);
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mButton.setOnClickListener(listener);
    }

    /**
     * Clearing the listener releases the caller's handler, which the button would otherwise keep
     * referencing.
     */
    public void destory() {
        hide();
        mButton.setOnClickListener(null);
    }
}
