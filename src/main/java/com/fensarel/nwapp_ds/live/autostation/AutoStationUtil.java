/*
 * Helpers for the auto-station live screens: some turn activity input into map geometry, request
 * times and yes/no answers, and others open detail and missing-station dialogs. Each show method
 * builds a fresh Bundle, stores the data bean with putSerializable plus some string keys, attaches
 * it with setArguments and then shows the dialog through the activity's support FragmentManager,
 * so the arguments are in place before the dialog is created. The predicate helpers only compare
 * radio-button ids or fixed strings and keep no state; the only shared state is the static
 * lonlatMap.
 */
package com.fensarel.nwapp_ds.live.autostation;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.bean.live.StaInfoEntity;
import com.fensarel.nwapp_ds.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_ds.bean.live.SurfComprehAbsent;
import com.fensarel.nwapp_ds.bean.live.SurfComprehData;
import com.fensarel.nwapp_ds.bean.live.SurfData;
import com.fensarel.nwapp_ds.live.traffic.dialog.AutoStationAnytimeElementHourDialog;
import com.fensarel.nwapp_ds.live.traffic.dialog.AutoStationAnytimeElementMinuteDialog;
import com.fensarel.nwapp_ds.live.traffic.dialog.AutoStationComprehensiveDialog;
import com.fensarel.nwapp_ds.live.traffic.dialog.AutoStationEZElementHourDialog;
import com.fensarel.nwapp_ds.live.traffic.dialog.AutoStationEZElementMinuteDialog;
import com.fensarel.nwapp_ds.live.traffic.dialog.AutoStationElementHourDialog;
import com.fensarel.nwapp_ds.live.traffic.dialog.AutoStationElementMinuteDialog;
import com.fensarel.nwapp_ds.live.traffic.dialog.AutoStationElementOneMinuteDialog;
import com.fensarel.nwapp_ds.live.traffic.dialog.AutoStationLackInfoDialog;
import com.fensarel.nwapp_ds.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoStationUtil {

    // Shifts the given corner coordinates by a region-specific offset; unknown regions keep them unchanged
    public static LatLngBounds getColorMapBound(String adcode, float height, float width, float south, float north) {
        // Offsets stay 0 for any adcode not listed in the switch, so the result then equals the
        // raw inputs; a null adcode throws NullPointerException at the switch itself.
        float dTop = 0f;
        float dBottom = 0f;
        float dLeft = 0f;
        float dRight = 0f;
        switch (adcode) {
            case "hz":
                dLeft = -0.6f;
                dBottom = 0.2f;
                dRight = 0.1f;
                dTop = 0.35f;
                break;
            case "hb":
                dLeft = -0.45000002f;
                dBottom = -0.6f;
                dTop = -0.15f;
                dRight = 0.55f;
                break;
            case "cjly":
                dTop = 3.55f;
                dLeft = -4.1f;
                dRight = 1.75f;
                dBottom = -1.5500001f;
                break;
        }
        // dLeft and dBottom shift the first corner and dTop and dRight the second; for "hz" with
        // height 30 and width 120 the first corner comes out at about (29.4, 120.2).
        return new LatLngBounds(new LatLng(height + dLeft, width + dBottom), new LatLng(south + dTop, north + dRight));
    }

    /**
     * Holds four floats per key, filled once by the static block when the class loads; the map is
     * public, static and mutable, so an entry changed by one caller is seen by every other.
     */
    public static Map<String, float[]> lonlatMap = new HashMap<>();

    static {
        lonlatMap.put("hb", new float[]{26.996548f, 107.00403f, 34.99932f, 117.00566f});
        lonlatMap.put("Z9270", new float[]{28.448612f, 111.98753f, 32.57891f, 116.788284f});
        lonlatMap.put("Z9717", new float[]{28.65859f, 108.95728f, 32.788975f, 113.76198f});
        lonlatMap.put("Z9718", new float[]{28.218412f, 106.86982f, 32.348675f, 111.65278f});
        lonlatMap.put("Z9719", new float[]{30.531466f, 108.29841f, 34.661938f, 113.20934f});
        lonlatMap.put("Z9722", new float[]{29.649263f, 110.96514f, 33.77948f, 115.82544f});
        lonlatMap.put("Z9060", new float[]{29.54312f, 107.9192f, 33.673473f, 112.76805f});
        lonlatMap.put("Z9716", new float[]{28.28361f, 109.760735f, 32.413754f, 114.54431f});
        lonlatMap.put("Z9710", new float[]{30.132383f, 109.777855f, 34.26255f, 114.66746f});
        lonlatMap.put("Z9713", new float[]{29.326162f, 112.97161f, 33.456406f, 117.81857f});
    }


    /**
     * Builds the "type" argument as type, underscore, index (type "a" with index "2" gives "a_2"),
     * and also keeps the bare type under "hourType" next to the time range.
     */
    public static void showAnytimeElementMinuteDialog(AppCompatActivity activity, SurfAnyTimeData surfData, String type, String index, String startTime, String endTime) {
        AutoStationAnytimeElementMinuteDialog dialog = new AutoStationAnytimeElementMinuteDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", surfData);
        bundle.putString("type", type + "_" + index);
        bundle.putString("hourType", type);
        bundle.putString("startTime", startTime);
        bundle.putString("endTime", endTime);
        dialog.setArguments(bundle);
        dialog.show(activity.getSupportFragmentManager(), "anytimeElementContentDialog");
    }

    /**
     * Takes the same arguments as the six-parameter overload plus dataType, stored under
     * "typeName"; both overloads show with the tag "anytimeElementContentDialog".
     */
    public static void showAnytimeElementHourDialog(AppCompatActivity activity, SurfAnyTimeData surfData, String type, String index, String startTime, String endTime, String dataType) {
        AutoStationAnytimeElementHourDialog dialog = new AutoStationAnytimeElementHourDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", surfData);
        bundle.putString("type", type + "_" + index);
        bundle.putString("hourType", type);
        bundle.putString("startTime", startTime);
        bundle.putString("endTime", endTime);
        bundle.putString("typeName", dataType);
        dialog.setArguments(bundle);
        dialog.show(activity.getSupportFragmentManager(), "anytimeElementContentDialog");
    }

    public static void showAnytimeElementHourDialog(AppCompatActivity activity, SurfAnyTimeData surfData, String type, String index, String startTime, String endTime) {
        AutoStationAnytimeElementHourDialog dialog = new AutoStationAnytimeElementHourDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", surfData);
        bundle.putString("type", type + "_" + index);
        bundle.putString("hourType", type);
        bundle.putString("startTime", startTime);
        bundle.putString("endTime", endTime);
        dialog.setArguments(bundle);
        dialog.show(activity.getSupportFragmentManager(), "anytimeElementContentDialog");
    }

    /**
     * Passes only the bean and the combined "type" key; the tag "elementContentMinuteDialog" is
     * shared with the EZ, one-minute and comprehensive dialogs, so a lookup by tag cannot tell
     * these apart.
     */
    public static void showElementMinuteDialog(AppCompatActivity activity, SurfData surfData, String type, String index) {
        AutoStationElementMinuteDialog dialog = new AutoStationElementMinuteDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", surfData);
        bundle.putString("type", type + "_" + index);
        dialog.setArguments(bundle);
        dialog.show(activity.getSupportFragmentManager(), "elementContentMinuteDialog");
    }

    public static void showEZElementMinuteDialog(AppCompatActivity activity, SurfData surfData, String type, String index) {
        AutoStationEZElementMinuteDialog dialog = new AutoStationEZElementMinuteDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", surfData);
        bundle.putString("type", type + "_" + index);
        dialog.setArguments(bundle);
        dialog.show(activity.getSupportFragmentManager(), "elementContentMinuteDialog");
    }


    /**
     * Opens the one-minute dialog with a DsStationBean instead of SurfData; the adCode argument is
     * stored under the key "name", so the dialog finds it there and not under an ad-code key.
     */
    public static void showElementMinuteDialog(AppCompatActivity activity, DsStationBean dsStationBean, String type, String index, String time, String adCode) {
        AutoStationElementOneMinuteDialog dialog = new AutoStationElementOneMinuteDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("dsStationBean", dsStationBean);
        bundle.putString("type", type + "_" + index);
        bundle.putString("time", time);
        bundle.putString("name", adCode);
        dialog.setArguments(bundle);
        dialog.show(activity.getSupportFragmentManager(), "elementContentMinuteDialog");
    }

    public static void showComprehensiveDialog(AppCompatActivity activity, SurfComprehData surfData) {
        AutoStationComprehensiveDialog dialog = new AutoStationComprehensiveDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", surfData);
        dialog.setArguments(bundle);
        dialog.show(activity.getSupportFragmentManager(), "elementContentMinuteDialog");
    }

    /**
     * The three showLackStationInfo overloads differ only in bean type and all store it under
     * "staInfoEntity", so the dialog can receive any of three classes under that one key.
     */
    public static void showLackStationInfo(AppCompatActivity activity, SurfData staInfoEntity) {
        AutoStationLackInfoDialog dialog = new AutoStationLackInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("staInfoEntity", staInfoEntity);
        dialog.setArguments(bundle);
        dialog.show(activity.getSupportFragmentManager(), "lackAutoStationDialog");
    }

    public static void showLackStationInfo(AppCompatActivity activity, SurfComprehAbsent staInfoEntity) {
        AutoStationLackInfoDialog dialog = new AutoStationLackInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("staInfoEntity", staInfoEntity);
        dialog.setArguments(bundle);
        dialog.show(activity.getSupportFragmentManager(), "lackAutoStationDialog");
    }

    public static void showLackStationInfo(AppCompatActivity activity, StaInfoEntity staInfoEntity) {
        AutoStationLackInfoDialog dialog = new AutoStationLackInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("staInfoEntity", staInfoEntity);
        dialog.setArguments(bundle);
        dialog.show(activity.getSupportFragmentManager(), "lackAutoStationDialog");
    }

    /**
     * The tag argument is passed on under "tag"; the four-parameter overload below omits it,
     * leaving that key absent from the Bundle.
     */
    public static void showElementHourDialog(AppCompatActivity activity, SurfData surfData, String type, String index, String tag) {
        AutoStationElementHourDialog dialog = new AutoStationElementHourDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", surfData);
        bundle.putString("type", type + "_" + index);
        bundle.putString("tag", tag);
        dialog.setArguments(bundle);
        dialog.show(activity.getSupportFragmentManager(), "elementContentHourDialog");
    }

    public static void showEZElementHourDialog(AppCompatActivity activity, SurfData surfData, String type, String index, String tag) {
        AutoStationEZElementHourDialog dialog = new AutoStationEZElementHourDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", surfData);
        bundle.putString("type", type + "_" + index);
        bundle.putString("tag", tag);
        dialog.setArguments(bundle);
        dialog.show(activity.getSupportFragmentManager(), "elementContentHourDialog");
    }

    public static void showElementHourDialog(AppCompatActivity activity, SurfData surfData, String type, String index) {
        AutoStationElementHourDialog dialog = new AutoStationElementHourDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", surfData);
        bundle.putString("type", type + "_" + index);
        dialog.setArguments(bundle);
        dialog.show(activity.getSupportFragmentManager(), "elementContentHourDialog");
    }

    /**
     * getCheckedRadioButtonId returns -1 when nothing is checked, so this and the other radio
     * checks return false in that case.
     */
    public static boolean isShowStationData(RadioGroup stationGroup) {
        return stationGroup.getCheckedRadioButtonId() == R.id.show_station;
    }

    /**
     * The text must match "yyyy-MM-dd HH"; the parsed time passes through DateUtils.bjToUtc before
     * being formatted again with minutes and seconds.
     */
    public static String getRequestHourTime(EditText etTime) {
        String format = "yyyy-MM-dd HH";
        return DateUtils.format(DateUtils.bjToUtc(DateUtils.parseLongDate(etTime.getText().toString().trim(), format)), "yyyy-MM-dd HH:mm:ss");
    }

    public static String getRequestMinuteTime(EditText etTime) {
        String time = etTime.getText().toString().trim();
        // Length decides the pattern: 13 characters is exactly the length of a "yyyy-MM-dd HH"
        // value, and any other length, including one with seconds, is parsed as "yyyy-MM-dd
        // HH:mm".
        String format = (time.length() == 13 ? "yyyy-MM-dd HH" : "yyyy-MM-dd HH:mm");
        return DateUtils.format(DateUtils.bjToUtc(DateUtils.parseLongDate(time, format)), "yyyy-MM-dd HH:mm:ss");
    }


    public static boolean isShowColorMap(RadioGroup stationGroup) {
        return stationGroup.getCheckedRadioButtonId() == R.id.show_colormap;
    }

    public static boolean isAnyTimeOtherElement(RadioGroup otherSnowGroup) {
        return otherSnowGroup.getCheckedRadioButtonId() == R.id.any_time_snow;
    }

    /**
     * Calling equals on the constant makes these string checks return false for null instead of
     * throwing.
     */
    public static boolean isHourType(String hourType) {
        return "hour".equals(hourType);
    }

    public static boolean isOneMinute(String stationType) {
        return "oneMinute".equals(stationType);
    }

    public static boolean isCountryStation(String stationType) {
        return "1".equals(stationType);
    }


    public static boolean isOtherElement(String autoElement) {
        return "other".equals(autoElement) || "otherSnow".equals(autoElement);
    }

    public static boolean isHb(String adCode) {
        return "hb".equals(adCode);
    }

    public static boolean isCjly(String adCode) {
        return "cjly".equals(adCode);
    }

    /**
     * The regex removes every trailing zero: "420100" becomes "4201", "000" becomes "", and null
     * or empty input returns "".
     */
    public static String getAdCode(String adCode) {
        String ad_code = "";
        if (!TextUtils.isEmpty(adCode)) {
            ad_code = adCode.replaceAll("0*$", "");
        }
        return ad_code;
    }

    /**
     * Only the exact string "1,2" matches; "2,1" or "1, 2" do not.
     */
    public static boolean isArea(String area) {
        return "1,2".equals(area);
    }

    /**
     * Each ";"-separated pair is read as longitude first, then latitude, and swapped for LatLng:
     * "114.3,30.5;114.4,30.6" gives points (30.5, 114.3) and (30.6, 114.4). A pair without a
     * comma, including the one left by an empty string, throws ArrayIndexOutOfBoundsException, and
     * non-numeric text throws NumberFormatException.
     */
    public static List<LatLng> getPolylineFromString(String region) {
        List<LatLng> latLngList = new ArrayList<LatLng>();
        String[] split = region.split(";");
        for (int i = 0; i < split.length; i++) {
            String[] coord = split[i].split(",");
            double d1 = Double.parseDouble(coord[1]);
            double d2 = Double.parseDouble(coord[0]);
            latLngList.add(new LatLng(d1, d2));
        }
        return latLngList;
    }

    /**
     * Maps a colour string to a z-index in steps of 5 by substring search in a fixed order, so the
     * first listed code found wins and a string matching none returns 0, the same level as the
     * first code; "#3dba3d" gives 10.
     */
    public static int getZindex(String rgb) {
        int level = 0;
        if (rgb.indexOf("ffffff") != -1) {
            level = 0;
        } else if (rgb.indexOf("a6f28f") != -1) {
            level = 5;
        } else if (rgb.indexOf("3dba3d") != -1) {
            level = 10;
        } else if (rgb.indexOf("61b8ff") != -1) {
            level = 15;
        } else if (rgb.indexOf("0000e1") != -1) {
            level = 20;
        } else if (rgb.indexOf("fa00fa") != -1) {
            level = 25;
        } else if (rgb.indexOf("800040") != -1) {
            level = 30;
        }
        return level;
    }

}
