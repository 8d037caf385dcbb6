package com.fensarel.nwapp_ds.xy.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.fensarel.nwapp_ds.MyApplication;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseFragment;
import com.fensarel.nwapp_ds.bean.element.ElementUnit;
import com.fensarel.nwapp_ds.bean.element.MeteoSubElement;
import com.fensarel.nwapp_ds.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_ds.bean.station.LatLon;
import com.fensarel.nwapp_ds.event.AutoTitleEvent;
import com.fensarel.nwapp_ds.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_ds.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.playerutil.PlayerAssistor;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

public class XYAutoStationFragmentNew extends BaseFragment implements View.OnClickListener {
	private int size;
	private AMap aMap;
	private MapView mMapView;

	private String elementType = "pre";
	private String hourType = "hour";
	private int subElementIndex = 0;
	private List<MeteoSubElement> subElements;
	private List<MeteoWindSubElement> subWindElements;
	private List<Marker> markerList;
	private List<Polygon> polygonList;
	private ClusterOverlay markerOverlay;
	private MultiPointOverlay lackMarkerOverlay;
	private MultiPointOverlay lack2MarkerOverlay;
	private List<Marker> polygonMarkerList;
	private PlayerAssistor playerAssistor;
	private GroundOverlay gol;
	private GroundOverlay colorMapOverlay;
	private Bitmap[] bitmaps;
	private List<Polyline> cityPolylines;
	private Polyline countyPolyline;
	private List<Polyline> countyPolylines;
	private List<Polyline> searchPolylines;

