/*
 * Filters the warnings returned by a request down to those relevant to the fragment's adCity,
 * stores them in validWarnList and warnList, and passes validWarnList to addTopMap. Each call
 * replaces both lists with new ones before filtering, so earlier results do not pile up. A warning
 * is kept when its pid passes the city's rule and at least one of its comma-separated station ids
 * starts with the city's prefix. Any exception ends the work silently.
 */
package com.fensarel.nwapp_ds.ezhou

import com.fensarel.nwapp_ds.bean.MetroWarnReponse
import com.fensarel.nwapp_ds.net.DefaultCallBack
import com.fensarel.nwapp_ds.util.DateUtils
import java.util.ArrayList
import java.util.Date

class WarnListCallBack(private val ezfn: EZhouFragmentNew) :
        DefaultCallBack<List<MetroWarnReponse>>() {
    override fun onSuccess(result: List<MetroWarnReponse>?) {
        try {
            if (result != null) {
                ezfn.validWarnList = ArrayList()
                ezfn.warnList = ArrayList()
                val time = DateUtils.format(Date(), "yyyy-MM-dd HH:mm:ss")
                // Keep the warnings whose station ids match the selected city
                for (warn in result) {
                    val start = warn.ftime
                    val staids = warn.staids
                    // For 鄂州, every pid except "81" qualifies, and the station prefix is "4207".
                    if (ezfn.adCity == "鄂州") {
                        if (warn.pid.equals("81")) {
                            continue
                        }
                        // Splits on commas and drops trailing empty pieces, so "a,b," yields two
                        // ids; the break after the first match adds each warning at most once.
                        val split = staids.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        for (sta in split) {
                            if (sta.startsWith("4207")) {
                                ezfn.validWarnList!!.add(warn)
                                break
                            }
                        }
                    } else if (ezfn.adCity == "郧西") {
                        if (warn.pid.equals("81")) {
                            continue
                        }
                        val split = staids.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        for (sta in split) {
                            if (sta.startsWith("420322")) {
                                ezfn.validWarnList!!.add(warn)
                                break
                            }
                        }
                    } else if (ezfn.adCity == "荆门") {
                        if (warn.pid.equals("81") || warn.pid.equals("82") || warn.pid.equals("83")) {
                            val split = staids.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            for (sta in split) {
                                if (sta.startsWith("4208")) {
                                    ezfn.validWarnList!!.add(warn)
                                    break
                                }
                            }
                        }
                    } else {
                        if (warn.pid.equals("82")) {
                            val split = staids.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            for (sta in split) {
                                if (sta.startsWith("4208")) {
                                    ezfn.validWarnList!!.add(warn)
                                    break
                                }
                            }
                        }
                    }
                }
            }
            // warnList is a separate list holding the same warnings; when result is null, the
            // lists the fragment already holds are used unchanged.
            ezfn.warnList!!.addAll(ezfn.validWarnList!!)
            for (warn in ezfn.validWarnList!!) {
                val warnColer = warn.warnclass
                val wtp = warn.pid
                if ("红色" == warnColer) {
                    if ("81" == wtp) {

                    } else if ("82" == wtp) {

                    } else if ("83" == wtp) {

                    }
                } else if ("橙色" == warnColer) {
                    if ("81" == wtp) {

                    } else if ("82" == wtp) {

                    } else if ("83" == wtp) {

                    }
                } else if ("黄色" == warnColer) {
                    if ("81" == wtp) {

                    } else if ("82" == wtp) {

                    } else if ("83" == wtp) {

                    }
                } else if ("蓝色" == warnColer) {
                    if ("81" == wtp) {

                    } else if ("82" == wtp) {

                    } else if ("83" == wtp) {

                    }
                }
            }
            // addTopMap receives the validWarnList instance itself, not the copy in warnList.
            ezfn.addTopMap(ezfn.validWarnList)

        } catch (e: Exception) {

        }

    }
}
