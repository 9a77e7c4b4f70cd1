/*
 * Shows a bottom-sheet share dialog and shares a web link (title, URL, thumbnail, description)
 * through the Umeng share SDK to WeChat, WeChat Moments, Sina or QQ. One static dialog reference
 * is shared by all calls: showDialog decides whether to build a new dialog, initShareDialog
 * creates it and wires the cancel button and the four platform options, and each option builds a
 * UMWeb and starts a ShareAction before dismissing the dialog. A dismiss listener and the static
 * shareListener both clear or dismiss that same shared reference.
 */
package com.example.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.tjhd.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class Util_Share {
    /**
     * Holds at most one share dialog; it is set to null when that dialog is dismissed or when its
     * owner activity is found destroyed.
     */
    private static Dialog mShareDialog;

    /**
     * All four strings must be non-null, because equals is called on them. If a dialog is already
     * showing, the call does nothing and its arguments are dropped.
     */
    public static void showDialog(Activity mActivity, String mFx_title, String mFx_url, String mFx_Image,
                                  String mFx_Description) {
        // A dialog whose owner activity is destroyed is dropped, so the check below builds a new
        // one on the current activity instead of reusing a dead window.
        if (mShareDialog != null && mShareDialog.getOwnerActivity() != null
                && mShareDialog.getOwnerActivity().isDestroyed()) {
            mShareDialog = null;
        }
        if (mShareDialog == null || !mShareDialog.isShowing()) {
            initShareDialog(mActivity, mFx_title, mFx_url, mFx_Image, mFx_Description);
            // Any exception from show() is caught and ignored, so the caller is never told that
            // the dialog did not appear.
            try {
                mShareDialog.show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Replaces the static field with a new dialog whose click handlers capture these arguments;
     * the dialog's content is only complete once the window content and layout are set at the end.
     */
    private static void initShareDialog(final Activity mActivity, final String mFx_title, final String mFx_url,
                                        final String mFx_Image, final String mFx_Description) {
        mShareDialog = new Dialog(mActivity, R.style.dialog_bottom_full);
        mShareDialog.setOwnerActivity(mActivity);
        // The dismiss listener needs a local copy of this dialog so it can compare it with the
        // field later.
        final Dialog dialog = mShareDialog;
        mShareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // The field is cleared only if it still points to this dialog, so a late dismiss
                // of an older dialog cannot null out a newer one.
                if (mShareDialog == dialog) {
                    mShareDialog = null;
                }
            }
        });
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(true);
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);
        View view = View.inflate(mActivity, R.layout.lay_share, null);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
            }
        });
        // When the description equals this fixed marker, the second and third options (WeChat
        // Moments and Sina) are hidden, leaving only WeChat and QQ.
        if (mFx_Description.equals("人工详情")) {
            view.findViewById(R.id.lay_share_linear2).setVisibility(View.GONE);
            view.findViewById(R.id.lay_share_linear3).setVisibility(View.GONE);
        }
        // Shares to WeChat; the next three handlers repeat the same steps with a different
        // platform.
        view.findViewById(R.id.lay_share_linear1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty URL a toast is shown and the dialog stays open, so nothing is
                // shared.
                if (mFx_url.equals("")) {
                    Util.showToast(mActivity, "获取分享地址失败");
                    return;
                }
                UMImage image;
                // An empty image string falls back to the bundled drawable as the thumbnail;
                // otherwise the string itself is passed to UMImage as the image source.
                if (mFx_Image.equals("")) {
                    image = new UMImage(mActivity, R.drawable.act_lo);
                } else {
                    image = new UMImage(mActivity, mFx_Image);
                }
                UMWeb web = new UMWeb(mFx_url);//连接地址
                web.setTitle(mFx_title);//标题
                web.setThumb(image);
                web.setDescription(mFx_Description);//描述
                new ShareAction(mActivity)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(shareListener)
                        .withMedia(web)
                        .share();
                // The dialog is dismissed as soon as the share is started, without waiting for the
                // share callback.
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
            }
        });
        // Same flow as the WeChat option, but targets WeChat Moments.
        view.findViewById(R.id.lay_share_linear2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFx_url.equals("")) {
                    Util.showToast(mActivity, "获取分享地址失败");
                    return;
                }
                UMImage image;
                if (mFx_Image.equals("")) {
                    image = new UMImage(mActivity, R.drawable.act_lo);
                } else {
                    image = new UMImage(mActivity, mFx_Image);
                }
                UMWeb web = new UMWeb(mFx_url);//连接地址
                web.setTitle(mFx_title);//标题
                web.setThumb(image);
                web.setDescription(mFx_Description);//描述
                new ShareAction(mActivity)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener)
                        .withMedia(web)
                        .share();
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
            }
        });
        // Same flow, targeting Sina.
        view.findViewById(R.id.lay_share_linear3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFx_url.equals("")) {
                    Util.showToast(mActivity, "获取分享地址失败");
                    return;
                }
                UMImage image;
                if (mFx_Image.equals("")) {
                    image = new UMImage(mActivity, R.drawable.act_lo);
                } else {
                    image = new UMImage(mActivity, mFx_Image);
                }
                UMWeb web = new UMWeb(mFx_url);//连接地址
                web.setTitle(mFx_title);//标题
                web.setThumb(image);
                web.setDescription(mFx_Description);//描述
                new ShareAction(mActivity)
                        .setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(shareListener)
                        .withMedia(web)
                        .share();
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
            }
        });
        // Same flow, targeting QQ.
        view.findViewById(R.id.lay_share_linear4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFx_url.equals("")) {
                    Util.showToast(mActivity, "获取分享地址失败");
                    return;
                }
                UMImage image;
                if (mFx_Image.equals("")) {
                    image = new UMImage(mActivity, R.drawable.act_lo);
                } else {
                    image = new UMImage(mActivity, mFx_Image);
                }
                UMWeb web = new UMWeb(mFx_url);//连接地址
                web.setTitle(mFx_title);//标题
                web.setThumb(image);
                web.setDescription(mFx_Description);//描述
                new ShareAction(mActivity)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(shareListener)
                        .withMedia(web)
                        .share();
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
            }
        });
        window.setContentView(view);
        // Called after setContentView so the sheet spans the full screen width and its height
        // wraps the inflated layout.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Shared by all four share options. Only onResult acts, dismissing the dialog if it is still
     * showing; start, error and cancel events do nothing.
     */
    public static UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (mShareDialog != null && mShareDialog.isShowing()) {
                mShareDialog.dismiss();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };
}
