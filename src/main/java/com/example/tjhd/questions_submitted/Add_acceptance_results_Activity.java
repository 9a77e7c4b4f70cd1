package com.example.tjhd.questions_submitted;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.image.NoScrollGridView;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.project_details.construction_process.progress.constructor.task_item;
import com.example.tjhd.project_details.upload_file.Upload_file_Management;
import com.example.tjhd.questions_submitted.adapter.Image_Grid_Adapter;
import com.example.tjhd.questions_submitted.constructor.file_bean;
import com.example.tjhd.questions_submitted.eventbus.comments_Event;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;
import com.google.gson.Gson;
import com.lcw.library.imagepicker.ImagePicker;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Gives the result of checking ("确认") or accepting ("验收") a handled question: passed or not, with a note and photos or files. */
public class Add_acceptance_results_Activity extends BaseActivity implements BaseInterface {
    private static final int REQUEST_FILES = 1;
    private ImageView mFinish;
    private TextView mTitle;
    private EditText mEdittext;
    private RadioGroup mRadio;
    private NoScrollGridView mGridview;
    private Image_Grid_Adapter mAdapter_file;
    private ArrayList<file_bean> mFiles = new ArrayList<>();
    private ArrayList<String> mImagePaths = new ArrayList<>();
    private Button mButton;
    private String code = "", type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_acceptance_results);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mFinish = findViewById(R.id.activity_add_acceptance_results_finish);
        mTitle = findViewById(R.id.activity_add_acceptance_results_title);
        mEdittext = findViewById(R.id.activity_add_acceptance_results_edittext);
        mButton = findViewById(R.id.activity_add_acceptance_results_button);
        mRadio = findViewById(R.id.activity_add_acceptance_results_radio);
        mGridview = findViewById(R.id.activity_add_acceptance_results_gridview);
        mAdapter_file = new Image_Grid_Adapter(act);
        mAdapter_file.upDataList(mFiles, mImagePaths);
        mGridview.setAdapter(mAdapter_file);
    }

    @Override
    public void initData() {
        Intent intent = act.getIntent();
        code = intent.getStringExtra("code");
        type = intent.getStringExtra("type");
        mTitle.setText(type);
        mEdittext.setHint("请输入" + type + "说明");
    }

    @Override
    public void initViewOper() {
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == mFiles.size()) {
                    ImagePicker.getInstance().setTitle("选择图片").showCamera(false).showImage(true).showVideo(true)
                            .setMaxCount(9).setImagePaths(mImagePaths).start(act, REQUEST_FILES);
                }
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEdittext.getText().toString().trim();
                mButton.setEnabled(false);
                upload(content);
            }
        });
    }

    /** Uploads the picked files, if any, then posts the form with their keys. */
    private void upload(final String content) {
        if (mFiles.size() == 0) {
            post(content, new HashMap<String, String>());
            return;
        }
        List<task_item.FileBean> files = new ArrayList<>();
        for (file_bean file : mFiles) files.add(new task_item.FileBean(file.getUrl(), file.getType(), file.getName()));
        Upload_file_Management management = new Upload_file_Management(act);
        management.setOnUploadClickListener(new Upload_file_Management.OnUploadClickListener() {
            @Override
            public void onUploadClick(int code, List<task_item.FileBean> key_arr) {
                if (code == 200) {
                    Map<String, String> options = new HashMap<>();
                    options.put("file", new Gson().toJson(key_arr));
                    post(content, options);
                } else {
                    mButton.setEnabled(true);
                    Util.showToast(act, "附件上传失败");
                }
            }
        });
        management.GetSignature(files);
    }

    private void post(String content, Map<String, String> options) {
        String process_status = mRadio.getCheckedRadioButtonId() == R.id.activity_add_acceptance_results_radio_one ? "1" : "2";
        options.put("content", content);
        ApiManager.getInstance().create(ApiService.class).postV3En_ProblemBills_Confirm("V3En.ProblemBills.Confirm", code, process_status, options)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        mButton.setEnabled(true);
                        String body = responseCode.getBodyString(response);
                        String code_result = Utils_Json.getCode_result(body);
                        if (code_result.equals("200")) {
                            EventBus.getDefault().post(new comments_Event());
                            finish();
                        } else if (code_result.equals("10101")) {
                            Utils_Sp.DeleteAll(act);
                            ActivityCollectorTJ.finishAll(act);
                            startActivity(new Intent(act, LoginActivity.class));
                        } else {
                            Util.showToast(act, Utils_Json.getCode_msg(body));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        mButton.setEnabled(true);
                        Util.showToast(act, "网络不好~");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILES && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES);
            if (paths == null) return;
            mImagePaths.clear();
            mImagePaths.addAll(paths);
            mFiles.clear();
            for (String path : paths) {
                mFiles.add(new file_bean(path, Util.Image(path) ? "image" : "file", path.substring(path.lastIndexOf('/') + 1)));
            }
            mAdapter_file.upDataList(mFiles, mImagePaths);
        }
    }
}
