/*
 * Shows a searchable list of owner names, fetched from a server, from which the user picks one to
 * hand back to the calling screen. onCreate binds the views, starts the first fetch, wires the
 * listeners and sets up pull-to-refresh. Every fetch (first load, refresh, each text change) goes
 * through initUrl, whose success path rebuilds the whole list in parsing_prolist. The filter text
 * mSearch is shared state: the text watcher writes it and each parse reads it. A pick is stored in
 * SharedPreferences and signalled with result code 1 before the screen closes.
 */
package com.example.tjhd.multiple_projects;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.multiple_projects.adapter.The_owner_adapter;
import com.example.tjhd_hy.project.personnel_management.bean.RecycleViewDivider;
import com.example.tjhd_hy.project.utils.BaseEditText;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import java.util.ArrayList;
import java.util.Random;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class The_owner_Activity extends BaseActivity implements BaseInterface {
    private RecyclerView mRecycler;
    private LinearLayoutManager lin;
    private The_owner_adapter mAdapter;
    private ArrayList<String> mDatas;
    private SwipeRefreshLayout swipeRefreshView;
    private ImageView img, so;
    private BaseEditText editText;
    private TextView mTitle_tv;
    private RelativeLayout mRelativeLayout;
    private Button mCancel;
    private InputMethodManager mInputMethodManager;
    /**
     * Current filter text; starting empty means the first load shows every owner plus both fixed
     * entries.
     */
    private String mSearch = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the adapter built in initView must exist before initData's response
        // reaches parsing_prolist, and before initViewOper attaches its click listener.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_the_owner);
        initView();
        initData();
        initViewOper();
        initSwipeRefreshLayout();

    }

    @Override
    public void initView() {
        mRecycler = findViewById(R.id.activity_the_owner_recycler);
        swipeRefreshView = findViewById(R.id.activity_the_owner_SwipeRefreshLayout);
        img = findViewById(R.id.activity_the_owner_img);
        so = findViewById(R.id.activity_the_owner_so);
        editText = findViewById(R.id.activity_the_owner_edit);
        mTitle_tv = findViewById(R.id.activity_the_owner_title_tv);
        mRelativeLayout = findViewById(R.id.activity_the_owner_title_RelativeLayout);
        mCancel = findViewById(R.id.activity_the_owner_cancel);
        lin = new LinearLayoutManager(act);
        mRecycler.setLayoutManager(lin);
        mAdapter = new The_owner_adapter(act);
        // Gives the adapter an empty state so the list can be attached before any data arrives.
        mAdapter.updataList(null);
        mRecycler.setAdapter(mAdapter);
        mRecycler.addItemDecoration(new RecycleViewDivider(
                act, LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.color_gray_eaeaea)));
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initSwipeRefreshLayout() {
        swipeRefreshView.setProgressBackgroundColorSchemeResource(
                android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.color_409dfe);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Random r = new Random();
                Handler mHandler = new Handler();
                // After a 1200 ms delay a new fetch is started and the spinner is hidden at once,
                // so it stops before the response comes back; the list updates later when
                // onResponse runs.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initUrl();
                        swipeRefreshView.setRefreshing(false);
                    }
                }, 1200);
            }
        });
    }

    @Override
    public void initData() {
        initUrl();
    }

    /**
     * Requests the owner list and routes the reply by the result code parsed from the body; codes
     * other than the two handled here leave the list unchanged.
     */
    private void initUrl() {
        Call<ResponseBody> call = ApiManager.getInstance().create(ApiService.class).
                postV3En_Polymerized_ProList("V3En.Polymerized.ProList");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String body = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(body);
                if (code.equals("200")) {
                    parsing_prolist(body);
                } else if (code.equals("10101")) {
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Only transport failures land here; the message asks the user to pull down to
                // retry.
                Toast.makeText(act, "网络异常，请下拉刷新重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a fresh list on every call, so results never pile up across searches.
     */
    private void parsing_prolist(String result) {
        mDatas = new ArrayList<>();
        boolean ss = false;
        boolean ss1 = false;
        // The fixed entries are shown when there is no search or when they match it
        if (mSearch.equals("")) {
            ss = true;
            ss1 = true;
        } else {
            ss = "无".contains(mSearch);
            ss1 = "全部业主".contains(mSearch);
        }
        // The entry tested by ss1 is always added before the one tested by ss. For example,
        // searching "业主" matches only "全部业主", so it heads the list, followed by the owners whose
        // names contain "业主".
        if (ss1 == true) {
            mDatas.add("全部业主");
        }
        if (ss == true) {
            mDatas.add("无");
        }
        try {
            JSONObject jq = new JSONObject(result);
            JSONObject data = jq.getJSONObject("data");
            JSONArray owners = data.getJSONArray("owner");
            // Filtering is a plain substring test on each owner name; with an empty search every
            // name is kept.
            for (int i = 0; i < owners.length(); i++) {
                if (mSearch.equals("")) {
                    mDatas.add(owners.getString(i));
                } else {
                    boolean contains = owners.getString(i).contains(mSearch);
                    if (contains == true) {
                        mDatas.add(owners.getString(i));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Replaces the adapter's data even when the filter matched nothing, which shows an empty
        // list.
        mAdapter.updataList(mDatas);
    }

    @Override
    public void initViewOper() {
        // The tapped name is saved as mName in the "uid" preferences, and both city keys are reset
        // to the all-regions value at the same time.
        mAdapter.setOnItemClickListener(new The_owner_adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String Unit_id) {
                SharedPreferences sp = act.getSharedPreferences("uid", Context.MODE_PRIVATE);
                SharedPreferences.Editor et = sp.edit();
                et.putString("mName", Unit_id);
                et.putString("mCity", "全部地区");
                et.putString("mCity_tv", "全部地区");
                // commit writes synchronously, so the values are already stored when the caller
                // reacts to result code 1 after finish.
                et.commit();
                setResult(1);
                finish();

            }
        });
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus is enabled only on tap, because Cancel turns it off again.
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                editText.findFocus();
                mInputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which resets mSearch to empty and
                // reloads the full list.
                editText.setText("");
                mCancel.setVisibility(View.GONE);
                editText.setFocusable(false);
                so.setVisibility(View.VISIBLE);
                img.setVisibility(View.VISIBLE);
                mTitle_tv.setVisibility(View.VISIBLE);
                mRelativeLayout.setVisibility(View.GONE);
                // Hides the keyboard only when the input method reports it is active.
                if (mInputMethodManager.isActive()) {
                    mInputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            }
        });
        // When the field gains focus through BaseEditText's custom listener, the Cancel button
        // appears.
        editText.setOnMyFocusChangeListenerr(new BaseEditText.OnMyClickListener() {
            @Override
            public void onMyClick() {
                mCancel.setVisibility(View.VISIBLE);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit starts a new request, and the reply filters the server's list against
                // the latest text.
                mSearch = editable.toString();
                initUrl();

            }
        });

        // Swaps the title bar for the search bar; Cancel reverses every visibility change made
        // here.
        so.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTitle_tv.setVisibility(View.GONE);
                img.setVisibility(View.GONE);
                mRelativeLayout.setVisibility(View.VISIBLE);
                mCancel.setVisibility(View.VISIBLE);
                so.setVisibility(View.GONE);
            }
        });
        // Closes without a result, so the caller receives no result code 1.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

}
