package com.fensarel.nwapp_ds.wh

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.MediaController
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.speech.utils.analysis.Utility
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fensarel.nwapp_ds.R
import com.fensarel.nwapp_ds.adapter.MyXYDayAdapter
import com.fensarel.nwapp_ds.base.BaseFragment
import com.fensarel.nwapp_ds.bean.MetroWarnReponse
import com.fensarel.nwapp_ds.bean.forecast.ForecastDayWeather
import com.fensarel.nwapp_ds.bean.forecast.HourGrid
import com.fensarel.nwapp_ds.bean.forecast.HourGridMessage
import com.fensarel.nwapp_ds.bean.forecast.MessageDay
import com.fensarel.nwapp_ds.bean.live.CurrentWeather
import com.fensarel.nwapp_ds.bean.main.HistoryToday
import com.fensarel.nwapp_ds.bean.main.SunRiseMsg
import com.fensarel.nwapp_ds.bean.user.ChildrenBean
import com.fensarel.nwapp_ds.bean.user.ModelBean
import com.fensarel.nwapp_ds.bean.user.StaInfoBean
import com.fensarel.nwapp_ds.cache.LocationCache
import com.fensarel.nwapp_ds.citymanager.CityManageNew
import com.fensarel.nwapp_ds.citymanager.CityManagerActivity
import com.fensarel.nwapp_ds.event.WeatherEvent
import com.fensarel.nwapp_ds.event.XYFragmentEvent
import com.fensarel.nwapp_ds.forecast.MapMetroWarnActivity
import com.fensarel.nwapp_ds.net.DefaultCallBack
import com.fensarel.nwapp_ds.net.RetrofitUtil
import com.fensarel.nwapp_ds.net.Services
import com.fensarel.nwapp_ds.net.api.ForecastService
import com.fensarel.nwapp_ds.nwapp_hd.hd.act.WorkKnowledgeActivity
import com.fensarel.nwapp_ds.user.UserCenterActivity
import com.fensarel.nwapp_ds.util.DateUtil
import com.fensarel.nwapp_ds.util.DateUtils
import com.fensarel.nwapp_ds.util.SpUtil
import com.fensarel.nwapp_ds.util.TimeUtil
import com.fensarel.nwapp_ds.util.Utils
import com.fensarel.nwapp_ds.view.NoticeView
import com.fensarel.nwapp_ds.view.PushDialog
import com.fensarel.nwapp_ds.view.WeatherXYView

import java.io.IOException
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.greenrobot.eventbus.EventBus

import retrofit2.Call

class WHFragmentChild : BaseFragment(), View.OnClickListener {

    private lateinit var tvTime: TextView

    private var isHubei: Boolean = false
    private var icSearch: ImageView? = null
    var wv: WeatherXYView? = null

    private var cityName = ""

    private var rl : RelativeLayout? = null
    private var none_data_24h : TextView? = null
    private var tvHourPublishTime: TextView? = null

    private var tvAddress: TextView? = null

    private var temp: TextView? = null
    private var tvWeather: TextView? = null
    private var tvTimeNew: TextView? = null
    private var tvHumDesc: TextView? = null
    private var tvWindDesc: TextView? = null
    private var tvWindSpeedDesc: TextView? = null
    private var tvPublishTime: TextView? = null

    private var video: VideoView? = null

    private var rvHourWeather: RecyclerView? = null

    private var rvWeekWeather: RecyclerView? = null


    private var rlRoot : ConstraintLayout? = null

    private var lon = 0.0
    private var lat = 0.0


    private var hourGridMessage: HourGridMessage? = null
    var hourList: MutableList<HourGrid>? = null
    private var messageDay: MessageDay? = null
    private var dayList: List<ForecastDayWeather>? = null
    private var modelList: List<ModelBean>? = null


    private var none_data_10d : TextView? = null
    private var dayweather_rl: RelativeLayout? = null
    private var tvWeekPublishTime: TextView? = null
    private var weekweather_line: View? = null
    private var userStaInfo: String = ""
    private var tvHistoryWeather: TextView? = null

    var warnList: MutableList<MetroWarnReponse>? = null
    var validWarnList: MutableList<MetroWarnReponse>? = null

    private var mCityManageList: List<CityManageNew>? = null

    private var mine: ImageView? = null

    private var menuOpen = false

    private var llMenu: LinearLayout? = null


    private var warnView: NoticeView? = null
    private var currentWeather: CurrentWeather? = null
    private val REQUEST_WEAFRAG_CITYMANAGER = 1
    private var pushDialog: PushDialog? = null

