/*
 * Splits the view's height, minus the navigation bar, into equal slots, one per INDEX letter, and
 * draws each letter centred in its slot, highlighting the one under the finger. On down and move,
 * the touch's y is mapped to a slot and clamped, and the listener is told only when the slot
 * changes; on up or cancel, the highlight is cleared. All four of these events are consumed.
 */
package com.example.tjhd.project_details.project_reconnaissance.look_report.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The vertical index letters beside the city list; touching a letter reports it and its place.
 */
public class SideIndexBar extends View {
    /**
     * "定" at index 0 is the located-city entry that CityListAdapter.scrollToSection handles on its
     * own.
     */
    private static final String[] INDEX = {"定", "A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "P", "Q",
            "R", "S", "T", "W", "X", "Y", "Z"};
    private Paint mPaint;
    /**
     * -1 means no letter is being touched and none is highlighted.
     */
    private int mCurrentIndex = -1;
    private int mNavigationBarHeight;
    private OnIndexTouchedChangedListener mListener;

    public SideIndexBar(Context context) {
        this(context, null);
    }

    public SideIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(ScreenUtil.sp2px(context, 12));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Keeps the letters above a navigation bar of this height (px). */
    public void setNavigationBarHeight(int height) {
        mNavigationBarHeight = height;
        invalidate();
    }

    public void setOnIndexChangedListener(OnIndexTouchedChangedListener listener) {
        mListener = listener;
    }

    private float itemHeight() {
        // The minimum of 1 px keeps the slot height positive before layout. For example, a 920 px
        // view with no navigation bar gives 920 / 23 = 40 px per letter.
        return (float) Math.max(getHeight() - mNavigationBarHeight, 1) / INDEX.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < INDEX.length; i++) {
            mPaint.setColor(Color.parseColor(i == mCurrentIndex ? "#409DFE" : "#666666"));
            // Centres the glyph in its slot by offsetting the slot's middle by half of ascent plus
            // descent.
            float y = itemHeight * i + itemHeight / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(INDEX[i], getWidth() / 2f, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // For example, with 40 px slots, y = 130 gives index 3, which is "C".
                int index = (int) (event.getY() / itemHeight());
                // Clamps touches that move above or below the view to the first or last letter.
                index = Math.max(0, Math.min(INDEX.length - 1, index));
                // Reports only a change of letter, so moving within one slot does not repeat the
                // callback.
                if (index != mCurrentIndex) {
                    mCurrentIndex = index;
                    if (mListener != null) mListener.onIndexChanged(INDEX[index], index);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clears the highlight once the finger lifts or the gesture is cancelled.
                mCurrentIndex = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnIndexTouchedChangedListener {
        void onIndexChanged(String index, int position);
    }
}
