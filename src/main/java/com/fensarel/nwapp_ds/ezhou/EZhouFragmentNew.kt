package com.fensarel.nwapp_ds.ezhou

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Message as OsMessage
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.fensarel.nwapp_ds.R
import com.fensarel.nwapp_ds.adapter.EZMainMenuAdapter
import com.fensarel.nwapp_ds.adapter.WarnAdapter
import com.fensarel.nwapp_ds.base.BaseFragment
import com.fensarel.nwapp_ds.bean.MetroWarnReponse
import com.fensarel.nwapp_ds.bean.forecast.ForecastDayWeather
import com.fensarel.nwapp_ds.bean.forecast.HourGrid
import com.fensarel.nwapp_ds.bean.forecast.HourGridMessage
import com.fensarel.nwapp_ds.bean.forecast.MessageDay
import com.fensarel.nwapp_ds.bean.live.CurrentWeather
import com.fensarel.nwapp_ds.bean.live.Message
import com.fensarel.nwapp_ds.bean.response.HistoryMonthday
import com.fensarel.nwapp_ds.bean.response.KeyInformation
import com.fensarel.nwapp_ds.bean.response.LastServer
import com.fensarel.nwapp_ds.bean.user.ChildrenBean
import com.fensarel.nwapp_ds.bean.user.ModelBean
import com.fensarel.nwapp_ds.bean.user.StaInfoBean
import com.fensarel.nwapp_ds.cache.LocationCache
import com.fensarel.nwapp_ds.citymanager.CityManageNew
import com.fensarel.nwapp_ds.event.WeatherEvent
import com.fensarel.nwapp_ds.forecast.MapMetroWarnActivity
import com.fensarel.nwapp_ds.net.DefaultCallBack
import com.fensarel.nwapp_ds.net.RetrofitUtil
import com.fensarel.nwapp_ds.net.Services
import com.fensarel.nwapp_ds.net.api.ForecastService
import com.fensarel.nwapp_ds.nwapp_hd.HdMenuActivity
import com.fensarel.nwapp_ds.nwapp_hd.hd.act.WorkKnowledgeActivity
import com.fensarel.nwapp_ds.radius.RadiusLinearLayout
import com.fensarel.nwapp_ds.user.UserCenterActivity
import com.fensarel.nwapp_ds.user.login.LoginActivity
import com.fensarel.nwapp_ds.util.DateUtil
import com.fensarel.nwapp_ds.util.DateUtils
import com.fensarel.nwapp_ds.util.SpUtil
import com.fensarel.nwapp_ds.util.StartUtil
import com.fensarel.nwapp_ds.util.Utils
import com.fensarel.nwapp_ds.util.WeatherUtils
import com.fensarel.nwapp_ds.util.chart24hweather.IndexHorizontalScrollView
import com.fensarel.nwapp_ds.view.NoticeViewWH
import com.fensarel.nwapp_ds.view.Today24HourView
import com.fensarel.nwapp_ds.view.WeatherWHView
import com.fensarel.nwapp_ds.wh.WHCommonProductActivity
import com.fensarel.nwapp_ds.wh.WHWorkKnowledgeActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.math.BigDecimal
import java.util.Date
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import retrofit2.Call

/**
 * Every view reference below is a nullable var that starts as null, so each one has to be assigned
 * before it is read through a non-null path.
 */
open class EZhouFragmentNew : BaseFragment(), View.OnClickListener {
    var ll_bg: LinearLayout? = null
    var ll_max1: LinearLayout? = null
    var ll_max2: LinearLayout? = null

    var temp: TextView? = null
    var tv_trend: TextView? = null
    var tv_today: TextView? = null
    var tv_warn: TextView? = null
    lateinit var tv_warn_num: TextView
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
    lateinit var rl_warn: RadiusLinearLayout
    var rvMenu: RecyclerView? = null
    var check_mode: ImageView? = null
    var user_detail: ImageView? = null
    lateinit var rv_warn: RecyclerView
    lateinit var no_warn: ImageView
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