    // 把请求到的文字显示到历史天气上
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            tvHistoryWeather!!.text = msg.obj as String
        }
    }


    fun newInstance(lat: Double, lon: Double, cityName: String, isHubei: Boolean, num: Int): WHFragmentChild {
        val fragmentChild = WHFragmentChild()
        val bundle = Bundle()
        bundle.putDouble("lat", lat)
        bundle.putDouble("lon", lon)
        bundle.putString("cityName", cityName)
        bundle.putInt("num", num)
        bundle.putBoolean("isHubei", isHubei)
        fragmentChild.arguments = bundle

        return fragmentChild
    }


    override fun getLayoutResourceId(): Int {
        return R.layout.fragment_wh_child
    }

    override fun initView() {
        super.initView()
        userStaInfo = SpUtil.getUserStaInfo(activity)
        llMenu = `$`(R.id.fragment_xy_ll_menu) as LinearLayout
        mine = `$`(R.id.fragment_xy_mine) as ImageView
        tvPublishTime = `$`(R.id.tv_publish_time) as TextView
        weekweather_line = `$`(R.id.weekweather_line)
        icSearch = `$`(R.id.fragment_xy_search) as ImageView
        warnView = `$`(R.id.warn_view) as NoticeView
        wv = `$`(R.id.wv) as WeatherXYView

        tvAddress = `$`(R.id.fragment_xy_address) as TextView

        tvHistoryWeather = `$`(R.id.tv_history_weather) as TextView
        tvWeather = `$`(R.id.fragment_xy_tv_weather) as TextView
        tvTimeNew = `$`(R.id.tv_publish_time_new) as TextView
        dayweather_rl = `$`(R.id.dayweather_rl) as RelativeLayout
        tvHumDesc = `$`(R.id.fragment_xy_hum_desc) as TextView
        rvHourWeather = `$`(R.id.rv_one_hour_weather) as RecyclerView
        rvWeekWeather = `$`(R.id.fragment_xy_weekweather_rv) as RecyclerView

        tvHourPublishTime = `$`(R.id.tv_hourweather_update_time) as TextView
        tvWeekPublishTime = `$`(R.id.tv_week_update_time) as TextView

        tvTime = `$`(R.id.tvTime) as TextView

        val calendar: Calendar = Calendar.getInstance()
        val week = TimeUtil.getWeekOfDate(calendar)
        tvTime.text = calendar.get(Calendar.YEAR).toString() + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DATE) + "日  " + week;

        rlRoot = `$`(R.id.fragment_xy_rl_root) as ConstraintLayout
        rlRoot!!.setPadding(0, getStatusBarHeight(), 0, 0)
        rl = `$`(R.id.rl) as RelativeLayout
        none_data_24h = `$`(R.id.none_data_24h) as TextView
        none_data_10d = `$`(R.id.none_data_10d) as TextView
        temp = `$`(R.id.fragment_xy_temp) as TextView
        video = `$`(R.id.fragment_xy_video) as VideoView


        tvWindDesc = `$`(R.id.fragment_xy_tv_wind_desc) as TextView
        tvWindSpeedDesc = `$`(R.id.fragment_xy_tv_wind_speed_desc) as TextView




        rl!!.setOnClickListener(this)
        mine!!.setOnClickListener(this)
        icSearch!!.setOnClickListener(this)

        rvHourWeather!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvWeekWeather!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        val modelData = SpUtil.getModel(context)
        modelList = ArrayList()
        if (!TextUtils.isEmpty(modelData)) {
            modelList = Gson().fromJson(modelData, object : TypeToken<List<ModelBean>>() {}.type)
        }
        val moduleList = ArrayList<ModelBean>()
        val map: HashMap<String, ArrayList<ChildrenBean>> = HashMap()
        for (i in modelList!!.indices) {
            val childList = ArrayList<ChildrenBean>()
            val modelBean = modelList!![i]
            val title = modelBean.name
            moduleList.add(modelBean)
            for (j in modelBean.children.indices) {
                val childrenBean = modelBean.children[j]
                childList.add(childrenBean)
            }
            map[title] = childList
        }
    }

    fun getStatusBarHeight(): Int {
        val resources = activity!!.resources
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return resources.getDimensionPixelSize(resourceId)
    }

    override fun initData() {
        super.initData()
        val bundle = arguments
        if (bundle != null) {
            lat = bundle.getDouble("lat");
            lon = bundle.getDouble("lon");
            cityName = bundle.getString("cityName", "");
            isHubei = bundle.getBoolean("isHubei", false);

            if (!TextUtils.equals(cityName, "自动定位")) {
                tvAddress!!.text = cityName
            } else {
                val locationCity = LocationCache.getLocationCity()
                if (locationCity != null) {
                    tvAddress!!.text = locationCity.cityName
                }
            }
            requestData(lat, lon)
        }
    }


    override fun setListener() {
        super.setListener()
        initLocation()
        tvHistoryWeather!!.setOnClickListener(View.OnClickListener {
            var he = tvHistoryWeather!!.text.toString()
            if (TextUtils.isEmpty(he)) {
                return@OnClickListener
            }
            val view = View.inflate(activity, R.layout.dialog_main_history, null)
            he = he.replace(" ", "")
            if (he.contains(";")) {
                val parts = he.split(";".toRegex()).toTypedArray()
                if (parts.size > 1) {
                    he = "        " + parts[0] + "\n        " + parts[1]
                }
            }
            view.findViewById<TextView>(R.id.tv_history_dialog).text = he
            val dialog = AlertDialog.Builder(activity!!)
                .create()
            dialog.setView(view)
            dialog.show()
        })

    }

    private fun resetData() {

    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.fragment_xy_iv_slide ->{
                if (menuOpen){
                    // 隐藏
                    val params = llMenu!!.layoutParams as ViewGroup.MarginLayoutParams
                    params.setMargins(0,0,0,-dp2px(context, 100));
                    llMenu!!.requestLayout()
                    menuOpen = false
                }else{
                    // 打开
                    val params = llMenu!!.layoutParams as ViewGroup.MarginLayoutParams
                    params.setMargins(0,0,0,0);
                    llMenu!!.requestLayout()
                    menuOpen = true
                }

            }
            R.id.fragment_xy_mine -> {
                val intent = Intent(context, UserCenterActivity::class.java)
                startActivity(intent)
            }
            R.id.fragment_xy_search -> {
                toCityManager()
            }
        }
    }

    fun checkModel(path: String) {
        if (path == "science") {
            val intent = Intent(context, WorkKnowledgeActivity::class.java)
            intent.putExtra("catagory", "qxkp")
            intent.putExtra("title", "气象科普")
            startActivity(intent)
        } else if (path == "dec_warnsign") {
            val intent = Intent(context, MapMetroWarnActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * 请求逐小时数据
     */
    fun requestHourData(lat: Double, lon: Double) {
        RetrofitUtil.getService(ForecastService::class.java).hour(lat, lon)
            .enqueue(object : DefaultCallBack<HourGridMessage>() {
                override fun onSuccess(data: HourGridMessage?) {
                    if (data != null) {
                        hourGridMessage = data
                        hourList = data.list
                        val updateTime = data.updateTime
                        if (!TextUtils.isEmpty(updateTime)) {
                            val time = DateUtils.reformat(updateTime, "yyyy-MM-dd HH:mm:ss", "HH:mm")
                            tvHourPublishTime!!.text = time + "更新"
                        } else {
                            tvHourPublishTime!!.text = "--"
                        }
                        if (hourList == null || hourList!!.size <= 0) {
                            none_data_24h!!.text = "暂无小时预报"
                            none_data_24h!!.visibility = View.VISIBLE
                            return
                        }

                        // 当前小时用实况天气替换
                        val hourlyWeather = hourList!![0]
                        val dt = hourlyWeather.dt
                        if (currentWeather != null) {
                            val cdt = currentWeather!!.dt + 8 * 60 * 60 * 1000L
                            if (DateUtils.format(dt, "yyyy-MM-dd HH") == DateUtils.format(cdt, "yyyy-MM-dd HH")) {
                                if (currentWeather!!.main != null) {
                                    hourlyWeather.temperature = "" + currentWeather!!.main.temperature
                                }
                                if (currentWeather!!.weather != null) {
                                    val weatherCode = currentWeather!!.weather.weatherCode
                                    if (!TextUtils.isEmpty(weatherCode)) hourlyWeather.weatherCode = weatherCode.toDouble().toInt()
                                }
                            }
                        }

                        val now = DateUtils.formatNow("yyyy-MM-dd")
                        Services.getMonitorService().getSunRise(lat, lon, now).enqueue(object : DefaultCallBack<SunRiseMsg>() {
                            override fun onSuccess(data: SunRiseMsg?) {
                                val sunRiseMsg = data!!.result
                                val sunrise = sunRiseMsg.sunrise
                                val sunset = sunRiseMsg.sunset
                                var sr = "00"
                                var ss = "00"
                                var ssm = "00"
                                if (!TextUtils.isEmpty(sunrise)) {
                                    if (sunrise.contains(":")) {
                                        sr = sunrise.split(":".toRegex()).toTypedArray()[0]
                                    }
                                }
                                if (!TextUtils.isEmpty(sunset)) {
                                    if (sunset.contains(":")) {
                                        ss = sunset.split(":".toRegex()).toTypedArray()[0]
                                        ssm = sunset.split(":".toRegex()).toTypedArray()[1]
                                    }
                                }
                                for (i in hourList!!.indices) {
                                    if (sr != hourList!![i].hour) {
                                        continue
                                    }
                                    val sunriseWeather = HourGrid()
                                    sunriseWeather.weatherCode = -1
                                    sunriseWeather.temperature = "日出"
                                    sunriseWeather.hour = sunrise
                                    hourList!!.add(i + 1, sunriseWeather)
                                    break
                                }
                                // 第一条显示为“现在”
                                hourList!![0].hour = "现在"
                                val nowTime = Calendar.getInstance()[Calendar.HOUR_OF_DAY]
                                val nowMinTime = Calendar.getInstance()[Calendar.MINUTE]
                                val sunSetMin = ssm.toInt()
                                val sunJob = ss.toInt()
                                if (nowTime > sunJob || (nowTime == sunJob && nowMinTime > sunSetMin)) {
                                    // 已过日落
                                    hourList!!.removeAt(0)
                                } else {
                                    for (i in hourList!!.indices) {
                                        if (ss != hourList!![i].hour) {
                                            continue
                                        }
                                        val sunsetWeather = HourGrid()
                                        sunsetWeather.weatherCode = -2
                                        sunsetWeather.temperature = "日落"
                                        sunsetWeather.hour = sunset
                                        hourList!!.add(i + 1, sunsetWeather)
                                        break
                                    }
                                }
                            }

                            override fun onComplete() {
                                super.onComplete()
                                wv!!.setData(hourList)
                            }
                        })
                        none_data_24h!!.visibility = View.GONE
                    }
                }
            })
    }


    /**
     * 请求实况数据
     */
    fun requestData(lat: Double, lon: Double) {
        val call = Services.getMonitorService().currentWeatherByLatLon(lat, lon)
        Log.e("test", call.request().url().toString())
        call.enqueue(object : DefaultCallBack<com.fensarel.nwapp_ds.bean.live.Message?>(context) {
            override fun onSuccess(result: com.fensarel.nwapp_ds.bean.live.Message?) {
                val now = Date().time
                val startDate = DateUtils.format(DateUtils.addHours(now, -24), "yyyyMMddHHmmss")
                val endDate = DateUtils.format(now, "yyyyMMddHHmmss")
                val call = RetrofitUtil.getService(ForecastService::class.java)
                    .getWarnData(startDate, endDate, "", "", "")
                call.enqueue(object : DefaultCallBack<List<MetroWarnReponse>?>() {
                    override fun onSuccess(data: List<MetroWarnReponse>?) {
                        if (data != null) {
                            validWarnList = ArrayList()
                            warnList = ArrayList()
                            val now = DateUtils.format(Date(), "yyyy-MM-dd HH:mm:ss")
                            for (i in data.indices) {
                                val warn = data[i]
                                val ftime: String = warn.ftime
                                if (now.compareTo(ftime) <= 0) { // 表示now不晚于ftime
                                    val staids = warn.staids
                                    val stas = staids.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                                    for (sta in stas) {
                                        if (sta.startsWith("4201")) {
                                            (validWarnList as ArrayList<MetroWarnReponse>).add(warn)
                                            break
                                        }
                                    }
                                }
                            }
                        }
                        warnList!!.addAll(validWarnList!!)
                        for (warn in validWarnList!!) {
                            val warnclass = warn.warnclass
                            val pid = warn.pid
                            if (warnclass == "红色") {
                                if ("81" == pid) {
                                } else if ("82" == pid) {
                                } else if ("83" == pid) {
                                }
                            } else if (warnclass == "橙色") {
                                if ("81" == pid) {
                                } else if ("82" == pid) {
                                } else if ("83" == pid) {
                                }
                            } else if (warnclass == "黄色") {
                                if ("81" == pid) {
                                } else if ("82" == pid) {
                                } else if ("83" == pid) {
                                }
                            } else if (warnclass == "蓝色") {
                                if ("81" == pid) {
                                } else if ("82" == pid) {
                                } else if ("83" == pid) {
                                }
                            }
                        }
                        addTopMap(validWarnList)
                    }
                })
                if (result != null) {
                    currentWeather = result.getResult()
                    val dataSource = result.getDataSource()
                    if (currentWeather != null) {
                        val originalTime = currentWeather!!.dtstr
                        if (!TextUtils.isEmpty(originalTime)) {
                            val date = DateUtils.parseDate(originalTime, "yyyy-MM-dd HH:mm:ss")
                            if (TextUtils.equals("station", dataSource)) {
                                val pubTime = DateUtil.date2String("HH:mm", DateUtil.calculateByHour(date, 8))
                                tvTimeNew!!.text = "更新于 " + pubTime + ""
                            } else {
                                val pubTime = DateUtil.date2String("HH:mm", date)
                                tvTimeNew!!.text = "更新于 " + pubTime + ""
                            }
                        } else {
                            if (TextUtils.equals("station", dataSource)) {
                                tvTimeNew!!.text = "更新于 " + "-"
                            } else {
                                tvTimeNew!!.text = "更新于 " + "-"
                            }
                        }
                        val bigDecimal = BigDecimal(currentWeather!!.rain.pre1h.toDouble()).setScale(1, RoundingMode.HALF_UP)
                        var prh = bigDecimal.toFloat()
                        if (prh >= 9999 || prh <= -999) {
                            prh = 0f
                        }
                        val weather = currentWeather!!.weather
                        var weatherType = weather.weatherMsg
                        if (weatherType.contains("晴")) {

                            var kData: StaInfoBean? = null
                            if (!TextUtils.isEmpty(userStaInfo)) {
                                kData = Gson().fromJson<StaInfoBean>(userStaInfo, StaInfoBean::class.java)
                            }
                            val staName = kData?.name
                            if (staName != null && staName.contains("武汉")) {
                                rlRoot!!.background = context!!.resources.getDrawable(R.mipmap.xy_qing_bg_wh)
                                startVideo(R.raw.qing_wh)
                            } else {
                                rlRoot!!.background = context!!.resources.getDrawable(R.mipmap.xy_qing_bg)
                                startVideo(R.raw.qing)
                            }

                        } else if (weatherType.contains("多云")) {
                            rlRoot!!.background = context!!.resources.getDrawable(R.mipmap.xy_dy_bg)
                            startVideo(R.raw.dy)
                        } else if (weatherType.contains("雪")) {
                            rlRoot!!.background = context!!.resources.getDrawable(R.mipmap.xy_xue_bg)
                            startVideo(R.raw.xue)
                        } else if (weatherType.contains("阴")) {
                            rlRoot!!.background = context!!.resources.getDrawable(R.mipmap.xy_yin_bg)
                            startVideo(R.raw.yin)
                        } else if (weatherType.contains("雨")) {
                            rlRoot!!.background = context!!.resources.getDrawable(R.mipmap.xy_yu_bg)
                            startVideo(R.raw.yu)
                        } else {
                            video!!.visibility = View.GONE
                        }

                        EventBus.getDefault().post(WeatherEvent(weatherType))
                        if ("阴" == weatherType || "晴" == weatherType) {
                            weatherType = "${weatherType}天"
                        }
                        tvWeather!!.text = weatherType

                        val weatherCode = weather.weatherCode

                        val cityManage = CityManageNew()
                        cityManage.cityName = cityName
                        cityManage.weatherCode = weatherCode
                        cityManage.weatherType = weatherType
                        val temperature = currentWeather!!.main.temperature
                        if (temperature <= 9999 && temperature >= -999) {
                            cityManage.temp = "" + temperature + "℃"
                        }
                        cityManage.setHubei("湖北省" == currentWeather!!.local.province)

                        if (!TextUtils.isEmpty(weatherCode) && "暂无" != weatherCode && "null" != weatherCode) {
                            if (weatherCode.contains(".")) {
                                weatherCode.substring(0, weatherCode.lastIndexOf("."))
                            }
                        }
                        // 相关传参
                        val coord = currentWeather!!.coord
                        val longtitude = coord.lon
                        val latitude = coord.lat
                        val wind = currentWeather!!.wind
                        val windDir = wind.direction
                        val windSpeed = wind.speed
                        val windDirStr = Utils.getWindDirection(windDir)
                        val windSpeedStr = Utils.windSpeedToLevelStr(windSpeed)
                        // 湿度和温度
                        val main = currentWeather!!.main
                        val temperature1 = main.temperature
                        val humidity = main.humidity
                        Log.e("test", "humidity: " + humidity)
                        var humidityStr = "" + humidity
                        if (humidity > 99999 || humidity <= -999) {
                            humidityStr = "-"
                        }
                        if (humidityStr.indexOf(".") != -1) {
                            humidityStr = humidityStr.substring(0, humidityStr.indexOf("."))
                        }
                        Log.d("test", "humidityStr: $humidityStr")
                        var tempStr = "-"
                        if (temperature1 <= 9999 && temperature1 >= -999) {
                            tempStr = Math.round(temperature1).toString()
                        }
                        temp!!.text = tempStr
                        tvHumDesc!!.text = "$humidityStr% "
                        tvWindDesc!!.text = windDirStr
                        tvWindSpeedDesc!!.text = windSpeedStr
                        val preStr = if (prh != 999999f) "$prh" else " -"
                        if (prh == 0f) {
                            tvPublishTime!!.text = "无降水\n" + tvPublishTime!!.text.toString()
                        } else {
                            tvPublishTime!!.text = preStr + "mm" + "\n" + tvPublishTime!!.text.toString()
                        }
                    }
                }
            }

            override fun onFail(call: Call<com.fensarel.nwapp_ds.bean.live.Message?>, t: Throwable) {
                super.onFail(call, t)
            }

            override fun onComplete() {
                super.onComplete()
                if (!TextUtils.isEmpty(cityName) && isHubei) {
                    Log.e("test", "" + cityName + "实况" + lat + "   " + lon)
                    requestHourData(lat, lon)
                } else {
                    dayweather_rl!!.visibility = View.GONE
                    weekweather_line!!.visibility = View.GONE
                }
                requestDayData(lat, lon)
            }
        })
        if (!TextUtils.isEmpty(userStaInfo)) {
            val name = Gson().fromJson<StaInfoBean>(userStaInfo, StaInfoBean::class.java).name
            val url = RetrofitUtil.host + "api/forecast/dailyMsg?city=" + name
            Log.e("test", "url: $url")
            val request: Request = Request.Builder()
                .url(url)
                .build()
            val client = OkHttpClient.Builder()
                .build()
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: okhttp3.Call, e: IOException) {

                }

                override fun onResponse(call: okhttp3.Call, response: Response) {
                    if (response.body() != null) {
                        try {
                            val result = response.body()!!.string()
                            val message = Message.obtain()
                            message.obj = result
                            handler.sendMessage(message)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            })
        }

        var sdf: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd");
        val date = Date(System.currentTimeMillis())
        //历史历史气象参数
        Services.getMonitorService().getWeatherHistoryToday(lat.toFloat(), lon.toFloat(), "" + sdf.format(date))
            .enqueue(object : DefaultCallBack<HistoryToday?>() {
                override fun onSuccess(data: HistoryToday?) {
                    if (data != null) {
                        val staHistoryTodayEntity = data!!.getStaHistoryTodayEntity()
                        val staInfoEntity = data!!.getStaInfoEntity()
                        var yearAverage = " - "
                        var yearAverageMonth = " - "
                        var stationMax = ""
                        var stationMin = ""
                        var preDay = " - "
                        var preMonth = " - "
                        var tempDay = " - "
                        var tempMonth = " - "
                        var maxtempDay = " - "
                        var maxtempMonth = " - "
                        var mintempDay = " - "
                        var mintempMonth = " - "
                        var maxtempODay = " "
                        var maxtempOYear = " "
                        var mintempOday = " "
                        var mintempOYear = " "
                        if (staHistoryTodayEntity != null) {
                            if (!TextUtils.isEmpty(staHistoryTodayEntity!!.getDatetime())) {
                                stationMax = DateUtils.reformat(staHistoryTodayEntity!!.getDatetime(), "yyyy-MM-dd", "MM")
                                stationMin = DateUtils.reformat(staHistoryTodayEntity!!.getDatetime(), "yyyy-MM-dd", "dd")
                                if (stationMax!!.startsWith("0")) {
                                    stationMax = stationMax.substring(1)
                                }
                                if (stationMin!!.startsWith("0")) {
                                    stationMin = stationMin.substring(1)
                                }
                                yearAverage = stationMax + "月" + stationMin + "日"
                                yearAverageMonth = stationMax + "月"
                            }
                            stationMax = ""
                            stationMin = ""
                            maxtempODay = staHistoryTodayEntity!!.getTemMaxOday()
                            maxtempOYear = staHistoryTodayEntity!!.getTemMaxOyear()
                            mintempOday = staHistoryTodayEntity!!.getTemMinOday()
                            mintempOYear = staHistoryTodayEntity!!.getTemMinOyear()
                            var month = Calendar.getInstance()[Calendar.MONTH] + 1
                            if (!TextUtils.isEmpty(maxtempODay) && maxtempODay.compareTo("999") <= 0) {
                                stationMax = "(" + maxtempOYear + "年" + month + "月" + maxtempODay + "日" + ")"
                            }
                            if (!TextUtils.isEmpty(mintempOday) && mintempOday.compareTo("999") <= 0) {
                                stationMin = "(" + mintempOYear + "年" + month + "月" + mintempOday + "日" + ")"
                            }
                            val preDayValue = staHistoryTodayEntity!!.getPreDay()
                            preDay = if (preDayValue != null && !(preDayValue > 99999.0)) {
                                "" + preDayValue
                            } else {
                                " - "
                            }
                            val preMonthValue = staHistoryTodayEntity!!.getPreMonth()
                            preMonth = if (preMonthValue != null && !(preMonthValue > 99999.0)) {
                                "" + preMonthValue
                            } else {
                                " - "
                            }
                            val tempDayValue = staHistoryTodayEntity!!.getTempDay()
                            tempDay = if (tempDayValue != null && !(tempDayValue > 99999.0)) {
                                "" + tempDayValue
                            } else {
                                " - "
                            }
                            val tempMonthValue = staHistoryTodayEntity!!.getTempMonth()
                            tempMonth = if (tempMonthValue != null && !(tempMonthValue > 99999.0)) {
                                "" + tempMonthValue
                            } else {
                                " - "
                            }
                            val maxtempDayValue = staHistoryTodayEntity!!.getMaxtempDay()
                            maxtempDay = if (maxtempDayValue != null && !(maxtempDayValue > 99999.0)) {
                                "" + maxtempDayValue
                            } else {
                                " - "
                            }
                            val maxtempMonthValue = staHistoryTodayEntity!!.getMaxtempMonth()
                            maxtempMonth = if (maxtempMonthValue != null && !(maxtempMonthValue > 99999.0)) {
                                "" + maxtempMonthValue
                            } else {
                                " - "
                            }
                            val mintempDayValue = staHistoryTodayEntity!!.getMintempDay()
                            mintempDay = if (mintempDayValue != null && !(mintempDayValue > 99999.0)) {
                                "" + mintempDayValue
                            } else {
                                " - "
                            }
                            val mintempMonthValue = staHistoryTodayEntity!!.getMintempMonth()
                            mintempMonth = if (mintempMonthValue != null && !(mintempMonthValue > 99999.0)) {
                                "" + mintempMonthValue
                            } else {
                                " - "
                            }
                        }
                        var code = " - "
                        var name = " - "
                        if (staInfoEntity != null) {
                            code = if (!TextUtils.isEmpty(staInfoEntity!!.sid)) staInfoEntity!!.sid else " - "
                            name = if (!TextUtils.isEmpty(staInfoEntity!!.name)) staInfoEntity!!.name else " - "
                            if (name.lastIndexOf("站") != -1) {
                                name = name.substring(0, name.lastIndexOf("站"))
                            }
                        }
                        val sb = StringBuilder()
                        sb.append("    ")
                            .append(yearAverage)
                            .append(name)
                            .append("站(")
                            .append(code)
                            .append(") 30年平均日值: 累年20-20时平均降水量")
                            .append(preDay)
                            .append("mm,累年日平均气温")
                            .append(tempDay)
                            .append("℃,累年平均日最高气温")
                            .append(maxtempDay)
                            .append("℃,累年平均日最低气温")
                            .append(mintempDay)
                            .append("℃;\n    ")
                            .append(yearAverageMonth)
                            .append(name)
                            .append("站(")
                            .append(code)
                            .append(") 30年平均月值: 累年20-20时平均降水量")
                            .append(preMonth)
                            .append("mm,累年月平均气温")
                            .append(tempMonth)
                            .append("℃,极端最高气温")
                            .append(maxtempMonth)
                            .append('℃')
                            .append(stationMax)
                            .append(",极端最低气温")
                            .append(mintempMonth)
                            .append('℃')
                            .append(stationMin)
                            .append('。')
                    }
                }
            })
    }

    fun addTopMap(warnList: List<MetroWarnReponse>?) {
        pushDialog = PushDialog()
        val data: MutableList<MetroWarnReponse> = ArrayList()
        for (warn in warnList!!) {
            data.add(warn)
        }
        var warns = SpUtil.getWarn(context)
        if (warnList.size > 0) {
            try {
                if (!TextUtils.isEmpty(warns)) {
                    val ws = warns.split(",").toTypedArray()
                    if (ws.size > 0) {
                        for (warn in warnList) {
                            val pid = warn.pid
                            if (ws.contains(pid)) {
                                //预警过了，就移除弹窗
                                data.remove(warn)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                return
            }
            //将warnList里面一样pid的放在同一个list里面
            val warnMap: MutableMap<String, ArrayList<MetroWarnReponse>> = HashMap()
            for (warn in warnList) {
                val pid = warn.pid
                if (TextUtils.isEmpty(warns)) warns = pid else if (!warns.split(",").contains(pid)) warns = "$warns,$pid"
                if (warnMap.containsKey(pid)) {
                    warnMap[pid]!!.add(warn)
                } else {
                    val list = ArrayList<MetroWarnReponse>()
                    list.add(warn)
                    warnMap[pid] = list
                }
            }
            SpUtil.saveWarn(context, warns)
            val titles = ArrayList<String>()
            for (pid in warnMap.keys) {
                val metroWarnReponses = warnMap[pid]
                val warnReponse = metroWarnReponses!![0]
                titles.add(warnReponse.warntype + warnReponse.warnclass + "预警 --" + warnReponse.content)
            }
            warnView!!.addNotice(titles)
            warnView!!.setOnNoticeClickListener { position, content -> context!!.startActivity(Intent(context, MapMetroWarnActivity::class.java)) }
            warnView!!.startFlipping()
            if (!TextUtils.equals(cityName, "自动定位")) return
            if (data.size <= 0) return
            pushDialog!!.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog_style)
            pushDialog!!.setData(data)
            pushDialog!!.show(activity!!.supportFragmentManager, "tag")
        }
    }

    private fun startVideo(videoPath: Int) {
        val uri = "android.resource://" + Utility.getPackageName(context) + "/" + videoPath
        video!!.setVideoPath(uri) // 加载本地的视频资源
        video!!.setOnPreparedListener { mp -> // 播放前准备工作
            mp.isLooping = true // 循环播放
            mp.start()
        }
        val mediaController = MediaController(context) // 控制器
        mediaController.visibility = View.GONE
        video!!.setMediaController(mediaController) // 绑定控制器
        video!!.start()
    }

    /**
     * 进入城市管理
     */
    fun toCityManager() {
        startActivityForResult(Intent(context, CityManagerActivity::class.java), REQUEST_WEAFRAG_CITYMANAGER)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_WEAFRAG_CITYMANAGER) {
            EventBus.getDefault().post(XYFragmentEvent(0))
        }
    }

    //初始化定位
    fun initLocation() {

    }


    public fun getDate(): String {
        val calendar: Calendar = Calendar.getInstance()
        val week = TimeUtil.getWeekOfDate(calendar)
        return calendar.get(Calendar.YEAR).toString() + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DATE) + "日 " + week
    }

    fun dp2px(context: Context?, dpValue: Int): Int {
        val value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue.toFloat(), context!!.resources.displayMetrics)
        return value.toInt()
    }

    /**
     *  请求十天预报数据
     */
    fun requestDayData(lat: Double, lon: Double) {
        RetrofitUtil.getService(ForecastService::class.java).dailyGrid(lat, lon).enqueue(object : DefaultCallBack<MessageDay?>() {
            override fun onSuccess(data: MessageDay?) {
                if (data != null) {
                    messageDay = data!!
                    val updateTime = messageDay!!.updateTime
                    if (!TextUtils.isEmpty(updateTime)) {
                        val time = DateUtils.reformat(updateTime, "yyyy-MM-dd HH:mm:ss", "HH:mm")
                        tvWeekPublishTime!!.text = "" + time + "更新"
                    } else {
                        tvWeekPublishTime!!.text = "--"
                    }
                    dayList = data.list
                    rvWeekWeather!!.adapter = MyXYDayAdapter(dayList, context)
                    none_data_10d!!.visibility = View.GONE
                } else {
                    none_data_10d!!.visibility = View.VISIBLE
                }
            }
        })
    }

}
