/*
 * Builds the profile tab: it shows the current enterprise, name, phone, avatar and cache size, and
 * shows or hides four management rows from stored permission data. initData fills the shared
 * fields from SharedPreferences, and init_QX then uses the stored mall_group and auth strings to
 * set row visibility, so init_QX must follow initData. Row clicks open screens with those fields
 * as extras. QR scan results arrive as an EventBus code_my_event, and onEvent splits them into
 * URL, eid and tag. Depending on the tag, it opens a screen directly, builds a signed URL, or asks
 * the server about the code in init_Detail first.
 */
package com.example.tjhd.my_activity.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.example.base.ActivityCollectorTJ;
import com.example.base.Util;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.Person_information_Activity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.enterprise_registration.Associated_enterprises_Activity;
import com.example.tjhd.enterprise_registration.add_person.add_person_Activity;
import com.example.tjhd.enterprise_registration.management_user_Activity;
import com.example.tjhd.eventbus.Login_Eventbus;
import com.example.tjhd.my_activity.FileSizeUtil;
import com.example.tjhd.my_activity.activity.AboutActivity;
import com.example.tjhd.my_activity.activity.My_project_Activity;
import com.example.tjhd.my_activity.my_code.Enterprises_add_personnel_Activity;
import com.example.tjhd.my_activity.my_code.Scan_code_Login_Activity;
import com.example.tjhd.my_activity.my_code.Scan_results_Activity;
import com.example.tjhd.workers_management.InviteWorkersCodeActivity;
import com.example.tjhd.workers_management.scan_code.Affiliated_Enterprises_Activity;
import com.example.tjhd_hy.project.utils.ToastUi;
import com.example.tokenutils.Token_Utils;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.net.dplus.cache.DplueCache;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;
import com.yzq.zxinglibrary.bean.code_my_event;
import com.yzq.zxinglibrary.bean.code_my_event_callback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simplr {@link Fragment} subclass.
 */
public class MyFragment extends Fragment {

    /**
     * Cache folder on inner storage. Its size is shown in mCache_tv, and the clear-cache dialog
     * deletes its contents.
     */
    private String mPath = Util.getInnerSDCardPath() + "/DemoApp/";//缓存
    private TextView name;
    private TextView phone;
    private TextView mDqqy_tv;
    private ImageView mqr_codeimage;
    private TextView mCache_tv;//缓存
    private String mAvatar;
    private String mUsername;
    private String mPhone;
    private View rootView;
    private ImageView u_head;
    private LinearLayout bangzhu;//帮助中心
    private LinearLayout linearLayout;
    private LinearLayout mLinear_project;
    private LinearLayout mCache_linear;
    /**
     * Auth strings for the four rows, read from the "children" preference by init_QX. An empty
     * string means the row is hidden; a non-empty value is also passed on as an extra to the
     * opened screen.
     */
    private String mQyzhgl_qx = "";
    private String mSgfgl_qx = "";
    private String mGysgl_qx = "";
    private String mQyewm_qx = "";
    /**
     * Raw JSON of the current enterprise and its eid, from the "enterprise" preference. The JSON
     * is passed unchanged as the "json" or "enterprise_default" extra.
     */
    private String enterprise_default = "";
    private String enterprise_default_eid = "";
    /**
     * Group of the current enterprise, read from enterprise_default. The value "1" takes a
     * separate branch in init_QX, in the row click handlers and in init_Detail. It keeps its last
     * value when the stored enterprise is empty or fails to parse.
     */
    private String mall_group = "";
    private String mEnterprise;
    private String enterprise_name;
    /**
     * Read from userInfo, it is added to the parameters that are signed, then removed before the
     * query string is built.
     */
    private String nonce;

    private LinearLayout mLinearQyzhgl;
    private LinearLayout mLinearSgfgl;
    private LinearLayout mLinearGysgl;
    private LinearLayout mLinearQyewm;

    public MyFragment() {
        // Required empty public constructor
    }


