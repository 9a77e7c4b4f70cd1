/*
 * Wraps SeekBar's change listener so that each progress change also reports where the thumb sits
 * along the track, in pixels. The caller registers an OnIndicatorSeekBarChangeListener through
 * setOnSeekBarChangeListener, and thumbOffset computes the offset from the view's current width,
 * padding and max.
 */
package com.example.tjhd.project_details.construction_process.progress.constructor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/** SeekBar whose change listener also gets the thumb's x offset in pixels, for a label that follows it. */
public class BaseSeekBar extends AppCompatSeekBar {

    public BaseSeekBar(Context context) {
        super(context);
    }

    public BaseSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnIndicatorSeekBarChangeListener {
        void onProgressChanged(SeekBar seekBar, int progress, float progressFloat);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }

    /**
     * The listener must not be null: each callback is forwarded to it without a check.
     */
    public void setOnSeekBarChangeListener(final OnIndicatorSeekBarChangeListener listener) {
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is dropped, so changes made in code are reported the same way as drags.
                listener.onProgressChanged(seekBar, progress, thumbOffset(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(seekBar);
            }
        });
    }

    /**
     * Example: width 600 with padding 20 on each side gives a 560px track; progress 25 of max 100
     * gives 560 × 25 / 100 = 140.
     */
    private float thumbOffset(int progress) {
        int track = getWidth() - getPaddingLeft() - getPaddingRight();
        // A max of 0 gives an offset of 0, which avoids dividing by zero.
        return getMax() == 0 ? 0 : (float) track * progress / getMax();
    }
}
