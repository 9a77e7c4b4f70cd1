/*
 * Loading dialog built from a layout the caller passes in, with a message in its tips_loading_msg
 * text view. The message falls back to the R.string.loading resource, and the text "隐藏" hides the
 * message view. The layout must contain tips_loading_msg, because onCreate writes to it.
 */
package com.fenlenor.shop.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlenor.shop.R;

public class LoadingDialog extends AlertDialog {

    private TextView tips_loading_msg;      //显示的提示文字
    private RelativeLayout mRelativeLayout;
    private String m_message = null;                //提示文字

    private int layoutResId;


    public LoadingDialog(Context context, int layoutResId) {
        super(context);
        this.layoutResId= layoutResId;
        m_message= context.getResources().getString(R.string.loading);
    }

    public LoadingDialog(Context context, int layoutResId, String message){
        super(context);
        this.layoutResId = layoutResId;
        // Null, the empty string and the literal text "null" all count as no message, so the
        // default string is used.
        if (message == null || message.equals("")|| message.equals("null")){
            m_message= context.getResources().getString(R.string.loading);
        }else {
            m_message= message;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResId); //绑定布局文件
        tips_loading_msg = (TextView) this.findViewById(R.id.tips_loading_msg);
        mRelativeLayout = (RelativeLayout) this.findViewById(R.id.view_tips_loading);

        // m_message is non-null here because both constructors assign it. The check compares
        // against the exact text "隐藏".
        if (m_message.equals("隐藏")){
            tips_loading_msg.setVisibility(View.GONE);
        }else {
            tips_loading_msg.setText(m_message);
        }
    }
}
