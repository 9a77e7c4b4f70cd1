/*
 * Turns a flat list of Quality_tool rows into the rows the RecyclerView shows. updataList stores
 * the full list in datas, and refresh copies into items only the rows that should be visible. A
 * history header hides every row after it, up to the next history header, while its is_open flag
 * is false, but spacer rows always stay. Clicking a history header flips that flag on the shared
 * row object and runs refresh again. Binding parses each record row's JSON content into labels and
 * an optional image grid.
 */
package com.example.tjhd.project_details.quality_acceptance.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.image.NoScrollGridView;
import com.example.tjhd.R;
import com.example.tjhd.progress_fill.adapter.Image_File_GridAdapter;
import com.example.tjhd.project_details.quality_acceptance.tool.Quality_tool;
import com.example.utils.Utils_Json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows of a quality acceptance's details: section headers (type 0), application records (type 1),
 * acceptance records (type 2) and the bottom spacer (type 100); a history header ("申请信息（第n次）") opens or closes its records.
 */
public class Quality_acceptance_details_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row types are compared with these constants; any type other than 0 or 100 is drawn with the
     * record layout, and type 1 is treated as an application record.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_BOTTOM = 100;
    private Context mContext;
    /**
     * Full list as last given to updataList; the reference is kept, so the caller's list and this
     * adapter share the same row objects.
     */
    private ArrayList<Quality_tool> datas;
    /**
     * Visible subset rebuilt by refresh; it stays null until the first updataList, which
     * getItemCount guards against.
     */
    private ArrayList<Quality_tool> items;

    public Quality_acceptance_details_Adapter(Context context) {
        mContext = context;
    }

    /**
     * A null argument becomes an empty list, so refresh can always iterate datas.
     */
    public void updataList(ArrayList<Quality_tool> items) {
        datas = items == null ? new ArrayList<Quality_tool>() : items;
        refresh();
    }

    /**
     * A title counts as a history header only when its content starts with this prefix; other
     * titles never toggle.
     */
    private static boolean isHistory(Quality_tool tool) {
        return tool.getType() == TYPE_TITLE && tool.getContent().startsWith("申请信息（第");
    }

    /**
     * Example: [title A, record 1, history H (closed), record 2, title B, spacer] gives A, record
     * 1, H, spacer, because title B is not a history header and so is hidden like any other row.
     */
    private void refresh() {
        items = new ArrayList<>();
        // Starts true so that rows before the first history header are always shown.
        boolean open = true;
        for (Quality_tool tool : datas) {
            if (isHistory(tool)) {
                open = tool.isIs_open();
                items.add(tool);
            } else if (open || tool.getType() == TYPE_BOTTOM) {
                items.add(tool);
            }
        }
        // The whole list is rebound, because a toggle can add or remove any number of rows.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's own type is the view type, which is how onCreateViewHolder picks the layout.
        return items.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_TITLE) {
            return new TitleHolder(inflater.inflate(R.layout.adapter_quality_acceptance_details_title, parent, false));
        } else if (viewType == TYPE_BOTTOM) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.act_moren_hui, parent, false)) {
            };
        }
        return new ItemHolder(inflater.inflate(R.layout.adapter_quality_acceptance_details_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Quality_tool tool = items.get(position);
        if (holder instanceof TitleHolder) {
            TitleHolder title = (TitleHolder) holder;
            // The arrow mirrors is_open: ▲ when the record's rows are shown, ▼ when they are
            // hidden.
            title.mTvTitle.setText(tool.getContent() + (isHistory(tool) ? (tool.isIs_open() ? "  ▲" : "  ▼") : ""));
            // Non-history titles get a null listener because holders are recycled, and a holder
            // last bound to a history header would otherwise keep its toggle.
            title.itemView.setOnClickListener(!isHistory(tool) ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is flipped on the object inside datas, so the following refresh
                    // reads the new state.
                    tool.setIs_open(!tool.isIs_open());
                    refresh();
                }
            });
            title.mTvStatus.setText(tool.getStatus());
            // Green only for the exact status 验收合格; any other status text is orange.
            title.mTvStatus.setTextColor(Color.parseColor(tool.getStatus().equals("验收合格") ? "#28DDC4" : "#FFA200"));
        } else if (holder instanceof ItemHolder) {
            ItemHolder item = (ItemHolder) holder;
            // Defaults stay in place for any field not reached; if parsing throws partway, the
            // fields already read are still shown.
            String name = "", phone = "", time = "", content = "", result = "";
            ArrayList<String> image_list = new ArrayList<>();
            ArrayList<String> image_name = new ArrayList<>();
            try {
                JSONObject object = new JSONObject(tool.getContent());
                name = Utils_Json.getStrVal(object, "created_name");
                phone = Utils_Json.getStrVal(object, "created_phone");
                time = Utils_Json.getStrVal(object, "created_at");
                content = Utils_Json.getStrVal(object, "content");
                result = Utils_Json.getStrVal(object, "status_name");
                String files = Utils_Json.getStrVal(object, "files");
                // The file list is skipped both when it is empty and when it holds the text
                // "null".
                if (!files.equals("") && !files.equals("null")) {
                    JSONArray array = new JSONArray(files);
                    for (int i = 0; i < array.length(); i++) {
                        image_list.add(array.getJSONObject(i).getString("url"));
                        image_name.add(array.getJSONObject(i).getString("name"));
                    }
                }
            } catch (JSONException e) {
            }
            // Only type 1 is an application; every other record type is labelled as an acceptance
            // and shows its result line.
            boolean apply = tool.getType() == 1;
            item.mTvName.setText("验收项：" + tool.getInfos());
            item.mTvPerson.setText((apply ? "申请人：" : "验收人：") + name + (phone.equals("") ? "" : "-" + phone));
            item.mTvTime.setText((apply ? "申请时间：" : "验收时间：") + time);
            item.mTvResult.setVisibility(apply ? View.GONE : View.VISIBLE);
            item.mTvResult.setText("验收结果：" + result);
            // A content of the literal text "null" is shown as an empty explanation.
            item.mTvContent.setText("说明：" + (content.equals("null") ? "" : content));
            // The grid is hidden when there are no files; otherwise a new grid adapter is made on
            // each bind.
            if (image_list.size() == 0) {
                item.gridview.setVisibility(View.GONE);
            } else {
                item.gridview.setVisibility(View.VISIBLE);
                item.gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
                // The context from the constructor is cast to Activity here, so the adapter must
                // be built with an Activity whenever a record has files.
                item.gridview.setAdapter(new Image_File_GridAdapter(mContext, image_list, image_name, (Activity) mContext));
            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Holders look up their views once so that binding only sets values.
     */
    static class TitleHolder extends RecyclerView.ViewHolder {
        TextView mTvTitle, mTvStatus;

        TitleHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.adapter_quality_acceptance_details_title_name);
            mTvStatus = itemView.findViewById(R.id.adapter_quality_acceptance_details_title_status);
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        TextView mTvName, mTvPerson, mTvTime, mTvResult, mTvContent;
        NoScrollGridView gridview;

        ItemHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.adapter_quality_acceptance_details_item_name);
            mTvPerson = itemView.findViewById(R.id.adapter_quality_acceptance_details_item_person);
            mTvTime = itemView.findViewById(R.id.adapter_quality_acceptance_details_item_time);
            mTvResult = itemView.findViewById(R.id.adapter_quality_acceptance_details_item_result);
            mTvContent = itemView.findViewById(R.id.adapter_quality_acceptance_details_item_content);
            gridview = itemView.findViewById(R.id.adapter_quality_acceptance_details_item_gridview);
        }
    }
}