    /**
     * Registers here and unregisters in onDestroy, so onLogin and onEvent receive events for the
     * fragment's whole life, including while it is hidden.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept in rootView, because initView looks up every child through it.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_my, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initView must run first, because initData writes text into views and init_QX changes
        // their visibility. initViewOper then attaches the listeners to the same views.
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
        initViewOper();
    }

    /**
     * Only caches view references. Rows that depend on permissions start in the layout's state
     * until init_QX runs.
     */
    private void initView() {
        mqr_codeimage = rootView.findViewById(R.id.act_fragment_ewm_image);
        mDqqy_tv = rootView.findViewById(R.id.act_fragment_dqqy_tv);//当前企业
        mCache_tv = rootView.findViewById(R.id.fragment_my_empty_tv);
        mCache_linear = rootView.findViewById(R.id.fragment_my_empty);
        name = rootView.findViewById(R.id.fragmnet_my_name);
        phone = rootView.findViewById(R.id.act_fragment_phone);

        u_head = rootView.findViewById(R.id.fragment_my_head);
        bangzhu = rootView.findViewById(R.id.fragment_my_bangzhu);
        mLinear_project = rootView.findViewById(R.id.fragment_my_project);
        linearLayout = rootView.findViewById(R.id.fragment_my_linear);

        /**
         * 企业账号管理
         * 施工方管理
         * 供应商管理
         * 企业二维码
         */
        mLinearQyzhgl = rootView.findViewById(R.id.fragment_my_qyzhgl);
        mLinearSgfgl = rootView.findViewById(R.id.fragment_my_sgf);
        mLinearGysgl = rootView.findViewById(R.id.fragment_my_gys);
        mLinearQyewm = rootView.findViewById(R.id.fragment_my_qyewm);

    }

