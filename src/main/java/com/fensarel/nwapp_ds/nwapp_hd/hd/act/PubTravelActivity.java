/*
 * Passes the travel title string resource to the base product activity and answers its two hooks
 * with a fixed list of two report categories and a short display label.
 */
package com.fensarel.nwapp_ds.nwapp_hd.hd.act;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.doc.ProductBaseActivity;
import com.fensarel.nwapp_ds.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 旅游
 */
public class PubTravelActivity extends ProductBaseActivity {

    public PubTravelActivity(){
        super(R.string.main_pub_travel);
    }
    @Override
    public List<ProductCategory> getProducts() {
        // A fresh list is built on every call, in insertion order; each category repeats the same
        // text for both of its constructor arguments.
        List<ProductCategory> categories = new ArrayList<>();

        categories.add(new ProductCategory("旅游气象周报","旅游气象周报"));
        categories.add(new ProductCategory("旅游气象信息专报","旅游气象信息专报"));
        return categories;
    }
    @Override
    public String getName() {
        return "旅游";
    }
}
