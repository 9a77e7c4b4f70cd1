/*
 * Builds Personnel_managementActivity for project p-11 and drives its member list. Loading sends
 * Enterprise.Role.GetUsersByProjectId. The bottom button adds members from comma-separated phones
 * typed into a dialog, or, once the delete toggle is on, deletes the checked member. A row's
 * button opens a role list, and choosing a role sends Enterprise.Role.ChangeUserRole. A row's
 * title opens Responsibility_tip_Activity.
 */
package com.example.tjhd_hy.project.personnel_management.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The project's personnel (module 84 of the project details): members, add, delete, change role, the tip. */
@RunWith(RobolectricTestRunner.class)
public class Personnel_managementActivityTest {
    static {
        MallServer.get();
    }

    private Personnel_managementActivity activity;

    @Before
    public void setUp() {
        Session.login(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Personnel_managementActivity.class);
        intent.putExtra("xmid", "p-11");
        intent.putExtra("xmname", "滨江花园");
        intent.putExtra("mEid", "e-2001");
        intent.putExtra("global_id", "g-11");
        intent.putExtra("auth", "RW");
        intent.putExtra("titleName", "人员管理");
        activity = Robolectric.buildActivity(Personnel_managementActivity.class, intent).setup().get();
        MallServer.settle();
    }

    /**
     * The list is looked up fresh on each call, because its rows are read again after clicks and
     * settles.
     */
    private RecyclerView list() {
        return activity.findViewById(R.id.activity_personnel_management_recycler);
    }

    @Test
    public void listsTheMembersAndOpensTheTip() {
        assertEquals("p-11", MallServer.last("Enterprise.Role.GetUsersByProjectId").form.get("project_id"));
        assertTrue(MallServer.texts(activity).toString(), MallServer.texts(activity).containsAll(
                Arrays.asList("人员管理", "项目成员(1)", "张三 - 13700000001", "项目职责：项目经理")));
        list().getChildAt(0).findViewById(R.id.adapter_managementactivity_personnel_title_linear).performClick();
        // The tip screen is started through the application context, so its intent is read from
        // the application's shadow rather than the activity's.
        Intent tip = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Responsibility_tip_Activity.class.getName(), tip.getComponent().getClassName());
        Responsibility_tip_Activity tipScreen = Robolectric.buildActivity(Responsibility_tip_Activity.class, tip).setup().get();
        assertTrue(MallServer.texts(tipScreen).stream().anyMatch(t -> t.startsWith("项目职责是")));
    }

    @Test
    public void addsMembersByPhone() {
        activity.findViewById(R.id.activity_personnel_management_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("13500000001,13500000002");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MallServer.settle();
        assertEquals("13500000001,13500000002", MallServer.last("Enterprise.Project.AddProjectUsersByPhoneList").form.get("phones"));
        assertEquals("p-11", MallServer.last("Enterprise.Project.AddProjectUsersByPhoneList").form.get("project_id"));
    }

    @Test
    public void deletesTheChosenMember() {
        // The delete toggle turns the same bottom button into a delete button; pressing it with
        // nothing checked shows a toast.
        activity.findViewById(R.id.activity_personnel_management_delete).performClick();
        activity.findViewById(R.id.activity_personnel_management_button).performClick();
        assertEquals("请选择要删除的成员", ShadowToast.getTextOfLatestToast());
        MallServer.settle();
        // Row 1 is the member u-501; checking it and pressing the button sends DelProjectUsers
        // with that user_id.
        list().getChildAt(1).findViewById(R.id.adapter_managementactivity_personnel_no_xz).performClick();
        activity.findViewById(R.id.activity_personnel_management_button).performClick();
        MallServer.settle();
        assertEquals("u-501", MallServer.last("Enterprise.Role.DelProjectUsers").form.get("user_id"));
    }

    @Test
    public void changesAMembersRole() {
        list().getChildAt(1).findViewById(R.id.adapter_managementactivity_personnel_button).performClick();
        // settle() comes before the dialog is read, so any request the row's button sent has been
        // answered before the role list is taken.
        MallServer.settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choosing item index 1 sends role r-2 together with the row's member id.
        shadowOf(dialog).clickOnItem(1);
        MallServer.settle();
        assertEquals("u-501", MallServer.last("Enterprise.Role.ChangeUserRole").form.get("user_id"));
        assertEquals("r-2", MallServer.last("Enterprise.Role.ChangeUserRole").form.get("role_id"));
    }
}
