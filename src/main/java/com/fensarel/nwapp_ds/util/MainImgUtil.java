/*
 * Maps section and menu key strings to R.mipmap image resource ids through five separate static
 * lookups. Each lookup is a string switch with a catch-all default. The three top-level lookups
 * accept nearly the same keys and differ mainly in which image variant some keys get. The two
 * child lookups take compound keys made of a group label, an underscore and an item label. No
 * state is shared, so the methods can be called in any order; unknown keys fall back to each
 * method's own default, while a null key throws NullPointerException because a Java string switch
 * dereferences its argument.
 */
package com.fensarel.nwapp_ds.util;

import com.fensarel.nwapp_ds.R;

/**
 * Holds only static methods and no fields, so callers use it without creating an instance; every
 * result is a compile-time id from the generated R class.
 */
public class MainImgUtil {

    /**
     * Returns the plain, unsuffixed image for a top-level key. Several keys share one image:
     * "forecast", "dec_forecast" and "dec_forecast_new" all fall through to
     * ic_main_value_forecast. Matching is exact and case-sensitive, so "Live" or " live" reach the
     * default.
     */
    public static int getMainImg(String name){
        int sourceId;
        // A null name throws NullPointerException here, before any case is tested, since a switch
        // on a String calls its hashCode.
        switch (name){
            // Labels stacked over one body are fall-through aliases. A label may appear only once
            // per switch, so adding a key that is already listed will not compile.
            case "农业气象":
            case "dec_agri":
            case "agriforecast":
                sourceId= R.mipmap.ic_main_farm;
                break;
            case "climateprediction":
            case "climate":
                sourceId= R.mipmap.ic_main_main_forecast;
                break;
            // Chinese labels sit beside code names, so a section can be requested by either: both
            // "环境气象" and "dec_enva" give ic_main_environment_icon.
            case "环境气象":
            case "dec_enva":
                sourceId= R.mipmap.ic_main_environment_icon;
                break;
            case "forecast":
            case "dec_forecast":
            case "dec_forecast_new":
                sourceId= R.mipmap.ic_main_value_forecast;
                break;
            case "numerical":
                sourceId= R.mipmap.ic_main_live_analyse;
                break;
            case "dec_decision":
            case "dec_decision_new":
                sourceId= R.mipmap.ic_main_decision;
                break;
            case "live":
            case "dec_live":
            case "dec_live_new":
                sourceId= R.mipmap.ic_main_live;
                break;
            case "profession":
                sourceId= R.mipmap.ic_main_pub;
                break;
            case "dec_warn":
            case "warn":
            case "dec_warn_new":
                sourceId= R.mipmap.ic_main_forecast_service;
                break;
            // Apart from polularscience, every key from climateanalysis through devicereboot, plus
            // numerical above, resolves to the same image in getMainImg, getWhMainImg and
            // getWhNewMainImg. Changing one of these images therefore means editing all three
            // methods.
            case "climateanalysis":
                sourceId= R.mipmap.ic_main_climateanalysis;
                break;
            case "special":
                sourceId= R.mipmap.ic_main_special;
                break;
            case "polularscience":
                sourceId= R.mipmap.ic_metro_knowledge;
                break;
            case "monitor":
                sourceId= R.mipmap.ic_main_monitor;
                break;
            case "conference":
                sourceId= R.mipmap.ic_main_weather_contact;
                break;
            case "media":
                sourceId= R.mipmap.ic_main_media;
                break;
            // Only the bare "workingdynamic" is matched here. "dec_workingdynamic_new" is not
            // listed, so in this method it falls to the default.
            case "workingdynamic":
                sourceId= R.mipmap.ic_main_work;
                break;
            case "manage":
                sourceId= R.mipmap.ic_main_manage;
                break;
            // This key has no code-name alias in any of the three top-level methods, so only the
            // Chinese label reaches ic_main_traffic.
            case "交通气象":
                sourceId= R.mipmap.ic_main_traffic;
                break;
            case "devicereboot":
                sourceId= R.mipmap.ic_main_restart;
                break;
            // Any key not listed above gets ic_main_feedback, so a misspelt key shows the feedback
            // image rather than failing.
            default:
                sourceId= R.mipmap.ic_main_feedback;
                break;
        }
        // sourceId is assigned on every path, including the default, which is why it can be
        // returned without an initializer. A new case that breaks without assigning it would fail
        // Java's definite-assignment check.
        return sourceId;
    }

