/*
 * Requests the emergency list once in initData and turns each EmergencyBean into a display name in
 * the same order, so a list position indexes both names and response. The click handler decides by
 * the shortened name. Names containing 台风通知 open TyphoonActivity, and the rest pass the bean's
 * forecast product to PdfActivity as "path" under the title 应急响应. The list's adapter and click
 * listener are both set only after a successful reply.
 */
package com.fensarel.nwapp_ds.forecast;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.product.EmergencyBean;
import com.fensarel.nwapp_ds.doc.PdfActivity;
import com.fensarel.nwapp_ds.live.traffic.TyphoonActivity;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.api.DocumentService;

import java.util.ArrayList;
import java.util.List;

/**
 * The emergency responses in force, named as on the home screens' emergency ticker. A typhoon
 * notice opens the typhoon track; any other opens its document.
 */
public class UrgentResponseActivity extends BaseToolBarActivity {

    private ListView lvEmergency;

    public UrgentResponseActivity() {
        super(R.layout.activity_urgent_response, R.string.title_activity_urgent_response);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        lvEmergency = findViewById(R.id.lv_emergency);
    }

    @Override
    protected void initData() {
        super.initData();
        RetrofitUtil.getService(DocumentService.class).emergency()
                .enqueue(new DefaultCallBack<List<EmergencyBean>>(this) {
                    @Override
                    protected void onSuccess(final List<EmergencyBean> response) {
                        final List<String> names = new ArrayList<>();
                        for (EmergencyBean bean : response) {
                            // The file name without its extension; outside typhoon notices, the
                            // issuing 气象局 is cut off the front.
                            String filename = bean.getFilename();
                            // Cut at the first dot, so "a.b.pdf" becomes "a", not "a.b".
                            if (filename.contains(".")) {
                                filename = filename.substring(0, filename.indexOf("."));
                            }
                            // The offset 3 is the length of 气象局, so "X气象局Y" becomes "Y". Typhoon
                            // notices are left whole, so 台风通知 stays in the name the click handler
                            // tests.
                            if (!filename.contains("台风通知") && filename.contains("气象局")) {
                                filename = filename.substring(filename.indexOf("气象局") + 3);
                            }
                            names.add(filename);
                        }
                        // An empty reply only adds a toast; the empty adapter is still set below.
                        if (names.isEmpty()) {
                            showToast("暂无应急响应");
                        }
                        lvEmergency.setAdapter(new ArrayAdapter<>(UrgentResponseActivity.this, android.R.layout.simple_list_item_1, names));
                        lvEmergency.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Tested on the shortened name, whose bean sits at the same
                                // position in response.
                                if (names.get(position).contains("台风通知")) {
                                    startActivity(new Intent(UrgentResponseActivity.this, TyphoonActivity.class));
                                } else {
                                    Intent intent = new Intent(UrgentResponseActivity.this, PdfActivity.class);
                                    intent.putExtra("title", "应急响应");
                                    // response and names share positions, so this is the product
                                    // of the clicked row.
                                    intent.putExtra("path", response.get(position).getForecastProduct());
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                });
    }
}
