/*
 * Shows the material-control section as a list of tab titles in a RecyclerView paired with a
 * ViewPager of fragments. initData parses the "children" JSON from the intent, skips entries whose
 * auth is BAN, and fills fragment_list and tab_title_list together, so index i in one matches
 * index i in the other. initViewOper connects the pager to those fragments and keeps the
 * highlighted tab and the visible page in step from either side. onActivityResult forwards results
 * to the fragment on the current page.
 */
package com.example.tjhd.project_details.material_control;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.tjhd.R;
import com.example.tjhd.project_details.construction_process.adapter.Tab_Adapter;
import com.example.tjhd.project_details.material_control.fragment.material_control_fragment;
import com.example.tjhd.project_details.material_control.fragment.material_control_statistical_fragment;
import com.example.utils.Utils_Json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds one tab per page entry in the "children" JSON array and shows the pages in a ViewPager.
 */
public class material_control_Activity extends BaseActivity implements BaseInterface {

    private RecyclerView mRecycler;
    private ImageView mFinish;
    private TextView mTvTitle;
    private ViewPager viewPager;
    private Tab_Adapter mAdapter;

    /**
     * Kept parallel to tab_title_list; the pager adapter holds this same list instance.
     */
    private ArrayList<Fragment> fragment_list = new ArrayList<>();
    private ArrayList<String> tab_title_list = new ArrayList<>();
    /**
     * Holds the last selected page index, written by both the page listener and the tab click
     * listener.
     */
    private int fragment_person = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_control);

        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mRecycler = this.findViewById(R.id.activity_material_control_recyclerView);
        viewPager = this.findViewById(R.id.activity_material_control_viewpager);
        mFinish = this.findViewById(R.id.activity_material_control_finish);
        mTvTitle = this.findViewById(R.id.activity_material_control_title);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String titleName = intent.getStringExtra("titleName");
        // Falls back to a fixed title when the extra is absent.
        mTvTitle.setText(titleName == null ? "材料管控" : titleName);

        String children = intent.getStringExtra("children");
        try {
            // Malformed JSON jumps to the empty catch, leaving only the pages added before the bad
            // entry.
            JSONArray array = new JSONArray(children);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);

                if(!Utils_Json.getStrVal(jsonObject,"auth").equals("BAN")){//是否有权限
                    String id = Utils_Json.getStrVal(jsonObject,"id");
                    String name = Utils_Json.getStrVal(jsonObject,"name");

                    // Pages are created only for ids 389 and 390; entries with any other id
                    // get no tab either.
                    if(id.equals("389")){//材料统计
                        fragment_list.add(new material_control_statistical_fragment());
                    }else if(id.equals("390")){
                        fragment_list.add(new material_control_fragment("材料送样"));
                    }else{
                        continue;
                    }

                    // Names longer than two characters get a line break after the second
                    // character, so "ABCD" becomes "AB\nCD"; names of two characters or fewer stay
                    // as they are.
                    if(name.length()>2){
                        StringBuffer buffer = new StringBuffer(name);
                        buffer.insert(2,"\n");
                        tab_title_list.add(buffer.toString());
                    }else{
                        tab_title_list.add(name);
                    }
                }
            }
        } catch (JSONException e) {
        }

        mRecycler.setLayoutManager(new LinearLayoutManager(act));
        mAdapter = new Tab_Adapter(act);
        // The first title is preselected; with no pages an empty string is passed as the
        // selection.
        mAdapter.updataList(tab_title_list,tab_title_list.size() == 0 ? "" : tab_title_list.get(0));
        mRecycler.setAdapter(mAdapter);

    }

    @Override
    public void initViewOper() {
        //ViewPage内容
        viewPager.setAdapter(new Construction_Adapter(getSupportFragmentManager(),fragment_list));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                fragment_person = position;
                //改变当前选中状态
                mAdapter.updataList(tab_title_list,tab_title_list.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAdapter.setOnItemClickListener(new Tab_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // setCurrentItem fires onPageSelected when the page changes, and that call updates
                // the tab highlight.
                viewPager.setCurrentItem(position);
                fragment_person = position;
            }
        });
    }

    /**
     * Returns the fragment instances held in fragment_list for pages not yet held by the
     * fragment manager.
     */
    private static class Construction_Adapter extends FragmentPagerAdapter {
        private List<Fragment> frags;

        /**
         * Keeps a reference to the caller's list rather than a copy, so getCount and getItem
         * follow whatever fragment_list holds.
         */
        public Construction_Adapter(FragmentManager fm, List<Fragment> frags) {
            super(fm);
            this.frags = frags;
        }

        @Override
        public Fragment getItem(int i) {
            return frags.get(i);//显示第几个页面
        }

        @Override
        public int getCount() {
            return frags.size();//有几个页面
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The bounds check skips forwarding when there are no pages. startUpdate, instantiateItem
        // and finishUpdate return the fragment the manager already holds for that position, or add
        // the listed instance if it is not yet attached.
        int current = viewPager.getCurrentItem();
        if (current < fragment_list.size()) {
            PagerAdapter pagerAdapter = viewPager.getAdapter();
            pagerAdapter.startUpdate(viewPager);
            Fragment fragment = (Fragment) pagerAdapter.instantiateItem(viewPager, current);
            pagerAdapter.finishUpdate(viewPager);
            // Only the page currently shown receives the result; other pages do not.
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
