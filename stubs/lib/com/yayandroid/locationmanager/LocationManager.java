/*
 * Stand-in for LocationManager v2 (com.yayandroid.locationmanager) written for this project.
 * LocationManager: get() checks the configured permissions, then asks Android's own
 * android.location.LocationManager (GPS and network providers that are enabled): a recent and
 * accurate enough last known location is reported at once, otherwise updates are requested and
 * the first fix is reported (all fixes when keepTracking). Without a fix within the wait period,
 * or without permission or an enabled provider, onLocationFailed is called. onDestroy stops it.
 * The activity is accepted without effect: this stand-in asks the user nothing.
 */
package com.yayandroid.locationmanager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.yayandroid.locationmanager.configuration.DefaultProviderConfiguration;
import com.yayandroid.locationmanager.configuration.GooglePlayServicesConfiguration;
import com.yayandroid.locationmanager.configuration.LocationConfiguration;
import com.yayandroid.locationmanager.listener.LocationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks every enabled platform provider at once under a single timeout; the real default provider
 * tries GPS first and turns to the network provider only after the GPS wait period runs out.
 */
public class LocationManager {
    private static final int FAIL_TIMEOUT = 1;
    private static final int FAIL_PERMISSION_DENIED = 2;
    private static final int FAIL_GOOGLE_PLAY_SERVICES_NOT_AVAILABLE = 3;
    private static final int FAIL_NO_PROVIDER_ENABLED = 4;
    private static final int PROCESS_DEFAULT_PROVIDERS = 1;

    private final Context context;
    private final LocationConfiguration configuration;
    private final LocationListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private android.location.LocationManager systemManager;

    private final android.location.LocationListener providerListener = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (!configuration.keepTracking()) {
                stop();
            }
            listener.onLocationChanged(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            listener.onStatusChanged(provider, status, extras);
        }

        @Override
        public void onProviderEnabled(String provider) {
            listener.onProviderEnabled(provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            listener.onProviderDisabled(provider);
        }
    };

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            stop();
            listener.onLocationFailed(FAIL_TIMEOUT);
        }
    };

    private LocationManager(Builder builder) {
        context = builder.context;
        configuration = builder.configuration;
        listener = builder.listener;
    }

    public void get() {
        for (String permission : configuration.permissionConfiguration().requiredPermissions()) {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                listener.onPermissionGranted(false);
                listener.onLocationFailed(FAIL_PERMISSION_DENIED);
                return;
            }
        }
        GooglePlayServicesConfiguration playServices = configuration.googlePlayServicesConfiguration();
        if (playServices != null && !playServices.fallbackToDefault()) {
            listener.onLocationFailed(FAIL_GOOGLE_PLAY_SERVICES_NOT_AVAILABLE);
            return;
        }
        listener.onProcessTypeChanged(PROCESS_DEFAULT_PROVIDERS);

        systemManager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = new ArrayList<>();
        for (String provider : new String[]{android.location.LocationManager.GPS_PROVIDER,
                android.location.LocationManager.NETWORK_PROVIDER}) {
            if (systemManager.isProviderEnabled(provider)) {
                providers.add(provider);
            }
        }
        if (providers.isEmpty()) {
            listener.onLocationFailed(FAIL_NO_PROVIDER_ENABLED);
            return;
        }

        DefaultProviderConfiguration providerConfiguration = configuration.defaultProviderConfiguration();
        for (String provider : providers) {
            Location last = systemManager.getLastKnownLocation(provider);
            if (last != null
                    && System.currentTimeMillis() - last.getTime() <= providerConfiguration.acceptableTimePeriod()
                    && last.getAccuracy() <= providerConfiguration.acceptableAccuracy()) {
                listener.onLocationChanged(last);
                if (!configuration.keepTracking()) {
                    return;
                }
                break;
            }
        }
        for (String provider : providers) {
            systemManager.requestLocationUpdates(provider, providerConfiguration.requiredTimeInterval(),
                    providerConfiguration.requiredDistanceInterval(), providerListener, Looper.getMainLooper());
        }
        if (!configuration.keepTracking()) {
            handler.postDelayed(timeout, providerConfiguration.waitPeriod());
        }
    }

    public void onDestroy() {
        stop();
    }

    private void stop() {
        handler.removeCallbacks(timeout);
        if (systemManager != null) {
            systemManager.removeUpdates(providerListener);
        }
    }

    public static class Builder {
        private final Context context;
        private LocationConfiguration configuration;
        private LocationListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder configuration(LocationConfiguration configuration) {
            this.configuration = configuration;
            return this;
        }

        public Builder activity(Activity activity) {
            return this;
        }

        public Builder notify(LocationListener listener) {
            this.listener = listener;
            return this;
        }

        public LocationManager build() {
            return new LocationManager(this);
        }
    }
}
