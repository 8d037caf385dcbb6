package com.fensarel.nwapp_ds.ezhou

import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fensarel.nwapp_ds.R
import com.fensarel.nwapp_ds.adapter.EZMainMenuAdapter
import com.fensarel.nwapp_ds.base.BaseFragment
import com.fensarel.nwapp_ds.bean.MetroWarnReponse
import com.fensarel.nwapp_ds.bean.forecast.ForecastDayWeather
import com.fensarel.nwapp_ds.bean.forecast.HourGrid
import com.fensarel.nwapp_ds.bean.forecast.HourGridMessage
import com.fensarel.nwapp_ds.bean.live.CurrentWeather
import com.fensarel.nwapp_ds.bean.response.HistoryMonthday
import com.fensarel.nwapp_ds.bean.response.LastServer
import com.fensarel.nwapp_ds.bean.user.ModelBean
import com.fensarel.nwapp_ds.radius.RadiusLinearLayout
import com.fensarel.nwapp_ds.util.chart24hweather.IndexHorizontalScrollView
import com.fensarel.nwapp_ds.view.NoticeViewWH
import com.fensarel.nwapp_ds.view.Today24HourView

/**
 * Every view reference below is a nullable var that starts as null, so each one has to be assigned
 * before it is read through a non-null path.
 */
class EZhouFragmentNew : BaseFragment(), View.OnClickListener {
    var ll_bg: LinearLayout? = null
    var ll_max1: LinearLayout? = null
    var ll_max2: LinearLayout? = null

    var temp: TextView? = null
    var tv_trend: TextView? = null
    var tv_today: TextView? = null
    var tv_warn: TextView? = null
    var tv_warn_num: TextView? = null
    var tvAddress: TextView? = null
    var tv_notic: ImageView? = null
    var tvHumDesc: TextView? = null
    var wind: TextView? = null
    var tvPress: TextView? = null
    var tvPublishTime: TextView? = null
    var tvTimeNew: TextView? = null
    var tvWeather: TextView? = null
    var ivWeather: ImageView? = null
    var data_10d: RadiusLinearLayout? = null
    var data_history: RadiusLinearLayout? = null
    var menu_ll: RadiusLinearLayout? = null
    var ll_notice: RadiusLinearLayout? = null
    var rl_today: RadiusLinearLayout? = null
    var detail: RadiusLinearLayout? = null
    var currentWeather: CurrentWeather? = null
    var rl_warn: RadiusLinearLayout? = null
    var rvMenu: RecyclerView? = null
    var check_mode: ImageView? = null
    var user_detail: ImageView? = null
    var rv_warn: RecyclerView? = null
    var no_warn: ImageView? = null
    var style_mode: ImageView? = null
    var tvPre: TextView? = null
    var tvWind24: TextView? = null
    var tvMaxTemp: TextView? = null
    var tvMinTemp: TextView? = null
    var llHead: LinearLayout? = null
    var tvTemp: TextView? = null
    var tv_hum: TextView? = null
    var tv_wind: TextView? = null
    var tv_vis: TextView? = null
    var vis: TextView? = null
    var press: TextView? = null
    var publish_time: TextView? = null
    var pre: TextView? = null
    var wind_24: TextView? = null
    var winD: TextView? = null
    var max_temp: TextView? = null
    var min_temp: TextView? = null
    var sun_start: TextView? = null
    var sun_end: TextView? = null
    var tv_history: LinearLayout? = null
    var iv_sun_start: ImageView? = null
    var iv_sun_end: ImageView? = null
    var hour_view: Today24HourView? = null
    var indexHorizontalScrollView: IndexHorizontalScrollView? = null

    internal var warnList: List<MetroWarnReponse>? = null
    var mContext: Context? = null
    var modeStatus: Boolean = false
    /**
     * Four rows of five colour strings, with the same slot order in every row. Rows 0 and 1 are
     * identical, as are rows 2 and 3. "#1AFFFFFF" is ARGB: white with alpha 0x1A, about 10%
     * opacity (26/255).
     */
    var arr: Array<Array<String>> = arrayOf(
        arrayOf("#FFFFFF", "#333333", "#696969", "#FFB101", "#E0DBFF"),
        arrayOf("#FFFFFF", "#333333", "#696969", "#FFB101", "#E0DBFF"),
        arrayOf("#1AFFFFFF", "#FFFFFF", "#CCCCCC", "#FFB101", "#E0DBFF"),
        arrayOf("#1AFFFFFF", "#FFFFFF", "#CCCCCC", "#FFB101", "#E0DBFF")
    )
    var swiperefreshlayout: SwipeRefreshLayout? = null
    var iv_left: ImageView? = null
    var station_name: TextView? = null
    var iv_right: ImageView? = null
    var divider: ImageView? = null
    private var indexStyle: Int = 0
    var tv_1: TextView? = null
    var iv_1: ImageView? = null
    var tv_2: TextView? = null
    var tv_3: TextView? = null
    var iv_2: ImageView? = null
    var tv_4: TextView? = null
    var tv_5: TextView? = null
    var iv_3: ImageView? = null
    var tv_6: TextView? = null
    internal var productWarn: String? = null
    internal var product: String? = null
    internal var adCity = ""
    internal var adapter: EZMainMenuAdapter? = null
    private var dayList: List<ForecastDayWeather>? = null
    private var hourList: List<HourGrid>? = null
    private var hourGridMessage: HourGridMessage? = null
    private var adCode: String =""
    private var marqueeStr: String = ""
    val SELECT_ADDRESS = 0
    /**
     * The list reference is a val, so it never changes; only its contents are added or removed.
     */
    private val warnsNew: MutableList<MetroWarnReponse> = ArrayList()
    private var cityName:String=""
    private var staHistoryTodayExtreEntity:CurrentWeather.StaHistoryTodayExtreEntity?=null
    private var data1: List<LastServer.Data>? = null
    private var data2: List<HistoryMonthday.Data>? = null
    private var modelList: MutableList<ModelBean>? = null
    internal var validWarnList: List<MetroWarnReponse>? = null
    private var warnView: NoticeViewWH? = null
    private var userStaInfo: String? = null

    /**
     * Ten icons, looked up by position. Positions 5, 6 and 7 share the same drawable, so inserting
     * or removing an entry shifts every icon after it.
     */
    private val menuDrawables = intArrayOf(
        R.mipmap.ic_main_live, R.mipmap.ic_main_forecast_service,
        R.mipmap.ic_main_value_forecast, R.mipmap.ic_main_decision, R.mipmap.ic_metro_knowledge,
        R.mipmap.ic_main_media, R.mipmap.ic_main_media, R.mipmap.ic_main_media, R.mipmap.ic_main_farm,
        R.mipmap.ic_main_environment_icon
    )

    // Shows the text carried by a message in the marquee.
    private var handler: Handler = object : Handler() {
        // The no-argument Handler binds to the Looper of the thread that creates this fragment, so
        // this runs on that thread even when the message is sent from another one.
        override fun handleMessage(msg: Message) {
            // The cast is unchecked: a message whose obj is null or not a String throws here
            // instead of updating the marquee, so every sender must put a String in obj.
            setMarqueeStr(msg.obj as String)
        }
    }

}
