package com.fensarel.nwapp_ds;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fensarel.nwapp_ds.bean.BSResponse;
import com.fensarel.nwapp_ds.bean.ContourHuangshiResponse;
import com.fensarel.nwapp_ds.bean.CountyResponse;
import com.fensarel.nwapp_ds.bean.CountyYXResponse;
import com.fensarel.nwapp_ds.bean.DBResponse;
import com.fensarel.nwapp_ds.bean.DbTownResponse;
import com.fensarel.nwapp_ds.bean.HjlyResponse;
import com.fensarel.nwapp_ds.bean.JMResponse;
import com.fensarel.nwapp_ds.bean.JxCsqResponse;
import com.fensarel.nwapp_ds.bean.JxStreenResponse;
import com.fensarel.nwapp_ds.bean.JxThreeAreaResponse;
import com.fensarel.nwapp_ds.bean.RiverLineResponse;
import com.fensarel.nwapp_ds.bean.StationInfo;
import com.fensarel.nwapp_ds.bean.UpdateRecord;
import com.fensarel.nwapp_ds.bean.station.BoundaryData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.litepal.LitePal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application class. It starts LitePal and holds the data sets that ship with the app under
 * assets/data: administrative and basin outlines, river lines, the weather-code table, the
 * update records and the station list. Each data set is read from its asset on first use and
 * kept for the life of the process. The getters are called from worker threads as well as the
 * main thread, so the reading is synchronized.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    private static final Gson gson = new Gson();

    /**
     * The data sets read so far, by asset name.
     */
    private static final Map<String, Object> loaded = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LitePal.initialize(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    /**
     * Reads a UTF-8 text asset whole.
     */
    private static String readAsset(String name) {
        try (InputStream in = instance.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException("cannot read asset " + name, e);
        }
    }

    /**
     * The asset data/name read as type (a fastjson JSONObject where type is JSONObject) on the
     * first call and kept.
     */
    @SuppressWarnings("unchecked")
    private static synchronized <T> T load(String name, Type type) {
        Object value = loaded.get(name);
        if (value == null) {
            String text = readAsset("data/" + name);
            value = type == JSONObject.class ? JSON.parseObject(text) : gson.fromJson(text, type);
            loaded.put(name, value);
        }
        return (T) value;
    }

    /**
     * Outlines of Hubei's cities, one ring of lat/lon points per city.
     */
    public static BoundaryData getAutoStationCity() {
        return load("autostation_city.json", BoundaryData.class);
    }

    /**
     * Outlines of the counties and districts of the cities the app serves, one ring per county.
     */
    public static BoundaryData getAutoStationCounty() {
        return load("autostation_county.json", BoundaryData.class);
    }

    /**
     * Outlines of the counties along the Yangtze (长江流域), one ring per county.
     */
    public static BoundaryData getCjlyCounty() {
        return load("cjly_county.json", BoundaryData.class);
    }

    /**
     * Outline of central China (华中); each ring is a list of [lon, lat] pairs.
     */
    public static HuaZhongBound getHuaZhong() {
        return load("huazhong.json", HuaZhongBound.class);
    }

    /**
     * 孝感's counties, one MultiPolygon feature each.
     */
    public static CountyResponse getXiaoganCounty() {
        return load("xiaogan_county.json", CountyResponse.class);
    }

    /**
     * 孝感's river basins (流域), one Polygon feature each.
     */
    public static ContourHuangshiResponse getXiaoganLiuyu() {
        return load("xiaogan_liuyu.json", ContourHuangshiResponse.class);
    }

    /**
     * River lines, one LineString feature per river.
     */
    public static RiverLineResponse getContourHuangshiResponse() {
        return load("river_line.json", RiverLineResponse.class);
    }

    /**
     * 江夏's three areas: monitorGeo (监测区), warnGeo (预警区) and dutyGeo (责任区, the district
     * itself), each a collection of Polygon features.
     */
    public static JxThreeAreaResponse getJxThreeArea() {
        return load("jx_three_area.json", JxThreeAreaResponse.class);
    }

    /**
     * 江夏's streets (街道), one closed LineString feature each.
     */
    public static JxStreenResponse getJxStreet() {
        return load("jx_street.json", JxStreenResponse.class);
    }

    /**
     * 江夏's city circle (城市圈) as Polygon features.
     */
    public static JxCsqResponse getJiangXiazb() {
        return load("jx_csq.json", JxCsqResponse.class);
    }

    /**
     * 江夏's urban ring as a GeoJSON FeatureCollection whose first feature is a LineString.
     */
    public static JSONObject getJiangXiaChengShiQuan() {
        return load("jx_chengshiquan.json", JSONObject.class);
    }

    /**
     * 宜昌's urban ring as a GeoJSON FeatureCollection whose first feature is a LineString.
     */
    public static JSONObject getYiChangChengShiQuan() {
        return load("yc_chengshiquan.json", JSONObject.class);
    }

    /**
     * 东宝区 as one MultiPolygon feature.
     */
    public static DBResponse getDB() {
        return load("db.json", DBResponse.class);
    }

    /**
     * 东宝区's towns and streets, one Polygon feature each.
     */
    public static DbTownResponse getDbTown() {
        return load("db_town.json", DbTownResponse.class);
    }

    /**
     * 荆门's counties and districts, one MultiPolygon feature each.
     */
    public static JMResponse getJM() {
        return load("jm.json", JMResponse.class);
    }

    /**
     * 郧西县 as one closed LineString feature.
     */
    public static CountyYXResponse getCountyYX() {
        return load("county_yx.json", CountyYXResponse.class);
    }

    /**
     * The 汉江 basin (汉江流域) as one MultiPolygon feature.
     */
    public static HjlyResponse getHjly() {
        return load("hjly.json", HjlyResponse.class);
    }

    /**
     * 保康县 as a Polygon feature.
     */
    public static BSResponse getBS() {
        return load("bs.json", BSResponse.class);
    }

    /**
     * Present-weather codes, two digits ("00" to "99"), to their names.
     */
    public static Map<String, String> getWeatherCodes() {
        return load("weather_codes.json", new TypeToken<Map<String, String>>() {
        }.getType());
    }

    private static Map<String, List<UpdateRecord>> getUpdateRecords() {
        return load("update_records.json", new TypeToken<Map<String, List<UpdateRecord>>>() {
        }.getType());
    }

    /**
     * The update log shown to most users, newest first.
     */
    public static List<UpdateRecord> getUpdateRecordList() {
        return getUpdateRecords().get("default");
    }

    /**
     * The update log shown to 东宝区 users, newest first.
     */
    public static List<UpdateRecord> getUpdateRecordListDb() {
        return getUpdateRecords().get("db");
    }

    /**
     * The update log shown to 荆门 users, newest first.
     */
    public static List<UpdateRecord> getUpdateRecordListJM() {
        return getUpdateRecords().get("jm");
    }

    /**
     * The stations offered by the station search, by id and name.
     */
    public static List<StationInfo> getStationInfo() {
        return load("station_info.json", new TypeToken<List<StationInfo>>() {
        }.getType());
    }

    /**
     * District adcode to the stations in that district, each as "id,name".
     */
    public static Map<String, ArrayList> getCityCode() {
        return load("city_code.json", new TypeToken<Map<String, ArrayList<String>>>() {
        }.getType());
    }

    /**
     * The 华中 outline: bound holds rings, each a list of [lon, lat] pairs.
     */
    public static class HuaZhongBound {
        private List<List<List<Double>>> bound;

        public List<List<List<Double>>> getBound() {
            return bound;
        }
    }
}
