/*
 * Tests the screen that shows an invitation QR code and talks over a socket. The intent supplies
 * the titles, an image path and a qr_value; after setup the test checks the texts and that the
 * image view holds a drawable. It then waits for a bindToGroup message on MallServer's socket
 * carrying the group id, pushes a message and waits for it in the custom toast.
 */
package com.example.tjhd.enterprise_registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.fenlenor.shop.MallServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The invitation QR code and its socket: ping answered with bindToGroup, a message shown. */
@RunWith(RobolectricTestRunner.class)
public class Qr_code_is_generated_ActivityTest {
    static {
        MallServer.get();
    }

    @Before
    public void setUp() {
        Session.login(RuntimeEnvironment.getApplication());
        // Messages the socket has received are cleared before each test, so a bindToGroup left
        // from an earlier test cannot satisfy the wait below.
        MallServer.socket().clear();
    }

    @Test
    public void bindsToItsGroupAndShowsAMessage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Qr_code_is_generated_Activity.class);
        intent.putExtra("type", "");
        intent.putExtra("name", "华东建设");
        intent.putExtra("title", "邀请码");
        intent.putExtra("content", "扫码加入");
        intent.putExtra("qr_code", "qr/e-2001.png");
        // qr_value contains gid123, the group id the bind message must carry.
        intent.putExtra("qr_value", "https://qr.example/join/gid123#2#");
        intent.putExtra("nonce", "n1");
        // The controller is kept rather than only the activity, so the test can destroy the screen
        // at its end.
        ActivityController<Qr_code_is_generated_Activity> controller = Robolectric.buildActivity(Qr_code_is_generated_Activity.class, intent).setup();
        Qr_code_is_generated_Activity activity = controller.get();
        assertTrue(MallServer.texts(activity).containsAll(java.util.Arrays.asList("邀请码", "华东建设", "扫码加入")));
        assertNotNull(((ImageView) activity.findViewById(R.id.activity_qr_code_is_generated_image)).getDrawable());

        // The bind may arrive after setup returns, so the test idles until it is received instead
        // of checking at once.
        MallServer.idleUntil(() -> MallServer.socket().received().stream().anyMatch(m -> m.contains("bindToGroup")));
        String bind = MallServer.socket().received().stream().filter(m -> m.contains("bindToGroup")).findFirst().get();
        assertEquals("gid123", new JSONObject(bind).getString("gid"));

        MallServer.socket().push("已加入企业");
        // The toast uses a custom view, so its text is read from toast_ui_text rather than through
        // getTextOfLatestToast; the null checks cover the time before any toast, or its view,
        // exists.
        MallServer.idleUntil(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null
                && "已加入企业".equals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_ui_text)).getText().toString()));
        controller.destroy();
    }
}
