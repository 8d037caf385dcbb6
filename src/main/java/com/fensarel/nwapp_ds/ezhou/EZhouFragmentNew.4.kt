package com.fensarel.nwapp_ds.ezhou

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fensarel.nwapp_ds.R
import com.fensarel.nwapp_ds.adapter.EZMainMenuAdapter
import com.fensarel.nwapp_ds.adapter.WarnAdapter
import com.fensarel.nwapp_ds.base.BaseFragment
import com.fensarel.nwapp_ds.bean.MetroWarnReponse
import com.fensarel.nwapp_ds.bean.forecast.ForecastDayWeather
import com.fensarel.nwapp_ds.bean.forecast.HourGrid
import com.fensarel.nwapp_ds.bean.response.HistoryMonthday
import com.fensarel.nwapp_ds.bean.response.LastServer
import com.fensarel.nwapp_ds.radius.RadiusLinearLayout
import com.fensarel.nwapp_ds.user.UserCenterActivity
import com.fensarel.nwapp_ds.util.SpUtil
import com.fensarel.nwapp_ds.util.chart24hweather.IndexHorizontalScrollView
import com.fensarel.nwapp_ds.view.NoticeViewWH
import com.fensarel.nwapp_ds.view.Today24HourView
import com.fensarel.nwapp_ds.view.WeatherWHView

/**
 * The click handlers cycle the page through four colour themes and open the user centre.
 */
open class EZhouFragmentNew : BaseFragment(),View.OnClickListener {
    private var llHead: LinearLayout? = null
    private var rv_warn: RecyclerView? = null
    private var warnView: NoticeViewWH? = null
    private var check_mode: ImageView? = null
    private var ll_bg: LinearLayout? = null
    private var tvTimeNew: TextView? = null
    private var tvTemp: TextView? = null
    private var tv_hum: TextView? = null
    private var tv_wind: TextView? = null
    private var tv_vis: TextView? = null
    private var tv_trend: TextView? = null
    private var tv_today: TextView? = null
    private var tv_warn: TextView? = null
    private var tv_warn_num: TextView? = null
    private var tv_notic: ImageView? = null
    private var tvAddress: TextView? = null
    private var temp: TextView? = null
    private var tvHumDesc: TextView? = null
    private var wind: TextView? = null
    private var vis: TextView? = null
    private var tvPress: TextView? = null
    private var tvPublishTime: TextView? = null
    private var tvWeather: TextView? = null
    private var tvPre: TextView? = null
    private var tvWind24: TextView? = null
    private var tvMaxTemp: TextView? = null
    private var tvMinTemp: TextView? = null
    private var no_warn: ImageView? = null
    private var style_mode: ImageView? = null
    private var user_detail: ImageView? = null
    private var iv_sun_start: ImageView? = null
    private var iv_sun_end: ImageView? = null
    private var ll_max1: LinearLayout? = null
    private var ll_max2: LinearLayout? = null

    private var publish_time: TextView? = null
    private var max_temp: TextView? = null
    private var min_temp: TextView? = null
    private var sun_start: TextView? = null
    private var sun_end: TextView? = null
    private var press: TextView? = null
    private var rl_today: RadiusLinearLayout? = null
    private var detail: RadiusLinearLayout? = null
    private var wind_24: TextView? = null
    private var pre: TextView? = null
    private var rl_warn: RadiusLinearLayout? = null
    private var data_10d: RadiusLinearLayout? = null
    private var data_history: RadiusLinearLayout? = null
    private var menu_ll: RadiusLinearLayout? = null
    private var ll_notice: RadiusLinearLayout? = null

    var adapter: EZMainMenuAdapter? = null
    private var data1: List<LastServer.Data>? = null
    private var data2: List<HistoryMonthday.Data>? = null
    private var dayList: List<ForecastDayWeather>? = null
    private var hourList: List<HourGrid>? = null
    private var hour_view: Today24HourView? = null
    private var indexHorizontalScrollView: IndexHorizontalScrollView? = null
    /**
     * Holds the current theme, 0 to 3. It selects the branch in onStyleModeClick and the entry of
     * arr passed to the week view.
     */
    private var indexStyle: Int = 0
    private var mContext: Context? = null
    /**
     * Only read to pick the open or close variant of the check_mode icon.
     */
    private var modeStatus: Boolean = false
    private var swiperefreshlayout: SwipeRefreshLayout? = null
    /**
     * Dereferenced with !! on every theme change, so it must never be set to null.
     */
    var adCity: String? = ""
    /**
     * One list shared by every WarnAdapter built on a theme change.
     */
    private val warnsNew: MutableList<MetroWarnReponse> = ArrayList()

