/*
 * Drives the account settings screen: it shows the stored avatar and cache size and wires each row
 * to its action. Most rows open another screen, some passing the stored phone and uid. The avatar
 * row runs a chain: a permission request, a one-image picker, onActivityResult putting the chosen
 * image in the file field, onUpImage posting it as multipart form data, and onSaveHeader sending
 * the returned file token to the avatar endpoint. Clearing the cache and changing the phone each
 * pass through a confirmation popup or dialog first. Stored values are read through tjhdshop and
 * written through edit.
 */
package com.fenlenor.shop.Mine;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.httplibrary.client.HttpClient;
import com.example.httplibrary.utils.JsonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.fenlenor.shop.Base.AppManager;
import com.fenlenor.shop.Base.BaseHttpCallBack;
import com.fenlenor.shop.Base.BaseResponse;
import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.Base.Baseacivity;
import com.fenlenor.shop.Home.Bean.TjShowEvent;
import com.fenlenor.shop.Login.AgreeWebActivity;
import com.fenlenor.shop.Mine.Bean.SaveHeaderBean;
import com.fenlenor.shop.Mine.Bean.UploadBean;
import com.fenlenor.shop.R;
import com.fenlenor.shop.Utils.CacheDataManager;
import com.fenlenor.shop.Utils.DensityUtils;
import com.fenlenor.shop.Utils.GlideCacheEngine;
import com.fenlenor.shop.Utils.GlideEngine;
import com.fenlenor.shop.Utils.HeaderUtils;
import com.fenlenor.shop.Utils.IsClickUtils;
import com.fenlenor.shop.Utils.Modify_phone_Dialog;
import com.fenlenor.shop.Utils.NetStateUtils;
import com.fenlenor.shop.Utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置
 */
public class SettingActivity extends Baseacivity {

    @BindView(R.id.cirima_head)
    CircleImageView cirimaHead;
    @BindView(R.id.rela_head)
    RelativeLayout relaHead;
    @BindView(R.id.rela_name)
    RelativeLayout relaName;
    @BindView(R.id.rela_adress)
    RelativeLayout relaAdress;
    @BindView(R.id.rela_modify)
    RelativeLayout relaModify;
    @BindView(R.id.rela_password)
    RelativeLayout relaPassword;
    @BindView(R.id.rela_clear)
    RelativeLayout relaClear;
    @BindView(R.id.rela_app_info)
    RelativeLayout relaAppInfo;
    @BindView(R.id.rela_privacy)
    RelativeLayout relaPrivacy;
    @BindView(R.id.lin_login_out)
    LinearLayout linLoginOut;
    @BindView(R.id.rela_setting_back)
    RelativeLayout relaSettingBack;
    @BindView(R.id.tx_clear_size)
    TextView txClearSize;
    @BindView(R.id.tx_version_code)
    TextView txVersionCode;
    @BindView(R.id.rela_cancellation)
    RelativeLayout relaCancelLation;

    /**
     * Passed to forResult when the picker opens; onActivityResult acts only on results carrying
     * this code.
     */
    private final int REQUEST_CODE_CHOOSE_PHOTO_ALBUM = 1;
    /**
     * A new dialog is built on each tap of the phone row, so this holds only the latest one.
     */
    private Modify_phone_Dialog mModify_dialog;
    /**
     * Set in onActivityResult just before onUpImage runs, which reads it to build the upload body.
     */
    private File file;
    /**
     * Saved as the avatar.
     */
    private String fileToken;

