/*
 * Binds a list of Construction_look entries into rows that show a name, a creator and a trimmed
 * time. Each row can be ticked into a selection held in static lists on project_file_fragment_one.
 * Callers pass the data and two counters through updataList. onBindViewHolder then parses each
 * entry's JSON text, and which field names it reads depends on whether the entry's type is "code".
 * Row taps go to OnItemClickListener2 for "code" entries or start Download_doc for entries with an
 * empty type. Tick taps update the shared lists, adjust the selected count, post a file_qx_act
 * event and call OnItemClickListener.
 */
package com.example.tjhd.my_activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.Download_doc;
import com.example.tjhd.R;
import com.example.tjhd.my_activity.bean.file_qx_act;
import com.example.tjhd.my_activity.fragment.project_file_fragment_one;
import com.example.tjhd_hy.project.activity.adapter.Construction_look;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class project_file_fragment_one_adapter extends RecyclerView.Adapter<project_file_fragment_one_adapter.Viewholder> {
private LayoutInflater inflater;
private Context context;
private ArrayList<Construction_look> mData;
/**
 * Target count: when a tick brings the running selection count up to this value, the adapter posts
 * the "选中" event.
 */
private int wj_number=0;
/**
 * Running count of ticked files, seeded by updataList and moved by one on each tick tap; it is
 * never recomputed from the shared lists.
 */
private int number=0;
    public project_file_fragment_one_adapter(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
    /**
     * Replaces the rows and both counters, then redraws every row; a null list becomes an empty
     * one so getItemCount has a size to return.
     */
    public void updataList(ArrayList<Construction_look> data,int wj_number,int number){
        if (data==null){
            data = new ArrayList<>();
        }
        this.mData = data;
        this.wj_number = wj_number;
        this.number = number;
        notifyDataSetChanged();
    }

    private OnItemClickListener2 mListener2;

    public void setOnItemClickListener2(OnItemClickListener2 listener) {
        this.mListener2 = listener;
    }

    public interface OnItemClickListener2 {
        /**
         * Receives the row position and the dwg_address value of a "code" entry.
         */
        void onItemClick2(int position,String wj_path);
    }
    private OnItemClickListener mListener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
    public interface OnItemClickListener {
        /**
         * Receives the row position and the shared path and name lists after a tick tap has
         * changed them.
         */
        void onItemClick(int positon, ArrayList<String> wj_path, ArrayList<String> wj_name);
    }
    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_project_file_fragment_one, parent, false);
        Viewholder viewholder = new Viewholder(view);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, int position) {
        // Only the first row shows mView.
        if (position==0){
            holder.mView.setVisibility(View.VISIBLE);
        }else {
            holder.mView.setVisibility(View.GONE);
        }
        Construction_look construction_look = mData.get(position);
        // JSONObject.getString throws on the first missing key, so that field and every later one
        // keep the empty default and the row binds blank text instead of failing.
        String name = "";String filepath="";String time = "";String createname = "";
        if (construction_look.getType().equals("code")){
            try {
                JSONObject jsonObject = new JSONObject(construction_look.getJosn());
                name = jsonObject.getString("draw_name");
                String code = jsonObject.getString("code");
                time = jsonObject.getString("create_time");
                createname = jsonObject.getString("designer");
                filepath = jsonObject.getString("dwg_address");
            } catch (JSONException e) {
            }
            holder.mMz.setText(createname);
            holder.mName.setText(name);
            String showTime = "";
            try {

                // Drops the last three characters: a 19-character value keeps its first 16, and a
                // value shorter than three characters throws, which leaves showTime empty.
                showTime = time.substring(0, time.length() - 3);
            }catch (Exception e){}
            holder.mTime.setText(showTime);
            // The click listener can only capture effectively final locals, hence the copy.
            String finalFilepath = filepath;
            if (mListener2!=null){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (construction_look.getType().equals("code")){
                            mListener2.onItemClick2(position, finalFilepath);
                        }
                    }
                });

            }

        }
        else {

            try {
                JSONObject jsonObject = new JSONObject(construction_look.getJosn());
                name = jsonObject.getString("draw_name");
                createname = jsonObject.getString("uploader");
                time = jsonObject.getString("create_time");
                // In this branch the path comes from "address" and the creator from "uploader",
                // not the keys used for "code" entries.
                filepath = jsonObject.getString("address");
                String fileId = jsonObject.getString("id");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String finalFilePath1 = filepath;
            holder.mMz.setText(createname);
            holder.mName.setText(name);
            String showTime = "";
            try {
                showTime = time.substring(0,time.length()-3);
            }catch (Exception i){}
            holder.mTime.setText(showTime);

            String finalName = name;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only entries whose type is the empty string open Download_doc; other types
                    // that are not "code" ignore the tap.
                    if (construction_look.getType().equals("")){
                            Intent intent =new Intent(context, Download_doc.class);
                            // The stored path is appended to a fixed base address to form the
                            // document location passed as "docurl".
                            intent.putExtra("docurl","https://oss.example/"+ finalFilePath1);
                            intent.putExtra("name", finalName);
                            context.startActivity(intent);

                    }
                }
            });
        }

        // 选中状态
        if (project_file_fragment_one.mjson_arr.size()==0){
            holder.mImage_gd.setImageResource(R.drawable.checked_false);
        }else {
            // Together the two loops leave the checked image only if filepath equals some entry in
            // mjson_arr: the first resets it on any mismatch, the second sets it on any match.
            // With mjson_arr ["a","b"] and filepath "b", the image ends checked.
            for (int i=0;i<project_file_fragment_one.mjson_arr.size();i++){
                if (!filepath.equals(project_file_fragment_one.mjson_arr.get(i))){
                    holder.mImage_gd.setImageResource(R.drawable.checked_false);
                }
            }
            for (int i=0;i<project_file_fragment_one.mjson_arr.size();i++){
                if (filepath.equals(project_file_fragment_one.mjson_arr.get(i))){
                    holder.mImage_gd.setImageResource(R.drawable.adapter_upload_data_fragment_two_true);
                }
            }
        }

        String finalFilepath1 = filepath;
        String finalName = name;
        holder.mImage_gd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current tick state is read back from the image itself: a ConstantState equal
                // to the checked drawable's means the row is ticked.
                Drawable cc = context.getResources().getDrawable(R.drawable.adapter_upload_data_fragment_two_true);
                Drawable drawable = holder.mImage_gd.getDrawable();
                 if (drawable.getConstantState().equals(cc.getConstantState())){
                     holder.mImage_gd.setImageResource(R.drawable.checked_false);
                    // ArrayList.remove(Object) drops only the first equal entry, so any duplicate
                    // paths or names keep their other copies.
                    project_file_fragment_one.mjson_arr.remove(finalFilepath1);
                    project_file_fragment_one.mjson_name.remove(finalName);
                    number--;
                     // "取消" is posted on every untick, whatever the count.
                     EventBus.getDefault().post(new file_qx_act("取消"));
                 }else {
                     project_file_fragment_one.mjson_arr.add(finalFilepath1);
                     project_file_fragment_one.mjson_name.add(finalName);
                     holder.mImage_gd.setImageResource(R.drawable.adapter_upload_data_fragment_two_true);
                     number++;
                     // Example: with wj_number 5 and number 4, ticking a fifth file makes number 5
                     // and posts "选中"; ticking on to 6 posts nothing.
                     if (number==wj_number){
                         EventBus.getDefault().post(new file_qx_act("选中"));
                     }
                 }
                mListener.onItemClick(position, project_file_fragment_one.mjson_arr, project_file_fragment_one.mjson_name);
            }
        });
    }

    @Override
    public int getItemCount() {
        // mData stays null until updataList has run.
        return mData.size();
    }
    public class Viewholder extends RecyclerView.ViewHolder{
       TextView mName;
        TextView mTime;
        TextView mMz;
        ImageView mView;
        ImageView mImage_gd;
        public Viewholder(@NonNull View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.adapter_project_file_fragment_one_name);
            mTime = itemView.findViewById(R.id.adapter_project_file_fragment_one_shijian);
            mMz = itemView.findViewById(R.id.adapter_project_file_fragment_one_zuozhe);
            mView = itemView.findViewById(R.id.adapter_project_file_fragment_one_view);
            mImage_gd = itemView.findViewById(R.id.adapter_project_file_fragment_one_gd);
        }
    }
}
