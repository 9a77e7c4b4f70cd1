/*
 * Tests the owner picker: it lists the owners, narrows them by the search box, and on a tap stores
 * the chosen name and returns result code 1.
 */
package com.example.tjhd.multiple_projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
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

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class The_owner_ActivityTest {
    static {
        MallServer.get();
    }

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    /**
     * Lays the list out at 1080 by 4000 before reading, because rows that are never laid out are
     * not bound and have no text.
     */
    private static List<String> rows(The_owner_Activity a) {
        RecyclerView list = a.findViewById(R.id.activity_the_owner_recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return MallServer.texts(list);
    }

    @Test
    public void listsTheOwnersFiltersThemAndKeepsTheChoice() {
        The_owner_Activity a = Robolectric.buildActivity(The_owner_Activity.class).setup().get();
        MallServer.settle();
        // The first two rows, 全部业主 and 无, come before the two owners.
        assertEquals("[全部业主, 无, 万科业主, 星河业主]", rows(a).toString());

        a.findViewById(R.id.activity_the_owner_so).performClick();
        ((EditText) a.findViewById(R.id.activity_the_owner_edit)).setText("星河");
        MallServer.settle();
        assertEquals("[星河业主]", rows(a).toString());

        RecyclerView list = a.findViewById(R.id.activity_the_owner_recycler);
        // After filtering, position 0 is 星河业主. Tapping it writes mName to the uid preferences,
        // sets result code 1 and finishes the screen.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("星河业主", a.getSharedPreferences("uid", Context.MODE_PRIVATE).getString("mName", ""));
        assertEquals(1, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }
}
