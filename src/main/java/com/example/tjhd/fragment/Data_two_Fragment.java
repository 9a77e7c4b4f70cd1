/*
 * Shows one of three tabs (today's to-dos, tomorrow's to-dos, messages) over two RecyclerViews,
 * with a count label on each tab. updataTab stores the selected index in mTab, and every refresh
 * and answer reads it: tabs 0 and 1 share one to-do list and one request, while tab 2 uses the
 * paged message list. initCountAll fills the three counts and the launcher badge. It runs together
 * with refreshList when the fragment is shown again, when an activity result returns, and on a
 * Refresh_the_red_dot event. Any non-200 answer goes to onError.
 */
package com.example.tjhd.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.base.ActivityCollectorTJ;
import com.example.base.BadgeNumberManager;
import com.example.base.BaseFragment;
import com.example.base.Util;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd_hy.project.fragment.adapter.MessageActivity_one_Adapter;
import com.example.tjhd_hy.project.fragment.adapter.MessageActivity_twoAdapter;
import com.example.tjhd_hy.project.fragment.constructor.Message_two_data;
import com.example.tjhd_hy.project.fragment.eventbas.Refresh_the_red_dot;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import java.util.ArrayList;

import me.leolin.shortcutbadger.ShortcutBadger;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Tab 2 of the platform's MainActivity (待办): today's and tomorrow's to-dos
 * (V3En.ToDoList.GetPolymerizedTodoList), the messages (V3Tj.Polymerized_Messages.GetList, 30 a page)
 * and their unread counts (V3Tj.Polymerized_Messages.CountAll), which also set the launcher badge.
 */
