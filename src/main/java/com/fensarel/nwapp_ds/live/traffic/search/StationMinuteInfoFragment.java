/*
 * Shows a station's observation records as a table, one row per record, with a header tap that
 * sorts the table by that column. newInstance stores the records and the station id in the
 * arguments, and initView reads them back, so the fragment has to be built through newInstance.
 * Each record becomes a row of display strings: its time is converted from UTC to Beijing time,
 * and out-of-range special values are shown as "-". The tab title is chosen from the station id.
 */
package com.fensarel.nwapp_ds.live.traffic.search;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.column.ColumnInfo;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.listener.OnColumnClickListener;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseTitledFragment;
import com.fensarel.nwapp_ds.bean.station.StaDataMinuteEntity;
import com.fensarel.nwapp_ds.bean.station.StaDataMinuteTableBean;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.DisplayUtil;
import com.fensarel.nwapp_ds.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StationMinuteInfoFragment extends BaseTitledFragment {
    private static final String ARG_DATA_LIST = "dataList";
    private static final String ARG_SID = "sid";

    /**
     * Passed as the direction flag to setSortColumn and flipped after every header tap, so
     * repeated taps on a column alternate the sort direction, starting from true.
     */
    private boolean isReverse = true; //降序 升序
    private List<StaDataMinuteEntity> dataList;
    private SmartTable<StaDataMinuteTableBean> smartTable;
    private String sid;
    /**
     * The list and the station id are kept in the arguments, so a fragment recreated by
     * the system (which the pager takes back) fills its table and title too.
     */
    public static StationMinuteInfoFragment newInstance(List<StaDataMinuteEntity> entity, String sid) {
        StationMinuteInfoFragment frag = new StationMinuteInfoFragment();
        // A null or empty id is stored as "", so the "sid" argument is never null and getTitle can
        // call startsWith on it.
        frag.sid = TextUtils.isEmpty(sid) ? "" : sid;
        Bundle args = new Bundle();
        // The cast requires the caller's list to be Serializable; a list that is not throws
        // ClassCastException here.
        args.putSerializable(ARG_DATA_LIST, (Serializable) entity);
        args.putString(ARG_SID, frag.sid);
        frag.setArguments(args);
        return frag;
    }

    @Override
    protected void initView() {
        super.initView();
        //region table
        smartTable = (SmartTable) $(R.id.table_station_info);
        configTable(smartTable);

        // Both values come from the arguments, not from the fields set in newInstance, so a
        // fragment the system recreates with its saved arguments gets the same table and title.
        sid = getArguments().getString(ARG_SID);
        dataList = (List<StaDataMinuteEntity>) getArguments().getSerializable(ARG_DATA_LIST);
        // With a null or empty list, initView returns before setData and before the header
        // listener is attached, so the table stays empty and header taps do nothing.
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        List<StaDataMinuteTableBean> list = new ArrayList<>();

        for (StaDataMinuteEntity entity : dataList
        ) {
            // Arguments are passed by position, so their order must match the bean's constructor.
            // The "\n" in the time pattern puts the date and the time on two lines of the same
            // cell.
            StaDataMinuteTableBean bean = new StaDataMinuteTableBean(
                    DateUtils.format(DateUtils.utcToBj(entity.getDatetime()), "yyyy-MM-dd\nHH:mm:ss"),
                    formatPre(entity.getPre()),
                    formatFloat(entity.getTemperature()),
                    formatFloat(entity.getPressure()),
                    formatFloatDeletZero(entity.getVisMin()),
                    formatFloat(entity.getDpt()),
                    formatWindD(entity.getWindDInstMax()),
                    formatFloat(entity.getWindSInstMax()),
                    formatFloatDeletZero(entity.getHumidity()),

                    formatFloat(entity.getLgst()),
                    formatFloat(entity.getGst()),
                    formatFloat(entity.getGst5Cm()),
                    formatFloat(entity.getGst10Cm()),
                    formatFloat(entity.getGst15Cm()),
                    formatFloat(entity.getGst20Cm()),
                    formatFloat(entity.getGst40Cm()),
                    formatFloat(entity.getGst80Cm()),
                    formatFloat(entity.getGst160Cm()),
                    formatFloat(entity.getGst320Cm())
            );
            list.add(bean);
        }

        smartTable.setData(list);

        smartTable.setOnColumnClickListener(new OnColumnClickListener() {
            @Override
            public void onClick(ColumnInfo columnInfo) {
                // Sorting only happens when the tapped header text equals one of these column
                // titles exactly. Any other header skips the sort but still flips isReverse below.
                switch (columnInfo.value){
                    case "相对湿度(%)":
                    case "极大风速(m/s)":
                    case "20cm地温(℃)":
                    case "5cm地温(℃)":
                    case "160cm地温(℃)":
                    case "地面温度(℃)":
                    case "露点温度(℃)":
                    case "40cm地温(℃)":
                    case "10cm地温(℃)":
                    case "15cm地温(℃)":
                    case "80cm地温(℃)":
                    case "气温(℃)":
                    case "极大风向":
                    case "本站气压(hPa)":
                    case "观测时间":
                    case "320cm地温(℃)":
                    case "最小能见度(m)":
                    case "草面温度(℃)":
                    case "降水量(mm)":
                        smartTable.setSortColumn(columnInfo.column,isReverse);
                        break;
                }
                // The flip runs after the sort, so the first tap sorts with true and the next tap
                // sorts with false.
                isReverse = !isReverse;
            }
        });
        //endregion
    }

    private void configTable(SmartTable smartTable) {
        smartTable.setZoom(false, 2.0f, 1.0f);
        TableConfig config = smartTable.getConfig();
        Context context = getContext();
        config.setShowXSequence(false);
        config.setShowYSequence(false);
        config.setColumnTitleStyle(new FontStyle(context, 12, Color.WHITE));
        config.setContentStyle(new FontStyle(context, 10, Color.BLACK));
        config.setShowTableTitle(false);
        config.setColumnTitleVerticalPadding(DisplayUtil.dip2px(context, 16));
        config.setColumnTitleBackground(new BaseBackgroundFormat(Color.parseColor("#1a96dd")));

    }


    //降水
    private String formatPre(Float f) {
        if (f == null) return "-";
        // Precipitation has its own rules: exactly 999990 shows as "0.0", while a larger value or
        // 0 shows as "-". For example, 1.5 gives "1.5" and 0 gives "-".
        if (f == 999990f) {
            return "0.0";
        } else if (f > 999990f || f == 0) {
            return "-";
        } else {
            return f + "";
        }
    }

    //格式化 999990f为特殊值
    private String formatFloat(Float f) {
        // Only values strictly above 999990 become "-". Other values use Float's default text, so
        // 12.0 shows as "12.0".
        return f == null ? "-" : f > 999990f ? "-" : f + "";
    }

    private String formatFloatDeletZero(Float f) {
        // Unlike formatFloat, this uses >=, so 999990 itself also shows as "-". Other values go
        // through Utils.deleteZero.
        return f == null ? "-" : f >= 999990f ? "-" : Utils.deleteZero(f);
    }

    private String formatWindD(Float wind) {
        if (wind == null) {
            return "-";
        }
        String windStr = Utils.getWindDirection(wind);
        // Values at or above 999999 show as "-". Otherwise the direction text from
        // Utils.getWindDirection comes first, followed by the raw number, as in direction text
        // plus "90.0".
        return wind >= 999999f ? "-" : (windStr + wind);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_station_info;
    }

    @Override
    public String getTitle() {
        // Ids that start with "5" get the first title, and every other id gets the second.
        return sid.startsWith("5") ? "1分钟数据" : "5分钟数据";
    }
}
