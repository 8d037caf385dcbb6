/*
 * Shows weather-station statistics for one area. A tab group picks precipitation, temperature or
 * wind, and a second radio group picks the window or variant. The result comes back as an HTML
 * summary, rain-amount bucket counts, a color map image and a station list. Each sub-option
 * listener copies entries from parallel lists into shared fields (element, elementName,
 * elementUnit, hour, elementMethod, preNumTime) and calls requestData, which reads the time range
 * from the tv_time and tv_hour labels and enqueues a MonitorService call; onSuccess reads the same
 * fields and the checked buttons to decide what to render. The area and station filter are fixed
 * in onCreate, and the listeners must be registered before initData checks the first buttons,
 * since that check triggers the first request.
 */
package com.fensarel.nwapp_ds.wh

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.fensarel.nwapp_ds.R
import com.fensarel.nwapp_ds.bean.response.StatisticData
import com.fensarel.nwapp_ds.bean.user.CustomerBean
import com.fensarel.nwapp_ds.bean.user.StaInfoBean
import com.fensarel.nwapp_ds.ezhou.StatisticsAdapter
import com.fensarel.nwapp_ds.live.traffic.dialog.AutoStationTimeDialog
import com.fensarel.nwapp_ds.net.DefaultCallBack
import com.fensarel.nwapp_ds.net.RetrofitUtil
import com.fensarel.nwapp_ds.net.api.MonitorService
import com.fensarel.nwapp_ds.util.DateUtils
import com.fensarel.nwapp_ds.util.SpUtil
import com.fensarel.nwapp_ds.util.Utils
import com.fensarel.nwapp_ds.view.LoadingView
import java.math.BigDecimal
import java.math.RoundingMode
import retrofit2.Call

/**
 * Activity whose fields hold the request state shared by the radio-group listeners, requestData
 * and its response callback.
 */
class StatisticsActivity : AppCompatActivity() {
    /**
     * Created in initView and dereferenced with !! in requestData and onComplete, so no request
     * may start before initView has run; showLoading in requestData is paired with dismiss in
     * onComplete.
     */
    var promptDialog: LoadingView? = null
    /**
     * JSON of a StaInfoBean read from SpUtil; when it is empty or null, adCity is not derived from
     * it and keeps the intent value or "".
     */
    private var userStaInfo: String?=null
    /**
     * Maps an area name, the value of adCity, to the short code sent as the second argument of
     * getStatisticData. An adCity that isn't a key, including "", gives null from get, and that
     * null is passed to the service unchanged.
     */
    private lateinit var areaMap: MutableMap<String, String>
    /**
     * Maps the same area names to the administrative code sent as the eighth argument; "长江流域" maps
     * to two codes joined by a comma, so the service receives both in one string.
     */
    private lateinit var adminMap: MutableMap<String, String>
    /**
     * Key for both maps, holding the same values as "鄂州", so either spelling of the area name
     * resolves to "ez" and "4207".
     */
    val areaName = "鄂州市"//默认为鄂州市
    /**
     * Comma-separated station types sent with every request; onCreate narrows it to "1" when the
     * intent names a specific area.
     */
    var stationType = "1,2,3"
    /**
     * Element code sent to the service; onSuccess also tests it with contains("pre"),
     * contains("temp") and contains("wind") to pick the list layout, so a code placed here must
     * contain one of these to get a list.
     */
    var element = ""//要素
    /**
     * Set by initData to the hour 23 hours before now, in "yyyy-MM-dd HH" form, as the default
     * start shown in tv_time.
     */
    var timeDefault = ""//时间默认
    /**
     * Set by initData to the current hour in "yyyy-MM-dd HH" form, the default end shown in
     * tv_hour.
     */
    var hourDefault = ""//截至于小时 默认

    /**
     * Display name sent with the request; the value "最低温" switches the sort argument from "DESC"
     * to "ASC".
     */
    var elementName = ""
    var elementUnit = ""
    /**
     * Window length in hours as a string, copied from preHour, windHour or tempHour; it is empty
     * for the instant-temperature option.
     */
    var hour = ""
    var default = -1
    /**
     * Aggregation keyword ("SUM", "MAX", "MIN" or empty) copied from the method list matching the
     * chosen sub-option.
     */
    var elementMethod =""

    /**
     * Window length that picks the bucket thresholds in the latest-hour precipitation path of
     * onSuccess; it starts at 1, so before any precipitation option is chosen the 1-hour
     * thresholds apply.
     */
    var preNumTime = 1
    /**
     * preTime, preNum, preTimeName, preHour and preMethod are parallel lists indexed by the child
     * position of the checked button in rg_time. Every preTime entry is the same code "pre1H", so
     * the window length travels only in hour, preNumTime and elementMethod. Example: index 2 gives
     * element "pre1H", preNumTime 6, name "过去6小时降水", hour "6", method "SUM".
     */
    val preTime = listOf<String>("pre1H","pre1H","pre1H",
        "pre1H","pre1H","pre1H")
    val preNum = listOf<Int>(1,3,6, 12, 24, 48)
    /**
     * temp, tempName, tempHour and tempMethod are parallel lists indexed by child position in
     * rg_temp. Index 0 is the instant temperature with empty hour and method; index 2 gives
     * "tempMin", "最低温", "24", "MIN", which also makes the request ask for ascending order.
     */
    val temp = listOf<String>("temperature","tempMax","tempMin")
    /**
     * wind, windName, windHour and windMethod are parallel lists for rg_wind positions 0 and 1;
     * both use "windSInstMax" and differ only by hour ("1" or "24") and method ("" or "MAX").
     */
    val wind = listOf<String>("windSInstMax","windSInstMax")
    val preTimeName = listOf<String>("过去1小时降水","过去3小时降水","过去6小时降水",
        "过去12小时降水","过去24小时降水","过去48小时降水")
    val tempName = listOf<String>("气温","最高温","最低温")
    val windName = listOf<String>("1小时极大风","24小时极大风")

    val preHour = listOf<String>("1","3","6", "12", "24", "48")
    val windHour = listOf<String>("1", "24")
    val tempHour = listOf<String>("","24","24")
    val preMethod = listOf<String>("","SUM","SUM", "SUM", "SUM", "SUM")
    val tempMethod = listOf<String>("","MAX","MIN")
    val windMethod = listOf<String>("","MAX")

    /**
     * Area name used as the key into areaMap and adminMap, sent as the first request argument and
     * written into every summary sentence. It starts as "" so the !! check in onCreate passes when
     * no station info is stored.
     */
    private var adCity: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLightStatusBar()

