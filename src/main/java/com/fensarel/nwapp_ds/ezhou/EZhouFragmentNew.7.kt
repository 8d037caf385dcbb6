package com.fensarel.nwapp_ds.ezhou

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.fensarel.nwapp_ds.R
import com.fensarel.nwapp_ds.base.BaseFragment
import com.fensarel.nwapp_ds.bean.MetroWarnReponse
import com.fensarel.nwapp_ds.bean.live.CurrentWeather
import com.fensarel.nwapp_ds.bean.live.Message
import com.fensarel.nwapp_ds.bean.response.KeyInformation
import com.fensarel.nwapp_ds.bean.user.StaInfoBean
import com.fensarel.nwapp_ds.citymanager.CityManageNew
import com.fensarel.nwapp_ds.event.WeatherEvent
import com.fensarel.nwapp_ds.net.DefaultCallBack
import com.fensarel.nwapp_ds.net.RetrofitUtil
import com.fensarel.nwapp_ds.net.Services
import com.fensarel.nwapp_ds.net.api.ForecastService
import com.fensarel.nwapp_ds.util.DateUtil
import com.fensarel.nwapp_ds.util.DateUtils
import com.fensarel.nwapp_ds.util.Utils
import com.fensarel.nwapp_ds.util.WeatherUtils
import java.io.IOException
import java.math.BigDecimal
import java.util.Date
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback

/**
 * Shows live weather, warnings, forecast text and 24-hour statistics for one location. The view
 * fields are nullable but dereferenced with !!, so they must be bound before requestData runs.
 */
