/*
 * Tests the material daily record flow across two screens. The first is the day list loaded from
 * Task.Material.GetDiary. The second is the per-day list, opened by a day row and loaded from
 * Task.Material.DailyDetail. The intent started by each click is fed straight into the next
 * Robolectric activity, so the extras one screen writes are exactly the ones the next screen
 * reads. The last test swaps the diary reply for an error to check its message.
 */
package com.example.tjhd.project_details.material_control.dailyRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.example.tjhd.project_details.material_control.material_control_details_Activity;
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
public class MaterialDailyRecordActivityTest {
    static { MallServer.get(); }

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    private materialDailyRecordActivity open() {
        // as fragment_project_details opens module 388
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), materialDailyRecordActivity.class);
        intent.putExtra("global_id", "g1");
        intent.putExtra("project_name", "一号楼");
        intent.putExtra("address", "上海");
        intent.putExtra("duty", "[\"项目经理\"]");
        intent.putExtra("auth", "R");
        intent.putExtra("titleName", "材料日常记录");
        materialDailyRecordActivity act = Robolectric.buildActivity(materialDailyRecordActivity.class, intent).setup().get();
        MallServer.settle();
        return act;
    }

    @Test
    public void daysListedThenADayShowsItsMaterials() {
        materialDailyRecordActivity act = open();
        assertEquals("g1", MallServer.last("Task.Material.GetDiary").form.get("global_project_id"));
        List<String> texts = MallServer.texts(act);
        // Each day shows whether it has been recorded or not.
        assertTrue(texts.toString(), texts.contains("2026-12-15") && texts.contains("已记录") && texts.contains("未记录"));
        RecyclerView list = act.findViewById(R.id.activity_material_daily_recycler);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The day row starts the state screen, passing its date.
        Intent day = shadowOf(act).getNextStartedActivity();
        assertEquals(materialDailyStateActivity.class.getName(), day.getComponent().getClassName());
        assertEquals("2026-12-15", day.getStringExtra("date"));

        // The started intent is used as-is, so the date reaches DailyDetail unchanged.
        materialDailyStateActivity state = Robolectric.buildActivity(materialDailyStateActivity.class, day).setup().get();
        MallServer.settle();
        assertEquals("2026-12-15", MallServer.last("Task.Material.DailyDetail").form.get("date"));
        texts = MallServer.texts(state);
        // Supply mode and code are joined by two spaces, as on the samples page.
        assertTrue(texts.toString(), texts.contains("钢筋") && texts.contains("甲供  M-009") && texts.contains("待到验"));
        // The state screen uses the same recycler id as the day list.
        RecyclerView rows = state.findViewById(R.id.activity_material_daily_recycler);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = shadowOf(state).getNextStartedActivity();
        assertEquals(material_control_details_Activity.class.getName(), details.getComponent().getClassName());
        // A row on the state screen opens the details screen for that material code.
        assertEquals("M-009", details.getStringExtra("code"));
    }

    @Test
    public void serverMessageShown() throws Exception {
        // A 403 reply shows its msg as the toast.
        try (AutoCloseable a = MallServer.answer("Task.Material.GetDiary", "{\"ret\":403,\"msg\":\"无权查看\",\"data\":null}")) {
            open();
            assertEquals("无权查看", ShadowToast.getTextOfLatestToast());
        }
    }
}
