// Small working replacement for PictureSelector's cache engine: where a picker would find the
// locally cached file of a URL. Kept with the selection settings.
package com.luck.picture.lib.engine;

import android.content.Context;

public interface CacheResourcesEngine {
    String onCachePath(Context context, String url);
}
