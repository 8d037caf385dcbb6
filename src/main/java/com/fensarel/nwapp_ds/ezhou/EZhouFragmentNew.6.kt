package com.fensarel.nwapp_ds.ezhou

import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.TextView
import com.fensarel.nwapp_ds.R
import com.fensarel.nwapp_ds.base.BaseFragment
import com.fensarel.nwapp_ds.bean.forecast.ForecastDayWeather
import com.fensarel.nwapp_ds.bean.forecast.HourGrid
import com.fensarel.nwapp_ds.bean.forecast.HourGridMessage
import com.fensarel.nwapp_ds.bean.forecast.MessageDay
import com.fensarel.nwapp_ds.bean.live.CurrentWeather
import com.fensarel.nwapp_ds.net.DefaultCallBack
import com.fensarel.nwapp_ds.net.RetrofitUtil
import com.fensarel.nwapp_ds.net.Services
import com.fensarel.nwapp_ds.net.api.ForecastService
import com.fensarel.nwapp_ds.util.DateUtils
import com.fensarel.nwapp_ds.util.chart24hweather.IndexHorizontalScrollView
import com.fensarel.nwapp_ds.view.Today24HourView
import com.fensarel.nwapp_ds.view.WeatherWHView

// This file is an excerpt of the class EZhouFragmentNew. It holds the state fields
// and the weather-request and status-bar helpers of the fragment. Members used here
// but declared in other parts:
//   fun getCurrentWeather(): CurrentWeather?
//   fun getHour_view(): Today24HourView?
//   fun getIndexHorizontalScrollView(): IndexHorizontalScrollView?
//   fun getArr(): Array<Array<String>>
open class EZhouFragmentNew : BaseFragment(), View.OnClickListener {
    var adCode = ""

    var adCity: String = ""

    var marqueeStr: String = ""
    var cityName:String=""


    private var indexStyle=0
    private var hourList: MutableList<HourGrid>? = null
    private var hourGridMessage: HourGridMessage?=null
    private var dayList: MutableList<ForecastDayWeather>? = null
    private var currentWeather: CurrentWeather? = null
    private var hour_view: Today24HourView? = null
    private var indexHorizontalScrollView: IndexHorizontalScrollView? = null



    open fun changStatusIconCollor(setDark: Boolean, color: Int) {
        // The light status bar flag needs API 23; on older versions the bar is left unchanged.
        if (Build.VERSION.SDK_INT >= 23) {
            // activity!! throws if the fragment is not attached.
            var window: Window = activity!!.window
            // 设置状态栏颜色
            window.statusBarColor = Color.TRANSPARENT
            val decorView: View = window.decorView
            var vis: Int = decorView.systemUiVisibility
            vis = if (setDark) {
                vis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                // Masking with the inverse clears only the light flag and keeps the other
                // visibility flags.
                vis and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
            decorView.systemUiVisibility = vis
        }
    }



    fun requestDayData(lat: Double, lon: Double) {
        var call = RetrofitUtil.getService(ForecastService::class.java).dailyGrid(lat, lon)
       Log.e("test", call.request().url().toString())
        call.enqueue(object : DefaultCallBack<MessageDay>() {
            override fun onSuccess(response: MessageDay?) {
                try {
                    // A non-null response always loses its first day. An empty list makes removeAt
                    // throw, the catch swallows it, and neither the chart nor the empty label
                    // changes.
                    if (response != null) {
                        //去第一个
                        response.list.removeAt(0)
                        dayList = response.list
                        // requireView throws once the fragment's view is gone, so a late reply is
                        // dropped by the catch.
                        val rv_week_weather = requireView().findViewById<WeatherWHView>(R.id.rv_week_weather)
                        // indexStyle must be a valid index into getArr().
                        rv_week_weather.setData(dayList, getArr()[indexStyle])

                        requireView().findViewById<TextView>(R.id.none_data_10d).visibility=View.GONE

                    } else {
                        requireView().findViewById<TextView>(R.id.none_data_10d).visibility=View.VISIBLE

                    }
                } catch (e: Exception) {

                }

            }

        })
    }

    fun requestHourData(lat: Double, lon: Double) {

        var call = RetrofitUtil.getService(ForecastService::class.java).hourGridOf3(lat, lon, adCity)
        Log.e("test", call.request().url().toString())
        call.enqueue(object : DefaultCallBack<HourGridMessage>() {
            override fun onSuccess(response: HourGridMessage?) {
                try {
                    if (response != null) {
                        hourGridMessage=response
                        hourList = response.list

                        //预报发布時間
                        var updateTime=response.updateTime

                        // A null or empty hour list draws nothing and skips the sunrise request.
                        if(hourList!=null&&hourList!!.size>0){
                            //把首页的实况数据放在预报首位
                            var firstItem=hourList!![0]
                            var firstTime=firstItem.dt
                            if(getCurrentWeather()!=null){
                                //加上相差时间
                                firstTime=getCurrentWeather()!!.dt+28800000L
                                var firstSdfTime= DateUtils.format(firstTime,"yyyy-MM-dd HH")
                                var listFirstSdfTime= DateUtils.format(firstItem.dt,"yyyy-MM-dd HH")
                                if(firstSdfTime==listFirstSdfTime){
                                    if(getCurrentWeather()!!.main!=null){
                                        firstItem.temperature=""+getCurrentWeather()!!.main.temperature
                                    }
                                    if(getCurrentWeather()!!.weather!=null){
                                        val weatherCode=getCurrentWeather()!!.weather.weatherCode
                                        if(!TextUtils.isEmpty(weatherCode)) {
                                            // A non-numeric code makes toInt throw, which aborts
                                            // the whole update including the chart.
                                            firstItem.weatherCode = weatherCode.toInt()
                                        }
                                    }
                                }
                            }

                            // Styles 0 and 1 use dark grey text; any other style uses light text.
                            getHour_view()!!.setData(
                                Color.parseColor("#00E0FF"),
                                Color.parseColor(
                                    if (indexStyle == 0 || indexStyle == 1) "#696969" else "#CCCCCC"
                                ),
                                Color.parseColor(
                                    if (indexStyle == 0 || indexStyle == 1) "#333333" else "#FFFFFF"
                                ),
                                hourList
                            )
                            getIndexHorizontalScrollView()!!.invalidate()


                            //获取日出日落
                            var dateStr =DateUtils.formatNow("yyyy-MM-dd")
                            // Sunrise is requested only after the hourly chart has been drawn.
                            Services.getMonitorService().getSunRise(lat,lon,dateStr).enqueue(SunRiseCallBack(this@EZhouFragmentNew))
                        }
                    }
                } catch (e: Exception) {

                }

            }

        })
    }
}
