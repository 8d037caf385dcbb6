package com.fensarel.nwapp_ds.xy

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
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
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.greenrobot.eventbus.EventBus

import retrofit2.Call

class XYFragmentChild : BaseFragment(), View.OnClickListener {


    private var mCityManageList: List<CityManageNew>? = null
    internal lateinit var temp: TextView

    internal lateinit var video: VideoView
    private lateinit var mine: ImageView//个人中心

    private lateinit var tvAddress: TextView // 地址
    private lateinit var llMenu: LinearLayout

    private var modelList: List<ModelBean>? = null
    private lateinit var tvHistoryWeather: TextView
    internal lateinit var tvWeather: TextView

    internal lateinit var dayweather_rl: RelativeLayout
    private lateinit var rvHourWeather: RecyclerView
    private lateinit var rvWeekWeather: RecyclerView
    internal lateinit var tvHumDesc: TextView
    internal lateinit var weekweather_line: View


    private var lat = 0.0
    private var lon = 0.0

    private lateinit var none_data_24h: TextView
    private lateinit var none_data_10d: TextView
    private var hourList: MutableList<HourGrid>? = null
    private var dayList: MutableList<ForecastDayWeather>? = null
    private lateinit var hourGridMessage: HourGridMessage
    private lateinit var messageDay: MessageDay

    internal lateinit var rlRoot: ConstraintLayout
    private lateinit var tvHourPublishTime: TextView
    internal lateinit var tvPublishTime: TextView

    private lateinit var tvWeekPublishTime: TextView

    private lateinit var warnView: NoticeView
    internal lateinit var tvWindDesc: TextView

    internal lateinit var tvWindSpeedDesc: TextView
    internal lateinit var rl: RelativeLayout
    private lateinit var pushDialog: PushDialog

    private val REQUEST_WEAFRAG_CITYMANAGER = 1
    internal var warnList: MutableList<MetroWarnReponse>? = null
    internal var validWarnList: MutableList<MetroWarnReponse>? = null
    private lateinit var icSearch: ImageView
    private var menuOpen = false
    internal var currentWeather: CurrentWeather? = null

    internal lateinit var wv: WeatherXYView // 未来24小时
    internal var isHubei = false
    private lateinit var tvTime: TextView


    internal var cityName = ""

    private var userStaInfo =""

    fun newInstance(lat: Double, lon: Double, cityName: String, isHubei: Boolean, num: Int): XYFragmentChild {
        val fragment = XYFragmentChild()
        val bundle = Bundle()
        bundle.putDouble("lat", lat)
        bundle.putDouble("lon", lon)
        bundle.putString("cityName", cityName)
        bundle.putInt("num", num)
        bundle.putBoolean("isHubei", isHubei)
        fragment.arguments = bundle
        return fragment
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.fragment_xy_child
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
        dayweather_rl = `$`(R.id.dayweather_rl) as RelativeLayout

        tvHumDesc = `$`(R.id.fragment_xy_hum_desc) as TextView
        rvHourWeather = `$`(R.id.rv_one_hour_weather) as RecyclerView
        rvWeekWeather = `$`(R.id.fragment_xy_weekweather_rv) as RecyclerView
        tvHourPublishTime = `$`(R.id.tv_hourweather_update_time) as TextView
        tvWeekPublishTime = `$`(R.id.tv_week_update_time) as TextView
        tvTime = `$`(R.id.tv_time) as TextView
        val calendar = Calendar.getInstance()
        var s = TimeUtil.getWeekOfDate(calendar)
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        tvTime.text = "" + year + "年" + month + "月" + day + "日  " + s

        rlRoot = `$`(R.id.fragment_xy_rl_root) as ConstraintLayout
        //为了适配沉浸式
        rlRoot.setPadding(
                0, statusBarHeight, 0,
                0)

        rl = `$`(R.id.rl) as RelativeLayout

        none_data_24h = `$`(R.id.none_data_24h) as TextView
        none_data_10d = `$`(R.id.none_data_10d) as TextView
        temp = `$`(R.id.fragment_xy_temp) as TextView
        video = `$`(R.id.fragment_xy_video) as VideoView
        tvWindDesc = `$`(R.id.fragment_xy_tv_wind_desc) as TextView
        tvWindSpeedDesc = `$`(R.id.fragment_xy_tv_wind_speed_desc) as TextView
        rl.setOnClickListener(this)
        mine.setOnClickListener(this)
        icSearch.setOnClickListener(this)
        rvHourWeather.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvWeekWeather.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        val model = SpUtil.getModel(context)

        modelList = ArrayList()
        if (!TextUtils.isEmpty(model)) {
            val gson = Gson()
            modelList = gson.fromJson(model, object : TypeToken<List<ModelBean>>() {

            }.type)
        }

        val list = mutableListOf<ModelBean>()
        val map = mutableMapOf<String, MutableList<ChildrenBean>>()
        modelList!!.forEach {
            val list2 = mutableListOf<ChildrenBean>()
            var name = it.name
            list.add(it)
            it.children.forEach {
                list2.add(it)
            }
            map.put(name, list2)
        }



    }

