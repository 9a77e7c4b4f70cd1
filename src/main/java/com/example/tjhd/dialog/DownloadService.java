/*
 * Runs on the IntentService worker thread and handles one intent at a time. It returns at once
 * when the URL is missing or the app-wide download flag is already set. Otherwise it sets the
 * flag, posts a progress notification and streams the response into update.apk. It then clears the
 * flag. On success it cancels the notification and hands a FileProvider URI to the installer; on
 * failure it leaves a failure notification.
 */
package com.example.tjhd.dialog;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.example.application.MyApplication;
import com.example.tjhd.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the new version's APK (extra "apkUrl", from Upgrade_dialog) into files/Download/,
 * shows the progress as a notification and then opens the installer.
 */
public class DownloadService extends IntentService {
    private static final String CHANNEL_ID = "tjhd_download";
    private static final int NOTIFY_ID = 1001;

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent == null ? null : intent.getStringExtra("apkUrl");
        if (url == null || url.equals("")) {
            return;
        }
        MyApplication app = MyApplication.getContext();
        if (app != null) {
            // The flag is shared through MyApplication, so a second intent does not start a
            // parallel download. When getContext() returns null there is no such guard.
            if (app.isDownloadd()) {
                return;
            }
            app.setDownloadd(true);
        }
        MyApplication.downloadApkUrl = url;
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels are required from Android 8 on. Low importance shows progress
            // without sound.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("正在下载新版本")
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, false);
        manager.notify(NOTIFY_ID, builder.build());
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File apk = new File(dir, "update.apk");
        boolean ok = false;
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (response.isSuccessful() && body != null) {
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // contentLength() is -1 when the server sends no length. The check at total > 0
                // then leaves the bar at 0 until the end.
                long total = body.contentLength();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int len, last = 0;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                        done += len;
                        if (total > 0) {
                            // The multiplication comes first and is done in long, which keeps
                            // precision and avoids int overflow. For example, 3,000,000 of
                            // 12,000,000 bytes gives 25.
                            int percent = (int) (done * 100 / total);
                            // Notifying only when the whole percent changes caps updates at about
                            // 100, instead of one per 8 KB buffer.
                            if (percent != last) {
                                last = percent;
                                manager.notify(NOTIFY_ID, builder.setProgress(100, percent, false).build());
                            }
                        }
                    }
                }
                // Set only after the copy loop finishes and both streams have closed. An
                // unsuccessful HTTP status leaves it false.
                ok = true;
            }
        } catch (IOException e) {
            // Removes a partly written file so a truncated APK is never offered.
            apk.delete();
        }
        // Cleared on both outcomes, so a later intent can retry after a failure.
        if (app != null) {
            app.setDownloadd(false);
        }
        if (!ok) {
            // A progress of (0, 0, false) removes the bar and leaves only the failure text.
            manager.notify(NOTIFY_ID, builder.setProgress(0, 0, false).setContentText("下载失败").build());
            return;
        }
        manager.cancel(NOTIFY_ID);
        // getUriForFile needs a provider with this authority that covers the app's external files
        // directory.
        Uri uri = FileProvider.getUriForFile(this, "com.example.tjhd.fileprovider", apk);
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed when starting an activity from a Service context. The read grant lets
        // the installer open the content URI.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(install);
    }
}
