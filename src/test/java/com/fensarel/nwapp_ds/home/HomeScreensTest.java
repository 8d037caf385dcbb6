/*
 * Robolectric tests that bring up each city's home after setUp starts the replacement server, then
 * compare the screens with what that server answers when asked directly, through Services,
 * AppHost.fetch and the HomeScreens helpers. The private helpers build the expected values:
 * warningsInForce filters the server's warnings by expiry and station prefix, cityWarnings narrows
 * them by pid, and two assert helpers check the warning list, notice strip and emergency strip
 * shared by several homes. Navigation is checked by clicking a view and then reading the next
 * started intent, or the activity that AppHost.next brings up. The add-city test hands the city
 * manager's result back to the home explicitly.
 */
package com.fensarel.nwapp_ds.home;

import static com.fensarel.nwapp_ds.AppHost.allTexts;
import static com.fensarel.nwapp_ds.AppHost.tap;
import static com.fensarel.nwapp_ds.home.HomeScreens.ask;
import static com.fensarel.nwapp_ds.home.HomeScreens.childNames;
import static com.fensarel.nwapp_ds.home.HomeScreens.firstTexts;
import static com.fensarel.nwapp_ds.home.HomeScreens.module;
import static com.fensarel.nwapp_ds.home.HomeScreens.modules;
import static com.fensarel.nwapp_ds.home.HomeScreens.names;
import static com.fensarel.nwapp_ds.home.HomeScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.fensarel.nwapp_ds.AppHost;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.UpdateDialog;
import com.fensarel.nwapp_ds.bean.MetroWarnReponse;
import com.fensarel.nwapp_ds.bean.live.CurrentWeather;
import com.fensarel.nwapp_ds.bean.main.SunRiseMsg;
import com.fensarel.nwapp_ds.bean.product.EmergencyBean;
import com.fensarel.nwapp_ds.bean.response.LastServer;
import com.fensarel.nwapp_ds.bean.user.ModelBean;
import com.fensarel.nwapp_ds.citymanager.CityManageNew;
import com.fensarel.nwapp_ds.citymanager.CityManagerActivity;
import com.fensarel.nwapp_ds.citymanager.WeatherDBOperate;
import com.fensarel.nwapp_ds.ezhou.MainActivityE_HD;
import com.fensarel.nwapp_ds.doc.PdfActivity;
import com.fensarel.nwapp_ds.forecast.MapMetroWarnActivity;
import com.fensarel.nwapp_ds.forecast.WHMapMetroWarnActivity;
import com.fensarel.nwapp_ds.live.traffic.TyphoonActivity;
import com.fensarel.nwapp_ds.nwapp_hd.hd.act.CommonProductActivity;
import com.fensarel.nwapp_ds.nwapp_hd.hd.act.LiveRadarActivity;
import com.fensarel.nwapp_ds.net.Services;
import com.fensarel.nwapp_ds.nwapp_hd.HdMenuActivity;
import com.fensarel.nwapp_ds.nwapp_hd.MainActivity_HD;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.xy.ModelActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The home screens and their module menus, each from the program's start with a user of that city. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    @Before
    public void setUp() {
        // Runs before every test and ahead of any activity, so the homes and the expected values
        // come from the same server answers.
        AppHost.startServer();
    }

    /** The current weather the server reports at the managed city. */
    private static CurrentWeather weatherAt(CityManageNew city) {
        // Asks by the city's stored coordinates, so once the refresh test has moved the device
        // this returns the weather at the new place.
        return ask(Services.getMonitorService().currentWeatherByLatLon(city.getLat(), city.getLon())).getResult();
    }

    private static CityManageNew located() {
        // The first stored city, which these tests treat as the located one.
        return WeatherDBOperate.getInstance().loadCityManages().get(0);
    }

    /** Warnings in force whose stations lie in the area of the code prefix. */
    private static List<MetroWarnReponse> warningsInForce(String prefix) {
        List<MetroWarnReponse> out = new ArrayList<>();
        // This format has fixed-width fields from year down to second, so comparing two such
        // strings as text orders them by time.
        String now = DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
        // All five arguments are empty; the filtering by time and area is done below, not by the
        // call.
        for (MetroWarnReponse w : ask(Services.getForecastService().getWarnData("", "", "", "", ""))) {
            // Keeps a warning whose ftime is now or later; one that ended before now is dropped.
            if (now.compareTo(w.getFtime()) <= 0) {
                // staids is comma-separated; break adds a warning only once, even when several of
                // its stations match the prefix.
                for (String sta : w.getStaids().split(",")) {
                    if (sta.startsWith(prefix)) {
                        out.add(w);
                        break;
                    }
                }
            }
        }
        // Keeps the server's order, which the ticker checks rely on when they compare the first
        // item.
        return out;
    }

    /** The warnings in force of the 鄂州-style home of a city: stations under prefix, issued at the levels kept. */
    private static List<MetroWarnReponse> cityWarnings(String prefix, List<String> pids) {
        List<MetroWarnReponse> out = new ArrayList<>();
        for (MetroWarnReponse w : warningsInForce(prefix)) {
            // Keeps only warnings whose pid is in the given list, in the order warningsInForce
            // returned them.
            if (pids.contains(w.getPid())) {
                out.add(w);
            }
        }
        return out;
    }

    /** The 鄂州-style home lists the warnings, counted, and its notice strip the newest products of the kinds. */
    private static void assertEzWarningsAndNotices(Activity home, List<MetroWarnReponse> warnings, String catalog, String kinds) {
        // Guards against passing vacuously: with no warnings, the row and notice checks would
        // compare nothing.
        assertFalse(warnings.isEmpty());
        // The count label wraps the number in full-width parentheses; for example, three warnings
        // give "（3条）".
        assertEquals("（" + warnings.size() + "条）", ((TextView) home.findViewById(R.id.tv_warn_num)).getText().toString());
        List<String> rows = firstTexts(home.findViewById(R.id.rv_warn));
        assertEquals(warnings.size(), rows.size());
        for (int i = 0; i < warnings.size(); i++) {
            MetroWarnReponse w = warnings.get(i);
            // Each row's first text is station name, type and class followed by 预警, in the same
            // order as the list.
            assertEquals(w.getStationName() + w.getWarntype() + w.getWarnclass() + "预警", rows.get(i));
        }
        // The newest products of the catalog; kinds is one comma-separated string of product
        // kinds.
        List<LastServer.Data> notices = ask(Services.getForecastService().findLastServer(catalog, kinds)).getData();
        assertFalse(notices.isEmpty());
        List<String> shown = allTexts(home.findViewById(R.id.warn_view));
        for (LastServer.Data d : notices) {
            // Each notice's filetime, rewritten as MM月dd日 HH:mm, must appear somewhere in the
            // strip; order is not checked, and the failure message lists everything shown.
            assertTrue(shown.toString(), shown.contains(DateUtils.reformat(d.getFiletime(), "yyyy-MM-dd HH:mm:ss", "MM月dd日 HH:mm")));
        }
    }

    /** The emergency strip lists the server's responses; each opens the typhoon map or its document. */
    private static void assertEmergencyStrip(Activity home) {
        List<EmergencyBean> responses = ask(Services.getDocumentService().emergency());
        ViewGroup strip = home.findViewById(R.id.tv_emergency_notice);
        // One child view per server response, in the same order.
        assertEquals(responses.size(), strip.getChildCount());
        for (int i = 0; i < responses.size(); i++) {
            String shown = ((TextView) strip.getChildAt(i)).getText().toString();
            // The shown text only has to be a part of the response's filename.
            assertTrue(shown, responses.get(i).getFilename().contains(shown));
            // Clears queued launches so the intent read after this click is the one it caused.
            shadowOf(home).clearNextStartedActivities();
            strip.getChildAt(i).performClick();
            Intent opened = shadowOf(home).getNextStartedActivity();
            boolean typhoon = shown.contains("台风通知");
            assertEquals((typhoon ? TyphoonActivity.class : PdfActivity.class).getName(), opened.getComponent().getClassName());
            // A text containing 台风通知 opens TyphoonActivity with no path extra; any other opens
            // PdfActivity, with path set to that response's forecast product.
            assertEquals(typhoon ? null : responses.get(i).getForecastProduct(), opened.getStringExtra("path"));
        }
    }

    private static String dailyMsg(String city) {
        // The raw daily message, compared whole with the text on the home.
        return AppHost.fetch(AppHost.url("api/forecast/dailyMsg", "city", city));
    }

    @Test
    public void provinceHomeShowsCityPagesModulesWarningsAndUpdateCheck() throws Exception {
        MainActivity_HD home = (MainActivity_HD) AppHost.home("yichang", "yc123456");

        // The province grid lists every module of user 1001, not only the first five, in sort
        // order.
        assertEquals(names(modules("1001")), AppHost.texts(home.findViewById(R.id.gv_view)));
        // one page per managed city: here the located one, with the weather there
        ViewPager pages = home.findViewById(R.id.vp);
        // One page per stored city.
        assertEquals(WeatherDBOperate.getInstance().loadCityManages().size(), pages.getAdapter().getCount());
        // The province home rounds to the nearest degree; for example, 23.5 becomes "24℃".
        assertEquals(Math.round(weatherAt(located()).getMain().getTemperature()) + "℃",
                ((TextView) home.findViewById(R.id.main_fragment_tv_temp)).getText().toString());
        // the ticker runs through the warnings in force in the user's city (宜昌, 4205)
        List<String> ticker = allTexts(home.findViewById(R.id.tv_notice));
        List<MetroWarnReponse> warnings = warningsInForce("4205");
        assertFalse(warnings.isEmpty());
        assertEquals(warnings.size(), ticker.size());
        // Only the start of the first item is checked against that warning's type and class; the
        // item may carry more text after it.
        assertTrue(ticker.get(0).startsWith(warnings.get(0).getWarntype() + warnings.get(0).getWarnclass() + "预警"));
        // a tapped ticker item opens its own warning on the map
        shadowOf(home).clearNextStartedActivities();
        ((ViewGroup) home.findViewById(R.id.tv_notice)).getChildAt(0).performClick();
        Intent map = shadowOf(home).getNextStartedActivity();
        assertEquals(MapMetroWarnActivity.class.getName(), map.getComponent().getClassName());
        // The map receives the warning as the Serializable extra metro; matching staids show it is
        // the tapped warning.
        assertEquals(warnings.get(0).getStaids(), ((MetroWarnReponse) map.getSerializableExtra("metro")).getStaids());
        assertEmergencyStrip(home);
        // update check: offered only when the server holds a newer version than the installed one
        int installed = home.getPackageManager().getPackageInfo(home.getPackageName(), 0).versionCode;
        // An update is offered only when the server's 地市版 version is strictly greater; an equal
        // version means no dialog.
        boolean newer = ask(Services.getUserService().findNewestFile("地市版")).getVersionNum() > installed;
        boolean offered = false;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Offered becomes true if any attached fragment is an UpdateDialog.
            offered |= f instanceof UpdateDialog;
        }
        assertEquals(newer, offered);
        // pull to refresh: the device is located again and the located page shows the weather there
        AppHost.placeDevice(30.70, 111.29);
        SwipeRefreshLayout refresh = home.findViewById(R.id.swiperefreshlayout);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) AppHost.field(refresh, "mListener")).onRefresh();
        // Waits up to 15000 ms for the home to end the refresh.
        AppHost.await("the refresh", () -> !refresh.isRefreshing(), 15000);
        AppHost.settle(1000);
        // The first stored city now has the placed latitude, showing that the refresh stored the
        // new location.
        assertEquals(30.70, located().getLat(), 1e-6);
        // Gets the page-0 fragment through the adapter to read the view of the located page.
        View page = ((Fragment) pages.getAdapter().instantiateItem(pages, 0)).getView();
        assertEquals(Math.round(weatherAt(located()).getMain().getTemperature()) + "℃",
                ((TextView) page.findViewById(R.id.main_fragment_tv_temp)).getText().toString());
    }

    @Test
    public void wuhanHomeShowsWeatherForecastsMessageAndMenu() throws Exception {
        Activity home = AppHost.home("wuhan", "wh123456");
        CityManageNew here = located();

        // Unlike the province home, the 武汉 home cuts off the fraction with an int cast and adds no
        // unit; for example, 23.7 shows as "23".
        assertEquals(String.valueOf((int) weatherAt(here).getMain().getTemperature()),
                ((TextView) home.findViewById(R.id.fragment_wh_temp)).getText().toString());
        assertEquals(dailyMsg("武汉"), ((TextView) home.findViewById(R.id.tv_history_weather)).getText().toString());
        // 24 hours from now, with the sunrise placed among them
        SunRiseMsg.Result sun = ask(Services.getMonitorService().getSunRise(here.getLat(), here.getLon(),
                DateUtils.formatNow("yyyy-MM-dd"))).getResult();
        List<List<String>> hours = rows(home.findViewById(R.id.rv_one_hour_weather));
        // The first hourly row is labelled 现在.
        assertEquals("现在", hours.get(0).get(0));
        // Some row must contain both 日出 and the sunrise time the server gives for today at this
        // place.
        assertTrue(hours.toString(), hours.stream().anyMatch(r -> r.contains("日出") && r.contains(sun.getSunrise())));
        int days = ask(Services.getForecastService().dailyGrid(here.getLat(), here.getLon())).getList().size();
        // One row per day of the daily grid forecast.
        assertEquals(days, ((RecyclerView) home.findViewById(R.id.fragment_wh_weekweather_rv)).getAdapter().getItemCount());
        // the page's ticker: the warnings in force in 武汉 (4201)
        List<MetroWarnReponse> warnings = warningsInForce("4201");
        assertFalse(warnings.isEmpty());
        List<String> ticker = allTexts(home.findViewById(R.id.warn_view));
        assertEquals(warnings.size(), ticker.size());
        for (MetroWarnReponse w : warnings) {
            // Each ticker item is type, class, "预警 --" and the content; only presence is checked,
            // not order.
            assertTrue(ticker.toString(), ticker.contains(w.getWarntype() + w.getWarnclass() + "预警 --" + w.getContent()));
        }
        // the menu's first row: the modules in their order (none used yet)
        List<String> menu = names(modules("1003"));
        // With no module used, the folded menu shows the first five modules in sort order.
        assertEquals(menu.subList(0, 5), firstTexts(home.findViewById(R.id.fragment_wh_rv_menu)));
        // a module without children opens its screen directly (through StartUtil)
        ModelBean warn = module("1003", "预警信息");
        // Precondition: the module has no children, so a tap goes straight to its screen.
        assertTrue(warn.getChildren().isEmpty());
        shadowOf(home).clearNextStartedActivities();
        tap(home.findViewById(R.id.fragment_wh_rv_menu), warn.getName());
        // The tap opens WHMapMetroWarnActivity directly, with no submenu in between.
        assertEquals(WHMapMetroWarnActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void xiangyangHomeShowsWeatherForecastsWarningsAndMenu() throws Exception {
        Activity home = AppHost.home("xiangyang", "xy123456");
        CityManageNew here = located();

        // The daily message for 襄阳, compared whole.
        assertEquals(dailyMsg("襄阳"), ((TextView) home.findViewById(R.id.tv_history_weather)).getText().toString());
        int hours = ask(Services.getForecastService().hour(here.getLat(), here.getLon())).getList().size();
        // There must be at least as many rows as forecast hours; more rows are allowed.
        assertTrue(rows(home.findViewById(R.id.rv_one_hour_weather)).size() >= hours);
        int days = ask(Services.getForecastService().dailyGrid(here.getLat(), here.getLon())).getList().size();
        // One row per day of the daily grid forecast.
        assertEquals(days, ((RecyclerView) home.findViewById(R.id.fragment_xy_weekweather_rv)).getAdapter().getItemCount());
        // the page's ticker: the warnings in force in 襄阳 (4206)
        List<MetroWarnReponse> warnings = warningsInForce("4206");
        assertFalse(warnings.isEmpty());
        List<String> ticker = allTexts(home.findViewById(R.id.warn_view));
        assertEquals(warnings.size(), ticker.size());
        MetroWarnReponse first = warnings.get(0);
        // Unlike the 武汉 check, the first item here must match exactly and be in first place.
        assertEquals(first.getWarntype() + first.getWarnclass() + "预警 --" + first.getContent(), ticker.get(0));
        List<String> menu = names(modules("1005"));
        // The folded menu shows the first five modules of user 1005.
        assertEquals(menu.subList(0, 5), firstTexts(home.findViewById(R.id.fragment_xy_rv_menu)));
    }

    @Test
    public void ezhouHomeShowsLiveDataSunWarningsNoticesAndMenu() {
        MainActivityE_HD home = (MainActivityE_HD) AppHost.home("ezhou", "ez123456");
        CityManageNew here = located();

        // The 鄂州 temperature comes from the grid call with station 57496 and is rounded to a whole
        // degree before the ℃ sign.
        CurrentWeather station = ask(Services.getMonitorService().wuHanWeatherGrid(here.getLat(), here.getLon(), "57496")).getResult();
        assertEquals(Math.round(station.getMain().getTemperature()) + "℃", ((TextView) home.findViewById(R.id.temp)).getText().toString());
        SunRiseMsg.Result sun = ask(Services.getMonitorService().getSunRise(here.getLat(), here.getLon(),
                DateUtils.formatNow("yyyy-MM-dd"))).getResult();
        assertEquals(sun.getSunrise(), ((TextView) home.findViewById(R.id.sun_start)).getText().toString());
        // Sunrise and sunset are shown exactly as the server returns them.
        assertEquals(sun.getSunset(), ((TextView) home.findViewById(R.id.sun_end)).getText().toString());
        // 鄂州's warnings below the province's level, and the newest decision products, each with its time
        assertEzWarningsAndNotices(home, cityWarnings("4207", java.util.Arrays.asList("82", "83")),
                "鄂州_决策服务", "重大气象信息专报,专题气象服务,气候趋势预测");
        assertEmergencyStrip(home);
        // the menu opens on its button, the modules in their order
        home.findViewById(R.id.check_mode).performClick();
        AppHost.settle(200);
        // Once open, every module of user 1006 is listed, not only five.
        assertEquals(names(modules("1006")), firstTexts(home.findViewById(R.id.fragment_wh_rv_menu)));
    }

    @Test
    public void jingmenHomeListsItsWarningsOfEveryLevelAndItsNotices() {
        // Jingmen keeps warnings at three pid levels, where 鄂州 and 郧西 keep two.
        assertEzWarningsAndNotices(AppHost.home("jingmen", "jm123456"), cityWarnings("4208", java.util.Arrays.asList("81", "82", "83")),
                "荆门_决策服务", "气象信息专报,雨情快报,专题气象服务");
    }

    @Test
    public void yunxiHomeListsItsOwnWarningsAndNotices() {
        // The six-digit prefix limits the warnings to stations under that code only.
        assertEzWarningsAndNotices(AppHost.home("yunxi", "yx123456"), cityWarnings("420322", java.util.Arrays.asList("82", "83")),
                "郧西_决策服务", "重大气象信息专报,专题气象服务,专项气象服务");
    }

    @Test
    public void moduleWithChildrenOpensItsMenuAndAChildItsScreen() {
        MainActivity_HD home = (MainActivity_HD) AppHost.home("yichang", "yc123456");
        ModelBean live = module("1001", "实况监测");
        GridView grid = home.findViewById(R.id.gv_view);
        // The module's place in the sorted list is its place in the grid, since the grid shows the
        // modules in that order.
        int at = names(modules("1001")).indexOf(live.getName());
        // Passes that position as both the position and the id of the clicked item.
        grid.performItemClick(grid.getChildAt(at), at, at);

        HdMenuActivity menu = AppHost.next(home);
        // The submenu's title is the module's name.
        assertEquals(live.getName(), menu.getTitle().toString());
        GridView children = menu.findViewById(R.id.hd_menu_gv);
        List<String> childNames = childNames(live);
        // The children are listed in their own sort order.
        assertEquals(childNames, AppHost.texts(children));
        int radar = childNames.indexOf("雷达");
        children.performItemClick(children.getChildAt(radar), radar, radar);
        // The 雷达 child opens LiveRadarActivity.
        assertEquals(LiveRadarActivity.class, AppHost.next(menu).getClass());
    }

    @Test
    public void xiangyangModuleOpensTheModelMenu() {
        Activity home = AppHost.home("xiangyang", "xy123456");
        ModelBean forecast = module("1005", "天气预报");
        tap(home.findViewById(R.id.fragment_xy_rv_menu), forecast.getName());

        // On the 襄阳 home, a module with children opens ModelActivity rather than HdMenuActivity.
        ModelActivity menu = AppHost.next(home);
        assertEquals(forecast.getName(), menu.getTitle().toString());
        GridView children = menu.findViewById(R.id.hd_menu_gv);
        assertEquals(childNames(forecast), AppHost.texts(children));
        children.performItemClick(children.getChildAt(0), 0, 0);
        Activity product = AppHost.next(menu);
        assertEquals(CommonProductActivity.class, product.getClass());
        // The first child opens CommonProductActivity, titled with that child's name.
        assertEquals(childNames(forecast).get(0), ((TextView) product.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void addedAndPickedCityBecomesAHomePage() {
        MainActivity_HD home = (MainActivity_HD) AppHost.home("yichang", "yc123456");
        home.findViewById(R.id.iv_position).performClick();
        // Peeking leaves the intent queued for AppHost.next and keeps a reference to it, which
        // receiveResult needs.
        Intent started = shadowOf(home).peekNextStartedActivity();
        CityManagerActivity manager = AppHost.next(home);

        manager.findViewById(R.id.city_manager_tv_add).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String[] cities = manager.getResources().getStringArray(R.array.home_city_names);
        // The dialog's row is located by the city's index in home_city_names, so the dialog is
        // taken to list that array in its order.
        int yichang = java.util.Arrays.asList(cities).indexOf("宜昌市");
        dialog.getListView().performItemClick(null, yichang, yichang);
        ListView list = manager.findViewById(R.id.city_manager_lv);
        // Waits up to 10000 ms until the list holds the located city and the added one.
        AppHost.await("宜昌市 added", () -> list.getAdapter().getCount() == 2, 10000);
        // Picking row 1 must finish the manager with a result naming that city.
        list.performItemClick(null, 1, 1);
        assertTrue(manager.isFinishing());
        // Hands the manager's result to the home as the answer to the peeked request.
        shadowOf(home).receiveResult(started, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
        AppHost.settle(1500);

        ViewPager pages = home.findViewById(R.id.vp);
        assertEquals(2, pages.getAdapter().getCount());
        // The pager moves to the new page, and the header shows that city.
        assertEquals(1, pages.getCurrentItem());
        assertEquals("宜昌市", ((TextView) home.findViewById(R.id.tv_address)).getText().toString());
        // The added city is the second stored entry, matching page 1.
        CityManageNew added = WeatherDBOperate.getInstance().loadCityManages().get(1);
        View page = ((Fragment) pages.getAdapter().instantiateItem(pages, 1)).getView();
        assertEquals(Math.round(weatherAt(added).getMain().getTemperature()) + "℃",
                ((TextView) page.findViewById(R.id.main_fragment_tv_temp)).getText().toString());
    }
}
