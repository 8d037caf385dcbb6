/*
 * Decides whether the fragment's menu adapter should flag new content. The response's name and dt
 * are joined into a key, stored on the fragment, and compared with the key saved in SpUtil; when
 * nothing is saved or the keys differ, the adapter's indicator is switched on. Catalogs whose name
 * contains "预警信息" use the warning key and isShowWarn, and all others use the product key and
 * isShow. This class only turns flags on and never writes the saved key.
 */
package com.fensarel.nwapp_ds.ezhou

import android.text.TextUtils
import com.fensarel.nwapp_ds.adapter.EZMainMenuAdapter
import com.fensarel.nwapp_ds.bean.ProductNewResponse
import com.fensarel.nwapp_ds.net.DefaultCallBack
import com.fensarel.nwapp_ds.util.SpUtil

class ProductListCallBack(
        private val catalog: String,
        private val ezfn: EZhouFragmentNew
) : DefaultCallBack<ProductNewResponse>() {
    override fun onSuccess(bean: ProductNewResponse?) {
        // A null bean or adapter throws, and the catch swallows it, so the flags stay as they
        // were.
        try {
            if (bean!!.dataEntity != null) {
                if (catalog.contains("预警信息")) {
                    ezfn.productWarn = bean.dataEntity.name + bean.dataEntity.dt
                    val ewpw = SpUtil.getProductWarn(ezfn.context)
                    //如果不为空则进行对比
                    if (!TextUtils.isEmpty(ewpw)) {
                        if (ewpw != ezfn.productWarn) {
                            val adapter: EZMainMenuAdapter? = ezfn.adapter
                            adapter!!.isShowWarn(true)
                        }
                    } else {
                        val adapter: EZMainMenuAdapter? = ezfn.adapter
                        adapter!!.isShowWarn(true)
                    }
                } else {
                    ezfn.product = bean.dataEntity.name + bean.dataEntity.dt
                    val ewps = SpUtil.getProduct(ezfn.context)
                    //如果不为空则进行对比
                    if (!TextUtils.isEmpty(ewps)) {
                        if (ewps != ezfn.product) {
                            val adapter: EZMainMenuAdapter? = ezfn.adapter
                            adapter!!.isShow(true)
                        }
                    } else {
                        val adapter: EZMainMenuAdapter? = ezfn.adapter
                        adapter!!.isShow(true)
                    }
                }
            }
        } catch (e: Exception) {

        }

    }
}
