/*
 * Call main() first; row() then measures the project list and lays it out at 1080 by 8000, so the
 * holder at the given position exists before its item view is returned.
 */
package com.example.tjhd.multiple_projects;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.MainActivity;
import com.example.tjhd.R;
import com.fenlenor.shop.MallServer;

import org.robolectric.Robolectric;

/** Test helper: the main screen's project list, loaded and laid out, and one row of it. */
public final class ListRows {
    private ListRows() {
    }

    public static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MallServer.settle();
        return main;
    }

    public static View row(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.home_fragment_multiple_project_recyclerview);
        // measure(0, 0) passes unspecified specs, so the visible height comes only from layout. A
        // position beyond the laid-out rows has no holder, and the next return then throws
        // NullPointerException.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