    @Override
    protected int setLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initDatas() {

        // An empty stored "head" value or a failed load shows the logo through the error fallback.
        Glide.with(this).load(tjhdshop.getString("head", "")).apply(new RequestOptions().error(R.mipmap.logo)).
                into(cirimaHead);

        // If the size lookup throws, the value stays null and the label shows no text instead of
        // the screen failing.
        String mGetTotalCacheSize = null;
        try {
            mGetTotalCacheSize = CacheDataManager.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        txClearSize.setText(mGetTotalCacheSize);

        // A fixed label; it is not read from the installed package.
        txVersionCode.setText("V5.13.0");
    }

    @Override
    protected void processLogic() {
        // All listeners are attached here, so taps do nothing until this runs.
        onClick();
    }

    private void onClick() {
        relaSettingBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        relaHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The permission and picker flow starts only when IsClickUtils.ischeck() returns
                // true; otherwise the tap is ignored.
                if (IsClickUtils.ischeck()) {
                    XXPermissions.with(SettingActivity.this)
                            .permission("android.permission.MANAGE_EXTERNAL_STORAGE")//访问所有的文件权限
                            .permission("android.permission.CAMERA")//相机权限
                            .request(new OnPermissionCallback() {
                                // Opens the picker for one image with compression at quality 80.
                                // Its result comes back through onActivityResult under
                                // REQUEST_CODE_CHOOSE_PHOTO_ALBUM, not here.
                                void  choose() {
                                    PictureSelector.create(SettingActivity.this)
                                            .openGallery(PictureMimeType.ofImage())//只选择图片

                                            .imageEngine(GlideEngine.createGlideEngine())//图片加载引擎

                                            .theme(R.style.picture_WeChat_style)//主题

                                            .isWeChatStyle(true)//是否是微信风格

                                            .isWithVideoImage(false)//混合选择多媒体时，是否支持图片视频同时选择

                                            .maxSelectNum(1)//可选图片的最大数量

                                            .imageSpanCount(4)//一行几列

                                            .isReturnEmpty(false)//未选择时不能点击确定

                                            .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine())
                                            .isPreviewImage(true)//图片可预览
                                            .isCamera(true)//是否展示摄像头
                                            .isZoomAnim(true)
                                            .isCompress(true)//是否压缩
                                            .compressQuality(80)//压缩质量 0-100
                                            .synOrAsy(true)//同步 异步 一起压缩
                                            .isGif(true)// 是否显示gif图片
                                            .isPreviewEggs(false)//预览图片时 是否增强左右滑动动画
                                            .cutOutQuality(90)
                                            .minimumCompressSize(100)
                                            .forResult(REQUEST_CODE_CHOOSE_PHOTO_ALBUM);

                                }
                                @Override
                                public void onGranted(List<String> permissions, boolean allGranted) {

                                    // With only part of the permissions granted, the picker is not
                                    // opened; the user is sent to the permission settings page and
                                    // must tap the row again after granting.
                                    if (!allGranted) {
                                        ToastUtil.show(SettingActivity.this, "获取部分权限成功，但部分权限未正常授予");
                                        //跳转到权限设置页面
                                        XXPermissions.startPermissionActivity(SettingActivity.this, permissions);
                                        return;
                                    }
                                    choose();
                                }
                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    ToastUtil.show(SettingActivity.this, "权限获取失败");
                                    // A refusal closes the whole settings screen, not only the
                                    // picker flow.
                                    finish();
                                }

                            });
                }
            }
        });

        relaAdress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, AdressMangerActivity.class);
                startActivity(intent);
            }
        });

        relaName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, ChangeNameActivity.class);
                startActivity(intent);
            }
        });

        relaModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show_phone_loading();
            }
        });

        relaPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(SettingActivity.this, Change_password_Activity.class);
                // The phone number comes from storage; an empty string is passed when none is
                // stored.
                intent.putExtra("phone", tjhdshop.getString("phone", ""));
                startActivity(intent);

            }
        });

        relaClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDePupo();
            }
        });

        relaAppInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, AboutUsActivity.class);
                startActivity(intent);
            }
        });

        relaPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, AgreeWebActivity.class);
                // The fragment is appended to the agreement base URL, so the web page picks the
                // privacy section from it.
                intent.putExtra("url", BaseUrl.AgreementURL + "#/privacypolicy");
                startActivity(intent);
            }
        });

        relaCancelLation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, CancelLationActivity.class);
                startActivity(intent);

            }
        });

        linLoginOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posted sticky so a subscriber that registers after this screen is gone still
                // gets the event. It is posted before AppExit so it is queued before the app's
                // screens close.
                EventBus.getDefault().postSticky(new TjShowEvent("4", "", "", SettingActivity.this));
                AppManager.getAppManager().AppExit(SettingActivity.this);
            }
        });
    }

    /**
     * Shows a centred confirm popup for clearing the cache and dims the screen behind it while it
     * is open.
     */
    private void onDePupo() {

        View view = LayoutInflater.from(this).inflate(R.layout.popu_shopping_delete, null, false);
        // Size is 270 by 140 dp, turned into pixels for the current screen density.
        final PopupWindow popupWindow = new PopupWindow(view, new DensityUtils().dip2px(this, 270), new DensityUtils().dip2px(this, 140));
        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(false);
        // Focusable with outside touches off, so the popup takes the back key and stays open when
        // the dimmed area is tapped.
        popupWindow.setFocusable(true);

        final WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Dimming is done by lowering the activity window alpha to half; the dismiss listener
        // below restores it.
        layoutParams.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(layoutParams);

        LinearLayout linShopcartCancle = (LinearLayout) view.findViewById(R.id.lin_shopcart_cancle);
        LinearLayout linShopcartDelete = (LinearLayout) view.findViewById(R.id.lin_shopcart_delete);
        TextView txTitle = (TextView) view.findViewById(R.id.tx_title);
        TextView txCancel = (TextView) view.findViewById(R.id.tx_cancel);
        TextView txDetermine = (TextView) view.findViewById(R.id.tx_determine);

        txTitle.setText("是否清空缓存");
        txCancel.setText("取消");
        txDetermine.setText("确定");

        linShopcartCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        linShopcartDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label is set straight to "0.0M" rather than measured again after clearing.
                CacheDataManager.clearAllCache(SettingActivity.this);
                txClearSize.setText("0.0M");
                popupWindow.dismiss();
            }
        });

        // Runs on every dismissal, whether by cancel, confirm or back key, so alpha returns to 1
        // and the dim flag is cleared on each path.
        popupWindow.setOnDismissListener(() -> {
            layoutParams.alpha = 1f;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(layoutParams);
        });

        LayoutInflater inflater = LayoutInflater.from(this);
        View parent = inflater.inflate(R.layout.activity_setting, null);
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    private void show_phone_loading() {

        // The button labels given here are the same strings the click listener compares against,
        // so changing one needs the other changed too.
        mModify_dialog = new Modify_phone_Dialog(this, "是", "否", "当前账号是否能正常接收短信？");
        mModify_dialog.setCancelable(false);
        mModify_dialog.setCanceledOnTouchOutside(false);
        mModify_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mModify_dialog.show();
        mModify_dialog.setOnMyClickListener(new Modify_phone_Dialog.OnMyClickListener() {
            @Override
            public void onMyClick(String confirm) {
                // Both branches pass the stored phone and uid; the answer only chooses which
                // verification screen opens. Any other string does nothing.
                if (confirm.equals("是")) {

                    Intent intent = new Intent(SettingActivity.this, Change_phone_validation_Activity.class);
                    intent.putExtra("phone", tjhdshop.getString("phone", ""));
                    intent.putExtra("mUid", tjhdshop.getString("uid", ""));
                    startActivity(intent);

                } else if (confirm.equals("否")) {

                    Intent intent = new Intent(SettingActivity.this, Change_phone_validation_code_Activity.class);
                    intent.putExtra("phone", tjhdshop.getString("phone", ""));
                    intent.putExtra("mUid", tjhdshop.getString("uid", ""));
                    startActivity(intent);

                }
            }
        });
        // The height of 253 dp is applied after show(), onto the already visible dialog window.
        Window dialogWindow = mModify_dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = new DensityUtils().dip2px(this, 253);
        dialogWindow.setAttributes(lp);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for other request codes, or a cancelled pick, leave the avatar unchanged.
        if (requestCode == REQUEST_CODE_CHOOSE_PHOTO_ALBUM) {
            if (resultCode == RESULT_OK) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // Only the first item is read, which matches maxSelectNum(1). The real path feeds
                // the upload, while getPath is used for display and storage.
                file = new File(selectList.get(0).getRealPath());
                Glide.with(this).load(selectList.get(0).getPath()).into(cirimaHead);
                // The new path is saved as "head" before the upload starts, so the next screen
                // load shows it whatever the upload result.
                edit.putString("head", selectList.get(0).getPath()).commit();
                onUpImage();
            }
        }

    }

    /**
     * Uploads the file held in the file field, then hands the returned token to onSaveHeader. The
     * file field must be set first, as onActivityResult does.
     */
    private void onUpImage() {

        // Connect and write timeouts are raised to 60 seconds each for the image body.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(60, TimeUnit.SECONDS).build();
        final RequestBody body = RequestBody.create(MediaType.parse(judgeType(file.getPath())), file);
        MultipartBody.Builder multipartBody = new MultipartBody.Builder();
        multipartBody.setType(MultipartBody.FORM);
        // The image part is named "file" and keeps the local file name; the MIME type comes from
        // judgeType.
        multipartBody.addFormDataPart("file", file.getName(), body).build();
        // device_source, uid and token are sent as plain form fields next to the image; uid and
        // token are empty strings when nothing is stored.
        Map<String, String> map = new HashMap<>();
        map.put("device_source", "app");
        map.put("uid", tjhdshop.getString("uid", ""));
        map.put("token", tjhdshop.getString("token", ""));

        Set<String> keys = map.keySet();
        for (String key : keys) {
            multipartBody.addFormDataPart(key, map.get(key));
        }
        Request request = new Request.Builder()
                .url(BaseUrl.UploadURL + "?service=App.Oss.UploadImage")
                .post(multipartBody.build()).build();

        // enqueue runs the call asynchronously, so both callbacks run on an OkHttp worker thread,
        // not the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                loadDiss();
                ToastUtil.show(SettingActivity.this, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strings = response.body().string();
                BaseResponse mBaseResponse = new Gson().fromJson(strings, BaseResponse.class);
                // Only errcode 200 goes on to save the avatar; any other code ends the chain with
                // no message.
                if (mBaseResponse.getErrcode() == 200) {
                    UploadBean mUploadBean = JsonUtils.jsonToClass(mBaseResponse.getData(), UploadBean.class);
                    // The token is kept in the field and in storage as "avatar" before
                    // onSaveHeader sends it.
                    fileToken = mUploadBean.getFile_token();
                    edit.putString("avatar", fileToken).commit();
                    onSaveHeader(fileToken);
                }
            }
        });
    }

    /**
     * Picks the MIME type from the file name through the platform map. For example, a name whose
     * extension the map does not know makes getContentTypeFor return null, so
     * application/octet-stream is kept.
     */
    private static String judgeType(String filePath) {
        String data = "application/octet-stream"; //默认
        String s = URLConnection.getFileNameMap().getContentTypeFor(filePath);
        if (s != null) {
            data = s;
        }
        return data;
    }

    /**
     * Posts the uploaded file token to the avatar endpoint together with device_source, uid and
     * token.
     */
    private void onSaveHeader(String header) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("device_source", "app");
        map.put("uid", tjhdshop.getString("uid", ""));
        map.put("token", tjhdshop.getString("token", ""));
        map.put("avatar", header);

        new HttpClient.Buidler()
                .setBaseUrl(System.getProperty("shop.bim.base", "https://api2.shop.example/bim/"))
                .setApiUrl(BaseUrl.SetAvatar)
                .setParamser(map)
                .post()
                .setHeadres(HeaderUtils.getInstance())
                .build()
                .enqueue(new BaseHttpCallBack<SaveHeaderBean>() {
                    @Override
                    public void error(String msg, int code) {
                        // A server error is reported only while a network is up; with no
                        // connection a generic network message is shown instead.
                        if (NetStateUtils.getAPNType(SettingActivity.this) != 0 && NetStateUtils.isNetworkConnected(SettingActivity.this)) {
                            // Codes 10101 and 401 clear the stored token, close all activities and
                            // post a sticky event with type "2", so the user must log in again.
                            if (code == 10101 || code == 401) {
                                edit.putString("token", "").commit();
                                ToastUtil.show(SettingActivity.this, "账号已失效，请重新登录");
                                AppManager.getAppManager().finishAllActivity();
                                EventBus.getDefault().postSticky(new TjShowEvent("2", "", "", SettingActivity.this));
                            } else {
                                ToastUtil.show(SettingActivity.this, msg);
                            }
                        } else {
                            ToastUtil.show(SettingActivity.this, "网络异常，请稍后再试");
                        }
                    }

                    @Override
                    public SaveHeaderBean convert(JsonElement jsonElement) {
                        return JsonUtils.jsonToClass(jsonElement, SaveHeaderBean.class);
                    }

                    @Override
                    public void onSucess(SaveHeaderBean body) {

                        ToastUtil.show(SettingActivity.this, "头像修改成功");
                        // Sets "nickchanges" to "1" only after the server accepts the avatar.
                        edit.putString("nickchanges", "1").commit();
                    }
                });

    }


}
