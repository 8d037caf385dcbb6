package com.fensarel.nwapp_ds.xy.fragment;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.fensarel.nwapp_ds.MyApplication;
import com.fensarel.nwapp_ds.base.BaseFragment;
import com.fensarel.nwapp_ds.bean.FindArea;
import com.fensarel.nwapp_ds.bean.HjlyResponse;
import com.fensarel.nwapp_ds.bean.RiverLineResponse;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.api.MonitorService;
import com.fensarel.nwapp_ds.util.ToastUtil;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class XYAutoStationFragmentNew extends BaseFragment implements View.OnClickListener {
    private AMap aMap;
    private List<Polyline> searchPolylines;
    private int size;
    String adCode = "";
    private boolean isSingleType = true;

    private List<Polyline> riverList = new ArrayList<>();
    private List<Polyline> liuyuPolyline = new ArrayList<>();

    private void findByAreaName(String contryName) {
        Call<FindArea> call = RetrofitUtil.getService(MonitorService.class)
                .findByAreaNameNew(contryName);
        Log.e("test", call.request().url().toString());
        call.enqueue(new Callback<FindArea>() {
            @Override
            public void onResponse(Call<FindArea> call, Response<FindArea> response) {
                FindArea body = response.body();
                List<FindArea.Features> features = body.getFeatures();
                // With no features, the method returns before clearing, so the previous boundary
                // stays on the map.
                if (features == null || features.isEmpty()) {
                    return;
                }
                // This runs before the province check, so the previous boundary is cleared even
                // when the new result is rejected.
                clearPolyline();
                FindArea.Features feature = features.get(0);
                String adcode = feature.getProperties().getAdcode() + "";
                // A null adcode concatenates to "null", which fails this prefix test and shows the
                // same toast.
                if (!adcode.startsWith("42")) {//adcode以42开头，说明是湖北省内的站点
                    ToastUtil.showToast("暂时只能查询湖北省内的站点数据！");
                    return;
                }
                // The geometry nests polygons, then rings, then points, and each point is [lng,
                // lat]. Each polygon becomes its own red polyline, while a single bounds builder
                // collects the points of every polygon.
                List<List<List<List<Double>>>> coordinates = feature.getGeometry().getCoordinates();
                if (coordinates != null && coordinates.size() > 0) {
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (int i = 0; i < coordinates.size(); i++) {
                        PolylineOptions mupoly = new PolylineOptions();
                        List<List<List<Double>>> partItem = coordinates.get(i);
                        // Only the first ring of each polygon is drawn, so any inner rings (holes)
                        // never appear on the map.
                        List<List<Double>> individualItem = partItem.get(0);
                        for (int j = 0; j < individualItem.size(); j++) {
                            List<Double> points = individualItem.get(j);
                            // Points are stored longitude first, but LatLng takes latitude first.
                            // For example, [114.3, 30.6] becomes LatLng(30.6, 114.3).
                            Double lat = points.get(1);//纬度
                            Double lng = points.get(0);//经度
                            LatLng l = new LatLng(lat, lng);
                            mupoly.add(l);
                            builder.include(l);
                        }
                        mupoly.width(5);
                        mupoly.color(Color.RED);
                        Polyline polyline = aMap.addPolyline(mupoly);
                        searchPolylines.add(polyline);
                    }
                    // The bounds cover every point of every polygon, with 50 px of padding inside
                    // the map view.
                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
                    aMap.animateCamera(cu);//移动到查询出的边界范围
                    // isSingleType is read when the response arrives, not when the request was
                    // sent. The data request runs only if some geometry was drawn.
                    if (isSingleType) {
                        //实况数据
                        searchElementData(adCode);
                    } else {
                        //任意时段数据-在空间查询之后，进行数据汇总
                        requestAnyTimeData(adCode);
                    }
                }
            }

            @Override
            public void onFailure(Call<FindArea> call, Throwable t) {
            }
        });
    }

    //显示、隐藏河流线的逻辑
    public void showXiaoganRiverLine(boolean needShow) {
        if (needShow) {
            //  根据集合中是否有数据来判断，如果集合中没有数据，就说明还未显示，那么执行绘制多段线操作，否则执行显示操作
            if (riverList == null || riverList.size() == 0) {
                //首次显示，绘制多段线
                RiverLineResponse mapResponse = MyApplication.getContourHuangshiResponse();
                List<RiverLineResponse.FeaturesBean> list = mapResponse.getFeatures();
                for (int i = 0; i < list.size(); i++) {
                    RiverLineResponse.FeaturesBean item = list.get(i);
                    PolylineOptions mupoly = new PolylineOptions();
                    mupoly.width(10).color(Color.parseColor("#ACDDFC"));
                    List<List<Double>> coordinates = item.getGeometry().getCoordinates();
                    for (int j = 0; j < coordinates.size(); j++) {
                        List<Double> points = coordinates.get(j);
                        Double lng = points.get(0);//经度
                        Double lat = points.get(1);//纬度
                        LatLng l = new LatLng(lat, lng);
                        mupoly.add(l);
                    }
                    Polyline polyline = aMap.addPolyline(mupoly);
                    riverList.add(polyline);
                }
            } else {
                //已绘制，直接显示
                for (int i = 0; i < riverList.size(); i++) {
                    Polyline item = riverList.get(i);
                    item.setVisible(true);
                }
            }

        } else {
            //隐藏
            for (int i = 0; i < riverList.size(); i++) {
                Polyline item = riverList.get(i);
                item.setVisible(false);
            }
        }
    }

    //显示、隐藏流域的逻辑
    public void showXiaoganLiuyu(boolean needShow) {
        if (needShow) {
            //  根据集合中是否有数据来判断，如果集合中没有数据，就说明还未显示，那么执行绘制多段线操作，否则执行显示操作
            if (liuyuPolyline == null || liuyuPolyline.size() == 0) {
                //首次显示，绘制多段线
                HjlyResponse response = MyApplication.getHjly();
                List<HjlyResponse.Features> list = response.getFeatures();
                for (int i = 0; i < list.size(); i++) {
                    HjlyResponse.Features itemF = list.get(i);
                    List<List<List<List<Double>>>> coordinates = itemF.getGeometry().getCoordinates();
                    for (int j = 0; j < coordinates.size(); j++) {
                        List<List<List<Double>>> partItem = coordinates.get(j);
                        //同一个分段中的每一组坐标点单独绘制
                        for (int k = 0; k < partItem.size(); k++) {
                            List<List<Double>> psPoints = partItem.get(k);
                            PolylineOptions mupoly = new PolylineOptions();
                            mupoly.width(5).color(Color.RED);
                            //如果k大于零，那么这个k就是另一组坐标点，需要重新生成polyline
                            for (int h = 0; h < psPoints.size(); h++) {
                                List<Double> points = psPoints.get(h);
                                Double lng = points.get(0);//经度
                                Double lat = points.get(1);//纬度
                                LatLng l = new LatLng(lat, lng);
                                mupoly.add(l);
                            }
                            // zIndex 100 draws basin lines above overlays with a lower zIndex,
                            // such as the river lines, which set none.
                            mupoly.zIndex(100);
                            Polyline polyline = aMap.addPolyline(mupoly);
                            liuyuPolyline.add(polyline);
                        }

                    }
                }
            } else {
                //已绘制，直接显示
                for (int i = 0; i < liuyuPolyline.size(); i++) {
                    Polyline item = liuyuPolyline.get(i);
                    item.setVisible(true);
                }
            }

        } else {
            //隐藏
            for (int i = 0; i < liuyuPolyline.size(); i++) {
                Polyline item = liuyuPolyline.get(i);
                item.setVisible(false);
            }


        }
    }

    //是否显示查询出来的行政边界
    public void showSearchedBoundry(boolean needShow) {
        // This only toggles visibility; the polylines stay on the map until they are cleared.
        for (int j = 0; j < searchPolylines.size(); j++) {
            Polyline polyline = searchPolylines.get(j);
            polyline.setVisible(needShow);
        }
    }
}
