/*
 * Lets the user pick a project address on a map or from search suggestions and hands it back to
 * the screen that opened it. On start it reads an optional JSON address from the intent and starts
 * repeating location updates. The first fix centres the map on the passed coordinates, or on the
 * device position, and requests suggestions near that address. The isSeach counter moves from 0 to
 * 1 to 2 so that the first suggestion result fills the nearby list and later results fill the
 * search list. Typing swaps the map for the search list, and the city row opens a city picker
 * whose choice limits later searches; tapping any place finishes with it, serialized by Gson, as
 * the result.
 */
package com.example.tjhd.project_details.project_reconnaissance;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.example.application.MyApplication;
import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.tjhd.R;
import com.example.tjhd.project_details.project_reconnaissance.adapter.CityListAdapter;
import com.example.tjhd.project_details.project_reconnaissance.adapter.ProjectMapAdressListAdapter;
import com.example.tjhd.project_details.project_reconnaissance.adapter.SeachMapAdressListAdapter;
import com.example.tjhd.project_details.project_reconnaissance.look_report.tool.City;
import com.example.tjhd.project_details.project_reconnaissance.look_report.tool.DBManager;
import com.example.tjhd.project_details.project_reconnaissance.look_report.tool.DividerItemDecoration;
import com.example.tjhd.project_details.project_reconnaissance.look_report.tool.InnerListener;
import com.example.tjhd.project_details.project_reconnaissance.look_report.tool.LocatedCity;
import com.example.tjhd.project_details.project_reconnaissance.look_report.tool.ScreenUtil;
import com.example.tjhd.project_details.project_reconnaissance.look_report.tool.SectionItemDecoration;
import com.example.tjhd.project_details.project_reconnaissance.look_report.tool.SideIndexBar;
import com.example.tjhd.project_details.project_reconnaissance.new_report.tool.ProjectMapAdressBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements InnerListener to receive the city list's pick and locate callbacks, and
 * SideIndexBar's listener to jump that list to a letter section.
 */
public class ProjectAdressMapActivity extends BaseActivity implements BaseInterface, InnerListener, SideIndexBar.OnIndexTouchedChangedListener {
    private List<SuggestionResult.SuggestionInfo> adresslist = new ArrayList<>();
    private String value;//地址
    /**
     * Stays 0 until the first location fix is handled, becomes 1 once the nearby-suggestion
     * request is sent, and becomes 2 after that result has filled the nearby list; only value 1
     * sends a result to the nearby list.
     */
    private int isSeach = 0;//是否搜索过
    /**
     * Longitude and latitude are kept as strings, filled from the passed JSON or from the first
     * fix; the location listener treats null, "" and "null" all as absent.
     */
    private String longitude;//经度
    private String latitude;//纬度
    /**
     * Used as the city limit of every suggestion request; it comes from the JSON, the location fix
     * or the city picker, whichever wrote last.
     */
    private String city;//城市
    private SuggestionSearch mSuggestionSearch;//搜索类型
    ImageView imaProjectMapBack;//返回
    LinearLayout linMapCity;//城市
    TextView txProjectAdressCity;//城市名字
    ImageView imaProjectmapSearch;//搜索
    EditText ediMapSearch;//搜索框
    MapView mapBaiduMap;//百度地图
    RecyclerView recyMapSearch;//数据列表
    private ProjectMapAdressListAdapter projectMapAdressListAdapter;
    private SeachMapAdressListAdapter seachMapAdressListAdapter;
    private LinearLayoutManager manager;//数据管理器
    private LinearLayoutManager managers;//数据管理器
    RelativeLayout relaAdressSeach;//搜索
    TextView txAdressSeach;//搜索数量
    RecyclerView recyAdressSearch;//列表
    private BaiduMap mBaiduMap;
    private LocationClient mLocationClient;
    private OnGetSuggestionResultListener listener;
    RelativeLayout relaProjectMap;//城市选择
    private LinearLayoutManager mLayoutManager;
    private CityListAdapter mAdapter;
    private List<City> mAllCities;
    private DBManager dbManager;
    private int locateState;
    RecyclerView cityRecyclerview;//城市
    SideIndexBar cpSideIndexbar;//条
    private LocatedCity mLocatedCity;
    /**
     * Raw "info" extra; the literal string "null" is handled the same as a missing extra.
     */
    private String cityInfo;
    /**
     * The id and the two positions are not used here, only echoed back unchanged in the result
     * intent so the caller can tell which item the address belongs to.
     */
    private String itemid;
    private int two_position;
    private int positionss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the Baidu SDK is set up before the MapView in the layout
        // is inflated.
        SDKInitializer.initialize(MyApplication.getContext());
        setContentView(R.layout.activity_project_map);
        LocationClient.setAgreePrivacy(true);
        // Order matters: initData builds mSuggestionSearch, which the text watcher calls, and
        // initViewOper attaches listeners to the adapters that initView creates.
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        imaProjectMapBack = (ImageView) findViewById(R.id.ima_project_map_back);//返回
        linMapCity = (LinearLayout) findViewById(R.id.lin_map_city);//城市
        txProjectAdressCity = (TextView) findViewById(R.id.tx_project_adress_city);//城市名字
        imaProjectmapSearch = (ImageView) findViewById(R.id.ima_projectmap_search);//搜索
        ediMapSearch = (EditText) findViewById(R.id.edi_map_search);//搜索框
        mapBaiduMap = (MapView) findViewById(R.id.map_baidu_map);//百度地图
        recyMapSearch = (RecyclerView) findViewById(R.id.recy_map_search);//数据列表
        relaAdressSeach = (RelativeLayout) findViewById(R.id.rela_adress_seach);//搜索
        txAdressSeach = (TextView) findViewById(R.id.tx_adress_seach);//搜索数量
        recyAdressSearch = (RecyclerView) findViewById(R.id.recy_adress_search);//列表
        relaProjectMap = (RelativeLayout) findViewById(R.id.rela_project_map);//城市选择
        cityRecyclerview = (RecyclerView) findViewById(R.id.cp_city_recyclerview);//城市
        cpSideIndexbar = (SideIndexBar) findViewById(R.id.cp_side_index_bar);//条

