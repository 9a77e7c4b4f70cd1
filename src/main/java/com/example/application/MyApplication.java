/*
 * Sets up process-wide services at app start and reacts to app-wide session events. onCreate
 * configures the HTTP client, image loader, analytics and share platforms, and only then registers
 * on the default EventBus, so onTjShowEvent receives TjShowEvent posts from that point on. The
 * event's isShow() code picks the path: reopen the main screen, or wipe stored user data, close
 * activities and return to login. A static map gives any component a key-value store that lasts as
 * long as the process.
 */
package com.example.application;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.StrictMode;

import com.example.auth.AuthImageDownloader;
import com.example.base.ActivityCollectorTJ;
import com.example.base.ActivityCollectorUtil;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.MainActivity;
import com.example.tjhd.R;
import com.example.tjhd.socket.socketEvent;
import com.example.utils.Utils_Sp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.tauth.Tencent;
import com.fenlenor.shop.Home.Bean.TjShowEvent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyApplication extends Application {

    /**
     * Set in onCreate; getContext() returns null before that has run.
     */
    private static MyApplication mApplication;

    /**
     * Insertion-ordered map shared by put, get and remove, with no synchronization.
     */
    private static Map<String, Object> datas = new LinkedHashMap<>();
    public static boolean isReFill = false;

    public static String downloadApkUrl;

    private boolean isDownloadd;

    public boolean isDownloadd() {
        return isDownloadd;
    }

    public void setDownloadd(boolean downloadd) {
        isDownloadd = downloadd;
    }

    /**
     * Runs on the main thread. Codes "1" and "3" reopen MainActivity only when
     * ActivityCollectorUtil tracks no activity, and "3" also stores the avatar and username. Codes
     * "2", "4" and "5" delete all stored user info and then always open LoginActivity. Any other
     * code does nothing. isShow() must not return null, because equals is called on its result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTjShowEvent(TjShowEvent event) {

        if (event.isShow().equals("1")||event.isShow().equals("3")) {
            if (ActivityCollectorUtil.activities.size() == 0) {//第一次进入App  被清掉 重开 判断一下
                Intent intent = new Intent(this, MainActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required because this starts an activity from the
                // Application context, not from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            if(event.isShow().equals("3")){
                Utils_Sp.setUserInfo(this,"avatar",event.getAvatar());
                Utils_Sp.setUserInfo(this,"username",event.getUsername());
            }
        } else if (event.isShow().equals("2") || event.isShow().equals("4") || event.isShow().equals("5")) {
            Utils_Sp.DeleteAll(this);
            // For "2", finishAll(Context) closes every activity and shows a re-login notice after
            // 500 ms. For "4" and "5", finishAll("") closes every activity without the notice,
            // since no class name equals the empty string, and the analytics profile is signed
            // off. Both paths post socketEvent(false), the "2" path through finishAll.
            if (event.isShow().equals("2")) {//退出app
                ActivityCollectorTJ.finishAll(this);
            } else {
                EventBus.getDefault().post(new socketEvent(false));
                ActivityCollectorTJ.finishAll("");
                MobclickAgent.onProfileSignOff();
            }

            if (event.isShow().equals("5")) {
                Utils_Sp.DeleteAutomaticLogin(this);//用自动登录  要清除
            }
            Intent intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

    }


    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        isDownloadd = false;

        // Connect and read both time out after 10 seconds for requests sent through OkHttpUtils.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build();
        OkHttpUtils.initClient(client);


        // 这里主要是配置图片的解码类型啊，还有ARGB机制啊啥的
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.icon_stub) //设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.icon_empty) //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.icon_error) //设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(false) //设置图片不缓存在内存中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true) //设置下载的图片是否缓存在SD卡中
                .build();//构建完成
        // 这个是ImageLoader的其他配置，缓存放在哪儿啊，缓存的size多大啊，
        ImageLoaderConfiguration imageLoderConfiguration = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPoolSize(3) //线程池内加载的数量
                .defaultDisplayImageOptions(defaultOptions)
                .discCacheSize(50 * 1024 * 1024) // 50 Mb sd卡(本地)缓存的最大值
                // 缓存文件数量50
                .discCacheFileCount(50)
                .writeDebugLogs()
                .imageDownloader(new AuthImageDownloader(this, 5 * 1000, 5 * 1000)).build();// connectTimeout (5 s), readTimeout (5 s)
        // 初始化ImageLoader
        ImageLoader.getInstance().init(imageLoderConfiguration);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }


        UMConfigure.preInit(this,"YOUR_UMENG_APP_KEY","umeng");

        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        // Each share platform gets the same FileProvider authority, which must match a provider
        // declared in the manifest.
        PlatformConfig.setWXFileProvider("com.example.tjhd.fileprovider");

        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setQQFileProvider("com.example.tjhd.fileprovider");
        Tencent.setIsPermissionGranted(true);

        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET","http://sns.whalecloud.com");
        PlatformConfig.setSinaFileProvider("com.example.tjhd.fileprovider");

        // Registered last, so events posted while the setup above runs are not delivered here.
        EventBus.getDefault().register(this);

    }

    public static MyApplication getContext() {
        return mApplication;
    }


    /**
     * Returns the value previously stored under key, or null if there was none.
     */
    public static Object put(String key, Object object) {
        return datas.put(key, object);
    }

    /**
     * With isDelete true the entry is removed and returned, so a second call with the same key
     * yields null.
     */
    public static Object get(String key, boolean isDelete) {
        if (isDelete) {
            return datas.remove(key);
        } else {
            return datas.get(key);
        }
    }

    public static void remove(String key) {
        datas.remove(key);
    }


}
