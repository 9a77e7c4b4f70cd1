// Small working replacement for ImagePicker: opens the OS's own picker (images and/or videos)
// through ImagePickerActivity; the result's "selectItems" holds the paths given by
// setImagePaths followed by the newly chosen files, at most setMaxCount of them.
package com.lcw.library.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.lcw.library.imagepicker.utils.ImageLoader;

import java.util.ArrayList;

public class ImagePicker {
    /** Extra of the result intent: ArrayList<String> of file paths. */
    public static final String EXTRA_SELECT_IMAGES = "selectItems";

    private static volatile ImagePicker instance;

    private String title;
    private boolean showCamera;
    private boolean showImage = true;
    private boolean showVideo = true;
    private int maxCount = 1;
    private ImageLoader imageLoader;
    private ArrayList<String> imagePaths = new ArrayList<>();

    public static ImagePicker getInstance() {
        if (instance == null) {
            synchronized (ImagePicker.class) {
                if (instance == null) {
                    instance = new ImagePicker();
                }
            }
        }
        return instance;
    }

    public ImagePicker setTitle(String title) {
        this.title = title;
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public ImagePicker showImage(boolean showImage) {
        this.showImage = showImage;
        return this;
    }

    public ImagePicker showVideo(boolean showVideo) {
        this.showVideo = showVideo;
        return this;
    }

    public ImagePicker setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public ImagePicker setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** The paths already chosen; they stay in the result. */
    public ImagePicker setImagePaths(ArrayList<String> imagePaths) {
        this.imagePaths = imagePaths == null ? new ArrayList<String>() : new ArrayList<>(imagePaths);
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra(ImagePickerActivity.EXTRA_IMAGE, showImage);
        intent.putExtra(ImagePickerActivity.EXTRA_VIDEO, showVideo);
        intent.putExtra(ImagePickerActivity.EXTRA_MAX, maxCount);
        intent.putStringArrayListExtra(ImagePickerActivity.EXTRA_PRESELECTED, imagePaths);
        activity.startActivityForResult(intent, requestCode);
    }
}
