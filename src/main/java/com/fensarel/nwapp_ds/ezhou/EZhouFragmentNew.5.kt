package com.fensarel.nwapp_ds.ezhou

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fensarel.nwapp_ds.R
import com.fensarel.nwapp_ds.base.BaseFragment
import com.fensarel.nwapp_ds.bean.forecast.HourGrid
import com.fensarel.nwapp_ds.bean.response.HistoryMonthday
import com.fensarel.nwapp_ds.bean.response.LastServer
import com.fensarel.nwapp_ds.radius.RadiusLinearLayout
import com.fensarel.nwapp_ds.util.SpUtil
import com.fensarel.nwapp_ds.util.Utils
import com.fensarel.nwapp_ds.util.chart24hweather.IndexHorizontalScrollView
import com.fensarel.nwapp_ds.view.NoticeViewWH
import com.fensarel.nwapp_ds.view.Today24HourView

/**
 * Home page fragment. initView binds its views and applies the colour and background
 * theme of the chosen index style.
 */
class EZhouFragmentNew : BaseFragment(), View.OnClickListener {
    private var tvPublishTime: TextView? = null
    private var tvAddress: TextView? = null
    private var tvTimeNew: TextView? = null
    private var user_detail: ImageView? = null
    private var style_mode: ImageView? = null
    private var tv_warn: TextView? = null
    private var tvMaxTemp: TextView? = null
    private var tvMinTemp: TextView? = null
    private var tvWind24: TextView? = null
    private var rl_warn: RadiusLinearLayout? = null
    private var swiperefreshlayout: SwipeRefreshLayout? = null
    private var menu_ll: RadiusLinearLayout? = null
    private var rl_today: RadiusLinearLayout? = null
    private var detail: RadiusLinearLayout? = null
    private var tvPre: TextView? = null
    private var llHead: LinearLayout? = null
    private var ll_notice: RadiusLinearLayout? = null
    private var tv_today: TextView? = null
    private var temp: TextView? = null
    private var tvWeather: TextView? = null
    private var tvPress: TextView? = null
    private var warnView: NoticeViewWH? = null
    private var tv_notic: ImageView? = null
    private var rv_warn: RecyclerView? = null
    private var hourList: MutableList<HourGrid>? = null
    private var indexHorizontalScrollView: IndexHorizontalScrollView? = null
    private var tv_5: TextView? = null
    private var tv_6: TextView? = null
    private var tv_2: TextView? = null
    private var tv_3: TextView? = null
    private var tv_4: TextView? = null
    private var tv_1: TextView? = null
    private var divider: ImageView? = null
    private var station_name: TextView? = null
    private var iv_left: ImageView? = null
    private var iv_right: ImageView? = null
    private var iv_3: ImageView? = null
    private var iv_2: ImageView? = null
    private var iv_1: ImageView? = null
    private var tv_wind: TextView? = null
    private var tv_vis: TextView? = null
    private var tv_hum: TextView? = null
    private var tvTemp: TextView? = null
    private var rvMenu: RecyclerView? = null
    private var ll_bg: LinearLayout? = null
    private var tv_warn_num: TextView? = null
    private var modeStatus = false
    private var check_mode: ImageView? = null
    private var data1: MutableList<LastServer.Data>? = null
    private var data2: MutableList<HistoryMonthday.Data>? = null
    private var sun_start: TextView? = null
    private var sun_end: TextView? = null
    private var iv_sun_start: ImageView? = null
    private var iv_sun_end: ImageView? = null
    private var max_temp: TextView? = null
    private var min_temp: TextView? = null
    private var wind: TextView? = null
    private var winD: TextView? = null
    private var wind_24: TextView? = null
    private var pre: TextView? = null
    private var publish_time: TextView? = null
    private var press: TextView? = null
    private var vis: TextView? = null
    private var ll_max1: LinearLayout? = null
    private var ll_max2: LinearLayout? = null
    private var tvHumDesc: TextView? = null
    private var data_10d: RadiusLinearLayout? = null
    private var data_history: RadiusLinearLayout? = null
    private var tv_trend: TextView? = null
    private var tv_history: LinearLayout? = null
    private var ivWeather: ImageView? = null
    private var no_warn: ImageView? = null
    var adCity: String? = ""
    private var indexStyle = 0
    override fun initView() {
        super.initView()
        swiperefreshlayout = `$`(R.id.swiperefreshlayout) as SwipeRefreshLayout?
        iv_left = `$`(R.id.iv_left) as ImageView?
        station_name = `$`(R.id.station_name) as TextView?
        iv_right = `$`(R.id.iv_right) as ImageView?
        divider = `$`(R.id.divider) as ImageView?
        tv_1 = `$`(R.id.tv_1) as TextView?
        iv_1 = `$`(R.id.iv_1) as ImageView?
        tv_2 = `$`(R.id.tv_2) as TextView?
        tv_3 = `$`(R.id.tv_3) as TextView?
        iv_2 = `$`(R.id.iv_2) as ImageView?
        tv_4 = `$`(R.id.tv_4) as TextView?
        tv_5 = `$`(R.id.tv_5) as TextView?
        iv_3 = `$`(R.id.iv_3) as ImageView?
        tv_6 = `$`(R.id.tv_6) as TextView?
        rvMenu = `$`(R.id.fragment_wh_rv_menu) as RecyclerView?
        ll_bg = `$`(R.id.ll_bg) as LinearLayout?
        warnView = `$`(R.id.warn_view) as NoticeViewWH?
        ll_max1 = `$`(R.id.ll_max1) as LinearLayout?
        ll_max2 = `$`(R.id.ll_max2) as LinearLayout?
        temp = `$`(R.id.temp) as TextView?
        tv_notic = `$`(R.id.tv_notic) as ImageView?
        tv_trend = `$`(R.id.tv_trend) as TextView?
        tv_today = `$`(R.id.tv_today) as TextView?
        tv_warn = `$`(R.id.tv_warn) as TextView?
        tv_warn_num = `$`(R.id.tv_warn_num) as TextView?
        tvAddress = `$`(R.id.address) as TextView?
        tvHumDesc = `$`(R.id.tv_hum_desc) as TextView?
        wind = `$`(R.id.wind) as TextView?
        tvPress = `$`(R.id.tv_press) as TextView?
        tvPublishTime = `$`(R.id.tv_publish_time) as TextView?
        tvTimeNew = `$`(R.id.tv_time_new) as TextView?
        tvWeather = `$`(R.id.tv_weather) as TextView?
        ivWeather = `$`(R.id.iv_weather) as ImageView?
        data_10d = `$`(R.id.data_10d) as RadiusLinearLayout?
        data_history = `$`(R.id.data_history) as RadiusLinearLayout?
        menu_ll = `$`(R.id.menu_ll) as RadiusLinearLayout?
        ll_notice = `$`(R.id.ll_notice) as RadiusLinearLayout?
        rl_today = `$`(R.id.rl_today) as RadiusLinearLayout?
        detail = `$`(R.id.detail) as RadiusLinearLayout?
        rl_warn = `$`(R.id.rl_warn) as RadiusLinearLayout?
        check_mode = `$`(R.id.check_mode) as ImageView?
        user_detail = `$`(R.id.user_detail) as ImageView?
        rv_warn = `$`(R.id.rv_warn) as RecyclerView?
        style_mode = `$`(R.id.style_mode) as ImageView?
        no_warn = `$`(R.id.no_warn) as ImageView?
        tvPre = `$`(R.id.tv_pre) as TextView?
        tvWind24 = `$`(R.id.tv_wind_24) as TextView?
        tvMaxTemp = `$`(R.id.tv_max_temp) as TextView?
        tvMinTemp = `$`(R.id.tv_min_temp) as TextView?
        llHead = `$`(R.id.head) as LinearLayout?
        tvTemp = `$`(R.id.tv_temp) as TextView?
        tv_hum = `$`(R.id.tv_hum) as TextView?
        tv_wind = `$`(R.id.tv_wind) as TextView?
        tv_vis = `$`(R.id.tv_vis) as TextView?
        vis = `$`(R.id.vis) as TextView?
        press = `$`(R.id.press) as TextView?
        publish_time = `$`(R.id.publish_time) as TextView?
        pre = `$`(R.id.pre) as TextView?
        wind_24 = `$`(R.id.wind_24) as TextView?
        winD = `$`(R.id.wind) as TextView?
        max_temp = `$`(R.id.max_temp) as TextView?
        min_temp = `$`(R.id.min_temp) as TextView?
        sun_start = `$`(R.id.sun_start) as TextView?
        sun_end = `$`(R.id.sun_end) as TextView?
        iv_sun_start = `$`(R.id.iv_sun_start) as ImageView?
        iv_sun_end = `$`(R.id.iv_sun_end) as ImageView?

        hour_view = `$`(R.id.hour_view) as Today24HourView?
        tv_history = `$`(R.id.tv_history) as LinearLayout?
        indexHorizontalScrollView = `$`(R.id.indexHorizontalScrollView) as IndexHorizontalScrollView?
        indexHorizontalScrollView!!.setToday24HourView(hour_view)

        indexStyle = SpUtil.getStyle(context)

        llHead!!.setPadding(0, Utils.getStatusBarHeight(context), 0, 0)

        rv_warn!!.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))

        if (indexStyle == 1) {
            warnView!!.addNotice(Color.parseColor("#333333"), data2, data1)
            tv_trend!!.setTextColor(Color.parseColor("#333333"))
            tv_today!!.setTextColor(Color.parseColor("#333333"))
            tv_warn!!.setTextColor(Color.parseColor("#333333"))
            tv_warn_num!!.setTextColor(Color.parseColor("#333333"))
            tvAddress!!.setTextColor(Color.parseColor("#333333"))
            temp!!.setTextColor(Color.parseColor("#333333"))
            tvHumDesc!!.setTextColor(Color.parseColor("#333333"))
            wind!!.setTextColor(Color.parseColor("#333333"))
            vis!!.setTextColor(Color.parseColor("#333333"))
            tvPress!!.setTextColor(Color.parseColor("#333333"))
            tvPublishTime!!.setTextColor(Color.parseColor("#333333"))
            tvWeather!!.setTextColor(Color.parseColor("#333333"))
            tvPre!!.setTextColor(Color.parseColor("#333333"))
            tvWind24!!.setTextColor(Color.parseColor("#333333"))
            tvMaxTemp!!.setTextColor(Color.parseColor("#333333"))
            tvMinTemp!!.setTextColor(Color.parseColor("#333333"))
            //次要
            tvTimeNew!!.setTextColor(Color.parseColor("#3DBEF5"))
            tvTemp!!.setTextColor(Color.parseColor("#696969"))
            tv_hum!!.setTextColor(Color.parseColor("#696969"))
            tv_wind!!.setTextColor(Color.parseColor("#696969"))
            tv_vis!!.setTextColor(Color.parseColor("#696969"))
            press!!.setTextColor(Color.parseColor("#696969"))
            publish_time!!.setTextColor(Color.parseColor("#696969"))
            pre!!.setTextColor(Color.parseColor("#696969"))
            wind_24!!.setTextColor(Color.parseColor("#696969"))
            max_temp!!.setTextColor(Color.parseColor("#696969"))
            min_temp!!.setTextColor(Color.parseColor("#696969"))
            changStatusIconCollor(true, Color.parseColor("#4DFFFFFF"))
            llHead!!.setBackgroundColor(Color.parseColor("#4DFFFFFF"))
            swiperefreshlayout!!.setBackgroundColor(Color.parseColor("#4DFFFFFF"))
            style_mode!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_wh_style_sky_blue))

            data_10d!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            data_10d!!.setStartColor(Color.parseColor("#CCFFFFFF"))
            data_10d!!.setEndColor((Color.parseColor("#CCFFFFFF")))
            data_history!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            data_history!!.setStartColor(Color.parseColor("#CCFFFFFF"))
            data_history!!.setEndColor((Color.parseColor("#CCFFFFFF")))

            menu_ll!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            menu_ll!!.setStartColor(Color.parseColor("#CCFFFFFF"))
            menu_ll!!.setEndColor((Color.parseColor("#CCFFFFFF")))
            ll_notice!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            ll_notice!!.setStartColor(Color.parseColor("#CCFFFFFF"))
            ll_notice!!.setEndColor((Color.parseColor("#CCFFFFFF")))
            rl_today!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            rl_today!!.setStartColor(Color.parseColor("#CCFFFFFF"))
            rl_today!!.setEndColor((Color.parseColor("#CCFFFFFF")))
            rl_warn!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            rl_warn!!.setStartColor(Color.parseColor("#CCFFFFFF"))
            rl_warn!!.setEndColor((Color.parseColor("#CCFFFFFF")))
            detail!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            detail!!.setStartColor(Color.parseColor("#CCFFFFFF"))
            detail!!.setEndColor((Color.parseColor("#CCFFFFFF")))

            ll_bg!!.setBackgroundDrawable(resources.getDrawable(R.mipmap.bg_user_center_sky_blue))
            check_mode!!.setImageDrawable(resources.getDrawable(if (modeStatus) R.mipmap.ic_white_mode_close else R.mipmap.ic_white_mode_open))
            user_detail!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_wh_home_more_style_sky))
            iv_sun_start!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_sun_start_dark))
            iv_sun_end!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_sun_end_dark))

            ll_max1!!.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_home_max_sky))
            ll_max2!!.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_home_max_sky))

            sun_start!!.setTextColor(Color.parseColor("#666666"))
            sun_end!!.setTextColor(Color.parseColor("#666666"))
            hour_view!!.setData(Color.parseColor("#00E0FF"), if (indexStyle == 0 || indexStyle == 1) Color.parseColor("#696969") else Color.parseColor("#CCCCCC"), if (indexStyle != 0 && indexStyle != 1) Color.parseColor("#FFFFFF") else Color.parseColor("#333333"), hourList)
            indexHorizontalScrollView!!.invalidate()
            tv_notic!!.setImageDrawable(resources.getDrawable(if (adCity!!.contains("东宝") || adCity!!.contains("荆门")) R.mipmap.ic_notic_sky_db else R.mipmap.ic_notic_sky))

        } else if (indexStyle == 2) {
            warnView!!.addNotice(Color.WHITE, data2, data1)
            tv_trend!!.setTextColor(Color.WHITE)
            tv_today!!.setTextColor(Color.WHITE)
            tv_warn!!.setTextColor(Color.WHITE)
            tv_warn_num!!.setTextColor(Color.WHITE)
            tvAddress!!.setTextColor(Color.WHITE)
            temp!!.setTextColor(Color.WHITE)
            tvHumDesc!!.setTextColor(Color.WHITE)
            wind!!.setTextColor(Color.WHITE)
            vis!!.setTextColor(Color.WHITE)
            tvPress!!.setTextColor(Color.WHITE)
            tvPublishTime!!.setTextColor(Color.WHITE)
            tvWeather!!.setTextColor(Color.WHITE)
            tvPre!!.setTextColor(Color.WHITE)
            tvWind24!!.setTextColor(Color.WHITE)
            tvMaxTemp!!.setTextColor(Color.WHITE)
            tvMinTemp!!.setTextColor(Color.WHITE)
            //次要
            tvTimeNew!!.setTextColor(Color.parseColor("#82FFE1"))
            tvTemp!!.setTextColor(Color.parseColor("#CCCCCC"))
            tv_hum!!.setTextColor(Color.parseColor("#CCCCCC"))
            tv_wind!!.setTextColor(Color.parseColor("#CCCCCC"))
            tv_vis!!.setTextColor(Color.parseColor("#CCCCCC"))
            press!!.setTextColor(Color.parseColor("#CCCCCC"))
            publish_time!!.setTextColor(Color.parseColor("#CCCCCC"))
            pre!!.setTextColor(Color.parseColor("#CCCCCC"))
            wind_24!!.setTextColor(Color.parseColor("#CCCCCC"))
            max_temp!!.setTextColor(Color.parseColor("#CCCCCC"))
            min_temp!!.setTextColor(Color.parseColor("#CCCCCC"))

            changStatusIconCollor(false, Color.parseColor("#4D000000"))
            llHead!!.setBackgroundColor(Color.parseColor("#4D000000"))
            swiperefreshlayout!!.setBackgroundColor(Color.parseColor("#4D000000"))

            style_mode!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_wh_style_dark_blue))

            data_10d!!.setBackgroundColor(Color.parseColor("#4D000000"))
            data_10d!!.setStartColor(Color.parseColor("#4DFFFFFF"))
            data_10d!!.setEndColor((Color.parseColor("#0DFFFFFF")))
            data_history!!.setBackgroundColor(Color.parseColor("#4D000000"))
            data_history!!.setStartColor(Color.parseColor("#4DFFFFFF"))
            data_history!!.setEndColor((Color.parseColor("#0DFFFFFF")))

            menu_ll!!.setBackgroundColor(Color.parseColor("#4D000000"))
            menu_ll!!.setStartColor(Color.parseColor("#4DFFFFFF"))
            menu_ll!!.setEndColor((Color.parseColor("#0DFFFFFF")))
            ll_notice!!.setBackgroundColor(Color.parseColor("#4D000000"))
            ll_notice!!.setStartColor(Color.parseColor("#4DFFFFFF"))
            ll_notice!!.setEndColor((Color.parseColor("#0DFFFFFF")))
            rl_today!!.setBackgroundColor(Color.parseColor("#4D000000"))
            rl_today!!.setStartColor(Color.parseColor("#4DFFFFFF"))
            rl_today!!.setEndColor((Color.parseColor("#0DFFFFFF")))
            rl_warn!!.setBackgroundColor(Color.parseColor("#4D000000"))
            rl_warn!!.setStartColor(Color.parseColor("#4DFFFFFF"))
            rl_warn!!.setEndColor((Color.parseColor("#0DFFFFFF")))
            detail!!.setBackgroundColor(Color.parseColor("#4D000000"))
            detail!!.setStartColor(Color.parseColor("#4DFFFFFF"))
            detail!!.setEndColor((Color.parseColor("#0DFFFFFF")))

            ll_bg!!.setBackgroundDrawable(resources.getDrawable(R.mipmap.bg_user_center_dark_blue))
            check_mode!!.setImageDrawable(resources.getDrawable(if (modeStatus) R.mipmap.ic_dark_blue_mode_close else R.mipmap.ic_dark_blue_mode_open))
            user_detail!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_wh_home_more_style_dark))
            iv_sun_start!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_sun_start))
            iv_sun_end!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_sun_end))

            ll_max1!!.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_home_max))
            ll_max2!!.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_home_max))


            sun_start!!.setTextColor(Color.parseColor("#CCCCCC"))
            sun_end!!.setTextColor(Color.parseColor("#CCCCCC"))
            hour_view!!.setData(Color.parseColor("#00E0FF"), if (indexStyle == 0 || indexStyle == 1) Color.parseColor("#696969") else Color.parseColor("#CCCCCC"), if (indexStyle != 0 && indexStyle != 1) Color.parseColor("#FFFFFF") else Color.parseColor("#333333"), hourList)
            indexHorizontalScrollView!!.invalidate()
            tv_notic!!.setImageDrawable(resources.getDrawable(if (adCity!!.contains("东宝") || adCity!!.contains("荆门")) R.mipmap.ic_notic_dark_db else R.mipmap.ic_notic_dark))

        } else if (indexStyle == 3) {
            warnView!!.addNotice(Color.WHITE, data2, data1)
            tv_trend!!.setTextColor(Color.WHITE)
            tv_today!!.setTextColor(Color.WHITE)
            tv_warn!!.setTextColor(Color.WHITE)
            tv_warn_num!!.setTextColor(Color.WHITE)
            tvAddress!!.setTextColor(Color.WHITE)
            temp!!.setTextColor(Color.WHITE)
            tvHumDesc!!.setTextColor(Color.WHITE)
            wind!!.setTextColor(Color.WHITE)
            vis!!.setTextColor(Color.WHITE)
            tvPress!!.setTextColor(Color.WHITE)
            tvPublishTime!!.setTextColor(Color.WHITE)
            tvWeather!!.setTextColor(Color.WHITE)
            tvPre!!.setTextColor(Color.WHITE)
            tvWind24!!.setTextColor(Color.WHITE)
            tvMaxTemp!!.setTextColor(Color.WHITE)
            tvMinTemp!!.setTextColor(Color.WHITE)
            //次要
            tvTimeNew!!.setTextColor(Color.parseColor("#82FFE1"))
            tvTemp!!.setTextColor(Color.parseColor("#CCCCCC"))
            tv_hum!!.setTextColor(Color.parseColor("#CCCCCC"))
            tv_wind!!.setTextColor(Color.parseColor("#CCCCCC"))
            tv_vis!!.setTextColor(Color.parseColor("#CCCCCC"))
            press!!.setTextColor(Color.parseColor("#CCCCCC"))
            publish_time!!.setTextColor(Color.parseColor("#CCCCCC"))
            pre!!.setTextColor(Color.parseColor("#CCCCCC"))
            wind_24!!.setTextColor(Color.parseColor("#CCCCCC"))
            max_temp!!.setTextColor(Color.parseColor("#CCCCCC"))
            min_temp!!.setTextColor(Color.parseColor("#CCCCCC"))


            changStatusIconCollor(false, Color.parseColor("#1A1A1A"))
            llHead!!.setBackgroundColor(Color.parseColor("#1A1A1A"))
            swiperefreshlayout!!.setBackgroundColor(Color.parseColor("#1A1A1A"))

            style_mode!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_wh_style_black))

            data_10d!!.setBackgroundColor(Color.parseColor("#4D000000"))
            data_10d!!.setStartColor(Color.parseColor("#4DFFFFFF"))
            data_10d!!.setEndColor((Color.parseColor("#0DFFFFFF")))
            data_history!!.setBackgroundColor(Color.parseColor("#4D000000"))
            data_history!!.setStartColor(Color.parseColor("#4DFFFFFF"))
            data_history!!.setEndColor((Color.parseColor("#0DFFFFFF")))


            menu_ll!!.setBackgroundColor(Color.parseColor("#4D000000"))
            menu_ll!!.setStartColor(Color.parseColor("#4DFFFFFF"))
            menu_ll!!.setEndColor((Color.parseColor("#0DFFFFFF")))
            ll_notice!!.setBackgroundColor(Color.parseColor("#4D000000"))
            ll_notice!!.setStartColor(Color.parseColor("#4DFFFFFF"))
            ll_notice!!.setEndColor((Color.parseColor("#0DFFFFFF")))
            rl_today!!.setBackgroundColor(Color.parseColor("#4D000000"))
            rl_today!!.setStartColor(Color.parseColor("#4DFFFFFF"))
            rl_today!!.setEndColor((Color.parseColor("#0DFFFFFF")))
            rl_warn!!.setBackgroundColor(Color.parseColor("#4D000000"))
            rl_warn!!.setStartColor(Color.parseColor("#4DFFFFFF"))
            rl_warn!!.setEndColor((Color.parseColor("#0DFFFFFF")))
            detail!!.setBackgroundColor(Color.parseColor("#4D000000"))
            detail!!.setStartColor(Color.parseColor("#4DFFFFFF"))
            detail!!.setEndColor((Color.parseColor("#0DFFFFFF")))

            ll_bg!!.setBackgroundDrawable(resources.getDrawable(R.mipmap.bg_user_center_black))
            check_mode!!.setImageDrawable(resources.getDrawable(if (modeStatus) R.mipmap.ic_black_mode_close else R.mipmap.ic_black_mode_open))

            iv_sun_start!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_sun_start))
            iv_sun_end!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_sun_end))

            ll_max1!!.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_home_max))
            ll_max2!!.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_home_max))



            sun_start!!.setTextColor(Color.parseColor("#CCCCCC"))
            sun_end!!.setTextColor(Color.parseColor("#CCCCCC"))
            hour_view!!.setData(Color.parseColor("#00E0FF"), if (indexStyle == 0 || indexStyle == 1) Color.parseColor("#696969") else Color.parseColor("#CCCCCC"), if (indexStyle != 0 && indexStyle != 1) Color.parseColor("#FFFFFF") else Color.parseColor("#333333"), hourList)
            indexHorizontalScrollView!!.invalidate()
            user_detail!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_wh_home_more_style_dark))
            tv_notic!!.setImageDrawable(resources.getDrawable(if (adCity!!.contains("东宝") || adCity!!.contains("荆门")) R.mipmap.ic_notic_dark_db else R.mipmap.ic_notic_dark))

        } else if (indexStyle == 0) {
            warnView!!.addNotice(Color.parseColor("#333333"), data2, data1)
            tv_trend!!.setTextColor(Color.parseColor("#333333"))
            tv_today!!.setTextColor(Color.parseColor("#333333"))
            tv_warn!!.setTextColor(Color.parseColor("#333333"))
            tv_warn_num!!.setTextColor(Color.parseColor("#333333"))
            tvAddress!!.setTextColor(Color.parseColor("#333333"))
            temp!!.setTextColor(Color.parseColor("#333333"))
            tvHumDesc!!.setTextColor(Color.parseColor("#333333"))
            wind!!.setTextColor(Color.parseColor("#333333"))
            vis!!.setTextColor(Color.parseColor("#333333"))
            tvPress!!.setTextColor(Color.parseColor("#333333"))
            tvPublishTime!!.setTextColor(Color.parseColor("#333333"))
            tvWeather!!.setTextColor(Color.parseColor("#333333"))
            tvPre!!.setTextColor(Color.parseColor("#333333"))
            tvWind24!!.setTextColor(Color.parseColor("#333333"))
            tvMaxTemp!!.setTextColor(Color.parseColor("#333333"))
            tvMinTemp!!.setTextColor(Color.parseColor("#333333"))
            //次要
            tvTimeNew!!.setTextColor(Color.parseColor("#3DBEF5"))
            tvTemp!!.setTextColor(Color.parseColor("#696969"))
            tv_hum!!.setTextColor(Color.parseColor("#696969"))
            tv_wind!!.setTextColor(Color.parseColor("#696969"))
            tv_vis!!.setTextColor(Color.parseColor("#696969"))
            press!!.setTextColor(Color.parseColor("#696969"))
            publish_time!!.setTextColor(Color.parseColor("#696969"))
            pre!!.setTextColor(Color.parseColor("#696969"))
            wind_24!!.setTextColor(Color.parseColor("#696969"))
            max_temp!!.setTextColor(Color.parseColor("#696969"))
            min_temp!!.setTextColor(Color.parseColor("#696969"))

            changStatusIconCollor(true, Color.WHITE)
            llHead!!.setBackgroundColor(Color.WHITE)
            swiperefreshlayout!!.setBackgroundColor(Color.WHITE)

            style_mode!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_wh_style_white))


            data_10d!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            data_10d!!.setStartColor(Color.parseColor("#CCFFFFFF"))
            data_10d!!.setEndColor((Color.parseColor("#CCFFFFFF")))
            data_history!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            data_history!!.setStartColor(Color.parseColor("#CCFFFFFF"))
            data_history!!.setEndColor((Color.parseColor("#CCFFFFFF")))

            menu_ll!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            menu_ll!!.setStartColor(Color.parseColor("#CCFFFFFF"))
            menu_ll!!.setEndColor((Color.parseColor("#CCFFFFFF")))
            ll_notice!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            ll_notice!!.setStartColor(Color.parseColor("#CCFFFFFF"))
            ll_notice!!.setEndColor((Color.parseColor("#CCFFFFFF")))
            rl_today!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            rl_today!!.setStartColor(Color.parseColor("#CCFFFFFF"))
            rl_today!!.setEndColor((Color.parseColor("#CCFFFFFF")))
            rl_warn!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            rl_warn!!.setStartColor(Color.parseColor("#CCFFFFFF"))
            rl_warn!!.setEndColor((Color.parseColor("#CCFFFFFF")))
            detail!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            detail!!.setStartColor(Color.parseColor("#CCFFFFFF"))
            detail!!.setEndColor((Color.parseColor("#CCFFFFFF")))

            ll_bg!!.setBackgroundDrawable(resources.getDrawable(R.mipmap.bg_user_center_white))
            check_mode!!.setImageDrawable(resources.getDrawable(if (modeStatus) R.mipmap.ic_white_mode_close else R.mipmap.ic_white_mode_open))
            user_detail!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_wh_home_more_style_sky))
            iv_sun_start!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_sun_start_dark))
            iv_sun_end!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_sun_end_dark))

            ll_max1!!.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_home_max_sky))
            ll_max2!!.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_home_max_sky))

            sun_start!!.setTextColor(Color.parseColor("#666666"))
            sun_end!!.setTextColor(Color.parseColor("#666666"))
            hour_view!!.setData(Color.parseColor("#00E0FF"), if (indexStyle == 0 || indexStyle == 1) Color.parseColor("#696969") else Color.parseColor("#CCCCCC"), if (indexStyle != 0 && indexStyle != 1) Color.parseColor("#FFFFFF") else Color.parseColor("#333333"), hourList)
            indexHorizontalScrollView!!.invalidate()
            tv_notic!!.setImageDrawable(resources.getDrawable(if (adCity!!.contains("东宝") || adCity!!.contains("荆门")) R.mipmap.ic_notic_sky_db else R.mipmap.ic_notic_sky))


        }
    }
    private var hour_view: Today24HourView? = null
}
