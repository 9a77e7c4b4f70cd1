/*
 * Lists a project's workers in a RecyclerView. GetProjectWorker fetches the list for global_id and
 * stores each element of the data array as JSON text in mDatas, which WorkerAdapter parses again
 * for every row. The add button, hidden when auth is "R", opens ProjectWorkSelectActivity with the
 * same global_id. When that screen returns result code 1 for request 1, the list is fetched again.
 * Code 10101 leads to login and other codes toast the server message.
 */
package com.example.tjhd.workers_management;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/** The workers of the project "global_id" (V3Tj.Worker.GetProjectWorker); unless the auth is "R", adds more through ProjectWorkSelectActivity. */
public class ProjectWorkManageActivity extends BaseActivity implements BaseInterface {
    private RecyclerView mRecycler;
    private TextView mTv_empty;
    private TextView mTv_add;
    private WorkerAdapter mAdapter;
    /**
     * Replaced by a new list on each successful fetch. The adapter reads this field directly, so
     * it always works on the current list.
     */
    private ArrayList<String> mDatas = new ArrayList<>();
    private String global_id = "";
    private String auth = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_list);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mTv_add = findViewById(R.id.activity_mine_list_add);
        mTv_empty = findViewById(R.id.activity_mine_list_empty);
        mRecycler = findViewById(R.id.activity_mine_list_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(act));
        mAdapter = new WorkerAdapter();
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        Intent intent = act.getIntent();
        // Both extras are read as given and may be null if the caller did not pass them.
        global_id = intent.getStringExtra("global_id");
        auth = intent.getStringExtra("auth");
        ((TextView) findViewById(R.id.activity_mine_list_title)).setText(intent.getStringExtra("titleName"));
        // When auth is "R" the add button is hidden, so that caller cannot reach the picker.
        mTv_add.setVisibility(auth.equals("R") ? View.GONE : View.VISIBLE);
        GetProjectWorker();
    }

    /**
     * Also called again after the picker reports a change, so a fetch can run more than once per
     * screen.
     */
    private void GetProjectWorker() {
        ApiManager.getInstance().create(ApiService.class).postV3Tj_Worker_GetProjectWorker("V3Tj.Worker.GetProjectWorker", global_id)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String str = responseCode.getBodyString(response);
                        String code = Utils_Json.getCode_result(str);
                        if (code.equals("200")) {
                            // Builds a fresh list instead of clearing the old one. A parse error
                            // partway through keeps the rows read so far and drops the previous
                            // ones.
                            mDatas = new ArrayList<>();
                            try {
                                JSONArray array = new JSONObject(str).getJSONArray("data");
                                for (int i = 0; i < array.length(); i++) {
                                    mDatas.add(array.getJSONObject(i).toString());
                                }
                            } catch (JSONException e) {
                            }
                            // The empty notice shows when nothing came back or the data array was
                            // missing.
                            mTv_empty.setVisibility(mDatas.size() == 0 ? View.VISIBLE : View.GONE);
                            mAdapter.notifyDataSetChanged();
                        } else if (code.equals("10101")) {
                            Utils_Sp.DeleteAll(act);
                            ActivityCollectorTJ.finishAll(act);
                            startActivity(new Intent(act, LoginActivity.class));
                        } else {
                            Util.showToast(act, Utils_Json.getCode_msg(str));
                        }
                    }

                    // A network failure is silent; the previous rows and empty state stay on
                    // screen.
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
    }

    @Override
    public void initViewOper() {
        findViewById(R.id.activity_mine_list_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(act, ProjectWorkSelectActivity.class);
                intent.putExtra("global_id", global_id);
                // Request code 1 is the one matched in onActivityResult.
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker must set result code 1, which is not RESULT_OK (-1), to trigger a refresh.
        // Any other result leaves the list as it is.
        if (requestCode == 1 && resultCode == 1) {
            GetProjectWorker();
        }
    }

    /**
     * Reads mDatas from the outer activity, so notifyDataSetChanged after replacing the field is
     * enough to show new rows.
     */
    class WorkerAdapter extends RecyclerView.Adapter<WorkerAdapter.Holder> {
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_project_work_manage_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // An unparsable row leaves object null, and that null is passed to every getStrVal
            // call below.
            JSONObject object = null;
            try {
                object = new JSONObject(mDatas.get(position));
            } catch (JSONException e) {
            }
            // The image and project-name views of the shared row layout are hidden on every bind.
            holder.mImage.setVisibility(View.GONE);
            // mView is visible only at position 0. Both states are set on each bind so recycled
            // holders do not carry the wrong one.
            holder.mView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            holder.mPrjName.setVisibility(View.GONE);
            // The name is shown in dark text and the phone in smaller, lighter text on the same
            // line, separated by an em space.
            holder.mName.setText(Html.fromHtml("<font color='#333333'>" + Utils_Json.getStrVal(object, "nickname")
                    + "&emsp;</font><font color='#666666'><small>" + Utils_Json.getStrVal(object, "phone") + "</small></font>"));
            // The worker type string is shown exactly as the server sent it.
            holder.mType.setText(Utils_Json.getStrVal(object, "worker_type"));
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        /**
         * Looks up the row's views once per holder so binding does not repeat findViewById.
         */
        class Holder extends RecyclerView.ViewHolder {
            View mImage, mView, mPrjName;
            TextView mName, mType;

            Holder(View itemView) {
                super(itemView);
                mImage = itemView.findViewById(R.id.adapter_project_work_manage_item_image);
                mView = itemView.findViewById(R.id.adapter_project_work_manage_item_view);
                mPrjName = itemView.findViewById(R.id.adapter_project_work_manage_item_prjName);
                mName = itemView.findViewById(R.id.adapter_project_work_manage_item_name);
                mType = itemView.findViewById(R.id.adapter_project_work_manage_item_type);
            }
        }
    }
}
