/*
 * Shows the evaluation rows for one enterprise type on a project. A user whose auth extra is
 * exactly "RW" can score a row through a dialog. initData reads type, enterprise_eid, global_id
 * and auth from the intent, sets the title and calls Items, which fetches the rows and gives each
 * to the adapter as a JSON string. A row click passes partner_eid to showEvaluate, whose submit
 * button sends the score and text through Add. A successful Add calls Items again so the list is
 * reloaded. Both requests handle codes the same way: 200 is success, 10101 leads to login, and any
 * other code shows the server message.
 */
package com.example.tjhd.multiple_projects.evaluation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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
import com.example.tjhd.multiple_projects.evaluation.adapter.project_evaluation_list_adapter;
import com.example.tjhd_hy.project.utils.ToastUi;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The project's partner enterprises of the given type with their scores (V3En.Evaluate.Items); "RW" may score one (V3En.Evaluate.Add). */
public class project_evaluation_list_Activity extends BaseActivity implements BaseInterface {
    private RecyclerView mRecycler;
    private TextView mTv_empty;
    private project_evaluation_list_adapter mAdapter;
    private String mType = "";
    private String enterprise_eid = "";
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
        findViewById(R.id.activity_mine_list_add).setVisibility(View.GONE);
        mTv_empty = findViewById(R.id.activity_mine_list_empty);
        mRecycler = findViewById(R.id.activity_mine_list_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(act));
        mAdapter = new project_evaluation_list_adapter(act);
        // The adapter gets a null list here, before the first request has answered.
        mAdapter.updataList(null);
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        Intent intent = act.getIntent();
        mType = intent.getStringExtra("type");
        enterprise_eid = intent.getStringExtra("enterprise_eid");
        global_id = intent.getStringExtra("global_id");
        auth = intent.getStringExtra("auth");
        ((TextView) findViewById(R.id.activity_mine_list_title)).setText(mType + "评价");
        Items();
    }

    private void Items() {
        ApiService apiService = ApiManager.getInstance().create(ApiService.class);
        // The three intent values are sent exactly as they were read, null included. Retrofit runs
        // the request in the background and calls the callback on the main thread, so the callback
        // may touch views.
        apiService.postV3En_Evaluate_Items("V3En.Evaluate.Items", enterprise_eid, global_id, mType)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String str = responseCode.getBodyString(response);
                        String code = Utils_Json.getCode_result(str);
                        // Rows are collected into a fresh list, so each reload replaces the
                        // adapter's data instead of appending to it.
                        if (code.equals("200")) {
                            ArrayList<String> datas = new ArrayList<>();
                            try {
                                JSONObject object = new JSONObject(str);
                                // The data field can come in two shapes. When it is a plain array,
                                // optJSONArray returns it. When it is an object, optJSONArray
                                // returns null and the code reads data.items instead. For example,
                                // {"data":{"items":[{..},{..}]}} gives two strings. If neither
                                // shape fits, the JSONException ends parsing and any rows already
                                // added are kept.
                                JSONArray array = object.optJSONArray("data");
                                if (array == null) {
                                    array = object.getJSONObject("data").getJSONArray("items");
                                }
                                for (int i = 0; i < array.length(); i++) {
                                    datas.add(array.getJSONObject(i).toString());
                                }
                            } catch (JSONException e) {
                            }
                            // The empty-view text appears only when no row was parsed. It hides
                            // again as soon as a later reload finds rows.
                            mTv_empty.setVisibility(datas.size() == 0 ? View.VISIBLE : View.GONE);
                            mAdapter.updataList(datas);
                        } else if (code.equals("10101")) {
                            Utils_Sp.DeleteAll(act);
                            ActivityCollectorTJ.finishAll(act);
                            startActivity(new Intent(act, LoginActivity.class));
                        } else {
                            Util.showToast(act, Utils_Json.getCode_msg(str));
                        }
                    }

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
        mAdapter.setOnItemClickListener(new project_evaluation_list_adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, String partner_eid) {
                // Any other auth value, null included, leaves a row click with no effect.
                if ("RW".equals(auth)) {
                    showEvaluate(partner_eid);
                }
            }
        });
    }

    private void showEvaluate(final String partner_eid) {
        LinearLayout layout = new LinearLayout(act);
        layout.setOrientation(LinearLayout.VERTICAL);
        // setPadding takes raw pixels, so the dialog's padding does not scale with screen density.
        layout.setPadding(40, 20, 40, 0);
        final RatingBar ratingBar = new RatingBar(act);
        ratingBar.setNumStars(5);
        // Five stars in half steps allow ratings of 0, 0.5 and so on up to 5.0.
        ratingBar.setStepSize(0.5f);
        final EditText editText = new EditText(act);
        editText.setHint("请输入评价内容");
        layout.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(editText);
        new AlertDialog.Builder(act)
                .setTitle("评价")
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, String> map = new HashMap<>();
                        // The float becomes text through concatenation, so 3.5 stars is sent as
                        // "3.5" and 4 stars as "4.0". The content is trimmed but may be empty,
                        // since nothing checks it.
                        map.put("score", ratingBar.getRating() + "");
                        map.put("content", editText.getText().toString().trim());
                        Add(partner_eid, map);
                    }
                })
                .show();
    }

    private void Add(String partner_eid, Map<String, String> map) {
        ApiService apiService = ApiManager.getInstance().create(ApiService.class);
        // enterprise_eid and global_id come from the intent, partner_eid from the clicked row, and
        // score and content from the map.
        apiService.postV3En_Evaluate_Add("V3En.Evaluate.Add", enterprise_eid, partner_eid, global_id, map)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String str = responseCode.getBodyString(response);
                        String code = Utils_Json.getCode_result(str);
                        if (code.equals("200")) {
                            ToastUi.getToastEmail().ToastShow_textview(act, null, "评价成功");
                            // Items is called only after success, so the list shows the score the
                            // server now holds.
                            Items();
                        } else if (code.equals("10101")) {
                            Utils_Sp.DeleteAll(act);
                            ActivityCollectorTJ.finishAll(act);
                            startActivity(new Intent(act, LoginActivity.class));
                        } else {
                            Util.showToast(act, Utils_Json.getCode_msg(str));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
    }
}
