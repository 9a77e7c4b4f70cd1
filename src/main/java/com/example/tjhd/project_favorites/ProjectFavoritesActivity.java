/*
 * Keeps two parallel lists, mChecks and mCollected, rebuilt together by CollectList. mCollected
 * records each folder's collected state as loaded from the server, so saving can send only the
 * changes. Additions go first with status "1", and any removals follow in the success callback
 * with status "0"; the screen finishes only after the last step succeeds. Creating, renaming,
 * deleting or setting a home folder each reload the folder list and post a refreshProjectList
 * event.
 */
package com.example.tjhd.project_favorites;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.copy_ios_popup_wd.BottomMenuFragment;
import com.example.copy_ios_popup_wd.MenuItem;
import com.example.copy_ios_popup_wd.MenuItemOnClickListener;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.my_activity.activity.event.refreshProjectList;
import com.example.tjhd_hy.project.utils.ToastUi;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Chooses the favourites folders ("type" choose) that hold one project ("global_id"): the folders
 * are ticked as the server has them, a new folder can be made, and saving collects the project
 * into the ticked folders and removes it from the unticked ones. A long press on a folder opens
 * its menu: open it, rename it, delete it or make it the folder the home list shows.
 */
public class ProjectFavoritesActivity extends BaseActivity implements BaseInterface {
    private ImageView mFinish;
    private LinearLayout mLinear;
    private EditText mEdit_name;
    private Button mButton_add, mButton_save;
    /**
     * The project being filed, read from the "global_id" extra.
     */
    private String global_id;
    /**
     * Index i in both lists is the same folder; the two are cleared and refilled only together.
     */
    private ArrayList<CheckBox> mChecks = new ArrayList<>();
    private ArrayList<Boolean> mCollected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_favorites);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mFinish = findViewById(R.id.activity_project_favorites_finish);
        mLinear = findViewById(R.id.activity_project_favorites_linear);
        mEdit_name = findViewById(R.id.activity_project_favorites_edit);
        mButton_add = findViewById(R.id.activity_project_favorites_add);
        mButton_save = findViewById(R.id.activity_project_favorites_save);
    }

    @Override
    public void initData() {
        global_id = getIntent().getStringExtra("global_id");
        CollectList();
    }

    private void CollectList() {
        ApiManager.getInstance().create(ApiService.class).postV3En_Favorite_CollectList("V3En.Favorite.CollectList", global_id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String body = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(body);
                if (code.equals("200")) {
                    // Clearing first keeps a reload from duplicating folders; if parsing fails
                    // partway, the folders read so far stay.
                    mLinear.removeAllViews();
                    mChecks.clear();
                    mCollected.clear();
                    try {
                        JSONArray data = new JSONObject(body).getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);
                            String collect = Utils_Json.getStrVal(object, "is_collect");
                            // Either "1" or "true" from the server counts as collected.
                            boolean collected = collect.equals("1") || collect.equals("true");
                            CheckBox box = new CheckBox(act);
                            box.setText(Utils_Json.getStrVal(object, "favorite"));
                            // The tag holds the folder id, which the save button reads back as a
                            // String.
                            box.setTag(Utils_Json.getStrVal(object, "id"));
                            box.setChecked(collected);
                            box.setPadding(0, 24, 0, 24);
                            mLinear.addView(box);
                            mChecks.add(box);
                            mCollected.add(collected);
                            // Final copies for the long-press listener, taken per folder.
                            final String id = Utils_Json.getStrVal(object, "id");
                            final String name = Utils_Json.getStrVal(object, "favorite");
                            box.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    initPopupWindows(id, name);
                                    // Returning true consumes the long press.
                                    return true;
                                }
                            });
                        }
                    } catch (JSONException e) {
                    }
                } else if (code.equals("10101")) {
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(body));
                }
            }

            // Network failures leave the current folder list as it is.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    @Override
    public void initViewOper() {
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mButton_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mEdit_name.getText().toString().trim();
                // Blank or whitespace-only names are rejected before any request is sent.
                if (name.equals("")) {
                    Util.showToast(act, "请输入收藏夹名称");
                } else {
                    Create(name);
                }
            }
        });
        mButton_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> add = new ArrayList<>();
                ArrayList<String> remove = new ArrayList<>();
                // Example: loaded A collected, B not and C collected; the user ticks B and unticks
                // C, so add is [B] and remove is [C], which becomes SetCollect("B","1","C")
                // followed by SetCollect("C","0","").
                for (int i = 0; i < mChecks.size(); i++) {
                    boolean checked = mChecks.get(i).isChecked();
                    if (checked && !mCollected.get(i)) {
                        add.add((String) mChecks.get(i).getTag());
                    } else if (!checked && mCollected.get(i)) {
                        remove.add((String) mChecks.get(i).getTag());
                    }
                }
                // When nothing changed, no request is sent and the screen just closes.
                if (add.size() == 0 && remove.size() == 0) {
                    finish();
                } else if (add.size() != 0) {
                    SetCollect(TextUtils.join(",", add), "1", TextUtils.join(",", remove));
                } else {
                    // With removals only, a single request is sent with nothing chained after it.
                    SetCollect(TextUtils.join(",", remove), "0", "");
                }
            }
        });
    }

    //底部弹出---类似ios
    private void initPopupWindows(final String id, final String name) {
        BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
        List<MenuItem> menuItemList = new ArrayList<>();
        // Menu order is fixed; the final else handles 设为首页.
        for (final String text : new String[]{"打开", "重命名", "删除", "设为首页"}) {
            MenuItem item = new MenuItem();
            item.setText(text);
            item.setMenuItemOnClickListener(new MenuItemOnClickListener(bottomMenuFragment, item) {
                @Override
                public void onClickMenuItem(View v, MenuItem menuItem) {
                    if (text.equals("打开")) {
                        Intent intent = new Intent(act, FavorProjectListActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("favorite", name);
                        startActivity(intent);
                    } else if (text.equals("重命名")) {
                        Rename(id, name);
                    } else if (text.equals("删除")) {
                        Delete(id);
                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("is_show", "1");
                        // Making a folder the home folder sets is_show to "1", and the event tells
                        // the home list which change happened.
                        Edit(id, map, "FavorSetHome");
                    }
                }
            });
            menuItemList.add(item);
        }
        bottomMenuFragment.setMenuItems(menuItemList);
        bottomMenuFragment.show(getFragmentManager(), "BottomMenuFragment");
    }

    private void Rename(final String id, String name) {
        // The rename field is prefilled with the current name.
        final EditText edit = new EditText(act);
        edit.setText(name);
        new AlertDialog.Builder(act).setTitle("重命名").setView(edit).setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String favorite = edit.getText().toString().trim();
                        // An empty name only shows a toast; the dialog still closes, as
                        // AlertDialog buttons dismiss it after their click.
                        if (favorite.equals("")) {
                            Util.showToast(act, "请输入收藏夹名称");
                            return;
                        }
                        Map<String, String> map = new HashMap<>();
                        map.put("favorite", favorite);
                        Edit(id, map, "FavorSetName");
                    }
                }).show();
    }

    //编辑收藏夹（名称或首页），完成后首页列表按 message 跟随
    private void Edit(String id, Map<String, String> options, String message) {
        // The options map is sent as given, so the same call serves both renaming and setting the
        // home folder.
        ApiManager.getInstance().create(ApiService.class).postV3En_Favorite_Edit("V3En.Favorite.Edit", id, options).enqueue(done(message));
    }

    private void Delete(String id) {
        // A delete reports FavorDelete to the home list.
        ApiManager.getInstance().create(ApiService.class).postV3En_Favorite_Delete("V3En.Favorite.Delete", id).enqueue(done("FavorDelete"));
    }

    /**
     * The answer to a folder's edit or delete: reloads the folders and tells the home list
     * ("message") to follow.
     */
    private Callback<ResponseBody> done(final String message) {
        // Edit and delete share this handler. Its reload through CollectList resets every tick to
        // the server state, so ticks not yet saved are lost.
        return new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String body = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(body);
                if (code.equals("200")) {
                    ToastUi.getToastEmail().ToastShow_textview(act, null, "操作成功");
                    // The folders are reloaded before the event is posted.
                    CollectList();
                    EventBus.getDefault().post(new refreshProjectList(message));
                } else if (code.equals("10101")) {
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(body));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        };
    }

    private void Create(String name) {
        ApiManager.getInstance().create(ApiService.class).postV3En_Favorite_Create("V3En.Favorite.Create", name).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String body = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(body);
                if (code.equals("200")) {
                    // The input is cleared only after the server accepts the new folder.
                    mEdit_name.setText("");
                    CollectList();
                    // Creating a folder posts the same message as a rename.
                    EventBus.getDefault().post(new refreshProjectList("FavorSetName"));
                } else if (code.equals("10101")) {
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(body));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Posts one status for the given folder ids; "then_remove" holds folders still to be
     * removed after an add.
     */
    private void SetCollect(String ids, String status, final String then_remove) {
        // ids is a comma-joined list of folder ids that all get the same status.
        ApiManager.getInstance().create(ApiService.class).postV3En_Favorite_SetCollect("V3En.Favorite.SetCollect", global_id, ids, status).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String body = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(body);
                if (code.equals("200")) {
                    // The return skips the toast and the finish, so they run only after the
                    // chained removal succeeds; if that removal fails, the additions stay saved
                    // and the screen stays open.
                    if (!then_remove.equals("")) {
                        SetCollect(then_remove, "0", "");
                        return;
                    }
                    ToastUi.getToastEmail().ToastShow_textview(act, null, "操作成功");
                    // The final event carries an empty message, unlike the folder edits.
                    EventBus.getDefault().post(new refreshProjectList(""));
                    finish();
                } else if (code.equals("10101")) {
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(body));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }
}
