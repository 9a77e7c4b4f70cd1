/*
 * Loads the quality-inspection items under one root main id, lets the user pick some, and submits
 * the picked second-level items in a single request. onCreate runs initView, which shows an empty
 * list, then initData, which reads the Intent extras and starts the list request, then
 * initViewOper, which wires the save button. parsing_json turns the response into Quality_tool
 * rows and passes them to the adapter together with mDatas_select. initSave builds its request
 * only from that map's entries. Both requests read code "200" as success and "10101" as a forced
 * logout. Any other code shows the server message.
 */
package com.example.tjhd.project_details.quality_acceptance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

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
import com.example.tjhd.project_details.quality_acceptance.adapter.Batch_add_acceptance_Adapter;
import com.example.tjhd.project_details.quality_acceptance.tool.Quality_tool;
import com.example.tjhd.project_details.quality_acceptance.tool.Select_quality;
import com.example.tjhd.project_details.quality_acceptance.tool.quality_commits;
import com.example.tjhd_hy.project.utils.ToastUi;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;
import com.google.gson.Gson;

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

/**
 * 批量添加验收
 */
public class Batch_add_acceptance_Activity extends BaseActivity implements BaseInterface {
	private RecyclerView mRecycler;
	
	/**
	 * Read from the launching Intent and sent with both the list request and the submit request.
	 */
	private String enterprise_eid, global_id;
	
	/**
	 * main_id is sent as the root_main_id filter of the list request; show_type is passed through
	 * unchanged.
	 */
	private String main_id, show_type;
	
	/**
	 * 选择的数据
	 */
	private Map<String, Select_quality> mDatas_select;
	
	/**
	 * Replaced by a new list on every successful load.
	 */
	private ArrayList<Quality_tool> mDatas;
	private Batch_add_acceptance_Adapter mAdapter;
	
	private Button mButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_batch_add_acceptance);
		initView();
		initData();
		initViewOper();
	}
	
	@Override
	public void initView() {
		findViewById(R.id.activity_batch_add_acceptance_finish).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mButton = findViewById(R.id.activity_batch_add_acceptance_save);
		
		mRecycler = findViewById(R.id.activity_batch_add_acceptance_recyclerView);
		mRecycler.setLayoutManager(new LinearLayoutManager(act));
		

		// The adapter starts with null lists and shows nothing until parsing_json supplies the
		// real rows.
		mAdapter = new Batch_add_acceptance_Adapter(act);
		mAdapter.updataList(null, null );
		mRecycler.setAdapter(mAdapter);
	}
	
	@Override
	public void initData() {
		// Created before the list request starts, because parsing_json hands this same map
		// instance to the adapter.
		mDatas_select = new HashMap<>();

		Intent intent = act.getIntent();
		enterprise_eid = intent.getStringExtra("enterprise_eid");
		global_id = intent.getStringExtra("global_id");
		main_id = intent.getStringExtra("main_id");
		show_type = intent.getStringExtra("show_type");
		GetQualityInspectList();
	}


	/**
	 * 获取验收列表
	 */
	private void GetQualityInspectList() {
		Map<String, String> map = new HashMap<>();
		map.put("root_main_id", main_id);
		map.put("show_type", show_type);
		// A fixed status filter of "0" is sent on every load.
		map.put("status", "0");
		Call<ResponseBody> call = ApiManager.getInstance().create(ApiService.class)
				.postV3En_QualityInspect_GetQualityInspectList( "V3En.QualityInspect.GetQualityInspectList", enterprise_eid, global_id, map);
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				String string = responseCode.getBodyString(response);
				String result = Utils_Json.getCode_result(string);
				// "10101" clears stored preferences, closes every collected activity and opens the
				// login screen; other codes only toast the message.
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
			
			}
		});
	}
	
	/**
	 * 解析验收列表
	 *
	 * @param string 接口返回的 JSON
	 */
	private void parsing_json(String string) {
		// A fresh list, so a reload never appends to earlier rows.
		mDatas = new ArrayList<>();
		
		JSONArray jsonArray_root = null;
		
		try {
			JSONObject jsonObject = new JSONObject(string);
			
			// A response without a "data" array is treated as an empty list, so the adapter still
			// gets an empty row list.
			try {
				jsonArray_root = jsonObject.getJSONArray("data");
			} catch (JSONException e) {
				jsonArray_root = new JSONArray();
			}
			
		} catch (JSONException e) {

		}
		
		for (int i = 0; i < jsonArray_root.length(); i++) {
			// An element missing "id" or "type" throws and is skipped, and the loop goes on with
			// the next element.
			try {
				JSONObject jsonObject = jsonArray_root.getJSONObject(i);
				String id = jsonObject.getString("id");
				
				String type = jsonObject.getString("type");
				// Only types "1" and "2" become rows; for example {"id":"5","type":"2"} becomes
				// Quality_tool(2, json, "5", "1"), and any other type is dropped.
				if (type.equals("1")) {
					Quality_tool quality_tool = new Quality_tool(1, jsonObject.toString(), true, false, 0, id);
					mDatas.add(quality_tool);
				} else if (type.equals("2")) {
					mDatas.add(new Quality_tool(2, jsonObject.toString(), id, "1" ));
				}
				
			} catch (JSONException e) {
			
			}
		}
		
		// The selection map goes in with the rows, so the adapter works on the same map that
		// initSave later reads.
		mAdapter.updataList(mDatas, mDatas_select);
	}
	
	@Override
	public void initViewOper() {
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initSave();
			}
		});
	}


	private void initSave(){

		Gson gson=new Gson();

		ArrayList<quality_commits> involved_list=new ArrayList<>();
		// HashMap iteration order is unspecified, so the submitted list need not follow the
		// on-screen order.
		for (Map.Entry<String, Select_quality> entry_select : mDatas_select.entrySet()) {
			Select_quality value = entry_select.getValue();
			String type=   value.getType();
			// 类型 为二级菜单 才添加
			if (type.equals("2")){
				// Only entries of type "2" get here; apart from the main id and involved value
				// taken from the selection, every field is a fixed literal.
				quality_commits quality_commits=	new quality_commits(
						value.getMain_id(),
						"1",
						"",
						"",
						"10",
						value.getInvolved(),
						"0");
				involved_list.add(quality_commits);

			}
		}

		// Nothing is sent when no type "2" item is selected; the user gets a prompt instead.
		if (involved_list.size()==0){
			Util.showToast(act,"请选择验收项");
			return;
		}

		// The whole list is serialized by Gson into one JSON string parameter.
		Call<ResponseBody> call = ApiManager.getInstance().create(ApiService.class)
				.postV3En_QualityInspect_AddCommits( "V3En.QualityInspect.AddCommits",
						enterprise_eid, global_id, gson.toJson(involved_list));
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				String string = responseCode.getBodyString(response);
				String result = Utils_Json.getCode_result(string);
				if (result.equals("200")){
					ToastUi.getToastEmail().ToastShow_textview(act,null,"提交成功" );
					// Result code 1 is set before finishing, so the calling screen can tell the
					// submit succeeded.
					setResult(1);
					finish();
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

			}
		});
	}
}
