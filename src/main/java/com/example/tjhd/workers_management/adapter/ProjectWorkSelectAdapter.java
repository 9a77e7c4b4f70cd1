/*
 * Shows a selectable list of workers: a single select-all title row followed by worker rows, each
 * read from a selectWork entry's type, JSON text and selected flag. updataList hands in the rows
 * and the initial select-all state, and getItemViewType picks the title or item layout from each
 * entry's type. Tapping a row's checkbox or the title's checkbox flips the entries' selected flags
 * in place and keeps mSelectAll in step. Every tap ends with a call to the registered
 * OnItemClickListener.
 */
package com.example.tjhd.workers_management.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.R;
import com.example.tjhd.workers_management.data.selectWork;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectWorkSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener mListener;
    private ArrayList<selectWork> items;
    /**
     * Adapter position of the single item row whose mView is shown; every other item row hides it,
     * and a value matching no item row hides them all.
     */
    private int mVisibility;
    private Context mContext;
    /**
     * Drives the title row's checkbox image; both click handlers set it, and a rebind redraws the
     * title from it.
     */
    private boolean mSelectAll;

    /**
     * getItemViewType returns selectWork.getType() as is, so entries must carry exactly these
     * values.
     */
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_ITEM = 2;

    public ProjectWorkSelectAdapter(Context context, int mVisibility) {
        this.mContext = context;
        this.mVisibility = mVisibility;
    }

    /**
     * Stores the given list itself, so the setSelected calls below change the caller's objects;
     * null becomes an empty list. selectAll only sets the title state and does not touch any
     * entry's flag.
     */
    public void updataList(ArrayList<selectWork> items, boolean selectAll) {
        this.items = (items == null) ? new ArrayList<>() : items;
        this.mSelectAll = selectAll;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.project_candidates_person_title, parent, false);
            return new VH_TITLE(view);
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_project_work_manage_item, parent, false);
            return new ItemViewHolder(view);
        }
        // Reached for any view type other than 1 or 2.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        String phone = "";
        String worker_type = "";
        String nickname = "";
        String uid = "";
        if (holder instanceof ItemViewHolder) {
            if (position == mVisibility) {
                ((ItemViewHolder) holder).mView.setVisibility(View.VISIBLE);
            } else {
                ((ItemViewHolder) holder).mView.setVisibility(View.GONE);
            }
            ((ItemViewHolder) holder).mImage.setVisibility(View.VISIBLE);
            if (items.get(position).isSelected()) {
                ((ItemViewHolder) holder).mImage.setImageResource(R.drawable.activity_create_enterprise_xz);
            } else {
                ((ItemViewHolder) holder).mImage.setImageResource(R.drawable.adapter_add_inspection_results_title_noxz);
            }
            try {
                // A missing key reads as "", and the keys after it are still read.
                JSONObject object = new JSONObject(items.get(position).getJson());
                nickname = object.optString("nickname");
                phone = object.optString("phone");
                worker_type = object.optString("worker_type");
                uid = object.optString("uid");
            } catch (JSONException e) {
                // fields that could not be read keep their empty defaults
            }
            // For nickname "Li" and phone "138" this builds dark text "Li" plus an em space, then
            // smaller grey "138", all in one TextView.
            String name = "<font color='#333333'>" + nickname + "&emsp;</font>";
            String phonestr = "<font color='#666666'><small>" + phone + "</small></font>";
            ((ItemViewHolder) holder).mTv_name.setText(Html.fromHtml(name + phonestr));
            ((ItemViewHolder) holder).mTv_type.setText(worker_type);

            // uid is reassigned above, so the anonymous listener needs this effectively final
            // copy.
            String finalUid = uid;
            ((ItemViewHolder) holder).mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the value captured when the row was bound; each
                    // notifyDataSetChanged rebinds the rows and attaches new listeners.
                    if (items.get(position).isSelected()) {
                        ((ItemViewHolder) holder).mImage.setImageResource(R.drawable.adapter_add_inspection_results_title_noxz);
                        items.get(position).setSelected(false);
                        // Clearing one row while select-all is on turns select-all off, and the
                        // full rebind redraws the title checkbox.
                        if (mSelectAll) {
                            mSelectAll = false;
                            notifyDataSetChanged();
                        }
                    } else {
                        items.get(position).setSelected(true);
                        ((ItemViewHolder) holder).mImage.setImageResource(R.drawable.activity_create_enterprise_xz);
                        // Counts selected item rows only, so the title row is never counted.
                        int selectCount = 0;
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).getType() == TYPE_ITEM) {
                                if (items.get(i).isSelected()) {
                                    selectCount += 1;
                                }
                            }
                        }
                        // This test only matches when the list holds exactly one non-item row.
                        // With one title and three workers (size 4), selecting the third worker
                        // gives 3 == 3 and turns select-all on.
                        if (selectCount == items.size() - 1) {
                            mSelectAll = true;
                            notifyDataSetChanged();
                        }
                    }
                    // setOnItemClickListener must have been called first, since this is invoked
                    // with no null check; it passes the row's uid and its new state.
                    mListener.onItemClick(finalUid, items.get(position).isSelected());
                }
            });
        } else if (holder instanceof VH_TITLE) {
            if (mSelectAll) {
                ((VH_TITLE) holder).mImage.setImageResource(R.drawable.activity_create_enterprise_xz);
            } else {
                ((VH_TITLE) holder).mImage.setImageResource(R.drawable.adapter_add_inspection_results_title_noxz);
            }
            ((VH_TITLE) holder).mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mSelectAll) {
                        mSelectAll = false;
                        ((VH_TITLE) holder).mImage.setImageResource(R.drawable.adapter_add_inspection_results_title_noxz);
                        // Only TYPE_ITEM entries are changed; the title entry's flag is left
                        // alone.
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).getType() == TYPE_ITEM) {
                                items.get(i).setSelected(false);
                            }
                        }
                    } else {
                        mSelectAll = true;
                        ((VH_TITLE) holder).mImage.setImageResource(R.drawable.activity_create_enterprise_xz);
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).getType() == TYPE_ITEM) {
                                items.get(i).setSelected(true);
                            }
                        }
                    }
                    notifyDataSetChanged();
                    // An empty id marks a select-all change, with the new overall state.
                    mListener.onItemClick("", mSelectAll);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        // Before updataList the list is null, so no rows exist and onBindViewHolder never reads
        // it.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView mImage;
        TextView mTv_name;
        TextView mTv_type;
        View mView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // This shared row layout has a project-name view that this list hides.
            itemView.findViewById(R.id.adapter_project_work_manage_item_prjName).setVisibility(View.GONE);
            mImage = (ImageView) itemView.findViewById(R.id.adapter_project_work_manage_item_image);
            mTv_name = (TextView) itemView.findViewById(R.id.adapter_project_work_manage_item_name);
            mTv_type = (TextView) itemView.findViewById(R.id.adapter_project_work_manage_item_type);
            mView = itemView.findViewById(R.id.adapter_project_work_manage_item_view);
        }
    }

    public class VH_TITLE extends RecyclerView.ViewHolder {
        ImageView mImage;

        public VH_TITLE(@NonNull View itemView) {
            super(itemView);
            mImage = (ImageView) itemView.findViewById(R.id.project_candidates_person_title_image);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String mid, boolean isSelected);
    }
}
