/*
 * Keeps the picked files and their paths in two parallel lists that back Image_Grid_Adapter.
 * Tapping the grid cell after the last file opens ImagePicker with the current paths preselected.
 * The host activity must forward its result to onActivityResult, which replaces both lists. upload
 * turns the files into FileBean items and starts Upload_file_Management, which reports the
 * uploaded keys through OnUploadedListener on the main thread.
 */
package com.example.tjhd.questions_submitted;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.example.base.Util;
import com.example.image.NoScrollGridView;
import com.example.tjhd.project_details.construction_process.progress.constructor.task_item;
import com.example.tjhd.project_details.upload_file.Upload_file_Management;
import com.example.tjhd.questions_submitted.adapter.Image_Grid_Adapter;
import com.example.tjhd.questions_submitted.constructor.file_bean;
import com.google.gson.Gson;
import com.lcw.library.imagepicker.ImagePicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A form's photos or files: picked from the grid's last cell, uploaded before the form is posted with their keys. */
public class Picked_files {
    /**
     * Request code that onActivityResult matches the picker's answer against.
     */
    private static final int REQUEST_FILES = 1;
    private final Activity act;
    private final Image_Grid_Adapter mAdapter_file;
    /**
     * mFiles and mImagePaths hold the same selection in the same order, so they are always the
     * same size.
     */
    private final ArrayList<file_bean> mFiles = new ArrayList<>();
    private final ArrayList<String> mImagePaths = new ArrayList<>();

    public interface OnUploadedListener {
        void onUploaded(Map<String, String> options);
    }

    public Picked_files(final Activity act, NoScrollGridView gridview) {
        this.act = act;
        mAdapter_file = new Image_Grid_Adapter(act);
        mAdapter_file.upDataList(mFiles, mImagePaths);
        gridview.setAdapter(mAdapter_file);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the file count is the cell after the last file; with 2 files
                // that is position 2. Taps on file cells do nothing here.
                if (position == mFiles.size()) {
                    // Allows at most 9 items, images and videos but no camera. It is seeded with
                    // mImagePaths, so the picker returns the whole selection.
                    ImagePicker.getInstance().setTitle("选择图片").showCamera(false).showImage(true).showVideo(true)
                            .setMaxCount(9).setImagePaths(mImagePaths).start(act, REQUEST_FILES);
                }
            }
        });
    }

    /** Disables the form's button, uploads the picked files, if any, then posts the form with their keys; a failed upload re-enables the button. */
    public void upload(final Button button, final OnUploadedListener listener) {
        // The button stays disabled after a successful upload, since the listener posts the form
        // next. Save_Callback re-enables it when the save answers.
        button.setEnabled(false);
        if (mFiles.size() == 0) {
            // With nothing picked, the listener runs at once, before this method returns, with an
            // empty map that has no "file" key.
            listener.onUploaded(new HashMap<String, String>());
            return;
        }
        List<task_item.FileBean> files = new ArrayList<>();
        for (file_bean file : mFiles) files.add(new task_item.FileBean(file.getUrl(), file.getType(), file.getName()));
        Upload_file_Management management = new Upload_file_Management(act);
        management.setOnUploadClickListener(new Upload_file_Management.OnUploadClickListener() {
            @Override
            public void onUploadClick(final int code, final List<task_item.FileBean> key_arr) {
                // The upload answers on OkHttp's thread; the form is touched on the main one.
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 200) {
                            Map<String, String> options = new HashMap<>();
                            // The uploaded keys go to the form as one JSON array string under
                            // "file".
                            options.put("file", new Gson().toJson(key_arr));
                            listener.onUploaded(options);
                        } else {
                            button.setEnabled(true);
                            Util.showToast(act, "附件上传失败");
                        }
                    }
                });
            }
        });
        // The upload listener is registered above, before this call starts the upload.
        management.GetSignature(files);
    }

    /** Takes the picker's answer from the activity's onActivityResult. */
    public void onActivityResult(int requestCode, Intent data) {
        if (requestCode == REQUEST_FILES && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES);
            // A picker result without a path list leaves the previous selection untouched.
            if (paths == null) return;
            // The lists are replaced rather than appended to, because the picker's result already
            // contains the earlier picks.
            mImagePaths.clear();
            mImagePaths.addAll(paths);
            mFiles.clear();
            for (String path : paths) {
                // The shown name is the text after the last '/', e.g. "/sdcard/DCIM/a.jpg" becomes
                // "a.jpg". A path with no '/' gives lastIndexOf -1, so the whole path is kept.
                mFiles.add(new file_bean(path, Util.Image(path) ? "image" : "file", path.substring(path.lastIndexOf('/') + 1)));
            }
            mAdapter_file.upDataList(mFiles, mImagePaths);
        }
    }
}
