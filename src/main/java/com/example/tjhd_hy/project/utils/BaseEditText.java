package com.example.tjhd_hy.project.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Search field that tells its listener each time it gains focus (the screens use it to switch to
 * their search state).
 */
public class BaseEditText extends EditText {
    private OnMyClickListener mListener;

    public BaseEditText(Context context) {
        super(context);
    }

    public BaseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused && mListener != null) {
            mListener.onMyClick();
        }
    }

    public void setOnMyFocusChangeListenerr(OnMyClickListener listener) {
        this.mListener = listener;
    }

    public interface OnMyClickListener {
        void onMyClick();
    }
}
