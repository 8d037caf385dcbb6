package com.fensarel.nwapp_ds.xy

import android.content.Context
import android.content.Intent
import android.graphics.Color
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
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.baidu.speech.utils.analysis.Utility
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fensarel.nwapp_ds.R
import com.fensarel.nwapp_ds.adapter.MyDayAdapter
import com.fensarel.nwapp_ds.adapter.MyHourAdapter
import com.fensarel.nwapp_ds.adapter.XYMainMenuAdapter
import com.fensarel.nwapp_ds.base.BaseFragment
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
import com.fensarel.nwapp_ds.citymanager.AppGlobal
import com.fensarel.nwapp_ds.citymanager.CityManageNew
import com.fensarel.nwapp_ds.citymanager.CityManagerActivity
import com.fensarel.nwapp_ds.citymanager.WeatherDBOperate
import com.fensarel.nwapp_ds.event.XYFragmentEvent
import com.fensarel.nwapp_ds.forecast.MapMetroWarnActivity
import com.fensarel.nwapp_ds.net.DefaultCallBack
import com.fensarel.nwapp_ds.net.RetrofitUtil
import com.fensarel.nwapp_ds.net.Services
import com.fensarel.nwapp_ds.net.api.ForecastService
import com.fensarel.nwapp_ds.nwapp_hd.HdMenuActivity
import com.fensarel.nwapp_ds.nwapp_hd.hd.act.WorkKnowledgeActivity
import com.fensarel.nwapp_ds.user.UserCenterActivity
import com.fensarel.nwapp_ds.util.DateUtil
import com.fensarel.nwapp_ds.util.DateUtils
import com.fensarel.nwapp_ds.util.SpUtil
import com.fensarel.nwapp_ds.util.StartUtil
import com.fensarel.nwapp_ds.util.TimeUtil
import com.fensarel.nwapp_ds.util.Utils

import java.io.IOException
import java.io.Serializable
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Comparator
import java.util.Date
import java.util.HashMap

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call

class XYFragment : BaseFragment(), View.OnClickListener {


    private var tvPublishTime: TextView? = null
    private var tvAddress: TextView? = null
    private var tvHistoryWeather: TextView? = null
    private var rlRoot: RelativeLayout? = null
    private var tvTime: TextView? = null
    private var adCity = ""


    var rvHourWeather: RecyclerView? = null
    private var rvWeekWeather: RecyclerView? = null
    private var tvHourPublishTime: TextView? = null
    private var tvWeekPublishTime: TextView? = null

    /**
     * menu
     */
    private var llMenu: LinearLayout? = null
    private var ivSlide: ImageView? = null
    private var rvMenu: RecyclerView? = null
    private var mine: ImageView? = null
    private var menuOpen = false
    private var adapter: XYMainMenuAdapter? = null
    private var rl: RelativeLayout? = null
    private var vp: ViewPager? = null

    var hourList: MutableList<HourGrid>? = null
    private var hourGridMessage: HourGridMessage? = null
    private var currentWeather: CurrentWeather? = null
    private var dayList: List<ForecastDayWeather>? = null
    private var none_data_24h: TextView? = null
    private var none_data_10d: TextView? = null

    private var temp: TextView? = null
    private var video: VideoView? = null

    private var llPointsContainer: LinearLayout? = null
    private var messageDay: MessageDay? = null
    private var tvWeather: TextView? = null
    private var tvHumDesc: TextView? = null
    private var tvWindDesc: TextView? = null
    private var tvWindSpeedDesc: TextView? = null
    private var mCityManageList: MutableList<CityManageNew>? = null
    private var icSearch: ImageView? = null

    private val menuDrawables = intArrayOf(
        R.mipmap.ic_main_live,
        R.mipmap.ic_main_forecast_service,
        R.mipmap.ic_main_value_forecast,
        R.mipmap.ic_main_decision,
        R.mipmap.ic_metro_knowledge,
        R.mipmap.ic_main_media,
        R.mipmap.ic_main_media,
        R.mipmap.ic_main_media,
        R.mipmap.ic_main_farm,
        R.mipmap.ic_main_environment_icon
    )
    private var modelList: MutableList<ModelBean>? = null


