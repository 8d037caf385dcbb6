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
import com.fensarel.nwapp_ds.bean.FindArea;
import com.fensarel.nwapp_ds.bean.JxCsqResponse;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.api.MonitorService;
import com.fensarel.nwapp_ds.util.ToastUtil;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JxAutoStationActivity extends BaseToolBarActivity{
    private AMap aMap;
    String adCode = "";

    private boolean isSingleType = true;

    //搜索的行政区划对应的轮廓
    private List<Polyline> searchPolylines;


    /**
     * 搜索地理
     *
     * @param keyword
     */
    private void findByAreaName(String keyword) {
        //retrofit请求
        Call<FindArea> call = RetrofitUtil.getService(MonitorService.class).findByAreaNameNew(keyword);
        Log.e("test",call.request().url().toString());
        call.enqueue(new Callback<FindArea>() {
            @Override
            public void onResponse(Call<FindArea> call, Response<FindArea> response) {
                // An empty body returns without touching the map, so the previous search outline
                // stays.
                if (response.body() == null) {
                    return;
                }
                List<FindArea.Features> list = response.body().getFeatures();
                if (list != null && !list.isEmpty()) {
                    clearPolyline();
                    // Only the first matched feature is used; any other results are ignored.
                    FindArea.Features feature = list.get(0);
                    FindArea.Geometry jsonGeometry = feature.getGeometry();
                    //行政区划code
                    String code = feature.getProperties().getAdcode() + "";

                    // An adcode not starting with "42" only shows a toast. The previous outline
                    // was already cleared above, so nothing stays drawn.
                    if (!code.startsWith("42")) {
                        ToastUtil.showToast("暂时只能查询湖北省内的站点数据！");
                        return;
                    }

                    //设置地图缩放范围
                    List<List<List<List<Double>>>> polygon = jsonGeometry.getCoordinates();
                    if (polygon != null && polygon.size() > 0) {
                        PolylineOptions firstMulti = null;
                        LatLngBounds.Builder carmeraBuider = new LatLngBounds.Builder();
                        for (List<List<List<Double>>> multi : polygon) {
                            firstMulti = new PolylineOptions();
                            // Only ring 0 of each polygon (its outer boundary) is drawn and
                            // fitted; any inner rings are ignored.
                            List<List<Double>> coord = multi.get(0);
                            for (int i = 0; i < coord.size(); i++) {
                                List<Double> latlon = coord.get(i);
                                // Coordinates come in GeoJSON order [longitude, latitude], but
                                // LatLng takes latitude first, so the indexes are swapped here.
                                Double latitude = latlon.get(1);
                                Double longitude = latlon.get(0);
                                LatLng point = new LatLng(latitude, longitude);
                                firstMulti.add(point);
                                carmeraBuider.include(point);
                            }
                            //颜色
                            firstMulti.width(5).color(Color.RED);
                            Polyline polyline = aMap.addPolyline(firstMulti);
                            searchPolylines.add(polyline);
                        }
                        // The bounds cover every point of every drawn polygon, with 50 px of
                        // padding at the map edges.
                        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(carmeraBuider.build(), 50);
                        aMap.animateCamera(update);
                        if (isSingleType) {
                            searchElementData(adCode);
                        } else { //任意时间段统计
                            requestAnyTimeData(adCode);
                        }
                    }
                }
            }

            // On failure nothing happens, so the map keeps its current state.
            @Override
            public void onFailure(Call<FindArea> call, Throwable t) {

            }
        });

    }


    private List<Polyline> jxcsqPolyline = new ArrayList<>();

    public void showJxCsq(boolean isShow) {
        if (isShow) {
            // The outlines are built once on the first show; later calls only toggle their
            // visibility.
            if (jxcsqPolyline != null && jxcsqPolyline.size() != 0) {
                for (Polyline polyline : jxcsqPolyline) {
                    polyline.setVisible(true);
                }
            } else {
                List<JxCsqResponse.FeaturesBean> coordinates = MyApplication.getJiangXiazb().getFeatures();
                //没有数据就加载数据
                for (JxCsqResponse.FeaturesBean coordinate :
                        coordinates) {
                    List<List<List<Double>>> polygon = coordinate.getGeometry().getCoordinates();
                    PolylineOptions polylineOptions = new PolylineOptions();
                    polylineOptions.width(3).color(Color.RED);
                    // All rings of one feature go into a single polyline, so each feature is drawn
                    // as one line.
                    for (int i = 0; i < polygon.size(); i++) {
                        List<List<Double>> coord = polygon.get(i);
                        for (int j = 0; j < coord.size(); j++) {
                            List<Double> latlon = coord.get(j);

                            Double longitude = latlon.get(0);
                            Double latitude = latlon.get(1);
                            LatLng point = new LatLng(latitude, longitude);
                            polylineOptions.add(point);

                        }
                    }
                    // The z-index of 100 keeps this outline above overlays with a lower z-index.
                    polylineOptions.zIndex(100);
                    Polyline polyline = aMap.addPolyline(polylineOptions);
                    jxcsqPolyline.add(polyline);
                }
            }

        } else {
            for (Polyline polyline : jxcsqPolyline) {
                polyline.setVisible(false);
            }
        }


    }

    public void showSearchedBoundry(boolean isShow){
        // This toggles every outline added by the latest search.
        for (int i = 0; i < searchPolylines.size(); i++) {
            searchPolylines.get(i).setVisible(isShow);
        }
    }

}
