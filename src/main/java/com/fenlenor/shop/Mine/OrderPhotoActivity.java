/*
 * Shows a sideways-scrolling list of photo items handed over by the caller, opens it at a chosen
 * item, and closes when any item is tapped. The photo list and start position come from the
 * launching Intent and are read once in initDatas.
 */
package com.fenlenor.shop.Mine;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fenlenor.shop.Base.Baseacivity;
import com.fenlenor.shop.Mine.Adapter.OrderPhotoAdapter;
import com.fenlenor.shop.R;

import java.util.ArrayList;

/**
 * 商品图片详情界面
 */
public class OrderPhotoActivity extends Baseacivity {
    @BindView(R.id.recy_photo_details)
    RecyclerView recyPhotoDetails;
    private ArrayList<String> photolist;
    private int total,photoposition;
    @Override
    protected int setLayout() {
        return R.layout.activity_photo_details;
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void initDatas() {
        Intent intent=getIntent();
        // Missing extras fall back to 0, so without "position" the list opens on the first item;
        // with position 3 it opens on the fourth.
        photoposition=intent. getIntExtra("position",0);
        total=intent.getIntExtra("total",0);
        photolist=intent.getStringArrayListExtra("photo");
        LinearLayoutManager manager= new LinearLayoutManager(this);
        // Horizontal orientation lays the items out side by side, so the user moves between photos
        // by swiping sideways.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyPhotoDetails.setLayoutManager(manager);
        recyPhotoDetails.setHasFixedSize(true);
        recyPhotoDetails.setNestedScrollingEnabled(false);
        OrderPhotoAdapter adapter=new OrderPhotoAdapter(OrderPhotoActivity.this,photolist);
        recyPhotoDetails.setAdapter(adapter);
        manager.scrollToPosition(photoposition);
        // Every item click finishes the activity, whatever the clicked position is.
        adapter.setOnItemClickListener(new OrderPhotoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int p) {
                finish();
            }
        });

    }
}
