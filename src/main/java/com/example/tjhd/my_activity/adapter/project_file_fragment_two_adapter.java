/*
 * Binds data_bean entries into rows that are either folders (type 1) or files, each parsed from
 * the bean's JSON text for name, creation time and creator. Folder rows hide the tick box and
 * size, and report taps through onItemClickFolder with the folder id. File rows pick an icon
 * through a chain of Util checks on the path and show view_size when it is present. File rows can
 * also be ticked into the static lists on project_file_fragment_one, which adds a size-and-id
 * entry to mjson_size alongside the path and name. Callers set the rows and counters through
 * updataList. A tick tap then adjusts the count, may post a file_qx_act event, and calls
 * OnItemClickListener with the shared path list.
 */
package com.example.tjhd.my_activity.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.base.Util;
import com.example.tjhd.R;
import com.example.tjhd.my_activity.bean.data_bean;
import com.example.tjhd.my_activity.bean.file_qx_act;
import com.example.tjhd.my_activity.fragment.project_file_fragment_one;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class project_file_fragment_two_adapter extends RecyclerView.Adapter<project_file_fragment_two_adapter.Viewholder> {
private LayoutInflater inflater;
private Context context;
private ArrayList<data_bean> mData;
private String mType = "";
/**
 * Target count: a tick that brings number up to this value posts the "选中" event.
 */
private int wj_number=0;
/**
 * Ticked-file count seeded by updataList and moved by one per tick tap, independent of the shared
 * lists' sizes.
 */
private int number=0;
    public project_file_fragment_two_adapter(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
    /**
     * Swaps in new rows, the type string and both counters, then redraws all rows; null data
     * becomes an empty list so getItemCount works.
     */
    public void updataList(ArrayList<data_bean> data,String mType,int wj_number,int number){
        if (data==null){
            data = new ArrayList<>();
        }
        this.mData = data;
        this.mType = mType;
        this.wj_number = wj_number;
        this.number = number;
        notifyDataSetChanged();
    }

    private OnItemClickListener2 mListener2;

    public void setOnItemClickListener2(OnItemClickListener2 listener) {
        this.mListener2 = listener;
    }

    /**
     * Row taps are split by kind: folders report their id, files their filepath, and both report
     * the display name.
     */
    public interface OnItemClickListener2 {
        void onItemClickFolder(int position,String id,String name);
        void onItemClickFile(int position,String url,String name);
    }
    private OnItemClickListener mListener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
    public interface OnItemClickListener {
        /**
         * Receives the row position and the shared path list after a tick tap has changed it.
         */
        void onItemClick(int positon, ArrayList<String> wj_path);
    }
    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_project_file_fragment_two, parent, false);
        Viewholder viewholder = new Viewholder(view);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, int position) {
        // mView is hidden on every row in this adapter.
        holder.mView.setVisibility(View.GONE);
        // 文件夹
        data_bean data_bean = mData.get(position);
        // Type 1 is bound as a folder; any other value is bound as a file.
        if (data_bean.getType()==1){
            holder.mImageview.setImageResource(R.drawable.fragment_data_wjj);
            String name = "";String createtime = "";String creator_name = "";String id = "";
            try {
                JSONObject jsonObject = new JSONObject(data_bean.getJson());
                name = jsonObject.getString("name");
                createtime = jsonObject.getString("createtime");
                creator_name = jsonObject.getString("creator_name");
                // getString throws at the first missing key, so that field and the ones after it
                // stay empty.
                id = jsonObject.getString("id");
            } catch (JSONException e) {
            }
            // Folders cannot be ticked and carry no size, so these views are hidden; a recycled
            // file row would otherwise still show them.
            holder.mImage_gd.setVisibility(View.GONE);
            holder.mSize.setVisibility(View.GONE);
            holder.mSize_h.setVisibility(View.GONE);
            holder.mMz.setText(creator_name);
            holder.mName.setText(name);
            String showTime = "";
            try {
                // Drops the last three characters: a 19-character value keeps its first 16; under
                // three characters the substring throws and the time stays blank.
                showTime = createtime.substring(0, createtime.length() - 3);
            }catch (Exception e){}

            holder.mTime.setText(showTime);
            String finalId = id;
            String finalName = name;
            if (mListener2!=null){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener2.onItemClickFolder(position, finalId, finalName);
                    }
                });

            }
        }
        // 文件
        else {
            String name = "";String createtime = "";String creator_name = "";String filepath = "";
            // filesize starts at "0" so it still has a value if parsing stops early; for example,
            // a missing view_size throws before file_size is read, which leaves "0".
            String id = "";String filesize = "0";String viewsize = "";
            try {
                JSONObject jsonObject = new JSONObject(data_bean.getJson());
                name = jsonObject.getString("name");
                createtime = jsonObject.getString("createtime");
                creator_name = jsonObject.getString("creator_name");
                filepath = jsonObject.getString("filepath");
                id = jsonObject.getString("id");
                viewsize = jsonObject.getString("view_size");
                filesize = jsonObject.getString("file_size");
            } catch (JSONException e) {
            }
              // 显示大小
            if (viewsize.equals("0") || viewsize.equals("") || viewsize.equals("null")){
                holder.mSize.setVisibility(View.GONE);
                holder.mSize_h.setVisibility(View.GONE);
            }else {
                holder.mSize.setVisibility(View.VISIBLE);
                holder.mSize_h.setVisibility(View.VISIBLE);
                holder.mSize.setText(viewsize);
            }
            // 判断图片
            if (Util.Image(filepath)){
                holder.mImageview.setImageResource(R.drawable.fragment_data_list_item_img); }
            else if (Util.Dwg(filepath)){
                holder.mImageview.setImageResource(R.drawable.fragment_data_list_item_dwg);}
            else if (Util.Excel(filepath)){
                holder.mImageview.setImageResource(R.drawable.fragment_data_list_item_excel); }
            else if (Util.MP4(filepath)){
                holder.mImageview.setImageResource(R.drawable.fragment_data_list_item_mpsi);}
            else if (Util.Ppt(filepath)){
                holder.mImageview.setImageResource(R.drawable.fragment_data_list_item_ppt);}
            else if (Util.Txt(filepath)){
                holder.mImageview.setImageResource(R.drawable.fragment_data_list_item_txt);}
            else {
                holder.mImageview.setImageResource(R.drawable.fragment_data_list_item_wz);}

            holder.mMz.setText(creator_name);
            holder.mName.setText(name);
            String showTime = "";
            try {
                showTime = createtime.substring(0, createtime.length() - 3);

            }catch (Exception e){}
            holder.mTime.setText(showTime);

            // Shown again here because a recycled folder row would have hidden it.
            holder.mImage_gd.setVisibility(View.VISIBLE);

            // 选中状态
            if (project_file_fragment_one.mjson_arr.size()==0){
                holder.mImage_gd.setImageResource(R.drawable.checked_false);
            }else {
                // The two passes leave the checked image only when filepath equals some entry in
                // mjson_arr. For example, with ["x","y"] and filepath "y", the first pass unchecks
                // on "x", then the second checks on "y".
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

            String finalFilepath = filepath;
            String finalName = name;
            String finalFilesize = filesize;
            String finalId = id;
            holder.mImage_gd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tick state is read back from the image: a ConstantState equal to the checked
                    // drawable's means the row is ticked.
                    Drawable cc = context.getResources().getDrawable(R.drawable.adapter_upload_data_fragment_two_true);
                    Drawable drawable = holder.mImage_gd.getDrawable();
                    if (drawable.getConstantState().equals(cc.getConstantState())){
                        holder.mImage_gd.setImageResource(R.drawable.checked_false);
                        // remove drops only the first equal entry in each list, so duplicate paths
                        // or names keep their other copies.
                        project_file_fragment_one.mjson_arr.remove(finalFilepath);
                        project_file_fragment_one.mjson_name.remove(finalName);
                        // The key joins file size and id with a comma, so size "2048" and id "17"
                        // give "2048,17"; it must be built the same way on add and remove for the
                        // removal to match.
                        String size_id = finalFilesize+","+ finalId;
                        project_file_fragment_one.mjson_size.remove(size_id);
                        number--;
                        // "取消" is posted on every untick, while "选中" needs the count to reach
                        // wj_number exactly.
                        EventBus.getDefault().post(new file_qx_act("取消"));
                    }else {
                        project_file_fragment_one.mjson_arr.add(finalFilepath);
                        project_file_fragment_one.mjson_name.add(finalName);
                        String size_id = finalFilesize +","+ finalId;
                        project_file_fragment_one.mjson_size.add(size_id);
                        holder.mImage_gd.setImageResource(R.drawable.adapter_upload_data_fragment_two_true);
                        number++;
                        // Example: with wj_number 3 and number 2, this tick makes 3 and posts
                        // "选中"; going on to 4 posts nothing.
                        if (number==wj_number){
                            EventBus.getDefault().post(new file_qx_act("选中"));
                        }
                    }
                    // Runs after either branch, so the listener always sees the already updated
                    // path list.
                    mListener.onItemClick(position, project_file_fragment_one.mjson_arr);
                }
            });

            // The row-tap handler is set only when mListener2 exists; ticks go through the
            // separate handler on the image.
            if (mListener2!=null){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener2.onItemClickFile(position,finalFilepath,finalName);
                    }
                });

            }
        }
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
        ImageView mImageview;
        TextView mSize;
        TextView mSize_h;
        public Viewholder(@NonNull View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.adapter_project_file_fragment_two_name);
            mTime = itemView.findViewById(R.id.adapter_project_file_fragment_two_shijian);
            mMz = itemView.findViewById(R.id.adapter_project_file_fragment_two_zuozhe);
            mView = itemView.findViewById(R.id.adapter_project_file_fragment_two_view);
            mImage_gd = itemView.findViewById(R.id.adapter_project_file_fragment_two_gd);
            mImageview = itemView.findViewById(R.id.adapter_project_file_fragment_two_image);
            mSize = itemView.findViewById(R.id.adapter_project_file_fragment_two_size);
            mSize_h = itemView.findViewById(R.id.adapter_project_file_fragment_two_size_heng);
        }
    }
}
