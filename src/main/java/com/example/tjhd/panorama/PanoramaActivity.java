/*
 * Lists a project's panoramas by name and opens a tapped panorama's web address. initData reads
 * the project id and eid, sets the title, and requests the list. parsing fills mDatas from the
 * reply and refreshes the inline adapter. The no-data view shows when the list is empty or the
 * request fails.
 */
package com.example.tjhd.panorama;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 全景: the project's panoramas; a tap opens the panorama's page.
 */
public class PanoramaActivity extends BaseActivity implements BaseInterface {
    private String prjid = "", mEid = "";
    private RecyclerView mRecycler;
    private LinearLayout mNodata;
    /**
     * Final and changed in place, so the adapter, which reads this field directly, always sees the
     * current rows.
     */
    private final ArrayList<JSONObject> mDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panorama);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mRecycler = findViewById(R.id.activity_panorama_recycler);
        mNodata = findViewById(R.id.activity_panorama_nodata);
        mRecycler.setLayoutManager(new LinearLayoutManager(act));
        // The adapter is an anonymous class that reads mDatas directly; it has no list of its own,
        // so parsing must call notifyDataSetChanged after each change.
        mRecycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
                return new RecyclerView.ViewHolder(LayoutInflater.from(act).inflate(R.layout.adapter_panorama, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                JSONObject item = mDatas.get(position);
                ((TextView) holder.itemView.findViewById(R.id.adapter_panorama_name)).setText(Utils_Json.getStrVal(item, "name"));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = Utils_Json.getStrVal(item, "url");
                        if (url.startsWith("http")) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mDatas.size();
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        prjid = intent.getStringExtra("prjid");
        mEid = intent.getStringExtra("mEid");
        String xmname = intent.getStringExtra("xmname");
        ((TextView) findViewById(R.id.activity_panorama_title)).setText(xmname == null ? "全景" : xmname);
        ApiManager.getInstance().create(ApiService.class).postGetPanoList("Enterprise.ProjectPano.GetPanoList", prjid, mEid)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String body = responseCode.getBodyString(response);
                        String code = Utils_Json.getCode_result(body);
                        if (code.equals("200")) {
                            parsing(body);
                        } else if (code.equals("10101")) {
                            Utils_Sp.DeleteAll(act);
                            ActivityCollectorTJ.finishAll(act);
                            startActivity(new Intent(act, LoginActivity.class));
                        } else {
                            Util.showToast(act, Utils_Json.getCode_msg(body));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // On failure the list may still hold nothing, so the no-data view is shown
                        // along with the toast.
                        mNodata.setVisibility(View.VISIBLE);
                        Util.showToast(act, "网络异常，请稍后重试");
                    }
                });
    }

    private void parsing(String body) {
        // Clearing first keeps a repeated response from listing the same panoramas twice.
        mDatas.clear();
        try {
            JSONObject object = new JSONObject(body);
            // Accepts both reply shapes: {"data":[...]} is used directly, and
            // {"data":{"items":[...]}} is read when data is not an array.
            JSONArray array = object.optJSONArray("data");
            if (array == null) {
                array = object.getJSONObject("data").getJSONArray("items");
            }
            for (int i = 0; i < array.length(); i++) {
                mDatas.add(array.getJSONObject(i));
            }
        } catch (JSONException e) {
        }
        // Refreshes the rows first, then shows the no-data view only if nothing was parsed.
        mRecycler.getAdapter().notifyDataSetChanged();
        mNodata.setVisibility(mDatas.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initViewOper() {
        findViewById(R.id.activity_panorama_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
