/*
 * Shows a swipeable, full-screen list of images from the "image_urls" extra, starting at
 * "image_index", with a "current/total" label kept in step with the page. onCreate runs initView,
 * initData and initViewOper in that order. initData needs the pager that initView found; it sets
 * the adapter and the start page, and it writes the first label itself because the page-change
 * listener is only attached afterwards in initViewOper. Each page is a plain ImageView loaded
 * through Universal Image Loader, and a tap on it closes the activity.
 */
package com.example.image;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.tjhd.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Full-screen photo pager: extras "image_urls" (ArrayList of URLs or local paths) and
 * "image_index" (the page to open). A tap on a photo closes it.
 */
public class ImagePagerActivity extends BaseActivity implements BaseInterface {
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";

    private ViewPager mPager;
    private TextView mIndicator;
    /**
     * Starts as an empty list, so getCount and showIndicator still work when the intent has no URL
     * extra; initData replaces it only with a non-null list.
     */
    private ArrayList<String> mUrls = new ArrayList<>();
    private int mIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mPager = findViewById(R.id.activity_image_pager_viewpager);
        mIndicator = findViewById(R.id.activity_image_pager_indicator);
    }

    @Override
    public void initData() {
        ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        if (urls != null) {
            mUrls = urls;
        }
        mIndex = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mUrls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(act);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                String url = mUrls.get(position);
                if (url.startsWith("/")) {
                    url = "file://" + url;
                }
                ImageLoader.getInstance().displayImage(url, imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The page object is the view itself, which lets isViewFromObject compare by
                // identity and destroyItem remove it directly.
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // An index outside 0..size-1 is ignored and the pager stays on its first page, e.g. index
        // 7 with 5 URLs still shows "1/5".
        if (mIndex >= 0 && mIndex < mUrls.size()) {
            mPager.setCurrentItem(mIndex);
        }
        showIndicator(mPager.getCurrentItem());
    }

    @Override
    public void initViewOper() {
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    private void showIndicator(int position) {
        // Positions are zero-based, so position 2 of 5 URLs reads "3/5"; with no URLs the label is
        // blank.
        mIndicator.setText(mUrls.isEmpty() ? "" : (position + 1) + "/" + mUrls.size());
    }
}
