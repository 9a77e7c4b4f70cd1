/*
 * Lists project personnel: position 0 is a title row showing mData.get(0) as plain text, and every
 * later position is a person parsed from a JSON string. updataList sets the rows, a delete-mode
 * flag, the list of phone numbers marked for deletion and an auth string. Binding then shows
 * either a check image in delete mode, or in normal mode an edit button, which appears only when
 * auth is "RW" and mall_group is neither "2" nor "4". Tapping the image toggles the person's phone
 * in the same list object the caller passed in, so the caller sees the selection. Tapping the edit
 * button reports the row to the listener, and tapping the title opens Responsibility_tip_Activity.
 */
package com.example.tjhd_hy.project.personnel_management.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.R;
import com.example.tjhd_hy.project.personnel_management.activity.Responsibility_tip_Activity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Personnel_managementActivityAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder>{
    private Context context;
    private ArrayList<String> mData;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_person = 1;
    private OnItemClickListener mListener;
    /**
     * True puts person rows in delete mode: the edit button is hidden and the check image is
     * shown.
     */
    private boolean mbl_delete;
    private String mAuth;
    /**
     * Phone numbers of people marked for deletion; the image clicks edit this list in place.
     */
    private ArrayList<String> mDatas_delete;

    public interface OnItemClickListener {
        void onItemClick(int position ,String status ,String data, String name , String role , String enterprise_name);
    }

    public Personnel_managementActivityAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only lists and datas_delete are null-guarded; auth is read with equals in normal mode, so it
     * must be non-null whenever lbl_delete is false.
     */
    public void updataList(ArrayList<String> lists ,boolean lbl_delete , ArrayList<String> datas_delete , String auth ){
        lists= lists == null ? new ArrayList<String>() : lists;
        datas_delete = datas_delete == null ?new ArrayList<String>():datas_delete;
        this.mData = lists;
        this.mbl_delete = lbl_delete;
        this.mDatas_delete = datas_delete;
        this.mAuth = auth;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder vh = null;
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_managementactivity_personnel, parent, false);
            vh = new ItemViewHolder(view);
        } else if (viewType == TYPE_person) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_managementactivity_personnel_title, parent, false);
            vh = new TiTle_Holder(view);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TiTle_Holder) {
            TiTle_Holder titlt_holder = (TiTle_Holder) holder;
            // The title row shows its entry as raw text, so the first element of the list is not
            // parsed as JSON.
            titlt_holder.mName.setText(mData.get(position));

            titlt_holder.mLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, Responsibility_tip_Activity.class));
                }
            });
        }else if(holder instanceof ItemViewHolder) {
            String mName = "";
            String mPhone = "";
            String deletable= "";
            String mRole = "";
            String enterprise_name = "";
            String mall_group = "";
            try {
                // Fields start as "" and are read in order, so a missing key leaves that field and
                // every field after it empty; for example, with no deletable key, mall_group and
                // the position list are not read at all.
                JSONObject object = new JSONObject(mData.get(position));
                mName = object.getString("nickname");
                mPhone = object.getString("phone");
                enterprise_name = object.getString("enterprise_name");
                deletable = object.getString("deletable");
                mall_group = object.getString("mall_group");
                // the joined duties are built but not shown
                try {
                    JSONArray duty = object.getJSONArray("duty");
                    String mDuty = "";
                        for (int i = 0; i < duty.length(); i++) {
                            if (mDuty.equals("")) mDuty = duty.getString(i);
                            else mDuty = mDuty + "，" + duty.getString(i);
                        }
                } catch (JSONException e) {
                }
                // Positions are joined with a full-width comma: ["A","B"] gives "A，B", which
                // becomes the role text.
                JSONArray positions = object.getJSONArray("position");
                        for (int i = 0; i < positions.length(); i++) {
                            if (mRole.equals("")) mRole = positions.getString(i);
                            else mRole = mRole + "，" + positions.getString(i);
                        }
            } catch (JSONException e) {
            }

            ((ItemViewHolder)holder).mName.setText(mName + " - " +  mPhone);
            ((ItemViewHolder)holder).mRole.setText("项目职责：" + mRole);
            if (mbl_delete){
                ((ItemViewHolder)holder).mButton.setVisibility(View.GONE);
                ((ItemViewHolder)holder).mImage_noxz.setVisibility(View.VISIBLE);
                // A deletable value of "0" shows the cannot-delete image; any other value,
                // including an empty one from a parse failure, shows the unchecked image.
                if (deletable.equals("0")){
                    ((ItemViewHolder)holder).mImage_noxz.setImageResource(R.drawable.adapter_managementactivity_personnel_bkx);
                }else {
                    ((ItemViewHolder)holder).mImage_noxz.setImageResource(R.drawable.adapter_add_inspection_results_title_noxz);
                }
                // A phone already in mDatas_delete overrides the image with the checked one, so
                // marks made earlier survive rebinding and recycling.
                for (int i = 0; i< mDatas_delete.size(); i++){
                    if (mPhone.equals(mDatas_delete.get(i))){
                        ((ItemViewHolder)holder).mImage_noxz.setImageResource(R.drawable.activity_create_enterprise_xz);
                    }
                }
            }else {
                ((ItemViewHolder)holder).mImage_noxz.setVisibility(View.GONE);
                if (mAuth.equals("RW")){
                    if (mall_group.equals("2") || mall_group.equals("4")){
                        ((ItemViewHolder)holder).mButton.setVisibility(View.GONE);
                    }else {
                        ((ItemViewHolder)holder).mButton.setVisibility(View.VISIBLE);
                    }

                }else {
                    ((ItemViewHolder)holder).mButton.setVisibility(View.GONE);
                }
            }
            final String finalDeletable = deletable;
            final String finalMPhone = mPhone;
            ((ItemViewHolder)holder).mImage_noxz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows with deletable "0" ignore taps, so they can never enter mDatas_delete.
                    if (finalDeletable.equals("0")) return;
                    Drawable img_on =((ItemViewHolder)holder).mImage_noxz.getDrawable();
                    Drawable img_off = context.getResources().getDrawable(R.drawable.activity_create_enterprise_xz);
                    // The current mark is read from the image on screen, by comparing drawable
                    // constant states with the checked drawable, rather than from mDatas_delete.
                    if(img_on.getConstantState().equals(img_off.getConstantState())){
                        ((ItemViewHolder)holder).mImage_noxz.setImageResource(R.drawable.adapter_add_inspection_results_title_noxz);
                        // remove(Object) drops only the first matching phone string.
                        mDatas_delete.remove(finalMPhone);
                    }else {
                        ((ItemViewHolder)holder).mImage_noxz.setImageResource(R.drawable.activity_create_enterprise_xz);
                        mDatas_delete.add(finalMPhone);
                    }
                }
            });

            final String finalStr_position = mRole;
            final String finalEnterprise_name = enterprise_name;
            ((ItemViewHolder)holder).mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the displayed "name - phone" text as the name, the raw JSON row as
                    // data, and the joined positions as role; mListener must be set before any
                    // tap.
                    mListener.onItemClick(position,"编辑",mData.get(position) ,((ItemViewHolder) holder).mName.getText().toString(), finalStr_position, finalEnterprise_name);

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData.size() == 0? 0:mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 uses the title layout, so mData must hold the title string first.
        if (position ==0){
            return TYPE_person;
        }else {
            return TYPE_ITEM;
        }

    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView mName,mRole;
        Button mButton;
        ImageView mImage_noxz;
        public ItemViewHolder(View itemView) {
            super(itemView);
            mName = (TextView)itemView.findViewById(R.id.adapter_managementactivity_personnel_name);
            mRole = (TextView)itemView.findViewById(R.id.adapter_managementactivity_personnel_phone);
            mButton = (Button)itemView.findViewById(R.id.adapter_managementactivity_personnel_button);
            mImage_noxz = (ImageView)itemView.findViewById(R.id.adapter_managementactivity_personnel_no_xz);
        }
    }

    public class TiTle_Holder extends RecyclerView.ViewHolder {
        TextView mName;
        LinearLayout mLinear;
        public TiTle_Holder(View itemView) {
            super(itemView);
            mName = (TextView)itemView.findViewById(R.id.adapter_managementactivity_personnel_title_name);
            mLinear = (LinearLayout)itemView.findViewById(R.id.adapter_managementactivity_personnel_title_linear);
        }
    }
}
