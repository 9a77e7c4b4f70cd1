/*
 * Follows an attachment from its grid cell to the download screen, and from the download to a
 * viewer intent. The first test checks the intent that a document cell sends. The others start
 * Download_doc on files served by MallServer and wait with idleUntil until the screen is
 * finishing. They then check the ACTION_VIEW intent it started or, for a missing file, the failure
 * toast and that nothing started. grantStorage resets FileProviderPaths and grants storage
 * permissions before every test.
 */
package com.example.tjhd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.tjhd.progress_fill.adapter.Image_File_GridAdapter;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** Downloading an attachment and opening it with a viewer app through the FileProvider. */
@RunWith(RobolectricTestRunner.class)
public class Download_docTest {
    static {
        MallServer.get();
    }

    /**
     * The application, set in grantStorage before each test and used to build intents and to find
     * the saved file.
     */
    private Application app;

    @Before
    public void grantStorage() throws Exception {
        // Resets FileProviderPaths before each test, so every test starts from the same state.
        com.example.tjhd.dialog.FileProviderPaths.forget();
        app = RuntimeEnvironment.getApplication();
        // Grants both storage permissions, so the download screen can read and write the file
        // without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void anAttachmentOfTheGridOpensTheDownloaderWithItsAddressAndName() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Image_File_GridAdapter grid = new Image_File_GridAdapter(host,
                new ArrayList<>(Arrays.asList("a/p1.jpg", "a/plan.pdf")),
                new ArrayList<>(Arrays.asList("", "施工方案.pdf")), host);
        // Position 1 is plan.pdf, a document with a display name, so its cell shows the name and
        // opens the downloader rather than the photo pager.
        View row = grid.getView(1, null, new FrameLayout(host));
        assertEquals("施工方案.pdf", ((TextView) row.findViewById(R.id.item_gridview_wj_image_name)).getText().toString());
        row.findViewById(R.id.item_gridview_wj_linear).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(Download_doc.class.getName(), intent.getComponent().getClassName());
        // The relative path a/plan.pdf becomes an absolute address on the file host, the same
        // prefix the photo pager's URLs get.
        assertEquals("https://oss.files.example/a/plan.pdf", intent.getStringExtra("docurl"));
        assertEquals("施工方案.pdf", intent.getStringExtra("name"));
    }

    @Test
    public void theFileIsDownloadedFromTheServerAndOpenedThroughTheFileProvider() throws Exception {
        Intent intent = new Intent(app, Download_doc.class)
                .putExtra("docurl", MallServer.get().url() + "site-photo.png").putExtra("name", "现场照片.png");
        Download_doc screen = Robolectric.buildActivity(Download_doc.class, intent).setup().get();
        assertEquals("现场照片.png", ((TextView) screen.findViewById(R.id.activity_download_doc_name)).getText().toString());
        // idleUntil keeps running pending work until the screen reports that it is finishing,
        // which it does after a download in both outcomes tested here.
        MallServer.idleUntil(screen::isFinishing);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/png", view.getType());
        assertEquals("content", view.getData().getScheme());
        assertEquals("com.example.tjhd.fileprovider", view.getData().getAuthority());
        // A content URI under the fileprovider authority needs the read grant flag, or the viewer
        // app could not open the file.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        byte[] served = Files.readAllBytes(new File("src/test/resources/data/site-photo.png").toPath());
        assertTrue(view.getData().getPath().endsWith("/现场照片.png"));
        // The file is stored under download/ in the app's external files directory under the name
        // extra, and its bytes must equal the served file exactly.
        File saved = new File(app.getExternalFilesDir(null), "download/现场照片.png");
        assertArrayEquals(served, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aMissingFileShowsTheFailureAndClosesWithoutOpeningAnything() {
        Intent intent = new Intent(app, Download_doc.class)
                .putExtra("docurl", MallServer.get().url() + "no-such-file.png").putExtra("name", "缺失.png");
        Download_doc screen = Robolectric.buildActivity(Download_doc.class, intent).setup().get();
        MallServer.idleUntil(screen::isFinishing);
        // A missing file still finishes the screen, but only after it shows the failure toast, and
        // no viewer intent is started.
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