class EZhouFragmentNew : BaseFragment(), View.OnClickListener {
    private var userStaInfo: String? = null
    var currentWeather: CurrentWeather? = null
    private var indexStyle = 0
    private var staHistoryTodayExtreEntity: CurrentWeather.StaHistoryTodayExtreEntity? = null
    var adCity: String? = ""
    var swiperefreshlayout: SwipeRefreshLayout? = null
    var temp: TextView? = null
    var tvPublishTime: TextView? = null
    var tvTimeNew: TextView? = null
    var vis: TextView? = null
    var winD: TextView? = null
    var wind: TextView? = null
    var tvHumDesc: TextView? = null
    var tvPress: TextView? = null
    var tvWeather: TextView? = null
    var rv_warn: RecyclerView? = null
    var no_warn: ImageView? = null
    var ivWeather: ImageView? = null
    var tv_warn_num: TextView? = null
    var tvWind24: TextView? = null
    var tvPre: TextView? = null
    var tvMaxTemp: TextView? = null
    var tvMinTemp: TextView? = null
    var tv_wind: TextView? = null
    /**
     * 通过经纬度获取天气
     * @param lat
     * @param lon
     */
    fun requestData(lat: Double, lon: Double) {
        //1. 天气
        var call = Services.getMonitorService().currentWeatherByLatLon(lat, lon)
        Log.e("test", "${call.request().url()}")
        call.enqueue(object : DefaultCallBack<Message>(context) {
            override fun onFail(call: Call<Message>?, t: Throwable?) {
                super.onFail(call, t)

                // The no-warning image follows indexStyle: 0 or 1 use the sky variant, any other
                // value the dark one. The same choice is repeated in every empty branch below, so
                // keep them in step.
                no_warn!!.setImageDrawable(resources.getDrawable(
                    if (indexStyle == 0 || indexStyle == 1) R.mipmap.ic_no_warn_sky
                    else R.mipmap.ic_no_warn_dark))
                no_warn!!.visibility = View.VISIBLE
                tv_warn_num!!.text = "（0条）"
                rv_warn!!.visibility = View.GONE
            }

            override fun onComplete() {
                super.onComplete()
                // Hourly data is requested only after this first call finishes. The refresh
                // spinner is cleared here, so it tracks this call alone and not the later ones.
                requestHourData(lat, lon)
                swiperefreshlayout!!.isRefreshing = false
            }

            override fun onSuccess(result: Message?) {

                try {
                    val startDate = Date()
                    DateUtils.addHours(startDate.time, -24)

                    // Warnings are fetched only after the first call succeeds. If that call fails,
                    // onFail shows the empty-warning state instead.
                    val callWarn = RetrofitUtil.getService(ForecastService::class.java).getWarnData("", "", "", "", "")
                    Log.e("test", callWarn.request().url().toString())
                    callWarn.enqueue(object : Callback<List<MetroWarnReponse>> {
                        override fun onFailure(call: Call<List<MetroWarnReponse>>, t: Throwable) {
                            no_warn!!.setImageDrawable(resources.getDrawable(
                                if (indexStyle == 0 || indexStyle == 1) R.mipmap.ic_no_warn_sky
                                else R.mipmap.ic_no_warn_dark))
                            no_warn!!.visibility = View.VISIBLE
                            tv_warn_num!!.text = "（0条）"
                            rv_warn!!.visibility = View.GONE
                        }

                        override fun onResponse(
                            call: Call<List<MetroWarnReponse>>,
                            response: retrofit2.Response<List<MetroWarnReponse>>
                        ) {
                            if (response.body() != null) {
                                val warninfoList = response.body()
                                if (warninfoList!!.size > 0) {
                                    val wuhanWarnInfoList = ArrayList<MetroWarnReponse>()
                                    for (item in warninfoList) {
                                        // Only warnings with REGION_CODE "4201" are kept, and the
                                        // count shows the filtered number. For example, 5 warnings
                                        // with 2 matching gives "（2条）".
                                        if (TextUtils.equals(item.REGION_CODE, "4201")) {
                                            wuhanWarnInfoList.add(item)
                                        }
                                    }
                                    if (wuhanWarnInfoList.size > 0) {
                                        no_warn!!.visibility = View.GONE
                                        rv_warn!!.visibility = View.VISIBLE
                                        val adapter = MetroWarnAdapter(R.layout.item_metroworn_list, wuhanWarnInfoList)
                                        rv_warn!!.adapter = adapter
                                        tv_warn_num!!.text = "（" + wuhanWarnInfoList.size + "条）"
                                    } else {
                                        no_warn!!.setImageDrawable(resources.getDrawable(
                                            if (indexStyle == 0 || indexStyle == 1) R.mipmap.ic_no_warn_sky
                                            else R.mipmap.ic_no_warn_dark))
                                        no_warn!!.visibility = View.VISIBLE
                                        rv_warn!!.visibility = View.GONE
                                        tv_warn_num!!.text = "（0条）"
                                    }
                                } else {
                                    no_warn!!.setImageDrawable(resources.getDrawable(
                                        if (indexStyle == 0 || indexStyle == 1) R.mipmap.ic_no_warn_sky
                                        else R.mipmap.ic_no_warn_dark))
                                    no_warn!!.visibility = View.VISIBLE
                                    rv_warn!!.visibility = View.GONE
                                    tv_warn_num!!.text = "（0条）"
                                }
                            } else {
                                no_warn!!.setImageDrawable(resources.getDrawable(
                                    if (indexStyle == 0 || indexStyle == 1) R.mipmap.ic_no_warn_sky
                                    else R.mipmap.ic_no_warn_dark))
                                no_warn!!.visibility = View.VISIBLE
                                rv_warn!!.visibility = View.GONE
                                tv_warn_num!!.text = "（0条）"
                            }
                        }
                    })
                } catch (e: Exception) {

                }

            }
        })

        // 获取预报
        if (!TextUtils.isEmpty(userStaInfo)) {
            // The forecast uses a separate OkHttp client with the station name parsed from
            // userStaInfo. The body is handed to handler because OkHttp runs this callback off the
            // main thread.
            val url = "http://203.0.113.10:8082/api/forecast/dailyMsg?city=${Gson().fromJson(userStaInfo, StaInfoBean::class.java).name}"
            Log.e("test", "url: ${url}")
            val request = Request.Builder().url(url).build()
            val okHttpClient = OkHttpClient.Builder().build()
            okHttpClient.newCall(request).enqueue(object : okhttp3.Callback {
                override fun onResponse(call: okhttp3.Call, response: Response) {

                    if (response.body() != null) {
                        try {
                            val forecastMsg = response.body()!!.string()
                            val msg = android.os.Message.obtain()
                            msg.obj = forecastMsg
                            handler.sendMessage(msg)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }

                // Failures are ignored, so the forecast text stays as it was.
                override fun onFailure(call: okhttp3.Call, e: IOException) {

                }
            })

        }

        // The variable call is reused for the grid request. Its code is chosen from adCity: an
        // exact "鄂州" match, then a "郧西" substring, else the default. adCity must not be null,
        // because the substring checks dereference it.
        if (adCity.equals("鄂州", false)) {
            call = Services.getMonitorService().wuHanWeatherGrid(lat, lon, "57496")
        } else if (adCity!!.contains("郧西")) {
            call = Services.getMonitorService().wuHanWeatherGrid(lat, lon, "57251")
        } else {
            call = Services.getMonitorService().wuHanWeatherGrid(lat, lon, "57377")
        }
        Log.e("test", "${call.request().url()}")
        call.enqueue(object : DefaultCallBack<Message>(context) {
            override fun onSuccess(result: Message?) {
                if (result != null) {
                    // Any exception in this block is swallowed. That includes a null field, an
                    // unparsable date or a non-numeric weather code, and every UI update after the
                    // failing line is skipped.
                    try {
                        currentWeather = result.result
                        val dataSource = result.dataSource
                        if (currentWeather != null) {
                            staHistoryTodayExtreEntity = currentWeather!!.staHistoryTodayExtreEntity
                            setHistory()
                        }
                        // 日期
                        val dateStr = currentWeather!!.dtstr
                        if (TextUtils.isEmpty(dateStr)) {
                            if (TextUtils.equals("station", dataSource)) {
                                tvTimeNew!!.setText("-" + "更新")

                            } else {
                                tvTimeNew!!.setText("-" + "更新")
                            }
                        } else {
                            val date = DateUtils.parseDate(dateStr, "yyyy-MM-dd HH:mm:ss")
                            if (TextUtils.equals("station", dataSource)) {
                                // Station times are shifted forward 8 hours before display; other
                                // sources are shown as parsed.
                                val timenew = DateUtils.format(DateUtil.calculateByHour(date, 8), "MM月dd日 HH:mm")
                                tvTimeNew!!.setText(timenew + "更新")

                            } else {
                                val timenew = DateUtils.format(date, "MM月dd日 HH:mm")
                                tvTimeNew!!.setText(timenew + "更新")
                            }

                        }
                        // 1小时降水
                        val mJsonObjectRain = currentWeather!!.rain
                        var rain_1h = mJsonObjectRain.pre1h.toDouble()
                        // Rounded half-up to one decimal, so 0.25 becomes 0.3. Readings of 9999 or
                        // more, or -999 or less, are treated as 0 and therefore shown as "无".
                        var rain1H = BigDecimal(rain_1h).setScale(1, BigDecimal.ROUND_HALF_UP).toFloat()
                        if (rain1H >= 9999.0 || rain1H <= -999.0) {
                            rain1H = 0f
                        }

                        //天气现象
                        val weather = currentWeather!!.weather
                        var weatherFlag = weather.weatherMsg.toString()
                        // Subscribers receive the raw text such as "晴", before the "天" suffix is
                        // added below.
                        EventBus.getDefault().post(WeatherEvent(weatherFlag))
                        // Only these two phenomena get the "天" suffix, giving "晴天" and "阴天".
                        if ("阴" == weatherFlag || "晴" == weatherFlag) {
                            weatherFlag = weatherFlag + "天"
                        }
                        //天气现象
                        if (weatherFlag.length != 0 && !weatherFlag.equals("null")) {
                            tvWeather!!.text = weatherFlag.toString()
                        }
                        //天气现象Icon
                        val weatherCode = weather.weatherCode
                        if (!TextUtils.isEmpty(weatherCode)) {
                            this@EZhouFragmentNew.context?.let {
                                // weatherCode must parse as an Int. Otherwise a
                                // NumberFormatException ends this update through the catch below.
                                Glide.with(it).load(WeatherUtils.cvtWeatherCode2Icon(weatherCode!!.toInt(), true)).into(ivWeather!!)
                            }
                        }
                        val vCurrentWeather = CityManageNew()
                        vCurrentWeather.setCityName(cityName)
                        vCurrentWeather.setWeatherCode(weatherCode)
                        vCurrentWeather.setWeatherType(weatherFlag)

                        //温度
                        val main = currentWeather!!.main
                        val temperature = main.temperature
                        if (temperature <= 9999 && temperature >= -999) {
                            vCurrentWeather.setTemp(temperature.toString() + "℃")
                        }

                        //是否是湖北
                        val local = currentWeather!!.local
                        val province = local.province
                        if ("湖北省" == province) {
                            vCurrentWeather.setHubei(true)
                        } else {
                            vCurrentWeather.setHubei(false)
                        }

                        if (!TextUtils.isEmpty(weatherCode) && "暂无" != weatherCode && "null" != weatherCode) {
                            val endIndex = weatherCode!!.lastIndexOf(".")
                            if (weatherCode.contains(".")) {
                                val iconName = weatherCode.substring(0, endIndex)
                            }
                        }
                        val mJsonObjectCoord = currentWeather!!.coord
                        val lat = mJsonObjectCoord.lat
                        val lng = mJsonObjectCoord.lon
                        //风向风力
                        val mJsonObjectWind = currentWeather!!.wind
                        val windDirection = mJsonObjectWind.direction
                        val windSpeeds = mJsonObjectWind.speed


                        val windDirectionType = Utils.getWindDirection(windDirection)
                        val wind_level = Utils.windSpeedToLevelStr(windSpeeds)


                        //实况数据温度、湿度、气压、可见度等信息
                        val mainData = currentWeather!!.main
                        val temperatureValue = mainData.temperature
                        val humidity = mainData.humidity
                        val pressure = mainData.pressure
                        val visibility = mainData.visibility
                        Log.e("test", "humidity: ${humidity}")
                        var humidityStr = humidity.toString() + ""
                        // Humidity outside the range above -999 up to 99999 becomes "-", and
                        // tvHumDesc then keeps its previous text.
                        if (humidity > 99999 || humidity <= -999) {
                            humidityStr = "-"
                        }

                        // Any decimal part is cut off, not rounded, so 65.7 shows as "65".
                        if (humidityStr.indexOf(".") != -1) {
                            humidityStr = humidityStr.substring(0, humidityStr.indexOf("."))
                        }
                        Log.d("test", "humidityStr: " + humidityStr)
                        // Out-of-range temperatures show "-℃". Otherwise Math.round is used, so
                        // 23.5 shows as "24℃".
                        val gTempStr = if (temperatureValue <= 9999 && temperatureValue >= -999) {
                            Math.round(temperatureValue).toString()
                        } else "-"
                        temp!!.text = "$gTempStr℃"
                        // Pressure at 90000 or above leaves tvPress unchanged.
                        if (pressure < 90000) {
                            tvPress!!.text = "$pressure" + "hPa"
                        }
                        if (visibility != null && visibility < 100000) {
                            // Metres are converted to kilometres at one decimal, half-up, so 8750
                            // gives "8.8km". Dividing by 1000 always terminates, so the divide
                            // without a scale cannot throw.
                            val extremeTemPerature = BigDecimal(visibility).divide(BigDecimal("1000")).setScale(1, BigDecimal.ROUND_HALF_UP).toFloat()
                            vis!!.text = extremeTemPerature.toString() + "km"
                        }
                        if (humidityStr != "-") {
                            tvHumDesc!!.text = humidityStr + "% "
                        }
                        tv_wind!!.text = windDirectionType
                        winD!!.text = wind_level
                        val rainStr = if (rain1H.toDouble() != 999999.0) {
                            rain1H.toString()
                        } else {
                            " -"
                        }
                        // Zero rain, including readings clamped above, is shown as "无" instead of
                        // "0.0mm".
                        if (rain1H.toDouble() == 0.0) {
                            tvPublishTime!!.text = "无"
                        } else {
                            tvPublishTime!!.text = "$rainStr" + "mm"
                        }
                    } catch (e: Exception) {
                    }
                }
            }

        })

        var staName = ""
        if (!TextUtils.isEmpty(userStaInfo)) {
            // staName stays "" when no station info is stored, and that empty name is then sent as
            // the key-information query.
            staName = Gson().fromJson(userStaInfo, StaInfoBean::class.java).name
        }
        // 24小时统计
        val callKeyInfo = if (adCity!!.contains("东宝")) Services.getMonitorService().getKeyInformation(lat, lon, adCity) else Services.getMonitorService().getKeyInformation(lat, lon, staName)
        Log.e("test", "${callKeyInfo.request().url()}")
        callKeyInfo.enqueue(object : DefaultCallBack<KeyInformation>(context) {
            override fun onSuccess(result: KeyInformation?) {
                try {
                    val staDataEntity = result!!.staData
                    // A null result or null field throws, and the catch leaves all four labels
                    // unchanged.
                    tvMaxTemp!!.text = "${Math.round(staDataEntity.tempMax)}" + "℃"
                    tvMinTemp!!.text = "${Math.round(staDataEntity.tempMin)}" + "℃"

                    tvPre!!.text = "${staDataEntity.pre24H}" + "mm"
                    tvWind24!!.text = "${staDataEntity.windSInstMax}" + "m/s"
                } catch (e: Exception) {

                }

            }
        })

        // call now refers to the grid request, so this logs the grid URL, not the first request's.
        Log.e("test", "${call.request().url()}")
    }

}
