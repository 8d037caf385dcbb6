package com.fensarel.nwapp_ds.ezhou

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fensarel.nwapp_ds.R
import com.fensarel.nwapp_ds.adapter.WarnAdapter
import com.fensarel.nwapp_ds.base.BaseFragment
import com.fensarel.nwapp_ds.bean.MetroWarnReponse
import com.fensarel.nwapp_ds.bean.live.CurrentWeather
import com.fensarel.nwapp_ds.radius.RadiusLinearLayout

class EZhouFragmentNew: BaseFragment(), View.OnClickListener {

    private lateinit var mContext: Context

    private lateinit var station_name: TextView
    private lateinit var iv_left: ImageView
    private lateinit var iv_right: ImageView
    private lateinit var divider: ImageView
    private lateinit var tv_1: TextView
    private lateinit var tv_2: TextView
    private lateinit var tv_3: TextView
    private lateinit var tv_4: TextView
    private lateinit var tv_5: TextView
    private lateinit var tv_6: TextView
    private lateinit var tv_warn_num: TextView
    private lateinit var no_warn: ImageView
    private lateinit var rl_warn: RadiusLinearLayout
    private lateinit var rv_warn: RecyclerView

    private var indexStyle = 0

    private var staHistoryTodayExtreEntity: CurrentWeather.StaHistoryTodayExtreEntity? = null

    private var warnList: MutableList<MetroWarnReponse>? = null

    private var adCity = ""

    private val warnsNew = mutableListOf<MetroWarnReponse>()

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
                    idx += rawTextLines[i].length + i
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
