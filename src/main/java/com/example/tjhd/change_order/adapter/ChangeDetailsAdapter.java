/*
 * Renders the detail screen of a change order as a single RecyclerView list of mixed rows. Each
 * Look_change item's type picks the row layout, and its JSON string supplies the content.
 * updataList swaps in the whole list and redraws it. getItemViewType, onCreateViewHolder and
 * onBindViewHolder then route each position to one of the inner holder classes by that type.
 * Binding re-parses the item's JSON on every call, falls back to empty defaults when keys are
 * missing, and resets many views because holders are recycled between rows. Detail rows pass cost
 * entries to ChangeDetailsEffectAdapter and attachments to Image_File_GridAdapter, while history
 * rows build a ChangeDetailsHistoryAdapter only when the user expands them.
 */
package com.example.tjhd.change_order.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.base.Util;
import com.example.image.NoScrollGridView;
import com.example.tjhd.R;
import com.example.tjhd.change_order.constructor.HistoryCostBean;
import com.example.tjhd.change_order.constructor.Look_change;
import com.example.tjhd.change_order.constructor.historical_record;
import com.example.tjhd.progress_fill.adapter.Image_File_GridAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for the change-detail list; one instance serves every row kind, and the row kind comes
 * only from each item's type.
 */
public class ChangeDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept for creating nested layout managers and child adapters, and cast to Activity for the
     * image grids, so it must be an Activity whenever rows with attachments are bound.
     */
    private Context context;
    /**
     * Values returned by Look_change.getType() are compared against these codes; view type 100 is
     * handled separately with no named constant.
     */
    private final static int TYPE_TITLE = 0;//标题
    private final static int TYPE_BGDXX = 1;//变更单信息
    private final static int TYPE_BGMX = 2;//变更明细
    private final static int TYPE_BGZJ = 3;//变更造价
    private final static int TYPE_BGYX = 4;//变更影响
    private final static int TYPE_SPXX = 5;//审批信息
    private final static int TYPE_LSJL = 6;//历史记录


    /**
     * Stays null until updataList is first called; getItemCount treats null as an empty list, so
     * no row is bound before then.
     */
    private ArrayList<Look_change> items;

    public ChangeDetailsAdapter(Context context) {
        this.context = context;

    }

    /**
     * Stores the given list itself rather than a copy, and redraws every row; passing null
     * installs an empty list so later size and get calls never meet null.
     */
    public void updataList(ArrayList<Look_change> items) {
        this.items = items == null ? new ArrayList<Look_change>() : items;
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // The item's own type is the view type, so a data type outside the codes handled in
        // onCreateViewHolder gets no holder.
        return items.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each branch inflates its own layout against the parent without attaching it, as
        // RecyclerView requires, and wraps it in the matching holder.
        if (viewType == TYPE_TITLE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.material_details_adapter_title, parent, false);
            mVH_TITLE holder = new mVH_TITLE(v);
            return holder;
        } else if (viewType == TYPE_BGDXX) {//变更单信息
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_change_unit_details, parent, false);
            mVH_BGDXX holder = new mVH_BGDXX(v);
            return holder;
        } else if (viewType == TYPE_BGMX) {//变更明细
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_change_details_bgmx, parent, false);
            mVH_BGMX holder = new mVH_BGMX(v);
            return holder;
        } else if (viewType == TYPE_BGYX) {//变更影响
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_change_details_bgyx, parent, false);
            mVH_BGYX holder = new mVH_BGYX(v);
            return holder;
        } else if (viewType == TYPE_SPXX) {//审批信息
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_look_change_detail_spxx, parent, false);
            mVH_SPXX holder = new mVH_SPXX(v);
            return holder;
        } else if (viewType == TYPE_BGZJ) {//变更造价
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_look_change_detail_bgzj, parent, false);
            mVH_BGZJ holder = new mVH_BGZJ(v);
            return holder;
        } else if (viewType == TYPE_LSJL) {//历史记录
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_look_change_detail_lsjl, parent, false);
            mVH_LSJL holder = new mVH_LSJL(v);
            return holder;

        }else if(viewType==100){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.act_moren_hui, parent, false);
            mVH_MR holder = new mVH_MR(v);
            return holder;
        }
        // Reached only for a view type that none of the branches above match.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder_, int position) {
        // The bean is read once here and each branch picks its fields from bean.getJson().
        Look_change bean = items.get(position);
        if (holder_ instanceof mVH_TITLE) {
            mVH_TITLE holder = (mVH_TITLE) holder_;
            holder.mTv_name.setText(bean.getTag());
            // Only the title for the change-order information section shows a status; the status
            // comes from that item's JSON under "status".
            if (bean.getTag().equals("变更(洽商)单信息")) {
                JSONObject json = null;
                try {
                    json = new JSONObject(bean.getJson());
                    String status = json.getString("status");//单据状态
                    // Only the withdrawn and effective statuses change the text colour; other
                    // statuses are shown in whatever colour the view already has.
                    if (status.equals("已撤回")) {
                        ((mVH_TITLE) holder_).mTv_state.setTextColor(Color.parseColor("#FFCCCCCC"));
                    } else if (status.equals("变更生效")) {
                        ((mVH_TITLE) holder_).mTv_state.setTextColor(Color.parseColor("#FF4DE9C9"));
                    }
                    ((mVH_TITLE) holder_).mTv_state.setText(status);
                } catch (JSONException e) {
                }
            } else {
                // Other titles clear the state text, because a recycled holder may still show the
                // status from an earlier bind.
                holder.mTv_state.setText("");
            }
        } else if (holder_ instanceof mVH_BGDXX) {//变更单信息
            // Every displayed field starts empty, so a JSONException part-way through leaves the
            // fields read before it and blanks for the rest.
            JSONObject json = null;
            String prj_name = "";
            String code = "";
            String create_at = "";
            String unit = "";
            String why = "";
            String money = "";
            // These start as empty arrays rather than null, so the length check and get_user_str
            // below work even when parsing fails early.
            JSONArray copy = new JSONArray();
            JSONArray create = new JSONArray();
            JSONArray createImages = null;
            try {
                json = new JSONObject(bean.getJson());
                prj_name = json.getString("project_name");//项目名称
                code = json.getString("code");//四单CODE
                create_at = json.getString("publish_at");//编制时间
                String change_type = json.getString("change_type");//变更类型
                unit = json.getString("build_name");//建设方

                why = json.getString("reason");//变更原因
                String content = json.getString("content");//变更内容
                money = json.getString("total");//变更金额
                // The "user" object is required; if it is missing, control jumps to the outer
                // catch and creator and copy lists stay empty.
                JSONObject user = json.getJSONObject("user");
                try {
                    JSONArray images = json.getJSONArray("file");
                } catch (JSONException e) {
                    createImages = new JSONArray();
                }
                // A missing creator or copy array is replaced by an empty one, so only that list
                // is blank and the other fields still fill in.
                try {
                    create = user.getJSONArray("create");
                } catch (JSONException e) {
                    create = new JSONArray();
                }

                try {
                    copy = user.getJSONArray("copy");
                } catch (JSONException e) {
                    copy = new JSONArray();
                }
            } catch (JSONException e) {
            }

            ((mVH_BGDXX) holder_).mTv_prjname.setText(prj_name);
            ((mVH_BGDXX) holder_).mTv_unit.setText(unit);
            // Joins the creators' usernames, e.g. two entries named A and B give "A，B".
            String create_user_str = get_user_str(create);
            ((mVH_BGDXX) holder_).mTv_create.setText(create_user_str);

            // The copy row is hidden when there are no copy recipients, and shown again otherwise,
            // because a recycled holder may have hidden it.
            if (copy.length() == 0) {
                ((mVH_BGDXX) holder_).linChangeDetailCopy.setVisibility(View.GONE);
            } else {
                ((mVH_BGDXX) holder_).linChangeDetailCopy.setVisibility(View.VISIBLE);
                String copy_user_str = get_user_str(copy);
                ((mVH_BGDXX) holder_).mTv_copy.setText(copy_user_str);
            }
            String time = "";
            try {
                // Drops the last three characters, so a 19-character timestamp becomes 16
                // characters without its trailing ":ss"; an empty or too-short string throws,
                // which is caught and leaves the time blank.
                time = create_at.substring(0, create_at.length() - 3);
            } catch (Exception e) {
            }
            ((mVH_BGDXX) holder_).mTv_time.setText(time);
            ((mVH_BGDXX) holder_).mTv_code.setText(code);
            ((mVH_BGDXX) holder_).mTv_why.setText(why);

            ((mVH_BGDXX) holder_).mTv_money.setText("￥" + Util.keepDecimal(money));


        } else if (holder_ instanceof mVH_BGMX) {//变更明细
            // gs stays null when the cost array cannot be read, which hides the cost list below.
            JSONObject json = null;
            JSONArray gs = null;
            String content = "";
            String money = "";
            String imagrsfile = "";
            try {
                json = new JSONObject(bean.getJson());
                try {
                    // Prefers the "after" snapshot and falls back to "before"; if neither exists
                    // the getJSONObject call throws to the outer catch and all fields keep their
                    // defaults.
                    json = json.getJSONObject("after");
                } catch (JSONException e) {
                    json = json.getJSONObject("before");
                }
                content = json.getString("content");
                money = json.getString("total");
                // getString returns the attachment array as JSON text, which is parsed again
                // below.
                imagrsfile = json.getString("files");

                gs = json.getJSONArray("cost");

            } catch (JSONException e) {
            }

            ((mVH_BGMX) holder_).txChangeDetail_bgmx_title.setText(bean.getTag());//描述类型
            ((mVH_BGMX) holder_).txChangeDetail_bgmx_content.setText(content);//描述
            ((mVH_BGMX) holder_).txChangeDetail_bgmx_price.setText("￥" + Util.keepDecimal(money));//金额

            // With no cost array the nested list is hidden; otherwise it is shown again, since the
            // holder may have been hidden on a previous bind.
            if (gs == null) {
                ((mVH_BGMX) holder_).recy_bgmx.setVisibility(View.GONE);
            } else {
                ((mVH_BGMX) holder_).recy_bgmx.setVisibility(View.VISIBLE);
                // A new layout manager and a new ChangeDetailsEffectAdapter are set on every bind,
                // so the nested list always reflects the current item.
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                ((mVH_BGMX) holder_).recy_bgmx.setLayoutManager(layoutManager);

                ChangeDetailsEffectAdapter adapter = new ChangeDetailsEffectAdapter(context);
                ArrayList<HistoryCostBean> bnb = new ArrayList<>();
                Gson gson = new Gson();
                for (int j = 0; j < gs.length(); j++) {
                    try {
                        HistoryCostBean bean1 = new HistoryCostBean();
                        // JSON null entries, whose text form is "null", are skipped; each other
                        // entry is mapped by Gson onto a HistoryCostBean.
                        if(gs.get(j)!=null && !gs.get(j).toString().equals("null")){
                            bean1 = gson.fromJson(gs.get(j).toString(), HistoryCostBean.class);
                            bnb.add(bean1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                adapter.updataList(bnb);
                ((mVH_BGMX) holder_).recy_bgmx.setAdapter(adapter);
            }

            JSONArray array;
            ArrayList<String> image_sss = new ArrayList<>();
            ArrayList<String> image_names = new ArrayList<>();
            // An empty string or the literal "null" means there are no attachments; both lists
            // then stay empty and the grid is hidden.
            if (imagrsfile.equals("") || imagrsfile.equals("null")) {
            } else {
                try {
                    array = new JSONArray(imagrsfile);
                    for (int i = 0; i < array.length(); i++) {
                        // An entry without "url", or one that is not an object, throws and ends
                        // the loop; entries added before it are kept.
                        JSONObject json1 = array.getJSONObject(i);
                        image_sss.add(json1.getString("url"));
                        String name = "";
                        try {
                            // The name is optional and stays empty when absent, so image_names
                            // keeps the same length and order as image_sss.
                            name = json1.getString("name");
                        } catch (JSONException e) {
                        }
                        image_names.add(name);
                    }
                } catch (JSONException e) {
                }
            }

            // The grid row is hidden when no attachment URL was collected and shown otherwise; the
            // transparent selector removes the grid's touch highlight.
            if (image_sss.size() == 0) {
                ((mVH_BGMX) holder_).lineChangeDetail_bgmx_gridView.setVisibility(View.GONE);
            } else {
                ((mVH_BGMX) holder_).lineChangeDetail_bgmx_gridView.setVisibility(View.VISIBLE);
                ((mVH_BGMX) holder_).gridChangeDetail_bgmx_gridView.setSelector(new ColorDrawable(0));
                // Requires the adapter's context to be an Activity, or this cast throws
                // ClassCastException.
                Image_File_GridAdapter gridAdapter = new Image_File_GridAdapter(context, image_sss, image_names, (Activity) context);
                ((mVH_BGMX) holder_).gridChangeDetail_bgmx_gridView.setAdapter(gridAdapter);
            }
        } else if (holder_ instanceof mVH_BGYX) {//变更影响
            JSONObject json = null;
            String impact = "";
            String content = "";
            String time = "";
            try {
                json = new JSONObject(bean.getJson());
                // Status "1", "2" and "3" map to normal, early and delayed; any other value leaves
                // the impact text empty.
                String i = json.getString("status");//影响状态
                if (i.equals("1")) {//正常
                    impact = "正常";
                } else if (i.equals("2")) {//提前
                    impact = "提前";
                } else if (i.equals("3")) {//延期
                    impact = "延期";
                }
                content = json.getString("content");//描述
                time = json.getString("days");//天数
            } catch (JSONException e) {
            }

            ((mVH_BGYX) holder_).mTv_impact.setText(impact);
            // The description row is hidden for an empty description and shown again otherwise.
            if (content.equals("")) {
                ((mVH_BGYX) holder_).linChangeDetail_bgyx_content.setVisibility(View.GONE);
            } else {
                ((mVH_BGYX) holder_).linChangeDetail_bgyx_content.setVisibility(View.VISIBLE);
                ((mVH_BGYX) holder_).mTv_content.setText(content);
            }
            // A missing day count shows as "0".
            if (time == null || time.equals("")) {
                ((mVH_BGYX) holder_).mTv_time.setText("0");
            } else {
                ((mVH_BGYX) holder_).mTv_time.setText(time.replace("-", ""));
            }

        } else if (holder_ instanceof mVH_BGZJ) {//变更造价

        } else if (holder_ instanceof mVH_SPXX) {//审批信息  adapter_look_change_detail_spxx
            // isView controls the top view above an approval row; the empty-tag check below
            // controls the other view.
            if (bean.isView()) {
                ((mVH_SPXX) holder_).mView_top.setVisibility(View.VISIBLE);
            } else {
                ((mVH_SPXX) holder_).mView_top.setVisibility(View.GONE);
            }
            // An empty tag shows mView, and any non-empty tag hides it.
            if (bean.getTag().equals("")) {
                ((mVH_SPXX) holder_).mView.setVisibility(View.VISIBLE);
            } else {
                ((mVH_SPXX) holder_).mView.setVisibility(View.GONE);
            }
            // The pending-approver row shows only the approver's nickname, hides result and
            // attachment rows and uses a distinct icon.
            if (bean.getTag().equals("下一个审批")) {
                ((mVH_SPXX) holder_).mTv_time_title.setText("审批人：");
                ((mVH_SPXX) holder_).mTv_person_title.setVisibility(View.GONE);
                ((mVH_SPXX) holder_).mTv_results_title.setVisibility(View.GONE);
                ((mVH_SPXX) holder_).mImageView.setBackgroundResource(R.drawable.activity_new_reconnaissance_report_xz);
                ((mVH_SPXX) holder_).mTv_results.setVisibility(View.GONE);
                ((mVH_SPXX) holder_).mTv_person.setVisibility(View.GONE);
                JSONObject json = null;
                String nickname = "";
                try {
                    json = new JSONObject(bean.getJson());
                    nickname = json.getString("nickname");
                } catch (JSONException e) {
                }
                ((mVH_SPXX) holder_).mTv_time.setText(nickname);
                ((mVH_SPXX) holder_).mTv_opinion_linear.setVisibility(View.GONE);
                ((mVH_SPXX) holder_).mTv_time_title.setTextColor(Color.parseColor("#409DFE"));
                ((mVH_SPXX) holder_).mTv_time.setTextColor(Color.parseColor("#409DFE"));
                ((mVH_SPXX) holder_).gridview_wj_linear.setVisibility(View.GONE);
            } else {
                // Fields for a completed approval step; each stays empty if its key is missing,
                // and a JSONException skips every key after it.
                JSONObject json = null;

                String created_at = "";
                String created_name = "";
                String statue = "";
                String content = "";
                String handle = "";
                String files = "";
                try {
                    json = new JSONObject(bean.getJson());

                    statue = json.getString("status");//审批结果
                    created_at = json.getString("created_at");//审批时间
                    created_name = json.getString("created_name");//审批人
                    content = json.getString("content");//审批意见
                    String role = json.getString("role");//审批角色标识
                    handle = json.getString("handle");//操作标识
                    files = json.getString("files");//文件
                } catch (JSONException e) {
                }
                String time = "";
                try {
                    // Same trim as the order time: the last three characters are dropped, and a
                    // short or empty value leaves the time blank.
                    time = created_at.substring(0, created_at.length() - 3);
                } catch (Exception e) {
                }
                ((mVH_SPXX) holder_).mTv_person_title.setTextColor(Color.parseColor("#FF666666"));
                ((mVH_SPXX) holder_).mTv_person.setTextColor(Color.parseColor("#FF666666"));
                ((mVH_SPXX) holder_).mTv_time_linear.setVisibility(View.VISIBLE);
                ((mVH_SPXX) holder_).mTv_results_linear.setVisibility(View.VISIBLE);
                ((mVH_SPXX) holder_).mTv_person_title.setVisibility(View.VISIBLE);
                ((mVH_SPXX) holder_).mTv_results_title.setVisibility(View.VISIBLE);
                ((mVH_SPXX) holder_).mTv_results.setVisibility(View.VISIBLE);
                ((mVH_SPXX) holder_).mTv_person.setVisibility(View.VISIBLE);
                ((mVH_SPXX) holder_).mTv_time_title.setTextColor(((mVH_SPXX) holder_).mTimeTitleColors);
                ((mVH_SPXX) holder_).mTv_time.setTextColor(((mVH_SPXX) holder_).mTimeColors);
                // Pass, reject, adjust-negotiation and confirm statuses each set their own icon,
                // labels and opinion row; the opinion row is hidden when the opinion is empty.
                if (statue.equals("审批通过")) {
                    ((mVH_SPXX) holder_).mImageView.setBackgroundResource(R.drawable.adapter_look_change_detail_spxx_yes);
                    ((mVH_SPXX) holder_).mTv_results.setText("通过");
                    ((mVH_SPXX) holder_).mTv_time_title.setText("审批时间：");
                    ((mVH_SPXX) holder_).mTv_person_title.setText("审批人：");
                    ((mVH_SPXX) holder_).mTv_results_title.setText("审批结果：");
                    if (content.equals("")) {
                        ((mVH_SPXX) holder_).mTv_opinion_linear.setVisibility(View.GONE);
                    } else {
                        ((mVH_SPXX) holder_).mTv_opinion_linear.setVisibility(View.VISIBLE);
                        ((mVH_SPXX) holder_).mTv_opinion.setText(content);
                    }
                    ((mVH_SPXX) holder_).mTv_results.setTextColor(Color.parseColor("#FF4DE8C8"));
                } else if (statue.equals("审批不通过")) {
                    // A rejected step is shown as "不通过" when its handle is the approve action and
                    // as "修改" when it is the adjust action; other handles leave the labels
                    // unchanged.
                    if (handle.equals("审批")) {
                        ((mVH_SPXX) holder_).mImageView.setBackgroundResource(R.drawable.adapter_look_change_the_approver_no);
                        ((mVH_SPXX) holder_).mTv_results.setText("不通过");
                        ((mVH_SPXX) holder_).mTv_time_title.setText("审批时间：");
                        ((mVH_SPXX) holder_).mTv_person_title.setText("审批人：");
                        ((mVH_SPXX) holder_).mTv_results_title.setText("审批结果：");
                        if (content.equals("")) {
                            ((mVH_SPXX) holder_).mTv_opinion_linear.setVisibility(View.GONE);
                        } else {
                            ((mVH_SPXX) holder_).mTv_opinion_linear.setVisibility(View.VISIBLE);
                            ((mVH_SPXX) holder_).mTv_opinion.setText(content);
                        }
                        ((mVH_SPXX) holder_).mTv_results.setTextColor(Color.parseColor("#FFFF5050"));
                    } else if (handle.equals("调整")) {
                        ((mVH_SPXX) holder_).mImageView.setBackgroundResource(R.drawable.adapter_look_change_detail_spxx_tz);
                        ((mVH_SPXX) holder_).mTv_results.setText("修改");
                        ((mVH_SPXX) holder_).mTv_time_title.setText("审批时间：");
                        ((mVH_SPXX) holder_).mTv_person_title.setText("审批人：");
                        ((mVH_SPXX) holder_).mTv_results_title.setText("审批结果：");
                        if (content.equals("")) {
                            ((mVH_SPXX) holder_).mTv_opinion_linear.setVisibility(View.GONE);
                        } else {
                            ((mVH_SPXX) holder_).mTv_opinion_linear.setVisibility(View.VISIBLE);
                            ((mVH_SPXX) holder_).mTv_opinion.setText(content);
                        }
                        ((mVH_SPXX) holder_).mTv_results.setTextColor(Color.parseColor("#409DFE"));
                    }
                } else if (statue.equals("调整洽商")) {
                    ((mVH_SPXX) holder_).mTv_time_title.setText("调整时间：");
                    ((mVH_SPXX) holder_).mTv_person_title.setText("调整人：");
                    ((mVH_SPXX) holder_).mTv_results_title.setText("说明：        ");
                    ((mVH_SPXX) holder_).mTv_results_linear.setVisibility(View.GONE);
                    ((mVH_SPXX) holder_).mImageView.setBackgroundResource(R.drawable.adapter_look_change_detail_spxx_tz);
                    if (content.equals("")) {
                        ((mVH_SPXX) holder_).mTv_opinion_linear.setVisibility(View.GONE);
                    } else {
                        ((mVH_SPXX) holder_).mTv_opinion_linear.setVisibility(View.VISIBLE);
                        ((mVH_SPXX) holder_).mTv_opinion.setText(content);
                    }
                } else if (statue.equals("确认通过")) {
                    ((mVH_SPXX) holder_).mTv_time_title.setText("确认时间：");
                    ((mVH_SPXX) holder_).mTv_person_title.setText("确认人：");
                    ((mVH_SPXX) holder_).mTv_results_title.setText("确认结果：");
                    ((mVH_SPXX) holder_).mTv_results_linear.setVisibility(View.GONE);
                    ((mVH_SPXX) holder_).mImageView.setBackgroundResource(R.drawable.adapter_look_change_detail_spxx_yes);
                    if (content.equals("")) {
                        ((mVH_SPXX) holder_).mTv_opinion_linear.setVisibility(View.GONE);
                    } else {
                        ((mVH_SPXX) holder_).mTv_opinion_linear.setVisibility(View.VISIBLE);
                        ((mVH_SPXX) holder_).mTv_opinion.setText(content);
                    }
                }

                ((mVH_SPXX) holder_).mTv_time.setText(time);
                ((mVH_SPXX) holder_).mTv_person.setText(created_name);


                JSONArray array;
                ArrayList<String> image_sss = new ArrayList<>();
                ArrayList<String> image_names = new ArrayList<>();
                // Attachments are parsed the same way as in the detail rows: empty or "null" text
                // means none.
                if (files.equals("") || files.equals("null")) {
                } else {
                    try {
                        array = new JSONArray(files);
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject json1 = array.getJSONObject(j);
                            image_sss.add(json1.getString("url"));
                            String name = "";
                            try {
                                name = json1.getString("name");
                            } catch (JSONException e) {
                            }
                            image_names.add(name);
                        }
                    } catch (JSONException e) {
                    }
                }
                // Hides the attachment row when no URL was collected, and shows it otherwise with
                // the same transparent selector and Activity-context grid adapter.
                if (image_sss.size() == 0) {
                    ((mVH_SPXX) holder_).gridview_wj_linear.setVisibility(View.GONE);
                } else {
                    ((mVH_SPXX) holder_).gridview_wj_linear.setVisibility(View.VISIBLE);
                    ((mVH_SPXX) holder_).gridview_wj.setSelector(new ColorDrawable(0));
                    Image_File_GridAdapter gridAdapter = new Image_File_GridAdapter(context, image_sss, image_names, (Activity) context);
                    ((mVH_SPXX) holder_).gridview_wj.setAdapter(gridAdapter);
                }
            }
        } else if (holder_ instanceof mVH_LSJL) {//历史记录
            // A tag of "0" shows mLinear and hides mView; any other tag shows mView and hides
            // mLinear.
            if (bean.getTag().equals("0")) {
                ((mVH_LSJL) holder_).mLinear.setVisibility(View.VISIBLE);
                ((mVH_LSJL) holder_).mView.setVisibility(View.GONE);
            } else {
                ((mVH_LSJL) holder_).mLinear.setVisibility(View.GONE);
                ((mVH_LSJL) holder_).mView.setVisibility(View.VISIBLE);
            }
            JSONObject json = null;
            String created_at = "";
            String created_user = "";
            String updated_user = "";
            String before_money = "";
            String after_money = "";
            // Record and impact default to empty JSON values, so the expand handler can always
            // build a list even when parsing fails.
            JSONArray array = new JSONArray();
            JSONObject impact_json = new JSONObject();
            try {
                json = new JSONObject(bean.getJson());
                created_at = json.getString("created_at");//时间
                created_user = json.getString("created_user");//洽商创建人
                updated_user = json.getString("updated_user");//调整人
                // The "total" object with "before" and "after" is required; if it is missing, the
                // outer catch leaves both amounts, the record array and the impact object at their
                // defaults.
                JSONObject total = json.getJSONObject("total");//总价
                before_money = total.getString("before");//总价
                after_money = total.getString("after");//总价
                try {
                    array = json.getJSONArray("record");
                } catch (JSONException e) {
                    array = new JSONArray();//变更明细
                }
                try {
                    impact_json = json.getJSONObject("impact");//变更影响

                } catch (JSONException e) {
                    impact_json = new JSONObject();//变更影响

                }
            } catch (JSONException e) {
            }

            ((mVH_LSJL) holder_).mTv_title.setText(updated_user + "调整了" + created_user + "的洽商内容");
            String time = "";
            try {
                time = created_at.substring(0, created_at.length() - 3);
            } catch (Exception e) {
            }

            ((mVH_LSJL) holder_).mTv_time.setText(time);
            ((mVH_LSJL) holder_).mRecycler.setVisibility(View.GONE);
            ((mVH_LSJL) holder_).mTv_xq.setText("展开详情");
            ((mVH_LSJL) holder_).mImage.setRotation(0);
            // Final copies let the click listener capture values that were reassigned inside the
            // try blocks.
            JSONArray finalArray = array;
            JSONObject finalImpact_json = impact_json;
            String finalCreated_user = created_user;
            String finalUpdated_user = updated_user;
            String finalAfter_money = after_money;
            String finalBefore_money = before_money;
            ((mVH_LSJL) holder_).mLinear_xq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the details: a visible list collapses and the arrow resets, while a
                    // hidden list is rebuilt and shown with the arrow turned 180 degrees.
                    if (((mVH_LSJL) holder_).mRecycler.getVisibility() == View.VISIBLE) {
                        ((mVH_LSJL) holder_).mRecycler.setVisibility(View.GONE);
                        ((mVH_LSJL) holder_).mTv_xq.setText("展开详情");
                        ((mVH_LSJL) holder_).mImage.setRotation(0);
                    } else {
                        ((mVH_LSJL) holder_).mImage.setRotation(180);
                        ((mVH_LSJL) holder_).mTv_xq.setText("收起详情");
                        ((mVH_LSJL) holder_).mRecycler.setVisibility(View.VISIBLE);
                        // Vertical scrolling is turned off so the nested list does not scroll on
                        // its own inside the outer list.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        };
                        ((mVH_LSJL) holder_).mRecycler.setLayoutManager(layoutManager);

                        ChangeDetailsHistoryAdapter historyAdapter = new ChangeDetailsHistoryAdapter(context);

                        // The list is ordered as all "after" records, an impact record tagged
                        // "after", then all "before" records and an impact record tagged "before";
                        // the two counts mark where each group ends.
                        ArrayList<historical_record> record = new ArrayList<>();
                        int sb = mData_add(finalArray, record, "after");
                        historical_record historical_record2 = new historical_record(2, finalImpact_json.toString(), "after");
                        record.add(historical_record2);

                        int sb2 = mData_add(finalArray, record, "before");
                        historical_record historical_record3 = new historical_record(2, finalImpact_json.toString(), "before");
                        record.add(historical_record3);

                        // The adapter is rebuilt on every expand with the record list, both group
                        // counts, both users and both totals.
                        historyAdapter.updataList(record, sb, sb2, finalCreated_user, finalUpdated_user, finalAfter_money, finalBefore_money);
                        ((mVH_LSJL) holder_).mRecycler.setAdapter(historyAdapter);

                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 before updataList has supplied a list.
        return items == null ? 0 : items.size();
    }

    /**
     * Appends one record of type 1 for each array entry holding an object under the given key,
     * numbered from "1" in order. For example, three entries of which two have "after" add records
     * numbered "1" and "2" and return 2. Entries without the key, or that are not objects, throw
     * and are skipped by the catch.
     */
    private int mData_add(JSONArray jsonArray, ArrayList<historical_record> data, String type) {
        int sb = 0;

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject object = jsonArray.getJSONObject(i);
                JSONObject object2 = object.getJSONObject(type);
                if (object2 != null) {
                    sb += 1;
                    // The record keeps the whole entry's JSON, the key and its running number as
                    // text.
                    historical_record historical_record1 = new historical_record(1, object.toString(), type, sb + "");
                    data.add(historical_record1);
                }
            } catch (JSONException e) {
            }
        }
        return sb;
    }


    /**
     * Joins the "username" of each entry with a full-width comma and no trailing separator;
     * entries without a username are skipped, and an empty array gives "".
     */
    private String get_user_str(JSONArray array) {
        String s = "";
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject obj = array.getJSONObject(i);
                String username = obj.getString("username");
                if (s.equals("")) {
                    s = username;
                } else {
                    s += "，" + username;
                }
            } catch (JSONException e) {
            }
        }
        return s;
    }

    /**
     * 变更单信息
     */
    public class mVH_BGDXX extends RecyclerView.ViewHolder {
        TextView mTv_prjname;
        TextView mTv_unit;
        TextView mTv_create;
        LinearLayout linChangeDetailCopy;
        TextView mTv_copy;

        TextView mTv_time;
        TextView mTv_code;
        TextView mTv_why;

        TextView mTv_money;

        /**
         * Looks up the change-order information views once per holder; onBindViewHolder only sets
         * their text and the copy row's visibility.
         */
        public mVH_BGDXX(View itemView) {
            super(itemView);
            mTv_prjname = (TextView) itemView.findViewById(R.id.tx_change_detail_prjname);
            mTv_unit = (TextView) itemView.findViewById(R.id.tx_change_detail_unit);
            mTv_create = (TextView) itemView.findViewById(R.id.tx_change_detail_create);
            linChangeDetailCopy = (LinearLayout) itemView.findViewById(R.id.lin_change_detail_copy);
            mTv_copy = (TextView) itemView.findViewById(R.id.tx_change_detail_copy);

            mTv_time = (TextView) itemView.findViewById(R.id.tx_change_detail_time);
            mTv_code = (TextView) itemView.findViewById(R.id.tx_change_detail_code);
            mTv_why = (TextView) itemView.findViewById(R.id.tx_change_detail_why);

            mTv_money = (TextView) itemView.findViewById(R.id.tx_change_details_money);
        }
    }

    /**
     * 变更明细
     */

    public class mVH_BGMX extends RecyclerView.ViewHolder {//变更明细
        TextView txChangeDetail_bgmx_title;
        TextView txChangeDetail_bgmx_price;
        TextView txChangeDetail_bgmx_content;

        LinearLayout lineChangeDetail_bgmx_gridView;
        NoScrollGridView gridChangeDetail_bgmx_gridView;

        RecyclerView recy_bgmx;

        /**
         * The attachment grid and the cost list live in this holder; onBindViewHolder gives them
         * new adapters on each bind.
         */
        public mVH_BGMX(View itemView) {
            super(itemView);
            txChangeDetail_bgmx_title = (TextView) itemView.findViewById(R.id.tx_change_detail_bgmx_title);//描述类型
            txChangeDetail_bgmx_price = (TextView) itemView.findViewById(R.id.tx_change_detail_bgmx_price);//金额
            txChangeDetail_bgmx_content = (TextView) itemView.findViewById(R.id.tx_change_detail_bgmx_content);//描述

            lineChangeDetail_bgmx_gridView = (LinearLayout) itemView.findViewById(R.id.line_change_detail_bgmx_gridView);//附件布局
            gridChangeDetail_bgmx_gridView = (NoScrollGridView) itemView.findViewById(R.id.grid_change_detail_bgmx_gridView);//附件

            recy_bgmx = (RecyclerView) itemView.findViewById(R.id.recy_bgmx);
        }
    }

    /**
     * 变更影响
     */

    public class mVH_BGYX extends RecyclerView.ViewHolder {//变更影响
        TextView mTv_impact;
        TextView mTv_content;
        TextView mTv_time;

        LinearLayout linChangeDetail_bgyx_content;

        /**
         * Holds the impact label, the optional description row and the day count.
         */
        public mVH_BGYX(View itemView) {
            super(itemView);
            mTv_impact = (TextView) itemView.findViewById(R.id.tx_change_detail_bgyx_impact);//影响
            mTv_content = (TextView) itemView.findViewById(R.id.tx_change_detail_bgyx_content);//内容
            mTv_time = (TextView) itemView.findViewById(R.id.tx_change_detail_bgyx_time);//时间
            linChangeDetail_bgyx_content = (LinearLayout) itemView.findViewById(R.id.lin_change_detail_bgyx_content);
        }
    }


    /**
     * 变更造价
     */
    public class mVH_BGZJ extends RecyclerView.ViewHolder {//变更造价

        /**
         * This holder looks up no views, and the cost branch of onBindViewHolder sets nothing.
         */
        public mVH_BGZJ(View itemView) {
            super(itemView);
        }
    }

    /**
     * 审批信息
     */

    public class mVH_SPXX extends RecyclerView.ViewHolder {//审批信息
        /**
         * Shown or hidden from each bean's isView flag.
         */
        View mView_top;

        View mView;
        ImageView mImageView;
        TextView mTv_time_title;
        TextView mTv_time;

        LinearLayout mTv_time_linear;

        TextView mTv_person_title;
        TextView mTv_person;

        TextView mTv_results_title;
        TextView mTv_results;

        LinearLayout mTv_results_linear;

        LinearLayout mTv_opinion_linear;
        TextView mTv_opinion_title;
        TextView mTv_opinion;
        NoScrollGridView gridview_wj;
        LinearLayout gridview_wj_linear;
        /**
         * Default text colours saved from the layout, used to undo the blue colours set for a
         * pending-approver row.
         */
        ColorStateList mTimeTitleColors;
        ColorStateList mTimeColors;

        public mVH_SPXX(View itemView) {
            super(itemView);
            mView_top = itemView.findViewById(R.id.adapter_look_change_detail_spxx_top_view);
            mView = itemView.findViewById(R.id.adapter_look_change_detail_spxx_view);
            mImageView = (ImageView) itemView.findViewById(R.id.adapter_look_change_detail_spxx_image);//图片状态
            mTv_time_title = (TextView) itemView.findViewById(R.id.adapter_look_change_detail_spxx_time_title);//时间标
            mTv_time = (TextView) itemView.findViewById(R.id.adapter_look_change_detail_spxx_time);
            // Captured here, before any bind changes them, so each later bind can restore the
            // layout's original colours.
            mTimeTitleColors = mTv_time_title.getTextColors();
            mTimeColors = mTv_time.getTextColors();
            mTv_time_linear = (LinearLayout) itemView.findViewById(R.id.adapter_look_change_detail_spxx_time_linear);
            mTv_person_title = (TextView) itemView.findViewById(R.id.adapter_look_change_detail_spxx_person_title);//人标
            mTv_person = (TextView) itemView.findViewById(R.id.adapter_look_change_detail_spxx_person);
            mTv_results_title = (TextView) itemView.findViewById(R.id.adapter_look_change_detail_spxx_results_title);//结果标
            mTv_results = (TextView) itemView.findViewById(R.id.adapter_look_change_detail_spxx_results);

            mTv_results_linear = (LinearLayout) itemView.findViewById(R.id.adapter_look_change_detail_spxx_results_linear);

            mTv_opinion_linear = (LinearLayout) itemView.findViewById(R.id.adapter_look_change_detail_spxx_opinion_linear);
            mTv_opinion_title = (TextView) itemView.findViewById(R.id.adapter_look_change_detail_spxx_opinion_title);//审批意见标
            mTv_opinion = (TextView) itemView.findViewById(R.id.adapter_look_change_detail_spxx_opinion);//审批意见
            gridview_wj = (NoScrollGridView) itemView.findViewById(R.id.adapter_look_change_detail_spxx_gridView);
            gridview_wj_linear = (LinearLayout) itemView.findViewById(R.id.adapter_look_change_detail_spxx_gridView_linear);
        }
    }

    /**
     * 历史记录
     */
    public class mVH_LSJL extends RecyclerView.ViewHolder {//历史记录
        /**
         * mLinear and mView are switched in opposite directions by the item's tag.
         */
        LinearLayout mLinear;
        View mView;
        TextView mTv_title;
        TextView mTv_time;

        LinearLayout mLinear_xq;
        TextView mTv_xq;
        ImageView mImage;
        /**
         * The nested list for expanded details; it starts hidden on every bind and gets its
         * adapter only when expanded.
         */
        RecyclerView mRecycler;

        public mVH_LSJL(View itemView) {
            super(itemView);
            mLinear = (LinearLayout) itemView.findViewById(R.id.adapter_look_change_detail_lsjl_linear);
            mView = itemView.findViewById(R.id.adapter_look_change_detail_lsjl_view);
            mTv_title = (TextView) itemView.findViewById(R.id.adapter_look_change_detail_lsjl_title);//标题
            mTv_time = (TextView) itemView.findViewById(R.id.adapter_look_change_detail_lsjl_time);//时间
            mLinear_xq = (LinearLayout) itemView.findViewById(R.id.adapter_look_change_detail_lsjl_xq_linear);//详情LINEAR
            mTv_xq = (TextView) itemView.findViewById(R.id.adapter_look_change_detail_lsjl_xq);//展开详情
            mImage = (ImageView) itemView.findViewById(R.id.adapter_look_change_detail_lsjl_xq_iv);//展开图标
            mRecycler = (RecyclerView) itemView.findViewById(R.id.adapter_look_change_detail_lsjl_recycler);//详情Res
        }
    }

    /**
     * 标题
     */
    public class mVH_TITLE extends RecyclerView.ViewHolder {
        /**
         * Found here and hidden at once; onBindViewHolder never shows it again.
         */
        LinearLayout mLinear;
        TextView mTv_name;
        TextView mTv_state;

        public mVH_TITLE(View itemView) {
            super(itemView);
            mLinear = (LinearLayout) itemView.findViewById(R.id.material_details_adapter_title_linear);
            mTv_name = (TextView) itemView.findViewById(R.id.material_details_adapter_title_name);
            mTv_state = (TextView) itemView.findViewById(R.id.material_details_adapter_title_state);
            // The title's extra row is hidden for every title this adapter creates.
            mLinear.setVisibility(View.GONE);//隐藏


        }
    }
    /**
     * Holder for view type 100; it has no fields, and binding leaves it unchanged.
     */
    public class mVH_MR extends RecyclerView.ViewHolder{

        public mVH_MR(View itemView) {
            super(itemView);
        }
    }
}
