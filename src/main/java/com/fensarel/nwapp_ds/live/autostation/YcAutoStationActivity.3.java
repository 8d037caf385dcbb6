package com.fensarel.nwapp_ds.live.autostation;
import android.graphics.Color;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.fensarel.nwapp_ds.MyApplication;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.CountyResponse;
import com.fensarel.nwapp_ds.bean.FindArea;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.api.MonitorService;
import com.fensarel.nwapp_ds.util.ToastUtil;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Map screen that draws a searched area's outline plus two fixed boundary layers (YcCsq and
 * Xiaogan county) as red polylines.
 */
public class YcAutoStationActivity extends BaseToolBarActivity {
    private AMap aMap;
    private List<Polyline> searchPolylines;

    String adCode = "";

    // 是否单类型查询
    private boolean isSingleType = true;

    private void findByAreaName(String areaId) {
        Call<FindArea> call = RetrofitUtil.getService(MonitorService.class).findByAreaNameNew(areaId);
        Log.e("test", call.request().url().toString());
        call.enqueue(new Callback<FindArea>() {
            @Override
            public void onResponse(Call<FindArea> call, Response<FindArea> response) {
                List<FindArea.Features> features = response.body().getFeatures();
                if (features != null && !features.isEmpty()) {
                    // 每次查询前先将覆盖物清掉
                    clearPolyline();

                    // Concatenating onto "" turns the adcode into a string, so the prefix test
                    // works whatever type getAdcode returns.
                    String areaCode = "";
                    FindArea.Features currentOne = features.get(0);
                    areaCode += currentOne.getProperties().getAdcode();
                    // Only the first feature is checked. The old outline has already been cleared,
                    // so a rejected search leaves no outline on the map.
                    if (!areaCode.startsWith("42")) {
                        ToastUtil.showToast("暂时只能查询湖北省内的站点数据！");
                        return;
                    }

                    // GeoJSON MultiPolygon nesting: polygons, then rings, then points, then [lng,
                    // lat].
                    List<List<List<List<Double>>>> polylineLatLngs = currentOne.getGeometry().getCoordinates();

                    if (polylineLatLngs != null && polylineLatLngs.size() > 0) {
                        // 获取边界
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();

                        for (List<List<List<Double>>> polylineLatLng : polylineLatLngs) {
                            PolylineOptions mPolylineOptions = new PolylineOptions();

                            // Only the first (outer) ring of each polygon is drawn. Holes are
                            // skipped.
                            List<List<Double>> itemPoints = polylineLatLng.get(0);
                            for (int i = 0; i < itemPoints.size(); i++) {
                                List<Double> itemLatLng = itemPoints.get(i);
                                // GeoJSON stores longitude first, so the indexes are swapped to
                                // build LatLng(lat, lng).
                                Double lat = itemLatLng.get(1);
                                Double lng = itemLatLng.get(0);
                                LatLng point = new LatLng(lat, lng);
                                mPolylineOptions.add(point);
                                builder.include(point);
                            }
                            mPolylineOptions.width(5).color(Color.RED);

                            Polyline mPolyline = aMap.addPolyline(mPolylineOptions);
                            searchPolylines.add(mPolyline);
                        }

                        //移动到中心
                        CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
                        aMap.animateCamera(mCameraUpdate);

                        // Station data is requested only after an outline is drawn, and only for
                        // areas that pass the prefix check.
                        if (isSingleType) {
                            searchElementData(adCode);
                        } else {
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

    private List<Polyline> yccsqPolyline = new ArrayList<>();
    private List<Polyline> xgCountyPolyline = new ArrayList<>();

    /**
     * The polyline is built once, on the first show, from a single ring of [lng, lat] pairs. Later
     * calls only toggle visibility.
     */
    public void showYcCsq(boolean show) {
        if (show) {
            if (yccsqPolyline == null || yccsqPolyline.size() == 0) {
                JSONObject yichangchengshiquan = MyApplication.getYiChangChengShiQuan();
                JSONArray ycFeature = yichangchengshiquan.getJSONArray("features");
                JSONArray geometryCoordinates = ycFeature.getJSONObject(0).getJSONObject("geometry").getJSONArray("coordinates");
                PolylineOptions ycPolylineOptions = new PolylineOptions();
                for (int i = 0; i < geometryCoordinates.size(); i++) {
                    ycPolylineOptions.width(3).color(Color.RED);
                    JSONArray point1 = geometryCoordinates.getJSONArray(i);
                    Double lng = point1.getDouble(0);
                    Double lat = point1.getDouble(1);
                    ycPolylineOptions.add(new LatLng(lat, lng));
                }
                // zIndex 100 draws this layer over the search outlines, which set no zIndex.
                ycPolylineOptions.zIndex(100);

                Polyline addPolyline = aMap.addPolyline(ycPolylineOptions);
                yccsqPolyline.add(addPolyline);
            } else {
                for (Polyline line : yccsqPolyline) {
                    line.setVisible(true);
                }
            }
        } else {
            // Hiding before the first show does nothing, because the list is still empty.
            for (Polyline line : yccsqPolyline) {
                line.setVisible(false);
            }
        }
    }

    /**
     * Unlike the search outline, every ring of every polygon gets its own polyline, holes
     * included.
     */
    public void showXiaoganCounty(boolean show) {
        if (show) {
            if (xgCountyPolyline == null || xgCountyPolyline.size() == 0) {
                List<CountyResponse.FeaturesBean> features = MyApplication.getXiaoganCounty().getFeatures();
                for (CountyResponse.FeaturesBean featuresBean : features) {
                    List<List<List<List<Double>>>> coordinates = featuresBean.getGeometry().getCoordinates();

                    for (int i = 0; i < coordinates.size(); i++) {
                        List<List<List<Double>>> lists = coordinates.get(i);

                        for (List<List<Double>> list : lists) {
                            PolylineOptions mPolylineOptions = new PolylineOptions();
                            mPolylineOptions.width(3).color(Color.RED);
                            for (List<Double> doubles : list) {
                                Double lng = doubles.get(0);
                                Double lat = doubles.get(1);

                                mPolylineOptions.add(new LatLng(lat, lng));
                            }
                            mPolylineOptions.zIndex(100);

                            Polyline addPolyline = aMap.addPolyline(mPolylineOptions);
                            xgCountyPolyline.add(addPolyline);
                        }
                    }
                }
            } else {
                for (Polyline line : xgCountyPolyline) {
                    line.setVisible(true);
                }
            }
        } else {
            for (Polyline line : xgCountyPolyline) {
                line.setVisible(false);
            }
        }
    }

    public void showSearchedBoundry(boolean show) {
        // This toggles visibility only. The lines stay on the map until clearPolyline runs.
        for (int i = 0; i < searchPolylines.size(); i++) {
            Polyline polyline = searchPolylines.get(i);
            polyline.setVisible(show);
        }
    }
}