    override fun initView() {
        super.initView()


        llMenu = `$`(R.id.fragment_xy_ll_menu)
        mine = `$`(R.id.fragment_xy_mine)
        rvMenu = `$`(R.id.fragment_xy_rv_menu)
        ivSlide = `$`(R.id.fragment_xy_iv_slide)
        tvPublishTime = `$`(R.id.tv_publish_time)
        icSearch = `$`(R.id.fragment_xy_search)
        tvAddress = `$`(R.id.fragment_xy_address)
        tvHistoryWeather = `$`(R.id.tv_history_weather)
        tvWeather = `$`(R.id.fragment_xy_tv_weather)
        vp = `$`(R.id.vp)

        tvHumDesc = `$`(R.id.fragment_xy_hum_desc)

        rvHourWeather = `$`(R.id.rv_one_hour_weather)
        llPointsContainer = `$`(R.id.ll_points_container)
        rvWeekWeather = `$`(R.id.fragment_xy_weekweather_rv)
        tvHourPublishTime = `$`(R.id.tv_hourweather_update_time)
        tvWeekPublishTime = `$`(R.id.tv_week_update_time)
        tvTime = `$`(R.id.tv_time)
        rlRoot = `$`(R.id.fragment_xy_rl_root)
        rl = `$`(R.id.rl)
        none_data_24h = `$`(R.id.none_data_24h)
        none_data_10d = `$`(R.id.none_data_10d)
        temp = `$`(R.id.fragment_xy_temp)
        video = `$`(R.id.fragment_xy_video)
        tvWindDesc = `$`(R.id.fragment_xy_tv_wind_desc)
        tvWindSpeedDesc = `$`(R.id.fragment_xy_tv_wind_speed_desc)

        ivSlide!!.setOnClickListener(this)
        mine!!.setOnClickListener(this)
        icSearch!!.setOnClickListener(this)
        rl!!.setOnClickListener(this)

        val calendar = Calendar.getInstance()
        val weekOfDate = TimeUtil.getWeekOfDate(calendar)
        val y = calendar.get(Calendar.YEAR)
        val m = calendar.get(Calendar.MONTH) + 1
        val d = calendar.get(Calendar.DAY_OF_MONTH)
        tvTime!!.text = "" + y + "年" + m + "月" + d + "日" + "  " + weekOfDate


        rvHourWeather!!.layoutManager = LinearLayoutManager(
            activity,
            LinearLayoutManager.HORIZONTAL, false
        )
        rvWeekWeather!!.layoutManager = LinearLayoutManager(
            activity,
            LinearLayoutManager.HORIZONTAL, false
        )


        val userStaInfo = SpUtil.getModel(context)

        modelList = ArrayList()


        if (!TextUtils.isEmpty(userStaInfo)) {

            modelList = Gson().fromJson(userStaInfo, object : TypeToken<List<ModelBean>>() {

            }.type)
            // most used first, then by configured order
            Collections.sort(modelList, Comparator { o1, o2 ->
                if (o1.count == o2.count) {
                    o1.sort - o2.sort
                } else {
                    o2.count - o1.count
                }
            })


        }

        val pm: MutableList<ModelBean> = ArrayList<ModelBean>()

        val pc: MutableMap<String, List<ChildrenBean>> = HashMap()
        for (i in 0 until modelList!!.size) {
            val chiidList: List<ChildrenBean> = ArrayList()
            val p: ModelBean = modelList!![i]
            val parentName: String = p.name
            pm.add(p)
            val children: List<ChildrenBean> = p.children
            for (c in children) {
                (chiidList as ArrayList<ChildrenBean>).add(c)
            }
            pc.put(parentName, chiidList)
        }


        rvMenu!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        val mStrInfoBean = SpUtil.getUserStaInfo(context)
        if (!TextUtils.isEmpty(mStrInfoBean)) {
            val staInfo: StaInfoBean = Gson().fromJson(mStrInfoBean, StaInfoBean::class.java)
            adCity = staInfo.name

        }
        adapter = XYMainMenuAdapter(modelList, context, menuDrawables, adCity)

        adapter!!.setOnItemClickListener {
            val childs = modelList!![it]
            if (SpUtil.isLogin(context)) {
                childs.count = childs.count + 1
                modelList!![it] = childs
                val listStr = Gson().toJson(modelList)
                SpUtil.saveModelUser(context, listStr, SpUtil.getUserId(context))
            }

            if ((childs.children.size == 1) && (adCity == "襄阳" || adCity == "保康")) {
                checkModel(childs.children[0].path)
            } else if (childs.path.equals("dec_live") && (adCity == "襄阳" || adCity == "保康")) {
                val intent = Intent(context, XyAutoStationActivity::class.java)
                intent.putExtra("childs", childs)
                startActivity(intent)
            } else {
                if (adCity == "襄阳" || adCity == "保康") {
                    val intent = Intent(context, ModelActivity::class.java)
                    intent.putExtra("childs", childs)
                    startActivity(intent)
                } else {
                    if (childs.children.size < 1) {
                        StartUtil.start("", "", adCity, context, childs.path)
                    } else {
                        val intent = Intent(context, HdMenuActivity::class.java)
                        intent.putExtra("name", childs.name)
                        intent.putExtra("children", childs.children as Serializable)
                        startActivity(intent)
                    }
                }
            }
        }
        rvMenu!!.adapter = adapter

        resetData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: XYFragmentEvent) {
        resetData()
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.fragment_xy
    }