        // On the onCreate path the field is still null, so the list starts with a placeholder
        // entry and the not-located state until locate() replaces it.
        if (mLocatedCity == null) {
            mLocatedCity = new LocatedCity("正在定位....", "未知", "0");
            //首次没有定位成功，设置标志为未定位
            locateState = 123;
        } else {
            //有定位结果
            locateState = 132;
        }

        //初始化数据
        dbManager = new DBManager(this);
        // The located entry is inserted at index 0 of this list, so every database city shifts
        // down by one, and the section decoration shares the same list.
        mAllCities = dbManager.getAllCities();
        //添加定位到第一个列表项
        mAllCities.add(0, mLocatedCity);
        mLayoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        //设置RecyclerView管理器
        cityRecyclerview.setLayoutManager(mLayoutManager);
        //Item不会改变RecyclerView的大小
        cityRecyclerview.setHasFixedSize(true);
        //Item的间隔，分组标题和分割线分开设置
        cityRecyclerview.addItemDecoration(new SectionItemDecoration(this, mAllCities), 0);
        cityRecyclerview.addItemDecoration(new DividerItemDecoration(this), 1);
        mAdapter = new CityListAdapter(this, mAllCities, locateState);
        mAdapter.autoLocate(true);
        //设置自定义的监听
        mAdapter.setInnerListener(this);
        mAdapter.setLayoutManager(mLayoutManager);
        cityRecyclerview.setAdapter(mAdapter);

