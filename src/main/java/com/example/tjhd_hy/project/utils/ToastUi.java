package com.example.tjhd_hy.project.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tjhd.R;

/**
 * The platform's custom toasts: a dark rounded box in the middle of the screen with a text,
 * optionally under an icon. The root argument is the parent for inflating (null for none).
 */
public class ToastUi {
    private static ToastUi mToastUi;
    private Toast mToast;

    public static ToastUi getToastEmail() {
        if (mToastUi == null) {
            mToastUi = new ToastUi();
        }
        return mToastUi;
    }

    /**
     * Icon above the text, e.g. R.drawable.toast_yes / toast_no.
     */
    public void ToastShow(Context context, ViewGroup root, String str, int imgRes) {
        show(context, root, str, imgRes, Toast.LENGTH_SHORT);
    }

    /**
     * Text only, short.
     */
    public void ToastShow_textview(Context context, ViewGroup root, String str) {
        show(context, root, str, 0, Toast.LENGTH_SHORT);
    }

    /**
     * Text only, long.
     */
    public void ToastShow_tv(Context context, ViewGroup root, String str) {
        show(context, root, str, 0, Toast.LENGTH_LONG);
    }

    /**
     * Text only, long; used after the screens are closed, so it is built on the application context.
     */
    public void ToastShow_tv_two(Context context, ViewGroup root, String str) {
        show(context.getApplicationContext(), root, str, 0, Toast.LENGTH_LONG);
    }

    private void show(Context context, ViewGroup root, String str, int imgRes, int duration) {
        if (context == null) {
            return;
        }
        if (mToast != null) {
            mToast.cancel();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.toast_ui, root, false);
        ImageView image = view.findViewById(R.id.toast_ui_image);
        TextView text = view.findViewById(R.id.toast_ui_text);
        if (imgRes != 0) {
            image.setImageResource(imgRes);
            image.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.GONE);
        }
        text.setText(str);
        mToast = new Toast(context.getApplicationContext());
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(duration);
        mToast.setView(view);
        mToast.show();
    }
}
