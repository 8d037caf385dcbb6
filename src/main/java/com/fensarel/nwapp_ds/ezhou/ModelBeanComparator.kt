/*
 * Orders ModelBean items by descending count, breaking ties by ascending sort.
 */
package com.fensarel.nwapp_ds.ezhou

import com.fensarel.nwapp_ds.bean.user.ModelBean

class ModelBeanComparator : Comparator<ModelBean> {


    /**
     * Counts 5 and 3 give 3 - 5 = -2, so the first item comes first; a null item throws.
     */
    override fun compare(o1: ModelBean?, o2: ModelBean?): Int {
        return if (o1!!.count == o2!!.count) {
            o1.sort - o2.sort
        } else o2.count - o1.count
    }


}
