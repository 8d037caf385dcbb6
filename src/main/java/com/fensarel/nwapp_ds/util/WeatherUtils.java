/*
 * Turns the forecasts' weather phenomenon codes into a display name and an icon resource. Codes 0
 * to 31 are positions in a name table, and 53 is handled on its own beyond the table's end. The
 * icon switch groups codes that share an image, and only the clear, cloudy and shower codes pick
 * between day and night images.
 */
package com.fensarel.nwapp_ds.util;

import com.fensarel.nwapp_ds.R;

/**
 * Names and icons of the weather phenomenon codes of the forecasts (0 晴 ... 31 强沙尘暴, 53 霾).
 */
public class WeatherUtils {

    /**
     * The position is the code, so the entries must stay in code order without gaps.
     */
    private static final String[] NAMES = {"晴", "多云", "阴", "阵雨", "雷阵雨", "雷阵雨伴有冰雹", "雨夹雪",
            "小雨", "中雨", "大雨", "暴雨", "大暴雨", "特大暴雨", "阵雪", "小雪", "中雪", "大雪", "暴雪", "雾",
            "冻雨", "沙尘暴", "小到中雨", "中到大雨", "大到暴雨", "暴雨到大暴雨", "大暴雨到特大暴雨", "小到中雪",
            "中到大雪", "大到暴雪", "浮尘", "扬沙", "强沙尘暴"};

    /**
     * The phenomenon's name; "未知" for a code outside the table.
     */
    public static String cvtWeatherCode2Text(int code) {
        // Negative codes fail the first test and fall through, like codes past 31.
        if (code >= 0 && code < NAMES.length) {
            return NAMES[code];
        }
        // 53 lies past the table's end, so it cannot be an array position.
        if (code == 53) {
            return "霾";
        }
        // Any other code, such as 32 or -1, gets this text.
        return "未知";
    }

    /**
     * The phenomenon's icon; clear, cloudy and shower weather have a day and a night icon. 0 for a
     * code outside the table.
     */
    public static int cvtWeatherCode2Icon(int code, boolean day) {
        // Codes sharing an image fall through to one return; for example, 9 to 12 and the ranges
        // 22 to 25 all take the heavy rain icon.
        switch (code) {
            case 0:
                return day ? R.mipmap.weather_sunny_day : R.mipmap.weather_sunny_night;
            case 1:
                return day ? R.mipmap.weather_cloudy_day : R.mipmap.weather_cloudy_night;
            case 2:
                return R.mipmap.weather_overcast;
            case 3:
                return day ? R.mipmap.weather_shower_day : R.mipmap.weather_shower_night;
            case 4:
            case 5:
                return R.mipmap.weather_thunder;
            case 6:
            case 19:
                return R.mipmap.weather_sleet;
            case 7:
            case 8:
            case 21:
                return R.mipmap.weather_rain;
            case 9:
            case 10:
            case 11:
            case 12:
            case 22:
            case 23:
            case 24:
            case 25:
                return R.mipmap.weather_heavy_rain;
            case 13:
            case 14:
            case 15:
            case 26:
                return R.mipmap.weather_snow;
            case 16:
            case 17:
            case 27:
            case 28:
                return R.mipmap.weather_heavy_snow;
            case 18:
                return R.mipmap.weather_fog;
            case 20:
            case 29:
            case 30:
            case 31:
                return R.mipmap.weather_dust;
            case 53:
                return R.mipmap.weather_haze;
            // 0 marks an unknown code, matching the "未知" text above.
            default:
                return 0;
        }
    }
}