    internal var warnList: MutableList<MetroWarnReponse>? = null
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
    lateinit var iv_left: ImageView
    lateinit var station_name: TextView
    lateinit var iv_right: ImageView
    lateinit var divider: ImageView
    private var indexStyle: Int = 0
    lateinit var tv_1: TextView
    var iv_1: ImageView? = null
    lateinit var tv_2: TextView
    lateinit var tv_3: TextView
    var iv_2: ImageView? = null
    lateinit var tv_4: TextView
    lateinit var tv_5: TextView
    var iv_3: ImageView? = null
    lateinit var tv_6: TextView
    internal var productWarn: String? = null
    internal var product: String? = null
    internal var adCity = ""
    internal lateinit var adapter: EZMainMenuAdapter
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
    private var modelList: MutableList<ModelBean> = mutableListOf()
    internal var validWarnList: MutableList<MetroWarnReponse>? = null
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
        override fun handleMessage(msg: OsMessage) {
            // The cast is unchecked: a message whose obj is null or not a String throws here
            // instead of updating the marquee, so every sender must put a String in obj.
            marqueeStr = msg.obj as String
        }
    }


    override fun getLayoutResourceId(): Int {

        // This also sets adCity, which initData and the click handler rely on, so it must run
        // before them. The customer's city is used only when it contains 东宝; otherwise the saved
        // station name is used.
        userStaInfo = SpUtil.getUserStaInfo(context)
        val customerBean = SpUtil.getCustomerBean(context)
        if (!TextUtils.isEmpty(userStaInfo)) {
            var staInfoBean = Gson().fromJson(userStaInfo, StaInfoBean::class.java)
            if (customerBean != null) {
                if (customerBean.city.contains("东宝")) {
                    adCity = customerBean.city
                } else {
                    adCity = staInfoBean.name
                }
            } else {
                adCity = staInfoBean.name
            }
        }
        // If no station info is saved, adCity keeps its initial value and the fragment_wh_new
        // layout is chosen.
        if (adCity!!.contains("东宝")) {
            return R.layout.fragment_db_new
        } else {
            return R.layout.fragment_wh_new
        }
    }

    override fun initData() {
        mContext = context

        swiperefreshlayout!!.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light)
        // Pulling to refresh only reruns initLocation; the menu list is not rebuilt.
        swiperefreshlayout!!.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            initLocation()
        })
        var str = SpUtil.getModel(context)
        modelList = mutableListOf()
        if (!TextUtils.isEmpty(str)) {
            var models: List<ModelBean>? = Gson().fromJson(str, object : TypeToken<List<ModelBean>>() {}.type)
            // A saved string that parses to null throws here.
            modelList = models!!.toMutableList()
            // menus are ordered by their sort value
            modelList.sortWith(object : Comparator<ModelBean> {
                override fun compare(o1: ModelBean, o2: ModelBean): Int = o1.sort.compareTo(o2.sort)
            })
        } else {
            // default menu when no menu has been saved yet
            var modelStr: String = "[{\"children\":[{\"children\":[],\"icon\":\"/icon/SURF.png\",\"id\":61,\"name\":\"实况监测\",\"path\":\"dec_surf\",\"pid\":60,\"sort\":1},{\"children\":[],\"icon\":\"/icon/rada.png\",\"id\":65,\"name\":\"雷达\",\"path\":\"dec_rada\",\"pid\":60,\"sort\":3},{\"children\":[],\"icon\":\"/icon/SATE.png\",\"id\":66,\"name\":\"卫星云图\",\"path\":\"dec_sate\",\"pid\":60,\"sort\":4},{\"children\":[],\"icon\":\"/icon/light.png\",\"id\":230,\"name\":\"闪电定位\",\"path\":\"light\",\"pid\":60,\"sort\":5}],\"count\":0,\"id\":60,\"name\":\"实况监测\",\"path\":\"dec_live\",\"pid\":0,\"sort\":1},{\"children\":[],\"count\":0,\"id\":602,\"name\":\"预警信息\",\"path\":\"dec_warn\",\"pid\":0,\"sort\":2},{\"children\":[{\"children\":[],\"icon\":\"/icon/wuhan/tqyb/1.png\",\"id\":500,\"name\":\"每日预报\",\"path\":\"forecast3\",\"pid\":603,\"sort\":1},{\"children\":[],\"icon\":\"/icon/gridforecast.png\",\"id\":499,\"name\":\"格点预报\",\"path\":\"gridforecast\",\"pid\":603,\"sort\":2}],\"count\":0,\"icon\":\"\",\"id\":603,\"name\":\"智能预报\",\"path\":\"dec_forecast\",\"pid\":0,\"sort\":3},{\"children\":[{\"children\":[],\"icon\":\"/icon/wuhan/jcfw/1.png\",\"id\":509,\"name\":\"天气简报\",\"path\":\"forecastsummary\",\"pid\":604,\"sort\":2},{\"children\":[],\"icon\":\"/icon/dmimib.png\",\"id\":510,\"name\":\"重大气象信息专报\",\"path\":\"dec_dmimib\",\"pid\":604,\"sort\":3},{\"children\":[],\"icon\":\"/icon/wuhan/jcfw/5.png\",\"id\":511,\"name\":\"天气实况通报\",\"path\":\"livereport\",\"pid\":604,\"sort\":4},{\"children\":[],\"icon\":\"/icon/specialforecast.png\",\"id\":513,\"name\":\"专题气象服务\",\"path\":\"specialforecast\",\"pid\":604,\"sort\":6},{\"children\":[],\"icon\":\"/icon/wuhan/jcfw/2.png\",\"id\":514,\"name\":\"专项气象服务\",\"path\":\"specialforecast1\",\"pid\":604,\"sort\":7}],\"count\":0,\"id\":604,\"name\":\"决策服务\",\"path\":\"dec_decision\",\"pid\":0,\"sort\":4},{\"children\":[],\"count\":0,\"id\":609,\"name\":\"气象科普\",\"path\":\"polularscience\",\"pid\":0,\"sort\":9}]"
            var models: List<ModelBean>? = Gson().fromJson(modelStr, object : TypeToken<List<ModelBean>>() {}.type)
            modelList = models?.toMutableList()!!
            modelList.sortWith(object : Comparator<ModelBean> {
                override fun compare(o1: ModelBean, o2: ModelBean): Int = o1.sort.compareTo(o2.sort)
            })
        }

        // The span count equals the number of top-level menus, so they all sit in one row. The
        // default list has 5 top-level entries, giving 5 columns. An empty list still gets one
        // column, because GridLayoutManager rejects a span count of 0.
        rvMenu!!.layoutManager = GridLayoutManager(getContext(), maxOf(1, modelList.size))
        var style = SpUtil.getStyle(context)
        // Stays -1 unless style is 0 or 1, which gives dark grey.
        var color: Int = -1
        if (style == 0 || style == 1) {
            color = Color.parseColor("#333333")
        }

        adapter = EZMainMenuAdapter(modelList, getContext(), menuDrawables, adCity, color)
        adapter.setOnItemClickListener { position ->
            if (SpUtil.isLogin(context)) {
                var modelBean: ModelBean = modelList.get(position)

                if (SpUtil.isLogin(context)) {
                    // Each click adds one to the menu's count. The whole list is then saved, in
                    // its sorted order, under the current user's id.
                    modelBean.count = modelBean.count + 1
                    modelList.set(position, modelBean)
                    str = Gson().toJson(modelList)
                    SpUtil.saveModelUser(context, str, SpUtil.getUserId(context))
                }
                if (adCity.equals("鄂州") && modelBean.path.equals("dec_decision_new") || adCity.equals("郧西") && modelBean.path.equals("dec_decision_new")
                        || adCity.equals("东宝区") && modelBean.path.equals("dec_decision_new")|| adCity.equals("荆门") && modelBean.path.equals("dec_decision_new")) {

                    var intent: Intent = Intent(context, WHCommonProductNewActivity::class.java)
                    // Every name is prefixed with a comma, so children A and B give ",A,B".
                    var child: String = ""
                    for (childBean in modelBean.children) {
                        child += "," + childBean.name
                    }

                    // Opening the product stores it and hides the adapter's marker.
                    if (!TextUtils.isEmpty(product)) {
                        SpUtil.setProduct(context, product)
                        adapter.isShow(false)
                    }
                    intent.putExtra("child", child)
                    // Any city containing 东宝 is collapsed to "东宝". For example, "东宝区" with a menu
                    // named "决策服务" gives "东宝_决策服务".
                    intent.putExtra("category", (if (adCity!!.contains("东宝")) "东宝" else adCity) + "_" + modelBean.name)
                    intent.putExtra("title", modelBean.name)
                    requireContext().startActivity(intent)
                } else if (adCity.equals("鄂州") && modelBean.path.equals("polularscience")) {
                    var intent: Intent = Intent(context, WHWorkKnowledgeActivity::class.java)
                    intent.putExtra("catagory", "qxkp-wh")
                    requireContext().startActivity(intent)
                } else if (adCity.equals("鄂州") && modelBean.path.equals("dec_live_new") || adCity.equals("郧西") && modelBean.path.equals("dec_live_new") || adCity.equals("东宝区") && modelBean.path.equals("dec_live_new")|| adCity.equals("荆门") && modelBean.path.equals("dec_live_new")) {
                    var intent: Intent = Intent(context, WHAutoActivity::class.java)
                    requireContext().startActivity(intent)
                } else if (adCity.equals("鄂州") && modelBean.path.equals("dec_forecast_new") || adCity.equals("郧西") && modelBean.path.equals("dec_forecast_new")
                        || adCity.equals("东宝区") && modelBean.path.equals("dec_forecast_new")|| adCity.equals("荆门") && modelBean.path.equals("dec_forecast_new")) {
                    var intent: Intent = Intent(context, WHGridForecastNewActivity::class.java)
                    requireContext().startActivity(intent)
                } else if (modelBean.children.size < 1) {
                    // Only warning menus in 东宝 with a pending productWarn store it and hide the
                    // warning marker.
                    if (modelBean.path.contains("dec_warn_new") && adCity!!.contains("东宝") &&!TextUtils.isEmpty(productWarn)) {
                        SpUtil.setProductWarn(context, productWarn)
                        adapter.isShowWarn(false)
                    }
                    // Menus without children are started by their path.
                    StartUtil.start("", modelBean.name, adCity, context, modelBean.path)
                } else {
                    var intent: Intent = Intent(context, HdMenuActivity::class.java)
                    intent.putExtra("name", modelBean.name).apply { }
                    // Gson builds List fields as ArrayList, so this cast holds for lists parsed
                    // here. putExtra needs the concrete ArrayList type.
                    var list: ArrayList<ChildrenBean> = modelBean.children as ArrayList<ChildrenBean>
                    intent.putExtra("children", list).apply { }
                    startActivity(intent)
                }
            } else {
                var intent: Intent = Intent(context, LoginActivity::class.java)
                startActivity(intent)
            }
        }

        var isLogin = SpUtil.isLogin(context)
        Log.e("test", "city" + adCity)
        // each city requests its own decision service products
        if (adCity.equals("鄂州") || !isLogin) {
            rvMenu!!.adapter = adapter
            requestDataList("重大气象信息专报,天气周报,雨情快报,专题气象服务,水产气象服务,气候趋势预测", "鄂州_决策服务")
        } else if (adCity.equals("郧西") || !isLogin) {
            rvMenu!!.adapter = adapter
            requestDataList("重大气象信息专报,雨情快报,天气旬报,三农气象服务周报,农事预报", "郧西_决策服务")
        } else if (adCity!!.contains("东宝") || !isLogin) {
            // The pressure and visibility rows are hidden only for 东宝.
            requireView().findViewById<LinearLayout>(R.id.ll_press).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_vis).visibility = View.GONE
            rvMenu!!.adapter = adapter
            requestDataList("重大气象信息专报,雨情快报,天气旬报,三农气象服务周报,农事预报", "东宝_决策服务")
            // 东宝 also requests warning products, which drive the warning marker.
            requestDataList("预警信息", "东宝_预警信息")
        } else if (adCity!!.contains("荆门") || !isLogin) {
            rvMenu!!.adapter = adapter
            // 荆门 reuses the 东宝 category key.
            requestDataList("重大气象信息专报,雨情快报,天气旬报,三农气象服务周报,农事预报", "东宝_决策服务")
        }

        requestHistory()

    }

    override fun requestLayout(): Int {
        return R.layout.fragment_main_new
    }


    private fun requestHistory() {
        findLastServer(null)
    }

    private fun findLastServer(dataList: List<HistoryMonthday.Data>?) {
        var call: Call<LastServer>

        // adCity picks the service name and product kinds to query. Any other value, including the
        // initial empty string, takes the last branch and queries the 荆门 service with two kinds.
        if (adCity.equals("鄂州")) {
            call = Services.getForecastService().findLastServer(
                "鄂州_决策服务", "重大气象信息专报,专题气象服务,气候趋势预测"
            )
        } else if (adCity.equals("郧西")) {
            call = Services.getForecastService().findLastServer(
                "郧西_决策服务", "重大气象信息专报,专题气象服务,专项气象服务"
            )
        } else if (adCity.equals("荆门")) {
            call = Services.getForecastService().findLastServer(
                "荆门_决策服务", "气象信息专报,雨情快报,专题气象服务"
            )
        } else {
            call = Services.getForecastService().findLastServer(
                "荆门_决策服务", "重大气象信息专报,专题气象服务"
            )
        }
        Log.e("test", call.request().url().toString())

        call.enqueue(object : DefaultCallBack<LastServer>() {
            override fun onSuccess(result: LastServer?) {
                // Any exception in this block, including a null result hitting !!, is dropped, and
                // the notice strip is hidden.
                try {
                    Log.e("test", "首页气象服务$result")
                    data1 = result!!.data
                    // && binds tighter than ||, so the notice shows when either the history list
                    // or the server list is non-empty. data1 and result.data are the same list
                    // here.
                    if (dataList != null && dataList.isNotEmpty() || data1 != null && result.data.isNotEmpty()) {
                        var i = SpUtil.getStyle(this@EZhouFragmentNew.context)
                        // Styles 0 and 1 get dark grey text. Every other style gets -1, which is
                        // opaque white as an ARGB int.
                        val color = if (i == 0 || i == 1) Color.parseColor("#333333") else -1
                        warnView!!.addNotice(
                            color,
                            dataList,
                            data1
                        )
                        warnView!!.setOnNoticeClickListener(OnSuccessNoticeListener(this@EZhouFragmentNew))
                        warnView!!.startFlipping()

                    } else {
                        ll_notice!!.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    ll_notice?.visibility = View.GONE
                }

            }

            override fun onFail(call: Call<LastServer>?, t: Throwable?) {
                Log.e("test", "首页气象服务" + t!!.message)
                // Without server data, the notice shows only when the history list has entries.
                // Otherwise the notice strip is hidden.
                if (dataList != null && dataList.isNotEmpty()) {
                    var i = SpUtil.getStyle(this@EZhouFragmentNew.context)
                    val color = if (i == 0 || i == 1) Color.parseColor("#333333") else -1
                    warnView!!.addNotice(color, dataList, null)
                    warnView!!.setOnNoticeClickListener(OnFailNoticeListener(this@EZhouFragmentNew))
                    warnView!!.startFlipping()
                } else {
                    ll_notice!!.visibility = View.GONE
                }
            }
        })

    }


    fun requestDataList(name: String, catalog: String) {
        val call = Services.getDocumentService().productListNew1(name, catalog)
        Log.e("test", call.request().url().toString())

        // The catalog goes to the callback so the response can be matched to the list it was
        // requested for.
        call.enqueue(ProductListCallBack(catalog, this))
    }


    /**
     * Both warn paths open the same map screen. A path not listed here does nothing.
     */
    fun checkModel(path: String) {
        when (path) {


            "dec_warnsign" -> {
                startActivity(Intent(context, MapMetroWarnActivity::class.java))
            }
            "dec_warn" -> {
                context!!.startActivity(
                    Intent(
                        context,
                        MapMetroWarnActivity::class.java
                    )
                )
            }
            "science" -> {
                val intent = Intent(context, WorkKnowledgeActivity::class.java)
                intent.putExtra("catagory", "qxkp")
                intent.putExtra("title", "气象科普")
                startActivity(intent)
            }


        }
    }


    private fun initLocation() {
        try {
            var location = LocationCache.getLocationCity()
            if (location != null) {
                // adCode and cityName are set before the requests below start.
                adCode = location!!.adCode
                cityName = location!!.cityName


                requestData(location!!.lat, location!!.lon)
                requestDayData(location!!.lat, location!!.lon)
                // requestHistory chooses its query from adCity, not from cityName.
                requestHistory()
                tvAddress!!.text = location!!.cityName
                Log.e("test", "结束刷新" + location!!.adCode)
                // The refresh indicator stops as soon as the requests are queued, not when their
                // responses arrive.
                swiperefreshlayout!!.isRefreshing = false
            } else {
                showToast("网络异常,刷新数据失败")
                swiperefreshlayout!!.isRefreshing = false
            }
        } catch (e: Exception) {

        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun setListener() {
        // Location loading starts before any click listeners are attached.
        initLocation()
        tv_notic!!.setOnClickListener {
            val intent = Intent(this.context, WHCommonProductActivity::class.java)
            if (adCity.equals("鄂州")) {
                intent.putExtra("child", "天气日报")
                intent.putExtra("category", "鄂州_天气预报")
                intent.putExtra("title", "天气日报")
            } else if (adCity.equals("郧西")) {
                intent.putExtra("child", "短期指导预报")
                intent.putExtra("category", "郧西_天气预报")
                intent.putExtra("title", "短期指导预报")
            } else if (adCity!!.contains("东宝")) {
                intent.putExtra("child", "短期预报")
                intent.putExtra("category", "东宝_天气预报")
                intent.putExtra("title", "短期预报")
            } else if (adCity!!.contains("荆门")) {
                intent.putExtra("child", "短期预报")
                intent.putExtra("category", "荆门_天气预报")
                intent.putExtra("title", "短期预报")
            }
            startActivity(intent)
        }

        tvAddress!!.setOnClickListener {
        }



        // modeStatus true means the menu is showing. A click hides it and shows the "open" icon,
        // and the next click reverses both.
        check_mode!!.setOnClickListener {
            if (modeStatus) {
                rvMenu!!.visibility = View.GONE
                // Styles 0 and 1 share the white icons. A style outside 0..3 leaves the icon
                // unchanged.
                when (indexStyle) {
                    3 -> {
                        check_mode!!.setImageDrawable(
                            resources.getDrawable(
                                R.mipmap.ic_black_mode_open
                            )
                        )
                    }
                    2 -> {
                        check_mode!!.setImageDrawable(
                            resources.getDrawable(
                                R.mipmap.ic_dark_blue_mode_open
                            )
                        )
                    }
                    1 -> {
                        check_mode!!.setImageDrawable(
                            resources.getDrawable(
                                R.mipmap.ic_white_mode_open
                            )
                        )
                    }
                    0 -> {
                        check_mode!!.setImageDrawable(
                            resources.getDrawable(
                                R.mipmap.ic_white_mode_open
                            )
                        )
                    }
                }
            } else {
                rvMenu!!.visibility = View.VISIBLE

                when (indexStyle) {
                    3 -> {
                        check_mode!!.setImageDrawable(
                            resources.getDrawable(
                                R.mipmap.ic_black_mode_close
                            )
                        )
                    }
                    2 -> {
                        check_mode!!.setImageDrawable(
                            resources.getDrawable(
                                R.mipmap.ic_dark_blue_mode_close
                            )
                        )
                    }
                    1 -> {
                        check_mode!!.setImageDrawable(
                            resources.getDrawable(
                                R.mipmap.ic_white_mode_close
                            )
                        )
                    }
                    0 -> {
                        check_mode!!.setImageDrawable(
                            resources.getDrawable(
                                R.mipmap.ic_white_mode_close
                            )
                        )
                    }
                }
            }
            // The flag flips only after the icon and visibility match the old state.
            modeStatus = !modeStatus
        }

        style_mode!!.setOnClickListener {

            var builder = AlertDialog.Builder(context);
            var view = LayoutInflater.from(context).inflate(R.layout.dialog_style_item, null);
            builder.setView(view)
            var rb_wh_style_1 = view.findViewById(R.id.rb_wh_style_1) as RadioButton
            var rb_wh_style_2 = view.findViewById(R.id.rb_wh_style_2) as RadioButton
            var rb_wh_style_3 = view.findViewById(R.id.rb_wh_style_3) as RadioButton
            var rb_wh_style_4 = view.findViewById(R.id.rb_wh_style_4) as RadioButton
            var dialog = builder.create()
            dialog.show()

            // The stored style is read after the dialog is shown, and the matching button is
            // checked. Styles 0..3 map to buttons 1..4; any other value leaves all buttons
            // unchecked.
            var indexx = SpUtil.getStyle(this.context)
            when (indexx) {
                0 -> {
                    rb_wh_style_1.isChecked = true
                }
                1 -> {
                    rb_wh_style_2.isChecked = true
                }
                2 -> {
                    rb_wh_style_3.isChecked = true
                }
                3 -> {
                    rb_wh_style_4.isChecked = true
                }
            }
            rb_wh_style_1.setOnClickListener {
                dialog.dismiss()
                // Once the style is saved, the host activity is rebuilt so the new style is
                // applied.
                SpUtil.saveStyle(this.context, 0)


                // The registered PeoplePageActivity is reused if one exists. Otherwise the manager
                // creates one from this context.
                var activity: PeoplePageActivity? = PeoplePageActivityManager.getInstance().getPeoplePageActivity()
                if (activity == null) {
                    activity = PeoplePageActivityManager.getInstance().reCreatePeoplePageActivity(context)
                }
                // The index given to plus is the same one just saved.
                activity!!.plus(0)
                // The activity is finished, then recreated, then registered again. Later style
                // changes find it through the manager.
                activity!!.finish()
                if (activity != null) {
                    (activity as PeoplePageActivity).recreate()
                    PeoplePageActivityManager.getInstance().setPeoplePageActivity(activity);
                }

            }
            rb_wh_style_2.setOnClickListener {
                // Here the style is saved before the dialog is dismissed. The other buttons
                // dismiss first, but both steps always run before the activity is rebuilt.
                SpUtil.saveStyle(this.context, 1)
                dialog.dismiss()
                var activity: PeoplePageActivity? = PeoplePageActivityManager.getInstance().getPeoplePageActivity()
                if (activity == null) {
                    activity = PeoplePageActivityManager.getInstance().reCreatePeoplePageActivity(context)
                }
                activity!!.plus(1)
                activity!!.finish()
                if (activity != null) {
                    (activity as PeoplePageActivity).recreate()
                    PeoplePageActivityManager.getInstance().setPeoplePageActivity(activity);
                }
            }
            rb_wh_style_3.setOnClickListener {
                dialog.dismiss()
                SpUtil.saveStyle(this.context, 2)

                var activity: PeoplePageActivity? = PeoplePageActivityManager.getInstance().getPeoplePageActivity()
                if (activity == null) {
                    activity = PeoplePageActivityManager.getInstance().reCreatePeoplePageActivity(context)
                }
                activity!!.plus(2)
                activity!!.finish()
                if (activity != null) {
                    (activity as PeoplePageActivity).recreate()
                    PeoplePageActivityManager.getInstance().setPeoplePageActivity(activity);
                }
            }
            rb_wh_style_4.setOnClickListener {
                dialog.dismiss()

                SpUtil.saveStyle(this.context, 3)


                var activity: PeoplePageActivity? = PeoplePageActivityManager.getInstance().getPeoplePageActivity()
                if (activity == null) {
                    activity = PeoplePageActivityManager.getInstance().reCreatePeoplePageActivity(context)
                }
                activity!!.plus(3)
                activity!!.finish()
                if (activity != null) {
                    (activity as PeoplePageActivity).recreate()
                    PeoplePageActivityManager.getInstance().setPeoplePageActivity(activity);
                }
            }
        }

        user_detail!!.setOnClickListener {

        }

    }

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

    override fun initView() {
        super.initView()
        swiperefreshlayout = `$`(R.id.swiperefreshlayout) as SwipeRefreshLayout?
        iv_left = `$`(R.id.iv_left) as ImageView
        station_name = `$`(R.id.station_name) as TextView
        iv_right = `$`(R.id.iv_right) as ImageView
        divider = `$`(R.id.divider) as ImageView
        tv_1 = `$`(R.id.tv_1) as TextView
        iv_1 = `$`(R.id.iv_1) as ImageView?
        tv_2 = `$`(R.id.tv_2) as TextView
        tv_3 = `$`(R.id.tv_3) as TextView
        iv_2 = `$`(R.id.iv_2) as ImageView?
        tv_4 = `$`(R.id.tv_4) as TextView
        tv_5 = `$`(R.id.tv_5) as TextView
        iv_3 = `$`(R.id.iv_3) as ImageView?
        tv_6 = `$`(R.id.tv_6) as TextView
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
        tv_warn_num = `$`(R.id.tv_warn_num) as TextView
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
        rl_warn = `$`(R.id.rl_warn) as RadiusLinearLayout
        check_mode = `$`(R.id.check_mode) as ImageView?
        user_detail = `$`(R.id.user_detail) as ImageView?
        rv_warn = `$`(R.id.rv_warn) as RecyclerView
        style_mode = `$`(R.id.style_mode) as ImageView?
        no_warn = `$`(R.id.no_warn) as ImageView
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
                        rv_week_weather.setData(dayList, arr[indexStyle])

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
                            if(currentWeather!=null){
                                //加上相差时间
                                firstTime=currentWeather!!.dt+28800000L
                                var firstSdfTime= DateUtils.format(firstTime,"yyyy-MM-dd HH")
                                var listFirstSdfTime= DateUtils.format(firstItem.dt,"yyyy-MM-dd HH")
                                if(firstSdfTime==listFirstSdfTime){
                                    if(currentWeather!!.main!=null){
                                        firstItem.temperature=""+currentWeather!!.main.temperature
                                    }
                                    if(currentWeather!!.weather!=null){
                                        val weatherCode=currentWeather!!.weather.weatherCode
                                        if(!TextUtils.isEmpty(weatherCode)) {
                                            // A non-numeric code makes toInt throw, which aborts
                                            // the whole update including the chart.
                                            firstItem.weatherCode = weatherCode.toDouble().toInt()
                                        }
                                    }
                                }
                            }

                            // Styles 0 and 1 use dark grey text; any other style uses light text.
                            hour_view!!.setData(
                                Color.parseColor("#00E0FF"),
                                Color.parseColor(
                                    if (indexStyle == 0 || indexStyle == 1) "#696969" else "#CCCCCC"
                                ),
                                Color.parseColor(
                                    if (indexStyle == 0 || indexStyle == 1) "#333333" else "#FFFFFF"
                                ),
                                hourList
                            )
                            indexHorizontalScrollView!!.invalidate()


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
                    callWarn.enqueue(WarnListCallBack(this@EZhouFragmentNew))
                } catch (e: Exception) {

                }

            }
        })

        // 获取预报
        if (!TextUtils.isEmpty(userStaInfo)) {
            // The forecast uses a separate OkHttp client with the station name parsed from
            // userStaInfo. The body is handed to handler because OkHttp runs this callback off the
            // main thread.
            val url = RetrofitUtil.host + "api/forecast/dailyMsg?city=${Gson().fromJson(userStaInfo, StaInfoBean::class.java).name}"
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

    private  fun setHistory() {
        // Does nothing until the entity is set. indexStyle 0 and 1 use the light palette and all
        // other values use the dark palette.
        if(staHistoryTodayExtreEntity != null) {
            when(indexStyle){
                0, 1 ->{
                    iv_left.setImageDrawable(resources.getDrawable(R.mipmap.ic_wh_home_left_sky))
                    station_name.text = "${staHistoryTodayExtreEntity!!.stationName}站"+"今日历史极值"
                    station_name.setTextColor(Color.parseColor("#333333"))
                    iv_right.setImageDrawable(resources.getDrawable(R.mipmap.ic_wh_right_sky))
                    divider.setImageDrawable(resources.getDrawable(R.mipmap.ic_home_divider_sky))
                    tv_1.setTextColor(Color.parseColor("#333333"))
                    tv_2.setTextColor(Color.parseColor("#FF6161"))
                    tv_2.text = "${staHistoryTodayExtreEntity!!.tmax}℃\n${staHistoryTodayExtreEntity!!.tmaxYear}年"
                    tv_3.setTextColor(Color.parseColor("#333333"))
                    tv_4.setTextColor(Color.parseColor("#29A5FF"))
                    tv_4.text = "${staHistoryTodayExtreEntity!!.tmin}℃\n${staHistoryTodayExtreEntity!!.tminYear}年"
                    tv_5.setTextColor(Color.parseColor("#333333"))
                    tv_6.setTextColor(Color.parseColor("#00CCBE"))
                    tv_6.text = "${staHistoryTodayExtreEntity!!.r2020}mm\n${staHistoryTodayExtreEntity!!.r2020Year}年"
                }else -> {
                    iv_left.setImageDrawable(resources.getDrawable(R.mipmap.ic_wh_home_left_dark))
                    station_name.text = "${staHistoryTodayExtreEntity!!.stationName}站"+"今日历史极值"
                    station_name.setTextColor(Color.WHITE)
                    iv_right.setImageDrawable(resources.getDrawable(R.mipmap.ic_wh_right_dark))
                    divider.setImageDrawable(resources.getDrawable(R.mipmap.ic_home_divider_dark))
                    tv_1.setTextColor(Color.WHITE)
                    tv_2.setTextColor(Color.parseColor("#FF8181"))
                    tv_2.text = "${staHistoryTodayExtreEntity!!.tmax}℃\n${staHistoryTodayExtreEntity!!.tmaxYear}年"
                    tv_3.setTextColor(Color.WHITE)
                    tv_4.setTextColor(Color.parseColor("#29A5FF"))
                    tv_4.text = "${staHistoryTodayExtreEntity!!.tmin}℃\n${staHistoryTodayExtreEntity!!.tminYear}年"
                    tv_5.setTextColor(Color.WHITE)
                    tv_6.setTextColor(Color.parseColor("#00CCBE"))
                    tv_6.text = "${staHistoryTodayExtreEntity!!.r2020}mm\n${staHistoryTodayExtreEntity!!.r2020Year}年"

                }
            }
        }
    }


    fun autoSplitText(tv: TextView): CharSequence {
        val oldText = tv.text //控件中的文本，可能带样式
        val rawText = tv.text.toString() //原始文本
        val tvPaint = tv.paint //paint，包含字体等信息
        // Usable width excludes horizontal padding. For width 300 with padding 10 and 10, lines
        // wrap at 280 px.
        val tvWidth = (tv.width - tv.paddingLeft - tv.paddingRight).toFloat()

        // 将原始文本按行拆分
        var rawTextLines = rawText.replace("\r".toRegex(), "").split("\n").toTypedArray()
        val sbNewText = StringBuilder()
        for (rawTextLine in rawTextLines) {
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                // 如果整行宽度在控件可用宽度之内，就不处理了
                sbNewText.append(rawTextLine)
            } else {
                // 如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                var lineWidth = 0f
                var cnt = 0
                while (cnt != rawTextLine.length) {
                    val ch = rawTextLine[cnt]
                    val chWidth = tvPaint.measureText(ch.toString())
                    lineWidth += chWidth
                    // The first character of a line is always kept even if it alone exceeds the
                    // width, so a too-narrow or not-yet-measured view (width 0) gives one
                    // character per line instead of looping forever.
                    if (lineWidth <= tvWidth || lineWidth == chWidth) {
                        // 单个字符就超过可用宽度时也放在本行，避免反复换行
                        sbNewText.append(ch)
                    } else {
                        sbNewText.append("\n")
                        lineWidth = 0f
                        // Steps back so the character that overflowed is measured again as the
                        // first one of the new line.
                        --cnt
                    }
                    ++cnt
                }
            }
            // Every source line gets a trailing break. split always returns at least one element,
            // so the builder is never empty when the last break is removed below.
            sbNewText.append("\n")
        }

        // 把结尾多余的\n去掉
        if (!rawText.endsWith("\n")) {
            // Drops the break added after the final line unless the source text itself ended with
            // one.
            sbNewText.deleteCharAt(sbNewText.length - 1)
        }
        var newText: CharSequence = sbNewText
        // Styled text is copied as a span builder and breaks are inserted into it, so the original
        // styles are kept rather than returning the plain builder.
        if (oldText is Spanned) {
            val newSpannable = SpannableStringBuilder(oldText)
            var idx = 0
            if (newText.toString().contains("\n")) {
                rawTextLines = newText.toString().split("\n").toTypedArray()
                for (i in rawTextLines.indices) {
                    if (i == rawTextLines.size - 1) {
                        break
                    }
                    idx += rawTextLines[i].length + (if (i == 0) 0 else 1)
                    newSpannable.insert(idx, "\n")
                }
            }
            newText = newSpannable
        }
        return newText
    }

    fun getWarnsNew(): MutableList<MetroWarnReponse> {
        return warnsNew
    }

    /**
     * warnList must be non-null, because the !! throws otherwise. warnsNew is replaced by a copy
     * of its items, and getWarnsNew exposes that same list.
     */
    fun addTopMap(warnList: List<MetroWarnReponse>?){
        warnsNew.clear()
        for(w in warnList!!){
            warnsNew.add(w)
        }
        if(warnList!!.size > 0) {
            if (warnsNew.isEmpty()) {
                rl_warn.visibility = View.GONE
                tv_warn_num.text = "（0条）"
                no_warn.setImageDrawable(resources.getDrawable(if (indexStyle == 0 || indexStyle == 1) R.mipmap.ic_no_warn_sky else R.mipmap.ic_no_warn_dark))
                no_warn.visibility = View.VISIBLE
                rv_warn.visibility = View.GONE
            } else {
                // When adCity contains 东宝, the warning views are left as they were and only
                // warnsNew is updated.
                if(!adCity.contains("东宝")){//东宝以外的市区县显示预警列表
                    no_warn.visibility = View.GONE
                    rv_warn.visibility = View.VISIBLE
                    rl_warn.visibility = View.VISIBLE
                    tv_warn_num.text = "（${warnsNew.size}条）"
                    rv_warn.adapter = WarnAdapter(mContext, warnsNew)
                }
            }
        }else{
            no_warn.setImageDrawable(resources.getDrawable(if (indexStyle == 0 || indexStyle == 1) R.mipmap.ic_no_warn_sky else R.mipmap.ic_no_warn_dark))
            no_warn.visibility = View.VISIBLE
            rv_warn.visibility = View.GONE
            tv_warn_num.text = "（0条）"
        }
    }

    override fun onClick(v: View?) {
    }
}
