/*
 * Runs the app's main screen, where a three-cell GridView serves as a bottom tab bar and tapping a
 * cell changes which of three fragments is shown in R.id.frame. One tab index links the parallel
 * arrays of cell views, icons, titles and fragments, and the selected index is kept so that
 * activity results reach the visible tab. onCreate also opens a socket connection, which later
 * socketEvent messages from EventBus reopen or close, and asks the API for message counts to set
 * the launcher icon badge. Pressing Back twice within two seconds exits the process.
 */
package com.example.tjhd;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.base.ActivityCollectorTJ;
import com.example.base.ActivityCollectorUtil;
import com.example.base.BadgeNumberManager;
import com.example.base.Util;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.fragment.Data_two_Fragment;
import com.example.tjhd.multiple_projects.mStatusBarUtil;
import com.example.tjhd.multiple_projects.multiple_project_Fragment;
import com.example.tjhd.my_activity.fragment.MyFragment;
import com.example.tjhd.socket.Socket;
import com.example.tjhd.socket.socketEvent;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

import me.leolin.shortcutbadger.ShortcutBadger;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends FragmentActivity {
	/**
	 * Tab bar cells, with their icons and labels. Index i here, in titles, resOff, resOn and
	 * frags, always means the same tab, so every one of these arrays must keep three entries in
	 * the same order.
	 */
	private View[] vs = new View[3];
	private ImageView[] imgs = new ImageView[3];
	private TextView[] tvs = new TextView[3];
	private String[] titles = {"首页", "待办", "我的"};
	//关闭状态图片
	private int[] resOff = {R.drawable.icon_xm_off, R.drawable.icon_xx_off, R.drawable.icon_wd_off};
	//开启状态图片
	private int[] resOn = {R.drawable.icon_xm_on, R.drawable.icon_xx_on, R.drawable.icon_wd_on};

	/**
	 * Holds one fragment per tab in tab order. initFragment fills it once, and position 0 is the
	 * tab shown first.
	 */
	private ArrayList<Fragment> frags = new ArrayList<Fragment>();
	private FragmentManager manager;
	/**
	 * Tracks the fragment now visible. addOrShowFragment hides it before showing another and
	 * compares against it to ignore a tap on the tab already selected.
	 */
	private Fragment currentFragment;

	private GridView grid;

	/**
	 * Holds the time in milliseconds of the last Back press that showed the exit prompt. Because
	 * it starts at 0, the first press always prompts.
	 */
	private long touchTime = 0;

	/**
	 * Holds the selected tab index. updataView sets it, and onActivityResult uses it to choose
	 * which fragment receives the result.
	 */
	private int viewPager_person = 0;

	private Socket mSocket;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSocket = new Socket(MainActivity.this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 竖屏显示
		this.setContentView(R.layout.act_home);
		EventBus.getDefault().register(this);
		ActivityCollectorUtil.addActivity(this);
		// The order matters: initView assigns grid, and initViewOpter then attaches the click
		// listener to it, so reversing these two calls would use a null grid.
		initFragment();
		initView();
		initViewOpter();
		//多工程模块下，状态栏适配
		mStatusBarUtil.transparencyBar(this);
		//初始化Socket
		mSocket.init_Socket(true);
	}

	//Socket连接状态接收
	@Subscribe
	public void onEvent(socketEvent event) {
		// A true flag reconnects through init_Socket(true), and false closes the connection.
		if (event.ismBoolean()) {
			mSocket.init_Socket(true);
		} else {
			mSocket.closeConnect();
		}
	}

	private void initFragment() {
		frags.add(new multiple_project_Fragment());
		frags.add(new Data_two_Fragment());
		frags.add(new MyFragment());
		manager=getSupportFragmentManager();
		FragmentTransaction tx = manager.beginTransaction();
		// When the activity is recreated, the fragment manager can restore fragments from saved
		// state. Removing all of them in the same transaction leaves only the new first tab in the
		// frame.
		for (Fragment f : manager.getFragments()) tx.remove(f);
		// Only tab 0 is added here, under the tag "this". Each other tab is added the first time
		// it is selected.
		tx.add(R.id.frame,currentFragment = frags.get(0),"this");
		tx.commit();
	}

	private void initView() {
		for (int i = 0; i < vs.length; i++) {
			// Each cell is inflated without a parent. The adapter returns these same instances and
			// does not recycle convertView.
			vs[i] = getLayoutInflater().inflate(R.layout.act_grid_item, null);
			imgs[i] = (ImageView) vs[i].findViewById(R.id.item_img);
			tvs[i] = (TextView) vs[i].findViewById(R.id.item_tv);
			imgs[i].setImageResource(resOff[i]);
			tvs[i].setText(titles[i]);
		}
		// Tab 0 starts highlighted to match the fragment that initFragment added.
		imgs[0].setImageResource(resOn[0]);
		tvs[0].setTextColor(Color.parseColor("#409dfe"));
		//获取GridView实例
		grid = (GridView) findViewById(R.id.grid);
		//去黄色
        grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		grid.setAdapter(new MyAdapter());
		// The badge request starts once the views exist, and its response is handled
		// asynchronously.
		initCountAll();
	}

	private void initViewOpter() {
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The grid position equals the tab index, 0 to 2, so it indexes frags directly.
				updateFragment(position);
			}
		});
	}

	//根据底部title切换Fragment
	public void updateFragment(int position) {//切换fragment
		FragmentTransaction tx = (manager = getSupportFragmentManager()).beginTransaction();
		addOrShowFragment(tx, frags.get(position));
		//根据位置更新当前切换图片及文字的显示样式
		updataView(position);
	}

	private void addOrShowFragment(FragmentTransaction tx, Fragment frag) {
		// Selecting the visible tab returns here, and the transaction already begun is never
		// committed, so nothing changes.
		if (currentFragment == frag) {
			return;
		}
		// The first selection adds the fragment, and later selections only hide and show it, so
		// each tab's fragment keeps its state between switches.
		if (!frag.isAdded()) {
			tx.hide(currentFragment).add(R.id.frame, frag)
					.commitAllowingStateLoss();
		} else {
			tx.hide(currentFragment).show(frag)
					.commitAllowingStateLoss();
		}
		currentFragment = frag;
	}

	//根据position更新底部菜单栏显示
	public void updataView(int po) {
		viewPager_person = po;
		// The loop bound of 3 matches the array sizes. The selected cell gets its resOn icon and
		// the blue highlight, and every other cell gets its resOff icon and grey text.
		for (int i = 0; i < 3; i++)
			if (i == po) {
				imgs[i].setImageResource(resOn[i]);
				tvs[i].setTextColor(Color.parseColor("#409dfe"));
			} else {
				imgs[i].setImageResource(resOff[i]);
				tvs[i].setTextColor(Color.parseColor("#999999"));
			}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		ActivityCollectorUtil.removeActivity(this);
		//Socket关闭连接
		mSocket.closeConnect();
	}

	//连续2次退出
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
     // Returns true for Back key-down only; other keys reach the default handling.
     if ((event.getAction() == KeyEvent.ACTION_DOWN) && (KeyEvent.KEYCODE_BACK == keyCode)) {
          long currentTime = System.currentTimeMillis();
          // For example, a press at 10000 ms shows the prompt and records 10000. A press at 11500
          // ms is 1500 ms later, so the app exits, while a press at 12500 ms would prompt again.
          if ((currentTime - touchTime) >= (1000*2)) {
			  Util.showToast(MainActivity.this, "再按一次返回键关闭程序");
              touchTime = currentTime;
    	 } else {
    		MobclickAgent.onKillProcess(this);
    		System.exit(0);
			finish();
			ActivityCollectorUtil.finishAll();
    	 }
		 return true;
	  }
	 return super.onKeyDown(keyCode, event);
    }

	//调用Share需添加此方法
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		// Only the fragment of the tab last selected through updataView receives the result.
		frags.get(viewPager_person).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	//统计管理
	@Override
	protected void onPause() {
		super.onPause();
		// 友盟统计管理
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计管理
		MobclickAgent.onResume(this);
	}

	//POST获取汇总角标数据
	private void initCountAll() {
		ApiManager.getInstance()
				.create(ApiService.class)
				.postV3Tj_Polymerized_Messages_CountAll("V3Tj.Polymerized_Messages.CountAll")
				.enqueue(new Callback<ResponseBody>() {
					@Override
					public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
						try {
							String json = responseCode.getBodyString(response);
							String code = Utils_Json.getCode_result(json);
							// Code "200" sets the badge, "10101" sends the user to login, and any
							// other code shows the server message.
							if (code.equals("200")) {
								JSONObject msg = new JSONObject(json);
								JSONObject data = msg.getJSONObject("data");
								int today_count = data.getInt("today_count");
								int tomorrow_count = data.getInt("tomorrow_count");
								int msg_count = data.getInt("msg_count");
								// The badge is the sum of the three counts, so 2 today, 0 tomorrow
								// and 4 messages give 6. Three maker checks use their own
								// BadgeNumberManager setter, two makers leave the badge unchanged,
								// and any other device falls back to ShortcutBadger.
								int number = today_count + tomorrow_count + msg_count;
								//华为系列的手机设置角标
								if (BadgeNumberManager.isMaker("huawei")) {
									BadgeNumberManager.number = number;
									BadgeNumberManager.setBadgeNumber_huawei(MainActivity.this, BadgeNumberManager.number);
								}else if (BadgeNumberManager.isMaker("SAMSUNG")) {
									//三星设置角标
									BadgeNumberManager.number = number;
									BadgeNumberManager.setBadgeNumber_sanxing(MainActivity.this, BadgeNumberManager.number);
								} else if (BadgeNumberManager.isMaker("oppo")) {
									BadgeNumberManager.number = number;
									BadgeNumberManager.setBadgeNumber_oppo(MainActivity.this, BadgeNumberManager.number);
								} else if (BadgeNumberManager.isMaker("vivo") || BadgeNumberManager.isMaker("xiaomi")) {
									//vivo与小米不设置角标
								} else {
									BadgeNumberManager.number = number;
									ShortcutBadger.applyCount(MainActivity.this, BadgeNumberManager.number);
								}
							} else if (code.equals("10101")) {
								// Clears all values saved through Utils_Sp and finishes the
								// tracked activities before LoginActivity opens.
								Utils_Sp.DeleteAll(MainActivity.this);
								ActivityCollectorTJ.finishAll(MainActivity.this);
								startActivity(new Intent(MainActivity.this, LoginActivity.class));
							} else {
								Util.showToast(MainActivity.this, Utils_Json.getCode_msg(json));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Call<ResponseBody> call, Throwable t) {

					}
				});
	}

	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// This always returns 3, one cell per tab, so the grid shows exactly the views built
			// in initView.
			return vs.length;
		}
		@Override
		public Object getItem(int position) {
			return vs[position];
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return vs[position];
		}
	}

}
