/*
 * Shows the signed-in user's stored name, phone and avatar, refreshes them from the server, and
 * lets the user save a new name or upload a new avatar. onCreate runs initView, initData and
 * initViewOper in that order because showUser, called from initData, writes into the views that
 * initView finds. Both edits end in save(), which enqueues the call it is given, stores the value
 * through Utils_Sp.setUserInfo, returns it in the result intent and finishes. A 10101 code from
 * any request here clears Utils_Sp, closes every collected activity and opens LoginActivity.
 */
package com.example.tjhd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.project_details.construction_process.progress.constructor.task_item;
import com.example.tjhd.project_details.upload_file.Upload_file_Management;
import com.example.tjhd_hy.project.utils.ToastUi;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;
import com.lcw.library.imagepicker.ImagePicker;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 个人信息: the user's avatar, name and phone as the server has them; a changed name is saved
 * and answers result 6 with it as "username", a changed avatar is uploaded, saved and answers
 * result 2 with its key as "avatar", as the mine tab reads them.
 */
public class Person_information_Activity extends BaseActivity implements BaseInterface {
    /**
     * Request code passed to ImagePicker.start and checked again in onActivityResult, which
     * ignores any other request code.
     */
    private static final int PICK_AVATAR = 1;
    private ImageView mFinish;
    private CircleImageView mAvatar;
    private EditText mEdit_name;
    private TextView mTv_phone;
    private Button mSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_information);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mFinish = findViewById(R.id.activity_person_information_finish);
        mAvatar = findViewById(R.id.activity_person_information_avatar);
        mEdit_name = findViewById(R.id.activity_person_information_name);
        mTv_phone = findViewById(R.id.activity_person_information_phone);
        mSave = findViewById(R.id.activity_person_information_save);
    }

    @Override
    public void initData() {
        // The cached values are drawn before GetUserInfo is sent so the screen is filled at once.
        // On a 200 reply the body is stored through Utils_Json.saveUserInfo and showUser redraws
        // from that refreshed store.
        showUser();
        ApiManager.getInstance().create(ApiService.class).postGetUserInfo("User.User.GetUserInfo").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String body = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(body);
                if (code.equals("200")) {
                    Utils_Json.saveUserInfo(body, act);
                    showUser();
                } else if (code.equals("10101")) {
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(body));
                }
            }

            // A failed request shows no message and leaves the cached values on screen.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Reads only from Utils_Sp, so it shows whatever saveUserInfo or setUserInfo last stored, not
     * the server reply directly.
     */
    private void showUser() {
        mEdit_name.setText(Utils_Sp.get_username(act));
        mTv_phone.setText(Utils_Sp.get_phone(act));
        String avatar = Utils_Sp.get_avatar(act);
        // An empty avatar key skips loading and keeps the view's current image. Otherwise the key
        // is appended to the image host with a resize query asking for a fixed 200×200 image.
        if (!avatar.equals("")) {
            ImageLoader.getInstance().displayImage("https://images.example/" + avatar
                    + "?x-oss-process=image/resize,m_fixed,h_200,w_200", mAvatar);
        }
    }

    @Override
    public void initViewOper() {
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks a single image with no camera entry and no videos; the chosen path comes
                // back through onActivityResult under PICK_AVATAR.
                ImagePicker.getInstance().setTitle("选择图片").showCamera(false).showImage(true).showVideo(false)
                        .setMaxCount(1).setImagePaths(null).start(act, PICK_AVATAR);
            }
        });
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed, so input of only spaces counts as empty and is refused with
                // a toast instead of being sent.
                String name = mEdit_name.getText().toString().trim();
                if (name.equals("")) {
                    Util.showToast(act, "请输入姓名");
                } else {
                    // The name is stored and returned under "username" with result code 6, the
                    // pair the class comment says the mine tab reads.
                    save(ApiManager.getInstance().create(ApiService.class).postSetNickname("Enterprise.User.SetNickname", name),
                            "username", name, 6);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent ends handling here and leaves the avatar unchanged. Only the first
        // selected path is used.
        if (requestCode == PICK_AVATAR && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES);
            if (paths != null && paths.size() > 0) {
                // The bare file name travels with the path as the upload's display name, e.g.
                // "IMG_1.jpg" for "/sdcard/DCIM/IMG_1.jpg".
                String name = new File(paths.get(0)).getName();
                List<task_item.FileBean> files = new ArrayList<>();
                files.add(new task_item.FileBean(paths.get(0), "image", name));
                Upload_file_Management upload = new Upload_file_Management(act);
                upload.setOnUploadClickListener(new Upload_file_Management.OnUploadClickListener() {
                    @Override
                    public void onUploadClick(final int code, final List<task_item.FileBean> key_arr) {
                        // runOnUiThread moves the handling onto the main thread, where save's
                        // toasts, setResult and finish run.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On code 200 the first returned key (getUrl of key_arr element 0)
                                // is sent to SetAvatar and is also the value stored and returned
                                // under "avatar" with result 2. Any other code shows 上传失败 and
                                // keeps the screen open.
                                if (code == 200) {
                                    save(ApiManager.getInstance().create(ApiService.class).postSetAvatar("Enterprise.User.SetAvatar",
                                            key_arr.get(0).getUrl()), "avatar", key_arr.get(0).getUrl(), 2);
                                } else {
                                    Util.showToast(act, "上传失败");
                                }
                            }
                        });
                    }
                });
                // The listener is attached before this call starts the upload of the one-file
                // list.
                upload.GetSignature(files);
            }
        }
    }

    /** Saves one of the user's fields: on 200 stores it, answers result with it under the same name and closes. */
    private void save(Call<ResponseBody> call, final String key, final String value, final int result) {
        // Shared by the name and avatar flows. It differs only in the call, the key, the value and
        // the result code.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String body = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(body);
                if (code.equals("200")) {
                    // The value is stored under key and then put in the result intent under the
                    // same key, so the caller gets the new value whether it reads the intent or
                    // the store.
                    Utils_Sp.setUserInfo(act, key, value);
                    ToastUi.getToastEmail().ToastShow_textview(act, null, "保存成功");
                    setResult(result, new Intent().putExtra(key, value));
                    finish();
                } else if (code.equals("10101")) {
                    // Code 10101 drops the stored session in the same way as in initData, so
                    // nothing is saved and the user must sign in again.
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(body));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure keeps the screen and the entered value so the user can press
                // save again.
                Util.showToast(act, "保存失败");
            }
        });
    }
}