    // Switches the page to the next of its four colour themes and stores the choice.
    private fun onStyleModeClick(v: View) {
                // Each click moves one step around 0 → 1 → 2 → 3 → 0 (white, sky blue, dark blue
                // and black, going by their style icons). Each branch sets indexStyle first, and
                // every later check in the branch relies on that.
                if (indexStyle == 0) {
                    indexStyle = 1

                    // The text colour comes first, and data2 is passed before data1. Themes 0 and
                    // 1 use #333333 text, and themes 2 and 3 use #FFFFFF.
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
                    // The time line uses an accent instead of the body colour: #3DBEF5 in the
                    // light themes and #82FFE1 in the dark ones.
                    tvTimeNew!!.setTextColor(Color.parseColor("#3DBEF5"))

                    // Secondary labels use #696969 here and #CCCCCC in the dark themes, the same
                    // greys handed to hour_view below.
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

                    // The first argument is true for the two light themes (0 and 1) and false for
                    // the dark ones. The colour is #AARRGGBB: alpha 0x4D = 77 of 255, so this is
                    // about 30% white.
                    changStatusIconCollor(true, Color.parseColor("#4DFFFFFF"))
                    llHead!!.setBackgroundColor(Color.parseColor("#4DFFFFFF"))
                    swiperefreshlayout!!.setBackgroundColor(Color.parseColor("#4DFFFFFF"))
                    style_mode!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_wh_style_sky_blue))

                    // Alpha 0xCC = 204 of 255, so this is about 80% opaque white. Light themes
                    // give startColor and endColor the same value, so both ends match.
                    data_10d!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
                    data_10d!!.startColor=Color.parseColor("#CCFFFFFF")
                    data_10d!!.endColor=Color.parseColor("#CCFFFFFF")
                    data_history!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
                    data_history!!.startColor=Color.parseColor("#CCFFFFFF")
                    data_history!!.endColor=Color.parseColor("#CCFFFFFF")
                    menu_ll!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
                    menu_ll!!.startColor=Color.parseColor("#CCFFFFFF")
                    menu_ll!!.endColor= Color.parseColor("#CCFFFFFF")
                    ll_notice!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
                    ll_notice!!.startColor=Color.parseColor("#CCFFFFFF")
                    ll_notice!!.endColor=Color.parseColor("#CCFFFFFF")
                    rl_today!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
                    rl_today!!.startColor=Color.parseColor("#CCFFFFFF")
                    rl_today!!.endColor=Color.parseColor("#CCFFFFFF")
                    rl_warn!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
                    rl_warn!!.startColor=Color.parseColor("#CCFFFFFF")
                    rl_warn!!.endColor=Color.parseColor("#CCFFFFFF")
                    detail!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
                    detail!!.startColor=Color.parseColor("#CCFFFFFF")
                    detail!!.endColor=Color.parseColor("#CCFFFFFF")

                    adapter!!.setTextColor(Color.parseColor("#333333"))

                    // indexStyle was already set to 1 at the top of this branch, so this test
                    // reads the new theme and always picks the sky icon here. Moving the
                    // assignment below it would show the previous theme's icon.
                    no_warn!!.setImageDrawable(resources.getDrawable(if (indexStyle == 0 || indexStyle == 1) R.mipmap.ic_no_warn_sky else R.mipmap.ic_no_warn_dark))

