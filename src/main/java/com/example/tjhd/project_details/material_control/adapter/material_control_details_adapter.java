/*
 * Drives a RecyclerView that shows the details of one material-control record. Each
 * control_details row picks one of four layouts through its own type value. Title rows show a
 * section name and a status. Item rows parse the section's JSON content into control_details_item
 * rows, which are passed to a nested, non-scrolling material_control_details_content_adapter.
 * Goods rows show a single product card, and which fields appear depends on the row's title string
 * and, in several sections, on its supply mode. The caller fills the list with updataList and has
 * to register an OnItemClickListener, because history links and product cards report clicks only
 * through it.
 */
package com.example.tjhd.project_details.material_control.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.base.Util;
import com.example.tjhd.R;
import com.example.tjhd.project_details.material_control.data.control_details;
import com.example.tjhd.project_details.material_control.data.control_details_item;
import com.example.tjhd.project_details.procurement.image.RadiuImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.example.utils.Utils_Json.getStrVal;

/**
 * Starts with no list and no listener; both are supplied after construction, and getItemCount
 * treats a list that was never set as empty.
 */
public class material_control_details_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for Glide image loads and for the nested adapter and layout manager that each mVH_ITEM
     * creates.
     */
    private Context mContext;
    /**
     * Rows in display order, held by reference as passed to updataList; this class never edits the
     * list in place.
     */
    private ArrayList<control_details> items;
    /**
     * Receives both history-link clicks and product-card clicks; it is assigned only through
     * setOnItemClickListener.
     */
    private OnItemClickListener mListener;

    public material_control_details_adapter(Context context) {
        mContext = context;
    }

    /**
     * A null argument becomes an empty list, so once this has been called items is never null. No
     * diff is computed, so every visible row is rebound.
     */
    public void updataList(ArrayList<control_details> data) {
        items = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    /**
     * Inflates the layout that matches the type returned by getItemViewType.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //记载每个Item要显示的样式布局
        if (viewType == TYPE_TITLE) {
            // Each branch inflates with attachToRoot false, because RecyclerView attaches the
            // returned view itself.
            View v1 = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_material_control_details_title, parent, false);
            return new mVH_TITLE(v1);
        } else if (viewType == TYPE_ITEM) {
            View v2 = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_material_control_details_item, parent, false);
            return new mVH_ITEM(v2);
        } else if (viewType == TYPE_GOODS) {
            View v3 = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_material_control_details_goods, parent, false);
            return new mVH_GOODS(v3);
        } else if (viewType == TYPE_BOTTOM) {
            // Bottom rows reuse a generic layout and have nothing bound to them; onBindViewHolder
            // has no branch for mVH_BOTTOM.
            View v4 = LayoutInflater.from(parent.getContext()).inflate(R.layout.act_moren_hui, parent, false);
            return new mVH_BOTTOM(v4);
        }
        return null;
    }

    /**
     * Chooses the branch from the holder's class rather than the view type. Since the class comes
     * from getItemViewType, the row's type decides which parsing branch runs, and the row's title
     * then selects the section inside that branch.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //对每个item中的控件进行赋值
        control_details data = items.get(position);
        // Title rows take their text from getTitle and their status from getContent, with no JSON
        // parsing.
        if (holder instanceof mVH_TITLE) {
            mVH_TITLE viewHolder = (mVH_TITLE) holder;
            viewHolder.mNameTv.setText(data.getTitle());
            viewHolder.mStateTv.setText(data.getContent());
            // The status text is teal only when it equals the exact string 已到验, and amber for
            // every other status string.
            viewHolder.mStateTv.setTextColor(Color.parseColor(data.getContent().equals("已到验") ? "#00E8C8" : "#FCB625"));
            // Content equal to 查看送认样历史 shows the history link and hides the status text; any other
            // content does the opposite. Both visibilities are set on every bind, so a recycled
            // holder keeps nothing from its previous row.
            viewHolder.mHistoryLinear.setVisibility(data.getContent().equals("查看送认样历史") ? View.VISIBLE : View.GONE);
            viewHolder.mStateTv.setVisibility(data.getContent().equals("查看送认样历史") ? View.GONE : View.VISIBLE);
            // The listener captures the position at bind time together with a fixed action label,
            // so the receiver can tell this action apart from other onItemClick uses.
            viewHolder.mHistoryLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(position, "查看送认样历史");
                }
            });
        } else if (holder instanceof mVH_ITEM) {
            // Each section branch appends rows to this new list in display order. A title that
            // matches no branch leaves the list empty, and the nested list is then cleared.
            ArrayList<control_details_item> arr = new ArrayList<>();
            // The tracking section reads its five values directly from control_details getters
            // rather than from JSON content.
            if (data.getTitle().equals("材料追踪信息")) {
                arr.add(new control_details_item(1, "项目名称：", data.getProject_name()));
                arr.add(new control_details_item(1, "项目地址：", data.getAddress()));
                arr.add(new control_details_item(1, "单据编号：", data.getCode()));
                arr.add(new control_details_item(1, "提交时间：", data.getTime()));
                arr.add(new control_details_item(1, "提交人：\r\r\r\r", data.getPerson()));
            } else
                //材料信息
                if (data.getTitle().equals("材料信息")) {
                    // Filled as a pair so that index i in both lists describes the same attached
                    // image; together they become a kind 2 row.
                    ArrayList<String> list_img = new ArrayList<>();
                    ArrayList<String> list_img_name = new ArrayList<>();
                    // Stays null if the content is not valid JSON; every text row below is still
                    // added and read through getStrVal on this object.
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(data.getContent());
                        // getString throws when sample_refer is missing, which leaves the image
                        // lists empty while the text rows further down are still built.
                        String sample_refer = obj.getString("sample_refer");
                        // The field holds a JSON array as a string, so the empty string and the
                        // literal text null are ruled out before it is parsed a second time.
                        if (!sample_refer.equals("") && !sample_refer.equals("null")) {
                            JSONArray jsonArray = new JSONArray(sample_refer);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each element adds its url and then its name, keeping the two
                                // lists in step for the image row.
                                JSONObject object = jsonArray.getJSONObject(i);
                                list_img.add(object.getString("url"));
                                list_img_name.add(object.getString("name"));
                            }
                        }
                    } catch (JSONException ignored) {
                    }

                    //图纸标号
                    arr.add(new control_details_item(1, "图纸标号：", getStrVal(obj, "drawing_label")));
                    //材料名称
                    arr.add(new control_details_item(1, "材料名称：", getStrVal(obj, "name")));
                    //材料分类
                    arr.add(new control_details_item(1, "材料分类：", getStrVal(obj, "kind")));
                    //类型
                    arr.add(new control_details_item(1, "类型：\r\r\r\r\r\r\r\r", getStrVal(obj, "mtype")));
                    //使用位置
                    arr.add(new control_details_item(1, "使用位置：", getStrVal(obj, "apply")));
                    //品牌
                    arr.add(new control_details_item(1, "品牌：\r\r\r\r\r\r\r\r", getStrVal(obj, "brand")));
                    //规格型号
                    arr.add(new control_details_item(1, "规格型号：", getStrVal(obj, "spec")));
                    //防火等级
                    arr.add(new control_details_item(1, "防火等级：", getStrVal(obj, "fire_rating")));
                    //供应方式
                    arr.add(new control_details_item(1, "供应方式：", getStrVal(obj, "supply_mode")));
                    //是否送样
                    arr.add(new control_details_item(1, "是否送样：", getStrVal(obj, "is_sample").equals("1") ? "是" : "否"));
                    //单位
                    arr.add(new control_details_item(1, "单位：\r\r\r\r\r\r\r\r", getStrVal(obj, "unit")));
                    //工程量
                    arr.add(new control_details_item(1, "工程量：\r\r\r\r", getStrVal(obj, "quantity")));
                    //甲方原始提供样张
                    arr.add(new control_details_item(2, "甲方原始提供样张：", list_img, list_img_name));
                    //备注
                    arr.add(new control_details_item(1, "备注：\r\r\r\r\r\r\r\r", getStrVal(obj, "remarks")));
                } else
                    //核实信息
                    if (data.getTitle().equals("核实信息")) {
                        // Every field starts as an empty string. If parsing fails, the blank and
                        // literal-null checks below skip the five plan dates and the cycle, while
                        // the remarks, time and verifier rows still appear with empty values.
                        String plan_send = "";      //计划最迟开始送样日期
                        String plan_receive = "";   //计划最迟结束认样日期
                        String plan_order = "";     //计划最迟下单日期
                        String plan_measure = "";   //计划最迟复尺日期
                        String plan_accept = "";    //计划最迟到验日期

                        // Shown only when the supply mode is not 甲供 and the value is neither empty
                        // nor the text null.
                        String cycle = "";          //供货周期
                        String check_remarks = "";  //备注
                        String check_at = "";       //核实时间
                        String check_name = "";     //核实人
                        String supply_mode = "";    //供应方式
                        JSONObject obj = null;
                        try {
                            // The content is parsed once and every field is read inside the same
                            // try, so a parse failure leaves all fields at their empty defaults.
                            obj = new JSONObject(data.getContent());
                            plan_send = getStrVal(obj, "plan_send");
                            plan_receive = getStrVal(obj, "plan_receive");
                            plan_order = getStrVal(obj, "plan_order");
                            plan_measure = getStrVal(obj, "plan_measure");
                            plan_accept = getStrVal(obj, "plan_accept");

                            cycle = getStrVal(obj, "cycle");
                            check_remarks = getStrVal(obj, "check_remarks");
                            check_at = getStrVal(obj, "check_at");
                            check_name = getStrVal(obj, "check_name");
                            // Unlike most other sections, this supply mode comes from the JSON
                            // content rather than from data.getSupply_mode, and it is what hides
                            // the supply-cycle row.
                            supply_mode = getStrVal(obj, "supply_mode");
                            //过滤秒时间
                            try {
                                // Drops the last three characters: a 19-character value ending in
                                // a colon and two-digit seconds keeps its first 16 characters. A
                                // value shorter than three characters throws; the exception is
                                // swallowed and check_at keeps its full text.
                                check_at = check_at.substring(0, check_at.length() - 3);
                            } catch (Exception ignored) {
                            }
                        } catch (JSONException ignored) {
                        }


                        //计划最迟开始送样日期
                        if (!plan_send.equals("null") && !plan_send.equals(""))
                            arr.add(new control_details_item(1, "计划最迟开始送样日期：", Util.nYr_HH(plan_send, "年-月-日")));
                        //计划最迟结束认样日期
                        if (!plan_receive.equals("null") && !plan_receive.equals(""))
                            arr.add(new control_details_item(1, "计划最迟结束认样日期：", Util.nYr_HH(plan_receive, "年-月-日")));
                        //计划最迟下单日期
                        if (!plan_order.equals("null") && !plan_order.equals(""))
                            arr.add(new control_details_item(1, "计划最迟下单日期：", Util.nYr_HH(plan_order, "年-月-日")));
                        //计划最迟复尺日期
                        if (!plan_measure.equals("null") && !plan_measure.equals(""))
                            arr.add(new control_details_item(1, "计划最迟复尺日期：", Util.nYr_HH(plan_measure, "年-月-日")));
                        //计划最迟到验日期
                        if (!plan_accept.equals("null") && !plan_accept.equals(""))
                            arr.add(new control_details_item(1, "计划最迟到验日期：", Util.nYr_HH(plan_accept, "年-月-日")));
                        //供应方式【甲供不显示供货周期】
                        if (!supply_mode.equals("甲供")) {
                            //供货周期
                            if (!cycle.equals("null") && !cycle.equals(""))
                                arr.add(new control_details_item(1, "供货周期（天）：", cycle));
                        }
                        //备注
                        arr.add(new control_details_item(1, "备注：\r\r\r\r\r\r\r\r", check_remarks));
                        //核实时间
                        arr.add(new control_details_item(1, "核实时间：", check_at));
                        //核实人
                        arr.add(new control_details_item(1, "核实人：\r\r\r\r", check_name));
                    } else
                        //送样信息
                        if (data.getTitle().equals("送样信息")) {
                            // In the sample-sending section, the text and files come from the JSON
                            // content, but the three supplier rows appear only when
                            // data.getSupply_mode equals 乙供.
                            ArrayList<String> list_img = new ArrayList<>();
                            ArrayList<String> list_img_name = new ArrayList<>();
                            JSONObject obj = null;
                            // Defaults to an empty string and is still passed to Util.nYr_HH if
                            // parsing fails.
                            String send_date = ""; //送样日期
                            try {
                                obj = new JSONObject(data.getContent());
                                send_date = getStrVal(obj, "send_date");
                            } catch (JSONException ignored) {
                            }
                            // A separate try, so a malformed file array still leaves the remarks,
                            // supplier, date and sender rows in place; if the first parse failed,
                            // obj is null here.
                            try {
                                //图频文件
                                String sample_file = getStrVal(obj, "sample_file");
                                // sample_file is a string that contains JSON, so it is parsed
                                // again into an array after blank and literal-null values are
                                // excluded.
                                if (!sample_file.equals("") && !sample_file.equals("null")) {
                                    JSONArray jsonArray = new JSONArray(sample_file);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // The url and name of each element are appended together,
                                        // so the image row's two lists line up by index.
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        list_img.add(object.getString("url"));
                                        list_img_name.add(object.getString("name"));
                                    }
                                }
                            } catch (JSONException ignored) {
                            }
                            //说明
                            arr.add(new control_details_item(1, "说明：\r\r\r\r\r\r\r\r", getStrVal(obj, "sample_remarks")));
                            //图频文件
                            arr.add(new control_details_item(2, "图频文件：", list_img, list_img_name));

                            //乙供时显示
                            if (data.getSupply_mode().equals("乙供")) {
                                //供应商
                                arr.add(new control_details_item(1, "供应商：\r\r\r\r", getStrVal(obj, "supplier_name")));
                                //供应商联系人
                                arr.add(new control_details_item(1, "供应商联系人：", getStrVal(obj, "supplier_contact")));
                                //供应商联系方式
                                arr.add(new control_details_item(1, "供应商联系方式：", getStrVal(obj, "supplier_phone")));
                            }
                            //送样日期
                            arr.add(new control_details_item(1, "送样日期：", Util.nYr_HH(send_date, "年-月-日")));
                            //送样人
                            arr.add(new control_details_item(1, "送样人：\r\r\r\r", getStrVal(obj, "send_user")));

                        } else
                            //认样信息
                            if (data.getTitle().equals("认样信息")) {
                                // In the approval section, any check_result other than the exact
                                // string 0 is shown as passed, including the empty default left by
                                // a failed parse.
                                ArrayList<String> list_img = new ArrayList<>();
                                ArrayList<String> list_img_name = new ArrayList<>();
                                JSONObject obj = null;
                                // Both fields are read inside the parse try, so they stay empty
                                // when the content is invalid.
                                String check_date = ""; //认样日期
                                String check_result = ""; //是否通过
                                try {
                                    obj = new JSONObject(data.getContent());
                                    //认样结果
                                    check_result = getStrVal(obj, "check_result");
                                    //认样日期
                                    check_date = getStrVal(obj, "check_date");
                                } catch (JSONException ignored) {
                                }
                                // The file array is parsed in its own try, so the result, remarks,
                                // date and approver rows still follow a bad array.
                                try {
                                    //图频文件
                                    String check_file = getStrVal(obj, "check_file");
                                    // check_file is a JSON array stored as a string; empty and
                                    // literal-null values skip the second parse.
                                    if (!check_file.equals("") && !check_file.equals("null")) {
                                        JSONArray jsonArray = new JSONArray(check_file);
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject object = jsonArray.getJSONObject(i);
                                            list_img.add(object.getString("url"));
                                            list_img_name.add(object.getString("name"));
                                        }
                                    }
                                } catch (JSONException ignored) {
                                }
                                //认样结果
                                arr.add(new control_details_item(1, "认样结果：", check_result.equals("0") ? "不合格" : "合格"));
                                //说明
                                arr.add(new control_details_item(1, "说明：\r\r\r\r\r\r\r\r", getStrVal(obj, "check_remarks")));
                                //图频文件
                                arr.add(new control_details_item(2, "图频文件：", list_img, list_img_name));
                                //认样日期
                                arr.add(new control_details_item(1, "认样日期：", Util.nYr_HH(check_date, "年-月-日")));
                                //认样人
                                arr.add(new control_details_item(1, "认样人：\r\r\r\r", getStrVal(obj, "check_user")));

                            } else
                                //复尺信息
                                if (data.getTitle().equals("复尺信息")) {
                                    // In the re-measure section, the form of the files field and
                                    // the date handling both depend on data.getSupply_mode.
                                    ArrayList<String> list_img = new ArrayList<>();
                                    ArrayList<String> list_img_name = new ArrayList<>();
                                    // Left null when the content is invalid; the rows below are
                                    // still added through getStrVal.
                                    JSONObject obj = null;
                                    try {
                                        obj = new JSONObject(data.getContent());
                                    } catch (JSONException ignored) {
                                    }
                                    try {
                                        JSONArray jsonArray;
                                        // For the supply-mode value compared here, measure_file is
                                        // read as an actual JSON array, or as an empty array when
                                        // obj is null. For every other mode it is a string that
                                        // has to be parsed a second time.
                                        if (data.getSupply_mode().equals("唐吉e购"))
                                            jsonArray = obj == null ? new JSONArray() : obj.getJSONArray("measure_file");
                                        else
                                            jsonArray = new JSONArray(getStrVal(obj, "measure_file"));
                                        // A JSONException on any element ends the loop, and the
                                        // rows after the try are still added.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject object = jsonArray.getJSONObject(i);
                                            list_img.add(object.getString("url"));
                                            list_img_name.add(object.getString("name"));
                                        }
                                    } catch (JSONException ignored) {
                                    }

                                    //备注
                                    arr.add(new control_details_item(1, "备注：\r\r\r\r\r\r\r\r", getStrVal(obj, "measure_remarks")));
                                    //图频文件
                                    arr.add(new control_details_item(2, "图频文件：", list_img, list_img_name));

                                    // The same mode shows measure_date as raw text with no
                                    // measurer row. Other modes format the date with Util.nYr_HH
                                    // and add the measurer.
                                    if (data.getSupply_mode().equals("唐吉e购")) {
                                        //测量完成时间
                                        arr.add(new control_details_item(1, "测量完成时间：", getStrVal(obj, "measure_date")));
                                    } else {
                                        //复尺日期
                                        arr.add(new control_details_item(1, "复尺日期：", Util.nYr_HH(getStrVal(obj, "measure_date"), "年-月-日")));
                                        //复尺人
                                        arr.add(new control_details_item(1, "复尺人：\r\r\r\r", getStrVal(obj, "measure_user")));
                                    }
                                } else
                                    //发货信息
                                    if (data.getTitle().equals("发货信息")) {
                                        // The shipping section mirrors the re-measure section,
                                        // with send_* keys in place of measure_* keys.
                                        ArrayList<String> list_img = new ArrayList<>();
                                        ArrayList<String> list_img_name = new ArrayList<>();
                                        JSONObject obj = null;
                                        try {
                                            obj = new JSONObject(data.getContent());
                                        } catch (JSONException ignored) {
                                        }
                                        try {
                                            JSONArray jsonArray;
                                            // For this supply-mode value, send_file is a real JSON
                                            // array; otherwise it is a string that is parsed
                                            // again.
                                            if (data.getSupply_mode().equals("唐吉e购"))
                                                jsonArray = obj == null ? new JSONArray() : obj.getJSONArray("send_file");
                                            else
                                                jsonArray = new JSONArray(getStrVal(obj, "send_file"));
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject object = jsonArray.getJSONObject(i);
                                                list_img.add(object.getString("url"));
                                                list_img_name.add(object.getString("name"));
                                            }
                                        } catch (JSONException ignored) {
                                        }
                                        //备注
                                        arr.add(new control_details_item(1, "备注：\r\r\r\r\r\r\r\r", getStrVal(obj, "send_remarks")));
                                        //图频文件
                                        arr.add(new control_details_item(2, "图频文件：", list_img, list_img_name));
                                        // This mode shows send_date unformatted and no sender;
                                        // other modes format the date and add the sender.
                                        if (data.getSupply_mode().equals("唐吉e购")) {
                                            //发货时间
                                            arr.add(new control_details_item(1, "发货时间：", getStrVal(obj, "send_date")));
                                        } else {
                                            //发货日期
                                            arr.add(new control_details_item(1, "发货日期：", Util.nYr_HH(getStrVal(obj, "send_date"), "年-月-日")));
                                            //发货人
                                            arr.add(new control_details_item(1, "发货人：\r\r\r\r", getStrVal(obj, "send_user")));
                                        }
                                    } else
                                        //下单信息
                                        if (data.getTitle().equals("下单信息")) {
                                            // In the order section, both branches sit inside the
                                            // parse try, so invalid content adds no rows at all,
                                            // unlike the sections that fall back to empty values.
                                            JSONObject obj = null;
                                            try {
                                                // Whichever branch runs, it builds every row from
                                                // this single parse of the content.
                                                obj = new JSONObject(data.getContent());
                                                //唐吉e购
                                                if (data.getSupply_mode().equals("唐吉e购")) {
                                                    //订单编号
                                                    arr.add(new control_details_item(1, "订单编号：", getStrVal(obj, "ordersn")));
                                                    //下单时间
                                                    arr.add(new control_details_item(1, "下单时间：", getStrVal(obj, "order_date")));
                                                    //下单人
                                                    arr.add(new control_details_item(1, "下单人：\r\r\r\r", getStrVal(obj, "order_user") + " - " + getStrVal(obj, "order_phone")));
                                                } else {
                                                    //备注
                                                    arr.add(new control_details_item(1, "备注：\r\r\r\r\r\r\r\r", getStrVal(obj, "order_remarks")));
                                                    //图频文件
                                                    ArrayList<String> list_img = new ArrayList<>();
                                                    ArrayList<String> list_img_name = new ArrayList<>();
                                                    // The file array has its own try, so the date and
                                                    // orderer rows are still added after a malformed
                                                    // array.
                                                    try {
                                                        JSONArray jsonArray = new JSONArray(getStrVal(obj, "order_file"));
                                                        for (int i = 0; i < jsonArray.length(); i++) {
                                                            JSONObject object = jsonArray.getJSONObject(i);
                                                            list_img.add(object.getString("url"));
                                                            list_img_name.add(object.getString("name"));
                                                        }
                                                    } catch (JSONException e) {
                                                    }
                                                    // Added even when empty, so the attachments row
                                                    // always appears for non-marketplace orders.
                                                    arr.add(new control_details_item(2, "图频文件：", list_img, list_img_name));
                                                    //下单日期
                                                    arr.add(new control_details_item(1, "下单日期：", Util.nYr_HH(getStrVal(obj, "order_date"), "年-月-日")));
                                                    //下单人
                                                    arr.add(new control_details_item(1, "下单人：\r\r\r\r", getStrVal(obj, "order_user")));
                                                }
                                            } catch (JSONException ignored) {
                                            }
                                        } else
                                            //到验信息
                                            if (data.getTitle().equals("到验信息")) {
                                                // The acceptance section follows the order section's
                                                // structure: invalid content produces no rows, and
                                                // the supply mode chooses between two sets of
                                                // fields.
                                                JSONObject obj = null;
                                                try {
                                                    // One parse feeds both branches; a failure here
                                                    // skips every row of this section.
                                                    obj = new JSONObject(data.getContent());
                                                    //唐吉e购
                                                    if (data.getSupply_mode().equals("唐吉e购")) {
                                                        //收货时间
                                                        arr.add(new control_details_item(1, "收货时间：", getStrVal(obj, "accept_date")));
                                                        //收货人
                                                        arr.add(new control_details_item(1, "收货人：\r\r\r\r", getStrVal(obj, "accept_user") + " - " + getStrVal(obj, "accept_phone")));
                                                    } else {
                                                        //备注
                                                        arr.add(new control_details_item(1, "备注：\r\r\r\r\r\r\r\r", getStrVal(obj, "accept_remarks")));
                                                        //图频文件
                                                        ArrayList<String> list_img = new ArrayList<>();
                                                        ArrayList<String> list_img_name = new ArrayList<>();
                                                        // A malformed accept_file keeps the image lists
                                                        // empty, but the rows that follow are still added.
                                                        try {
                                                            JSONArray jsonArray = new JSONArray(getStrVal(obj, "accept_file"));
                                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                                JSONObject object = jsonArray.getJSONObject(i);
                                                                list_img.add(object.getString("url"));
                                                                list_img_name.add(object.getString("name"));
                                                            }
                                                        } catch (JSONException e) {
                                                        }
                                                        arr.add(new control_details_item(2, "图频文件：", list_img, list_img_name));
                                                        //单位
                                                        String accept_unit = getStrVal(obj, "accept_unit");
                                                        // The unit and actual-quantity rows appear together,
                                                        // and only when accept_unit is not empty.
                                                        if (!accept_unit.equals("")) {
                                                            arr.add(new control_details_item(1, "单位：\r\r\r\r\r\r\r\r", accept_unit));
                                                            //实际数量
                                                            arr.add(new control_details_item(1, "实际数量：", getStrVal(obj, "accept_num")));
                                                        }
                                                        //到验日期
                                                        arr.add(new control_details_item(1, "到验日期：", Util.nYr_HH(getStrVal(obj, "accept_date"), "年-月-日")));
                                                        //到验人
                                                        arr.add(new control_details_item(1, "到验人：\r\r\r\r", getStrVal(obj, "accept_user")));
                                                    }
                                                } catch (JSONException ignored) {
                                                }
                                            }

            ((mVH_ITEM) holder).mAdapter.updataList(arr);
        } else if (holder instanceof mVH_GOODS) {
            // Goods card; its content is parsed separately for each title, and the clickable card
            // always reports through onProductDetails.
            String title = data.getTitle();
            mVH_GOODS viewHolder = (mVH_GOODS) holder;
            // The block with unit, supplier, time and person is shown only for 确认信息, so the other
            // titles never display those text views.
            viewHolder.mTextLinear.setVisibility(title.equals("确认信息") ? View.VISIBLE : View.GONE);
            //下单信息、到验信息
            if (title.equals("下单信息") || title.equals("到验信息")) {
                String img = "";    //图片
                String type = "";   //商品类型
                String name = "";   //商品名称
                String number = ""; //商品数量
                String sku_id = ""; //商品sku_id
                String p_id = "";   //商品p_id
                try {
                    JSONArray jsonArray = new JSONObject(data.getContent()).getJSONArray("order_mall");
                    if (jsonArray.length() > 0) {
                        JSONObject obj = jsonArray.getJSONObject(0);
                        // getString throws on a missing key. Fields assigned before that key keep
                        // their values, and later ones stay empty.
                        img = obj.getString("sku_img");
                        type = obj.getString("sku_type");
                        name = obj.getString("sku_name");
                        number = obj.getString("buy_num");
                        sku_id = obj.getString("sku_id");
                        p_id = obj.getString("product_id");
                    }
                } catch (JSONException ignored) {
                }
                // The image path is appended to a fixed host prefix and loaded with the options
                // from Util.get_RequestOptions.
                Glide.with(mContext).load("https://oss.example/" + img).apply(Util.get_RequestOptions()).into(viewHolder.mImage);
                // On this card, a sku_type equal to the string 2 shows the tag image.
                viewHolder.mTagImage.setVisibility(type.equals("2") ? View.VISIBLE : View.GONE);
                viewHolder.mNameTv.setText(name);
                viewHolder.mNumberTv.setText("x " + number);
                // Copied into effectively final locals because the anonymous listener below
                // captures them.
                String finalSku_id = sku_id;
                String finalProduct_id = p_id;
                viewHolder.mLinear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the bind-time position together with the product and sku ids
                        // parsed above, which may be empty strings.
                        mListener.onProductDetails(position, finalProduct_id, finalSku_id);
                    }
                });
            } else if (title.equals("确认信息")) {
                // The confirmation section reads flat keys from its content instead of an
                // order_mall array, and its ids come from product_code and sku_code.
                String img = "";
                String type = "";
                String name = "";
                String number = "";
                String unit = "";
                String firm = "";
                String time = "";
                String person = "";
                String person_phone = "";

                String product_id = "";
                String sku_id = "";

                // Every value is read inside one try, so a parse failure leaves all nine text
                // fields and both ids empty.
                try {
                    JSONObject obj = new JSONObject(data.getContent());
                    img = getStrVal(obj, "sku_img");             //sku_img
                    type = getStrVal(obj, "mtype");             //类型
                    name = getStrVal(obj, "sku_name");           //商品名称
                    number = getStrVal(obj, "plan_purchase");    //数量
                    unit = getStrVal(obj, "sku_unit");      //单位
                    firm = getStrVal(obj, "supplier_name");      //供应商
                    time = getStrVal(obj, "confirm_at");         //时间
                    person = getStrVal(obj, "confirm_name");     //人员
                    person_phone = getStrVal(obj, "confirm_phone");     //电话
                    product_id = getStrVal(obj, "product_code");     //product_id
                    sku_id = getStrVal(obj, "sku_code");             //sku_id
                } catch (JSONException ignored) {
                }
                Glide.with(mContext).load("https://oss.example/" + img).apply(Util.get_RequestOptions()).into(viewHolder.mImage);
                // Here the tag appears when mtype equals 定制品, a different test from the sku_type
                // check on order cards.
                viewHolder.mTagImage.setVisibility(type.equals("定制品") ? View.VISIBLE : View.GONE);
                viewHolder.mNameTv.setText(name);
                // The quantity comes from plan_purchase and is shown with a leading x.
                viewHolder.mNumberTv.setText("x " + number);
                viewHolder.mUnitTv.setText("单位：" + unit);
                viewHolder.mFirmTv.setText(firm);
                viewHolder.mTimeTv.setText(time);
                // The confirming person and phone are joined with a dash even when either one is
                // empty.
                viewHolder.mPersonTv.setText(person + " - " + person_phone);

                // Final copies for the listener, as in the order branch.
                String finalProduct_id = product_id;
                String finalSku_id = sku_id;
                viewHolder.mLinear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onProductDetails(position, finalProduct_id, finalSku_id);
                    }
                });
            } else {
                // Any other goods title binds no fields, and its clicks report empty product and
                // sku ids.
                viewHolder.mLinear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onProductDetails(position, "", "");
                    }
                });
            }
        }
    }

    /**
     * View-type codes. getItemViewType returns each row's getType unchanged, so rows are expected
     * to carry one of these four values.
     */
    private static final int TYPE_TITLE = 1;    //标题
    private static final int TYPE_ITEM = 2;     //正常
    private static final int TYPE_GOODS = 3;    //商品样式
    /**
     * The bottom type uses 10 rather than continuing the sequence; it only has to match the value
     * stored in the rows.
     */
    private static final int TYPE_BOTTOM = 10;

    /**
     * Passes the row's own type straight through; this adapter derives no type of its own.
     */
    @Override
    public int getItemViewType(int position) {
        //根据不同布局，设置type
        return items.get(position).getType();
    }

    /**
     * Counts rows for RecyclerView.
     */
    @Override
    public int getItemCount() {
        // Returns 0 until updataList is first called, so nothing is bound while items is null.
        return items == null ? 0 : items.size();
    }

    //对显示布局中的控件进行实例化
    //标题
    public class mVH_TITLE extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder and rebound on every onBindViewHolder call.
         */
        LinearLayout mHistoryLinear;
        TextView mNameTv;
        TextView mStateTv;

        public mVH_TITLE(View mView) {
            super(mView);
            mHistoryLinear = (LinearLayout) mView.findViewById(R.id.adapter_material_control_details_title_history);
            mNameTv = (TextView) mView.findViewById(R.id.adapter_material_control_details_title_name);
            mStateTv = (TextView) mView.findViewById(R.id.adapter_material_control_details_title_state);
        }
    }

    //文本
    public class mVH_ITEM extends RecyclerView.ViewHolder {
        /**
         * Each ITEM holder owns one nested adapter, created once and kept; binding only replaces
         * its list.
         */
        material_control_details_content_adapter mAdapter;

        public mVH_ITEM(View mView) {
            super(mView);
            // The inner list that shows the label/value and image rows built for each section.
            RecyclerView recyclerView = mView.findViewById(R.id.adapter_material_control_details_item_recycler);
            //禁止内层RecyclerView的纵向滑动（RecyclerView套RecyclerView）
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // Created with the adapter's context, not the parent view's, like the Glide loads.
            mAdapter = new material_control_details_content_adapter(mContext);
            // Starts with a null list; the first bind replaces it with the section's rows.
            mAdapter.updataList(null);
            // Attached once here, so rebinding never creates a new adapter.
            recyclerView.setAdapter(mAdapter);
        }
    }

    //商品样式
    public class mVH_GOODS extends RecyclerView.ViewHolder {
        /**
         * mLinear is the clickable card area; mTextLinear wraps the text views used only by the
         * confirmation card.
         */
        LinearLayout mLinear;
        LinearLayout mTextLinear;
        /**
         * The product image view, filled by Glide.
         */
        RadiuImageView mImage;
        ImageView mTagImage;
        TextView mNameTv;
        TextView mNumberTv;
        TextView mUnitTv;
        TextView mFirmTv;
        TextView mTimeTv;
        TextView mPersonTv;

        /**
         * Finds every view once; the confirmation-only views are found for all goods rows and
         * hidden by visibility.
         */
        public mVH_GOODS(View mView) {
            super(mView);
            mLinear = mView.findViewById(R.id.adapter_material_control_details_goods_linear);
            mImage = mView.findViewById(R.id.adapter_material_control_details_goods_image);
            mTagImage = mView.findViewById(R.id.adapter_material_control_details_goods_tag);
            mNameTv = mView.findViewById(R.id.adapter_material_control_details_goods_name);
            mNumberTv = mView.findViewById(R.id.adapter_material_control_details_goods_number);
            mUnitTv = mView.findViewById(R.id.adapter_material_control_details_goods_unit);
            mFirmTv = mView.findViewById(R.id.adapter_material_control_details_goods_firm);
            mTimeTv = mView.findViewById(R.id.adapter_material_control_details_goods_time);
            mPersonTv = mView.findViewById(R.id.adapter_material_control_details_goods_person);
            mTextLinear = mView.findViewById(R.id.adapter_material_control_details_goods_textLinear);
        }
    }

    //TYPE_BOTTOM
    public class mVH_BOTTOM extends RecyclerView.ViewHolder {
        /**
         * Keeps no view references because bottom rows have nothing bound to them.
         */
        public mVH_BOTTOM(View mView) {
            super(mView);
        }
    }

    /**
     * 单击事件
     */
    public void setOnItemClickListener(OnItemClickListener mListener) {
        // Replaces any previous listener; one listener serves every row of the adapter.
        this.mListener = mListener;
    }

    /**
     * Callbacks raised by row views; both methods receive the position captured when the row was
     * bound.
     */
    public interface OnItemClickListener {
        /**
         * In this adapter only the history link calls this, passing the label 查看送认样历史 as the
         * action string.
         */
        void onItemClick(int position, String string);

        /**
         * Called from every goods card; the ids are empty strings when parsing failed or the title
         * matched neither product branch.
         */
        void onProductDetails(int position, String product_id, String product_sku);
    }
}
