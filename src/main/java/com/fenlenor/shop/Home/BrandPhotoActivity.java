/*
 * Shows a horizontal, page-snapping gallery of every photo from a set of albums passed in the
 * launching Intent, opening at a chosen photo. initDatas flattens the album JSON strings into one
 * list, works out the flat index of the starting photo and wires up the RecyclerView. processLogic
 * then uses that same list and layout manager to keep the title showing the current photo's title
 * and its place among all photos, so it has to run after initDatas. The back button closes the
 * screen.
 */
package com.fenlenor.shop.Home;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlenor.shop.Base.Baseacivity;
import com.fenlenor.shop.Home.Adapter.BrandPhototAdapter;
import com.fenlenor.shop.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandPhotoActivity extends Baseacivity {
    RelativeLayout relaBrandPhotoBack;
    TextView txBrandPhotoTitle;
    RelativeLayout relaBrandPhotoTitle;
    RecyclerView recyBrandPhotoDetails;
    /**
     * position is the photo index inside the starting album, and fristPosition is that album's
     * index in list.
     */
    private int position, fristPosition;
    /**
     * list holds one JSON string per album; ablumlist holds every album_item entry of all albums,
     * in album order, as strings.
     */
    private List<String> list, ablumlist;

    private LinearLayoutManager manager;
    /**
     * total is the flat photo count, and showPosition is the flat index the gallery opens at.
     */
    private int total, showPosition;

    @Override
    protected int setLayout() {
        return R.layout.activity_brand_photo;
    }

    @Override
    protected void initDatas() {
        relaBrandPhotoBack = (RelativeLayout) findViewById(R.id.rela_brand_photo_back);
        txBrandPhotoTitle = (TextView) findViewById(R.id.tx_brand_photo_title);
        relaBrandPhotoTitle = (RelativeLayout) findViewById(R.id.rela_brand_photo_title);
        recyBrandPhotoDetails = (RecyclerView) findViewById(R.id.recy_brand_photo_details);

        Intent intent = getIntent();
        position = intent.getIntExtra("position", 0);
        fristPosition = intent.getIntExtra("fristPosition", 0);
        list = intent.getStringArrayListExtra("albumlist");


        ablumlist = new ArrayList<>();
        try {
            JSONArray array;
            // Each album's album_item array is appended in turn, so an item's flat index is the
            // sum of the sizes of the albums before it plus its own index.
            for (int i = 0; i < list.size(); i++) {
                array = new JSONObject(list.get(i)).getJSONArray("album_item");
                for (int j = 0; j < array.length(); j++) {
                    ablumlist.add(array.get(j).toString());
                }
            }

            // Example: albums of 3, 4 and 2 photos with fristPosition 1 and position 2 give 3 + 2
            // = 5, the sixth photo; albums after the chosen one add nothing.
            showPosition = 0;
            for (int i = 0; i < list.size(); i++) {
                JSONArray array1 = new JSONObject(list.get(i)).getJSONArray("album_item");
                if (fristPosition > i) {
                    showPosition += array1.length();
                } else if (fristPosition == i) {
                    showPosition += position;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        total = ablumlist.size();

        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyBrandPhotoDetails.setLayoutManager(manager);
        recyBrandPhotoDetails.setHasFixedSize(true);
        recyBrandPhotoDetails.setNestedScrollingEnabled(false);
        BrandPhototAdapter adapter = new BrandPhototAdapter(this, ablumlist);
        recyBrandPhotoDetails.setAdapter(adapter);
        manager.scrollToPosition(showPosition);

        // The snap helper makes each fling settle on a single photo, so the first visible item is
        // the photo on screen.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyBrandPhotoDetails);
    }


    @Override
    protected void processLogic() {
        recyBrandPhotoDetails.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    // Each flattened item is itself a JSON object with a title; the counter is
                    // 1-based, so index 4 of 9 photos shows "(5/9)".
                    String title = new JSONObject(ablumlist.get(manager.findFirstVisibleItemPosition())).getString("title");
                    txBrandPhotoTitle.setText(title+"("+(manager.findFirstVisibleItemPosition() + 1)+"/"+total+")");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        relaBrandPhotoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
