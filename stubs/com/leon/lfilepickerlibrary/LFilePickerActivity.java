// Part of the LFilePicker replacement: a screen with no view of its own that opens the OS's file
// picker (ACTION_GET_CONTENT), copies each chosen file into the app's cache so it has a path,
// applies the size filter and returns the paths.
package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.widget.Toast;

import com.leon.lfilepickerlibrary.utils.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class LFilePickerActivity extends Activity {
    static final String EXTRA_MULTIPLE = "lfilepicker_multiple";
    static final String EXTRA_GREATER = "lfilepicker_greater";
    static final String EXTRA_SIZE = "lfilepicker_size";
    static final String EXTRA_NOT_FOUND = "lfilepicker_not_found";
    private static final int REQUEST_PICK = 0x1f1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("*/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getBooleanExtra(EXTRA_MULTIPLE, true));
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        long limit = getIntent().getLongExtra(EXTRA_SIZE, 0);
        boolean greater = getIntent().getBooleanExtra(EXTRA_GREATER, false);
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            try {
                File file = toFile(uri);
                boolean keep = limit <= 0 || (greater ? file.length() > limit : file.length() < limit);
                if (keep) {
                    paths.add(file.getAbsolutePath());
                } else if (!"file".equals(uri.getScheme())) {
                    file.delete();
                }
            } catch (IOException e) {
                // A file that can't be read is left out.
            }
        }
        if (paths.isEmpty()) {
            String text = getIntent().getStringExtra(EXTRA_NOT_FOUND);
            if (text != null && !text.isEmpty()) {
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
            }
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(Constant.RESULT_INFO, paths));
        }
        finish();
    }

    /** A file with the item's bytes: the file itself for file: URIs, else a copy in the cache. */
    private File toFile(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return new File(uri.getPath());
        }
        String name = null;
        try (Cursor c = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst() && !c.isNull(0)) {
                name = c.getString(0);
            }
        } catch (RuntimeException e) {
            // No name from the provider: one is made up below.
        }
        if (name == null || name.isEmpty()) {
            name = "picked";
        }
        File dir = new File(getCacheDir(), "file_picker");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File out = new File(dir, System.nanoTime() + "_" + name.replace('/', '_'));
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
        }
        return out;
    }
}
