/*
 * Copies the sunrise and sunset strings from the response into the fragment's two views; if the
 * response or a view is null, the call throws, the catch drops the exception, and the views keep
 * their text.
 */
package com.fensarel.nwapp_ds.ezhou

import com.fensarel.nwapp_ds.bean.main.SunRiseMsg
import com.fensarel.nwapp_ds.net.DefaultCallBack

class SunRiseCallBack(private val ezfn: EZhouFragmentNew) : DefaultCallBack<SunRiseMsg>() {
    override fun onSuccess(bean: SunRiseMsg?) {
        try {
            val result = bean!!.result
            val sunrise = result.sunrise
            val sunset = result.sunset
            ezfn.sun_start!!.text = sunrise
            ezfn.sun_end!!.text = sunset
        } catch (e: Exception) {

        }

    }

    override fun onComplete() {
        super.onComplete()
    }
}
