/*
 * Hosts the shop's four bottom tabs (home, category, cart, mine) as fragments in R.id.rl and swaps
 * them by hiding and showing instead of replacing. On creation it stores login data handed over in
 * the intent, adds the home fragment, selects the requested tab, starts RefreshTokenService,
 * checks for a newer app version and, when a token is stored, requests user info. A version
 * mismatch opens a dimmed update popup whose buttons ask for storage permission and start an APK
 * download. Fragments call back through the public forwarding methods to reach the category and
 * cart fragments, and back press posts a sticky TjShowEvent before exiting the app.
 */
package com.fenlenor.shop.Home;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.example.httplibrary.client.HttpClient;
import com.example.httplibrary.manager.FirstHeadUtils;
import com.example.httplibrary.utils.JsonUtils;
import com.google.gson.JsonElement;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.fenlenor.shop.Base.AppManager;
import com.fenlenor.shop.Base.BaseHttpCallBack;
import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.Base.Baseacivity;
import com.fenlenor.shop.Base.RefreshTokenService;
import com.fenlenor.shop.Base.UpdateService;
import com.fenlenor.shop.Home.Bean.CheckVersionBean;
import com.fenlenor.shop.Home.Bean.OrderNumBean;
import com.fenlenor.shop.Home.Bean.TjShowEvent;
import com.fenlenor.shop.Home.fragment.CategoryFragment;
import com.fenlenor.shop.Home.fragment.HomePageFragment;
import com.fenlenor.shop.Home.fragment.MineFragment;
import com.fenlenor.shop.Home.fragment.ProjectFragment;
import com.fenlenor.shop.Home.fragment.ShoppingFragment;
import com.fenlenor.shop.Login.LoginActivity;
import com.fenlenor.shop.R;
import com.fenlenor.shop.Utils.HeaderUtils;
import com.fenlenor.shop.Utils.IsClickUtils;
import com.fenlenor.shop.Utils.ToastUtil;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends Baseacivity {
    @BindView(R.id.rl)
    FrameLayout rl;
    @BindView(R.id.am_home_page)
    RadioButton amHomePage;
    @BindView(R.id.am_category)
    RadioButton amCategory;
    @BindView(R.id.am_shopping)
    RadioButton amShopping;
    @BindView(R.id.am_mine)
    RadioButton amMine;
    @BindView(R.id.am_group)
    RadioGroup amGroup;
    @BindView(R.id.main_frame)
    FrameLayout mainFrame;
    @BindView(R.id.home_login)
    LinearLayout homeLogin;
    @BindView(R.id.lin_no_login)
    LinearLayout linNoLogin;
    @BindView(R.id.view_home)
    View viewHome;
    private Activity act;
    private HomePageFragment homePageFragment;
    private CategoryFragment categoryFragment;
    private ShoppingFragment shoppingFragment;
    private MineFragment mineFragment;
    private ProjectFragment projectFragment;
    /**
     * Indexed in tab order: 0 home, 1 category, 2 cart, 3 mine; setIndexSelected uses these
     * indices directly.
     */
    private Fragment[] mFragments;
    /**
     * Index of the tab now shown; starts at 0 because the home fragment is the one added first in
     * initDatas.
     */
    private int mIndex;
    private int back = 0;
    private int selcetIndex = 0;
    private String token;
    private String uid;
    private String phone;
    private String avatar;
    private String username;
    private String firsthead;
    private int checkup = 0;
    /**
     * Set once a download starts; it blocks a second download and keeps the cancel and close
     * buttons from dismissing the update popup.
     */
    private boolean IsUpdate = false;
    private Intent intentrefresh;


    @Override
    protected int setLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initDatas() {
        Intent intent = getIntent();
        selcetIndex = intent.getIntExtra("selcetIndex", 0);
        token = intent.getStringExtra("token");
        uid = intent.getStringExtra("uid");
        phone = intent.getStringExtra("phone");
        avatar = intent.getStringExtra("avatar");
        username = intent.getStringExtra("username");
        firsthead = intent.getStringExtra("firsthead");

        // A token extra means this launch came with fresh login data, which is written under fixed
        // keys; "firsthead" is stored as "1" whatever the extra held, and the avatar path is
        // prefixed with BaseUrl.PictureURL to form "head".
        if (token != null) {

            edit.putString("token", token).commit();
            edit.putString("uid", uid).commit();
            edit.putString("phone", phone).commit();
            edit.putString("firsthead", "1").commit();
            edit.putString("nickname", username).commit();
            edit.putString("head", BaseUrl.PictureURL + avatar).commit();


        }

        // Reset on every creation; inspect and onBackPressed read this key to choose which
        // TjShowEvent to post.
        edit.putString("nickchanges", "0").commit();


        homePageFragment = new HomePageFragment();
        categoryFragment = new CategoryFragment();
        shoppingFragment = new ShoppingFragment();

        mineFragment = new MineFragment();
        mFragments = new Fragment[]{homePageFragment, categoryFragment, shoppingFragment, mineFragment};
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        // Fragments kept by the manager from an earlier instance are removed first, so only the
        // freshly created ones live in R.id.rl.
        for (Fragment f : getSupportFragmentManager().getFragments()) tx.remove(f);
        tx.add(R.id.rl, homePageFragment).commit();


        // With mIndex still 0, an extra of 2 hides home and adds the cart fragment; an extra of 0
        // returns early and home stays visible.
        setIndexSelected(selcetIndex);


        // The click mainly marks the matching radio button as checked; if a listener is already
        // attached, its setIndexSelected call returns early because mIndex already matches.
        if (selcetIndex == 1) {

            amCategory.performClick();

        } else if (selcetIndex == 2) {

            amShopping.performClick();

        } else if (selcetIndex == 3) {

            amMine.performClick();

        }


    }

    @Override
    protected void processLogic() {


        intentrefresh = new Intent(MainActivity.this, RefreshTokenService.class);


        startService(intentrefresh);
        CheckVersion();
        // User info is requested only when a non-empty token is stored.
        if (tjhdshop.getString("token", "") != null && !tjhdshop.getString("token", "").equals("")) {
            onOrderNum();
        }

        onClick();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on each resume, so the not-logged-in banner hides after returning from
        // LoginActivity with a token stored.
        if (tjhdshop.getString("token", "") != null && !tjhdshop.getString("token", "").equals("")) {
            linNoLogin.setVisibility(View.GONE);
        } else {
            linNoLogin.setVisibility(View.VISIBLE);
        }

    }

    private void onClick() {
        amHomePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIndexSelected(0);

            }
        });
        amCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIndexSelected(1);

            }
        });
        amShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the cart fragment has been added, its data is reloaded before it is shown
                // again; the first visit relies on the fragment loading itself.
                if (mFragments[2].isAdded()) {
                    shoppingFragment.onShopData();
                }

                setIndexSelected(2);


            }
        });
        amMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIndexSelected(3);

            }
        });

        homeLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
            }
        });

    }

    /**
     * Hides the current fragment and shows the target one, adding it to R.id.rl on its first visit
     * so each fragment is added at most once through this method; an index equal to mIndex does
     * nothing. Example: from 0 to 3 it hides home, adds and shows mine, then sets mIndex to 3. The
     * index must be between 0 and 3 or the array access throws.
     */
    public void setIndexSelected(int index) {

        if (mIndex == index) {
            return;
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        //隐藏
        ft.hide(mFragments[mIndex]);
        //判断fragment是否已被添加
        // 已被添加-显示，未被添加-添加
        if (!mFragments[index].isAdded()) {
            ft.add(R.id.rl, mFragments[index]).show(mFragments[index]);
        } else {
            ft.show(mFragments[index]);
        }
        ft.commit();
        mIndex = index;
    }


    /**
     * Asks the server for the current Android version with device_source=app and compares it with
     * the installed versionCode; a failed request leaves the screen unchanged.
     */
    private void CheckVersion() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("device_source", "app");

        new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.EGBaseURL)
                .setApiUrl(BaseUrl.checkversion)
                .setParamser(map)
                .get()
                .setHeadres(HeaderUtils.getInstance())
                .build()
                .enqueue(new BaseHttpCallBack<CheckVersionBean>() {
                    @Override
                    public CheckVersionBean convert(JsonElement data) {
                        return JsonUtils.jsonToClass(data, CheckVersionBean.class);
                    }

                    @Override
                    public void onSucess(CheckVersionBean data) {

                        // Example: installed 5, server version "6": force "5" gives 5 >= 5, a
                        // forced update; force "4" gives an optional one; a server version of "5"
                        // shows nothing. Non-numeric strings make parseInt throw.
                        if (getVersion() != Integer.parseInt(data.getEmandroid().getVersion())) {

                            if (Integer.parseInt(data.getEmandroid().getForce()) >= getVersion()) {

                                IsUpdate(data.getEmandroid().getContent(), data.getEmandroid().getUrl(), true);

                            } else {

                                IsUpdate(data.getEmandroid().getContent(), data.getEmandroid().getUrl(), false);

                            }


                        }
                    }

                    @Override
                    public void error(String msg, int code) {

                    }
                });
    }

    /**
     * Builds and shows the update popup with the release notes in con; isshow true means a forced
     * update with only the update row visible.
     */
    private void IsUpdate(String con, String url, boolean isshow) {
        View view = LayoutInflater.from(this).inflate(R.layout.popu_update_version, null, false);
        // The popup is inset from the display: a 1080 by 2340 display gives an 830 by 1840 window.
        int widht = getWindowManager().getDefaultDisplay().getWidth() - 250;
        int heit = getWindowManager().getDefaultDisplay().getHeight() - 500;
        PopupWindow popupWindow = new PopupWindow(view, widht, heit);
        popupWindow.setContentView(view);


        LinearLayout selLin = view.findViewById(R.id.lin_select_update);
        LinearLayout updateLin = view.findViewById(R.id.lin_update);
        LinearLayout Lin_cancle = view.findViewById(R.id.lin_cancle);
        LinearLayout Lin_new = view.findViewById(R.id.lin_update_new);
        TextView version = view.findViewById(R.id.tx_version);
        TextView tx_update_info = view.findViewById(R.id.tx_update_info);
        ImageView Ima_update_close = view.findViewById(R.id.ima_update_close);

        popupWindow.setOutsideTouchable(false);

        // Halving the window alpha with FLAG_DIM_BEHIND darkens the activity while the popup is
        // up; the dismiss listener restores alpha 1 and clears the flag.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);

        tx_update_info.setText(con);


        if (isshow) {
            Ima_update_close.setVisibility(View.GONE);
            selLin.setVisibility(View.GONE);
            updateLin.setVisibility(View.VISIBLE);
        } else {
            Ima_update_close.setVisibility(View.VISIBLE);
            selLin.setVisibility(View.VISIBLE);
            updateLin.setVisibility(View.GONE);
        }

        popupWindow.setOnDismissListener(() -> {
            lp.alpha = 1f;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(lp);
        });

        // Dismissal is refused once IsUpdate is true, so the popup stays while a download runs.
        Lin_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!IsUpdate) {
                    popupWindow.dismiss();
                }

            }
        });

        updateLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Proceeds only when IsClickUtils.ischeck() returns true; then storage permission
                // is requested before downloading from url.
                if (IsClickUtils.ischeck()) {
                    XXPermissions.with(MainActivity.this)
                            .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean allGranted) {
                                    // With full grant the download starts once, guarded by
                                    // IsUpdate; a partial grant shows a toast and opens the
                                    // permission settings page for those permissions.
                                    if (allGranted) {
                                        if (!IsUpdate) {
                                            IsUpdate = true;

                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                                new UpdateService(MainActivity.this).download(url, "唐吉e购.apk");

                                            } else {
                                                new UpdateService(MainActivity.this).download(url, "唐吉e购.apk");
                                            }
                                        }
                                    } else {
                                        ToastUtil.show(MainActivity.this, "获取部分权限成功，但部分权限未正常授予");
                                        XXPermissions.startPermissionActivity(MainActivity.this, permissions);


                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                    ToastUtil.show(MainActivity.this, "权限获取失败");
                                    finish();
                                }
                            });
                }
            }
        });

        // Same permission and download flow as the update row, for the button in the
        // optional-update layout.
        Lin_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsClickUtils.ischeck()) {
                    XXPermissions.with(MainActivity.this)
                            .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean allGranted) {
                                    if (allGranted) {
                                        if (!IsUpdate) {
                                            IsUpdate = true;

                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                                new UpdateService(MainActivity.this).download(url, "唐吉e购.apk");


                                            } else {
                                                new UpdateService(MainActivity.this).download(url, "唐吉e购.apk");
                                            }
                                        }
                                    } else {
                                        ToastUtil.show(MainActivity.this, "获取部分权限成功，但部分权限未正常授予");
                                        XXPermissions.startPermissionActivity(MainActivity.this, permissions);


                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                    ToastUtil.show(MainActivity.this, "权限获取失败");
                                    finish();
                                }
                            });
                }
            }
        });

        Ima_update_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!IsUpdate) {
                    popupWindow.dismiss();
                }

            }
        });


        View rootview = getWindow().getDecorView();


        // The popup is shown 1300 ms later, anchored at the centre of the decor view.
        new Handler().postDelayed(
                new Runnable() {  //运行这个匿名类
                    @Override
                    public void run() {    //覆写这个方法
                        popupWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
                    }
                }
                , 1300);


    }

    /**
     * Sends the stored uid and token to BaseUrl.GetInfo; the returned OrderNumBean is not read.
     */
    private void onOrderNum() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("device_source", "app");
        map.put("uid", tjhdshop.getString("uid", ""));
        map.put("token", tjhdshop.getString("token", ""));

        new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.BaseURL)
                .setApiUrl(BaseUrl.GetInfo)
                .setParamser(map)
                .get()
                .setHeadres(HeaderUtils.getInstance())
                .build()
                .enqueue(new BaseHttpCallBack<OrderNumBean>() {
                    @Override
                    public OrderNumBean convert(JsonElement data) {
                        return JsonUtils.jsonToClass(data, OrderNumBean.class);
                    }

                    @Override
                    public void onSucess(OrderNumBean data) {

                        // FirstPass runs only when FirstHeadUtils reports a header and
                        // popupWindowHead is still null.
                        if (new FirstHeadUtils().getHeader()) {
                            if (popupWindowHead == null) {
                                FirstPass();
                            }

                        }


                    }

                    @Override
                    public void error(String msg, int code) {

                    }
                });
    }


    /**
     * Forwarding methods called with list positions; they act on the fragment instances made in
     * initDatas and do no isAdded check, so callers should use them while that tab has been added.
     */
    public void SelectCate(int position) {
        categoryFragment.SelectList(position);
    }

    public void CanProject(int position1, int position2, boolean IsShopcan) {
        shoppingFragment.CanProject(position1, position2, IsShopcan);
    }

    public void SelProject(int position1, int position2, boolean IsShopSel) {
        shoppingFragment.SelProject(position1, position2, IsShopSel);
    }

    public void CanShop(int position1, int position2, int position3, boolean IsShopcan) {
        shoppingFragment.CanShop(position1, position2, position3, IsShopcan);
    }

    public void SelShop(int position1, int position2, int position3, boolean IsShopSel) {
        shoppingFragment.SelShop(position1, position2, position3, IsShopSel);
    }

    public void CanCommodity(int position1, int position2, int position3, int position4, boolean IsShopcan) {
        shoppingFragment.CanCommodity(position1, position2, position3, position4, IsShopcan);
    }

    public void SelCommodity(int position1, int position2, int position3, int position4, boolean IsShopSel) {
        shoppingFragment.SelCommodity(position1, position2, position3, position4, IsShopSel);
    }

    public void CommAddNum(int position1, int position2, int position3, int position4) {
        shoppingFragment.CommAddNum(position1, position2, position3, position4);
    }

    public void CommReduceNum(int position1, int position2, int position3, int position4) {
        shoppingFragment.CommReduceNum(position1, position2, position3, position4);
    }

    public void Delete(int position1, int position2, int position3) {
        shoppingFragment.Delete(position1, position2, position3);
    }

    public void CommBuyNum(int position1, int position2, int position3, String s) {
        shoppingFragment.CommBuyNum(position1, position2, position3, s);
    }

    public void ChangeCate() {
        amCategory.performClick();
    }

    /**
     * Returns the installed versionCode, or 0 if the package lookup throws.
     */
    public int getVersion() {
        int version = 0;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Same exit path as the back button; checkup is reset to 0 before it runs.
     */
    public void getTjApp() {

        checkup = 0;

        inspect();

    }

    /**
     * Posts a sticky TjShowEvent, type "1" with empty fields while nickchanges is "0", otherwise
     * type "3" with the stored avatar and nickname, so a subscriber registering later still
     * receives it; then AppManager closes the app.
     */
    private void inspect() {

        if (tjhdshop.getString("nickchanges", "").equals("0")) {
            EventBus.getDefault().postSticky(new TjShowEvent("1", "", "", MainActivity.this));
        } else {
            EventBus.getDefault().postSticky(new TjShowEvent("3", tjhdshop.getString("avatar", ""), tjhdshop.getString("nickname", ""), MainActivity.this));
        }


        AppManager.getAppManager().AppExit(this);


    }

    @Override
    public void onBackPressed() {

        if (tjhdshop.getString("nickchanges", "").equals("0")) {
            EventBus.getDefault().postSticky(new TjShowEvent("1", "", "", MainActivity.this));
        } else {
            EventBus.getDefault().postSticky(new TjShowEvent("3", tjhdshop.getString("avatar", ""), tjhdshop.getString("nickname", ""), MainActivity.this));
        }

        AppManager.getAppManager().AppExit(this);


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the RefreshTokenService started in processLogic.
        stopService(intentrefresh);

    }
}