    //接收登录传过来的消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(Login_Eventbus messageEvent) {
        // Delivered on the main thread, so initData can touch views. It reloads everything from
        // preferences after a login.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate. Without it the bus would keep delivering to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the enterprise and user preferences into fields, updates the header views and row
     * visibility, then shows the cache size or asks for storage permission.
     */
    private void initData() {
        /*当前企业*/
        SharedPreferences enterprise = getActivity().getSharedPreferences("enterprise", Context.MODE_PRIVATE);
        enterprise_default = enterprise.getString("enterprise_default", "");
        enterprise_default_eid = enterprise.getString("enterprise_default_eid", "");
        // When no enterprise is stored, the label keeps its layout text and mall_group keeps its
        // previous value.
        if (!enterprise_default.equals("")) {
            try {
                // If "name" or "mall_group" is missing, the exception is swallowed and the label
                // is not updated. If only mall_group is missing, enterprise_name is already
                // overwritten.
                JSONObject jObject = new JSONObject(enterprise_default);
                enterprise_name = jObject.getString("name");
                mall_group = jObject.getString("mall_group");
                /**
                 * 当前企业
                 */
                mDqqy_tv.setText("当前企业：" + enterprise_name);
            } catch (JSONException e) {
            }
        }
        // Missing keys become empty strings. An empty phone still shows the "联系方式：" prefix.
        SharedPreferences userInfos = this.getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        mUsername = userInfos.getString("username", "");
        mAvatar = userInfos.getString("avatar", "");
        mPhone = userInfos.getString("phone", "");
        nonce = userInfos.getString("nonce", "");
        /**
         * 联系方式
         */
        phone.setText("联系方式：" + mPhone);
        name.setText(mUsername);
        // initHead uses the mAvatar value just read.
        initHead();

        // Must follow the enterprise block, because init_QX branches on mall_group.
        init_QX();//权限

        /*缓存*/
        int permission1 = ContextCompat.checkSelfPermission(this.getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int permission2 = ContextCompat.checkSelfPermission(this.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The folder size is read only when both storage permissions are granted. Otherwise
        // permission is requested with request code 1, and the size label is left as it was.
        if (permission1 == PackageManager.PERMISSION_GRANTED && permission2 == PackageManager.PERMISSION_GRANTED) {
            String path = FileSizeUtil.getAutoFileOrFilesSize(new File(mPath).getPath());
            // A size string whose first character is "0" shows an empty label instead of the
            // value.
            if (path.substring(0, 1).equals("0")) {
                mCache_tv.setText("");
            } else {
                mCache_tv.setText(path);
            }

        } else {
            ActivityCompat.requestPermissions(
                    getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);
        }
    }

    /**
     * Rebuilds the four auth strings from scratch on every call, so a row that lost its permission
     * after an enterprise switch is hidden again.
     */
    private void init_QX() {
        //Sp做存储MyFragment界面中的权限
        mQyzhgl_qx = "";
        mSgfgl_qx = "";
        mGysgl_qx = "";
        mQyewm_qx = "";
        //获取权限
        SharedPreferences childrens = getActivity().getSharedPreferences("children", Context.MODE_PRIVATE);
        String children = childrens.getString("children", "");
        // An empty or malformed stored string throws JSONException, and the catch clears all four
        // auth strings, hiding every row.
        try {
            JSONArray jsonArray = new JSONArray(children);
            if (jsonArray.length() == 0) {
                mQyzhgl_qx = "";
                mSgfgl_qx = "";
                mGysgl_qx = "";
                mQyewm_qx = "";
            } else {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String label = jsonObject.getString("label");
                    // Only the entry labelled "我的" is searched, and its child labels are matched
                    // exactly. If a label appears twice, the later entry wins, because each match
                    // overwrites the field.
                    if (label.equals("我的")) {
                        JSONArray array = jsonObject.getJSONArray("children");
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject object = array.getJSONObject(j);
                            String label1 = object.getString("label");
                            if (label1.equals("企业账户管理")) {
                                mQyzhgl_qx = object.getString("auth");
                            } else if (label1.equals("施工方管理")) {
                                mSgfgl_qx = object.getString("auth");
                            } else if (label1.equals("供应商管理")) {
                                mGysgl_qx = object.getString("auth");
                            } else if (label1.equals("企业二维码")) {
                                mQyewm_qx = object.getString("auth");
                            }
                        }
                    }
                }

            }
        } catch (JSONException e) {
            mQyzhgl_qx = "";
            mSgfgl_qx = "";
            mGysgl_qx = "";
            mQyewm_qx = "";
        }

        // The account management row depends only on its own auth. The click handler chooses which
        // screen to open from mall_group.
        if (mQyzhgl_qx.equals("")) {
            mLinearQyzhgl.setVisibility(View.GONE);
        } else {
            mLinearQyzhgl.setVisibility(View.VISIBLE);
        }

        // Construction-side and supplier rows can appear only when mall_group is "1" and their
        // auth is non-empty. For any other group both stay hidden, whatever their auth.
        if (mall_group.equals("1")) {
            //施工方
            if (mSgfgl_qx.equals("")) {
                mLinearSgfgl.setVisibility(View.GONE);
            } else {
                mLinearSgfgl.setVisibility(View.VISIBLE);
            }
            //供应商
            if (mGysgl_qx.equals("")) {
                mLinearGysgl.setVisibility(View.GONE);
            } else {
                mLinearGysgl.setVisibility(View.VISIBLE);
            }
        } else {
            //施工方
            mLinearSgfgl.setVisibility(View.GONE);
            //供应商
            mLinearGysgl.setVisibility(View.GONE);
        }

        // The enterprise QR row likewise depends only on its auth. Its click handler branches on
        // mall_group.
        if (mQyewm_qx.equals("")) {
            mLinearQyewm.setVisibility(View.GONE);
        } else {
            mLinearQyewm.setVisibility(View.VISIBLE);
        }
    }

