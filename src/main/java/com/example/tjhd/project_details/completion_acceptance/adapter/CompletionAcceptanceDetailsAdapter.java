/*
 * Renders a completion-acceptance detail screen as a RecyclerView list of mixed rows: status
 * headers, info cards, rectification entries and an HTML-bodied application notice. The caller
 * supplies AcceptanceDetail items through updataList, and each item's type picks the row layout.
 * Most rows parse a JSON string held in the item's content and format it for display. Info cards
 * pass their label/value pairs to a nested material_control_details_content_adapter. Clicks on
 * rectification rows and on the "view details" tag go back to the caller through
 * OnItemClickListener, which must be set before such clicks happen.
 */
package com.example.tjhd.project_details.completion_acceptance.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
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
import com.example.tjhd.progress_fill.adapter.Image_File_GridAdapter;
import com.example.tjhd.project_details.attendance.DateUtils;
import com.example.tjhd.project_details.completion_acceptance.constructor.AcceptanceDetail;
import com.example.tjhd.project_details.material_control.adapter.material_control_details_content_adapter;
import com.example.tjhd.project_details.material_control.data.control_details_item;
import com.example.utils.Utils_Json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Multi-type adapter whose view type comes straight from each AcceptanceDetail's getType(), so
 * items must carry one of the TYPE_ constants below.
 */
