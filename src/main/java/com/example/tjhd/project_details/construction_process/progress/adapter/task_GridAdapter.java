/*
 * Grid adapter over one task's file list that draws a thumbnail cell per file plus a trailing add
 * cell. URLs starting with "http" are loaded as remote, and any other URL as a local path. Images
 * and videos load real thumbnails, and other file types get a fixed icon from the Util type
 * checks. Videos also get a play overlay, and files other than images show their name. Each delete
 * badge removes its file from the shared list and its URL from the shared path list, then redraws
 * the grid.
 */
package com.example.tjhd.project_details.construction_process.progress.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.example.base.Util;
import com.example.tjhd.R;
import com.example.tjhd.project_details.construction_process.progress.constructor.task_item;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class task_GridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context mContext;
    private Activity mActivity;

    /**
     * Centre-cropped, unanimated RGB_565 decoding halves per-pixel memory against ARGB_8888; the
     * placeholder shows while loading and the error drawable on failure.
     */
    private RequestOptions mOptions = new RequestOptions().centerCrop().dontAnimate().
            format(DecodeFormat.PREFER_RGB_565).placeholder(R.mipmap.icon_image_default).
            error(R.drawable.icon_image_error);
    private boolean shape;


    public boolean isShape() {
        return shape;
    }

    public void setShape(boolean shape) {
        this.shape = shape;
    }

    private int selectedPosition = -1;
    private ArrayList<String> mImagePaths = new ArrayList<String>();
    /**
     * The same list object the row adapter reorders; removing here changes the task item's file
     * list seen by that adapter.
     */
    List<task_item.FileBean> mFile_arr;


    /**
     * Callers mutate mFile_arr first, then call this to redraw.
     */
    public void update() {
        notifyDataSetChanged();
    }

    public task_GridAdapter(List<task_item.FileBean> arrayList, Context mContext, Activity act, ArrayList<String> ImagePaths) {
        inflater = LayoutInflater.from(mContext);
        this.mFile_arr = arrayList;
        this.mContext = mContext;
        this.mActivity = act;
        this.mImagePaths = ImagePaths;

    }

    /**
     * One extra cell for the add button, so 3 files give 4 cells. At 1000 files the count stays
     * 1000, so index 1000 is never drawn and no add cell appears.
     */
    public int getCount() {
        return mFile_arr.size()+1 == 1001 ? 1000 : mFile_arr.size()+1;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * GridView Item设置
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Standard convertView recycling, with the holder stored as the view's tag.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_published_grida_three,
                    parent, false);
            holder = new ViewHolder();

            holder.image = (ImageView) convertView
                    .findViewById(R.id.item_published_grida_three_image);
            //视频动图
            holder.mVideo_bofang = (ImageView) convertView.findViewById(R.id.item_published_grida_three_video_bofang);
            holder.delete = (ImageView) convertView
                    .findViewById(R.id.item_published_grida_three_image_delete);
            //角标
            holder.tvname = (TextView) convertView
                    .findViewById(R.id.item_published_grida_three_image_name);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Recycled cells keep the previous item's overlay state, so the overlays are hidden first
        // and re-shown per case.
        holder.mVideo_bofang.setVisibility(View.GONE);
        holder.delete.setVisibility(View.GONE);
        holder.tvname.setVisibility(View.GONE);

        // The add cell shows only the add icon.
        if (position == mFile_arr.size()) {
            Glide.with(mContext).load(R.drawable.icon_addpic_unfocused).apply(Util.get_RequestOptions()).into(holder.image);
            holder.delete.setVisibility(View.GONE);
            holder.mVideo_bofang.setVisibility(View.GONE);
            if (position == 1000) {
                holder.image.setVisibility(View.GONE);
            }
        } else {
            holder.delete.setVisibility(View.VISIBLE);
            holder.tvname.setVisibility(View.VISIBLE);
            // Needs a URL of at least four characters; the remote and local branches differ only
            // in how images and videos are loaded.
            if(mFile_arr.get(position).getUrl().substring(0,4).equals("http")){
                if(Util.Image(mFile_arr.get(position).getUrl())){
                    // INVISIBLE rather than GONE keeps the name's space in the layout while hiding
                    // it for images.
                    holder.tvname.setVisibility(View.INVISIBLE);
                    Glide.with(mContext).load( mFile_arr.get(position).getUrl()).apply(mOptions).into(holder.image);
                }else if(Util.Dwg(mFile_arr.get(position).getUrl())) {
                    Glide.with(mContext).load(R.drawable.fragment_data_list_item_dwg).apply(mOptions).into(holder.image);
                }else if(Util.Excel(mFile_arr.get(position).getUrl())) {
                    Glide.with(mContext).load(R.drawable.fragment_data_list_item_excel).apply(mOptions).into(holder.image);
                }else if(Util.MP4(mFile_arr.get(position).getUrl())) {
                    Glide.with(mContext).load( mFile_arr.get(position).getUrl()).apply(mOptions).into(holder.image);
                    //视频加载图像
                    holder.mVideo_bofang.setVisibility(View.VISIBLE);
                }else if(Util.Ppt(mFile_arr.get(position).getUrl())) {
                    Glide.with(mContext).load(R.drawable.fragment_data_list_item_ppt).apply(mOptions).into(holder.image);
                }else if(Util.Txt(mFile_arr.get(position).getUrl())) {
                    Glide.with(mContext).load(R.drawable.fragment_data_list_item_txt).apply(mOptions).into(holder.image);
                }else {
                    Glide.with(mContext).load(R.drawable.fragment_data_list_item_wz).apply(mOptions).into(holder.image);
                }
            }else {
                if(Util.Image(mFile_arr.get(position).getUrl())){
                    holder.tvname.setVisibility(View.INVISIBLE);
                    Glide.with(mContext).load( "file://"+mFile_arr.get(position).getUrl()).apply(mOptions).into(holder.image);
                }else if(Util.Dwg(mFile_arr.get(position).getUrl())) {
                    Glide.with(mContext).load(R.drawable.fragment_data_list_item_dwg).apply(mOptions).into(holder.image);
                }else if(Util.Excel(mFile_arr.get(position).getUrl())) {
                    Glide.with(mContext).load(R.drawable.fragment_data_list_item_excel).apply(mOptions).into(holder.image);
                }else if(Util.MP4(mFile_arr.get(position).getUrl())) {
                    // Local videos load through a file Uri, so Glide shows a frame as the
                    // thumbnail.
                    Glide.with(mContext).load(Uri.fromFile(new File(mFile_arr.get(position).getUrl()))).apply(mOptions).into(holder.image);
                    holder.mVideo_bofang.setVisibility(View.VISIBLE);
                }else if(Util.Ppt(mFile_arr.get(position).getUrl())) {
                    Glide.with(mContext).load(R.drawable.fragment_data_list_item_ppt).apply(mOptions).into(holder.image);
                }else if(Util.Txt(mFile_arr.get(position).getUrl())) {
                    Glide.with(mContext).load(R.drawable.fragment_data_list_item_txt).apply(mOptions).into(holder.image);
                }else {
                    Glide.with(mContext).load(R.drawable.fragment_data_list_item_wz).apply(mOptions).into(holder.image);
                }
            }
            holder.tvname.setText(mFile_arr.get(position).getName());
  }
        // The listener captures this call's position, so a redraw is needed after every removal to
        // rebind positions.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Removes every occurrence of the file's URL from the shared paths, and i--
                // re-checks the shifted slot: for [x, x, y] with URL x, both x entries go and y
                // stays.
                for (int i = 0 ;i<mImagePaths.size();i++){
                    if(mFile_arr.get(position).getUrl().equals(mImagePaths.get(i))){
                        mImagePaths.remove(i);
                        i--;
                    }
                }
                mFile_arr.remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Holds the cell's thumbnail, play overlay, delete badge and name label.
     */
    public class ViewHolder {
        public ImageView image,mVideo_bofang;
        public ImageView delete;
        public TextView tvname;
    }
}
