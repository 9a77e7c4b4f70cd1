package com.example.loading_dialog;

import android.content.Context;

/**
 * The platform's loading dialog: the mall's, on a layout with tips_loading_msg and view_tips_loading.
 */
public class LoadingDialog extends com.fenlenor.shop.Utils.LoadingDialog {
    public LoadingDialog(Context context, int layoutResId, String message) {
        super(context, layoutResId, message);
    }
}
