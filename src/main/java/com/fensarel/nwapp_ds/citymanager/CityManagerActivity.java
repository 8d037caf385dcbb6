/*
 * Lists the managed cities from WeatherDBOperate and lets the user pick, add or remove one. Adding
 * runs two requests in a row: findByAreaNameNew gives the area's bounding box, and that box's
 * centre is then passed to currentWeatherByLatLon. Only the second reply's callback writes the
 * city and reloads the list. cityList mirrors the database after every load and backs both the
 * adapter and the duplicate-name check. The result code is whatever setResult set last, so picking
 * a city after an addition replaces the earlier RESULT_OK.
 */
package com.fensarel.nwapp_ds.citymanager;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.FindArea;
import com.fensarel.nwapp_ds.bean.live.CurrentWeather;
import com.fensarel.nwapp_ds.bean.live.Message;
import com.fensarel.nwapp_ds.cache.DefaultCity;
import com.fensarel.nwapp_ds.cache.LocationCache;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.Services;

import java.util.ArrayList;
import java.util.List;

/**
 * The cities the home pages page through (WeatherDBOperate), with their current weather. Picking
 * a city makes it the default city and returns RESULT_OK; picking the located city ("自动定位")
 * returns 10. A city is added from the Hubei areas of home_city_names, placed at the centre of the
 * area the server finds under that name, with the weather there; any city but the located one
 * can be removed. After an addition or removal the screen returns RESULT_OK, so the homes reload.
 */
public class CityManagerActivity extends BaseToolBarActivity {

    /**
     * Returned when the located city is picked. Unlike other picks, it leaves the default city in
     * LocationCache as it was.
     */
    public static final int RESULT_LOCATION = 10;
    /**
     * Must equal the marker WeatherDBOperate uses to put the located city first.
     */
    private static final String LOCATION = "自动定位";

    /**
     * Reloaded wholesale from the database by loadCities; the adapter and addCity read only this
     * copy.
     */
    private final List<CityManageNew> cityList = new ArrayList<>();
    private ListView lvCity;
    private TextView tvAdd;
    private CityAdapter adapter;

