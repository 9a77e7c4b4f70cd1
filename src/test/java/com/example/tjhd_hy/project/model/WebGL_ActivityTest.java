/*
 * Opens the project details screen through DetailsScreen, taps its BIM-model tile, and starts
 * whichever activity that tap targets. With the default project answer, the tile leads to
 * WebGL_Activity, whose WebView URL starts with WEB_GL_HEAD followed by the project id, uid and
 * token, and ends with the role. When the project answer has a null last_upload_time, the same tap
 * leads to no_Model_Activity instead.
 */
package com.example.tjhd_hy.project.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.tjhd.Session;
import com.example.tjhd.project_details.DetailsScreen;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class WebGL_ActivityTest {
    static {
        MallServer.get();
    }

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    @Test
    public void modelTileShowsTheModelViewer() {
        Intent intent = DetailsScreen.tap(DetailsScreen.open(), "BIM模型");
        WebGL_Activity act = DetailsScreen.start(WebGL_Activity.class, intent);
        String url = shadowOf((android.webkit.WebView) act.findViewById(com.example.tjhd.R.id.activity_webgl_webView)).getLastLoadedUrl();
        // Only the start and the end of the URL are fixed; anything between the token and the
        // final role parameter is not checked.
        assertTrue(url, url.startsWith(com.example.tjhd.api.ApiManager.WEB_GL_HEAD + "?proId=p-77&uid=" + Session.UID + "&token=" + Session.TOKEN));
        assertTrue(url, url.endsWith("&role=R"));
    }

    @Test
    public void projectWithoutModelShowsNoModel() throws Exception {
        // The GetProjectById answer is overridden only inside the try block. This is what turns
        // the same tap into the no-model screen.
        try (AutoCloseable a = MallServer.answer("Enterprise.Project.GetProjectById", "{\"ret\":200,\"msg\":\"\",\"data\":{\"last_upload_time\":null}}")) {
            Intent intent = DetailsScreen.tap(DetailsScreen.open(), "BIM模型");
            no_Model_Activity act = DetailsScreen.start(no_Model_Activity.class, intent);
            assertTrue(MallServer.texts(act).contains("BIM模型"));
        }
    }
}
