/*
 * Builds a tabbed screen whose pages are chosen at runtime from the children JSON extra, with a
 * RecyclerView of tab titles above a ViewPager of fragments. initData fills the title list and the
 * fragment list in step, so index i in each describes the same page. initViewOper then binds both
 * lists. A tab tap moves the pager, and a page change re-highlights the tab, so the selection
 * stays in sync either way. Activity results received here are passed on to the fragment on the
 * current page.
 */
package com.example.tjhd.project_details.completion_acceptance;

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
import androidx.viewpager.widget.ViewPager;

import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.tjhd.R;
import com.example.tjhd.project_details.completion_acceptance.fragment.CompleteRectificationFragment;
import com.example.tjhd.project_details.completion_acceptance.fragment.CompletionAcceptanceFragment;
import com.example.tjhd.project_details.completion_acceptance.fragment.FinishedAcceptanceFragment;
import com.example.tjhd.project_details.construction_process.adapter.Tab_Adapter;
import com.example.utils.Utils_Json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tab host for the acceptance screens. Each entry in the "children" extra that is not marked BAN
 * and whose id is recognised adds one tab title and its page.
 */
public class CompletionAcceptanceActivity extends BaseActivity implements BaseInterface {

    private RecyclerView mRecycler;
    private ViewPager viewPager;
    private ImageView mFinish;
    private TextView mTvTitle;

    /**
     * Pages in tab order, built once in initData and shared by reference with the pager adapter.
     */
    private ArrayList<Fragment> fragment_list = new ArrayList<>();
    /**
     * Titles parallel to fragment_list, each with at most one line break inserted.
     */
    private ArrayList<String> tab_title_list = new ArrayList<>();
    private Tab_Adapter mAdapter;
    /**
     * Index of the current page, updated on page changes, tab taps and before a result is passed
     * on.
     */
    private int fragment_person = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completion_acceptance);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mRecycler = findViewById(R.id.activity_completion_acceptance_recyclerView);
        viewPager = findViewById(R.id.activity_completion_acceptance_viewpager);
        mFinish = findViewById(R.id.activity_completion_acceptance_finish);
        mTvTitle = findViewById(R.id.activity_completion_acceptance_title);

        mRecycler.setLayoutManager(new LinearLayoutManager(act));
        mAdapter = new Tab_Adapter(act);
        mAdapter.updataList(null, "");
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        Intent intent = act.getIntent();
        String titleName = intent.getStringExtra("titleName");
        String children = intent.getStringExtra("children");

        mTvTitle.setText(titleName == null ? "竣工验收" : titleName);

        try {
            JSONArray jsonArray = new JSONArray(children);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (Utils_Json.getStrVal(jsonObject, "auth").equals("BAN")) continue;

                String id = Utils_Json.getStrVal(jsonObject, "id");
                // Only ids 413, 414 and 415 add a page; entries with any other id get no title
                // either, so tab positions match page positions.
                if (id.equals("413")) {// 完工验收
                    fragment_list.add(new FinishedAcceptanceFragment());
                } else if (id.equals("414")) {// 竣工验收
                    fragment_list.add(new CompletionAcceptanceFragment());
                } else if (id.equals("415")) {// 整改列表
                    fragment_list.add(new CompleteRectificationFragment());
                } else {
                    continue;
                }

                String name = Utils_Json.getStrVal(jsonObject, "name");
                // Names longer than two characters are split after the second, so "完工验收" becomes
                // "完工\n验收" and a long tab title shows on two lines.
                if (name.length() > 2) {
                    StringBuffer sb = new StringBuffer(name);
                    sb.insert(2, "\n");
                    tab_title_list.add(sb.toString());
                } else {
                    tab_title_list.add(name);
                }
            }

        } catch (JSONException e) {
        }
    }

    @Override
    public void initViewOper() {

        // The first title starts selected. With no tabs, "" is passed as the selected title.
        mAdapter.updataList(tab_title_list, tab_title_list.size() == 0 ? "" : tab_title_list.get(0));
        // Pages come from fragment_list here, so initData must already have filled it or the pager
        // has no pages.
        viewPager.setAdapter(new Construction_Adapter(getSupportFragmentManager(), fragment_list));

        //监听viewPager
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                fragment_person = position;
                // The tab whose title matches the new position is highlighted.
                mAdapter.updataList(tab_title_list, tab_title_list.get(position));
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
                // setCurrentItem to a different page also triggers onPageSelected, which updates
                // the tab highlight.
                viewPager.setCurrentItem(position);
                fragment_person = position;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fragment_person = viewPager.getCurrentItem();
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<item id>", and the
        // item id equals the position by default. After the activity is re-created, the page found
        // by this tag can be a different instance from the one in fragment_list, so the tag lookup
        // comes first.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + viewPager.getId() + ":" + fragment_person);
        // The instance from fragment_list is used when no fragment is attached under that tag.
        if (fragment == null) fragment = fragment_list.get(fragment_person);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Serves the prebuilt fragments; FragmentPagerAdapter calls getItem only for a position it
     * holds no fragment for yet.
     */
    private static class Construction_Adapter extends FragmentPagerAdapter {
        private List<Fragment> frags;

        public Construction_Adapter(FragmentManager fm, List<Fragment> frags) {
            super(fm);
            this.frags = frags;
        }

        @Override
        public Fragment getItem(int position) {
            return frags.get(position);
        }

        @Override
        public int getCount() {
            return frags.size();
        }
    }
}
