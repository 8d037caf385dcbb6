/*
 * Shows the child entries passed in the intent as a grid of icons and opens the one that is
 * tapped. initParms reads the module name and the serializable children list. initView replaces
 * either one with an empty value when it is missing, sets the title and binds ChildAdapter, which
 * takes its icons from getChildImg. A tap goes to openChild, which collects the stored station
 * name and the customer's city from SpUtil and passes everything to StartUtil.start. initParms has
 * to run before initView, because the title and the adapter read the fields it fills.
 */
package com.fensarel.nwapp_ds.nwapp_hd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.user.ChildrenBean;
import com.fensarel.nwapp_ds.bean.user.CustomerBean;
import com.fensarel.nwapp_ds.bean.user.StaInfoBean;
import com.fensarel.nwapp_ds.util.MainImgUtil;
import com.fensarel.nwapp_ds.util.SpUtil;
import com.fensarel.nwapp_ds.util.StartUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The children of a home module ("name", "children") as a grid of icons, titled with the module's
 * name. A child opens through StartUtil with the module's name as title, the child's name, the
 * user's station name as city code and the stored customer's city.
 */
public class HdMenuActivity extends BaseToolBarActivity {

    /**
     * The module name from the intent. initView turns a null into an empty string, so an icon key
     * never begins with "null".
     */
    protected String name;
    /**
     * The child entries from the intent. When they are absent an empty list takes their place, so
     * the adapter reports zero items instead of failing.
     */
    protected List<ChildrenBean> children;

    public HdMenuActivity() {
        super(R.layout.activity_hd_menu, R.string.home_menu);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initParms(Intent intent) {
        super.initParms(intent);
        name = intent.getStringExtra("name");
        // This cast is unchecked: any Serializable list under "children" is accepted, and a wrong
        // element type only fails when an item is read.
        children = (List<ChildrenBean>) intent.getSerializableExtra("children");
    }

    /**
     * The icon of a child, keyed "module_child".
     */
    protected int getChildImg(ChildrenBean child) {
        // For example, module "AB" and child "CD" give the key "AB_CD". MainImgUtil decides which
        // drawable a key maps to.
        return MainImgUtil.getHdChildImg(name + "_" + child.getName());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        if (name == null) {
            name = "";
        }
        if (children == null) {
            children = new ArrayList<>();
        }
        // An empty name keeps the title string given to the constructor.
        if (!TextUtils.isEmpty(name)) {
            setTitle(name);
        }
        GridView gvMenu = findViewById(R.id.hd_menu_gv);
        gvMenu.setAdapter(new ChildAdapter());
        gvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same children list that ChildAdapter shows, so the
                // tapped cell and the opened child always match.
                openChild(children.get(position));
            }
        });
    }

    private void openChild(ChildrenBean child) {
        // This stays empty when no station is stored or its name is null, so StartUtil always gets
        // a non-null string.
        String cityCode = "";
        String staInfo = SpUtil.getUserStaInfo(this);
        if (!TextUtils.isEmpty(staInfo)) {
            StaInfoBean staInfoBean = new Gson().fromJson(staInfo, StaInfoBean.class);
            if (staInfoBean.getName() != null) {
                cityCode = staInfoBean.getName();
            }
        }
        CustomerBean customer = SpUtil.getCustomerBean(this);
        // This is empty when no customer is stored or the customer has no city.
        String spName = customer == null || customer.getCity() == null ? "" : customer.getCity();
        // The arguments are, in order: the module name, the child name, the station name, the
        // customer's city, this activity and the child itself.
        StartUtil.start(name, child.getName(), cityCode, spName, this, child);
    }

    private class ChildAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return children.size();
        }

        @Override
        public ChildrenBean getItem(int position) {
            return children.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            // Recycled item views are reused, and the icon and text are both set every time so a
            // reused view never shows an earlier child.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_hd_menu, parent, false);
            }
            ChildrenBean child = getItem(position);
            ((ImageView) convertView.findViewById(R.id.item_hd_menu_iv)).setImageResource(getChildImg(child));
            ((TextView) convertView.findViewById(R.id.item_hd_menu_tv)).setText(child.getName());
            return convertView;
        }
    }
}
