/*
 * Shows a grid of attachment thumbnails from a list of stored file keys and opens the matching
 * viewer when a cell is tapped. getView picks the cell's icon from the file type: a resized remote
 * thumbnail for images, a remote frame for MP4 files, and a bundled icon for other types. A tap on
 * an image opens a pager over every image in the list, a tap on a video opens the video player,
 * and any other file goes to a download screen once storage permissions are held. The static
 * helpers store and read a video's preview bitmap under FILE_PATH, keyed by the given url string.
 */
package com.example.tjhd.progress_fill.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.example.base.Util;
import com.example.image.ImagePagerActivity;
import com.example.tjhd.Download_doc;
import com.example.tjhd.R;
import com.example.tjhd_hy.project.activity.LocalVideoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The adapter reads imageUrls and image_name by position, so name i is meant to belong to file i;
 * ctx is used both to inflate views and to start activities.
 */
public class Image_File_GridAdapter extends BaseAdapter {
    private Context ctx;
    private ArrayList<String> imageUrls;
    private ArrayList<String> image_name;
    private Activity mActivity;
    /**
     * Root folder for cached preview bitmaps: the inner storage path with a fixed sub-folder;
     * every file key passed to the static helpers is resolved against it.
     */
    public final static String FILE_PATH = Util.getInnerSDCardPath() + "/示例公司/";
    /**
     * Stays "" with the four-argument constructor (white cell background); any other value from
     * the five-argument constructor gives a grey background.
     */
    private String type="";
    /**
     * Shared by every Glide load: center-crop, no fade, RGB_565 decoding to halve memory per
     * pixel, plus placeholder and error drawables.
     */
    private RequestOptions mOptions = new RequestOptions().centerCrop().dontAnimate().format(DecodeFormat.PREFER_RGB_565)
            .placeholder(R.mipmap.icon_image_default).error(R.drawable.icon_image_error);

    public Image_File_GridAdapter(Context ctx, ArrayList<String> imageUrls, ArrayList<String> image_name,Activity mActivity) {
        this.ctx = ctx;this.imageUrls = imageUrls;this.image_name = image_name;this.mActivity = mActivity;}
    public Image_File_GridAdapter(Context ctx, ArrayList<String> imageUrls, ArrayList<String> image_name,Activity mActivity,String type) {
        this.ctx = ctx;this.imageUrls = imageUrls;this.image_name = image_name;this.mActivity = mActivity;this.type = type;}

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows nothing instead of failing.
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row view is inflated on every call, so convertView is never reused and each row
        // gets its own click listener tied to this position.
        convertView = View.inflate(ctx, R.layout.item_gridview_wj, null);
        ImageView ivImage = convertView.findViewById(R.id.item_gridview_wj_iv_image);
        TextView ivName = convertView.findViewById(R.id.item_gridview_wj_image_name);
        ImageView iv_image_video_bofang = convertView.findViewById(R.id.iv_image_video_bofang);
        LinearLayout item_gridview_wj_linear = convertView.findViewById(R.id.item_gridview_wj_linear);
        if (type.equals("")) {
            item_gridview_wj_linear.setBackgroundColor(Color.parseColor("#ffffff"));
        }else {
            item_gridview_wj_linear.setBackgroundColor(Color.parseColor("#F4F4F4"));
        }
        String image_url = imageUrls.get(position);

        iv_image_video_bofang.setVisibility(View.GONE);
        String name = "";
        // Images hide the label with INVISIBLE, which keeps its space so image and file cells stay
        // the same height.
        if (Util.Image(image_url)) {
            ivName.setVisibility(View.INVISIBLE);
        } else {
            // A missing or short name list leaves the name empty instead of stopping the grid.
            try {
                name = image_name.get(position);
            } catch (Exception e) {
                name = "";
            }
            ivName.setText(name);
            ivName.setVisibility(View.VISIBLE);
        }

