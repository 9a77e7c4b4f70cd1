// Small working replacement for the zhy flowlayout TagFlowLayout: a FlowLayout whose tags come
// from a TagAdapter and report taps to an OnTagClickListener (not while setClickable(false)).
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter<?> adapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Tags are clickable until a caller turns that off with setClickable(false).
        setClickable(true);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            adapter.attach(this);
        }
        onChanged();
    }

    public TagAdapter<?> getAdapter() {
        return adapter;
    }

    /** Rebuilds all tag views from the adapter. */
    public void onChanged() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        bindAll(adapter);
    }

    private <T> void bindAll(TagAdapter<T> a) {
        for (int i = 0; i < a.getCount(); i++) {
            View tag = a.getView(this, i, a.getItem(i));
            if (tag == null) {
                continue;
            }
            // Each tag sits in a frame that takes the tag's margins and reports taps, so a click
            // listener the adapter puts on the tag itself keeps working.
            FrameLayout frame = new FrameLayout(getContext());
            LayoutParams lp = tag.getLayoutParams();
            MarginLayoutParams frameLp = lp instanceof MarginLayoutParams
                    ? new MarginLayoutParams((MarginLayoutParams) lp)
                    : (MarginLayoutParams) generateDefaultLayoutParams();
            int w = lp != null ? lp.width : LayoutParams.WRAP_CONTENT;
            int h = lp != null ? lp.height : LayoutParams.WRAP_CONTENT;
            frame.addView(tag, new FrameLayout.LayoutParams(w, h));
            final int position = i;
            frame.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isClickable() && onTagClickListener != null) {
                        onTagClickListener.onTagClick(tag, position, TagFlowLayout.this);
                    }
                }
            });
            addView(frame, frameLp);
        }
    }
}
