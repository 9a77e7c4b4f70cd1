/*
 * Robolectric tests of Terms_dialog on the project page. With a menu that holds the tzzt entry,
 * the page opens the dialog itself, showing the rules in a WebView with a 我已阅读 button that posts
 * ChangeNoticeStatus and closes the dialog. The page's terms link opens the same dialog with a 关闭
 * button, which closes it without that request. DetailsScreen.open() builds the page, and terms()
 * is the shared check that the newest dialog is a Terms_dialog that is showing.
 */
package com.example.tjhd.project_details.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.Button;

import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.example.tjhd.project_details.DetailsScreen;
import com.example.tjhd.project_details.Project_details_Activity;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class Terms_dialogTest {
    static {
        MallServer.get();
    }

    /** The menu with the terms notice (tzzt) among the project's entries. */
    static final String MENU_WITH_NOTICE = "{\"ret\":200,\"msg\":\"\",\"data\":["
            + "{\"id\":\"87\",\"name\":\"项目信息\",\"auth\":\"RW\",\"attribute\":\"ROUTE\"},"
            + "{\"id\":\"tzzt\",\"name\":\"通知状态\",\"auth\":\"R\",\"attribute\":\"BUTTON\"}]}";

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns the newest dialog after asserting that it is a showing Terms_dialog; both cases rely
     * on it.
     */
    private static Dialog terms() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof Terms_dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void unreadNoticePromptsAndRecordsReading() throws Exception {
        // The reply is closed once the page is open, so it only shapes the menu read during
        // opening.
        try (AutoCloseable a = MallServer.answer("Enterprise.Project.GetMenu", MENU_WITH_NOTICE)) {
            DetailsScreen.open();
        }
        Dialog dialog = terms();
        // The WebView's last loadDataWithBaseURL call holds the rules as HTML.
        String html = shadowOf((WebView) dialog.findViewById(R.id.dialog_terms_webView)).getLastLoadDataWithBaseURL().data;
        assertEquals("<p>平台使用规则</p>", html);
        Button read = dialog.findViewById(R.id.dialog_terms_button);
        assertEquals("我已阅读", read.getText().toString());
        // Clicking records the reading, and settle lets that request finish before its form is
        // read.
        read.performClick();
        MallServer.settle();
        // The request carries the page's global project id.
        assertEquals("g-77", MallServer.last("V3En.Polymerized.ChangeNoticeStatus").form.get("global_project_id"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void termsLinkShowsTheRulesWithoutRecording() {
        // Opened with no menu reply of its own; the dialog checked below follows the link click.
        Project_details_Activity act = DetailsScreen.open();
        // Counted beforehand, so the equality at the end shows that closing the dialog records
        // nothing.
        int before = MallServer.requests("V3En.Polymerized.ChangeNoticeStatus").size();
        act.findViewById(R.id.activity_project_details_terms).performClick();
        MallServer.settle();
        Dialog dialog = terms();
        Button close = dialog.findViewById(R.id.dialog_terms_button);
        assertEquals("关闭", close.getText().toString());
        close.performClick();
        MallServer.settle();
        assertEquals(before, MallServer.requests("V3En.Polymerized.ChangeNoticeStatus").size());
        assertFalse(dialog.isShowing());
    }
}
