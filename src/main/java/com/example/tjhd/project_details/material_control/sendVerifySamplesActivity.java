/*
 * Collects a sample-send or sample-check record for one material and posts it. The "type" extra
 * picks the form: the supplier block shows only for a send whose supply mode is "乙供", and the
 * result radio group shows only for a check. Submitting first checks the date and the person, then
 * opens a progress dialog. With no files it calls Submit with an empty JSON array. Otherwise it
 * uploads the picked files on a worker thread and calls Submit with the uploaded list as JSON. A
 * 200 reply sets result 1 and closes the screen.
 */
package com.example.tjhd.project_details.material_control;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.imagepicker.GlideLoader;
import com.example.tjhd.project_details.construction_process.progress.constructor.task_item;
import com.example.tjhd.project_details.upload_file.Upload_file_Management;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;
import com.google.gson.Gson;
import com.lcw.library.imagepicker.ImagePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 送样 (Task.Material.SendSample) or 认样 (Task.Material.CheckSample) of a tracked material: date,
 * person, result, remarks and photos (uploaded first); result 1 reloads the details.
 */
public class sendVerifySamplesActivity extends BaseActivity implements BaseInterface {
    /**
     * Request code that ties the image picker's answer back to onActivityResult.
     */
    private static final int PICK_IMAGES = 20;
    private ImageView mFinish;
    private TextView mTitle, mDate, mFiles;
    private EditText mPerson, mRemarks, mSupplier, mContact, mPhone;
    private LinearLayout mSupplierLinear, mResultLinear;
    private RadioGroup mResult;
    private Button mButton;
    /**
     * type and supply_mode come from the intent and are never null; code identifies the material
     * and is sent with both requests.
     */
    private String type, supply_mode, code;
    /**
     * Local paths chosen in the picker; the whole list is replaced on each pick, and upload reads
     * it to build the files to send.
     */
    private ArrayList<String> mImagePaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_verify_samples);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mFinish = findViewById(R.id.activity_send_verify_samples_finish);
        mTitle = findViewById(R.id.activity_send_verify_samples_title);
        mDate = findViewById(R.id.activity_send_verify_samples_date);
        mFiles = findViewById(R.id.activity_send_verify_samples_files);
        mPerson = findViewById(R.id.activity_send_verify_samples_person);
        mRemarks = findViewById(R.id.activity_send_verify_samples_remarks);
        mSupplier = findViewById(R.id.activity_send_verify_samples_supplier);
        mContact = findViewById(R.id.activity_send_verify_samples_contact);
        mPhone = findViewById(R.id.activity_send_verify_samples_phone);
        mSupplierLinear = findViewById(R.id.activity_send_verify_samples_supplier_linear);
        mResultLinear = findViewById(R.id.activity_send_verify_samples_result_linear);
        mResult = findViewById(R.id.activity_send_verify_samples_result);
        mButton = findViewById(R.id.activity_send_verify_samples_button);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // String.valueOf turns a missing extra into the text "null" rather than null, so the
        // equals checks below cannot throw.
        type = String.valueOf(intent.getStringExtra("type"));
        supply_mode = String.valueOf(intent.getStringExtra("supply_mode"));
        code = intent.getStringExtra("code");
        mTitle.setText(type);
        // Prefills the person with the stored user name; the field stays editable.
        mPerson.setText(Utils_Sp.get_username(act));
        // Submit reads this visibility to decide whether to post the supplier fields.
        mSupplierLinear.setVisibility(type.equals("送样") && supply_mode.equals("乙供") ? View.VISIBLE : View.GONE);
        mResultLinear.setVisibility(type.equals("认样") ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initViewOper() {
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(act, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months start at 0, hence month + 1; a month of 2 and a day of
                        // 5 give "-03-05" after the year, with both parts padded to two digits.
                        mDate.setText(String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, dayOfMonth));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        mFiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the current selection to the picker so an earlier pick can be changed, and
                // allows up to nine images or videos with no camera. The answer arrives in
                // onActivityResult under PICK_IMAGES.
                ImagePicker.getInstance().setTitle("选择图频").showCamera(false).showImage(true).showVideo(true)
                        .setMaxCount(9).setImageLoader(new GlideLoader()).setImagePaths(mImagePaths).start(act, PICK_IMAGES);
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date is checked as shown and the person after trimming, so a name of only
                // spaces is refused with a toast naming the type.
                if (mDate.getText().toString().equals("") || mPerson.getText().toString().trim().equals("")) {
                    Util.showToast(act, "请填写日期和" + type + "人");
                    return;
                }
                // This dialog is dismissed in Submit's callbacks or when the upload fails.
                Util.showdialog(act, "");
                // With no files nothing is uploaded, and the file value is an empty JSON array.
                if (mImagePaths.size() == 0) {
                    Submit("[]");
                } else {
                    upload();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGES && resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES);
            // A cancelled pick (not RESULT_OK) keeps the earlier selection, while a result without
            // the list clears it.
            mImagePaths = paths == null ? new ArrayList<String>() : paths;
            // The label shows the count, e.g. "已选3个文件" for three files, and falls back to the add
            // prompt when none are chosen.
            mFiles.setText(mImagePaths.size() == 0 ? "添加图频" : "已选" + mImagePaths.size() + "个文件");
        }
    }

    private void upload() {
        // Each path becomes a FileBean of path, extension and file name. The extension is the text
        // after the last dot, so "IMG_1.jpg" gives "jpg", and a name without a dot gives the whole
        // name.
        final List<task_item.FileBean> files = new ArrayList<>();
        for (String path : mImagePaths) {
            String name = new File(path).getName();
            files.add(new task_item.FileBean(path, name.substring(name.lastIndexOf(".") + 1), name));
        }
        // The upload runs off the main thread. Its callback goes back through runOnUiThread
        // because Submit and the toast touch views.
        new Thread() {
            @Override
            public void run() {
                Upload_file_Management f = new Upload_file_Management(act);
                f.setOnUploadClickListener(new Upload_file_Management.OnUploadClickListener() {
                    @Override
                    public void onUploadClick(final int code, final List<task_item.FileBean> FileList) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (code == 200) {
                                    // The server's returned file list, serialised by Gson, is sent
                                    // as the files value in place of the local paths.
                                    Submit(new Gson().toJson(FileList));
                                } else {
                                    Util.dialog_dismiss();
                                    Util.showToast(act, "上传失败");
                                }
                            }
                        });
                    }
                });
                // Starts the upload; results come only through the listener set above, so it has
                // to be set first.
                f.GetSignature(files);
            }
        }.start();
    }

    /**
     * Builds the request for the current type from the form and posts it; files is JSON array
     * text, either "[]" or the uploaded list.
     */
    private void Submit(String files) {
        ApiService service = ApiManager.getInstance().create(ApiService.class);
        Map<String, String> map = new HashMap<>();
        String remarks = mRemarks.getText().toString().trim();
        String person = mPerson.getText().toString().trim();
        String date = mDate.getText().toString();
        Call<ResponseBody> call;
        if (type.equals("认样")) {
            map.put("check_file", files);
            map.put("check_remarks", remarks);
            // The result is "0" only when the "no" button is checked; any other state, including
            // nothing checked, posts "1".
            String result = mResult.getCheckedRadioButtonId() == R.id.activity_send_verify_samples_result_no ? "0" : "1";
            // For a check the files go inside the map as check_file, while for a send they are
            // passed as a separate argument.
            call = service.postTask_Material_CheckSample("Task.Material.CheckSample", code, result, person, date, map);
        } else {
            map.put("sample_remarks", remarks);
            // Supplier name, contact and phone are posted only when the block is visible, that is,
            // for a send with the "乙供" supply mode.
            if (mSupplierLinear.getVisibility() == View.VISIBLE) {
                map.put("supplier_name", mSupplier.getText().toString().trim());
                map.put("supplier_contact", mContact.getText().toString().trim());
                map.put("supplier_phone", mPhone.getText().toString().trim());
            }
            call = service.postTask_Material_SendSample("Task.Material.SendSample", code, files, person, date, map);
        }
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissed before any branch, so the dialog does not stay open after a reply.
                Util.dialog_dismiss();
                String body = responseCode.getBodyString(response);
                String result = Utils_Json.getCode_result(body);
                if (result.equals("200")) {
                    Util.showToast(act, "提交成功");
                    // Result code 1 tells the caller to reload the material's details.
                    setResult(1);
                    finish();
                } else if (result.equals("10101")) {
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(body));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Util.dialog_dismiss();
                Util.showToast(act, "提交失败");
            }
        });
    }
}