                    ll_bg!!.setBackgroundDrawable(resources.getDrawable(R.mipmap.bg_user_center_sky_blue))
                    // modeStatus picks between the close and open variants, and each theme has its
                    // own pair of icons.
                    check_mode!!.setImageDrawable(resources.getDrawable(if (modeStatus) R.mipmap.ic_white_mode_close else R.mipmap.ic_white_mode_open))
                    user_detail!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_wh_home_more_style_sky))
                    iv_sun_start!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_sun_start_dark))
                    iv_sun_end!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_sun_end_dark))

                    ll_max1!!.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_home_max_sky))
                    ll_max2!!.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_home_max_sky))
                    // Sun-time text is #666666 in the light themes and #CCCCCC in the dark ones.
                    // The light themes pair it with the _dark sun icons.
                    sun_start!!.setTextColor(Color.parseColor("#666666"))
                    sun_end!!.setTextColor(Color.parseColor("#666666"))


                    // Assigning a new WarnAdapter makes the RecyclerView drop and rebuild all its
                    // rows. Every adapter built here shares the same warnsNew list.
                    rv_warn!!.adapter = WarnAdapter(mContext, warnsNew)
                    setHistory()
                    // The two conditional colours also read the new indexStyle. Themes 0 and 1
                    // give #696969 and #333333, and themes 2 and 3 give #CCCCCC and #FFFFFF. The
                    // first colour is #00E0FF in every theme.
                    hour_view!!.setData(
                        Color.parseColor("#00E0FF"),
                        if (indexStyle == 0 || indexStyle == 1) Color.parseColor("#696969") else Color.parseColor(
                            "#CCCCCC"
                        ),
                        if (indexStyle == 0 || indexStyle == 1) Color.parseColor("#333333") else Color.parseColor(
                            "#FFFFFF"
                        ),
                        hourList
                    )
                    // Asks the scroll view to redraw after hour_view has received its new colours.
                    indexHorizontalScrollView!!.invalidate()
                    // adCity!! throws if adCity is null. With its initial empty value neither
                    // place name matches, so the plain sky icon is used. The _db icon shows only
                    // when the city text contains one of the two names.
                    tv_notic!!.setImageDrawable(resources.getDrawable(if(adCity!!.contains("东宝") || adCity!!.contains("荆门")) R.mipmap.ic_notic_sky_db else R.mipmap.ic_notic_sky))


                } else if (indexStyle == 1) {
                    indexStyle = 2

                    warnView!!.addNotice(Color.parseColor("#FFFFFF"), data2, data1)
                    tv_trend!!.setTextColor(Color.parseColor("#FFFFFF"))
                    tv_today!!.setTextColor(Color.parseColor("#FFFFFF"))
                    tv_warn!!.setTextColor(Color.parseColor("#FFFFFF"))
                    tv_warn_num!!.setTextColor(Color.parseColor("#FFFFFF"))
                    tvAddress!!.setTextColor(Color.parseColor("#FFFFFF"))
                    temp!!.setTextColor(Color.parseColor("#FFFFFF"))
                    tvHumDesc!!.setTextColor(Color.parseColor("#FFFFFF"))
                    wind!!.setTextColor(Color.parseColor("#FFFFFF"))
                    vis!!.setTextColor(Color.parseColor("#FFFFFF"))
                    tvPress!!.setTextColor(Color.parseColor("#FFFFFF"))
                    tvPublishTime!!.setTextColor(Color.parseColor("#FFFFFF"))
                    tvWeather!!.setTextColor(Color.parseColor("#FFFFFF"))
                    tvPre!!.setTextColor(Color.parseColor("#FFFFFF"))
                    tvWind24!!.setTextColor(Color.parseColor("#FFFFFF"))
                    tvMaxTemp!!.setTextColor(Color.parseColor("#FFFFFF"))
                    tvMinTemp!!.setTextColor(Color.parseColor("#FFFFFF"))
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

                    // false matches the dark themes. #4D000000 is 30% black (alpha 0x4D = 77).
                    changStatusIconCollor(false, Color.parseColor("#4D000000"))
                    llHead!!.setBackgroundColor(Color.parseColor("#4D000000"))
                    swiperefreshlayout!!.setBackgroundColor(Color.parseColor("#4D000000"))

                    style_mode!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_wh_style_dark_blue))

                    // Dark themes fill with 30% black, but the two ends get different alphas.
                    // Start is 0x4D (about 30% white) and end is 0x0D = 13 of 255 (about 5%
                    // white).
                    data_10d!!.setBackgroundColor(Color.parseColor("#4D000000"))
                    data_10d!!.startColor=Color.parseColor("#4DFFFFFF")
                    data_10d!!.endColor=Color.parseColor("#0DFFFFFF")
                    data_history!!.setBackgroundColor(Color.parseColor("#4D000000"))
                    data_history!!.startColor=Color.parseColor("#4DFFFFFF")
                    data_history!!.endColor=Color.parseColor("#0DFFFFFF")
                    menu_ll!!.setBackgroundColor(Color.parseColor("#4D000000"))
                    menu_ll!!.startColor=Color.parseColor("#4DFFFFFF")
                    menu_ll!!.endColor =Color.parseColor("#0DFFFFFF")
                    ll_notice!!.setBackgroundColor(Color.parseColor("#4D000000"))
                    ll_notice!!.startColor=Color.parseColor("#4DFFFFFF")
                    ll_notice!!.endColor=Color.parseColor("#0DFFFFFF")
                    rl_today!!.setBackgroundColor(Color.parseColor("#4D000000"))
                    rl_today!!.startColor=Color.parseColor("#4DFFFFFF")
                    rl_today!!.endColor=Color.parseColor("#0DFFFFFF")
                    rl_warn!!.setBackgroundColor(Color.parseColor("#4D000000"))
                    rl_warn!!.startColor=Color.parseColor("#4DFFFFFF")
                    rl_warn!!.endColor=Color.parseColor("#0DFFFFFF")
                    detail!!.setBackgroundColor(Color.parseColor("#4D000000"))
                    detail!!.startColor=Color.parseColor("#4DFFFFFF")
                    detail!!.endColor=Color.parseColor("#0DFFFFFF")

                    adapter!!.setTextColor(Color.parseColor("#FFFFFF"))

                    no_warn!!.setImageDrawable(resources.getDrawable(if (indexStyle == 0 || indexStyle == 1) R.mipmap.ic_no_warn_sky else R.mipmap.ic_no_warn_dark))

                    ll_bg!!.setBackgroundDrawable(resources.getDrawable(R.mipmap.bg_user_center_dark_blue))
                    check_mode!!.setImageDrawable(resources.getDrawable(if (modeStatus) R.mipmap.ic_dark_blue_mode_close else R.mipmap.ic_dark_blue_mode_open))
                    user_detail!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_wh_home_more_style_dark))


                    iv_sun_start!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_sun_start))
                    iv_sun_end!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_sun_end))
                    ll_max1!!.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_home_max))
                    ll_max2!!.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_home_max))
                    sun_start!!.setTextColor(Color.parseColor("#CCCCCC"))
                    sun_end!!.setTextColor(Color.parseColor("#CCCCCC"))

                    setHistory()
                    rv_warn!!.adapter = WarnAdapter(mContext, warnsNew)
                    hour_view!!.setData(
                        Color.parseColor("#00E0FF"),
                        if (indexStyle == 0 || indexStyle == 1) Color.parseColor("#696969") else Color.parseColor(
                            "#CCCCCC"
                        ),
                        if (indexStyle == 0 || indexStyle == 1) Color.parseColor("#333333") else Color.parseColor(
                            "#FFFFFF"
                        ),
                        hourList
                    )
                    indexHorizontalScrollView!!.invalidate()


                    tv_notic!!.setImageDrawable(resources.getDrawable(if(adCity!!.contains("东宝") || adCity!!.contains("荆门")) R.mipmap.ic_notic_dark_db else R.mipmap.ic_notic_dark))
                } else if (indexStyle == 2) {
                    indexStyle = 3
                    warnView!!.addNotice(Color.parseColor("#FFFFFF"), data2, data1)
                    tv_trend!!.setTextColor(Color.parseColor("#FFFFFF"))
                    tv_today!!.setTextColor(Color.parseColor("#FFFFFF"))
                    tv_warn!!.setTextColor(Color.parseColor("#FFFFFF"))
                    tv_warn_num!!.setTextColor(Color.parseColor("#FFFFFF"))
                    tvAddress!!.setTextColor(Color.parseColor("#FFFFFF"))
                    temp!!.setTextColor(Color.parseColor("#FFFFFF"))
                    tvHumDesc!!.setTextColor(Color.parseColor("#FFFFFF"))
                    wind!!.setTextColor(Color.parseColor("#FFFFFF"))
                    vis!!.setTextColor(Color.parseColor("#FFFFFF"))
                    tvPress!!.setTextColor(Color.parseColor("#FFFFFF"))
                    tvPublishTime!!.setTextColor(Color.parseColor("#FFFFFF"))
                    tvWeather!!.setTextColor(Color.parseColor("#FFFFFF"))
                    tvPre!!.setTextColor(Color.parseColor("#FFFFFF"))
                    tvWind24!!.setTextColor(Color.parseColor("#FFFFFF"))
                    tvMaxTemp!!.setTextColor(Color.parseColor("#FFFFFF"))
                    tvMinTemp!!.setTextColor(Color.parseColor("#FFFFFF"))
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
                    // #1A1A1A has no alpha byte, so it is fully opaque, unlike the translucent
                    // header of themes 1 and 2.
                    changStatusIconCollor(false, Color.parseColor("#1A1A1A"))
                    llHead!!.setBackgroundColor(Color.parseColor("#1A1A1A"))
                    swiperefreshlayout!!.setBackgroundColor(Color.parseColor("#1A1A1A"))

                    style_mode!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_wh_style_black))
                    data_10d!!.setBackgroundColor(Color.parseColor("#4D000000"))
                    data_10d!!.startColor=Color.parseColor("#4DFFFFFF")
                    data_10d!!.endColor=Color.parseColor("#0DFFFFFF")
                    data_history!!.setBackgroundColor(Color.parseColor("#4D000000"))
                    data_history!!.startColor=Color.parseColor("#4DFFFFFF")
                    data_history!!.endColor=Color.parseColor("#0DFFFFFF")
                    menu_ll!!.setBackgroundColor(Color.parseColor("#4D000000"))
                    menu_ll!!.startColor=Color.parseColor("#4DFFFFFF")
                    menu_ll!!.endColor=Color.parseColor("#0DFFFFFF")
                    ll_notice!!.setBackgroundColor(Color.parseColor("#4D000000"))
                    ll_notice!!.startColor=Color.parseColor("#4DFFFFFF")
                    ll_notice!!.endColor=Color.parseColor("#0DFFFFFF")
                    rl_today!!.setBackgroundColor(Color.parseColor("#4D000000"))
                    rl_today!!.startColor=Color.parseColor("#4DFFFFFF")
                    rl_today!!.endColor =Color.parseColor("#0DFFFFFF")
                    rl_warn!!.setBackgroundColor(Color.parseColor("#4D000000"))
                    rl_warn!!.startColor=Color.parseColor("#4DFFFFFF")
                    rl_warn!!.endColor=Color.parseColor("#0DFFFFFF")
                    detail!!.setBackgroundColor(Color.parseColor("#4D000000"))
                    detail!!.startColor=Color.parseColor("#4DFFFFFF")
                    detail!!.endColor =Color.parseColor("#0DFFFFFF")

                    adapter!!.setTextColor(Color.parseColor("#FFFFFF"))

                    no_warn!!.setImageDrawable(resources.getDrawable(if (indexStyle == 0 || indexStyle == 1) R.mipmap.ic_no_warn_sky else R.mipmap.ic_no_warn_dark))
                    ll_bg!!.setBackgroundDrawable(resources.getDrawable(R.mipmap.bg_user_center_black))
                    check_mode!!.setImageDrawable(resources.getDrawable(if (modeStatus) R.mipmap.ic_black_mode_close else R.mipmap.ic_black_mode_open))


                    iv_sun_start!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_sun_start))
                    iv_sun_end!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_sun_end))
                    ll_max1!!.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_home_max))
                    ll_max2!!.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_home_max))
                    sun_start!!.setTextColor(Color.parseColor("#CCCCCC"))
                    sun_end!!.setTextColor(Color.parseColor("#CCCCCC"))

                    setHistory()
                    rv_warn!!.adapter = WarnAdapter(mContext, warnsNew)
                    hour_view!!.setData(
                        Color.parseColor("#00E0FF"),
                        if (indexStyle == 0 || indexStyle == 1) Color.parseColor("#696969") else Color.parseColor(
                            "#CCCCCC"
                        ),
                        if (indexStyle == 0 || indexStyle == 1) Color.parseColor("#333333") else Color.parseColor(
                            "#FFFFFF"
                        ),
                        hourList
                    )
                    indexHorizontalScrollView!!.invalidate()


                    // In theme 3 the more icon is set after the hour view, to the same dark icon
                    // theme 2 uses.
                    user_detail!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_wh_home_more_style_dark))

                    tv_notic!!.setImageDrawable(resources.getDrawable(if(adCity!!.contains("东宝") || adCity!!.contains("荆门")) R.mipmap.ic_notic_dark_db else R.mipmap.ic_notic_dark))
                } else if (indexStyle == 3) {
                    indexStyle = 0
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
                    // Theme 0 uses opaque white for the header and refresh area, where theme 1
                    // uses 30% white.
                    changStatusIconCollor(true, Color.WHITE)
                    llHead!!.setBackgroundColor(Color.WHITE)
                    swiperefreshlayout!!.setBackgroundColor(Color.WHITE)
                    style_mode!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_wh_style_white))
                    data_10d!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
                    data_10d!!.startColor=Color.parseColor("#CCFFFFFF")
                    data_10d!!.endColor=Color.parseColor("#CCFFFFFF")
                    data_history!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
                    data_history!!.startColor=Color.parseColor("#CCFFFFFF")
                    data_history!!.endColor=Color.parseColor("#CCFFFFFF")
                    menu_ll!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
                    menu_ll!!.startColor=Color.parseColor("#CCFFFFFF")
                    menu_ll!!.endColor= Color.parseColor("#CCFFFFFF")
                    ll_notice!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
                    ll_notice!!.startColor=Color.parseColor("#CCFFFFFF")
                    ll_notice!!.endColor=Color.parseColor("#CCFFFFFF")
                    rl_today!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
                    rl_today!!.startColor=Color.parseColor("#CCFFFFFF")
                    rl_today!!.endColor=Color.parseColor("#CCFFFFFF")
                    rl_warn!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
                    rl_warn!!.startColor=Color.parseColor("#CCFFFFFF")
                    rl_warn!!.endColor=Color.parseColor("#CCFFFFFF")
                    detail!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
                    detail!!.startColor=Color.parseColor("#CCFFFFFF")
                    detail!!.endColor=Color.parseColor("#CCFFFFFF")
                    adapter!!.setTextColor(Color.parseColor("#333333"))

                    no_warn!!.setImageDrawable(resources.getDrawable(if (indexStyle == 0 || indexStyle == 1) R.mipmap.ic_no_warn_sky else R.mipmap.ic_no_warn_dark))

                    ll_bg!!.setBackgroundDrawable(resources.getDrawable(R.mipmap.bg_user_center_white))
                    check_mode!!.setImageDrawable(resources.getDrawable(if (modeStatus) R.mipmap.ic_white_mode_close else R.mipmap.ic_white_mode_open))
                    user_detail!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_wh_home_more_style_sky))

                    iv_sun_start!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_sun_start_dark))
                    iv_sun_end!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_sun_end_dark))
                    ll_max1!!.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_home_max_sky))
                    ll_max2!!.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_home_max_sky))
                    sun_start!!.setTextColor(Color.parseColor("#666666"))
                    sun_end!!.setTextColor(Color.parseColor("#666666"))

                    setHistory()
                    rv_warn!!.adapter = WarnAdapter(mContext, warnsNew)
                    hour_view!!.setData(
                        Color.parseColor("#00E0FF"),
                        if (indexStyle == 0 || indexStyle == 1) Color.parseColor("#696969") else Color.parseColor(
                            "#CCCCCC"
                        ),
                        if (indexStyle == 0 || indexStyle == 1) Color.parseColor("#333333") else Color.parseColor(
                            "#FFFFFF"
                        ),
                        hourList
                    )
                    indexHorizontalScrollView!!.invalidate()

                    tv_notic!!.setImageDrawable(resources.getDrawable(if(adCity!!.contains("东宝") || adCity!!.contains("荆门")) R.mipmap.ic_notic_sky_db else R.mipmap.ic_notic_sky))
                }
                // This runs after the branch, so arr is indexed by the new theme, 0 to 3. A value
                // outside 0..3 matches no branch above and is passed on unchanged. view!! throws
                // if the fragment has no view at this point.
                view!!.findViewById<WeatherWHView>(R.id.rv_week_weather)!!.setData(dayList, arr[indexStyle])
                // This is stored last, so the saved value is the theme just applied.
                SpUtil.setStyle(this@EZhouFragmentNew.context, indexStyle)
    }

    // Opens the user centre.
    private fun onUserDetailClick(v: View) {
                startActivity(Intent(context, UserCenterActivity::class.java))
    }
}
