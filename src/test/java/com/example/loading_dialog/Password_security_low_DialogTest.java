/*
 * Shows the weak-password dialog over a bare activity with a signed-in session. It checks that the
 * dialog prints the account number, and that its button starts the set-password screen for a
 * result, passing the phone number.
 */
package com.example.loading_dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.fenlenor.shop.MallServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The list opens this dialog when its answer carries the header x-passwd-option: DENY, which the
 * server stand-in does not send; the dialog is shown here as the list shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class Password_security_low_DialogTest {
    static {
        MallServer.get();
    }

    @Test
    public void showsTheAccountAndOpensTheSetPasswordScreen() {
        Session.login(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Password_security_low_Dialog dialog = new Password_security_low_Dialog(host, "13800000000");
        dialog.setCancelable(false);
        dialog.show();
        assertEquals("账号：13800000000", ((TextView) dialog.findViewById(R.id.dialog_password_security_low_phone)).getText().toString());
        dialog.findViewById(R.id.dialog_password_security_low_button).performClick();
        // The button starts the screen for a result, so the intent is read from
        // getNextStartedActivityForResult; request code 6 is how the opener tells this result
        // apart from others.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals("com.example.tjhd.SetUpPasswordActivity", started.intent.getComponent().getClassName());
        assertEquals("13800000000", started.intent.getStringExtra("phone"));
        assertEquals(6, started.requestCode);
    }
}
