/*
 * Shows a horizontal, page-snapping list of photos from the intent's string lists, starting at the
 * given position. An "n/total" counter follows the page that settles after each swipe, and tapping
 * any photo closes the screen.
 */
package com.fenlenor.shop.Home;

import android.content.Intent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlenor.shop.Base.Baseacivity;
import com.fenlenor.shop.Home.Adapter.PhotoDetailsAdapter;
import com.fenlenor.shop.R;

import java.util.ArrayList;

/**
 * 商品图片详情界面
 * Pages through the photos the caller passes: "Abbreviation" (the shown paths), optionally
 * "Original" (full-size paths at the same positions), "position" (shown first) and "total".
 */
public class PhotoDetailsActivity extends Baseacivity {
    private RecyclerView recyPhotoDetails;
    private TextView txPhotoNum;
    private ArrayList<String> abbreviation;
    /**
     * original may stay null; it goes to the adapter as it is.
     */
    private ArrayList<String> original;
    private int total, photoposition;

    @Override
    protected int setLayout() {
        return R.layout.activity_photo_details;
    }

    @Override
    protected void initDatas() {
        recyPhotoDetails = findViewById(R.id.recy_photo_details);
        txPhotoNum = findViewById(R.id.tx_photo_num);
        Intent intent = getIntent();
        photoposition = intent.getIntExtra("position", 0);
        abbreviation = intent.getStringArrayListExtra("Abbreviation");
        original = intent.getStringArrayListExtra("Original");
        // A missing list becomes empty, so the size call and the adapter never see null.
        if (abbreviation == null) {
            abbreviation = new ArrayList<>();
        }
        // total falls back to the list size, e.g. five paths and no total extra give counters up
        // to "5/5".
        total = intent.getIntExtra("total", abbreviation.size());

        // manager is final so the scroll listener below can read it.
        final LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyPhotoDetails.setLayoutManager(manager);
        recyPhotoDetails.setHasFixedSize(true);
        // One photo per page.
        new PagerSnapHelper().attachToRecyclerView(recyPhotoDetails);
        PhotoDetailsAdapter adapter = new PhotoDetailsAdapter(this, abbreviation, original);
        recyPhotoDetails.setAdapter(adapter);
        adapter.setOnItemClickListener(new PhotoDetailsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping a photo closes the screen.
                finish();
            }
        });
        // The counter uses position exactly as passed, so position 2 with total 5 shows "3/5".
        manager.scrollToPosition(photoposition);
        showNum(photoposition);
        recyPhotoDetails.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The position is read only once scrolling settles, when the first fully
                    // visible item is the snapped page. NO_POSITION, when no item is fully in
                    // view, leaves the counter unchanged.
                    int p = manager.findFirstCompletelyVisibleItemPosition();
                    if (p != RecyclerView.NO_POSITION) {
                        showNum(p);
                    }
                }
            }
        });
    }

    private void showNum(int position) {
        // position is zero-based, hence the plus one.
        txPhotoNum.setText((position + 1) + "/" + total);
    }

    @Override
    protected void processLogic() {

    }
}
