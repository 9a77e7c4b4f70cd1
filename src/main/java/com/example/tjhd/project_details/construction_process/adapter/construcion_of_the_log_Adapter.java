package com.example.tjhd.project_details.construction_process.adapter;

import android.content.Context;

import com.example.tjhd.progress_fill.adapter.progtess_plan_Adapter;
import com.example.tjhd.progress_fill.model.GridItem;

import java.util.List;

/** Calendar grid of construction-log days with month titles spanning the row; a day click hands its date on. */
public class construcion_of_the_log_Adapter extends progtess_plan_Adapter {

    public construcion_of_the_log_Adapter(Context context, List<GridItem> items) {
        super(context, items, null, null);
    }

    @Override
    protected boolean isReported(GridItem item) {
        return !"[]".equals(item.getStatus()) && !item.getStatus().isEmpty();
    }

    @Override
    protected String statusText(boolean reported) {
        return reported ? "有日志" : "";
    }
}
