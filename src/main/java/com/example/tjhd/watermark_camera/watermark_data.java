/*
 * Launches CameraActivity for a result. CameraActivity asks the system camera to write a full-size
 * photo through a FileProvider URI into a file under the app's external files directory. When the
 * camera returns OK, stamp decodes the file, draws the file's modification time near the
 * bottom-left corner and rewrites it as JPEG. Only then does it return RESULT_OK with the path,
 * type and name extras. The target File survives recreation through the instance state, and every
 * other outcome ends in RESULT_CANCELED.
 */
package com.example.tjhd.watermark_camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The watermark camera: takes a photo with the system camera, stamps the time on it and answers the
 * caller's request code with the extras fileOutPath, fileOutType and fileOutName.
 */
public class watermark_data {

    public static void startCameraActivity(Activity act, int requestCode) {
        act.startActivityForResult(new Intent(act, CameraActivity.class), requestCode);
    }

    /** Runs the system camera into a file and stamps it; no layout of its own. */
    public static class CameraActivity extends Activity {
        private static final int TAKE_PHOTO = 1;
        private File mFile;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The activity was recreated while the camera was in front. Restore the target file
            // and wait for onActivityResult instead of launching the camera a second time.
            if (savedInstanceState != null) {
                mFile = (File) savedInstanceState.getSerializable("file");
                return;
            }
            File dir = new File(getExternalFilesDir(null), "download");
            dir.mkdirs();
            // The name has second resolution, following the pattern IMG_yyyyMMdd_HHmmss.jpg.
            mFile = new File(dir, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg");
            // The authority must match a FileProvider declared for the app. getUriForFile throws
            // IllegalArgumentException if the file lies outside that provider's configured paths.
            Uri uri = FileProvider.getUriForFile(this, "com.example.tjhd.fileprovider", mFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Lets the camera app write the photo to, and read from, the content URI it was given.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivityForResult(intent, TAKE_PHOTO);
            } catch (android.content.ActivityNotFoundException e) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }

        @Override
        protected void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putSerializable("file", mFile);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Success requires the right request, an OK result, an existing photo file and a stamp
            // that was written. A user cancel or an undecodable or unwritable file all return
            // RESULT_CANCELED.
            if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK && mFile != null && mFile.exists() && stamp(mFile)) {
                Intent result = new Intent();
                result.putExtra("fileOutPath", mFile.getAbsolutePath());
                result.putExtra("fileOutType", "jpg");
                result.putExtra("fileOutName", mFile.getName());
                setResult(RESULT_OK, result);
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        }

        private static boolean stamp(File file) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            // The first decode read only the dimensions. The sample size is the longer side
            // divided by 2048 using integer division, with a minimum of 1. For example, 4000 gives
            // 1 (no downsampling) and 4096 gives 2. The decoder rounds the value down to a power
            // of two, so 6144 (3) also decodes at 2.
            options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 2048);
            options.inJustDecodeBounds = false;
            // Mutable so the Canvas can draw directly onto the decoded bitmap.
            options.inMutable = true;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            if (bitmap == null) {
                return false;
            }
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            // Text size scales with width; a 2000px-wide image gets text about 83.3px high.
            paint.setTextSize(bitmap.getWidth() / 24f);
            paint.setShadowLayer(2, 1, 1, Color.BLACK);
            // Uses the file's last-modified time, set when the camera finished writing it, rather
            // than the time of stamping.
            String text = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(file.lastModified()));
            // Both the x position and the baseline sit one text size in from the left and bottom
            // edges.
            canvas.drawText(text, paint.getTextSize(), bitmap.getHeight() - paint.getTextSize(), paint);
            // Overwrites the original photo, so the stamped and possibly downsampled image
            // replaces it at JPEG quality 90. The finally block recycles the bitmap whether
            // writing succeeds or fails.
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                bitmap.recycle();
            }
        }
    }
}
