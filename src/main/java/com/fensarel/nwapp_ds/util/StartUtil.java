/*
 * Turns a menu entry's path string into an Activity launch, picking the target screen and its
 * extras from a switch on that path and, for many entries, from substrings of the citycode. The
 * two start overloads share this shape: one reads the path from a ChildrenBean, the other takes it
 * directly. They differ in which paths they know and in how finely they split by city. Neither
 * keeps any state between calls; each call builds one Intent and hands it to
 * context.startActivity, except the "basin" entry, which may start nothing. Unmatched paths fall
 * through to a generic product screen whose category is built from citycode and title.
 */
package com.fensarel.nwapp_ds.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fensarel.nwapp_ds.WorkKnowledgeNewActivity;
import com.fensarel.nwapp_ds.bean.user.ChildrenBean;
import com.fensarel.nwapp_ds.bean.user.CustomerBean;
import com.fensarel.nwapp_ds.ezhou.EZMapMetroWarnActivity;
import com.fensarel.nwapp_ds.ezhou.WHCommonProductNewActivity;
import com.fensarel.nwapp_ds.forecast.CjlyWetherForecastActivity;
import com.fensarel.nwapp_ds.forecast.ForecastPngActivity;
import com.fensarel.nwapp_ds.forecast.MapMetroWarnActivity;
import com.fensarel.nwapp_ds.nwapp_hd.hd.act.PubWatershedActivity;
import com.fensarel.nwapp_ds.forecast.WHMapMetroWarnActivity;
import com.fensarel.nwapp_ds.live.analyse.ArtProductActivity;
import com.fensarel.nwapp_ds.live.autostation.AutoStationActivity;
import com.fensarel.nwapp_ds.live.autostation.JxAutoStationActivity;
import com.fensarel.nwapp_ds.live.autostation.XgAutoStationActivity;
import com.fensarel.nwapp_ds.live.autostation.YcAutoStationActivity;
import com.fensarel.nwapp_ds.live.traffic.EnvironmentStationActivity;
import com.fensarel.nwapp_ds.live.traffic.FarmActivity;
import com.fensarel.nwapp_ds.live.traffic.JXLightningActivity;
import com.fensarel.nwapp_ds.live.traffic.LightningActivity;
import com.fensarel.nwapp_ds.live.traffic.MapSatelliteActivity;
import com.fensarel.nwapp_ds.live.traffic.SoilWaterActivity;
import com.fensarel.nwapp_ds.live.traffic.TrafficStationActivity;
import com.fensarel.nwapp_ds.live.traffic.TyphoonActivity;
import com.fensarel.nwapp_ds.live.traffic.WPRActivity;
import com.fensarel.nwapp_ds.number_forecast.DryMonitorActivity;
import com.fensarel.nwapp_ds.number_forecast.GridForecastActivity;
import com.fensarel.nwapp_ds.nwapp_hd.ShareQrCodeActivity;
import com.fensarel.nwapp_ds.nwapp_hd.hd.act.CommonProductActivity;
import com.fensarel.nwapp_ds.nwapp_hd.hd.act.DroughtActivity;
import com.fensarel.nwapp_ds.nwapp_hd.hd.act.LiveRadarActivity;
import com.fensarel.nwapp_ds.nwapp_hd.hd.act.MainLiveHumNewActivity;
import com.fensarel.nwapp_ds.nwapp_hd.hd.act.MainLivePreNewActivity;
import com.fensarel.nwapp_ds.nwapp_hd.hd.act.MainLiveTempNewActivity;
import com.fensarel.nwapp_ds.nwapp_hd.hd.act.PubTrafficActivity;
import com.fensarel.nwapp_ds.nwapp_hd.hd.act.PubTravelActivity;
import com.fensarel.nwapp_ds.nwapp_hd.hd.act.WorkKnowledgeActivity;
import com.fensarel.nwapp_ds.user.FeedBackActivity;
import com.fensarel.nwapp_ds.wh.WHAutoStationActivity;
import com.fensarel.nwapp_ds.wh.WHCommonProductActivity;
import com.fensarel.nwapp_ds.wh.WHGridForecastActivity;
import com.fensarel.nwapp_ds.wh.WHLightningActivity;
import com.fensarel.nwapp_ds.wh.WHLiveRadarActivity;
import com.fensarel.nwapp_ds.wh.WHMapSatelliteActivity;
import com.fensarel.nwapp_ds.xy.BroadCastActivity;
import com.fensarel.nwapp_ds.xy.WxWeatherActivity;
import com.fensarel.nwapp_ds.xy.XyAutoStationActivity;

