/*
 * Shows the detail of one quality acceptance form. It fetches the form by main_id and flattens it
 * into typed rows for the adapter: headers (0), application rows (1), acceptance rows (2) and a
 * closing row (100). onCreate calls initView before initData and initSwipeRefreshLayout, because
 * both use views that initView looks up. The status_name in the response decides which sections
 * appear. Pull-to-refresh waits 1200 ms and then repeats the same request, and each successful
 * response rebuilds the whole row list.
 */
package com.example.tjhd.project_details.quality_acceptance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.project_details.quality_acceptance.adapter.Quality_acceptance_details_Adapter;
import com.example.tjhd.project_details.quality_acceptance.tool.Quality_tool;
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
 * 质量验收单的详情
 */
public class Quality_acceptance_details_Activity extends BaseActivity implements BaseInterface {
	private RecyclerView mRecycler;
	
	/**
	 * Taken from the launching Intent and sent with every detail request.
	 */
	private String enterprise_eid, global_id;
	
	private String main_id;

	private ArrayList<Quality_tool> mDatas;
	private Quality_acceptance_details_Adapter mAdapter;

	private SwipeRefreshLayout swipeRefreshView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_quality_acceptance_details);
		initView();
		initData();
		initViewOper();
		initSwipeRefreshLayout();
	}
	
	/**
	 * Needs swipeRefreshView, so it must run after initView.
	 */
	private void initSwipeRefreshLayout() {
		//设置刷新Progress的背景
		swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
		//设置刷新Progress的颜色
		swipeRefreshView.setColorSchemeResources(R.color.color_409dfe);
		
		//设置刷新监听器
		swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				//延时1200毫秒后重新加载数据
				Handler handler = new Handler();
				// The no-argument Handler is bound to the looper of the thread that creates it,
				// here the main thread.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						GetQualityInspectDetail();
						// The spinner is hidden right after the request is enqueued, so it stops
						// before the response arrives.
						swipeRefreshView.setRefreshing(false);
					}
				}, 1200);
				
			}
		});
	}
	@Override
	public void initView() {
		findViewById(R.id.act_quality_acceptance_details_finish).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mRecycler = findViewById(R.id.act_quality_acceptance_details_recyclerView);
		swipeRefreshView = (SwipeRefreshLayout) findViewById(R.id.act_quality_acceptance_details_SwipeRefreshLayout);
		
		
		mRecycler.setLayoutManager(new LinearLayoutManager(act));
		
		
		// Starts with a null list; rows only appear once parsing_json runs.
		mAdapter = new Quality_acceptance_details_Adapter(act);
		mAdapter.updataList(null);
		mRecycler.setAdapter(mAdapter);
	}
	
	@Override
	public void initData() {
		Intent intent = act.getIntent();
		main_id = intent.getStringExtra("main_id");
		enterprise_eid = intent.getStringExtra("enterprise_eid");
		global_id = intent.getStringExtra("global_id");
		GetQualityInspectDetail();
	}
	
	private void GetQualityInspectDetail() {
		Call<ResponseBody> call = ApiManager.getInstance().create(ApiService.class)
				.postV3En_QualityInspect_GetQualityInspectDetail( "V3En.QualityInspect.GetQualityInspectDetail",
						enterprise_eid, global_id, main_id);
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				String string = responseCode.getBodyString(response);
				String result = Utils_Json.getCode_result(string);
				if (result.equals("200")){
					parsing_json(string);
				}else if (result.equals("10101")){
					Utils_Sp.DeleteAll(act);
					ActivityCollectorTJ.finishAll(act);
					startActivity(new Intent(act, LoginActivity.class));
				}else {
					Util.showToast(act, Utils_Json.getCode_msg(string));
				}
			}
			
			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				// On network failure only a toast is shown and the current rows are kept.
				Util.showToast(act, "网络异常，请稍后重试");
			}
		});
	}
	
	/**
	 * 解析验收单详情 包括整改
	 *
	 * @param string 接口返回的 JSON
	 */
	private void parsing_json(String string) {
		// Rebuilt from scratch, so a refresh replaces rather than appends.
		mDatas = new ArrayList<>();
		String infos = "";
		String status = "";
		JSONObject jsonObject_last_approve = null;
		JSONObject jsonObject_last_rectify = null;
		JSONArray jsonArray_commit_history = null;
		try {
			JSONObject jsonObject = new JSONObject(string);
			jsonObject = jsonObject.getJSONObject("data");
			
			// 申请状态
			status = jsonObject.getString("status_name");
			infos = jsonObject.getString("name");
			
			// Each optional part falls back to an empty object or array when the key is missing,
			// so its row is still built from "{}" or the loop runs zero times.
			try {
				// 整改信息
				jsonObject_last_rectify = jsonObject.getJSONObject("last_rectify");
			} catch (JSONException e) {
				jsonObject_last_rectify = new JSONObject();
			}
			
			try {
				// 最终验收信息
				jsonObject_last_approve = jsonObject.getJSONObject("last_approve");
			} catch (JSONException e) {
				jsonObject_last_approve = new JSONObject();
			}
			
			try {
				// 历史申请信息集
				jsonArray_commit_history = jsonObject.getJSONArray("commit_history");
			} catch (JSONException e) {
				jsonArray_commit_history = new JSONArray();
			}
			
		} catch (JSONException e) {
		
		}
		// 申请信息 表头 信息 申请状态
		mDatas.add(new Quality_tool(0, "申请信息", false, status ));
		mDatas.add(new Quality_tool(1, jsonObject_last_rectify.toString(), infos));
		
		// The latest acceptance section is only added for the two status names checked here.
		if (status.equals("待整改") || status.equals("验收合格")) {
			// 验收信息 表头
			mDatas.add(new Quality_tool(0, "验收信息", false, "" ));
			mDatas.add(new Quality_tool(2, jsonObject_last_approve.toString(), infos));
		}
		
		
		// History labels count down from the array length. For example, three entries are labelled
		// 3, 2 and 1 in array order.
		int index = jsonArray_commit_history.length();
		if (status.equals("待验收") || status.equals("待整改") || status.equals("验收合格")) {

			// Only the first history header that is actually emitted gets true; every later one
			// gets false.
			boolean is_open = true;
			for (int i = 0; i < jsonArray_commit_history.length(); i++) {
				try {
					// An entry without a "children" key throws and is skipped. An entry with an
					// empty "children" array is also skipped, and since index is not decremented
					// in either case, the next shown entry takes that number.
					JSONObject jsonObject_commit_history = jsonArray_commit_history.getJSONObject(i);
					
					// 历史验收信息集
					JSONArray jsonArray_children = jsonObject_commit_history.getJSONArray("children");
					
					if (jsonArray_children.length() == 0) {
						continue;
					}
					
					// 申请信息 表头
					mDatas.add(new Quality_tool(0, "申请信息（第" + index + "次）", is_open, ""));
					is_open = false;
					// 申请详情
					mDatas.add(new Quality_tool(1, jsonObject_commit_history.toString(), infos));
					
					// Every child gets its own acceptance header, and all of them carry the same
					// attempt number as their application.
					for (int I = 0; I < jsonArray_children.length(); I++) {
						// 验收信息
						JSONObject jsonObject_children = jsonArray_children.getJSONObject(I);
						// 验收信息 表头
						mDatas.add(new Quality_tool(0, "验收信息（第" + index + "次）", false, ""));
						mDatas.add(new Quality_tool(2, jsonObject_children.toString(), infos));
					}
					index--;
				} catch (JSONException e) {
				}
			}
		}
		// A type 100 row with empty text always closes the list.
		mDatas.add(new Quality_tool(100, "", ""));
		mAdapter.updataList(mDatas);
	}
	
	@Override
	public void initViewOper() {
	
	}
	

}
