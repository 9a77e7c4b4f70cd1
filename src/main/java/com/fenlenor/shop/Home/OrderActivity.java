/*
 * Drives an order confirmation screen. It fetches confirmation data from the server using the raw
 * "data" intent extra, then groups the returned items by project, then by sid, then by type into
 * nested lists that OrderAdapter renders. The user can edit addresses and remarks and then submit
 * the order. projectlist, shoplist, shoplists and shoppinglist are index-aligned per project and
 * are only ever appended to, so every reload clears them first. Submission reads shopOrderBean and
 * defaultAdress, so it depends on a successful confirmation load. Address pickers report back
 * through onActivityResult, keyed by statePosition.
 */
package com.fenlenor.shop.Home;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.fenlenor.shop.Home.Adapter.OrderAdapter;
import com.fenlenor.shop.Home.Bean.OrderBean;
import com.fenlenor.shop.Home.Bean.OrderCommitBean;
import com.fenlenor.shop.Home.Bean.OrderCorderBean;
import com.fenlenor.shop.Home.Bean.ProjectBean;
import com.fenlenor.shop.Home.Bean.TjShowEvent;
import com.fenlenor.shop.Mine.AdressAddActivity;
import com.fenlenor.shop.Mine.AdressMangerActivity;
import com.fenlenor.shop.R;
import com.fenlenor.shop.Utils.HeaderUtils;
import com.fenlenor.shop.Utils.NetStateUtils;
import com.fenlenor.shop.Utils.SoftKeyBoardListener;
import com.fenlenor.shop.Utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OrderActivity extends Baseacivity {
    @BindView(R.id.rela_order_back)
    RelativeLayout relaOrderBack;
    @BindView(R.id.tx_order_title)
    TextView txOrderTitle;

    @BindView(R.id.rela_order_title)
    RelativeLayout relaOrderTitle;
    @BindView(R.id.recy_order)
    RecyclerView recyOrder;
    @BindView(R.id.lin_order_discount)
    LinearLayout linOrderDiscount;
    @BindView(R.id.tx_discount)
    TextView txDiscount;

    @BindView(R.id.rela_order_select)
    RelativeLayout relaOrderSelect;
    @BindView(R.id.lin_select_num)
    LinearLayout linSelectNum;
    @BindView(R.id.tx_select_num)
    TextView txSelectNum;
    @BindView(R.id.lin_shopcart_all_price)
    LinearLayout linShopcartAllPrice;
    @BindView(R.id.tx_shop_price_money)
    TextView txShopPriceMoney;
    @BindView(R.id.tx_shop_price_all)
    TextView txShopPriceAll;



    @BindView(R.id.tx_shop_warning)
    TextView txShopWarning;
    @BindView(R.id.lin_no_work)
    LinearLayout linNoWork;



    /**
     * Created in setSoftKeyBoardListener; its callbacks hide the bottom submit bar while the
     * keyboard is open.
     */
    private SoftKeyBoardListener softKeyBoardListener;
    @Override
    protected int setLayout() {
        return R.layout.activity_order;
    }

    /**
     * Passed unchanged as the "data" parameter of the confirmation request; when the extra is
     * absent it stays null and the parameter is omitted.
     */
    private String data = "";
    private OrderAdapter orderAdapter;
    /**
     * Distinct project ids in first-seen order from the confirmation list; index i here matches
     * index i of shoplist, shoplists and shoppinglist.
     */
    private List<String> projectlist = new ArrayList<>();
    /**
     * Per project index, the distinct sids of that project's items in first-seen order.
     */
    private List<List<String>> shoplist = new ArrayList<>();
    /**
     * Per project index, every item whose project id matches, in response order.
     */
    private List<List<OrderBean.OrderList>> shoplists = new ArrayList<>();
    /**
     * Per project index, a list of display groups: for each sid, one group holding all its type
     * "1"/"3" items, followed by one single-item group per type "2" item.
     */
    private List<List<List<OrderBean.OrderList>>> shoppinglist = new ArrayList<>();
    /**
     * Last successful confirmation response with a non-zero total; submission builds its payload,
     * total_buy_num and total_price from it.
     */
    private OrderBean shopOrderBean;
    /**
     * Filled from the confirmation response or an ORDER_CHANGE result; submission is refused
     * unless it is non-null with a non-empty r_address.
     */
    private OrderBean.DefaultBean defaultAdress;
    private String ordertype;
    /**
     * Request codes for startActivityForResult, used to tell the two address flows apart in
     * onActivityResult.
     */
    private int ORDER_ADD=10002;
    private int ORDER_CHANGE=10003;
    private String orderAdressName;
    private String orderAdressPhone;
    private String orderAdressPosition;
    private String orderAdressDetailed;
    /**
     * Project id to per-project address; replaced wholesale by the response map on each load
     * (which may leave it null) and added to by ORDER_ADD results.
     */
    private Map<String, ProjectBean> adresslist = new HashMap<>();
    /**
     * Project index recorded by AddAdress/DefaultAdress before launching a picker; the ORDER_ADD
     * result uses it to pick the key from projectlist.
     */
    private int statePosition;
    private String adressinfo;
    /**
     * Sent unchanged as the "is_cart" parameter on submission.
     */
    private String iscart;

    @Override
    protected void initDatas() {
        Intent intent = getIntent();
        data = intent.getStringExtra("data");
        ordertype=intent.getStringExtra("ordertype");
        iscart=intent.getStringExtra("iscart");
        onOrderInfo();
        setSoftKeyBoardListener();
    }

    @Override
    protected void processLogic() {
        onClick();
    }


    /**
     * Wires the back button, the submit button and the retry panel.
     */
    private void onClick() {
        relaOrderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Submit handler: validates addresses, flattens the confirmed items into OrderCorderBean
        // objects and posts them together with the default address.
        linSelectNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (defaultAdress!=null){
                    if (defaultAdress.getR_address()!=null&&!defaultAdress.getR_address().equals("")){

                    }else{
                        ToastUtil.show(OrderActivity.this,"请选择收货地址");
                        return;
                    }
                }else{
                    ToastUtil.show(OrderActivity.this,"请选择收货地址");
                    return;
                }
                // In the "cart" flow, if no project id is "0", at least one project address is
                // required. For example, projects ["5","7"] with an empty map show a toast and
                // stop, while ["0","5"] passes even with no project addresses.
                if (ordertype.equals("cart")){
                    if (!projectlist.contains("0")){
                        if (adresslist==null||adresslist.isEmpty()){
                            ToastUtil.show(OrderActivity.this,"请项目收货地址");
                            return;
                        }
                    }
                }
                // The default address is sent separately as JSON in default_address, built from
                // the current defaultAdress, which may have been changed by the ORDER_CHANGE flow.
                ProjectBean projectBean = new ProjectBean();
                if (defaultAdress!=null){
                    projectBean.setR_address(defaultAdress.getR_address());
                    projectBean.setR_tel(defaultAdress.getR_tel());
                    projectBean.setR_name(defaultAdress.getR_name());
                }
                // Iterates the flat response list rather than the grouped lists. Remarks set
                // through AddRemark still show up here because the grouped lists hold the same
                // item objects as shopOrderBean's list.
                List<OrderCorderBean> orderCorderBeans = new ArrayList<>();
                for (int i=0;i< shopOrderBean.getList().size();i++){
                    OrderCorderBean orderCorderBean = new OrderCorderBean();
                    orderCorderBean.setId(shopOrderBean.getList().get(i).getId());
                    orderCorderBean.setSku_id(shopOrderBean.getList().get(i).getSku_id());
                    orderCorderBean.setSid(shopOrderBean.getList().get(i).getSid());
                    orderCorderBean.setBuy_num(shopOrderBean.getList().get(i).getBuy_num());
                    orderCorderBean.setProject_id(shopOrderBean.getList().get(i).getProject_id());
                    orderCorderBean.setProject_name(shopOrderBean.getList().get(i).getProject_name());
                    orderCorderBean.setType(shopOrderBean.getList().get(i).getType());
                    // A null or empty remark is sent as an empty string so the field is always
                    // present in the JSON.
                    if (shopOrderBean.getList().get(i).getRemark()!=null&&!shopOrderBean.getList().get(i).getRemark().isEmpty()) {
                        orderCorderBean.setRemark(shopOrderBean.getList().get(i).getRemark());
                    }else{
                        orderCorderBean.setRemark("");
                    }
                    // The item's deputy_name is sent as the spec field.
                    orderCorderBean.setSpec(shopOrderBean.getList().get(i).getDeputy_name());
                    orderCorderBeans.add(orderCorderBean);
                }
                String orderbean = new Gson().toJson(orderCorderBeans);
                String address = JsonUtils.classToJson(projectBean);
                onOrderCorder(orderbean,address);
            }
        });

        // Retry panel: clears the grouped lists because onOrderInfo only appends. Without the
        // clear, each retry would add another copy of every project's groups.
        linNoWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                projectlist.clear();
                shoplist.clear();
                shoplists.clear();
                shoppinglist.clear();
                if (adresslist!=null) {
                    adresslist.clear();
                }
                onOrderInfo();
            }
        });
    }
    //提交订单
    private void onOrderCorder(String orderbean, String address) {
        showloading();
        HashMap<String, Object> map = new HashMap<>();
        map.put("device_source","app");
        map.put("uid",tjhdshop.getString("uid",""));
        map.put("token",tjhdshop.getString("token",""));
        map.put("data",orderbean);
        // project_address is included only when at least one project address exists.
        if (adresslist!=null&&!adresslist.isEmpty()) {
            map.put("project_address", new Gson().toJson(adresslist));
        }
        map.put("default_address", address);
        map.put("is_cart", iscart);
        // The totals come straight from the confirmation response and are not recomputed from the
        // items.
        map.put("total_buy_num", String.valueOf(shopOrderBean.getTotal()));
        map.put("total_price", shopOrderBean.getOrder_price());
        HttpClient build = new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.BaseURL)
                .setApiUrl(BaseUrl.OrderCorder)
                .setParamser(map)
                .get()
                .setHeadres(HeaderUtils.getInstance())
                .build();
        build.enqueue(new BaseHttpCallBack<OrderCommitBean>() {
            @Override
            public void error(String error, int errorcode) {
                loadDiss();
                // When there is no network, the content views are hidden and the retry panel is
                // shown; tapping the panel reloads the confirmation.
                if (NetStateUtils.getAPNType(OrderActivity.this) == 0 ||!NetStateUtils.isNetworkConnected(OrderActivity.this)){
                    linNoWork.setVisibility(View.VISIBLE);
                    relaOrderSelect.setVisibility(View.GONE);
                    linOrderDiscount.setVisibility(View.GONE);
                    relaOrderTitle.setVisibility(View.GONE);
                    recyOrder.setVisibility(View.GONE);
                    ToastUtil.show(OrderActivity.this,"网络异常，请稍后再试");
                }else{
                    // Codes 10101 and 401 clear the stored token, close every activity and post a
                    // sticky TjShowEvent.
                    if (errorcode==10101||errorcode==401){
                        edit.putString("token", "").commit();
                        ToastUtil.show(OrderActivity.this,"账号已失效，请重新登录");
                        AppManager.getAppManager().finishAllActivity();
                        EventBus.getDefault().postSticky(new TjShowEvent("2","","",OrderActivity.this));
                    }else if (errorcode==40001){
                        ToastUtil.show(OrderActivity.this,error);
                        projectlist.clear();
                        shoplist.clear();
                        shoplists.clear();
                        shoppinglist.clear();
                        if (adresslist!=null) {
                            adresslist.clear();
                        }
                        defaultAdress=null;
                        onOrderInfo();
                    }else{
                        ToastUtil.show(OrderActivity.this,error);
                    }
                }
            }

            @Override
            public OrderCommitBean convert(JsonElement jsonElement) {
                OrderCommitBean orderCommitBean = JsonUtils.jsonToClass(jsonElement, OrderCommitBean.class);
                return orderCommitBean;
            }

            @Override
            public void onSucess(OrderCommitBean commitBean) {
                loadDiss();
                ToastUtil.show(OrderActivity.this,"订单提交成功");
                Intent intent = new Intent(OrderActivity.this, MainActivity.class);
                intent.putExtra("selcetIndex",3);
                startActivity(intent);
                finish();
            }
        });
    }

    //获取订单确认
    private void onOrderInfo() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("device_source","app");
        map.put("uid",tjhdshop.getString("uid",""));
        map.put("token",tjhdshop.getString("token",""));
        map.put("project_id", "0");
        if (data!=null){
            map.put("data", data);
        }
        HttpClient build = new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.BaseURL)
                .setApiUrl(BaseUrl.CorderConfirm)
                .setParamser(map)
                .get()
                .setHeadres(HeaderUtils.getInstance())
                .build();
        build.enqueue(new BaseHttpCallBack<OrderBean>() {
            @Override
            public void error(String error, int errorcode) {
                linNoWork.setVisibility(View.VISIBLE);
                relaOrderSelect.setVisibility(View.GONE);
                linOrderDiscount.setVisibility(View.GONE);
                relaOrderTitle.setVisibility(View.GONE);
                recyOrder.setVisibility(View.GONE);
                if (NetStateUtils.getAPNType(OrderActivity.this) == 0 ||!NetStateUtils.isNetworkConnected(OrderActivity.this)){
                    ToastUtil.show(OrderActivity.this,"网络异常，请稍后再试");
                }else{
                    if (errorcode==10101||errorcode==401){
                        edit.putString("token", "").commit();
                        ToastUtil.show(OrderActivity.this,"账号已失效，请重新登录");
                        AppManager.getAppManager().finishAllActivity();
                        EventBus.getDefault().postSticky(new TjShowEvent("2","","",OrderActivity.this));
                    }else if (errorcode==40001){
                        ToastUtil.show(OrderActivity.this,"有商品失效，请重新下单");
                        projectlist.clear();
                        shoplist.clear();
                        shoplists.clear();
                        shoppinglist.clear();
                        if (adresslist!=null) {
                            adresslist.clear();
                        }
                        defaultAdress=null;
                        onOrderInfo();
                    }else{
                        ToastUtil.show(OrderActivity.this,error);
                    }
                }
            }

            @Override
            public OrderBean convert(JsonElement jsonElement) {
                OrderBean orderBean = JsonUtils.jsonToClass(jsonElement, OrderBean.class);
                return orderBean;
            }

            @Override
            public void onSucess(OrderBean orderBean) {
                // A total of 0 means nothing is orderable, so the screen shows a toast and closes.
                if (orderBean.getTotal() != 0) {
                    linNoWork.setVisibility(View.GONE);
                    relaOrderSelect.setVisibility(View.VISIBLE);
                    relaOrderTitle.setVisibility(View.VISIBLE);
                    recyOrder.setVisibility(View.VISIBLE);
                    shopOrderBean = orderBean;
                    // The price string is parsed as a double; "0" or "0.00" hides the currency
                    // view and shows a placeholder text instead of the amount.
                    if (Double.parseDouble(orderBean.getOrder_price()) == 0) {
                        txShopPriceMoney.setVisibility(View.GONE);
                        txShopPriceAll.setText("暂无金额");
                    } else {
                        txShopPriceMoney.setVisibility(View.VISIBLE);
                        txShopPriceAll.setText(orderBean.getOrder_price());
                    }
                    // The discount row is shown only when the discount is above 0 and hidden
                    // otherwise.
                    if ((Double.parseDouble(orderBean.getOrder_discount_price())>0)){
                        linOrderDiscount.setVisibility(View.VISIBLE);
                        txDiscount.setText(orderBean.getOrder_discount_price());
                    }else{
                        linOrderDiscount.setVisibility(View.GONE);
                    }
                    linSelectNum.setVisibility(View.VISIBLE);
                    linShopcartAllPrice.setVisibility(View.VISIBLE);
                    txShopWarning.setVisibility(View.VISIBLE);
                    // A non-zero total with an empty list is also treated as all items invalid,
                    // and the screen closes.
                    if (orderBean.getList().size() > 0) {
                        // For example, items with project ids 5, 7, 5 give projectlist ["5","7"];
                        // the contains check keeps ids distinct.
                        for (int i = 0; i < orderBean.getList().size(); i++) {
                            if (!projectlist.contains(orderBean.getList().get(i).getProject_id())) {
                                projectlist.add(orderBean.getList().get(i).getProject_id());
                            }
                        }
                        // Builds one list per project by scanning the full response, so
                        // shoplists.get(i) holds exactly the items of projectlist.get(i).
                        for (int i = 0; i < projectlist.size(); i++) {
                            List<OrderBean.OrderList> projectItems = new ArrayList<>();
                            for (int b = 0; b < orderBean.getList().size(); b++) {
                                if (orderBean.getList().get(b).getProject_id().equals(projectlist.get(i))) {
                                    projectItems.add(orderBean.getList().get(b));
                                }
                            }
                            shoplists.add(projectItems);
                        }
                        // Collects each project's distinct sids; for example, items with sids a,
                        // b, a under one project give ["a","b"].
                        for (int i = 0; i < shoplists.size(); i++) {
                            List<String> shopid = new ArrayList<>();
                            for (int b = 0; b < shoplists.get(i).size(); b++) {
                                if (!shopid.contains(shoplists.get(i).get(b).getSid())) {
                                    shopid.add(shoplists.get(i).get(b).getSid());
                                }
                            }
                            shoplist.add(shopid);
                        }

                        // For each project and sid, types "1" and "3" share one group and each
                        // type "2" item gets its own group. For example, sid a with types 1, 2, 3,
                        // 2 yields [[t1,t3],[t2],[t2]]. Items of any other type appear in no group
                        // but remain in shopOrderBean and are still submitted.
                        for (int i = 0; i < shoplists.size(); i++) {
                            List<List<OrderBean.OrderList>> shoplisting = new ArrayList<>();
                            for (int b = 0; b < shoplist.get(i).size(); b++) {
                                List<OrderBean.OrderList> group = new ArrayList<>();
                                for (int j = 0; j < orderBean.getList().size(); j++) {
                                    if (orderBean.getList().get(j).getProject_id().equals(projectlist.get(i))&&orderBean.getList().get(j).getSid().equals(OrderActivity.this.shoplist.get(i).get(b))&&(orderBean.getList().get(j).getType().equals("1")||orderBean.getList().get(j).getType().equals("3"))){
                                        group.add(orderBean.getList().get(j));
                                    }
                                }
                                // An empty group is skipped, so a sid with only type "2" items
                                // contributes only single-item groups.
                                if (!group.isEmpty()){
                                    shoplisting.add(group);
                                }
                                for (int j = 0; j < orderBean.getList().size(); j++) {
                                    if (orderBean.getList().get(j).getProject_id().equals(projectlist.get(i))&&orderBean.getList().get(j).getSid().equals(OrderActivity.this.shoplist.get(i).get(b))&&orderBean.getList().get(j).getType().equals("2")){
                                        List<OrderBean.OrderList> shoplist1 = new ArrayList<>();
                                        shoplist1.add(orderBean.getList().get(j));
                                        shoplisting.add(shoplist1);
                                    }
                                }
                            }
                            shoppinglist.add(shoplisting);
                        }
                        // Project and default addresses are taken from the response only after
                        // grouping; a fresh adapter is then created over the shared lists.
                        adresslist=orderBean.getProject_address();
                        defaultAdress=orderBean.getDefault_address();
                        LinearLayoutManager manager = new LinearLayoutManager(OrderActivity.this);
                        recyOrder.setLayoutManager(manager);
                        recyOrder.setNestedScrollingEnabled(false);
                        recyOrder.setHasFixedSize(true);
                        orderAdapter = new OrderAdapter(OrderActivity.this, projectlist, shoppinglist,adresslist,defaultAdress);
                        recyOrder.setAdapter(orderAdapter);
                    }else{
                        ToastUtil.show(OrderActivity.this,"商品全部失效，请重新下单");
                        finish();
                    }
                }else{
                    ToastUtil.show(OrderActivity.this,"商品无效，请重新选择");
                    finish();
                }
            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==ORDER_ADD){
            if (data!=null){
                orderAdressName = data.getStringExtra("orderAdressName");
                orderAdressPhone =data.getStringExtra("orderAdressPhone");
                orderAdressPosition =data.getStringExtra("orderAdressPosition");
                orderAdressDetailed =data.getStringExtra("orderAdressDetailed");
                ProjectBean projectBean = new ProjectBean();
                projectBean.setR_name(orderAdressName);
                projectBean.setR_tel(orderAdressPhone);
                projectBean.setR_address(orderAdressPosition+orderAdressDetailed);
                // The response may have left adresslist null, so it is recreated before the put.
                if (adresslist==null){
                    adresslist= new HashMap<>();
                }
                adresslist.put(projectlist.get(statePosition),projectBean);
                orderAdapter.ProjectAdress(adresslist);
                orderAdapter.notifyDataSetChanged();
            }

        }else if (requestCode==ORDER_CHANGE){
            if (resultCode == RESULT_OK) {
                if (data!=null){
                    orderAdressName=data.getStringExtra("name");
                    orderAdressPhone=data.getStringExtra("phone");
                    adressinfo = data.getStringExtra("adressinfo");
                    if (defaultAdress==null){
                        defaultAdress= new OrderBean.DefaultBean();
                    }
                    defaultAdress.setR_address(adressinfo);
                    defaultAdress.setR_name(orderAdressName);
                    defaultAdress.setR_tel(orderAdressPhone);
                    orderAdapter.ChangeAdress(defaultAdress);
                    orderAdapter.notifyDataSetChanged();
                }

            }
        }

    }

    //添加项目地址
    public void AddAdress(int i,String name, String phone, String city, String address) {
        statePosition=i;
        Intent intent = new Intent(this,AdressAddActivity.class);
        intent.putExtra("type","order_add");
        intent.putExtra("r_name",name);
        intent.putExtra("r_tel",phone);
        intent.putExtra("city",city);
        intent.putExtra("address",address);
        startActivityForResult(intent,ORDER_ADD);
    }

    //管理地址
    public void DefaultAdress(int i,OrderBean.DefaultBean defaultX) {
        statePosition=i;
        Intent intent = new Intent(this,AdressMangerActivity.class);
        intent.putExtra("type","order_change");
        if (defaultX!=null){
            intent.putExtra("defa",new Gson().toJson(defaultX));
        }
        startActivityForResult(intent,ORDER_CHANGE);
    }

    //添加备注
    public void AddRemark(String trim, String project_id, String sid, String sku_id, int finalI, int finalC) {
        for (int i=0;i<shoppinglist.get(finalI).get(finalC).size();i++){
             if (shoppinglist.get(finalI).get(finalC).get(i).getProject_id().equals(project_id)&&shoppinglist.get(finalI).get(finalC).get(i).getSid().equals(sid)&&shoppinglist.get(finalI).get(finalC).get(i).getSku_id().equals(sku_id)) {
                shoppinglist.get(finalI).get(finalC).get(i).setRemark(trim);
            }
        }
    }
    /**
     * Hides the bottom submit bar while the soft keyboard is shown and restores it when the
     * keyboard hides.
     */
    private void setSoftKeyBoardListener(){
        softKeyBoardListener = new SoftKeyBoardListener(this);
        //软键盘打开和隐藏监听
        softKeyBoardListener.setListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                relaOrderSelect.setVisibility(View.GONE);
            }
            @Override
            public void keyBoardHide(int height) {
                relaOrderSelect.setVisibility(View.VISIBLE);
            }
        });
    }
}
