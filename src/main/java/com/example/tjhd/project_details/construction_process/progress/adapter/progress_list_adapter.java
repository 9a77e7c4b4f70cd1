/*
 * Shows one editable progress row per task, each with a bar, plus and minus buttons, a title with
 * a grey hint and a draggable grid of attached files. updataList supplies the task list and two
 * status strings, then redraws every row. Each bind clamps the bar to the task's min and max and
 * writes the chosen value back into the task item. It also gives the grid a task_GridAdapter that
 * shares that task's file list, so reordering here and deleting in the grid change the same list.
 * Delete and add-picture requests go to the OnItemClickListener with the row position and an
 * action string.
 */
package com.example.tjhd.project_details.construction_process.progress.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.base.Util;
import com.example.image.ImagePagerActivity;
import com.example.tjhd.Download_doc;
import com.example.tjhd.R;
import com.example.tjhd.project_details.construction_process.progress.constructor.BaseSeekBar;
import com.example.tjhd.project_details.construction_process.progress.constructor.task_item;
import com.example.tjhd_hy.project.activity.LocalVideoActivity;
import com.example.tjhd_hy.project.utils.DragGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * RecyclerView adapter whose rows edit task_item objects in place; the caller reads the progress
 * values and file lists back from the same objects.
 */
public class progress_list_adapter extends RecyclerView.Adapter<progress_list_adapter.Viewholder> {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<task_item> mDatas;
    /**
     * Non-empty values replace every row's planned-percentage hint with a rest-day or shutdown
     * hint; holiday_status is checked first.
     */
    private String holiday_status,shutdate_status;
    private Activity act;
    /**
     * Handed unchanged to every grid adapter, which removes a file's URL from it when that file is
     * deleted.
     */
    private ArrayList<String> mImagePaths;

