package com.example.tjhd.project_details;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.fenlenor.shop.MallServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: the project's details as the project list opens it, and a tap on one of its module tiles. */
public final class DetailsScreen {
    private DetailsScreen() {
    }

    /** The extras that the project list's adapter puts (multiple_project_Fragment). */
    public static Intent fromList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Project_details_Activity.class);
        intent.putExtra("project_id", "p-77");
        intent.putExtra("enterprise_id", "c-5");
        intent.putExtra("enterprise_eid", Session.EID);
        intent.putExtra("project_name", "滨江花园一期");
        intent.putExtra("global_id", "g-77");
        intent.putExtra("address", "杭州市滨江区");
        intent.putExtra("stage", "P1");
        intent.putExtra("duty", "[\"品牌方负责人\"]");
        return intent;
    }

    public static Project_details_Activity open() {
        Project_details_Activity act = Robolectric.buildActivity(Project_details_Activity.class, fromList()).setup().get();
        MallServer.settle();
        return act;
    }

    /** Taps the module tile named name on the details screen, lets its requests answer, and returns what it started. */
    public static Intent tap(Activity act, String name) {
        View row = find(act.getWindow().getDecorView(), name);
        if (row == null) {
            throw new AssertionError("no tile " + name + " in " + MallServer.texts(act));
        }
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        MallServer.settle();
        return shadowOf(act).getNextStartedActivity();
    }

    /** Starts the screen that intent names, as the app starts it, and lets it load. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        T act = Robolectric.buildActivity(type, intent).setup().get();
        MallServer.settle();
        return act;
    }

    /** The list row (the RecyclerView's child) that holds view. */
    public static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View find(View view, String name) {
        if (view.getId() == R.id.adapter_prj_details_title_name && name.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
