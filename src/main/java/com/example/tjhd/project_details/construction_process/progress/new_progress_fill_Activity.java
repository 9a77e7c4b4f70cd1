/*
 * Collects each task's progress and files for one project day and sends them as one report. The
 * task list comes from a passed-in JSON, or else from a server request, and is then joined by
 * extra tasks from the intent and from Add_tasks_Activity, with tasks skipped when their id is
 * already listed. Submitting uploads each task's files one task at a time, then posts the report.
 * Any failed upload or report stores the whole list as a draft keyed by user, enterprise and date,
 * and a successful report deletes that draft.
 */
package com.example.tjhd.project_details.construction_process.progress;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.project_details.construction_process.progress.SQLite.progressDAOImpl;
import com.example.tjhd.project_details.construction_process.progress.adapter.progress_list_adapter;
import com.example.tjhd.project_details.construction_process.progress.constructor.task_event;
import com.example.tjhd.project_details.construction_process.progress.constructor.task_item;
import com.example.tjhd.project_details.construction_process.progress.constructor.task_post;
import com.example.tjhd.project_details.construction_process.tool.Refresh_dban;
import com.example.tjhd.project_details.upload_file.Upload_file_Management;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;
import com.google.gson.Gson;
import com.lcw.library.imagepicker.ImagePicker;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills in the day's progress of a project's tasks: each task's percentage and files, tasks added
 * through Add_tasks_Activity, files uploaded before the report; a report that fails to upload is
 * kept as a local draft for the day.
 */
