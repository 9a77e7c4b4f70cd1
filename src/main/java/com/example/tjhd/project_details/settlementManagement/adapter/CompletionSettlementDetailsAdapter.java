/*
 * Renders a settlement-details screen as one RecyclerView whose rows come from SettlementDetails
 * items, each carrying a type code, a title or tag, and a content string that is usually JSON.
 * getItemViewType passes the item's type to onCreateViewHolder, which picks a layout and holder.
 * onBindViewHolder then parses the content and fills that holder. updataList must be called before
 * rows can appear: it supplies the items plus the project and global ids, which are kept only to
 * pass to the nested change-order adapter built when a change-summary row is expanded. Approval
 * rows and confirmation rows share one layout and differ only in labels and the statuses they
 * recognise.
 */
package com.example.tjhd.project_details.settlementManagement.adapter;

import android.app.Activity;
import android.content.Context;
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

import com.example.image.NoScrollGridView;
import com.example.tjhd.R;
import com.example.tjhd.change_order.constructor.Add_change_detail;
import com.example.tjhd.progress_fill.adapter.Image_File_GridAdapter;
import com.example.tjhd.project_details.material_control.adapter.material_control_details_content_adapter;
import com.example.tjhd.project_details.material_control.data.control_details_item;
import com.example.tjhd.project_details.settlementManagement.constructor.SettlementDetails;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.example.base.Util.FormatNumber;
import static com.example.base.Util.add;
import static com.example.tjhd.project_details.attendance.DateUtils.DeleteSeconds;
import static com.example.utils.Utils_Json.getStrVal;

/**
 * The Context passed to the constructor resolves the currency string resource and builds the
 * nested adapters. It is cast to Activity whenever an audit row carries files, so in that case it
 * must be an Activity.
 */
