// Part of the PictureSelector replacement: a screen with no view of its own that opens the OS's
// picker (ACTION_GET_CONTENT), copies each chosen item into the app's cache so it has a file
// path, and returns them as LocalMedia.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Where the library shows its own gallery, this leaves choosing to the OS picker and applies max
 * and the GIF filter only afterwards, dropping extras silently.
 */
public class PictureSelectorActivity extends Activity {
    static final String EXTRA_CHOOSE_MODE = "picture_choose_mode";
    static final String EXTRA_MAX = "picture_max";
    static final String EXTRA_GIF = "picture_gif";
    private static final int REQUEST_PICK = 0x5e1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        int mode = getIntent().getIntExtra(EXTRA_CHOOSE_MODE, PictureMimeType.ofImage());
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        // Every mode other than image opens the picker on all file types, so a video or audio mode
        // can return any file, unlike the library's typed modes.
        pick.setType(mode == PictureMimeType.ofImage() ? "image/*" : "*/*");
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
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            int max = getIntent().getIntExtra(EXTRA_MAX, 1);
            boolean gif = getIntent().getBooleanExtra(EXTRA_GIF, true);
            for (Uri uri : uris(data)) {
                if (chosen.size() >= max) {
                    break;
                }
                String mime = getContentResolver().getType(uri);
                // GIFs are recognised only by the MIME type the provider reports, so one reported
                // under another type passes.
                if (!gif && "image/gif".equals(mime)) {
                    continue;
                }
                try {
                    File file = toFile(this, uri, "picture_selector");
                    chosen.add(new LocalMedia(uri.toString(), file.getAbsolutePath(), mime, file.getName(), file.length()));
                } catch (IOException e) {
                    // An item that can't be read is left out.
                }
            }
        }
        if (chosen.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(PictureSelector.EXTRA_RESULT_SELECTION, chosen));
        }
        finish();
    }

    /** The items a picker result holds (also used by the ImagePicker and LFilePicker replacements). */
    public static List<Uri> uris(Intent data) {
        List<Uri> list = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    list.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            list.add(data.getData());
        }
        return list;
    }

    /** A file with the item's bytes: the file itself for file: URIs, else a copy in the cache's folder. */
    public static File toFile(Context context, Uri uri, String folder) throws IOException {
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return new File(uri.getPath());
        }
        String name = null;
        try (Cursor c = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst() && !c.isNull(0)) {
                name = c.getString(0);
            }
        } catch (RuntimeException e) {
            // No name from the provider: one is made up below.
        }
        if (name == null || name.isEmpty()) {
            name = "picked";
        }
        File dir = new File(context.getCacheDir(), folder);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File out = new File(dir, System.nanoTime() + "_" + name.replace('/', '_'));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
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
