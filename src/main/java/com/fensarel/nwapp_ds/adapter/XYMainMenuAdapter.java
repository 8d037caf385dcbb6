package com.fensarel.nwapp_ds.adapter;

import android.content.Context;

import com.fensarel.nwapp_ds.bean.user.ModelBean;
import com.fensarel.nwapp_ds.util.MainImgUtil;

import java.util.List;

/**
 * The module menu of the 襄阳 home: the 武汉 menu with the province's main icons.
 */
public class XYMainMenuAdapter extends WHMainMenuAdapter {

    public XYMainMenuAdapter(List<ModelBean> modelBeans, Context context, int[] list, String adCity) {
        super(modelBeans, context, list, adCity);
    }

    @Override
    protected int getIcon(ModelBean modelBean) {
        return MainImgUtil.getMainImg(modelBean.getPath());
    }
}