    /**
     * Takes the same keys as getWhMainImg, but five sections pick _wh_new variants: forecast,
     * decision, live, warn and polularscience. For example, "dec_live_new" gives
     * ic_main_live_wh_new here, ic_main_live_wh from getWhMainImg and ic_main_live from
     * getMainImg.
     */
    public static int getWhNewMainImg(String name){
        int sourceId;
        switch (name){
            case "农业气象":
            case "dec_agri":
            case "agriforecast":
                sourceId= R.mipmap.ic_main_farm_wh;
                break;
            case "climateprediction":
            case "climate":
                sourceId= R.mipmap.ic_main_main_forecast_wh;
                break;
            case "环境气象":
            case "dec_enva":
                sourceId= R.mipmap.ic_main_environment_icon_wh;
                break;
            case "forecast":
            case "dec_forecast":
            case "dec_forecast_new":
                sourceId= R.mipmap.ic_main_value_forecast_wh_new;
                break;
            // numerical keeps the unsuffixed ic_main_live_analyse; none of the three top-level
            // methods switches it to a _wh image.
            case "numerical":
                sourceId= R.mipmap.ic_main_live_analyse;
                break;
            case "dec_decision":
            case "dec_decision_new":
                sourceId= R.mipmap.ic_main_decision_wh_new;
                break;
            case "live":
            case "dec_live":
            case "dec_live_new":
                sourceId= R.mipmap.ic_main_live_wh_new;
                break;
            case "profession":
                sourceId= R.mipmap.ic_main_pub_wh;
                break;
            case "dec_warn":
            case "warn":
            case "dec_warn_new":
                sourceId= R.mipmap.ic_main_forecast_service_wh_new;
                break;
            case "climateanalysis":
                sourceId= R.mipmap.ic_main_climateanalysis;
                break;
            case "special":
                sourceId= R.mipmap.ic_main_special;
                break;
            case "polularscience":
                sourceId= R.mipmap.ic_metro_knowledge_wh_new;
                break;
            case "monitor":
                sourceId= R.mipmap.ic_main_monitor;
                break;
            case "conference":
                sourceId= R.mipmap.ic_main_weather_contact;
                break;
            case "media":
                sourceId= R.mipmap.ic_main_media;
                break;
            // This key is handled only in this method; getMainImg and getWhMainImg send it to
            // their ic_main_feedback default. It is kept apart from "workingdynamic", which still
            // maps to ic_main_work.
            case "dec_workingdynamic_new":
                sourceId= R.mipmap.ic_main_work_new;
                break;
            case "workingdynamic":
                sourceId= R.mipmap.ic_main_work;
                break;
            case "manage":
                sourceId= R.mipmap.ic_main_manage;
                break;
            case "交通气象":
                sourceId= R.mipmap.ic_main_traffic;
                break;
            case "devicereboot":
                sourceId= R.mipmap.ic_main_restart;
                break;
            // The default matches the other top-level lookups, so an unknown key looks the same
            // whichever variant is requested.
            default:
                sourceId= R.mipmap.ic_main_feedback;
                break;
        }
        return sourceId;
    }

    /**
     * Returns the _wh image for nine sections: farm, climate, environment, forecast, decision,
     * live, profession, warn and polularscience. All other keys get the plain image. Its key set
     * is identical to getMainImg's, so "dec_live" yields ic_main_live_wh here and ic_main_live
     * there.
     */
    public static int getWhMainImg(String name){
        int sourceId;
        switch (name){
            case "农业气象":
            case "dec_agri":
            case "agriforecast":
                sourceId= R.mipmap.ic_main_farm_wh;
                break;
            case "climateprediction":
            case "climate":
                sourceId= R.mipmap.ic_main_main_forecast_wh;
                break;
            case "环境气象":
            case "dec_enva":
                sourceId= R.mipmap.ic_main_environment_icon_wh;
                break;
            case "forecast":
            case "dec_forecast":
            case "dec_forecast_new":
                sourceId= R.mipmap.ic_main_value_forecast_wh;
                break;
            case "numerical":
                sourceId= R.mipmap.ic_main_live_analyse;
                break;
            case "dec_decision":
            case "dec_decision_new":
                sourceId= R.mipmap.ic_main_decision_wh;
                break;
            case "live":
            case "dec_live":
            case "dec_live_new":
                sourceId= R.mipmap.ic_main_live_wh;
                break;
            case "profession":
                sourceId= R.mipmap.ic_main_pub_wh;
                break;
            case "dec_warn":
            case "warn":
            case "dec_warn_new":
                sourceId= R.mipmap.ic_main_forecast_service_wh;
                break;
            case "climateanalysis":
                sourceId= R.mipmap.ic_main_climateanalysis;
                break;
            case "special":
                sourceId= R.mipmap.ic_main_special;
                break;
            case "polularscience":
                sourceId= R.mipmap.ic_metro_knowledge_wh;
                break;
            case "monitor":
                sourceId= R.mipmap.ic_main_monitor;
                break;
            case "conference":
                sourceId= R.mipmap.ic_main_weather_contact;
                break;
            case "media":
                sourceId= R.mipmap.ic_main_media;
                break;
            // As in getMainImg, "dec_workingdynamic_new" is absent here and goes to the default,
            // unlike in getWhNewMainImg.
            case "workingdynamic":
                sourceId= R.mipmap.ic_main_work;
                break;
            case "manage":
                sourceId= R.mipmap.ic_main_manage;
                break;
            case "交通气象":
                sourceId= R.mipmap.ic_main_traffic;
                break;
            case "devicereboot":
                sourceId= R.mipmap.ic_main_restart;
                break;
            default:
                sourceId= R.mipmap.ic_main_feedback;
                break;
        }
        return sourceId;
    }

