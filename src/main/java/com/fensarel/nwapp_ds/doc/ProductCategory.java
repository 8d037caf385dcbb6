package com.fensarel.nwapp_ds.doc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a product screen's catalog tree: name is what the server files the product under,
 * valueName what the screen shows. A category with children is a parent in the tree and is not
 * loaded itself; a stand-alone category is loaded by the screen's own loader when it has one.
 */
public class ProductCategory implements Serializable {

    private String name;
    private String valueName;
    private List<ProductCategory> children = new ArrayList<>();
    private boolean standAlone;

    public ProductCategory(String name, String valueName) {
        this.name = name;
        this.valueName = valueName;
    }

    public String getName() {
        return name;
    }

    public String getValueName() {
        return valueName;
    }

    public List<ProductCategory> getChildren() {
        return children;
    }

    public int getChilrenCount() {
        return children.size();
    }

    public boolean isStandAlone() {
        return standAlone;
    }
}
