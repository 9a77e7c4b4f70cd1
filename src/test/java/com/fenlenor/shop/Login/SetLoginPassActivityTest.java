/*
 * Follows the path from a mall session, through the "set a login password" popup on MainActivity,
 * to SetLoginPassActivity, and checks its request against the StubServer. MainActivity is started
 * with session extras, and a HeadEvent is posted on the EventBus to bring up the popup. The test
 * taps through to the password screen, first with a mismatched pair and then with a matching one.
 * It then checks the SetPasswd form, the stored "firsthead" flag, and that both the screen and the
 * popup are closed.
 */
package com.fenlenor.shop.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.fenlenor.shop.Base.HeadEvent;
import com.fenlenor.shop.Home.MainActivity;
import com.fenlenor.shop.Home.SetLoginPassActivity;
import com.fenlenor.shop.MallServer;
import com.fenlenor.shop.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

/** Home.SetLoginPassActivity: opened from the "set a login password" popup that every screen of the mall shows. */
@RunWith(RobolectricTestRunner.class)
public class SetLoginPassActivityTest {
    static {
        // Starting the server here sets the base-URL properties before the activities read them.
        MallServer.get();
    }

    @Test
    public void popupAfterTheLoginLeadsToSettingTheFirstPassword() throws Exception {
        // The mall opened with a session, as the platform hands it over.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // These extras are the whole session; the uid and token are expected back, unchanged, in
        // the SetPasswd form.
        start.putExtra("token", "mall-token-5f2a9c");
        start.putExtra("uid", "1024");
        start.putExtra("phone", "13812345678");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        MallServer.settle();
        // What LoginActivity.onDestroy posts when the server marked the account as having no password.
        EventBus.getDefault().post(new HeadEvent("1"));
        // Advances the paused main looper by 600 ms, so work posted with a delay up to that time
        // runs before the popup is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        PopupWindow popup = main.getPopupWindowHead();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.lin_set_password).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SetLoginPassActivity.class.getName(), intent.getComponent().getClassName());

        SetLoginPassActivity set = Robolectric.buildActivity(SetLoginPassActivity.class, intent).setup().get();
        EditText pass = set.findViewById(R.id.edi_setpass);
        EditText again = set.findViewById(R.id.edi_setpass_two);
        MallServer.nextToast();
        pass.setText("abc12345");
        // The two entries differ only in the last character, which is enough to be refused before
        // any request.
        again.setText("abc12346");
        set.findViewById(R.id.lin_change_password).performClick();
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        MallServer.settle();
        // A mismatch shows a toast but leaves the screen open for another try.
        assertFalse(set.isFinishing());

        again.setText("abc12345");
        set.findViewById(R.id.lin_change_password).performClick();
        MallServer.settle();
        Map<String, String> form = MallServer.last("Enterprise.User.SetPasswd").form;
        // The same hex string the password login sends for "abc12345", not the typed text.
        assertEquals("d68e90776b7859116da6eb9f673192b2", form.get("passwd"));
        assertEquals("1024", form.get("uid"));
        assertEquals("mall-token-5f2a9c", form.get("token"));
        // After the password is set, "firsthead" becomes "2", where the login stored "1".
        assertEquals("2", RuntimeEnvironment.getApplication().getSharedPreferences("tjhdshop", Context.MODE_PRIVATE).getString("firsthead", ""));
        assertTrue(set.isFinishing());
        // The popup on MainActivity is dismissed as well as the password screen being finished.
        assertFalse(popup.isShowing());
    }
}
