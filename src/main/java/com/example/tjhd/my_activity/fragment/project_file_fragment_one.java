/*
 * Lists the project's drawings and keeps the picked files in three static lists that
 * project_file_fragment_one and project_file_fragment_two both read and change. Setup fills the
 * adapter with an empty list, then GetList loads the drawings. refresh counts how many are already
 * picked and hands the counts to the adapter. Item taps post an upload_data_event with the
 * adapter's path list. A file_qx event picks or unpicks every drawing, and an upload_data_empty
 * event clears all three lists.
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
import com.example.tjhd.my_activity.adapter.project_file_fragment_one_adapter;
import com.example.tjhd.my_activity.bean.file_qx;
import com.example.tjhd_hy.project.activity.adapter.Construction_look;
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

/** The project's drawings to pick from; holds the shared picked-file lists (paths, names, "size,id"). */
public class project_file_fragment_one extends file_pick_fragment {
    /**
     * Static, so picks made here and in project_file_fragment_two land in one list that outlives
     * either fragment; upload_data_event posts carry this same object.
     */
    public static ArrayList<String> mjson_arr = new ArrayList<>();
    /**
     * Drawing names; this class adds and removes them by value, next to their paths.
     */
    public static ArrayList<String> mjson_name = new ArrayList<>();
    /**
     * "file_size,id" strings; only project_file_fragment_two adds to it, while both classes clear
     * it.
     */
    public static ArrayList<String> mjson_size = new ArrayList<>();
    private RecyclerView mRecycler;
    private TextView mTv_empty;
    private project_file_fragment_one_adapter mAdapter;
    private ArrayList<Construction_look> mDatas = new ArrayList<>();
    private String project_id = "";

    public project_file_fragment_one() {
        super(R.layout.project_file_fragment_one);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecycler = rootView.findViewById(R.id.project_file_fragment_one_recycler);
        mTv_empty = rootView.findViewById(R.id.project_file_fragment_one_empty);
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new project_file_fragment_one_adapter(getActivity());
        // Shows an empty list with zero counts until GetList's response arrives.
        mAdapter.updataList(null, 0, 0);
        mRecycler.setAdapter(mAdapter);
        project_id = getActivity().getIntent().getStringExtra("project_id");
        mAdapter.setOnItemClickListener(new project_file_fragment_one_adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int positon, ArrayList<String> wj_path, ArrayList<String> wj_name) {
                // Forwards the adapter's own path list, not mjson_arr.
                EventBus.getDefault().post(new upload_data_event(wj_path));
            }
        });
        mAdapter.setOnItemClickListener2(new project_file_fragment_one_adapter.OnItemClickListener2() {
            @Override
            public void onItemClick2(int position, String wj_path) {
                Intent intent = new Intent(getActivity(), Download_doc.class);
                intent.putExtra("docurl", "https://oss.example/" + wj_path);
                // The shown name is the text after the last "/": "a/b/plan.pdf" gives "plan.pdf";
                // a path with no "/" is used whole, because lastIndexOf returns -1.
                intent.putExtra("name", wj_path.substring(wj_path.lastIndexOf("/") + 1));
                startActivity(intent);
            }
        });
        GetList();
    }

    private void GetList() {
        ApiService apiService = ApiManager.getInstance().create(ApiService.class);
        apiService.postEnterprise_ProjectDrawing_GetList("Enterprise.ProjectDrawing.GetList", project_id, new HashMap<String, String>())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // The response can arrive after the fragment has been detached; without
                        // this guard the calls below would get a null activity.
                        if (getActivity() == null) {
                            return;
                        }
                        String str = responseCode.getBodyString(response);
                        String code = Utils_Json.getCode_result(str);
                        if (code.equals("200")) {
                            // A new list replaces the old one, so each response shows only what it
                            // returned.
                            mDatas = new ArrayList<>();
                            try {
                                JSONArray array = new JSONObject(str).getJSONArray("data");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject item = array.getJSONObject(i);
                                    // The type records which key holds the path:
                                    // {"dwg_address":"x.dwg",...} is tagged "code" and path_name
                                    // later reads dwg_address; any other item is tagged "" and
                                    // path_name reads address.
                                    mDatas.add(new Construction_look(item.has("dwg_address") ? "code" : "", item.toString()));
                                }
                            } catch (JSONException e) {
                            }
                            mTv_empty.setVisibility(mDatas.size() == 0 ? View.VISIBLE : View.GONE);
                            refresh();
                        } else if (code.equals("10101")) {
                            // Response code 10101 wipes stored preferences, finishes every
                            // activity and opens LoginActivity.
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

    /**
     * Returns {path, draw_name}, or {"", ""} if either key is missing.
     */
    private String[] path_name(Construction_look look) {
        try {
            JSONObject jsonObject = new JSONObject(look.getJosn());
            String key = look.getType().equals("code") ? "dwg_address" : "address";
            return new String[]{jsonObject.getString(key), jsonObject.getString("draw_name")};
        } catch (JSONException e) {
            return new String[]{"", ""};
        }
    }

    private void refresh() {
        int selected = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            // A drawing counts as picked when its path is in the shared list, whichever fragment
            // added it.
            if (mjson_arr.contains(path_name(mDatas.get(i))[0])) {
                selected++;
            }
        }
        mAdapter.updataList(mDatas, mDatas.size(), selected);
    }

    /* 全选、取消 */
    @Subscribe
    public void onEvent(file_qx event) {
        // Only the exact string "选中" means pick all; any other string unpicks.
        boolean all = event.getString().equals("选中");
        for (int i = 0; i < mDatas.size(); i++) {
            String[] pn = path_name(mDatas.get(i));
            boolean had = mjson_arr.contains(pn[0]);
            // Paths already in the list are skipped, so picking all twice adds no duplicates.
            if (all && !had) {
                mjson_arr.add(pn[0]);
                mjson_name.add(pn[1]);
            } else if (!all && had) {
                // Removes by value, taking the first entry equal to the path and the first equal
                // to the name.
                mjson_arr.remove(pn[0]);
                mjson_name.remove(pn[1]);
            }
        }
        refresh();
        // Posts after refresh so listeners get the list as it now stands.
        EventBus.getDefault().post(new upload_data_event(mjson_arr));
    }

    @Subscribe
    public void onEvent(upload_data_empty event) {
        // The lists are shared, so this also clears the picks that project_file_fragment_two
        // added.
        mjson_arr.clear();
        mjson_name.clear();
        mjson_size.clear();
        refresh();
    }
}
