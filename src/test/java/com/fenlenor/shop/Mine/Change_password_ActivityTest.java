/*
 * Tests for the password-reset screen opened from the settings row. The success path answers a
 * captcha to get an SMS code, then submits the code with a new password typed twice. The screen
 * verifies the code, resets the password with the ticket that verification returned, empties the
 * token, and starts LoginActivity with "change" set to "changes". The second test covers the local
 * checks on phone, password and code requests, none of which may send a verify or captcha request.
 */
package com.fenlenor.shop.Mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.fenlenor.shop.Login.LoginActivity;
import com.fenlenor.shop.MallServer;
import com.fenlenor.shop.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Change_password_ActivityTest {

    @Before
    public void setUp() {
        AccountSession.logIn();
    }

    private static Change_password_Activity open() {
        SettingActivity settings = SettingActivityTest.open();
        settings.findViewById(R.id.rela_password).performClick();
        return Robolectric.buildActivity(Change_password_Activity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
    }

    /**
     * Sets phone, code, password and repeat in that order; an empty string in any of them leaves
     * the submit button inactive.
     */
    private static void fill(Change_password_Activity activity, String phone, String code, String password, String again) {
        ((EditText) activity.findViewById(R.id.activity_change_password_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.activity_change_password_code)).setText(code);
        ((EditText) activity.findViewById(R.id.activity_change_password_password)).setText(password);
        ((EditText) activity.findViewById(R.id.activity_change_password_passwordtwo)).setText(again);
    }

    @Test
    public void smsCodeThenNewPasswordResetsItAndLogsOut() {
        Change_password_Activity activity = open();
        EditText phone = activity.findViewById(R.id.activity_change_password_phone);
        // The phone field is prefilled with the logged-in account's phone.
        assertEquals("13800138000", phone.getText().toString());

        activity.findViewById(R.id.activity_change_password_getcode).performClick();
        // Asking for a code first shows a captcha; the SMS request then carries the phone, the
        // typed answer and the captcha's session id.
        AccountSession.answerCaptcha("x7k2");
        Map<String, String> sms = MallServer.last("Enterprise.User.SendResetSms").query;
        assertEquals("13800138000", sms.get("phone"));
        assertEquals("x7k2", sms.get("captcha"));
        assertEquals("capt-8c21", sms.get("session_id"));
        AccountSession.idle();
        // Once the SMS is sent the button turns into a countdown whose text ends with "秒可重新获取" and
        // cannot be pressed again until it runs out.
        assertTrue(((Button) activity.findViewById(R.id.activity_change_password_getcode)).getText().toString().endsWith("秒可重新获取"));

        fill(activity, "13800138000", "246810", "abc12345", "abc12345");
        MallServer.nextToast();
        activity.findViewById(R.id.activity_change_password_button).performClick();
        MallServer.idleUntil(activity::isFinishing);

        // The verify request does not carry the typed code "246810" as is; it carries this fixed
        // 32-character value, the same one the phone-validation test expects for the same code.
        assertEquals("b6af3f19458ec8e6faff8ee1e0440ecb", MallServer.last("Enterprise.User.VerifyResetSms").query.get("code"));
        Map<String, String> reset = MallServer.last("Enterprise.User.ResetPassword").form;
        // The reset sends a converted password and the ticket from the verify reply, so verify
        // must succeed before reset can run.
        assertEquals("d68e90776b7859116da6eb9f673192b2", reset.get("password"));
        assertEquals("reset-ticket-3b7e", reset.get("ticket"));
        assertEquals("修改成功", AccountSession.toast());
        // Logging out leaves an empty token, and the login screen is started with a marker telling
        // it the credentials changed.
        assertEquals("", activity.getSharedPreferences("tjhdshop", Context.MODE_PRIVATE).getString("token", null));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("changes", login.getStringExtra("change"));
    }

    @Test
    public void phoneAndPasswordChecks() {
        MallServer.settle();
        MallServer.get().clear();
        Change_password_Activity activity = open();
        // The rows cover a 10-digit phone, then passwords made only of letters, only of digits, of
        // 7 and of 17 characters, all refused because 8 to 16 characters with at least one digit
        // and one letter are required, and finally a repeat that differs.
        String[][] cases = {
                {"1380013800", "246810", "abc12345", "abc12345", "请输入正确的手机号"},
                {"13800138000", "246810", "abcdefgh", "abcdefgh", "请输入至少含数字和字母的8-16位密码"},
                {"13800138000", "246810", "12345678", "12345678", "请输入至少含数字和字母的8-16位密码"},
                {"13800138000", "246810", "abc1234", "abc1234", "请输入至少含数字和字母的8-16位密码"},
                {"13800138000", "246810", "abc1234567890abcd", "abc1234567890abcd", "请输入至少含数字和字母的8-16位密码"},
                {"13800138000", "246810", "abc12345", "abc123456", "两次输入密码不一致"},
        };
        for (String[] c : cases) {
            fill(activity, c[0], c[1], c[2], c[3]);
            MallServer.nextToast();
            activity.findViewById(R.id.activity_change_password_button).performClick();
            // The assertion message names the phone and both passwords, so a failure shows which
            // row broke.
            assertEquals(c[0] + "/" + c[2] + "/" + c[3], c[4], AccountSession.toast());
        }
        // With a field left empty the button stays grey and does nothing.
        fill(activity, "13800138000", "", "abc12345", "abc12345");
        MallServer.nextToast();
        // With a field empty the click must raise no toast at all, which the unchanged toast count
        // shows.
        int shown = ShadowToast.shownToastCount();
        activity.findViewById(R.id.activity_change_password_button).performClick();
        assertEquals(shown, ShadowToast.shownToastCount());

        // Asking for the SMS code needs a well-formed phone.
        String[][] codeCases = {{"", "请输入手机号"}, {"2380013800", "请输入正确的手机号"}};
        for (String[] c : codeCases) {
            ((EditText) activity.findViewById(R.id.activity_change_password_phone)).setText(c[0]);
            MallServer.nextToast();
            activity.findViewById(R.id.activity_change_password_getcode).performClick();
            assertEquals(c[1], AccountSession.toast());
        }
        MallServer.settle();
        // Neither a verify request nor a captcha request may have been made by any refused click.
        assertNull(MallServer.last("Enterprise.User.VerifyResetSms"));
        assertNull(MallServer.last("User.Auth.GetCaptcha"));
        assertFalse(activity.isFinishing());
    }
}
