/*
 * Uploads a list of file entries to object storage. GetSignature fetches a signed upload policy
 * from the app API, and on a "200" result upload_files posts each local file as a multipart form
 * to the returned host. Entries that already hold an http URL are only turned into storage keys.
 * Results reach the caller through the OnUploadClickListener: code 200 with the full key list once
 * every local upload has succeeded, or 400 with null on failure. The listener must be set before
 * GetSignature is called, because most result paths use it without a null check.
 */
package com.example.tjhd.project_details.upload_file;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.example.base.ActivityCollectorTJ;
import com.example.base.MD5Util;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.project_details.construction_process.progress.constructor.task_item;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Upload_file_Management {

    private Activity mActivity;
    private OnUploadClickListener mListener;
    /**
     * Incremented from OkHttp callback threads under a lock on this instance, and compared with
     * mTotalCount, which counts the local files sent in the current batch.
     */
    private int mResponseCount = 0;
    private int mTotalCount = 0;

    public Upload_file_Management(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 接口 获取OSS签名
     */
    public void GetSignature(List<task_item.FileBean> mFile_arr) {
        // The body is read as a string, and its result code decides whether to upload, log out or
        // report an error.
        ApiManager.getInstance().create(ApiService.class).postApp_Oss_GetSignature("App.Oss.GetSignature")
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String string = responseCode.getBodyString(response);
                        String code_result = Utils_Json.getCode_result(string);
                        // The whole body is passed on because upload_files reads the host, policy
                        // and signature fields from its "data" object.
                        if (code_result.equals("200")) {
                            upload_files(string, mFile_arr);
                        } else if (code_result.equals("10101")) {
                            mListener.onUploadClick(400, null);
                            Utils_Sp.DeleteAll(mActivity);
                            ActivityCollectorTJ.finishAll(mActivity);
                            mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
                        } else {
                            mListener.onUploadClick(400, null);
                            Toast.makeText(mActivity, Utils_Json.getCode_msg(string), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        mListener.onUploadClick(400, null);
                    }
                });
    }

    private void upload_files(String res, List<task_item.FileBean> fileBean_arr) {
        // The fields default to empty strings. If parsing throws partway, the JSONException is
        // swallowed, and the fields not yet read are sent empty in every form.
        String host = "";
        String policy = "";
        String signature = "";
        String ossaccesskeyid = "";
        String success_action_status = "";


        try {
            JSONObject root = new JSONObject(res);
            JSONObject data = root.getJSONObject("data");
            ossaccesskeyid = data.getString("ossaccesskeyid");
            host = data.getString("host");
            policy = data.getString("policy");
            signature = data.getString("signature");
            success_action_status = data.getString("success_action_status");
        } catch (JSONException ignored) {
        }

        if (fileBean_arr != null) {
            // Reset per call so that a reused instance does not carry counts over from an earlier
            // batch.
            mTotalCount = 0;
            mResponseCount = 0;

            // oss_file_keys keeps one entry per input item, in input order, for remote and local
            // items alike. file_arr and filename_arr are parallel lists of local files only, so
            // index j in one matches index j in the other.
            List<task_item.FileBean> oss_file_keys = new ArrayList<>();
            List<File> file_arr = new ArrayList<>();
            List<String> filename_arr = new ArrayList<>();

            for (int i = 0; i < fileBean_arr.size(); i++) {
                String local_url = fileBean_arr.get(i).getUrl().substring(0, 4);
                if (local_url.equals("http")) {
                    String oss_name = fileBean_arr.get(i).getUrl().replace("https://oss.example/", "");
                    oss_file_keys.add(new task_item.FileBean(oss_name, fileBean_arr.get(i).getType(), fileBean_arr.get(i).getName()));
                } else {
                    File mFile = new File(fileBean_arr.get(i).getUrl());
                    file_arr.add(mFile);

                    String ext = "";
                    try {
                        // The extension is the text after the last dot, so "photo.jpg" gives
                        // "jpg". A name with no dot makes lastIndexOf return -1, and the whole
                        // name becomes the extension.
                        ext = mFile.getName().substring(mFile.getName().lastIndexOf(".") + 1);
                    } catch (Exception ignored) {
                    }

                    // The key is the MD5 of uid, Unix seconds and file name, followed by "." and
                    // the extension. For example, uid "7", time 1000 and "a.png" give
                    // MD5("71000a.png") + ".png". The same file name in the same second therefore
                    // yields the same key.
                    int time = (int) (System.currentTimeMillis() / 1000);
                    String oss_name = Utils_Sp.get_uid(mActivity) + time + mFile.getName();
                    String Md5_name = MD5Util.encrypt(oss_name);
                    Md5_name = Md5_name + "." + ext;
                    filename_arr.add(Md5_name);
                    oss_file_keys.add(new task_item.FileBean(Md5_name, fileBean_arr.get(i).getType(), fileBean_arr.get(i).getName()));
                    mTotalCount ++;
                }
            }

            // When every entry was remote, no request is sent and the converted keys are reported
            // at once. Only this path checks mListener for null.
            if(file_arr.size() == 0) {
                if(mListener != null) {
                    mListener.onUploadClick(200, oss_file_keys);
                }
                return;
            }

            // One client serves every file in the batch, with 600-second connect and read timeouts
            // to allow large uploads.
            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(600, TimeUnit.SECONDS).readTimeout(600, TimeUnit.SECONDS).build();

            MediaType MEDIA_TYPE = MediaType.parse("File/*");
            for (int j = 0; j < file_arr.size(); j++) {
                File mFile = file_arr.get(j);
                String Md5_name = filename_arr.get(j);
                // The form carries the generated key and the signature fields from the response,
                // with the file part added last.
                MultipartBody.Builder requestBody = new MultipartBody.Builder();
                requestBody.setType(MultipartBody.FORM)//表单类型
                        .addFormDataPart("key", Md5_name)
                        .addFormDataPart("policy", policy)
                        .addFormDataPart("signature", signature)
                        .addFormDataPart("ossaccesskeyid", ossaccesskeyid)
                        .addFormDataPart("success_action_status", success_action_status);
                RequestBody fileBody = RequestBody.create(MEDIA_TYPE, mFile);
                requestBody.addFormDataPart("file", mFile.getName(), fileBody);//根据实际设置file 的请求key
                MultipartBody requestBody1 = requestBody.build();//construct the request

                Request request = new Request.Builder().post(requestBody1).url(host.startsWith("http") ? host : "https://" + host).build();
                client.newCall(request).enqueue(new okhttp3.Callback() {
                    // Each failed upload reports 400 on its own, so a batch with several failures
                    // calls the listener several times. These callbacks run on OkHttp's threads,
                    // not the UI thread.
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        mListener.onUploadClick(400, null);
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                        // The body is closed at once because only the status line is read.
                        response.close();
                        if (response.isSuccessful()) {
                            // isSuccessful accepts any 2xx code, but only exactly 200 counts
                            // toward completion. Any other 2xx code reports 400.
                            if (response.code() == 200) {
                                int count;
                                // The lock gives each concurrent callback a distinct count. Only
                                // the callback that brings the count to mTotalCount reports 200;
                                // with three local files, that is the third successful response.
                                synchronized (Upload_file_Management.this) { count = ++mResponseCount; }
                                if (count == mTotalCount) {
                                    mListener.onUploadClick(200, oss_file_keys);
                                }
                            } else {
                                mListener.onUploadClick(400, null);
                            }
                            return;
                        }
                        mListener.onUploadClick(400, null);
                    }
                });
            }
        } else {
            // A null list still reports 400, though only after the signature request has
            // completed.
            mListener.onUploadClick(400, null);
        }
    }

    public interface OnUploadClickListener {
        /**
         * Called with 200 and the storage keys in input order, or with 400 and null.
         */
        void onUploadClick(int code, List<task_item.FileBean> key_arr);
    }

    public void setOnUploadClickListener(OnUploadClickListener monClickListener) {
        mListener = monClickListener;
    }
}