    fun onWeatherEvent(event: String) {
        if (event.contains("晴")) {
            if (adCity.contains("武汉")) {
                rvMenu!!.setBackgroundColor(Color.parseColor("#ee52A3FF"))
                rlRoot!!.background = context!!.resources.getDrawable(R.mipmap.xy_qing_bg_wh)
                startVideo(R.raw.qing_wh)
            } else {
                rvMenu!!.setBackgroundColor(Color.parseColor("#ee52A3FF"))
                rlRoot!!.background = context!!.resources.getDrawable(R.mipmap.xy_dy_bg)
                startVideo(R.raw.dy)
            }
        } else if (event.contains("多云")) {
            rvMenu!!.setBackgroundColor(Color.parseColor("#ee52A3FF"))
            rlRoot!!.background = context!!.resources.getDrawable(R.mipmap.xy_dy_bg)
            startVideo(R.raw.dy)
        } else if (event.contains("雪")) {
            rvMenu!!.setBackgroundColor(Color.parseColor("#ee52A3FF"))
            rlRoot!!.background = context!!.resources.getDrawable(R.mipmap.xy_xue_bg)
            startVideo(R.raw.xue)
        } else if (event.contains("阴")) {
            rvMenu!!.setBackgroundColor(Color.parseColor("#eeCBE0F2"))
            rlRoot!!.background = context!!.resources.getDrawable(R.mipmap.xy_yin_bg)
            startVideo(R.raw.yin)
        } else if (event.contains("雨")) {
            rvMenu!!.setBackgroundColor(Color.parseColor("#ee2E4E68"))
            rlRoot!!.background = context!!.resources.getDrawable(R.mipmap.xy_yu_bg)
            startVideo(R.raw.yu)
        } else {
            if (adCity.contains("武汉")) {
                rvMenu!!.setBackgroundColor(Color.parseColor("#ee52A3FF"))
                rlRoot!!.background = context!!.resources.getDrawable(R.mipmap.xy_qing_bg_wh)
                startVideo(R.raw.qing_wh)
            } else {
                rvMenu!!.setBackgroundColor(Color.parseColor("#ee52A3FF"))
                rlRoot!!.background = context!!.resources.getDrawable(R.mipmap.xy_qing_bg)
                startVideo(R.raw.qing)
            }
        }
    }

