/*
 * Builds a two-button prompt dialog from values recorded by the Builder's setters. create inflates
 * dialog_base, fills the title and message, and wires each button through bind. Each button's
 * listener receives the built dialog and BUTTON_POSITIVE or BUTTON_NEUTRAL. So create must run
 * before any click, and the Builder keeps the most recently created dialog in mDialog.
 */
package com.example.tjhd.todays_attention.basedialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.tjhd.R;

/**
 * A prompt dialog with a title, an optional message and two buttons (left: positive, right: neutral), built by its Builder.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context mContext;
        private String title = "";
        private String message = "";
        private String positiveText, neutralText;
        private DialogInterface.OnClickListener positiveListener, neutralListener;
        /**
         * Set by create and read by the click handlers at click time. If create runs twice on one
         * builder, both dialogs' buttons report and dismiss the newer dialog.
         */
        public BaseDialog mDialog;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNeutralButton(String text, DialogInterface.OnClickListener listener) {
            neutralText = text;
            neutralListener = listener;
            return this;
        }

        /** Builds the dialog; cancelable decides whether back and an outside tap close it. */
        public BaseDialog create(boolean cancelable) {
            mDialog = new BaseDialog(mContext);
            // Must come before setContentView, because window features cannot be requested once
            // content is added. It removes the platform title bar, so only the layout's title
            // shows.
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_base, null);
            ((TextView) view.findViewById(R.id.dialog_base_title)).setText(title);
            TextView mTvMessage = view.findViewById(R.id.dialog_base_message);
            mTvMessage.setText(message);
            // A null or empty message hides the view, so a title-only dialog has no blank gap.
            mTvMessage.setVisibility(message == null || message.equals("") ? View.GONE : View.VISIBLE);
            // Fixes which constant the listener receives, BUTTON_POSITIVE for the left view and
            // BUTTON_NEUTRAL for the right.
            bind((TextView) view.findViewById(R.id.dialog_base_positive), positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            bind((TextView) view.findViewById(R.id.dialog_base_neutral), neutralText, neutralListener, DialogInterface.BUTTON_NEUTRAL);
            mDialog.setContentView(view);
            mDialog.setCancelable(cancelable);
            mDialog.setCanceledOnTouchOutside(cancelable);
            return mDialog;
        }

        private void bind(TextView button, String text, final DialogInterface.OnClickListener listener, final int which) {
            // Null text, which is the default when the setter was never called, hides the button
            // and attaches no handler. An empty string still shows it.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener the dialog is not dismissed automatically; the listener must
                    // call dismiss itself if it wants the dialog closed.
                    if (listener != null) {
                        listener.onClick(mDialog, which);
                    } else {
                        mDialog.dismiss();
                    }
                }
            });
        }
    }
}
