/*
 * Shows the project's material statistics as name/value rows in a refreshable list. global_id
 * comes from the host activity's intent. MaterialCount requests Task.Material.Count once when the
 * view is created and again on each pull-to-refresh. It turns the data field into pairs, whether
 * the server sends an array of name/num objects or a flat object, then redraws. CountAdapter puts
 * the name on the left and the value in the state slot, hiding the middle line.
 */
package com.example.tjhd.project_details.material_control.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseFragment;
import com.example.base.Util;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The project's material statistics (Task.Material.Count): one row per count the server gives. */
public class material_control_statistical_fragment extends BaseFragment {
    private String global_id;
    private SwipeRefreshLayout mRefresh;
    private TextView mNodata;
    /**
     * Each entry is a two-element array: [0] is the label and [1] is the value text.
     */
    private ArrayList<String[]> mDatas = new ArrayList<>();
    private CountAdapter mAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_material_control, container, false);
        RecyclerView recycler = v.findViewById(R.id.fragment_material_control_recycler);
        mRefresh = v.findViewById(R.id.fragment_material_control_refresh);
        mNodata = v.findViewById(R.id.fragment_material_control_nodata);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new CountAdapter();
        recycler.setAdapter(mAdapter);
        global_id = getActivity().getIntent().getStringExtra("global_id");
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MaterialCount();
            }
        });
        // Loads as soon as the view exists; unlike the material list, returning to this screen
        // does not refetch.
        MaterialCount();
        return v;
    }

    private void MaterialCount() {
        ApiManager.getInstance().create(ApiService.class).postTask_Material_Count("Task.Material.Count", global_id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The spinner stops before the detached check, so it stops even if the result is
                // then discarded.
                mRefresh.setRefreshing(false);
                if (getActivity() == null) {
                    return;
                }
                String body = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(body);
                if (code.equals("200")) {
                    // A fresh list replaces the old one, so counts never pile up across refreshes.
                    mDatas = new ArrayList<>();
                    try {
                        Object data = new JSONObject(body).get("data");
                        // Array form: each element gives its "name" and "num". For example,
                        // [{"name":"已到验","num":"3"}] makes one row, 已到验 / 3.
                        if (data instanceof JSONArray) {
                            JSONArray array = (JSONArray) data;
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                mDatas.add(new String[]{Utils_Json.getStrVal(obj, "name"), Utils_Json.getStrVal(obj, "num")});
                            }
                        } else {
                            // Object form: each key becomes a label and its value the text, so
                            // {"total":5} makes one row, total / 5; rows follow the object's key
                            // order.
                            JSONObject obj = (JSONObject) data;
                            Iterator<String> keys = obj.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                mDatas.add(new String[]{key, obj.getString(key)});
                            }
                        }
                    } catch (JSONException | ClassCastException e) {
                    }
                    mAdapter.notifyDataSetChanged();
                    // The empty-state text shows whenever no pairs came out, including after a
                    // failed parse.
                    mNodata.setVisibility(mDatas.size() == 0 ? View.VISIBLE : View.GONE);
                } else if (code.equals("10101")) {
                    Utils_Sp.DeleteAll(getActivity());
                    ActivityCollectorTJ.finishAll(getActivity());
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Util.showToast(getActivity(), Utils_Json.getCode_msg(body));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only stops the spinner; the previous counts stay on screen.
                mRefresh.setRefreshing(false);
            }
        });
    }

    private class CountAdapter extends RecyclerView.Adapter<CountAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.material_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            holder.mTitle.setText(mDatas.get(position)[0]);
            holder.mState.setText(mDatas.get(position)[1]);
            // Count rows have only a label and a value, so the middle line is hidden.
            holder.mContent.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView mTitle, mContent, mState;

            Holder(View v) {
                super(v);
                mTitle = v.findViewById(R.id.material_list_item_title);
                mContent = v.findViewById(R.id.material_list_item_content);
                mState = v.findViewById(R.id.material_list_item_state);
            }
        }
    }
}
