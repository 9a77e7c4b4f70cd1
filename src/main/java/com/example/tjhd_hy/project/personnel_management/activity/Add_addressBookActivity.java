/*
 * Lists every phone contact and sends each chosen one to the server as a new member, one
 * Enterprise.User.Insert call per person. The member goes under a frame id when the caller passes
 * mType "甲方", and under a partner enterprise id otherwise. initData reads the extras and makes
 * sure READ_CONTACTS is granted, asking for it when needed, before readContacts fills the adapter.
 * The add button reads the adapter's static selection list and sends the inserts together. mCount
 * counts the replies still due, and the screen finishes with result 100 once the last one arrives.
 */
package com.example.tjhd_hy.project.personnel_management.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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
import com.example.tjhd_hy.project.personnel_management.adapter.Enterprise_customersAdapter;
import com.example.tjhd_hy.project.personnel_management.entity.Enterprise_customers;
import com.example.tjhd_hy.project.utils.ToastUi;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Adds members picked from the phone's contacts (Enterprise.User.Insert each) to the department or the partner. */
public class Add_addressBookActivity extends BaseActivity implements BaseInterface {
    private RecyclerView mRecycler;
    private Button mButton;
    private Enterprise_customersAdapter mAdapter;
    /**
     * mDatas and mSelected run in parallel: index i of mDatas is one contact as a JSON string, and
     * index i of mSelected is its "false" flag when first loaded.
     */
    private ArrayList<String> mDatas = new ArrayList<>();
    private ArrayList<String> mSelected = new ArrayList<>();
    private String mType = "";
    private String mFrame_id = "";
    private String partner_eid = "";
    /**
     * Number of insert requests whose reply has not yet come back; while above zero, the add
     * button ignores taps.
     */
    private int mCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address_book);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mButton = findViewById(R.id.activity_add_address_book_button);
        mRecycler = findViewById(R.id.activity_add_address_book_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(act));
        mAdapter = new Enterprise_customersAdapter(act);
        mAdapter.updataList(null, null);
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        Intent intent = act.getIntent();
        mType = intent.getStringExtra("mType");
        // Only one of mFrame_id and partner_eid is read from the extras, so the other keeps its
        // initial "".
        if (mType.equals("甲方")) {
            mFrame_id = intent.getStringExtra("mFrame_id");
        } else {
            partner_eid = intent.getStringExtra("partner_eid");
        }
        // Request code 1 is the one onRequestPermissionsResult checks; when the permission is
        // already held, the contacts load at once.
        if (ContextCompat.checkSelfPermission(act, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            readContacts();
        } else {
            ActivityCompat.requestPermissions(act, new String[]{Manifest.permission.READ_CONTACTS}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, an empty result array or any other request code all end in the toast, and the
        // list stays empty.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            readContacts();
        } else {
            Util.showToast(act, "请允许读取通讯录");
        }
    }

    private void readContacts() {
        // The lists are replaced rather than cleared, so a second load does not append to the
        // first.
        mDatas = new ArrayList<>();
        mSelected = new ArrayList<>();
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                JSONObject object = new JSONObject();
                try {
                    object.put("id", cursor.getString(0));
                    object.put("nickname", cursor.getString(1));
                    // Spaces and hyphens are stripped from the number, so "123 45-67" is stored as
                    // "1234567".
                    object.put("phone", cursor.getString(2).replace(" ", "").replace("-", ""));
                    object.put("selected", "false");
                } catch (JSONException e) {
                }
                // The row is added even when a put failed, so a row may lack later keys.
                mDatas.add(object.toString());
                mSelected.add("false");
            }
            cursor.close();
        }
        mAdapter.updataList(mDatas, mSelected);
    }

    @Override
    public void initViewOper() {
        findViewById(R.id.activity_add_address_book_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks a second round of inserts while the first still has replies pending.
                if (mCount > 0) {
                    return;
                }
                // The selection comes from a static list on the adapter, not from mDatas.
                ArrayList<Enterprise_customers> list = Enterprise_customersAdapter.enterprise_customerses;
                if (list.size() == 0) {
                    Util.showToast(act, "请选择要添加的成员");
                    return;
                }
                // Set to the number chosen before any call is sent, so done() reaches zero only
                // after every reply, good or bad.
                mCount = list.size();
                for (int i = 0; i < list.size(); i++) {
                    Insert(list.get(i).getName(), list.get(i).getPhone());
                }
            }
        });
    }

    private void Insert(String name, String phone) {
        Map<String, String> map = new HashMap<>();
        // For "甲方" the frame id is always sent; otherwise partner_eid is sent only when it is
        // non-empty, and the map can be empty.
        if (mType.equals("甲方")) {
            map.put("frame_id", mFrame_id);
        } else if (partner_eid != null && !partner_eid.equals("")) {
            map.put("partner_eid", partner_eid);
        }
        ApiManager.getInstance().create(ApiService.class).postEnterprise_User_Insert("Enterprise.User.Insert", phone, name, map)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String str = responseCode.getBodyString(response);
                        String code = Utils_Json.getCode_result(str);
                        // Code 10101 clears the stored preferences, closes every activity and
                        // opens login, returning before done().
                        if (code.equals("10101")) {
                            Utils_Sp.DeleteAll(act);
                            ActivityCollectorTJ.finishAll(act);
                            startActivity(new Intent(act, LoginActivity.class));
                            return;
                        } else if (!code.equals("200")) {
                            Util.showToast(act, Utils_Json.getCode_msg(str));
                        }
                        done();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Util.showToast(act, "网络异常，请稍后重试");
                        done();
                    }
                });
    }

    private void done() {
        // For example, with 3 chosen, the third reply brings the count from 1 to 0, which shows
        // "添加完成", sets result 100 and closes the screen.
        mCount--;
        if (mCount == 0) {
            ToastUi.getToastEmail().ToastShow_textview(act, null, "添加完成");
            setResult(100);
            finish();
        }
    }
}
