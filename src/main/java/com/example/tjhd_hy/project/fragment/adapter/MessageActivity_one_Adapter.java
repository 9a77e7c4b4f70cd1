/*
 * Renders a RecyclerView list of notification messages, each held as a JSON string, followed by
 * one footer row that drives paging. updataList supplies the strings and a count. onBindViewHolder
 * parses each string into a type badge, title, unread dot and relative time, and keeps the parsed
 * ids for its click handler. A tap first marks an unread message read on the server, then, unless
 * the target no longer exists, sends an access check (AuthCheck or AuthCheck_task) whose success
 * opens the matching detail screen. The footer and read-marking both report back through the
 * OnItemClickListener that the host registers.
 */
package com.example.tjhd_hy.project.fragment.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.base.ActivityCollectorTJ;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.cost.Cost_details_Activity;
import com.example.tjhd.material_plan.material_details.material_details_Activity;
import com.example.tjhd.project_details.construction_process.construction_log_details.Construction_of_the_log_details_Activity;
import com.example.tjhd.project_details.construction_process.progress.new_progress_details_Activity;
import com.example.tjhd.project_details.module.module_project_Activity;
import com.example.tjhd.project_details.please_pay.Please_pay_list_Activity;
import com.example.tjhd.project_details.please_pay.Please_pay_list_DetailsActivity;
import com.example.tjhd.project_details.quality_acceptance.activity.Quality_acceptance_details_Activity;
import com.example.tjhd.project_details.starts.Prj_starts_Activity;
import com.example.tjhd.questions_submitted.Look_question_Activity;
import com.example.tjhd.three_point_zero.activity.Construction_order_details_Activity;
import com.example.tjhd.three_point_zero.quality_acceptance.Quality_acceptanceActivity;
import com.example.tjhd_hy.project.fragment.eventbas.Refresh_the_red_dot;
import com.example.tjhd_hy.project.utils.ToastUi;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 消息主页面adapter
 */
