/*
 * Binds a list of JSON strings, one per partner, to evaluation rows in a RecyclerView. updataList
 * swaps in the list and redraws, and onBindViewHolder parses each row's name, partner_eid,
 * competence_key and score to fill the name, grade image and rating. A tap hands the row position
 * and partner_eid to the listener given to setOnItemClickListener. The list must be set through
 * updataList before the adapter counts items, and a listener must be set before rows are tapped.
 */
package com.example.tjhd.multiple_projects.evaluation.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.devnn.floatraingbar.library.FloatRatingBar;
import com.example.tjhd.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class project_evaluation_list_adapter extends RecyclerView.Adapter<project_evaluation_list_adapter.Viewholder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Each element is one JSON object as text; the field stays null until updataList is first
     * called.
     */
    private ArrayList<String> mDatas;
    private project_evaluation_list_adapter.OnItemClickListener mListener;

    public project_evaluation_list_adapter(Context context) {
        this.context=context;
        inflater=LayoutInflater.from(context)          ;
    }
    /**
     * A null list becomes an empty one, so getItemCount then returns 0; the given list is kept by
     * reference and later edits to it show up on the next redraw.
     */
    public void updataList(ArrayList<String> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        mDatas = list;
        notifyDataSetChanged();
    }

    /**
     * Receives the adapter position and the row's partner_eid, which is empty when that key is
     * absent or the text is not valid JSON.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos, String partner_eid);
    }
    public void setOnItemClickListener(project_evaluation_list_adapter.OnItemClickListener listener) {
        this.mListener = listener;
    }
    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.adapter_project_evaluation_list, viewGroup, false);
        Viewholder viewholder=new Viewholder(view);
        return viewholder;
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull Viewholder viewholder, final int i) {
        // Only the first row shows mView, so position 0 is visible and positions 1 and later are
        // gone; both branches are needed because a recycled holder keeps the visibility from its
        // last bind.
        if (i==0){
            viewholder.mView.setVisibility(View.VISIBLE);
        }else {
            viewholder.mView.setVisibility(View.GONE);
        }
        String name = "";
        String partner_eid = "";
        String competence_key = "";
        String score = "";
        // Keys are read in this order, so a record with name and partner_eid but no competence_key
        // shows its name with the default B image and the no-score title.
        try {
            JSONObject jsonObject=new JSONObject(mDatas.get(i));
            name=jsonObject.getString("name");
            partner_eid=jsonObject.getString("partner_eid");
            competence_key=jsonObject.getString("competence_key");
            score=jsonObject.getString("score");
        } catch (JSONException e) {
            // fields not read yet keep their empty defaults
        }
        viewholder.mTv_name.setText(name);
        // Starts at the B image, so an empty or unknown grade such as "E" also shows B.
        int image=R.drawable.evaluation_b;
        if (competence_key.equals("A")) {
            image=R.drawable.evaluation_a;
        }else if (competence_key.equals("B")) {
            image=R.drawable.evaluation_b;
        }else if (competence_key.equals("C")) {
            image=R.drawable.evaluation_c;
        }else if (competence_key.equals("D")) {
            image=R.drawable.evaluation_d;
        }
        viewholder.mImage.setImageResource(image);
        // An empty score hides the rating bar and points text; any other score is parsed as a
        // float, e.g. "4.5" sets the bar to 4.5 and the text to 4.5 followed by the points suffix.
        if (score.equals("")){
            viewholder.mTv_title.setText("暂无评分");
            viewholder.floatRatingBar.setVisibility(View.GONE);
            viewholder.mTv_points.setVisibility(View.GONE);
        }else {
            viewholder.mTv_title.setText("当前项目评分");
            viewholder.floatRatingBar.setVisibility(View.VISIBLE);
            viewholder.mTv_points.setVisibility(View.VISIBLE);
            viewholder.floatRatingBar.setRate(Float.parseFloat(score));
            viewholder.mTv_points.setText(score+"分");
        }
        // Copied into a final local so the anonymous listener can capture it; the click reports i,
        // the position at bind time.
        final String finalPartner_eid = partner_eid;
        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(i,finalPartner_eid);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Finds the row's child views once per inflated layout so each bind reuses them instead of
     * searching the view tree.
     */
    public class Viewholder extends RecyclerView.ViewHolder {
        View mView;
        TextView mTv_name;
        TextView mTv_title;
        TextView mTv_points;
        FloatRatingBar floatRatingBar;
        ImageView mImage;
        public Viewholder(@NonNull View itemView) {
            super(itemView);
            mView=itemView.findViewById(R.id.adapter_project_evaluation_list_view);
            mTv_name=itemView.findViewById(R.id.adapter_project_evaluation_list_name);
            mTv_title=itemView.findViewById(R.id.adapter_project_evaluation_list_title);
            mTv_points=itemView.findViewById(R.id.adapter_project_evaluation_list_points);
            floatRatingBar=itemView.findViewById(R.id.adapter_project_evaluation_list_floatratingbar);
            mImage=itemView.findViewById(R.id.adapter_project_evaluation_list_image);
        }
    }

}
