/*
 * Shows a list of projects, each held as a JSON string, as cards with a name, a date range,
 * planned and actual progress bars, a to-do dot, a favourite star, a start/finish button and a
 * refuse button. Each bind parses its row's JSON again, then shows or hides every control from the
 * stage, establish type, status, duty list and the auth values of role ids 85 and 105. The
 * start/finish button runs a chain of server calls, dialogs and an activity start, and clicks end
 * up in the OnItemClickListener, which must be set before any click. The width of a full progress
 * bar is measured once, kept in the shared field screen_width and cached in the "screenWidth"
 * preferences.
 */
package com.example.tjhd.multiple_projects.adapter;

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
import com.example.tjhd.multiple_projects.dialog.TeamRefusedDialog;
import com.example.tjhd.multiple_projects.dialog.starts_dialog;
import com.example.tjhd.multiple_projects.startWork_Activity;
import com.example.tjhd_hy.project.utils.ToastUi;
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

public class multiple_project_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context mContext;
    private static final int TYPE_ITEM = 0;
    private ArrayList<String> items;
    private multiple_project_Adapter.OnItemClickListener mListener;
    private Activity mActivity;
    private starts_dialog mDialog;
    /**
     * Width in pixels that 100% progress maps to. A value of 0 means it is not known yet, so the
     * next bound row measures it after layout and saves it.
     */
    private int screen_width = 0;
    private int mCount;


    /**
     * Replaces the whole backing list and redraws every row. A null list becomes an empty one, so
     * getItemCount and onBindViewHolder never read a null list.
     */
    public void updataList(ArrayList<String> list, int Count) {
        this.items = list == null ? new ArrayList<String>() : list;
        mCount = Count;
        notifyDataSetChanged();
    }

    /**
     * The context is used for preferences, toasts, dialogs and login redirects. The activity is
     * used for startActivityForResult and for sizing dialog windows.
     */
    public multiple_project_Adapter(Context context, Activity activity) {
        this.mContext = context;
        this.mActivity = activity;
        inflater = LayoutInflater.from(context);

        // Reads the width cached by an earlier adapter. It stays 0 until some row has been
        // measured at least once.
        if (screen_width == 0) {
            screen_width = context.getSharedPreferences("screenWidth", Context.MODE_PRIVATE).getInt("width", 0);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType only returns TYPE_ITEM, so every holder created here is an
        // ItemViewHolder.
        switch (viewType) {
            case TYPE_ITEM://one
                holder = new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_multiple_project, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        if (holder instanceof ItemViewHolder) {

            // The spacer view mView shows only under the last row. For example, with 5 items it
            // shows at position 4 only.
            if (position == items.size() - 1) {
                ((ItemViewHolder) holder).mView.setVisibility(View.VISIBLE);
            } else {
                ((ItemViewHolder) holder).mView.setVisibility(View.GONE);
            }

            // Starts as an empty array, so the item click can always stringify it, giving "[]"
            // when the row has no "duty" key.
            JSONArray duty_array = new JSONArray();
            ArrayList<String> list = new ArrayList<>();

            // Defaults used when a key is missing. The progress values default to "0" so the bars
            // can still be sized when parsing stops early.
            String project_id = "", enterprise_id = "",
                    project_name = "", enterprise_eid = "",
                    global_id = "", plan_start = "", todo = "";
            String plan_end = "", plan_cycle = "", plan_progress = "0", real_progress = "0", stage = "";
            String real_start = "", gantt_plan_start = "", gantt_plan_cycle = "";
            String establish_type = "";//立项方式
            String status = "";//状态
            String address = "";
            String concern = "";
            /**
             * 项目经理85权限
             * 关注105权限
             * */
            String auth85 = "", auth105 = "";
            // The keys are read in order with getString, so the first missing key throws and every
            // later key keeps its default. The outer catch swallows the error and the row binds
            // with whatever was read.
            try {
                JSONObject jsonObject_one = new JSONObject(items.get(position));

                establish_type = Utils_Json.getStrVal(jsonObject_one, "establish_type");
                status = Utils_Json.getStrVal(jsonObject_one, "status");
                project_name = jsonObject_one.getString("project_name");
                plan_start = jsonObject_one.getString("plan_start");
                plan_end = jsonObject_one.getString("plan_end");
                plan_cycle = jsonObject_one.getString("plan_cycle");
                plan_progress = jsonObject_one.getString("plan_progress");
                real_progress = jsonObject_one.getString("real_progress");
                concern = jsonObject_one.getString("concern");
                address = jsonObject_one.getString("address");
                stage = jsonObject_one.getString("stage");
                global_id = jsonObject_one.getString("global_id");
                enterprise_id = jsonObject_one.getString("enterprise_id");
                enterprise_eid = jsonObject_one.getString("enterprise_eid");
                project_id = jsonObject_one.getString("project_id");
                real_start = jsonObject_one.getString("real_start");
                todo = jsonObject_one.getString("todo");
                // The gantt keys are optional. Without them both stay empty and are passed on
                // empty to the start flow.
                try {
                    gantt_plan_start = jsonObject_one.getString("gantt_plan_start");
                    gantt_plan_cycle = jsonObject_one.getString("gantt_plan_cycle");
                } catch (JSONException e) {

                }

                // Scans the role list for ids "85" and "105" and keeps their auth strings, with a
                // later duplicate overwriting an earlier one. If "role" is missing, both stay
                // empty, which hides the start/finish button and the star.
                try {
                    JSONArray role = jsonObject_one.getJSONArray("role");
                    for (int i = 0; i < role.length(); i++) {
                        JSONObject jsonObject = role.getJSONObject(i);
                        String id = jsonObject.getString("id");
                        if (id.equals("85")) {
                            auth85 = role.getJSONObject(i).getString("auth");
                        } else if (id.equals("105")) {
                            auth105 = role.getJSONObject(i).getString("auth");
                        }
                    }
                } catch (JSONException e) {

                }
                // Copies the duty names into list so that contains("项目经理") can decide the refuse
                // button. duty_array is kept whole for the item click.
                try {
                    duty_array = jsonObject_one.getJSONArray("duty");
                    for (int i = 0; i < duty_array.length(); i++) {
                        list.add(duty_array.getString(i));
                    }
                } catch (JSONException e) {

                }

            } catch (JSONException e) {

            }


            final ItemViewHolder holder_normal = (multiple_project_Adapter.ItemViewHolder) holder;

            //判断是否代办红点显示
            holder_normal.mImage_db.setVisibility(todo.equals("true") ? View.VISIBLE : View.GONE);

            // The width is still unknown, so sizing waits until mViewProgress has been laid out.
            // The progress values are copied into finals because the Runnable runs later.
            if (screen_width == 0) {
                // A finished (P3) project shows 100 as its actual progress, whatever the data
                // says.
                final String finalReal_progress = stage.equals("P3") ? "100" : real_progress;
                final String finalPlan_progress = plan_progress;
                holder_normal.mViewProgress.post(new Runnable() {
                    @Override
                    public void run() {

                        // The measured track width becomes the shared screen_width, so later binds
                        // take the direct branch below.
                        screen_width = holder_normal.mViewProgress.getWidth();

                        SharedPreferences sharedPreferences = mContext.getSharedPreferences("screenWidth", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putInt("width", screen_width);
                        // Saves the width right away, so adapters built later read it in the
                        // constructor.
                        editor.commit();

                        // parseInt needs whole-number text such as "45". Bar height is 10dp
                        // converted to pixels.
                        setViewLayoutParams(holder_normal.mSj_view, Integer.parseInt(finalReal_progress), Util.dip2px(mContext, 10f), screen_width);
                        holder_normal.mSj_tv.setText("实际" + finalReal_progress + "%");

                        setViewLayoutParams(holder_normal.mJh_view, Integer.parseInt(finalPlan_progress), Util.dip2px(mContext, 10f), screen_width);
                        holder_normal.mJh_tv.setText("计划" + finalPlan_progress + "%");
                    }
                });
            } else {
                // The width is already known, so the bars are sized at once. A P3 row is then
                // widened to 100% further down.
                setViewLayoutParams(holder_normal.mSj_view, Integer.parseInt(real_progress), Util.dip2px(mContext, 10f), screen_width);
                holder_normal.mSj_tv.setText("实际" + real_progress + "%");

                setViewLayoutParams(holder_normal.mJh_view, Integer.parseInt(plan_progress), Util.dip2px(mContext, 10f), screen_width);
                holder_normal.mJh_tv.setText("计划" + plan_progress + "%");
            }


            holder_normal.mName.setText(project_name);//项目名称

            /**
             *  M2阶段按钮显示‘开工’
             *  P1阶段按钮显示‘竣工’
             * */
            if (stage.equals("M2")) {
                // The button text both labels the action and is read back in the click handler to
                // pick the server flow.
                holder_normal.mButton_completion.setText("开工");
            } else if (stage.equals("P1")) {
                holder_normal.mButton_completion.setText("竣工");
            }

            /**
             * 如果项目阶段为竣工阶段，进行特殊处理
             * */
            if (stage.equals("P3")) {
                // A finished project gets a full actual bar, a completion image and no progress
                // icons or percent labels. Both branches set all five views, so a recycled holder
                // keeps nothing from its previous row.
                setViewLayoutParams(holder_normal.mSj_view, 100, Util.dip2px(mContext, 10f), screen_width);//竣工阶段将进度条设置为100%
                holder_normal.mImage_complete.setVisibility(View.VISIBLE);

                holder_normal.progress_image_jh.setVisibility(View.INVISIBLE);
                holder_normal.progress_image_sj.setVisibility(View.INVISIBLE);

                holder_normal.mJh_tv.setVisibility(View.GONE);
                holder_normal.mSj_tv.setVisibility(View.GONE);
            } else {
                holder_normal.mImage_complete.setVisibility(View.GONE);

                holder_normal.progress_image_jh.setVisibility(View.VISIBLE);
                holder_normal.progress_image_sj.setVisibility(View.VISIBLE);

                holder_normal.mJh_tv.setVisibility(View.VISIBLE);
                holder_normal.mSj_tv.setVisibility(View.VISIBLE);
            }


            // A JSON null read with getString arrives as the text "null", so that and an empty
            // value both blank the date. Otherwise the text reads "<start>至<end>共<plan_cycle>天".
            if (plan_start.equals("null") || plan_start.equals("")) {
                holder_normal.mTime.setText("");
            } else {
                holder_normal.mTime.setText(
                        Util.nYr_HH(plan_start, "月日") + "至" + Util.nYr_HH(plan_end, "月日") + "共" + plan_cycle + "天"
                );//时间内容
            }

            /**
             * 如果项目阶段为M2 和 P1则需要控制按钮显示，否则将按钮关闭
             * 85权限为RW时显示按钮
             * */
            if (stage.equals("M2") || stage.equals("P1")) {
                // The start/finish button shows only in stages M2 or P1 and only when the role-85
                // auth is "RW".
                if (auth85.equals("RW")) {
                    holder_normal.mButton_completion.setVisibility(View.VISIBLE);
                } else {
                    holder_normal.mButton_completion.setVisibility(View.GONE);
                }
            } else {
                holder_normal.mButton_completion.setVisibility(View.GONE);
            }

            // Final copies captured by the click listeners, because the locals above are
            // reassigned.
            final String finalGlobal_id = global_id;
            final String finalReal_start = real_start;
            final String finalGantt_plan_start = gantt_plan_start;
            final String finalGantt_plan_cycle = gantt_plan_cycle;

            /**
             * 开工/竣工按钮
             * */
            holder_normal.mButton_completion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current label picks the flow. "竣工" runs the completion check and then
                    // the dialog, and any other label, "开工" included, runs CheckTaskStatus.
                    String text = holder_normal.mButton_completion.getText().toString().trim();
                    //判断是开工还是竣工，如果是竣工，则需要进行质检验证
                    if (text.equals("竣工")) {
                        /**
                         * 质检通过则显示dialog
                         * */
                        check_completion(text, position, finalGlobal_id, finalReal_start, finalGantt_plan_start, finalGantt_plan_cycle);
                    } else {
                        /**
                         * 判断状态是否符合
                         * */
                        CheckTaskStatus(finalGlobal_id, finalGantt_plan_start, finalGantt_plan_cycle);
                    }

                }
            });

            final String finalEnterprise_id = enterprise_id;
            final String finalProject_id = project_id;
            final String finalEnterprise_eid = enterprise_eid;
            final String finalProject_name = project_name;
            final String finalStage = stage;
            final JSONArray finalDuty_array = duty_array;
            final String finalAddress = address;

            holder_normal.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured at bind time, the literal "item", and the duty
                    // array as JSON text, for example ["项目经理"].
                    mListener.onItemClick(position, "item", finalProject_id, finalEnterprise_id,
                            finalProject_name, finalEnterprise_eid, finalGlobal_id, finalAddress, finalStage, finalDuty_array.toString());
                }
            });

            /**
             * 关注105权限
             * */
            if (auth105.equals("RW")) {
                // The star shows only with role-105 auth "RW". A concern value of "1" gives the
                // filled star and any other value the empty one.
                holder_normal.mImageStars.setVisibility(View.VISIBLE);
                holder_normal.mImageStars.setImageResource(concern.equals("1") ?
                        R.drawable.adapter_favor_project_item_stars_true : R.drawable.adapter_favor_project_item_stars_false);
            } else {
                holder_normal.mImageStars.setVisibility(View.GONE);
            }

            holder_normal.mImageStars.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands global_id to the listener, which then decides what happens to the
                    // favourite.
                    mListener.onFavorClick(finalGlobal_id);
                }
            });

            /**
             * 立项方式为3、状态不为15、项目阶段为B3/M2/P1
             * 且职责中有项目经理时显示操作按钮，否则不显示
             * */
            if (establish_type.equals("3") && !status.equals("15") && (stage.equals("B3") || stage.equals("M2") || stage.equals("P1")) &&
                    list.contains("项目经理")) {
                // For example, establish_type "3", status "10", stage "M2" and a duty list holding
                // "项目经理" show the button. The same row with status "15" hides it.
                holder_normal.mButton_refused.setVisibility(View.VISIBLE);
            } else {
                holder_normal.mButton_refused.setVisibility(View.GONE);
            }

            holder_normal.mButton_refused.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTeamRefusedDialog(finalProject_id);
                }
            });

        }
    }

    /**
     * Opens a refuse dialog for the project that cannot be dismissed by back or by touching
     * outside, sized to 0.7 by Util.setDialogWindow. On submit it toasts success and asks the
     * listener to reload.
     */
    private void showTeamRefusedDialog(String project_id1) {
        TeamRefusedDialog mDialog = new TeamRefusedDialog(mContext, project_id1);
        mDialog.setCancelable(false);//dialog不可取消
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        Util.setDialogWindow(mActivity, mDialog, 0.7);

        mDialog.setOnSubmitClickListener(new TeamRefusedDialog.OnSubmitClickListener() {
            @Override
            public void onSubmitClick() {
                ToastUi.getToastEmail().ToastShow_textview(mContext, null, "操作成功");
                mListener.onRefreshClick();
            }
        });
    }

    /**
     * Asks the server whether the task may start. Code "200" opens startWork_Activity with the
     * gantt values and global_id under request code 1, so the host activity's onActivityResult
     * gets the outcome. Code "10101" clears stored preferences, closes every tracked activity and
     * opens login. Any other code toasts the server message.
     */
    private void CheckTaskStatus(String global_id, String gantt_plan_start, String gantt_plan_cycle) {
        String method_status = "V3En.Polymerized.CheckTaskStatus";
        ApiManager.getInstance().create(ApiService.class).postV3En_Polymerized_CheckTaskStatus(method_status, global_id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                String body = responseCode.getBodyString(response);

                String code = Utils_Json.getCode_result(body);
                String code_msg = Utils_Json.getCode_msg(body);
                if (code.equals("200")) {
                    Intent intent = new Intent(mActivity, startWork_Activity.class);
                    intent.putExtra("gantt_plan_start", gantt_plan_start);
                    intent.putExtra("gantt_plan_cycle", gantt_plan_cycle);
                    intent.putExtra("global_id", global_id);
                    mActivity.startActivityForResult(intent, 1);
                } else if (code.equals("10101")) {
                    Utils_Sp.DeleteAll(mContext);
                    ActivityCollectorTJ.finishAll(mContext);
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    Util.showToast(mContext, code_msg);
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Sends a ProStatus request with status "2" and check "true" before the finish dialog is
     * shown. Only code "200" leads on to showdialog, and "10101" leads to the same logout path as
     * CheckTaskStatus.
     */
    private void check_completion(String text, int position, String global_id, String real_start, String gantt_plan_start, String gantt_plan_cycle) {
        String method_status = "V3En.Polymerized.ProStatus";

        Map<String, String> map = new HashMap<>();
        map.put("check", "true");
        ApiManager.getInstance().create(ApiService.class).postV3En_Polymerized_ProStatus(method_status, global_id, "2", map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                String body = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(body);
                String msg = Utils_Json.getCode_msg(body);

                if (code.equals("200")) {
                    showdialog(text, position, global_id, real_start, gantt_plan_start, gantt_plan_cycle);
                } else if (code.equals("10101")) {
                    Utils_Sp.DeleteAll(mContext);
                    ActivityCollectorTJ.finishAll(mContext);
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    Util.showToast(mContext, msg);
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }


    /**
     * Shows the start/finish dialog with the real start and gantt values, kept in mDialog, not
     * cancelable and sized to 0.8 of the window. Its dismiss callback sends the actual status
     * change.
     */
    private void showdialog(String text, int position, String global_id, String real_start, String gantt_plan_start, String gantt_plan_cycle) {
        mDialog = new starts_dialog(mContext, text, real_start, gantt_plan_start, gantt_plan_cycle);
        mDialog.setCancelable(false);//dialog不可取消
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        Util.setDialogWindow(mActivity, mDialog, 0.8);

        mDialog.setOndismissClickListener(new starts_dialog.OndismissClickListener() {
            @Override
            public void ondismissClick(String isStarts, String end_time, String days) {

                String responseStatus_method = "V3En.Polymerized.ProStatus";

                // Status "1" is the default. A label other than "开工" or "竣工" therefore sends
                // status "1" with an empty map.
                String responseStatus = "1";
                Map<String, String> map = new HashMap<>();


                // Starting sends the chosen date as real_start together with order_cycle, the day
                // count. Finishing sends only real_end with status "2".
                if (isStarts.equals("开工")) {//开工
                    map.put("real_start", end_time);
                    responseStatus = "1";
                    map.put("order_cycle", days);
                } else if (isStarts.equals("竣工")) {//竣工
                    map.put("real_end", end_time);//结束时间
                    responseStatus = "2";
                }
                ApiManager.getInstance().create(ApiService.class).postV3En_Polymerized_ProStatus(responseStatus_method, global_id, responseStatus, map).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        String body = responseCode.getBodyString(response);
                        String code = Utils_Json.getCode_result(body);

                        // Only code "200" triggers a list refresh through the listener. Codes
                        // other than "10101" give no feedback.
                        if (code.equals("200")) {
                            mListener.onRefreshClick();
                        } else if (code.equals("10101")) {
                            Utils_Sp.DeleteAll(mContext);
                            ActivityCollectorTJ.finishAll(mContext);
                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });
            }
        });
    }

    /**
     * Sets the bar width to progress/100 of wdith_max, dropping the fraction, with a floor of 1
     * pixel, and sets the height to dp. For example, 37 on 800 gives 0.37f times 800, which is
     * about 296.0000038 and becomes 296. A value of 0 gives 0, which is raised to 1. Since the
     * float is inexact, 29 on 100 gives 0.28999999 times 100 and so 28.
     */
    public static void setViewLayoutParams(View view, int progress, int dp, int wdith_max) {
        BigDecimal b = new BigDecimal(wdith_max);

        Float float_progress = Float.valueOf(progress) / 100;

        BigDecimal float_b = new BigDecimal(float_progress);

        int i = float_b.multiply(b).intValue();

        if (i == 0) {
            i = 1;
        }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        // Returns early when the size is already right, which avoids a needless setLayoutParams
        // and the new layout pass it asks for.
        if (layoutParams.height == dp && layoutParams.width == i) {
            return;
        } else {
            layoutParams.width = i;
            layoutParams.height = dp; // View original height (XML declared) can be retrieved via
            // getLayoutParams as well
            view.setLayoutParams(layoutParams);
        }


    }


    /**
     * Looks up each child view once per inflated row, so binds only set values and visibility.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView mTime, mName, mJh_tv, mSj_tv;
        Button mButton_completion, mButton_refused;
        /**
         * mViewProgress is the track measured for the full width, and mView is the spacer shown
         * only under the last row.
         */
        View mSj_view, mJh_view, mViewProgress, mView;
        ImageView mImage_db, mImage_complete, mImageStars, progress_image_jh, progress_image_sj;

        public ItemViewHolder(View itemView) {
            super(itemView);

            mTime = (TextView) itemView.findViewById(R.id.adapter_multiple_project_time);//时间
            mName = (TextView) itemView.findViewById(R.id.adapter_multiple_project_name);//项目名称
            mButton_completion = (Button) itemView.findViewById(R.id.adapter_multiple_project_completion_button);//竣工按钮
            mSj_view = itemView.findViewById(R.id.adapter_multiple_project_sj_progress_view);//实际进度
            mJh_view = itemView.findViewById(R.id.adapter_multiple_project_jh_progress_view);//计划进度

            mJh_tv = (TextView) itemView.findViewById(R.id.adapter_multiple_project_jh_progress_tv);
            mSj_tv = (TextView) itemView.findViewById(R.id.adapter_multiple_project_sj_progress_tv);

            mImage_db = (ImageView) itemView.findViewById(R.id.home_fragment_multiple_project_db_image);//待办小红点
            mImage_complete = (ImageView) itemView.findViewById(R.id.adapter_multiple_project_complete_image);//已竣工照片
            progress_image_jh = (ImageView) itemView.findViewById(R.id.adapter_multiple_project_jh_progress_image);
            progress_image_sj = (ImageView) itemView.findViewById(R.id.adapter_multiple_project_sj_progress_image);
            mImageStars = (ImageView) itemView.findViewById(R.id.adapter_multiple_project_stars);

            mViewProgress = itemView.findViewById(R.id.adapter_multiple_project_progress_view);
            mView = itemView.findViewById(R.id.adapter_multiple_project_view);

            mButton_refused = (Button) itemView.findViewById(R.id.adapter_multiple_project_refused_button);

        }
    }

    /**
     * Callbacks from the list to its host: a row click with the project fields, a reload request
     * after a successful status change or refuse submit, and a star click carrying global_id.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, String item, String projectId, String enterpriseId,
                         String project_name, String enterprise_eid_free, String global_id,
                         String address, String stage, String duty);

        void onRefreshClick();

        void onFavorClick(String project_id);
    }

    public void setOnItemClickListener(multiple_project_Adapter.OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty, so nothing is bound before updataList runs.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the one card layout.
        return TYPE_ITEM;
    }
}
