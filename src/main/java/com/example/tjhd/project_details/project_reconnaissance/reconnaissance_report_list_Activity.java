/*
 * Reuses the survey list screen of SurveyManagementActivity and supplies only the request.
 * initData reads the enterprise id and the project name from the intent before calling the
 * parent's initData, so mEid is set before the parent runs.
 */
package com.example.tjhd.project_details.project_reconnaissance;

import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.services.ApiService;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * 勘察报告: the project's earlier survey reports (V3En.ProjectSurvey.GetSurveyList of the extras "mEid" and "xm_id").
 */
public class reconnaissance_report_list_Activity extends SurveyManagementActivity {
    private String mEid = "";

    @Override
    public void initData() {
        mEid = getIntent().getStringExtra("mEid");
        mTvPrjName.setText(getIntent().getStringExtra("mproject_name"));
        super.initData();
    }

    @Override
    Call<ResponseBody> surveyList() {
        return ApiManager.getInstance().create(ApiService.class)
                .postV3En_ProjectSurvey_GetSurveyList("V3En.ProjectSurvey.GetSurveyList", mEid, xm_id);
    }
}
