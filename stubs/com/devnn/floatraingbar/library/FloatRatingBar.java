// Small working replacement for FloatRatingBar: draws five stars, filled up to a fractional rate
// (e.g. 3.5 fills three and a half stars).
package com.devnn.floatraingbar.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class FloatRatingBar extends View {
    private static final int STARS = 5;
    private float rate;
    private final Paint empty = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint filled = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();

    public FloatRatingBar(Context context) {
        this(context, null);
    }

    public FloatRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        empty.setColor(Color.parseColor("#E0E0E0"));
        filled.setColor(Color.parseColor("#FFB400"));
    }

    public void setRate(float rate) {
        this.rate = Math.max(0, Math.min(STARS, rate));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        int gap = size / 4;
        int w = getPaddingLeft() + getPaddingRight() + STARS * size + (STARS - 1) * gap;
        int h = getPaddingTop() + getPaddingBottom() + size;
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        // Star size fits both the height and five stars with quarter-size gaps across the width.
        float size = Math.min(h, w / (STARS + (STARS - 1) * 0.25f));
        float gap = size / 4;
        float top = getPaddingTop() + (h - size) / 2;
        for (int i = 0; i < STARS; i++) {
            float left = getPaddingLeft() + i * (size + gap);
            makeStar(left, top, size);
            canvas.drawPath(star, empty);
            float part = Math.max(0, Math.min(1, rate - i));
            if (part > 0) {
                int save = canvas.save();
                canvas.clipRect(left, top, left + size * part, top + size);
                canvas.drawPath(star, filled);
                canvas.restoreToCount(save);
            }
        }
    }

    private void makeStar(float left, float top, float size) {
        star.reset();
        float cx = left + size / 2, cy = top + size / 2;
        float outer = size / 2, inner = outer * 0.4f;
        for (int k = 0; k < 10; k++) {
            double a = Math.PI / 5 * k - Math.PI / 2;
            float r = k % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(a));
            float y = cy + (float) (r * Math.sin(a));
            if (k == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
