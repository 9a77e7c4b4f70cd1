/*
 * Dialog with a title, up to two option rows and a finish button. An option row and its companion
 * view are hidden when the option text is empty. Tapping a shown option passes that option's text
 * to the OnMyClickListener and then dismisses the dialog, while finish only dismisses it. The
 * listener is read only when an option is tapped, so setOnMyClickListener must be called before
 * the user can tap one.
 */
package com.fenlenor.shop.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenlenor.shop.R;

/**
 *  需要的参数，title,第一个显示的提示文字和修改触发方法,第二个显示的提示文字和修改触发方法
 */
public class Modify_phone_Dialog extends AlertDialog {
    private Context  mContext;
    private String str_1;
    private String str_2;
    private String mTitle;

    private TextView  mTv_title,mTv_yes,mTv_no,mTv_finish;
    private View mView_yes,mView_no;

    /**
     * The strings are used only in onCreate. str_1 and str_2 must not be null, since equals is
     * called on them there, so pass "" to hide a row.
     */
    public Modify_phone_Dialog(Context  mContext, String str_1, String str_2, String mTitle) {
        super(mContext);
        this.mContext=mContext;
        this.str_1=str_1;
        this.str_2=str_2;
        this.mTitle=mTitle;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_phone_dialog); //绑定布局文件

        mTv_title = (TextView) findViewById(R.id.modify_phone_dialog_title);
        mTv_yes = (TextView) findViewById(R.id.modify_phone_dialog_yes);
        mView_yes = findViewById(R.id.modify_phone_dialog_yes_view);
        mTv_no = (TextView) findViewById(R.id.modify_phone_dialog_no);
        mView_no = findViewById(R.id.modify_phone_dialog_no_view);
        mTv_finish = (TextView) findViewById(R.id.modify_phone_dialog_finish);


        // Both branches set visibility explicitly, so the result does not depend on the layout's
        // initial state.
        if (str_1.equals("")){
            mTv_yes.setVisibility(View.GONE);
            mView_yes.setVisibility(View.GONE);
        }else {
            mTv_yes.setVisibility(View.VISIBLE);
            mView_yes.setVisibility(View.VISIBLE);
            mTv_yes.setText(str_1);
        }
        if (str_2.equals("")){
            mTv_no.setVisibility(View.GONE);
            mView_no.setVisibility(View.GONE);
        }else {
            mTv_no.setVisibility(View.VISIBLE);
            mView_no.setVisibility(View.VISIBLE);
            mTv_no.setText(str_2);
        }
        mTv_title.setText(mTitle);
        // AlertDialog may set FLAG_ALT_FOCUSABLE_IM, which keeps the soft keyboard from showing.
        // Clearing it lets the keyboard appear while this dialog is up.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // Listeners are attached only after the views above have been found and filled in.
        initViewOpter();
    }

    private void initViewOpter() {

        mTv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it receives the option text while the
                // dialog is still showing.
                mListener.onMyClick(str_1);
                if (Modify_phone_Dialog.this != null && Modify_phone_Dialog.this.isShowing()) {
                    Modify_phone_Dialog.this.dismiss();
                }
            }
        });

        mTv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onMyClick(str_2);
                if (Modify_phone_Dialog.this != null && Modify_phone_Dialog.this.isShowing()) {
                    Modify_phone_Dialog.this.dismiss();
                }
            }
        });


        // Finish closes the dialog without calling the listener.
        mTv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Modify_phone_Dialog.this != null && Modify_phone_Dialog.this.isShowing()) {
                    Modify_phone_Dialog.this.dismiss();
                }
            }
        });

    }



    /**
     * Stays null until setOnMyClickListener runs.
     */
    private OnMyClickListener mListener;

    /**
     * The callback receives the tapped option's text, str_1 or str_2, so callers tell the two
     * options apart by their content.
     */
    public interface OnMyClickListener {
        void onMyClick(String content);
    }

    public void setOnMyClickListener(OnMyClickListener listener) {
        this.mListener = listener;
    }
}
