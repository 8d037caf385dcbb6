/*
 * Robolectric tests of the rules behind the home screens, each run against the replacement server
 * started in setUp. The menu test taps modules on a 武汉 home and then builds a second
 * MainActivity_HD to check the new order there. The header test reads which activity each button
 * launched. The theme test finds the recreated MainActivityE_HD among the resumed activities. The
 * city test saves a second city, deletes it through CityManagerActivity, and hands that activity's
 * result back to the home by hand. HomeScreens supplies the server's module lists and the menu
 * texts.
 */
package com.fensarel.nwapp_ds.home;

import static com.fensarel.nwapp_ds.AppHost.tap;
import static com.fensarel.nwapp_ds.home.HomeScreens.firstTexts;
import static com.fensarel.nwapp_ds.home.HomeScreens.modules;
import static com.fensarel.nwapp_ds.home.HomeScreens.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import androidx.viewpager.widget.ViewPager;

import com.fensarel.nwapp_ds.AppHost;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.citymanager.CityManageNew;
import com.fensarel.nwapp_ds.citymanager.CityManagerActivity;
import com.fensarel.nwapp_ds.citymanager.WeatherDBOperate;
import com.fensarel.nwapp_ds.ezhou.MainActivityE_HD;
import com.fensarel.nwapp_ds.nwapp_hd.MainActivity_HD;
import com.fensarel.nwapp_ds.user.UserCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The rules the home screens rest on: menu order by use, the header buttons, the theme, removing a city. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

    @Before
    public void setUp() {
        // Runs before every test and ahead of any activity, so the screens and the expected values
        // both come from this server's answers.
        AppHost.startServer();
    }

    /**
     * Returns the class name of the next activity that the given one started, or null if it
     * started none; getNextStartedActivity removes that entry, so two calls in a row report two
     * different launches.
     */
    private static String startedClass(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void wuhanMenuPutsTheMostUsedModulesFirstThenKeepsTheirOrder() {
        Activity home = AppHost.home("wuhan", "wh123456");
        // The server's modules for user 1003 in sort order; entries 2 and 3 sit behind the front,
        // so a reordering is visible.
        List<String> menu = names(modules("1003"));
        String decision = menu.get(3);
        String forecast = menu.get(2);
        RecyclerView rv = home.findViewById(R.id.fragment_wh_rv_menu);
        // Two taps on decision and one on forecast give use counts of 2 and 1, so decision must
        // lead and forecast must follow it.
        tap(rv, decision);
        tap(rv, decision);
        tap(rv, forecast);

        // the home as it is built anew later in the run
        Activity again = Robolectric.buildActivity(MainActivity_HD.class).setup().get();
        // Waits so the rebuilt home has filled its menu before its rows are read.
        AppHost.settle(1000);
        List<String> expected = new ArrayList<>(menu);
        expected.remove(decision);
        expected.remove(forecast);
        // Example: with menu [A,B,C,D,E,F], forecast C and decision D, the removals leave
        // [A,B,E,F] and the two inserts give [D,C,A,B,E,F].
        expected.add(0, decision);
        expected.add(1, forecast);
        // Only the first five are compared, as the folded menu shows five rows, so the user needs
        // at least five modules for subList to succeed.
        assertEquals(expected.subList(0, 5), firstTexts(again.findViewById(R.id.fragment_wh_rv_menu)));
    }

    @Test
    public void wuhanHeaderButtonsOpenTheUserCentreAndCitiesAndUnfoldTheMenu() {
        Activity home = AppHost.home("wuhan", "wh123456");
        // Clears any queued launches, so the next started activity after each click is the one
        // that click caused.
        shadowOf(home).clearNextStartedActivities();

        home.findViewById(R.id.fragment_wh_mine).performClick();
        assertEquals(UserCenterActivity.class.getName(), startedClass(home));
        home.findViewById(R.id.fragment_wh_search).performClick();
        assertEquals(CityManagerActivity.class.getName(), startedClass(home));

        RecyclerView rv = home.findViewById(R.id.fragment_wh_rv_menu);
        // Slide toggles the menu: the first click unfolds every module and the second folds back;
        // Math.min covers a user with fewer than five modules.
        int all = modules("1003").size();
        home.findViewById(R.id.fragment_wh_iv_slide).performClick();
        assertEquals(all, rv.getAdapter().getItemCount());
        home.findViewById(R.id.fragment_wh_iv_slide).performClick();
        assertEquals(Math.min(5, all), rv.getAdapter().getItemCount());
    }

    @Test
    public void ezhouThemeChoiceRedrawsTheHomeInThatTheme() {
        Activity home = AppHost.home("ezhou", "ez123456");
        // Before any theme is chosen, the address is drawn in #333333.
        assertEquals(Color.parseColor("#333333"), ((TextView) home.findViewById(R.id.address)).getCurrentTextColor());

        home.findViewById(R.id.style_mode).performClick();
        // Picks the third style in the dialog the style button opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_wh_style_3).performClick();
        AppHost.settle(1000);

        // the home is built anew (recreated) and drawn in the chosen theme
        Activity redrawn = null;
        // The recreated home is a new instance, so it is looked up among the activities in RESUMED
        // stage; the last MainActivityE_HD found is kept.
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (a instanceof MainActivityE_HD) {
                redrawn = a;
            }
        }
        assertNotSame(home, redrawn);
        // White address text shows that the chosen theme was applied.
        assertEquals(Color.WHITE, ((TextView) redrawn.findViewById(R.id.address)).getCurrentTextColor());
    }

    @Test
    public void removedCityLeavesTheHomePages() {
        // Signs in as the 宜昌 user and closes the activity that returns, leaving the home built
        // below as the one under test.
        AppHost.signIn("yichang", "yc123456").finish();
        CityManageNew city = new CityManageNew();
        city.setCityName("宜昌市");
        city.setCityCode("420500");
        city.setLat(30.7);
        city.setLon(111.3);
        city.setHubei(true);
        // Storing a second city makes the home open with two pages.
        WeatherDBOperate.getInstance().saveCityManage(city);
        MainActivity_HD home = Robolectric.buildActivity(MainActivity_HD.class).setup().get();
        ViewPager pages = home.findViewById(R.id.vp);
        assertEquals(2, pages.getAdapter().getCount());

        home.findViewById(R.id.iv_position).performClick();
        // Peeking leaves the intent queued for AppHost.next and keeps a reference to it, which
        // receiveResult needs later.
        Intent started = shadowOf(home).peekNextStartedActivity();
        CityManagerActivity manager = AppHost.next(home);
        android.widget.ListView list = manager.findViewById(R.id.city_manager_lv);
        // Creates the list's rows so getChildAt has children to return.
        shadowOf(list).populateItems();
        // Row 1 is the saved city; deleting it leaves one row.
        list.getChildAt(1).findViewById(R.id.item_city_tv_delete).performClick();
        assertEquals(1, list.getAdapter().getCount());
        manager.finish();
        // Hands the manager's result code and intent to the home as the answer to the peeked
        // request.
        shadowOf(home).receiveResult(started, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
        AppHost.settle(500);

        // The same pager now holds only one page.
        assertEquals(1, pages.getAdapter().getCount());
    }
}
