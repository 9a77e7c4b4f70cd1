/*
 * Renders a list of submitted issues, each held as one JSON string, followed by a single footer
 * row in a RecyclerView. The caller calls updataList with the strings, a count and a mode label;
 * getItemCount and getItemViewType then lay out the item rows with one footer in the last
 * position. onBindViewHolder parses each string on every bind and maps its status codes to a
 * label, a colour, a deadline message, a source tag and an optional re-initiate button. Row taps
 * and button taps go back to the registered OnItemClickListener with the row's code and an action
 * label.
 */
package com.example.tjhd.questions_submitted.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.base.Util;
import com.example.tjhd.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Questions_submitted_list_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private Activity mActivity;
    /**
     * One JSON object string per row; stays null until updataList runs, which keeps the list
     * empty.
     */
    private ArrayList<String> mData;
    /**
     * Only compared against 29 when binding the footer, to choose between a brief loading state
     * and the end-of-list text.
     */
    private int mCount;
    /**
     * Mode label compared with "问题提报" to pick between two wordings, so it must be non-null before
     * any item row is bound.
     */
    private String mType;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        /**
         * type is "详情" for a tap on the row and "再次发起" for a tap on its button; code is empty if
         * the row's JSON could not be fully parsed.
         */
        void onItemClick(int itemPosition, String code, String type);
    }

    public Questions_submitted_list_adapter(Activity activity) {
        mActivity = activity;
    }

    /**
     * A null list becomes an empty list, so the adapter then shows only the footer row; the list
     * object passed in is kept as the adapter's data.
     */
    public void updataList(ArrayList<String> questions_submitted,int count,String type) {
        if (questions_submitted == null) {
            mData = new ArrayList<>();
        } else {
            mData = questions_submitted;
        }
        mCount = count;
        mType = type;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_questions_submitted_list, parent, false);
            ItemViewHolder itemViewHolder = new ItemViewHolder(view);
            return itemViewHolder;
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_recycler_fragment_resource_item_foot, parent, false);
            FootViewHolder footViewHolder = new FootViewHolder(view);
            return footViewHolder;
        } else {
            // Not reached, because getItemViewType only returns TYPE_ITEM or TYPE_FOOTER.
            return null;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            JSONObject object = null;
            String content = "";
            String code = "";
            String status = "";
            String problem_status = "";
            String notice_status = "";
            String deadline = "";
            String task_date = "";
            String task_name = "";
            String created_at = "";
            boolean isView = false;
            // All fields share one try block, so a missing key stops parsing at that point and
            // every later field keeps its empty default. For example, a missing "deadline" leaves
            // the task date, task name, code and created_at empty.
            try {
                object = new JSONObject(mData.get(position));
                content = object.getString("content");
                status = object.getString("status");
                problem_status = object.getString("problem_status");
                notice_status = object.getString("notice_status");
                deadline = object.getString("deadline");
                try {
                    task_date = object.getString("task_date");
                    try {
                        // Drops the last 8 characters, which trims a trailing time part. A value
                        // shorter than 8 characters throws, and the inner catch then keeps the
                        // value unchanged.
                        task_date = task_date.substring(0, task_date.length() - 8);
                    } catch (Exception e) {
                    }
                }catch (Exception e) {
                }
                task_name = object.getString("task_name");
                String item_code = object.getString("code");
                try {
                    created_at = object.getString("created_at");
                    try {
                        // Drops the last 3 characters, so a value ending in ":ss" shows only down
                        // to the minute.
                        created_at = created_at.substring(0, created_at.length() - 3);
                    } catch (Exception e) {
                    }
                }catch (Exception e) {
                }
                JSONArray jsonArray = object.getJSONArray("todo");
                //缺少 todo 时 code 保持为空
                code = item_code;
                for (int i = 0; i < jsonArray.length(); i++) {
                    String name = jsonArray.getString(i);
                    if (name.equals("COPY")) {
                        isView = true;
                    }
                }

            } catch (JSONException e) {

            }
            final String final_code = code;
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.mTv_name.setText(content);
            String type = "";
            String color = "#666666";
            // Status "2" uses problem_status: 1 or 4 gives a pending label in orange, 2 gives an
            // awaiting label in orange, and 3 gives a finished label in grey. Status "3" gives the
            // withdrawn label in light grey. Any other combination leaves the label empty in the
            // default grey.
            if (status.equals("2")) {                                    //显示状态类型文字和颜色
                if (problem_status.equals("1") || problem_status.equals("4")) {
                    if (mType.equals("问题提报")) {
                        type = "待处理";
                    } else {
                        type = "待整改";
                    }
                    color = "#FFA500";
                } else if (problem_status.equals("2")) {
                    if (mType.equals("问题提报")) {
                        type = "待确认";
                    } else {
                        type = "待销项";
                    }
                    color = "#FFA500";
                } else if (problem_status.equals("3")) {
                    if (mType.equals("问题提报")) {
                        type = "已完成";
                    } else {
                        type = "已销项";
                    }
                    color = "#666666";
                }
            } else if (status.equals("3")) {
                type = "已撤回";
                color = "#CCCCCC";
            }
            itemViewHolder.mTv_type.setText(type);
            itemViewHolder.mTv_type.setTextColor(Color.parseColor(color));
            itemViewHolder.mTv_time.setText(created_at);

            if (notice_status.equals("1")) {                                 //显示消息提醒标志
                itemViewHolder.mImage_warning.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.mImage_warning.setVisibility(View.GONE);
            }
            String day = "";
            color = "#FFA200";
            // Finished or withdrawn items show no countdown; in every other case the row shows a
            // deadline message.
            if (status.equals("3") || problem_status.equals("3")) {
                itemViewHolder.mTv_day.setVisibility(View.GONE);
            } else {
                itemViewHolder.mTv_day.setVisibility(View.VISIBLE);
                //按当前时间计算距截止日期的天数
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                int cnt = Util.getGapCount(deadline,sdf.format(new Date()));
                int So = Util.getTimeCompareSize(deadline,sdf.format(new Date()));
                // The Util comparison picks the message. A result of 1 gives the days-remaining
                // text, 2 gives the due-today text, and any other result gives the overdue text in
                // red. The same cnt is used for both the remaining and the overdue wording.
                if (So == 1) {
                    if (mType.equals("问题提报")) {
                        day = "今天距离问题处理期限还有" + cnt + "天";
                    } else {
                        day = "今天距离销项整改期限还有" + cnt + "天";
                    }
                } else if (So == 2) {
                    day = "今天是截止日";
                } else {
                    day = "已逾期" + cnt + "天";
                    color = "#FF5050";
                }
            }
            itemViewHolder.mTv_day.setText(day);
            itemViewHolder.mTv_day.setTextColor(Color.parseColor(color));
            String tag = "";
            // In "问题提报" mode the tag depends on task_date, in the other mode on task_name. A value
            // that is empty, or is the text "null" that org.json gives for a JSON null, hides the
            // tag.
            if (mType.equals("问题提报") ? (task_date.equals("null") || task_date.equals("")) : (task_name.equals("null") || task_name.equals(""))) {
                itemViewHolder.mTv_tag.setVisibility(View.GONE);
            } else {
                if (mType.equals("问题提报")) {
                    tag = "该问题提报来自：" + task_date + "施工日志";
                } else {
                    tag = "该销项整改来自：" + task_name;
                }
                itemViewHolder.mTv_tag.setVisibility(View.VISIBLE);
                itemViewHolder.mTv_tag.setText(tag);
            }

            if (isView) {
                itemViewHolder.mButton.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.mButton.setVisibility(View.GONE);
            }
            // The listeners capture the position and code from this bind. setOnItemClickListener
            // must be called before the user taps, because mListener is called without a null
            // check.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(position, final_code, "详情");
                }
            });
            itemViewHolder.mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(position, final_code, "再次发起");
                }
            });

        } else {
            // With a count of 29 or more, the footer first shows a loading text and spinner. After
            // 1000 ms it switches to the end-of-list text, and runOnUiThread applies that change
            // on the main thread. Smaller counts show the end text at once.
            if (mCount != 0 && mCount >= 29) {
                final FootViewHolder footViewHolder = (FootViewHolder) holder;
                footViewHolder.mTv.setText("正在加载中...");
                footViewHolder.mProgressBar.setVisibility(View.VISIBLE);
                // This Handler binds to the looper of the thread calling onBindViewHolder, which
                // RecyclerView runs on the main thread.
                Handler handler2 = new Handler();
                handler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                footViewHolder.mTv.setText("已经到底啦，看看其他吧!");
                                footViewHolder.mProgressBar.setVisibility(View.GONE);
                            }
                        });
                    }
                }, 1000);
            } else {
                final FootViewHolder footViewHolder = (FootViewHolder) holder;
                footViewHolder.mTv.setText("已经到底啦，看看其他吧!");
                footViewHolder.mProgressBar.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer. With 3 data strings, getItemCount is 4,
        // positions 0 to 2 are items and position 3 is the footer.
        if ((position + 1) == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 before the first updataList, so no footer appears. After that it returns the
        // data size plus 1 for the footer, even when the data is empty.
        if (mData == null) {
            return 0;
        } else {
            return mData.size() + 1;
        }
    }

    /**
     * Looks up the row's views once, when the row is created, so that each bind only sets their
     * text, colour and visibility.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView mTv_name;
        TextView mTv_type;
        TextView mTv_time;
        ImageView mImage_warning;
        TextView mTv_day;
        TextView mTv_tag;
        Button mButton;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            mTv_name = itemView.findViewById(R.id.adapter_questions_submitted_list_name);
            mTv_type = itemView.findViewById(R.id.adapter_questions_submitted_list_type);
            mTv_time = itemView.findViewById(R.id.adapter_questions_submitted_list_time);
            mImage_warning = itemView.findViewById(R.id.adapter_questions_submitted_list_warning);
            mTv_day = itemView.findViewById(R.id.adapter_questions_submitted_list_day);
            mTv_tag = itemView.findViewById(R.id.adapter_questions_submitted_list_tag);
            mButton = itemView.findViewById(R.id.adapter_questions_submitted_list_button);
        }
    }

    /**
     * Holds the footer views whose text and progress-bar visibility onBindViewHolder switches.
     * mLinearLayout is looked up but not used in this adapter.
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {
        ProgressBar mProgressBar;
        TextView mTv;
        LinearLayout mLinearLayout;

        public FootViewHolder(@NonNull View itemView) {
            super(itemView);
            mProgressBar = itemView.findViewById(R.id.adapter_recycler_fragment_resource_item_foot_progressBar);
            mTv = itemView.findViewById(R.id.adapter_recycler_fragment_resource_item_foot_tv);
            mLinearLayout = itemView.findViewById(R.id.adapter_recycler_fragment_resource_item_foot_linear);
        }
    }



}
