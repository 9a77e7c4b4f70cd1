/*
 * Android screen that shows one project-file tab in a ViewPager, with a bottom bar that counts and
 * uploads the selected files, and a select-all toggle icon. The fragments and this activity talk
 * through EventBus. Selection-change events show or hide the bar and total the selected file
 * sizes. Select-all state events set the toggle icon. Clicks on the toggle, the finish button and
 * the back key post events back to the fragments. The two subscriber methods receive events only
 * between register in onCreate and unregister in onDestroy.
 */
package com.example.tjhd.my_activity.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.tjhd.R;
import com.example.tjhd.my_activity.activity.event.upload_data_empty;
import com.example.tjhd.my_activity.activity.event.upload_data_event;
import com.example.tjhd.my_activity.adapter.MyFragmentPagerAdapter;
import com.example.tjhd.my_activity.bean.file_qx;
import com.example.tjhd.my_activity.bean.file_qx_act;
import com.example.tjhd.my_activity.fragment.project_file_fragment_one;
import com.example.tjhd.my_activity.fragment.project_file_fragment_two;
import com.google.android.material.tabs.TabLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class project_file_Activity extends BaseActivity implements BaseInterface {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<String> tab_title_list = new ArrayList<>();//tab名的列表
    private ArrayList<Fragment> fragment_list = new ArrayList<>();
    private MyFragmentPagerAdapter adapter;
    private Fragment fragment2;
    private Fragment fragment3;
    private Button mFinish;
    private ImageView imageView_fh;
    private LinearLayout mLinear;
    private TextView mLinear_tv;
    private Button mLinear_but;
    private ImageView mInageview_xz;
    /**
     * Holds "选中" while the fragments report everything selected, otherwise empty; onTabSelected
     * reads it to restore the toggle icon, and the finish button clears it.
     */
    private String mXm_Tag = "";
    private String mSg_Tag = "";
    private int pos = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_file);
        // Registering before initView means the subscriber methods are live before the view fields
        // are assigned; the unregister in onDestroy stops EventBus from keeping this activity as a
        // subscriber after it is gone.
        EventBus.getDefault().register(this);
        initView();
        initData();
        initViewOper();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        mFinish = (Button) findViewById(R.id.activity_project_file_finish);//完成
        tabLayout = (TabLayout) findViewById(R.id.activity_project_file_tablayout);
        viewPager = (ViewPager) findViewById(R.id.activity_project_file_viewpager);
        mLinear = (LinearLayout) findViewById(R.id.activity_project_file_linearlayout);//布局
        mLinear_tv = (TextView) findViewById(R.id.activity_project_file_linear_tv);//大小
        mLinear_but = (Button) findViewById(R.id.activity_project_file_but);//上传
        imageView_fh = (ImageView) findViewById(R.id.activity_project_file_fh);//返回
        mInageview_xz = (ImageView) findViewById(R.id.activity_project_file_image);//单选

        tab_title_list.add("项目资料");
        tabLayout.addTab(tabLayout.newTab().setText(tab_title_list.get(0)));

        fragment3 = new project_file_fragment_two();
        fragment_list.add(fragment3);
        // The adapter receives parallel title and fragment lists; both have exactly one entry, so
        // index 0 is the only page.
        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), tab_title_list, fragment_list);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Re-applies the icon from mXm_Tag rather than from the current drawable, so the
                // select-all state shown matches the last event received.
                if (mXm_Tag.equals("选中")) {
                    mInageview_xz.setImageResource(R.drawable.adapter_upload_data_fragment_two_true);
                } else {
                    mInageview_xz.setImageResource(R.drawable.checked_false);
                }

                mLinear_tv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                tab.getPosition();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Subscribe
    public void onEvent(upload_data_event event) {
        // The list size is the number of selected items: zero collapses the bar and brings back
        // the back arrow, and any other count shows the bar with finish in place of back.
        ArrayList<String> mdatas = event.getMdatas();
        if (mdatas.size() == 0) {
            mLinear.setVisibility(View.GONE);
            imageView_fh.setVisibility(View.VISIBLE);
            mFinish.setVisibility(View.INVISIBLE);
        } else {
            mFinish.setVisibility(View.VISIBLE);
            mLinear.setVisibility(View.VISIBLE);
            imageView_fh.setVisibility(View.INVISIBLE);
            mLinear_but.setText("上传(" + mdatas.size() + ")");
            // The total comes from the static mjson_size list of project_file_fragment_one, not
            // from the event list. Each entry's text before the first comma is parsed as a long,
            // and entries that fail to parse are skipped. For example, "2048,a" and "x,b" give
            // SIZE 2048, which is shown as "已选 2.0M".
            long SIZE = 0;
            for (int i = 0; i < project_file_fragment_one.mjson_size.size(); i++) {
                String[] split = project_file_fragment_one.mjson_size.get(i).split(",");
                try {
                    long size = Long.parseLong(split[0]);
                    SIZE = SIZE + size;
                } catch (NumberFormatException e) {

                }
            }
            mLinear_tv.setText("已选 " + FormetFileSize(SIZE));
        }
    }

    /*全选、取消
     *
     * */
    @Subscribe
    public void onEvent(file_qx_act event) {
        // Only the exact text "选中" counts as selected; any other value unchecks the icon and
        // clears mXm_Tag.
        String qx = event.getString();
        if (qx.equals("选中")) {
            mInageview_xz.setImageResource(R.drawable.adapter_upload_data_fragment_two_true);
            mXm_Tag = "选中";
        } else {
            mInageview_xz.setImageResource(R.drawable.checked_false);
            mXm_Tag = "";
        }
    }

    /*转换文件大小*/
    public static String FormetFileSize(long fileS) {
        // With the "#.0" pattern, the result always has one decimal and no leading zero below one.
        // Traced through the branches: 500 gives "500.0K", 1536 gives "1.5M", 3145728 gives
        // "3.0G", and 0 returns the fixed "0 K" with a space. Negative values take the first
        // branch.
        DecimalFormat df = new DecimalFormat("#.0");
        String fileSizeString = "";

        if (fileS == 0) {
            fileSizeString = "0 K";
        } else {
            if (fileS < 1024) {
                fileSizeString = df.format((double) fileS) + "K";
            } else if (fileS < 1048576) {
                fileSizeString = df.format((double) fileS / 1024) + "M";
            } else {
                fileSizeString = df.format((double) fileS / 1048576) + "G";
            }
        }
        return fileSizeString;
    }

    @Override
    public void onBackPressed() {
        // Posts the empty event before closing so that subscribers can clear their selection
        // state.
        EventBus.getDefault().post(new upload_data_empty(""));
        finish();
    }

    @Override
    public void initViewOper() {
        mInageview_xz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decides the current state by comparing the shown drawable's ConstantState with
                // that of a freshly loaded checked drawable. If they are equal, the icon is
                // checked, so it switches to unchecked and posts "取消". Otherwise it switches to
                // checked and posts "选中".
                Drawable drawable1 = mInageview_xz.getDrawable();
                Drawable drawable2 = act.getResources().getDrawable(R.drawable.adapter_upload_data_fragment_two_true);
                Drawable.ConstantState ds1 = drawable1.getConstantState();
                Drawable.ConstantState ds2 = drawable2.getConstantState();
                if (ds1.equals(ds2)) {
                    mInageview_xz.setImageResource(R.drawable.checked_false);
                    EventBus.getDefault().post(new file_qx("取消"));
                } else {
                    mInageview_xz.setImageResource(R.drawable.adapter_upload_data_fragment_two_true);
                    EventBus.getDefault().post(new file_qx("选中"));
                }
            }
        });

        imageView_fh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the bar to its idle state, posts the empty event so subscribers drop
                // their selection, and clears both tags so the next tab selection shows the
                // unchecked icon.
                imageView_fh.setVisibility(View.VISIBLE);
                mFinish.setVisibility(View.INVISIBLE);
                mLinear.setVisibility(View.GONE);
                EventBus.getDefault().post(new upload_data_empty(""));
                mInageview_xz.setImageResource(R.drawable.checked_false);
                mSg_Tag = "";
                mXm_Tag = "";
            }
        });

        mLinear_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns result code 188 to the caller with no data intent, then closes the
                // screen.
                setResult(188);
                finish();
            }
        });

    }

}
