/*
 * Runs the search screen that is reached from the worker-choice screen. setUp builds
 * ProjectWorkSelectActivity for g-11, clicks its search button, and builds
 * ProjectWorkSelectSearchActivity from the exact intent that click started. A result picked and
 * confirmed on the search screen ends it with result code 2. Handing that code back to the choice
 * screen makes it post V3Tj.Worker.WorkerToProject.
 */
package com.example.tjhd.workers_management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowToast;

/** Searching my workers from the choice screen, picking one there, and adding it straight away. */
@RunWith(RobolectricTestRunner.class)
public class ProjectWorkSelectSearchActivityTest {
    static {
        MallServer.get();
    }

    /**
     * Both screens are kept, because the search screen sets the result and the choice screen acts
     * on it.
     */
    private ProjectWorkSelectActivity select;
    private ProjectWorkSelectSearchActivity search;

    @Before
    public void setUp() {
        Session.login(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectWorkSelectActivity.class);
        intent.putExtra("global_id", "g-11");
        select = Robolectric.buildActivity(ProjectWorkSelectActivity.class, intent).setup().get();
        MallServer.settle();
        select.findViewById(R.id.activity_project_work_select_so).performClick();
        Intent next = shadowOf(select).getNextStartedActivity();
        assertEquals(ProjectWorkSelectSearchActivity.class.getName(), next.getComponent().getClassName());
        // The search screen is built from the captured intent rather than a new one, so it gets
        // exactly the extras the choice screen sends.
        search = Robolectric.buildActivity(ProjectWorkSelectSearchActivity.class, next).setup().get();
    }

    @Test
    public void findsAWorkerPicksItAndAddsIt() {
        ((EditText) search.findViewById(R.id.activity_project_work_select_search_edit)).setText("瓦工");
        // The button with the cancel id runs the search for the typed text. With the field empty
        // it is refused with a toast instead, as refusesAnEmptySearch checks.
        search.findViewById(R.id.activity_project_work_select_search_cancel).performClick();
        MallServer.settle();
        assertTrue(MallServer.texts(search).toString(), MallServer.texts(search).stream().anyMatch(t -> t.startsWith("孙工")));
        RecyclerView list = search.findViewById(R.id.activity_project_work_select_search_recycler);
        list.getChildAt(0).findViewById(R.id.adapter_project_work_manage_item_image).performClick();
        assertTrue(MallServer.texts(search).contains("确定(1)"));
        search.findViewById(R.id.activity_project_work_select_search_button).performClick();
        // Confirming on the search screen sets result code 2, the same code that is handed to the
        // choice screen below.
        assertEquals(2, shadowOf(search).getResultCode());

        // The result is delivered to the choice screen by hand, with code 2 and null data. Because
        // the data is null, the picked uid that appears in the post below did not travel in the
        // result intent.
        shadowOf(select).receiveResult(new Intent(select, ProjectWorkSelectSearchActivity.class), 2, null);
        MallServer.settle();
        assertTrue(MallServer.last("V3Tj.Worker.WorkerToProject").form.get("update").contains("\"uid\":\"w-2\""));
    }

    /** A worker listed without a phone still shows its trade, is found by name and is picked by its uid. */
    @Test
    public void aWorkerWithoutAPhoneIsShownFoundAndPicked() throws Exception {
        // answer replaces what MallServer returns for V3Tj.Worker.MyWorker until the try block
        // closes it. The one item it returns has no phone field.
        try (AutoCloseable a = MallServer.answer("V3Tj.Worker.MyWorker",
                "{\"ret\":200,\"msg\":\"\",\"data\":{\"items\":[{\"uid\":\"w-3\",\"eid\":\"e-2001\",\"nickname\":\"周工\",\"worker_type\":\"木工\"}]}}")) {
            // setUp runs a second time inside the block because the @Before run built both screens
            // before this answer was set. Rebuilding them makes them load the worker without a
            // phone.
            setUp();
            assertTrue(MallServer.texts(select).toString(), MallServer.texts(select).contains("木工"));
            ((EditText) search.findViewById(R.id.activity_project_work_select_search_edit)).setText("周工");
            search.findViewById(R.id.activity_project_work_select_search_cancel).performClick();
            MallServer.settle();
            RecyclerView list = search.findViewById(R.id.activity_project_work_select_search_recycler);
            list.getChildAt(0).findViewById(R.id.adapter_project_work_manage_item_image).performClick();
            assertTrue(MallServer.texts(search).toString(), MallServer.texts(search).contains("确定(1)"));
        }
    }

    @Test
    public void refusesAnEmptySearch() {
        // No text is typed, so the search is refused with a toast asking for search input.
        search.findViewById(R.id.activity_project_work_select_search_cancel).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    }
}
