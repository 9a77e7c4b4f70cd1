/*
 * Drives LoginActivity under Robolectric against the StubServer that MallServer starts, and checks
 * what the screen sends, what it stores in the "tjhdshop" preferences and which screen it opens
 * next. Each test fills the fields, ticks the agreement box and taps a button. It then calls
 * MallServer.settle so the server's answers reach the main thread before any assertion. Requests
 * are read back by service name through MallServer.last, which returns the newest one. Answers
 * come from the copied data folder unless a test swaps them with MallServer.answer or Answers.only
 * inside try-with-resources, which undoes the swap on close.
 */
package com.fenlenor.shop.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.Home.MainActivity;
import com.fenlenor.shop.MallServer;
import com.fenlenor.shop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    static {
        // Starting the server here, before any test runs, sets the base-URL system properties
        // before the activities under test first read them.
        MallServer.get();
    }

    /**
     * The same preferences file the login writes its session to, so the tests read token, phone,
     * nickname and head back from here.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("tjhdshop", Context.MODE_PRIVATE);
    }

    /**
     * setup() takes the activity through create, start and resume. Settling afterwards lets any
     * request sent during those steps be answered, so the screen is fully loaded when it is
     * returned.
     */
    private static LoginActivity open(Intent intent) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        MallServer.settle();
        return login;
    }

    /**
     * Sets the text directly rather than through key events; text watchers on the field still run,
     * as they do for any setText.
     */
    private static void type(LoginActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void passwordLoginFromTheMallStoresTheSessionAndOpensTheMall() {
        // Starts from the home screen, so the login is opened with the exact intent that the
        // home_login button builds.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MallServer.settle();
        main.findViewById(R.id.home_login).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call
        // would not return it again.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

        LoginActivity login = open(intent);
        type(login, R.id.act_login_name, "13812345678");
        type(login, R.id.act_login_pass, "abc12345");
        ((CheckBox) login.findViewById(R.id.act_login_policy_check)).setChecked(true);
        login.findViewById(R.id.act_login_but).performClick();
        MallServer.settle();

        // The login fields travel in the form body, while GetUserInfo carries its token in the
        // query string (checked below).
        Map<String, String> q = MallServer.last("User.Auth.PasswordLogin").form;
        assertEquals("13812345678", q.get("phone"));
        // The password field holds a fixed 32-character hex string rather than the typed
        // "abc12345".
        assertEquals("d68e90776b7859116da6eb9f673192b2", q.get("password"));
        assertEquals("password", q.get("way"));
        // The token from the login answer is passed to the profile request, so the profile is
        // fetched only after the login answers.
        assertEquals("mall-token-5f2a9c", MallServer.last("User.Login.GetUserInfo").query.get("token"));
        SharedPreferences p = prefs();
        assertEquals("mall-token-5f2a9c", p.getString("token", ""));
        assertEquals("13812345678", p.getString("phone", ""));
        assertEquals("1", p.getString("firsthead", ""));
        assertEquals("王建国", p.getString("nickname", ""));
        // The stored head is the relative picture path from the answer joined to
        // BaseUrl.PictureURL.
        assertEquals(BaseUrl.PictureURL + "avatar/2023/1024.png", p.getString("head", ""));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Unlike the change-password entry in the next test, which receives index 3, this route
        // puts no selcetIndex extra on the intent.
        assertFalse(next.hasExtra("selcetIndex"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void smsLoginAfterChangingPasswordGoesBackToMine() {
        // As Mine/Change_password_Activity opens it after a new password.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        // This "change" extra is what later makes the login send a selcetIndex of 3 to
        // MainActivity.
        intent.putExtra("change", "changes");
        LoginActivity login = open(intent);
        type(login, R.id.act_login_name, "13812345678");
        // Switches from the password panel to the SMS panel, which is act_login_linearLayout2.
        login.findViewById(R.id.act_login_linearLayout1_Go_toTextLogin).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.act_login_linearLayout2).getVisibility());

        Button getCode = login.findViewById(R.id.act_login_linearLayout2_Button_code);
        // Asking for a code first fetches a picture captcha (GetCaptcha with code "smslogin") and
        // shows it in a dialog; no SMS is sent yet.
        getCode.performClick();
        MallServer.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("smslogin", MallServer.last("User.Auth.GetCaptcha").query.get("code"));
        ((EditText) dialog.findViewById(R.id.reg_graphical_code_dialog_Edittext)).setText("x7k2");
        dialog.findViewById(R.id.reg_graphical_code_dialog_button1).performClick();
        MallServer.settle();
        Map<String, String> sms = MallServer.last("Enterprise.User.SendLoginSms").query;
        assertEquals("13812345678", sms.get("phone"));
        assertEquals("x7k2", sms.get("captcha"));
        // The session_id is the one from the captcha answer in the test data, so the dialog must
        // keep it from the GetCaptcha reply until the SMS request.
        assertEquals("capt-8c21", sms.get("session_id"));
        assertFalse(dialog.isShowing());
        // Once the SMS is sent, the button shows a countdown and cannot be clicked until the
        // countdown ends.
        assertTrue(getCode.getText().toString().endsWith("秒后可重新获取"));
        assertFalse(getCode.isClickable());

        type(login, R.id.act_login_linearLayout2_edittext_code, "135790");
        ((CheckBox) login.findViewById(R.id.act_login_policy_check)).setChecked(true);
        login.findViewById(R.id.act_login_linearLayout2_button).performClick();
        MallServer.settle();

        Map<String, String> q = MallServer.last("User.Auth.SmsLogin").form;
        // The SMS code is also sent in the password field, as a hex string rather than the typed
        // 135790.
        assertEquals("d362c3a137ff79c8f06cd50f384afdc1", q.get("password"));
        assertEquals("sms", q.get("way"));
        assertEquals("mall-token-7d41e0", prefs().getString("token", ""));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(3, next.getIntExtra("selcetIndex", -1));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Index 3 selects the am_mine tab when MainActivity is built from this intent.
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.am_mine)).isChecked());
    }

    @Test
    public void inputChecksStopTheLoginBeforeAnyRequest() throws Exception {
        // Cleared first, because the assertNull checks on PasswordLogin would otherwise see
        // requests left by earlier tests.
        MallServer.get().clear();
        LoginActivity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((CheckBox) login.findViewById(R.id.act_login_policy_check)).setChecked(true);
        Button but = login.findViewById(R.id.act_login_but);

        // empty phone: the button stays grey and does nothing
        type(login, R.id.act_login_pass, "abc12345");
        // There is no settle after this click; the settle after the next click covers both taps.
        but.performClick();
        // empty password: the same
        type(login, R.id.act_login_name, "13812345678");
        type(login, R.id.act_login_pass, "");
        but.performClick();
        MallServer.settle();
        assertNull(MallServer.last("User.Auth.PasswordLogin"));

        // a phone that is not eleven digits starting with 1
        MallServer.nextToast();
        // "2381234567" has ten digits and starts with 2, so it breaks both parts of the phone
        // rule.
        type(login, R.id.act_login_name, "2381234567");
        type(login, R.id.act_login_pass, "abc12345");
        but.performClick();
        assertEquals("您输入的手机号不正确", ShadowToast.getTextOfLatestToast());
        // A rejected input leaves the button clickable, so the user can correct the field and tap
        // again.
        assertTrue(but.isClickable());

        // the agreement not ticked
        MallServer.nextToast();
        type(login, R.id.act_login_name, "13812345678");
        ((CheckBox) login.findViewById(R.id.act_login_policy_check)).setChecked(false);
        but.performClick();
        assertEquals("请阅读并勾选相关协议", ShadowToast.getTextOfLatestToast());
        MallServer.settle();
        assertNull(MallServer.last("User.Auth.PasswordLogin"));
    }

    @Test
    public void aRefusedProfileAfterLoginLetsTheUserTryAgain() throws Exception {
        // Overwrites GetUserInfo's file in the running server's data folder. Closing restores the
        // original file, so later tests get the normal profile again.
        try (AutoCloseable answer = MallServer.answer("User.Login.GetUserInfo", "{\"ret\":500,\"msg\":\"服务繁忙\",\"data\":null}")) {
            LoginActivity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
            type(login, R.id.act_login_name, "13812345678");
            type(login, R.id.act_login_pass, "abc12345");
            ((CheckBox) login.findViewById(R.id.act_login_policy_check)).setChecked(true);
            login.findViewById(R.id.act_login_but).performClick();
            MallServer.settle();
            // The password login itself succeeded, since the profile request was still made.
            assertNotNull(MallServer.last("User.Login.GetUserInfo"));
            // After the 500 answer the latest dialog is closed and the button accepts taps again.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertTrue(login.findViewById(R.id.act_login_but).isClickable());
        }
    }

    @Test
    public void captchaIsAskedForAndAFailedLoginCanBeRetried() throws Exception {
        // A server that wants the picture captcha for this phone and refuses the password.
        String image = new String(Files.readAllBytes(
                new File("src/test/resources/data/User.Auth.GetCaptcha.json").toPath()), StandardCharsets.UTF_8)
                .replaceAll(".*\"captcha\":(\"[^\"]+\").*", "$1");
        // Answers.only starts a second server that knows only these two services; every other
        // service answers 404. BaseUrl.BaseURL and EGBaseURL point at it until close. The captcha
        // picture is the "captcha" string pulled out of the main data file by the regex above.
        try (MallServer.Answers answers = MallServer.Answers.only(
                "User.Auth.LoginNeedCaptcha", "{\"ret\":200,\"msg\":\"\",\"data\":" + image + "}",
                "User.Auth.PasswordLogin", "{\"ret\":10032,\"msg\":\"账号或密码错误\",\"data\":null}")) {
            // commit() writes synchronously, so the stored phone is in place before the screen
            // reads it on create.
            prefs().edit().putString("phone", "13812345678").commit();
            LoginActivity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
            // The stored phone is shown grouped 3-4-4 with spaces.
            assertEquals("138 1234 5678", ((TextView) login.findViewById(R.id.act_login_name)).getText().toString());
            // The LoginNeedCaptcha answer makes the captcha row visible, with the picture decoded
            // into its image view.
            assertEquals(View.VISIBLE, login.findViewById(R.id.act_login_code_linear).getVisibility());
            assertNotNull(((android.widget.ImageView) login.findViewById(R.id.act_login_code_image)).getDrawable());

            ((CheckBox) login.findViewById(R.id.act_login_policy_check)).setChecked(true);
            type(login, R.id.act_login_pass, "abc12345");
            login.findViewById(R.id.act_login_but).performClick();
            MallServer.settle();
            // The one request is the LoginNeedCaptcha check made on opening; a tap with an empty
            // captcha sends nothing.
            assertEquals(1, answers.server.requests().size()); // no captcha typed: nothing sent

            MallServer.nextToast();
            type(login, R.id.act_login_code, "x7k2");
            login.findViewById(R.id.act_login_but).performClick();
            // Waits for three requests: the opening check, the password login, and a fresh
            // LoginNeedCaptcha asked after the refusal.
            MallServer.idleUntil(() -> answers.server.requests().size() == 3);
            MallServer.settle();
            assertEquals("x7k2", answers.server.requests().get(1).form.get("captcha"));
            // After the 10032 refusal, the screen asks again whether this phone needs a captcha.
            assertEquals("User.Auth.LoginNeedCaptcha", answers.server.requests().get(2).service);
            assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
            assertTrue(login.findViewById(R.id.act_login_but).isClickable());
            // A refused login stores no token.
            assertEquals("", prefs().getString("token", ""));
        }
    }
}