    public progress_list_adapter(Context context, Activity act, ArrayList<String> mImagePaths) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.act = act;
        this.mImagePaths = mImagePaths;
    }

    /**
     * Must run before the list is shown, because mDatas starts null and getItemCount reads its
     * size; a null list becomes an empty one.
     */
    public void updataList(ArrayList<task_item> dataList, String holiday_status, String shutdate_status){
        this.mDatas = dataList==null?new ArrayList<>():dataList;
        this.holiday_status = holiday_status;
        this.shutdate_status = shutdate_status;
        notifyDataSetChanged();
    }

    /**
     * Must be set before a user confirms a delete or taps an add cell, since both call it without
     * a null check.
     */
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_progress_list, parent,false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(Viewholder holder, final int position) {
        // Items are mutated directly by the listeners below, so edits survive rebinding as long as
        // the same list is kept.
        final task_item task_item = mDatas.get(position);
        final List<task_item.FileBean> mFile_arr = task_item.getFile();
        holder.mSeekBar.setOnSeekBarChangeListener(new BaseSeekBar.OnIndicatorSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, float progressFloat) {
                // Until this row's listener is set below, only the label follows the bar.
                holder.mSeekBar_tv.setText(progress+"%");
                ((LinearLayout.LayoutParams) holder.mSeekBar_tv.getLayoutParams()).leftMargin = (int) progressFloat;
                holder.mSeekBar_tv.requestLayout();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Progress must be an integer string; here only the first listener runs, so the label
        // moves but the task item is not rewritten.
        holder.mSeekBar.setProgress(Integer.parseInt(task_item.getProgress()));
        String planProgress = task_item.getPlanProgress();
        String apply ="";
        // Hint priority is holiday, then shutdown, then the planned percentage; for example, empty
        // statuses and planProgress "40" give a grey "(应完成40%)" after the name, and "null" or ""
        // give no hint.
        if(!holiday_status.equals("")) {
            apply = "<font color='#999999'>（应休假)</font>";
        }else if(!shutdate_status.equals("")) {
            apply = "<font color='#999999'>（应停工)</font>";
        }else {
            apply = "<font color='#999999'>"+(!planProgress.equals("null")&& !planProgress.equals("") ? "(应完成" + planProgress + "%)" : "")+"</font>";
        }
        // Only the exact string "false" hides delete; any other value, including empty, shows it.
        if(task_item.getDelete_allow().equals("false")){
            holder.mBut_delete.setVisibility(View.GONE);
        }else {
            holder.mBut_delete.setVisibility(View.VISIBLE);
        }

        holder.mTv_name.setText(Html.fromHtml(task_item.getName() + apply));
        // An unparsable or null max falls back to 100 and a bad min to 0, because Integer.parseInt
        // throws NumberFormatException for both.
        int max=100;
        try {
            max= Integer.parseInt(task_item.getMax());
        }catch (NumberFormatException e){}
        final int finalMax = max;

        int min=0;
        try {
            min= Integer.parseInt(task_item.getMin());
        }catch (NumberFormatException e){}
        final int finalMin = min;

        holder.mImage_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored value rather than the bar; setProgress fires the listener
                // below, which stores the new value. With max 60 and progress 59 one tap gives 60,
                // and a further tap shows the toast.
                int progress = Integer.parseInt(task_item.getProgress());
                if(finalMax>progress){
                    holder.mSeekBar.setProgress(++progress);
                }else {
                    if(progress!=100)
                    Util.showToast(context,"不可以大于之后日期填报值");
                }
            }
        });
        holder.mImage_subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int progress = Integer.parseInt(task_item.getProgress());
                // Mirror of the plus button: with min 30 and progress 31 one tap gives 30, and
                // after that each tap only shows the toast.
                if(progress>finalMin) {
                    holder.mSeekBar.setProgress(--progress);
                } else {
                    if(progress!=0)
                    Util.showToast(context,"不可以小于之前日期填报值");
                }
            }
        });
        //滑动条监听
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.mSeekBar_tv.getLayoutParams();
        // Replaces the label-only listener set above, so later changes also clamp and store the
        // progress.
        holder.mSeekBar.setOnSeekBarChangeListener(new BaseSeekBar.OnIndicatorSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, float progressFloat) {
                holder.mSeekBar_tv.setText(progress+"%");
                params.leftMargin = (int) progressFloat;
                holder.mSeekBar_tv.setLayoutParams(params);
                // An out-of-range value stays visible for 100 ms and then snaps back. With min 30,
                // dragging to 20 shows "20%", then the bar is set to 30 and "30" is stored. The
                // reset itself re-enters this method and takes the else branch.
                if (progress < finalMin) {
                    if(finalMin!=0)
                    Util.showToast(context,"不可以小于之前日期填报值");
                    // The Handler is built on the calling thread, which here is the UI thread that
                    // delivers SeekBar callbacks.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.mSeekBar.setProgress(finalMin);
                            task_item.setProgress(""+finalMin);
                        }
                    },100);
                } else if (progress > finalMax) {
                    if(finalMin!=100)
                    Util.showToast(context,"不可以大于之后日期填报值");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.mSeekBar.setProgress(finalMax);
                            task_item.setProgress(""+finalMax);
                        }
                    },100);
                } else {
                    task_item.setProgress(""+progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        /**
         * 删除前弹框确认
         */
        holder.mBut_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The negative button carries the confirm label and action; the positive one only
                // dismisses.
                AlertDialog dialog = new AlertDialog.Builder(act, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                        .setTitle("")
                        .setMessage("是否删除？删除后将不记忆已编辑内容")
                        .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Reports the position captured when this row was bound, not one
                                // looked up at click time.
                                mListener.onItemClick(position, "删除");
                            }
                        }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setCancelable(false).show();
                // getButton only returns the buttons after show(), so the colours are set after
                // the dialog is displayed.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#409dfe"));
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#409dfe"));
            }
        });


        /**
         * 嵌套 GridView
         */
        holder.noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // A fresh grid adapter is built on every bind, over the same file list object the row
        // reads.
        final task_GridAdapter adapter = new task_GridAdapter(mFile_arr,context,act,mImagePaths);
        adapter.update();
        holder.noScrollgridview.setAdapter(adapter);
        holder.noScrollgridview.setOnChangeListener(new DragGridView.OnChanageListener() {
            @Override
            public void onChange(int from, int to) {
                // Drags that start or end on the trailing add cell (index == size) are ignored.
                // Moving index 1 to 3 in [A,B,C,D] shifts B right by adjacent swaps to give
                // [A,C,D,B], and set(to, file) puts the dragged item in its final slot.
                if (to != mFile_arr.size() && from != mFile_arr.size()) {
                    task_item.FileBean file = mFile_arr.get(from);
                    if (from < to) {
                        for (int i = from; i < to; i++) {
                            Collections.swap(mFile_arr, i, i + 1);
                        }
                    } else if (from > to) {
                        for (int i = from; i > to; i--) {
                            Collections.swap(mFile_arr, i, i - 1);
                        }
                    }
                    mFile_arr.set(to, file);
                    adapter.update();
                }
            }
        });
        holder.noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                // The cell after the last file is the add cell, so its index equals the list size.
                if(pos==mFile_arr.size()) {
                    mListener.onItemClick(position, "添加图片");
                }else {
                    // The viewer gets only the image URLs, with index recomputed in that filtered
                    // list: for [a.jpg, b.pdf, c.jpg], tapping c.jpg sends [a.jpg, c.jpg] with
                    // index 1. If one URL appears twice, the later match sets the index.
                    if(Util.Image(mFile_arr.get(pos).getUrl())){
                        ArrayList<String> parth = new ArrayList<>();
                        int index = 0;
                        for (int i=0 ;i<mFile_arr.size();i++){
                            if(Util.Image(mFile_arr.get(i).getUrl())){
                                if(mFile_arr.get(i).getUrl().equals(mFile_arr.get(pos).getUrl())){
                                    index=parth.size();
                                }
                                parth.add(mFile_arr.get(i).getUrl());
                            }
                        }
                        imageBrower(index,parth);
                    }else if(Util.MP4(mFile_arr.get(pos).getUrl())) {//播放视频
                        Intent m = new Intent(act, LocalVideoActivity.class);
                        m.putExtra("path", mFile_arr.get(pos).getUrl());
                        act.startActivity(m);
                    } else {
                        // If either storage permission is missing, both are requested with code 1
                        // and nothing opens; the user must tap again after granting.
                        if (ContextCompat.checkSelfPermission(act, Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(act,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // 没有授权，申请授权
                            ActivityCompat.requestPermissions(act,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.READ_EXTERNAL_STORAGE},
                                    1);
                        } else {
                            // 有权限，进行读取和下载操作
                            String path = mFile_arr.get(pos).getUrl();
                            // Paths shorter than four characters make substring throw. Local files
                            // are offered with the type of their extension.
                            if (path.substring(0, 4).equals("http")) {
                                Intent intent = new Intent(act, Download_doc.class);
                                intent.putExtra("docurl", path);
                                intent.putExtra("name", mFile_arr.get(pos).getName());
                                act.startActivity(intent);
                            } else {
                                File file = new File(path);
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Uri uri = Uri.fromFile(file);
                                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                                        path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
                                intent.setDataAndType(uri, type == null ? "*/*" : type);
                                act.startActivity(Intent.createChooser(intent, "示例应用"));
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Throws until updataList has set mDatas.
        return mDatas.size();
    }

    /**
     * Caches the row's child views so binding does no repeated lookups.
     */
    public class Viewholder extends RecyclerView.ViewHolder {
        TextView mSeekBar_tv,mTv_name;
        BaseSeekBar mSeekBar;
        ImageView mImage_add,mImage_subtract;
        Button mBut_delete;
        DragGridView noScrollgridview;

        public Viewholder(View itemView) {
            super(itemView);
            mSeekBar = itemView.findViewById(R.id.adapter_progress_list_seekbar);
            mSeekBar_tv = itemView.findViewById(R.id.adapter_progress_list_seekbar_tv);
            mTv_name = itemView.findViewById(R.id.adapter_progress_list_name);
            mImage_add = itemView.findViewById(R.id.adapter_progress_list_add);
            mImage_subtract = itemView.findViewById(R.id.adapter_progress_list_subtract);
            noScrollgridview = itemView.findViewById(R.id.adapter_progress_list_noScrollgridview);
            mBut_delete = itemView.findViewById(R.id.adapter_progress_list_delete);

        }
    }

    /**
     * Opens the image pager at the given index with the URL list under the extras "image_urls" and
     * "image_index".
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(act, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        act.startActivity(intent);
    }

    /**
     * The action is "删除" after a confirmed delete or "添加图片" from the add cell; position is the
     * bound row index.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, String action);
    }
}
