package com.fensarel.nwapp_ds.ezhou

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fensarel.nwapp_ds.R
import com.fensarel.nwapp_ds.adapter.EZMainMenuAdapter
import com.fensarel.nwapp_ds.base.BaseFragment
import com.fensarel.nwapp_ds.bean.user.ChildrenBean
import com.fensarel.nwapp_ds.bean.user.ModelBean
import com.fensarel.nwapp_ds.bean.user.StaInfoBean
import com.fensarel.nwapp_ds.nwapp_hd.HdMenuActivity
import com.fensarel.nwapp_ds.user.login.LoginActivity
import com.fensarel.nwapp_ds.util.SpUtil
import com.fensarel.nwapp_ds.util.StartUtil
import com.fensarel.nwapp_ds.wh.WHWorkKnowledgeActivity

class EZhouFragmentNew : BaseFragment(), View.OnClickListener {

    private var mContext: Context? = null

    private var rvMenu: RecyclerView? = null
    private var swiperefreshlayout: SwipeRefreshLayout? = null

    private var modelList: MutableList<ModelBean> = mutableListOf()
    internal lateinit var adapter: EZMainMenuAdapter
    private var userStaInfo: String? = null
    internal var adCity: String? = ""
    internal var product: String? = null
    internal var productWarn: String? = null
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
        // default list has 5 top-level entries, giving 5 columns. An empty list gives a span count
        // of 0, which GridLayoutManager rejects.
        rvMenu!!.layoutManager = GridLayoutManager(getContext(), modelList.size)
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

}
