// Part of the LFilePicker replacement: a screen with no view of its own that opens the OS's file
// picker (ACTION_GET_CONTENT), copies each chosen file into the app's cache so it has a path,
// applies the size filter and returns the paths.
package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.luck.picture.lib.PictureSelectorActivity;
import android.widget.Toast;

import com.leon.lfilepickerlibrary.utils.Constant;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Unlike the library's own file browser, this returns paths of cache copies (the file itself only
 * for file: URIs), and the size filter runs after the user has chosen, so rejected files just go
 * missing from the result.
 */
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
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : PictureSelectorActivity.uris(data)) {
            try {
                File file = PictureSelectorActivity.toFile(this, uri, "file_picker");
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
}