public class Data_two_Fragment extends BaseFragment {
    /**
     * Indexed by mTab. Entries 0 and 1 are also passed to the to-do adapter, and they pick which
     * array of the to-do answer is read: 今日待办 reads "today", anything else reads "tomorrow".
     */
    private static final String[] TYPES = {"今日待办", "明日待办", "消息"};
    private View mView;
    /**
     * mTabs, mTabTvs and mCounts are parallel arrays, so index i always belongs to TYPES[i].
     */
    private View[] mTabs = new View[3];
    private TextView[] mTabTvs = new TextView[3];
    private TextView[] mCounts = new TextView[3];
    private TextView mTv_empty;
    private RecyclerView mRecycler_todo, mRecycler_message;
    private MessageActivity_twoAdapter mTodoAdapter;
    private MessageActivity_one_Adapter mMessageAdapter;
    /**
     * Replaced, not appended, on each to-do answer, because the endpoint returns the whole day at
     * once.
     */
    private ArrayList<Message_two_data> mTodoData = new ArrayList<>();
    /**
     * Grows across pages and is reset only when a page-1 answer arrives.
     */
    private ArrayList<String> mMessageData = new ArrayList<>();
    private int mTab = 0;
    /**
     * The message page to request next. refreshList resets it to 1, and the message adapter's
     * load-more callback advances it.
     */
    private int mPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registration lasts from onCreate to onDestroy, longer than the view. onRefreshRedDot
        // therefore checks mView, which is null until onCreateView has run.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_data_two, container, false);
        // Order matters: initViewOper attaches listeners to the adapters that initView creates,
        // and updataTab touches the views both of them set up.
        initView();
        initViewOper();
        initCountAll();
        // Starts on today's tab and loads it; the counts load in parallel.
        updataTab(0);
        return mView;
    }

    private void initView() {
        int[] tabIds = {R.id.fragment_data_two_today, R.id.fragment_data_two_tomorrow, R.id.fragment_data_two_message};
        int[] tvIds = {R.id.fragment_data_two_today_tv, R.id.fragment_data_two_tomorrow_tv, R.id.fragment_data_two_message_tv};
        int[] countIds = {R.id.fragment_data_two_today_count, R.id.fragment_data_two_tomorrow_count, R.id.fragment_data_two_message_count};
        for (int i = 0; i < 3; i++) {
            mTabs[i] = mView.findViewById(tabIds[i]);
            mTabTvs[i] = mView.findViewById(tvIds[i]);
            mCounts[i] = mView.findViewById(countIds[i]);
        }
        mTv_empty = mView.findViewById(R.id.fragment_data_two_empty);
        mRecycler_todo = mView.findViewById(R.id.fragment_data_two_todo_recycler);
        mRecycler_message = mView.findViewById(R.id.fragment_data_two_message_recycler);
        mRecycler_todo.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycler_message.setLayoutManager(new LinearLayoutManager(getActivity()));
        mTodoAdapter = new MessageActivity_twoAdapter(getActivity(), getActivity());
        // Both adapters start with null data and a count of 0, so the lists are attached before
        // any answer arrives.
        mTodoAdapter.updataList(null, 0, TYPES[0]);
        mRecycler_todo.setAdapter(mTodoAdapter);
        mMessageAdapter = new MessageActivity_one_Adapter(getActivity(), getActivity());
        mMessageAdapter.updataList(null, 0);
        mRecycler_message.setAdapter(mMessageAdapter);
    }

    private void initViewOper() {
        for (int i = 0; i < 3; i++) {
            final int position = i;
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updataTab(position);
                }
            });
        }
        mTodoAdapter.setOnItemClickListener(new MessageActivity_twoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String string) {
                // The adapter sends 刷新未读消息条数 when only the counts need reloading; any other string
                // reloads the current to-do list.
                if (string.equals("刷新未读消息条数")) {
                    initCountAll();
                } else {
                    initTodo();
                }
            }
        });
        mMessageAdapter.setOnItemClickListener(new MessageActivity_one_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String refresh, String info) {
                // A refresh value of "1" reloads only the counts. Any other value is taken as a
                // request for the next page, so mPage is bumped before initMessage reads it.
                if (refresh.equals("1")) {
                    initCountAll();
                } else {
                    mPage++;
                    initMessage();
                }
            }
        });
    }

    private void updataTab(int position) {
        mTab = position;
        for (int i = 0; i < 3; i++) {
            mTabTvs[i].setTextColor(Color.parseColor(i == position ? "#409dfe" : "#999999"));
        }
        // Only tab 2 shows the message list; both to-do tabs share the to-do list. The empty hint
        // stays hidden until an answer decides it.
        mRecycler_todo.setVisibility(position == 2 ? View.GONE : View.VISIBLE);
        mRecycler_message.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
        mTv_empty.setVisibility(View.GONE);
        refreshList();
    }

    private void refreshList() {
        if (mTab == 2) {
            // Switching to messages restarts at page 1, so the page-1 answer rebuilds the list
            // instead of appending to it.
            mPage = 1;
            initMessage();
        } else {
            initTodo();
        }
    }

    //推送或他处已读后刷新角标与列表，列表内已读由adapter回调刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshRedDot(Refresh_the_red_dot event) {
        // Events whose text starts with 刷新红点 are ignored here; any other text reloads the counts
        // and the current list.
        if (event.getMsg().startsWith("刷新红点") || mView == null) {
            return;
        }
        initCountAll();
        refreshList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible again, and only once the view exists.
        if (!hidden && mView != null) {
            initCountAll();
            refreshList();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after any returning activity, whatever its request or result code.
        if (mView != null) {
            initCountAll();
            refreshList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initTodo() {
        // The tab is captured at request time. In onResponse the answer is dropped if the user has
        // since switched tabs. For example, a request made on 今日待办 whose answer arrives after a
        // tap on 明日待办 is discarded, and the newer request fills the list.
        final String type = TYPES[mTab];
        ApiManager.getInstance().create(ApiService.class)
                .postV3En_ToDoList_GetPolymerizedTodoList("V3En.ToDoList.GetPolymerizedTodoList")
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String body = responseCode.getBodyString(response);
                        String code = Utils_Json.getCode_result(body);
                        if (code.equals("200")) {
                            if (getActivity() == null || !type.equals(TYPES[mTab])) {
                                return;
                            }
                            // A JSON error leaves the items parsed before it; the list is empty if
                            // "data" or the day's array is missing.
                            mTodoData = new ArrayList<>();
                            try {
                                JSONObject data = new JSONObject(body).getJSONObject("data");
                                JSONArray array = data.getJSONArray(type.equals("今日待办") ? "today" : "tomorrow");
                                for (int i = 0; i < array.length(); i++) {
                                    mTodoData.add(new Message_two_data(array.getJSONObject(i).toString()));
                                }
                            } catch (JSONException e) {
                            }
                            mTodoAdapter.updataList(mTodoData, mTodoData.size(), type);
                            // The shared empty hint reflects the count just shown.
                            mTv_empty.setVisibility(mTodoData.size() == 0 ? View.VISIBLE : View.GONE);
                        } else {
                            onError(body, code);
                        }
                    }

                    // A network failure leaves the list and the hint as they were, with no
                    // message.
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
    }

    private void initMessage() {
        // The page is captured so the answer knows whether it is page 1 even if mPage has moved
        // on. Each request asks for 30 items for the stored eid, with two empty trailing
        // arguments.
        final int page = mPage;
        ApiManager.getInstance().create(ApiService.class)
                .postV3Tj_Polymerized_Messages_GetList("V3Tj.Polymerized_Messages.GetList", Utils_Sp.get_eid(getActivity()),
                        String.valueOf(page), "30", "", "")
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String body = responseCode.getBodyString(response);
                        String code = Utils_Json.getCode_result(body);
                        if (code.equals("200")) {
                            if (getActivity() == null) {
                                return;
                            }
                            // Page 1 starts a new list and later pages append. For example, 30
                            // items from page 1 and then 12 from page 2 give a list of 42.
                            if (page == 1) {
                                mMessageData = new ArrayList<>();
                            }
                            try {
                                JSONArray array = new JSONObject(body).getJSONArray("data");
                                for (int i = 0; i < array.length(); i++) {
                                    mMessageData.add(array.getJSONObject(i).toString());
                                }
                            } catch (JSONException e) {
                            }
                            mMessageAdapter.updataList(mMessageData, mMessageData.size());
                            // The hint is touched only if the message tab is still selected, since
                            // the same view serves the to-do tabs.
                            if (mTab == 2) {
                                mTv_empty.setVisibility(mMessageData.size() == 0 ? View.VISIBLE : View.GONE);
                            }
                        } else {
                            onError(body, code);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
    }

    //POST获取汇总角标数据
    private void initCountAll() {
        ApiManager.getInstance().create(ApiService.class)
                .postV3Tj_Polymerized_Messages_CountAll("V3Tj.Polymerized_Messages.CountAll")
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String body = responseCode.getBodyString(response);
                        String code = Utils_Json.getCode_result(body);
                        if (code.equals("200")) {
                            if (getActivity() == null) {
                                return;
                            }
                            try {
                                JSONObject data = new JSONObject(body).getJSONObject("data");
                                // Tab i gets today_count, tomorrow_count and msg_count in that
                                // order. If any key is missing, getInt throws before a label
                                // changes, so the labels update all or none.
                                int[] counts = {data.getInt("today_count"), data.getInt("tomorrow_count"), data.getInt("msg_count")};
                                for (int i = 0; i < 3; i++) {
                                    // Labels cap at "99+" and hide at 0. For example, 3, 0 and 120
                                    // show "3", nothing and "99+", while the badge gets the
                                    // uncapped total of 123.
                                    mCounts[i].setText(counts[i] > 99 ? "99+" : String.valueOf(counts[i]));
                                    mCounts[i].setVisibility(counts[i] > 0 ? View.VISIBLE : View.GONE);
                                }
                                setBadge(counts[0] + counts[1] + counts[2]);
                            } catch (JSONException e) {
                            }
                        } else {
                            onError(body, code);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
    }

    //桌面角标，与MainActivity相同的机型区分
    private void setBadge(int number) {
        // The total is first stored on BadgeNumberManager. On vivo and xiaomi no badge call is
        // made here; makers outside the listed ones go through ShortcutBadger.
        BadgeNumberManager.number = number;
        if (BadgeNumberManager.isMaker("huawei")) {
            BadgeNumberManager.setBadgeNumber_huawei(getActivity(), number);
        } else if (BadgeNumberManager.isMaker("SAMSUNG")) {
            BadgeNumberManager.setBadgeNumber_sanxing(getActivity(), number);
        } else if (BadgeNumberManager.isMaker("oppo")) {
            BadgeNumberManager.setBadgeNumber_oppo(getActivity(), number);
        } else if (!BadgeNumberManager.isMaker("vivo") && !BadgeNumberManager.isMaker("xiaomi")) {
            ShortcutBadger.applyCount(getActivity(), number);
        }
    }

    /**
     * Nothing happens once the fragment is detached. Code 10101 clears stored data, finishes every
     * activity ActivityCollectorTJ tracks, and opens login; any other code toasts the answer's
     * message.
     */
    private void onError(String body, String code) {
        if (getActivity() == null) {
            return;
        }
        if (code.equals("10101")) {
            Utils_Sp.DeleteAll(getActivity());
            ActivityCollectorTJ.finishAll(getActivity());
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            Util.showToast(getActivity(), Utils_Json.getCode_msg(body));
        }
    }
}
