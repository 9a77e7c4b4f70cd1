/*
 * Walks the SMS step of password reset. A picture captcha must be answered before the code is
 * sent, and a correct code returns a ticket that the next screen receives. The activity starts
 * with the phone in its spaced form, but the requests carry it as plain digits. After each click,
 * settle runs before the latest request is read.
 */
package com.fenlenor.shop.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlenor.shop.MallServer;
import com.fenlenor.shop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Forgot_passwordActivityCodeTest {
    static {
        MallServer.get();
    }

    @Test
    public void smsCodeAfterThePictureCaptchaGivesTheTicketForANewPassword() {
        // As Forgot_passwordActivity puts it: the phone as typed, with its spaces.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Forgot_passwordActivityCode.class);
        intent.putExtra("phone", "138 1234 5678");
        // The title shows the phone exactly as it arrived, spaces included.
        Forgot_passwordActivityCode code = Robolectric.buildActivity(Forgot_passwordActivityCode.class, intent).setup().get();
        assertEquals("请通过 138 1234 5678 获取验证码",
                ((TextView) code.findViewById(R.id.activity_forgot_password_code_title)).getText().toString());

        Button getCode = code.findViewById(R.id.activity_forgot_password_code_code_button);
        // The code button first asks for a captcha with code "smsreset" and opens the picture
        // dialog, rather than sending the SMS straight away.
        getCode.performClick();
        MallServer.settle();
        assertEquals("smsreset", MallServer.last("User.Auth.GetCaptcha").query.get("code"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.reg_graphical_code_dialog_Edittext)).setText("q8m3");
        // Confirming the dialog sends the reset SMS with the digits-only phone, the typed captcha
        // and the session id from the captcha step. The dialog then closes and the button shows
        // its countdown.
        dialog.findViewById(R.id.reg_graphical_code_dialog_button1).performClick();
        MallServer.settle();
        Map<String, String> sms = MallServer.last("Enterprise.User.SendResetSms").query;
        assertEquals("13812345678", sms.get("phone"));
        assertEquals("q8m3", sms.get("captcha"));
        assertEquals("capt-8c21", sms.get("session_id"));
        assertFalse(dialog.isShowing());
        assertTrue(getCode.getText().toString().endsWith("秒后可重新获取"));

        ((EditText) code.findViewById(R.id.activity_forgot_password_code_codeEdittext)).setText("246810");
        // The verify request carries the code in a converted form, not as the digits typed. The
        // ticket from the answer goes to Set_newpasswordActivity together with the phone in its
        // spaced form.
        code.findViewById(R.id.activity_forgot_password_code_button).performClick();
        MallServer.settle();
        Map<String, String> verify = MallServer.last("Enterprise.User.VerifyResetSms").query;
        assertEquals("13812345678", verify.get("phone"));
        assertEquals("b6af3f19458ec8e6faff8ee1e0440ecb", verify.get("code"));
        Intent next = shadowOf(code).getNextStartedActivity();
        assertEquals(Set_newpasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("reset-ticket-3b7e", next.getStringExtra("ticket"));
        assertEquals("138 1234 5678", next.getStringExtra("phoneNumber"));
    }
}