        //配置滑动监听
        cityRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滑动停止后重新刷新标志位置
                    mAdapter.refreshLocationItem();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

            }
        });

        //设置用于适配不同屏幕尺寸的SideIndexBar的最底距离
        cpSideIndexbar.setNavigationBarHeight(ScreenUtil.getNavigationBarHeight(this));
        //设置SideIndexBar触摸事件监听（这里监听主要是为了更新RecyclerView）
        cpSideIndexbar.setOnIndexChangedListener(this);

        // Start state: the map and nearby list are shown, and the city picker and search panel are
        // hidden; the same four-view toggle is repeated in the text watcher and in dismiss.
        relaProjectMap.setVisibility(View.GONE);//城市选择
        mapBaiduMap.setVisibility(View.VISIBLE);//地图
        recyMapSearch.setVisibility(View.VISIBLE);//地址
        relaAdressSeach.setVisibility(View.GONE);//搜索

        manager = new LinearLayoutManager(act);//数据管理器
        recyMapSearch.setLayoutManager(manager);//数据管理
        projectMapAdressListAdapter = new ProjectMapAdressListAdapter(act);
        // Both lists start with null data and are filled only by the suggestion listener set up in
        // initData.
        projectMapAdressListAdapter.updataList(null);
        recyMapSearch.setAdapter(projectMapAdressListAdapter);//数据加载

        managers = new LinearLayoutManager(act);//数据管理器
        recyAdressSearch.setLayoutManager(managers);//数据管理
        seachMapAdressListAdapter = new SeachMapAdressListAdapter(act);
        seachMapAdressListAdapter.updataList(null);
        recyAdressSearch.setAdapter(seachMapAdressListAdapter);//数据加载

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        cityInfo = intent.getStringExtra("info");//地址
        itemid = intent.getStringExtra("id");//地址id
        // Missing int extras default to 0, and missing string extras leave cityInfo and itemid
        // null.
        two_position = intent.getIntExtra("two_position", 0);//二级
        positionss = intent.getIntExtra("position", 0);//一级

        try {
            mLocationClient = new LocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LocationClientOption locationOption = new LocationClientOption();
        //设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        //设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        locationOption.setCoorType("bd09ll");

        //设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效
        locationOption.setScanSpan(1000);

        //设置是否需要地址信息
        locationOption.setIsNeedAddress(true);

        //设置是否开启gps，默认false
        locationOption.setOpenGps(true);


        //设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        locationOption.setLocationNotify(true);

        //设置定位请求是否需要返回位置语义信息
        locationOption.setIsNeedLocationDescribe(true);

        //设置是否需要返回位置POI信息，可以在BDLocation.getPoiList获取
        //当setIsNeedAddress为true时，才会生效
        locationOption.setIsNeedLocationPoiList(true);

        //设置是否当结束服务时，杀死进程，默认false
        locationOption.setIgnoreKillProcess(false);

        //设置是否收集CRASH信息，默认收集
        locationOption.SetIgnoreCacheException(false);

        //设置是否过滤gps仿真结果，默认false
        locationOption.setEnableSimulateGps(false);

        //获取地图控制器
        mBaiduMap = mapBaiduMap.getMap();
        //地图打开定位图层
        mBaiduMap.setMyLocationEnabled(true);

        // The options are applied before start() so the first fix already uses the bd09ll
        // coordinate type set above.
        mLocationClient.setLocOption(locationOption);
        //初始化搜索对象
        mSuggestionSearch = SuggestionSearch.newInstance();
        listener = new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(SuggestionResult res) {
                // A null result list is ignored, so the previous entries stay on screen. The first
                // result after the nearby search fills the nearby list; later ones fill the search list.
                if (res.getAllSuggestions() != null) {
                    //poi关键字列表
                    if (isSeach == 1) {
                        projectMapAdressListAdapter.updataList(res.getAllSuggestions());
                        // From now on every result, including replies to earlier typed queries,
                        // goes to the search list.
                        isSeach = 2;
                    } else {
                        seachMapAdressListAdapter.updataList(res.getAllSuggestions());
                    }
                }
            }
        };
        //设置搜索结果监听
        mSuggestionSearch.setOnGetSuggestionResultListener(listener);


        //注册监听函数（定位的回调函数）
        MyLocationListener myLocationListener = new MyLocationListener();
        // With a scan span of 1000 ms the listener is called about once a second, but it only acts
        // while isSeach is 0, so only the first fix is used.
        mLocationClient.registerLocationListener(myLocationListener);

        //定位（开始定位）
        mLocationClient.start();

        // Same absent-value check as the location listener: null, empty and "null" all skip
        // parsing and leave the four fields null.
        if (cityInfo != null && !cityInfo.equals("") && !cityInfo.equals("null")) {
            try {
                // getString throws JSONException on a missing key, so fields read before that key
                // keep their values; for example {"value":"A","longitude":"116.4"} sets value and
                // longitude, then fails on latitude, leaving latitude and city null.
                JSONObject cityInfoData = new JSONObject(cityInfo);
                value = cityInfoData.getString("value");
                longitude = cityInfoData.getString("longitude");
                latitude = cityInfoData.getString("latitude");
                city = cityInfoData.getString("city");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void initViewOper() {
        imaProjectMapBack.setOnClickListener(new View.OnClickListener() {//返回
            @Override
            public void onClick(View view) {
                // Finishing without setResult leaves the caller with the default canceled result
                // and no data.
                finish();
            }
        });
        linMapCity.setOnClickListener(new View.OnClickListener() {//城市
            @Override
            public void onClick(View view) {
                // Shows only the city picker; dismiss brings the map and nearby list back.
                relaProjectMap.setVisibility(View.VISIBLE);//城市选择
                mapBaiduMap.setVisibility(View.GONE);//地图选择
                recyMapSearch.setVisibility(View.GONE);//地址列表
                relaAdressSeach.setVisibility(View.GONE);//搜索列表
            }
        });

        projectMapAdressListAdapter.setOnItemClickListener(new ProjectMapAdressListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, double latitudes, double longitudes, String citys, String name, String addrss) {
                ProjectMapAdressBean mapadress = new ProjectMapAdressBean();
                mapadress.setCity(citys);
                // Coordinates become strings by concatenation, so 39.9 is stored as "39.9".
                mapadress.setLatitude(latitudes + "");
                mapadress.setLongitude(longitudes + "");
                // Address and name are joined with no separator, so "Road 1" and "Tower" give
                // "Road 1Tower".
                mapadress.setValue(addrss + "" + name);

                Gson gson = new Gson();
                String Json = gson.toJson(mapadress, ProjectMapAdressBean.class);
                Intent intents = new Intent();
                intents.putExtra("info", Json);//地址
                intents.putExtra("two_position", two_position);//二级
                intents.putExtra("position", positionss);//一级
                intents.putExtra("itemid", itemid);//id
                // Returns result code 446688 with the JSON under "info" and the id under "itemid",
                // a different key from the "id" extra it was read from.
                setResult(446688, intents);
                finish();
            }
        });

        // Same result building as the nearby list, so a place from either list reaches the caller
        // in the same shape.
        seachMapAdressListAdapter.setOnItemClickListener(new SeachMapAdressListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, double latitudes, double longitudes, String citys, String name, String addrss) {
                ProjectMapAdressBean mapadress = new ProjectMapAdressBean();
                mapadress.setCity(citys);
                mapadress.setLatitude(latitudes + "");
                mapadress.setLongitude(longitudes + "");
                mapadress.setValue(addrss + "" + name);

                Gson gson = new Gson();
                String Json = gson.toJson(mapadress, ProjectMapAdressBean.class);
                Intent intents = new Intent();
                intents.putExtra("info", Json);//地址
                intents.putExtra("two_position", two_position);//二级
                intents.putExtra("position", positionss);//一级
                intents.putExtra("itemid", itemid);//id
                setResult(446688, intents);
                finish();
            }
        });

        ediMapSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Clearing the box returns to the map view; any non-empty text sends a new request
                // on every change.
                if (s.length() == 0) {
                    relaProjectMap.setVisibility(View.GONE);//城市选择
                    mapBaiduMap.setVisibility(View.VISIBLE);//地图选择
                    recyMapSearch.setVisibility(View.VISIBLE);//地址列表
                    relaAdressSeach.setVisibility(View.GONE);//搜索列表
                } else {
                    relaProjectMap.setVisibility(View.GONE);//城市选择
                    mapBaiduMap.setVisibility(View.GONE);//地图选择
                    recyMapSearch.setVisibility(View.GONE);//地址列表
                    relaAdressSeach.setVisibility(View.VISIBLE);//搜索列表
                    // citylimit(true) restricts suggestions to the current city, so choosing a
                    // different city in the picker changes what later keystrokes return.
                    mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                            .city(city)
                            .keyword(s.toString())
                            .citylimit(true));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    //定位监听
    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // mapBaiduMap is set to null in onDestroy, so a fix that arrives after destruction
            // stops here.
            if (location == null || mapBaiduMap == null) {
                return;
            }
            // Only the first fix does anything; once isSeach is 1 the repeating fixes fall
            // through.
            if (isSeach == 0) {
                // Coordinates passed in take priority over the device position, but the device's
                // radius and direction are still used for the location marker.
                if (cityInfo != null && !cityInfo.equals("") && !cityInfo.equals("null") && latitude != null && !latitude.equals("") && !latitude.equals("null") && longitude != null && !longitude.equals("") && !longitude.equals("null")) {
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(location.getRadius())
                            .direction(location.getDirection())
                            .latitude(Double.parseDouble(latitude))
                            .longitude(Double.parseDouble(longitude))
                            .build();
                    mBaiduMap.setMyLocationData(locData);
                    ShowLoction(Double.parseDouble(latitude), Double.parseDouble(longitude));
                    // A city from the JSON is kept; the fix's city only fills it when it is null
                    // or empty.
                    if (city == null || city.equals("")) {
                        city = location.getAddress().city;

                    }
                    txProjectAdressCity.setText(city);

                    // Pushes the city into the picker's located entry so its first row shows it.
                    locate();
                } else {
                    // No usable passed coordinates: value, city, latitude and longitude are all
                    // overwritten from the device fix, even if the JSON had set some of them.
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                            .direction(location.getDirection())
                            .latitude(location.getLatitude())
                            .longitude(location.getLongitude())
                            .build();
                    mBaiduMap.setMyLocationData(locData);
                    ShowLoction(location.getLatitude(), location.getLongitude());

                    txProjectAdressCity.setText(location.getAddress().city);
                    value = location.getLocationDescribe();
                    city = location.getAddress().city;
                    latitude = String.valueOf(location.getLatitude());
                    longitude = String.valueOf(location.getLongitude());
                    locate();
                }


                // Covers the first branch when the JSON gave an empty city or value; value falls
                // back to the fix's location description.
                if (city == null || city.equals("")) {
                    city = location.getAddress().city;

                }
                if (value == null || value.equals("")) {
                    value = location.getLocationDescribe();
                }


                // The nearby search uses the address text as its keyword, so with passed JSON the
                // suggestions centre on that address rather than the device.
                mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                        .city(city)
                        .keyword(value)
                        .citylimit(true));

                // The listener puts a result into the nearby list only while isSeach is 1, then
                // moves it to 2.
                isSeach = 1;
            }
        }
    }

    @Override
    protected void onResume() {
        // The MapView has to receive the activity lifecycle calls; resume is forwarded before
        // super and pause likewise.
        mapBaiduMap.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapBaiduMap.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Location updates stop first, then the map layer and view are released; nulling
        // mapBaiduMap makes any late listener call return early.
        mLocationClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mapBaiduMap.onDestroy();//销毁百度地图地址
        mapBaiduMap = null;//销毁地址
        super.onDestroy();
        // The suggestion search object is released last, after super.onDestroy.
        mSuggestionSearch.destroy();//释放检索对象
    }

    private void ShowLoction(double v, double v1) {
        // 缩放并移动地图到指定位置
        LatLng ll = new LatLng(v, v1);
        // The zoom is set to 18 at once, and only the move to the new centre is animated.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);
        mBaiduMap.setMapStatus(msu);

        MapStatusUpdate msuLsu = MapStatusUpdateFactory.newLatLng(ll);
        mBaiduMap.animateMapStatus(msuLsu);
    }

    @Override
    public void onIndexChanged(String s, int position) {
        // The letter touched on the side bar is forwarded as a section key and the adapter scrolls
        // the city list to it.
        mAdapter.scrollToSection(s);
    }

    @Override
    public void dismiss(int result, City data) {
        // The picked city becomes the limit for later typed searches; isSeach is not reset, so the
        // nearby list keeps its earlier results.
        city = data.getName();
        txProjectAdressCity.setText(city);//城市
        relaProjectMap.setVisibility(View.GONE);//城市选择
        mapBaiduMap.setVisibility(View.VISIBLE);//地图选择
        recyMapSearch.setVisibility(View.VISIBLE);//地址列表
        relaAdressSeach.setVisibility(View.GONE);//搜索列表
    }

    @Override
    public void locate() {//定位监听
        // Runs only when a city is known, then marks the first entry as located with state 132,
        // the value initView uses when a location already exists.
        if (city != null && !city.equals("")) {
            //更新状态为定位成功
            mAdapter.updateLocateState(new LocatedCity(city, city, ""), 132);
        }
    }
}
