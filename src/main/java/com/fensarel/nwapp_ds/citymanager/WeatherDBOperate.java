/*
 * Stores the managed cities in one SQLite table through a private SQLiteOpenHelper, keyed in
 * practice by city name. saveCityManage tries an update by name first and inserts only when no row
 * matched, and deleteCityManage removes rows by name. loadCityManages rebuilds CityManageNew
 * objects with the located row first and the rest in id order. The public methods are synchronized
 * on the instance, so an update and its follow-up insert run without another call in between.
 */
package com.fensarel.nwapp_ds.citymanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fensarel.nwapp_ds.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The managed cities, in the database city_manage.db. A city is known by its name: saving a city
 * already stored updates it in place, any other is added at the end. The located city
 * ("自动定位") always comes first.
 */
public class WeatherDBOperate {

    /**
     * Must match the value CityManagerActivity checks, or the located city loses its place at the
     * top.
     */
    private static final String LOCATION = "自动定位";
    private static final String TABLE = "city_manage";

    private static WeatherDBOperate instance;

    private final Context context;
    private final Helper helper;

    private WeatherDBOperate(Context context) {
        this.context = context;
        helper = new Helper(context);
    }

    /**
     * The store of the running application; a new application (as each Robolectric test has)
     * gets its own.
     */
    public static synchronized WeatherDBOperate getInstance() {
        Context current = MyApplication.getContext();
        if (instance == null || instance.context != current) {
            instance = new WeatherDBOperate(current);
        }
        return instance;
    }

    public synchronized void saveCityManage(CityManageNew city) {
        ContentValues values = new ContentValues();
        values.put("city_name", city.getCityName());
        values.put("temp", city.getTemp());
        values.put("weather_type", city.getWeatherType());
        values.put("weather_code", city.getWeatherCode());
        values.put("lat", city.getLat());
        values.put("lon", city.getLon());
        values.put("city_code", city.getCityCode());
        values.put("location_city", city.getLocationCity());
        // SQLite has no boolean column, so hubei is stored as 1 or 0 and read back by comparing
        // with 1.
        values.put("hubei", city.isHubei() ? 1 : 0);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Every column is rewritten, so an update replaces the weather and position but keeps the
        // row's id and thus its place in the list.
        int updated = db.update(TABLE, values, "city_name = ?", new String[]{city.getCityName()});
        if (updated == 0) {
            // A new row gets the next AUTOINCREMENT id, which places it after every other ordinary
            // city.
            db.insert(TABLE, null, values);
        }
    }

    public synchronized void deleteCityManage(CityManageNew city) {
        // Every row with this name is removed, whether there is one or several.
        helper.getWritableDatabase().delete(TABLE, "city_name = ?", new String[]{city.getCityName()});
    }

    /**
     * The stored cities, the located city first, then in the order they were added.
     */
    public synchronized List<CityManageNew> loadCityManages() {
        List<CityManageNew> list = new ArrayList<>();
        // Sorting on the CASE result puts the located row first and the rest by id: rows with id 1
        // "武汉", id 2 located and id 3 "宜昌" load as located, 武汉, 宜昌.
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT city_name, temp, weather_type, weather_code, lat, lon, city_code, location_city, hubei FROM "
                        + TABLE + " ORDER BY CASE WHEN location_city = ? THEN 0 ELSE 1 END, id",
                new String[]{LOCATION});
        try {
            while (cursor.moveToNext()) {
                CityManageNew city = new CityManageNew();
                city.setCityName(cursor.getString(0));
                city.setTemp(cursor.getString(1));
                city.setWeatherType(cursor.getString(2));
                city.setWeatherCode(cursor.getString(3));
                city.setLat(cursor.getDouble(4));
                city.setLon(cursor.getDouble(5));
                city.setCityCode(cursor.getString(6));
                city.setLocationCity(cursor.getString(7));
                city.setHubei(cursor.getInt(8) == 1);
                list.add(city);
            }
        } finally {
            // Closing in finally releases the cursor even when a read throws.
            cursor.close();
        }
        return list;
    }

    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            // Version 1 is the only version, so onUpgrade is never reached and onCreate builds the
            // table on first open.
            super(context, "city_manage.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, city_name TEXT, temp TEXT, "
                    + "weather_type TEXT, weather_code TEXT, lat REAL, lon REAL, city_code TEXT, "
                    + "location_city TEXT, hubei INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
