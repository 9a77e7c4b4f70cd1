/*
 * RecyclerView smooth scroller that returns SNAP_TO_START, so a scroll ends with the target item
 * aligned to the top edge instead of just brought into view.
 */
package com.fenlenor.shop.Utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * @desc: 平滑滚动时将目标项对齐到顶部
 */
public class LinearTopSmoothScroller extends LinearSmoothScroller {

    public LinearTopSmoothScroller(Context context) {
        super(context);

    }

    @Override
    protected int getVerticalSnapPreference() {
        return LinearSmoothScroller.SNAP_TO_START;
    }


}
