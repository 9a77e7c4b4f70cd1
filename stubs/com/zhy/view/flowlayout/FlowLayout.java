// Small working replacement for the zhy flowlayout FlowLayout: lays its children out left to
// right in rows that wrap at the available width (child margins respected), rows aligned left by
// default (the mingflowlib replacement also centres or right-aligns them).
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    /** Row alignment: 0 rows start at the left, 1 rows are centred, 2 rows end at the right. */
    protected int align = 0;
    private final List<List<View>> rows = new ArrayList<>();
    private final List<Integer> rowWidths = new ArrayList<>();
    private final List<Integer> rowHeights = new ArrayList<>();

    public FlowLayout(Context context) {
        this(context, null);
    }

    /**
     * The attrs go only to ViewGroup: unlike the zhy FlowLayout, no tag_gravity is read from XML,
     * so rows stay left-aligned unless a subclass changes align.
     */
    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int maxLine = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        rows.clear();
        rowWidths.clear();
        rowHeights.clear();
        List<View> row = new ArrayList<>();
        int lineWidth = 0, lineHeight = 0, widest = 0, total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (!row.isEmpty() && lineWidth + w > maxLine) {
                rows.add(row);
                rowWidths.add(lineWidth);
                rowHeights.add(lineHeight);
                widest = Math.max(widest, lineWidth);
                total += lineHeight;
                row = new ArrayList<>();
                lineWidth = 0;
                lineHeight = 0;
            }
            row.add(child);
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
        }
        if (!row.isEmpty()) {
            rows.add(row);
            rowWidths.add(lineWidth);
            rowHeights.add(lineHeight);
            widest = Math.max(widest, lineWidth);
            total += lineHeight;
        }
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : widest + getPaddingLeft() + getPaddingRight();
        // Wrap-content width is capped at the AT_MOST size here, as resolveSize caps the height
        // below; the zhy FlowLayout reports the full content size whenever the mode is not
        // EXACTLY.
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        int height = resolveSize(total + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int inner = getWidth() - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        for (int i = 0; i < rows.size(); i++) {
            int free = Math.max(0, inner - rowWidths.get(i));
            int left = getPaddingLeft() + (align == 1 ? free / 2 : align == 2 ? free : 0);
            for (View child : rows.get(i)) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int cl = left + lp.leftMargin;
                int ct = top + lp.topMargin;
                child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            top += rowHeights.get(i);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
