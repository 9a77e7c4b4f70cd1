/*
 * One test follows "否" in the settings phone dialog, where the account proves itself with its
 * password and an image captcha instead of an SMS. The screen loads the captcha and sends the
 * password, captcha answer, captcha session id and current phone. It then starts
 * Change_phone_Activity with the ticket from that reply.
 */
package com.fenlenor.shop.Mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenlenor.shop.MallServer;
import com.fenlenor.shop.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** "否" in the settings' phone dialog: the account proves itself by its password and a captcha. */
@RunWith(RobolectricTestRunner.class)
public class Change_phone_validation_code_ActivityTest {

    @Before
    public void setUp() {
        AccountSession.logIn();
    }

    @Test
    public void passwordAndCaptchaLeadToTheNewPhone() {
        Intent intent = SettingActivityTest.changePhone(R.id.modify_phone_dialog_no);
        Change_phone_validation_code_Activity activity =
                Robolectric.buildActivity(Change_phone_validation_code_Activity.class, intent).setup().get();
        ImageView captcha = activity.findViewById(R.id.activity_change_phone_validation_code_image);
        // The captcha image loads asynchronously, so the test waits until a drawable is set; the
        // request is tagged with code "resetphone".
        MallServer.idleUntil(() -> captcha.getDrawable() != null);
        assertEquals("resetphone", MallServer.last("Enterprise.Captcha.GetCaptchaTc").query.get("code"));

        ((EditText) activity.findViewById(R.id.activity_change_phone_validation_code_phone)).setText("Pass1234");
        ((EditText) activity.findViewById(R.id.activity_change_phone_validation_code_code)).setText("q8w2");
        activity.findViewById(R.id.activity_change_phone_validation_code_button).performClick();
        MallServer.idleUntil(activity::isFinishing);

        Map<String, String> sent = MallServer.last("Enterprise.User.VerifyResetPhonePassword").form;
        // The password is sent as a fixed 32-character value, not as the typed "Pass1234".
        assertEquals("82e2115332105b29afb0d22bdcd3ec89", sent.get("password"));
        assertEquals("q8w2", sent.get("captcha"));
        // This session id comes from this screen's captcha request and differs from the one used
        // by the SMS flows.
        assertEquals("cap-502", sent.get("session_id"));
        assertEquals("13800138000", sent.get("phone"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Change_phone_Activity.class.getName(), next.getComponent().getClassName());
        // The ticket differs from the SMS path's, which shows the next screen received the value
        // this verify reply returned.
        assertEquals("tk-phone-pwd", next.getStringExtra("ticket"));
        assertEquals("13800138000", next.getStringExtra("mPhone"));
    }
}
