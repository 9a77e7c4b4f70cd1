/*
 * Shows tender rows in a RecyclerView, each held as one JSON object string. updataList replaces
 * the data and redraws every row. onBindViewHolder parses the row and lets its status choose the
 * label, which timestamp to show and the text colours. Tapping a row in status 0, 1 or 4 opens
 * TendersDetailsActivity for a result with request code 16548. If that row's read_times is "0",
 * the tap first fires BidReadBid and does not wait for its reply.
 */
package com.example.tjhd.bid.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.bid.TendersDetailsActivity;
import com.example.tjhd.bid.TendersListActivity;
import com.example.utils.Utils_Json;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *招投标列表adapter
 */
public class TendersListAdapter extends RecyclerView.Adapter<TendersListAdapter.ViewHolder> {

    /**
     * Null until updataList first runs, so getItemCount needs that call to happen before the list
     * is laid out.
     */
    private ArrayList<String> mData;
    private Context context;
    /**
     * Screen-level id passed unchanged to every details screen opened from a row; it is separate
     * from each row's construction_eid, which only goes to the read call.
     */
    private String constructionId;

    public TendersListAdapter(Context c) {
        this.context = c;
    }

    /**
     * 更新mData数据
     * @param Data
     */
    @SuppressLint("NotifyDataSetChanged")
    public void updataList(ArrayList<String> Data, String constructionId) {
        // A null list becomes empty so getItemCount returns 0 instead of failing.
        if (Data == null) Data = new ArrayList<>();
        mData = Data;
        this.constructionId = constructionId;
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_tenderlist, parent, false);
        return new ViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Only the first row shows the top spacer; setting GONE on the others matters because
        // recycled holders may come from position 0.
        holder.mTopView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        String status = "", bidTime = "", evaluteTime = "", deadline = "", stopTime = "", endTime = "",
                name = "" , bid_id = "", constructionEid = "",
                read_times = "";
        // getString throws on a missing key, so a row lacking any of the first eight fields jumps
        // to the catch before its texts and colours are set, and the recycled holder keeps
        // whatever it last showed; construction_eid and read_times are read through getStrVal
        // instead.
        try {
            JSONObject object = new JSONObject(mData.get(position));
            status = object.getString("status");
            bidTime = object.getString("bid_time");
            evaluteTime = object.getString("evalute_time");
            deadline = object.getString("deadline");
            stopTime = object.getString("stop_time");
            endTime = object.getString("end_time");
            name = object.getString("name");
            bid_id = object.getString("bid_id");
            constructionEid = Utils_Json.getStrVal(object, "construction_eid");
            read_times = Utils_Json.getStrVal(object, "read_times");
            holder.txTenderProject.setText(name);
            // Each status picks its label, its timestamp and a colour set: 0 and 1 orange, 4
            // green, and 2, 3, 5, 9 and 10 grey #CCCCCC; a time that is empty or the literal text
            // "null" leaves only the caption.
            if(status.equals("0")){
                holder.txTenderStatus.setText("待投标");
                if(deadline.equals("") || deadline.equals("null")){
                    holder.txTenderTime.setText("投标截止时间：");
                }else{
                    // Cutting the last three characters drops the seconds, so "14:30:45" becomes
                    // "14:30"; the value must have at least three characters.
                    holder.txTenderTime.setText("投标截止时间："+deadline.substring(0,deadline.length()-3));//去掉秒数
                }
                holder.txTenderProject.setTextColor(Color.parseColor("#373C40"));
                holder.txTenderStatus.setTextColor(Color.parseColor("#FFA200"));
                holder.txTenderTime.setTextColor(Color.parseColor("#999999"));
            }else if(status.equals("1")){
                holder.txTenderStatus.setText("待评标");
                if(bidTime.equals("") || bidTime.equals("null")){
                    holder.txTenderTime.setText("投标时间：");
                }else{
                    holder.txTenderTime.setText("投标时间："+bidTime.substring(0,bidTime.length()-3));//去掉秒数
                }
                holder.txTenderProject.setTextColor(Color.parseColor("#373C40"));
                holder.txTenderStatus.setTextColor(Color.parseColor("#FFA200"));
                holder.txTenderTime.setTextColor(Color.parseColor("#999999"));
            }else if(status.equals("2")){
                // A refusal shows the bid time like status 1 but greys all three views.
                holder.txTenderTime.setTextColor(Color.parseColor("#CCCCCC"));
                holder.txTenderStatus.setText("不参与");
                if(bidTime.equals("") || bidTime.equals("null")){
                    holder.txTenderTime.setText("投标时间：");
                }else{
                    holder.txTenderTime.setText("投标时间："+bidTime.substring(0,bidTime.length()-3));//去掉秒数
                }
                holder.txTenderProject.setTextColor(Color.parseColor("#CCCCCC"));
                holder.txTenderStatus.setTextColor(Color.parseColor("#CCCCCC"));
            }else if(status.equals("3")){
                holder.txTenderStatus.setText("逾期");
                if(deadline.equals("") || deadline.equals("null")){
                    holder.txTenderTime.setText("投标截止时间：");
                }else{
                    holder.txTenderTime.setText("投标截止时间："+deadline.substring(0,deadline.length()-3));//去掉秒数
                }
                holder.txTenderProject.setTextColor(Color.parseColor("#CCCCCC"));
                holder.txTenderTime.setTextColor(Color.parseColor("#CCCCCC"));
                holder.txTenderStatus.setTextColor(Color.parseColor("#CCCCCC"));
            }else if(status.equals("4")){
                // Won rows are the only ones with the green status colour and show the evaluation
                // time, as does status 5.
                holder.txTenderStatus.setText("已中标");
                if(evaluteTime.equals("") || evaluteTime.equals("null")){
                    holder.txTenderTime.setText("评标时间：");
                }else{
                    holder.txTenderTime.setText("评标时间："+evaluteTime.substring(0,evaluteTime.length()-3));//去掉秒数
                }
                holder.txTenderProject.setTextColor(Color.parseColor("#373C40"));
                holder.txTenderStatus.setTextColor(Color.parseColor("#4DE8C8"));
                holder.txTenderTime.setTextColor(Color.parseColor("#999999"));
            }else if(status.equals("5")){
                holder.txTenderTime.setTextColor(Color.parseColor("#CCCCCC"));
                holder.txTenderStatus.setText("未中标");
                if(evaluteTime.equals("") || evaluteTime.equals("null")){
                    holder.txTenderTime.setText("评标时间：");
                }else{
                    holder.txTenderTime.setText("评标时间："+evaluteTime.substring(0,evaluteTime.length()-3));//去掉秒数
                }
                holder.txTenderProject.setTextColor(Color.parseColor("#CCCCCC"));
                holder.txTenderStatus.setTextColor(Color.parseColor("#CCCCCC"));
                holder.txTenderTime.setTextColor(Color.parseColor("#CCCCCC"));
            }else if(status.equals("9")){
                holder.txTenderStatus.setText("终止招标");
                if(stopTime.equals("") || stopTime.equals("null")){
                    holder.txTenderTime.setText("终止招标时间：");
                }else{
                    holder.txTenderTime.setText("终止招标时间："+stopTime.substring(0,stopTime.length()-3));//去掉秒数
                }
                holder.txTenderProject.setTextColor(Color.parseColor("#CCCCCC"));
                holder.txTenderStatus.setTextColor(Color.parseColor("#CCCCCC"));
                holder.txTenderTime.setTextColor(Color.parseColor("#CCCCCC"));
            }else if(status.equals("10")){
                holder.txTenderStatus.setText("项目终止");
                if(endTime.equals("") || endTime.equals("null")){
                    holder.txTenderTime.setText("项目终止时间：");
                }else{
                    holder.txTenderTime.setText("项目终止时间："+endTime.substring(0,endTime.length()-3));//去掉秒数
                }
                holder.txTenderProject.setTextColor(Color.parseColor("#CCCCCC"));
                holder.txTenderStatus.setTextColor(Color.parseColor("#CCCCCC"));
                holder.txTenderTime.setTextColor(Color.parseColor("#CCCCCC"));
            }else{
                // 其他状态清空状态和时间并置灰
                holder.txTenderStatus.setText("");
                holder.txTenderTime.setText("");
                holder.txTenderProject.setTextColor(Color.parseColor("#CCCCCC"));
                holder.txTenderStatus.setTextColor(Color.parseColor("#CCCCCC"));
                holder.txTenderTime.setTextColor(Color.parseColor("#CCCCCC"));
            }

        } catch (JSONException e) {
            // 解析失败时保留已读取的值
        }

