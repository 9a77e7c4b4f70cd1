// Small working replacement for the mingflowlib FlowLayout: binds a list to item views inflated
// from one layout and lays them out in wrapping rows, aligned left, centred or right.
package com.sming.mingflowlib;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    /** Row alignment: 0 rows start at the left, 1 rows are centred, 2 rows end at the right. */
    private int align = 0;
    private final List<List<View>> rows = new ArrayList<>();
    private final List<Integer> rowWidths = new ArrayList<>();
    private final List<Integer> rowHeights = new ArrayList<>();

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Fills each item's views; called once per list entry after its view is inflated. */
    public interface FlowSetData {
        void getCover(Object data, FlowViewHolder holder, View itemView, int position);
    }

    /** Looks up (and caches) the views of one inflated item. */
    public static class FlowViewHolder {
        private final View itemView;
        private final SparseArray<View> views = new SparseArray<>();

        public FlowViewHolder(View itemView) {
            this.itemView = itemView;
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T getView(int id) {
            View v = views.get(id);
            if (v == null) {
                v = itemView.findViewById(id);
                views.put(id, v);
            }
            return (T) v;
        }

        public FlowViewHolder setText(int id, String text) {
            TextView tv = getView(id);
            tv.setText(text);
            return this;
        }

    }

    public void setAlignByCenter(int align) {
        this.align = align;
        requestLayout();
    }

    /** Replaces all children by one view per entry, inflated from layoutId and filled by setData. */
    public void setAdapter(List<?> list, int layoutId, FlowSetData setData) {
        removeAllViews();
        if (list == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < list.size(); i++) {
            View item = inflater.inflate(layoutId, this, false);
            addView(item);
            if (setData != null) {
                setData.getCover(list.get(i), new FlowViewHolder(item), item, i);
            }
        }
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
