/*
 * Passes the watershed title string resource to the base product activity and answers its two
 * hooks with a fixed list of five report categories and a short display label.
 */
package com.fensarel.nwapp_ds.nwapp_hd.hd.act;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.doc.ProductBaseActivity;
import com.fensarel.nwapp_ds.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 流域
 */
public class PubWatershedActivity extends ProductBaseActivity {

    public PubWatershedActivity(){
        super(R.string.main_pub_watershed);
    }
    @Override
    public List<ProductCategory> getProducts() {
        // A fresh list is built on every call; the five categories appear in the order added, each
        // using the same text for both constructor arguments.
        List<ProductCategory> categories = new ArrayList<>();

        categories.add(new ProductCategory("长江流域天气公报","长江流域天气公报"));
        categories.add(new ProductCategory("长江流域雨情快报","长江流域雨情快报"));
        categories.add(new ProductCategory("长江流域重要气象报告","长江流域重要气象报告"));
        categories.add(new ProductCategory("长江流域汛期降水趋势预测","长江流域汛期降水趋势预测"));
        categories.add(new ProductCategory("长江流域年气候影响评价","长江流域年气候影响评价"));
        return categories;
    }
    @Override
    public String getName() {
        return "流域";
    }
}