    /**
     * Resolves a compound child key of the form group label, underscore, item label, as in
     * "实况监测_雷达". The whole string is compared, so the same item label under another prefix is a
     * different key. "天气分析_EC细" matches here, while "天气预报_EC细" is known only to getHdChildImg and
     * would yield ic_rainfall_analysis here.
     */
    public static int getChildImg(String name){
        int sourceId;
        switch (name){
            // Cases are not grouped by prefix, so search the whole switch before adding one. Some
            // keys also exist in getHdChildImg with a different image: this one gives ntxqh here
            // but ic_live_farm there, and "风险预警_地质灾害" gives ic_main_geo here but ic_geo_disaster
            // there.
            case "实况监测_农气观测":
                sourceId = R.mipmap.ntxqh;
                break;
            case "实况监测_土壤水分":
                sourceId = R.mipmap.ic_soil_moisture;
                break;
            case "风险预警_地质灾害":
                sourceId = R.mipmap.ic_main_geo;
                break;
            case "实况监测_大气成分":
                sourceId = R.mipmap.ic_air_compsition;
                break;
            case "天气分析_主观分析":
                sourceId = R.mipmap.ic_upper_air;
                break;
            case "风险预警_山洪风险":
                sourceId = R.mipmap.ic_main_flood;
                break;
            case "天气分析_华东模式":
                sourceId = R.mipmap.hd;
                break;
            case "风险预警_森林火险":
                sourceId = R.mipmap.ic_forest_fire;
                break;
            case "风险预警_气象预警":
                sourceId = R.mipmap.ic_main_metro_warn;
                break;
            case "天气分析_日本预报":
                sourceId = R.mipmap.ic_jp_grid;
                break;
            case "气候预测_分析评估":
                sourceId = R.mipmap.ic_metro_analyse;
                break;
            case "实况监测_雷电监测":
                sourceId = R.mipmap.sddy;
                break;
            case "实况监测_交通":
                sourceId = R.mipmap.ic_traffic_station;
                break;
            // "实况监测_卫星" is matched exactly. The longer "实况监测_卫星云图" handled by getHdChildImg does
            // not match it and would reach the default here.
            case "实况监测_卫星":
                sourceId = R.mipmap.ic_satallite;
                break;
            case "实况监测_台风":
                sourceId = R.mipmap.ic_typhoon;
                break;
            case "实况监测_地面":
                sourceId = R.mipmap.ic_auto_station;
                break;
            case "实况监测_日照":
                sourceId = R.mipmap.ic_sunlight;
                break;
            case "实况监测_辐射":
                sourceId = R.mipmap.ic_anion;
                break;
            case "实况监测_雷达":
                sourceId = R.mipmap.ic_radar;
                break;
            case "气候预测_气候变化":
                sourceId = R.mipmap.ic_metro_change;
                break;
            case "气候预测_气候监测":
                sourceId = R.mipmap.ic_metro_monitor;
                break;
            case "气候预测_气候背景":
                sourceId = R.mipmap.ic_weather_background;
                break;
            case "气候预测_气候预测":
                sourceId = R.mipmap.ic_metro_forecast;
                break;
            case "天气分析_EC粗":
                sourceId = R.mipmap.ic_ec_wide;
                break;
            case "天气分析_EC细":
                sourceId = R.mipmap.ic_ec_thin;
                break;
            case "天气分析_地面图":
                sourceId = R.mipmap.ic_surface_weather;
                break;
            case "天气分析_高空图":
                sourceId = R.mipmap.ic_upar_pic;
                break;
            case "天气分析_GRAPES":
                sourceId = R.mipmap.ic_gfs;
                break;
            case "专业服务_人影":
                sourceId = R.mipmap.ic_pub_shadow;
                break;
            case "专业服务_交通":
                sourceId = R.mipmap.ic_pub_traffic;
                break;
            case "专业服务_农业":
                sourceId = R.mipmap.ic_pub_farm;
                break;
            case "专业服务_旅游":
                sourceId = R.mipmap.ic_pub_travel;
                break;
            case "专业服务_流域":
                sourceId = R.mipmap.ic_pub_watershed;
                break;
            case "专业服务_环境":
                sourceId = R.mipmap.ic_pub_environment;
                break;
            case "专业服务_电力":
                sourceId = R.mipmap.ic_pub_electric;
                break;
            case "专业服务_遥感":
                sourceId = R.mipmap.ic_pub_sensor;
                break;
            case "天气分析_NCEP":
                sourceId = R.mipmap.ncep;
                break;
            // Unmatched child keys get ic_rainfall_analysis. This fallback differs from both the
            // top-level lookups and getHdChildImg.
            default:
                sourceId = R.mipmap.ic_rainfall_analysis;
                break;
        }
        return sourceId;
    }

