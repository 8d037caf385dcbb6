package com.fensarel.nwapp_ds.forecast;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.VisibleRegion;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Test support for AMap, whose native map never loads under Robolectric: the projection reports the
 * box set by {@link #view} as the visible region (natively it is all zeros), a marker tap is
 * handed to the screen's marker click listener as the map's touch handling would, and so is the
 * end of a camera move to its camera change listener, the markers
 * added since the map's last clear() are listed, and the text of a value label drawn into a marker
 * icon stays readable. Use with
 * {@code @Config(shadows = {ShadowMap.OfProjection.class, ShadowMap.OfMap.class,
 * ShadowMap.OfDescriptors.class}, instrumentedPackages = "com.amap.api.maps")}.
 */
public final class ShadowMap {

    private static double south = 28.9, west = 108.25, north = 33.4, east = 116.25;
    private static AMap.OnMarkerClickListener markerClick;
    private static AMap.OnCameraChangeListener cameraChange;
    private static final List<Marker> MARKERS = Collections.synchronizedList(new ArrayList<>());
    private static final Map<BitmapDescriptor, String> LABELS = Collections.synchronizedMap(new IdentityHashMap<>());

    private ShadowMap() {
    }

    /** The part of the map the screen shows. */
    public static void view(double s, double w, double n, double e) {
        south = s;
        west = w;
        north = n;
        east = e;
    }

    /** Taps the marker as the map does: its screen's listener gets it. */
    public static boolean tap(Marker marker) {
        return markerClick.onMarkerClick(marker);
    }

    /** Ends a camera move at position as the map does: its screen's listener gets it. */
    public static void cameraStops(CameraPosition position) {
        cameraChange.onCameraChangeFinish(position);
    }

    /** The text a marker shows, when its icon was drawn from a TextView (null otherwise). */
    public static String label(Marker marker) {
        return LABELS.get(marker.getOptions().getIcon());
    }

    @Implements(Projection.class)
    public static class OfProjection {
        @Implementation
        protected VisibleRegion getVisibleRegion() {
            LatLng nearLeft = new LatLng(south, west);
            LatLng nearRight = new LatLng(south, east);
            LatLng farLeft = new LatLng(north, west);
            LatLng farRight = new LatLng(north, east);
            return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
        }
    }

    /** The markers on the maps since their last clear(), in the order added. */
    public static List<Marker> markers() {
        synchronized (MARKERS) {
            return new ArrayList<>(MARKERS);
        }
    }

    @Implements(AMap.class)
    public static class OfMap {
        @RealObject
        private AMap real;

        @Implementation
        protected void setOnMarkerClickListener(AMap.OnMarkerClickListener listener) {
            markerClick = listener;
        }

        @Implementation
        protected void setOnCameraChangeListener(AMap.OnCameraChangeListener listener) {
            reflector(MapCalls.class, real).setOnCameraChangeListener(listener);
            cameraChange = listener;
        }

        @Implementation
        protected Marker addMarker(MarkerOptions options) {
            Marker marker = reflector(MapCalls.class, real).addMarker(options);
            MARKERS.add(marker);
            return marker;
        }

        @Implementation
        protected void clear() {
            reflector(MapCalls.class, real).clear();
            MARKERS.clear();
        }

        @Resetter
        public static void reset() {
            MARKERS.clear();
            LABELS.clear();
            markerClick = null;
            cameraChange = null;
            view(28.9, 108.25, 33.4, 116.25);
        }
    }

    @ForType(AMap.class)
    interface MapCalls {
        @Direct
        Marker addMarker(MarkerOptions options);

        @Direct
        void clear();

        @Direct
        void setOnCameraChangeListener(AMap.OnCameraChangeListener listener);
    }

    /** Keeps the text of a TextView made into a marker icon, so a test can read the label. */
    @Implements(BitmapDescriptorFactory.class)
    public static class OfDescriptors {
        @Implementation
        protected static BitmapDescriptor fromView(View view) {
            BitmapDescriptor icon = reflector(Factory.class).fromView(view);
            if (view instanceof TextView && icon != null) {
                LABELS.put(icon, ((TextView) view).getText().toString());
            }
            return icon;
        }
    }

    @ForType(BitmapDescriptorFactory.class)
    interface Factory {
        @Static
        @Direct
        BitmapDescriptor fromView(View view);
    }
}
