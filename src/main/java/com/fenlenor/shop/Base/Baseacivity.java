/*
 * Base activity that subclasses complete through setLayout, initDatas and processLogic. onCreate
 * calls these three in that order after binding views, registering with AppManager and opening the
 * shared preferences. The preferences and editor are static, so every instance of every subclass
 * shares the handles assigned by the most recent onCreate. The class owns a progress HUD that is
 * always shown or hidden on the UI thread. It also listens on EventBus for HeadEvent codes that
 * open or close a full-screen password popup, whose button starts SetLoginPassActivity. onDestroy
 * undoes the AppManager and EventBus registrations.
 */
package com.fenlenor.shop.Base;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.fenlenor.shop.Home.SetLoginPassActivity;
import com.fenlenor.shop.R;
import com.fenlenor.shop.Utils.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Controller基类
 */
public abstract class Baseacivity extends FragmentActivity {
    public SVProgressHUD loading;
     /**
      * Assigned in onCreate before the subclass hooks run, so initDatas and processLogic can
      * already read and write through them.
      */
     public static SharedPreferences tjhdshop;
     public static SharedPreferences.Editor edit;
    public PopupWindow popupWindowHead;
    public TjRefreshListener tjRefreshListener;
    public TjMainListener  mainListener;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because bind looks up the annotated
        // views inside it.
        setContentView(setLayout());
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        StatusBarUtil.StatusBarLightMode(this);
        if (loading == null) {
            loading = new SVProgressHUD(Baseacivity.this);
        }
        tjhdshop=getSharedPreferences("tjhdshop", MODE_PRIVATE);
        edit=tjhdshop.edit();
        initDatas();
        processLogic();
        // Paired with the unregister in onDestroy; without that pairing EventBus would keep a
        // reference to the destroyed activity.
        EventBus.getDefault().register(this);
    }
    /**
     * 加载布局
     *
     * @return
     */
    protected abstract int setLayout();

    /**
     * 初始化数据
     */
    protected abstract void initDatas();

    /**
     * 处理逻辑
     */
    protected abstract void processLogic();

    /**
     * 设置沉浸状态栏
     * @param activity
     */
    private void fullScreen(Activity activity) {
        // Below KitKat nothing changes. From Lollipop up it sets the light-status-bar flag and
        // lets the window draw the bar background; on KitKat alone it sets the translucent status
        // flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(attributes);
            }
        }
    }

    public String getTvText(TextView TextView){
        return TextView.getText().toString();
    }
    /**
     * 显示键盘
     */
    protected void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager =
                (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (manager == null) {
            return;
        }
        manager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 隐藏键盘
     */
    protected void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager =
                (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (manager == null) {
            return;
        }
        // Uses the view's window token, so the view has to be attached to a window for the request
        // to reach the right window.
        manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Safe to call from a background thread, because the dismissal is posted to the UI thread. It
     * does nothing when the HUD is null or not showing.
     */
    public void loadDiss() {
       runOnUiThread(new Runnable() {
           @Override
           public void run() {
               if (loading != null && loading.isShowing()) {
                   loading.dismiss();
               }
           }
       });
    }

    /**
     * 弹出Loading
     */
    public void showloading() {
        // Recreates the HUD if onDestroy cleared it, then posts the show to the UI thread. When
        // the HUD is already showing, nothing is posted and its current message stays.
        if (loading == null) {
            loading = new SVProgressHUD(Baseacivity.this);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loading.showWithStatus("加载中，请稍后");
                }
            });
        } else {
            if (!loading.isShowing()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.showWithStatus("加载中，请稍后");
                    }
                });
            }
        }
    }
    /**
     * Same flow as showloading but with the download message; an already visible HUD keeps
     * whatever text it had.
     */
    public void showUpdataloading() {
        if (loading == null) {
            loading = new SVProgressHUD(Baseacivity.this);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loading.showWithStatus("文件下载中，请稍后");
                }
            });
        } else {
            if (!loading.isShowing()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.showWithStatus("文件下载中，请稍后");
                    }
                });
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HeadEvent messageEvent) {
        // Code "1" opens the popup only when the firsthead preference equals "1". Code "3"
        // dismisses it if it is showing, and any other code is ignored.
        if (messageEvent.getHead().equals("1")){
            if (tjhdshop.getString("firsthead","").equals("1")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // popupWindowHead stays non-null after dismissal, so a later "1" event on
                        // the same activity does not build or show the popup again.
                        if (popupWindowHead==null) {
                            FirstPass();
                        }
                    }
                });
            }
        }else if (messageEvent.getHead().equals("3")){
          if (popupWindowHead!=null){
              if (popupWindowHead.isShowing()){
                  popupWindowHead.dismiss();
              }
          }
        }
    }

    public void FirstPass() {
        View popupHeadView = LayoutInflater.from(this).inflate(R.layout.popu_password_first, null, false);
         // Full-screen popup with outside touches disabled, so the rest of the screen cannot be
         // tapped while it is up.
         popupWindowHead = new PopupWindow(popupHeadView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupWindowHead.setContentView(popupHeadView);
        LinearLayout LinSetPassword = popupHeadView.findViewById(R.id.lin_set_password);

        popupWindowHead.setOutsideTouchable(false);
        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Dims the whole activity window to half opacity while the popup is up. The dismiss
        // listener restores alpha 1 and clears the dim flag, so every dismiss path undoes it.
        attributes.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(attributes);
        popupWindowHead.setOnDismissListener(() -> {
            attributes.alpha = 1;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(attributes);
        });

        LinSetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Baseacivity.this, SetLoginPassActivity.class);
                Baseacivity.this.startActivity(intent);
            }
        });
        View rootview = getWindow().getDecorView();
        Handler handleropen=new Handler();
        // Showing is delayed 500 ms. showAtLocation needs the decor view attached to a window,
        // which may not yet be true when this runs during activity start.
        handleropen.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindowHead.showAtLocation(rootview, Gravity.CENTER, 0, 0);
            }
        },500);
    }

    public PopupWindow getPopupWindowHead() {
        return popupWindowHead;
    }

    public void setPopupWindowHead(PopupWindow popupWindowHead) {
        this.popupWindowHead = popupWindowHead;
    }

    /**
     * The listener setters below only store the callbacks; this class never invokes them itself.
     */
    public interface TjRefreshListener{
        public void TjRefresh();
    }


    public void setTjRefresh(TjRefreshListener tjRefreshListener){
        this.tjRefreshListener=tjRefreshListener;
    }

    public interface TjMainListener{
        public void TjMain(String type);
    }


    public void setTjMain(TjMainListener  mainListener){
        this.mainListener=mainListener ;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from AppManager's tracking. Clearing the HUD reference makes a
        // later showloading call create a fresh HUD.
        AppManager.getAppManager().finishActivity(this);
        if (loading != null) {
            loading = null;
        }
        EventBus.getDefault().unregister(this);
    }

}
