/*
 * Shows the user's saved addresses from the server in a RecyclerView, and opens AdressAddActivity
 * to add or edit an address. In "order_change" mode it can also return a chosen address to its
 * caller. initDatas reads the "type" and "defa" extras and starts the fetch; onSucess appends the
 * results to list, moves the entry that matches defa to the top and builds the adapter. The same
 * list backs the adapter and the public DeleteAdress, ChangeAdress and Adress methods, which all
 * take a position in it. Edit screens started with STATE_ADD reload the list on return; those
 * started with ORDER_CHANGE pass name, phone and adressinfo back to this activity's caller.
 */
package com.fenlenor.shop.Mine;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.example.httplibrary.client.HttpClient;
import com.example.httplibrary.utils.JsonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.fenlenor.shop.Base.AppManager;
import com.fenlenor.shop.Base.BaseHttpCallBack;
import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.Base.Baseacivity;
import com.fenlenor.shop.Home.Bean.OrderBean;
import com.fenlenor.shop.Home.Bean.TjShowEvent;
import com.fenlenor.shop.Mine.Adapter.AdressMangerAdapter;
import com.fenlenor.shop.Mine.Bean.AdressInfoBean;
import com.fenlenor.shop.R;
import com.fenlenor.shop.Utils.DensityUtils;
import com.fenlenor.shop.Utils.HeaderUtils;
import com.fenlenor.shop.Utils.NetStateUtils;
import com.fenlenor.shop.Utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AdressMangerActivity extends Baseacivity {

    @BindView(R.id.rela_setting_back)
    RelativeLayout relaSettingBack;
    @BindView(R.id.rela_adress_title)
    RelativeLayout relaAdressTitle;
    @BindView(R.id.recy_adress)
    RecyclerView recyAdress;
    @BindView(R.id.lin_adress_add)
    LinearLayout linAdressAdd;
    private AdressMangerAdapter adressMangerAdapter;
    /**
     * Request code for add and edit in normal mode; any return with this code reloads the list,
     * whatever the result code.
     */
    private int STATE_ADD = 10001;
    /**
     * Request code in "order_change" mode; only a RESULT_OK return with data is passed on.
     */
    private int ORDER_CHANGE = 10003;
    /**
     * Backing list handed to the adapter; onSucess appends to it with addAll, so it must be
     * cleared before a reload or entries repeat.
     */
    private List<AdressInfoBean.Data> list = new ArrayList<>();
    /**
     * "type" extra from the starting intent; only the exact value "order_change" switches to
     * selection mode, and null counts as normal mode.
     */
    private String mangerType;
    /**
     * JSON of an OrderBean.DefaultBean; its r_address is compared with each entry's info to find
     * the default address.
     */
    private String defa;
    private PopupWindow CpopupWindow;
    /**
     * Index in list of the entry matching defa, or -1 when there is no match or defa is absent.
     */
    private int defaultadress = -1;

    @Override
    protected int setLayout() {
        return R.layout.activity_adress_manger;
    }

    @Override
    protected void initDatas() {
        Intent intent = getIntent();
        mangerType = intent.getStringExtra("type");
        defa = intent.getStringExtra("defa");
        // The request is asynchronous; the adapter is set later, in onSucess.
        onAdressInfo();
    }

    @Override
    protected void processLogic() {
        onClick();
    }

    private void onClick() {
        relaSettingBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        linAdressAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In selection mode, change_type "0" marks a new address, and ChangeAdress uses
                // "1" for an edit.
                if (mangerType != null && mangerType.equals("order_change")) {
                    Intent intent = new Intent(AdressMangerActivity.this, com.fenlenor.shop.Mine.AdressAddActivity.class);
                    intent.putExtra("type", mangerType);
                    intent.putExtra("change_type", "0");
                    startActivityForResult(intent, ORDER_CHANGE);
                } else {
                    Intent intent = new Intent(AdressMangerActivity.this, com.fenlenor.shop.Mine.AdressAddActivity.class);
                    intent.putExtra("type", "add");
                    startActivityForResult(intent, STATE_ADD);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads after add or edit even on cancel; list is cleared first because onSucess
        // appends.
        if (requestCode == STATE_ADD) {
            list.clear();
            onAdressInfo();
        } else if (requestCode == ORDER_CHANGE) {
            // The new address goes straight back to this activity's caller, and this screen
            // closes. It stays open on cancel or when data is null.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Intent intent = new Intent();
                    intent.putExtra("name", data.getStringExtra("name"));
                    intent.putExtra("phone", data.getStringExtra("phone"));
                    intent.putExtra("adressinfo", data.getStringExtra("adressinfo"));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
        // super runs after the handling above, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends a GET to BaseUrl.AdressInfo with device_source "app" plus uid and token from tjhdshop,
     * which default to empty strings.
     */
    private void onAdressInfo() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("device_source", "app");
        map.put("uid", tjhdshop.getString("uid", ""));
        map.put("token", tjhdshop.getString("token", ""));
        new HttpClient.Buidler().setBaseUrl(BaseUrl.BaseURL)
                .setApiUrl(BaseUrl.AdressInfo)
                .setParamser(map)
                .get()
                .setHeadres(HeaderUtils.getInstance())
                .build()
                .enqueue(new BaseHttpCallBack<AdressInfoBean>() {
                    @Override
                    public void error(String msg, int code) {
                        // No network is reported first; otherwise code 10101 or 401 clears the
                        // stored token, closes every activity through AppManager and posts a
                        // sticky TjShowEvent with "2". Any other error shows the server's message.
                        if (NetStateUtils.getAPNType(AdressMangerActivity.this) == 0 || !NetStateUtils.isNetworkConnected(AdressMangerActivity.this)) {
                            ToastUtil.show(AdressMangerActivity.this, "网络异常，请稍后再试");
                        } else {
                            if (code == 10101 || code == 401) {
                                edit.putString("token", "").commit();
                                ToastUtil.show(AdressMangerActivity.this, "账号已失效，请重新登录");
                                AppManager.getAppManager().finishAllActivity();
                                EventBus.getDefault().postSticky(new TjShowEvent("2", "", "", AdressMangerActivity.this));
                            } else {
                                ToastUtil.show(AdressMangerActivity.this, msg);
                            }
                        }
                    }

                    @Override
                    public AdressInfoBean convert(JsonElement element) {
                        return JsonUtils.jsonToClass(element, AdressInfoBean.class);
                    }

                    @Override
                    public void onSucess(AdressInfoBean bean) {
                        // A null or empty result adds nothing and sets no adapter, so the
                        // RecyclerView keeps what it had.
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            list.addAll(bean.getData());
                            LinearLayoutManager manager = new LinearLayoutManager(AdressMangerActivity.this);
                            recyAdress.setLayoutManager(manager);
                            recyAdress.setHasFixedSize(true);
                            recyAdress.setNestedScrollingEnabled(false);
                            if(defa != null){
                                OrderBean.DefaultBean Adress = new Gson().fromJson(defa, OrderBean.DefaultBean.class);
                                if (Adress != null) {
                                    // There is no break, so the last match wins: if entries 1 and
                                    // 3 both match, defaultadress ends as 3.
                                    for (int i = 0; i < list.size(); i++) {
                                        if (list.get(i).getInfo().equals(Adress.getR_address())) {
                                            defaultadress = i;
                                        }
                                    }
                                    // Move the current default address to the top of the list
                                    if (defaultadress >= 0) {
                                        // list was empty before addAll, so its indices match
                                        // bean.getData(). For example, with [A, B, C] and a match
                                        // at 2, C is removed and put back at 0, giving [C, A, B].
                                        // The adapter then gets 0 as the default index.
                                        list.remove(defaultadress);
                                        list.add(0, bean.getData().get(defaultadress));
                                        adressMangerAdapter = new AdressMangerAdapter(AdressMangerActivity.this, list, 0);
                                    } else {
                                        // defa parsed but nothing matched, so -1 is passed to the
                                        // adapter.
                                        adressMangerAdapter = new AdressMangerAdapter(AdressMangerActivity.this, list, defaultadress);
                                    }
                                }
                            }else{
                                adressMangerAdapter = new AdressMangerAdapter(AdressMangerActivity.this, list, defaultadress);
                            }
                            recyAdress.setAdapter(adressMangerAdapter);
                        }
                    }
                });
    }

    /**
     * Sends a GET to BaseUrl.AdressDelete with the address id; position is used only to remove the
     * row once the server succeeds.
     */
    private void onAdressDelete(int position, String id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("device_source", "app");
        map.put("uid", tjhdshop.getString("uid", ""));
        map.put("token", tjhdshop.getString("token", ""));
        map.put("id", id);
        new HttpClient.Buidler().setBaseUrl(BaseUrl.BaseURL)
                .setApiUrl(BaseUrl.AdressDelete)
                .setParamser(map)
                .get()
                .setHeadres(HeaderUtils.getInstance())
                .build()
                .enqueue(new BaseHttpCallBack<Boolean>() {
                    @Override
                    public void error(String msg, int code) {
                        if (NetStateUtils.getAPNType(AdressMangerActivity.this) == 0 || !NetStateUtils.isNetworkConnected(AdressMangerActivity.this)) {
                            ToastUtil.show(AdressMangerActivity.this, "网络异常，请稍后再试");
                        } else {
                            if (code == 10101 || code == 401) {
                                edit.putString("token", "").commit();
                                ToastUtil.show(AdressMangerActivity.this, "账号已失效，请重新登录");
                                AppManager.getAppManager().finishAllActivity();
                                EventBus.getDefault().postSticky(new TjShowEvent("2", "", "", AdressMangerActivity.this));
                            } else {
                                // Failures other than network and expired login show a fixed
                                // message instead of the server's text.
                                ToastUtil.show(AdressMangerActivity.this, "保存失败");
                            }
                        }
                    }

                    @Override
                    public Boolean convert(JsonElement element) {
                        return JsonUtils.jsonToClass(element, Boolean.class);
                    }

                    @Override
                    public void onSucess(Boolean b) {
                        // The converted Boolean is not read; any successful callback removes the
                        // row through the adapter.
                        adressMangerAdapter.Remove(position);
                        ToastUtil.show(AdressMangerActivity.this, "删除成功");
                    }
                });
    }

    /**
     * Shows a 270 by 130 dp confirmation popup in the center and dims the window to half opacity;
     * only the OK button sends the delete request.
     */
    public void DeleteAdress(int position, String ID) {
        View inflate = LayoutInflater.from(AdressMangerActivity.this).inflate(R.layout.popu_adress_delete, null, false);
        LinearLayout linAdressOk = inflate.findViewById(R.id.lin_adress_ok);
        LinearLayout linAdressCancel = inflate.findViewById(R.id.lin_adress_cancel);
        int width = DensityUtils.dp2px(this, 270);
        int height = DensityUtils.dp2px(this, 130);
        CpopupWindow = new PopupWindow(inflate, width, height);
        // Neither focusable nor dismissed by outside touches, so the popup closes through its
        // buttons.
        CpopupWindow.setFocusable(false);
        CpopupWindow.setOutsideTouchable(false);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        // Runs whenever the popup closes, by either button, and restores full opacity and removes
        // the dim flag.
        CpopupWindow.setOnDismissListener(() -> {
            lp.alpha = 1.0f;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(lp);
        });
        linAdressCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CpopupWindow.dismiss();
            }
        });
        linAdressOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the request, so the dimming is undone even if the delete fails.
                CpopupWindow.dismiss();
                onAdressDelete(position, ID);
            }
        });
        CpopupWindow.showAtLocation(inflate, Gravity.CENTER, 0, 0);
    }

    /**
     * Opens the edit screen filled from the entry at position. The "city" text joins province,
     * city and area names with no separator, for example "P" + "C" + "A" gives "PCA". An empty or
     * null area gives "PC".
     */
    public void ChangeAdress(int position) {
        Intent intent = new Intent(AdressMangerActivity.this, com.fenlenor.shop.Mine.AdressAddActivity.class);
        intent.putExtra("id", list.get(position).getId());
        intent.putExtra("name", list.get(position).getName());
        intent.putExtra("phone", list.get(position).getMobile_true());
        if (list.get(position).getArea_name() != null && !list.get(position).getArea_name().equals("")) {
            intent.putExtra("city", list.get(position).getProvince_name() + list.get(position).getCity_name() + list.get(position).getArea_name());
        } else {
            intent.putExtra("city", list.get(position).getProvince_name() + list.get(position).getCity_name());
        }
        intent.putExtra("adressinfo", list.get(position).getAddress());
        intent.putExtra("provinceid", list.get(position).getProvince_id());
        intent.putExtra("cityid", list.get(position).getCity_id());
        intent.putExtra("areaid", list.get(position).getArea_id());
        // Same split as the add button: selection mode passes the result on with ORDER_CHANGE, and
        // normal mode reloads with STATE_ADD.
        if (mangerType != null && mangerType.equals("order_change")) {
            intent.putExtra("type", "order_change");
            intent.putExtra("change_type", "1");
            startActivityForResult(intent, ORDER_CHANGE);
        } else {
            intent.putExtra("type", "change");
            startActivityForResult(intent, STATE_ADD);
        }
    }

    /**
     * Only acts in "order_change" mode, and returns the entry's info rather than its address as
     * "adressinfo". In normal mode it does nothing.
     */
    public void Adress(int position) {
        if (mangerType != null && mangerType.equals("order_change")) {
            Intent intent = new Intent();
            intent.putExtra("name", list.get(position).getName());
            intent.putExtra("phone", list.get(position).getMobile_true());
            intent.putExtra("adressinfo", list.get(position).getInfo());
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
