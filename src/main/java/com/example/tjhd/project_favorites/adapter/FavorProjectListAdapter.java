/*
 * Shows favourited projects as cards. Each item is a JSON string that is parsed on every bind into
 * schedule text, planned and actual progress bars, a to-do marker and a start or complete button.
 * updataList sets the backing list, and onBindViewHolder wires the star to the listener's
 * onItemClick and the button to one of two server checks. Starting goes through CheckTaskStatus
 * and then opens startWork_Activity for result. Completing goes through check_completion and then
 * showdialog, whose dismissal posts the status change and calls onItemRefresh on code 200. In all
 * three network callbacks, code 10101 clears stored preferences, finishes every tracked activity
 * and opens LoginActivity.
 */
package com.example.tjhd.project_favorites.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.base.ActivityCollectorTJ;
import com.example.base.Util;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.multiple_projects.dialog.starts_dialog;
import com.example.tjhd.multiple_projects.startWork_Activity;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import java.math.BigDecimal;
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
 * items stays null until the first updataList call, and getItemCount reports 0 until then.
 */
public class FavorProjectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private Activity mActivity;

    /**
     * This is the only view type, because getItemViewType returns it for every position, so the
     * null branch in onCreateViewHolder is not reached.
     */
    private static final int TYPE_TITLE = 0;//子项

    private ArrayList<String> items;
    private OnItemClickListener mListener;
    /**
     * This is read once at construction from the "screenWidth" preferences. If nothing was stored
     * it is 0, which makes every progress bar 1 pixel wide.
     */
    private int screen_width;
    /**
     * This holds only the most recent dialog, because each showdialog call replaces it.
     */
    private starts_dialog mDialog;

    public FavorProjectListAdapter(Context mContext, Activity mActivity) {
        this.mContext = mContext;
        this.mActivity = mActivity;
        SharedPreferences sharedPreferences_fix = mContext.getSharedPreferences("screenWidth", Context.MODE_PRIVATE);
        screen_width = sharedPreferences_fix.getInt("width", 0);
    }

    /**
     * A null list becomes an empty one. A non-null list is kept by reference, so the caller's
     * later edits appear at the next notify.
     */
    public void updataList(ArrayList<String> list) {
        if (list == null) {
            items = new ArrayList<>();
        } else {
            items = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_multiple_project, parent, false);
            return new ItemViewHolder(view);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            // The trailing view is shown only under the last row. Other rows set it GONE
            // explicitly, because recycled holders keep the visibility from their earlier binding.
            if (position == (items.size() - 1)) {
                ((ItemViewHolder) holder).mView.setVisibility(View.VISIBLE);
            } else {
                ((ItemViewHolder) holder).mView.setVisibility(View.GONE);
            }
            // These defaults survive whenever parsing stops early. The progress defaults are "0"
            // so that parseInt below still gets a number.
            String role_auth = "";
            String plan_start = "";
            String plan_cycle = "";
            String plan_end = "";
            String plan_progress = "0";
            String real_progress = "0";
            String project_name = "";
            String stage = "";
            String realStart = "";
            String ganttPlanStart = "";
            String ganttPlanCycle = "";
            String global_id = "";
            String todo = "";
            try {
                final JSONObject jsonObject = new JSONObject(items.get(position));
                project_name = jsonObject.getString("project_name");
                plan_start = jsonObject.getString("plan_start");
                plan_end = jsonObject.getString("plan_end");
                plan_cycle = jsonObject.getString("plan_cycle");
                plan_progress = jsonObject.getString("plan_progress");
                real_progress = jsonObject.getString("real_progress");
                todo = jsonObject.getString("todo");
                global_id = jsonObject.getString("global_id");
                stage = jsonObject.getString("stage");
                realStart = jsonObject.getString("real_start");
                // If gantt_plan_start is present but gantt_plan_cycle is missing, the start value
                // is kept and the cycle becomes "". If the start is missing, both stay "".
                try {
                    ganttPlanStart = jsonObject.getString("gantt_plan_start");
                    ganttPlanCycle = jsonObject.getString("gantt_plan_cycle");
                } catch (JSONException e) {
                    ganttPlanCycle = "";
                }

                // The first role entry whose id is "85" supplies role_auth. With no such entry, or
                // no role array, role_auth stays "" and the button is hidden.
                JSONArray jsonArray = jsonObject.getJSONArray("role");
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject json = jsonArray.getJSONObject(j);
                    String json_id = json.getString("id");
                    if (json_id.equals("85")) {
                        JSONObject role = jsonArray.getJSONObject(j);
                        role_auth = role.getString("auth");
                        break;
                    }
                }
            } catch (JSONException e) {
            }
            // These are final copies for the click listeners below, because the locals above are
            // reassigned and cannot be captured.
            final String finalGlobal_id = global_id;
            final String finalStage = stage;
            final String finalPlan_start = plan_start;
            final String finalPlan_cycle = plan_cycle;

            final String finalRealStart = realStart;
            final String finalGanttPlanStart = ganttPlanStart;
            final String finalGanttPlanCycle = ganttPlanCycle;
            // getString returns the text "null" for a JSON null, so both "null" and "" mean there
            // is no planned period and the time line is left blank.
            if (plan_start.equals("null") || plan_start.equals("")) {
                ((ItemViewHolder) holder).mTime.setText("");
            } else {
                ((ItemViewHolder) holder).mTime.setText(Util.nYr_HH(plan_start, "月日")
                        + "至" + Util.nYr_HH(plan_end, "月日") + "共" + plan_cycle + "天");
            }

            ((ItemViewHolder) holder).mName.setText(project_name);

            // Only M2 and P1 set a label, and other stages leave the recycled text unchanged. The
            // visibility rule below hides the button for those stages anyway.
            switch (stage) {
                case "M2":
                    ((ItemViewHolder) holder).mButton_completion.setText("开工");
                    break;
                case "P1":
                    ((ItemViewHolder) holder).mButton_completion.setText("竣工");
                    break;
            }

            if (todo.equals("true")) {
                ((ItemViewHolder) holder).mImage_db.setVisibility(View.VISIBLE);
            } else {
                ((ItemViewHolder) holder).mImage_db.setVisibility(View.GONE);
            }

            // real_progress must be integer text, because parseInt rejects decimals such as
            // "42.5". The bar height is 10 passed through Util.dip2px.
            setViewLayoutParams(((ItemViewHolder) holder).mSj_view,
                    Integer.parseInt(real_progress), Util.dip2px(mContext,10), screen_width);
            ((ItemViewHolder) holder).mSj_tv.setText("实际" + real_progress + "%");
            setViewLayoutParams(((ItemViewHolder) holder).mJh_view,
                    Integer.parseInt(plan_progress), Util.dip2px(mContext,10), screen_width);
            ((ItemViewHolder) holder).mJh_tv.setText("计划" + plan_progress + "%");

            // Stage P3 forces the actual bar to full width whatever real_progress says, shows the
            // completion image and hides the percentage labels and their images. Other stages
            // restore all of these, because the holder may have shown P3 before.
            if (finalStage.equals("P3")) {
                setViewLayoutParams(((ItemViewHolder) holder).mSj_view,
                        100, Util.dip2px(mContext,10), screen_width);
                ((ItemViewHolder) holder).mImage_complete.setVisibility(View.VISIBLE);//图片
                ((ItemViewHolder) holder).progress_image_jh.setVisibility(View.INVISIBLE);
                ((ItemViewHolder) holder).progress_image_sj.setVisibility(View.INVISIBLE);
                ((ItemViewHolder) holder).mJh_tv.setVisibility(View.GONE);//计划
                ((ItemViewHolder) holder).mSj_tv.setVisibility(View.GONE);//实际
            } else {
                ((ItemViewHolder) holder).mImage_complete.setVisibility(View.GONE);
                ((ItemViewHolder) holder).progress_image_jh.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).progress_image_sj.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).mJh_tv.setVisibility(View.VISIBLE);//计划
                ((ItemViewHolder) holder).mSj_tv.setVisibility(View.VISIBLE);//实际
            }

            ((ItemViewHolder) holder).mImageStars.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This hands back the project's global_id. Nothing in this adapter changes the
                    // star image, so the caller decides what a tap means.
                    mListener.onItemClick(finalGlobal_id);
                }
            });

            // The button is shown only when the stage is M2 or P1 and role 85 has auth "RW".
            if ((stage.equals("M2") || stage.equals("P1")) && role_auth.equals("RW")) {
                ((ItemViewHolder) holder).mButton_completion.setVisibility(View.VISIBLE);
            } else {
                ((ItemViewHolder) holder).mButton_completion.setVisibility(View.GONE);
            }

            ((ItemViewHolder) holder).mButton_completion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The branch follows the button's current text, set from stage above, rather
                    // than stage itself. Any text other than "竣工" goes to the start-work check.
                    String type = ((ItemViewHolder) holder).mButton_completion.getText().toString().trim();
                    // On this branch type is always "竣工". It is carried through check_completion
                    // into the dialog, which decides the fields sent later.
                    if (type.equals("竣工")) {
                        check_completion(type, position, finalGlobal_id, finalRealStart, finalPlan_start, finalPlan_cycle);
                    } else {
                        CheckTaskStatus(finalGlobal_id, finalGanttPlanStart, finalGanttPlanCycle);
                    }
                }
            });

        }
    }

    /**
     * This asks the server whether the project's tasks allow starting work. The gantt values are
     * only forwarded to the next screen and are not sent in this request.
     */
    private void CheckTaskStatus(String global_id, String gantt_plan_start, String gantt_plan_cycle) {
        Call<ResponseBody> call = ApiManager.getInstance().create(ApiService.class)
                .postV3En_Polymerized_CheckTaskStatus("V3En.Polymerized.CheckTaskStatus", global_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String result = responseCode.getBodyString(response);
                String code_result = Utils_Json.getCode_result(result);
                // On code 200 the start screen opens with request code 1, so its result goes to
                // mActivity's onActivityResult and not to this adapter.
                if (code_result.equals("200")) {
                    Intent intent = new Intent(mActivity, startWork_Activity.class);
                    intent.putExtra("gantt_plan_start", gantt_plan_start);
                    intent.putExtra("gantt_plan_cycle", gantt_plan_cycle);
                    intent.putExtra("global_id", global_id);
                    mActivity.startActivityForResult(intent, 1);
                } else if (code_result.equals("10101")) {
                    // The order is: clear the stored preferences, finish the tracked activities,
                    // then start the login screen from mContext.
                    Utils_Sp.DeleteAll(mContext);
                    ActivityCollectorTJ.finishAll(mContext);
                    Intent i = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(i);
                } else {
                    String code_msg = Utils_Json.getCode_msg(result);
                    Util.showToast(mContext, code_msg);
                }
            }

            // A network failure is ignored here, so the user gets no message and the button can
            // simply be tapped again.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * This pre-checks completion by posting ProStatus with status "2" and check "true". Only code
     * 200 opens the dialog, and any other code except 10101 shows the server's message as a toast.
     */
    private void check_completion(String type, int position, String global_id, String real_start, String plan_start, String plan_cycle) {
        Map<String, String> map = new HashMap<>();
        map.put("check", "true");
        Call<ResponseBody> call = ApiManager.getInstance().create(ApiService.class).postV3En_Polymerized_ProStatus(
                "V3En.Polymerized.ProStatus", global_id, "2", map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String result = responseCode.getBodyString(response);
                String code_result = Utils_Json.getCode_result(result);
                if (code_result.equals("200")) {
                    showdialog(type, position, global_id, real_start, plan_start, plan_cycle);
                } else if (code_result.equals("10101")) {
                    Utils_Sp.DeleteAll(mContext);
                    ActivityCollectorTJ.finishAll(mContext);
                    Intent i = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(i);
                } else {
                    String code_msg = Utils_Json.getCode_msg(result);
                    Util.showToast(mContext, code_msg);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * The bar width is width_px times progress/100, truncated. For example, 1080 and 42 give 0.42f
     * (about 0.41999999), times 1080 is about 453.6, and intValue yields 453.
     */
    public static void setViewLayoutParams(View view, int progress, int height_dp, int width_px) {

        //将屏幕宽度分为100份，42%占42份。取42份对应的值
        int progress_width = new BigDecimal(width_px).multiply(new BigDecimal((float) progress / 100)).intValue();
        // A zero width is raised to 1, so a bar at 0% or on an unknown screen width stays 1 pixel
        // wide.
        if (progress_width == 0) {
            progress_width = 1;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The params are reassigned only when the height or width differs, so rebinding with
        // unchanged values does not call setLayoutParams again.
        if ((params.height != height_dp)
                || (params.width != progress_width)) {
            params.width = progress_width;
            params.height = height_dp;
            view.setLayoutParams(params);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * The star tap calls onItemClick, and a successful status change from the dialog calls
     * onItemRefresh. Both are invoked on mListener without a null check, so the listener must be
     * set before either can happen.
     */
    public interface OnItemClickListener {
        void onItemClick(String globalId);

        void onItemRefresh();
    }

    @Override
    public int getItemCount() {
        // Before the first updataList call items is null, and this reports no rows instead of
        // throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_TITLE;
    }

    /**
     * This looks up every child view once per inflated row, so binding only sets values and does
     * not search the layout again.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView mTime;
        TextView mName;
        Button mButton_completion;//完工、开工
        View mSj_view;//实际
        View mJh_view;//计划
        TextView mJh_tv;//计划
        TextView mSj_tv;//实际
        ImageView mImage_db;//代办
        ImageView mImage_complete;//完成的显示图片
        ImageView progress_image_jh;
        ImageView progress_image_sj;
        ImageView mImageStars;
        View mViewProgress;
        View mView;

        public ItemViewHolder(View view) {
            super(view);
            mTime = (TextView) view.findViewById(R.id.adapter_multiple_project_time);
            mName = (TextView) view.findViewById(R.id.adapter_multiple_project_name);
            mButton_completion = (Button) view.findViewById(R.id.adapter_multiple_project_completion_button);
            mSj_view = view.findViewById(R.id.adapter_multiple_project_sj_progress_view);
            mJh_view = view.findViewById(R.id.adapter_multiple_project_jh_progress_view);
            mJh_tv = (TextView) view.findViewById(R.id.adapter_multiple_project_jh_progress_tv);
            mSj_tv = (TextView) view.findViewById(R.id.adapter_multiple_project_sj_progress_tv);
            mImage_db = (ImageView) view.findViewById(R.id.home_fragment_multiple_project_db_image);
            mImage_complete = (ImageView) view.findViewById(R.id.adapter_multiple_project_complete_image);
            progress_image_jh = (ImageView) view.findViewById(R.id.adapter_multiple_project_jh_progress_image);
            progress_image_sj = (ImageView) view.findViewById(R.id.adapter_multiple_project_sj_progress_image);
            mImageStars = (ImageView) view.findViewById(R.id.adapter_multiple_project_stars);
            // The star image is set once at creation to the favourited drawable, and binding never
            // changes it, so every row shows the same star.
            mImageStars.setImageResource(R.drawable.adapter_favor_project_item_stars_true);
            mViewProgress = view.findViewById(R.id.adapter_multiple_project_progress_view);
            mView = view.findViewById(R.id.adapter_multiple_project_view);
        }
    }

    /**
     * The dialog cannot be dismissed by back or by touching outside it. It is sized to a 0.8 ratio
     * through Util.setDialogWindow after show. The status request is sent only from the dismiss
     * callback.
     */
    private void showdialog(final String type, final int position, final String global_id, final String real_start, final String plan_start, final String plan_cycle) {
        mDialog = new starts_dialog(mContext, type, real_start, plan_start, plan_cycle);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        Util.setDialogWindow(mActivity, mDialog, 0.8);
        mDialog.setOndismissClickListener(new starts_dialog.OndismissClickListener() {
            @Override
            public void ondismissClick(String type, String userinfo, String order_cycle) {
                Map<String, String> param = new HashMap<>();
                // "开工" sends status "1" with real_start and order_cycle, and "竣工" sends status "2"
                // with real_end. Any other type sends status "1" with no parameters.
                String status = "1";
                if (type.equals("开工")) {
                    param.put("real_start", userinfo);
                    param.put("order_cycle", order_cycle);
                } else if (type.equals("竣工")) {
                    param.put("real_end", userinfo);
                    status = "2";
                }
                Call<ResponseBody> call = ApiManager.getInstance().create(ApiService.class).postV3En_Polymerized_ProStatus(
                        "V3En.Polymerized.ProStatus", global_id, status, param);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String result = responseCode.getBodyString(response);
                        String code_result = Utils_Json.getCode_result(result);
                        // On code 200 the listener is asked to refresh, so the list is rebuilt by
                        // the caller and not updated in place. Codes other than 200 and 10101 show
                        // no message here, unlike the two checks.
                        if (code_result.equals("200")) {
                            mListener.onItemRefresh();
                        } else if (code_result.equals("10101")) {
                            Utils_Sp.DeleteAll(mContext);
                            ActivityCollectorTJ.finishAll(mContext);
                            Intent i = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(i);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });
            }
        });
    }
}
