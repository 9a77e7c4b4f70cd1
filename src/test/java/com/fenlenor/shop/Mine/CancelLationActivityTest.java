/*
 * Tests for the account-cancellation screen reached from the settings row. The open helper clicks
 * that row, builds the started activity and waits until its WebView has been loaded with the
 * declaration text from the server. One test confirms cancellation through a popup and checks four
 * results: the remove request, the emptied token, a sticky TjShowEvent and a toast. The other
 * follows the clickable notice link into CancelNoticeActivity and checks the text it shows.
 */
package com.fenlenor.shop.Mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenlenor.shop.Home.Bean.TjShowEvent;
import com.fenlenor.shop.MallServer;
import com.fenlenor.shop.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CancelLationActivityTest {

    @Before
    public void setUp() {
        AccountSession.logIn();
    }

    private static CancelLationActivity open() {
        SettingActivity settings = SettingActivityTest.open();
        settings.findViewById(R.id.rela_cancellation).performClick();
        CancelLationActivity activity = Robolectric.buildActivity(CancelLationActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        WebView web = activity.findViewById(R.id.web_cancellation);
        // The declaration arrives asynchronously, so the helper waits until loadDataWithBaseURL
        // has been called at least once.
        MallServer.idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return activity;
    }

    @Test
    public void cancelsTheAccountAfterConfirming() {
        CancelLationActivity activity = open();
        WebView web = activity.findViewById(R.id.web_cancellation);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("账号注销声明"));

        // The next button only raises a confirmation popup; the remove request goes out after its
        // sure button.
        activity.findViewById(R.id.lin_cancel_type_next).performClick();
        MallServer.popup().getContentView().findViewById(R.id.lin_cancellation_sure).performClick();
        MallServer.idleUntil(activity::isFinishing);

        // The uid is sent as a form field and equals the logged-in session's user id.
        assertEquals("7", MallServer.last("Enterprise.User.Remove").form.get("uid"));
        // The token is overwritten with an empty string rather than removed; a removed key would
        // return the null default and fail this check.
        assertEquals("", activity.getSharedPreferences("tjhdshop", Context.MODE_PRIVATE).getString("token", null));
        // The screen posts a sticky event whose isShow value is "5", so a subscriber that
        // registers later still receives it.
        assertEquals("5", EventBus.getDefault().getStickyEvent(TjShowEvent.class).isShow());
        assertEquals("账号注销成功", AccountSession.toast());
        // Sticky events stay in the default EventBus between tests, so this one is removed to keep
        // later tests from seeing it.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** The link in 《…账号注销须知》 opens the notice, which shows the text the server gives. */
    @Test
    public void noticeLinkShowsTheNotice() {
        CancelLationActivity activity = open();
        Spanned line = (Spanned) ((TextView) activity.findViewById(R.id.tx_cancel_lation_one)).getText();
        // The offset just past '《' lies inside the clickable title, and getSpans over a zero-width
        // range returns spans covering that point.
        int at = line.toString().indexOf('《') + 1;
        // onClick is called directly because Robolectric does no touch hit-testing inside text.
        line.getSpans(at, at, ClickableSpan.class)[0].onClick(activity.findViewById(R.id.tx_cancel_lation_one));
        Intent intent = shadowOf(activity).getNextStartedActivity();

        CancelNoticeActivity notice = Robolectric.buildActivity(CancelNoticeActivity.class, intent).setup().get();
        WebView web = notice.findViewById(R.id.web_cancelnotice);
        MallServer.idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("账号注销须知"));
        // The notice screen fetches its text with the session token sent as a form field.
        assertEquals("tk-7", MallServer.last("Enterprise.User.RemoveInstructions").form.get("token"));
    }
}
