/*
 * Shows one history event passed in by the notice listeners: the event text goes into a TextView,
 * and the title becomes the event's datetime reformatted to month and day followed by a fixed
 * suffix.
 */
package com.fensarel.nwapp_ds.ezhou

import android.os.Bundle
import android.widget.TextView
import com.fensarel.nwapp_ds.R
import com.fensarel.nwapp_ds.bean.response.HistoryMonthday
import com.fensarel.nwapp_ds.nwapp_hd.base.BaseToolBarActivity
import com.fensarel.nwapp_ds.util.DateUtils

class HisToryDetail : BaseToolBarActivity(R.layout.activity_history_detail, R.string.title_history_detail) {
    override fun initView(savedInstance: Bundle?) {
        super.initView(savedInstance)
        // The cast throws if the extra is missing or null.
        val data = intent.getSerializableExtra("data") as HistoryMonthday.Data
        val tv = findViewById<TextView>(R.id.tv)
        tv.text = data.event
        title = DateUtils.reformat(data.datetime, "yyyy-MM-dd HH:mm:ss", "MM月dd日") + "重大事件"
    }
}
