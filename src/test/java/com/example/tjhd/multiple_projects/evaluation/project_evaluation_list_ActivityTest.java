/*
 * Tests the evaluation list for one project and party type. The list posts Items with the type and
 * the global project id, then shows each partner's score, or 暂无评分 where there is none. With auth
 * RW, tapping a row opens an alert dialog whose rating and text are posted to Add with the
 * partner's eid. With auth R, a tap opens no dialog.
 */
package com.example.tjhd.multiple_projects.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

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

import java.util.Arrays;

/** The project's evaluation list (module 104 of the project details): scores shown, a rating posted. */
@RunWith(RobolectricTestRunner.class)
public class project_evaluation_list_ActivityTest {
    static {
        MallServer.get();
    }

    @Before
    public void setUp() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    /**
     * auth is passed in so each test chooses the rights: RW lets a row open the rating dialog, and
     * R does not.
     */
    private project_evaluation_list_Activity open(String auth) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), project_evaluation_list_Activity.class);
        intent.putExtra("type", "施工方");
        intent.putExtra("enterprise_eid", "e-2001");
        intent.putExtra("global_id", "g-11");
        intent.putExtra("auth", auth);
        project_evaluation_list_Activity activity = Robolectric.buildActivity(project_evaluation_list_Activity.class, intent).setup().get();
        MallServer.settle();
        return activity;
    }

    /**
     * Generic depth-first search by class, used because the rating dialog's views are found by
     * type. It returns the first match or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void showsTheScoresAndPostsARating() {
        project_evaluation_list_Activity activity = open("RW");
        assertEquals("施工方", MallServer.last("V3En.Evaluate.Items").form.get("type"));
        assertEquals("g-11", MallServer.last("V3En.Evaluate.Items").form.get("global_project_id"));
        assertTrue(MallServer.texts(activity).toString(), MallServer.texts(activity).containsAll(
                Arrays.asList("施工方评价", "中建三局", "当前项目评分", "4.5分", "宏达建材", "暂无评分")));

        ((RecyclerView) activity.findViewById(R.id.activity_mine_list_recycler)).getChildAt(1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // A rating of 4f is posted as 4.0, the text form of the float.
        find(root, RatingBar.class).setRating(4f);
        find(root, EditText.class).setText("按期完工");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MallServer.settle();
        assertEquals("e-3002", MallServer.last("V3En.Evaluate.Add").form.get("partner_eid"));
        assertEquals("4.0", MallServer.last("V3En.Evaluate.Add").form.get("score"));
        assertEquals("按期完工", MallServer.last("V3En.Evaluate.Add").form.get("content"));
        assertEquals("e-2001", MallServer.last("V3En.Evaluate.Add").form.get("eid"));
    }

    @Test
    public void readOnlyCannotRate() {
        project_evaluation_list_Activity activity = open("R");
        // Dialogs shown earlier are cleared, so a null latest dialog proves that this tap opened
        // none.
        ShadowDialog.reset();
        ((RecyclerView) activity.findViewById(R.id.activity_mine_list_recycler)).getChildAt(0).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
