package com.fensarel.nwapp_ds.xy;

import android.content.Intent;

import com.fensarel.nwapp_ds.bean.user.ChildrenBean;
import com.fensarel.nwapp_ds.bean.user.ModelBean;
import com.fensarel.nwapp_ds.nwapp_hd.HdMenuActivity;
import com.fensarel.nwapp_ds.util.MainImgUtil;

/**
 * The module menu of the 襄阳 and 保康 homes: the children of the module handed over as "childs",
 * as the grid of HdMenuActivity with the province's child icons.
 */
public class ModelActivity extends HdMenuActivity {

    @Override
    protected void initParms(Intent intent) {
        ModelBean model = (ModelBean) intent.getSerializableExtra("childs");
        if (model != null) {
            name = model.getName();
            children = model.getChildren();
        }
    }

    @Override
    protected int getChildImg(ChildrenBean child) {
        return MainImgUtil.getChildImg(name + "_" + child.getName());
    }
}