/**
 * Holds only static methods and no fields, so each call depends only on its arguments and, for the
 * work-news entry, on the customer string that SpUtil returns.
 */
public class StartUtil {

    /**
     * Launches the screen for childrenBean's path. Here title is the parent menu's label and name
     * is the entry's own label; both feed the generic product category. spName is read only by the
     * work-news case. No new-task flag is added, so a non-Activity Context may be rejected by the
     * platform when startActivity runs.
     */
    public static void start(String title,String name,String citycode,String spName, Context context, ChildrenBean childrenBean) {


        // A switch on a String calls hashCode on it, so a null path, like a null childrenBean,
        // throws NullPointerException before any branch runs.
        final String path = childrenBean.getPath();
        switch (path) {
            case "grbforecast":
            case "gridforecast":

                // contains is used rather than equals, so any citycode with 武汉 anywhere in it
                // takes the WH screen, and every other value takes the general grid screen.
                if (citycode.contains("武汉")) {
                    Intent intenta = new Intent(context, WHGridForecastActivity.class);
                    context.startActivity(intenta);
                } else {
                    context.startActivity(new Intent(context, GridForecastActivity.class));
                }
                break;
            case "broadcast":
                context.startActivity(new Intent(context, BroadCastActivity.class));
                break;
            case "wechat_article":
                context.startActivity(new Intent(context, WxWeatherActivity.class));
                break;
            case "science":
            case "articles":
                Intent intent1 = new Intent(context, WorkKnowledgeActivity.class);
                // The extra key is spelled "catagory" in every WorkKnowledge launch in this class.
                // The category is fixed to "qxkp", while the title comes from the name argument.
                intent1.putExtra("catagory", "qxkp");
                intent1.putExtra("title", name);
                context.startActivity(intent1);
                break;
            case "dec_humlive":
                context.startActivity(new Intent(context, MainLiveHumNewActivity.class));
                break;
            case "dev_drought":
                context.startActivity(new Intent(context, DroughtActivity.class));
                break;
            case "drought":
            case "dec_droughtmonitor":
                context.startActivity(new Intent(context, DryMonitorActivity.class));
                break;
            case "forecast_png":

                Intent png = new Intent(context, ForecastPngActivity.class);
                // The title comes from the bean's name, not from the name argument. This is the
                // only place besides the 襄阳 branches where the bean supplies an extra.
                png.putExtra("title", childrenBean.getName());
                context.startActivity(png);
                break;
            case "agri":

                // Always opens CommonProductActivity with the fixed category "襄阳_专项服务", whatever
                // the citycode.
                Intent agri = new Intent(context, CommonProductActivity.class);
                agri.putExtra("name", childrenBean.getName());
                agri.putExtra("category", "襄阳_" + "专项服务");
                agri.putExtra("title", childrenBean.getName());
                context.startActivity(agri);
                break;
            case "climatemonth":
            case "agrithree":
            case "climateyear":
            case "rainforecastshort":
            case "specialforecast":
            case "climateExtension":
            case "dec_agriservice":
            case "dec_dmimib":
            case "dec_mdwps":
                // Branch order matters: a citycode containing both 襄阳 and 武汉 takes the 襄阳 branch.
                // In that branch the category is the fixed "襄阳_服务产品" and the name and title come
                // from childrenBean; the other two branches use the name argument.
                if (citycode.contains("襄阳")) {
                    Intent intent = new Intent(context, CommonProductActivity.class);
                    intent.putExtra("name", childrenBean.getName());
                    intent.putExtra("category", "襄阳_" + "服务产品");
                    intent.putExtra("title", childrenBean.getName());
                    context.startActivity(intent);
                } else if (citycode.contains("武汉")) {
                    Intent intent = new Intent(context, WHCommonProductActivity.class);
                    intent.putExtra("name", name);
                    // The category is citycode + "_" + title, except that citycode exactly "黄石"
                    // with title "为农服务" gives "黄石_农业". For example, citycode "武汉" with title
                    // "服务产品" gives "武汉_服务产品".
                    intent.putExtra("category", citycode + "_" + ((citycode.equals("黄石") && title.equals("为农服务")) ? "农业" : title));
                    intent.putExtra("title", name);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, CommonProductActivity.class);
                    intent.putExtra("name", name);
                    intent.putExtra("category", citycode + "_" + ((citycode.equals("黄石") && title.equals("为农服务")) ? "农业" : title));
                    intent.putExtra("title", name);
                    context.startActivity(intent);
                }

                break;
            case "forecastweek":
            case "forecast10":
                // Same three-way split as the product list above; only the fixed 襄阳 category
                // differs ("襄阳_天气预报").
                if (citycode.contains("襄阳")) {
                    Intent intent = new Intent(context, CommonProductActivity.class);
                    intent.putExtra("name", childrenBean.getName());
                    intent.putExtra("category", "襄阳_" + "天气预报");
                    intent.putExtra("title", childrenBean.getName());
                    context.startActivity(intent);
                } else if (citycode.contains("武汉")) {
                    Intent intent = new Intent(context, WHCommonProductActivity.class);
                    intent.putExtra("name", name);
                    intent.putExtra("category", citycode + "_" + ((citycode.equals("黄石") && title.equals("为农服务")) ? "农业" : title));
                    intent.putExtra("title", name);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, CommonProductActivity.class);
                    intent.putExtra("name", name);
                    intent.putExtra("category", citycode + "_" + ((citycode.equals("黄石") && title.equals("为农服务")) ? "农业" : title));
                    intent.putExtra("title", name);
                    context.startActivity(intent);
                }

