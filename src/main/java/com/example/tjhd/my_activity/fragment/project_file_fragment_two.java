/*
 * Browses the project's material folders and lets the user pick files, recording the picks in
 * project_file_fragment_one's static lists. mFolders is a stack of folder ids with "0" at the
 * bottom. Opening a folder pushes its id, the up button pops one, and each change reloads the list
 * for the id on top. json_analysis turns the response into folder (type 1) and file (type 2) rows.
 * refresh counts the files and the files already picked for the adapter. file_qx and
 * upload_data_empty events pick all, unpick all or clear, as in project_file_fragment_one.
 */
package com.example.tjhd.my_activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.base.ActivityCollectorTJ;
import com.example.base.Util;
import com.example.tjhd.Download_doc;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.my_activity.activity.event.upload_data_empty;
import com.example.tjhd.my_activity.activity.event.upload_data_event;
import com.example.tjhd.my_activity.adapter.project_file_fragment_two_adapter;
import com.example.tjhd.my_activity.bean.data_bean;
import com.example.tjhd.my_activity.bean.file_qx;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The project's files ("项目资料"): folders to open and files to pick; the picks go to project_file_fragment_one's lists. */
public class project_file_fragment_two extends file_pick_fragment {
    private RecyclerView mRecycler;
    private TextView mTv_up;
    private TextView mTv_empty;
    private project_file_fragment_two_adapter mAdapter;
    private ArrayList<data_bean> mDatas = new ArrayList<>();
    /**
     * Path of opened folder ids from the root "0" down to the folder now shown; the last entry is
     * the one requested.
     */
    private ArrayList<String> mFolders = new ArrayList<>();
    private String project_id = "";
    private String eid = "";

    public project_file_fragment_two() {
        super(R.layout.project_file_fragment_two);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecycler = rootView.findViewById(R.id.project_file_fragment_two_recycler);
        mTv_up = rootView.findViewById(R.id.project_file_fragment_two_up);
        mTv_empty = rootView.findViewById(R.id.project_file_fragment_two_empty);
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new project_file_fragment_two_adapter(getActivity());
        mAdapter.updataList(null, "", 0, 0);
        mRecycler.setAdapter(mAdapter);
        Intent intent = getActivity().getIntent();
        project_id = intent.getStringExtra("project_id");
        eid = intent.getStringExtra("eid");
        // Seeds the root, so GetMaterialList always has a last entry to read.
        mFolders.add("0");
        initViewOper();
        GetMaterialList();
    }

    private void initViewOper() {
        mTv_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up button is visible only when mFolders holds more than one id, so "0" stays
                // at the bottom.
                mFolders.remove(mFolders.size() - 1);
                GetMaterialList();
            }
        });
        mAdapter.setOnItemClickListener(new project_file_fragment_two_adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int positon, ArrayList<String> wj_path) {
                EventBus.getDefault().post(new upload_data_event(wj_path));
            }
        });
        mAdapter.setOnItemClickListener2(new project_file_fragment_two_adapter.OnItemClickListener2() {
            @Override
            public void onItemClickFolder(int position, String id, String name) {
                mFolders.add(id);
                GetMaterialList();
            }

            @Override
            public void onItemClickFile(int position, String url, String name) {
                Intent intent = new Intent(getActivity(), Download_doc.class);
                intent.putExtra("docurl", "https://oss.example/" + url);
                intent.putExtra("name", name);
                startActivity(intent);
            }
        });
    }

    private void GetMaterialList() {
        // Shows the up button only below the root: {"0"} hides it, {"0","15"} shows it.
        mTv_up.setVisibility(mFolders.size() > 1 ? View.VISIBLE : View.GONE);
        ApiService apiService = ApiManager.getInstance().create(ApiService.class);
        // The last id on the stack selects the folder whose contents are fetched.
        apiService.postGetMaterialList("Enterprise.ProjectMaterial.GetMaterialList", project_id, "", eid,
                mFolders.get(mFolders.size() - 1), new HashMap<String, String>())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String str = responseCode.getBodyString(response);
                        String code = Utils_Json.getCode_result(str);
                        if (code.equals("200")) {
                            json_analysis(str);
                        } else if (code.equals("10101")) {
                            Utils_Sp.DeleteAll(getActivity());
                            ActivityCollectorTJ.finishAll(getActivity());
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            Util.showToast(getActivity(), Utils_Json.getCode_msg(str));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
    }

    private void json_analysis(String str) {
        // A fresh list per response, so going into or out of a folder replaces the rows rather
        // than adding to them.
        mDatas = new ArrayList<>();
        try {
            JSONArray array = new JSONObject(str).getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // Entries with a "filepath" key are files (type 2); the rest are folders (type 1),
                // which refresh and onEvent skip.
                mDatas.add(new data_bean(item.has("filepath") ? 2 : 1, item.toString()));
            }
        } catch (JSONException e) {
        }
        mTv_empty.setVisibility(mDatas.size() == 0 ? View.VISIBLE : View.GONE);
        refresh();
    }

    private void refresh() {
        int files = 0;
        int selected = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            // Folders are left out of both counts, so a folder with 3 files and 2 subfolders
            // reports 3 files.
            if (mDatas.get(i).getType() != 1) {
                files++;
                if (project_file_fragment_one.mjson_arr.contains(filepath(mDatas.get(i)))) {
                    selected++;
                }
            }
        }
        // Passes "" as the second argument on every call.
        mAdapter.updataList(mDatas, "", files, selected);
    }

    /**
     * Returns "" when the entry has no filepath.
     */
    private String filepath(data_bean bean) {
        try {
            return new JSONObject(bean.getJson()).getString("filepath");
        } catch (JSONException e) {
            return "";
        }
    }

    /* 全选、取消 */
    @Subscribe
    public void onEvent(file_qx event) {
        boolean all = event.getString().equals("选中");
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getType() == 1) {
                continue;
            }
            String name = "";
            String path = "";
            // Built as file_size and id joined by a comma, e.g. "2048,17".
            String size_id = "";
            try {
                JSONObject jsonObject = new JSONObject(mDatas.get(i).getJson());
                name = jsonObject.getString("name");
                path = jsonObject.getString("filepath");
                size_id = jsonObject.getString("file_size") + "," + jsonObject.getString("id");
            } catch (JSONException e) {
            }
            boolean had = project_file_fragment_one.mjson_arr.contains(path);
            if (all && !had) {
                project_file_fragment_one.mjson_arr.add(path);
                project_file_fragment_one.mjson_name.add(name);
                project_file_fragment_one.mjson_size.add(size_id);
            } else if (!all && had) {
                // Path and name are removed at the same index, keeping those two lists aligned;
                // the size entry is removed by value, taking the first "size,id" string that
                // matches.
                int idx = project_file_fragment_one.mjson_arr.indexOf(path);
                project_file_fragment_one.mjson_arr.remove(idx);
                project_file_fragment_one.mjson_name.remove(idx);
                project_file_fragment_one.mjson_size.remove(size_id);
            }
        }
        refresh();
        // Sends the shared list itself, after refresh has updated the counts.
        EventBus.getDefault().post(new upload_data_event(project_file_fragment_one.mjson_arr));
    }

    @Subscribe
    public void onEvent(upload_data_empty event) {
        // Clears the same static lists that project_file_fragment_one clears on this event;
        // clearing twice changes nothing.
        project_file_fragment_one.mjson_arr.clear();
        project_file_fragment_one.mjson_name.clear();
        project_file_fragment_one.mjson_size.clear();
        refresh();
    }
}
