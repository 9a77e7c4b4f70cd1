/*
 * An EditText subclass that forwards each focus change to one optional listener, so a screen can
 * react when the password field is entered or left.
 */
package com.example.base;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Password field that tells its listener each time it gains or loses focus.
 */
public class change_password_editText extends EditText {
    private onFocusChange mListener;

    public change_password_editText(Context context) {
        super(context);
    }

    public change_password_editText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public change_password_editText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The superclass handles the change first, so the field's own focus state is already updated
     * when the listener runs; with no listener set, nothing beyond normal EditText handling
     * happens.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (mListener != null) {
            mListener.mFocusChange(focused);
        }
    }

    /**
     * Holds a single listener: a later call replaces the earlier one, and null stops the reports.
     */
    public void setonFocusChange(onFocusChange listener) {
        this.mListener = listener;
    }

    public interface onFocusChange {
        void mFocusChange(boolean mFocus);
    }
}
