/*
 * Checks Set_newpasswordActivity, the last step of the forgotten-password flow, which receives a
 * reset ticket and a spaced phone number in its intent. A letters-only password is refused with a
 * toast before any request. A valid one is sent to Enterprise.User.ResetPassword, and the screen
 * then returns to LoginActivity with CLEAR_TOP and NEW_TASK flags.
 */
package com.fenlenor.shop.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlenor.shop.MallServer;
import com.fenlenor.shop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Set_newpasswordActivityTest {
    static {
        // Starting the server here sets the base-URL properties before the screen reads them.
        MallServer.get();
    }

    @Test
    public void newPasswordIsSentWithTheTicketAndLeadsBackToTheLogin() throws Exception {
        // As Forgot_passwordActivityCode puts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Set_newpasswordActivity.class);
        intent.putExtra("ticket", "reset-ticket-3b7e");
        // The phone arrives spaced 3-4-4, as shown to the user; the title repeats it exactly as
        // given.
        intent.putExtra("phoneNumber", "138 1234 5678");
        Set_newpasswordActivity set = Robolectric.buildActivity(Set_newpasswordActivity.class, intent).setup().get();
        assertEquals("请为 138 1234 5678 设置新密码",
                ((TextView) set.findViewById(R.id.activity_forgot_password_code_title)).getText().toString());
        EditText password = set.findViewById(R.id.activity_set_newpassword_password);

        // letters only: refused before any request
        MallServer.nextToast();
        // Letters only fails the rule of 8 to 16 characters mixing digits and letters, so no
        // request is made and nothing is started.
        password.setText("onlyletters");
        set.findViewById(R.id.activity_set_newpassword_button).performClick();
        assertEquals("请输入至少含数字和字母的8-16位密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(set).getNextStartedActivity());

        password.setText("newpass123");
        set.findViewById(R.id.activity_set_newpassword_button).performClick();
        MallServer.settle();
        Map<String, String> q = MallServer.last("Enterprise.User.ResetPassword").form;
        // The phone is sent with its spaces removed, while the title kept them.
        assertEquals("13812345678", q.get("phone"));
        // The password travels as a hex string rather than "newpass123".
        assertEquals("8b9e81b078595486334f885bba861534", q.get("password"));
        assertEquals("reset-ticket-3b7e", q.get("ticket"));
        Intent next = shadowOf(set).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Both flags are set, so the login opens on top of a cleared stack instead of above the
        // reset screens.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
    }
}
