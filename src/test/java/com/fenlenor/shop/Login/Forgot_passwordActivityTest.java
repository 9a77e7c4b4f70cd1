/*
 * Takes a phone number from the login screen into the first password-reset screen and on to the
 * code step. The number is typed as plain digits on the login screen and is handed on in a 3-4-4
 * spaced form. The reset screen fills its field with that form and forwards it unchanged. A number
 * that fails the mobile check stays on the screen and shows a toast.
 */
package com.fenlenor.shop.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.fenlenor.shop.MallServer;
import com.fenlenor.shop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Forgot_passwordActivityTest {
    static {
        MallServer.get();
    }

    @Test
    public void phoneFromTheLoginGoesOnToTheCodeStep() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.act_login_name)).setText("13812345678");
        login.findViewById(R.id.act_login_linearLayout1_Go_toforgotpassword).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals("138 1234 5678", intent.getStringExtra("phone"));

        Forgot_passwordActivity forgot = Robolectric.buildActivity(Forgot_passwordActivity.class, intent).setup().get();
        EditText phone = forgot.findViewById(R.id.activity_forgot_password_edittext);
        assertEquals("138 1234 5678", phone.getText().toString());
        forgot.findViewById(R.id.activity_forgot_password_button).performClick();
        Intent next = shadowOf(forgot).getNextStartedActivity();
        assertEquals(Forgot_passwordActivityCode.class.getName(), next.getComponent().getClassName());
        assertEquals("138 1234 5678", next.getStringExtra("phone"));

        // a number that is not a mobile number stays here
        MallServer.nextToast();
        // A seven-digit number fails the check. The button shows the toast and starts nothing.
        phone.setText("5551234");
        forgot.findViewById(R.id.activity_forgot_password_button).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(forgot).getNextStartedActivity());
    }
}