public class MessageActivity_one_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for message rows; every position except the last uses it, see getItemViewType.
     */
    private static final int TYPE_ITEM = 0;  //普通Item View
    /**
     * View type for the single load-more footer row appended after the messages.
     */
    private static final int TYPE_FOOTER = 1;  //底部FootView
    private Context context;
    private LayoutInflater inflater;
    /**
     * One JSON object per message, stored as a string. It is null until updataList is first
     * called, so updataList must run before the RecyclerView asks for getItemCount.
     */
    private ArrayList<String> mData;
    private String mXmlb_auth = "";
    /**
     * Receives footer load-more taps with an empty refresh flag, and read-marking successes with
     * position 0 and refresh "1". Both paths call it without a null check, so it must be set
     * before either can happen.
     */
    private OnItemClickListener mListener; // 声明自定义的接口
    /**
     * Used only to post the footer's delayed label update onto the UI thread.
     */
    private Activity mActivity;
    /**
     * Count reported by the host with the last updataList call. The footer compares it before and
     * after a load to decide whether more pages arrived.
     */
    private int mCount;

    /**
     * The context is also cast to Activity for permission requests and for-result launches, so it
     * must be an Activity for those taps to work.
     */
    public MessageActivity_one_Adapter(Context context, Activity activity) {
        this.context = context;
        this.mActivity = activity;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the backing list and the load count in one step and redraws every row. A null list
     * becomes empty, which makes getItemCount return 0 and hides the footer as well.
     */
    public void updataList(ArrayList<String> mData_updata, int mCount_updata) {
        mData = mData_updata == null ? new ArrayList<String>() : mData_updata;
        this.mCount = mCount_updata;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.projectmainactivity_adapter, parent, false);
            return new ItemViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.projectmainactivity_adapter_foot, parent, false);
            return new FootViewHolder(view);
        }
        // Only the two types returned by getItemViewType reach this method, so this null return is
        // not reached in normal use.
        return null;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Message rows: every field starts empty, so a missing key or an unhandled m_type leaves
        // it blank. The badge is reset because a recycled holder may still show the previous row's
        // badge.
        if (holder instanceof ItemViewHolder) {
            String m_type = "";
            String msg_title = "";
            String mEid = ""; //数据类型是项目资料 需要enterprise_id 项目资料 图纸上拉下拉查询模块 材料订单详情
            String project_name = ""; //权限验证 ，专用于项目资料，项目名称
            String project_id = ""; //项目id
            String mMain_id = ""; //主键id 质量验收 请款
            String mPrivate_qa_id = "";//需要private_qa_id 问题提报 成本
            String enterprise_id = "";//列表详情跳转到  项目资料 图纸上拉下拉查询模块
            String global_project_id = "";//列表详情跳转  项目资料 图纸 质量验收 开工 请款
            String open = ""; //列表详情跳转  请款
            String global_qa_id = "";//列表详情跳转  材料订单详情 问题提报
            String global_task_id = "";//列表详情跳转  施工任务
            String evt_code = "";  //消息状态编号
            String date = "";//施工日期
            String material_id = "";//验证权限 材料订单
            String id = "";//消息id 设置已读
            String obj_exists = "";//是否已被别人删除
            String keep = "";//消息是否已读
            String ctime = "";//消息时间
            ((ItemViewHolder) holder).mTv_type.setVisibility(View.GONE);
            ((ItemViewHolder) holder).mTv_type.setText("");
            // Common keys are read first. getString throws on any absent key, and the empty catch
            // then stops parsing at that point, keeping whatever was already read. For example, a
            // task message without app_params still shows its title and unread dot, but its badge
            // stays hidden and its ids stay empty.
            try {
                JSONObject object = new JSONObject(mData.get(position));
                m_type = object.getString("m_type");//消息类型
                msg_title = object.getString("msg_title");//消息title
                evt_code = object.getString("evt_code");//消息状态编号
                keep = object.getString("keep");//消息是否已读
                ctime = object.getString("ctime");//消息时间
                enterprise_id = object.getString("enterprise_id");
                // The top-level project_id is only the default; the material, quality, report,
                // cost and payment branches replace it with app_params.private_project_id.
                project_id = object.getString("project_id");
                id = object.getString("id");
                obj_exists = object.getString("obj_exists");
                // Each branch below picks a badge colour and label and reads only the app_params
                // keys its click route needs. The badge background must be a GradientDrawable for
                // the setColor cast to work.
                if (m_type.equals("task") || m_type.equals("task_reply")) {
                    JSONObject app_params = object.getJSONObject("app_params");
                    project_name = app_params.getString("project_name");//项目名称
                    global_task_id = app_params.getString("global_task_id");
                    global_qa_id = "";
                    // Only these progress codes carry a date. OP_605 later passes it to the
                    // construction log screen, and the others pass it to the progress details
                    // screen.
                    if (evt_code.equals("OP_002") || evt_code.equals("OP_00201") || evt_code.equals("OP_604") || evt_code.equals("OP_605")) {
                        date = app_params.getString("date");//新增的日期 施工日志的不用查询直接跳
                    }
                    ((ItemViewHolder) holder).mTv_type.setVisibility(View.VISIBLE);
                    ((GradientDrawable) ((ItemViewHolder) holder).mTv_type.getBackground()).setColor(Color.parseColor("#409DFE"));
                    ((ItemViewHolder) holder).mTv_type.setText("施工");
                    // Task messages take eid from app_params. It serves as the access-check
                    // enterprise and is also passed into the task lookup.
                    mEid = app_params.getString("eid");
                } else if (m_type.equals("draw") || m_type.equals("data")) {
                    ((ItemViewHolder) holder).mTv_type.setVisibility(View.VISIBLE);
                    ((GradientDrawable) ((ItemViewHolder) holder).mTv_type.getBackground()).setColor(Color.parseColor("#4bccfc"));
                    if (m_type.equals("data")) {
                        ((ItemViewHolder) holder).mTv_type.setText("资料");
                    } else {
                        ((ItemViewHolder) holder).mTv_type.setText("图纸");
                    }
                    // Drawings and project data read identical keys; only the badge text differs
                    // between them.
                    JSONObject app_params = object.getJSONObject("app_params");
                    project_name = app_params.getString("project_name");//项目资料名称
                    mEid = app_params.getString("eid");
                    global_qa_id = "";
                    global_project_id = app_params.getString("global_project_id");//项目资料接口用的
                    open = "";
                } else if (m_type.equals("material")) {
                    ((ItemViewHolder) holder).mTv_type.setVisibility(View.VISIBLE);
                    ((GradientDrawable) ((ItemViewHolder) holder).mTv_type.getBackground()).setColor(Color.parseColor("#13B5B1"));
                    ((ItemViewHolder) holder).mTv_type.setText("材料");
                    JSONObject app_params = object.getJSONObject("app_params");
                    project_name = app_params.getString("project_name");//项目名称
                    mPrivate_qa_id = "";
                    mMain_id = "";
                    material_id = app_params.getString("private_qa_id");//列表详情跳转  材料订单
                    project_id = app_params.getString("private_project_id");
                    mEid = app_params.getString("eid");
                    global_qa_id = app_params.getString("global_qa_id");
                    open = "";
                    global_project_id = "";
                } else if (m_type.equals("quality_inspect")) {
                    ((ItemViewHolder) holder).mTv_type.setVisibility(View.VISIBLE);
                    ((GradientDrawable) ((ItemViewHolder) holder).mTv_type.getBackground()).setColor(Color.parseColor("#8b72ff"));
                    ((ItemViewHolder) holder).mTv_type.setText("质量");
                    JSONObject app_params = object.getJSONObject("app_params");
                    mEid = app_params.getString("eid");
                    mPrivate_qa_id = "";
                    // main_id identifies the inspection record. It is sent as itemId in the access
                    // check and becomes the main_id extra of the details screen.
                    mMain_id = app_params.getString("main_id");//列表详情跳转  质量
                    open = "";
                    global_qa_id = "";
                    global_project_id = app_params.getString("global_project_id");//列表详情跳转
                    project_id = app_params.getString("private_project_id");
                } else if (m_type.equals("report") || m_type.equals("report_reply")) {//问题提报
                    ((ItemViewHolder) holder).mTv_type.setVisibility(View.VISIBLE);
                    ((GradientDrawable) ((ItemViewHolder) holder).mTv_type.getBackground()).setColor(Color.parseColor("#FCD331"));
                    ((ItemViewHolder) holder).mTv_type.setText("问题");
                    JSONObject app_params = object.getJSONObject("app_params");
                    mPrivate_qa_id = app_params.getString("private_qa_id");
                    project_id = app_params.getString("private_project_id");
                    mEid = app_params.getString("eid");
                    // Report messages override the top-level enterprise_id with the one inside
                    // app_params, and it becomes the enterprise_id extra of the question screen.
                    enterprise_id = app_params.getString("enterprise_id");
                    global_qa_id = app_params.getString("global_qa_id");
                    global_project_id = "";
                    open = "";
                } else if (m_type.equals("start_project")) {//开工
                    ((ItemViewHolder) holder).mTv_type.setVisibility(View.VISIBLE);
                    ((GradientDrawable) ((ItemViewHolder) holder).mTv_type.getBackground()).setColor(Color.parseColor("#409DFE"));
                    ((ItemViewHolder) holder).mTv_type.setText("开工");

                    // Start-project messages need only the global project id, which the click
                    // handler passes straight to the start screen without an access check.
                    JSONObject app_params = object.getJSONObject("app_params");
                    global_project_id = app_params.getString("global_project_id");


                } else if (m_type.equals("cost")) {//成本
                    ((ItemViewHolder) holder).mTv_type.setVisibility(View.VISIBLE);
                    ((GradientDrawable) ((ItemViewHolder) holder).mTv_type.getBackground()).setColor(Color.parseColor("#FF88B8"));
                    ((ItemViewHolder) holder).mTv_type.setText("成本");
                    JSONObject app_params = object.getJSONObject("app_params");
                    mPrivate_qa_id = app_params.getString("private_qa_id");
                    mEid = app_params.getString("eid");
                    project_id = app_params.getString("private_project_id");
                } else if (m_type.equals("payment_request")) {//请款
                    ((ItemViewHolder) holder).mTv_type.setVisibility(View.VISIBLE);
                    ((GradientDrawable) ((ItemViewHolder) holder).mTv_type.getBackground()).setColor(Color.parseColor("#FF88B8"));
                    ((ItemViewHolder) holder).mTv_type.setText("请款");
                    JSONObject app_params = object.getJSONObject("app_params");
                    mEid = app_params.getString("eid");
                    project_id = app_params.getString("private_project_id");
                    global_project_id = app_params.getString("global_project_id");
                    mMain_id = app_params.getString("main_id");
                    // open is later passed through AuthCheck's project_name slot: "1" opens the
                    // payment list, and any other value opens the single request details.
                    open = app_params.getString("open");
                }
            } catch (JSONException e) {
            }
            ((ItemViewHolder) holder).mTv_Name.setText(msg_title);
            // keep "0" marks an unread message and shows the red dot. Any other value, including
            // an empty one after a parse failure, hides it.
            if (keep.equals("0")) {
                ((ItemViewHolder) holder).mView_hong.setVisibility(View.VISIBLE);
            } else {
                ((ItemViewHolder) holder).mView_hong.setVisibility(View.INVISIBLE);
            }
            // ctime must match this pattern, and showTime then turns it into a relative label such
            // as "5分钟前". If parsing fails, the time text is not set here.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date_new = sdf.parse(ctime);
                ((ItemViewHolder) holder).mTv_time.setText(showTime(date_new,"yyyy-MM-dd HH:mm:ss"));
            } catch (ParseException e) {

            }
            {
                // The click handler is an anonymous class, so each parsed value is copied into an
                // effectively final local for it to capture.
                String finalId = id;
                String finalObj_exists = obj_exists;
                String finalM_type = m_type;
                String finalEvt_code = evt_code;
                String finalMEid = mEid;
                String finalProject_id = project_id;
                String finalDate = date;
                String finalEnterprise_id = enterprise_id;
                String finalGlobal_task_id = global_task_id;
                String finalGlobal_project_id = global_project_id;
                String finalMain_id = mMain_id;
                String finalOpen = open;
                String finalPrivate_qa_id = mPrivate_qa_id;
                String finalProject_name = project_name;
                String finalGlobal_qa_id = global_qa_id;
                String finalMaterial_id = material_id;
                ((ItemViewHolder) holder).mView_hong.setTag(finalId);
                // The dot was tagged with this message's id just above, so the asynchronous read
                // callback can tell whether the holder has since been rebound to another message.
                // The listener is replaced on every bind, so it always routes with the current
                // row's values.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read-marking runs only while the dot is showing, and it is independent
                        // of the navigation below. Both requests are asynchronous, so their
                        // responses can arrive in either order.
                        if (((ItemViewHolder) holder).mView_hong.getVisibility() == View.VISIBLE) {
                            init(finalId, ((ItemViewHolder) holder).mView_hong);
                        }
                        // obj_exists "0" means the target was removed, so only a toast is shown.
                        // An empty value left by a parse failure is not "0" and falls through to
                        // routing.
                        if (finalObj_exists.equals("0")) {
                            ToastUi.getToastEmail().ToastShow_tv(context, null, "项目已删除,无法查看详情");
                        } else {
                            // Routing by m_type: every branch except start_project goes through a
                            // server access check first. Nothing opens when that check returns
                            // data "false" or a non-200 code.
                            if (finalM_type.equals("task") || finalM_type.equals("task_reply")) {
                                // Construction logs skip the task lookup. The date travels in
                                // AuthCheck's last argument and becomes the "date" extra.
                                if (finalEvt_code.equals("OP_605")) {//施工日志
                                    AuthCheck("施工日志", finalMEid, "", finalProject_id, "", "", finalDate);
                                } else if (!finalEvt_code.equals("OP_005")) { //任务删除时不跳转
                                    AuthCheck_task(finalEnterprise_id, finalProject_id, finalGlobal_task_id, finalEvt_code, finalDate, finalMEid);
                                }
                            } else if (finalM_type.equals("start_project")) {//开工
                                Intent intent_construction_task = new Intent(context, Prj_starts_Activity.class);
                                intent_construction_task.putExtra("global_id", finalGlobal_project_id);
                                context.startActivity(intent_construction_task);
                            } else if (finalM_type.equals("payment_request")) {//请款
                                // Parameter slots are reused here: main_id is the itemId, and open
                                // rides in the project_name slot to choose between the list and
                                // the details screen.
                                AuthCheck("请款", finalMEid, finalMain_id, finalProject_id, "", finalOpen, finalGlobal_project_id);
                            } else if (finalM_type.equals("cost")) {//成本
                                AuthCheck("成本确认", finalMEid, finalPrivate_qa_id, finalProject_id, "", "", "");
                            } else if (finalM_type.equals("data")) {//项目资料
                                // Without both storage permissions, the tap only requests them
                                // with request code 1 and opens nothing; the user must tap again
                                // after granting.
                                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                        || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                                } else {
                                    AuthCheck("项目资料", finalMEid, "", finalProject_id, finalEnterprise_id, finalProject_name, finalGlobal_project_id);
                                }
                            } else if (finalM_type.equals("report") || finalM_type.equals("report_reply")) {//问题提报
                                // As with materials, global_qa_id goes to the auth check as itemId
                                // and private_qa_id becomes the "code" extra of the question screen.
                                AuthCheck("问题提报", finalMEid, finalPrivate_qa_id, finalProject_id, finalEnterprise_id, "", finalGlobal_qa_id);
                            } else if (finalM_type.equals("draw")) {//图纸
                                // Same permission gate as project data. Both then share
                                // AuthCheck's 施工图纸/项目资料 branch and differ only in the badge label.
                                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                        || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                                } else {
                                    AuthCheck("施工图纸", finalMEid, "", finalProject_id, finalEnterprise_id, finalProject_name, finalGlobal_project_id);
                                }
                            } else if (finalM_type.equals("material")) {//材料订单
                                // These material event codes open nothing. For the rest,
                                // private_qa_id is the order id and global_qa_id fills the last
                                // slot, which AuthCheck sends as itemId.
                                if (!finalEvt_code.equals("OP_599") && !finalEvt_code.equals("OP_507") && !finalEvt_code.equals("OP_50803")
                                        && !finalEvt_code.equals("OP_50801") && !finalEvt_code.equals("OP_50802")) {
                                    AuthCheck("材料订单", finalMEid, finalMaterial_id, finalProject_id, "", "", finalGlobal_qa_id);
                                }
                            } else if (finalM_type.equals("quality_inspect")) {//质量验收
                                // OP_41102 quality events open nothing. Other quality events pass
                                // main_id and the global project id through the check.
                                if (!finalEvt_code.equals("OP_41102")) {
                                    AuthCheck("质量验收", finalMEid, finalMain_id, finalProject_id, "", "", finalGlobal_project_id);
                                }
                            }
                        }
                    }
                });
            }
        } else if (holder instanceof FootViewHolder) {
            // The footer text shows only when the host reported an mCount of at least 29; for
            // example, mCount 12 hides it and 30 shows it. The label is reset to 点击加载更多 on every
            // bind, including the rebind triggered by updataList.
            if(mCount!=0&&mCount>=29){
                ((FootViewHolder) holder).mTv.setVisibility(View.VISIBLE);
            }else{
                ((FootViewHolder) holder).mTv.setVisibility(View.GONE);
            }
            ((FootViewHolder) holder).mTv.setText("点击加载更多");
            ((FootViewHolder) holder).mTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Once a load has returned nothing new, the label reads 已显示全部 and further taps
                    // are ignored until the footer is rebound, which resets the label.
                    if (((FootViewHolder) holder).mTv.getText().toString().equals("已显示全部")) {
                        return;
                    }
                    // Snapshot of mCount taken before asking the host for more. If updataList has
                    // not changed it one second later, the footer treats the list as complete.
                    int int_mCount = mCount;
                    ((FootViewHolder) holder).mTv.setText("正在加载中...");
                    // The host is expected to fetch the next page and call updataList; position is
                    // the footer's own position.
                    mListener.onItemClick(position, "", "");
                    // A fixed one-second wait decides the outcome. A host response slower than
                    // that leaves 已显示全部 showing until updataList's rebind resets the label.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs on the UI thread one second after the tap. A changed
                                    // mCount means updataList delivered new data within that
                                    // second.
                                    if (int_mCount == mCount) {
                                        ((FootViewHolder) holder).mTv.setText("已显示全部");
                                    } else {
                                        ((FootViewHolder) holder).mTv.setText("点击加载更多");
                                    }
                                }
                            });
                        }
                    }, 1000);    //延时1s执行

                }
            });
        }

    }

    /**
     * Sends the message's access check and opens the screen for type only on code 200 with data
     * other than "false". type selects polymerized_type and which value goes into postMap as
     * itemId. The remaining arguments are positional slots whose meaning changes with type; for
     * example, for 施工日志 global_project_id carries the log date, and for 请款 project_name carries
     * open.
     */
    private void AuthCheck(String type, String mEid, String itemId, String project_id, String enterprise_id, String project_name, String global_project_id) {
        String polymerized_type = "";
        Map<String, String> postMap = new HashMap<>();
        // Project data, drawings, logs and payment requests send no itemId, so their check covers
        // only the enterprise and project.
        if (type.equals("施工日志")) {
            polymerized_type = "build";
        } else if (type.equals("成本确认")) {
            polymerized_type = "bill";
            postMap.put("itemId", itemId);
        } else if (type.equals("材料订单")) {
            polymerized_type = "bill";
            postMap.put("itemId", global_project_id);
        } else if (type.equals("问题提报")) {
            polymerized_type = "bill";
            postMap.put("itemId", global_project_id);
        } else if (type.equals("施工图纸") || type.equals("项目资料")) {
            polymerized_type = "project";
        } else if (type.equals("质量验收")) {
            polymerized_type = "quality_inspect";
            postMap.put("itemId", itemId);
        } else if (type.equals("请款")) {
            polymerized_type = "payment_request";
        }
        // The call is asynchronous, and its callbacks run after the click handler has returned,
        // using the arguments captured here.
        ApiManager.getInstance().create(ApiService.class).postV3Tj_Polymerized_Messages_AuthCheck("V3Tj.Polymerized_Messages.AuthCheck",
                mEid, project_id, polymerized_type, postMap)
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String result = responseCode.getBodyString(response);
                        String code_result = Utils_Json.getCode_result(result);
                        // Every non-200 code ends silently here, with no message and no login
                        // redirect.
                        if (code_result.equals("200")) {
                            // Defaults to "false", so a body without a data key, or one that fails
                            // to parse, opens nothing.
                            String data = "false";
                            try {
                                JSONObject object = new JSONObject(result);
                                data = object.getString("data");
                            } catch (JSONException e) {
                            }
                            // getString turns a JSON boolean into "true" or "false". Any value
                            // other than the literal false, such as true, therefore grants access.
                            if (data.equals("false")) {
                                return;
                            } else {
                                if (type.equals("施工日志")) {
                                    Intent intent = new Intent(context, Construction_of_the_log_details_Activity.class);
                                    // The log screen receives the date that arrived in the
                                    // global_project_id slot.
                                    intent.putExtra("date", global_project_id);
                                    intent.putExtra("mproject_id", project_id);
                                    intent.putExtra("enterprise_eid", mEid);
                                    context.startActivity(intent);
                                } else if (type.equals("成本确认")) {
                                    Intent intent = new Intent(context, Cost_details_Activity.class);
                                    intent.putExtra("id", itemId);
                                    intent.putExtra("mEid", mEid);
                                    context.startActivity(intent);
                                } else if (type.equals("材料订单")) {
                                    Intent intent = new Intent(context, material_details_Activity.class);
                                    intent.putExtra("eid", mEid);
                                    intent.putExtra("id", itemId);
                                    intent.putExtra("project_id", project_id);
                                    context.startActivity(intent);
                                } else if (type.equals("问题提报")) {
                                    Intent intent = new Intent(context, Look_question_Activity.class);
                                    intent.putExtra("code", itemId);
                                    intent.putExtra("xm_id", project_id);
                                    intent.putExtra("mEid", mEid);
                                    intent.putExtra("enterprise_id", enterprise_id);
                                    context.startActivity(intent);
                                } else if (type.equals("施工图纸") || type.equals("项目资料")) {
                                    // Drawings and project data open the same module screen with
                                    // type 资料管理, keyed by the private project id and the global
                                    // project id.
                                    Intent intent = new Intent(context, module_project_Activity.class);
                                    intent.putExtra("project_id", project_id);
                                    intent.putExtra("project_name", project_name);
                                    intent.putExtra("enterprise_eid", mEid);
                                    intent.putExtra("global_id", global_project_id);
                                    intent.putExtra("type", "资料管理");
                                    context.startActivity(intent);
                                } else if (type.equals("质量验收")) {
                                    Intent intent = new Intent(context, Quality_acceptance_details_Activity.class);
                                    intent.putExtra("main_id", itemId);
                                    intent.putExtra("enterprise_eid", mEid);
                                    intent.putExtra("global_id", global_project_id);
                                    context.startActivity(intent);
                                } else if (type.equals("请款")) {
                                    // Here project_name holds the open flag from the message: "1"
                                    // lists all requests of the project, and anything else opens
                                    // the single request named by itemId.
                                    if (project_name.equals("1")) {
                                        Intent intent = new Intent(context, Please_pay_list_Activity.class);
                                        intent.putExtra("global_id", global_project_id);
                                        context.startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(context, Please_pay_list_DetailsActivity.class);
                                        intent.putExtra("main_id", itemId);
                                        context.startActivity(intent);
                                    }
                                }
                            }
                        }
                    }

                    // Network failures are ignored, so the tap has no visible effect.
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });
    }


    /**
     * Access check for task messages, using polymerized_type build and the global task id as
     * itemId. On success it hands every argument to the six-argument init, which resolves the task
     * and picks the screen by evt_code.
     */
    private void AuthCheck_task(String mEnterprise_id, String project_id, String global_task_id, String evt_code, String date, String mEid) {
        Map<String, String> postMap = new HashMap<>();
        postMap.put("itemId", global_task_id);
        ApiManager.getInstance().create(ApiService.class).postV3Tj_Polymerized_Messages_AuthCheck("V3Tj.Polymerized_Messages.AuthCheck",
                mEid, project_id, "build", postMap)
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String result = responseCode.getBodyString(response);
                        String code_result = Utils_Json.getCode_result(result);
                        if (code_result.equals("200")) {
                            String data = "false";
                            try {
                                JSONObject object = new JSONObject(result);
                                data = object.getString("data");
                            } catch (JSONException e) {
                            }
                            if (data.equals("false")) {
                                return;
                            } else {
                                // Calls the six-argument init overload, which is separate from the
                                // two-argument read-marking init.
                                init(mEnterprise_id, project_id, global_task_id, evt_code, date, mEid);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });
    }

    private void init(String mEnterprise_id, String project_id, String global_task_id, String evt_code, String date, String mEid) {
        // Requests the project with fixed arguments and no task id, so matching by global_task_id
        // happens on the client in the loop below.
        ApiManager.getInstance().create(ApiService.class)
                .postV3En_Polymerized_Project("V3En.Polymerized.Project", mEid, project_id, "1", "1000", "1000")
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String result = responseCode.getBodyString(response);
                        String code_msg = Utils_Json.getCode_result(result);
                        if (code_msg.equals("200")) {
                            try {
                                JSONObject object = new JSONObject(result);
                                JSONObject object_data = object.getJSONObject("data");
                                // A missing task array, project object or enterprise_eid throws
                                // into the empty catch, so nothing opens.
                                JSONArray jsonArray = object_data.getJSONArray("task");
                                JSONObject project = object_data.getJSONObject("project");
                                // The progress screen is given this enterprise_eid from the
                                // project response, not the eid from the message.
                                String enterprise_eid = project.getString("enterprise_eid");

                                // A task that is not in the returned list, or an evt_code without
                                // a branch below, opens nothing.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object1 = jsonArray.getJSONObject(i);
                                    String global_id = object1.getString("global_id");
                                    if (global_id.equals(global_task_id)) {
                                        // OP_001 and OP_006 open the same order details screen
                                        // with identical extras.
                                        if (evt_code.equals("OP_001")) {
                                            Intent intent1 = new Intent(context, Construction_order_details_Activity.class);
                                            intent1.putExtra("xmname", "");
                                            intent1.putExtra("xm_id", object1.getString("project_id"));
                                            intent1.putExtra("mAuth", mXmlb_auth);
                                            intent1.putExtra("code", object1.getString("code"));
                                            intent1.putExtra("price_status", object1.getString("price_status"));
                                            intent1.putExtra("global_id", global_id);
                                            intent1.putExtra("final_status", object1.getString("final_status"));
                                            context.startActivity(intent1);
                                        } else if (evt_code.equals("OP_002") || evt_code.equals("OP_00201") || evt_code.equals("OP_604")) {
                                            Intent intent = new Intent(context, new_progress_details_Activity.class);
                                            intent.putExtra("prjid", object1.getString("project_id"));
                                            intent.putExtra("task_id", object1.getString("task_id"));
                                            intent.putExtra("date", date);
                                            intent.putExtra("task_name", object1.getString("name"));
                                            intent.putExtra("mEid", enterprise_eid);
                                            ((Activity) context).startActivityForResult(intent, 666);

                                        } else if (evt_code.equals("OP_00301") || evt_code.equals("OP_00302")) {
                                            // OP_00301, OP_00302 and OP_004 all open the quality
                                            // screen for result with request code 10, passing the
                                            // user's roles as the JSON text of user_role.
                                            JSONArray user_roleJArry = object1.getJSONArray("user_role");
                                            Intent intent_construction_task_details = new Intent(context, Quality_acceptanceActivity.class);
                                            intent_construction_task_details.putExtra("xmname", "");
                                            intent_construction_task_details.putExtra("xm_id", object1.getString("project_id"));
                                            intent_construction_task_details.putExtra("id", object1.getString("task_id"));
                                            intent_construction_task_details.putExtra("person_type", user_roleJArry.toString());
                                            intent_construction_task_details.putExtra("trace_status", object1.getString("trace_status"));
                                            intent_construction_task_details.putExtra("global_id", global_id);
                                            ((Activity) context).startActivityForResult(intent_construction_task_details, 10);
                                        } else if (evt_code.equals("OP_004")) {
                                            JSONArray user_roleJArry = object1.getJSONArray("user_role");
                                            Intent intent_construction_task_details = new Intent(context, Quality_acceptanceActivity.class);
                                            intent_construction_task_details.putExtra("xmname", "");
                                            intent_construction_task_details.putExtra("xm_id", object1.getString("project_id"));
                                            intent_construction_task_details.putExtra("id", object1.getString("task_id"));
                                            intent_construction_task_details.putExtra("person_type", user_roleJArry.toString());
                                            intent_construction_task_details.putExtra("trace_status", object1.getString("trace_status"));
                                            intent_construction_task_details.putExtra("global_id", global_id);
                                            ((Activity) context).startActivityForResult(intent_construction_task_details, 10);
                                        } else if (evt_code.equals("OP_006")) {
                                            Intent intent1 = new Intent(context, Construction_order_details_Activity.class);
                                            intent1.putExtra("xmname", "");
                                            intent1.putExtra("xm_id", object1.getString("project_id"));
                                            intent1.putExtra("mAuth", mXmlb_auth);
                                            intent1.putExtra("code", object1.getString("code"));
                                            intent1.putExtra("price_status", object1.getString("price_status"));
                                            intent1.putExtra("global_id", global_id);
                                            intent1.putExtra("final_status", object1.getString("final_status"));
                                            context.startActivity(intent1);
                                        }
                                        // Scanning ends after the first task with a matching
                                        // global_id, whether or not its evt_code opened a screen.
                                        break;
                                    }
                                }
                            } catch (JSONException e) {

                            }
                        } else if (code_msg.equals("10101")) {
                            // Code 10101 clears the stored preferences, finishes every tracked
                            // activity and returns to the login screen.
                            Utils_Sp.DeleteAll(context);
                            ActivityCollectorTJ.finishAll(context);
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
    }

    /**
     * Marks one message read on the server; only a 200 response hides the red dot (if its row
     * still shows this message), posts Refresh_the_red_dot and asks the listener to refresh the
     * unread count.
     */
    private void init(String id, View view) {
        ApiManager.getInstance().create(ApiService.class)
                .postV3Tj_Polymerized_Messages_SetReaded("V3Tj.Polymerized_Messages.SetReaded",
                        id)
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String result = responseCode.getBodyString(response);
                        String code_msg = Utils_Json.getCode_result(result);
                        if (code_msg.equals("200")) {
                            if (id.equals(view.getTag())) {
                                view.setVisibility(View.INVISIBLE);
                            }
                            EventBus.getDefault().post(new Refresh_the_red_dot("刷新红点"));
                            mListener.onItemClick(0, "1", "刷新未读消息条数");
                        } else if (code_msg.equals("10101")) {
                            Utils_Sp.DeleteAll(context);
                            ActivityCollectorTJ.finishAll(context);
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        } else {
                            // Any other code shows the server's message and leaves the dot
                            // visible; neither the red-dot event nor the host's unread count
                            // refresh is sent.
                            com.example.base.Util.showToast(context, Utils_Json.getCode_msg(result));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
    }

    @Override
    public int getItemCount() {
        // One extra slot is added for the footer whenever there is at least one message. For
        // example, 30 messages give 31 rows, while an empty list gives 0, so the footer disappears
        // too.
        return mData.size() == 0 ? 0 : mData.size() + 1; //加入footerview
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer: with 30 messages, position 30 is TYPE_FOOTER and
        // positions 0 to 29 are message rows.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    //条目点击监听
    public interface OnItemClickListener {
        /**
         * refresh and info tell the calls apart: footer taps send two empty strings, while
         * read-marking sends position 0, "1" and a refresh description.
         */
        void onItemClick(int position, String refresh, String info);
    }

    /**
     * 设置Item的点击监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Holds the four views of a message row. The type badge's background must be a
     * GradientDrawable because onBindViewHolder recolours it for each message type.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView mTv_Name;
        TextView mTv_time;
        TextView mTv_type;
        View mView_hong;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mView_hong = itemView.findViewById(R.id.projectmainactivity_adapter_view_hong);
            mTv_Name = (TextView) itemView.findViewById(R.id.projectmainactivity_adapter_name);
            mTv_type = (TextView) itemView.findViewById(R.id.projectmainactivity_adapter_type);
            mTv_time = (TextView) itemView.findViewById(R.id.projectmainactivity_adapter_time);
        }
    }

    /**
     * Holds the footer's single label, which serves both as the load-more button and as its status
     * text.
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {
        TextView mTv;

        public FootViewHolder(View itemView) {
            super(itemView);
            mTv = (TextView) itemView.findViewById(R.id.projectmainactivity_adapter_foot_tv);
        }
    }

    /**
     * Converts a date into a relative label based on the absolute gap to now, so a future time is
     * treated like a past one. Each band counts whole units, truncated toward zero. For example, a
     * gap of 150000 ms gives 150 s, then 2 minutes, so "2分钟前"; a gap under one second gives "刚刚".
     */
    public static String showTime(Date date, String format) {
        // 显示日期
        if (date == null) {
            return "";
        }
        // Because the difference is taken as an absolute value, a ctime slightly ahead of the
        // device clock still yields a small positive gap.
        long delta = Math.abs(System.currentTimeMillis() - date.getTime());
        String text = null;
        // 一分钟内
        if (delta < 60L * 1000L) {
            // seconds is 0 only for a gap under 1000 ms.
            long seconds = toSeconds(delta);
            text = (seconds == 0 ? "刚刚" : seconds + "秒前");
            // 一分钟至一小时
        } else if (delta >= 60 * 1000 && delta < 60 * 1000 * 60) {
            long minutes = toMinutes(delta);
            text = minutes + "分钟前";
            // 一小时至一天
        } else if (delta >= 60 * 1000 * 60 && delta < 60 * 1000 * 60 * 24) {
            long hours = toHours(delta);
            text = hours + "小时前";
            // 一天以上按天显示
        } else if (delta >= 60 * 1000 * 60 * 24 && delta < 1702967296L) {
            // From one day up to the fixed limit in the condition, the label counts whole days;
            // for example, 2.5 days gives "2天前".
            long days = toDays(delta);
            text = days + "天前";
        } else {
            // At or beyond that limit, only the calendar date is shown, in the yyyy-MM-dd pattern
            // without the time of day.
            text = new SimpleDateFormat("yyyy-MM-dd").format(date);
        }

        return text;
    }

    /**
     * The unit helpers chain integer divisions, each truncating, so toDays(delta) equals delta /
     * 86400000 rounded down.
     */
    private static long toSeconds(long date) {
        return date / 1000L;
    }

    private static long toMinutes(long date) {
        return toSeconds(date) / 60L;
    }

    private static long toHours(long date) {
        return toMinutes(date) / 60L;
    }

    private static long toDays(long date) {
        return toHours(date) / 24L;
    }
}