        // Both maps are filled before setContentView and before any listener can call requestData,
        // which looks adCity up in them.
        areaMap = HashMap<String, String>()
        areaMap[areaName] = "ez"
        areaMap["鄂州"] = "ez"
        areaMap["郧西"] = "yx"
        areaMap["东宝区"] = "db"
        areaMap["荆门"] = "jm"
        areaMap["湖北省"]="hb"
        areaMap["长江流域"] ="cjly"

        adminMap = HashMap<String, String>()
        adminMap[areaName] = "4207"
        adminMap["鄂州"] = "4207"
        adminMap["郧西"] = "420322"
        adminMap["东宝区"] = "420802"
        adminMap["荆门"] = "4208"
        adminMap["湖北省"]="420000"
        adminMap["长江流域"] ="420000,430000"

        setContentView(R.layout.activity_statistics)

        // adCity choice: with stored station info, a customer city containing "东宝" wins, otherwise
        // the station name from the JSON is used; without a stored customer the station name is
        // used directly. Without station info adCity stays "".
        userStaInfo = SpUtil.getUserStaInfo(this@StatisticsActivity)
        var gson = Gson()
        val customerBean: CustomerBean? = SpUtil.getCustomerBean(this@StatisticsActivity)
        if(!TextUtils.isEmpty(userStaInfo)){
            val staInfoBean = gson.fromJson(userStaInfo, StaInfoBean::class.java)
            if (customerBean != null){
                if(customerBean.city.contains("东宝")){
                    adCity = customerBean.city
                }else{
                    adCity = staInfoBean.name
                }
            }else{
                adCity = staInfoBean.name
            }

        }
        // For the "东宝" area the text_2 label is replaced with "排序".
        if(adCity!!.contains("东宝")){
            findViewById<TextView>(R.id.text_2).text = "排序"
        }

