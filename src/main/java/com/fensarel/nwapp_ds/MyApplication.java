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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The application class. It starts LitePal and holds the data sets that ship with the app under
 * assets/data: administrative and basin outlines, river lines, the weather-code table, the
 * update records and the station list. Each data set is read from its asset on first use and
 * kept for the life of the process. The getters are called from worker threads as well as the
 * main thread, so they are synchronized.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    private static final Gson gson = new Gson();

    private static BoundaryData autoStationCity;
    private static BoundaryData autoStationCounty;
    private static BoundaryData cjlyCounty;
    private static HuaZhongBound huaZhong;
    private static CountyResponse xiaoganCounty;
    private static ContourHuangshiResponse xiaoganLiuyu;
    private static RiverLineResponse riverLine;
    private static JxThreeAreaResponse jxThreeArea;
    private static JxStreenResponse jxStreet;
    private static JxCsqResponse jiangXiazb;
    private static JSONObject jiangXiaChengShiQuan;
    private static JSONObject yiChangChengShiQuan;
    private static DBResponse db;
    private static DbTownResponse dbTown;
    private static JMResponse jm;
    private static CountyYXResponse countyYX;
    private static HjlyResponse hjly;
    private static BSResponse bs;
    private static Map<String, String> weatherCodes;
    private static Map<String, List<UpdateRecord>> updateRecords;
    private static List<StationInfo> stationInfo;
    private static Map<String, ArrayList> cityCode;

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

    private static <T> T load(String name, Class<T> type) {
        return gson.fromJson(readAsset("data/" + name), type);
    }

    /**
     * Outlines of Hubei's cities, one ring of lat/lon points per city.
     */
    public static synchronized BoundaryData getAutoStationCity() {
        if (autoStationCity == null) {
            autoStationCity = load("autostation_city.json", BoundaryData.class);
        }
        return autoStationCity;
    }

    /**
     * Outlines of the counties and districts of the cities the app serves, one ring per county.
     */
    public static synchronized BoundaryData getAutoStationCounty() {
        if (autoStationCounty == null) {
            autoStationCounty = load("autostation_county.json", BoundaryData.class);
        }
        return autoStationCounty;
    }

    /**
     * Outlines of the counties along the Yangtze (长江流域), one ring per county.
     */
    public static synchronized BoundaryData getCjlyCounty() {
        if (cjlyCounty == null) {
            cjlyCounty = load("cjly_county.json", BoundaryData.class);
        }
        return cjlyCounty;
    }

    /**
     * Outline of central China (华中); each ring is a list of [lon, lat] pairs.
     */
    public static synchronized HuaZhongBound getHuaZhong() {
        if (huaZhong == null) {
            huaZhong = load("huazhong.json", HuaZhongBound.class);
        }
        return huaZhong;
    }

    /**
     * 孝感's counties, one MultiPolygon feature each.
     */
    public static synchronized CountyResponse getXiaoganCounty() {
        if (xiaoganCounty == null) {
            xiaoganCounty = load("xiaogan_county.json", CountyResponse.class);
        }
        return xiaoganCounty;
    }

    /**
     * 孝感's river basins (流域), one Polygon feature each.
     */
    public static synchronized ContourHuangshiResponse getXiaoganLiuyu() {
        if (xiaoganLiuyu == null) {
            xiaoganLiuyu = load("xiaogan_liuyu.json", ContourHuangshiResponse.class);
        }
        return xiaoganLiuyu;
    }

    /**
     * River lines, one LineString feature per river.
     */
    public static synchronized RiverLineResponse getContourHuangshiResponse() {
        if (riverLine == null) {
            riverLine = load("river_line.json", RiverLineResponse.class);
        }
        return riverLine;
    }

    /**
     * 江夏's three areas: monitorGeo (监测区), warnGeo (预警区) and dutyGeo (责任区, the district
     * itself), each a collection of Polygon features.
     */
    public static synchronized JxThreeAreaResponse getJxThreeArea() {
        if (jxThreeArea == null) {
            jxThreeArea = load("jx_three_area.json", JxThreeAreaResponse.class);
        }
        return jxThreeArea;
    }

    /**
     * 江夏's streets (街道), one closed LineString feature each.
     */
    public static synchronized JxStreenResponse getJxStreet() {
        if (jxStreet == null) {
            jxStreet = load("jx_street.json", JxStreenResponse.class);
        }
        return jxStreet;
    }

    /**
     * 江夏's city circle (城市圈) as Polygon features.
     */
    public static synchronized JxCsqResponse getJiangXiazb() {
        if (jiangXiazb == null) {
            jiangXiazb = load("jx_csq.json", JxCsqResponse.class);
        }
        return jiangXiazb;
    }

    /**
     * 江夏's urban ring as a GeoJSON FeatureCollection whose first feature is a LineString.
     */
    public static synchronized JSONObject getJiangXiaChengShiQuan() {
        if (jiangXiaChengShiQuan == null) {
            jiangXiaChengShiQuan = JSON.parseObject(readAsset("data/jx_chengshiquan.json"));
        }
        return jiangXiaChengShiQuan;
    }

    /**
     * 宜昌's urban ring as a GeoJSON FeatureCollection whose first feature is a LineString.
     */
    public static synchronized JSONObject getYiChangChengShiQuan() {
        if (yiChangChengShiQuan == null) {
            yiChangChengShiQuan = JSON.parseObject(readAsset("data/yc_chengshiquan.json"));
        }
        return yiChangChengShiQuan;
    }

    /**
     * 东宝区 as one MultiPolygon feature.
     */
    public static synchronized DBResponse getDB() {
        if (db == null) {
            db = load("db.json", DBResponse.class);
        }
        return db;
    }

    /**
     * 东宝区's towns and streets, one Polygon feature each.
     */
    public static synchronized DbTownResponse getDbTown() {
        if (dbTown == null) {
            dbTown = load("db_town.json", DbTownResponse.class);
        }
        return dbTown;
    }

    /**
     * 荆门's counties and districts, one MultiPolygon feature each.
     */
    public static synchronized JMResponse getJM() {
        if (jm == null) {
            jm = load("jm.json", JMResponse.class);
        }
        return jm;
    }

    /**
     * 郧西县 as one closed LineString feature.
     */
    public static synchronized CountyYXResponse getCountyYX() {
        if (countyYX == null) {
            countyYX = load("county_yx.json", CountyYXResponse.class);
        }
        return countyYX;
    }

    /**
     * The 汉江 basin (汉江流域) as one MultiPolygon feature.
     */
    public static synchronized HjlyResponse getHjly() {
        if (hjly == null) {
            hjly = load("hjly.json", HjlyResponse.class);
        }
        return hjly;
    }

    /**
     * 保康县 as a Polygon feature.
     */
    public static synchronized BSResponse getBS() {
        if (bs == null) {
            bs = load("bs.json", BSResponse.class);
        }
        return bs;
    }

    /**
     * Present-weather codes, two digits ("00" to "99"), to their names.
     */
    public static synchronized Map<String, String> getWeatherCodes() {
        if (weatherCodes == null) {
            weatherCodes = gson.fromJson(readAsset("data/weather_codes.json"),
                    new TypeToken<Map<String, String>>() {
                    }.getType());
        }
        return weatherCodes;
    }

    private static Map<String, List<UpdateRecord>> getUpdateRecords() {
        if (updateRecords == null) {
            updateRecords = gson.fromJson(readAsset("data/update_records.json"),
                    new TypeToken<Map<String, List<UpdateRecord>>>() {
                    }.getType());
        }
        return updateRecords;
    }

    /**
     * The update log shown to most users, newest first.
     */
    public static synchronized List<UpdateRecord> getUpdateRecordList() {
        return getUpdateRecords().get("default");
    }

    /**
     * The update log shown to 东宝区 users, newest first.
     */
    public static synchronized List<UpdateRecord> getUpdateRecordListDb() {
        return getUpdateRecords().get("db");
    }

    /**
     * The update log shown to 荆门 users, newest first.
     */
    public static synchronized List<UpdateRecord> getUpdateRecordListJM() {
        return getUpdateRecords().get("jm");
    }

    /**
     * The stations offered by the station search, by id and name.
     */
    public static synchronized List<StationInfo> getStationInfo() {
        if (stationInfo == null) {
            stationInfo = gson.fromJson(readAsset("data/station_info.json"),
                    new TypeToken<List<StationInfo>>() {
                    }.getType());
        }
        return stationInfo;
    }

    /**
     * District adcode to the stations in that district, each as "id,name".
     */
    public static synchronized Map<String, ArrayList> getCityCode() {
        if (cityCode == null) {
            cityCode = gson.fromJson(readAsset("data/city_code.json"),
                    new TypeToken<Map<String, ArrayList<String>>>() {
                    }.getType());
        }
        return cityCode;
    }

    /**
     * The 华中 outline: bound holds rings, each a list of [lon, lat] pairs.
     */
    public static class HuaZhongBound {
        private List<List<List<Double>>> bound;

        public List<List<List<Double>>> getBound() {
            return bound;
        }

        public void setBound(List<List<List<Double>>> bound) {
            this.bound = bound;
        }
    }
}
