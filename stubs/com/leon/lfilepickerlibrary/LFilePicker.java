// Small working replacement for LFilePicker: opens the OS's own file picker through
// LFilePickerActivity; the result's Constant.RESULT_INFO holds the chosen files' paths, kept only
// when they pass the size filter (smaller than withFileSize, or larger with withIsGreater(true)).
package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.content.Intent;

public class LFilePicker {
    private Activity activity;
    private int requestCode;
    private String startPath;
    private boolean greater;
    private long fileSize;
    private boolean multiple = true;
    private String addText;
    private String notFoundText;

    public LFilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public LFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** Where a file browser would start; the OS picker chooses its own start. */
    public LFilePicker withStartPath(String startPath) {
        this.startPath = startPath;
        return this;
    }

    public LFilePicker withIsGreater(boolean greater) {
        this.greater = greater;
        return this;
    }

    /** Size limit in bytes; 0 keeps every file. */
    public LFilePicker withFileSize(long fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    public LFilePicker withMutilyMode(boolean multiple) {
        this.multiple = multiple;
        return this;
    }

    /** The confirm button's label in a file browser; the OS picker has its own. */
    public LFilePicker withAddText(String addText) {
        this.addText = addText;
        return this;
    }

    /** Shown when no chosen file is left after the size filter. */
    public LFilePicker withNotFoundBooks(String notFoundText) {
        this.notFoundText = notFoundText;
        return this;
    }

    public void start() {
        if (activity == null) {
            throw new IllegalStateException("withActivity must be called first");
        }
        Intent intent = new Intent(activity, LFilePickerActivity.class);
        intent.putExtra(LFilePickerActivity.EXTRA_MULTIPLE, multiple);
        intent.putExtra(LFilePickerActivity.EXTRA_GREATER, greater);
        intent.putExtra(LFilePickerActivity.EXTRA_SIZE, fileSize);
        intent.putExtra(LFilePickerActivity.EXTRA_NOT_FOUND, notFoundText);
        activity.startActivityForResult(intent, requestCode);
    }
}