public class CompletionSettlementDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ArrayList<SettlementDetails> items;
    /**
     * Written only by updataList and read only when an expanded change-summary row builds its
     * SettlementDetailsChangeOrderItemAdapter.
     */
    private String project_id,global_id;
    /**
     * These codes are matched against SettlementDetails.getType(). Code 100 is also accepted and
     * gets a placeholder row. Codes 4 and 100 bind no data.
     */
    private static final int TYPE_TITLE = 0;//标题
    private static final int TYPE_LIST = 1;//List列表
    private static final int TYPE_BGMX = 2;//变更明细
    private static final int TYPE_SPXX = 3;//审批信息
    private static final int TYPE_BGZJ = 4;//变更直接的隔线
    private static final int TYPE_QRXX = 5;//确认信息信息

    public CompletionSettlementDetailsAdapter(Context mContext) {
        this.mContext = mContext;

    }

    /**
     * Replaces the whole data set and the two ids in one call, so rows bound afterwards and any
     * later expansion use the new values together.
     */
    public void updataList(ArrayList<SettlementDetails> items, String project_id, String global_id) {
        // A null list becomes an empty list, so getItemCount returns 0 instead of failing.
        this.items = items == null ? new ArrayList<>() : items;
        this.project_id = project_id;
        this.global_id = global_id;
        // Forces a full rebind of every visible row; no diffing is done.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Chooses the layout from the code returned by getItemViewType.
        if(viewType==TYPE_TITLE){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.material_details_adapter_title,
                            parent, false);
            return new mVH_TITLE(view);
        }else if(viewType==TYPE_SPXX){
            // Approval rows and confirmation rows inflate the same layout. Their holders look up
            // identical view ids, so only the bind branches tell them apart.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_look_change_detail_spxx,
                            parent, false);
            return new mVH_SPXX(view);
        }else if(viewType==TYPE_QRXX){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_look_change_detail_spxx,
                            parent, false);
            return new mVH_QRXX(view);
        }else if(viewType==TYPE_BGZJ){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_look_change_detail_bgzj,
                            parent, false);
            return new mVH_BGZJ(view);
        }else if (viewType == TYPE_LIST) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_completion_settlement_details_list, parent, false);
            return new mVH_LIST(view);
        } else if (viewType == TYPE_BGMX) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_completion_settlement_details_bgdhz, parent, false);
            return new mVH_BGMX(view);
        } else if (viewType == 100) {
            // Code 100 inflates a plain layout whose holder has no views to bind.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.act_moren_hui, parent, false);
            return new mVH_MR(view);
        }
        // Any type code not listed above produces no holder.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The position indexes straight into the list that getItemCount sized, so items is
        // non-null here.
        SettlementDetails settlementDetails = items.get(position);
        // Title row. The extra linear is shown only for history items. The state text is green
        // only when it is exactly "已生效" or "审批通过"; every other state text, including an empty one,
        // is orange.
        if(holder instanceof mVH_TITLE){
            ((mVH_TITLE) holder).mLinear.setVisibility(settlementDetails.isHistory()?View.VISIBLE:View.GONE);
            ((mVH_TITLE) holder).mTv_name.setText(settlementDetails.getTitle());
            ((mVH_TITLE) holder).mTv_state.setTextColor(Color.parseColor(settlementDetails.getContent().equals("已生效") ||
                    settlementDetails.getContent().equals("审批通过")?"#4DE8C8":"#FFA200"));
            ((mVH_TITLE) holder).mTv_state.setText(settlementDetails.getContent());
        }else if (holder instanceof mVH_LIST) {
            // Rows are collected here and handed to the holder's child adapter. A title that
            // matches neither group below leaves this list empty, which clears whatever a reused
            // holder showed before.
            ArrayList<control_details_item> lists = new ArrayList<>();
            // Titles are compared exactly. "单据信息" and its "_劳务结算" variant share this parsing and
            // differ only in two labels.
            if (settlementDetails.getTitle().equals("单据信息") ||
                    settlementDetails.getTitle().equals("单据信息_劳务结算") ) {
                // These fields default to empty strings, so a content that fails to parse still
                // yields four rows with blank values.
                String code = "",name = "",cantTime = "",contractName = "";
                try {
                    // For these titles the content must be a JSON object; a parse failure leaves
                    // every field at its default.
                    JSONObject jsonObject  = new JSONObject(settlementDetails.getContent());
                    name = getStrVal(jsonObject,"project_name");
                    cantTime = getStrVal(jsonObject,"created_at");
                    contractName = getStrVal(jsonObject,"apply_user");
                    code = getStrVal(jsonObject,"code");
                }catch (JSONException e){
                }
                lists.add(new control_details_item(1,"项目名称：", name));
                // The exact title "单据信息" gets application-time and applicant labels. The "_劳务结算"
                // variant gets initiation-time and initiator labels. Both pass the timestamp
                // through DeleteSeconds.
                lists.add(new control_details_item(1,settlementDetails.getTitle().equals("单据信息")?"申请时间：":"发起时间：",
                        DeleteSeconds(cantTime)));
                // The label string itself ends with four carriage-return characters; the value row
                // follows unchanged.
                lists.add(new control_details_item(1,settlementDetails.getTitle().equals("单据信息")?"申请人：\r\r\r\r":"发起人：\r\r\r\r", contractName));
                lists.add(new control_details_item(1,"单据编号：", code));
            }else if (settlementDetails.getTitle().equals("申请信息") ||  settlementDetails.getTitle().equals("结算信息") ||
                    settlementDetails.getTitle().equals("强制结算信息")  ) {
                // Amount and explanation default to empty, and both file lists start empty, so
                // missing JSON still produces the three rows below.
                String money = "";
                String explain = "";
                ArrayList<String> images_file = new ArrayList<>();
                ArrayList<String> images_file_name = new ArrayList<>();
                try {
                    // The amount, the raw files string and the content are all read before the
                    // files array is parsed. A bad file entry therefore still leaves the amount
                    // and explanation intact.
                    JSONObject jsonObject  = new JSONObject(settlementDetails.getContent());
                    money = getStrVal(jsonObject,"amount");
                    String files = getStrVal(jsonObject,"files");
                    explain = getStrVal(jsonObject,"content");
                    // Both an empty string and the literal text "null" mean there are no
                    // attachments, and parsing is skipped.
                    if(!files.equals("") && !files.equals("null")){
                        JSONArray array = new JSONArray(files);
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject jsonObject1 = array.getJSONObject(j);
                            // getString throws when an entry lacks "url" or "name". The outer
                            // catch then ends the loop, and entries collected before the failing
                            // one are kept.
                            images_file.add(jsonObject1.getString("url"));
                            images_file_name.add(jsonObject1.getString("name"));
                        }
                    }
                }catch (JSONException e){
                }
                String money_info = "";
                // If FormatNumber gives an empty string, the amount cell stays blank. Otherwise it
                // shows the R.string.rmb text, two spaces, then the formatted amount.
                if(!FormatNumber(money).equals("")){
                    money_info =mContext.getResources().getString(R.string.rmb) + "  " +FormatNumber(money);
                }
                // The amount label depends on the title. "申请信息" gives the declared-amount label,
                // "强制结算信息" gives the settlement-amount label, and "结算信息" falls through to the
                // audit-amount label.
                lists.add(new control_details_item(1,
                        settlementDetails.getTitle().equals("申请信息")?"申报金额："
                                :settlementDetails.getTitle().equals("强制结算信息")?"结算金额："
                                :"审核金额：", money_info));
                // Row kind 2 carries the attachment URL and name lists instead of a single text
                // value.
                lists.add(new control_details_item(2,"附件：\r\r\r\r\r\r\r\r", images_file,images_file_name));
                // An explanation that is the literal text "null" is shown blank.
                lists.add(new control_details_item(1,"说明：\r\r\r\r\r\r\r\r",explain.equals("null")?"":explain));
            }
            ((mVH_LIST) holder).mAdapter.updataList(lists);
        } else if (holder instanceof mVH_BGMX) {
            // Each array element's JSON text is kept here. The expand click later passes the list
            // unchanged to the nested adapter.
            ArrayList<String> lists = new ArrayList<>();
            double price_all = 0;
            // The item's history flag picks the mode. "竣工结算" sums the "total" field, and "劳务结算"
            // sums "total2". The same string is passed to the nested adapter.
            String type = settlementDetails.isHistory()?"竣工结算":"劳务结算";
            // This local flag is separate from the item's history flag. It turns true once any
            // element has is_new equal to "1", and it gates both the price and the schedule
            // display.
            boolean is_history = false;
            int day_all = 0;
            try {
                JSONArray jsonArray = new JSONArray(settlementDetails.getContent());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject js = jsonArray.getJSONObject(i);
                    lists.add(js.toString());
                    if(getStrVal(js,"is_new").equals("1")){
                        is_history = true;
                    }
                    String price = getStrVal(js,type.equals("竣工结算")?"total":"total2");
                    // A missing price, or the literal text "null", counts as zero.
                    if(price.equals("null") || price.equals("")){
                        price = "0";
                    }
                    // Example: totals "100.5", "" and "20" contribute 100.5, 0 and 20, so the
                    // running total reaches 120.5 through add.
                    price_all = add(price_all,Double.parseDouble(price));

                    String day = getStrVal(js,"days");
                    if(day.equals("null") || day.equals("")){
                        day = "0";
                    }
                    // Days are summed as signed integers the same way, with missing values as
                    // zero. For example, -3 and 1 give -2.
                    day_all = day_all + Integer.parseInt(day);
                }

            }catch (JSONException e){
            }
            ((mVH_BGMX) holder).mTv_price.setText(is_history?"合价：￥"+FormatNumber(price_all + ""):"合价：");
            // When no element is marked new, the price reads just "合价：" and the schedule text is
            // blanked.
            if(is_history){
                // The sign of the summed days picks the colour and wording. -2 shows red "延期2天", 0
                // shows "正常0天", and 5 shows blue "提前5天".
                if (day_all < 0) {//已经延期
                    ((mVH_BGMX) holder).mTv_influence.setTextColor(Color.parseColor("#FF5050"));
                    ((mVH_BGMX) holder).mTv_influence.setText("延期"+Math.abs(day_all) + "天");
                } else if (day_all == 0) {//正常
                    ((mVH_BGMX) holder).mTv_influence.setTextColor(Color.parseColor("#4DE9C9"));
                    ((mVH_BGMX) holder).mTv_influence.setText("正常"+day_all + "天");
                } else if (day_all > 0) {//提前
                    ((mVH_BGMX) holder).mTv_influence.setTextColor(Color.parseColor("#409DFE"));
                    ((mVH_BGMX) holder).mTv_influence.setText("提前"+day_all + "天");
                }
            }else{
                ((mVH_BGMX) holder).mTv_influence.setText("");
            }
            ((mVH_BGMX) holder).mRecycler.setVisibility(View.GONE);
            ((mVH_BGMX) holder).mTv_xq.setText("展开详情");
            ((mVH_BGMX) holder).mImage_xq.setRotation(0);
            ((mVH_BGMX) holder).mLinear_xq.setOnClickListener(new View.OnClickListener() {
                // A new listener is set on every bind, so it captures this item's lists and type
                // rather than those of an earlier item shown in the same holder.
                @Override
                public void onClick(View v) {
                    // The panel's current visibility is the toggle state. Binding always resets
                    // the panel to collapsed with "展开详情" and rotation 0, so a recycled holder
                    // never keeps another item's expanded panel.
                    if (((mVH_BGMX) holder).mRecycler.getVisibility() == View.VISIBLE) {
                        ((mVH_BGMX) holder).mRecycler.setVisibility(View.GONE);
                        ((mVH_BGMX) holder).mTv_xq.setText("展开详情");
                        ((mVH_BGMX) holder).mImage_xq.setRotation(0);
                    } else {
                        ((mVH_BGMX) holder).mImage_xq.setRotation(180);
                        ((mVH_BGMX) holder).mTv_xq.setText("收起详情");
                        ((mVH_BGMX) holder).mRecycler.setVisibility(View.VISIBLE);

                        ((mVH_BGMX) holder).mRecycler.setLayoutManager(new LinearLayoutManager(mContext) {
                            // The layout manager and adapter are rebuilt on every expansion, so
                            // each expansion shows the lists captured at the last bind.
                            @Override
                            public boolean canScrollVertically() {
                                // Vertical scrolling is disabled for the nested list, so it does
                                // not scroll on its own inside the outer list.
                                return false;
                            }
                        });
                        // The ids stored by updataList and the settlement mode string are passed
                        // through to the nested rows.
                        SettlementDetailsChangeOrderItemAdapter adapter = new SettlementDetailsChangeOrderItemAdapter(mContext,global_id,project_id,type);
                        // The nested adapter receives the per-element JSON strings collected
                        // during bind.
                        adapter.updataList(lists);
                        ((mVH_BGMX) holder).mRecycler.setAdapter(adapter);
                    }
                }});
        } else if (holder instanceof mVH_BGZJ) {

        }else  if (holder instanceof mVH_SPXX) {
            // The top separator and the bottom separator are toggled independently from the item's
            // two flags. Both are set on every bind because holders are reused.
            if(settlementDetails.isTopView()){
                ((mVH_SPXX) holder).mView_top.setVisibility(View.VISIBLE);
            }else{
                ((mVH_SPXX) holder).mView_top.setVisibility(View.GONE);
            }
            if(settlementDetails.isView()){
                ((mVH_SPXX) holder).mView.setVisibility(View.VISIBLE);
            }else{
                ((mVH_SPXX) holder).mView.setVisibility(View.GONE);
            }

            // The "审批人" tag marks a pending approver entry, and "audit" marks a recorded approval
            // action. Each branch sets the visibility of the time, result, opinion and file
            // sections.
            if(settlementDetails.getTag().equals("审批人")){
                // Names are joined into one line. If "user" is missing or malformed, the line
                // stays empty.
                String names = "",is_selected = "";
                try {
                    JSONObject jsonObject  = new JSONObject(settlementDetails.getContent());
                    // is_selected is read before the user array, so it survives a missing or
                    // malformed "user" array.
                    is_selected = getStrVal(jsonObject,"is_selected");
                    JSONArray array = jsonObject.getJSONArray("user");
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject jsonObject1 = array.getJSONObject(j);
                        String name = jsonObject1.getString("username");
                        // The first name is used as is, and each later name is prefixed with a
                        // full-width comma. For example, users A and B give "A，B".
                        if(names.equals("")){
                            names = name;
                        }else{
                            names = names + "，"+ name;
                        }
                    }
                }catch (JSONException e){
                }
                ((mVH_SPXX) holder).mTv_time_linear.setVisibility(View.GONE);
                ((mVH_SPXX) holder).mTv_person_title.setText("审批人：");
                ((mVH_SPXX) holder).mTv_person.setText(names);
                // Only the exact text "true" highlights the entry in blue; any other value,
                // including empty, shows the grey icon and text.
                if(is_selected.equals("true")){//选中
                    ((mVH_SPXX) holder).mImageView.setBackgroundResource(R.drawable.activity_new_reconnaissance_report_xz);
                    ((mVH_SPXX) holder).mTv_person_title.setTextColor(Color.parseColor("#409DFE"));
                    ((mVH_SPXX) holder).mTv_person.setTextColor(Color.parseColor("#409DFE"));
                }else{
                    ((mVH_SPXX) holder).mImageView.setBackgroundResource(R.drawable.activity_new_reconnaissance_report_no);
                    ((mVH_SPXX) holder).mTv_person_title.setTextColor(Color.parseColor("#999999"));
                    ((mVH_SPXX) holder).mTv_person.setTextColor(Color.parseColor("#999999"));
                }
                ((mVH_SPXX) holder).mTv_results_linear.setVisibility(View.GONE);
                ((mVH_SPXX) holder).mTv_opinion_linear.setVisibility(View.GONE);
                ((mVH_SPXX) holder).gridview_wj_linear.setVisibility(View.GONE);

            }else if (settlementDetails.getTag().equals("audit")){
                // All fields default to empty, so an unparsable audit entry matches no status
                // branch below.
                String status = "",create_time = "",name = "",content_sp = "",image_file = "";
                try {
                    JSONObject jsonObject  = new JSONObject(settlementDetails.getContent());
                    // The status text alone selects which labels, icon and sections are shown.
                    status = getStrVal(jsonObject,"status");
                    create_time = getStrVal(jsonObject,"created_at");
                    name = getStrVal(jsonObject,"created_name");
                    content_sp = getStrVal(jsonObject,"content");
                    image_file = getStrVal(jsonObject,"files");
                }catch (JSONException e){
                }
                ((mVH_SPXX) holder).mTv_time_linear.setVisibility(View.VISIBLE);
                ((mVH_SPXX) holder).mTv_person_title.setTextColor(Color.parseColor("#666666"));
                ((mVH_SPXX) holder).mTv_person.setTextColor(Color.parseColor("#666666"));
                // Pass or fail shows every section. "审批通过" gets a green check and "通过", and
                // "审批不通过" gets the red icon and "不通过". The "调整" branch hides the result, opinion
                // and file sections. The "确认" branch shows the opinion under the "说明" label and
                // the file section, but hides the result section.
                if(status.equals("审批通过") || status.equals("审批不通过")){
                    ((mVH_SPXX) holder).mImageView.setBackgroundResource(status.equals("审批通过")?R.drawable.adapter_look_change_detail_spxx_yes:R.drawable.adapter_look_change_the_approver_no);
                    ((mVH_SPXX) holder).mTv_time_title.setText("审批时间：");
                    ((mVH_SPXX) holder).mTv_time.setText(DeleteSeconds(create_time));
                    ((mVH_SPXX) holder).mTv_person_title.setText("审批人：");
                    ((mVH_SPXX) holder).mTv_person.setText(name);
                    ((mVH_SPXX) holder).mTv_results_title.setText("审批结果：");
                    ((mVH_SPXX) holder).mTv_results.setText(status.equals("审批通过")?"通过":"不通过");
                    ((mVH_SPXX) holder).mTv_results.setTextColor(Color.parseColor(status.equals("审批通过")?"#FF4DE8C8":"#FF5050"));
                    ((mVH_SPXX) holder).mTv_opinion_title.setText("意见：");
                    ((mVH_SPXX) holder).mTv_opinion.setText(content_sp);
                    ((mVH_SPXX) holder).mTv_results_linear.setVisibility(View.VISIBLE);
                    ((mVH_SPXX) holder).mTv_opinion_linear.setVisibility(View.VISIBLE);
                    ((mVH_SPXX) holder).gridview_wj_linear.setVisibility(View.VISIBLE);
                }else if(status.equals("调整")){
                    ((mVH_SPXX) holder).mImageView.setBackgroundResource(R.drawable.adapter_look_change_detail_spxx_tz);
                    ((mVH_SPXX) holder).mTv_time_title.setText("调整时间：");
                    ((mVH_SPXX) holder).mTv_time.setText(DeleteSeconds(create_time));
                    ((mVH_SPXX) holder).mTv_person_title.setText("调整人：");
                    ((mVH_SPXX) holder).mTv_person.setText(name);
                    ((mVH_SPXX) holder).mTv_results_linear.setVisibility(View.GONE);
                    ((mVH_SPXX) holder).mTv_opinion_linear.setVisibility(View.GONE);
                    ((mVH_SPXX) holder).gridview_wj_linear.setVisibility(View.GONE);
                }else if(status.equals("确认")){
                    ((mVH_SPXX) holder).mImageView.setBackgroundResource(R.drawable.activity_new_reconnaissance_report_yes);
                    ((mVH_SPXX) holder).mTv_time_title.setText("确认时间：");
                    ((mVH_SPXX) holder).mTv_time.setText(DeleteSeconds(create_time));
                    ((mVH_SPXX) holder).mTv_person_title.setText("确认人：");
                    ((mVH_SPXX) holder).mTv_person.setText(name);
                    ((mVH_SPXX) holder).mTv_opinion_title.setText("说明：");
                    ((mVH_SPXX) holder).mTv_opinion.setText(content_sp);
                    ((mVH_SPXX) holder).mTv_results_linear.setVisibility(View.GONE);
                    ((mVH_SPXX) holder).mTv_opinion_linear.setVisibility(View.VISIBLE);
                    ((mVH_SPXX) holder).gridview_wj_linear.setVisibility(View.VISIBLE);
                }


                // Attachment URLs and names are built in parallel for the file grid.
                ArrayList<String> fileUrl = new ArrayList<>();
                ArrayList<String> fileName = new ArrayList<>();
                // An empty files value or the literal text "null" skips parsing, which leaves both
                // lists empty.
                if(!image_file.equals("") && !image_file.equals("null")){
                    try {
                        JSONArray array = new JSONArray(image_file);
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject jsonObject1 = array.getJSONObject(j);
                            fileUrl.add(jsonObject1.getString("url"));
                            // The name has its own try block, so a missing "name" becomes an empty
                            // string. A missing "url" still throws to the outer catch and stops
                            // the loop.
                            String file_name = "";
                            try {
                                file_name = jsonObject1.getString("name");
                            }catch (JSONException e){

                            }
                            fileName.add(file_name);
                        }
                    }catch (JSONException e){
                    }
                }

                // With no files, the grid adapter is cleared, so a reused holder does not show the
                // previous item's attachments.
                if (fileUrl.size() != 0) {
                    // Casts mContext to Activity, so this requires the adapter's Context to be an
                    // Activity.
                    Image_File_GridAdapter adapter = new Image_File_GridAdapter(mContext, fileUrl, fileName,
                            (Activity) mContext);
                    ((mVH_SPXX) holder).gridview_wj.setSelector(new ColorDrawable(Color.TRANSPARENT));
                    ((mVH_SPXX) holder).gridview_wj.setAdapter(adapter);
                } else {
                    ((mVH_SPXX) holder).gridview_wj.setAdapter(null);
                }

            }

        }else  if (holder instanceof mVH_QRXX) {
            // Confirmation rows apply the same separator handling as approval rows.
            if(settlementDetails.isTopView()){
                ((mVH_QRXX) holder).mView_top.setVisibility(View.VISIBLE);
            }else{
                ((mVH_QRXX) holder).mView_top.setVisibility(View.GONE);
            }
            if(settlementDetails.isView()){
                ((mVH_QRXX) holder).mView.setVisibility(View.VISIBLE);
            }else{
                ((mVH_QRXX) holder).mView.setVisibility(View.GONE);
            }

            // The "确认人" tag lists pending confirmers the same way "审批人" lists approvers.
            if(settlementDetails.getTag().equals("确认人")){
                String names = "",is_selected = "";
                try {
                    JSONObject jsonObject  = new JSONObject(settlementDetails.getContent());
                    // As in the approver branch, the selection flag is read before the user array
                    // and survives a bad array.
                    is_selected = getStrVal(jsonObject,"is_selected");
                    JSONArray array = jsonObject.getJSONArray("user");
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject jsonObject1 = array.getJSONObject(j);
                        String name = jsonObject1.getString("username");
                        // Names are joined with a full-width comma, starting from the first name
                        // without a prefix.
                        if(names.equals("")){
                            names = name;
                        }else{
                            names = names + "，"+ name;
                        }
                    }
                }catch (JSONException e){
                }

                ((mVH_QRXX) holder).mTv_time_linear.setVisibility(View.GONE);
                ((mVH_QRXX) holder).mTv_person_title.setText("确认人：");
                ((mVH_QRXX) holder).mTv_person.setText(names);
                // Only the exact text "true" marks the confirmer blue; every other value is grey.
                if(is_selected.equals("true")){//选中
                    ((mVH_QRXX) holder).mImageView.setBackgroundResource(R.drawable.activity_new_reconnaissance_report_xz);
                    ((mVH_QRXX) holder).mTv_person_title.setTextColor(Color.parseColor("#409DFE"));
                    ((mVH_QRXX) holder).mTv_person.setTextColor(Color.parseColor("#409DFE"));
                }else{
                    ((mVH_QRXX) holder).mImageView.setBackgroundResource(R.drawable.activity_new_reconnaissance_report_no);
                    ((mVH_QRXX) holder).mTv_person_title.setTextColor(Color.parseColor("#999999"));
                    ((mVH_QRXX) holder).mTv_person.setTextColor(Color.parseColor("#999999"));
                }
                ((mVH_QRXX) holder).mTv_results_linear.setVisibility(View.GONE);
                ((mVH_QRXX) holder).mTv_opinion_linear.setVisibility(View.GONE);
                ((mVH_QRXX) holder).gridview_wj_linear.setVisibility(View.GONE);

            }else if (settlementDetails.getTag().equals("audit")){
                // Fields default to empty, so malformed content matches no status branch.
                String status = "",create_time = "",name = "",content_sp = "",image_file = "";
                try {
                    JSONObject jsonObject  = new JSONObject(settlementDetails.getContent());
                    // Besides the approval statuses, confirmation rows also recognise "自动" and
                    // "强制结算". For "自动" the person row shows the content under "说明"; for "强制结算" it
                    // shows the actor's name. Both hide the result, opinion and file sections.
                    status = getStrVal(jsonObject,"status");
                    create_time = getStrVal(jsonObject,"created_at");
                    name = getStrVal(jsonObject,"created_name");
                    content_sp = getStrVal(jsonObject,"content");
                    image_file = getStrVal(jsonObject,"files");
                }catch (JSONException e){
                }

                ((mVH_QRXX) holder).mTv_time_linear.setVisibility(View.VISIBLE);
                ((mVH_QRXX) holder).mTv_person_title.setTextColor(Color.parseColor("#666666"));
                ((mVH_QRXX) holder).mTv_person.setTextColor(Color.parseColor("#666666"));
                // The statuses match the approval branch, but the labels are confirmation wording.
                // "审批通过" shows "同意" in green, and "审批不通过" shows "不同意" in red.
                if(status.equals("审批通过") || status.equals("审批不通过")){
                    ((mVH_QRXX) holder).mImageView.setBackgroundResource(status.equals("审批通过")?R.drawable.adapter_look_change_detail_spxx_yes:R.drawable.adapter_look_change_the_approver_no);
                    ((mVH_QRXX) holder).mTv_time_title.setText("确认时间：");
                    ((mVH_QRXX) holder).mTv_time.setText(DeleteSeconds(create_time));
                    ((mVH_QRXX) holder).mTv_person_title.setText("确认人：");
                    ((mVH_QRXX) holder).mTv_person.setText(name);
                    ((mVH_QRXX) holder).mTv_results_title.setText("确认结果：");
                    ((mVH_QRXX) holder).mTv_results.setText(status.equals("审批通过")?"同意":"不同意");
                    ((mVH_QRXX) holder).mTv_results.setTextColor(Color.parseColor(status.equals("审批通过")?"#FF4DE8C8":"#FF5050"));
                    ((mVH_QRXX) holder).mTv_opinion_title.setText("意见：");
                    ((mVH_QRXX) holder).mTv_opinion.setText(content_sp);
                    ((mVH_QRXX) holder).mTv_results_linear.setVisibility(View.VISIBLE);
                    ((mVH_QRXX) holder).mTv_opinion_linear.setVisibility(View.VISIBLE);
                    ((mVH_QRXX) holder).gridview_wj_linear.setVisibility(View.VISIBLE);
                }else if(status.equals("调整")){
                    ((mVH_QRXX) holder).mImageView.setBackgroundResource(R.drawable.adapter_look_change_detail_spxx_tz);
                    ((mVH_QRXX) holder).mTv_time_title.setText("调整时间：");
                    ((mVH_QRXX) holder).mTv_time.setText(DeleteSeconds(create_time));
                    ((mVH_QRXX) holder).mTv_person_title.setText("调整人：");
                    ((mVH_QRXX) holder).mTv_person.setText(name);
                    ((mVH_QRXX) holder).mTv_results_linear.setVisibility(View.GONE);
                    ((mVH_QRXX) holder).mTv_opinion_linear.setVisibility(View.GONE);
                    ((mVH_QRXX) holder).gridview_wj_linear.setVisibility(View.GONE);
                }else if(status.equals("自动") || status.equals("强制结算")){
                    ((mVH_QRXX) holder).mImageView.setBackgroundResource(R.drawable.adapter_look_change_detail_spxx_yes);
                    ((mVH_QRXX) holder).mTv_time_title.setText(status.equals("自动")?"自动生效时间：":"强制结算时间：");
                    ((mVH_QRXX) holder).mTv_time.setText(DeleteSeconds(create_time));
                    ((mVH_QRXX) holder).mTv_person_title.setText(status.equals("自动")?"说明：":"强制结算人：");
                    ((mVH_QRXX) holder).mTv_person.setText(status.equals("自动")?content_sp:name);
                    ((mVH_QRXX) holder).mTv_results_linear.setVisibility(View.GONE);
                    ((mVH_QRXX) holder).mTv_opinion_linear.setVisibility(View.GONE);
                    ((mVH_QRXX) holder).gridview_wj_linear.setVisibility(View.GONE);
                }

                // Attachment parsing is identical to the approval branch.
                ArrayList<String> fileUrl = new ArrayList<>();
                ArrayList<String> fileName = new ArrayList<>();
                // An empty string or the literal text "null" means there are no files.
                if(!image_file.equals("") && !image_file.equals("null")){
                    try {
                        JSONArray array = new JSONArray(image_file);
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject jsonObject1 = array.getJSONObject(j);
                            fileUrl.add(jsonObject1.getString("url"));
                            // A missing name falls back to an empty string. A missing url ends the
                            // loop through the outer catch.
                            String file_name = "";
                            try {
                                file_name = jsonObject1.getString("name");
                            }catch (JSONException e){

                            }
                            fileName.add(file_name);
                        }
                    }catch (JSONException e){
                    }
                }

                // The grid is cleared when no file was parsed, so reused holders do not keep stale
                // attachments.
                if (fileUrl.size() != 0) {
                    // This needs mContext to be an Activity, as in the approval branch.
                    Image_File_GridAdapter adapter = new Image_File_GridAdapter(mContext, fileUrl, fileName,
                            (Activity) mContext);
                    ((mVH_QRXX) holder).gridview_wj.setSelector(new ColorDrawable(Color.TRANSPARENT));
                    ((mVH_QRXX) holder).gridview_wj.setAdapter(adapter);
                } else {
                    ((mVH_QRXX) holder).gridview_wj.setAdapter(null);
                }

            }

        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 before the first updataList call, so no bind runs while items is still null.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type code is used directly as the view type, so it must be one of the
        // codes handled in onCreateViewHolder.
        return items.get(position).getType();
    }

    /**
     * Holds the title row's name, its state text, and the linear shown only for history items.
     */
    public class mVH_TITLE extends RecyclerView.ViewHolder {
        TextView mTv_name,mTv_state;
        LinearLayout  mLinear;
        public mVH_TITLE(@NonNull View itemView) {
            super(itemView);
            mLinear = itemView.findViewById(R.id.material_details_adapter_title_linear);
            mTv_name = itemView.findViewById(R.id.material_details_adapter_title_name);
            mTv_state = itemView.findViewById(R.id.material_details_adapter_title_state);
        }
    }

    /**
     * Placeholder holder for type 100; nothing is bound to it.
     */
    public class mVH_MR extends RecyclerView.ViewHolder {
        public mVH_MR(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * The child adapter and its non-scrolling layout manager are created once per holder. Each
     * bind only swaps the row list.
     */
    public class mVH_LIST extends RecyclerView.ViewHolder {
        material_control_details_content_adapter mAdapter;

        public mVH_LIST(@NonNull View itemView) {
            super(itemView);
            RecyclerView mRecycler = itemView.findViewById(R.id.adapter_completion_settlement_details_list_recycler);
            mRecycler.setLayoutManager(new LinearLayoutManager(mContext) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            mAdapter = new material_control_details_content_adapter(mContext);
            // Starts with a null list until the first bind supplies rows.
            mAdapter.updataList(null);
            mRecycler.setAdapter(mAdapter);
        }
    }

    /**
     * Holds the change-summary views: total price, schedule text, expand label and arrow, and the
     * nested list revealed on expand.
     */
    public class mVH_BGMX extends RecyclerView.ViewHolder {
        TextView mTv_price,mTv_influence,mTv_xq;
        LinearLayout mLinear_xq;
        ImageView mImage_xq;
        RecyclerView mRecycler;

        public mVH_BGMX(@NonNull View itemView) {
            super(itemView);
            mTv_price = itemView.findViewById(R.id.adapter_completion_settlement_details_bgdhz_price);
            mTv_influence = itemView.findViewById(R.id.adapter_completion_settlement_details_bgdhz_influence);
            mTv_xq = itemView.findViewById(R.id.adapter_completion_settlement_details_bgdhz_xq);
            mImage_xq = itemView.findViewById(R.id.adapter_completion_settlement_details_bgdhz_xq_iv);
            mLinear_xq = itemView.findViewById(R.id.adapter_completion_settlement_details_bgdhz_xq_linear);
            mRecycler = itemView.findViewById(R.id.adapter_completion_settlement_details_bgdhz_recycler);
        }
    }

    /**
     * Separator holder; binding leaves it unchanged.
     */
    public class mVH_BGZJ extends RecyclerView.ViewHolder {

        public mVH_BGZJ(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the approval-row views. Most sections sit inside their own linear wrappers, which the
     * bind branches show or hide as a group.
     */
    public class mVH_SPXX extends RecyclerView.ViewHolder {
        View  mView_top,mView;
        ImageView mImageView;
        TextView mTv_time_title,mTv_time,mTv_person_title,mTv_person,mTv_results_title,mTv_results,mTv_opinion_title,mTv_opinion;
        LinearLayout mTv_time_linear,mTv_results_linear,mTv_opinion_linear,gridview_wj_linear;
        NoScrollGridView gridview_wj;

        public mVH_SPXX(@NonNull View itemView) {
            super(itemView);
            mView_top = itemView.findViewById(R.id.adapter_look_change_detail_spxx_top_view);
            mView = itemView.findViewById(R.id.adapter_look_change_detail_spxx_view);
            mImageView = itemView.findViewById(R.id.adapter_look_change_detail_spxx_image);
            mTv_time_title = itemView.findViewById(R.id.adapter_look_change_detail_spxx_time_title);
            mTv_time = itemView.findViewById(R.id.adapter_look_change_detail_spxx_time);
            mTv_time_linear = itemView.findViewById(R.id.adapter_look_change_detail_spxx_time_linear);
            mTv_person_title = itemView.findViewById(R.id.adapter_look_change_detail_spxx_person_title);
            mTv_person = itemView.findViewById(R.id.adapter_look_change_detail_spxx_person);
            mTv_results_title = itemView.findViewById(R.id.adapter_look_change_detail_spxx_results_title);
            mTv_results = itemView.findViewById(R.id.adapter_look_change_detail_spxx_results);
            mTv_results_linear = itemView.findViewById(R.id.adapter_look_change_detail_spxx_results_linear);
            mTv_opinion_linear = itemView.findViewById(R.id.adapter_look_change_detail_spxx_opinion_linear);
            mTv_opinion_title = itemView.findViewById(R.id.adapter_look_change_detail_spxx_opinion_title);
            mTv_opinion = itemView.findViewById(R.id.adapter_look_change_detail_spxx_opinion);
            gridview_wj = itemView.findViewById(R.id.adapter_look_change_detail_spxx_gridView);
            gridview_wj_linear = itemView.findViewById(R.id.adapter_look_change_detail_spxx_gridView_linear);
        }
    }

    private CompletionSettlementDetailsAdapter.OnItemClickListener mListener;

    public void setOnItemClickListener(CompletionSettlementDetailsAdapter.OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String type, Add_change_detail item);
    }

    /**
     * Mirrors the approval holder over the same layout and ids. Only the bind code gives it
     * confirmation wording and the extra statuses.
     */
    public class mVH_QRXX extends RecyclerView.ViewHolder {
        View  mView_top,mView;
        ImageView mImageView;
        TextView mTv_time_title,mTv_time,mTv_person_title,mTv_person,mTv_results_title,mTv_results,mTv_opinion_title,mTv_opinion;
        LinearLayout mTv_time_linear,mTv_results_linear,mTv_opinion_linear,gridview_wj_linear;
        NoScrollGridView gridview_wj;

        /**
         * Every lookup uses the shared approval-layout ids, since this holder is inflated from
         * that layout.
         */
        public mVH_QRXX(@NonNull View itemView) {
            super(itemView);
            mView_top = itemView.findViewById(R.id.adapter_look_change_detail_spxx_top_view);
            mView = itemView.findViewById(R.id.adapter_look_change_detail_spxx_view);
            mImageView = itemView.findViewById(R.id.adapter_look_change_detail_spxx_image);
            mTv_time_title = itemView.findViewById(R.id.adapter_look_change_detail_spxx_time_title);
            mTv_time = itemView.findViewById(R.id.adapter_look_change_detail_spxx_time);
            mTv_time_linear = itemView.findViewById(R.id.adapter_look_change_detail_spxx_time_linear);
            mTv_person_title = itemView.findViewById(R.id.adapter_look_change_detail_spxx_person_title);
            mTv_person = itemView.findViewById(R.id.adapter_look_change_detail_spxx_person);
            mTv_results_title = itemView.findViewById(R.id.adapter_look_change_detail_spxx_results_title);
            mTv_results = itemView.findViewById(R.id.adapter_look_change_detail_spxx_results);
            mTv_results_linear = itemView.findViewById(R.id.adapter_look_change_detail_spxx_results_linear);
            mTv_opinion_linear = itemView.findViewById(R.id.adapter_look_change_detail_spxx_opinion_linear);
            mTv_opinion_title = itemView.findViewById(R.id.adapter_look_change_detail_spxx_opinion_title);
            mTv_opinion = itemView.findViewById(R.id.adapter_look_change_detail_spxx_opinion);
            gridview_wj = itemView.findViewById(R.id.adapter_look_change_detail_spxx_gridView);
            gridview_wj_linear = itemView.findViewById(R.id.adapter_look_change_detail_spxx_gridView_linear);
        }
    }
}
