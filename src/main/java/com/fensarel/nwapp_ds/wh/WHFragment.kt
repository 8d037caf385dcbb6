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
import com.fensarel.nwapp_ds.adapter.WHMainMenuAdapter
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
import com.fensarel.nwapp_ds.xy.ModelActivity
import com.fensarel.nwapp_ds.xy.XyAutoStationActivity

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

import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call

class WHFragment : BaseFragment(), View.OnClickListener {
    private lateinit var llMenu: LinearLayout
    private lateinit var mine: ImageView
    private lateinit var ivSlide: ImageView
    private lateinit var rvMenu: RecyclerView
    private lateinit var rvWeekWeather: RecyclerView
    private lateinit var rvHourWeather: RecyclerView
    private lateinit var icSearch: ImageView
    private lateinit var tvAddress: TextView
    private lateinit var tvWeather: TextView
    private lateinit var temp: TextView
    private lateinit var vp: ViewPager
    private lateinit var tvPublishTime: TextView
    private lateinit var tvHumDesc: TextView
    private lateinit var tvWindDesc: TextView
    private lateinit var tvWindSpeedDesc: TextView
    private lateinit var llPointsContainer: LinearLayout
    private lateinit var tvHistoryWeather: TextView

    private var dayList: MutableList<ForecastDayWeather>? = null
    private var hourList: MutableList<HourGrid>? = null
    private var adapter: WHMainMenuAdapter? = null
    private var menuOpen = false
    private var rlRoot: RelativeLayout? = null
    private var rl: RelativeLayout? = null
    private var video: VideoView? = null
    private var adCity: String? = ""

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

    private lateinit var tvHourPublishTime: TextView
    private lateinit var tvWeekPublishTime: TextView

    private var currentWeather: CurrentWeather? = null
    private var hourGridMessage: HourGridMessage? = null
    private var messageDay: MessageDay? = null

