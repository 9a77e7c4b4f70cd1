/*
 * Lets the user pick a commodity SKU for a material task and confirm it to the server. The
 * launching intent supplies the material id, unit, planned quantity, task code and material type.
 * Tapping the specification text saves unit and quantity to the "ConfirmEg" preferences and opens
 * the commodity list; the chosen SKU comes back through onNewIntent, which fills the commodity
 * card and stores sku_id, id and the conversion parameters. The confirm button posts these with
 * Task.Material.SetSku and finishes with result 1 on success. The saved unit and quantity are
 * exposed through the static getters and cleared in onDestroy.
 */
package com.example.tjhd.project_details.material_control;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.project_details.procurement.Commodity_details_Activity;
import com.example.tjhd.project_details.procurement.image.RadiuImageView;
import com.example.tjhd.project_details.procurement.other_commodity_list_Activity;
import com.example.tjhd_hy.project.utils.ToastUi;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConfirmEPurchaseActivity extends BaseActivity implements BaseInterface {
    private LinearLayout mCommodityLinear;
    private RadiuImageView mImage;
    private ImageView mTagImage;
    private TextView mNameTv;
    private TextView mNumberTv;
    private TextView mUnitTv;
    private TextView mFirmTv;
    private TextView mSpecifyTv;
    private Button mButton;
    private TextView mTvTitleName;

    /**
     * The empty-string defaults are what MaterialSetSku compares against, so the conversion
     * parameters are left out of the request until onNewIntent assigns them.
     */
    private String global_id = "";//物资id
    private String unit = "";//单位
    private String quantity = "";//计划量
    private String sku_id = "";//选中的商品id
    private String code = "";//任务code
    private String id = "";//商品id
    private String convert_lparam = "";//单位对应左参数
    private String convert_rparam = "";//单位对应右参数
    private String mtype = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_e_purchase);

        // initView must run first, because initData and initViewOper use the views it looks up.
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mCommodityLinear = this.findViewById(R.id.activity_confirm_e_purchase_commodity);
        mImage = this.findViewById(R.id.activity_confirm_e_purchase_image);
        mTagImage = this.findViewById(R.id.activity_confirm_e_purchase_tag);
        mNameTv = this.findViewById(R.id.activity_confirm_e_purchase_name);
        mNumberTv = this.findViewById(R.id.activity_confirm_e_purchase_number);
        mUnitTv = this.findViewById(R.id.activity_confirm_e_purchase_unit);
        mFirmTv = this.findViewById(R.id.activity_confirm_e_purchase_firm);
        mSpecifyTv = this.findViewById(R.id.activity_confirm_e_purchase_specify);
        mButton = this.findViewById(R.id.activity_confirm_e_purchase_button);
        mTvTitleName = this.findViewById(R.id.activity_confirm_e_purchase_title);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        global_id = intent.getStringExtra("global_id");
        unit = intent.getStringExtra("unit");
        code = intent.getStringExtra("code");
        String isConfirm = intent.getStringExtra("isConfirm");//是否确认商品
        quantity = intent.getStringExtra("quantity");//物料计划量
        mtype = intent.getStringExtra("mtype");

        // The commodity card starts visible only when isConfirm is exactly "1"; a hidden card
        // later makes the confirm button refuse to submit.
        mCommodityLinear.setVisibility(isConfirm.equals("1") ? View.VISIBLE : View.GONE);
        String titleName = intent.getStringExtra("titleName");
        mTvTitleName.setText(titleName);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Delivers the selection made on the commodity screens to this existing instance. Because
        // setIntent is not called, getIntent still returns the launching intent, so global_id,
        // unit, quantity, code and mtype keep their original values.
        super.onNewIntent(intent);

        String isConfirm = intent.getStringExtra("isConfirm");//是否确认商品
        String unitApp = intent.getStringExtra("unit");//选择单位
        String quantityApp = intent.getStringExtra("quantity");//选择数量
        String info_name = intent.getStringExtra("info_name");//厂家名字
        convert_lparam = intent.getStringExtra("convert_lparam");
        convert_rparam = intent.getStringExtra("convert_rparam");
        sku_id = intent.getStringExtra("sku_id");//sku_id
        id = intent.getStringExtra("id");//商品id

        // Only a confirmed selection refreshes the card; sku_id, id and the conversion parameters
        // above are overwritten either way.
        if (isConfirm.equals("1")) {
            String strSku = intent.getStringExtra("strSku");
            String img = "";
            String type = "";
            String name = "";
            try {
                // getString throws on the first missing key and the catch stops parsing, so the
                // remaining fields keep "". For example, if "type" is absent, img is set but type
                // and name stay empty.
                JSONObject object = new JSONObject(strSku);
                img = object.getString("img");//商品图片
                type = object.getString("type");//商品标签类型
                name = object.getString("name");//商品名字
            } catch (JSONException e) {
            }

            Glide.with(act).load("https://files.example/" + img).apply(Util.get_RequestOptions()).into(mImage);
            // The tag image shows only for type "2"; any other value, including "", hides it.
            mTagImage.setVisibility(type.equals("2") ? View.VISIBLE : View.GONE);
            mNameTv.setText(name);
            mFirmTv.setText(info_name);
            mUnitTv.setText("单位：" + unitApp);
            // An empty quantity displays as "x 0", while "5" displays as "x 5".
            mNumberTv.setText(quantityApp.equals("") ? "x 0" : "x " + quantityApp);
        }
        // Visibility is reset on every new intent, so a result without "1" hides the card and
        // blocks confirmation again.
        mCommodityLinear.setVisibility(isConfirm.equals("1") ? View.VISIBLE : View.GONE);

    }

    @Override
    public void initViewOper() {
        //点击商品确认
        mCommodityLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the details of whatever commodity id and sku_id the last onNewIntent
                // delivered; before any selection these are the initial "".
                Intent intent = new Intent(act, Commodity_details_Activity.class);
                intent.putExtra("id", id);
                intent.putExtra("sku_id", sku_id);
                intent.putExtra("tag", "");
                startActivity(intent);
            }
        });

        //点击规格选择
        mSpecifyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unit and quantity are saved before the list opens so they can be read
                // through getUnit and getQuantity while it is shown.
                addUnit(unit, quantity);//记录单位和数量
                Intent intent = new Intent(act, other_commodity_list_Activity.class);
                intent.putExtra("name", "");
                intent.putExtra("global_id", global_id);
                intent.putExtra("code", code);
                intent.putExtra("tag", "确认e购");
                intent.putExtra("mtype", mtype);
                startActivity(intent);
            }
        });
        //点击确认按钮
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A hidden card means no SKU has been confirmed, so no request is sent without
                // one.
                if (mCommodityLinear.getVisibility() == View.GONE) {
                    Util.showToast(act, "请选择商品");
                    return;
                }
                MaterialSetSku();
            }
        });
        this.findViewById(R.id.activity_confirm_e_purchase_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //确认e购 设置sku
    private void MaterialSetSku() {
        // The loading dialog opened here is dismissed in both onResponse and onFailure.
        Util.showdialog(act, "");
        //物料设置sku
        Map<String, String> map = new HashMap<>();
        map.put("sku_code", sku_id);
        // Each conversion parameter is sent only when non-empty. For example, lparam "2" with
        // rparam "" gives a map of sku_code and convert_lparam only.
        if (!convert_lparam.equals("")) {
            map.put("convert_lparam", convert_lparam);
        }
        if (!convert_rparam.equals("")) {
            map.put("convert_rparam", convert_rparam);
        }

        // The task code goes as its own argument, separate from the form map.
        ApiManager.getInstance().create(ApiService.class).postTask_Material_SetSku("Task.Material.SetSku", code, map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Util.dialog_dismiss();//关闭dialog
                String body = responseCode.getBodyString(response);

                String codey = Utils_Json.getCode_result(body);
                // The result code comes from the response body, not the HTTP status: 200 is
                // success, 10101 forces a fresh login, and anything else shows the server's
                // message.
                if (codey.equals("200")) {
                    ToastUi.getToastEmail().ToastShow_textview(act, null, "操作成功");
                    // Result code 1 tells the activity that started this one that the SKU was set.
                    setResult(1);
                    finish();
                } else if (codey.equals("10101")) {
                    Utils_Sp.DeleteAll(act);//清除登录状态
                    ActivityCollectorTJ.finishAll(act);//关闭所有页面
                    startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(body));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Util.dialog_dismiss();//关闭dialog
                // Reached when the call itself fails, for example with no connection, rather than
                // when the server returns an error code.
                Util.showToast(act, "网络异常，请稍后重试");
            }
        });

    }

    /**
     * commit writes synchronously, so the values are already stored when the list activity starts
     * right after.
     */
    private void addUnit(String unit, String quantity) {
        SharedPreferences preferences = getSharedPreferences("ConfirmEg", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("unit", unit);
        editor.putString("quantity", quantity);
        editor.commit();
    }

    public static String getUnit(Context activity) {
        SharedPreferences preferences = activity.getSharedPreferences("ConfirmEg", Context.MODE_PRIVATE);
        // Returns "" when nothing has been saved yet or after onDestroy has cleared the file.
        return preferences.getString("unit", "");
    }

    public static String getQuantity(Context activity) {
        SharedPreferences preferences = activity.getSharedPreferences("ConfirmEg", Context.MODE_PRIVATE);
        return preferences.getString("quantity", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the shared file here means a later read through getUnit or getQuantity returns
        // "" instead of this screen's unit and quantity.
        SharedPreferences preferences = getSharedPreferences("ConfirmEg", Context.MODE_PRIVATE);
        if (preferences != null) {
            preferences.edit().clear().commit();
        }
    }
}
