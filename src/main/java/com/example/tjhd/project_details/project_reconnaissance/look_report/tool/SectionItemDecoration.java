/*
 * Reserves a header gap above each row that starts a section and paints a band with the section
 * label into it. Row 0's section is always "定位城市"; the others use City.getSection, and a row
 * starts a section when its section differs from the previous row's. mData must be the same list
 * the adapter shows, in the same order, or headers land on the wrong rows.
 */
package com.example.tjhd.project_details.project_reconnaissance.look_report.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Draws the index letter as a header above the first city of each section.
 */
public class SectionItemDecoration extends RecyclerView.ItemDecoration {
    private List<City> mData;
    private Paint mBgPaint, mTextPaint;
    private int mSectionHeight, mTextOffset, mPadding;

    public SectionItemDecoration(Context context, List<City> data) {
        mData = data;
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setColor(Color.parseColor("#F5F5F5"));
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.parseColor("#999999"));
        mTextPaint.setTextSize(ScreenUtil.sp2px(context, 14));
        mSectionHeight = ScreenUtil.dp2px(context, 30);
        mPadding = ScreenUtil.dp2px(context, 16);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Baseline that centres the text vertically in the band; the font's top is negative. For
        // example, with a 90 px band, top -40 and bottom 10, the result is (90 - 10 + 40) / 2 =
        // 60.
        mTextOffset = (int) ((mSectionHeight - fm.bottom - fm.top) / 2);
    }

    private String section(int position) {
        // Row 0 gets a fixed label whatever city it holds.
        return position == 0 ? "定位城市" : mData.get(position).getSection();
    }

    private boolean isFirst(int position) {
        // Row 1 always starts a section, because getSection returns a single character that never
        // equals "定位城市".
        return position == 0 || !section(position).equals(section(position - 1));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // getChildAdapterPosition returns -1 for a view that is being removed; such views get no
        // gap.
        if (position >= 0 && position < mData.size() && isFirst(position)) {
            outRect.set(0, mSectionHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position >= 0 && position < mData.size() && isFirst(position)) {
                // The band fills the gap that getItemOffsets reserved above the child.
                int bottom = child.getTop();
                int top = bottom - mSectionHeight;
                c.drawRect(left, top, right, bottom, mBgPaint);
                c.drawText(section(position), left + mPadding, top + mTextOffset, mTextPaint);
            }
        }
    }
}