                break;
            case "feedback":
                context.startActivity(new Intent(context, FeedBackActivity.class));
                break;
            case "wpr":
                context.startActivity(new Intent(context, WPRActivity.class));
                break;
            case "dec_trfclive":
                context.startActivity(new Intent(context, TrafficStationActivity.class));
                break;
            case "basin":
                // There is no else branch: for a citycode without 宜昌 the tap starts nothing and
                // nothing is shown.
                if (citycode.contains("宜昌")) {
                    context.startActivity(new Intent(context, PubWatershedActivity.class));
                }
                break;
            case "cjly":
                // 长江流域 model images (其他服务_流域).
                context.startActivity(new Intent(context, CjlyWetherForecastActivity.class));
                break;
            case "environment":
                // Air-quality stations (专业服务_环境).
                context.startActivity(new Intent(context, EnvironmentStationActivity.class));
                break;
            // 专业服务 children 交通 and 旅游 (icons 专业服务_交通, 专业服务_旅游), beside basin's 流域.
            case "traffic":
                context.startActivity(new Intent(context, PubTrafficActivity.class));
                break;
            case "travel":
                context.startActivity(new Intent(context, PubTravelActivity.class));
                break;
            case "light":
                // 宜昌 is tested first, then 江夏 or 咸宁, and any other citycode, including those
                // without 武汉, falls back to WHLightningActivity.
                if (citycode.contains("宜昌")) {
                    context.startActivity(new Intent(context, LightningActivity.class));
                } else if (citycode.contains("江夏") || citycode.contains("咸宁")) {
                    context.startActivity(new Intent(context, JXLightningActivity.class));
                } else {
                    context.startActivity(new Intent(context, WHLightningActivity.class));
                }
                break;
            case "gridlive":
                context.startActivity(new Intent(context, ArtProductActivity.class));
                break;
            case "wechat_qj":
                // Both WeChat entries open the same QR-code screen and differ only by the title
                // passed through from name.
                Intent intent3 = new Intent(context, ShareQrCodeActivity.class);
                intent3.putExtra("title", name);
                context.startActivity(intent3);