public class new_progress_fill_Activity extends BaseActivity implements BaseInterface {
    /**
     * These request codes tell apart the two activity results handled in onActivityResult.
     */
    private static final int REQUEST_ADD_TASKS = 2;
    private static final int REQUEST_IMAGES = 3;
    private ImageView mFinish;
    private TextView mTv_date, mTv_add;
    private RecyclerView mRecycler;
    private Button mButton;
    private progress_list_adapter mAdapter;
    private ArrayList<task_item> mDatas = new ArrayList<>();
    /**
     * This list is shared with the adapter when it is built.
     */
    private ArrayList<String> mImagePaths = new ArrayList<>();
    /**
     * Values read from the intent in initData; all are strings and may be null when an extra is
     * missing.
     */
    private String mEid = "", date = "", xm_id = "", type = "", json = "", xzrw = "", global_id = "";
    private String holiday_status = "", shutdate_status = "";
    /**
     * The row whose "add files" button was pressed last, so the picker result goes to that task;
     * -1 means none.
     */
    private int mPick_position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_progress_fill);
        // The views must exist before initData writes the date and fills the adapter, and the
        // adapter must exist before initViewOper sets its listener.
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mFinish = findViewById(R.id.activity_new_progress_fill_finish);
        mTv_date = findViewById(R.id.activity_new_progress_fill_date);
        mTv_add = findViewById(R.id.activity_new_progress_fill_add);
        mRecycler = findViewById(R.id.activity_new_progress_fill_recycler);
        mButton = findViewById(R.id.activity_new_progress_fill_button);
        mRecycler.setLayoutManager(new LinearLayoutManager(act));
        mAdapter = new progress_list_adapter(act, act, mImagePaths);
        // Passing null starts the adapter with an empty list until tasks arrive.
        mAdapter.updataList(null, "", "");
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        Intent intent = act.getIntent();
        mEid = intent.getStringExtra("mEid");
        date = intent.getStringExtra("date");
        xm_id = intent.getStringExtra("xm_id");
        type = intent.getStringExtra("type");
        json = intent.getStringExtra("json");
        xzrw = intent.getStringExtra("xzrw");
        global_id = intent.getStringExtra("global_id");
        mTv_date.setText(date + " " + type);
        // A non-empty json extra is used as the task list with no server call; its tasks go in
        // first, and xzrw tasks follow with duplicates skipped.
        if (json != null && !json.equals("")) {
            addTasks(json);
            addTasks(xzrw);
        } else {
            GetDefaultGantts();
        }
    }

    /**
     * Joins uid, mEid and date with no separator; example: "u1" + "e2" + "D" gives "u1e2D".
     */
    private String draftKey() {
        return Utils_Sp.get_uid(act) + mEid + date;
    }

    /**
     * On success the holiday and shutdown statuses are read first so that addTasks passes them to
     * the adapter; the xzrw tasks are then added after the defaults.
     */
    private void GetDefaultGantts() {
        ApiManager.getInstance().create(ApiService.class).postV3En_TaskReport_GetDefaultGantts("V3En.TaskReport.GetDefaultGantts", mEid, xm_id, date)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String body = responseCode.getBodyString(response);
                        if (handle(body)) {
                            try {
                                JSONObject data = new JSONObject(body).getJSONObject("data");
                                // A missing holiday object leaves the status "", which tells the
                                // adapter there is no holiday.
                                holiday_status = data.optJSONObject("holiday") == null ? "" : data.getJSONObject("holiday").optString("status");
                                shutdate_status = data.optJSONObject("shutdate") == null ? "" : data.getJSONObject("shutdate").optString("status");
                                addTasks(body);
                            } catch (JSONException e) {
                                // If "data" is missing or not an object, the tasks are still
                                // parsed, with the statuses unchanged.
                                addTasks(body);
                            }
                            addTasks(xzrw);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // On a network failure only a message is shown, and the list stays as it
                        // was.
                        Util.showToast(act, "网络不好~");
                    }
                });
    }

    /** Adds the tasks of a response ("data" as an array, or its "gantt" array) or of a draft array that are not listed yet. */
    private void addTasks(String source) {
        if (source == null || source.equals("")) return;
        JSONArray array;
        try {
            // A top-level array covers the xzrw extra and a saved draft, since Gson writes
            // task_item with the same keys read below.
            array = new JSONArray(source);
        } catch (JSONException e) {
            try {
                Object data = new JSONObject(source).get("data");
                // "data" can itself be the array, or an object whose "gantt" key holds it.
                array = data instanceof JSONArray ? (JSONArray) data : ((JSONObject) data).getJSONArray("gantt");
            } catch (JSONException e1) {
                // Anything else adds no tasks, but the adapter is still refreshed below.
                array = new JSONArray();
            }
        }
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject object = array.getJSONObject(i);
                String id = object.getString("id");
                // Skipping known ids lets the same source be added again without repeats.
                if (indexOf(id) >= 0) continue;
                List<task_item.FileBean> files = new ArrayList<>();
                JSONArray file = object.optJSONArray("file");
                for (int j = 0; file != null && j < file.length(); j++) {
                    JSONObject f = file.getJSONObject(j);
                    // Files from the server are tagged "http" so they can be told apart from files
                    // picked on the device, which are tagged "".
                    files.add(new task_item.FileBean(f.optString("url"), f.optString("type"), f.optString("name"), "http"));
                }
                // Only all-digit progress is kept: "45" stays, while "45.5" or "" becomes "0".
                String progress = object.optString("progress", "0");
                mDatas.add(new task_item(id, object.optString("name"), progress.matches("\\d+") ? progress : "0",
                        object.optString("planProgress", object.optString("plan_progress")), object.optString("min", "0"), object.optString("max", "100"),
                        object.optString("delete_allow", "true"), object.optString("taskId", object.optString("task_id")), object.optString("plan_nature"), files));
            } catch (JSONException e) {
            }
        }
        mAdapter.updataList(mDatas, holiday_status, shutdate_status);
    }

    /**
     * Linear search by id; returns -1 when the id is not listed.
     */
    private int indexOf(String id) {
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getId().equals(id)) return i;
        }
        return -1;
    }

    /**
     * Returns true only for code "200". Code "10101" clears stored preferences, closes every
     * activity and opens login; other codes show the server's message. Both non-200 cases return
     * false.
     */
    private boolean handle(String body) {
        String code_result = Utils_Json.getCode_result(body);
        if (code_result.equals("200")) {
            return true;
        } else if (code_result.equals("10101")) {
            Utils_Sp.DeleteAll(act);
            ActivityCollectorTJ.finishAll(act);
            startActivity(new Intent(act, LoginActivity.class));
        } else {
            Util.showToast(act, Utils_Json.getCode_msg(body));
        }
        return false;
    }

    @Override
    public void initViewOper() {
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapter.setOnItemClickListener(new progress_list_adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String action) {
                // The adapter reports actions as label strings: "删除" removes the row and "添加图片"
                // opens the picker for that row.
                if (action.equals("删除")) {
                    mDatas.remove(position);
                    mAdapter.updataList(mDatas, holiday_status, shutdate_status);
                } else if (action.equals("添加图片")) {
                    mPick_position = position;
                    // Up to 9 images or videos can be picked, with no camera option.
                    ImagePicker.getInstance().setTitle("选择图片").showCamera(false).showImage(true).showVideo(true)
                            .setMaxCount(9).setImagePaths(null).start(act, REQUEST_IMAGES);
                }
            }
        });
        mTv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: listed ids a and b give "a,b"; an empty list gives "".
                String removeId = "";
                for (task_item item : mDatas) {
                    removeId = removeId.equals("") ? item.getId() : removeId + "," + item.getId();
                }
                Intent intent = new Intent(act, Add_tasks_Activity.class);
                intent.putExtra("removeId", removeId);
                intent.putExtra("project_id", xm_id);
                intent.putExtra("mEid", mEid);
                intent.putExtra("date", date);
                intent.putExtra("type", "new_progress_fill_Activity");
                intent.putExtra("global_id", global_id);
                startActivityForResult(intent, REQUEST_ADD_TASKS);
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A report needs at least one task.
                if (mDatas.size() == 0) {
                    Util.showToast(act, "请添加任务");
                    return;
                }
                // Disabling stops a second submit while uploads run; only saveDraft turns the
                // button back on.
                mButton.setEnabled(false);
                upload(0);
            }
        });
    }

    /** Uploads the files of task index and the ones after it, then sends the report. */
    private void upload(final int index) {
        // Example with three tasks where only task 1 has files: upload(0) moves to upload(1),
        // which uploads; its callback calls upload(2), then upload(3), which calls report.
        if (index >= mDatas.size()) {
            report();
            return;
        }
        final List<task_item.FileBean> files = mDatas.get(index).getFile();
        if (files.size() == 0) {
            upload(index + 1);
            return;
        }
        Upload_file_Management management = new Upload_file_Management(act);
        management.setOnUploadClickListener(new Upload_file_Management.OnUploadClickListener() {
            @Override
            public void onUploadClick(int code, List<task_item.FileBean> key_arr) {
                if (code == 200) {
                    // The task's local file list is swapped in place for the uploaded results, so
                    // taskDetail sends those.
                    files.clear();
                    files.addAll(key_arr);
                    upload(index + 1);
                } else {
                    // Any failed upload stops the chain, and the report is not sent.
                    saveDraft();
                }
            }
        });
        management.GetSignature(files);
    }

    private String taskDetail() {
        ArrayList<task_post> posts = new ArrayList<>();
        Gson gson = new Gson();
        for (task_item item : mDatas) {
            // Each task's file list is turned into a JSON string inside the post object, and then
            // the whole list is serialized again.
            posts.add(new task_post(item.getId(), item.getName(), item.getProgress(), gson.toJson(item.getFile()), item.getTaskId(), item.getPlan_nature()));
        }
        return gson.toJson(posts);
    }

    private void saveDraft() {
        mButton.setEnabled(true);
        // The whole current list is saved, replacing any earlier draft for the same key.
        new progressDAOImpl(act).addProgress(draftKey(), new Gson().toJson(mDatas));
        Util.showToast(act, "上传失败，已自动保存");
    }

    private void report() {
        Map<String, String> options = new HashMap<>();
        options.put("global_id", global_id);
        // The type extra "编辑" maps to "edit"; any other value maps to "add".
        options.put("type", type.equals("编辑") ? "edit" : "add");
        ApiManager.getInstance().create(ApiService.class).postV3En_TaskReport_Report("V3En.TaskReport.Report", mEid, xm_id, date, taskDetail(), options)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String body = responseCode.getBodyString(response);
                        if (handle(body)) {
                            progressDAOImpl dao = new progressDAOImpl(act);
                            // On success the day's draft is removed, and the two events tell other
                            // screens to reload before this one closes.
                            if (dao.isExists(draftKey())) dao.deleteProgress_min(draftKey());
                            EventBus.getDefault().post(new Refresh_dban());
                            EventBus.getDefault().post(new task_event(""));
                            finish();
                        } else if (!Utils_Json.getCode_result(body).equals("10101")) {
                            saveDraft();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        saveDraft();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 carries the chosen tasks in "xzrw"; addTasks skips tasks already listed.
        if (requestCode == REQUEST_ADD_TASKS && resultCode == 2 && data != null) {
            addTasks(data.getStringExtra("xzrw"));
        } else if (requestCode == REQUEST_IMAGES && data != null && mPick_position >= 0 && mPick_position < mDatas.size()) {
            ArrayList<String> paths = data.getStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES);
            if (paths == null) return;
            for (String path : paths) {
                // The name is the text after the last '/': "/a/b/c.jpg" gives "c.jpg", and a path
                // with no '/' is used whole.
                String name = path.substring(path.lastIndexOf('/') + 1);
                // The type is "image" when Util.Image returns true for the path, otherwise "file";
                // the tag "" marks a file not yet uploaded.
                mDatas.get(mPick_position).getFile().add(new task_item.FileBean(path, Util.Image(path) ? "image" : "file", name, ""));
            }
            mAdapter.updataList(mDatas, holiday_status, shutdate_status);
        }
    }
}
