/*
 * Collects a consignee's name, phone, province/city/area and street address, either as a new
 * address or as edits to one passed in through the intent, and reports the outcome to the calling
 * screen with setResult. initDatas reads the mode string type, fills the fields for the editing
 * modes, then starts OnCityInfo, which fetches the whole region tree into adresslist. The region
 * row opens choose() only once that list is non-empty. choose() shows a bottom popup that walks
 * province, city and area, then writes provinceid, cityid, areaid and the region text. Saving
 * validates the fields, then either returns them directly (order_add) or sends them to the server
 * through OnAdressAdd.
 */
package com.fenlenor.shop.Mine;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.example.httplibrary.client.HttpClient;
import com.example.httplibrary.utils.JsonUtils;
import com.google.gson.JsonElement;
import com.fenlenor.shop.Base.AppManager;
import com.fenlenor.shop.Base.BaseHttpCallBack;
import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.Base.Baseacivity;
import com.fenlenor.shop.Home.Bean.TjShowEvent;
import com.fenlenor.shop.Mine.Adapter.AdressAreaAdapter;
import com.fenlenor.shop.Mine.Adapter.AdressCityAdapter;
import com.fenlenor.shop.Mine.Adapter.AdressProvinceAdapter;
import com.fenlenor.shop.Mine.Bean.AdressCityBean;
import com.fenlenor.shop.R;
import com.fenlenor.shop.Utils.DensityUtils;
import com.fenlenor.shop.Utils.HeaderUtils;
import com.fenlenor.shop.Utils.NetStateUtils;
import com.fenlenor.shop.Utils.PhoneClass;
import com.fenlenor.shop.Utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AdressAddActivity extends Baseacivity{
    @BindView(R.id.relaAdressaddBack)
    RelativeLayout relaAdressaddBack;
    @BindView(R.id.txAdressTitle)
    TextView txAdressTitle;
    @BindView(R.id.relaAdressaddTitle)
    RelativeLayout relaAdressaddTitle;
    @BindView(R.id.ediAdressName)
    EditText ediAdressName;
    @BindView(R.id.ediAdressPhone)
    EditText ediAdressPhone;
    @BindView(R.id.relaAdressPosition)
    RelativeLayout relaAdressPosition;
    @BindView(R.id.ediAdressPosition)
    EditText ediAdressPosition;
    @BindView(R.id.ediAdressDetailed)
    EditText ediAdressDetailed;
    @BindView(R.id.txPreservation)
    TextView txPreservation;
    @BindView(R.id.linAdressPreservation)
    LinearLayout linAdressPreservation;
    @BindView(R.id.linNoWork)
    LinearLayout linNoWork;
    @BindView(R.id.linNoContent)
    LinearLayout linNoContent;
    @BindView(R.id.linAddAdress)
    LinearLayout linAddAdress;

    /**
     * The mode and ids come from the intent; provinceid, cityid and areaid are overwritten only
     * when the picker finishes, so an edited address keeps its incoming ids unless the region is
     * picked again. addressId becomes the id parameter sent by OnAdressAdd.
     */
    private String type,addressId,provinceid,cityid,areaid,name,phone,city,adressinfo;
    /**
     * Region tree: each province holds its cities in getChildren(), and each city holds its areas.
     * It stays empty until OnCityInfo succeeds, and the picker will not open while it is empty.
     */
    private List<AdressCityBean> adresslist=new ArrayList<>();
    /**
     * Created anew on every choose() call and null until the picker first opens, which is why
     * onBackPressed checks it for null.
     */
    private PopupWindow CpopupWindow;
    /**
     * The nested click handlers read these fields rather than their own parameters, so each index
     * must be stored before the next level's list is built from it.
     */
    private int ProPosition=0;//省份位置
    private int CityPosition=0;//州市位置
    private int AreaPosition=0;//区域位置
    /**
     * Result codes for setResult: STATE_ADD (10001) after a server save in add or plain edit mode,
     * and ORDER_ADD (10002) when order_add returns its fields without a request.
     */
    private int STATE_ADD=10001;
    private int ORDER_ADD=10002;
    private int ORDER_CHANGE=10003;
    @Override
    protected int setLayout() {
        return R.layout.activity_adress_add;
    }

    @Override
    protected void initDatas() {
        Intent intent=getIntent();
        // type is read without a default and compared with equals, so callers must always supply
        // the "type" extra.
        type=intent.getStringExtra("type");
        provinceid=intent.getStringExtra("provinceid");
        cityid=intent.getStringExtra("cityid");
        areaid=intent.getStringExtra("areaid");

        // order_add fills the fields from r_name, r_tel, city and address and leaves addressId
        // unset, because that mode hands the data back without calling the server.
        if(type.equals("order_add")){
            txAdressTitle.setText("编辑收货地址");
            name=intent.getStringExtra("r_name");
            phone=intent.getStringExtra("r_tel");
            city=intent.getStringExtra("city");
            adressinfo=intent.getStringExtra("address");
            ediAdressName.setText(name);
            ediAdressPhone.setText(phone);
            ediAdressPosition.setText(city);
            ediAdressDetailed.setText(adressinfo);
            txPreservation.setText("保存并使用");
        }else if(type.equals("add")){
            // "0" marks a new address.
            addressId="0";
            txAdressTitle.setText("新增收货地址");
        }else if(type.equals("order_change")){
            txPreservation.setText("保存并使用");
            // change_type "1" edits an existing address using the id and detail extras; any other
            // value starts a new one with id "0". The extra must be present because equals is
            // called on it.
            String change_type=intent.getStringExtra("change_type");
            if(change_type.equals("1")){
                addressId=intent.getStringExtra("id");
                name=intent.getStringExtra("name");
                phone=intent.getStringExtra("phone");
                city=intent.getStringExtra("city");
                adressinfo=intent.getStringExtra("adressinfo");
                ediAdressName.setText(name);
                ediAdressPhone.setText(phone);
                ediAdressPosition.setText(city);
                ediAdressDetailed.setText(adressinfo);
                txAdressTitle.setText("编辑收货地址");
            }else{
                addressId="0";
                txAdressTitle.setText("新增收货地址");
            }
        }else{
            // Any other type value is handled as editing an existing address, with the same extras
            // as order_change with change_type "1".
            addressId=intent.getStringExtra("id");
            name=intent.getStringExtra("name");
            phone=intent.getStringExtra("phone");
            city=intent.getStringExtra("city");
            adressinfo=intent.getStringExtra("adressinfo");
            ediAdressName.setText(name);
            ediAdressPhone.setText(phone);
            ediAdressPosition.setText(city);
            ediAdressDetailed.setText(adressinfo);
            txAdressTitle.setText("编辑收货地址");
        }
        // Moves the cursor to the end of the filled-in name.
        ediAdressName.setSelection(ediAdressName.length());
        // Region data is fetched every time the screen opens, and the region picker depends on
        // this request succeeding.
        OnCityInfo();
    }

    @Override
    protected void processLogic() {
        // Only wires the click listeners; no data is loaded here.
        onClick();
    }

    //初始化点击事件
    private void onClick(){
        //返回
        relaAdressaddBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //选择省市区
        relaAdressPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty list means OnCityInfo has not delivered any regions, so the no-network
                // layout is shown instead of the picker.
                if(adresslist.size()==0){
                    linNoWork.setVisibility(View.VISIBLE);
                    linNoContent.setVisibility(View.GONE);
                    linAddAdress.setVisibility(View.GONE);
                }else{
                    // Hides the keyboard before the popup covers the form.
                    initcloseKeyBoard();
                    choose();
                }
            }
        });

        //保存
        linAdressPreservation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initcloseKeyBoard();
                // Checks run in order and stop at the first failure with a toast: name present,
                // phone present, phone format per PhoneClass.isChinaPhoneLegal, region chosen,
                // detail present.
                if(ediAdressName.getText().toString().equals("")){
                    ToastUtil.show(AdressAddActivity.this,"请输入收货人姓名");
                }else if(ediAdressPhone.getText().toString().equals("")){
                    ToastUtil.show(AdressAddActivity.this,"请输入手机号码");
                }else if(!PhoneClass.isChinaPhoneLegal(ediAdressPhone.getText().toString())){
                    ToastUtil.show(AdressAddActivity.this,"请输入正确的手机号码");
                }else if(ediAdressPosition.getText().toString().equals("")){
                    ToastUtil.show(AdressAddActivity.this,"请选择省市区");
                }else if(ediAdressDetailed.getText().toString().equals("")){
                    ToastUtil.show(AdressAddActivity.this,"请输入详细地址");
                }else{
                    // order_add returns the four texts under the orderAdress* keys with ORDER_ADD
                    // and sends nothing to the server. The region ids are not included.
                    if(type.equals("order_add")){
                        Intent intent=new Intent();
                        intent.putExtra("orderAdressName",ediAdressName.getText().toString());
                        intent.putExtra("orderAdressPhone",ediAdressPhone.getText().toString());
                        intent.putExtra("orderAdressPosition",ediAdressPosition.getText().toString());
                        intent.putExtra("orderAdressDetailed",ediAdressDetailed.getText().toString());
                        setResult(ORDER_ADD,intent);
                        finish();
                    }else{
                      // Every other mode saves through the server, and the screen finishes only in
                      // the success callback.
                      OnAdressAdd();
                    }
                }
            }
        });
    }

    //新增地址
    private void OnAdressAdd(){
        // Builds the query parameters for a GET to BaseUrl.AdressAdd. uid and token come from
        // tjhdshop and default to empty strings when absent.
        HashMap<String,Object> mat=new HashMap<>();
        mat.put("device_source","app");
        mat.put("uid",tjhdshop.getString("uid",""));
        mat.put("token",tjhdshop.getString("token",""));
        // Holds "0" in the new-address modes and the incoming id in the editing modes.
        mat.put("id",addressId);
        // The ids are whatever initDatas or the picker last set. areaid is the empty string when
        // the picker's first area entry was chosen.
        mat.put("province_id",provinceid);
        mat.put("city_id",cityid);
        mat.put("area_id",areaid);
        mat.put("address",ediAdressDetailed.getText().toString());
        // Name and mobile are trimmed here, while the address detail is sent untrimmed.
        mat.put("name",ediAdressName.getText().toString().trim());
        mat.put("mobile",ediAdressPhone.getText().toString().trim());
        // is_default is always sent as 0.
        mat.put("is_default",0);

        new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.BaseURL)
                .setApiUrl(BaseUrl.AdressAdd)
                .setParamser(mat)
                .get()
                .setHeadres(HeaderUtils.getInstance())
                .build()
                .enqueue(new BaseHttpCallBack<String>() {
                    @Override
                    public void error(String message, int code) {
                        // Connectivity is checked before the error code: when getAPNType returns 0
                        // or isNetworkConnected is false, the no-network layout and a network
                        // toast are shown whatever the code is.
                        if(NetStateUtils.getAPNType(AdressAddActivity.this)==0||!NetStateUtils.isNetworkConnected(AdressAddActivity.this)){
                            linNoWork.setVisibility(View.VISIBLE);
                            linNoContent.setVisibility(View.GONE);
                            linAddAdress.setVisibility(View.GONE);
                            ToastUtil.show(AdressAddActivity.this,"网络异常，请稍后再试");
                        }else{
                            // Codes 10101 and 401 are handled as an invalid login. The stored
                            // token is blanked through edit, every activity tracked by AppManager
                            // is finished, and a sticky TjShowEvent with "2" is posted so that a
                            // subscriber registering later still receives it.
                            if(code==10101 || code==401){
                                edit.putString("token", "").commit();
                                ToastUtil.show(AdressAddActivity.this,"账号已失效，请重新登录");
                                AppManager.getAppManager().finishAllActivity();
                                EventBus.getDefault().postSticky(new TjShowEvent("2","","",AdressAddActivity.this));
                            }else{
                                ToastUtil.show(AdressAddActivity.this,message);
                            }
                        }
                    }

                    @Override
                    public String convert(JsonElement element) {
                        // The payload is converted to a String, but onSucess does not use its
                        // value.
                        return JsonUtils.jsonToClass(element,String.class);
                    }

                    @Override
                    public void onSucess(String s) {
                        // add shows a created toast and returns STATE_ADD. order_change returns
                        // name, phone and one adressinfo joined as region, space, detail with
                        // RESULT_OK, e.g. region "P C A" and detail "D" give "P C A D". Any other
                        // mode shows a saved toast and returns STATE_ADD.
                        if(type.equals("add")){
                            ToastUtil.show(AdressAddActivity.this,"成功新建地址");
                            setResult(STATE_ADD);
                            finish();
                        }else if(type.equals("order_change")){
                            Intent intent=new Intent();
                            intent.putExtra("name",ediAdressName.getText().toString());
                            intent.putExtra("phone",ediAdressPhone.getText().toString());
                            intent.putExtra("adressinfo",ediAdressPosition.getText().toString()+" "+ediAdressDetailed.getText().toString());
                            setResult(RESULT_OK,intent);
                            finish();
                        }else{
                            ToastUtil.show(AdressAddActivity.this,"修改成功");
                            setResult(STATE_ADD);
                            finish();
                        }
                    }
                });
    }

    //获取城市信息
    private void OnCityInfo(){
        // Only device_source, uid and token are sent, and the response is the complete region
        // tree.
        HashMap<String,Object> mat=new HashMap<>();
        mat.put("device_source","app");
        mat.put("uid",tjhdshop.getString("uid",""));
        mat.put("token",tjhdshop.getString("token",""));

        new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.BaseURL)
                .setApiUrl(BaseUrl.CityInfo)
                .setParamser(mat)
                .get()
                .setHeadres(HeaderUtils.getInstance())
                .build()
                .enqueue(new BaseHttpCallBack<List<AdressCityBean>>() {
                    @Override
                    public void error(String message, int code) {

                        // Unlike the error handler in OnAdressAdd, this one switches to the
                        // no-network layout for every failure, including server errors and invalid
                        // logins, before choosing the toast.
                        linNoWork.setVisibility(View.VISIBLE);
                        linNoContent.setVisibility(View.GONE);
                        linAddAdress.setVisibility(View.GONE);
                        if(NetStateUtils.getAPNType(AdressAddActivity.this)==0||!NetStateUtils.isNetworkConnected(AdressAddActivity.this)){
                            ToastUtil.show(AdressAddActivity.this,"网络异常，请稍后再试");
                        }else{
                            if(code==10101 || code==401){
                                edit.putString("token", "").commit();
                                ToastUtil.show(AdressAddActivity.this,"账号已失效，请重新登录");
                                AppManager.getAppManager().finishAllActivity();
                                EventBus.getDefault().postSticky(new TjShowEvent("2","","",AdressAddActivity.this));
                            }else{
                                ToastUtil.show(AdressAddActivity.this,message);
                            }
                        }
                    }

                    @Override
                    public List<AdressCityBean> convert(JsonElement element) {
                        // Parses the response array into a list of AdressCityBean.
                        return JsonUtils.jsonToClassList(element,AdressCityBean.class);
                    }

                    @Override
                    public void onSucess(List<AdressCityBean> adressCityBeans) {
                            // Success brings back the form layout and replaces adresslist with the
                            // parsed list.
                            linNoWork.setVisibility(View.GONE);
                            linNoContent.setVisibility(View.GONE);
                            linAddAdress.setVisibility(View.VISIBLE);
                             adresslist=adressCityBeans;
                    }
                });
    }

    //选择地址
    private void choose(){
        // Builds a fresh popup on every call, full width and 500dp tall, and dims the activity
        // window to alpha 0.5 until it is dismissed.
        View view = LayoutInflater.from(AdressAddActivity.this).inflate(R.layout.popu_select_adress, null,false);
        DensityUtils dp2Px = new DensityUtils();
        //设置弹窗的宽高
        int popupHeight = dp2Px.dp2px(AdressAddActivity.this,500);
        CpopupWindow = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT, popupHeight);
        // The popup is neither focusable nor closed by outside touches, so it closes only through
        // the close icon, an area pick, or onBackPressed.
        CpopupWindow.setFocusable(false);
        CpopupWindow.setOutsideTouchable(false);
        //设置窗口的背景透明度
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha=0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);

        ImageView imaPopuClose=view.findViewById(R.id.ima_popu_close);
        TextView txProvince=view.findViewById(R.id.tx_adress_province);
        TextView txCity=view.findViewById(R.id.tx_adress_city);
        TextView txArea=view.findViewById(R.id.tx_adress_area);
        RecyclerView recyAdressProvince=view.findViewById(R.id.recy_adress_province);
        RecyclerView recyAdressCity=view.findViewById(R.id.recy_adress_city);
        RecyclerView recyAdressArea=view.findViewById(R.id.recy_adress_area);

        recyAdressProvince.setLayoutManager(new LinearLayoutManager(AdressAddActivity.this));
        recyAdressProvince.setHasFixedSize(true);
        recyAdressProvince.setNestedScrollingEnabled(false);
        // Only the province list is filled now; the city and area adapters are created inside the
        // click handlers as each level is chosen.
        AdressProvinceAdapter provinceAdapter=new AdressProvinceAdapter(AdressAddActivity.this,adresslist);
        recyAdressProvince.setAdapter(provinceAdapter);

        //省
        provinceAdapter.setOnItemClickListener(new AdressProvinceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int ProProsition) {
                // Picking a province resets the city tab to the prompt text but leaves the area
                // tab's text and visibility as they were.
                ProPosition=ProProsition;
                //省份信息
                txProvince.setText(adresslist.get(ProProsition).getName());
                txCity.setText("请选择");
                txCity.setVisibility(View.VISIBLE);

                // Only one level's list is visible at a time, and the tab texts show the path
                // chosen so far.
                recyAdressProvince.setVisibility(View.GONE);
                recyAdressCity.setVisibility(View.VISIBLE);
                recyAdressArea.setVisibility(View.GONE);

                //城市
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AdressAddActivity.this);
                recyAdressCity.setLayoutManager(linearLayoutManager);
                recyAdressCity.setHasFixedSize(true);
                recyAdressCity.setNestedScrollingEnabled(false);
                // The city list is built from the chosen province's children.
                AdressCityAdapter cityAdapter=new AdressCityAdapter(AdressAddActivity.this,adresslist.get(ProPosition).getChildren());
                recyAdressCity.setAdapter(cityAdapter);

                //市
                cityAdapter.setOnItemClickListener(new AdressCityAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int CityProsition) {
                        //区域信息
                        CityPosition=CityProsition;
                        txCity.setText(adresslist.get(ProPosition).getChildren().get(CityProsition).getName());
                        txArea.setText("请选择");
                        txArea.setVisibility(View.VISIBLE);

                        recyAdressProvince.setVisibility(View.GONE);
                        recyAdressCity.setVisibility(View.GONE);
                        recyAdressArea.setVisibility(View.VISIBLE);

                        //区域，第一项替换为“暂不选择”
                        AdressCityBean.Children.ChildrenBean childrenBean=new AdressCityBean.Children.ChildrenBean();
                        childrenBean.setName("暂不选择");
                        adresslist.get(ProPosition).getChildren().get(CityPosition).getChildren().set(0,childrenBean);

                        LinearLayoutManager AreLinearLayoutManager = new LinearLayoutManager(AdressAddActivity.this);
                        recyAdressArea.setLayoutManager(AreLinearLayoutManager);
                        recyAdressArea.setHasFixedSize(true);
                        recyAdressArea.setNestedScrollingEnabled(false);
                        AdressAreaAdapter areaAdapter=new AdressAreaAdapter(AdressAddActivity.this,adresslist.get(ProPosition).getChildren().get(CityPosition).getChildren());
                        recyAdressArea.setAdapter(areaAdapter);
                        //区
                        areaAdapter.setOnItemClickListener(new AdressAreaAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int AreaProsition) {
                                AreaPosition=AreaProsition;
                                txArea.setText(adresslist.get(ProPosition).getChildren().get(CityPosition).getChildren().get(AreaPosition).getName());
                                // Ids and the region text are set only here, when an area is
                                // picked; closing the popup earlier keeps the previous ids and
                                // text.
                                provinceid=adresslist.get(ProPosition).getId();
                                cityid=adresslist.get(ProPosition).getChildren().get(CityPosition).getId();
                                // Index 0 is the placeholder, so areaid is blank and the text
                                // holds province and city only, e.g. "P C". Any other index gives
                                // "P C A" and that area's id.
                                if(AreaPosition==0){
                                    areaid="";
                                    ediAdressPosition.setText(adresslist.get(ProPosition).getName()+" "+adresslist.get(ProPosition).getChildren().get(CityPosition).getName());
                                }else{
                                    areaid=adresslist.get(ProPosition).getChildren().get(CityPosition).getChildren().get(AreaPosition).getId();
                                    ediAdressPosition.setText(adresslist.get(ProPosition).getName()+" "+
                                            adresslist.get(ProPosition).getChildren().get(CityPosition).getName()+" "+
                                            adresslist.get(ProPosition).getChildren().get(CityPosition).getChildren().get(AreaPosition).getName()
                                    );
                                }
                                // Dismissing runs the dismiss listener set below, which restores
                                // the window's opacity.
                                CpopupWindow.dismiss();
                            }
                        });
                    }
                });

            }
        });

        //关闭时恢复背景透明度
        CpopupWindow.setOnDismissListener(() -> {
                lp.alpha=1f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            });
        imaPopuClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CpopupWindow.dismiss();
            }
        });

        //弹窗从下面弹出
        View layout = LayoutInflater.from(AdressAddActivity.this).inflate(R.layout.activity_adress_add, null);
        CpopupWindow.showAtLocation(layout, Gravity.BOTTOM,0,0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the activity leaves the foreground.
        initcloseKeyBoard();
    }

    private void initcloseKeyBoard() {
        // 关闭软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // peekDecorView returns null when the window has no decor view yet, and in that case
        // nothing is hidden.
        View view = getWindow().peekDecorView();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        // If the popup is showing, back only dismisses it; otherwise the activity's own back
        // handling runs.
        if(CpopupWindow!=null&& CpopupWindow.isShowing()){
            CpopupWindow.dismiss();
            return;
        }
        super.onBackPressed();
    }
}