                break;
            case "wechat_jx":
                Intent intent5 = new Intent(context, ShareQrCodeActivity.class);
                intent5.putExtra("title", name);
                context.startActivity(intent5);
                break;
            case "dec_temlive":
                context.startActivity(new Intent(context, MainLiveTempNewActivity.class));
                break;
            case "dec_agme":
                context.startActivity(new Intent(context, FarmActivity.class));
                break;
            case "dec_live":
            case "dec_surf":
                // The first matching test wins. 孝感 needs an exact match, while the others are
                // substring tests, so "孝感市" would skip the 孝感 screen. For example, "武汉江夏" contains
                // 江夏, is caught before the 武汉 test and opens JxAutoStationActivity.
                if (citycode.contains("宜昌")) {
                    context.startActivity(new Intent(context, YcAutoStationActivity.class));
                } else if (citycode.equals("孝感")) {
                    context.startActivity(new Intent(context, XgAutoStationActivity.class));
                } else if (citycode.contains("江夏") || citycode.contains("黄陂")) {
                    context.startActivity(new Intent(context, JxAutoStationActivity.class));
                } else if (citycode.contains("保康")) {
                    context.startActivity(new Intent(context, XyAutoStationActivity.class));
                } else if (citycode.contains("武汉")) {
                    context.startActivity(new Intent(context, WHAutoStationActivity.class));
                } else {
                    context.startActivity(new Intent(context, AutoStationActivity.class));
                }

                break;
            case "dec_rada":
                // Radar and satellite pick the WH screen only when citycode contains 武汉.
                if (citycode.contains("武汉")) {
                    context.startActivity(new Intent(context, WHLiveRadarActivity.class));
                } else {
                    context.startActivity(new Intent(context, LiveRadarActivity.class));
                }
                break;
            case "dec_sate":
                if (citycode.contains("武汉")) {
                    context.startActivity(new Intent(context, WHMapSatelliteActivity.class));
                } else {
                    context.startActivity(new Intent(context, MapSatelliteActivity.class));
                }
                break;
            case "dec_soil":
                context.startActivity(new Intent(context, SoilWaterActivity.class));
                break;
            case "dec_prelive":
                context.startActivity(new Intent(context, MainLivePreNewActivity.class));
                break;
            case "dec_typhoon":
                context.startActivity(new Intent(context, TyphoonActivity.class));
                break;
            // This case label is a display text, not a code-style path; it opens the same feedback
            // screen as "feedback".
            case "在线互动":
                context.startActivity(new Intent(context, FeedBackActivity.class));
                break;
            case "dec_warnsign":
                // 武汉城市预警
                if (citycode.contains("武汉")) {
                    context.startActivity(new Intent(context, WHMapMetroWarnActivity.class));
                } else {
                    context.startActivity(new Intent(context, MapMetroWarnActivity.class));
                }
                break;
            case "workingdynamic":


                //工作动态
                if (citycode.contains("宜昌") && spName.contains("宜昌")) {
                    Intent h = new Intent(context, WorkKnowledgeActivity.class);
                    h.putExtra("catagory", "qxjdt-yc");
                    h.putExtra("title", "工作动态");
                    context.startActivity(h);
                } else {
                    // Reads the saved customer as a JSON string and parses it with Gson into
                    // CustomerBean. Malformed JSON makes Gson throw, and the call ends without
                    // starting anything.
                    String custom = SpUtil.getCustomer(context);
                    String type = "qxjdt";
                    if (!TextUtils.isEmpty(custom)) {
                        CustomerBean customerBean = new Gson().fromJson(custom, CustomerBean.class);

                        String typeStation = customerBean.getCitycode();
                        if (!TextUtils.isEmpty(typeStation)) {

                            // A stored customer citycode of "X" gives catagory "qxjdt-X". An empty
                            // stored string or an empty citycode leaves plain "qxjdt".
                            type = type + "-" + typeStation;

                        }
                    }
                    Intent h = new Intent(context, WorkKnowledgeActivity.class);
                    h.putExtra("catagory", type);
                    h.putExtra("title", "工作动态");
                    context.startActivity(h);
                }

