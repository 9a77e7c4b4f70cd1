/*
 * Lets the user reorder the grid's items by long-press and drag, and sizes the grid to the full
 * height of its content. A long press records the pressed position and dims that cell; from then
 * on onTouchEvent reports each move onto a different cell to the listener as (from, to) and moves
 * the dim along with it. Lifting the finger or cancelling the gesture restores the cell and
 * returns the grid to normal touch handling.
 */
package com.example.tjhd_hy.project.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * Non-scrolling grid whose items are reordered by long-pressing one and dragging it over another:
 * each time it passes onto a new cell the listener gets (from, to) and moves its data.
 */
public class DragGridView extends GridView {
    private OnChanageListener onChanageListener;
    /**
     * INVALID_POSITION means no drag is running; onTouchEvent tests it to choose between normal
     * grid handling and dragging.
     */
    private int mDragPosition = AdapterView.INVALID_POSITION;
    private View mDragView;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                mDragPosition = position;
                mDragView = view;
                view.setAlpha(0.5f);
                return true;
            }
        });
    }

    public void setOnChangeListener(OnChanageListener onChanageListener) {
        this.onChanageListener = onChanageListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
        // size it can carry; with AT_MOST the grid takes the height of all its rows instead of
        // scrolling inside a bounded height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragPosition == AdapterView.INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Keeps a scrolling parent from taking over the gesture while a cell is being
                // dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (to != AdapterView.INVALID_POSITION && to != mDragPosition) {
                    if (onChanageListener != null) {
                        // The listener is called before mDragPosition moves on: long-pressing item
                        // 2 and sliding over 3 and then 4 gives onChange(2, 3) and then
                        // onChange(3, 4).
                        onChanageListener.onChange(mDragPosition, to);
                    }
                    if (mDragView != null) {
                        mDragView.setAlpha(1f);
                    }
                    mDragPosition = to;
                    // Turns the adapter position into a child index: with first visible position 5
                    // and to 7, the dimmed child is index 2.
                    mDragView = getChildAt(to - getFirstVisiblePosition());
                    if (mDragView != null) {
                        mDragView.setAlpha(0.5f);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragView != null) {
                    mDragView.setAlpha(1f);
                }
                mDragView = null;
                mDragPosition = AdapterView.INVALID_POSITION;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return true;
    }

    public interface OnChanageListener {
        void onChange(int from, int to);
    }
}
