/*
 * Tests for the screen that sets the account's new phone, which a validation screen opens with a
 * ticket, the uid and the current phone as extras. On success a captcha-gated SMS goes to the new
 * number, and the typed code is submitted with the ticket. The account is then logged out and
 * LoginActivity is started. The refusal test shows both buttons reject the current number and a
 * malformed number before any captcha or reset request.
 */
package com.fenlenor.shop.Mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.fenlenor.shop.Login.LoginActivity;
import com.fenlenor.shop.MallServer;
import com.fenlenor.shop.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Change_phone_ActivityTest {

    @Before
    public void setUp() {
        AccountSession.logIn();
    }

    /** As the validation screens open it once the account has proved itself. */
    private static Change_phone_Activity open() {
        // The extras match what the SMS validation path passes on, ticket included, so the reset
        // request can be checked against them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Change_phone_Activity.class)
                .putExtra("ticket", "tk-phone-sms").putExtra("mUid", "7").putExtra("mPhone", "13800138000");
        return Robolectric.buildActivity(Change_phone_Activity.class, intent).setup().get();
    }

    private static void type(Change_phone_Activity activity, String phone, String code) {
        ((EditText) activity.findViewById(R.id.activity_change_phone_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.activity_change_phone_code)).setText(code);
    }

    @Test
    public void newPhoneWithItsSmsCodeReplacesTheAccountPhone() {
        Change_phone_Activity activity = open();
        // The code is empty while requesting the SMS, so the request does not depend on it.
        type(activity, "13912345678", "");
        activity.findViewById(R.id.activity_change_phone_getcode).performClick();
        AccountSession.answerCaptcha("r4t6");
        assertEquals("13912345678", MallServer.last("Enterprise.User.SendResetPhoneSms").query.get("phone"));

        type(activity, "13912345678", "135790");
        MallServer.nextToast();
        activity.findViewById(R.id.activity_change_phone_button).performClick();
        MallServer.idleUntil(activity::isFinishing);

        Map<String, String> sent = MallServer.last("Enterprise.User.ResetPhone").form;
        assertEquals("13912345678", sent.get("phone"));
        // The "password" field carries a fixed 32-character value for the code "135790", not the
        // code as typed.
        assertEquals("d362c3a137ff79c8f06cd50f384afdc1", sent.get("password"));
        // The ticket from the opening Intent is passed through unchanged.
        assertEquals("tk-phone-sms", sent.get("ticket"));
        assertEquals("账号修改成功", AccountSession.toast());
        // As with the password reset, success empties the token and sends the user back to login.
        assertEquals("", activity.getSharedPreferences("tjhdshop", Context.MODE_PRIVATE).getString("token", null));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("changes", login.getStringExtra("change"));
    }

    @Test
    public void newPhoneMustDifferAndBeWellFormed() {
        MallServer.settle();
        MallServer.get().clear();
        Change_phone_Activity activity = open();
        String[][] cases = {
                {"13800138000", "新的手机号和当前账号一致，请重新输入"},
                {"1391234567", "手机号不合法，请重新输入"},
        };
        // Both refusals are checked on the code button and on the submit button, so the checks run
        // before either action.
        for (int button : new int[]{R.id.activity_change_phone_getcode, R.id.activity_change_phone_button}) {
            for (String[] c : cases) {
                type(activity, c[0], "135790");
                MallServer.nextToast();
                activity.findViewById(button).performClick();
                assertEquals(c[0], c[1], AccountSession.toast());
                // Each refusal also empties the code field, even though a code was typed.
                assertEquals("", ((EditText) activity.findViewById(R.id.activity_change_phone_code)).getText().toString());
            }
        }
        MallServer.settle();
        assertNull(MallServer.last("Enterprise.User.ResetPhone"));
        // No captcha was requested, so the checks come before the captcha step.
        assertNull(MallServer.last("User.Auth.GetCaptcha"));
        assertFalse(activity.isFinishing());
    }
}
