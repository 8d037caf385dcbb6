/*
 * Builds fixed lookup tables that describe, by reflection, how each weather element is read from
 * the station data beans, keyed by short type strings such as "pre", "temp" or "vis". A static
 * initializer resolves getters with Class.getMethod and groups them into lists of MeteoSubElement.
 * It then wraps those lists into SingleMeteoElement, AnyTimeMeteoElement and AnionElement entries,
 * each with a text criteria object and a color card layout id, and stores them in several maps
 * that differ by data source or display variant. The public getters are plain map lookups, except
 * the list getters, which build their list on first call and keep it in a static field. Every
 * getter returns the stored instance itself, and several maps hold the same list objects, so
 * changing a returned list or element changes it for all callers.
 */
package com.fensarel.nwapp_ds.bean.element;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.bean.live.StPptnR;
import com.fensarel.nwapp_ds.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_ds.bean.live.SurfComprehData;
import com.fensarel.nwapp_ds.bean.live.SurfData;
import com.fensarel.nwapp_ds.bean.live.SurfHumData;
import com.fensarel.nwapp_ds.bean.live.SurfOtherData;
import com.fensarel.nwapp_ds.bean.live.SurfPreData;
import com.fensarel.nwapp_ds.bean.live.SurfPrsData;
import com.fensarel.nwapp_ds.bean.live.SurfTempData;
import com.fensarel.nwapp_ds.bean.live.SurfVisData;
import com.fensarel.nwapp_ds.bean.live.SurfWindData;
import com.fensarel.nwapp_ds.bean.observestation.AnionData;
import com.fensarel.nwapp_ds.live.autostation.DsStationBean;
import com.fensarel.nwapp_ds.map.cluster.OtherTextCriteria;
import com.fensarel.nwapp_ds.map.cluster.PreTextCriteria;
import com.fensarel.nwapp_ds.map.cluster.TempTextCriteria;
import com.fensarel.nwapp_ds.map.cluster.TrafficTempTextCriteria;
import com.fensarel.nwapp_ds.map.cluster.VisTextCriteria;
import com.fensarel.nwapp_ds.virus.VirusDataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All state is static and filled during class initialization; the JVM finishes the static block
 * before any static method of the class runs, so the map getters only ever see the tables as the
 * block left them.
 */
public class MeteoElementUtil {

    /**
     * Main table for the surface observation beans, with keys "pre", "temp", "prs", "hum", "vis",
     * "other", "otherSnow" and "drp".
     */
    private static Map<String, SingleMeteoElement> elementMap = new HashMap<>();
    /**
     * Same keys and sub-element lists as elementMap, but with the _wh color card layouts. Its
     * "pre" entry takes its second list from getSubAreaRainHourElement instead of the accumulated
     * precipitation list.
     */
    private static Map<String, SingleMeteoElement> elementWHMap = new HashMap<>();

    /**
     * Per-minute sub-element lists read from DsStationBean, only for "pre", "temp", "prs", "hum"
     * and "vis"; per-minute wind comes from getWindOneMinuteElements instead.
     */
    private static Map<String, List<MeteoSubElement>> elementMinuteMap = new HashMap<>();

    /**
     * Holds only "temp" and "vis". It reuses the same list objects as elementMap, but temperature
     * uses TrafficTempTextCriteria and layout 0.
     */
    private static Map<String, SingleMeteoElement> elementTrafficMap = new HashMap<>();
    /**
     * Holds a single "anion" entry read from AnionData.
     */
    private static Map<String, AnionElement> anionElementMap = new HashMap<>();
    /**
     * Entries read from SurfAnyTimeData. For several entries the map key and the name passed to
     * the element differ: key "humMax" holds name "maxHum" and key "wind" holds "windMaxInstS".
     * Callers must therefore look up by key.
     */
    private static Map<String, AnyTimeMeteoElement> anyTimeMeteoElementMap = new HashMap<>();
    /**
     * Holds only "pre", read from VirusDataBean, and is served by getVirusMeteoElement.
     */
    private static Map<String, AnyTimeMeteoElement> areaTypeMeteoElementMap = new HashMap<>();
    /**
     * These list fields start null and are filled by their getter on first call.
     * subAreaRainHourElement is already filled during class initialization, because the static
     * block calls its getter.
     */
    private static List<MeteoSubElement> subAreaRainHourElement;
    private static List<MeteoSubElement> subAreaRainEZHourElement;
    private static List<MeteoSubElement> comprehElement;