    private val fragmentList = mutableListOf<WHFragmentChild>()
    private var mCityManageList: List<CityManageNew>? = null
    private lateinit var none_data_24h: TextView
    private lateinit var none_data_10d: TextView
    private var cityName: String = ""
    private val REQUEST_WEAFRAG_CITYMANAGER = 1
    private var pagerGeneration = 0L
    override fun initView() {
        super.initView()
        llMenu = `$`(R.id.fragment_wh_ll_menu) as LinearLayout
        mine = `$`(R.id.fragment_wh_mine) as ImageView
        rvMenu = `$`(R.id.fragment_wh_rv_menu) as RecyclerView
        ivSlide = `$`(R.id.fragment_wh_iv_slide) as ImageView
        tvPublishTime = `$`(R.id.tv_publish_time) as TextView
        icSearch = `$`(R.id.fragment_wh_search) as ImageView
        tvAddress = `$`(R.id.fragment_wh_address) as TextView
        tvHistoryWeather = `$`(R.id.tv_history_weather) as TextView
        tvWeather = `$`(R.id.fragment_wh_tv_weather) as TextView
        vp = `$`(R.id.vp) as ViewPager
        tvHumDesc = `$`(R.id.fragment_wh_hum_desc) as TextView
        rvHourWeather = `$`(R.id.rv_one_hour_weather) as RecyclerView
        llPointsContainer = `$`(R.id.ll_points_container) as LinearLayout
        rvWeekWeather = `$`(R.id.fragment_wh_weekweather_rv) as RecyclerView
        tvHourPublishTime = `$`(R.id.tv_hourweather_update_time) as TextView
        tvWeekPublishTime = `$`(R.id.tv_week_update_time) as TextView
        tvTime = `$`(R.id.tv_time) as TextView?
        rlRoot = `$`(R.id.fragment_wh_rl_root) as RelativeLayout?
        rl = `$`(R.id.rl) as RelativeLayout?
        none_data_24h = `$`(R.id.none_data_24h) as TextView
        none_data_10d = `$`(R.id.none_data_10d) as TextView
        temp = `$`(R.id.fragment_wh_temp) as TextView
        video = `$`(R.id.fragment_wh_video) as VideoView?
        tvWindDesc = `$`(R.id.fragment_wh_tv_wind_desc) as TextView
        tvWindSpeedDesc = `$`(R.id.fragment_wh_tv_wind_speed_desc) as TextView

        ivSlide.setOnClickListener(this)
        mine.setOnClickListener(this)
        icSearch.setOnClickListener(this)
        rl!!.setOnClickListener(this)

        val instance = Calendar.getInstance()
        val weekOfDate = TimeUtil.getWeekOfDate(instance)
        val yearNow = instance[Calendar.YEAR]
        val month = instance[Calendar.MONTH] + 1
        val day = instance[Calendar.DAY_OF_MONTH]
        tvTime!!.text = "" + yearNow + "年" + month + "月" + day + "日  " + weekOfDate
        rvHourWeather.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        rvWeekWeather!!.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        val modelJson = SpUtil.getModel(context)
        modelList = mutableListOf()

        if (!TextUtils.isEmpty(modelJson)) {
            modelList = Gson().fromJson<List<ModelBean>>(
                modelJson, object : TypeToken<List<ModelBean>>() {
                }.type
            ).toMutableList()
            Collections.sort(modelList, object : Comparator<ModelBean> {
                override fun compare(o1: ModelBean, o2: ModelBean): Int {
                    val count = o1.count
                    return if (count == o2.count) {
                        o1.sort - o2.sort
                    } else o2.count - count
                }
            })
        }
        val m = mutableListOf<ModelBean>()
        val childMap: MutableMap<String, MutableList<ChildrenBean>> = HashMap()
        for (i in modelList!!.indices) {
            val list: MutableList<ChildrenBean> = ArrayList()
            val name: String = modelList!![i].name
            val modelBean = modelList!![i]
            m.add(modelBean)
            val childrenBeans: MutableList<ChildrenBean> = modelBean.children
            for (j in childrenBeans.indices) {
                val bean = childrenBeans[j]
                list.add(bean)
            }
            childMap[name] = list
        }
        rvMenu!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val sp = SpUtil.getUserStaInfo(context)
        if (!TextUtils.isEmpty(sp)) {
             adCity = Gson().fromJson(sp, StaInfoBean::class.java).name
        }
        adapter = WHMainMenuAdapter(modelList, context, menuDrawables,adCity)
        adapter!!.setOnItemClickListener { posi ->
            val childrenBean = modelList!![posi]
            if (SpUtil.isLogin(context)) {
                val count = childrenBean.count
                childrenBean.count = count + 1
                modelList!![posi] = childrenBean
                val modelJson1 = Gson().toJson(modelList)
                SpUtil.saveModelUser(context, modelJson1, SpUtil.getUserId(context))
            }
            if (childrenBean.children?.size == 1 && (adCity=="襄阳"||adCity=="保康")){
                checkModel(childrenBean.children!![0].path)
            }else{
                if(childrenBean.path.equals("dec_live")&&(adCity=="襄阳"||adCity=="保康")){
                    val intent = Intent(context, XyAutoStationActivity::class.java)
                    intent.putExtra("childs",childrenBean as Serializable)
                    startActivity(intent)
                }else{
                    if (adCity=="襄阳"||adCity=="保康"){
                        val intent = Intent(context, ModelActivity::class.java)
                        intent.putExtra("childs",childrenBean as Serializable)
                        startActivity(intent)
                    }else{
                        if (childrenBean.children?.size!!<1){
                            StartUtil.start("",childrenBean.name,adCity, context, childrenBean.path)
                        }else{
                            val intent = Intent(context, HdMenuActivity::class.java)
                            intent.putExtra("name", childrenBean.name)
                            intent.putExtra("children", childrenBean.children as ArrayList<ChildrenBean>)
                            startActivity(intent)
                        }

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
    private var tvTime: TextView? = null
    private var modelList: MutableList<ModelBean>? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: XYFragmentEvent) {
        resetData()
    }
    fun onWeatherEvent(event: String){
        if (event.contains("晴")){
            if (adCity!!.contains("武汉")){
                rlRoot!!.background= context!!.resources.getDrawable(R.mipmap.xy_qing_bg_wh)
                startVideo(R.raw.qing_wh)
            }else{
                rlRoot!!.background= context!!.resources.getDrawable(R.mipmap.xy_dy_bg)
                startVideo(R.raw.dy) }

        }else if (event.contains("多云")){
            rlRoot!!.background= context!!.resources.getDrawable(R.mipmap.xy_dy_bg)
            startVideo(R.raw.dy)
        }else if (event.contains("雪")){
            rlRoot!!.background= context!!.resources.getDrawable(R.mipmap.xy_xue_bg)
            startVideo(R.raw.xue)
        }else if (event.contains("阴")){
            rlRoot!!.background= context!!.resources.getDrawable(R.mipmap.xy_yin_bg)
            startVideo(R.raw.yin) }else if (event.contains("雨")){
            rlRoot!!.background= context!!.resources.getDrawable(R.mipmap.xy_yu_bg)
            startVideo(R.raw.yu)
        }else{
            if (adCity!!.contains("武汉")){
                rlRoot!!.background= context!!.resources.getDrawable(R.mipmap.xy_qing_bg_wh)
                startVideo(R.raw.qing_wh)
            }else{
                rlRoot!!.background= context!!.resources.getDrawable(R.mipmap.xy_qing_bg)
                startVideo(R.raw.qing) }

        }

    }


    override fun setListener() {
        super.setListener()
        initLocation()
        tvHistoryWeather.setOnClickListener {
            var history = tvHistoryWeather.text.toString()
            if (!TextUtils.isEmpty(history)) {
                val inflate: View = View.inflate(activity, R.layout.dialog_main_history, null)
                val tvDialog = inflate.findViewById<TextView>(R.id.tv_history_dialog)
                var tS = ""
                history = history.replace(" ", "")
                if (history.contains(";")){
                    val split = history.split(";")
                    if (split.size>1){
                        tS="        "+split[0]+"\n        "+split[1]
                    }else{
                        tS=history
                    }
                }else{
                    tS = history
                }
                tvDialog.text = tS

                val dialog = AlertDialog.Builder(activity!!).create()
                dialog.setView(inflate)
                dialog.show()
            }
        }
    }
    fun initLocation(){
        val location = AppGlobal.getInstance().location
        if (location!=null) {
            tvAddress.text=location.district
            cityName=location.city
            requestData(location.lat, location.lon)
            requestHourData(location.lat, location.lon)
            requestDayData(location.lat, location.lon)
        }else{
            showToast("网络异常,刷新数据失败")
        }
    }
fun checkModel(path:String){
    when (path) {
        "dec_warn" -> context!!.startActivity(Intent(context, MapMetroWarnActivity::class.java))
        "dec_warnsign" -> startActivity(Intent(context, MapMetroWarnActivity::class.java))
        "science" ->{
            val intent=Intent(context, WorkKnowledgeActivity::class.java)
            intent.putExtra("catagory","qxkp")
            intent.putExtra("title","气象科普")
            startActivity(intent)

        }
    }
}
    override fun initData() {
        super.initData()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.fragment_wh_mine -> {
                startActivity(
                    Intent(
                        context,
                        UserCenterActivity::class.java
                    )
                )
            }
            R.id.fragment_wh_iv_slide -> {
                if (menuOpen) {
                    ivSlide.setImageResource(R.mipmap.ic_slide_top)
                    adapter!!.line()
                    menuOpen=false
                } else {
                    ivSlide.setImageResource(R.mipmap.ic_slide_bottom)
                    adapter!!.two()
                    menuOpen=true
                }
            }
            R.id.fragment_wh_search -> {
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
                        hourList = result.list
                        val updateTime = result.updateTime
                        if (!TextUtils.isEmpty(updateTime)) {
                            val hourMin = DateUtils.reformat(
                                updateTime,
                                "yyyy-MM-dd HH:mm:ss", "HH:mm"
                            )
                            tvHourPublishTime.text = "" + hourMin + "更新"
                        } else {
                            tvHourPublishTime.text = "--"
                        }
                        if (hourList != null && hourList!!.size > 0) {
                            val hourGrid = hourList!![0]
                            val dt = hourGrid.dt
                            if (currentWeather != null && DateUtils.format(
                                    dt,
                                    "yyyy-MM-dd HH"
                                ) == DateUtils.format(
                                    currentWeather!!.dt + 8 * 60 * 60 * 1000L,
                                    "yyyy-MM-dd HH"
                                )
                            ) {
                                if (currentWeather!!.main != null) {
                                    hourGrid.temperature = "" + currentWeather!!.main.temperature
                                }
                                if (currentWeather!!.weather != null) {
                                    val weatherCodeS = currentWeather!!.weather.weatherCode
                                    if (!TextUtils.isEmpty(weatherCodeS)) {
                                        hourGrid.weatherCode = weatherCodeS.toDouble().toInt()
                                    }
                                }
                            }



                            //获取日出日落
                            val now = DateUtils.formatNow("yyyy-MM-dd")

                            Services.getMonitorService().getSunRise(lat, lon, now)
                                .enqueue(object : DefaultCallBack<SunRiseMsg>() {
                                    override fun onSuccess(sunRiseMsg: SunRiseMsg?) {
                                        val sunDataBean = sunRiseMsg!!.result
                                        val sunRise = sunDataBean.sunrise
                                        val sunSet = sunDataBean.sunset
                                        var sunRiseTime = "00"
                                        var sunSetTime = "00"
                                        var sunSetMinTime = "00"
                                        if (!TextUtils.isEmpty(sunRise)) {
                                            if (sunRise.contains(":")) {
                                                sunRiseTime = sunRise.split(":").toTypedArray()[0]
                                            }
                                        }
                                        if (!TextUtils.isEmpty(sunSet)) {
                                            if (sunSet.contains(":")) {
                                                sunSetTime = sunSet.split(":").toTypedArray()[0]
                                                sunSetMinTime =
                                                    sunSet.split(":").toTypedArray()[1]
                                            }
                                        }
                                        //在日出所在的小时之后插入日出数据
                                        for (i in hourList!!.indices) {
                                            if (sunRiseTime == hourList!![i].hour) {
                                                val sunRiseGrid = HourGrid()
                                                sunRiseGrid.weatherCode = -1
                                                sunRiseGrid.temperature = "日出"
                                                sunRiseGrid.hour = sunRise
                                                hourList!!.add(i + 1, sunRiseGrid)
                                                break
                                            }
                                        }
                                        hourList!![0].hour = "现在"
                                        val hour = Calendar.getInstance()[Calendar.HOUR_OF_DAY]
                                        val min = Calendar.getInstance()[Calendar.MINUTE]
                                        val sunSetMinTimeI = Integer.parseInt(sunSetMinTime)
                                        val sunSetHourI = Integer.parseInt(sunSetTime)
                                        if (hour > sunSetHourI) {
                                            //当前小时超出日落所在的小时
                                            hourList!!.removeAt(0)
                                        } else if (hour == sunSetHourI) {
                                            if (min > sunSetMinTimeI) {
                                                //在日落所在的小时，当前的分钟大于日落的分钟
                                                hourList!!.removeAt(0)
                                            } else {
                                                //在日落所在的小时，当前的分钟小于日落的分钟
                                                for (i in hourList!!.indices) {
                                                    if (sunSetTime == hourList!![i].hour) {
                                                        val sunSetGrid = HourGrid()
                                                        sunSetGrid.weatherCode = -2
                                                        sunSetGrid.temperature = "日落"
                                                        sunSetGrid.hour = sunSet
                                                        hourList!!.add(i + 1, sunSetGrid)
                                                        break
                                                    }
                                                }
                                            }
                                        } else {
                                            //当前的小时小于日落的小时
                                            for (i in hourList!!.indices) {
                                                if (sunSetTime == hourList!![i].hour) {
                                                    val sunSetGrid = HourGrid()
                                                    sunSetGrid.weatherCode = -2
                                                    sunSetGrid.temperature = "日落"
                                                    sunSetGrid.hour = sunSet
                                                    hourList!!.add(i + 1, sunSetGrid)
                                                    break
                                                }
                                            }
                                        }
                                    }

                                    override fun onComplete() {
                                        super.onComplete()
                                        rvHourWeather.adapter =
                                            MyHourAdapter(hourList, context)
                                    }
                                })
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
        //实时天气
        com.fensarel.nwapp_ds.net.Services.getMonitorService().currentWeatherByLatLon(lat, lon)
            .enqueue(object : DefaultCallBack<com.fensarel.nwapp_ds.bean.live.Message?>(context) {
                override fun onFail(call: Call<com.fensarel.nwapp_ds.bean.live.Message?>, t: Throwable?) {
                    super.onFail(call, t)
                }

                override fun onComplete() {
                    super.onComplete()
                }

                override fun onSuccess(result: com.fensarel.nwapp_ds.bean.live.Message?) {
                    if (result != null) {
                        currentWeather = result.result
                        val dateSource = result.dataSource

                        if (currentWeather != null) {
                            val timeFormat: String = currentWeather!!.dtstr
                            if (!TextUtils.isEmpty(timeFormat)) {
                                val dateTime: Date = DateUtils.parseDate(
                                    timeFormat,
                                    "yyyy-MM-dd HH:mm:ss"
                                )
                                if (TextUtils.equals("station", dateSource)) {
                                    val dateTime2 = DateUtil.calculateByHour(dateTime, 8)
                                    val hourMin = DateUtil.date2String("HH:mm", dateTime2)
                                    tvPublishTime!!.text = "更新于$hourMin"
                                } else {
                                    val hourMin =
                                        DateUtil.date2String("HH:mm", dateTime)
                                    tvPublishTime!!.text = "更新于$hourMin"
                                }
                            } else {
                                if (TextUtils.equals("station", dateSource)) {
                                    tvPublishTime!!.text = "更新于" + "-"
                                } else {
                                    tvPublishTime!!.text = "更新于" + "-"
                                }
                            }
                            val precipitation =
                                currentWeather!!.rain.pre1h
                            var precipitationVal =
                                BigDecimal(precipitation.toDouble()).setScale(
                                    1,
                                    BigDecimal.ROUND_HALF_UP
                                ).toFloat()
                            if (precipitationVal >= 9999f || precipitationVal <= -999f) {
                                precipitationVal = 0.0f
                            }


                            val weather = currentWeather!!.weather
                            var desc = weather.weatherMsg
                            if (desc.contains("多云")) {
                                rlRoot!!.background= context!!.resources.getDrawable(R.mipmap.xy_dy_bg)

                                startVideo(R.raw.dy)
                            }else if (desc.contains("雪")) {
                                rlRoot!!.background= context!!.resources.getDrawable(R.mipmap.xy_xue_bg)

                                startVideo(R.raw.xue)
                            }else if (desc.contains("阴")) {
                                rlRoot!!.background= context!!.resources.getDrawable(R.mipmap.xy_yin_bg)

                                startVideo(R.raw.yin)
                            }else if (desc.contains("雨")) {
                                rlRoot!!.background= context!!.resources.getDrawable(R.mipmap.xy_yu_bg)

                                startVideo(R.raw.yu)
                            }
                            else {
                                if (adCity!!.contains("武汉")){
                                    rlRoot!!.background= context!!.resources.getDrawable(R.mipmap.xy_qing_bg_wh)
                                    startVideo(R.raw.qing_wh)
                                }else{
                                    rlRoot!!.background= context!!.resources.getDrawable(R.mipmap.xy_qing_bg)
                                    startVideo(R.raw.qing) }

                            }
                            if ("阴" == desc || "晴" == desc) {
                                desc += "天"
                            }
                            tvWeather.text = desc

                            val weatherCode = weather.weatherCode
                            val cityManage = CityManageNew()
                            cityManage.cityName = cityName
                            cityManage.weatherCode = weatherCode
                            cityManage.weatherType = desc
                            val main = currentWeather!!.main
                            val temperature = main.temperature
                            if (temperature > 9999.0f || temperature < -999.0f) {
                                //data error
                            } else {
                                cityManage.temp = temperature.toString()+"℃"
                            }
                            val province = currentWeather!!.local.province
                            if ("湖北省" == province) {
                                cityManage.isHubei=true
                            }else{
                                cityManage.isHubei=false
                            }

                            if (!TextUtils.isEmpty(weatherCode) && "暂无" != weatherCode && "null"!=weatherCode) {
                                if (weatherCode.contains(".")) {
                                    cityManage.weatherCode = weatherCode.substring(
                                        0,
                                        weatherCode.lastIndexOf(".")
                                    )
                                }
                            }


                            val coord = currentWeather!!.coord
                            val lat = coord.lat
                            val lon = coord.lon

                            //风
                            val wind = currentWeather!!.wind
                            val windDirection = wind.direction
                            val windSpeed = wind.speed
                            val windDirectionStr = Utils.getWindDirection(windDirection)
                            val windSpeeLevel = Utils.windSpeedToLevelStr(windSpeed)


                            //温湿
                            val mainInfo = currentWeather!!.main
                            val temperature1 = mainInfo.temperature
                            val humidity1 = mainInfo.humidity
                            Log.e("test","humidity: "+humidity1)
                            var humidity = humidity1.toString()
                            if (humidity1 > 99999.0f || humidity1 <= -999.0f) {
                                //data error
                                humidity = "-"
                            }
                            if (humidity.indexOf(".")!=-1){
                                humidity=humidity.substring(0,humidity.indexOf("."))
                            }
                                Log.d("test", "humidityStr: " + humidity)

                            var temperatureStr = "-"
                            if (temperature1 > 9999.0f || temperature1 < -999.0f) {
                                //data error
                            } else {
                                temperatureStr = "" + temperature1.toInt()
                            }
                            temp!!.text = temperatureStr
                            tvHumDesc!!.text = "湿度 $humidity% "

                            tvWindDesc!!.text = windDirectionStr
                            tvWindSpeedDesc!!.text = windSpeeLevel


                            var precipitationStr = "0"
                            precipitationStr =
                                if (precipitationVal != 999999f) {
                                    "" + precipitationVal
                                } else {
                                    " -"
                                }

                            if (precipitationVal == 0f) {
                                tvPublishTime!!.text = "" + tvPublishTime!!.text + "\n无降水"
                            } else {
                                tvPublishTime!!.text =
                                    "" + tvPublishTime!!.text + "\n" + precipitationStr + "mm"
                            }

                        }


                    }
                }
            })

        val sp = SpUtil.getUserStaInfo(activity)
        if (!TextUtils.isEmpty(sp)) {
            val city = Gson().fromJson(sp, StaInfoBean::class.java).name
            val url = RetrofitUtil.host + "api/forecast/dailyMsg?city="+city
            Log.e("test","url: "+url)

            val requyest= Request.Builder().url(url).build()
            OkHttpClient.Builder().build().newCall(requyest).enqueue(object : Callback {
                override fun onResponse(call: okhttp3.Call, response: Response) {
                    if (response.body() != null) {
                        try {
                            val string = response.body()!!.string()
                            val msg = Message.obtain()
                            msg.obj = string
                            handler.sendMessage(msg)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onFailure(call: okhttp3.Call, e: IOException) {
                }
            })
        }

        //历史天气

        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val date = Date(System.currentTimeMillis())
        Services.getMonitorService().getWeatherHistoryToday(
            lat.toFloat(),
            lon.toFloat(),
            "" + sdf.format(
                date
            )
        ).enqueue(object : DefaultCallBack<HistoryToday?>() {
            override fun onSuccess(historyToday: HistoryToday?) {
                if (historyToday != null) {
                    val data = historyToday.staHistoryTodayEntity
                    val sinfo = historyToday.staInfoEntity
                    var nameS = ""
                    var idS = ""
                    var monthS = ""
                    var dayS: String
                    var ippS: String
                    var ipmS: String
                    var tddS: String
                    var tdmS: String
                    var tmddS: String
                    var tmdmS: String
                    var mitddS: String
                    var mitdmS: String
                    var maxmaddS: String
                    var maxmamS: String
                    var detailsDescStr = ""
                    if (data != null) {
                        val datatime = data.datetime
                        if (TextUtils.isEmpty(datatime)) {
                            monthS = " - "
                            dayS = " - "
                        } else {
                            monthS = DateUtils.reformat(datatime, "yyyy-MM-dd", "MM")
                            dayS = DateUtils.reformat(datatime, "yyyy-MM-dd", "dd")
                            if (monthS.startsWith("0")) monthS = monthS.substring(1)
                            if (dayS.startsWith("0")) dayS = dayS.substring(1)
                            dayS = monthS + "月" + dayS + "日"
                            monthS = monthS + "月"
                        }
                        val tDay = data.temMaxOday
                        val tYear = data.temMaxOyear
                        val tDay2 = data.temMinOday
                        val tYear2 = data.temMinOyear
                        val curM = Calendar.getInstance()[Calendar.MONTH] + 1
                        val tDayS =
                            if (TextUtils.isEmpty(tDay) || tDay.compareTo("999") > 0) "" else "(" + tYear + "年" + curM + "月" + tDay + "日)"
                        val tDay2S =
                            if (TextUtils.isEmpty(tDay2) || tDay2.compareTo("999") > 0) "" else "(" + tYear2 + "年" + curM + "月" + tDay2 + "日)"
                        val tDdS = data.preDay
                        ippS =
                            if (tDdS == null || tDdS > 99999.0) " - " else "" + tDdS
                        val tDmS = data.preMonth
                        ipmS =
                            if (tDmS == null || tDmS > 99999.0) " - " else "" + tDmS
                        val ppDdS = data.tempDay
                        tddS =
                            if (ppDdS == null || ppDdS > 99999.0) " - " else "" + ppDdS
                        val pPmS = data.tempMonth
                        tdmS =
                            if (pPmS == null || pPmS > 99999.0) " - " else "" + pPmS
                        val pMaxDayS = data.maxtempDay
                        tmddS =
                            if (pMaxDayS == null || pMaxDayS > 99999.0) " - " else "" + pMaxDayS
                        val pMaxMonthS = data.maxtempMonth
                        tmdmS =
                            if (pMaxMonthS == null || pMaxMonthS > 99999.0) " - " else "" + pMaxMonthS
                        val pMinDayS = data.mintempDay
                        mitddS =
                            if (pMinDayS == null || pMinDayS > 99999.0) " - " else "" + pMinDayS
                        val pMinMonthS = data.mintempMonth
                        mitdmS =
                            if (pMinMonthS == null || pMinMonthS > 99999.0) " - " else "" + pMinMonthS
                        maxmaddS = tDayS
                        maxmamS = tDay2S

                    } else {
                        dayS = " - "
                        monthS = " - "
                        ippS = " - "
                        ipmS = " - "
                        tddS = " - "
                        tdmS = " - "
                        tmddS = " - "
                        tmdmS = " - "
                        mitddS = " - "
                        mitdmS = " - "
                        maxmaddS = ""
                        maxmamS = ""
                    }
                    if (sinfo != null) {
                        idS =
                            if (TextUtils.isEmpty(sinfo.sid)) " - " else sinfo.sid
                        nameS =
                            if (TextUtils.isEmpty(sinfo.name)) " - " else sinfo.name
                        if (nameS.lastIndexOf("站") != -1) nameS =
                            nameS.substring(0, nameS.lastIndexOf("站"))
                    } else {
                        nameS = " - "
                        idS = " - "
                    }
                    detailsDescStr =
                        ("    " + dayS + nameS + "站(" + idS + ") 30年平均日值: 累年20-20时平均降水量" + ippS + "mm,累年日平均气温" +
                                tddS + "℃,累年平均日最高气温" + tmddS + "℃,累年平均日最低气温" + mitddS + "℃;\n" +
                                "    " + monthS + nameS + "站(" + idS + ") 30年平均月值: 累年20-20时平均降水量" + ipmS + "mm,累年月平均气温" +
                                tdmS + "℃,极端最高气温" + tmdmS + '℃' +
                                maxmaddS + ",极端最低气温" + mitdmS + '℃' + maxmamS + '。')
                }
            }
        })
    }

    /**
     * 开始播放
     */
    private fun startVideo(videoId: Int) {
        val playUri = "android.resource://" + Utility.getPackageName(context) + "/" + videoId

        video!!.setVideoPath(playUri)
        video!!.setOnPreparedListener { mp -> //循环播放
            mp.isLooping = true
            // 开始播放
            mp.start()
        }

        val controller =
            MediaController(context)
        video!!.setMediaController(controller)
        video!!.start()
    }

    fun toCityManager() {
        startActivityForResult(
            Intent(
            context,CityManagerActivity::class.java),REQUEST_WEAFRAG_CITYMANAGER
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_WEAFRAG_CITYMANAGER -> //重置数据
                resetData()
        }
    }

    private fun resetData() {
        mCityManageList = mutableListOf()
        mCityManageList = WeatherDBOperate.getInstance().loadCityManages()
        fragmentList.clear()
        for ((index, cmn) in mCityManageList!!.withIndex()) {
            val lat = cmn.lat
            val lon = cmn.lon
            val cityName = cmn.cityName
            val isHubei = cmn.isHubei
            val child =
                WHFragmentChild()
                    .newInstance(lat, lon, cityName, isHubei, index)
            fragmentList.add(child!!)
        }

        //绑定适配器
        vp.adapter = XyPagerAdapter(childFragmentManager)
        onWeatherEvent(mCityManageList!![0].weatherType)
        vp.clearOnPageChangeListeners()
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(i: Int) {
                this@WHFragment.onWeatherEvent(mCityManageList!![i].weatherType)
            }

            override fun onPageScrolled(i: Int, v: Float, i1: Int) {}

            override fun onPageScrollStateChanged(i: Int) {
                Log.e("test", "onPageScrollStateChanged$i")
            }
        })
    }

    /**
     * 获取日期
     *
     */
    fun getDate(): String {
        val instance = Calendar.getInstance()
        val weekOfDate = TimeUtil.getWeekOfDate(instance)
        val yearNow = instance[Calendar.YEAR]
        val month = instance[Calendar.MONTH] + 1
        val day = instance[Calendar.DAY_OF_MONTH]
        return "" + yearNow + "年" + month + "月" + day + "日 " + weekOfDate
    }
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            tvHistoryWeather.text=msg.obj as String
        }
    }

    fun dp2px(context: Context?, dpValue: Int): Int {
        val m = context!!.resources.displayMetrics
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dpValue.toFloat(),
            m
        ).toInt()
    }

    fun requestDayData(lat: Double, lon: Double) {
        RetrofitUtil.getService(ForecastService::class.java).dailyGrid(lat, lon)
            .enqueue(object : DefaultCallBack<MessageDay?>() {
                override fun onSuccess(result: MessageDay?) {
                    if (result != null) {
                        messageDay = result
                        val updateTime = messageDay!!.updateTime
                        if (!TextUtils.isEmpty(updateTime)) {
                            val hourMin = DateUtils.reformat(
                                updateTime,
                                "yyyy-MM-dd HH:mm:ss",
                                "HH:mm"
                            )
                            tvWeekPublishTime!!.text = "" + hourMin + "更新"
                        } else {
                            tvWeekPublishTime!!.text = "--"
                        }
                        dayList = result.list
                        rvWeekWeather!!.adapter = MyDayAdapter(dayList, context)
                        none_data_10d.visibility = View.GONE
                    } else {
                        none_data_10d.visibility = View.VISIBLE
                    }
                }
            })
    }



    override fun getLayoutResourceId(): Int {
        return R.layout.fragment_wh
    }

    inner class XyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        var currentFragment: Fragment? = null
        private val generation = ++pagerGeneration

        override fun getItemId(position: Int): Long {
            return (generation shl 32) + position
        }
        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
            currentFragment = obj as Fragment
            super.setPrimaryItem(container, position, obj)
        }

        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

    }

}