    //刷新我的界面仅适用底部导航
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);  // 不能省略
        // Runs each time the tab is shown again. It reapplies permissions and the cache size but
        // does not reread the enterprise preference, so init_QX uses the mall_group loaded last.
        if (hidden == false) {
            init_QX();//权限：切换企业后菜单已更新
            // This path computes the size without checking storage permission, unlike initData.
            String path = FileSizeUtil.getAutoFileOrFilesSize(new File(mPath).getPath());
            if (path.substring(0, 1).equals("0")) {
                mCache_tv.setText("");
            } else {
                mCache_tv.setText(path);
            }
        }


    }

    /**
     * Loads the avatar into u_head. The placeholder shows while loading and on failure, and memory
     * and disk caching avoid repeated downloads.
     */
    private void initHead() {
        //头像
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.act_head_bg) //设置图片在下载期间显示的图片
                .showImageOnFail(R.drawable.act_head_bg)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true) //将下载的图片缓存在内存中
                .cacheOnDisk(true) //将下载的图片缓存至硬盘中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // mAvatar is appended to a fixed image host, followed by a resize query asking for a 200
        // by 200 image. An empty mAvatar still issues a request, and it falls back to the
        // placeholder on failure.
        ImageLoader.getInstance().displayImage("https://images.example/" + mAvatar
                + "?x-oss-process=image/resize,m_fixed,h_200,w_200", u_head, options);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled, the one used when opening the personal information
        // screen. The result code picks the update: 2 reloads the avatar, 6 updates the name, and
        // 7 stores the enterprise name and sets result 3 on the host activity.
        switch (requestCode) {
            case 1:
                if (resultCode == 2) {
                    // The returned value replaces mAvatar but is not written back to preferences
                    // here.
                    mAvatar = data.getStringExtra("avatar");
                    initHead();
                } else if (resultCode == 6) {
                    mUsername = data.getStringExtra("username");
                    name.setText(mUsername);
                } else if (resultCode == 7) {
                    mEnterprise = data.getStringExtra("name");
                    //刷新原界面
                    getActivity().setResult(3, new Intent());
                }

                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so page analytics cover only the time the fragment is
        // resumed.
        MobclickAgent.onPageStart("MyFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyFragment");
    }

    private void initViewOper() {

        // Without camera permission, both branches request camera and storage with request code 1,
        // and the scanner is not opened on that tap. The user must tap again after granting.
        mqr_codeimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // 申请授权。
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        //拒绝过了
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    } else {
                        //进行权限请求
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }

                } else {
                    // 有调起相机拍照。
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    // Scanner settings: no beep, vibration on, bar codes decoded, bottom bar
                    // hidden, and scanning limited to the frame. The colours come from app
                    // resources.
                    ZxingConfig config = new ZxingConfig();
                    config.setPlayBeep(false);//是否播放扫描声音
                    config.setShake(true);//是否震动
                    config.setDecodeBarCode(true);//是否扫描条形码
                    config.setShowbottomLayout(false);//底部布局（包括闪光灯和相册）
                    config.setReactColor(R.color.shape_gradient_409DFE);//设置扫描框四个角的颜色
                    config.setFrameLineColor(R.color.background);//设置扫描框边框颜色
                    config.setScanLineColor(R.color.background);//设置扫描线的颜色
                    config.setFullScreenScan(false);//是否全屏扫描  设为false则只会在扫描框中扫描
                    intent.putExtra("zxingConfig", config);
                    // The decoded text is handled in onEvent as a code_my_event; onActivityResult
                    // handles no 122 case.
                    startActivityForResult(intent, 122);
                }
            }
        });
        //我的项目
        mLinear_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "type" extra of "VISIBLE" is the only data passed to the project list.
                Intent intent = new Intent(getActivity(), My_project_Activity.class);
                intent.putExtra("type", "VISIBLE");
                startActivity(intent);
            }
        });

        /*
         * 企业
         * 施工方
         * 供应商
         */
        mLinearQyzhgl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enterprises in group "1" open user management with the account auth. Any other
                // group opens the person screen with the enterprise JSON and a hierarchy flag.
                if (mall_group.equals("1")) {
                    Intent intent = new Intent(getActivity(), management_user_Activity.class);
                    intent.putExtra("mQyzhgl_qx", mQyzhgl_qx);
                    intent.putExtra("type", "企业账户管理");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), add_person_Activity.class);
                    intent.putExtra("json", enterprise_default);
                    intent.putExtra("mQyzhgl_qx", mQyzhgl_qx);
                    intent.putExtra("type", "施工方供应商管理");
                    intent.putExtra("joined", "有层级");
                    startActivity(intent);
                }
            }
        });

        //施工方管理
        mLinearSgfgl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares its target screen with the supplier row. Only the "type" text and which
                // auth string is passed differ.
                Intent intent = new Intent(getActivity(), Associated_enterprises_Activity.class);
                intent.putExtra("type", "施工方管理");
                intent.putExtra("mSgfgl_Gysgl_qx", mSgfgl_qx);
                startActivity(intent);
            }
        });

        //供应商管理
        mLinearGysgl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Associated_enterprises_Activity.class);
                intent.putExtra("type", "供应商管理");
                intent.putExtra("mSgfgl_Gysgl_qx", mGysgl_qx);
                startActivity(intent);
            }
        });

        //企业二维码
        mLinearQyewm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The QR row opens user management for group "1". For other groups it opens the
                // invite code screen, with business type "2" and the enterprise JSON.
                if (mall_group.equals("1")) {
                    Intent intent = new Intent(getActivity(), management_user_Activity.class);
                    intent.putExtra("mQyzhgl_qx", mQyewm_qx);
                    intent.putExtra("enterprise_default", enterprise_default);
                    intent.putExtra("type", "企业二维码");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), InviteWorkersCodeActivity.class);
                    intent.putExtra("json", enterprise_default);
                    intent.putExtra("QrCode_Business_type", "2");
                    intent.putExtra("type", "企业二维码");
                    startActivity(intent);
                }
            }
        });

        //清空缓存
        mCache_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button labelled "确定" is set as the negative button and does the deletion.
                // The one labelled "取消" is the positive button and does nothing.
                // setCancelable(false) forces a choice between them.
                AlertDialog dialog = new AlertDialog.Builder(getActivity(),5)
                        .setTitle("")
                        .setMessage("是否清空缓存?")
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                File file = new File(mPath);
                                // For a directory, each direct child is passed to
                                // DplueCache.deleteFile and the label is cleared. Otherwise the
                                // path is deleted and recreated as a directory, and the label is
                                // left unchanged.
                                if (file.isDirectory()) {
                                    File[] files = file.listFiles();
                                    for (int i = 0; i < files.length; i++) {
                                        DplueCache.deleteFile(files[i]);
                                    }
                                    mCache_tv.setText("");
                                } else {
                                    file.delete();
                                    file.mkdirs();
                                }
                            }
                        })
                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setCancelable(false)
                        .show();
                // getButton returns the buttons only after show(), so the colours are set here,
                // after the dialog is displayed.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#409dfe"));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#409dfe"));

            }
        });

        //个人信息
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 ties this screen to the avatar, name and enterprise updates in
                // onActivityResult.
                startActivityForResult(new Intent(getActivity(), Person_information_Activity.class), 1);
            }
        });

        //帮助中心
        bangzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AboutActivity.class));
            }
        });
    }

    /**
     * No threadMode is given, so EventBus calls this on the posting thread, while it starts
     * activities and reads fields. The scanned text is expected to end in "…<6-char eid>#TAG#".
     */
    @Subscribe
    public void onEvent(code_my_event code_my_event) {
        String userInfoAll = code_my_event.getmMsg();
        String mUrl = "";
        String mEid = "";
        String mTag = "";

        /**
         * 二维码
         * 扫描结果
         */
        try {
            // Worked example: for "abc123456#TJ#", the last '#' is at 12 and the search from 11
            // finds '#' at 9. That gives tag "#TJ#", eid "123456" and URL "abc123456". The URL
            // keeps the eid. Text with fewer than two '#', or fewer than six characters before the
            // tag, throws, and mTag stays empty.
            int beforeLastHash = userInfoAll.lastIndexOf("#") - 1;
            int tagStart = userInfoAll.lastIndexOf("#", beforeLastHash);
            String tag = userInfoAll.substring(tagStart, userInfoAll.length());
            mEid = userInfoAll.substring(tagStart - 6, tagStart);
            mUrl = userInfoAll.substring(0, tagStart);
            // 只有全部解析成功才记录标记
            mTag = tag;
        } catch (Exception e) {

        }
        // mTag is set only after all three substrings succeed, so a partial parse always falls
        // through to the invalid-code branch.
        if (mTag.equals("#TJ#")) {
            //TJ登录
            //注册
            Intent intent = new Intent(getActivity(), Scan_code_Login_Activity.class);
            intent.putExtra("qrcode", mUrl);
            startActivity(intent);
            // The "finish" callback is posted right after each successful launch. The invalid
            // branch posts "refresh" instead.
            EventBus.getDefault().post(new code_my_event_callback("finish"));
        } else if (mTag.equals("#1#")) {
            //企业内添加人员
            Intent intent = new Intent(getActivity(), Enterprises_add_personnel_Activity.class);
            intent.putExtra("code", mEid);
            intent.putExtra("head", mUrl);
            intent.putExtra("nonce", nonce);
            intent.putExtra("enterprise_name", enterprise_name);
            intent.putExtra("mall_group", mall_group);
            startActivity(intent);
            EventBus.getDefault().post(new code_my_event_callback("finish"));
        } else if (mTag.equals("#2#")) {
            //邀请他人加入
           init_Detail(mTag,mUrl,mEid);
        } else if (mTag.equals("#3#") || mTag.equals("#4#")) {
            // Tags #3# and #4# skip the server lookup and go straight to the signed results URL.
            // Its parameters match the non-affiliated branch of init_Detail, without the "type"
            // entry.
            Map<String, String> mapParams = new HashMap<>();
            mapParams.put("token", Token_Utils.get_token(getActivity()));
            mapParams.put("device_source", "app");
            mapParams.put("nonce", nonce);
            // The signature covers token, device_source and nonce sorted by key. The nonce is
            // removed afterwards, so the server receives the sign without the nonce. The final
            // query comes from an unsorted HashMap, so its parameter order is not fixed.
            String urlParamsByMap = Util.getUrlParamsByMap(Util.sortMapByKey(mapParams));
            String sha256 = Util.shaEncrypt(urlParamsByMap);
            mapParams.put("sign", sha256);
            mapParams.remove("nonce");
            String get_finish = Util.getUrlParamsByMap(mapParams);
            String url = mUrl + "?" + get_finish;
            Intent intent = new Intent(getActivity(), Scan_results_Activity.class);
            intent.putExtra("code", mEid);
            intent.putExtra("url", url);
            intent.putExtra("mEname", mUsername);
            intent.putExtra("mType", "MyFragment");
            intent.putExtra("mTag", mTag);
            startActivity(intent);
            EventBus.getDefault().post(new code_my_event_callback("finish"));
        }else {
            // An unknown or unparsable code shows a toast, then posts "refresh" after 2000 ms
            // through a Handler on this thread.
            ToastUi.getToastEmail().ToastShow_textview(getActivity(), null, "无效二维码,请检查");
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new code_my_event_callback("refresh"));
                }
            }, 2000);
        }
    }

    /**
     * Asks the server for the scanned code's group using the eid. It then opens either the
     * affiliation screen or a signed results URL. Retrofit's enqueue delivers the callbacks later,
     * by which time the fragment may be detached.
     */
    private void init_Detail(String mTag,String mUrl,String mEid){
        ApiService apiService = ApiManager.getInstance().create(ApiService.class);
        apiService
                .postV3Tj_QrCode_Detail("V3Tj.QrCode.Detail",mEid)
                .enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // "200" is success. "10101" is handled as the expired token noted below. Any other
                // code shows the server's message, with no "finish" or "refresh" posted.
                String str = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(str);
                if (code.equals("200")) {
                    String vmall_group = "";
                    /**
                     * 获取二维码类型
                     * 2:施工方
                     * 3:供应商
                     */
                    try {
                        // If "data" or "mall_group" is missing, vmall_group stays empty and the
                        // check below treats the code as non-affiliated.
                        JSONObject jsonObject = new JSONObject(str);
                        JSONObject object = jsonObject.getJSONObject("data");
                        vmall_group = object.getString("mall_group");
                    } catch (JSONException e) {
                    }


                    /**
                     * 获取权限
                     */
                    boolean openAffiliated = false;
                    // Affiliation opens across groups only. A group "1" user scanning a group "2"
                    // or "3" code, or a non-"1" user scanning a group "1" code, gets
                    // Affiliated_Enterprises_Activity. A group "1" user scanning a group "1" code
                    // gets the signed URL instead.
                    if (mall_group.equals("1")){
                        //甲方
                        if (vmall_group.equals("2")||vmall_group.equals("3")){
                            //二维码是施工方 或者 供应商
                            openAffiliated = true;
                        }else {
                            openAffiliated = false;
                        }
                    }else {
                        //施工方 和 供应商
                        if (vmall_group.equals("1")){
                            openAffiliated = true;
                        }else {
                            openAffiliated = false;
                        }
                    }
                    if (openAffiliated) {
                        Intent intent = new Intent(getActivity(), Affiliated_Enterprises_Activity.class);
                        intent.putExtra("code", mEid);
                        intent.putExtra("head", mUrl);
                        intent.putExtra("nonce", nonce);
                        intent.putExtra("enterprise_name", enterprise_name);
                        intent.putExtra("title", "扫描结果");
                        intent.putExtra("mEname", mUsername);
                        startActivity(intent);
                    } else {
                        Map<String, String> mapParams = new HashMap<>();
                        // Only #2# reaches init_Detail, so "type"="1" is always added here and is
                        // included in the signature.
                        if (mTag.equals("#2#")){
                            mapParams.put("type", "1");
                        }
                        mapParams.put("token", Token_Utils.get_token(getActivity()));
                        mapParams.put("device_source", "app");
                        mapParams.put("nonce", nonce);
                        String urlParamsByMap = Util.getUrlParamsByMap(Util.sortMapByKey(mapParams));
                        String sha256 = Util.shaEncrypt(urlParamsByMap);
                        mapParams.put("sign", sha256);
                        mapParams.remove("nonce");
                        String get_finish = Util.getUrlParamsByMap(mapParams);
                        String url = mUrl + "?" + get_finish;
                        Intent intent = new Intent(getActivity(), Scan_results_Activity.class);
                        intent.putExtra("code", mEid);
                        intent.putExtra("url", url);
                        intent.putExtra("mEname", mUsername);
                        intent.putExtra("mType", "MyFragment");
                        intent.putExtra("mTag", mTag);
                    startActivity(intent);
                    }
                    // Posted after either branch, but only on a "200" response.
                    EventBus.getDefault().post(new code_my_event_callback("finish"));
                } else if (code.equals("10101")) {
                    //	token已过期
                    Utils_Sp.DeleteAll(getActivity());
                    //关闭所有Activity
                    ActivityCollectorTJ.finishAll(getActivity());
                    //跳转到登录界面
                    startActivity(new Intent(getActivity(), LoginActivity.class));

                } else {
                    // The scanner gets no callback in this branch, unlike onFailure.
                    String msg = Utils_Json.getCode_msg(str);
                    Util.showToast(getActivity(), msg);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failure shows a toast and posts "refresh", the same event the
                // invalid-code branch posts.
                Util.showToast(getActivity(), "网络异常,请重试");
                EventBus.getDefault().post(new code_my_event_callback("refresh"));
            }
        });
    }
}
