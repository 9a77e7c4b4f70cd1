/*
 * Robolectric tests of the multiple-project list on MainActivity's home tab. Each test logs in,
 * then opens MainActivity through open(), which settles the stub server and lays out the list's
 * RecyclerView so its rows are bound. A test then clicks views, posts EventBus events, or
 * overrides a service's answer with MallServer.answer for the length of a try block. It checks the
 * form of the last V3En.Polymerized.ProList request, the texts on screen, toasts, or the next
 * started intent. The controller field carries the activity from open() to close(), which ends its
 * lifecycle after each test.
 */
package com.example.tjhd.multiple_projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.LoginActivity;
import com.example.tjhd.MainActivity;
import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.example.tjhd.my_activity.activity.event.refreshProjectList;
import com.example.tjhd.project_details.Project_details_Activity;
import com.fenlenor.shop.MallServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class multiple_project_FragmentTest {
    static {
        MallServer.get();
    }

    /**
     * The field is set only by open(); it stays null in a test that never opened the activity, and
     * close() checks for that.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        if (controller != null) {
            // Pause, stop and destroy end the lifecycle that setup() started in open().
            controller.pause().stop().destroy();
        }
    }

    private MainActivity open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MallServer.settle();
        RecyclerView list = controller.get().findViewById(R.id.home_fragment_multiple_project_recyclerview);
        // A RecyclerView with no size binds no rows. Measuring and then laying it out at 1080x4000
        // creates the row views, so the row texts and findViewHolderForAdapterPosition are
        // available.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return controller.get();
    }

    @Test
    public void listsTheEnterprisesProjectsFromTheServer() {
        MainActivity main = open();
        // On the first load the list request asks for page 1 with status 4 for the session's
        // enterprise.
        Map<String, String> form = MallServer.last("V3En.Polymerized.ProList").form;
        assertEquals(Session.EID, form.get("eid"));
        assertEquals("1", form.get("page"));
        assertEquals("4", form.get("status"));
        // The first assertion's message is the whole text list, which makes a missing project name
        // easy to diagnose.
        assertTrue(MallServer.texts(main).toString(), MallServer.texts(main).contains("静安门店装修"));
        assertTrue(MallServer.texts(main).contains("华东建设"));
        // "全部·7" is the all tab's label joined with its count from the answer.
        assertTrue(MallServer.texts(main).contains("全部·7"));
        assertTrue(MallServer.texts(main).contains("我的收藏"));
    }

    @Test
    public void theFilterDialogPostsTheChosenBrand() {
        MainActivity main = open();
        main.findViewById(R.id.home_fragment_multiple_project_sx).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup brands = dialog.findViewById(R.id.dialog_home_sx_brand);
        // The second radio button holds the brand "星河品牌" from the stub data, and checking it
        // should post that brand's id, b-9.
        assertEquals("星河品牌", ((RadioButton) brands.getChildAt(1)).getText().toString());
        ((RadioButton) brands.getChildAt(1)).setChecked(true);
        dialog.findViewById(R.id.dialog_home_sx_confirm).performClick();
        MallServer.settle();
        Map<String, String> form = MallServer.last("V3En.Polymerized.ProList").form;
        // Only the chosen brand is posted; with no city picked, the city field is absent rather
        // than empty.
        assertEquals("b-9", form.get("brand_id"));
        assertNull(form.get("city"));
        assertFalse(dialog.isShowing());
        // The choice is also kept in preferences named by the user id plus "sx", so it survives
        // reloads.
        assertEquals("b-9", main.getSharedPreferences(Session.UID + "sx", Context.MODE_PRIVATE).getString("choose_brand_id", ""));
    }

    @Test
    public void pullToRefreshAndTheRefreshEventReload() throws Exception {
        MainActivity main = open();
        multiple_project_Fragment fragment = (multiple_project_Fragment) main
                .getSupportFragmentManager().findFragmentByTag("this");
        // The answer override lasts only inside the try block, so the second block can give the
        // same service a different answer.
        try (AutoCloseable a = MallServer.answer("V3En.Polymerized.ProList", renamed("浦东样板间"))) {
            // onRefresh is called directly with the refresh layout, as a pull gesture would call
            // it.
            fragment.onRefresh(main.findViewById(R.id.home_fragment_multiple_project_smartRefresh));
            MallServer.settle();
            // A refresh always asks again from page 1.
            assertEquals("1", MallServer.last("V3En.Polymerized.ProList").form.get("page"));
            assertTrue(rows(main).contains("浦东样板间"));
        }
        try (AutoCloseable a = MallServer.answer("V3En.Polymerized.ProList", renamed("闵行新店"))) {
            // An empty-tag refreshProjectList event reloads the list the same way a
            // pull-to-refresh does.
            EventBus.getDefault().post(new refreshProjectList(""));
            MallServer.settle();
            assertTrue(rows(main).contains("闵行新店"));
        }
    }

    /** The list data with its first project renamed. */
    private static String renamed(String name) throws Exception {
        // The fixture is read from a path relative to the working directory. Replacing the first
        // project's name makes a reload visible by its new name, for example "浦东样板间" in place of
        // "静安门店装修".
        String json = new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("src/test/resources/data/V3En.Polymerized.ProList.json")), "UTF-8");
        return json.replace("静安门店装修", name);
    }

    private static java.util.List<String> rows(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.home_fragment_multiple_project_recyclerview);
        list.measure(0, 0);
        // The list is laid out again at a taller 8000 height so the reloaded rows are bound before
        // their texts are read.
        list.layout(0, 0, 1080, 8000);
        return MallServer.texts(list);
    }

    @Test
    public void openingAProjectStartsItsDetailsWithTheAdaptersExtras() {
        MainActivity main = open();
        RecyclerView list = main.findViewById(R.id.home_fragment_multiple_project_recyclerview);
        // findViewHolderForAdapterPosition(0) depends on the layout done in open(); clicking the
        // first row must pass that project's ids, name, stage and duty from the adapter to the
        // details screen.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Project_details_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("p-301", intent.getStringExtra("project_id"));
        assertEquals("c-11", intent.getStringExtra("enterprise_id"));
        assertEquals("e-2001", intent.getStringExtra("enterprise_eid"));
        assertEquals("静安门店装修", intent.getStringExtra("project_name"));
        assertEquals("g-301", intent.getStringExtra("global_id"));
        assertEquals("M2", intent.getStringExtra("stage"));
        assertEquals("[\"项目经理\"]", intent.getStringExtra("duty"));
    }

    @Test
    public void anExpiredSessionOpensTheLoginScreen() throws Exception {
        // A ret of 10101 must clear the session and lead to the login screen.
        try (AutoCloseable a = MallServer.answer("V3En.Polymerized.ProList", "{\"ret\":10101,\"msg\":\"expired\",\"data\":null}")) {
            MainActivity main = open();
            assertTrue(Session.cleared(RuntimeEnvironment.getApplication()));
            Intent intent = shadowOf(main).getNextStartedActivity();
            // Other activities may be started before LoginActivity, so the loop drains started
            // intents until it reaches the one for the login screen.
            while (intent != null && !LoginActivity.class.getName().equals(intent.getComponent().getClassName())) {
                intent = shadowOf(main).getNextStartedActivity();
            }
            assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        }
    }

    @Test
    public void aRefusedFavouritesLabelShowsTheServersMessage() throws Exception {
        try (AutoCloseable a = MallServer.answer("V3En.Favorite.GetShow", "{\"ret\":500,\"msg\":\"收藏夹暂不可用\",\"data\":null}")) {
            open();
            // A failed favourites label request (ret 500) shows the server's msg as a plain toast.
            assertEquals("收藏夹暂不可用", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void theScanButtonOpensTheScannerOnceTheCameraIsAllowed() {
        MainActivity main = open();
        // Granting the camera permission before the click lets the scanner start at once instead
        // of going through a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        main.findViewById(R.id.home_fragment_multiple_project_scan).performClick();
        // The scanner is started for a result, and its ZxingConfig must carry the client type
        // "唐吉e装".
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(com.yzq.zxinglibrary.android.CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("唐吉e装", ((com.yzq.zxinglibrary.bean.ZxingConfig) started.intent.getSerializableExtra("zxingConfig")).getClientType());
    }

    @Test
    public void aScannedProductLinkOpensTheProductAndAnUnknownCodeIsRefused() {
        MainActivity main = open();
        // The query's sku_id=881 becomes the "sku_id" extra, and its product_id=88 becomes the
        // "id" extra of the product screen.
        EventBus.getDefault().post(new com.yzq.zxinglibrary.bean.code_my_event(
                "https://m.example/open_app.html?sku_id=881&product_id=88", "唐吉e装", main));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(com.fenlenor.shop.Home.ShoppingDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("881", intent.getStringExtra("sku_id"));
        assertEquals("88", intent.getStringExtra("id"));

        // "hello" matches no known link, so the refusal toast appears, read from its custom view.
        EventBus.getDefault().post(new com.yzq.zxinglibrary.bean.code_my_event("hello", "唐吉e装", main));
        assertEquals("无效二维码,请检查", MallServer.texts(ShadowToast.getLatestToast().getView()).get(0));
    }

    @Test
    public void theStatusTabsFilterTheList() {
        MainActivity main = open();
        // Each status tab posts its own status: linear3 posts none, linear2 posts 5 and linear6
        // posts 1.
        main.findViewById(R.id.home_fragment_multiple_project_linear3).performClick();
        MallServer.settle();
        assertNull(MallServer.last("V3En.Polymerized.ProList").form.get("status"));
        main.findViewById(R.id.home_fragment_multiple_project_linear2).performClick();
        MallServer.settle();
        assertEquals("5", MallServer.last("V3En.Polymerized.ProList").form.get("status"));
        main.findViewById(R.id.home_fragment_multiple_project_linear6).performClick();
        MallServer.settle();
        assertEquals("1", MallServer.last("V3En.Polymerized.ProList").form.get("status"));
    }

    @Test
    public void anotherChosenEnterpriseReloadsTheListForIt() {
        MainActivity main = open();
        main.findViewById(R.id.home_fragment_multiple_project_qy_name).performClick();
        // Clicking the enterprise name starts the Xz_enterprise chooser; its result is then
        // replayed by hand.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(com.example.tjhd.enterprise.Xz_enterprise.class.getName(), chooser.getComponent().getClassName());
        Intent chosen = new Intent();
        chosen.putExtra("enterprise_default", "{\"eid\":\"e-2002\",\"name\":\"华南装饰\"}");
        chosen.putExtra("target_eid", "e-2002");
        chosen.putExtra("eName", "华南装饰");
        // receiveResult takes the request intent, a result code (88 here) and the result intent
        // carrying the chosen enterprise.
        shadowOf(main).receiveResult(chooser, 88, chosen);
        MallServer.settle();
        // The reloaded list must use the new eid e-2002 and show the new name.
        assertEquals("e-2002", MallServer.last("V3En.Polymerized.ProList").form.get("eid"));
        assertTrue(MallServer.texts(main).contains("华南装饰"));
    }

    @Test
    public void withNoFavouritesNorToDosTheListFallsBackToAll() throws Exception {
        // The replaced substring must match the fixture exactly; if it did not, the counts would
        // stay 1 and 2, and the fallback would not happen.
        String data = new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("src/test/resources/data/V3En.Polymerized.ProList.json")), "UTF-8")
                .replace("\"concern\":\"1\",\"todo\":\"2\"", "\"concern\":\"0\",\"todo\":\"0\"");
        try (AutoCloseable a = MallServer.answer("V3En.Polymerized.ProList", data)) {
            // Requests from earlier tests stay recorded, so the count taken before open() marks
            // where this test's requests begin.
            int before = MallServer.requests("V3En.Polymerized.ProList").size();
            open();
            java.util.List<server.StubServer.Request> lists = MallServer.requests("V3En.Polymerized.ProList");
            assertEquals(before + 2, lists.size());
            assertEquals("4", lists.get(before).form.get("status"));
            assertNull(lists.get(before + 1).form.get("status"));
        }
    }

    @Test
    public void theFavouritesEventsRenameOrSwitchToTheFavourites() throws Exception {
        MainActivity main = open();
        main.findViewById(R.id.home_fragment_multiple_project_linear3).performClick();
        MallServer.settle();
        // This counts list requests after switching to the all tab, to show that a FavorSetName
        // event sends none.
        int lists = MallServer.requests("V3En.Polymerized.ProList").size();
        try (AutoCloseable a = MallServer.answer("V3En.Favorite.GetShow",
                "{\"ret\":200,\"msg\":\"\",\"data\":{\"favorite\":\"重点收藏\",\"count\":\"3\"}}")) {
            // FavorSetName only refetches the favourites label and count, here "重点收藏" and "·3".
            EventBus.getDefault().post(new refreshProjectList("FavorSetName"));
            MallServer.settle();
            assertTrue(MallServer.texts(main).contains("重点收藏"));
            assertTrue(MallServer.texts(main).contains("·3"));
        }
        assertEquals(lists, MallServer.requests("V3En.Polymerized.ProList").size());
        // FavorSetHome switches back to the favourites tab, which reloads the list with status 4.
        EventBus.getDefault().post(new refreshProjectList("FavorSetHome"));
        MallServer.settle();
        assertEquals("4", MallServer.last("V3En.Polymerized.ProList").form.get("status"));
    }

    @Test
    public void aScannedTeamCodeOpensTheTeamToJoinAndAClockCodeWithoutRangeIsRefused() throws Exception {
        MainActivity main = open();
        // In a team link, the last path segment ce-88 is posted as constructor_eid, and the
        // answer's constructor name goes to the join screen.
        try (AutoCloseable a = MallServer.answer("V3Tj.Worker.IsJoin",
                "{\"ret\":200,\"msg\":\"\",\"data\":{\"constructor_info\":{\"name\":\"鲁班工队\"}}}")) {
            EventBus.getDefault().post(new com.yzq.zxinglibrary.bean.code_my_event(
                    "https://m.example/constructor/worker/join/ce-88", "唐吉e装", main));
            MallServer.settle();
            assertEquals("ce-88", MallServer.last("V3Tj.Worker.IsJoin").form.get("constructor_eid"));
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(com.example.tjhd.workers_management.scan_code.Affiliated_Enterprises_Activity.class.getName(),
                    intent.getComponent().getClassName());
            assertEquals("鲁班工队", intent.getStringExtra("name"));
            assertEquals("ce-88", intent.getStringExtra("eid"));
        }
        try (AutoCloseable a = MallServer.answer("V3Tj.Clock.ConfigDetail",
                "{\"ret\":200,\"msg\":\"\",\"data\":{\"qrcode\":\"\"}}")) {
            EventBus.getDefault().post(new com.yzq.zxinglibrary.bean.code_my_event(
                    "https://m.example/clock/cfg-7", "唐吉e装", main));
            MallServer.settle();
            assertEquals("cfg-7", MallServer.last("V3Tj.Clock.ConfigDetail").form.get("global_project_id"));
            android.app.AlertDialog remind = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("该项目未设置签到范围，无法打卡", shadowOf(remind).getTitle().toString());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }
}