                break;
            default:
                // Any path not listed above, including an empty one, lands on the generic product
                // screen. Its category is built the same way as in the product cases.
                if (citycode.contains("武汉")) {
                    Intent intent = new Intent(context, WHCommonProductActivity.class);
                    intent.putExtra("name", name);
                    intent.putExtra("category", citycode + "_" + ((citycode.equals("黄石") && title.equals("为农服务")) ? "农业" : title));
                    intent.putExtra("title", name);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, CommonProductActivity.class);
                    intent.putExtra("name", name);
                    intent.putExtra("category", citycode + "_" + ((citycode.equals("黄石") && title.equals("为农服务")) ? "农业" : title));
                    intent.putExtra("title", name);
                    context.startActivity(intent);
                }

                break;
        }

    }

    /**
     * Launches a screen for a path given directly. Compared with the bean overload, the paths
     * forecast_png, agri, cjly, environment, traffic and travel are not listed here, so they reach
     * the default product screen. The warning and work-news cases gain extra citycode branches,
     * and radar and satellite no longer split by city.
     */
    public static void start(String title, String name, String citycode, Context context, String path) {

        switch (path) {
            // Only "grbforecast" is matched here; "gridforecast" falls to the default product
            // screen.
            case "grbforecast":
                if (citycode.contains("武汉")) {
                    Intent intenta = new Intent(context, WHGridForecastActivity.class);
                    context.startActivity(intenta);
                } else {
                    context.startActivity(new Intent(context, GridForecastActivity.class));
                }
                break;
            case "broadcast":
                context.startActivity(new Intent(context, BroadCastActivity.class));
                break;
            case "wechat_article":
                context.startActivity(new Intent(context, WxWeatherActivity.class));
                break;
            case "science":
            case "articles":
                Intent intent1 = new Intent(context, WorkKnowledgeActivity.class);
                intent1.putExtra("catagory", "qxkp");
                intent1.putExtra("title", name);
                context.startActivity(intent1);
                break;
            case "dec_humlive":
                context.startActivity(new Intent(context, MainLiveHumNewActivity.class));
                break;
            case "dev_drought":
                context.startActivity(new Intent(context, DroughtActivity.class));
                break;
            case "drought":
            case "dec_droughtmonitor":
                context.startActivity(new Intent(context, DryMonitorActivity.class));
                break;
            // The weekly and ten-day forecasts share this list and get no per-city split. For
            // example, citycode "宜昌" with title "天气预报" gives category "宜昌_天气预报".
            case "climatemonth":
            case "agrithree":
            case "forecastweek":
            case "forecast10":
            case "climateyear":
            case "rainforecastshort":
            case "specialforecast":
            case "climateExtension":
            case "dec_agriservice":
            case "dec_dmimib":
            case "dec_mdwps":
                Intent product = new Intent(context, CommonProductActivity.class);
                product.putExtra("name", name);
                product.putExtra("category", citycode + "_" + ((citycode.equals("黄石") && title.equals("为农服务")) ? "农业" : title));
                product.putExtra("title", name);
                context.startActivity(product);

                break;
            case "feedback":
                context.startActivity(new Intent(context, FeedBackActivity.class));
                break;
            case "wpr":
                context.startActivity(new Intent(context, WPRActivity.class));
                break;
            case "dec_trfclive":
                context.startActivity(new Intent(context, TrafficStationActivity.class));
                break;
            case "basin":
                if (citycode.contains("宜昌")) {
                    context.startActivity(new Intent(context, PubWatershedActivity.class));
                }
                break;
            // Both the 江夏/咸宁 branch and the fallback start JXLightningActivity, so every citycode
            // without 宜昌 reaches that screen.
            case "light":
                if (citycode.contains("宜昌")) {
                    context.startActivity(new Intent(context, LightningActivity.class));
                } else if (citycode.contains("江夏") || citycode.contains("咸宁")) {
                    context.startActivity(new Intent(context, JXLightningActivity.class));
                } else {
                    context.startActivity(new Intent(context, JXLightningActivity.class));
                }
                break;
            case "gridlive":
                context.startActivity(new Intent(context, ArtProductActivity.class));
                break;
            case "wechat_qj":
                Intent intent3 = new Intent(context, ShareQrCodeActivity.class);
                intent3.putExtra("title", name);
                context.startActivity(intent3);

                break;
            case "wechat_jx":
                Intent intent5 = new Intent(context, ShareQrCodeActivity.class);
                intent5.putExtra("title", name);
                context.startActivity(intent5);
                break;
            case "dec_temlive":
                context.startActivity(new Intent(context, MainLiveTempNewActivity.class));
                break;
            case "dec_agme":
                context.startActivity(new Intent(context, FarmActivity.class));
                break;
            // Unlike the bean overload there is no 武汉 test, so a citycode with only 武汉 in it
            // reaches AutoStationActivity.
            case "dec_live":
            case "dec_surf":
                if (citycode.contains("宜昌")) {
                    context.startActivity(new Intent(context, YcAutoStationActivity.class));
                } else if (citycode.equals("孝感")) {
                    context.startActivity(new Intent(context, XgAutoStationActivity.class));
                } else if (citycode.contains("江夏") || citycode.contains("黄陂")) {
                    context.startActivity(new Intent(context, JxAutoStationActivity.class));
                } else if (citycode.contains("保康")) {
                    context.startActivity(new Intent(context, XyAutoStationActivity.class));
                } else {
                    context.startActivity(new Intent(context, AutoStationActivity.class));
                }

                break;
            case "dec_rada":

                // Always the general radar screen, whatever the citycode.
                context.startActivity(new Intent(context, LiveRadarActivity.class));

                break;
            case "dec_sate":

                context.startActivity(new Intent(context, MapSatelliteActivity.class));

                break;
            case "dec_soil":
                context.startActivity(new Intent(context, SoilWaterActivity.class));
                break;
            case "dec_prelive":
                context.startActivity(new Intent(context, MainLivePreNewActivity.class));
                break;
            case "dec_typhoon":
                context.startActivity(new Intent(context, TyphoonActivity.class));
                break;
            case "在线互动":
                context.startActivity(new Intent(context, FeedBackActivity.class));
                break;
            // Three path spellings share one branch. Tests run in order 武汉, then 鄂州/郧西/荆门, then
            // 东宝, so a citycode matching two groups takes the earlier one.
            case "dec_warn":
            case "dec_warn_new":
            case "dec_warnsign":
                // 武汉城市预警
                if (citycode.contains("武汉")) {
                    context.startActivity(new Intent(context, WHMapMetroWarnActivity.class));
                } else if (citycode.contains("鄂州") || citycode.contains("郧西") || citycode.contains("荆门")) {
                    context.startActivity(new Intent(context, EZMapMetroWarnActivity.class));
                } else if (citycode.contains("东宝")) {
                    // For 东宝 the warning entry is shown as a product list with fixed name, title
                    // and the category "东宝_预警信息", ignoring the name and title arguments.
                    Intent ez = new Intent(context, WHCommonProductNewActivity.class);
                    ez.putExtra("name", "预警信息");
                    ez.putExtra("title", "预警信息");
                    ez.putExtra("category", "东宝_预警信息");
                    context.startActivity(ez);
                } else {
                    context.startActivity(new Intent(context, MapMetroWarnActivity.class));
                }
                break;
            case "dec_workingdynamic_new":
            case "workingdynamic":

                //工作动态
                if (citycode.contains("东宝")) {
                    Intent h = new Intent(context, WorkKnowledgeNewActivity.class);
                    h.putExtra("catagory", "qxkp");
                    h.putExtra("title", "气象科普");
                    context.startActivity(h);
                } else if (citycode.contains("宜昌")) {
                    Intent h = new Intent(context, WorkKnowledgeActivity.class);
                    h.putExtra("catagory", "qxjdt-yc");
                    h.putExtra("title", "工作动态");
                    context.startActivity(h);
                } else {
                    String custom = SpUtil.getCustomer(context);
                    String type = "qxjdt";
                    if (!TextUtils.isEmpty(custom)) {
                        CustomerBean customerBean = new Gson().fromJson(custom, CustomerBean.class);

                        String typeStation = customerBean.getCitycode();
                        if (!TextUtils.isEmpty(typeStation)) {

                            type = type + "-" + typeStation;

                        }
                    }
                    Intent h = new Intent(context, WorkKnowledgeActivity.class);
                    h.putExtra("catagory", type);
                    h.putExtra("title", "工作动态");
                    context.startActivity(h);
                }

                break;
            case "polularscience":
                // Same launch as the "science" and "articles" case: category "qxkp" and the name
                // argument as title.
                Intent intent9 = new Intent(context, WorkKnowledgeActivity.class);
                intent9.putExtra("catagory", "qxkp");
                intent9.putExtra("title", name);
                context.startActivity(intent9);
                break;

            default:
                // Catches every unlisted path, including those the bean overload handles itself,
                // and opens CommonProductActivity with the usual citycode_title category.
                Intent intent = new Intent(context, CommonProductActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("category", citycode + "_" + ((citycode.equals("黄石") && title.equals("为农服务")) ? "农业" : title));
                intent.putExtra("title", name);
                context.startActivity(intent);
                break;
        }

    }

}
