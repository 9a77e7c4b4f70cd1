package com.example.tjhd.project_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class Project_details_ActivityTest {
    static {
        MallServer.get();
    }

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    static Project_details_Activity open() {
        return DetailsScreen.open();
    }

    @Test
    public void showsHeaderModulesAndTodos() {
        Project_details_Activity act = open();
        List<String> texts = MallServer.texts(act);
        assertTrue(texts.toString(), texts.contains("滨江花园一期"));
        assertTrue(texts.toString(), texts.contains("项目信息"));
        assertTrue(texts.toString(), texts.contains("结算管理"));
        assertFalse("BAN modules are hidden", texts.contains("施工日志"));
        assertTrue(texts.toString(), texts.contains("请款"));
        assertTrue(texts.toString(), texts.contains("三月进度款"));
        assertFalse(texts.contains("他人请款"));
        assertTrue(texts.toString(), texts.contains("竣工结算单"));
        assertEquals(View.VISIBLE, act.findViewById(R.id.activity_project_details_button_task).getVisibility());
        assertEquals(Session.EID, MallServer.last("Enterprise.Project.GetMenu").form.get("eid"));
        assertEquals("p-77", MallServer.last("V3En.ToDoList.GetTodoList").form.get("projectId"));
    }

    @Test
    public void todoRowsOpenTheirScreens() {
        Project_details_Activity act = open();
        RecyclerView list = act.findViewById(R.id.activity_project_details_recyclerView);
        MallServer.holder(list, R.id.todo_fragment_adapter_item_name, "三月进度款", R.id.todo_fragment_adapter_item_content).performClick();
        Intent pay = shadowOf(act).getNextStartedActivity();
        assertEquals("com.example.tjhd.project_details.please_pay.Please_pay_list_DetailsActivity", pay.getComponent().getClassName());
        assertEquals("p-1", pay.getStringExtra("main_id"));
        MallServer.holder(list, R.id.todo_fragment_adapter_item_name, "竣工结算单", R.id.todo_fragment_adapter_item_content).performClick();
        Intent settle = shadowOf(act).getNextStartedActivity();
        assertEquals("com.example.tjhd.project_details.settlementManagement.CompletionSettlementDetailsActivity", settle.getComponent().getClassName());
        assertEquals("JS-1", settle.getStringExtra("code"));
        assertEquals("g-77", settle.getStringExtra("global_id"));
    }

    @Test
    public void expiredSessionGoesToLogin() throws Exception {
        try (AutoCloseable a = MallServer.answer("Enterprise.Project.GetMenu", "{\"ret\":10101,\"msg\":\"token失效\",\"data\":null}")) {
            Project_details_Activity act = open();
            assertTrue(Session.cleared(act));
            assertEquals(LoginActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void otherRetShowsItsMsg() throws Exception {
        try (AutoCloseable a = MallServer.answer("V3En.ToDoList.GetTodoList", "{\"ret\":500,\"msg\":\"待办加载失败\",\"data\":null}")) {
            open();
            assertEquals("待办加载失败", ShadowToast.getTextOfLatestToast());
        }
    }
}
