/*
 * Downloads one remote file to app-specific external storage and then hands it to another app for
 * viewing. initData checks the extras, picks the file name and target folder, and starts download.
 * The OkHttp callbacks run off the main thread, so every UI change, including the final openFile,
 * is posted with runOnUiThread. The Call is kept in a field so onDestroy can cancel it, and the
 * callbacks check isCanceled so no error toast appears after that.
 */
package com.example.tjhd;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.base.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the file at extra "docurl" into the app's storage (files/download/, named by extra
 * "name") and opens it with an app that views its type.
 */
public class Download_doc extends BaseActivity implements BaseInterface {
    private TextView mTv_name, mTv_progress;
    private ProgressBar mProgressBar;
    private String mUrl, mName;
    private Call mCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_doc);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mTv_name = findViewById(R.id.activity_download_doc_name);
        mTv_progress = findViewById(R.id.activity_download_doc_progress_tv);
        mProgressBar = findViewById(R.id.activity_download_doc_progress);
    }

    @Override
    public void initData() {
        mUrl = getIntent().getStringExtra("docurl");
        mName = getIntent().getStringExtra("name");
        // Without a URL there is nothing to fetch, so the activity shows a toast and closes before
        // any file work.
        if (mUrl == null || mUrl.equals("")) {
            Util.showToast(act, "文件地址错误");
            finish();
            return;
        }
        // A missing name, including the literal text "null", falls back to the URL's last path
        // segment, e.g. ".../docs/plan.pdf" gives "plan.pdf"; it becomes "file" when the URL has
        // no path.
        if (mName == null || mName.equals("") || mName.equals("null")) {
            String path = Uri.parse(mUrl).getLastPathSegment();
            mName = path == null ? "file" : path;
        }
        mTv_name.setText(mName);
        File dir = new File(getExternalFilesDir(null), "download");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Slashes in the name are replaced so the file lands directly inside the download folder,
        // e.g. "a/b.pdf" becomes "a_b.pdf".
        download(new File(dir, mName.replace("/", "_")));
    }

    @Override
    public void initViewOper() {
        findViewById(R.id.activity_download_doc_back).setOnClickListener(v -> finish());
    }

    private void download(final File file) {
        mCall = new OkHttpClient().newCall(new Request.Builder().url(mUrl).build());
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    runOnUiThread(() -> {
                        Util.showToast(act, "下载失败");
                        finish();
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // An HTTP error status or a missing body closes the response and ends the activity
                // with the failure toast.
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    runOnUiThread(() -> {
                        Util.showToast(act, "下载失败");
                        finish();
                    });
                    return;
                }
                long total = body.contentLength();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                        done += len;
                        // contentLength is -1 when the server sends no length, so the bar only
                        // moves when the size is known. done is a long, so done * 100 cannot
                        // overflow an int; e.g. 4096 of 8192 bytes gives 50.
                        if (total > 0) {
                            final int percent = (int) (done * 100 / total);
                            runOnUiThread(() -> {
                                mProgressBar.setProgress(percent);
                                mTv_progress.setText(percent + "%");
                            });
                        }
                    }
                } catch (IOException e) {
                    // A partly written file is deleted on any read or write error, including the
                    // one raised when onDestroy cancels the call.
                    file.delete();
                    if (!call.isCanceled()) {
                        runOnUiThread(() -> {
                            Util.showToast(act, "下载失败");
                            finish();
                        });
                    }
                    return;
                }
                runOnUiThread(() -> openFile(file));
            }
        });
    }

    private void openFile(File file) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        // The file is passed as a FileProvider content URI, and FLAG_GRANT_READ_URI_PERMISSION
        // lets the chosen viewer read it. The authority string has to match the provider the app
        // declares.
        Uri uri = FileProvider.getUriForFile(act, "com.example.tjhd.fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Util.showToast(act, "没有可以打开该文件的应用");
        }
        // The activity closes whether or not a viewer was found, and the file stays in the
        // download folder.
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mCall != null) {
            mCall.cancel();
        }
        super.onDestroy();
    }
}
