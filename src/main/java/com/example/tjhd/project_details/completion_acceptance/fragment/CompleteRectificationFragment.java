/*
 * Shows how many rectifications the project has in each status, and opens the rectification list
 * filtered by the status the user taps. onCreateView finds the four count views, reads global_id
 * from the host activity's intent and wires the four rows. onResume then fetches the counts, so
 * they are requested again each time the fragment resumes. STATUS, KEYS, ROWS and NUMS are
 * parallel arrays matched by index: row ROWS[i] passes STATUS[i] on, and response field KEYS[i]
 * fills the view NUMS[i].
 */
package com.example.tjhd.project_details.completion_acceptance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseFragment;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.project_details.completion_acceptance.AcceptanceRectificationListActivity;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 整改列表: the project's rectification counts by status; a status opens the rectification list filtered by it.
 */
public class CompleteRectificationFragment extends BaseFragment implements BaseInterface {
    /**
     * Labels are passed as text rather than codes, so tapping the second row sends "待整改" to the
     * list screen.
     */
    private static final String[] STATUS = {"全部", "待整改", "待验收", "验收合格"};
    private static final String[] KEYS = {"total", "rectify", "check", "qualified"};
    private static final int[] ROWS = {R.id.fragment_complete_rectification_all, R.id.fragment_complete_rectification_rectify,
            R.id.fragment_complete_rectification_check, R.id.fragment_complete_rectification_qualified};
    private static final int[] NUMS = {R.id.fragment_complete_rectification_all_num, R.id.fragment_complete_rectification_rectify_num,
            R.id.fragment_complete_rectification_check_num, R.id.fragment_complete_rectification_qualified_num};
    private View v;
    /**
     * Sized for the four NUMS entries. initView fills it before onResume issues the request whose
     * callback writes to it.
     */
    private TextView[] mNumTv = new TextView[4];
    /**
     * Empty until initData copies the intent extra. It becomes null if the extra is absent.
     */
    private String global_id = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_complete_rectification, container, false);
        // The views are found here, before onResume starts the request that writes into mNumTv.
        initView();
        initData();
        initViewOper();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requested on every resume rather than once, so returning from the list screen fetches
        // the counts again.
        RectifyStatistics();
    }

    @Override
    public void initView() {
        for (int i = 0; i < NUMS.length; i++) {
            mNumTv[i] = v.findViewById(NUMS[i]);
        }
    }

    @Override
    public void initData() {
        global_id = getActivity().getIntent().getStringExtra("global_id");
    }

    private void RectifyStatistics() {
        ApiManager.getInstance().create(ApiService.class)
                .postV3Tj_CompletedBills_RectifyStatistics("V3Tj.CompletedBills.RectifyStatistics", global_id)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // The callback can arrive after the fragment is detached. Without an
                        // activity, the toast, logout and startActivity calls below cannot run.
                        if (getActivity() == null) return;
                        String bodyString = responseCode.getBodyString(response);
                        String code = Utils_Json.getCode_result(bodyString);
                        if (code.equals("200")) {
                            try {
                                // If the body has no "data" object, this throws before the loop,
                                // and every count keeps its previous text.
                                JSONObject data = new JSONObject(bodyString).getJSONObject("data");
                                for (int i = 0; i < KEYS.length; i++) {
                                    String num = Utils_Json.getStrVal(data, KEYS[i]);
                                    // An empty value from Utils_Json.getStrVal is shown as "0"
                                    // instead of a blank count.
                                    mNumTv[i].setText(num.equals("") ? "0" : num);
                                }
                            } catch (JSONException e) {
                            }
                        } else if (code.equals("10101")) {
                            // Code 10101 calls Utils_Sp.DeleteAll and
                            // ActivityCollectorTJ.finishAll, then starts LoginActivity.
                            Utils_Sp.DeleteAll(getActivity());
                            ActivityCollectorTJ.finishAll(getActivity());
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            Util.showToast(getActivity(), Utils_Json.getCode_msg(bodyString));
                        }
                    }

                    // On a network failure the counts stay as they were and no message is shown.
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
    }

    @Override
    public void initViewOper() {
        for (int i = 0; i < ROWS.length; i++) {
            // Copied into a final local so each listener keeps the label of its own row.
            final String status = STATUS[i];
            LinearLayout row = v.findViewById(ROWS[i]);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Extras are read from the host activity's intent at click time, so duty,
                    // project_name and children are forwarded exactly as the host received them.
                    Intent intent = getActivity().getIntent();
                    Intent mIntent = new Intent(getActivity(), AcceptanceRectificationListActivity.class);
                    mIntent.putExtra("status", status);
                    mIntent.putExtra("global_id", global_id);
                    mIntent.putExtra("duty", intent.getStringExtra("duty"));
                    mIntent.putExtra("project_name", intent.getStringExtra("project_name"));
                    mIntent.putExtra("children", intent.getStringExtra("children"));
                    startActivity(mIntent);
                }
            });
        }
    }
}
