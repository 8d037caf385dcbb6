/*
 * Checks StartUtil's menu routing under Robolectric. A table gives, for each menu key and city,
 * which overload to call, the activity expected to start (or none) and the expected category
 * extra. Each row's intent is taken off a plain Activity's shadow, so the rows stay independent as
 * long as each call starts at most one activity. A second test shows that the working-dynamics
 * route appends the stored customer's city code to its extra.
 */
package com.fensarel.nwapp_ds.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fensarel.nwapp_ds.WorkKnowledgeNewActivity;
import com.fensarel.nwapp_ds.bean.user.ChildrenBean;
import com.fensarel.nwapp_ds.ezhou.EZMapMetroWarnActivity;
import com.fensarel.nwapp_ds.ezhou.WHCommonProductNewActivity;
import com.fensarel.nwapp_ds.forecast.MapMetroWarnActivity;
import com.fensarel.nwapp_ds.forecast.WHMapMetroWarnActivity;
import com.fensarel.nwapp_ds.live.autostation.AutoStationActivity;
import com.fensarel.nwapp_ds.live.autostation.JxAutoStationActivity;
import com.fensarel.nwapp_ds.live.autostation.XgAutoStationActivity;
import com.fensarel.nwapp_ds.live.autostation.YcAutoStationActivity;
import com.fensarel.nwapp_ds.live.traffic.JXLightningActivity;
import com.fensarel.nwapp_ds.live.traffic.LightningActivity;
import com.fensarel.nwapp_ds.nwapp_hd.hd.act.CommonProductActivity;
import com.fensarel.nwapp_ds.nwapp_hd.hd.act.WorkKnowledgeActivity;
import com.fensarel.nwapp_ds.wh.WHAutoStationActivity;
import com.fensarel.nwapp_ds.wh.WHCommonProductActivity;
import com.fensarel.nwapp_ds.wh.WHLightningActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Menu routing: the screen StartUtil opens for a menu key and the user's city, through the
 * overload the module menus use (a child bean) and the one the home fragments use (a path).
 */
@RunWith(RobolectricTestRunner.class)
public class StartUtilTest {

    @Test
    public void opensTheScreenOfTheKeyAndCity() {
        Object[][] rows = {
                // overload, key, city code, screen (null: none), category extra
                {"child", "dec_surf", "宜昌", YcAutoStationActivity.class, null},
                {"child", "dec_surf", "孝感", XgAutoStationActivity.class, null},
                {"child", "dec_surf", "黄陂", JxAutoStationActivity.class, null},
                {"child", "dec_surf", "武汉", WHAutoStationActivity.class, null},
                {"path", "dec_surf", "武汉", AutoStationActivity.class, null},
                {"child", "light", "宜昌", LightningActivity.class, null},
                {"child", "light", "咸宁", JXLightningActivity.class, null},
                {"child", "light", "孝感", WHLightningActivity.class, null},
                {"child", "specialforecast", "宜昌", CommonProductActivity.class, "宜昌_决策服务"},
                {"child", "specialforecast", "襄阳", CommonProductActivity.class, "襄阳_服务产品"},
                {"child", "specialforecast", "武汉", WHCommonProductActivity.class, "武汉_决策服务"},
                {"child", "basin", "孝感", null, null},
                {"path", "dec_warn", "武汉", WHMapMetroWarnActivity.class, null},
                {"path", "dec_warn_new", "鄂州", EZMapMetroWarnActivity.class, null},
                {"path", "dec_warn_new", "东宝", WHCommonProductNewActivity.class, "东宝_预警信息"},
                {"path", "dec_warn", "孝感", MapMetroWarnActivity.class, null},
                {"path", "dec_workingdynamic_new", "东宝", WorkKnowledgeNewActivity.class, null},
        };
        // A bare Activity is enough as the starting context, and its shadow queues the intents
        // started from it in order.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        for (Object[] row : rows) {
            String key = (String) row[1];
            String city = (String) row[2];
            if (row[0].equals("child")) {
                // The child overload gets a ChildrenBean built by Gson from JSON whose path is the
                // row's key, the shape the module menus pass in.
                ChildrenBean child = new Gson().fromJson("{\"name\":\"专题\",\"path\":\"" + key + "\"}", ChildrenBean.class);
                StartUtil.start("决策服务", "专题", city, "", from, child);
            } else {
                StartUtil.start("决策服务", "专题", city, from, key);
            }
            // getNextStartedActivity removes the intent it returns, so the next row sees only its
            // own start.
            Intent started = shadowOf(from).getNextStartedActivity();
            if (row[3] == null) {
                // A null screen means the call must start nothing, as for the basin key with its
                // city in the table.
                assertNull(Arrays.toString(row), started);
                continue;
            }
            // The whole row is the failure message, so a failure names its case.
            assertEquals(Arrays.toString(row), ((Class<?>) row[3]).getName(), started.getComponent().getClassName());
            // Rows with no category expect the extra to be absent, since getStringExtra returns
            // null then.
            assertEquals(Arrays.toString(row), row[4], started.getStringExtra("category"));
        }
    }

    /** Working dynamics fall back to the stored customer's city code: "qxjdt-孝感" for a 孝感 user. */
    @Test
    public void workingDynamicsFollowTheStoredCustomer() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Before any customer is stored, the extra is the bare value with nothing appended.
        StartUtil.start("", "工作动态", "孝感", from, "workingdynamic");
        assertEquals("qxjdt", shadowOf(from).getNextStartedActivity().getStringExtra("catagory"));

        // The citycode of the stored customer JSON, not its city with the trailing 市, is what the
        // second call appends after a "-".
        SpUtil.setCustomer(from, "{\"city\":\"孝感市\",\"citycode\":\"孝感\"}");
        StartUtil.start("", "工作动态", "孝感", from, "workingdynamic");
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(WorkKnowledgeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("qxjdt-孝感", started.getStringExtra("catagory"));
    }
}
