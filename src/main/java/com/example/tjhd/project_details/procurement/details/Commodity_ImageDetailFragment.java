/*
 * Shows one image, given by URL, in a zoomable view. newInstance puts the url and a position into
 * the arguments, and onCreate reads them back. onCreateView creates the ImageView and its
 * PhotoViewAttacher before onActivityCreated starts the Universal Image Loader request. While
 * loading, a progress bar shows; a failure shows a toast, and a success stores the bitmap in the
 * shared static map and refreshes the attacher. A tap on the photo reports the position to the
 * listener, and onDestroyView clears the loader's memory cache and releases the attacher.
 */
package com.example.tjhd.project_details.procurement.details;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.example.tjhd.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.Map;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 这个类主要是图片地址传递过来 图片放大缩小
 */
public class Commodity_ImageDetailFragment extends Fragment {
    /**
     * Read from the arguments in onCreate; it is null when there are no arguments and is then
     * passed to the loader as is.
     */
    private String mImageUrl;
    private ImageView mImageView;
    private ProgressBar progressBar;
    /**
     * This fragment's own position, read from the arguments bundle.
     */
    private int mposition;
    /**
     * Created in onCreateView around mImageView. It handles zoom and taps, and both update() after
     * loading and cleanup() in onDestroyView depend on it existing.
     */
    private PhotoViewAttacher mAttacher;
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
    /**
     * Shared by all instances and keyed by each fragment's position. Each completed load stores its
     * bitmap here.
     */
    public static Map<Integer, Bitmap> mImage_map = new HashMap<>();

    /**
     * Values go through the arguments bundle so Android can restore them if it recreates the
     * fragment. The keys must match the ones onCreate reads.
     */
    public static Commodity_ImageDetailFragment newInstance(String imageUrl,int position) {
        final Commodity_ImageDetailFragment f = new Commodity_ImageDetailFragment();
        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        args.putInt("position", position);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onPause() {
        super.onPause();
        mImageView.destroyDrawingCache();

    }

    @Override
    public void onDestroyView() {
        // Clears the loader's whole memory cache, which covers every image loaded through that
        // singleton, not only this one.
        ImageLoader.getInstance().clearMemoryCache();
        super.onDestroyView();
        mAttacher.cleanup();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
        // Missing arguments give position 0.
        mposition = getArguments() != null ? getArguments().getInt("position") : 0;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater
                .inflate(R.layout.image_detail_fragment, container, false);
        mImageView = (ImageView) v.findViewById(R.id.image);
        mAttacher = new PhotoViewAttacher(mImageView);
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Reports this fragment's own position.
                mListener.onItemClick(mposition);
            }
        });
        progressBar = (ProgressBar) v.findViewById(R.id.loading);
        mAttacher.setScaleType(ImageView.ScaleType.FIT_XY);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // No memory cache and a disk cache. RGB_565 stores 2 bytes per pixel instead of
        // ARGB_8888's 4, so a 1000×1000 image needs about 2 MB instead of 4 MB. IN_SAMPLE_INT
        // decodes at a reduced size by a whole-number factor.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        ImageLoader.getInstance().displayImage(mImageUrl, mImageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Stays null for any failure type the switch does not list.
                String message = null;
                switch (failReason.getType()) {
                    case IO_ERROR:
                        message = "下载错误";
                        break;
                    case DECODING_ERROR:
                        message = "图片无法显示";
                        break;
                    case NETWORK_DENIED:
                        message = "网络有问题，无法下载";
                        break;
                    case OUT_OF_MEMORY:
                        message = "图片太大无法显示";
                        break;
                    case UNKNOWN:
                        message = "网络差";
                        break;
                }
                // The callback may arrive after the fragment has left its activity, when
                // getActivity returns null; in that case no toast is shown and the progress bar is
                // left as it is.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressBar.setVisibility(View.GONE);
                // Stores the bitmap under this fragment's own position.
                mImage_map.put(mposition,loadedImage);
                // Makes the attacher recompute its zoom matrix for the newly set drawable, so
                // scaling matches the loaded bitmap's size.
                mAttacher.update();
            }
        });

    }

}
