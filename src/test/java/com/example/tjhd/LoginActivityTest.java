/*
 * Exercises the login screen against MallServer: password and SMS login, the image captcha, input
 * checks, version prompts, remembered logins and links that open a product after login. start()
 * builds the activity and settles MallServer, so startup requests such as the version check have
 * been answered before a test looks at the screen. next() waits for the activity the screen starts
 * after a login. MallServer.answer replaces one endpoint's reply inside a try block, and last and
 * requests read back what the app sent. This lets a test check both the form fields sent and that
 * a request was never made.
 */
package com.example.tjhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.base.ActivityCollectorUtil;
import com.example.base.MD5Util;
import com.example.tjhd.dialog.DownloadService;
import com.example.tjhd.dialog.Upgrade_dialog;
import com.example.tjhd.egou.tj_eGou_selectActivity;
import com.example.tokenutils.Token_Utils;
import com.example.utils.Utils_Sp;
import com.fenlenor.shop.Home.BrandDetailActivity;
import com.fenlenor.shop.Home.ShoppingDetailsActivity;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    static {
        MallServer.get();
    }

    /**
     * A small PNG as a data URI, returned as the captcha image in server replies; tests only check
     * that some drawable is loaded from it.
     */
    private static final String CAPTCHA_IMAGE = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAQAAAACCAIAAADwyuo0AAAAEElEQVR4nGMwTpsJRwzIHAB5OgmRzltBiwAAAABJRU5ErkJggg==";

    @Before
    public void setUp() {
        // ActivityCollectorUtil.activities is static and outlives a single test, so it is emptied
        // before each one.
        ActivityCollectorUtil.activities.clear();
    }

    /**
     * Settling after setup lets the requests the screen makes on start finish before the test
     * continues.
     */
    private static LoginActivity start(Intent intent) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        MallServer.settle();
        return activity;
    }

    /**
     * Uses the package's launch intent, so the screen starts as if from the launcher, with no wake
     * link in its data.
     */
    private static LoginActivity start() {
        return start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.example.tjhd"));
    }

    /**
     * Sets phone, password and the policy box together, so each check can break exactly one of
     * them.
     */
    private static void fill(LoginActivity activity, String phone, String pass, boolean agreed) {
        ((EditText) activity.findViewById(R.id.activity_tj_login_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.activity_tj_login_pass)).setText(pass);
        ((CheckBox) activity.findViewById(R.id.activity_tj_login_policy_check)).setChecked(agreed);
    }

    /**
     * peekNextStartedActivity leaves the intent queued while waiting, so the
     * getNextStartedActivity call after it returns that same intent.
     */
    private static Intent next(LoginActivity activity) {
        MallServer.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void passwordLogin_storesSessionAndRoutes() {
        LoginActivity activity = start();
        fill(activity, "13812345678", "tj123456", true);
        activity.findViewById(R.id.activity_tj_login_button).performClick();

        Intent next = next(activity);
        assertEquals("13812345678", MallServer.last("User.Auth.PasswordLogin").form.get("phone"));
        // The password goes out as MD5Util.encrypt of the typed text, not as the text itself.
        assertEquals(MD5Util.encrypt("tj123456"), MallServer.last("User.Auth.PasswordLogin").form.get("password"));
        assertEquals("mall-token-5f2a9c", Token_Utils.get_token(activity));
        assertEquals("1024", Utils_Sp.get_uid(activity));
        assertEquals("王建国", Utils_Sp.get_username(activity));
        // A login without a wake link also requests the mall data; wakeLink_opensProductAfterLogin
        // checks that this request is not made when a link is present.
        assertNotNull(MallServer.last("MallTj.Product.GetMallData"));
        assertEquals(tj_eGou_selectActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** On start a newer version is offered (5.18.10 is newer than 5.18.2), unless the user declined it. */
    @Test
    public void aNewerVersionIsOfferedUnlessDeclined_andUpdateStartsTheDownload() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try (AutoCloseable a = MallServer.answer("Tj.App.CheckVersion", "{\"ret\":200,\"msg\":\"\",\"data\":{\"version\":\"5.18.10\","
                + "\"required\":\"0\",\"url\":\"app/tjhd-5.18.10.apk\",\"content\":\"修复了已知问题\"}}")) {
            LoginActivity activity = start();
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertTrue(prompt instanceof Upgrade_dialog && prompt.isShowing());
            prompt.findViewById(R.id.upgrade_dialog_but1).performClick();
            assertEquals(DownloadService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());

            // Saving the offered version under "version" in the apk preferences marks it as
            // declined: on the next start no new dialog appears, so the latest dialog is still the
            // first prompt.
            activity.getSharedPreferences("apk", Context.MODE_PRIVATE).edit().putString("version", "5.18.10").commit();
            start();
            assertSame(prompt, ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void checks_refuseBadInput() {
        LoginActivity activity = start();
        // Counts the password logins already sent, so the last check can show that none of the bad
        // inputs reached the server.
        int before = MallServer.requests("User.Auth.PasswordLogin").size();
        View button = activity.findViewById(R.id.activity_tj_login_button);

        // Each fill breaks one field in turn: the policy box, an empty account, an empty password,
        // then a seven-digit phone that fails the number check.
        fill(activity, "13812345678", "tj123456", false);
        button.performClick();
        assertEquals("请阅读并勾选相关协议", ShadowToast.getTextOfLatestToast());
        fill(activity, "", "tj123456", true);
        button.performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        fill(activity, "13812345678", "", true);
        button.performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        fill(activity, "1381234", "tj123456", true);
        button.performClick();
        assertEquals("您输入的手机号不正确", ShadowToast.getTextOfLatestToast());

        // Settling lets any request a click might have queued go out before the counts are
        // compared.
        MallServer.settle();
        assertEquals(before, MallServer.requests("User.Auth.PasswordLogin").size());
    }

    @Test
    public void captcha_shownWhenAskedAndSentWithLogin() throws Exception {
        try (AutoCloseable a = MallServer.answer("User.Auth.LoginNeedCaptcha",
                "{\"ret\":200,\"msg\":\"\",\"data\":\"" + CAPTCHA_IMAGE + "\"}")) {
            LoginActivity activity = start();
            EditText phone = activity.findViewById(R.id.activity_tj_login_phone);
            fill(activity, "13812345678", "tj123456", true);
            // Calls the phone field's focus listener directly with hasFocus false, as when the
            // user leaves the field; this is what sends the LoginNeedCaptcha query for the typed
            // phone.
            phone.getOnFocusChangeListener().onFocusChange(phone, false);
            MallServer.settle();

            assertEquals("13812345678", MallServer.last("User.Auth.LoginNeedCaptcha").form.get("phone"));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_tj_login_captcha_linear).getVisibility());
            assertNotNull(((ImageView) activity.findViewById(R.id.activity_tj_login_captcha_image)).getDrawable());

            activity.findViewById(R.id.activity_tj_login_button).performClick();
            // Once the captcha row is shown, login is refused until a captcha has been typed.
            assertEquals("请输入图形验证码", ShadowToast.getTextOfLatestToast());
            ((EditText) activity.findViewById(R.id.activity_tj_login_captcha)).setText("x7k2");
            activity.findViewById(R.id.activity_tj_login_button).performClick();
            // next() is used here only to wait for the login to go through; its intent is not
            // checked.
            next(activity);
            assertEquals("x7k2", MallServer.last("User.Auth.PasswordLogin").form.get("captcha"));
        }
    }

    @Test
    public void smsLogin_captchaThenSmsThenLogin() {
        LoginActivity activity = start();
        ((EditText) activity.findViewById(R.id.activity_tj_login_phone)).setText("13812345678");
        // Switching to SMS login asks GetCaptcha for an image captcha bound to the SendLoginSms
        // call, and copies the typed phone into the SMS form.
        activity.findViewById(R.id.activity_tj_login_to_sms).performClick();
        MallServer.settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_tj_login_sms_linear).getVisibility());
        assertEquals("User.Auth.SendLoginSms", MallServer.last("User.Auth.GetCaptcha").form.get("captcha_api"));
        assertNotNull(((ImageView) activity.findViewById(R.id.activity_tj_login_sms_captcha_image)).getDrawable());
        assertEquals("13812345678", ((TextView) activity.findViewById(R.id.activity_tj_login_sms_phone)).getText().toString());

        ((EditText) activity.findViewById(R.id.activity_tj_login_sms_captcha)).setText("m3q9");
        activity.findViewById(R.id.activity_tj_login_sms_getcode).performClick();
        MallServer.settle();
        assertEquals("13812345678", MallServer.last("User.Auth.SendLoginSms").form.get("phone"));
        assertEquals("m3q9", MallServer.last("User.Auth.SendLoginSms").form.get("captcha"));
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.activity_tj_login_sms_code)).setText("246810");
        ((CheckBox) activity.findViewById(R.id.activity_tj_login_policy_check)).setChecked(true);
        activity.findViewById(R.id.activity_tj_login_sms_button).performClick();
        Intent next = next(activity);
        assertEquals("sms", MallServer.last("User.Auth.SmsLogin").form.get("way"));
        // SMS login sends the code hashed with MD5, in the same password field as a password
        // login, and adds way=sms.
        assertEquals(MD5Util.encrypt("246810"), MallServer.last("User.Auth.SmsLogin").form.get("password"));
        assertEquals("mall-token-7d41e0", Token_Utils.get_token(activity));
        assertEquals(tj_eGou_selectActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPassword_showsServerMsg() throws Exception {
        try (AutoCloseable a = MallServer.answer("User.Auth.PasswordLogin",
                "{\"ret\":10003,\"msg\":\"账号或密码错误\",\"data\":null}")) {
            LoginActivity activity = start();
            fill(activity, "13812345678", "wrong-pass", true);
            activity.findViewById(R.id.activity_tj_login_button).performClick();
            // Waits until the server's msg shows as a toast, then settles so later work finishes
            // before the checks that no token was stored and no screen was started.
            MallServer.idleUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
            MallServer.settle();

            assertEquals("", Token_Utils.get_token(activity));
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void wakeLink_opensProductAfterLogin() {
        LoginActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse("tjhd://open?id=88&sku_id=2001")));
        int mallChecks = MallServer.requests("MallTj.Product.GetMallData").size();
        fill(activity, "13812345678", "tj123456", true);
        activity.findViewById(R.id.activity_tj_login_button).performClick();

        Intent next = next(activity);
        assertEquals(ShoppingDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("88", next.getStringExtra("id"));
        assertEquals("2001", next.getStringExtra("sku_id"));
        assertEquals(mallChecks, MallServer.requests("MallTj.Product.GetMallData").size());
    }

    @Test
    public void wakeLink_withoutSku_opensBrandAfterLogin() {
        // Without sku_id, the id is opened as a brand instead of a product.
        LoginActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse("tjhd://open?id=31")));
        fill(activity, "13812345678", "tj123456", true);
        activity.findViewById(R.id.activity_tj_login_button).performClick();

        Intent next = next(activity);
        assertEquals(BrandDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("31", next.getStringExtra("id"));
    }

    @Test
    public void rememberedLogin_logsInOnStart() {
        // add_Automatic stores a phone and password to log in with, so start() logs in without any
        // click.
        Utils_Sp.add_Automatic(RuntimeEnvironment.getApplication(), "13812345678", "tj123456");
        LoginActivity activity = start();

        Intent next = next(activity);
        assertEquals(MD5Util.encrypt("tj123456"), MallServer.last("User.Auth.PasswordLogin").form.get("password"));
        assertEquals(tj_eGou_selectActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A required update is shown before the remembered login, which then doesn't run. */
    @Test
    public void aRequiredUpdateHoldsTheRememberedLogin() throws Exception {
        Utils_Sp.add_Automatic(RuntimeEnvironment.getApplication(), "13812345678", "tj123456");
        int before = MallServer.requests("User.Auth.PasswordLogin").size();
        try (AutoCloseable a = MallServer.answer("Tj.App.CheckVersion", "{\"ret\":200,\"msg\":\"\",\"data\":{\"version\":\"6.0\","
                + "\"required\":\"1\",\"url\":\"app/tjhd-6.0.apk\",\"content\":\"\"}}")) {
            LoginActivity activity = start();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // Back does not dismiss a required update, and the remembered login is not sent while
            // the dialog shows.
            ShadowDialog.getLatestDialog().onBackPressed();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(before, MallServer.requests("User.Auth.PasswordLogin").size());
            assertTrue(!activity.isFinishing());
        }
    }

    @Test
    public void smsChecks_refuseBadInput_andWrongImageCaptchaShowsItsMsg() throws Exception {
        LoginActivity activity = start();
        activity.findViewById(R.id.activity_tj_login_to_sms).performClick();
        MallServer.settle();
        EditText phone = activity.findViewById(R.id.activity_tj_login_sms_phone);
        EditText captcha = activity.findViewById(R.id.activity_tj_login_sms_captcha);
        View getCode = activity.findViewById(R.id.activity_tj_login_sms_getcode);
        // Counts SMS sends, so the checks below can show that none of the refused inputs sent one.
        int sent = MallServer.requests("User.Auth.SendLoginSms").size();

        phone.setText("1381234");
        getCode.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("13812345678");
        getCode.performClick();
        assertEquals("请输入图形验证码", ShadowToast.getTextOfLatestToast());
        ((CheckBox) activity.findViewById(R.id.activity_tj_login_policy_check)).setChecked(true);
        activity.findViewById(R.id.activity_tj_login_sms_button).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        MallServer.settle();
        assertEquals(sent, MallServer.requests("User.Auth.SendLoginSms").size());

        // Code 10036 with a fresh captcha in data makes the app show its own message rather than
        // the server's msg. It also clears the typed captcha and leaves the get-code button
        // clickable for another try.
        try (AutoCloseable a = MallServer.answer("User.Auth.SendLoginSms",
                "{\"ret\":10036,\"msg\":\"captcha error\",\"data\":{\"captcha\":\"" + CAPTCHA_IMAGE + "\"}}")) {
            captcha.setText("zzzz");
            getCode.performClick();
            MallServer.settle();
            assertEquals("图形验证码错误", ShadowToast.getTextOfLatestToast());
            assertEquals("", captcha.getText().toString());
            assertTrue(getCode.isClickable());
        }
    }
}
