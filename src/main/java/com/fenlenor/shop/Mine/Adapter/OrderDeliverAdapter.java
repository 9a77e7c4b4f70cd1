/*
 * Lists the files of an order as rows of a thumbnail and a file name, and passes taps on the
 * thumbnail to a listener. onBindViewHolder tests each file's URL with FileTypeUtils in a fixed
 * order. Through Glide it then loads a resized picture from the server, a frame of a video, or a
 * bundled icon for the file type. The constructor keeps the given list by reference, and every
 * method reads that list directly.
 */
package com.fenlenor.shop.Mine.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.Mine.Bean.OrderFileBean;
import com.fenlenor.shop.R;
import com.fenlenor.shop.Utils.FileTypeUtils;

import java.util.List;

public class OrderDeliverAdapter extends RecyclerView.Adapter<OrderDeliverAdapter.ViewHolder> {
    /**
     * Shared by every branch except video: centre-crop, no animation, RGB_565 decoding preferred
     * for half the memory of ARGB_8888, and the generic file icon while loading or on failure.
     */
    private RequestOptions mOptions = new RequestOptions().centerCrop().dontAnimate()
            .format(DecodeFormat.PREFER_RGB_565)
            .placeholder(R.mipmap.fragment_data_list_item_wz).error(R.mipmap.fragment_data_list_item_wz);

    private Context context;
    private List<OrderFileBean> list;
    public OrderDeliverAdapter(Context context, List<OrderFileBean> result) {
        this.context=context;
        this.list=result;
    }
    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_order_file, parent,false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The tests run in order and the first match wins; a URL that no test accepts falls
        // through to the generic icon in the last branch.
        if (FileTypeUtils.Image(list.get(position).getUrl())){
            // The URL is relative, so PictureURL is prefixed and a resize query with height and
            // width 100 is appended.
            Glide.with(context).load(BaseUrl.PictureURL +list.get(position).getUrl()+"?x-oss-process=image/resize,m_fixed,h_100,w_100").apply(mOptions).into(holder.imaOrderFileType);
        }else if (FileTypeUtils.Dwg_dwg(list.get(position).getUrl())||FileTypeUtils.Dwg(list.get(position).getUrl())){
            Glide.with(context).load(R.mipmap.fragment_data_list_item_dwg).apply(mOptions).into(holder.imaOrderFileType);
        }else if (FileTypeUtils.Excel(list.get(position).getUrl())){
            Glide.with(context).load(R.mipmap.fragment_data_list_item_excel).apply(mOptions).into(holder.imaOrderFileType);
        }else if (FileTypeUtils.MP4(list.get(position).getUrl())){
            // Video URLs take BaseUrl.BaseURL as prefix and get their own options, with the logo
            // as both placeholder and error image.
            String  URL= BaseUrl.BaseURL+list.get(position).getUrl();
            holder.imaOrderFileType.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Glide's frame option takes a time in microseconds, so 1000 * 1000 picks the frame
            // one second into the video.
            Glide.with(context).load(URL).apply(new RequestOptions().frame(1000 * 1000).centerCrop().error(R.mipmap.logo).placeholder(R.mipmap.logo))
                    .into(holder.imaOrderFileType);
        }else if (FileTypeUtils.Ppt(list.get(position).getUrl())){
            Glide.with(context).load(R.mipmap.fragment_data_list_item_ppt).apply(mOptions).into(holder.imaOrderFileType);
        }else if (FileTypeUtils.Txt(list.get(position).getUrl())){
            Glide.with(context).load(R.mipmap.fragment_data_list_item_txt).apply(mOptions).into(holder.imaOrderFileType);
        }else {
            Glide.with(context).load(R.mipmap.fragment_data_list_item_wz).apply(mOptions).into(holder.imaOrderFileType);
        }

        holder.txOrderFilename.setText(list.get(position).getName());
        holder.imaOrderFileType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was bound, an index into list.
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ima_order_file_type)
        ImageView imaOrderFileType;
        @BindView(R.id.tx_order_filename)
        TextView txOrderFilename;

        public ViewHolder(View view) {
            super(view);
            // ButterKnife.bind fills both @BindView fields through
            // OrderDeliverAdapter$ViewHolder_ViewBinding, and throws if item_order_file lacks
            // either id.
            ButterKnife.bind(this, view);
        }
    }
}
