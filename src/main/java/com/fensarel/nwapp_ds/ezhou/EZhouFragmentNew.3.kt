package com.fensarel.nwapp_ds.ezhou

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fensarel.nwapp_ds.R
import com.fensarel.nwapp_ds.base.BaseFragment
import com.fensarel.nwapp_ds.bean.response.HistoryMonthday
import com.fensarel.nwapp_ds.bean.response.LastServer
import com.fensarel.nwapp_ds.cache.LocationCache
import com.fensarel.nwapp_ds.forecast.MapMetroWarnActivity
import com.fensarel.nwapp_ds.net.DefaultCallBack
import com.fensarel.nwapp_ds.net.Services
import com.fensarel.nwapp_ds.nwapp_hd.hd.act.WorkKnowledgeActivity
import com.fensarel.nwapp_ds.radius.RadiusLinearLayout
import com.fensarel.nwapp_ds.util.SpUtil
import com.fensarel.nwapp_ds.view.NoticeViewWH
import retrofit2.Call

class EZhouFragmentNew : BaseFragment(), View.OnClickListener {
    private var warnView: NoticeViewWH? = null
    var ll_notice: RadiusLinearLayout? = null
    private var tv_notic: ImageView? = null
    private var rvMenu: RecyclerView? = null
    var data1: List<LastServer.Data>? = null
    var data2: List<HistoryMonthday.Data>? = null
    private var check_mode: ImageView? = null
    private var modeStatus = false
    private var style_mode: ImageView? = null
    private var user_detail: ImageView? = null
    private var indexStyle = 0
    private var swiperefreshlayout: SwipeRefreshLayout? = null
    private var tvAddress: TextView? = null
    var cityName = ""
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
                "荆门_决策服务", "气象信息专报、雨情快报、专题气象服务"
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
                // the notice area is left as it was.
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
                        warnView!!.setOnNoticeClickListener(FindLastServerSuccessNoticeListener(this@EZhouFragmentNew))
                        warnView!!.startFlipping()

                    } else {
                        ll_notice!!.visibility = View.GONE
                    }
                } catch (e: Exception) {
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
                    warnView!!.setOnNoticeClickListener(FindLastServerFailNoticeListener(this@EZhouFragmentNew))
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
        call.enqueue(RequestDataListCallBack(catalog, this))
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

    var adCity: String? = ""
    var adCode: String = ""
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


}
