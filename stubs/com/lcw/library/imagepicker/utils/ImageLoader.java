// Small working replacement for ImagePicker's image loader hook: how a picker screen would draw
// a thumbnail. The OS picker used here draws its own, so it is kept but not called.
package com.lcw.library.imagepicker.utils;

import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(ImageView imageView, String imagePath);
}