    override fun setListener() {
        super.setListener()
        initLocation()

        tvHistoryWeather!!.setOnClickListener {
            val text = tvHistoryWeather!!.text.toString()
            if (!TextUtils.isEmpty(text)) {
                val inflate =
                    View.inflate(activity, R.layout.dialog_main_history, null)
                val tvHistoryDialog: TextView =
                    inflate.findViewById(R.id.tv_history_dialog)
                var msg = text.replace(" ", "")
                val split =
                    msg.split(";".toRegex()).toTypedArray()
                if (split.size > 1) {
                    msg = "        " + split[0] + "\n        " + split[1]
                }
                tvHistoryDialog.text = msg
                val show =
                    AlertDialog.Builder(activity!!).create()
                        .also { it.setView(inflate) }
                show.show()
            }
        }
    }

    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            tvHistoryWeather!!.text = msg.obj as String
        }
    }

    fun initLocation() {
       var  location  = AppGlobal.getInstance().location
        if (location != null) {
            tvAddress!!.text = location.district
            cityName = location.city
            requestData(location.lat, location.lon)
            requestHourData(location.lat, location.lon)
            requestDayData(location.lat, location.lon)

        } else {
            showToast("网络异常,刷新数据失败")
        }
    }

    fun checkModel(path: String) {
        when (path) {
            "dec_warnsign" -> {
                startActivity(Intent(context, MapMetroWarnActivity::class.java))
            }
            "dec_warn" -> {
                val intent = Intent(context, MapMetroWarnActivity::class.java)
                context!!.startActivity(intent)
            }
            "science" -> {
                val intent3 =
                    Intent(context, WorkKnowledgeActivity::class.java)
                intent3.putExtra(
                    "catagory",
                    "qxkp"
                )
                intent3.putExtra("title", "气象科普")
                startActivity(intent3)
            }
        }
    }

    override fun initData() {
        super.initData()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.fragment_xy_iv_slide -> {
                menuOpen = if (menuOpen) {
                    ivSlide!!.setImageResource(R.mipmap.ic_slide_top)
                    adapter!!.line()
                    false
                } else {
                    ivSlide!!.setImageResource(R.mipmap.ic_slide_bottom)
                    adapter!!.two()
                    true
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

    fun requestHourData(lat: Double, lon: Double) {
        RetrofitUtil.getService(ForecastService::class.java).hour(lat, lon)
            .enqueue(object : DefaultCallBack<HourGridMessage?>() {
                override fun onSuccess(result: HourGridMessage?) {
                    if (result != null) {
                        hourGridMessage = result
                        hourList = result.list as MutableList<HourGrid>?

                        val updateTime = result.updateTime
                        if (!TextUtils.isEmpty(updateTime)) {
                            var reformat: String? =
                                DateUtils.reformat(updateTime, "yyyy-MM-dd HH:mm:ss", "HH:mm")
                            tvHourPublishTime!!.text = "$reformat" + "更新"
                        } else {
                            tvHourPublishTime!!.text = "--"
                        }
                        if (hourList != null && hourList!!.size > 0) {
                            val grid = hourList!![0]
                            val st = DateUtils.format(
                                grid.dt, "yyyy-MM-dd HH"
                            )
                            if (currentWeather != null) {
                                val cst = DateUtils.format(
                                    currentWeather!!.dt + 8 * 60 * 60 * 1000, "yyyy-MM-dd HH"
                                )
                                if (st == cst) {
                                    if (currentWeather!!.main != null) {
                                        grid.temperature =
                                            currentWeather!!.main.temperature.toString() + ""
                                    }
                                    if (currentWeather!!.weather != null) {
                                        val weatherCode = currentWeather!!.weather.weatherCode
                                        if (!TextUtils.isEmpty(weatherCode)) {
                                            grid.weatherCode = weatherCode.toDouble().toInt()
                                        }
                                    }
                                }
                            }
                            val time = DateUtils.formatNow("yyyy-MM-dd")
                            Services.getMonitorService().getSunRise(lat, lon, time)
                                .enqueue(object : DefaultCallBack<SunRiseMsg?>() {
                                    override fun onSuccess(sunRiseMsg: SunRiseMsg?) {
                                        val result = sunRiseMsg!!.result
                                        val sunrise = result.sunrise
                                        val sunset = result.sunset
                                        var sunrisehour = "00"
                                        var sunsetHour = "00"
                                        var sunsetMinute = "00"
                                        if (!TextUtils.isEmpty(sunrise)) {
                                            if (sunrise.contains(":")) {
                                                sunrisehour =
                                                    sunrise.split(":".toRegex()).toTypedArray()[0]
                                            }
                                        }
                                        if (!TextUtils.isEmpty(sunset)) {
                                            if (sunset.contains(":")) {
                                                sunsetHour =
                                                    sunset.split(":".toRegex()).toTypedArray()[0]
                                                sunsetMinute =
                                                    sunset.split(":".toRegex()).toTypedArray()[1]
                                            }
                                        }
                                        // insert a sunrise item after the matching hour
                                        for (i in hourList!!.indices) {
                                            if (sunrisehour == hourList!![i].hour) {
                                                val sunGrid = HourGrid()
                                                sunGrid.weatherCode = -1
                                                sunGrid.temperature = "日出"
                                                sunGrid.hour = sunrise
                                                hourList!!.add(i + 1, sunGrid)
                                                break
                                            }
                                        }
                                        hourList!![0].hour = "现在"
                                        val hour = Calendar.getInstance()[Calendar.HOUR_OF_DAY]
                                        val minute = Calendar.getInstance()[Calendar.MINUTE]
                                        if (hour > sunsetHour.toInt()) {
                                            hourList!!.removeAt(0)
                                        } else if (hour == sunsetHour.toInt()) {
                                            if (minute > sunsetMinute.toInt()) {
                                                hourList!!.removeAt(0)
                                            } else {
                                                for (i in hourList!!.indices) {
                                                    if (sunsetHour == hourList!![i].hour) {
                                                        val sunGrid = HourGrid()
                                                        sunGrid.weatherCode = -2
                                                        sunGrid.temperature = "日落"
                                                        sunGrid.hour = sunset
                                                        hourList!!.add(i + 1, sunGrid)
                                                        break
                                                    }
                                                }
                                            }
                                        } else {
                                            for (i in hourList!!.indices) {
                                                if (sunsetHour == hourList!![i].hour) {
                                                    val sunGrid = HourGrid()
                                                    sunGrid.weatherCode = -2
                                                    sunGrid.temperature = "日落"
                                                    sunGrid.hour = sunset
                                                    hourList!!.add(i + 1, sunGrid)
                                                    break
                                                }
                                            }
                                        }
                                    }

                                    override fun onComplete() {
                                        super.onComplete()
                                        rvHourWeather!!.adapter =
                                            MyHourAdapter(hourList, this@XYFragment.context)
                                    }
                                })
                            none_data_24h!!.visibility = View.GONE
                        } else {
                            none_data_24h!!.text = "暂无小时预报"
                            none_data_24h!!.visibility = View.VISIBLE
                        }
                    }
                }
            })
    }

    fun requestData(lat: Double, lon: Double) {
        Services.getMonitorService()
            .currentWeatherByLatLon(lat, lon)
            .enqueue(object : DefaultCallBack<com.fensarel.nwapp_ds.bean.live.Message?>(context) {
                override fun onFail(
                    call: Call<com.fensarel.nwapp_ds.bean.live.Message?>,
                    t: Throwable
                ) {
                    super.onFail(call, t)
                }

                override fun onComplete() {
                    super.onComplete()
                }

                override fun onSuccess(result: com.fensarel.nwapp_ds.bean.live.Message?) {
                    if (result != null) {
                        currentWeather = result.result
                        val dataSource = result.dataSource
                        if (currentWeather != null) {
                            val dtstr = currentWeather!!.dtstr
                            if (!TextUtils.isEmpty(dtstr)) {
                                val date =
                                    DateUtils.parseDate(dtstr, "yyyy-MM-dd HH:mm:ss")
                                if (TextUtils.equals("station", dataSource)) {
                                    val format = DateUtil.date2String(
                                        "HH:mm",
                                        DateUtil.calculateByHour(date, 8)
                                    )
                                    tvPublishTime!!.text = "更新于$format"
                                } else {
                                    val format = DateUtil.date2String("HH:mm", date)
                                    tvPublishTime!!.text = "更新于$format"
                                }
                            } else {
                                if (TextUtils.equals("station", dataSource)) {
                                    tvPublishTime!!.text = "更新于" + "-"
                                } else {
                                    tvPublishTime!!.text = "更新于" + "-"
                                }
                            }
                            var pre = BigDecimal(currentWeather!!.rain.pre1h.toDouble())
                                .setScale(1, BigDecimal.ROUND_HALF_UP).toFloat()
                            if (pre >= 9999 || pre <= -999) {
                                pre = 0f
                            }
                            val weather = currentWeather!!.weather
                            var weatherMsg = weather.weatherMsg
                            if (weatherMsg.contains("多云")) {
                                rlRoot!!.background =
                                    this@XYFragment.context!!.resources.getDrawable(R.mipmap.xy_dy_bg)
                                startVideo(R.raw.dy)
                            } else if (weatherMsg.contains("雪")) {
                                rlRoot!!.background =
                                    this@XYFragment.context!!.resources.getDrawable(R.mipmap.xy_xue_bg)
                                startVideo(R.raw.xue)
                            } else if (weatherMsg.contains("阴")) {
                                rvMenu!!.setBackgroundColor(Color.parseColor("#eeCBE0F2"))
                                rlRoot!!.background =
                                    this@XYFragment.context!!.resources.getDrawable(R.mipmap.xy_yin_bg)
                                startVideo(R.raw.yin)
                            } else if (weatherMsg.contains("雨")) {
                                rvMenu!!.setBackgroundColor(Color.parseColor("#ee2E4E68"))
                                rlRoot!!.background =
                                    this@XYFragment.context!!.resources.getDrawable(R.mipmap.xy_yu_bg)
                                startVideo(R.raw.yu)
                            } else {
                                if (adCity.contains("武汉")) {
                                    rvMenu!!.setBackgroundColor(Color.parseColor("#ee52A3FF"))
                                    rlRoot!!.background =
                                        this@XYFragment.context!!.resources.getDrawable(R.mipmap.xy_qing_bg_wh)
                                    startVideo(R.raw.qing_wh)
                                } else {
                                    rvMenu!!.setBackgroundColor(Color.parseColor("#ee52A3FF"))
                                    rlRoot!!.background =
                                        this@XYFragment.context!!.resources.getDrawable(R.mipmap.xy_qing_bg)
                                    startVideo(R.raw.qing)
                                }
                            }
                            if ("阴" == weatherMsg || "晴" == weatherMsg) {
                                weatherMsg = "${weatherMsg}天"
                            }
                            tvWeather!!.text = weatherMsg
                            val code = weather.weatherCode
                            val citymanagerNew = CityManageNew()
                            citymanagerNew.cityName = cityName
                            citymanagerNew.weatherCode =
                                code
                            citymanagerNew.weatherType =
                                weatherMsg
                            var temperature = currentWeather!!.main.temperature
                            if (temperature <= 9999 && temperature >= -999) {
                                citymanagerNew.temp =
                                    temperature
                                        .toString() + "℃"
                            }
                            val province = currentWeather!!.local.province
                            if ("湖北省" == province) {
                                citymanagerNew.isHubei = true
                            } else {
                                citymanagerNew.isHubei = false
                            }
                            if (!TextUtils.isEmpty(code) && "暂无" != code && "null" != code) {
                                if (code.contains(".")) {
                                    val icFile = code.substring(0, code.lastIndexOf("."))
                                }
                            }

                            val coord = currentWeather!!.coord
                            val weatherLat = coord.lat
                            val weatherLon = coord.lon
                            //wind
                            val wind = currentWeather!!.wind
                            val winDir = wind.direction
                            val winSpeed = wind.speed
                            val windDirection = Utils.getWindDirection(winDir)
                            // 风速到风力的转换
                            val windSpeedStr = Utils.windSpeedToLevelStr(winSpeed)

                            //main
                            val main = currentWeather!!.main

                            val currTemp = main.temperature
                            // 湿度(%)
                            val humidity = main.humidity
                            Log.e("test", "humidity: $humidity")
                            var humidityStr = "" + humidity
                            if (humidity > 99999 || humidity <= -999) {
                                humidityStr = "-"
                            }

                            if (humidityStr.indexOf(".") != -1) {
                                humidityStr =
                                    humidityStr.substring(0, humidityStr.indexOf("."))
                            }
                            Log.d("test", "humidityStr: $humidityStr")
                            var temperatureStr: String

                            // 气温(℃)
                            if (currTemp <= 9999 && currTemp >= -999) {
                                temperatureStr = "" + currTemp.toInt()
                            } else {
                                temperatureStr = "-"
                            }
                            temp!!.text = temperatureStr
                            tvHumDesc!!.text = "湿度 $humidityStr% "
                            tvWindDesc!!.text = windDirection
                            tvWindSpeedDesc!!.text = windSpeedStr
                            //rain
                            // 小时降水量(毫米)
                            var rainStr = ""
                            rainStr = if (pre != 999999f) "$pre" else " -"
                            if (pre == 0f) {
                                tvPublishTime!!.text =
                                    tvPublishTime!!.text.toString() + "\n" + "无降水"
                            } else {
                                tvPublishTime!!.text =
                                    tvPublishTime!!.text.toString() + "\n" + rainStr + "mm"
                            }
                        }
                    }
                }
            })


        val userStaInfo = SpUtil.getUserStaInfo(activity)
        if (!TextUtils.isEmpty(userStaInfo)) {
            val info: StaInfoBean =
                Gson().fromJson(userStaInfo, StaInfoBean::class.java)
            val cityName: String = info.name
            val url =
                RetrofitUtil.host + "api/forecast/dailyMsg?city=$cityName"
            Log.e("test", "url: $url")
            val request = Request.Builder().url(url)
                .build()
            val okHttpClient = OkHttpClient.Builder().build()
            okHttpClient.newCall(request).enqueue(object : okhttp3.Callback {
                override fun onFailure(call: okhttp3.Call, e: IOException) {}
                override fun onResponse(call: okhttp3.Call, response: Response) {
                    if (response.body() != null) {
                        try {
                            val s =
                                response.body()!!
                                    .string()
                            val message: android.os.Message = android.os.Message.obtain()
                            message.obj = s
                            handler.sendMessage(message)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            })
        }
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val date = Date(System.currentTimeMillis())
        Services.getMonitorService()
            .getWeatherHistoryToday(lat.toFloat(), lon.toFloat(), "" + sdf.format(date))
            .enqueue(object : DefaultCallBack<HistoryToday?>() {
                override fun onSuccess(result: HistoryToday?) {
                    val historyToday: HistoryToday? = result
                    if (historyToday != null) {
                        val staHistoryToDay = historyToday.staHistoryTodayEntity
                        val staInfoEntity = historyToday.staInfoEntity

                        var month = " - "
                        var day = " - "
                        var date = " - "
                        var prday = " - "
                        var prmonth = " - "
                        var taday = " - "
                        var tamonth = " - "
                        var mxday = " - "
                        var mxmonth = " - "
                        var mnday = " - "
                        var mnmonth = " - "
                        var tmax = ""
                        var tmin = ""
                        if (staHistoryToDay != null) {
                            if (!TextUtils.isEmpty(
                                    staHistoryToDay.datetime
                                )
                            ) {
                                month = DateUtils.reformat(
                                    staHistoryToDay.datetime, "yyyy-MM-dd", "MM"
                                )
                                day = DateUtils.reformat(
                                    staHistoryToDay.datetime, "yyyy-MM-dd", "dd"
                                )
                                if (month.startsWith("0")) {
                                    month = month.substring(1)
                                }
                                if (day.startsWith("0")) {
                                    day = day.substring(1)
                                }
                                date = "$month" + "月" + day + "日"
                                month = "$month" + "月"
                            }

                            val temMaxOday = staHistoryToDay.temMaxOday
                            val temMaxOyear = staHistoryToDay.temMaxOyear
                            val temMinOday = staHistoryToDay.temMinOday
                            val temMinOyear = staHistoryToDay.temMinOyear

                            val currentMonth =
                                Calendar.getInstance()[Calendar.MONTH] + 1
                            if (!TextUtils.isEmpty(temMaxOday)) {
                                if (temMaxOday.compareTo("999") <= 0) {
                                    tmax = "($temMaxOyear" + "年" + currentMonth + "月" + temMaxOday + "日)"
                                }
                            }
                            if (!TextUtils.isEmpty(temMinOday)) {
                                if (temMinOday.compareTo("999") <= 0) {
                                    tmin = "($temMinOyear" + "年" + currentMonth + "月" + temMinOday + "日)"
                                }
                            }
                            if (staHistoryToDay.preDay!= null) {
                                if (staHistoryToDay.preDay > 99999) {
                                    prday = " - "
                                } else {
                                    prday = staHistoryToDay.preDay.toString() + ""
                                }
                            }

                            if (staHistoryToDay.preMonth != null) {
                                if (staHistoryToDay.preMonth > 99999) {
                                    prmonth = " - "
                                } else {
                                    prmonth = staHistoryToDay.preMonth.toString() + ""
                                }
                            }
                            if (staHistoryToDay.tempDay != null) {
                                if (staHistoryToDay.tempDay > 99999) {
                                    taday = " - "
                                } else {
                                    taday = staHistoryToDay.tempDay.toString() + ""
                                }
                            }
                            if (staHistoryToDay.tempMonth != null) {
                                if (staHistoryToDay.tempMonth > 99999) {
                                    tamonth = " - "
                                } else {
                                    tamonth = staHistoryToDay.tempMonth.toString() + ""
                                }
                            }
                            if (staHistoryToDay.maxtempDay != null) {
                                if (staHistoryToDay.maxtempDay > 99999) {
                                    mxday = " - "
                                } else {
                                    mxday = staHistoryToDay.maxtempDay.toString() + ""
                                }
                            }
                            if (staHistoryToDay.maxtempMonth != null) {
                                if (staHistoryToDay.maxtempMonth > 99999) {
                                    mxmonth = " - "
                                } else {
                                    mxmonth = staHistoryToDay.maxtempMonth.toString() + ""
                                }
                            }
                            if (staHistoryToDay.mintempDay != null) {
                                if (staHistoryToDay.mintempDay > 99999) {
                                    mnday = " - "
                                } else {
                                    mnday = staHistoryToDay.mintempDay.toString() + ""
                                }
                            }
                            if (staHistoryToDay.mintempMonth != null) {
                                if (staHistoryToDay.mintempMonth > 99999) {
                                    mnmonth = " - "
                                } else {
                                    mnmonth = staHistoryToDay.mintempMonth.toString() + ""
                                }
                            }
                        }
                        var shortName = " - "
                        var sid = " - "

                        if (staInfoEntity != null) {
                            if (!TextUtils.isEmpty(staInfoEntity.sid)) {
                                sid = staInfoEntity.sid
                            }
                            if (!TextUtils.isEmpty(staInfoEntity.name)) {
                                shortName = staInfoEntity.name
                            }
                            if (shortName.lastIndexOf("站") != -1) {
                                shortName = shortName.substring(0, shortName.lastIndexOf("站"))
                            }
                        }
                        val str = StringBuilder()
                        str.append("    ").append(date).append(shortName).append("站(").append(sid)
                            .append(") 30年平均日值: 累年20-20时平均降水量").append(prday).append("mm,")
                            .append("累年日平均气温").append(taday).append("℃,").append("累年平均日最高气温")
                            .append(mxday).append("℃,").append("累年平均日最低气温").append(mnday)
                            .append("℃").append(";\n").append("    ").append(month).append(shortName)
                            .append("站(").append(sid).append(") 30年平均月值: 累年20-20时平均降水量")
                            .append(prmonth).append("mm,").append("累年月平均气温").append(tamonth)
                            .append("℃,").append("极端最高气温").append(mxmonth).append('℃')
                            .append(tmax).append(",").append("极端最低气温").append(mnmonth)
                            .append('℃').append(tmin).append('。')
                    }
                }
            })

    }

    /**
     * 首页请求dailyGrid数据
     */
    fun requestDayData(lat: Double, lon: Double) {
        RetrofitUtil.getService(ForecastService::class.java).dailyGrid(lat, lon)
            .enqueue(object : DefaultCallBack<MessageDay?>() {
                override fun onSuccess(result: MessageDay?) {
                    if (result != null) {
                        messageDay = result
                        val updateTime = messageDay!!.updateTime
                        if (!TextUtils.isEmpty(updateTime)) {
                            val reformat =
                                DateUtils.reformat(updateTime, "yyyy-MM-dd HH:mm:ss", "HH:mm")
                            tvWeekPublishTime!!.text = "$reformat" + "更新"
                        } else {
                            tvWeekPublishTime!!.text = "--"
                        }
                        dayList = result.list
                        rvWeekWeather!!.adapter =
                            MyDayAdapter(dayList, this@XYFragment.context)
                        none_data_10d!!.visibility = View.GONE
                    } else {
                        none_data_10d!!.visibility = View.VISIBLE
                    }
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == REQUEST_WEAFRAG_CITYMANAGER) {
            resetData()
        }
    }

    fun getDate(): String {
        val calendar = Calendar.getInstance()
        val weekOfDate = TimeUtil.getWeekOfDate(calendar)
        val y = calendar.get(Calendar.YEAR)
        val m = calendar.get(Calendar.MONTH) + 1
        val d = calendar.get(Calendar.DAY_OF_MONTH)
        return "" + y + "年" + m + "月" + d + "日" + " " + weekOfDate
    }

    /**
     * 跳转到城市管理界面
     */
    fun toCityManager() {
        val i =Intent(context, CityManagerActivity::class.java)
        startActivityForResult(i, REQUEST_WEAFRAG_CITYMANAGER)
    }

    private var cityName = ""
    private var fragmentList: MutableList<XYFragmentChild> =
        ArrayList<XYFragmentChild>()
    private val REQUEST_WEAFRAG_CITYMANAGER = 1
    private var pagerGeneration = 0L

    inner class XyPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {
        var currentFragment: Fragment? = null
        private val generation = ++pagerGeneration
        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun setPrimaryItem(
            container: ViewGroup,
            position: Int,
            `object`: Any
        ) {
            currentFragment = `object` as Fragment?
            super.setPrimaryItem(container, position, `object`)
        }

        override fun getItem(position: Int): Fragment {
            return fragmentList[position] as Fragment
        }

        override fun getItemId(position: Int): Long {
            return (generation shl 32) + position
        }
    }

    private fun resetData() {
        mCityManageList = ArrayList<CityManageNew>()
        mCityManageList = WeatherDBOperate.getInstance().loadCityManages()
        fragmentList.clear()
        var i = 0
        for (citymanage in mCityManageList!!) {
            val lat: Double = citymanage.lat
            val lon: Double = citymanage.lon
            val name: String = citymanage.cityName
            val isHuBei: Boolean = citymanage.isHubei
            val xyFragmentChild: XYFragmentChild = XYFragmentChild().newInstance(lat,lon,name,isHuBei,i)!!
            fragmentList.add(xyFragmentChild)
            i++
        }
        vp!!.adapter = XyPagerAdapter(childFragmentManager)
        val weatherType: String = mCityManageList!![0].weatherType
        onWeatherEvent(weatherType)
        vp!!.clearOnPageChangeListeners()
        vp!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                val weatherType: String = mCityManageList!![position].weatherType
                onWeatherEvent(weatherType)
            }

            override fun onPageScrollStateChanged(state: Int) {
                Log.e("test", "onPageScrollStateChanged$state")
            }
        })
    }

    /**
     * dp转px
     *
     * @param dp
     * @return
     */
    fun dp2px(context: Context?, dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(), context!!.resources.displayMetrics
        ).toInt()
    }

    private fun startVideo(raw: Int) {
        // 设置播放加载路径
        val uri =
            "android.resource://" + Utility.getPackageName(context) + "/" + raw
        video!!.setVideoPath(uri)
        // 设置监听
        video!!.setOnPreparedListener { mp ->
            // 循环播放
            mp.isLooping = true
            // 开始播放
            mp.start()
        }

        // 创建MediaController对象
        val mediaController = MediaController(context)
        // VideoView与MediaController建立关联
        video!!.setMediaController(mediaController)
        video!!.start()
    }
}
