/*
 * Watches every touch that passes through the layout. A down event records where the finger
 * started and re-arms the trigger. During moves, the listener's onDragNext is called at most once
 * per gesture, and only when the finger has gone up more than dragDistance and the first child
 * cannot scroll further down. Events are never consumed, so children still receive them.
 */
package com.example.tjhd.change_order.sliding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/** Holds a page that scrolls; pulling up further once it is at its bottom asks the listener for the next page. */
public class DragLayout extends FrameLayout {
    private ShowNextPageNotifier nextPageListener;
    private float downY;
    private boolean fired;
    private int dragDistance;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Four system touch slops in pixels, so a slop of 8 px needs an upward pull of more than
        // 32 px.
        dragDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    public void setNextPageListener(ShowNextPageNotifier nextPageListener) {
        this.nextPageListener = nextPageListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                fired = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // downY - getY() grows as the finger moves up, so a downward drag never fires.
                // fired keeps the call to once until the next ACTION_DOWN.
                if (!fired && nextPageListener != null && downY - ev.getY() > dragDistance && childAtBottom()) {
                    fired = true;
                    nextPageListener.onDragNext();
                }
                break;
        }
        // Always passed on, so the child keeps scrolling normally while the pull is being
        // measured.
        return super.dispatchTouchEvent(ev);
    }

    private boolean childAtBottom() {
        // With no child there is nothing left to scroll, so this counts as being at the bottom.
        if (getChildCount() == 0) {
            return true;
        }
        return !getChildAt(0).canScrollVertically(1);
    }

    public interface ShowNextPageNotifier {
        void onDragNext();
    }
}
