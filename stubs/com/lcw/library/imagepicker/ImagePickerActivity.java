// Part of the ImagePicker replacement: a screen with no view of its own that opens the OS's
// picker (ACTION_GET_CONTENT), copies each chosen item into the app's cache so it has a file
// path, and returns the preselected paths plus the new ones.
package com.lcw.library.imagepicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.luck.picture.lib.PictureSelectorActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Unlike the library's own gallery screen, this hands the choice to the OS picker and returns
 * paths of cache copies, not of the original files.
 */
public class ImagePickerActivity extends Activity {
    static final String EXTRA_IMAGE = "imagepicker_image";
    static final String EXTRA_VIDEO = "imagepicker_video";
    static final String EXTRA_MAX = "imagepicker_max";
    static final String EXTRA_PRESELECTED = "imagepicker_preselected";
    private static final int REQUEST_PICK = 0x1c1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        boolean image = getIntent().getBooleanExtra(EXTRA_IMAGE, true);
        boolean video = getIntent().getBooleanExtra(EXTRA_VIDEO, true);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        if (image && !video) {
            pick.setType("image/*");
        } else if (video && !image) {
            pick.setType("video/*");
        } else {
            pick.setType("*/*");
            pick.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_MAX, 1) > 1);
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
        int max = getIntent().getIntExtra(EXTRA_MAX, 1);
        ArrayList<String> paths = getIntent().getStringArrayListExtra(EXTRA_PRESELECTED);
        if (paths == null) {
            paths = new ArrayList<>();
        }
        for (Uri uri : PictureSelectorActivity.uris(data)) {
            // The OS picker does not stop the user at max, so extra items are dropped silently,
            // and preselected paths count toward max.
            if (paths.size() >= max) {
                break;
            }
            try {
                String path = PictureSelectorActivity.toFile(this, uri, "image_picker").getAbsolutePath();
                if (!paths.contains(path)) {
                    paths.add(path);
                }
            } catch (IOException e) {
                // An item that can't be read is left out.
            }
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES, paths));
        finish();
    }
}
