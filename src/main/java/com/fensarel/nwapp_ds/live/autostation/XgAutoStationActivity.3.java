package com.fensarel.nwapp_ds.live.autostation;

import android.graphics.Color;
import android.util.Log;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.fensarel.nwapp_ds.MyApplication;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.ContourHuangshiResponse;
import com.fensarel.nwapp_ds.bean.CountyResponse;
import com.fensarel.nwapp_ds.bean.FindArea;
import com.fensarel.nwapp_ds.bean.RiverLineResponse;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.api.MonitorService;
import com.fensarel.nwapp_ds.util.ToastUtil;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class XgAutoStationActivity extends BaseToolBarActivity {
    private AMap aMap ;
    private List<Polyline> searchPolylines;

    String adCode ="";

    private boolean isSingleType=true;//是否是单要素数据查询

    private List<Polyline> riverList = new ArrayList<>();

    private List<Polyline> liuyuPolyline = new ArrayList<>();


    private List<Polyline> xgCountyPolyline = new ArrayList<>();


    /**
     * River lines are built once from the data held by MyApplication and cached in riverList.
     * Later calls only toggle visibility. Hiding before the first show does nothing, and an empty
     * cache causes the lines to be rebuilt on the next show.
     */
    public void showXiaoganRiverLine(boolean isShow) {

        if (!isShow) { //隐藏矢量图层
            for (int j = 0; j < riverList.size(); j++) {
                Polyline polyline = riverList.get(j);
                polyline.setVisible(false);
            }
            return;
        } else { //展示矢量图层
            if (riverList!=null&&riverList.size()!=0){
                for (int j = 0; j < riverList.size(); j++) {
                    Polyline polyline = riverList.get(j);
                    polyline.setVisible(true);
                }
            }else {
                // Each river feature is a single line: a list of [lon, lat] pairs, drawn as one
                // polyline.
                List<RiverLineResponse.FeaturesBean> features = MyApplication.getContourHuangshiResponse().getFeatures();
                for (int i = 0; i < features.size(); i++) {
                    PolylineOptions polylineOptions1 = new PolylineOptions();
                    polylineOptions1.width(10).color(Color.parseColor("#ACDDFC"));
                    List<List<Double>> coordinates = features.get(i).getGeometry().getCoordinates();
                    for (int j = 0; j < coordinates.size(); j++) {
                        List<Double> doubles = coordinates.get(j);
                        Double aDouble = doubles.get(0);
                        Double aDouble2 = doubles.get(1);
                        // GeoJSON points are [longitude, latitude] but LatLng takes latitude
                        // first, so index 1 goes first. For example, [113.9, 30.9] becomes
                        // LatLng(30.9, 113.9).
                        LatLng latLng = new LatLng(aDouble2, aDouble);
                        polylineOptions1.add(latLng);
                    }
                    Polyline polyline1 = aMap.addPolyline(polylineOptions1);
                    riverList.add(polyline1);
                }
            }

        }
    }

    /**
     * 根据行政区名称查询行政区信息
     * @param areaName 区域名
     */
    private void findByAreaName(final String areaName){

        Call<FindArea> findAreaCall = RetrofitUtil.getService(MonitorService.class).findByAreaNameNew(areaName);
        Log.e("test",findAreaCall.request().url().toString());
        findAreaCall.enqueue(new Callback<FindArea>() {
            @Override
            public void onResponse(Call<FindArea> call, Response<FindArea> response) {
                // Outlines from an earlier search are removed before the new result is handled.
                clearPolyline();
                FindArea body = response.body();
                List<FindArea.Features> features = body.getFeatures();
                if (features!=null&&!features.isEmpty()){
                    // Only the first matching feature is used; any further matches are ignored.
                    FindArea.Features features1 = features.get(0);
                    String adcode = "" + features1.getProperties().getAdcode();
                    // Only adcodes starting with "42" are accepted. For any other area a toast is
                    // shown and the map stays cleared, since clearPolyline already ran.
                    if (!adcode.startsWith("42")) {
                        ToastUtil.showToast("暂时只能查询湖北省内的站点数据！");
                        return;
                    }

                    // The nesting is polygon, then ring, then point, then [lon, lat].
                    List<List<List<List<Double>>>> coordinates = features1.getGeometry().getCoordinates();
                    if (coordinates!=null&&coordinates.size()>0){

                        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        clearPolyline();
                        for (List<List<List<Double>>> listList : coordinates) {
                            PolylineOptions polylineOptions = new PolylineOptions();
                            // Only ring 0 of each polygon is drawn. That is the outer boundary;
                            // any inner rings (holes) are skipped.
                            List<List<Double>> listList1 = listList.get(0);
                            for (int i = 0; i < listList1.size(); i++) {
                                List<Double> doubles = listList1.get(i);
                                Double aDouble1 = doubles.get(1);
                                Double aDouble2 = doubles.get(0);
                                LatLng latLng = new LatLng(aDouble1,aDouble2);
                                polylineOptions.add(latLng);
                                // Every drawn point widens the bounds, so the camera frames all
                                // polygons of the area together.
                                builder.include(latLng);
                            }
                            polylineOptions.width(5);
                            polylineOptions.color(Color.RED);
                            aMap.addPolyline(polylineOptions);

                        }
                        // The 50 is the padding in pixels kept between the bounds and the map
                        // edge.
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
                        aMap.animateCamera(cameraUpdate);

                        // isSingleType decides which data request follows once the area is drawn;
                        // both receive the adCode field.
                        if (isSingleType){
                            searchElementData(adCode);
                        }else {
                            requestAnyTimeData(adCode);
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<FindArea> call, Throwable t) {

            }
        });
    }

    /**
     * The same visibility flag is applied to every search outline.
     */
    public void showSearchedBoundry(boolean isShow){
        for (int i = 0; i < searchPolylines.size(); i++) {
            Polyline polyline = searchPolylines.get(i);
            polyline.setVisible(isShow);
        }
    }

    /*
    * 展示流域边界
    * */
    public void showXiaoganLiuyu(boolean isShow) {

        if (!isShow) { //隐藏矢量图层
            for (int j = 0; j < liuyuPolyline.size(); j++) {
                Polyline polyline = liuyuPolyline.get(j);
                polyline.setVisible(false);
            }
            return;
        } else { //展示矢量图层
            if (liuyuPolyline!=null&&liuyuPolyline.size()!=0){
                for (int j = 0; j < liuyuPolyline.size(); j++) {
                    Polyline polyline = liuyuPolyline.get(j);
                    polyline.setVisible(true);
                }
            }else {
                List<ContourHuangshiResponse.FeaturesBean> features = MyApplication.getXiaoganLiuyu().getFeatures();
                for (int i = 0; i < features.size(); i++) {
                    PolylineOptions polylineOptions1 = new PolylineOptions();
                    polylineOptions1.width(3).color(Color.RED);
                    // Basin geometry is nested ring, then point, then [lon, lat]; each ring adds
                    // one polyline.
                    List<List<List<Double>>> coordinates = features.get(i).getGeometry().getCoordinates();
                    for (int j = 0; j < coordinates.size(); j++) {
                        List<List<Double>> list1 = coordinates.get(j);
                        for (List<Double> doubles : list1) {
                            Double aDouble = doubles.get(0);
                            Double aDouble2 = doubles.get(1);
                            LatLng latLng = new LatLng(aDouble2, aDouble);
                            polylineOptions1.add(latLng);
                        }
                        // zIndex 100 draws the boundary above overlays that have a lower zIndex.
                        polylineOptions1.zIndex(100);
                        Polyline polyline1 = aMap.addPolyline(polylineOptions1);
                        liuyuPolyline.add(polyline1);
                    }

                }
            }

        }
    }


    /**
     * 展示孝感所有边界
     */
    public void showXiaoganCounty(boolean isShow) {

        if (!isShow) { //隐藏矢量图层
            for (int j = 0; j < xgCountyPolyline.size(); j++) {
                Polyline polyline = xgCountyPolyline.get(j);
                polyline.setVisible(false);
            }
            return;
        } else { //展示矢量图层
            if (xgCountyPolyline!=null&&xgCountyPolyline.size()!=0){
                for (int j = 0; j < xgCountyPolyline.size(); j++) {
                    Polyline polyline = xgCountyPolyline.get(j);
                    polyline.setVisible(true);
                }
            }else {
                List<CountyResponse.FeaturesBean> features = MyApplication.getXiaoganCounty().getFeatures();
                for (int i = 0; i < features.size(); i++) {
                    // County geometry is a multipolygon: polygon, then ring, then point, then
                    // [lon, lat].
                    List<List<List<List<Double>>>> coordinates = features.get(i).getGeometry().getCoordinates();
                    for (int j = 0; j < coordinates.size(); j++) {
                        for (List<List<Double>> list1 : coordinates.get(j)) {
                            PolylineOptions polylineOptions1 = new PolylineOptions();
                            polylineOptions1.width(3).color(Color.RED);
                            for (List<Double> doubles : list1) {
                                Double aDouble = doubles.get(0);
                                Double aDouble2 = doubles.get(1);
                                LatLng latLng = new LatLng(aDouble2, aDouble);
                                polylineOptions1.add(latLng);
                            }
                            // zIndex 100 keeps county boundaries above overlays that have a lower
                            // zIndex.
                            polylineOptions1.zIndex(100);
                            Polyline polyline1 = aMap.addPolyline(polylineOptions1);
                            xgCountyPolyline.add(polyline1);
                        }
                        //每个环单独添加一条线，不能将整个图形连接起来添加，否则图形不闭合


                    }

                }
            }

        }
    }


}
