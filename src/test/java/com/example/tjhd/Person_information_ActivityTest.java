/*
 * Opens the personal information screen from the "my" button of the main screen that
 * ListRows.main() returns, with GetUserInfo answered by USER. It checks the name and phone shown,
 * then that an empty name is refused. Finally it checks that a new name is sent with SetNickname,
 * stored as the local username and returned with result code 6 as the screen finishes.
 */
package com.example.tjhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.example.tjhd.multiple_projects.ListRows;
import com.example.utils.Utils_Sp;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Person_information_ActivityTest {
    static {
        MallServer.get();
    }

    /**
     * The nickname and phone in this reply are the values the screen is expected to show.
     */
    private static final String USER = "{\"ret\":200,\"msg\":\"\",\"data\":{\"id\":\"1001\",\"uid\":\"u-1001\","
            + "\"nickname\":\"王建国\",\"avatar\":\"\",\"phone\":\"13800000000\",\"sex\":\"1\"}}";

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    @Test
    public void showsTheUsersDetailsFromTheServerAndSavesTheName() throws Exception {
        MainActivity main = ListRows.main();
        main.findViewById(R.id.home_fragment_multiple_project_my).performClick();
        // Robolectric records the started intent without launching the activity, so the test
        // builds Person_information_Activity from that same intent.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Person_information_Activity.class.getName(), started.intent.getComponent().getClassName());
        try (AutoCloseable a = MallServer.answer("User.User.GetUserInfo", USER)) {
            Person_information_Activity p = Robolectric.buildActivity(Person_information_Activity.class, started.intent).setup().get();
            MallServer.settle();
            EditText name = p.findViewById(R.id.activity_person_information_name);
            assertEquals("王建国", name.getText().toString());
            assertEquals("13800000000", ((TextView) p.findViewById(R.id.activity_person_information_phone)).getText().toString());

            name.setText("");
            p.findViewById(R.id.activity_person_information_save).performClick();
            assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

            name.setText("王建华");
            p.findViewById(R.id.activity_person_information_save).performClick();
            MallServer.settle();
            assertEquals("王建华", MallServer.last("Enterprise.User.SetNickname").form.get("nickname"));
            assertEquals("王建华", Utils_Sp.get_username(p));
            // A successful save sets result code 6 and finishes the screen, after the new name has
            // also replaced the stored username.
            assertEquals(6, shadowOf(p).getResultCode());
            assertTrue(p.isFinishing());
        }
    }
}