    public CityManagerActivity() {
        super(R.layout.activity_city_manager, R.string.home_city_manager);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        lvCity = findViewById(R.id.city_manager_lv);
        tvAdd = findViewById(R.id.city_manager_tv_add);
        adapter = new CityAdapter();
        lvCity.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        super.setListener();
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes cityList directly, since the adapter shows that list in
                // order.
                pickCity(cityList.get(position));
            }
        });
        tvAdd.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // loadCities calls notifyDataSetChanged on adapter, so it relies on initView having
        // created the adapter first.
        loadCities();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.city_manager_tv_add) {
            showAddDialog();
        }
    }

    private void loadCities() {
        cityList.clear();
        cityList.addAll(WeatherDBOperate.getInstance().loadCityManages());
        adapter.notifyDataSetChanged();
    }

    private static boolean isLocation(CityManageNew city) {
        return LOCATION.equals(city.getLocationCity());
    }

    private void pickCity(CityManageNew city) {
        if (isLocation(city)) {
            setResult(RESULT_LOCATION);
        } else {
            // Only an ordinary city becomes the default city, stored by its name, code and
            // position.
            LocationCache.put(city);
            setResult(RESULT_OK);
        }
        finish();
    }

    private void showAddDialog() {
        final String[] names = getResources().getStringArray(R.array.home_city_names);
        new AlertDialog.Builder(this)
                .setTitle("添加城市")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        addCity(names[which]);
                    }
                })
                .show();
    }

    private void addCity(final String name) {
        // Names are compared exactly against the cities loaded last. A second tap before the first
        // addition finishes passes this check, and the name-keyed save then updates that row
        // instead of adding another.
        for (CityManageNew city : cityList) {
            if (name.equals(city.getCityName())) {
                showToast(name + "已添加");
                return;
            }
        }
        Services.getMonitorService().findByAreaNameNew(name).enqueue(new DefaultCallBack<FindArea>(this) {
            @Override
            protected void onSuccess(FindArea area) {
                // A missing or an empty feature list ends here without any change.
                if (area.getFeatures() == null || area.getFeatures().isEmpty()) {
                    showToast("未找到" + name);
                    return;
                }
                // Only the first feature is used when several areas match the name.
                FindArea.Properties properties = area.getFeatures().get(0).getProperties();
                // The city sits at the centre of the area's box: minLat 29.0 and maxLat 31.0 give
                // lat 30.0, and the longitude is found the same way.
                double lat = (properties.getMinLat() + properties.getMaxLat()) / 2;
                double lon = (properties.getMinLon() + properties.getMaxLon()) / 2;
                saveCity(name, properties.getAdcode(), lat, lon);
            }
        });
    }

    private void saveCity(final String name, final String adCode, final double lat, final double lon) {
        Services.getMonitorService().currentWeatherByLatLon(lat, lon).enqueue(new DefaultCallBack<Message>(this) {
            @Override
            protected void onSuccess(Message result) {
                CurrentWeather weather = result.getResult();
                CityManageNew city = new CityManageNew();
                city.setCityName(name);
                city.setCityCode(adCode);
                city.setLat(lat);
                city.setLon(lon);
                // These placeholders stay when the reply has no weather, no main data or no
                // weather description, so the city is saved either way.
                city.setTemp("--℃");
                city.setWeatherType("暂无");
                city.setWeatherCode("0");
                if (weather != null) {
                    if (weather.getMain() != null) {
                        float temp = weather.getMain().getTemperature();
                        // Values outside (-999, 999] leave "--℃". A float is appended as it is, so
                        // 23 becomes "23.0℃".
                        if (temp <= 999 && temp > -999) {
                            city.setTemp(temp + "℃");
                        }
                    }
                    if (weather.getWeather() != null) {
                        city.setWeatherType(weather.getWeather().getWeatherMsg());
                        city.setWeatherCode(weather.getWeather().getWeatherCode());
                    }
                    // hubei is true only when the reply names a province containing "湖北"; a
                    // missing local part counts as false.
                    city.setHubei(weather.getLocal() != null && weather.getLocal().getProvince() != null
                            && weather.getLocal().getProvince().contains("湖北"));
                }
                // Saving before reloading makes the new city appear at the end of the list, behind
                // the located city.
                WeatherDBOperate.getInstance().saveCityManage(city);
                setResult(RESULT_OK);
                loadCities();
            }
        });
    }

    private void removeCity(CityManageNew city) {
        // Deletes every stored row with this name. The located row has no delete button, so it is
        // never removed here.
        WeatherDBOperate.getInstance().deleteCityManage(city);
        setResult(RESULT_OK);
        loadCities();
    }

    private class CityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cityList.size();
        }

        @Override
        public CityManageNew getItem(int position) {
            return cityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every view field below is set on each bind, including the
            // delete button's visibility and listener.
            if (convertView == null) {
                convertView = LayoutInflater.from(CityManagerActivity.this).inflate(R.layout.item_city_manager, parent, false);
            }
            final CityManageNew city = getItem(position);
            String name = city.getCityName();
            if (isLocation(city)) {
                // The located row shows the cached district or city name, read from
                // SharedPreferences on each bind, or "自动定位" before any location. Either is
                // followed by "（定位）".
                DefaultCity location = LocationCache.getLocationCity();
                name = (location != null ? location.getCityName() : LOCATION) + "（定位）";
            }
            ((TextView) convertView.findViewById(R.id.item_city_tv_name)).setText(name);
            ((TextView) convertView.findViewById(R.id.item_city_tv_weather)).setText(city.getWeatherType() + " " + city.getTemp());
            TextView tvDelete = convertView.findViewById(R.id.item_city_tv_delete);
            tvDelete.setVisibility(isLocation(city) ? View.GONE : View.VISIBLE);
            // A new listener on each bind captures this row's city, so a recycled view never
            // deletes the city it showed before.
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeCity(city);
                }
            });
            return convertView;
        }
    }
}
