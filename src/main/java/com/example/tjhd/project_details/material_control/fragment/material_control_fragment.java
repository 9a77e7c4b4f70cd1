/*
 * Shows the project's tracked materials as a refreshable list and opens a material's tracking
 * details on tap. The type string given to the constructor is stored in the arguments and read
 * back in onCreateView. global_id comes from the host activity's intent. MaterialItems requests
 * Task.Material.Items on every onResume and on each pull-to-refresh, replaces mDatas with the
 * parsed rows, and redraws. ListAdapter binds name, supply mode with code, and coloured status,
 * then forwards code, project extras and the type to the details screen.
 */
package com.example.tjhd.project_details.material_control.fragment;

import android.content.Intent;
import android.graphics.Color;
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
import com.example.tjhd.project_details.material_control.material_control_details_Activity;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The project's tracked materials (Task.Material.Items); a tap opens the material's tracking details. */
public class material_control_fragment extends BaseFragment {
    /**
     * The type from the arguments, passed on unchanged as mType to the details screen.
     */
    private String mType;
    private String global_id;
    private RecyclerView mRecycler;
    private SwipeRefreshLayout mRefresh;
    private TextView mNodata;
    /**
     * Each response swaps in a new list rather than clearing this one; the adapter always reads
     * this field, so it sees the latest rows.
     */
    private ArrayList<JSONObject> mDatas = new ArrayList<>();
    private ListAdapter mAdapter;

    /**
     * A no-argument constructor is needed for the system to recreate the fragment; it stores an
     * empty type.
     */
    public material_control_fragment() {
        this("");
    }

    public material_control_fragment(String type) {
        // Kept in the arguments, which the system hands back when it restores the fragment.
        Bundle args = new Bundle();
        args.putString("type", type);
        setArguments(args);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_material_control, container, false);
        // The type is read from the arguments rather than a field, so it survives recreation of
        // the fragment.
        mType = getArguments().getString("type");
        mRecycler = v.findViewById(R.id.fragment_material_control_recycler);
        mRefresh = v.findViewById(R.id.fragment_material_control_refresh);
        mNodata = v.findViewById(R.id.fragment_material_control_nodata);
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new ListAdapter();
        mRecycler.setAdapter(mAdapter);
        global_id = getActivity().getIntent().getStringExtra("global_id");
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MaterialItems();
            }
        });
        return v;
    }

    /**
     * Loading here rather than in onCreateView means returning from the details screen refetches
     * the list, picking up any status change.
     */
    @Override
    public void onResume() {
        super.onResume();
        MaterialItems();
    }

    private void MaterialItems() {
        // The list is filtered only by project id; the extra parameter map is sent empty.
        ApiManager.getInstance().create(ApiService.class).postTask_Material_Items("Task.Material.Items", global_id, new HashMap<String, String>()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The refresh spinner stops before the check below, so it stops even when the
                // fragment is detached.
                mRefresh.setRefreshing(false);
                // A response that arrives after the fragment has left its activity is dropped,
                // because the handling below needs the activity.
                if (getActivity() == null) {
                    return;
                }
                String body = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(body);
                if (code.equals("200")) {
                    mDatas = new ArrayList<>();
                    try {
                        Object data = new JSONObject(body).get("data");
                        // Accepts the array directly or wrapped in an object under "list". For
                        // example, {"data":{"list":[a,b]}} gives two rows.
                        JSONArray array = data instanceof JSONArray ? (JSONArray) data : ((JSONObject) data).getJSONArray("list");
                        // If a JSONException occurs partway through, the rows already added are
                        // kept and the rest are dropped; a body that fails to parse at all leaves
                        // the list empty.
                        for (int i = 0; i < array.length(); i++) {
                            mDatas.add(array.getJSONObject(i));
                        }
                    } catch (JSONException e) {
                    }
                    mAdapter.notifyDataSetChanged();
                    // The empty-state text appears whenever no rows survive parsing, including
                    // after a parse failure.
                    mNodata.setVisibility(mDatas.size() == 0 ? View.VISIBLE : View.GONE);
                } else if (code.equals("10101")) {
                    Utils_Sp.DeleteAll(getActivity());
                    ActivityCollectorTJ.finishAll(getActivity());
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    // Any other result shows the server's message and leaves the current rows in
                    // place.
                    Util.showToast(getActivity(), Utils_Json.getCode_msg(body));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only stops the spinner; the existing rows stay and no message
                // is shown.
                mRefresh.setRefreshing(false);
            }
        });
    }

    private class ListAdapter extends RecyclerView.Adapter<ListAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.material_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // The row object is final so the click listener can read the code from it later.
            final JSONObject obj = mDatas.get(position);
            holder.mTitle.setText(Utils_Json.getStrVal(obj, "name"));
            holder.mContent.setText(Utils_Json.getStrVal(obj, "supply_mode") + "  " + Utils_Json.getStrVal(obj, "code"));
            String status = Utils_Json.getStrVal(obj, "status");
            holder.mState.setText(status);
            // Only the exact status 已到验 shows green; every other status is amber.
            holder.mState.setTextColor(Color.parseColor(status.equals("已到验") ? "#00E8C8" : "#FCB625"));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The project extras are read from the host activity's intent at tap time and
                    // forwarded with this row's code.
                    Intent parent = getActivity().getIntent();
                    Intent intent = new Intent(getActivity(), material_control_details_Activity.class);
                    intent.putExtra("code", Utils_Json.getStrVal(obj, "code"));
                    intent.putExtra("project_name", parent.getStringExtra("project_name"));
                    intent.putExtra("address", parent.getStringExtra("address"));
                    intent.putExtra("global_id", global_id);
                    intent.putExtra("duty", parent.getStringExtra("duty"));
                    intent.putExtra("mType", mType);
                    startActivity(intent);
                }
            });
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