    val statusBarHeight: Int
        get() {
            val resources = this.activity!!.resources
            val resourceId = resources.getIdentifier("status_bar_height",
                    "dimen", "android")
            return resources.getDimensionPixelSize(resourceId)
        }

    override fun setListener() {
        super.setListener()



        initLocation()
        tvHistoryWeather.setOnClickListener { v ->
            var text = tvHistoryWeather.text.toString()
            var context = activity

            if (!TextUtils.isEmpty(text)) {
                val inflate = View.inflate(context, R.layout.dialog_main_history, null)
                val textView = inflate.findViewById<TextView>(R.id.tv_history_dialog)
                text = text.replace(" ", "")
                if (text.contains(";")) {
                    val split = text.split(Regex(";")).toTypedArray()
                    if (split.size > 1) {
                        val s1 = split[0]
                        val s2 = split[1]
                        text = "        " + s1 + "\n        " + s2
                    }
                }
                textView.text = text
                val dialog = AlertDialog.Builder(requireActivity()).create()
                dialog.setView(inflate)
                dialog.show()
            }
        }
    }


    public var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            tvHistoryWeather.text = msg.obj as String

        }
    }

    fun checkModel(path: String) {

        if (path == "science") {
            var intent = Intent(context, WorkKnowledgeActivity::class.java)
            intent.putExtra("catagory", "qxkp")
            intent.putExtra("title", "气象科普")
            startActivity(intent)
        } else if (path == "dec_warnsign") {
            startActivity(Intent(context, MapMetroWarnActivity::class.java))
        }
    }


    override fun initData() {
        super.initData()

        val extras = arguments
        if (extras != null) {
            lat = extras.getDouble("lat")
            lon = extras.getDouble("lon")
            cityName = extras.getString("cityName", "")
            isHubei = extras.getBoolean("isHubei")

            if (!TextUtils.equals(cityName, "自动定位")) {
                tvAddress.text = cityName
            } else {
                val defaultCity = LocationCache.getLocationCity()
                if (defaultCity != null) {
                    val cityName = defaultCity.cityName
                    tvAddress.setText(cityName)
                }
            }
            requestData(lat, lon)
        }


    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.fragment_xy_search ->
                toCityManager()
            R.id.fragment_xy_mine// 个人中心
            -> startActivity(Intent(context, UserCenterActivity::class.java))
            R.id.fragment_xy_iv_slide// 菜单
            -> {

                if (menuOpen) {
                    val marginLayoutParams = llMenu.layoutParams as ViewGroup.MarginLayoutParams
                    marginLayoutParams.setMargins(0, 0, 0, -dp2px(context, 100))
                    llMenu.requestLayout()
                } else {
                    val marginLayoutParams = llMenu.layoutParams as ViewGroup.MarginLayoutParams
                    marginLayoutParams.setMargins(0, 0, 0, 0)
                    llMenu.requestLayout()
                }
                menuOpen = !menuOpen

            }
        }
    }

    private fun resetData() {

    }

    fun requestHourData(lat: Double, lon: Double) {
        val forecastService = RetrofitUtil.getService(ForecastService::class.java)
        val call = forecastService.hour(lat, lon)
        call.enqueue(object : DefaultCallBack<HourGridMessage>() {
            override fun onSuccess(result: HourGridMessage?) {


                if (result != null) {
                    hourGridMessage = result
                    hourList = result.list
                    val updateTime = result.updateTime
                    if (!TextUtils.isEmpty(updateTime)) {
                        val reformat = DateUtils.reformat(
                            updateTime, "yyyy-MM-dd HH:mm:ss", "HH:mm"
                        )
                        tvHourPublishTime.text = "${reformat}更新"
                    } else {
                        tvHourPublishTime.text = "--"
                    }
                    if (hourList != null && hourList!!.isNotEmpty()
                    ) {
                        val first = hourList!![0]

                        val time = first.dt// 时间

                        if (currentWeather != null) {
                            val dtTime = currentWeather!!.dt
                            val nowDt = dtTime + 28800000
                            val format = DateUtils.format(time, "yyyy-MM-dd HH")
                            val format2 = DateUtils.format(nowDt, "yyyy-MM-dd HH")
                            if (format == format2) {
                                if (currentWeather!!.main != null) {
                                    val temperature = currentWeather!!.main.temperature
                                    first.temperature = "$temperature"
                                }
                                if (currentWeather!!.weather != null) {
                                    val weatherCode = currentWeather!!.weather.weatherCode
                                    if (!TextUtils.isEmpty(weatherCode)) {
                                        first.weatherCode = Integer.parseInt(weatherCode.substringBefore("."))
                                    }
                                }
                            }
                        }
                        val now = DateUtils.formatNow("yyyy-MM-dd")
                        Services.getMonitorService().getSunRise(lat, lon, now).enqueue(
                            object : DefaultCallBack<SunRiseMsg>() {
                                override fun onSuccess(sunRiseMsg: SunRiseMsg?) {
                                    val result = sunRiseMsg!!.result
                                    var sunrise = result.sunrise
                                    var sunset = result.sunset
                                    var startTime = "00"
                                    var endTime = "00"
                                    var endMinute = "00"
                                    if (!TextUtils.isEmpty(sunrise)) {
                                        if (sunrise.contains(":")) {
                                            startTime = sunrise.split(":".toRegex()).toTypedArray()[0]
                                        }
                                    }
                                    if (!TextUtils.isEmpty(sunset)) {
                                        if (sunset.contains(":")) {
                                            endTime = sunset.split(":".toRegex()).toTypedArray()[0]
                                            endMinute = sunset.split(":".toRegex()).toTypedArray()[1]
                                        }
                                    }

                                    for (i in hourList!!.indices) {

                                        if (startTime == hourList!![i].hour) {
                                            val hourGrid = HourGrid()
                                            hourGrid.weatherCode = -1
                                            hourGrid.temperature = "日出"
                                            hourGrid.hour = sunrise
                                            hourList!!.add(i + 1, hourGrid)
                                            break
                                        }
                                    }

                                    hourList!![0].hour = "现在"

                                    val hour = Calendar.getInstance()[Calendar.HOUR_OF_DAY]
                                    val minute = Calendar.getInstance()[Calendar.MINUTE]

                                    val endMinuteInt = Integer.parseInt(endMinute)
                                    val endTimeInt = Integer.parseInt(endTime)

                                    if (hour > endTimeInt) {// 现在比日落晚
                                        hourList!!.removeAt(0)
                                    } else if (hour == endTimeInt) {
                                        if (minute > endMinuteInt) {// 现在比日落晚
                                            hourList!!.removeAt(0)
                                        } else {
                                            for (i in hourList!!.indices) {

                                                if (endTime == hourList!![i].hour) {
                                                    val hourGrid = HourGrid()
                                                    hourGrid.weatherCode = -2
                                                    hourGrid.temperature = "日落"
                                                    hourGrid.hour = sunset
                                                    hourList!!.add(i + 1, hourGrid)
                                                    break
                                                }
                                            }
                                        }
                                    } else {
                                        for (i in hourList!!.indices) {
                                            if (endTime == hourList!![i].hour) {
                                                val hourGrid = HourGrid()
                                                hourGrid.weatherCode = -2
                                                hourGrid.temperature = "日落"
                                                hourGrid.hour = sunset
                                                hourList!!.add(i + 1, hourGrid)
                                                break
                                            }
                                        }
                                    }
                                }

                                override fun onComplete() {
                                    super.onComplete()
                                    wv.setData(hourList)
                                }
                            }
                        )

                        none_data_24h.visibility = View.GONE
                    } else {
                        none_data_24h.text = "暂无小时预报"
                        none_data_24h.visibility = View.VISIBLE
                    }
                }
            }
        })
    }
    fun requestData(lat: Double, lon: Double) {
        val mContext = requireContext()

        val service = Services.getMonitorService()
        val call = service.currentWeatherByLatLon(lat, lon)
        Log.e("test", call.request().url().toString())
        call.enqueue(object : DefaultCallBack<com.fensarel.nwapp_ds.bean.live.Message>(mContext) {

            override fun onFail(call: Call<com.fensarel.nwapp_ds.bean.live.Message>, t: Throwable) {
                super.onFail(call, t)


            }

            override fun onComplete() {

                super.onComplete()

                if (TextUtils.isEmpty(cityName) || !isHubei) {// 不是湖北省的数据
                    dayweather_rl.visibility = View.GONE
                    weekweather_line.visibility = View.GONE
                } else {
                    Log.e("test", cityName + "实况" + lat + "   " + lon)
                    requestHourData(lat, lon)
                }

                requestDayData(lat, lon)


            }

            override fun onSuccess(result: com.fensarel.nwapp_ds.bean.live.Message?) {
                if (mContext == null) return
                /************************** 预警信息  */
                val currentTime = Date().time
                val start = DateUtils.format(
                    DateUtils.addHours(
                        currentTime, -24
                    ), "yyyyMMddHHmmss"
                )
                val end = DateUtils.format(currentTime, "yyyyMMddHHmmss")
                val warnCall = RetrofitUtil.getService(ForecastService::class.java)
                    .getWarnData(start, end, "", "", "")
                warnCall.enqueue(object : DefaultCallBack<List<MetroWarnReponse>>() {
                    override fun onSuccess(result: List<MetroWarnReponse>?) {

                        if (result == null) return
                        if (result != null) {
                            validWarnList = mutableListOf()
                            warnList = mutableListOf()
                            val now = DateUtils.format(Date(), "yyyy-MM-dd HH:mm:ss")
                            for (i in result.indices) {
                                val reponse = result[i]
                                val ftime = reponse.ftime
                                if (now > ftime) continue
                                val staidstr = reponse.staids
                                val staids = staidstr.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                                for (id in staids) {
                                    if (id.startsWith("4206")) {
                                        validWarnList!!.add(reponse)
                                        break
                                    }
                                }
                            }
                        }
                        warnList!!.addAll(validWarnList!!)
                        for (reponse in validWarnList!!) {
                            val warnclass = reponse.warnclass
                            val pid = reponse.pid
                            if ("红色" == warnclass) {
                                if ("81" == pid) {
                                    continue
                                }
                                if ("82" == pid) {
                                    continue
                                }
                                if ("83" == pid) {
                                    continue
                                }
                            } else if ("橙色" == warnclass) {
                                if ("81" == pid) {
                                    continue
                                }
                                if ("82" == pid) {
                                    continue
                                }
                                if ("83" == pid) {
                                    continue
                                }
                            } else if ("黄色" == warnclass) {
                                if ("81" == pid) {
                                    continue
                                }
                                if ("82" == pid) {
                                    continue
                                }
                                if ("83" == pid) {
                                    continue
                                }
                            } else if ("蓝色" == warnclass) {
                                if ("81" == pid) {
                                    continue
                                }
                                if ("82" == pid) {
                                    continue
                                }
                                if ("83" == pid) {
                                    continue
                                }
                            }
                        }
                        addTopMap(validWarnList)
                    }

                })

                if (result != null) {

                    currentWeather = result.result
                    val dataSource = result.dataSource
                    if (currentWeather != null) {
                        val dtTime = currentWeather!!.dtstr
                        val parseDate: Date
                        if (!TextUtils.isEmpty(dtTime)) {
                            parseDate = DateUtils.parseDate(dtTime, "yyyy-MM-dd HH:mm:ss")

                            if (TextUtils.equals("station", dataSource)) {
                                var toTime = DateUtil.date2String("HH:mm", DateUtil.calculateByHour(parseDate, 8))
                                tvPublishTime.text = "更新于 $toTime"
                            } else {
                                var toTime = DateUtil.date2String("HH:mm", parseDate)
                                tvPublishTime.text = "更新于 $toTime"

                            }

                        } else {
                            if (TextUtils.equals("station", dataSource)) {
                                tvPublishTime.text = "更新于 -"

                            } else {
                                tvPublishTime.text = "更新于 -"

                            }
                        }

                        val rain = currentWeather!!.rain

                        val value = BigDecimal(rain.pre1h.toDouble()).setScale(1, BigDecimal.ROUND_HALF_UP).toFloat()

                        var rainF = value
                        if (rainF >= 9999 || rainF <= -999) {
                            rainF = 0.0f
                        }
                        val weather = currentWeather!!.weather
                        var weatherType = weather.weatherMsg
                        var staInfoBean: StaInfoBean? = null
                        if (weatherType.contains("晴")) {
                            if (!TextUtils.isEmpty(userStaInfo)) {
                                val gson = Gson()
                                staInfoBean = gson.fromJson(userStaInfo, StaInfoBean::class.java)
                            }
                            val stName = staInfoBean?.getName()
                            if (stName != null && stName.contains("武汉")) {
                                rlRoot.background = mContext.resources.getDrawable(R.mipmap.xy_qing_bg_wh)
                                startVideo(R.raw.qing_wh)
                            } else {
                                rlRoot.background = mContext.resources.getDrawable(R.mipmap.xy_qing_bg)
                                startVideo(R.raw.qing)
                            }
                        } else if (weatherType.contains("多云")) {
                            rlRoot.background = mContext.resources.getDrawable(R.mipmap.xy_dy_bg)
                            startVideo(R.raw.dy)
                        } else if (weatherType.contains("雪")) {
                            rlRoot.background = mContext.resources.getDrawable(R.mipmap.xy_xue_bg)
                            startVideo(R.raw.xue)
                        } else if (weatherType.contains("阴")) {
                            rlRoot.background = mContext.resources.getDrawable(R.mipmap.xy_yin_bg)
                            startVideo(R.raw.yin)
                        } else if (weatherType.contains("雨")) {
                            rlRoot.background = mContext.resources.getDrawable(R.mipmap.xy_yu_bg)
                            startVideo(R.raw.yu)
                        } else {
                            video.visibility = View.GONE
                        }

                        EventBus.getDefault().post(WeatherEvent(weatherType))

                        if ("阴" == weatherType || "晴" == weatherType) {
                            weatherType += "天"//如果条件不够丰富，这里在后面拼接“天”
                        }
                        tvWeather.text = weatherType
                        val weatherCode = weather.weatherCode
                        // 更新数据

                        val cityEntity = CityManageNew()
                        cityEntity.cityName = cityName
                        cityEntity.weatherCode = weatherCode
                        cityEntity.weatherType = weatherType
                        val main = currentWeather!!.main
                        var temp = main.temperature
                        if (temp <= 9999 && temp >= -999) {
                            cityEntity.temp = "" + temp + "℃"
                        }
                        val local = currentWeather!!.local
                        if ("湖北省" == local.getProvince()) {
                            cityEntity.setHubei(true)
                        } else {
                            cityEntity.setHubei(false)
                        }

                        if (!TextUtils.isEmpty(weatherCode) && "暂无" != weatherCode && "null" != weatherCode) {
                            if (weatherCode.contains(".")) {
                                val index = weatherCode.lastIndexOf(".")
                                val index02 = weatherCode.substring(0, index)

                            }
                        }


                        val coord = currentWeather!!.coord
                        val lat = coord.lat
                        val lon = coord.lon
                        val wind = currentWeather!!.wind
                        val direction = wind.direction
                        val speed = wind.speed
                        val windDirection = Utils.getWindDirection(direction)
                        val windSpeedLevel = Utils.windSpeedToLevelStr(speed)

                        val main1 = currentWeather!!.main
                        // 气温 现在实况
                        val temp2 = main1.temperature
                        // 湿度 现在
                        val humidity = main1.humidity

                        Log.e("test", "humidity: $humidity")

                        var humidityStr = "" + humidity
                        var humidityStrVal = "-"
                        if (humidity <= 99999 && humidity > -999) {
                            humidityStrVal = humidityStr
                        }

                        if (humidityStrVal.indexOf(".") != -1) {
                            humidityStrVal = humidityStrVal.substring(0, humidityStrVal.indexOf("."))
                        }
                        Log.d("test", "humidityStr: $humidityStrVal")
                        var tempStr = "-"
                        if (temp2 <= 9999 && temp2 >= -999) {
                            tempStr = Math.round(temp2).toString()
                        }
                        this@XYFragmentChild.temp.text = tempStr
                        tvHumDesc.text = "湿度 $humidityStrVal% "
                        tvWindSpeedDesc.text = "$windDirection $windSpeedLevel"

                        var a = if (rainF == 999999f) {
                            " -"
                        } else {
                            "" + rainF
                        }
                        if (rainF == 0.0f) {
                            tvPublishTime.text = "无降水\n${tvPublishTime.text}"
                        } else {
                            tvPublishTime.text = "${a}mm\n${tvPublishTime.text}"
                        }
                    }
                }
            }
        }
        )


        if (!TextUtils.isEmpty(userStaInfo)) {
            val gson = Gson()
            val staInfoBean = gson.fromJson(userStaInfo, StaInfoBean::class.java)

            val url = RetrofitUtil.host + "api/forecast/dailyMsg?city=" + staInfoBean.name


            Log.e("test", "url: " + url)

            //Web地址
            val request = Request.Builder().url(url).build()
            val okhttpClient = OkHttpClient.Builder().build()
            okhttpClient.newCall(request).enqueue(object : okhttp3.Callback {
                override fun onFailure(call: okhttp3.Call, e: IOException) {
                }

                override fun onResponse(call: okhttp3.Call, response: Response) {
                    if (response.body() != null) {
                        try {
                            val responseText = response.body()!!.string()
                            val message = Message.obtain()
                            message.obj = responseText
                            handler.sendMessage(message)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }
            })
        }


        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        val str = simpleDateFormat.format(Date(System.currentTimeMillis()))
        Services.getMonitorService().getWeatherHistoryToday(lat.toFloat(), lon.toFloat(), str).enqueue(object : DefaultCallBack<HistoryToday>() {
            override fun onSuccess(historyToday: HistoryToday?) {
                if (historyToday == null) return
                val staHistoryTodayEntity = historyToday.staHistoryTodayEntity
                val staInfoEntity = historyToday.staInfoEntity

                var temMaxOday: String? = ""
                var temMaxOyear: String? = ""
                var temMinOday: String? = ""
                var temMinOyear: String? = ""
                var preDay = ""
                var preMonth = ""
                var tempDay = ""
                var tempMonth = ""
                var maxtempDay = ""
                var maxtempMonth = ""
                var mintempDay = ""
                var mintempMonth = ""
                var datetime = ""
                var sid = ""
                var name = ""
                var year = ""
                var month = ""
                var day = ""

                if (staHistoryTodayEntity != null) {

                    if (!TextUtils.isEmpty(staHistoryTodayEntity.datetime)) {
                        val time = staHistoryTodayEntity.datetime
                        var month = DateUtils.reformat(time, "yyyy-MM-dd", "MM")
                        var day = DateUtils.reformat(time, "yyyy-MM-dd", "dd")
                        if (month.startsWith("0")) {
                            month = month.substring(1)
                        }
                        if (day.startsWith("0")) {
                            day = day.substring(1)
                        }
                        datetime = month + "月" + day + "日"
                        year = "$month" + "月"
                    } else {
                        datetime = " - "
                        day = datetime
                        year = datetime
                    }

                    temMaxOday = staHistoryTodayEntity.temMaxOday
                    temMaxOyear = staHistoryTodayEntity.temMaxOyear
                    temMinOday = staHistoryTodayEntity.temMinOday
                    temMinOyear = staHistoryTodayEntity.temMinOyear
                    val nowMonth = Calendar.getInstance().get(Calendar.MONTH)
                    val mothStr = "" + (nowMonth + 1)

                    if (!TextUtils.isEmpty(temMaxOday) && temMaxOday!!.compareTo("999") <= 0) {
                        temMaxOday = "(" + temMaxOyear + "年" + mothStr + "月" + temMaxOday + "日)"
                    } else {
                        temMaxOday = ""
                    }

                    if (!TextUtils.isEmpty(temMinOday) && temMinOday!!.compareTo("999") <= 0) {
                        temMinOday = "(" + temMinOyear + "年" + mothStr + "月" + temMinOday + "日)"
                    } else {
                        temMinOday = ""
                    }

                    preDay =
                            if (staHistoryTodayEntity.preDay == null || staHistoryTodayEntity.preDay > 99999) {
                                " - "
                            } else {
                                "" + staHistoryTodayEntity.preDay
                            }

                    preMonth =
                            if (staHistoryTodayEntity.preMonth == null || staHistoryTodayEntity.preMonth > 99999) {
                                " - "
                            } else {
                                "" + staHistoryTodayEntity.preMonth
                            }

                    tempDay =
                            if (staHistoryTodayEntity.tempDay == null || staHistoryTodayEntity.tempDay > 99999) {
                                " - "
                            } else {
                                "" + staHistoryTodayEntity.tempDay
                            }

                    tempMonth =
                            if (staHistoryTodayEntity.tempMonth == null || staHistoryTodayEntity.tempMonth > 99999) {
                                " - "
                            } else {
                                "" + staHistoryTodayEntity.tempMonth
                            }

                    maxtempDay =
                            if (staHistoryTodayEntity.maxtempDay == null || staHistoryTodayEntity.maxtempDay > 99999) {
                                " - "
                            } else {
                                "" + staHistoryTodayEntity.maxtempDay
                            }

                    maxtempMonth =
                            if (staHistoryTodayEntity.maxtempMonth == null || staHistoryTodayEntity.maxtempMonth > 99999) {
                                " - "
                            } else {
                                "" + staHistoryTodayEntity.maxtempMonth
                            }

                    mintempDay =
                            if (staHistoryTodayEntity.mintempDay == null || staHistoryTodayEntity.mintempDay > 99999) {
                                " - "
                            } else {
                                "" + staHistoryTodayEntity.mintempDay
                            }

                    mintempMonth =
                            if (staHistoryTodayEntity.mintempMonth == null || staHistoryTodayEntity.mintempMonth > 99999) {
                                " - "
                            } else {
                                "" + staHistoryTodayEntity.mintempMonth
                            }
                } else {
                    datetime = " - "
                    year = datetime
                    month = datetime
                    day = datetime
                    preDay = datetime
                    preMonth = datetime
                    tempDay = datetime
                    tempMonth = datetime
                    maxtempDay = datetime
                    maxtempMonth = datetime
                    mintempDay = datetime
                    mintempMonth = datetime
                }

                if (staInfoEntity != null) {
                    sid = if (!TextUtils.isEmpty(staInfoEntity.sid)) {
                        staInfoEntity.sid
                    } else {
                        " - "
                    }
                    name = if (!TextUtils.isEmpty(staInfoEntity.name)) {
                        staInfoEntity.name
                    } else {
                        " - "
                    }
                    if (name.lastIndexOf("站") != -1) {
                        var index = name.lastIndexOf("站")
                        name = name.substring(0, index)
                    }
                } else {
                    sid = " - "
                    name = sid
                }
                val builder = StringBuilder()
                builder.append("    ").append(datetime).append(name).append("站(").append(sid).append(") ").append("30年平均日值: 累年20-20时平均降水量").append(preDay).append("mm,累年日平均气温").append(tempDay).append("\u2103").append(",累年平均日最高气温").append(maxtempDay).append("\u2103").append(",累年平均日最低气温").append(mintempDay).append("\u2103").append(";\n    ").append(year).append(name).append("站(").append(sid).append(") ").append("30年平均月值: 累年20-20时平均降水量").append(preMonth).append("mm,累年月平均气温").append(tempMonth).append("\u2103").append(",极端最高气温").append(maxtempMonth).append("\u2103").append(temMaxOday).append(",极端最低气温").append(mintempMonth).append("\u2103").append(temMinOday).append('。')

            }
        })




    }
    internal fun startVideo(raw:Int) {
        val url ="android.resource://" + Utility.getPackageName(context) + "/"+raw

        video.setVideoPath(url)
        video!!.setOnPreparedListener(MediaPlayer.OnPreparedListener {
            it.isLooping = true
            it.start()
        })
        var mediaController = MediaController(context)
        mediaController.setVisibility(View.GONE)
        video!!.setMediaController(mediaController)
        video!!.start()

    }



    fun addTopMap(warnList: MutableList<MetroWarnReponse>?) {
        pushDialog = PushDialog()
        val showList: MutableList<MetroWarnReponse> = mutableListOf()
        for (reponse in warnList!!) {
            showList.add(reponse)
        }
        var warnplayed = SpUtil.getWarn(context)
        if (warnList != null && warnList.size > 0) {
            try {
                if (!TextUtils.isEmpty(warnplayed)) {
                    val split1 = warnplayed!!.split(",")

                    if (split1 != null && split1.size > 0) {
                        for (reponse in warnList) {
                            val pid = reponse.pid
                            if (split1.contains(pid)) {
                                showList.remove(reponse)
                            }
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                return
            }

            val listMap =
                    mutableMapOf<String, MutableList<MetroWarnReponse>>()
            for (reponse in warnList) {
                val pid = reponse.pid
                if (TextUtils.isEmpty(warnplayed)) {
                    warnplayed = pid
                } else if (!warnplayed!!.split(",").contains(pid)) {
                    warnplayed =
                            warnplayed + "," + pid
                }
                if (listMap.containsKey(pid)) {
                    val list = listMap[pid]
                    list!!.add(reponse)
                } else {
                    val mutableList = mutableListOf<MetroWarnReponse>()
                    mutableList.add(reponse)
                    listMap.put(pid, mutableList)
                }
            }
            SpUtil.saveWarn(context, warnplayed)

            val typeList: MutableList<String> =
                    ArrayList()
            for (key in listMap.keys) {
                val reponseList = listMap[key]
                val reponse = reponseList!![0]
                typeList.add(reponse.warntype + reponse.warnclass + "预警 --" + reponse.content)
            }
            warnView.addNotice(typeList)
            warnView.setOnNoticeClickListener { index, msg ->
                requireContext().startActivity(Intent(context,
                        MapMetroWarnActivity::class.java)
                )
            }
            warnView.startFlipping()


            if (TextUtils.equals(cityName, "自动定位")) {
                if (showList.size <= 0) return
                pushDialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog_style)
                pushDialog.setData(showList)
                pushDialog.show(requireActivity().supportFragmentManager, "tag")
            }
        }

    }



    fun toCityManager() {
        startActivityForResult(Intent(context, CityManagerActivity::class.java), REQUEST_WEAFRAG_CITYMANAGER)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_WEAFRAG_CITYMANAGER) {
            EventBus.getDefault().post(XYFragmentEvent(0))

        }

    }


    fun getDate(): String {
        val calendar = Calendar.getInstance()

        val s = TimeUtil.getWeekOfDate(calendar)
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        return "" + year + "年" + month + "月" + day + "日 " + s


    }


    fun dp2px(context: Context?, dpValue: Int): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue.toFloat(), context!!.resources.displayMetrics).toInt()
    }

    fun initLocation() {

    }

    fun requestDayData(lat: Double, lon: Double) {
        val request = RetrofitUtil.getService(ForecastService::class.java)
        val call = request.dailyGrid(lat, lon)
        call.enqueue(object : DefaultCallBack<MessageDay>() {
            override fun onSuccess(result: MessageDay?) {
                if (result != null) {
                    messageDay = result
                    val updateTime = messageDay.updateTime
                    if (!TextUtils.isEmpty(updateTime)) {

                        val reformat = DateUtils.reformat(
                                updateTime, "yyyy-MM-dd HH:mm:ss", "HH:mm")
                        tvWeekPublishTime!!.text = reformat + "更新"

                    } else {
                        tvWeekPublishTime.text = "--"
                    }

                    dayList = result!!.list
                    rvWeekWeather.adapter = MyXYDayAdapter(dayList, context)
                    none_data_10d!!.visibility = View.GONE

                } else {
                    none_data_10d!!.visibility = View.VISIBLE
                }
            }
        })
    }


}
