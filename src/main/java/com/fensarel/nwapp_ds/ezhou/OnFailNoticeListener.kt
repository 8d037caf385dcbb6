/*
 * Handles notice clicks: a LastServer item does nothing, while a HistoryMonthday item opens
 * HisToryDetail with the item under the "data" extra that it reads.
 */
package com.fensarel.nwapp_ds.ezhou

import android.content.Intent
import com.fensarel.nwapp_ds.bean.response.HistoryMonthday
import com.fensarel.nwapp_ds.bean.response.LastServer
import com.fensarel.nwapp_ds.view.NoticeViewWH
import java.io.Serializable

class OnFailNoticeListener(private val ezfn: EZhouFragmentNew) : NoticeViewWH.OnNoticeClickListener {

    override fun onNoticeClick(noticeBean: LastServer.Data?) {

    }

    override fun onNoticeClick(noticeBean: HistoryMonthday.Data?) {
        val intent = Intent(ezfn.context, HisToryDetail::class.java)
        // A null item passes this cast, but HisToryDetail's non-null cast then fails.
        intent.putExtra("data", noticeBean as Serializable?)
        ezfn.startActivity(intent)
    }
}
