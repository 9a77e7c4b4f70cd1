/*
 * Starts a DownloadManager download of an apk into the app's external Download folder and
 * registers a one-shot receiver for DOWNLOAD_COMPLETE. When the broadcast for this download
 * arrives, the receiver unregisters itself and checks the download's status. It then either opens
 * the installer on the file or shows a failure toast.
 */
package com.fenlenor.shop.Base;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.fenlenor.shop.Utils.ToastUtil;

import java.io.File;

/**
 * Downloads a new version of the app with the system's DownloadManager (progress shows in the
 * notification bar) and opens the package installer on it when the download is complete.
 * Used as new UpdateService(activity).download(url, fileName).
 */
public class UpdateService {
    private static final String APK_TYPE = "application/vnd.android.package-archive";
    private final Context context;

    public UpdateService(Context context) {
        // The application context outlives the calling activity, so the receiver registered on it
        // still fires after that screen has closed.
        this.context = context.getApplicationContext();
    }

    public void download(String url, String fileName) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // getExternalFilesDir returns null when external storage is not available.
        if (dir == null || manager == null || url == null || url.isEmpty()) {
            ToastUtil.show(context, "下载失败");
            return;
        }
        final File apk = new File(dir, fileName);
        if (apk.exists()) {
            // An older download of the same name would make DownloadManager pick another name.
            apk.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        request.setDescription("正在下载新版本");
        request.setMimeType(APK_TYPE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationUri(Uri.fromFile(apk));
        // The receiver compares this id with the id in each broadcast, so it acts only on this
        // download.
        final long downloadId = manager.enqueue(request);

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // A broadcast for another download returns here and leaves the receiver
                // registered.
                if (id != downloadId) {
                    return;
                }
                // The receiver is unregistered before the status check, so it acts once whatever
                // the result.
                context.unregisterReceiver(this);
                if (isSuccessful(manager, downloadId)) {
                    install(apk);
                } else {
                    ToastUtil.show(context, "下载失败");
                }
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // RECEIVER_EXPORTED lets the completion broadcast, which comes from outside this app,
            // reach a receiver registered on Android 13 and later.
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    private static boolean isSuccessful(DownloadManager manager, long downloadId) {
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor == null) {
            return false;
        }
        try {
            // moveToFirst is false when the download no longer exists, for example after the user
            // removed it; that counts as a failure, like any status other than STATUS_SUCCESSFUL.
            return cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
        } finally {
            cursor.close();
        }
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The app's FileProvider (<package>.fileprovider) must share external-files-path Download/.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, APK_TYPE);
        // Needed because the activity is started from the application context rather than from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
