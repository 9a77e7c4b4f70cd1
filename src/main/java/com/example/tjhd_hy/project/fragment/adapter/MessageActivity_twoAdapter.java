/*
 * Shows a list of notice rows plus a trailing load-more footer, each row parsed from a JSON string
 * and sent on to a task screen when tapped. updataList replaces the data and page count, and
 * onBindViewHolder parses each row's JSON by the mode string mtype. A row tap runs an auth check,
 * then the five-argument init fetches the project's tasks and opens a detail screen; for an unread
 * row it also runs the three-argument init to mark the notice read. The footer calls the listener
 * to load more, and one second later compares mCount to decide its own label.
 */
package com.example.tjhd_hy.project.fragment.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.base.ActivityCollectorTJ;
import com.example.base.Util;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.progress_fill.progress_Look_Activity;
import com.example.tjhd.project_details.construction_process.progress.new_progress_details_Activity;
import com.example.tjhd_hy.project.fragment.constructor.Message_two_data;
import com.example.tjhd_hy.project.fragment.eventbas.Refresh_the_red_dot;
import com.example.tjhd_hy.project.utils.ToastUi;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import java.text.DateFormat;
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
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds one item row per entry in mData and, when there is any data, one footer row after them.
 * The listener set through setOnItemClickListener is called from both the footer tap and a
 * successful mark-as-read, so it must be set before either can happen.
 */
