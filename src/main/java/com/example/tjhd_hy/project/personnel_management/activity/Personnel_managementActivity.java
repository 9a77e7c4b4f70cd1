/*
 * Shows a project's members and, when the caller passes auth "RW", lets the user add members by
 * phone, remove selected ones and change a member's role. GetUsers loads the list into mDatas: a
 * header string with the count at index 0, then one JSON string per member. mDatas_delete is one
 * list instance shared with the adapter, which collects the selected members' phones in it; uid()
 * maps those phones back to uids for the delete call. Every change that succeeds calls GetUsers
 * again to reload the list. A 10101 code in any reply sends the user back to login through
 * result().
 */
package com.example.tjhd_hy.project.personnel_management.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd_hy.project.personnel_management.adapter.Personnel_managementActivityAdapter;
import com.example.tjhd_hy.project.utils.ToastUi;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The project's members (Enterprise.Role.GetUsersByProjectId). With auth "RW": add members by phone, remove
 * the selected ones and change one's role (Enterprise.ProjectUserRel.Roles, Enterprise.Role.ChangeUserRole).
 */
public class Personnel_managementActivity extends BaseActivity implements BaseInterface {
    private RecyclerView mRecycler;
    private TextView mTv_delete;
    private Button mButton;
    private Personnel_managementActivityAdapter mAdapter;
    /**
     * Index 0 is the header "项目成员(n)", and the member rows follow from index 1.
     */
    private ArrayList<String> mDatas = new ArrayList<>();
    /**
     * The same instance is handed to the adapter on every updataList call, so it is cleared in
     * place and never replaced.
     */
    private ArrayList<String> mDatas_delete = new ArrayList<>();
    /**
     * True while the screen is in delete mode, where the bottom button confirms removal instead of
     * adding members.
     */
    private boolean mDelete = false;
    private String xmid = "";
    private String mEid = "";
    private String auth = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personnel_management);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mTv_delete = findViewById(R.id.activity_personnel_management_delete);
        mButton = findViewById(R.id.activity_personnel_management_button);
        mRecycler = findViewById(R.id.activity_personnel_management_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(act));
        mAdapter = new Personnel_managementActivityAdapter(act);
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        Intent intent = act.getIntent();
        xmid = intent.getStringExtra("xmid");
        mEid = intent.getStringExtra("mEid");
        auth = intent.getStringExtra("auth");
        ((TextView) findViewById(R.id.activity_personnel_management_title)).setText(intent.getStringExtra("titleName"));
        // Any auth other than exactly "RW", null included, hides both the delete toggle and the
        // button.
        boolean rw = "RW".equals(auth);
        mTv_delete.setVisibility(rw ? View.VISIBLE : View.GONE);
        mButton.setVisibility(rw ? View.VISIBLE : View.GONE);
        // The adapter gets the shared delete list and auth before any data arrives, with a null
        // list until GetUsers answers.
        mAdapter.updataList(null, false, mDatas_delete, auth);
        GetUsers();
    }

    private void GetUsers() {
        ApiManager.getInstance().create(ApiService.class).postEnterprise_Role_GetUsersByProjectId("Enterprise.Role.GetUsersByProjectId", xmid)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String str = responseCode.getBodyString(response);
                        String code = Utils_Json.getCode_result(str);
                        if (code.equals("200")) {
                            // A fresh list per load keeps an earlier load's rows from lingering;
                            // if parsing fails partway, the rows read so far are still shown.
                            mDatas = new ArrayList<>();
                            try {
                                JSONArray array = new JSONObject(str).getJSONArray("data");
                                // The header count is the array length, so a reply with 4 members
                                // shows "项目成员(4)" followed by 4 rows.
                                mDatas.add("项目成员(" + array.length() + ")");
                                for (int i = 0; i < array.length(); i++) {
                                    mDatas.add(array.getJSONObject(i).toString());
                                }
                            } catch (JSONException e) {
                            }
                            mAdapter.updataList(mDatas, mDelete, mDatas_delete, auth);
                        } else {
                            result(str, code);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Util.showToast(act, "网络异常，请检查网络后重试");
                    }
                });
    }

    private void result(String str, String code) {
        // 10101 clears the stored preferences, closes every activity and opens login; any other
        // code shows the server's message.
        if (code.equals("10101")) {
            Utils_Sp.DeleteAll(act);
            ActivityCollectorTJ.finishAll(act);
            startActivity(new Intent(act, LoginActivity.class));
        } else {
            Util.showToast(act, Utils_Json.getCode_msg(str));
        }
    }

    /* the uid of the member with this phone */
    private String uid(String phone) {
        // Starts at 1 to skip the header; returns "" when no member has that phone or a row fails
        // to parse.
        for (int i = 1; i < mDatas.size(); i++) {
            try {
                JSONObject object = new JSONObject(mDatas.get(i));
                if (object.getString("phone").equals(phone)) {
                    return object.getString("uid");
                }
            } catch (JSONException e) {
            }
        }
        return "";
    }

    private void setDelete(boolean delete) {
        mDelete = delete;
        // Clearing on both entry and exit means each delete round starts with nothing selected.
        mDatas_delete.clear();
        mTv_delete.setText(delete ? "取消" : "删除");
        mButton.setText(delete ? "确认删除" : "添加成员");
        mAdapter.updataList(mDatas, mDelete, mDatas_delete, auth);
    }

    @Override
    public void initViewOper() {
        findViewById(R.id.activity_personnel_management_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles delete mode, which flips the label and the button text and redraws the
                // rows.
                setDelete(!mDelete);
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelete) {
                    // With nothing selected in delete mode, the tap only shows a toast.
                    if (mDatas_delete.size() == 0) {
                        Util.showToast(act, "请选择要删除的成员");
                        return;
                    }
                    String ids = "";
                    for (int i = 0; i < mDatas_delete.size(); i++) {
                        // Phones become uids joined by commas, so two selected members with uids
                        // u1 and u2 give "u1,u2".
                        ids = ids.equals("") ? uid(mDatas_delete.get(i)) : ids + "," + uid(mDatas_delete.get(i));
                    }
                    DelProjectUsers(ids);
                } else {
                    showAdd();
                }
            }
        });
        mAdapter.setOnItemClickListener(new Personnel_managementActivityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String status, String data, String name, String role, String enterprise_name) {
                try {
                    // Only data and name are used here: the member's uid is read from the row's
                    // JSON, and the name becomes the title of the role dialog.
                    Roles(new JSONObject(data).getString("uid"), name);
                } catch (JSONException e) {
                }
            }
        });
    }

    private void showAdd() {
        final EditText editText = new EditText(act);
        editText.setHint("手机号，多个用英文逗号隔开");
        new AlertDialog.Builder(act)
                .setTitle("添加成员")
                .setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is trimmed and sent as typed, so splitting on commas is left to
                        // the server; blank input sends nothing.
                        String phones = editText.getText().toString().trim();
                        if (!phones.equals("")) {
                            AddUsers(phones);
                        }
                    }
                })
                .show();
    }

    private void AddUsers(String phones) {
        ApiManager.getInstance().create(ApiService.class).postEnterprise_Project_AddProjectUsersByPhoneList("Enterprise.Project.AddProjectUsersByPhoneList", xmid, phones, "")
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String str = responseCode.getBodyString(response);
                        String code = Utils_Json.getCode_result(str);
                        if (code.equals("200")) {
                            ToastUi.getToastEmail().ToastShow_textview(act, null, "添加成功");
                            GetUsers();
                        } else {
                            result(str, code);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Util.showToast(act, "网络异常，请检查网络后重试");
                    }
                });
    }

    private void DelProjectUsers(String ids) {
        ApiManager.getInstance().create(ApiService.class).postEnterprise_Role_DelProjectUsers("Enterprise.Role.DelProjectUsers", ids, xmid)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String str = responseCode.getBodyString(response);
                        String code = Utils_Json.getCode_result(str);
                        if (code.equals("200")) {
                            ToastUi.getToastEmail().ToastShow_textview(act, null, "删除成功");
                            // Leaves delete mode and empties the selection before reloading, so
                            // removed members are no longer marked.
                            setDelete(false);
                            GetUsers();
                        } else {
                            result(str, code);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Util.showToast(act, "网络异常，请检查网络后重试");
                    }
                });
    }

    /* the project's roles, to pick the member's new one */
    private void Roles(final String uid, final String name) {
        ApiManager.getInstance().create(ApiService.class).postEnterprise_ProjectUserRel_Roles("Enterprise.ProjectUserRel.Roles", mEid, xmid)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String str = responseCode.getBodyString(response);
                        String code = Utils_Json.getCode_result(str);
                        if (code.equals("200")) {
                            // ids and names are filled in step, so the position tapped in the
                            // names dialog picks the matching role id.
                            final ArrayList<String> ids = new ArrayList<>();
                            ArrayList<String> names = new ArrayList<>();
                            try {
                                JSONArray array = new JSONObject(str).getJSONArray("data");
                                for (int i = 0; i < array.length(); i++) {
                                    ids.add(array.getJSONObject(i).getString("id"));
                                    names.add(array.getJSONObject(i).getString("name"));
                                }
                            } catch (JSONException e) {
                            }
                            new AlertDialog.Builder(act)
                                    .setTitle(name)
                                    .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // which is the tapped row's position in names, so it
                                            // indexes the same role in ids.
                                            ChangeUserRole(uid, ids.get(which));
                                        }
                                    })
                                    .show();
                        } else {
                            result(str, code);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Util.showToast(act, "网络异常，请检查网络后重试");
                    }
                });
    }

    private void ChangeUserRole(String uid, String role_id) {
        ApiManager.getInstance().create(ApiService.class).postEnterprise_Role_ChangeUserRole("Enterprise.Role.ChangeUserRole", uid, role_id)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String str = responseCode.getBodyString(response);
                        String code = Utils_Json.getCode_result(str);
                        if (code.equals("200")) {
                            ToastUi.getToastEmail().ToastShow_textview(act, null, "修改成功");
                            // Reloads the list so the member's new role shows.
                            GetUsers();
                        } else {
                            result(str, code);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Util.showToast(act, "网络异常，请检查网络后重试");
                    }
                });
    }
}
