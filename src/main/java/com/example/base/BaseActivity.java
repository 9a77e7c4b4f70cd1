/*
 * Common base for screens. Each instance locks itself to portrait, registers in
 * ActivityCollectorTJ for its lifetime and reports resume and pause to analytics. It also offers a
 * loading dialog, toasts and typed findViewById shortcuts. onDestroy undoes the registration and
 * closes any dialog still showing.
 */
package com.example.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.example.loading_dialog.LoadingDialog;
import com.example.tjhd.R;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity {

    public BaseActivity act;

    private LoadingDialog ialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ActivityCollectorTJ.addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    /**
     * Each call creates a new dialog and overwrites ialog, so dialogDismiss can only close the
     * latest one; an earlier dialog still showing stays open.
     */
    public void dialogShow(boolean cancelable, String msg) {
        ialog = new LoadingDialog(act, R.layout.view_tips_loading, msg);
        ialog.setCancelable(cancelable);
        // 设置点击dialog以外是否可以取消
        ialog.setCanceledOnTouchOutside(cancelable);
        ialog.show();
    }

    public void startAct(Class<?> clazz){
        startActivity(new Intent(act,clazz));
    }

    public void dialogDismiss() {
        if (ialog != null && ialog.isShowing()) {
            ialog.dismiss();
        }
    }

    public String getTvText(TextView tv) {
        return tv.getText().toString().trim();
    }


    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows an image-only toast at the top of the screen, full width and 100 pixels tall, on a
     * blue background.
     */
    public void toast(int img) {
        //创建Toast
        Toast toast = new Toast(act);
        ImageView imageView = new ImageView(act);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
        imageView.setLayoutParams(layoutParams);
        imageView.setBackgroundColor(Color.BLUE);
        imageView.setImageResource(img);
        toast.setView(imageView);
        toast.setGravity(Gravity.TOP, 0, 0);
        //显示Toast
        toast.show();

    }

    /**
     * These casts throw ClassCastException if the view has another type, and return null when no
     * view has that id.
     */
    public ImageView imgById(int id) {
        return (ImageView) findViewById(id);
    }

    public TextView tvById(int id) {
        return (TextView) findViewById(id);
    }

    public Button butById(int id) {
        return (Button) findViewById(id);
    }


    /**
     * Removing the activity from the collector keeps finishAll from acting on a destroyed screen,
     * and dismissing the dialogs here avoids leaking their windows.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        ActivityCollectorTJ.removeActivity(this);
        Util.dialog_dismiss();
        dialogDismiss();

    }

}