        val intent = intent
        // A non-empty "type" extra other than "all" overrides adCity and limits stationType to
        // "1"; initData reads the same extra to decide whether to hide the tab bar.
        var type = intent.getStringExtra("type")
        if(!TextUtils.isEmpty(type) && type != "all"){
            stationType = "1"
            adCity = type
        }
        // Order matters: initView creates promptDialog, setListener registers the radio listeners,
        // and initData then checks buttons, which fires those listeners and starts the first
        // request. With initData first, the check would run before any listener exists and no data
        // would load.
        initView(savedInstanceState)
        setListener()
        initData()
    }

    /**
     * Content drawn under the status bar, which is transparent with dark icons on API 23 and above.
     */
    private fun setLightStatusBar() {
        // On API 23 and above the light-status-bar flag turns the icons dark and the bar color is
        // set to the transparent resource; on API 21–22 only the layout flag is set, so icon color
        // and bar color are left as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.statusBarColor = resources.getColor(R.color.transparent)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    fun initView(savedInstance: Bundle?){
        // Must exist before the first check in initData, because that check reaches requestData,
        // which calls showLoading on it.
        promptDialog = LoadingView(this@StatisticsActivity)

        // Nested scrolling is turned off and the list is kept out of focus, so the RecyclerView
        // does not take scroll or focus from the surrounding layout; a vertical
        // LinearLayoutManager is set before onSuccess attaches any adapter.
        findViewById<RecyclerView>(R.id.rv).setNestedScrollingEnabled(false);
        findViewById<RecyclerView>(R.id.rv).setHasFixedSize(true);
        findViewById<RecyclerView>(R.id.rv).setFocusable(false);
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this@StatisticsActivity)

        findViewById<ImageView>(R.id.iv).layoutParams
    }

    /**
     * Fills the default time range and checks a tab, which reaches requestData through the
     * listeners set in setListener.
     */
    fun initData(){
        //默认时间
        val time = DateUtils.format(System.currentTimeMillis() - 3600 * 1000 * 23, "yyyy-MM-dd HH")
        timeDefault = time
        findViewById<TextView>(R.id.tv_time).text = "${timeDefault}:00"

        val time2 = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH")
        hourDefault = time2
        findViewById<TextView>(R.id.tv_hour).text = "${hourDefault}:00"

        // Tab choice from the "index" extra: 0 or missing checks child 1, 1 checks child 0, and
        // any other value n checks child n. n must be a valid child position of rg_tab_st, since
        // getChildAt returns null otherwise and the cast then throws.
        var index = intent.getIntExtra("index",0)
        var city = intent.getStringExtra("type")
        if(TextUtils.isEmpty(city) || city == "all"){
            if(index != 0 ){
                if(index ==1){
                    (findViewById<RadioGroup>(R.id.rg_tab_st).getChildAt(0) as RadioButton).isChecked = true
                }else{
                    (findViewById<RadioGroup>(R.id.rg_tab_st).getChildAt(index) as RadioButton).isChecked = true
                }
            }else{
                (findViewById<RadioGroup>(R.id.rg_tab_st).getChildAt(1) as RadioButton).isChecked = true
            }
        }else{
            // With a specific area the tab bar and ll_v are hidden, but child 1 is still checked
            // so its listener runs and loads data.
            findViewById<RadioGroup>(R.id.rg_tab_st).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_v).visibility = View.GONE
            (findViewById<RadioGroup>(R.id.rg_tab_st).getChildAt(1) as RadioButton).isChecked = true
        }
    }

    fun setListener(){
        findViewById<ImageView>(R.id.btn_back).setOnClickListener{
            finish()
        }

        // Shows only the sub-group of the chosen element and the matching indicator among v1, v2
        // and v3. clearCheck before checking child 0 makes the sub-group listener run even when
        // child 0 was already checked; clearCheck itself reports id -1, which the sub-group
        // listeners see as index -1 and handle without a request.
        findViewById<RadioGroup>(R.id.rg_tab_st).setOnCheckedChangeListener { group, checkedId ->
            group.indexOfChild(group.findViewById(checkedId))
            when(checkedId){
                R.id.rb_pre -> {//降水
                    findViewById<RadioGroup>(R.id.rg_time).visibility = View.VISIBLE
                    findViewById<RadioGroup>(R.id.rg_temp).visibility = View.GONE
                    findViewById<RadioGroup>(R.id.rg_wind).visibility = View.GONE
                    findViewById<View>(R.id.v1).visibility = View.VISIBLE
                    findViewById<View>(R.id.v2).visibility = View.INVISIBLE
                    findViewById<View>(R.id.v3).visibility = View.INVISIBLE
                    findViewById<RadioGroup>(R.id.rg_time).clearCheck()
                    (findViewById<RadioGroup>(R.id.rg_time).getChildAt(0) as RadioButton).isChecked = true
                }
                R.id.rb_temp -> {//气温
                    findViewById<RadioGroup>(R.id.rg_time).visibility = View.GONE
                    findViewById<RadioGroup>(R.id.rg_temp).visibility = View.VISIBLE
                    findViewById<RadioGroup>(R.id.rg_wind).visibility = View.GONE
                    findViewById<View>(R.id.v1).visibility = View.INVISIBLE
                    findViewById<View>(R.id.v2).visibility = View.INVISIBLE
                    findViewById<View>(R.id.v3).visibility = View.VISIBLE
                    findViewById<RadioGroup>(R.id.rg_temp).clearCheck()
                    (findViewById<RadioGroup>(R.id.rg_temp).getChildAt(0) as RadioButton).isChecked = true
                }
                R.id.rb_wind -> {//风力风向
                    findViewById<RadioGroup>(R.id.rg_time).visibility = View.GONE
                    findViewById<RadioGroup>(R.id.rg_temp).visibility = View.GONE
                    findViewById<RadioGroup>(R.id.rg_wind).visibility = View.VISIBLE
                    findViewById<View>(R.id.v1).visibility = View.INVISIBLE
                    findViewById<View>(R.id.v2).visibility = View.VISIBLE
                    findViewById<View>(R.id.v3).visibility = View.INVISIBLE
                    findViewById<RadioGroup>(R.id.rg_wind).clearCheck()
                    (findViewById<RadioGroup>(R.id.rg_wind).getChildAt(0) as RadioButton).isChecked = true
                }
            }
        }
        // Positions 0 to 4 copy the matching pre entries, hide ll_time and request the latest-hour
        // view at once. Position 5 shows ll_time so a start time can be picked, sets only method
        // and name, and waits for tv_query. Example: position 1 sets preNumTime 3, hour "3",
        // method "SUM".
        findViewById<RadioGroup>(R.id.rg_time).setOnCheckedChangeListener { group, checkedId ->
            val index = group.indexOfChild(group.findViewById(checkedId))
            if(index < 5){
                findViewById<LinearLayout>(R.id.ll_time).visibility = View.GONE
            }else{
                findViewById<LinearLayout>(R.id.ll_time).visibility = View.VISIBLE
            }

            if(index >= 0 && index < 5){
                element = preTime[index]
                preNumTime = preNum[index]
                elementName = preTimeName[index]
                elementUnit = "mm"
                hour =  preHour[index]
                elementMethod =  preMethod[index]

                requestData(false)
            }else if(index >= 0){
                elementMethod =  preMethod[index]
                elementName = "累计雨量"
            }else{
                elementName = "累计雨量"
            }

        }

        // Position 0, the instant value, hides ll_time; positions 1 and 2, and index -1 from
        // clearCheck, show it. Any non-negative position copies its entries and requests the
        // latest-hour view straight away.
        findViewById<RadioGroup>(R.id.rg_temp).setOnCheckedChangeListener { group, checkedId ->
            val index = group.indexOfChild(group.findViewById(checkedId))
            if(index == 0){
                findViewById<LinearLayout>(R.id.ll_time).visibility = View.GONE
            }else{
                findViewById<LinearLayout>(R.id.ll_time).visibility = View.VISIBLE
            }
            if(index >= 0){
                element = temp[index]
                elementName = tempName[index]
                elementUnit = "℃"
                elementMethod = tempMethod[index]
                hour = tempHour[index]
                requestData(false)
            }

        }

        // Only position 2 shows ll_time. Positions 0 and 1 copy their entries and request at once;
        // position 2 and index -1 only set the name "极大风", leaving element and hour from the
        // earlier choice, so position 2 loads data only through tv_query.
        findViewById<RadioGroup>(R.id.rg_wind).setOnCheckedChangeListener { group, checkedId ->
            val index = group.indexOfChild(group.findViewById(checkedId))
            if(index == 2){
                findViewById<LinearLayout>(R.id.ll_time).visibility = View.VISIBLE
            }else{
                findViewById<LinearLayout>(R.id.ll_time).visibility = View.GONE
            }
            if(index >= 0 && index < 2){
                element = wind[index]
                elementName = windName[index]
                hour = windHour[index]
                elementUnit = "m/s"
                elementMethod = windMethod[index]
                requestData(false)
            }else{
                elementName = "极大风"
            }


        }

        // Both time labels open the same dialog seeded with their current text; confirming only
        // rewrites the label, and the new time is used by the next request.
        findViewById<TextView>(R.id.tv_time).setOnClickListener {
            showTimeDialog(findViewById<TextView>(R.id.tv_time).text.toString()) { time ->
                val temtime = DateUtils.format(time, "yyyy-MM-dd HH")
                findViewById<TextView>(R.id.tv_time).text = "${temtime}:00"
            }
        }

        findViewById<TextView>(R.id.tv_hour).setOnClickListener {
            showTimeDialog(findViewById<TextView>(R.id.tv_hour).text.toString()) { time ->
                val temtime2 = DateUtils.format(time, "yyyy-MM-dd HH")
                findViewById<TextView>(R.id.tv_hour).text = "${temtime2}:00"
            }
        }
        // Requests with both start and end times; this is the only path that sends tv_time's value
        // and fills the fixed-threshold bucket counts.
        findViewById<TextView>(R.id.tv_query).setOnClickListener {
            requestData(true)
        }
    }

    /**
     * Opens AutoStationTimeDialog with the label's time as "dateTime" in its arguments and the
     * earliest selectable time set to 73 hours before now: 1000 * 3600 * 72L is 259,200,000 ms,
     * plus 3,600,000 ms for one more hour.
     */
    fun showTimeDialog(time: String, listener: AutoStationTimeDialog.OnConfirmListener) {
        val dialog = AutoStationTimeDialog()
        val dateTime = DateUtils.parseLongDate(time, "yyyy-MM-dd HH")
        val bundle = Bundle()
        bundle.putLong("dateTime", dateTime)
        dialog.arguments = bundle
        dialog.setMinTime(System.currentTimeMillis() - 1000 * 3600 * 72L  - 1000 * 3600)
        dialog.setConfirmListener(listener)
        dialog.show(supportFragmentManager, "editTimeDialog")
    }
    /**
     * query true sends the range from tv_time to tv_hour; false sends a getStatisticData call
     * without the start-time argument. Both ask for "1000" and "1" as the last arguments and
     * choose "ASC" only when elementName is "最低温".
     */
    private fun requestData(query: Boolean){
        promptDialog!!.showLoading()
        // admincode comes from the station info stored at call time and stays "" when none is
        // stored; here it only decides whether ll_statistics_pre is shown.
        var admincode = ""
        val userStaInfo = SpUtil.getUserStaInfo(this@StatisticsActivity)
        if(!TextUtils.isEmpty(userStaInfo)){
            val staInfoBean = Gson().fromJson(userStaInfo, StaInfoBean::class.java)
            admincode = staInfoBean.admincode
        }
        // Labels hold "yyyy-MM-dd HH:00" and are reformatted to "yyyy-MM-dd HH:mm:ss" for the
        // service. onSuccess captures these local copies, so it describes the times this request
        // used even if the labels change before the response.
        var startTime = findViewById<TextView>(R.id.tv_time).text.toString()
        var endTime = findViewById<TextView>(R.id.tv_hour).text.toString()
        var request :Call<StatisticData>
        if(query){
            request = RetrofitUtil.getService(MonitorService::class.java).getStatisticData(adCity,areaMap.get(adCity),stationType,element,elementName,elementUnit,hour,
                adminMap.get(adCity),
                DateUtils.reformat(startTime,"yyyy-MM-dd HH:mm","yyyy-MM-dd HH:mm:ss"),
                DateUtils.reformat(endTime,"yyyy-MM-dd HH:mm","yyyy-MM-dd HH:mm:ss"),elementMethod,
                if(elementName.equals("最低温")) "ASC" else "DESC", "1000", "1")

            // The bucket panel is shown only when admincode starts with "4208" but is not
            // "420802", the element is precipitation and adCity is neither "湖北省" nor "长江流域".
            // Example: admincode "420821" with adCity "荆门" shows it; "420802" hides it.
            if(admincode.startsWith("4208") && !admincode.equals("420802") && element.contains("pre") && adCity!= "湖北省"
                && adCity!= "长江流域"){
                findViewById<LinearLayout>(R.id.ll_statistics_pre).visibility = View.VISIBLE
            }else{
                findViewById<LinearLayout>(R.id.ll_statistics_pre).visibility = View.GONE
            }
        }else{

            // Same rule as the query branch, applied before the latest-hour request is built.
            if(admincode.startsWith("4208") && !admincode.equals("420802") && element.contains("pre") && adCity!= "湖北省"
                && adCity!= "长江流域"){
                findViewById<LinearLayout>(R.id.ll_statistics_pre).visibility = View.VISIBLE
            }else{
                findViewById<LinearLayout>(R.id.ll_statistics_pre).visibility = View.GONE
            }
            request = RetrofitUtil.getService(MonitorService::class.java).getStatisticData(adCity,areaMap.get(adCity),stationType,element,elementName,elementUnit,hour,
                adminMap.get(adCity),
                DateUtils.reformat(endTime,"yyyy-MM-dd HH:mm","yyyy-MM-dd HH:mm:ss"),
                elementMethod,
                if(elementName.equals("最低温")) "ASC" else "DESC", "1000", "1")
        }
        // Logs the full request URL with tag "test" before sending.
        val url = request.request().url().toString()
        Log.e("test", url)
        // onSuccess renders the result; onComplete removes the loading view that requestData
        // showed.
        request.enqueue(object : DefaultCallBack<StatisticData>() {
            // text starts null; any branch that does not assign it leaves it null, which clears
            // text_statistic below.
            override fun onSuccess(result: StatisticData) {
                var text:  Spanned? = null
                // The branch follows the tab checked when the response arrives, not the one
                // checked when the request was sent.
                val trim = findViewById<RadioGroup>(R.id.rg_tab_st).checkedRadioButtonId
                when(trim){
                    R.id.rb_pre ->{// 降水
                        val timeStr = DateUtils.reformat(endTime, "yyyy-MM-dd HH:mm", "MM月dd日HH时")
                        // On an empty list nothing below is updated for precipitation, so the
                        // bucket labels keep their earlier values and the summary becomes null.
                        if(!result.stationDataList.isEmpty()){
                            // The query path uses the 24-hour thresholds regardless of preNumTime.
                            if(query){
                                var statisticsEn = result.stationDataList
                                var decimal: BigDecimal? =null
                                var rang1 = 0
                                var rang2 = 0
                                var rang3 = 0
                                var rang4 = 0
                                var rang5 = 0
                                var rang6 = 0
                                for (item in statisticsEn){
                                    // Only values above zero join the sum. Building the BigDecimal
                                    // from the Float's string keeps the printed decimal, so 0.1f
                                    // adds exactly 0.1 rather than its binary expansion.
                                    if ((item.value != 0.0f) && item.value > 0.0f) {
                                        if(decimal==null){
                                            decimal = BigDecimal(item.value.toString())
                                        }else{
                                            decimal = decimal!!.add(BigDecimal(item.value.toString()))
                                        }
                                    }
                                    // Values below 0.1, including 0, fall in no bucket, so the
                                    // total shown below counts only stations with at least 0.1 mm.
                                    if (item.value >= 0.1 && item.value < 10) {
                                        rang1++
                                    } else if (item.value >= 10 && item.value < 25) {
                                        rang2++
                                    } else if (item.value >= 25 && item.value < 50) {
                                        rang3++
                                    } else if (item.value >= 50 && item.value < 100) {
                                        rang4++
                                    } else if (item.value >= 100 && item.value < 250) {
                                        rang5++
                                    } else if (item.value >= 250) {
                                        rang6++
                                    }
                                }
                                // The mean divides the positive sum by the size of the whole list,
                                // zero stations included, at one decimal with HALF_UP. Example:
                                // 12.0, 3.0, 0.0, 0.0 gives 15.0 / 4 = 3.75, shown "3.8mm". A sum
                                // of 0.1 over 4 stations rounds to 0.0 and is shown as "0mm".
                                if (decimal !=null){//渲染均值
                                    var result1 = ""+ decimal!!.divide(BigDecimal(statisticsEn.size), 1, RoundingMode.HALF_UP).toFloat()
                                    findViewById<TextView>(R.id.tv_statistics_pre2).text =(if(result1.equals("0.0")) "0" else result1)+ "mm"
                                }else{
                                    findViewById<TextView>(R.id.tv_statistics_pre2).text = "0mm"
                                }


                                // The total is the sum of the six bucket counts, not the list
                                // size.
                                findViewById<TextView>(R.id.tv_statistics_pre3).text = "${rang1+rang2+rang3+rang4+rang5+rang6}站" //总站数
                                findViewById<TextView>(R.id.tv_statistics_pre5).text = "0.1~9.9"
                                findViewById<TextView>(R.id.tv_statistics_pre11).text = "${rang1}站"
                                findViewById<TextView>(R.id.tv_statistics_pre6).text = "10~24.9"
                                findViewById<TextView>(R.id.tv_statistics_pre12).text = "${rang2}站"
                                findViewById<TextView>(R.id.tv_statistics_pre7).text = "25~49.9"
                                findViewById<TextView>(R.id.tv_statistics_pre13).text = "${rang3}站"
                                findViewById<TextView>(R.id.tv_statistics_pre8).text = "50~99.9"
                                findViewById<TextView>(R.id.tv_statistics_pre14).text = "${rang4}站"
                                findViewById<TextView>(R.id.tv_statistics_pre9).text = "100~249.9"
                                findViewById<TextView>(R.id.tv_statistics_pre15).text = "${rang5}站"
                                findViewById<TextView>(R.id.tv_statistics_pre10).text = "≥250"
                                findViewById<TextView>(R.id.tv_statistics_pre16).text = "${rang6}站"
                            }else{
                                // The latest-hour path picks thresholds by preNumTime: 24 or 48,
                                // 12, 6, 3, and any other value, which covers the 1-hour case.
                                // Example: with preNumTime 6 a station at 13.0 mm lands in rang3,
                                // labelled "13~24.9" below.
                                var statisticsEn = result.stationDataList
                                var decimal:BigDecimal?=null
                                var rang1 = 0
                                var rang2 = 0
                                var rang3 = 0
                                var rang4 = 0
                                var rang5 = 0
                                var rang6 = 0
                                for (item in statisticsEn){
                                    if ((item.value != 0.0f) && item.value > 0.0f) {
                                        if(decimal == null){
                                            decimal = BigDecimal(item.value.toString())
                                        }else{
                                            decimal = decimal!!.add(BigDecimal(item.value.toString()))
                                        }
                                    }
                                    if(preNumTime== 24 || preNumTime == 48){
                                        if(item.value >= 0.1 && item.value < 10){
                                            rang1++
                                        }else if(item.value >= 10 && item.value < 25){
                                            rang2++
                                        }else if(item.value >= 25 && item.value < 50){
                                            rang3++
                                        }else if(item.value >= 50 && item.value < 100){
                                            rang4++
                                        }else if(item.value >= 100 && item.value < 250){
                                            rang5++
                                        }else if(item.value >= 250){
                                            rang6++
                                        }
                                    }else if(preNumTime == 12){
                                        if(item.value >= 0.1 && item.value < 5){
                                            rang1++
                                        }else if(item.value >= 5 && item.value < 15){
                                            rang2++
                                        }else if(item.value >= 15 && item.value < 30){
                                            rang3++
                                        }else if(item.value >= 30 && item.value < 70){
                                            rang4++
                                        }else if(item.value >= 70 && item.value < 140){
                                            rang5++
                                        }else if(item.value >= 140){
                                            rang6++
                                        }
                                    }else if(preNumTime == 6){
                                        if(item.value >= 0.1 && item.value < 4){
                                            rang1++
                                        }else if(item.value >= 4 && item.value < 13){
                                            rang2++
                                        }else if(item.value >= 13 && item.value < 25){
                                            rang3++
                                        }else if(item.value >= 25 && item.value < 60){
                                            rang4++
                                        }else if(item.value >= 60 && item.value < 120){
                                            rang5++
                                        }else if(item.value >= 120){
                                            rang6++
                                        }
                                    }else if(preNumTime == 3){
                                        if(item.value >= 0.1 && item.value < 3){
                                            rang1++
                                        }else if(item.value >= 3 && item.value < 10){
                                            rang2++
                                        }else if(item.value >= 10 && item.value < 20){
                                            rang3++
                                        }else if(item.value >= 20 && item.value < 50){
                                            rang4++
                                        }else if(item.value >= 50 && item.value < 70){
                                            rang5++
                                        }else if(item.value >= 70){
                                            rang6++
                                        }
                                    }else{
                                        if(item.value >= 0.1 && item.value < 2){
                                            rang1++
                                        }else if(item.value >= 2 && item.value < 6){
                                            rang2++
                                        }else if(item.value >= 6 && item.value < 10){
                                            rang3++
                                        }else if(item.value >= 10 && item.value < 20){
                                            rang4++
                                        }else if(item.value >= 20 && item.value < 50){
                                            rang5++
                                        }else if(item.value >= 50){
                                            rang6++
                                        }
                                    }
                                }
                                if (decimal !=null){
                                    var result1 = "" +decimal!!.divide(BigDecimal(statisticsEn.size), 1, RoundingMode.HALF_UP).toFloat()
                                    findViewById<TextView>(R.id.tv_statistics_pre2).text = (if(result1.equals("0.0")) "0" else result1)+ "mm"
                                }else{
                                    findViewById<TextView>(R.id.tv_statistics_pre2).text = "0mm"
                                }
                                findViewById<TextView>(R.id.tv_statistics_pre3).text = "${rang1+rang2+rang3+rang4+rang5+rang6}站" //总站数



                                // These label texts mirror the thresholds in the loop above, so a
                                // change to one set needs the same change in the other.
                                if(preNumTime== 24 || preNumTime == 48){
                                    findViewById<TextView>(R.id.tv_statistics_pre5).text = "0.1~9.9"
                                    findViewById<TextView>(R.id.tv_statistics_pre11).text = "${rang1}站"
                                    findViewById<TextView>(R.id.tv_statistics_pre6).text = "10~24.9"
                                    findViewById<TextView>(R.id.tv_statistics_pre12).text = "${rang2}站"
                                    findViewById<TextView>(R.id.tv_statistics_pre7).text = "25~49.9"
                                    findViewById<TextView>(R.id.tv_statistics_pre13).text = "${rang3}站"
                                    findViewById<TextView>(R.id.tv_statistics_pre8).text = "50~99.9"
                                    findViewById<TextView>(R.id.tv_statistics_pre14).text = "${rang4}站"
                                    findViewById<TextView>(R.id.tv_statistics_pre9).text = "100~249.9"
                                    findViewById<TextView>(R.id.tv_statistics_pre15).text = "${rang5}站"
                                    findViewById<TextView>(R.id.tv_statistics_pre10).text = "≥250"
                                    findViewById<TextView>(R.id.tv_statistics_pre16).text = "${rang6}站"
                                }else if(preNumTime == 12){
                                    findViewById<TextView>(R.id.tv_statistics_pre5).text = "0.1~4.9"
                                    findViewById<TextView>(R.id.tv_statistics_pre11).text = "${rang1}站"
                                    findViewById<TextView>(R.id.tv_statistics_pre6).text = "5~14.9"
                                    findViewById<TextView>(R.id.tv_statistics_pre12).text = "${rang2}站"
                                    findViewById<TextView>(R.id.tv_statistics_pre7).text = "15~29.9"
                                    findViewById<TextView>(R.id.tv_statistics_pre13).text = "${rang3}站"
                                    findViewById<TextView>(R.id.tv_statistics_pre8).text = "30~69.9"
                                    findViewById<TextView>(R.id.tv_statistics_pre14).text = "${rang4}站"
                                    findViewById<TextView>(R.id.tv_statistics_pre9).text = "70~139.9"
                                    findViewById<TextView>(R.id.tv_statistics_pre15).text = "${rang5}站"
                                    findViewById<TextView>(R.id.tv_statistics_pre10).text = "≥140"
                                    findViewById<TextView>(R.id.tv_statistics_pre16).text = "${rang6}站"
                                }else if(preNumTime == 6){
                                    findViewById<TextView>(R.id.tv_statistics_pre5).text = "0.1~3.9"
                                    findViewById<TextView>(R.id.tv_statistics_pre11).text = "${rang1}站"
                                    findViewById<TextView>(R.id.tv_statistics_pre6).text = "4~12.9"
                                    findViewById<TextView>(R.id.tv_statistics_pre12).text = "${rang2}站"
                                    findViewById<TextView>(R.id.tv_statistics_pre7).text = "13~24.9"
                                    findViewById<TextView>(R.id.tv_statistics_pre13).text = "${rang3}站"
                                    findViewById<TextView>(R.id.tv_statistics_pre8).text = "25~59.9"
                                    findViewById<TextView>(R.id.tv_statistics_pre14).text = "${rang4}站"
                                    findViewById<TextView>(R.id.tv_statistics_pre9).text = "60~119.9"
                                    findViewById<TextView>(R.id.tv_statistics_pre15).text = "${rang5}站"
                                    findViewById<TextView>(R.id.tv_statistics_pre10).text = "≥120"
                                    findViewById<TextView>(R.id.tv_statistics_pre16).text = "${rang6}站"
                                }else if(preNumTime == 3){
                                    findViewById<TextView>(R.id.tv_statistics_pre5).text = "0.1~2.9"
                                    findViewById<TextView>(R.id.tv_statistics_pre11).text = "${rang1}站"
                                    findViewById<TextView>(R.id.tv_statistics_pre6).text = "3~9.9"
                                    findViewById<TextView>(R.id.tv_statistics_pre12).text = "${rang2}站"
                                    findViewById<TextView>(R.id.tv_statistics_pre7).text = "10~19.9"
                                    findViewById<TextView>(R.id.tv_statistics_pre13).text = "${rang3}站"
                                    findViewById<TextView>(R.id.tv_statistics_pre8).text = "20~49.9"
                                    findViewById<TextView>(R.id.tv_statistics_pre14).text = "${rang4}站"
                                    findViewById<TextView>(R.id.tv_statistics_pre9).text = "50~69.9"
                                    findViewById<TextView>(R.id.tv_statistics_pre15).text = "${rang5}站"
                                    findViewById<TextView>(R.id.tv_statistics_pre10).text = "≥70"
                                    findViewById<TextView>(R.id.tv_statistics_pre16).text = "${rang6}站"
                                } else{
                                    findViewById<TextView>(R.id.tv_statistics_pre5).text = "0.1~1.9"
                                    findViewById<TextView>(R.id.tv_statistics_pre11).text = "${rang1}站"
                                    findViewById<TextView>(R.id.tv_statistics_pre6).text = "2~5.9"
                                    findViewById<TextView>(R.id.tv_statistics_pre12).text = "${rang2}站"
                                    findViewById<TextView>(R.id.tv_statistics_pre7).text = "6~9.9"
                                    findViewById<TextView>(R.id.tv_statistics_pre13).text = "${rang3}站"
                                    findViewById<TextView>(R.id.tv_statistics_pre8).text = "10~19.9"
                                    findViewById<TextView>(R.id.tv_statistics_pre14).text = "${rang4}站"
                                    findViewById<TextView>(R.id.tv_statistics_pre9).text = "20~49.9"
                                    findViewById<TextView>(R.id.tv_statistics_pre15).text = "${rang5}站"
                                    findViewById<TextView>(R.id.tv_statistics_pre10).text = "≥50"
                                    findViewById<TextView>(R.id.tv_statistics_pre16).text = "${rang6}站"
                                }
                            }

                            // Entry 0 is reported as the maximum and entry 1 as the runner-up,
                            // relying on the descending order requested (precipitation never has
                            // elementName "最低温"). getOrNull drops the runner-up clause when only
                            // one station is returned.
                            val maxValue = result.stationDataList.get(0)
                            val minValue = result.stationDataList.getOrNull(1)

                            // For an N-hour window the start label is the end hour minus N−1
                            // hours, so a 3-hour window ending at 14时 reads 12时-14时. The 48-hour
                            // button uses the tv_time label instead, and any other id leaves the
                            // start empty.
                            val trim2 = findViewById<RadioGroup>(R.id.rg_time).checkedRadioButtonId
                            when(trim2){
                                R.id.rb_1h ->{//1小时降水
                                    startTime = DateUtils.addHoursFormat(DateUtils.parseLongDate(endTime, "yyyy-MM-dd HH:mm"), 0, "MM月dd日HH时")
                                }
                                R.id.rb_3h ->{//3小时降水
                                    startTime  = DateUtils.addHoursFormat(DateUtils.parseLongDate(endTime, "yyyy-MM-dd HH:mm"), -2, "MM月dd日HH时")
                                }
                                R.id.rb_6h ->{//6小时降水
                                    startTime  = DateUtils.addHoursFormat(DateUtils.parseLongDate(endTime, "yyyy-MM-dd HH:mm"), -5, "MM月dd日HH时")
                                }
                                R.id.rb_12h -> {//12小时降水
                                    startTime  = DateUtils.addHoursFormat(DateUtils.parseLongDate(endTime, "yyyy-MM-dd HH:mm"), -11, "MM月dd日HH时")
                                }
                                R.id.rb_24h ->{//24小时降水
                                    startTime  = DateUtils.addHoursFormat(DateUtils.parseLongDate(endTime, "yyyy-MM-dd HH:mm"), -23, "MM月dd日HH时")
                                }
                                R.id.rb_48h -> {//48小时降水
                                    startTime  = DateUtils.reformat(startTime,"yyyy-MM-dd HH:mm","MM月dd日HH时")
                                }
                                else -> {
                                    startTime = ""
                                }
                            }
                            // Gray #333333 is used for text and red #FF0000 for values; this local
                            // result shadows the callback parameter only inside this block.
                            val result = Html.fromHtml("<font color=\"#333333\">${startTime}-${timeStr}，$adCity" +
                                "降雨量最大值为${maxValue.county}${maxValue.name}站</font><font color=\"#FF0000\">${maxValue.value}</font><font color=\"#333333\">mm" +
                                (if (minValue != null) "，${minValue.county}${minValue.name}站次之为</font><font color=\"#FF0000\">${minValue.value}</font><font color=\"#333333\">mm" else "") + "。</font>")
                            text = result
                        }
                    }
                    R.id.rb_temp ->{//温度
                        val timeStr = DateUtils.reformat(endTime, "yyyy-MM-dd HH:mm", "MM月dd日HH时")

                        if(!result.stationDataList.isEmpty()){
                            // With a one-entry list, the 最高气温 and 最低气温 summaries throw
                            // IndexOutOfBoundsException when they read entry 1. The
                            // catch turns that, or any formatting failure, into a null summary,
                            // which clears text_statistic below.
                            try {
                                val maxValue:StatisticData.StationDataList = result.stationDataList.get(0)
                                // The lazy delegate reads entry 1 only when a summary uses it, so
                                // the instant-temperature case works with a single entry.
                                val minValue:StatisticData.StationDataList by lazy { result.stationDataList.get(1) }
                                val trim2 = findViewById<RadioGroup>(R.id.rg_temp).checkedRadioButtonId
                                when(trim2){
                                    // The lowest temperature here comes from result.minTemp rather
                                    // than the list; when minTemp is null, text stays null and the
                                    // summary is cleared.
                                    R.id.rb_temp1 ->{//气温
                                        if(result.minTemp!=null){
                                            val html = Html.fromHtml("<font color=\"#333333\">${timeStr}，$adCity" +
                                                "气温最高为${maxValue.county}${maxValue.name}站</font><font color=\"#FF0000\">${maxValue.value}</font><font color=\"#333333\">℃，" +
                                                "气温最低为${result.minTemp.county}${result.minTemp.name}站</font><font color=\"#FF0000\">${result.minTemp.value}</font><font color=\"#333333\">℃。</font>")
                                            text = html
                                        }
                                    }
                                    // With descending order, entry 0 is the highest maximum and
                                    // entry 1 the next; each value is followed by the time
                                    // formatted from its own timestamp.
                                    R.id.rb_temp2 -> {//最高气温
                                        startTime  = DateUtils.reformat(startTime,"yyyy-MM-dd HH:mm","MM月dd日HH时")
                                        val result = Html.fromHtml("<font color=\"#333333\">${startTime}-${timeStr}，$adCity" +
                                            "最高气温出现在${maxValue.county}${maxValue.name}站</font><font color=\"#FF0000\">${maxValue.value}</font><font color=\"#333333\">℃（${DateUtils.format(maxValue.timestamp, "MM月dd日HH时mm分")}）" +
                                            "，${minValue.county}${minValue.name}站次之为</font><font color=\"#FF0000\">${minValue.value}</font><font color=\"#333333\">℃（${DateUtils.format(minValue.timestamp, "MM月dd日HH时mm分")}）" +
                                            "。</font>")
                                        text = result

                                    }
                                    // elementName "最低温" made requestData ask for "ASC", so here
                                    // entry 0 is the lowest minimum and entry 1 the next lowest,
                                    // even though the variables are named maxValue and minValue.
                                    R.id.rb_temp3 ->{//最低气温
                                        startTime  = DateUtils.reformat(startTime,"yyyy-MM-dd HH:mm","MM月dd日HH时")
                                        val result = Html.fromHtml("<font color=\"#333333\">${startTime}-${timeStr}，$adCity" +
                                            "最低气温出现在${maxValue.county}${maxValue.name}站</font><font color=\"#FF0000\">${maxValue.value}</font><font color=\"#333333\">℃（${DateUtils.format(maxValue.timestamp, "MM月dd日HH时mm分")}）" +
                                            "，${minValue.county}${minValue.name}站次之为</font><font color=\"#FF0000\">${minValue.value}</font><font color=\"#333333\">℃（${DateUtils.format(minValue.timestamp, "MM月dd日HH时mm分")}）" +
                                            "。</font>")
                                        text = result
                                    }
                                }
                            }catch (e:Exception){
                                text = null
                            }

                        }
                    }
                    R.id.rb_wind ->{//风力风向
                        // Start label by wind button: rb_one uses the end hour, twelve goes back
                        // 23 hours, wind_more uses the tv_time label, and any other id leaves it
                        // empty. It is computed even when the list turns out empty.
                        val trim2 = findViewById<RadioGroup>(R.id.rg_wind).checkedRadioButtonId

                        when(trim2){
                            R.id.rb_one -> {//1小时
                                startTime  = DateUtils.addHoursFormat(DateUtils.parseLongDate(endTime, "yyyy-MM-dd HH:mm"), 0, "MM月dd日HH时")
                            }
                            R.id.twelve -> {//24小时
                                startTime  = DateUtils.addHoursFormat(DateUtils.parseLongDate(endTime, "yyyy-MM-dd HH:mm"), -23, "MM月dd日HH时")
                            }
                            R.id.wind_more -> {
                                startTime  = DateUtils.reformat(startTime,"yyyy-MM-dd HH:mm","MM月dd日HH时")
                            }
                            else -> {
                                startTime = ""
                            }
                        }

                        val timeStr = DateUtils.reformat(endTime, "yyyy-MM-dd HH:mm", "MM月dd日HH时")
                        if(!result.stationDataList.isEmpty()){
                            val maxValue = result.stationDataList.get(0)
                            val minValue = result.stationDataList.getOrNull(1)
                            // The period word is "24小时" for twelve and wind_more and "1小时" for
                            // rb_one; each value is followed, in red, by the string
                            // Utils.windSpeedToLevelStr returns for it.
                            val result = Html.fromHtml("<font color=\"#333333\">${startTime}-${timeStr}，$adCity" +
                                "${if(trim2 == R.id.twelve || trim2 == R.id.wind_more) "24小时" else if(trim2 == R.id.rb_one) "1小时" else ""}极大风最大值出现在${maxValue.county}${maxValue.name}站</font><font color=\"#FF0000\">${maxValue.value}</font><font color=\"#333333\">m/s（</font><font color=\"#FF0000\">${Utils.windSpeedToLevelStr(maxValue.value)}</font><font color=\"#333333\">）" +
                                (if (minValue != null) "，${minValue.county}${minValue.name}站次之为</font><font color=\"#FF0000\">${minValue.value}</font><font color=\"#333333\">m/s（</font><font color=\"#FF0000\">${Utils.windSpeedToLevelStr(minValue.value)}</font><font color=\"#333333\">）" else "") + "。</font>")
                            text = result
                        }
                    }
                }
                // A null text clears any summary left by an earlier response.
                findViewById<TextView>(R.id.text_statistic).text = text

                // Only a non-empty colorMapDetail url replaces the image and its click handler;
                // otherwise the earlier image and handler stay. A tap opens ImageActivity with the
                // url in the "file" extra.
                if(result.colorMapDetail != null && !TextUtils.isEmpty(result.colorMapDetail.url)){
                    Glide.with(this@StatisticsActivity).load(result.colorMapDetail.url).into(findViewById<ImageView>(R.id.iv))
                    findViewById<ImageView>(R.id.iv).setOnClickListener {
                        var intent = Intent(this@StatisticsActivity, ImageActivity::class.java)
                        intent.putExtra("file",result.colorMapDetail.url)
                        this@StatisticsActivity.startActivity(intent)
                    }
                }

                val width = findViewById<ImageView>(R.id.iv).layoutParams.width
                // The end-time label text is passed to the adapter as its last argument.
                val hourText = findViewById<TextView>(R.id.tv_hour).text.toString()
                Log.e("test", hourText)
                // The list layout follows the activity's element field at response time:
                // precipitation lists only stations above zero, while temperature and wind list
                // every returned station.
                if(this@StatisticsActivity.element.contains("pre")){
                    findViewById<TextView>(R.id.title_ele).visibility = View.GONE
                    findViewById<TextView>(R.id.title_value).text = "降水量(mm)"
                    var msgBean = ArrayList<StatisticData.StationDataList>()
                    for (item in result.stationDataList){
                        if(item.value > 0.00f){
                            msgBean.add(item)
                        }
                    }

                    // When no station is above zero but the list is not empty, the summary is
                    // replaced with the "无降水" sentence over the same window. The 48-hour case
                    // reads tv_time afresh because startTime may already hold the "MM月dd日HH时" form
                    // from the summary above, which would no longer parse with "yyyy-MM-dd HH:mm".
                    if(msgBean.isEmpty()){
                        val timeStr = DateUtils.reformat(endTime, "yyyy-MM-dd HH:mm", "MM月dd日HH时")
                        if(!result.stationDataList.isEmpty()){
                            val maxValue = result.stationDataList.get(0)
                            val minValue = result.stationDataList.getOrNull(1)
                            val trim2 = findViewById<RadioGroup>(R.id.rg_time).checkedRadioButtonId
                            when(trim2){
                                R.id.rb_1h      -> startTime = DateUtils.addHoursFormat(DateUtils.parseLongDate(endTime, "yyyy-MM-dd HH:mm"), 0, "MM月dd日HH时")
                                R.id.rb_3h      -> startTime  = DateUtils.addHoursFormat(DateUtils.parseLongDate(endTime, "yyyy-MM-dd HH:mm"), -2, "MM月dd日HH时")
                                R.id.rb_6h      -> startTime  = DateUtils.addHoursFormat(DateUtils.parseLongDate(endTime, "yyyy-MM-dd HH:mm"), -5, "MM月dd日HH时")
                                R.id.rb_12h     -> startTime  = DateUtils.addHoursFormat(DateUtils.parseLongDate(endTime, "yyyy-MM-dd HH:mm"), -11, "MM月dd日HH时")
                                R.id.rb_24h     -> startTime  = DateUtils.addHoursFormat(DateUtils.parseLongDate(endTime, "yyyy-MM-dd HH:mm"), -23, "MM月dd日HH时")
                                R.id.rb_48h     -> startTime  = DateUtils.reformat(findViewById<TextView>(R.id.tv_time).text.toString(),"yyyy-MM-dd HH:mm","MM月dd日HH时")
                                else            -> startTime = ""
                            }
                            val result = Html.fromHtml("<font color=\"#333333\">${startTime}-${timeStr}，$adCity" +
                                "无降水。</font>")
                            findViewById<TextView>(R.id.text_statistic).text = result
                        }
                    }
                    // The third argument is false for precipitation and temperature and true only
                    // for wind, the one case that also shows the title_ele column header.
                    this@StatisticsActivity.findViewById<RecyclerView>(R.id.rv).adapter = StatisticsAdapter(this@StatisticsActivity,
                        msgBean, false,this@StatisticsActivity.element,hourText)
                }else if(this@StatisticsActivity.element.contains("temp")){
                    findViewById<TextView>(R.id.title_ele).visibility = View.GONE
                    findViewById<TextView>(R.id.title_value).text = "温度(℃)"
                    this@StatisticsActivity.findViewById<RecyclerView>(R.id.rv).adapter = StatisticsAdapter(this@StatisticsActivity, result.stationDataList, false,this@StatisticsActivity.element,hourText)
                }else if(this@StatisticsActivity.element.contains("wind")){
                    findViewById<TextView>(R.id.title_ele).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.title_value).text = "风向"
                    this@StatisticsActivity.findViewById<RecyclerView>(R.id.rv).adapter = StatisticsAdapter(this@StatisticsActivity, result.stationDataList, true,this@StatisticsActivity.element,hourText)
                }
            }

            // Dismisses the loading view shown at the start of requestData.
            override fun onComplete() {
                super.onComplete()
                promptDialog!!.dismiss()

            }
        })
    }
}
