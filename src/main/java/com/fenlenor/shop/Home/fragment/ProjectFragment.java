/*
 * Shows the current user's project list. initDatas, and onProjectData when called from outside,
 * send a GET request carrying device source, uid and token. The callback either fills
 * recyProjectlist with a new ProjectListAdapter or reports the failure. A failure whose code is
 * 10101 or 401 clears the saved token and opens LoginActivity.
 */
package com.fenlenor.shop.Home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.example.httplibrary.client.HttpClient;
import com.example.httplibrary.utils.JsonUtils;
import com.google.gson.JsonElement;
import com.fenlenor.shop.Base.BaseFragment;
import com.fenlenor.shop.Base.BaseHttpCallBack;
import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.Base.Baseacivity;
import com.fenlenor.shop.Home.Adapter.ProjectListAdapter;
import com.fenlenor.shop.Home.Bean.ProjectInfoBean;
import com.fenlenor.shop.Login.LoginActivity;
import com.fenlenor.shop.R;
import com.fenlenor.shop.Utils.HeaderUtils;
import com.fenlenor.shop.Utils.NetStateUtils;
import com.fenlenor.shop.Utils.ToastUtil;

import java.util.HashMap;

public class ProjectFragment extends BaseFragment {

    /**
     * Assigned by ProjectFragment_ViewBinding's constructor and set back to null by its unbind.
     */
    @BindView(R.id.recy_projectlist)
    RecyclerView recyProjectlist;

    @Override
    protected int setLayout() {
        return R.layout.fragment_project;
    }

    @Override
    protected void initView(View inflate, Bundle savedInstanceState) {

    }

    @Override
    protected void initDatas() {
        onProjectInfo();
    }

    @Override
    protected void processLogic() {

    }

    /**
     * Public way to reload the list; each call sends a fresh request and, on non-empty data,
     * replaces the adapter.
     */
    public void onProjectData() {
        onProjectInfo();
    }

    /*
    * 获取项目信息
    * */
    private void onProjectInfo() {
        // uid and token are read from Baseacivity.tjhdshop with an empty-string default;
        // device_source is always "mall".
        HashMap<String, Object> params = new HashMap<>();
        params.put("device_source", "mall");
        params.put("uid", Baseacivity.tjhdshop.getString("uid", ""));
        params.put("token", Baseacivity.tjhdshop.getString("token", ""));
        // The request runs asynchronously: convert turns the JSON element into a ProjectInfoBean
        // through JsonUtils, and then either onSucess or error runs.
        new HttpClient.Buidler().setBaseUrl(BaseUrl.BaseURL).setApiUrl(BaseUrl.ProjectGetList).setParamser(params).get().setHeadres(HeaderUtils.getInstance()).build().enqueue(new BaseHttpCallBack<ProjectInfoBean>() {
            @Override
            public void error(String message, int code) {
                // Network state is checked before the code, so with no connection the generic
                // toast is shown whatever code was returned.
                if (NetStateUtils.getAPNType(getActivity()) == 0 || !NetStateUtils.isNetworkConnected(getActivity())) {//没有网络
                    ToastUtil.show(getActivity(), "网络异常，请稍后再试");
                } else {//有网络，接口返回错误
                    // Only these two codes clear the stored token through Baseacivity.edit and
                    // start LoginActivity with the extra change=project; any other code just
                    // toasts the server message.
                    if (code == 10101 || code == 401) {
                        Baseacivity.edit.putString("token", "").commit();
                        ToastUtil.show(getActivity(), "账号已失效，请重新登录");
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.putExtra("change", "project");
                        startActivity(intent);
                    } else {
                        ToastUtil.show(getActivity(), message);
                    }
                }
            }

            @Override
            public ProjectInfoBean convert(JsonElement result) {
                return JsonUtils.jsonToClass(result, ProjectInfoBean.class);
            }

            @Override
            public void onSucess(ProjectInfoBean result) {
                // Null or empty data leaves the list untouched, so rows from an earlier successful
                // load stay as they were.
                if (result.getData() != null && result.getData().size() > 0) {
                    // A new layout manager and adapter are created on every non-empty result;
                    // nested scrolling is disabled and the list declares a fixed size.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    recyProjectlist.setLayoutManager(layoutManager);
                    recyProjectlist.setHasFixedSize(true);
                    recyProjectlist.setNestedScrollingEnabled(false);
                    ProjectListAdapter projectListAdapter = new ProjectListAdapter(getActivity(), result.getData());
                    recyProjectlist.setAdapter(projectListAdapter);
                }
            }
        });
    }

}
