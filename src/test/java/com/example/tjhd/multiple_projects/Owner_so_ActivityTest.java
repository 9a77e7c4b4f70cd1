/*
 * Tests the project search screen. Opened from the main list's search entry, a search posts the
 * typed words and the session's eid to ProList and lists the matches. The same words come back as
 * a history tag the next time the screen opens, and the delete control hides that tag layout. A
 * second test checks paging: loading more asks for page 2, and a new search asks for page 1 again.
 */
package com.example.tjhd.multiple_projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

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

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Owner_so_ActivityTest {
    static {
        MallServer.get();
    }

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    @Test
    public void searchingFromTheListPostsTheWordsAndListsTheMatches() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MallServer.settle();
        main.findViewById(R.id.home_fragment_multiple_project_linear_so).performClick();
        // The search screen is built from the exact intent the main screen started, so it gets
        // whatever extras the list passes.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Owner_so_Activity.class.getName(), intent.getComponent().getClassName());

        Owner_so_Activity so = Robolectric.buildActivity(Owner_so_Activity.class, intent).setup().get();
        ((EditText) so.findViewById(R.id.activity_owner_so_edit)).setText("静安");
        so.findViewById(R.id.activity_owner_so_so).performClick();
        MallServer.settle();

        Map<String, String> form = MallServer.last("V3En.Polymerized.ProList").form;
        assertEquals("静安", form.get("search"));
        assertEquals(Session.EID, form.get("eid"));
        RecyclerView list = so.findViewById(R.id.activity_owner_so_recyclerview);
        // The results list is laid out by hand so its rows are bound before their text is read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        assertTrue(MallServer.texts(so).toString(), MallServer.texts(so).contains("静安门店装修"));
        assertTrue(MallServer.texts(so).contains("静安"));

        // the words are kept as a history tag the next time, and the tag searches again
        Owner_so_Activity again = Robolectric.buildActivity(Owner_so_Activity.class, intent).setup().get();
        com.zhy.view.flowlayout.TagFlowLayout tags = again.findViewById(R.id.activity_the_owner_flowlayout);
        // The tag layout must hold exactly one tag, the single earlier search.
        assertEquals("[静安]", MallServer.texts(tags).toString());
        again.findViewById(R.id.activity_owner_so_delete).performClick();
        // Delete hides the whole history layout, not only its tags.
        assertEquals(android.view.View.GONE, tags.getVisibility());
    }

    @Test
    public void aNewSearchAfterLoadingMoreStartsAgainFromPageOne() {
        // Built with its own extras, an empty choose_brand_id and the session eid, instead of
        // going through the main screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Owner_so_Activity.class)
                .putExtra("choose_brand_id", "").putExtra("enterprise_default_eid", Session.EID);
        Owner_so_Activity so = Robolectric.buildActivity(Owner_so_Activity.class, intent).setup().get();
        ((EditText) so.findViewById(R.id.activity_owner_so_edit)).setText("静安");
        so.findViewById(R.id.activity_owner_so_so).performClick();
        MallServer.settle();
        // onLoadMore is called directly with the screen's refresh layout, in place of a pull-up
        // gesture.
        so.onLoadMore((com.scwang.smart.refresh.layout.SmartRefreshLayout) so.findViewById(R.id.activity_owner_so_smartRefresh));
        MallServer.settle();
        assertEquals("2", MallServer.last("V3En.Polymerized.ProList").form.get("page"));

        ((EditText) so.findViewById(R.id.activity_owner_so_edit)).setText("浦东");
        so.findViewById(R.id.activity_owner_so_so).performClick();
        MallServer.settle();
        // After more pages have loaded, a new search must start over at page 1.
        assertEquals("1", MallServer.last("V3En.Polymerized.ProList").form.get("page"));
    }
}
