/*
 * Passes the traffic title string resource to the base product activity and answers its two hooks
 * with a fixed list of two report categories and a short display label.
 */
package com.fensarel.nwapp_ds.nwapp_hd.hd.act;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.doc.ProductBaseActivity;
import com.fensarel.nwapp_ds.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class PubTrafficActivity extends ProductBaseActivity {

    public PubTrafficActivity(){
        super(R.string.main_pub_traffic);
    }
    @Override
    public List<ProductCategory> getProducts() {
        // A fresh list is built on every call, and entries keep the order they are added in; each
        // category passes the same text for both constructor arguments.
        List<ProductCategory> categories = new ArrayList<>();

        categories.add(new ProductCategory("交通气象日报","交通气象日报"));
        categories.add(new ProductCategory("交通气象周报","交通气象周报"));
        return categories;
    }
    @Override
    public String getName() {
        return "交通";
    }
}
