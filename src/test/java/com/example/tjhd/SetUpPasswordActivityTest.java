/*
 * Drives the password-setting screen the way a user reaches it. A logged-in session is stored, and
 * the weak-password dialog is shown over a plain activity with the account's phone. The intent its
 * button starts is used to build the screen. Each test then fills both fields and clicks submit
 * through enter, which also lets the stub server settle. It then checks the recorded request form,
 * the latest toast, the result code, and what the screen saved or started. The expected behaviour
 * is driven by the replies that MallServer.answer swaps in for one method inside a try block.
 */
package com.example.tjhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.loading_dialog.Password_security_low_Dialog;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Setting a login password, opened from the weak-password dialog with the account's phone. */
@RunWith(RobolectricTestRunner.class)
public class SetUpPasswordActivityTest {
    static {
        // Referenced in a static initializer, so it runs once when the class loads, before any
        // @Before or test method.
        MallServer.get();
    }

    private SetUpPasswordActivity screen;

    @Before
    public void openFromTheDialog() {
        // The session is stored before the dialog and screen are built, so the screen finds a
        // logged-in user where the platform's screens read it.
        Session.login(RuntimeEnvironment.getApplication());
        // A bare Activity owns the dialog, so the activity the dialog starts can be read back from
        // this activity's shadow.
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        Password_security_low_Dialog dialog = new Password_security_low_Dialog(opener, "13800000000");
        dialog.show();
        // Confirms the dialog received the account phone before relying on it to pass that phone
        // on to the screen.
        assertEquals("账号：13800000000", ((TextView) dialog.findViewById(R.id.dialog_password_security_low_phone)).getText().toString());
        dialog.findViewById(R.id.dialog_password_security_low_button).performClick();
        // The intent started by the click is the one the screen is then built from, unchanged, so
        // the phone reaches it as the dialog sends it.
        Intent intent = shadowOf(opener).getNextStartedActivityForResult().intent;
        assertEquals(SetUpPasswordActivity.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(SetUpPasswordActivity.class, intent).setup().get();
    }

    /**
     * Both fields are filled before the click because the screen compares them. Settling
     * afterwards lets any request the click sent be answered before the test asserts.
     */
    private void enter(String password, String again) {
        ((EditText) screen.findViewById(R.id.activity_set_up_password_edit)).setText(password);
        ((EditText) screen.findViewById(R.id.activity_set_up_password_edit_two)).setText(again);
        screen.findViewById(R.id.activity_set_up_password_button).performClick();
        MallServer.settle();
    }

    /**
     * Reads the text from the toast's custom view (toast_ui_text) rather than the toast's own
     * text, because that is where this screen's toasts carry their message.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_ui_text)).getText().toString();
    }

    @Test
    public void aGoodPasswordIsPostedAsMd5AndSavedForTheAutomaticLogin() {
        enter("abc12345", "abc12345");
        // The password is sent hashed: the passwd field must hold this fixed hex digest, not the
        // typed text.
        assertEquals("d68e90776b7859116da6eb9f673192b2", MallServer.last("Enterprise.User.SetPasswd").form.get("passwd"));
        assertEquals("设置成功", toast());
        // Result code 6 is what the dialog's opener receives, and the screen finishes itself after
        // a success.
        assertEquals(6, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        // The phone and the plain typed password are kept in the AutomaticLogin preferences for
        // the next automatic login.
        android.content.SharedPreferences auto = screen.getSharedPreferences("AutomaticLogin", Context.MODE_PRIVATE);
        assertEquals("13800000000", auto.getString("phone", ""));
        assertEquals("abc12345", auto.getString("userpass", ""));
    }

    @Test
    public void badInputIsRefusedBeforeAnyRequest() {
        // Counted before any input so the last assertion proves that none of the three rejected
        // entries reached the server.
        int before = MallServer.requests("Enterprise.User.SetPasswd").size();
        // Empty fields must be refused as well; only the absence of a request is checked for this
        // case.
        enter("", "");
        // Eight letters and no digit fail the letters-and-digits rule even though the length is
        // within 8 to 16.
        enter("abcdefgh", "abcdefgh");
        assertEquals("请输入至少含数字和字母的8-16位密码", toast());
        // Both passwords are valid on their own but differ in the last character, so only the
        // match check can refuse them.
        enter("abc12345", "abc12346");
        assertEquals("两次输入密码不一致", toast());
        assertEquals(before, MallServer.requests("Enterprise.User.SetPasswd").size());
    }

    @Test
    public void aRefusalShowsTheServersMessageAndAnExpiredSessionOpensTheLogin() throws Exception {
        // The ret 400 reply is installed only for this block; try-with-resources closes it when
        // the block ends, even if the click throws.
        try (AutoCloseable a = MallServer.answer("Enterprise.User.SetPasswd", "{\"ret\":400,\"msg\":\"密码不能与旧密码相同\",\"data\":null}")) {
            enter("abc12345", "abc12345");
        }
        // A non-success reply shows its msg text unchanged as the toast.
        assertEquals("密码不能与旧密码相同", toast());
        // ret 10101 is the reply that should end the session and send the user to the login
        // screen.
        try (AutoCloseable a = MallServer.answer("Enterprise.User.SetPasswd", "{\"ret\":10101,\"msg\":\"登录已过期\",\"data\":null}")) {
            enter("abc12345", "abc12345");
        }
        assertTrue(Session.cleared(RuntimeEnvironment.getApplication()));
        // Other activities may have been started before the login screen, so the queue is drained
        // until a LoginActivity intent appears or the queue is empty.
        Intent next;
        do {
            next = shadowOf(screen).getNextStartedActivity();
        } while (next != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName()));
        assertTrue("LoginActivity started", next != null);
    }
}