    /**
     * A second child-key table with its own group prefixes, among them "天气预报_", "农业气象_", "环境气象_",
     * "决策服务_" and "其他服务_". A few keys are shared with getChildImg and map to the same image in
     * both, so changing one of those icons in only one method makes the two lookups disagree.
     */
    public static int getHdChildImg(String name){
        int sourceId;
        switch (name){
            case "实况监测_农气观测":
                sourceId = R.mipmap.ic_live_farm;
                break;
            case "实况监测_卫星云图":
                sourceId = R.mipmap.ic_live_sate;
                break;
            case "实况监测_台风路径":
                sourceId = R.mipmap.ic_live_typhoon;
                break;
            case "风险预警_地质灾害":
                sourceId = R.mipmap.ic_geo_disaster;
                break;
            case "风险预警_山洪风险":
                sourceId = R.mipmap.ic_mountain_disaster;
                break;
            case "风险预警_森林火险":
                sourceId = R.mipmap.ic_main_forest_fire;
                break;
            case "实况监测_气温实况":
                sourceId = R.mipmap.ic_live_hu_temp;
                break;
            case "实况监测_降水实况":
                sourceId = R.mipmap.ic_live_hb_pre;
                break;
            case "风险预警_气象预警":
                sourceId = R.mipmap.ic_metro_disaster;
                break;
            case "其他服务_人影":
                sourceId = R.mipmap.ic_human_shadow;
                break;
            case "其他服务_旅游":
                sourceId = R.mipmap.ic_other_travel;
                break;
            case "其他服务_流域":
                sourceId = R.mipmap.ic_weather_forcast_cjly;
                break;
            case "其他服务_电力":
                sourceId = R.mipmap.ic_profession_metro_electronic;
                break;
            case "其他服务_遥感":
                sourceId = R.mipmap.ic_profession_metro_flood;
                break;
            // Six keys in three separate case groups all resolve to ic_live_4_10: these three, the
            // next two and "天气预报_12小时强对流天气预报" further down. Search for that resource to find every
            // key that uses it.
            case "天气预报_周报":
            case "天气预报_旬报":
            case "天气预报_月报":
                sourceId = R.mipmap.ic_live_4_10;
                break;
            case "天气预报_4-10天天气预报":
            case "天气预报_空气污染气象条件预报":
                sourceId = R.mipmap.ic_live_4_10;
                break;
            case "农业气象_农气短信":
                sourceId = R.mipmap.ic_live_farm_sms;
                break;
            case "农业气象_农用天气预报":
                sourceId = R.mipmap.ic_live_farm_weather;
                break;
            case "农业气象_春耕春播气象服务专报":
                sourceId = R.mipmap.ic_live_farm_cg;
                break;
            // Ends with the same item label as "天气预报_空气污染气象条件预报" but has a different prefix. It is
            // therefore a separate key with its own image, ic_environment_air_dirty.
            case "环境气象_空气污染气象条件预报":
                sourceId = R.mipmap.ic_environment_air_dirty;
                break;
            case "天气预报_GRAPES":
                sourceId = R.mipmap.ic_gfs;
                break;
            case "天气预报_EC细":
                sourceId = R.mipmap.ic_ec_thin;
                break;
            case "农业气象_农业气象专题服务":
                sourceId = R.mipmap.ic_live_farm_pub_weather;
                break;
            case "决策服务_气候变化":
                sourceId = R.mipmap.ic_metro_change;
                break;
            case "决策服务_气候背景":
                sourceId = R.mipmap.ic_weather_background;
                break;
            case "天气预报_NCEP":
                sourceId = R.mipmap.ncep;
                break;
            case "实况监测_雷达组合反射率":
                sourceId = R.mipmap.ic_live_radar;
                break;
            case "天气预报_12小时强对流天气预报":
                sourceId = R.mipmap.ic_live_4_10;
                break;
            // ic_acid_icon is also returned for "环境气象_湖北省大气成分监测月报" further down, whereas
            // "环境气象_湖北省大气成分监测年报" maps to ic_main_atmos.
            case "环境气象_湖北省酸雨监测年报":
            case "环境气象_湖北省酸雨监测月报":
                sourceId = R.mipmap.ic_acid_icon;
                break;
            case "交通气象_交通气象周报":
                sourceId = R.mipmap.ic_traffic_week;
                break;
            case "天气预报_1-3天天气预报":
                sourceId = R.mipmap.ic_live_1_3;
                break;
            case "决策服务_天气快报":
                sourceId = R.mipmap.ic_metro_quick;
                break;
            case "天气预报_公众预报":
                sourceId = R.mipmap.ic_public_forecast;
                break;
            case "环境气象_湖北省大气成分监测年报":
                sourceId = R.mipmap.ic_main_atmos;
                break;
            case "环境气象_湖北省大气成分监测月报":
                sourceId = R.mipmap.ic_acid_icon;
                break;
            case "天气预报_气候预测":
                sourceId = R.mipmap.ic_weather_forcast_short;
                break;
            case "农业气象_三农气象服务周报":
                sourceId = R.mipmap.ic_main_three_farm;
                break;
            case "农业气象_干旱监测":
                sourceId = R.mipmap.ic_dry_monitor_icon;
                break;
            case "农业气象_农业气象灾害预警评估":
                sourceId = R.mipmap.ic_farm_warn;
                break;
            case "农业气象_干旱预测":
                sourceId = R.mipmap.ic_watershed_dry;
                break;
            case "天气预报_华东模式":
                sourceId = R.mipmap.hd;
                break;
            case "环境气象_武汉市空气质量预报":
                sourceId = R.mipmap.ic_environment_ari_quality;
                break;
            case "农业气象_湖北省农业气象周报":
                sourceId = R.mipmap.ic_watershed_farm;
                break;
            case "交通气象_交通气象日报":
                sourceId = R.mipmap.ic_traffic_day;
                break;
            case "决策服务_重大气象信息专报":
                sourceId = R.mipmap.ic_metro_pub_preofession;
                break;
            case "决策服务_气象服务快报":
                sourceId = R.mipmap.ic_main_metro_service;
                break;
            case "交通气象_交通站":
                sourceId = R.mipmap.ic_traffice_other;
                break;
            case "天气预报_天气公报":
                sourceId = R.mipmap.ic_weather_forcast_hb;
                break;
            case "天气预报_指数预报":
                sourceId = R.mipmap.ic_index_forecast;
                break;
            case "天气预报_日本预报":
                sourceId = R.mipmap.ic_jp_grid;
                break;
            // These last four cases repeat getChildImg's keys and images unchanged.
            case "实况监测_雷电监测":
                sourceId = R.mipmap.sddy;
                break;
            case "实况监测_台风":
                sourceId = R.mipmap.ic_typhoon;
                break;
            case "实况监测_日照":
                sourceId = R.mipmap.ic_sunlight;
                break;
            case "实况监测_雷达":
                sourceId = R.mipmap.ic_radar;
                break;
            // Unmatched keys fall back to ic_main_live_monitor. This includes keys known only to
            // getChildImg, such as "实况监测_地面".
            default:
                sourceId = R.mipmap.ic_main_live_monitor;
                break;
        }
        return sourceId;
    }
}
