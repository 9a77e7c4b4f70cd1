/*
 * Reaches ProjectFavoritesActivity the way a user does, by tapping the star of the first project
 * on MainActivity's home list, and checks the folder screen's requests and menu actions against
 * MallServer. openFromTheListsStar keeps MainActivity in the main field so later checks can see
 * the home screen follow renames, deletes and home-folder changes. Folder rows are CheckBoxes
 * inside a LinearLayout, in the order the folder list returns them. With the default data, index 0
 * is f-1 and index 1 is f-2. tapMenu long-presses one of those rows and clicks an entry in the
 * bottom menu that opens. Request counts are read before an action so the assertions look only at
 * the requests that action adds.
 */
package com.example.tjhd.project_favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.MainActivity;
import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProjectFavoritesActivityTest {
    static {
        MallServer.get();
    }

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    /**
     * Set by openFromTheListsStar, so any test that reads main must open the screen through it
     * first.
     */
    private MainActivity main;

    private ProjectFavoritesActivity openFromTheListsStar() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Settles the home list's requests so its rows exist before layout.
        MallServer.settle();
        RecyclerView list = main.findViewById(R.id.home_fragment_multiple_project_recyclerview);
        list.measure(0, 0);
        // The explicit layout creates view holders, without which the first row cannot be found.
        list.layout(0, 0, 1080, 4000);
        // Tapping the home list's star starts ProjectFavoritesActivity. Robolectric only records
        // the started intent, so the intent is replayed into a new activity here.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.adapter_multiple_project_stars).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ProjectFavoritesActivity.class.getName(), intent.getComponent().getClassName());
        ProjectFavoritesActivity a = Robolectric.buildActivity(ProjectFavoritesActivity.class, intent).setup().get();
        MallServer.settle();
        return a;
    }

    @Test
    public void savingTheTickedFoldersPostsTheAddsThenTheRemovals() {
        ProjectFavoritesActivity a = openFromTheListsStar();
        // The folder list is requested for the starred project, g-301.
        assertEquals("g-301", MallServer.last("V3En.Favorite.CollectList").form.get("global_project_id"));
        LinearLayout folders = a.findViewById(R.id.activity_project_favorites_linear);
        assertEquals("我的收藏", ((CheckBox) folders.getChildAt(0)).getText().toString());
        // Folder f-1 starts ticked because the project is already in it.
        assertTrue(((CheckBox) folders.getChildAt(0)).isChecked());
        ((CheckBox) folders.getChildAt(0)).setChecked(false);
        ((CheckBox) folders.getChildAt(1)).setChecked(true);
        // Only SetCollect requests past this count come from the save below.
        int before = MallServer.requests("V3En.Favorite.SetCollect").size();
        a.findViewById(R.id.activity_project_favorites_save).performClick();
        MallServer.settle();

        List<server.StubServer.Request> sets = MallServer.requests("V3En.Favorite.SetCollect");
        // Saving posts one SetCollect for each changed folder, additions before removals: first
        // f-2 with status 1, then f-1 with status 0, and then the screen finishes.
        assertEquals(before + 2, sets.size());
        assertEquals("f-2", sets.get(before).form.get("favorite_ids"));
        assertEquals("1", sets.get(before).form.get("status"));
        assertEquals("f-1", sets.get(before + 1).form.get("favorite_ids"));
        assertEquals("0", sets.get(before + 1).form.get("status"));
        assertEquals("g-301", sets.get(before + 1).form.get("global_project_id"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aNewFolderNeedsANameAndIsPosted() {
        ProjectFavoritesActivity a = openFromTheListsStar();
        int before = MallServer.requests("V3En.Favorite.Create").size();
        a.findViewById(R.id.activity_project_favorites_add).performClick();
        // An empty name is refused with a toast, and no Create request is sent, so the count stays
        // the same.
        assertEquals("请输入收藏夹名称", ShadowToast.getTextOfLatestToast());
        assertEquals(before, MallServer.requests("V3En.Favorite.Create").size());

        ((EditText) a.findViewById(R.id.activity_project_favorites_edit)).setText("华东片区");
        a.findViewById(R.id.activity_project_favorites_add).performClick();
        MallServer.settle();
        assertEquals("华东片区", MallServer.last("V3En.Favorite.Create").form.get("favorite"));
    }

    /** Long-presses the folder's row and taps the entry of its bottom menu. */
    private static void tapMenu(ProjectFavoritesActivity a, int folder, String entry) {
        ((LinearLayout) a.findViewById(R.id.activity_project_favorites_linear)).getChildAt(folder).performLongClick();
        // Runs the pending fragment commit so the BottomMenuFragment can be found by its tag right
        // away.
        a.getFragmentManager().executePendingTransactions();
        DialogFragment menu = (DialogFragment) a.getFragmentManager().findFragmentByTag("BottomMenuFragment");
        LinearLayout items = menu.getDialog().findViewById(R.id.bottom_menu_fragment_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            // Matches a menu row by any text it contains. Every matching row is clicked, not only
            // the first.
            if (MallServer.texts(items.getChildAt(i)).contains(entry)) {
                items.getChildAt(i).performClick();
            }
        }
        // Lets the request sent by the chosen entry finish before the caller asserts.
        MallServer.settle();
    }

    @Test
    public void aFolderOpensWithItsIdAndName() {
        ProjectFavoritesActivity a = openFromTheListsStar();
        // Opening folder 1 passes its id and name to FavorProjectListActivity.
        tapMenu(a, 1, "打开");
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(FavorProjectListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("f-2", intent.getStringExtra("id"));
        assertEquals("重点项目", intent.getStringExtra("favorite"));
    }

    @Test
    public void aRenamedFolderIsPostedAndTheHomeTabFollows() throws Exception {
        ProjectFavoritesActivity a = openFromTheListsStar();
        tapMenu(a, 0, "重命名");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("华东片区");
        // GetShow answers with the new name while the positive button is pressed, so the home
        // screen's reload shows 华东片区.
        try (AutoCloseable show = MallServer.answer("V3En.Favorite.GetShow",
                "{\"ret\":200,\"msg\":\"\",\"data\":{\"favorite\":\"华东片区\",\"count\":\"1\"}}")) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            MallServer.settle();
            assertTrue(MallServer.texts(main).contains("华东片区"));
        }
        // The rename posts Edit with the folder's id and the new name.
        assertEquals("f-1", MallServer.last("V3En.Favorite.Edit").form.get("id"));
        assertEquals("华东片区", MallServer.last("V3En.Favorite.Edit").form.get("favorite"));
    }

    @Test
    public void aDeletedFolderLeavesTheListAndTheHomeListReloads() throws Exception {
        ProjectFavoritesActivity a = openFromTheListsStar();
        // Any ProList request past this count shows that the home list reloaded.
        int lists = MallServer.requests("V3En.Polymerized.ProList").size();
        // While the delete runs, CollectList answers with only f-1, so the reload that follows
        // Delete leaves a single folder row.
        try (AutoCloseable left = MallServer.answer("V3En.Favorite.CollectList",
                "{\"ret\":200,\"msg\":\"\",\"data\":[{\"id\":\"f-1\",\"favorite\":\"我的收藏\",\"is_collect\":\"1\"}]}")) {
            tapMenu(a, 1, "删除");
        }
        assertEquals("f-2", MallServer.last("V3En.Favorite.Delete").form.get("id"));
        assertEquals(1, ((LinearLayout) a.findViewById(R.id.activity_project_favorites_linear)).getChildCount());
        assertTrue(MallServer.requests("V3En.Polymerized.ProList").size() > lists);
    }

    @Test
    public void theHomeFolderIsPostedAndTheHomeListSwitchesToIt() {
        ProjectFavoritesActivity a = openFromTheListsStar();
        // Clicks the home screen's linear3 view and settles first, so the home list has already
        // made its own request before the menu action.
        main.findViewById(R.id.home_fragment_multiple_project_linear3).performClick();
        MallServer.settle();
        tapMenu(a, 1, "设为首页");
        // Setting the home folder posts Edit with is_show 1, and the home list is then requested
        // again with status 4.
        assertEquals("f-2", MallServer.last("V3En.Favorite.Edit").form.get("id"));
        assertEquals("1", MallServer.last("V3En.Favorite.Edit").form.get("is_show"));
        assertEquals("4", MallServer.last("V3En.Polymerized.ProList").form.get("status"));
    }
}
