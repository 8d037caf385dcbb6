package com.fensarel.nwapp_ds.live.traffic.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.bean.element.ElementUnit;
import com.fensarel.nwapp_ds.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_ds.bean.element.MeteoSubElement;
import com.fensarel.nwapp_ds.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_ds.bean.element.SingleMeteoElement;
import com.fensarel.nwapp_ds.bean.live.SurfData;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.SpUtil;
import com.fensarel.nwapp_ds.util.Utils;

import java.lang.reflect.Method;
import java.util.List;

/**
 * What the station element dialogs share: the layout autostation_dialog_element (station number,
 * name, time, coordinates, altitude) with one row per value of the element appended, each value
 * read through the getters MeteoElementUtil registers. A value above 9999 is missing ("-"), but
 * a rain of 999990 is a trace ("0.0"); a quality code of 1 marks it suspicious, 2 wrong.
 * Coordinates are shown to department type "1" only, as in the other station dialogs.
 */
public abstract class BaseElementDialog extends DialogFragment {

    private TableLayout tlElement;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.autostation_dialog_element, container);
        tlElement = view.findViewById(R.id.tl_element);
        fillView(view, bundle);
        return view;
    }

    /**
     * Fills the dialog from its arguments.
     */
    protected abstract void fillView(View view, Bundle bundle);

    /**
     * The element key of a "type" argument such as "hour_pre" (the part after the first "_").
     */
    protected static String getElement(String type) {
        return type == null ? "" : type.substring(type.indexOf('_') + 1);
    }

    /**
     * Fills the station rows. A null number or altitude hides its row, a null time the time row;
     * utcTime is "yyyy-MM-dd HH:mm:ss" in UTC and shown in Beijing time.
     */
    protected void setStation(View view, String num, String name, String utcTime, Double lat, Double lon, String alt) {
        TextView stationNum = view.findViewById(R.id.stationNum);
        if (num == null) {
            view.findViewById(R.id.tr_num).setVisibility(View.GONE);
        } else {
            stationNum.setText(num);
        }
        TextView stationName = view.findViewById(R.id.stationName);
        stationName.setText(name);
        if (TextUtils.isEmpty(utcTime)) {
            view.findViewById(R.id.tr_time).setVisibility(View.GONE);
        } else {
            TextView tvTime = view.findViewById(R.id.tv_time);
            tvTime.setText(DateUtils.utcToBj(utcTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
        }
        TextView tvLat = view.findViewById(R.id.tv_lat);
        TextView tvLon = view.findViewById(R.id.tv_lon);
        tvLat.setText(String.format(getString(R.string.lat_text), lat == null ? "-" : String.valueOf(lat)));
        tvLon.setText(String.format(getString(R.string.lon_text), lon == null ? "-" : String.valueOf(lon)));
        String deptype = SpUtil.getDeptype(getContext());
        if (lat == null || !"1".equals(deptype)) {
            view.findViewById(R.id.tr_lat).setVisibility(View.GONE);
            view.findViewById(R.id.tr_lon).setVisibility(View.GONE);
        }
        if (alt == null) {
            view.findViewById(R.id.tr_alt).setVisibility(View.GONE);
        } else {
            TextView tvAlt = view.findViewById(R.id.tv_alt);
            tvAlt.setText(TextUtils.isEmpty(alt) ? "-" : Utils.deleteZero(alt) + " m");
        }
    }

    /**
     * Fills the dialog of one SurfData ("surfData" argument) and element ("type" argument): the
     * station rows, the station type ("tag", where given), then for wind one row per wind pair,
     * otherwise one row per sub-element of the element, its minute ones where minute is true and
     * it has them. wh chooses the 鄂州/东宝 (WH) table and wind pairs over the single-time ones.
     */
    protected void fillSurfData(View view, Bundle bundle, boolean wh, boolean minute) {
        SurfData surfData = (SurfData) bundle.getSerializable("surfData");
        String element = getElement(bundle.getString("type"));
        setStation(view, surfData.getSid(), surfData.getName(), surfData.getDatetime(), surfData.getLat(),
                surfData.getLon(), surfData.getAlt() == null ? "" : String.valueOf(surfData.getAlt()));
        String tag = bundle.getString("tag");
        if (!TextUtils.isEmpty(tag)) {
            addRow("站点类型", tag);
        }
        if ("wind".equals(element)) {
            addWindRows(surfData.getSurfWindData(),
                    wh ? MeteoElementUtil.getWindEZSubElements() : MeteoElementUtil.getWindSubElements());
            return;
        }
        SingleMeteoElement meteoElement = wh ? MeteoElementUtil.getSingleWHMeteoElement(element)
                : MeteoElementUtil.getSingleMeteoElement(element);
        if (meteoElement == null) {
            return;
        }
        List<MeteoSubElement> subElements = minute && meteoElement.getSubMinuteElements() != null
                ? meteoElement.getSubMinuteElements() : meteoElement.getSubHourElements();
        addSubElementRows(invoke(meteoElement.getElementMethod(), surfData), subElements, element);
    }

    /**
     * Shows the time text as it is (already Beijing time).
     */
    protected void setLocalTime(View view, String time) {
        if (!TextUtils.isEmpty(time)) {
            view.findViewById(R.id.tr_time).setVisibility(View.VISIBLE);
            TextView tvTime = view.findViewById(R.id.tv_time);
            tvTime.setText(time);
        }
    }

    protected void addRow(String name, String value) {
        TableRow row = new TableRow(getContext());
        TextView tvName = new TextView(getContext());
        tvName.setText(name + "：");
        tvName.setTextSize(14);
        tvName.setTextColor(0xFF333333);
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        tvName.setPadding(padding, padding, padding, padding);
        TextView tvValue = new TextView(getContext());
        tvValue.setText(value);
        tvValue.setTextSize(14);
        tvValue.setTextColor(0xFF000000);
        tvValue.setPadding(padding, padding, padding, padding);
        row.addView(tvName);
        row.addView(tvValue);
        tlElement.addView(row);
    }

    /**
     * One row per sub-element, its value read from the section bean.
     */
    protected void addSubElementRows(Object section, List<MeteoSubElement> subElements, String element) {
        if (subElements == null) {
            return;
        }
        for (MeteoSubElement subElement : subElements) {
            Double value = section == null ? null : toDouble(invoke(subElement.getMethod(), section));
            String text = formatValue(value, element, subElement.getName());
            addRow(subElement.getName(), text + getQuality(subElement.getqMethod(), section, value));
        }
    }

    /**
     * One row per wind pair: direction in degrees with its name, speed with its level.
     */
    protected void addWindRows(Object bean, List<MeteoWindSubElement> windElements) {
        if (windElements == null) {
            return;
        }
        for (MeteoWindSubElement windElement : windElements) {
            Double speed = bean == null ? null : toDouble(invoke(windElement.getSpeedMethod(), bean));
            Double direction = bean == null ? null : toDouble(invoke(windElement.getDirectionMethod(), bean));
            String text;
            if (isMissing(speed)) {
                text = "-";
            } else {
                text = Utils.deleteZero(speed) + "m/s " + Utils.windSpeedToLevelStr(speed.floatValue());
                if (!isMissing(direction)) {
                    text = Utils.getWindDirection(direction.floatValue()) + " " + Utils.deleteZero(direction) + "° " + text;
                }
                text += getQuality(windElement.getsQMethod(), bean, speed);
            }
            addRow(windElement.getName(), text);
        }
    }

    private static Object invoke(Method method, Object bean) {
        if (method == null || bean == null) {
            return null;
        }
        try {
            return method.invoke(bean);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected static Double toDouble(Object value) {
        if (value instanceof Float) {
            // through the float's own text, so 3.2f stays 3.2
            return Double.parseDouble(value.toString());
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String && !TextUtils.isEmpty((String) value)) {
            try {
                return Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    protected static boolean isMissing(Double value) {
        return value == null || value > 9999;
    }

    /**
     * The value with the unit of its element: visibility is shown in km, dew point in ℃, and the
     * "other" values each in their own unit (cloud amount in 成, as on the maps).
     */
    protected static String formatValue(Double value, String element, String subName) {
        // 999990 is a trace of rain: "0.0", as in the station tables (the maps write "0")
        if (value != null && value == 999990 && ("pre".equals(element) || "drp".equals(element))) {
            return "0.0" + getUnit(element, subName);
        }
        if (isMissing(value)) {
            return "-";
        }
        if ("vis".equals(element)) {
            return Utils.deleteZeroNew(value / 1000) + "km";
        }
        return Utils.deleteZero(value) + getUnit(element, subName);
    }

    private static String getUnit(String element, String subName) {
        if (subName != null && "hum".equals(element) && subName.contains("露点")) {
            return "℃";
        }
        if (subName != null && ("other".equals(element) || "otherSnow".equals(element))) {
            if (subName.contains("云量")) {
                return "成";
            }
            if (subName.contains("云底高度")) {
                return "m";
            }
            if (subName.contains("蒸发")) {
                return "mm";
            }
            if (subName.contains("现在天气")) {
                return "";
            }
        }
        ElementUnit unit = ElementUnit.getByElement(element);
        return unit == null ? "" : unit.getUnit();
    }

    private static String getQuality(Method qMethod, Object bean, Double value) {
        if (isMissing(value)) {
            return "";
        }
        Double code = toDouble(invoke(qMethod, bean));
        if (code == null) {
            return "";
        }
        if (code.intValue() == 1) {
            return "（可疑）";
        }
        if (code.intValue() == 2) {
            return "（错误）";
        }
        return "";
    }
}