        // Final copies let the anonymous listener capture the parsed values, including the ""
        // defaults left when parsing failed early.
        String finalStatus = status;
        String finalBidId = bid_id;
        String finalConstructionEid = constructionEid;
        String finalReadTimes = read_times;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only pending bid (0), awaiting evaluation (1) and won (4) rows react to taps;
                // other statuses, and rows whose parse failed before status was read, do nothing.
                if (finalStatus.equals("0") || finalStatus.equals("1") || finalStatus.equals("4")){
                    // The row's own data is not updated after marking it read, so a second tap
                    // before the list reloads sends the read call again.
                    if(finalReadTimes.equals("0")){
                        BidReadBid(finalBidId, finalConstructionEid);
                    }
                    // The cast below requires the constructor's context to be a
                    // TendersListActivity, otherwise the tap throws ClassCastException.
                    Intent intent = new Intent(context, TendersDetailsActivity.class);
                    intent.putExtra("type",finalStatus);
                    intent.putExtra("bid_id",finalBidId);
                    intent.putExtra("constructionId",constructionId);
                    ((TendersListActivity)context).startActivityForResult(intent,16548);
                }

            }
        });
    }

    /**
     * 标记为已读
     */
    private void BidReadBid(String bid_id, String constructionEid){
        // The response code is parsed but discarded and failures are ignored, so nothing in the
        // list reflects whether marking the row read succeeded.
        ApiService apiService = ApiManager.getInstance().create(ApiService.class);
        Call<ResponseBody> mCall = apiService.postV3En_Bid_ReadBid("V3En.Bid.ReadBid",bid_id, constructionEid);
        mCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String string = responseCode.getBodyString(response);
                Utils_Json.getCode_result(string);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * RecyclerView.ViewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txTenderProject;//招标项目
        TextView txTenderStatus;//招标状态
        TextView txTenderTime;//招标时间
        /**
         * Spacer view that only the first row shows.
         */
        View mTopView;

        public ViewHolder(View itemView) {
            super(itemView);
            txTenderProject = itemView.findViewById(R.id.tx_tender_project);
            txTenderStatus = itemView.findViewById(R.id.tx_tender_status);
            txTenderTime = itemView.findViewById(R.id.tx_tender_time);

            mTopView = itemView.findViewById(R.id.item_tenderlist_view);

        }
    }

}
