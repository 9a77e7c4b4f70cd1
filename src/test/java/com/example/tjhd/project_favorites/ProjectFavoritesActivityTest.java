package com.example.tjhd.project_favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    private static ProjectFavoritesActivity openFromTheListsStar() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MallServer.settle();
        RecyclerView list = main.findViewById(R.id.home_fragment_multiple_project_recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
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
        assertEquals("g-301", MallServer.last("V3En.Favorite.CollectList").form.get("global_project_id"));
        LinearLayout folders = a.findViewById(R.id.activity_project_favorites_linear);
        assertEquals("我的收藏", ((CheckBox) folders.getChildAt(0)).getText().toString());
        assertTrue(((CheckBox) folders.getChildAt(0)).isChecked());
        ((CheckBox) folders.getChildAt(0)).setChecked(false);
        ((CheckBox) folders.getChildAt(1)).setChecked(true);
        int before = MallServer.requests("V3En.Favorite.SetCollect").size();
        a.findViewById(R.id.activity_project_favorites_save).performClick();
        MallServer.settle();

        List<server.StubServer.Request> sets = MallServer.requests("V3En.Favorite.SetCollect");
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
        assertEquals("请输入收藏夹名称", ShadowToast.getTextOfLatestToast());
        assertEquals(before, MallServer.requests("V3En.Favorite.Create").size());

        ((EditText) a.findViewById(R.id.activity_project_favorites_edit)).setText("华东片区");
        a.findViewById(R.id.activity_project_favorites_add).performClick();
        MallServer.settle();
        assertEquals("华东片区", MallServer.last("V3En.Favorite.Create").form.get("favorite"));
    }
}
