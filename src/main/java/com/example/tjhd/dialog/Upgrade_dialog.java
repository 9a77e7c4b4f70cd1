/*
 * Shows an update prompt built from the required flag, download path, message text and version
 * string given to the constructor. onCreate inflates the layout and then runs initView, initData
 * and initViewOper in that order, because the later two use the views that initView looks up. The
 * confirm button starts DownloadService with the resolved apk address, but only once storage write
 * permission is held. The cancel button stores the offered version in the "apk" preferences. Each
 * button reports an outcome code to the registered OndismissClickListener before the dialog
 * closes.
 */
package com.example.tjhd.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.example.base.BaseInterface;
import com.example.tjhd.R;

/**
 *      类说明：更新弹窗
 **/


public class Upgrade_dialog extends AlertDialog implements BaseInterface {
    private Context mContext;
    private Button mButton1,mButton2;
    private View mView;
    private TextView mTvcontent;
    /**
     * required "1" marks a forced update, and any other value keeps the cancel button. url may be
     * relative and is completed on the first confirm. required must not be null, since initView
     * and the confirm handler call equals on it.
     */
    String required,url,content,version1;
    private OndismissClickListener mListener;


    public Upgrade_dialog( Context context,String required, String url,String content,String version1) {
        super(context);
        this.mContext=context;
        this.required=required;
        this.url=url;
        this.content=content;
        this.version1=version1;


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.upgrade_dialog);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mView=findViewById(R.id.upgrade_dialog_view);
        mButton1=(Button)findViewById(R.id.upgrade_dialog_but1);
        mButton2=(Button)findViewById(R.id.upgrade_dialog_but2);
        mTvcontent=(TextView)findViewById(R.id.upgrade_dialog_tv);
        // Hiding both the cancel button and mView leaves confirm as the only way out of a forced
        // update.
        if(required.equals("1")) {
            //1则强制更新，隐藏取消按钮
            mButton2.setVisibility(View.GONE);
            mView.setVisibility(View.GONE);
        }
        getWindow() .clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    @Override
    public void initData() {
       mTvcontent.setText(content);
    }

    @Override
    public void initViewOper() {
        mButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //需要申请的权限
                String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
                //android 版本高于5.0才去申请权限
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    // Only write permission is checked, but both storage permissions are requested
                    // with request code 1. mContext must be an Activity for the cast to work. The
                    // early return means nothing is downloaded on this tap, so the user has to
                    // press confirm again after granting.
                    if (ActivityCompat.checkSelfPermission(mContext,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions ((Activity) mContext,
                                perms,
                                1
                        );
                        return;
                    }
                }
                // A path such as "apk/app.apk" gets the fixed host prefix. The field itself is
                // overwritten, so a second tap sees "https…" and does not add the prefix twice.
                if(!url.startsWith("http")){
                    url="https://oss.example/"+url;
                }
                Intent intent = new Intent(mContext, DownloadService.class);
                intent.putExtra("apkUrl", url );
                mContext.startService(intent);
                // Outcome codes: 2 when a forced update is started, 0 when an optional update is
                // accepted, and 1 when the update is skipped (see the cancel handler).
                if(mListener!=null){
                    if(required.equals("1")) {
                        mListener.ondismissClick(2);
                    }else {
                        mListener.ondismissClick(0);
                    }
                }
                Upgrade_dialog.this.dismiss();

            }
        });
        mButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving the skipped version under "version" lets other code compare it with later
                // offers. commit writes synchronously before the dialog closes.
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("apk", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("version",version1);
                editor.commit();
                if(mListener!=null){
                    mListener.ondismissClick(1);
                }
                Upgrade_dialog.this.dismiss();
            }
        });

    }

    public interface OndismissClickListener{
        void ondismissClick(int type);
    }
    public void setOndismissClickListener(OndismissClickListener listener){
        mListener=listener;
    }
}