	private ImageView ivShowWeatherCode;
	private EditText etSingleTimeValue;
	private EditText etTimeValueStart;
	private EditText etTimeValueEnd;
	private String titleStr;
	private String subTitleStr;
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The cluster overlay is released before the MapView itself is destroyed.
		if (markerOverlay != null) {
			markerOverlay.onDestroy();
		}
		mMapView.onDestroy();
		if (null != playerAssistor) {
			playerAssistor.stop();
		}
		if (gol != null) {
			gol.remove();
		}
		bitmaps = null;
		if (searchPolylines != null && searchPolylines.size() > 0) {
			// Walking backwards lets remove(i) drop each entry without shifting the indexes still
			// to be visited.
			for (int i = searchPolylines.size() - 1; i >= 0; i--) {
				searchPolylines.get(i).remove();
				searchPolylines.remove(i);
			}
		}
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("pre", "pre");
		// The MapView needs its own saved state forwarded to restore the map after recreation.
		mMapView.onSaveInstanceState(outState);
		Log.d("XgAutoStationActivity", "onSaveInstanceState: ");
	}
	/**
	 * Search lines and city and county boundaries are not part of this and stay on the map.
	 */
	public void clearMap() {//如果添加了要清除的新图层类型需要修改
		clearStation();
		clearLackStation();
		clearPolygon();
		clearRainMarker();
	}
	public void clearPolygon() {
		if (polygonList != null && polygonList.size() > 0) {
			// The list is walked from the end, and remove(p) drops the first equal element, which
			// is the one just taken.
			for (int i = polygonList.size() - 1; i >= 0; i--) {
				Polygon p = polygonList.get(i);
				p.remove();
				polygonList.remove(p);
			}
		}
	}
	public void clearRainMarker() {
		if (polygonMarkerList != null && polygonMarkerList.size() > 0) {
			for (int i = polygonMarkerList.size() - 1; i >= 0; i--) {
				Marker marker = polygonMarkerList.get(i);
				marker.remove();
				polygonMarkerList.remove(marker);
			}
		}
	}
	public void clearLackStation() {
		if (lackMarkerOverlay != null) {
			lackMarkerOverlay.destroy();
			lackMarkerOverlay = null;
		}
		if (lack2MarkerOverlay != null) {
			lack2MarkerOverlay.destroy();
			lack2MarkerOverlay = null;
		}
	}
	/**
	 * The overlays are destroyed but their fields keep their references. The markers leave the map
	 * but stay in markerList.
	 */
	public void clearStation() {
		if (markerOverlay != null) {
			markerOverlay.onDestroy();
		}
		if (colorMapOverlay != null) {
			colorMapOverlay.destroy();
		}
		if (markerList != null && markerList.size() > 0) {
			for (int i = markerList.size() - 1; i >= 0; i--) {
				markerList.get(i).remove();
			}
		}
	}
	/**
	 * The lines leave the map but stay in searchPolylines. Only onDestroy also empties the list.
	 */
	public void clearPolyline() {
		if (searchPolylines != null && searchPolylines.size() > 0) {
			for (int i = searchPolylines.size() - 1; i >= 0; i--) {
				searchPolylines.get(i).remove();
			}
		}
	}
	private void showColorTimeSubTitle() {
		String unitValue;
		// Visibility always shows "km", whatever unit ElementUnit holds for it. Under "hum", the
		// dew-point entry shows ℃ instead of the element's unit. subElements must be loaded and
		// subElementIndex must be in range.
		ElementUnit elementUnit = ElementUnit.getByElement(elementType);
		if (elementUnit == ElementUnit.VIS) {
			unitValue = "km";
		} else {
			unitValue = elementUnit.getUnit();
			if (elementType.equals("hum") && "露点温度".equals(subElements.get(subElementIndex).getName())) {
				unitValue = "℃";
			}
		}

		// Hour types read the text field as "yyyy-MM-dd HH", all others as "yyyy-MM-dd HH:mm". The
		// text must match or parsing fails.
		if (AutoStationUtil.isHourType(hourType)) {
			String time = etSingleTimeValue.getText().toString();
			long timeMillis = DateUtils.parseLongDate(time, "yyyy-MM-dd HH");
			String strTime = DateUtils.format(timeMillis, "yyyy年MM月dd日HH时") + "BJT";
			setSubtitle(strTime + "\n" + subElements.get(subElementIndex).getName() + "(单位:" + unitValue + ")");
		} else {
			String time = etSingleTimeValue.getText().toString();
			long timeMillis = DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm");
			String strTime = DateUtils.format(timeMillis, "yyyy年MM月dd日HH时mm分") + "BJT";
			setSubtitle(strTime + "\n" + subElements.get(subElementIndex).getName() + "(单位:" + unitValue + ")");
		}
	}
	/**
	 * The subtitle is cached so onHiddenChanged can post it again. Event type 2 is the subtitle
	 * and type 1 the title.
	 */
	private void setSubtitle(String strTime) {
		subTitleStr = strTime;
		EventBus.getDefault().post(new AutoTitleEvent(2, strTime));
	}
	// 隐藏了显示一下
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Titles are posted again only when the fragment becomes visible, and empty ones are
		// skipped.
		if (!hidden) {
			if (!TextUtils.isEmpty(titleStr)) {
				EventBus.getDefault().post(new AutoTitleEvent(1, titleStr));
			}
			if (!TextUtils.isEmpty(subTitleStr)) {
				EventBus.getDefault().post(new AutoTitleEvent(2, subTitleStr));
			}
		}
	}
	//填色图，任意时间  副标题显示
	private void showColorAnyTimeSubTitle() {
		String strTimeS, strTimeE;
		if (AutoStationUtil.isHourType(hourType)) {
			String timeStart = etTimeValueStart.getText().toString();
			String timeEnd = etTimeValueEnd.getText().toString();
			long startMillis = DateUtils.parseLongDate(timeStart, "yyyy-MM-dd HH");
			long endMillis = DateUtils.parseLongDate(timeEnd, "yyyy-MM-dd HH");
			strTimeS = DateUtils.format(startMillis, "yyyy年MM月dd日HH时") + "BJT  ";
			strTimeE = DateUtils.format(endMillis, "yyyy年MM月dd日HH时") + "BJT  ";
		} else {
			String timeStart = etTimeValueStart.getText().toString();
			String timeEnd = etTimeValueEnd.getText().toString();
			long startMillis = DateUtils.parseLongDate(timeStart, "yyyy-MM-dd HH:mm");
			long endMillis = DateUtils.parseLongDate(timeEnd, "yyyy-MM-dd HH:mm");
			strTimeS = DateUtils.format(startMillis, "yyyy年MM月dd日HH时mm分") + "BJT  ";
			strTimeE = DateUtils.format(endMillis, "yyyy年MM月dd日HH时mm分") + "BJT  ";
		}
		// The format receives the start time, then the end time.
		setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_color), strTimeS, strTimeE));
	}
	// 显示 任意时间的 副标题
	private void showStationAnyTimeSubTitle(int indexStart, int color) {
		String strTimeS, strTimeE;
		if (AutoStationUtil.isHourType(hourType)) {
			String timeStart = etTimeValueStart.getText().toString();
			String timeEnd = etTimeValueEnd.getText().toString();
			long startMillis = DateUtils.parseLongDate(timeStart, "yyyy-MM-dd HH");
			long endMillis = DateUtils.parseLongDate(timeEnd, "yyyy-MM-dd HH");
			strTimeS = DateUtils.format(startMillis, "yyyy年MM月dd日HH时") + "BJT  ";
			strTimeE = DateUtils.format(endMillis, "yyyy年MM月dd日HH时") + "BJT  ";
		} else {
			String timeStart = etTimeValueStart.getText().toString();
			String timeEnd = etTimeValueEnd.getText().toString();
			long startMillis = DateUtils.parseLongDate(timeStart, "yyyy-MM-dd HH:mm");
			long endMillis = DateUtils.parseLongDate(timeEnd, "yyyy-MM-dd HH:mm");
			strTimeS = DateUtils.format(startMillis, "yyyy年MM月dd日HH时mm分") + "BJT  ";
			strTimeE = DateUtils.format(endMillis, "yyyy年MM月dd日HH时mm分") + "BJT  ";
		}
		// The format receives start, end, indexStart and indexStart + color, so indexStart 3 with
		// color 5 passes 3 and 8.
		setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_anytime), strTimeS, strTimeE, indexStart, indexStart + color));
	}
	private void showStationTimeSubTitle(int indexStart, int color) {
		String strTime;
		if (AutoStationUtil.isHourType(hourType)) {
			String time = etSingleTimeValue.getText().toString();
			long timeMillis = DateUtils.parseLongDate(time, "yyyy-MM-dd HH");
			strTime = DateUtils.format(timeMillis, "yyyy年MM月dd日HH时") + "BJT  ";
		} else {
			String time = etSingleTimeValue.getText().toString();
			long timeMillis = DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm");
			strTime = DateUtils.format(timeMillis, "yyyy年MM月dd日HH时mm分") + "BJT  ";
		}
		String unitSt;
		ElementUnit elementUnit = ElementUnit.getByElement(elementType);
		if (elementUnit == ElementUnit.VIS) {
			unitSt = "km";
		} else {
			unitSt = elementUnit.getUnit();
			if (elementType.equals("hum") && "露点温度".equals(subElements.get(subElementIndex).getName())) {
				unitSt = "℃";
			}
		}
		// In the "other" and "comprehensive" branches elementType is never "wind", so the ternary
		// always takes the sub-element name. In "other", a name outside the listed ones leaves the
		// previous subtitle and the weather-code icon as they were.
		if (elementType.equals("other")) {
			if (subElements.get(subElementIndex).getName().equals("现在天气")) {
				ivShowWeatherCode.setVisibility(View.VISIBLE);
				setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_other), strTime, indexStart, indexStart + color, "现在天气"));
			} else if (subElements.get(subElementIndex).getName().equals("总云量")
					|| subElements.get(subElementIndex).getName().equals("低云量")) {
				ivShowWeatherCode.setVisibility(View.INVISIBLE);
				setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), strTime, indexStart, indexStart + color,
						"wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "成"));
			} else if (subElements.get(subElementIndex).getName().equals("云底高度")) {
				ivShowWeatherCode.setVisibility(View.INVISIBLE);
				setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), strTime, indexStart, indexStart + color,
						"wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "米"));
			} else if (subElements.get(subElementIndex).getName().equals("积雪深度")) {
				ivShowWeatherCode.setVisibility(View.INVISIBLE);
				setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), strTime, indexStart, indexStart + color,
						"wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "cm"));
			} else if (subElements.get(subElementIndex).getName().equals("蒸发")) {
				ivShowWeatherCode.setVisibility(View.INVISIBLE);
				setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), strTime, indexStart, indexStart + color,
						"wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "mm"));
			}
		}
		else  if ("comprehensive".equals(elementType)){
			if (subElements.get(subElementIndex).getName().equals("总云量")) {
				ivShowWeatherCode.setVisibility(View.INVISIBLE);
				setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), strTime, indexStart, indexStart + color,
						"wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "成"));
			} else if (subElements.get(subElementIndex).getName().equals("云底高度")) {
				ivShowWeatherCode.setVisibility(View.INVISIBLE);
				setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), strTime, indexStart, indexStart + color,
						"wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "米"));
			} else if (subElements.get(subElementIndex).getName().equals("积雪深度")) {
				ivShowWeatherCode.setVisibility(View.INVISIBLE);
				setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), strTime, indexStart, indexStart + color,
						"wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "cm"));
			} else if (subElements.get(subElementIndex).getName().equals("雪压")) {
				ivShowWeatherCode.setVisibility(View.INVISIBLE);
				setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), strTime, indexStart, indexStart + color,
						"wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "kg/㎡"));
			}else {
				// 预留 综合要素 其它天气现象
				ivShowWeatherCode.setVisibility(View.INVISIBLE);
				// Any other comprehensive name uses the format without a unit.
				setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_other), strTime, indexStart, indexStart + color, subElements.get(subElementIndex).getName()));
			}
		}else {
			ivShowWeatherCode.setVisibility(View.INVISIBLE);
			// For "wind" the MeteoWindSubElement object itself is formatted. It is looked up with
			// the same subElementIndex as subElements.
			setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), strTime, indexStart, indexStart + color,
					"wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), unitSt));
		}
	}
	/**
	 * The city lines are built only on the first call with isShow true, on a new thread. Later
	 * calls only change their visibility, and a call with false before they exist does nothing.
	 */
	private void showCityBoundary(final boolean isShow) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (isShow) {
					if (cityPolylines == null || cityPolylines.size() == 0) {
						cityPolylines = new ArrayList<>();
						List<List<LatLon>> boundList = MyApplication.getAutoStationCity().getBound();
						List<LatLon> bound;
						for (int i = 0; i < boundList.size(); i++) {
							bound = boundList.get(i);
							List<LatLng> tops = new ArrayList<>();
							for (int j = 0; j < bound.size(); j++) {
								tops.add(new LatLng(bound.get(j).getLat(), bound.get(j).getLon()));
							}
							PolylineOptions options = new PolylineOptions().width(3).addAll(tops).color(Color.RED);
							Polyline polyline = aMap.addPolyline(options);
							cityPolylines.add(polyline);
						}
					} else {
						if (cityPolylines != null && cityPolylines.size() > 0) {
							for (int i = cityPolylines.size() - 1; i >= 0; i--) {
								cityPolylines.get(i).setVisible(isShow);
							}
						}
					}
				} else {
					if (cityPolylines != null && cityPolylines.size() > 0) {
						for (int i = cityPolylines.size() - 1; i >= 0; i--) {
							cityPolylines.get(i).setVisible(isShow);
						}
					}
				}
			}
		}).start();
	}
	/**
	 * Once the county lines exist, visibility is toggled at once on the calling thread. Otherwise
	 * they are built on a new thread, each line taking isShow, so a first call with false still
	 * builds them, hidden. This differs from showCityBoundary, which builds nothing when asked to
	 * hide.
	 */
	private void showCountyBoundary(final boolean isShow) {
		if (countyPolylines != null && countyPolylines.size() > 0) {
			for (Polyline polyline : countyPolylines) {
				polyline.setVisible(isShow);
			}
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (countyPolylines == null || countyPolylines.size() == 0) {
						countyPolylines = new ArrayList<>();
						List<List<LatLon>> boundList = MyApplication.getAutoStationCounty().getBound();
						List<LatLon> bound;
						for (int i = 0; i < boundList.size(); i++) {
							bound = boundList.get(i);
							List<LatLng> tops = new ArrayList<>();
							for (int j = 0; j < bound.size(); j++) {
								tops.add(new LatLng(bound.get(j).getLat(), bound.get(j).getLon()));
							}
							PolylineOptions options = new PolylineOptions().width(5).addAll(tops).color(Color.RED);
							// countyPolyline ends up holding only the last line added. The whole
							// set lives in countyPolylines.
							countyPolyline = aMap.addPolyline(options);
							countyPolyline.setVisible(isShow);
							countyPolylines.add(countyPolyline);
						}
					}
				}
			}).start();
		}
	}
}
