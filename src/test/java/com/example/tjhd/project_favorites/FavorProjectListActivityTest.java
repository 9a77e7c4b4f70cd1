package com.example.tjhd.project_favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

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
import org.robolectric.shadows.ShadowAlertDialog;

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

    @Test
    public void listsTheFoldersProjectsAndRemovesOneOnConfirm() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavorProjectListActivity.class);
        intent.putExtra("id", "f-1");
        intent.putExtra("favorite", "我的收藏");
        FavorProjectListActivity a = Robolectric.buildActivity(FavorProjectListActivity.class, intent).setup().get();
        MallServer.settle();
        Map<String, String> form = MallServer.last("V3En.Polymerized.ProList").form;
        assertEquals("f-1", form.get("favorite_id"));
        assertEquals("4", form.get("status"));
        RecyclerView list = a.findViewById(R.id.activity_favor_project_list_recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        assertTrue(MallServer.texts(a).toString(), MallServer.texts(a).contains("我的收藏（2）"));
        assertTrue(MallServer.texts(a).contains("静安门店装修"));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.adapter_multiple_project_stars).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MallServer.settle();
        Map<String, String> set = MallServer.last("V3En.Favorite.SetCollect").form;
        assertEquals("g-301", set.get("global_project_id"));
        assertEquals("f-1", set.get("favorite_ids"));
        assertEquals("0", set.get("status"));
    }
}
