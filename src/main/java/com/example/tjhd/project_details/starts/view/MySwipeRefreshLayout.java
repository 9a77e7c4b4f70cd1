/*
 * Overrides only touch interception. It records where a gesture starts, and once a move passes the
 * touch slop and is wider than it is tall, it stops intercepting for the rest of that gesture.
 * Every other event goes to SwipeRefreshLayout's own handling.
 */
package com.example.tjhd.project_details.starts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A pull-to-refresh layout that leaves horizontal swipes to the pager inside it.
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * The system's scaled touch slop, in pixels.
     */
    private final int touchSlop;
    private float startX, startY;
    private boolean dragHorizontal;

    public MySwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                // Each new gesture starts undecided.
                dragHorizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is judged horizontal it stays that way until up or cancel, even
                // if it later turns vertical.
                if (dragHorizontal) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // Example with a slop of 16: dx 30 and dy 10 count as horizontal; dx 12 and dy 2
                // are still under the slop, so the refresh layout decides.
                if (dx > touchSlop && dx > dy) {
                    dragHorizontal = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragHorizontal = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
