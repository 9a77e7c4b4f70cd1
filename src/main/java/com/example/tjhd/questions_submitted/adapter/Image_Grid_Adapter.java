/*
 * Backs a grid of picked attachments followed by one trailing add-picture cell. upDataList
 * supplies the file_bean list and a parallel list of path strings. getView shows each file as a
 * thumbnail, a video frame or a type icon, and wires its delete button to remove the file and
 * every matching path. selectedPosition and shape are only stored and returned for callers, and
 * the static helpers pull a frame from a network or local video with MediaMetadataRetriever.
 */
package com.example.tjhd.questions_submitted.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.base.Util;
import com.example.tjhd.R;
import com.example.tjhd.progress_fill.adapter.Image_File_GridAdapter;
import com.example.tjhd.questions_submitted.constructor.file_bean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class Image_Grid_Adapter extends BaseAdapter {


    private Context mContext;

    private LayoutInflater inflater;
    // 选择框状态
    private int selectedPosition = -1;
    private boolean shape;
    private ArrayList<file_bean> mFile_arr;
    private ArrayList<String> mImagePaths;

    public Image_Grid_Adapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Both lists are kept by reference, so deletions made in getView also change the lists the
     * caller passed in. Null arguments become empty lists.
     */
    public void upDataList(ArrayList<file_bean> list, ArrayList<String> list1) {
        if (list == null) {
            list = new ArrayList<>();
        }
        if (list1 == null) {
            list1 = new ArrayList<>();
        }
        mFile_arr = list;
        mImagePaths = list1;
        notifyDataSetChanged();
    }

    public boolean isShape() {
        return shape;
    }

    public void setShape(boolean shape) {
        this.shape = shape;
    }

    /**
     * Gives one cell more than the file count, for the add cell, capped at 1000. With 999 files
     * there are 1000 cells; with 1000 files there are still 1000, so every cell is a file.
     */
    public int getCount() {
        return mFile_arr.size() + 1 == 1001 ? 1000 : mFile_arr.size() + 1;
    }

    /**
     * Stored only; getView never reads it.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * getItem and getItemId return fixed values; cells are handled by position only.
     */
    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_published_grida_three, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(R.id.item_published_grida_three_image);
            viewHolder.mVideo_bofang = (ImageView) convertView.findViewById(R.id.item_published_grida_three_video_bofang);
            viewHolder.delete = (ImageView) convertView.findViewById(R.id.item_published_grida_three_image_delete);
            viewHolder.tvname = (TextView) convertView.findViewById(R.id.item_published_grida_three_image_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A reused cell may still carry a previous cell's visibility, so the play icon, delete
        // button and name are reset before each bind.
        viewHolder.mVideo_bofang.setVisibility(View.GONE);
        viewHolder.delete.setVisibility(View.GONE);
        viewHolder.tvname.setVisibility(View.GONE);

        Object url = null;
        // The cell at index mFile_arr.size() is the add cell. It shows the add-picture drawable
        // and has no name or delete button.
        if (position == mFile_arr.size()) {
            url = R.drawable.icon_addpic_unfocused;
            if (position == 1000) {
                viewHolder.image.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tvname.setVisibility(View.VISIBLE);
            viewHolder.tvname.setText(mFile_arr.get(position).getName());
            viewHolder.delete.setVisibility(View.VISIBLE);//删除的那个×
            // Images hide the name with INVISIBLE, so the cell keeps its layout space.
            if (Util.Image(mFile_arr.get(position).getUrl())) {
                viewHolder.tvname.setVisibility(View.INVISIBLE);
                if (mFile_arr.get(position).getUrl().substring(0, 4).equals("http")) {
                    url = mFile_arr.get(position).getUrl() + "?x-oss-process=image/resize,m_fixed,h_100,w_100";
                } else {
                    url = "file://" + mFile_arr.get(position).getUrl();
                }
            } else if (Util.Dwg(mFile_arr.get(position).getUrl())) {
                url = R.drawable.fragment_data_list_item_dwg;
            } else if (Util.Excel(mFile_arr.get(position).getUrl())) {
                url = R.drawable.fragment_data_list_item_excel;
            } else if (Util.MP4(mFile_arr.get(position).getUrl())) {
                // Videos load their thumbnail here through Glide and leave url null, so the shared
                // load below is skipped.
                viewHolder.mVideo_bofang.setVisibility(View.VISIBLE);
                if (mFile_arr.get(position).getUrl().substring(0, 4).equals("http")) {
                    Glide.with(mContext).load(mFile_arr.get(position).getUrl()).apply(Util.get_RequestOptions()).into(viewHolder.image);
                } else {
                    Glide.with(mContext).load(Uri.fromFile(new File(mFile_arr.get(position).getUrl()))).apply(Util.get_RequestOptions()).into(viewHolder.image);
                }
            } else if (Util.Ppt(mFile_arr.get(position).getUrl())) {
                url = R.drawable.fragment_data_list_item_ppt;
            } else if (Util.Txt(mFile_arr.get(position).getUrl())) {
                url = R.drawable.fragment_data_list_item_txt;
            } else {
                // Any type not matched above gets a generic file icon.
                url = R.drawable.fragment_data_list_item_wz;
            }
        }
        if (url != null)
            Glide.with(mContext).load(url).apply(Util.get_RequestOptions()).into(viewHolder.image);
        // The listener uses the position captured in this bind. It removes every path equal to
        // that file's URL, stepping i back after each removal so the element shifted into slot i
        // is also checked. It then removes the file and redraws the grid.
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < mImagePaths.size(); i++) {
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

    public class ViewHolder {
        public ImageView image;
        public ImageView mVideo_bofang;
        public ImageView delete;
        public TextView tvname;
    }

    /**
     * Reads a frame from a network video with no extra request headers and releases the retriever
     * in finally. It then passes the bitmap and path to Image_File_GridAdapter.saveBitmapToLocal;
     * the bitmap is null when setDataSource threw IllegalArgumentException.
     */
    public static Bitmap getNetVideoBitmap(String path, String videoUrl) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            //根据url获取缩略图
            retriever.setDataSource(videoUrl, new HashMap());
            //获得第一帧图片
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        Image_File_GridAdapter.saveBitmapToLocal(path, bitmap);
        return bitmap;
    }

    /**
     * 得到本地视频第一帧的缩略图
     * path 本地视频的路径
     * 返回：缩略图Bitmap
     */
    public static Bitmap getVideoThumb(String path) {
        // Only failures from release are caught here. An exception from setDataSource or
        // getFrameAtTime reaches the caller after the retriever has been released.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(path);
            return media.getFrameAtTime();
        } finally {
            try {
                media.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
    }

}
