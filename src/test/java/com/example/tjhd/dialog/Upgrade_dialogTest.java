/*
 * Tests the update dialog and DownloadService separately. A plain host Activity shows the dialog
 * with the given required flag. The dialog tests record each code passed to the dismiss listener
 * and check the started service, the storage-permission request and the version saved when the
 * user declines. The service tests call onHandleIntent directly. They check the file saved as
 * update.apk and the installer intent built with the FileProvider on success, and the failure
 * notification otherwise.
 */
package com.example.tjhd.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.tjhd.R;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The update prompt and the APK download it starts, built as LoginActivity's version check builds
 * it; the stand-in serves files only for .png/.jpg paths, so the service downloads a served file
 * under an APK's name.
 */
@RunWith(RobolectricTestRunner.class)
public class Upgrade_dialogTest {
    static {
        MallServer.get();
    }

    private Application app;
    private Activity host;
    /**
     * Dismiss codes seen in these tests: 0 after updating, 2 after a forced update, and 1 after
     * choosing later.
     */
    private final List<Integer> closed = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Runs before anything builds a FileProvider Uri, so the install Uri in the download test
        // points at this test's external files folder.
        FileProviderPaths.forget();
        app = RuntimeEnvironment.getApplication();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Upgrade_dialog show(String required) {
        Upgrade_dialog dialog = new Upgrade_dialog(host, required, "app/tjhd-2.3.0.apk", "修复了已知问题", "2.3.0");
        dialog.setOndismissClickListener(closed::add);
        dialog.show();
        return dialog;
    }

    @Test
    public void updateStartsTheDownloadServiceWithTheApkAddress() {
        // Both storage permissions are granted here; without them, the update button asks for
        // permission instead of starting the service.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Upgrade_dialog dialog = show("0");
        assertEquals("修复了已知问题", ((TextView) dialog.findViewById(R.id.upgrade_dialog_tv)).getText().toString());
        dialog.findViewById(R.id.upgrade_dialog_but1).performClick();
        Intent service = shadowOf(host).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals("https://oss.example/app/tjhd-2.3.0.apk", service.getStringExtra("apkUrl"));
        assertEquals(List.of(0), closed);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aForcedUpdateHasNoCancelAndLaterKeepsTheDeclinedVersion() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Upgrade_dialog forced = show("1");
        // With required "1" the cancel button is GONE, so the user cannot skip a forced update.
        assertEquals(View.GONE, forced.findViewById(R.id.upgrade_dialog_but2).getVisibility());
        forced.findViewById(R.id.upgrade_dialog_but1).performClick();
        assertEquals(List.of(2), closed);

        Upgrade_dialog optional = show("0");
        optional.findViewById(R.id.upgrade_dialog_but2).performClick();
        assertEquals(List.of(2, 1), closed);
        // Choosing later saves the offered version under "version" in the "apk" preferences, with
        // "" as the default when nothing is saved.
        assertEquals("2.3.0", app.getSharedPreferences("apk", Context.MODE_PRIVATE).getString("version", ""));
    }

    @Test
    public void withoutStoragePermissionItAsksAndStartsNothing() {
        // No permission is granted in this test, so the click only requests permission; no service
        // starts and the dialog is not dismissed.
        show("0").findViewById(R.id.upgrade_dialog_but1).performClick();
        assertNull(shadowOf(host).getNextStartedService());
        assertTrue(closed.isEmpty());
        String[] asked = shadowOf(host).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    @Test
    public void theServiceDownloadsTheFileAndOpensTheInstaller() throws Exception {
        DownloadService service = Robolectric.buildIntentService(DownloadService.class).create().get();
        // onHandleIntent runs on the test thread, so the download has finished and the file exists
        // by the next line.
        service.onHandleIntent(new Intent(app, DownloadService.class).putExtra("apkUrl", MallServer.get().url() + "site-photo.png"));
        Intent install = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.example.tjhd.fileprovider", install.getData().getAuthority());
        byte[] served = Files.readAllBytes(new File("src/test/resources/data/site-photo.png").toPath());
        // The file is saved as update.apk in the app's external Downloads folder, and its bytes
        // match the served file exactly.
        assertTrue(install.getData().getPath().endsWith("/update.apk"));
        File apk = new File(app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "update.apk");
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A successful download posts no notification.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void aFailedDownloadSaysSoAndOpensNothing() {
        DownloadService service = Robolectric.buildIntentService(DownloadService.class).create().get();
        // missing.png does not exist on the stub server, so the download fails.
        service.onHandleIntent(new Intent(app, DownloadService.class).putExtra("apkUrl", MallServer.get().url() + "missing.png"));
        assertNull(shadowOf(service).getNextStartedActivity());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // On failure no installer is opened, and the first notification posted reads 下载失败.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("下载失败", shadowOf(shown).getContentText().toString());
    }
}
