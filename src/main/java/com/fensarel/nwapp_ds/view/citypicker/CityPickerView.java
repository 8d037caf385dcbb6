/*
 * Reads a province list, each province holding cities and each city holding districts, from a JSON
 * asset with Gson in init. It then builds the three NumberPicker wheels for each dialog it shows.
 * Changing the province refills the city and district wheels, and changing the city refills the
 * district wheel, always starting from the first entry. OK maps the three wheel positions back to
 * the beans; an empty level reports null.
 */
package com.fensarel.nwapp_ds.view.citypicker;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import com.fensarel.nwapp_ds.view.citypicker.bean.CityBean;
import com.fensarel.nwapp_ds.view.citypicker.bean.DistrictBean;
import com.fensarel.nwapp_ds.view.citypicker.bean.ProvinceBean;
import com.fensarel.nwapp_ds.view.citypicker.citywheel.CityConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A province -> city -> district picker: a dialog with three wheels, each following the one
 * before it; OK reports the three chosen, cancel reports nothing. The places come from the asset
 * data/citypicker_hubei.json (Hubei's cities and their districts, by administrative code).
 */
public class CityPickerView {

    private static final String DATA = "data/citypicker_hubei.json";

    /**
     * Set in init, which has to run before showCityPicker because the wheels and the dialog are
     * built with it.
     */
    private Context context;
    /**
     * Stays empty if the asset cannot be read or parsed, and showCityPicker then shows nothing.
     */
    private List<ProvinceBean> provinces = new ArrayList<>();
    /**
     * The default config built here; this class reads only its title.
     */
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;

    /**
     * Loads the places; call before showCityPicker.
     */
    public void init(Context context) {
        this.context = context;
        try (InputStream in = context.getAssets().open(DATA)) {
            // The JSON must be a top-level array of provinces; Gson fills each province's city
            // list and each city's list of districts.
            List<ProvinceBean> list = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<List<ProvinceBean>>() {
                    }.getType());
            if (list != null) {
                provinces = list;
            }
        } catch (Exception e) {
            // Any failure is only logged, so the picker stays empty rather than crashing.
            e.printStackTrace();
        }
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        // With no data no dialog is shown and neither listener method is called.
        if (provinces.isEmpty()) {
            return;
        }
        final NumberPicker provincePicker = new NumberPicker(context);
        final NumberPicker cityPicker = new NumberPicker(context);
        final NumberPicker districtPicker = new NumberPicker(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // The same weighted params give the three wheels equal shares of the width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        layout.addView(provincePicker, params);
        layout.addView(cityPicker, params);
        layout.addView(districtPicker, params);

        setNames(provincePicker, provinceNames());
        // The first province's cities and that city's districts are filled in before the dialog
        // opens, just as a later province change would fill them.
        showCities(cityPicker, districtPicker, 0);
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showCities(cityPicker, districtPicker, newVal);
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The province wheel's current value picks the city list again, so the district
                // wheel always follows the pair shown.
                showDistricts(districtPicker, getCities(provincePicker.getValue()), newVal);
            }
        });

        new AlertDialog.Builder(context)
                .setTitle(config.getTitle())
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener == null) {
                            return;
                        }
                        // Each wheel's value is an index into the list it was last filled from; a
                        // wheel showing only "-" maps to a null city or district.
                        ProvinceBean province = provinces.get(provincePicker.getValue());
                        List<CityBean> cities = getCities(provincePicker.getValue());
                        CityBean city = cities.isEmpty() ? null : cities.get(cityPicker.getValue());
                        List<DistrictBean> districts = getDistricts(city);
                        DistrictBean district = districts.isEmpty() ? null : districts.get(districtPicker.getValue());
                        listener.onSelected(province, city, district);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .show();
    }

    private String[] provinceNames() {
        String[] names = new String[provinces.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = provinces.get(i).getName();
        }
        return names;
    }

    private List<CityBean> getCities(int provinceIndex) {
        List<CityBean> cities = provinces.get(provinceIndex).getCityList();
        // A province without cities gives an empty list, so callers do not have to check for null.
        return cities == null ? new ArrayList<CityBean>() : cities;
    }

    private static List<DistrictBean> getDistricts(CityBean city) {
        // A city's districts come from its getCityList; a null city or a missing list gives an
        // empty one.
        return city == null || city.getCityList() == null ? new ArrayList<DistrictBean>() : city.getCityList();
    }

    private void showCities(NumberPicker cityPicker, NumberPicker districtPicker, int provinceIndex) {
        List<CityBean> cities = getCities(provinceIndex);
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).getName();
        }
        setNames(cityPicker, names);
        showDistricts(districtPicker, cities, 0);
    }

    private static void showDistricts(NumberPicker districtPicker, List<CityBean> cities, int cityIndex) {
        // With no cities the district wheel shows only "-".
        List<DistrictBean> districts = cities.isEmpty() ? new ArrayList<DistrictBean>() : getDistricts(cities.get(cityIndex));
        String[] names = new String[districts.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = districts.get(i).getName();
        }
        setNames(districtPicker, names);
    }

    /**
     * Shows the names on the wheel, the first one chosen (a single "-" when there are none).
     */
    private static void setNames(NumberPicker picker, String[] names) {
        if (names.length == 0) {
            names = new String[]{"-"};
        }
        // The old names are cleared before the range changes, so a shorter old array is never
        // matched against a larger new range.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        // Every refill starts on the first entry, which keeps the lower wheels consistent with the
        // index that the listeners pass on.
        picker.setValue(0);
        // Set after the values, because whether the wheel can wrap depends on the range it now
        // holds.
        picker.setWrapSelectorWheel(false);
    }
}
