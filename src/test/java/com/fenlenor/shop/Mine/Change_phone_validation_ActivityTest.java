/*
 * One test follows "是" in the settings phone dialog. The validation screen shows the current phone
 * in a disabled field and asks for a captcha before sending an SMS with that phone and uid. It
 * then verifies the typed code and starts Change_phone_Activity with the returned ticket, the
 * phone and the uid.
 */
package com.fenlenor.shop.Mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.fenlenor.shop.MallServer;
import com.fenlenor.shop.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** "是" in the settings' phone dialog: the current phone proves itself by an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class Change_phone_validation_ActivityTest {

    @Before
    public void setUp() {
        AccountSession.logIn();
    }

    @Test
    public void smsCodeToTheCurrentPhoneLeadsToTheNewPhone() {
        // changePhone opens the settings dialog, clicks the given button and returns the Intent
        // that click started.
        Intent intent = SettingActivityTest.changePhone(R.id.modify_phone_dialog_yes);
        Change_phone_validation_Activity activity =
                Robolectric.buildActivity(Change_phone_validation_Activity.class, intent).setup().get();
        EditText phone = activity.findViewById(R.id.activity_change_phone_validation_phone);
        assertEquals("13800138000", phone.getText().toString());
        // The phone cannot be edited here, so the code can only go to the number already on the
        // account.
        assertFalse(phone.isEnabled());

        activity.findViewById(R.id.activity_change_phone_validation_getcode).performClick();
        AccountSession.answerCaptcha("m3p9");
        Map<String, String> sms = MallServer.last("Enterprise.User.SendResetPhoneSms").query;
        assertEquals("13800138000", sms.get("phone"));
        assertEquals("7", sms.get("uid"));
        // The session id comes from the captcha step and is the same as in the password-reset
        // test.
        assertEquals("capt-8c21", sms.get("session_id"));

        ((EditText) activity.findViewById(R.id.activity_change_phone_validation_code)).setText("246810");
        activity.findViewById(R.id.activity_change_phone_validation_button).performClick();
        MallServer.idleUntil(activity::isFinishing);

        // The code "246810" is sent as the same fixed 32-character value the password-reset test
        // expects.
        assertEquals("b6af3f19458ec8e6faff8ee1e0440ecb", MallServer.last("Enterprise.User.VerifyResetPhoneSms").query.get("code"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Change_phone_Activity.class.getName(), next.getComponent().getClassName());
        // The ticket is the one the verify reply returned, and the next screen must submit it with
        // the new phone.
        assertEquals("tk-phone-sms", next.getStringExtra("ticket"));
        assertEquals("13800138000", next.getStringExtra("mPhone"));
        assertEquals("7", next.getStringExtra("mUid"));
    }
}