    /**
     * Wind lists hold MeteoWindSubElement, which takes four getters per entry instead of one or
     * two.
     */
    private static List<MeteoWindSubElement> windElements;
    private static List<MeteoWindSubElement> windEZElements;
    private static List<MeteoWindSubElement> windonMinuteElements;
    /**
     * Filled only by getAutoStationSnowElement; it is unrelated to the otherSnow list built in the
     * static block.
     */
    private static List<MeteoSubElement> autoStationSnowElement;

    static {
        // One try block covers the whole initializer. If any getMethod call throws
        // NoSuchMethodException, every statement after it is skipped, the maps keep only the
        // entries put before the failure, and lookups for the rest return null. getMethod finds
        // public methods only, so each getter named here must be public on the given class or on a
        // class it inherits from.
        try {
            // Each entry pairs a display label with a value getter and a second getter whose name
            // carries a Q prefix. The list order follows the 1, 3, 6, 12 and 24 hour getters.
            List<MeteoSubElement> preHour = new ArrayList<>();
            preHour.add(new MeteoSubElement("过去1小时降水", SurfPreData.class.getMethod("getPre1H"),
                    SurfPreData.class.getMethod("getQpre1H")));
            preHour.add(new MeteoSubElement("过去3小时降水", SurfPreData.class.getMethod("getPre3H"),
                    SurfPreData.class.getMethod("getQpre3H")));
            preHour.add(new MeteoSubElement("过去6小时降水", SurfPreData.class.getMethod("getPre6H"),
                    SurfPreData.class.getMethod("getQpre6H")));
            preHour.add(new MeteoSubElement("过去12小时降水", SurfPreData.class.getMethod("getPre12H"),
                    SurfPreData.class.getMethod("getQpre12H")));
            preHour.add(new MeteoSubElement("过去24小时降水", SurfPreData.class.getMethod("getPre24H"),
                    SurfPreData.class.getMethod("getQpre24H")));

            // This single accumulated entry is the second list of elementMap's "pre", but not of
            // elementWHMap's "pre".
            List<MeteoSubElement> preSum = new ArrayList<>();
            preSum.add(new MeteoSubElement("累计降水", SurfPreData.class.getMethod("getPre"),
                    SurfPreData.class.getMethod("getQpre")));

            // The DsStationBean getters use upper-case names such as getSUM_PRE, unlike the
            // Surf*Data beans, and getMethod matches names case-sensitively.
            List<MeteoSubElement> preMinute = new ArrayList<>();
            preMinute.add(new MeteoSubElement("累计降水", DsStationBean.class.getMethod("getSUM_PRE"),
                    DsStationBean.class.getMethod("getQ_PRE")));
            // Both per-minute precipitation entries use getQ_PRE as their second getter.
            preMinute.add(new MeteoSubElement("逐分钟降水", DsStationBean.class.getMethod("getPRE"),
                    DsStationBean.class.getMethod("getQ_PRE")));


            List<MeteoSubElement> temp = new ArrayList<>();
            temp.add(new MeteoSubElement("当前气温", SurfTempData.class.getMethod("getTemperature"),
                    SurfTempData.class.getMethod("getQtem")));
            temp.add(new MeteoSubElement("最高气温", SurfTempData.class.getMethod("getTempMax"),
                    SurfTempData.class.getMethod("getQtemMax")));
            temp.add(new MeteoSubElement("最低气温", SurfTempData.class.getMethod("getTempMin"),
                    SurfTempData.class.getMethod("getQtemMin")));
            temp.add(new MeteoSubElement("24小时变温", SurfTempData.class.getMethod("getTempChange24H"),
                    SurfTempData.class.getMethod("getQtemChange24H")));
            temp.add(new MeteoSubElement("过去24小时最高气温", SurfTempData.class.getMethod("getTempMax24H"),
                    SurfTempData.class.getMethod("getQtemMax24H")));
            temp.add(new MeteoSubElement("过去24小时最低气温", SurfTempData.class.getMethod("getTempMin24H"),
                    SurfTempData.class.getMethod("getQtemMin24H")));

            // tempRef is a three-entry subset of temp (getTemperature, getTempMax, getTempMin),
            // built as new objects rather than taken from temp. It is passed as the subset
            // argument next to the full list.
            List<MeteoSubElement> tempRef = new ArrayList<>();
            tempRef.add(new MeteoSubElement("当前气温", SurfTempData.class.getMethod("getTemperature"),
                    SurfTempData.class.getMethod("getQtem")));
            tempRef.add(new MeteoSubElement("最高气温", SurfTempData.class.getMethod("getTempMax"),
                    SurfTempData.class.getMethod("getQtemMax")));
            tempRef.add(new MeteoSubElement("最低气温", SurfTempData.class.getMethod("getTempMin"),
                    SurfTempData.class.getMethod("getQtemMin")));

            // Per-minute temperature has only the getTEM entry.
            List<MeteoSubElement> tempMinute = new ArrayList<>();
            tempMinute.add(new MeteoSubElement("当前气温", DsStationBean.class.getMethod("getTEM"),
                    DsStationBean.class.getMethod("getQ_TEM")));


            List<MeteoSubElement> prs = new ArrayList<>();
            prs.add(new MeteoSubElement("本站气压", SurfPrsData.class.getMethod("getPressure"),
                    SurfPrsData.class.getMethod("getQprs")));
            prs.add(new MeteoSubElement("海平面气压", SurfPrsData.class.getMethod("getPrsSea"),
                    SurfPrsData.class.getMethod("getQprsSea")));
            prs.add(new MeteoSubElement("最高气压", SurfPrsData.class.getMethod("getPrsMax"),
                    SurfPrsData.class.getMethod("getQprsMax")));
            prs.add(new MeteoSubElement("最低气压", SurfPrsData.class.getMethod("getPrsMin"),
                    SurfPrsData.class.getMethod("getQprsMin")));
            prs.add(new MeteoSubElement("3小时变压", SurfPrsData.class.getMethod("getPrsChange3H"),
                    SurfPrsData.class.getMethod("getQprsChange3H")));
            prs.add(new MeteoSubElement("24小时变压", SurfPrsData.class.getMethod("getPrsChange24H"),
                    SurfPrsData.class.getMethod("getQprsChange24H")));

            // The pressure subset keeps only the getPressure entry.
            List<MeteoSubElement> prsRef = new ArrayList<>();
            prsRef.add(new MeteoSubElement("本站气压", SurfPrsData.class.getMethod("getPressure"),
                    SurfPrsData.class.getMethod("getQprs")));

            // Per-minute pressure reads getPRS and getQ_PRS from DsStationBean.
            List<MeteoSubElement> prsMinute = new ArrayList<>();
            prsMinute.add(new MeteoSubElement("本站气压", DsStationBean.class.getMethod("getPRS"),
                    DsStationBean.class.getMethod("getQ_PRS")));

            List<MeteoSubElement> hum = new ArrayList<>();
            hum.add(new MeteoSubElement("相对湿度", SurfHumData.class.getMethod("getHumidity"),
                    SurfHumData.class.getMethod("getQrhu")));
            hum.add(new MeteoSubElement("最小相对湿度", SurfHumData.class.getMethod("getHumMin"),
                    SurfHumData.class.getMethod("getQrhuMin")));
            hum.add(new MeteoSubElement("露点温度", SurfHumData.class.getMethod("getDpt"),
                    SurfHumData.class.getMethod("getQdpt")));

            // The humidity subset drops the getHumMin entry and keeps getHumidity and getDpt.
            List<MeteoSubElement> humRef = new ArrayList<>();
            humRef.add(new MeteoSubElement("相对湿度", SurfHumData.class.getMethod("getHumidity"),
                    SurfHumData.class.getMethod("getQrhu")));
            humRef.add(new MeteoSubElement("露点温度", SurfHumData.class.getMethod("getDpt"),
                    SurfHumData.class.getMethod("getQdpt")));

            List<MeteoSubElement> humMinute = new ArrayList<>();
            humMinute.add(new MeteoSubElement("相对湿度", DsStationBean.class.getMethod("getRHU"),
                    DsStationBean.class.getMethod("getQ_RHU")));
            humMinute.add(new MeteoSubElement("露点温度", DsStationBean.class.getMethod("getDPT"),
                    DsStationBean.class.getMethod("getQ_DPT")));


            List<MeteoSubElement> vis = new ArrayList<>();
            vis.add(new MeteoSubElement("10分钟平均水平能见度", SurfVisData.class.getMethod("getVis10Mi"),
                    SurfVisData.class.getMethod("getQvisHor10Mi")));
            vis.add(new MeteoSubElement("1分钟平均能见度", SurfVisData.class.getMethod("getVis1Mi"),
                    SurfVisData.class.getMethod("getQvisHor1Mi")));
            vis.add(new MeteoSubElement("最小水平能见度", SurfVisData.class.getMethod("getVisMin"),
                    SurfVisData.class.getMethod("getQvisMin")));

            // The visibility subset drops the getVis10Mi entry and keeps the 1-minute and minimum
            // entries.
            List<MeteoSubElement> visRef = new ArrayList<>();
            visRef.add(new MeteoSubElement("1分钟平均能见度", SurfVisData.class.getMethod("getVis1Mi"),
                    SurfVisData.class.getMethod("getQvisHor1Mi")));
            visRef.add(new MeteoSubElement("最小水平能见度", SurfVisData.class.getMethod("getVisMin"),
                    SurfVisData.class.getMethod("getQvisMin")));

            // Mixed-case names such as getVIS_Min must match DsStationBean exactly, or the lookup
            // throws and ends the initializer.
            List<MeteoSubElement> visMinute = new ArrayList<>();
            visMinute.add(new MeteoSubElement("1分钟平均能见度", DsStationBean.class.getMethod("getVIS_HOR_1MI"),
                    DsStationBean.class.getMethod("getQ_VIS_HOR_1MI")));
            visMinute.add(new MeteoSubElement("最小水平能见度", DsStationBean.class.getMethod("getVIS_Min"),
                    DsStationBean.class.getMethod("getQ_VIS_Min")));

            // Six SurfOtherData entries. No subset list is built for them, so both "other"
            // elements pass null as the fourth argument.
            List<MeteoSubElement> other = new ArrayList<>();
            other.add(new MeteoSubElement("积雪深度", SurfOtherData.class.getMethod("getSnowDepth"),
                    SurfOtherData.class.getMethod("getQsnowDepth")));
            other.add(new MeteoSubElement("现在天气", SurfOtherData.class.getMethod("getWeatherCode"),
                    SurfOtherData.class.getMethod("getQwepNow")));
            other.add(new MeteoSubElement("总云量", SurfOtherData.class.getMethod("getCloudCovTotal"),
                    SurfOtherData.class.getMethod("getQcloCov")));
            other.add(new MeteoSubElement("低云量", SurfOtherData.class.getMethod("getCloudCovLow"),
                    SurfOtherData.class.getMethod("getQcloCovLow")));
            other.add(new MeteoSubElement("云底高度", SurfOtherData.class.getMethod("getCloHeightLom"),
                    SurfOtherData.class.getMethod("getQcloHeightLom")));
            other.add(new MeteoSubElement("蒸发", SurfOtherData.class.getMethod("getEvpBig"),
                    SurfOtherData.class.getMethod("getQevpBig")));

            // A list holding only snow depth, with the same getters as the first entry of other
            // but separate objects.
            List<MeteoSubElement> otherSnow = new ArrayList<>();
            otherSnow.add(new MeteoSubElement("积雪深度", SurfOtherData.class.getMethod("getSnowDepth"),
                    SurfOtherData.class.getMethod("getQsnowDepth")));

            // SingleMeteoElement arguments in order are: name, the SurfData getter that returns
            // the sub-bean, the full list, the subset list or null, a text criteria object or
            // null, and a layout id or 0. The lists built above are passed as the same objects to
            // several maps.
            elementMap.put("pre", new SingleMeteoElement("pre",
                    SurfData.class.getMethod("getSurfPreData"), preHour, preSum, new PreTextCriteria(), R.layout.colorcard_pre));
            elementMap.put("temp", new SingleMeteoElement("temp",
                    SurfData.class.getMethod("getSurfTempData"), temp, tempRef, new TempTextCriteria(), R.layout.colorcard_temp));
            // Pressure has neither text criteria nor layout. Android never assigns 0 as a resource
            // id, so 0 cannot be confused with a real layout.
            elementMap.put("prs", new SingleMeteoElement("prs",
                    SurfData.class.getMethod("getSurfPrsData"), prs, prsRef, null, 0));
            elementMap.put("hum", new SingleMeteoElement("hum",
                    SurfData.class.getMethod("getSurfHumData"), hum, humRef, null, R.layout.colorcard_hum));
            elementMap.put("vis", new SingleMeteoElement("vis",
                    SurfData.class.getMethod("getSurfVisData"), vis, visRef, new VisTextCriteria(), R.layout.colorcard_vis));
            // "other" and "otherSnow" both carry the name "other" and the same getter. They differ
            // only in list (six entries or snow depth alone) and layout (0 or colorcard_other), so
            // the map key, not the name, picks the variant.
            elementMap.put("other", new SingleMeteoElement("other",
                    SurfData.class.getMethod("getSurfOtherData"), other, null, new OtherTextCriteria(), 0));
            elementMap.put("otherSnow", new SingleMeteoElement("other",
                    SurfData.class.getMethod("getSurfOtherData"), otherSnow, null, new OtherTextCriteria(), R.layout.colorcard_other));
            // "drp" reads StPptnR.getDrp directly rather than going through SurfData, and has no
            // sub-element lists.
            elementMap.put("drp", new SingleMeteoElement("drp",
                    StPptnR.class.getMethod("getDrp"), null, null, new PreTextCriteria(), R.layout.colorcard_pre));

            // getSubAreaRainHourElement runs here during class initialization. Because it fills
            // its static field once, later calls return this same list object that the WH "pre"
            // element holds.
            elementWHMap.put("pre", new SingleMeteoElement("pre",
                    SurfData.class.getMethod("getSurfPreData"), preHour, getSubAreaRainHourElement(), new PreTextCriteria(), R.layout.colorcard_pre_wh));
            elementWHMap.put("temp", new SingleMeteoElement("temp",
                    SurfData.class.getMethod("getSurfTempData"), temp, tempRef, new TempTextCriteria(), R.layout.colorcard_wh_temp));
            elementWHMap.put("prs", new SingleMeteoElement("prs",
                    SurfData.class.getMethod("getSurfPrsData"), prs, prsRef, null, 0));
            elementWHMap.put("hum", new SingleMeteoElement("hum",
                    SurfData.class.getMethod("getSurfHumData"), hum, humRef, null, R.layout.colorcard_hum_wh));
            elementWHMap.put("vis", new SingleMeteoElement("vis",
                    SurfData.class.getMethod("getSurfVisData"), vis, visRef, new VisTextCriteria(), R.layout.colorcard_vis_wh));
            elementWHMap.put("other", new SingleMeteoElement("other",
                    SurfData.class.getMethod("getSurfOtherData"), other, null, new OtherTextCriteria(), 0));
            elementWHMap.put("otherSnow", new SingleMeteoElement("other",
                    SurfData.class.getMethod("getSurfOtherData"), otherSnow, null, new OtherTextCriteria(), R.layout.colorcard_other_wh));
            elementWHMap.put("drp", new SingleMeteoElement("drp",
                    StPptnR.class.getMethod("getDrp"), null, null, new PreTextCriteria(), R.layout.colorcard_pre_wh));

            // Reuses the temp, tempRef, vis and visRef list objects built above.
            elementTrafficMap.put("temp", new SingleMeteoElement("temp",
                    SurfData.class.getMethod("getSurfTempData"), temp, tempRef, new TrafficTempTextCriteria(), 0));
            elementTrafficMap.put("vis", new SingleMeteoElement("vis",
                    SurfData.class.getMethod("getSurfVisData"), vis, visRef, new VisTextCriteria(), R.layout.colorcard_vis));

            // Two AnyTimeMeteoElement constructors are used. This one takes name, getter, criteria
            // and layout; the following ones insert a second string ("temp", "hum", "wind" or
            // "other") after the name.
            anyTimeMeteoElementMap.put("pre", new AnyTimeMeteoElement("pre",
                    SurfAnyTimeData.class.getMethod("getPre"), new PreTextCriteria(), R.layout.colorcard_sum_pre));
            // Both temperature entries pass null criteria and share the colorcard_temp layout.
            anyTimeMeteoElementMap.put("tempMax", new AnyTimeMeteoElement("tempMax", "temp",
                    SurfAnyTimeData.class.getMethod("getTempMax"), null, R.layout.colorcard_temp));
            anyTimeMeteoElementMap.put("tempMin", new AnyTimeMeteoElement("tempMin",
                    "temp", SurfAnyTimeData.class.getMethod("getTempMin"), null, R.layout.colorcard_temp));
            anyTimeMeteoElementMap.put("humMax", new AnyTimeMeteoElement("maxHum",
                    "hum", SurfAnyTimeData.class.getMethod("getMaxHum"), null, R.layout.colorcard_hum));
            anyTimeMeteoElementMap.put("humMin", new AnyTimeMeteoElement("minHum",
                    "hum", SurfAnyTimeData.class.getMethod("getMinHum"), null, R.layout.colorcard_hum));
            // Key "wind" holds name "windMaxInstS" and uses the colorcard_other layout.
            anyTimeMeteoElementMap.put("wind", new AnyTimeMeteoElement("windMaxInstS",
                    "wind", SurfAnyTimeData.class.getMethod("getWindMaxInstS"), null, R.layout.colorcard_other));
            // Key "other" holds name "snowDepth" and key "otherEvpBig" holds "evpBig". Both carry
            // the second string "other".
            anyTimeMeteoElementMap.put("other", new AnyTimeMeteoElement("snowDepth",
                    "other", SurfAnyTimeData.class.getMethod("getSnowDepth"), null, R.layout.colorcard_other));
            anyTimeMeteoElementMap.put("otherEvpBig", new AnyTimeMeteoElement("evpBig",
                    "other", SurfAnyTimeData.class.getMethod("getEvpBig"), null, R.layout.colorcard_other));

            // Reuses PreTextCriteria and the pre color card layout.
            anionElementMap.put("anion", new AnionElement("anion", AnionData.class.getMethod("getAnion"),
                    new PreTextCriteria(), R.layout.colorcard_pre));

            // Stores the per-minute lists built above as they are. "other" has no per-minute
            // entry, so getMinuteElementData returns null for it.
            elementMinuteMap.put("pre", preMinute);
            elementMinuteMap.put("temp", tempMinute);
            elementMinuteMap.put("prs", prsMinute);
            elementMinuteMap.put("hum", humMinute);
            elementMinuteMap.put("vis", visMinute);

            // Same shape as the any-time "pre" entry, but reads VirusDataBean.getPre.
            areaTypeMeteoElementMap.put("pre", new AnyTimeMeteoElement("pre",
                    VirusDataBean.class.getMethod("getPre"),
                    new PreTextCriteria(), R.layout.colorcard_sum_pre));

        } catch (NoSuchMethodException e) {
            // A failed lookup is only printed. Class initialization still completes and no
            // exception reaches any caller.
            e.printStackTrace();
        }

    }

