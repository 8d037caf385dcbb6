/*
 * Handles notice clicks from the fragment: a LastServer item opens WHCommonProductActivity with
 * its url and name as the "url" and "title" extras, and a HistoryMonthday item opens HisToryDetail
 * under "data".
 */
package com.fensarel.nwapp_ds.ezhou

import android.content.Intent
import com.fensarel.nwapp_ds.bean.response.HistoryMonthday
import com.fensarel.nwapp_ds.bean.response.LastServer
import com.fensarel.nwapp_ds.view.NoticeViewWH
import com.fensarel.nwapp_ds.wh.WHCommonProductActivity
import java.io.Serializable

class OnSuccessNoticeListener(private val ezfn: EZhouFragmentNew) : NoticeViewWH.OnNoticeClickListener {

    override fun onNoticeClick(noticeBean: LastServer.Data?) {
        val intent = Intent(ezfn.context, WHCommonProductActivity::class.java)
        // A null item throws here, before any activity starts.
        intent.putExtra("url", noticeBean!!.url)
        intent.putExtra("title", noticeBean.name)
        ezfn.startActivity(intent)
    }

    override fun onNoticeClick(noticeBean: HistoryMonthday.Data?) {
        val intent = Intent(ezfn.context, HisToryDetail::class.java)
        intent.putExtra("data", noticeBean as Serializable?)
        ezfn.startActivity(intent)
    }
}
