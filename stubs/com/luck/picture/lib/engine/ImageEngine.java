// Small working replacement for PictureSelector's image engine: how a picker screen would draw a
// thumbnail. The OS picker used here draws its own, so it is kept but not called.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
