/*
 * Decides which screen follows startup or login. Its state lives in the "OpenEgorTj" preferences
 * file: the remembered choice, the mall switch result, a wake flag, and the brand or product ids.
 * OpenEmApi checks the wake flag first. When it is set, OpenEmApi opens a brand or product detail
 * page straight from the stored ids. Otherwise it asks the server whether the mall is enabled,
 * stores the answer, and either jumps according to the remembered choice or goes through
 * UserEnterprise, then UserChangeEnterprise, then startAct(1). All requests complete
 * asynchronously, and most paths end by finishing act.
 */
package com.example.tjhd.egou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.example.base.ActivityCollectorTJ;
import com.example.base.ActivityCollectorUtil;
import com.example.base.Util;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.MainActivity;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.enterprise.Xz_enterprise;
import com.example.tjhd.eventbus.Login_Eventbus;
import com.example.tjhd.socket.socketEvent;
import com.example.tjhd_hy.project.utils.ToastUi;
import com.example.tokenutils.Token_Utils;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;
import com.fenlenor.shop.Home.BrandDetailActivity;
import com.fenlenor.shop.Home.ShoppingDetailsActivity;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OpenEgorTj {
    /**
     * The Activity that starts every screen and is finished when a navigation call passes bool
     * true.
     */
    private Activity act;
    public OpenEgorTj(Activity act){
        this.act=act;
    }

    /**
     * 判断 是否开启了 电商平台的开关，并据此决定跳转
     */
    public void OpenEmApi(){
        //唤醒进入时直接打开品牌或商品详情，不需要判断开关是否打开
        if(!getOpenIsWake(act)) {
            HashMap<String, String> map = new HashMap<>();
            ApiManager.getInstance().create(ApiService.class).postMallTj_Product_GetMallData("MallTj.Product.GetMallData",
                    "App.Home.OpenEmall", map, "android", "9d")
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            String s = responseCode.getBodyString(response);

                            boolean isOpenEG = false;
                            // Any non-200 result shows the server message and leaves isOpenEG
                            // false, so the flow falls through to UserEnterprise.
                            if (Utils_Json.getCode_result(s).equals("200")) {
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    JSONArray data = jsonObject.getJSONArray("data");
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject object = data.getJSONObject(i);
                                        String platform = object.getString("platform");
                                        String open = object.getString("open");
                                        // Only an entry with platform "emandroid" and open "1"
                                        // enables the mall. For example, [{ios,1},{emandroid,1}]
                                        // gives true and [{emandroid,0}] gives false.
                                        if (platform.equals("emandroid") && open.equals("1")) {
                                            isOpenEG = true;
                                            break;
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A malformed body counts as the mall being closed.
                                    isOpenEG = false;
                                }
                            } else {
                                Util.showToast(act, Utils_Json.getCode_msg(s));
                            }

                            // The result is stored before any navigation, so getOpenEmall reflects
                            // this response even if the next step fails.
                            addOpenEmall(act, isOpenEG);

                            //开关已打开且没有记住选择自己平台时，按记住的选择跳转
                            if (isOpenEG && getRemember(act) != 1) {
                                startAct(getRemember(act), true);
                            } else {
                                UserEnterprise();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            //请求失败时进入自己平台，并记录电商平台未开启
                            startAct(1, true);
                            addOpenEmall(act, false);
                        }
                    });
        }else {
            String sku_id = getOpenSkuOrDetails(act, "sku_id");
            String id = getOpenSkuOrDetails(act, "id");
            // An empty sku_id (also the default when nothing is stored) selects the brand page
            // (1). Any other value selects the product page (2), which receives both ids.
            int TYPE= 2;
            if(sku_id.equals(""))
                TYPE = 1;
            else
                TYPE = 2;
            startActSkuOrDetails(TYPE,id,sku_id,true);
        }

    }


    /**
     * type 0 is selection, 1 is own platform and 2 is mall. Any other value starts nothing, but
     * act is still finished when bool is true.
     */
    public void startAct(int type,boolean bool){
        if (type == 0) {
            //跳转平台选择
            act.startActivity(new Intent(act, tj_eGou_selectActivity.class));
        } else if (type == 1) {
            //跳转自己平台
            if (ActivityCollectorUtil.activities.size() != 0) {
                EventBus.getDefault().post(new socketEvent(true));
                EventBus.getDefault().post(new Login_Eventbus());
            } else {
                act.startActivity(new Intent(act, MainActivity.class));
            }
        } else if (type == 2) {
            //跳转电商平台
            Intent intent = new Intent(act, com.fenlenor.shop.Home.MainActivity.class);
            // The mall screen receives the session from the stored token and the user fields in
            // Utils_Sp, plus a fixed firsthead of "1".
            intent.putExtra("token", Token_Utils.get_token(act));
            intent.putExtra("uid", Utils_Sp.get_uid(act));
            intent.putExtra("phone", Utils_Sp.get_phone(act));
            intent.putExtra("firsthead", "1");
            intent.putExtra("avatar", Utils_Sp.get_avatar(act));
            intent.putExtra("username", Utils_Sp.get_username(act));
            act.startActivity(intent);
        }
        if (bool) {
            act.finish();
        }
    }
    /**
     * type 1 opens the brand detail with id, and type 2 opens the product detail with sku_id and
     * id. Other values only finish act when bool is true.
     */
    public void startActSkuOrDetails(int type,String id,String sku_id,boolean bool){
        if (type == 1) {
            //跳转品牌详情
            Intent intent = new Intent(act, BrandDetailActivity.class);
            intent.putExtra("id",id);
            act.startActivity(intent);
        } else if (type == 2) {
            //跳转商品详情
            Intent intent = new Intent(act, ShoppingDetailsActivity.class);
            intent.putExtra("sku_id",sku_id);
            intent.putExtra("id",id);
            act.startActivity(intent);
        }
        if (bool) {
            act.finish();
        }
    }


    /**
     * Holds the choice made on the selection screen (1 own platform, 2 mall). It is read back by
     * getRemember, which returns 0 when absent.
     */
    public static  void addRemember(Context context,int i){
        SharedPreferences.Editor edit = context.getSharedPreferences("OpenEgorTj", Context.MODE_PRIVATE).edit();
        edit.putInt("remember",i);
        edit.commit();
    }
    public static  int getRemember(Context context){
        SharedPreferences sp = context.getSharedPreferences("OpenEgorTj", Context.MODE_PRIVATE);
        return sp.getInt("remember",0);
    }

    public static void addOpenEmall(Context context, boolean b){
        SharedPreferences.Editor edit = context.getSharedPreferences("OpenEgorTj", Context.MODE_PRIVATE).edit();
        edit.putBoolean("isOpenEmall",b);
        edit.commit();
    }
    public static boolean getOpenEmall(Context context){
        SharedPreferences sp = context.getSharedPreferences("OpenEgorTj", Context.MODE_PRIVATE);
        return sp.getBoolean("isOpenEmall",false);
    }

    /**
     * Stores the ids together with the wake flag. The two-argument overload below changes only the
     * flag and keeps whatever ids were stored before.
     */
    public static void addOpenSkuOrDetails(Context context,boolean isWake, String id, String sku_id){
        SharedPreferences.Editor edit = context.getSharedPreferences("OpenEgorTj", Context.MODE_PRIVATE).edit();
        edit.putString("id",id);
        edit.putString("sku_id",sku_id);
        edit.putBoolean("isWake",isWake);
        edit.commit();
    }
    public static void addOpenSkuOrDetails(Context context,boolean isWake){
        SharedPreferences.Editor edit = context.getSharedPreferences("OpenEgorTj", Context.MODE_PRIVATE).edit();
        edit.putBoolean("isWake",isWake);
        edit.commit();
    }

    /**
     * type is the preference key, "id" or "sku_id". A missing key returns "".
     */
    public static String getOpenSkuOrDetails(Context context, String type){
        SharedPreferences sp = context.getSharedPreferences("OpenEgorTj", Context.MODE_PRIVATE);
        return sp.getString(type,"");
    }
    public static boolean getOpenIsWake(Context context){
        SharedPreferences sp = context.getSharedPreferences("OpenEgorTj", Context.MODE_PRIVATE);
        return sp.getBoolean("isWake",false);
    }





    //返回企业列表
    public void UserEnterprise() {
        // Chooses an enterprise with mall_group "1". One marked default "true" wins, otherwise the
        // first match is kept. Example: [A(1,false), B(1,true)] picks B, and [A(1,false),
        // C(0,true)] picks A.
        ApiManager.getInstance().create(ApiService.class).postEnterprise_User_Enterprise("Enterprise.User.Enterprise").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = responseCode.getBodyString(response);
                if (Utils_Json.getCode_result(s).equals("200")) {
                    String enterprise_json = "";
                    String eid = "";
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        JSONArray data = jsonObject.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            // The inner try skips one malformed enterprise and keeps scanning the
                            // rest of the list.
                            try {
                                JSONObject object = data.getJSONObject(i);
                                String mall_group = object.getString("mall_group");
                                String aDefault = object.getString("default");
                                if(mall_group.equals("1")&&aDefault.equals("true")){
                                    enterprise_json = object.toString();
                                    eid = object.getString("eid");
                                    break;
                                }else {
                                    if(mall_group.equals("1") &&enterprise_json.equals("")) {
                                        enterprise_json = object.toString();
                                        eid = object.getString("eid");
                                    }
                                }
                            } catch (JSONException e) {
                                //解析失败的企业跳过，继续下一个
                            }
                        }
                    } catch (JSONException e) {
                    }
                    // When no enterprise has mall_group "1", only a toast is shown and act stays
                    // open with no navigation.
                    if (enterprise_json.equals(""))
                        ToastUi.getToastEmail().ToastShow_textview(act, null, "您暂未参与项目");
                    else {
                        // The chosen enterprise is saved locally before the server is asked to
                        // switch to it.
                        Utils_Sp.add_enterprise(act, enterprise_json, eid);
                        UserChangeEnterprise(eid);
                    }

                } else if (Utils_Json.getCode_result(s).equals("10101")) {
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    act.startActivity(new Intent(act, LoginActivity.class));
                } else Util.showToast(act, Utils_Json.getCode_msg(s));
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                //请求失败时进入自己平台
                startAct(1, true);
            }
        });
    }

    /**
     * Switching to eid on the server. Success opens the own platform. Any other result sends the
     * user to Xz_enterprise in login mode with an empty eid and finishes act.
     */
    private void UserChangeEnterprise(String eid) {
        ApiManager.getInstance().create(ApiService.class).postV3En_User_ChangeEnterprise("V3En.User.ChangeEnterprise", eid).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = responseCode.getBodyString(response);
                if (Utils_Json.getCode_result(s).equals("200")) {
                      startAct(1,true);
                } else {
                    Intent intent = new Intent(act, Xz_enterprise.class);
                    intent.putExtra("eid", "");
                    intent.putExtra("type", "login");
                    act.startActivity(intent);
                    act.finish();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                //请求失败时进入自己平台
                startAct(1, true);
            }
        });
    }



}
