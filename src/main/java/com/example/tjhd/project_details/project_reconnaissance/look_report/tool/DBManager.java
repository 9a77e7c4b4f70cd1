/*
 * Keeps a local SQLite table of cities. The first open of the database creates the table and
 * inserts the CITIES rows in one transaction, and a change of the schema version drops the table
 * and rebuilds it from the same rows. getAllCities reads every row back in pinyin order, which is
 * the order the city list, its section headers and its index scrolling rely on. Because the query
 * sorts, the order of rows in CITIES does not affect the result.
 */
package com.example.tjhd.project_details.project_reconnaissance.look_report.tool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own city table (SQLite "tjhd_city.db", filled on creation from the list below) and its reading in pinyin order.
 */
public class DBManager extends SQLiteOpenHelper {
    private static final String DB_NAME = "tjhd_city.db";
    private static final String TABLE = "city";
    /**
     * Each row is {name, province, pinyin, code}, read by index 0 to 3 in onCreate. Pinyin is kept
     * lower case so the binary "pinyin ASC" ordering groups by first letter; for example xiamen,
     * xian, xianggang and xianyang sort in that order.
     */
    private static final String[][] CITIES = {
            {"北京", "北京", "beijing", "110100"},
            {"上海", "上海", "shanghai", "310100"},
            {"天津", "天津", "tianjin", "120100"},
            {"重庆", "重庆", "chongqing", "500100"},
            {"石家庄", "河北", "shijiazhuang", "130100"},
            {"唐山", "河北", "tangshan", "130200"},
            {"保定", "河北", "baoding", "130600"},
            {"太原", "山西", "taiyuan", "140100"},
            {"大同", "山西", "datong", "140200"},
            {"呼和浩特", "内蒙古", "huhehaote", "150100"},
            {"包头", "内蒙古", "baotou", "150200"},
            {"沈阳", "辽宁", "shenyang", "210100"},
            {"大连", "辽宁", "dalian", "210200"},
            {"长春", "吉林", "changchun", "220100"},
            {"吉林", "吉林", "jilin", "220200"},
            {"哈尔滨", "黑龙江", "haerbin", "230100"},
            {"大庆", "黑龙江", "daqing", "230600"},
            {"南京", "江苏", "nanjing", "320100"},
            {"无锡", "江苏", "wuxi", "320200"},
            {"徐州", "江苏", "xuzhou", "320300"},
            {"常州", "江苏", "changzhou", "320400"},
            {"苏州", "江苏", "suzhou", "320500"},
            {"南通", "江苏", "nantong", "320600"},
            {"杭州", "浙江", "hangzhou", "330100"},
            {"宁波", "浙江", "ningbo", "330200"},
            {"温州", "浙江", "wenzhou", "330300"},
            {"嘉兴", "浙江", "jiaxing", "330400"},
            {"绍兴", "浙江", "shaoxing", "330600"},
            {"金华", "浙江", "jinhua", "330700"},
            {"合肥", "安徽", "hefei", "340100"},
            {"芜湖", "安徽", "wuhu", "340200"},
            {"福州", "福建", "fuzhou", "350100"},
            {"厦门", "福建", "xiamen", "350200"},
            {"泉州", "福建", "quanzhou", "350500"},
            {"南昌", "江西", "nanchang", "360100"},
            {"赣州", "江西", "ganzhou", "360700"},
            {"济南", "山东", "jinan", "370100"},
            {"青岛", "山东", "qingdao", "370200"},
            {"烟台", "山东", "yantai", "370600"},
            {"潍坊", "山东", "weifang", "370700"},
            {"郑州", "河南", "zhengzhou", "410100"},
            {"洛阳", "河南", "luoyang", "410300"},
            {"武汉", "湖北", "wuhan", "420100"},
            {"宜昌", "湖北", "yichang", "420500"},
            {"长沙", "湖南", "changsha", "430100"},
            {"株洲", "湖南", "zhuzhou", "430200"},
            {"广州", "广东", "guangzhou", "440100"},
            {"深圳", "广东", "shenzhen", "440300"},
            {"珠海", "广东", "zhuhai", "440400"},
            {"汕头", "广东", "shantou", "440500"},
            {"佛山", "广东", "foshan", "440600"},
            {"东莞", "广东", "dongguan", "441900"},
            {"中山", "广东", "zhongshan", "442000"},
            {"南宁", "广西", "nanning", "450100"},
            {"柳州", "广西", "liuzhou", "450200"},
            {"桂林", "广西", "guilin", "450300"},
            {"海口", "海南", "haikou", "460100"},
            {"三亚", "海南", "sanya", "460200"},
            {"成都", "四川", "chengdu", "510100"},
            {"绵阳", "四川", "mianyang", "510700"},
            {"贵阳", "贵州", "guiyang", "520100"},
            {"遵义", "贵州", "zunyi", "520300"},
            {"昆明", "云南", "kunming", "530100"},
            {"大理", "云南", "dali", "532900"},
            {"拉萨", "西藏", "lasa", "540100"},
            {"西安", "陕西", "xian", "610100"},
            {"咸阳", "陕西", "xianyang", "610400"},
            {"兰州", "甘肃", "lanzhou", "620100"},
            {"西宁", "青海", "xining", "630100"},
            {"银川", "宁夏", "yinchuan", "640100"},
            {"乌鲁木齐", "新疆", "wulumuqi", "650100"},
            {"香港", "香港", "xianggang", "810000"},
            {"澳门", "澳门", "aomen", "820000"},
            {"台北", "台湾", "taibei", "710100"}
    };

    public DBManager(Context context) {
        // Schema version 1; raising this number makes the next open run onUpgrade.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, province TEXT, pinyin TEXT, code TEXT)");
        // All inserts are committed together; if one throws, endTransaction runs without
        // setTransactionSuccessful and the whole batch is rolled back.
        db.beginTransaction();
        try {
            for (String[] city : CITIES) {
                ContentValues values = new ContentValues();
                values.put("name", city[0]);
                values.put("province", city[1]);
                values.put("pinyin", city[2]);
                values.put("code", city[3]);
                // insert reports a failed row by returning -1 rather than throwing, so that row is
                // skipped without rolling back the others.
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any row changed locally is lost; the table is rebuilt from CITIES only.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /** Every city, sorted by pinyin. */
    public List<City> getAllCities() {
        List<City> result = new ArrayList<>();
        // The first call creates or opens the database file, which runs onCreate on a fresh
        // install and does disk work on the calling thread.
        SQLiteDatabase db = getReadableDatabase();
        // The column list fixes the indices 0 to 3 that are read below.
        Cursor cursor = db.query(TABLE, new String[]{"name", "province", "pinyin", "code"}, null, null, null, null, "pinyin ASC");
        try {
            while (cursor.moveToNext()) {
                result.add(new City(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
            }
        } finally {
            // The cursor is closed even when reading throws; the database stays open for the
            // helper to reuse.
            cursor.close();
        }
        return result;
    }
}
