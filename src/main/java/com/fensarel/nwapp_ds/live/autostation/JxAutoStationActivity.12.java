package com.fensarel.nwapp_ds.live.autostation;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_ds.bean.element.MeteoSubElement;
import com.fensarel.nwapp_ds.bean.element.SingleMeteoElement;
import com.fensarel.nwapp_ds.bean.live.StaInfoEntity;
import com.fensarel.nwapp_ds.bean.live.SurfData;
import com.fensarel.nwapp_ds.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_ds.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_ds.map.cluster.single.TextElementItem;
import com.fensarel.nwapp_ds.map.cluster.single.TextMarkerClusterOverlay;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class JxAutoStationActivity extends BaseToolBarActivity {


    private CheckBox cbStationName,cbOk,cbSuspicious,cbError,cbStationNum;
    private EditText etSingleTimeValue;
    private AMap aMap;

    private List<StaInfoEntity> stationLackList;
    private List<SurfData> curSurfData;
    private List<StaInfoEntity> lackList;

    private ClusterOverlay markerOverlay;
    private LinearLayout llQuality;//质控
    private List<MeteoSubElement> subElements;


    private int clusterRadius = 0; //聚合范围的大小（指点像素单位距离内的点会聚合到一个点显示）

    /**
     * 站点类型
     * 如：1,2
     */
    private String stationType = "1,2";

    /**
     * 要素类别
     * 如：pre
     */
    private String elementType = "pre";

    /**
     * 时间类别
     * 如：hour
     */
    private String hourType = "hour";


    /**
     * 当前选择的子要素index
     */
    private int subElementIndex = 0;

    private String stationTypeText = "区域站";
    private boolean isErrorChecked=false;
    private boolean isSuspiciousChecked=false;
    /**
     * Builds one clustered text overlay from minute station records, reading each value and
     * quality flag through the two reflected getters of subElement. baseLackListSize is added to
     * the missing count only when no quality box is checked and the quality panel is hidden.
     * stationLackList must be non-null, because every branch reads its size.
     */
    private void addMinuteMaker(List<DsStationBean> stationsList, MeteoSubElement subElement, int baseLackListSize) {
        Method valueMethod=subElement.getMethod();
        Method qMethod=subElement.getqMethod();
        String finalEleType=elementType;
        if(stationsList != null && stationsList.size() > 0){
            List<TextElementItem> items = new ArrayList<>();
            List<SurfData> tempLackListTemp=new ArrayList<>();
            int cur=0;
            int suspicious=0;
            int error=0;
            try {
                for (int i = 0; i < stationsList.size(); i++) {
                    DsStationBean data = stationsList.get(i);
                    int qVal=0;
                    Object value=valueMethod.invoke(data);
                    // The flag comes back as a String: 1 counts as suspicious, 2 as error, and
                    // anything else, including null (read as 0), counts as normal. It is counted
                    // before the missing-value check, so a station with no value still adds to the
                    // suspicious and error totals.
                    if(qMethod.invoke(data) !=null){
                        qVal=Integer.parseInt((String) qMethod.invoke(data));
                    }
                    if(qVal==1){
                        suspicious++;
                    }else if(qVal==2){
                        error++;
                    }
                    Float valueFloat = 0f;
                    if(value !=null){
                        // The value's text must parse as a float. Only the two reflection
                        // exceptions are caught below, so a NumberFormatException leaves the
                        // method.
                        valueFloat = Float.parseFloat(value+"");
                    }
                    // A station with no value is drawn as "lack" only while the normal box is
                    // checked, and it never adds to cur.
                    if (value == null || valueFloat == null) {
                        if(cbOk.isChecked()) {
                            if(AutoStationUtil.isArea(stationType)) {
                                items.add(new TextElementItem(data, "lack", cbStationName.isChecked(), cbStationNum.isChecked()));
                            }else {
                                items.add(new TextElementItem(data, "lack", cbStationName.isChecked(), cbStationNum.isChecked()));
                            }
                        }
                        continue;
                    }
                    // The else-if chain places each record at most once. cur counts only the
                    // markers actually drawn.
                    String tempValue=changeLabelValue(valueFloat,finalEleType);
                    if(AutoStationUtil.isArea(stationType)) {
                        if (cbOk.isChecked() && qVal!=1 && qVal!=2 ) {
                            cur++;
                            items.add(new TextElementItem(data, tempValue, cbStationName.isChecked(),cbStationNum.isChecked()));
                        }else if(cbSuspicious.isChecked() && qVal==1){
                            cur++;
                            items.add(new TextElementItem(data, tempValue, cbStationName.isChecked(),cbStationNum.isChecked()));
                        }else if(cbError.isChecked() && qVal==2){
                            cur++;
                            items.add(new TextElementItem(data, tempValue, cbStationName.isChecked(),cbStationNum.isChecked()));
                        }
                    }else {
                        if(cbOk.isChecked() && qVal!=1 && qVal!=2 ) {
                            cur++;
                            items.add(new TextElementItem(data,tempValue, cbStationName.isChecked(),cbStationNum.isChecked()));
                        }else if(cbSuspicious.isChecked() && qVal==1){
                            cur++;
                            items.add(new TextElementItem(data, tempValue, cbStationName.isChecked(),cbStationNum.isChecked()));
                        }else if(cbError.isChecked() && qVal==2){
                            cur++;
                            items.add(new TextElementItem(data, tempValue, cbStationName.isChecked(),cbStationNum.isChecked()));
                        }
                    }
                }
                TextMarkerClusterOverlay clusterOverlay = new TextMarkerClusterOverlay(aMap, items, clusterRadius, this);
                clusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        // The first item of the tapped cluster decides which station the dialog
                        // shows. finalEleType is the element type when the overlay was built,
                        // while subElementIndex is read at tap time.
                        DsStationBean dsStationBean=clusterItems.get(0).getDsStationBean();
                        String elementName =subElements.get(subElementIndex).getName();
                        AutoStationUtil.showElementMinuteDialog(JxAutoStationActivity.this,dsStationBean,hourType,finalEleType,
                                etSingleTimeValue.getText().toString(),elementName);
                    }
                });
                // This is only assigned when every reflective call succeeds. After a failure the
                // previous overlay is kept, while the counts gathered so far still drive the
                // checkboxes and subtitle.
                markerOverlay=clusterOverlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }


            // The plain & evaluates all three isChecked calls; the result is the same as with &&.
            if( !cbOk.isChecked()
                    & !cbSuspicious.isChecked()
                    & !cbError.isChecked()
                    && llQuality.getVisibility()!=View.VISIBLE
            ){
                showStationTimeSubTitle(stationLackList.size()-tempLackListTemp.size(), baseLackListSize + tempLackListTemp.size());
            }else {
                // The error and suspicious counts decide whether each box can be used.
                // isErrorChecked and isSuspiciousChecked re-tick a box once its flag appears
                // again.
                if(error==0){
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                }else {
                    cbError.setEnabled(true);
                    if(isErrorChecked){
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }

                if(suspicious==0){
                    cbSuspicious.setEnabled(false);
                    cbSuspicious.setChecked(false);
                    cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
                }else {
                    cbSuspicious.setEnabled(true);
                    if(isSuspiciousChecked) {
                        cbSuspicious.setChecked(true);
                    }
                    cbSuspicious.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                // The second number is the rest of stationLackList after the drawn ones. For
                // example, 40 entries with 30 drawn gives 30 and 10.
                showStationTimeSubTitle(cur,stationLackList.size()-cur);
            }
            if(tempLackListTemp.size()>0){
                addLack2MakerToMap(tempLackListTemp);
            }
        }else {
            // A null or empty list draws nothing and reports every entry of stationLackList as
            // missing.
            showStationTimeSubTitle(0,stationLackList.size());
        }
    }

    /**
     * 实况数据
     */
    private void addStationMarkersToMap(List<SurfData> surfDataList, MeteoSubElement subElement) {
        // Values are read in two steps: the element getter takes the element object off SurfData,
        // then subElement's getter reads the number from that object. curSurfData and lackList
        // must be non-null, because the subtitle reads their sizes.
        Method valueMethod=subElement.getMethod();
        String finalEleType=elementType;
        // This runs before any record is labelled.
        if(elementType.equals("other")){
            initWeatherCode();
        }
        SingleMeteoElement singleMeteoElement= MeteoElementUtil.getSingleMeteoElement(elementType);
        if(surfDataList != null && surfDataList.size() > 0){

            List<TextElementItem> items = new ArrayList<>();
            List<SurfData> tempLackListTemp=new ArrayList<>();
            int cur=0;
            int suspicious=0;
            int error=0;
            try {
                for (int i = 0; i < surfDataList.size(); i++) {
                    Object value=null;
                    Float valueFloat = 0f;
                    SurfData data = surfDataList.get(i);
                    String type=data.getType();
                    String level=data.getLevel();
                    // Here the quality getter is called on the element object, not on the station,
                    // and its result is cast to Integer. When the element object is null, qVal
                    // stays 0 and the record is not counted as suspicious or error.
                    value= singleMeteoElement.getElementMethod().invoke(data);
                    int qVal=0;
                    if(subElement.getqMethod() !=null && value !=null){
                        qVal=(Integer) subElement.getqMethod().invoke(value);
                    }
                    if(qVal==1){
                        suspicious++;
                    }else if(qVal==2){
                        error++;
                    }
                    // 缺测站点没有要素对象，不能在其上取值
                    if(value !=null && valueMethod.invoke(value) !=null){
                        valueFloat = Float.parseFloat(valueMethod.invoke(value)+"");
                    }
                    if (value == null || valueFloat == null) {
                        if(cbOk.isChecked()) {
                            if(AutoStationUtil.isArea(stationType)) {
                                // A type of "1" takes priority over a level of "19" when choosing
                                // the marker tag. Any other record gets the untagged marker.
                                if ("1".equals(type)) {
                                    items.add(new TextElementItem(data, "lack", "1", cbStationName.isChecked(),cbStationNum.isChecked()));
                                } else if ("19".equals(level)) {
                                    items.add(new TextElementItem(data, "lack", "19", cbStationName.isChecked(),cbStationNum.isChecked()));
                                }else {
                                    items.add(new TextElementItem(data, "lack", cbStationName.isChecked(),cbStationNum.isChecked()));
                                }
                            }else {
                                items.add(new TextElementItem(data, "lack", cbStationName.isChecked(),cbStationNum.isChecked()));
                            }
                        }
                        continue;
                    }
                    String tempValue=changeLabelValue(valueFloat,finalEleType);
                    if(AutoStationUtil.isArea(stationType)) {
                        if ("1".equals(type)) {
                            if (cbOk.isChecked() && qVal!=1 && qVal!=2) {
                                cur++;
                                items.add(new TextElementItem(data, tempValue, "1", cbStationName.isChecked(),cbStationNum.isChecked()));
                            }else if(cbSuspicious.isChecked() && qVal==1){
                                cur++;
                                items.add(new TextElementItem(data, tempValue, "1", cbStationName.isChecked(),cbStationNum.isChecked()));
                            } else if (cbError.isChecked() && qVal == 2) {
                                cur++;
                                items.add(new TextElementItem(data, tempValue, "1", cbStationName.isChecked(),cbStationNum.isChecked()));
                            }
                        } else if ("19".equals(level)) {
                            if (cbOk.isChecked() && qVal!=1 && qVal!=2) {
                                cur++;
                                items.add(new TextElementItem(data, tempValue, "19", cbStationName.isChecked(),cbStationNum.isChecked()));
                            }else if(cbSuspicious.isChecked() && qVal==1){
                                cur++;
                                items.add(new TextElementItem(data, tempValue, "19", cbStationName.isChecked(),cbStationNum.isChecked()));
                            } else if (cbError.isChecked() && qVal == 2) {
                                cur++;
                                items.add(new TextElementItem(data, tempValue, "19", cbStationName.isChecked(),cbStationNum.isChecked()));
                            }
                        }else {
                            if (cbOk.isChecked() && qVal!=1 && qVal!=2) {
                                cur++;
                                items.add(new TextElementItem(data, tempValue, cbStationName.isChecked(),cbStationNum.isChecked()));
                            }else if(cbSuspicious.isChecked() && qVal==1){
                                cur++;
                                items.add(new TextElementItem(data, tempValue, cbStationName.isChecked(),cbStationNum.isChecked()));
                            } else if (cbError.isChecked() && qVal == 2) {
                                cur++;
                                items.add(new TextElementItem(data, tempValue, cbStationName.isChecked(),cbStationNum.isChecked()));
                            }

                        }
                    }else {
                        if(cbOk.isChecked() && qVal!=1 && qVal!=2 ) {
                            cur++;
                            items.add(new TextElementItem(data,tempValue, cbStationName.isChecked(),cbStationNum.isChecked()));
                        }else if(cbSuspicious.isChecked() && qVal==1){
                            cur++;
                            items.add(new TextElementItem(data, tempValue, cbStationName.isChecked(),cbStationNum.isChecked()));
                        } else if (cbError.isChecked() && qVal == 2) {
                            cur++;
                            items.add(new TextElementItem(data, tempValue, cbStationName.isChecked(),cbStationNum.isChecked()));
                        }
                    }
                }
                TextMarkerClusterOverlay clusterOverlay = new TextMarkerClusterOverlay(aMap, items, clusterRadius, this);
                // Text criteria come from the element type, not from the selected sub-element.
                clusterOverlay.setTextCriteria(singleMeteoElement.getTextCriteria());
                clusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        SurfData surfData = clusterItems.get(0).getSurfData();
                        // Hourly types open the hour dialog with the station type text, and other
                        // types open the minute dialog. Both use the element type from when the
                        // overlay was built.
                        if(AutoStationUtil.isHourType(hourType)) {
                            String elementName =subElements.get(subElementIndex).getName();
                            Log.d("JxAutoStationActivity","name: "+elementName);
                            AutoStationUtil.showElementHourDialog(JxAutoStationActivity.this,
                                    surfData, hourType,finalEleType,stationTypeText);
                        }else {
                            AutoStationUtil.showElementMinuteDialog(JxAutoStationActivity.this,
                                    surfData, hourType,finalEleType);
                        }
                    }
                });
                markerOverlay=clusterOverlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            if( !cbOk.isChecked()
                    & !cbSuspicious.isChecked()
                    & !cbError.isChecked()
                    && llQuality.getVisibility()!=View.VISIBLE
            ){
                showStationTimeSubTitle(curSurfData.size()-tempLackListTemp.size(), lackList.size() + tempLackListTemp.size());
            }else {
                if(error==0){
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                }else {
                    cbError.setEnabled(true);
                    if(isErrorChecked){
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }

                if(suspicious==0){
                    cbSuspicious.setEnabled(false);
                    cbSuspicious.setChecked(false);
                    cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
                }else {
                    cbSuspicious.setEnabled(true);
                    if(isSuspiciousChecked) {
                        cbSuspicious.setChecked(true);
                    }
                    cbSuspicious.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                // Missing and filtered-out records are reported together. For example, 120 records
                // in curSurfData with 100 drawn and 5 in lackList gives 100 and 25.
                showStationTimeSubTitle(cur,curSurfData.size()-cur +lackList.size());
            }
            if(tempLackListTemp.size()>0){
                addLack2MakerToMap(tempLackListTemp);
            }


        }else {
            // With no live records, only lackList is reported as missing.
            showStationTimeSubTitle(0,lackList.size());
        }

    }
}