public class CompletionAcceptanceDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for inflation-independent work such as dp conversion and building image grid adapters;
     * image grids also cast it to Activity, so it must be one.
     */
    private Context mContext;
    /**
     * Null until the first updataList call; getItemCount treats null as an empty list.
     */
    private ArrayList<AcceptanceDetail> items;

    /**
     * Receives rectification-row and "view details" clicks; it is dereferenced without a null
     * check inside the click handlers.
     */
    private OnItemClickListener mListener;
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_ITEM = 2;
    /**
     * Rectification row type; its presence in the list also clears isShowTp.
     */
    private static final int TYPE_ZGX = 3;
    private static final int TYPE_CKLS = 4;
    private static final int TYPE_JGYSSQ = 5;
    /**
     * Footer row type with a static layout and no binding.
     */
    private static final int TYPE_BOTTOM = 10;

    /**
     * True only when the current list has no TYPE_ZGX row; recomputed on every updataList and read
     * when binding combined application/acceptance cards.
     */
    private boolean isShowTp = true;

    public CompletionAcceptanceDetailsAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the list, recomputes isShowTp and redraws everything. Example: types [1, 2, 3, 2]
     * hit TYPE_ZGX at index 2, so isShowTp becomes false and the scan stops.
     */
    public void updataList(ArrayList<AcceptanceDetail> detailList) {
        // Reset first so a previous list containing rectification rows does not leave the flag
        // false for a new list without them.
        isShowTp = true;
        if (detailList == null) {
            // A null argument becomes an empty list, so getItemViewType and onBindViewHolder never
            // see a null list after this call.
            detailList = new ArrayList<>();
        }
        items = detailList;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == TYPE_ZGX) {
                isShowTp = false;
                break;
            }
        }
        // Full refresh is needed because isShowTp can change how every combined acceptance card
        // binds, not just the rows that changed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType){
        // Each view type maps to its own layout and holder; any type value other than the six
        // constants falls through to return null.
        if (viewType == TYPE_TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_material_control_details_title, parent, false);
            return new mVH_TITLE(view);
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_completion_acceptance_details_item, parent, false);
            return new mVH_ITEM(view);
        } else if (viewType == TYPE_ZGX) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_completion_acceptance_details_rectification, parent, false);
            return new mVH_ZGX(view);
        } else if (viewType == TYPE_CKLS) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_look_change_detail_bgzj, parent, false);
            return new mVH_CKLS(view);
        } else if (viewType == TYPE_BOTTOM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.act_moren_hui, parent, false);
            return new mVH_BOTTOM(view);
        } else if (viewType == TYPE_JGYSSQ) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_completion_acceptance_details_jgyssq, parent, false);
            return new mVH_JGYSSQ(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The holder's class, not the item's type, picks the binding branch below; both come from
        // the same type value through onCreateViewHolder.
        AcceptanceDetail item = items.get(position);
        if (holder instanceof mVH_TITLE) {
            mVH_TITLE mVH_title = ((mVH_TITLE) holder);
            mVH_title.mNameTv.setText(item.getTitle());
            String stateStr = "";
            // For title rows the content field holds a status code rather than JSON: "1" to "4"
            // map to the four state labels, and any other content leaves the label empty.
            if (item.getContent().equals("1")) {
                stateStr = "待验收";
            } else if (item.getContent().equals("2")) {
                // Code "2" shows "整改中" by default and switches to "待整改" only when the item carries
                // a non-null tag.
                stateStr = "整改中";
                if (item.getTag() != null) {
                    stateStr = "待整改";
                }
            } else if (item.getContent().equals("3")) {
                stateStr = "待提交";
            } else if (item.getContent().equals("4")) {
                stateStr = "验收合格";
            }
            mVH_title.mStateTv.setText(stateStr);
            // Only the "验收合格" label gets the first colour; every other label, including an empty
            // one, gets the second.
            mVH_title.mStateTv.setTextColor(Color.parseColor(stateStr.equals("验收合格") ? "#28DDC4" : "#FFA200"));
            // A title row whose content is the history marker text shows the history divider; that
            // text matches none of the codes above, so such a row has an empty state label.
            mVH_title.mHistoryLinear.setVisibility(item.getContent().equals("以下为历史记录") ? View.VISIBLE : View.GONE);
        } else if (holder instanceof mVH_ITEM) {
            //时间
            String timeStr = "";
            //名字
            String nameStr = "";
            //手机号
            String phoneStr = "";
            //图片地址集合
            ArrayList<String> image_list = new ArrayList<>();
            //图片名字集合
            ArrayList<String> image_name = new ArrayList<>();
            //说明
            String descriptionStr = "";
            // Label/value rows handed to the nested adapter. Type 1 entries carry one text value;
            // type 2 entries carry parallel URL and name lists for files.
            ArrayList<control_details_item> cdi_list = new ArrayList<>();
            //申请信息
            if (item.getTitle().equals("申请信息")) {
                try {
                    JSONObject mJSONObject = new JSONObject(item.getContent());
                    timeStr = Utils_Json.getStrVal(mJSONObject, "updated_at");
                    nameStr = Utils_Json.getStrVal(mJSONObject, "created_name");
                    phoneStr = Utils_Json.getStrVal(mJSONObject, "created_phone");
                    descriptionStr = Utils_Json.getStrVal(mJSONObject, "content");

                    String files = Utils_Json.getStrVal(mJSONObject, "files");
                    // The files field is parsed as a JSON array only when it is non-empty and not
                    // the literal text "null". Each element must have "url" and "name", or
                    // getString throws and the catch ends parsing.
                    if (!files.equals("") && !files.equals("null")) {
                        JSONArray mArray = new JSONArray(files);
                        for (int i = 0; i < mArray.length(); i++) {
                            JSONObject mObject = mArray.getJSONObject(i);
                            image_list.add(mObject.getString("url"));
                            image_name.add(mObject.getString("name"));
                        }
                    }
                } catch (JSONException mE) {
                    //解析失败时保留已取得的值
                }
                mVH_ITEM mVH_item = ((mVH_ITEM) holder);

                // Application cards never show the "view details" tag, so it is hidden explicitly
                // in case the recycled holder last showed it.
                mVH_item.mLinearTag.setVisibility(View.GONE);

                mVH_item.mTvTitle.setVisibility(View.VISIBLE);
                // Tag "1" names the item 完工验收; any other tag value, such as "2", names it 竣工验收.
                mVH_item.mTvTitle.setText("验收项名称：" + (item.getTag().equals("1") ? "完工验收" : "竣工验收"));

                cdi_list.add(new control_details_item(1, "申请时间：", DateUtils.DeleteSeconds(timeStr)));
                cdi_list.add(new control_details_item(1, "申请人：\r\r\r\r", nameStr + "-" + phoneStr));
                cdi_list.add(new control_details_item(2, "图频文件：", image_list, image_name));
                cdi_list.add(new control_details_item(1, "说明：\r\r\r\r\r\r\r\r", descriptionStr));
            } else if (item.getTitle().equals("验收信息") || item.getTitle().equals("申请信息_验收信息")) {
                //验收方式
                String methodStr = "";
                //验收文件地址集合
                ArrayList<String> accept_list = new ArrayList<>();
                //验收文件名字集合
                ArrayList<String> accept_name_list = new ArrayList<>();
                //收方单地址集合
                ArrayList<String> accept1_list = new ArrayList<>();
                //收方单名字集合
                ArrayList<String> accept1_name_list = new ArrayList<>();
                try {
                    JSONObject mJSONObject = new JSONObject(item.getContent());
                    timeStr = Utils_Json.getStrVal(mJSONObject, "updated_at");
                    nameStr = Utils_Json.getStrVal(mJSONObject, "created_name");
                    phoneStr = Utils_Json.getStrVal(mJSONObject, "created_phone");
                    descriptionStr = Utils_Json.getStrVal(mJSONObject, "content");
                    methodStr = Utils_Json.getStrVal(mJSONObject, "check_method");
                    String files = Utils_Json.getStrVal(mJSONObject, "files");
                    if (!files.equals("") && !files.equals("null")) {
                        JSONArray mArray = new JSONArray(files);
                        for (int i = 0; i < mArray.length(); i++) {
                            JSONObject mObject = mArray.getJSONObject(i);
                            accept_list.add(mObject.getString("url"));
                            accept_name_list.add(mObject.getString("name"));
                        }
                    }
                    //收方单
                    files = Utils_Json.getStrVal(mJSONObject, "files1");
                    if (!files.equals("") && !files.equals("null")) {
                        JSONArray mArray = new JSONArray(files);
                        for (int i = 0; i < mArray.length(); i++) {
                            JSONObject mObject = mArray.getJSONObject(i);
                            accept1_list.add(mObject.getString("url"));
                            accept1_name_list.add(mObject.getString("name"));
                        }
                    }
                } catch (JSONException mE) {
                    //解析失败时保留已取得的值
                }

                mVH_ITEM mVH_item = ((mVH_ITEM) holder);
                //验收信息
                if (item.isZGYS()) {
                    mVH_item.mLinearTag.setVisibility(View.VISIBLE);
                    mVH_item.mTvTagName.setText("查看" + (item.getTag().equals("1") ? "完工验收" : "竣工验收") + "详情");
                } else {
                    mVH_item.mLinearTag.setVisibility(View.GONE);
                }
                // check_method "1" or "2" binds an automatic-pass layout with the title hidden;
                // any other value, including an empty one from a failed parse, binds the
                // manual-acceptance layout.
                if (methodStr.equals("1") || methodStr.equals("2")) {
                    mVH_item.mTvTitle.setVisibility(View.GONE);
                    cdi_list.add(new control_details_item(1, "自动验收合格时间：", DateUtils.DeleteSeconds(timeStr)));
                    // Within the automatic layout only method "1" on a combined card adds the file
                    // grid; method "2" or a plain acceptance card shows just time and description.
                    if (methodStr.equals("1") && item.getTitle().equals("申请信息_验收信息")) {
                        cdi_list.add(new control_details_item(2, "图频文件：", accept_list, accept_name_list));
                    }
                    // The literal text "null" from the JSON is shown as an empty description.
                    cdi_list.add(new control_details_item(1, "说明：\r\r\r\r\r\r\r\r", descriptionStr.equals("null") ? "" : descriptionStr));
                } else {
                    mVH_item.mTvTitle.setVisibility(View.VISIBLE);
                    mVH_item.mTvTitle.setText("验收项名称：" + (item.getTag().equals("1") ? "完工验收" : "竣工验收"));
                    cdi_list.add(new control_details_item(1, "验收时间：", DateUtils.DeleteSeconds(timeStr)));
                    cdi_list.add(new control_details_item(1, "验收人：\r\r\r\r", nameStr + "-" + phoneStr));
                    cdi_list.add(new control_details_item(1, "验收结果：", item.getStatus()));
                    // Java groups this as (combined card && status "合格" && isShowTp) || plain
                    // acceptance card. Example: a combined card with status "合格" in a list that
                    // has a rectification row has isShowTp false, so no file or description rows
                    // are added.
                    if (item.getTitle().equals("申请信息_验收信息") && item.getStatus().equals("合格") && isShowTp || item.getTitle().equals("验收信息")) {
                        cdi_list.add(new control_details_item(2, "图频文件：", accept_list, accept_name_list));
                        cdi_list.add(new control_details_item(1, "说明：\r\r\r\r\r\r\r\r", descriptionStr.equals("null") ? "" : descriptionStr));
                    }
                }
                // Receipt files appear only for status "合格" with at least one parsed entry. Tag
                // "1" labels them 收方单, any other tag 竣工验收单.
                if (item.getStatus().equals("合格") && accept1_list.size() != 0) {
                    cdi_list.add(new control_details_item(2, item.getTag().equals("1") ? "收方单：\r\r\r\r" : "竣工验收单：", accept1_list, accept1_name_list));
                }
            } else if (item.getTitle().equals("整改信息")) {
                try {
                    JSONObject mJSONObject = new JSONObject(item.getContent());
                    timeStr = Utils_Json.getStrVal(mJSONObject, "updated_at");
                    nameStr = Utils_Json.getStrVal(mJSONObject, "created_name");
                    phoneStr = Utils_Json.getStrVal(mJSONObject, "created_phone");
                    descriptionStr = Utils_Json.getStrVal(mJSONObject, "content");

                    String files = Utils_Json.getStrVal(mJSONObject, "files");
                    if (!files.equals("") && !files.equals("null")) {
                        JSONArray mArray = new JSONArray(files);
                        for (int i = 0; i < mArray.length(); i++) {
                            JSONObject mObject = mArray.getJSONObject(i);
                            image_list.add(mObject.getString("url"));
                            image_name.add(mObject.getString("name"));
                        }
                    }
                } catch (JSONException mE) {
                    //解析失败时保留已取得的值
                }
                mVH_ITEM mVH_item = ((mVH_ITEM) holder);

                // Rectification cards also hide the tag link, for the same recycling reason as
                // application cards.
                mVH_item.mLinearTag.setVisibility(View.GONE);

                mVH_item.mTvTitle.setVisibility(View.VISIBLE);
                mVH_item.mTvTitle.setText("验收项名称：" + (item.getTag().equals("1") ? "完工验收" : "竣工验收"));

                cdi_list.add(new control_details_item(1, "整改时间：", DateUtils.DeleteSeconds(timeStr)));
                cdi_list.add(new control_details_item(1, "整改人：\r\r\r\r", nameStr + "-" + phoneStr));
                cdi_list.add(new control_details_item(2, "图频文件：", image_list, image_name));
                cdi_list.add(new control_details_item(1, "说明：\r\r\r\r\r\r\r\r", descriptionStr));
            }
            // Cast again outside the branches so the nested list and the click handler are bound
            // for every item row, including one whose title matched no branch and so gets an empty
            // list.
            mVH_ITEM mVH_item = ((mVH_ITEM) holder);
            // Replaces the nested adapter's rows each bind, so a recycled holder never shows the
            // previous item's fields.
            mVH_item.mAdapter.updataList(cdi_list);
            // Set on every item row, but only reachable where the tag link is visible, which is
            // the isZGYS acceptance case.
            mVH_item.mLinearTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onAcceptanceDetails();
                }
            });
        } else if (holder instanceof mVH_ZGX) {
            //类型
            String typeStr = "";
            //图片地址集合
            ArrayList<String> image_list = new ArrayList<>();
            //图片名字集合
            ArrayList<String> image_name = new ArrayList<>();
            //描述
            String descriptionStr = "";
            //id
            String idStr = "";
            try {
                JSONObject mJSONObject = new JSONObject(item.getContent());
                descriptionStr = Utils_Json.getStrVal(mJSONObject, "content");
                String files = Utils_Json.getStrVal(mJSONObject, "files");
                // For rectification rows the "status" field holds the code that is mapped to a
                // label below.
                typeStr = Utils_Json.getStrVal(mJSONObject, "status");
                idStr = Utils_Json.getStrVal(mJSONObject, "id");
                if (!files.equals("") && !files.equals("null")) {
                    JSONArray mArray = new JSONArray(files);
                    for (int i = 0; i < mArray.length(); i++) {
                        JSONObject mObject = mArray.getJSONObject(i);
                        image_list.add(mObject.getString("url"));
                        image_name.add(mObject.getString("name"));
                    }
                }
            } catch (JSONException mE) {
                //解析失败时保留已取得的值
            }
            // Same code-to-label mapping as title rows, except "2" is always "待整改"; an unmapped
            // code is shown as the raw text.
            if (typeStr.equals("1")) {
                typeStr = "待验收";
            } else if (typeStr.equals("2")) {
                typeStr = "待整改";
            } else if (typeStr.equals("3")) {
                typeStr = "待提交";
            } else if (typeStr.equals("4")) {
                typeStr = "验收合格";
            }
            mVH_ZGX mVH_zgx = ((mVH_ZGX) holder);
            mVH_zgx.mTvName.setText(item.getTitle());
            // The arrow icon and the click action both depend on getShowRight() being exactly the
            // text "true".
            mVH_zgx.mImageName.setVisibility(item.getShowRight().equals("true") ? View.VISIBLE : View.GONE);
            mVH_zgx.mTvType.setText(typeStr);
            mVH_zgx.mTvType.setTextColor(Color.parseColor(typeStr.equals("验收合格") ? "#28DDC4" : "#FCB625"));
            // With no files the grid is hidden rather than given an empty adapter.
            if (image_list.size() == 0) {
                mVH_zgx.gridview_wj.setVisibility(View.GONE);
            } else {
                mVH_zgx.gridview_wj.setVisibility(View.VISIBLE);
                mVH_zgx.gridview_wj.setSelector(new ColorDrawable(Color.TRANSPARENT));
                // A new grid adapter is built on each bind; the context is cast to Activity here,
                // so this adapter must be constructed with an Activity.
                mVH_zgx.gridview_wj.setAdapter(new Image_File_GridAdapter(mContext, image_list, image_name, (Activity) mContext));
            }
            mVH_zgx.mTvContent.setText(descriptionStr.equals("null") ? "" : descriptionStr);
            if (item.getShowRight().equals("true")) {
                // idStr is reassigned above, so a final copy is needed for the anonymous listener
                // to capture.
                final String finalIdStr = idStr;
                mVH_zgx.mLinearName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the position passed to this bind together with the rectification
                        // id parsed from the content.
                        mListener.onItemRectification(position, finalIdStr);
                    }
                });
            } else {
                // Cleared when the row is not clickable so a recycled holder does not keep a
                // listener from an earlier clickable item.
                mVH_zgx.mLinearName.setOnClickListener(null);
            }
        } else if (holder instanceof mVH_JGYSSQ) {
            //标题
            String titleStr = "";
            //内容
            String contentStr = "";
            //名字
            String nameStr = "";
            //时间
            String timeStr = "";
            try {
                JSONObject mJSONObject = new JSONObject(item.getContent());
                titleStr = Utils_Json.getStrVal(mJSONObject, "title");
                contentStr = Utils_Json.getStrVal(mJSONObject, "body");
                nameStr = Utils_Json.getStrVal(mJSONObject, "apply_name");
                timeStr = Utils_Json.getStrVal(mJSONObject, "check_date");
            } catch (JSONException mE) {
                //解析失败时保留已取得的值
            }
            mVH_JGYSSQ mVH_jgyssq = ((mVH_JGYSSQ) holder);
            mVH_jgyssq.mTvTitle.setText(titleStr);
            // The body is HTML markup, so it is rendered through Html.fromHtml instead of set as
            // plain text.
            mVH_jgyssq.mTvContent.setText(Html.fromHtml(contentStr));
            // Adds 10dp of extra spacing, converted to pixels, plus a 1.2 multiplier between lines
            // of the rendered body.
            mVH_jgyssq.mTvContent.setLineSpacing(Util.dip2px(mContext, 10), 1.2f);
            mVH_jgyssq.mTvName.setText(nameStr);
            mVH_jgyssq.mTvTime.setText(timeStr);
        }
    }

    /**
     * Must be called before any rectification or "view details" click, since both handlers call
     * the listener directly.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        mListener = mOnItemClickListener;
    }

    /**
     * Header row showing a name, a coloured state label and an optional history divider.
     */
    public class mVH_TITLE extends RecyclerView.ViewHolder {
        TextView mNameTv, mStateTv;
        LinearLayout mHistoryLinear;

        public mVH_TITLE(View itemView) {
            super(itemView);
            // This layout is hidden once at creation and never shown again by binding; visibility
            // of the divider is driven by mHistoryLinear instead.
            LinearLayout layout = itemView.findViewById(R.id.adapter_material_control_details_title_history);
            layout.setVisibility(View.GONE);
            mNameTv = itemView.findViewById(R.id.adapter_material_control_details_title_name);
            mStateTv = itemView.findViewById(R.id.adapter_material_control_details_title_state);
            mHistoryLinear = itemView.findViewById(R.id.adapter_material_control_details_title_linear);
        }
    }

    /**
     * Application notice row with title, HTML body, applicant name and check date.
     */
    public class mVH_JGYSSQ extends RecyclerView.ViewHolder {
        TextView mTvTitle;
        TextView mTvContent;
        TextView mTvName;
        TextView mTvTime;

        public mVH_JGYSSQ(@NonNull View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.adapter_completion_acceptance_details_jgyssq_title);
            mTvContent = itemView.findViewById(R.id.adapter_completion_acceptance_details_jgyssq_content);
            mTvName = itemView.findViewById(R.id.adapter_completion_acceptance_details_jgyssq_name);
            mTvTime = itemView.findViewById(R.id.adapter_completion_acceptance_details_jgyssq_time);
        }
    }

    /**
     * Card row whose label/value lines are drawn by a nested list adapter owned by the holder.
     */
    public class mVH_ITEM extends RecyclerView.ViewHolder {
        TextView mTvTitle;
        LinearLayout mLinearTag;
        TextView mTvTagName;

        material_control_details_content_adapter mAdapter;

        public mVH_ITEM(@NonNull View itemView) {
            super(itemView);
            RecyclerView mRecyclerView = itemView.findViewById(R.id.adapter_completion_acceptance_details_item_recycler);

            mTvTitle = itemView.findViewById(R.id.adapter_completion_acceptance_details_item_title);
            mLinearTag = itemView.findViewById(R.id.adapter_completion_acceptance_details_item_tagLinear);
            mTvTagName = itemView.findViewById(R.id.adapter_completion_acceptance_details_item_tagName);
            // Vertical scrolling is disabled so the nested list does not scroll on its own inside
            // the outer RecyclerView.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            mAdapter = new material_control_details_content_adapter(mContext);
            // Starts the nested adapter with no rows until the first bind supplies them.
            mAdapter.updataList(null);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Rectification row with a clickable name area, status label, file grid and description.
     */
    public class mVH_ZGX extends RecyclerView.ViewHolder {
        LinearLayout mLinearName;
        TextView mTvName;
        ImageView mImageName;
        TextView mTvType;
        NoScrollGridView gridview_wj;
        TextView mTvContent;

        public mVH_ZGX(@NonNull View itemView) {
            super(itemView);
            mLinearName = itemView.findViewById(R.id.adapter_completion_acceptance_details_rectification_nameLinear);
            mTvName = itemView.findViewById(R.id.adapter_completion_acceptance_details_rectification_name);
            mImageName = itemView.findViewById(R.id.adapter_completion_acceptance_details_rectification_nameImage);
            mTvType = itemView.findViewById(R.id.adapter_completion_acceptance_details_rectification_type);
            gridview_wj = itemView.findViewById(R.id.adapter_completion_acceptance_details_rectification_gridview);
            mTvContent = itemView.findViewById(R.id.adapter_completion_acceptance_details_rectification_content);
        }
    }

    /**
     * Layout-only row; onBindViewHolder has no branch for it, so it shows the inflated layout
     * unchanged.
     */
    public class mVH_CKLS extends RecyclerView.ViewHolder {

        public mVH_CKLS(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Footer row, also shown as inflated with no binding.
     */
    public class mVH_BOTTOM extends RecyclerView.ViewHolder {

        public mVH_BOTTOM(@NonNull View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Indexes the list directly, so it relies on getItemCount having reported a size from a
        // non-null list.
        return items.get(position).getType();
    }

    /**
     * Callbacks for the two clickable areas: a rectification row's name area and an info card's
     * "view details" link.
     */
    public interface OnItemClickListener {
        void onItemRectification(int position, String id);

        void onAcceptanceDetails();
    }
}
