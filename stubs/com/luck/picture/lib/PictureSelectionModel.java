// Small working replacement for PictureSelector's selection settings. The OS picker applies the
// media kind and the single/multiple choice; maxSelectNum caps the result and isGif(false) drops
// GIFs. The look-and-feel settings (theme, engines, grid, preview, compression) are kept only.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.engine.CacheResourcesEngine;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * Besides the look-and-feel settings, the camera, WeChat style, mixed video-image and return-empty
 * flags are stored and never read; forResult passes only the choose mode, maxSelectNum and the GIF
 * flag.
 */
public class PictureSelectionModel {
    private final Activity activity;
    private final int chooseMode;
    private int maxSelectNum = 9;
    private boolean gif = true;
    private ImageEngine imageEngine;
    private CacheResourcesEngine cacheEngine;
    private int themeId;
    private boolean weChatStyle, withVideoImage, returnEmpty, previewImage, camera, zoomAnim,
            compress, synOrAsy, previewEggs;
    private int imageSpanCount = 4, compressQuality = 80, cutOutQuality = 90, minimumCompressSize = 100;

    PictureSelectionModel(Activity activity, int chooseMode) {
        this.activity = activity;
        this.chooseMode = chooseMode;
    }

    public PictureSelectionModel imageEngine(ImageEngine engine) {
        this.imageEngine = engine;
        return this;
    }

    public PictureSelectionModel loadCacheResourcesCallback(CacheResourcesEngine engine) {
        this.cacheEngine = engine;
        return this;
    }

    public PictureSelectionModel theme(int themeStyleId) {
        this.themeId = themeStyleId;
        return this;
    }

    public PictureSelectionModel isWeChatStyle(boolean weChatStyle) {
        this.weChatStyle = weChatStyle;
        return this;
    }

    public PictureSelectionModel isWithVideoImage(boolean withVideoImage) {
        this.withVideoImage = withVideoImage;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        this.imageSpanCount = imageSpanCount;
        return this;
    }

    /**
     * Ignored here: in the library, true lets the user confirm an empty choice, but
     * PictureSelectorActivity answers RESULT_CANCELED whenever nothing was chosen.
     */
    public PictureSelectionModel isReturnEmpty(boolean returnEmpty) {
        this.returnEmpty = returnEmpty;
        return this;
    }

    public PictureSelectionModel isPreviewImage(boolean previewImage) {
        this.previewImage = previewImage;
        return this;
    }

    public PictureSelectionModel isCamera(boolean camera) {
        this.camera = camera;
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        this.zoomAnim = zoomAnim;
        return this;
    }

    public PictureSelectionModel isCompress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel compressQuality(int compressQuality) {
        this.compressQuality = compressQuality;
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean synOrAsy) {
        this.synOrAsy = synOrAsy;
        return this;
    }

    public PictureSelectionModel isGif(boolean gif) {
        this.gif = gif;
        return this;
    }

    public PictureSelectionModel isPreviewEggs(boolean previewEggs) {
        this.previewEggs = previewEggs;
        return this;
    }

    public PictureSelectionModel cutOutQuality(int cutOutQuality) {
        this.cutOutQuality = cutOutQuality;
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int minimumCompressSize) {
        this.minimumCompressSize = minimumCompressSize;
        return this;
    }

    /** Opens the picker; the chosen items come back to the activity's onActivityResult. */
    public void forResult(int requestCode) {
        Intent intent = new Intent(activity, PictureSelectorActivity.class);
        intent.putExtra(PictureSelectorActivity.EXTRA_CHOOSE_MODE, chooseMode);
        intent.putExtra(PictureSelectorActivity.EXTRA_MAX, maxSelectNum);
        intent.putExtra(PictureSelectorActivity.EXTRA_GIF, gif);
        activity.startActivityForResult(intent, requestCode);
    }
}
