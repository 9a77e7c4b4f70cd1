// Small working replacement for the mingflowlib FlowLayout: binds a list to item views inflated
// from one layout and lays them out in wrapping rows (the zhy FlowLayout replacement's), aligned
// left, centred or right.
package com.sming.mingflowlib;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public class FlowLayout extends com.zhy.view.flowlayout.FlowLayout {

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
}
