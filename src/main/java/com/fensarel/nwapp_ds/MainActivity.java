/*
 * Shows the signed-in user's menu modules as a grid and sends a tap either to a submenu or
 * straight to the module's own screen. initView rebuilds modelList from the menu JSON kept by
 * SpUtil and takes the stored station's name as adCity. The adapter and the click handler share
 * that one list, so a grid position is also the module's index in it. An empty or absent menu
 * leaves the list empty and the grid blank.
 */
package com.fensarel.nwapp_ds;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.fensarel.nwapp_ds.adapter.GridViewMainAdapter;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.user.ChildrenBean;
import com.fensarel.nwapp_ds.bean.user.ModelBean;
import com.fensarel.nwapp_ds.bean.user.StaInfoBean;
import com.fensarel.nwapp_ds.nwapp_hd.HdMenuActivity;
import com.fensarel.nwapp_ds.util.SpUtil;
import com.fensarel.nwapp_ds.util.StartUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The home of province-level users (deptype "1"), started by WelcomeActivity and LoginActivity
 * without extras. It shows the user's stored menu as a grid; a module with children opens
 * HdMenuActivity with them, one without is started by its path through StartUtil.
 */
public class MainActivity extends BaseToolBarActivity {

    private GridView gvMain;
    private List<ModelBean> modelList;
    /**
     * Passed as the city to StartUtil for leaf modules; stays "" when no station info is stored.
     */
    private String adCity = "";

    public MainActivity() {
        super(R.layout.activity_main, R.string.app_name);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        gvMain = $(R.id.gv_view);
        modelList = new ArrayList<>();
        String model = SpUtil.getModel(this);
        if (!TextUtils.isEmpty(model)) {
            modelList = new Gson().fromJson(model, new TypeToken<List<ModelBean>>() {
            }.getType());
        }
        String info = SpUtil.getUserStaInfo(this);
        if (!TextUtils.isEmpty(info)) {
            adCity = new Gson().fromJson(info, StaInfoBean.class).getName();
        }
        gvMain.setAdapter(new GridViewMainAdapter(this, modelList));
    }

    @Override
    protected void setListener() {
        super.setListener();
        gvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ModelBean modelBean = modelList.get(position);
                // A module whose children list is empty is a leaf: it is started from its path,
                // with an empty first argument and the station name as city.
                if (modelBean.getChildren().size() < 1) {
                    StartUtil.start("", modelBean.getName(), adCity, MainActivity.this, modelBean.getPath());
                } else {
                    Intent intent = new Intent(MainActivity.this, HdMenuActivity.class);
                    intent.putExtra("name", modelBean.getName());
                    // The cast selects putExtra's Serializable overload, which ArrayList fits and
                    // List does not; it holds for lists Gson parsed, since Gson fills a List
                    // target with an ArrayList.
                    intent.putExtra("children", (ArrayList<ChildrenBean>) modelBean.getChildren());
                    startActivity(intent);
                }
            }
        });
    }
}
