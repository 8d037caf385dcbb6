package com.fensarel.nwapp_ds.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.fensarel.nwapp_ds.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;

/**
 * Odds and ends: the custom map style files, coordinate conversion, number and wind texts.
 */
public class Utils {

    private static final String TAG = "Utils";

    private static final String STYLE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/nwapp_ds/";
    /**
     * Where WelcomeActivity copies the map style files from the assets.
     */
    public static final String CUSTOM_MAP_STYLE_PATH = STYLE_DIR + "style.data";
    public static final String CUSTOM_TRAFFICE_MAP_STYLE_PATH = STYLE_DIR + "style_traffic.data";
    public static final String CUSTOM_ARMY_MAP_STYLE_PATH = STYLE_DIR + "style_army.data";

    /**
     * Copies an asset to a file. With cover false an existing file is kept. A missing asset or a
     * failed write is logged and leaves no partial file.
     */
    public static void copyFromAssetsToSdcard(boolean cover, String assetName, String dest) {
        File file = new File(dest);
        if (!cover && file.exists()) {
            return;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (InputStream in = MyApplication.getContext().getAssets().open(assetName);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.e(TAG, "copy " + assetName + " to " + dest + " failed", e);
            file.delete();
        }
    }

    /**
     * Draws the map in the app's custom style, once WelcomeActivity has copied the style file.
     */
    public static void applyCustomMapStyle(AMap aMap) {
        if (new File(CUSTOM_MAP_STYLE_PATH).exists()) {
            aMap.setCustomMapStyle(new CustomMapStyleOptions()
                    .setEnable(true)
                    .setStyleDataPath(CUSTOM_MAP_STYLE_PATH));
        }
    }

    /**
     * A GPS (WGS-84) position, as the stations report it, to the map's coordinates (GCJ-02).
     */
    public static LatLng convertLatLng(Context context, LatLng gps) {
        CoordinateConverter converter = new CoordinateConverter(context);
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(gps);
        return converter.convert();
    }

    /**
     * The number without trailing zeros: 25.0 gives "25", 12.50 gives "12.5".
     */
    public static String deleteZero(String value) {
        return new BigDecimal(value.trim()).stripTrailingZeros().toPlainString();
    }

    public static String deleteZero(double value) {
        return deleteZero(String.valueOf(value));
    }

    /**
     * Floats go through their own shortest text, so 12.3f gives "12.3", not the digits of the
     * nearest double.
     */
    public static String deleteZero(float value) {
        return deleteZero(String.valueOf(value));
    }

    /**
     * The number rounded to one decimal, without a trailing zero: 7.46 gives "7.5", 10.0 gives
     * "10".
     */
    public static String deleteZeroNew(double value) {
        return deleteZero(new BigDecimal(String.valueOf(value)).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString());
    }

    public static int getStatusBarHeight(Context context) {
        return DisplayUtil.getStatusBarHeight(context);
    }

    private static final String[] WIND_DIRECTIONS = {"北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风"};

    /**
     * The wind direction in degrees (0 north, 90 east) as one of eight names, each covering 45°
     * around its direction; "" outside 0 to 360.
     */
    public static String getWindDirection(float degrees) {
        if (degrees < 0 || degrees > 360) {
            return "";
        }
        return WIND_DIRECTIONS[(int) ((degrees + 22.5f) / 45f) % 8];
    }

    /**
     * Upper bounds in m/s of Beaufort levels 0 to 17 (GB/T 28591).
     */
    private static final float[] LEVEL_LIMITS = {0.3f, 1.6f, 3.4f, 5.5f, 8.0f, 10.8f, 13.9f, 17.2f, 20.8f,
            24.5f, 28.5f, 32.7f, 37.0f, 41.5f, 46.2f, 51.0f, 56.1f, 61.3f};

    /**
     * The wind speed in m/s as its level, e.g. 5.2 gives "3级"; speeds above level 17 give "17级".
     */
    public static String windSpeedToLevelStr(float speed) {
        int level = 0;
        while (level < LEVEL_LIMITS.length - 1 && speed >= LEVEL_LIMITS[level]) {
            level++;
        }
        return level + "级";
    }
}
