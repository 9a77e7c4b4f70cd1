/*
 * Shows a Baidu map at zoom 15 with a marker for a destination whose longitude, latitude and name
 * come from the launching intent, and offers navigation to it in whichever of the Baidu and AMap
 * apps are installed. onCreate runs initView, initData and initViewOper in that order: initView
 * sets up the map and marker style, initData reads the intent and starts a location client that
 * reports every 2 seconds to MyLocationListener, which moves the marker. The button opens a bottom
 * menu; the Baidu entry launches a route URI with the coordinates as given, while the AMap entry
 * first converts them through the AMap web service and uses the raw ones if that fails. Lifecycle
 * callbacks are forwarded to the MapView, and onDestroy stops the location clients.
 */
package com.example.tjhd.multiple_projects.map;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.copy_ios_popup_wd.BottomMenuFragment;
import com.example.copy_ios_popup_wd.MenuItem;
import com.example.copy_ios_popup_wd.MenuItemOnClickListener;
import com.example.tjhd.R;
import com.example.tjhd_hy.project.utils.ToastUi;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Baidu_map_Activity extends BaseActivity implements BaseInterface {
    private MapView mMapView;
    private Button mButton;
    private ImageView mFinish;
    private BaiduMap mBaiduMap;
    /**
     * Configured and started in initData; its fixes go to myListener.
     */
    LocationClient mLocClient;
    /**
     * Built in initView but never given options or started; onDestroy stops it.
     */
    private LocationClient mLocationClient = null;
    public MyLocationListener myListener;
    /**
     * Destination coordinates as text; they are parsed to doubles in the listener and pasted into
     * both navigation URIs.
     */
    private String mLongitude;
    private String mLatitude;
    private String mName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu_map);
        mMapView = null;
        mLocationClient = null;
        myListener = new MyLocationListener();
        // Privacy consent is set here so that it is already in place when the LocationClient
        // constructors in initView and initData run.
        LocationClient.setAgreePrivacy(true);
        initView();
        initData();
        initViewOper();
    }


    @Override
    public void initView() {
        mMapView=findViewById(R.id.activity_baidu_map_mapView);
        mButton=findViewById(R.id.activity_baidu_map_button);
        mFinish=findViewById(R.id.activity_baidu_map_finish);
        // Enables the my-location layer that the listener feeds and that onDestroy turns off.
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        try {
            mLocationClient = new LocationClient(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        MapStatus.Builder builder = new MapStatus.Builder();
        //缩放比例
        builder.zoom(15.0f);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        // FOLLOWING mode keeps the map centred on each new location data, and the true flag shows
        // direction with the custom positioning drawable as marker.
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, BitmapDescriptorFactory.fromResource(R.drawable.activity_baidu_map_positioning_image));
        mBaiduMap.setMyLocationConfiguration(config);
    }

    @Override
    public void initData() {
        Intent intent = act.getIntent();
        mLongitude = intent.getStringExtra("mLongitude");
        mLatitude = intent.getStringExtra("mLatitude");
        mName=intent.getStringExtra("mName");
        // Both the literal text "null" and an empty name fall back to the label 终点
        // ("destination").
        if (mName.equals("null")||mName.equals("")) {
            mName="终点";
        }

        try {
            // The catch only logs, so if construction fails mLocClient stays null.
            mLocClient = new LocationClient(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }


        //注册监听函数
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();

        option.setOpenGps(true); // 打开gps

        option.setCoorType("bd09ll"); // 设置坐标类型

        option.setScanSpan(2000); //可选，设置发起定位请求的间隔，int类型，单位ms 如果设置为0，则代表单次定位，即仅定位一次，默认为0

        option.setAddrType("all"); //返回全部地址信息
        // With the 2000 ms span the listener keeps firing about every 2 seconds until onDestroy
        // stops the client.
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    @Override
    public void initViewOper() {
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initPopupWindows();
            }
        });
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {//继承活动生命周期
        // The MapView pauses and resumes its rendering only through these forwarded lifecycle
        // calls.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {//继承活动生命周期
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {//继承活动生命周期
        // Stops both clients before turning off the location layer and destroying the map; setting
        // mMapView to null makes any late listener callback return at its null check.
        mLocationClient.stop();
        if (mLocClient != null) {
            mLocClient.stop();
        }
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //mapView 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }
            // Accuracy and direction come from the fix, but latitude and longitude are the
            // destination's, so the marker sits at the destination on every update, e.g. mLatitude
            // "39.9" gives 39.9 whatever the device reports.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(location.getDirection())
                    .latitude(Double.parseDouble(mLatitude))
                    .longitude(Double.parseDouble(mLongitude)).build();
            mBaiduMap.setMyLocationData(locData);
        }

    }

    private void initPopupWindows() {

        boolean gaode;
        boolean baidu;

        // Installed apps are checked on every button press; the menu holds entries only for
        // installed apps, Baidu before AMap.
        gaode = isInstallApp(act, "com.autonavi.minimap");//高德app包名
        baidu = isInstallApp(act, "com.baidu.baidumap");//百度app包名

        // With neither app installed a toast asks for one and no menu is shown.
        if (!gaode&&!baidu) {
            ToastUi.getToastEmail().ToastShow_textview(act,null,"请先安装“百度地图”或“高德地图”");
        }else {
            final BottomMenuFragment menuFragment = new BottomMenuFragment();

            List<MenuItem> menuItems = new ArrayList<>();
            if (baidu) {
                MenuItem baiduItem = new MenuItem();
                baiduItem.setText("百度地图");
                // The name has %, & and # escaped, with % first so the escapes added for & and #
                // are not escaped again; other characters pass through unchanged.
                baiduItem.setMenuItemOnClickListener(new MenuItemOnClickListener(menuFragment, baiduItem) {
                    @Override
                    public void onClickMenuItem(View v, MenuItem menuItem) {
                        // 使用 URI 打开百度地图路径规划
                        Uri uri = Uri.parse("baidumap://map/direction?destination=name:"+mName.replace("%", "%25").replace("&", "%26").replace("#", "%23")+"|latlng:"+mLatitude+","+ mLongitude+"&coord_type=bd09ll&mode=driving&src=com.example.tjhd");

                        // 设置意图
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                        // 跳转
                        startActivity(intent);
                    }
                });
                menuItems.add(baiduItem);
            }
            if (gaode) {
                MenuItem gaodeItem = new MenuItem();
                gaodeItem.setText("高德地图");
                gaodeItem.setMenuItemOnClickListener(new MenuItemOnClickListener(menuFragment, gaodeItem) {
                    @Override
                    public void onClickMenuItem(View v, MenuItem menuItem) {
                        // 使用 URI 打开高德地图 API
                        Util.showdialog(act,"坐标转换...");
                        // The service expects longitude before latitude and converts from Baidu
                        // coordinates; the loading dialog stays up until one of the two callbacks
                        // dismisses it.
                        String url="https://restapi.amap.com/v3/assistant/coordinate/convert?locations="+mLongitude+","+mLatitude+"&coordsys=baidu&output=JSON&key=YOUR_AMAP_KEY";
                        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // On a network error AMap gets the unconverted coordinates.
                                Util.dialog_dismiss();
                                startActivity_gaode(mLatitude, mLongitude);
                            }
                            @Override
                            public void onResponse(String response, int id) {
                                String mLat = "";
                                String mLon = "";
                                try {
                                    JSONObject jsonObject=new JSONObject(response);
                                    String num=jsonObject.getString("status");
                                    // Status "1" means success; locations is "lon,lat", so index 0
                                    // becomes mLon and every later index overwrites mLat, e.g.
                                    // "116.4,39.9" gives mLon 116.4 and mLat 39.9, while a single
                                    // value leaves mLat empty.
                                    if (num.equals("1")) {
                                        String locations=jsonObject.getString("locations");
                                        String[] mlocation = locations.split(",");
                                        for (int i = 0; i < mlocation.length; i++) {
                                            if (i==0) {
                                                mLon=mlocation[i];
                                            }else {
                                                mLat=mlocation[i];
                                            }
                                        }
                                    }else {
                                        // Any other status, or a response that is not valid JSON,
                                        // falls back to the original coordinates.
                                        mLon=mLongitude;
                                        mLat=mLatitude;
                                    }
                                } catch (JSONException e) {
                                    mLon=mLongitude;
                                    mLat=mLatitude;
                                }
                                Util.dialog_dismiss();
                                startActivity_gaode(mLat, mLon);
                            }
                        });
                    }
                });
                menuItems.add(gaodeItem);
            }
            menuFragment.setMenuItems(menuItems);
            menuFragment.show(getFragmentManager(), "BottomMenuFragment");
        }
    }
    /**
     * The parameters shadow the fields, so each caller chooses between converted and original
     * coordinates; dev and t are fixed at 0 for every route.
     */
    private void startActivity_gaode(String mLatitude, String mLongitude) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        StringBuilder sb = new StringBuilder("amapuri://route/plan/?");
        sb.append("sourceApplication=").append("tjhd");
        sb.append("&dlat=").append(mLatitude);
        sb.append("&dlon=").append(mLongitude);
        sb.append("&dev=").append(0);
        sb.append("&t=").append(0);
        // dname gets the same %, & and # escaping as the Baidu URI.
        sb.append("&dname=").append(mName.replace("%", "%25").replace("&", "%26").replace("#", "%23"));
        intent.setData(Uri.parse(sb.toString()));
        startActivity(intent);
    }
    /**
     * Lowercases each installed package name with the English locale and compares it exactly, so
     * packageName must be lowercase, e.g. "com.baidu.baidumap"; a null package list returns false.
     */
    public static boolean isInstallApp(Context context, String packageName) {
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                if (packName.toLowerCase(Locale.ENGLISH).equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