    /**
     * On first call builds five hourly entries with the same getters as preHour, as separate
     * objects; every later call returns the cached list.
     */
    public static List<MeteoSubElement> getSubAreaRainHourElement() {
        // The field gets the empty list before it is filled. If a getMethod lookup throws, the
        // list keeps the entries added so far, and since it is no longer null, later calls return
        // it as it is without a second attempt.
        if (subAreaRainHourElement == null) {
            subAreaRainHourElement = new ArrayList<>();
            try {
                subAreaRainHourElement.add(new MeteoSubElement("过去1小时降水",
                        SurfPreData.class.getMethod("getPre1H"),
                        SurfPreData.class.getMethod("getQpre1H")));
                subAreaRainHourElement.add(new MeteoSubElement("过去3小时降水",
                        SurfPreData.class.getMethod("getPre3H"),
                        SurfPreData.class.getMethod("getQpre3H")));
                subAreaRainHourElement.add(new MeteoSubElement("过去6小时降水",
                        SurfPreData.class.getMethod("getPre6H"),
                        SurfPreData.class.getMethod("getQpre6H")));
                subAreaRainHourElement.add(new MeteoSubElement("过去12小时降水",
                        SurfPreData.class.getMethod("getPre12H"),
                        SurfPreData.class.getMethod("getQpre12H")));
                subAreaRainHourElement.add(new MeteoSubElement("过去24小时降水",
                        SurfPreData.class.getMethod("getPre24H"),
                        SurfPreData.class.getMethod("getQpre24H")));
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return subAreaRainHourElement;
    }

    /**
     * Two entries: getPre1H, and the accumulated getPre under its own label, each with its Q
     * getter. Nothing in the static block calls this method.
     */
    public static List<MeteoSubElement> getSubAreaRainEZHourElement() {
        if (subAreaRainEZHourElement == null) {
            subAreaRainEZHourElement = new ArrayList<>();
            try {
                subAreaRainEZHourElement.add(new MeteoSubElement("1小时降水",
                        SurfPreData.class.getMethod("getPre1H"),
                        SurfPreData.class.getMethod("getQpre1H")));
                subAreaRainEZHourElement.add(new MeteoSubElement("5分钟降水",
                        SurfPreData.class.getMethod("getPre"),
                        SurfPreData.class.getMethod("getQpre")));
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return subAreaRainEZHourElement;
    }

    /**
     * Twelve entries, each built with the two-argument MeteoSubElement constructor, so each gets
     * only a label and one SurfComprehData getter, with no Q getter.
     */
    public static List<MeteoSubElement> getComprehElement() {
        if (comprehElement == null) {
            comprehElement = new ArrayList<>();
            try {
                comprehElement.add(new MeteoSubElement("总云量",
                        SurfComprehData.class.getMethod("getCloCov")));
                comprehElement.add(new MeteoSubElement("云底高度",
                        SurfComprehData.class.getMethod("getCloHeightLom")));
                comprehElement.add(new MeteoSubElement("雨凇",
                        SurfComprehData.class.getMethod("getGlaze")));
                comprehElement.add(new MeteoSubElement("雾凇",
                        SurfComprehData.class.getMethod("getSori")));
                comprehElement.add(new MeteoSubElement("电线积冰-现象",
                        SurfComprehData.class.getMethod("getEice")));
                comprehElement.add(new MeteoSubElement("露",
                        SurfComprehData.class.getMethod("getDew")));
                comprehElement.add(new MeteoSubElement("霜",
                        SurfComprehData.class.getMethod("getFrost")));
                comprehElement.add(new MeteoSubElement("积雪",
                        SurfComprehData.class.getMethod("getGss")));
                comprehElement.add(new MeteoSubElement("积雪深度",
                        SurfComprehData.class.getMethod("getSnowDepth")));
                comprehElement.add(new MeteoSubElement("雪压",
                        SurfComprehData.class.getMethod("getSnowPrs")));
                comprehElement.add(new MeteoSubElement("结冰",
                        SurfComprehData.class.getMethod("getIce")));
                comprehElement.add(new MeteoSubElement("雾",
                        SurfComprehData.class.getMethod("getFog")));

            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return comprehElement;
    }

    /**
     * One snow-depth entry with the same getters as otherSnow, built and cached with the same
     * fill-once check as getSubAreaRainHourElement.
     */
    public static List<MeteoSubElement> getAutoStationSnowElement() {
        if (autoStationSnowElement == null) {
            autoStationSnowElement = new ArrayList<>();
            try {
                autoStationSnowElement.add(new MeteoSubElement("积雪深度",
                        SurfOtherData.class.getMethod("getSnowDepth"),
                        SurfOtherData.class.getMethod("getQsnowDepth")));
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return autoStationSnowElement;
    }

    /**
     * Five SurfWindData entries (2Mi, 10Mi, Max, Inst and InstMax getters), built on first call
     * and cached in windElements.
     */
    public static List<MeteoWindSubElement> getWindSubElements() {
        if (windElements == null) {
            windElements = new ArrayList<>();
            try {
                // MeteoWindSubElement arguments are the label, then the S getter and the D getter,
                // then their Q counterparts in the same S, D order.
                windElements.add(new MeteoWindSubElement("2分钟平均风向风速",
                        SurfWindData.class.getMethod("getWindS2Mi"),
                        SurfWindData.class.getMethod("getWindD2Mi"),
                        SurfWindData.class.getMethod("getQwinSAvg2Mi"),
                        SurfWindData.class.getMethod("getQwinDAvg2Mi")));
                windElements.add(new MeteoWindSubElement("10分钟平均风向风速",
                        SurfWindData.class.getMethod("getWindS10Mi"),
                        SurfWindData.class.getMethod("getWindD10Mi"),
                        SurfWindData.class.getMethod("getQwinSAvg10Mi"),
                        SurfWindData.class.getMethod("getQwinDAvg10Mi")));
                windElements.add(new MeteoWindSubElement("最大风向风速",
                        SurfWindData.class.getMethod("getWindSMax"),
                        SurfWindData.class.getMethod("getWindDSMax"),
                        SurfWindData.class.getMethod("getQwinSMax"),
                        SurfWindData.class.getMethod("getQwinDSMax")));

                windElements.add(new MeteoWindSubElement("瞬时风向风速",
                        SurfWindData.class.getMethod("getWindSInst"),
                        SurfWindData.class.getMethod("getWindDInst"),
                        SurfWindData.class.getMethod("getQwinSInst"),
                        SurfWindData.class.getMethod("getQwinDInst")));

                windElements.add(new MeteoWindSubElement("极大风向风速",
                        SurfWindData.class.getMethod("getWindSInstMax"),
                        SurfWindData.class.getMethod("getWindDInstMax"),
                        SurfWindData.class.getMethod("getQwinSInstMax"),
                        SurfWindData.class.getMethod("getQwinDInstMax")));
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return windElements;
    }


    /**
     * Two-entry subset of the wind list (2Mi and InstMax getters), built as separate objects and
     * cached in windEZElements.
     */
    public static List<MeteoWindSubElement> getWindEZSubElements() {
        if (windEZElements == null) {
            windEZElements = new ArrayList<>();
            try {
                windEZElements.add(new MeteoWindSubElement("平均风",
                        SurfWindData.class.getMethod("getWindS2Mi"),
                        SurfWindData.class.getMethod("getWindD2Mi"),
                        SurfWindData.class.getMethod("getQwinSAvg2Mi"),
                        SurfWindData.class.getMethod("getQwinDAvg2Mi")));

                windEZElements.add(new MeteoWindSubElement("极大风",
                        SurfWindData.class.getMethod("getWindSInstMax"),
                        SurfWindData.class.getMethod("getWindDInstMax"),
                        SurfWindData.class.getMethod("getQwinSInstMax"),
                        SurfWindData.class.getMethod("getQwinDInstMax")));

            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return windEZElements;
    }


    /**
     * Same five wind groups as getWindSubElements, but read through DsStationBean getters such as
     * getWIN_S_Avg_2mi, which must match the bean's names exactly.
     */
    public static List<MeteoWindSubElement> getWindOneMinuteElements() {
        if (windonMinuteElements == null) {
            windonMinuteElements = new ArrayList<>();
            try {
                windonMinuteElements.add(new MeteoWindSubElement("2分钟平均风向风速",
                        DsStationBean.class.getMethod("getWIN_S_Avg_2mi"),
                        DsStationBean.class.getMethod("getWIN_D_Avg_2mi"),
                        DsStationBean.class.getMethod("getQ_WIN_S_Avg_2mi"),
                        DsStationBean.class.getMethod("getQ_WIN_D_Avg_2mi")));
                windonMinuteElements.add(new MeteoWindSubElement("10分钟平均风向风速",
                        DsStationBean.class.getMethod("getWIN_S_Avg_10mi"),
                        DsStationBean.class.getMethod("getWIN_D_Avg_10mi"),
                        DsStationBean.class.getMethod("getQ_WIN_S_Avg_10mi"),
                        DsStationBean.class.getMethod("getQ_WIN_D_Avg_10mi")));
                windonMinuteElements.add(new MeteoWindSubElement("最大风向风速",
                        DsStationBean.class.getMethod("getWIN_S_Max"),
                        DsStationBean.class.getMethod("getWIN_D_Max"),
                        DsStationBean.class.getMethod("getQ_WIN_S_Max"),
                        DsStationBean.class.getMethod("getQ_WIN_D_Max")));

                windonMinuteElements.add(new MeteoWindSubElement("瞬时风向风速",
                        DsStationBean.class.getMethod("getWIN_S_INST"),
                        DsStationBean.class.getMethod("getWIN_D_INST"),
                        DsStationBean.class.getMethod("getQ_WIN_S_INST"),
                        DsStationBean.class.getMethod("getQ_WIN_D_INST")));

                windonMinuteElements.add(new MeteoWindSubElement("极大风向风速",
                        DsStationBean.class.getMethod("getWIN_S_Inst_Max"),
                        DsStationBean.class.getMethod("getWIN_D_Inst_Max"),
                        DsStationBean.class.getMethod("getQ_WIN_S_Inst_Max"),
                        DsStationBean.class.getMethod("getQ_WIN_D_Inst_Max")));
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return windonMinuteElements;
    }


    /**
     * Returns the stored list for "pre", "temp", "prs", "hum" or "vis". Any other string,
     * including null, gives null, because HashMap.get returns null for an absent key.
     */
    public static List<MeteoSubElement> getMinuteElementData(String type) {
        return elementMinuteMap.get(type);
    }

    /**
     * Returns null for unknown types and for any entry skipped after a failed getter lookup in the
     * static block.
     */
    public static SingleMeteoElement getSingleMeteoElement(String type) {
        return elementMap.get(type);
    }

    /**
     * Accepts the same keys as getSingleMeteoElement, but serves the _wh variants.
     */
    public static SingleMeteoElement getSingleWHMeteoElement(String type) {
        return elementWHMap.get(type);
    }

    /**
     * Only "temp" and "vis" resolve; any other type gives null.
     */
    public static SingleMeteoElement getTrafficMeteoElement(String type) {
        return elementTrafficMap.get(type);
    }

    /**
     * Look up by map key, for example "humMax" or "wind", not by the element's own name.
     */
    public static AnyTimeMeteoElement getAnyTimeMeteoElement(String type) {
        return anyTimeMeteoElementMap.get(type);
    }

    /**
     * Only "anion" resolves.
     */
    public static AnionElement getAnionElement(String type) {
        return anionElementMap.get(type);
    }

    /**
     * Reads areaTypeMeteoElementMap, where only "pre" resolves.
     */
    public static AnyTimeMeteoElement getVirusMeteoElement(String type) {
        return areaTypeMeteoElementMap.get(type);
    }
}
