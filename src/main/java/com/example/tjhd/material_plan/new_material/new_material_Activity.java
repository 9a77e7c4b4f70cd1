/*
 * Builds one material order on a single screen. Opening the screen loads the project's products
 * into mProducts. Picking a product clears any chosen supplier and loads that product's suppliers
 * into the adapter. The date picker and the quantity field supply the rest. The submit button
 * sends a single order line together with the arrival date and the address. The network callbacks
 * and the click handlers share mProducts, mProductChosen and mSupplierChosen, so suppliers can
 * only load after a product is picked, and SetOrder refuses to send until all four inputs are
 * present.
 */
package com.example.tjhd.material_plan.new_material;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.example.tjhd.material_plan.supplier.adapter.choose_supplier_Adapter;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 新建材料计划: pick one of the project's products (GetPrjProductsList), its supplier
 * (V3Tj.Product.GetSkuSupplierList), the quantity and arrival date, and place the order (V3En.Purchase.SetOrder).
 */
public class new_material_Activity extends BaseActivity implements BaseInterface {
    private ImageView mFinish;
    private TextView mProduct, mDate, mAddress;
    private EditText mQuantity;
    private RecyclerView mRecycler;
    private Button mButton;
    private choose_supplier_Adapter mAdapter;
    /**
     * Read once from the launching Intent in initData; every request below sends eid, and the
     * product and order requests also send project_id.
     */
    private String eid, project_id, global_id;
    /**
     * Replaced as a whole by GetPrjProductsList and empty until that answer arrives with code 200;
     * while it is empty, tapping the product field only shows a toast.
     */
    private ArrayList<JSONObject> mProducts = new ArrayList<>();
    /**
     * Stays null until a product is picked from the dialog, and SetOrder checks for null before
     * building the order.
     */
    private JSONObject mProductChosen;
    /**
     * Holds the JSON text of one supplier as the adapter hands it over; "" means none is chosen,
     * and it is reset to "" whenever the product changes.
     */
    private String mSupplierChosen = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_material);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mFinish = findViewById(R.id.activity_new_material_finish);
        mProduct = findViewById(R.id.activity_new_material_product);
        mDate = findViewById(R.id.activity_new_material_date);
        mAddress = findViewById(R.id.activity_new_material_address);
        mQuantity = findViewById(R.id.activity_new_material_quantity);
        mRecycler = findViewById(R.id.activity_new_material_recycler);
        mButton = findViewById(R.id.activity_new_material_button);
        mRecycler.setLayoutManager(new LinearLayoutManager(act));
        mAdapter = new choose_supplier_Adapter(act);
        // Starts the adapter with an empty list, so no supplier rows show before a product has
        // been chosen.
        mAdapter.updataList(new ArrayList<String>(), "");
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        eid = intent.getStringExtra("eid");
        project_id = intent.getStringExtra("project_id");
        global_id = intent.getStringExtra("global_id");
        mAddress.setText(intent.getStringExtra("address"));
        // The product request runs only after the ids are read above, because it sends eid and
        // project_id.
        GetPrjProductsList();
    }

    @Override
    public void initViewOper() {
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mProducts.size() == 0) {
                    Util.showToast(act, "暂无可选材料");
                    return;
                }
                // Each label is name, a space, then deputy_name, and the labels keep the order of
                // mProducts, so the dialog's which index picks the matching product object.
                String[] names = new String[mProducts.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = Utils_Json.getStrVal(mProducts.get(i), "name") + " " + Utils_Json.getStrVal(mProducts.get(i), "deputy_name");
                }
                new AlertDialog.Builder(act).setTitle("选择材料").setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mProductChosen = mProducts.get(which);
                        mProduct.setText(names[which]);
                        // Clearing the supplier and the list before the new request keeps a
                        // supplier of the previous product from being submitted with the new one.
                        mSupplierChosen = "";
                        mAdapter.updataList(new ArrayList<String>(), "");
                        GetSkuSupplierList();
                    }
                }).show();
            }
        });
        mDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(act, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months count from 0, hence month + 1; for example, month 2
                        // and day 5 are written as "-03-05" after the year.
                        mDate.setText(String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, dayOfMonth));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        mAdapter.setOnItemClickListener(new choose_supplier_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String value) {
                // Keeps the value text unchanged; SetOrder later parses it as a JSON object for
                // supplier_eid and supplier_name.
                mSupplierChosen = value;
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetOrder();
            }
        });
    }

    /**
     * Returns true only for code 200. For code 10101 it clears the stored preferences, finishes
     * every activity tracked by ActivityCollectorTJ and opens LoginActivity. Any other code shows
     * the server's message as a toast. Both non-200 branches return false, so callers simply skip
     * their success step.
     */
    private boolean is_ok(String body) {
        String code = Utils_Json.getCode_result(body);
        if (code.equals("200")) {
            return true;
        } else if (code.equals("10101")) {
            Utils_Sp.DeleteAll(act);
            ActivityCollectorTJ.finishAll(act);
            startActivity(new Intent(act, LoginActivity.class));
        } else {
            Util.showToast(act, Utils_Json.getCode_msg(body));
        }
        return false;
    }

    /**
     * Sends two empty strings and an empty map alongside eid and project_id; on success mProducts
     * takes the objects under data.products, and a failed call leaves it unchanged.
     */
    private void GetPrjProductsList() {
        ApiManager.getInstance().create(ApiService.class).postEnterprise_ProjectSumResource_GetPrjProductsList("Enterprise.ProjectSumResource.GetPrjProductsList",
                eid, project_id, "", "", new HashMap<String, String>()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String body = responseCode.getBodyString(response);
                if (is_ok(body)) {
                    // Builds a fresh list instead of appending, so a repeated answer cannot
                    // duplicate entries.
                    mProducts = new ArrayList<>();
                    try {
                        JSONArray products = new JSONObject(body).getJSONObject("data").getJSONArray("products");
                        for (int i = 0; i < products.length(); i++) {
                            mProducts.add(products.getJSONObject(i));
                        }
                    } catch (JSONException e) {
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Asks for suppliers using the chosen product's uu_code, deputy_name and unit. Each element of
     * the data array is kept as its string form, which for an object is its JSON text.
     */
    private void GetSkuSupplierList() {
        ApiManager.getInstance().create(ApiService.class).postV3Tj_Product_GetSkuSupplierList("V3Tj.Product.GetSkuSupplierList", eid,
                Utils_Json.getStrVal(mProductChosen, "uu_code"), Utils_Json.getStrVal(mProductChosen, "deputy_name"),
                Utils_Json.getStrVal(mProductChosen, "unit"), "", "").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String body = responseCode.getBodyString(response);
                ArrayList<String> list = new ArrayList<>();
                if (is_ok(body)) {
                    try {
                        JSONArray array = new JSONObject(body).getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            list.add(array.get(i).toString());
                        }
                    } catch (JSONException e) {
                    }
                }
                // Runs even when is_ok fails, in which case the list is empty and the supplier
                // rows are cleared.
                mAdapter.updataList(list, "");
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Checks the inputs, builds a one-element products array, adds the arrival date and address,
     * and shows a loading dialog that both callbacks dismiss.
     */
    private void SetOrder() {
        String quantity = mQuantity.getText().toString().trim();
        // The quantity is trimmed before the check; the date counts as missing while its TextView
        // is still empty, that is, until a date has been picked.
        if (mProductChosen == null || mSupplierChosen.equals("") || quantity.equals("") || mDate.getText().toString().equals("")) {
            Util.showToast(act, "请选择材料、供应商，填写数量和到货日期");
            return;
        }
        JSONArray products = new JSONArray();
        try {
            JSONObject supplier = new JSONObject(mSupplierChosen);
            products.put(new JSONObject()
                    .put("uu_code", Utils_Json.getStrVal(mProductChosen, "uu_code"))
                    .put("sku_uu_code", Utils_Json.getStrVal(mProductChosen, "sku_uu_code"))
                    .put("supplier_eid", Utils_Json.getStrVal(supplier, "supplier_eid"))
                    .put("supplier_name", Utils_Json.getStrVal(supplier, "supplier_name"))
                    .put("number", quantity));
        } catch (JSONException e) {
        }
        Map<String, String> map = new HashMap<>();
        // The products array travels as its JSON text inside a string map.
        map.put("products", products.toString());
        map.put("arrive_time", mDate.getText().toString());
        map.put("address", mAddress.getText().toString());
        Util.showdialog(act, "");
        ApiManager.getInstance().create(ApiService.class).postV3En_Purchase_SetOrder("V3En.Purchase.SetOrder", eid, project_id, global_id, map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Util.dialog_dismiss();
                if (is_ok(responseCode.getBodyString(response))) {
                    Util.showToast(act, "提交成功");
                    // The screen closes only on code 200; on any other code it stays open with the
                    // inputs intact, so the user can send again.
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Util.dialog_dismiss();
            }
        });
    }
}
