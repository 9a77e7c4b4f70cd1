/*
 * Opens FavorProjectListActivity for folder f-1 and checks the requests it sends to MallServer and
 * how its project rows behave. open() builds the activity with the folder id and name extras and
 * settles the pending requests. It then measures and lays out the RecyclerView so view holders
 * exist, and row() relies on that layout having been done. One test covers the list request, the
 * header count, and removing a project from the folder through a confirm dialog. The other covers
 * the row button that starts work and the one that finishes a project through a check request, a
 * confirm dialog and a date picker.
 */
package com.example.tjhd.project_favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.example.tjhd.multiple_projects.startWork_Activity;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FavorProjectListActivityTest {
    static {
        MallServer.get();
    }

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    private static FavorProjectListActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavorProjectListActivity.class);
        intent.putExtra("id", "f-1");
        intent.putExtra("favorite", "我的收藏");
        FavorProjectListActivity a = Robolectric.buildActivity(FavorProjectListActivity.class, intent).setup().get();
        // Settling before layout lets the list reply fill the adapter. Laying out an empty list
        // would leave no rows to find.
        MallServer.settle();
        RecyclerView list = a.findViewById(R.id.activity_favor_project_list_recycler);
        // Without this explicit measure and layout, findViewHolderForAdapterPosition has no
        // holders to return. The 8000-pixel height leaves room for every row.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 8000);
        return a;
    }

    private static View row(FavorProjectListActivity a, int position) {
        RecyclerView list = a.findViewById(R.id.activity_favor_project_list_recycler);
        // Works only for positions that open() has laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsTheFoldersProjectsAndRemovesOneOnConfirm() {
        FavorProjectListActivity a = open();
        Map<String, String> form = MallServer.last("V3En.Polymerized.ProList").form;
        // The list request carries the folder id from the intent, together with status 4.
        assertEquals("f-1", form.get("favorite_id"));
        assertEquals("4", form.get("status"));
        RecyclerView list = a.findViewById(R.id.activity_favor_project_list_recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // The header joins the folder name and the project count in full-width brackets, so two
        // projects give 我的收藏（2）.
        assertTrue(MallServer.texts(a).toString(), MallServer.texts(a).contains("我的收藏（2）"));
        assertTrue(MallServer.texts(a).contains("静安门店装修"));
        // The refused button is hidden on the first row.
        assertEquals(View.GONE, row(a, 0).findViewById(R.id.adapter_multiple_project_refused_button).getVisibility());

        // On a folder list, tapping the star asks for confirmation first. The positive button then
        // posts SetCollect with status 0 for this project and this folder only.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.adapter_multiple_project_stars).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MallServer.settle();
        Map<String, String> set = MallServer.last("V3En.Favorite.SetCollect").form;
        assertEquals("g-301", set.get("global_project_id"));
        assertEquals("f-1", set.get("favorite_ids"));
        assertEquals("0", set.get("status"));
    }

    @Test
    public void aRowsButtonsStartWorkOrFinishTheProject() {
        FavorProjectListActivity a = open();
        row(a, 0).findViewById(R.id.adapter_multiple_project_completion_button).performClick();
        MallServer.settle();
        // The first row's completion button starts startWork_Activity and passes the project's
        // global id and planned start date as extras.
        Intent start = shadowOf(a).getNextStartedActivity();
        assertEquals(startWork_Activity.class.getName(), start.getComponent().getClassName());
        assertEquals("g-301", start.getStringExtra("global_id"));
        assertEquals("2026-03-01", start.getStringExtra("gantt_plan_start"));

        // The same button on the second row is labelled 竣工 and takes the finishing path instead.
        Button finish = row(a, 1).findViewById(R.id.adapter_multiple_project_completion_button);
        assertEquals("竣工", finish.getText().toString());
        finish.performClick();
        MallServer.settle();
        // Before the dialog is read, a ProStatus request with check set to true has already been
        // posted.
        assertEquals("true", MallServer.last("V3En.Polymerized.ProStatus").form.get("check"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否确认竣工？", ((TextView) dialog.findViewById(R.id.starts_dialog_title)).getText().toString());
        // Tapping the date row opens a picker, and accepting it sets the end date. Idling the main
        // looper lets the dialog take the picked date before its confirm button is pressed.
        dialog.findViewById(R.id.starts_dialog_linear).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.starts_dialog_button1).performClick();
        MallServer.settle();
        // The final post names g-302 with status 2. It has no check field and carries a real_end
        // in four-digit year, month, day form.
        Map<String, String> done = MallServer.last("V3En.Polymerized.ProStatus").form;
        assertEquals("g-302", done.get("global_id"));
        assertEquals("2", done.get("status"));
        assertEquals(null, done.get("check"));
        assertTrue(done.get("real_end").matches("\\d{4}-\\d{2}-\\d{2}"));
    }
}