public class MessageActivity_twoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    private Context context;
    private Activity mActivity;
    private LayoutInflater inflater;
    /**
     * 底部布局type
     */
    private static final int TYPE_FOOTER=4 ;
    /**
     * View type codes only need to differ from each other; getItemViewType returns just these two.
     */
    private static final int TYPE_ITEM=1 ;
    private OnItemClickListener mListener;
    /**
     * Count passed in by the owner on each updataList; the footer shows only when it is at least
     * 29, and a load-more tap compares its value before and after one second.
     */
    private int mCount;
    /**
     * Replaced as a whole by updataList; each item position indexes straight into it, and the
     * footer sits at index size().
     */
    private ArrayList<Message_two_data> mData;
    /**
     * Mode string that picks the JSON keys read for each row; only the exact text 今日待办 selects the
     * first branch, and every other value uses the gantt keys.
     */
    private String mtype;
    public MessageActivity_twoAdapter(Context context,Activity activity) {
        this.context = context;
        this.mActivity=activity;
        inflater = LayoutInflater.from(context);
    }
    /**
     * A null list becomes an empty one, which makes getItemCount return 0 and so hides the footer
     * too. notifyDataSetChanged rebinds every row, including the footer, whose label resets to its
     * load-more text.
     */
    public void updataList(ArrayList<Message_two_data> data, int count,String type){
        mData = data==null?new ArrayList<>():data;
        mCount=count;
        mtype=type;
        notifyDataSetChanged();
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.mListener = listener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        if(type==TYPE_ITEM){
            final View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_messageactivity_two_item, viewGroup, false);
            RecyclerView.ViewHolder vh= new TYPE_ITEMViewHolder(itemView);
            return vh;
        }else if(type == TYPE_FOOTER){
            final View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.projectmainactivity_adapter_foot, viewGroup, false);
            return  new FootViewHolder(itemView);

        }


        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Item rows go through JSON parsing and the tap handler; anything else is taken as the
        // footer.
        if(holder instanceof TYPE_ITEMViewHolder ){
            // Filled by whichever mode branch runs, then copied into final locals so the click
            // listener can capture them.
            String menterprise_id="";
            String mproject_id="";
            String mglobal_task_id="";
            String mdate="";
            String mObj_exists="";
            String meid="";
            String mId="";
            // The two branches differ only in keys: this one reads task_s_date, task_e_date and
            // global_id and trims the dates, while the other reads gantt_s_date, gantt_e_date and
            // task_global_id and shows the dates untrimmed.
            if (mtype.equals("今日待办")){
                Message_two_data data = mData.get(position);
                String name = "";
                String ifread = "";
                String time = "";
                String jsonid = "";
                String s_time="";
                String e_time="";
                String plan_cycle="";
                String global_id="";
                String enterprise_id="";
                String project_id="";
                String date="";
                String obj_exists="";//0表示项目被删除，1表示项目存在
                String eid="";
                // getString throws when a key is missing, so parsing stops at the first absent key
                // and the fields after it keep their empty defaults.
                try {
                    JSONObject dataStr = new JSONObject(data.getData());
                    name = dataStr.getString("title");
                    ifread=dataStr.getString("ifread");
                    jsonid=dataStr.getString("id");
                    time=dataStr.getString("ctime");
                    JSONObject params = dataStr.getJSONObject("params");
                    s_time=params.getString("task_s_date");
                    e_time=params.getString("task_e_date");
                    plan_cycle=params.getString("plan_cycle");
                    global_id=params.getString("global_id");
                    enterprise_id=params.getString("enterprise_id");
                    project_id=params.getString("project_id");
                    date=params.getString("date");
                    obj_exists=dataStr.getString("obj_exists");
                    // eid is optional: its own try lets a notice without it keep every field
                    // already read.
                    try {
                        eid=params.getString("eid");
                    } catch (JSONException e) { }
                } catch (JSONException e) { e.printStackTrace(); }
                TYPE_ITEMViewHolder tV = (TYPE_ITEMViewHolder) holder;
                ((TYPE_ITEMViewHolder) holder).mTv_Name.setText(name);
                // ifread of 0 shows the red dot; INVISIBLE instead of GONE keeps the row layout
                // the same in both states.
                if (ifread.equals("0")){
                    tV.mView_hong.setVisibility(View.VISIBLE);
                }else {
                    tV.mView_hong.setVisibility(View.INVISIBLE);
                }
                // A JSON null comes back from getString as the text null, so both that and an
                // empty string leave the date range blank.
                if(!s_time.equals("null")&&!s_time.equals("")){
                    // Drops the last 8 characters of both dates, so a 19-character value keeps its
                    // first 11. Only the start value is checked before the end value is cut.
                    String substring = s_time.substring(0, s_time.length() - 8);
                    String substring1 = e_time.substring(0, e_time.length() - 8);
                    ((TYPE_ITEMViewHolder) holder).mTv_s_e_time.setText(substring+"至"+substring1+"共"+plan_cycle+"天");
                }else{
                    ((TYPE_ITEMViewHolder) holder).mTv_s_e_time.setText("");
                }
                // ctime must match this pattern; if it does not, the ParseException is swallowed
                // and the time view keeps whatever text it already had.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {

                    Date beginDate = df.parse(time);
                    ((TYPE_ITEMViewHolder) holder).mTv_time.setText(showTime(beginDate,"yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) { }
                // Hands this branch's values to the shared locals read after both branches.
                menterprise_id=enterprise_id;
                mproject_id=project_id;
                mglobal_task_id=global_id;
                mdate=date;
                mObj_exists=obj_exists;
                meid=eid;
                mId=jsonid;
            }else {
                // Same steps as the 今日待办 branch, except that it reads the gantt keys.
                Message_two_data data = mData.get(position);
                String name = "";
                String ifread = "";
                String time = "";
                String jsonid = "";
                String s_time="";
                String e_time="";
                String plan_cycle="";
                String enterprise_id="";
                String project_id="";
                String date="";
                String obj_exists="";//0表示项目被删除，1表示项目存在
                String task_global_id="";
                String eid="";
                try {
                    JSONObject dataStr = new JSONObject(data.getData());
                    name = dataStr.getString("title");
                    ifread=dataStr.getString("ifread");
                    jsonid=dataStr.getString("id");
                    time=dataStr.getString("ctime");
                    JSONObject params = dataStr.getJSONObject("params");
                    s_time=params.getString("gantt_s_date");
                    e_time=params.getString("gantt_e_date");
                    plan_cycle=params.getString("plan_cycle");
                    enterprise_id=params.getString("enterprise_id");
                    project_id=params.getString("project_id");
                    // task_global_id fills the same slot that global_id fills in the other branch,
                    // and it is later matched against each task's global_id.
                    task_global_id=params.getString("task_global_id");
                    date=params.getString("date");
                    obj_exists=dataStr.getString("obj_exists");
                    try {
                        eid=params.getString("eid");
                    } catch (JSONException e) { }
                } catch (JSONException e) { e.printStackTrace(); }
                TYPE_ITEMViewHolder tV = (TYPE_ITEMViewHolder) holder;
                ((TYPE_ITEMViewHolder) holder).mTv_Name.setText(name);
                if (ifread.equals("0")){
                    tV.mView_hong.setVisibility(View.VISIBLE);
                }else {
                    tV.mView_hong.setVisibility(View.INVISIBLE);
                }
                // Gantt dates are shown exactly as received, with no trimming.
                if(!s_time.equals("null")&&!s_time.equals("")){
                    ((TYPE_ITEMViewHolder) holder).mTv_s_e_time.setText(s_time+"至"+e_time+"共"+plan_cycle+"天");
                }else{
                    ((TYPE_ITEMViewHolder) holder).mTv_s_e_time.setText("");
                }
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {

                    Date beginDate = df.parse(time);
                    ((TYPE_ITEMViewHolder) holder).mTv_time.setText(showTime(beginDate,"yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) { }
                menterprise_id=enterprise_id;
                mproject_id=project_id;
                mglobal_task_id=task_global_id;
                mdate=date;
                mObj_exists=obj_exists;
                meid=eid;
                mId=jsonid;
            }
            // The anonymous listener and callbacks below can capture only effectively final
            // locals, so each value is copied once here.
            String finalObj_exists = mObj_exists;
            String finalGlobal_id = mglobal_task_id;
            String finalEid = meid;
            String finalProject_id = mproject_id;
            String finalEnterprise_id = menterprise_id;
            String finalDate = mdate;
            String finalId = mId;
            ((TYPE_ITEMViewHolder) holder).mView_hong.setTag(finalId);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // obj_exists of 0 marks a deleted project, so the tap only shows a toast and
                    // sends no request.
                    if (finalObj_exists.equals("0")){
                        ToastUi.getToastEmail().ToastShow_tv(context,null, "项目已删除,无法查看详情");
                    }else {
                        // Unread state is captured at tap time, before the request, so a dot
                        // hidden later does not change this tap's decision.
                        final boolean finalUnread = ((TYPE_ITEMViewHolder) holder).mView_hong.getVisibility()==View.VISIBLE;
                        Map<String, String> map = new HashMap<>();
                        map.put("itemId", finalGlobal_id);
                        // The auth check sends the notice's eid, project id, the fixed scope
                        // build, and the task global id as itemId.
                        ApiManager.getInstance().create(ApiService.class).postV3Tj_Polymerized_Messages_AuthCheck("V3Tj.Polymerized_Messages.AuthCheck", finalEid, finalProject_id, "build", map)
                                .enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        String bodyString = responseCode.getBodyString(response);
                                        String ret_code = Utils_Json.getCode_result(bodyString);
                                        // Only code 200 continues; every other code and onFailure
                                        // end the tap silently.
                                        if (ret_code.equals("200")) {
                                            // The data field must be something other than the text
                                            // false to go on; a missing field keeps the default
                                            // false and stops here.
                                            String updataFlag = "false";//为false时不跳转
                                            try {
                                                JSONObject body = new JSONObject(bodyString);
                                                updataFlag = body.getString("data");
                                            } catch (JSONException e) { }
                                            if (updataFlag.equals("false")) {
                                                return;
                                            }
                                            // Both modes make the same call; the mode only changed
                                            // which key filled finalGlobal_id.
                                            if (mtype.equals("今日待办")){
                                                init(finalEnterprise_id, finalProject_id, finalGlobal_id, finalDate,finalEid);
                                            }else {
                                                init(finalEnterprise_id, finalProject_id, finalGlobal_id, finalDate,finalEid);
                                            }
                                            // A read request is sent only when the item has an id
                                            // and its dot was showing when tapped, so items already
                                            // read send nothing.
                                            if (!finalId.equals("")){
                                                if (finalUnread){
                                                    init(finalId,((TYPE_ITEMViewHolder) holder).mView_hong,position);
                                                }
                                            }

                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) { }
                                });



                    }

                }
            });

        }else {
            //数据条数达到29条时显示加载更多（后面可能还有数据）
            if (mCount!=0&&mCount>=29){
                ((FootViewHolder) holder).mTv.setVisibility(View.VISIBLE);
            }else {
                //否则视为没有更多数据，隐藏
                ((FootViewHolder) holder).mTv.setVisibility(View.GONE);
            }
            ((FootViewHolder) holder).mTv.setText("点击加载更多");
            ((FootViewHolder) holder).mTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The label doubles as state: after a load that added nothing it reads 已显示全部
                    // and taps are ignored, until a rebind resets it.
                    String s = ((FootViewHolder) holder).mTv.getText().toString();
                    if (s.equals("已显示全部")){
                        return;
                    }
                    // Snapshot of mCount taken before the listener is asked to load, so the check
                    // below can tell whether updataList changed it.
                    final int int_mCount = mCount;//这里先随便以一个字段记录下请求前的个数，与结果进行比较
                    ((FootViewHolder) holder).mTv.setText("正在加载中...");
                    // The listener is expected to fetch the next page and call updataList, which
                    // changes mCount; the empty string separates this call from the read-count
                    // refresh, which passes 刷新未读消息条数.
                    mListener.onItemClick(position,"");
                    // Handler() binds to the looper of the thread running onClick, here the main
                    // thread. After 1000 ms, a count of 29 before and 58 after restores the
                    // load-more label, while an unchanged 29 shows 已显示全部.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only a changed count shows load-more again; a response
                                    // slower than one second is read as no more data.
                                    if (int_mCount==mCount){
                                        ((FootViewHolder) holder).mTv.setText("已显示全部");
                                    }else {
                                        ((FootViewHolder) holder).mTv.setText("点击加载更多");
                                    }
                                }
                            });
                        }
                    },1000);

                }
            });

        }
    }
    /**
     * Marks one notice as read. On a 200 response it hides the given dot if its row still shows
     * this notice, posts the red-dot refresh event and tells the listener to refresh the unread
     * count.
     */
    private void init(String id, View view, int position) {
        // Sends the notice id to be marked read; view and position are captured by the callback
        // for the updates after success.
        ApiManager.getInstance().create(ApiService.class).postV3Tj_Polymerized_DailyNotice_SetReaded("V3Tj.Polymerized_DailyNotice.SetReaded", id)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String bodyString = responseCode.getBodyString(response);
                        String ret_code = Utils_Json.getCode_result(bodyString);
                        if (ret_code.equals("200")) {

                            // The tag may now belong to another notice if the row was recycled
                            // while the request ran, so the dot is hidden only when the tag still
                            // equals this id.
                            if (id.equals(view.getTag())) {
                                view.setVisibility(View.INVISIBLE);
                            }
                            // Posts a refresh event so subscribers elsewhere can update their red
                            // dots.
                            EventBus.getDefault().post(new Refresh_the_red_dot("刷新红点_MessageActivity_two"));
                            // Position 0 plus this text tells the listener to refresh the unread
                            // count rather than load a page.
                            mListener.onItemClick(0,"刷新未读消息条数");
                        } else if (ret_code.equals("10101")) {
                            // Code 10101 clears stored preferences, finishes the tracked
                            // activities and opens the login screen.
                            Utils_Sp.DeleteAll(context);
                            ActivityCollectorTJ.finishAll(context);
                            context.startActivity(new Intent(context, LoginActivity.class));
                        } else {
                            // Any other code shows the server's message text as a toast.
                            Util.showToast(context, Utils_Json.getCode_msg(bodyString));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });

    }
    /**
     * Asks for the project with fixed arguments 1, 1000 and 1000, finds the task whose global_id
     * matches mglobal_task_id, and opens one of two detail screens by the project's data_version.
     * menterprise_id is passed on only to the older screen.
     */
    private void init(String menterprise_id, String mproject_id, String mglobal_task_id, String mdate,String eid) {

        ApiManager.getInstance().create(ApiService.class).postV3En_Polymerized_Project("V3En.Polymerized.Project", eid, mproject_id, "1", "1000", "1000")
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String bodyString = responseCode.getBodyString(response);
                        String ret_code = Utils_Json.getCode_result(bodyString);
                        if (ret_code.equals("200")) {
                            try {
                                JSONObject data = new JSONObject(bodyString);
                                JSONObject data1 = data.getJSONObject("data");
                                JSONArray task = data1.getJSONArray("task");
                                JSONObject project = data1.getJSONObject("project");
                                // This local eid from the response shadows the method's eid
                                // argument, and it is what both detail screens receive as mEid.
                                String eid = project.getString("enterprise_eid");
                                // Stays true when no task matches, which leads to the failure
                                // toast after the loop.
                                boolean aBoolean = true;
                                for (int i = 0; i < task.length(); i++) {
                                    JSONObject jsonObject = task.getJSONObject(i);
                                    String global_id = jsonObject.getString("global_id");
                                    //按global_id查找对应的任务
                                    if (global_id.equals(mglobal_task_id)){
                                        JSONArray user_role = jsonObject.getJSONArray("user_role");
                                        String  person_type="";
                                        // Stops at the first 责任人 role; if none is found,
                                        // person_type ends as the last role read, or empty for an
                                        // empty array.
                                        for (int j = 0; j <user_role.length() ; j++) {
                                            try {
                                                person_type = user_role.getString(j);
                                                if(person_type.equals("责任人")){
                                                    break;
                                                }
                                            } catch (JSONException e) { }
                                        }
                                            // A project without data_version is treated as 0, so
                                            // any value other than 1 opens the older screen.
                                            String data_version;
                                            try {
                                                data_version=project.getString("data_version");
                                            } catch (JSONException e) {
                                                data_version="0";
                                            }

                                            if(data_version.equals("1")){
                                                // Starting with startActivityForResult needs context
                                                // to be an Activity, since the cast below is made
                                                // without a check.
                                                Intent intent = new Intent(context, new_progress_details_Activity.class);
                                                intent.putExtra("prjid", jsonObject.getString("project_id"));
                                                intent.putExtra("task_id", jsonObject.getString("task_id"));
                                                intent.putExtra("date", mdate );
                                                intent.putExtra("task_name", jsonObject.getString("name"));
                                                intent.putExtra("mEid", eid);
                                                ((Activity) context).startActivityForResult(intent, 666);
                                            }else {
                                                // The older screen gets the task's status fields,
                                                // the chosen role and the global id in addition to
                                                // the shared extras.
                                                Intent intent = new Intent(context, progress_Look_Activity.class);
                                                intent.putExtra("prjid", jsonObject.getString("project_id"));
                                                intent.putExtra("xmname", "");
                                                intent.putExtra("task_id", jsonObject.getString("task_id"));
                                                intent.putExtra("date", mdate );
                                                intent.putExtra("task_name", jsonObject.getString("name"));
                                                intent.putExtra("person_type", person_type);
                                                intent.putExtra("trace_status", jsonObject.getString("trace_status"));
                                                intent.putExtra("final_status", jsonObject.getString("final_status"));
                                                intent.putExtra("global_id", global_id);
                                                intent.putExtra("mEid", eid);
                                                intent.putExtra("progress_type", jsonObject.getString("progress_type"));
                                                intent.putExtra("enterprise_id", menterprise_id);
                                                ((Activity) context).startActivityForResult(intent, 666);
                                            }

                                        // Marks success and stops at the first matching task, so a
                                        // duplicate global_id never opens a second screen.
                                        aBoolean=false;
                                        break;

                                    }
                                }
                                // Reached only when the loop finished without a match; a JSON
                                // error skips this and shows nothing.
                                if(aBoolean){
                                    Util.showToast(context, "查询任务失败");
                                }
                            } catch (JSONException e) { }
                        } else if (ret_code.equals("10101")) {
                            // Same handling of code 10101 as the read request: clear preferences,
                            // finish activities, open login. Other codes are ignored.
                            Utils_Sp.DeleteAll(context);
                            ActivityCollectorTJ.finishAll(context);
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });

    }

    @Override
    public int getItemCount() {
        // An empty list hides the footer too; otherwise the count is one more than the data, for
        // the footer.
        if(mData.size()==0){
            return 0;//如果第一次进来没有请求到数据则不显示
        }
        return mData.size()+1;
    }

    /**
     * 最后一个显示footView进行加载更多
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer; with 3 entries the count is 4, so position 3 is
        // the footer and 0 to 2 are items.
        if(position+1==getItemCount()){
            return TYPE_FOOTER;
        }else{
            return TYPE_ITEM;
        }
    }

    /**
     * Holds the row views, looked up once when the holder is created so that each bind reuses
     * them.
     */
    public class TYPE_ITEMViewHolder extends RecyclerView.ViewHolder{
        /**
         * The red unread dot; its visibility is the unread state read at tap time, and its tag is
         * the notice id.
         */
        View mView_hong;
        TextView mTv_type;
        TextView mTv_Name;
        TextView mTv_time;
        TextView mTv_s_e_time;


        public TYPE_ITEMViewHolder(View itemView){
            super(itemView);
            mView_hong=itemView.findViewById(R.id.projectmainactivity_adapter_view_hong);
            mTv_Name=(TextView) itemView.findViewById(R.id.projectmainactivity_adapter_name);
            mTv_type=itemView.findViewById(R.id.projectmainactivity_adapter_type);
            mTv_time=itemView.findViewById(R.id.projectmainactivity_adapter_time);
            mTv_s_e_time=itemView.findViewById(R.id.projectmainactivity_adapter_s_e_time);

        }
    }

    /**
     * Holds only the footer label, whose text also records the load-more state.
     */
    public class FootViewHolder extends RecyclerView.ViewHolder{
        TextView mTv;
        public FootViewHolder(View itemView) {
            super(itemView);
            mTv=(TextView)itemView.findViewById(R.id.projectmainactivity_adapter_foot_tv);
        }
    }

    /**
     * One callback used for both footer load requests and read-count refreshes, told apart by the
     * string argument.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, String string);
    }

    /**
     * Turns a time into a relative label from the absolute gap to now, so a future time is also
     * shown as some amount ago. Each unit is floor-divided: 90,000 ms gives 1分钟前, 7,200,000 ms
     * gives 2小时前, and 259,200,000 ms gives 3天前. Gaps from the fixed limit in the day branch upward
     * show the date as yyyy-MM-dd.
     */
    public  static String showTime(Date date, String time) {
        if(date==null)
            return "";
        long nowTime = System.currentTimeMillis(); //获取当前时间的毫秒数
        long inputTime = date.getTime(); //获取输入时间的毫秒数

        long diff = Math.abs(nowTime - inputTime); //获取当前毫秒数与输入时间毫秒数之差的绝对值
        String str = "";
        // Gaps of 0 to 999 ms make dSeconds 0 and show 刚刚; 1,000 to 59,999 ms show whole seconds.
        if (diff < 1000 * 60) {
            long dSeconds = diff / 1000;
            if (dSeconds == 0) {
                str = "刚刚";
            } else {
                str = dSeconds + "秒前";
            }
        } else if (diff >= 1000 * 60 && diff < 1000 * 60 * 60) {
            long dMinutes = diff / (1000 * 60);
            str = dMinutes + "分钟前";

        } else if (diff >= 1000 * 60 * 60 && diff < 1000 * 60 * 60 * 24) {
            long dHours = diff / (1000 * 60 * 60);
            str = dHours + "小时前";

        } else if (diff >= 1000 * 60 * 60 * 24 && diff < 1702967296L) {
            long dDay = diff / (1000 * 60 * 60 * 24);
            str = dDay + "天前";

        } else {
            // A new SimpleDateFormat is built on each call, and it formats in the device's default
            // time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            str = format.format(date);
        }
        return str;
    }


}
