package com.example.tjhd.project_details.project_todo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.R;
import com.example.tjhd.change_order.ChangeDetailsActivity;
import com.example.tjhd.project_details.Project_details_Activity;
import com.example.tjhd.project_details.completion_acceptance.CompletionAcceptanceActivity;
import com.example.tjhd.project_details.construction_process.construction_log_details.Construction_of_the_log_details_Activity;
import com.example.tjhd.project_details.material_tracking.material_tracking_Activity;
import com.example.tjhd.project_details.please_pay.Please_pay_list_DetailsActivity;
import com.example.tjhd.project_details.project_todo.tool.todo;
import com.example.tjhd.project_details.quality_acceptance.activity.Quality_acceptance_details_Activity;
import com.example.tjhd.project_details.settlementManagement.CompletionSettlementDetailsActivity;
import com.example.tjhd.project_details.settlementManagement.ContactLetterActivity;
import com.example.tjhd.questions_submitted.Look_question_Activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * The project's to-do list: section headers (type 0) and one row per to-do; a tap fills a day's report
 * (types 1, 6), opens a material control order (10) or opens the screen of the to-do's business.
 */
public class todo_fragment_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TITLE = 0;
    private Context mContext;
    private ArrayList<todo> items = new ArrayList<>();
    /**
     * Set only by upDataList and read when a row is tapped, so a tap uses the values from the
     * latest call; they are null before any call.
     */
    private String project_id, enterprise_eid, enterprise_id, project_name, global_id, duty;
    private OnItemClickListener mListener;

    public todo_fragment_Adapter(Context context) {
        mContext = context;
    }

    public void upDataList(ArrayList<todo> items, String project_id, String enterprise_eid, String enterprise_id,
                           String project_name, String global_id, Map<String, String> authMap, String duty) {
        // A null list becomes empty, so getItemCount and getItemViewType need no null check; the
        // caller's list is kept, not copied.
        this.items = items == null ? new ArrayList<>() : items;
        this.project_id = project_id;
        this.enterprise_eid = enterprise_eid;
        this.enterprise_id = enterprise_id;
        this.project_name = project_name;
        this.global_id = global_id;
        this.duty = duty;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only two view types exist, 0 for headers and 1 for every to-do type, since all to-do
        // rows share one layout; the row's own type still decides the tap in onRowClick.
        return items.get(position).getType() == TYPE_TITLE ? TYPE_TITLE : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            return new TitleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.todo_fragment_adapter_title, parent, false));
        }
        return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.todo_fragment_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        todo item = items.get(position);
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).mTv_title.setText(item.getJson());
            return;
        }
        JSONObject object;
        try {
            // A row whose json does not parse is shown with empty texts, since text() then finds
            // no key; its tap still follows its type, with an empty code.
            object = new JSONObject(item.getJson());
        } catch (JSONException e) {
            object = new JSONObject();
        }
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // Different to-do kinds name their fields differently, so the first non-empty key is
        // shown. For example, {"title":"A","code":"7"} shows A, and a row with none of these keys
        // shows "".
        itemHolder.mTv_name.setText(text(object, "name", "title", "task_name", "content", "comment", "code"));
        itemHolder.mTv_content.setText(text(object, "status_name", "status_text", "date", "created_at"));
        // A final copy is needed because object is reassigned in the catch and the listener is an
        // anonymous class.
        JSONObject finalObject = object;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRowClick(position, item, finalObject);
            }
        });
    }

    /** The pages ("children") of the project's menu module id, as its tile passes them; "" when the menu has none. */
    private static String moduleChildren(String id) {
        // Joins the two module collections returned by Project_details_Activity's static getters.
        // Each entry is parsed as JSON, the first entry with a matching id and a children array
        // wins, and entries that fail to parse are skipped.
        ArrayList<String> modules = new ArrayList<>();
        if (Project_details_Activity.getModule_one() != null) modules.addAll(Project_details_Activity.getModule_one());
        if (Project_details_Activity.getModule_two() != null) modules.addAll(Project_details_Activity.getModule_two());
        for (String module : modules) {
            try {
                JSONObject object = new JSONObject(module);
                JSONArray children = object.optJSONArray("children");
                // For id "407" and an entry {"id":"407","children":[...]}, the array is returned
                // as JSON text; an entry whose id matches but has no children array does not stop
                // the search.
                if (id.equals(object.optString("id")) && children != null) return children.toString();
            } catch (JSONException e) {
            }
        }
        return "";
    }

    private void onRowClick(int position, todo item, JSONObject object) {
        // Prefers "code" and falls back to "id", so screens opened by code still get a value for
        // to-dos that carry no code.
        String code = text(object, "code", "id");
        Intent intent = null;
        switch (item.getType()) {
            // Types 1 and 6 hand the whole row JSON to the listener and type 10 hands over only
            // the code; these cases open nothing here, so without a listener the tap does nothing.
            case 1:
            case 6:
                if (mListener != null) {
                    mListener.onItemClick(position, item.getJson());
                }
                break;
            case 10:
                if (mListener != null) {
                    mListener.onCLGKItemClick(position, code);
                }
                break;
            case 2:
                intent = new Intent(mContext, material_tracking_Activity.class);
                intent.putExtra("global_id", global_id);
                intent.putExtra("order_state", "");
                intent.putExtra("titleName", "材料跟踪");
                break;
            case 3:
                intent = new Intent(mContext, Look_question_Activity.class);
                intent.putExtra("code", code);
                intent.putExtra("mEid", enterprise_eid);
                intent.putExtra("xm_id", project_id);
                intent.putExtra("enterprise_id", enterprise_id);
                break;
            case 4:
                intent = new Intent(mContext, ChangeDetailsActivity.class);
                intent.putExtra("code", code);
                intent.putExtra("xm_id", project_id);
                intent.putExtra("mEid", enterprise_eid);
                intent.putExtra("mglobal_id", global_id);
                break;
            case 7:
                intent = new Intent(mContext, Construction_of_the_log_details_Activity.class);
                intent.putExtra("date", text(object, "date"));
                intent.putExtra("mproject_id", project_id);
                intent.putExtra("enterprise_eid", enterprise_eid);
                break;
            case 8:
                intent = new Intent(mContext, Please_pay_list_DetailsActivity.class);
                // Payment details read "id" first, while quality details (type 9) read "main_id"
                // first.
                intent.putExtra("main_id", text(object, "id", "main_id"));
                break;
            case 9:
                intent = new Intent(mContext, Quality_acceptance_details_Activity.class);
                intent.putExtra("main_id", text(object, "main_id", "id"));
                intent.putExtra("enterprise_eid", enterprise_eid);
                intent.putExtra("global_id", global_id);
                break;
            case 11:
                intent = new Intent(mContext, CompletionAcceptanceActivity.class);
                intent.putExtra("global_id", global_id);
                intent.putExtra("project_name", project_name);
                // The row's tag, which is its section name, becomes the next screen's title.
                intent.putExtra("titleName", item.getTag());
                intent.putExtra("duty", duty);
                // Passes the pages of project menu module "407", or "" when no loaded module has
                // that id.
                intent.putExtra("children", moduleChildren("407"));
                break;
            case 12:
                // The tag chooses between the two settlement screens: exactly "竣工结算" opens
                // CompletionSettlementDetailsActivity and any other tag opens
                // ContactLetterActivity. A row built without a tag has "" and takes the second
                // branch.
                intent = new Intent(mContext, item.getTag().equals("竣工结算") ? CompletionSettlementDetailsActivity.class
                        : ContactLetterActivity.class);
                intent.putExtra("code", code);
                intent.putExtra("project_id", project_id);
                intent.putExtra("global_id", global_id);
                intent.putExtra("duty", duty);
                break;
            default:
                break;
        }
        // A screen starts only in the branches that built an intent; the listener cases and
        // unknown types leave it null.
        if (intent != null) {
            mContext.startActivity(intent);
        }
    }

    /**
     * The first non-empty value among the keys, or "".
     */
    private static String text(JSONObject object, String... keys) {
        for (String key : keys) {
            // optString with a default gives "" for a missing key, but a JSON null comes back as
            // the text "null", hence the second test. For example, keys ("id","main_id") on
            // {"id":null,"main_id":"5"} return "5".
            String value = object.optString(key, "");
            if (!value.equals("") && !value.equals("null")) {
                return value;
            }
        }
        return "";
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView mTv_title;

        TitleViewHolder(View itemView) {
            super(itemView);
            mTv_title = itemView.findViewById(R.id.todo_fragment_adapter_title_tv);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView mTv_name, mTv_content;

        ItemViewHolder(View itemView) {
            super(itemView);
            mTv_name = itemView.findViewById(R.id.todo_fragment_adapter_item_name);
            mTv_content = itemView.findViewById(R.id.todo_fragment_adapter_item_content);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * onItemClick receives the row's whole JSON (types 1 and 6), and onCLGKItemClick receives only
     * the to-do's code (type 10).
     */
    public interface OnItemClickListener {
        void onItemClick(int i, String string);

        void onCLGKItemClick(int i, String string);
    }
}
