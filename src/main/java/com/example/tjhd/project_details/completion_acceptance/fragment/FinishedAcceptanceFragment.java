/*
 * Lists the project's acceptance applications of one bill type and opens the details of the one
 * the user taps. onCreateView builds the list with an empty adapter, reads global_id and duty from
 * the host activity's intent, and immediately requests the list. The list is requested again on
 * pull-to-refresh and on a result with request code 1. Each successful response replaces the
 * adapter's rows with the JSON text of each item and toggles the empty-state view. Subclasses
 * choose the data through billType and the adapter label through billName; this class uses "1" and
 * "完工验收".
 */
package com.example.tjhd.project_details.completion_acceptance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseFragment;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.project_details.completion_acceptance.CompletionAcceptanceDetailsActivity;
import com.example.tjhd.project_details.completion_acceptance.adapter.CompletionAcceptanceAdapter;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 完工验收: the project's acceptance applications of type "1"; a row opens its details.
 */
public class FinishedAcceptanceFragment extends BaseFragment implements BaseInterface {
    private View v;
    private RecyclerView mRecycler;
    private SwipeRefreshLayout swipeRefreshView;
    private LinearLayout mNoData;
    private CompletionAcceptanceAdapter mAdapter;
    private String global_id = "", duty = "";

    /**
     * Sent as the type parameter of ApplyList. Subclasses override it to request a different bill
     * type.
     */
    protected String billType() {
        return "1";
    }

    /**
     * Read only once, when initView creates the adapter, so an override must not depend on state
     * that is set later.
     */
    protected String billName() {
        return "完工验收";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_completion_acceptance, container, false);
        // initView must run first, because initData starts the request whose callback writes into
        // mAdapter and mNoData.
        initView();
        initData();
        initViewOper();
        return v;
    }

    @Override
    public void initView() {
        mRecycler = v.findViewById(R.id.fragment_completion_acceptance_recycler);
        swipeRefreshView = v.findViewById(R.id.fragment_completion_acceptance_SwipeRefreshLayout);
        mNoData = v.findViewById(R.id.fragment_completion_acceptance_noData);
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new CompletionAcceptanceAdapter(0, billName());
        mAdapter.updataList(null);
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        Intent intent = getActivity().getIntent();
        global_id = intent.getStringExtra("global_id");
        duty = intent.getStringExtra("duty");
        // Issued only after global_id has been read, because the request carries it.
        ApplyList();
    }

    private void ApplyList() {
        ApiManager.getInstance().create(ApiService.class)
                .postV3Tj_CompletedBills_ApplyList("V3Tj.CompletedBills.ApplyList", global_id, billType())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // The response can arrive after the fragment is detached. Returning here
                        // skips every UI call.
                        if (getActivity() == null) return;
                        String bodyString = responseCode.getBodyString(response);
                        String code = Utils_Json.getCode_result(bodyString);
                        if (code.equals("200")) {
                            ArrayList<String> list = new ArrayList<>();
                            try {
                                JSONObject jsonObject = new JSONObject(bodyString);
                                Object data = jsonObject.get("data");
                                // Accepts both shapes of data: the array itself, or an object
                                // holding the array under "items". For example, {"data":[{},{}]}
                                // and {"data":{"items":[{},{}]}} both produce two rows.
                                JSONArray items = data instanceof JSONArray ? (JSONArray) data : ((JSONObject) data).getJSONArray("items");
                                for (int i = 0; i < items.length(); i++) {
                                    // Each item is stored as its JSON text, not as a parsed
                                    // object.
                                    list.add(items.get(i).toString());
                                }
                            } catch (JSONException | ClassCastException e) {
                            }
                            // If parsing fails partway, list keeps the items read before the
                            // failure, and that partial list is still shown.
                            mAdapter.updataList(list);
                            // The empty-state view appears only when no item was read.
                            mNoData.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                        } else if (code.equals("10101")) {
                            Utils_Sp.DeleteAll(getActivity());
                            ActivityCollectorTJ.finishAll(getActivity());
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            Util.showToast(getActivity(), Utils_Json.getCode_msg(bodyString));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        if (getActivity() == null) return;
                        Util.showToast(getActivity(), "网络异常，请稍后重试");
                    }
                });
    }

    @Override
    public void initViewOper() {
        swipeRefreshView.setColorSchemeResources(R.color.color_409dfe);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ApplyList();
                // The spinner stops immediately rather than when the response arrives, because
                // ApplyList returns before the request completes.
                swipeRefreshView.setRefreshing(false);
            }
        });
        mAdapter.setOnItemClickListener(new CompletionAcceptanceAdapter.OnItemClickListener() {
            @Override
            public void onSORTClick(int position, String sort) {
            }

            @Override
            public void onOpeningClick(int position, String opening) {
            }

            @Override
            public void onItemClick(int position, String type, String id) {
                Intent intent = new Intent(getActivity(), CompletionAcceptanceDetailsActivity.class);
                intent.putExtra("code", id);
                intent.putExtra("duty", duty);
                intent.putExtra("global_id", global_id);
                // Request code 1 is the value onActivityResult checks before reloading the list.
                getActivity().startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mAdapter is null until onCreateView has run, so a result that arrives earlier triggers
        // no request.
        if (requestCode == 1 && mAdapter != null) {
            ApplyList();
        }
    }
}