        if (Util.Image(image_url)) {
            // The stored key is turned into a remote address, and the query parameters ask the
            // server for a fixed 100x100 resized thumbnail.
            Glide.with(ctx).load("https://oss.files.example/" + image_url + "?x-oss-process=image/resize,m_fixed,h_100,w_100").apply(mOptions).into(ivImage);
        } else if (Util.Dwg(image_url)) {
            Glide.with(ctx).load(R.drawable.fragment_data_list_item_dwg).apply(mOptions).into(ivImage);
        } else if (Util.Excel(image_url)) {
            Glide.with(ctx).load(R.drawable.fragment_data_list_item_excel).apply(mOptions).into(ivImage);
        } else if (Util.MP4(image_url)) {
            // The prefix is applied here, so for videos finalImage_url holds the full address and
            // the player receives it unchanged.
            image_url = "https://oss.files.example/" + image_url;
            iv_image_video_bofang.setVisibility(View.VISIBLE);
            Glide.with(ctx).load(image_url).apply(mOptions).into(ivImage);
        } else if (Util.Ppt(image_url)) {
            Glide.with(ctx).load(R.drawable.fragment_data_list_item_ppt).apply(mOptions).into(ivImage);
        } else if (Util.Txt(image_url)) {
            Glide.with(ctx).load(R.drawable.fragment_data_list_item_txt).apply(mOptions).into(ivImage);
        } else {
            Glide.with(ctx).load(R.drawable.fragment_data_list_item_wz).apply(mOptions).into(ivImage);
        }
        // The lambda needs effectively final copies, because image_url may have been reassigned in
        // the MP4 branch.
        String finalImage_url = image_url;
        String finalName = name;
        item_gridview_wj_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.Image(finalImage_url)) {
                    ArrayList<String> arrayList = new ArrayList<>();
                    int num = 0;
                    // Collects only image entries, so num is an index into the filtered list: with
                    // [a.jpg, b.pdf, c.jpg], tapping c.jpg finds one image already added, so num
                    // is 1 and the pager opens the second picture. If a key appears twice, the
                    // last match wins.
                    for (int i = 0; i < imageUrls.size(); i++) {
                        if (Util.Image(imageUrls.get(i))) {
                            if (finalImage_url.equals(imageUrls.get(i))) {
                                num = arrayList.size();
                            }
                            arrayList.add("https://oss.files.example/" + imageUrls.get(i));
                        }
                    }
                    imageBrower(num, arrayList);
                }else if (Util.MP4(finalImage_url)){
                    Intent intent=new Intent(ctx, LocalVideoActivity.class).putExtra("path",finalImage_url);
                    ctx.startActivity(intent);
                } else {
                    // If either permission is missing, both are requested with request code 1 and
                    // nothing else happens, so the user has to tap again after granting. The cast
                    // requires ctx to be an Activity.
                    if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat
                            .checkSelfPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions((Activity) ctx, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    } else {
                        // Non-image, non-video files are passed to the download screen as a full
                        // address together with the name shown in the cell.
                        Intent intent = new Intent(ctx, Download_doc.class);
                        intent.putExtra("docurl", "https://oss.files.example/" + finalImage_url);
                        intent.putExtra("name", finalName);
                        ctx.startActivity(intent);
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * The pager receives the whole filtered list and the start index, so the user can swipe from
     * the tapped picture to the other images.
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(ctx, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        ctx.startActivity(intent);
    }

    /**
     * Returns the cached file only when it already exists under FILE_PATH; otherwise, or on any
     * error, it returns null.
     */
    public static File getBitmapFromLocal(String url) {
        try {
            File file = new File(FILE_PATH, url);
            if(file.exists()) {
                return file;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads a frame from the video source, releases the retriever in every case, then caches the
     * frame under url. If setDataSource throws IllegalArgumentException, bitmap stays null; saving
     * then fails inside its own try, only a trace is printed, and null is returned.
     */
    public static Bitmap getNetVideoBitmap(String url,String video_path) {
        try {
            Bitmap bitmap = null;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(video_path, new HashMap());
                bitmap = retriever.getFrameAtTime();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } finally {
                retriever.release();
            }
            saveBitmapToLocal(url,bitmap);
            return bitmap;
        } catch (Throwable e) {
            // release() may declare a checked exception; pass it on unchecked
            throw sneakyThrow(e);
        }
    }

    /**
     * Creates any missing parent folders first, then writes the bitmap as a JPEG at quality 100.
     * The stream is closed by try-with-resources, and every failure is only printed.
     */
    public static void saveBitmapToLocal(String url,Bitmap bitmap) {
        try {
            File file = new File(FILE_PATH, url);
            File parent = file.getParentFile();
            if(parent.exists() == false) {
                parent.mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so a checked throwable can be thrown
     * without being declared. The cast is erased and does nothing at runtime, and the return type
     * exists only so the caller can write "throw sneakyThrow(e)"; the method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
