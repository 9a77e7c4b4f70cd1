/*
 * Tests project_file_Activity, which lists a project's material folders and files and lets the
 * user pick files. Picks are kept in three static lists on project_file_fragment_one: mjson_arr
 * holds paths, mjson_name holds names and mjson_size holds sizes. The activity, its fragments and
 * every test share these lists, so setUp clears them before building the activity with an eid and
 * a project id. The tests check the material list request, picking a file and handing it back with
 * result code 188, moving into a folder and back up, the select-all toggle next to an outside
 * pick, and finish clearing the picks.
 */
package com.example.tjhd.my_activity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.example.tjhd.my_activity.fragment.project_file_fragment_one;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/** Choosing project files (EngApprovalActivity's 选择项目文件): folders, picks, select all, handing back. */
@RunWith(RobolectricTestRunner.class)
public class project_file_ActivityTest {
    static {
        MallServer.get();
    }

    private project_file_Activity activity;

    @Before
    public void setUp() {
        Session.login(RuntimeEnvironment.getApplication());
        // Static lists outlive each test, so without this clearing, picks left by an earlier test
        // would change the counts and the lists asserted here.
        project_file_fragment_one.mjson_arr.clear();
        project_file_fragment_one.mjson_name.clear();
        project_file_fragment_one.mjson_size.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), project_file_Activity.class);
        intent.putExtra("eid", "e-2001");
        intent.putExtra("project_id", "p-11");
        activity = Robolectric.buildActivity(project_file_Activity.class, intent).setup().get();
        MallServer.settle();
    }

    private RecyclerView list() {
        // Folders and files share this one list; row 0 is the folder f-1 and row 1 is the file
        // 进度计划.pdf in the stub data.
        return activity.findViewById(R.id.project_file_fragment_two_recycler);
    }

    @Test
    public void picksAFileAndHandsItBack() {
        assertEquals("p-11", MallServer.last("Enterprise.ProjectMaterial.GetMaterialList").form.get("prjId"));
        assertTrue(MallServer.texts(activity).toString(), MallServer.texts(activity).containsAll(
                Arrays.asList("项目资料", "施工图纸", "进度计划.pdf", "2K")));
        // The pick toggle sits on the file row's gd view, not on the row itself, which opens the
        // item.
        list().getChildAt(1).findViewById(R.id.adapter_project_file_fragment_two_gd).performClick();
        MallServer.settle();
        // The bottom bar shows the number of picks, "上传(1)", and their total size, "已选 2.0M",
        // taken from the stub data.
        assertTrue(MallServer.texts(activity).toString(), MallServer.texts(activity).containsAll(Arrays.asList("上传(1)", "已选 2.0M")));
        activity.findViewById(R.id.activity_project_file_but).performClick();
        // After the hand-back the picked path stays in the static mjson_arr, which is where the
        // caller reads it.
        assertEquals(188, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertEquals(Collections.singletonList("files/plan.pdf"), project_file_fragment_one.mjson_arr);
    }

    @Test
    public void opensAFolderAndGoesBackUp() {
        list().getChildAt(0).performClick();
        MallServer.settle();
        // Opening a folder posts its id; going up posts folder_id "0" for the top level.
        assertEquals("f-1", MallServer.last("Enterprise.ProjectMaterial.GetMaterialList").form.get("folder_id"));
        View up = activity.findViewById(R.id.project_file_fragment_two_up);
        assertEquals(View.VISIBLE, up.getVisibility());
        up.performClick();
        MallServer.settle();
        assertEquals("0", MallServer.last("Enterprise.ProjectMaterial.GetMaterialList").form.get("folder_id"));
    }

    /** A drawing picked beside (its path and name, no size): clearing all materials takes their sizes with them. */
    @Test
    public void clearingAllMaterialsBesideAPickedDrawingDropsTheirSizes() {
        // Adding a path and a name with no size leaves the lists at 1, 1 and 0 entries. Select all
        // then adds the file with its size, giving 2, 2 and 1. A second click removes only the
        // materials, leaving the drawing's path and an empty size list.
        project_file_fragment_one.mjson_arr.add("dwg/plan.dwg");
        project_file_fragment_one.mjson_name.add("平面图");
        activity.findViewById(R.id.activity_project_file_image).performClick();
        MallServer.settle();
        assertEquals(1, project_file_fragment_one.mjson_size.size());
        activity.findViewById(R.id.activity_project_file_image).performClick();
        MallServer.settle();
        assertEquals(Collections.singletonList("dwg/plan.dwg"), project_file_fragment_one.mjson_arr);
        assertTrue(project_file_fragment_one.mjson_size.isEmpty());
    }

    @Test
    public void selectAllPicksEveryFileAndFinishClears() {
        // Select all picks only the file, not the folder, so mjson_arr holds just files/plan.pdf.
        activity.findViewById(R.id.activity_project_file_image).performClick();
        MallServer.settle();
        assertEquals(Collections.singletonList("files/plan.pdf"), project_file_fragment_one.mjson_arr);
        assertTrue(MallServer.texts(activity).contains("上传(1)"));
        // Finish clears the picks and hides the bottom bar.
        activity.findViewById(R.id.activity_project_file_finish).performClick();
        MallServer.settle();
        assertTrue(project_file_fragment_one.mjson_arr.isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.activity_project_file_linearlayout).getVisibility());
    }
}
