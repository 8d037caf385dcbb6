/*
 * Shows a station's hourly records as a sortable SmartTable, one row per record. newInstance keeps
 * the list in the arguments. initView styles the table through configTable, then turns each
 * StaDataEntity into a StaDataTableBean of display strings. The format helpers replace null and
 * sentinel values with "-". Clicking a known column title sorts by that column, and the direction
 * comes from a single flag that flips on every click.
 */
package com.fensarel.nwapp_ds.live.traffic.search;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.column.ColumnInfo;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.listener.OnColumnClickListener;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseTitledFragment;
import com.fensarel.nwapp_ds.bean.station.StaDataEntity;
import com.fensarel.nwapp_ds.bean.station.StaDataTableBean;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.DisplayUtil;
import com.fensarel.nwapp_ds.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 自动站小时数据页
 */
public class StationInfoFragment extends BaseTitledFragment {
    private static final String ARG_DATA_LIST = "dataList";
    private List<StaDataEntity> dataList;
    private SmartTable<StaDataTableBean> smartTable;

    /**
     * The list is kept in the arguments, so a fragment recreated by the system (which the
     * pager takes back) fills its table too.
     */
    public static StationInfoFragment newInstance(List<StaDataEntity> mDataList) {
        StationInfoFragment detailFragment = new StationInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DATA_LIST, (Serializable) mDataList);
        detailFragment.setArguments(args);
        return detailFragment;
    }

    /**
     * One direction flag serves the whole table, not each column. It starts true and flips after
     * every column click, so clicking two different columns in turn sorts them in opposite
     * directions.
     */
    private boolean isReverse=true;

    @Override
    protected void initView() {
        super.initView();
        smartTable = (SmartTable<StaDataTableBean>) $(R.id.table_station_info);

        configTable(smartTable);

        // A null or empty list leaves the table without data and without the click listener.
        dataList = (List<StaDataEntity>) getArguments().getSerializable(ARG_DATA_LIST);
        if (dataList != null && dataList.size() != 0) {
            List<StaDataTableBean> mDataTableBeanList = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                StaDataEntity staDataEntity = dataList.get(i);
                // The arguments are positional, so reordering them would put values into the wrong
                // StaDataTableBean fields. The observation time is converted by utcToBj, and the
                // newline in the pattern puts date and time on separate lines.
                StaDataTableBean staDataTableBean = new StaDataTableBean(
                        DateUtils.format(
                                DateUtils.utcToBj(staDataEntity.getDatetime()),
                                "yyyy-MM-dd\nHH:mm:ss"
                        ),
                        formatPre(staDataEntity.getPre1H()),
                        formatFloat(staDataEntity.getTemperature()),
                        formatFloat(staDataEntity.getPrsSea()),
                        formatFloatDeletZero(staDataEntity.getVis1Mi()),
                        formatFloat(staDataEntity.getDpt()),
                        formatWindD(staDataEntity.getWindDInstMax()),
                        formatFloat(staDataEntity.getWindSInstMax()),
                        formatFloatDeletZero(staDataEntity.getHumidity()),
                        formatFloat(staDataEntity.getLgst()),
                        formatFloat(staDataEntity.getGst()),
                        formatFloat(staDataEntity.getGst5Cm()),
                        formatFloat(staDataEntity.getGst10Cm()),
                        formatFloat(staDataEntity.getGst15Cm()),
                        formatFloat(staDataEntity.getGst20Cm()),
                        formatFloat(staDataEntity.getGst40Cm()),
                        formatFloat(staDataEntity.getGst80Cm()),
                        formatFloat(staDataEntity.getGst160Cm()),
                        formatFloat(staDataEntity.getGst320Cm())
                );
                mDataTableBeanList.add(staDataTableBean);
            }

            smartTable.setData(mDataTableBeanList);
            smartTable.setOnColumnClickListener(new OnColumnClickListener() {
                @Override
                public void onClick(ColumnInfo columnInfo) {
                    // Only these column titles trigger a sort. A click on any other column does
                    // not sort but still flips the direction flag below.
                    switch (columnInfo.value){
                        case "观测时间":
                        case "过去1小时降水量(mm)":
                        case "气温(℃)":
                        case "海平面气压(hPa)":
                        case "能见度(m)":
                        case "相对湿度(%)":
                        case "露点温度(℃)":
                        case "极大风速(m/s)":
                        case "极大风向":
                        case "地面温度(℃)":
                        case "草面温度(℃)":
                        case "5cm地温(℃)":
                        case "10cm地温(℃)":
                        case "15cm地温(℃)":
                        case "20cm地温(℃)":
                        case "40cm地温(℃)":
                        case "80cm地温(℃)":
                        case "160cm地温(℃)":
                        case "320cm地温(℃)":
                            smartTable.setSortColumn(columnInfo.column,isReverse);
                            break;
                        default:
                            break;
                    }
                    isReverse=!isReverse;
                }
            });
        }

    }

    private void configTable(SmartTable smartTable) {
        smartTable.setZoom(false, (float) 2, (float) 1);
        TableConfig tableConfig = smartTable.getConfig();
        Context context = this.getContext();
        tableConfig.setShowXSequence(false);
        tableConfig.setShowYSequence(false);
        //设置列标题样式
        tableConfig.setColumnTitleStyle(
                new FontStyle(
                        context, 12, Color.WHITE
                )
        );

        tableConfig.setContentStyle(
                new FontStyle(//内容栏字体样式
                        context, 10, Color.BLACK
                )
        );
        tableConfig.setShowTableTitle(false);
        // The column title padding is given as 16 dp and converted to pixels for the current
        // device.
        tableConfig.setColumnTitleVerticalPadding(DisplayUtil.dip2px(context, 16));

        tableConfig.setColumnTitleBackground(
                new BaseBackgroundFormat(
                        Color.parseColor("#1a96dd")
                )
        );
    }

    /**
     * For precipitation, 999990 is shown as 0.0, while 0 and anything at or above 999999 show as
     * "-". Other values print in Float's text form, so 2.5f gives "2.5".
     */
    private String formatPre(Float value) {
        if (null == value) {
            return "-";
        }
        if (value == 999990) {
            return "0.0";
        } else if (value >= 999999 || value == 0) {
            return "-";
        }
        return value + "";
    }

    private String formatFloat(Float value) {
        if (null == value) {
            return "-";
        }
        // Values of 999999 or more count as missing. Others print in Float's text form, so 15f
        // becomes "15.0".
        if (value >= 999999) {
            return "-";
        }
        return value + "";
    }

    private String formatWindD(Float value) {
        if (null == value) {
            return "-";
        }
        // The direction text from Utils.getWindDirection goes before the number, so 90f prints as
        // that text followed by "90.0".
        String windDescrip = Utils.getWindDirection(value);
        if (value < 999999) {

            return windDescrip + value;
        }
        return "-";
    }

    private String formatFloatDeletZero(Float value) {
        if (null == value) {
            return "-";
        }
        // Values below 999999 are passed through Utils.deleteZero, and the rest show "-".
        if (value < 999999) {
            String s = Utils.deleteZero(value);
            return s;
        }
        return "-";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_station_info;
    }

    @Override
    public String getTitle() {
        // Tab text read by StationInfoActivity's pager adapter.
        return "小时数据";
    }
}
